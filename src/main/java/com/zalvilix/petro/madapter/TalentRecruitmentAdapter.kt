/*
 * Binds company recruitment cards with a logo, company name, size line, position count and a
 * horizontal row of tags. Each bind builds a new horizontal LinearLayoutManager and a new
 * TalentRecruitmentTagAdapter for the nested RecyclerView. As a result, a recycled card never
 * keeps a previous company's tag adapter.
 */
package com.zalvilix.petro.madapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.TalentRecruitmentResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.widget.XCRoundImageView
import com.zalvilix.petrohpl.R

class TalentRecruitmentAdapter: BaseQuickAdapter<TalentRecruitmentResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_talent_recruitment) {

    override fun convert(
        holder: BaseViewHolder,
        item: TalentRecruitmentResponseModel.ResultBean.ListBean
    ) {
        fillTalentRecruitment(holder, item)
    }

    protected fun fillTalentRecruitment(holder: BaseViewHolder, item: TalentRecruitmentResponseModel.ResultBean.ListBean) {
        val ivImg = holder.getView<XCRoundImageView>(R.id.ivImg)
        GlideUtils.load(context, ivImg, item.picture)

        holder.setText(R.id.tvCompanyName, item.companyName ?: "")
        holder.setText(R.id.tvGuimo, "\u89C4\u6A21\uFF1A${item.scale}\u4EBA")
        // A missing position count shows "0".
        holder.setText(R.id.tvZzzwNumber, item.number ?: "0")

        val recyclerView = holder.getView<RecyclerView>(R.id.rv)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        val adapter = TalentRecruitmentTagAdapter(true)
        val tags = ArrayList<String>()
        // label is a semicolon-separated list, so "A;B" gives two tags. A null or empty label
        // leaves the list empty, and the tag row shows nothing.
        if (!item.label.isNullOrEmpty()) {
            tags.addAll(item.label!!.split(";"))
        }
        recyclerView.adapter = adapter
        adapter.setList(tags)
    }
}
