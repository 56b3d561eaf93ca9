/*
 * Shows project list entries as item_major_project rows, writing each item's type name and name
 * through convert and bindProject.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.ProjectListResponseModel
import com.zalvilix.petrohpl.R

class MajorProjectAdapter :
    BaseQuickAdapter<ProjectListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_major_project) {


    override fun convert(holder: BaseViewHolder, item: ProjectListResponseModel.ResultBean.ListBean) {
        bindProject(holder, item)
    }

    protected fun bindProject(holder: BaseViewHolder, item: ProjectListResponseModel.ResultBean.ListBean) {
        // Null fields become empty text, so a reused row never keeps the previous project's
        // labels.
        holder.setText(R.id.tvProjectType, item.typeName ?: "")
        holder.setText(R.id.tvProjectName, item.name ?: "")
    }
}
