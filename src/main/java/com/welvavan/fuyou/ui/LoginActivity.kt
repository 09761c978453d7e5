/*
 * Runs the login screen, which offers SMS-code login and password login through LoginPresenter.
 * initData wires the click handlers and builds the code countdown before any click can happen. A
 * code request goes to the presenter, and its showCode callback starts the countdown. A login
 * request goes through userLogin, and the showLogin callback saves the token, caches the
 * departments and picks the next screen. Every handler shares one 500 ms debounce through the
 * imported lastTime, which SetPassWordActivity also uses.
 */
package com.welvavan.fuyou.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.talratra.axe.utils.ARouterPath
import android.graphics.Color
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.welvavan.fuyou.MainActivity
import com.welvavan.fuyou.R
import com.welvavan.fuyou.enity.LoginData
import com.welvavan.fuyou.mvp.contract.LoginContract
import com.welvavan.fuyou.mvp.presenter.LoginPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.base.departmentNames
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.AppManager
import com.talratra.axe.utils.Preference
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.VerificationCountDownTimer
import com.talratra.axe.utils.isNull
import com.talratra.axe.utils.isPhone
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity

/**
 * Registers this screen with ARouter under ARouterPath.LOGIN_MAIN, so other modules can open it by
 * path.
 */
@Route(path = ARouterPath.LOGIN_MAIN)
class LoginActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View {

    override fun createPresenter(): LoginContract.Presenter = LoginPresenter()
    override fun attachLayoutRes(): Int = R.layout.activity_login

    /**
     * Built by setCountDownTimer, which initData reaches through initCountDownTimer; showCode
     * dereferences it with !!, so it must stay set before any code request.
     */
    private var verificationCountDownTimer: VerificationCountDownTimer? = null

    /**
     * 是否验证码登录，默认验证码登录
     */
    private var isCodeLogin = true

    /**
     * token键值
     */
    private var token: String by Preference("token", "")

    /**
     * 初始化界面
     */
    override fun initData() {
        ImmersionBar.with(this)
                .titleBar(imgLoginBack)
                .statusBarDarkFont(true, 0.2f)
                .init()

        // Every handler below uses the same guard: a click counts only if more than 500 ms passed
        // since the last recorded click. The time is recorded even for ignored clicks, so taps at
        // 0, 400 and 800 ms run only the first.
        imgLoginBack.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                finish()
            }
            lastTime = currentTime
        }
        //判断当前验证码计时器状态
        initCountDownTimer()

        btnLogin.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                userLogin()
            }
            lastTime = currentTime
        }

        //获取验证码
        tvGainCode.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                when {
                    // Checks run in order, so an empty field gets its own message before the
                    // format check runs.
                    isNull(etLoginPhone.text.toString().trim()) -> ToastUtils.warning("手机号不能为空")
                    // The number is sent trimmed, as it was checked.
                    isPhone(etLoginPhone.text.toString().trim()) -> mPresenter?.getCode(etLoginPhone.text.toString().trim())
                    else -> ToastUtils.warning("请输入正确的手机号")
                }
            }
            lastTime = currentTime
        }

        //跳转隐私协议
        tvLoginXy.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                ARouterUtils.startActivity("/mine/ui/web", 0, "", "", "app_privacy")
            }
            lastTime = currentTime
        }
        //验证码登录和密码登录切换的点击事件
        tvLoginPs.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                // Switches the mode that userLogin reads. The label always names the other mode,
                // and the code row and password field swap visibility.
                if (isCodeLogin) {
                    isCodeLogin = false
                    tvLoginPs.text = "验证码登录"
                    lyCode.visibility = View.GONE
                    etPassWord.visibility = View.VISIBLE
                    tvForgetPs.visibility = View.VISIBLE
                } else {
                    isCodeLogin = true
                    tvLoginPs.text = "密码登录"
                    lyCode.visibility = View.VISIBLE
                    etPassWord.visibility = View.GONE
                    // INVISIBLE rather than GONE keeps the link's space in the layout, so the
                    // layout does not shift when switching modes.
                    tvForgetPs.visibility = View.INVISIBLE
                }
            }
            lastTime = currentTime
        }

        tvForgetPs.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                this.startActivity<ForgetPassWordActivity>()
            }
            lastTime = currentTime
        }
    }

    /**
     * 验证码计时器
     */
    private fun initCountDownTimer() {
        // Resumes a countdown still running from an earlier screen: if the last start was under
        // 60000 ms ago, the timer runs only for the remainder and starts at once without resetting
        // the start mark; otherwise a fresh 60000 ms timer waits for a code request.
        var mCountDownMSecond: Long = 60000
        if (!VerificationCountDownTimer.FLAG_FIRST_IN && VerificationCountDownTimer.curMillis + mCountDownMSecond > System.currentTimeMillis()) {
            // Remaining time, e.g. a start at t=10000 seen again at t=13000 gives 10000 + 60000 -
            // 13000 = 57000 ms.
            mCountDownMSecond = VerificationCountDownTimer.curMillis + mCountDownMSecond - System.currentTimeMillis()
            setCountDownTimer(mCountDownMSecond)
            verificationCountDownTimer?.timerStart(false)
        } else {
            // No resumable run, so a full timer is built but not started; showCode starts it after
            // a code is sent.
            setCountDownTimer(60000)
        }

    }

    /**
     * 设置计时时间
     */
    fun setCountDownTimer(countDownTimer: Long) {
        // Ticks every 1000 ms and keeps the button disabled while counting down.
        verificationCountDownTimer = object : VerificationCountDownTimer(countDownTimer, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                try {
                    tvGainCode?.isEnabled = false
                    // Integer division truncates, so 57400 ms left shows as 57s.
                    tvGainCode?.text = "${millisUntilFinished / 1000}s"
                } catch (e: Exception) {

                }

            }

            override fun onFinish() {
                try {
                    tvGainCode?.isEnabled = true
                    tvGainCode?.text = "重新获取"
                    tvGainCode?.setTextColor(Color.parseColor("#5CADF5"))
                    // A resumed timer ran for less than 60000 ms, so it is replaced by a
                    // full-length one. For example, a 57000 ms run ends and the next code request
                    // then counts a full 60 s.
                    if (countDownTimer != 60000L) {
                        setCountDownTimer(60000)
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * 获取登录后的信息返回
     */
    override fun showLogin(loginData: LoginData) {
        // The Preference delegate stores the token under the key "token".
        token = loginData.token
        //部门list写入缓存
        loginData.department_list.forEach {
            // Entries are keyed by department id, so a repeated id keeps the last name.
            departmentNames[it.id] = it.name
        }
        // The user is routed to the nickname and password screen without finishing this screen.
        if (loginData.user.need_pwd == 1) {
            //need_pwd == 1 需要设置昵称和密码
            startActivity<SetPassWordActivity>()
        } else {
            //登录成功后退出登录所有界面，返回main首页
            startActivity<MainActivity>()
            // MainActivity is started first, and then the activities tracked by AppManager are
            // finished.
            AppManager.instance.finishAllActivity()
        }
    }

    override fun showCode() {
        ToastUtils.warning("短信验证码已发送至您的手机,请查收")
        // Starts the countdown with a fresh start mark, unlike the resume path in
        // initCountDownTimer.
        verificationCountDownTimer!!.timerStart(true)
        // The text turns gray while counting; onFinish restores the blue.
        tvGainCode.setTextColor(Color.parseColor("#999999"))
    }

    override fun showContent() {

    }

    override fun start() {

    }

    /**
     * 请求错误，统一返回错误原因
     */
    override fun showDefaultMsg(msg: String) {
        ToastUtils.warning(msg)
    }

    private fun userLogin() {
        // Each branch shows only the first failed check, and the agreement checkbox is checked
        // last.
        if (isCodeLogin) {
            when {
                isNull(etLoginPhone.text.toString().trim()) -> ToastUtils.warning("手机号不能为空")
                !isPhone(etLoginPhone.text.toString().trim()) -> ToastUtils.warning("请输入正确的手机号码")
                isNull(etLoginCode.text.toString().trim()) -> ToastUtils.warning("请输入验证码")
                !chLogin.isChecked -> ToastUtils.warning("请同意用户许可协议")
                else -> mPresenter?.getLogin(etLoginPhone.text.toString().trim(), etLoginCode.text.toString().trim())
            }
        } else {
            // The password is tested for emptiness after trimming, but it is sent exactly as
            // typed, while the phone number is sent trimmed.
            when {
                isNull(etLoginPhone.text.toString().trim()) -> ToastUtils.warning("手机号不能为空")
                !isPhone(etLoginPhone.text.toString().trim()) -> ToastUtils.warning("请输入正确的手机号码")
                isNull(etPassWord.text.toString().trim()) -> ToastUtils.warning("请输入密码")
                !chLogin.isChecked -> ToastUtils.warning("请同意用户许可协议")
                else -> mPresenter?.getPassWordLogin(etLoginPhone.text.toString().trim(), etPassWord.text.toString())
            }
        }
    }
}
