/*
 * Holds one page of job positions from the position query. The outer model wraps a ResultBean,
 * whose list holds one ListBean per position. Callers read the values only through getters, since
 * nothing here writes a field.
 */
package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the job position query: one page of positions.
 */
public class JobListResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the list.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One position. workYear is a code "0" to "3"; label and positionDesc are comma-separated;
         * salaries are amounts in yuan; createTime is epoch milliseconds.
         */
        public static class ListBean {

            private String id;
            private String companyId;
            private String positionName;
            /**
             * Kept as the raw code string; turning it into display text happens outside this
             * class.
             */
            private String workYear;
            private String education;
            private String address;
            /**
             * Boxed Double rather than double, so a bound missing from the reply stays null
             * instead of reading as 0. Callers must null-check both bounds before formatting a
             * range such as 3000 to 5000.
             */
            private Double salaryStart;
            private Double salaryEnd;
            /**
             * Primitive long, so a time missing from the reply reads as 0, the epoch start, never
             * as null.
             */
            private long createTime;
            /**
             * Raw comma-separated text; "a,b" must be split by the caller into two entries.
             */
            private String label;
            private String positionDesc;
            private String mailBox;
            private String phone;

            public String getId() {
                return id;
            }

            public String getCompanyId() {
                return companyId;
            }

            public String getPositionName() {
                return positionName;
            }

            public String getWorkYear() {
                return workYear;
            }

            public String getEducation() {
                return education;
            }

            public String getAddress() {
                return address;
            }

            public Double getSalaryStart() {
                return salaryStart;
            }

            public Double getSalaryEnd() {
                return salaryEnd;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getLabel() {
                return label;
            }

            public String getPositionDesc() {
                return positionDesc;
            }

            public String getMailBox() {
                return mailBox;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
