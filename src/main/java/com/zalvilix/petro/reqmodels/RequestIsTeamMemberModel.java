/*
 * Holds a team member id that the constructor takes from UserDbModel.getUserId() when the instance
 * is made. Later changes there are not seen unless setTeamMemberId is called.
 */
package com.zalvilix.petro.reqmodels;

import com.zalvilix.petro.dbmodel.UserDbModel;

public class RequestIsTeamMemberModel {

    private String teamMemberId;

    public RequestIsTeamMemberModel() {
        teamMemberId = UserDbModel.getUserId();
    }

    public String getTeamMemberId() {
        return teamMemberId;
    }

    public void setTeamMemberId(String teamMemberId) {
        this.teamMemberId = teamMemberId;
    }
}
