package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.CarIllegalListResponseModel
import com.zalvilix.petro.repmodels.RemoveScoreListResponseModel

/**
 * Score records arrive unpaged. The illegal list arrives paged, with the isRefresh flag.
 */
interface IllegalListView : BaseView {
    fun showScoreRecords(list: List<RemoveScoreListResponseModel.DataBean>)
    fun showIllegalList(list: List<CarIllegalListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
