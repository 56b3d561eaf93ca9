package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryCarBindRecords: one page of who bound a car and when.
 */
public class CarBindRecordResponseModel extends BaseActModel {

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
         * One binding: the member's name and ID card number, and the time in epoch milliseconds.
         */
        public static class ListBean {

            private String name;
            private String identity;
            private long createTime;

            public String getName() {
                return name;
            }

            public String getIdentity() {
                return identity;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
