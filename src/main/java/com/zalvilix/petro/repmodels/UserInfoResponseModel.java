/*
 * Holds the parsed profile reply as one nested ResultBean of text fields that can only be read.
 * Neither class has setters or a constructor that takes values, so the fields are filled only when
 * the reply is deserialized. A field missing from the reply stays null.
 */
package com.zalvilix.petro.repmodels;

/**
 * Reply of myPage/queryUserInfo: the member's profile and authentication data.
 */
public class UserInfoResponseModel extends BaseActModel {

    /**
     * Null when the reply carries no result object, so check getResult() before reading the
     * profile.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The profile. password is the stored (hashed) password the IM login falls back to.
     */
    public static class ResultBean {

        private String name;
        private String nickName;
        private String headPhoto;
        private String phone;
        /**
         * sex is plain text, not an enum, so any value the server sends is kept as it is.
         */
        private String sex;
        private String identity;
        private String companyName;
        private String departmentName;
        private String password;

        public String getName() {
            return name;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getIdentity() {
            return identity;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getPassword() {
            return password;
        }
    }
}
