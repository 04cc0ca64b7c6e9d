/*
 * Re-checks a route exception cached in user preferences after a push tap, then finishes at once
 * without showing anything. onCreate runs checkPushRouteException, which reads the cached route
 * id, roles and statuses. It returns early when nothing applies; otherwise it picks a taxi,
 * passenger or driver detail request from the role pair. Each request's callback either acts on a
 * qualifying order or clears the cached route id. Because this activity has already finished when
 * callbacks arrive, they resolve the app's current activity to open pages from.
 */
package com.belralor.booking.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.numfmt.LocationConverter;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.http.ChannelHelper;
import app.net.NetClient;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.entity.GetTaxiOrderDetailEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.TaxiOrderLauncher;

import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 从推送跳转后，对订单数据再验证，不符合条件时清除缓存的路线id
 */
public class TempCheckOrderActivity extends Activity {

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Retargets the caller's own intent at this activity, keeping its extras. A null payload
     * becomes an empty intent, and a null context does nothing.
     */
    public static void launch(Context context, Intent payload) {
        if (context == null) {
            return;
        }
        Intent intent = payload == null ? new Intent() : payload;
        intent.setClass(context, TempCheckOrderActivity.class);
        context.startActivity(intent);
    }

    /**
     * 根据缓存的推送路线异常信息，校验对应的订单
     */
    public void checkPushRouteException() {
        // For a logged-out user nothing runs, and the cached route id is left in place.
        if (!UserManager.isLoggedIn()) {
            return;
        }
        // -1 and the empty string are the defaults returned when a key was never stored.
        int car_last_role = UserPrefs.getInstance().getInt2("push_v2_route_exception_car_type", -1);
        int user_last_role = UserPrefs.getInstance().getInt2("push_v2_route_exception_user_type", -1);
        String last_exception_key = UserPrefs.getInstance().getString2("push_v2_route_exception_item_click_handle_tip", "");
        String route_id = UserPrefs.getInstance().getString2("push_v2_route_exception_route_id_for_dialog", "");
        int driver_status = UserPrefs.getInstance().getInt2("push_v2_route_exception_left_btn_type", -1);
        int passenger_status = UserPrefs.getInstance().getInt2("push_v2_route_exception_right_btn_type", -1);

        // Without a cached route id there is nothing to check.
        if (TextUtils.isEmpty(route_id)) {
            return;
        }
        // If the stored key equals the key built from the current route id, roles and statuses,
        // the check stops and the route id stays cached.
        if (TextUtils.equals(last_exception_key, SecureModuleController.buildExceptionKey(route_id, car_last_role, user_last_role, driver_status, passenger_status))) {
            return;
        }
        // The role pair picks the lookup. Car 1 with user 1 checks a taxi ride, car 2 with user 1
        // a passenger ride, and car 2 with user 2 a driver ride. Any other pair, including the -1
        // defaults, clears the cached route id at once.
        if (car_last_role == 1 && user_last_role == 1) {
            openTaxiOrder(route_id);

        } else if (car_last_role == 2 && user_last_role == 1) {
            openPassengerOrder(route_id);

        } else if (car_last_role == 2 && user_last_role == 2) {
            openDriverOrder(route_id);

        } else {
            UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
        }
    }

    /**
     * Prefers the activity the application tracks as current, because this one finishes in
     * onCreate before any network callback returns. It falls back to itself.
     */
    public final Activity resolveActivity() {
        if (DiDaApplicationLike.getCurrentActivity() != null) {
            return DiDaApplicationLike.getCurrentActivity();
        }
        return this;
    }

    /**
     * 校验车主的订单状态，符合条件时上报跳转事件
     */
    public final void openDriverOrder(final String rideId) {

        // Empty strings are sent as coordinates when no converted location is available.
        String longitude = "";
        String latitude = "";
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }

        Map<String, String> params = new HashMap<>();
        params.put("ride_id", rideId);
        params.put("center_longitude", longitude);
        params.put("center_latitude", latitude);
        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {
            @Override
            public void onResponse(GetRideOrderDetail response) {
                RideEntity rideEntity = response.getRide();

                // Qualifies only when passenger status is in [60, 80) and driver status is below
                // 70. For example, 60 with driver 69 passes, while passenger 80 or driver 70
                // fails. A qualifying ride only records a tracking event, and the cached route id
                // is kept.
                if (rideEntity != null && (rideEntity.getPassenger_status() >= 60 && rideEntity.getPassenger_status() < 80) && rideEntity.getDriver_status() < 70) {
                    if (resolveActivity() == null) {
                        return;
                    }
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put("ride_id", rideId);
                    AdTrackUtil.onEvent(TempCheckOrderActivity.this, "driver_detail_temp_check_order_jump", eventValues);
                } else {
                    // A missing or non-qualifying ride clears the route id, so later checks return
                    // at the empty-id test.
                    UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
                }
            }

            @Override
            public void onFail(BaseEntity resEntity) {
                super.onFail(resEntity);
                // A failed request clears the route id the same way.
                UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
            }
        });
    }

    /**
     * 校验乘客的订单状态，符合条件时打开订单
     */
    public final void openPassengerOrder(final String rideId) {
        Map<String, String> params = new HashMap<>();
        params.put("ride_id", rideId);
        // Without a known location the coordinate keys are left out entirely rather than sent
        // empty.
        if (LocationManager.getInstance().getLocation() != null) {
            String longitude = LocationManager.getInstance().getLocation().getLongitude();
            String latitude = LocationManager.getInstance().getLocation().getLatitude();
            params.put("center_longitude", longitude);
            params.put("center_latitude", latitude);
        }
        ChannelHelper.getInstance().getAsync("carpool/book/passenger/ride/detail", params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {
            @Override
            public void onResponse(GetRideOrderDetail response) {
                RideEntity rideEntity = response.getRide();

                // Uses the same passenger window, [60, 80), with no driver-status condition. A
                // match opens the passenger order page and keeps the cached route id.
                if (rideEntity != null && (rideEntity.getPassenger_status() >= 60 && rideEntity.getPassenger_status() < 80)) {
                    Activity currentActivity = resolveActivity();
                    if (currentActivity == null) {
                        return;
                    }
                    RideNavigationHelper.openPassengerOrder(currentActivity, rideId, false);
                } else {
                    UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
                }
            }

            @Override
            public void onFail(BaseEntity resEntity) {
                super.onFail(resEntity);
                UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
            }
        });
    }

    /**
     * Only a taxi ride with status 4 opens the order. A missing ride, any other status, or a
     * failed request clears the cached route id.
     */
    public final void openTaxiOrder(final String rideId) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("taxi_ride_id", String.valueOf(rideId));
        ChannelHelper.getInstance().getAsync("taxi/base/ride", params, new NetClient.ResultCallback<GetTaxiOrderDetailEntity>() {
            @Override
            public void onResponse(GetTaxiOrderDetailEntity response) {
                if (response.getTaxi_ride() == null || response.getTaxi_ride().getStatus() != 4) {
                    UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
                    return;
                }
                Activity currentActivity = resolveActivity();
                if (currentActivity == null) {
                    return;
                }
                // The ride id must parse as a number. Otherwise the order is not opened, and the
                // cached route id stays.
                long orderId = parseOrderId(rideId);
                if (orderId != -1) {
                    TaxiOrderLauncher.openTaxiOrder(currentActivity, orderId);
                }
            }

            @Override
            public void onFail(BaseEntity resEntity) {
                super.onFail(resEntity);
                UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
            }
        });
    }

    /**
     * Returns the parsed value or -1 on any exception. For example, "12345" gives 12345, while
     * "abc" or null gives -1; an input of "-1" cannot be told apart from a failure.
     */
    public final long parseOrderId(String order) {
        long orderId = -1L;
        try {
            orderId = Long.parseLong(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only starts the request; its callback arrives after finish below, which is why callbacks
        // resolve another activity.
        checkPushRouteException();
        AdTrackUtil.onEvent(this, "driver_detail_temp_check_order_oncreate", null);
        finish();
    }
}
