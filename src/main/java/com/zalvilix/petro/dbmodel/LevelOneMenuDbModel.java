/*
 * LitePal table of first-level menu entries. Every @Column field is a text column, including the
 * flags, sort and timestamps, and the plain accessors are what LitePal and callers use. Flags such
 * as hidden, is_login, is_native and is_tourist hold text rather than booleans, so callers compare
 * strings.
 */
package com.zalvilix.petro.dbmodel;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * LitePal table of first-level menus. Flags and sort are stored as strings; is_tourist is "1"
 * for the guest menu tree and "0" for the member one. Second-level rows point here by PARENT_NAME.
 */
public class LevelOneMenuDbModel extends LitePalSupport {

    /**
     * 创建时间
     */
    @Column
    private String create_time;

    /**
     * 是否隐藏
     */
    @Column
    private String hidden;

    /**
     * 菜单图标
     */
    @Column
    private String icon_url;

    /**
     * 菜单id
     */
    @Column
    private String menu_id;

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
     * 菜单名称
     */
    @Column
    private String name;

    /**
     * 上级id
     */
    @Column
    private String parent_id;

    /**
     * 排序
     */
    @Column
    private String sort;

    /**
     * 类型
     */
    @Column
    private String type;

    /**
     * 更新时间
     */
    @Column
    private String update_time;

    /**
     * 链接地址
     */
    @Column
    private String web_url;

    /**
     * 游客是否可见
     */
    @Column
    private String is_tourist;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * menu_id is the menu's own id, separate from the auto id column that LitePal adds to every
     * row.
     */
    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    /**
     * A flag that was never set is null, so comparing with the literal first, as in
     * "1".equals(value), avoids a NullPointerException.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * As a text column, sort orders by string in SQL, so "10" comes before "2".
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * update_time and create_time are stored as delivered text; this class parses no dates.
     */
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * A value other than "1" or "0" matches neither the guest tree nor the member tree.
     */
    public String getIs_tourist() {
        return is_tourist;
    }

    public void setIs_tourist(String is_tourist) {
        this.is_tourist = is_tourist;
    }
}
