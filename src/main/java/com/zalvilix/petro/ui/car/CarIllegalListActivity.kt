/*
 * Serves two list screens, chosen by which extra the caller set. start passes a carNumber and
 * gives the violation list, whose items open CarIllegalDetailActivity. startByCarInfoId passes a
 * carInfoId and gives the score-removal records. Both values go into CarIllegalPresenter, and
 * queryIllegal(true) loads the first page on initData and on refresh. The presenter replies
 * through showIllegalList or showScoreRecords, which both hand the rows to
 * ViewBinder.handPageListDataWithEmptyView.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.repmodels.CarIllegalListResponseModel
import com.zalvilix.petro.repmodels.RemoveScoreListResponseModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.layout_custom_list.*

class CarIllegalListActivity : BaseTitleActivity<BasePresenter<*>>(), IllegalListView {

    companion object {
        /**
         * Setting only carNumber selects violation mode, since every mode test checks carNumber
         * first.
         */
        fun start(oldActivity: Activity, carNumber: String) {
            val intent = Intent(oldActivity, CarIllegalListActivity::class.java)
            intent.putExtra("carNumber", carNumber)

            oldActivity.startActivity(intent)
        }

        /**
         * Leaves carNumber empty, which selects the score-removal record mode.
         */
        fun startByCarInfoId(oldActivity: Activity, carInfoId: String) {
            val intent = Intent(oldActivity, CarIllegalListActivity::class.java)
            intent.putExtra("carInfoId", carInfoId)
            oldActivity.startActivity(intent)
        }
    }

    override fun initView2() {
        (presenter as CarIllegalPresenter).carNumber = intent.getStringExtra("carNumber") ?: ""
        (presenter as CarIllegalPresenter).carInfoId = intent.getStringExtra("carInfoId") ?: ""
        // If neither extra is present, setTitle2 is not called and the record adapter is used.
        if ((presenter as CarIllegalPresenter).carNumber.isNotEmpty()) {
            setTitle2("违法违章")
        } else if ((presenter as CarIllegalPresenter).carInfoId.isNotEmpty()) {
            setTitle2("消分记录")
        }
        clParent.setBackgroundColor(ContextCompat.getColor(context, R.color.three_f2))

        rv.layoutManager = LinearLayoutManager(context)
        // The else branch covers every case where carNumber is empty, including when carInfoId is
        // empty too.
        if ((presenter as CarIllegalPresenter).carNumber.isNotEmpty()) {
            //违法违章
            mAdapter = CarIllegalAdapter()
            mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
                override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Opens the detail screen with the clicked row's id.
                    CarIllegalDetailActivity.start(
                        activity, mAdapter.getItem(position).id
                    )
                }
            })
            rv.adapter = mAdapter
        } else {
            //消分记录
            mScoreRemoveRecordAdapter = CarScoreRemoveRecordAdapter()
            rv.adapter = mScoreRemoveRecordAdapter

        }

        // true asks the presenter for the first page again, replacing the current rows.
        smallRefreshLayout.setOnRefreshListener { (presenter as CarIllegalPresenter).queryIllegal(true) }
        smallRefreshLayout.setOnLoadMoreListener {
            // 加载更多
            if ((presenter as CarIllegalPresenter).carNumber.isNotEmpty()) {
                (presenter as CarIllegalPresenter).queryIllegal(false)
            } else {
                // Record mode has no paging, so load-more sends an empty non-refresh page to
                // ViewBinder instead of querying the presenter.
                ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, mScoreRemoveRecordAdapter, arrayListOf(), false, R.layout.layout_empty_data)
            }

        }
    }

    // Only one of these two adapters is initialised, depending on the mode. showIllegalList must
    // therefore be called only in carNumber mode, and showScoreRecords only in the other.
    private lateinit var mAdapter: CarIllegalAdapter
    private lateinit var mScoreRemoveRecordAdapter: CarScoreRemoveRecordAdapter

    // Loads the first page for whichever mode initView2 set up.
    override fun initData() {
        (presenter as CarIllegalPresenter).queryIllegal(true)
    }

    // Every presenter cast in this class relies on newPresenter returning CarIllegalPresenter.
    override fun createPresenter(): BasePresenter<*> = newPresenter()

    // isRefresh comes from the presenter: true replaces the rows, false appends a further page.
    override fun showIllegalList(list: List<CarIllegalListResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, mAdapter, list, isRefresh, R.layout.layout_empty_data)
    }

    override fun showScoreRecords(list: List<RemoveScoreListResponseModel.DataBean>) {
        // isRefresh is always true here, so each result replaces the whole record list.
        ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, mScoreRemoveRecordAdapter, list, true, R.layout.layout_empty_data)
    }

    protected fun newPresenter() = CarIllegalPresenter(this)

    override fun getLayoutId(): Int = R.layout.layout_custom_list

    // This is the title used when initView2 does not call setTitle2.
    override fun getTitleText(): String = "违法违章"
}
