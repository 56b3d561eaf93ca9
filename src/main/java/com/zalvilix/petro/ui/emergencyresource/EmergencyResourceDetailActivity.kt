/*
 * Shows the detail page for one emergency resource point and the resources stored there. The point
 * arrives as a serializable "bean" intent extra, which the companion launchers put in. initView2
 * fills the header text views from it and gives the point id to the presenter before the first
 * load. showResources is the ResourceListView callback. It turns each resource result into one row
 * per non-zero status count and replaces the adapter's list. Pull-to-refresh repeats the load for
 * the same point. The address and contact rows open a map chooser and a phone dialog.
 */
package com.zalvilix.petro.ui.emergencyresource

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.repmodels.EmergencyResourcePointResponseModel
import com.zalvilix.petro.repmodels.EmergencyResourceResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.script.Coordinate as GeoPoint
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Objects

class EmergencyResourceDetailActivity : BaseTitleActivity<BasePresenter<*>>(), ResourceListView {

    /**
     * Assigned in initView2. showResources uses it, so results must not be delivered before
     * initView2 has run.
     */
    private lateinit var adapter: EmergencyResourceDetailAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_emergency_resource_detail
    }

    override fun createPresenter(): BasePresenter<*> {
        return createEmergencyResourcePresenter()
    }

    /**
     * createPresenter returns this object. The casts to EmergencyResourcePresenter in initView2
     * depend on that.
     */
    protected fun createEmergencyResourcePresenter(): EmergencyResourcePresenter {
        return EmergencyResourcePresenter(this)
    }

    override fun initData() {

    }

    override fun initView2() {
        setTheme(R.style.ActionSheetStyleIOS7)
        // A refresh reloads with the point id already set below. showResources calls finishRefresh
        // to stop the spinner.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout)
                .setOnRefreshListener { refreshLayout ->
                    (presenter as EmergencyResourcePresenter).loadResources()
                }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        adapter = EmergencyResourceDetailAdapter()
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // Throws NullPointerException with this message if the activity is started without a
        // "bean" extra. The bean's id, or an empty string if it is null, is passed to the
        // presenter before loadResources.
        var bean = Objects.requireNonNull(intent.getSerializableExtra("bean"), "null cannot be cast to non-null type com.zalvilix.petro.repmodels.EmergencyResourcePointResponseModel.ResultBean.ListBean") as EmergencyResourcePointResponseModel.ResultBean.ListBean
        // Null fields are shown as empty text in each header view.
        findViewById<TextView>(R.id.tvLocation).setText(bean.resourcePoint ?: "")
        findViewById<TextView>(R.id.tvManager).setText(bean.manager ?: "")
        findViewById<TextView>(R.id.tvAddress).setText(bean.resourceAddress ?: "")
        findViewById<TextView>(R.id.tvContact).setText(bean.managerPhone ?: "")
        (presenter as EmergencyResourcePresenter).setPointId(bean.id ?: "")
        (presenter as EmergencyResourcePresenter).loadResources()
        findViewById<View>(R.id.viewAddress).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                if (bean != null) {
                    // GeoPoint takes longitude first, then latitude.
                    com.quick.jsbridge.script.MapNavigator.showMapChooser(activity, GeoPoint(bean.longitude, bean.latitude))
                }
            }
        })
        findViewById<View>(R.id.viewContact).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                if (bean != null) {
                    // A new dialog is built on every click, preset with the manager's phone number
                    // or an empty string.
                    var dialog = CallPhoneDialog(context)
                    dialog.setPhone(bean.managerPhone ?: "")
                    dialog.setActivity(activity)
                    dialog.create()
                    dialog.show()
                }
            }
        })
    }

    /**
     * Called with the loaded resources for the current point.
     */
    override fun showResources(list: List<EmergencyResourceResponseModel.ResultBean>) {
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).finishRefresh(0)
        // The refresh-layout call above runs for every result, empty or not. An empty list clears
        // the adapter and returns, so rows from the previous load are removed.
        if (list.isEmpty()) {
            adapter.setList(ArrayList<EmergencyResource>())
            return
        }
        // Status codes follow the count fields: 4 worn, 3 vacancy, 1 intact, 2 lend, 0 expire, in
        // that row order. Example: an item with wornNum 2, intactNum 5 and resourceNum 7 gives two
        // rows. The first has status 4 and pageCount 2, the second status 1 and pageCount 5, and
        // both have total 7. An item whose counts are all zero adds no row.
        var resources = ArrayList<EmergencyResource>()
        for (item: EmergencyResourceResponseModel.ResultBean in list) {
            if (item.wornNum > 0) {
                var temp = EmergencyResource()
                temp.content = item.resourceModel
                temp.title = item.resourceName
                temp.pageCount = item.wornNum
                temp.total = item.resourceNum
                temp.status = 4
                resources.add(temp)
            }
            if (item.vacancyNum > 0) {
                var temp = EmergencyResource()
                temp.content = item.resourceModel
                temp.title = item.resourceName
                temp.pageCount = item.vacancyNum
                temp.total = item.resourceNum
                temp.status = 3
                resources.add(temp)
            }
            if (item.intactNum > 0) {
                var temp = EmergencyResource()
                temp.content = item.resourceModel
                temp.title = item.resourceName
                temp.pageCount = item.intactNum
                temp.total = item.resourceNum
                temp.status = 1
                resources.add(temp)
            }
            if (item.lendNum > 0) {
                var temp = EmergencyResource()
                temp.content = item.resourceModel
                temp.title = item.resourceName
                temp.pageCount = item.lendNum
                temp.total = item.resourceNum
                temp.status = 2
                resources.add(temp)
            }
            if (item.expireNum > 0) {
                var temp = EmergencyResource()
                temp.content = item.resourceModel
                temp.title = item.resourceName
                temp.pageCount = item.expireNum
                temp.total = item.resourceNum
                temp.status = 0
                resources.add(temp)
            }
            if (list.isEmpty()) {
                var temp = EmergencyResource()
                temp.content = item.resourceModel
                temp.title = item.resourceName
                temp.total = item.resourceNum
                resources.add(temp)
            }
        }
        // Replaces the whole list, so a refresh does not append to older rows.
        adapter.setList(resources)
    }

    override fun getTitleText(): String {
        return "应急资源点详情"
    }

    /**
     * Both launchers store the bean under "bean", the key initView2 reads back with
     * getSerializableExtra.
     */
    companion object launcher {
        /*  Launch the Activity  */
        fun startFromContext(context: Context, bean: EmergencyResourcePointResponseModel.ResultBean.ListBean) {
            val intent = Intent(context, EmergencyResourceDetailActivity::class.java)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }

        /*  Launch the Activity  */
        fun startFromActivity(oldActivity: Activity, bean: EmergencyResourcePointResponseModel.ResultBean.ListBean) {
            val intent = Intent(oldActivity, EmergencyResourceDetailActivity::class.java)
            intent.putExtra("bean", bean)
            oldActivity.startActivity(intent)
        }
    }
}
