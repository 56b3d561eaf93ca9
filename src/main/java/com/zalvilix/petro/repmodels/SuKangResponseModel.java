package com.zalvilix.petro.repmodels;

/**
 * Reply of sukang/getSuKangUrl: the address of the health code page.
 */
public class SuKangResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * url is empty or null when no page is available.
     */
    public static class ResultBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
