/*
 * Drives the login, registration and password-reset screens against the API server, and reads each
 * SMS code back with server.lastCode. Each tap first resets the shared lastTime, so the 500 ms
 * click guard never drops a test tap. says taps and then waits for one exact toast. Before each
 * test, the countdown flag and the stored token are reset. The tests check finished screens, token
 * changes, the order of input checks, the resend countdown across screens, first-time setup of
 * nickname and password, and password reset.
 */
package com.welvavan.fuyou.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.talratra.axe.base.TestBaseApplication.Companion.server
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.base.departmentNames
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.Preference
import com.talratra.axe.utils.VerificationCountDownTimer
import com.talratra.axe.utils.lastTime
import com.welvavan.fuyou.MainActivity
import com.welvavan.fuyou.R
import com.welvavan.fuyou.mvp.model.LoginModelImpl
import com.xys.mine.ui.activity.SecurityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * The property reads and writes the "token" preference, so assigning "" clears any token left
     * from an earlier test.
     */
    private var token by Preference("token", "")

    @Before
    fun freshProcess() {
        // The flag is set on the class, not on one screen, so it is set back to true before each
        // test.
        VerificationCountDownTimer.FLAG_FIRST_IN = true
        token = ""
    }

    private inline fun <reified T : Activity> open(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    private fun started(cls: Class<*>): Intent {
        var next: Intent? = null
        // The helper fails after waitUntil's 10 s timeout if nothing is started, or if the wrong
        // class is started.
        waitUntil { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        assertEquals(cls.name, next!!.component!!.className)
        return next!!
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) {
        // With lastTime at 0, the current time minus lastTime is always above 500, so the tap is
        // never dropped.
        lastTime = 0
        findViewById<View>(id).performClick()
    }

    private fun Activity.says(id: Int, toast: String) {
        tap(id)
        // Only the latest toast counts, and it must match the given text exactly.
        waitUntil { ShadowToast.getTextOfLatestToast() == toast }
    }

    private fun LoginActivity.sendCode(phone: String): String {
        type(R.id.etLoginPhone, phone)
        says(R.id.tvGainCode, "短信验证码已发送至您的手机,请查收")
        // The code button is disabled once its countdown starts, which marks the request as done.
        waitUntil { !findViewById<TextView>(R.id.tvGainCode).isEnabled }
        return server.lastCode(phone)
    }

    private fun LoginActivity.byPassword(phone: String, pass: String) {
        // tvLoginPs switches the screen to password mode, which shows the password field.
        tap(R.id.tvLoginPs)
        assertEquals(View.VISIBLE, findViewById<View>(R.id.etPassWord).visibility)
        type(R.id.etLoginPhone, phone)
        type(R.id.etPassWord, pass)
        // The checkbox is the agreement that the login checks before it sends anything.
        findViewById<CheckBox>(R.id.chLogin).isChecked = true
    }

    @Test
    fun loginByCodeThenByPasswordOpensMainAndClosesTheRest() {
        val main = open<MainActivity>()
        // The main screen opens with no login, so it starts LoginActivity, which is awaited and
        // built next.
        assertFalse(CommonUtil.checkLogin())
        val login = open<LoginActivity>(started(LoginActivity::class.java))
        login.type(R.id.etLoginCode, login.sendCode("13800000002"))
        login.findViewById<CheckBox>(R.id.chLogin).isChecked = true
        login.tap(R.id.btnLogin)
        started(MainActivity::class.java)
        // A successful login finishes both the login screen and the main screen that opened it.
        assertTrue(login.isFinishing && main.isFinishing)
        val first = token
        assertTrue(first.isNotEmpty())
        // The login also fills departmentNames, and index 11 is checked against the name the
        // server holds.
        assertEquals("心血管内科", departmentNames[11])

        val again = open<LoginActivity>()
        again.byPassword("13800000002", "123456")
        again.tap(R.id.btnLogin)
        started(MainActivity::class.java)
        assertTrue(again.isFinishing)
        // A password login issues a fresh token that differs from the code login's token.
        assertNotEquals(first, token)
    }

    @Test
    fun loginChecksAnswerWithToastsAndTheServerMessage() {
        val login = open<LoginActivity>()
        // The checks answer in this order: empty phone, malformed phone (here 10 digits), missing
        // code, unchecked agreement. Only then is the wrong code sent to the server, which answers
        // with its own message.
        login.says(R.id.tvGainCode, "手机号不能为空")
        login.type(R.id.etLoginPhone, "2380000000")
        login.says(R.id.tvGainCode, "请输入正确的手机号")
        login.says(R.id.btnLogin, "请输入正确的手机号码")
        login.type(R.id.etLoginPhone, "13800000002")
        login.says(R.id.btnLogin, "请输入验证码")
        login.type(R.id.etLoginCode, "0000")
        login.says(R.id.btnLogin, "请同意用户许可协议")
        login.findViewById<CheckBox>(R.id.chLogin).isChecked = true
        login.says(R.id.btnLogin, "验证码错误")
    }

    @Test
    fun countdownResumesOnReturnWhileItsMinuteRuns() {
        val gain = { a: Activity -> a.findViewById<TextView>(R.id.tvGainCode) }
        open<LoginActivity>().sendCode("13800000002")
        // Moving curMillis back 40 s makes the countdown appear 40 s older. Of its 60 s, under 20
        // s remain, and the range 10..19 allows for the time the test itself takes.
        VerificationCountDownTimer.curMillis -= 40_000
        val back = open<ForgetPassWordActivity>()
        waitUntil { !gain(back).isEnabled }
        // The label reads like "17s", so dropping the "s" leaves the remaining seconds.
        assertTrue(gain(back).text.toString(), gain(back).text.removeSuffix("s").toString().toInt() in 10..19)
        val again = open<LoginActivity>()
        waitUntil { !gain(again).isEnabled }
        // 21 s more brings the total to 61 s, past the minute, so the next screen must show the
        // button enabled again.
        VerificationCountDownTimer.curMillis -= 21_000
        val later = open<LoginActivity>()
        // This is one 50 ms looper step, enough for the screen's setup to run.
        waitUntil(1000) { true }
        assertTrue(gain(later).isEnabled)
        assertEquals("获取验证码", gain(later).text)
    }

    @Test
    fun newUserSetsNicknameAndPasswordThenLogsInWithThem() {
        val login = open<LoginActivity>()
        login.type(R.id.etLoginCode, login.sendCode("13912345678"))
        login.findViewById<CheckBox>(R.id.chLogin).isChecked = true
        login.tap(R.id.btnLogin)
        val set = open<SetPassWordActivity>(started(SetPassWordActivity::class.java))
        // A new user's login screen stays open until the password is set.
        assertFalse(login.isFinishing)
        set.says(R.id.btnSure, "请输入昵称")
        set.type(R.id.etNickName, "王医生")
        set.says(R.id.btnSure, "请设置密码")
        set.type(R.id.etSetPass, "abc12345")
        set.tap(R.id.btnSure)
        started(MainActivity::class.java)
        // Confirming finishes both the setup screen and the login screen behind it.
        assertTrue(set.isFinishing && login.isFinishing)
        // Logging in through the model directly, and blocking on it, reads back the user the
        // server stored.
        val user = LoginModelImpl().getPassWordLogin("13912345678", "abc12345").blockingFirst().data.user
        assertEquals("王医生", user.user_nickname)
        // need_pwd is 0 once a password has been set.
        assertEquals(0, user.need_pwd)
    }

    @Test
    fun forgottenPasswordIsResetByCodeAndOnlyTheNewOneWorks() {
        // rlFind on the security screen opens the forgotten-password screen.
        open<SecurityActivity>().tap(R.id.rlFind)
        val forget = open<ForgetPassWordActivity>(started(ForgetPassWordActivity::class.java))
        forget.type(R.id.etPhone, "13800000002")
        forget.says(R.id.tvGainCode, "短信验证码已发送至您的手机,请查收")
        forget.type(R.id.etCode, server.lastCode("13800000002"))
        forget.type(R.id.etNewPw, "654321")
        forget.tap(R.id.btnSure)
        val login = open<LoginActivity>(started(LoginActivity::class.java))
        assertTrue(forget.isFinishing)
        login.byPassword("13800000002", "123456")
        // The old password is refused after the reset, and the new one is accepted next.
        login.says(R.id.btnLogin, "账号或密码错误")
        login.type(R.id.etPassWord, "654321")
        login.tap(R.id.btnLogin)
        started(MainActivity::class.java)
    }
}
