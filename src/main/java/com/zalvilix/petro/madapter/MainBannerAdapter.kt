/*
 * Shows home-page advertisements in a banner. The banner library calls onCreateHolder to create a
 * full-size, center-cropped ImageView per page, then onBindView to load the ad image with the home
 * placeholder and set a click handler. The handler reads the listener field at tap time and
 * reports the bound position and the ad link.
 */
package com.zalvilix.petro.madapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zalvilix.petro.repmodels.AdvertisementResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R
import com.youth.banner.adapter.BannerAdapter

/**
 * @describe：首页Banner适配器，负责广告图加载和点击事件分发。
 */

class MainBannerAdapter(mDatas: List<AdvertisementResponseModel.ResultBean.ListBean>, private val context: Context) :
    BannerAdapter<AdvertisementResponseModel.ResultBean.ListBean, MainBannerAdapter.BannerViewHolder>(mDatas) {

    /**
     * Read on every tap, so replacing or clearing it affects existing pages immediately.
     */
    var listener: OnAdClickListener? = null

    override fun onBindView(
        holder: BannerViewHolder?, data: AdvertisementResponseModel.ResultBean.ListBean, position: Int, size: Int
    ) {
        bindAdvertisement(holder, data, position, size)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): MainBannerAdapter.BannerViewHolder {
        return createBannerHolder(parent, viewType)
    }

    /**
     * 创建 Banner 图项 ViewHolder，封装基础样式与容器初始化。
     */
    private fun createBannerHolder(parent: ViewGroup?, viewType: Int): MainBannerAdapter.BannerViewHolder {
        // Requires a non-null parent, because its context is used to build the image view.
        val bannerImage = ImageView(parent!!.context)
        bannerImage.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        bannerImage.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(bannerImage)
    }

    /**
     * 绑定单张广告数据及点击事件，图片加载和监听回调集中处理。
     */
    private fun bindAdvertisement(
        holder: BannerViewHolder?,
        data: AdvertisementResponseModel.ResultBean.ListBean,
        position: Int,
        size: Int
    ) {
        // Loads imgUrl into the page using the home-banner placeholder drawable.
        GlideUtils.load(context, holder?.imageView, data.imgUrl, R.drawable.ic_main_banner_placeholder)

        holder?.imageView?.run {
            setOnClickListener {
                // The position is captured at bind time. A missing linkAddress is sent as an empty
                // string.
                listener?.onAdClick(position, data.linkAddress ?: "")
            }
        }
    }

    /**
     * 广告点击回调接口，回传位置与链接地址。
     */
    interface OnAdClickListener {
        fun onAdClick(position: Int, link: String)
    }

    /**
     * ViewHolder，持有 ImageView 引用便于复用与点击绑定。
     */
    class BannerViewHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view
    }
}
