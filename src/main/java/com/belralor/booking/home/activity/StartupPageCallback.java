/*
 * Handles the startup-page reply for one of two activities: onResponse checks host first and sends
 * HotStartActivity replies to onHotStartResponse, while StartActivity replies are driven through
 * StartActivity's static accessors. Both paths read the first page's rich_content JSON and decide
 * full screen from the server flag or a height test. They then pick GroMore, another SDK, or a
 * self-hosted media type. The GroMore branch hands off to an SDK start callback and returns, so no
 * later state is set on that path.
 */
package com.belralor.booking.home.activity;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.home.entity.GetStartUpPageResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.TextHelper;
import app.util.CollectionUtils;
import app.ad.startup.AdMonitorUrls;
import app.net.NetClient;
import app.util2.ScreenUtil;
import app.util2.LaunchTimer;

import java.util.List;

/**
 * Chooses the splash from the first start-up page: GroMore through TTAdSdk, another SDK splash, or
 * a self-hosted image, GIF or video ad. For HotStartActivity it handles the startup-ad reply, and
 * every failure path closes the page.
 */
@Instrumented
public class StartupPageCallback extends NetClient.RequestCallback2<GetStartUpPageResult> {
    /**
     * Robust patch hook; PatchProxy.proxy checks it so that an installed patch can replace
     * onResponse and onDefaultFail.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final StartActivity activity;

    /**
     * Set only by the HotStartActivity constructor; callbacks branch on it being non-null to pick
     * the hot-start path.
     */
    final HotStartActivity host;

    public StartupPageCallback(HotStartActivity activity) {
        host = activity;
        this.activity = null;
    }

    public StartupPageCallback(StartActivity activity) {
        this.activity = activity;
        host = null;
    }

    @Override
    public void onNetError(Exception e) {
        if (host != null) {
            host.finishSplash();
        }
    }

    @Override
    public void onResponse(GetStartUpPageResult result) {
        // If a Robust patch handles this call, isSupported is true and the patched code replaces
        // this body.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 13413, new Class[]{GetStartUpPageResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // host is checked before result, so a null hot-start reply reaches onHotStartResponse,
        // which closes the splash unless the host is already finishing.
        if (host != null) {
            onHotStartResponse(result);
            return;
        }
        if (result == null) {
            StartActivity.onNoStartupPage(activity);
            return;
        }
        // The handled flag is set before any work, so a second reply for the same activity returns
        // here and cannot start a second splash.
        if (StartActivity.isStartupPageHandled(activity)) {
            return;
        }
        StartActivity.setStartupPageHandled(activity, true);
        LaunchTimer.recordAdRequestEnd();
        List<StartupPageEntity> pages = result.getStartupPages();
        if (CollectionUtils.isEmpty(pages)) {
            StartActivity.onNoStartupPage(activity);
            return;
        }
        String sdkType = "==========sdktype = " + pages.get(0).getSdk_type();
        boolean full_screen_show_setting = result.getFull_screen() == 1;
        // Also full screen when 140dp takes less than a quarter of the container height
        if (StartActivity.getContainerView(activity) != null && (StartActivity.getContainerView(activity).getHeight() - ScreenUtil.dpToPx(activity, 140f) > StartActivity.getContainerView(activity).getHeight() * 0.75f)) {
            // For example, with a 2400px container at density 3, 140dp is 420px and 1980 > 1800,
            // so the ad goes full screen.
            full_screen_show_setting = true;
        }
        try {
            if (pages.get(0) != null && !TextHelper.isEmpty(pages.get(0).getRich_content())) {
                // A parse failure or non-object JSON is caught below and only printed, which
                // leaves any earlier outer ad id in place.
                JsonObject jsonObject = GsonInstrumentation.fromJson(new Gson(), pages.get(0).getRich_content(), JsonObject.class);
                if (jsonObject != null && jsonObject.get("outer_ad_id") != null) {
                    // String.valueOf gives the element's JSON text, so a string value is stored
                    // with its surrounding quotes, while a number such as 123 is stored as 123.
                    StartActivity.setOuterAdId(activity, String.valueOf(jsonObject.get("outer_ad_id")));
                    String s = "解析结果：" + StartActivity.getOuterAdId(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // GroMore pages from source 5 are shown through TTAdSdk
        if (full_screen_show_setting && pages.get(0) != null
                && pages.get(0).getSrc() == 5
                && "gromore".equals(pages.get(0).getSdk_type())) {
            // GroMore needs full screen, source 5 and sdk_type gromore; the container goes
            // transparent and TTAdSdk.start with AdSdkCallback takes over, so no show time or
            // media type is set here.
            activity.ll_adContainer.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            TTAdSdk.start(new AdSdkCallback(this, pages, result));
            return;
        }
        // Any other non-empty sdk_type, including a gromore page that failed the checks above,
        // goes to StartActivity's SDK splash.
        if (!(pages.get(0) == null || TextUtils.isEmpty(pages.get(0).getSdk_type()))) {
            StartActivity.loadSdkSplashAd(activity);
            return;
        }

        // Only self-hosted media get here; this flag is the server value alone, without the
        // container height test.
        StartActivity.setFullScreen(activity, result.getFull_screen() == 1);
        StartActivity.setShowTime(activity, result.getShow_time());

        try {
            // rich_content is parsed again for the click style; a non-numeric
            // jump_interactive_style makes getAsInt throw, which skips the outer_ad_id step after
            // it, though the first parse may already have set it.
            if (pages.get(0) != null && !TextHelper.isEmpty(pages.get(0).getRich_content())) {
                JsonObject jsonObject = GsonInstrumentation.fromJson(new Gson(), pages.get(0).getRich_content(), JsonObject.class);
                if (jsonObject != null && jsonObject.get("jump_interactive_style") != null) {
                    StartActivity.setJumpInteractiveStyle(activity, jsonObject.get("jump_interactive_style").getAsInt());
                    String styleResult = "解析结果：" + StartActivity.getJumpInteractiveStyle(activity);
                }
                if (jsonObject != null && jsonObject.get("outer_ad_id") != null) {
                    StartActivity.setOuterAdId(activity, String.valueOf(jsonObject.get("outer_ad_id")));
                    String s = "解析结果：" + StartActivity.getOuterAdId(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Images choose a page from the whole list with selectStartupPage; GIF and video take the
        // first page.
        switch (result.getMedia_type()) {
            case 1:
                StartActivity.setAdMode(activity, 1);
                StartActivity.setStartupPage(activity, StartActivity.selectStartupPage(activity, pages));
                StartActivity.setMediaType(activity, 1);
                // Device parameters are applied to the chosen media's monitor URLs before the ad
                // is shown.
                AdMonitorUrls.applyDeviceParamsToUrls(StartActivity.getImageMonitorUrls(activity), StartActivity.getDeviceParams(activity));
                StartActivity.showImageAd(activity);
                break;
            case 2:
                StartActivity.setAdMode(activity, 2);
                StartActivity.setStartupPage(activity, pages.get(0));
                StartActivity.setMediaType(activity, 2);
                AdMonitorUrls.applyDeviceParamsToUrls(StartActivity.getGifMonitorUrls(activity), StartActivity.getDeviceParams(activity));
                StartActivity.showGifAd(activity);
                break;
            case 3:
                StartActivity.setAdMode(activity, 3);
                StartActivity.setStartupPage(activity, pages.get(0));
                StartActivity.setMediaType(activity, 3);
                AdMonitorUrls.applyDeviceParamsToUrls(StartActivity.getVideoMonitorUrls(activity), StartActivity.getDeviceParams(activity));
                StartActivity.showVideoAd(activity);
                break;
            default:
                StartActivity.onUnsupportedMediaType(activity);
                break;
        }
    }

    @Override
    public void onFail(BaseEntity entity) {
        if (host != null) {
            host.finishSplash();
        }
    }

    @Override
    public void onDefaultFail() {
        // Same Robust hook as onResponse; otherwise the base default handling runs before the
        // hot-start splash is closed.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDefaultFail();
        if (host != null) {
            host.finishSplash();
        }
    }

    // HotStartActivity's reply handling.
    private void onHotStartResponse(GetStartUpPageResult startUpPageResult) {

        // A reply arriving after the host has started finishing is dropped without further calls.
        if (host.isFinishing()) {
            return;
        }

        // A null reply, a null list or an empty list all end at finishSplash below.
        if (startUpPageResult != null && startUpPageResult.getStartupPages() != null && startUpPageResult.getStartupPages().size() > 0) {   //是否有广告展示
            List<StartupPageEntity> adPages = startUpPageResult.getStartupPages(); //展示的广告数组
            String msg = "==========sdktype = " + adPages.get(0).getSdk_type();
            JsonObject jsonObject = null;

            // 全面屏判断：屏幕高度减去140dp后仍大于屏幕高度的75%
            boolean fullScreen = false;
            // The server flag wins; otherwise the display height test decides. For example, on a
            // 1280px display at density 2, 140dp is 280px and 1000 > 960, so the ad goes full
            // screen.
            if (startUpPageResult.getFull_screen() == 1) {
                fullScreen = true;
            } else {
                if (host.display != null && (host.display.getHeight() - ScreenUtil.dpToPx(host, 140.0F)) > host.display.getHeight() * 0.75f) {
                    fullScreen = true;
                }
            }

            try {
                if (null != adPages.get(0) && !TextHelper.isEmpty(adPages.get(0).getRich_content())) {
                    jsonObject = new Gson().fromJson(adPages.get(0).getRich_content(), JsonObject.class);
                    if (null != jsonObject && null != jsonObject.get("outer_ad_id")) {
                        host.adCodeId = String.valueOf(jsonObject.get("outer_ad_id"));
                        String log = "解析结果：" + host.adCodeId;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //全面屏 且sdk_type == gromore时候
            if (fullScreen && null != adPages.get(0) && adPages.get(0).getSrc() == 5) {
                if ("gromore".equals(adPages.get(0).getSdk_type())) {
                    //切换透明背景
                    host.view_root.setBackgroundColor(host.getResources().getColor(R.color.transparent));
                    // adShown is set before TTAdSdk starts; StartupAdSdkCallback then either shows
                    // the full-screen ad on the UI thread or finishes the host.
                    host.adShown = true;
                    TTAdSdk.start(new StartupAdSdkCallback(this, adPages, startUpPageResult));
                    return;
                }
            }

            // finish() does not return, so this method returns after it.
            if (null != adPages.get(0) && !TextUtils.isEmpty(adPages.get(0).getSdk_type())) {
                // Hot start shows no other SDK splash: any non-empty sdk_type, including a gromore
                // page that failed the checks above, closes the host.
                host.finish();
                return;
            }


            // host.fullScreen takes the server flag alone, not the height test above; show_time
            // goes to minShowMillis.
            host.fullScreen = startUpPageResult.getFull_screen() == 1;
            host.minShowMillis = startUpPageResult.getShow_time();

            // 点击类型
            try {
                if (null != adPages.get(0) && !TextHelper.isEmpty(adPages.get(0).getRich_content())) {
                    jsonObject = new Gson().fromJson(adPages.get(0).getRich_content(), JsonObject.class);
                    if (null != jsonObject && null != jsonObject.get("jump_interactive_style")) {
                        // A non-numeric jump_interactive_style makes getAsInt throw, which leaves
                        // splashMode unchanged and skips the outer_ad_id update below.
                        host.splashMode = jsonObject.get("jump_interactive_style").getAsInt();
                        String log = "解析结果：" + host.splashMode;
                    }
                    if (null != jsonObject && null != jsonObject.get("outer_ad_id")) {
                        host.adCodeId = String.valueOf(jsonObject.get("outer_ad_id"));
                        String log = "解析结果：" + host.adCodeId;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each case stores the type in showAdType and clickAdType, sets startupPage
            // (pickStartupPage over the list for images, the first page otherwise) and calls one
            // host method; other values leave the host as it is.
            switch (startUpPageResult.getMedia_type()) {
                case 1: // 图片
                    host.showAdType = 1;
                    host.startupPage = host.pickStartupPage(adPages);
                    host.clickAdType = 1;
                    host.reportPendingPermissionGrants();
                    break;
                case 2: // gif
                    host.showAdType = 2;
                    host.startupPage = adPages.get(0);
                    host.clickAdType = 2;
                    host.initMapModule();
                    break;
                case 3: // 视频
                    host.showAdType = 3;
                    host.startupPage = adPages.get(0);
                    host.clickAdType = 3;
                    host.showVideoAd();
                    break;
            }
        } else {
            host.finishSplash();
        }
    }
}
