package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryCommuterNum: per enterprise, how many commuter lines it runs.
 */
public class CommuterNumResponseModel extends BaseActModel {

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
         * One enterprise with its line count.
         */
        public static class ListBean {

            private String enterpriseId;
            private String enterpriseName;
            private String nums;

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public String getNums() {
                return nums;
            }
        }
    }
}
