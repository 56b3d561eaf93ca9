/*
 * LitePal table of cached banner adverts: each @Column field becomes one text column, and the
 * plain getters and setters are what LitePal and callers read and write. Sort, status and
 * create_time are all kept as strings, exactly as stored.
 */
package com.zalvilix.petro.dbmodel;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * LitePal cache of the home-page banner adverts, one row per image; advertise_type groups the
 * rows by advert kind.
 */
public class AdvertiseImgDbModel extends LitePalSupport {

    /**
     * 广告类型
     */
    @Column
    private String advertise_type;

    /**
     * 创建时间
     */
    @Column
    private String create_time;

    /**
     * 广告id
     */
    @Column
    private String data_id;

    /**
     * 字典值
     */
    @Column
    private String dict_value;

    /**
     * 图片地址
     */
    @Column
    private String img_url;

    /**
     * 链接地址
     */
    @Column
    private String link_address;

    /**
     * 名称
     */
    @Column
    private String name;

    /**
     * 排序
     */
    @Column
    private String sort;

    /**
     * 状态
     */
    @Column
    private String status;

    public String getAdvertise_type() {
        return advertise_type;
    }

    public void setAdvertise_type(String advertise_type) {
        this.advertise_type = advertise_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * data_id is the advert's own id, kept apart from the id column that LitePal adds to every
     * table.
     */
    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getDict_value() {
        return dict_value;
    }

    public void setDict_value(String dict_value) {
        this.dict_value = dict_value;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink_address() {
        return link_address;
    }

    public void setLink_address(String link_address) {
        this.link_address = link_address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Because sort is a text column, an SQL ordering on it compares strings, so "10" comes before
     * "9".
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Status is a raw string; nothing in this class interprets its values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
