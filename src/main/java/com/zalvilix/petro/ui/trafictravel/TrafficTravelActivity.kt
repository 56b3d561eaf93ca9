/*
 * Serves as a menu of travel options: the ivTqc tile opens CommuterActivity and the ivBdc tile
 * opens ShuttleBusActivity. The ivSsgj tile is hidden in initView2 and only shows a toast when
 * clicked. There is no data to load, so initData is empty.
 */
package com.zalvilix.petro.ui.trafictravel

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R

/**
 * 交通出行
 */
class TrafficTravelActivity : BaseTitleActivity<BasePresenter<*>>(), TrafficTravelView {
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun getLayoutId(): Int
        = R.layout.activity_traffic_travel
    override fun getTitleText(): String
        = "交通出行"

    override fun initView2() {
        findViewById<ImageView>(R.id.ivSsgj).visibility = View.GONE // 去掉实时公交
        // The listener stays attached even though the view is gone, so making the view visible
        // again brings back the toast.
        findViewById<ImageView>(R.id.ivSsgj).setOnClickListener { view: View? -> onUnopenedClick(view) }
        // Both open tiles use NoDoubleClickListener, so their work goes in onNoDoubleClick rather
        // than onClick.
        findViewById<ImageView>(R.id.ivTqc).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context, CommuterActivity::class.java))
            }
        })
        findViewById<ImageView>(R.id.ivBdc).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context, ShuttleBusActivity::class.java))
            }
        })
    }

    private fun onUnopenedClick(view: View?) {
        showToast("暂未开放")
    }

    override fun initData() {}
    protected fun newPresenter(): TrafficTravelPresenter2 {
        return TrafficTravelPresenter2(this)
    }

}
