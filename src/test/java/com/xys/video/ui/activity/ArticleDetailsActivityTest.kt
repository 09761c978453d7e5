/*
 * Tests ArticleDetailsActivity as the article route opens it, with the intent captured by routed
 * and then built into a live activity. The first test logs in and checks the title, the h5 address
 * and the mixed-content setting. It then checks the seeded comment with its reply, a like, a
 * collect, a reply and a quick reply, and finally reads the browse list to see that the visit was
 * recorded. The second test opens a cases entry and checks that its comments arrive twenty per
 * page. Server work runs asynchronously, so every check waits with waitUntil.
 */
package com.xys.video.ui.activity

import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talratra.axe.base.TestBaseApplication
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.enity.CollectData
import com.talratra.axe.http.rx.ss
import com.talratra.axe.utils.ARouterUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xys.mine.mvp.model.MineModelImpl
import com.xys.video.R
import com.xys.video.adpter.CommentAdapter
import com.xys.video.mvp.model.VideoModelImpl
import com.xys.video.loginForTest
import com.xys.video.routed
import com.xys.video.row
import com.xys.video.sendComment
import com.xys.video.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticleDetailsActivityTest {

    private val host = TestBaseApplication.server.baseUrl().removeSuffix("api/v2/")

    /**
     * The route arguments are the id, the toolbar title and the table name, and the table picks
     * the h5 path segment.
     */
    private fun open(id: Int, table: String): ArticleDetailsActivity = Robolectric.buildActivity(ArticleDetailsActivity::class.java,
        routed { ARouterUtils.startActivity("/video/ui/article", id, "标题", table) }).setup().get()

    @Test
    fun showsArticleLikesCollectsRepliesAndRecordsTheVisit() {
        loginForTest()
        val article = open(1023, "portal_post")
        assertEquals("标题", article.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val web = article.findViewById<WebView>(R.id.mWebView)
        waitUntil { shadowOf(web).lastLoadedUrl != null }
        assertEquals("${host}h5/portal_post/1023", shadowOf(web).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        val rv = article.findViewById<RecyclerView>(R.id.rvComment)
        val comments = { (rv.adapter as CommentAdapter).data }
        // The seeded article starts with one comment that has one reply; later counts are measured
        // from this state.
        waitUntil { comments().size == 1 && comments()[0].reply_list.size == 1 }

        val likes = article.findViewById<TextView>(R.id.tv_details_like_num)
        // Reads the count as a number so that the expected text after one like can be computed:
        // for example, 7 becomes "8".
        val before = likes.text.toString().toInt()
        tap(article.findViewById(R.id.lyDetailsLike))
        waitUntil { likes.text == "${before + 1}" }
        tap(article.findViewById(R.id.imgCollect))
        waitUntil { ShadowToast.getTextOfLatestToast() == "已收藏" }

        // Captures the comment before replying, so its id and author can be matched against the
        // new reply's parent_id and to_user_id.
        val answered = comments()[0]
        tap(rv.row(0, R.id.tvReply))
        article.sendComment("同感")
        waitUntil { comments()[0].reply_list.size == 2 }
        assertEquals(answered.user_id, comments()[0].reply_list.last().to_user_id)
        assertEquals(answered.id, comments()[0].reply_list.last().parent_id)
        // This tvReply sits beside tvWrite, not inside a row. It opens the quick replies, and
        // picking the first one adds a new top-level comment, taking the count from 1 to 2.
        tap((article.findViewById<View>(R.id.tvWrite).parent as ViewGroup).findViewById(R.id.tvReply))
        tap(article.findViewById<RecyclerView>(R.id.rvQuick).row(0, R.id.tvQuickReply))
        waitUntil { comments().size == 2 }

        var browsed: List<CollectData>? = null
        // Page 1 of the portal_post browse list, fetched as the logged-in user, must hold only
        // 1023, so opening the article recorded exactly that visit.
        MineModelImpl().getBrowseList("portal_post", 1).ss(null, null) { browsed = it.data }
        waitUntil { browsed != null }
        assertEquals(listOf(1023), browsed!!.map { it.post_id })
    }

    @Test
    fun otherTablesLoadCaseDetailsAndCommentsPageByTwenty() {
        loginForTest()
        var posted = 0
        // Posts twenty comments on case 2001 before opening it, counting each reply so that the
        // wait below knows when all have landed.
        repeat(20) { VideoModelImpl().getAddComment(2001, "cases", "评论$it", 0, 0).ss(null, null) { posted++ } }
        waitUntil { posted == 20 }
        val case = open(2001, "cases")
        val web = case.findViewById<WebView>(R.id.mWebView)
        waitUntil { shadowOf(web).lastLoadedUrl != null }
        assertEquals("${host}h5/cases/2001", shadowOf(web).lastLoadedUrl)
        val rv = case.findViewById<RecyclerView>(R.id.rvComment)
        // The first page fills to twenty even though more comments exist.
        waitUntil { rv.adapter!!.itemCount == 20 }
        val refresh = case.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        waitUntil { !refresh.isLoading }
        // The second page adds one, so the case holds 21 comments, which is one more than the
        // twenty posted here.
        assertEquals(21, rv.adapter!!.itemCount)
        refresh.autoLoadMore()
        waitUntil { !refresh.isLoading }
        // After the third, empty load, the layout refuses to start another load, which marks the
        // end of the list.
        assertFalse(refresh.autoLoadMore())
    }
}
