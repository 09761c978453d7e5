/*
 * Builds the profile screen: it wires throttled click handlers to the profile rows, shows login
 * prompts or user details on each resume, and fills an image banner. onResume asks the presenter
 * for user info and lazyLoad asks it for slides, while showContent and showSlide are the view
 * callbacks that take user data and slides. Every handler shares the imported lastTime, so a tap
 * on any row blocks all rows for the next 500 ms. showContent replaces the head, settings and
 * certification handlers set in initView with ones bound to the user data. The banner starts,
 * stops and is destroyed with the fragment's lifecycle.
 */
package com.xys.mine

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.xys.common.adapter.ImageAdapter
import com.xys.mine.enity.UserData
import com.xys.mine.mvp.contract.MineContract
import com.xys.mine.mvp.presenter.MinePresenter
import com.xys.mine.ui.activity.CertificationActivity
import com.xys.mine.ui.activity.FeedbackActivity
import com.xys.mine.ui.activity.MessageActivity
import com.xys.mine.ui.activity.MyCollectActivity
import com.xys.mine.ui.activity.SetActivity
import com.xys.mine.ui.activity.WebActivity
import com.talratra.axe.base.BaseMvpFragment
import com.talratra.axe.enity.Slide
import com.talratra.axe.utils.ARouterPath
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.Preference
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.lastTime
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseMvpFragment<MineContract.View, MineContract.Presenter>(), MineContract.View {
  /**
   * Backed by a stored preference with an empty default; its value is the key passed to the slide
   * request in lazyLoad.
   */
  private var siteSlideUser by Preference("site_slide_user", "")
  private var bannerSlide: List<Slide> = mutableListOf()
  /**
   * Created on first use with the list held at that moment; showSlide swaps in new data through
   * updateData rather than building a new adapter.
   */
  private val imageAdapter: ImageAdapter by lazy { ImageAdapter(bannerSlide) }

  override fun createPresenter(): MineContract.Presenter = MinePresenter()

  override fun attachLayoutRes(): Int = R.layout.fragment_mine

  override fun initView(view: View) {
    super.initView(view)
    //头部作为标题栏，状态栏字体为浅色
    ImmersionBar.with(this)
        .titleBar(rlHead)
        .statusBarDarkFont(false, 0.2f)
        .init()

    tvMineCollect.setOnClickListener {
      val time = System.currentTimeMillis()
      // lastTime is written after every tap, accepted or not, so with lastTime at 1000 a tap at
      // 1400 is dropped (400 ms) and moves lastTime to 1400, and the next tap must come after 1900
      // to pass.
      if ((time - lastTime) > 500) {
        // Rows that need an account go through checkLogin first; the about and privacy rows below
        // skip that check.
        if (CommonUtil.checkLogin()) {
          // The collect, record and like rows all open the same activity and differ only in the
          // entrance extra.
          startActivity<MyCollectActivity>("entrance" to "app_collect")
        }
      }
      lastTime = time
    }

    lyRecord.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        if (CommonUtil.checkLogin()) {
          startActivity<MyCollectActivity>("entrance" to "app_record")
        }
      }
      lastTime = time
    }

    lyLike.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        if (CommonUtil.checkLogin()) {
          startActivity<MyCollectActivity>("entrance" to "app_prise")
        }
      }
      lastTime = time
    }

    tvMineAbout.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        startActivity<WebActivity>("entrance" to "app_about")
      }
      lastTime = time
    }

    tvMinePrivacy.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        startActivity<WebActivity>("entrance" to "app_privacy")
      }
      lastTime = time
    }

    tvMineFeedBack.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        //跳转意见反馈
        if (CommonUtil.checkLogin()) {
          startActivity<FeedbackActivity>()
        }
      }
      lastTime = time
    }
    //以下三项在 showContent 中替换为带用户数据的点击事件
    rlHead.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        if (CommonUtil.checkLogin()) {

        }
      }
      lastTime = time
    }

    tvMineSet.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        if (CommonUtil.checkLogin()) {

        }
      }
      lastTime = time
    }

    tvMineCer.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        if (CommonUtil.checkLogin()) {

        }
      }
      lastTime = time
    }

    tvMineMessage.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        if (CommonUtil.checkLogin()) {
          startActivity<MessageActivity>()
        }
      }
      lastTime = time
    }

    tvMineCase.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        if (CommonUtil.checkLogin()) {
          ARouterUtils.startActivity(ARouterPath.APP_RELEASE_CASE)
        }
      }
      lastTime = time
    }

  }

  override fun lazyLoad() {
    // The slide list is not returned here; the fragment fills the banner only when showSlide is
    // called.
    mPresenter?.getSlide(siteSlideUser)
  }

  override fun onResume() {
    super.onResume()
    // When isLogin() returns true, user info is requested and the name and counts are shown;
    // otherwise only the login prompts are shown. Each resume runs this again and can trigger a
    // fresh fetch.
    if (CommonUtil.isLogin()) {
      mPresenter?.getToInfo()
      tvLogin.visibility = View.GONE
      tvMinesInfo.visibility = View.GONE
      tvMineName.visibility = View.VISIBLE
      lyCount.visibility = View.VISIBLE
    } else {
      tvLogin.visibility = View.VISIBLE
      tvMinesInfo.visibility = View.VISIBLE
      tvMineName.visibility = View.GONE
      lyCount.visibility = View.GONE
    }
  }

  /**
   * Called with fetched user data; since every resume while logged in can fetch again, each call
   * rebinds the three handlers below so they capture the newest userData.
   */
  override fun showContent(userData: UserData) {
    tvMineName.text = userData.user_nickname
    tvLikeNum.text = userData.like_count.toString()
    tvRecordNum.text = userData.record_count.toString()
    activity?.let {
      GlideUtils.loadImageHead(it, userData.avatar_url, imgMineHead)
    }

    tvMineCer.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        // Only status 1 opens certification with the mobile number; any other status just shows
        // the review-in-progress warning.
        if (userData.check_status == 1) {
          startActivity<CertificationActivity>("mobile" to userData.mobile)
        } else {
          ToastUtils.warning("认证审核中...")
        }
      }
      lastTime = time
    }

    rlHead.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        if (CommonUtil.checkLogin()) {
          // The head row and the settings row launch the settings screen with the same four extras
          // taken from userData.
          startActivity<SetActivity>("nickName" to userData.user_nickname,
              "sex" to userData.sex, "phone" to userData.mobile, "avatar_url" to userData.avatar_url)
        }
      }
      lastTime = time
    }

    tvMineSet.setOnClickListener {
      val time = System.currentTimeMillis()
      if ((time - lastTime) > 500) {
        if (CommonUtil.checkLogin()) {
          startActivity<SetActivity>("nickName" to userData.user_nickname,
              "sex" to userData.sex, "phone" to userData.mobile, "avatar_url" to userData.avatar_url)
        }
      }
      lastTime = time
    }
  }

  override fun showSlide(slide: List<Slide>) {
    // The same adapter gets the new list and is then handed to the banner again on each update.
    imageAdapter.updateData(slide)
    (banner as Banner<Slide, ImageAdapter>?)?.setAdapter(imageAdapter)
    // The indicator and the rounded corners, 5 dp converted to pixels, are reapplied on every
    // slide update.
    banner?.setIndicator(CircleIndicator(activity))
    banner?.setBannerRound(BannerUtils.dp2px(5f).toFloat())
  }

  companion object {
    /**
     * Returns a new fragment on each call; no instance is cached.
     */
    fun getInstance(): MineFragment {
      return MineFragment()
    }
  }

  override fun onStart() {
    super.onStart()
    // The banner loop runs only between onStart and onStop, so it pauses while the fragment is not
    // started.
    banner?.start()
  }

  override fun onStop() {
    super.onStop()
    banner?.stop()
  }

  override fun onDestroyView() {
    // Releases the banner with the view, while the view still holds it.
    banner?.destroy()
    super.onDestroyView()
  }

}
