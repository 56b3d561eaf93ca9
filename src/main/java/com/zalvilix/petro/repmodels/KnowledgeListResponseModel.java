package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the knowledge article query: one page of articles.
 */
public class KnowledgeListResponseModel extends BaseActModel {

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
         * One article. imgStyle "0" no image, "1" one large, "2" up to three (imgUrl separated by
         * ";").
         */
        public static class ListBean {

            private String id;
            private String title;
            private String imgStyle;
            private String imgUrl;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgStyle() {
                return imgStyle;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
