/*
 * Shows one asset's details taken from the launching intent. start packs the asset bean and a type
 * label into extras, and initView2 fills the text fields from them, showing empty text for null
 * fields. The presenter it creates declares no members of its own.
 */
package com.zalvilix.petro.ui.assetsmanage

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.AssetsListResponseModel.ResultBean.ListBean
import com.zalvilix.petrohpl.R

/**
 * 资产详情
 */
class AssetsManageDetailActivity : BaseTitleActivity<BasePresenter<*>>(), AssetsManageDetailView {
    /**
     * Supplies the presenter built by newPresenter for this screen.
     */
    override fun createPresenter(): BasePresenter<out BaseView> {
        return newPresenter()
    }

    override fun getTitleText(): String {
        return "资产详情"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assets_manage_detail
    }

    override fun initData() {
    }

    override fun initView2() {
        // Without the bean extra nothing is filled in, and the layout's default texts remain.
        if (intent.hasExtra("bean")) {
            //数据处理，回显
            val bean: ListBean? = intent.getParcelableExtra("bean")
            if (bean != null) {
                findViewById<TextView>(R.id.tvContent1).text = bean.name ?: ""
                // The asset type label comes from its own extra, not from the bean.
                findViewById<TextView>(R.id.tvContent2).text = intent.getStringExtra("assetsType") ?: ""
                findViewById<TextView>(R.id.tvContent3).text = bean.location ?: ""
                findViewById<TextView>(R.id.tvContent4).text = bean.maintenance_date ?: ""
                findViewById<TextView>(R.id.tvContent7).text = bean.installed_at ?: ""
                // Only "0" shows 正常; any other value, null included, shows 损坏. This matches the
                // "0" and "1" codes the list screen sends.
                findViewById<TextView>(R.id.tvContent8).text = if ("0" == bean.status) "正常" else "损坏"
                findViewById<TextView>(R.id.tvContent9).text = bean.purchase_date ?: ""
                findViewById<TextView>(R.id.tvContent10).text = bean.purchase_cost ?: ""
                findViewById<TextView>(R.id.tvContent11).text = bean.manager ?: ""
                findViewById<TextView>(R.id.tvContent12).text = bean.maintenance_date ?: ""
                findViewById<TextView>(R.id.tvContent13).text = bean.ip ?: ""
                findViewById<TextView>(R.id.tvContent14).text = bean.longitude ?: ""
                findViewById<TextView>(R.id.tvContent15).text = bean.latitude ?: ""
                findViewById<TextView>(R.id.tvContent16).text = bean.index_code ?: ""
                findViewById<TextView>(R.id.tvContent17).text = bean.notes ?: ""
            }
        }
    }

    protected fun newPresenter(): AssetsManageDetailPresenter {
        return AssetsManageDetailPresenter(this);
    }

    companion object Launcher {
        /**
         * The extra keys here must match the ones initView2 reads, "bean" and "assetsType".
         */
        fun start(oldActivity: Activity, bean: ListBean, assetsType: String) {
            val intent = Intent(oldActivity, AssetsManageDetailActivity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("assetsType", assetsType)
            oldActivity.startActivity(intent)
        }
    }
}
