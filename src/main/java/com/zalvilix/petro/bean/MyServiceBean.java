/*
 * One row of a multi-type service menu list. The flags below choose the row's view type through
 * getItemType, and the string fields carry the menu entry shown in that row. The convert overloads
 * copy fields into the bean from a saved personal menu, a first-level menu, a second-level menu or
 * a tourist menu response item, and the first two also raise isMine or isTitle. Line, search, add
 * and idle personal rows have no convert and are marked only through the setters. Each convert
 * overwrites only the fields it copies, so a bean is meant to be filled by a single convert call.
 */
package com.zalvilix.petro.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel;
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel;
import com.zalvilix.petro.dbmodel.MyMenuDbModel;
import com.zalvilix.petro.repmodels.TouristMenusResponseModel;

/**
 * Implements MultiItemEntity so a multi-item adapter can ask each bean which layout to use; the
 * int constants below are the only values getItemType returns.
 */
public class MyServiceBean implements MultiItemEntity {
    /**
     * 标题
     */
    public static final int TYPE_TITLE = 1;

    /**
     * 服务和应用
     */
    public static final int TYPE_MENU = 2;

    /**
     * 添加
     */
    public static final int TYPE_ADD = 3;

    /**
     * 我的应用
     */
    public static final int TYPE_MINE_MENU = 4;

    /**
     * 分割线
     */
    public static final int TYPE_LINE = 5;

    /**
     * 搜索
     */
    public static final int TYPE_SEARCH = 6;

    /**
     * 我的菜单编辑
     */
    public static final int TYPE_MINE_MENU_IDLE = 7;

    //title
    private boolean isTitle = false;
    //add
    private boolean isAdd = false;
    //mine
    private boolean isMine = false;
    //mine_idle
    private boolean isMineIdle = false;
    //line
    private boolean isLine = false;
    //search
    private boolean isSearch = false;

    private String hidden; //是否隐藏
    private String icon_url; //图标
    /**
     * Starts as "-1" so a bean built only through setters, such as a title, line or add row, has a
     * non-null id; any convert replaces it with the source id, which may itself be null.
     */
    private String menu_id = "-1"; //菜单id
    private String is_login; //是否需要登录
    private String is_native; //是否原生菜单
    private String name; //名称
    private String parent_id; //父级id
    private String parent_name; //父级名称
    private String sort; //排序
    private String type; //类型
    private String web_url; //应用地址
    private String is_tourist; //游客是否可见
    private String create_time; //创建时间
    private String update_time; //更新时间
    /**
     * Defaults to 0; no convert sets it, so only setMenu_position gives it another value.
     */
    private int menu_position; //菜单所在位置

    /**
     * Copies a saved personal menu entry, reading the app_* getters for icon, name and address,
     * and marks the bean isMine so getItemType yields TYPE_MINE_MENU, or TYPE_MINE_MENU_IDLE once
     * setMineIdle(true) is called. Sort, type, tourist and time fields keep whatever they held
     * before.
     */
    public void convert(MyMenuDbModel myMenuDbModel) {
        hidden = myMenuDbModel.getHidden();
        icon_url = myMenuDbModel.getApp_icon();
        menu_id = myMenuDbModel.getMenu_id();
        is_login = myMenuDbModel.getIs_login();
        is_native = myMenuDbModel.getIs_native();
        name = myMenuDbModel.getApp_name();
        web_url = myMenuDbModel.getApp_url();
        parent_id = myMenuDbModel.getParent_id();
        isMine = true;
    }

    /**
     * Copies every column of a first-level menu and sets isTitle, which outranks all other flags
     * in getItemType, so the bean renders as a section heading whatever the other flags hold.
     */
    public void convert(LevelOneMenuDbModel levelOneMenuDbModel) {
        hidden = levelOneMenuDbModel.getHidden();
        icon_url = levelOneMenuDbModel.getIcon_url();
        menu_id = levelOneMenuDbModel.getMenu_id();
        is_login = levelOneMenuDbModel.getIs_login();
        is_native = levelOneMenuDbModel.getIs_native();
        name = levelOneMenuDbModel.getName();
        parent_id = levelOneMenuDbModel.getParent_id();
        sort = levelOneMenuDbModel.getSort();
        type = levelOneMenuDbModel.getType();
        web_url = levelOneMenuDbModel.getWeb_url();
        is_tourist = levelOneMenuDbModel.getIs_tourist();
        create_time = levelOneMenuDbModel.getCreate_time();
        update_time = levelOneMenuDbModel.getUpdate_time();
        isTitle = true;
    }

    /**
     * Copies a second-level menu without touching any flag, so a fresh bean becomes TYPE_MENU;
     * create_time is not copied and keeps its earlier value, null on a new bean.
     */
    public void convert(LevelTwoMenuDbModel levelTwoMenuDbModel) {
        hidden = levelTwoMenuDbModel.getHidden();
        icon_url = levelTwoMenuDbModel.getIcon_url();
        menu_id = levelTwoMenuDbModel.getMenu_id();
        is_login = levelTwoMenuDbModel.getIs_login();
        is_native = levelTwoMenuDbModel.getIs_native();
        name = levelTwoMenuDbModel.getName();
        parent_id = levelTwoMenuDbModel.getParent_id();
        sort = levelTwoMenuDbModel.getSort();
        type = levelTwoMenuDbModel.getType();
        web_url = levelTwoMenuDbModel.getWeb_url();
        is_tourist = levelTwoMenuDbModel.getIs_tourist();
        update_time = levelTwoMenuDbModel.getUpdate_time();
    }

    /**
     * Copies an item from the tourist menu response, mapping its camel-case getters onto these
     * fields; like the second-level overload it sets no flag, and is_tourist and create_time stay
     * unchanged.
     */
    public void convert(TouristMenusResponseModel.ResultBean resultBean) {
        hidden = resultBean.getHidden();
        icon_url = resultBean.getIconUrl();
        menu_id = resultBean.getId();
        is_login = resultBean.getIsLogin();
        is_native = resultBean.getIsNative();
        name = resultBean.getName();
        parent_id = resultBean.getParentId();
        sort = resultBean.getSort();
        type = resultBean.getType();
        web_url = resultBean.getWebUrl();
        update_time = resultBean.getUpdateTime();
    }

    public boolean isMineIdle() {
        return isMineIdle;
    }

    /**
     * Takes effect only together with isMine; on a bean that is not a personal item, getItemType
     * ignores this flag.
     */
    public void setMineIdle(boolean mineIdle) {
        isMineIdle = mineIdle;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public int getMenu_position() {
        return menu_position;
    }

    public void setMenu_position(int menu_position) {
        this.menu_position = menu_position;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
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

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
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

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getIs_tourist() {
        return is_tourist;
    }

    public void setIs_tourist(String is_tourist) {
        this.is_tourist = is_tourist;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    /**
     * Checks the flags in a fixed order and returns at the first one set: title, add, mine (split
     * by isMineIdle), line, search, and TYPE_MENU when none is set. For example, a bean from
     * convert(LevelOneMenuDbModel) that is later given setAdd(true) still returns 1, while one
     * with isMine and isMineIdle both true returns 7.
     */
    @Override
    public int getItemType() {
        if (isTitle) {
            return TYPE_TITLE;
        }
        if (isAdd) {
            return TYPE_ADD;
        }
        if (isMine) {
            if (isMineIdle) {
                return TYPE_MINE_MENU_IDLE;
            } else {
                return TYPE_MINE_MENU;
            }
        }
        if (isLine) {
            return TYPE_LINE;
        }
        if (isSearch) {
            return TYPE_SEARCH;
        }
        return TYPE_MENU;
    }

    /**
     * Debug text of the bean; among the flags it includes only isTitle, isAdd and isMine.
     */
    @Override
    public String toString() {
        return "MyServiceBean{" +
                "isTitle=" + isTitle +
                ", isAdd=" + isAdd +
                ", isMine=" + isMine +
                ", hidden='" + hidden + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", menu_id='" + menu_id + '\'' +
                ", is_login='" + is_login + '\'' +
                ", is_native='" + is_native + '\'' +
                ", name='" + name + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", parent_name='" + parent_name + '\'' +
                ", sort='" + sort + '\'' +
                ", type='" + type + '\'' +
                ", web_url='" + web_url + '\'' +
                ", is_tourist='" + is_tourist + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", menu_position=" + menu_position +
                '}';
    }
}
