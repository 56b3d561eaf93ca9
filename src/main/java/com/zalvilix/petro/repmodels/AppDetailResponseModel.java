package com.zalvilix.petro.repmodels;

/**
 * Reply to queryAppDetail: the app's global information, of which the service hotline is read.
 */
public class AppDetailResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The app details; callers read only the service hotline number.
     */
    public static class ResultBean {

        private String serviceHotline;

        public String getServiceHotline() {
            return serviceHotline;
        }
    }
}
