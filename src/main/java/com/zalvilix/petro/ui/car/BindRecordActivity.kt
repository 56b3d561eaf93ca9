/*
 * Lists the binding records of one car in a pull-to-refresh, load-more list. The start method puts
 * the car id and plate into the intent. initView2 then reads them into the presenter and the
 * adapter and wires up the refresh layout, and initData asks for the first page. Each page reaches
 * showBindRecords, which passes it to ViewBinder along with the isRefresh flag and an empty-data
 * layout.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.repmodels.CarBindRecordResponseModel
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BindRecordActivity : BaseTitleActivity<BasePresenter<*>>(), CarBindRecordView {

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): CarBindRecordPresenter {
        return CarBindRecordPresenter(this)
    }

    private lateinit var mAdapter: BindRecordAdapter

    override fun initView2() {
        (presenter as CarBindRecordPresenter).carId = intent.getStringExtra("id") ?: ""
        findViewById<ConstraintLayout>(R.id.clParent).setBackgroundColor(ContextCompat.getColor(context, R.color.three_f2))
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        // The adapter gets the plate once, and every row shows this same plate.
        mAdapter = BindRecordAdapter(intent.getStringExtra("carNumber") ?: "")
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // Pulling down asks for a fresh first page with true, and load-more asks for the next page
        // with false.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener { (presenter as CarBindRecordPresenter).loadBindRecords(true) }
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener { (presenter as CarBindRecordPresenter).loadBindRecords(false) }
    }

    override fun initData() {
        (presenter as CarBindRecordPresenter).loadBindRecords(true)
    }

    /**
     * mAdapter is lateinit, so this relies on initView2 having run before any result arrives.
     */
    override fun showBindRecords(list: List<CarBindRecordResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        ViewBinder.handPageListDataWithEmptyView(findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout), mAdapter, list,
            isRefresh, R.layout.layout_empty_data)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_custom_list
    }

    override fun getTitleText(): String {
        return "绑定记录"
    }

    companion object BindRecordCompanion {
        /**
         * The extra keys set here must match the ones read in initView2.
         */
        fun start(oldActivity: Activity, id: String, carNumber: String) {
            val intent = Intent(oldActivity, BindRecordActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("carNumber", carNumber)
            oldActivity.startActivity(intent)
        }
    }
}
