/*
 * Shows the account and security menu: a back button and three rows that open the /login/forget
 * route, CancellationActivity and PurviewSetActivity. initData sets up the title bar and back
 * button, and initView wires the rows. Every tap passes the same 500 ms lastTime debounce that
 * other screens share.
 */
package com.xys.mine.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.xys.mine.R
import com.talratra.axe.base.BaseActivity
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_security.*
import org.jetbrains.anko.startActivity

class SecurityActivity : BaseActivity() {
    override fun attachLayoutRes(): Int = R.layout.activity_security
    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<TextView>(R.id.tvTitle).text = "账号与安全"
        // A tap counts only if it comes more than 500 ms after the last one, and lastTime is reset
        // on every tap, so a quick double tap finishes the screen once.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener{
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) finish()
            lastTime = currentTimeMillis
        }
    }

    override fun initView() {
        // Opens /login/forget by route string through ARouterUtils, unlike the two rows below,
        // which start activities of this package directly.
        rlFind.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) ARouterUtils.startActivity("/login/forget")
            lastTime = currentTimeMillis
        }

        rlCancellation.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) startActivity<CancellationActivity>()
            lastTime = currentTimeMillis
        }
        rlPrivacy.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500L) startActivity<PurviewSetActivity>()
            lastTime = currentTimeMillis
        }

    }

    override fun start() {
    }
}
