package com.zalvilix.petro.repmodels;

/**
 * Reply of the camera platform's preview call: the stream URL in data, or the reason in errmsg.
 */
public class MonitorUrlResponseModel extends BaseActModel {

    private String errmsg;
    private DataBean data;

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The preview stream URL.
     */
    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
