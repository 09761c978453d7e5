/*
 * Walks through the screens reached from the mine tab against the test server: collections, likes
 * and history by table, paged messages with web details, feedback, profile settings with an avatar
 * upload, security and cancellation, certification and case publishing. Data is seeded through the
 * app's own models after login(). Results are checked on screen and again by reading the server
 * back through the models or an HTTP page. The private helpers act out steps that the screens hand
 * off elsewhere, such as driving an options picker read by reflection or answering a gallery or
 * editor started for a result.
 */
package com.xys.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talratra.axe.base.TestBaseApplication.Companion.server
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.Preference
import com.welvavan.fuyou.MainActivity
import com.welvavan.fuyou.ui.ForgetPassWordActivity
import com.xys.common.adapter.MainPagerAdapter
import com.xys.home.mvp.model.HomeModelImpl
import com.xys.mine.R
import com.xys.mine.login
import com.xys.mine.mvp.model.MineModelImpl
import com.xys.mine.nextStarted
import com.xys.mine.tap
import com.xys.video.mvp.model.VideoModelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MineScreensTest {

    /**
     * Builds and sets up the activity in one step; the default intent names the activity class and
     * carries no extras.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /**
     * Searches the activity's decor view only, which is why pick finds the picker's confirm button
     * through the latest dialog instead.
     */
    private fun tap(a: Activity, id: Int) = tap(a.window.decorView, id)

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * getDeclaredField looks only at the activity's own class, not its superclasses, and throws if
     * name is not declared there; the value comes back as it is, null included, and the waits
     * below use that to tell when a load or upload has finished.
     */
    private fun field(a: Activity, name: String): Any? = a.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(a)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Opens a picker from its row, turns its wheels to [o1]/[o2] and confirms. */
    private fun pick(a: Activity, picker: String, row: Int, o1: Int, o2: Int) {
        // The tap shows the picker; setSelectOptions then sets its wheels directly, and the
        // confirm button is clicked in the latest dialog that holds the picker.
        tap(a, row)
        (field(a, picker) as OptionsPickerView<*>).setSelectOptions(o1, o2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSure).performClick()
    }

    /** The screen [a] started for [code] (every start is listed for results too, plain ones with -1). */
    private fun startedFor(a: Activity, code: Int) =
        generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.requestCode == code }

    /** Answers the gallery that [row] opened with one picked image, as PictureSelector does. */
    private fun pickImage(a: Activity, row: Int) {
        // PictureSelector drops taps within 600 ms of its last one on the (here per-test) elapsed-time clock.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1000)
        tap(a, row)
        // startedFor discards every start queued before the gallery request, and first throws
        // NoSuchElementException if no start carries the code.
        val request = startedFor(a, PictureConfig.CHOOSE_REQUEST)
        // The picked image is a real three-byte temp file, so the path handed over in LocalMedia
        // exists.
        val file = File.createTempFile("picked", ".png").apply { writeBytes(byteArrayOf(7, 7, 7)) }
        val media = LocalMedia().apply { realPath = file.path }
        // receiveResult delivers the selection to the activity with RESULT_OK, as the answer to
        // the original request intent.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(media)))
    }

    /**
     * Works for any view that holds a BaseQuickAdapter list under mRecyclerView, whether it is a
     * tab fragment's view or an activity's decor view.
     */
    private fun rows(list: View): List<*> = (list.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<*, *>).data

    @Test
    fun collectionsLikesAndHistoryListTheUsersItemsByTable() {
        login()
        val video = VideoModelImpl()
        // Seeds six collected posts, one collected case, one liked video and one viewed case, each
        // call blocking until the server answers.
        for (id in 1001..1006) video.getCollect(id, "", "", "", "", "portal_post").blockingFirst()
        video.getCollect(2003, "", "", "", "", "cases").blockingFirst()
        video.getLike(3001, "video_manage").blockingFirst()
        video.getCasesDetails(2002).blockingFirst()
        // setCurrentItem without smooth scrolling moves straight to the tab; requireView throws if
        // that page's fragment has no view yet.
        fun tab(a: Activity, i: Int): View {
            val pager = a.findViewById<ViewPager>(R.id.mViewPager)
            pager.setCurrentItem(i, false)
            return (pager.adapter as MainPagerAdapter).getItem(i).requireView()
        }
        val collect = open<MyCollectActivity>(Intent(RuntimeEnvironment.getApplication(), MyCollectActivity::class.java).putExtra("entrance", "app_collect"))
        assertEquals("我的收藏", text(collect, R.id.tvTitle))
        val posts = tab(collect, 0)
        // The collected posts arrive as 5 rows and then 6 after one load-more, so all six seeded
        // posts are listed across two pages.
        waitUntil { rows(posts).size == 5 }
        posts.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore()
        waitUntil { rows(posts).size == 6 }
        val cases = tab(collect, 1)
        waitUntil { rows(cases).isNotEmpty() }
        // Only the collected case is on the cases tab, because the case that was merely viewed
        // belongs to history.
        assertEquals(listOf(2003 to "cases"), rows(cases).map { (it as Article).id to it.table_name })
        val likes = open<MyCollectActivity>(Intent(RuntimeEnvironment.getApplication(), MyCollectActivity::class.java).putExtra("entrance", "app_prise"))
        val likedVideos = tab(likes, 2)
        waitUntil { rows(likedVideos).isNotEmpty() }
        assertEquals(3001, (rows(likedVideos)[0] as Article).id)
        val record = open<MyCollectActivity>(Intent(RuntimeEnvironment.getApplication(), MyCollectActivity::class.java).putExtra("entrance", "app_record"))
        // The history entrance builds only two tabs, and the viewed case is on the second.
        assertEquals(2, record.findViewById<ViewPager>(R.id.mViewPager).adapter!!.count)
        val read = tab(record, 1)
        waitUntil { rows(read).isNotEmpty() }
        assertEquals(2002, (rows(read)[0] as Article).id)
    }

    @Test
    fun messagesArePagedAndARowOpensItsDetails() {
        login()
        val a = open<MessageActivity>()
        val list = a.findViewById<RecyclerView>(R.id.mRecyclerView)
        // 20 rows is a full first page, and one load-more brings the total to 22.
        waitUntil { rows(a.window.decorView).size == 20 }
        a.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore()
        waitUntil { rows(a.window.decorView).size > 20 }
        assertEquals(22, rows(a.window.decorView).size)
        // The first row must be laid out before its view holder can be found and tapped.
        list.scrollToPosition(0)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView, R.id.rlMessage)
        val details = nextStarted()!!
        assertEquals("app_message", details.getStringExtra("entrance"))
        val web = open<WebActivity>(details)
        val first = rows(a.window.decorView)[0] as com.talratra.axe.enity.MessageData
        assertEquals(first.title, text(web, R.id.tvTitle))
        val page = shadowOf(web.findViewById<WebView>(R.id.mWebView))
        waitUntil { page.lastLoadDataWithBaseURL != null }
        // The message body is loaded into the WebView as data, so it is compared with the shadow's
        // last loadDataWithBaseURL call.
        assertEquals(first.content, page.lastLoadDataWithBaseURL.data)
    }

    @Test
    fun feedbackNeedsContentAndPhoneAndIsKeptByTheServer() {
        login()
        val a = open<FeedbackActivity>()
        // Validation runs in order: the content is checked first, then the phone, and only with
        // both filled does the feedback reach the server.
        tap(a, R.id.btnSubmit)
        assertEquals("请先添加反馈内容", toast())
        a.findViewById<EditText>(R.id.etFeedBack).setText("视频播放偶尔卡顿")
        tap(a, R.id.btnSubmit)
        assertEquals("请填写联系方式", toast())
        a.findViewById<EditText>(R.id.etPhone).setText("13800000002")
        tap(a, R.id.btnSubmit)
        waitUntil { a.isFinishing }
        // The server must hold exactly one feedback entry, and user_id 2 is the account that
        // login() signs into.
        val kept = server.feedback().single()
        assertEquals(listOf("视频播放偶尔卡顿", "13800000002", 2), listOf(kept["content"].asString, kept["phone"].asString, kept["user_id"].asInt))
    }

    @Test
    fun settingsSaveNicknameSexAndTheUploadedAvatar() {
        login()
        // The extras match those the mine tab passes to SetActivity, with an empty avatar_url.
        val a = open<SetActivity>(Intent(RuntimeEnvironment.getApplication(), SetActivity::class.java)
            .putExtra("nickName", "张医生").putExtra("sex", 1).putExtra("phone", "13800000002").putExtra("avatar_url", ""))
        assertEquals(listOf("张医生", "13800000002"), listOf(text(a, R.id.etNickName), text(a, R.id.tvPhone)))
        assertTrue(a.findViewById<RadioButton>(R.id.rbMan).isChecked)
        a.findViewById<EditText>(R.id.etNickName).setText("张大夫")
        a.findViewById<RadioButton>(R.id.rbWoman).isChecked = true
        pickImage(a, R.id.rlHead)
        // avatarId becomes non-null once the picked image is uploaded, so saving only after this
        // wait sends the new avatar.
        waitUntil { field(a, "avatarId") != null }
        tap(a, R.id.tvSave)
        waitUntil { a.isFinishing }
        val user = MineModelImpl().getToInfo().blockingFirst().data
        // Sex 2 is the value for the woman button chosen above, as read back from the server.
        assertEquals(listOf("张大夫", 2), listOf(user.user_nickname, user.sex))
        assertTrue(user.avatar_url, user.avatar_url.endsWith("/files/${field(a, "avatarId")}"))
        tap(a, R.id.rlSecurity)
        assertEquals(SecurityActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun securityOpensItsScreensAndCancellationNeedsTheRightPassword() {
        val token = login()
        val security = open<SecurityActivity>()
        tap(security, R.id.rlFind)
        assertEquals(ForgetPassWordActivity::class.java.name, nextStarted()!!.component!!.className)
        tap(security, R.id.rlPrivacy)
        val purview = open<PurviewSetActivity>(nextStarted()!!)
        tap(purview, R.id.lyDxQx)
        val details = nextStarted()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${purview.packageName}", details.action to details.dataString)
        tap(security, R.id.rlCancellation)
        val cancel = open<CancellationActivity>(nextStarted()!!)
        // The three attempts follow a fixed order: an empty password is refused at once, a wrong
        // one is refused after waiting and leaves the token in place, and the right one clears the
        // token, shows a toast and starts MainActivity.
        tap(cancel, R.id.btnCelation)
        assertEquals("请输入密码验证", toast())
        cancel.findViewById<EditText>(R.id.etPass).setText("000000")
        tap(cancel, R.id.btnCelation)
        waitUntil { toast() == "密码错误" }
        // stored is a delegated val, so each read goes through Preference again; that is what lets
        // the same val show the cleared token at the end.
        val stored by Preference("token", "")
        assertEquals(token, stored)
        cancel.findViewById<EditText>(R.id.etPass).setText("123456")
        tap(cancel, R.id.btnCelation)
        waitUntil { cancel.isFinishing }
        assertEquals("" to "账号已注销", stored to toast())
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun certificationMapsPickedRowsToIdsUploadsTheCertificateAndSubmits() {
        // The empty password selects the SMS-code login for a second account.
        login("13900000009", "")
        val main = open<MainActivity>()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_mine
        waitUntil { text(main, R.id.tvMineName) == "用户0009" }
        tap(main, R.id.tvMineCer)
        val a = open<CertificationActivity>(nextStarted()!!)
        assertEquals("13900000009", text(a, R.id.tvMobile))
        waitUntil { field(a, "proOptions") != null }
        tap(a, R.id.btnSubmit)
        assertEquals("请填入必填项", toast())
        a.findViewById<EditText>(R.id.etRealName).setText("王强")
        a.findViewById<EditText>(R.id.etHospital).setText("市中心医院")
        pick(a, "departOptions", R.id.tvDepart, 1, 2)
        pick(a, "proOptions", R.id.tvPro, 3, 0)
        assertEquals(listOf("神经外科", "主任医师"), listOf(text(a, R.id.tvDepart), text(a, R.id.tvPro)))
        pickImage(a, R.id.imgCertificate)
        waitUntil { field(a, "qualifications") != null }
        tap(a, R.id.btnSubmit)
        waitUntil { a.isFinishing }
        assertEquals("提交成功，请等待审核", toast())
        val user = MineModelImpl().getToInfo().blockingFirst().data
        // The picked wheel positions, (1, 2) for department and (3, 0) for professional title,
        // reach the server as department_id 23 and professional_id 4, and the submit leaves
        // check_status at 2.
        assertEquals(listOf(2, 23, 4, "王强"), listOf(user.check_status, user.department_id, user.professional_id, user.user_realname))
    }

    @Test
    fun publishingACaseTakesTheTextEditedInCasesActivity() {
        login()
        val main = open<MainActivity>()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_mine
        main.supportFragmentManager.executePendingTransactions()
        tap(main, R.id.tvMineCase)
        val a = open<ReleaseCasesActivity>(nextStarted()!!)
        // Waiting for pvOptions makes sure the picker exists before the required-field check and
        // the pick below.
        waitUntil { field(a, "pvOptions") != null }
        tap(a, R.id.tvSave)
        assertEquals("请填入必填项", toast())
        a.findViewById<EditText>(R.id.et_release_title).setText("发热伴咳嗽一周")
        pick(a, "pvOptions", R.id.tv_select, 1, 1)
        assertEquals("华安医药", text(a, R.id.tv_select))
        /** Opens [row]'s editor for [code], checks its heading, types [body], saves and hands it back. */
        fun edit(row: Int, code: Int, heading: String, body: String) {
            tap(a, row)
            val edit = startedFor(a, code)
            val cases = open<CasesActivity>(edit.intent)
            assertEquals(heading, text(cases, R.id.tvTitle))
            cases.findViewById<EditText>(R.id.etContent).setText(body)
            tap(cases, R.id.tvSave)
            assertTrue(cases.isFinishing)
            // The editor's own result code and intent are delivered back to the release screen as
            // the answer to its request.
            shadowOf(a).receiveResult(edit.intent, shadowOf(cases).resultCode, shadowOf(cases).resultIntent)
        }
        edit(R.id.ly_case_zs, 1000, "主诉", "男，30岁，发热咳嗽7天")
        // Reopening the first editor shows that the saved text is passed back in as
        // case_type_content.
        tap(a, R.id.ly_case_zs)
        assertEquals("男，30岁，发热咳嗽7天", startedFor(a, 1000).intent.getStringExtra("case_type_content"))
        edit(R.id.tv_case_copy, 1003, "辅助检查", "胸片示右下肺斑片影")
        tap(a, R.id.tvSave)
        waitUntil { a.isFinishing }
        assertEquals("发布成功", toast())
        // The newest case is the first row of page 1, and its group_id 202 comes from the option
        // picked at (1, 1).
        val newest = HomeModelImpl().getCases(1).blockingFirst().data[0]
        assertEquals("发热伴咳嗽一周" to 202, newest.title to newest.group_id)
        // The case's web page is fetched from the server root rather than the API path; it must
        // contain the edited section and no heading for a section that was never filled.
        val page = URL(server.baseUrl().removeSuffix("api/v2/") + "h5/cases/${newest.id}").readText()
        assertTrue(page.contains("<h4>辅助检查</h4><p>胸片示右下肺斑片影</p>") && !page.contains("随访"))
    }
}
