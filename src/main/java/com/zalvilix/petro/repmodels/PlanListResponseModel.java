package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of manageEmergencyPlan/getPlanList: a page of emergency plans in result.list.
 */
public class PlanListResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The page of plans.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One plan: id, name, creator name and creation time in epoch milliseconds.
         */
        public static class ListBean {

            private String id;
            private String planName;
            private String createName;
            private long createTime;

            public String getId() {
                return id;
            }

            public String getPlanName() {
                return planName;
            }

            public String getCreateName() {
                return createName;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
