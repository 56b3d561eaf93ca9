/*
 * Shows one car's details as a list of option rows and switches between a read-only view and an
 * edit mode. The car arrives as a CarInfoDetailResponseModel.ResultBean in the intent. initView2
 * stores it on CarBindPresenter2 and wires up the list and the operate button, and initData builds
 * the rows. In edit mode, tapping a row opens a picker through showChoseDialog; if the presenter
 * has no cached car-property list yet, it queries one and calls back through showOptionDialog. A
 * picked value is written into the row, and for type "1" cars the fuel-type and
 * exhaust-certificate rows are added or removed to match.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.BindCarOptionBean
import com.zalvilix.petro.madapter.AlarmTypeAdapter
import com.zalvilix.petro.repmodels.CarInfoDetailResponseModel
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.widget.MaxLimitRecyclerView
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CarInfoActivity : BaseTitleActivity<BasePresenter<*>>(), CarStatusDialogView {

    /**
     * True while rows are editable. It is passed into every BindCarOptionBean except the car-model
     * row, and it gates row clicks and back handling.
     */
    private var editing: Boolean = false

    private lateinit var mAdapter: BindCarOptionAdapter
    /**
     * Backing list that buildOptionList clears and refills on every rebuild; hideKeyboard also
     * uses its size as the number of positions to scan.
     */
    private val options = ArrayList<BindCarOptionBean>()

    companion object {

        // The model goes in as a Serializable extra because initView2 reads it back with
        // getSerializableExtra. Passing isEdit true opens the screen directly in edit mode.
        fun start(oldActivity: Activity, model: CarInfoDetailResponseModel.ResultBean, isEdit: Boolean) {
            val intent = Intent(oldActivity, CarInfoActivity::class.java)
            intent.putExtra("model", model)
            intent.putExtra("isEdit", isEdit)
            oldActivity.startActivity(intent)
        }
    }

    override fun createPresenter() = newPresenter()

    /**
     * initView2, buildOptionList, showChoseDialog and the item listener all cast presenter to
     * CarBindPresenter2, so this must keep returning that type.
     */
    protected fun newPresenter() = CarBindPresenter2(this)

    override fun getTitleText() = "车辆信息"

    override fun getLayoutId(): Int {
        return R.layout.activity_car_info
    }
    override fun onBackClick() {
        onBackPressed()
    }

    /**
     * In edit mode, back only leaves edit mode. The screen closes only when it is pressed again
     * while viewing.
     */
    override fun onBackPressed() {
        if (editing) {
            editing = false
            // Rows are rebuilt from presenter.mModel with editing false, so values changed only in
            // the adapter rows are replaced by the model's values.
            buildOptionList()
            findViewById<Button>(R.id.btnOperate).text = "去 编 辑"
            hideKeyboard()
        } else {
            super.onBackPressed()
        }
    }

    override fun initView2() {

        val presenter = presenter as CarBindPresenter2

        //获取车辆信息
        val model = intent.getSerializableExtra("model") as CarInfoDetailResponseModel.ResultBean
        presenter.mModel = model
        // Keeps the car's original property id on the presenter before any edit can change the
        // property row.
        presenter.defaultPropertyId = presenter.mModel.carPropertyId

        // Every row built later by buildOptionList takes this flag as its edit state.
        editing = intent.getBooleanExtra("isEdit", false)

        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)

        mAdapter = BindCarOptionAdapter(rv)

        mAdapter.addChildClickViewIds(R.id.clChose)
        mAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItem(position)
                // Clicks do nothing outside edit mode. The row's optionName acts as the key that
                // decides which picker showChoseDialog opens.
                if (view.id == R.id.clChose && editing) {
                    showChoseDialog(item.optionName, position)
                }
            }
        })
        rv.adapter = mAdapter

        // Pull-to-refresh is turned off because the rows come only from the passed-in model.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isEnabled = false

        //操作按钮
        findViewById<Button>(R.id.btnOperate).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The first press switches to edit mode and rebuilds the rows as editable; the
                // next press hands the adapter to the presenter to submit.
                if (!editing) {
                    editing = true
                    buildOptionList()

                    findViewById<Button>(R.id.btnOperate).text = "保 存"
                } else {
                    val bindPresenter = this@CarInfoActivity.presenter as CarBindPresenter2
                    bindPresenter.submit(mAdapter)
                }
            }
        })
    }

    /**
     * 构造list
     */
    private fun buildOptionList() {
        val presenter = presenter as CarBindPresenter2
        val carInfo = presenter.mModel

        // The plate number is shown above the list and is not one of the editable rows.
        findViewById<TextView>(R.id.tvCarNum).text = carInfo.carNumber

        options.clear()
        // Type "1" and all other types get different row sets. For example, type "1" with
        // licenseColor "2" ("蓝牌") and fuelType "1" ("柴油车") gives 11 rows: plate, fuel, property,
        // cargo, company, model, brand, colour, licence, insurance, exhaust certificate.
        if ("1" == carInfo.type) {
            val licenseColor = when (carInfo.licenseColor) {
                "1" -> "黄牌"
                "2" -> "蓝牌"
                "3" -> "绿牌"
                else -> "其他"
            }
            // The plate row is always first. The item listener relies on this when it reads
            // getItem(0) to decide whether the fuel row should exist.
            val firstOption = BindCarOptionBean(true, false, "选择车牌", "请选择车牌", licenseColor, editing)
            firstOption.isEnable
            firstOption.etTextColor = R.color.six_three
            options.add(firstOption)

            val fuelType = carInfo.fuelType
            // Fuel code "1" maps to "柴油车" and "0" maps to "汽油车". Any other code gives an empty
            // string, which matches neither picker value.
            val fuelTypeInt = if ("1" == fuelType) "柴油车" else if ("0" == fuelType) {
                "汽油车"
            } else {
                ""
            }
            // The fuel row exists only for yellow or blue plates. The item listener keeps to the
            // same rule after a pick.
            if ("蓝牌" == licenseColor || "黄牌" == licenseColor) {
                val option3 = BindCarOptionBean(true, false, "燃料种类", "请选择燃料", fuelTypeInt, editing)
                option3.isEnable
                option3.etTextColor = R.color.six_three
                options.add(option3)
            }

            val option4 = BindCarOptionBean(true, false, "车辆性质", "请选择车辆性质", carInfo.carProperty, editing)
            option4.isEnable
            option4.etTextColor = R.color.six_three
            options.add(option4)

            val option5 = BindCarOptionBean(false, true, "所载货物", "请输入所载货物", carInfo.carCarrid, editing)
            option5.isEnable
            option5.etTextColor = R.color.six_three
            options.add(option5)

            val allocateUnit = BindCarOptionBean(false, true, "所属公司", "请输入所属公司", carInfo.carBelong, editing)
            allocateUnit.isEnable
            allocateUnit.etTextColor = R.color.six_three
            options.add(allocateUnit)

            // Unlike the other rows, the car-model row gets false instead of editing.
            // showChoseDialog also refuses to change it.
            val option6 = BindCarOptionBean(true, false, "车型", "请选择车型", carInfo.carModel, false)
            option6.isEnable
            option6.etTextColor = R.color.six_three
            options.add(option6)

            val carBrand = BindCarOptionBean(false, true, "品牌", "请输入车辆品牌", carInfo.carBrand, editing)
            carBrand.isEnable
            carBrand.etTextColor = R.color.six_three
            options.add(carBrand)

            val carColor = BindCarOptionBean(false, true, "颜色", "请输入车辆颜色", carInfo.carColor, editing)
            carColor.isEnable
            carColor.etTextColor = R.color.six_three
            options.add(carColor)

            val driverLicense = BindCarOptionBean(
                true,
                true,
                "行驶证编号",
                "请输入行驶证档案编号",
                carInfo.driverLicense,
                editing
            )
            driverLicense.isEnable
            driverLicense.etTextColor = R.color.six_three
            options.add(driverLicense)

            val insuranceNumber = BindCarOptionBean(
                true,
                true,
                "强制保险单号",
                "请输入强制保险单号",
                carInfo.insuranceNumber,
                editing
            )
            insuranceNumber.isEnable
            insuranceNumber.etTextColor = R.color.six_three
            options.add(insuranceNumber)

            // The exhaust certificate row is appended last, and only for diesel cars. The item
            // listener adds or removes it later under the same condition.
            if("柴油车" == fuelTypeInt){
                val tailTester = BindCarOptionBean(
                    true,
                    true,
                    "尾气检测合格证号",
                    "请输入合格单号",
                    carInfo.gasTestCertificate,
                    editing
                )
                tailTester.isEnable
                tailTester.etTextColor = R.color.six_three
                options.add(tailTester)
            }
        } else {
            // This is the same code-to-name mapping as the type "1" branch, with "其他" for any
            // unknown code.
            val licenseColor = if (carInfo.licenseColor == "1") {
                "黄牌"
            } else if (carInfo.licenseColor == "2") {
                "蓝牌"
            } else if (carInfo.licenseColor == "3") {
                "绿牌"
            } else {
                "其他"
            }
            val option3 = BindCarOptionBean(true, false, "选择车牌", "请选择车牌", licenseColor, editing)
            option3.isEnable
            option3.etTextColor = R.color.six_three
            options.add(option3)

            val option4 = BindCarOptionBean(true, false, "车辆性质", "请选择车辆性质", carInfo.carProperty, editing)
            option4.isEnable
            option4.etTextColor = R.color.six_three
            options.add(option4)

            val option5 = BindCarOptionBean(false, true, "所载货物", "请输入货物", carInfo.carCarrid, editing)
            option5.isEnable
            option5.etTextColor = R.color.six_three
            options.add(option5)

            val allocateUnit = BindCarOptionBean(false, true, "所属公司", "请输入所属公司", carInfo.carBelong, editing)
            allocateUnit.isEnable
            allocateUnit.etTextColor = R.color.six_three
            options.add(allocateUnit)

            val option6 = BindCarOptionBean(true, false, "车型", "请选择车型", carInfo.carModel, false)
            option6.isEnable
            option6.etTextColor = R.color.six_three
            options.add(option6)

            // The goods-unit row exists only for non-type "1" cars. Its picker offers "吨" and
            // "立方".
            val option7 = BindCarOptionBean(false, false, "所属货物单位", "请选择货物单位", carInfo.goodsUnit, editing)
            option7.isEnable
            option7.etTextColor = R.color.six_three
            options.add(option7)

            val option8 = BindCarOptionBean(false, true, "荷载量", "请输入荷载量", carInfo.loadCapacity, editing)
            option8.isEnable
            option8.etTextColor = R.color.six_three
            options.add(option8)

            val carBrand = BindCarOptionBean(false, true, "品牌", "请输入车辆品牌", carInfo.carBrand, editing)
            carBrand.isEnable
            carBrand.etTextColor = R.color.six_three
            options.add(carBrand)

            val carColor = BindCarOptionBean(false, true, "颜色", "请输入车辆颜色", carInfo.carColor, editing)
            carColor.isEnable
            carColor.etTextColor = R.color.six_three
            options.add(carColor)

            val driverLicense = BindCarOptionBean(
                true,
                true,
                "行驶证编号",
                "请输入行驶证档案编号",
                carInfo.driverLicense,
                editing
            )
            driverLicense.isEnable
            driverLicense.etTextColor = R.color.six_three
            options.add(driverLicense)

            val insuranceNumber = BindCarOptionBean(
                true,
                true,
                "强制保险单号",
                "请输入强制保险单号",
                carInfo.insuranceNumber,
                editing
            )
            insuranceNumber.isEnable
            insuranceNumber.etTextColor = R.color.six_three
            options.add(insuranceNumber)

        }
        // Replaces the whole adapter list, so every row object from an earlier build is discarded.
        mAdapter.setList(options)
    }

    /**
     * choseType is the row's optionName and position is that row's index in mAdapter. The plate
     * and car-model types stop with a toast, and any type not listed opens a dialog with an empty
     * list.
     */
    private fun showChoseDialog(choseType: String, position: Int) {
        val data = ArrayList<String>()

        val presenter = presenter as CarBindPresenter2
        when (choseType) {
            "选择车牌" -> {
                showToast("车牌颜色不可修改!")
                return
            }
            "车辆性质" -> {
                // Type "1" and other cars draw from separate cached property lists on the
                // presenter, so each list is queried once and then reused.
                if (presenter.mModel.type == "1") {
                    if (presenter.propertiesOfType1.isEmpty()) {
                        // While the cached list is empty, a query is started and no dialog opens
                        // on this pass. showOptionDialog re-enters this method with the same
                        // choseType and position.
                        presenter.queryCarProperties(choseType, position)
                        return
                    } else {
                        val propertiesOfType1 = presenter.propertiesOfType1
                        for (i in propertiesOfType1.indices) {
                            // A null carProperty becomes an empty entry, so the dialog still shows
                            // one line for each cached property.
                            data.add(propertiesOfType1[i].carProperty ?: "")
                        }
                    }
                } else {
                    if (presenter.propertiesOfType2.isEmpty()) {
                        presenter.queryCarProperties(choseType, position)
                        return
                    } else {
                        val propertiesOfType2 = presenter.propertiesOfType2
                        for (i in propertiesOfType2.indices) {
                            data.add(propertiesOfType2[i].carProperty ?: "")
                        }
                    }
                }
            }
            "燃料种类" -> {
                // These two strings must match the literals that buildOptionList and the item
                // listener compare against to decide on the exhaust row.
                data.add("汽油车")
                data.add("柴油车")
            }
            "所属货物单位" -> {
                data.add("吨")
                data.add("立方")
            }
            "车型" -> {
                showToast("车型不可修改!")
                return
            }
        }

        // The dialog title is choseType. Its listener gets the row position, not the picker
        // position, so the picked text goes back to the row that was tapped.
        val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
        val inflate = View.inflate(context, R.layout.dialog_chose_alarm_type, null)
        builder.setView(inflate)
        builder.setCancelable(true)
        val dialog = builder.create()
        dialog.show()
        val tvTagAlarmType = inflate.findViewById<TextView>(R.id.tvTagAlarmType)
        tvTagAlarmType.text = choseType
        val mlrv = inflate.findViewById<MaxLimitRecyclerView>(R.id.mlrv)
        mlrv.layoutManager = LinearLayoutManager(context)
        val alarmAdapter = AlarmTypeAdapter()
        alarmAdapter.setOnItemClickListener(AlarmTypeItemClickListener(alarmAdapter, position, dialog))
        mlrv.adapter = alarmAdapter
        alarmAdapter.setList(data)

        // Closes the keyboard from any editable row while the picker is open.
        hideKeyboard()
    }

    /**
     * Collects the R.id.et view of each row index. Rows with no view at their position give null
     * and are skipped, so only views present in the list are passed to hide the keyboard.
     */
    private fun hideKeyboard() {
        val etViews = ArrayList<View>()
        val size = options.size
        for (index in 0 until size) {
            val et = mAdapter.getViewByPosition(index, R.id.et)
            if (et != null) {
                etViews.add(et)
            }
        }
        SoftKeyboardUtil.hideSoftKeyboard(context, etViews)

    }

    override fun initData() {
        buildOptionList()
    }

    /**
     * The presenter calls this after queryCarProperties finishes. It re-enters showChoseDialog
     * with the same type and row, which now finds a non-empty cached list.
     */
    override fun showOptionDialog(choseType: String, position: Int) {
        showChoseDialog(choseType, position)
    }

    override fun finishView() {
        finish()
    }

    /**
     * The constructor's position is the row being edited. Inside onNoDoubleItemClick the parameter
     * of the same name is the picker index, which is why the row is reached through this.position.
     */
    inner class AlarmTypeItemClickListener(
        private val alarmAdapter: AlarmTypeAdapter,
        private val position: Int,
        private val dialog: AlertDialog
    ) : NoDoubleOnItemClickListener() {

        override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
            val item = alarmAdapter.getItem(position)

            val carInfo = (presenter as CarBindPresenter2).mModel
            // Type "1" cars need their dependent rows rebuilt after each pick; other cars only
            // take the picked value.
            if ("1" == carInfo.type) {
                mAdapter.getItem(this.position).value = item

                val size = mAdapter.data.size
                var jLabelPosition = -1
                for (j in 0 until size) {
                    if (mAdapter.data[j].optionName == "燃料种类") {
                        jLabelPosition = j
                        break
                    }
                }

                // Index 0 is the plate row. Because the plate cannot be picked, this reflects the
                // plate colour that buildOptionList set.
                val jLabelValue = mAdapter.getItem(0).value ?: ""
                if ("蓝牌" == jLabelValue || "黄牌" == jLabelValue) {
                    if (-1 == jLabelPosition) {
                        // The fuel row goes back at index 1, right after the plate, with an empty
                        // value. This matches its place in buildOptionList.
                        mAdapter.data.add(1, BindCarOptionBean(true, false, "燃料种类", "请选择燃料", "", editing).apply {
                            isEnable
                            etTextColor = R.color.six_three
                        })
                    }
                } else {
                    if (-1 != jLabelPosition) {
                        mAdapter.removeAt(jLabelPosition)
                    }
                }

                // the list may have changed above, so look the fuel option up again
                jLabelPosition = -1
                // Each look-up scans the rows for an optionName match, so it finds the right row
                // whatever index the earlier insert or remove left it at.
                for (j in 0 until mAdapter.data.size) {
                    if (mAdapter.data[j].optionName == "燃料种类") {
                        jLabelPosition = j
                        break
                    }
                }

                var tempJLabelPosition = -1
                val newSize = mAdapter.data.size
                for (j in 0 until newSize) {
                    if (mAdapter.data[j].optionName == "尾气检测合格证号") {
                        tempJLabelPosition = j
                        break
                    }
                }


                // For example, picking "柴油车" in the fuel row when no exhaust row exists appends
                // one with an empty value. Picking "汽油车" later removes it together with its
                // inputValues entry, which is keyed by the exhaust row's position.
                if (jLabelPosition != -1) {
                    if (mAdapter.getItem(jLabelPosition).value == "柴油车") {
                        if (tempJLabelPosition == -1) {
                            mAdapter.data.add(
                                BindCarOptionBean(
                                    true,
                                    true,
                                    "尾气检测合格证号",
                                    "请输入合格单号"
                                ).apply { value = "" }
                            )
                        }
                    } else {
                        if (tempJLabelPosition != -1) {
                            mAdapter.inputValues.remove(tempJLabelPosition)
                            mAdapter.removeAt(tempJLabelPosition)
                        }

                    }
                } else {
                    // With no fuel row, for example on a green plate, any exhaust row is removed
                    // as well.
                    if (tempJLabelPosition != -1) {
                        mAdapter.inputValues.remove(tempJLabelPosition)
                        mAdapter.removeAt(tempJLabelPosition)
                    }
                }
                // Entries were added straight to mAdapter.data without notifying, so the whole
                // list is refreshed once here.
                mAdapter.notifyDataSetChanged()
            } else {
                mAdapter.getItem(this.position).value = item
                mAdapter.notifyDataSetChanged()
            }


            // The dialog closes only after a pick; cancelling it leaves the row unchanged.
            dialog.dismiss()

        }
    }
}
