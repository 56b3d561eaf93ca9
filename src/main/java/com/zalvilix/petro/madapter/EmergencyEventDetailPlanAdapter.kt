/*
 * Shows each emergency plan team with its members in a nested list. convertPlan sets the team
 * name, configures the inner RecyclerView and attaches a new EmergencyEventDetailPlanMemberAdapter
 * on every bind. Tapping a member's phone opens a CallPhoneDialog tied to the activity passed into
 * the constructor.
 */
package com.zalvilix.petro.madapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.PlanDetailResponseModel
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import java.util.ArrayList

class EmergencyEventDetailPlanAdapter(val activity: Activity) : BaseQuickAdapter<PlanDetailResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_emergency_event_detail_plan) {

    override fun convert(holder: BaseViewHolder, item: PlanDetailResponseModel.ResultBean.ListBean) {
        convertPlan(holder, item)
    }

    protected fun convertPlan(holder: BaseViewHolder, item: PlanDetailResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvPlanName, item.teamName)
        val rvPlanMember = holder.getView<RecyclerView>(R.id.rvPlanMember)
        rvPlanMember.apply {
            // Nested scrolling is turned off so that scrolling is handled by the enclosing list
            // rather than by this inner one.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@EmergencyEventDetailPlanAdapter.context)
        }
        val adapter = EmergencyEventDetailPlanMemberAdapter()
        adapter.addChildClickViewIds(R.id.tvMemberMobile)
        adapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {

            override fun onItemChildNoDoubleClick(baseAdapter: BaseQuickAdapter<*, *>, childView: View, position: Int) {
                val callPhoneDialog = CallPhoneDialog(context)
                callPhoneDialog.setActivity(activity)
                // The dialog receives the member's phone field itself, not the text that the
                // member row formats through getPwdPhone.
                callPhoneDialog.setPhone(adapter.getItem(position).phone)
                callPhoneDialog.create()
                callPhoneDialog.show()
            }
        })
        rvPlanMember.adapter = adapter
        val list = item.list
        // A null or empty member list is replaced by an empty ArrayList, which leaves the inner
        // list with no rows.
        if (list.isNullOrEmpty()) {
            adapter.setList(ArrayList())
        } else {
            adapter.setList(list)
        }
    }

}
