/*
 * Builds key-value property maps for driver-side analytics events and sends them through
 * AdReporter.onEvent, RestNetClient.reportTrack, or both. Each static method first offers its
 * arguments to the Robust PatchProxy together with the shared changeQuickRedirect field, and
 * returns at once when the proxy reports the call as supported. Otherwise the method either fills
 * a fresh HashMap and reports it, or hands off to another tracker: the two auto-bid helpers go to
 * trackStartOrCloseAutoBid, and trackRideItemAction goes to DriverTrack. The only state carried
 * between calls is lastPageViewTime, which throttles the ld page view events.
 */
package app.analytics.order;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.AdReporter;
import app.cache.LocationHelper;
import app.net.RestNetClient;
import app.util.CollectionUtils;
import app.util.TextHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverEventTracker {

    /**
     * Wall-clock milliseconds of the last ld page view report that got past the throttle. It
     * starts at zero, so the first call always passes the check. It is public and static, so any
     * code that writes it changes when the next report is allowed.
     */
    public static long lastPageViewTime;

    public static void trackLdPageView(Context context, int pageType, int planStatus, boolean isLd, int planNum){
        // Booleans are boxed as a Byte of 1 or 0 and ints as Integer, while the Class array keeps
        // the declared primitive types. When the proxy's result is supported, a patch has handled
        // the call and none of the reporting below runs. The same early-return guard opens every
        // method in this class.
        if(PatchProxy.proxy(new Object[]{context,pageType,planStatus,new Byte(isLd ? (byte) 1 : (byte) 0),planNum},null,changeQuickRedirect,true,34517,new Class[]{Context.class,int.class,int.class,boolean.class,int.class},Void.TYPE).isSupported){
            return;
        }

        // report at most once per second
        if(System.currentTimeMillis() - lastPageViewTime > 1000){
            Map<String, Object> propertyMap = new HashMap<>();
            propertyMap.put("page", planStatus);
            propertyMap.put("type", pageType);
            // isLd is inverted here: false is reported as 1 and true as 2.
            propertyMap.put("bit_status", !isLd ? 1 : 2);
            AdReporter.onEvent(context, "ckd_driver_ldpage_view", propertyMap);
            // The same map object goes to both the AdReporter event and the RestNetClient track,
            // so both receive identical page, type and bit_status values.
            RestNetClient.getInstance().reportTrack("T_ckd_driver_ldpage_view", propertyMap);


            // A second, separate map carries the plan count under num, and only AdReporter
            // receives this success event.
            Map<String, Object> propertyMap2 = new HashMap<>();
            propertyMap2.put("page", planStatus);
            propertyMap2.put("type", pageType);
            propertyMap2.put("num", planNum);
            AdReporter.onEvent(context, "ckd_driver_ldpage_view_success", propertyMap2);

            // The timestamp is stamped only after all three reports return. If one of them throws,
            // the throttle is not advanced and the next call will try again.
            lastPageViewTime = System.currentTimeMillis();
        }
    }

    /**
     * 资讯点击
     * @param context
     * @param type
     */
    public static void trackNewsClick(Context context, int type) {
        if(PatchProxy.proxy(new Object[]{context,new Integer(type)},null,changeQuickRedirect,true,34529,new Class[]{Context.class, int.class},Void.TYPE).isSupported){
            return;
        }

        // The type argument is sent under the key sf rather than type.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("sf", type);
        AdReporter.onEvent(context, "ckd_basic_app_d_click_news", propertyMap);
    }

    /**
     * 捎带点击返回行程
     * @param context
     * @param type
     */
    public static void trackReturnTripClick(Context context, int type) {
        if(PatchProxy.proxy(new Object[]{context,new Integer(type)},null,changeQuickRedirect,true,34530,new Class[]{Context.class, int.class},Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        // A single-key map holding the caller's type value unchanged.
        propertyMap.put("type", type);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_click_booking_return_trip", propertyMap);
    }

    /**
     * 埋点:常用线路弹窗展示
     */
    public static void trackUsedLinePopShow(Context context, int type) {
        if(PatchProxy.proxy(new Object[]{context,new Integer(type)},null,changeQuickRedirect,true,34518,new Class[]{Context.class, int.class},Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        // Reports the caller's type unchanged as the only property of the popup-show event.
        propertyMap.put("type", type);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_usedLine_pop_show", propertyMap);
    }


    /**
     * 订单页返回
     *
     * @param context
     * @param trigger_type
     * @param flagDispatching
     */
    public static void trackOrderPageBack(Context context, int trigger_type, long flagDispatching) {
        if(PatchProxy.proxy(new Object[]{context,new Integer(trigger_type),new Long(flagDispatching)},null,changeQuickRedirect,true,34519,new Class[]{Context.class, int.class,long.class},Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        // Only a flagDispatching value of exactly 1 maps to type 0; any other value, such as 0 or
        // 2, maps to 5.
        propertyMap.put("type", (flagDispatching == 1L) ? 0 : 5);
        // trigger_type is passed through as given.
        propertyMap.put("trigger_type", trigger_type);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_orderPage_click_back", propertyMap);
    }

    /**
     * 埋点：双程订单详情弹窗展示
     *
     * @param packEntity
     */
    public static void trackDoubleOrderDetails(@Nullable PackEntity packEntity) {
        if(PatchProxy.proxy(new Object[]{packEntity},null,changeQuickRedirect,true,34520,new Class[]{PackEntity.class},Void.TYPE).isSupported){
            return;
        }

        // A raw Map is used here, unlike the typed maps elsewhere. The event is reported against
        // DiDaApplicationLike.context because the method takes no Context.
        Map map = new HashMap();
        boolean hasRides = true;

        // Needs a non-null pack whose ride list has at least two entries; otherwise status is
        // reported as "1" with no order_list. getRides() is called again for each check and
        // lookup, so all of them read whatever that getter returns at that moment.
        if (packEntity != null && !CollectionUtils.isEmpty(packEntity.getRides()) && packEntity.getRides().size() >= 2) {
            // The casts suggest getRides() returns an untyped list. An element of another type
            // would throw ClassCastException here.
            RideItemInfoEntity firstRideEntity = (RideItemInfoEntity) packEntity.getRides().get(0);
            RideItemInfoEntity secondRideEntity = (RideItemInfoEntity) packEntity.getRides().get(1);
            // If either of the first two rides is null, status still ends up "0" but no order_list
            // key is added.
            if (firstRideEntity != null && secondRideEntity != null) {
                // A JSON-shaped text built by concatenation rather than by a serializer. Ride ids
                // 12 and 34 give {"ride1":12,"ride2":34}.
                String orderListString = "{\"ride1\":" + firstRideEntity.getId() + "," + "\"ride2\":" + secondRideEntity.getId() + "}";
                map.put("order_list", orderListString);
            }
        } else {
            hasRides = false;
        }

        // Sent as the strings "0" and "1", not as integers.
        map.put("status", hasRides ? "0" : "1");
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_doubleorder_details_view", map);
    }

    /**
     * 埋点：司机接私单挂单详情点击
     *
     * @param context
     * @param RouteId
     * @param pushType
     */
    public static void trackHoldOrderDetails(Context context, long RouteId, int pushType) {
        if(PatchProxy.proxy(new Object[]{context,new Long(RouteId),new Integer(pushType)},null,changeQuickRedirect,true,34521,new Class[]{Context.class, long.class,int.class},Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        // The route id parameter is reported under the key order_id, and pushType under
        // entrance_type.
        propertyMap.put("order_id", RouteId);
        propertyMap.put("entrance_type", pushType);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_click_hold_orders_details", propertyMap);
    }

    /**
     * 埋点：app/"乘客下单"页面-自动抢单开关点击
     *
     * @param context
     * @param RouteId
     * @param type
     * @param flagClose
     */
    public static void trackPassengerOrderAutoBid(Context context, long RouteId, int type, int flagClose) {
        if(PatchProxy.proxy(new Object[]{context,new Long(RouteId),new Integer(type),new Integer(flagClose)},null,changeQuickRedirect,true,34522,new Class[]{Context.class, long.class, int.class, int.class},Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        // flagClose is reported under the key new, alongside the route id and the caller's type.
        propertyMap.put("route_id", RouteId);
        propertyMap.put("type", type);
        propertyMap.put("new", flagClose);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_click_passengerOrder_autoBid", propertyMap);
    }

    /**
     * 埋点：app/"开启自动抢单"页面-点击关闭/开启自动抢单
     *
     * @param context
     * @param timeStart
     * @param bidId
     * @param timeEnd
     * @param dateType
     * @param seatNum
     * @param flagRuleType
     * @param theType
     * @param flagClose
     * @param firstChoice
     * @param isCommuteTrace
     * @param commuteId
     * @param frequency
     * @param chargefee
     * @param mark
     * @param flagDriverSourceType
     * @param flagSamewayFriends
     * @param flagMileageMin
     * @param note
     */
    public static void trackAutoBidDefault(Context context, String timeStart, long bidId,
                                                          String timeEnd, String dateType,
                                                          int seatNum, int flagRuleType,
                                                          int theType, int flagClose,
                                                          int firstChoice, boolean isCommuteTrace, int commuteId,
                                                          String frequency, int chargefee, String mark, int flagDriverSourceType, int flagSamewayFriends,
                                                          int flagMileageMin, String note) {
        if(PatchProxy.proxy(new Object[]{context,timeStart,new Long(bidId),timeEnd,dateType,new Integer(seatNum),new Integer(flagRuleType),new Integer(theType),new Integer(flagClose),new Integer(firstChoice),new Byte(isCommuteTrace ? (byte) 1 : (byte) 0),new Integer(commuteId),frequency,new Integer(chargefee),mark,new Integer(flagDriverSourceType),new Integer(flagSamewayFriends),new Integer(flagMileageMin),note},null,changeQuickRedirect,true,34523,new Class[]{Context.class, String.class, long.class, String.class, String.class, int.class, int.class, int.class, int.class, int.class, boolean.class, int.class, String.class, int.class,String.class, int.class, int.class, int.class,String.class},Void.TYPE).isSupported){
            return;
        }

        // Forwards to the full auto-bid tracker with flagMileageMax and cashCoupon fixed at 0,
        // using the caller's Context.
        trackStartOrCloseAutoBid(context, timeStart, "", bidId,
                timeEnd, dateType,
                seatNum, flagRuleType,
                theType, flagClose,
                firstChoice, isCommuteTrace, commuteId,
                frequency, chargefee, mark,
                flagDriverSourceType, flagSamewayFriends,
                flagMileageMin, 0,
                0, note);
    }

    /**
     * Variant without a Context or bid id. It reports through the application-wide
     * DiDaApplicationLike.context.
     */
    public static void trackAutoBidSimple(String timeStart, String timeEnd,
                                          int seatNum, int flagRuleType,
                                          int theType,
                                          boolean isCommuteTrace, int commuteId,
                                          String frequency, int chargefee, int flagDriverSourceType, int flagSamewayFriends,
                                          int flagMileageMin, int flagMileageMax,
                                          int cashCoupon, String note) {
        if(PatchProxy.proxy(new Object[]{timeStart,timeEnd,new Integer(seatNum),new Integer(flagRuleType),new Integer(theType),new Byte(isCommuteTrace ? (byte) 1 : (byte) 0),new Integer(commuteId),frequency,new Integer(chargefee),new Integer(flagDriverSourceType),new Integer(flagSamewayFriends),new Integer(flagMileageMin),new Integer(flagMileageMax),new Integer(cashCoupon),note},null,changeQuickRedirect,true,34524,new Class[]{String.class,String.class,int.class,int.class,int.class,boolean.class,int.class,String.class,int.class,int.class,int.class,int.class,int.class,int.class,String.class},Void.TYPE).isSupported){
            return;
        }

        // Fills the full tracker's signature positionally, with fixed values (0, empty strings, 1
        // and 3) in slots this variant does not take from its caller. flagSamewayFriends is
        // converted to text by concatenation with an empty string.
        trackStartOrCloseAutoBid(DiDaApplicationLike.context, timeStart, timeEnd,
                0, "", flagSamewayFriends + "",
                seatNum, 1,
                flagRuleType, 3,
                theType, isCommuteTrace, commuteId,
                frequency, chargefee, "",
                0, flagDriverSourceType,
                flagMileageMin, flagMileageMax,
                cashCoupon, note);
    }

    /**
     * 埋点：app/"开启自动抢单"页面-点击关闭/开启自动抢单
     *
     * @param context
     * @param timeStart
     * @param timeEnd
     * @param bidID
     * @param timeScale
     * @param degree
     * @param seatNum
     * @param flagRuleType
     * @param theType
     * @param flagClose
     * @param firstChoice
     * @param isCommuteTrace
     * @param commuteId
     * @param frequency
     * @param chargefee
     * @param mark
     * @param flagDriverSourceType
     * @param flagSamewayFriends
     * @param flagMileageMin
     * @param flagMileageMax
     * @param cashCoupon
     * @param note
     */
    public static void trackStartOrCloseAutoBid(Context context, String timeStart, String timeEnd,
                                                long bidID, String timeScale, String degree, int seatNum, int flagRuleType,
                                                int theType, int flagClose, int firstChoice,
                                                boolean isCommuteTrace, int commuteId,
                                                String frequency, int chargefee, String mark, int flagDriverSourceType, int flagSamewayFriends,
                                                int flagMileageMin, int flagMileageMax,
                                                int cashCoupon, String note) {
        if(PatchProxy.proxy(new Object[]{context,timeStart,timeEnd,new Long(bidID),timeScale,degree,new Integer(seatNum),new Integer(flagRuleType),new Integer(theType),new Integer(flagClose),new Integer(firstChoice),new Byte(isCommuteTrace ? (byte) 1 : (byte) 0),new Integer(commuteId),frequency,new Integer(chargefee),mark,new Integer(flagDriverSourceType),new Integer(flagSamewayFriends),new Integer(flagMileageMin),new Integer(flagMileageMax),new Integer(cashCoupon),note},null,changeQuickRedirect,true,34525,new Class[]{Context.class, String.class, String.class, long.class, String.class, String.class, int.class, int.class, int.class, int.class, int.class, boolean.class, int.class, String.class, int.class,String.class, int.class, int.class, int.class, int.class, int.class,String.class},Void.TYPE).isSupported){
            return;
        }

        // The base fields are reported for both the start and the close event. Whatever strings
        // callers pass are stored as they are.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("start_time", timeStart);
        propertyMap.put("end_time", timeEnd);
        propertyMap.put("route_id", bidID);
        propertyMap.put("time_scale", timeScale);
        propertyMap.put("degree", degree);
        propertyMap.put("seat_num", seatNum);
        propertyMap.put("route_type", flagRuleType);
        propertyMap.put("source", theType);
        propertyMap.put("new", flagClose);
        propertyMap.put("firstChoice", firstChoice);
        // isCommuteTrace decides two things. When true, only the base fields above are sent, under
        // the closeAutoBid event name. When false, the extended fields below are added and the
        // startAutoBid event name is used.
        if (!isCommuteTrace) {
            propertyMap.put("is_intercity_ride", commuteId);
            propertyMap.put("frequency", frequency);
            propertyMap.put("chargefee", chargefee);
            propertyMap.put("mark", mark);
            propertyMap.put("source_type", flagDriverSourceType);
            propertyMap.put("has_sameway_friends", flagSamewayFriends);
            propertyMap.put("mileage_min", flagMileageMin);
            propertyMap.put("mileage_max", flagMileageMax);
            propertyMap.put("cash_coupon", cashCoupon);
            // order_note is included only when TextHelper.isEmpty judges the note non-empty, so an
            // empty note leaves the key out rather than sending a blank value.
            if(!TextHelper.isEmpty(note)){
                propertyMap.put("order_note", note);
            }
        }

        AdReporter.onEvent(context, isCommuteTrace ? "ckd_service_sfc_driver_click_closeAutoBid" : "ckd_service_sfc_driver_click_startAutoBid", propertyMap);

    }

    /**
     * 埋点:雷达页面-点击分享订单
     *
     * @param context
     * @param orderId
     */
    public static void trackRadarShareOrder(Context context, long orderId) {
        if(PatchProxy.proxy(new Object[]{context,new Long(orderId)},null,changeQuickRedirect,true,34526,new Class[]{Context.class, long.class},Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        // The only property is the order id, as a long.
        propertyMap.put("order_id", orderId);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_radarPage_click_shareOrder", propertyMap);
    }

    /**
     * 埋点:司机行程结束页面量
     */
    public static void trackEndOrderView(Context context, int orderSource,
                                         String orderId,
                                         int type,
                                         int popupStatus,
                                         int ifFirst,
                                         int flagNum) {
        if(PatchProxy.proxy(new Object[]{context,new Integer(orderSource),orderId,new Integer(type),new Integer(popupStatus),new Integer(ifFirst),new Integer(flagNum)},null,changeQuickRedirect,true,34527,new Class[]{Context.class, int.class, String.class, int.class, int.class, int.class, int.class},Void.TYPE).isSupported){
            return;
        }

        // Each of the six arguments goes into its own key; type is stored under status.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("order_id", orderId);
        propertyMap.put("source", orderSource);
        propertyMap.put("status", type);
        propertyMap.put("pupup_status", popupStatus);
        propertyMap.put("if_first", ifFirst);
        propertyMap.put("num", flagNum);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_view_endOrder", propertyMap);
    }

    /**
     * 司机行程结束页的点击埋点
     * @param context
     * @param orderSource
     * @param orderId
     * @param type
     * @param popupStatus
     * @param ifFirst
     * @param flagNum
     * @param orderIdentify
     */
    public static void trackEndOrderClick(Context context, int orderSource,
                                         String orderId,
                                         int type,
                                         int popupStatus,
                                         int ifFirst,
                                         int flagNum,
                                         int orderIdentify){
        if(PatchProxy.proxy(new Object[]{context,new Integer(orderSource),orderId,new Integer(type),new Integer(popupStatus),new Integer(ifFirst),new Integer(flagNum),new Integer(orderIdentify)},null,changeQuickRedirect,true,34528,new Class[]{Context.class, int.class, String.class, int.class, int.class, int.class, int.class, int.class},Void.TYPE).isSupported){
            return;
        }

        // Same keys as trackEndOrderView plus is_intercity_ride, so the view and click events can
        // be compared field by field.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("order_id", orderId);
        propertyMap.put("source", orderSource);
        propertyMap.put("status", type);
        propertyMap.put("pupup_status", popupStatus);
        propertyMap.put("if_first", ifFirst);
        propertyMap.put("num", flagNum);
        propertyMap.put("is_intercity_ride", orderIdentify);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_click_endOrder", propertyMap);
    }

    /**
     * 埋点："订单页"弹窗发单按钮点击
     *
     * @param context
     * @param dataType
     */
    public static void trackOrderPagePopBooking(Context context, int dataType) {
        if(PatchProxy.proxy(new Object[]{context,new Integer(dataType)},null,changeQuickRedirect,true,34531,new Class[]{Context.class, int.class},Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        // dataType is reported under the key type.
        propertyMap.put("type", dataType);
        AdReporter.onEvent(context, "ckd_sfc_driver_orderPage_pop_click_booking", propertyMap);
    }

    /**
     * app/"今日订单tab"页面/今日列表-推广模块-量|首页列表-推广入口区模块-量
     * @param context
     * @param code
     * @param operationId
     * @param flagPopWindow
     * @param position
     */
    public static void trackOrdersTaskView(Context context, int code, String operationId, int flagPopWindow, String position){
        if(PatchProxy.proxy(new Object[]{context,new Integer(code),operationId,new Integer(flagPopWindow),position},null,changeQuickRedirect,true,34532,new Class[]{Context.class, int.class, String.class, int.class,String.class},Void.TYPE).isSupported){
            return;
        }

        // Unlike trackOrdersTaskClick, no source is derived here. Position is reported as given
        // under view_position.
        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("type", code);
        propertyMap.put("activity_id", operationId);
        propertyMap.put("is_open", flagPopWindow);
        propertyMap.put("view_position", position);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_orders_task_view", propertyMap);
    }

    /**
     * app/"今日订单tab"页面/今日列表-推广模块-点击|首页列表-推广入口区模块-点击
     * @param context
     * @param code
     * @param operationId
     * @param flagPopWindow
     * @param position
     */
    public static void trackOrdersTaskClick(Context context, int code, String operationId, int flagPopWindow,String position,int source) {
        if(PatchProxy.proxy(new Object[]{context,new Integer(code),operationId,new Integer(flagPopWindow),position,new Integer(source)},null,changeQuickRedirect,true,34533,new Class[]{Context.class, int.class, String.class, int.class,String.class,int.class},Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        // Switching on a String throws NullPointerException when position is null, so callers must
        // pass a non-null position.
        switch (position){
            case "app_index_ad":
            case "app_index_address":
                // Known positions override the caller's source argument: ad and address entries
                // give 1, arrive, finish and cancel give 2, and daily gives 3. For example,
                // "app_daily" reports source 3 whatever was passed in. Any other position keeps
                // the caller's value.
                source = 1;
                break;
            case "app_daily":
                source = 3;
                break;
            case "app_arrive_passenger":
            case "app_order_finish":
            case "app_order_cancel":
                source = 2;
                break;
            default:
                break;
        }
        propertyMap.put("source", source);
        propertyMap.put("activity_id", operationId);
        propertyMap.put("is_open", flagPopWindow);
        propertyMap.put("type", code);
        propertyMap.put("view_position", position);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_orders_task_click", propertyMap);
    }

    /**
     * 埋点:app/"开启自动抢单"页面
     * @param context
     * @param RouteId
     * @param orderList
     */
    public static void trackPassengerOrderList(Context context, long RouteId, List<String> orderList) {
        if(PatchProxy.proxy(new Object[]{context,new Long(RouteId),orderList},null,changeQuickRedirect,true,34534,new Class[]{Context.class, long.class, List.class},Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        propertyMap.put("route_id", RouteId);
        // The list object itself is stored as the value; how it is turned into text is left to
        // AdReporter.
        propertyMap.put("order_list", orderList);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_list_passengerOrder", propertyMap);
    }

    /**
     * 埋点:司机端行程条目操作
     * @param context
     * @param item
     * @param position
     * @param isClick
     * @param type
     * @param flagName
     */
    public static void trackRideItemAction(Context context, @NonNull RideItemInfoEntity item,int position,boolean isClick,String type,String flagName){
        if(PatchProxy.proxy(new Object[]{context,item,new Integer(position),new Byte(isClick ? (byte) 1 : (byte) 0),type,flagName},null,changeQuickRedirect,true,34535,new Class[]{Context.class, RideItemInfoEntity.class, int.class,boolean.class,String.class,String.class},Void.TYPE).isSupported){
            return;
        }

        // Clicks report call type 1 with action 11 for recommended items or 5 otherwise.
        // Non-clicks keep call type 2 with action 10 or 6. A recommended item that is clicked, for
        // instance, gives actionId 11 and flagCallType 1.
        long actionId = 0;
        int flagCallType = 2;
        if(isClick){
            flagCallType = 1;
            actionId = item.isRecommend() ? 11 : 5;
        }else{
            actionId = item.isRecommend() ? 10 : 6;
        }
        // item is dereferenced above without a null check, matching its @NonNull annotation.
        DriverTrack.trackRideDetailSimple(context,item,position,7,actionId,flagCallType,type,flagName);
    }

    public static void trackTemporaryRouteClick(@NonNull RideItemInfoEntity rideItemInfoEntity,boolean firstPlayChoice,String flagName){
        if(PatchProxy.proxy(new Object[]{rideItemInfoEntity, new Byte(firstPlayChoice ? (byte) 1 : (byte) 0), flagName}, null, changeQuickRedirect, true, 34536, new Class[]{RideItemInfoEntity.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported){
            return;
        }

        // The current location may come back null; the near-start fields are added only when it is
        // present.
        MapPointEntity mapPointEntity = LocationHelper.getInstance().buildLegacyMapPoint();

        Map<String, Object> map = new HashMap<>();
        // rideItemInfoEntity is used without a null check, per its @NonNull annotation, so a null
        // ride fails on this line.
        map.put("ride_id",rideItemInfoEntity.getId());

        // Start and end coordinates are each added only when the matching POI exists, so a ride
        // without a destination POI omits both end_ride keys.
        if (rideItemInfoEntity.getFrom_poi() != null){
            map.put("start_ride_lng", rideItemInfoEntity.getFrom_poi().getLongitude());
            map.put("start_ride_lat", rideItemInfoEntity.getFrom_poi().getLatitude());
        }

        if (rideItemInfoEntity.getTo_poi() != null){
            map.put("end_ride_lng", rideItemInfoEntity.getTo_poi().getLongitude());
            map.put("end_ride_lat", rideItemInfoEntity.getTo_poi().getLatitude());
        }
        if(mapPointEntity != null){
            map.put("start_near_lng",mapPointEntity.getLongitude());
            map.put("start_near_lat",mapPointEntity.getLatitude());
            map.put("start_near_name",mapPointEntity.getShort_address());
        }
        // firstPlayChoice is encoded as 1 for true and 2 for false, the same encoding as the two
        // temporary-route methods below.
        map.put("type",firstPlayChoice ? 1 : 2);
        // flagName is reported under end_near_name.
        map.put("end_near_name",flagName);

        // This event goes only to RestNetClient.reportTrack, with no AdReporter event.
        RestNetClient.getInstance().reportTrack("T_qckd_nearTemporaryRoute_list_click", map);

    }

    public static void trackTemporaryRouteView(int dataSize,boolean firstPlayChoice){
        if(PatchProxy.proxy(new Object[]{new Integer(dataSize), new Byte(firstPlayChoice ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34537, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The data size is reported under the key from, with the 1/2 encoding of firstPlayChoice
        // under type.
        map.put("from", dataSize);
        map.put("type", firstPlayChoice ? 1 : 2);
        // Takes no Context and reports through the application-wide DiDaApplicationLike.context.
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_temporary_route_view", map);
    }

    public static void trackTemporaryRouteTabClick(boolean firstPlayChoice){
        if(PatchProxy.proxy(new Object[]{new Byte(firstPlayChoice ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34538, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Single-property event: 1 when firstPlayChoice is true, otherwise 2, sent through the
        // application-wide context.
        map.put("type",firstPlayChoice ? 1 : 2);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_temporary_route_Tab_click", map);
    }

    /**
     * All behaviour is static, so instances carry no state of their own.
     */
    public DriverEventTracker() {
    }

    /**
     * Shared by every method above as the redirect argument to PatchProxy.proxy. Whatever is
     * assigned here decides whether calls are diverted before the tracker bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
