/*
 * Binds emergency event entries, deriving the status text, badge background, colours and an
 * elapsed-time label from the event status string and its timestamps.
 */
package com.zalvilix.petro.madapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.EmergencyEventListResponseModel
import com.zalvilix.petro.utils.MyMathUtils
import com.zalvilix.petrohpl.R
import java.text.SimpleDateFormat
import java.util.Date

class EmergencyEventAdapter : BaseQuickAdapter<EmergencyEventListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_emergency_event) {

    override fun convert(holder: BaseViewHolder, item: EmergencyEventListResponseModel.ResultBean.ListBean) {
        convertEvent(holder, item)
    }

    protected fun convertEvent(holder: BaseViewHolder, item: EmergencyEventListResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvTitle, item.eventName ?: "")
        holder.setText(R.id.tvContent1, item.createByName ?: "")
        // eventTime is treated as epoch milliseconds and formatted with a new SimpleDateFormat in
        // the device's default time zone on each bind.
        holder.setText(R.id.tvContent3, SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(Date(item.eventTime)))
        // The text keys on status "0", while the background, colours and end time below key on
        // status "1".
        holder.setText(R.id.tvState, if (item.eventStatus == "0") "进行中" else "已结束")
        holder.setBackgroundResource(R.id.tvState, if (item.eventStatus == "1") R.drawable.shape_emergency_event_finished else R.drawable.shape_emergency_event_doing)
        holder.setTextColor(R.id.tvState, ContextCompat.getColor(context, if (item.eventStatus == "1") R.color.emergency_event_state_finished else R.color.login_title_checked))
        // A finished event is measured from eventTime to eventEndTime. Otherwise the end is the
        // clock at bind time, so an open event's duration changes only when the row is bound
        // again.
        holder.setText(R.id.tvContent4, MyMathUtils.getTimeBetween(item.eventTime, if (item.eventStatus == "1") item.eventEndTime else System.currentTimeMillis()))
        holder.setTextColor(R.id.tvContent4, ContextCompat.getColor(context, if (item.eventStatus == "1") R.color.login_title_unchecked else R.color.login_title_checked))
    }

}
