package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of refuelManagement/query: a page of refuelling sites in result.list.
 */
public class RefuelResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The page of sites.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One site: cover, name, address, the page it links to, and its coordinates as decimal
         * strings.
         */
        public static class ListBean {

            private String coverImage;
            private String siteName;
            private String siteAddress;
            private String linkAddress;
            private String latitude;
            private String longitude;

            public String getCoverImage() {
                return coverImage;
            }

            public String getSiteName() {
                return siteName;
            }

            public String getSiteAddress() {
                return siteAddress;
            }

            public String getLinkAddress() {
                return linkAddress;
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
