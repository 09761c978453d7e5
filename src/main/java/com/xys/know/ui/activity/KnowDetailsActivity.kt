/*
 * Shows one group's detail screen. The group id from the intent extra "id" (0 when absent) drives
 * a presenter fetch, and the result fills the header and builds four tabbed pages. The follow
 * button asks the presenter to toggle the follow state. The presenter answers through showContent
 * and showFocus, and showFocus records the outcome in focusCode, which onStop then broadcasts over
 * EventBus so other screens can reload. Both click handlers share the imported lastTime timestamp,
 * so a click within 500 ms of any earlier click on either button is ignored.
 */
package com.xys.know.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.talratra.axe.utils.ARouterPath
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.xys.common.adapter.MainPagerAdapter
import com.xys.know.R
import com.xys.know.event.IsReadCodeEvent
import com.xys.know.mvp.contract.KnowDetailsContract
import com.xys.know.mvp.presenter.KnowDetailsPresenter
import com.xys.know.ui.fragment.IntroduceFragment
import com.xys.know.ui.fragment.TeamArticleFragment
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_know_details.*
import org.greenrobot.eventbus.EventBus

@Route(path = ARouterPath.KNOW_DETAILS)
class KnowDetailsActivity : BaseMvpActivity<KnowDetailsContract.View, KnowDetailsContract.Presenter>(), KnowDetailsContract.View {

    /**
     * 0 until a follow toggle succeeds, then 1001 (followed) or 1000 (not followed); once set,
     * onStop posts it on every stop.
     */
    private var focusCode = 0

    private var fragmentList: MutableList<Fragment> = ArrayList()
    private var titleList: MutableList<String> = ArrayList()

    /**
     * Built lazily on first use in showContent, after both lists have been filled, so the adapter
     * is created with the four titles and pages already in place.
     */
    private val knowPagerAdapter: MainPagerAdapter by lazy { MainPagerAdapter(fragmentList, titleList, getSupportFragmentManager()) }

    override fun start() {}
    override fun createPresenter(): KnowDetailsContract.Presenter = KnowDetailsPresenter()
    override fun attachLayoutRes(): Int = R.layout.activity_know_details

    override fun initData() {
        // init() applies the options set before it, so it has to stay the last call in this block.
        ImmersionBar.with(this).run {
            titleBar(this@KnowDetailsActivity.findViewById<ImageView>(R.id.imgBack))
            statusBarView(R.id.view)
            navigationBarColor(android.R.color.white)
            statusBarDarkFont(true, 0.2f)
            init()
        }

        findViewById<ImageView>(R.id.imgBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val nowTime = System.currentTimeMillis()
                if (nowTime - lastTime > 500) {
                    finish()
                }
                // lastTime is updated on every click, even an ignored one. Clicks at 0 ms and 300
                // ms leave lastTime at 300, so a third click at 700 ms is still ignored because
                // 700 − 300 = 400.
                lastTime = nowTime
            }
        })
    }

    override fun initView() {
        super.initView()
        // Requests the group details; the reply arrives through showContent, which builds the
        // tabs.
        mPresenter?.getGroupInfo(intent.getIntExtra("id", 0))

        imgFocus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val nowTime = System.currentTimeMillis()
                if (nowTime - lastTime > 500) {
                    // The follow request is sent only when CommonUtil.checkLogin() returns
                    // true.
                    if (CommonUtil.checkLogin()) {
                        mPresenter?.getGroupFocusOn(intent.getIntExtra("id", 0))
                    }
                }
                lastTime = nowTime
            }
        })
    }

    override fun showFocus(focusOnData: FocusOnData) {
        // hand_status 0 means the toggle left the group unfollowed, which maps to 1000; any other
        // value maps to 1001. The background below follows the same split.
        focusCode = if (focusOnData.hand_status == 0) 1000 else 1001
        if (focusOnData.hand_status == 0) {
            imgFocus.setBackgroundResource(R.drawable.img_wgz)
        } else {
            imgFocus.setBackgroundResource(R.drawable.img_ygz)
        }
    }

    override fun showContent(columnChild: ColumnChild) {
        tvCollegeName.text = columnChild.name
        GlideUtils.loadImage(this, columnChild.cover, imgTeamCover)
        tvColumnContent.text = "${columnChild.group_collect_count}人关注      ${columnChild.published_count}条内容"
        // The initial button state comes from is_collect, but focusCode stays 0 here, so opening
        // the screen without toggling posts no event in onStop.
        if (columnChild.is_collect == 0) {
            imgFocus.setBackgroundResource(R.drawable.img_wgz)
        } else {
            imgFocus.setBackgroundResource(R.drawable.img_ygz)
        }

        // The four titles pair by index with the four fragments added next: the introduction page,
        // then TeamArticleFragment with type 3, 2 and 1.
        titleList.add("介绍")
        titleList.add("视频")
        titleList.add("病例")
        titleList.add("文章")

        fragmentList.add(IntroduceFragment.getInstance(columnChild.post_content))
        fragmentList.add(TeamArticleFragment.getInstance(intent.getIntExtra("id", 0), 3))
        fragmentList.add(TeamArticleFragment.getInstance(intent.getIntExtra("id", 0), 2))
        fragmentList.add(TeamArticleFragment.getInstance(intent.getIntExtra("id", 0), 1))

        mViewPager.adapter = knowPagerAdapter
        // A limit of 3 with four pages keeps every page alive while swiping between tabs.
        mViewPager.offscreenPageLimit = 3
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun onStop() {
        super.onStop()
        // Tell listening screens to reload after the follow state changed
        if (focusCode != 0) {
            EventBus.getDefault().post(IsReadCodeEvent(focusCode))
        }
    }
}
