/*
 * Callback for each page of delivery records, flagged refresh or load-more.
 */
package com.zalvilix.petro.ui.mydeliver

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.MyDeliverResponseModel

interface MyDeliverView : BaseView{
    fun showList(list: List<MyDeliverResponseModel.ResultBean.ListBean>, refresh: Boolean)
}
