/*
 * Sends analytics events describing which passenger orders are currently visible in a driver-side
 * order RecyclerView. A scroll listener adds up vertical scroll distance. When scrolling stops
 * after a net move of at least 20 pixels, or when an idle handler queued by reportOnIdle runs, two
 * report methods each call collectExposedItems. That method turns the adapter items under the
 * attached children into RideItemInfoEntityWrap objects. Each report method maps pageType to a
 * type code, splits the orders into a normal group and a recommended group, and sends one event
 * per group. Per-event fields remember the last type and id list of each group, so an unchanged
 * list is not sent twice.
 */
package com.belralor.booking.driver.utils;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.FastJsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntityWrap;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalTagModel;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.util.ListUtil;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DCityOrderListAdapter;
import com.belralor.booking.driver.adapter.DPackageOrderListAdapter;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.util.TextHelper;
import app.net.RestNetClient;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.AdReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description: 司机端订单上报tracker
 */
@Deprecated
@Instrumented
public class OrderExposeTracker {
    
    /**
     * Codes serve two roles: the list type sent as "type", chosen from pageType in both report
     * methods, and the per-order type added to the order-type lists for mixed-bid orders.
     */
    public static final int ORDER_TYPE_1 = 1;
    public static final int ORDER_TYPE_2 = 2;
    public static final int ORDER_TYPE_3 = 3;
    public static final int ORDER_TYPE_4 = 4;
    public static final int ORDER_TYPE_5 = 5;
    public static final int ORDER_TYPE_6 = 6;
    public static final int ORDER_TYPE_7 = 7;
    public static final int ORDER_TYPE_8 = 8;
    public static final int ORDER_TYPE_9 = 9;
    public static final int ORDER_TYPE_10 = 10;
    public static final int ORDER_TYPE_11 = 11;

    /**
     * Passed to each PatchProxy.proxy call in this class; when the proxy reports isSupported, the
     * method returns at once, returning the proxy's result where the method has a return value,
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    
    /**
     * Source of both the attached children and the adapter data. When it is null,
     * attachScrollListener does nothing and the collect methods return null, so no report is sent.
     */
    public RecyclerView recyclerView;
    /**
     * Passed to AdReporter.onEvent. reportOnIdle sends reports only when this is a BaseActivity
     * that is neither finishing nor destroyed.
     */
    public Context context;
    /**
     * The one listener this tracker registered. It is kept so that attachScrollListener can remove
     * it before adding a new one, which stops a single scroll stop from firing the reports twice.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Running sum of every dy passed to onScrolled. It can go negative after scrolling up and is
     * never reset; only its distance from lastScrollOffset matters.
     */
    public int scrollOffset = 0;
    /**
     * Baseline taken at every idle state, whether or not a report was sent at that idle.
     */
    public int lastScrollOffset = 0; //上次滑动距离
    /**
     * Values 1 to 11 select a type code. Any other value makes both report methods return before
     * building or sending anything.
     */
    public int pageType; //页面类型
    /**
     * Sent as route_id when greater than zero. Otherwise fallbackRouteId is sent when it is
     * greater than zero.
     */
    public long routeId;//路线id
    public long fallbackRouteId; //兜底routeId
    /**
     * Sent as route_type, together with the two addresses, only by the list-show event.
     */
    public int routeType; //路线类型
    public String startAddress = "";
    public String endAddress = "";

    /**
     * 防止重复上报的状态变量
     */
    /**
     * 上次订单展示类型
     */
    public int lastShowType = -1;
    /**
     * 上次推荐订单展示类型
     */
    public int lastRecommendShowType = -1;
    /**
     * 上次展示的订单id集合
     */
    public List<Long> lastShowOrderIds = new ArrayList<>();
    /**
     * 上次推荐展示的订单id集合
     */
    public List<Long> lastRecommendShowOrderIds = new ArrayList<>();
    /**
     * order_list_show的订单列表类型
     */
    public int lastListType = -1;
    /**
     * Dedupe state for the list-show event, kept apart from the fields used by the expose event
     * above, so each event decides on its own whether a list changed. The starting value of -1
     * never equals a real type code, so the first non-empty list always reports.
     */
    public int lastRecListType = -1;
    public List<Long> lastListOrderIds = new ArrayList<>();
    public List<Long> lastRecListOrderIds = new ArrayList<>();

    /**
     * Set from outside. When orderId is non-empty, order_id is sent either as orderId alone or,
     * when orderIdExtra is also non-empty, as a two-element String array.
     */
    public String orderId;
    public String orderIdExtra;

    /**
     * Only stores the arguments. No listener is registered here, so scroll-triggered reports start
     * only after attachScrollListener or updateTrackParams has been called.
     */
    public OrderExposeTracker(Context context, RecyclerView recyclerView,
                              int pageType, long routeId, long fallbackRouteId, int routeType,
                              String startAddress, String endAddress) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.pageType = pageType;
        this.routeId = routeId;
        this.fallbackRouteId = fallbackRouteId;
        this.routeType = routeType;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    /**
     * Replaces the page and route details used by later reports and then registers a scroll
     * listener. Any listener registered earlier by this tracker is replaced. The dedupe state is left as
     * it is.
     */
    public void updateTrackParams(int pageType, int routeType, String startAddress, String endAddress) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageType), new Integer(routeType), startAddress, endAddress}, this, changeQuickRedirect, false, 8624, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pageType = pageType;
        this.routeType = routeType;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        // Re-registering keeps scrollOffset and lastScrollOffset as they were, so a distance built
        // up before the call still counts toward the next idle check.
        attachScrollListener();
    }

    /**
     * Returns without changes when there is no view. Otherwise it removes the tracker's earlier
     * listener before adding a new one, so each call leaves exactly one listener from this tracker
     * on the view.
     */
    public void attachScrollListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.recyclerView == null) {
            return;
        }
        if (scrollListener != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        // The assignment inside the call stores the new listener, which the next call needs in
        // order to remove it.
        this.recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 8633, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                //滚动结束且滚动距离达到20时上报
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Uses the net distance since the last idle, not the total path scrolled.
                    // Example: with a baseline of 0, scrolling down 35 and then up 10 gives 25,
                    // and 25 ≥ 20 reports. Two separate 15-pixel scrolls never report, because
                    // each idle moves the baseline to the new position.
                    int offsetInterval = Math.abs(lastScrollOffset - scrollOffset);
                    if (offsetInterval >= 20) {
                        // The expose event is sent before the list-show event. Each one calls
                        // collectExposedItems on its own and walks the attached children again.
                        reportOrderExposeEvent();
                        reportOrderListShowEvent();
                        releaseResourcesInternal();
                    }
                    // Runs at every idle, not only after a report. This is why small movements
                    // never add up across separate scroll gestures.
                    lastScrollOffset = scrollOffset;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 8634, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // dy is positive when content scrolls up (the user moves down the list) and
                // negative the other way, so scrolling back reduces the sum.
                scrollOffset += dy;
            }
        });
    }

    private void releaseResourcesInternal() {
    }

    /**
     * A return value of true means "do not report". An empty new list counts as the same, so it
     * neither sends an event nor replaces the stored state. Otherwise the type and size must
     * match, and the ids are compared by position, so [1, 2] against [2, 1] counts as changed.
     */
    private boolean isSameOrderList(int lastType, @NonNull List<Long> lastOrderIdList, int type, @NonNull List<Long> orderIdList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(lastType), lastOrderIdList, new Integer(type), orderIdList}, this, changeQuickRedirect, false, 8631, new Class[]{Integer.TYPE, List.class, Integer.TYPE, List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        //新的订单集合为空时视为相同，不上报
        if (orderIdList.size() <= 0) {
            return true;
        }
        // A type change alone is enough to report, even when the ids are identical.
        if (lastType != type) {
            return false;
        }
        if (lastOrderIdList.size() != orderIdList.size()) {
            return false;
        }
        // Order-sensitive: the same ids in a different visible order still count as a change and
        // trigger a report.
        for (int i = 0; i < lastOrderIdList.size(); i++) {
            if (lastOrderIdList.get(i) != null && !lastOrderIdList.get(i).equals(orderIdList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works like isSameOrderList, but for a map of string keys to id lists. A null map on either
     * side, a different type or a different entry count counts as changed. Each stored key must be
     * present in the new map with a list that CollectionUtils.isListEqual accepts.
     */
    private boolean isSameOrderMap(int lastType, HashMap<String, List<Long>> lastOrderIdMap, int type, HashMap<String, List<Long>> orderIdMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(lastType), lastOrderIdMap, new Integer(type), orderIdMap}, this, changeQuickRedirect, false, 8632, new Class[]{Integer.TYPE, HashMap.class, Integer.TYPE, HashMap.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (lastType != type) {
            return false;
        }
        if ((lastOrderIdMap == null || orderIdMap == null) || lastOrderIdMap.size() != orderIdMap.size()) {
            return false;
        }
        // Equal sizes plus every old key being present means both maps have the same key set.
        for (String key : lastOrderIdMap.keySet()) {
            if (orderIdMap.containsKey(key)) {
                if (!CollectionUtils.isListEqual(lastOrderIdMap.get(key), orderIdMap.get(key))) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns null when there is no view or the adapter data is null or empty. Otherwise it
     * returns a list, which may be empty. The data comes from whichever of the four adapter types
     * is set. Only the children currently attached to the RecyclerView are mapped, through their
     * adapter position, to data items. Each item becomes one wrap, or one wrap per ride for
     * package items. Along the way, the track fields (tags, flag title, eco type, online state)
     * are written onto the entities that the report methods later read.
     */
    private List<RideItemInfoEntityWrap> collectExposedItems() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8627, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<RideItemInfoEntityWrap>) proxyResult.result;
        }
        if (recyclerView == null) {
            return null;
        }

        List<?> data = null;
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
        
        if (data == null || data.size() <= 0) {
            return null;
        }
        List<RideItemInfoEntityWrap> result = new ArrayList<>();
        // Iterates attached child views, not the whole data list, so off-screen items that are not
        // attached are never reported.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            //不在屏幕内的不做统计
            if (recyclerView.getChildAt(i) == null) {
                continue;
            }
            int adapterPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            // A child being removed or not yet bound can return a negative position. A position
            // beyond the data size can appear while the data is changing. Both are skipped.
            if (adapterPosition < 0 || adapterPosition >= data.size()) {
                continue;
            }
            Object item = data.get(adapterPosition);
            if (item == null) {
                continue;
            }
            if (item instanceof RideItemInfoEntity) {
                RideItemInfoEntity rideItemInfoEntity = (RideItemInfoEntity) item;
                
                List<SubsidyInfo> subsidies = rideItemInfoEntity.getSubsidies();
                if (!ListUtil.isEmpty(subsidies)) {
                    List<DriverOrderListNormalTagModel> list = new ArrayList<>();
                    for (SubsidyInfo subsidyInfo : subsidies) {
                        // A tag is built only when the subsidy price is above zero, the ride's
                        // platform subsidy type is 2, and the subsidy type equals "REGULAR". Its
                        // title is the string resource formatted with the price, and its tag type
                        // is 8.
                        if (subsidyInfo != null && subsidyInfo.getSubsidyPrice() > 0
                                && (rideItemInfoEntity.getPlatform_subsidy_type() == 2)
                                && TextHelper.isEqual(subsidyInfo.getSubsidyType(),
                                "REGULAR")) {
                            DriverOrderListNormalTagModel tagModel = new DriverOrderListNormalTagModel();
                            tagModel.setTagTitle(String.format(ResourceUtil.getInstance()
                                    .getString(R.string.xq), NumberFormatUtil.formatLongPlainOne((long) subsidyInfo.getSubsidyPrice())));
                            tagModel.setTagType(8);
                            list.add(tagModel);
                        }
                        // Called once per subsidy with the same list object, so after the loop the
                        // entity holds every matching tag. When the subsidy list is empty, the
                        // existing track tags are left as they are.
                        rideItemInfoEntity.setTagArrTrack(list);
                    }
                }

                RideItemInfoEntityWrap infoEntityWrap = new RideItemInfoEntityWrap();
                infoEntityWrap.setRideItemInfoEntity(rideItemInfoEntity);
                result.add(infoEntityWrap);
            } else if (item instanceof DriverHomePageAdapter.DriverHomeItem) {
                DriverHomePageAdapter.DriverHomeItem driverHomeItem = (DriverHomePageAdapter.DriverHomeItem) item;
                RideItemInfoEntity rideItemInfoEntity = driverHomeItem.rideItem;
                if (rideItemInfoEntity == null) {
                    DriverOrderListNormalModel driverOrderListNormalModel = driverHomeItem.orderItem;
                    if (driverOrderListNormalModel != null && driverOrderListNormalModel.getRide() != null) {
                        rideItemInfoEntity = driverOrderListNormalModel.getRide();
                        rideItemInfoEntity.setFlagTypeTitleTrack(driverOrderListNormalModel.getFlagTypeTitle());
                        rideItemInfoEntity.setTagArrTrack(driverOrderListNormalModel.getTagArr());

                        if (driverOrderListNormalModel.getUserInfo() != null && driverOrderListNormalModel.getUserInfo() != null
                                && rideItemInfoEntity.getPassenger_user_info() != null) {
                            rideItemInfoEntity.getPassenger_user_info().setOnlineState(driverOrderListNormalModel.getUserInfo().getOnlineState());
                            rideItemInfoEntity.getPassenger_user_info().setOnlineTitle(driverOrderListNormalModel.getUserInfo().getOnlineTitle());
                        }
                    }
                }

                // A wrap is added even when no ride was found. The list-show event skips such
                // wraps, while the expose event still reads their pack fields.
                RideItemInfoEntityWrap infoEntityWrap = new RideItemInfoEntityWrap();
                infoEntityWrap.setRideItemInfoEntity(rideItemInfoEntity);
                result.add(infoEntityWrap);

                // A package in a home item adds one wrap per ride. Each wrap carries the pack id
                // and pack count, which reportOrderExposeEvent gathers into pack_id_list and
                // pack_num. Null rides still get a wrap with a null entity.
                DriverOrderListPackageModel packageModel = driverHomeItem.packageItem;
                if (packageModel != null) {
                    PackEntity packEntity = packageModel.getPackEntity();
                    List<RideItemInfoEntityWrap> wrapList = new ArrayList<>();
                    if (packEntity != null) {
                        List<RideItemInfoEntity> infoEntityList = packEntity.getRides();
                        for (RideItemInfoEntity infoEntity : infoEntityList) {
                            if (infoEntity != null) {
                                // Copies the package's eco type onto each ride so that tehui_mode
                                // can be worked out later from the ride alone.
                                infoEntity.setEcoType(packEntity.getEcoType());
                            }
                            RideItemInfoEntityWrap rideItemInfoEntityWrap = new RideItemInfoEntityWrap();
                            rideItemInfoEntityWrap.setRideItemInfoEntity(infoEntity);
                            rideItemInfoEntityWrap.setPackId(packageModel.getPackId());
                            rideItemInfoEntityWrap.setPackNum(packageModel.getPackNum());
                            wrapList.add(rideItemInfoEntityWrap);
                        }
                    }
                    result.addAll(wrapList);
                }
            } else if (item instanceof PackEntity) {
                PackEntity packEntity = (PackEntity) item;
                List<RideItemInfoEntity> rideItemInfoEntityList = packEntity.getRides();
                List<RideItemInfoEntityWrap> list = new ArrayList<>();
                for (RideItemInfoEntity infoEntity : rideItemInfoEntityList) {
                    if (infoEntity != null) {
                        infoEntity.setEcoType(packEntity.getEcoType());
                    }
                    RideItemInfoEntityWrap rideItemInfoEntityWrap = new RideItemInfoEntityWrap();
                    rideItemInfoEntityWrap.setRideItemInfoEntity(infoEntity);
                    list.add(rideItemInfoEntityWrap);
                }
                result.addAll(list);
            } else if (item instanceof DriverOrderListPackageModel) {
                DriverOrderListPackageModel driverOrderListPackageModel = (DriverOrderListPackageModel) item;
                List<RideItemInfoEntity> rideItemInfoEntityList = driverOrderListPackageModel.getPackEntity().getRides();
                List<RideItemInfoEntityWrap> list = new ArrayList<>();
                for (RideItemInfoEntity infoEntity : rideItemInfoEntityList) {
                    if (infoEntity != null) {
                        // Here the eco type comes from the package model itself, not from its
                        // PackEntity.
                        infoEntity.setEcoType(driverOrderListPackageModel.getEcoType());
                    }
                    RideItemInfoEntityWrap rideItemInfoEntityWrap = new RideItemInfoEntityWrap();
                    rideItemInfoEntityWrap.setRideItemInfoEntity(infoEntity);
                    list.add(rideItemInfoEntityWrap);
                }
                result.addAll(list);
            } else if (item instanceof DriverOrderListNormalModel) {
                DriverOrderListNormalModel driverOrderListNormalModel = (DriverOrderListNormalModel) item;
                RideItemInfoEntity infoEntity = driverOrderListNormalModel.getRide();
                // Copies the model's tag list onto the ride so it ends up in tag_list.
                infoEntity.setTagArrTrack(driverOrderListNormalModel.getTagArr());
                RideItemInfoEntityWrap rideItemInfoEntityWrap = new RideItemInfoEntityWrap();
                rideItemInfoEntityWrap.setRideItemInfoEntity(infoEntity);
                result.add(rideItemInfoEntityWrap);
            }
        }
        return result;
    }

    /**
     * Walks the attached children like collectExposedItems, but reads only a DriverHomePageAdapter
     * and keeps only DriverHomeItem entries. It returns null for a missing view or empty data.
     */
    private List<RideItemInfoEntityWrap> collectHomeExposedItems() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8628, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<RideItemInfoEntityWrap>) proxyResult.result;
        }
        if (recyclerView == null) {
            return null;
        }

        List<?> data = null;
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof DriverHomePageAdapter) {
            DriverHomePageAdapter adapter = (DriverHomePageAdapter) recyclerView.getAdapter();
            data = ((DriverHomePageAdapter) recyclerView.getAdapter()).getData();
        }

        if (data == null || data.size() <= 0) {
            return null;
        }
        List<RideItemInfoEntityWrap> result = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            //不在屏幕内的不做统计
            if (recyclerView.getChildAt(i) == null) {
                continue;
            }
            int adapterPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            if (adapterPosition < 0 || adapterPosition >= data.size()) {
                continue;
            }
            Object item = data.get(adapterPosition);
            if (item == null) {
                continue;
            }
            if (item instanceof DriverHomePageAdapter.DriverHomeItem) {
                RideItemInfoEntityWrap infoEntityWrap = new RideItemInfoEntityWrap();
                infoEntityWrap.setRideItemInfoEntity((RideItemInfoEntity) item);
                result.add(infoEntityWrap);
            }
        }
        return result;
    }

    /**
     * 订单列表曝光
     */
    private void reportOrderListShowEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<RideItemInfoEntityWrap> orderList = collectExposedItems();
        // A null or empty collection sends nothing and leaves all dedupe state unchanged.
        if (orderList != null && orderList.size() != 0) {
            int type = -1;
            int recType = -1;
            // Pages 1 and 2 share type 1, and pages 8 and 9 share type 7. Only pages 6 and 7 set a
            // recommended type, so recommended orders are reported as their own list only on those
            // two pages.
            switch (pageType) {
                case 1:
                case 2:
                    type = ORDER_TYPE_1;
                    break;
                case 3:
                    type = ORDER_TYPE_2;
                    break;
                case 4:
                    type = ORDER_TYPE_3;
                    break;
                case 5:
                    type = ORDER_TYPE_4;
                    break;
                case 6:
                    type = ORDER_TYPE_5;
                    recType = ORDER_TYPE_11;
                    break;
                case 7:
                    type = ORDER_TYPE_6;
                    recType = ORDER_TYPE_10;
                    break;
                case 8:
                case 9:
                    type = ORDER_TYPE_7;
                    break;
                case 10:
                    type = ORDER_TYPE_8;
                    break;
                case 11:
                    type = ORDER_TYPE_9;
                    break;
                default:
                    return;
            }

            // Each order adds one entry to every list of its group, except the order-type list,
            // which gets nothing for a mixed-bid order whose bid list matches none of the four
            // cases.
            List<Long> lastOrderIdList = new ArrayList<>();
            List<Integer> lastOrderTypeIdList = new ArrayList<>();
            List<Long> lastRecOrderIdList = new ArrayList<>();
            List<Integer> lastRecOrderTypeIdList = new ArrayList<>();
            List<Integer> similarDegreeList = new ArrayList<>();
            List<Integer> recSimilarDegreeList = new ArrayList<>();
            List<Integer> isHighFeeTagList = new ArrayList<>();
            List<Integer> isRecHighFeeTagList = new ArrayList<>();
            List<String> tagInfoList = new ArrayList<>();
            List<String> recTagInfoList = new ArrayList<>();

            List<Long> onlineOrderList = new ArrayList<>();
            List<Long> recOnlineOrderList = new ArrayList<>();

            // Overwritten for each order, so tehui_mode reflects only the last order with a
            // non-null entity across both groups. Example: eco types [1, 0] give tehui_mode 0.
            boolean isEcoType = false;
            String aiTracker = null;
            String recAiTracker = null;
            for (int i = 0; i < orderList.size(); i++) {
                RideItemInfoEntityWrap wrap = orderList.get(i);
                if (wrap == null) {
                    continue;
                }
                RideItemInfoEntity rideItemInfoEntity = wrap.getRideItemInfoEntity();
                if (rideItemInfoEntity == null) {
                    continue;
                }
                if (rideItemInfoEntity.getEcoType() == 1) {
                    isEcoType = true;
                } else {
                    isEcoType = false;
                }
                if (rideItemInfoEntity.isRecommend()) {
                    //使用列表中的第一个订单ai_tracker作为当前列表的上报参数
                    if (TextHelper.isEmpty(recAiTracker)) {
                        recAiTracker = rideItemInfoEntity.getAi_tracker();
                    }
                    lastRecOrderIdList.add(rideItemInfoEntity.getId());
                    // For a mixed order, the bid list string picks a code: "1,2"→7, "1,3"→6,
                    // "2,3"→5, "1,2,3"→4. A non-mixed order, or one with an empty bid list, uses
                    // its own order type instead.
                    if (rideItemInfoEntity.getMix_order() == 1 && !TextHelper.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                        switch (rideItemInfoEntity.getBid_type_list()) {
                            case "1,2":
                                lastRecOrderTypeIdList.add(ORDER_TYPE_7);
                                break;
                            case "1,3":
                                lastRecOrderTypeIdList.add(ORDER_TYPE_6);
                                break;
                            case "2,3":
                                lastRecOrderTypeIdList.add(ORDER_TYPE_5);
                                break;
                            case "1,2,3":
                                lastRecOrderTypeIdList.add(ORDER_TYPE_4);
                                break;
                            default:
                                break;
                        }
                    } else {
                        lastRecOrderTypeIdList.add(rideItemInfoEntity.getOrderType());
                    }
                    recSimilarDegreeList.add(rideItemInfoEntity.getMatch_percent());
                    // is_high_fee_tag holds 1 when the highway-fee label is non-empty and 2 when
                    // it is empty, one entry per order.
                    isRecHighFeeTagList.add(TextHelper.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel()) ? 2 : 1);

                    // Each order's track tags are serialized to a JSON string, so tag_list is a
                    // list of strings rather than nested objects.
                    String tagInfo = FastJsonInstrumentation.toJSONString(rideItemInfoEntity.getTagArrTrack());
                    recTagInfoList.add(tagInfo);

                    // online_order_list holds only the ids whose passenger info has a non-empty
                    // online title.
                    if (rideItemInfoEntity.getPassenger_user_info() != null && !TextUtils.isEmpty(rideItemInfoEntity.getPassenger_user_info().getOnlineTitle())) {
                        recOnlineOrderList.add(rideItemInfoEntity.getId());
                    }
                } else {
                    //使用列表中的第一个订单ai_tracker作为当前列表的上报参数
                    if (TextHelper.isEmpty(aiTracker)) {
                        aiTracker = rideItemInfoEntity.getAi_tracker();
                    }
                    lastOrderIdList.add(rideItemInfoEntity.getId());
                    if (rideItemInfoEntity.getMix_order() == 1 && !TextHelper.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                        switch (rideItemInfoEntity.getBid_type_list()) {
                            case "1,2":
                                lastOrderTypeIdList.add(ORDER_TYPE_7);
                                break;
                            case "1,3":
                                lastOrderTypeIdList.add(ORDER_TYPE_6);
                                break;
                            case "2,3":
                                lastOrderTypeIdList.add(ORDER_TYPE_5);
                                break;
                            case "1,2,3":
                                lastOrderTypeIdList.add(ORDER_TYPE_4);
                                break;
                            default:
                                break;
                        }
                    } else {
                        lastOrderTypeIdList.add(rideItemInfoEntity.getOrderType());
                    }
                    similarDegreeList.add(rideItemInfoEntity.getMatch_percent());
                    isHighFeeTagList.add(TextHelper.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel()) ? 2 : 1);

                    String tagInfo = FastJsonInstrumentation.toJSONString(rideItemInfoEntity.getTagArrTrack());
                    tagInfoList.add(tagInfo);

                    if (rideItemInfoEntity.getPassenger_user_info() != null && !TextUtils.isEmpty(rideItemInfoEntity.getPassenger_user_info().getOnlineTitle())) {
                        onlineOrderList.add(rideItemInfoEntity.getId());
                    }
                }

            }
            // The state is updated before sending. The stored list is the same object that goes
            // into the payload, and a fresh list is built on every call.
            if (!isSameOrderList(lastListType, lastListOrderIds, type, lastOrderIdList)) {
                HashMap<String, Object> trackMap = new HashMap<>();
                lastListType = type;
                lastListOrderIds = lastOrderIdList;
                trackMap.put("order_list", lastOrderIdList);
                trackMap.put("type", type);
                trackMap.put("route_type", routeType);
                trackMap.put("is_high_fee_tag", isHighFeeTagList);
                trackMap.put("start_address", startAddress);
                trackMap.put("end_address", endAddress);
                if (!TextHelper.isEmpty(orderId)) {
                    if (!TextUtils.isEmpty(orderIdExtra)) {
                        trackMap.put("order_id", new String[]{orderId, orderIdExtra});
                    } else {
                        trackMap.put("order_id", orderId);
                    }
                }

                if (!TextHelper.isEmpty(aiTracker)) {
                    trackMap.put("ai_tracker", aiTracker);
                }
                // When neither id is positive, the route_id key is left out here, whereas the
                // expose event's normal group sends an empty string.
                if (routeId > 0) {
                    trackMap.put("route_id", routeId);
                } else if (fallbackRouteId > 0) {
                    trackMap.put("route_id", fallbackRouteId);
                }
                trackMap.put("similar_degree", similarDegreeList);
                trackMap.put("tehui_mode", isEcoType ? 1 : 0);
                trackMap.put("tag_list", tagInfoList);
                trackMap.put("online_order_list", onlineOrderList);
                // Sent through the RestNetClient singleton under this event name, with a payload
                // shape distinct from the AdReporter event.
                RestNetClient.getInstance().reportTrack("T_qckd_sfc_driver_passengerorder_list_show", trackMap);
            }


            // Both groups use the same event name and are told apart by type. On pages with no
            // recommended type, nothing is sent and the recommended state is left untouched.
            if (!isSameOrderList(lastRecListType, lastRecListOrderIds, recType, lastRecOrderIdList) && recType != -1) {
                HashMap<String, Object> trackMap = new HashMap<>();
                lastRecListType = recType;
                lastRecListOrderIds = lastRecOrderIdList;
                trackMap.put("order_list", lastRecOrderIdList);
                trackMap.put("type", recType);
                trackMap.put("route_type", routeType);
                trackMap.put("is_high_fee_tag", isRecHighFeeTagList);
                trackMap.put("start_address", startAddress);
                trackMap.put("end_address", endAddress);

                if (!TextHelper.isEmpty(orderId)) {
                    if (!TextUtils.isEmpty(orderIdExtra)) {
                        trackMap.put("order_id", new String[]{orderId, orderIdExtra});
                    } else {
                        trackMap.put("order_id", orderId);
                    }
                }
                if (!TextHelper.isEmpty(recAiTracker)) {
                    trackMap.put("ai_tracker", recAiTracker);
                }
                if (routeId > 0) {
                    trackMap.put("route_id", routeId);
                } else if (fallbackRouteId > 0) {
                    trackMap.put("route_id", fallbackRouteId);
                }
                trackMap.put("similar_degree", recSimilarDegreeList);
                trackMap.put("tehui_mode", isEcoType ? 1 : 0);
                trackMap.put("tag_list", recTagInfoList);
                trackMap.put("online_order_list", recOnlineOrderList);

                RestNetClient.getInstance().reportTrack("T_qckd_sfc_driver_passengerorder_list_show", trackMap);
            }

            
        }
    }
    
    /**
     * 上报 ckd_service_sfc_driver_show_passengerOrder 订单曝光事件
     *
     */
    private void reportOrderExposeEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Follows the same collection, page mapping and grouping as the list-show event. In
        // addition it gathers order types, cash-coupon ids and pack fields, and it dedupes through
        // lastShowType and lastRecommendShowType rather than the list-show fields.
        List<RideItemInfoEntityWrap> orderList = collectExposedItems();
        if (orderList != null && orderList.size() != 0) {
            int type = -1;
            int recType = -1;
            
            switch (pageType) {
                case 1:
                case 2:
                    type = ORDER_TYPE_1;
                    break;
                case 3:
                    type = ORDER_TYPE_2;
                    break;
                case 4:
                    type = ORDER_TYPE_3;
                    break;
                case 5:
                    type = ORDER_TYPE_4;
                    break;
                case 6:
                    type = ORDER_TYPE_5;
                    recType = ORDER_TYPE_11;
                    break;
                case 7:
                    type = ORDER_TYPE_6;
                    recType = ORDER_TYPE_10;
                    break;
                case 8:
                case 9:
                    type = ORDER_TYPE_7;
                    break;
                case 10:
                    type = ORDER_TYPE_8;
                    break;
                case 11:
                    type = ORDER_TYPE_9;
                    break;
                default:
                    return;
            }

            List<Long> orderIdList = new ArrayList<>();
            List<Integer> orderTypeIdList = new ArrayList<>();
            List<Long> recOrderIdList = new ArrayList<>();
            List<Integer> recOrderTypeIdList = new ArrayList<>();
            List<Integer> similarDegreeList = new ArrayList<>();
            List<Integer> recSimilarDegreeList = new ArrayList<>();

            List<String> tagInfoList = new ArrayList<>();
            List<String> recTagInfoList = new ArrayList<>();

            List<Long> onlineOrderList = new ArrayList<>();
            List<Long> recOnlineOrderList = new ArrayList<>();

            List<Long> cashCouponOrderList = new ArrayList<>();
            List<Long> recCashCouponOrderList = new ArrayList<>();

            // Gathered from every non-null wrap in both groups and shared by both payloads. A
            // package with three rides adds its id three times. packNum keeps the last positive
            // count seen.
            List<String> packIdList = new ArrayList<>();
            int packNum = 0;

            boolean isEcoType = false;
            String aiTracker = null;
            String recAiTracker = null;
            for (int i = 0; i < orderList.size(); i++) {
                RideItemInfoEntityWrap wrap = orderList.get(i);
                if (wrap == null) {
                    continue;
                }
                RideItemInfoEntity rideItemInfoEntity = wrap.getRideItemInfoEntity();
                // Unlike the list-show loop, a null entity does not skip the whole wrap: the pack
                // fields below are still read.
                if (rideItemInfoEntity != null) {
                    if (rideItemInfoEntity.getEcoType() == 1) {
                        isEcoType = true;
                    } else {
                        isEcoType = false;
                    }
                    if (rideItemInfoEntity.isRecommend()) {
                        //使用列表中的第一个订单ai_tracker作为当前列表的上报参数
                        if (TextHelper.isEmpty(recAiTracker)) {
                            recAiTracker = rideItemInfoEntity.getAi_tracker();
                        }
                        recOrderIdList.add(rideItemInfoEntity.getId());
                        if (rideItemInfoEntity.getMix_order() == 1 && !TextHelper.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                            switch (rideItemInfoEntity.getBid_type_list()) {
                                case "1,2":
                                    recOrderTypeIdList.add(ORDER_TYPE_7);
                                    break;
                                case "1,3":
                                    recOrderTypeIdList.add(ORDER_TYPE_6);
                                    break;
                                case "2,3":
                                    recOrderTypeIdList.add(ORDER_TYPE_5);
                                    break;
                                case "1,2,3":
                                    recOrderTypeIdList.add(ORDER_TYPE_4);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            recOrderTypeIdList.add(rideItemInfoEntity.getOrderType());
                        }
                        recSimilarDegreeList.add(rideItemInfoEntity.getMatch_percent());

                        String tagInfo = FastJsonInstrumentation.toJSONString(rideItemInfoEntity.getTagArrTrack());
                        recTagInfoList.add(tagInfo);

                        if (rideItemInfoEntity.getPassenger_user_info() != null && !TextUtils.isEmpty(rideItemInfoEntity.getPassenger_user_info().getOnlineTitle())) {
                            recOnlineOrderList.add(rideItemInfoEntity.getId());
                        }
                        // Cash-coupon ids are the orders whose track flag title is non-empty.
                        // collectExposedItems sets that title only for home items built from an
                        // order model.
                        if (!TextUtils.isEmpty(rideItemInfoEntity.getFlagTypeTitleTrack())) {
                            recCashCouponOrderList.add(rideItemInfoEntity.getId());
                        }
                    } else {
                        //使用列表中的第一个订单ai_tracker作为当前列表的上报参数
                        if (TextHelper.isEmpty(aiTracker)) {
                            aiTracker = rideItemInfoEntity.getAi_tracker();
                        }
                        orderIdList.add(rideItemInfoEntity.getId());
                        if (rideItemInfoEntity.getMix_order() == 1 && !TextHelper.isEmpty(rideItemInfoEntity.getBid_type_list())) {
                            switch (rideItemInfoEntity.getBid_type_list()) {
                                case "1,2":
                                    orderTypeIdList.add(ORDER_TYPE_7);
                                    break;
                                case "1,3":
                                    orderTypeIdList.add(ORDER_TYPE_6);
                                    break;
                                case "2,3":
                                    orderTypeIdList.add(ORDER_TYPE_5);
                                    break;
                                case "1,2,3":
                                    orderTypeIdList.add(ORDER_TYPE_4);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            orderTypeIdList.add(rideItemInfoEntity.getOrderType());
                        }
                        similarDegreeList.add(rideItemInfoEntity.getMatch_percent());

                        String tagInfo = FastJsonInstrumentation.toJSONString(rideItemInfoEntity.getTagArrTrack());
                        tagInfoList.add(tagInfo);

                        if (rideItemInfoEntity.getPassenger_user_info() != null && !TextUtils.isEmpty(rideItemInfoEntity.getPassenger_user_info().getOnlineTitle())) {
                            onlineOrderList.add(rideItemInfoEntity.getId());
                        }
                        if (!TextUtils.isEmpty(rideItemInfoEntity.getFlagTypeTitleTrack())) {
                            cashCouponOrderList.add(rideItemInfoEntity.getId());
                        }
                    }
                }
                
                // Read for every non-null wrap, whatever group its ride belongs to.
                String packId = wrap.getPackId();
                if (!TextUtils.isEmpty(packId)) {
                    packIdList.add(packId);
                }
                int _packNum = wrap.getPackNum();
                if (_packNum > 0) {
                    packNum = _packNum;
                }
            }
            
            
            // The normal group always sends route_id and order_id, using an empty string when no
            // value applies. The recommended group below leaves those keys out instead.
            if (!isSameOrderList(lastShowType, lastShowOrderIds, type, orderIdList)) {
                HashMap<String, Object> attr = new HashMap<>();
                lastShowType = type;
                lastShowOrderIds = orderIdList;
                attr.put("type", type);
                attr.put("order_list", orderIdList);
                attr.put("order_type", orderTypeIdList);
                attr.put("similar_degree", similarDegreeList);
                if (routeId > 0) {
                    attr.put("route_id", routeId);
                } else if (fallbackRouteId > 0) {
                    attr.put("route_id", fallbackRouteId);
                } else {
                    attr.put("route_id", "");
                }
                if (!TextHelper.isEmpty(orderId)) {
                    if (!TextUtils.isEmpty(orderIdExtra)) {
                        attr.put("order_id", new String[]{orderId, orderIdExtra});
                    } else {
                        attr.put("order_id", orderId);
                    }
                } else {
                    attr.put("order_id", "");
                }

                if (!TextHelper.isEmpty(aiTracker)) {
                    attr.put("ai_tracker", aiTracker);
                }

                attr.put("tehui_mode", isEcoType ? 1 : 0);
                attr.put("tag_list", tagInfoList);
                attr.put("online_order_list", onlineOrderList);
                
                attr.put("pack_id_list", packIdList);
                attr.put("pack_num", packNum);
                
                // The normal group's event, sent only when its list differs from the one last
                // stored.
                AdReporter.onEvent(context, "ckd_service_sfc_driver_show_passengerOrder", attr);

                // A secondary event listing this group's cash-coupon ids. It is sent only together
                // with a changed main event and only when at least one such id exists.
                if (cashCouponOrderList.size() > 0) {
                    HashMap<String, Object> attr1 = new HashMap<>();
                    attr1.put("ride_id", cashCouponOrderList);
                    AdReporter.onEvent(context, "ckd_cash_coupon_back_page_view", attr1);
                }
            }
            
            // On pages 6 and 7 the recommended group is sent under the same event name, with its
            // own type code and dedupe fields.
            if (!isSameOrderList(lastRecommendShowType, lastRecommendShowOrderIds, recType, recOrderIdList) && recType != -1) {
                HashMap<String, Object> attr = new HashMap<>();
                lastRecommendShowType = recType;
                lastRecommendShowOrderIds = recOrderIdList;
                attr.put("type", recType);
                attr.put("order_list", recOrderIdList);
                attr.put("order_type", recOrderTypeIdList);
                attr.put("similar_degree", recSimilarDegreeList);
                if (routeId > 0) {
                    attr.put("route_id", routeId);
                } else if (fallbackRouteId > 0) {
                    attr.put("route_id", fallbackRouteId);
                }

                if (!TextHelper.isEmpty(orderId)) {
                    if (!TextUtils.isEmpty(orderIdExtra)) {
                        attr.put("order_id", new String[]{orderId, orderIdExtra});
                    } else {
                        attr.put("order_id", orderId);
                    }
                }

                if (!TextHelper.isEmpty(recAiTracker)) {
                    attr.put("ai_tracker", recAiTracker);
                }

                attr.put("tehui_mode", isEcoType ? 1 : 0);
                attr.put("tag_list", recTagInfoList);
                attr.put("online_order_list", recOnlineOrderList);

                // This payload carries the same pack ids and pack count as the normal group, not
                // just those of the recommended rides.
                attr.put("pack_id_list", packIdList);
                attr.put("pack_num", packNum);
                
                AdReporter.onEvent(context, "ckd_service_sfc_driver_show_passengerOrder", attr);

                if (recCashCouponOrderList.size() > 0) {
                    HashMap<String, Object> attr1 = new HashMap<>();
                    attr1.put("ride_id", recCashCouponOrderList);
                    AdReporter.onEvent(context, "ckd_cash_coupon_back_page_view", attr1);
                }
            }
        }
    }

    /**
     * Only stores the new values. It has no patch check, does not re-attach the listener and does
     * not clear dedupe state, so the new route details first appear in the next report that finds
     * a changed list.
     */
    public void updateRouteParams(long routeId, long fallbackRouteId, int routeType, String startAddress, String endAddress) {
        this.routeId = routeId;
        this.fallbackRouteId = fallbackRouteId;
        this.routeType = routeType;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    /**
     * Queues a one-time report pair to run when the calling thread's message queue next goes idle.
     * Looper.myQueue needs a Looper on that thread, such as the main thread. Dedupe still applies,
     * and the scroll baseline is not touched.
     */
    public void reportOnIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8626, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean queueIdle() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8635, new Class[0], Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Contexts that are not a BaseActivity never report from here. An activity that is
                // finishing or already destroyed is skipped, so the view state of a closing screen
                // is not reported.
                if (context != null && context instanceof BaseActivity) {
                    if (!((BaseActivity) context).isFinishing() && !((BaseActivity) context).isDestroyed()) {
                        reportOrderExposeEvent();
                        reportOrderListShowEvent();
                    }
                }
                // Returning false removes the handler after this run, so each call to reportOnIdle
                // produces at most one report pair. Repeated calls queue separate handlers.
                return false;
            }
        });
    }

}
