package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the member's bound cars query.
 */
public class MyBindCarListResponseModel extends BaseActModel {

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
         * One bound car. type "1" normal, else hazardous goods; licenseColor "1" yellow, "2" blue,
         * "3" green; isBlack "0" blacklisted; status "1" barred until limitEndTime (epoch ms, 0 =
         * for ever).
         */
        public static class ListBean {

            private String id;
            private String carNumber;
            private String type;
            private String licenseColor;
            private String score;
            private String isBlack;
            private String status;
            private long limitEndTime;

            public String getId() {
                return id;
            }

            public String getCarNumber() {
                return carNumber;
            }

            public String getType() {
                return type;
            }

            public String getLicenseColor() {
                return licenseColor;
            }

            public String getScore() {
                return score;
            }

            public String getIsBlack() {
                return isBlack;
            }

            public String getStatus() {
                return status;
            }

            public long getLimitEndTime() {
                return limitEndTime;
            }
        }
    }
}
