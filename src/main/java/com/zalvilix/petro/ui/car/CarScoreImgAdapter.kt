/*
 * Binds image URLs into car-score image slots, where an empty item stands for an unfilled slot.
 */
package com.zalvilix.petro.ui.car

import android.view.View
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class CarScoreImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_score_img) {
    override fun convert(holder: BaseViewHolder, item: String) {
        bindImageItem(holder, item)
    }

    protected fun bindImageItem(holder: BaseViewHolder, item: String) {
        // An empty item shows the default picture and hides the delete controls. INVISIBLE keeps
        // their space, so the cell size does not change.
        if (item.isEmpty()) {
            holder.getView<Group>(R.id.groupDel).visibility = View.INVISIBLE
            holder.setImageResource(R.id.iv, R.drawable.ic_car_score_img_default)
        } else {
            holder.getView<Group>(R.id.groupDel).visibility = View.VISIBLE
            GlideUtils.load(context, holder.getView(R.id.iv), item)
        }
    }

}
