/*
 * Callbacks that PartyBuildingPresenter uses to push results to the party-work screen: one for the
 * paged article list with its refresh flag, and three for the header's menu types, marquee
 * articles and banners.
 */
package com.zalvilix.petro.ui.partybuilding

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.PartyBuildingResponseModel
import com.zalvilix.petro.repmodels.PartyWorkResponseModel

interface PartyBuildingView : BaseView {
    fun showDictTypes(s: MutableList<PartyWorkResponseModel.ResultBean.PartyWorkTypesBean>)

    fun showList(result: List<PartyBuildingResponseModel.ResultBean.ListBean>,isRefresh:Boolean)
    //展示跑马灯
    fun showMarquee(list: MutableList<PartyWorkResponseModel.ResultBean.ArticleListBean>)

    fun showBanners(list: List<PartyWorkResponseModel.ResultBean.AdvertisementListBean>)
}
