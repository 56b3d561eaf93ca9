package com.zalvilix.petro.repmodels;

/**
 * Reply of the ID card recognition: the name and ID number read from the photo.
 */
public class IdCardResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Recognised name and ID number.
     */
    public static class ResultBean {

        private String name;
        private String identity;

        public String getName() {
            return name;
        }

        public String getIdentity() {
            return identity;
        }
    }
}
