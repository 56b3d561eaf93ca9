/*
 * Binds message rows with an underlined fixed link label, a title, content, formatted push time
 * and a head image picked by messageClassification. When pushTitle is missing, the title falls
 * back to a fixed text for each classification. The head image is cleared before it is set,
 * because holders are reused.
 */
package com.zalvilix.petro.madapter

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.MessageByClassifyResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petrohpl.R

class SysMsgAdapter: BaseQuickAdapter<MessageByClassifyResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_sys_msg) {

    override fun convert(holder: BaseViewHolder, item: MessageByClassifyResponseModel.ResultBean.ListBean) {
        fillSysMsg(holder, item)
    }

    protected fun fillSysMsg(holder: BaseViewHolder, item: MessageByClassifyResponseModel.ResultBean.ListBean) {
        val builder = SpannableString("\u67E5\u770B\u8BE6\u60C5")
        // The fixed label is four characters long, so the span from 0 to 4 underlines all of it.
        builder.setSpan(UnderlineSpan(), 0, 4, 0)
        holder.setText(R.id.tvCheckDetail, builder)

        // Classifications "0" to "3" each map to their own title, and any other value gets the
        // same title as "0".
        if (item.pushTitle.isNullOrEmpty()) {
            val title: String
            when(item.messageClassification) {
                "0" -> title = "系统消息"
                "1" -> title = "来访申报"
                "2" -> title = "随手拍"
                "3" -> title = "应急管理"
                else -> title = "系统消息"
            }
            holder.setText(R.id.tvMsgTitle, title)
        } else {
            holder.setText(R.id.tvMsgTitle, item.pushTitle)
        }

        holder.setText(R.id.tvMsgContent, item.pushContent)
        holder.setText(R.id.tvMsgTime, FormatUtils.getMsgFormatTime(item.pushTime))

        val ivMsgHead = holder.getView<ImageView>(R.id.ivMsgHead)
        // ivSysMsg shows only for classification "0". Otherwise BRVAH's setVisible makes it
        // INVISIBLE, so it still takes up space.
        holder.setVisible(R.id.ivSysMsg, item.messageClassification == "0")
        // Both the drawable and the background are cleared first, so a recycled view shows nothing
        // from an earlier message and an unknown classification leaves the head blank.
        // Classification "0" uses a background shape, while "1" to "3" set an image resource.
        ivMsgHead.setImageDrawable(null)
        ivMsgHead.background = null
        when(item.messageClassification) {
            "0" -> ivMsgHead.background = ContextCompat.getDrawable(context, R.drawable.shape_btn_quit_login)
            "1" -> ivMsgHead.setImageResource(R.drawable.ic_msg_lfsb)
            "2" -> ivMsgHead.setImageResource(R.drawable.ic_msg_ssp)
            "3" -> ivMsgHead.setImageResource(R.drawable.ic_msg_yjgl)
        }
    }
}
