/*
 * Builds and shows the driver home page as one RecyclerView whose rows are HomeItemInfo records,
 * each tagged with an integer item type. buildItems reads the current values of many LiveData
 * fields on DriverHomePageViewModel, merges some of them (usual routes with ride lists, IM states
 * and broadcast data), and replaces itemList with a new ordered list. It does not notify, so any
 * caller that rebuilds must notify afterwards. onCreateViewHolder maps each type to a view holder,
 * and onBindViewHolder casts the holder back by the same type and passes it the row's fields or
 * the view model. Position fields such as temporaryRoutePosition are written during the build and
 * read during binding, so they only match the list built most recently.
 */
package com.belralor.booking.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.report.AppLogger;

import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.HomeODTRouteResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.logic.modle.EcoModelTitleModel;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import app.util.CollectionUtils;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.entity.EarnCouponEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.home.viewholder.DriverAddressViewHolderV10;
import com.belralor.booking.home.viewholder.DriverFuzzyViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageAdBannerViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageCopyRightViewHolderV10;
import com.belralor.booking.home.viewholder.DriverHomePagePlaceHolderViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageTemporaryRouteEmptyRideListViewHolder;
import com.belralor.booking.home.viewholder.DriverODTRouteViewHolder;
import com.belralor.booking.home.viewholder.DriverServiceViewHolder;
import com.belralor.booking.home.viewholder.EcoModeTipViewHolder;
import com.belralor.booking.home.viewholder.EmptyViewHolder;
import com.belralor.booking.home.viewholder.NewKingKongViewHolderV10;
import com.belralor.booking.home.viewholder.OrderFilterViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteBaseItemViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteItemViewNewHolderV10;
import com.belralor.booking.home.viewholder.TemporaryRouteMoreViewHolderV10;
import com.belralor.booking.home.viewholder.TemporaryRouteOldItemViewHolder;
import com.belralor.booking.home.viewholder.UsualRouteViewPlusHolderV10;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.HomeDriverAddressItemV10;
import com.belralor.booking.home.widget.HomeDriverOrderFilterItem;
import com.belralor.booking.home.widget.HomeDriverUsualRoutePlusItemV10;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.item.RecommendItemInfo;
import com.belralor.booking.newdriverhome.viewholder.DriverInProgressRideViewHolderNewV10;
import com.belralor.booking.newdriverhome.viewholder.DriverNaviFirstGoRideViewHolder;
import com.belralor.booking.newdriverhome.viewholder.DriverRecommendViewHolderV10;
import com.belralor.booking.newdriverhome.viewholder.DriverWelfareViewHolder;
import com.belralor.booking.newdriverhome.viewholder.HomeCouponViewHolder;
import com.belralor.booking.newdriverhome.viewholder.TemporaryRouteViewHolderHit;
import com.belralor.booking.newdriverhome.viewholder.TemporaryRouteViewHolderNewMore;
import com.belralor.booking.newdriverhome.viewholder.TemporaryRouteViewHolderNewV10;
import com.belralor.booking.newdriverhome.widget.DriverInProgressRideItemNewV10;
import com.belralor.booking.newdriverhome.widget.DriverNaviFirstGoRideItem;
import com.belralor.booking.newdriverhome.widget.DriverServiceView;
import com.belralor.booking.newdriverhome.widget.DriverWelfareView;
import com.belralor.booking.newdriverhome.widget.HomeCouponView;
import com.belralor.booking.newdriverhome.widget.TemporaryRouteSortViewNewMore;
import com.belralor.booking.newdriverhome.widget.TemporaryRouteSortViewNewV10;
import com.belralor.booking.newdriverhome.widget.TemporaryRouteViewHit;
import com.belralor.booking.passenger.entity.TeachingVideoEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ToastHelper;
import com.belralor.booking.util.trackUtils.HomePageTrackUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import status.DriverStatusUtil;

/**
 * Each row's view type is its itemType, so the constants below are both row tags and RecyclerView
 * view types, and every type needs matching cases in onCreateViewHolder and onBindViewHolder.
 */
public final class DriverHomePageNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values must stay distinct because getItemViewType returns them unchanged. A type with no
     * case in onCreateViewHolder, such as this one, gets the default empty holder and no binding.
     */
    public static final int TYPE_UNUSED_ONE = 1;
    /**
     * Zero is a valid RecyclerView view type. A HomeItemInfo built with the no-argument
     * constructor also has itemType 0, so it is treated as an address row.
     */
    public static final int TYPE_ADDRESS = 0;
    public static final int TYPE_KING_KONG = 2;
    public static final int TYPE_IN_PROGRESS_RIDE = 3;
    public static final int TYPE_USUAL_ROUTE = 4;
    public static final int TYPE_TEMPORARY_ROUTE_SORT = 5;
    /**
     * buildItems uses this type for both normal and fuzzy ride rows; the fuzzy ones are not given
     * a separate type.
     */
    public static final int TYPE_TEMPORARY_ROUTE_ITEM = 7;
    public static final int TYPE_TEMPORARY_ROUTE_OLD_ITEM = 8;
    /**
     * When ride rows are bound, a neighbouring row of this type changes which divider lines they
     * show.
     */
    public static final int TYPE_FUZZY = 9;
    public static final int TYPE_TEMPORARY_ROUTE_MORE = 10;
    public static final int TYPE_EMPTY_RIDE_LIST = 11;

    public static final int TYPE_AD_BANNER = 17;
    public static final int TYPE_COPY_RIGHT = 18;
    public static final int TYPE_PLACE_HOLDER = 19;

    public static final int TYPE_TAB_AD_BANNER = 21;
    /**
     * Negative view types are accepted by RecyclerView. This row is added first on every build
     * that has a view model, and it only carries a click tracker.
     */
    public static final int TYPE_PLACEHOLDER_BANNER = -1;
    public final static int TYPE_ECO_MODE_TIP = 23;
    public final static int TYPE_ODT_ROUTE = 24;

    public final static int TYPE_ORDER_FILTER= 26;
    public final static int TYPE_UNUSED_TWO= 27;
    public final static int TYPE_RECOMMEND = 28;
    /**
     * Besides having its own holder, this type marks the end of a route block: a ride row followed
     * by it shows a bottom line.
     */
    public static final int TYPE_TEMPORARY_ROUTE_SORT_MORE = 30;

    public static final int TYPE_TEMPORARY_ROUTE_HIT = 31;

    public static final int TYPE_WELFARE = 32;

    public static final int TYPE_SERVICE = 33;

    public final static int TYPE_NAVI_FIRST_GO = 34;

    public final static int TYPE_COUPON = 35;

    /**
     * Kept only in source and marks int parameters and fields as item types; no list of allowed
     * values is attached here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    /**
     * When null, buildItems leaves the list empty and applyHolderAlpha makes every AlphaViewHolder
     * transparent. Several bind cases pass it on to their holders unchanged.
     */
    @Nullable
    public final DriverHomePageViewModel viewModel;

    /**
     * Passed together with viewModel to the sort header and hit holders at bind time.
     */
    @Nullable
    public final NearListCountViewModel nearListCountViewModel;
    @Nullable
    public final AutoBiddingViewModel autoBiddingViewModel;

    /**
     * Given to the address item views on creation, and its context is given to new-style ride row
     * holders.
     */
    public final Fragment fragment;
    public final ScrollMoreLayouts.OnStartActivityListener onStartActivityListener;
    /**
     * One listener shared by every ride row holder created here, for both the new and the old
     * layouts.
     */
    public final TemporaryRouteBaseItemViewHolder.OrderItemClickListener onOrderItemClickListener;
    public final HomeDriverOrderFilterItem.OrderFilterClickListener clickOrderFilterListener;

    /**
     * Starts as an immutable empty list, but the constructor's buildItems call replaces it with an
     * ArrayList. It is public and is also changed in place by removeItem and the banner close
     * callbacks, so outside code that changes it must notify the adapter itself.
     */
    @NonNull
    public List<HomeItemInfo> itemList = Collections.emptyList();

    /**
     * Read only by addTemporaryRouteItemInfos. When true and the normal ride list is empty, the
     * section shows the "more" row even if fuzzy rides exist.
     */
    public boolean forceShowMoreWhenEmpty;
    /**
     * Index in itemList of the first ride row, or RecyclerView.NO_POSITION when the section shows
     * only the "more" row. The eco-mode tip compares its own position with it.
     */
    public int temporaryRoutePosition;
    /**
     * Always assigned together with temporaryRoutePosition. Old-style ride rows compare it with
     * their position to decide on a top line, and new-style rows compare it the same way.
     */
    public int temporaryRouteFirstPosition;
    /**
     * Written only when fuzzy rides are appended; on other builds it keeps the value from an
     * earlier build.
     */
    public int fuzzyPosition;
    /**
     * Reset to 5 on each inner-city build and incremented once when fuzzy rides are appended. The
     * inter-city branch does not touch it.
     */
    public int visibleRouteCount;

    /**
     * Set through setActivity and used for top banner binding and for the placeholder banner's
     * click event; it is null until set.
     */
    public Activity activity;
    /**
     * Remember the row last bound for each banner kind, so the close callbacks, which are created
     * once per holder, know which row to remove.
     */
    public HomeItemInfo topAdItem, tabAdItem;

    /**
     * Scratch flag for the per-route broadcast merge in buildItems. After a build it holds the
     * result for the last usual route only.
     */
    public boolean hasBroadcastMatch = false;

    /**
     * An address view outside the list that buildItems feeds the same snapshot as the address row.
     * It is also handed to each address holder when that holder is created.
     */
    public HomeDriverAddressItemV10 addressFloatView;

    /**
     * Builds the initial list right away. addressFloatView and activity are still null at this
     * point, so a floating view set later gets data only on the next buildItems call.
     */
    public DriverHomePageNewAdapter(@Nullable DriverHomePageViewModel viewModel, @Nullable NearListCountViewModel nearListCountViewModel,
                                    @Nullable AutoBiddingViewModel autoBiddingViewModel,
                                    Fragment fragment,
                                    @Nullable ScrollMoreLayouts.OnStartActivityListener onStartActivityListener,
                                    @Nullable TemporaryRouteBaseItemViewHolder.OrderItemClickListener onOrderItemClickListener, @Nullable HomeDriverOrderFilterItem.OrderFilterClickListener clickOrderFilterListener) {
        this.viewModel = viewModel;
        this.nearListCountViewModel = nearListCountViewModel;
        this.autoBiddingViewModel = autoBiddingViewModel;
        this.fragment = fragment;
        this.onStartActivityListener = onStartActivityListener;
        this.onOrderItemClickListener = onOrderItemClickListener;
        this.clickOrderFilterListener = clickOrderFilterListener;
        buildItems();
    }

    /**
     * Rebinds a single row from whatever itemList holds at that index now; nothing is re-read from
     * the view model.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Scans rows in list order and returns the first row whose type matches any argument, or -1.
     * For rows typed [-1, 0, 24], indexOfItemType(24, 0) returns 1, because row 1 (type 0) is
     * reached before row 2.
     */
    public int indexOfItemType(Integer... itemTypes) {
        int count = itemList.size();
        for (int i = 0; i < count; i++) {
            int type = itemList.get(i).itemType;
            for (Integer t : itemTypes) {
                if (t == type) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the live list, not a copy, so changes through it bypass adapter notifications.
     */
    public List getItemList() {
        return itemList;
    }

    /**
     * Out-of-range positions, including negative ones, are ignored. A valid removal sends a
     * single-item removal notice so RecyclerView can animate it.
     */
    public void removeItem(int position) {
        if (position >= 0 && itemList.size() > position) {
            itemList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Storing the flag alone would have no effect until the next build, so the list is rebuilt and
     * fully refreshed here.
     */
    public void setForceShowMoreWhenEmpty(boolean forceToShowMoreRideViewHolderWhenRideListIsEmpty) {
        this.forceShowMoreWhenEmpty = forceToShowMoreRideViewHolderWhenRideListIsEmpty;
        buildItems();
        notifyDataSetChanged();
    }

    /**
     * Only runs without a view model. In that state every AlphaViewHolder is made fully
     * transparent, whatever the bind step did.
     */
    public final void applyHolderAlpha(@NonNull RecyclerView.ViewHolder holder) {
        if (viewModel == null && holder instanceof AlphaViewHolder) {
            ((AlphaViewHolder) holder).setAlpha(0.0f);
        }
    }

    public final void buildItems() {

        // The list is filled locally and assigned at the end, so itemList never holds a half-built
        // list. Without a view model, the assigned list is empty.
        List<HomeItemInfo> list = new ArrayList<>();
        if (viewModel != null) {
            // Always the first row, so the rows below keep their positions under the banner area.
            list.add(new HomeItemInfo(TYPE_PLACEHOLDER_BANNER));
            // t1 of the assembled pair is passed as the ad and t2 as the teaching video; each
            // becomes null when the pair itself is null. The address row is added on every build,
            // even when all inputs are null.
            list.add(new HomeItemInfo(TYPE_ADDRESS).setHomeData(viewModel.getAssembledAdAboveTab().getValue() != null ? viewModel.getAssembledAdAboveTab().getValue().t1 : null, viewModel.getAssembledAdAboveTab().getValue() != null ? viewModel.getAssembledAdAboveTab().getValue().t2 : null, viewModel.startPoint.getValue(), viewModel.endPoint.getValue(), viewModel.guessWhereGo.getValue(), viewModel.usualRoutes.getValue(), viewModel.profilePoints.getValue(), viewModel.multiOrderTask.getValue(), viewModel.driverCoupon.getValue()));
            // The floating address view is fed the same LiveData values on each build, so it stays
            // in step with the address row.
            if (addressFloatView != null) {
                addressFloatView.setHomeData(viewModel.getAssembledAdAboveTab().getValue() != null ? viewModel.getAssembledAdAboveTab().getValue().t1 : null, viewModel.getAssembledAdAboveTab().getValue() != null ? viewModel.getAssembledAdAboveTab().getValue().t2 : null, viewModel.startPoint.getValue(), viewModel.endPoint.getValue(), viewModel.guessWhereGo.getValue(), viewModel.profilePoints.getValue(), viewModel.usualRoutes.getValue(), viewModel.multiOrderTask.getValue(), viewModel.driverCoupon.getValue());
            }

            //add ODT
            if (viewModel.homeODTRoute.getValue() != null) {
                // The route row holds the response object itself, and the holder later receives it
                // together with the current start point.
                list.add(new HomeItemInfo(TYPE_ODT_ROUTE).setOdtRoute(viewModel.homeODTRoute.getValue()));
                // This view event is sent on every rebuild while a route is present, not only the
                // first time the row appears.
                HomePageTrackUtil.track(HomePageTrackUtil.TrackType.VIEW, 1, "热门路线", "去看看");
            }

            // Up to two cards are collected and shown together in a single recommend row.
            List<RecommendItemInfo> recommendItemInfoList = new ArrayList<>();
            if (viewModel.newDriverHome.getValue() != null) {
                int driverFinalStatus = DriverStatusUtil.getDriverStatus(viewModel.newDriverHome.getValue());
                // A driver status of 99 adds no driver card; any other status adds one carrying
                // the status and the home entity.
                if (driverFinalStatus != 99) {
                    RecommendItemInfo recommendItemInfo = new RecommendItemInfo(1);
                    recommendItemInfo.setDriverStatus(driverFinalStatus);
                    recommendItemInfo.setNewDriverHomeEntity(viewModel.newDriverHome.getValue());
                    recommendItemInfoList.add(recommendItemInfo);
                }
            }
            if (viewModel.inspecInfo.getValue() != null) {
                // The inspection card gets the fixed status 123, so the recommend holder can tell
                // it apart from the driver status card.
                RecommendItemInfo recommendItemInfo = new RecommendItemInfo(1);
                recommendItemInfo.setDriverStatus(123);
                recommendItemInfo.setInspecInfoEntity(viewModel.inspecInfo.getValue());
                recommendItemInfoList.add(recommendItemInfo);
            }
            // The row is added only when at least one card was collected. When both exist, the
            // driver card comes before the inspection card.
            if (recommendItemInfoList.size() > 0) {
                HomeItemInfo recommendItemInfo = new HomeItemInfo(TYPE_RECOMMEND).setRecommendItems(recommendItemInfoList);
                list.add(recommendItemInfo);
            }

            // The raw list response is stored as is; an empty but non-null response still adds the
            // row.
            if (viewModel.naviFirstGoList.getValue() != null) {
                HomeItemInfo naviFirstGoItem=new HomeItemInfo(TYPE_NAVI_FIRST_GO).setNaviFirstGoList(viewModel.naviFirstGoList.getValue());
                list.add(naviFirstGoItem);
            }

            ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> gatherTpl = viewModel.inProgressRide.getValue();
            GetDriverTodoRideListResp todoRideListResp = null;
            if (gatherTpl != null) {
                todoRideListResp = gatherTpl.t1;
            }
            if (todoRideListResp != null &&
                    (!CollectionUtils.isEmpty(todoRideListResp.getList())
                            || !CollectionUtils.isEmpty(todoRideListResp.getStationTodoList()))) {
                HomeItemInfo homeItemInfo = new HomeItemInfo(TYPE_IN_PROGRESS_RIDE)
                        .setInProgressRide(gatherTpl);
                list.add(homeItemInfo);
            }

            // A null response adds no usual-route row. A non-null response with no routes still
            // adds the row, just without the merge below.
            GetUsualRouteListResp routeListResp = viewModel.usualRoutes.getValue();
            if (routeListResp != null) {
                if (routeListResp.getRoutes() != null && routeListResp.getRoutes().size() > 0) {
                    GetRouteBroadcastRidesResp broadcastRidesResp = viewModel.routeBroadcastRides.getValue();

                    GetUsualRouteRideListResp routeRideListResp = viewModel.usualRouteRideList.getValue();
                    GetUsualRouteRideListResp latestRideListResp = viewModel.secondaryUsualRouteRideList.getValue();

                    // Cleared first so a ride list attached on an earlier build does not remain
                    // when both sources are now null.
                    routeListResp.setGetUsualRouteRideListResp(null);
                    // The primary ride list wins; the secondary one is used only when the primary
                    // is null.
                    if (routeRideListResp != null) {
                        routeListResp.setGetUsualRouteRideListResp(routeRideListResp);
                    } else if (latestRideListResp != null) {
                        routeListResp.setGetUsualRouteRideListResp(latestRideListResp);
                    }

                    IMUserStateResp imUserStateResp = viewModel.imUserState.getValue();//IM在线状态
                    if (imUserStateResp != null && routeListResp.getGetUsualRouteRideListResp() != null &&
                            routeListResp.getGetUsualRouteRideListResp().getList() != null) {
                        // IM states are matched to rides by index. With 5 rides and 3 states, only
                        // rides 0 to 2 get a state; the other two keep whatever they had.
                        List<RideItemInfoEntity> rideItemInfoEntityList = routeListResp.getGetUsualRouteRideListResp().getList();
                        List<IMUserStateEntity> imUserStateEntityList = imUserStateResp.getData();
                        if (imUserStateEntityList != null) {
                            for (int i = 0, count = Math.min(rideItemInfoEntityList.size(), imUserStateEntityList.size()); i < count; i++) {
                                rideItemInfoEntityList.get(i).setImUserStateEntity(imUserStateEntityList.get(i));
                            }
                        }
                    }

                    // Broadcast data is merged only when it has at least one route; otherwise
                    // every usual route is cleared in the else branch.
                    if (broadcastRidesResp != null && broadcastRidesResp.getRoutes() != null && broadcastRidesResp.getRoutes().size() > 0) {
                        //构建广播车主列表数据
                        String[] content_list = {""};
                        // content_list is one single-element array; every route without a
                        // broadcast match gets this same array instance.
                        for (int i = 0; i < routeListResp.getRoutes().size(); i++) {
                            // The flag is reset for each usual route, so a match for one route
                            // does not carry over to the next.
                            hasBroadcastMatch = false;
                            for (int j = 0; j < broadcastRidesResp.getRoutes().size(); j++) {
                                // Routes are matched by usual route id against broadcast route id,
                                // and null entries on either side are skipped. If two broadcast
                                // routes share an id, the later one overwrites the earlier.
                                if (routeListResp.getRoutes().get(i) != null && broadcastRidesResp.getRoutes().get(j) != null &&
                                        routeListResp.getRoutes().get(i).getUsual_route_id() == broadcastRidesResp.getRoutes().get(j).getRoute_id()) {
                                    routeListResp.getRoutes().get(i).setContent_list(
                                            broadcastRidesResp.getRoutes().get(j).getContent_list() == null ?
                                                    content_list : broadcastRidesResp.getRoutes().get(j).getContent_list());

                                    // A null broadcast context is stored as an empty string, so
                                    // the route never holds null here.
                                    routeListResp.getRoutes().get(i).setRoutePlusContext(
                                            broadcastRidesResp.getRoutes().get(j).getRoutePlusContext() == null ?
                                                    "" : broadcastRidesResp.getRoutes().get(j).getRoutePlusContext());

                                    // The passenger count is copied only on a match. Unmatched
                                    // routes keep whatever count they already had.
                                    routeListResp.getRoutes().get(i).setPassenger_num(broadcastRidesResp.getRoutes().get(j).getPassenger_num());
                                    hasBroadcastMatch = true;
                                }
                            }
                            // Unmatched routes get the shared placeholder array and an empty
                            // context instead of data left from a previous build.
                            if (!hasBroadcastMatch) {
                                routeListResp.getRoutes().get(i).setContent_list(content_list);
                                routeListResp.getRoutes().get(i).setRoutePlusContext("");

                            }
                        }
                    } else {
                        // Without broadcast data, the content list becomes null rather than the
                        // placeholder array, while the context is still set to empty.
                        for (int i = 0; i < routeListResp.getRoutes().size(); i++) {
                            routeListResp.getRoutes().get(i).setContent_list(null);
                            routeListResp.getRoutes().get(i).setRoutePlusContext("");
                        }
                    }
                }
                // The same response object, now merged in place, is handed to the row, so the
                // changes above are what the holder sees.
                list.add(new HomeItemInfo(TYPE_USUAL_ROUTE).setUsualRouteList(routeListResp));
            }

            // The temporary route section is placed after the usual routes, and its header's index
            // becomes list.size() at this point.
            addTemporaryRouteItemInfos(viewModel, list);

            List<AdEntityVO> bannerAdList = null;
            if (viewModel.kingKongAd.getValue() != null) {
                bannerAdList = viewModel.kingKongAd.getValue().getList();
            }
            // More than four ads are needed: 4 ads give no row and 5 give one.
            if (bannerAdList != null && bannerAdList.size() > 4) {
                list.add(new HomeItemInfo(TYPE_KING_KONG).setAdList(bannerAdList));
            }

            //优惠券
            List<AdEntityVO> adEntityVOList = viewModel.couponAds.getValue();
            if (adEntityVOList != null && !adEntityVOList.isEmpty()) {
                // The coupon row carries no data; its holder reads the coupon ads from the view
                // model at bind time.
                list.add(new HomeItemInfo(TYPE_COUPON));
            }

            //福利模块，所有分组都有数据时才显示
            boolean showWelfareFlag = false;
            // showWelfareFlag ends true only if every group's ad list is non-empty. Groups with 2
            // and 0 ads give false at the second group; groups with 1 and 3 ads give true; a null
            // or empty gather stays false.
            List<ResultGatherTpl<String, List<AdEntityVO>>> benefitListGather = viewModel.welfareAds.getValue();
            if (benefitListGather != null && benefitListGather.size() > 0) {
                for (int i = 0; i < benefitListGather.size(); i++) {
                    if (CollectionUtils.isEmpty(benefitListGather.get(i).t2)) {
                        showWelfareFlag = false;
                        break;
                    }
                    showWelfareFlag = true;
                }
            }
            if (showWelfareFlag) {
                list.add(new HomeItemInfo(TYPE_WELFARE));
            }

            if (viewModel.bannerAds.getValue() != null && viewModel.bannerAds.getValue().getList() != null &&
                    viewModel.bannerAds.getValue().getList().size() > 0) {
                // The banner row keeps the list reference; the holder is bound with it and with
                // the activity, which may still be null.
                list.add(new HomeItemInfo(TYPE_AD_BANNER).setAdList(viewModel.bannerAds.getValue().getList()));
            }

            //有平台服务才显示服务模块
            if (viewModel.platformServices.getValue() != null && viewModel.platformServices.getValue().size() > 0) {
                // Like the coupon and welfare rows, the service row carries no data and reads the
                // view model when bound.
                list.add(new HomeItemInfo(TYPE_SERVICE));
            }
            list.add(new HomeItemInfo(TYPE_COPY_RIGHT));
        }
        this.itemList = list;
    }

    /**
     * Appends the sort header and then either a single "more" row or at most one ride row, and
     * sets the position fields that binding reads. Both branches build up to three candidate rows,
     * normal rides first and then fuzzy rides, but only the first candidate is added to the list.
     */
    public final void addTemporaryRouteItemInfos(@NonNull final DriverHomePageViewModel viewModel, @NonNull List<HomeItemInfo> list) {
        // Because the header is added first, list.size() afterwards points just past it, which is
        // the index the first ride row will take.
        list.add(new HomeItemInfo(TYPE_TEMPORARY_ROUTE_SORT));
        if (viewModel.isInnerCityTabSelected()) {

            visibleRouteCount = 5;
            int innerListCount = viewModel.innerNormalRides.size();
            int innerFuzzyCount = viewModel.innerFuzzyRides.size();
            // With no rides of either kind, the section is only the "more" row, and both position
            // fields are set to NO_POSITION.
            if (innerListCount == 0 && innerFuzzyCount == 0) {
                temporaryRoutePosition = RecyclerView.NO_POSITION;
                temporaryRouteFirstPosition = RecyclerView.NO_POSITION;
                list.add(new HomeItemInfo(TYPE_TEMPORARY_ROUTE_MORE));
            } else if (innerListCount == 0 && forceShowMoreWhenEmpty) {
                // The force flag hides fuzzy rides when there are no normal rides, so the section
                // shows the "more" row instead.
                temporaryRoutePosition = RecyclerView.NO_POSITION;
                temporaryRouteFirstPosition = RecyclerView.NO_POSITION;
                list.add(new HomeItemInfo(TYPE_TEMPORARY_ROUTE_MORE));
            } else {
                // Set before any ride row is appended, so it is the index where the first ride row
                // will go.
                temporaryRoutePosition = temporaryRouteFirstPosition = list.size();

                // At most three candidate rows are taken across normal and fuzzy rides together.
                int itemTotalCount = 3;
                int firstStepTotal2;
                List<HomeItemInfo> routeItems = new ArrayList<>();
                if (innerListCount > 0) {
                    AppLogger.INSTANCE.log("NearList ", "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + viewModel.innerPageNum + "; innerList = " + DriverHomePageViewModel.getListRideIdStr(viewModel.innerNormalRides));

                    // Card prices are kept only when the two lists hold more than one ride in
                    // total. With exactly one ride, addRideItems clears that ride's user card
                    // price.
                    if ((innerListCount + innerFuzzyCount) > 1) {
                        firstStepTotal2 = addRideItems(TYPE_TEMPORARY_ROUTE_ITEM, viewModel.innerNormalRides, routeItems, true, itemTotalCount);
                    } else {
                        firstStepTotal2 = addRideItems(TYPE_TEMPORARY_ROUTE_ITEM, viewModel.innerNormalRides, routeItems, false, itemTotalCount);
                    }
                } else {
                    firstStepTotal2 = 0;
                }

                // Fuzzy rides fill only the slots left over. For example, 2 normal and 4 fuzzy
                // rides: 2 normal rows are taken, 2 is less than 3, so 1 fuzzy row is added,
                // making 3 candidates.
                if (innerFuzzyCount > 0 && firstStepTotal2 < itemTotalCount) {
                    // Candidates are capped at three here, below the visibleRouteCount of 5, so
                    // fuzzyPosition comes from the second formula. With 6 rows in the list and 2
                    // candidates, it becomes 7.
                    if (routeItems.size() > visibleRouteCount) {
                        fuzzyPosition = list.size() + routeItems.size();
                    } else {
                        fuzzyPosition = list.size() + routeItems.size() - 1;
                    }
                    visibleRouteCount++;
                    AppLogger.INSTANCE.log("NearList ", "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + viewModel.innerPageNum + "; innerFuzzyList = " + DriverHomePageViewModel.getListRideIdStr(viewModel.innerFuzzyRides));

                    if ((innerListCount + innerFuzzyCount) > 1) {
                        addRideItems(TYPE_TEMPORARY_ROUTE_ITEM, viewModel.innerFuzzyRides, routeItems, true, itemTotalCount - firstStepTotal2);
                    } else {
                        addRideItems(TYPE_TEMPORARY_ROUTE_ITEM, viewModel.innerFuzzyRides, routeItems, false, itemTotalCount - firstStepTotal2);
                    }
                }

                if (routeItems.size() >= 1) {
                    // Only the first candidate becomes a visible row, so the section never holds
                    // more than one ride row.
                    list.addAll(routeItems.subList(0, 1));
                }
            }
        } else {
            // Mirrors the inner-city branch with the inter-city lists. The differences are that a
            // toast is shown, fuzzyPosition is computed another way, and visibleRouteCount is left
            // alone.
            int regionListCount = viewModel.interNormalRides.size();
            int regionFuzzyCount = viewModel.interFuzzyRides.size();
            if (regionListCount == 0 && regionFuzzyCount == 0) {
                temporaryRoutePosition = RecyclerView.NO_POSITION;
                temporaryRouteFirstPosition = RecyclerView.NO_POSITION;
                list.add(new HomeItemInfo(TYPE_TEMPORARY_ROUTE_MORE));
            } else if (regionListCount == 0 && forceShowMoreWhenEmpty) {
                temporaryRoutePosition = RecyclerView.NO_POSITION;
                temporaryRouteFirstPosition = RecyclerView.NO_POSITION;
                list.add(new HomeItemInfo(TYPE_TEMPORARY_ROUTE_MORE));
            } else {
                int itemTotalCount = 3;
                int firstStepTotal;
                List<HomeItemInfo> routeItems = new ArrayList<>();
                temporaryRoutePosition = temporaryRouteFirstPosition = list.size();
                if (regionListCount > 0) {
                    AppLogger.INSTANCE.log("NearList ", "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + viewModel.interPageNum + "; interList = " + DriverHomePageViewModel.getListRideIdStr(viewModel.interNormalRides));
                    if ((regionListCount + regionFuzzyCount) > 1) {
                        firstStepTotal = addRideItems(TYPE_TEMPORARY_ROUTE_ITEM, viewModel.interNormalRides, routeItems, true, itemTotalCount);
                    } else {
                        firstStepTotal = addRideItems(TYPE_TEMPORARY_ROUTE_ITEM, viewModel.interNormalRides, routeItems, false, itemTotalCount);
                    }
                } else {
                    firstStepTotal = 0;
                }

                if (regionFuzzyCount > 0 && firstStepTotal < itemTotalCount) {
                    // The toast is shown on every build that appends inter-city fuzzy rides,
                    // including rebuilds caused by other data changes.
                    ToastHelper.getInstance().show(R.string.info_string_divider_inter_new, viewModel.getToastContext());
                    // Ride rows are not yet in the list here, so this is the index of the sort
                    // header added above.
                    fuzzyPosition = list.size() - 1;
                    AppLogger.INSTANCE.log("NearList ", "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + viewModel.interPageNum + "; interFuzzyList = " + DriverHomePageViewModel.getListRideIdStr(viewModel.interFuzzyRides));

                    if ((regionListCount + regionFuzzyCount) > 1) {
                        addRideItems(TYPE_TEMPORARY_ROUTE_ITEM, viewModel.interFuzzyRides, routeItems, true, itemTotalCount - firstStepTotal);
                    } else {
                        addRideItems(TYPE_TEMPORARY_ROUTE_ITEM, viewModel.interFuzzyRides, routeItems, false, itemTotalCount - firstStepTotal);
                    }
                }

                if (routeItems.size() >= 1) {
                    list.addAll(routeItems.subList(0, 1));
                }
            }
        }
    }

    /**
     * Adds a hit-route row. Its holder reads everything from the view models at bind time, so the
     * parameters are not needed to build the row.
     */
    public final void addHitItem(@NonNull final DriverHomePageViewModel viewModel, @NonNull List<HomeItemInfo> list) {
        list.add(new HomeItemInfo(TYPE_TEMPORARY_ROUTE_HIT));
    }

    /**
     * Wraps up to maxItemCount models from the front of the list as rows of the given type and
     * returns how many rows were added. Callers use the returned count to work out how many fuzzy
     * slots remain.
     */
    public final int addRideItems(@ItemType int itemType,
                             @NonNull List<DriverOrderListNormalModel> rideItemInfoList,
                             @NonNull List<HomeItemInfo> list,
                             boolean showCardPrice, int maxItemCount) {
        int count = 0;
        // Null entries use up a slot without adding a row. For [a, null, b, c] with a maximum of
        // 3, it looks at a, null and b, adds 2 rows and returns 2.
        for (int i = 0, totalCount = Math.min(rideItemInfoList.size(), maxItemCount); i < totalCount; i++) {
            DriverOrderListNormalModel model = rideItemInfoList.get(i);
            if (model != null) {
                count++;
                // Clearing the price changes the shared model object itself, so the empty price
                // stays after later rebuilds until the view model supplies a new model.
                if (!showCardPrice) {
                    model.setUserCardPrice("");
                }
                list.add(new HomeItemInfo(itemType).setRideModel(model));
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast below assumes onCreateViewHolder built the holder for this same item type.
        // Only the king-kong and usual-route cases check the holder type first.
        HomeItemInfo info = itemList.get(position);
        switch (info.itemType) {
            case TYPE_ADDRESS://地址
                ((DriverAddressViewHolderV10) holder).bind(info.adEntity, info.teachingVideo, info.startPoint, info.endPoint, info.guessPoint, info.usualRouteData, info.profilePoints, info.multiOrderTask, info.driverCouponData);
                break;
            case TYPE_KING_KONG:
                if (holder instanceof NewKingKongViewHolderV10) {
                    ((NewKingKongViewHolderV10) holder).bindAdData(info.adList);
                }
                break;
            case TYPE_IN_PROGRESS_RIDE:
                ((DriverInProgressRideViewHolderNewV10) holder).bindResult(info.inProgressRide);
                break;
            case TYPE_USUAL_ROUTE:
                if (holder instanceof UsualRouteViewPlusHolderV10) {
                    ((UsualRouteViewPlusHolderV10) holder).setUsualRouteList(info.usualRouteList);
                }
                break;
            case TYPE_TEMPORARY_ROUTE_SORT:
                ((TemporaryRouteViewHolderNewV10) holder).bindRouteSort(viewModel, nearListCountViewModel);
                break;
            case TYPE_TEMPORARY_ROUTE_ITEM: {
                int countAll = itemList.size();
                boolean showAutoBiddingGuide = temporaryRouteFirstPosition == position;

                boolean nextRouteIsBreak = false;
                if (itemList.size() > position + 1 && (itemList.get(position + 1).itemType == TYPE_TEMPORARY_ROUTE_SORT_MORE || itemList.get(position + 1).itemType == TYPE_COPY_RIGHT)) {
                    nextRouteIsBreak = true;
                }
                boolean beforeRouteIsFuzzyItem = false;
                if (position > 0 && itemList.get(position - 1).itemType == TYPE_FUZZY) {
                    beforeRouteIsFuzzyItem = true;
                }
                boolean showBottomLine = nextRouteIsBreak;

                ((TemporaryRouteItemViewNewHolderV10) holder).bindItem(info.rideModel);
                break;
            }
            case TYPE_TEMPORARY_ROUTE_OLD_ITEM: {
                boolean showBottomLineRadius = position == (itemList.size() - 1);
                boolean showBottomLine = false;
                // 第一条路线或紧跟在模糊匹配项之后时显示顶部线
                boolean showTopLine = (temporaryRouteFirstPosition == position);

                if (itemList.size() > position + 1 && (itemList.get(position + 1).itemType == TYPE_TEMPORARY_ROUTE_SORT_MORE || itemList.get(position + 1).itemType == TYPE_COPY_RIGHT || itemList.get(position + 1).itemType == TYPE_FUZZY)) {
                    showBottomLine = true;
                }
                if (position > 0 && itemList.get(position - 1).itemType == TYPE_FUZZY) {
                    showTopLine = true;
                }

                boolean showBothLines = showTopLine && showBottomLine;

                ((TemporaryRouteOldItemViewHolder) holder).setLineVisibility(showTopLine, showBottomLineRadius, showBottomLine, showBothLines);

                ((TemporaryRouteOldItemViewHolder) holder).bindRideModel(info.rideModel);
                break;
            }
            case TYPE_FUZZY:
                ((DriverFuzzyViewHolder) holder).bindTitle(info.filterTitle, info.displayMode == 0);
                break;
            case TYPE_TEMPORARY_ROUTE_MORE:
                ((TemporaryRouteMoreViewHolderV10) holder).bindViewModel(viewModel);
                break;
            case TYPE_EMPTY_RIDE_LIST:
                ((DriverHomePageTemporaryRouteEmptyRideListViewHolder) holder).bindEmptyHint(info.showEmptyHint);
                break;
            case TYPE_AD_BANNER:
                // Recording the row here lets the close callback remove exactly this row later.
                topAdItem = info;
                ((DriverHomePageAdBannerViewHolder) holder).bindAdList(info.adList, activity);
                break;
            case TYPE_TAB_AD_BANNER:
                tabAdItem = info;
                ((DriverHomePageAdBannerViewHolder) holder).bindTabAdList(info.adList);
                break;
            case TYPE_COPY_RIGHT:
                ((DriverHomePageCopyRightViewHolderV10) holder).setRouteListEmpty(info.displayMode == 0);
                break;
            case TYPE_PLACE_HOLDER:
                ((DriverHomePagePlaceHolderViewHolder) holder).bindDisplayMode(info.displayMode);
                break;
            // Nothing to bind: this row only has the click tracker attached when it is created.
            case TYPE_PLACEHOLDER_BANNER:
                break;
            case TYPE_ECO_MODE_TIP:
                ((EcoModeTipViewHolder) holder).bindTitle(info.ecoModeTitle);
                ((EcoModeTipViewHolder) holder).setFirstInList(temporaryRoutePosition == position);
                break;
            case TYPE_ODT_ROUTE:
                ((DriverODTRouteViewHolder) holder).bindRoute(info.odtRoute, viewModel != null ? viewModel.startPoint.getValue() : null);
                break;
            case TYPE_ORDER_FILTER:
                ((OrderFilterViewHolder) holder).bindFilters(info.orderFilters);
                break;
            case TYPE_SERVICE:
                ((DriverServiceViewHolder) holder).bindViewModel(viewModel);
                break;
            case TYPE_RECOMMEND:
                ((DriverRecommendViewHolderV10) holder).setItems(info.recommendItems);
                break;
            case TYPE_TEMPORARY_ROUTE_HIT:
                ((TemporaryRouteViewHolderHit) holder).bindHitRoute(viewModel, nearListCountViewModel);
                break;
            case TYPE_WELFARE:
                ((DriverWelfareViewHolder) holder).bindWelfare(viewModel);
                break;
            case TYPE_COUPON:
                ((HomeCouponViewHolder) holder).bindCoupon(viewModel);
                break;
            case TYPE_NAVI_FIRST_GO:
                ((DriverNaviFirstGoRideViewHolder) holder).bindNaviFirstGoList(info.naviFirstGoList);
                break;
        }

        // Applied after every bind, so a rebind of a recycled holder cannot bring back visibility
        // while the view model is null.
        applyHolderAlpha(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_ADDRESS: {
                // Each address holder gets a new in-list item plus the one shared floating view,
                // and both receive the fragment.
                HomeDriverAddressItemV10 item = new HomeDriverAddressItemV10(parent.getContext());

                item.setFragment(fragment);
                if (addressFloatView != null) {
                    addressFloatView.setFragment(fragment);
                }
                return new DriverAddressViewHolderV10(item, addressFloatView);
            }

            case TYPE_TEMPORARY_ROUTE_SORT: {
                TemporaryRouteSortViewNewV10 view1 = new TemporaryRouteSortViewNewV10(parent.getContext());
                // The sort header forwards over-scroll events to the start-activity listener given
                // to the constructor.
                view1.setOverScrollListener(onStartActivityListener);
                return new TemporaryRouteViewHolderNewV10(view1);
            }
            case TYPE_KING_KONG:
                return new NewKingKongViewHolderV10(inflateLayout(parent, R.layout.item_layout_driver_home_page_king_kong_new_v10));
            case TYPE_ODT_ROUTE:
                return new DriverODTRouteViewHolder(inflateLayout(parent, R.layout.item_layout_odt_roll), parent.getContext());
            case TYPE_ORDER_FILTER:
                HomeDriverOrderFilterItem orderFilterItem = new HomeDriverOrderFilterItem(parent.getContext());
                return new OrderFilterViewHolder(orderFilterItem, clickOrderFilterListener);
            case TYPE_IN_PROGRESS_RIDE:
                return new DriverInProgressRideViewHolderNewV10(new DriverInProgressRideItemNewV10(parent.getContext()));
            case TYPE_USUAL_ROUTE:
                return new UsualRouteViewPlusHolderV10(new HomeDriverUsualRoutePlusItemV10(parent.getContext()));
            case TYPE_TEMPORARY_ROUTE_SORT_MORE:
                TemporaryRouteSortViewNewMore view2 = new TemporaryRouteSortViewNewMore(parent.getContext());
                return new TemporaryRouteViewHolderNewMore(view2);
            case TYPE_TEMPORARY_ROUTE_ITEM: {
                // The holder gets the fragment's context when it is created, not when it is bound.
                TemporaryRouteItemViewNewHolderV10 viewHolder = new TemporaryRouteItemViewNewHolderV10(inflateLayout(parent, R.layout.item_temporary_route_new_v10), onOrderItemClickListener);
                viewHolder.setContext(fragment.getContext());
                return viewHolder;
            }
            case TYPE_TEMPORARY_ROUTE_OLD_ITEM:
                return new TemporaryRouteOldItemViewHolder(inflateLayout(parent, R.layout.item_temporary_route_old_item), onOrderItemClickListener);
            case TYPE_TEMPORARY_ROUTE_HIT:
                return new TemporaryRouteViewHolderHit(new TemporaryRouteViewHit(parent.getContext()));
            case TYPE_WELFARE:
                return new DriverWelfareViewHolder(new DriverWelfareView(parent.getContext()));
            case TYPE_SERVICE:
                return new DriverServiceViewHolder(new DriverServiceView(parent.getContext()), parent.getContext());
            case TYPE_RECOMMEND:
                view = inflateLayout(parent, R.layout.item_layout_recommend_v10);
                return new DriverRecommendViewHolderV10(view, parent.getContext());
            case TYPE_COUPON:
                return new HomeCouponViewHolder(new HomeCouponView(parent.getContext()));
            case TYPE_NAVI_FIRST_GO:
                return new DriverNaviFirstGoRideViewHolder(new DriverNaviFirstGoRideItem(parent.getContext()));
            case TYPE_FUZZY:
                return new DriverFuzzyViewHolder(inflateLayout(parent, R.layout.item_temporary_route_fuzzy));
            case TYPE_TEMPORARY_ROUTE_MORE:
                return new TemporaryRouteMoreViewHolderV10(inflateLayout(parent, R.layout.item_layout_temporary_route_more_v10));
            case TYPE_EMPTY_RIDE_LIST:
                return new DriverHomePageTemporaryRouteEmptyRideListViewHolder(inflateLayout(parent, R.layout.item_layout_driver_home_page_temporary_route_empty_ride_list));
            case TYPE_AD_BANNER:
                view = inflateLayout(parent, R.layout.item_layout_driver_home_page_ad_banner);
                HomeTopViewNew topBanner = view.findViewById(R.id.topBanner);
                // The callback removes whichever banner row was bound last. HomeItemInfo does not
                // override equals, so List.remove matches that exact object; the list is then
                // fully refreshed.
                topBanner.setCloseAdCallBack(true, new HomeTopViewNew.CloseAdCallback() {
                    @Override
                    public void close() {
                        itemList.remove(topAdItem);
                        notifyDataSetChanged();
                    }
                });
                return new DriverHomePageAdBannerViewHolder(view, 0);
            case TYPE_TAB_AD_BANNER:
                view = inflateLayout(parent, R.layout.item_layout_driver_home_page_ad_banner_tab_inner);
                HomeTopViewNew tabBanner = view.findViewById(R.id.topBanner);
                // Same removal pattern as the top banner, using the row recorded by the tab banner
                // bind case.
                tabBanner.setCloseAdCallBack(true, new HomeTopViewNew.CloseAdCallback() {
                    @Override
                    public void close() {
                        itemList.remove(tabAdItem);
                        notifyDataSetChanged();
                    }
                });
                return new DriverHomePageAdBannerViewHolder(view, 16);
            case TYPE_COPY_RIGHT:
                return new DriverHomePageCopyRightViewHolderV10(inflateLayout(parent, R.layout.item_layout_driver_home_page_copy_right_v10), 23);
            case TYPE_PLACE_HOLDER:
                return new DriverHomePagePlaceHolderViewHolder(inflateLayout(parent, R.layout.item_layout_driver_home_page_place_holder));
            case TYPE_PLACEHOLDER_BANNER:
                view = inflateLayout(parent, R.layout.item_layout_home_page_banner_placeholder);
                // A click only records tracking events; the banner placeholder has no other click
                // action.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        AdTrackUtil.onEvent(activity, "ddcx_driver_home_page_banner_ck");
                    }
                });
                return new EmptyViewHolder(view);
            case TYPE_ECO_MODE_TIP:
                return new EcoModeTipViewHolder(inflateLayout(parent, R.layout.item_driver_list_eco_mode_tip));
            // Unknown or unused types get an empty view, and onBindViewHolder has no case for
            // them.
            default:
                return new EmptyViewHolder(inflateLayout(parent, R.layout.item_layout_empty));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's itemType is also its view type, so changing a row's itemType needs a notify
        // before RecyclerView creates the matching holder.
        return itemList.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Auto-play starts when a banner holder is attached and stops when it is detached, so
        // banners that are off screen or recycled do not keep cycling.
        if (holder instanceof DriverHomePageAdBannerViewHolder) {
            ((DriverHomePageAdBannerViewHolder) holder).bannerView.startAutoPlay();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof DriverHomePageAdBannerViewHolder) {
            ((DriverHomePageAdBannerViewHolder) holder).bannerView.stopAutoPlay();
        }
    }

    /**
     * One row record with a field for every kind of row. Only the fields for the row's itemType
     * are filled, and the rest stay null, false or 0.
     */
    public static class HomeItemInfo {
        /**
         * Decides which holder is created and which bind case reads the fields below.
         */
        public @ItemType
        int itemType;
        public AdNewEntity adEntity;

        public TeachingVideoEntity teachingVideo;

        public MapPointEntity startPoint;
        public MapPointEntity endPoint;
        public MapPointEntity guessPoint;
        public List<MapPointEntity> profilePoints;
        public GetUsualRouteListResp usualRouteData;
        public MultiOrderTaskModel multiOrderTask;
        public DriverIndexDriverCouponData driverCouponData;

        public List<AdEntityVO> adList;
        public NewDriverHomeEntity driverHomeEntity;
        public ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> inProgressRide;

        public DriverOrderListNormalModel rideModel;
        public RideItemInfoEntity rideItemInfo;

        public List<EarnCouponEntity> earnCoupons;
        public String subtitleText;
        public String extraText;

        public InspecInfoEntity inspecInfo;

        public CashCouponModel cashCoupon;
        public GetUsualRouteListResp usualRouteList;

        public int displayMode;

        public DriverStationResp driverStation;

        public DriverOrderListPackageModel packageModel;
        public PackEntity packEntity;
        public String titleText;

        public String filterTitle;
        public EcoModelTitleModel ecoModeTitle;

        public List<RecommendItemInfo> recommendItems;

        public List<BusinessStatEntity> businessStats;

        public List<CityStatEntity> cityStats;

        public List<OrderFilterModel> orderFilters;

        public List<AdEntityVO> bannerAdList;

        public HomeODTRouteResp odtRoute;
        public boolean showEmptyHint;
        public GetDriverNaviFirstGoListResp naviFirstGoList;

        public boolean isSelected;

        /**
         * Leaves itemType at 0, which is TYPE_ADDRESS.
         */
        public HomeItemInfo() {
        }

        public HomeItemInfo(@ItemType int itemType) {
            this.itemType = itemType;
        }

        /**
         * Each setter returns this so a row can be built and filled in one expression, as
         * buildItems does.
         */
        public HomeItemInfo setBannerAdList(List<AdEntityVO> adEntityList) {
            this.bannerAdList = adEntityList;
            return this;
        }
        public HomeItemInfo setAdList(List<AdEntityVO> list) {
            adList = list;
            return this;
        }

        public HomeItemInfo setDriverHomeEntity(NewDriverHomeEntity driverHomeEntity) {
            this.driverHomeEntity = driverHomeEntity;
            return this;
        }

        /**
         * Stores the address row's inputs as given, nulls included; the address holder receives
         * them in this order at bind time.
         */
        public HomeItemInfo setHomeData(AdNewEntity adNewEntity, TeachingVideoEntity teachingVideoEntity, MapPointEntity startPoint, MapPointEntity endPoint, MapPointEntity guessPoint, GetUsualRouteListResp usualRouteData, List<MapPointEntity> profilePoints, MultiOrderTaskModel multiOrderTaskModel,
                                        DriverIndexDriverCouponData mDriverIndexDriverCouponData) {
            this.adEntity = adNewEntity;
            this.teachingVideo = teachingVideoEntity;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.guessPoint = guessPoint;
            this.usualRouteData = usualRouteData;
            this.profilePoints = profilePoints;
            this.multiOrderTask = multiOrderTaskModel;
            this.driverCouponData = mDriverIndexDriverCouponData;
            return this;
        }

        public HomeItemInfo setInProgressRide(ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> inProgressRide) {
            this.inProgressRide = inProgressRide;
            return this;
        }

        /**
         * Changes only the record. The row gets a different holder only after the adapter is
         * notified about that position.
         */
        public HomeItemInfo setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }

        public HomeItemInfo setOdtRoute(HomeODTRouteResp odtRoute) {
            this.odtRoute = odtRoute;
            return this;
        }

        public HomeItemInfo setNaviFirstGoList(GetDriverNaviFirstGoListResp driverNaviFirstGoList) {
            this.naviFirstGoList = driverNaviFirstGoList;
            return this;
        }

        public HomeItemInfo setRideItemInfo(RideItemInfoEntity rideItemInfo) {
            this.rideItemInfo = rideItemInfo;
            return this;
        }

        public HomeItemInfo setRideModel(DriverOrderListNormalModel rideModel) {
            this.rideModel = rideModel;
            return this;
        }

        public HomeItemInfo setFilterTitle(String filterTitle) {
            this.filterTitle = filterTitle;
            return this;
        }

        public HomeItemInfo setRecommendItems(List<RecommendItemInfo> recommendItems) {
            this.recommendItems = recommendItems;
            return this;
        }


        public HomeItemInfo setUsualRouteList(GetUsualRouteListResp usualRouteList) {
            this.usualRouteList = usualRouteList;
            return this;
        }
    }

    /**
     * Needed before ad banners are bound or the placeholder banner is clicked, because both read
     * this field.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Set it before holders are created and before the next buildItems: holders built earlier keep
     * the old value, and the view gets data only during a build.
     */
    public void setAddressFloatView(HomeDriverAddressItemV10 addressFloatView) {
        this.addressFloatView = addressFloatView;
    }

    /**
     * Inflates with the parent so the root's layout params are resolved, but without attaching it,
     * because RecyclerView adds the view itself.
     */
    public static View inflateLayout(ViewGroup container, int layoutId) {
        return LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
    }
}
