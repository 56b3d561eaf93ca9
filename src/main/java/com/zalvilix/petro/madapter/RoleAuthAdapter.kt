/*
 * Binds each RoleAuthBean to an item_role_auth row, showing only its enterprise_name in
 * tvCompanyName; convert just forwards to fillRoleAuth, where all row behaviour lives.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.bean.RoleAuthBean
import com.zalvilix.petrohpl.R

class RoleAuthAdapter: BaseQuickAdapter<RoleAuthBean, BaseViewHolder>(R.layout.item_role_auth) {


    override fun convert(holder: BaseViewHolder, item: RoleAuthBean) {
        fillRoleAuth(holder, item)
    }

    protected fun fillRoleAuth(holder: BaseViewHolder, item: RoleAuthBean) {
        holder.setText(R.id.tvCompanyName, item.enterprise_name)
    }
}
