package com.zalvilix.petro.repmodels;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Reply to queryDepartmentAllInfo: the entries below one department, sub-departments and people.
 */
public class DepartmentMoreInfoResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The entries below the department.
     */
    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One entry. itemType picks the row layout of OrganizationAdapter: 1 a sub-department,
         * 0 a person.
         */
        public static class ListBean implements MultiItemEntity {

            private String id;
            private String name;
            private int itemType;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getItemType() {
                return itemType;
            }
        }
    }
}
