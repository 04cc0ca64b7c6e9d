/*
 * Plans a driving route between two map points and reports the result as an analytics event.
 * showGuidePoint checks a dynamic config switch and the endpoints, prefers a cached coordinate for
 * the destination uid, then asks the route planner chosen at construction for a route. Only a
 * successful response reaches reportNavResult, which checks its inputs again and sends them to
 * AdTrackUtil.
 */
package com.belralor.booking.newpassengerhome.hepler;

import android.text.TextUtils;

import app.text.UidValidator;

import abtest.flags.AbTestFeatures;
import app.tracking.LatLngCache;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;

import route2.DirectionQueryDefault;
import route2.DirectionQuery;
import route2.QqDrivingDirection;
import route2.DirectionQueryAlt;

public class GuidePointRouter {

    public final QqDrivingDirection routePlanner;

    public GuidePointRouter() {
        // The A/B flag is read once here, so the planner implementation stays the same for the
        // object's lifetime.
        this.routePlanner = AbTestFeatures.INSTANCE.isPassengerHomeTxWebServiceEnabled() ?
                new DirectionQueryAlt() : new DirectionQueryDefault();
    }

    public void showGuidePoint(MapPointEntity start, MapPointEntity end) {
        try {
            int  showGuidePoint = DynamicConfigManager.getInstance().getConfig().getPassengerHome_guide_point();
            // Only a config value of exactly 1 lets the request go ahead; any other value returns
            // without doing anything.
            if (1 != showGuidePoint){
                //开关判断
                return;
            }
            if(start == null || end == null
                    || TextUtils.isEmpty(end.getRealUid())
                    || !UidValidator.isValid(end.getRealUid())){
                return;
            }
            final LatLng startLatLng = start.newGetDDLatLng();
            final LatLng endLatLng = end.newGetDDLatLng();
            // Both coordinates and both short addresses are required because the report built on
            // success needs all of them.
            if(startLatLng == null || endLatLng == null
                    || TextUtils.isEmpty(end.getRealUid())
                    || !UidValidator.isValid(end.getRealUid())
                    || TextUtils.isEmpty(start.getShort_address())
                    || TextUtils.isEmpty(end.getShort_address())) {
                return;
            }
            LatLngCache cache = LatLngCache.INSTANCE;

            // A coordinate cached under the destination uid is used in place of the entity's own
            // coordinate.
            final LatLng cachedLatLng = cache.findLatLng(end.getRealUid()) != null
                    ? cache.findLatLng(end.getRealUid())
                    : endLatLng;

            // The whole cache is cleared after each lookup, so a cached entry serves at most one
            // request.
            cache.clearLatLngs();

            if (cachedLatLng == null) return;

            routePlanner.setToPoi(end.getRealUid());

            // The planner is given the destination uid before the request; on success the returned
            // route string is reported, and a failure is ignored.
            routePlanner.requestRoute(startLatLng, cachedLatLng, "", new DirectionQuery.Callback2<String>() {
                @Override
                public void success(String s) {
                    reportNavResult(startLatLng,cachedLatLng,end.getRealUid(),s,start.getShort_address(),end.getShort_address());
                }


                @Override
                public void onFailure() {
                }
            });
        }catch (Exception e){}
    }

    public void reportNavResult(LatLng startLatLng,LatLng endLatlng,String endUid,String routeDetail,String startPoiName,String endPoiName){
        // A null coordinate, any empty field or an invalid uid drops the report without sending
        // anything.
        if(startLatLng == null || endLatlng == null
                || TextUtils.isEmpty(endUid)
                || !UidValidator.isValid(endUid)
                || TextUtils.isEmpty(routeDetail)
                || TextUtils.isEmpty(startPoiName)
                || TextUtils.isEmpty(endPoiName)){
            return;
        }
        //上报
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("end_poi_id", endUid);
        // Coordinates come from the getTX() projection of each point, with latitude and longitude
        // stored under separate keys.
        hashMap.put("end_poi_lat", endLatlng.getTX().latitude);
        hashMap.put("end_poi_lng", endLatlng.getTX().longitude);
        hashMap.put("end_poi_name", endPoiName);
        hashMap.put("start_poi_lat", startLatLng.getTX().latitude);
        hashMap.put("start_poi_lng", startLatLng.getTX().longitude);
        hashMap.put("start_poi_name", startPoiName);
        hashMap.put("poi_result", routeDetail);

        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_passenger_nav_result", hashMap);
    }
}
