package com.zalvilix.petro.repmodels;

/**
 * Reply of the government check: result 1 means the member belongs to the supervising department.
 */
public class IsGovResponseModel extends BaseActModel {

    private int result;

    public int getResult() {
        return result;
    }
}
