package com.zalvilix.petro.madapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.QueryMessageMcResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petrohpl.R

class MsgAdapter :
    BaseQuickAdapter<QueryMessageMcResponseModel.ResultBean, BaseViewHolder>(R.layout.item_msg) {


    override fun convert(holder: BaseViewHolder, item: QueryMessageMcResponseModel.ResultBean) {
        bindMessage(holder, item)
    }

    protected fun bindMessage(holder: BaseViewHolder, item: QueryMessageMcResponseModel.ResultBean) {

        val ivHead = holder.getView<ImageView>(R.id.ivHead)
        // ivSysMsg is shown only for classification "0".
        holder.setVisible(R.id.ivSysMsg, item.messageClassification == "0")
        // Visibility follows the item's own pushTime, while the text below comes from the first
        // child's pushTime.
        holder.setVisible(R.id.tvTime, item.pushTime != 0L)
        ivHead.setImageDrawable(null)
        ivHead.background = null
        // Values other than "0" to "3" set no title or head image here.
        when (item.messageClassification) {
            "0" -> {
                holder.setText(R.id.tvTitle, "系统消息")
                // Class "0" sets a background drawable, not an image resource like the other
                // classes.
                ivHead.background = ContextCompat.getDrawable(context, R.drawable.shape_main_circle)
            }
            "1" -> {
                holder.setText(R.id.tvTitle, "来访申报")
                ivHead.setImageResource(R.drawable.ic_msg_lfsb)
            }
            "2" -> {
                holder.setText(R.id.tvTitle, "随手拍")
                ivHead.setImageResource(R.drawable.ic_msg_ssp)
            }
            "3" -> {
                holder.setText(R.id.tvTitle, "应急管理")
                ivHead.setImageResource(R.drawable.ic_msg_yjgl)
            }
        }

        val child = item.children
        // Content and time come from the first child only. With no children, the content shows a
        // placeholder and the time is blanked.
        if (!child.isNullOrEmpty()) {
            holder.setText(R.id.tvContent, child[0].pushContent)
            holder.setText(R.id.tvTime, FormatUtils.getMsgFormatTime(child[0].pushTime))
        } else {
            holder.setText(R.id.tvContent, "暂无消息")
            holder.setText(R.id.tvTime, "")
        }

        // The unread tag is shown only when read is "1".
        holder.setVisible(R.id.tvUnreadTag, item.read == "1")
    }
}
