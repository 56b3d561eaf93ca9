package com.zalvilix.petro.bean

import cn.jpush.im.android.api.model.Message
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of a chat: itemType 0 time stamp (content holds the time in ms as text), 1 own text,
 * 2 other side's text, 3 sent voice, 4 received voice. Kotlin, because the chat screen assigns
 * itemType, which MultiItemEntity declares as a Kotlin property.
 */
class ChatBean(override var itemType: Int = 0) : MultiItemEntity {
    /**
     * 文字内容；时间行为毫秒时间戳字符串
     */
    var content: String = ""

    /**
     * 发送者昵称
     */
    var name: String? = null

    /**
     * 消息时间（毫秒）
     */
    var time: Long = 0

    /**
     * 对应的极光消息；首条时间行没有
     */
    var message: Message? = null
}
