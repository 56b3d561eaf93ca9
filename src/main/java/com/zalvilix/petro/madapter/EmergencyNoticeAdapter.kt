/*
 * Binds emergency notices into a row with three alternative layouts, chosen by how many
 * semicolon-separated paths the enclosure field holds. The path count is first reduced to a code
 * of 0, 1 or 2. The matching container is then shown, the other two are hidden, and its title,
 * formatted creation time and images are filled in.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.EmergencyNoticeListResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class EmergencyNoticeAdapter : BaseQuickAdapter<EmergencyNoticeListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_party_building2) {

    /**
     * Placeholder drawable passed to every GlideUtils.load call in this adapter.
     */
    private val placeHolder = R.drawable.ic_article_img_placeholder

    override fun convert(holder: BaseViewHolder, item: EmergencyNoticeListResponseModel.ResultBean.ListBean) {
        convertNotice(holder, item)
    }

    protected fun convertNotice(holder: BaseViewHolder, item: EmergencyNoticeListResponseModel.ResultBean.ListBean) {
        //显示第1种，显示第2种，显示第3种
        var num = 0
        // A null or empty enclosure gives code 0, one path gives 1, and two or more give 2. For
        // example, "a.jpg;b.jpg" splits into two parts and selects the multi-image layout, and
        // "a.jpg;" also splits into two parts, the second one empty.
        if (item.enclosure.isNullOrEmpty()) {
            num = 0
        } else {
            val split = item.enclosure.split(";")
            when (split.size) {
                1 -> num = 1
                else -> if (split.size > 1) {
                    num = 2
                }
            }
        }
        when (num) {
            0 -> {//显示第1种
                // Each branch sets all three containers, because a recycled holder may still show
                // the layout of a row bound earlier.
                holder.setVisible(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setGone(R.id.clMultiImgs, true)
                holder.setText(R.id.tvTitleNoImg, item.noticeName)
                holder.setText(R.id.tvTimeNoImg, FormatUtils.getArticleFormatTime(item.createTime))
            }
            1 -> {//显示第2种
                holder.setGone(R.id.clNoImg, true)
                holder.setVisible(R.id.clSingleImg, true)
                holder.setGone(R.id.clMultiImgs, true)
                holder.setText(R.id.tvTitleSingleTitle, item.noticeName)
                val ivSingleImg = holder.getView<ImageView>(R.id.ivSingleImg)
                // With exactly one part, the whole enclosure string equals that part, so it is
                // loaded directly.
                GlideUtils.load(context, ivSingleImg, item.enclosure, placeHolder)
                holder.setText(R.id.tvTimeSingleImg, FormatUtils.getArticleFormatTime(item.createTime))
            }
            2 -> {//显示第3种
                // The enclosure is split again because the earlier split exists only inside the
                // counting branch.
                val split = (item.enclosure ?: "").split(";")
                holder.setGone(R.id.clNoImg, true)
                holder.setGone(R.id.clSingleImg, true)
                holder.setVisible(R.id.clMultiImgs, true)
                holder.setText(R.id.tvTitleMultiImg, item.noticeName)
                holder.setText(R.id.tvTimeMultiImg, FormatUtils.getArticleFormatTime(item.createTime))
                if (split.isNotEmpty()) {
                    // Only sizes 2 and above reach this point; size 1 is handled by the single-image
                    // layout.
                    when (split.size) {
                        1 -> {
                            val ivImg1 = holder.getView<ImageView>(R.id.ivImg1)
                            GlideUtils.load(context, ivImg1, split[0], placeHolder)
                            val ivImg2 = holder.getView<ImageView>(R.id.ivImg2)
                            GlideUtils.load(context, ivImg2, "", placeHolder)
                            val ivImg3 = holder.getView<ImageView>(R.id.ivImg3)
                            GlideUtils.load(context, ivImg3, "", placeHolder)
                        }
                        // An unused slot still gets a load call with an empty path, so all three
                        // image views are set on every bind.
                        2 -> {
                            val ivImg1 = holder.getView<ImageView>(R.id.ivImg1)
                            GlideUtils.load(context, ivImg1, split[0], placeHolder)
                            val ivImg2 = holder.getView<ImageView>(R.id.ivImg2)
                            GlideUtils.load(context, ivImg2, split[1], placeHolder)
                            val ivImg3 = holder.getView<ImageView>(R.id.ivImg3)
                            GlideUtils.load(context, ivImg3, "", placeHolder)
                        }
                        else -> {
                            // Only the first three paths are shown; with "a;b;c;d" the fourth path
                            // is ignored.
                            val ivImg1 = holder.getView<ImageView>(R.id.ivImg1)
                            GlideUtils.load(context, ivImg1, split[0], placeHolder)
                            val ivImg2 = holder.getView<ImageView>(R.id.ivImg2)
                            GlideUtils.load(context, ivImg2, split[1], placeHolder)
                            val ivImg3 = holder.getView<ImageView>(R.id.ivImg3)
                            GlideUtils.load(context, ivImg3, split[2], placeHolder)
                        }
                    }
                }

            }
        }
    }

}
