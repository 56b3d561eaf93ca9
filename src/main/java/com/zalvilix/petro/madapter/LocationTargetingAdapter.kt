/*
 * Lists location search results. Each row shows the address and a title that is either "我的位置", the
 * plain name, or the name with the keyword tinted. A check icon marks the row that matches the
 * chosen target. Callers supply the current position, the target and the keyword through the
 * setters. Only setTargetLocation refreshes the list itself; the other setters take effect the
 * next time rows are bound.
 */
package com.zalvilix.petro.madapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.baidu.mapapi.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.ui.onekeyalarm.SearchBean
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.utils.MyMathUtils
import com.zalvilix.petrohpl.R

/**
 * @describe：位置定位列表适配器，按关键字高亮并标记当前/目标位置。
 */

class LocationTargetingAdapter : BaseQuickAdapter<SearchBean, BaseViewHolder>(
    R.layout
        .item_location_targeting
) {
    /**
     * Coordinates and titles used to recognise the user's own entry and the selected target. They
     * start empty and are replaced whole by the setters.
     */
    private var myLocation: LatLng? = null
    private var targetLocation: LatLng? = null
    private var myLocationTitle: String = ""
    private var targetName: String = ""

    /**
     * 绑定单条位置数据，包含文案高亮、当前位置和目标位置标记。
     */
    override fun convert(holder: BaseViewHolder, item: SearchBean) {
        holder.setText(R.id.tvAddressDesc, item.address ?: "")

        // A row counts as the user's own location only when myLocation and the item's coordinates
        // are both non-null, both axes are equal under MyMathUtils.isEquals, and the name also
        // equals myLocationTitle. Any other row goes through keyword highlighting.
        if (myLocation == null || item.latLng == null || !(MyMathUtils.isEquals(myLocation!!.longitude, item.latLng!!.longitude) && MyMathUtils.isEquals(myLocation!!.latitude, item.latLng!!.latitude))
            || item.name != myLocationTitle
        ) {
            if (keyword.isEmpty()) {
                holder.setText(R.id.tvAddress, item.name ?: "")
            } else {
                val ss = SpannableString(item.name ?: "")
                // Only the first match is tinted. For example, the keyword "路" in the name "中山路"
                // gives index 2, so characters 2 up to 3 are coloured. A null name yields -1 and
                // is shown as empty text.
                val index = item.name?.indexOf(keyword) ?: -1
                if (index >= 0) {
                    val foreSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked))
                    ss.setSpan(foreSpan, index, index + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.setText(R.id.tvAddress, ss)
                } else {
                    holder.setText(R.id.tvAddress, item.name ?: "")
                }
            }
        } else {
            holder.setText(R.id.tvAddress, "我的位置")
        }

        val ivCurrentLocation = holder.getView<ImageView>(R.id.ivCurrentLocation)
        if (targetLocation != null && item.latLng != null) {
            LogUtils.d("测试", item.name + " " + targetName)

            // The check icon needs both matching coordinates and an exact name match, so two
            // places at the same point with different names are told apart.
            if (MyMathUtils.isEquals(targetLocation!!.longitude, item.latLng!!.longitude) && MyMathUtils.isEquals(targetLocation!!.latitude, item.latLng!!.latitude)
                && item.name == targetName
            ) {
                ivCurrentLocation.visibility = View.VISIBLE
            } else {
                ivCurrentLocation.visibility = View.GONE
            }
        } else {
            ivCurrentLocation.visibility = View.GONE
        }
    }

    /**
     * 设置“我的位置”坐标及标题，用于判断是否显示“我的位置”。
     */
    fun setMyLocation(location: LatLng?, title: String?) {
        myLocation = location
        myLocationTitle = title ?: ""
    }

    /**
     * 设置“目标位置”坐标及名称，并刷新勾选标记。
     */
    fun setTargetLocation(location: LatLng?, title: String?) {
        targetLocation = location
        targetName = title ?: ""
        // Rebinds every row so the old target's check icon is hidden and the new one's is shown.
        notifyDataSetChanged()
    }

    private var keyword: String = ""

    /**
     * Does not refresh the list. The caller must trigger a rebind for the new highlight to appear.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }
}
