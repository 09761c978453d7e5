/*
 * Shows one video post: it plays the stream in a GSY player, shows the post's author, time, like
 * and collect state and comment count, and lists paged comments with a quick-reply menu. start()
 * sets up the player from intent extras and asks the presenter for the first comment page, the
 * post details and the quick replies. The presenter answers through the show* callbacks, which
 * fill the views and wire the like, collect and comment buttons. Comment paging lives in page,
 * isRefresh and datas: load-more bumps page and appends, while a posted comment resets to page 1
 * and replaces the list. The playback flags isPlay and isPause gate rotation handling and player
 * release across the lifecycle callbacks.
 */
package com.xys.video.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.talratra.axe.utils.ARouterPath
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.xys.video.R
import com.xys.video.adpter.CommentAdapter
import com.xys.video.adpter.QuickReplyAdapter
import com.xys.video.enity.CommentListData
import com.xys.video.enity.LikeData
import com.xys.video.enity.ReplyList
import com.xys.video.mvp.contract.VideoDetailsContract
import com.xys.video.mvp.presenter.VideoDetailsPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.CommentDialog
import com.talratra.axe.widget.RoundImageView
import q.rorbin.badgeview.QBadgeView

/**
 * Opened through ARouter under VIDEO_DETAILS. It reads the intent extras "id", "table_name",
 * "title", "video_id" and "thumbnail". "table_name" goes with every like, collect, comment and
 * paging request, and each of those is skipped when it is absent.
 */
@Route(path = ARouterPath.VIDEO_DETAILS)
class VideoDetailsActivity :
    BaseMvpActivity<VideoDetailsContract.View, VideoDetailsContract.Presenter>(),
    VideoDetailsContract.View {

    /**
     * Created only in initPlayer, so it stays null when no "video_id" extra was given. The ?. and
     * null checks elsewhere depend on that.
     */
    private var orientationUtils: OrientationUtils? = null
    /**
     * Set by onPause and cleared by onResume. onConfigurationChanged reads it so it does not pass
     * rotation to a player in the background.
     */
    private var isPause: Boolean = false
    /**
     * Turns true only once the player reports onPrepared. Until then, rotation is ignored and
     * onDestroy skips releasing the player.
     */
    private var isPlay: Boolean = false

    /**
     * Filled from the post details in showVideo. Replies and quick replies send it as the target,
     * so sends made before details arrive use 0.
     */
    private var articleId = 0
    /**
     * The post author's user_id from showVideo. Top-level comments and quick replies send it as
     * the reply-to user, with parent id 0.
     */
    private var userId = 0
    /**
     * True means the quick-reply list is hidden. The tvReply toggle and a sent quick reply flip it
     * together with rvQuick's visibility.
     */
    private var isQuick = true
    private val quickReplyAdapter by lazy {
        QuickReplyAdapter(null)
    }
    /**
     * Chooses how showCommentList treats the next page: true replaces the list, false appends to
     * it. It starts true, so the first page requested in start() replaces the list.
     */
    private var isRefresh = true
    /**
     * The last comment page requested. Load-more pre-increments it, so the first pull asks for
     * page 2, and showAddComment sets it back to 1.
     */
    private var page = 1
    /**
     * Kept in step with the adapter's rows so the position i handed to the reply listener indexes
     * the same comment.
     */
    private val datas = mutableListOf<CommentListData>()
    private val linearLayoutManager by lazy { LinearLayoutManager(this) }
    private val commentAdapter by lazy { CommentAdapter(null) }


    override fun createPresenter(): VideoDetailsContract.Presenter {
        return VideoDetailsPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_video_details
    }

    /**
     * Wires static views and listeners. Data-driven listeners are attached later in showVideo,
     * showCommentList and showQuickReply, once the presenter has answered.
     */
    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer))
            .init()
        findViewById<TextView>(R.id.tvVideoTitle).text = intent.getStringExtra("title")
        val rvComment = findViewById<RecyclerView>(R.id.rvComment)
        rvComment.layoutManager = linearLayoutManager
        rvComment.adapter = commentAdapter
        // 点赞
        findViewById<LinearLayout>(R.id.lyDetailsLike).setOnClickListener {
            // lastTime is a shared top-level value from the utils package, not a field of this
            // screen. A tap counts only if more than 500 ms passed since the previous tap on any
            // guarded control. Every tap, accepted or not, stores its time, so taps 300 ms apart
            // keep being ignored.
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                if (CommonUtil.checkLogin()) {
                    val tableName = intent.getStringExtra("table_name")
                    if (tableName != null) {
                        mPresenter?.getLike(intent.getIntExtra("id", 0), tableName)
                    }
                }
            }
            lastTime = currentTime
        }

        // Same like request as the lyDetailsLike row, so the two like controls behave the same
        // way. showLike repaints both.
        findViewById<ImageView>(R.id.imgPrise).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                if (CommonUtil.checkLogin()) {
                    val tableName = intent.getStringExtra("table_name")
                    if (tableName != null) {
                        mPresenter?.getLike(intent.getIntExtra("id", 0), tableName)
                    }
                }
            }
            lastTime = currentTime
        }

        val rvQuick = findViewById<RecyclerView>(R.id.rvQuick)
        rvQuick.layoutManager = LinearLayoutManager(this)
        rvQuick.adapter = quickReplyAdapter

        // Shows or hides the quick-reply list. Nothing is sent here; sending happens in the
        // quick-reply item listener.
        findViewById<TextView>(R.id.tvReply).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                if (isQuick) {
                    isQuick = false
                    findViewById<RecyclerView>(R.id.rvQuick).visibility = View.VISIBLE
                } else {
                    isQuick = true
                    findViewById<RecyclerView>(R.id.rvQuick).visibility = View.GONE
                }
            }
            lastTime = currentTime
        }
        //刷新、加载
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        // Pull-to-refresh is switched off just above, so pulling up to load more is the only
        // gesture here. Clearing isRefresh makes showCommentList append the page rather than
        // replace the list.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            isRefresh = false
            val tableName = intent.getStringExtra("table_name")
            if (tableName != null) {
                mPresenter?.getCommentList(
                    intent.getIntExtra("id", 0), tableName, ++page
                )
            }
        }
    }

    /**
     * The player is set up only when a "video_id" extra exists; that value is used as the stream
     * URL. The first comment page always starts at 1, matching the initial page value.
     */
    override fun start() {
        intent.getStringExtra("video_id")?.let {
            initPlayer(
                it,
                intent.getStringExtra("thumbnail")!!,
                intent.getStringExtra("title")!!
            )
        }

        val tableName = intent.getStringExtra("table_name")
        if (tableName != null) {
            mPresenter?.getCommentList(intent.getIntExtra("id", 0), tableName, 1)
        }
        mPresenter?.getVideoDetails(intent.getIntExtra("id", 0))
        mPresenter?.getQuickReply()
    }

    /**
     * Returns the fullscreen copy of the player when one is showing, otherwise the inline player.
     * Pause and resume then reach whichever copy is on screen.
     */
    private fun getCurPlay(): GSYVideoPlayer {
        val videoPlayer = findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer)
        return if (videoPlayer.fullWindowPlayer != null) {
            videoPlayer.fullWindowPlayer
        } else videoPlayer
    }

    override fun onResume() {
        getCurPlay().onVideoResume()
        super.onResume()
        isPause = false
    }

    override fun onPause() {
        getCurPlay().onVideoPause()
        super.onPause()
        isPause = true
    }

    /**
     * Release runs only after playback was prepared. The orientation listener is released whenever
     * initPlayer created it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isPlay) {
            findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).getCurrentPlayer().release()
        }
        if (orientationUtils != null) orientationUtils!!.releaseListener()

    }

    /**
     * Builds the player from a cover image, URL and title. Rotation stays disabled until
     * onPrepared so the screen cannot turn before anything plays. The lock callback switches
     * rotation off while controls are locked and back on when unlocked.
     */
    private fun initPlayer(videoUrl: String, thumbnail: String, title: String) {
        //增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(this).load(thumbnail).into(imageView)
        //设置返回键
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).titleTextView.visibility = View.VISIBLE
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).backButton.visibility = View.VISIBLE
        //设置返回按键功能
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).backButton.setOnClickListener { finish() }
        orientationUtils = OrientationUtils(
            this, findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer)
        )
        //设置旋转
        orientationUtils!!.isEnable = false
        GSYVideoOptionBuilder()
            .setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(videoUrl)
            .setCacheWithPlay(false)
            .setVideoTitle(title)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    orientationUtils?.isEnable = true
                    isPlay = true
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    //退出全屏时恢复竖屏
                    orientationUtils?.backToProtVideo()

                }
            }).setLockClickListener { _, lock -> //配置锁屏屏幕点击
                orientationUtils?.isEnable = !lock
            }.build(findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer))

        // 大屏事件
        findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).fullscreenButton.setOnClickListener {
            //直接横屏，会在屏幕方向传感监听的 onSensorChanged 中处理横屏事件
            orientationUtils?.resolveByClick()
            //第一个 true 是否需要隐藏 actionbar
            //第二个 true 是否需要隐藏 statusbar
            findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).startWindowFullscreen(
                this,
                true,
                true
            )
        }

    }

    /**
     * Rotation is forwarded to the player only while a prepared video is in the foreground. The
     * two true values ask it to hide the action bar and status bar, as in the fullscreen button
     * call.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isPlay && !isPause) {
            //如果旋转了就全屏
            findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer).onConfigurationChanged(
                this, newConfig, orientationUtils, true, true
            )
        }
    }


    /**
     * Saves the post and author ids for later comment sends and fills the header, badge, like and
     * collect views. is_like or is_collect equal to 0 shows the off icons, and any other value
     * shows the on ones. The collect and write-comment listeners capture this videoData, so a
     * later showVideo call rebinds them.
     */
    override fun showVideo(videoData: Article) {
        articleId = videoData.id
        userId = videoData.user_id
        GlideUtils.loadImage(this, videoData.group_img, findViewById<RoundImageView>(R.id.imgHead))
        findViewById<TextView>(R.id.tvGroupName).text = videoData.group_name
        findViewById<TextView>(R.id.tvTime).text =
            CommonUtil.getTimeStampToStr(videoData.create_time)
        //评论数角标
        QBadgeView(this).bindTarget(findViewById<ImageView>(R.id.imgComment))
            .setGravityOffset(1f, 3f, true)
            .setBadgeGravity(Gravity.END or Gravity.TOP)
            .badgeNumber = videoData.comment_count

        //点赞
        findViewById<TextView>(R.id.tv_details_like_num).text = videoData.post_like.toString()
        if (videoData.is_like == 0) {
            //未点赞
            findViewById<LinearLayout>(R.id.lyDetailsLike)
                .setBackgroundResource(R.drawable.shape_praise_cancel_)
            findViewById<ImageView>(R.id.img_details_like).setImageResource(R.drawable.img_un_paris)
            findViewById<ImageView>(R.id.imgPrise).setImageResource(R.drawable.img_no_prise)
        } else {
            findViewById<LinearLayout>(R.id.lyDetailsLike)
                .setBackgroundResource(R.drawable.shape_praise)
            findViewById<ImageView>(R.id.img_details_like).setImageResource(R.drawable.img_paris)
            findViewById<ImageView>(R.id.imgPrise).setImageResource(R.drawable.img_prise)
        }
        //收藏
        val imgCollect = findViewById<ImageView>(R.id.imgCollect)
        if (videoData.is_collect == 0) {
            imgCollect.setImageResource(R.drawable.img_no_collect)
        } else {
            imgCollect.setImageResource(R.drawable.img_collect)
        }

        imgCollect.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                if (CommonUtil.checkLogin()) {
                    val tableName = intent.getStringExtra("table_name")
                    if (tableName != null) {
                        // Collect sends the post id and title with three empty strings and the
                        // table name. showCollect then repaints the icon from the reply.
                        mPresenter?.getCollect(
                            videoData.id,
                            videoData.title, "", "", "", tableName)
                    }
                }
            }
            lastTime = currentTime
        }
        //评论
        findViewById<TextView>(R.id.tvWrite).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500) {
                if (CommonUtil.checkLogin()) {
                    // A top-level comment replies to the post author (userId) with parent id 0,
                    // unlike the per-comment reply in showCommentList.
                    CommentDialog("", CommentDialog.SendListener {
                        val tableName = intent.getStringExtra("table_name")
                        if (tableName != null) {
                            mPresenter?.getAddComment(
                                videoData.id,
                                tableName, it, userId, 0
                            )
                        }
                    }).show(supportFragmentManager, "comment")
                }
            }
            lastTime = currentTime
        }
    }

    /**
     * hand_status 0 means not liked. Both branches also write the new post_like count, so the
     * number and the icons change together.
     */
    override fun showLike(likeData: LikeData) {
        if (likeData.hand_status == 0) {
            //未点赞
            findViewById<LinearLayout>(R.id.lyDetailsLike)
                .setBackgroundResource(R.drawable.shape_praise_cancel_)
            findViewById<ImageView>(R.id.img_details_like).setImageResource(R.drawable.img_un_paris)
            findViewById<TextView>(R.id.tv_details_like_num).text =
                likeData.post_like.toString()
            findViewById<ImageView>(R.id.imgPrise).setImageResource(R.drawable.img_no_prise)

        } else {
            findViewById<LinearLayout>(R.id.lyDetailsLike)
                .setBackgroundResource(R.drawable.shape_praise)
            findViewById<ImageView>(R.id.img_details_like).setImageResource(R.drawable.img_paris)
            findViewById<TextView>(R.id.tv_details_like_num).text =
                likeData.post_like.toString()
            findViewById<ImageView>(R.id.imgPrise).setImageResource(R.drawable.img_prise)
        }
    }

    /**
     * Uses the same hand_status rule as showLike, 0 meaning not collected.
     */
    override fun showCollect(likeData: LikeData) {
        if (likeData.hand_status == 0) {
            findViewById<ImageView>(R.id.imgCollect).setImageResource(R.drawable.img_no_collect)
        }else findViewById<ImageView>(R.id.imgCollect).setImageResource(R.drawable.img_collect)
    }

    /**
     * With isRefresh true, the list is cleared and replaced, and tvNoComment shows only when the
     * page is empty. With it false, the page is appended, and an empty page marks the footer as
     * having no more data. The reply listener is re-set on every call and reads datas at tap time,
     * so it always sees the current list.
     */
    override fun showCommentList(commentListData: List<CommentListData>) {
        if (isRefresh) {
            datas.clear()
            isRefresh = true
            if (commentListData.isEmpty()) {
                findViewById<TextView>(R.id.tvNoComment).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvNoComment).visibility = View.GONE
            }
            datas.addAll(commentListData)
            commentAdapter.replaceData(datas)
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        } else {
            isRefresh = false
            if (commentListData.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            }
            datas.addAll(commentListData)
            commentAdapter.addData(commentListData)
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
        commentAdapter.notifyDataSetChanged()
        //回复评论
        commentAdapter.setOnItemChildClickListener { _, _, i ->
            if (CommonUtil.checkLogin()) {
                CommentDialog("", CommentDialog.SendListener {
                    val tableName = intent.getStringExtra("table_name")
                    if (tableName != null) {
                        // A reply to a comment targets that comment's user_id and uses its id as
                        // the parent. Compare with 0 for a top-level comment.
                        mPresenter?.getAddComment(
                            articleId,
                            tableName, it, datas[i].user_id, datas[i].id
                        )
                    }
                }).show(supportFragmentManager, "comment")
            }
        }
    }

    /**
     * After a comment or quick reply is posted, page 1 is fetched again and replaces the whole
     * list. Later load-more pulls then continue from page 2.
     */
    override fun showAddComment(replyList: ReplyList) {
        page = 1
        isRefresh = true
        val tableName = intent.getStringExtra("table_name")
        if (tableName != null) {
            mPresenter?.getCommentList(intent.getIntExtra("id", 0), tableName, 1)
        }
    }

    /**
     * Tapping a quick reply hides the list again and posts that text as a top-level comment to the
     * author. articleId comes from showVideo.
     */
    override fun showQuickReply(quickReplies: List<String>) {
        quickReplyAdapter.replaceData(quickReplies)
        quickReplyAdapter.setOnItemChildClickListener { _, _, i ->
            if (CommonUtil.checkLogin()) {
                isQuick = true
                findViewById<RecyclerView>(R.id.rvQuick).visibility = View.GONE
                val tableName = intent.getStringExtra("table_name")
                if (tableName != null) {
                    mPresenter?.getAddComment(
                        articleId,
                        tableName, quickReplies[i], userId, 0
                    )
                }
            }

        }
    }

    /**
     * Forces portrait first. If the player was in window fullscreen, backFromWindowFull leaves it
     * and the back press is consumed; otherwise the activity handles back normally.
     */
    override fun onBackPressed() {
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Ends a pending load-more after a failed request so the footer spinner does not keep running.
     */
    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
    }
}
