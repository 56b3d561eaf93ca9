package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryDictData: one page of a dictionary (alarm types, illegal types, service point types,
 * training types, project filters, ...). Screens also build entries themselves, hence the setters.
 */
public class DictDataResponseModel extends BaseActModel {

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
         * One dictionary entry: label, value, the dictionary type, remark (e.g. an illegal type's score
         * or an alarm type's description) and an icon URL.
         */
        public static class ListBean {

            private String dictLabel;
            private String dictValue;
            private String dictType;
            private String remark;
            private String iconClass;

            public String getDictLabel() {
                return dictLabel;
            }

            public void setDictLabel(String dictLabel) {
                this.dictLabel = dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }

            public void setDictValue(String dictValue) {
                this.dictValue = dictValue;
            }

            public String getDictType() {
                return dictType;
            }

            public String getRemark() {
                return remark;
            }

            public String getIconClass() {
                return iconClass;
            }
        }
    }
}
