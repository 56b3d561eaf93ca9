package com.zalvilix.petro.repmodels;

/**
 * Reply of discern/personVerify: the face comparison score and the id of the verification.
 */
public class VerifyIdentityResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * score is a number sent as text (callers accept 80 and above); verifiedId goes with the
     * following request.
     */
    public static class ResultBean {

        private String score;
        private String verifiedId;

        public String getScore() {
            return score;
        }

        public String getVerifiedId() {
            return verifiedId;
        }
    }
}
