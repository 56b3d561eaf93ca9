/*
 * Maps the majorProject/queryDetail reply onto nested beans that only expose getters: the outer
 * model wraps one ResultBean, which holds one DetailBean of text fields and a list of progress
 * ListBean entries. No field is assigned in these classes, so every value comes from deserializing
 * the reply, and a key the reply omits leaves its field null. Callers go through getResult(), then
 * getDetail() or getList(), checking each step for null.
 */
package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of majorProject/queryDetail: the project's details and its progress entries.
 */
public class ProjectProcessResponseModel extends BaseActModel {

    /**
     * Null when the reply has no result object; the getter returns this field itself, with no
     * default.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * detail and list may each be null.
     */
    public static class ResultBean {

        private DetailBean detail;
        private List<ListBean> list;

        public DetailBean getDetail() {
            return detail;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The project's details, all shown as text. keyProject is "1" for a key project.
         */
        public static class DetailBean {

            private String name;
            private String type;
            /**
             * Text rather than a number, so a caller that sums or compares amounts must parse it
             * and handle text that is not numeric.
             */
            private String totalInvestment;
            private String term;
            private String constructionNature;
            private String constructionMode;
            private String content;
            private String constructionUnit;
            private String responsibleUnit;
            private String leader;
            private String projectLeader;
            private String phone;
            /**
             * Best tested as "1".equals(getKeyProject()), which also gives false when the field is
             * null.
             */
            private String keyProject;
            private String remarks;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getTotalInvestment() {
                return totalInvestment;
            }

            public String getTerm() {
                return term;
            }

            public String getConstructionNature() {
                return constructionNature;
            }

            public String getConstructionMode() {
                return constructionMode;
            }

            public String getContent() {
                return content;
            }

            public String getConstructionUnit() {
                return constructionUnit;
            }

            public String getResponsibleUnit() {
                return responsibleUnit;
            }

            public String getLeader() {
                return leader;
            }

            public String getProjectLeader() {
                return projectLeader;
            }

            public String getPhone() {
                return phone;
            }

            public String getKeyProject() {
                return keyProject;
            }

            public String getRemarks() {
                return remarks;
            }
        }

        /**
         * One progress entry: the progress text and its pictures joined by ';'.
         */
        public static class ListBean {

            private String schedule;
            /**
             * Splitting "a.jpg;b.jpg" on ';' gives two paths, and a single path with no ';' gives
             * one; a null value must be checked before splitting.
             */
            private String picture;

            public String getSchedule() {
                return schedule;
            }

            public String getPicture() {
                return picture;
            }
        }
    }
}
