/*
 * Lists assets with their name, location, status and the active filter type. setFilterType stores
 * that type for later binds but does not refresh the rows itself.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.AssetsListResponseModel
import com.zalvilix.petrohpl.R

/**
 * 资产清单
 */
class AssetsListAdapter : BaseQuickAdapter<AssetsListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_assets_list) {

    private var filterType = ""

    override fun convert(helper: BaseViewHolder, item: AssetsListResponseModel.ResultBean.ListBean) {
        bindItem(helper, item)
    }

    fun setFilterType(type: String){
        filterType = type
    }

    private fun bindItem(helper: BaseViewHolder, item: AssetsListResponseModel.ResultBean.ListBean?) {
        // Even positions show the background strip and odd ones hide it, e.g. rows 0, 2 and 4 are
        // striped and row 3 is not.
        if (helper.adapterPosition == 0 || helper.adapterPosition % 2 == 0) helper.setVisible(R.id.viewBg, true)
        else helper.setGone(R.id.viewBg, true)
        helper.setText(R.id.tvTagName, item?.name ?: "")
        helper.setText(R.id.tvTagLocation, item?.location ?: "")
        // Only status "0" reads as 正常; every other value, null included, reads as 损坏.
        helper.setText(R.id.tvTagState, if (item?.status == "0") "正常" else "损坏")
        // When the filter is 全部 the type label is left empty; otherwise it shows the stored filter
        // type.
        helper.setText(R.id.tvTagType, if(filterType!="全部") filterType else "")
    }

}
