/*
 * Runs the password-reset screen: the user enters a phone number, asks for an SMS code, then
 * submits phone, code and new password through LoginPresenter. A VerificationCountDownTimer locks
 * the code button for up to 60000 ms after a code is sent and resumes a countdown left running by
 * an earlier visit. The presenter answers through the View callbacks: showCode starts the
 * countdown, and showContent opens LoginActivity and closes this screen. All three tap listeners
 * share the imported lastTime as a debounce.
 */
package com.welvavan.fuyou.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.talratra.axe.utils.ARouterPath
import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.welvavan.fuyou.R
import com.welvavan.fuyou.enity.LoginData
import com.welvavan.fuyou.mvp.contract.LoginContract
import com.welvavan.fuyou.mvp.presenter.LoginPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.VerificationCountDownTimer
import com.talratra.axe.utils.isNull
import com.talratra.axe.utils.isPhone
import com.talratra.axe.utils.lastTime
import org.jetbrains.anko.startActivity

@Route(path = ARouterPath.LOGIN_FORGET)
class ForgetPassWordActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_forget_password
    }

    override fun start() {
    }

    override fun createPresenter(): LoginContract.Presenter {
        return LoginPresenter()
    }

    override fun initData() {
        ImmersionBar.with(this)//默认状态栏字体颜色为黑色
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()

        findViewById<TextView>(R.id.tvTitle)
            .text = "找回密码"

        // Taps under 500 ms after the previous tap are ignored, but lastTime is still updated, so
        // steady rapid tapping keeps being ignored.
        findViewById<View>(R.id.imgBack)
            .setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500) {
                    finish()
                }
                lastTime = currentTime
            }
    }

    override fun initView() {
        super.initView()
        // Must run before any code request, because showCode dereferences
        // verificationCountDownTimer with !!.
        initCountDownTimer()
        findViewById<TextView>(R.id.tvGainCode)
            .setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500) {
                    // The phone is checked for emptiness first, then format; only a number that
                    // passes both reaches the presenter.
                    if (isNull(findViewById<EditText>(R.id.etPhone).text.toString().trim())) {
                        ToastUtils.warning("手机号不能为空")
                    } else if (!isPhone(findViewById<EditText>(R.id.etPhone).text.toString().trim())) {
                        ToastUtils.warning("请输入正确的手机号")
                    } else {
                        // The countdown does not start here; it waits for the presenter to call
                        // showCode.
                        mPresenter?.getCode(findViewById<EditText>(R.id.etPhone).text.toString().trim())
                    }
                }
                lastTime = currentTime
            }

        findViewById<Button>(R.id.btnSure)
            .setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500) {
                    userLogin()
                }
                lastTime = currentTime
            }
    }

    private var verificationCountDownTimer: VerificationCountDownTimer? = null
    private fun initCountDownTimer() {
        // Resumes a countdown left running by an earlier visit: if the last start was under 60000
        // ms ago, only the remainder runs, e.g. started 2000 ms ago gives 58000 ms.
        if (VerificationCountDownTimer.FLAG_FIRST_IN || VerificationCountDownTimer.curMillis + 60000L <= System.currentTimeMillis()) {
            // A fresh timer is only built here; it starts once showCode runs.
            setCountDownTimer(60000L)
        } else {
            setCountDownTimer(VerificationCountDownTimer.curMillis + 60000L - System.currentTimeMillis())
            // A resumed countdown is started at once, with no new code request.
            verificationCountDownTimer?.timerStart(false)
        }
    }

    fun setCountDownTimer(countDownTimer: Long) {
        // Ticks every 1000 ms; the label shows whole seconds left, e.g. 58900 ms gives "58s".
        verificationCountDownTimer = object : VerificationCountDownTimer(countDownTimer, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // UI errors during a tick or finish are swallowed, so the timer keeps running.
                try {
                    findViewById<TextView>(R.id.tvGainCode)
                        .isEnabled = false
                    findViewById<TextView>(R.id.tvGainCode)
                        .text = "${millisUntilFinished / 1000}s"
                } catch (e: Exception) {
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                try {
                    findViewById<TextView>(R.id.tvGainCode)
                        .isEnabled = true
                    findViewById<TextView>(R.id.tvGainCode)
                        .text = "重新获取"
                    findViewById<TextView>(R.id.tvGainCode)
                        .setTextColor(Color.parseColor("#5CADF5"))
                    // After a shortened, resumed countdown ends, it is replaced by a full 60000 ms
                    // timer, so the next request counts a full minute; a full-length timer is
                    // reused as is.
                    if (countDownTimer != 60000L) {
                        setCountDownTimer(60000L)
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    private fun userLogin() {
        // Checks run in order and stop at the first failure, showing one warning: phone empty,
        // phone format, code empty, password empty.
        if (isNull(findViewById<EditText>(R.id.etPhone).text.toString().trim())) {
            ToastUtils.warning("手机号不能为空")
        } else if (!isPhone(findViewById<EditText>(R.id.etPhone).text.toString().trim())) {
            ToastUtils.warning("请输入正确的手机号码")
        } else if (isNull(findViewById<EditText>(R.id.etCode).text.toString().trim())) {
            ToastUtils.warning("请输入验证码")
        } else if (isNull(findViewById<EditText>(R.id.etNewPw).text.toString().trim())) {
            ToastUtils.warning("请输入密码")
        } else {
            // Phone and code are sent trimmed, as they were checked; the password as typed.
            mPresenter?.getNewPassWord(
                findViewById<EditText>(R.id.etPhone).text.toString().trim(),
                findViewById<EditText>(R.id.etNewPw).text.toString(),
                findViewById<EditText>(R.id.etCode).text.toString().trim()
            )
        }
    }

    /**
     * Called after the code is sent; it starts the countdown and greys the label until onFinish
     * restores the blue colour.
     */
    override fun showCode() {
        ToastUtils.warning("短信验证码已发送至您的手机,请查收")
        verificationCountDownTimer!!.timerStart(true)
        findViewById<TextView>(R.id.tvGainCode)
            .setTextColor(Color.parseColor("#999999"))
    }

    /**
     * Left empty: this screen never logs in.
     */
    override fun showLogin(loginData: LoginData) {

    }

    /**
     * Called when the reset succeeds; finishing keeps this screen off the back stack.
     */
    override fun showContent() {
        startActivity<LoginActivity>()
        finish()
    }

    /**
     * Presenter messages go to the base handling and are also shown as a warning toast.
     */
    override fun showDefaultMsg(msg: String) {
        super.showDefaultMsg(msg)
        ToastUtils.warning(msg)
    }
}
