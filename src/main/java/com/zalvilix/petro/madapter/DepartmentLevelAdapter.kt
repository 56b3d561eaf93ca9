/*
 * Renders a chain of department levels in which the final entry looks different: convert delegates
 * to convertLevel, which compares the holder's adapter position with the last data index.
 */
package com.zalvilix.petro.madapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.ui.smartoffice.DepartmentLevelBean
import com.zalvilix.petrohpl.R

class DepartmentLevelAdapter : BaseQuickAdapter<DepartmentLevelBean, BaseViewHolder>(R.layout.item_department_level) {

    override fun convert(holder: BaseViewHolder, item: DepartmentLevelBean) {
        convertLevel(holder, item)
    }

    protected fun convertLevel(holder: BaseViewHolder, item: DepartmentLevelBean) {
        holder.setText(R.id.tvCompanyName, item.name ?: "")
        // Every entry except the last gets the checked colour. With three levels, positions 0 and
        // 1 are coloured and position 2 is black.
        holder.setTextColor(R.id.tvCompanyName, ContextCompat.getColor(context, when (holder.adapterPosition) {
            data.size - 1 -> R.color.black
            else -> R.color.login_title_checked
        }))
        // The arrow uses the same last-position test, so it is hidden only on the final entry.
        val ivRightArrow = holder.getView<ImageView>(R.id.ivRightArrow)
        when (holder.adapterPosition) {
            data.size - 1 -> ivRightArrow.visibility = View.GONE
            else -> ivRightArrow.visibility = View.VISIBLE
        }
    }

}
