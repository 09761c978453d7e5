// Stand-in for GSYVideoPlayer: a player view without decoding; shows cover, title and controls and keeps the play state.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private final FrameLayout thumb;
    private final TextView titleView;
    private final TextView backButton;
    private final TextView startButton;
    private final TextView fullscreenButton;
    private final TextView lockButton;
    private String url;
    private String title;
    private int state = CURRENT_STATE_NORMAL;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;
    private boolean needLockFull;
    private boolean locked;
    private GSYVideoPlayer fullWindowPlayer;
    private GSYVideoPlayer origin;
    private Activity fullActivity;
    private boolean hidStatusBar;
    private boolean hidActionBar;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = control("\u2190", Gravity.TOP | Gravity.START);
        backButton.setVisibility(GONE);
        titleView = control("", Gravity.TOP | Gravity.START);
        ((LayoutParams) titleView.getLayoutParams()).leftMargin = dp(40);
        titleView.setVisibility(GONE);
        startButton = control("\u25B6", Gravity.CENTER);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        startButton.setOnClickListener(v -> {
            if (state == CURRENT_STATE_NORMAL) startPlayLogic();
            else if (state == CURRENT_STATE_PLAYING) onVideoPause();
            else onVideoResume();
        });
        fullscreenButton = control("\u26F6", Gravity.BOTTOM | Gravity.END);
        lockButton = control("\uD83D\uDD13", Gravity.CENTER_VERTICAL | Gravity.START);
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            lockButton.setText(locked ? "\uD83D\uDD12" : "\uD83D\uDD13");
            if (lockClickListener != null) lockClickListener.onClick(v, locked);
        });
    }

    private TextView control(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setPadding(dp(10), dp(10), dp(10), dp(10));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * cacheWithPlay is ignored in this stub; the library's player uses it to decide whether to
     * cache while playing.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        titleView.setText(title);
    }

    public String getUrl() {
        return url;
    }

    public void setThumbImageView(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public int getCurrentState() {
        return state;
    }

    private void setState(int state) {
        this.state = state;
        thumb.setVisibility(state == CURRENT_STATE_NORMAL ? VISIBLE : GONE);
        startButton.setText(state == CURRENT_STATE_PLAYING ? "\u275A\u275A" : "\u25B6");
    }

    /** Starts playing (what the start button does first) and reports onPrepared. */
    public void startPlayLogic() {
        // In this stub playback goes straight to PLAYING and onPrepared fires at once; the library
        // first prepares the media, passes through other states and reports onPrepared later.
        setState(CURRENT_STATE_PLAYING);
        if (callBack != null) callBack.onPrepared(url, title, this);
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) setState(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) setState(CURRENT_STATE_PLAYING);
    }

    /**
     * In this stub this only resets the state and shows the cover again; the library also releases
     * the media it was playing.
     */
    public void release() {
        setState(CURRENT_STATE_NORMAL);
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return fullWindowPlayer;
    }

    public GSYVideoPlayer getCurrentPlayer() {
        return fullWindowPlayer != null ? fullWindowPlayer : this;
    }

    /** Shows a copy of this player over the whole activity content. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullActivity = (Activity) context;
        // In this stub the copy is always this base class; the library builds it from the player's
        // own class.
        GSYVideoPlayer full = new GSYVideoPlayer(context);
        full.origin = this;
        full.setUp(url, false, title);
        full.callBack = callBack;
        full.lockClickListener = lockClickListener;
        full.setState(state);
        full.titleView.setVisibility(VISIBLE);
        full.backButton.setVisibility(VISIBLE);
        full.backButton.setOnClickListener(v -> clearFullscreenLayout());
        full.fullscreenButton.setOnClickListener(v -> clearFullscreenLayout());
        full.lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        ((ViewGroup) fullActivity.findViewById(android.R.id.content)).addView(full,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hidStatusBar = statusBar;
        if (statusBar) fullActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar bar = actionBar && fullActivity instanceof AppCompatActivity ? ((AppCompatActivity) fullActivity).getSupportActionBar() : null;
        hidActionBar = bar != null;
        if (bar != null) bar.hide();
        fullWindowPlayer = full;
        return full;
    }

    /** Closes the full-window copy, taking over its play state. */
    public void clearFullscreenLayout() {
        if (fullWindowPlayer == null) return;
        ((ViewGroup) fullWindowPlayer.getParent()).removeView(fullWindowPlayer);
        setState(fullWindowPlayer.state);
        fullWindowPlayer = null;
        if (hidStatusBar) fullActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (hidActionBar) ((AppCompatActivity) fullActivity).getSupportActionBar().show();
        if (callBack != null) callBack.onQuitFullscreen(url, title, this);
    }

    /** On a full-window copy: closes it and returns true. */
    public boolean backFromFull() {
        if (origin == null) return false;
        origin.clearFullscreenLayout();
        return true;
    }

    /** Landscape opens the full window, portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean hideActionBar, boolean hideStatusBar) {
        // This stub ignores orientationUtils; the library uses it when leaving fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && fullWindowPlayer == null) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && fullWindowPlayer != null) {
            clearFullscreenLayout();
        }
    }
}
