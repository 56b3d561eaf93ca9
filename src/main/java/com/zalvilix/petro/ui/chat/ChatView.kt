/*
 * Receives one page of chat messages at a time from ChatPresenter.
 */
package com.zalvilix.petro.ui.chat

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.bean.ChatBean

/**
 * 功能：展示聊天
 */
interface ChatView : BaseView {
    fun showChatList(chatList:ArrayList<ChatBean>)
}
