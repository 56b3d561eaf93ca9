/*
 * Shows a pull-to-refresh list of articles under a header that holds an ad banner and two section
 * entries. initView2 builds the header, banner, list adapter and refresh listeners. initData then
 * starts a refresh, which calls the presenter's loadKnowledgeList(true). Results come back through
 * showKnowledgeList, showBanners and setSectionVisibility. The section tap handlers read type
 * objects that the presenter stores, so they depend on the header info having loaded.
 */
package com.zalvilix.petro.ui.knowledgebase

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.KnowledgeBaseAdapter
import com.zalvilix.petro.madapter.KnowledgeBaseBannerAdapter
import com.zalvilix.petro.repmodels.KnowledgeBaseInfoResponseModel
import com.zalvilix.petro.repmodels.KnowledgeListResponseModel
import com.zalvilix.petro.reqmodels.H5DangJianRequestModel
import com.zalvilix.petro.ui.knowledgemore.KnowledgeMoreActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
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

class KnowledgeBaseActivity : BaseTitleActivity<BasePresenter<*>>(), KnowledgeBaseView {
    /**
     * Assigned in initView2; showKnowledgeList uses it, so list results must not arrive before
     * initView2 has run.
     */
    private lateinit var mAdapter: KnowledgeBaseAdapter

    private lateinit var banner: Banner<KnowledgeBaseInfoResponseModel.ResultBean.AdvertisementListBean, KnowledgeBaseBannerAdapter>
    private lateinit var mMainBannerAdapter: KnowledgeBaseBannerAdapter
    /**
     * This same instance is handed to the banner adapter, so showBanners changes it in place and
     * does not replace it.
     */
    private val mAdvertisementList = ArrayList<KnowledgeBaseInfoResponseModel.ResultBean.AdvertisementListBean>()

    /**
     * Found in the inflated header; setSectionVisibility reaches it only through safe calls.
     */
    private var onlineStudyGroup: Group? = null
    private var expandStudyGroup: Group? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_knowledge_base
    }

    override fun getTitleText(): String {
        return "知识库"
    }

    override fun createPresenter(): BasePresenter<*> {
        return KnowledgeBasePresenter(this)
    }

    override fun initView2() {
        // Inflated with no parent and later set as the adapter header at index 0, so it scrolls
        // with the list.
        val headerView = LayoutInflater.from(context).inflate(R.layout.header_knowledge_base, null)
        banner = headerView.findViewById(R.id.banner)
        val viewOnlineStudy = headerView.findViewById<View>(R.id.viewOnlineStudy)
        val viewExpandStudy = headerView.findViewById<View>(R.id.viewExpandStudy)
        onlineStudyGroup = headerView.findViewById(R.id.groupOnlineStudy)
        expandStudyGroup = headerView.findViewById(R.id.groupExpandStudy)

        viewOnlineStudy.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                // onlineStudyType is null after each refresh resets it, until the header info
                // response matches its label; the !! needs it to be set by then.
                val onlineStudyType = (presenter as KnowledgeBasePresenter).onlineStudyType
                KnowledgeMoreActivity.start(activity, onlineStudyType!!)
            }
        })
        viewExpandStudy.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                val expandStudyType = (presenter as KnowledgeBasePresenter).expandStudyType
                KnowledgeMoreActivity.start(activity, expandStudyType!!)
            }
        })

        mMainBannerAdapter = KnowledgeBaseBannerAdapter(mAdvertisementList, context)
        mMainBannerAdapter.listener = object : KnowledgeBaseBannerAdapter.OnAdClickListener {
            override fun onAdClick(position: Int, linkAddress: String) {
                // When ToolsUtil.isFastDoubleClick reports true, the tap is dropped and nothing
                // opens.
                if (ToolsUtil.isFastDoubleClick) {
                    return
                }
                val webViewInfo = QuickBean()
                webViewInfo.pageUrl = linkAddress
                // The page gets the stored "userBean" string, or "{}" when nothing is saved under
                // that key.
                webViewInfo.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")
                PageUtils.goH5(context, webViewInfo)
            }
        }
        // The banner adapter wraps mAdvertisementList, so the banner is empty until showBanners
        // fills that list.
        banner.addBannerLifecycleObserver(this)
                .setAdapter(mMainBannerAdapter)
                .setIndicator(RectangleIndicator(context))

        // The list lives in the activity layout, not in the header, so it is looked up on the
        // activity.
        val recyclerView = findViewById<RecyclerView>(R.id.rvKnowledgeBase)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        mAdapter = KnowledgeBaseAdapter()
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mode = H5DangJianRequestModel()
                // The token goes into a request model that is serialized with Gson into jsonInfo
                // for the page.
                mode.token = UserDbModel.getMyToken()

                //把model转换成json
                val gson = Gson()
                val item = mAdapter.getItem(position)

                val webViewInfo = QuickBean()
                // The article URL is the address looked up for the menu name with the item id
                // added as a query parameter. For example, base B and id 12 give "B?id=12".
                val dbModel = LevelTwoMenuDbModel.getWebUrlByMenuName("知识库")

                webViewInfo.jsonInfo = gson.toJson(mode)
                webViewInfo.pageUrl = "$dbModel?id=${item.id}"
                webViewInfo.collectArticleId = item.id
                PageUtils.goH5(context, webViewInfo)
            }
        })
        mAdapter.setHeaderView(headerView, 0)
        recyclerView.setAdapter(mAdapter)

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout)
        // A pull refresh passes true, which also reloads the header info; a load-more passes false
        // and fetches only the next article page.
        refreshLayout.setOnRefreshListener { refreshLayout -> (presenter as KnowledgeBasePresenter).loadKnowledgeList(true) }
        refreshLayout.setOnLoadMoreListener { refreshLayout -> (presenter as KnowledgeBasePresenter).loadKnowledgeList(false) }
    }

    override fun initData() {
        // autoRefresh(0) fires the refresh listener at once, so the first load takes the same path
        // as a manual pull.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).autoRefresh(0)
    }

    override fun onStart() {
        super.onStart()
        // Autoplay is tied to onStart and onStop, so the banner runs only while the screen is
        // visible.
        banner.start()
    }

    override fun onStop() {
        super.onStop()
        banner.stop()
    }

    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        // The banner is released in this override, next to the base class's unregister step.
        banner.destroy()
    }

    override fun showKnowledgeList(list: List<KnowledgeListResponseModel.ResultBean.ListBean>, refresh: Boolean) {
        // The refresh flag is passed on so ViewBinder can tell a first page from a further page of
        // the same list.
        ViewBinder.handPageListData(findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout), mAdapter, list, refresh)
    }

    override fun showBanners(list: List<KnowledgeBaseInfoResponseModel.ResultBean.AdvertisementListBean>) {
        // Clearing and refilling keeps the adapter's list reference valid before
        // notifyDataSetChanged.
        mAdvertisementList.clear()
        mAdvertisementList.addAll(list)
        mMainBannerAdapter.notifyDataSetChanged()
    }

    /**
     * When both flags are false, both groups collapse with GONE. When only one is true, the other
     * becomes INVISIBLE, so it keeps its space. For example, (true, false) leaves the expand slot
     * blank but still laid out.
     */
    override fun setSectionVisibility(showOnline: Boolean, showExpand: Boolean) {
        if (!showOnline && !showExpand) {
            onlineStudyGroup?.visibility = View.GONE
            expandStudyGroup?.visibility = View.GONE
        } else if (showOnline && showExpand) {
            onlineStudyGroup?.visibility = View.VISIBLE
            expandStudyGroup?.visibility = View.VISIBLE
        } else if (showOnline) {
            onlineStudyGroup?.visibility = View.VISIBLE
            expandStudyGroup?.visibility = View.INVISIBLE
        } else if (showExpand) {
            onlineStudyGroup?.visibility = View.INVISIBLE
            expandStudyGroup?.visibility = View.VISIBLE
        }
    }
}
