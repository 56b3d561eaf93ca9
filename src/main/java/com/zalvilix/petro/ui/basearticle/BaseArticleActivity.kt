/*
 * Shows an HTML article in a WebView with an optional favourite toggle, acting as the ArticleView
 * for an ArticlePresenter. start puts the body, title, item id and type into the intent. initView2
 * reads them back, hands the id and then the type to the presenter, sets up the WebView and loads
 * the body, while initData and onNewIntent ask the presenter for the favourite state. The
 * presenter reports back through the show methods, which switch the favourite icon or replace the
 * page content.
 */
package com.zalvilix.petro.ui.basearticle

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.utils.HtmlFormat
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R

class BaseArticleActivity : BaseTitleActivity<BasePresenter<*>>(), ArticleView {

    companion object {
        /**
         * Sends an empty id and type, so the presenter's favourite calls return at once and no
         * notice is fetched.
         */
        fun start(oldActivity: Activity, content: String?, title: String?) {
            val intent = Intent(oldActivity, BaseArticleActivity::class.java)
            intent.putExtra("content", content ?: "")
            intent.putExtra("title", title ?: "")
            intent.putExtra("id", "")
            intent.putExtra("type", "")
            oldActivity.startActivity(intent)
        }

        /**
         * A type of "2" makes the presenter fetch the notice body, which replaces the content
         * passed here once it arrives.
         */
        fun start(oldActivity: Activity, content: String?, title: String?, id: String?, type: String) {
            val intent = Intent(oldActivity, BaseArticleActivity::class.java)
            intent.putExtra("content", content ?: "")
            intent.putExtra("title", title ?: "")
            intent.putExtra("id", id ?: "")
            intent.putExtra("type", type)
            oldActivity.startActivity(intent)
        }
    }

    override fun getTitleText(): String
        = ""

    override fun getLayoutId(): Int
        = R.layout.activity_base_article

    /**
     * The base class holds the presenter as BasePresenter<*>, so the code below casts it back to
     * ArticlePresenter.
     */
    override fun createPresenter(): ArticlePresenter = newPresenter()

    protected fun newPresenter(): ArticlePresenter = ArticlePresenter(this)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so initView2 reads the new extras rather than those of the
        // first launch; the favourite state is then queried again for the new id.
        this.intent = intent
        initView2()
        (presenter as ArticlePresenter).checkFavorite()
    }

    override fun initView2() {
        // Missing or null extras fall back to empty strings, here and for the other three extras.
        val content = if (intent.hasExtra("content")) {
            intent.getStringExtra("content")?.ifEmpty { "" } ?: ""
        } else ""

        val title = if (intent.hasExtra("title")) intent.getStringExtra("title") ?: "" else ""

        val collectId = if (intent.hasExtra("id")) {
            intent.getStringExtra("id")?.ifEmpty { "" } ?: ""
        } else ""

        (presenter as ArticlePresenter).collectId = collectId

        // collectId is assigned just above, before setType, because setType may start a notice
        // fetch that reads it.
        val type = if (intent.hasExtra("type")) intent.getStringExtra("type") ?: "" else ""
        (presenter as ArticlePresenter).setType(type)

        setTitle2(title)

        initWebView()
        configureWebView()
        findViewById<WebView>(R.id.wv).requestFocus()
        // The passed content is shown at once; for type "2" the presenter's reply later overwrites
        // it through showContent.
        showContent(content)

        // Each tap sends one add-or-cancel request; the presenter picks the message and icon from
        // its collected flag.
        findViewById<View>(R.id.viewCollect).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                (presenter as ArticlePresenter).toggleFavorite()
            }
        })
    }

    override fun initData() {
        (presenter as ArticlePresenter).checkFavorite()
    }

    fun initWebView() {
        val ws = findViewById<WebView>(R.id.wv).settings
        ws.userAgentString
        ws.javaScriptEnabled = true
        ws.useWideViewPort = false
        ws.loadWithOverviewMode = true
        ws.builtInZoomControls = false
        ws.cacheMode = WebSettings.LOAD_DEFAULT
        ws.domStorageEnabled = true
        val cacheDir = context.cacheDir.absolutePath
        ws.setAppCachePath(cacheDir)
        ws.setAppCacheEnabled(true)

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of page content follows the app's debuggable flag, so it is on only
            // for debuggable builds.
            WebView.setWebContentsDebuggingEnabled(isDebuggableBuild())
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets pages in this WebView set and send cookies for other sites.
            CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<WebView>(R.id.wv), true)
        }
    }

    private fun configureWebView() {
        findViewById<WebView>(R.id.wv).isVerticalScrollBarEnabled = false
        findViewById<WebView>(R.id.wv).isHorizontalScrollBarEnabled = false
        findViewById<WebView>(R.id.wv).settings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(isDebuggableBuild())
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure subresources, with the
            // WebView choosing which.
            findViewById<WebView>(R.id.wv).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit in the application flags.
     */
    private fun isDebuggableBuild(): Boolean =
        (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Also makes the favourite group visible; the icon-only variants below are used after a
     * toggle, once the state has already been shown.
     */
    override fun showCollected() {
        findViewById<Group>(R.id.groupCollect).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivCollect).setImageResource(R.drawable.ic_article_already_collect)
    }

    override fun showNotCollected() {
        findViewById<Group>(R.id.groupCollect).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivCollect).setImageResource(R.drawable.ic_article_collect)
    }

    override fun showNotCollectedIcon() {
        findViewById<ImageView>(R.id.ivCollect).setImageResource(R.drawable.ic_article_collect)
    }

    override fun showCollectedIcon() {
        findViewById<ImageView>(R.id.ivCollect).setImageResource(R.drawable.ic_article_already_collect)
    }

    override fun showContent(html: String) {
        // The HTML first goes through HtmlFormat.getNewContent and is then loaded as UTF-8
        // text/html with a null base URL and no history URL.
        findViewById<WebView>(R.id.wv).loadDataWithBaseURL(null, HtmlFormat.getNewContent(html), "text/html", "utf-8", null)
    }
}
