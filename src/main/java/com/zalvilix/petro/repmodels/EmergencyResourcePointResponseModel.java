package com.zalvilix.petro.repmodels;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the emergency resource point query: one page of points with their place and manager.
 */
public class EmergencyResourcePointResponseModel extends BaseActModel {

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
         * One resource point (bd09ll coordinates). Serializable because it travels in Intents and
         * marker bundles.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String resourcePoint;
            private String resourceAddress;
            private String manager;
            private String managerPhone;
            private String pointImg;
            private double latitude;
            private double longitude;

            public String getId() {
                return id;
            }

            public String getResourcePoint() {
                return resourcePoint;
            }

            public String getResourceAddress() {
                return resourceAddress;
            }

            public String getManager() {
                return manager;
            }

            public String getManagerPhone() {
                return managerPhone;
            }

            public String getPointImg() {
                return pointImg;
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
