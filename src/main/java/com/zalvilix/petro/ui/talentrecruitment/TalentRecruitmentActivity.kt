/*
 * Shows the talent-recruitment home screen: a list of hiring companies under a header that holds
 * an advertisement banner and a scrolling notice marquee. initView2 builds the list, the header,
 * the banner and the refresh listeners. initData starts an automatic refresh, which calls
 * loadRecruitments(true); load-more calls it with false. The presenter sends data back through the
 * TalentRecruitmentView methods. Company pages go to a shared paging helper, advertisements refill
 * the list the banner adapter was given, and a non-empty notice list replaces the marquee's
 * factory. Banner autoplay and marquee flipping start in onStart and stop in onStop.
 */
package com.zalvilix.petro.ui.talentrecruitment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gongwen.marqueen.MarqueeView
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.MainBannerAdapter
import com.zalvilix.petro.madapter.RecruitmentNoticeAdapter
import com.zalvilix.petro.madapter.TalentRecruitmentAdapter
import com.zalvilix.petro.madapter.TalentRecruitmentBannerAdapter
import com.zalvilix.petro.repmodels.RecruitmentExterprisesInfoResponseModel
import com.zalvilix.petro.repmodels.TalentRecruitmentResponseModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.SharedPrefUtil
import com.zalvilix.petro.utils.ToolsUtil
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

class TalentRecruitmentActivity : BaseTitleActivity<BasePresenter<*>>(), TalentRecruitmentView {

    private lateinit var banner: Banner<RecruitmentExterprisesInfoResponseModel.ResultBean.AdvertisementListBean, TalentRecruitmentBannerAdapter>
    /**
     * The marquee is nullable and every use goes through safe calls, so a header without this view
     * does nothing rather than crash.
     */
    private var marqueeView: MarqueeView<ConstraintLayout, RecruitmentExterprisesInfoResponseModel.ResultBean.ArticleListBean>? = null
    private lateinit var bannerAdapter: TalentRecruitmentBannerAdapter
    private lateinit var jobAdapter: TalentRecruitmentAdapter
    /**
     * This list is passed to bannerAdapter when it is built; showAdvertisements refills this same
     * list and then notifies the adapter.
     */
    private val advertisementList = ArrayList<RecruitmentExterprisesInfoResponseModel.ResultBean.AdvertisementListBean>()

    override fun getLayoutId(): Int = R.layout.activity_talent_recruitment

    override fun getTitleText(): String = "人才招聘"

    /**
     * The presenter is created as TalentRecruitmentPresenter, and the refresh listeners cast
     * presenter back to that type.
     */
    override fun createPresenter(): TalentRecruitmentPresenter = TalentRecruitmentPresenter(this)

    override fun initView2() {
        // The header is inflated without a parent because it is handed to jobAdapter as a header
        // view rather than added to a layout here.
        @SuppressLint("InflateParams")
        val headerTalentRecruitmentView = LayoutInflater.from(context).inflate(R.layout.header_talent_recruitment, null)
        banner = headerTalentRecruitmentView.findViewById(R.id.banner)
        marqueeView = headerTalentRecruitmentView.findViewById(R.id.marqueeView)
        // Tapping any non-null notice opens the announcement screen; which notice was tapped is
        // not passed on.
        marqueeView?.setOnItemClickListener { _, bean, _ ->
            if (bean == null) {
                return@setOnItemClickListener
            }
            startActivity(Intent(context, TalentRecruitAnnounceActivity::class.java))
        }

        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        jobAdapter = TalentRecruitmentAdapter()
        jobAdapter.setHeaderView(headerTalentRecruitmentView, 0)
        jobAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the company's job list with its companyId, or an empty string if the item
                // is null, plus the item itself.
                JobListActivity.start(activity, jobAdapter.getItem(position)?.companyId ?: "", jobAdapter.getItem(position))
            }
        })
        rv.adapter = jobAdapter

        bannerAdapter = TalentRecruitmentBannerAdapter(advertisementList, context)
        bannerAdapter.onAdClickListener = object : TalentRecruitmentBannerAdapter.OnAdClickListener {
            override fun onAdClick(position: Int, url: String) {
                // A tap that falls within the fast double-click window is ignored.
                if (ToolsUtil.isFastDoubleClick) {
                    return
                }
                val qb = QuickBean()
                qb.pageUrl = url
                // The H5 page receives the saved userBean JSON, or an empty JSON object when
                // nothing is saved.
                qb.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")
                PageUtils.goH5(context, qb)
            }
        }
        // The lifecycle observer lets the banner library follow this activity, on top of the
        // manual start and stop in onStart and onStop.
        banner.addBannerLifecycleObserver(this).setAdapter(bannerAdapter).setIndicator(RectangleIndicator(context))

        // Pull-to-refresh reloads with isRefresh true; load-more below asks for the next data with
        // false.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener { refreshLayout ->
            (presenter as TalentRecruitmentPresenter).loadRecruitments(true)
        }
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener { refreshLayout ->
            (presenter as TalentRecruitmentPresenter).loadRecruitments(false)
        }
    }

    override fun initData() {
        // autoRefresh with a zero delay starts the refresh at once, which fires the refresh
        // listener and so performs the first load.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).autoRefresh(0)
    }

    override fun onStart() {
        super.onStart()
        // banner is lateinit, so this relies on initView2 having run before onStart.
        banner.start()
        marqueeView?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        banner.stop()
        marqueeView?.stopFlipping()
    }

    /**
     * Banner teardown is tied to this base-class hook rather than to onDestroy.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        banner.destroy()
    }

    override fun showRecruitments(list: List<TalentRecruitmentResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // Merging pages and updating the refresh layout are decided inside
        // ViewBinder.handPageListData, based on isRefresh.
        ViewBinder.handPageListData(findViewById(R.id.smallRefreshLayout), jobAdapter, list, isRefresh)
    }

    override fun showAdvertisements(list: List<RecruitmentExterprisesInfoResponseModel.ResultBean.AdvertisementListBean>) {
        // The list is refilled in place rather than replaced, so the banner adapter's reference
        // stays valid.
        advertisementList.clear()
        advertisementList.addAll(list)
        bannerAdapter.notifyDataSetChanged()
    }

    override fun showArticles(list: List<RecruitmentExterprisesInfoResponseModel.ResultBean.ArticleListBean>) {
        // An empty list leaves the current marquee content in place; otherwise a new factory
        // replaces it and flipping restarts.
        if (list.isNotEmpty()) {
            val marqueeFactory = RecruitmentNoticeAdapter(context)
            marqueeFactory.setData(list)
            marqueeView?.setMarqueeFactory(marqueeFactory)
            marqueeView?.startFlipping()
        }
    }
}
