package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of manageOrder/query: order-service shops in result.list, each with its position and its
 * distance in metres.
 */
public class OrderServiceResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The page of shops.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One shop: cover image, name, opening hours, phone, distance in metres and its
         * coordinates.
         */
        public static class ListBean {

            private String cover;
            private String name;
            private String businessHour;
            private String phone;
            private double distance;
            private double longitude;
            private double latitude;

            public String getCover() {
                return cover;
            }

            public String getName() {
                return name;
            }

            public String getBusinessHour() {
                return businessHour;
            }

            public String getPhone() {
                return phone;
            }

            public double getDistance() {
                return distance;
            }

            public double getLongitude() {
                return longitude;
            }

            public double getLatitude() {
                return latitude;
            }
        }
    }
}
