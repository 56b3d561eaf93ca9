/*
 * Declares the one callback through which the presenter delivers message groups to the screen.
 */
package com.zalvilix.petro.ui.msglist

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.QueryMessageMcResponseModel

interface MsgListView : BaseView {
    fun showMessages(result: List<QueryMessageMcResponseModel.ResultBean>)
}
