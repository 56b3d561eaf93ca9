/*
 * Contract for EmergencyEventListPresenter: getEventName supplies the name filter, and showEvents
 * gets each page with its isRefresh flag.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.EmergencyEventListResponseModel

interface EventListView : BaseView {

    fun getEventName(): String

    fun showEvents(events: ArrayList<EmergencyEventListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)

}
