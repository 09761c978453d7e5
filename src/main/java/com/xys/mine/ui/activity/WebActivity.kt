/*
 * Shows one web page whose source depends on the "entrance" extra. About, privacy and message
 * entrances ask the presenter, which hands the returned HTML to showContent. A banner entrance
 * loads its URL straight into the WebView. initData sets up the status bar, the back button and
 * the title, initView configures the WebView, and start picks what to load.
 */
package com.xys.mine.ui.activity

import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.xys.common.constant.MyConstant
import com.xys.mine.R
import com.xys.mine.mvp.contract.WebContract
import com.xys.mine.mvp.presenter.WebPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.AboutData
import com.talratra.axe.utils.ARouterPath
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_web.*

/**
 * One web page for about, privacy, a message's details and a banner link, chosen by "entrance".
 */
@Route(path = ARouterPath.MINE_WEB)
class WebActivity : BaseMvpActivity<WebContract.View, WebContract.Presenter>(), WebContract.View {

    override fun createPresenter(): WebContract.Presenter = WebPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_web

    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .statusBarDarkFont(true, 0.2f)
            .init()
        imgBack.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // lastTime is shared with other screens, and it is updated even when a tap is ignored.
            // With taps at 1000, 1300 and 1900 ms and lastTime at 0, the first tap closes the
            // screen. The 1300 ms tap is within 500 ms and does nothing. The 1900 ms tap is 600 ms
            // after 1300 and closes it.
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            lastTime = currentTimeMillis
        }
        // Message and banner pages take the title they were opened with.
        tvTitle.text = when (intent.getStringExtra(MyConstant.ENTRANCE)) {
            // About and privacy get fixed titles ("About us", "Privacy policy"); every other
            // entrance uses the "bannerTitle" extra.
            MyConstant.APP_ABOUT -> "关于我们"
            MyConstant.APP_PRIVACY -> "隐私政策"
            else -> intent.getStringExtra("bannerTitle")
        }
    }

    override fun initView() {
        super.initView()
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.webViewClient = WebViewClient()
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.useWideViewPort = true
        mWebView.settings.loadWithOverviewMode = true
        // The encoding is used for loaded text that declares none of its own.
        mWebView.settings.defaultTextEncodingName = "utf-8"
    }

    override fun start() {
        // An entrance that matches none of these four loads nothing and leaves the page blank.
        when (intent.getStringExtra(MyConstant.ENTRANCE)) {
            MyConstant.APP_ABOUT -> mPresenter?.getAbout()
            MyConstant.APP_PRIVACY -> mPresenter?.getPrivacy()
            // A missing ID extra is sent as 0.
            MyConstant.APP_MESSAGE -> mPresenter?.getMessageDetails(intent.getIntExtra(MyConstant.ID, 0))
            // A missing banner extra loads an empty URL.
            MyConstant.APP_BANNER -> mWebView.loadUrl(intent.getStringExtra("banner") ?: "")
        }
    }

    override fun showContent(aboutData: AboutData) {
        // The content is loaded as inline UTF-8 HTML with no base URL, so relative links in it
        // have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, aboutData.content, "text/html", "utf-8", null)
    }
}
