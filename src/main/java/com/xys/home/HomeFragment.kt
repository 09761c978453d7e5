/*
 * Builds the home screen as a RecyclerView whose header holds a slide banner and shortcut buttons,
 * and whose rows come from a typed ZoneData list. Data is fetched through the presenter's
 * getIndex, both on first lazy load and on pull-to-refresh. Each response arrives in showIndex,
 * which rebuilds the banner slides and the row list. A failed fetch arrives in showError instead.
 * Shortcut and search taps share one 500 ms debounce through lastTime. If versionCode is higher
 * than the installed version code, initView shows a dialog that can open the app market.
 */
package com.xys.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ktx.immersionBar
import com.lxj.xpopup.XPopup
import com.xys.common.adapter.ImageAdapter
import com.xys.home.adpter.RecAdapter
import com.xys.home.mvp.contract.HomeContract
import com.xys.home.mvp.presenter.HomePresenter
import com.xys.home.ui.activity.AcademicActivity
import com.xys.home.ui.activity.CourseActivity
import com.xys.home.ui.activity.DrugFirmsActivity
import com.xys.home.ui.activity.MeetingActivity
import com.xys.home.ui.activity.RecCasesActivity
import com.xys.home.ui.activity.SearchActivity
import com.talratra.axe.base.BaseMvpFragment
import com.talratra.axe.base.versionCode
import com.talratra.axe.enity.RecResBody
import com.talratra.axe.enity.Slide
import com.talratra.axe.enity.ZoneData
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.ClassicsHeader
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.item_banner.view.*
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseMvpFragment<HomeContract.View, HomeContract.Presenter>(), HomeContract.View {
    private var mHeadBanner: View? = null
    private val recAdapter by lazy { RecAdapter(null) }
    /**
     * Flat list handed to recAdapter, rebuilt on every showIndex: type 0 marks a section header,
     * types 1, 2, 3 and 5 hold single items, and type 4 holds the whole group list.
     */
    private var zoneDatas = mutableListOf<ZoneData>()
    /**
     * Cleared and refilled on each response; the banner click listener reads it by position, so it
     * must match what imageAdapter shows.
     */
    private var slideData = mutableListOf<Slide>()
    private val imageAdapter by lazy { ImageAdapter(null) }
    private var isRefresh = true
    override fun createPresenter(): HomeContract.Presenter = HomePresenter()

    companion object {
        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_home
    /**
     * First fetch; the refresh listener repeats the same call, and both paths end in showIndex or
     * showError.
     */
    override fun lazyLoad() {
        mPresenter?.getIndex()
    }

    override fun initView(view: View) {
        super.initView(view)
        immersionBar {
            titleBar(imgIcon)
            statusBarDarkFont(true, 0.2f)
        }
        mLayoutStatusView = mStatusView
        // The loading state stays until showIndex picks content or empty, or showError runs.
        mLayoutStatusView?.showLoading()
        // The shortcut listeners below find their views inside this inflated header, so it must
        // exist before they are set.
        mHeadBanner = layoutInflater.inflate(R.layout.item_banner, null)
        mRvIndex.layoutManager = LinearLayoutManager(activity)
        mRvIndex.adapter = recAdapter
        recAdapter.addHeaderView(mHeadBanner)
        (mBanner as Banner<Slide, ImageAdapter>).setAdapter(imageAdapter)
        mBanner.setIndicator(CircleIndicator(activity))
        mBanner.setBannerRound(BannerUtils.dp2px(7.25f).toFloat())
        // position indexes slideData, which showIndex refills with the same list it hands to
        // imageAdapter, so banner positions and list indices stay aligned.
        mBanner.setOnBannerListener { _, position ->
            ARouterUtils.startActivity("/mine/ui/web",0,slideData[position].url,slideData[position].title, "app_banner")
        }
        // lastTime is shared by every debounced tap here and is updated even when a tap is
        // ignored. With no recent tap, taps at 0, 300 and 700 ms open the screen once: 300 is
        // within 500 of 0, and 700 is only 400 after 300.
        mHeadBanner?.tvMeeting?.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                startActivity<MeetingActivity>()
            }
            lastTime = currentTime

        }
        mHeadBanner?.tvKeCheng?.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                startActivity<CourseActivity>()
            }
            lastTime = currentTime

        }
        mHeadBanner?.tvCases?.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                startActivity<RecCasesActivity>()
            }
            lastTime = currentTime
        }
        mHeadBanner?.tvWenZhang?.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                startActivity<AcademicActivity>()
            }
            lastTime = currentTime
        }
        mHeadBanner?.tvYaoQi?.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                startActivity<DrugFirmsActivity>()
            }
            lastTime = currentTime
        }

        // Uses the same shared debounce, so a search tap right after a shortcut tap is ignored.
        tvSearch.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                startActivity<SearchActivity>()
            }
            lastTime = currentTime
        }

        refresh.run {
            setRefreshHeader(ClassicsHeader(context))
            setOnRefreshListener {
                mPresenter?.getIndex()
            }
            // Load-more is off because one getIndex response fills the whole page.
            setEnableLoadMore(false)
        }

        if (versionCode > AppUtils.getAppVersionCode()) {
            versionUpdate()
        }

    }


    /**
     * Rows follow a fixed order: header and meet_list, header and recommend_video, header and
     * recommend_cases, the optional group row, then header and learn_list. For example, 2
     * meetings, 1 case and otherwise empty lists give 7 rows: header, meeting, meeting, header,
     * header, case, header.
     */
    override fun showIndex(recResBody: RecResBody) {
        slideData.clear()
        zoneDatas.clear()
        slideData.addAll(recResBody.slide_list)
        imageAdapter.updateData(slideData)
        var zoneData = ZoneData(null, null, null, null)
        zoneData.type = 0
        zoneData.title = "医学资讯"
        zoneDatas.add(zoneData)
        for (i in 0 until recResBody.meet_list.size) {
            var zoneDatas1 = ZoneData(null, null, null, null)
            zoneDatas1.type = 1
            zoneDatas1.recList = recResBody.meet_list[i]
            zoneDatas.add(zoneDatas1)
        }
        var zoneData2 = ZoneData(null, null, null, null)
        zoneData2.type = 0
        zoneData2.title = "推荐课程"
        zoneDatas.add(zoneData2)
        for (i in 0 until recResBody.recommend_video.size) {
            var zoneDatas1 = ZoneData(null, null, null, null)
            zoneDatas1.type = 2
            zoneDatas1.recList = recResBody.recommend_video[i]
            zoneDatas.add(zoneDatas1)

        }
        var zoneData3 = ZoneData(null, null, null, null)
        zoneData3.type = 0
        zoneData3.title = "推荐病例"
        zoneDatas.add(zoneData3)

        for (i in 0 until recResBody.recommend_cases.size) {
            var zoneDatas1 = ZoneData(null, null, null, null)
            zoneDatas1.type = 3
            zoneDatas1.recList = recResBody.recommend_cases[i]
            zoneDatas.add(zoneDatas1)
        }
        // Unlike the other sections, the group row has no separate header and is skipped entirely
        // when its list is empty.
        if (!recResBody.recommend_group.isEmpty()){
            var  zoneDatas1=ZoneData(null, null, null, null)
            zoneDatas1.type=4
            zoneDatas1.title="推荐专区"
            zoneDatas1.recColumn=recResBody.recommend_group
            zoneDatas.add(zoneDatas1)
        }

        var zoneData4 = ZoneData(null, null, null, null)
        zoneData4.type = 0
        zoneData4.title = "学术文章"
        zoneDatas.add(zoneData4)

        for (i in 0 until recResBody.learn_list.size) {
            var zoneDatas1 = ZoneData(null, null, null, null)
            zoneDatas1.type = 5
            zoneDatas1.recList = recResBody.learn_list[i]
            zoneDatas.add(zoneDatas1)
        }
        // The same list instance is passed on every refresh, after being cleared and refilled
        // above.
        recAdapter.setNewData(zoneDatas)
        refresh.finishRefresh()
        // The four headers are always added, so only headers remaining means every list in the
        // response was empty.
        if (zoneDatas.all { it.type == 0 }) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }


    /**
     * Touching outside does not close the dialog; only the confirm button runs openMarket, and
     * cancel gets no callback.
     */
    private fun versionUpdate() {
        XPopup.Builder(context)
            .hasShadowBg(true)
            .dismissOnTouchOutside(false)
            .asConfirm("提示更新", "您有新的版本可更新，请前往更新", "取消", "确定", {
                openMarket()
            }, null, false)
            .show()
    }

    private fun openMarket() {// 打开应用市场更新
        // The market link uses a fixed package id rather than reading the installed app's package
        // name.
        val uri = Uri.parse("market://details?id=" + "com.welvavan.fuyou")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The flag lets the store open in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A device without an app store has nothing to open the link.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun showError(errorMsg: String) {
        // The base class shows the error, and finishing the refresh stops a pull-to-refresh
        // spinner that showIndex would otherwise have ended.
        super.showError(errorMsg)
        refresh.finishRefresh()
    }
}
