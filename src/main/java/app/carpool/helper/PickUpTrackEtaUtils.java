/*
 * Works out how long the driver needs to reach each passenger still to be picked up on a
 * multi-track ride, gated by a dynamic-config switch and a 30-minute start window.
 * buildEtaEntities turns the leading run of pickup tracks into chained route segments, each
 * starting where the previous one ended. computePickUpEtaSeconds runs those segments one at a time
 * through a map route calculation, and applyEtaSeconds writes a running total of seconds into the
 * matching track info on the ride. The ride's track list is shared, mutable state: each stored
 * total is read back when the next segment is applied.
 */
package app.carpool.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.DriverMapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapSimplePoiEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.DiDaApplicationLike;

import app.route.MapLatLng;
import com.evterix.config.DynamicConfigManager;
import map.callback.AnimationCallback;
import app.util2.DateUtils2;
import app.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public final class PickUpTrackEtaUtils {

    public static final String TAG = "ComputePickUpForTest";
    public static final int TRACK_ETA_TYPE = 2;

    /**
     * Throws, so the class is never instantiated and is used only through its static members and
     * nested types.
     */
    public PickUpTrackEtaUtils() {
        throw new RuntimeException("ComputePickUpTrackEtaUtils should not be instantiated");
    }

    //region eta接客时间计算

    /**
     * @return 第一段行程对应的乘客计划出发时间
     */
    public static String getPassengerPlanStart(@NonNull RideEntity ride) {
        final List<RideTrackInfoEntity> multiRideTrackInfoEntityList = ride.getMulti_track_info();
        long rideId = 0;
        // The id stays 0 when the track list is empty or its first entry is null, and that 0 is
        // passed on to getPassengerPlanStartTime.
        if (!CollectionUtils.isEmpty(multiRideTrackInfoEntityList)) {
            RideTrackInfoEntity rideTrackInfoEntity = multiRideTrackInfoEntityList.get(0);
            if (rideTrackInfoEntity != null) {
                rideId = rideTrackInfoEntity.getRide_id();
            }
        }
        return ride.getPassengerPlanStartTime(rideId);
    }

    /**
     * 从 dd config 读取，控制接客时间是否使用 eta 计算
     *
     * @return true 如果是 eta 计算，反之为 false
     */
    public static boolean isPickUpTimeCalculatedUsingEta() {
        ConfigDynamicConfig dynamicConfig = DynamicConfigManager.getInstance().getConfig();
        // A missing config counts as off, and only the value 1 turns ETA pickup on.
        return dynamicConfig != null
                && dynamicConfig.getPassengerCarpoolDetail_PickUpTimeCalculatedUsingETA() == 1;
    }

    /**
     * 开关打开 & 符合时间段
     *
     * @return 是否使用 eta 计算接客时间
     */
    public static boolean shouldUseEtaPickUp(@Nullable RideEntity ride) {
        return isPickUpTimeCalculatedUsingEta()
                && isPlanStartSoon(ride);
    }

    /**
     * 计划出发时间距现在不超过30分钟
     *
     * @return true 符合时间段，反之为 false
     */
    public static boolean isPlanStartSoon(@Nullable RideEntity ride) {
        // Rides without multi-track info never get a start time, so they always fail this check;
        // an empty start time fails too.
        boolean isMultiRide = ride != null && !CollectionUtils.isEmpty(ride.getMulti_track_info());
        String startTime = null;
        if (isMultiRide) {
            startTime = getPassengerPlanStart(ride);
        }
        return !TextUtils.isEmpty(startTime) && DateUtils2.minutesUntilNow(startTime) <= 30;
    }

    /**
     * 计算接客时间，
     *
     * @param ride 合乘行程
     */
    public static Observable<Integer> computePickUpEtaSeconds(@NonNull RideEntity ride,
                                                              @Nullable LatLng driverLocation) {
        // concatMap waits for each segment to finish before starting the next, so a segment's
        // total is stored before the following segment reads it in getPreviousEtaSeconds. The
        // stream emits each segment's own seconds; the running total goes only into the track
        // info.
        return buildEtaEntities(ride, driverLocation)
                .concatMap(computingEntity -> computeEtaSeconds(computingEntity.getStartPoi(), computingEntity.getEndPoi())
                        .doOnNext(seconds -> applyEtaSeconds(ride, computingEntity, seconds)));
    }

    public static List<PickUpTrackEntity> cachedEtaEntities;

    // 线程不安全, 调用方注意线程
    public static List<PickUpTrackEntity> getCachedEtaEntities() {
        // Hands back the same static list on each call after clearing it, so whatever an earlier
        // caller put in is gone.
        if (cachedEtaEntities == null) {
            cachedEtaEntities = new ArrayList<>();
        } else if (!cachedEtaEntities.isEmpty()) {
            cachedEtaEntities.clear();
        }
        return cachedEtaEntities;
    }

    public static Observable<PickUpTrackEntity> buildEtaEntities(@NonNull RideEntity ride,
                                                                 @Nullable LatLng driverLocation) {

        final List<RideTrackInfoEntity> rideTrackInfoList = ride.getMulti_track_info();
        // A list of its own, since the returned stream reads it lazily while segments compute.
        final List<PickUpTrackEntity> resultEntities = new ArrayList<>();
        PickUpTrackEntity computingEntity = null;
        long preRideId = 0;
        // Null or invalid tracks are skipped, and the first track that is not a pickup ends the
        // scan, so only the leading pickups become segments.
        for (int i = 0, size = rideTrackInfoList.size(); i < size; i++) {
            RideTrackInfoEntity trackInfo = rideTrackInfoList.get(i);
            if (trackInfo == null || !trackInfo.isRideIdValid()) {
                continue;
            }

            if (!trackInfo.isPickUp()) {
                break;
            }

            // A pickup needing no ETA still becomes the previous ride, so the next segment starts
            // where the driver reaches that passenger.
            if (!trackInfo.isCalculateETA()) {
                preRideId = trackInfo.getRide_id();
                continue;
            }

            LatLng startPoi = null;
            if (computingEntity == null) {
                // First segment with no earlier ride: start from the given driver location, else
                // this ride's driver line start, else the ride's own driver start point.
                if (preRideId == 0) {
                    if (driverLocation != null) {
                        startPoi = driverLocation;
                    } else {
                        DriverMapLineEntity lastDriverLine = ride.getDriverMapLineEntity(trackInfo.getRide_id());
                        if (lastDriverLine != null && lastDriverLine.getDriver_start_poi() != null) {
                            startPoi = lastDriverLine.getDriver_start_poi().getDDLatLng();
                        } else if (ride.getDriverMapLineFromPoi() != null) {
                            startPoi = ride.getDriverMapLineFromPoi().getDDLatLng();
                        }
                    }
                } else {
                    // With an earlier ride, start at the driver's arrival point for that
                    // passenger, falling back to that passenger's start point; with no driver line
                    // the start stays null and the build fails.
                    DriverMapLineEntity driverLine = ride.getDriverMapLineEntity(preRideId);
                    if (driverLine != null) {
                        MapSimplePoiEntity poi = driverLine.getArrivePassengerStartPoi();
                        startPoi = poi != null ? poi.getDDLatLng() : ride.getPassengerMapLineFromPoi(preRideId);
                    }
                }
            } else {
                // 上一段待计算路线的终点作为本段起点
                startPoi = computingEntity.getEndPoi();
            }

            LatLng endPoi = ride.getPassengerMapLineFromPoi(trackInfo.getRide_id());
            if (startPoi == null || endPoi == null) {
                // Failing here discards segments already built, so the stream emits none of them.
                return Observable.error(new IllegalStateException("eta计算失败，待计算eta路线" + (startPoi == null ? "起点" : "终点") + "为null"));
            }
            // Example: tracks A (pickup, no ETA), B and C (pickup, ETA) and D (not pickup) give
            // two segments. B starts from the arrival point at A with preRideId A, then C starts
            // from B's end with preRideId B; D stops the loop.
            computingEntity = new PickUpTrackEntity(trackInfo.getRide_id())
                    .withStatus(trackInfo.getStatus())
                    .withPreRideId(preRideId).withStartPoi(startPoi).withEndPoi(endPoi);
            resultEntities.add(computingEntity);
            preRideId = trackInfo.getRide_id();
        }
        return Observable.fromIterable(resultEntities);
    }

    public static Observable<Integer> computeEtaSeconds(LatLng startPoi, LatLng endPoi) {
        // Needs a current activity to build a throwaway DiDaMapView; without one, or with a null
        // point, the stream fails at once.
        return Observable.create(emitter -> {
            if (startPoi == null
                    || endPoi == null || DiDaApplicationLike.getCurrentActivity() == null) {
                emitter.onError(new Throwable("compute eta failed"));
                return;
            }
            new DiDaMapView(DiDaApplicationLike.getCurrentActivity(), null).getDdMap()
                    .calculateRoute(false, startPoi, endPoi, new AnimationCallback() {
                @Override
                public void onAnimationUpdate(MapLatLng givingUpCenter, float givingUpZoom, float averageSpeed) {
                    // The callback's third value, truncated to int, is emitted as the segment's
                    // seconds and the stream completes; onAnimationEnd is taken as failure.
                    emitter.onNext((int) averageSpeed);
                    emitter.onComplete();
                }

                @Override
                public void onAnimationEnd() {
                    emitter.onError(new Throwable("compute eta failed"));
                }
            });
        });

    }

    public static void applyEtaSeconds(@NonNull RideEntity ride,
                                       PickUpTrackEntity computingEntity, int etaSeconds) {
        // Totals accumulate: if the previous ride stored 300 and this segment took 240, 540 is
        // stored here.
        int plusEtaSeconds = getPreviousEtaSeconds(ride, computingEntity);
        etaSeconds = plusEtaSeconds + etaSeconds;
        final long rideId = computingEntity.getRideId();
        final int status = computingEntity.getStatus();
        List<RideTrackInfoEntity> trackInfos = ride.getMulti_track_info();
        // Only the first track with both the same ride id and the same status is updated; with no
        // such track nothing is stored.
        for (RideTrackInfoEntity trackInfo : trackInfos) {
            if (trackInfo != null && trackInfo.getRide_id() == rideId
                    && status == trackInfo.getStatus()) {
                trackInfo.setPickUpTrackEtaSeconds(etaSeconds);
                return;
            }
        }
    }

    public static int getPreviousEtaSeconds(@NonNull RideEntity ride,
                                            PickUpTrackEntity computingEntity) {
        int preEtaSeconds = 0;
        final long preRideId = computingEntity.getPreRideId();
        // A first segment has preRideId 0 and adds nothing. For a previous track that had no
        // segment of its own, whatever seconds it already holds are added.
        if (preRideId > 0) {
            List<RideTrackInfoEntity> trackInfos = ride.getMulti_track_info();
            for (RideTrackInfoEntity trackInfo : trackInfos) {
                // Matches on ride id alone, unlike applyEtaSeconds, which also checks status.
                if (trackInfo != null && trackInfo.getRide_id() == preRideId) {
                    preEtaSeconds = trackInfo.getPickUpTrackEtaSeconds();
                    break;
                }
            }
        }
        return preEtaSeconds;
    }

    /**
     * Mutable record of one route segment, filled through chained with* setters in
     * buildEtaEntities and read back when its seconds are applied.
     */
    public static final class PickUpTrackEntity {

        public final long rideId;
        public int status;
        public long preRideId;

        public LatLng startPoi;
        public LatLng endPoi;

        public PickUpTrackEntity(long rideId) {
            this.rideId = rideId;
        }

        public PickUpTrackEntity withPreRideId(long id) {
            this.preRideId = id;
            return this;
        }

        public long getPreRideId() {
            return preRideId;
        }

        public long getRideId() {
            return rideId;
        }

        public LatLng getStartPoi() {
            return startPoi;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "PickUpTrackEntity{" +
                    "rideId=" + rideId +
                    ", status=" + status +
                    ", preRideId=" + preRideId +
                    ", startPoi=" + startPoi +
                    ", endPoi=" + endPoi +
                    '}';
        }

        public LatLng getEndPoi() {
            return endPoi;
        }

        public PickUpTrackEntity withStartPoi(LatLng startPoi) {
            this.startPoi = startPoi;
            return this;
        }

        public PickUpTrackEntity withEndPoi(LatLng endPoi) {
            this.endPoi = endPoi;
            return this;
        }

        public PickUpTrackEntity withStatus(int status) {
            this.status = status;
            return this;
        }
    }

    /**
     * Prints the stack trace of any error and ignores emitted values and completion.
     */
    public static class EtaObserver extends DisposableObserver<Integer> {

        @Override
        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                e.getMessage();
            }
            e.printStackTrace();
        }

        @Override
        public void onNext(@io.reactivex.annotations.NonNull Integer integer) {
        }

        @Override
        public void onComplete() {
        }
    }

    //endregion

}
