/*
 * Lists alarm records, showing the type name, the address, the formatted creation time and an icon
 * chosen from the alarm type id.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.AlarmRecordResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petrohpl.R

/**
 * 告警记录
 */
class AlarmRecordAdapter : BaseQuickAdapter<AlarmRecordResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_alarm_record) {

    override fun convert(helper: BaseViewHolder, item: AlarmRecordResponseModel.ResultBean.ListBean) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: AlarmRecordResponseModel.ResultBean.ListBean?) {
        helper.setText(R.id.tvType, item?.typeName)
        helper.setText(R.id.tvAddress, item?.alarmAddress)
        // createTime is passed on unchanged, null included, to FormatUtils.getDateFormat.
        helper.setText(R.id.tvTime, FormatUtils.getDateFormat(item?.createTime))
        // Ids "2", "3" and "4" each pick their own icon; any other id, null included, falls back
        // to the 110 icon, e.g. "1" or "" shows ic_record_type_110.
        val drawable = when(item?.alarmTypeId){
            "2"->R.drawable.ic_record_type_119
            "3"->R.drawable.ic_record_type_120
            "4"->R.drawable.ic_record_type_122
            else->R.drawable.ic_record_type_110
        }
        helper.setImageResource(R.id.ivType,drawable)
    }

}
