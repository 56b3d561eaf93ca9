/*
 * Binds each car-list entry to the commuter shift row layout, showing its line name and its start
 * and end stations.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.CarListResponseModel
import com.zalvilix.petrohpl.R

class CommuterShiftAdapter : BaseQuickAdapter<CarListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_commuter_shift) {

    override fun convert(holder: BaseViewHolder, item: CarListResponseModel.ResultBean.ListBean) {
        convertShift(holder, item)
    }

    protected fun convertShift(holder: BaseViewHolder, item: CarListResponseModel.ResultBean.ListBean) {
        // A null field becomes an empty string, so a recycled row never keeps the previous entry's
        // text.
        holder.setText(R.id.tvLineName, item.lineName ?: "")//线路名称
        holder.setText(R.id.tvStartStation, item.start ?: "")
        holder.setText(R.id.tvEndStation, item.end ?: "")
    }

}
