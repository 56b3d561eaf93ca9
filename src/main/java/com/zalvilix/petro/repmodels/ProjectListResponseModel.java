package com.zalvilix.petro.repmodels;

import java.util.List;

/**
 * Reply of majorProject/queryList: a page of major projects in result.list.
 */
public class ProjectListResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The page of projects.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One project: id, name and type name.
         */
        public static class ListBean {

            private String id;
            private String name;
            private String typeName;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
