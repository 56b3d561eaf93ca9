package com.zalvilix.petro.repmodels;

/**
 * Reply of the file upload: where the stored file can be fetched.
 */
public class FileUploadResponseModel extends BaseActModel {

    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    /**
     * The stored file's URL.
     */
    public static class ResultModel {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
