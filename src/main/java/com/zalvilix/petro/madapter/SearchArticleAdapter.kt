/*
 * Binds search-result articles in one of three layouts chosen by imgStyle and tints the first
 * match of the current search keyword inside each title. Each layout branch shows its own
 * container and hides the other two, then fills in the title, formatted time and images for that
 * container. setKeyword stores the term and redraws all rows, which updates the highlight after a
 * new search. The adapter also takes LoadMoreModule, so the list can use BRVAH's load-more
 * support.
 */
package com.zalvilix.petro.madapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.SearchArticleResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class SearchArticleAdapter: BaseQuickAdapter<SearchArticleResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_party_building2), LoadMoreModule {

    /**
     * Search term to highlight; while it is empty, titles get no tinted span.
     */
    private var keyword: String = ""

    override fun convert(holder: BaseViewHolder, item: SearchArticleResponseModel.ResultBean.ListBean) {
        fillArticle(holder, item)
    }

    protected fun fillArticle(holder: BaseViewHolder, item: SearchArticleResponseModel.ResultBean.ListBean) {
        // imgStyle "0" means no image, "1" one image and "2" an image strip. Every branch sets all
        // three containers, because a recycled holder may have shown a different layout.
        when (item.imgStyle) {
            "0" -> { // 无图
                holder.setVisible(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setGone(R.id.clMultiImgs, true)

                val builder = SpannableString(item.title)
                // Only the first occurrence is tinted. For the title "oil price index" and keyword
                // "price", indexOf returns 4 and the span covers 4 to 9. A title without the
                // keyword gets no span.
                if (keyword.isNotEmpty() && item.title.indexOf(keyword) >= 0) {
                    builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked)), item.title.indexOf(keyword), item.title.indexOf(keyword) + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                holder.setText(R.id.tvTitleNoImg, builder)
                holder.setText(R.id.tvTimeNoImg, FormatUtils.getArticleFormatTime(item.createTime))
            }

            "1" -> { // 单图
                holder.setGone(R.id.clNoImg, true)
                holder.setVisible(R.id.clSingleImg, true)

                holder.setGone(R.id.clMultiImgs, true)

                val builder = SpannableString(item.title)
                // Same first-match tint as the no-image branch, written as nested checks.
                if (keyword.isNotEmpty()) {
                    if (item.title.indexOf(keyword) >= 0) {
                        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked)), item.title.indexOf(keyword), item.title.indexOf(keyword) + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                holder.setText(R.id.tvTitleSingleTitle, builder)

                val ivImg = holder.getView<ImageView>(R.id.ivSingleImg)
                // The single image url goes straight to the one ImageView, with the article
                // placeholder drawable passed along.
                GlideUtils.load(context, ivImg, item.imgUrl, R.drawable.ic_article_img_placeholder)
                holder.setText(R.id.tvTimeSingleImg, FormatUtils.getArticleFormatTime(item.createTime))
            }

            "2" -> { // 多图
                // imgUrl is a semicolon-separated list, so "a;b" gives two entries. A null value
                // becomes "".split(";"), which is one empty entry, so the one-image case below
                // handles it.
                val imgs = item.imgUrl?.split(";") ?: "".split(";")
                holder.setGone(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setVisible(R.id.clMultiImgs, true)

                val builder = SpannableString(item.title)
                if (keyword.isNotEmpty() && item.title.indexOf(keyword) >= 0) {
                    builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked)), item.title.indexOf(keyword), item.title.indexOf(keyword) + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                holder.setText(R.id.tvTitleMultiImg, builder)
                holder.setText(R.id.tvTimeMultiImg, FormatUtils.getArticleFormatTime(item.createTime))

                if (imgs.isNotEmpty()) {
                    // There are exactly three slots. With one url, slots 2 and 3 are loaded with
                    // an empty url; with two urls, only slot 3 is. With three or more, only the
                    // first three are used and the rest are ignored. Every slot is loaded on each
                    // bind, so none is left untouched from an earlier row.
                    when (imgs.size) {
                        1 -> {
                            val ivImg1 = holder.getView<ImageView>(R.id.ivImg1)
                            GlideUtils.load(context, ivImg1, imgs[0], R.drawable.ic_article_img_placeholder)
                            val ivImg2 = holder.getView<ImageView>(R.id.ivImg2)
                            GlideUtils.load(context, ivImg2, "", R.drawable.ic_article_img_placeholder)
                            val ivImg3 = holder.getView<ImageView>(R.id.ivImg3)
                            GlideUtils.load(context, ivImg3, "", R.drawable.ic_article_img_placeholder)
                        }

                        2 -> {
                            val ivImg1 = holder.getView<ImageView>(R.id.ivImg1)
                            GlideUtils.load(context, ivImg1, imgs[0], R.drawable.ic_article_img_placeholder)
                            val ivImg2 = holder.getView<ImageView>(R.id.ivImg2)
                            GlideUtils.load(context, ivImg2, imgs[1], R.drawable.ic_article_img_placeholder)
                            val ivImg3 = holder.getView<ImageView>(R.id.ivImg3)
                            GlideUtils.load(context, ivImg3, "", R.drawable.ic_article_img_placeholder)
                        }

                        else -> {
                            val ivImg1 = holder.getView<ImageView>(R.id.ivImg1)
                            GlideUtils.load(context, ivImg1, imgs[0], R.drawable.ic_article_img_placeholder)
                            val ivImg2 = holder.getView<ImageView>(R.id.ivImg2)
                            GlideUtils.load(context, ivImg2, imgs[1], R.drawable.ic_article_img_placeholder)
                            val ivImg3 = holder.getView<ImageView>(R.id.ivImg3)
                            GlideUtils.load(context, ivImg3, imgs[2], R.drawable.ic_article_img_placeholder)
                        }
                    }
                }
            }
        }
    }

    // 设置关键字
    fun setKeyword(keyword: String) {
        // An empty keyword is ignored, so this method can only replace the highlight term with
        // another non-empty one, never clear it.
        if (keyword.isEmpty()) return

        this.keyword = keyword

        // Redraws all rows so titles already on screen pick up the new highlight.
        notifyDataSetChanged()
    }
}
