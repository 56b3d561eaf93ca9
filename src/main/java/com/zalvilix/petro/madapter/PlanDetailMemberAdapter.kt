/*
 * Binds one plan-detail team member row. convert hands each ListBean2 to fillMember, which writes
 * position, name and phone. A null field becomes an empty string, so a recycled row never keeps an
 * earlier member's text.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.PlanDetailResponseModel
import com.zalvilix.petrohpl.R

class PlanDetailMemberAdapter: BaseQuickAdapter<PlanDetailResponseModel.ResultBean.ListBean.ListBean2, BaseViewHolder>(R.layout.item_plan_detail_member) {


    override fun convert(
        holder: BaseViewHolder,
        item: PlanDetailResponseModel.ResultBean.ListBean.ListBean2
    ) {
        fillMember(holder, item)
    }

    protected fun fillMember(holder: BaseViewHolder, item: PlanDetailResponseModel.ResultBean.ListBean.ListBean2) {
        holder.setText(R.id.tvMemberPosition, item.positionName ?: "")
        holder.setText(R.id.tvMemberName, item.teamMemberName ?: "")
        holder.setText(R.id.tvMemberMobile, item.phone ?: "")
        // The team name view is GONE when the name is null or empty. Otherwise it gets the text
        // and is made visible again, because the holder may come from a row where it was hidden.
        if (item.getmTeamName().isNullOrEmpty()) {
            holder.setGone(R.id.tvTeamName, true)
        } else {
            holder.setText(R.id.tvTeamName, item.getmTeamName())
            holder.setVisible(R.id.tvTeamName, true)
        }

    }
}
