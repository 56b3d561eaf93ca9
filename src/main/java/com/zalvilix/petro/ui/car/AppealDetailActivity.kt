/*
 * Shows the details of one appeal. `launch` puts an appealNumber extra into the Intent.
 * `initView2` copies that extra into the `AppealPresenter`, builds a three-column image grid and
 * hooks pull-to-refresh to a reload, and `initData` asks the presenter to load. Each show/hide
 * override writes one value into one view of activity_appeal_detail, and `finishRefresh` stops the
 * refresh animation. The presenter is held as `BasePresenter<*>`, so it is cast back to
 * `AppealPresenter` before use; the cast holds because `createPresenter` returns `newPresenter()`,
 * which builds an `AppealPresenter`.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.RtlGridLayoutManager
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AppealDetailActivity : BaseTitleActivity<BasePresenter<*>>(), CarInfoDisplayView {

    override fun getLayoutId(): Int {
        return R.layout.activity_appeal_detail
    }

    private lateinit var mImgAdapter: CarScoreImgJustShowAdapter



    /**
     * Passes this activity, as the `CarInfoDisplayView`, to the presenter; the return type is the
     * concrete class that the casts in `initView2` and `initData` depend on.
     */
    protected fun newPresenter(): AppealPresenter {
        return AppealPresenter(this)
    }

    override fun createPresenter(): BasePresenter<*> {
        return  newPresenter()
    }

    override fun showCarNumber(carNum: String) {
        findViewById<TextView>(R.id.tvCarNum).text = carNum
    }
    override fun getTitleText(): String {
        return "申诉详情"
    }

    override fun showAppealContent(appealContent: String) {
        findViewById<TextView>(R.id.tvAppealContent).text = appealContent
    }

    override fun showStatusIcon(iconRes: Int) {
        findViewById<ImageView>(R.id.ivState).setImageResource(iconRes)
    }
    override fun initView2() {
        val appealPresenter = presenter as AppealPresenter
        // A missing extra becomes an empty string, so appealNumber is never null here; the same
        // value is also shown in tvContent7.
        appealPresenter.appealNumber = intent.getStringExtra("appealNumber") ?: ""
        findViewById<TextView>(R.id.tvContent7).text = appealPresenter.appealNumber
        // Span count 3 puts three images on each row of rvImg.
        findViewById<RecyclerView>(R.id.rvImg).layoutManager = RtlGridLayoutManager(context,3)
        // mImgAdapter is lateinit, so this must run before showImages; calling showImages earlier
        // throws UninitializedPropertyAccessException.
        mImgAdapter = CarScoreImgJustShowAdapter()
        findViewById<RecyclerView>(R.id.rvImg).adapter = mImgAdapter
        // Every pull-down reloads the same appeal number; SmartRefreshLayout keeps its refreshing
        // state until `finishRefresh` is called.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            appealPresenter.loadAppealList()
        }
    }

    override fun initData() {
        val appealPresenter = presenter as AppealPresenter
        appealPresenter.loadAppealList()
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

    // fileUrl holds one image url or several separated by ";"
    override fun showImages(fileUrl: String) {
        // Example: "a.jpg;b.jpg" splits into two items and shows cl4, "a.jpg" becomes a one-item
        // list, and "" hides cl4 without changing the adapter's current list; "a.jpg;" splits into
        // "a.jpg" and an empty item.
        if(fileUrl.isNotEmpty() && fileUrl.contains(";")){
            findViewById<ConstraintLayout>(R.id.cl4).visibility = View.VISIBLE
            mImgAdapter.setList(fileUrl.split(";"))
        }else if(fileUrl.isNotEmpty()){
            findViewById<ConstraintLayout>(R.id.cl4).visibility = View.VISIBLE
            mImgAdapter.setList(arrayListOf(fileUrl))
        }else{
            findViewById<ConstraintLayout>(R.id.cl4).visibility = View.GONE
        }
    }

    override fun showScoreTime(scoreTime: String) {
        findViewById<TextView>(R.id.tvContent5).text = scoreTime
    }

    override fun showAppealTime(appealTime: String) {
        findViewById<TextView>(R.id.tvContent6).text = appealTime
    }

    override fun finishRefresh() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
    }

    /**
     * `hideAppealResult` and `showAppealResult` toggle the same tvAppealResult, so the latest call
     * decides whether it is visible.
     */
    override fun hideAppealResult() {
        findViewById<TextView>(R.id.tvAppealResult).visibility = View.GONE
    }

    override fun showAppealResult(appealResult: String) {
        findViewById<TextView>(R.id.tvAppealResult).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAppealResult).text = appealResult

    }

    /**
     * Named companion, so callers write `AppealDetailActivity.AppealDetailNavigator.launch`; the
     * "appealNumber" key must match the one read in `initView2`.
     */
    companion object AppealDetailNavigator {
        fun launch(oldActivity: Activity, appealNumber: String) {
            val intent = Intent(oldActivity, AppealDetailActivity::class.java)
            intent.putExtra("appealNumber", appealNumber)
            oldActivity.startActivity(intent)
        }
    }




}
