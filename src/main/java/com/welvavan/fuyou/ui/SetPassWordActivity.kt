/*
 * Lets a user set a nickname and a password after a login that reported need_pwd == 1. It reuses
 * LoginPresenter and LoginContract.View, so the callbacks for login and code requests are left
 * empty here. Its back and confirm clicks share the 500 ms debounce through the imported lastTime.
 * When showContent is called, it opens the main route and closes the tracked activities.
 */
package com.welvavan.fuyou.ui

import com.gyf.immersionbar.ImmersionBar
import com.welvavan.fuyou.R
import com.welvavan.fuyou.enity.LoginData
import com.welvavan.fuyou.mvp.contract.LoginContract
import com.welvavan.fuyou.mvp.presenter.LoginPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.AppManager
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.isNull
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_set_password.*

/**
 * 用户设置昵称和密码界面
 *
 */
class SetPassWordActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View {
    override fun attachLayoutRes(): Int = R.layout.activity_set_password

    override fun createPresenter(): LoginContract.Presenter = LoginPresenter()

    override fun initData() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init()
        // The back handler uses the same debounce as the login screen, ignoring taps within 500 ms
        // of the last recorded one.
        tvTitle.text = "设置密码"
        imgBack.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            lastTime = currentTimeMillis
        }
    }

    override fun initView() {
        super.initView()
        // Both fields are checked for emptiness after trimming, but they are sent untrimmed.
        btnSure.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                when {
                    isNull(etNickName.text.toString().trim()) -> ToastUtils.warning("请输入昵称")
                    isNull(etSetPass.text.toString().trim()) -> ToastUtils.warning("请设置密码")
                    else -> mPresenter?.getSetPassWord(etNickName.text.toString(), etSetPass.text.toString())
                }
            }
            lastTime = currentTimeMillis
        }
    }

    //设置成功后登录成功，返回首页
    override fun showContent() {
        ARouterUtils.startActivity("/main/ui/main")
        // The main route is opened first, and then every activity tracked by AppManager, including
        // this one, is finished.
        AppManager.instance.finishAllActivity()
    }

    override fun showLogin(loginData: LoginData) {

    }

    override fun showCode() {

    }

    override fun start() {
    }
}
