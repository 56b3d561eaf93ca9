package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the home page news query: a plain list of news items.
 */
public class HomeNewsResponseModel extends BaseActModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One news item. imgStyle "0" no image, "1" one large, "2" up to three (imgUrl separated by
     * ";").
     */
    public static class ResultBean {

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
