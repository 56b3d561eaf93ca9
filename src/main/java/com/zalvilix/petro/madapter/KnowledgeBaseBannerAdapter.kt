/*
 * Shows topic-page advertisements in a banner. The banner library calls onCreateHolder to build a
 * full-size, center-cropped ImageView for each page, then onBindView to load that ad's image and
 * attach its click handler. Clicks are reported through the listener field, which is read when the
 * click happens, so it can be set before or after the banner is shown. Each page's click reports
 * the position it was bound with and the ad's link.
 */
package com.zalvilix.petro.madapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zalvilix.petro.repmodels.KnowledgeBaseInfoResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R
import com.youth.banner.adapter.BannerAdapter

/**
 * @describe：专题Banner适配器，负责广告图加载和点击事件分发。
 */

class KnowledgeBaseBannerAdapter(
    mDatas: List<KnowledgeBaseInfoResponseModel.ResultBean.AdvertisementListBean>,
    private val context: Context
) :
    BannerAdapter<KnowledgeBaseInfoResponseModel.ResultBean.AdvertisementListBean, KnowledgeBaseBannerAdapter.BannerViewHolder>(
        mDatas
    ) {

    /**
     * Optional receiver for ad clicks. While it is null, taps on a page do nothing.
     */
    var listener: OnAdClickListener? = null

    override fun onBindView(
        holder: BannerViewHolder?, data: KnowledgeBaseInfoResponseModel.ResultBean.AdvertisementListBean, position: Int, size: Int
    ) {
        bindAdvertisement(holder, data, position, size)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): KnowledgeBaseBannerAdapter.BannerViewHolder {
        return createBannerHolder(parent, viewType)
    }

    /**
     * 创建 Banner 图项 ViewHolder，封装基础样式与容器初始化。
     */
    private fun createBannerHolder(parent: ViewGroup?, viewType: Int): KnowledgeBaseBannerAdapter.BannerViewHolder {
        // The parent is force-unwrapped, so the library must supply a non-null parent. The image
        // fills the page and is cropped to keep its aspect ratio.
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
        data: KnowledgeBaseInfoResponseModel.ResultBean.AdvertisementListBean,
        position: Int,
        size: Int
    ) {
        // Passes a null view through when the holder is null. The placeholder drawable is handed
        // to GlideUtils along with the image URL.
        GlideUtils.load(context, holder?.imageView, data.imgUrl, R.drawable.ic_partybuilding_banner_placeholder)

        holder?.imageView?.run {
            // A null linkAddress is reported as an empty string, so the callback's link is never
            // null.
            setOnClickListener {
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
