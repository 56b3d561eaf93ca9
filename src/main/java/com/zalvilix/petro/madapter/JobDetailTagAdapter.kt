/*
 * Turns benefit code strings into tag labels for job details. "0" through "3" each map to a fixed
 * label, and any other code gives an empty tag text.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R

class JobDetailTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_job_detail_tag) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val tagName = when(item) {
            "0" -> {
                "带薪休假"
            }
            "1" -> {
                "五险一金"
            }
            "2" -> {
                "生日福利"
            }
            "3" -> {
                "十三薪"
            }
            else -> ""
        }

        holder.setText(R.id.tvTagName, tagName)
    }
}
