/*
 * Reports which ride orders a driver's list shows, over two channels: an analytics event through
 * AdReporter and a track report through RestNetClient. The public entry points trackAll,
 * postTrack, addScrollTracking and trackVisibleItems pass a list of RideItemInfoEntity to
 * sendEventTrack and sendRestTrack. The RecyclerView-based ones first build that list from the
 * visible children with collectRideItems. Each sender maps pageType to a normal report type and an
 * optional recommended one, splits items by isRecommend, and gathers ids, order types, match
 * percents and tag JSON for each part. Per-channel, per-section fields holding the last type and
 * ids suppress a report when the visible list matches the previous one.
 */
package com.belralor.booking.util.trackUtils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.FastJsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalTagModel;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.util.ListUtil;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.driver.adapter.DCityOrderListAdapter;
import com.belralor.booking.driver.adapter.DPackageOrderListAdapter;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;

import app.util.CollectionUtils;
import app.util.StringUtils2;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.NumberFormatUtil;
import app.util2.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps mutable dedup state and route context between calls, so one instance should serve one list
 * screen. Its callbacks and idle handlers touch these fields without locking.
 */
@Instrumented
public class TrackerListExposeHelper {

    /**
     * Report "type" values that are sent as-is. sendEventTrack and sendRestTrack pick them by
     * switching on pageType, and TYPE_10 and TYPE_11 are used only for the recommended section.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;

    /**
     * Marks "no report type yet" in the last-type fields, and "this page has no recommended
     * section" in the senders.
     */
    private static final int TYPE_EMPTY = -1;

    /**
     * Only pageType values 1 to 11 produce reports; any other value makes both senders return
     * without sending.
     */
    public int pageType;
    /**
     * When non-empty, sent as order_id. It is paired with secondOrderId into a two-element array
     * when that is non-empty too.
     */
    public String orderId;
    public long routeId;
    public String secondOrderId;
    /**
     * Used as route_id only when routeId is not positive. For example, routeId 0 and
     * fallbackRouteId 42 send route_id 42, and when both are 0 the key is left out.
     */
    public long fallbackRouteId;
    public int routeType;
    /**
     * Read only by sendRestTrack as start_address and end_address. They are replaced by
     * updateRoute.
     */
    public String startAddress = "";
    public String endAddress = "";

    /**
     * Dedup state for the AdReporter channel. It holds the type and ids from the last normal and
     * recommended events actually sent.
     */
    public int lastNormalType = TYPE_EMPTY;
    public int lastRecommendType = TYPE_EMPTY;
    /**
     * These references are replaced by the freshly built id lists after each send, never mutated
     * in place.
     */
    public List<Long> lastNormalIds = new ArrayList<>();
    public List<Long> lastRecommendIds = new ArrayList<>();

    /**
     * Dedup state for the RestNetClient channel, kept apart from the AdReporter fields so each
     * channel decides independently whether a list changed.
     */
    public int lastTrackType = TYPE_EMPTY;
    public int lastRecommendTrackType = TYPE_EMPTY;
    public List<Long> lastTrackIds = new ArrayList<>();
    public List<Long> lastRecommendTrackIds = new ArrayList<>();

    /**
     * Used as the AdReporter context. postTrack only sends when this is a BaseActivity that is
     * neither finishing nor destroyed.
     */
    public final Context context;


    /**
     * Leaves orderId and secondOrderId null, so no order_id is sent until setOrderIds is called.
     */
    public TrackerListExposeHelper(Context context, int pageType, long routeId, long fallbackRouteId, int routeType,
                                   String startAddress, String endAddress) {
        this.context = context;
        this.pageType = pageType;
        this.routeId = routeId;
        this.fallbackRouteId = fallbackRouteId;
        this.routeType = routeType;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    /**
     * Same as the other constructor, but also sets the single orderId that is sent with every
     * report.
     */
    public TrackerListExposeHelper(Context context, int pageType, String orderId, long routeId, long fallbackRouteId, int routeType,
                                   String startAddress, String endAddress) {
        this.context = context;
        this.pageType = pageType;
        this.orderId = orderId;
        this.routeId = routeId;
        this.fallbackRouteId = fallbackRouteId;
        this.routeType = routeType;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    /**
     * 发送事件埋点
     *
     * @param data 列表数据
     */
    private void sendEventTrack(List<RideItemInfoEntity> data) {
        // Nothing to report for a null or empty list, and the dedup state is left untouched.
        if (data == null || data.size() == 0) {
            return;
        }
        // trackRecommendType stays TYPE_EMPTY for every page except 6 and 7. For example, pageType
        // 6 gives normal TYPE_5 and recommended TYPE_11, while pageType 9 gives TYPE_7 and no
        // recommended report.
        int trackType = TYPE_EMPTY;
        int trackRecommendType = TYPE_EMPTY;
        switch (pageType) {
            case 1:
            case 2:
                trackType = TYPE_1;
                break;
            case 3:
                trackType = TYPE_2;
                break;
            case 4:
                trackType = TYPE_3;
                break;
            case 5:
                trackType = TYPE_4;
                break;
            case 6:
                trackType = TYPE_5;
                trackRecommendType = TYPE_11;
                break;
            case 7:
                trackType = TYPE_6;
                trackRecommendType = TYPE_10;
                break;
            case 8:
            case 9:
                trackType = TYPE_7;
                break;
            case 10:
                trackType = TYPE_8;
                break;
            case 11:
                trackType = TYPE_9;
                break;
            // An unknown pageType sends nothing on this channel.
            default:
                return;
        }

        List<RideItemInfoEntity> trackData = data; //追踪的数据
        // Parallel lists for each section, filled in display order: the id, the order type, the
        // match percent and the tag JSON at the same index describe one item.
        List<Long> currTrackIds = new ArrayList<>();
        List<Integer> currTrackOrderType = new ArrayList<>();
        List<Long> currRecommendTrackIds = new ArrayList<>();
        List<Integer> currRecommendTrackOrderType = new ArrayList<>();
        List<Integer> currTrackMatchDegree = new ArrayList<>();
        List<Integer> currRecommendTrackMatchDegree = new ArrayList<>();
        List<String> tagTracklist = new ArrayList<>();
        List<String> recTagTracklist = new ArrayList<>();

        // Only the first non-empty ai_tracker value in each section is kept and sent.
        String currAi_tracker = null;
        String currRecommendAi_tracker = null;

        // Reassigned for every non-null item, so the value sent comes from the last non-null item
        // in the list. For example, eco types [1, 0] send 0.
        int tehuiMode = 0;

        for (int i = 0; i < trackData.size(); i++) {
            RideItemInfoEntity rideItemInfoEntity = trackData.get(i);
            if (rideItemInfoEntity == null) {
                continue;
            }
            //特惠
            tehuiMode = rideItemInfoEntity.getEcoType() == 1 ? 1 : 0;
            // Recommended items go into the rec* lists and normal items into the others. A single
            // list can produce two separate reports.
            if (rideItemInfoEntity.isRecommend()) {
                if (StringUtils2.isEmpty(currRecommendAi_tracker)) {
                    currRecommendAi_tracker = rideItemInfoEntity.getAi_tracker();
                }
                currRecommendTrackIds.add(rideItemInfoEntity.getId());
                // For mixed orders, the bid_type_list string is mapped to a combined order type:
                // "1,2,3" gives 4, "2,3" gives 5, "1,3" gives 6 and "1,2" gives 7. Any other
                // string adds no entry to the order type list.
                if (rideItemInfoEntity.getMix_order() == 1 && !StringUtils2.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                    switch (rideItemInfoEntity.getBid_type_list()) {
                        case "1,2,3":
                            currRecommendTrackOrderType.add(4);
                            break;
                        case "2,3":
                            currRecommendTrackOrderType.add(5);
                            break;
                        case "1,3":
                            currRecommendTrackOrderType.add(6);
                            break;
                        case "1,2":
                            currRecommendTrackOrderType.add(7);
                            break;
                    }
                } else {
                    // Non-mixed orders, or ones with an empty bid_type_list, report their own
                    // order type.
                    currRecommendTrackOrderType.add(rideItemInfoEntity.getOrderType());
                }
                currRecommendTrackMatchDegree.add(rideItemInfoEntity.getMatch_percent());
                // Each item's tag list is serialized to a JSON string, giving one string per item
                // in tag_list.
                recTagTracklist.add(FastJsonInstrumentation.toJSONString(rideItemInfoEntity.getTagArrTrack()));
            } else {
                if (StringUtils2.isEmpty(currAi_tracker)) {
                    currAi_tracker = rideItemInfoEntity.getAi_tracker();
                }
                currTrackIds.add(rideItemInfoEntity.getId());
                if (rideItemInfoEntity.getMix_order() == 1 && !StringUtils2.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                    switch (rideItemInfoEntity.getBid_type_list()) {
                        case "1,2,3":
                            currTrackOrderType.add(4);
                            break;
                        case "2,3":
                            currTrackOrderType.add(5);
                            break;
                        case "1,3":
                            currTrackOrderType.add(6);
                            break;
                        case "1,2":
                            currTrackOrderType.add(7);
                            break;
                    }
                } else {
                    currTrackOrderType.add(rideItemInfoEntity.getOrderType());
                }
                currTrackMatchDegree.add(rideItemInfoEntity.getMatch_percent());
                tagTracklist.add(FastJsonInstrumentation.toJSONString(rideItemInfoEntity.getTagArrTrack()));
            }
        }

        //非推荐部分
        if (!isSameIds(lastNormalType, lastNormalIds, trackType, currTrackIds)) {
            HashMap<String, Object> track_params = new HashMap<>();
            // The dedup state is updated before sending, so the same normal list is not reported
            // again on the next scroll or idle pass. An empty normal section never reaches this
            // point because isSameIds treats it as unchanged.
            lastNormalType = trackType;
            lastNormalIds = currTrackIds;
            track_params.put("type", trackType); //见顶部常量定义
            track_params.put("order_list", currTrackIds); //返回列表中所有订单ID
            track_params.put("order_type", currTrackOrderType); //返回所有订单类型，按列表展示开始到结束返回
            track_params.put("similar_degree", currTrackMatchDegree); //相似度
            // route_id prefers routeId and falls back to fallbackRouteId. It is omitted when
            // neither is positive.
            if (routeId > 0) {
                track_params.put("route_id", routeId);
            } else {
                if (fallbackRouteId > 0) {
                    track_params.put("route_id", fallbackRouteId);
                }
            }
            // secondOrderId is only considered when orderId is set. With both set, the value is a
            // String array rather than a string.
            if (!StringUtils2.isEmpty(orderId)) {
                if (!TextUtils.isEmpty(secondOrderId)) {
                    track_params.put("order_id", new String[]{orderId, secondOrderId});
                } else {
                    track_params.put("order_id", orderId);
                }
            }

            if (!StringUtils2.isEmpty(currAi_tracker)) {
                track_params.put("ai_tracker", currAi_tracker);
            }
            track_params.put("tehui_mode", tehuiMode);
            track_params.put("tag_list", tagTracklist);
            // Normal and recommended sections are sent as separate events under the same event
            // name, told apart by their "type" value.
            AdReporter.onEvent(context, "ckd_service_sfc_driver_show_passengerOrder", track_params);
        }
        //推荐部分
        if (!isSameIds(lastRecommendType, lastRecommendIds, trackRecommendType, currRecommendTrackIds)) {
            // On pages without a recommended section the type is TYPE_EMPTY. A non-empty
            // recommended list is then skipped, and lastRecommend* is left unchanged.
            if (trackRecommendType != TYPE_EMPTY) { //非空则埋点，空类型表明当前页面没有推荐段列表
                HashMap<String, Object> track_params = new HashMap<>();
                lastRecommendType = trackRecommendType;
                lastRecommendIds = currRecommendTrackIds;
                track_params.put("type", trackRecommendType); //见顶部常量定义
                track_params.put("order_list", currRecommendTrackIds); //返回列表中所有订单ID
                track_params.put("order_type", currRecommendTrackOrderType); //返回所有订单类型，按列表展示开始到结束返回
                track_params.put("similar_degree", currRecommendTrackMatchDegree); //相似度
                if (routeId > 0) {
                    track_params.put("route_id", routeId);
                } else {
                    if (fallbackRouteId > 0) {
                        track_params.put("route_id", fallbackRouteId);
                    }
                }
                if (!StringUtils2.isEmpty(orderId)) {
                    if (!TextUtils.isEmpty(secondOrderId)) {
                        track_params.put("order_id", new String[]{orderId, secondOrderId});
                    } else {
                        track_params.put("order_id", orderId);
                    }
                }

                if (!StringUtils2.isEmpty(currRecommendAi_tracker)) {
                    track_params.put("ai_tracker", currRecommendAi_tracker);
                }
                track_params.put("tehui_mode", tehuiMode);
                track_params.put("tag_list", recTagTracklist);
                AdReporter.onEvent(context, "ckd_service_sfc_driver_show_passengerOrder", track_params);
            }
        }

    }

    /**
     * 通过接口提交埋点
     *
     * @param data 列表数据
     */
    private void sendRestTrack(List<RideItemInfoEntity> data) {
        // Mirrors sendEventTrack but reports through RestNetClient, with its own dedup fields and
        // extra keys: route_type, is_high_fee_tag and the route addresses.
        if (data == null || data.size() == 0) {
            return;
        }
        // Uses the same pageType mapping as sendEventTrack, with -1 standing for TYPE_EMPTY when a
        // page has no recommended section.
        int trackType;
        int trackRecommendType;
        switch (pageType) {
            case 1:
            case 2:
                trackType = TYPE_1;
                trackRecommendType = -1;
                break;
            case 3:
                trackType = TYPE_2;
                trackRecommendType = -1;
                break;
            case 4:
                trackType = TYPE_3;
                trackRecommendType = -1;
                break;
            case 5:
                trackType = TYPE_4;
                trackRecommendType = -1;
                break;
            case 6:
                trackType = TYPE_5;
                trackRecommendType = TYPE_11;
                break;
            case 7:
                trackType = TYPE_6;
                trackRecommendType = TYPE_10;
                break;
            case 8:
            case 9:
                trackType = TYPE_7;
                trackRecommendType = -1;
                break;
            case 10:
                trackType = TYPE_8;
                trackRecommendType = -1;
                break;
            case 11:
                trackType = TYPE_9;
                trackRecommendType = -1;
                break;
            default:
                return;
        }

        List<RideItemInfoEntity> trackData = data; //追踪的数据
        List<Long> currTrackIds = new ArrayList<>();
        List<Integer> currTrackOrderType = new ArrayList<>();
        List<Long> currRecommendTrackIds = new ArrayList<>();
        List<Integer> currRecommendTrackOrderType = new ArrayList<>();
        List<Integer> currTrackMatchDegree = new ArrayList<>();
        List<Integer> currRecommendTrackMatchDegree = new ArrayList<>();
        // Per-item highway fee flags, aligned with the id lists.
        List<Integer> currHighTagList = new ArrayList<>();
        List<Integer> currRecommendTagHighList = new ArrayList<>();
        List<String> tagTracklist = new ArrayList<>();
        List<String> recTagTracklist = new ArrayList<>();

        String currAi_tracker = null;
        String currRecommendAi_tracker = null;

        int tehuiMode = 0;
        for (int i = 0; i < trackData.size(); i++) {
            RideItemInfoEntity rideItemInfoEntity = trackData.get(i);
            if (rideItemInfoEntity == null) {
                continue;
            }
            //特惠
            tehuiMode = rideItemInfoEntity.getEcoType() == 1 ? 1 : 0;
            if (rideItemInfoEntity.isRecommend()) {
                if (StringUtils2.isEmpty(currRecommendAi_tracker)) {
                    currRecommendAi_tracker = rideItemInfoEntity.getAi_tracker();
                }
                currRecommendTrackIds.add(rideItemInfoEntity.getId());
                if (rideItemInfoEntity.getMix_order() == 1 && !StringUtils2.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                    switch (rideItemInfoEntity.getBid_type_list()) {
                        case "1,2,3":
                            currRecommendTrackOrderType.add(4);
                            break;
                        case "2,3":
                            currRecommendTrackOrderType.add(5);
                            break;
                        case "1,3":
                            currRecommendTrackOrderType.add(6);
                            break;
                        case "1,2":
                            currRecommendTrackOrderType.add(7);
                            break;
                    }
                } else {
                    currRecommendTrackOrderType.add(rideItemInfoEntity.getOrderType());
                }
                currRecommendTrackMatchDegree.add(rideItemInfoEntity.getMatch_percent());
                // 1 when the item has a highway fee label and 2 when the label is empty. For
                // example, a label of "" gives 2.
                currRecommendTagHighList.add(StringUtils2.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel()) ? 2 : 1);
                recTagTracklist.add(FastJsonInstrumentation.toJSONString(rideItemInfoEntity.getTagArrTrack()));
            } else {
                if (StringUtils2.isEmpty(currAi_tracker)) {
                    currAi_tracker = rideItemInfoEntity.getAi_tracker();
                }
                currTrackIds.add(rideItemInfoEntity.getId());
                if (rideItemInfoEntity.getMix_order() == 1 && !StringUtils2.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                    switch (rideItemInfoEntity.getBid_type_list()) {
                        case "1,2,3":
                            currTrackOrderType.add(4);
                            break;
                        case "2,3":
                            currTrackOrderType.add(5);
                            break;
                        case "1,3":
                            currTrackOrderType.add(6);
                            break;
                        case "1,2":
                            currTrackOrderType.add(7);
                            break;
                    }
                } else {
                    currTrackOrderType.add(rideItemInfoEntity.getOrderType());
                }
                currTrackMatchDegree.add(rideItemInfoEntity.getMatch_percent());
                currHighTagList.add(StringUtils2.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel()) ? 2 : 1);
                tagTracklist.add(FastJsonInstrumentation.toJSONString(rideItemInfoEntity.getTagArrTrack()));
            }
        }

        //非推荐部分
        if (!isSameIds(lastTrackType, lastTrackIds, trackType, currTrackIds)) {
            HashMap<String, Object> track_params = new HashMap<>();
            lastTrackType = trackType;
            // These fields are separate from lastNormalType and lastNormalIds, so a list already
            // sent to AdReporter is still sent here once.
            lastTrackIds = currTrackIds;
            track_params.put("order_list", currTrackIds); //返回列表中所有订单ID
            track_params.put("type", trackType); //见顶部常量定义
            track_params.put("route_type", routeType);
            track_params.put("is_high_fee_tag", currHighTagList);//高速标签 1 有高速标签 2 无
            track_params.put("start_address", startAddress); //路线起点
            track_params.put("end_address", endAddress); //路线终点
            if (!StringUtils2.isEmpty(orderId)) {
                if (!TextUtils.isEmpty(secondOrderId)) {
                    track_params.put("order_id", new String[]{orderId, secondOrderId});
                } else {
                    track_params.put("order_id", orderId);
                }
            }
            if (!StringUtils2.isEmpty(currAi_tracker)) {
                track_params.put("ai_tracker", currAi_tracker);
            }
            if (routeId > 0) {
                track_params.put("route_id", routeId);
            } else {
                if (fallbackRouteId > 0) {
                    track_params.put("route_id", fallbackRouteId);
                }
            }
            track_params.put("similar_degree", currTrackMatchDegree); //相似度
            track_params.put("tehui_mode", tehuiMode);
            track_params.put("tag_list", tagTracklist);
            // The normal and recommended sections are sent as two reports under the same track
            // name, each carrying its own "type".
            RestNetClient.getInstance().reportTrack("T_qckd_sfc_driver_passengerorder_list_show", track_params);
        }
        //推荐部分
        if (!isSameIds(lastRecommendTrackType, lastRecommendTrackIds, trackRecommendType, currRecommendTrackIds)) {
            // Only pages 6 and 7 reach this send. For other pages the recommended ids are
            // collected but not reported.
            if (trackRecommendType != TYPE_EMPTY) { //非空则埋点，空类型表明当前页面没有推荐段列表
                HashMap<String, Object> track_params = new HashMap<>();
                lastRecommendTrackType = trackRecommendType;
                lastRecommendTrackIds = currRecommendTrackIds;
                track_params.put("order_list", currRecommendTrackIds); //返回列表中所有订单ID
                track_params.put("type", trackRecommendType); //见顶部常量定义
                track_params.put("route_type", routeType);
                track_params.put("is_high_fee_tag", currRecommendTagHighList);//高速标签 1 有高速标签 2 无
                track_params.put("start_address", startAddress); //路线起点
                track_params.put("end_address", endAddress); //路线终点
                if (!StringUtils2.isEmpty(orderId)) {
                    if (!TextUtils.isEmpty(secondOrderId)) {
                        track_params.put("order_id", new String[]{orderId, secondOrderId});
                    } else {
                        track_params.put("order_id", orderId);
                    }
                }
                if (!StringUtils2.isEmpty(currRecommendAi_tracker)) {
                    track_params.put("ai_tracker", currRecommendAi_tracker);
                }
                if (routeId > 0) {
                    track_params.put("route_id", routeId);
                } else {
                    if (fallbackRouteId > 0) {
                        track_params.put("route_id", fallbackRouteId);
                    }
                }
                track_params.put("similar_degree", currRecommendTrackMatchDegree); //相似度
                track_params.put("tehui_mode", tehuiMode);
                track_params.put("tag_list", recTagTracklist);
                RestNetClient.getInstance().reportTrack("T_qckd_sfc_driver_passengerorder_list_show", track_params);
            }
        }

    }


    /**
     * 立即提交两种埋点
     *
     * @param data 列表数据
     */
    public void trackAll(List<RideItemInfoEntity> data) {
        // Sends on both channels at once. Each channel still skips a list equal to the one it last
        // sent.
        sendEventTrack(data);
        sendRestTrack(data);
    }

    /**
     * 主线程空闲时提交，页面已关闭则不提交
     *
     * @param data 列表可见元素
     */
    public void postTrack(List<RideItemInfoEntity> data) {
        // An empty or null list is ignored before any idle handler is queued.
        if (CollectionUtils.size(data) <= 0) {
            return;
        }
        // The handler is added to the calling thread's message queue, so this must run on a thread
        // with a Looper. The data list is read when the queue next goes idle, not when this method
        // is called.
        Looper.myQueue().addIdleHandler(() -> {
            // Any context that is not a BaseActivity also skips sending, as does a finishing or
            // destroyed activity.
            if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()
                    && !((BaseActivity) context).isDestroyed()) {
                sendEventTrack(data);
                sendRestTrack(data);
            }
            // Returning false removes the handler after one run, so each call sends at most once.
            return false;
        });
    }

    /**
     * Changes the route context for later reports. It does not reset the dedup state, so an
     * unchanged list is still not re-sent for the new route.
     */
    public void updateRoute(long routeId, long fallbackRouteId, int routeType, String startAddress, String endAddress) {
        this.routeId = routeId;
        this.fallbackRouteId = fallbackRouteId;
        this.routeType = routeType;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    /**
     * Returns true when no report is needed. For example, last type 5 with ids [10, 11] against
     * current type 5 with [10, 11] gives true, while current [11, 10] or type 6 gives false.
     */
    private boolean isSameIds(int lastTime, @NonNull List<Long> lastIds, int currentType, @NonNull List<Long> currRecommendTrackIds) {
        // An empty current section always counts as unchanged, so emptying a list never triggers a
        // report or clears the last ids.
        if (currRecommendTrackIds.size() <= 0) return true;
        if (lastTime != currentType) return false;
        if (lastIds.size() != currRecommendTrackIds.size()) return false;
        for (int i = 0; i < lastIds.size(); i++) {
            // Null entries in the last list are skipped rather than compared.
            if (lastIds.get(i) != null) {
                if (!lastIds.get(i).equals(currRecommendTrackIds.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each time scrolling settles, the visible items are reported on both channels. The visible
     * items are collected twice, once for each sender.
     */
    public void addScrollTracking(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state triggers reporting, so dragging and flinging send nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sendEventTrack(collectRideItems(recyclerView));
                    sendRestTrack(collectRideItems(recyclerView));
                }
            }
        });
    }

    /**
     * Schedules a report of the currently visible items for the next idle moment, with the same
     * activity checks as postTrack.
     */
    public void trackVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        postTrack(collectRideItems(recyclerView));
    }

    /**
     * Both ids are read at send time, so this affects only later reports.
     */
    public void setOrderIds(String orderId, String secondOrderId) {
        this.orderId = orderId;
        this.secondOrderId = secondOrderId;
    }


    /**
     * Builds the list of ride items shown by the RecyclerView's attached children, in child order.
     * It returns null when the adapter is not one of the four handled types or its data is empty.
     */
    private List<RideItemInfoEntity> collectRideItems(RecyclerView recyclerView) {
        if (recyclerView == null) return null;
        List<?> data = null;
        // Adapter checks run in sequence. The last matching type decides which data list is used.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof MultiBookingListAdapter) {
            data = ((MultiBookingListAdapter) recyclerView.getAdapter()).getData();
        }
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof DCityOrderListAdapter) {
            data = ((DCityOrderListAdapter) recyclerView.getAdapter()).getData();
        }
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof DriverHomePageAdapter) {
            data = ((DriverHomePageAdapter) recyclerView.getAdapter()).getData();
        }

        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof DPackageOrderListAdapter) {
            data = ((DPackageOrderListAdapter) recyclerView.getAdapter()).getData();
        }

        if (data != null && data.size() > 0) {
            List<RideItemInfoEntity> sortedOrder = new ArrayList<>();
            // Only attached children are visited, so only items currently laid out are reported,
            // not the whole adapter data.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                if (recyclerView.getChildAt(i) != null) {
                    // Positions outside the data range, such as NO_POSITION (-1) for a child being
                    // removed, are skipped by the next check.
                    int pos = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
                    if (pos < data.size() && pos >= 0) {
                        Object item = data.get(pos);
                        if (item instanceof RideItemInfoEntity) {
                            RideItemInfoEntity rideItemInfoEntity = (RideItemInfoEntity) item;
                            // For plain ride items, qualifying subsidies become type-8 tags whose
                            // titles are set into the item's tag track, which is what later feeds
                            // tag_list.
                            List<SubsidyInfo> subsidies = rideItemInfoEntity.getSubsidies();
                            if (!ListUtil.isEmpty(subsidies)) {
                                List<DriverOrderListNormalTagModel> tagList = new ArrayList<>();
                                for (SubsidyInfo subsidyInfo : subsidies) {
                                    // A subsidy qualifies only with a positive price, a ride with
                                    // platform_subsidy_type 2, and a subsidy type of "REGULAR".
                                    if (subsidyInfo != null
                                            && subsidyInfo.getSubsidyPrice() > 0
                                            && rideItemInfoEntity.getPlatform_subsidy_type() == 2
                                            && StringUtils2.isEqual(subsidyInfo.getSubsidyType(), "REGULAR")) {
                                        DriverOrderListNormalTagModel normalTagModel = new DriverOrderListNormalTagModel();
                                        String head = ResourceHelper.getInstance().getString(R.string.common_platform_subsidy);
                                        // The subsidy price is cast to long, passed through
                                        // NumberFormatUtil.formatLongHundredths, and inserted into
                                        // the localized format string.
                                        String formattedString = String.format(head, NumberFormatUtil.formatLongHundredths((long) subsidyInfo.getSubsidyPrice()));
                                        normalTagModel.setTagTitle(formattedString);
                                        normalTagModel.setTagType(8);
                                        tagList.add(normalTagModel);
                                    }

                                    rideItemInfoEntity.setTagArrTrack(tagList);
                                }
                            }
                            sortedOrder.add(rideItemInfoEntity);
                        } else if (item instanceof DriverHomePageAdapter.DriverHomeItem) {
                            DriverHomePageAdapter.DriverHomeItem driverHomeItem = (DriverHomePageAdapter.DriverHomeItem) item;
                            RideItemInfoEntity rideItem = driverHomeItem.rideItem;
                            // Home items may carry the ride directly or inside an order item. In
                            // the second case the order item's tag array becomes the tag track.
                            if (rideItem == null && driverHomeItem.orderItem != null) {
                                rideItem = driverHomeItem.orderItem.getRide();
                                rideItem.setTagArrTrack(driverHomeItem.orderItem.getTagArr());
                            }
                            // A home item with neither a ride nor an order item adds null here.
                            // Both senders skip null entries.
                            sortedOrder.add(rideItem);
                        } else if (item instanceof PackEntity) {
                            PackEntity packEntity = (PackEntity) item;
                            List<RideItemInfoEntity> rides = packEntity.getRides();
                            for (RideItemInfoEntity ride : rides) {
                                if (ride != null) {
                                    // Each ride in a package takes the package's eco type, which
                                    // feeds tehui_mode. A package can add several rides for one
                                    // visible child.
                                    ride.setEcoType(packEntity.getEcoType());
                                }
                            }
                            sortedOrder.addAll(rides);
                        } else if (item instanceof DriverOrderListNormalModel) {
                            // Normal model items report their ride, with the model's tag array as
                            // the tag track.
                            DriverOrderListNormalModel normalModel = (DriverOrderListNormalModel) item;
                            RideItemInfoEntity ride = normalModel.getRide();
                            ride.setTagArrTrack(normalModel.getTagArr());
                            sortedOrder.add(ride);
                        } else if (item instanceof DriverOrderListPackageModel) {
                            DriverOrderListPackageModel packageModel = (DriverOrderListPackageModel) item;
                            // Package models expand to their rides, each stamped with the package
                            // model's eco type.
                            List<RideItemInfoEntity> rides = packageModel.getPackEntity().getRides();
                            for (RideItemInfoEntity ride : rides) {
                                if (ride != null) {
                                    ride.setEcoType(packageModel.getEcoType());
                                }
                            }
                            sortedOrder.addAll(rides);
                        }
                    }
                }
            }
            // The result may be empty when no visible child maps to a supported item. Both senders
            // treat that like null and send nothing.
            return sortedOrder;
        }
        return null;
    }
}
