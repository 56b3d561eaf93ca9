/*
 * Binds each bound-vehicle card in the user's car list and turns the last row into the add-car
 * entry. bindCarItem picks one of four looks in order. The last position shows only the add
 * button, a car with isBlack "0" gets grey styling, a car with status "1" gets red styling with
 * its entry-ban end date, and any other car shows as normal. Because holders are reused, each
 * branch sets the visibility, colours and images it needs instead of relying on earlier state.
 */
package com.zalvilix.petro.ui.car

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.MyBindCarListResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.ToastUtil
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout
import java.util.Calendar

class MyCarAdapter :
        BaseQuickAdapter<MyBindCarListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_my_car) {
    override fun convert(holder: BaseViewHolder, item: MyBindCarListResponseModel.ResultBean.ListBean) {
        bindCarItem(holder, item)
    }

    private fun bindCarItem(holder: BaseViewHolder, item: MyBindCarListResponseModel.ResultBean.ListBean) {
        val clBindCar = holder.getView<ConstraintLayout>(R.id.clBindCar)

        // The last position is treated as the add-car row whatever its item holds, so its car
        // fields are never bound.
        if (holder.adapterPosition == data.size - 1) {
            // 添加绑定车辆
            clBindCar.visibility = View.VISIBLE
            clBindCar.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // With no header or footer, three cars plus the add row make itemCount 4, so a
                    // fourth car is refused with the limit toast.
                    if (itemCount >= 4) {
                        ToastUtil.showToast("最多绑定3辆!")
                        return
                    }
                    // 绑定新车辆
                    context.startActivity(Intent(context, BindCarSearchActivity::class.java))
                }
            })
            // Returning here skips all car-field binding for the add-car row.
            return
        }

        // Hidden and cleared on every car row, so a recycled add-car holder keeps neither its
        // button nor its click handler.
        clBindCar.visibility = View.GONE
        clBindCar.setOnClickListener(null)

        val clHead = holder.getView<ConstraintLayout>(R.id.clHead)
        val tvState = holder.getView<TextView>(R.id.tvState)
        val slCarNumColor = holder.getView<ShadowLayout>(R.id.slCarNumColor)
        val tvCarType = holder.getView<TextView>(R.id.tvCarType)
        val tvTagCarScore = holder.getView<TextView>(R.id.tvTagCarScore)
        val tvCarScore = holder.getView<TextView>(R.id.tvCarScore)
        val tvCarScore2 = holder.getView<TextView>(R.id.tvTagCarScore2)

        // 车牌号
        holder.setText(R.id.tvCarNum, item.carNumber ?: "")
        // 车辆类型 1普通车辆 其他危化品车辆
        holder.setText(R.id.tvCarType, if (item.type == "1") "普通车辆" else "危化品车辆")
        // 车牌颜色 1:黄色 2:蓝色 3:绿色
        holder.setText(R.id.tvCarNumColor, when (item.licenseColor) {
            "1" -> "黄牌"
            "2" -> "蓝牌"
            "3" -> "绿牌"
            else -> "其他"
        })
        // 车辆分数
        holder.setText(R.id.tvCarScore, if (item.score.isNullOrEmpty()) "0" else item.score)

        // An isBlack value of "0" takes the grey branch. Every coloured view switches to the same
        // grey, the enable-time line is hidden and the type icon switches to its alternate
        // drawable.
        if (item.isBlack == "0") {
            // 车辆黑名单
            holder.setGone(R.id.tvEnableTime, true)
            clHead.setBackgroundColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            holder.setImageResource(R.id.ivCarTag, R.drawable.ic_car_logo_disable)
            tvState.text = "黑名单"
            tvState.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            slCarNumColor.setLayoutBackground(ContextCompat.getColor(context, R.color.login_title_unchecked))
            tvCarType.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            tvTagCarScore.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            tvCarScore.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            tvCarScore2.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            holder.setGone(R.id.tvEnableTime, true)
            holder.setImageResource(R.id.ivCarType, if ("1" == item.type) R.drawable.ic_car_normal_unnormal else R.drawable.ic_car_whp_unnormal)
            return
        }

        // The type text is reset to black here because the grey branch changes it and the holder
        // may come back recycled.
        tvCarType.setTextColor(ContextCompat.getColor(context, R.color.black))

        // 车牌颜色 1:黄色 2:蓝色 3:绿色
        val carNumColorRes = when (item.licenseColor) {
            "1" -> R.color.text_auth_type_government
            "3" -> R.color.car_num_green
            else -> R.color.login_title_checked
        }
        // Blue plates ("2") and unknown colours share the default fill. Only yellow ("1") and
        // green ("3") get their own colour.
        slCarNumColor.setLayoutBackground(ContextCompat.getColor(context, carNumColorRes))

        // 头部背景颜色
        clHead.setBackgroundColor(ContextCompat.getColor(context, R.color.login_title_checked))

        // logo标记
        holder.setImageResource(R.id.ivCarTag, R.drawable.ic_car_tag_enable)

        // 车辆类型 1普通车辆 其他危化品车辆
        holder.setImageResource(R.id.ivCarType, if (item.type == "1") R.drawable.ic_car_normal_normal else R.drawable.ic_car_whp_normal)

        // A status of "1" marks the car as barred from entry. The state, score label and score
        // turn red, and the enable-time line is shown.
        if (item.status == "1") {
            // 限制入园
            tvState.text = "禁止入园"
            tvState.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
            tvTagCarScore.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
            tvCarScore.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
            tvCarScore2.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
            holder.setVisible(R.id.tvEnableTime, true)
            // A limitEndTime of 0 is shown as permanent. Otherwise only the date part is shown,
            // zero-padded like 03-05, in the device's default time zone.
            if (item.limitEndTime == 0L) {
                holder.setText(R.id.tvEnableTime, "禁入时间至 永久")
            } else {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = item.limitEndTime
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val sb = StringBuilder()
                sb.append("禁入时间至 ")
                sb.append(year)
                sb.append("-")
                if (month < 10) sb.append("0")
                sb.append(month)
                sb.append("-")
                if (day < 10) sb.append("0")
                sb.append(day)
                holder.setText(R.id.tvEnableTime, sb.toString())
            }
            // Returning skips the normal styling below, which would otherwise reset the red
            // colours.
            return
        }

        // Normal cars restore every colour the other branches change and hide the enable-time
        // line.
        tvState.text = "正常"
        tvState.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
        tvTagCarScore.setTextColor(ContextCompat.getColor(context, R.color.black))
        tvCarScore.setTextColor(ContextCompat.getColor(context, R.color.black))
        tvCarScore2.setTextColor(ContextCompat.getColor(context, R.color.black))
        holder.setGone(R.id.tvEnableTime, true)
    }
}
