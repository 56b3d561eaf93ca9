/*
 * Shows chat conversations, one item_my_chat row each: the peer's nickname, the last message's
 * formatted time, an unread badge, a one-character initial and a preview of the latest message.
 */
package com.zalvilix.petro.madapter

import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.UserInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petrohpl.R

class MyChatAdapter :
    BaseQuickAdapter<Conversation, BaseViewHolder>(R.layout.item_my_chat) {


    override fun convert(holder: BaseViewHolder, item: Conversation) {
        bindChat(holder, item)
    }

    protected fun bindChat(holder: BaseViewHolder, item: Conversation) {
        LogUtils.d("测试",item.toJsonString())
        val userInfo = item.targetInfo as UserInfo
        // The nickname feeds both the title and the initial below; a null nickname gives empty
        // text.
        val name = userInfo.nickname ?: ""
        holder.setText(R.id.tvTitle, name)
        holder.setText(R.id.tvTime, FormatUtils.getMsgFormatTime(item.lastMsgDate))

        // The badge appears only for a positive count, e.g. 3 shows "3"; with none it is made gone
        // rather than left empty.
        if (item.unReadMsgCnt > 0) {
            holder.setVisible(R.id.tvUncheckedNum, true)
            holder.setText(R.id.tvUncheckedNum, "${item.unReadMsgCnt}")
        } else {
            holder.setGone(R.id.tvUncheckedNum, true)
        }

        // Shows the nickname's last character as a text avatar, e.g. "Alex" shows "x"; the empty
        // check keeps last() from throwing.
        holder.setText(R.id.tvName, if (name.isEmpty()) "" else "${name.last()}")

        val latestMessage = item.latestMessage
        if (latestMessage != null) {
            // Voice messages carry no text, so a fixed voice label stands in; with no latest
            // message the preview is cleared.
            if (latestMessage.contentType == ContentType.voice) {
                holder.setText(R.id.tvContent, "[语音]")
            } else {
                holder.setText(R.id.tvContent, item.latestText)
            }
        } else {
            holder.setText(R.id.tvContent, "")
        }
    }
}
