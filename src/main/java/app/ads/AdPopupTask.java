/*
 * Fetches popup ads for the current page when the task starts, then routes the reply by its
 * entries: one entry whose sdk type is "ATF_CX" is loaded and shown as an interstitial through the
 * ATFO ad SDK, one other entry opens an AdPopupDialog, and two or more open a CarouselAdDialog.
 * Subclasses supply the container, tab type and page type, and tab types 1 to 3 overwrite
 * adPosition before the request is built. Load failures, empty replies, replies arriving when
 * canRun is false, SDK ad close and dialog dismissal end the task through finishWithoutData.
 * loadInterstitial fills traceId, adId and adTypeKey, which reportAdEvent then sends with each SDK
 * event.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollazo.ad.core.ATFOADSDKManager;
import com.sollazo.ad.core.ATFOAdLoader;
import com.sollazo.ad.core.ATFOSDKConfig;
import com.sollazo.ad.listener.ATFOAdError;
import com.sollazo.ad.listener.ATFOAdInitListener;
import com.sollazo.ad.listener.AdInteractionListener;
import com.sollazo.ad.model.ATFOAd;
import com.sollazo.ad.model.ATFOAdSlot;
import com.sollazo.ad.model.AdType;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.dialog.CarouselAdDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ProviderConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import home.HomeView;
import home.MainShareHelper;

import app.reward.AdRequestState;
import app.report.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.DidaUUDID;

public abstract class AdPopupTask extends AbsTask {
    /**
     * Sent as the request's ad position and appended to every logAd line; onStart overwrites it
     * for tab types 1, 2 and 3, so setAdPosition only takes effect for other tab types.
     */
    public String adPosition = "";
    /**
     * Sent as the request's ad type; stays "boot_ad" unless setAdType is called before onStart.
     */
    public String adType = "boot_ad";
    /**
     * traceId, adId and adTypeKey start empty or zero and are filled from the first list entry in
     * loadInterstitial; reportAdEvent sends whatever they hold at that moment.
     */
    public String traceId = "";
    public int adId = 0;
    public String adTypeKey = "";

    /**
     * May return null, or a view whose context is not an Activity; getAdContainer then substitutes
     * a new FrameLayout.
     */
    public abstract ViewGroup getContainerView();

    /**
     * Values 1, 2 and 3 select a fixed ad position in onStart; any other value keeps adPosition as
     * set.
     */
    public abstract int getTabType();

    /**
     * Sent as the request role; trackAdEvent also reports type 2 for page type 2 and type 1 for
     * every other value.
     */
    public abstract int getPageType();

    /**
     * Set in loadInterstitial from the safe activity's default display; its width and height
     * become the interstitial size in pixels.
     */
    public Display display;
    /**
     * Optional host set through setPageActivity, preferred over getActivity() while it is alive.
     */
    public Activity pageActivity;

    /**
     * Falls back to getActivity() when pageActivity is null, finishing or destroyed;
     * getAdContainer still checks the result for null.
     */
    public final Activity getSafeActivity() {
        if (pageActivity == null || pageActivity.isFinishing() || pageActivity.isDestroyed()) {
            return getActivity();
        }
        return pageActivity;
    }

    /**
     * Prefers the home view model's local city id, treating a missing value as 0; when that gives
     * 0, including when activity is not a HomeView, it maps the city name of the last known
     * location to an id. Example: a HomeView whose live city id is null yields 0, so a location's
     * city name goes through getCityIdByName; with no location the result stays 0.
     */
    public final int getAdCityCode() {
        HomeView homeView = null;
        int cityId = 0;

        if (activity instanceof HomeView) {
            homeView = (HomeView) activity;
            Integer code=homeView.getViewModel().getLocalCityIdLive().getValue();
            cityId=code==null?0:code;
        }

        if (cityId==0){
            DDLocation location = LocationManager.getInstance().getLocation();
            if (location != null) {
                // 获取城市名
                String cityName = location.getCityName();
                cityId = LocationManager.getCityIdByName(cityName);
            }
        }
        return cityId;
    }

    public void setPageActivity(Activity activity) {
        pageActivity = activity;
    }

    public void setAdPosition(String position) {
        adPosition = position;
    }

    public void setAdType(String type) {
        adType = type;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onStart() {
        super.onStart();
        // Tab type 1 maps to "home_bottom_carpool", 2 to "home_bottom_taxi" and 3 to
        // "strong_popup"; this runs before the request is built, so the request carries the mapped
        // position.
        if (getTabType() == 1) {
            adPosition = "home_bottom_carpool";
        } else if (getTabType() == 2) {
            adPosition = "home_bottom_taxi";
        } else if (getTabType() == 3) {
            adPosition = "strong_popup";
        }
        // Copies the position used for this request so the response callback compares against it
        // even if adPosition is changed later through setAdPosition.
        final String position = adPosition;
        // The city id is resolved synchronously through getAdCityCode, so it reflects the view
        // model or location at start time.
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setRole(getPageType())
                .setAdType(adType)
                .setAdPosition(adPosition)
                .setUserCid(UserManager.getCid())
                .setCityId(getAdCityCode())
                .build();
        // Fail and network-error callbacks only log and end the task without showing anything.
        request.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                logAd("response onFail");
                finishWithoutData();
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                logAd("response onNetError");
                finishWithoutData();
            }

            @Override
            public void onResponse(AdNewEntity response) {
                // Reported before the canRun check, so the carpool position is tracked even when
                // the reply is then dropped. code is -1 for a null reply, and listIsNotNull is 1
                // when the reply or its list is null and 2 otherwise, including for an empty list.
                if ("home_bottom_carpool".equals(position)) {
                    Map<String, Object> value = new HashMap<>();
                    value.put("code", response == null ? -1 : response.getCode());
                    value.put("adType", "boot_ad");
                    value.put("adPosition", "home_bottom_carpool");
                    value.put("listIsNotNull", response == null || response.getList() == null ? 1 : 2);
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ResponseForAd", value);
                }
                // A reply that arrives when the task may no longer run is discarded and the task
                // ends.
                if (!canRun()) {
                    logAd("isBelongCurrent return");
                    finishWithoutData();
                    return;
                }
                if (response == null || response.getList() == null || response.getList().size() == 0) {
                    logAd("response is empty");
                    finishWithoutData();
                } else {
                    // When a subclass returns true it owns the reply: nothing is shown and
                    // finishWithoutData is not called here.
                    if (interceptResponse(response)) {
                        return;
                    }
                    // Only a single entry can go to the SDK, and its sdk type must be exactly
                    // "ATF_CX"; otherwise the entry is shown in the app's own popup dialog.
                    if (response.getList().size() == 1) {
                        if (response.getList().get(0).getInformation() != null && !StringUtils.isEmpty(response.getList().get(0).getInformation().getSdkType()) && "ATF_CX".equals(response.getList().get(0).getInformation().getSdkType())) {
                            logAd("response return atf ad");
                            initSdk(response);
                        } else {
                            logAd("response not return atf ad");
                            showPopupAd(response.getList().get(0));
                        }
                    } else {
                        // Two or more entries always use the carousel, whatever their sdk types.
                        logAd("response return atf ad more than one");
                        showListAd(response.getList());
                    }
                }
            }
        });
    }

    /**
     * Hook for subclasses, called only for non-empty replies that passed canRun; the default lets
     * normal routing continue.
     */
    public boolean interceptResponse(@NonNull AdNewEntity response) {
        return false;
    }

    /**
     * Asks AdRequestState for the SDK state: onSuccess loads straight away, while onFailure and
     * onCancel load if the SDK manager already reports itself initialized and otherwise initialize
     * it first, so each path reaches loadInterstitial or finishWithoutData.
     */
    public final void initSdk(final AdNewEntity response) {
        AdRequestState.getInstance().dispatch(new AdRequestState.ResultListener() {
            @Override
            public void onSuccess() {
                logAd("onInitSuccess");
                loadInterstitial(response);
            }

            @Override
            public void onFailure(String error) {
                logAd("onInitFailed");
                if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                    logAd("onInitSuccess--1");
                    loadInterstitial(response);
                } else {
                    logAd("onInitSuccess--2");
                    initAtfSdkAndLoad(response);
                }
            }

            @Override
            public void onCancel() {
                logAd("onNotInitialized");
                if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                    logAd("onInitSuccess--1");
                    loadInterstitial(response);
                } else {
                    logAd("onInitSuccess--2");
                    initAtfSdkAndLoad(response);
                }
            }
        });
    }

    /**
     * Init success records success on AdRequestState before loading. Init failure records failure
     * and finishes the task. An exception while building the config or calling init is printed,
     * recorded as failure and finishes the task.
     */
    public final void initAtfSdkAndLoad(final AdNewEntity response) {
        try {
            ATFOSDKConfig myConfig;
            // Config uses the provider app id, the version tag as media id, the OAID and device
            // udid as extras, the production environment and debug output off.
            myConfig = new ATFOSDKConfig.Builder()
                    .appId(ProviderConfig.getProviderAppId())
                    .mediaId(ProviderConfig.getVersionTag())
                    .secret("YOUR_ATFO_SECRET") //通道侧设置的密钥，务必保证准确性
                    .extra("cur_id", DiDaApplicationLike.getOAID()) // 透传 OAID
                    .extra("userId", DidaUUDID.getInstance().getUdid())
                    .environment(ATFOSDKConfig.Environment.PRODUCTION) // 环境配置：线上使用正式环境
                    .debug(false)  //输出信息开关
                    .build();
            // Uses the safe activity as context; succeed or fail is recorded on AdRequestState
            // before the task loads or ends.
            ATFOADSDKManager.Companion.getInstance().init(getSafeActivity(), myConfig, new ATFOAdInitListener() {
                @Override
                public void onSuccess() {
                    logAd("initAndLoadAd onSuccess");
                    AdRequestState.getInstance().succeed();
                    loadInterstitial(response);
                }

                @Override
                public void onFail() {
                    logAd("initAndLoadAd onFail");
                    AdRequestState.getInstance().fail("初始化失败");
                    finishWithoutData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AdRequestState.getInstance().fail("初始化失败");
            finishWithoutData();
        }
    }

    /**
     * Derives the slot and tracking fields from the first list entry, which onStart only routes
     * here when the list has exactly one. outer_ad_id comes from the personal rich-content JSON
     * and falls back to the built-in id, traceId from the monitor track-content JSON, and
     * adTypeKey joins ad type and position with a dot. Example: rich content {"outer_ad_id":"X1"}
     * with ad type "boot_ad" and position "strong_popup" gives slot resolveAdSlotB("X1") and
     * adTypeKey "boot_ad.strong_popup".
     */
    public final void loadInterstitial(AdNewEntity response) {
        JsonObject jsonObject;
        String outerAdId = "44A9F8N2";
        // Any exception here, such as malformed JSON from Gson or a value getAsString cannot read,
        // ends the task before the SDK is asked for an ad.
        try {
            if (response.getList().get(0).getPersonal() != null && !TextUtils.isEmpty(response.getList().get(0).getPersonal().getRichContent())) {
                Gson gson = new Gson();
                jsonObject = gson.fromJson(response.getList().get(0).getPersonal().getRichContent(), JsonObject.class);
                if (jsonObject != null && jsonObject.get("outer_ad_id") != null) {
                    outerAdId = String.valueOf(jsonObject.get("outer_ad_id").getAsString());
                }
            }
            if (response.getList().get(0) != null && response.getList().get(0).getMonitor() != null && !TextUtils.isEmpty(response.getList().get(0).getMonitor().getTrackContent())) {
                Gson gson = new Gson();
                jsonObject = gson.fromJson(response.getList().get(0).getMonitor().getTrackContent(), JsonObject.class);
                if (jsonObject != null && jsonObject.get("traceId") != null) {
                    traceId = String.valueOf(jsonObject.get("traceId").getAsString());
                }
            }
            if (response.getList().get(0) != null) {
                adId = response.getList().get(0).getId();
                adTypeKey = response.getList().get(0).getAdType() + "." + response.getList().get(0).getAdPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logAd("JsonObject is error" + e.getMessage());
            finishWithoutData();
            return;
        }

        display = getSafeActivity().getWindowManager().getDefaultDisplay();
        Map<String, Object> extras = new HashMap<>();
        extras.put("scene", "interstitial");
        // Interstitial slot with a 3000 ms timeout and a "scene" extra; ProviderConfig maps
        // outerAdId to the slot id.
        ATFOAdSlot slot = new ATFOAdSlot.Builder()
                .adType(AdType.INTERSTITIAL)    //广告类型
                .slotId(ProviderConfig.resolveAdSlotB(outerAdId))   // 广告位 ID
                .timeout(3000L)
                .extras(extras)
                .size(display.getWidth(), display.getHeight())  //广告尺寸，单位：px
                .build();

        // Sent after the tracking fields are parsed, so the request event already carries this
        // ad's trace id, id and type key.
        reportAdEvent("atf_ad_request", "");
        ATFOAdLoader adLoader = new ATFOAdLoader(getSafeActivity(), true);
        adLoader.loadAd(slot, new ATFOAdLoader.AdLoadListener() {
            @Override
            public void onAdLoadSuccess(@NonNull ATFOAd atfoAd) {
                logAd("onAdLoadSuccess");
                // A loaded ad is shown only while the app's current activity is the home activity;
                // otherwise it is dropped, the task ends and no load-success event is sent.
                if (MainShareHelper.isHomeActivity(DiDaApplicationLike.getCurrentActivity())) {
                    showLoadedAd(atfoAd);
                    reportAdEvent("atf_ad_load_success", "");
                } else {
                    finishWithoutData();
                }

            }

            @Override
            public void onAdLoadFailed(@NonNull ATFOAdError atfoAdError) {
                logAd("onAdLoadFailed");
                // The SDK error message goes out as failed_message; a null error sends an empty
                // string, which reportAdEvent omits.
                if (atfoAdError != null) {
                    reportAdEvent("atf_ad_load_fail", atfoAdError.getMessage());
                } else {
                    reportAdEvent("atf_ad_load_fail", "");
                }

                finishWithoutData();
            }

        });
    }

    /**
     * Uses the subclass container only when it exists and its context is an Activity; otherwise it
     * creates a detached FrameLayout on the safe activity, and if that activity is null it returns
     * the subclass value, which may itself be null.
     */
    public final ViewGroup getAdContainer() {
        ViewGroup container = getContainerView();
        if (container != null && container.getContext() instanceof Activity) {
            return container;
        }
        Activity safeActivity = getSafeActivity();
        if (safeActivity == null) {
            return container;
        }
        return new FrameLayout(safeActivity);
    }

    /**
     * Close destroys the ad and ends the task, and show or render failures end it too; exposure,
     * reward and the coded click do nothing, so the task stays open until one of those ending
     * callbacks arrives.
     */
    public final void showLoadedAd(ATFOAd atfoAd) {
        ViewGroup adContainer = getAdContainer();
        atfoAd.showAd(adContainer, new AdInteractionListener() {
            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdClicked() {
                logAd("onAdClicked");
                reportAdEvent("atf_ad_click", "");
            }

            @Override
            public void onAdShowSuccess() {
                logAd("onAdShowSuccess");
                reportAdEvent("atf_ad_present", "");
            }

            @Override
            public void onAdClicked(@Nullable Integer code) {
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onAdClosed() {
                logAd("onAdClosed");
                if (atfoAd != null) atfoAd.destroy();
                finishWithoutData();
            }

            @Override
            public void onAdShowFailed(int errorCode, @NonNull String errorMessage) {
                logAd("onAdShowFailed:" + errorMessage);
                finishWithoutData();
            }

            @Override
            public void onAdRenderFail(int i, @NonNull String s) {
                finishWithoutData();
            }
        });
    }

    /**
     * Sends trace_id, ad_type and ad_id, plus failed_message only when non-empty, to both
     * AdTrackUtil and ChannelHelper; any exception is swallowed so reporting never interrupts the
     * ad flow.
     */
    public final void reportAdEvent(String event, String errorMessage) {
        try {
            Map<String, Object> adParams = new HashMap<>();
            adParams.put("trace_id", traceId);
            adParams.put("ad_type", adTypeKey);
            adParams.put("ad_id", adId);
            if (!StringUtils.isEmpty(errorMessage)) {
                adParams.put("failed_message", errorMessage);
            }
            AdTrackUtil.onEvent(getSafeActivity(), event, adParams);
            ChannelHelper.getInstance().track(event, adParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Skips the popup and ends the task when MainShareHelper reports a saved unverified-driver
     * page. The dialog is built on activity, not on the safe activity.
     */
    public void showPopupAd(@NonNull final AdEntityVO adEntity) {
        if (MainShareHelper.isUnverifiedDriverPageSaved()) {
            finishWithoutData();
            return;
        }
        // popup
        final AdPopupDialog dialog = new AdPopupDialog(activity, adEntity);
        dialog.setAddClickListener(v -> onPopupAdClick(dialog, adEntity, v));
        dialog.setCloseClickListener(v -> onPopupAdClose(dialog, adEntity, v));
        // The task ends from this dismiss listener, not from the click or close handlers.
        dialog.setOnDismissListener(this::onPopupDismiss);
        // The show event is tracked only after show returns; a throwing show is reported to
        // MobclickAgent and ends the task.
        try {
            dialog.show();
            trackPopupShow(adEntity);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(activity, e);
            logDebug("exception: " + e.getMessage() + " \n next");
            finishWithoutData();
        }
    }

    /**
     * Same guard and show-failure handling as showPopupAd, but nothing is tracked when the
     * carousel appears.
     */
    public void showListAd(@NonNull List<AdEntityVO> adEntity) {
        if (MainShareHelper.isUnverifiedDriverPageSaved()) {
            finishWithoutData();
            return;
        }
        // list
        final CarouselAdDialog dialog = new CarouselAdDialog(this.activity, adEntity);
        dialog.setListener(adEntity1 -> {
            logDebug("ad clicked");
            handleListClick(dialog, adEntity1);
        });
        dialog.setOnDismissListener(this::onListDismiss);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(activity, e);
            logDebug("exception: " + e.getMessage() + " \n next");
            finishWithoutData();
        }
    }

    /**
     * Adapt the dialog's view-click listeners to handlePopupClick and handlePopupClose, adding a
     * debug line.
     */
    private void onPopupAdClick(AdPopupDialog dialog, final AdEntityVO adEntity, View view) {
        logDebug("ad clicked");
        handlePopupClick(dialog, adEntity);
    }

    private void onPopupAdClose(AdPopupDialog dialog, final AdEntityVO adEntity, View view) {
        logDebug("ad closed");
        handlePopupClose(dialog, adEntity);
    }

    /**
     * Both dismiss listeners end the task, whatever caused the dismissal.
     */
    private void onPopupDismiss(DialogInterface dialog) {
        logDebug("dialog dismiss, next");
        finishWithoutData();
    }

    private void onListDismiss(DialogInterface dialog) {
        logDebug("dialog dismiss, next");
        finishWithoutData();
    }

    /**
     * A login-required entry sends a logged-out user to the login web page with the ad url;
     * otherwise a non-empty url opens the ad page on the current activity, with exceptions printed
     * and ignored. The dialog is dismissed and the click tracked on every path, even with an empty
     * url.
     */
    public final void handlePopupClick(@NonNull AdPopupDialog dialog, @NonNull final AdEntityVO adEntity) {
        final String url = adEntity.getAdUrl();
        // 需要登录状态
        if (adEntity.getPersonal() != null && adEntity.getPersonal().getNeedLogin() == 1
                && !UserManager.isLoggedIn()) {
            ActivityJumpUtil.openLoginWebPage(activity, url);
        } else {
            if (!TextUtils.isEmpty(url)) {
                try {
                    final Uri uri = Uri.parse(url);
                    final String scheme = uri.getScheme();
                    AdTrackUtil.openAdPage(DiDaApplicationLike.getCurrentActivity(), adEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dismissDialog(dialog);
        trackPopupClick(adEntity);
    }

    /**
     * Shared by handlePopupClick and handlePopupClose, both going through dismissDirectly.
     */
    public final void dismissDialog(AdPopupDialog dialog) {
        dialog.dismissDirectly();
    }

    /**
     * Dismisses first, then records the close event with the entry's title and url.
     */
    public final void handlePopupClose(@NonNull AdPopupDialog dialog, @NonNull final AdEntityVO adEntity) {
        dismissDialog(dialog);
        trackPopupClose(adEntity);
    }

    /**
     * Urls with the "belralor" scheme open in-app through SchemaActivity; other schemes go to
     * the ad page. No click event is tracked for the carousel.
     */
    public final void handleListClick(@NonNull CarouselAdDialog dialog, @NonNull final AdEntityVO adEntity) {
        final String url = adEntity.getAdUrl();
        // 需要登录状态
        if (adEntity.getPersonal() != null && adEntity.getPersonal().getNeedLogin() == 1
                && !UserManager.isLoggedIn()) {
            // Logged-out users with a login-required entry go to the login web page with the ad
            // url instead.
            ActivityJumpUtil.openLoginWebPage(activity, url);
        } else {
            if (!TextUtils.isEmpty(url)) {
                try {
                    final Uri uri = Uri.parse(url);
                    final String scheme = uri.getScheme();
                    if ("belralor".equals(scheme)) {
                        SchemaActivity.launchFromUrl(activity, url);
                    } else {
                        AdTrackUtil.openAdPage(DiDaApplicationLike.getCurrentActivity(), adEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The carousel is dismissed on every path, including an empty url or a failed open.
        dialog.dismissDialog();
    }

    /**
     * Click, close and show keys all go through trackAdEvent with the same payload shape.
     */
    public final void trackPopupClick(@NonNull final AdEntityVO adEntity) {
        final String key = "ckd_base_app_click_popup";
        trackAdEvent(adEntity, key);
    }

    public final void trackPopupClose(@NonNull final AdEntityVO adEntity) {
        final String key = "ckd_base_app_click_closePopup";
        trackAdEvent(adEntity, key);
    }

    /**
     * Payload is the entry title, its url or an empty string when null, and a type derived from
     * page type, sent with activity as context. Example: page type 3 gives type 1, page type 2
     * gives type 2.
     */
    public final void trackAdEvent(@NonNull final AdEntityVO adEntity, String key) {
        Map<String, Object> values = new HashMap<>();
        values.put("title", adEntity.getTitle());
        values.put("url", adEntity.getAdUrl() == null ? "" : adEntity.getAdUrl());
        int type = getPageType() != 2 ? 1 : 2;
        values.put("type", type);
        AdTrackUtil.onEvent(activity, key, values);
    }

    public final void trackPopupShow(@NonNull final AdEntityVO adEntity) {
        final String key = "ckd_base_app_popup";
        trackAdEvent(adEntity, key);
    }

    /**
     * Logs under the "atf_log" tag with the current adPosition appended, for example
     * "onAdLoadSuccess:strong_popup".
     */
    public void logAd(String msg) {
        AppLogger.Companion.info("atf_log", msg + ":" + adPosition);
    }
}
