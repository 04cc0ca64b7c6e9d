/*
 * Finds a ride that is still in progress and opens its detail screen, as a launch step on the home
 * page. run2 lets the step go on only if the host activity is resumed, the user is logged in and
 * neither throttle window is open; it then calls requestProcessingRide. That request's callback
 * checks the same conditions again, records the lookup time, shows a loading dialog and waits
 * before choosing a navigator from the business type and role. Two timestamps stored in
 * AppPreferences set the throttle windows, and resetTimes sets both to zero. Each branch ends by
 * calling finish().
 */
package com.belralor.booking.home.controller.task.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.home.entity.ProcessingRideEntity;

import app.prefs.AppPreferences;
import app.ui.dialog.MessageLoadingDialog;
import app.util2.PassengerOrderNavigator;
import app.util2.TaxiOrderNavigator;
import app.launch.step.LaunchStep;
import app.boot.task.SceneNightTask;
import app.norrevex.NorreVexManager;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.validation.constraints.NotNull;

/**
 * 首页启动任务：恢复进行中的行程
 */
public final class ResumeOnProcessingRideTask extends LaunchStep {

    /**
     * Applies only to TRIGGER_TYPE_2; for example, a lookup recorded at t and a rerun at t + 9 min
     * gives 540000 <= 600000, so the run is skipped.
     */
    public static final long NEAR_ROUTE_INTERVAL_MS = 10L * 60L * 1000L; // 同路由间隔时间，设定 10 分钟内不再展示
    /**
     * Unlike the route window, this applies to every trigger type and is measured from the time
     * last passed to setClickPushTime.
     */
    public static final long CLICK_PUSH_INTERVAL_MS = 30L * 1000L;       // 推送点击间隔时间，设定 30 秒内不再发起请求
    public static final String PROCESSING_RIDE_MESSAGE = "正在跳转至当前行程";
    /**
     * How long the loading dialog stays up before it is dismissed and the navigation runs.
     */
    public static final long JUMP_DELAY_MS = 1500L;                      // 延时跳转

    /**
     * Only TRIGGER_TYPE_2 turns on the route-interval check in run2; the other values get only the
     * push-click check.
     */
    public final int triggerType;

    /**
     * Tasks built here use TRIGGER_TYPE_2, so both throttle windows apply to them.
     */
    public static ResumeOnProcessingRideTask create(@NonNull FragmentActivity activity) {
        ResumeOnProcessingRideTask task = new ResumeOnProcessingRideTask(
                TriggerType.TRIGGER_TYPE_2);
        task.setActivity(activity);
        return task;
    }

    /**
     * Zero is also the read default, so current millis minus 0 far exceeds both windows and the
     * next run is not throttled.
     */
    public static void resetTimes() {
        setShowNearRouteTime(0L);
        setClickPushTime(0L);
    }

    /**
     * The default TRIGGER_TYPE_0 skips the route-interval check.
     */
    public ResumeOnProcessingRideTask() {
        this(TriggerType.TRIGGER_TYPE_0);
    }

    public ResumeOnProcessingRideTask(int triggerType) {
        this.triggerType = triggerType;
    }

    @Override
    public void run2() {
        super.run2();

        // 仅在 Resume 状态下才允许被启动时序调起
        if (!((BaseActivity) activity).resumed) {
            logInfo("host activity is not visible, next");
            finish();
            return;
        }

        // 仅允许登录状态进行请求
        if (!UserManager.isLoggedIn()) {
            logInfo("user is not login state, next");
            finish();
            return;
        }

        // 同路由间隔时间内不再重复处理
        boolean needIntercept = false;
        if (triggerType == TriggerType.TRIGGER_TYPE_2) {
            // The comparison is <=, so a run exactly 10 minutes after the last lookup is still
            // skipped.
            needIntercept = System.currentTimeMillis() - getLastShowNearRouteTime() <= NEAR_ROUTE_INTERVAL_MS;
        }

        // 推送点击间隔时间内不再重复处理
        if (!needIntercept) {
            // Evaluated only when the route check did not already intercept, so either window
            // alone is enough to skip.
            needIntercept = System.currentTimeMillis() - getLastClickPushTime() <= CLICK_PUSH_INTERVAL_MS;
        }

        if (needIntercept) {
            logInfo("intercepted by interval time, next");
            finish();
            return;
        }

        requestProcessingRide();
    }

    /**
     * 请求当前进行中的行程
     */
    private void requestProcessingRide() {
        RestNetClient.getInstance().getAsync("carpool/support/user/processing", null,
                new NetClient.ApiCallback<ProcessingRideEntity>() {
                    @Override
                    public void onResponse(ProcessingRideEntity response) {
                        // 宿主检测
                        if (!((BaseActivity) activity).resumed) {
                            logInfo("host activity is not visible, next");
                            finish();
                            return;
                        }

                        // 时序检测
                        if (!isActive()) {
                            logInfo("not belong current, next");
                            finish();
                            return;
                        }

                        // 数据检测
                        if (!response.isDataValid()) {
                            logInfo("response is invalid, next");
                            finish();
                            return;
                        }

                        // 登录状态检测
                        if (!UserManager.isLoggedIn()) {
                            logInfo("user is not login state, next");
                            finish();
                            return;
                        }

                        // 请求处理成功后，如果跳转行程详情页面的话，此时没必要再重复处理
                        setShowNearRouteTime(System.currentTimeMillis());

                        // 延时跳转行程详情页面
                        MessageLoadingDialog loadingDialog = new MessageLoadingDialog(
                                activity, PROCESSING_RIDE_MESSAGE
                        );
                        // Dismissing the dialog calls finish(), and the delayed block also calls
                        // finish(), so a shown dialog leads to finish() from both paths.
                        loadingDialog.setOnDismissListener(dialog -> finish());
                        // While the flag is true no dialog is shown, and the role-other-than-1
                        // navigation below is skipped.
                        boolean isPipMode = DOrderDetailActivity.wasInPictureInPicture;
                        if (!isPipMode) {
                            loadingDialog.show();
                        }
                        UiHandler.postDelay(() -> {
                            // In picture-in-picture mode the dialog was never shown, so
                            // isShowing() is false and nothing is dismissed.
                            if (loadingDialog.isShowing() && !activity.isDestroyed()) {
                                loadingDialog.dismiss();
                            }

                            if (isActive()) {
                                // When NorreVexManager reports it is not loaded, the step finishes
                                // without opening any screen.
                                if (!NorreVexManager.isSoLoaded()) {
                                    finish();
                                    return;
                                }

                                 // Business 2 opens a taxi order and needs a numeric business_id,
                                 // since Long.parseLong throws otherwise; business values other
                                 // than 1, 2 and 3 open nothing.
                                 if (BusinessType.BUSINESS_TYPE_2 == response.getBusiness()) {
                                        TaxiOrderNavigator.openTaxiOrder(activity, Long.parseLong(response.getBusiness_id()));
                                } else if (BusinessType.BUSINESS_TYPE_1 == response.getBusiness() ||
                                        BusinessType.BUSINESS_TYPE_3 == response.getBusiness()) {
                                        // Role 1 opens the passenger detail; any other role passes
                                        // an extra "0" and is not opened in picture-in-picture
                                        // mode.
                                        if (1 == response.getRole()) {
                                            PassengerOrderNavigator.startPassengerOrderDetail(activity, response.getBusiness_id(), true);
                                        } else {
                                            if (!isPipMode) {
                                                PassengerOrderNavigator.startPassengerOrderDetail(activity, response.getBusiness_id(), true, "0");
                                            }
                                        }
                                }
                                logInfo("jump to ride detail page, next");
                            } else {
                                logInfo("not belong current, next");
                            }
                            finish();
                        }, JUMP_DELAY_MS);
                    }

                    @Override
                    public void onDefaultFail() {
                        super.onDefaultFail();
                        logInfo("retrieve failed, next");
                        finish();
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        super.onFail(response);
                        logInfo("retrieve failed, next");
                        finish();
                    }

                    @Override
                    public void onNetError(Exception error) {
                        super.onNetError(error);
                        logInfo("retrieve error, next");
                        finish();
                    }
                }
        );
    }

    // 记录最近一次寻到当前行程的时间
    public static void setShowNearRouteTime(long time) {
        // The same key is read by getLastShowNearRouteTime, where 0 means no lookup has been
        // recorded.
        AppPreferences.getInstance().cacheUserLong("sp_show_NearRoute_time", time);
    }

    public static long getLastShowNearRouteTime() {
        return AppPreferences.getInstance().readCachedLong("sp_show_NearRoute_time", 0L);
    }

    @NotNull
    @Override
    public String getGroupName() {
        // This task is grouped under SceneNightTask's simple class name, not its own.
        return SceneNightTask.class.getSimpleName();
    }

    public static void setClickPushTime(long time) {
        // Its counterpart getLastClickPushTime defaults to 0, so the push window is open only
        // after a time has been written here.
        AppPreferences.getInstance().cacheUserLong("sp_click_push_time", time);
    }

    public static long getLastClickPushTime() {
        return AppPreferences.getInstance().readCachedLong("sp_click_push_time", 0L);
    }

    /**
     * 启动任务触发类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TriggerType {
        /**
         * Of these values, only TRIGGER_TYPE_2 changes behaviour in this class.
         */
        int TRIGGER_TYPE_0 = 0;
        int TRIGGER_TYPE_1 = 1;
        int TRIGGER_TYPE_2 = 2;
    }

    /**
     * 接口业务类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BusinessType {
            /**
             * Matched against response.getBusiness(): 2 leads to the taxi navigator, and 1 or 3
             * leads to the passenger navigator.
             */
            int BUSINESS_TYPE_1 = 1;
            int BUSINESS_TYPE_2 = 2;
            int BUSINESS_TYPE_3 = 3;
    }
}
