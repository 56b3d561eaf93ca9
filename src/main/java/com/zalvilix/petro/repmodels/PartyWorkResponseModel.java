package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of articleManagement/partyWork: the banner ads, the marquee articles and the party work
 * types of the party building page.
 */
public class PartyWorkResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The three sections; each list may be null.
     */
    public static class ResultBean {

        private List<AdvertisementListBean> advertisementList;
        private List<ArticleListBean> articleList;
        private List<PartyWorkTypesBean> types;

        public List<AdvertisementListBean> getAdvertisementList() {
            return advertisementList;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        public List<PartyWorkTypesBean> getTypes() {
            return types;
        }

        /**
         * One banner: its image and the address it links to.
         */
        public static class AdvertisementListBean {

            private String imgUrl;
            private String linkAddress;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getLinkAddress() {
                return linkAddress;
            }
        }

        /**
         * One marquee article: its id and title.
         */
        public static class ArticleListBean {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One party work type (a dict entry): label, value and icon path.
         */
        public static class PartyWorkTypesBean {

            private String dictLabel;
            private String dictValue;
            private String iconClass;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }

            public String getIconClass() {
                return iconClass;
            }
        }
    }
}
