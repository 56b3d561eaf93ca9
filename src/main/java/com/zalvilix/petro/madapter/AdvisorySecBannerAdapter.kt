/*
 * Feeds advertisement images into a banner carousel. onCreateHolder builds a bare full-size
 * ImageView for each page, and onBindView loads the advertisement image into it and passes clicks
 * on to the optional listener with the page position and link address.
 */
package com.zalvilix.petro.madapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvilix.petro.repmodels.AdvisoryDataResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R
import com.youth.banner.adapter.BannerAdapter

/**
 * 资讯广告轮播
 */
class AdvisorySecBannerAdapter(mDatas: List<AdvisoryDataResponseModel.ResultBean.AdvertisementListBean>, private val context: Context) :
    BannerAdapter<AdvisoryDataResponseModel.ResultBean.AdvertisementListBean, AdvisorySecBannerAdapter.BannerViewHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // parent must be non-null here; the page view is built in code, so no layout file is
        // inflated.
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        //通过自定义 holder 来完成自己的逻辑
        return BannerViewHolder(imageView)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: AdvisoryDataResponseModel.ResultBean.AdvertisementListBean,
        position: Int,
        size: Int
    ) {

        GlideUtils.load(context, holder?.imageView, data.imgUrl, R.drawable.ic_partybuilding_banner_placeholder)

        holder?.imageView?.setOnClickListener {
            // The listener is read when the click happens, so it can be set after binding; with a
            // null listener the click does nothing, and a null link is sent as an empty string.
            listener?.onAdvertisementClick(position, data.linkAddress ?: "")
        }

    }

    class BannerViewHolder(mImageView: ImageView) : RecyclerView.ViewHolder(mImageView) {
        var imageView: ImageView = mImageView
    }

    interface AdvertisementClickListener {
        fun onAdvertisementClick(position: Int, address: String)
    }

    var listener: AdvertisementClickListener? = null

}
