/*
 * Binds hotel list entries: cover image, name and address, plus a horizontal nested RecyclerView
 * of label chips. That nested list is driven by a HotelTagAdapter rebuilt on every bind from the
 * hotelLabel string.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.HotelListResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class HotelReservationAdapter : BaseQuickAdapter<HotelListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_hotel_reservation) {
    override fun convert(holder: BaseViewHolder, item: HotelListResponseModel.ResultBean.ListBean) {
        val iv = holder.getView<ImageView>(R.id.iv)
        GlideUtils.load(context, iv, item.hotelCover)
        holder.setText(R.id.tvHotelName, item.hotelName?:"")
        holder.setText(R.id.tvAddress, item.hotelAddress?:"")

        val rvType = holder.getView<RecyclerView>(R.id.rvType)
        // A fresh layout manager and tag adapter are attached each time convert runs, so the
        // nested list never shares state with another row's tags.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvType.layoutManager = linearLayoutManager
        val adapter = HotelTagAdapter()
        rvType.adapter = adapter
        val labels = ArrayList<String>()

        // Full-width "；" and spaces both become ";" before splitting, so "WiFi；Pool Gym" yields
        // three tags, while consecutive separators yield empty tags.
        val tagString = (item.hotelLabel?:"").replace("；", ";").replace(" ", ";")
        // Splitting "" would give [""] and one blank tag; the check leaves labels empty instead,
        // which clears the nested list.
        if(tagString.isNotEmpty()) {
            labels.addAll(tagString.split(";"))
        }
        adapter.setList(labels)
    }
}
