package com.zalvilix.petro.repmodels;

/**
 * Reply of manageEmergencyInspect/appQueryById: one inspection task, copied into an
 * InspectResponseModel list item by its convert method.
 */
public class QueryInspectByIdResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The task. status is "1" not started, "2" unfinished, "3" done; the times are epoch
     * milliseconds.
     */
    public static class ResultBean {

        private String taskId;
        private String taskName;
        private String taskContent;
        private String dictLabel;
        private String nameGroup;
        private String status;
        private long inspectStartTime;
        private long inspectEndTime;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskContent() {
            return taskContent;
        }

        public String getDictLabel() {
            return dictLabel;
        }

        public String getNameGroup() {
            return nameGroup;
        }

        public String getStatus() {
            return status;
        }

        public long getInspectStartTime() {
            return inspectStartTime;
        }

        public long getInspectEndTime() {
            return inspectEndTime;
        }
    }
}
