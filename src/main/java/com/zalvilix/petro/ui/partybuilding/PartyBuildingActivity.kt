/*
 * Party-work screen laid out as one scrolling list, with a header holding a banner, a scrolling
 * article marquee and a five-column menu grid above a paged article list. Loading starts in
 * initData, whose autoRefresh fires the refresh listener. That listener calls
 * PartyBuildingPresenter.loadPageList(true), which fetches the first list page and the header
 * data; the results come back through showList, showBanners, showMarquee and showDictTypes.
 * Pulling up asks for the next page with loadPageList(false). Taps on marquee and list articles
 * open the same web page with the article id and the user token, while banner taps open the
 * banner's own URL.
 */
package com.zalvilix.petro.ui.partybuilding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.gongwen.marqueen.MarqueeView
import com.google.gson.Gson
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.DictDataAdapter
import com.zalvilix.petro.madapter.MarqueeViewAdapter
import com.zalvilix.petro.madapter.PartyBuildingAdapter
import com.zalvilix.petro.madapter.PartyBuildingBannerAdapter
import com.zalvilix.petro.repmodels.PartyBuildingResponseModel
import com.zalvilix.petro.repmodels.PartyWorkResponseModel
import com.zalvilix.petro.reqmodels.H5DangJianRequestModel
import com.zalvilix.petro.ui.pbcustom.PbCustomActivity
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.SharedPrefUtil
import com.zalvilix.petro.utils.ToolsUtil
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import java.util.ArrayList
import java.util.Date

/**
 * Description：党建工作
 */
class PartyBuildingActivity : BaseTitleActivity<BasePresenter<*>>(),
    OnLoadMoreListener,
    PartyBuildingView {


    /**
     * The later casts to PartyBuildingPresenter rely on this return value, because the base class
     * only knows the presenter as BasePresenter<*>.
     */
    public override fun createPresenter(): PartyBuildingPresenter {
        return PartyBuildingPresenter(this)
    }

    override fun initView2() {
        // The header is inflated with no parent and later set as the list adapter's header, so the
        // banner, marquee and menu grid scroll together with the articles.
        val headView:View = LayoutInflater.from(context).inflate(R.layout.header_party_building, null)
        banner = headView.findViewById(R.id.banner)
        //滚动文字
        marqueeView = headView.findViewById(R.id.marqueeView)
        // A marquee tap builds the page URL from the web address stored for the menu name 党建工作
        // plus the article id, so id 42 gives that address followed by ?id=42, and it sends the
        // user token as JSON.
        marqueeView?.setOnItemClickListener { mView, article, i ->
            article?.run {
                val h5RequestModel = H5DangJianRequestModel()
                h5RequestModel.setToken(UserDbModel.getMyToken())
                val gson = Gson()
                val quickBean = QuickBean()
                quickBean.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("党建工作") + "?id=" + getId()
                quickBean.jsonInfo = gson.toJson(h5RequestModel)
                quickBean.collectArticleId = getId()//消息Id
                PageUtils.goH5(context, quickBean)
            }
        }

        //所有菜单
        val rvMenu: RecyclerView = headView.findViewById(R.id.rvMenus)
        // With five columns, twelve menu types fill three rows of 5, 5 and 2.
        rvMenu.layoutManager = GridLayoutManager(context, 5)
        mDictDataAdapter = DictDataAdapter()
        // A menu tap opens PbCustomActivity with the tapped type's value, or an empty string when
        // that value is null, together with its label.
        mDictDataAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            public override fun onNoDoubleItemClick(adapter:BaseQuickAdapter<*,*>, view:View, i:Int) {
                activity.let { it ->
                    PbCustomActivity.start(
                        it,
                        mDictDataAdapter.getItem(i).getDictValue() ?: "",
                        mDictDataAdapter.getItem(i).getDictLabel()
                    )
                }
            }
        })
        rvMenu.adapter = mDictDataAdapter

        //列表信息
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter = PartyBuildingAdapter()
        // Header position 0 puts the banner, marquee and menu ahead of any other header.
        mAdapter.setHeaderView(headView, 0)
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            public override fun onNoDoubleItemClick(adapter:BaseQuickAdapter<*,*>, mView:View, i:Int) {
                // The item is cast to the nullable list bean, so a null entry does nothing; any
                // other entry opens the same article page as the marquee, using this item's id.
                val bean = mAdapter.getItem(i) as PartyBuildingResponseModel.ResultBean.ListBean?
                bean?.let {
                    val h5RequestModel = H5DangJianRequestModel()
                    h5RequestModel.setToken(UserDbModel.getMyToken())
                    val gson = Gson()
                    val quickBean = QuickBean()
                    quickBean.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("党建工作") + "?id=" + it.getId()
                    quickBean.jsonInfo = gson.toJson(h5RequestModel)
                    quickBean.collectArticleId = it.getId()//消息Id
                    PageUtils.goH5(context, quickBean)
                }
            }
        })


        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter


        //=======================banner==============================

        //init banner
        mMainBannerAdapter = PartyBuildingBannerAdapter(advertisementList, context)
        // Banner taps use their own fast-click guard, ToolsUtil.isFastDoubleClick, and send the
        // stored userBean JSON instead of a token; when none is saved they send the empty object
        // {}.
        mMainBannerAdapter.listener = object : PartyBuildingBannerAdapter.OnBannerClickListener {
            override fun onBannerClick(i:Int, url:String) {
                if (ToolsUtil.isFastDoubleClick) {
                    return
                }
                val quickBean = QuickBean()
                quickBean.pageUrl = url
                quickBean.baseJsonInfo = SharedPrefUtil.getString(
                    context,
                    "userBean",
                    "{}"
                )
                PageUtils.goH5(context, quickBean)
            }
        }

        // Registering this activity as a lifecycle observer ties the banner to the screen's
        // lifecycle, and the banner also gets a rectangle indicator.
        banner.addBannerLifecycleObserver(this).setAdapter(mMainBannerAdapter)
            .setIndicator(RectangleIndicator(context))

        //smartRefreshLayout
        findViewById<ClassicsHeader>(R.id.classicHeader).setLastUpdateTime(Date(System.currentTimeMillis()))
        // A refresh reloads page one and the header data, while load more asks only for the next
        // page; both casts depend on createPresenter.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener { refreshLayout ->  (presenter as PartyBuildingPresenter).loadPageList(true) }
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener { refreshLayout -> (presenter as PartyBuildingPresenter).loadPageList(false)   }
    }

    override fun initData() {
        // A zero delay starts the refresh at once, which fires the refresh listener above and so
        // performs the first load.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).autoRefresh(0)
    }

    override fun onStart() {
        super.onStart()

        // Banner autoplay and marquee flipping run only between onStart and onStop, which halts
        // both.
        banner.start()
        marqueeView?.startFlipping()
    }

    override fun onStop() {
        super.onStop()

        banner.stop()
        marqueeView?.stopFlipping()
    }

    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()

        // The banner is released here, alongside the base class's receiver cleanup.
        banner.destroy()
    }

    protected override fun getLayoutId():Int {
        return R.layout.activity_party_building
    }

    protected override fun getTitleText():String {
        return "党建工作"
    }


    /**
     * Both adapters and the banner are created in initView2, and reading these lateinit fields
     * before that throws.
     */
    private lateinit var mAdapter:PartyBuildingAdapter
    private lateinit var mDictDataAdapter:DictDataAdapter
    //=======================banner==============================
    private lateinit var banner:Banner<PartyWorkResponseModel.ResultBean.AdvertisementListBean, PartyBuildingBannerAdapter>
    /**
     * The marquee is nullable, so every call on it goes through ?.
     */
    private var marqueeView: MarqueeView<ConstraintLayout, PartyWorkResponseModel.ResultBean.ArticleListBean>? = null
    private lateinit var mMainBannerAdapter:PartyBuildingBannerAdapter
    /**
     * This is the list handed to PartyBuildingBannerAdapter when it was built, so showBanners
     * refills this same object rather than replacing it.
     */
    private val advertisementList = ArrayList<PartyWorkResponseModel.ResultBean.AdvertisementListBean>()


    override fun showList(result: List<PartyBuildingResponseModel.ResultBean.ListBean>,isheader:Boolean) {
        val smartRefreshLayout:SmartRefreshLayout = findViewById(R.id.smallRefreshLayout)
        // The flag comes from the presenter's callback: true for the first page after a refresh,
        // false for a further page.
        ViewBinder.handPageListData(smartRefreshLayout, mAdapter, result, isheader)
    }

    override fun showDictTypes(s:MutableList<PartyWorkResponseModel.ResultBean.PartyWorkTypesBean>) {
        // Replaces the menu grid contents, so an empty list clears the grid.
        mDictDataAdapter.setList(s)
    }

    //侧滚
    override fun showMarquee(list: MutableList<PartyWorkResponseModel.ResultBean.ArticleListBean>) {
        // An empty list is ignored here, so after a failed or empty header load the marquee keeps
        // the articles it already had.
        if (list.isNotEmpty()){
            // Each call builds a new MarqueeViewAdapter and sets it as the factory before flipping
            // starts again.
            val adapter = MarqueeViewAdapter(context);
            adapter.setData(list)
            marqueeView?.setMarqueeFactory(adapter);
            marqueeView?.startFlipping();
        }
    }

    override fun showBanners(list: List<PartyWorkResponseModel.ResultBean.AdvertisementListBean>) {
        // Refilling the list in place and then notifying updates the banner; an empty list leaves
        // it with no items.
        advertisementList.clear()
        advertisementList.addAll(list)
        mMainBannerAdapter.notifyDataSetChanged()
    }

    /**
     * This makes the same request as pulling up on the refresh layout: the next page, without
     * header data.
     */
    override fun onLoadMore() {
        //加载更多
        (presenter as PartyBuildingPresenter).loadPageList(false)
    }


}
