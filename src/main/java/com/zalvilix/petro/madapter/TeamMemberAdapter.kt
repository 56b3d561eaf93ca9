/*
 * Fills each team-member row with the member's position name, name and phone number.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.EmergencyTeamResponseModel.ResultBean.ListBean.ListBean2
import com.zalvilix.petrohpl.R

/**
 * 应急管理 - 团队成员列表适配器
 */
class TeamMemberAdapter
    : BaseQuickAdapter<ListBean2, BaseViewHolder>(R.layout.item_team_member) {

    // Null fields are bound as empty strings, so a recycled row is cleared instead of showing the
    // previous member's values.
    override fun convert(holder: BaseViewHolder, item: ListBean2) {
        holder.setText(R.id.tvMemberPosition, item.positionName ?: "")
        holder.setText(R.id.tvMemberName, item.teamMemberName ?: "")
        holder.setText(R.id.tvMemberMobile, item.phone ?: "")
    }
}
