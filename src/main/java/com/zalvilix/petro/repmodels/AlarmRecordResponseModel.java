package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryAlarmRecord: one page of the user's one-key alarm records.
 */
public class AlarmRecordResponseModel extends BaseActModel {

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
         * One alarm: type id ("1" to "4") and name, address and creation time.
         */
        public static class ListBean {

            private String alarmTypeId;
            private String typeName;
            private String alarmAddress;
            private String createTime;

            public String getAlarmTypeId() {
                return alarmTypeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getAlarmAddress() {
                return alarmAddress;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
