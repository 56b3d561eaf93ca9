package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of manageEmergencyDrill/queryExistYear: the years that have drill plans, as strings.
 */
public class TrainPlanYearResponseModel extends BaseActModel {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
