package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of protocolManagement/select: the protocols in order, the user agreement first and the
 * privacy policy second.
 */
public class ProtocolResponseModel extends BaseActModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One protocol: its page address and its text.
     */
    public static class ResultBean {

        private String webUrl;
        private String content;

        public String getWebUrl() {
            return webUrl;
        }

        public String getContent() {
            return content;
        }
    }
}
