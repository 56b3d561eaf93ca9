/*
 * Renders party-building articles in one of three layouts, selected by the item's image style
 * string: text only, one image, or up to three images from a semicolon-separated URL list. Each
 * branch makes its container visible and hides the other two, because a recycled holder may still
 * carry the previous row's layout. It then sets the title, the formatted creation time and the
 * images through GlideUtils with the article placeholder. LoadMoreModule turns on the list
 * library's load-more support.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.PartyBuildingResponseModel.ResultBean
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

/**
 *党建工作
 */
class PartyBuildingAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_party_building2), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be the party-building ResultBean.ListBean; other types throw
        // ClassCastException.
        val bean = item as ResultBean.ListBean
        renderItem(holder, bean)
    }

    protected fun renderItem(helper: BaseViewHolder, item: ResultBean.ListBean) {
        // Only the exact strings 0, 1 and 2 pick a layout; any other value, null included, goes to
        // the empty else branch and leaves the views as they were.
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
                // A null URL becomes empty, and splitting an empty string yields one empty entry,
                // so that case reaches the one-image branch with empty URLs.
                val imgUrl: String = item.getImgUrl() ?: ""
                // For example a;b gives two entries, and a;b;c;d gives four, of which only the
                // first three are used.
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
                    when (imgArray.size) {
                        1                   //1张图片
                        -> {
                            GlideUtils.load(
                                context,
                                helper.getView<ImageView>(R.id.ivImg1),
                                imgArray[0],
                                R.drawable.ic_article_img_placeholder
                            )
                            // Unused slots still get a load with an empty URL, so all three image
                            // views are set on each bind.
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

                        2                   //2张图片
                        -> {
                            // With two entries, the first two views get them and the third view is
                            // given an empty URL.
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

                        else                //3张及以上图片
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
