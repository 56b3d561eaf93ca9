package com.zalvilix.petro.fragadvisory

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.AdvisoryDataResponseModel

/**
 * Callbacks of the advisory tab.
 */
interface AdvisoryView : BaseView {
    /**
     * Gets an empty list when the load failed or had no ads.
     */
    fun showAdvertisements(list: List<AdvisoryDataResponseModel.ResultBean.AdvertisementListBean>)
}
