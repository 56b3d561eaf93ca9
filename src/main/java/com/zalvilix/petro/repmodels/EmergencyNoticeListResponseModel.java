package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the emergency notice list query: one page of notices.
 */
public class EmergencyNoticeListResponseModel extends BaseActModel {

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
         * One notice. enclosure holds image paths separated by ";";
         */
        public static class ListBean {

            private String id;
            private String noticeName;
            private String noticeContent;
            private String enclosure;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getNoticeName() {
                return noticeName;
            }

            public String getNoticeContent() {
                return noticeContent;
            }

            public String getEnclosure() {
                return enclosure;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
