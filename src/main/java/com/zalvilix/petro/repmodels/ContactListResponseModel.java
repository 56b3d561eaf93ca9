package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryEmergencyContacts: one page of emergency contacts.
 */
public class ContactListResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the reply; the rows are in list.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One contact: name, phone, photo URL and isCore ("1" for the core contact).
         */
        public static class ListBean {

            private String teamMemberName;
            private String phone;
            private String photo;
            private String isCore;

            public String getTeamMemberName() {
                return teamMemberName;
            }

            public String getPhone() {
                return phone;
            }

            public String getPhoto() {
                return photo;
            }

            public String getIsCore() {
                return isCore;
            }
        }
    }
}
