/*
 * Shows a tabbed list of the user's saved items, picking the screen title, tab labels and one
 * CollectFragment per tab from the "entrance" intent extra. initData fills titleList and
 * fragmentList side by side. The lazily built MainPagerAdapter wraps those same list objects when
 * initView attaches it to the ViewPager and links the XTabLayout. The back button finishes the
 * activity, guarded by the imported lastTime timestamp so that taps within 500 ms of the previous
 * one are dropped.
 */
package com.xys.mine.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.xys.common.adapter.MainPagerAdapter
import com.xys.mine.R
import com.xys.mine.ui.fragment.CollectFragment
import com.talratra.axe.base.BaseActivity
import com.talratra.axe.utils.lastTime

class MyCollectActivity : BaseActivity() {
    /**
     * Pages in tab order, meant to line up index by index with titleList because both go to the
     * same adapter.
     */
    private var fragmentList = mutableListOf<Fragment>()
    private var titleList = mutableListOf<String>()

    /**
     * Built on first access and handed the activity's own two list objects, so it sees whatever
     * initData has added to them.
     */
    private val minePagerAdapter by lazy {
        MainPagerAdapter(fragmentList, titleList, supportFragmentManager)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_my_collect
    }

    /**
     * Branches on the entrance extra. "app_record" gives two tabs (articles, cases); "app_prise"
     * and every other value, including a missing extra, give three tabs (articles, cases, videos).
     * Each fragment receives a content type plus the entrance value itself.
     */
    override fun initData() {
        //我的浏览记录
        if (TextUtils.equals(intent.getStringExtra("entrance"), "app_record")) {
            findViewById<TextView>(R.id.tvTitle).text = "浏览记录"
            titleList.add("文章")
            titleList.add("病例")
            intent.getStringExtra("entrance")?.let {
                // The fragment is only added when "entrance" is non-null, so fragmentList can end up
                // shorter than titleList.
                fragmentList.add(CollectFragment.getInstance("portal_post", it))
            }
            intent.getStringExtra("entrance")?.let {
                fragmentList.add(CollectFragment.getInstance("cases", it))
            }
        }
        //我的点赞
        else if (TextUtils.equals(intent.getStringExtra("entrance"), "app_prise")) {
            findViewById<TextView>(R.id.tvTitle).text = "点赞"
            titleList.add("文章")
            titleList.add("病例")
            titleList.add("视频")
            intent.getStringExtra("entrance")?.let {
                fragmentList.add(CollectFragment.getInstance("portal_post", it))
            }
            intent.getStringExtra("entrance")?.let {
                fragmentList.add(CollectFragment.getInstance("cases", it))
            }
            intent.getStringExtra("entrance")?.let {
                fragmentList.add(CollectFragment.getInstance("video_manage", it))
            }
        }
        //我的收藏
        else {
            findViewById<TextView>(R.id.tvTitle).text = "我的收藏"
            titleList.add("文章")
            titleList.add("病例")
            titleList.add("视频")
            intent.getStringExtra("entrance")?.let {
                fragmentList.add(CollectFragment.getInstance("portal_post", it))
            }
            intent.getStringExtra("entrance")?.let {
                fragmentList.add(CollectFragment.getInstance("cases", it))
            }
            intent.getStringExtra("entrance")?.let {
                fragmentList.add(CollectFragment.getInstance("video_manage", it))
            }
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()
        val mViewPager = findViewById<ViewPager>(R.id.mViewPager)
        mViewPager.adapter = minePagerAdapter
        // With at most three pages, a limit of 3 keeps every page alive once it is created instead
        // of rebuilding it on swipe.
        mViewPager.offscreenPageLimit = 3
        findViewById<XTabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Example: taps at 1000 ms and 1300 ms. The second is ignored because 300 is not over
            // 500, but lastTime still moves to 1300, so a third tap must come after 1800.
            if (currentTime - lastTime > 500L) {
                this@MyCollectActivity.finish()
            }
            lastTime = currentTime
        }
    }

    override fun start() {
    }
}
