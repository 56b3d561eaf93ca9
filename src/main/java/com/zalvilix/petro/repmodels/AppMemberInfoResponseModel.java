package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryAppMemberInfo: the members' last positions, drawn as a heat map.
 * result is a plain list; coordinates come as decimal strings.
 */
public class AppMemberInfoResponseModel extends BaseActModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One member position as latitude and longitude strings.
     */
    public static class ResultBean {

        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
