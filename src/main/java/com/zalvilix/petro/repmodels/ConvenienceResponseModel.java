package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryConveniences: one page of convenience service points of one type.
 */
public class ConvenienceResponseModel extends BaseActModel {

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
         * One service point: name, address and map position in degrees.
         */
        public static class ListBean {

            private String name;
            private String address;
            private double latitude;
            private double longitude;

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }
    }
}
