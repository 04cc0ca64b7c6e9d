/*
 * Answers a bridge call by planning a walking route between two points and replying with the route
 * as JSON. invoke reads "fromPoint" and "toPoint" as JSON strings into MapSearchParams and builds
 * two LatLng values tagged BAIDU. It reads the walking distance limits from dynamic config and
 * starts a WalkRouteController request. The anonymous route callback later replies through the
 * ResultCallback with code 0 and a "route" entry, or with -1 through onResult. The container is
 * held weakly, and replies are dropped once its host activity is missing, destroyed or finishing.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.util.BaseRouteController;
import com.evterix.didamap.util.WalkRouteController;
import com.belralor.booking.entity.DDETAEntity;
import com.belralor.booking.entity.MapSearchParams;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.tortelix.imservice.util.GsonUtil;
import com.tencent.navix.api.model.NavNonMotorRoute;

import callback.ResultCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalkPlanRouteBridge implements INativeBridge {
    /**
     * Value object turned into JSON by GsonUtil for the "route" reply entry. Fields that this
     * bridge never sets keep Java defaults, for example weight 0 and isStart false. The private
     * constructor still lets the enclosing bridge create instances.
     */
    public static class MapRouteEntity implements Serializable {
        public List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points = null;
        public int weight;
        public boolean isStart ;
        public boolean isHighLight;
        public double distance;
        public double duration;

        private MapRouteEntity() {

        }
    }

    /**
     * Weak reference, so a pending route request does not keep the container alive. It is read
     * again each time a reply might be sent.
     */
    private WeakReference<DidaThreshContainer> didaThreshContainerWeakReference;

    public WalkPlanRouteBridge(WeakReference<DidaThreshContainer> mDidaThreshContainerWeakReference) {
        didaThreshContainerWeakReference = mDidaThreshContainerWeakReference;
    }

    /**
     * Returns true only when the reference, the container and its host activity are all non-null
     * and the activity is neither destroyed nor finishing. Both reply paths call this check first,
     * so a late route result for a closed screen is silently dropped.
     */
    private boolean checkActivityIsAlive() {
        if (didaThreshContainerWeakReference == null || didaThreshContainerWeakReference.get() == null || didaThreshContainerWeakReference.get().getHostActivity() == null ) {
            return false;
        }
        if (didaThreshContainerWeakReference.get().getHostActivity().isDestroyed()) {
            return false;
        }
        return !didaThreshContainerWeakReference.get().getHostActivity().isFinishing();
    }

    /**
     * Replies 0 with a "route" JSON entry when success is true and data is non-null, and replies
     * -1 with an empty map otherwise. It does nothing when the callback is null or the activity is
     * gone.
     */
    private void onResult(boolean success, DDETAEntity data, ResultCallback callback) {
        if (callback == null || !checkActivityIsAlive()){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (success&&data!=null) {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> gcjLatLngs = new ArrayList<>();
            if (data.getPoints()!=null){
                for (int i = 0; i < data.getPoints().size(); i++) {
                    LatLng bdLatLng = data.getPoints().get(i);
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng gcjLatLng = bdLatLng.getTX();
                    gcjLatLngs.add(gcjLatLng);
                }
            }
            // Only distance and duration are copied into the entity here, so points stays null in
            // what is sent.
            MapRouteEntity tem = new MapRouteEntity();
                tem.distance = data.getDistance();
                tem.duration = data.getDuration();
                params.put("route", GsonUtil.toJson(tem));

            callback.reply(0, "", params);
        } else {
            callback.reply(-1, "", params);
        }
    }


    @Nullable
    @Override
    public Object invoke(@NonNull String module, @NonNull String method, @NonNull Map<String, Object> params, @Nullable ResultCallback callback) {
        MapSearchParams fromParams = null;
        MapSearchParams toParams = null;
        // A missing value or a value that is not a String leaves the params null. The request is
        // then skipped and the callback is never called.
        if (params.get("fromPoint") instanceof String) {
            fromParams = GsonUtil.fromJson((String) params.get("fromPoint"), MapSearchParams.class);
        }
        if (params.get("toPoint") instanceof String) {
            toParams = GsonUtil.fromJson((String) params.get("toPoint"), MapSearchParams.class);
        }
        if (fromParams != null && toParams != null) {
            // Coordinates arrive as strings. Double.parseDouble throws NumberFormatException on
            // text such as "abc" and NullPointerException on null, which propagates out of invoke.
            double startLatF =
                    Double.parseDouble(fromParams.getPoint().getLatitude());
            double startLonF =
                    Double.parseDouble(fromParams.getPoint().getLongitude());
            com.evterix.didamap.entity.LatLng fromLatLng = new com.evterix.didamap.entity.LatLng(startLatF,startLonF, com.evterix.didamap.map.model.TYPE.BAIDU);

            double startLatT =
                    Double.parseDouble(toParams.getPoint().getLatitude());
            double startLonT =
                    Double.parseDouble(toParams.getPoint().getLongitude());
            com.evterix.didamap.entity.LatLng toLatLng = new com.evterix.didamap.entity.LatLng(startLatT,startLonT,com.evterix.didamap.map.model.TYPE.BAIDU);
            // The config minimum and maximum are handed to WalkRouteController as its distance
            // limits.
            int maxWalkDistance = DynamicConfigManager.getInstance().getConfig().getPassenger_open_walk_distance().getmax();
            int minWalkDistance = DynamicConfigManager.getInstance().getConfig().getPassenger_open_walk_distance().getmin();
            FragmentActivity hostActivity = didaThreshContainerWeakReference.get().getHostActivity();
            // Runs when the controller reports its result. Only the first route of the list is
            // used.
            BaseRouteController.RouteCallback<NavNonMotorRoute> routeCallback = new BaseRouteController.RouteCallback<NavNonMotorRoute>() {
                @Override
                public void onRouteSearchSuccess(List<NavNonMotorRoute> arrayList) {
                    // A null or empty list, a null first route, or a first route with no points
                    // all count as failure. invoke only ever calls onResult with false, so this
                    // path always replies -1.
                    if (arrayList == null || arrayList.size() == 0 || arrayList.get(0) == null || arrayList.get(0).getRoutePoints() == null || arrayList.get(0).getRoutePoints().size() == 0) {
                        onResult(false,null,callback);
                        return;
                    }
                    final NavNonMotorRoute route = arrayList.get(0);
                    if (route != null && route.getRoutePoints() != null && route.getRoutePoints().size() != 0) {
                        // The activity is checked again here because the route arrives
                        // asynchronously, after invoke has already returned.
                        if (!checkActivityIsAlive()){
                            return;
                        }
                        MapRouteEntity temEntity = new MapRouteEntity();
                        // Points are passed on as the route supplies them, with no coordinate
                        // conversion.
                        temEntity.points = route.getRoutePoints();
                        temEntity.distance = route.getDistance();
                        temEntity.duration = route.getTime();
                        // This map shadows invoke's params parameter, so the reply carries only
                        // the "route" entry.
                        Map<String, Object> params = new HashMap<>();
                        params.put("route", GsonUtil.toJson(temEntity));
                        if (callback != null) {
                            callback.reply(0, "", params);
                        }
                    } else {
                        onResult(false,null,callback);
                        return;
                    }
                }

                @Override
                public void onRouteSearchFailure(com.evterix.didamap.entity.LatLng currentLatLng) {

                }

                @Override
                public LatLng checkNeedChangeEndPoint() {
                    return null;
                }

                @Override
                public void clearRoute() {

                }
            };
            // setClearRouteFlag is called before requestRoute, so it is in effect when the request
            // starts.
            WalkRouteController walkRouteController = new WalkRouteController(false,minWalkDistance,maxWalkDistance,hostActivity,routeCallback);
            walkRouteController.setClearRouteFlag(false);
            walkRouteController.requestRoute(fromLatLng,toLatLng);
        }
        // Always returns null. Any result is delivered only through the callback.
        return null;
    }
}
