/*
 * Binds shuttle bus rows with the line name and the start and end stations from
 * CarListResponseModel items. Null fields become empty strings, so a recycled row does not show a
 * previous line's stations.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.CarListResponseModel
import com.zalvilix.petrohpl.R

class ShuttleBusAdapter: BaseQuickAdapter<CarListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_shuttle_bus) {
    override fun convert(holder: BaseViewHolder, item: CarListResponseModel.ResultBean.ListBean) {
        fillShuttleBus(holder, item)
    }

    protected fun fillShuttleBus(holder: BaseViewHolder, item: CarListResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvLineName, item.lineName ?: "")
        holder.setText(R.id.tvStartStation, item.start ?: "")
        holder.setText(R.id.tvEndStation, item.end ?: "")
    }
}
