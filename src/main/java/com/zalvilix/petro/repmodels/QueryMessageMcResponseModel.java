package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of messageCenterManage/queryMessageListGroupByMc: one entry per message classification,
 * with its latest messages.
 */
public class QueryMessageMcResponseModel extends BaseActModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One classification ("0" system, "1" visits, "2" snapshots, "3" emergency). read is "1" when
     * there are unread messages; pushTime is epoch milliseconds, 0 when absent.
     */
    public static class ResultBean {

        private String messageClassification;
        private String read;
        private long pushTime;
        private List<ChildrenBean> children;

        public String getMessageClassification() {
            return messageClassification;
        }

        public void setMessageClassification(String messageClassification) {
            this.messageClassification = messageClassification;
        }

        public String getRead() {
            return read;
        }

        public long getPushTime() {
            return pushTime;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * One message of the classification: its text and push time in epoch milliseconds.
         */
        public static class ChildrenBean {

            private String pushContent;
            private long pushTime;

            public String getPushContent() {
                return pushContent;
            }

            public long getPushTime() {
                return pushTime;
            }
        }
    }
}
