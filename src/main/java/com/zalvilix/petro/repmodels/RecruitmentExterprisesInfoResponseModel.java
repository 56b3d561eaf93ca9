package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of recruitmentEnterprises/rotation: the banner ads and the marquee articles of the talent
 * recruitment page.
 */
public class RecruitmentExterprisesInfoResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Both lists may be null.
     */
    public static class ResultBean {

        private List<AdvertisementListBean> advertisementList;
        private List<ArticleListBean> articleList;

        public List<AdvertisementListBean> getAdvertisementList() {
            return advertisementList;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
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
         * One marquee article, shown by its title.
         */
        public static class ArticleListBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
