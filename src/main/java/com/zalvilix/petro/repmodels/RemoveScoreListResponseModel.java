package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of removeScore/getRemoveScoreRecordList: the score removal records, unpaged.
 */
public class RemoveScoreListResponseModel extends BaseActModel {

    private List<DataBean> result;

    public List<DataBean> getResult() {
        return result;
    }

    /**
     * One record: the reason, the removed score and the time in epoch milliseconds.
     */
    public static class DataBean {

        private String remark;
        private String score;
        private long createTime;

        public String getRemark() {
            return remark;
        }

        public String getScore() {
            return score;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
