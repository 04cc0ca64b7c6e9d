/*
 * Turns a list of ride rows into passenger-order exposure tracking events, split into a plain
 * channel and a recommended channel by each row's isRecommend flag. Two builders read the same
 * rows: reportStationPassengerOrders sends through AdTrackUtil.onEvent and reportPassengerOrders
 * sends through ChannelHelper.track. Each builder keeps its own last type and last id list per
 * channel, so an unchanged list is not sent twice. Reports start when a bound RecyclerView comes
 * to rest after moving at least 20 pixels, or once when the thread's message queue goes idle. The
 * page source, route ids and addresses are mutable fields read at report time, so any update
 * applies to the next report.
 */
package com.belralor.booking.driver.utils;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntityWrap;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上报乘客订单
 */
@Deprecated
public class PassengerOrderReporter {
    /**
     * Values sent as the event "type". Both report methods pick one from pageFrom, and only
     * pageFrom 6 and 7 also get a recommend type: page 6 pairs 5 with 11, and page 7 pairs 6 with
     * 10.
     */
    public static final int TYPE_FAST_CALL = 1;
    public static final int TYPE_ACCESS_STATION_RIDE = 2;
    public static final int TYPE_STATION_SCHEDULE_LIST = 3;
    public static final int TYPE_STATION_TAB = 4;
    public static final int TYPE_COOPERATIVE_STATION_PICK = 5;
    public static final int TYPE_COOPERATIVE_REGULAR_ROUTE = 6;
    public static final int TYPE_AOI_PASSENGERS = 7;
    public static final int TYPE_DISPATCH_AREA = 8;
    public static final int TYPE_DISPATCH_LIST = 9;
    public static final int TYPE_COOPERATIVE_REGULAR_ROUTE_RECOMMEND = 10;
    public static final int TYPE_COOPERATIVE_STATION_PICK_RECOMMEND = 11;
    /**
     * List watched by bindScrollListener. When it is null, no scroll listener is added and only
     * reportOnIdle can start a report.
     */
    public RecyclerView recyclerView;
    /**
     * Page source code from 1 to 11, mapped to a TYPE_ value at report time; any other value makes
     * both report methods return without sending anything.
     */
    public int pageFrom;
    /**
     * Both are sent as route_id. usualRouteId is used when it is positive, and tempRouteId is used
     * only when the usual one is not.
     */
    public long usualRouteId, tempRouteId;
    public int routeType;
    public int scrollOffset = 0;  // RecyclerView垂直滚动偏移值
    /**
     * The 20-pixel check on idle compares the current offset against this value.
     */
    public int lastScrollOffset = 0; // 上一次的滚动偏移
    public Context context;
    public String startAddress = "", endAddress = "";
    /**
     * Assigned by callers directly. When orderId is non-empty it is sent as order_id, and it
     * becomes a two-element array when orderIdExtra is also non-empty.
     */
    public String orderId, orderIdExtra;
    /**
     * Last type and id list sent by reportStationPassengerOrders, one pair per channel. The start
     * value -1 matches no TYPE_ value, so the first non-empty list always reports.
     */
    public int lastStationType = -1, lastStationRecommendType = -1;
    public List<Long> lastStationOrderIds = new ArrayList<>(), lastStationRecommendOrderIds = new ArrayList<>();
    /**
     * The same kind of dedup state for reportPassengerOrders, kept apart so the two methods can
     * each report the same rows independently.
     */
    public int lastPlainType = -1, lastRecommendType = -1;
    public List<Long> lastPlainOrderIds = new ArrayList<>(), lastRecommendOrderIds = new ArrayList<>();

    /**
     * Only stores its arguments; nothing is reported until bindScrollListener or reportOnIdle is
     * called.
     */
    public PassengerOrderReporter(Context context, RecyclerView recyclerView, int from, long usualRouteId, long tempRouteId, int routeType, String driverStartAddress, String driverEndAddress) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.pageFrom = from;
        this.usualRouteId = usualRouteId;
        this.tempRouteId = tempRouteId;
        this.routeType = routeType;
        this.startAddress = driverStartAddress;
        this.endAddress = driverEndAddress;
    }

    /**
     * 根据上车路线数据，返回要上报的路线类型
     */
    public static String getOrderTypeCode(RideItemInfoEntity rideItemInfoEntity) {
        String orderTypeCode = "";
        // Mixed orders rewrite bid_type_list digit by digit, and the order of the replace calls
        // matters: "1,3" becomes "1,2" (3 to 2), then "3,2" (1 to 3), then "3_2". Doing 1 to 3
        // first would turn that 1 into a 2.
        if (rideItemInfoEntity.getMix_order() == 1) {
            orderTypeCode = rideItemInfoEntity.getBid_type_list().replace("3", "2").replace("1", "3").replace("4", "8").replace(",", "_");
        } else if (rideItemInfoEntity.isRideSubType()) {
            orderTypeCode = "1";
        } else if (rideItemInfoEntity.isStationRideSubType()) {
            orderTypeCode = "8";
        } else if (rideItemInfoEntity.isDiscountRideSubType()) {
            orderTypeCode = "10";
        } else if (rideItemInfoEntity.isGroupType()) {
            orderTypeCode = "2";
        } else {
            orderTypeCode = "2";
        }
        return orderTypeCode;
    }

    /**
     * True only when the types match, both maps are non-null with the same size, and every key of
     * lastMap is in map with a list that ListUtils.equalLists accepts. Equal sizes plus the
     * containment check mean the key sets are identical. A null map on either side counts as
     * different.
     */
    public final boolean isSameSimilarMap(int lastType, HashMap<String, List<Long>> lastMap, int type, HashMap<String, List<Long>> map) {
        if (lastType != type) {
            return false;
        }
        if (lastMap == null || map == null) {
            return false;
        }
        if (lastMap.size() != map.size()) {
            return false;
        }
        for (String key : lastMap.keySet()) {
            if (!map.containsKey(key)) {
                return false;
            }
            List<Long> lastIds = lastMap.get(key);
            List<Long> ids = map.get(key);
            if (!ListUtils.equalLists(lastIds, ids)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decides whether a report can be skipped. An empty new list returns true before the type is
     * checked, so empty lists are never sent and leave the stored state untouched. Otherwise the
     * type and the length must match, and each position must be equal, except that a null in
     * lastList matches any value. For example, last type 1 with [5, 6] against type 1 with [5, 6]
     * gives true and the report is skipped; [5, 7], or type 2, gives false and the report is sent.
     */
    public final boolean isSameOrderList(int lastType, @NonNull List<Long> lastList, int type, @NonNull List<Long> list) {
        if (list.size() <= 0) {
            return true;
        }
        if (lastType != type) {
            return false;
        }
        if (lastList.size() != list.size()) {
            return false;
        }
        for (int i = 0; i < lastList.size(); i++) {
            if (lastList.get(i)!=null && !lastList.get(i).equals(list.get(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Source of the rows both report methods read; a null or empty result makes them return
     * without sending anything.
     */
    public final List<RideItemInfoEntityWrap> getRideItemWraps() {
        return null;
    }

    /**
     * 乘客订单数据上报
     */
    public final void reportPassengerOrders() {
        List<RideItemInfoEntityWrap> rideItemWraps = getRideItemWraps();
        if (rideItemWraps == null || rideItemWraps.size() == 0) {
            return;
        }
        int type;
        int recommendType = -1;
        // Maps the page source to the event type. Pages 1 and 2 share TYPE_FAST_CALL, and pages 8
        // and 9 share TYPE_AOI_PASSENGERS. Only pages 6 and 7 set a recommend type, and an unknown
        // page returns before any list is built.
        switch (pageFrom) {
            case 1:
            case 2:
                type = TYPE_FAST_CALL;
                break;
            case 3:
                type = TYPE_ACCESS_STATION_RIDE;
                break;
            case 4:
                type = TYPE_STATION_SCHEDULE_LIST;
                break;
            case 5:
                type = TYPE_STATION_TAB;
                break;
            case 6:
                type = TYPE_COOPERATIVE_STATION_PICK;
                recommendType = TYPE_COOPERATIVE_STATION_PICK_RECOMMEND;
                break;
            case 7:
                type = TYPE_COOPERATIVE_REGULAR_ROUTE;
                recommendType = TYPE_COOPERATIVE_REGULAR_ROUTE_RECOMMEND;
                break;
            case 8:
            case 9:
                type = TYPE_AOI_PASSENGERS;
                break;
            case 10:
                type = TYPE_DISPATCH_AREA;
                break;
            case 11:
                type = TYPE_DISPATCH_LIST;
                break;
            default:
                return;
        }
        // Parallel per-row lists for the two channels; a row with an entity goes to either the
        // plain lists or the recommended lists, never both.
        List<Long> orderIds = new ArrayList<>();
        List<Integer> orderTypes = new ArrayList<>();
        List<Long> recommendOrderIds = new ArrayList<>();
        List<Integer> recommendOrderTypes = new ArrayList<>();
        List<Integer> similarDegrees = new ArrayList<>();
        List<Integer> recommendSimilarDegrees = new ArrayList<>();
        List<Integer> isHighFeeTag = new ArrayList<>();
        List<Integer> recommendIsHighFeeTag = new ArrayList<>();
        List<String> tagList = new ArrayList<>();
        List<String> recommendTagList = new ArrayList<>();
        List<Long> onlineOrderIds = new ArrayList<>();
        List<Long> recommendOnlineOrderIds = new ArrayList<>();
        String aiTracker = null, recommendAiTracker = null;
        RideItemInfoEntity rideItemInfoEntity;
        int isTehui = 0;
        for (int i = 0; i < rideItemWraps.size(); i++) {
            RideItemInfoEntityWrap rideItemWrap = rideItemWraps.get(i);
            // Null wraps are skipped, and wraps without an entity add nothing to either channel.
            if (rideItemWrap == null) {
                continue;
            }
            rideItemInfoEntity = rideItemWrap.getRideItemInfoEntity();
            if (rideItemInfoEntity != null) {
                // Overwritten for each row, so tehui_mode ends up reflecting only the last row
                // that has an entity, whichever channel it is in.
                isTehui = rideItemInfoEntity.getEcoType() == 1 ? 1 : 0;
                if (rideItemInfoEntity.isRecommend()) {
                    // Keeps the first non-empty ai_tracker among recommended rows; a later row
                    // fills it only while it is still empty.
                    if (StringUtils.isEmpty(recommendAiTracker)) {
                        recommendAiTracker = rideItemInfoEntity.getAi_tracker();
                    }
                    recommendOrderIds.add(rideItemInfoEntity.getId());
                    // Mixed orders map a known bid-type combination to a code; for example "1,3"
                    // gives 6. Any other combination adds no entry, so this type list can end up
                    // shorter than the id list.
                    if (rideItemInfoEntity.getMix_order() == 1 && !StringUtils.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                        switch (rideItemInfoEntity.getBid_type_list()) {
                            case "1,2":
                                recommendOrderTypes.add(7);
                                break;
                            case "1,3":
                                recommendOrderTypes.add(6);
                                break;
                            case "2,3":
                                recommendOrderTypes.add(5);
                                break;
                            case "4":
                                recommendOrderTypes.add(8);
                                break;
                            case "1,2,3":
                                recommendOrderTypes.add(4);
                                break;
                            default:
                                break;
                        }
                    } else {
                        recommendOrderTypes.add(rideItemInfoEntity.getOrderType());
                    }
                    recommendSimilarDegrees.add(rideItemInfoEntity.getMatch_percent());
                    // 1 when the row carries a highway-fee label, 2 when it has none.
                    recommendIsHighFeeTag.add(StringUtils.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel()) ? 2 : 1);
                    // fastjson serializes each row's tag tracking data into one JSON string per
                    // row.
                    recommendTagList.add(JSON.toJSONString(rideItemInfoEntity.getTagArrTrack()));
                    // Only rows whose passenger info has a non-empty online title are added here,
                    // so this list is a subset of the channel's ids.
                    if (rideItemInfoEntity.getPassenger_user_info() != null && !TextUtils.isEmpty(rideItemInfoEntity.getPassenger_user_info().getOnlineTitle())) {
                        recommendOnlineOrderIds.add(rideItemInfoEntity.getId());
                    }

                } else {
                    if (StringUtils.isEmpty(aiTracker)) {
                        aiTracker = rideItemInfoEntity.getAi_tracker();
                    }
                    orderIds.add(rideItemInfoEntity.getId());
                    if (rideItemInfoEntity.getMix_order() == 1 && !StringUtils.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                        switch (rideItemInfoEntity.getBid_type_list()) {
                            case "1,2":
                                orderTypes.add(7);
                                break;
                            case "1,3":
                                orderTypes.add(6);
                                break;
                            case "2,3":
                                orderTypes.add(5);
                                break;
                            case "4":
                                recommendOrderTypes.add(8);
                                break;
                            case "1,2,3":
                                orderTypes.add(4);
                                break;
                            default:
                                break;
                        }
                    } else {
                        orderTypes.add(rideItemInfoEntity.getOrderType());
                    }
                    similarDegrees.add(rideItemInfoEntity.getMatch_percent());
                    isHighFeeTag.add(StringUtils.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel()) ? 2 : 1);
                    tagList.add(JSON.toJSONString(rideItemInfoEntity.getTagArrTrack()));
                    if (rideItemInfoEntity.getPassenger_user_info() != null && !TextUtils.isEmpty(rideItemInfoEntity.getPassenger_user_info().getOnlineTitle())) {
                        onlineOrderIds.add(rideItemInfoEntity.getId());
                    }
                }
            }
        }
        // The plain event is sent only when its type or ids differ from the last plain report. The
        // stored state is updated before the event is built, so the same list is not reported
        // again on the next call.
        if (!isSameOrderList(lastPlainType, lastPlainOrderIds, type, orderIds)) {
            HashMap<String, Object> params = new HashMap<>();
            lastPlainType = type;
            lastPlainOrderIds = orderIds;
            params.put("order_list", orderIds);
            params.put("type", type);
            params.put("route_type", routeType);
            params.put("is_high_fee_tag", isHighFeeTag);
            params.put("start_address", startAddress);
            params.put("end_address", endAddress);


            // order_id is left out when orderId is empty; with orderIdExtra present it becomes the
            // array [orderId, orderIdExtra].
            if (!StringUtils.isEmpty(orderId)) {
                if (!TextUtils.isEmpty(orderIdExtra)) {
                    params.put("order_id", new String[]{orderId, orderIdExtra});
                } else {
                    params.put("order_id", orderId);
                }
            }
            if (!StringUtils.isEmpty(aiTracker)) {
                params.put("ai_tracker", aiTracker);
            }
            // A positive usual route id is used first, then a positive temp id; with neither,
            // route_id is left out of this event.
            if (usualRouteId > 0) {
                params.put("route_id", usualRouteId);
            } else if (tempRouteId > 0) {
                params.put("route_id", tempRouteId);
            }
            params.put("similar_degree", similarDegrees);
            params.put("tehui_mode", isTehui);
            params.put("tag_list", tagList);

            params.put("online_order_list", onlineOrderIds);
            // The recommended channel below uses the same event name, and its type value tells the
            // two apart.
            ChannelHelper.getInstance().track("T_qckd_sfc_driver_passengerorder_list_show", params);


        }
        // Also requires a recommend type, so pages other than 6 and 7 never send this event, and
        // an empty recommended list is skipped by isSameOrderList.
        if (!isSameOrderList(lastRecommendType, lastRecommendOrderIds, recommendType, recommendOrderIds) && recommendType != -1) {
            HashMap<String, Object> params = new HashMap<>();
            lastRecommendType = recommendType;
            lastRecommendOrderIds = recommendOrderIds;
            params.put("order_list", recommendOrderIds);
            params.put("type", recommendType);
            params.put("route_type", routeType);
            params.put("is_high_fee_tag", recommendIsHighFeeTag);
            params.put("start_address", startAddress);
            params.put("end_address", endAddress);

            if (!StringUtils.isEmpty(orderId)) {
                if (!TextUtils.isEmpty(orderIdExtra)) {
                    params.put("order_id", new String[]{orderId, orderIdExtra});
                } else {
                    params.put("order_id", orderId);
                }
            }
            if (!StringUtils.isEmpty(recommendAiTracker)) {
                params.put("ai_tracker", recommendAiTracker);
            }
            if (usualRouteId > 0) {
                params.put("route_id", usualRouteId);
            } else if (tempRouteId > 0) {
                params.put("route_id", tempRouteId);
            }
            params.put("similar_degree", recommendSimilarDegrees);
            // Same tehui_mode value as the plain event, taken from the last row with an entity in
            // either channel.
            params.put("tehui_mode", isTehui);
            params.put("tag_list", recommendTagList);

            params.put("online_order_list", recommendOnlineOrderIds);
            ChannelHelper.getInstance().track("T_qckd_sfc_driver_passengerorder_list_show", params);

        }
    }

    /**
     * 给RecyclerView绑定OnScrollListener来实现上报
     */
    public void bindScrollListener() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 当状态为静止且滑动的偏移值不小于20像素时触发上报
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Distance moved since the last idle state, in pixels. abs makes upward and
                    // downward scrolls count the same.
                    int yOffset = Math.abs(lastScrollOffset - scrollOffset);
                    if (yOffset >= 20) {
                        // The station report runs before the plain one. Each keeps its own dedup
                        // state, so either one may send or skip independently.
                        reportStationPassengerOrders();
                        reportPassengerOrders();
                        afterScrollReport();
                    }
                    // Updated on every idle state, even when no report was sent, so small moves do
                    // not add up: scrolling 15 px and stopping sets the base to 15, and 10 px more
                    // gives |15 - 25| = 10, which still sends no report.
                    lastScrollOffset = scrollOffset;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 计算RecyclerView的垂直滚动偏移值
                scrollOffset += dy;
            }
        });
    }

    /**
     * Stores the page values the next report reads, then calls bindScrollListener. Dedup state is
     * not reset, so the next report is skipped only if the type and ids still match the last ones
     * sent.
     */
    public void updatePageParams(int pageFrom, int routeType, String driverStartAddress, String driverEndAddress) {
        this.pageFrom = pageFrom;
        this.routeType = routeType;
        this.startAddress = driverStartAddress;
        this.endAddress = driverEndAddress;
        bindScrollListener();
    }

    /**
     * 更新路线信息
     */
    public void updateRouteInfo(long usualRouteId, long tempRouteId, int routeType, String driverStartAddress, String driverEndAddress) {
        // Route ids and addresses change only what later events carry. Dedup compares just the
        // type and ids, so a route change alone does not trigger a new report.
        this.usualRouteId = usualRouteId;
        this.tempRouteId = tempRouteId;
        this.routeType = routeType;
        this.startAddress = driverStartAddress;
        this.endAddress = driverEndAddress;
    }

    /**
     * Queues an idle handler on the calling thread's Looper, so this must be called from a thread
     * that has one. Both reports then run when that queue next goes idle.
     */
    public void reportOnIdle() {
        // 当消息队列空闲的时候去上报
        Looper.myQueue().addIdleHandler (new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Reports only while the context is a BaseActivity that is neither finishing nor
                // destroyed; any other context skips both reports.
                if (context != null
                        && context instanceof BaseActivity
                        && !((BaseActivity) context).isFinishing()
                        && !((BaseActivity) context).isDestroyed()) {
                    reportStationPassengerOrders();
                    reportPassengerOrders();
                }
                // Returning false removes the handler after this run, so each reportOnIdle call
                // reports at most once.
                return false;
            }
        });

    }

    /**
     * 乘客订单数据上报
     */
    public final void reportStationPassengerOrders() {
        // Uses the same row source and page mapping as reportPassengerOrders, but sends through
        // AdTrackUtil. It adds order types, station match percentages and merged-order (pack)
        // data, and keeps its dedup state in the lastStation fields.
        List<RideItemInfoEntityWrap> rideItemWraps = getRideItemWraps();
        if (rideItemWraps == null || rideItemWraps.size() == 0) {
            return;
        }
        int type = -1;
        int recommendType = -1;
        switch (pageFrom) {
            case 1:
            case 2:
                type = TYPE_FAST_CALL;
                break;
            case 3:
                type = TYPE_ACCESS_STATION_RIDE;
                break;
            case 4:
                type = TYPE_STATION_SCHEDULE_LIST;
                break;
            case 5:
                type = TYPE_STATION_TAB;
                break;
            case 6:
                type = TYPE_COOPERATIVE_STATION_PICK;
                recommendType = TYPE_COOPERATIVE_STATION_PICK_RECOMMEND;
                break;
            case 7:
                type = TYPE_COOPERATIVE_REGULAR_ROUTE;
                recommendType = TYPE_COOPERATIVE_REGULAR_ROUTE_RECOMMEND;
                break;
            case 8:
            case 9:
                type = TYPE_AOI_PASSENGERS;
                break;
            case 10:
                type = TYPE_DISPATCH_AREA;
                break;
            case 11:
                type = TYPE_DISPATCH_LIST;
                break;
            default:
                return;
        }
        // Assigned in every branch for each row before it is added, so no value carries over from
        // the previous row.
        int orderType = 0;
        String newOrderType;
        List<Long> orderIds = new ArrayList<>();
        List<Integer> orderTypes = new ArrayList<>();
        List<Long> recommendOrderIds = new ArrayList<>();
        List<Integer> recommendOrderTypes = new ArrayList<>();
        List<String> list_type_code = new ArrayList<>();
        List<Integer> similarDegrees = new ArrayList<>();
        List<Integer> recommendSimilarDegrees = new ArrayList<>();
        List<String> tagList = new ArrayList<>();
        List<String> recommendTagList = new ArrayList<>();
        List<Long> onlineOrderIds = new ArrayList<>();
        List<Long> recommendOnlineOrderIds = new ArrayList<>();
        List<Long> flagTypeTitleIds = new ArrayList<>();//我的顺路标签
        List<Long> recommendFlagTypeTitleIds = new ArrayList<>();//我的顺路标签
        //合单打标
        List<String> packIds = new ArrayList<>();
        int packNum = 0;
        String aiTracker = null, recommendAiTracker = null;
        RideItemInfoEntity rideItemInfoEntity;
        int isTehui = 0;// 能否打到特惠单 0不可以 1可以

        List<Integer> stationSimilarDegrees = new ArrayList<>();//站点匹配度
        for (int i = 0; i < rideItemWraps.size(); i++) {
            RideItemInfoEntityWrap rideItemWrap = rideItemWraps.get(i);
            if (rideItemWrap == null) {
                continue;
            }
            rideItemInfoEntity = rideItemWrap.getRideItemInfoEntity();
            if (rideItemInfoEntity != null) {
                // Collected for every row with an entity, recommended or not, so this list follows
                // the full row order rather than one channel.
                stationSimilarDegrees.add(rideItemInfoEntity.getStation_match_percent());
                isTehui = rideItemInfoEntity.getEcoType() == 1 ? 1 : 0;
                if (rideItemInfoEntity.isRecommend()) {
                    if (StringUtils.isEmpty(recommendAiTracker)) {
                        recommendAiTracker = rideItemInfoEntity.getAi_tracker();
                    }
                    // Code from getOrderTypeCode; for example, a mixed row with bid types "1,3"
                    // gives "3_2".
                    newOrderType = getOrderTypeCode(rideItemInfoEntity);
                    list_type_code.add(newOrderType);
                    recommendOrderIds.add(rideItemInfoEntity.getId());
                    // Here single bid types also map ("1" to 3, "2" to 1, "3" to 2), and unknown
                    // combinations give 0. Each row therefore adds exactly one type, and the type
                    // list stays aligned with the id list.
                    if (rideItemInfoEntity.getMix_order() == 1 && !StringUtils.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                        switch (rideItemInfoEntity.getBid_type_list()) {
                            case "1":
                                orderType = 3;
                                break;
                            case "2":
                                orderType = 1;
                                break;
                            case "3":
                                orderType = 2;
                                break;
                            case "1,2":
                                orderType = 7;
                                break;
                            case "1,3":
                                orderType = 6;
                                break;
                            case "2,3":
                                orderType = 5;
                                break;
                            case "4":
                                orderType = 8;
                                break;
                            case "1,2,3":
                                orderType = 4;
                                break;
                            default:
                                orderType = 0;
                                break;
                        }
                    } else {
                        orderType = rideItemInfoEntity.getOrderType();
                    }
                    recommendOrderTypes.add(orderType);
                    recommendSimilarDegrees.add(rideItemInfoEntity.getMatch_percent());
                    recommendTagList.add(JSON.toJSONString(rideItemInfoEntity.getTagArrTrack()));
                    if (rideItemInfoEntity.getPassenger_user_info() != null && !TextUtils.isEmpty(rideItemInfoEntity.getPassenger_user_info().getOnlineTitle())) {
                        recommendOnlineOrderIds.add(rideItemInfoEntity.getId());
                    }
                    // These ids are sent in a separate follow-up event after the main one.
                    if (!TextUtils.isEmpty(rideItemInfoEntity.getFlagTypeTitleTrack())) {//我的顺路标签
                        recommendFlagTypeTitleIds.add(rideItemInfoEntity.getId());
                    }
                } else {
                    if (StringUtils.isEmpty(aiTracker)) {
                        aiTracker = rideItemInfoEntity.getAi_tracker();
                    }
                    orderIds.add(rideItemInfoEntity.getId());
                    // Same bid-type mapping as the recommended branch, with 0 for unknown
                    // combinations.
                    if (rideItemInfoEntity.getMix_order() == 1 && !StringUtils.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                        switch (rideItemInfoEntity.getBid_type_list()) {
                            case "1":
                                orderType = 3;
                                break;
                            case "2":
                                orderType = 1;
                                break;
                            case "3":
                                orderType = 2;
                                break;
                            case "1,2":
                                orderType = 7;
                                break;
                            case "1,3":
                                orderType = 6;
                                break;
                            case "2,3":
                                orderType = 5;
                                break;
                            case "4":
                                orderType = 8;
                                break;
                            case "1,2,3":
                                orderType = 4;
                                break;
                            default:
                                orderType = 0;
                                break;
                        }
                    } else {
                        orderType = rideItemInfoEntity.getOrderType();
                    }
                    orderTypes.add(orderType);
                    similarDegrees.add(rideItemInfoEntity.getMatch_percent());

                    tagList.add(JSON.toJSONString(rideItemInfoEntity.getTagArrTrack()));
                    if (rideItemInfoEntity.getPassenger_user_info() != null && !TextUtils.isEmpty(rideItemInfoEntity.getPassenger_user_info().getOnlineTitle())) {
                        onlineOrderIds.add(rideItemInfoEntity.getId());
                    }
                    if (!TextUtils.isEmpty(rideItemInfoEntity.getFlagTypeTitleTrack())) {//我的顺路标签
                        flagTypeTitleIds.add(rideItemInfoEntity.getId());
                    }
                }
            }
            //合单打标的id
            String packId = rideItemWrap.getPackId();
            // Runs for every non-null wrap, even one without an entity; empty pack ids are
            // dropped.
            if (!TextUtils.isEmpty(packId)) {
                packIds.add(packId);
            }
            int tempPackNum = rideItemWrap.getPackNum();
            // packNum keeps the last positive count seen rather than a sum: counts 2, 0, 3 give 3.
            if (tempPackNum > 0) {
                packNum = tempPackNum;
            }
        }
        // Plain-channel station event, checked against the lastStation type and ids rather than
        // the lastPlain ones.
        if (!isSameOrderList(lastStationType, lastStationOrderIds, type, orderIds)) {
            HashMap<String, Object> params = new HashMap<>();
            lastStationType = type;
            lastStationOrderIds = orderIds;
            params.put("type", type);
            params.put("order_list", orderIds);
            params.put("order_type", orderTypes);
            params.put("new_order_type", list_type_code);
            params.put("station_similar_degree", stationSimilarDegrees);
            params.put("similar_degree", similarDegrees);

            // Unlike the recommended event below, route_id and order_id are always present here,
            // with an empty string when no value applies.
            if (usualRouteId > 0) {
                params.put("route_id", usualRouteId);
            } else if (tempRouteId > 0) {
                params.put("route_id", tempRouteId);
            } else {
                params.put("route_id", "");
            }
            if (!StringUtils.isEmpty(orderId)) {
                if (!TextUtils.isEmpty(orderIdExtra)) {
                    params.put("order_id", new String[]{orderId, orderIdExtra});
                } else {
                    params.put("order_id", orderId);
                }
            } else {
                params.put("order_id", "");
            }
            if (!StringUtils.isEmpty(aiTracker)) {
                params.put("ai_tracker", aiTracker);
            }
            params.put("tehui_mode", isTehui);
            params.put("tag_list", tagList);
            params.put("online_order_list", onlineOrderIds);
            //合单
            params.put("pack_id_list", packIds);
            params.put("pack_num", packNum);
            AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_show_passengerOrder", params);
            // The follow-up event is sent only when at least one flagged ride id was collected,
            // and it carries only those ids.
            if (flagTypeTitleIds.size() > 0) {// 回顺路首页 记录只有顺路标签的 乘客id
                HashMap<String, Object> driverParams = new HashMap<>();
                driverParams.put("ride_id", flagTypeTitleIds);
                AdTrackUtil.onEvent(context, "ckd_cash_coupon_back_page_view", driverParams);
            }
        }
        // Pack ids and the pack count sent here are the same values as in the plain event,
        // gathered from all rows.
        if (!isSameOrderList(lastStationRecommendType, lastStationRecommendOrderIds, recommendType, recommendOrderIds) && recommendType != -1) {
            HashMap<String, Object> params = new HashMap<>();
            lastStationRecommendType = recommendType;
            lastStationRecommendOrderIds = recommendOrderIds;
            params.put("type", recommendType);
            params.put("order_list", recommendOrderIds);
            params.put("order_type", recommendOrderTypes);
            params.put("similar_degree", recommendSimilarDegrees);
            if (usualRouteId > 0) {
                params.put("route_id", usualRouteId);
            } else if (tempRouteId > 0) {
                params.put("route_id", tempRouteId);
            }
            if (!StringUtils.isEmpty(orderId)) {
                if (!TextUtils.isEmpty(orderIdExtra)) {
                    params.put("order_id", new String[]{orderId, orderIdExtra});
                } else {
                    params.put("order_id", orderId);
                }
            }
            if (!StringUtils.isEmpty(recommendAiTracker)) {
                params.put("ai_tracker", recommendAiTracker);
            }
            params.put("tehui_mode", isTehui);
            params.put("tag_list", recommendTagList);
            params.put("online_order_list", recommendOnlineOrderIds);
            //合单
            params.put("pack_id_list", packIds);
            params.put("pack_num", packNum);
            AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_show_passengerOrder", params);
            if (recommendFlagTypeTitleIds.size() > 0) {// 回顺路首页 记录只有顺路标签的 乘客id
                HashMap<String, Object> driverParams = new HashMap<>();
                driverParams.put("ride_id", recommendFlagTypeTitleIds);
                AdTrackUtil.onEvent(context, "ckd_cash_coupon_back_page_view", driverParams);
            }
        }
    }

    /**
     * Called after both reports on a scroll that passes the 20-pixel check; its body is empty, so
     * nothing extra runs there.
     */
    public final void afterScrollReport() {
    }


}
