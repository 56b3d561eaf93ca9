package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the favourites query: one page of the member's saved items.
 */
public class FavoriteListResponseModel extends BaseActModel {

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
         * One saved item. type "1" party-building article, "2" notice, "3" training; imgStyle "0"
         * no image, "1" one large, "2" up to three (imgUrl separated by ";").
         */
        public static class ListBean {

            private String id;
            private String type;
            private String title;
            private String content;
            private String imgStyle;
            private String imgUrl;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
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
