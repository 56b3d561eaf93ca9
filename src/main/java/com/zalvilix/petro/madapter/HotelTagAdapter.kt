/*
 * Supplies the nested tag chips for hotel rows, writing each label string unchanged into the
 * item's single text view.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R

class HotelTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hotel_tag) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv, item)
    }
}
