package com.belralor.booking.driver.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.AppForegroundMonitor;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.util.AdTrackUtil;

import carpool.ride.RideSource;
import app.voice.VoiceBroadcaster;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 行程中语音提醒：在行程详情页和导航页，当 app 退至后台时，每单在每个场景下语音提醒一次
 */
public final class OnRideVoiceReminder {

    public static final String TAG = "OnRideVoiceReminder";
    /**
     * Holds 48 ride ids (16 × 3); once exceeded, the least recently used ride is dropped and can
     * be reminded again.
     */
    public static final int CACHE_SIZE = 16 * 3;

    /**
     * Static and in memory only, so the reminder history resets when the process restarts.
     */
    public static final LruCache<String, ReminderState> reminderCache = new LruCache<>(CACHE_SIZE);

    public VoiceBroadcaster voicePlayer;

    /**
     * Fires only while this listener is added to AppForegroundMonitor; shouldRemind checks the
     * same registration first.
     */
    public final AppForegroundMonitor.ForegroundListenerAdapter activityCallback = new AppForegroundMonitor.ForegroundListenerAdapter() {
        @Override
        public void onBackground(@NonNull Activity topActivity) {
            super.onBackground(topActivity);
            remindOnActivity(topActivity);
        }
    };

    public OnRideVoiceReminder() {
    }

    public static OnRideVoiceReminder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void ensureVoicePlayer() {
        if (voicePlayer == null) {
            voicePlayer = new VoiceBroadcaster(DiDaApplicationLike.context);
        }
    }

    /**
     * Only RideSource activities and ThreshDOrderDetailActivity can trigger this, and the
     * background event always uses the ORDER_PAGE scene.
     */
    public final void remindOnActivity(@NonNull Activity topActivity) {
        RideEntity rideEntity;
        if (topActivity instanceof RideSource) {
            rideEntity = ((RideSource) (topActivity)).findRide();
        } else if (topActivity instanceof ThreshDOrderDetailActivity) {
            rideEntity = ((ThreshDOrderDetailActivity) topActivity).getRide();
        } else {
            return;
        }

        if (!shouldRemind(rideEntity, Scene.ORDER_PAGE)) {
            return;
        }

        ensureVoicePlayer();
        VoiceTextEntity entity = new VoiceTextEntity("悦行持续为你护航，建议你返回悦行使用内置导航接驾，方便乘客查看你的位置到上车点等候");
        entity.setExtra("level", 999);
        voicePlayer.playEntity(entity, true);
    }

    /**
     * Active only when driver status is 40 and every big status (one for a single ride, three for
     * a carpool) is at most 40.
     */
    public final boolean isDriverStatusActive(@NonNull RideEntity rideEntity) {
        int driverStatus = rideEntity.getDriver_status();
        if (driverStatus != 40) {
            return false;
        }

        MultiRideEntity multiRideEntity = rideEntity.getMulti_ride();
        if (multiRideEntity == null) {
            // 非拼车订单
            return rideEntity.getBigStatus() <= 40;
        }

        return multiRideEntity.getBigStatus1() <= 40
                && multiRideEntity.getBigStatus2() <= 40
                && multiRideEntity.getBigStatus3() <= 40;
    }

    public boolean isNavigationRemindEnabled() {
        return DynamicConfigManager.getInstance()
                                   .getConfig()
                                   .getDriverCarpoolDetail_InternalNavigationRemindersTestEnable() ==
                1;
    }

    /**
     * True at most once per ride and scene, and only when the config flag equals 1. The first call
     * marks the scene as reminded and logs the event even with voice off, so a later flag change
     * does not replay it.
     */
    public boolean shouldRemind(@Nullable RideEntity rideEntity, @Scene int scene) {
        boolean isVoiceEnable = false;
        if (!AppForegroundMonitor.getInstance().hasListener(activityCallback)) {
            //未注册生命周期
            return false;
        }
        if (rideEntity == null || TextUtils.isEmpty(rideEntity.getId())) {
            return false;
        }
        if (!isDriverStatusActive(rideEntity)) {
            return false;
        }

        String rideId = rideEntity.getId();
        if (reminderCache.get(rideId) == null){
            reminderCache.put(rideId, new ReminderState());
        }
        ReminderState state = reminderCache.get(rideId);
        boolean isFirstSet = false;
        switch (scene) {
            case Scene.ORDER_PAGE:
                if (!state.isOrderReminded()) {
                    state.setOrderReminded(true);
                    isFirstSet = true;
                }
                break;
            case Scene.START_NAVIGATION:
                if (!state.isStartNavigationReminded()) {
                    state.setStartNavigationReminded(true);
                    isFirstSet = true;
                }
                break;
            case Scene.NAVIGATION_PAGE:
                if (!state.isNavigationReminded()) {
                    state.setNavigationReminded(true);
                    isFirstSet = true;
                }
                break;
            default:
                break;
        }

        if (isNavigationRemindEnabled() && isFirstSet) {
            isVoiceEnable = true;
        }

        if (isFirstSet) {
            trackRemindEvent(scene, rideId, isVoiceEnable);
        }

        return isVoiceEnable;
    }

    /**
     * Starts listening for the app going to the background, which arms shouldRemind.
     */
    public void register() {
        AppForegroundMonitor.getInstance().addListener(activityCallback);
    }

    public void unregisterActivityCallback() {
        AppForegroundMonitor.getInstance().removeListener(activityCallback);
    }

    public final void trackRemindEvent(@Scene int scene,String rideId,boolean isVoiceEnable){
        String eventName = null;
        switch (scene) {
            case Scene.ORDER_PAGE:
                eventName = "ckd_takePassenger_backvoice";
                break;
            case Scene.START_NAVIGATION:
                eventName = "ckd_TakePassengerDH_voice";
                break;
            case Scene.NAVIGATION_PAGE:
                eventName = "ckd_takePassengerDH_backvoice";
                break;
            default:
                break;
        }
        if (eventName != null) {
            Map<String,Object> params = new HashMap<>();
            params.put("order_id",rideId);
            // Type 1 means the voice was played, type 2 that only the event was recorded.
            params.put("type",isVoiceEnable?1:2);
            AdTrackUtil.onEvent(DiDaApplicationLike.context,eventName,params);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Scene.ORDER_PAGE, Scene.NAVIGATION_PAGE, Scene.START_NAVIGATION})
    public @interface Scene {

        int ORDER_PAGE = 0;
        int NAVIGATION_PAGE = 1;
        int START_NAVIGATION = 2;
    }

    /**
     * Per-ride flags; each is set once on first use and never cleared here.
     */
    public static class ReminderState {

        public boolean orderReminded;
        public boolean navigationReminded;
        public boolean startNavigationReminded;

        public ReminderState() {}

        public boolean isNavigationReminded() {
            return navigationReminded;
        }

        public boolean isOrderReminded() {
            return orderReminded;
        }

        public boolean isStartNavigationReminded(){
            return startNavigationReminded;
        }

        public void setNavigationReminded(boolean hasRemindWhenSetAppBackgroundOnNavigationPage) {
            this.navigationReminded = hasRemindWhenSetAppBackgroundOnNavigationPage;
        }

        public void setOrderReminded(boolean hasRemindWhenSetAppBackgroundOnOrderPage) {
            this.orderReminded = hasRemindWhenSetAppBackgroundOnOrderPage;
        }

        public void setStartNavigationReminded(boolean hasRemindWhenStartNavigation) {
            this.startNavigationReminded = hasRemindWhenStartNavigation;
        }
    }

    public static final class InstanceHolder {

        public static final OnRideVoiceReminder INSTANCE = new OnRideVoiceReminder();
    }
}
