package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryDrills: one page of drill plans of an enterprise, department and year.
 */
public class EmergencyDrillResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of drill plans.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One drill plan: its training goal and the content planned per month.
         */
        public static class ListBean {

            private String trainGoal;
            private List<DrillMonthsBean> drillMonths;

            public String getTrainGoal() {
                return trainGoal;
            }

            public List<DrillMonthsBean> getDrillMonths() {
                return drillMonths;
            }

            /**
             * The training content of one month (1 to 12).
             */
            public static class DrillMonthsBean {

                private int month;
                private String monthTrainContent;

                public int getMonth() {
                    return month;
                }

                public String getMonthTrainContent() {
                    return monthTrainContent;
                }

                /**
                 * Copies a month of a plan loaded by id, so both replies' months can be kept in one list.
                 */
                public void convert(TrainPlanDrillResponseModel.ResultBean.DrillMonthsBean other) {
                    this.month = other.getMonth();
                    this.monthTrainContent = other.getMonthTrainContent();
                }
            }
        }
    }
}
