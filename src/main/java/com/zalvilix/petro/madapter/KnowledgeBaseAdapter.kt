/*
 * Binds KnowledgeListResponseModel entries into the shared article row, choosing the no-image,
 * single-image or multi-image container from imgStyle. It fills in the title, the formatted
 * creation time and the images. Unlike the news and favorite adapters it does not mix in
 * LoadMoreModule, and it replaces a null title with "" before setting text.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.KnowledgeListResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

/**
 * '知识库'列表
 */
class KnowledgeBaseAdapter : BaseQuickAdapter<KnowledgeListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_party_building2) {

    override fun convert(holder: BaseViewHolder, item: KnowledgeListResponseModel.ResultBean.ListBean) {
        // 0:无图;1:1张大图;2:1-3张小图
        when (item.imgStyle) {
            "0" -> {
                // Each handled style sets all three containers because views are recycled;
                // otherwise a container shown for an earlier row would stay visible beside the new
                // one.
                holder.setVisible(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setGone(R.id.clMultiImgs, true)

                holder.setText(R.id.tvTitleNoImg, item.title?:"")
                holder.setText(R.id.tvTimeNoImg, FormatUtils.getArticleFormatTime(item.createTime))
            }
            "1" -> {
                holder.setGone(R.id.clNoImg, true)
                holder.setVisible(R.id.clSingleImg, true)
                holder.setGone(R.id.clMultiImgs, true)

                holder.setText(R.id.tvTitleSingleTitle, item.title?:"")
                val ivSingleImg = holder.getView<ImageView>(R.id.ivSingleImg)
                // imgUrl is passed whole here; only style "2" splits it on ";".
                GlideUtils.load(context, ivSingleImg, item.imgUrl, R.drawable.ic_article_img_placeholder)

                holder.setText(R.id.tvTimeSingleImg, FormatUtils.getArticleFormatTime(item.createTime))
            }
            "2" -> {
                val imageUrls = item.imgUrl?:""
                // split never returns an empty list, so a null or empty imgUrl becomes [""] and
                // takes the size-1 branch with "" for ivImg1. With "x;y;z;w" the else branch shows
                // x, y and z only.
                val lists = imageUrls.split(";")
                holder.setGone(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setVisible(R.id.clMultiImgs, true)

                holder.setText(R.id.tvTitleMultiImg, item.title?:"")
                holder.setText(R.id.tvTimeMultiImg, FormatUtils.getArticleFormatTime(item.createTime))
                if (lists.isNotEmpty()) {
                    when (lists.size) {
                        1 -> {
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg1), lists[0], R.drawable.ic_article_img_placeholder)
                            // Short lists still pass "" and the placeholder to the remaining
                            // slots, so no slot skips its load call on this bind.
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
