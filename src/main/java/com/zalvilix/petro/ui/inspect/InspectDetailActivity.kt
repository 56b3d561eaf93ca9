/*
 * Shows the detail of one inspection task and drives it through start, finish and track viewing. A
 * pull-to-refresh asks the presenter to load the detail, and the presenter answers through
 * showInspectDetail, which fills the views and stores the start time and, for finished tasks, the
 * track key. The operate button branches on the presenter's status: "1" checks the start time and
 * location permissions before startInspection, and "2" asks for confirmation before
 * finishInspection. The presenter then calls saveInspectKey or onInspectFinished to start or stop
 * location tracing on the LBSTraceClient. That client is created in initView2, so initView2 must
 * run before either callback. Task state lives in presenter fields shared by every step.
 */
package com.zalvilix.petro.ui.inspect

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.baidu.trace.LBSTraceClient
import com.baidu.trace.Trace
import com.baidu.trace.model.OnTraceListener
import com.baidu.trace.model.PushMessage
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.InspectResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import pub.devrel.easypermissions.EasyPermissions

class InspectDetailActivity : BaseTitleActivity<BasePresenter<*>>(), InspectDetailView, EasyPermissions.PermissionCallbacks {

    companion object {

        /**
         * The RefreshLayout argument is unused; the reload ends in showInspectDetail, which calls
         * finishRefresh to stop the spinner.
         */
        private fun onRefresh(activity: InspectDetailActivity, it: RefreshLayout) {
            (activity.presenter as InspectDetailPresenter).loadInspectDetail()
        }

        /**
         * Uses the inspectKey built in the status "3" branch of showInspectDetail, plus the bean's
         * start and end times.
         */
        private fun openTrackMap(activity: InspectDetailActivity, bean: InspectResponseModel.ResultBean.ListBean, view: View) {
            InspectTrackMapActivity.start3(activity.activity, (activity.presenter as InspectDetailPresenter).inspectKey, bean.inspectStartTime, bean.inspectEndTime)
        }

        /**
         * Only taskName and taskId are put, so initView2 sets inspectId to "".
         */
        fun start(oldActivity: Activity, taskName: String, taskId: String) {
            val intent = Intent(oldActivity, InspectDetailActivity::class.java)
            intent.putExtra("taskName", taskName)
            intent.putExtra("taskId", taskId)
            oldActivity.startActivity(intent)
        }

        /**
         * Only id is put, so taskName and taskId become "", and a later inspectKey ends in an
         * empty task part.
         */
        fun start(oldActivity: Activity, id: String) {
            val intent = Intent(oldActivity, InspectDetailActivity::class.java)
            intent.putExtra("id", id)
            oldActivity.startActivity(intent)
        }
    }

    /**
     * Assigned in initView2; saveInspectKey and onInspectFinished both use it, so they must not
     * run earlier.
     */
    private lateinit var mTraceClient: LBSTraceClient
    /**
     * Holds the Trace last started by saveInspectKey; it stays null until then, and
     * onInspectFinished only stops tracing when it is set.
     */
    private var trace: Trace? = null
    /**
     * Every callback only logs, except onStartTraceCallback, which begins gathering. Gathering
     * therefore starts only after the trace service reports it has started, whatever status it
     * reports.
     */
    private val mTraceListener = object : OnTraceListener {

        /** 绑定服务回调接口*/
        override fun onBindServiceCallback(errorNo: Int, message: String?) {
            LogUtils.d("mTraceListener", "onBindServiceCallback-$errorNo-$message")
        }

        /** 开启服务回调接口*/
        override fun onStartTraceCallback(status: Int, message: String?) {
            LogUtils.d("mTraceListener", "onStartTraceCallback-$status-$message")
            // Passing the same listener routes the gather start and stop callbacks back to this
            // object.
            mTraceClient.startGather(this)
        }

        /** 停止服务回调接口*/
        override fun onStopTraceCallback(status: Int, message: String?) {
            LogUtils.d("mTraceListener", "onStopTraceCallback-$status-$message")
        }

        /** 开启采集回调接口*/
        override fun onStartGatherCallback(status: Int, message: String?) {
            LogUtils.d("mTraceListener", "onStartGatherCallback-$status-$message")
        }

        /** 停止采集回调接口*/
        override fun onStopGatherCallback(status: Int, message: String?) {
            LogUtils.d("mTraceListener", "onStopGatherCallback-$status-$message")
        }

        /** Push消息回调接口*/
        override fun onPushCallback(messageNo: Byte, message: PushMessage?) {
            LogUtils.d("mTraceListener", "onPushCallback-$messageNo-${message?.message}")
        }

        /** 初始化BOS回调*/
        override fun onInitBOSCallback(status: Int, message: String?) {
            LogUtils.d("mTraceListener", "onInitBOSCallback-$status-$message")
        }
    }

    /**
     * The presenter comes from newPresenter. Every presenter cast in this class assumes it is an
     * InspectDetailPresenter.
     */
    override fun createPresenter(): BasePresenter<*> = newPresenter()

    /**
     * setIntent must come first, because initView2 reads extras from intent and would otherwise
     * copy the old task's values into the presenter.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initView2()
        (presenter as InspectDetailPresenter).loadInspectDetail()
    }

    /**
     * Passes this activity as the view the presenter calls back.
     */
    protected fun newPresenter() = InspectDetailPresenter(this)

    /**
     * Copies the launch extras into the presenter, and any missing extra becomes "". This also
     * creates a fresh LBSTraceClient each time it runs.
     */
    override fun initView2() {
        (presenter as InspectDetailPresenter).taskName = intent.getStringExtra("taskName") ?: ""

        (presenter as InspectDetailPresenter).taskId = intent.getStringExtra("taskId") ?: ""

        (presenter as InspectDetailPresenter).inspectId = intent.getStringExtra("id") ?: ""

        val activity = this
        // The lambda hands the activity to the companion helper so it can reach the presenter.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener { onRefresh(activity, it) }

        mTraceClient = LBSTraceClient(applicationContext)

        findViewById<Button>(R.id.btnOperate).setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(view: View?) {
                // A timestamp of 0 means no detail has loaded yet. For example, with a start time
                // of 10:00 and a current time of 09:59, the toast shows and nothing starts.
                if ((presenter as InspectDetailPresenter).status == "1") {
                    if ((presenter as InspectDetailPresenter).timestamp == 0L || System.currentTimeMillis() < (presenter as InspectDetailPresenter).timestamp) {
                        showToast("巡查时间未到!")
                        return
                    }
                    // Below API 23 there are no runtime permissions, so inspection starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val params = ArrayList<String>()
                        params.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        params.add(Manifest.permission.ACCESS_FINE_LOCATION)
                        // Background location is requested only on API 29 exactly.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            params.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        }
                        val failPermissions = ArrayList<String>()
                        for (param in params) {
                            if (ContextCompat.checkSelfPermission(context, param) != PackageManager.PERMISSION_GRANTED) {
                                failPermissions.add(param)
                            }
                        }
                        // Only ungranted permissions are requested, with request code 0. The
                        // result reaches onRequestPermissionsResult, which hands it to
                        // EasyPermissions and from there to onPermissionsGranted.
                        if (failPermissions.size > 0) {
                            ActivityCompat.requestPermissions(this@InspectDetailActivity.activity, failPermissions.toTypedArray(), 0)
                        } else {
                            (presenter as InspectDetailPresenter).startInspection()
                        }
                    } else {
                        (presenter as InspectDetailPresenter).startInspection()
                    }
                } else if ((presenter as InspectDetailPresenter).status == "2") {
                    // Status "2" asks for confirmation in the dialog_delete_emergency_event
                    // layout, and only the confirm button finishes the inspection.
                    val dialogBuilder = AlertDialog.Builder(context, R.style.TransparentDialog)
                    val dialogView = View.inflate(context, R.layout.dialog_delete_emergency_event, null)
                    dialogBuilder.setView(dialogView)
                    dialogBuilder.setCancelable(true)
                    val dialog = dialogBuilder.create()
                    dialog.show()

                    val tvDesc = dialogView.findViewById<TextView>(R.id.tvDesc)
                    val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
                    val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)
                    btnCancel.setOnClickListener {
                        dialog.dismiss()
                    }
                    btnConfirm.setOnClickListener {
                        dialog.dismiss()
                        (presenter as InspectDetailPresenter).finishInspection()
                    }

                    // The message is set after show, on the view already attached to the dialog.
                    tvDesc.text = "确定结束巡查吗?"
                }
            }

        })
    }

    /**
     * Starting a refresh with no delay fires the refresh listener, so the first load takes the
     * same path as a pull-to-refresh.
     */
    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).autoRefresh(0)
    }

    override fun showInspectDetail(bean: InspectResponseModel.ResultBean.ListBean?) {
        // The spinner is stopped before the null check, so a null bean still ends the refresh and
        // leaves the views unchanged.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).finishRefresh()
        bean?.run {
            findViewById<TextView>(R.id.tvMissionName).text = taskName ?: ""

            findViewById<TextView>(R.id.tvMissionContent).text = taskContent ?: ""

            findViewById<TextView>(R.id.tvMissionMethod).text = dictLabel ?: ""

            (presenter as InspectDetailPresenter).timestamp = inspectStartTime

            // This stored value is what the start-time check in the operate button compares
            // against.
            findViewById<TextView>(R.id.tvMissionTime).text = FormatUtils.getDateFormat(inspectStartTime, 2)

            findViewById<TextView>(R.id.tvMissionAssign).text = nameGroup ?: ""

            // Statuses other than "1", "2" and "3" leave the button, the track button and the
            // state label as they were.
            when (status) {
                "1" -> {
                    findViewById<TextView>(R.id.tvState).text = "未开始"
                    findViewById<Button>(R.id.btnOperate).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btnOperate).text = "开始巡查"
                    findViewById<Button>(R.id.btnTrack).visibility = View.GONE
                }
                "2" -> {
                    // While in status "2", the finish button shows only when isProcessing is true;
                    // a null or false value hides it and labels the task unfinished.
                    findViewById<Button>(R.id.btnOperate).visibility = if (isProcessing == true) View.VISIBLE else View.GONE
                    findViewById<Button>(R.id.btnOperate).text = "结束巡查"
                    findViewById<TextView>(R.id.tvState).text = if (isProcessing == true) "巡查中" else "未完成"
                    findViewById<Button>(R.id.btnTrack).visibility = View.GONE
                }
                "3" -> {
                    findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                    findViewById<TextView>(R.id.tvState).text = "已完成"
                    // The key joins the user id and taskId with an underscore; user "u1" and task
                    // "t9" give "u1_t9". The track button is wired only here, after the key
                    // exists.
                    findViewById<Button>(R.id.btnTrack).visibility = View.VISIBLE
                    (presenter as InspectDetailPresenter).inspectKey = "${UserDbModel.getUserId()}_${(presenter as InspectDetailPresenter).taskId}"

                    val activity = this@InspectDetailActivity
                    findViewById<Button>(R.id.btnTrack).setOnClickListener { openTrackMap(activity, bean, it) }
                }
            }
        }
    }

    override fun saveInspectKey(entityName: String) {
        // Creates a Trace for entityName under a fixed numeric service id and keeps it so
        // onInspectFinished can stop it.
        val trace = Trace(226702, entityName)
        this.trace = trace
        // The intervals are set before startTrace, so they apply to this trace.
        mTraceClient.setInterval(5, 10)
        mTraceClient.startTrace(trace, mTraceListener)
    }

    /**
     * Does nothing if no trace was started in this activity instance.
     */
    override fun onInspectFinished() {
        if (trace != null) {
            mTraceClient.stopTrace(trace, mTraceListener)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("定位权限已拒绝!")

        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    /**
     * EasyPermissions can report a partial grant here, so both coarse and fine location are
     * checked again. Background location is not required to start.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            (presenter as InspectDetailPresenter).startInspection()
        }
    }

    /**
     * EasyPermissions turns this raw result into the onPermissionsGranted and onPermissionsDenied
     * calls above.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The layout must contain every view id looked up in this class.
     */
    override fun getLayoutId(): Int = R.layout.activity_inspect_detail

    override fun getTitleText(): String = "巡查详情"
}
