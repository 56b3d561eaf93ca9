package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of manageDelivery/query: one page of the member's job applications in result.list.
 */
public class MyDeliverResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The page; list is null or empty when nothing has been sent yet.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One application: the position and company, with workYear a code from "1" to "3" and the
         * salary bounds in yuan (null when not set).
         */
        public static class ListBean {

            private String positionId;
            private String positionName;
            private String companyName;
            private String createTime;
            private String workYear;
            private String education;
            private Double salaryStart;
            private Double salaryEnd;

            public String getPositionId() {
                return positionId;
            }

            public String getPositionName() {
                return positionName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getWorkYear() {
                return workYear;
            }

            public String getEducation() {
                return education;
            }

            public Double getSalaryStart() {
                return salaryStart;
            }

            public Double getSalaryEnd() {
                return salaryEnd;
            }
        }
    }
}
