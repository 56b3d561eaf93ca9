/*
 * Acts as the entry screen for emergency events, with four buttons that open the event list, call,
 * create-event and team screens. Every onResume asks TeamMemberCheckPresenter to check team
 * membership. The LoadingView callbacks showLoading and hideLoading switch the cl area and the
 * create-event button between visible and gone together.
 */
package com.zalvilix.petro.ui.emergencyevent

import android.content.Intent
import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R

class EmergencyEventActivity : BaseTitleActivity<BasePresenter<*>>() , LoadingView {

    override fun createPresenter(): BasePresenter<*> {
        return TeamMemberCheckPresenter(this)
    }

    private val clickListener = object :NoDoubleClickListener(){
        override fun onNoDoubleClick(v: View?) {
            when(v?.id) {
                R.id.btnCheckList -> {
                    startActivity(Intent(context,EEListActivity::class.java))
                }

                R.id.btnCallNow -> {
                    startActivity(Intent(context, CallNowActivity::class.java))
                }

                R.id.btnCreateEvent -> {
                    // No extras are attached, so EditEmergencyEventActivity opens in add mode.
                    startActivity(Intent(context, EditEmergencyEventActivity::class.java))
                }

                R.id.btnCheckGroup -> {
                    startActivity(Intent(context, EmergencyTeamActivity::class.java))
                }
            }
        }
    }

    override fun initView2() {
        findViewById<Button>(R.id.btnCheckList).setOnClickListener(clickListener)
        findViewById<Button>(R.id.btnCallNow).setOnClickListener(clickListener)
        findViewById<Button>(R.id.btnCreateEvent).setOnClickListener(clickListener)
        findViewById<Button>(R.id.btnCheckGroup).setOnClickListener(clickListener)
    }

    override fun onResume() {
        super.onResume()
        (presenter as TeamMemberCheckPresenter).checkTeamMember()
    }

    override fun initData() {

    }

    override fun getTitleText(): String {
        return "应急事件"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_emergency_event
    }

    /**
     * Both views become visible together.
     */
    override fun showLoading() {
        findViewById<ConstraintLayout>(R.id.cl).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnCreateEvent).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // GONE also frees their layout space, unlike INVISIBLE.
        findViewById<ConstraintLayout>(R.id.cl).visibility = View.GONE
        findViewById<Button>(R.id.btnCreateEvent).visibility = View.GONE
    }

}
