/*
 * Handles ad entries whose first item has sdk type gromore by loading and showing a full-screen
 * video ad through TTAdSdk. isHandledByChild takes the outer ad id from the item's rich-content
 * JSON and starts the SDK. On success, the UI thread builds an ad slot, creates both listeners and
 * requests the ad. A cached ad that reports ready is shown with the interaction listener attached,
 * and closing, completing or skipping it ends the step. SDK start failure, load errors and a
 * cached ad that is not ready each end the step without display.
 */
package app.boot.task;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.adapter.gromore.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.launch.step.AdLaunchStep;

import java.util.List;

import javax.validation.constraints.NotNull;

public final class FullScreenAdTask extends AdLaunchStep {

    public static final String LOG_TAG = "DServiceAdTask:";

    /**
     * Holds the last entity passed to isHandledByChild.
     */
    public AdNewEntity adEntity;
    public TTFullScreenVideoAd fullScreenAd;
    /**
     * Stays empty until it is parsed from the rich content; it becomes the code id of the ad slot.
     */
    public String outerAdId = "";

    private void initSdk() {
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                String message = "success: " + TTAdSdk.isSdkReady();
                // Slot setup and loading run through ThreadUtils.runOnUIThread, and the ad native
                // is bound to whichever activity is current at that moment.
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        AdSlot adSlot = new AdSlot.Builder()
                                .setCodeId(outerAdId)
                                .setOrientation(1)
                                .build();
                        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(DiDaApplicationLike.getCurrentActivity());
                        // Must run before the load call, because loadListener is only assigned
                        // here and would otherwise be passed as null.
                        createListeners();
                        ttAdNative.loadFullScreenVideoAd(adSlot, loadListener);
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                String message = "fail:  code = " + code + " msg = " + msg;
                finish();
            }
        });
    }

    public TTAdNative.FullScreenVideoAdListener loadListener;
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    private void createListeners() {
        loadListener = new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                String message = "InterstitialFull onError code = " + code + " msg = " + msg;
                finish();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Only stores the ad; showing waits for the cached callback.
                fullScreenAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                fullScreenAd = ad;
                // The ad is shown only once the mediation manager reports ready; otherwise the
                // step ends without display.
                if (fullScreenAd.getMediationManager().isReady()) {
                    showFullScreenAd();
                } else {
                    finish();
                }
            }
        };

        interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                finish();
            }

            @Override
            public void onVideoComplete() {
                finish();
            }

            @Override
            public void onSkippedVideo() {
                finish();
            }
        };
    }

    private void showFullScreenAd() {
        if (fullScreenAd == null) {
            return;
        }
        // The interaction listener is attached before showing, so the close, completion and skip
        // callbacks can finish the step.
        fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
        fullScreenAd.showFullScreenVideoAd(DiDaApplicationLike.getCurrentActivity());
    }

    @NotNull
    @Override
    public String getGroupName() {
        return CouponTask.class.getSimpleName();
    }

    @Override
    public int getScene() {
        return 2;
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public boolean isHandledByChild(AdNewEntity adEntity) {
        // Both the sdk type check and the rich-content parse read list element 0, so the entity is
        // expected to carry at least one item.
        this.adEntity = adEntity;
        List<AdEntityVO> entityList = adEntity.getList();
        AdEntityVO entity = entityList.get(0);
        boolean isGromore = "gromore".equals(entityList.get(0).getInformation().getSdkType());
        if (isGromore) {
            if (entity.getPersonal() != null && !TextUtils.isEmpty(entity.getPersonal().getRichContent())) {
                String richContent = entity.getPersonal().getRichContent();
                JsonObject jsonObject = new Gson().fromJson(richContent, JsonObject.class);
                if (jsonObject != null && jsonObject.get("outer_ad_id") != null) {
                    // For rich content {"outer_ad_id": 123456}, getAsLong gives 123456 and the id
                    // becomes "123456"; the SDK is then started and true claims the entry.
                    outerAdId = String.valueOf(jsonObject.get("outer_ad_id").getAsLong());
                    initSdk();
                    return true;
                }
            }
        }
        // Claims the entry whenever the sdk type is "gromore"; without an outer_ad_id the step ends.
        if (isGromore) {
            finish();
        }
        return isGromore;
    }
}
