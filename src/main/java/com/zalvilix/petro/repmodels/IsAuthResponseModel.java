package com.zalvilix.petro.repmodels;

/**
 * Reply of the authentication status query, with the member's enterprise and department.
 */
public class IsAuthResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * isAuth is the authentication status code the screens branch on (1, 2 or 3).
     */
    public static class ResultBean {

        private int isAuth;
        private String enterpriseId;
        private String enterpriseName;
        private String departmentId;

        public int getIsAuth() {
            return isAuth;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getDepartmentId() {
            return departmentId;
        }
    }
}
