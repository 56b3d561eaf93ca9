package com.zalvilix.petro.repmodels;

/**
 * Reply of the emergency notice detail query: the notice's HTML content.
 */
public class EmergencyNoticeDetailResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The notice content.
     */
    public static class ResultBean {

        private String noticeContent;

        public String getNoticeContent() {
            return noticeContent;
        }
    }
}
