/*
 * Binds each EmergencyResource row built by the detail activity. It shows name, model and total, a
 * status label with its count, and colors picked by status code. Codes 0 to 4 get their own
 * labels, and anything else gets a fallback label.
 */
package com.zalvilix.petro.ui.emergencyresource

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout

class EmergencyResourceDetailAdapter :
        BaseQuickAdapter<EmergencyResource, BaseViewHolder>(R.layout.item_emergency_resource_detail) {
    /**
     * Delegates so that subclasses can reuse the binding through the protected convertItem.
     */
    override fun convert(holder: BaseViewHolder, item: EmergencyResource) {
        convertItem(holder, item)
    }

    protected fun convertItem(holder: BaseViewHolder, item: EmergencyResource) {
        holder.setText(R.id.tvResourceName, item.title)
        holder.setText(R.id.tvXh, item.content)
        holder.setText(R.id.tvTotalNum, item.total.toString())
        // Example: status 3 with pageCount 4 shows the missing label followed by " 4".
        holder.setText(R.id.tvState, when (item.status) {
            0 -> "过期 ${item.pageCount}"
            1 -> "完好 ${item.pageCount}"
            2 -> "借出 ${item.pageCount}"
            3 -> "缺失 ${item.pageCount}"
            4 -> "损坏 ${item.pageCount}"
            else -> "暂无"
        })
        val slRight = holder.getView<ShadowLayout>(R.id.slRight)
        // Status 0 and unknown codes share the fallback background color.
        slRight.setLayoutBackground(
                ContextCompat.getColor(context, when (item.status) {
                    1 -> R.color.commuter_shift_type_checked
                    2 -> R.color.emergency_resource_send_out_bg
                    3 -> R.color.resource_state_lose
                    4 -> R.color.resource_state_broke
                    else -> R.color.three_f2
                }))
        // As with the background, status 0 falls through to the same text color as unknown codes.
        holder.setTextColor(R.id.tvState, ContextCompat.getColor(context, when (item.status) {
            1 -> R.color.login_title_checked
            2 -> R.color.emergency_resource_send_out_text
            3 -> R.color.resource_state_lose_text
            4 -> R.color.resource_state_broke_text
            else -> R.color.login_title_unchecked
        }))
    }
}
