/*
 * Binds HomeNewsResponseModel.ResultBean items into the same three-container article row used by
 * the other article adapters. convert reads imgStyle to choose the no-image, single-image or
 * multi-image container and hides the others. It fills the title and time via FormatUtils and the
 * images via GlideUtils. LoadMoreModule lets more pages be appended to the same list.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.HomeNewsResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

/**
 * 首页——'新闻中心'
 */
class HomeNewsAdapter : BaseQuickAdapter<HomeNewsResponseModel.ResultBean, BaseViewHolder>(R.layout.item_party_building2), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: HomeNewsResponseModel.ResultBean) {
        // Only "0", "1" and "2" are matched; any other value, null included, runs no branch and
        // sets nothing on the row.
        when (item.imgStyle) {
            "0" -> {
                holder.setVisible(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setGone(R.id.clMultiImgs, true)

                holder.setText(R.id.tvTitleNoImg, item.title)
                holder.setText(R.id.tvTimeNoImg, FormatUtils.getArticleFormatTime(item.createTime))
            }
            "1" -> {
                holder.setGone(R.id.clNoImg, true)
                holder.setVisible(R.id.clSingleImg, true)
                holder.setGone(R.id.clMultiImgs, true)

                holder.setText(R.id.tvTitleSingleTitle, item.title)
                val ivSingleImg = holder.getView<ImageView>(R.id.ivSingleImg)
                // The whole imgUrl string goes to the single image view, so a ";"-separated value
                // here is passed as one URL.
                GlideUtils.load(context, ivSingleImg, item.imgUrl, R.drawable.ic_article_img_placeholder)

                holder.setText(R.id.tvTimeSingleImg, FormatUtils.getArticleFormatTime(item.createTime))
            }
            "2" -> {
                // An absent imgUrl becomes "", which split turns into [""]. The list is therefore
                // never empty, and the size-1 branch then loads an empty URL into ivImg1.
                val imageUrls = (item.imgUrl?:"")
                val lists = imageUrls.split(";")
                holder.setGone(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setVisible(R.id.clMultiImgs, true)
                holder.setText(R.id.tvTitleMultiImg, item.title)
                holder.setText(R.id.tvTimeMultiImg, FormatUtils.getArticleFormatTime(item.createTime))
                if (lists.isNotEmpty()) {
                    // Sizes map to slots in order: one URL fills ivImg1, two fill ivImg1 and
                    // ivImg2, and three or more fill all three, dropping anything past the third.
                    when (lists.size) {
                        1 -> {
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg1), lists[0], R.drawable.ic_article_img_placeholder)
                            // Unfilled slots get an empty URL with the placeholder rather than no
                            // call, so each of the three views is given a load request on every
                            // bind.
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg2), "", R.drawable.ic_article_img_placeholder)
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg3), "", R.drawable.ic_article_img_placeholder)
                        }
                        2 -> {
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg1), lists[0], R.drawable.ic_article_img_placeholder)
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg2), lists[1], R.drawable.ic_article_img_placeholder)
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg3), "", R.drawable.ic_article_img_placeholder)
                        }
                        else -> {
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg1), lists[0], R.drawable.ic_article_img_placeholder)
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg2), lists[1], R.drawable.ic_article_img_placeholder)
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg3), lists[2], R.drawable.ic_article_img_placeholder)
                        }
                    }
                }
            }
        }
    }
}
