/*
 * Binds resource-point rows: a name cut to 10 characters, the manager, the phone, an image, an
 * underlined detail link, and the distance from the stored device location in kilometers.
 */
package com.zalvilix.petro.ui.emergencyresource

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.ImageView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.EmergencyResourcePointResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.utils.MyMathUtils
import com.zalvilix.petrohpl.R
import java.text.DecimalFormat

class EmergencyResourceAdapter : BaseQuickAdapter<EmergencyResourcePointResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_emergency_resource) {

    /**
     * 0.0 means no location is known yet. setCurrentLocation redraws all rows so their distances
     * appear.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    fun setCurrentLocation(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: EmergencyResourcePointResponseModel.ResultBean.ListBean) {
        convertItem(holder, item)
    }

    protected fun convertItem(
        holder: BaseViewHolder,
        item: EmergencyResourcePointResponseModel.ResultBean.ListBean
    ) {
        holder.run {
            val span1 = SpannableString("物资详情")
            val underlineSpan = UnderlineSpan()
            // The underline covers the whole link text.
            span1.setSpan(underlineSpan, 0, span1.length, 0)
            setText(R.id.tvSupplyDetail, span1)
            val name = item.resourcePoint ?: ""
            // A name longer than 10 characters is cut. For example, a 12-character name shows its
            // first 10 characters plus "...".
            if (name.length > 10) {
                setText(R.id.tvName, name.substring(0, 10) + "...")
            } else {
                setText(R.id.tvName, name)
            }
            setText(R.id.tvManager, item.manager ?: "")
            setText(R.id.tvPhone, item.managerPhone ?: "")

            val img = getView<ImageView>(R.id.iv)
            GlideUtils.load(context, img, item.pointImg)

            // If either coordinate equals 0.0, the distance is left blank and no distance is
            // computed.
            if (MyMathUtils.isEquals(latitude, 0.0) || MyMathUtils.isEquals(longitude, 0.0)) {
                setText(R.id.tvDistance, "")
            } else {
                // DistanceUtil returns meters, so dividing by 1000 gives km with two decimals. For
                // example, 1234.5 m gives 1.2345, shown as "(1.23km)".
                val distance =
                    DistanceUtil.getDistance(LatLng(latitude, longitude), LatLng(item.latitude, item.longitude))
                val decimalFormat = DecimalFormat("#####0.00")
                val result = decimalFormat.format(distance / 1000)
                setText(R.id.tvDistance, "($result" + "km)")
            }
        }
    }
}
