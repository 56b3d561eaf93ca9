/*
 * Declares a titled screen backed by activity_car_total_num and a CarOtherPresenter, and since
 * initView2 and initData are empty, nothing is loaded or bound here.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petrohpl.R

class TotalNumActivity : BaseTitleActivity<BasePresenter<*>>(), CarView {

    override fun getLayoutId(): Int = R.layout.activity_car_total_num

    override fun getTitleText(): String = "车辆总量查询"

    override fun createPresenter(): CarOtherPresenter {
        return CarOtherPresenter(this)
    }

    override fun initView2() {

    }

    override fun initData() {

    }

}
