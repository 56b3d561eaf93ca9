/*
 * Lists project progress entries: each row shows its schedule text and builds a nested horizontal
 * list, whose images come from the item's picture field and go to a fresh MajorProjectImgAdapter.
 */
package com.zalvilix.petro.madapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.ProjectProcessResponseModel
import com.zalvilix.petrohpl.R

class MajorProjectProcessAdapter :
    BaseQuickAdapter<ProjectProcessResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_major_project_process) {


    override fun convert(holder: BaseViewHolder, item: ProjectProcessResponseModel.ResultBean.ListBean) {
        bindProcess(holder, item)
    }

    protected fun bindProcess(holder: BaseViewHolder, item: ProjectProcessResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvProjectProgress, item.schedule ?: "")
        val rv = holder.getView<RecyclerView>(R.id.rv)

        // A new layout manager and image adapter are made on every bind, so a reused row never
        // shows the previous item's images.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rv.layoutManager = layoutManager
        rv.isNestedScrollingEnabled = false

        val imgAdapter = MajorProjectImgAdapter()
        val list = ArrayList<String>()
        val path = item.picture ?: ""
        // Semicolons separate several paths, e.g. "a.jpg;b.jpg" becomes two images; a path without
        // one, or a missing picture, still yields a single entry.
        if (path.contains(";")) {
            list.addAll(path.split(";"))
        } else {
            list.add(path)
        }
        imgAdapter.setList(list)
        rv.adapter = imgAdapter
    }
}
