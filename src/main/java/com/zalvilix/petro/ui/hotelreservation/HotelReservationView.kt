/*
 * Contract through which the presenter delivers hotel pages, echoing back the refresh flag.
 */
package com.zalvilix.petro.ui.hotelreservation

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.HotelListResponseModel

interface HotelReservationView : BaseView {

    fun showHotelList(list: List<HotelListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)

}
