package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryBusinessWindows: one page of the enterprise directory, shown as a list and on a map.
 * The nested result class is named Result, as its callers name it.
 */
public class BusinessWindowListResponseModel extends BaseActModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * One page of the reply; the rows are in list.
     */
    public static class Result {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One enterprise: id, name, address, industry type, picture and map position in degrees.
         */
        public static class ListBean {

            private String id;
            private String companyName;
            private String address;
            private String industryType;
            private String enterprisePicture;
            private double latitude;
            private double longitude;

            public String getId() {
                return id;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getAddress() {
                return address;
            }

            public String getIndustryType() {
                return industryType;
            }

            public String getEnterprisePicture() {
                return enterprisePicture;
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
