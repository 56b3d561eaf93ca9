/*
 * Fills a horizontal strip of project images from plain URL strings, one item_major_project_img
 * row each, loaded through GlideUtils.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class MajorProjectImgAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_major_project_img) {


    override fun convert(holder: BaseViewHolder, item: String) {
        bindImage(holder, item)
    }

    protected fun bindImage(holder: BaseViewHolder, item: String) {
        // Only the row at adapter position 0 shows viewFirst; the else branch hides it again
        // because holders are reused for later positions.
        if (holder.adapterPosition == 0) {
            holder.setVisible(R.id.viewFirst, true)
        } else {
        holder.setGone(R.id.viewFirst, true)
        }
        GlideUtils.load(context, holder.getView<ImageView>(R.id.iv), item)
    }
}
