package com.zalvilix.petro.repmodels;

/**
 * Reply to queryIllegalRecordDetail: one illegal record with its car.
 */
public class CarScoreDetailResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The record: car number, plate colour code, car type, review status, illegal type, score,
     * remark, evidence file, creation time (epoch milliseconds) and isAppeal ("0" appealed).
     */
    public static class ResultBean {

        private String carNumber;
        private String licenseColor;
        private String type;
        private String status;
        private String illegalTypeName;
        private String score;
        private String remark;
        private String fileUrl;
        private long createTime;
        private String isAppeal;

        public String getCarNumber() {
            return carNumber;
        }

        public String getLicenseColor() {
            return licenseColor;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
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

        public String getIsAppeal() {
            return isAppeal;
        }
    }
}
