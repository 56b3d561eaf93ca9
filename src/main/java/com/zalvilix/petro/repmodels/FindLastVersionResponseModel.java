package com.zalvilix.petro.repmodels;

/**
 * Reply of the latest app version query.
 */
public class FindLastVersionResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The latest version: its code, whether the update is forced ("1"), the notes and the APK URL.
     */
    public static class ResultBean {

        private int versionCode;
        private String isForce;
        private String updateContent;
        private String apkUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getIsForce() {
            return isForce;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getApkUrl() {
            return apkUrl;
        }
    }
}
