package com.zalvilix.petro.repmodels;

/**
 * Reply of the favourite check for one item.
 */
public class IsFavoriteResponseModel extends BaseActModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Whether the member has saved the item.
     */
    public static class ResultBean {

        private boolean isFavorite;

        public boolean isFavorite() {
            return isFavorite;
        }
    }
}
