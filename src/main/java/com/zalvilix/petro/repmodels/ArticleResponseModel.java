package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryArticles: one page of news and notice articles.
 */
public class ArticleResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the reply; the rows are in list.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One article: id, title, image style ("0" none, "1" one, "2" several) with its ";"-separated
         * image URLs, and creation time.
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
