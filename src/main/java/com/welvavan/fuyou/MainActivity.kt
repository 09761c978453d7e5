/*
 * Hosts four tab fragments in one frame container and switches among them from a bottom navigation
 * bar. initView wires the bar's listener, picks up any fragments the fragment manager restored by
 * tag, and shows the one that was visible. Every later tab tap goes through the listener into
 * showFragment. showFragment hides all created tabs, then adds the chosen one on first use or
 * shows it again, in one committed transaction. The four nullable fields and mIndex are the state
 * these steps share.
 */
package com.welvavan.fuyou

import com.alibaba.android.arouter.facade.annotation.Route
import com.talratra.axe.utils.ARouterPath
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.gyf.immersionbar.ImmersionBar
import com.xys.home.HomeFragment
import com.xys.know.KnowFragment
import com.xys.mine.MineFragment
import com.xys.video.ui.fragment.LearnFragment
import com.talratra.axe.base.BaseActivity

@Route(path = ARouterPath.APP_MAIN)
class MainActivity : BaseActivity() {
    /**
     * Tab numbers 1 to 4. Their order matches the fragment list in initView, so a list index plus
     * one gives the tab number.
     */
    private val FRAGMENT_HOME: Int = 1
    private val FRAGMENT_VIDEO: Int = 2
    private val FRAGMENT_KNOW: Int = 3
    private val FRAGMENT_MINE: Int = 4

    private var mHomeFragment: HomeFragment? = null
    private var mLearnFragment: LearnFragment? = null
    private var mKnowFragment: KnowFragment? = null
    private var mMineFragment: MineFragment? = null

    private var mExitTime: Long = 0

    override fun attachLayoutRes(): Int {
        return R.layout.activity_main
    }

    /**
     * Starts at FRAGMENT_HOME, so initView opens the home tab unless a restored tab was shown.
     */
    private var mIndex = FRAGMENT_HOME
    override fun initView() {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).run {

            labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            // A null tint list lets the menu icons draw in their own colors.
            itemIconTintList = null
            setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        }
        // A recreated activity gets back the tabs its fragment manager restored, and shows the
        // one that was shown.
        mHomeFragment = supportFragmentManager.findFragmentByTag("home") as HomeFragment?
        mLearnFragment = supportFragmentManager.findFragmentByTag("video") as LearnFragment?
        mKnowFragment = supportFragmentManager.findFragmentByTag("know") as KnowFragment?
        mMineFragment = supportFragmentManager.findFragmentByTag("mine") as MineFragment?
        listOf(mHomeFragment, mLearnFragment, mKnowFragment, mMineFragment).forEachIndexed { i, f -> if (f?.isHidden == false) mIndex = i + 1 }
        // Example: if only the restored "know" fragment is visible, it sits at list index 2, so
        // mIndex becomes 3 and showFragment shows it instead of adding a second copy. With no
        // restored fragments, mIndex stays 1.
        showFragment(mIndex)
    }

    private fun showFragment(index: Int) {
        // Hiding, adding and showing share this one transaction, so they take effect together when
        // it is committed.
        var transaction = supportFragmentManager.beginTransaction()
        //先隐藏所有fragment防止重复显示，造成重叠的问题
        hideFragments(transaction)

        mIndex = index

        // An index outside 1 to 4 matches no branch and leaves every created tab hidden. The
        // status bar is set only when an existing tab is shown again, not when it is first added.
        when (index) {
            FRAGMENT_HOME -> {
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.getInstance()
                    // The tag must equal the one initView looks up; otherwise a restored fragment
                    // would not be found and a duplicate would be added.
                    transaction.add(R.id.mFrameLayout, mHomeFragment!!, "home")
                } else {
                    transaction.show(mHomeFragment!!)

                    //单独更改状态栏
                    ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
                }
            }
            FRAGMENT_VIDEO -> {
                if (mLearnFragment == null) {
                    mLearnFragment = LearnFragment.getInstance()
                    transaction.add(R.id.mFrameLayout, mLearnFragment!!, "video")
                } else {
                    transaction.show(mLearnFragment!!)

                    //单独更改状态栏
                    ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
                }

            }
            FRAGMENT_KNOW -> {
                if (mKnowFragment == null) {
                    mKnowFragment = KnowFragment.getInstance()
                    transaction.add(R.id.mFrameLayout, mKnowFragment!!, "know")
                } else {
                    transaction.show(mKnowFragment!!)

                    //单独更改状态栏
                    ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
                }
            }
            FRAGMENT_MINE -> {
                if (mMineFragment == null) {
                    mMineFragment = MineFragment.getInstance()
                    transaction.add(R.id.mFrameLayout, mMineFragment!!, "mine")
                } else {
                    transaction.show(mMineFragment!!)

                    //单独更改状态栏
                    // The mine tab uses light status bar text; the other three use dark text.
                    ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init()
                }
            }
        }
        // commit schedules the transaction on the main thread rather than applying it at once.
        transaction.commit()
    }

    /**
     * Fields still null are skipped, so only tabs already created are hidden.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        mHomeFragment?.run {
            transaction.hide(this)
        }
        mLearnFragment?.run {
            transaction.hide(this)
        }
        mKnowFragment?.run {
            transaction.hide(this)
        }
        mMineFragment?.run {
            transaction.hide(this)
        }
    }

    override fun initData() {

    }

    /**
     * Maps each menu item to a tab number. Returning true marks the item selected, while an
     * unknown id returns false and leaves both the selection and the shown tab unchanged.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.menu_home -> {
                showFragment(FRAGMENT_HOME)
                true
            }
            R.id.menu_customer -> {
                showFragment(FRAGMENT_VIDEO)
                true
            }
            R.id.menu_firm -> {
                showFragment(FRAGMENT_KNOW)
                true
            }
            R.id.menu_mine -> {
                showFragment(FRAGMENT_MINE)
                true
            }
            else -> false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.mHomeFragment = null
        this.mLearnFragment = null
        this.mKnowFragment = null
        this.mMineFragment = null
    }

    override fun start() {
    }
}
