/*
 * Static helpers that turn driver-side UI events (sorting choices, route and date clicks, order
 * list clicks, route labels, coordinate correction and POI search) into flat key/value maps and
 * send them to one or both analytics sinks. The two sinks are AdReporter.onEvent, which takes a
 * Context and an event name, and RestNetClient.getInstance().reportTrack, which takes a name
 * starting with "T_". Every method first asks PatchProxy.proxy whether a Robust patch takes over
 * the call, and returns at once if so; the body runs only when no patch handles it. Each method
 * that sends parameters builds a fresh HashMap, so no state is shared between calls apart from the
 * static changeQuickRedirect. Six sorting methods report under the same event name and differ only
 * in the codes they put under "content".
 */
package app.analytics.order;

import android.content.Context;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.entity.RouteOrderSortType;
import com.belralor.booking.driver.activity.ThreshDUsualActivity;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.AdReporter;
import app.net.RestNetClient;
import app.util.TextHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 车主端-订单埋点上报
 */
public class DriverTrack {
    // Robust 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 拼车路线-点击车主端拼单日历按钮
     */
    public static void trackRouteDateClick(Context context, int page, int type, int content) {
        // When the patch proxy reports the call as supported, a patch has already handled it and
        // nothing is built or sent. Ints are boxed so the argument array lines up with the
        // Integer.TYPE entries of the Class array.
        if (PatchProxy.proxy(new Object[]{context, new Integer(page), new Integer(type), new Integer(content)}, null, changeQuickRedirect, true, 34619, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("type", type);
        map.put("content", content);
        // The same map instance goes to both sinks; the server-side event name is the client-side
        // name with a "T_" prefix.
        AdReporter.onEvent(context,"ckd_driver_route_date_click", map);
        RestNetClient.getInstance().reportTrack("T_ckd_driver_route_date_click",map);
    }

    /**
     * 车主-拼单-排序项点击-上报埋点
     */
    public static void trackOrderSortingClick(int content,int page,int type){
        if (PatchProxy.proxy(new Object[]{new Integer(content), new Integer(page), new Integer(type)}, null, changeQuickRedirect, true, 34626, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("type", type);
        map.put("page", page);
        // Only the server-side sink is used, so no Context is needed. This shares its event name
        // with trackRouteSortingClick, trackSorterClick, trackEndOrderSortingIndex,
        // trackSortingDate and trackTollFeeSorting.
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_endOrder_click_sorting",map);
    }

    /**
     * 拼车路线实验-车主-首页附近临时路线标签显示展示
     */
    public static void trackNearTemporaryRouteLabelView(Context context, int type, int numRecently, int numRecommend) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type), new Integer(numRecently), new Integer(numRecommend)}, null, changeQuickRedirect, true, 34633, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("num_recently", numRecently);
        map.put("num_Recommend", numRecommend);
        // Only the client-side sink receives this event.
        AdReporter.onEvent(context, "ckd_nearTemporaryRoute_label_view", map);
    }

    /**
     * 拼车路线实验-车主-首页更多按钮点击统计
     */
    public static void trackNearIntercityMoreClick(Context context, int type) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, true, 34634, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdReporter.onEvent(context, "ckd_home_nearIntercityInsideRoute_more_click", map);
    }

    /**
     * 车主-拼单页返回点击
     */
    public static void trackOrderPageBackClick(Context context, int pageType) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(pageType)}, null, changeQuickRedirect, true, 34639, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        int type;
        // pageType is collapsed into a three-way code: 3 gives 1, 4 gives 2, and any other value,
        // for example 0 or 7, gives 4.
        if (pageType == 3) {
            type = 1;
        } else if (pageType == 4) {
            type = 2;
        } else {
            type = 4;
        }
        map.put("type", type);
        AdReporter.onEvent(context, "ckd_service_sfc_driver_orderPage_click_back", map);
    }

    /**
     * 【拼车路线实验】车主-雷达模块修改路线点击统计
     */
    public static void trackRadarModifyRideClick(Context context, int type) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, true, 34620, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdReporter.onEvent(context, "ckd_driver_radarPage_modify_ride", map);
        RestNetClient.getInstance().reportTrack("T_ckd_driver_radarPage_modify_ride",map);
    }

    /**
     *【自动竞价】车主-链接展示
     */
    public static void trackAutoBidPopupView(Context context,int type, int isIntercityRide) {

        if (PatchProxy.proxy(new Object[]{context,new Integer(type), new Integer(isIntercityRide)}, null, changeQuickRedirect, true, 34637, new Class[]{Context.class,Integer.TYPE,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        map.put("is_intercity_ride", isIntercityRide);
        // isIntercityRide is forwarded unchanged, so callers decide its encoding.
        AdReporter.onEvent(context,"ckd_service_sfc_driver_autoBid_popup_view", map);
    }


    /**
     * 车主端-拼单路线排序项点击
     */
    public static void trackRouteSortingClick(Context context, RouteOrderSortType sorterEntity, int type, int page) {
        if (PatchProxy.proxy(new Object[]{context, sorterEntity, new Integer(type), new Integer(page)}, null, changeQuickRedirect, true, 34621, new Class[]{Context.class, RouteOrderSortType.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // content stays 0 when sorterEntity is null or is a constant not listed below. Enum
        // constants are compared by reference, so null falls through without an exception.
        int content = 0;
        if (sorterEntity == RouteOrderSortType.DEFAULT){
            content = 1;
        } else if (sorterEntity == RouteOrderSortType.NEARBY_DESC){
            // NEARBY_DESC takes 3 here and DISTANCE_DESC takes 5, while trackSorterClick gives
            // DISTANCE_DESC the code 3.
            content = 3;
        } else if (sorterEntity == RouteOrderSortType.DISTANCE_DESC){
            content = 5;
        } else if (sorterEntity == RouteOrderSortType.PRICE_DESC){
            content = 4;
        } else if (sorterEntity == RouteOrderSortType.TIME_DESC){
            content = 2;
        }
        map.put("page", page);
        // A type of 0 leaves the key out entirely rather than sending 0. For example, type 0 with
        // page 2 sends only "page" and "content".
        if (type != 0) {
            map.put("type", type);
        }
        map.put("content", content);
        // Only the server-side sink is used here.
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_endOrder_click_sorting",map);
    }


    /**
     * 【自动竞价】车主-链接点击
     */
    public static void trackAutoBidPopupClick(Context context, int type, int isIntercityRide, int clickTab) {
        if (PatchProxy.proxy(new Object[]{context,new Integer(type), new Integer(isIntercityRide), new Integer(clickTab)}, null, changeQuickRedirect, true, 34638, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        map.put("is_intercity_ride", isIntercityRide);
        map.put("click_tab", clickTab);
        AdReporter.onEvent(context,"ckd_service_sfc_driver_autoBid_popup_click", map);
    }

    /**
     * 车主端-拼单排序项点击
     */
    public static void trackSorterClick(Context context,SorterEntity sorterEntity,int type, int page) {
        if (PatchProxy.proxy(new Object[]{context,sorterEntity, new Integer(type), new Integer(page)}, null, changeQuickRedirect, true, 34622, new Class[]{Context.class, SorterEntity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Same scheme as trackRouteSortingClick but over SorterEntity, with no nearby option.
        // DEFAULT gives 1, TIME_DESC 2, DISTANCE_DESC 3 and PRICE_DESC 4; anything else, or null,
        // gives 0.
        int content = 0;
        if (sorterEntity == SorterEntity.DEFAULT){
            content = 1;
        } else if (sorterEntity == SorterEntity.DISTANCE_DESC){
            content = 3;
        } else if (sorterEntity == SorterEntity.PRICE_DESC){
            content = 4;
        } else if (sorterEntity == SorterEntity.TIME_DESC){
            content = 2;
        }
        map.put("page", page);
        // Unlike trackRouteSortingClick, type is always sent, even when it is 0.
        map.put("type", type);
        map.put("content", content);
        // The same map goes to both sinks.
        AdReporter.onEvent(context,"ckd_service_sfc_driver_endOrder_click_sorting", map);
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_endOrder_click_sorting",map);
    }


    /**
     * 车主端拼单排序项点击
     * 传index
     */
    public static void trackEndOrderSortingIndex(int index,int type, int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), new Integer(type), new Integer(page)}, null, changeQuickRedirect, true, 34623, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Maps a list position to a content code. Positions 0 to 7 give 17 or 18, then 6, 7, 16,
        // 19, 20, 21 and 22; any other index leaves 0.
        int content = 0;
        switch (index){
            case 0:
                // The code for position 0 depends on a static check made at call time: 18 when it
                // returns true, 17 otherwise.
                if (ThreshDUsualActivity.isMoreDateTestEnabled()) {
                    content = 18;
                } else {
                    content = 17;
                }
                break;
            case 1:
                content = 6;
                break;
            case 2:
                content = 7;
                break;
            case 3:
                content = 16;
                break;
            case 4:
                content = 19;
                break;
            case 5:
                content = 20;
                break;
            case 6:
                content = 21;
                break;
            case 7:
                content = 22;
                break;
            // For example, index 8 or -1 reports content 0.
            default:
                break;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("type", type);
        map.put("content", content);
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_endOrder_click_sorting",map);
    }

    /**
     * 排序项-时间 传日期
     */
    public static void trackSortingDate(int pageType, String content_date, int type_input, int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageType), content_date, new Integer(type_input), new Integer(type)}, null, changeQuickRedirect, true, 34624, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The parameters land under other key names: pageType is sent as "content" and type_input
        // as "page".
        map.put("content", pageType);
        // A null or empty date omits "content_date" rather than sending an empty value.
        if (!TextUtils.isEmpty(content_date)) {
            map.put("content_date", content_date);
        }
        map.put("page", type_input);
        map.put("type", type);
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_endOrder_click_sorting", map);
    }



    // 路费排序项，type_data 为空时上报 0
    public static void trackTollFeeSorting(int pageType, String content_date, int toll_type, int is_all, String type_data, int type_input, int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageType), content_date, new Integer(toll_type), new Integer(is_all), type_data, new Integer(type_input), new Integer(type)}, null, changeQuickRedirect, true, 34625, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("content", pageType);
        // Unlike trackSortingDate, a null or empty date is still sent, as the string "0".
        map.put("content_date", TextUtils.isEmpty(content_date) ? "0" : content_date);
        map.put("page", type_input);
        map.put("type", type);
        // toll_type is sent as "page_type" and is_all as "timeRange".
        map.put("page_type", toll_type);
        map.put("timeRange", is_all);
        // Only an exactly empty string becomes the Integer 0. A null type_data is not equal to ""
        // and is stored as a null value, which HashMap accepts. Any other string is sent as the
        // string itself.
        map.put("tollFeeTypeList", "".equals(type_data) ? 0 : type_data);
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_endOrder_click_sorting", map);
    }

    public static void trackRideDetailSimple(Context context, RideItemInfoEntity data, int statusType,int type, long usuId,int usuRouteFlag,String startAddress, String endAddress) {
        if (PatchProxy.proxy(new Object[]{context, data, new Integer(statusType), new Integer(type), new Long(usuId), new Integer(usuRouteFlag), startAddress, endAddress}, null, changeQuickRedirect, true, 34627, new Class[]{Context.class, RideItemInfoEntity.class, Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates with typeDetail 0, which makes trackRideDetail leave out "type_detail".
        // usuRouteFlag arrives there as isOftenRule and is sent as "route_type".
        trackRideDetail(context, data, statusType, type, 0, usuId, usuRouteFlag, startAddress, endAddress);
    }

    /**
     * 车主端点击拼单-列表点击统计
     */
    public static void trackRideDetail(Context context, RideItemInfoEntity data,int statusType,int type,int typeDetail, long usuId,int isOftenRule,String startAddress, String endAddress) {
        if (PatchProxy.proxy(new Object[]{context, data, new Integer(statusType), new Integer(type), new Integer(typeDetail), new Long(usuId), new Integer(isOftenRule), startAddress, endAddress}, null, changeQuickRedirect, true, 34628, new Class[]{Context.class, RideItemInfoEntity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null ride sends nothing to either sink; this check runs only after the patch check.
        if (data == null){
            return;
        }
        // The client-side event gets a smaller map keyed by "order_id".
        Map<String, Object> map = new HashMap<>();
        map.put("order_id",data.getId());
        map.put("route_id", usuId);
        map.put("type",type);
        map.put("order",statusType);
        map.put("ai_track", data.getAi_tracker());
        AdReporter.onEvent(context,"ckd_service_sfc_driver_click_rideDetail", map);

        // A separate map is built so the server-only keys (type_detail, route_type, fee tag,
        // addresses) do not reach the client event; the same id is sent here as "ride_id".
        Map<String, Object> map2 = new HashMap<>();
        map2.put("ride_id",data.getId());
        map2.put("route_id", usuId);
        map2.put("type",type);
        // 0 means no detail, and the key is omitted.
        if (typeDetail != 0){
            map2.put("type_detail",typeDetail);
        }
        map2.put("order",statusType);
        map2.put("ai_track", data.getAi_tracker());
        map2.put("route_type", isOftenRule);
        // A null or empty highway-fee label reports 2, and any non-empty label reports 1.
        map2.put("is_high_fee_tag", TextHelper.isEmpty(data.getPayHighwayFeeLabel())?2:1);
        map2.put("start_address", startAddress);
        map2.put("end_address", endAddress);
        RestNetClient.getInstance().reportTrack("T_qckd_sfc_driver_passengerorder_list_click", map2);
    }

    /**
     * 车主端拼车路线-常用路线展示
     */
    public static void trackUsuRouteView(Context context,boolean isUsuOften,int usuType,int usuFlag){
        // The boolean is packed into a Byte 1 or 0 for the patch argument array, while the Class
        // array still declares Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{context, new Byte(isUsuOften ? (byte) 1 : (byte) 0), new Integer(usuType), new Integer(usuFlag)}, null, changeQuickRedirect, true, 34629, new Class[]{Context.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // true is sent as 1 and false as 2, not 1 and 0.
        map.put("get",isUsuOften?1:2);
        map.put("usuname",usuType);
        map.put("from_type",usuFlag);
        // The same map goes to both sinks, server-side first.
        RestNetClient.getInstance().reportTrack("T_qckd_driver_usuRoute_view", map);
        AdReporter.onEvent(context,"qckd_driver_usuRoute_view",map);
    }

    /**
     * 车主端拼车路线-常用路线点击
     */
    public static void trackUsuRouteClick(boolean isUsuOften,int usuType,int usuFlag,long usuId){
        if (PatchProxy.proxy(new Object[]{new Byte(isUsuOften ? (byte) 1 : (byte) 0), new Integer(usuType), new Integer(usuFlag), new Long(usuId)}, null, changeQuickRedirect, true, 34630, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // "get" is always an empty string here, so isUsuOften does not change the payload.
        map.put("get","");
        map.put("usuname",usuType);
        map.put("from_type",usuFlag);
        // The route id is sent as "line_id", whereas trackRideDetail sends it as "route_id".
        map.put("line_id",usuId);
        RestNetClient.getInstance().reportTrack("T_qckd_driver_usuRoute_click", map);
    }

    /**
     * 拼车路线实验-车主-首页附近临时路线标签点击
     */
    public static void trackNearRouteLabelClick(Context context, String labelType, int labelTypeRoute) {
        if (PatchProxy.proxy(new Object[]{context, labelType, new Integer(labelTypeRoute)}, null, changeQuickRedirect, true, 34631, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // A null label is normalized to "", so the key is always present.
        map.put("label_name", TextUtils.isEmpty(labelType) ? "" : labelType);
        // Non-positive counts are clamped to 0. For example, -2 is sent as 0 and 5 as 5.
        map.put("label_route_num", labelTypeRoute <= 0 ? 0 : labelTypeRoute);
        AdReporter.onEvent(context, "ckd_home_nearIntercityInsideRoute_nearRouteLabel_click", map);
    }

    /**
     * 拼车路线实验-车主-首页临时路线标签
     */
    public static void trackNearTemporaryRouteLabelClick(String labelType, int clickType, int type, int labelTypeRoute) {
        if (PatchProxy.proxy(new Object[]{labelType, new Integer(clickType), new Integer(type), new Integer(labelTypeRoute)}, null, changeQuickRedirect, true, 34632, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("label_name", TextUtils.isEmpty(labelType) ? "" : labelType);
        // The names cross over: clickType is sent as "type" and type as "click_type".
        map.put("type", clickType);
        map.put("click_type", type);
        // "label_type" is added only when type is 3 and labelTypeRoute is positive. For example,
        // type 3 with labelTypeRoute 0, or type 2 with labelTypeRoute 4, omits it.
        if (type == 3 && labelTypeRoute > 0){
            map.put("label_type", labelTypeRoute);
        }
        RestNetClient.getInstance().reportTrack("T_qckd_nearTemporaryRoute_label_click", map);
    }

    public static void trackSetRouteView(int type, boolean scene, boolean isOrder) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Byte(scene ? (byte) 1 : (byte) 0), new Byte(isOrder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34635, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("source", type);
        // scene true gives 1 and false gives 2, but isOrder true gives 2 and false gives 1.
        map.put("type", scene ? 1 : 2);
        map.put("bit_status", isOrder?2:1);
        RestNetClient.getInstance().reportTrack("T_qckd_driver_setroute_view", map);
    }


    public static void trackEndSetClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The event carries no parameters and is sent with a null map rather than an empty one.
        RestNetClient.getInstance().reportTrack("T_qckd_driver_endset_click", (Map<String, Object>) null);
    }

    /**
     * 车主-特惠路线tab点击-上报埋点
     */
    public static void trackTehuiTabClick(Context context, int action,int type){
        if (PatchProxy.proxy(new Object[]{context, new Integer(action), new Integer(type)}, null, changeQuickRedirect, true, 34640, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("type", type);
        // Only the client-side sink receives this event.
        AdReporter.onEvent(context, "ckd_sfc_driver_tehui_tab_click", map);
    }

    /**
     * 记录坐标修正情况
     */
    public static void trackGuidancePoint (Context context,String usePoiType,String originalLng,String originalLat,String changeLng,String changeLat,String navLng,String navLat,String corrWgsLng,String corrWgsLat,String poiResult) {

        if (PatchProxy.proxy(new Object[]{context, usePoiType, originalLng, originalLat, changeLng, changeLat, navLng, navLat, corrWgsLng,corrWgsLat,poiResult}, null, changeQuickRedirect, true, 34641, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class,String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null Context skips the report, since AdReporter.onEvent is the only sink here.
        if (context == null){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Each coordinate string is forwarded as given, with no parsing or null check. The
        // corrected pair goes under "correct_lng"/"correct_lat", and poiResult is sent as "uid".
        map.put("use_point_type",usePoiType);
        map.put("original_lat", originalLat);
        map.put("original_lng", originalLng);
        map.put("change_lat", changeLat);
        map.put("change_lng", changeLng);
        map.put("nav_lng", navLng);
        map.put("nav_lat", navLat);
        map.put("correct_lng", corrWgsLng);
        map.put("correct_lat", corrWgsLat);
        map.put("uid", poiResult);
        AdReporter.onEvent(context, "ckd_request_guidance_point", map);
    }

    /**
     * POI问题搜索埋点
     */
    public static void trackPoiQuestionSearch (Context context,String lngGd,String latGd,int pointType,String uid,String status) {

        if (PatchProxy.proxy(new Object[]{context, lngGd, latGd, new Integer(pointType), uid, status}, null, changeQuickRedirect, true, 34642, new Class[]{Context.class, String.class, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null Context skips the report.
        if (context == null){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("lng",lngGd);
        map.put("lat", latGd);
        map.put("point_type", pointType);
        map.put("uid", uid);
        // status is sent under "track_msg", the same key that trackRecommendSearch uses.
        map.put("track_msg", status);
        AdReporter.onEvent(context, "ckd_poi_question_search", map);
    }

    public static void trackRecommendSearch(String status) {
        if (PatchProxy.proxy(new Object[]{status}, null, changeQuickRedirect, true, 34643, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("track_msg", status);
        // Uses the static application context instead of a caller-supplied one, so this can be
        // called without a Context.
        AdReporter.onEvent(DiDaApplicationContext.context, "ckd_recommend_search", map);
    }
}
