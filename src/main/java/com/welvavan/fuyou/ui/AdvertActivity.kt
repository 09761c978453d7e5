package com.welvavan.fuyou.ui

import android.os.Handler
import android.widget.ImageView
import com.gyf.immersionbar.ImmersionBar
import com.welvavan.fuyou.R
import com.talratra.axe.base.BaseActivity
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.GlideUtils

class AdvertActivity : BaseActivity() {

    override fun start() {}
    /**
     * 加载布局
     */
    override fun attachLayoutRes(): Int {
        return R.layout.activity_advert
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            init()
        }
        // With no "startPage" extra, no image is loaded and the screen still closes on the timer.
        intent.getStringExtra("startPage")?.let {
            GlideUtils.loadAdvertImage(this, it, findViewById<ImageView>(R.id.imgAd))
        }
    }

    private val handler = Handler()

    override fun initView() {
        // Leaves for "/main/ui/main" after 2000 ms and finishes, so Back cannot return here; the
        // route fires even if the image never loaded, but not once the screen is closed.
        handler.postDelayed({
            runOnUiThread {
                ARouterUtils.startActivity("/main/ui/main")
                finish()
            }
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
