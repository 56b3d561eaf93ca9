package com.zalvilix.petro.reqmodels;

/**
 * Paged emergency team query filtered by team name.
 */
public class RequestEmergencyTeamModel extends BasePageRequestModel {

    private String teamName;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
