package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of appClassification/queryMyApp: the menus the member placed in "my apps".
 */
public class QueryMyAppResponseModel extends BaseActModel {

    private List<ResultModel> result;

    public List<ResultModel> getResult() {
        return result;
    }

    /**
     * One menu; the flags isLogin, isNative and hidden are strings as stored in the menu tables.
     */
    public static class ResultModel {

        private String id;
        private String parentId;
        private String name;
        private String iconUrl;
        private String webUrl;
        private String isLogin;
        private String isNative;
        private String hidden;

        public String getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getIsLogin() {
            return isLogin;
        }

        public String getIsNative() {
            return isNative;
        }

        public String getHidden() {
            return hidden;
        }
    }
}
