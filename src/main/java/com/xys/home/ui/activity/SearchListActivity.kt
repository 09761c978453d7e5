/*
 * Shows search results for a single keyword in three tabs, each holding a SearchFragment built
 * with type 1, 2 or 3, inside a ViewPager linked to a TabLayout. Titles and fragments are paired
 * by index, so the article, case and video tabs line up with types 1 to 3.
 */
package com.xys.home.ui.activity

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.xys.common.adapter.MainPagerAdapter
import com.xys.home.R
import com.xys.home.ui.fragment.SearchFragment
import com.talratra.axe.base.BaseActivity
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_search_list.*

class SearchListActivity : BaseActivity() {

    private var fragmentList = ArrayList<Fragment>()
    private var titleList = ArrayList<String>()

    // Built on first access in initView and given these same list objects.
    private val searchPagerAdapter by lazy {
        MainPagerAdapter(fragmentList, titleList, supportFragmentManager)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_search_list
    }

    override fun initData() {
        titleList.add("文章")
        titleList.add("病例")
        titleList.add("视频")

        // If the keyword extra is missing, no fragments are added while the three titles remain.
        intent.getStringExtra("keyword")?.run {
            fragmentList.add(SearchFragment.getInstance(this,1))
        }

        intent.getStringExtra("keyword")?.run {
            fragmentList.add(SearchFragment.getInstance(this,2))
        }

        intent.getStringExtra("keyword")?.run {
            fragmentList.add(SearchFragment.getInstance(this,3))
        }
    }

    override fun initView() {
        tvTitle.text = "搜索"

        ImmersionBar.with(this)
            .titleBar(toolbar)
            .statusBarDarkFont(true, 0.2f)
            .init()

        mViewPager.adapter = searchPagerAdapter
        // With three pages, a limit of 3 keeps every tab's fragment alive while the user switches
        // tabs.
        mViewPager.offscreenPageLimit = 3
        mTabLayout.setupWithViewPager(mViewPager)

        // clicks within 500 ms of the previous one are ignored
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            // Set on every click, so a run of rapid taps keeps being ignored.
            lastTime = currentTimeMillis
        }
    }

    override fun start() {
    }
}
