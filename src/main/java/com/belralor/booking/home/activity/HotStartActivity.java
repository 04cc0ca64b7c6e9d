/*
 * Shows a startup ad when the app returns to the foreground, using a result that the previous
 * showing fetched and stored in static fields, and then fetches a fresh result for the next time.
 * onPostInitView arms the timeouts and hands the stored result to showFromResult. That method
 * dispatches by media type to the image, gif or video path, or to a third-party splash shown
 * through splashAd, and onPostInitView then calls fetchStartupAd. Each display path sets the skip
 * countdown, jump-button layout, optional shake or swipe gesture and touch handling through the
 * shared fields currentEntity, clickAction and jumpInteractiveStyle. Timeouts, the countdown, skip
 * buttons, clicks, playback end and errors all lead to finish().
 */
package com.belralor.booking.home.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollazo.ad.listener.AdInteractionListener;
import com.sollazo.ad.model.ATFOAd;
import com.sollazo.ad.utils.WindowUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evterix.config.DynamicConfigManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.UpdateMarkUtil;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.home.entity.GetStartUpPageResult;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.NotchHelper;
import com.belralor.booking.util.ShakeDetector;
import app.util2.ScreenUtil;
import com.belralor.booking.util.UserAgentHolder;
import com.belralor.booking.widget.AdMonitorTouchRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.ad.AdLinkHelper;
import app.diagnostics.IntentServiceLauncher;
import app.report.AppLogger;
import storage2.UserPrefs;
import app.log2.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Description 热启动界面
 */
public class HotStartActivity extends BaseActivity {
    public static final String TAG = "HotStartActivity";
    /**
     * Message codes for the main-thread handler. MSG_FINISH and MSG_TIMEOUT both just finish the
     * page, while MSG_COUNTDOWN drives the once-per-second skip label.
     */
    public static final int MSG_FINISH = 0x3333;
    public static final int MSG_TIMEOUT = 100;

    /**
     * Media type of the ad being shown: 1 image, 2 gif, 3 video. showFromResult sets it together
     * with adType, and handleClickType reads it to pick the click handler when a logo or gesture
     * triggers the jump.
     */
    public int mediaTypeCurrent = 1;

    public static final int MSG_COUNTDOWN = 0x221;
    @BindView(R.id.tv_text_ad)
    TextView tv_text_ad;
    @BindView(R.id.gif_img_move_up)
    GifImageView gif_img_move_up;
    @BindView(R.id.tv_text_shake)
    TextView tv_text_shake;
    @BindView(R.id.tv_jumpToThirdApp)
    TextView tv_jumpToThirdApp;
    @BindView(R.id.image_ad)
    ImageView imageAd;
    @BindView(R.id.re_image_layout)
    RelativeLayout reImageLayout;
    @BindView(R.id.gdt_ads_container)
    FrameLayout gdtAdsContainer;
    @BindView(R.id.gdt_ads_layout)
    LinearLayout gdtAdsLayout;
    @BindView(R.id.iv_splash_gdt_logo)
    ImageView ivSplashGdtLogo;
    @BindView(R.id.splash_gdt_logo)
    RelativeLayout splashGdtLogoLayout;
    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.ll_skip)
    LinearLayout ll_skip;
    @BindView(R.id.view_root)
    AdMonitorTouchRelativeLayout view_root;
    @BindView(R.id.fl_gif_and_video)
    FrameLayout fl_gif_and_video;
    @BindView(R.id.flCSJAdContainer)
    FrameLayout flCSJAdContainer;
    @BindView(R.id.flOtherAdContainer)
    FrameLayout flOtherAdContainer;
    @BindView(R.id.video_ad)
    SurfaceView videoAd;
    @BindView(R.id.gif_img_shake)
    GifImageView gif_img_shake;
    @BindView(R.id.gif_ad)
    GifImageView gifAd;
    @BindView(R.id.video_ad_voice)
    ImageView videoAdVoice;
    @BindView(R.id.fl_full_skip)
    FrameLayout fl_full_skip;
    @BindView(R.id.tv_full_skip)
    TextView full_skip;
    @BindView(R.id.view_move_up)
    View view_move_up;
    @BindView(R.id.ll_move_up)
    LinearLayout ll_move_up;
    @BindView(R.id.ll_adContainer)
    LinearLayout ll_adContainer;
    @BindView(R.id.splash_custom_logo_layout)
    RelativeLayout splashCustomLogoLayout;
    /**
     * Bound to splash_full_screen_logo_layout. The third-party and image paths show it only when
     * the ad is not full screen and hide it otherwise, and onClick treats it like the custom logo
     * layout.
     */
    @BindView(R.id.splash_full_screen_logo_layout)
    RelativeLayout getSplashCustomLogoLayout;
    /**
     * Whether video sound is on. It starts false because onPrepared mutes the player, and
     * toggleVolume flips both this flag and the player volume.
     */
    public boolean volumeOn = false;

    public MediaPlayer mediaPlayer;

    public GifDrawable gifDrawable;

    /**
     * Both come from the server result in showFromResult. showTimeMs is treated as milliseconds:
     * it is divided by 1000 for the countdown, with a 2500 floor for images.
     */
    public boolean fullScreen = false;
    public long showTimeMs = 0;

    /**
     * Before returning the layout, lets the window draw into the display cutout. From Android P it
     * uses the cutout mode API; on older devices it uses NotchHelper, and only when NotchHelper
     * reports a notch. It then sets fullscreen system UI flags so the ad covers the status bar
     * area.
     */
    @Override
    public int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.setCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        } else if (NotchHelper.hasNotch(this)) {
            NotchHelper.addNotchFlag(getWindow());
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
        return R.layout.activity_hot_start;
    }

    /**
     * Set once an ad is known to be displayable: a cached file was found, an image URL is present,
     * or the third-party ad reported onAdShowSuccess. The timeoutMs runnable posted in
     * onPostInitView finishes the page while this is still false.
     */
    public boolean adLoaded = false;

    /**
     * Written only by isAdCached: the matching cache file on a hit, null on a miss. It must
     * therefore be read right after a true result.
     */
    public File cachedFile;

    /**
     * Label appended to the countdown number. setSkipTextByCorner sets it before any skip text is
     * first shown.
     */
    public String skipText = "跳过";

    /**
     * Entry of the startup result being shown: for images, the one chosen by chooseEntityBySize;
     * otherwise the first page. Click handlers, jump-button layout and macro replacement all read
     * it, and it can be null when the image choice yields nothing.
     */
    public StartupPageEntity currentEntity;

    public Display display;

    /**
     * Uses the same 1/2/3 codes as mediaTypeCurrent. handleClickType reads it when only the
     * jump-button path is requested.
     */
    public int adType;

    public int clickAction = 0;//广告点击动作 1 点击广告跳转  2 通过跳转按钮跳转  3 不直接响应点击

    /**
     * Time in milliseconds for an ad to reach adLoaded before the runnable from onPostInitView
     * closes the page.
     */
    public int timeoutMs = 4000;

    /**
     * Result being displayed. It is copied from the static pendingResult at start, so the new
     * fetch can replace pendingResult without touching what is on screen.
     */
    public GetStartUpPageResult startupResult = null;

    /**
     * Fixes the ShakeDetector settings: a duration of 10000 and a factor of 1.0, or 3.0 when
     * startCountdownTimer finds an earlier showing on the same calendar day. The fields are final,
     * so they can only be set here.
     */
    public HotStartActivity() {
        timerDurationMs = 10000;
        normalTimerFactor = 1.0;
        firstDayTimerFactor = 3.0;
    }

    /**
     * Runs on the main looper so messages can touch views. Each MSG_COUNTDOWN tick shows the
     * current count and decrements it, and the tick that finds zero finishes the page. Example:
     * after showImageAd sets 2, the ticks at one and two seconds show 2 and 1, and the tick at
     * three seconds finishes.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH: {
                    finish();
                    break;
                }
                case MSG_TIMEOUT: {
                    finish();
                    break;
                }
                case MSG_COUNTDOWN: {
                    if (countdownSeconds > 0) {
                        skip.setText((countdownSeconds) + "s " + skipText);
                        full_skip.setText((countdownSeconds) + " " + skipText);
                        countdownSeconds--;
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        finish();
                    }
                    break;
                }
            }
        }
    };
    //  解析跳转样式参数
    public int jumpInteractiveStyle = 0; //0 无跳转 1摇一摇 2上滑 3 文案

    @Override
    public void finishAnimation() {

    }

    /**
     * Returns false; getLayoutId already makes the window fullscreen.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //获得Display对象(继承于Activity)
        display = getWindowManager().getDefaultDisplay();

    }

    /**
     * Identifier reported with tracking events. Only the third-party path sets it, from
     * pendingOuterAdId, so the other types report an empty string.
     */
    public String adId = "";

    /**
     * Arms two independent exits first. One is a runnable that finishes after timeoutMs if no ad
     * has loaded. The other, when dynamic config gives a positive hot_start_ad_timeout in seconds,
     * is an unconditional MSG_TIMEOUT (5 gives 5000 ms). It then shows the result stored by the
     * previous fetch, clears it so it is used once, and fetches a new one for the next hot start.
     * If showFromResult throws, the clear and the fetch are skipped, the error is logged and the
     * page finishes.
     */
    @Override
    public void onPostInitView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adLoaded) HotStartActivity.this.finish();
            }
        }, timeoutMs);
        int timeOut = DynamicConfigManager.getInstance().getConfig().gethot_start_ad_timeout();
        if (timeOut > 0) {
            // Drops any earlier MSG_TIMEOUT so that only this delay is pending.
            handler.removeMessages(MSG_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeOut * 1000L);
        }

        startupResult = pendingResult;
        try {
            showFromResult();
            pendingResult = null;
            fetchStartupAd();
        } catch (Throwable e) {
            AppLogger.INSTANCE.error("hot_ad_exception", e.getMessage());
            finish();
        }
    }

    /**
     * Set by the first onResume and cleared by onPause. onResume and finishIfResumed finish the
     * page when they find it already set.
     */
    public boolean resumedOnce = false;
    /**
     * Guards showAd so the third-party splash is handed to the container once per showScheduledAd.
     * showScheduledAd resets it to false before each attempt.
     */
    public boolean adShown = false;
    /**
     * Seconds left on the skip label. showImageAd sets it, and so does the gif path when the gif
     * has no loop count; MSG_COUNTDOWN decrements it.
     */
    public int countdownSeconds = 0;
    /**
     * layoutPending keeps a single global layout listener registered while showAd waits for the
     * container. layoutRetryCount only numbers that listener's waiting log steps, up to 5.
     */
    public boolean layoutPending = false;
    public int layoutRetryCount = 0;

    public final void logStep(String step) {
        if (flCSJAdContainer == null) return;
        int w = flCSJAdContainer.getWidth();
        int h = flCSJAdContainer.getHeight();
        String vis = visibilityName(flCSJAdContainer.getVisibility());
        boolean shown = flCSJAdContainer.isShown();
        boolean attachedW = flCSJAdContainer.isAttachedToWindow();
        boolean hasToken = flCSJAdContainer.getWindowToken() != null;
        int childCount = flCSJAdContainer.getChildCount();
        View p = null;
        String parentVis = "null";
        int pw = -1, ph = -1;
        if (flCSJAdContainer.getParent() instanceof View) {
            p = (View) flCSJAdContainer.getParent();
            parentVis = visibilityName(p.getVisibility());
            pw = p.getWidth();
            ph = p.getHeight();
        }
    }

    /**
     * Maps the three View visibility constants to names, and any other value to its decimal text,
     * for logStep.
     */
    public static String visibilityName(int v) {
        switch (v) {
            case View.VISIBLE: return "visible";
            case View.INVISIBLE: return "invisible";
            case View.GONE: return "gone";
            default: return String.valueOf(v);
        }
    }

    // 从缓存的 pendingResult 填充广告，不发起网络请求
    public final void showFromResult() {
        // Empty or missing pages end the page without an ad. Type 4 goes to the third-party path,
        // with adId taken from pendingOuterAdId. Other types read full_screen, show_time and the
        // optional jump_interactive_style from the first page's rich_content JSON; a parse failure
        // leaves the style at 0. Media types 3, 2 and 1 pick video, gif or image; any other value
        // shows nothing and leaves the timeouts to close the page.
        if (isFinishing()) {
            return;
        }
        if (startupResult == null || startupResult.getStartupPages() == null
                || 0 == startupResult.getStartupPages().size()) {
            finishWithoutAd();
            return;
        }

        // pendingAdType is static and is assigned in the same step as pendingResult in
        // fetchStartupAd, so it describes the stored result.
        if (pendingAdType == 4) {
            adId = pendingOuterAdId == null ? "" : pendingOuterAdId;
            showScheduledAd(startupResult.getStartupPages().get(0), pendingFullScreen);
        } else {

            fullScreen = startupResult.getFull_screen() == 1;
            showTimeMs = startupResult.getShow_time();
            try {
                if (startupResult.getStartupPages().get(0) != null && !StringUtils.isEmpty(startupResult.getStartupPages().get(0).getRich_content())) {
                    JsonObject richContentObject = new Gson().fromJson(startupResult.getStartupPages().get(0).getRich_content(), JsonObject.class);
                    if (!(richContentObject == null) && !(richContentObject.get("jump_interactive_style") == null)) {
                        //解析jump_interactive_style如果有则取值，如果木有则不管
                        jumpInteractiveStyle = richContentObject.get("jump_interactive_style").getAsInt();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // 广告素材类型
            switch (startupResult.getMedia_type()) {
                case 3:
                    adType = 3;
                    currentEntity = startupResult.getStartupPages().get(0);
                    mediaTypeCurrent = 3;
                    showVideoAd();
                    break;
                case 2:
                    adType = 2;
                    currentEntity = startupResult.getStartupPages().get(0);
                    mediaTypeCurrent = 2;
                    showGifAd();
                    break;
                // Images are the only type with several size variants, so chooseEntityBySize picks
                // one. It may return null, which showImageAd turns into an immediate finish.
                case 1:
                    adType = 1;
                    currentEntity = chooseEntityBySize(startupResult.getStartupPages(), fullScreen);
                    mediaTypeCurrent = 1;
                    showImageAd();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finishes when resumedOnce is already set, otherwise sets it. onResume calls it only on the
     * already-set branch, so from there it always finishes.
     */
    public final void finishIfResumed() {
        if (resumedOnce) {
            finish();
        } else {
            resumedOnce = true;
        }
    }

    /**
     * Hands the static splashAd to flCSJAdContainer, but only once the container has a non-zero
     * size and is shown. Until then it registers one global layout listener, which calls showAd
     * again when the container is ready, and requests a layout to provoke a pass; layoutPending
     * stops duplicate listeners. A dead ViewTreeObserver ends the page. adShown is set before
     * splashAd.showAd, so any later call returns at once.
     */
    public final void showAd(StartupPageEntity entity, int full_screen) {
        if(adShown||isFinishing()) return;
        if(splashAd == null) return;
        if (flCSJAdContainer == null) return;

        boolean hasSize = flCSJAdContainer.getWidth() > 0 && flCSJAdContainer.getHeight() > 0;
        if (!hasSize || !flCSJAdContainer.isShown()) {
            if (layoutPending) return;
            ViewTreeObserver vto = flCSJAdContainer.getViewTreeObserver();
            if (!vto.isAlive()) {
                logStep("hot show abort: container not laid out");
                finish();
                return;
            }
            layoutPending = true;
            logStep("hot show wait layout");
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (flCSJAdContainer == null) return;
                    boolean ok = flCSJAdContainer.getWidth() > 0 && flCSJAdContainer.getHeight() > 0 && flCSJAdContainer.isShown();
                    if (ok) {
                        ViewTreeObserver v = flCSJAdContainer.getViewTreeObserver();
                        if (v.isAlive()) {
                            v.removeOnGlobalLayoutListener(this);
                        }
                        layoutPending = false;
                        logStep("hot layout ready");
                        showAd(entity, full_screen);
                    } else {
                        // The cap of 5 limits only the log lines. The listener stays registered
                        // until the container becomes ready.
                        if (layoutRetryCount < 5) {
                            layoutRetryCount++;
                            logStep("hot layout pending #" + layoutRetryCount);
                        }
                    }
                }
            });
            flCSJAdContainer.requestLayout();
            return;
        }
        adShown = true;

        logStep("hot show start");
        // Click and close both clear the container and destroy the splash before finishing; a
        // click also records atf_ad_click. Show and render failures just finish.
        splashAd.showAd(flCSJAdContainer, new AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (flCSJAdContainer != null) flCSJAdContainer.removeAllViews();
                if (splashAd != null) {
                    splashAd.destroy();
                }
                trackAdEvent("atf_ad_click", "");
                finish();
            }

            @Override
            public void onAdClicked(@Nullable Integer nativeAction) {

            }

            @Override
            public void onAdShowSuccess() {
                // Marks the ad loaded so the timeoutMs runnable will not close it. It records the
                // present event and stores the current time under sp_last_show_start_up_ad_time,
                // then lays out the jump text as a third-party ad. A full_screen other than 1
                // shows the bottom logo, while 1 hides it. If the container is gone or the page is
                // already finishing, it finishes.
                adLoaded = true;
                trackAdEvent("atf_ad_present", "");

                UserPrefs.getInstance().cacheLong(
                        "sp_last_show_start_up_ad_time",
                        System.currentTimeMillis());
                layoutJumpButtons(full_screen, entity.getShow_jump_third_app(), true);

                if (full_screen != 1) {
                    if (flCSJAdContainer != null && !isFinishing()) {
                        getSplashCustomLogoLayout.setVisibility(View.VISIBLE);
                        flCSJAdContainer.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                } else {

                    if (flCSJAdContainer != null && !isFinishing()) {
                        getSplashCustomLogoLayout.setVisibility(View.GONE);
                        flCSJAdContainer.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onAdExposed() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onAdShowFailed(int i, String s) {
                finish();
            }

            @Override
            public void onAdClosed() {
                if (flCSJAdContainer != null) flCSJAdContainer.removeAllViews();
                if (splashAd != null) {

                    splashAd.destroy();
                }
                finish();
            }

            @Override
            public void onAdRenderFail(int i, @NonNull String s) {
                finish();
            }
        });
    }

    /**
     * Layout entry for the self-served image, gif and video paths. Passing isThreeAd false makes
     * the jump text depend on jumpInteractiveStyle.
     */
    public final void setupJumpButtonLayout(int full_screen, int show_jump_third_app) {
        layoutJumpButtons(full_screen, show_jump_third_app, false);
    }

    /**
     * Hides the ad label and decides the jump text's visibility. For third-party ads it shows when
     * currentEntity has a deep-link or link URL; for self-served ads it shows only with the text
     * style (3) and such a URL, and a null entity leaves it as it was. INVISIBLE keeps its space
     * in the layout. Bottom margins are 16 and 40 dp in full screen, and 156 and 180 dp otherwise.
     */
    public final void layoutJumpButtons(int full_screen, int show_jump_third_app, boolean isThreeAd) {
        tv_text_ad.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams tvTextAdLayoutParams = (ViewGroup.MarginLayoutParams) tv_text_ad
                .getLayoutParams();
        ViewGroup.MarginLayoutParams tvJumpLayoutParams = (ViewGroup.MarginLayoutParams) tv_jumpToThirdApp
                .getLayoutParams();

        if (isThreeAd) {
            if (currentEntity != null) {
                if (StringUtils.isEmpty(currentEntity.getDpl_url())
                        && StringUtils.isEmpty(currentEntity.getLink_url())) {
                    tv_jumpToThirdApp.setVisibility(View.INVISIBLE);
                } else {
                    tv_jumpToThirdApp.setVisibility(View.VISIBLE);
                }
            } else {
                tv_jumpToThirdApp.setVisibility(View.INVISIBLE);
            }
        } else {
            // 默认隐藏跳转（仅应服务端配置在文案样式时显示）
            if (jumpInteractiveStyle == 3) {
                if (currentEntity != null) {
                    if (StringUtils.isEmpty(currentEntity.getDpl_url())
                            && StringUtils.isEmpty(currentEntity.getLink_url())) {
                        tv_jumpToThirdApp.setVisibility(View.INVISIBLE);
                    } else {
                        tv_jumpToThirdApp.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                tv_jumpToThirdApp.setVisibility(View.INVISIBLE);
            }
        }

        if (full_screen == 1) {
            tvTextAdLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(HotStartActivity.this, 16);
            tvJumpLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(HotStartActivity.this, 40);
        } else {
            tvTextAdLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(HotStartActivity.this, 156);
            tvJumpLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(HotStartActivity.this, 180);
        }
        tv_text_ad.setLayoutParams(tvTextAdLayoutParams);
        tv_jumpToThirdApp.setLayoutParams(tvJumpLayoutParams);
    }

    /**
     * Configures the shared ShakeDetector and, for the shake style only, connects it to the jump.
     * The stored sp_ad_first_time_of_a_day is compared with now by calendar day. The same day uses
     * firstDayTimerFactor (3.0). A different day, including the default 0, uses normalTimerFactor
     * (1.0) and stores now, so the next showing that day gets 3.0.
     */
    public final void startCountdownTimer(final View view, final StartupPageEntity entity) {
        Calendar mOldCalendar = Calendar.getInstance();
        long firstTimeOfADay = UserPrefs.getInstance().getLong2(
                "sp_ad_first_time_of_a_day", 0L);
        mOldCalendar.setTime(new Date(firstTimeOfADay));
        Calendar mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date(System.currentTimeMillis()));
        if (DateTimeUtils.isSameCalendarDay(mOldCalendar, mCurrentCalendar)) {
            if (countDownTimer == null) {
                countDownTimer = new ShakeDetector(this, timerDurationMs, firstDayTimerFactor);
            }
            countDownTimer.applyConfig(timerDurationMs, firstDayTimerFactor);
        } else {
            if (countDownTimer == null) {
                countDownTimer = new ShakeDetector(this, timerDurationMs, normalTimerFactor);
            }
            countDownTimer.applyConfig(timerDurationMs, normalTimerFactor);
            UserPrefs.getInstance().cacheLong(
                    "sp_ad_first_time_of_a_day", System.currentTimeMillis());
        }
        countDownTimer.resetLastShakeTime();

        // The callback is set only while the detector is registered, which onStart does. It passes
        // isMultiStyle true so the jump happens even though setupAdTouch sets clickAction 3 for
        // the shake style. It then reports the click on the jump text when clickAction is 2, or on
        // the ad view otherwise.
        if (view != null && entity != null && jumpInteractiveStyle == 1) {//摇一摇
            if (countDownTimer != null && countDownTimer.isRegistered()) {
                countDownTimer.setCallback(new ShakeDetector.ShakeCallback() {
                    @Override
                    public void onShake() {

                        if (HotStartActivity.this == null) return;
                        handleClickType(true, true, true);

                        if (null != entity) {
                            if (clickAction == 2) {
                                AdTrackUtil.handleStartupClick(HotStartActivity.this,
                                        tv_jumpToThirdApp, entity);
                            } else {
                                AdTrackUtil.handleStartupClick(HotStartActivity.this,
                                        view, entity);
                            }
                        }
                    }
                });
                gif_img_shake.setVisibility(View.VISIBLE);
                tv_text_shake.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A second onResume without an onPause in between finishes the page. onPause clears the flag,
     * so an ordinary pause and resume only sets it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumedOnce) {
            finishIfResumed();
        } else {
            resumedOnce = true;
        }
    }

    /**
     * Shared ShakeDetector, created lazily in onStart or startCountdownTimer with the
     * constructor's settings. It is registered in onStart and unregistered in onStop.
     */
    public ShakeDetector countDownTimer;
    public final int timerDurationMs;
    public final double normalTimerFactor;
    public final double firstDayTimerFactor;

    /**
     * Creates the detector if needed with the 3.0 factor. startCountdownTimer later reapplies
     * whichever factor matches its day check.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (countDownTimer == null) {
            countDownTimer = new ShakeDetector(this, timerDurationMs, firstDayTimerFactor);
        }
        countDownTimer.register();
    }

    /**
     * Relies on onStart having created countDownTimer.
     */
    @Override
    public void onStop() {
        super.onStop();
        countDownTimer.unregister();
    }

    /**
     * show_ad_corner 1 selects the longer label that mentions the ad; any other value selects the
     * short one. Each display path calls this before it first writes a skip label.
     */
    public final void setSkipTextByCorner(int show_ad_corner) {
        if (show_ad_corner == 1) {
            skipText = "跳过广告";
        } else {
            skipText = "跳过";
        }
    }

    /**
     * Produces the extra JSON for the startup request. The map stays empty unless the first-open
     * time stored under sp_is_not_first_start_open_time is under 24 hours old. In that case it
     * adds activateUserType 1 and that time, formatted.
     */
    public String buildExtraParams() {
        Map<String, Object> extra = new HashMap<>();
        if (isActivatedWithinDay()) {
            extra.put("activateUserType", "1");
            extra.put("activateTime", DateTimeUtils.formatLongTimestamp(UserPrefs.getInstance()
                    .getLong2("sp_is_not_first_start_open_time", 0L)));
        }

        return GsonUtil.toJson(extra);
    }

    /**
     * The limit is 24*60*60*1000 = 86,400,000 ms. A time stored 3 hours ago gives 10,800,000, so
     * the result is true. The default 0 gives the whole current epoch time, so the result is
     * false.
     */
    public final boolean isActivatedWithinDay() {
        return System.currentTimeMillis() - UserPrefs.getInstance().getLong2(
                "sp_is_not_first_start_open_time", 0L) < 24 * 60 * 60 * 1000L;
    }

    /**
     * Switches between mute and full volume and swaps the icon to match. It needs mediaPlayer,
     * which only the video path creates.
     */
    public final void toggleVolume() {
        if (volumeOn) {
            videoAdVoice.setImageResource(R.drawable.icon_voice_close);
            volumeOn = false;
            mediaPlayer.setVolume(0f, 0f);//设置音量为0
        } else {
            videoAdVoice.setImageResource(R.drawable.icon_voice_open);
            volumeOn = true;
            mediaPlayer.setVolume(1, 1);//设置音量为1
        }
    }

    /**
     * With handleCustomLogo it dispatches on mediaTypeCurrent; otherwise, with handleJumpBtn, it
     * dispatches on adType. isMultiStyle is passed through so gestures can get past clickAction 3
     * in the media handlers.
     */
    public final void handleClickType(boolean handleCustomLogo, boolean handleJumpBtn, boolean isMultiStyle) {
        if (handleCustomLogo) {
            switch (mediaTypeCurrent) {
                case 1:
                    onImageAdClick(isMultiStyle);
                    break;
                case 2:
                    onGifAdJump(isMultiStyle);
                    break;
                case 3:
                    showVideoClickAction(isMultiStyle);
                    break;
            }
        } else if (handleJumpBtn) {
            if (adType == 1) {
                onImageAdClick(isMultiStyle);
            }
            if (adType == 2) {
                onGifAdJump(isMultiStyle);
            }
            if (adType == 3) {
                showVideoClickAction(isMultiStyle);
            }
        }
    }

    /**
     * Every click is first reported to CydeZaHelp. The logo layouts and the jump text reach the
     * media handler without isMultiStyle, so with clickAction 3 they do nothing beyond macro
     * replacement. The image, gif and video views registered in setListener fall to default here.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.video_ad_voice:
                toggleVolume();
                break;
            case R.id.splash_custom_logo_layout:
            case R.id.splash_full_screen_logo_layout:
                handleClickType(true, false, false);
                break;
            case R.id.tv_jumpToThirdApp:
                handleClickType(false, true, false);
            default:
                break;
        }
    }

    /**
     * Both skip controls remove the pending countdown tick and then finish.
     */
    @Override
    public void setListener() {
        fl_full_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                handler.removeMessages(MSG_COUNTDOWN);
                finish();
            }
        });
        ll_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                handler.removeMessages(MSG_COUNTDOWN);
                finish();
            }
        });
        videoAdVoice.setOnClickListener(this);
        imageAd.setOnClickListener(this);
        gifAd.setOnClickListener(this);
        videoAd.setOnClickListener(this);
        splashCustomLogoLayout.setOnClickListener(this);
        getSplashCustomLogoLayout.setOnClickListener(this);
    }

    /**
     * Static handoff between showings. fetchStartupAd's callback stores a usable result together
     * with its type (1 image, 2 gif, 3 video, 4 third-party), and the next instance reads them in
     * onPostInitView.
     */
    public static int pendingAdType;

    public static GetStartUpPageResult pendingResult;

    /**
     * Third-party splash used by the type 4 path. showScheduledAd finishes when it is null, and
     * click or close destroy it.
     */
    public static ATFOAd splashAd;

    /**
     * Decides clickAction from jumpInteractiveStyle. Text style 3 gives 2 when the entity has a
     * deep-link or link URL, and 3 otherwise. Shake (1) and swipe (2) force 3, and any other style
     * gives 1. Only 1 installs a tap detector on the ad view, and only 2 binds the jump text; with
     * 3 the ad responds only to gestures.
     */
    public final void setupAdTouch(final View view, final StartupPageEntity entity) {
        if (entity == null) {
            return;
        }
        if (this.jumpInteractiveStyle == 3) {
            //文案样式
            if (entity == null) {
            } else if (StringUtils.isEmpty(entity.getDpl_url())
                    && StringUtils.isEmpty(entity.getLink_url())) {
                clickAction = 3;//无跳转不能点击
            } else {
                clickAction = 2; //有跳转直接跳
            }
        } else {
            clickAction = 1;
        }

        if ((jumpInteractiveStyle == 2) || (jumpInteractiveStyle == 1)) {
            clickAction = 3;
        }

        if (clickAction == 1) {
            // The listener returns true for every event, so the view's own click handling never
            // runs and taps are detected here instead. A press counts as a tap when no move strays
            // more than 5 px from the down point on either axis. Example: down at (100, 200) and a
            // move to (103, 204) is still a tap.
            view.setOnTouchListener(new View.OnTouchListener() {
                float downY = 0;
                float moveY = 0;
                float downX = 0;
                float moveX = 0;

                boolean moved = false;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getRawY();
                            downX = event.getRawX();
                            moved = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            moveY = event.getRawY();
                            moveX = event.getRawX();
                            if (Math.abs(moveY - downY) > 5 || Math.abs(moveX - downX) > 5) {
                                moved = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!moved) {

                                // The media handler finishes the page, then
                                // AdTrackUtil.handleStartupClick receives the tapped view and the
                                // entity.
                                switch (view.getId()) {
                                    case R.id.gif_ad:
                                        onGifAdJump(false);
                                        break;
                                    case R.id.image_ad:
                                        onImageAdClick(false);
                                        break;
                                    case R.id.video_ad:
                                        showVideoClickAction(false);
                                        break;
                                }
                                if (null != view && entity != null) {
                                    AdTrackUtil.handleStartupClick(HotStartActivity.this,
                                            view, entity);
                                    moved = false;
                                }
                            }
                            break;
                    }
                    return true;
                }
            });
        }
        if (clickAction == 2) {
            AdTrackUtil.bindStartupClick(this,
                    tv_jumpToThirdApp, entity);
        }
    }

    /**
     * Replaces macros in currentEntity against view_root and the image view first, even when
     * nothing else follows. With clickAction 3 and no gesture it stops there. Otherwise it cancels
     * the countdown tick when there is a link URL, and finishes.
     */
    public final void onImageAdClick(boolean isMultiStyle) {
        AdLinkHelper.replaceMacrosInEntity(currentEntity, view_root, imageAd);
        if (clickAction == 3 && !isMultiStyle) {
            return;
        }
        if (currentEntity != null && !TextUtils.isEmpty(currentEntity.getLink_url())) {
            handler.removeMessages(MSG_COUNTDOWN);
        }
        finish();

    }

    /**
     * Only the swipe style (2) shows the swipe hint. In that case it hides the jump text and
     * raises the hint by 94 dp in full screen or 164 dp otherwise. A failed layout params cast is
     * caught, and the gesture is still installed.
     */
    public final void setupMoveUpGestureView(final View view, final StartupPageEntity entity) {
        if (jumpInteractiveStyle != 2) {
            ll_move_up.setVisibility(View.GONE);
            return;
        }
        ll_move_up.setVisibility(View.VISIBLE);
        tv_jumpToThirdApp.setVisibility(View.INVISIBLE);

        // One-element arrays let the anonymous listener update values that this method's locals
        // capture.
        final float[] downY = {0};
        final float[] upY = {0};
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gif_img_move_up
                    .getLayoutParams();
            if (fullScreen) {
                lp.bottomMargin = ScreenUtil.dpToPxInt(HotStartActivity.this, 94);
            } else {
                lp.bottomMargin = ScreenUtil.dpToPxInt(HotStartActivity.this, 164);
            }
            gif_img_move_up.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
            String err_msg = e.getMessage();
        }

        view_move_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        downY[0] = event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upY[0] = event.getRawY();
                        // An upward swipe needs the up point to be more than 100 px above the down
                        // point. Down at 1500 and up at 1350 gives -150 and triggers; up at 1450
                        // gives -50 and does not. Like the shake, it passes isMultiStyle true to
                        // get past clickAction 3.
                        if (((upY[0] - downY[0]) < 0) && (Math.abs(upY[0] - downY[0]) > 100)) {
                            if (HotStartActivity.this == null) {
                                return true;
                            }
                            handleClickType(true, true, true);
                            if (null != entity) {
                                if (clickAction == 2) {
                                    AdTrackUtil.handleStartupClick(HotStartActivity.this,
                                            tv_jumpToThirdApp, entity);
                                } else {
                                    AdTrackUtil.handleStartupClick(HotStartActivity.this,
                                            view, entity);
                                }
                            }
                        }
                    }
                    break;
                }
                return true;
            }
        });
    }

    /**
     * 广告样式：纯图片
     */
    public final void showImageAd() {
        // Shows the image section, then finishes if there is no entity or no page URL. Otherwise
        // it marks the ad loaded and starts the countdown before the image arrives.
        // countdownSeconds is max(2500, showTimeMs) / 1000 in whole seconds, so 0 gives 2 and 4600
        // gives 4. Present tracking and touch handling are bound right away, not on load success.
        fl_gif_and_video.setVisibility(View.GONE);
        reImageLayout.setVisibility(View.VISIBLE);
        imageAd.setVisibility(View.VISIBLE);

        if (currentEntity == null) {
            Logger2.debug("splashAdsEntity === null" + " - 开始加载广点通广告");
            finishWithoutAd();
        } else {
            setSkipTextByCorner(currentEntity.getShow_ad_corner());

            if (StringUtils.isEmpty(currentEntity.getPage_url())) {
                Logger2.debug("热启动 - 新Image广告，还没有缓存过！");
                finish();
            } else {
                adLoaded = true;
                imageAd.setVisibility(View.VISIBLE);
                countdownSeconds = (int) (Math.max(2500L,
                        showTimeMs) / 1000);
                    if(countdownSeconds>0){
                        skip.setText((countdownSeconds) + "s " + skipText);
                        full_skip.setText((countdownSeconds) + " " + skipText);
                    }
                // The image path uses the full-screen style skip control and hides the small one;
                // the gif and video paths do the opposite.
                fl_full_skip.setVisibility(View.VISIBLE);
                ll_skip.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                // 使用 Glide
                Glide.with(this)
                        .load(currentEntity.getPage_url())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Both Glide callbacks post to the main looper before touching
                                // views. They return false, so Glide still applies the result to
                                // imageAd itself. A failure finishes the page; success sets the
                                // jump layout, logo, shake and swipe.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                            getSplashCustomLogoLayout.setVisibility(View.GONE);
                                            finish();
                                    }
                                });
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // 图片加载完成后的处理逻辑
                                // 切换到主线程
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fl_gif_and_video.setVisibility(View.GONE);
                                        reImageLayout.setVisibility(View.VISIBLE);
                                        if (currentEntity != null) {
                                            setupJumpButtonLayout(fullScreen ? 1 : 0, currentEntity.getShow_jump_third_app());
                                        }
                                        // 处理 Logo
                                        if (fullScreen) {
                                            getSplashCustomLogoLayout.setVisibility(View.GONE);
                                        } else {
                                            getSplashCustomLogoLayout.setVisibility(View.VISIBLE);
                                        }
                                        // 设置摇一摇
                                        startCountdownTimer(imageAd, currentEntity);
                                        // 设置上滑
                                        setupMoveUpGestureView(imageAd, currentEntity);
                                    }
                                });
                                return false;
                            }


                }).into(imageAd);
                AdTrackUtil.bindStartupPresent(this, imageAd, currentEntity);
                setupAdTouch(imageAd, currentEntity);
            }
        }
    }

    /**
     * Looks for a cached gif (2) or video (3) under the app's external pictures or movies
     * directory, named by the MD5 of the URL plus .gif or .mp4. Unmounted storage or any other
     * adType returns false and leaves cachedFile unchanged. Otherwise cachedFile ends as the
     * existing file, or null.
     */
    public final boolean isAdCached(String adUrl, int adType) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        File parent = null;
        if (2 == adType) {
            parent = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else if (3 == adType) {
            parent = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }
        if (parent != null) {
            String pathVideoAd = "";
            if (2 == adType) {
                pathVideoAd = parent.getAbsolutePath() + File.separator
                        + Md5Utils.md5String(adUrl)+".gif";
            }else if(3 == adType){
                pathVideoAd = parent.getAbsolutePath() + File.separator
                        + Md5Utils.md5String(adUrl)+".mp4";
            }
            cachedFile = new File(pathVideoAd);
            if (cachedFile.exists()) {
                return true;
            }
            cachedFile = null;
        }
        return false;
    }

    /**
     * Same steps as onImageAdClick, with macros replaced against gifAd.
     */
    public final void onGifAdJump(boolean isMultiStyle) {
        AdLinkHelper.replaceMacrosInEntity(currentEntity, view_root, gifAd);
        if (clickAction == 3 && !isMultiStyle) {
            return;
        }

        if (currentEntity != null && !TextUtils.isEmpty(currentEntity.getLink_url())) {
            handler.removeMessages(MSG_COUNTDOWN);
        }
        finish();
    }

    /**
     * Same steps as onImageAdClick, with macros replaced against videoAd.
     */
    public final void showVideoClickAction(boolean isMultiStyle) {
        AdLinkHelper.replaceMacrosInEntity(currentEntity, view_root, videoAd);
        if (clickAction == 3 && !isMultiStyle) {
            return;
        }
        if (currentEntity != null && !TextUtils.isEmpty(currentEntity.getLink_url())) {
            handler.removeMessages(MSG_COUNTDOWN);

        }
        finish();
    }

    /**
     * 广告样式：Gif
     */
    public final void showGifAd() {
        // Switches to the gif/video section and returns silently without an entity or URL, leaving
        // the timeouts to close the page. On a cache hit it marks the ad loaded, clears any
        // countdown tick and updates the file's modified time, logging whether that worked. On a
        // miss it asks a background service to download the URL, then finishes without showing
        // anything.
        fl_gif_and_video.setVisibility(View.VISIBLE);
        reImageLayout.setVisibility(View.GONE);
        imageAd.setVisibility(View.GONE);
        if (currentEntity == null || StringUtils.isEmpty(currentEntity.getPage_url())) {
            return;
        }
        setSkipTextByCorner(currentEntity.getShow_ad_corner());

        if (isAdCached(currentEntity.getPage_url(), 2)) {
            try {
                adLoaded = true;
                handler.removeMessages(MSG_COUNTDOWN);
                if (cachedFile.setLastModified(System.currentTimeMillis())) {
                    Logger2.tag(TAG).info("热启动 - 更新Gif广告修改时间成功");
                } else {
                    Logger2.tag(TAG).info("热启动 - 更新Gif广告修改时间失败");
                }
                gifDrawable = new GifDrawable(cachedFile);
                // When gifDrawable.getLoopCount() is positive, the page closes on animation completion.
                // Otherwise a countdown runs from max(duration, showTimeMs): a 3200 ms gif with
                // showTimeMs 0 gives 3.
                if (gifDrawable.getLoopCount() > 0) {
                    gifDrawable.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            Logger2.tag(TAG).info("热启动 - Gif广告播放完毕");
                            finish();
                        }
                    });
                } else {
                    countdownSeconds = (int) (Math.max(gifDrawable.getDuration(), showTimeMs) / 1000);
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
                gifAd.setImageDrawable(gifDrawable);
                skip.setText(skipText);
                ll_skip.setVisibility(View.VISIBLE);
                fl_full_skip.setVisibility(View.GONE);
                if (currentEntity != null) {
                    setupJumpButtonLayout(fullScreen == true ? 1 : 0, currentEntity.getShow_jump_third_app());
                }
                // Not full screen keeps the bottom logo. Full screen hides the logo and stretches
                // gifAd to fill its parent, ignoring any layout params failure.
                if (!fullScreen) {
                    imageAd.setVisibility(View.GONE);
                    gifAd.setVisibility(View.VISIBLE);
                    videoAd.setVisibility(View.GONE);
                    splashCustomLogoLayout.setVisibility(View.VISIBLE);
                }else {
                    imageAd.setVisibility(View.GONE);
                    gifAd.setVisibility(View.VISIBLE);
                    try {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        gifAd.setLayoutParams(layoutParams);
                    }catch (Exception e) {
                    }
                    videoAd.setVisibility(View.GONE);
                    splashCustomLogoLayout.setVisibility(View.GONE);
                }

                // Shake and swipe report their clicks against imageAd, while present tracking and
                // the tap detector use gifAd.
                startCountdownTimer(imageAd, currentEntity);
                setupMoveUpGestureView(imageAd, currentEntity);
                AdTrackUtil.bindStartupPresent(this, gifAd, currentEntity);
                setupAdTouch(gifAd, currentEntity);
            } catch (IOException e) {
                Logger2.tag(TAG).error("热启动 - Gif广告播放错误 - IOException");
                finish();
                e.printStackTrace();
            }
        } else {
            Logger2.debug("热启动 - 新Gif广告，还没有缓存过！");
            ll_skip.setVisibility(View.GONE);

            Intent intent = new Intent();
            intent.setAction("com.belralor.booking.service.action.download.gif.ad");
            intent.putExtra("com.belralor.booking.service.extra.splash.ad.download.url", currentEntity.getPage_url());
            IntentServiceLauncher.startBackgroundService(this, intent);
            finish();
        }
    }

    /**
     * 广告样式：视频
     */
    public final void showVideoAd() {
        // Like the gif path, it plays only a cached file; otherwise it starts a background
        // download and finishes. The MediaPlayer is prepared asynchronously. The surface callback
        // attaches the display once the SurfaceView's surface exists, onPrepared starts playback
        // and lays out, and completion or an error finishes. Gesture, present and touch setup run
        // right after prepareAsync, before playback starts.
        fl_gif_and_video.setVisibility(View.VISIBLE);
        reImageLayout.setVisibility(View.GONE);
        imageAd.setVisibility(View.GONE);

        if (currentEntity == null || StringUtils.isEmpty(currentEntity.getPage_url())) {
            return;
        }
        setSkipTextByCorner(currentEntity.getShow_ad_corner());

        if (isAdCached(currentEntity.getPage_url(), 3)) {
            try {
                adLoaded = true;
                handler.removeMessages(MSG_COUNTDOWN);
                if (cachedFile.setLastModified(System.currentTimeMillis())) {
                    Logger2.tag(TAG).info("热启动 - 更新Video广告修改时间成功");
                } else {
                    Logger2.tag(TAG).info("热启动 - 更新Video广告修改时间失败");
                }
                Uri uri = Uri.fromFile(cachedFile);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this, uri);
                videoAd.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(@NonNull SurfaceHolder holder) {
                        mediaPlayer.setDisplay(holder); //设置显示的view
                    }

                    @Override
                    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

                    }
                });

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();  //播放
                        if (currentEntity != null) {
                            setupJumpButtonLayout(fullScreen ? 1 : 0, currentEntity.getShow_jump_third_app());
                        }
                        if (fullScreen) {
                            imageAd.setVisibility(View.GONE);
                            gifAd.setVisibility(View.GONE);
                            videoAd.setVisibility(View.VISIBLE);
                            splashCustomLogoLayout.setVisibility(View.GONE);
                            try {
                                int vWidth = mediaPlayer.getVideoWidth();
                                int vHeight = mediaPlayer.getVideoHeight();
                                DisplayMetrics phoneMetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(phoneMetrics);
                                int phoneWidth = phoneMetrics.widthPixels;
                                int phoneHeight = phoneMetrics.heightPixels;
                                // Scales the video to the screen height and centres it with equal
                                // side margins. A 720 x 1280 video on a 1080 x 2340 screen gives a
                                // width of 2340*720/1280 = 1316 and margins of (1080-1316)/2 =
                                // -118 px, so the sides are cropped. A zero video height throws in
                                // the integer division, and the catch keeps the default layout.
                                int resultWidth = phoneHeight * vWidth / vHeight;
                                int leftPadding = (phoneWidth - resultWidth) / 2;
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.setMargins(leftPadding, 0, leftPadding, 0);
                                videoAd.setLayoutParams(layoutParams);
                            }catch (Exception e) {
                            }
                        } else {
                            imageAd.setVisibility(View.GONE);
                            gifAd.setVisibility(View.GONE);
                            videoAd.setVisibility(View.VISIBLE);
                            splashCustomLogoLayout.setVisibility(View.VISIBLE);
                        }
                        // Playback starts muted and the voice button is hidden; volumeOn stays
                        // false to match.
                        mediaPlayer.setVolume(0f, 0f);//设置音量为0
                        videoAdVoice.setVisibility(View.GONE);
                        skip.setText(skipText);
                        ll_skip.setVisibility(View.VISIBLE);
                        fl_full_skip.setVisibility(View.GONE);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Logger2.tag(TAG).info("热启动 - Video广告播放完毕");
                        finish();
                    }
                });

                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener. The page finishes here instead.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int i, int i1) {
                        Logger2.tag(TAG).info("热启动 - Video广告播放错误 - onError()");
                        finish();
                        return true;
                    }
                });

                mediaPlayer.prepareAsync();
                startCountdownTimer(imageAd, currentEntity);
                setupMoveUpGestureView(imageAd, currentEntity);
                AdTrackUtil.bindStartupPresent(this, videoAd, currentEntity);
                setupAdTouch(videoAd, currentEntity);
            } catch (IOException e) {
                Logger2.tag(TAG).error("热启动 - Video广告播放错误 - IOException");
                finish();
                e.printStackTrace();
            }
        } else {
            Logger2.debug("热启动 - 新Video广告，还没有缓存过！");
            Intent intent = new Intent();
            intent.setAction("com.belralor.booking.service.action.download.video.ad");
            intent.putExtra("com.belralor.booking.service.extra.splash.ad.download.url", currentEntity.getPage_url());
            IntentServiceLauncher.startBackgroundService(this, intent);
            finish();
        }
    }

    /**
     * Removing every callback and message also cancels the timeoutMs runnable and any pending
     * MSG_TIMEOUT or countdown tick. The gif and the player then release their resources and are
     * set to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Clearing resumedOnce here means the next onResume only sets it again rather than finishing.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumedOnce = false;
    }

    /**
     * Passed as full_screen to the type 4 path. A value of 1 removes the container's bottom
     * padding and hides the logo.
     */
    public static int pendingFullScreen;

    /**
     * The outer_ad_id from the stored result's rich_content, copied to adId for tracking.
     */
    public static String pendingOuterAdId;

    /**
     * Picks the image size variant for the current screen from the height/width ratio. Above 1.85
     * (1080 x 2340 is about 2.17), it starts from the tallest entry. Full screen then takes the
     * entry whose height/width is nearest the screen ratio; otherwise a screen under 1870 px tall
     * takes an entry exactly 1800 high. At or below 1.85 (720 x 1280 is about 1.78), it starts
     * from the widest entry and, on screens narrower than 1080, takes one exactly 720 wide. Later
     * matches win, and an empty list returns null.
     */
    public final StartupPageEntity chooseEntityBySize(List<StartupPageEntity> entities, boolean fullScreenFlag) {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        float screenHeight = getWindowManager().getDefaultDisplay().getHeight() ;
        double screenScale = screenHeight / screenWidth;
        int maxWidth = 0, maxHeight = 0;
        StartupPageEntity chosen = null;
        if (screenScale > 1.85) {
            // 长屏：先取高度最大的素材
            for (StartupPageEntity item : entities) {
                if (item.getHeight() > maxHeight) {
                    maxHeight = item.getHeight();
                    chosen = item;
                }
            }
            if (fullScreenFlag) {
                // 全屏：取宽高比最接近屏幕的素材
                double min = Double.MAX_VALUE;
                for (StartupPageEntity item : entities) {
                    double rate = (double) item.getHeight() / (double) item.getWidth();
                   if (Math.abs(rate - screenScale) < min) {
                        min = Math.abs(rate - screenScale);
                        chosen = item;
                    }
                }
            } else if (screenHeight < 1870) {
                for (StartupPageEntity startupPageEntity : entities) {
                    if (startupPageEntity.getHeight() == 1800) {
                        chosen = startupPageEntity;
                    }
                }
            }
        } else {
            for (StartupPageEntity item : entities) {
                if (item.getWidth() > maxWidth) {
                    maxWidth = item.getWidth();
                    chosen = item;
                }
            }
            if (screenWidth < 1080) {
                for (StartupPageEntity startupPageEntity : entities) {
                    if (startupPageEntity.getWidth() == 720) {
                        chosen = startupPageEntity;
                    }
                }
            }
        }
        return chosen;
    }

    /**
     * Builds the event map with ad_type and adId. Only atf_ad_present adds start_type hot and the
     * test-group fields, and a non-empty error message is added as failed_message. The map goes to
     * both AdTrackUtil and ChannelHelper. Any exception is swallowed, so tracking does not end the
     * page.
     */
    public final void trackAdEvent(String eventId, String errorMessage) {
        try {
            Map<String, Object> map = new HashMap<>();
            if ("atf_ad_present".equals(eventId)) {
                Boolean bool = Boolean.TRUE;
                map.put("start_type", "hot");
                map.put("hit_one_second_open_test", bool);
                map.put("one_second_open_test_group", "test");
            }
            map.put("ad_type", "startup.carpool");
            map.put("ad_id", adId);
            if (!StringUtils.isEmpty(errorMessage)) {
                map.put("failed_message", errorMessage);
            }
            AdTrackUtil.onEvent(this, eventId, map);
            ChannelHelper.getInstance().track(eventId, map);
        } catch (Exception ignored) {}
    }

    /**
     * Exit used when the result or the chosen image entry is missing; it only calls finish().
     */
    public final void finishWithoutAd() {
        finish();
    }

    /**
     * Requests ad/cx/startup asynchronously. Parameters are the user agent when known, an empty
     * boot_mark, the cached update mark, the version codes of two installed packages, a fixed ipv6
     * value and the extra JSON. The response is not shown on this page; it is only stored in the
     * static pending fields for the next hot start. Network errors and failures are ignored and
     * leave those fields as they are.
     */
    public final void fetchStartupAd() {
        HashMap<String, String> params = new HashMap<>();
        String userAgent = UserAgentHolder.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            params.put("user_agent", userAgent);
        }
        params.put("boot_mark", "");
        params.put("update_mark", UpdateMarkUtil.getCachedKey());
        params.put("hwverCodeOfAG", PackageUtil.getAppVersionCode(this, "com.huawei.appmarket"));
        params.put("hwverCodeOfHms", PackageUtil.getAppVersionCode(this, "com.huawei.hwid"));
        params.put("ipv6", "fe80:acc2:e1ff:fe9d:f5ec");
        params.put("extra", buildExtraParams());
        ChannelHelper.getInstance().getAsync("ad/cx/startup", params, new NetClient.ResultCallback<GetStartUpPageResult>() {
            @Override
            public void onResponse(GetStartUpPageResult startUpPageResult) {
                if (startUpPageResult == null || startUpPageResult.getStartupPages() == null
                        || 0 == startUpPageResult.getStartupPages().size()) {
                    return;
                }
                List<StartupPageEntity> entities = startUpPageResult.getStartupPages();
                int fullScreen = startUpPageResult.getFull_screen();

                // For non-full-screen results, the third-party path needs the screen to keep more
                // than three quarters of its height after a 140 dp strip. If 140 dp is 420 px, a
                // 2340 px display gives 1920 against 1755 and qualifies, while 1280 px gives 860
                // against 960 and does not. A null display disqualifies, and full screen always
                // qualifies.
                boolean goODev = true;
                if (fullScreen != 1) {
                    float percentage;
                    Display display = getWindowManager().getDefaultDisplay();
                    if (display == null) {
                        goODev = false;
                    } else {
                        int notchHeight = 140;
                        int allScaleRate = display.getHeight() - ScreenUtil.dpToPx(DiDaApplicationLike.context, (float) notchHeight);
                        int fullScreenScaleRate = display.getHeight();
                        percentage = fullScreenScaleRate * 0.75f;
                        goODev = (allScaleRate > percentage);
                    }
                }
                // A third-party result is stored only when the first page has src 5, sdk_type
                // ATF_CX and a non-empty outer_ad_id in its rich_content. Without that id, nothing
                // is stored.
                if (goODev && entities.get(0) != null && entities.get(0).getSrc() == 5
                        && ("ATF_CX".equals(entities.get(0).getSdk_type()))) {
                    String outerAdId = "";
                    if (entities.get(0) != null && !StringUtils.isEmpty(entities.get(0).getRich_content())) {
                        JsonObject richContentObject = new Gson().fromJson(entities.get(0).getRich_content(), JsonObject.class);
                        if (!(richContentObject == null) && !(richContentObject.get("outer_ad_id") == null) && richContentObject.has("outer_ad_id")) {
                            outerAdId = richContentObject.get("outer_ad_id").getAsString();
                        }
                    }
                    if (!TextUtils.isEmpty(outerAdId)) {
                        pendingResult = startUpPageResult;
                        pendingAdType = 4;
                        pendingOuterAdId = outerAdId;
                    }
                } else {
                    StartupPageEntity entity;
                    // When the third-party checks fail, a result is stored as self-served media
                    // only if the first entry has an empty sdk_type and the chosen entry has a
                    // page URL. Any other result is dropped.
                    if (!(entities.get(0) != null && !TextUtils.isEmpty(entities.get(0).getSdk_type()))) {
                        // 广告逻辑
                        switch (startUpPageResult.getMedia_type()) {
                            case 3:
                                // video
                                entity = entities.get(0);
                                if (entity != null && !TextUtils.isEmpty(entity.getPage_url())) {
                                    pendingResult = startUpPageResult;
                                    pendingAdType = 3;
                                }
                                break;
                            case 2:
                                // gif
                                entity = entities.get(0);
                                if (entity != null && !TextUtils.isEmpty(entity.getPage_url())) {
                                    pendingResult = startUpPageResult;
                                    pendingAdType = 2;
                                }
                                break;
                            case 1:
                                // image
                                StartupPageEntity imgAdsEntity = chooseEntityBySize(entities, startUpPageResult.getFull_screen() == 1 ? true : false);
                                if (imgAdsEntity != null && !TextUtils.isEmpty(imgAdsEntity.getPage_url())) {
                                    pendingResult = startUpPageResult;
                                    pendingAdType = 1;
                                }
                            default:
                                break;
                        }

                    }
                }
            }

            @Override
            public void onNetError(Exception e) {
            }

            @Override
            public void onFail(BaseEntity base) {
            }

            @Override
            public void onDefaultFail() {
            }
        });
    }

    /**
     * Prepares the third-party path and finishes if splashAd is missing. It shows the container
     * and pads its bottom by 140 dp unless pendingType is 1. It then clears earlier children and
     * resets the showAd guards so this attempt starts fresh, and defers through two posts on the
     * container before calling showAd.
     */
    public final void showScheduledAd(final StartupPageEntity enty, final int pendingType) {
        if (splashAd == null) {
            finish();
            return;
        }
        fl_gif_and_video.setVisibility(View.GONE);
        reImageLayout.setVisibility(View.VISIBLE);
        flCSJAdContainer.setVisibility(View.VISIBLE);
        setSkipTextByCorner(enty.getShow_ad_corner());

        int px = ScreenUtil.dpToPx(DiDaApplicationLike.context, 140.0F);
        flCSJAdContainer.setPadding(0, 0, 0, pendingType == 1 ? 0 : px);
        flCSJAdContainer.removeAllViews();
        adShown = false;
        layoutPending = false;
        layoutRetryCount = 0;
        logStep("hot show schedule");
        // Posting gives the container a chance to be attached and laid out first. showAd still
        // waits on a layout listener if the container is not ready.
        flCSJAdContainer.post(() -> showWhenAttached(enty, pendingType));
    }

    /**
     * Second hop of the deferral: posts again so showAd runs on a later turn of the main queue.
     */
    private void showWhenAttached(final StartupPageEntity enty, final int pendingType) {
        logStep("hot show attached");
        flCSJAdContainer.post(() -> showAfterLayout(enty, pendingType));
    }

    /**
     * Final hop; calls showAd, which repeats the size and visibility checks.
     */
    private void showAfterLayout(final StartupPageEntity enty, final int pendingType) {
        logStep("hot show after layout post");
        showAd(enty, pendingType);
    }

}
