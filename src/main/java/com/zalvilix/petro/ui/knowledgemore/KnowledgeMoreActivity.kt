/*
 * Screen showing one knowledge type's child categories as swipeable tabs, each backed by a
 * fragment that receives the child's dictValue. Launcher.start puts the TypeBean into the Intent.
 * initView2 builds the indicator, pager and an empty TabAdapter, and initData then reads the
 * TypeBean to set the title and fill the adapter. initData uses the lateinit mAdapter, so it needs
 * initView2 to have run first.
 */
package com.zalvilix.petro.ui.knowledgemore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.KnowledgeBaseInfoResponseModel
import com.zalvilix.petrohpl.R
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.RecyclerIndicatorView
import com.shizhefei.view.indicator.slidebar.ColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.yalantis.ucrop.util.ScreenUtils

class KnowledgeMoreActivity : BaseTitleActivity<BasePresenter<*>>(), KnowledgeMoreView {

    override fun getLayoutId(): Int = R.layout.activity_knowledge_more

    override fun getTitleText(): String = ""

    /**
     * The activity is typed with BasePresenter<*>, so code that needs the concrete presenter has
     * to cast it, as initView2 does.
     */
    override fun createPresenter(): KnowledgeTypePresenter = KnowledgeTypePresenter(this)

    override fun initView2() {
        presenter.run { this as KnowledgeTypePresenter
            // Launcher.start never puts a "type" extra, so screens opened through it always get
            // "1".
            this.type = intent.getStringExtra("type") ?: "1"
        }

        /*滑动条*/
        val colorBar = ColorBar(context, ContextCompat.getColor(context, R.color.login_title_checked), ScreenUtils.dip2px(context, 1.5f))
        // The bar under the selected tab is 1.5dp thick and 30dp wide.
        colorBar.setWidth(ScreenUtils.dip2px(context, 30f))
        findViewById<RecyclerIndicatorView>(R.id.fragment_tabmain_indicator).scrollBar = colorBar
        /*滚动时 两边文字颜色过渡（选中色->黑色）*/
        findViewById<RecyclerIndicatorView>(R.id.fragment_tabmain_indicator).onTransitionListener =
            OnTransitionTextListener().setColor(ContextCompat.getColor(context, R.color.login_title_checked), ContextCompat.getColor(context, R.color.black))
                .setSize(16f, 16f)
        layoutInflater = LayoutInflater.from(applicationContext)
        tabIndicator = IndicatorViewPager(findViewById<RecyclerIndicatorView>(R.id.fragment_tabmain_indicator), findViewById<ViewPager>(R.id.fragment_tabmain_viewPager))

        // Starts with no tabs; initData fills it once the TypeBean is read.
        mAdapter = TabAdapter(supportFragmentManager, ArrayList())
        mAdapter.setInflater(layoutInflater)
        tabIndicator?.setAdapter(mAdapter)

        findViewById<Button>(R.id.btnReload).setOnClickListener { onReloadClick(it) }
    }

    private var layoutInflater: LayoutInflater? = null
    //滑动指示器
    private var tabIndicator: IndicatorViewPager? = null
    private lateinit var mAdapter: TabAdapter

    override fun initData() {
        // A missing extra gives null, which leaves the title and tabs unset; a value of another
        // type would throw ClassCastException.
        val typeBean = intent.getSerializableExtra("typeBean") as KnowledgeBaseInfoResponseModel.ResultBean.TypeBean?
        typeBean?.run {
            this@KnowledgeMoreActivity.setTitle2(this.dictLabel ?: "")
            this.children?.apply {
                if (this.isNotEmpty()) {
                    // The limit equals the child count, so with 4 children every page stays within
                    // range of the current one and is kept alive.
                    this@KnowledgeMoreActivity.tabIndicator?.setPageOffscreenLimit(this.size)
                    this@KnowledgeMoreActivity.mAdapter.setItems(this)
                }
            }
        }
    }

    private fun onReloadClick(view: View) {

    }

    companion object Launcher {
        fun start(oldActivity: Activity, typeBean : KnowledgeBaseInfoResponseModel.ResultBean.TypeBean){
            val intent = Intent(oldActivity, KnowledgeMoreActivity::class.java)
            intent.putExtra("typeBean", typeBean)
            oldActivity.startActivity(intent)
        }
    }

    /**
     * Feeds both the tab strip and the pager from one copied list of children, so a tab and the
     * page at the same position refer to the same child.
     */
    inner class TabAdapter(manager: FragmentManager, datas: List<KnowledgeBaseInfoResponseModel.ResultBean.TypeBean.ChildrenBean>): IndicatorViewPager.IndicatorFragmentPagerAdapter(manager){

        private val children = ArrayList<KnowledgeBaseInfoResponseModel.ResultBean.TypeBean.ChildrenBean>()

        /**
         * The list is copied, so later changes to the caller's list do not reach the adapter.
         */
        init {
            children.clear()
            children.addAll(datas)
        }

        private var inflater: LayoutInflater? = null

        fun setInflater(layoutInflater: LayoutInflater?){
            this.inflater = layoutInflater
        }

        /**
         * notifyDataSetChanged makes the indicator and pager rebuild tabs and pages from the new
         * list.
         */
        fun setItems(models: List<KnowledgeBaseInfoResponseModel.ResultBean.TypeBean.ChildrenBean>){
            this.children.clear()
            this.children.addAll(models)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return children.size
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            // setInflater must have been called before any tab is requested. The root of
            // tab_knowledge must be a TextView, or the cast below throws.
            val convertView = convertView ?: inflater?.inflate(R.layout.tab_knowledge, container, false)
            (convertView as TextView).text = children[position].dictLabel
            return convertView
        }

        /**
         * A new fragment is built on every call; the only argument it gets is this child's
         * dictValue under the key "knowledge_more_dict_value".
         */
        override fun getFragmentForPage(position: Int): Fragment {
            val fragment = KnowledgeMoreFragment()
            val bundle = Bundle()
            bundle.putString("knowledge_more_dict_value", children[position].dictValue)
            fragment.arguments = bundle
            return fragment
        }
    }
}
