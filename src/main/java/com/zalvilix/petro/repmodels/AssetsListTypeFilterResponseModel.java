package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply to queryAssetTypes: the filter options of the asset list (categories, systems, projects).
 * The screen puts a "全部" entry with an empty id in front of each list, hence the setters.
 */
public class AssetsListTypeFilterResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The three option lists.
     */
    public static class ResultBean {

        private List<CategoriesBean> categories;
        private List<SysdataBean> sysdata;
        private List<ProjectsBean> projects;

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public List<SysdataBean> getSysdata() {
            return sysdata;
        }

        public List<ProjectsBean> getProjects() {
            return projects;
        }

        /**
         * One asset category: id and name.
         */
        public static class CategoriesBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One system: id and label.
         */
        public static class SysdataBean {

            private String id;
            private String label;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }
        }

        /**
         * One project: id and name.
         */
        public static class ProjectsBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
