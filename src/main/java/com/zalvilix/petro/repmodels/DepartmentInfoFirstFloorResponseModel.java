package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryDepartmentFirstFloor: the user's company name and its top-level departments.
 */
public class DepartmentInfoFirstFloorResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The company name and its departments.
     */
    public static class ResultBean {

        private String companyName;
        private List<ListBean> list;

        public String getCompanyName() {
            return companyName;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One department: id and name.
         */
        public static class ListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
