/*
 * Shows the top-level address book, one row per department entry, and binds only the entry's name
 * into tvName.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.DepartmentInfoFirstFloorResponseModel
import com.zalvilix.petrohpl.R

/**
 * 通讯录
 */
class AddressBookAdapter : BaseQuickAdapter<DepartmentInfoFirstFloorResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_address_book) {

    override fun convert(helper: BaseViewHolder, item: DepartmentInfoFirstFloorResponseModel.ResultBean.ListBean) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: DepartmentInfoFirstFloorResponseModel.ResultBean.ListBean?) {
        // A null item or a null name shows an empty string, so a recycled row never keeps the
        // previous row's text.
        helper.setText(R.id.tvName, item?.name?:"")
    }

}
