/*
 * Draws a vertical route of bus stations. Each row works out from its adapter position whether it
 * is the first stop, the last stop or a stop in between, and switches the connecting lines, dot
 * icons and label views to match, so no state is kept for each item.
 */
package com.zalvilix.petro.madapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R

/**
 * 班车专车排班 站点列表 adapter
 */
class CarShiftStationAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_car_shift_station) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: String?) {
        val tvStationName: TextView = helper.getView(R.id.tvFirstStationName)
        val clStationInfo: ConstraintLayout = helper.getView(R.id.clStationInfo)
        val ivFirstPoint: ImageView = helper.getView(R.id.ivFirstPoint)
        val ivNormalPoint: ImageView = helper.getView(R.id.ivNormalPoint)
        val viewLineTop: View = helper.getView(R.id.viewLineTop)
        val viewLineBottom: View = helper.getView(R.id.viewLineBottom)
        // Every branch sets all six views because rows are recycled; leaving one out would keep a
        // visibility set for another position.
        when {
            // The first stop hides the line above its dot. With a single-item list this branch
            // wins, so the bottom line stays visible.
            helper.adapterPosition == 0 -> {
                viewLineTop.visibility = View.INVISIBLE
                tvStationName.visibility = View.VISIBLE
                ivFirstPoint.visibility = View.VISIBLE
                ivNormalPoint.visibility = View.GONE
                clStationInfo.visibility = View.GONE
                viewLineBottom.visibility = View.VISIBLE
                tvStationName.text = item
            }
            // The last stop hides the line below its dot and, like the first stop, shows its name
            // in the large label.
            helper.adapterPosition == data.size - 1 -> {
                viewLineTop.visibility = View.VISIBLE
                tvStationName.visibility = View.VISIBLE
                ivFirstPoint.visibility = View.VISIBLE
                ivNormalPoint.visibility = View.GONE
                clStationInfo.visibility = View.GONE
                viewLineBottom.visibility = View.INVISIBLE
                tvStationName.text = item
            }
            else -> {
                viewLineTop.visibility = View.VISIBLE
                tvStationName.visibility = View.INVISIBLE
                ivFirstPoint.visibility = View.GONE
                ivNormalPoint.visibility = View.VISIBLE
                clStationInfo.visibility = View.VISIBLE
                viewLineBottom.visibility = View.VISIBLE
                helper.setText(R.id.tvStationName, item)
                // The index is the raw adapter position, e.g. the row at position 2 shows 第2站,
                // with the first stop counting as zero.
                helper.setText(R.id.tvStationIndex, "第${helper.adapterPosition}站")
            }
        }
    }

}
