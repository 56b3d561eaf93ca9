package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the message query for one classification: one page of messages.
 */
public class MessageByClassifyResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the list.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One message. messageClassification "0" system, "1" visit, "2" snapshot, "3" emergency;
         * appId picks the detail page and newsId its subject; pushTime is epoch milliseconds.
         */
        public static class ListBean {

            private String messageClassification;
            private String pushTitle;
            private String pushContent;
            private long pushTime;
            private String pushUrl;
            private String appId;
            private String newsId;

            public String getMessageClassification() {
                return messageClassification;
            }

            public String getPushTitle() {
                return pushTitle;
            }

            public String getPushContent() {
                return pushContent;
            }

            public long getPushTime() {
                return pushTime;
            }

            public String getPushUrl() {
                return pushUrl;
            }

            public String getAppId() {
                return appId;
            }

            public String getNewsId() {
                return newsId;
            }
        }
    }
}
