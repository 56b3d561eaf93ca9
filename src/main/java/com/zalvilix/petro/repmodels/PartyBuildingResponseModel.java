package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the article list routes (articleManagement/query and newsArticle): a page of articles in
 * result.list.
 */
public class PartyBuildingResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The page of articles.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One article. imgStyle is "0" (no image), "1" (one image) or "2" (several); imgUrl then
         * holds the paths joined by ';'.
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
