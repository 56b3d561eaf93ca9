/*
 * Lets the presenter hand a loaded list page and its isRefresh flag to the screen.
 */
package com.zalvilix.petro.ui.orderservice

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.OrderServiceResponseModel

interface OrderServiceView : BaseView {
    fun showOrderList(list: List<OrderServiceResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
