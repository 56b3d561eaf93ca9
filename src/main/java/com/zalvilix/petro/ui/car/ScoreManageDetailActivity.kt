/*
 * Shows the details of one score record, which CarScorePresenter fetches for the id passed in
 * through the launch Intent. The presenter fills the screen by calling the show* callbacks with
 * each field, and calls finishRefresh to end a pull-to-refresh. Every call looks up its view by
 * id. Status codes map to the same colours and labels as in ScoreManageAdapter, and image URLs
 * arrive as one semicolon-separated string.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.utils.RtlGridLayoutManager
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ScoreManageDetailActivity : BaseTitleActivity<BasePresenter<*>>(), CarEditView {

    override fun getLayoutId(): Int = R.layout.activity_score_manage_detail
    override fun getTitleText(): String = "详情"
    /**
     * The casts of presenter below expect this concrete CarScorePresenter type.
     */
    override fun createPresenter(): CarScorePresenter = CarScorePresenter(this)
    private lateinit var mImgAdapter: CarScoreImgJustShowAdapter

    /**
     * carId must be set before the first loadDetail, and a missing "id" extra becomes an empty
     * string rather than null.
     */
    override fun initView2() {
        val carId = intent.getStringExtra("id")
        (presenter as CarScorePresenter).carId = carId ?: ""
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            //刷新
            (presenter as CarScorePresenter).loadDetail()
        }
        // Images show three per row, and mImgAdapter is attached before loadDetail so that
        // showImages has an adapter to fill.
        findViewById<RecyclerView>(R.id.rvImg).layoutManager = RtlGridLayoutManager(context, 3)
        mImgAdapter = CarScoreImgJustShowAdapter()
        findViewById<RecyclerView>(R.id.rvImg).adapter = mImgAdapter
        (presenter as CarScorePresenter).loadDetail()
    }

    /**
     * Left empty because all loading starts from initView2.
     */
    override fun initData() {
    }

    /**
     * Each text callback writes its value straight into its TextView with no formatting.
     */
    override fun showCarNumber(carNumber: String) {
        findViewById<TextView>(R.id.tvCarNum).text = carNumber
    }

    /**
     * Statuses "1" and "2" get their own colour and label, while "0" and any other value fall back
     * to the "0" style.
     */
    override fun showAuditStatus(status: String) {
        val bgView = findViewById<ShadowLayout>(R.id.slStateBg)
        when (status) {
            "0" -> bgView.setLayoutBackground(
                ContextCompat.getColor(context, R.color.login_title_checked)
            )
            "1" -> bgView.setLayoutBackground(
                ContextCompat.getColor(context, R.color.emergency_event_state_finished)
            )
            "2" -> bgView.setLayoutBackground(
                ContextCompat.getColor(context, R.color.resource_state_broke_text)
            )
            else -> bgView.setLayoutBackground(
                ContextCompat.getColor(context, R.color.login_title_checked)
            )
        }
        val tvView = findViewById<TextView>(R.id.tvState)
        when (status) {
            "0" -> tvView.setTextColor(
                ContextCompat.getColor(context, R.color.login_title_checked)
            )
            "1" -> tvView.setTextColor(
                ContextCompat.getColor(context, R.color.emergency_event_state_finished)
            )
            "2" -> tvView.setTextColor(
                ContextCompat.getColor(context, R.color.resource_state_broke_text)
            )
            else -> tvView.setTextColor(
                ContextCompat.getColor(context, R.color.login_title_checked)
            )
        }
        when (status) {
            "0" -> tvView.text = "待审核"
            "1" -> tvView.text = "已通过"
            "2" -> tvView.text = "未通过"
            else -> tvView.text = "待审核"
        }
    }

    override fun showIllegalType(illegalType: String) {
        findViewById<TextView>(R.id.tvContent1).text = illegalType
    }

    override fun showScore(score: String) {
        findViewById<TextView>(R.id.tvContent2).text = score
    }

    override fun showRemark(remark: String) {
        findViewById<TextView>(R.id.tvContent3).text = remark
    }

    override fun showImages(fileUrl: String) {
        // For example, "a.jpg;b.jpg" gives two list entries, "a.jpg" gives a one-entry list, and
        // an empty string hides the image section cl4.
        if (fileUrl.isNotEmpty() && fileUrl.contains(";")) {
            findViewById<ConstraintLayout>(R.id.cl4)
                .visibility = View.VISIBLE
            val imgList = fileUrl.split(";") as ArrayList<String>
            mImgAdapter.setList(imgList)
        } else if (fileUrl.isNotEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl4)
                .visibility = View.VISIBLE
            val imgList = ArrayList<String>()
            imgList.add(fileUrl)
            mImgAdapter.setList(imgList)
        } else {
            findViewById<ConstraintLayout>(R.id.cl4)
                .visibility = View.GONE
        }
    }

    override fun showScoreTime(scoreTime: String) {
        findViewById<TextView>(R.id.tvContent5).text = scoreTime
    }

    /**
     * Stops the pull-to-refresh indicator that the listener set in initView2 starts.
     */
    override fun finishRefresh() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
    }

    override fun showCarDesc(carDesc: String) {
        findViewById<TextView>(R.id.tvCarDesc).text = carDesc
    }

    /**
     * start stores the record id under "id", the key that initView2 reads back.
     */
    companion object Launcher {
        fun start(oldActivity: Activity, id: String) {
            val intent = Intent(oldActivity, ScoreManageDetailActivity::class.java)
            intent.putExtra("id", id)
            oldActivity.startActivity(intent)
        }
    }

}
