/*
 * Binds refuelling-site rows with a cover image, name, address and a distance label. The distance
 * is measured from the location stored through setCurrentLocation. That method also redraws every
 * row, so calling it again with new coordinates refreshes all distances.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.RefuelResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.utils.MyMathUtils
import com.zalvilix.petrohpl.R
import java.text.DecimalFormat

class RefuelAdapter: BaseQuickAdapter<RefuelResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_refuel) {

    /**
     * 0.0 stands for no location yet; while either coordinate is 0.0 the distance label stays
     * blank.
     */
    private var currentLat: Double = 0.0
    private var currentLng: Double = 0.0

    override fun convert(holder: BaseViewHolder, item: RefuelResponseModel.ResultBean.ListBean) {
        fillRefuel(holder, item)
    }

    protected fun fillRefuel(holder: BaseViewHolder, item: RefuelResponseModel.ResultBean.ListBean) {
        val ivLogo = holder.getView<ImageView>(R.id.ivImg)
        GlideUtils.load(context, ivLogo, item.coverImage)

        holder.setText(R.id.tvName, item.siteName ?: "")
        holder.setText(R.id.tvAddress, item.siteAddress ?: "")

        // Missing coordinates become 0.0 here, but the check below still requires the raw strings
        // to be non-empty. Such sites therefore get a blank label rather than a distance to 0,0.
        val latitude: Double = if (item.latitude.isNullOrEmpty()) 0.0 else item.latitude.toDouble()
        val longitude: Double = if (item.longitude.isNullOrEmpty()) 0.0 else item.longitude.toDouble()
        if (!MyMathUtils.isEquals(currentLat, 0.0) && !MyMathUtils.isEquals(currentLng, 0.0)
            && !item.latitude.isNullOrEmpty() && !item.longitude.isNullOrEmpty()) {
            // The Baidu distance is in metres, so dividing by 1000 gives kilometres; for example
            // 2500 m becomes 2.5, which the pattern prints as "2.50".
            val distance = DistanceUtil.getDistance(LatLng(currentLat, currentLng), LatLng(latitude, longitude)) / 1000

            holder.setText(R.id.tvDistance, "\u8DDD\u60A8${DecimalFormat("#####0.00").format(distance)}km")
        } else {
            holder.setText(R.id.tvDistance, "")
        }
    }

    // 拿到当前经纬度
    fun setCurrentLocation(lat: Double, lng: Double) {
        this.currentLat = lat
        this.currentLng = lng

        notifyDataSetChanged()
    }
}
