/*
 * Binds plan members into rows showing phone, name and position. The phone goes through
 * FormatUtils.getPwdPhone, and a name or position of exactly two characters is padded.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.PlanDetailResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petrohpl.R

class EmergencyEventDetailPlanMemberAdapter : BaseQuickAdapter<PlanDetailResponseModel.ResultBean.ListBean.ListBean2, BaseViewHolder>(R.layout.item_emergency_event_detail_plan_member) {

    override fun convert(holder: BaseViewHolder, item: PlanDetailResponseModel.ResultBean.ListBean.ListBean2) {
        convertMember(holder, item)
    }

    protected fun convertMember(holder: BaseViewHolder, item: PlanDetailResponseModel.ResultBean.ListBean.ListBean2) {
        holder.setText(R.id.tvMemberMobile, FormatUtils.getPwdPhone(item.phone))
        holder.setText(R.id.tvMemberName, item.teamMemberName ?: "")

        // Two-character values get spacing between the characters
        val itemName = item.positionName ?: ""
        // A two-character value such as "AB" becomes "A    B", with four spaces. Values of one
        // character, or of three or more, are shown unchanged, and null is treated as empty.
        holder.setText(R.id.tvMemberPosition, if (itemName.length == 2) itemName[0].toString() + "    " + itemName[1] else itemName)
        val teamName = item.teamMemberName ?: ""
        // This assignment replaces the name set just above, so the row shows the padded form.
        holder.setText(R.id.tvMemberName, if (teamName.length == 2) teamName[0].toString() + "    " + teamName[1] else teamName)
    }

}
