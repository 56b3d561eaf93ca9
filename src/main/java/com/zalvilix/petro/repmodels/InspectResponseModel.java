package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of the inspection task query: one page of tasks.
 */
public class InspectResponseModel extends BaseActModel {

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
         * One inspection task. status "1" not started, "2" unfinished, "3" finished; times are
         * epoch milliseconds; isProcessing tells whether a started task is under way.
         */
        public static class ListBean {

            private String taskId;
            private String taskName;
            private String taskContent;
            private String dictLabel;
            private String nameGroup;
            private String status;
            private long inspectStartTime;
            private long inspectEndTime;
            private Boolean isProcessing;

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

            public Boolean getIsProcessing() {
                return isProcessing;
            }

            /**
             * Fills this row from the by-id detail reply, so both loads show the same way.
             */
            public void convert(QueryInspectByIdResponseModel.ResultBean detail) {
                taskId = detail.getTaskId();
                taskName = detail.getTaskName();
                taskContent = detail.getTaskContent();
                dictLabel = detail.getDictLabel();
                nameGroup = detail.getNameGroup();
                status = detail.getStatus();
                inspectStartTime = detail.getInspectStartTime();
                inspectEndTime = detail.getInspectEndTime();
            }
        }
    }
}
