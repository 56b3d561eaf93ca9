/*
 * Shows a vehicle-binding form with two tabs, each backed by its own list of option rows. The
 * normal tab sets the presenter's newEnergy flag to true and the hazardous-goods tab sets it to
 * false. That flag then decides which adapter a picker writes into and which adapter the bind
 * button submits. Rows are built from the plate number and plate colour passed in the launching
 * Intent. Picking a value on the normal tab can add or remove a fuel-type row and an
 * exhaust-certificate row, and hideProgress sends a broadcast and opens the car list after a bind.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.BindCarOptionBean
import com.zalvilix.petro.madapter.AlarmTypeAdapter
import com.zalvilix.petro.utils.FoucsLinearLayoutManager
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.widget.MaxLimitRecyclerView
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout
import com.luck.picture.lib.tools.ScreenUtils

/**
 * Acts as the CarStatusView for BindCarPresenter, so the presenter can ask it to reopen an option
 * picker once property data has loaded.
 */
class BindCarActivity : BaseTitleActivity<BasePresenter<*>>(),CarStatusView{

    companion object {

        /**
         * The extra keys written here must match the ones initData reads, or the plate rows start
         * empty.
         */
        fun start(oldActivity: Activity, carNumber:String, carNumColor:String) {
            val i = Intent(oldActivity, BindCarActivity::class.java)
            i.putExtra("carNumber",carNumber)
            i.putExtra("carNumColor",carNumColor)
            oldActivity.startActivity(i)
        }
    }

    /**
     * Both adapters are created in initView2, and initData, hideKeyboards and the dialog all use
     * them, so initView2 must run before any of those.
     */
    private lateinit var mNormalAdapter: BindCarOptionAdapter
    private lateinit var mWhpAdapter: BindCarOptionAdapter

    //特殊处理
    private val fuelTypeBean = BindCarOptionBean(true, false, "燃料种类", "请选择燃料")//智能组填充
    /**
     * Row models for the normal tab, rebuilt from scratch on every initData call.
     */
    private val normalOptions = arrayListOf<BindCarOptionBean>()

    /**
     * Row models for the hazardous-goods tab; unlike the normal list, it has a fixed set of 12
     * rows.
     */
    private val whpOptions = arrayListOf<BindCarOptionBean>()

    override fun createPresenter(): BindCarPresenter = BindCarPresenter(this)

    /**
     * Wires up the two tab headers, one RecyclerView per tab and the bind button. Nested scrolling
     * is turned off on both lists, and both lists use the same layout manager class.
     */
    override fun initView2() {
        //tabs初始化
        findViewById<ShadowLayout>(R.id.slNormal).setOnClickListener { view ->
            onNormalTabClick(view)
        }
        findViewById<ShadowLayout>(R.id.slWhp).setOnClickListener { view ->
            onWhpTabClick(view)
        }

        //初始化普通车辆适配器
        findViewById<RecyclerView>(R.id.rvNormal).layoutManager =
            FoucsLinearLayoutManager(context, findViewById(R.id.rvNormal))
        findViewById<RecyclerView>(R.id.rvNormal).isNestedScrollingEnabled = false
        mNormalAdapter = BindCarOptionAdapter(findViewById(R.id.rvNormal))
        mNormalAdapter.addChildClickViewIds(R.id.clChose)
        // Only taps on R.id.clChose are handled; the row's optionName picks which options the
        // dialog shows, and position tells it which row to fill in.
        mNormalAdapter.setOnItemChildClickListener(object :
            NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val model = mNormalAdapter.getItem(position)
                when (view.id) {
                    R.id.clChose -> {
                        openOptionDialog(model.optionName,position)
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvNormal).adapter = mNormalAdapter

        //初始化危化品车辆适配器
        findViewById<RecyclerView>(R.id.rvWhp).layoutManager =
            FoucsLinearLayoutManager(context, findViewById(R.id.rvWhp))
        findViewById<RecyclerView>(R.id.rvWhp).isNestedScrollingEnabled = false
        mWhpAdapter = BindCarOptionAdapter(findViewById(R.id.rvWhp))
        mWhpAdapter.addChildClickViewIds(R.id.clChose)
        mWhpAdapter.setOnItemChildClickListener(object :
            NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val model = mWhpAdapter.getItem(position)
                when (view.id) {
                    R.id.clChose -> {
                        openOptionDialog(model.optionName,position)
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvWhp).adapter = mWhpAdapter

        //点击事件
        findViewById<Button>(R.id.btnBind).setOnClickListener(object :
            NoDoubleClickListener() {
            // The newEnergy flag is read at tap time, so the adapter that gets submitted is
            // whichever tab the user last selected.
            override fun onNoDoubleClick(view: View) {
                if ((presenter as BindCarPresenter).newEnergy) {
                    (presenter as BindCarPresenter).submitBindCar(mNormalAdapter)
                } else {
                    (presenter as BindCarPresenter).submitBindCar(mWhpAdapter)
                }
            }
        })
    }

    /**
     * Fills the normal header and outlines the other one, then shows only the normal list.
     * Keyboards are hidden before the flag flips, so that no editor on the hidden list keeps
     * focus.
     */
    private fun onNormalTabClick(view: View) {
        findViewById<ShadowLayout>(R.id.slNormal).setLayoutBackground(
            ContextCompat.getColor(
                context,
                R.color.login_title_checked
            )
        )
        findViewById<ShadowLayout>(R.id.slWhp).setLayoutBackground(
            ContextCompat.getColor(
                context,
                R.color.transparent
            )
        )

        //更改边框和文字颜色
        findViewById<ShadowLayout>(R.id.slWhp).setStrokeWidth(ScreenUtils.dip2px(context, 1.0f))
        findViewById<ShadowLayout>(R.id.slWhp).setStrokeColor(
            ContextCompat.getColor(
                context,
                R.color.login_title_checked
            )
        )
        findViewById<TextView>(R.id.tvNormal).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.tvWhp).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.login_title_checked
            )
        )

        findViewById<RecyclerView>(R.id.rvNormal).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvWhp).visibility = View.GONE

        // Closes keyboards opened from either list, since the list being hidden may still own the
        // focused editor.
        hideKeyboards()
        (presenter as BindCarPresenter).newEnergy = true
    }

    /**
     * The reverse of onNormalTabClick, and it ends with newEnergy set to false, so later picks and
     * submits go to the hazardous-goods adapter.
     */
    private fun onWhpTabClick(view: View) {
        findViewById<ShadowLayout>(R.id.slNormal).setLayoutBackground(
            ContextCompat.getColor(
                context,
                R.color.transparent
            )
        )
        findViewById<ShadowLayout>(R.id.slWhp).setLayoutBackground(
            ContextCompat.getColor(
                context,
                R.color.login_title_checked
            )
        )

        //更改文字颜色
        findViewById<TextView>(R.id.tvWhp).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.tvNormal).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.login_title_checked
            )
        )
        findViewById<ShadowLayout>(R.id.slNormal).setStrokeWidth(ScreenUtils.dip2px(context, 1.0f))
        findViewById<ShadowLayout>(R.id.slNormal).setStrokeColor(
            ContextCompat.getColor(
                context,
                R.color.login_title_checked
            )
        )

        findViewById<RecyclerView>(R.id.rvNormal).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvWhp).visibility = View.VISIBLE

        hideKeyboards()
        (presenter as BindCarPresenter).newEnergy = false
    }

    /**
     * Builds both row lists from the Intent extras, then hands them to the adapters. The fuel-type
     * row is included only for a 黄牌 or 蓝牌 plate colour. For example, with 黄牌 the normal list is
     * 选择车牌, 燃料种类, 车牌号码 and then eight more rows, 11 in all; with any other colour it has 10.
     */
    override fun initData() {
        // A missing colour extra becomes an empty string, which matches neither plate colour, so
        // the fuel-type row is left out.
        val carNumberColor = intent.getStringExtra("carNumColor") ?: ""

        //普通list
        normalOptions.clear()
        val bean1 = BindCarOptionBean(true, false, "选择车牌", "请选择车牌")
        bean1.value = carNumberColor
        normalOptions.add(bean1)

        //燃料种类(智能处理)
        if (carNumberColor == "黄牌" || carNumberColor == "蓝牌") {
            // The shared fuelTypeBean instance is added here, not a new bean, so the dialog code
            // can insert and remove the same object later.
            normalOptions.add(fuelTypeBean)
        }

        val bean2 = BindCarOptionBean(true, false, "车牌号码", "请输入车牌号码")
        val carNumber = intent.getStringExtra("carNumber")
        bean2.value = carNumber ?: ""
        normalOptions.add(bean2)

        val bean3 = BindCarOptionBean(true, false, "车辆性质", "请选择车辆性质")
        normalOptions.add(bean3)

        val bean4 = BindCarOptionBean(false, true, "所载货物", "请输入所载货物")
        normalOptions.add(bean4)

        val bean5 = BindCarOptionBean(false, true, "所属公司", "请输入所属公司")
        normalOptions.add(bean5)

        val bean6 = BindCarOptionBean(true, false, "车型", "请选择车型")
        normalOptions.add(bean6)

        val bean7 = BindCarOptionBean(false, true, "品牌", "请输入车辆品牌")
        normalOptions.add(bean7)

        val bean8 = BindCarOptionBean(false, true, "颜色", "请输入车辆颜色")
        normalOptions.add(bean8)

        val bean9 = BindCarOptionBean(true, true, "行驶证编号", "请输入行驶证档案编号")
        normalOptions.add(bean9)

        val bean10 = BindCarOptionBean(true, true, "强制保险单号", "请输入强制保险单号")
        normalOptions.add(bean10)

        //危化品
        whpOptions.clear()
        val whpBean1 = BindCarOptionBean(true, false, "选择车牌", "请选择车牌")
        // The hazardous-goods list stores the plate colour too, but it never gets a fuel-type row,
        // whatever the colour.
        val carNumberColor1 = intent.getStringExtra("carNumColor")
        whpBean1.value = carNumberColor1 ?: ""
        whpOptions.add(whpBean1)

        val whpBean2 = BindCarOptionBean(true, false, "车牌号码", "请输入车牌号码")
        val carNumber1 = intent.getStringExtra("carNumber")
        whpBean2.value = carNumber1 ?: ""
        whpOptions.add(whpBean2)

        val whpBean3 = BindCarOptionBean(true, false, "车辆性质", "请选择车辆性质")
        whpOptions.add(whpBean3)

        val whpBean4 = BindCarOptionBean(false, true, "所载货物", "请输入货物")
        whpOptions.add(whpBean4)

        val whpBean5 = BindCarOptionBean(false, true, "所属公司", "请输入所属公司")
        whpOptions.add(whpBean5)

        val whpBean6 = BindCarOptionBean(true, false, "车型", "请选择车型")
        whpOptions.add(whpBean6)

        val whpBean7 = BindCarOptionBean(false, false, "所属货物单位", "请选择货物单位")
        whpOptions.add(whpBean7)

        val whpBean8 = BindCarOptionBean(false, true, "荷载量", "请输入荷载量")
        whpOptions.add(whpBean8)

        val whpBean9 = BindCarOptionBean(false, true, "品牌", "请输入车辆品牌")
        whpOptions.add(whpBean9)

        val whpBean10 = BindCarOptionBean(false, true, "颜色", "请输入车辆颜色")
        whpOptions.add(whpBean10)

        val whpBean11 = BindCarOptionBean(true, true, "行驶证编号", "请输入行驶证档案编号")
        whpOptions.add(whpBean11)

        val whpBean12 = BindCarOptionBean(true, true, "强制保险单号", "请输入强制保险单号")
        whpOptions.add(whpBean12)

        // Both adapters are filled at once, so switching tabs needs no reload.
        mNormalAdapter.setList(normalOptions)
        mWhpAdapter.setList(whpOptions)
    }

    /**
     * Collects the R.id.et editor of each bound row in both lists and hides the soft keyboard for
     * them. getViewByPosition returns null for rows with no bound view, and those rows are
     * skipped.
     */
    private fun hideKeyboards() {
        val whpEditViews = arrayListOf<View>()
        // This loop is bounded by whpOptions.size, while the normal loop below uses the adapter's
        // current data size, because rows on the normal tab can be added or removed at runtime.
        for (i in 0..whpOptions.size - 1) {
            val itemV = mWhpAdapter.getViewByPosition(i, R.id.et)
            itemV?.let { whpEditViews.add(itemV) }
        }
        SoftKeyboardUtil.hideSoftKeyboard(context, whpEditViews)

        val normalEditViews = arrayListOf<View>()
        for (i in 0..mNormalAdapter.data.size - 1) {
            val itemV = mNormalAdapter.getViewByPosition(i, R.id.et)
            itemV?.let { normalEditViews.add(itemV) }
        }
        SoftKeyboardUtil.hideSoftKeyboard(context, normalEditViews)
    }

    /**
     * Reopens the picker for the given option name and row. openOptionDialog relies on this after
     * it asks the presenter to load vehicle properties.
     */
    override fun showStatusChange(choseType: String, position: Int) {
        openOptionDialog(choseType,position)
    }

    /**
     * Builds the choice list for the tapped row and shows it in a dialog. When an item is picked,
     * it is written into that row of the active tab's adapter. Option names with no matching
     * branch fall through with an empty list, so the dialog still opens.
     */
    private fun openOptionDialog(optionName: String, position: Int) {
        val options = arrayListOf<String>()
        when(optionName) {
            "车辆性质" -> {
                if ((presenter as BindCarPresenter).newEnergy) {
                    // Each tab has its own cached property list (carPropertiesA or
                    // carPropertiesB). If the cache for the active tab is empty, it is loaded
                    // first and the dialog is not shown on this call.
                    if((presenter as BindCarPresenter).carPropertiesA.isEmpty()) {
                       ( presenter as BindCarPresenter).loadCarProperty(optionName,position)
                        // Returning here stops an empty dialog from opening; the picker is
                        // expected to reappear through showStatusChange with the same optionName
                        // and position.
                        return
                    }else{
                        for (i in (presenter as BindCarPresenter).carPropertiesA) {
                            // A property with a null name still adds an empty entry, so the
                            // options stay in step with the cached list.
                            val optionData = i.carProperty ?: ""
                            options.add(optionData)
                        }
                    }
                }else{
                    if((presenter as BindCarPresenter).carPropertiesB.isEmpty()) {
                        (presenter as BindCarPresenter).loadCarProperty(optionName,position)
                        return
                    }else{
                        for (i in (presenter as BindCarPresenter).carPropertiesB) {
                            val optionData = i.carProperty ?: ""
                            options.add(optionData)
                        }
                    }
                }
            }
            "燃料种类" -> {
                options.add("汽油车")
                options.add("柴油车")
            }
            "车型" -> {
                options.add("轿车")
                options.add("皮卡")
                options.add("面包车")
                options.add("suv")
                options.add("mpv")
                options.add("小货车")
                options.add("半挂车")
                options.add("小客车(20座以下)")
                options.add("大客车")
                options.add("其他")
            }
            "所属货物单位" -> {
                options.add("吨")
                options.add("立方")
            }
            "车牌号码" -> {
                // The plate number and plate colour come from the launching screen and are
                // read-only here; tapping them only shows a toast.
                showToast("车牌号码不可修改!")
                return
            }
            "选择车牌" -> {
                showToast("车牌颜色不可修改!")
                return
            }
        }
        // The dialog is shown before its adapter is filled, and its list is filled afterwards
        // through the inflated view.
        val builder = AlertDialog.Builder(
            context,
            R.style.TransparentDialog
        )
        val inflate =
            View.inflate(context, R.layout.dialog_chose_alarm_type, null)
        builder.setView(inflate)
        builder.setCancelable(true)
        val dialog = builder.create()
        dialog.show()
        inflate.findViewById<TextView>(R.id.tvTagAlarmType)
            .text = optionName

        val rv = inflate.findViewById<MaxLimitRecyclerView>(R.id.mlrv)
        rv.layoutManager = LinearLayoutManager(context)
        val alarmAdapter = AlarmTypeAdapter()
        alarmAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                itemPosition: Int
            ) {
                // position is the row index captured when the dialog opened; the picked value is
                // written into that row first, before any rows are inserted or removed below, so
                // the index still points at the row that was tapped.
                val item = alarmAdapter.getItem(itemPosition)
                if ((presenter as BindCarPresenter).newEnergy) {
                    val item1 = mNormalAdapter.getItem(position)
                    item1.value = item

                    //智能组填充(燃料种类)
                    val fuelTypePos =
                        mNormalAdapter.data.indexOfFirst { it.optionName == "燃料种类" }

                    // Row 0 is always the plate-colour row on the normal tab, since nothing is
                    // ever inserted in front of it, so its value decides whether the fuel-type row
                    // should exist.
                    val carNumberColor = mNormalAdapter.getItem(0).value ?: ""
                    if (carNumberColor == "蓝牌" || carNumberColor == "黄牌") {
                        // The shared bean is cleared before it is inserted at index 1, so that an
                        // earlier fuel choice does not come back after the row was removed.
                        if (-1 == fuelTypePos) {//往前插
                            fuelTypeBean.value = ""
                            mNormalAdapter.data.add(1, fuelTypeBean)
                        }
                    } else {
                        // For any other plate colour, an existing fuel-type row is taken out
                        // again.
                        if (-1 != fuelTypePos) {//移除
                            mNormalAdapter.removeAt(fuelTypePos)
                        }
                    }

                    //安全处理-重新获取索引
                    val fuelTypePos2 =
                        mNormalAdapter.data.indexOfFirst { it.optionName == "燃料种类" }

                    //动态处理 尾气
                    if (-1 != fuelTypePos2) {
                        // The index is looked up again because the insert or removal above may
                        // have moved the row. For example, after a blue plate inserts fuel type at
                        // 1, fuelTypePos2 is 1 even though fuelTypePos was -1.
                        val itemFuelType =
                            mNormalAdapter.getItem(fuelTypePos2)
                        // Choosing 柴油车 appends the exhaust-certificate row at the end of the list.
                        // For example, a blue-plate list of 11 rows grows to 12, with the new row
                        // at index 11.
                        if ("柴油车" == itemFuelType.value) {
                            val tailGasTestResultIndex =
                                mNormalAdapter.data.indexOfFirst { it.optionName == "尾气检测合格证号" }

                            if (-1 == tailGasTestResultIndex) {
                                //新增尾气输入框
                                mNormalAdapter.data.add(
                                    BindCarOptionBean(
                                        true,
                                        true,
                                        "尾气检测合格证号",
                                        "请输入合格单号"
                                    ).apply { value = "" }
                                )
                            }
                        } else {
                            val tailGasTestResultIndex =
                                mNormalAdapter.data.indexOfFirst { it.optionName == "尾气检测合格证号" }
                            // The row's stored input is removed from inputValues by its index
                            // before the row itself is removed, so the stored input does not stay
                            // attached to a row that is gone.
                            if (-1 != tailGasTestResultIndex) {
                                mNormalAdapter.inputValues
                                    .remove(tailGasTestResultIndex)
                                mNormalAdapter.removeAt(tailGasTestResultIndex)
                            }
                        }
                    } else {
                        val tailGasTestResultIndex =
                            mNormalAdapter.data.indexOfFirst { it.optionName == "尾气检测合格证号" }
                        if (-1 != tailGasTestResultIndex) {
                            mNormalAdapter.inputValues.remove(tailGasTestResultIndex)
                            mNormalAdapter.removeAt(tailGasTestResultIndex)
                        }
                    }
                    // The whole list is refreshed because rows may have been inserted with
                    // data.add, which does not notify the adapter by itself.
                    mNormalAdapter.notifyDataSetChanged()
                } else {
                    val item1 = mWhpAdapter.getItem(position)
                    item1.value = item
                    mWhpAdapter.notifyDataSetChanged()
                }
                // The dialog closes only after a pick; since it is cancelable, dismissing it by
                // hand leaves the row unchanged.
                dialog.dismiss()
            }
        })
        rv.adapter = alarmAdapter
        alarmAdapter.setList(options)
        // Runs when the dialog opens, so no list editor keeps the keyboard up over the dialog.
        hideKeyboards()
    }

    override fun getLayoutId(): Int = R.layout.activity_bind_car
    /**
     * The title stays the same on both tabs.
     */
    override fun getTitleText(): String = "绑定普通车辆"
    /**
     * This override does not hide a progress view. It broadcasts action_car_bind, opens
     * MyCarListActivity and closes this screen, so any call to it leaves the form.
     */
    override fun hideProgress() {
        sendBroadcast(Intent("action_car_bind"))
        startActivity(Intent(context, MyCarListActivity::class.java))
        finish()
    }

}
