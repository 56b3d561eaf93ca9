/*
 * Persists the signed-in user as a LitePal table and answers login and profile questions from it.
 * Every static helper reads the first row with LitePal.findFirst, so the table is treated as
 * holding one current user; each helper runs its own query and nothing is cached. When no row
 * exists, the string helpers return an empty string and the boolean checks return false, while a
 * row whose column is null passes that null back. isLoginWithJump builds on isLogin and opens
 * LoginActivity when the check fails.
 */
package com.zalvilix.petro.dbmodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvilix.petro.ui.login.LoginActivity;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class UserDbModel extends LitePalSupport {

    @Column
    private String auth_code;

    @Column
    private String sys_user_id;

    @Column
    private String sys_user_name;

    @Column
    private String sys_user_password;

    //用户id
    @Column(unique = true)
    private String user_id;

    //身份
    @Column
    private String identity;

    //企业名称
    @Column
    private String enterprise_name;

    @Column
    private String enterprise_id;

    //姓名
    @Column
    private String name;

    //昵称
    @Column
    private String nickname;

    //电话号码
    @Column
    private String phone;

    //状态
    @Column
    private String status;

    //token
    @Column
    private String token;

    //用户认证类型
    @Column
    private String verified_type;

    @Column
    private String head_photo;

    /**
     * 角色
     */
    @Column
    private String role_id;


    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getSys_user_id() {
        return sys_user_id;
    }

    public void setSys_user_id(String sys_user_id) {
        this.sys_user_id = sys_user_id;
    }

    public String getSys_user_name() {
        return sys_user_name;
    }

    public void setSys_user_name(String sys_user_name) {
        this.sys_user_name = sys_user_name;
    }

    public String getSys_user_password() {
        return sys_user_password;
    }

    public void setSys_user_password(String sys_user_password) {
        this.sys_user_password = sys_user_password;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVerified_type() {
        return verified_type;
    }

    public void setVerified_type(String verified_type) {
        this.verified_type = verified_type;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
        // Both values start empty so that a missing row falls through to the false branch below.
        String userId = "";
        String token = "";
        // Reads whichever row LitePal returns first; any other stored rows are ignored.
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            userId = userDbModel.getUser_id();
            token = userDbModel.getToken();

        }

        // Logged in means both user_id and token are non-empty; TextUtils.isEmpty treats null and
        // "" alike, so a row saved with an id but no token counts as logged out.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when isLogin holds; otherwise it starts LoginActivity from the given context
     * and returns false, so callers can stop their own action on false. The context must be
     * non-null and able to start an activity.
     */
    public static boolean isLoginWithJump(Context context) {
        if (isLogin()) {
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        // Empty when no row exists; an existing row returns its user_id as stored, which may be
        // null.
        String userId = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            userId = userDbModel.getUser_id();

        }

        return userId;
    }

    public static String getUserName() {
        // Returns the stored real name from the name column, not the nickname, or "" when there is
        // no row.
        String userName = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            userName = userDbModel.getName();

        }

        return userName;
    }

    public static String getUserPhone() {
        // Phone of the first row, or "" if the table is empty.
        String phone = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            phone = userDbModel.getPhone();

        }

        return phone;
    }

    public static String getUserIdentity() {
        // Identity column of the first row, or "" if the table is empty.
        String identity = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            identity = userDbModel.getIdentity();

        }

        return identity;
    }

    // 获取我的token用于请求
    public static String getMyToken() {
        // Token of the first row, or "" when there is none; unlike isLogin, it does not check
        // user_id.
        String myToken = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            myToken = userDbModel.getToken();

        }

        return myToken;
    }

    public static String getRoleId() {
        // Role id of the first row, or "" if there is none.
        String roleId = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            roleId = userDbModel.getRole_id();

        }

        return roleId;
    }

    public static String getEnterpriseId() {
        // Enterprise id as stored; hasCompany below applies the emptiness check to the same
        // column.
        String enterpriseId = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            enterpriseId = userDbModel.getEnterprise_id();

        }

        return enterpriseId;
    }

    public static String getEnterpriseName() {
        // Enterprise name of the first row, or "" when the table is empty.
        String enterpriseName = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            enterpriseName = userDbModel.getEnterprise_name();

        }

        return enterpriseName;
    }

    public static String getAuthCode() {
        // Auth code of the first row, or "" when the table is empty.
        String authCode = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            authCode = userDbModel.getAuth_code();

        }

        return authCode;
    }

    /**
     * True only when the first row has a non-empty enterprise_id; no row, a null or an empty value
     * all give false.
     */
    public static boolean hasCompany() {
        String enterpriseId = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            enterpriseId = userDbModel.getEnterprise_id();

        }

        if (TextUtils.isEmpty(enterpriseId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when the first row has a non-empty sys_user_id, with the same handling of null and
     * empty values as hasCompany.
     */
    public static boolean hasSysUser() {
        String sysUserId = "";
        UserDbModel userDbModel = LitePal.findFirst(UserDbModel.class);
        if (userDbModel != null) {
            sysUserId = userDbModel.getSys_user_id();

        }

        if (TextUtils.isEmpty(sysUserId)) {
            return false;
        } else {
            return true;
        }
    }
}
