package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the inspection count query: one count per task status.
 */
public class InspectNumResponseModel extends BaseActModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Count of tasks in one status ("1" pending, "2" finished).
     */
    public static class ResultBean {

        private String status;
        private int nums;

        public String getStatus() {
            return status;
        }

        public int getNums() {
            return nums;
        }
    }
}
