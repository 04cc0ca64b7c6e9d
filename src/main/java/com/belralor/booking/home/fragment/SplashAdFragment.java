/*
 * Shows the startup splash ad and reports its end by posting a SplashDismissEvent on EventBus:
 * code 2 from finishSplash, and code 1 when a tap opens the ad's link. initViews, run from
 * onViewCreated, starts the flow. A still-valid cached ATF response is shown through the ATF SDK
 * while a second request only refreshes that cache. Otherwise a live request leads either to the
 * ATF route (loadAtfAd, showAtfAdSlotRequest, showAtfAd) or to an own image, GIF or video. Delayed
 * handler messages and a delayed onAdTimeout bound each stage, and progress and failure codes go
 * to static fields of DiDaApplicationLike.
 */
package com.belralor.booking.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollazo.ad.core.ATFOADSDKManager;
import com.sollazo.ad.core.ATFOAdLoader;
import com.sollazo.ad.core.ATFOSDKConfig;
import com.sollazo.ad.listener.ATFInitListener;
import com.sollazo.ad.listener.ATFOAdError;
import com.sollazo.ad.listener.ATFOInitError;
import com.sollazo.ad.listener.AdInteractionListener;
import com.sollazo.ad.model.ATFOAd;
import com.sollazo.ad.model.ATFOAdSlot;
import com.sollazo.ad.model.AdType;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaEditor;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ChannelUtil;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.UpdateMarkUtil;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.home.entity.GetStartUpPageResult;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.GetCityController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.event.SplashAdDownloadEvent;
import com.belralor.booking.notification.event.SplashDismissEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.LaunchTimeTracker;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.ShakeDetector;
import app.util2.ScreenUtil;
import com.belralor.booking.util.UserAgentHolder;
import com.belralor.booking.widget.AdMonitorTouchRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import f7.VideoPlayerView;

import app.ad.AdLinkHelper;
import app.diagnostics.IntentServiceLauncher;
import storage2.UserPrefs;
import app.log2.Logger2;
import org.greenrobot.eventbus.EventBus;
import device.DidaUUDID;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 启动页广告
 */
public class SplashAdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Handler codes for the staged timeouts; each one ends the splash and sets
     * DiDaApplicationLike.adTimeoutType to 1 to 4. _1 is the overall limit armed in startAdFlow
     * from a config value in seconds, _2 the ATF SDK init limit in loadAtfAd, _3 the ATF load
     * limit in showAtfAdSlotRequest, and _4 the ATF show limit in showAtfAd. The last three use
     * config values in milliseconds, and cancelTimeoutMessages removes all four.
     */
    public static final int MSG_AD_TIMEOUT_1 = 100;
    public static final int MSG_AD_TIMEOUT_2 = 101;
    public static final int MSG_AD_TIMEOUT_3 = 102;
    public static final int MSG_AD_TIMEOUT_4 = 103;
    /**
     * Once true, onAdTimeout does nothing and a late response to requestStartupAdFallback is
     * dropped. It is set by onAdTimeout, onDestroy and showAtfAdSlotRequest, so starting an ATF
     * slot request also disarms the onAdTimeout posted in startAdFlow and leaves the ATF stage to
     * the MSG_AD_TIMEOUT messages.
     */
    public boolean adTimedOut;
    /**
     * setupShakeGuide passes ratioNarrow (1.0) to the ShakeDetector for the first ad shown on a
     * calendar day and ratioWide (3.0) for later ones that day; initAdTimer creates the detector
     * with ratioWide.
     */
    public final double ratioNarrow; // 当日首次展示时的摇一摇参数
    public final double ratioWide;   // 当日非首次展示时的摇一摇参数
    /**
     * Fixed at 10000 by the constructor and passed to every ShakeDetector construction and
     * applyConfig call; it is not one of the splash timeouts.
     */
    public final int timeoutMs;
    /**
     * Holds the ShakeDetector despite its name. It is created and registered in initAdTimer,
     * reconfigured by setupShakeGuide and unregistered in onStop.
     */
    public ShakeDetector countdownTimer;
    @BindView(R.id.ll_adContainer)
    LinearLayout ll_adContainer;
    @BindView(R.id.gdt_ads_layout)
    LinearLayout gdtAdsLayout;
    @BindView(R.id.gdt_ads_container)
    FrameLayout gdtAdsContainer;
    @BindView(R.id.tv_text_ad)
    TextView tv_text_ad;
    @BindView(R.id.tv_jumpToThirdApp)
    TextView tv_jumpToThirdApp;
    @BindView(R.id.ll_skip)
    LinearLayout ll_skip;
    @BindView(R.id.fl_full_skip)
    FrameLayout fl_full_skip;
    @BindView(R.id.tv_full_skip)
    TextView fullSkip;
    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.flOtherAdContainer)
    FrameLayout flOtherAdContainer;
    @BindView(R.id.flCSJAdContainer)
    FrameLayout flCSJAdContainer;
    @BindView(R.id.re_image_layout)
    RelativeLayout reImageLayout;
    @BindView(R.id.fl_gif_and_video)
    FrameLayout fl_gif_and_video;
    @BindView(R.id.image_ad)
    ImageView imageAd;
    @BindView(R.id.gif_ad)
    GifImageView gifAd;
    @BindView(R.id.video_ad)
    SurfaceView videoAd;
    @BindView(R.id.video_ad_voice)
    ImageView videoAdVoice;
    @BindView(R.id.gif_img_shake)
    GifImageView gif_img_shake;
    @BindView(R.id.tv_text_shake)
    TextView tv_text_shake;
    @BindView(R.id.ll_move_up)
    LinearLayout ll_move_up;
    @BindView(R.id.gif_img_move_up)
    GifImageView gif_img_move_up;
    @BindView(R.id.view_move_up)
    View view_move_up;
    @BindView(R.id.content)
    AdMonitorTouchRelativeLayout content;
    @BindView(R.id.splash_gdt_logo)
    RelativeLayout splashGdtLogoLayout;
    @BindView(R.id.splash_custom_logo_layout)
    RelativeLayout splashCustomLogoLayout;
    @BindView(R.id.iv_splash_gdt_logo)
    ImageView ivSplashGdtLogo;
    @BindView(R.id.iv_splash_custom_logo)
    ImageView ivSplashCustomLogo;
    @BindView(R.id.splash_full_screen_logo_layout)
    RelativeLayout splashFullScreenLogoLayout;
    @BindView(R.id.iv_icon_top_left)
    ImageView iv_icon_top_left;
    /**
     * Only read in onDestroy, where the mediation manager it returns is destroyed when not null.
     */
    public CSJSplashAd csjSplashAd;
    public TTAdNative.CSJSplashAdListener csjSplashAdListener;
    public CSJSplashAd.SplashAdListener splashAdListener;
    /**
     * Reported as ad_id in ATF tracking events instead of outerAdId whenever
     * ProviderConfig.isReleaseChannel() is true; the slot itself is still resolved from outerAdId.
     */
    private static final String RELEASE_ATF_AD_SPACE_ID = "YOUR_ATF_AD_SPACE_ID";
    public static final String LOG_TAG = "SplashAdFragment:";
    /**
     * MSG_COUNTDOWN drives the once-a-second countdown in handler; MSG_DISMISS is sent 500 ms
     * after the countdown reaches zero and ends the splash.
     */
    public static final int MSG_COUNTDOWN = 0x1111;
    public static final int MSG_DISMISS = 0x3333;
    /**
     * Stores one cached ATF response as version, save time in milliseconds, response JSON and
     * outer ad id, joined by CACHE_SEPARATOR, as in
     * "<version>@##@<millis>@##@<json>@##@<outerAdId>". readCachedAdResult rejects the value
     * unless splitting gives exactly four parts, so a separator inside the JSON or the id
     * invalidates the entry.
     */
    public static final String ATF_AD_RSP_CACHE_KEY = "atf_ad_rsp_cache";               //atf广告返回值存缓存
    public static final String CACHE_SEPARATOR = "@##@";
    /**
     * Registered for ACTION_BROADCAST_AD in initViews, only when mActivity is not null; onDestroy
     * unregisters it.
     */
    public AdBroadCastRec adBroadcastReceiver;
    /**
     * 是否开启语音
     */
    public boolean voiceOn = false;
    /**
     * Created only in showVideoAd for a cached video and released in onDestroy. toggleVoice
     * dereferences it, so the voice toggle needs a video to have been set up.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The broadcast is matched on ACTION_BROADCAST_AD and must carry a SplashAdDownloadEvent under
     * EXTRA_AD_INFO; AdBroadCastRec ignores any other extra.
     */
    public static final String EXTRA_AD_INFO = "EXTRA_AD_INFO";
    public static final String ACTION_BROADCAST_AD = "ACTION_BROADCAST_AD"; //广播频道
    /**
     * Set to the response's media type (1, 2 or 3) on the own-ad route. handleClickAction uses it
     * when only clickSkip is set, which is what the jump button's click passes.
     */
    public int thirdAppStyle;
    /**
     * Set from the response's full_screen flag on the own-ad route only. selectBestAd, the GIF,
     * image and video layouts, the move-up guide margin and the skip button margins all depend on
     * it.
     */
    public boolean fullScreenAd = false;
    public boolean resumedOnce;
    /**
     * Seconds left in the countdown. It is shown on both skip labels, reported as "time" when the
     * user skips, and decremented by handler once per tick.
     */
    public int remainingSeconds;

    /**
     * Static, so it reflects the latest instance. The constructor and onAttach set it true;
     * release, finishSplash, the three click-through dismiss handlers, onDetach and onDestroy set
     * it false.
     */
    public static boolean splashVisible;

    /** The home page is gone: no splash of it counts as visible any more. */
    public static void release() {
        splashVisible = false;
    }
    /**
     * Set when the ATF loader succeeds; showAtfAd finishes the splash if it is still null. The ad
     * is destroyed when it is closed or clicked, and again in onDestroy.
     */
    public ATFOAd atfAd;

    public SplashAdFragment() {
        timeoutMs = 10000;
        ratioNarrow = 1.0;
        ratioWide = 3.0;
        adTimedOut = false;
        // Constructing the fragment already marks the splash as visible, before onAttach sets it
        // again.
        splashVisible = true;
    }

    public static void resetTypeFlag() {
        // Static, so the reset affects every instance; within this class typeFlag is only ever set
        // to -1.
        typeFlag = -1;
    }

    public static int typeFlag = -1;

    // 超时检测
    private void onAdTimeout() {
        // Runs showDelay ms after startAdFlow posted it on the content view and records timeout
        // type 5. The adTimedOut guard makes it act at most once, and it does nothing after an ATF
        // slot request or onDestroy.
        if (!adTimedOut) {
            adTimedOut = true;
            DiDaApplicationLike.adTimeoutType = 5;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.format(System.currentTimeMillis());
            finishSplash();
        }
    }

    @Override
    public void onAttach(Context context) {
        splashVisible = true;
        // Recorded with elapsedRealtime, the same clock as every other DiDaApplicationLike tick
        // field written in this class, so differences between them are durations.
        DiDaApplicationLike.splashAdFragmentOnAttachTickTime = SystemClock.elapsedRealtime();
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_ad_start, container, false);
        // Binding here fills every @BindView field; onViewCreated, which runs after this returns,
        // is the first place they are used.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews starts the ad flow before bindClickListeners attaches the skip and click
        // handlers; both need the views bound in onCreateView.
        initViews();
        bindClickListeners();
    }

    /**
     * 更新跳过文案
     */
    public final void updateSkipText(int showCornerAd) {
        // A value of 1 selects the label that names the ad, and any other value, including 0,
        // selects the short label. The countdown appends it after the seconds, while showGifAd and
        // showVideoAd show it alone.
        if (showCornerAd == 1) {
            skipText = "跳过广告";
        } else {
            skipText = "跳过";
        }
    }
    public String channelName = "belralor_taxi_googleplay";

    /**
     * 读取渠道名
     */
    public final void loadChannelName() {
        // Replaces the default before startAdFlow runs, because startAdFlowCore calls this first.
        channelName = ChannelUtil.getChannelName(mActivity);
    }


    /**
     * Set together with thirdAppStyle on the own-ad route. handleClickAction picks the dismiss
     * handler from it, and AdBroadCastRec only redisplays when a download event's type equals it.
     */
    public int adType = 1; //1 图片 2 gif 3 视频

    /**
     * Read from the jump_interactive_style key of the first entry's rich_content on the own-ad
     * route. The default 0 matches none of the three styles, so setupTouchListener makes the ad
     * itself tappable.
     */
    public int jumpInteractiveStyle = 0; // 1 摇一摇跳转，2 上滑跳转，3 跳转按钮

    /**
     * 切换语音
     */
    public final void toggleVoice() {
        // showVideoAd starts playback muted and hides the voice button; each call flips the icon,
        // the flag and the volume between 0 and full.
        if (voiceOn) {
            videoAdVoice.setImageResource(R.drawable.icon_voice_close);
            voiceOn = false;
            mediaPlayer.setVolume(0, 0);
        } else {
            videoAdVoice.setImageResource(R.drawable.icon_voice_open);
            voiceOn = true;
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    // 存储起来的广告
    public GetStartUpPageResult cachedResult;

    /**
     * These fields are filled by restoreCachedAd only when a cached response, its first entry with
     * rich_content and a non-empty outer ad id are all present. hasCachedAd is then true, and
     * startAdFlow takes the cached ATF route.
     */
    public String cachedOuterAdId;

    public StartupPageEntity cachedStartupPage;

    public boolean hasCachedAd;

    /**
     * Shows the ad loaded by showAtfAdSlotRequest in flCSJAdContainer. MSG_AD_TIMEOUT_4 bounds the
     * show, and every callback that ends or completes it removes that message first. Closing or
     * clicking also clears the container and destroys the ad before finishSplash, while show or
     * render failures record failure type 7 or 6. On success the skip layout is arranged, and the
     * logo strip is shown only when fullScreen is not 1.
     */
    public final void showAtfAd(StartupPageEntity startupPage, int fullScreen, String adId) {
        try {
            if (atfAd == null) {
                DiDaApplicationLike.atfFailType = 5;
                finishSplash();
                return;
            }
            flCSJAdContainer.removeAllViews();
            DiDaApplicationLike.startAtfAdStatus = 7;

            int atfAdShowTimeOut = DynamicConfigManager.getInstance().getConfig().getatf_show_time_out();
            // A zero or negative config value leaves the show stage without its own timeout; a
            // positive value is used directly as milliseconds.
            if (atfAdShowTimeOut > 0) {
                handler.removeMessages(MSG_AD_TIMEOUT_4);
                handler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT_4, atfAdShowTimeOut);
            }
            atfAd.showAd(flCSJAdContainer, new AdInteractionListener() {
                @Override
                public void onAdClosed() {
                    handler.removeMessages(MSG_AD_TIMEOUT_4);
                    if (flCSJAdContainer != null) {
                        flCSJAdContainer.removeAllViews();
                    }
                    if (atfAd != null) {
                        atfAd.destroy();
                    }
                    finishSplash();
                }

                @Override
                public void onAdShowFailed(int i, String s) {
                    handler.removeMessages(MSG_AD_TIMEOUT_4);
                    DiDaApplicationLike.atfFailType = 7;
                    DiDaApplicationLike.appStartAdEndLoadTickTime = SystemClock.elapsedRealtime();
                    finishSplash();
                }

                @Override
                public void onAdRenderFail(int i, @NonNull String s) {
                    handler.removeMessages(MSG_AD_TIMEOUT_4);
                    DiDaApplicationLike.atfFailType = 6;
                    DiDaApplicationLike.appStartAdEndLoadTickTime = SystemClock.elapsedRealtime();
                    finishSplash();
                }

                @Override
                public void onAdShowSuccess() {
                    // Both tick fields get the same instant, so the load's end and the display's
                    // start coincide.
                    DiDaApplicationLike.appStartAdStartShowTickTime = DiDaApplicationLike.appStartAdEndLoadTickTime = SystemClock.elapsedRealtime();
                    handler.removeMessages(MSG_AD_TIMEOUT_4);
                    // Only the first ad type written in a launch is kept, since each writer checks
                    // for 0; 4 marks an ATF ad.
                    if (DiDaApplicationLike.appStartAdType == 0) {
                        DiDaApplicationLike.appStartAdType = 4;
                    }
                    DiDaApplicationLike.startAtfAdStatus = 8;
                    trackAdEventAsync("atf_ad_present", "", adId);
                    // Stores the wall-clock time of the last shown startup ad; the GIF, image and
                    // video paths write the same key.
                    UserPrefs.getInstance().cacheLong("sp_last_show_start_up_ad_time", System.currentTimeMillis());

                    // isThreeAd true makes the jump button depend on show_jump_third_app and on
                    // the links of the startupPage field, which the ATF routes do not set. While
                    // that field is null and the flag is 1, the button's visibility is left
                    // unchanged.
                    layoutSkipButton(fullScreen, startupPage.getShow_jump_third_app(), true);

                    if (fullScreen == 1) {
                        // If the fragment is no longer added, its views are not touched and the
                        // splash is ended instead.
                        if (flCSJAdContainer == null || !isAdded()) {
                            finishSplash();
                            return;
                        }
                        splashFullScreenLogoLayout.setVisibility(View.GONE);
                        flCSJAdContainer.setVisibility(View.VISIBLE);
                    } else {
                        if (flCSJAdContainer == null || !isAdded()) {
                            finishSplash();
                            return;
                        }
                        splashFullScreenLogoLayout.setVisibility(View.VISIBLE);
                        flCSJAdContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdClicked() {
                    handler.removeMessages(MSG_AD_TIMEOUT_4);
                    if (flCSJAdContainer != null) {
                        flCSJAdContainer.removeAllViews();
                    }
                    if (atfAd != null) {
                        atfAd.destroy();
                    }
                    trackAdEventAsync("atf_ad_click", "", adId);
                    finishSplash();
                }

                @Override
                public void onAdClicked(@Nullable Integer i) {

                }

                @Override
                public void onAdExposed() {
                }

                @Override
                public void onReward() {
                }
            });

        } catch (Throwable e) {
            // Any throwable, from the SDK call or the views, cancels the show timeout and ends the
            // splash rather than waiting for MSG_AD_TIMEOUT_4.
            e.printStackTrace();
            handler.removeMessages(MSG_AD_TIMEOUT_4);
            finishSplash();
        }
    }

    public final void startAdFlow() {
        // The content view's delayed onAdTimeout is one of two overall limits. It is not on
        // handler, so neither cancelTimeoutMessages nor onDestroy's handler cleanup removes it;
        // only the adTimedOut flag stops it.
        content.postDelayed(this::onAdTimeout, showDelay);
        // The second limit comes from config in seconds: a value of 3 posts MSG_AD_TIMEOUT_1 after
        // 3000 ms, and zero or less arms nothing.
        int adTimeout = DynamicConfigManager.getInstance().getConfig().getstart_up_ad_timeout();
        if (adTimeout > 0) {
            handler.removeMessages(MSG_AD_TIMEOUT_1);
            handler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT_1, adTimeout * 1000L);
        }

        // 恢复缓存的广告
        restoreCachedAd();
        DiDaApplicationLike.appStartAdPreLoadAdTickTime = SystemClock.elapsedRealtime();
        // With a valid cache the stored ATF ad is loaded at once and the cache is cleared, so it
        // serves one launch only; requestStartupAd then fetches a new response purely to refill
        // the cache. Without one, any stale or unreadable entry is cleared and
        // requestStartupAdFallback fetches the ad to show.
        if (hasCachedAd && cachedStartupPage != null && cachedResult != null) {
            DiDaApplicationLike.useAtfAdResponseCache = true;
            if (DiDaApplicationLike.reqHitStartUpAdType == 0) {
                DiDaApplicationLike.reqHitStartUpAdType = 4;
            }
            loadAtfAd(cachedStartupPage, cachedResult, cachedOuterAdId);
            clearAdCache();
            requestStartupAd();
        } else {
            clearAdCache();
            requestStartupAdFallback();
        }
    }

    public final void dismissLater() {
        // A separate Handler on the calling thread's looper, so neither cancelTimeoutMessages nor
        // onDestroy removes this pending call, and finishSplash runs 500 ms later regardless.
        Handler dismissHandler = new Handler();
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishSplash();
            }
        }, 500);
    }

    public final void dismissNow() {
        // Same effect as finishSplash; the live-request paths call it when a response carries no
        // ad.
        finishSplash();
    }

    /**
     * 广告事件上报
     */
    public final void trackAdEventAsync(String type, String message, String adId) {
        // Builds the event map on ThreadManager's thread and sends the same map to both
        // AdTrackUtil and ChannelHelper. The atf_ad_present event gets three fixed cold-start
        // fields, and failed_message is added only when message is not empty. Any exception is
        // printed and dropped.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<>();
                    if ("atf_ad_present".equals(type)) {
                        map.put("start_type", "cold");
                        map.put("hit_one_second_open_test", Boolean.TRUE);
                        map.put("one_second_open_test_group", "test");
                    }
                    map.put("ad_type", "startup.carpool");
                    map.put("ad_id", adId);
                    if (!StringUtils.isEmpty(message)) {
                        map.put("failed_message", message);
                    }
                    AdTrackUtil.onEvent(mActivity, type, map);

                    ChannelHelper.getInstance().track(type, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set to true by updateSkipLayoutSize when rich_content has logo_switch 1, and never set back
     * to false in this class. layoutSkipButton uses it to show the top-left icon, only in
     * full-screen layouts.
     */
    public boolean logoSwitchOn = false;  // 默认是关闭的

    /**
     * 设置广告点击事件
     */
    public final void setupTouchListener(View view, StartupPageEntity startupPageEntity) {
        // Derives clickAction from jumpInteractiveStyle and the links. Style 3 with neither a deep
        // link nor a link gives 3, style 3 with either gives 2, styles 1 and 2 give 3, and any
        // other style, such as the default 0, gives 1. For example, style 0 makes the ad view
        // tappable, while style 3 with a link binds only the jump button.
        if (startupPageEntity != null) {
            if (jumpInteractiveStyle == 3) {  // jump_button
                if (startupPageEntity != null) {
                    if ((StringUtils.isEmpty(startupPageEntity.getDpl_url()) && StringUtils.isEmpty(startupPageEntity.getLink_url()))) {
                        clickAction = 3;
                    } else {
                        clickAction = 2;
                    }
                }
            } else {
                clickAction = 1;
            }
            if (jumpInteractiveStyle == 2 || jumpInteractiveStyle == 1) {
                clickAction = 3;
            }

            // This listener returns true for every event, so the view's own OnClickListener from
            // bindClickListeners never sees the touch and the tap is handled here instead.
            if (clickAction == 1) {
                // 优先判断是不是滑动
                view.setOnTouchListener(new View.OnTouchListener() {
                    float downY = 0;
                    float moveY = 0;
                    float downX = 0;
                    float moveX = 0;
                    public boolean moved = false;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Movement is measured in raw pixels. A finger that goes down at y=100 and
                        // moves to 104 still counts as a tap; moving to 106 counts as a drag, and
                        // the release is then ignored.
                        int action = event.getAction(), interval = 5;
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                downY = event.getRawY();
                                downX = event.getRawX();
                                moved = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                moveY = event.getRawY();
                                moveX = event.getRawX();
                                // 移动距离超过阈值视为滑动
                                if (Math.abs(moveY - downY) > interval || Math.abs(moveX - downX) > interval) {
                                    moved = true;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // 未滑动才按点击处理
                                if (!moved) {
                                    // The handler is chosen by the view's id rather than by
                                    // adType, with defaultClick false, so clickAction 3 would
                                    // block it. The click is reported whether or not that handler
                                    // dismissed the splash.
                                    int id = view.getId();
                                    if (id == R.id.image_ad) {
                                        handleImageDismiss(false);
                                    } else if (id == R.id.gif_ad) {
                                        handleGifDismiss(false);
                                    } else if (id == R.id.video_ad) {
                                        handleVideoDismiss(false);
                                    }
                                    if (view != null && startupPageEntity != null) {
                                        AdTrackUtil.reportAdClick(mActivity, view, startupPageEntity);
                                    }
                                }
                                break;
                        }
                        // 返回 true 表示消费该事件，不继续向下传递
                        return true;
                    }
                });
            }

            if (clickAction == 2) {
                AdTrackUtil.bindJumpToThirdApp(mActivity, tv_jumpToThirdApp, startupPageEntity);
            }
        }
    }

    // 1 广告可点击，2 跳转按钮，3 不响应点击
    public int clickAction = 0;

    /**
     * 设置上移事件
     */
    public final void setupMoveUpLayout(View view, StartupPageEntity startupPageEntity) {

        // Only style 2 uses the swipe-up guide; for any other style the guide is hidden and no
        // listener is attached.
        if (jumpInteractiveStyle != 2) {
            ll_move_up.setVisibility(View.GONE);
            return;
        }
        ll_move_up.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE hides the jump button but keeps its space in the layout.
        tv_jumpToThirdApp.setVisibility(View.INVISIBLE);

        // 上滑超过 100px 触发跳转
        final float[] downY = {0};
        // One-element arrays let the anonymous listener store into values captured from this
        // method.
        final float[] moveY = {0};

        try {
            RelativeLayout.LayoutParams moveUpLayoutParams = (RelativeLayout.LayoutParams) gif_img_move_up.getLayoutParams();
            if (fullScreenAd) {
                // The guide sits 94 dp above the bottom on a full-screen ad and 164 dp otherwise;
                // if the params cannot be cast or set, the exception is only printed.
                moveUpLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(mActivity, 94);
            } else {
                moveUpLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(mActivity, 164);
            }
            gif_img_move_up.setLayoutParams(moveUpLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }

        view_move_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取按下时的点
                        downY[0] = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only the down and up points count. Down at y=900 and up at 780 is an
                        // upward move of 120 px and triggers the jump. Up at 850, a 50 px move, or
                        // any downward move does nothing.
                        moveY[0] = event.getRawY();
                        if ((moveY[0] - downY[0]) < 0 && (Math.abs(moveY[0] - downY[0])) > 100) {
                            if (mActivity != null) {
                                // clickAd and defaultClick are both true, so the handler is chosen
                                // by adType and the clickAction 3 guard is bypassed.
                                handleClickAction(true, true, true);

                                // 点击事件上报
                                if (startupPageEntity != null) {
                                    if (jumpInteractiveStyle == 3) {
                                        AdTrackUtil.reportAdClick(mActivity, tv_jumpToThirdApp, startupPageEntity);
                                    } else {
                                        AdTrackUtil.reportAdClick(mActivity, view, startupPageEntity);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    /**
     * 保存广告响应到缓存（含保存时间戳）
     */
    public final void saveAdResponse(GetStartUpPageResult result, String outerAdId) {
        // Nothing is saved without a result and an outer ad id, or when serialisation gives an
        // empty string; any throwable is printed and the previous cache stays.
        if (result == null || TextUtils.isEmpty(outerAdId)) {
            return;
        }
        try {
            String json = GsonUtil.toJson(result);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            String versionName = AppConfig.getVersionName();
            // The current version name and save time lead the value, so readCachedAdResult can
            // reject entries from another app version or older than the configured hours.
            String cacheValue = versionName
                    + CACHE_SEPARATOR
                    + System.currentTimeMillis()
                    + CACHE_SEPARATOR
                    + json
                    + CACHE_SEPARATOR
                    + outerAdId;
            DiDaApplicationLike.saveATFDataToSp(ATF_AD_RSP_CACHE_KEY, cacheValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public StartupPageEntity startupPage;

    /**
     * 使用缓存广告时再次请求启动广告，仅用于刷新ATF广告缓存
     */
    public final void requestStartupAd() {
        // Sends the same request as requestStartupAdFallback but never shows anything. The
        // response is only tracked and, when its first entry would take the ATF route, saved for a
        // later launch. ckd_startpage_request_result codes are shared with the other request: 1
        // response received, 2 non-empty list with the first ad id, 4 empty list, 3 null response,
        // 5 server failure.
        HashMap<String, String> param = new HashMap<>();
        String userAgent = UserAgentHolder.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            param.put("user_agent", userAgent);
        }

        param.put("boot_mark", "");
        param.put("update_mark", UpdateMarkUtil.getCachedKey());
        param.put("hwverCodeOfAG", PackageUtil.getAppVersionCode(mActivity, "com.huawei.appmarket"));
        param.put("hwverCodeOfHms", PackageUtil.getAppVersionCode(mActivity, "com.huawei.hwid"));
        param.put("ipv6", "fe80:acc2:e1ff:fe9d:f5ec");
        param.put("extra", buildExtraJson());
        AdLinkHelper.addCommonParams(param, mActivity);

        AdTrackUtil.onEvent(mActivity, "ckd_startpage_request");
        ChannelHelper.getInstance().getAsync("ad/cx/startup", param, new NetClient.ResultCallback<GetStartUpPageResult>() {
            @Override
            public void onResponse(GetStartUpPageResult result) {
                try {
                    if (result != null) {
                        Map<String, Object> dict = new HashMap<>();
                        dict.put("result", 1);
                        AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict);
                        List<StartupPageEntity> startupPageList = result.getStartupPages();
                        if (!ListUtils.isEmpty(startupPageList)) {
                            Map<String, Object> dict2 = new HashMap<>();
                            dict2.put("result", 2);
                            if (startupPageList.get(0) != null) {
                                dict2.put("ad_id", startupPageList.get(0).getId());
                            }
                            AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict2);

                            // Full screen when the server says so, or when 140 dp is less than a
                            // quarter of the display height. On a 1600 px display at density 3,
                            // 1600-420=1180 is not above 1200, so only the server flag counts; on
                            // 2400 px, 1980 is above 1800.
                            boolean isFullScreen = result.getFull_screen() == 1 ||
                                    (screenDisplay != null
                                            && (screenDisplay.getHeight() - ScreenUtil.dpToPx(mActivity, 140f)) > (screenDisplay.getHeight() * 0.75f));
                            // Only a full-screen first entry with src 5 and sdk type ATF_CX is
                            // cached, and it also needs an outer_ad_id string in its rich_content.
                            if (isFullScreen && startupPageList.get(0) != null && startupPageList.get(0).getSrc() == 5 && "ATF_CX".equals(startupPageList.get(0).getSdk_type())) {
                                String ext = "";
                                if (startupPageList.get(0) != null && !StringUtils.isEmpty(startupPageList.get(0).getRich_content())) {
                                    Gson gson = new Gson();
                                    JsonObject richContentJson = gson.fromJson(startupPageList.get(0).getRich_content(), JsonObject.class);
                                    // Invalid JSON or a non-primitive outer_ad_id throws; the
                                    // surrounding catch swallows it, so such a response is simply
                                    // not cached.
                                    if (richContentJson != null && richContentJson.get("outer_ad_id") != null && richContentJson.has("outer_ad_id")) {
                                        ext = richContentJson.get("outer_ad_id").getAsString();
                                    }
                                }
                                if (!TextUtils.isEmpty(ext) && !StringUtils.isEmpty(startupPageList.get(0).getRich_content())) {
                                    // 缓存广告结果（只对ATF广告做缓存）
                                    saveAdResponse(result, ext);
                                }
                            }
                        } else {
                            Map<String, Object> dict3 = new HashMap<>();
                            dict3.put("result", 4);
                            AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict3);
                        }
                    } else {
                        Map<String, Object> dict = new HashMap<>();
                        dict.put("result", 3);
                        AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                Map<String, Object> dict = new HashMap<>();
                dict.put("result", 5);
                AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict);
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();

            }

            @Override
            public void onNetError(Exception e) {
            }
        });
    }

    /**
     * 请求启动广告并展示
     * ATF_CX广告走ATF链路，否则走自有链路构建startupPage
     */
    public final void requestStartupAdFallback() {
        // Marks the start of the ad fetch for launch timing; recordAdFetchEnd follows only when a
        // response is accepted.
        LaunchTimeTracker.recordAdFetchStart();
        HashMap<String, String> param = new HashMap<>();
        String userAgent = UserAgentHolder.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            param.put("user_agent", userAgent);
        }

        param.put("boot_mark", "");
        param.put("update_mark", UpdateMarkUtil.getCachedKey());
        param.put("hwverCodeOfAG", PackageUtil.getAppVersionCode(mActivity, "com.huawei.appmarket"));
        param.put("hwverCodeOfHms", PackageUtil.getAppVersionCode(mActivity, "com.huawei.hwid"));
        param.put("ipv6", "fe80:acc2:e1ff:fe9d:f5ec");
        param.put("extra", buildExtraJson());
        AdLinkHelper.addCommonParams(param, mActivity);

        AdTrackUtil.onEvent(mActivity, "ckd_startpage_request");
        // ATF progress for this launch runs 1 request sent, 2 response accepted, 3 SDK init
        // started, 4 SDK ready, 5 slot requested, 6 ad loaded, 7 show started, 8 shown. Steps 3
        // and 4 are skipped when the SDK is already initialised, and MSG_AD_TIMEOUT_1 reports the
        // value reached.
        DiDaApplicationLike.startAtfAdStatus = 1;
        DiDaApplicationLike.hasReqStartUpAd = true;
        DiDaApplicationLike.appStartAdRequestStartTickTime = SystemClock.elapsedRealtime();
        ChannelHelper.getInstance().getAsync("ad/cx/startup", param, new NetClient.ResultCallback<GetStartUpPageResult>() {
            @Override
            public void onResponse(GetStartUpPageResult result) {
                // A response that arrives after mActivity is gone or after adTimedOut is set is
                // only tracked, with type 1 or 2, and otherwise ignored.
                Activity activity = mActivity;
                if (activity == null) {
                    Map<String, Object> dict = new HashMap<>();
                    dict.put("type", 1);
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_startpage_request_over1s", dict);
                    return;
                }
                if (adTimedOut) {
                    Map<String, Object> dict = new HashMap<>();
                    dict.put("type", 2);
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_startpage_request_over1s", dict);
                    return;
                }
                DiDaApplicationLike.appStartAdRequestEndTickTime = SystemClock.elapsedRealtime();
                DiDaApplicationLike.startAtfAdStatus = 2;
                if (result != null) {
                    Map<String, Object> dict = new HashMap<>();
                    dict.put("result", 1);
                    AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict);
                    LaunchTimeTracker.recordAdFetchEnd();
                    List<StartupPageEntity> startupPageList = result.getStartupPages();
                    if (!ListUtils.isEmpty(startupPageList)) {
                        Map<String, Object> dict2 = new HashMap<>();
                        dict2.put("result", 2);
                        if (startupPageList.get(0) != null) {
                            dict2.put("ad_id", startupPageList.get(0).getId());
                        }
                        AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict2);

                        boolean isFullScreen = result.getFull_screen() == 1 ||
                                (screenDisplay != null
                                        && (screenDisplay.getHeight() - ScreenUtil.dpToPx(mActivity, 140f)) > (screenDisplay.getHeight() * 0.75f));
                        if (isFullScreen && startupPageList.get(0) != null && startupPageList.get(0).getSrc() == 5 && "ATF_CX".equals(startupPageList.get(0).getSdk_type())) {
                            ll_adContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

                            String outerAdSpaceId = ProviderConfig.getProviderAppId();
                            String versionTag = ProviderConfig.getVersionTag();
                            ATFOSDKConfig sdkConfig = new ATFOSDKConfig.Builder()
                                    .appId(outerAdSpaceId)
                                    .mediaId(versionTag)
                                    .secret("YOUR_ATF_SECRET")
                                    .extra("cur_id", DiDaApplicationLike.getOAID())
                                    .environment(ATFOSDKConfig.Environment.PRODUCTION)
                                    .debug(false)
                                    .build();

                            String ext = "";
                            if (startupPageList.get(0) != null && !StringUtils.isEmpty(startupPageList.get(0).getRich_content())) {
                                Gson gson = new Gson();
                                JsonObject richContentJson = gson.fromJson(startupPageList.get(0).getRich_content(), JsonObject.class);
                                if (richContentJson != null && richContentJson.get("outer_ad_id") != null && richContentJson.has("outer_ad_id")) {
                                    ext = richContentJson.get("outer_ad_id").getAsString();
                                }
                            }
                            // After loading, the same response is saved, so a later launch can
                            // start from it through the cached route.
                            if (!TextUtils.isEmpty(ext) && !StringUtils.isEmpty(startupPageList.get(0).getRich_content())) {
                                if (DiDaApplicationLike.reqHitStartUpAdType == 0) {
                                    DiDaApplicationLike.reqHitStartUpAdType = 4;
                                }
                                loadAtfAd(startupPageList.get(0), result, ext);
                                // 缓存广告结果（只对ATF广告做缓存）
                                saveAdResponse(result, ext);
                            } else {
                                // Failure type 8 means the response held no usable ad: an ATF_CX
                                // entry without an outer_ad_id, a non-ATF entry, an empty list or
                                // a null result. It is also recorded on the own-ad route below
                                // before that ad is shown.
                                DiDaApplicationLike.atfFailType = 8;
                                finishSplash();
                            }
                        } else {
                            DiDaApplicationLike.atfFailType = 8;
                            // A first entry naming any other SDK type is not handled here and ends
                            // the splash; only entries without an SDK type fall through to the
                            // own-ad route.
                            if (startupPageList.get(0) != null && !TextUtils.isEmpty(startupPageList.get(0).getSdk_type())) {
                                finishSplash();
                            } else {
                                // 走自有链路
                                fullScreenAd = result.getFull_screen() == 1;
                                showTimeMs = result.getShow_time();
                                try {
                                    if (startupPageList.get(0) != null && !StringUtils.isEmpty(startupPageList.get(0).getRich_content())) {
                                        Gson gson = new Gson();
                                        JsonObject richContentJson = gson.fromJson(startupPageList.get(0).getRich_content(), JsonObject.class);
                                        if (richContentJson != null && richContentJson.get("jump_interactive_style") != null) {
                                            // A missing key leaves the style at its earlier value,
                                            // and a parse error is printed with the style
                                            // unchanged.
                                            jumpInteractiveStyle = richContentJson.get("jump_interactive_style").getAsInt();
                                            new StringBuilder().append("解析结果：").append(jumpInteractiveStyle);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Media type 1 picks the best-sized image from the whole list,
                                // while GIF and video use the first entry; an unknown type ends
                                // the splash after 500 ms through dismissLater. Each branch
                                // records its type as the request hit type only if none was
                                // recorded yet.
                                switch (result.getMedia_type()) {
                                    case 1: {
                                        if (DiDaApplicationLike.reqHitStartUpAdType == 0) {
                                            DiDaApplicationLike.reqHitStartUpAdType = 1;
                                        }
                                        thirdAppStyle = 1;
                                        startupPage = selectBestAd(startupPageList);
                                        adType = 1;
                                        AdLinkHelper.appendParamsToStartupUrls(mActivity, startupPage);
                                        showImageAd();
                                        break;
                                    }
                                    case 2: {
                                        if (DiDaApplicationLike.reqHitStartUpAdType == 0) {
                                            DiDaApplicationLike.reqHitStartUpAdType = 2;
                                        }
                                        thirdAppStyle = 2;
                                        startupPage = startupPageList.get(0);
                                        adType = 2;
                                        AdLinkHelper.appendParamsToStartupUrls(mActivity, startupPage);
                                        showGifAd();
                                        break;
                                    }
                                    case 3: {
                                        if (DiDaApplicationLike.reqHitStartUpAdType == 0) {
                                            DiDaApplicationLike.reqHitStartUpAdType = 3;
                                        }
                                        thirdAppStyle = 3;
                                        startupPage = startupPageList.get(0);
                                        adType = 3;
                                        AdLinkHelper.appendParamsToStartupUrls(mActivity, startupPage);
                                        showVideoAd();
                                        break;
                                    }
                                    default: {
                                        dismissLater();
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        DiDaApplicationLike.atfFailType = 8;
                        Map<String, Object> dict3 = new HashMap<>();
                        dict3.put("result", 4);
                        AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict3);
                        dismissNow();
                    }
                } else {
                    DiDaApplicationLike.atfFailType = 8;
                    Map<String, Object> dict = new HashMap<>();
                    dict.put("result", 3);
                    AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict);
                    dismissNow();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Failure types set in this class are 1 SDK init failed, 2 SDK init threw, 3 load
                // failed, 4 slot request threw, 5 no ad at show time, 6 render failed, 7 show
                // failed, 8 no usable ad, 9 request failed. These three request failures do not
                // end the splash themselves; the onAdTimeout posted in startAdFlow, or
                // MSG_AD_TIMEOUT_1, does.
                DiDaApplicationLike.atfFailType = 9;
                Map<String, Object> dict = new HashMap<>();
                dict.put("result", 5);
                AdTrackUtil.onEvent(mActivity, "ckd_startpage_request_result", dict);
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                DiDaApplicationLike.atfFailType = 9;
            }

            @Override
            public void onNetError(Exception e) {
                DiDaApplicationLike.atfFailType = 9;
            }
        });
    }

    /**
     * Set in initViews when mActivity is available. The full-screen tests check it for null, but
     * showAtfAdSlotRequest uses it directly, so there a null display lands in that method's catch
     * with failure type 4.
     */
    public Display screenDisplay;

    /**
     * 设置Skip按钮尺寸 (文案tv_text_ad和tv_jumpToThirdApp位置相对固定)
     */
    public final void updateSkipLayoutSize(int fullScreen, int show_jump_third_app) {

        // Reads logo_switch from the current ad's rich_content before laying out the skip
        // controls. The own GIF, image and video paths call this, so isThreeAd is false.
        if (startupPage != null && !StringUtils.isEmpty(startupPage.getRich_content())) {
            Gson gson = new Gson();
            JsonObject richContentJson = gson.fromJson(startupPage.getRich_content(), JsonObject.class);

            if (richContentJson.get("logo_switch") != null) {
                if (richContentJson.get("logo_switch").getAsInt() == 1) {
                    logoSwitchOn = true;
                }
            }
        }

        layoutSkipButton(fullScreen, show_jump_third_app, false);

    }

    public final void layoutSkipButton(int fullScreen, int show_jump_third_app, boolean isThreeAd) {
        // The ad label is always hidden here, though its margins are still updated below.
        tv_text_ad.setVisibility(View.GONE);

        ViewGroup.MarginLayoutParams skipLayoutParams = (ViewGroup.MarginLayoutParams) tv_text_ad.getLayoutParams();
        ViewGroup.MarginLayoutParams jumpLayoutParams = (ViewGroup.MarginLayoutParams) tv_jumpToThirdApp.getLayoutParams();

        // Third-party ads decide the jump button from show_jump_third_app, own ads from
        // jumpInteractiveStyle 3. Either way the button is shown only when the ad has a deep link
        // or a link, and left unchanged when startupPage is null.
        if (isThreeAd) {
            if (show_jump_third_app == 1) {
                if (startupPage != null) {
                    if ((StringUtils.isEmpty(startupPage.getDpl_url()) && StringUtils.isEmpty(startupPage.getLink_url()))) {
                        tv_jumpToThirdApp.setVisibility(View.INVISIBLE);
                    } else {
                        tv_jumpToThirdApp.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                // 不能跳转 ，不显示
                tv_jumpToThirdApp.setVisibility(View.INVISIBLE);
            }
        } else {
            if (jumpInteractiveStyle == 3) {
                if (startupPage != null) {
                    if ((StringUtils.isEmpty(startupPage.getDpl_url()) && StringUtils.isEmpty(startupPage.getLink_url()))) {
                        tv_jumpToThirdApp.setVisibility(View.INVISIBLE);
                    } else {
                        tv_jumpToThirdApp.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                tv_jumpToThirdApp.setVisibility(View.INVISIBLE);
            }
        }

        // Full screen puts the label 16 dp and the jump button 40 dp above the bottom; otherwise
        // they sit at 156 and 180 dp, which is the 140 dp bottom strip plus the full-screen
        // values. The button stays 24 dp above the label in both cases.
        if (fullScreen == 1) {
            if (logoSwitchOn) {
                iv_icon_top_left.setVisibility(View.VISIBLE);
            } else {
                iv_icon_top_left.setVisibility(View.GONE);
            }
            skipLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(mActivity, 16);
            jumpLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(mActivity, 40);
        } else {
            iv_icon_top_left.setVisibility(View.GONE);
            skipLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(mActivity, 156);
            jumpLayoutParams.bottomMargin = ScreenUtil.dpToPxInt(mActivity, 180);
        }

        tv_text_ad.setLayoutParams(skipLayoutParams);
        tv_jumpToThirdApp.setLayoutParams(jumpLayoutParams);
    }

    public final void bindClickListeners() {
        // Both skip controls stop the countdown before finishing, so no later tick updates the
        // labels, then report how many seconds were left.
        ll_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                handler.removeMessages(MSG_COUNTDOWN);
                finishSplash();
                HashMap<String, Object> dict = new HashMap<>();
                dict.put("time", remainingSeconds);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_base_app_click_skip", dict);
            }
        });

        fl_full_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                handler.removeMessages(MSG_COUNTDOWN);
                finishSplash();
                HashMap<String, Object> dict = new HashMap<>();
                dict.put("time", remainingSeconds);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_base_app_click_skip", dict);
            }
        });

        // The ad views and logo strips route to onClick. For the image, GIF and video views
        // onClick does nothing, because their taps are handled by the touch listener from
        // setupTouchListener.
        tv_jumpToThirdApp.setOnClickListener(this);
        videoAdVoice.setOnClickListener(this);
        imageAd.setOnClickListener(this);
        gifAd.setOnClickListener(this);
        videoAd.setOnClickListener(this);


        splashCustomLogoLayout.setOnClickListener(this);
        splashFullScreenLogoLayout.setOnClickListener(this);

    }

    /**
     * The countdown and MSG_DISMISS are left queued, so a running countdown can still call
     * finishSplash and post another SplashDismissEvent later.
     */
    public final void cancelTimeoutMessages() {
        if (handler != null) {
            handler.removeMessages(MSG_AD_TIMEOUT_1);
            handler.removeMessages(MSG_AD_TIMEOUT_2);
            handler.removeMessages(MSG_AD_TIMEOUT_3);
            handler.removeMessages(MSG_AD_TIMEOUT_4);
        }
    }

    /**
     * True when the stored time is less than 24 hours in the past, for example saved 10 hours ago.
     * With the default 0 the difference is the whole current epoch time, so the result is false; a
     * stored time in the future yields true.
     */
    public final boolean isFirstStartWithinDay() {
        long spIsNotFirstStartOpenTime = UserPrefs.getInstance().getLong2("sp_is_not_first_start_open_time", 0L);
        long now = System.currentTimeMillis();
        long diff = now - spIsNotFirstStartOpenTime;
        if (diff < (24 * 60 * 60 * 1000L)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从缓存读取广告响应
     */
    public final GetStartUpPageResult readCachedAdResult() {
        // Returns null whenever the cache must not be used: config disables it, nothing is stored,
        // the format or app version does not match, the entry is too old, or parsing fails. Any
        // throwable, including a bad number or bad JSON, is caught.
        try {
            // 缓存有效时长（小时），0代表不加载缓存
            int timeoutHours = DynamicConfigManager.getInstance().getConfig().getatf_ad_cache_timeout_time();
            // A config of 0 hours turns the cache off. A negative value also rejects every entry,
            // since any age is at least a negative limit.
            if (timeoutHours == 0) {
                return null;
            }
            String cacheValue = DiDaApplicationLike.getATFDataFromSp(ATF_AD_RSP_CACHE_KEY);
            if (TextUtils.isEmpty(cacheValue)) {
                return null;
            }
            // String.split drops trailing empty strings, so a value ending in an empty outer ad id
            // yields three parts and is rejected here.
            String[] parts = cacheValue.split(CACHE_SEPARATOR);
            if (parts == null || parts.length != 4) {
                return null;
            }
            String cachedVersion = parts[0];
            String cachedTime = parts[1];
            String cachedJson = parts[2];
            String cachedOuterAdId = parts[3];
            if (TextUtils.isEmpty(cachedVersion) || TextUtils.isEmpty(cachedTime) || TextUtils.isEmpty(cachedJson)) {
                return null;
            }
            // 字段1为版本号，字段2为存入时间戳，字段3为广告结果，字段4为outer_ad_id
            String currentVersion = AppConfig.getVersionName();
            if (!cachedVersion.equals(currentVersion)) {
                return null;
            }
            long cacheTime = Long.parseLong(cachedTime);
            long currentTime = System.currentTimeMillis();
            // With a limit of 2 hours, an entry saved 90 minutes ago (5,400,000 ms) passes. One
            // exactly 2 hours old (7,200,000 ms) is rejected because the test uses >=.
            if (currentTime - cacheTime >= timeoutHours * 60 * 60 * 1000L) {
                return null;
            }
            GetStartUpPageResult result = GsonUtil.fromJson(cachedJson, GetStartUpPageResult.class);
            // The outer ad id is stored beside the JSON rather than inside it, so it is put back
            // on the result here.
            result.setOuterAdId(cachedOuterAdId);
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void clearAdCache() {
        // An empty value is what readCachedAdResult treats as no cache.
        DiDaApplicationLike.saveATFDataToSp(ATF_AD_RSP_CACHE_KEY, "");
    }

    public final void restoreCachedAd() {
        // The locals shadow the fields, so the fields change only when every part is present. An
        // empty page list throws on get(0) and is caught, leaving hasCachedAd false.
        try {
            GetStartUpPageResult cachedResult = readCachedAdResult();
            String outerAdId = null;
            StartupPageEntity startupPage = null;
            if (cachedResult != null && !TextUtils.isEmpty(cachedResult.getOuterAdId())) {
                outerAdId = cachedResult.getOuterAdId();
                List<StartupPageEntity> startupPageList = cachedResult.getStartupPages();
                if (startupPageList != null
                        && startupPageList.get(0) != null
                        && !StringUtils.isEmpty(startupPageList.get(0).getRich_content())) {
                    startupPage = startupPageList.get(0);
                }
            }
            if (cachedResult != null
                    && startupPage != null
                    && !TextUtils.isEmpty(outerAdId)) {
                this.cachedResult = cachedResult;
                this.cachedOuterAdId = outerAdId;
                this.cachedStartupPage = startupPage;
                hasCachedAd = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 多尺寸广告：从候选列表中选择最适合屏幕的广告
     */
    public final StartupPageEntity selectBestAd(List<StartupPageEntity> startupPageList) {
        // Chooses among the image sizes for the screen. On screens taller than 1.85 times their
        // width the tallest ad wins; for a full-screen ad the one with the closest height-to-width
        // ratio then replaces it, and otherwise, below 1870 px height, the last entry exactly 1800
        // px high does. On other screens the widest wins, or the last 720 px wide entry when the
        // screen is under 1080 px wide. For 1080x2340 with 1080x1920 and 1080x2280 entries, both
        // rules pick 1080x2280. An empty list gives null.
        if (mActivity == null) return null;

        // 获取屏幕尺寸
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        float screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        double screenRatio = screenHeight / screenWidth;

        StartupPageEntity bestAd = null;

        if (screenRatio > 1.85) {
            // 长屏设备：优先选择高度最大的广告
            int maxHeight = 0;
            for (StartupPageEntity ads : startupPageList) {
                // Strict > keeps the first of equally tall entries, while the exact-size overrides
                // below keep the last match.
                if (ads.getHeight() > maxHeight) {
                    maxHeight = ads.getHeight();
                    bestAd = ads;
                }
            }
            if (fullScreenAd) {
                // 选择宽高比与屏幕最接近的广告
                double minGap = Double.MAX_VALUE;  // 初始设为最大值
                for (StartupPageEntity ads : startupPageList) {
                    double adRatio = Double.valueOf(ads.getHeight()) / Double.valueOf(ads.getWidth());
                    double abs = Math.abs(adRatio - screenRatio);
                    if (abs < minGap) {
                        bestAd = ads;
                        minGap = abs;
                    }
                }
            } else if (screenHeight < 1870) {
                for (StartupPageEntity ads : startupPageList) {
                    if (ads.getHeight() == 1800) {
                        bestAd = ads;
                    }
                }
            }
        } else {
            // 优先选择宽度最大的广告
            int maxWidth = 0;
            for (StartupPageEntity ads : startupPageList) {
                if (ads.getWidth() > maxWidth) {
                    maxWidth = ads.getWidth();
                    bestAd = ads;
                }
            }
            if (screenWidth < 1080) {
                for (StartupPageEntity ads : startupPageList) {
                    if (ads.getWidth() == 720) {
                        bestAd = ads;
                    }
                }
            }
        }
        return bestAd;
    }

    /**
     * The common end of every non-click path. It cancels the four timeout messages and posts code
     * 2 on EventBus, and it can run more than once, posting an event each time.
     */
    public final void finishSplash() {
        splashVisible = false;
        cancelTimeoutMessages();
        EventBus.getDefault().post(new SplashDismissEvent(2));
    }

    /**
     * Bound to the main looper, so timeouts and countdown ticks run on the UI thread whatever
     * thread posted them.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AD_TIMEOUT_1:
                    // Timeout types 1 to 4 match the four MSG_AD_TIMEOUT codes, and type 5 comes
                    // from onAdTimeout. Only the overall timeout also reports the ATF status
                    // reached.
                    DiDaApplicationLike.adTimeoutType = 1;
                    Map<String, Object> map = new HashMap<>();
                    map.put("page", "SplashAdFragment");
                    map.put("atfAdStatus", DiDaApplicationLike.startAtfAdStatus);
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "start_up_timeout", map);
                    finishSplash();
                    break;
                case MSG_AD_TIMEOUT_2:
                    DiDaApplicationLike.adTimeoutType = 2;
                    finishSplash();
                    break;
                case MSG_AD_TIMEOUT_3:
                    DiDaApplicationLike.adTimeoutType = 3;
                    finishSplash();
                    break;
                case MSG_AD_TIMEOUT_4:
                    DiDaApplicationLike.adTimeoutType = 4;
                    finishSplash();
                    break;
                case MSG_COUNTDOWN:
                    // Starting at 3 with the first tick sent 1 s late, as in showImageAd, the
                    // labels read 3, 2 and 1 at 1, 2 and 3 s. The count then reaches 0, and
                    // MSG_DISMISS ends the splash at 3.5 s. A start of 0 shows 0 once and
                    // dismisses 500 ms later, and a negative count finishes at once.
                    if (remainingSeconds >= 0) {
                        skip.setText(remainingSeconds + "s " + skipText);
                        fullSkip.setText(remainingSeconds + " " + skipText);
                        remainingSeconds--;
                        if (remainingSeconds > 0) {
                            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        } else {
                            handler.sendEmptyMessageDelayed(MSG_DISMISS, 500);
                        }
                    } else {
                        finishSplash();
                    }
                    break;
                case MSG_DISMISS:
                    finishSplash();
                    break;
            }
        }
    };

    public String skipText = "跳过";

    /**
     * Countdown length used while a GIF or video is not yet cached and is being downloaded.
     */
    public int defaultSkipSeconds = 2;

    /**
     * With clickAd the handler follows adType; otherwise, with clickSkip, it follows
     * thirdAppStyle. Shake and swipe pass all three flags true, the jump button passes only
     * clickSkip, and the logo strips pass only clickAd. defaultClick true lets a tap through even
     * when clickAction is 3.
     */
    public final void handleClickAction(boolean clickAd, boolean clickSkip, boolean defaultClick) {
        if (clickAd) {
            if (adType == 1) {
                handleImageDismiss(defaultClick);
            } else if (adType == 2) {
                handleGifDismiss(defaultClick);
            } else if (adType == 3) {
                handleVideoDismiss(defaultClick);
            }
        } else if (clickSkip) {
            if (thirdAppStyle == 1) {
                handleImageDismiss(defaultClick);
            }
            if (thirdAppStyle == 2) {
                handleGifDismiss(defaultClick);
            }
            if (thirdAppStyle == 3) {
                handleVideoDismiss(defaultClick);
            }
        }
    }


    public final void handleGifDismiss(boolean defaultClick) {
        // Macros are replaced before the clickAction check, so they are filled even when the tap
        // is then ignored.
        AdLinkHelper.replaceMacrosInEntity(startupPage, content, gifAd);

        // 优先级控制
        if (clickAction == 3) {
            if (!defaultClick) {
                // 广告本身不响应点击
                return;
            }
        }

        // A GIF tap dismisses only when the ad has a link_url. The countdown and timeouts are
        // stopped, and code 1 is posted instead of going through finishSplash.
        if (startupPage != null && !TextUtils.isEmpty(startupPage.getLink_url())) {
            handler.removeMessages(MSG_COUNTDOWN);
            splashVisible = false;
            cancelTimeoutMessages();
            EventBus.getDefault().post(new SplashDismissEvent(1));
        }
    }

    public final void showGifAd() {
        // The GIF path runs twice when the file is missing. The first run counts down
        // defaultSkipSeconds and starts the download. AdBroadCastRec then calls it again once the
        // matching download is reported, and the file is found.
        fl_gif_and_video.setVisibility(View.VISIBLE);
        imageAd.setVisibility(View.GONE);
        reImageLayout.setVisibility(View.GONE);
        if (startupPage != null && !StringUtils.isEmpty(startupPage.getPage_url())) {

            updateSkipText(startupPage.getShow_ad_corner());
            LaunchTimeTracker.recordAdShown();
            if (checkAdFileCached(startupPage.getPage_url(), 2)) {

                try {
                    DiDaApplicationLike.appStartAdStartLoadTickTime = SystemClock.elapsedRealtime();
                    // Removing the pending countdown here lets a second run, after the download,
                    // replace the two-second countdown with one based on the GIF.
                    handler.removeMessages(MSG_COUNTDOWN);
                    // The file's modification time is refreshed on each use; success or failure is
                    // only logged.
                    if (cachedAdFile.setLastModified(System.currentTimeMillis())) {
                        Logger2.tag(LOG_TAG).debug("更新Gif广告修改时间成功");
                    } else {
                        Logger2.tag(LOG_TAG).debug("更新Gif广告修改时间失败");
                    }
                    gifDrawable = new GifDrawable(cachedAdFile);

                    int repeatCount = gifDrawable.getLoopCount();

                    skip.setText(skipText);

                    ll_skip.setVisibility(View.VISIBLE);
                    fl_full_skip.setVisibility(View.GONE);

                    if (startupPage != null) {
                        updateSkipLayoutSize(fullScreenAd ? 1 : 0, startupPage.getShow_jump_third_app());
                    }

                    // When getLoopCount() returns a positive value the splash ends on the drawable's
                    // animation-completed callback and no countdown is started. Otherwise the
                    // countdown below decides when the splash ends.
                    if (repeatCount > 0) {
                        gifDrawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                Logger2.tag(LOG_TAG).debug("Gif广告播放完毕");
                                finishSplash();
                            }
                        });
                    } else {
                        // With a loop count of 0 or less, the splash lasts the longer of one GIF
                        // pass and showTimeMs, in whole seconds. For example, a 2500 ms GIF with
                        // show_time 3000 gives 3, and the first tick is sent at once.
                        remainingSeconds = (int) (Math.max(gifDrawable.getDuration(), showTimeMs) / 1000);
                        handler.sendEmptyMessage(MSG_COUNTDOWN);
                        skip.setText(remainingSeconds + "s " + skipText);
                    }

                    gifAd.setImageDrawable(gifDrawable);
                    // Outside full screen splashCustomLogoLayout is shown; in full screen it is
                    // made invisible and the GIF fills its frame.
                    if (!fullScreenAd) {
                        imageAd.setVisibility(View.GONE);
                        gifAd.setVisibility(View.VISIBLE);
                        videoAd.setVisibility(View.GONE);

                        splashCustomLogoLayout.setVisibility(View.VISIBLE);
                        ivSplashCustomLogo.setImageResource(R.drawable.flash_advertising_dida_logo_copyright);

                    } else {
                        imageAd.setVisibility(View.GONE);
                        gifAd.setVisibility(View.VISIBLE);
                        videoAd.setVisibility(View.GONE);

                        splashCustomLogoLayout.setVisibility(View.INVISIBLE);
                        FrameLayout.LayoutParams notificationContentLp = null;
                        try {
                            notificationContentLp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            gifAd.setLayoutParams(notificationContentLp);
                        } catch (Exception e) {

                        }
                    }

                    //广告上报
                    AdTrackUtil.reportAdExposure(mActivity, gifAd, startupPage);

                    // setupTouchListener sets clickAction, which setupShakeGuide's callback later
                    // reads to choose the view a shake click is reported against.
                    setupTouchListener(gifAd, startupPage);

                    setupShakeGuide(gifAd, startupPage);

                    setupMoveUpLayout(gifAd, startupPage);

                    if (DiDaApplicationLike.appStartAdType == 0) {
                        DiDaApplicationLike.appStartAdType = 2;
                    }
                    DiDaApplicationLike.appStartAdStartShowTickTime = DiDaApplicationLike.appStartAdEndLoadTickTime = SystemClock.elapsedRealtime();
                    UserPrefs.getInstance().cacheLong("sp_last_show_start_up_ad_time", System.currentTimeMillis());
                } catch (IOException e) {
                    // A file that cannot be decoded hides the GIF view and ends the splash.
                    Logger2.tag(LOG_TAG).debug("Gif广告播放错误 - IOException");
                    gifAd.setVisibility(View.INVISIBLE);
                    finishSplash();
                    e.printStackTrace();
                }
            } else {
                Logger2.tag(LOG_TAG).debug("未缓存 - 开始倒计时 & 下载Gif广告");
                // The skip container stays hidden during this short wait. A download broadcast
                // that arrives in time shows the GIF; otherwise the countdown ends the splash.
                remainingSeconds = defaultSkipSeconds;
                if (remainingSeconds >= 0) {
                    skip.setText(remainingSeconds + "s " + skipText);
                }
                ll_skip.setVisibility(View.GONE);
                handler.sendEmptyMessage(MSG_COUNTDOWN);

                Intent intent = new Intent();
                intent.setAction("com.belralor.booking.service.action.download.gif.ad");
                intent.putExtra("com.belralor.booking.service.extra.splash.ad.download.url", startupPage.getPage_url());
                IntentServiceLauncher.startBackgroundService(mActivity, intent);
            }
        } else {
            finishSplash();
        }
    }

    public GifDrawable gifDrawable;
    public File cachedAdFile;

    /**
     * Looks for the downloaded file named by the MD5 of the URL: .gif under the app's external
     * Pictures directory for type 2, .mp4 under Movies for type 3. It sets cachedAdFile to the
     * found file or to null, and returns false when external storage is not mounted.
     */
    public final boolean checkAdFileCached(String adUrl, int type) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filesDir = null;
            if (2 == type) {
                filesDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else if (3 == type) {
                filesDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            }

            if (filesDir != null) {
                String path = null;
                if (2 == type) {
                    path = filesDir.getAbsolutePath() + File.separator + Md5Utils.md5String(adUrl) + ".gif";
                } else if (3 == type) {
                    path = filesDir.getAbsolutePath() + File.separator + Md5Utils.md5String(adUrl) + ".mp4";
                }

                cachedAdFile = new File(path);
                if (cachedAdFile.exists()) {
                    return true;
                } else {
                    cachedAdFile = null;
                }
            }
        }
        return false;
    }


    public final void handleImageDismiss(boolean defaultClick) {
        // Unlike the GIF and video handlers, an image tap also dismisses when only a deep link is
        // present. clickAction 3 still blocks non-default taps, and the src value is only logged.
        AdLinkHelper.replaceMacrosInEntity(startupPage, content, imageAd);

        // 优先级控制
        if (clickAction == 3) {
            if (!defaultClick) {
                // 广告本身不响应点击
                return;
            }
        }

        // 空链接，不消费点击事件
        if (startupPage != null && (!TextUtils.isEmpty(startupPage.getLink_url()) || !TextUtils.isEmpty(startupPage.getDpl_url()))) {
            handler.removeMessages(MSG_COUNTDOWN);
            int src = startupPage.getSrc();
            Logger2.tag(LOG_TAG).warn("Android返回了非自有和非秒硕的其他广告！src = " + src);

            splashVisible = false;
            cancelTimeoutMessages();
            EventBus.getDefault().post(new SplashDismissEvent(1));
        }
    }

    public String buildExtraJson() {
        // Returns "{}" unless the stored first-start time is under 24 hours old. In that case
        // activateUserType 1 and the formatted time are sent in the extra parameter.
        HashMap<String, String> map = new HashMap<>();
        if (isFirstStartWithinDay()) {
            long spIsNotFirstStartOpenTime = UserPrefs.getInstance().getLong2("sp_is_not_first_start_open_time", 0L);
            map.put("activateUserType", "1");
            map.put("activateTime", DateTimeUtils.formatLongTimestamp(spIsNotFirstStartOpenTime));
        }
        return GsonUtil.toJson(map);
    }

    /**
     * The countdown starts before the image loads. show_time is raised to at least 3000 ms and
     * truncated to seconds, so 5500 gives 5 and 1000 gives 3. Exposure and the touch listener are
     * set right after the load starts, while the skip and logo layout and the shake and swipe
     * guides are set only when Glide delivers the image.
     */
    public final void showImageAd() {
        fl_gif_and_video.setVisibility(View.GONE);
        imageAd.setVisibility(View.VISIBLE);
        reImageLayout.setVisibility(View.VISIBLE);
        if (startupPage != null && !StringUtils.isEmpty(startupPage.getPage_url())) {
            updateSkipText(startupPage.getShow_ad_corner());

            remainingSeconds = (int) (Math.max(3000, showTimeMs) / 1000);
            if (remainingSeconds >= 0) {
                skip.setText(remainingSeconds + "s " + skipText);
                fullSkip.setText(remainingSeconds + " " + skipText);
            }

            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            //Glide加载
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_app_wakeup_picture_start_loading");
            // A fragment that is no longer added skips the load, but the countdown already sent
            // still ends the splash.
            if (!isAdded()) {
                return;
            }
            DiDaApplicationLike.appStartAdStartLoadTickTime = SystemClock.elapsedRealtime();
            GlideImageUtil.loadRgb565(mActivity, startupPage.getPage_url(), imageAd, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    // A failed load only records the end time and swaps the logo strips. Returning
                    // false lets Glide go on to handle the failure on the target, and the
                    // countdown ends the splash.
                    DiDaApplicationLike.appStartAdEndLoadTickTime = SystemClock.elapsedRealtime();
                    splashCustomLogoLayout.setVisibility(View.VISIBLE);
                    splashFullScreenLogoLayout.setVisibility(View.INVISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    LaunchTimeTracker.recordAdShown();
                    imageAd.setVisibility(View.VISIBLE);
                    reImageLayout.setVisibility(View.VISIBLE);
                    fl_gif_and_video.setVisibility(View.GONE);

                    if (startupPage != null) {
                        updateSkipLayoutSize(fullScreenAd ? 1 : 0, startupPage.getShow_jump_third_app());
                    }

                    // Both layouts use the full-screen skip button; they differ only in whether
                    // splashFullScreenLogoLayout is shown.
                    if (fullScreenAd) {
                        ll_skip.setVisibility(View.GONE);
                        fl_full_skip.setVisibility(View.VISIBLE);

                        splashCustomLogoLayout.setVisibility(View.GONE);
                        splashFullScreenLogoLayout.setVisibility(View.GONE);
                    } else {
                        ll_skip.setVisibility(View.GONE);
                        fl_full_skip.setVisibility(View.VISIBLE);

                        splashCustomLogoLayout.setVisibility(View.GONE);
                        splashFullScreenLogoLayout.setVisibility(View.VISIBLE);
                    }

                    setupShakeGuide(imageAd, startupPage);

                    setupMoveUpLayout(imageAd, startupPage);

                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_app_wakeup_picture_start_show");
                    if (DiDaApplicationLike.appStartAdType == 0) {
                        DiDaApplicationLike.appStartAdType = 1;
                    }
                    DiDaApplicationLike.appStartAdStartShowTickTime = DiDaApplicationLike.appStartAdEndLoadTickTime = SystemClock.elapsedRealtime();
                    UserPrefs.getInstance().cacheLong("sp_last_show_start_up_ad_time", System.currentTimeMillis());
                    return false;
                }
            });
            //广告上报
            AdTrackUtil.reportAdExposure(mActivity, imageAd, startupPage);

            //广告点击设置
            setupTouchListener(imageAd, startupPage);

        } else {
            finishSplash();
        }
    }

    public final void handleVideoDismiss(boolean defaultClick) {
        // Same rules as handleGifDismiss: macros are filled first, clickAction 3 blocks
        // non-default taps, and only a link_url dismisses.
        AdLinkHelper.replaceMacrosInEntity(startupPage, content, videoAd);

        // 优先级控制
        if (clickAction == 3) {
            if (!defaultClick) {
                // 广告本身不响应点击
                return;
            }
        }

        // 空链接不消费点击事件
        if (startupPage != null && !TextUtils.isEmpty(startupPage.getLink_url())) {
            handler.removeMessages(MSG_COUNTDOWN);
            splashVisible = false;
            cancelTimeoutMessages();
            EventBus.getDefault().post(new SplashDismissEvent(1));
        }
    }

    /**
     * A cached video plays through MediaPlayer and ends the splash on completion or error, with no
     * countdown of its own. An uncached video starts its download and ends the splash at once, so
     * it is shown only if the file is already there or if AdBroadCastRec calls this again while
     * the fragment is alive.
     */
    public final void showVideoAd() {
        fl_gif_and_video.setVisibility(View.VISIBLE);
        imageAd.setVisibility(View.GONE);
        reImageLayout.setVisibility(View.GONE);
        if (startupPage != null && !StringUtils.isEmpty(startupPage.getPage_url())) {
            updateSkipText(startupPage.getShow_ad_corner());

            if (checkAdFileCached(startupPage.getPage_url(), 3)) {
                try {
                    DiDaApplicationLike.appStartAdStartLoadTickTime = SystemClock.elapsedRealtime();
                    handler.removeMessages(MSG_COUNTDOWN);
                    if (cachedAdFile.setLastModified(System.currentTimeMillis())) {
                        Logger2.tag(LOG_TAG).debug("更新Video广告修改时间成功");
                    } else {
                        Logger2.tag(LOG_TAG).debug("更新Video广告修改时间失败");
                    }
                    Uri videoUri = Uri.fromFile(cachedAdFile);

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(mActivity, videoUri);
                    // The display is attached only once the surface exists, since MediaPlayer
                    // needs a valid holder to render into.
                    videoAd.getHolder().addCallback(new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceCreated(@NonNull SurfaceHolder holder) {
                            mediaPlayer.setDisplay(holder);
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
                            // Playback starts muted and the voice button stays hidden. The skip
                            // label shows no seconds, because the video's end closes the splash
                            // rather than a countdown.
                            mediaPlayer.start();

                            if (startupPage != null) {
                                updateSkipLayoutSize(fullScreenAd ? 1 : 0, startupPage.getShow_jump_third_app());
                            }

                            if (fullScreenAd) {
                                imageAd.setVisibility(View.GONE);
                                gifAd.setVisibility(View.GONE);
                                videoAd.setVisibility(View.VISIBLE);
                                try {
                                    // The video is scaled to the screen height and centred. A
                                    // 720x1280 video on a 1080x2340 screen is 1316 px wide, which
                                    // gives margins of -118 px that crop each side. A video height
                                    // of 0 throws, and the layout is left as it was.
                                    int videoWidth = mediaPlayer.getVideoWidth();
                                    int videoHeight = mediaPlayer.getVideoHeight();
                                    DisplayMetrics dm = new DisplayMetrics();
                                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                    int realWidth = dm.widthPixels;
                                    int realHeight = dm.heightPixels;
                                    // 按屏幕高度等比缩放后，左右留出的边距
                                    int marginHor = (realWidth - realHeight * videoWidth / videoHeight) / 2;
                                    FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.MATCH_PARENT);
                                    videoLp.setMargins(marginHor, 0, marginHor, 0);
                                    videoAd.setLayoutParams(videoLp);

                                } catch (Exception e) {

                                }
                                splashCustomLogoLayout.setVisibility(View.GONE);
                            } else {
                                imageAd.setVisibility(View.GONE);
                                gifAd.setVisibility(View.GONE);
                                videoAd.setVisibility(View.VISIBLE);
                                splashCustomLogoLayout.setVisibility(View.VISIBLE);
                                ivSplashCustomLogo.setImageResource(R.drawable.flash_advertising_dida_logo_copyright);
                            }

                            mediaPlayer.setVolume(0, 0);
                            videoAdVoice.setVisibility(View.GONE);

                            skip.setText(skipText);
                            fl_full_skip.setVisibility(View.GONE);
                            ll_skip.setVisibility(View.VISIBLE);

                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Logger2.tag(LOG_TAG).debug("Video广告播放完毕");
                            finishSplash();
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Logger2.tag(LOG_TAG).debug("Video广告播放错误 - onError()");
                            videoAd.setVisibility(View.INVISIBLE);
                            finishSplash();
                            return true;
                        }
                    });
                    // prepareAsync returns at once and onPrepared above starts playback; an
                    // IOException from setDataSource ends the splash in the catch below.
                    mediaPlayer.prepareAsync();

                    //广告上报
                    AdTrackUtil.reportAdExposure(mActivity, videoAd, startupPage);

                    //广告点击设置
                    setupTouchListener(videoAd, startupPage);

                    setupShakeGuide(videoAd, startupPage);

                    setupMoveUpLayout(videoAd, startupPage);

                    if (DiDaApplicationLike.appStartAdType == 0) {
                        DiDaApplicationLike.appStartAdType = 3;
                    }
                    DiDaApplicationLike.appStartAdStartShowTickTime = DiDaApplicationLike.appStartAdEndLoadTickTime = SystemClock.elapsedRealtime();
                    UserPrefs.getInstance().cacheLong("sp_last_show_start_up_ad_time", System.currentTimeMillis());
                } catch (IOException e) {
                    Logger2.tag(LOG_TAG).error("Video广告播放错误 - IOException");
                    finishSplash();
                    e.printStackTrace();
                }
            } else {
                remainingSeconds = defaultSkipSeconds;
                if (remainingSeconds >= 0) {
                    skip.setText(remainingSeconds + "s " + skipText);
                }
                ll_skip.setVisibility(View.GONE);
                handler.sendEmptyMessage(MSG_COUNTDOWN);

                Intent intent = new Intent();
                intent.setAction("com.belralor.booking.service.action.download.video.ad");
                intent.putExtra("com.belralor.booking.service.extra.splash.ad.download.url", startupPage.getPage_url());
                IntentServiceLauncher.startBackgroundService(mActivity, intent);
                finishSplash();
            }
        } else {
            finishSplash();
        }
    }


    /**
     * Delay in milliseconds before onAdTimeout, the overall limit that does not come from config.
     */
    public int showDelay = 4000;

    public final void loadCity() {
        GetCityController getCityController = new GetCityController();
        getCityController.refreshCityList();
    }

    /**
     * Taken from the response's show_time; showImageAd and showGifAd divide it by 1000.
     */
    public long showTimeMs = 0;

    /**
     * Refreshes the city list, then makes sure a ShakeDetector exists and registers it.
     * setupShakeGuide only attaches its shake callback to a registered detector.
     */
    public final void initAdTimer() {

        loadCity();

        if (countdownTimer == null) {
            countdownTimer = new ShakeDetector(mActivity, timeoutMs, ratioWide);
        }
        countdownTimer.register();
    }

    public final void initViews() {

        // The stored red-dot counter is reset to 0 each time the splash view is set up.
        UserPrefs.getInstance().putIntForUser("sp_user_car_info_red_dot", 0);

        // 注册广播
        if (mActivity != null) {
            // Without an activity, neither the download receiver nor screenDisplay is set.
            // Downloaded GIFs or videos are then not redisplayed, and ATF slot sizing fails into
            // its catch.
            adBroadcastReceiver = new AdBroadCastRec();
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(adBroadcastReceiver, new IntentFilter(ACTION_BROADCAST_AD));
            screenDisplay = mActivity.getWindowManager().getDefaultDisplay();

            ll_adContainer.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
        }

        // The ad flow starts before the shake detector is registered; shake is only wired later,
        // when an own ad is shown.
        startAdFlowCore();

        initAdTimer();

        // Sets the push flag to true once, the first time a logged-in user reaches this point.
        if (!UserPrefs.getInstance().getBooleanRaw("SP_PUSH_NEW", false) && UserManager.isLoggedIn()) {
            //新推送变量赋值true
            UserPrefs.getInstance().putBoolean2("SP_PUSH_NEW", true);
        }
        //自动埋点编辑器入口
        initCydeZa();
    }

    public final void initCydeZa() {
        // Runs only when the stored flag is exactly 1. Editing is started once without a listener,
        // then again with one that forwards every event, view event and removal on ThreadManager's
        // thread.
        int enableTrackerEdit = UserPrefs.getInstance().getIntRaw("sp_auto_trackeredit_enable", 0);
        if (enableTrackerEdit == 1) {
            CydeZaEditor.startEditing(DiDaApplicationLike.context, null);
            CydeZaEditor.startEditing(DiDaApplicationLike.context, new CydeZaEditor.EditListener() {
                @Override
                public void onEvent(String string) {
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            new VideoPlayerView().sendTrack(string, NetworkUtils.buildHeader(null), DiDaApplicationLike.context);
                        }
                    });

                }

                @Override
                public void onViewEvent(View view, String jsonArrayString) {
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            new VideoPlayerView().sendViewTrack(view, jsonArrayString, NetworkUtils.buildHeader(null), DiDaApplicationLike.context);
                        }
                    });

                }

                @Override
                public void onRemove(String string) {
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            new VideoPlayerView().sendEdit(string, NetworkUtils.buildHeader(null), DiDaApplicationLike.context);
                        }
                    });

                }
            });
        }
    }

    public void startAdFlowCore() {
        // Reads the channel name before the ad flow starts, so the flow sees the real channel
        // rather than the default.
        loadChannelName();
        startAdFlow();
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackClick(v);
        // Only the jump button, the voice button and the logo strips act here; the logo strips
        // count as an ad tap only when clickAction is 1.
        switch (v.getId()) {
            case R.id.video_ad_voice:  //语音
                toggleVoice();
                break;
            case R.id.tv_jumpToThirdApp:
                handleClickAction(false, true, false);
                break;
            case R.id.splash_custom_logo_layout:
            case R.id.splash_full_screen_logo_layout:
                if (clickAction == 1) {
                    handleClickAction(true, false, false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Requests an ATF splash slot sized to the area above the bottom strip. On a 2340 px screen at
     * density 3 the 140 dp strip is 420 px, so the slot is 1920 px high; when fullScreen is 1 it
     * uses the full height. MSG_AD_TIMEOUT_3 bounds the load. Success stores the ad and calls
     * showAtfAd; failure records type 3 and ends the splash.
     */
    public final void showAtfAdSlotRequest(StartupPageEntity startupPageEntity, int fullScreen, String outerAdId) {
        try {

            DiDaApplicationLike.appStartATFAdStartLoadTickTime = SystemClock.elapsedRealtime();
            // Setting adTimedOut here disarms onAdTimeout and makes any late live response be
            // ignored, leaving the ATF stages to their own timeouts.
            adTimedOut = true;
            fl_gif_and_video.setVisibility(View.GONE);
            reImageLayout.setVisibility(View.VISIBLE);
            flCSJAdContainer.setVisibility(View.VISIBLE);

            updateSkipText(startupPageEntity.getShow_ad_corner());

            int defHeight = 140;
            flCSJAdContainer.setPadding(0, 0, 0, fullScreen == 1 ? 0 : ScreenUtil.dpToPx(mActivity, defHeight));

            Map<String, Object> extras = new HashMap<>();
            extras.put("scene", "splash");
            // 屏幕尺寸获取
            int screenWidth = screenDisplay.getWidth();
            int screenHeight = screenDisplay.getHeight() - (fullScreen == 1 ? 0 : ScreenUtil.dpToPx(mActivity, defHeight));

            ATFOAdSlot atfoAdSlot = new ATFOAdSlot.Builder()
                    .adType(AdType.SPLASH)
                    .slotId(ProviderConfig.resolveAdSlotD(outerAdId))
                    .extras(extras)
                    .size(screenWidth, screenHeight)
                    .build();
            // ATF开屏请求上报
            trackAdEventAsync("atf_ad_request", "", ProviderConfig.isReleaseChannel() ? RELEASE_ATF_AD_SPACE_ID : outerAdId);
            DiDaApplicationLike.startAtfAdStatus = 5;


            final int loadTimeOutTime = DynamicConfigManager.getInstance().getConfig().getatf_load_timeout_time();
            if (loadTimeOutTime > 0) {
                handler.removeMessages(MSG_AD_TIMEOUT_3);
                handler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT_3, DynamicConfigManager.getInstance().getConfig().getatf_load_timeout_time());
            }
            // 加载广告
            ATFOAdLoader atfoAdLoader = new ATFOAdLoader(getActivity(), true);

            atfoAdLoader.loadAd(atfoAdSlot, new ATFOAdLoader.AdLoadListener() {
                @Override
                public void onAdLoadSuccess(ATFOAd adObject) {
                    DiDaApplicationLike.startAtfAdStatus = 6;
                    handler.removeMessages(MSG_AD_TIMEOUT_3);
                    atfAd = adObject;
                    DiDaApplicationLike.appStartATFAdEndLoadTickTime = SystemClock.elapsedRealtime();
                    showAtfAd(startupPageEntity, fullScreen, ProviderConfig.isReleaseChannel() ? RELEASE_ATF_AD_SPACE_ID : outerAdId);
                    trackAdEventAsync("atf_ad_load_success", "", ProviderConfig.isReleaseChannel() ? RELEASE_ATF_AD_SPACE_ID : outerAdId);
                }

                @Override
                public void onAdLoadFailed(ATFOAdError atfoAdError) {
                    DiDaApplicationLike.appStartAdEndLoadTickTime = DiDaApplicationLike.appStartATFAdEndLoadTickTime = SystemClock.elapsedRealtime();
                    DiDaApplicationLike.atfFailType = 3;
                    handler.removeMessages(MSG_AD_TIMEOUT_3);
                    if (atfoAdError != null) {
                        trackAdEventAsync("atf_ad_load_fail", atfoAdError.getMessage(), ProviderConfig.isReleaseChannel() ? RELEASE_ATF_AD_SPACE_ID : outerAdId);
                    } else {
                        trackAdEventAsync("atf_ad_load_fail", "", ProviderConfig.isReleaseChannel() ? RELEASE_ATF_AD_SPACE_ID : outerAdId);
                    }
                    finishSplash();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            new StringBuilder().append("解析rich_content异常：").append(e.getMessage());
            handler.removeMessages(MSG_AD_TIMEOUT_3);
            DiDaApplicationLike.atfFailType = 4;

            finishSplash();
        }

    }

    /**
     * Runs from onResume only when resumedOnce is still true, and then always ends the splash.
     * Because onPause clears the flag, this happens only when onResume runs twice with no onPause
     * between.
     */
    public final void resumeAdCheck() {
        if (resumedOnce) {
            finishSplash();
        } else {
            resumedOnce = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumedOnce = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume just sets the flag, and each pause clears it.
        if (resumedOnce) {
            resumeAdCheck();
        }
        resumedOnce = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The detector is registered only in initAdTimer, so after a stop, shakes are no longer
        // detected on this splash.
        if (countdownTimer != null) {
            countdownTimer.unregister();
        }
    }

    @Override
    public void onDetach() {
        splashVisible = false;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // adTimedOut blocks late responses and the content view's pending onAdTimeout, which the
        // handler cleanup below does not reach.
        splashVisible = false;
        adTimedOut = true;

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(adBroadcastReceiver);
        if (handler != null) {
            handler.removeMessages(MSG_COUNTDOWN);
            // removeCallbacksAndMessages(null) drops every pending message and runnable on
            // handler, including the countdown and all timeouts.
            handler.removeCallbacksAndMessages(null);
        }
        // The GIF drawable, the media player, the ATF ad and csjSplashAd's mediation manager are
        // released here. The first three fields are set to null.
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (atfAd != null) {
            atfAd.destroy();
            atfAd = null;
        }
        if (csjSplashAd != null) {
            if (csjSplashAd.getMediationManager() != null) {
                csjSplashAd.getMediationManager().destroy();
            }
        }

    }

    /**
     * An inner, non-static class, so it reads the fragment's current startupPage and adType. It
     * redisplays only when the event's type and URL match the ad being shown, which lets a
     * download finished within the short countdown still be shown. Events for images, type 1, are
     * never acted on.
     */
    public class AdBroadCastRec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Serializable serializableExtra = intent.getSerializableExtra(EXTRA_AD_INFO);
            if (serializableExtra instanceof SplashAdDownloadEvent) {
                SplashAdDownloadEvent event = (SplashAdDownloadEvent) serializableExtra;
                if (startupPage != null
                        && event.getType() == adType
                        && event.getAdUrl().equals(startupPage.getPage_url())) {
                    Logger2.tag(LOG_TAG).debug("onEventMainThread（） - 3S内下载好广告了，立即展示！");
                    if (adType == 2) {
                        showGifAd();
                    } else if (adType == 3) {
                        showVideoAd();
                    }
                }
            }
        }
    }

    /**
     * Each call picks the ShakeDetector sensitivity by calendar day: the first shown ad of a day
     * uses ratioNarrow and stores the current time, and later ones that day use ratioWide. That
     * store happens before the style check, so any shown own ad counts. The shake callback and the
     * shake hint views are set only for jumpInteractiveStyle 1 with a registered detector.
     */
    public final void setupShakeGuide(View view, final StartupPageEntity startupPageEntity) {
        long spAdFirstTimeOfADay = UserPrefs.getInstance().getLong2("sp_ad_first_time_of_a_day", 0L);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(spAdFirstTimeOfADay));

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date(System.currentTimeMillis()));

        if (DateTimeUtils.isSameCalendarDay(c1, c2)) {
            //同一天
            if (countdownTimer == null) {
                countdownTimer = new ShakeDetector(mActivity, timeoutMs, ratioWide);
            }
            countdownTimer.applyConfig(timeoutMs, ratioWide);
        } else {
            if (countdownTimer == null) {
                countdownTimer = new ShakeDetector(mActivity, timeoutMs, ratioNarrow);
            }
            countdownTimer.applyConfig(timeoutMs, ratioNarrow);
            UserPrefs.getInstance().cacheLong("sp_ad_first_time_of_a_day", System.currentTimeMillis());
        }

        countdownTimer.resetLastShakeTime();

        if (view != null && startupPageEntity != null) {
            if (jumpInteractiveStyle != 1) {
                return;
            }
            if (countdownTimer == null || !countdownTimer.isRegistered()) {
                return;
            }
            countdownTimer.setCallback(new ShakeDetector.ShakeCallback() {
                @Override
                public void onShake() {
                    if (mActivity == null) return;
                    // All three flags are true, so the shake acts as an ad tap by adType even when
                    // clickAction is 3, which setupTouchListener sets for styles 1 and 2.
                    handleClickAction(true, true, true);

                    // 点击事件上报
                    if (startupPageEntity != null) {
                        if (clickAction == 2) {
                            AdTrackUtil.reportAdClick(mActivity, tv_jumpToThirdApp, startupPageEntity);
                        } else {
                            AdTrackUtil.reportAdClick(mActivity, view, startupPageEntity);
                        }
                    }
                }
            });
            gif_img_shake.setVisibility(View.VISIBLE);
            tv_text_shake.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads an ATF ad for a page entry. If the SDK is already initialised, the slot is requested
     * directly; otherwise the SDK is initialised under MSG_AD_TIMEOUT_2 and the flow continues in
     * SplashAdInitListener. The response's raw full_screen flag, not the screen-size test, decides
     * the slot size.
     */
    public final void loadAtfAd(StartupPageEntity startupPageEntity, GetStartUpPageResult result, String outerAdId) {
        DiDaApplicationLike.appStartAdStartLoadTickTime = SystemClock.elapsedRealtime();
        if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
            showAtfAdSlotRequest(startupPageEntity, result.getFull_screen(), outerAdId);
        } else {
            try {
                // SDK未初始化时先初始化
                DiDaApplicationLike.appStartATFAdStartInitTickTime = SystemClock.elapsedRealtime();
                DiDaApplicationLike.startAtfAdStatus = 3;

                int initTimeOutTime = DynamicConfigManager.getInstance().getConfig().getatf_init_time_out();
                // Used directly as milliseconds; zero or less leaves init bounded only by the
                // overall timeouts.
                if (initTimeOutTime > 0) {
                    handler.removeMessages(MSG_AD_TIMEOUT_2);
                    handler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT_2, initTimeOutTime);
                }
                String outerAdSpaceId = ProviderConfig.getProviderAppId();
                String versionTag = ProviderConfig.getVersionTag();
                ATFOSDKConfig sdkConfig = new ATFOSDKConfig.Builder()
                        .appId(outerAdSpaceId)
                        .mediaId(versionTag)
                        .secret("YOUR_ATF_SECRET")
                        .extra("cur_id", DiDaApplicationLike.getOAID())
                        .extra("userId", DidaUUDID.getInstance().getUdid())
                        .environment(ATFOSDKConfig.Environment.PRODUCTION)
                        .debug(false)
                        .build();


                ATFOADSDKManager.Companion.getInstance()
                        .init(getActivity(), sdkConfig, new SplashAdInitListener(this, startupPageEntity, result, outerAdId));

            } catch (Throwable e) {
                e.printStackTrace();
                handler.removeMessages(MSG_AD_TIMEOUT_2);
                DiDaApplicationLike.atfFailType = 2;
                finishSplash();
            }
        }
    }

    /**
     * Static, and holds the fragment only weakly, so a slow SDK init does not keep a finished
     * splash reachable; if the fragment was collected, success and failure do nothing. Success
     * moves the status to 4 and requests the slot, and failure records type 1 and ends the splash.
     */
    private static class SplashAdInitListener implements ATFInitListener {

        WeakReference<SplashAdFragment> activityWeakReference;
        StartupPageEntity startupPageEntity;

        GetStartUpPageResult result;
        String outerAdId;

        SplashAdInitListener(SplashAdFragment instance, StartupPageEntity startupPageEntity, GetStartUpPageResult result, String outerAdId) {
            activityWeakReference = new WeakReference<>(instance);
            this.startupPageEntity = startupPageEntity;
            this.result = result;
            this.outerAdId = outerAdId;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                DiDaApplicationLike.startAtfAdStatus = 4;
                DiDaApplicationLike.appStartATFAdEndInitTickTime = SystemClock.elapsedRealtime();
                activityWeakReference.get().handler.removeMessages(MSG_AD_TIMEOUT_2);
                activityWeakReference.get().showAtfAdSlotRequest(startupPageEntity, result.getFull_screen(), outerAdId);
            }

        }

        @Override
        public void onFail(ATFOInitError error) {
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                DiDaApplicationLike.atfFailType = 1;
                activityWeakReference.get().handler.removeMessages(MSG_AD_TIMEOUT_2);
                activityWeakReference.get().finishSplash();
            }
        }
    }
}
