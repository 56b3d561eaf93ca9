/*
 * Maps the app_member/register reply: the outer model wraps a ResultModel holding the new member
 * and a two-level menu tree. Every class here only exposes getters and assigns nothing, so all
 * values come from deserializing the reply and absent keys stay null. The member side nests its
 * role codes under AppMemberModel. The menu side nests level-two ChildrenBean entries under each
 * level-one MenuBean, and ChildrenBean has no children list, so the tree stops at two levels.
 */
package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of app_member/register: the new member and the menus the member may see.
 */
public class RegisterResponseModel extends BaseActModel {

    /**
     * Null when the reply carries no result, so getResult() must be checked before reaching the
     * member or the menus.
     */
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    /**
     * app_member is the new member; menus are the level-one menus with their children.
     */
    public static class ResultModel {

        /**
         * The underscored name is kept as it stands, and its getter is getApp_member rather than
         * getAppMember.
         */
        private AppMemberModel app_member;
        /**
         * Only level-one menus sit in this list; level-two menus are reached through each
         * MenuBean's getChildren().
         */
        private List<MenuBean> menus;

        public AppMemberModel getApp_member() {
            return app_member;
        }

        public List<MenuBean> getMenus() {
            return menus;
        }

        /**
         * The registered member as stored locally and handed to web pages as JSON.
         */
        public static class AppMemberModel {

            private String id;
            private String name;
            private String nickname;
            private String phone;
            private String status;
            private String token;
            private String verifiedType;
            private String identity;
            private String roleId;
            private String enterpriseName;
            private String enterpriseId;
            private String headPhoto;
            private String sysUserId;
            private String sysUsername;
            private String sysPassword;
            /**
             * Null or empty when the member has no roles; a role check such as looking for code
             * "admin" must walk this list and compare each getCode() value.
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

            public String getRoleId() {
                return roleId;
            }

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public String getHeadPhoto() {
                return headPhoto;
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
             * One role of the member, by its code (e.g. "admin").
             */
            public static class SysRoleListBean {

                private String code;

                public String getCode() {
                    return code;
                }
            }
        }

        /**
         * One level-one menu; flags are strings.
         */
        public static class MenuBean {

            /**
             * A String here, unlike the long epoch-millisecond createTime in
             * PlanListResponseModel, so it cannot be compared as a time without parsing.
             */
            private String createTime;
            private String id;
            private String parentId;
            private String name;
            private String type;
            /**
             * Held as text, so sorting menus by String comparison puts "10" before "9"; parse it
             * to an int for numeric order.
             */
            private String sort;
            private String iconUrl;
            private String webUrl;
            /**
             * The flags isLogin, isNative and hidden are strings; a literal-first equals test
             * returns false for a null flag, so an absent flag reads as off.
             */
            private String isLogin;
            private String isNative;
            private String hidden;
            private String updateTime;
            /**
             * Null or empty for a menu without sub-menus; iterate only after a null check.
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
                 * Carries the same fields as MenuBean minus createTime and children, yet shares no
                 * supertype with it, so code that handles both levels must read each type
                 * separately.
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
}
