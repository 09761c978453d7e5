/*
 * Runs the launch screen: initView asks the presenter for the focus list (logged-in users only)
 * and for the config, then either shows a one-time privacy dialog or requests the start step at
 * once. The presenter reports back through the view callbacks. showConfig and showFocusOn store
 * shared values, and showContent picks the next screen after a 500 ms delay and closes this one.
 * The first-start flag lives in private shared preferences and is cleared only when the user
 * agrees.
 */
package com.welvavan.fuyou.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.talratra.axe.utils.ARouterPath
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.welvavan.fuyou.R
import com.welvavan.fuyou.enity.ConfigData
import com.welvavan.fuyou.mvp.contract.SplashContract
import com.welvavan.fuyou.mvp.presenter.SplashPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.base.departmentNames
import com.talratra.axe.base.setVersionCode
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.Preference
import org.jetbrains.anko.startActivity

@Route(path = ARouterPath.APP_LAUNCHER)
class SplashActivity : BaseMvpActivity<SplashContract.View, SplashContract.Presenter>(), SplashContract.View {


    /**
     * Assigned through the Preference delegate under the key site_slide_user, with an empty string
     * as default; showConfig is its only writer here.
     */
    private var siteSlideUser by Preference("site_slide_user","")

    override fun createPresenter(): SplashContract.Presenter {
        return SplashPresenter()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_splash

    override fun initData() {

    }

    override fun start() {

    }

    /**
     * An empty start_page opens the main route; otherwise AdvertActivity gets the page under the
     * extra startPage, with a fade-in. Both paths wait 500 ms on a new Handler and call finish, so
     * back does not return here.
     */
    override fun showContent(configData: ConfigData) {
        if (configData.start_page.isEmpty()) {
            Handler().postDelayed({
                runOnUiThread {
                    ARouterUtils.startActivity("/main/ui/main")
                    finish()
                }
            }, 500)
        } else {
            Handler().postDelayed({
                runOnUiThread {
                    startActivity<AdvertActivity>("startPage" to configData.start_page)
                    overridePendingTransition(R.anim.fade_in, 0)
                    finish()
                }
            }, 500)
        }


    }

    override fun showConfig(configData: ConfigData) {
        siteSlideUser = configData.site_slide_user
        setVersionCode(configData.version)
    }

    override fun showFocusOn(focusOnData: MutableList<FocusOnData>) {
        for (data in focusOnData) {
            // Later ids overwrite earlier ones; a duplicate id keeps the last name.
            departmentNames[data.id] = data.name
        }
    }

    override fun initView() {
        super.initView()
        // The focus list is requested only for logged-in users, while the config is always
        // requested.
        if (CommonUtil.isLogin()) {
            mPresenter?.getFocusOnList()
        }
        mPresenter?.getConfig()
        val preferences = getSharedPreferences("ZHANGSHANG_SHARE_APP_TAG", Context.MODE_PRIVATE)
        // A missing flag reads as true, so a fresh install shows the dialog; a refusal leaves it
        // true, so the dialog comes back on the next launch.
        val isFirstStart = preferences.getBoolean("FirstStart", true)
        if (isFirstStart) {
            val dialog = AlertDialog.Builder(this).create()
            dialog.show()
            dialog.setCanceledOnTouchOutside(false)
            val window = dialog.window
            window?.setContentView(R.layout.item_pop_privacy)
            val tvAgreed  = window!!.findViewById<TextView>(R.id.tvAgreed)
            val tvContent  = window.findViewById<TextView>(R.id.tvContent)
            val tvRefused  = window.findViewById<TextView>(R.id.tvRefused)
            val builder = SpannableStringBuilder(tvContent.getText().toString())
            // Colors characters 31 to 36 of the layout's text; that text must be at least 37
            // characters long or setSpan throws.
            builder.setSpan(  ForegroundColorSpan(Color.rgb(116, 148, 219)), 31, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(builder)
            tvContent.setOnClickListener {
                ARouterUtils.startActivity("/mine/ui/web", 0, "", "", "app_privacy")
            }
            tvAgreed.setOnClickListener {
                dialog.dismiss()
                // 重新将是否第一次启动赋值为false
                preferences.edit().putBoolean("FirstStart", false).apply();
                mPresenter?.getStart()
            }
            // Refusing closes the activity without requesting the start step.
            tvRefused.setOnClickListener {
                dialog.dismiss()
                finish()
            }
        }else{
            mPresenter?.getStart()
        }
    }


}
