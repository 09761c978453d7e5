/*
 * Permission-settings screen with two rows that both open the system app-details page for this
 * package, where the user can change the app's permissions. initData styles the status bar, sets
 * the title and wires the back button, and initView wires the two rows. Every click handler shares
 * the imported lastTime timestamp, so any tap within 500 ms of the previous one is ignored.
 */
package com.xys.mine.ui.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.xys.mine.R
import com.talratra.axe.base.BaseActivity
import com.talratra.axe.utils.lastTime

/**
 * 权限设置
 */
class PurviewSetActivity : BaseActivity() {

    override fun attachLayoutRes(): Int {
        return R.layout.activity_purview_set
    }

    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<TextView>(R.id.tvTitle).text = "权限设置"

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500L) {
                this@PurviewSetActivity.finish()
            }
            lastTime = currentTime

        }
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.lyDxQx).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500L) {
                val intent = Intent()
                // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI opens the system
                // settings page for the named app. Both rows send this same intent.
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            }
            // Updated even when the tap was ignored, so rapid repeated taps keep pushing the quiet
            // period forward.
            lastTime = currentTime
        }

        findViewById<LinearLayout>(R.id.lyXcQx).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500L) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            }
            lastTime = currentTime
        }
    }

    override fun start() {
    }
}
