/*
 * Renders address book search results, each row with an initial badge, a department line and the
 * name, where the current search keyword is coloured inside the name. setKeyword stores the
 * keyword and redraws every row, so the highlight is worked out at bind time rather than kept in
 * the data.
 */
package com.zalvilix.petro.madapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.SearchDepartmentInfoResponseModel
import com.zalvilix.petrohpl.R

/**
 * 通讯录搜索
 */
class AddressBookSearchAdapter : BaseQuickAdapter<SearchDepartmentInfoResponseModel.ResultBean, BaseViewHolder>(R.layout.item_address_book_search) {

    private var keyword = ""

    override fun convert(helper: BaseViewHolder, item: SearchDepartmentInfoResponseModel.ResultBean) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: SearchDepartmentInfoResponseModel.ResultBean?) {
        // The badge shows only the last character of the name, e.g. a name ending in 丰 shows 丰; an
        // empty or null name shows nothing.
        helper.setText(R.id.tvHeadBg, item?.name?.lastOrNull()?.toString() ?: "")
        val departmentName = if (item?.departmentName.isNullOrEmpty()) "无部门" else item?.departmentName
        val enterpriseName = UserDbModel.getEnterpriseName() ?: ""
        // Department and enterprise are joined with " - ", and the enterprise part is dropped when
        // the stored enterprise name is null or empty.
        if (enterpriseName.isEmpty()) helper.setText(R.id.tvPosition, departmentName)
        else helper.setText(R.id.tvPosition, "$departmentName - $enterpriseName")
        val spannableString = SpannableString(item?.name ?: "")
        if (keyword.isNotEmpty()) {
            // indexOf finds only the first match, so one occurrence is coloured; e.g. keyword 三 in
            // 张三丰 gives index 1 and a span from 1 up to 2.
            val index: Int = item?.name?.indexOf(keyword) ?: -1
            if (index >= 0) {
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.login_title_checked
                        )
                    ), index, index + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            helper.setText(R.id.tvTitle, spannableString)
        } else helper.setText(R.id.tvTitle, item?.name)

    }

    fun setKeyword(keyword: String) {
        // An empty keyword returns early and leaves the stored keyword and the rows unchanged.
        if (keyword.isEmpty()) return
        this.keyword = keyword
        notifyDataSetChanged()
    }
}
