/*
 * Full-screen video playback screen. It is launched with a video URL and optional mask and cover
 * image URLs, and builds a VideoPlayerView from its own Player.Listener and the activity itself.
 * Player callbacks then switch the cover, a custom play button, the bottom controls and a
 * completion panel on or off. Controls auto-hide through a main-looper Handler message that is
 * cancelled on pause or while the seek bar is dragged. Touches near the seek bar are remapped onto
 * it, and other taps go to a GestureDetector. onDestroy releases the player and sends a tracking
 * event describing how the screen was left.
 */
package com.belralor.booking.videoplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.taxi.widget.DotLoadingView;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.HashMap;
import java.util.Map;

import videoplayer.DayNightStatusListener;
import videoplayer.ImageConstants;
import videoplayer.VideoPlayerView;

/**
 * 视频播放页面
 */
public final class VideoPlayerActivity extends BaseActivity implements ImageConstants {

    public static final String VIDEO_URL_KEY = "video_url";
    public static final String MASK_IMAGE_URL_KEY = "mask_image_url";
    public static final String COVER_IMAGE_URL_KEY = "cover_image_url";

    /**
     * The only message kind the handler processes; scheduleHideControls keeps at most one pending
     * at a time.
     */
    private static final int MSG_HIDE_CONTROLS = 1;
    /**
     * Pixels added above and below the seek bar's hit rect, so a much taller band than the bar
     * itself accepts drags.
     */
    private static final int TOUCH_SLOP_PX = 360;
    private static final long HIDE_DELAY_MS = 3000;

    private String videoUrl;
    private String maskImageUrl;
    private String coverImageUrl;

    private GestureDetector gestureDetector;
    /**
     * Set when playback was running at onPause or through markResumeAfterPause, and consumed once
     * by onResume.
     */
    private boolean resumeAfterPause;
    /**
     * True only when the top back icon closes the screen; it decides return_type in
     * reportPlayReturn.
     */
    private boolean exitedByBack;
    /**
     * Never changed in this class, so isStateEnabled always returns true.
     */
    private boolean stateEnabled = true;

    private DayNightStatusListener player;

    private StyledPlayerView playerView;

    private ImageView coverImage;

    private LinearLayout loadingParent;

    private FrameLayout playParent;

    //底部控制面板
    private ConstraintLayout playControlParent;
    private ImageView playOrPauseButton;
    private FrameLayout seekBarParent;
    private SeekBar seekBar;
    private TextView progressText;

    //底部渐变背景
    private View bottomShadow;
    private ImageView backButton;

    //播放完成页面容器
    private ConstraintLayout completionViewParent;
    /**
     * Handles the four clickable views wired in onCreate; the tvBack exit leaves exitedByBack
     * false, so it is reported as return_type 2.
     */
    private final View.OnClickListener clickListener = view -> {
        int id = view.getId();

        if (id == R.id.ivBack) {
            exitedByBack = true;
            finish();
        } else if (id == R.id.flReplay) {
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_new_user_video_play_end_replay_click");
            if (player != null) {
                player.play();
            }
        } else if (id == R.id.tvBack) {
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_new_user_video_play_end_reply_click");
            finish();
        } else if (id == R.id.ivPlay) {
            // The player is null before initPlayer and after onDestroy, so clicks in those windows
            // do nothing.
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        }
    };

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Any change to play-when-ready hides the cover and completion panel;
            // onPlaybackStateChanged shows them again on STATE_ENDED.
            coverImage.setVisibility(View.GONE);
            // The screen stays awake only while playback is requested, so a paused video lets the
            // device sleep.
            setKeepScreenOn(playWhenReady);
            setCompletionViewVisibility(View.GONE);
            if (playWhenReady) {
                //触发自动隐藏
                scheduleHideControls();
                //播放时关闭自定义播放按钮
                playParent.setVisibility(View.GONE);
            } else {
                //如果是暂停了，关闭自动隐藏，显示控制器
                handler.removeMessages(MSG_HIDE_CONTROLS);
                // If the controls were hidden, this reschedules the hide message, but
                // handleMessage ignores it because the player is no longer playing.
                applyControlsVisibility(View.VISIBLE);
                //暂停时显示自定义播放按钮
                playParent.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY
                    || playbackState == Player.STATE_BUFFERING
                    || playbackState == Player.STATE_IDLE) {
                coverImage.setVisibility(View.GONE);
                setCompletionViewVisibility(View.GONE);
            } else if (playbackState == Player.STATE_ENDED) {
                coverImage.setVisibility(View.VISIBLE);
                setCompletionViewVisibility(View.VISIBLE);
                applyControlsVisibility(View.VISIBLE);
            }
        }

    };

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (MSG_HIDE_CONTROLS == msg.what) {
                // Checked again at delivery time, so controls stay up if playback was paused
                // during the three-second wait.
                if (player != null && player.isPlaying()) {
                    applyControlsVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Mask and cover URLs may be null; onCreate skips image loading for null or empty values.
     */
    public static void launch(@NonNull Context context, @NonNull String videoUrl,
                              @Nullable String maskImageUrl, @Nullable String coverImageUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(VIDEO_URL_KEY, videoUrl);
        intent.putExtra(MASK_IMAGE_URL_KEY, maskImageUrl);
        intent.putExtra(COVER_IMAGE_URL_KEY, coverImageUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // Must run before the image loads and initPlayer, which read the fields it fills.
        readIntentExtras();

        ImageView maskImageView = findViewById(R.id.ivPlayerMask);
        if (!TextUtils.isEmpty(maskImageUrl)) {
            GlideImageUtil.loadImage(maskImageUrl, maskImageView);
        }
        bottomShadow = findViewById(R.id.vBottomShadow);
        backButton = findViewById(R.id.ivBack);
        completionViewParent = findViewById(R.id.clCompletionViewParent);
        FrameLayout replayParent = findViewById(R.id.flReplay);
        TextView backText = findViewById(R.id.tvBack);

        playerView = findViewById(R.id.playerView);
        coverImage = findViewById(R.id.ivVideoCover);
        if (!TextUtils.isEmpty(coverImageUrl)) {
            coverImage.setVisibility(View.VISIBLE);
            GlideImageUtil.loadImage(coverImageUrl, coverImage);
        }

        loadingParent = findViewById(R.id.llLoadingParent);
        DotLoadingView loadingView = findViewById(R.id.loadingView);
        // Passes a colour resource id rather than a resolved colour value.
        loadingView.setDotColor(R.color.color_FFDB75);

        playParent = findViewById(R.id.flPlayParent);
        ImageView playButton = findViewById(R.id.ivPlay);
        playControlParent = findViewById(R.id.clPlayControlParent);
        playOrPauseButton = findViewById(R.id.ivPlayOrPause);
        seekBarParent = findViewById(R.id.flSeekBarParent);
        seekBar = findViewById(R.id.seekBar);
        progressText = findViewById(R.id.tvProgress);

        playButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        replayParent.setOnClickListener(clickListener);
        backText.setOnClickListener(clickListener);

        // These three steps need the views found above; setupGestureDetector must run before any
        // onTouchEvent call.
        bindSeekBarTouchListener();
        setupGestureDetector();
        initPlayer();
        AdTrackUtil.onEvent(this, "qckd_driver_new_user_video_play_show");
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Styles the status bar itself against the root layout and then returns false.
        ScreenUtil.setStatusBarBlack(this, findViewById(R.id.clRoot));
        return false;
    }

    @NonNull
    @Override
    public StyledPlayerView getPlayerView() {
        // Views returned by these getters are bound in onCreate; the nullable ones are null before
        // that runs.
        return playerView;
    }

    @Nullable
    @Override
    public View getLoadingView() {
        return loadingParent;
    }

    @Nullable
    @Override
    public ImageView getPlayPauseButton() {
        return playOrPauseButton;
    }

    @Nullable
    @Override
    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Nullable
    @Override
    public TextView getProgressTextView() {
        return progressText;
    }

    @Override
    public void onSeekBarTrackingChanged(boolean trackingTouch) {
        // While the user drags the bar, the auto-hide is cancelled; releasing it restarts the
        // three-second countdown.
        if (trackingTouch) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
        } else {
            scheduleHideControls();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindSeekBarTouchListener() {
        seekBarParent.setOnTouchListener(this::dispatchSeekBarTouch);
    }

    private boolean dispatchSeekBarTouch(View v, MotionEvent ev) {
        Rect r = new Rect();
        seekBar.getHitRect(r);
        // Example: a hit rect with top 1000, bottom 1040, left 40 and right 680 accepts touches
        // with Y from 640 to 1400 and X from 40 to 680.
        int touchTop = r.top - TOUCH_SLOP_PX;
        int touchBottom = r.bottom + TOUCH_SLOP_PX;
        int touchLeft = r.left;
        int touchRight = r.right;

        // Bounds are inclusive. Returning false leaves touches outside the band unconsumed; an up
        // or cancel is always passed on so the bar can end tracking.
        int action = ev.getActionMasked();
        // Up and cancel are forwarded even outside the band so the bar can finish a drag that
        // began inside it.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL
                && (ev.getY() < touchTop || ev.getY() > touchBottom || ev.getX() < touchLeft || ev.getX() > touchRight)) {
            return false;
        }

        // Continuing the example, a touch at X 150 becomes X 110, measured from the bar's left
        // edge, with Y fixed at 1020, the centre of the hit rect.
        MotionEvent eCopy = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(),
                ev.getX() - touchLeft, // X坐标转换为相对SeekBar的X坐标
                r.top + (r.height() / 2f), // Y坐标为控件中心Y坐标
                ev.getMetaState());

        // The copy is built with obtain and handed to the seek bar; its return value tells the
        // parent whether the touch was consumed.
        return seekBar.onTouchEvent(eCopy);
    }

    private void initPlayer() {
        //创建VideoPlayerView实例
        player = new VideoPlayerView(playerListener, this)
                .setVideoUrl(videoUrl)
                .build();
    }

    private void scheduleHideControls() {
        // Removing first restarts the timer, so only the most recent call's three-second delay
        // counts.
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                if (player != null) {
                    // Double tap toggles playback like the play button; returning the super result
                    // leaves the event unconsumed.
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.play();
                    }
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                // Single tap flips the controls between shown and hidden, based on the bottom
                // panel's current visibility.
                boolean isControlShowing = playControlParent.getVisibility() == View.VISIBLE;
                int targetVisibility = isControlShowing ? View.GONE : View.VISIBLE;
                applyControlsVisibility(targetVisibility);
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra(VIDEO_URL_KEY);
            maskImageUrl = intent.getStringExtra(MASK_IMAGE_URL_KEY);
            coverImageUrl = intent.getStringExtra(COVER_IMAGE_URL_KEY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only playback that was running at pause time is marked for automatic resume.
        if (player != null && player.isPlaying()) {
            resumeAfterPause = true;
            player.pause();
        }
    }

    @Override
    public void markResumeAfterPause() {
        // Lets other code request a resume on the next onResume even when onPause did not pause
        // the player.
        resumeAfterPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before play so one pause leads to at most one automatic resume.
        if (resumeAfterPause) {
            resumeAfterPause = false;
            if (player != null && !player.isPlaying()) {
                player.play();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Release then null, so later callbacks and the null checks elsewhere see no player.
            player.release();
            player = null;
        }
        // Drops any pending hide message so the handler does not touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        reportPlayReturn();
    }

    private void setKeepScreenOn(boolean keepScreenOn) {
        Window window = getWindow();
        if (window != null) {
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * 上报视频播放返回事件
     */
    private void reportPlayReturn() {
        Map<String, Object> valueMap = new HashMap<>();
        // Sends whatever text the progress view last showed, or "00:00" if the view was never
        // bound.
        valueMap.put("play_time_long", progressText != null ? progressText.getText() : "00:00");
        //返回类型，点击返回按钮=1；其他方式返回=2
        valueMap.put("return_type", exitedByBack ? 1 : 2);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_new_user_video_play_return_click", valueMap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity unconsumed by child views get here, and they drive
        // the tap gestures.
        return gestureDetector.onTouchEvent(event);
    }

    private void setCompletionViewVisibility(int visibility) {
        if (completionViewParent != null) {
            completionViewParent.setVisibility(visibility);
            // The end-show event is sent every time the panel is made visible, not when it is
            // hidden.
            if (visibility == View.VISIBLE) {
                //上报播放结束展示事件
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_new_user_video_play_end_show");
            }
        }
    }

    private void applyControlsVisibility(int visibility) {
        if (playControlParent != null) {
            // Auto-hide is scheduled only on a hidden-to-shown change, so showing already visible
            // controls does not restart the timer.
            if (playControlParent.getVisibility() == View.GONE &&
                    visibility == View.VISIBLE) {
                scheduleHideControls();
            }
            playControlParent.setVisibility(visibility);
        }

        // The back icon and bottom shadow follow the control panel's visibility together.
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }

        if (bottomShadow != null) {
            bottomShadow.setVisibility(visibility);
        }
    }

    @Override
    public boolean isStateEnabled() {
        return stateEnabled;
    }

    @NonNull
    @Override
    public Context getContext() {
        // Returns the activity itself as its Context.
        return this;
    }
}
