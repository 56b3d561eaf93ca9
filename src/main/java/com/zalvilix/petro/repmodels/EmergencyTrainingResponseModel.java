package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the emergency training query: one page of trainings.
 */
public class EmergencyTrainingResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the list.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One training with its HTML content.
         */
        public static class ListBean {

            private String id;
            private String trainName;
            private String trainContent;

            public String getId() {
                return id;
            }

            public String getTrainName() {
                return trainName;
            }

            public String getTrainContent() {
                return trainContent;
            }
        }
    }
}
