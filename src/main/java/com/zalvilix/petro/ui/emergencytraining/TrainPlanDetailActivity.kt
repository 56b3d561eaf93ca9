package com.zalvilix.petro.ui.emergencytraining

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_train_plan_detail.*
import java.util.Calendar

/**
 * 训练计划详情
 */
class TrainPlanDetailActivity : BaseTitleActivity<EmergencyTrainingPresenter2>(), View.OnClickListener, TrainRecordView {
    override fun createPresenter(): EmergencyTrainingPresenter2 {
        return newPresenter()
    }

    /**
     * Builds the presenter with this activity as its argument, which is also the TrainRecordView
     * whose show and picker methods appear further down.
     */
    protected fun newPresenter(): EmergencyTrainingPresenter2 {
        return EmergencyTrainingPresenter2(this)
    }

    companion object{
        /**
         * Null strings are stored as "", so initView2 never reads null from these keys. The year
         * is stored as an Int so that getIntExtra can read it back.
         */
        fun startWithDetails(
                oldActivity: Activity,
                year: Int,
                enterpriseId: String?,
                departmentId: String?,
                enterpriseName: String?,
                departmentName: String?
        ) {
            val intent = Intent(oldActivity, TrainPlanDetailActivity::class.java)
            intent.putExtra("year", year)
            intent.putExtra("enterpriseId", enterpriseId ?: "")
            intent.putExtra("departmentId", departmentId ?: "")
            intent.putExtra("enterpriseName", enterpriseName ?: "")
            intent.putExtra("departmentName", departmentName ?: "")
            oldActivity.startActivity(intent)
        }

        /**
         * Only planDetailId is written here, so initView2 leaves the year, company and department
         * header unset on this path. Within this class, showTrainRecord is the only other method
         * that fills that header.
         */
        fun start(oldActivity: Activity, planDetailId: String?) {
            val intent=Intent(oldActivity, TrainPlanDetailActivity::class.java)
            intent.putExtra("planDetailId",planDetailId?:"")
            oldActivity.startActivity(intent)
        }
    }

    /**
     * setIntent must come before initView2, because initView2 reads the `intent` property; without
     * it a reused activity would rebuild its state from the old extras. The plan is then reloaded
     * for the new arguments.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initView2()
        presenter.loadDrillPlan()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_train_plan_detail
    }

    override fun getTitleText(): String {
        return "训练计划"
    }

    override fun initView2() {
        // The launch path is chosen by the presence of the key, not its value. start
        // always writes planDetailId, with "" for null, while startWithDetails never writes it.
        if (intent.hasExtra("planDetailId")) {
            val planDetailId = intent.getStringExtra("planDetailId") ?: ""
            presenter.planId = planDetailId
        } else {
            // If the year extra is missing, the current calendar year is used. startWithDetails
            // always writes the year, so this default only applies to an intent built some other
            // way without planDetailId.
            presenter.year = intent.getIntExtra("year", Calendar.getInstance().get(Calendar.YEAR))
            val enterpriseId = intent.getStringExtra("enterpriseId") ?: ""
            presenter.enterpriseId = enterpriseId
            presenter.enterpriseId = enterpriseId
            presenter.departmentId = intent.getStringExtra("departmentId") ?: ""
            // The header repeats the year as "<year> 年训练计划". The year picker writes the same
            // pattern after a selection, and so does showTrainRecord.
            tvYear.text = "${presenter.year} 年训练计划"
            tvBusinessName.text = intent.getStringExtra("enterpriseName") ?: ""
            tvDepartmentName.text = intent.getStringExtra("departmentName") ?: ""
        }


        // All twelve month labels share this activity as their click listener. onClick tells them
        // apart by view id.
        tvMonth1.setOnClickListener(this)
        tvMonth2.setOnClickListener(this)
        tvMonth3.setOnClickListener(this)
        tvMonth4.setOnClickListener(this)
        tvMonth5.setOnClickListener(this)
        tvMonth6.setOnClickListener(this)
        tvMonth7.setOnClickListener(this)
        tvMonth8.setOnClickListener(this)
        tvMonth9.setOnClickListener(this)
        tvMonth10.setOnClickListener(this)
        tvMonth11.setOnClickListener(this)
        tvMonth12.setOnClickListener(this)

        // A tap only asks the presenter to load the years. The picker itself opens later, in
        // showYearPicker. The company and department headers below follow the same pattern with
        // their own picker methods.
        tvYear.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                presenter.loadYears()
            }
        })

        tvBusinessName.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                presenter.loadEnterprises()
            }
        })
        tvDepartmentName.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                presenter.loadDepartments()
            }
        })

        // Every reload of the plan goes through this listener, whether it comes from
        // pull-to-refresh or from an autoRefresh call. In this class, the spinner is stopped only
        // by showMonthPlan.
        smartRefreshLayout.setOnRefreshListener(
            com.scwang.smart.refresh.layout.listener.OnRefreshListener { presenter.loadDrillPlan() })
    }

    override fun initData() {
        // autoRefresh(0) starts the refresh animation with no delay and fires the refresh
        // listener. The first load therefore goes through the same loadDrillPlan path as a manual
        // pull. This depends on initView2 having registered the listener first.
        smartRefreshLayout.autoRefresh(0)
    }

    /**
     * In every branch, resetMonthSelection must run before presenter.setMonth. It reads
     * presenter.month to find the label to un-highlight, so calling it after setMonth would clear
     * the newly chosen month instead. Example: month 3 is selected and the user taps tvMonth7.
     * tvMonth3 loses its background and turns grey, tvMonth7 gets the checked background and white
     * text, and setMonth(7) stores the new month.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvMonth1 -> {
                resetMonthSelection()
                tvMonth1.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth1.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(1)
            }
            R.id.tvMonth2 -> {
                resetMonthSelection()
                tvMonth2.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth2.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(2)
            }
            R.id.tvMonth3 -> {
                resetMonthSelection()
                tvMonth3.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth3.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(3)
            }
            R.id.tvMonth4 -> {
                resetMonthSelection()
                tvMonth4.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth4.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(4)
            }
            R.id.tvMonth5 -> {
                resetMonthSelection()
                tvMonth5.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth5.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(5)
            }
            R.id.tvMonth6 -> {
                resetMonthSelection()
                tvMonth6.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth6.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(6)
            }
            R.id.tvMonth7 -> {
                resetMonthSelection()
                tvMonth7.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth7.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(7)
            }
            R.id.tvMonth8 -> {
                resetMonthSelection()
                tvMonth8.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth8.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(8)
            }
            R.id.tvMonth9 -> {
                resetMonthSelection()
                tvMonth9.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth9.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(9)
            }
            R.id.tvMonth10 -> {
                resetMonthSelection()
                tvMonth10.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth10.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(10)
            }
            R.id.tvMonth11 -> {
                resetMonthSelection()
                tvMonth11.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth11.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(11)
            }
            R.id.tvMonth12 -> {
                resetMonthSelection()
                tvMonth12.setBackgroundResource(R.drawable.ic_train_plan_month_checked_bg)
                tvMonth12.setTextColor(ContextCompat.getColor(context, R.color.white))
                presenter.setMonth(12)
            }
            else -> {
            }
        }
        // This runs after the when, so it reads the month just stored. In the example above it
        // shows "7 月份训练计划". An unmatched view id falls through the else branch and still refreshes
        // the label and content for the unchanged month.
        tvTagPlanInMonth.text = "${presenter.month} 月份训练计划"
        presenter.showMonthContent()
    }

    /**
     * Only the label of the month held in presenter.month is cleared. The other labels are assumed
     * to be unselected already. Setting the background to null removes the checked drawable
     * entirely. A month outside 1..12, such as 0, matches no branch and changes nothing.
     */
    private fun resetMonthSelection() {
        when (presenter.month) {
            1 -> {
                tvMonth1.background = null
                tvMonth1.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            2 -> {
                tvMonth2.background = null
                tvMonth2.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            3 -> {
                tvMonth3.background = null
                tvMonth3.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            4 -> {
                tvMonth4.background = null
                tvMonth4.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            5 -> {
                tvMonth5.background = null
                tvMonth5.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            6 -> {
                tvMonth6.background = null
                tvMonth6.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            7 -> {
                tvMonth7.background = null
                tvMonth7.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            8 -> {
                tvMonth8.background = null
                tvMonth8.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            9 -> {
                tvMonth9.background = null
                tvMonth9.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            10 -> {
                tvMonth10.background = null
                tvMonth10.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            11 -> {
                tvMonth11.background = null
                tvMonth11.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            12 -> {
                tvMonth12.background = null
                tvMonth12.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            }
            else -> {
            }
        }
    }

    /**
     * Replaces the yearly goal text as given. An empty string leaves the view blank but still
     * visible, unlike the month section below.
     */
    override fun showYearPlan(trainGoal: String) {
        tvYearPlanContent.text = trainGoal
    }

    /**
     * Ends the pull-to-refresh animation at once, whatever the content is. Empty content hides the
     * whole month scroll container instead of showing an empty box.
     */
    override fun showMonthPlan(monthTrainContent: String) {
        smartRefreshLayout.finishRefresh(0)
        if (monthTrainContent.isNotEmpty()) {
            slMonthPlan.visibility = View.VISIBLE
            tvMonthPlanContent.text = monthTrainContent
        } else {
            slMonthPlan.visibility = View.GONE
        }
    }

    /**
     * Fills the same three header views that initView2 sets on the startWithDetails path. This
     * covers the start path, where the intent carries only a plan id.
     */
    override fun showTrainRecord(year: Int, enterpriseName: String, departmentName: String) {
        tvYear.text = "$year 年训练计划"
        tvBusinessName.text = enterpriseName
        tvDepartmentName.text = departmentName
    }


    /**
     * An empty list shows a toast and opens no picker. The preselected row is found by looking up
     * the current year, as a string, in presenter.years. indexOf gives -1 when the year is not in
     * that list.
     */
    override fun showYearPicker(yearList: ArrayList<String>) {
        if (yearList.isEmpty()) {
            showToast("暂无可选择的年份")
            return
        }
        val oldFirstIndex = presenter.years.indexOf(presenter.year.toString())
        val pickerView = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                    val yearText = yearList[options1]
                    // The chosen entry is parsed only if FormatUtils.isInt accepts it, so toInt is
                    // never reached with text that check rejects. A valid year updates the
                    // presenter and the header, then triggers a full reload through the refresh
                    // listener.
                    if (FormatUtils.isInt(yearText)) {
                        presenter.year = yearText.toInt()
                        tvYear.text = "${presenter.year} 年训练计划"
                        smartRefreshLayout.autoRefresh(0)
                    } else {
                        showToast("年份格式错误!")
                    }
                }).setOptionsSelectChangeListener { options1: Int, options2: Int, options3: Int ->

        }.setSubmitText("确定").setCancelText("取消").run {
                    // setCyclic(false, true, true) stops the single year column from wrapping
                    // around. setOutSideCancelable(true) lets a tap outside dismiss the picker
                    // without calling the select listener.
                    setTitleText("选择年份").setSubCalSize(20).setTitleSize(18).setTitleColor(
                            ContextCompat.getColor(context, R.color.login_title_checked)).setSubmitColor(
                            ContextCompat.getColor(context, R.color.login_title_checked)).setCancelColor(
                            ContextCompat.getColor(context, R.color.login_title_checked)).setTitleBgColor(
                            ContextCompat.getColor(context, R.color.white)).setBgColor(
                            ContextCompat.getColor(context, R.color.white)).setContentTextSize(18).setCyclic(false,
                            true, true).setOutSideCancelable(true).isCenterLabel(false).setSelectOptions(oldFirstIndex)
                }.build()
        pickerView.setPicker(yearList)
        pickerView.show()
    }

    /**
     * The chosen index is used to read presenter.businesses. businessNameList must therefore line
     * up, entry by entry, with that list, or the wrong company id would be stored. The current
     * selection is preselected by matching the header text against presenter.businessNames.
     */
    override fun showBusinessPicker(businessNameList: ArrayList<String>) {
        if (businessNameList.isEmpty()) {
            showToast("暂无可选择的公司")
            return
        }
        val oldFirstIndex = presenter.businessNames.indexOf(tvBusinessName.text.toString())
        val pickerView = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                    presenter.enterpriseId =
                            presenter.businesses[options1].id
                    tvBusinessName.text = presenter.businesses[options1].name.toString()
                    // A new company makes the old department invalid. The department id, its label
                    // and both cached department lists are cleared before the reload, so the next
                    // department tap has to fetch that company's departments.
                    presenter.departmentId = ""
                    tvDepartmentName.text = ""
                    presenter.departments.clear()
                    presenter.departmentNames.clear()
                    smartRefreshLayout.autoRefresh(0)
                }).setOptionsSelectChangeListener { options1: Int, options2: Int, options3: Int ->

        }.setSubmitText("确定").setCancelText("取消").run {
                    setTitleText("选择公司").setSubCalSize(20).setTitleSize(18).setTitleColor(
                            ContextCompat.getColor(context, R.color.login_title_checked)).setSubmitColor(
                            ContextCompat.getColor(context, R.color.login_title_checked)).setCancelColor(
                            ContextCompat.getColor(context, R.color.login_title_checked)).setTitleBgColor(
                            ContextCompat.getColor(context, R.color.white)).setBgColor(
                            ContextCompat.getColor(context, R.color.white)).setContentTextSize(18).setCyclic(false,
                            true, true).setOutSideCancelable(true).isCenterLabel(false).setSelectOptions(oldFirstIndex)
                }.build()
        pickerView.setPicker(businessNameList)
        pickerView.show()
    }

    /**
     * The same index rule applies here: departmentNameList must line up with
     * presenter.departments. Unlike the company picker, choosing a department changes only the
     * department and reloads, leaving the company and year as they are.
     */
    override fun showDepartmentPicker(departmentNameList: ArrayList<String>) {
        if (departmentNameList.isEmpty()) {
            showToast("暂无可选择的部门")
            return
        }
        val oldFirstIndex = presenter.departmentNames.indexOf(tvDepartmentName.text.toString())
        val pickerView = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                    presenter.departmentId =
                            presenter.departments[options1].id
                    tvDepartmentName.text = presenter.departments[options1].name
                 // Reloads the plan through the refresh listener for the department just chosen.
                 smartRefreshLayout.autoRefresh(0)
                }).setOptionsSelectChangeListener { options1: Int, options2: Int, options3: Int ->

        }.setSubmitText("确定").setCancelText("取消").run {
                    setTitleText("选择部门").setSubCalSize(20).setTitleSize(18).setTitleColor(
                            ContextCompat.getColor(context, R.color.login_title_checked)).setSubmitColor(
                            ContextCompat.getColor(context, R.color.login_title_checked)).setCancelColor(
                            ContextCompat.getColor(context, R.color.login_title_checked)).setTitleBgColor(
                            ContextCompat.getColor(context, R.color.white)).setBgColor(
                            ContextCompat.getColor(context, R.color.white)).setContentTextSize(18).setCyclic(false,
                            true, true).setOutSideCancelable(true).isCenterLabel(false).setSelectOptions(oldFirstIndex)
                }.build()
        pickerView.setPicker(departmentNameList)
        pickerView.show()
    }

    /**
     * Un-highlights the label of the stored month without changing presenter.month or the
     * tvTagPlanInMonth text. A later month tap therefore starts from a cleared row.
     */
    override fun clearMonthSelection() {
        resetMonthSelection()
    }
}
