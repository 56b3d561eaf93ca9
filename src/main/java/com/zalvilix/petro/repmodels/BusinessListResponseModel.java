package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryEnterpriseInfo: the enterprises a drill plan can be chosen for.
 */
public class BusinessListResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the reply; the rows are in list.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One enterprise: id and name.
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
