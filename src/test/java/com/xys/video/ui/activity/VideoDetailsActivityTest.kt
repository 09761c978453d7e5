/*
 * Tests VideoDetailsActivity opened through the video route with id 3001. Logged in, it checks
 * what the player is given, the group name and the two seeded comments, and that like and collect
 * each toggle on and back off. It also checks a new comment, a reply under an existing comment,
 * and a quick reply. Logged out, it checks that like, collect and write each send the user to
 * LoginActivity and change nothing on screen.
 */
package com.xys.video.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.utils.ARouterUtils
import com.welvavan.fuyou.ui.LoginActivity
import com.xys.video.R
import com.xys.video.adpter.CommentAdapter
import com.xys.video.loginForTest
import com.xys.video.routed
import com.xys.video.row
import com.xys.video.sendComment
import com.xys.video.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoDetailsActivityTest {

    private val title = "心电图快速判读入门"

    /**
     * The route passes the id, title, video id, thumbnail address and table name, in that order.
     */
    private fun open(): VideoDetailsActivity = Robolectric.buildActivity(VideoDetailsActivity::class.java, routed {
        ARouterUtils.startActivity("/video/ui/video", 3001, title, "vid3001", "http://127.0.0.1/files/v3001.png", "video_manage")
    }).setup().get()

    /**
     * Gives the resource id that the view's current drawable was built from, so an icon swap such
     * as img_prise and img_no_prise can be asserted.
     */
    private fun ImageView.res() = shadowOf(drawable).createdFromResId

    @Test
    fun playsDetailsTogglesAndPostsCommentsRepliesAndQuickReplies() {
        loginForTest()
        val video = open()
        val player = video.findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer)
        // The player's URL is the video id string from the route.
        assertEquals("vid3001", player.url)
        assertEquals(title, player.titleTextView.text.toString())
        val rv = video.findViewById<RecyclerView>(R.id.rvComment)
        val comments = { (rv.adapter as CommentAdapter).data }
        // The group name and the two seeded comments arrive from the server after the screen is
        // built.
        waitUntil { video.findViewById<TextView>(R.id.tvGroupName).text == "心血管前沿" && comments().size == 2 }

        // Like and collect go to the server and back; a second tap undoes the first.
        val likes = video.findViewById<TextView>(R.id.tv_details_like_num)
        val before = likes.text.toString().toInt()
        // The first tap goes on the like area and the second on its icon. Both toggle the same
        // like, so a count of 4 goes to 5 and then back to 4.
        tap(video.findViewById(R.id.lyDetailsLike))
        waitUntil { likes.text == "${before + 1}" }
        assertEquals(R.drawable.img_prise, video.findViewById<ImageView>(R.id.imgPrise).res())
        tap(video.findViewById(R.id.imgPrise))
        waitUntil { likes.text == "$before" }
        assertEquals(R.drawable.img_no_prise, video.findViewById<ImageView>(R.id.imgPrise).res())
        val collect = video.findViewById<ImageView>(R.id.imgCollect)
        tap(collect)
        waitUntil { collect.res() == R.drawable.img_collect }
        tap(collect)
        waitUntil { collect.res() == R.drawable.img_no_collect }

        tap(video.findViewById(R.id.tvWrite))
        video.sendComment("第一条新评论")
        // A new comment goes to index 0 and carries the logged-in doctor's nickname, taking the
        // list from 2 to 3.
        waitUntil { comments().size == 3 }
        assertEquals("第一条新评论", comments()[0].content)
        assertEquals("张医生", comments()[0].user.user_nickname)

        // A reply goes under the comment it answers, to that comment's author.
        val answered = comments()[2]
        // Row 2 is the older of the two seeded comments, since the new comment now sits on top.
        tap(rv.row(2, R.id.tvReply))
        video.sendComment("谢谢")
        // The count stays at 3 because a reply is nested in reply_list and does not become a
        // comment of its own.
        waitUntil { comments().size == 3 && comments()[2].reply_list.isNotEmpty() }
        val reply = comments()[2].reply_list.single()
        assertEquals(answered.id, reply.parent_id)
        assertEquals(answered.user_id, reply.to_user_id)
        assertEquals("谢谢", reply.content)

        val quick = video.findViewById<RecyclerView>(R.id.rvQuick)
        // The tvReply beside tvWrite toggles the quick-reply list. Picking an entry hides the list
        // and posts that text as a comment.
        tap((video.findViewById<View>(R.id.tvWrite).parent as ViewGroup).findViewById(R.id.tvReply))
        assertEquals(View.VISIBLE, quick.visibility)
        tap(quick.row(1, R.id.tvQuickReply))
        assertEquals(View.GONE, quick.visibility)
        waitUntil { comments().size == 4 }
        // Exactly one top-level comment with this text and no replies shows that the quick reply
        // was posted once, as a new comment.
        assertEquals(1, comments().count { it.content == "感谢分享！" && it.reply_list.isEmpty() })
    }

    @Test
    fun likeCollectAndCommentAskForLoginFirst() {
        val video = open()
        waitUntil { video.findViewById<TextView>(R.id.tvGroupName).text == "心血管前沿" }
        val likes = video.findViewById<TextView>(R.id.tv_details_like_num).text.toString()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each tap must start its own LoginActivity, because every read of nextStartedActivity
        // removes the intent it returns.
        for (id in listOf(R.id.lyDetailsLike, R.id.imgCollect, R.id.tvWrite)) {
            tap(video.findViewById(id))
            assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        }
        waitUntil { true }
        assertEquals(likes, video.findViewById<TextView>(R.id.tv_details_like_num).text.toString())
        // Without a login, no comment dialog was added and the like count is unchanged.
        assertNull(video.supportFragmentManager.findFragmentByTag("comment"))
    }
}
