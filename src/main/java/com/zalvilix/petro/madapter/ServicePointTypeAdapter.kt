/*
 * Shows service point types as round icons and marks the one whose dictLabel equals the selected
 * type. The marked icon gets a filled circle background plus a visible name and line.
 * setSelectedType stores the label and redraws every row, so among items with distinct labels only
 * one is marked at a time.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class ServicePointTypeAdapter: BaseQuickAdapter<DictDataResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_service_point_type) {

    /**
     * Holds a dictLabel, not a position; rows are matched by string equality.
     */
    private var selectedType: String = ""


    override fun convert(holder: BaseViewHolder, item: DictDataResponseModel.ResultBean.ListBean) {
        fillServicePointType(holder, item)
    }

    protected fun fillServicePointType(holder: BaseViewHolder, item: DictDataResponseModel.ResultBean.ListBean) {
        val ivImg = holder.getView<ImageView>(R.id.iv)
        GlideUtils.load(context, ivImg, item.iconClass)

        holder.setBackgroundResource(R.id.clImg,
            if (item.dictLabel == selectedType) {
                R.drawable.shape_main_circle
            } else {
                R.drawable.shape_main_stroke
            })

        // Unselected rows make the name and line GONE. The selected row sets them visible again
        // because holders are reused.
        if (item.dictLabel == selectedType) {
            holder.setText(R.id.tvName, item.dictLabel)
            holder.setVisible(R.id.tvName, true)
            holder.setVisible(R.id.viewLine, true)
        } else {
            holder.setGone(R.id.tvName, true)
            holder.setGone(R.id.viewLine, true)
        }
    }

    fun setSelectedType(type: String) {
        selectedType = type
        notifyDataSetChanged()
    }
}
