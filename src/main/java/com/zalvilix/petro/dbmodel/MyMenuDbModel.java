/*
 * Holds one row of a LitePal-mapped table with eight string columns, each with a plain getter and
 * setter and no logic of its own. Because the class extends LitePalSupport, a row is saved and
 * deleted through that base class, and the @Column fields are the stored columns. Flag columns
 * such as hidden, is_login and is_native are text, not booleans, so callers compare string values.
 */
package com.zalvilix.petro.dbmodel;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * LitePal table of the user's own menus ("my services"), replaced as a whole on every sync.
 */
public class MyMenuDbModel extends LitePalSupport {

    /**
     * 菜单图标
     */
    @Column
    private String app_icon;

    /**
     * 菜单名称
     */
    @Column
    private String app_name;

    /**
     * 链接地址
     */
    @Column
    private String app_url;

    /**
     * 是否隐藏
     */
    @Column
    private String hidden;

    /**
     * 是否需要登录
     */
    @Column
    private String is_login;

    /**
     * 是否原生
     */
    @Column
    private String is_native;

    /**
     * 菜单id
     */
    @Column
    private String menu_id;

    /**
     * 上级id
     */
    @Column
    private String parent_id;

    /**
     * Each getter returns the field as it is, so a column that was never set reads as null, not as
     * an empty string.
     */
    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getHidden() {
        return hidden;
    }

    /**
     * Any text is accepted; nothing here limits hidden or the other flags to particular values.
     */
    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getIs_native() {
        return is_native;
    }

    public void setIs_native(String is_native) {
        this.is_native = is_native;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    /**
     * The parent id is stored as plain text; no link to another row's menu_id is checked here.
     */
    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
