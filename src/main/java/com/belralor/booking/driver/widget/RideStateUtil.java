/*
 * Static helpers for a driver's rides. One asks the server whether a ride and its route are still
 * valid. Another checks for linked rides and opens a package detail screen when there are at least
 * two. A third fetches a recommended pack ride for two push types and opens it. The first two
 * report back through the nested RideStatusCallback and FallbackCallback interfaces, which also
 * run, with permissive defaults, on the failure paths. The rest are checks on push type numbers
 * and removal of a ride's entry from the status map in RideIdUtils.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.numfmt.LocationConverter;
import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.entity.RecommendPackRideResponse;
import com.belralor.booking.entity.CheckMultiEntity;
import com.belralor.booking.entity.RideMixInfo;
import com.belralor.booking.entity.RideStatusEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.RideIdUtils;
import com.belralor.booking.util.RideNavigationHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单状态工具类
 * 包括：
 * 1.查询订单状态
 * 2.推荐拼车订单
 * 3.检查是否有多个订单
 */
public class RideStateUtil {

    /**
     * Created once when the class loads and shared by every recommendPackRide call.
     */
    public static final CarpoolNetService carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);

    /**
     * 查询订单状态
     */
    public static void queryRideStatus(boolean isPackageRide, boolean optimizeGrayscale, @Nullable String rideId, long temporaryRouteId, long usualRouteId, int businessType, final RideStatusCallback callback) {
        String centerLongitude;
        String centerLatitude;
        // convertToBdLocation is called up to three times. When it returns null, the center
        // coordinates are sent as empty strings rather than being left out.
        if (LocationConverter.convertToBdLocation() != null) {
            centerLongitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            centerLatitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        } else {
            centerLongitude = "";
            centerLatitude = "";
        }

        Map<String, String> params = new HashMap<>();
        // ride_id is left out when rideId is null, while both route ids are always sent; for
        // example, a temporaryRouteId of 0 goes out as "0".
        if (rideId != null) {
            params.put("ride_id", rideId);
        }
        params.put("temporary_route_id", String.valueOf(temporaryRouteId));
        params.put("usual_route_id", String.valueOf(usualRouteId));
        // A businessType of 0 leaves the business type parameter out of the request entirely.
        if (businessType != 0) {
            params.put("bussiness_type", String.valueOf(businessType));
        }

        params.put("center_longitude", centerLongitude);
        params.put("center_latitude", centerLatitude);
        ChannelHelper.getInstance().getAsync("carpool/book/ride/status", params, new NetClient.ResultCallback<RideStatusEntity>() {
            @Override
            public void onResponse(RideStatusEntity entity) {
                if (entity == null) {
                    // With no body, the ride and the route are reported as valid with no new ride
                    // id, as on failure. A caller is told a ride is invalid only when the server
                    // says so.
                    callback.onResult(true,true, 0);
                    return;
                }
                // Each flag is true only when the server value is 1. newRideId is passed through
                // only when businessType is 1; for example, businessType 2 always yields 0.
                callback.onResult(entity.getValid_status() == 1, entity.getRoute_valid_status() == 1, businessType == 1 ? entity.getNew_ride_id() : 0);
            }

            @Override
            public void onFail(BaseEntity responseEntity) {
                super.onFail(responseEntity);
                // Server errors and network errors both report the ride and route as valid, with
                // newRideId 0.
                callback.onResult(true,true, 0);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                callback.onResult(true,true, 0);
            }
        });
    }

    /**
     * 检查是否存在多个拼车订单，有则跳转，否则回调 callback
     */
    public static void checkMultiRides(Activity currentActivity, String rideId, @Nullable String otherRideIdStr, @Nullable String repliedRideIdTwoStr, String lineNames, long temporaryRouteId, long usualRouteId,
                                       int ecoRideType, MapPointEntity start, MapPointEntity end, int bidType, String share_ride_id, String replied_share_ride_id,long replied_share_ride_id_two, final FallbackCallback callback) {
        // An empty other ride id, or the literal "-1", means there is no second ride. In that case
        // no request is made and callback runs at once.
        if (TextUtils.isEmpty(otherRideIdStr) || "-1".equals(otherRideIdStr)) {
            callback.onFallback();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("ride_id", rideId);
            params.put("last_ride_id", otherRideIdStr);
            params.put("bid_type", bidType + "");
            ChannelHelper.getInstance().getAsync("carpool/driverquery/rides/checkMulti", params, new NetClient.ResultCallback<CheckMultiEntity>() {

                @Override
                public void onResponse(CheckMultiEntity result) {
                    // Falls back unless code is 0, the multi flag is 1 and the list holds at least
                    // two entries. Passing this check also guarantees that get(1) below is in
                    // range.
                    if (result == null || result.getCode() != 0 || result.getMultiFlag() != 1 || result.getRide_list() == null || result.getRide_list().size() <= 1) {
                        callback.onFallback();
                        return;
                    }
                    int bidType0 = 0, bidType1 = 0, bidType2 = 0;
                    long rideId0 = 0, rideId1 = 0, rideId2 = 0;
                    List<RideMixInfo> rideList = result.getRide_list();
                    // A null list entry leaves its ride id and bid type at 0 instead of throwing.
                    if (rideList.get(0) != null) {
                        rideId0 = result.getRide_list().get(0).getRide_id();
                        bidType0 = result.getRide_list().get(0).getBid_type();
                    }
                    if (result.getRide_list().get(1) != null) {
                        rideId1 = result.getRide_list().get(1).getRide_id();
                        bidType1 = result.getRide_list().get(1).getBid_type();
                    }
                    // A third ride is optional. Without it, rideId2 and bidType2 stay 0.
                    if (result.getRide_list().size() > 2 && result.getRide_list().get(2) != null) {
                        rideId2 = result.getRide_list().get(2).getRide_id();
                        bidType2 = result.getRide_list().get(2).getBid_type();
                    }
                    // On this path callback is never called. Instead the detail screen is opened
                    // for a result from currentActivity, with up to three rides, the original
                    // rideId and the share ride ids.
                    RideNavigationHelper.openPackageDetailForResult(currentActivity, 2, rideId0, rideId1,
                            temporaryRouteId, usualRouteId, lineNames, ecoRideType, start, end,
                            "", 0, 0, bidType1, bidType0, rideId2, bidType2, "", "", "",rideId,share_ride_id,replied_share_ride_id,replied_share_ride_id_two, 0);
                }

                @Override
                public void onFail(BaseEntity responseEntity) {
                    callback.onFallback();
                }

                @Override
                public void onNetError(Exception e) {
                    callback.onFallback();
                }
            });
        }
    }

    /**
     * 清除行程的本地状态（RideIdUtils 中记录的状态值）
     */
    public static void clearRide(String rideId) {
        if (!TextUtils.isEmpty(rideId)) {
            // Only the entry keyed by this ride id is removed. An empty or null id removes
            // nothing.
            RideIdUtils.INSTANCE.getStatusMap().remove(rideId);
        }
    }

    /**
     * 是否推多订单
     */
    public static boolean isMultiRidePush(int pushInfoType) {
        // True for exactly six push info type codes. Any other value, including 0, gives false.
        return pushInfoType == 109 || pushInfoType == 114
                || pushInfoType == 322 || pushInfoType == 157
                || pushInfoType == 323 || pushInfoType == 115;
    }

    /**
     * 是否请求推荐拼车订单
     */
    public static boolean isPackRideNotice(@NonNull NoticeMessage pushMessage) {
        // Only push type 303 counts here, while recommendPackRide also accepts 4009.
        return pushMessage.getPushInfoType() == 303;
    }

    /**
     * 请求推荐拼车订单
     */
    @SuppressLint("CheckResult")
    public static void recommendPackRide(int pushType, @NonNull String rideId, @NonNull String otherRideId, @NonNull String thirdRideId, @NonNull String repliedRideId, long tempRouteId, long usualRouteId, int ecoRideType,boolean  isPopDialog) {
        // Any push type other than 303 or 4009 returns without sending a request.
        if (303 != pushType && 4009 != pushType) {
            return;
        }
        // The current user's cid is sent along with the ride ids. The route ids are sent as
        // strings, while ecoRideType stays an int.
        carpoolNetService.getRecommendPackRide(UserManager.getCid(), rideId, otherRideId, String.valueOf(tempRouteId), String.valueOf(usualRouteId), ecoRideType, thirdRideId, repliedRideId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<RecommendPackRideResponse>() {
                    @Override
                    public void onSuccess(RecommendPackRideResponse response) {
                        // The detail screen opens only when the start point, end point and pack
                        // entity are all present. Otherwise the response is dropped without
                        // notice, and the screen is opened from a static context rather than an
                        // Activity.
                        if (response.getStart_map_point() != null && response.getEnd_map_point() != null && response.getPack_entity() != null) {
                            RideNavigationHelper.openPackageDetailFromPush(DiDaApplicationLike.context, tempRouteId, usualRouteId, response.getStart_map_point(), response.getEnd_map_point(), response.getPack_entity(), ecoRideType,pushType);
                        }
                    }
                });
    }

    /**
     * 查看订单状态的callback
     */
    public interface RideStatusCallback {
        /**
         * rosValid carries the route validity. newRideId can be nonzero only when queryRideStatus
         * ran with businessType 1.
         */
        void onResult(boolean valid, boolean rosValid,long newRideId);
    }

    /**
     * 无多个订单或请求失败时的回调
     */
    public interface FallbackCallback {

        /**
         * Runs whenever checkMultiRides opens no screen: on an empty or "-1" other id, an unusable
         * response, a server failure or a network error.
         */
        void onFallback();

    }
}
