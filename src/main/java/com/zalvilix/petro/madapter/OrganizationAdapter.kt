/*
 * Shows department entries in two layouts picked by each bean's itemType. Organization rows get a
 * title and an avatar letter, and address-book rows get a name.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.DepartmentMoreInfoResponseModel.ResultBean
import com.zalvilix.petrohpl.R

/**
 * 组织
 */
class OrganizationAdapter() : BaseMultiItemQuickAdapter<ResultBean.ListBean, BaseViewHolder>() {
    /**
     * Each type constant must be registered with its layout before items are shown.
     */
    init {
        addItemType(organizationType, R.layout.item_organization)
        addItemType(addressBookType, R.layout.item_address_book)
    }

    override fun convert(holder: BaseViewHolder, item: ResultBean.ListBean) {
        renderItem(holder, item)
    }

    protected fun renderItem(helper: BaseViewHolder, item: ResultBean.ListBean) {
        // Types other than the two constants bind nothing.
        val itemType: Int = item.itemType
        if (itemType == organizationType)
        {
            val name = item.getName() ?: ""
            // The avatar text is the name's last character, for example Finance gives e; an empty
            // name shows nothing.
            helper.setText(R.id.tvTitle, name)
            //头像背景
            helper.setText(R.id.tvHeadBg, if (name.isNotEmpty()) name[name.length - 1].toString() + "" else "")
        } else if (itemType == addressBookType)
        {
            val name = item.getName()
            helper.setText(R.id.tvName, name ?: "")
        }
    }

    companion object {
        val addressBookType: Int = 0

        val organizationType: Int = 1
    }
}
