package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryNews: the news page data, of which the banner ads (image and link) are read.
 */
public class AdvisoryDataResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Holds the banner ads shown above the news.
     */
    public static class ResultBean {

        private List<AdvertisementListBean> advertisementList;

        public List<AdvertisementListBean> getAdvertisementList() {
            return advertisementList;
        }

        /**
         * One banner ad: image URL and the link opened on a tap.
         */
        public static class AdvertisementListBean {

            private String imgUrl;
            private String linkAddress;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getLinkAddress() {
                return linkAddress;
            }
        }
    }
}
