/*
 * Closes the user's account after a password check. The button sends the typed password to
 * CancellationPresenter. On success the screen clears stored preferences, opens the main route and
 * asks AppManager to finish all activities. Taps on the back icon and the button both pass through
 * a 500 ms guard built on the package-level lastTime, which other screens also use.
 */
package com.xys.mine.ui.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.xys.mine.R
import com.xys.mine.mvp.contract.CancellationContract
import com.xys.mine.mvp.presenter.CancellationPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.AppManager
import com.talratra.axe.utils.Preference
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.lastTime

class CancellationActivity : BaseMvpActivity<CancellationContract.View, CancellationContract.Presenter>(), CancellationContract.View {
    override fun createPresenter(): CancellationContract.Presenter? {
        return CancellationPresenter()
    }

    override fun start() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_cancel_ation
    }

    override fun initData() {
        ImmersionBar.with(this).run {
            titleBar(findViewById<View>(R.id.toolbar))
            statusBarDarkFont(true, 0.2f)
            init()
        }
        findViewById<TextView>(R.id.tvTitle).text = "账号与安全"
        // lastTime is updated even when a tap is ignored, so each gap is measured from the
        // previous tap, not the last accepted one. For example, after a long idle, taps at 0, 300
        // and 700 ms close the screen only on the first: 300 and then 400 ms are both under 500.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            lastTime = currentTimeMillis
        }
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btnCelation).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                // isEmpty rejects only a zero-length field, so a password made of spaces is still
                // sent.
                if (findViewById<EditText>(R.id.etPass).text.toString().isEmpty()) {
                    ToastUtils.warning("请输入密码验证")
                } else {
                    mPresenter?.getCancelUser(findViewById<EditText>(R.id.etPass).text.toString())
                }
            }
            lastTime = currentTimeMillis
        }
    }

    /**
     * The returned list is not read; reaching this method is what marks success.
     */
    override fun showContent(s: List<String>) {
        ToastUtils.warning("账号已注销")
        Preference.clearPreference()
        ARouterUtils.startActivity("/main/ui/main")
        AppManager.instance.finishAllActivity()
    }
}
