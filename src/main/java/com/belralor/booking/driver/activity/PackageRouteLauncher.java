/*
 * Builds a PackageRouteEntity from the caller's arguments, serializes it to JSON with GsonUtil and
 * passes that JSON to ThreshRouter to open the package-order list page. openNearRoute,
 * openNearRouteWithParams, openTempRoute and openUsualRoute all funnel into openPackageRoute, and
 * each fixes some fields itself, such as the route ids, callPageSource and dayFilter.
 * openPackageRouteByIds builds its entity separately, from string ids and ride details. Nothing is
 * stored between calls, and each call reads the current user cid from UserManager when the entity
 * is built.
 */
package com.belralor.booking.driver.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.PackageRouteEntity;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;

public final class PackageRouteLauncher {

    public final static String AI_TRACKER_KEY = "ai_tracker";
    public static final String ECO_ROUTE_TYPE_KEY = "ecoRouteType";
    public static final String DAY_FILTER_KEY = "dayFilter";

    public static void openNearRoute(@NonNull FragmentActivity baseActivity, int routeType, int destCity, String business, String sourceCid,
                                     String aiTracker, String pageSource, int totalPackageOrderCount, int ecoRouteType, int jumpType, int packSourceType) {
        // Same as openNearRouteWithParams with no common params.
        openNearRouteWithParams(baseActivity, routeType, destCity, business, sourceCid,
                aiTracker, pageSource, totalPackageOrderCount, ecoRouteType, jumpType, packSourceType, null);
    }

    public static void openNearRouteWithParams(@NonNull FragmentActivity baseActivity, int routeType,
                                     int destCity, String business, String sourceCid,
                                     String aiTracker, String pageSource, int totalPackageOrderCount,
                                     int ecoRouteType, int jumpType, int packSourceType, String commonParams) {
      // Both route ids become 0 and callPageSource is "near", with no start or end point.
      // pageSource goes into the fromType slot, so it must be a numeric string. dayFilter is -1,
      // so the entity's day filter is left unset.
      openPackageRoute(baseActivity, 0, 0, routeType, destCity, business, sourceCid,
                aiTracker, "near", pageSource, null, null,
              totalPackageOrderCount, ecoRouteType, jumpType, -1, packSourceType, commonParams);
    }

    public static void openTempRoute(@NonNull FragmentActivity baseActivity, long temporaryRouteId, int routeType, int destCity,
                                     String business, String sourceCid, String aiTracker, String fromType, MapPointEntity startPoint,
                                     MapPointEntity endPoint, int totalPackageOrderCount, int ecoRouteType,
                                     int jumpType, int packSourceType) {
        // Only the temporary route id is set; the usual route id is 0 and dayFilter is -1, so no
        // day filter is sent.
        openPackageRoute(baseActivity, temporaryRouteId, 0, routeType, destCity, business, sourceCid,
                aiTracker, "temp", fromType, startPoint, endPoint,
                totalPackageOrderCount, ecoRouteType, jumpType, -1, packSourceType, null);
    }

    public static void openUsualRoute(@NonNull FragmentActivity baseActivity, long usualRouteId, int routeType, String sourceCid,
                                      String aiTracker, String fromType, MapPointEntity startPoint, MapPointEntity endPoint,
                                      int totalPackageOrderCount, int ecoRouteType, int jumpType, int dayFilter, int packSourceType) {
        // Only the usual route id is set. There is no destination city or business, and
        // callPageSource is "temp", the same as for temporary routes. dayFilter is forwarded and
        // applied unless it is -1.
        openPackageRoute(baseActivity, 0, usualRouteId, routeType, 0, null, sourceCid, aiTracker,
                "temp", fromType, startPoint, endPoint,
                totalPackageOrderCount, ecoRouteType, jumpType, dayFilter, packSourceType, null);
    }


    public static void openPackageRoute(@NonNull FragmentActivity baseActivity, long temporaryRouteId, long usualRouteId, int routeType,
                                 int destCity, String business, String sourceCid, String aiTracker, String callPageSource, String fromType,
                                 MapPointEntity startPoint, MapPointEntity endPoint, int totalPackageOrderCount,
                                 int ecoRouteType, int jumpType,int dayFilter,
                                 int packSourceType, String commonParams) {
        PackageRouteEntity bean = new PackageRouteEntity();
        // The numeric ids are stored as strings, so an absent id is sent as "0" rather than as an
        // empty or null value.
        bean.setTemporaryRouteId(String.valueOf(temporaryRouteId));
        bean.setUsualRouteId(String.valueOf(usualRouteId));
        bean.setRouteType(routeType);
        bean.setDestCity(destCity);
        bean.setBusiness(business);
        bean.setSourceCid(sourceCid);
        bean.setAiTracker(aiTracker);
        bean.setCallPageSource(callPageSource);
        bean.setFromPackageOrderListPage(false);
        bean.setEcoRouteType(ecoRouteType);
        bean.setTotalPackageOrderCount(totalPackageOrderCount);
        bean.setStartPoint(startPoint);
        bean.setEndPoint(endPoint);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric fromType, before
        // anything is opened. For example, "3" becomes 3, while "abc" aborts the call.
        bean.setFromType(Integer.parseInt(fromType));
        bean.setUserCid(UserManager.getCid());
        bean.setJumpType(jumpType);
        bean.setPackSourceType(packSourceType);
        bean.setCommonParams(commonParams);
        // -1 means "no day filter": the setter is skipped and the entity keeps its own default.
        if (dayFilter != -1){
            bean.setDayFilter(dayFilter);
        }
        String routeJson = GsonUtil.toJson(bean);
        // The page opens only when serialization gives non-empty JSON; otherwise the call does
        // nothing and reports nothing.
        if (routeJson != null && routeJson.length() > 0) {
            ThreshRouter.INSTANCE.openDPackageOrderListStrict(baseActivity, routeJson);
        }
    }


    /**
     * Unlike openPackageRoute, this takes the route ids as strings and stores them unchanged. It
     * sets ride fields (last ride, bid type, seats, page and ride type) and leaves start/end
     * points, fromType, destination, business and day filter unset.
     */
    public static void openPackageRouteByIds(@NonNull FragmentActivity baseActivity, String lastRideId, int bidType,
                                             String temporaryRouteId, String usualRouteId,
                                             int pageType, int ecoRouteType, String callPageSource, int rideType,
                                             int seatNum, int totalPackageOrderCount, int jumpType,
                                             String lastStationLineInfo) {
        PackageRouteEntity bean = new PackageRouteEntity();
        bean.setLastRideId(lastRideId);
        bean.setLastStationLineInfo(lastStationLineInfo);
        bean.setBidType(bidType);
        bean.setTemporaryRouteId(temporaryRouteId);
        bean.setUsualRouteId(usualRouteId);
        bean.setPageType(pageType);
        bean.setEcoRouteType(ecoRouteType);
        bean.setCallPageSource(callPageSource);
        bean.setRideType(rideType);
        bean.setSeatNum(seatNum);
        bean.setTotalPackageOrderCount(totalPackageOrderCount);
        bean.setUserCid(UserManager.getCid());
        bean.setJumpType(jumpType);
        String routeJson = GsonUtil.toJson(bean);
        if (routeJson != null && routeJson.length() > 0) {
            ThreshRouter.INSTANCE.openDPackageOrderListStrict(baseActivity, routeJson);
        }
    }

}
