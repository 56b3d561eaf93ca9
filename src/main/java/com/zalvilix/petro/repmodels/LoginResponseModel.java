/*
 * Models the reply shared by log in and enterprise authentication: the outer model wraps a
 * ResultBean with the member record and the menu tree. AppMemberBean holds identity, the session
 * token and a linked system account with its roles, while MenusBean nests entries of its own type.
 * Nothing here writes a field, so every value comes from the reply and each getter returns the
 * stored reference unchanged.
 */
package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of log in and of enterprise authentication: the member and the menus they may use.
 */
public class LoginResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The member (JSON key app_member) and the menu tree.
     */
    public static class ResultBean {

        /**
         * The field name itself matches the reply key, and no annotation here maps another name to
         * it, so renaming the field can stop it being filled.
         */
        private AppMemberBean app_member;
        private List<MenusBean> menus;

        public AppMemberBean getApp_member() {
            return app_member;
        }

        public List<MenusBean> getMenus() {
            return menus;
        }

        /**
         * The logged-in member with their token and linked system account.
         */
        public static class AppMemberBean {

            private String id;
            private String name;
            private String nickname;
            private String phone;
            private String status;
            /**
             * Kept as returned; nothing here checks it for null or empty, so callers that rely on
             * it must handle a missing value.
             */
            private String token;
            private String verifiedType;
            private String identity;
            private String headPhoto;
            private String enterpriseId;
            private String roleId;
            private String sysUserId;
            private String sysUsername;
            private String sysPassword;
            /**
             * Null when the reply carries no roles. To test for a role such as admin, walk the
             * list and compare each code with equals, guarding against a null list and null codes.
             */
            private List<SysRoleListBean> sysRoleList;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPhone() {
                return phone;
            }

            public String getStatus() {
                return status;
            }

            public String getToken() {
                return token;
            }

            public String getVerifiedType() {
                return verifiedType;
            }

            public String getIdentity() {
                return identity;
            }

            public String getHeadPhoto() {
                return headPhoto;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public String getRoleId() {
                return roleId;
            }

            public String getSysUserId() {
                return sysUserId;
            }

            public String getSysUsername() {
                return sysUsername;
            }

            public String getSysPassword() {
                return sysPassword;
            }

            public List<SysRoleListBean> getSysRoleList() {
                return sysRoleList;
            }

            /**
             * One system role; code names it (admin, park, score, ...).
             */
            public static class SysRoleListBean {

                private String code;

                public String getCode() {
                    return code;
                }
            }
        }

        /**
         * One menu entry; level-one entries carry their level-two entries in children.
         */
        public static class MenusBean {

            private String id;
            private String name;
            private String parentId;
            private String type;
            /**
             * The order arrives as text, so sorting on it compares strings unless it is parsed
             * first: "10" sorts before "9" as text.
             */
            private String sort;
            /**
             * These flags are strings, not booleans, so callers compare them with equals rather
             * than ==, and a flag missing from the reply is null.
             */
            private String hidden;
            private String iconUrl;
            private String isLogin;
            private String isNative;
            private String webUrl;
            private String createTime;
            private String updateTime;
            /**
             * Typed as the same class, so the type puts no limit on nesting depth. Code that walks
             * the tree must handle a null or empty list at every level.
             */
            private List<MenusBean> children;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getParentId() {
                return parentId;
            }

            public String getType() {
                return type;
            }

            public String getSort() {
                return sort;
            }

            public String getHidden() {
                return hidden;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getIsLogin() {
                return isLogin;
            }

            public String getIsNative() {
                return isNative;
            }

            public String getWebUrl() {
                return webUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public List<MenusBean> getChildren() {
                return children;
            }
        }
    }
}
