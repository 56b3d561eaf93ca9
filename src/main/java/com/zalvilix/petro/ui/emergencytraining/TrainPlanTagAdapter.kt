/*
 * Renders strings as tags in a grid and highlights at most one, the row whose adapter position
 * equals selectedPosition.
 */
package com.zalvilix.petro.ui.emergencytraining

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout

class TrainPlanTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_train_plan_tag) {
    /**
     * -1 means nothing is selected; a position past the list end also highlights nothing.
     */
    private var selectedPosition: Int = -1
    private var appendYearSuffix: Boolean = false
    override fun convert(holder: BaseViewHolder, item: String) {
        convertItem(holder, item)
    }
    /**
     * Redraws every row with notifyDataSetChanged so the old highlight clears and the new one
     * appears.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }
    /**
     * Only stored, not redrawn, so it must be set before the list is bound.
     */
    fun setAppendYearSuffix(appendYearSuffix: Boolean) {
        this.appendYearSuffix = appendYearSuffix
    }

    protected open fun convertItem(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv,"${if(appendYearSuffix)"$item 年度" else item}")
        val shadowLayout = holder.getView<ShadowLayout>(R.id.shadowLayout)
        // The selected row gets the checked background and text color and shows slChecked; every
        // other row gets the plain colors and has slChecked removed from layout.
        if (holder.adapterPosition == selectedPosition) {
            shadowLayout.setLayoutBackground(ContextCompat.getColor(context, R.color.commuter_shift_type_checked))
            holder.setTextColor(R.id.tv, ContextCompat.getColor(context, R.color.login_title_checked))
            holder.setVisible(R.id.slChecked,true)
        } else {
            shadowLayout.setLayoutBackground(ContextCompat.getColor(context, R.color.three_f8))
            holder.setTextColor(R.id.tv, ContextCompat.getColor(context, R.color.six_six))
            holder.setGone(R.id.slChecked,true)
        }
    }
}
