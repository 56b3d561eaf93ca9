/*
 * Keeps a subset of one server asset as a LitePal row, so the device list can be stored locally.
 * Data usually enters through convert, which copies eight of the asset's fields. The asset's
 * dates, cost, manager, ip and notes are not kept. The setters let a row be filled one field at a
 * time instead.
 */
package com.zalvilix.petro.dbmodel;

import com.zalvilix.petro.repmodels.AssetsListResponseModel;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * LitePal cache of the monitoring devices (cameras and bayonets) shown on the inspection map.
 * Coordinates are kept as the server's strings.
 */
public class VideoInspectionDbModel extends LitePalSupport {

    /**
     * 设备分类
     */
    @Column
    private String category_id;

    /**
     * 所属系统
     */
    @Column
    private String sys_id;

    /**
     * 监控点编号
     */
    @Column
    private String index_code;

    /**
     * 设备名称
     */
    @Column
    private String name;

    /**
     * 安装位置
     */
    @Column
    private String location;

    /**
     * 状态，"0" 为正常
     */
    @Column
    private String status;

    /**
     * 纬度
     */
    @Column
    private String latitude;

    /**
     * 经度
     */
    @Column
    private String longitude;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSys_id() {
        return sys_id;
    }

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public String getIndex_code() {
        return index_code;
    }

    public void setIndex_code(String index_code) {
        this.index_code = index_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Status is kept as text. Per the field note "0" is normal, and no other value is interpreted
     * here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Copies the fields kept in the cache from an asset of the server's list.
     */
    public void convert(AssetsListResponseModel.ResultBean.ListBean bean) {
        // Every field is overwritten, with null too when the asset lacks it, so calling convert on
        // a reused row leaves no earlier value behind. The method only sets fields; nothing
        // reaches the database until the row is saved.
        category_id = bean.getCategory_id();
        sys_id = bean.getSys_id();
        index_code = bean.getIndex_code();
        name = bean.getName();
        location = bean.getLocation();
        status = bean.getStatus();
        // The coordinates are copied as strings with no parsing, so a blank or malformed value is
        // stored unchanged and must be handled wherever it is read as a number.
        latitude = bean.getLatitude();
        longitude = bean.getLongitude();
    }
}
