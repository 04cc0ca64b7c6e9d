/*
 * Reports a passenger navigation result as an analytics event. reportPassengerGuide first checks a
 * dynamic config switch. It then requires coordinates, a valid destination uid and short addresses
 * on both points. It picks the guide point cached for that uid, or else the destination itself,
 * and asks guideRequester for a key between the start and that point. The success callback hands
 * the key to reportNavResult. That method checks its inputs again and sends them, with both
 * coordinates and names, through AdReporter.
 */
package app.passenger.home.navigation;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.tracking.LatLngCache;
import com.evterix.config.DynamicConfigManager;
import app.map.keys.LocationKeys;
import app.map.keys.TencentPoiRoute;
import app.text.UidValidator;
import app.util2.AdReporter;

import java.util.HashMap;

/**
 * Poi navigation reporter.
 */
public class PoiNavigationReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single TencentPoiRoute reused by every call on this reporter; its poi name is set to the
     * destination uid right before each fetch.
     */
    public final TencentPoiRoute guideRequester = new TencentPoiRoute();

    /**
     * When the guide point switch is on, requests a route from the start point to the guide point
     * cached for the destination uid (or the destination itself) and reports the result.
     *
     * @param fromPoi 起点
     * @param confirmPoi 终点
     */
    public void reportPassengerGuide(MapPointEntity fromPoi, MapPointEntity confirmPoi) {
        if (PatchProxy.proxy(new Object[]{fromPoi, confirmPoi}, this, changeQuickRedirect, false, 23595, new Class[]{MapPointEntity.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception thrown by the steps inside this try is caught and dropped, so none of them
        // propagate to the caller.
        try {
            // Only a config value of exactly 1 enables the report; 0 or any other value returns at
            // once.
            int open = DynamicConfigManager.getInstance().getConfig().getPassengerHome_guide_point();
            if (1 != open) {
                return;
            }
            if (fromPoi == null || confirmPoi == null) {
                return;
            }
            // The destination uid must be non-empty and pass UidValidator before any coordinates
            // are read.
            if (TextUtils.isEmpty(confirmPoi.getRealUid())) return;
            if (!UidValidator.isValid(confirmPoi.getRealUid())) return;

            final LatLng fromLatLng = fromPoi.newGetDDLatLng();
            final LatLng confirmLatLng = confirmPoi.newGetDDLatLng();
            if (fromLatLng == null || confirmLatLng == null) {
                return;
            }
            if (TextUtils.isEmpty(confirmPoi.getRealUid())) return;
            if (!UidValidator.isValid(confirmPoi.getRealUid())) return;

            // Both short addresses are required because reportNavResult drops events with an empty
            // start or end name.
            if(TextUtils.isEmpty(fromPoi.getShort_address())) return;
            if(TextUtils.isEmpty(confirmPoi.getShort_address())) return;

            // A guide point cached for the uid wins; otherwise the destination's own coordinates
            // are used. The cache is cleared right after, hit or miss, so a later call for the
            // same uid falls back to the destination.
            LatLng guideLatLng = LatLngCache.INSTANCE.findLatLng(confirmPoi.getRealUid()) != null ? LatLngCache.INSTANCE.findLatLng(confirmPoi.getRealUid()) : confirmLatLng;
            LatLngCache.INSTANCE.clearLatLngs();
            if(null == guideLatLng) return;

            guideRequester.setPoiName(confirmPoi.getRealUid());
            // The result arrives in success, and the poiId delivered there is what gets reported
            // as poi_result.
            guideRequester.fetchKey(fromLatLng, guideLatLng, "", new LocationKeys.Callback2<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success(String poiId) {
                    if (PatchProxy.proxy(new Object[]{poiId}, this, changeQuickRedirect, false, 23597, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The uid and short addresses are read again from the same MapPointEntity
                    // objects at the time success runs.
                    reportNavResult(fromLatLng, guideLatLng, confirmPoi.getRealUid(), poiId,
                            fromPoi.getShort_address(), confirmPoi.getShort_address());
                }

                // On error nothing is reported.
                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 上传参数  起点经纬度 终点经纬度 终点ID 起终点名称 以及请求结果
     */
    public void reportNavResult(LatLng startDDLatLng, LatLng endDDLatLng, String endUid, String endNavUid, String startName, String endName) {
        if (PatchProxy.proxy(new Object[]{startDDLatLng, endDDLatLng, endUid, endNavUid,startName,endName}, this, changeQuickRedirect, false, 23596, new Class[]{LatLng.class, LatLng.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Re-checks every input, since this public method may be called directly. It needs both
        // coordinates, a non-empty and valid end uid, a non-empty nav result and both names; any
        // failing check sends nothing.
        if (startDDLatLng == null || endDDLatLng == null) {
            return;
        }
        if (TextUtils.isEmpty(endUid)) return;
        if (!UidValidator.isValid(endUid)) return;
        if (TextUtils.isEmpty(endNavUid)) return;
        if(TextUtils.isEmpty(startName)) return;
        if(TextUtils.isEmpty(endName)) return;

        // Coordinates come from getTX() on each point and are stored as boxed numbers; the
        // finished map goes to AdReporter under the event name below.
        HashMap<String, Object> map = new HashMap<>();
        map.put("end_poi_id", endUid);
        map.put("end_poi_lat", endDDLatLng.getTX().latitude);
        map.put("end_poi_lng", endDDLatLng.getTX().longitude);
        map.put("end_poi_name", endName); // poi_name  终点poi名
        map.put("start_poi_lat", startDDLatLng.getTX().latitude);
        map.put("start_poi_lng", startDDLatLng.getTX().longitude);
        map.put("start_poi_name", startName); // poi_name  起点poi名
        map.put("poi_result", endNavUid);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_passenger_nav_result", map);
    }

}
