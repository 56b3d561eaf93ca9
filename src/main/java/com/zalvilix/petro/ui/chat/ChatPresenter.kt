/*
 * Splits a chat history into pages of up to 20 messages and sends them to ChatView one page at a
 * time: page 1 first, then the next page on each showNextPage call.
 */
package com.zalvilix.petro.ui.chat

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.ChatBean

/**
 * Description  : 展示聊天
 */
class ChatPresenter(baseView: ChatView) : BasePresenter<ChatView>(baseView) {
    private var draftMessage = ""
    private var chatList = arrayListOf<ChatBean>()
    private var pageCount: Int = 1
    private var currentPage: Int = 1
    private val pageMap = hashMapOf<Int, MutableList<ChatBean>>()

    /**
     * The caller's list is reversed in place twice, so it ends in its original order. A null or
     * empty list builds no pages and shows nothing.
     */
    fun showChatList(list: ArrayList<ChatBean>?) {
        list?.let {
            // pages are cut from the reversed list, then the original order is restored
            list.reverse()
            val listSize = list.size
            pageCount = 1
            pageMap.clear()
            val limit = 20
            var num = limit
            var pageIndex = 1
            for (index in 0..list.size - 1 step limit) {
                val temp = index + limit
                // Only the last page is shortened. For example, 45 messages start pages at indices
                // 0, 20 and 40, giving pages of 20, 20 and 5.
                if (temp > listSize) {
                    num = listSize - index
                }
                val subList = ArrayList<ChatBean>()
                subList.addAll(list.subList(index, index + num))
                pageMap[pageIndex] = subList
                pageIndex++
                pageCount++
            }
            list.reverse()
            currentPage = 1
            if (pageMap.containsKey(1)) {
                baseView.showChatList(pageMap[currentPage] as ArrayList<ChatBean>)
            }
        }
    }

    /**
     * currentPage keeps rising past the last page; once no page has that key, nothing is shown.
     */
    fun showNextPage() {
        currentPage++
        if (pageMap.containsKey(currentPage)) {
            baseView.showChatList(pageMap[currentPage] as ArrayList<ChatBean>)
        }
    }
}
