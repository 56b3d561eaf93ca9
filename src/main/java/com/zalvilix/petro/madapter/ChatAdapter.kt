/*
 * Renders a chat conversation as a list of several row types: time separators, sent and received
 * text, and sent and received voice. Each ChatBean's itemType picks one of the five layouts
 * registered in init, and bindItem fills only the views that layout has. UpFetchModule adds the
 * list library's up-fetch support for loading earlier rows.
 */
package com.zalvilix.petro.madapter

import cn.jpush.im.android.api.content.VoiceContent
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.bean.ChatBean
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petrohpl.R

/**
 * 会话adapter
 */
class ChatAdapter : BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder>(null), UpFetchModule {
    /**
     * These type numbers must match the itemType values ChatBean reports and the cases in
     * bindItem, or a row is given the wrong layout.
     */
    init {
        addItemType(0, R.layout.item_chat_time)
        addItemType(1, R.layout.item_chat_mine)
        addItemType(2, R.layout.item_chat_other_side)
        addItemType(3, R.layout.item_chat_voice_send)
        addItemType(4, R.layout.item_chat_voice_receive)
    }

    companion object {}

    override fun convert(helper: BaseViewHolder, item: ChatBean) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: ChatBean) {
        when (item.itemType) {
            0 -> {
                //时间
                helper.setText(R.id.tvTime, FormatUtils.getMsgFormatTime(item.content.toLong()))
            }
            1, 2 -> {
                //我的消息 对方消息
                helper.setText(R.id.tvContent, item.content)
                val name = item.name
                if (name.isNullOrEmpty()) helper.setText(R.id.tvName, "")
                else helper.setText(R.id.tvName, name.last().toString())
            }
            3, 4 -> {
                //发送语音 接收语音
                val name = item.name
                if (name.isNullOrEmpty()) helper.setText(R.id.tvName, "")
                else helper.setText(R.id.tvName, name.last().toString())
                item.message?.let {
                    // For voice rows the message content is cast to VoiceContent, and the duration
                    // is shown with a trailing ", e.g. 5 becomes 5".
                    val voiceContent = it.content as VoiceContent
                    // the direction is read but does not change the display
                    it.direct
                    helper.setText(R.id.tvTime, voiceContent.duration.toString() + "\"")
                    if (item.itemType == 3) helper.setImageResource(R.id.ivVoice, R.drawable.send_3)
                    else helper.setImageResource(R.id.ivVoice, R.drawable.jmui_receive_3)
                }
            }
        }
    }

}
