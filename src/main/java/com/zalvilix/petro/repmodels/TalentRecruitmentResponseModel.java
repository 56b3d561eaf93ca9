package com.zalvilix.petro.repmodels;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of recruitmentEnterprises/query: a page of recruiting companies in result.list.
 */
public class TalentRecruitmentResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The page of companies.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One company. Serializable because the job list screen receives it as an Intent extra.
         * label holds tags joined by ';', number the count of open positions.
         */
        public static class ListBean implements Serializable {

            private String companyId;
            private String companyName;
            private String picture;
            private String scale;
            private String number;
            private String label;

            public String getCompanyId() {
                return companyId;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getPicture() {
                return picture;
            }

            public String getScale() {
                return scale;
            }

            public String getNumber() {
                return number;
            }

            public String getLabel() {
                return label;
            }
        }
    }
}
