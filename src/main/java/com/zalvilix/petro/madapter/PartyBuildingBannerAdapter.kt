/*
 * Supplies banner pages for the party-building screen. Each page is a full-size, center-cropped
 * ImageView created in code and loaded from the advertisement's imgUrl with a banner placeholder.
 * Binding attaches a click handler that reports the page position and link address to listener.
 * The library calls onCreateHolder and onBindView, which forward to createBannerViewHolder and
 * bindBanner.
 */
package com.zalvilix.petro.madapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvilix.petro.repmodels.PartyWorkResponseModel.ResultBean.AdvertisementListBean
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R
import com.youth.banner.adapter.BannerAdapter

class PartyBuildingBannerAdapter

/**
 * 党建工作 banner 适配器
 *
 * @param context 内容
 */(
    mDatas: List<AdvertisementListBean>,
    private val context: Context
) :
    BannerAdapter<AdvertisementListBean, PartyBuildingBannerAdapter.BannerViewHolder>(mDatas) {
    // While this is null, banner taps do nothing.
    var listener: OnBannerClickListener? = null
    override fun onBindView(
        holder: BannerViewHolder?,
        data: AdvertisementListBean,
        position: Int,
        size: Int
    ) {
        bindBanner(holder, data, position, size)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        return createBannerViewHolder(parent, viewType)
    }

    /**
     * 创建holder
     */
    fun createBannerViewHolder(group: ViewGroup?, viewType: Int): BannerViewHolder {
        // The parent must not be null; the !! throws NullPointerException otherwise.
        val imageView = ImageView(group!!.context)
        //宽高均为match_parent
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    /**
     * 创建Holder绑定
     */
    fun bindBanner(
        holder: BannerViewHolder?,
        data: AdvertisementListBean,
        position: Int,
        size: Int
    ) {
        // A null holder passes a null view to GlideUtils, and the click listener below is skipped
        // in that case.
        GlideUtils.load(
            context,
            holder?.imageView,
            data.imgUrl,
            R.drawable.ic_partybuilding_banner_placeholder
        )
        if (holder != null) {
            // The listener is set on every bind, so a reused view reports the position and data of
            // the page it now shows.
            holder.imageView.setOnClickListener { v -> onBannerClick(position, data) }
        }
    }

    /**
     * banner点击事件
     *
     * @param position 当前position
     * @param data     banner数据
     */
    private fun onBannerClick(position: Int, data: AdvertisementListBean) {
        if (listener != null) {
            // A null linkAddress is reported as an empty string.
            listener!!.onBannerClick(position, data.linkAddress ?: "")
        }
    }

    // The ImageView is both the stored field and the holder's item view.
    class BannerViewHolder(
        //ImageView (创建Holder会使用到)
        val imageView: ImageView
    ) :
        RecyclerView.ViewHolder(imageView)

    /**
     * Description：Banner item onClick
     */
    interface OnBannerClickListener {
        /**
         * banner item 点击事件
         *
         * @param position 当前position
         * @param link     链接地址
         */
        fun onBannerClick(position: Int, link: String)
    }
}
