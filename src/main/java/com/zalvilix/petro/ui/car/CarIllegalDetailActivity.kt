/*
 * Shows the detail of one record named by an "id" extra. start puts the id in the intent,
 * initView2 copies it into the presenter's carId, and loadScoreDetail runs on every onResume and
 * on each pull-to-refresh. The presenter answers through the CarScoreView callbacks, which fill
 * the text fields, the image grid and the appeal button. hideLoading is overridden to end the
 * pull-to-refresh only, so the dialog opened by showLoading is closed through dismissLoading,
 * which forwards to the base hideLoading.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import android.view.View
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.ui.feedback.FeedbackActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.RtlGridLayoutManager
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_car_illegal_detail.*

class CarIllegalDetailActivity : BaseTitleActivity<BasePresenter<*>>(), CarScoreView {

    companion object {
        /**
         * The extra key "id" must match the one initView2 reads, or the presenter gets an empty
         * carId.
         */
        fun start(oldActivity: Activity, id: String) {
            val intent = Intent(oldActivity, CarIllegalDetailActivity::class.java)
            intent.putExtra("id", id)
            oldActivity.startActivity(intent)
        }
    }

    private lateinit var mImgAdapter: CarScoreImgJustShowAdapter

    // A missing "id" extra leaves carId as an empty string rather than null, so the presenter
    // always receives a non-null id.
    override fun initView2() {
        (presenter as CarScoreDetailPresenter).carId = intent.getStringExtra("id") ?: ""
        smartRefreshLayout.setOnRefreshListener {
            (presenter as CarScoreDetailPresenter).loadScoreDetail()
        }

        // Images are laid out three per row in the grid.
        rvImg.layoutManager = RtlGridLayoutManager(context, 3)
        mImgAdapter = CarScoreImgJustShowAdapter()
        rvImg.adapter = mImgAdapter

        btnAppeal.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The appeal screen receives the same carId that the detail was loaded with.
                FeedbackActivity.launcher.launch(activity, (presenter as CarScoreDetailPresenter).carId)
            }
        })
        // Only dismissLoading closes this dialog, because the local hideLoading merely finishes
        // the refresh.
        showLoading("正在加载...")
    }

    // Reloading here, not in initData, refreshes the detail each time the screen returns to the
    // foreground, for example after the appeal screen closes.
    override fun onResume() {
        super.onResume()
        (presenter as CarScoreDetailPresenter).loadScoreDetail()
    }


    override fun initData() {
    }

    // The casts to CarScoreDetailPresenter throughout this class hold only because newPresenter builds
    // that type.
    override fun createPresenter(): BasePresenter<*> = newPresenter()

    // Ends the pull-to-refresh animation only; the base class behaviour is still reachable through
    // dismissLoading.
    override fun hideLoading() {
        smartRefreshLayout.finishRefresh()
    }

    override fun dismissLoading() = super.hideLoading()

    override fun showCarNumber(carNumber: String) {
        tvContent1.text = carNumber
    }

    override fun showIllegalType(illegalType: String) {
        tvContent2.text = illegalType
    }

    override fun showScore(score: String) {
        tvContent3.text = score
    }

    override fun showRemark(remark: String) {
        tvContent4.text = remark
    }

    // fileUrl may hold several image urls separated by ';'
    override fun showImages(fileUrl: String) {
        // For "a;b" the grid gets two urls, for "a" one, and for an empty string the image section
        // cl5 is hidden.
        val size = fileUrl.length
        if (size > 0 && fileUrl.contains(";")) {
            cl5.visibility = View.VISIBLE
            val split = fileUrl.split(";")
            mImgAdapter.setList(split)
        } else if (size > 0) {
            cl5.visibility = View.VISIBLE
            mImgAdapter.setList(arrayListOf(fileUrl))
        } else {
            cl5.visibility = View.GONE
        }
    }

    override fun showScoreTime(scoreTime: String) {
        tvContent6.text = scoreTime
    }

    // The appeal button is shown only through this call and hidden by hideAppealButton.
    override fun showAppealButton() {
        btnAppeal.visibility = View.VISIBLE
    }

    override fun hideAppealButton() {
        btnAppeal.visibility = View.GONE
    }

    override fun getLayoutId(): Int = R.layout.activity_car_illegal_detail

    override fun getTitleText(): String = "详情"

    // The presenter is built with this activity as its CarScoreView.
    protected fun newPresenter() = CarScoreDetailPresenter(this);
}
