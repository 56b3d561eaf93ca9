package com.zalvilix.petro.repmodels;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the emergency team query: one page of teams with their members.
 */
public class EmergencyTeamResponseModel extends BaseActModel {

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
         * One team with its director and members. Serializable because it is passed to the member
         * screen.
         */
        public static class ListBean implements Serializable {

            private String teamName;
            private String directorName;
            private List<ListBean2> list;

            public String getTeamName() {
                return teamName;
            }

            public String getDirectorName() {
                return directorName;
            }

            public List<ListBean2> getList() {
                return list;
            }

            /**
             * One team member.
             */
            public static class ListBean2 implements Serializable {

                private String teamMemberName;
                private String positionName;
                private String phone;

                public String getTeamMemberName() {
                    return teamMemberName;
                }

                public String getPositionName() {
                    return positionName;
                }

                public String getPhone() {
                    return phone;
                }
            }
        }
    }
}
