package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryIllegalRecords: one page of illegal records (also the score-management list).
 */
public class CarIllegalListResponseModel extends BaseActModel {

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
         * One illegal record: id, car number, type, score, review status ("0" pending, "1" passed,
         * "2" failed) and creation time in epoch milliseconds.
         */
        public static class ListBean {

            private String id;
            private String carNumber;
            private String illegalTypeName;
            private String score;
            private String status;
            private long createTime;

            public String getId() {
                return id;
            }

            public String getCarNumber() {
                return carNumber;
            }

            public String getIllegalTypeName() {
                return illegalTypeName;
            }

            public String getScore() {
                return score;
            }

            public String getStatus() {
                return status;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
