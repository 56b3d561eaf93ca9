/*
 * Binds each string to a tag label and picks one of two visual styles from the isGovernment flag,
 * which is fixed when the adapter is constructed.
 */
package com.zalvilix.petro.madapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R

/**
 * 人才招聘页 标签列表适配器
 *
 * @param isGovernment 是否为政府机构标签（true 政府颜色, false 白色字、半透明）
 */
class TalentRecruitmentTagAdapter @JvmOverloads constructor(
    private var isGovernment: Boolean = false
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_talent_recruitment_tag) {

    /**
     * Both branches set the background, the text colour and the alpha on every bind, so a recycled
     * row never keeps the other style's look.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvLabel, item)
        val tvLabel = holder.getView<TextView>(R.id.tvLabel)
        if (isGovernment) {
            holder.setBackgroundResource(R.id.tvLabel, R.drawable.shape_label_business)
            holder.setTextColor(R.id.tvLabel, ContextCompat.getColor(context, R.color.text_auth_type_government))
            tvLabel.alpha = 1.0f
        } else {
            holder.setBackgroundResource(R.id.tvLabel, R.drawable.shape_label_business_job_detail)
            holder.setTextColor(R.id.tvLabel, ContextCompat.getColor(context, R.color.white))
            // An alpha of 0.8 fades the whole label, background included, not only the white text.
            tvLabel.alpha = 0.8f
        }
    }
}
