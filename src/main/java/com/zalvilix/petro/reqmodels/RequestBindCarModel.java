/*
 * Mutable holder for one vehicle's binding details: sixteen string fields, each with a plain
 * getter and setter that store and return the value exactly as given. No constructor is declared,
 * so every field starts null until a caller sets it. No setter trims, checks or rejects input.
 * Values that look numeric, such as the load capacity, are kept as text, so any parsing or range
 * check happens wherever they are read.
 */
package com.zalvilix.petro.reqmodels;

public class RequestBindCarModel {

    private String id;              // 车辆详情对应的id
    private String carNumber;       // 车牌号
    private String licenseColor;    // 牌照颜色
    private String carPropertyId;
    private String carCarrid;
    private String goodsUnit;
    /**
     * Held as a String, so a value like "12.5" is kept verbatim and an invalid one like "abc" is
     * accepted just the same.
     */
    private String loadCapacity;    // 载量
    private String carBelong;
    private String carModel;        // 车型
    private String carBrand;        // 品牌
    private String carColor;        // 车颜色
    private String driverLicense;
    private String insuranceNumber;
    private String fuelType;        // 油品种类
    /**
     * Stored as a single string, so it holds one value and not a list.
     */
    private String gasTestCertificate;      // 检验报告证书
    /**
     * Unlike RequestInspectNumModel and RequestIsTeamMemberModel, nothing here fills this from
     * UserDbModel. It stays null unless setMemberId is called.
     */
    private String memberId;        // 用户id

    /**
     * The getters below return the current field value directly; a field never set gives null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getLicenseColor() {
        return licenseColor;
    }

    public void setLicenseColor(String licenseColor) {
        this.licenseColor = licenseColor;
    }

    public String getCarPropertyId() {
        return carPropertyId;
    }

    public void setCarPropertyId(String carPropertyId) {
        this.carPropertyId = carPropertyId;
    }

    public String getCarCarrid() {
        return carCarrid;
    }

    public void setCarCarrid(String carCarrid) {
        this.carCarrid = carCarrid;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(String loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public String getCarBelong() {
        return carBelong;
    }

    public void setCarBelong(String carBelong) {
        this.carBelong = carBelong;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getInsuranceNumber() {
        return insuranceNumber;
    }

    public void setInsuranceNumber(String insuranceNumber) {
        this.insuranceNumber = insuranceNumber;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getGasTestCertificate() {
        return gasTestCertificate;
    }

    public void setGasTestCertificate(String gasTestCertificate) {
        this.gasTestCertificate = gasTestCertificate;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
