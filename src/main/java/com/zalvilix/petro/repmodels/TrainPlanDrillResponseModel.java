/*
 * Maps the manageEmergencyDrill/queryDetail reply: one ResultBean with the plan's text fields and
 * a list of DrillMonthsBean entries, filled only by deserialization since nothing here assigns a
 * field.
 */
package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of manageEmergencyDrill/queryDetail: one drill plan with its company, department, year,
 * goal and monthly contents.
 */
public class TrainPlanDrillResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The plan; year is sent as text (e.g. "2021").
     */
    public static class ResultBean {

        /**
         * Text, so comparing years needs parsing; "2021" sorts correctly as text only while every
         * year has four digits.
         */
        private String year;
        private String enterpriseId;
        private String enterpriseName;
        private String departmentId;
        private String departmentName;
        private String trainGoal;
        /**
         * Entries come in the reply's order and need not cover all twelve months; nothing here
         * sorts them or fills gaps.
         */
        private List<DrillMonthsBean> drillMonths;

        public String getYear() {
            return year;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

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

            /**
             * An int, so a reply without month leaves 0, outside the 1 to 12 range.
             */
            private int month;
            private String monthTrainContent;

            public int getMonth() {
                return month;
            }

            public String getMonthTrainContent() {
                return monthTrainContent;
            }
        }
    }
}
