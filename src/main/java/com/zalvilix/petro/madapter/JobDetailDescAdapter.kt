/*
 * Lists job description lines, each string going into tvDesc. A 1-based index such as "1、" for
 * position 0 is written to tvIndex, which this bind always hides.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R

class JobDetailDescAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_job_detail_desc) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setGone(R.id.tvIndex, true)
        holder.setText(R.id.tvIndex, "${holder.adapterPosition + 1}、")
        holder.setText(R.id.tvDesc, item)
    }
}
