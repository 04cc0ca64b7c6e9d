/*
 * Shows a feed ad from an external ad SDK inside ll_container, tied to one AdEntityVO at a time.
 * setLoadFeedAdListener records the entity and waits for an AdRequestState dispatch. It then
 * either calls loadAd2 directly or, when the SDK is not ready and the dispatch is cancelled, calls
 * initSdk, which calls loadAd2 once init succeeds. loadAd2 reads the slot id and traceId from the
 * entity's JSON, requests an ad sized to the screen width, and on success hands it to showAd to
 * render. pendingAdId is shared by all these callbacks so that rebinding the same id does not load
 * again, and failures or a close clear it and may post a refresh of the entity to callBack.
 * setActivity must be called before any load, because loadAd2 and initSdk use activity.
 */
package com.belralor.booking.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollazo.ad.core.ATFOADSDKManager;
import com.sollazo.ad.core.ATFOAdLoader;
import com.sollazo.ad.core.ATFOSDKConfig;
import com.sollazo.ad.listener.ATFOAdError;
import com.sollazo.ad.listener.ATFOAdInitListener;
import com.sollazo.ad.listener.AdInteractionListener;
import com.sollazo.ad.model.ATFOAd;
import com.sollazo.ad.model.ATFOAdSlot;
import com.sollazo.ad.model.AdType;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.http.ChannelHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AuthorityConfig;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import device.DidaUUDID;

import app.reward.AdRequestState;

import app.passenger.RefreshCallBack;

public class PublicATFImageView extends ConstraintLayout {

    public String tag = "PublicSmallImageView";
    /**
     * Receives the entity when its ad fails to load, fails to show or is closed; while null,
     * postAdRefresh posts nothing.
     */
    public RefreshCallBack callBack;
    /**
     * Entity last passed to setLoadFeedAdListener; a finished load is compared against it so an ad
     * for an entity that has since been replaced is dropped.
     */
    public AdEntityVO adEntity;
    public Activity activity;
    public ATFOAdSlot adSlot;
    // id of the ad entity whose feed ad is initialising, loading or shown, -1 if none
    public int pendingAdId = -1;
    /**
     * Tracking values sent by trackEvent, set by the last loadAd2; traceId is only overwritten
     * when the monitor JSON has a "traceId", so an entity without one reports the previous
     * entity's trace.
     */
    public String traceId = "";
    public String adType = "";
    public int adId = 0;

    @BindView(R.id.ll_container)
    FrameLayout ll_container;

    public PublicATFImageView(Context context) {
        super(context);
        initView(context);
    }

    public PublicATFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublicATFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by every constructor, so ll_container is bound before any ad can be shown.
     */
    public void initView(Context context) {
        inflate(context, R.layout.layout_public_atf_small_image, this);
        ButterKnife.bind(this);
    }

    /**
     * Request path for one entity: parse the JSON, build the slot, fire the request event, mark
     * pendingAdId, then load; the listener below continues in showAd or postAdRefresh. A null
     * entity still requests an ad with the default slot id and the previous tracking values.
     */
    public void loadAd2(AdEntityVO entity) {

        WindowManager wm = activity.getWindowManager();
        //得到屏幕的宽度和高度 单位是像素
        Display display = wm.getDefaultDisplay();

        // Define extra parameters
        Map<String, String> extras = new HashMap<>();
        extras.put("scene", "feed_list");
        // default slot id, replaced by "outer_ad_id" from the rich content when present
        String slotId = "2NSTCVQG";

        // Malformed JSON makes Gson throw; the catch keeps the default slot id and the earlier
        // traceId, adId and adType, and the request still goes ahead. If the rich content fails to
        // parse, the monitor JSON and id below are skipped as well.
        try {
            if (entity != null) {
                if (entity.getPersonal() != null && !TextUtils.isEmpty(entity.getPersonal().getRichContent())) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(entity.getPersonal().getRichContent(), JsonObject.class);
                    if (jsonObject != null) {
                        if (jsonObject.get("outer_ad_id") != null) {
                            // A non-string value such as an object or JSON null makes getAsString
                            // throw, which lands in the catch below.
                            slotId = String.valueOf(jsonObject.get("outer_ad_id").getAsString());
                        }
                    }
                }
                if (entity.getMonitor() != null && !TextUtils.isEmpty(entity.getMonitor().getTrackContent())) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(entity.getMonitor().getTrackContent(), JsonObject.class);
                    if (jsonObject != null) {
                        if (jsonObject.get("traceId") != null) {
                            traceId = String.valueOf(jsonObject.get("traceId").getAsString());
                        }
                    }

                }
                adId = entity.getId();
                // Joined with a dot, so ad type 3 at position 7 gives "3.7".
                adType = entity.getAdType() + "." + entity.getAdPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Build the AdSlot
        adSlot = new ATFOAdSlot.Builder()
                .adType(AdType.FEED)
                .slotId(AuthorityConfig.resolveAdSlotC(slotId))
                .timeout(3000L)
                .extras(extras)
                .size(display.getWidth() - (int) ScreenUtil.dpToPxDefault(32.0F), (int) ScreenUtil.dpToPxDefault(112.0F))
                .build();
        // Sent before the loader starts, with the tracking values from this entity.
        trackEvent("atf_ad_request", "");
        if (entity != null) {
            // Marked from the request on: a second setLoadFeedAdListener call with this id while the ad loads (the
            // home binding its list again) would load, show and expose it a second time.
            pendingAdId = entity.getId();
        }
        ATFOAdLoader adLoader = new ATFOAdLoader(activity, true);
        adLoader.loadAd(adSlot, new ATFOAdLoader.AdLoadListener() {
            @Override
            public void onAdLoadSuccess(@NonNull ATFOAd ad) {
                // The view may have been bound to another entity while this ad was loading.
                if (adEntity != entity && (adEntity == null || entity == null || adEntity.getId() != entity.getId())) {
                    ad.destroy();
                    return;
                }
                if (entity != null) {
                    // Marks the id again as shown, so later binds with the same id keep this ad
                    // instead of loading a new one.
                    pendingAdId = entity.getId();
                }
                showAd(ad);
                trackEvent("atf_ad_load_success", "");
            }

            @Override
            public void onAdLoadFailed(@NonNull ATFOAdError error) {
                // Clears the mark so the next bind of this id loads again; the refresh carries
                // this request's entity, not necessarily adEntity.
                pendingAdId = -1;
                postAdRefresh(entity);
                if (error != null) {
                    trackEvent("atf_ad_load_fail", error.getMessage());
                } else {
                    trackEvent("atf_ad_load_fail", "");
                }
            }
        });
    }

    /**
     * Posts the refresh onto the view's message queue, so callBack runs on the UI thread after the
     * current SDK callback returns.
     */
    public final void postAdRefresh(AdEntityVO entity) {
        if (callBack == null) {
            return;
        }
        post(() -> dispatchAdRefresh(entity));
    }

    private void dispatchAdRefresh(AdEntityVO entity) {
        // Checked again because callBack may have been cleared between posting and running.
        if (callBack != null) {
            callBack.refresh(entity);
        }
    }

    /**
     * Empties the container so only one ad is ever attached, then lets the SDK render into it and
     * report back through the listener.
     */
    public final void showAd(ATFOAd ATFOAd) {
        if (ll_container != null) {
            ll_container.removeAllViews();
        }
        ATFOAd.showAd(ll_container, new AdInteractionListener() {
            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdShowFailed(int i, @NonNull String s) {
                // Clears the mark, asks for a refresh of the currently bound entity and destroys
                // the ad.
                pendingAdId = -1;
                postAdRefresh(adEntity);
                if (ATFOAd != null) {
                    ATFOAd.destroy();
                }
            }

            @Override
            public void onAdShowSuccess() {
                trackEvent("atf_ad_present", "");
            }

            @Override
            public void onAdRenderFail(int i, @NonNull String s) {
                // Only clears the mark, so the next bind with this id loads again; no refresh is
                // posted.
                pendingAdId = -1;
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onAdClicked(@Nullable Integer integer) {

            }

            @Override
            public void onAdClicked() {
                trackEvent("atf_ad_click", "");
            }

            @Override
            public void onAdClosed() {
                // Same as a show failure, and also removes the ad views from the container before
                // destroying the ad.
                pendingAdId = -1;
                postAdRefresh(adEntity);
                if (ll_container != null) {
                    ll_container.removeAllViews();
                }
                if (ATFOAd != null) {
                    ATFOAd.destroy();
                }
            }
        });
    }

    /**
     * Sends the same map to both AdTrackUtil and ChannelHelper; failed_message is added only for a
     * non-empty message, and any Exception from either tracker is dropped so tracking cannot break
     * the ad flow.
     */
    public final void trackEvent(String key, String errorMessage) {
        try {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("trace_id", traceId);
            hashMap.put("ad_type", adType);
            hashMap.put("ad_id", adId);
            if (!StringUtils.isEmpty(errorMessage)) {
                hashMap.put("failed_message", errorMessage);
            }
            AdTrackUtil.onEvent(activity, key, hashMap);
            ChannelHelper.getInstance().track(key, hashMap);
        } catch (Exception e) {

        }
    }

    /**
     * If the entity has the same id as adEntity and its ad is initialising, loading or shown, there
     * is no reload; adEntity is still replaced so later refreshes pass the newest object. An id of
     * -1 never counts as shown. Otherwise the ad loads after the NotificationCenter dispatch. Only
     * onCancel initializes the SDK when it is not ready; success and failure then skip loading.
     */
    public void setLoadFeedAdListener(AdEntityVO entity) {
        // Example: bind id 5, and the request marks pendingAdId as 5. Binding id 5 again returns
        // here; binding id 6 falls through and starts a new load.
        if (entity != null && adEntity != null && entity.getId() == adEntity.getId() && entity.getId() == pendingAdId && pendingAdId != -1) {
            adEntity = entity;
            return;
        }
        // Clears the previous entity's mark, so the new entity does not inherit it before loadAd2
        // or initSdk sets its own.
        pendingAdId = -1;
        adEntity = entity;
        // Each call registers a new listener that captures this call's entity; if the view is
        // rebound before it fires, loadAd2 still runs and its success check drops the result.
        AdRequestState.getInstance().dispatch(new AdRequestState.ResultListener() {
            @Override
            public void onSuccess() {
                if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                    loadAd2(entity);
                }
            }

            @Override
            public void onFailure(String reason) {
                if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                    loadAd2(entity);
                }
            }

            @Override
            public void onCancel() {
                if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                    loadAd2(entity);
                } else {
                    initSdk(entity);
                }
            }
        });
    }


    /**
     * Callback used by postAdRefresh; it can be set or replaced at any time, because the dispatch
     * reads it when the refresh runs.
     */
    public void setRefreshCAllBack(RefreshCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The ad loads only after init succeeds. onFail or an exception leaves the view empty, posts no
     * refresh and clears the mark.
     */
    public final void initSdk(AdEntityVO entity) {
        if (entity != null) {
            // Marked while the SDK initialises as well, so that a second bind with this id before
            // loadAd2 runs loads nothing.
            pendingAdId = entity.getId();
        }
        try {
            String appId = AuthorityConfig.getProviderAppId();
            String secret = "YOUR_ATFO_SECRET";
            // Configures the SDK with the provider app id, media id and secret, adds the OAID and
            // device UDID as extras, and sets the production environment with debug off.
            ATFOSDKConfig config = new ATFOSDKConfig.Builder()
                    .appId(appId)
                    .mediaId(AuthorityConfig.getMediaId())
                    .secret(secret)
                    .extra("cur_id", DiDaApplicationLike.getOAID())
                    .extra("userId", DidaUUDID.getInstance().getUdid())
                    .environment(ATFOSDKConfig.Environment.PRODUCTION)
                    .debug(false)
                    .build();

            ATFOADSDKManager.Companion.getInstance().init(activity, config, new ATFOAdInitListener() {
                @Override
                public void onSuccess() {
                    // Loads the entity passed to initSdk; if the view was rebound meanwhile,
                    // loadAd2's success check discards the ad.
                    loadAd2(entity);
                }

                @Override
                public void onFail() {
                    pendingAdId = -1;
                }
            });
        } catch (Exception e) {
            pendingAdId = -1;
            e.printStackTrace();
        }

    }
}
