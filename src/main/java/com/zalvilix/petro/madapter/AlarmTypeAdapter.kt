/*
 * Shows a plain list of emergency alarm type labels, binding one string per row into tvAlarmType
 * and holding no other state.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R

/**
 * 紧急报警类型
 */
class AlarmTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_alarm_type) {

    override fun convert(helper: BaseViewHolder, item: String) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tvAlarmType, item)
    }

}
