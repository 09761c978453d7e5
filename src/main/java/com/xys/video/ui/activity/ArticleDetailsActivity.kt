/*
 * Shows one article or case page in a WebView, with a comment list, like and collect buttons and a
 * quick-reply list, driven by the intent extras id, table_name and title. initView asks the
 * presenter for the details, the quick replies and comment page 1. The presenter answers through
 * showVideo, showQuickReply and showCommentList, and each answer wires up the controls that need
 * its data. Comment paging lives in page and isRefresh: load-more clears isRefresh and asks for
 * the next page, while a sent comment resets both and reloads page 1. datas mirrors the comment
 * list so that a tapped row position can be mapped back to its comment.
 */
package com.xys.video.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.talratra.axe.utils.ARouterPath
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import com.talratra.axe.utils.ToastUtils
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.CommentDialog
import q.rorbin.badgeview.QBadgeView

/**
 * Registered with ARouter under ARTICLE_DETAILS, so it is opened through that route path, with the
 * id, table_name and title extras read throughout.
 */
@Route(path = ARouterPath.ARTICLE_DETAILS)
class ArticleDetailsActivity : BaseMvpActivity<VideoDetailsContract.View, VideoDetailsContract.Presenter>(), VideoDetailsContract.View {
    /**
     * Has no work of its own; the first requests go out from initView.
     */
    override fun start() {}
    override fun createPresenter(): VideoDetailsContract.Presenter {
        return VideoDetailsPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_article_details
    }
    /**
     * Both values are filled from the loaded item in showVideo and are then used by the
     * quick-reply and top-level comment requests.
     */
    private var articleId: Int = 0
    private var userId: Int = 0
    /**
     * True while the quick-reply list is hidden; both the tvReply toggle and a quick-reply pick
     * write it.
     */
    private var isQuick = true
    /**
     * Chooses how showCommentList merges a page: true replaces the list, false appends to it. It
     * starts true so the first page requested in initView replaces the list.
     */
    private var isRefresh = true
    /**
     * The last comment page requested; load-more pre-increments it, so the first load-more asks
     * for page 2, the next for page 3.
     */
    private var page = 1
    /**
     * Grows in step with the adapter, so a row position in the comment list indexes the same
     * comment here.
     */
    private val datas = mutableListOf<CommentListData>()
    private val quickReplyAdapter by lazy { QuickReplyAdapter(null) }
    private val linearLayoutManager by lazy { LinearLayoutManager(this) }
    private val commentAdapter by lazy { CommentAdapter(null) }

    override fun initData() {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        // Pull-to-refresh is off and only load-more is used; after a comment is sent,
        // showAddComment reloads page 1 instead.
        refresh.setEnableRefresh(false)
        refresh.setOnLoadMoreListener {
            isRefresh = false
            // page is only incremented when table_name is present, because ++page sits inside the
            // let.
            intent.getStringExtra("table_name")?.let { tableName ->
                mPresenter?.getCommentList(intent.getIntExtra("id", 0),
                    tableName, ++page)
            }
        }
        val rvComment = findViewById<RecyclerView>(R.id.rvComment)
        rvComment.layoutManager = linearLayoutManager
        rvComment.adapter = commentAdapter
        // This layout and imgPrise send the same getLike request; the answer reaches showLike,
        // which redraws both.
        findViewById<LinearLayout>(R.id.lyDetailsLike).setOnClickListener {
            val current = System.currentTimeMillis()
            // lastTime is shared by the like, collect, write and quick-toggle
            // handlers, so a tap on one control within 500 ms of a tap on another is ignored.
            if (current - lastTime > 500) {
                if (CommonUtil.checkLogin()) {
                    intent.getStringExtra("table_name")?.let { tableName ->
                        mPresenter?.getLike(intent.getIntExtra("id", 0),
                            tableName
                        )
                    }

                }
            }
            lastTime = current
        }
        // Second like control, with the same debounce, login check and request as lyDetailsLike.
        findViewById<ImageView>(R.id.imgPrise).setOnClickListener {
            val current = System.currentTimeMillis()
            if (current - lastTime > 500) {
                if (CommonUtil.checkLogin()) {
                    intent.getStringExtra("table_name")?.let { tableName ->
                        mPresenter?.getLike(intent.getIntExtra("id", 0),
                            tableName
                        )
                    }
                }
            }
            lastTime = current
        }
        val rvQuick = findViewById<RecyclerView>(R.id.rvQuick)
        rvQuick.layoutManager = LinearLayoutManager(this)
        rvQuick.adapter = quickReplyAdapter

        // Switches the status bar to dark text for the light toolbar.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Blanks the toolbar's own title so that only toolbar_title, filled from the title extra,
        // is shown.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val toolbar_title = findViewById<TextView>(R.id.toolbar_title)
        toolbar_title.text = intent.getStringExtra("title")
        toolbar_title.visibility = View.VISIBLE
        // Selecting the title after 2 s lets a single-line TextView start scrolling, for example
        // as a marquee if the layout enables it.
        toolbar_title.postDelayed({
            findViewById<TextView>(R.id.toolbar_title).isSelected = true
        },2000)
        // 切换快捷回复列表的显示
        findViewById<TextView>(R.id.tvReply).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val current = System.currentTimeMillis()
                if (current - lastTime > 500) {
                    // The first accepted tap shows the list, since isQuick starts true; the next
                    // accepted tap hides it again.
                    if (isQuick) {
                        isQuick = false
                        findViewById<RecyclerView>(R.id.rvQuick).visibility = View.VISIBLE
                    } else {
                        isQuick = true
                        findViewById<RecyclerView>(R.id.rvQuick).visibility = View.GONE
                    }
                }
                lastTime = current
            }
        })

    }

    override fun initView() {
        super.initView()
        // A table_name of portal_post loads article details and any other value loads case
        // details; a missing table_name also goes to getCasesDetails, and in that case the comment
        // list below is not requested.
        if (TextUtils.equals(intent.getStringExtra("table_name"), "portal_post")) {
            mPresenter?.getArticleDetails(intent.getIntExtra("id", 0))
        } else {
            mPresenter?.getCasesDetails(intent.getIntExtra("id", 0))
        }

        mPresenter?.getQuickReply()
        intent.getStringExtra("table_name")?.let {
            mPresenter?.getCommentList(intent.getIntExtra("id", 0),
                it, 1)
        }
    }

    override fun showVideo(videoData: Article) {
        val mWebView = findViewById<WebView>(R.id.mWebView)
        mWebView.loadUrl(videoData.url)
        val mWebSettings: WebSettings = mWebView.getSettings()
        mWebSettings.setJavaScriptEnabled(true) //允许使用js
        mWebSettings.setUseWideViewPort(true) //将图片调整到适合webView的大小
        mWebSettings.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
        //缩放操作
        mWebSettings.setSupportZoom(true) //支持缩放，默认为true。是下面那个的前提。
        mWebSettings.setBuiltInZoomControls(true)
        mWebSettings.setDisplayZoomControls(false) //隐藏原生的缩放控件
        // Every load goes to the network and ignores any cached copy.
        mWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebSettings.allowFileAccess = true //设置可以访问文件
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        mWebSettings.loadsImagesAutomatically = true //支持自动加载图片
        mWebSettings.defaultTextEncodingName = "utf-8"

        // The check is SDK_INT > LOLLIPOP, so API 21 itself is excluded and only 22 and later
        // reach this line; an https page never loads http resources.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { // 系统版本
            findViewById<WebView>(R.id.mWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // Lets the page fetch its images over the network.
        findViewById<WebView>(R.id.mWebView).settings.blockNetworkImage = false
        // The comment bar stays hidden until details have arrived.
        findViewById<LinearLayout>(R.id.lyComment).visibility = View.VISIBLE
        articleId = videoData.id
        // articleId and userId are only set here, so a quick reply before the details arrive
        // sends 0 for both, and a reply 0 for the article.
        userId = videoData.user_id
        // A new badge is bound to imgComment on each call and shows comment_count.
        QBadgeView(this).bindTarget(findViewById<ImageView>(R.id.imgComment))
            .setGravityOffset(1f, 3f, true)
            .setBadgeGravity(Gravity.END or Gravity.TOP)
            .setBadgeNumber(videoData.comment_count)
        findViewById<TextView>(R.id.tv_details_like_num).text = videoData.post_like.toString()

        // is_like 0 draws the unliked state; these are the same drawables that showLike uses.
        if (videoData.is_like == 0) {
            findViewById<LinearLayout>(R.id.lyDetailsLike).setBackgroundResource(R.drawable.shape_praise_cancel_)
            findViewById<ImageView>(R.id.img_details_like).setImageResource(R.drawable.img_un_paris)
            findViewById<ImageView>(R.id.imgPrise).setImageResource(R.drawable.img_no_prise)
        } else {
            findViewById<LinearLayout>(R.id.lyDetailsLike).setBackgroundResource(R.drawable.shape_praise)
            findViewById<ImageView>(R.id.img_details_like).setImageResource(R.drawable.img_paris)
            findViewById<ImageView>(R.id.imgPrise).setImageResource(R.drawable.img_prise)
        }
        val imgCollect = findViewById<ImageView>(R.id.imgCollect)
        if (videoData.is_collect == 0) {
            imgCollect.setImageResource(R.drawable.img_no_collect)
        } else {
            imgCollect.setImageResource(R.drawable.img_collect)

        }
        // Set up here rather than in initData because the request needs the loaded item's id and
        // title.
        imgCollect.setOnClickListener {
            val current = System.currentTimeMillis()
            if (current - lastTime > 500) {
                if (CommonUtil.checkLogin()) {
                    // portal_post items send post_title as the title, while all others send title;
                    // the three middle arguments are always empty strings.
                    if (TextUtils.equals(intent.getStringExtra("table_name"), "portal_post")) {
                        intent.getStringExtra("table_name")?.let { tableName ->
                            mPresenter?.getCollect(
                                videoData.id,
                                videoData.post_title,
                                "",
                                "",
                                "",
                                tableName
                            )
                        }

                    } else {
                        intent.getStringExtra("table_name")?.let { tableName ->
                            mPresenter?.getCollect(videoData.id, videoData.title, "", "", "",
                                tableName
                            )
                        }
                    }
                }
            }
            lastTime = current
        }


        // Sends a comment on the item itself, with userId as the fourth argument and 0 as the
        // last; a reply from the comment list passes the tapped comment's user_id and id in those
        // places.
        findViewById<TextView>(R.id.tvWrite).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val current = System.currentTimeMillis()
                if (current - lastTime > 500) {
                    if (CommonUtil.checkLogin()) {
                        CommentDialog("", object : CommentDialog.SendListener {
                            override fun sendComment(text: String) {
                                intent.getStringExtra("table_name")?.let { tableName ->
                                    mPresenter?.getAddComment(videoData.id,tableName, text, userId, 0)
                                }
                            }
                        }).show(supportFragmentManager, "comment")


                    }
                }
                lastTime = current
            }
        })
    }

    override fun showLike(likeData: LikeData) {
        // hand_status 0 draws the unliked state; in either branch the count comes from the
        // response's post_like.
        if (likeData.hand_status == 0) {
            findViewById<LinearLayout>(R.id.lyDetailsLike).setBackgroundResource(R.drawable.shape_praise_cancel_)
            findViewById<ImageView>(R.id.img_details_like).setImageResource(R.drawable.img_un_paris)
            findViewById<TextView>(R.id.tv_details_like_num).text = likeData.post_like.toString()
            findViewById<ImageView>(R.id.imgPrise).setImageResource(R.drawable.img_no_prise)
        } else {
            findViewById<LinearLayout>(R.id.lyDetailsLike).setBackgroundResource(R.drawable.shape_praise)
            findViewById<ImageView>(R.id.img_details_like).setImageResource(R.drawable.img_paris)
            findViewById<TextView>(R.id.tv_details_like_num).text = likeData.post_like.toString()
            findViewById<ImageView>(R.id.imgPrise).setImageResource(R.drawable.img_prise)
        }
    }

    override fun showCollect(likeData: LikeData) {
        // hand_status 0 means the item is no longer collected, and the toast says so.
        if (likeData.hand_status == 0) {
            findViewById<ImageView>(R.id.imgCollect).setImageResource(R.drawable.img_no_collect)
            ToastUtils.warning("取消收藏")
        } else {
            findViewById<ImageView>(R.id.imgCollect).setImageResource(R.drawable.img_collect)
            ToastUtils.warning("已收藏")
        }
    }

    override fun showCommentList(commentListData: List<CommentListData>) {
        // Replace path: used for the first page and after a sent comment. It clears datas, shows
        // tvNoComment when the page is empty, and ends any refresh animation.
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
        // Re-registered on each page; position is read from datas when the dialog sends, so it
        // must still match the adapter's order at that moment.
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (CommonUtil.checkLogin()) {
                CommentDialog("", object : CommentDialog.SendListener {
                    override fun sendComment(text: String) {
                        intent.getStringExtra("table_name")?.let { tableName ->
                            mPresenter?.getAddComment(articleId,tableName, text, datas[position].user_id, datas[position].id)
                        }
                    }
                }).show(supportFragmentManager, "comment")
            }
        }
    }

    override fun showAddComment(replyList: ReplyList) {
        // Resets paging so the reloaded page 1 replaces the list through the replace path of
        // showCommentList.
        page = 1
        isRefresh = true
        intent.getStringExtra("table_name")?.let {
            mPresenter?.getCommentList(intent.getIntExtra("id", 0),
                it, 1)
        }
    }

    override fun showQuickReply(quickReplies: List<String>) {
        quickReplyAdapter.replaceData(quickReplies)
        // Picking a reply hides the list, resets isQuick so the next tvReply tap shows it again,
        // and sends the text as a comment. Unlike the other handlers, this one is not debounced.
        quickReplyAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (CommonUtil.checkLogin()) {
                isQuick = true
                findViewById<RecyclerView>(R.id.rvQuick).visibility = View.GONE
                intent.getStringExtra("table_name")?.let {
                    // Uses articleId and userId from showVideo, so the reply goes to the loaded
                    // item with the same arguments as a comment written through tvWrite.
                    mPresenter?.getAddComment(articleId,it, quickReplies[position], userId, 0)
                }

            }
        }
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // Ends the load-more animation, so a failed page request does not leave it running.
        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
    }
}
