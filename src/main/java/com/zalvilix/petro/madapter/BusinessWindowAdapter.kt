/*
 * Lists enterprise directory entries with name, address, industry tag and picture. LoadMoreModule
 * adds the list library's load-more support, so further pages can be appended to the same adapter.
 */
package com.zalvilix.petro.madapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.BusinessWindowListResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.widget.XCRoundImageView
import com.zalvilix.petrohpl.R

/**
 * 企业黄页
 */
class BusinessWindowAdapter : BaseQuickAdapter<BusinessWindowListResponseModel.Result.ListBean, BaseViewHolder>(R.layout.item_business_window),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: BusinessWindowListResponseModel.Result.ListBean) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: BusinessWindowListResponseModel.Result.ListBean?) {
        helper.setText(R.id.tvBusinessName, item?.companyName ?: "")
        // The 地址： prefix is always shown, even when the address is null.
        helper.setText(R.id.tvBusinessAddress, "地址：" + (item?.address ?: ""))
        val tvBusinessType: TextView = helper.getView(R.id.tvBusinessType)
        val typeStr = item?.industryType
        // INVISIBLE rather than GONE keeps the tag's space, so rows without an industry type keep
        // the same layout; both branches set visibility because rows are recycled.
        if(typeStr.isNullOrEmpty()) tvBusinessType.visibility = View.INVISIBLE
        else{
            tvBusinessType.visibility = View.VISIBLE
            tvBusinessType.text = typeStr
        }
        val view : XCRoundImageView = helper.getView(R.id.xciv)
        GlideUtils.load(context, view, item?.enterprisePicture)
    }

}
