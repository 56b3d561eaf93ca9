package com.zalvilix.petro.repmodels;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the knowledge base header query: banner ads and the categories with their sub-
 * categories.
 */
public class KnowledgeBaseInfoResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Banner ads and categories.
     */
    public static class ResultBean {

        private List<AdvertisementListBean> advertisementList;
        private List<TypeBean> types;

        public List<AdvertisementListBean> getAdvertisementList() {
            return advertisementList;
        }

        public List<TypeBean> getTypes() {
            return types;
        }

        /**
         * One banner: image and link.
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
         * One category. Serializable because it is passed to the "more" screen.
         */
        public static class TypeBean implements Serializable {

            private String dictLabel;
            private List<ChildrenBean> children;

            public String getDictLabel() {
                return dictLabel;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * One sub-category: its tab label and the value sent to list it.
             */
            public static class ChildrenBean implements Serializable {

                private String dictLabel;
                private String dictValue;

                public String getDictLabel() {
                    return dictLabel;
                }

                public String getDictValue() {
                    return dictValue;
                }
            }
        }
    }
}
