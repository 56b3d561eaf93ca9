/*
 * Binds emergency contact entries into the team member row layout: a circular photo loaded through
 * GlideUtils, then the member name and phone as text.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.ContactListResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class EmergencyContactAdapter : BaseQuickAdapter<ContactListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_team_member) {

    override fun convert(holder: BaseViewHolder, item: ContactListResponseModel.ResultBean.ListBean) {
        convertContact(holder, item)
    }

    protected fun convertContact(holder: BaseViewHolder, item: ContactListResponseModel.ResultBean.ListBean) {
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        // The photo path is passed straight through, while the name and phone fall back to an
        // empty string when null.
        GlideUtils.loadCircle(context, ivImg, item.photo)
        holder.setText(R.id.tvMemberName, item.teamMemberName ?: "")
        holder.setText(R.id.tvMemberMobile, item.phone ?: "")
    }

}
