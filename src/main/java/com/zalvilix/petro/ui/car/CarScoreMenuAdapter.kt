/*
 * Renders each score-menu label with its text and a matching icon.
 */
package com.zalvilix.petro.ui.car

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R

class CarScoreMenuAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_score_menu) {

    override fun convert(holder: BaseViewHolder, item: String) {
        bindMenuItem(holder,item)
    }

    protected fun bindMenuItem(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv, item)
        // Icons are chosen by exact label, matching the labels CarScoreActivity adds. Any other
        // label, including "绑定记录", falls through to the fifth icon.
        holder.setImageResource(R.id.iv, when (item) {
            "车辆信息" -> R.drawable.ic_car_score_menu1
            "违法违章" -> R.drawable.ic_car_score_menu2
            "消分记录" -> R.drawable.ic_car_score_menu3
            "申诉历史" -> R.drawable.ic_car_score_menu4
            else -> R.drawable.ic_car_score_menu5
        })
    }
}
