/*
 * Plans routes through RoutePlanManager from JSON start, end and optional waypoint points, the car
 * plate and a preference strategy built from stored avoid/highway flags. The planner's result is
 * sent back on the callback: its error code on failure, -1 for an empty result, or 0 with the
 * routes as a JSON list. Replies are dropped once the host activity is gone.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evterix.didamap.entity.RouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;
import route.plan.RoutePlanManager;
import app.map.listener.RouteResultCallback;

public class TxPlanRoutePathBridge implements INativeBridge {

    private WeakReference<DidaThreshContainer> didaThreshContainerWeakReference;
    /**
     * Cached strategy; 0 means not yet computed. Once set, it is kept for this bridge's lifetime
     * and the settings are not read again.
     */
    private int strategy;

    public TxPlanRoutePathBridge(WeakReference<DidaThreshContainer> didaThreshContainerWeakReference) {
        this.didaThreshContainerWeakReference = didaThreshContainerWeakReference;
    }

    private boolean checkActivityIsAlive() {
        return didaThreshContainerWeakReference != null && didaThreshContainerWeakReference.get() != null && didaThreshContainerWeakReference.get().getHostActivity() != null && !didaThreshContainerWeakReference.get().getHostActivity().isDestroyed() && !didaThreshContainerWeakReference.get().getHostActivity().isFinishing();
    }

    /**
     * 获取路线规划偏好
     */
    private int getNaviPreferStrategy() {
        if (strategy != 0) {
            return strategy;
        }
        // Flags come from a new GDCustomSettingBean. At most one of the mutually exclusive checks
        // below matches, and 10 remains for any combination they do not list.
        GDCustomSettingBean gdCustomSettingBean = new GDCustomSettingBean();
        strategy = 10;

        if (!gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 10;
        }
        // With highway preference off, each of the eight avoid-congestion/fees/highway
        // combinations has its own code; congestion plus fees, for example, gives 17.
        if (gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 12;
        }
        if (!gdCustomSettingBean.isaBooleanAvoidCong() && gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 14;
        }
        if (!gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 13;
        }
        if (gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 15;
        }
        if (!gdCustomSettingBean.isaBooleanAvoidCong() && gdCustomSettingBean.isaBooleanAvoidFees() && gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 16;
        }
        if (gdCustomSettingBean.isaBooleanAvoidCong() && gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 17;
        }
        if (gdCustomSettingBean.isaBooleanAvoidCong() && gdCustomSettingBean.isaBooleanAvoidFees() && gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 18;
        }
        // Highway preference is mapped only alone (19) or with congestion avoidance (20);
        // combining it with fee or highway avoidance stays at 10.
        if (gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 20;
        }
        if (!gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && gdCustomSettingBean.isaBooleanHighway()) {
            strategy = 19;
        }
        return strategy;
    }
    /**
     * Always returns null; the routes arrive asynchronously on callback.
     */
    @Nullable
    @Override
    public Object invoke(@NonNull String module, @NonNull String method, @NonNull Map<String, Object> params, @Nullable ResultCallback callback) {
        // Both points must be JSON strings; otherwise the call returns with no reply.
        MapPointEntity fromPoint = null;
        if (params.get("fromPoint") instanceof String) {
            fromPoint = GsonUtil.fromJson((String) params.get("fromPoint"),MapPointEntity.class);
        }
        MapPointEntity toPoint = null;
        if (params.get("toPoint") instanceof String) {
            toPoint = GsonUtil.fromJson((String) params.get("toPoint"),MapPointEntity.class);
        }
        if (fromPoint == null || toPoint == null) {
            return null;
        }

        // A cleared container or a null callback stops the call before any planning starts.
        if (didaThreshContainerWeakReference.get() == null) {
            return null;
        }
        if (callback == null) {
            return null;
        }
        // Defaults to an empty id when absent or not a string.
        String txRouteId = "";
        if (params.get("txRouteId") instanceof String) {
            txRouteId = (String) params.get("txRouteId");
        }
        List<MapPointEntity> wayPoints = null;
        if (params.get("wayPoints") instanceof String) {
            // A TypeToken keeps the element type, so the JSON array becomes a list of
            // MapPointEntity; wayPoints stays null without a string.
            wayPoints = GsonUtil.fromJsonByType((String) params.get("wayPoints"),new TypeToken<ArrayList<MapPointEntity>>() {}.getType());
        }
        RoutePlanManager.getInstance().planRoute(DiDaApplicationLike.context, fromPoint, toPoint, wayPoints,
                txRouteId, UserManager.getCarPlate(), getNaviPreferStrategy(), 2, new RouteResultCallback() {
                    @Override
                    public void failed(int error, String msg) {
                        // The planner's error code becomes the response code, with an empty map.
                        if (!checkActivityIsAlive()) return;
                        HashMap<String, Object> hashMap = new HashMap<>();
                        callback.respond(error, "", hashMap);
                    }

                    @Override
                    public void success(ArrayList<RouteEntity> routeEntityList) {
                        if (!checkActivityIsAlive()) return;
                        HashMap<String, Object> hashMap = new HashMap<>();
                        // A null or empty success is answered as -1.
                        if (routeEntityList == null || routeEntityList.size() == 0) {
                            callback.respond(-1, "", hashMap);
                            return;
                        }
                        // Routes are sent as one JSON string under "routeEntityList".
                        hashMap.put("routeEntityList", GsonUtil.listToJson(routeEntityList));
                        callback.respond(0, "", hashMap);
                    }
                });
        return null;
    }
}
