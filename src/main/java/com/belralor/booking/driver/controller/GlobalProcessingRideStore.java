package com.belralor.booking.driver.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralOtherRideEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.belralor.booking.common.data.NewOrderStatus;
import com.tortelix.track.BehaviorManager;
import com.tortelix.track.DistractedDrivingManager;
import com.tortelix.track.model.DistractedDrivingRecallModel;
import com.tortelix.track.strategy.IRecallCallback;
import com.evterix.ab.DDABTest;
import com.belralor.booking.app.AppForegroundMonitor;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.VerifyUtil;

import app.driver.api2.DriverApi;
import io.reactivex.schedulers.Schedulers;
import storage2.UserPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.voice.VoiceBroadcaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide holder of the driver's current in-progress ride; each update is pushed to the
 * distracted-driving and behavior trackers.
 */
public final class GlobalProcessingRideStore {

    public static final GlobalProcessingRideStore INSTANCE = new GlobalProcessingRideStore();

    public static GlobalProcessingRideStore getInstance() {
        return INSTANCE;
    }

    public final VoiceBroadcaster voicePlayer;
    public @Nullable ProcessingRide currentRide;

    public GlobalProcessingRideStore() {
        // Registered once for the singleton's lifetime; it tells the distracted-driving manager
        // whether the app is in the background.
        AppForegroundMonitor.getInstance().addListener(new AppForegroundMonitor.ForegroundListenerAdapter() {
            @Override
            public void onBackground(@NonNull Activity topActivity) {
                super.onBackground(topActivity);
                DistractedDrivingManager.Companion.getInstance(DiDaApplicationLike.context)
                        .updateAppBack(true);
            }

            @Override
            public void onForeground(@NonNull Activity topActivity) {
                super.onForeground(topActivity);
                DistractedDrivingManager.Companion.getInstance(DiDaApplicationLike.context)
                        .updateAppBack(false);
            }
        });
        voicePlayer = new VoiceBroadcaster(DiDaApplicationLike.context);
    }

    public @Nullable ProcessingRide getCurrentRide() {
        return currentRide;
    }

    /**
     * 判断订单是否处于进行中的阶段
     * <p>
     * 当前进行中的定义：订单大状态为 60
     */
    public final boolean isProcessingStatus(@NewOrderStatus int status) {
        return status == 60;
    }

    /**
     * 设置当前进行中的订单
     */
    public void updateProcessingRide(@Nullable GetDriverTodoRideListResp response) {
        // Cleared first so a null response, an empty list and no match all end with no current
        // ride.
        currentRide = null;
        List<NewGeneralRideEntity> list = response != null
                ? response.getList()
                : null;
        if (!ListUtils.isEmpty(list)) {
            NewGeneralRideEntity rideEntity;
            // The first entity whose own big status matches wins; otherwise its other_ride entries
            // are checked before moving on to the next entity.
            for (int i = 0; i < list.size(); i++) {
                rideEntity = list.get(i);
                if (rideEntity != null) {
                    if (isProcessingStatus(rideEntity.getBigStatus())) {
                        currentRide = new ProcessingRide(rideEntity.getBusiness_id()).populate(rideEntity);
                        break;
                    } else {
                        List<NewGeneralOtherRideEntity> others = rideEntity.getOther_ride();
                        if (!ListUtils.isEmpty(others)) {
                            NewGeneralOtherRideEntity otherRideEntity;
                            for (int j = 0; j < others.size(); j++) {
                                otherRideEntity = others.get(j);
                                if (otherRideEntity != null
                                        && isProcessingStatus(otherRideEntity.getBigStatus())) {
                                    // On a sub-ride match the ride id is the sub-ride's business
                                    // id, but the business ids still come from the parent, so they
                                    // cover the parent and all its sub-rides.
                                    currentRide = new ProcessingRide(otherRideEntity.getBusiness_id())
                                            .populate(rideEntity);
                                    break;
                                }
                            }
                        }
                        // Needed to leave the outer loop as well; the inner break only exits the
                        // sub-ride loop.
                        if (currentRide != null) {
                            break;
                        }
                    }
                }
            }
        }

        // Always called, even with no ride, so the trackers are cleared when the ride ends.
        DistractedDrivingManager.Companion.getInstance(DiDaApplicationLike.context)
                .updateDriveOff(currentRide != null);

        // Ids ["101","205"] are sent as "101,205"; with no ride both values are null.
        BehaviorManager.getInstance().updateRideInfo(currentRide != null
                        ? String.valueOf(currentRide.getRideId())
                        : null,
                currentRide != null
                        ? ListUtils.joinWith(currentRide.getBusinessIds(), ",")
                        : null);
    }

    @SuppressLint("CheckResult")
    public void loadProcessingRide() {
        // Unless VerifyUtil reports status 3, no request is made and the current ride is cleared.
        if (VerifyUtil.getAllVerifiedStatus() != 3) {
            updateProcessingRide(null);
            return;
        }

        RxNetClient.getInstance().create(DriverApi.class)
                .getTodoRideList(UserManager.getCid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<GetDriverTodoRideListResp>() {
                    // Network errors and failed responses both clear the current ride rather than
                    // keep the previous one.
                    @Override
                    public void onNetError(Throwable e) {
                        updateProcessingRide(null);
                    }

                    @Override
                    public void onFail(GetDriverTodoRideListResp response) {
                        updateProcessingRide(null);
                    }

                    @Override
                    public void onSuccess(GetDriverTodoRideListResp response) {
                        updateProcessingRide(response);
                    }
                });
    }

    /**
     * The recall callback and timer are installed only at verified status 3, but the ride is
     * reloaded in every case.
     */
    public void startMonitoring() {
        if (VerifyUtil.getAllVerifiedStatus() == 3) {
            DistractedDrivingManager instance = DistractedDrivingManager.Companion
                    .getInstance(DiDaApplicationLike.context);
            instance.setCallback(new IRecallCallback() {
                @Override
                public boolean isEGroup() {
                    if (DDABTest.Companion.getInstance()
                                   .isExperimentActive("driver_distraction_warning:_test1")) {
                        return true;
                    }
                    // 未命中实验组时同样查询对照组
                    DDABTest.Companion.getInstance()
                            .isExperimentActive("driver_distraction_warning:_control");
                    return false;
                }

                @Override
                public void onRecall(String content) {
                    // Empty recall content is dropped, so nothing is spoken.
                    if (!TextUtils.isEmpty(content)) {
                        VoiceTextEntity entity = new VoiceTextEntity(content);
                        entity.setExtra("level", 999);
                        voicePlayer.playEntity(entity, false);
                    }
                }

                @Nullable
                @Override
                public DistractedDrivingRecallModel readRecallRecord(@NonNull String key) {
                    return GsonUtil.fromJson(UserPrefs.getInstance()
                                                      .getString("sp_real_time_distracted_record",
                                                              null),
                            DistractedDrivingRecallModel.class);
                }

                @Override
                public void writeRecallRecord(@NonNull String key,
                                              @NonNull DistractedDrivingRecallModel model) {
                    UserPrefs.getInstance()
                            .putString("sp_real_time_distracted_record",
                                    GsonUtil.toJson(model));
                }
            });
            instance.startTimer();
        }

        getInstance().loadProcessingRide();
    }

    /**
     * The ride is reloaded after stopping so the drive-off state sent to the tracker stays
     * current.
     */
    public void stopMonitoring() {
        DistractedDrivingManager.Companion.getInstance(DiDaApplicationLike.context)
                .stopTimer();

        getInstance().loadProcessingRide();
    }

    public static final class ProcessingRide {
        public long rideId;
        public ArrayList<String> businessIds;

        public ProcessingRide(long rideId) {
            this.rideId = rideId;
        }

        public long getRideId() {
            return rideId;
        }

        public ArrayList<String> getBusinessIds() {
            return businessIds;
        }

        public void setRideId(long rideId) {
            this.rideId = rideId;
        }

        /**
         * Collects the parent's id and every non-null sub-ride id, then sorts them as strings so
         * the joined order does not depend on server order; "100" sorts before "99".
         */
        public ProcessingRide populate(@NonNull NewGeneralRideEntity rideEntity) {
            businessIds = new ArrayList<>();
            businessIds.add(String.valueOf(rideEntity.getBusiness_id()));
            NewGeneralOtherRideEntity otherRideEntity;
            List<NewGeneralOtherRideEntity> others = rideEntity.getOther_ride();
            if (!ListUtils.isEmpty(others)) {
                for (int i = 0; i < others.size(); i++) {
                    otherRideEntity = others.get(i);
                    if (otherRideEntity != null) {
                        businessIds.add(String.valueOf(otherRideEntity.getBusiness_id()));
                    }
                }
            }

            Collections.sort(businessIds);
            return this;
        }
    }
}
