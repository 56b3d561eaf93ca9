package com.zalvilix.petro.repmodels;

import java.io.Serializable;

/**
 * Reply of the emergency event detail query: the event with its place, type, plan and creator.
 * eventTime is epoch milliseconds; latitude and longitude come as text.
 */
public class EmergencyEventDetailResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One emergency event. Serializable because the detail screen hands it to the edit screen.
     */
    public static class ResultBean implements Serializable {

        private String id;
        private String eventName;
        private long eventTime;
        private String eventStatus;
        private String address;
        private String latitude;
        private String longitude;
        private String eventTypeId;
        private String eventTypeName;
        private String eventPlanId;
        private String eventPlanName;
        private String eventNotice;
        private String createBy;

        public String getId() {
            return id;
        }

        public String getEventName() {
            return eventName;
        }

        public long getEventTime() {
            return eventTime;
        }

        public String getEventStatus() {
            return eventStatus;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getEventTypeId() {
            return eventTypeId;
        }

        public String getEventTypeName() {
            return eventTypeName;
        }

        public String getEventPlanId() {
            return eventPlanId;
        }

        public String getEventPlanName() {
            return eventPlanName;
        }

        public String getEventNotice() {
            return eventNotice;
        }

        public String getCreateBy() {
            return createBy;
        }
    }
}
