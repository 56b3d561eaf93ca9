package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the emergency event list query: one page of events.
 */
public class EmergencyEventListResponseModel extends BaseActModel {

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
         * One event row. eventStatus "0" is in progress, "1" ended; the times are epoch
         * milliseconds.
         */
        public static class ListBean {

            private String id;
            private String eventName;
            private String createByName;
            private String eventStatus;
            private long eventTime;
            private long eventEndTime;

            public String getId() {
                return id;
            }

            public String getEventName() {
                return eventName;
            }

            public String getCreateByName() {
                return createByName;
            }

            public String getEventStatus() {
                return eventStatus;
            }

            public long getEventTime() {
                return eventTime;
            }

            public long getEventEndTime() {
                return eventEndTime;
            }
        }
    }
}
