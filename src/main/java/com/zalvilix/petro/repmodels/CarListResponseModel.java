package com.zalvilix.petro.repmodels;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to queryShuttleCars: one page of commuter buses and shuttle lines.
 */
public class CarListResponseModel extends BaseActModel {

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
         * One line (type "1" commuter bus, "2" shuttle). Serializable, because it is passed to the
         * detail screen as the "bean" extra. Times and sites are ";"-separated strings; the interval is
         * in minutes.
         */
        public static class ListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String type;
            private String lineName;
            private String start;
            private String end;
            private String serviceTime;
            private String intervalTime;
            private String routeSites;
            private String upLinkSites;
            private String downLinkSites;

            public String getType() {
                return type;
            }

            public String getLineName() {
                return lineName;
            }

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public String getIntervalTime() {
                return intervalTime;
            }

            public String getRouteSites() {
                return routeSites;
            }

            public String getUpLinkSites() {
                return upLinkSites;
            }

            public String getDownLinkSites() {
                return downLinkSites;
            }
        }
    }
}
