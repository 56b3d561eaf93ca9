package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the resource list of one point: each resource with its counts per state.
 */
public class EmergencyResourceResponseModel extends BaseActModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One resource: total count and the counts intact, lent, missing, damaged and expired.
     */
    public static class ResultBean {

        private String resourceName;
        private String resourceModel;
        private int resourceNum;
        private int intactNum;
        private int lendNum;
        private int vacancyNum;
        private int wornNum;
        private int expireNum;

        public String getResourceName() {
            return resourceName;
        }

        public String getResourceModel() {
            return resourceModel;
        }

        public int getResourceNum() {
            return resourceNum;
        }

        public int getIntactNum() {
            return intactNum;
        }

        public int getLendNum() {
            return lendNum;
        }

        public int getVacancyNum() {
            return vacancyNum;
        }

        public int getWornNum() {
            return wornNum;
        }

        public int getExpireNum() {
            return expireNum;
        }
    }
}
