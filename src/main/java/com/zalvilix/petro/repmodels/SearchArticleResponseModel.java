package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of articleManagement/appSearch: a page of matching articles and the total number of
 * matches.
 */
public class SearchArticleResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The page and totalCount, the number of matches over all pages.
     */
    public static class ResultBean {

        private List<ListBean> list;
        private int totalCount;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * One article, laid out like the party building list: imgStyle "0", "1" or "2", imgUrl
         * paths joined by ';'.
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
