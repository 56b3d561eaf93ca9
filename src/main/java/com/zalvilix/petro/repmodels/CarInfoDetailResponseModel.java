/*
 * Holds the reply to a single-car detail query: the outer object wraps one ResultBean, and both
 * expose getters only, with no setters or logic. Screens read the car's codes, scores and times
 * straight from these getters.
 */
package com.zalvilix.petro.repmodels;

import java.io.Serializable;

/**
 * Reply to queryCarDetail: the full record of one car.
 */
public class CarInfoDetailResponseModel extends BaseActModel {

    /**
     * Stays null until the reply is populated, so callers must check getResult before reading
     * fields.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One car. Serializable, because screens pass it as the "model" Intent extra. Type "1" is an
     * ordinary car, others hazardous-chemicals cars; licenseColor "1" yellow, "2" blue, "3" green;
     * isBlack "0" means blacklisted; status "1" means banned until limitEndTime (0 = for ever).
     * Times are epoch milliseconds.
     */
    public static class ResultBean implements Serializable {

        /**
         * Java serialization compares this id when reading an Intent extra back; a mismatch fails
         * with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String carNumber;
        private String type;
        private String licenseColor;
        private String fuelType;
        private String status;
        private String isBlack;
        /**
         * Score and totalScore come as text like the codes around them; arithmetic needs parsing,
         * which throws NumberFormatException on empty or non-numeric text.
         */
        private String score;
        private String totalScore;
        /**
         * Primitive, so a missing value reads as 0, which the ban rule above treats as a ban with
         * no end.
         */
        private long limitEndTime;
        /**
         * Also primitive, so an absent time reads as 0, the epoch start, not null.
         */
        private long updateTime;
        /**
         * Pairs with carProperty as id and label, the same two fields CarPropertyResponseModel
         * offers for choosing a property.
         */
        private String carPropertyId;
        private String carProperty;
        private String carCarrid;
        private String carBelong;
        private String carModel;
        private String goodsUnit;
        private String loadCapacity;
        private String carBrand;
        private String carColor;
        private String driverLicense;
        private String insuranceNumber;
        private String gasTestCertificate;

        public String getId() {
            return id;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getType() {
            return type;
        }

        public String getLicenseColor() {
            return licenseColor;
        }

        public String getFuelType() {
            return fuelType;
        }

        public String getStatus() {
            return status;
        }

        public String getIsBlack() {
            return isBlack;
        }

        public String getScore() {
            return score;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public long getLimitEndTime() {
            return limitEndTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getCarPropertyId() {
            return carPropertyId;
        }

        public String getCarProperty() {
            return carProperty;
        }

        public String getCarCarrid() {
            return carCarrid;
        }

        public String getCarBelong() {
            return carBelong;
        }

        public String getCarModel() {
            return carModel;
        }

        public String getGoodsUnit() {
            return goodsUnit;
        }

        public String getLoadCapacity() {
            return loadCapacity;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getDriverLicense() {
            return driverLicense;
        }

        public String getInsuranceNumber() {
            return insuranceNumber;
        }

        public String getGasTestCertificate() {
            return gasTestCertificate;
        }
    }
}
