/*
 * Fetches a "strong_popup" boot ad for the given city and shows it in one of two ways. Usually it
 * goes through the parent AdPopupTask's showPopupAd, but when the first entry's sdk type is
 * "gromore" it loads a full-screen video through TTAdSdk instead. onStart sends the request, and
 * onResponse records a "ResponseForAd" event, then filters stale tasks and empty lists before
 * handing the entity to interceptResponse. The SDK path runs initSdkAndLoadAd, then
 * createListeners and a load call on the UI thread, and the cached-video callback calls
 * showLoadedAd. The fields carry state across these callbacks: the loaded ad, both listeners, the
 * city and the parsed outer ad id.
 */
package com.belralor.booking.home.controller.task.driver;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.adapter.gromore.ThreadUtils;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import app.ads.AdPopupTask;
import app.report.AppLogger;

public final class FullScreenAdTask extends AdPopupTask {
    public static final String LOG_TAG = "DServiceAdTask:";
    public TTFullScreenVideoAd fullScreenVideoAd;
    public TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener;
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    public int cityId;
    public AdNewEntity adEntity;
    /**
     * Starts empty and is set from the rich content's "outer_ad_id" before the SDK load uses it as
     * the slot code id.
     */
    public String outerAdId = "";

    public FullScreenAdTask(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public ViewGroup getContainerView() {
        return null;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    /**
     * The value 3 makes onStart pick the "strong_popup" position.
     */
    @Override
    public int getTabType() {
        return 3;
    }

    // Returns true when the ad is a gromore SDK ad, which is loaded and shown through the SDK
    @Override
    public boolean interceptResponse(AdNewEntity obj) {
        AdNewEntity entity = obj;
        this.adEntity = entity;
        AdEntityVO entityVO = entity.getList().get(0);
        // The sdk type is read from the first entry; onResponse has already made sure the list is
        // non-empty before calling this.
        if ("gromore".equals(entity.getList().get(0).getInformation().getSdkType())) {
            // Returning true after finishWithoutData keeps onResponse from falling back to
            // showPopupAd for a gromore entry that cannot be loaded.
            if (entityVO.getPersonal() == null || TextUtils.isEmpty(entityVO.getPersonal().getRichContent())) {
                finishWithoutData();
                return true;
            }
            JsonObject jObj = new Gson().fromJson(entityVO.getPersonal().getRichContent(), JsonObject.class);
            if (jObj == null || jObj.get("outer_ad_id") == null) {
                finishWithoutData();
                return true;
            }
            // For rich content {"outer_ad_id": 123}, getAsLong followed by String.valueOf gives
            // outerAdId "123".
            this.outerAdId = String.valueOf(jObj.get("outer_ad_id").getAsLong());
            initSdkAndLoadAd();
            return true;
        }
        return false;
    }

    @Override
    @NotNull
    public String getPageTag() {
        return ContainerViewTask.class.getSimpleName();
    }

    @Override
    public void onStart() {
        // Because getTabType returns 3 in this final class, this resolves to "strong_popup"; the
        // other branches map tab types 1 and 2 to their own positions.
        String adPosition = getTabType() == 1 ? "home_bottom_carpool" : getTabType() == 2 ? "home_bottom_taxi" : getTabType() == 3 ? "strong_popup" : "";
        // Role and cid are read from UserManager at send time, and the city comes from the
        // constructor.
        new AdRequest.AdRequestBuilder().setRole(UserManager.getUserRole()).setAdType("boot_ad").setAdPosition(adPosition).setUserCid(UserManager.getCid()).setCityId(this.cityId).build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                FullScreenAdTask.this.logDebug("retrieve failed, next");
                FullScreenAdTask.this.finishWithoutData();
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                FullScreenAdTask.this.logDebug("retrieve error, next");
                FullScreenAdTask.this.finishWithoutData();
            }

            @Override
            public void onResponse(AdNewEntity adNewEntity) {
                // Tracking runs before the canRun check, so every response is recorded, even for a
                // stale task; code is -1 for a null entity and listIsNotNull is 2 when a list
                // exists, otherwise 1.
                Map<String, Object> param = new HashMap<>();
                param.put("code", adNewEntity == null ? -1 : adNewEntity.getCode());
                param.put("adType", "boot_ad");
                param.put("adPosition", "home_bottom_carpool");
                param.put("listIsNotNull", adNewEntity != null && adNewEntity.getList() != null ? 2 : 1);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ResponseForAd", param);
                if (!FullScreenAdTask.this.canRun()) {
                    FullScreenAdTask.this.logDebug("not belong current, next");
                    FullScreenAdTask.this.finishWithoutData();
                } else if (adNewEntity == null || adNewEntity.getList() == null || adNewEntity.getList().size() == 0) {
                    FullScreenAdTask.this.logDebug("response is invalid, next");
                    FullScreenAdTask.this.finishWithoutData();
                } else if (!FullScreenAdTask.this.interceptResponse(adNewEntity)) {
                    FullScreenAdTask.this.showPopupAd(adNewEntity.getList().get(0));
                }
            }
        });
    }

    /**
     * The load must wait for the start callback's success; the catch ends the task if start itself
     * throws.
     */
    public final void initSdkAndLoadAd() {
        try {
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    new StringBuilder().append("fail:  code = ").append(code).append(" msg = ").append(msg);
                    FullScreenAdTask.this.finishWithoutData();
                }

                @Override
                public void success() {
                    new StringBuilder().append("success: ").append(TTAdSdk.isSdkReady());
                    // The ad native is created for the application's current activity and the load
                    // is issued on the UI thread.
                    ThreadUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            AdSlot adSlot = new AdSlot.Builder().setCodeId(FullScreenAdTask.this.outerAdId).setOrientation(1).build();
                            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(DiDaApplicationLike.getCurrentActivity());
                            // Must run before loadFullScreenVideoAd, which reads
                            // fullScreenVideoAdListener from the field set here.
                            FullScreenAdTask.this.createListeners();
                            mTTAdNative.loadFullScreenVideoAd(adSlot, FullScreenAdTask.this.fullScreenVideoAdListener);
                        }
                    });
                }
            });
        } catch (Exception e) {
            AppLogger.instance.info("启动失败，未初始化");
            finishWithoutData();
        }
    }

    /**
     * Builds both listeners; the interaction listener takes effect only once showLoadedAd attaches
     * it to the loaded ad.
     */
    public final void createListeners() {
        this.fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                new StringBuilder().append("InterstitialFull onError code = ").append(code).append(" msg = ").append(message);
                FullScreenAdTask.this.finishWithoutData();
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Only stores the ad; showing waits for the cached callback below.
                FullScreenAdTask.this.fullScreenVideoAd = ad;
            }

            // The ad is shown only once its video is cached and the mediation reports it ready
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                FullScreenAdTask.this.fullScreenVideoAd = ttFullScreenVideoAd;
                if (FullScreenAdTask.this.fullScreenVideoAd.getMediationManager().isReady()) {
                    FullScreenAdTask.this.showLoadedAd();
                } else {
                    FullScreenAdTask.this.finishWithoutData();
                }
            }
        };
        // Close, skip and completion each finish the task, while bar clicks and the show event
        // leave it running.
        this.interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                FullScreenAdTask.this.finishWithoutData();
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onVideoComplete() {
                FullScreenAdTask.this.finishWithoutData();
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onSkippedVideo() {
                FullScreenAdTask.this.finishWithoutData();
            }
        };
    }

    /**
     * Returns without finishing when no ad is stored; otherwise it attaches interactionListener so
     * that closing, skipping or completing the video ends the task.
     */
    public final void showLoadedAd() {
        if (this.fullScreenVideoAd == null) {
            return;
        }
        this.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
        this.fullScreenVideoAd.showFullScreenVideoAd(DiDaApplicationLike.getCurrentActivity());
    }
}
