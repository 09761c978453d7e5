/*
 * Builds a tabbed pager of video lists from the categories the presenter returns. lazyLoad asks
 * the presenter for the categories, and showContent makes one VideoFragment per entry, keyed by
 * its id and titled by its name. It then sets them on a MainPagerAdapter and links the tab layout
 * to the pager. initView passes the tab layout to ImmersionBar as the title bar.
 */
package com.xys.video.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.xys.common.adapter.MainPagerAdapter
import com.xys.video.R
import com.xys.video.VideoFragment
import com.xys.video.mvp.contract.LearnContract
import com.xys.video.mvp.presenter.LearnPresenter
import com.talratra.axe.base.BaseMvpFragment
import com.talratra.axe.enity.FocusOnData

class LearnFragment : BaseMvpFragment<LearnContract.View, LearnContract.Presenter>(),
    LearnContract.View {
    companion object {
        fun getInstance(): LearnFragment = LearnFragment()
    }
    override fun createPresenter(): LearnContract.Presenter {
        return LearnPresenter()
    }

    override fun attachLayoutRes(): Int =R.layout.fragment_learn
    override fun initView(view: View) {
        super.initView(view)
        ImmersionBar.with(this)
            .titleBar(R.id.mTabLayout)
            .statusBarDarkFont(true, 0.2f)
            .init()

    }


    private var homePagerAdapter: MainPagerAdapter? = null
    private var fragmentList: MutableList<Fragment> = arrayListOf()
    private var titleList: MutableList<String> = arrayListOf()

    override fun lazyLoad() {
        // Data is requested only here, and the result arrives in showContent.
        mPresenter?.getOnLearn()
    }

    /*learn数据请求*/
    override fun showContent(focusOnData: List<FocusOnData>) {
        // Fresh lists on each call mean that a second response replaces the tabs instead of adding
        // duplicates.
        titleList = arrayListOf()
        fragmentList = arrayListOf()
        for (data in focusOnData) {
            titleList.add(data.name)
            fragmentList.add(VideoFragment.getInstance(data.id))
        }

        // childFragmentManager is used because the pages are nested inside this fragment.
        homePagerAdapter = MainPagerAdapter(fragmentList, titleList, childFragmentManager)

        // The fragment's view must exist when the result arrives, since view!! throws otherwise.
        view!!.findViewById<ViewPager>(R.id.mViewPager).adapter = homePagerAdapter
        // Keeps up to 20 pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        view!!.findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = 20
        // Linked after the adapter is set, so the tabs follow the pager's pages.
        view!!.findViewById<XTabLayout>(R.id.mTabLayout)
            .setupWithViewPager(view!!.findViewById<ViewPager>(R.id.mViewPager))

    }
}
