/*
 * Shows advertisement images in a banner carousel and reports taps through an optional listener.
 * onCreateHolder builds each page in code as a full-size ImageView, with no layout file.
 * onBindView loads the item's image URL with a placeholder and attaches a click handler. The
 * handler reads the listener only when a tap happens, so the listener can be set or replaced after
 * the adapter is created.
 */
package com.zalvilix.petro.madapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvilix.petro.repmodels.RecruitmentExterprisesInfoResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R
import com.youth.banner.adapter.BannerAdapter

/**
 * 人才招聘页 Banner 适配器
 *
 * @param mDatas 广告数据
 * @param context 上下文
 */
class TalentRecruitmentBannerAdapter(
    mDatas: List<RecruitmentExterprisesInfoResponseModel.ResultBean.AdvertisementListBean>,
    private val context: Context
) : BannerAdapter<RecruitmentExterprisesInfoResponseModel.ResultBean.AdvertisementListBean, TalentRecruitmentBannerAdapter.BannerViewHolder>(mDatas) {

    /**
     * 点击监听器
     */
    var onAdClickListener: OnAdClickListener? = null

    interface OnAdClickListener {
        /**
         * The second argument receives the tapped item's linkAddress, or an empty string when that
         * is null.
         */
        fun onAdClick(position: Int, businessId: String)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // The parent is asserted non-null, and the view is built with the parent's context rather
        // than the constructor's.
        val imageView = ImageView(parent!!.context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.layoutParams = params
        // CENTER_CROP fills the whole banner frame and crops whatever overflows, so images of any
        // aspect ratio leave no empty bands.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: RecruitmentExterprisesInfoResponseModel.ResultBean.AdvertisementListBean,
        position: Int,
        size: Int
    ) {
        // 加载广告图片
        GlideUtils.load(
            context, holder?.imageView, data.imgUrl,
            R.drawable.ic_partybuilding_banner_placeholder
        )

        // 点击事件
        holder?.imageView?.setOnClickListener {
            // With no listener set, a tap does nothing.
            if (onAdClickListener != null) {
                onAdClickListener!!.onAdClick(position, data.linkAddress ?: "")
            }
        }
    }

    /**
     * ViewHolder
     */
    class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
