package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryAppealRecords: one page of appeals against illegal records. Times are epoch
 * milliseconds.
 */
public class AppealListResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of appeals.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One appeal: number, status ("0" under review, "1" succeeded, "2" failed), content,
         * handling result, creation time and the illegal record it is about.
         */
        public static class ListBean {

            private String appealNumber;
            private String status;
            private String remark;
            private String result;
            private long createTime;
            private IllegalRecordInfoBean illegalRecordInfo;

            public String getAppealNumber() {
                return appealNumber;
            }

            public String getStatus() {
                return status;
            }

            public String getRemark() {
                return remark;
            }

            public String getResult() {
                return result;
            }

            public long getCreateTime() {
                return createTime;
            }

            public IllegalRecordInfoBean getIllegalRecordInfo() {
                return illegalRecordInfo;
            }

            /**
             * The appealed illegal record: car, type, score, remark, evidence file and time.
             */
            public static class IllegalRecordInfoBean {

                private String carNumber;
                private String illegalTypeName;
                private String score;
                private String remark;
                private String fileUrl;
                private long createTime;

                public String getCarNumber() {
                    return carNumber;
                }

                public String getIllegalTypeName() {
                    return illegalTypeName;
                }

                public String getScore() {
                    return score;
                }

                public String getRemark() {
                    return remark;
                }

                public String getFileUrl() {
                    return fileUrl;
                }

                public long getCreateTime() {
                    return createTime;
                }
            }
        }
    }
}
