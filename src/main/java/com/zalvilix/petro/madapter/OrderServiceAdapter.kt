/*
 * Lists order-service shops with a cover image, name, opening hours, phone and distance. Tapping a
 * shop's guide view opens a map-app chooser for its coordinates. The Activity passed to the
 * constructor is kept for that chooser.
 */
package com.zalvilix.petro.madapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.OrderServiceResponseModel.ResultBean
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.script.Coordinate as GeoPoint
import com.quick.jsbridge.script.MapNavigator

/**
 * 下单服务列表Adapter
 */
class OrderServiceAdapter(activity: Activity) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_order_service) {
    val activity = activity
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be the order-service ResultBean.ListBean, or the cast throws
        // ClassCastException.
        val bean = item as ResultBean.ListBean
        renderItem(holder, bean)
    }

    protected fun renderItem(helper: BaseViewHolder, item: ResultBean.ListBean) {
        val ivImg = helper.getView<ImageView>(R.id.ivImg)
        // A null cover and null text fields are replaced by empty strings before binding.
        GlideUtils.load(context, ivImg, item.getCover() ?: "")

        helper.setText(R.id.tvName, item.getName() ?: "") //店名
        helper.setText(R.id.tvTime, item.getBusinessHour() ?: "") //营业时间
        helper.setText(R.id.tvPhone, item.getPhone() ?: "") //电话
        // Dividing by 1000 and labelling the result km treats the distance as metres.
        helper.setText(R.id.tvDistance, "距您" + (item.getDistance() / 1000) + "km") //距离

        //点击导航，根据item中所包含的经纬度进行导航。
        helper
            .getView<View>(R.id.viewGuide)
            .setOnClickListener(
                View.OnClickListener { view ->
                    openNavigation(
                        item,
                        this,
                        view
                    )
                })
    }

    /**
     * 打开Map对话框，并传入经纬度，进行导航。
     *
     * @param item     每个Item实体
     * @param adapter  适配器
     * @param view     导航按钮
     */
    private fun openNavigation(
        item: ResultBean.ListBean,
        adapter: OrderServiceAdapter,
        view: View
    ) {
        // 打开Map对话框
        val geo = GeoPoint(item.getLongitude(), item.getLatitude())
        // The coordinate is built with longitude first, then latitude, and the chooser is shown
        // from the adapter's stored Activity.
        MapNavigator.showMapChooser(adapter.activity, geo)
    }
}
