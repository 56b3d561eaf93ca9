/*
 * Shows asset filter options as chips and highlights the one whose dictValue equals selectedValue.
 * setSelected records both the value and the label and redraws every row, and the getSelected
 * properties only read those fields back.
 */
package com.zalvilix.petro.madapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petrohpl.R

/**
 * 资产清单筛选条件
 */
class AssetsListFilterAdapter : BaseQuickAdapter<DictDataResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_assets_list_filter) {

    var selectedValue = ""
    var selectedLabel = ""

    override fun convert(helper: BaseViewHolder, item: DictDataResponseModel.ResultBean.ListBean) {
        bindItem(helper, item)
    }

    val getSelectedValue: String
        get() = selectedValue

    val getSelectedLabel: String
        get() = selectedLabel

    private fun bindItem(helper: BaseViewHolder, item: DictDataResponseModel.ResultBean.ListBean?) {
        helper.setText(R.id.tvType, item?.dictLabel ?: "")
        // A null dictValue compares as "", so when nothing is selected, any option with a null or
        // empty value appears highlighted.
        if (selectedValue == (item?.dictValue ?: "")) {
            // Both branches set the background and the text colour, so a recycled row never keeps
            // the style of an earlier selection.
            helper.setBackgroundColor(R.id.tvType, ContextCompat.getColor(context, R.color.commuter_shift_type_checked))
            helper.setTextColor(R.id.tvType, ContextCompat.getColor(context, R.color.login_title_checked))
        } else {
            helper.setBackgroundColor(R.id.tvType, ContextCompat.getColor(context, R.color.three_f2))
            helper.setTextColor(R.id.tvType, ContextCompat.getColor(context, R.color.six_six))
        }
    }

    fun setSelected(value: String?, label: String) {
        // A null value is stored as "", the same as clearing the selection.
        selectedValue = value ?: ""
        selectedLabel = label
        notifyDataSetChanged()
    }

}
