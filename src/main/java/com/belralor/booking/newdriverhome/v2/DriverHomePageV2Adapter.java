package com.belralor.booking.newdriverhome.v2;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.entity.DriverHomeNoticeResult;
import com.belralor.booking.home.entity.DriverYellowStatusResult;
import com.belralor.booking.home.viewholder.DriverHomePageCopyRightViewHolderV2;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.viewholder.DriverInProgressRideViewHolderNewV2;
import com.belralor.booking.newdriverhome.viewholder.DriverNaviFirstGoRideViewHolder;
import com.belralor.booking.newdriverhome.widget.DriverInProgressRideItemNewV2;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机首页 {@link RecyclerView} 适配器。
 *
 * <p>条目依次为：横幅、地址选择卡、黄色预警、推荐单、进行中行程、订单头部（{@link #ITEM_TYPE_ORDER_HEADER}）、
 * 订单列表项、版权尾部与吸顶占位（{@link #ITEM_TYPE_ORDER_STICKY_FILL}）。</p>
 *
 * <p>按订单类型（域内 / 域外 / 常用路线）分别保存筛选胶囊的横向滚动位置（{@link #chipsScrollXByOrderType}），
 * 并在列表内头部与吸顶头部之间同步（见 {@link #chipsScrollListener}）。</p>
 */
public class DriverHomePageV2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the banner row. The item type constants are both the ItemInfo.itemType values
     * and the viewType keys used by onCreateViewHolder, so each value must be distinct.
     */
    public static final int BANNER = 1;

    public static final int ITEM_TYPE_YELLOW_WARNING = 16;

    public static final int ITEM_TYPE_ORDER_HEADER = 3;

    public static final int ITEM_TYPE_RECOMMEND = 5;

    public static final int ITEM_TYPE_PROCESSING_RIDE = 7;

    /**
     * The order type values also index chipsScrollXByOrderType, which has three slots, so they
     * must stay 0, 1 and 2.
     */
    public static final int ORDER_TYPE_INNER = 0;
    public static final int ORDER_TYPE_INTER = 1;
    public static final int ORDER_TYPE_USUAL = 2;

    /**
     * Row types for the order list section. buildNearListItems and buildUsualListItems produce
     * them, and submitNearListItems diffs them.
     */
    public static final int ITEM_TYPE_NEAR_ORDER_ITEM = 8;
    public static final int ITEM_TYPE_NEAR_FUZZY_HEADER = 9;
    public static final int ITEM_TYPE_NEAR_PACK_ITEM = 10;
    public static final int ITEM_TYPE_USUAL_PACK_ORDER = 11;
    public static final int ITEM_TYPE_USUAL_ROUTE_EMPTY = 12;
    public static final int ITEM_TYPE_ORDER_EMPTY = 4;
    public static final int ITEM_TYPE_USUAL_ORDER_EMPTY = 13;
    private static final int ITEM_TYPE_COPY_RIGHT = 14;
    private static final int ITEM_TYPE_ORDER_STICKY_FILL = 15;
    /**
     * Payload marker for a partial rebind. RecyclerView compares payload objects with equals,
     * which for a plain Object is identity, so each marker only matches itself.
     */
    private static final Object PAYLOAD_NAVI_FIRST_GO = new Object();

    /** 地址选择卡。 */
    public static final int ITEM_TYPE_SELECT_ADDRESS = 2;

    /**
     * Payload markers passed to notifyItemChanged by the matching submit or notify method. The
     * payload overload of onBindViewHolder checks them in a fixed order.
     */
    private static final Object PAYLOAD_SELECT_ADDRESS = new Object();
    private static final Object PAYLOAD_RECOMMEND = new Object();
    private static final Object PAYLOAD_YELLOW_WARNING = new Object();
    private static final Object PAYLOAD_PROCESSING_RIDE = new Object();
    /**
     * May be null. Every reader then falls back to a default label, false, null, 0 or an
     * empty-state row.
     */
    @Nullable
    private final DriverHomePageViewModelV2 viewModel;
    /**
     * Handed to each address card view in onCreateViewHolder.
     */
    private final Fragment hostFragment;

    /** 列表条目，按 {@link ItemInfo#itemType} 区分各种条目形态。 */
    private final List<ItemInfo> items = new ArrayList<>();
    /**
     * Seeded from the banner cache, so the first banner bind can show the last saved ad before
     * setTopBannerAd is called.
     */
    private AdEntityVO bannerAdEntity = DriverHomeV2AdCache.loadBanner();
    /**
     * Passed into every header bind and to the usual-route empty row. Replacing it only affects
     * rows bound after the change.
     */
    private OnOrderHeaderActionListener headerActionListener;
    /**
     * Sticky copy of the order header, living outside the list. refreshAdsorbHeader keeps it bound
     * like the in-list header.
     */
    @Nullable
    private DriverHomeOrderHeaderView adsorbHeaderView;
    /**
     * Drives which ViewModel lists, filter conditions and scroll slot are read. It is changed only
     * through setOrderType.
     */
    private int selectedOrderType = ORDER_TYPE_INNER;
    /** 按订单类型记录筛选胶囊的横向滚动位置，切换类型后恢复。 */
    private final int[] chipsScrollXByOrderType = new int[3];
    /**
     * Sub-kind inside the usual-route type. In buildUsualListItems the value ORDER_TYPE_INTER
     * selects the pack-only list.
     */
    private int selectedUsualOrderKind = ORDER_TYPE_INNER;
    /**
     * Zero until set. getSelectedUsualRoute rewrites it to the first route's id when it matches no
     * route.
     */
    private long selectedUsualRouteId;
    /** 标记当前是否正在 bind 头部以抑制滚动回调。 */
    private boolean bindingOrderHeader;
    /** 筛选胶囊横向滚动时保存位置，并同步到列表内头部与吸顶头部。 */
    private final DriverHomeOrderFilterViewV2.OnChipsScrollListener chipsScrollListener = new DriverHomeOrderFilterViewV2.OnChipsScrollListener() {
        @Override
        public void onChipsScrolled(int scrollX) {
            // During bindOrderHeader the adapter itself sets the scroll offset, and that callback
            // must not be saved back. The equality check stops two headers echoing the same value
            // to each other forever.
            if (bindingOrderHeader || currentChipsScrollX() == scrollX) {
                return;
            }
            saveChipsScrollX(scrollX);
            applyChipsScrollToHeaders();
        }
    };

    /**
     * Last value passed to submitYellowWarningItems. It can be null.
     */
    @Nullable
    private DriverYellowStatusResult latestYellowStatus;
    /**
     * Tells a received null apart from no value yet. Once true, getCurrentDriverYellowStatus
     * returns latestYellowStatus even if it is null.
     */
    private boolean hasLatestYellowStatus;
    /** 吸顶占位条目的高度。 */
    private int orderStickyFillHeight;
    /**
     * Route id waiting to be scrolled to in the header. It is kept until consumeUsualRouteScroll
     * succeeds against a bound header holder.
     */
    @Nullable
    private String pendingUsualRouteScrollId;
    /**
     * Used to check isComputingLayout, post deferred work and find bound holders. With null,
     * deferral and header lookup are skipped.
     */
    @Nullable
    private RecyclerView attachedRecyclerView;
    /**
     * Click listeners set on the order holders at every bind, so a recycled holder always carries
     * the current listener.
     */
    @Nullable
    private DriverHomeV2NearOrderViewHolder.OnNearOrderClickListener orderItemClickListener;
    @Nullable
    private DriverHomeV2NearPackViewHolder.OnPackClickListener packClickListener;
    @Nullable
    private DriverHomeV2NearPackViewHolder.OnPackViewAllClickListener packViewAllClickListener;

    /**
     * 在 RecyclerView 不处于布局计算时，重新绑定订单头部与版权尾部之间的全部条目。
     */
    private final Runnable visibleNearRebindRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs posted, so the list may have changed since it was scheduled. The bounds are
            // therefore recomputed from the current items.
            RecyclerView rv = attachedRecyclerView;
            if (rv == null || rv.isComputingLayout()) {
                return;
            }
            int headerIndex = indexOfType(ITEM_TYPE_ORDER_HEADER);
            int first = headerIndex + 1;
            int end = indexOfTrailingCopyRight();
            if (end < first) {
                end = items.size();
            }
            // A missing header gives headerIndex -1 and first 0, so it must be rejected here
            // before any range is notified.
            if (headerIndex < 0 || first >= items.size()) {
                return;
            }
            int count = Math.max(0, end - first);
            if (count <= 0) {
                return;
            }
            notifyItemRangeChanged(first, count);
        }
    };

    /**
     * 构造适配器：注入 ViewModel、页面 Fragment 与头部动作监听。
     */
    public DriverHomePageV2Adapter(@Nullable DriverHomePageViewModelV2 viewModel, Fragment fragment,
                                   @Nullable OnOrderHeaderActionListener headerActionListener) {
        // Only stores references. Nothing is bound until a submit method or rebuildShell fills
        // items.
        this.viewModel = viewModel;
        this.hostFragment = fragment;
        this.headerActionListener = headerActionListener;
    }

    /**
     * Reads the saved offset for the current order type and applies it to whichever headers exist
     * right now.
     */
    private void applyChipsScrollToHeaders() {
        int scrollX = currentChipsScrollX();
        DriverHomeOrderHeaderView adsorbHeader = this.adsorbHeaderView;
        if (adsorbHeader != null) {
            adsorbHeader.setChipsScrollX(scrollX);
        }
        // Null when the in-list header is scrolled away or not laid out. Only the sticky header is
        // then updated, and the in-list one gets the offset on its next bind.
        DriverHomeOrderHeaderView attachedHeader = findAttachedOrderHeader();
        if (attachedHeader != null) {
            attachedHeader.setChipsScrollX(scrollX);
        }
    }

    /**
     * Call after setOrderType, which only stores the type. This rebinds both headers and swaps the
     * order rows for the new type.
     */
    public void applyOrderTypeContent() {
        notifyHeaderChanged();
        submitNearListItems();
    }

    /**
     * Drops a pending rebind from the previous view first, so it cannot run against the old
     * RecyclerView.
     */
    public void attachRecyclerView(@Nullable RecyclerView recyclerView) {
        if (this.attachedRecyclerView != null) {
            this.attachedRecyclerView.removeCallbacks(visibleNearRebindRunnable);
        }
        this.attachedRecyclerView = recyclerView;
    }

    /**
     * 按 {@link ItemInfo#driverNaviFirstGoListResp} 绑定 {@link DriverNaviFirstGoRideViewHolder}，数据为空时不处理。
     */
    private void bindNaviFirstGo(@NonNull DriverNaviFirstGoRideViewHolder holder, @NonNull ItemInfo info) {
        // Null data leaves the holder showing whatever it last displayed.
        GetDriverNaviFirstGoListResp resp = info.driverNaviFirstGoListResp;
        if (resp != null) {
            holder.bindFirstGoRide(resp);
        }
    }

    /**
     * 绑定订单头部：订单类型、筛选胶囊、常用路线、附近/排序/目的地/筛选入口状态，并恢复胶囊滚动位置。
     */
    private void bindOrderHeader(@NonNull DriverHomeOrderHeaderView headerView) {
        // Raised so chipsScrollListener ignores scroll callbacks caused by bind and
        // setChipsScrollX below. It is lowered at the end.
        bindingOrderHeader = true;
        // Every argument is derived from selectedOrderType and the ViewModel at call time, so both
        // headers show identical state when bound back to back.
        headerView.bind(
                selectedOrderType,
                currentFilterChips(),
                selectedUsualOrderKind,
                collectUsualRoutes(false),
                selectedUsualRouteId,
                currentNearbyTitle(),
                currentNearbyHighlighted(),
                currentSortName(),
                currentSortHighlighted(),
                currentDestTitle(),
                currentDestHighlighted(),
                currentFilterTitle(),
                currentFilterHighlighted(),
                viewModel != null && viewModel.innerAutoBiddingForbidden,
                viewModel != null && viewModel.interAutoBiddingForbidden,
                headerActionListener);
        // The listener is attached before the offset is restored. The raised flag keeps the
        // restore from being saved as a user scroll.
        headerView.setOnChipsScrollListener(chipsScrollListener);
        headerView.setChipsScrollX(currentChipsScrollX());
        bindingOrderHeader = false;
    }

    /**
     * 按 {@link ItemInfo#inProgressRide} 绑定进行中行程条目，数据为空时不处理。
     */
    private void bindProcessingRide(@NonNull DriverInProgressRideViewHolderNewV2 holder, @NonNull ItemInfo info) {
        // A null ride result leaves the holder unchanged.
        ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> inProgressRide = info.inProgressRide;
        if (inProgressRide != null) {
            holder.bindTodoRideResult(inProgressRide);
        }
    }

    /**
     * Reads current ViewModel values, not the fields cached on the address ItemInfo, so a bind
     * always shows the latest data.
     */
    private void bindSelectAddress(@NonNull DriverAddressViewHolderV2 holder) {
        holder.updateView(
                getStartPoint(),
                getEndPoint(),
                getGuessPoint(),
                getUsualRouteList(),
                getDriverMultiOrder(),
                getDriverIndexCouponData()
        );
    }

    /** 构建模糊订单分组的标题文案（HTML）。 */
    @NonNull
    private String buildFuzzyHeaderTitle(boolean innerType) {
        // Only the inner type looks up a destination area name. Otherwise, or when the name is
        // empty, the default destination label is used.
        String destName = "";
        if (innerType && viewModel != null
                && viewModel.temporaryRouteSelectedInnerCityPoi.getValue() != null
                && viewModel.temporaryRouteSelectedInnerCityPoi.getValue().t1 != null) {
            destName = viewModel.temporaryRouteSelectedInnerCityPoi.getValue().t1.getAreaName();
        }
        // Returns HTML that NearFuzzyHeaderViewHolder renders with Html.fromHtml. The place name
        // sits inside a font color tag.
        return "前往「<font color='#FF7700'>"
                + (TextUtils.isEmpty(destName) ? "目的地" : destName)
                + "</font>」附近或沿途的其他订单：";
    }

    /** 构建当前订单类型下的订单列表条目。 */
    @NonNull
    private List<ItemInfo> buildNearListItems() {
        // Without a ViewModel the section is a single order-empty row.
        List<ItemInfo> rows = new ArrayList<>();
        DriverHomePageViewModelV2 vm = viewModel;
        if (vm == null) {
            rows.add(new ItemInfo(ITEM_TYPE_ORDER_EMPTY));
            return rows;
        }
        // The usual-route type has its own layout rules in buildUsualListItems.
        if (selectedOrderType == ORDER_TYPE_USUAL) {
            return buildUsualListItems();
        }
        boolean inner = selectedOrderType == ORDER_TYPE_INNER;
        // The inner flag picks the inner or inter set of pack, ride and fuzzy lists.
        List<DriverOrderListPackageModel> packs = inner ? vm.innerPackModels : vm.interPackModels;
        List<DriverOrderListNormalModelV2> rides = inner ? vm.innerRideModelList : vm.interRideModelList;
        List<DriverOrderListNormalModelV2> fuzzyRides = inner ? vm.innerFuzzyRideModelList : vm.interFuzzyRideModelList;

        // Rows come in order: packs, then regular rides, then a fuzzy header and fuzzy rides.
        // Entries that are null or lack their pack or ride are skipped.
        if (!ListUtils.isEmpty(packs)) {
            for (int i = 0; i < packs.size(); i++) {
                DriverOrderListPackageModel model = packs.get(i);
                if (model == null || model.getPackEntity() == null) {
                    continue;
                }
                rows.add(new ItemInfo(ITEM_TYPE_NEAR_PACK_ITEM).setPackageModel(model));
            }
        }
        if (!ListUtils.isEmpty(rides)) {
            for (int i = 0; i < rides.size(); i++) {
                DriverOrderListNormalModelV2 model = rides.get(i);
                if (model == null || model.getRide() == null) {
                    continue;
                }
                rows.add(new ItemInfo(ITEM_TYPE_NEAR_ORDER_ITEM).setRideItemInfoModel(model));
            }
        }
        // The fuzzy header is added once the fuzzy list is non-empty, before its entries are
        // filtered.
        if (!ListUtils.isEmpty(fuzzyRides)) {
            rows.add(new ItemInfo(ITEM_TYPE_NEAR_FUZZY_HEADER).setTitle(buildFuzzyHeaderTitle(inner)));
            for (int i = 0; i < fuzzyRides.size(); i++) {
                DriverOrderListNormalModelV2 model = fuzzyRides.get(i);
                if (model == null || model.getRide() == null) {
                    continue;
                }
                rows.add(new ItemInfo(ITEM_TYPE_NEAR_ORDER_ITEM).setRideItemInfoModel(model));
            }
        }
        // Example: one pack whose entity is null and empty ride lists leave rows empty, so one
        // order-empty row is returned.
        if (rows.isEmpty()) {
            rows.add(new ItemInfo(ITEM_TYPE_ORDER_EMPTY));
        }
        return rows;
    }

    /** 构建常用路线下的订单列表条目。 */
    @NonNull
    private List<ItemInfo> buildUsualListItems() {
        // Builds the order rows for the usual-route type from the shared usual pack and ride
        // lists.
        List<ItemInfo> rows = new ArrayList<>();
        DriverHomePageViewModelV2 vm = viewModel;
        if (!(vm instanceof DriverHomePageViewModelV2)) {
            vm = null;
        }
        // With no ViewModel or no displayable usual route, the only row is the prompt to add a
        // route.
        if (vm == null || !hasUsualRoutes()) {
            rows.add(new ItemInfo(ITEM_TYPE_USUAL_ROUTE_EMPTY));
            return rows;
        }
        List<DriverOrderListPackageModel> packs = vm.usualPackModels;
        List<DriverOrderListNormalModelV2> rides = vm.usualRideModelList;
        // When the sub-kind equals ORDER_TYPE_INTER, only packs are shown, each as a full
        // pack-order row.
        boolean packKind = selectedUsualOrderKind == ORDER_TYPE_INTER;
        if (packKind) {
            if (!ListUtils.isEmpty(packs)) {
                for (int i = 0; i < packs.size(); i++) {
                    DriverOrderListPackageModel model = packs.get(i);
                    if (model == null || model.getPackEntity() == null) {
                        continue;
                    }
                    rows.add(new ItemInfo(ITEM_TYPE_USUAL_PACK_ORDER).setPackageModel(model));
                }
            }
            // The empty row here depends on the selected route's auto-bid and match states.
            if (rows.isEmpty()) {
                rows.add(new ItemInfo(usualOrderEmptyItemType()));
            }
            return rows;
        }
        // In the other sub-kind only the first pack is shown, as a near-pack row ahead of the
        // rides.
        if (!ListUtils.isEmpty(packs)) {
            DriverOrderListPackageModel model = packs.get(0);
            if (model != null && model.getPackEntity() != null) {
                rows.add(new ItemInfo(ITEM_TYPE_NEAR_PACK_ITEM).setPackageModel(model));
            }
        }
        if (!ListUtils.isEmpty(rides)) {
            for (int i = 0; i < rides.size(); i++) {
                DriverOrderListNormalModelV2 model = rides.get(i);
                if (model == null || model.getRide() == null) {
                    continue;
                }
                rows.add(new ItemInfo(ITEM_TYPE_NEAR_ORDER_ITEM).setRideItemInfoModel(model));
            }
        }
        // Example: packs [null] and rides empty give no rows, so usualOrderEmptyItemType decides
        // the single empty row.
        if (rows.isEmpty()) {
            rows.add(new ItemInfo(usualOrderEmptyItemType()));
        }
        return rows;
    }

    @NonNull
    private List<UsualRouteEntity> collectUsualRoutes(boolean includeMockIfEmpty) {
        List<UsualRouteEntity> result = new ArrayList<>();
        GetUsualRouteListResp list = getUsualRouteList();
        if (list != null && !ListUtils.isEmpty(list.getRoutes())) {
            for (int i = 0; i < list.getRoutes().size(); i++) {
                // Each entry of getRoutes is cast to UsualRouteEntity.
                UsualRouteEntity route = (UsualRouteEntity) list.getRoutes().get(i);
                if (route == null) {
                    continue;
                }
                int type = route.getUsual_route_type();
                // 路线类型 100~103 不在首页常用路线中展示
                if (type == 103
                        || type == 102
                        || type == 100
                        || type == 101) {
                    continue;
                }
                result.add(route);
            }
        }
        // Every caller in this adapter passes false, so the sample routes are not added on these
        // paths.
        if (result.isEmpty() && includeMockIfEmpty) {
            result.add(createMockUsualRoute("上班", "1420", "天通苑北街天通公园", "朝来高科技产业园西门", true, true));
            result.add(createMockUsualRoute("路线1", "0900", "天通苑北街天通公园", "朝来高科技产业园西门", false, false));
        }
        return result;
    }

    /** 构建常用路线 Mock 数据。 */
    @NonNull
    private static UsualRouteEntity createMockUsualRoute(@NonNull String name,
                                                         @NonNull String startTime,
                                                         @NonNull String startName,
                                                         @NonNull String endName,
                                                         boolean autoBidOpen,
                                                         boolean matchOpen) {
        // Uses type 3, which collectUsualRoutes keeps. Statuses are "new" or "cancelled", and
        // resolveUsualAutoBidState and resolveUsualMatchState read "new" as on.
        UsualRouteEntity route = new UsualRouteEntity();
        route.setUsual_route_name(name);
        route.setUsual_route_type(3);
        route.setPlan_start_time(startTime);
        route.setAutobid_status(autoBidOpen ? "new" : "cancelled");
        route.setRoute_match_status(matchOpen ? "new" : "cancelled");
        MapPointEntity start = new MapPointEntity();
        start.setShort_address(startName);
        route.setStart_poi(start);
        MapPointEntity end = new MapPointEntity();
        end.setShort_address(endName);
        route.setEnd_poi(end);
        return route;
    }

    private void consumeUsualRouteScroll(@NonNull OrderHeaderViewHolder holder) {
        // Clears the pending id only when the usual type is shown and the header reports a
        // successful scroll. Otherwise the id waits for the next header bind.
        if (!TextUtils.isEmpty(pendingUsualRouteScrollId) && selectedOrderType == ORDER_TYPE_USUAL
                && holder.scrollRouteToFirst(pendingUsualRouteScrollId)) {
            pendingUsualRouteScrollId = null;
        }
    }

    /** 地址选择卡 {@link ItemInfo}（起终点、猜测点、常用路线、多订单、券包数据）。 */
    private ItemInfo createSelectAddressItem() {
        // Snapshots the address card data into the item. getStartPoint and getEndPoint read these
        // fields back when there is no ViewModel.
        return new ItemInfo(ITEM_TYPE_SELECT_ADDRESS).setAddressEntity(
                getStartPoint(),
                getEndPoint(),
                getGuessPoint(),
                getUsualRouteList(),
                getDriverMultiOrder(),
                getDriverIndexCouponData()
        );
    }

    /**
     * Example: with selectedOrderType 2 the value comes from slot 2. A type outside 0..2 reads and
     * saves nothing and reports 0.
     */
    private int currentChipsScrollX() {
        if (selectedOrderType >= 0 && selectedOrderType < chipsScrollXByOrderType.length) {
            return chipsScrollXByOrderType[selectedOrderType];
        }
        return 0;
    }

    /**
     * The filter helpers below all read the filter controller's condition for the current order
     * type. Without a ViewModel they return false or a fixed default label.
     */
    private boolean currentDestHighlighted() {
        return viewModel != null && viewModel.getOrderFilterController()
                .condition(selectedOrderType).isDestinationHighlighted();
    }

    @NonNull
    private String currentDestTitle() {
        return viewModel != null
                ? viewModel.getOrderFilterController().condition(selectedOrderType).getDestinationTitle()
                : "目的地";
    }

    @NonNull
    private List<OrderFilterModel> currentFilterChips() {
        // A fresh list on every call. getFilterChip indexes into this list, not into anything the
        // header holds.
        return viewModel != null
                ? viewModel.getOrderFilterController().buildQuickTagChips(selectedOrderType)
                : new ArrayList<>();
    }

    private boolean currentFilterHighlighted() {
        return viewModel != null && viewModel.getOrderFilterController()
                .condition(selectedOrderType).isFilterHighlighted();
    }

    @NonNull
    private String currentFilterTitle() {
        return viewModel != null
                ? viewModel.getOrderFilterController().condition(selectedOrderType).getFilterTitle()
                : "筛选";
    }

    private boolean currentNearbyHighlighted() {
        // Nearby start state lives on the ViewModel per order type, not in the filter controller.
        return viewModel != null && viewModel.isNearbyStartHighlighted(selectedOrderType);
    }

    @NonNull
    private String currentNearbyTitle() {
        return viewModel != null ? viewModel.getNearbyStartTitle(selectedOrderType) : "附近出发";
    }

    private boolean currentSortHighlighted() {
        return viewModel != null && viewModel.getOrderFilterController()
                .condition(selectedOrderType).isSortHighlighted();
    }

    @NonNull
    private String currentSortName() {
        return viewModel != null
                ? viewModel.getOrderFilterController().condition(selectedOrderType).getSortName()
                : "智能排序";
    }

    @Nullable
    private DriverHomeOrderHeaderView findAttachedOrderHeader() {
        if (attachedRecyclerView == null) {
            return null;
        }
        int position = getOrderHeaderPosition();
        if (position < 0) {
            return null;
        }
        // Null if the row is not currently laid out. The instanceof check then yields null.
        RecyclerView.ViewHolder holder = attachedRecyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof OrderHeaderViewHolder
                ? ((OrderHeaderViewHolder) holder).headerView
                : null;
    }

    @Nullable
    private ItemInfo findSelectAddressItem() {
        int index = indexOfType(ITEM_TYPE_SELECT_ADDRESS);
        return index >= 0 ? items.get(index) : null;
    }

    @Nullable
    private DriverHomeNoticeResult getCurrentDriverHomeNotice() {
        int index = indexOfType(ITEM_TYPE_RECOMMEND);
        return index < 0 ? null : items.get(index).driverHomeNotice;
    }

    @Nullable
    private DriverYellowStatusResult getCurrentDriverYellowStatus() {
        if (hasLatestYellowStatus) {
            return latestYellowStatus;
        }
        int index = indexOfType(ITEM_TYPE_YELLOW_WARNING);
        return index < 0 ? null : items.get(index).driverYellowStatus;
    }

    @Nullable
    private DriverIndexDriverCouponData getDriverIndexCouponData() {
        return viewModel != null ? viewModel.driverIndexDriverCouponData.getValue() : null;
    }

    @Nullable
    private MultiOrderTaskModel getDriverMultiOrder() {
        return viewModel != null ? viewModel.driverMultiOrderData.getValue() : null;
    }

    /**
     * 猜测的地点列表。
     */
    @Nullable
    private List<MapPointEntity> getGuessPoint() {
        return viewModel != null ? viewModel.guessMapPointEntity.getValue() : null;
    }

    /** 当前订单类型下的拼车单总数。 */
    private int getPackTotalCount() {
        // Passed to near-pack holders as the total pack count for the current type. It is 0
        // without a ViewModel.
        if (viewModel == null) {
            return 0;
        }
        // The usual type reads its own total. Any type other than usual and inter falls back to
        // the inner total.
        if (selectedOrderType == ORDER_TYPE_USUAL && viewModel instanceof DriverHomePageViewModelV2) {
            return viewModel.usualPackageOrderTotalCount;
        }
        if (selectedOrderType == ORDER_TYPE_INTER) {
            return viewModel.interPackageOrderTotalCount;
        }
        return viewModel.innerPackageOrderTotalCount;
    }

    @Nullable
    private ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> getProcessingRide() {
        return viewModel != null ? viewModel.driverRideTodoListMutableLiveData.getValue() : null;
    }

    /**
     * 获取已选定的目的地；无 ViewModel 时取地址卡条目中的缓存。
     */
    @Nullable
    public MapPointEntity getEndPoint() {
        // The ViewModel value wins even when null. The address row's cached value is used only
        // without a ViewModel.
        if (viewModel != null) {
            return viewModel.endMapPointEntity.getValue();
        }
        ItemInfo addressItem = findSelectAddressItem();
        return addressItem != null ? addressItem.mEndPoint : null;
    }

    /**
     * Index into the current type's chip list, returning null when out of range instead of
     * throwing.
     */
    @Nullable
    public OrderFilterModel getFilterChip(int index) {
        List<OrderFilterModel> chips = currentFilterChips();
        return index >= 0 && index < chips.size() ? chips.get(index) : null;
    }

    public OnOrderHeaderActionListener getHeaderActionListener() {
        return headerActionListener;
    }

    /**
     * Bounds-checked access, unlike getItemViewType, which indexes the list directly.
     */
    @Nullable
    public ItemInfo getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Nullable
    private GetUsualRouteListResp getUsualRouteList() {
        return viewModel != null ? viewModel.usualRouteListResultMutableLiveData.getValue() : null;
    }

    private static boolean hasProcessingRideData(
            @Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> inProgressRide) {
        GetDriverTodoRideListResp todoList = inProgressRide != null ? inProgressRide.t1 : null;
        if (todoList == null) {
            return false;
        }
        return !ListUtils.isEmpty(todoList.getList())
                || !ListUtils.isEmpty(todoList.getStationTodoList());
    }

    /**
     * A notice produces a row only when the request succeeded and it has something to display.
     */
    private static boolean hasRecommendData(@Nullable DriverHomeNoticeResult driverHomeNotice) {
        return driverHomeNotice != null && driverHomeNotice.isSuccess()
                && driverHomeNotice.hasDisplayContent();
    }

    /** 是否有常用路线。 */
    private boolean hasUsualRoutes() {
        // Same filtering as collectUsualRoutes, so hidden route types do not count as having
        // routes.
        return !collectUsualRoutes(false).isEmpty();
    }

    /**
     * The warning row appears only for a successful status that asks for the home warning.
     */
    private static boolean hasYellowWarning(@Nullable DriverYellowStatusResult yellowStatus) {
        return yellowStatus != null && yellowStatus.isSuccess() && yellowStatus.shouldShowHomeWarning();
    }

    private int indexOfTrailingCopyRight() {
        for (int i = items.size() - 1; i >= 0; i--) {
            int itemType = items.get(i).itemType;
            if (itemType == ITEM_TYPE_COPY_RIGHT) {
                return i;
            }
            if (itemType != ITEM_TYPE_ORDER_STICKY_FILL) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the first match or -1. Callers rely on each shell row type appearing at most once.
     */
    private int indexOfType(int itemType) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemType == itemType) {
                return i;
            }
        }
        return -1;
    }

    /** 进行中行程条目的插入位置：推荐单之后，无推荐单时同推荐单的插入位置。 */
    private int insertIndexForProcessingRide() {
        // Keeps the top order: address, warning, recommend, in-progress. The in-progress row goes
        // directly after the recommend row when there is one.
        int recommendIndex = indexOfType(ITEM_TYPE_RECOMMEND);
        if (recommendIndex >= 0) {
            return recommendIndex + 1;
        }
        return insertIndexForRecommend();
    }

    /**
     * After the warning row if present, else after the address row. With no address row this gives
     * 0, but the submit methods rebuild before that can happen.
     */
    private int insertIndexForRecommend() {
        int warningIndex = indexOfType(ITEM_TYPE_YELLOW_WARNING);
        if (warningIndex >= 0) {
            return warningIndex + 1;
        }
        return indexOfType(ITEM_TYPE_SELECT_ADDRESS) + 1;
    }

    /** 通知订单头部变更，并刷新吸顶头部。 */
    private void notifyHeaderChanged() {
        // Notifies every header row without a payload, so each gets a full bind.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemType == ITEM_TYPE_ORDER_HEADER) {
                notifyItemChanged(i);
            }
        }
        // The sticky header is not a list row and must be rebound directly.
        refreshAdsorbHeader();
    }

    /**
     * Example: " 42 " gives 42. Null, empty or non-numeric text such as "abc" gives 0, which
     * resolveDisplayedUsualRouteId treats as no request.
     */
    private static long parseUsualRouteId(@Nullable String routeId) {
        if (TextUtils.isEmpty(routeId)) {
            return 0L;
        }
        try {
            return Long.parseLong(routeId.trim());
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }

    /** 重建全部条目（横幅 + 地址卡 + 黄色预警 + 推荐单 + 进行中行程 + 订单头部 + 订单列表 + 尾部）。 */
    private void rebuildShell(@Nullable DriverHomeNoticeResult driverHomeNotice,
                              @Nullable DriverYellowStatusResult yellowStatus) {
        // Recreates every row in display order from the arguments and current ViewModel data, then
        // uses notifyDataSetChanged because positions cannot be matched.
        items.clear();
        items.add(new ItemInfo(BANNER));
        items.add(createSelectAddressItem());
        if (hasYellowWarning(yellowStatus)) {
            items.add(new ItemInfo(ITEM_TYPE_YELLOW_WARNING).setDriverYellowStatus(yellowStatus));
        }
        if (hasRecommendData(driverHomeNotice)) {
            items.add(new ItemInfo(ITEM_TYPE_RECOMMEND).setDriverHomeNotice(driverHomeNotice));
        }
        ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> processingRide = getProcessingRide();
        if (hasProcessingRideData(processingRide)) {
            items.add(new ItemInfo(ITEM_TYPE_PROCESSING_RIDE).setInProgressRideList(processingRide));
        }
        // The header is always present after a rebuild. Later methods use its position to find the
        // order section.
        items.add(new ItemInfo(ITEM_TYPE_ORDER_HEADER));
        items.addAll(buildNearListItems());
        items.add(new ItemInfo(ITEM_TYPE_COPY_RIGHT));
        items.add(new ItemInfo(ITEM_TYPE_ORDER_STICKY_FILL));
        notifyDataSetChanged();
        // Keeps the sticky header in step with the rebuilt in-list header.
        refreshAdsorbHeader();
    }

    /**
     * 刷新吸顶的 {@link DriverHomeOrderHeaderView}，与列表内头部使用同一数据绑定。
     */
    private void refreshAdsorbHeader() {
        // Nothing to do until setAdsorbHeaderView registers a view.
        if (adsorbHeaderView == null) {
            return;
        }
        bindOrderHeader(adsorbHeaderView);
        // Only the inner and inter types show the sticky header's full content. Any other type
        // shows tabs only.
        adsorbHeaderView.setAdsorbTabOnly(selectedOrderType != ORDER_TYPE_INNER
                && selectedOrderType != ORDER_TYPE_INTER);
    }

    /** 常用路线自动抢单状态：0 关闭，1 开启，2 禁用。 */
    private int resolveUsualAutoBidState(@Nullable UsualRouteEntity route) {
        // Example: a route with type 7 when the inter auto-bidding flag is set gives 2. Otherwise
        // autobid_status "new" gives 1 and any other value gives 0. A null route gives 0.
        if (route == null) {
            return 0;
        }
        // Type 7 selects the inter forbidden flag and any other type the inner one.
        boolean interCity = route.getType() == 7;
        boolean disabled = viewModel != null
                && (interCity ? viewModel.interAutoBiddingForbidden : viewModel.innerAutoBiddingForbidden);
        if (disabled) {
            return 2;
        }
        return "new".equals(route.getAutobid_status())
                ? 1
                : 0;
    }

    /** 常用路线匹配状态：0 关闭，1 开启，2 禁用。 */
    private int resolveUsualMatchState(@Nullable UsualRouteEntity route) {
        // Same shape as the auto-bid state, reading route_match_status. It is also disabled by the
        // auto-bidding forbidden flags.
        if (route == null) {
            return 0;
        }
        boolean interCity = route.getType() == 7;
        boolean disabled = viewModel != null
                && (interCity ? viewModel.interAutoBiddingForbidden : viewModel.innerAutoBiddingForbidden);
        if (disabled) {
            return 2;
        }
        return "new".equals(route.getRoute_match_status())
                ? 1
                : 0;
    }

    /**
     * 保存筛选胶囊当前横向滚动 X（按订单类型分别保存）。
     */
    private void saveChipsScrollX(int scrollX) {
        // Out-of-range types are ignored, matching currentChipsScrollX.
        if (selectedOrderType >= 0 && selectedOrderType < chipsScrollXByOrderType.length) {
            chipsScrollXByOrderType[selectedOrderType] = scrollX;
        }
    }

    /**
     * 移除已排队的重绑任务后重新 post，避开 RecyclerView 布局计算。
     */
    private void scheduleVisibleNearRebind() {
        // Without an attached view the rebind is skipped, since there is nothing to post to.
        RecyclerView rv = attachedRecyclerView;
        if (rv == null) {
            return;
        }
        // Removing first makes repeated calls in one frame run the rebind once.
        rv.removeCallbacks(visibleNearRebindRunnable);
        rv.post(visibleNearRebindRunnable);
    }

    /**
     * 常用路线无订单时的空态类型：自动抢单或匹配任一开启时用普通空态，否则用常用路线订单空态。
     */
    private int usualOrderEmptyItemType() {
        // Example: auto-bid 1 and match 0 give the plain order-empty row. Both 0, or a disabled
        // state of 2, give the usual-order empty row.
        UsualRouteEntity selected = getSelectedUsualRoute();
        int autoState = resolveUsualAutoBidState(selected);
        int matchState = resolveUsualMatchState(selected);
        if (autoState == 1
                || matchState == 1) {
            return ITEM_TYPE_ORDER_EMPTY;
        }
        return ITEM_TYPE_USUAL_ORDER_EMPTY;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes items directly, so RecyclerView positions must stay in range of the list.
        return items.get(position).itemType;
    }

    /** 订单头部所在的 adapter 位置。 */
    public int getOrderHeaderPosition() {
        // -1 when no header row exists, for example before the first rebuild.
        return indexOfType(ITEM_TYPE_ORDER_HEADER);
    }

    /**
     * 吸顶占位条目的高度。
     */
    public int getOrderStickyFillHeight() {
        // Already clamped to zero or more by setOrderStickyFillHeight.
        return orderStickyFillHeight;
    }

    /** 吸顶占位条目所在的 adapter 位置。 */
    public int getOrderStickyFillPosition() {
        return indexOfType(ITEM_TYPE_ORDER_STICKY_FILL);
    }

    /** 当前选中的订单类型 ({@code ORDER_TYPE_INNER/INTER/USUAL})。 */
    public int getSelectedOrderType() {
        return selectedOrderType;
    }

    /** 常用路线下当前选中的订单子类型。 */
    public int getSelectedUsualOrderKind() {
        return selectedUsualOrderKind;
    }

    /** 当前选中的常用路线（id 匹配失败时返回第一条并纠正 id）。 */
    @Nullable
    public UsualRouteEntity getSelectedUsualRoute() {
        // Side effect: when the stored id matches no route, the id is rewritten to the first
        // route's id without notifying any view.
        List<UsualRouteEntity> routes = collectUsualRoutes(false);
        if (routes.isEmpty()) {
            return null;
        }
        for (int i = 0; i < routes.size(); i++) {
            UsualRouteEntity route = routes.get(i);
            if (route != null && route.getUsual_route_id() == selectedUsualRouteId) {
                return route;
            }
        }
        // Example: stored id 0 and routes with ids 5 and 9 return the route with id 5, and 5 is
        // stored.
        UsualRouteEntity first = routes.get(0);
        if (first != null && selectedUsualRouteId != first.getUsual_route_id()) {
            selectedUsualRouteId = first.getUsual_route_id();
        }
        return first;
    }

    /** 选中的常用路线 id。 */
    public long getSelectedUsualRouteId() {
        return selectedUsualRouteId;
    }

    /** 选中的常用路线下标，未找到时为 0。 */
    public int getSelectedUsualRouteIndex() {
        // Reads the stored id without correcting it, so an unmatched id falls back to index 0.
        // That is the same route getSelectedUsualRoute falls back to.
        List<UsualRouteEntity> routes = collectUsualRoutes(false);
        long selectedId = getSelectedUsualRouteId();
        for (int i = 0; i < routes.size(); i++) {
            UsualRouteEntity route = routes.get(i);
            if (route != null && route.getUsual_route_id() == selectedId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取已选定的出发地；无 ViewModel 时取地址卡条目中的缓存。
     */
    @Nullable
    public MapPointEntity getStartPoint() {
        // The ViewModel value wins even when null. The address row's cached value is used only
        // without a ViewModel.
        if (viewModel != null) {
            return viewModel.startMapPointEntity.getValue();
        }
        ItemInfo addressItem = findSelectAddressItem();
        return addressItem != null ? addressItem.mStartPoint : null;
    }

    /** 是否有进行中行程数据。 */
    public boolean hasProcessing() {
        // Reads the ViewModel directly, not whether an in-progress row is in the list.
        return hasProcessingRideData(getProcessingRide());
    }

    /** 当前订单列表中是否有普通订单条目。 */
    public boolean hasVisibleRideItems() {
        // Rebuilds the section from current ViewModel data instead of scanning items, so it can
        // differ from what is shown until the next submit. Pack rows and fuzzy headers do not
        // count.
        List<ItemInfo> rows = buildNearListItems();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).itemType == ITEM_TYPE_NEAR_ORDER_ITEM) {
                return true;
            }
        }
        return false;
    }

    /** 触发订单头部重绑。 */
    public void notifyOrderHeaderChanged() {
        // Public entry to the header rebind, which also refreshes the sticky header.
        notifyHeaderChanged();
    }

    /**
     * 仅刷新地址选择卡；没有地址卡时重建全部条目。
     */
    public void notifySelectAddressChanged() {
        // Without an address row the list has not been built, so a full rebuild keeps the current
        // recommend data.
        int addressIndex = indexOfType(ITEM_TYPE_SELECT_ADDRESS);
        if (addressIndex < 0) {
            submitShellItems(getCurrentDriverHomeNotice());
            return;
        }
        // Refreshes the cached copy too, so the no-ViewModel getters stay consistent.
        items.get(addressIndex).setAddressEntity(
                getStartPoint(),
                getEndPoint(),
                getGuessPoint(),
                getUsualRouteList(),
                getDriverMultiOrder(),
                getDriverIndexCouponData()
        );
        // The payload routes the bind to bindSelectAddress only, skipping the full bind.
        notifyItemChanged(addressIndex, PAYLOAD_SELECT_ADDRESS);
    }

    /**
     * 按 payload 局部刷新；无匹配 payload 时走完整 bind。
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // An empty payload list means a full bind was requested.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        ItemInfo item = items.get(position);
        // The payload checks run in a fixed order and the first that matches both payload and
        // holder class wins.
        if (payloads.contains(PAYLOAD_SELECT_ADDRESS) && holder instanceof DriverAddressViewHolderV2) {
            bindSelectAddress((DriverAddressViewHolderV2) holder);
            return;
        }
        if (payloads.contains(PAYLOAD_YELLOW_WARNING) && holder instanceof DriverYellowWarningViewHolder) {
            ((DriverYellowWarningViewHolder) holder).updateView(item.driverYellowStatus);
            return;
        }
        if (payloads.contains(PAYLOAD_RECOMMEND) && holder instanceof DriverRecommendViewHolderV2) {
            ((DriverRecommendViewHolderV2) holder).updateView(item.driverHomeNotice);
            return;
        }
        if (payloads.contains(PAYLOAD_NAVI_FIRST_GO) && holder instanceof DriverNaviFirstGoRideViewHolder) {
            bindNaviFirstGo((DriverNaviFirstGoRideViewHolder) holder, item);
            return;
        }
        if (payloads.contains(PAYLOAD_PROCESSING_RIDE) && holder instanceof DriverInProgressRideViewHolderNewV2) {
            bindProcessingRide((DriverInProgressRideViewHolderNewV2) holder, item);
            return;
        }
        // A payload that fits none of the checks, such as one meant for another holder type, falls
        // back to a full bind.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemInfo item = items.get(position);
        // Binding is chosen by holder class, not by item type. Both order-empty holders match no
        // branch and are left as inflated.
        if (holder instanceof BannerPlaceholderViewHolder) {
            ((BannerPlaceholderViewHolder) holder).bind(bannerAdEntity);
        } else if (holder instanceof DriverAddressViewHolderV2) {
            bindSelectAddress((DriverAddressViewHolderV2) holder);
        } else if (holder instanceof DriverYellowWarningViewHolder) {
            ((DriverYellowWarningViewHolder) holder).updateView(item.driverYellowStatus);
        } else if (holder instanceof DriverRecommendViewHolderV2) {
            ((DriverRecommendViewHolderV2) holder).updateView(item.driverHomeNotice);
        } else if (holder instanceof DriverNaviFirstGoRideViewHolder) {
            bindNaviFirstGo((DriverNaviFirstGoRideViewHolder) holder, item);
        } else if (holder instanceof DriverInProgressRideViewHolderNewV2) {
            bindProcessingRide((DriverInProgressRideViewHolderNewV2) holder, item);
        } else if (holder instanceof OrderHeaderViewHolder) {
            // Binding the header also retries any pending route scroll, now that a header view
            // exists.
            OrderHeaderViewHolder headerHolder = (OrderHeaderViewHolder) holder;
            bindOrderHeader(headerHolder.headerView);
            consumeUsualRouteScroll(headerHolder);
        } else if (holder instanceof DriverHomeV2NearOrderViewHolder) {
            DriverHomeV2NearOrderViewHolder orderHolder = (DriverHomeV2NearOrderViewHolder) holder;
            orderHolder.setClickListener(orderItemClickListener);
            // The flag is true for the inter and usual types.
            orderHolder.bind(item.rideItemInfoModel, selectedOrderType != ORDER_TYPE_INNER);
        } else if (holder instanceof NearFuzzyHeaderViewHolder) {
            ((NearFuzzyHeaderViewHolder) holder).bind(item.title);
        } else if (holder instanceof DriverHomeV2NearPackViewHolder) {
            DriverHomeV2NearPackViewHolder packHolder = (DriverHomeV2NearPackViewHolder) holder;
            packHolder.setClickListener(packClickListener);
            packHolder.setViewAllClickListener(packViewAllClickListener);
            // The last argument marks the usual-route type, and the total pack count comes from
            // getPackTotalCount for the current type.
            packHolder.bind(item.packageModel, getPackTotalCount(), selectedOrderType == ORDER_TYPE_USUAL);
        } else if (holder instanceof DriverHomeV2PackOrderViewHolder) {
            DriverHomeV2PackOrderViewHolder packOrderHolder = (DriverHomeV2PackOrderViewHolder) holder;
            packOrderHolder.setClickListener(packClickListener);
            // Pack-order rows only get the pack click listener, not the view-all listener.
            packOrderHolder.bind(item.packageModel);
        } else if (holder instanceof UsualRouteEmptyViewHolder) {
            ((UsualRouteEmptyViewHolder) holder).bind(headerActionListener);
        } else if (holder instanceof DriverHomePageCopyRightViewHolderV2) {
            ((DriverHomePageCopyRightViewHolderV2) holder).setTopSpace(item.copyRightTopSpace);
        } else if (holder instanceof OrderStickyFillViewHolder) {
            ((OrderStickyFillViewHolder) holder).bind(orderStickyFillHeight);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Unknown view types fall back to an order-empty holder, so creation never fails for an
        // unexpected type.
        switch (viewType) {
            case BANNER:
                return new BannerPlaceholderViewHolder(inflater.inflate(R.layout.item_layout_driver_home_v2_banner_placeholder, parent, false));
            case ITEM_TYPE_SELECT_ADDRESS:
                // Built in code rather than inflated. It needs the host fragment, and its layout
                // params must be set by hand.
                HomeDriverAddressItemV2 addressView = new HomeDriverAddressItemV2(parent.getContext());
                addressView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addressView.setFragment(hostFragment);
                return new DriverAddressViewHolderV2(addressView);
            case ITEM_TYPE_ORDER_HEADER:
                // Also built in code. bindOrderHeader fills it on each bind.
                DriverHomeOrderHeaderView headerView = new DriverHomeOrderHeaderView(parent.getContext());
                headerView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new OrderHeaderViewHolder(headerView);
            case ITEM_TYPE_ORDER_EMPTY:
                return new OrderEmptyViewHolder(inflater.inflate(R.layout.item_layout_driver_home_v2_order_empty, parent, false));
            case ITEM_TYPE_RECOMMEND:
                return new DriverRecommendViewHolderV2(inflater.inflate(R.layout.item_recommend_driver_status_v2, parent, false));
            case ITEM_TYPE_PROCESSING_RIDE:
                return new DriverInProgressRideViewHolderNewV2(new DriverInProgressRideItemNewV2(parent.getContext()));
            case ITEM_TYPE_NEAR_ORDER_ITEM:
                return new DriverHomeV2NearOrderViewHolder(inflater.inflate(R.layout.item_layout_driver_home_v2_near_order, parent, false));
            case ITEM_TYPE_NEAR_FUZZY_HEADER:
                return new NearFuzzyHeaderViewHolder(inflater.inflate(R.layout.item_layout_driver_home_v2_near_fuzzy_header, parent, false));
            case ITEM_TYPE_NEAR_PACK_ITEM:
                return new DriverHomeV2NearPackViewHolder(inflater.inflate(R.layout.item_layout_driver_home_v2_near_pack, parent, false));
            case ITEM_TYPE_USUAL_PACK_ORDER:
                return new DriverHomeV2PackOrderViewHolder(inflater.inflate(R.layout.item_layout_driver_home_v2_pack_order, parent, false));
            case ITEM_TYPE_USUAL_ROUTE_EMPTY:
                return new UsualRouteEmptyViewHolder(inflater.inflate(R.layout.item_layout_driver_home_v2_usual_route_empty, parent, false));
            case ITEM_TYPE_USUAL_ORDER_EMPTY:
                // Inflates the same layout as the plain order-empty row but uses its own holder
                // class.
                return new UsualOrderEmptyViewHolder(inflater.inflate(R.layout.item_layout_driver_home_v2_order_empty, parent, false));
            case ITEM_TYPE_COPY_RIGHT:
                return new DriverHomePageCopyRightViewHolderV2(inflater.inflate(R.layout.item_layout_driver_home_page_copy_right_v2, parent, false));
            case ITEM_TYPE_ORDER_STICKY_FILL:
                // A plain spacer. Its initial height is the current sticky fill height, and
                // OrderStickyFillViewHolder.bind changes it afterwards.
                View stickyFillView = new View(parent.getContext());
                // The spacer is excluded from accessibility.
                stickyFillView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                stickyFillView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.max(0, orderStickyFillHeight)));
                return new OrderStickyFillViewHolder(stickyFillView);
            case ITEM_TYPE_YELLOW_WARNING:
                return new DriverYellowWarningViewHolder(inflater.inflate(R.layout.item_driver_home_yellow_warning, parent, false));
            default:
                return new OrderEmptyViewHolder(inflater.inflate(R.layout.item_layout_driver_home_v2_order_empty, parent, false));
        }
    }

    /** 移除指定位置的条目，位置越界时不处理。 */
    public void removeItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 解析要展示的常用路线 id：请求的 id 存在时返回它，否则返回第一条的 id；无常用路线时返回 0。
     */
    public long resolveDisplayedUsualRouteId(@Nullable String requestedRouteId) {
        // Example: routes with ids 5 and 9 and a request of "9" give 9. A request of "7", "abc" or
        // null gives the first id, 5, and with no routes the result is 0.
        List<UsualRouteEntity> routes = collectUsualRoutes(false);
        if (routes.isEmpty()) {
            return 0L;
        }
        long requestedId = parseUsualRouteId(requestedRouteId);
        // Parsed ids of 0 or less skip the search and take the first route.
        if (requestedId > 0L) {
            for (int i = 0; i < routes.size(); i++) {
                UsualRouteEntity route = routes.get(i);
                if (route != null && route.getUsual_route_id() == requestedId) {
                    return requestedId;
                }
            }
        }
        UsualRouteEntity first = routes.get(0);
        return first != null ? first.getUsual_route_id() : 0L;
    }

    /**
     * Empty ids are ignored, so nothing becomes pending.
     */
    public void scrollUsualRouteToFirst(@Nullable String routeId) {
        if (TextUtils.isEmpty(routeId)) {
            return;
        }
        // Stored before the attach checks so a header bound later still scrolls to the route.
        pendingUsualRouteScrollId = routeId.trim();
        RecyclerView recyclerView = attachedRecyclerView;
        if (recyclerView == null) {
            return;
        }
        int position = getOrderHeaderPosition();
        if (position < 0) {
            return;
        }
        // The scroll runs now only if the header is on screen. Otherwise it waits for
        // onBindViewHolder.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof OrderHeaderViewHolder) {
            consumeUsualRouteScroll((OrderHeaderViewHolder) holder);
        }
    }

    /**
     * 注册吸顶 {@link DriverHomeOrderHeaderView}，与列表内头部共用绑定逻辑。
     */
    public void setAdsorbHeaderView(@Nullable DriverHomeOrderHeaderView headerView) {
        // Registering the same view again does not rebind it.
        if (this.adsorbHeaderView == headerView) {
            return;
        }
        this.adsorbHeaderView = headerView;
        refreshAdsorbHeader();
    }

    public void setHeaderActionListener(OnOrderHeaderActionListener headerActionListener) {
        // Rows bound earlier keep the previous listener until their next bind.
        this.headerActionListener = headerActionListener;
    }

    public void setOrderItemClickListener(@Nullable DriverHomeV2NearOrderViewHolder.OnNearOrderClickListener listener) {
        this.orderItemClickListener = listener;
    }

    /** 设置吸顶占位条目的高度（负数按 0 处理），布局计算中时延后刷新。 */
    public void setOrderStickyFillHeight(int height) {
        // Example: -5 becomes 0. Setting the same clamped value again returns before any notify.
        int clamped = Math.max(0, height);
        if (orderStickyFillHeight == clamped) {
            return;
        }
        orderStickyFillHeight = clamped;
        // Without a sticky fill row only the field changes. New spacers read it in
        // onCreateViewHolder.
        int position = indexOfType(ITEM_TYPE_ORDER_STICKY_FILL);
        if (position < 0) {
            return;
        }
        RecyclerView recyclerView = attachedRecyclerView;
        // Notifying during a layout pass is not allowed, so the notify is posted and the row's
        // position looked up again when it runs.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(() -> {
                int pos = indexOfType(ITEM_TYPE_ORDER_STICKY_FILL);
                if (pos >= 0) {
                    notifyItemChanged(pos);
                }
            });
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * 切换订单类型（域内 / 域外 / 常用路线），只更新状态。
     */
    public void setOrderType(int type) {
        // Only stores the type. applyOrderTypeContent must follow to rebind headers and rows.
        if (selectedOrderType == type) {
            return;
        }
        selectedOrderType = type;
    }

    public void setPackClickListener(@Nullable DriverHomeV2NearPackViewHolder.OnPackClickListener l) {
        this.packClickListener = l;
    }

    /** 拼车「查看全部」入口。 */
    public void setPackViewAllClickListener(@Nullable DriverHomeV2NearPackViewHolder.OnPackViewAllClickListener l) {
        this.packViewAllClickListener = l;
    }

    /**
     * 切换选中的常用路线：订单子类型重置为 0 并刷新头部；子类型原先不为 0 时同时刷新订单列表。
     */
    public void setSelectedUsualRouteId(long routeId) {
        // Selecting the same route does nothing. A new route always resets the sub-kind to 0.
        if (selectedUsualRouteId == routeId) {
            return;
        }
        selectedUsualRouteId = routeId;
        // The order rows depend on the sub-kind, so they are rebuilt only if it actually changed.
        // A change of route alone is left to the header rebind and the caller.
        boolean kindWasSet = selectedUsualOrderKind != 0;
        selectedUsualOrderKind = 0;
        notifyHeaderChanged();
        if (kindWasSet) {
            submitNearListItems();
        }
    }

    public void setTopBannerAd(AdEntityVO adEntityVO) {
        // A null ad is stored but not cached. The banner bind then falls back to the last cached
        // ad.
        this.bannerAdEntity = adEntityVO;
        if (adEntityVO != null) {
            DriverHomeV2AdCache.saveBanner(adEntityVO);
        }
        int bannerIndex = indexOfType(BANNER);
        if (bannerIndex >= 0) {
            notifyItemChanged(bannerIndex);
        }
    }

    /** 切换常用路线下的订单子类型。 */
    public void setUsualOrderKind(int kind) {
        // Unlike setOrderType, this method rebinds the header and replaces the order rows itself.
        if (selectedUsualOrderKind == kind) {
            return;
        }
        selectedUsualOrderKind = kind;
        notifyHeaderChanged();
        submitNearListItems();
    }

    /** 提交订单列表条目（RecyclerView 计算布局时延后执行）。 */
    public void submitNearListItems() {
        // Posted again while RecyclerView computes layout, so the item list is never mutated
        // mid-layout.
        if (attachedRecyclerView != null && attachedRecyclerView.isComputingLayout()) {
            attachedRecyclerView.post(this::submitNearListItems);
            return;
        }
        // Without a header the list has not been built, so a full rebuild is done instead.
        int start = indexOfType(ITEM_TYPE_ORDER_HEADER);
        if (start < 0) {
            submitShellItems(getCurrentDriverHomeNotice());
            return;
        }
        start += 1;
        int end = indexOfTrailingCopyRight();
        if (end < start) {
            end = items.size();
        }
        List<ItemInfo> nearItems = buildNearListItems();
        int oldCount = Math.max(0, end - start);
        int newCount = nearItems.size();
        // Example: old 3 rows and new 5 set 3 rows in place, change 3 and insert 2 at start+3. Old
        // 5 and new 2 remove 3 at start+2 and change 2.
        int sharedCount = Math.min(oldCount, newCount);
        for (int i = 0; i < sharedCount; i++) {
            items.set(start + i, nearItems.get(i));
        }
        if (newCount > oldCount) {
            items.addAll(start + oldCount, nearItems.subList(oldCount, newCount));
            if (sharedCount > 0) {
                notifyItemRangeChanged(start, sharedCount);
            }
            notifyItemRangeInserted(start + oldCount, newCount - oldCount);
        } else if (newCount < oldCount) {
            // Clearing the subList view removes those rows from items itself.
            items.subList(start + newCount, start + oldCount).clear();
            notifyItemRangeRemoved(start + newCount, oldCount - newCount);
            if (newCount > 0) {
                notifyItemRangeChanged(start, newCount);
            }
        } else if (oldCount > 0) {
            notifyItemRangeChanged(start, oldCount);
        }
        // Rebinds the whole new section once more after the current frame.
        scheduleVisibleNearRebind();
    }

    /** 顶部「进行中行程」条目更新。 */
    public void submitProcessingRideItems(
            @Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> processingRide) {
        // Before the list exists, a full rebuild is done. It reads the in-progress ride from the
        // ViewModel, not from the argument.
        if (items.isEmpty() || indexOfType(ITEM_TYPE_SELECT_ADDRESS) < 0) {
            submitShellItems(getCurrentDriverHomeNotice());
            return;
        }
        int processingIndex = indexOfType(ITEM_TYPE_PROCESSING_RIDE);
        if (hasProcessingRideData(processingRide)) {
            if (processingIndex >= 0) {
                items.get(processingIndex).setInProgressRideList(processingRide);
                notifyItemChanged(processingIndex, PAYLOAD_PROCESSING_RIDE);
            } else {
                // New rows go after the recommend row, or where the recommend row would go.
                int insertIndex = insertIndexForProcessingRide();
                items.add(insertIndex, new ItemInfo(ITEM_TYPE_PROCESSING_RIDE)
                        .setInProgressRideList(processingRide));
                notifyItemInserted(insertIndex);
            }
        } else if (processingIndex >= 0) {
            // No ride data removes an existing row. With no row, nothing changes.
            items.remove(processingIndex);
            notifyItemRemoved(processingIndex);
        }
    }

    /** 推荐单条目更新；没有地址卡时重建全部条目。 */
    public void submitRecommendItems(@Nullable DriverHomeNoticeResult driverHomeNotice) {
        // Without an address row the list is rebuilt with this notice and the latest yellow
        // status.
        if (items.isEmpty() || indexOfType(ITEM_TYPE_SELECT_ADDRESS) < 0) {
            rebuildShell(driverHomeNotice, getCurrentDriverYellowStatus());
            return;
        }
        // Same update, insert or remove pattern as the in-progress row, using the recommend
        // payload for the in-place update.
        int recommendIndex = indexOfType(ITEM_TYPE_RECOMMEND);
        if (hasRecommendData(driverHomeNotice)) {
            if (recommendIndex >= 0) {
                items.get(recommendIndex).setDriverHomeNotice(driverHomeNotice);
                notifyItemChanged(recommendIndex, PAYLOAD_RECOMMEND);
            } else {
                int insertIndex = insertIndexForRecommend();
                items.add(insertIndex, new ItemInfo(ITEM_TYPE_RECOMMEND)
                        .setDriverHomeNotice(driverHomeNotice));
                notifyItemInserted(insertIndex);
            }
        } else if (recommendIndex >= 0) {
            items.remove(recommendIndex);
            notifyItemRemoved(recommendIndex);
        }
    }

    /** 重建全部条目（不带推荐单）。 */
    public void submitShellItems() {
        // Rebuilds with a null notice, which leaves out the recommend row.
        submitShellItems(null);
    }

    /** 黄色预警条目更新；没有地址卡时重建全部条目。 */
    public void submitYellowWarningItems(@Nullable DriverYellowStatusResult yellowStatus) {
        // Recorded before any early return, so later rebuilds use this status even if this call is
        // deferred.
        hasLatestYellowStatus = true;
        latestYellowStatus = yellowStatus;
        if (attachedRecyclerView != null && attachedRecyclerView.isComputingLayout()) {
            // The posted call re-reads latestYellowStatus, so when several calls are deferred each
            // applies the newest status.
            attachedRecyclerView.post(() -> submitYellowWarningItems(latestYellowStatus));
            return;
        }
        // Before the list exists, a full rebuild keeps the current recommend row and uses this
        // status.
        if (items.isEmpty() || indexOfType(ITEM_TYPE_SELECT_ADDRESS) < 0) {
            rebuildShell(getCurrentDriverHomeNotice(), yellowStatus);
            return;
        }
        int warningIndex = indexOfType(ITEM_TYPE_YELLOW_WARNING);
        if (hasYellowWarning(yellowStatus)) {
            if (warningIndex >= 0) {
                items.get(warningIndex).setDriverYellowStatus(yellowStatus);
                notifyItemChanged(warningIndex, PAYLOAD_YELLOW_WARNING);
            } else {
                // The warning row always goes directly after the address row, ahead of recommend
                // and in-progress rows.
                int insertIndex = indexOfType(ITEM_TYPE_SELECT_ADDRESS) + 1;
                items.add(insertIndex, new ItemInfo(ITEM_TYPE_YELLOW_WARNING).setDriverYellowStatus(yellowStatus));
                notifyItemInserted(insertIndex);
            }
        } else if (warningIndex >= 0) {
            items.remove(warningIndex);
            notifyItemRemoved(warningIndex);
        }
    }

    /**
     * Only rebinds the headers. The chip index is not used here.
     */
    public void toggleChip(int index) {
        notifyHeaderChanged();
    }

    /**
     * 写入起点/终点并刷新地址选择卡。
     */
    public void updateSelectAddress(@Nullable MapPointEntity start, @Nullable MapPointEntity end) {
        // Writes to the ViewModel first because the address card reads its data back through the
        // ViewModel getters.
        if (viewModel != null) {
            viewModel.startMapPointEntity.setValue(start);
            viewModel.endMapPointEntity.setValue(end);
        }
        notifySelectAddressChanged();
    }

    /**
     * Rebuilds everything, keeping the latest yellow status.
     */
    public void submitShellItems(@Nullable DriverHomeNoticeResult driverHomeNotice) {
        rebuildShell(driverHomeNotice, getCurrentDriverYellowStatus());
    }

    /**
     * 订单头部的用户操作回调。
     */
    public interface OnOrderHeaderActionListener {
        /**
         * 选中订单类型（域内 / 域外 / 常用路线）。
         */
        void onOrderTypeSelected(int orderType);

        /**
         * 点击筛选胶囊。
         */
        void onChipToggled(int chipIndex);

        /**
         * 点击「附近出发」入口。
         */
        void onNearbyClicked();

        /**
         * 清除附近出发条件。
         */
        void onNearbyStartCleared();

        /**
         * 点击常用路线管理入口。
         */
        void onManageUsualRouteClicked();

        /**
         * 选中常用路线下的订单子类型。
         */
        void onUsualOrderKindSelected(int kind);

        /**
         * 选中常用路线。
         */
        void onUsualRouteSelected(@NonNull UsualRouteEntity route);

        /**
         * 点击添加常用路线入口。
         */
        void onAddUsualRouteClicked();

        void onUsualRouteAutoBidClicked(@NonNull UsualRouteEntity route, int currentState);

        /**
         * 点击排序入口。
         */
        void onSortClicked();

        /** 点击目的地入口。 */
        void onDestClicked();

        /**
         * 点击筛选入口。
         */
        void onFilterClicked();
    }

    /**
     * The enclosing adapter reads headerView directly, even though it is private, to bind and
     * scroll it.
     */
    public static class OrderHeaderViewHolder extends RecyclerView.ViewHolder {
        private final DriverHomeOrderHeaderView headerView;

        public OrderHeaderViewHolder(@NonNull DriverHomeOrderHeaderView itemView) {
            super(itemView);
            headerView = itemView;
        }

        /**
         * Returns the header's result. The adapter keeps the pending id when this is false.
         */
        public boolean scrollRouteToFirst(@Nullable String routeId) {
            return headerView.scrollRouteToFirst(routeId);
        }
    }

    public static class OrderEmptyViewHolder extends RecyclerView.ViewHolder {
        public OrderEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class NearFuzzyHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public NearFuzzyHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_driver_home_v2_near_fuzzy);
        }

        /**
         * Empty or null titles clear the text. Anything else is parsed as HTML, as built by
         * buildFuzzyHeaderTitle.
         */
        public void bind(@Nullable String title) {
            if (TextUtils.isEmpty(title)) {
                titleView.setText("");
            } else {
                titleView.setText(Html.fromHtml(title));
            }
        }
    }

    public static class UsualRouteEmptyViewHolder extends RecyclerView.ViewHolder {
        private final View addView;

        public UsualRouteEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.tv_driver_home_v2_usual_empty_add);
        }

        /**
         * Sets a new click listener on every bind using the listener passed in. A null listener
         * still records the click but calls nothing.
         */
        public void bind(@Nullable OnOrderHeaderActionListener listener) {
            addView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (listener != null) {
                        listener.onAddUsualRouteClicked();
                    }
                }

            });
        }
    }

    /** 常用路线订单列表空态。 */
    public static class UsualOrderEmptyViewHolder extends RecyclerView.ViewHolder {
        public UsualOrderEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class OrderStickyFillViewHolder extends RecyclerView.ViewHolder {
        public OrderStickyFillViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * A new height is clamped to zero or more. Layout params are replaced or changed only when
         * missing or different, which avoids an extra layout request.
         */
        public void bind(int height) {
            int clamped = Math.max(0, height);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, clamped));
                return;
            }
            if (lp.height != clamped) {
                lp.height = clamped;
                itemView.setLayoutParams(lp);
            }
        }
    }

    public static class BannerPlaceholderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView bannerView;

        public BannerPlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.iv_home_page_address_header_bg);
        }

        /**
         * Parses richContent as JSON and reads the background_image field. Null input, empty text,
         * malformed JSON or a missing field all give null, since any Throwable is caught.
         */
        private String getBackgroundImage(AdEntityVO adEntityVO) {
            if (adEntityVO == null) return null;
            String richContent = adEntityVO.getRichContent();
            if (TextUtils.isEmpty(richContent)) return null;
            try {
                return new Gson().fromJson(richContent, JsonObject.class).get("background_image").getAsString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        public void bind(@Nullable AdEntityVO adEntityVO) {
            if (bannerView == null) return;
            // A null ad falls back to the cached banner. If there is none either, the view keeps
            // its current image.
            AdEntityVO finalAdEntityVO = adEntityVO != null ? adEntityVO : DriverHomeV2AdCache.loadBanner();
            if (finalAdEntityVO == null) return;
            String backgroundImage = getBackgroundImage(finalAdEntityVO);
            // Cleared first so a recycled view cannot keep the click handler of an earlier ad.
            bannerView.setOnClickListener(null);
            if (!TextUtils.isEmpty(backgroundImage)) {
                // With an image, exposure tracking is bound. A click handler is added only if the
                // ad has a link.
                GlideImageUtil.loadImage(backgroundImage, bannerView);
                AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.context, bannerView, finalAdEntityVO);
                if (!TextUtils.isEmpty(finalAdEntityVO.getAdUrl())) {
                    bannerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), finalAdEntityVO);
                        }

                    });
                }
            } else {
                // With no image URL, the bundled default background is shown and the banner is
                // left without a click handler.
                bannerView.setImageResource(R.drawable.home_page_address_header_bg);
            }
        }
    }

    /** 列表条目数据模型。 */
    public static class ItemInfo {
        /**
         * Fixed at construction. getItemViewType returns it as the view type.
         */
        public final int itemType;
        // 地址选择卡数据
        public MapPointEntity mStartPoint;
        public MapPointEntity mEndPoint;
        public List<MapPointEntity> mGuessPoint;
        public GetUsualRouteListResp mUsualRouteList;
        public MultiOrderTaskModel mDriverMultiOrder;
        public DriverIndexDriverCouponData mDriverIndexDriverCouponData;
        /**
         * Only the field matching itemType is filled. The others stay null.
         */
        public DriverOrderListNormalModelV2 rideItemInfoModel;
        public DriverOrderListPackageModel packageModel;
        public DriverHomeNoticeResult driverHomeNotice;
        public DriverYellowStatusResult driverYellowStatus;
        public GetDriverNaviFirstGoListResp driverNaviFirstGoListResp;
        public ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> inProgressRide;
        public String title;
        public int copyRightTopSpace;
        /**
         * Setters return this so rows can be built in one expression.
         */
        public ItemInfo(int itemType) {
            this.itemType = itemType;
        }

        /** 设置地址选择卡数据。 */
        public ItemInfo setAddressEntity(MapPointEntity start, MapPointEntity end,
                                         List<MapPointEntity> guessPoint,
                                         GetUsualRouteListResp routeList,
                                         MultiOrderTaskModel driverMultiOrder,
                                         DriverIndexDriverCouponData indexCouponData) {
            // Stores the references as given.
            mStartPoint = start;
            mEndPoint = end;
            mGuessPoint = guessPoint;
            mUsualRouteList = routeList;
            mDriverMultiOrder = driverMultiOrder;
            mDriverIndexDriverCouponData = indexCouponData;
            return this;
        }

        /** 设置推荐单数据。 */
        public ItemInfo setDriverHomeNotice(DriverHomeNoticeResult notice) {
            this.driverHomeNotice = notice;
            return this;
        }

        /** 设置黄色预警数据。 */
        public ItemInfo setDriverYellowStatus(DriverYellowStatusResult status) {
            this.driverYellowStatus = status;
            return this;
        }

        /** 设置进行中行程数据。 */
        public ItemInfo setInProgressRideList(ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> rideList) {
            this.inProgressRide = rideList;
            return this;
        }

        /** 设置导航先去订单列表数据。 */
        public ItemInfo setNaviFirstGoList(GetDriverNaviFirstGoListResp firstGoListResp) {
            // No row in this adapter is built with this setter. bindNaviFirstGo reads the field it
            // sets.
            this.driverNaviFirstGoListResp = firstGoListResp;
            return this;
        }

        /** 设置拼车单数据。 */
        public ItemInfo setPackageModel(DriverOrderListPackageModel model) {
            this.packageModel = model;
            return this;
        }

        /** 设置普通订单数据。 */
        public ItemInfo setRideItemInfoModel(DriverOrderListNormalModelV2 model) {
            this.rideItemInfoModel = model;
            return this;
        }

        /** 设置标题。 */
        public ItemInfo setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
