/*
 * Holds one page of hotels from the hotel list reply. The outer model wraps a ResultBean, whose
 * list holds one ListBean per hotel. Callers read everything through getters, since no code here
 * assigns a field.
 */
package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the hotel list query: one page of hotels.
 */
public class HotelListResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the list.
     */
    public static class ResultBean {

        /**
         * Stays null unless the reply fills it, because nothing here gives it a default, so
         * callers must check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One hotel. hotelLabel holds tags separated by ";", "；" or spaces; coordinates come as
         * text.
         */
        public static class ListBean {

            private String hotelName;
            private String hotelAddress;
            private String hotelCover;
            /**
             * Kept as the raw text; nothing here splits it, so any reader of this getter must
             * split it on all three separators.
             */
            private String hotelLabel;
            private String hotelUrl;
            /**
             * Latitude and longitude stay as strings, so any numeric use needs a parse, and a
             * blank or malformed value fails that parse.
             */
            private String latitude;
            private String longitude;

            public String getHotelName() {
                return hotelName;
            }

            public String getHotelAddress() {
                return hotelAddress;
            }

            public String getHotelCover() {
                return hotelCover;
            }

            public String getHotelLabel() {
                return hotelLabel;
            }

            public String getHotelUrl() {
                return hotelUrl;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
