/*
 * Renders notice articles in one of three layouts, chosen by the item's image style string: text
 * only, one image, or a row of up to three images. Each branch shows its own container and hides
 * the other two, because holders are recycled between rows of different styles. It then fills in
 * the title, the formatted creation time and the images through GlideUtils. Implementing
 * LoadMoreModule turns on the list library's load-more support for this adapter.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.ArticleResponseModel.ResultBean
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

/**
 * 最新通知 最新公告 通知公告
 */
class NewNoticeAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_party_building2), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Every item must be an article ResultBean.ListBean; other types throw ClassCastException.
        val bean = item as ResultBean.ListBean
        renderItem(holder, bean)
    }

    protected fun renderItem(helper: BaseViewHolder, item: ResultBean.ListBean) {
        // Only the exact strings 0, 1 and 2 select a layout; any other value, null included, falls
        // to the empty else branch.
        when (item.getImgStyle()) { //0-无图 1-单图 2-多图
            "0"                         //无图
            -> {
                // Text-only rows use title and time views of their own, separate from those in the
                // image layouts.
                helper.setVisible(R.id.clNoImg, true)
                helper.setGone(R.id.clSingleImg, true)
                helper.setGone(R.id.clMultiImgs, true)

                helper.setText(R.id.tvTitleNoImg, item.getTitle())
                helper.setText(
                    R.id.tvTimeNoImg,
                    FormatUtils.getArticleFormatTime(item.getCreateTime())
                )
            }

            "1"                         //单图
            -> {
                // The other containers are hidden explicitly because a recycled holder may still
                // show the previous row's layout.
                helper.setGone(R.id.clNoImg, true)
                helper.setVisible(R.id.clSingleImg, true)
                helper.setGone(R.id.clMultiImgs, true)

                helper.setText(R.id.tvTitleSingleTitle, item.getTitle())

                val ivSingleImg = helper.getView<ImageView>(R.id.ivSingleImg)
                // The single-image style passes the whole URL string to GlideUtils without
                // splitting it.
                GlideUtils.load(
                    context,
                    ivSingleImg,
                    item.getImgUrl(),
                    R.drawable.ic_article_img_placeholder
                )

                helper.setText(
                    R.id.tvTimeSingleImg,
                    FormatUtils.getArticleFormatTime(item.getCreateTime())
                )
            }

            "2"                         //多图
            -> {
                // A null URL becomes empty, which split turns into one empty entry, so the
                // one-image case runs with empty URLs.
                val imgUrl: String = item.getImgUrl() ?: ""
                // URLs are separated by semicolons; for example a;b;c gives three entries, and
                // a;b; also gives three, the last one empty.
                val imgArray = imgUrl.split(";")

                helper.setGone(R.id.clNoImg, true)
                helper.setGone(R.id.clSingleImg, true)
                helper.setVisible(R.id.clMultiImgs, true)

                helper.setText(R.id.tvTitleMultiImg, item.getTitle())
                helper.setText(
                    R.id.tvTimeMultiImg,
                    FormatUtils.getArticleFormatTime(item.getCreateTime())
                )

                if (imgArray.isNotEmpty()) {
                    // Three or more entries fill all three image views from the first three
                    // entries.
                    when (imgArray.size) {
                        1                   //1张图片
                        -> {
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg1),
                                imgArray[0],
                                R.drawable.ic_article_img_placeholder
                            )
                            // Unused slots are still loaded, with an empty URL and the
                            // placeholder, so all three views are set on every bind.
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg2),
                                "",
                                R.drawable.ic_article_img_placeholder
                            )
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg3),
                                "",
                                R.drawable.ic_article_img_placeholder
                            )
                        }

                        // Two entries fill the first two views, and the third view gets an empty
                        // URL.
                        2                   //2张图片
                        -> {
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg1),
                                imgArray[0],
                                R.drawable.ic_article_img_placeholder
                            )
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg2),
                                imgArray[1],
                                R.drawable.ic_article_img_placeholder
                            )
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg3),
                                "",
                                R.drawable.ic_article_img_placeholder
                            )
                        }

                        else                //3张图片
                        -> {
                            // Size is at least three here, so indexes 0 to 2 are in range.
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg1),
                                imgArray[0],
                                R.drawable.ic_article_img_placeholder
                            )
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg2),
                                imgArray[1],
                                R.drawable.ic_article_img_placeholder
                            )
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg3),
                                imgArray[2],
                                R.drawable.ic_article_img_placeholder
                            )
                        }
                    }
                }
            }

            else -> {
                //do nothing
            }
        }


    }
}
