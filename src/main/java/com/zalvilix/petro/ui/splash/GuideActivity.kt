/*
 * Shows a four-page swipeable intro in a BGABanner, then opens MainActivity and closes itself when
 * the enter view is tapped. All pages come from one layout. A page-change listener fills the
 * selected page's image, title, body text and title font by position, and it is invoked once by
 * hand for page 0. The presenter holds no logic of its own.
 */
package com.zalvilix.petro.ui.splash

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.ui.main.MainActivity
import com.zalvilix.petrohpl.R

class GuideActivity : BaseActivity<BasePresenter<*>>(), GuideView {
    /**
     * Page views in display order; the list index matches the position passed to onPageSelected.
     */
    private val views = ArrayList<View>()
    override fun createPresenter(): BasePresenter<*> {
        return GuidePresenter(this)
    }

    override fun initView() {
        // Transparent status bar with dark text, white navigation bar with dark icons; none of
        // these apply until init() is called.
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.transparentStatusBar()
        mImmersionBar.navigationBarColor(R.color.white)
        mImmersionBar.navigationBarDarkIcon(true)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()
        val view1 = View.inflate(context, R.layout.layout_guide, null)
        val view2 = View.inflate(context, R.layout.layout_guide, null)
        val view3 = View.inflate(context, R.layout.layout_guide, null)
        val view4 = View.inflate(context, R.layout.layout_guide, null)
        views.add(view1)
        views.add(view2)
        views.add(view3)
        views.add(view4)
        // All four pages inflate the same layout. Their image and text are filled in by
        // onPageSelected below, called once for the first page.
        findViewById<BGABanner>(R.id.bgaBannner).setData(views)
        // Tapping the slGo view opens the main screen, and finish() removes the guide so that back
        // does not return to it.
        findViewById<BGABanner>(R.id.bgaBannner).setEnterSkipViewIdAndDelegate(R.id.slGo, 0, BGABanner.GuideDelegate {
            startActivity(Intent(context, MainActivity::class.java))
            finish()
        })
        findViewById<BGABanner>(R.id.bgaBannner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            // Required by the listener interface; scroll state and progress are not used.
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            // Only the selected page is filled, so a neighbouring page seen mid-swipe shows just
            // the layout's defaults until it becomes selected.
            override fun onPageSelected(position: Int) {
                val view = views[position]
                val ivGuide = view.findViewById<ImageView>(R.id.ivGuide)
                val tvGuideTitle = view.findViewById<TextView>(R.id.tvGuideTitle)
                val tvGuideContent = view.findViewById<TextView>(R.id.tvGuideContent)
                // Loaded from assets on every selection and applied to the title only.
                val typeface = Typeface.createFromAsset(assets, "fonts/fzzzhongjw.ttf")
                tvGuideTitle.typeface = typeface
                // Each of the four positions 0 to 3 has its own drawable and its own title and
                // body text.
                when (position) {
                    0 -> {
                        ivGuide.setImageResource(R.drawable.ic_guide1)
                        tvGuideTitle.text = "智慧园区"
                        tvGuideContent.text = "数字石化，开创产业新模式"
                    }
                    1 -> {
                        ivGuide.setImageResource(R.drawable.ic_guide2)
                        tvGuideTitle.text = "应用服务"
                        tvGuideContent.text = "一站式服务体验，您的贴身管家"
                    }
                    2 -> {
                        ivGuide.setImageResource(R.drawable.ic_guide3)
                        tvGuideTitle.text = "入园申报"
                        tvGuideContent.text = "人员、车辆、危化品车辆申报方便快捷"
                    }
                    3 -> {
                        ivGuide.setImageResource(R.drawable.ic_guide4)
                        tvGuideTitle.text = "智慧监管"
                        tvGuideContent.text = "数据监控，及时全面掌握"
                    }
                }
            }
        }.also { it.onPageSelected(0) })
    }

    /**
     * Nothing to load; all setup happens in initView.
     */
    override fun initData() {

    }

    /**
     * Must contain the bgaBannner view that initView looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }
}
