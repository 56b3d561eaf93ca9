package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryDrillDepartments: the departments of one enterprise. result is a plain list.
 */
public class DepartmentListResponseModel extends BaseActModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One department: id and name.
     */
    public static class ResultBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
