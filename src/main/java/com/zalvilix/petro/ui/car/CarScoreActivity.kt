/*
 * Shows one car's score screen. It reads the car id from the launching intent and hands it to the
 * presenter. It then asks the presenter to load the car detail each time the screen resumes or is
 * pulled to refresh. Results come back through the CarDetailView callbacks, which fill in the
 * score, total, update time and one of three state styles. A menu list opens related screens from
 * the loaded detail, and a confirm dialog asks the presenter to unbind the car, after which the
 * screen closes.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_car_score.*

/**
 * 车辆记分
 */
class CarScoreActivity : BaseTitleActivity<CarDetailPresenter>(), CarDetailView {
    // Set in initView2 and used by initData, so initView2 must run first or the lateinit access
    // throws.
    private lateinit var menuAdapter: CarScoreMenuAdapter

    companion object {
        /**
         * Opens this screen for the given car id, which initView2 reads back under the same "id"
         * key.
         */
        fun start(oldActivity: Activity, id: String) {
            oldActivity.startActivity(Intent(oldActivity, CarScoreActivity::class.java).apply {
                putExtra("id", id)
            })
        }
    }

    override fun getLayoutId() = R.layout.activity_car_score

    override fun getTitleText() = "车辆记分"

    override fun createPresenter() = CarDetailPresenter(this)

    override fun initView2() {
        // A missing extra becomes an empty id rather than null, so the presenter's carId is never
        // null.
        presenter.carId = intent.getStringExtra("id") ?: ""

        rv.layoutManager = LinearLayoutManager(context)
        menuAdapter = CarScoreMenuAdapter()
        menuAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Dispatches on the label text, so these strings must exactly match the ones added
                // in initData; any other label does nothing. Each branch needs the loaded car
                // detail and ignores the tap while it is still null, for example before the first
                // load returns.
                when (menuAdapter.getItem(position)) {
                    "车辆信息" -> presenter.carDetail?.also {
                        CarInfoActivity.start(activity, it, false)
                    }
                    "违法违章" -> presenter.carDetail?.also {
                        CarIllegalListActivity.start(activity, it.carNumber)
                    }
                    "消分记录" -> presenter.carDetail?.also {
                        CarIllegalListActivity.startByCarInfoId(activity, it.id)
                    }
                    "申诉历史" -> presenter.carDetail?.also {
                        AppealHistoryListActivity.launch(activity, it.id)
                    }
                    "绑定记录" -> presenter.carDetail?.also {
                        BindRecordActivity.start(activity, it.id, it.carNumber)
                    }
                }
            }
        })
        rv.adapter = menuAdapter

        btnCancelBound.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // The presenter's unbindCar runs only on the positive button, and the negative
                // button just closes the dialog. A successful unbind comes back through
                // onUnbindSuccess.
                val dialog = AlertDialog.Builder(context)
                        .setTitle("解除绑定")
                        .setMessage("确定要解除绑定?")
                        .setNegativeButton("取消", DialogInterface.OnClickListener { _, _ -> })
                        .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                            presenter.unbindCar()
                        })
                        .create()
                dialog.show()
            }
        })

        smartRefreshLayout.setOnRefreshListener {
            presenter.loadCarDetail()
        }

        // Shown before the first load; the loading itself starts in onResume, not here.
        showLoading("正在加载...")
    }

    override fun initData() {
        val menuList = mutableListOf<String>()
        menuList.add("车辆信息")
        menuList.add("违法违章")
        menuList.add("消分记录")
        menuList.add("申诉历史")
        menuList.add("绑定记录")
        menuAdapter.setList(menuList)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the detail is loaded again after returning from any screen
        // opened from the menu.
        presenter.loadCarDetail()
    }

    // 黑名单状态
    override fun showBlacklistState() {
        // Each state method sets the same group of views, so switching state after a reload fully
        // replaces the previous look.
        viewTitle.background = ContextCompat.getDrawable(context, R.drawable.ic_car_blacklist_top_bg)
        clScoreInfo.background = ContextCompat.getDrawable(context, R.drawable.ic_car_blacklist_top_bg)
        tvScore.setTextColor(ContextCompat.getColor(context, R.color.six_three))
        slState.setLayoutBackground(ContextCompat.getColor(context, R.color.black))
        tvState.setTextColor(ContextCompat.getColor(context, R.color.six_three))
        tvState.text = "黑名单"
        tvEnableTime.visibility = View.VISIBLE
        tvEnableTime.text = "永久禁入"
    }

    // Overridden to end the pull-to-refresh animation instead of the base loading indicator;
    // within this class the base version is reached only through dismissProgress.
    override fun hideLoading() {
        smartRefreshLayout.finishRefresh()
    }

    override fun dismissProgress() = super.hideLoading()

    override fun showTotalScore(totalScore: String) {
        tvTotalScore.text = totalScore
    }

    // 禁止入园状态
    override fun showLimitedState(limitTimeDesc: String) {
        viewTitle.background = ContextCompat.getDrawable(context, R.drawable.ic_car_limit_top_bg)
        clScoreInfo.background = ContextCompat.getDrawable(context, R.drawable.ic_car_limit_top_bg)
        tvScore.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
        slState.setLayoutBackground(ContextCompat.getColor(context, R.color.resource_state_broke_text))
        tvState.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
        tvState.text = "禁止入园"
        // Made visible again here because showNormalState hides it.
        tvEnableTime.visibility = View.VISIBLE
        tvEnableTime.text = limitTimeDesc
    }

    // 正常状态
    override fun showNormalState() {
        viewTitle.background = ContextCompat.getDrawable(context, R.drawable.ic_business_window_title_bg)
        clScoreInfo.background = ContextCompat.getDrawable(context, R.drawable.shape_business_detail_title)
        tvScore.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
        slState.setLayoutBackground(ContextCompat.getColor(context, R.color.login_title_checked))
        tvState.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
        tvState.text = "正常"
        tvEnableTime.visibility = View.GONE
    }

    override fun showUpdateTime(updateTimeDesc: String) {
        tvUpdateTime.text = updateTimeDesc
    }

    override fun showScore(score: String) {
        tvScore.text = score
    }

    override fun onUnbindSuccess() {
        // The car is no longer bound to this screen's id, so the screen closes.
        finish()
    }
}
