/*
 * Decides when to play a spoken reminder for CALL and PHONE behaviour. For each key it keeps a
 * DistractedDrivingRecallModel that counts qualifying call events, qualifying phone-use events and
 * reminders already given. The model is loaded through callback.readRecallRecord the first time a
 * key appears, replaced with a fresh one when the key changes, and written back after each
 * qualifying event. A reminder is due when the weighted behaviour count per reminder exceeds the
 * reminders given so far and the ride cap allows another. The reminder is then posted to UiThread2
 * after the configured delay, replacing any pending one.
 */
package com.tortelix.track.process;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.track.bean.BehaviorType;
import com.tortelix.track.bean.Threshold;
import com.tortelix.track.model.DistractedDrivingRecallModel;
import com.tortelix.track.strategy.AbsRecallStrategy;
import com.tortelix.track.strategy.IRecallCallback;
import com.tortelix.track.strategy.IRecallStrategy;

import app.core.MapSdk;
import common.util.GsonUtils;
import common.util.UiThread2;

import java.util.HashMap;
import java.util.Map;

final public class DistractedDrivingRecallStrategy extends AbsRecallStrategy {

    /**
     * Holds the config, callback, ride id and model that were current when the reminder was
     * scheduled. It keeps the model object it was given even if the strategy later switches to a
     * new model for another key.
     */
    public static final class RecallTask implements Runnable {

        @NonNull
        public final Threshold.DistractedDrivingRecallConfig config;

        @Nullable
        public final String rideId;

        @NonNull
        public final IRecallCallback callback;

        @NonNull
        public final DistractedDrivingRecallModel distractedDrivingRecallModel;

        public RecallTask(@NonNull Threshold.DistractedDrivingRecallConfig config,
                   @NonNull IRecallCallback callback, @Nullable String rideId,
                   @NonNull DistractedDrivingRecallModel distractedDrivingRecallModel) {
            this.config = config;
            this.callback = callback;
            this.rideId = rideId;
            this.distractedDrivingRecallModel = distractedDrivingRecallModel;
        }

        /**
         * Reports the recall decision as an analytics event: is_e_group is sent as "1" or "0", and
         * the model is serialized to JSON under "record".
         */
        private void trackEvent(@Nullable String rideId, boolean isEGroup, @Nullable DistractedDrivingRecallModel distractedDrivingRecallModel) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ride_id", rideId);
            params.put("is_e_group", isEGroup ? "1" : "0");
            params.put("record", GsonUtils.INSTANCE.toJson(distractedDrivingRecallModel));
            MapSdk.getInstance().trackEvent("ckd_distracted_driving_strategy_recall", params);
        }

        @Override
        public void run() {
            // Group membership is read when the task runs, not when it is scheduled. Speech plays
            // only for the E group, but the event is tracked in every case.
            boolean isEGroup = callback.isEGroup();
            if (isEGroup) {
                callback.onRecall(config.getTtsContent());
            }
            trackEvent(rideId, isEGroup, distractedDrivingRecallModel);
        }
    }

    /**
     * Model for the most recent non-empty key; it stays null until such a key arrives.
     */
    public DistractedDrivingRecallModel distractedDrivingRecallModel;
    /**
     * The last scheduled task, kept so that a newer reminder can cancel it.
     */
    public RecallTask recallTask;

    private void recallWithDelay(@NonNull Threshold.DistractedDrivingRecallConfig config,
                                 @NonNull IRecallCallback callback,
                                 @Nullable String rideId,
                                 @NonNull DistractedDrivingRecallModel distractedDrivingRecallModel) {
        // At most one reminder is pending at a time. The delay is configured in seconds and
        // converted to milliseconds; for example, a ttsDelayTime of 5 gives 5000 ms.
        if (recallTask != null){
            UiThread2.cancel(recallTask);
        }
        recallTask = new RecallTask(config, callback, rideId, distractedDrivingRecallModel);
        UiThread2.postDelayed(recallTask, config.getTtsDelayTime() * 1000L);
    }

    /**
     * Accepts only CALL and PHONE, comparing them by their type codes.
     */
    @Override
    public boolean filter(@NonNull BehaviorType behaviorType) {
        return BehaviorType.CALL.getType() == behaviorType.getType() ||
                BehaviorType.PHONE.getType() == behaviorType.getType();
    }

    @Override
    public boolean recallImpl(@NonNull BehaviorType behaviorType, @Nullable String rideId,
                              @Nullable String key,
                              @NonNull Map<String, Object> behaviorMetrics,
                              @NonNull IRecallCallback callback) {
        // findBehaviorOnce records whether this event qualified, and needBehaviorRecall records
        // whether a reminder was scheduled. With a null or empty key both stay false, no record is
        // read or written, and the method returns false.
        boolean findBehaviorOnce = false;
        boolean needBehaviorRecall = false;
        if (key != null && !key.isEmpty()) {
            // Storage is read only when no model exists yet. A change of key starts a blank model
            // without reading, and a stored record is copied in only if its key matches.
            boolean needReadKey = distractedDrivingRecallModel == null;
            boolean needRestKey = distractedDrivingRecallModel != null && !TextUtils.equals(distractedDrivingRecallModel.getKey(), key);
            if (needReadKey || needRestKey) {
                distractedDrivingRecallModel = new DistractedDrivingRecallModel(key);
                if (needReadKey) {
                    DistractedDrivingRecallModel tempDistractedDrivingRecallModel = callback.readRecallRecord(key);
                    if (tempDistractedDrivingRecallModel != null && TextUtils.equals(tempDistractedDrivingRecallModel.getKey(), key)) {
                        distractedDrivingRecallModel.copy(tempDistractedDrivingRecallModel);
                    }
                }
            }
            // A cap of 0 or less means no limit. Example: with a cap of 3, a model that has
            // already given 3 reminders skips evaluation entirely.
            if (IRecallStrategy.config.getRideMaxRecallTimes() <= 0 || distractedDrivingRecallModel.getRideRecalledTimes() < IRecallStrategy.config.getRideMaxRecallTimes()) {
                if (BehaviorType.CALL.getType() == behaviorType.getType()) {
                    Object callStatusObj = behaviorMetrics.get("call_status");
                    // Each metric is read through an instanceof check, so a missing or differently
                    // boxed value becomes 0 or false.
                    int callStatus = callStatusObj instanceof Integer ? ((int) callStatusObj) : 0;
                    Object callStartSpeedObj = behaviorMetrics.get("start_speed");
                    float callStartSpeed = callStartSpeedObj instanceof Float ? ((float) callStartSpeedObj) : 0;
                    Object callEndSpeedObj = behaviorMetrics.get("end_speed");
                    float callEndSpeed = callEndSpeedObj instanceof Float ? ((float) callEndSpeedObj) : 0;
                    Object callSensorObj = behaviorMetrics.get("call_sensor");
                    int callSensor = callSensorObj instanceof Integer ? ((int) callSensorObj) : 0;
                    Object callTimeObj = behaviorMetrics.get("call_time");
                    long callTime = callTimeObj instanceof Long ? ((long) callTimeObj) : 0;
                    // Status 2 is required, and speeds are converted from m/s to km/h (×3.6)
                    // before comparison. Example: a start speed of 10 m/s is 36 km/h, which meets
                    // a configured 30.
                    if (callStatus == 2 &&
                            (callStartSpeed * 3.6F - IRecallStrategy.config.getCallRecallConfig().getStartSpeed()) >= 0 &&
                            (callEndSpeed * 3.6F - IRecallStrategy.config.getCallRecallConfig().getEndSpeed()) >= 0 &&
                            (callSensor - IRecallStrategy.config.getCallRecallConfig().getCallSensor()) >= 0 &&
                            (callTime - IRecallStrategy.config.getCallRecallConfig().getCallTime()) >= 0) {
                        findBehaviorOnce = true;
                        distractedDrivingRecallModel.addCallPhoneBehaviorRecalledTimes();
                    }
                } else if (BehaviorType.PHONE.getType() == behaviorType.getType()) {
                    Object trafficValueObj = behaviorMetrics.get("trafficValue");
                    boolean trafficValue = trafficValueObj instanceof Boolean && ((boolean) trafficValueObj);
                    Object appBackObj = behaviorMetrics.get("appBack");
                    boolean appBack = appBackObj instanceof Boolean && ((boolean) appBackObj);
                    Object isOnCallObj = behaviorMetrics.get("isOnCall");
                    boolean isOnCall = isOnCallObj instanceof Boolean && ((boolean) isOnCallObj);
                    Object isScreenLockedObj = behaviorMetrics.get("isScreenLocked");
                    boolean isScreenLocked = isScreenLockedObj instanceof Boolean && ((boolean) isScreenLockedObj);
                    Object sensorValueObj = behaviorMetrics.get("sensorValue");
                    int sensorValue = sensorValueObj instanceof Integer ? ((int) sensorValueObj) : 0;
                    Object speedObj = behaviorMetrics.get("speed");
                    float speed = speedObj instanceof Float ? ((float) speedObj) : 0;
                    // The do/while(false) lets each failing condition break out early; only a run
                    // through all checks counts a phone-use event. The event is rejected when a
                    // call is active, when traffic or app-background signals are required but
                    // absent, when the screen is locked and that check is on, or when the sensor
                    // value is below its minimum.
                    do {
                        if (isOnCall) {
                            break;
                        }
                        if (IRecallStrategy.config.getPlayPhoneRecallConfig().isTrafficValue() && !trafficValue) {
                            break;
                        }
                        if (IRecallStrategy.config.getPlayPhoneRecallConfig().isAppBack() && !appBack) {
                            break;
                        }
                        if (IRecallStrategy.config.getPlayPhoneRecallConfig().isScreenLocked() && isScreenLocked) {
                            break;
                        }
                        if (sensorValue - IRecallStrategy.config.getPlayPhoneRecallConfig().getSensorValue() < 0) {
                            break;
                        }
                        // Written as a negated >= so that a NaN speed also breaks out.
                        if (!((speed * 3.6F - IRecallStrategy.config.getPlayPhoneRecallConfig().getSpeed()) >= 0)) {
                            break;
                        }
                        findBehaviorOnce = true;
                        distractedDrivingRecallModel.addPlayPhoneBehaviorRecalledTimes();
                    } while (false);
                }
                if (findBehaviorOnce) {
                    // The play time is configured in seconds and turned into whole minutes, so it
                    // is expected to be at least 60 for the minute divisor to be nonzero.
                    int playTimeSecond = IRecallStrategy.config.getPlayPhoneRecallConfig().getPlayTime();
                    int playTimeMinute = playTimeSecond / 60;
                    // Phone-use events are weighted by the play minutes. Example: 1 call, 6 phone
                    // events and 3 minutes give 1 + 2 = 3; with recallBehaviorTimes of 3 the
                    // quotient is 1, which is above 0 reminders, so a reminder is due.
                    if ((distractedDrivingRecallModel.getCallPhoneBehaviorRecalledTimes() +
                            distractedDrivingRecallModel.getPlayPhoneBehaviorRecalledTimes() / playTimeMinute)
                            / IRecallStrategy.config.getRecallBehaviorTimes() > distractedDrivingRecallModel.getRideRecalledTimes()){
                        distractedDrivingRecallModel.addRideRecalledTimes();
                        needBehaviorRecall = true;
                    }
                }
            }
        }
        // The key is non-empty here, because findBehaviorOnce is set only inside that branch. The
        // record is persisted after every qualifying event, even when no reminder is scheduled.
        if (findBehaviorOnce) {
            if (needBehaviorRecall) {
                recallWithDelay(IRecallStrategy.config, callback, rideId, distractedDrivingRecallModel);
            }
            callback.writeRecallRecord(key, distractedDrivingRecallModel);
        }
        // Returns true only when a reminder was scheduled.
        return needBehaviorRecall;
    }
}
