/*
 * Shows the user's bound cars in a list, reloads them on every resume and on pull-to-refresh, and
 * opens a score screen for a tapped car. newPresenter builds a BindCarListPresenter with this
 * activity as its MyBindCarView. The view callback showMyBindCars updates the count label, stops
 * the refresh animation and replaces the adapter's rows.
 */
package com.zalvilix.petro.ui.car

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.repmodels.MyBindCarListResponseModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 我的车辆
 */
class MyCarListActivity : BaseTitleActivity<BasePresenter<*>>(), MyBindCarView {
    /**
     * Created in initView2 and read by the click listener and showMyBindCars.
     */
    private lateinit var mAdapter: MyCarAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_my_car_list
    }

    override fun getTitleText(): String {
        return "我的车辆"
    }

    override fun initData() {

    }

    override fun createPresenter(): BasePresenter<*> = newPresenter()

    override fun initView2() {

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter = MyCarAdapter()
        // A tap on a row passes that row's car id to CarScoreActivity.
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item =
                    mAdapter.getItem(position)
                CarScoreActivity.start(activity, item.id)
            }

        })
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // Pulling down reloads the list. The spinner stops only when showMyBindCars calls
        // finishRefresh.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            (presenter as BindCarListPresenter).loadBindCars()
        }
    }

    /**
     * The reload runs on each resume, including the return from CarScoreActivity.
     */
    override fun onResume() {
        super.onResume()
        (presenter as BindCarListPresenter).loadBindCars()
    }

    /**
     * 显示已绑定车辆列表
     */
    override fun showMyBindCars(list: List<MyBindCarListResponseModel.ResultBean.ListBean>) {
        // The label uses the list size minus one, so three rows show "已绑定2辆".
        findViewById<TextView>(R.id.tvBoundNum).text = "已绑定${list.size-1}辆"
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        mAdapter.setList(list as ArrayList<MyBindCarListResponseModel.ResultBean.ListBean>)
    }

    protected fun newPresenter(): BindCarListPresenter {
        // The casts in onResume and the refresh listener depend on the presenter being this type.
        return BindCarListPresenter(this as MyBindCarView)
    }
}
