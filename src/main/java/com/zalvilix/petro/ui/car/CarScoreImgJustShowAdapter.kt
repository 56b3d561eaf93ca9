/*
 * Shows car-score images read-only; tapping one opens a full-screen preview of the whole list.
 */
package com.zalvilix.petro.ui.car

import android.view.View
import android.widget.ImageView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R

class CarScoreImgJustShowAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_score_just_show_img) {

    override fun convert(holder: BaseViewHolder, item: String) {
        bindImage(holder, item)
    }

    protected fun bindImage(holder: BaseViewHolder, item: String) {
        val iv = holder.getView<ImageView>(R.id.iv)
        // The listener is replaced on every bind. It reads adapterPosition at tap time, so the
        // preview opens at the item's current position within data; for example, the third image
        // opens at index 2.
        iv.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                ImagePreview.getInstance().setContext(context)
                        .setIndex(holder.adapterPosition)
                        .setImageList(data)
                        .start()
            }
        })
        GlideUtils.load(context, iv, item)
    }
}
