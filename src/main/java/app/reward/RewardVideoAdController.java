/*
 * Drives one rewarded-video request through a third-party ad SDK and reports at most one result
 * through RewardCallback. start arms a load timeout and a long force-finish timer, then on the
 * main thread either loads the ad or first initializes the SDK. A successful load goes to showAd,
 * and the ad's close and reward events feed scheduleCheck and checkResult. Each path ends in
 * finish, which runs on the main thread, is guarded by the finished flag, drops pending handler
 * tasks, hands the result to the callback and then releases the loader and ad. The boolean fields
 * are state shared by the timers and the SDK listeners.
 */
package app.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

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
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.ProviderConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.report.AppLogger;
import device.DidaUUDID;

public final class RewardVideoAdController {

    public interface RewardCallback {
        void onResult(int errorCode, @NonNull String errorMsg, boolean rewardDelivered, @NonNull String reason);
    }

    public static final String TAG = "RewardVideoAd";
    /**
     * Applies only until display begins, because timeoutTask does nothing once showing is set.
     */
    public static final long LOAD_TIMEOUT_MS = 15_000L;
    /**
     * 20 * 60 * 1000 = 1,200,000 ms. If nothing has finished the request by then, forceFinishTask
     * decides the outcome from the flags.
     */
    public static final long FINISH_DELAY_MS = 20 * 60 * 1000L;
    /**
     * Grace period after the ad closes, so a late onReward can still count before checkResult
     * runs.
     */
    public static final long RETRY_DELAY_MS = 250L;

    public final WeakReference<Activity> activityRef;
    public final String slotId;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Nulled by finish, so the result is delivered at most once.
     */
    public RewardCallback callback;
    public ATFOAdLoader adLoader;
    public ATFOAd ad;
    /**
     * Set only inside finish on the main thread. Once it is true, every later finish or check
     * returns without effect.
     */
    public boolean finished;
    /**
     * Set by onClosed. It stops later init, load and timer callbacks from continuing the request.
     */
    public boolean cancelled;
    public boolean rewarded;
    public boolean playCompleted;
    public boolean rewardValid;
    public boolean showing;
    /**
     * Ensures that a close event schedules only one delayed check.
     */
    public boolean retryScheduled;

    /**
     * Fires LOAD_TIMEOUT_MS after start. It skips finishing if the ad is already showing, so a
     * long video is not cut off by the load timeout.
     */
    public final Runnable timeoutTask = () -> {
        if (!finished && !showing && !cancelled) {
            finish(-1, "广告加载超时", false, "timeout");
        }
    };

    /**
     * Calls checkResult rather than finish, so after 20 minutes a completed, rewarded play still
     * reports success and anything else reports an interrupted play.
     */
    public final Runnable forceFinishTask = () -> {
        if (!finished && !cancelled) {
            checkResult();
        }
    };

    // 广告关闭后检查结果，尚未收到奖励回调时稍等片刻再检查
    public final void scheduleCheck() {
        runOnMain(() -> {
            if (finished) {
                return;
            }
            if (retryScheduled) {
                return;
            }
            // No reward yet: check again after RETRY_DELAY_MS (250 ms). The delayed check ignores
            // retryScheduled and decides with whatever flags are set by then.
            if (!rewarded) {
                retryScheduled = true;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkResult();
                    }
                }, RETRY_DELAY_MS);
                return;
            }
            // The reward already arrived, so the result is decided at once.
            checkResult();
        });
    }

    public final void runOnMain(@NonNull Runnable action) {
        // Runs inline when already on the main thread, so the flags change synchronously.
        // Otherwise the action is queued to mainHandler, which keeps all flag access on one
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
            return;
        }
        mainHandler.post(action);
    }

    // 如果播放没完成，则设置为播放被中断
    // 如果未获得有效奖励，则设置为奖励未生效
    public final void checkResult() {
        if (finished) {
            return;
        }

        // Outcome codes: -1 means the play was interrupted, 1 means it played without a valid
        // reward, and 0 means success with rewardDelivered true.
        if (!playCompleted) {
            finish(-1, "播放被中断", false, "cancelled");
        } else if (!rewardValid) {
            finish(1, "奖励未生效", false, "reward_invalid");
        } else {
            finish(0, "", true, "finished");
        }
    }

    public RewardVideoAdController(
            @NonNull Activity activity,
            @NonNull String slotId,
            @NonNull RewardCallback callback
    ) {
        // Held weakly so the controller does not keep a closed Activity alive. Each use re-reads
        // it and checks isActivityAlive.
        this.activityRef = new WeakReference<>(activity);
        this.slotId = slotId;
        this.callback = callback;
    }

    public static @NonNull RewardVideoAdController newInstance(
            @NonNull Activity activity,
            @NonNull String slotId,
            @NonNull RewardCallback callback
    ) {
        return new RewardVideoAdController(activity, slotId, callback);
    }

    public static boolean isActivityAlive(@Nullable Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Each release step has its own try, so a failure in cancelLoad does not skip destroy.
     */
    public static void cancelAndDestroy(@Nullable ATFOAdLoader loader, @Nullable ATFOAd ad) {
        if (loader != null) {
            try {
                loader.cancelLoad();
            } catch (Exception ignored) {
                // 清理阶段不影响主流程
            }
        }
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Exception ignored) {
                // 清理阶段不影响主流程
            }
        }
    }

    public final void finish(
            int errorCode,
            @Nullable String errorMsg,
            boolean rewardDelivered,
            @Nullable String reason
    ) {
        runOnMain(() -> {
            if (finished) {
                return;
            }
            finished = true;
            // Removes timeoutTask, forceFinishTask, any pending retry check and queued runOnMain
            // actions. This must happen before the cleanup post below, or that post would be
            // removed as well.
            mainHandler.removeCallbacksAndMessages(null);

            // Null message and reason become empty strings to meet the callback's @NonNull
            // parameters.
            RewardCallback pendingCallback = callback;
            callback = null;
            if (pendingCallback != null) {
                pendingCallback.onResult(
                        errorCode,
                        errorMsg == null ? "" : errorMsg,
                        rewardDelivered,
                        reason == null ? "" : reason
                );
            }

            ATFOAdLoader loader = adLoader;
            ATFOAd loadedAd = ad;
            adLoader = null;
            ad = null;

            // The fields are nulled now, but the SDK objects are released on a later main-loop
            // turn, after onResult has returned.
            mainHandler.post(() -> cancelAndDestroy(loader, loadedAd));
        });
    }

    public final void initSdk(@NonNull Activity activity) {
        try {
            ATFOSDKConfig config = new ATFOSDKConfig.Builder()
                    .appId(ProviderConfig.getProviderAppId())
                    .mediaId(ProviderConfig.getVersionTag())
                    .secret("YOUR_ATFO_SECRET")
                    .extra("cur_id", DiDaApplicationLike.getOAID())
                    .extra("userId", DidaUUDID.getInstance().getUdid())
                    .environment(ATFOSDKConfig.Environment.PRODUCTION)
                    .debug(false)
                    .build();

            // Both init callbacks move to the main thread and re-check finished and cancelled,
            // because onClosed or the timeout may end the request while init is running.
            ATFOADSDKManager.Companion.getInstance().init(activity, config, new ATFOAdInitListener() {

                @Override
                public void onFail() {
                    runOnMain(() -> {
                        if (finished || cancelled) {
                            return;
                        }
                        // A failure report is overridden when the manager says it is initialized
                        // anyway, and loading then proceeds as it would on success.
                        if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                            Activity currentActivity = activityRef.get();
                            if (!isActivityAlive(currentActivity)) {
                                finish(-1, "页面已不可见，无法展示广告", false, "show_failed");
                                return;
                            }
                            loadAd(currentActivity);
                            return;
                        }
                        finish(-1, "广告 SDK 初始化失败", false, "sdk_not_ready");
                    });
                }

                @Override
                public void onSuccess() {
                    runOnMain(() -> {
                        if (finished || cancelled) {
                            return;
                        }
                        Activity currentActivity = activityRef.get();
                        if (!isActivityAlive(currentActivity)) {
                            finish(-1, "页面已不可见，无法展示广告", false, "show_failed");
                            return;
                        }
                        loadAd(currentActivity);
                    });
                }
            });
        } catch (Exception e) {
            // An exception while building the config or calling init ends the request with
            // sdk_not_ready.
            AppLogger.instance.info(TAG, "init reward sdk failed: " + e.getMessage());
            finish(-1, "广告 SDK 初始化失败", false, "sdk_not_ready");
        }
    }

    public void onClosed() {
        // Set before finish, so in-flight init and load callbacks stop even when finish itself is
        // queued to the main handler.
        cancelled = true;
        finish(-1, "页面已关闭，播放中断", false, "cancelled");
    }

    public final void loadAd(@NonNull Activity activity) {
        if (finished || cancelled) {
            return;
        }

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Falls back to 720x1280 when the display metrics report a non-positive size.
        int width = metrics.widthPixels > 0 ? metrics.widthPixels : 720;
        int height = metrics.heightPixels > 0 ? metrics.heightPixels : 1280;

        Map<String, Object> extras = new HashMap<>();
        extras.put("scene", "reward");

        ATFOAdSlot slot = new ATFOAdSlot.Builder()
                .adType(AdType.REWARD)
                .slotId(slotId)
                .size(width, height)
                .extras(extras)
                .build();

        // Stored in the field so that finish can cancel a load that is still in progress.
        adLoader = new ATFOAdLoader(activity, true);
        adLoader.loadAd(slot, new ATFOAdLoader.AdLoadListener() {
            @Override
            public void onAdLoadSuccess(@NonNull ATFOAd loadedAd) {
                runOnMain(() -> {
                    // An ad that arrives after the request has ended is destroyed at once instead
                    // of shown.
                    if (finished || cancelled) {
                        loadedAd.destroy();
                        return;
                    }
                    ad = loadedAd;
                    showAd(loadedAd);
                });
            }

            @Override
            public void onAdLoadFailed(@NonNull ATFOAdError error) {
                String msg = error.getMessage();
                if (msg == null || msg.length() == 0) {
                    msg = "广告加载失败";
                }
                String reason = "load_failed";
                // Code 1003 maps to the timeout reason with a fixed message, and 1005 maps to
                // sdk_not_ready. Any other code gives load_failed with the SDK message or a
                // default text.
                if (error.getCode() == 1003) {
                    reason = "timeout";
                    msg = "广告加载超时";
                } else if (error.getCode() == 1005) {
                    reason = "sdk_not_ready";
                }
                finish(-1, msg, false, reason);
            }
        });
    }

    public void start() {
        // The timers are posted before any work, so the load timeout counts from the start call.
        // finish removes both.
        mainHandler.postDelayed(timeoutTask, LOAD_TIMEOUT_MS);
        mainHandler.postDelayed(forceFinishTask, FINISH_DELAY_MS);

        runOnMain(() -> {
            if (finished || cancelled) {
                return;
            }

            Activity currentActivity = activityRef.get();
            if (!isActivityAlive(currentActivity)) {
                finish(-1, "页面已不可见，无法展示广告", false, "show_failed");
                return;
            }

            if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                loadAd(currentActivity);
            } else {
                initSdk(currentActivity);
            }
        });
    }

    /**
     * Reached on the main thread from onAdLoadSuccess, after ad has been stored so that finish can
     * destroy it.
     */
    public final void showAd(@NonNull ATFOAd adObject) {
        Activity activity = activityRef.get();
        if (!isActivityAlive(activity)) {
            finish(-1, "页面已不可见，无法展示广告", false, "show_failed");
            return;
        }

        if (!adObject.isValid()) {
            finish(-1, "广告不可用", false, "show_failed");
            return;
        }

        // 播放视频广告
        showing = true;
        // showing is set before the SDK call, so timeoutTask can no longer end the request once
        // display begins.
        try {
            adObject.showAd(activity, new AdInteractionListener() {

                @Override
                public void onAdShowFailed(int errorCode, @NonNull String errorMessage) {
                    String msg = errorMessage.length() == 0 ? "广告展示失败" : errorMessage;
                    finish(-1, msg, false, "show_failed");
                }

                @Override
                public void onAdRenderFail(int errorCode, @NonNull String errorMessage) {
                    String msg = errorMessage.length() == 0 ? "广告渲染失败" : errorMessage;
                    finish(-1, msg, false, "show_failed");
                }

                @Override
                public void onAdShowSuccess() {
                    runOnMain(() -> showing = true);
                }

                @Override
                public void onAdExposed() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                    // Closing does not finish directly. scheduleCheck lets a reward event that
                    // arrives just after the close still count.
                    scheduleCheck();
                }

                // SDK告知奖励已达成
                @Override
                public void onReward() {
                    // All three flags are set together, so checkResult reports success for any
                    // close that comes after this.
                    runOnMain(() -> {
                        if (finished) {
                            return;
                        }
                        rewarded = true;
                        rewardValid = true;
                        playCompleted = true;
                    });
                }

                @Override
                public void onAdClicked(@Nullable Integer interactionType) {
                }
            });
        } catch (Exception e) {
            // An exception thrown by the SDK's showAd ends the request as show_failed.
            finish(-1, "广告展示失败", false, "show_failed");
        }
    }
}
