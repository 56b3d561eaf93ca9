/*
 * Renders each FavoriteListResponseModel list entry in the article row layout, which holds three
 * alternative containers: no image, one large image, and up to three small images.
 * BaseQuickAdapter calls convert for every row it binds. convert picks one container from
 * imgStyle, hides the other two, and fills in the title, the formatted time (via FormatUtils) and
 * the images (via GlideUtils). LoadMoreModule lets the owning screen append further pages to the
 * same adapter.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.FavoriteListResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class FavoriteArticleAdapter : BaseQuickAdapter<FavoriteListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_party_building2), LoadMoreModule {
    /**
     * Row views are recycled, so every branch sets the visibility of all three containers.
     * Skipping one would leave a container shown for an earlier item on screen.
     */
    override fun convert(holder: BaseViewHolder, item: FavoriteListResponseModel.ResultBean.ListBean) {
        // 0:无图;1:1张大图;2:1-3张小图
        when (item.imgStyle) {
            "1" -> {
                holder.setGone(R.id.clNoImg, true)
                holder.setVisible(R.id.clSingleImg, true)
                holder.setGone(R.id.clMultiImgs, true)

                holder.setText(R.id.tvTitleSingleTitle, item.title)
                val ivSingleImg = holder.getView<ImageView>(R.id.ivSingleImg)
                // The whole imgUrl string is passed here unsplit; only style "2" separates URLs.
                GlideUtils.load(context, ivSingleImg, item.imgUrl, R.drawable.ic_article_img_placeholder)

                holder.setText(R.id.tvTimeSingleImg, FormatUtils.getArticleFormatTime(item.createTime))
            }
            "2" -> {
                // A null imgUrl becomes "". split always returns at least one element, so ""
                // yields [""] and takes the size-1 branch with an empty first URL.
                val imageUrls = item.imgUrl?:""
                // Semicolons separate URLs. "a;b" gives two entries, and "a;b;c;d" gives four, of
                // which only the first three are shown. A trailing ";" adds an empty entry.
                val lists = imageUrls.split(";")
                holder.setGone(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setVisible(R.id.clMultiImgs, true)
                holder.setText(R.id.tvTitleMultiImg, item.title)
                holder.setText(R.id.tvTimeMultiImg, FormatUtils.getArticleFormatTime(item.createTime))
                if (lists.isNotEmpty()) {
                    when (lists.size) {
                        1 -> {
                            // Slots beyond the list still get an empty URL and the placeholder, so
                            // all three image views receive a load call on every bind.
                            GlideUtils.load(context, holder.getView<ImageView>(R.id.ivImg1), lists[0], R.drawable.ic_article_img_placeholder)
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
            else -> {
                // Any imgStyle other than "1" or "2", including "0" and null, lands here and shows
                // the text-only container.
                holder.setVisible(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setGone(R.id.clMultiImgs, true)

                holder.setText(R.id.tvTitleNoImg, item.title)
                holder.setText(R.id.tvTimeNoImg, FormatUtils.getArticleFormatTime(item.createTime))
            }
        }
    }
}
