package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryCarProperty: the car properties (natures) to choose from. result is a plain list.
 */
public class CarPropertyResponseModel extends BaseActModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One car property: id and label.
     */
    public static class ResultBean {

        private String id;
        private String carProperty;

        public String getId() {
            return id;
        }

        public String getCarProperty() {
            return carProperty;
        }
    }
}
