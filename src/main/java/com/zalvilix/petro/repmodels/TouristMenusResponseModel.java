/*
 * Maps the app_member/queryMenus and queryMenusForMore replies as a bare list of level-one
 * ResultBean menus, each with a list of level-two ChildrenBean menus. The classes only expose
 * getters and assign nothing, so values come from deserializing the reply and missing keys stay
 * null. ResultBean matches RegisterResponseModel's MenuBean field for field, but the two are
 * separate types, so a menu from one reply cannot be passed where the other is expected without
 * copying.
 */
package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of app_member/queryMenus and queryMenusForMore: the level-one menus with their level-two
 * children.
 */
public class TouristMenusResponseModel extends BaseActModel {

    /**
     * The list itself, not a wrapper object; null when the reply has no result.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One level-one menu; flags are strings.
     */
    public static class ResultBean {

        private String createTime;
        private String id;
        private String parentId;
        private String name;
        private String type;
        /**
         * Text, so String ordering ranks "10" before "2"; parse it before sorting numerically.
         */
        private String sort;
        private String iconUrl;
        private String webUrl;
        /**
         * Flags are text; a literal-first equals test makes a null flag read as false.
         */
        private String isLogin;
        private String isNative;
        private String hidden;
        private String updateTime;
        /**
         * ChildrenBean declares no children of its own, so this tree is at most two levels deep.
         */
        private List<ChildrenBean> children;

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getSort() {
            return sort;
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

        public String getUpdateTime() {
            return updateTime;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * One level-two menu; flags are strings.
         */
        public static class ChildrenBean {

            /**
             * Same fields as the parent menu minus createTime and children.
             */
            private String id;
            private String parentId;
            private String name;
            private String type;
            private String sort;
            private String iconUrl;
            private String webUrl;
            private String isLogin;
            private String isNative;
            private String hidden;
            private String updateTime;

            public String getId() {
                return id;
            }

            public String getParentId() {
                return parentId;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getSort() {
                return sort;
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

            public String getUpdateTime() {
                return updateTime;
            }
        }
    }
}
