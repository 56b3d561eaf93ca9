/*
 * Declares the screen contract that the message list presenter pushes its results to.
 */
package com.zalvilix.petro.fragmsg

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.QueryMessageMcResponseModel

interface MessageListView : BaseView {
    fun showMessages(messages: List<QueryMessageMcResponseModel.ResultBean?>)
}
