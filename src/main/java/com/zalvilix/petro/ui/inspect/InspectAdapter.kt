/*
 * Binds inspection task rows. Items are held as Any? and cast to ListBean in convert. bindItem
 * shortens long task names, formats the start time and fills in the method and assignee. It maps
 * the status code to a label, a text color and a badge background.
 */
package com.zalvilix.petro.ui.inspect

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.InspectResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout

class InspectAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_inspect) {

    override fun convert(holder: BaseViewHolder, t: Any?) {
        // Any item that is not a ListBean, including null, makes this cast throw.
        bindItem(holder, t as InspectResponseModel.ResultBean.ListBean)
    }

    protected fun bindItem(holder: BaseViewHolder, item: InspectResponseModel.ResultBean.ListBean) {
        val title = item.taskName ?: ""
        // A 12-character name shows as its first 10 characters plus "...".
        if (title.length > 10) {
            holder.setText(R.id.tvTitle, title.substring(0, 10) + "...")
        } else {
            holder.setText(R.id.tvTitle, title)
        }
        holder.setText(R.id.tvTime, FormatUtils.getDateFormat(item.inspectStartTime, 2))
        holder.setText(R.id.tvMethod, item.dictLabel ?: "")
        holder.setText(R.id.tvAssign, item.nameGroup ?: "")
        // "1" maps to 未开始 and "2" maps to 未完成. Any other value, including null, maps to 已完成. The
        // text color and the background below use the same three branches, so all three must be
        // changed together.
        holder.setText(R.id.tvState, if (item.status == "1") "未开始" else if (item.status == "2") "未完成" else "已完成")
        holder.setTextColor(R.id.tvState, ContextCompat.getColor(context, if (item.status == "1") R.color.text_auth_type_government else if (item.status == "2") R.color.login_title_checked else R.color.emergency_event_state_finished))
        val slState: ShadowLayout = holder.getView(R.id.slState)
        slState.setLayoutBackground(ContextCompat.getColor(context, if (item.status == "1") R.color.resource_state_lose else if (item.status == "2") R.color.inspect_wait_complete_bg else R.color.inspect_already_complete_bg))
    }
}
