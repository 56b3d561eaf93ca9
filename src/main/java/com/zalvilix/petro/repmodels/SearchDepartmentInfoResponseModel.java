package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of department/selectInfoByEnterpriseId: the people of the enterprise matching the search.
 */
public class SearchDepartmentInfoResponseModel extends BaseActModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One person: member id, name and department name.
     */
    public static class ResultBean {

        private String id;
        private String name;
        private String departmentName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }
}
