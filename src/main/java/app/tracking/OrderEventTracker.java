/*
 * Builds analytics event maps for the driver-side order lists, ride clicks, auto-bid settings,
 * order tasks and landing pages, and sends them through AdTrackUtil.onEvent, or through
 * RideTrackEvents for the ride-click reports. Most methods copy fields from ride, pack or route
 * entities into a fresh HashMap and fire one event. trackPassengerOrdersShown flattens a mixed
 * visible list of normal and package items into parallel per-item lists. It derives order types
 * through getOrderType, getNewOrderType and the bid-type helpers, and skips the event when the ids
 * match those returned by the previous call. The only shared state is lastPageViewTime, which
 * limits landing-page views to one per second.
 */
package app.tracking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.mapper.CommonDriverListMapperB;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalTagModel;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderEventTracker {

    /**
     * The code that containsSpecialOrderType and hasSpecialOrderTypeCode look for; a match in any
     * shown item sets tehui_mode to 1 in the list-shown event.
     */
    public static final int SPECIAL_ORDER_TYPE = 11;

    /**
     * new_order_type 组合排序优先级，未列出的类型排在最后。
     */
    public static final List<String> bidTypePriority = Arrays.asList(
            "3",
            "11",
            "2",
            "10",
            "8"
    );

    /**
     * Epoch milliseconds of the last landing-page view sent by trackLandingPageView. It starts at
     * 0, so the first call passes the one-second check. It is a plain static shared by every
     * caller and is written only after the events are sent.
     */
    public static long lastPageViewTime;

    // 临时路线tab点击
    public static void trackTemporaryRouteTabClick(boolean isInnerCityTabSelected) {
        // The tab flag becomes type 1 when the inner-city tab is selected and 2 otherwise; the
        // other temporary-route and ride-click methods here use the same 1/2 encoding.
        Map<String, Object> map = new HashMap<>();
        map.put("type", isInnerCityTabSelected ? 1 : 2);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_temporary_route_Tab_click", map);
    }

    // 临时路线展示
    public static void trackTemporaryRouteView(int source, boolean isInnerCityTabSelected) {
        Map<String, Object> map = new HashMap<>();
        // from carries the caller's source code unchanged.
        map.put("from", source);
        map.put("type",isInnerCityTabSelected ? 1 : 2);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_temporary_route_view", map);
    }

    // 附近临时路线列表条目点击
    public static void trackNearTemporaryRouteClick(@NonNull RideItemInfoEntity rideItemInfoEntity,
                                                    boolean isInnerCityTabSelected,
                                                    String temporaryRouteEndPoint) {
        // The driver's current point may be null, in which case the start_near_* keys are left out
        // rather than sent empty.
        MapPointEntity currentLocation = LocationManager.getInstance().getMapPoint();
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideItemInfoEntity.getId());
        // Start and end coordinates are added only for the POIs that exist, so the event can carry
        // either pair, both or neither.
        if (rideItemInfoEntity.getFrom_poi() != null) {
            map.put("start_ride_lng", rideItemInfoEntity.getFrom_poi().getLongitude());
            map.put("start_ride_lat", rideItemInfoEntity.getFrom_poi().getLatitude());
        }
        if (rideItemInfoEntity.getTo_poi() != null) {
            map.put("end_ride_lng", rideItemInfoEntity.getTo_poi().getLongitude());
            map.put("end_ride_lat", rideItemInfoEntity.getTo_poi().getLatitude());
        }
        if (currentLocation != null) {
            map.put("start_near_lng", currentLocation.getLongitude());
            map.put("start_near_lat", currentLocation.getLatitude());
            map.put("start_near_name", currentLocation.getShort_address());
        }
        map.put("type", isInnerCityTabSelected ? 1 : 2);
        // The end name comes from the caller as given and may be null.
        map.put("end_near_name", temporaryRouteEndPoint);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_nearTemporaryRoute_list_click", map);
    }

    // 接单页弹窗预约点击
    public static void trackBookingPopClick(Context context, int type){
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(context, "ckd_sfc_driver_orderPage_pop_click_booking", map);
    }

    /**
     * 乘客单列表展示
     */
    public static void trackPassengerOrderListShow(Context context, long route_id, List<String> orderIdList){
        // route_id is sent here as a long and always, unlike trackPassengerOrdersShown, which
        // sends it as a string and only when it is non-empty.
        Map<String, Object> map = new HashMap<>();
        map.put("route_id", route_id);
        map.put("order_list",orderIdList);
        //乘客单列表曝光
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_list_passengerOrder", map);
    }

    /**
     * 全部展示的乘客单，乘客单+普通单+包裹单
     *
     * @param pageType 页面类型
     * @param rideList    可见条目
     * @param lastTrackList 上一次上报的条目
     * @param isInterCity 是否城际
     * @param tabNo tab索引
     * @return 新上报的条目id，用来作为lastTrackList下次使用
     */
    @Nullable
    public static List<String> trackPassengerOrdersShown(int pageType,
                                                         @Nullable List<?> rideList,
                                                         @Nullable List<String> lastTrackList,
                                                         boolean isInterCity,
                                                         int tabNo,
                                                         @Nullable String routeId,
                                                         @Nullable List<Integer> itemPostionList,
                                                         int routePlus,
                                                         int certifyStatus,
                                                         @Nullable String filterInfo) {

        // A null or empty visible list sends nothing and hands back the previous ids unchanged,
        // which may themselves be null.
        if (rideList == null || rideList.isEmpty()) {
            return lastTrackList;
        }

        // The first pass keeps only reportable items: the ride of each normal item (skipped when
        // its ride is null) and each package model itself. tagListListString grows in step, so
        // tag_list holds one JSON array per kept item, with "[]" for packages.
        List<Object> remainList = new ArrayList<>();
        List<String> tagListListString = new ArrayList<>();
        List<String> normalOrderIdList = new ArrayList<>();
        for (int i = 0; i < rideList.size(); i++) {
            Object ride = rideList.get(i);
            if (ride instanceof DriverOrderListNormalModelV2) {
                DriverOrderListNormalModelV2 item = (DriverOrderListNormalModelV2) ride;
                if (item.getRide() != null) {
                    remainList.add(item.getRide());
                    // A null tag array is serialised as an empty list, giving "[]" instead of
                    // "null".
                    tagListListString.add(JSON.toJSONString(item.getTagArr() == null ? Collections.emptyList() : item.getTagArr()));
                }
                // Rides whose flag-type title is set are also collected for the extra coupon
                // page-view event that follows the main one.
                if (!StringUtils.isEmpty(item.getFlagTypeTitle()) && item.getRide() != null) {
                    normalOrderIdList.add(String.valueOf(item.getRide().getId()));
                }
            } else if (ride instanceof DriverOrderListPackageModel) {
                tagListListString.add("[]");
                remainList.add(ride);
            }
        }

        // If no item survives the filter, nothing is sent and the previous ids are returned.
        if (remainList.isEmpty()) {
            return lastTrackList;
        }

        // The second pass fills parallel per-item lists in remainList order. Packages get fixed
        // placeholders: ride_plus "0", poi_pop "0", poi_name "0", and an empty id when the pack
        // entity is null. Only rides add to the station similar degree list.
        List<String> orderIdList = new ArrayList<>();
        List<String> newOrderTypeList = new ArrayList<>();
        List<Integer> orderTypeList = new ArrayList<>();
        List<Integer> similarDegreeList = new ArrayList<>();
        List<String> ridePlusList = new ArrayList<>();
        List<Integer> packGatherTypeList = new ArrayList<>();
        List<String> poiPopList = new ArrayList<>();
        List<String> poiNameList = new ArrayList<>();
        // Only the first non-empty ai_tracker found among the rides is kept and reported.
        String aiTrackStr = null;
        List<Integer> stationSimilarDegreeList = new ArrayList<>();
        for (int i = 0; i < remainList.size(); i++) {
            Object item = remainList.get(i);
            if (item instanceof DriverOrderListPackageModel) {
                DriverOrderListPackageModel pkgItem = (DriverOrderListPackageModel) item;
                PackEntity pack = pkgItem.getPackEntity();
                orderIdList.add((pack != null) ? pack.getPack_id() : "");
                // A pack's order types come from its first ride through getPackRideType and
                // getPackOrderType, which default to "2" and 2 when there is no usable ride.
                newOrderTypeList.add(getPackRideType(pkgItem));
                orderTypeList.add(getPackOrderType(pkgItem));
                // The pack similarity comes from parsePackMatchPercent, so a missing or
                // non-numeric value is reported as 0.
                similarDegreeList.add(parsePackMatchPercent(pack));
                ridePlusList.add("0");
                packGatherTypeList.add((pack != null) ? pack.getPack_gather_type() : 0);
                poiPopList.add("0");
                poiNameList.add("0");
            } else if (item instanceof RideItemInfoEntity) {
                RideItemInfoEntity ride = (RideItemInfoEntity) item;
                if (StringUtils.isEmpty(aiTrackStr)) {
                    aiTrackStr = ride.getAi_tracker();
                }
                orderIdList.add(String.valueOf(ride.getId()));
                orderTypeList.add(getOrderType(ride));
                newOrderTypeList.add(getNewOrderType(ride));
                stationSimilarDegreeList.add(ride.getStation_match_percent());
                similarDegreeList.add(ride.getMatch_percent());
                ridePlusList.add(String.valueOf(ride.getRide_plus()));
                packGatherTypeList.add(0);
                // The interest tag is reported only when the passenger info exists, its show flag
                // is on and the tip text is non-empty. Otherwise both lists get "0", so they stay
                // the same length as order_list.
                UserItemInfoEntity passengerUserInfo = ride.getPassenger_user_info();
                String interestTagTip = passengerUserInfo == null ? null : passengerUserInfo.getInterestTagTip();
                boolean showInterestTagTip =
                        passengerUserInfo != null
                                && passengerUserInfo.isShowInterestTagTip()
                                && !StringUtils.isEmpty(interestTagTip);
                if (showInterestTagTip) {
                    poiPopList.add("1");
                    poiNameList.add(interestTagTip);
                } else {
                    poiPopList.add("0");
                    poiNameList.add("0");
                }
            }
        }

        // A null previous list is replaced with an empty one, so the comparison below always has
        // two lists and an empty previous list never equals a non-empty current one.
        if (lastTrackList == null) {
            lastTrackList = new ArrayList<>();
        }

        // The event is skipped when ListUtils.equalLists finds the visible ids equal to the last
        // reported ones. For example, previous ["12","34"] and current ["12","34"] returns the old
        // list untouched and sends nothing.
        if (ListUtils.equalLists(lastTrackList, orderIdList)) {
            return lastTrackList;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", pageType);
        map.put("order_list", orderIdList);
        map.put("similar_degree", similarDegreeList);
        map.put("route_type", isInterCity ? 1 : 2);
        // tehui_mode is 1 when any item's order type is 11 or any new_order_type code has an "11"
        // segment; otherwise it is 0.
        map.put("tehui_mode", containsSpecialOrderType(orderTypeList, newOrderTypeList));
        map.put("tag_list", tagListListString);
        map.put("order_type", orderTypeList);
        map.put("new_order_type", newOrderTypeList);
        // ride_type is fixed at 1 for this event, whatever the item kinds.
        map.put("ride_type", 1);
        map.put("tab_no", tabNo);

        // route_id and ai_tracker are optional keys, added only when non-empty. item_postion and
        // filter_info are always present and default to an empty list and "{}".
        if (!StringUtils.isEmpty(routeId)) {
            map.put("route_id", routeId);
        }

        if (!StringUtils.isEmpty(aiTrackStr)) {
            map.put("ai_tracker", aiTrackStr);
        }

        map.put("item_postion", itemPostionList == null ? new ArrayList<>() : itemPostionList);
        // A negative routePlus leaves route_plus out of the event altogether.
        if (routePlus >= 0) {
            map.put("route_plus", routePlus);
        }
        map.put("ride_plus_list", ridePlusList);
        map.put("pack_gather_type_list", packGatherTypeList);
        map.put("certify_status", certifyStatus);
        map.put("poi_pop_list", poiPopList);
        map.put("poi_name_list", poiNameList);
        map.put("station_similar_degree", stationSimilarDegreeList);
        map.put("filter_info", filterInfo == null ? "{}" : filterInfo);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_show_passengerOrder", map);

        // The coupon page-view event fires only together with a main event that was not
        // deduplicated, and it lists only the flagged ride ids.
        if (!normalOrderIdList.isEmpty()) {
            HashMap<String, Object> viewMap = new HashMap<>();
            viewMap.put("ride_id", normalOrderIdList);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_cash_coupon_back_page_view", viewMap);
        }

        // The returned ids are what the caller should pass back as lastTrackList on the next call.
        return orderIdList;
    }

    // 列表条目点击
    public static void reportRideClickByTab(Context context,
                                            @NonNull RideItemInfoEntity rideItemInfoEntity,
                                            int position,
                                            boolean isInnerCityTabSelected,
                                            String driverStartAddress,
                                            String driverEndAddress,
                                            List<DriverOrderListNormalTagModel> tagArr) {
        // Both branches delegate to RideTrackEvents.trackRideDetailClick and differ only in two
        // codes. The inner-city tab uses 5, plus 11 for recommended rides or 5 otherwise; the
        // other tab uses 6, plus 10 or 6. The tab flag argument is therefore fixed at 1 or 2
        // within each branch.
        if (isInnerCityTabSelected) {
            RideTrackEvents.trackRideDetailClick(context, rideItemInfoEntity, position, 5, 0, rideItemInfoEntity.isRecommend() ? 11L : 5L,
                    isInnerCityTabSelected ? 1 : 2, driverStartAddress, driverEndAddress, tagArr);
        } else {
            RideTrackEvents.trackRideDetailClick(context, rideItemInfoEntity, position, 6, 0, rideItemInfoEntity.isRecommend() ? 10L : 6L,
                    isInnerCityTabSelected ? 1 : 2, driverStartAddress, driverEndAddress, tagArr);
        }
    }

    public static void reportRideClick(Context context,
                                       @NonNull RideItemInfoEntity rideItemInfoEntity,
                                       int position,
                                       boolean isInnerCityTabSelected,
                                       String driverStartAddress,
                                       String driverEndAddress,
                                       List<DriverOrderListNormalTagModel> tagArr) {
        // Uses the same delegation as reportRideClickByTab but with the fixed code 7 in place of 5
        // or 6. The long code mapping is unchanged: a recommended inner-city ride gives 11, and a
        // plain ride on the other tab gives 6.
        RideTrackEvents.trackRideDetailClick(context, rideItemInfoEntity, position, 7, 0, isInnerCityTabSelected ? (rideItemInfoEntity.isRecommend() ? 11L : 5L)
                : (rideItemInfoEntity.isRecommend() ? 10L : 6L), isInnerCityTabSelected ? 1 : 2, driverStartAddress, driverEndAddress, tagArr);
    }

    // 返程预约点击
    public static void trackReturnTripBookingClick(Context context, int type){
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_click_booking_return_trip", map);
    }

    /**
     * 常用路线列表条目点击
     *
     * @param tagArr 标签列表，可为空
     */
    public static void trackUsualRouteRideClick(@Nullable RideItemInfoEntity rideItemInfoEntity,
                                                int position,
                                                int type,
                                                @Nullable UsualRouteEntity driverUsualRouteInfo,
                                                int tabNo,
                                                int rideType,
                                                @Nullable List<DriverOrderListNormalTagModel> tagArr) {
        // A null ride sends nothing.
        if (rideItemInfoEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The order id is sent as a string. The route id and route type fall back to 0, and
        // route_plus to 0, when no usual route is given.
        map.put("order_id", String.valueOf(rideItemInfoEntity.getId()));
        map.put("route_id", driverUsualRouteInfo != null ? driverUsualRouteInfo.getUsual_route_id() : 0L);
        map.put("type", type);
        map.put("order", position);
        map.put("ai_track", rideItemInfoEntity.getAi_tracker());
        // The position value is sent under both the order and position keys.
        map.put("position", position);
        map.put("similar_degree", rideItemInfoEntity.getMatch_percent());
        map.put("route_type", driverUsualRouteInfo != null ? driverUsualRouteInfo.getType() : 0);
        map.put("tab_no", tabNo);
        map.put("ride_type", rideType);
        // is_high_fee_tag is 1 when the highway-fee label is empty and 2 when it is set.
        map.put("is_high_fee_tag", StringUtils.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel()) ? 1 : 2);
        map.put("order_type", getOrderType(rideItemInfoEntity));
        map.put("new_order_type", getNewOrderType(rideItemInfoEntity));
        map.put("tag_list", JSON.toJSONString(tagArr == null ? Collections.emptyList() : tagArr));
        map.put("route_plus", driverUsualRouteInfo != null ? driverUsualRouteInfo.getRoute_plus() : 0);
        map.put("ride_plus", rideItemInfoEntity.getRide_plus());
        UserItemInfoEntity passengerUserInfo = rideItemInfoEntity.getPassenger_user_info();
        String interestTagTip = passengerUserInfo == null ? null : passengerUserInfo.getInterestTagTip();
        boolean showInterestTagTip =
                passengerUserInfo != null
                        && passengerUserInfo.isShowInterestTagTip()
                        && !StringUtils.isEmpty(interestTagTip);
        // Unlike the list-shown event, poi_pop and poi_name are left out entirely when the
        // interest tag is not shown, rather than sent as "0".
        if (showInterestTagTip) {
            map.put("poi_pop", 1);
            map.put("poi_name", interestTagTip);
        }
        map.put("station_similar_degree", rideItemInfoEntity.getStation_match_percent());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_click_rideDetail", map);
    }

    /**
     * 条目点击。
     *
     * @param tagArr 标签列表，可为空
     */
    public static void trackRideClick(@Nullable RideItemInfoEntity rideItemInfoEntity, int position,
                                      int type, int routeType, int tabNo, int rideType,
                                      @Nullable String routeId, @Nullable List<DriverOrderListNormalTagModel> tagArr) {
        // Mirrors trackUsualRouteRideClick but takes the route type and id from the caller.
        // route_id is dropped when empty, and there are no position, route_plus, ride_plus or poi
        // keys.
        if (rideItemInfoEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", String.valueOf(rideItemInfoEntity.getId()));
        if (!StringUtils.isEmpty(routeId)) {
            map.put("route_id", routeId);
        }
        map.put("type", type);
        map.put("order", position);
        map.put("ai_track", rideItemInfoEntity.getAi_tracker());
        map.put("similar_degree", rideItemInfoEntity.getMatch_percent());
        map.put("route_type", routeType);
        map.put("tab_no", tabNo);
        map.put("ride_type", rideType);
        map.put("is_high_fee_tag", StringUtils.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel()) ? 1 : 2);
        map.put("new_order_type", getNewOrderType(rideItemInfoEntity));
        map.put("order_type", getOrderType(rideItemInfoEntity));
        map.put("tag_list", JSON.toJSONString(tagArr == null ? Collections.emptyList() : tagArr));
        map.put("station_similar_degree", rideItemInfoEntity.getStation_match_percent());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_click_rideDetail", map);
    }

    // 雷达页筛选条件确认
    public static void trackRadarPageChangeConfirm(boolean time, boolean start, boolean end, boolean seat, boolean friend) {
        // Each filter flag is sent as 1 when true and 0 otherwise.
        Map<String, Object> map = new HashMap<>();
        map.put("time", time ? 1 : 0);
        map.put("start", start ? 1 : 0);
        map.put("end", end ? 1 : 0);
        map.put("seat", seat ? 1 : 0);
        map.put("friend", friend ? 1 : 0);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_driver_radar_page_change_confirm_ck", map);
    }

    // 雷达页座位筛选确认
    public static void trackRadarPageSeatConfirm(boolean seat, boolean friend) {
        Map<String, Object> map = new HashMap<>();
        map.put("seat", seat ? 1 : 0);
        map.put("friend", friend ? 1 : 0);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_driver_radar_page_seat_confirm_ck", map);
    }

    // 带路线的自动接单配置
    public static void trackAutoBidWithRoute(Context context,
                                             String planStartTime,
                                             long routeId,
                                             String timeScale,
                                             String degree,
                                             int seatNum,
                                             int routeType,
                                             int source,
                                             int newValue,
                                             int firstChoice,
                                             boolean isClose,
                                             int isIntercityRide,
                                             String frequency,
                                             int chargeFee,
                                             String mark,
                                             int sourceType,
                                             int hasSameWayFriends,
                                             int cashCoupon,
                                             String orderNote){
        // Forwards to trackAutoBidSubmit with an empty end time and 0 for both mileage bounds.
        trackAutoBidSubmit(context, planStartTime, "", routeId, timeScale, degree,
                seatNum, routeType, source, newValue, firstChoice, isClose,
                isIntercityRide, frequency,chargeFee,mark,sourceType,
                hasSameWayFriends, 0, 0, cashCoupon, orderNote);
    }

    // 开启自动接单配置
    public static void trackAutoBidStart(String planEarliestTime,
                                         String planLatestTime,
                                         int seatCount,
                                         int source,
                                         int ridePreference,
                                         boolean isClose,
                                         int isInterCity,
                                         String frequency,
                                         int chargeFee,
                                         int hasSameWayFriends,
                                         int startDistance,
                                         int orderDistanceMin,
                                         int orderDistanceMax,
                                         int cashCoupon,
                                         String orderNote){
        // Forwards from the application context with route id 0, an empty time scale and mark,
        // route type 1, new value 3 and source type 0. The start distance is sent as the degree
        // string, so 500 becomes "500".
        trackAutoBidSubmit(DiDaApplicationLike.context, planEarliestTime, planLatestTime, 0, "", String.valueOf(startDistance),
                seatCount, 1, source,3, ridePreference, isClose, isInterCity, frequency,
                chargeFee, "", 0, hasSameWayFriends, orderDistanceMin,
                orderDistanceMax, cashCoupon, orderNote);
    }

    // 自动接单开关
    public static void trackAutoBidSubmit(Context context,
                                          String planStartTime,
                                          String planLatestTime,
                                          long routeId,
                                          String timeScale,
                                          String degree,
                                          int seatNum,
                                          int routeType,
                                          int source,
                                          int newValue,
                                          int firstChoice,
                                          boolean    isClose,
                                          int isIntercityRide,
                                          String frequency,
                                          int chargeFee,
                                          String mark,
                                          int sourceType,
                                          int hasSameWayFriends,
                                          int orderDistanceMin,
                                          int orderDistanceMax,
                                          int cashCoupon,
                                          String orderNote){
        // The base keys are always sent; the settings block below is added only when the switch is
        // being turned on.
        Map<String,Object> map = new HashMap<>();
        map.put("start_time",planStartTime);
        map.put("end_time",planLatestTime);
        map.put("route_id",routeId);
        map.put("time_scale",timeScale);
        map.put("degree",degree);
        map.put("seat_num",seatNum);
        map.put("route_type",routeType);
        map.put("source",source);
        map.put("new",newValue);
        map.put("firstChoice",firstChoice);
        if (!isClose) {
            map.put("is_intercity_ride", isIntercityRide);
            map.put("frequency",frequency);
            map.put("chargefee",chargeFee);
            map.put("mark",mark);
            map.put("source_type",sourceType);
            map.put("has_sameway_friends",hasSameWayFriends);
            map.put("mileage_min", orderDistanceMin);
            map.put("mileage_max", orderDistanceMax);
            map.put("cash_coupon", cashCoupon);
            // order_note is left out when it is empty.
            if (!StringUtils.isEmpty(orderNote)) {
                map.put("order_note", orderNote);
            }
        }
        // isClose also picks the event name, so a close event carries only the base keys.
        String event_name = "ckd_service_sfc_driver_click_startAutoBid";
        if (isClose) {
            event_name = "ckd_service_sfc_driver_click_closeAutoBid";
        }
        AdTrackUtil.onEvent(context, event_name, map);
    }

    // 自动接单开关
    public static void trackAutoBidClick(Context context, long routeId, int type, int newValue){
        // The route id, type and new value are copied as given, with new under the same key that
        // trackAutoBidSubmit uses.
        Map<String,Object> map = new HashMap<>();

        map.put("route_id", routeId);
        map.put("type", type);
        map.put("new",newValue);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_click_passengerOrder_autoBid", map);
    }

    // 挂单详情点击
    public static void trackHoldOrderDetailsClick(Context context, long order_id, int entrance_type){
        Map<String ,Object> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("entrance_type", entrance_type);

        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_click_hold_orders_details", map);
    }

    public static void trackEndOrderView(Context context, int source, String orderId, int status, int pupupStatus, int ifFirst, int num){
        // status, pupup_status, if_first and num are passed through as given, and the order id
        // stays a string.
        Map<String,Object> eventValue = new HashMap<>();
        eventValue.put("order_id", orderId);// 订单id
        eventValue.put("source", source);
        eventValue.put("status", status);
        eventValue.put("pupup_status", pupupStatus);
        eventValue.put("if_first", ifFirst);
        eventValue.put("num", num);

        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_view_endOrder", eventValue);
    }

    public static void trackEndOrderClick(Context context, int source, String orderId, int status, int pupupStatus, int ifFirst, int num, int isIntercityRide){
        Map<String,Object> eventValue = new HashMap<>();
        eventValue.put("order_id", orderId);// 订单id
        eventValue.put("source", source);
        eventValue.put("status", status);
        eventValue.put("pupup_status", pupupStatus);
        eventValue.put("if_first", ifFirst);
        eventValue.put("num", num);
        // This differs from trackEndOrderView only by the is_intercity_ride key and the event
        // name.
        eventValue.put("is_intercity_ride", isIntercityRide);

        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_click_endOrder", eventValue);
    }

    public static void trackOrderPageBack(Context context, int backType, long routeType){
        Map<String,Object> eventValue = new HashMap<>();
        // type is 0 when routeType equals 1 and 5 for any other value.
        eventValue.put("type",routeType == 1 ? 0 : 5);
        eventValue.put("trigger_type",backType); //触发类型
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_orderPage_click_back",eventValue);
    }

    // 分享运单
    public static void trackShareOrderClick(Context context, long orderID) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderID);

        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_radarPage_click_shareOrder", map);
    }

    // 接单任务点击
    public static void trackOrdersTaskClick(Context context, int type, String activityId, int isOpen,
                                            String view_position, int source) {
        // view_position must not be null: the switch below throws NullPointerException on a null
        // String before any event is sent.
        Map<String, Object> map = new HashMap<>();
        // 按展示位置归类来源，其余位置沿用传入的来源
        switch (view_position) {
            case "app_index_address":
            case "app_index_ad":
                source = 1;
                break;
            case "app_order_cancel":
            case "app_order_finish":
            case "app_arrive_passenger":
                source = 2;
                break;
            case "app_daily":
                source = 3;
                break;
            // Any other position keeps the source the caller passed in.
            default:
                break;
        }
        map.put("source", source);
        map.put("activity_id", activityId);
        map.put("is_open", isOpen);
        map.put("type", type);
        map.put("view_position", view_position);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_orders_task_click", map);
    }

    // 接单任务展示
    public static void trackOrdersTaskView(Context context, int type, String activityId, int isOpen,
                                           String view_position) {
        Map<String, Object> map = new HashMap<>();
        // Unlike the click event, the view event carries no source key.
        map.put("type", type);
        map.put("activity_id", activityId);
        map.put("is_open", isOpen);
        map.put("view_position", view_position);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_orders_task_view", map);
    }

    // 司机落地页展示，1秒内只上报一次
    public static void trackLandingPageView(Context context, int orderFromType, int pageType, boolean autoBid, int num) {
        // Views within 1000 ms of the last sent one are dropped. For example, a call 400 ms after
        // the previous send does nothing and does not move the timestamp, so the window is not
        // extended.
        if (System.currentTimeMillis() - lastPageViewTime > 1000L) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("page", pageType);
            map.put("type", orderFromType);
            // bit_status is 2 with auto-bid on and 1 with it off.
            map.put("bit_status", autoBid ? 2 : 1);
            AdTrackUtil.onEvent(context, "ckd_driver_ldpage_view", map);
            // The same map goes to two AdTrackUtil events and also to ChannelHelper.
            AdTrackUtil.onEvent(context, "T_ckd_driver_ldpage_view", map);
            ChannelHelper.getInstance().reportEvent("T_ckd_driver_ldpage_view", map);
            // The success event uses its own map, with num in place of bit_status.
            HashMap<String, Object> successMap = new HashMap<>();
            successMap.put("page", pageType);
            successMap.put("type", orderFromType);
            successMap.put("num", num);
            AdTrackUtil.onEvent(context, "ckd_driver_ldpage_view_success", successMap);
            // The timestamp is taken after the sends, so the next window is measured from the end
            // of this call.
            lastPageViewTime = System.currentTimeMillis();
        }
    }

    public static void trackDoubleOrderDetailView(@Nullable PackEntity pack) {
        Map<String, Object> trackParamMap = new HashMap<>();
        // status starts at 1 and drops to 0 only when the pack has at least two rides. With a null
        // pack or a null, empty or single-ride list, the event carries status 1 and no order_list.
        int status = 1;

        if (pack != null && !ListUtils.isEmpty(pack.getRides())) {
            List<RideItemInfoEntity> rides = pack.getRides();
            if (rides.size() >= 2) {
                status = 0;
                RideItemInfoEntity ride1 = rides.get(0);
                RideItemInfoEntity ride2 = rides.get(1);
                if (ride1 != null && ride2 != null) {
                    // order_list is a hand-built JSON object string of the first two ride ids,
                    // such as {"ride1":12,"ride2":34}. Further rides are ignored, and the key is
                    // left out if either of the first two rides is null.
                    trackParamMap.put("order_list", "{\"ride1\":" + ride1.getId() + ",\"ride2\":" + ride2.getId() + "}");
                }
            }
        }

        // status is sent as a string, "0" or "1".
        trackParamMap.put("status", String.valueOf(status));
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_doubleorder_details_view", trackParamMap);
    }

    @NonNull
    public static String getNewOrderType(@Nullable RideItemInfoEntity orderEntity) {
        // A null ride yields "3".
        if (orderEntity == null) {
            return String.valueOf(3);
        }
        // For a mix order with a non-empty bid type list, the normalised list is used, so "1,4"
        // becomes "3_8". Otherwise, or when normalisation gives an empty string, the ride type
        // from CommonDriverListMapperB is returned as a string.
        String bidTypeList = orderEntity.getBid_type_list() == null ? "" : orderEntity.getBid_type_list();
        if (isMixOrder(orderEntity) && !StringUtils.isEmpty(bidTypeList)) {
            String normalizedTypeList = normalizeBidTypes(bidTypeList);
            if (!StringUtils.isEmpty(normalizedTypeList)) {
                return normalizedTypeList;
            }
        }
        return String.valueOf(CommonDriverListMapperB.getRideType(orderEntity));
    }

    public static int getPackOrderType(@Nullable DriverOrderListPackageModel packageModel) {
        // A missing model, pack or ride list gives 2. Otherwise the first ride's getOrderType
        // stands for the whole pack, so a null first ride gives 0.
        if (packageModel == null || packageModel.getPackEntity() == null || ListUtils.isEmpty(packageModel.getPackEntity().getRides())) {
            return 2;
        }
        return getOrderType(packageModel.getPackEntity().getRides().get(0));
    }

    public static int getOrderType(@Nullable RideItemInfoEntity orderEntity) {
        if (orderEntity == null) {
            return 0;
        }
        // Falls back in turn from the entity's own order type to
        // CommonDriverListMapperB.getEntityRideType and then getRideType. Each step is tried only
        // while the value is still 0, and 0 is returned if all three give 0.
        int orderType = orderEntity.getOrderType();
        if (orderType == 0) {
            orderType = CommonDriverListMapperB.getEntityRideType(orderEntity);
        }
        if (orderType == 0) {
            orderType = CommonDriverListMapperB.getRideType(orderEntity);
        }
        return orderType;
    }

    @NonNull
    public static String getPackRideType(@Nullable DriverOrderListPackageModel packageModel) {
        // Uses the same "2" default as getPackOrderType, here also when the first ride is null;
        // otherwise it returns the first ride's ride type as a string.
        if (packageModel == null || packageModel.getPackEntity() == null || ListUtils.isEmpty(packageModel.getPackEntity().getRides())) {
            return "2";
        }
        RideItemInfoEntity orderListBean = packageModel.getPackEntity().getRides().get(0);
        if (orderListBean == null) {
            return "2";
        }
        return String.valueOf(CommonDriverListMapperB.getRideType(orderListBean));
    }

    /**
     * 将逗号分隔的出价类型映射、去重，按优先级排序后以“_”连接。
     */
    @NonNull
    public static String normalizeBidTypes(@Nullable String bidTypeList) {
        // Null or empty input gives an empty string.
        if (StringUtils.isEmpty(bidTypeList)) {
            return "";
        }
        // Mapping each piece through mapBidType into a set drops duplicates and empty pieces. For
        // example, "1, 4,1," splits into "1", " 4", "1", maps to 3, 8, 3 and leaves {3, 8}.
        Set<String> orderedBidTypeSet = new HashSet<>();
        String[] bidTypes = bidTypeList.split(",");
        for (String bidType : bidTypes) {
            String normalizedType = mapBidType(bidType);
            if (!StringUtils.isEmpty(normalizedType)) {
                orderedBidTypeSet.add(normalizedType);
            }
        }
        List<String> orderedBidTypes = new ArrayList<>(orderedBidTypeSet);
        // The set has no order of its own, so the sort decides it. Because "2" maps to "1", the
        // input "2,1" gives 1 and 3; 3 (index 0) sorts before 1 (unlisted, 999), and the result is
        // joined as "3_1".
        Collections.sort(orderedBidTypes, (leftType, rightType) -> compareBidType(leftType, rightType));

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < orderedBidTypes.size(); i++) {
            if (i > 0) {
                builder.append("_");
            }
            builder.append(orderedBidTypes.get(i));
        }
        return builder.toString();
    }

    public static int compareBidType(String leftType, String rightType) {
        // Types missing from bidTypePriority get 999, so they sort after every listed type. For
        // example, "3" has index 0 and "8" has index 4, so 3 comes before 8.
        int leftPriority = bidTypePriority.indexOf(leftType);
        int rightPriority = bidTypePriority.indexOf(rightType);
        if (leftPriority == -1) {
            leftPriority = 999;
        }
        if (rightPriority == -1) {
            rightPriority = 999;
        }
        return Integer.compare(leftPriority, rightPriority);
    }

    @NonNull
    public static String mapBidType(@Nullable String bidType) {
        if (bidType == null) {
            return "";
        }
        // Trimming makes " 2" map the same as "2". Codes 1 to 4 are remapped; 10, 11 and any other
        // value come back as trimmed, so an empty piece stays empty and normalizeBidTypes drops
        // it.
        String normalizedType = bidType.trim();
        switch (normalizedType) {
            case "1":
                return "3";
            case "2":
                return "1";
            case "3":
                return "2";
            case "4":
                return "8";
            case "10":
                return "10";
            case "11":
                return "11";
            default:
                return normalizedType;
        }
    }

    public static boolean isMixOrder(@Nullable RideItemInfoEntity orderEntity) {
        // Only a mix_order value of exactly 1 counts, and a null ride gives false.
        return orderEntity != null && orderEntity.getMix_order() == 1;
    }

    public static int containsSpecialOrderType(@NonNull List<Integer> orderTypeList, @NonNull List<String> newOrderTypeList) {
        // The int codes are checked first, then the string codes, and the first match returns 1.
        // Null entries in the int list are skipped.
        for (int i = 0; i < orderTypeList.size(); i++) {
            Integer orderType = orderTypeList.get(i);
            if (orderType != null && orderType == SPECIAL_ORDER_TYPE) {
                return 1;
            }
        }
        for (int i = 0; i < newOrderTypeList.size(); i++) {
            String orderType = newOrderTypeList.get(i);
            if (hasSpecialOrderTypeCode(orderType)) {
                return 1;
            }
        }
        return 0;
    }

    public static boolean hasSpecialOrderTypeCode(@Nullable String orderTypeCode) {
        // Empty codes and "-1" never match.
        if (StringUtils.isEmpty(orderTypeCode) || "-1".equals(orderTypeCode)) {
            return false;
        }
        if (String.valueOf(SPECIAL_ORDER_TYPE).equals(orderTypeCode)) {
            return true;
        }
        // Otherwise the code is split on "_" and matches only when a whole segment is "11". For
        // example, "3_11" matches, while "110" and "3_111" do not.
        String[] codes = orderTypeCode.split("_");
        for (String code : codes) {
            if (String.valueOf(SPECIAL_ORDER_TYPE).equals(code)) {
                return true;
            }
        }
        return false;
    }

    public static int parsePackMatchPercent(@Nullable PackEntity packEntity) {
        // The pack match percent must be a plain integer string. For example, "85" gives 85, while
        // null, empty or text such as "85%" gives 0.
        if (packEntity == null || StringUtils.isEmpty(packEntity.getPack_match_percent())) {
            return 0;
        }
        try {
            return Integer.parseInt(packEntity.getPack_match_percent());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
