/*
 * Lets the user pick a training-plan year, a business and a department from three four-column tag
 * grids, then opens the detail screen with those choices. The presenter owns the lists and
 * selected values: tap handlers write selections into presenter fields and move adapter
 * highlights. The presenter calls back through TrainOptionsView to fill grids, toggle the view-all
 * groups and enable confirm. Loading runs in initData and on pull-to-refresh, and a business tap
 * loads its departments.
 */
package com.zalvilix.petro.ui.emergencytraining

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_train_plan.*
import java.util.Calendar

class TrainPlanActivity : BaseTitleActivity<TrainPlanPresenter>(),TrainOptionsView {

    override fun createPresenter(): TrainPlanPresenter = TrainPlanPresenter(this)

    private lateinit var mYearAdapter: TrainPlanTagAdapter
    private lateinit var mBusinessAdapter: TrainPlanTagAdapter
    private lateinit var mDepartmentAdapter: TrainPlanTagAdapter

    override fun initView2() {
        // The year extra from start is used when present, otherwise the current calendar year as
        // text. Only an integer string replaces presenter.selectedIndex, which holds the year
        // value itself, not a list position.
        val year = intent.getStringExtra("year") ?: Calendar.getInstance().get(Calendar.YEAR).toString()
        if(FormatUtils.isInt(year))
            presenter.selectedIndex = year.toInt()

        rvYear.isNestedScrollingEnabled=false
        rvBusiness.isNestedScrollingEnabled=false
        rvDepartment.isNestedScrollingEnabled=false

        rvYear.layoutManager = GridLayoutManager(context,4)
        rvBusiness.layoutManager = GridLayoutManager(context,4)
        rvDepartment.layoutManager = GridLayoutManager(context,4)

        mYearAdapter = TrainPlanTagAdapter()
        // Only the year grid shows the year suffix; it is set before any list is bound because the
        // flag alone triggers no redraw.
        mYearAdapter.setAppendYearSuffix(true)
        // A tapped year is highlighted and stored only if it parses as an integer; otherwise a
        // toast reports the bad format and the previous selection stays.
        mYearAdapter.setOnItemClickListener { adapter, view, position ->
            val currentYear = presenter.years[position]
            if(FormatUtils.isInt(currentYear)) {
                mYearAdapter.setSelectedPosition(position)
                presenter.selectedIndex = currentYear.toInt()
            }
            else showToast("年度格式错误!")
        }
        mBusinessAdapter = TrainPlanTagAdapter()
        // A business tap first clears the department id, name and highlight, then stores the
        // tapped entry's fields and asks the presenter to load departments.
        mBusinessAdapter.setOnItemClickListener { adapter, view, position ->
            presenter.departmentId=""
            presenter.departmentName=""
            mDepartmentAdapter.setSelectedPosition(-1)
            mBusinessAdapter.setSelectedPosition(position)
            presenter.enterpriseId = presenter.businesses[position].id
            presenter.businessId = presenter.businesses[position].name
            presenter.loadDepartments()
        }

        mDepartmentAdapter = TrainPlanTagAdapter()
        mDepartmentAdapter.setOnItemClickListener { adapter, view, position ->
            mDepartmentAdapter.setSelectedPosition(position)
            presenter.departmentId = presenter.departments[position].id
            presenter.departmentName = presenter.departments[position].name
        }

        rvYear.adapter = mYearAdapter
        rvBusiness.adapter = mBusinessAdapter
        rvDepartment.adapter = mDepartmentAdapter

        // The year, ids and department name are passed to the detail screen as the presenter holds
        // them; the presenter enables or disables this button through enableConfirm and
        // disableConfirm.
        btnConfirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                TrainPlanDetailActivity.startWithDetails(activity, presenter.selectedIndex, presenter.enterpriseId, presenter.departmentId, presenter.businessId,presenter.departmentName)
            }
        })

        // Each view-all tap swaps the grid's list for the presenter's stored list and hides its
        // own group until the presenter shows it again.
        viewAllYear.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                mYearAdapter.setList(presenter.years)
                groupAllYear.visibility=View.GONE
            }
        })
        viewAllBusiness.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                mBusinessAdapter.setList(presenter.businessNames)
                groupAllBusiness.visibility=View.GONE
            }
        })
        viewAllDepartment.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                mDepartmentAdapter.setList(presenter.departmentNames)
                groupAllDepartment.visibility=View.GONE
            }
        })

        // Pull-to-refresh reloads years and businesses; the spinner is finished only in
        // showYearTags, so it stops once the years arrive.
        smartRefreshLayout.setOnRefreshListener {
            presenter.loadTrainPlanYears()
            presenter.loadBusinesses()
        }
    }

    override fun initData() {
        presenter.loadTrainPlanYears()
        presenter.loadBusinesses()
    }

    override fun getLayoutId():Int =R.layout.activity_train_plan

    override fun getTitleText(): String  = "训练计划"

    override fun showYearTags(yearList: ArrayList<String>) {
        smartRefreshLayout.finishRefresh(0)
        // The highlight is found by the stored year's text; a year absent from the list gives -1
        // from indexOf, so no tag is highlighted.
        mYearAdapter.setSelectedPosition(yearList.indexOf(presenter.selectedIndex.toString()))
        mYearAdapter.setList(yearList)
    }

    override fun showBusinessTags(businessList: ArrayList<String>) {
        mBusinessAdapter.setList(businessList)
    }
    override fun showDepartmentTags(departmentNameList: ArrayList<String>) {
        mDepartmentAdapter.setList(departmentNameList)
    }
    override fun enableConfirm() {
        btnConfirm.isEnabled = true
    }

    override fun showViewAllYears() {
        groupAllYear.visibility = View.VISIBLE
    }
    override fun hideViewAllYears() {
        groupAllYear.visibility = View.GONE
    }
    override fun showViewAllBusinesses() {
        groupAllBusiness.visibility = View.VISIBLE
    }
    override fun hideViewAllBusinesses() {
        groupAllBusiness.visibility = View.GONE
    }
    override fun showViewAllDepartments() {
        groupAllDepartment.visibility = View.VISIBLE
    }
    override fun hideViewAllDepartments() {
        groupAllDepartment.visibility = View.GONE
    }
    override fun disableConfirm() {
        btnConfirm.isEnabled = false
    }

    companion object {
        /**
         * The year travels as the "year" extra read in initView2; a non-numeric value leaves the
         * presenter's selectedIndex as it was.
         */
        fun start(oldActivity: Activity,year:String) {
            val intent = Intent(oldActivity, TrainPlanActivity::class.java)
            intent.putExtra("year",year)
            oldActivity.startActivity(intent)
        }
    }
}
