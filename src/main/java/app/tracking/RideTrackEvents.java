/*
 * Builds analytics event payloads for carpool screens and forwards them to AdTrackUtil.onEvent.
 * Each method fills a fresh map of string keys and turns enums, flags and codes into the integer
 * or string values the events carry. It then reports under a fixed event name, and a few report
 * the same map twice under a plain and a "T_"-prefixed name. Some methods take a Context and skip
 * reporting when it is null, while others use a static application context and need none. Several
 * methods share the event T_ckd_service_sfc_driver_endOrder_click_sorting and differ only in which
 * keys they send.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.entity.RouteOrderSortType;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalTagModel;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.driver.utils.PassengerOrderReporter;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼车-埋点事件
 */
public class RideTrackEvents {
    /**
     * 推荐地址搜索事件
     */
    public static void trackRecommendSearch(String trackMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("track_msg", trackMsg);
        // Uses the static application context, so callers need no Context and there is no null
        // check.
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_recommend_search", map);
    }

    /**
     * POI 搜索事件
     */
    public static void trackPoiQuestionSearch(Context context, String lng, String lat, int pointType, String uid, String trackMsg) {
        // A null context drops the event without reporting anything; the location and AB test
        // methods below use the same guard.
        if (context == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("point_type", pointType);
        map.put("uid", uid);
        map.put("track_msg", trackMsg);
        AdTrackUtil.onEvent(context, "ckd_poi_question_search", map);
    }

    /**
     * POI 搜索事件，附带短地址
     */
    public static void trackPoiQuestionSearchWithAddress(
            Context context,
            String short_address,
            String lng,
            String lat,
            int pointType,
            String uid,
            String trackMsg) {
        if (context == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("point_type", pointType);
        map.put("uid", uid);
        map.put("track_msg", trackMsg);
        // Uses the same event name as trackPoiQuestionSearch and adds short_address. An empty or
        // null address is replaced by a fixed placeholder text, so the key is always present.
        map.put("short_address", TextUtils.isEmpty(short_address) ? "短地址缺失" : short_address);
        AdTrackUtil.onEvent(context, "ckd_poi_question_search", map);
    }

    /**
     * 上报引导点请求信息
     */
    public static void trackRequestGuidancePoint(Context context, String usePointType,
                                                 String originalLng, String originalLat,
                                                 String changeLng, String changeLat,
                                                 String navLng, String navLat,
                                                 String correctLng, String correctLat,
                                                 String uid) {
        if (context == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Each of the four coordinate pairs (original, change, nav, correct) is sent as the
        // strings received, next to use_point_type and uid.
        map.put("use_point_type", usePointType);
        map.put("original_lat", originalLat);
        map.put("original_lng", originalLng);
        map.put("change_lat", changeLat);
        map.put("change_lng", changeLng);
        map.put("nav_lng", navLng);
        map.put("nav_lat", navLat);
        map.put("correct_lng", correctLng);
        map.put("correct_lat", correctLat);
        map.put("uid", uid);
        AdTrackUtil.onEvent(context, "ckd_request_guidance_point", map);
    }

    /**
     * 上报服务点优化ABTest信息
     */
    public static void trackServicePointAbTestInfo(Context context, String orderLocId, boolean isTest, String startSelectTypeDetail, String endSelectTypeDetail) {
        if (context == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_loc_id", orderLocId);
        // is_test goes into the map as a Boolean, not as an int code.
        map.put("is_test", isTest);// 是否命中ABTest
        map.put("start_select_type_detail", startSelectTypeDetail);// 起点选择类型
        map.put("end_select_type_detail", endSelectTypeDetail);// 终点选择类型
        AdTrackUtil.onEvent(context, "ckd_service_point_optimized_ab_test_info", map);
    }

    /**
     * 司机-行程页日期点击事件
     */
    public static void trackDriverRouteDateClick(Context context, int page, int type, int content) {
        // There is no null-context check here, and the same map is sent under both the plain event
        // name and its T_-prefixed name.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("type", type);
        map.put("content", content);
        AdTrackUtil.onEvent(context, "ckd_driver_route_date_click", map);
        AdTrackUtil.onEvent(context, "T_ckd_driver_route_date_click", map);
    }

    /**
     * 司机-接单页时间筛选的埋点，timeType 映射为上报的 content 值
     */
    public static void trackEndOrderTimeSorting(int timeType, int type, int pageType) {
        // content stays 0 for any timeType outside 0 to 7; otherwise the switch picks a fixed
        // code. For example, timeType 3 reports content 16 and timeType 0 reports 18.
        int content = 0;
        switch (timeType) {
            case 0: {
                content = 18;
                break;
            }
            case 1: {
                content = 6;
                break;
            }
            case 2: {
                content = 7;
                break;
            }
            case 3: {
                content = 16;
                break;
            }
            case 4: {
                content = 19;
                break;
            }
            case 5: {
                content = 20;
                break;
            }
            case 6: {
                content = 21;
                break;
            }
            case 7: {
                content = 22;
                break;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageType);
        map.put("type", type);
        map.put("content", content);
        // Uses the static application context, as do the other endOrder sorting methods that take
        // no Context.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_service_sfc_driver_endOrder_click_sorting", map);
    }

    /**
     * 司机-接单页日期筛选点击事件，contentDate 为空时不上报
     */
    public static void trackEndOrderContentDateSorting(int content, String contentDate, int pageType, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        // content_date is left out of the map when empty, whereas trackEndOrderDetailSorting sends
        // "0" in that case.
        if (!TextUtils.isEmpty(contentDate)) {
            map.put("content_date", contentDate);
        }
        map.put("page", pageType);
        map.put("type", type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_service_sfc_driver_endOrder_click_sorting", map);
    }

    /**
     * 司机-接单页筛选点击事件
     */
    public static void trackEndOrderContentSorting(int content, int pageType, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("type", type);
        map.put("page", pageType);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_service_sfc_driver_endOrder_click_sorting", map);
    }

    /**
     * 司机-接单页筛选点击事件
     */
    public static void trackEndOrderDetailSorting(int content, String contentDate, int pageType, int timeRange, String tollFeeTypeList, int page, int type) {
        // Both page and page_type are sent: page comes from the page argument and page_type from
        // pageType.
        Map map = new HashMap();
        map.put("content", content);
        // An empty or null date is sent as the string "0".
        map.put("content_date", TextUtils.isEmpty(contentDate) ? "0" : contentDate);
        map.put("page", page);
        map.put("type", type);
        map.put("page_type", pageType);
        map.put("timeRange", timeRange);
        // Only the exact empty string becomes the integer 0; a null tollFeeTypeList is stored as
        // null, and any other text passes through unchanged.
        map.put("tollFeeTypeList", "".equals(tollFeeTypeList) ? 0 : tollFeeTypeList);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_service_sfc_driver_endOrder_click_sorting", map);
    }

    /**
     * 路线-接单页订单排序点击事件
     * <p>
     * content:
     * 1：默认排序
     * 2：时间排序-降
     * 3：邻近排序
     * 4：价格排序-降
     * 5：距离排序-降
     * type 为 0 时不上报 type
     */
    public static void trackRouteOrderSortClick(Context context, RouteOrderSortType sortEntity, int type, int pageType) {
        Map<String, Object> map = new HashMap<>();
        int content;
        // Maps the sort type to content: DEFAULT gives 1, TIME_DESC 2, NEARBY_DESC 3, PRICE_DESC 4
        // and DISTANCE_DESC 5. A null or unlisted value gives 0.
        if (sortEntity == RouteOrderSortType.DEFAULT) {
            content = 1;
        } else if (sortEntity == RouteOrderSortType.NEARBY_DESC) {
            content = 3;
        } else if (sortEntity == RouteOrderSortType.DISTANCE_DESC) {
            content = 5;
        } else if (sortEntity == RouteOrderSortType.PRICE_DESC) {
            content = 4;
        } else if (sortEntity == RouteOrderSortType.TIME_DESC) {
            content = 2;
        } else {
            content = 0;
        }

        map.put("page", pageType);
        // When type is 0 the key is left out, so the event carries no type key rather than a zero.
        if (type != 0) {
            map.put("type", type);
        }
        map.put("content", content);
        AdTrackUtil.onEvent(context, "T_ckd_service_sfc_driver_endOrder_click_sorting", map);
    }


    /**
     * 点击接单排序
     */
    public static void trackDriverSorterClick(Context context, SorterEntity sorterEntity, int type, int pageType) {
        Map<String, Object> map = new HashMap<>();
        int content;
        // Here DISTANCE_DESC reports 3, whereas trackRouteOrderSortClick reports 5 for its own
        // DISTANCE_DESC. A null or unlisted value gives 0, and unlike that method, type is always
        // sent.
        if (sorterEntity == SorterEntity.DEFAULT) {
            content = 1;
        } else if (sorterEntity == SorterEntity.DISTANCE_DESC) {
            content = 3;
        } else if (sorterEntity == SorterEntity.PRICE_DESC) {
            content = 4;
        } else if (sorterEntity == SorterEntity.TIME_DESC) {
            content = 2;
        } else {
            content = 0;
        }
        map.put("page", pageType);
        map.put("type", type);
        map.put("content", content);
        // The same map is reported twice, under the plain and the T_-prefixed event names.
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_endOrder_click_sorting",
                map);
        AdTrackUtil.onEvent(context, "T_ckd_service_sfc_driver_endOrder_click_sorting",
                map);
    }

    /**
     * 接单页-特惠单tab点击事件
     */
    public static void trackTehuiTabClick(Context context, int action, int pageType) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        // pageType is stored under the key type, not page.
        map.put("type", pageType);
        AdTrackUtil.onEvent(context, "ckd_sfc_driver_tehui_tab_click", map);
    }

    /**
     * 雷达-修改行程点击
     */
    public static void trackRadarModifyRide(Context context, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(context, "ckd_driver_radarPage_modify_ride", map);
        // As with the date click, one map goes out under both the plain and the T_-prefixed event
        // names.
        AdTrackUtil.onEvent(context, "T_ckd_driver_radarPage_modify_ride", map);
    }

    /**
     * 自动接单弹框-点击事件
     */
    public static void trackAutoBidPopupClick(Context context, int type, int is_intercity_ride, int click_tab) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("is_intercity_ride", is_intercity_ride);
        map.put("click_tab", click_tab);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_autoBid_popup_click", map);
    }

    /**
     * 自动接单弹框-曝光事件
     */
    public static void trackAutoBidPopupView(Context context, int type, int is_intercity_ride) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("is_intercity_ride", is_intercity_ride);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_autoBid_popup_view", map);
    }

    public static void trackEndSetClick() {
        // Sends the event with a null map, so it carries no parameters.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driver_endset_click", null);
    }


    /**
     * 路线-附近路线标签点击
     */
    public static void trackNearRouteLabelClick(final Context context, final String label_name, int label_route_num, int is_intercity_ride) {
        Map<String, Object> map = new HashMap<>();
        map.put("label_name", TextUtils.isEmpty(label_name) ? "" : label_name);
        // A route count of zero or below is sent as 0, and a null or empty label becomes an empty
        // string.
        map.put("label_route_num", label_route_num <= 0 ? 0 : label_route_num);
        map.put("is_intercity_ride", is_intercity_ride);
        AdTrackUtil.onEvent(context, "ckd_home_nearIntercityInsideRoute_nearRouteLabel_click", map);
    }



    /**
     * 路线-更多点击埋点
     */
    public static void trackNearIntercityMoreClick(final Context context, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(context, "ckd_home_nearIntercityInsideRoute_more_click", map);
    }

    /**
     * 临时路线标签点击事件，仅 click_type 为 3 且 label_type 大于 0 时上报 label_type
     */
    public static void trackTemporaryRouteLabelClick(final String label_name, int type, int click_type, int label_type) {
        Map<String, Object> map = new HashMap<>();
        map.put("label_name", TextUtils.isEmpty(label_name) ? "" : label_name);
        map.put("type", type);
        map.put("click_type", click_type);
        // For example, click_type 2 with label_type 5 sends no label_type key, and neither does
        // click_type 3 with label_type 0.
        if (click_type == 3 && label_type > 0) {
            map.put("label_type", label_type);
        }

        AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_qckd_nearTemporaryRoute_label_click", map);
    }

    /**
     * 临时路线标签曝光埋点
     *
     * @param num_recently    最近地址个数
     * @param num_Recommended 推荐地点个数
     */
    public static void trackTemporaryRouteLabelView(final Context context, int type, int num_recently, int num_Recommended) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("num_recently", num_recently);
        // num_Recommended is sent under the key num_Recommend.
        map.put("num_Recommend", num_Recommended);
        AdTrackUtil.onEvent(context, "ckd_nearTemporaryRoute_label_view", map);
    }

    /**
     * 点击司机接单页列表行程详情
     */
    public static void trackRideDetailClick(Context context, RideItemInfoEntity rideItemInfoEntity, int position, int pageType, int detailPageType
            , long route_id, int routeType, String driverStartAddress, String driverEndAddress, List<DriverOrderListNormalTagModel> mArrsignDriverAndOrdertag) {
        // A null entity drops the event, since order_id and the other entity fields below are read
        // from it.
        if (rideItemInfoEntity == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideItemInfoEntity.getId());
        // route_id comes from the argument rather than the entity, and position is sent under the
        // key order.
        map.put("route_id", route_id);
        map.put("type", pageType);
        map.put("order", position);
        map.put("ai_track", rideItemInfoEntity.getAi_tracker());
        map.put("order_type", rideItemInfoEntity.getOrderTypeForTrack());
        // The tag list is serialized to a JSON string with fastjson, so the whole list fits in one
        // value.
        map.put("tag_list", JSON.toJSONString(mArrsignDriverAndOrdertag));
        // new_order_type is computed by PassengerOrderReporter.getOrderTypeCode from the entity
        // and is separate from order_type, which the entity supplies itself.
        map.put("new_order_type", PassengerOrderReporter.getOrderTypeCode(rideItemInfoEntity));
        map.put("station_similar_degree", rideItemInfoEntity.getStation_match_percent());

        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_click_rideDetail", map);
    }

    /**
     * 路线发布页uv埋点
     *
     * @param source      来源
     * @param isInterCity 跨城
     */
    public static void trackSetRouteView(final Context context, int source, boolean isInterCity, boolean auto_forbid) {
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);
        // type is 1 for intercity and 2 otherwise; bit_status is 2 when auto_forbid is true and 1
        // when it is false.
        map.put("type", isInterCity ? 1 : 2);
        map.put("bit_status", auto_forbid ? 2 : 1);
        AdTrackUtil.onEvent(context, "T_qckd_driver_setroute_view", map);
    }

    /**
     * 司机列表页面点击返回的埋点
     */
    public static void trackOrderPageBackClick(Context context, int from) {
        Map<String, Object> map = new HashMap<>();
        // from 3 reports type 1, from 4 reports 2, and any other value reports 4; for example,
        // from 5 gives type 4.
        map.put("type", from == 3 ? 1 : from == 4 ? 2 : 4);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_orderPage_click_back", map);
    }
}
