package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of manageEmergencyPlan/getPlanDetail: the plan text and its teams, each team with its
 * members.
 */
public class PlanDetailResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The plan content and the list of teams.
     */
    public static class ResultBean {

        private String planContent;
        private List<ListBean> list;

        public String getPlanContent() {
            return planContent;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One team: its name and its members.
         */
        public static class ListBean {

            private String teamName;
            private List<ListBean2> list;

            public String getTeamName() {
                return teamName;
            }

            public List<ListBean2> getList() {
                return list;
            }

            /**
             * One team member: name, position and phone. mTeamName is not sent by the server; the
             * app sets it on a team's first member to show the team name above it.
             */
            public static class ListBean2 {

                private String teamMemberName;
                private String positionName;
                private String phone;
                private String mTeamName;

                public String getTeamMemberName() {
                    return teamMemberName;
                }

                public String getPositionName() {
                    return positionName;
                }

                public String getPhone() {
                    return phone;
                }

                public String getmTeamName() {
                    return mTeamName;
                }

                public void setmTeamName(String mTeamName) {
                    this.mTeamName = mTeamName;
                }
            }
        }
    }
}
