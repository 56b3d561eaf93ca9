/*
 * Binds emergency team entries, showing the team and director names and a member count taken from
 * the size of the team's nested list.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.EmergencyTeamResponseModel
import com.zalvilix.petrohpl.R

class EmergencyTeamAdapter : BaseQuickAdapter<EmergencyTeamResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_emergency_team) {

    override fun convert(holder: BaseViewHolder, item: EmergencyTeamResponseModel.ResultBean.ListBean) {
        convertTeam(holder, item)
    }

    protected fun convertTeam(holder: BaseViewHolder, item: EmergencyTeamResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvGroupName, item.teamName ?: "")
        holder.setText(R.id.tvContent1, item.directorName ?: "")
        // A null member list counts as zero, so the text reads "0" followed by the unit character.
        holder.setText(R.id.tvContent2, "${item.list?.size ?: 0}人")
    }

}
