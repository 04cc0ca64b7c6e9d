/*
 * Turns the driver home view model's current LiveData values into a flat list of DriverHomeItem
 * rows, each tagged with one VIEW_TYPE key, and serves that list to a RecyclerView. buildItems
 * runs from every constructor and from setEmptyRideShown. It first adds header cards: address,
 * status, in-progress rides, shortcuts, coupons, inspection and usual routes. addHomeItems then
 * lays out the inner-city or inter-city order list, and addAdItems appends the ads.
 * onCreateViewHolder and onBindViewHolder switch on the same keys and cast each holder to the
 * class picked at creation; like buildItems, both consult isNewHomePage, so the casts rely on that
 * flag answering the same at all three points. The build also records positions (first list row,
 * first order row, fuzzy divider) that binding reads to pick card backgrounds and that
 * notifyItemRemovedAt reads, while refresh and refreshItemAt only rebind rows that already exist.
 */
package com.belralor.booking.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp;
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
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.R;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.widget.DriverCashCouponNewView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.entity.EarnCouponEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.home.viewholder.CashCouponViewHolder;
import com.belralor.booking.home.viewholder.DriverAddressViewHolder;
import com.belralor.booking.home.viewholder.DriverAddressViewNewHolder;
import com.belralor.booking.home.viewholder.DriverFuzzyViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageAdBannerViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageAdListViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageCopyRightViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageCouponRollViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePagePlaceHolderViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageTemporaryRouteEmptyRideListViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageTemporaryRouteOldStyleInnerCityViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageTemporaryRouteOldStyleInterCityViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageTemporaryRouteOldStyleOverScrollInnerCityViewHolder;
import com.belralor.booking.home.viewholder.DriverHomePageTemporaryRouteOldStyleOverScrollInterCityViewHolder;
import com.belralor.booking.home.viewholder.DriverInProgressRideViewHolder;
import com.belralor.booking.home.viewholder.DriverODTRouteViewHolder;
import com.belralor.booking.home.viewholder.DriverStationViewHolder;
import com.belralor.booking.home.viewholder.DriverStatusViewHolder;
import com.belralor.booking.home.viewholder.EcoModeTipViewHolder;
import com.belralor.booking.home.viewholder.EmptyViewHolder;
import com.belralor.booking.home.viewholder.KingKongViewHolder;
import com.belralor.booking.home.viewholder.NewKingKongViewHolder;
import com.belralor.booking.home.viewholder.OrderFilterViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteBaseItemViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteGroupItemViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteItemViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteItemViewNewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteMoreViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteOldItemViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRoutePackItemViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteViewHolder;
import com.belralor.booking.home.viewholder.UsualRouteViewHolder;
import com.belralor.booking.home.viewholder.VehicleAnnualInspectionInformationViewHolder;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.HomeDriverAddressItem;
import com.belralor.booking.home.widget.HomeDriverAddressNewItem;
import com.belralor.booking.home.widget.HomeDriverInProgressRideItem;
import com.belralor.booking.home.widget.HomeDriverOrderFilterItem;
import com.belralor.booking.home.widget.HomeDriverStatusItem;
import com.belralor.booking.home.widget.HomeDriverUsualRouteItem;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.item.RecommendItemInfo;
import com.belralor.booking.newdriverhome.viewholder.DriverInProgressRideViewHolderNew;
import com.belralor.booking.newdriverhome.viewholder.DriverRecommendViewHolder;
import com.belralor.booking.newdriverhome.viewholder.TemporaryRouteViewHolderNew;
import com.belralor.booking.newdriverhome.viewholder.TemporaryRouteViewHolderNewMore;
import com.belralor.booking.newdriverhome.widget.DriverInProgressRideItemNew;
import com.belralor.booking.newdriverhome.widget.TemporaryRouteSortViewNew;
import com.belralor.booking.newdriverhome.widget.TemporaryRouteSortViewNewMore;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;

import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import abtest.flags.AbTestFeatures;
import app.home.view.RouteTextView;
import app.util2.ResourceUtil;
import passenger.view.TextInputListener;
import app.ride.callback.QuickOrderCallback;
import app.ride.callback.UsualRoutesCallback;
import app.ride.callback.RideRoutesCallback;
import app.driver.status.DriverStatusCodes;
import app.xlog.AppLogger;
import app.abtest2.ConfigGrayChecker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every change to items happens on this instance. buildItems swaps in a fresh list, while
 * removeItem and the two banner close callbacks remove rows from it in place. The position fields
 * below describe the list as of the last build, and none of those in-place removals adjusts them.
 */
@Instrumented
public final class DriverHomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type keys returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. RecyclerView pools recycled holders per key, so each value must stay
     * unique, and in each home page mode each key must map to one holder class.
     */
    public static final int VIEW_TYPE_ADDRESS = 0;
    public static final int VIEW_TYPE_STATUS = 1;
    public static final int VIEW_TYPE_KING_KONG = 2;
    public static final int VIEW_TYPE_IN_PROGRESS_RIDE = 3;
    public static final int VIEW_TYPE_USUAL_ROUTE = 4;
    public static final int VIEW_TYPE_TEMPORARY_ROUTE_SORT = 5;
    public static final int VIEW_TYPE_PACK_ITEM = 6;
    public static final int VIEW_TYPE_TEMPORARY_ROUTE_ITEM = 7;
    public static final int VIEW_TYPE_OLD_ROUTE_ITEM = 8;
    public static final int VIEW_TYPE_FUZZY = 9;
    public static final int VIEW_TYPE_MORE = 10;
    public static final int VIEW_TYPE_EMPTY_RIDE_LIST = 11;
    public static final int VIEW_TYPE_OLD_STYLE_INNER_CITY = 12;
    public static final int VIEW_TYPE_OVER_SCROLL_INNER_CITY = 13;
    public static final int VIEW_TYPE_OLD_STYLE_INTER_CITY = 14;
    public static final int VIEW_TYPE_OVER_SCROLL_INTER_CITY = 15;
    public static final int VIEW_TYPE_AD_LIST = 16;
    public static final int VIEW_TYPE_AD_BANNER = 17;
    public static final int VIEW_TYPE_COPY_RIGHT = 18;
    public static final int VIEW_TYPE_PLACE_HOLDER = 19;
    public static final int VIEW_TYPE_COUPON_ROLL = 20;
    public static final int VIEW_TYPE_TAB_AD_BANNER = 21;
    public static final int VIEW_TYPE_CASH_COUPON = 22;
    public static final int VIEW_TYPE_ECO_MODE_TIP = 23;
    public static final int VIEW_TYPE_ODT_ROUTE = 24;
    /**
     * This value sits out of numeric order among the other keys; only its uniqueness matters for
     * holder pooling and the switches.
     */
    public static final int VIEW_TYPE_STATION = 29;
    public static final int VIEW_TYPE_GROUP_ITEM = 25;
    public static final int VIEW_TYPE_ORDER_FILTER = 26;
    public static final int VIEW_TYPE_ANNUAL_INSPECTION = 27;
    /**
     * Only the new home page branch of buildItems adds this row, carrying the driving status and
     * the coupon entries together in one card.
     */
    public static final int VIEW_TYPE_RECOMMEND = 28;
    /**
     * Footer placed after the order list in the new home page. onBindViewHolder has no case for
     * it, so only resetAlpha runs when it is bound.
     */
    public static final int VIEW_TYPE_MORE_NEW = 30;

    /**
     * Rows currently shown. buildItems always replaces this with a new ArrayList, so after
     * construction it is mutable and the in-place removals in removeItem and the banner close
     * callbacks can act on it.
     */
    @NonNull
    public List<DriverHomeItem> items = Collections.emptyList();

    /**
     * Source of every row; when it is null, buildItems produces no rows at all and nothing is ever
     * bound.
     */
    @Nullable
    public final DriverHomePageViewModel homePageViewModel;
    /**
     * Handed to both sort header holders at bind time, together with the home page view model.
     */
    @Nullable
    public final NearListCountViewModel nearListCountViewModel;
    /**
     * Only the old-style sort header holder receives this view model when bound.
     */
    @Nullable
    public final AutoBiddingViewModel autoBiddingViewModel;

    /**
     * Set on both address card views and used as the context source for pack, group and order row
     * holders through getContext, which returns null while the fragment is not attached.
     */
    public final Fragment fragment;

    /**
     * Click handlers for the old-style inner-city and inter-city block rows, passed into those
     * holders when they are created.
     */
    public final View.OnClickListener innerCityClickListener;
    public final View.OnClickListener interCityClickListener;
    /**
     * Given to both sort header views and to the over-scroll block holders for inner-city and
     * inter-city rows.
     */
    public final ScrollMoreLayouts.OnStartActivityListener overScrollListener;
    public final DriverInnerOldOrderListAdapter.OnBusinessItemClickListener innerOldOrderListener;
    /**
     * Unlike its neighbours this field is not final, and the third constructor never assigns it,
     * so it stays null there. onCreateViewHolder hands it to over-scroll inner-city rows only when
     * the hot-line config is on and the new home page is off.
     */
    public DriverInnerOldOrderListAdapterForNewBusiness.OnNewBusinessItemClickListener innerOldOrderNewBusinessListener;
    public final DriverInterOldOrderListAdapter.OnOldCityItemClickListener interOldOrderListener;
    /**
     * Same rule as the inner-city field above, applied to over-scroll inter-city rows.
     */
    public DriverInterOldOrderListAdapterForNewBusiness.OnCityClickListener interOldOrderNewBusinessListener;
    public final DriverInnerNewOrderListAdapter.OnCityActionListener innerNewOrderListener;
    public final DriverInterNewOrderListAdapter.OnCityItemClickListener interNewOrderListener;
    /**
     * Passed to every order row holder, whether the new, current or old card style is built.
     */
    public final TemporaryRouteBaseItemViewHolder.ItemActionListener temporaryRouteListener;
    /**
     * Prompt helper for pack rows; the group rows below get groupListener instead.
     */
    public final MultiBookingListAdapter.PromptHelper packListener;
    public final MultiBookingListAdapter.PromptHelper groupListener;
    public final DriverCashCouponNewView.OnCashCouponActionListener cashCouponListener;
    /**
     * Receives origin and destination text from ad list rows. The anonymous listener reads this
     * field at each callback, so reassigning it redirects text coming from holders that already
     * exist.
     */
    public RouteTextView orderCardListener;
    public final HomeDriverOrderFilterItem.OrderFilterClickListener orderFilterListener;

    /**
     * Row last bound as the carousel ad banner. The banner's close callback removes exactly this
     * object from items, so it has to be the item currently on screen.
     */
    public DriverHomeItem adBannerItem;
    /**
     * Same role as adBannerItem, for the banner spliced into the inner-city order list.
     */
    public DriverHomeItem tabAdBannerItem;

    /**
     * Adapter index where the new list style's order section starts, at a cash coupon, package,
     * eco tip or order row. It is -1 when the tab lists no rows and is left unchanged in the old
     * list style. Pack, cash coupon and eco tip binds compare against it to mark the first card.
     */
    public int firstTemporaryRoutePosition;
    /**
     * Starts equal to firstTemporaryRoutePosition and moves one step past the cash coupon, one
     * step past the whole package block however many rows it adds, and one past the eco tip. Order
     * rows compare against it to choose their first-card background.
     */
    public int temporaryRoutePosition;

    /**
     * Number of inner-city rows shown before the More row or tab banner is spliced in. It is reset
     * to 5 on each inner-city build and raised by one for a cash coupon and for a fuzzy divider,
     * so neither takes an order's slot; the inter-city tab never reads it.
     */
    public int temporaryRouteLimit;
    public boolean emptyRideShown;
    /**
     * Adapter index of the fuzzy divider, -1 when the latest build added no divider.
     */
    public int fuzzyDividerPosition;
    public UsualRoutesCallback cardListener;
    public RideRoutesCallback cardHelper;
    /**
     * Scratch flag for the usual route matching loop in buildItems; it is reset for each usual
     * route and only means something inside that loop.
     */
    public boolean routeMatched;

    public QuickOrderCallback carpoolCardListener;

    /**
     * Variant that takes both new-business order listeners but no usual-route or ride-route
     * callbacks, leaving cardListener and cardHelper null.
     */
    public DriverHomePageAdapter(@Nullable DriverHomePageViewModel homePageViewModel,
                                 @Nullable NearListCountViewModel nearListCountViewModel,
                                 @Nullable AutoBiddingViewModel autoBiddingViewModel,
                                 Fragment fragment,
                                 @Nullable View.OnClickListener innerCityClickListener,
                                 @Nullable View.OnClickListener interCityClickListener,
                                 @Nullable ScrollMoreLayouts.OnStartActivityListener overScrollListener,
                                 @Nullable DriverInnerOldOrderListAdapter.OnBusinessItemClickListener innerOldOrderListener,
                                 @Nullable DriverInnerOldOrderListAdapterForNewBusiness.OnNewBusinessItemClickListener innerOldOrderNewBusinessListener,
                                 @Nullable DriverInterOldOrderListAdapter.OnOldCityItemClickListener interOldOrderListener,
                                 @Nullable DriverInterOldOrderListAdapterForNewBusiness.OnCityClickListener interOldOrderNewBusinessListener,
                                 @Nullable DriverInnerNewOrderListAdapter.OnCityActionListener innerNewOrderListener,
                                 @Nullable DriverInterNewOrderListAdapter.OnCityItemClickListener interNewOrderListener,
                                 @Nullable TemporaryRouteBaseItemViewHolder.ItemActionListener temporaryRouteListener,
                                 @Nullable MultiBookingListAdapter.PromptHelper packListener,
                                 @Nullable MultiBookingListAdapter.PromptHelper groupListener,
                                 @Nullable DriverCashCouponNewView.OnCashCouponActionListener cashCouponListener,
                                 @Nullable RouteTextView orderCardListener,
                                 @Nullable HomeDriverOrderFilterItem.OrderFilterClickListener orderFilterListener) {
        this.homePageViewModel = homePageViewModel;
        this.nearListCountViewModel = nearListCountViewModel;
        this.autoBiddingViewModel = autoBiddingViewModel;
        this.fragment = fragment;
        this.innerCityClickListener = innerCityClickListener;
        this.interCityClickListener = interCityClickListener;
        this.overScrollListener = overScrollListener;
        this.innerOldOrderListener = innerOldOrderListener;
        this.innerOldOrderNewBusinessListener = innerOldOrderNewBusinessListener;
        this.interOldOrderNewBusinessListener = interOldOrderNewBusinessListener;
        this.interOldOrderListener = interOldOrderListener;
        this.innerNewOrderListener = innerNewOrderListener;
        this.interNewOrderListener = interNewOrderListener;
        this.temporaryRouteListener = temporaryRouteListener;
        this.packListener = packListener;
        this.groupListener = groupListener;
        this.cashCouponListener = cashCouponListener;
        this.orderCardListener = orderCardListener;
        this.orderFilterListener = orderFilterListener;

        // Fills the list from the LiveData values current at construction. No notify call is
        // needed because no RecyclerView can have registered an observer on an adapter still being
        // constructed.
        buildItems();
    }

    /**
     * Variant that takes both new-business listeners and also keeps the usual-route and ride-route
     * callbacks in cardListener and cardHelper.
     */
    public DriverHomePageAdapter(@Nullable DriverHomePageViewModel homePageViewModel,
                                 @Nullable NearListCountViewModel nearListCountViewModel,
                                 @Nullable AutoBiddingViewModel autoBiddingViewModel,
                                 Fragment fragment,
                                 @Nullable View.OnClickListener innerCityClickListener,
                                 @Nullable View.OnClickListener interCityClickListener,
                                 @Nullable ScrollMoreLayouts.OnStartActivityListener overScrollListener,
                                 @Nullable DriverInnerOldOrderListAdapter.OnBusinessItemClickListener innerOldOrderListener,
                                 @Nullable DriverInnerOldOrderListAdapterForNewBusiness.OnNewBusinessItemClickListener innerOldOrderNewBusinessListener,
                                 @Nullable DriverInterOldOrderListAdapter.OnOldCityItemClickListener interOldOrderListener,
                                 @Nullable DriverInterOldOrderListAdapterForNewBusiness.OnCityClickListener interOldOrderNewBusinessListener,
                                 @Nullable DriverInnerNewOrderListAdapter.OnCityActionListener innerNewOrderListener,
                                 @Nullable DriverInterNewOrderListAdapter.OnCityItemClickListener interNewOrderListener,
                                 @Nullable TemporaryRouteBaseItemViewHolder.ItemActionListener temporaryRouteListener,
                                 @Nullable MultiBookingListAdapter.PromptHelper packListener,
                                 @Nullable MultiBookingListAdapter.PromptHelper groupListener,
                                 @Nullable DriverCashCouponNewView.OnCashCouponActionListener cashCouponListener,
                                 @Nullable RouteTextView orderCardListener,
                                 @Nullable HomeDriverOrderFilterItem.OrderFilterClickListener orderFilterListener,
                                 @Nullable UsualRoutesCallback cardListener,
                                 @Nullable ScrollMoreLayouts.OnStartActivityListener onStartActivityListener,
                                 @Nullable RideRoutesCallback cardHelper) {
        this.homePageViewModel = homePageViewModel;
        this.nearListCountViewModel = nearListCountViewModel;
        this.autoBiddingViewModel = autoBiddingViewModel;
        this.fragment = fragment;
        this.innerCityClickListener = innerCityClickListener;
        this.interCityClickListener = interCityClickListener;
        this.overScrollListener = overScrollListener;
        this.innerOldOrderListener = innerOldOrderListener;
        this.innerOldOrderNewBusinessListener = innerOldOrderNewBusinessListener;
        this.interOldOrderListener = interOldOrderListener;
        this.interOldOrderNewBusinessListener = interOldOrderNewBusinessListener;
        this.innerNewOrderListener = innerNewOrderListener;
        this.interNewOrderListener = interNewOrderListener;
        this.temporaryRouteListener = temporaryRouteListener;
        this.packListener = packListener;
        this.groupListener = groupListener;
        this.cashCouponListener = cashCouponListener;
        this.orderCardListener = orderCardListener;
        this.orderFilterListener = orderFilterListener;
        this.cardListener = cardListener;
        this.cardHelper = cardHelper;
        buildItems();
    }

    /**
     * Variant without the two new-business listeners, so innerOldOrderNewBusinessListener and
     * interOldOrderNewBusinessListener stay null for this instance.
     */
    public DriverHomePageAdapter(@Nullable DriverHomePageViewModel homePageViewModel,
                                 @Nullable NearListCountViewModel nearListCountViewModel,
                                 @Nullable AutoBiddingViewModel autoBiddingViewModel,
                                 Fragment fragment,
                                 @Nullable View.OnClickListener innerCityClickListener,
                                 @Nullable View.OnClickListener interCityClickListener,
                                 @Nullable ScrollMoreLayouts.OnStartActivityListener overScrollListener,
                                 @Nullable DriverInnerOldOrderListAdapter.OnBusinessItemClickListener innerOldOrderListener,
                                 @Nullable DriverInterOldOrderListAdapter.OnOldCityItemClickListener interOldOrderListener,
                                 @Nullable DriverInnerNewOrderListAdapter.OnCityActionListener innerNewOrderListener,
                                 @Nullable DriverInterNewOrderListAdapter.OnCityItemClickListener interNewOrderListener,
                                 @Nullable TemporaryRouteBaseItemViewHolder.ItemActionListener temporaryRouteListener,
                                 @Nullable MultiBookingListAdapter.PromptHelper packListener,
                                 @Nullable MultiBookingListAdapter.PromptHelper groupListener,
                                 @Nullable DriverCashCouponNewView.OnCashCouponActionListener cashCouponListener,
                                 @Nullable RouteTextView orderCardListener,
                                 @Nullable HomeDriverOrderFilterItem.OrderFilterClickListener orderFilterListener,
                                 @Nullable UsualRoutesCallback cardListener,
                                 @Nullable ScrollMoreLayouts.OnStartActivityListener onStartActivityListener,
                                 @Nullable RideRoutesCallback cardHelper) {
        this.homePageViewModel = homePageViewModel;
        this.nearListCountViewModel = nearListCountViewModel;
        this.autoBiddingViewModel = autoBiddingViewModel;
        this.fragment = fragment;
        this.innerCityClickListener = innerCityClickListener;
        this.interCityClickListener = interCityClickListener;
        this.overScrollListener = overScrollListener;
        this.innerOldOrderListener = innerOldOrderListener;
        this.interOldOrderListener = interOldOrderListener;
        this.innerNewOrderListener = innerNewOrderListener;
        this.interNewOrderListener = interNewOrderListener;
        this.temporaryRouteListener = temporaryRouteListener;
        this.packListener = packListener;
        this.groupListener = groupListener;
        this.cashCouponListener = cashCouponListener;
        this.orderCardListener = orderCardListener;
        this.orderFilterListener = orderFilterListener;
        this.cardListener = cardListener;
        this.cardHelper = cardHelper;
        buildItems();
    }

    //是否启用新版司机首页
    private boolean isNewHomePage() {
        // Asked of the config helper on every call rather than cached, so build, create and bind
        // each see the value current at that moment.
        return DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled();
    }

    @SuppressWarnings("ConstantConditions")
    private void buildItems() {
        List<DriverHomeItem> items = new ArrayList<>();
        // Reset before any branch runs, so notifyItemRemovedAt never acts on a divider index left
        // from an earlier build; only the fuzzy branches of addHomeItems set it again.
        fuzzyDividerPosition = -1;

        if (homePageViewModel != null) {

            //地址
            items.add(new DriverHomeItem(VIEW_TYPE_ADDRESS)
                    .setRouteInfo(homePageViewModel.startPoint.getValue(), homePageViewModel.endPoint.getValue(), homePageViewModel.guessWhereGo.getValue()
                    , homePageViewModel.usualRoutes.getValue()
                    , homePageViewModel.profilePoints.getValue()
                    , homePageViewModel.multiOrderTask.getValue()                    //多单任务数
                    , homePageViewModel.driverCoupon.getValue()                        //优惠券信息
                    ));

            // In the new home page the status entity feeds the recommend card further down instead
            // of getting its own row.
            if (!isNewHomePage() && homePageViewModel.newDriverHome.getValue() != null) {

                items.add(new DriverHomeItem(VIEW_TYPE_STATUS).setNewHomeEntity(homePageViewModel.newDriverHome.getValue()));
            }
            // The ODT and station rows appear whenever their LiveData holds a value; the content
            // itself is not checked for emptiness.
            if (homePageViewModel.homeODTRoute.getValue() != null) {
                items.add(new DriverHomeItem(VIEW_TYPE_ODT_ROUTE).setOdtRoute(homePageViewModel.homeODTRoute.getValue()));
            }
            if (homePageViewModel.driverStationLiveData.getValue() != null) {
                items.add(new DriverHomeItem(VIEW_TYPE_STATION).setStation(homePageViewModel.driverStationLiveData.getValue()));
            }
            // t1 holds the to-do rides and t2 the recommendations; the whole pair is stored in the
            // row so the in-progress holder receives both.
            ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> todoRideResultGatherTpl = homePageViewModel.todoAndRecommendRides.getValue();
            GetDriverTodoRideListResp result = null;
            if (todoRideResultGatherTpl != null) {
                result = todoRideResultGatherTpl.t1;
            }
            // The row needs a to-do response with at least one normal or station entry. For
            // example, an empty ride list plus two station entries still shows it, while a missing
            // t1 hides it even if t2 holds recommendations.
            if ((result != null) && (!CollectionUtils.isEmpty(result.getList()) ||
                    !CollectionUtils.isEmpty(result.getStationTodoList()))) {
                items.add(new DriverHomeItem(VIEW_TYPE_IN_PROGRESS_RIDE).setTodoRideResult(todoRideResultGatherTpl));
            }

            List<AdEntityVO> adList = null;
            if (homePageViewModel.kingKongAd.getValue() != null) {
                adList = homePageViewModel.kingKongAd.getValue().getList();
            }
            if (adList != null) {
                // The shortcut grid appears only with more than four ads: four entries add
                // nothing, five add the row.
                if (adList.size() > 4) {
                    items.add(new DriverHomeItem(VIEW_TYPE_KING_KONG).setAdList(adList));
                }
            }
            //优惠券
            if (!isNewHomePage() && ConfigDynamic.getInstance().getConfigm().getmarketing_switch() == 1) {

                List<EarnCouponEntity> earnCouponEntities = homePageViewModel.earnCoupons.getValue();
                if (!CollectionUtils.isEmpty(earnCouponEntities)) {
                    items.add(new DriverHomeItem(VIEW_TYPE_COUPON_ROLL).setCouponEntities(earnCouponEntities));

                }
            }


            if (isNewHomePage()) {

                // Entries keep insertion order, status first and coupons second, and the row is
                // added only when at least one entry exists.
                List<RecommendItemInfo> recommendItemInfoList = new ArrayList<>();
                //驾驶状态
                if (homePageViewModel.newDriverHome.getValue() != null) {

                    int driverStatus = DriverStatusCodes.resolveStatus(homePageViewModel.newDriverHome.getValue());
                    // A resolved status of 99 leaves the status entry out; any other value is
                    // stored together with the home entity.
                    if (driverStatus != 99) {
                        RecommendItemInfo normalTaskInfo = new RecommendItemInfo(1);

                        normalTaskInfo.setDriverStatus(driverStatus);

                        normalTaskInfo.setNewDriverHomeEntity(homePageViewModel.newDriverHome.getValue());

                        recommendItemInfoList.add(normalTaskInfo);
                    }
                }

                //优惠券
                if (!CollectionUtils.isEmpty(homePageViewModel.earnCoupons.getValue())) {

                    RecommendItemInfo couponItemInfo = new RecommendItemInfo(2);
                    couponItemInfo.setCouponEntityList(homePageViewModel.earnCoupons.getValue());

                    recommendItemInfoList.add(couponItemInfo);
                }

                if (recommendItemInfoList.size() > 0) {
                    items.add(new DriverHomeItem(VIEW_TYPE_RECOMMEND).setRecommendItems(recommendItemInfoList));
                }
            }

            // The inspection row is added whenever its LiveData holds a value.
            if (homePageViewModel.inspecInfo.getValue() != null) {
                items.add(new DriverHomeItem(VIEW_TYPE_ANNUAL_INSPECTION).setInspectionInfo(homePageViewModel.inspecInfo.getValue()));
            }
            GetUsualRouteListResp getUsualRouteListResp = homePageViewModel.usualRoutes.getValue();//常用路线
            // A non-null response always adds the usual route row, even when its route list is
            // empty or null; only the decoration below needs routes.
            if (getUsualRouteListResp != null) {
                if (getUsualRouteListResp.getRoutes() != null && getUsualRouteListResp.getRoutes().size() > 0) {
                    GetRouteBroadcastRidesResp getRouteBroadcastRidesResp = homePageViewModel.routeBroadcastRides.getValue();

                    //新版首页：挂上顺路单列表，并附上乘客的im状态
                    if (isNewHomePage()) {

                        // The response object is the LiveData's own value and is changed in place,
                        // so the ride list and IM states attached here stay on it until a later
                        // build overwrites them.
                        GetUsualRouteRideListResp continueOrderRideList = homePageViewModel.usualRouteRideList.getValue();

                        GetUsualRouteRideListResp resetOrderRideList = homePageViewModel.usualRouteRideListMore.getValue();

                        // Cleared first so a list attached in an earlier build is dropped when
                        // both sources are now empty. usualRouteRideList is preferred over
                        // usualRouteRideListMore when both exist.
                        getUsualRouteListResp.setGetUsualRouteRideListResp(null);
                        if (continueOrderRideList != null) {
                            getUsualRouteListResp.setGetUsualRouteRideListResp(continueOrderRideList);
                        } else if (resetOrderRideList != null) {
                            getUsualRouteListResp.setGetUsualRouteRideListResp(resetOrderRideList);
                        }
                        //处理顺路乘客的im状态
                        IMUserStateResp imUserStateResp = homePageViewModel.imUserState.getValue();

                        if (imUserStateResp != null && getUsualRouteListResp.getGetUsualRouteRideListResp() != null && getUsualRouteListResp.getGetUsualRouteRideListResp().getList() != null) {

                            List<RideItemInfoEntity> rideItemInfoEntities = getUsualRouteListResp.getGetUsualRouteRideListResp().getList();

                            List<IMUserStateEntity> imUserStateEntities = imUserStateResp.getData();

                            if (imUserStateEntities != null) {

                                // Rides and IM states are paired by index, not by any id. With
                                // five rides and three states, rides 0 to 2 get states 0 to 2, and
                                // rides 3 and 4 keep whatever state they already held.
                                int count = Math.min(rideItemInfoEntities.size(), imUserStateEntities.size());

                                for (int i = 0; i < count; i++) {
                                    rideItemInfoEntities.get(i).setImUserStateEntity(imUserStateEntities.get(i));
                                }
                            }
                        }
                    }


                    // Each usual route is compared against every broadcast route by id. There is
                    // no break, so when several broadcast routes share an id, the last one's
                    // content and passenger count win.
                    if (getRouteBroadcastRidesResp != null && getRouteBroadcastRidesResp.getRoutes() != null && getRouteBroadcastRidesResp.getRoutes().size() > 0) {
                        // One single-element array serves as the fallback content for every route
                        // that matches with null content or does not match at all, so all of those
                        // routes reference the same array.
                        String[] content_list = {""};
                        for (int i = 0; i < getUsualRouteListResp.getRoutes().size(); i++) {
                            routeMatched = false;
                            for (int j = 0; j < getRouteBroadcastRidesResp.getRoutes().size(); j++) {
                                if (getUsualRouteListResp.getRoutes().get(i) != null && getRouteBroadcastRidesResp.getRoutes().get(j) != null && getUsualRouteListResp.getRoutes().get(i).getUsual_route_id() == getRouteBroadcastRidesResp.getRoutes().get(j).getRoute_id()) {
                                    getUsualRouteListResp.getRoutes().get(i).setContent_list(getRouteBroadcastRidesResp.getRoutes().get(j).getContent_list() == null ? content_list : getRouteBroadcastRidesResp.getRoutes().get(j).getContent_list());
                                    // Passenger counts are copied from the broadcast route only in
                                    // the new home page.
                                    if (isNewHomePage()) {
                                        getUsualRouteListResp.getRoutes().get(i).setPassenger_num(getRouteBroadcastRidesResp.getRoutes().get(j).getPassenger_num());
                                    }
                                    routeMatched = true;
                                }
                            }
                            // A route with no broadcast match gets the fallback array rather than
                            // null, unlike the branch below.
                            if (!routeMatched) {
                                getUsualRouteListResp.getRoutes().get(i).setContent_list(content_list);
                            }
                        }
                    } else {
                        // Without broadcast data, every route's content list is set to null.
                        for (int i = 0; i < getUsualRouteListResp.getRoutes().size(); i++) {
                            getUsualRouteListResp.getRoutes().get(i).setContent_list(null);
                        }
                    }
                }
                items.add(new DriverHomeItem(VIEW_TYPE_USUAL_ROUTE).setUsualRoutes(getUsualRouteListResp));
            }

            //列表
            addHomeItems(homePageViewModel, items);
            //广告
            addAdItems(homePageViewModel, items);
        }

        this.items = items;
    }

    public void setEmptyRideShown(boolean emptyRideShown) {
        this.emptyRideShown = emptyRideShown;
        // Rebuilds every row rather than patching one, then redraws all of them; the positions
        // recorded by the build are recomputed along the way.
        buildItems();
        notifyDataSetChanged();
    }

    //紧挨在模糊匹配分隔项之后的条目被移除时，同时通知分隔项移除
    public void notifyItemRemovedAt(int position) {
        // Only sends notifications. The caller must already have removed the rows from items,
        // including the divider when it goes too. For example, with the divider at 8 and the
        // removed row at 9, removal of 9 is announced and then removal of 8, which the first
        // notice does not shift because it lies before 9.
        notifyItemRemoved(position);
        if (fuzzyDividerPosition >= 0 && position == fuzzyDividerPosition + 1) {
            notifyItemRemoved(fuzzyDividerPosition);
        }
    }

    /**
     * Hands out the live list itself, with no element type; changes made through it bypass adapter
     * notifications.
     */
    public List getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows made with the no-argument DriverHomeItem constructor report 0, the address key,
        // unless setViewType ran; the old-style block rows always set it.
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DriverHomeItem item = items.get(position);
        switch (item.viewType) {
            case VIEW_TYPE_ADDRESS:
                // The new address holder also receives the waypoint list; the old one does not.
                if (isNewHomePage()){
                    ((DriverAddressViewNewHolder) holder).bindData(item.startPoint, item.endPoint, item.waypoint, item.usualRouteSummary, item.waypoints, item.multiOrderTask, item.couponData);
                }else {

                    ((DriverAddressViewHolder) holder).bindData(item.startPoint, item.endPoint, item.waypoint, item.usualRouteSummary, item.multiOrderTask, item.couponData);
                }
                break;
            case VIEW_TYPE_STATUS:
                ((DriverStatusViewHolder) holder).bind(item.newHomeEntity);
                break;
            case VIEW_TYPE_KING_KONG:
                if (isNewHomePage()) {
                    // The new-mode shortcut row is checked with instanceof before the cast, unlike
                    // the other cases.
                    if (holder instanceof NewKingKongViewHolder) {
                        ((NewKingKongViewHolder) holder).bind(item.adList);
                    }
                } else {
                    ((KingKongViewHolder) holder).bind(item.adList);
                }
                break;
            case VIEW_TYPE_IN_PROGRESS_RIDE:
                if (isNewHomePage()) {

                    ((DriverInProgressRideViewHolderNew) holder).setRideData(item.todoRideResult);

                } else {
                    ((DriverInProgressRideViewHolder) holder).bindData(item.todoRideResult);
                }
                break;
            // The usual route holder receives the response as buildItems decorated it, with
            // content lists, and in the new home page passenger counts and ride list.
            case VIEW_TYPE_USUAL_ROUTE:
                ((UsualRouteViewHolder) holder).bind(item.usualRoutes);
                break;
            case VIEW_TYPE_TEMPORARY_ROUTE_SORT:
                if (isNewHomePage()) {
                    ((TemporaryRouteViewHolderNew) holder).setData(homePageViewModel, nearListCountViewModel);
                } else {
                    ((TemporaryRouteViewHolder) holder).bind(homePageViewModel, nearListCountViewModel, autoBiddingViewModel);
                }
                break;
            case VIEW_TYPE_PACK_ITEM:
                // Pack and group rows are bound only in the old home page; buildItems adds none of
                // them in the new one.
                if (!isNewHomePage()) {
                    // First is measured against firstTemporaryRoutePosition, while last and
                    // second-last are absolute positions within items.
                    boolean isLast = position == items.size() - 1;
                    boolean isSecondLast = position == items.size() - 2;
                    boolean isFirst = firstTemporaryRoutePosition == position;
                    ((TemporaryRoutePackItemViewHolder) holder).updateBackground(isFirst, isLast, isSecondLast);
                    ((TemporaryRoutePackItemViewHolder) holder).bind(item.packageItem);
                }
                break;
            case VIEW_TYPE_GROUP_ITEM:
                if (!isNewHomePage()) {
                    ((TemporaryRouteGroupItemViewHolder) holder).bind(item.packageItem);
                }
                break;
            case VIEW_TYPE_TEMPORARY_ROUTE_ITEM:
                boolean isLast = position == items.size() - 1;
                boolean isFirst = temporaryRoutePosition == position;
                boolean isSecondLast = items.size() > position + 1
                        && (items.get(position + 1).viewType == VIEW_TYPE_MORE_NEW
                        || items.get(position + 1).viewType == VIEW_TYPE_COPY_RIGHT
                        || items.get(position + 1).viewType == VIEW_TYPE_FUZZY);
                // A card right after a fuzzy divider also counts as first, because it opens the
                // fuzzy group.
                boolean isFuzzyFirst = position > 0 && items.get(position - 1).viewType == VIEW_TYPE_FUZZY;
                isFirst = isFirst || isFuzzyFirst;
                boolean isAlone = isFirst && isSecondLast;

                if (isNewHomePage()) {
                    TemporaryRouteItemViewNewHolder orderHolder = (TemporaryRouteItemViewNewHolder) holder;
                    orderHolder.applyCardBackground(isFirst, isLast, isSecondLast, isAlone);
                    orderHolder.bind(item.orderItem);
                } else {
                    TemporaryRouteItemViewHolder temporaryRouteItemViewHolder = (TemporaryRouteItemViewHolder) holder;
                    temporaryRouteItemViewHolder.setCardBackground(isFirst, isLast, isSecondLast, isAlone);
                    temporaryRouteItemViewHolder.bindOrder(item.orderItem);
                }

                break;
            case VIEW_TYPE_OLD_ROUTE_ITEM:
                
                // Same first, second-last and alone rules as the order rows above, applied to the
                // old card holder.
                boolean isOldRouteLast = position == items.size() - 1;
                boolean isOldRouteFirst = temporaryRoutePosition == position;
                boolean isOldRouteSecondLast = items.size() > position + 1
                        && (items.get(position + 1).viewType == VIEW_TYPE_MORE_NEW
                        || items.get(position + 1).viewType == VIEW_TYPE_COPY_RIGHT
                        || items.get(position + 1).viewType == VIEW_TYPE_FUZZY);
                boolean isOldFuzzyFirst = position > 0 && items.get(position - 1).viewType == VIEW_TYPE_FUZZY;
                isOldRouteFirst = isOldRouteFirst || isOldFuzzyFirst;
                boolean isOldAlone = isOldRouteFirst && isOldRouteSecondLast;

                ((TemporaryRouteOldItemViewHolder) holder).setCardBackground(isOldRouteFirst, isOldRouteLast, isOldRouteSecondLast, isOldAlone);
                ((TemporaryRouteOldItemViewHolder) holder).bindOrder(item.orderItem);
                break;
            case VIEW_TYPE_FUZZY:
                ((DriverFuzzyViewHolder) holder).bindTitle(item.dividerText, item.placeholderStyle == 0);
                break;
            case VIEW_TYPE_MORE:
                ((TemporaryRouteMoreViewHolder) holder).bind(homePageViewModel);
                break;
            case VIEW_TYPE_EMPTY_RIDE_LIST:
                ((DriverHomePageTemporaryRouteEmptyRideListViewHolder) holder).bindEmptyText(item.expanded);
                break;
            case VIEW_TYPE_OLD_STYLE_INNER_CITY:
                ((DriverHomePageTemporaryRouteOldStyleInnerCityViewHolder) holder).bind(item.title,
                        item.subtitle,
                        item.businessStats,
                        item.extraText);
                break;
            case VIEW_TYPE_OVER_SCROLL_INNER_CITY:
                ((DriverHomePageTemporaryRouteOldStyleOverScrollInnerCityViewHolder) holder).bind(item.title,
                        item.subtitle,
                        item.businessStats,
                        item.extraText);
                break;
            case VIEW_TYPE_OLD_STYLE_INTER_CITY:
                ((DriverHomePageTemporaryRouteOldStyleInterCityViewHolder) holder).bind(item.title,
                        item.subtitle,
                        item.cityStats,
                        item.extraText);
                break;
            case VIEW_TYPE_OVER_SCROLL_INTER_CITY:
                ((DriverHomePageTemporaryRouteOldStyleOverScrollInterCityViewHolder) holder).bind(item.title,
                        item.subtitle,
                        item.cityStats,
                        item.extraText);
                break;
            case VIEW_TYPE_AD_LIST:
                ((DriverHomePageAdListViewHolder) holder).bindAds(item.secondAdList);
                break;
            case VIEW_TYPE_AD_BANNER:
                // Stored at bind time so the close callback created with this holder removes the
                // row currently shown.
                adBannerItem = item;
                ((DriverHomePageAdBannerViewHolder) holder).bindAds(item.adList);
                break;
            case VIEW_TYPE_COPY_RIGHT:
                ((DriverHomePageCopyRightViewHolder) holder).setVisible(item.placeholderStyle == 0);
                break;
            case VIEW_TYPE_PLACE_HOLDER:
                ((DriverHomePagePlaceHolderViewHolder) holder).updateHeight(item.placeholderStyle, isNewHomePage());
                break;
            case VIEW_TYPE_COUPON_ROLL:
                ((DriverHomePageCouponRollViewHolder) holder).bindCoupons(item.couponEntities);
                break;
            case VIEW_TYPE_TAB_AD_BANNER:
                // Same close bookkeeping as the carousel banner, for the banner spliced into the
                // inner-city list.
                tabAdBannerItem = item;
                ((DriverHomePageAdBannerViewHolder) holder).bindAds(item.adList);
                break;
            case VIEW_TYPE_CASH_COUPON:
                if (!isNewHomePage()) {
                    boolean isCashLast = position == items.size() - 1;
                    // The coupon counts as first when it sits at firstTemporaryRoutePosition,
                    // which is always the case when it is added, since the coupon comes first in
                    // its section.
                    boolean isCashFirst = firstTemporaryRoutePosition == position;
                    ((CashCouponViewHolder) holder).updatePadding(isCashFirst, isCashLast);
                    ((CashCouponViewHolder) holder).bind(item.cashCoupon, item.cashCouponFirst);
                }
                break;
            case VIEW_TYPE_ECO_MODE_TIP:
                EcoModeTipViewHolder ecoModeTipViewHolder = (EcoModeTipViewHolder) holder;
                ecoModeTipViewHolder.bind(item.ecoModelTitle);
                // The eco tip gets the white background only when it opens the list, which happens
                // when no coupon or package row precedes it.
                boolean isTipFirst = firstTemporaryRoutePosition == position;
                ecoModeTipViewHolder.setBackgroundWhite(isTipFirst);
                break;
            case VIEW_TYPE_ODT_ROUTE:
                DriverODTRouteViewHolder odtRouteViewHolder = (DriverODTRouteViewHolder) holder;
                // The ODT holder also receives the current start point, or null without a view
                // model.
                odtRouteViewHolder.bindRoutes(item.odtRoute, homePageViewModel != null ? homePageViewModel.startPoint.getValue() : null);
                break;
            case VIEW_TYPE_ORDER_FILTER:
                OrderFilterViewHolder filterViewHolder = (OrderFilterViewHolder) holder;
                filterViewHolder.bind(item.orderFilters);
                break;
            case VIEW_TYPE_ANNUAL_INSPECTION:
                VehicleAnnualInspectionInformationViewHolder annualInspectionInformationViewHolder
                        = (VehicleAnnualInspectionInformationViewHolder) holder;
                annualInspectionInformationViewHolder.bind(item.inspectionInfo);
                break;
            case VIEW_TYPE_RECOMMEND:
                DriverRecommendViewHolder recommendViewHolder = (DriverRecommendViewHolder) holder;
                recommendViewHolder.setData(item.recommendItems);
                break;
            case VIEW_TYPE_STATION:
                DriverStationViewHolder stationViewHolder = (DriverStationViewHolder) holder;
                stationViewHolder.bind(item.stationResp);
                break;
            default:
                break;
        }
        // Runs for every row after binding; resetAlpha decides which holders it actually changes.
        resetAlpha(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Several cases choose between two holder classes by isNewHomePage, and that choice must
        // match what onBindViewHolder casts to for the same key.
        switch (viewType) {
            case VIEW_TYPE_ADDRESS:

                if (isNewHomePage()){

                    HomeDriverAddressNewItem item = new HomeDriverAddressNewItem(parent.getContext());
                    // The address view receives the fragment before its holder is built around it.
                    item.setFragment(fragment);
                    return new DriverAddressViewNewHolder(item);
                }else {

                    HomeDriverAddressItem item = new HomeDriverAddressItem(parent.getContext());
                    item.setFragment(fragment);
                    return new DriverAddressViewHolder(item);
                }

            case VIEW_TYPE_STATUS:
                return new DriverStatusViewHolder(new HomeDriverStatusItem(parent.getContext()));
            case VIEW_TYPE_KING_KONG:
                if (isNewHomePage()) {
                    return new NewKingKongViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_king_kong_new));
                }
                return new KingKongViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_king_kong));
            case VIEW_TYPE_IN_PROGRESS_RIDE:
                if (isNewHomePage()) {
                    return new DriverInProgressRideViewHolderNew(new DriverInProgressRideItemNew(parent.getContext()));
                } else {
                    return new DriverInProgressRideViewHolder(new HomeDriverInProgressRideItem(parent.getContext()));
                }
            case VIEW_TYPE_USUAL_ROUTE:
                return new UsualRouteViewHolder(new HomeDriverUsualRouteItem(parent.getContext()));
            case VIEW_TYPE_TEMPORARY_ROUTE_SORT:
                if (isNewHomePage()) {
                    TemporaryRouteSortViewNew temporaryRouteSortViewNew = new TemporaryRouteSortViewNew(parent.getContext());
                    // Both sort header variants get the over-scroll listener at creation, not at
                    // bind time.
                    temporaryRouteSortViewNew.setOverScrollListener(overScrollListener);
                    return new TemporaryRouteViewHolderNew(temporaryRouteSortViewNew);
                } else {
                    TemporaryRouteSortView temporaryRouteSortView = new TemporaryRouteSortView(parent.getContext());
                    temporaryRouteSortView.setOnStartActivityListener(overScrollListener);
                    return new TemporaryRouteViewHolder(temporaryRouteSortView);
                }
            case VIEW_TYPE_PACK_ITEM:
                // With the new home page this case has no return, so it falls through into the
                // group case and then into the order case, building a new order holder; buildItems
                // adds no pack rows in that mode.
                if (!isNewHomePage()) {
                    TemporaryRoutePackItemViewHolder itemViewHolder = new TemporaryRoutePackItemViewHolder(inflateView(parent, R.layout.item_driver_pack_list), packListener);
                    itemViewHolder.setContext(fragment.getContext());
                    return itemViewHolder;
                }
            case VIEW_TYPE_GROUP_ITEM:
                // Same fall-through into the order case as the pack case above; group rows are
                // also added only in the old home page.
                if (!isNewHomePage()) {
                    TemporaryRouteGroupItemViewHolder itemViewHolder = new TemporaryRouteGroupItemViewHolder(inflateView(parent, R.layout.view_order_list_group), groupListener);
                    itemViewHolder.setContext(fragment.getContext());
                    return itemViewHolder;
                }
            case VIEW_TYPE_TEMPORARY_ROUTE_ITEM:
                if (isNewHomePage()) {
                    TemporaryRouteItemViewNewHolder newHolder = new TemporaryRouteItemViewNewHolder(inflateView(parent, R.layout.item_temporary_route_new), temporaryRouteListener);
                    newHolder.setContext(fragment.getContext());
                    return newHolder;
                } else {
                    TemporaryRouteBaseItemViewHolder baseItemViewHolder = new TemporaryRouteItemViewHolder(inflateView(parent, R.layout.item_temporary_route_item), temporaryRouteListener);
                    baseItemViewHolder.setContext(fragment.getContext());
                    return baseItemViewHolder;
                }
            case VIEW_TYPE_OLD_ROUTE_ITEM:
                // Old-style order rows are built without a context, unlike the other order
                // holders.
                return new TemporaryRouteOldItemViewHolder(inflateView(parent, R.layout.item_temporary_route_old_item), temporaryRouteListener);
            case VIEW_TYPE_FUZZY:
                return new DriverFuzzyViewHolder(inflateView(parent, R.layout.item_temporary_route_fuzzy));
            case VIEW_TYPE_MORE:
                return new TemporaryRouteMoreViewHolder(inflateView(parent, R.layout.item_layout_temporary_route_more));
            case VIEW_TYPE_EMPTY_RIDE_LIST:
                return new DriverHomePageTemporaryRouteEmptyRideListViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_temporary_route_empty_ride_list));
            case VIEW_TYPE_OLD_STYLE_INNER_CITY:
                return new DriverHomePageTemporaryRouteOldStyleInnerCityViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_temporary_route_old_style_inner_city), innerCityClickListener, innerNewOrderListener);
            case VIEW_TYPE_OVER_SCROLL_INNER_CITY:
                // The new-business listener replaces the regular one only when the hot-line config
                // is on and the new home page is off.
                if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD() && !DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled()) {

                    return new DriverHomePageTemporaryRouteOldStyleOverScrollInnerCityViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_temporary_route_old_style_over_scroll_inner_city),
                            innerCityClickListener,
                            overScrollListener,
                            innerOldOrderNewBusinessListener);
                }

                return new DriverHomePageTemporaryRouteOldStyleOverScrollInnerCityViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_temporary_route_old_style_over_scroll_inner_city),
                        innerCityClickListener,
                        overScrollListener,
                        innerOldOrderListener);
            case VIEW_TYPE_OLD_STYLE_INTER_CITY:
                // The inter-city block holders inflate the same inner_city layouts as the
                // inner-city ones and differ only in holder class and listeners.
                return new DriverHomePageTemporaryRouteOldStyleInterCityViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_temporary_route_old_style_inner_city),
                        interCityClickListener,
                        interNewOrderListener);
            case VIEW_TYPE_OVER_SCROLL_INTER_CITY:

                if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD() && !DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled()) {
                    return new DriverHomePageTemporaryRouteOldStyleOverScrollInterCityViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_temporary_route_old_style_over_scroll_inner_city),
                            interCityClickListener,
                            overScrollListener,
                            interOldOrderNewBusinessListener);
                }
                return new DriverHomePageTemporaryRouteOldStyleOverScrollInterCityViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_temporary_route_old_style_over_scroll_inner_city),
                        interCityClickListener,
                        overScrollListener,
                        interOldOrderListener);
            case VIEW_TYPE_AD_LIST:
                // The holder takes a TextInputListener: origin/destination texts go to the card listener's start/end.
                return new DriverHomePageAdListViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_ad_list), orderCardListener == null ? null : new TextInputListener() {
                    @Override
                    public void onOriginChanged(String text) {
                        orderCardListener.setStartText(text);
                    }

                    @Override
                    public void onDestinationChanged(String text) {
                        orderCardListener.setEndText(text);
                    }
                });
            case VIEW_TYPE_AD_BANNER:
                View adView = inflateView(parent, R.layout.item_layout_driver_home_page_ad_banner);
                HomeTopViewNew view = adView.findViewById(R.id.topBanner);
                // Closing removes the row this banner last bound and redraws the whole list. The
                // positions recorded by buildItems are not updated, and a later build adds the
                // banner again if carousel data remains.
                view.setCloseAdCallBack(true, new HomeTopViewNew.CloseAdCallback() {
                    @Override
                    public void close() {

                        items.remove(adBannerItem);
                        DriverHomePageAdapter.this.notifyDataSetChanged();
                    }
                });
                return new DriverHomePageAdBannerViewHolder(adView, 16);
            case VIEW_TYPE_COPY_RIGHT:
                return new DriverHomePageCopyRightViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_copy_right), isNewHomePage() ? 23 : 74);
            case VIEW_TYPE_PLACE_HOLDER:
                return new DriverHomePagePlaceHolderViewHolder(inflateView(parent, R.layout.item_layout_driver_home_page_place_holder));
            case VIEW_TYPE_COUPON_ROLL:
                return new DriverHomePageCouponRollViewHolder(inflateView(parent, R.layout.item_layout_coupon_roll), parent.getContext());
            case VIEW_TYPE_TAB_AD_BANNER:
                View adBannerView = inflateView(parent, R.layout.item_layout_driver_home_page_ad_banner_tab_inner);
                HomeTopViewNew viewNew = adBannerView.findViewById(R.id.topBanner);
                // Same close handling as the carousel banner, removing tabAdBannerItem from the
                // list.
                viewNew.setCloseAdCallBack(true, new HomeTopViewNew.CloseAdCallback() {
                    @Override
                    public void close() {

                        items.remove(tabAdBannerItem);
                        DriverHomePageAdapter.this.notifyDataSetChanged();
                    }
                });
                return new DriverHomePageAdBannerViewHolder(adBannerView, 16);
            case VIEW_TYPE_CASH_COUPON:
                // In the new home page this case falls through into the eco tip case and returns
                // an eco tip holder; buildItems adds cash coupon rows only in the old home page.
                if (!isNewHomePage()) {
                    DriverCashCouponNewView view1 = new DriverCashCouponNewView(parent.getContext());
                    view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return new CashCouponViewHolder(view1, cashCouponListener);
                }
            case VIEW_TYPE_ECO_MODE_TIP:
                return new EcoModeTipViewHolder(inflateView(parent, R.layout.item_driver_list_eco_mode_tip));
            //ODT司机首页常用路线
            case VIEW_TYPE_ODT_ROUTE:
                return new DriverODTRouteViewHolder(inflateView(parent, R.layout.item_layout_odt_roll), parent.getContext());
            case VIEW_TYPE_ORDER_FILTER:
                return new OrderFilterViewHolder(new HomeDriverOrderFilterItem(parent.getContext()), orderFilterListener);
            case VIEW_TYPE_ANNUAL_INSPECTION:
                return new VehicleAnnualInspectionInformationViewHolder(inflateView(parent, R.layout.vehicle_annual_inspection_information_input_layout), parent.getContext());
            case VIEW_TYPE_RECOMMEND:
                return new DriverRecommendViewHolder(inflateView(parent, R.layout.item_layout_recommend), parent.getContext());
            case VIEW_TYPE_MORE_NEW:
                TemporaryRouteSortViewNewMore temporaryRouteSortViewNew = new TemporaryRouteSortViewNewMore(parent.getContext());
                // The new-mode More footer view is built without any listener.
                return new TemporaryRouteViewHolderNewMore(temporaryRouteSortViewNew);
            case VIEW_TYPE_STATION:
                return new DriverStationViewHolder(inflateView(parent, R.layout.item_layout_driver_station), parent.getContext());
            default:
                // Every VIEW_TYPE key has its own case, so only unknown numbers reach this plain
                // holder, which binding leaves alone apart from resetAlpha.
                return new EmptyViewHolder(inflateView(parent, R.layout.item_layout_empty));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Banners scroll only while attached, so an off-screen or recycled banner stops until it
        // is shown again.
        if (holder instanceof DriverHomePageAdBannerViewHolder) {
            ((DriverHomePageAdBannerViewHolder) holder).banner.startAutoScroll();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof DriverHomePageAdBannerViewHolder) {
            ((DriverHomePageAdBannerViewHolder) holder).banner.stopAutoScroll();
        }
    }

    public void removeItem(int index) {
        // Out-of-range indexes are ignored. A valid removal shifts the later rows without updating
        // firstTemporaryRoutePosition, temporaryRoutePosition or fuzzyDividerPosition.
        if (index >= 0 && items.size() > index) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void refreshItemAt(int index) {
        // Rebinds one row from the existing item; it does not rebuild anything from the view
        // model.
        notifyItemChanged(index);
    }

    /**
     * -1 when no sort header exists, which is every case outside the new list style.
     */
    public int getTemporaryRouteSortIndex() {
        return indexOfItemType(VIEW_TYPE_TEMPORARY_ROUTE_SORT);
    }

    //临时路线列表：新样式按境内/跨城订单生成条目，旧样式只生成统计块
    private void addHomeItems(@NonNull DriverHomePageViewModel homePageViewModel, @NonNull List<DriverHomeItem> items) {
        int count = 0;
        // The sort header heads either tab's list in the new list style, so
        // getTemporaryRouteSortIndex returns -1 only for the old style's blocks.
        if (AbTestFeatures.INSTANCE.isNewListStyle()) {
            items.add(new DriverHomeItem(VIEW_TYPE_TEMPORARY_ROUTE_SORT));
            if (homePageViewModel.isInnerCityTabSelected()) {
                // The filter row appears only with the old home page and the filter gray check on;
                // without filter data it gets an empty list.
                if (!DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled() && ConfigGrayChecker.INSTANCE.isDriverOrderFilterEnabled()) {
                    List defaultFilters = new ArrayList<>();
                    // The LiveData value is taken as an untyped ResultGatherTpl and its t1 is used
                    // as the filter list without checking its element type.
                    List orderFilters = homePageViewModel.getInnerFilterModels().getValue() != null
                            ? (List) ((ResultGatherTpl) homePageViewModel.getInnerFilterModels().getValue()).t1
                            : defaultFilters;
                    DriverHomeItem filterItem = new DriverHomeItem(VIEW_TYPE_ORDER_FILTER);
                    filterItem.setOrderFilters(orderFilters);
                    items.add(filterItem);
                }
                // Reset on every inner-city build so the bumps made for a coupon or divider in
                // earlier builds do not pile up.
                this.temporaryRouteLimit = 5;
                int innerSize = homePageViewModel.innerNormalRides.size();
                int innerFuzzySize = homePageViewModel.innerFuzzyRides.size();
                if (innerSize == 0 && innerFuzzySize == 0) {
                    firstTemporaryRoutePosition = -1;
                    temporaryRoutePosition = -1;
                    if (homePageViewModel.innerEmptyRideLiveData.getValue() != null && !emptyRideShown) {
                        items.add(new DriverHomeItem(VIEW_TYPE_EMPTY_RIDE_LIST).setExpanded(true));
                    } else {
                        items.add(new DriverHomeItem(VIEW_TYPE_MORE));
                        items.add(new DriverHomeItem(VIEW_TYPE_COPY_RIGHT).setPlaceholderStyle(0));
                    }
                } else if (innerSize == 0 && emptyRideShown) {
                    firstTemporaryRoutePosition = -1;
                    temporaryRoutePosition = -1;
                    items.add(new DriverHomeItem(VIEW_TYPE_MORE));
                    items.add(new DriverHomeItem(VIEW_TYPE_COPY_RIGHT).setPlaceholderStyle(0));
                } else {
                    // Both positions start at the first row added after the headers and filter,
                    // because routeItems is appended to items only after this.
                    temporaryRoutePosition = firstTemporaryRoutePosition = items.size();
                    // Inner-city rows go into a separate list first so the More row or tab banner
                    // can be spliced in at the limit.
                    List<DriverHomeItem> routeItems = new ArrayList<>();
                    int totalSize = innerSize + innerFuzzySize;
                    // The cash coupon needs more than one ride in total, a non-null first coupon
                    // and the old home page. For example, one normal ride and no fuzzy ones give
                    // totalSize 1 and no coupon.
                    if (totalSize > 1 && homePageViewModel.innerCashCoupons.getValue() != null
                            && !homePageViewModel.innerCashCoupons.getValue().isEmpty() && homePageViewModel.innerCashCoupons.getValue().get(0) != null && !isNewHomePage()) {
                        routeItems.add(new DriverHomeItem(VIEW_TYPE_CASH_COUPON).setCashCoupon(new CashCouponModel(homePageViewModel.innerCashCoupons.getValue().get(0)), homePageViewModel.innerCashCouponFirst));
                        this.temporaryRouteLimit++;
                        temporaryRoutePosition++;
                        count = 1;
                    } else {
                        count = 0;
                    }
                    if (!CollectionUtils.isEmpty(homePageViewModel.innerPackageModels) && !isNewHomePage()) {
                        // count grows by each non-null package entry, while temporaryRoutePosition
                        // moves by one for the whole block; totalSize > 1 decides whether package
                        // prices are kept.
                        count += addPackageItems(homePageViewModel.innerPackageModels, routeItems, totalSize > 1);
                        temporaryRoutePosition++;
                    }
                    if (homePageViewModel.innerEcoTitle != null) {
                        // The eco tip comes after the coupon and packages but before any order, so
                        // it can still open the list when neither of those is present.
                        routeItems.add(new DriverHomeItem(VIEW_TYPE_ECO_MODE_TIP).setEcoModelTitle(homePageViewModel.innerEcoTitle));
                        count++;
                        temporaryRoutePosition++;
                    }
                    int normalCount;
                    if (innerSize > 0) {
                        AppLogger.INSTANCE.debug("NearList ",
                                "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + homePageViewModel.innerPageNum
                                + "; innerList = " + DriverHomePageViewModel.getListRideIdStr(homePageViewModel.innerNormalRides));
                        if (isNewHomePage()) {
                            // The new home page lists at most three orders across normal and fuzzy
                            // rides; the old one lists every non-null order.
                            normalCount = addLimitedOrderItems(getTemporaryRouteItemType(homePageViewModel), homePageViewModel.innerNormalRides, routeItems, totalSize > 1, 3);
                        } else {
                            normalCount = addOrderItems(getTemporaryRouteItemType(homePageViewModel), homePageViewModel.innerNormalRides, routeItems, totalSize > 1);
                        }
                        count += normalCount;
                    } else {
                        normalCount = 0;
                    }
                    if (isNewHomePage()) {
                        // Fuzzy rides fill the slots the normal rides left. With two normal and
                        // four fuzzy rides, one divider and one fuzzy order follow; three or more
                        // normal rides mean no divider at all.
                        if (innerFuzzySize > 0 && normalCount < 3) {
                            String dividerText = ResourceUtil.getInstance()
                                    .getFormattedString(R.string.info_string_divider_inner_new, homePageViewModel.getFuzzyDividerText());
                            routeItems.add(new DriverHomeItem(VIEW_TYPE_FUZZY).setDividerText(dividerText).setPlaceholderStyle(count));
                            // The divider's final index is its place in routeItems plus the rows
                            // already in items, plus one when it lies past the limit, because the
                            // More row or banner is spliced in ahead of it. For example, six rows
                            // in items, limit 5 and seven routeItems with the divider last give 6
                            // + 7 = 13.
                            if (routeItems.size() > this.temporaryRouteLimit) {
                                fuzzyDividerPosition = items.size() + routeItems.size();
                            } else {
                                fuzzyDividerPosition = items.size() + routeItems.size() - 1;
                            }
                            // Raised after the divider so the divider does not take an order's
                            // slot in the split below.
                            this.temporaryRouteLimit++;
                            AppLogger.INSTANCE.debug("NearList ",
                                    "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + homePageViewModel.innerPageNum
                                    + "; innerFuzzyList = " + DriverHomePageViewModel.getListRideIdStr(homePageViewModel.innerFuzzyRides));
                            count += addLimitedOrderItems(getTemporaryRouteItemType(homePageViewModel), homePageViewModel.innerFuzzyRides, routeItems, totalSize > 1, 3 - normalCount);
                        }
                    } else if (innerFuzzySize > 0) {
                        String dividerText = ResourceUtil.getInstance().getFormattedString(R.string.info_string_divider_inner_new, homePageViewModel.getFuzzyDividerText());
                        routeItems.add(new DriverHomeItem(VIEW_TYPE_FUZZY).setDividerText(dividerText).setPlaceholderStyle(count));
                        if (routeItems.size() > this.temporaryRouteLimit) {
                            fuzzyDividerPosition = items.size() + routeItems.size();
                        } else {
                            fuzzyDividerPosition = items.size() + routeItems.size() - 1;
                        }
                        this.temporaryRouteLimit++;
                        AppLogger.INSTANCE.debug("NearList ",
                                "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + homePageViewModel.innerPageNum
                                + "; innerFuzzyList = " + DriverHomePageViewModel.getListRideIdStr(homePageViewModel.innerFuzzyRides));
                        count += addOrderItems(getTemporaryRouteItemType(homePageViewModel), homePageViewModel.innerFuzzyRides, routeItems, totalSize > 1);
                    }
                    //超出上限时，在上限位置插入“更多”或广告条
                    int limit = this.temporaryRouteLimit;
                    // count excludes the divider while routeItems includes it. With limit 6 after
                    // a coupon and eight rows counted, rows 0 to 5 come first, then the banner,
                    // then the rest. In the new home page count is at most four (eco tip plus
                    // three orders) against a limit of at least five, so as long as the mode holds
                    // through the build, the More row goes after every row.
                    if (count > limit) {
                        items.addAll(routeItems.subList(0, limit));
                        if (isNewHomePage()) {
                            items.add(new DriverHomeItem(VIEW_TYPE_MORE_NEW));
                        } else {
                            // addTabAdBanner adds nothing without carousel data, leaving the two
                            // parts of the split next to each other.
                            addTabAdBanner(items);
                        }
                        items.addAll(routeItems.subList(this.temporaryRouteLimit, routeItems.size()));
                    } else {
                        items.addAll(routeItems);
                        if (isNewHomePage()) {
                            items.add(new DriverHomeItem(VIEW_TYPE_MORE_NEW));
                        } else {
                            addTabAdBanner(items);
                        }
                    }
                    items.add(new DriverHomeItem(VIEW_TYPE_COPY_RIGHT).setPlaceholderStyle(count));
                }
            } else {
                // Same filter rule as the inner-city tab, reading the inter-city filter data.
                if (!DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled() && ConfigGrayChecker.INSTANCE.isDriverOrderFilterEnabled()) {
                    List defaultFilters = new ArrayList<>();
                    List orderFilters = homePageViewModel.getInterFilterModels().getValue() != null
                            ? (List) ((ResultGatherTpl) homePageViewModel.getInterFilterModels().getValue()).t1
                            : defaultFilters;
                    DriverHomeItem filterItem = new DriverHomeItem(VIEW_TYPE_ORDER_FILTER);
                    filterItem.setOrderFilters(orderFilters);
                    items.add(filterItem);
                }
                int interSize = homePageViewModel.interNormalRides.size();
                int interFuzzySize = homePageViewModel.interFuzzyRides.size();
                // Same empty handling as the inner-city tab, except that the empty-ride card is
                // built collapsed.
                if (interSize == 0 && interFuzzySize == 0) {
                    firstTemporaryRoutePosition = -1;
                    temporaryRoutePosition = -1;
                    if (homePageViewModel.interEmptyRideLiveData.getValue() != null && !emptyRideShown) {
                        items.add(new DriverHomeItem(VIEW_TYPE_EMPTY_RIDE_LIST).setExpanded(false));
                    } else {
                        items.add(new DriverHomeItem(VIEW_TYPE_MORE));
                        items.add(new DriverHomeItem(VIEW_TYPE_COPY_RIGHT).setPlaceholderStyle(0));
                    }
                } else if (interSize == 0 && emptyRideShown) {
                    firstTemporaryRoutePosition = -1;
                    temporaryRoutePosition = -1;
                    items.add(new DriverHomeItem(VIEW_TYPE_MORE));
                    items.add(new DriverHomeItem(VIEW_TYPE_COPY_RIGHT).setPlaceholderStyle(0));
                } else {
                    // Inter-city rows go straight into items, with no limit, no split and no slot
                    // bump for the coupon. Only the new home page appends the More row, and no tab
                    // banner is ever added here.
                    temporaryRoutePosition = firstTemporaryRoutePosition = items.size();
                    int totalSize = interSize + interFuzzySize;
                    int interCount;
                    if (totalSize > 1 && homePageViewModel.interCashCoupons.getValue() != null
                            && !homePageViewModel.interCashCoupons.getValue().isEmpty() && homePageViewModel.interCashCoupons.getValue().get(0) != null && !isNewHomePage()) {
                        items.add(new DriverHomeItem(VIEW_TYPE_CASH_COUPON).setCashCoupon(new CashCouponModel(homePageViewModel.interCashCoupons.getValue().get(0)), homePageViewModel.interCashCouponFirst));
                        temporaryRoutePosition++;
                        interCount = 1;
                    } else {
                        interCount = 0;
                    }
                    if (!CollectionUtils.isEmpty(homePageViewModel.interPackageModels) && !isNewHomePage()) {
                        interCount += addPackageItems(homePageViewModel.interPackageModels, items, totalSize > 1);
                        temporaryRoutePosition++;
                    }
                    if (homePageViewModel.interEcoTitle != null) {
                        items.add(new DriverHomeItem(VIEW_TYPE_ECO_MODE_TIP).setEcoModelTitle(homePageViewModel.interEcoTitle));
                        interCount++;
                        temporaryRoutePosition++;
                    }
                    int normalCount;
                    if (interSize > 0) {
                        AppLogger.INSTANCE.debug("NearList ",
                                "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + homePageViewModel.interPageNum
                                + "; interList = " + DriverHomePageViewModel.getListRideIdStr(homePageViewModel.interNormalRides));
                        if (isNewHomePage()) {
                            normalCount = addLimitedOrderItems(getTemporaryRouteItemType(homePageViewModel), homePageViewModel.interNormalRides, items, totalSize > 1, 3);
                        } else {
                            normalCount = addOrderItems(getTemporaryRouteItemType(homePageViewModel), homePageViewModel.interNormalRides, items, totalSize > 1);
                        }
                        interCount += normalCount;
                    } else {
                        normalCount = 0;
                    }
                    if (isNewHomePage()) {
                        if (interFuzzySize > 0 && normalCount < 3) {
                            String dividerText = ResourceUtil.getInstance()
                                    .getFormattedString(R.string.info_string_divider_inter_new, homePageViewModel.getFuzzyDividerText());
                            items.add(new DriverHomeItem(VIEW_TYPE_FUZZY).setDividerText(dividerText).setPlaceholderStyle(interCount));
                            // The divider is already the last row of items, so its index is simply
                            // the final position.
                            fuzzyDividerPosition = items.size() - 1;
                            AppLogger.INSTANCE.debug("NearList ",
                                    "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + homePageViewModel.interPageNum
                                    + "; interFuzzyList = " + DriverHomePageViewModel.getListRideIdStr(homePageViewModel.interFuzzyRides));
                            // Fuzzy orders fill the slots left out of three, the same as on the
                            // inner-city tab.
                            interCount += addLimitedOrderItems(getTemporaryRouteItemType(homePageViewModel), homePageViewModel.interFuzzyRides, items, totalSize > 1, 3 - normalCount);
                        }
                        items.add(new DriverHomeItem(VIEW_TYPE_MORE_NEW));
                    } else if (interFuzzySize > 0) {
                        String dividerText = ResourceUtil.getInstance().getFormattedString(R.string.info_string_divider_inter_new, homePageViewModel.getFuzzyDividerText());
                        items.add(new DriverHomeItem(VIEW_TYPE_FUZZY).setDividerText(dividerText).setPlaceholderStyle(interCount));
                        fuzzyDividerPosition = items.size() - 1;
                        AppLogger.INSTANCE.debug("NearList ",
                                "DriverHomePageAdapter: addTemporaryRouteItemInfo: page = " + homePageViewModel.interPageNum
                                + "; interFuzzyList = " + DriverHomePageViewModel.getListRideIdStr(homePageViewModel.interFuzzyRides));
                        interCount += addOrderItems(getTemporaryRouteItemType(homePageViewModel), homePageViewModel.interFuzzyRides, items, totalSize > 1);
                    }
                    count = interCount;
                    items.add(new DriverHomeItem(VIEW_TYPE_COPY_RIGHT).setPlaceholderStyle(count));
                }
            }
            if (count > 0 && count <= 3) {
                items.add(new DriverHomeItem(VIEW_TYPE_PLACE_HOLDER).setPlaceholderStyle(count));
            }
        } else {
            // The old list style reads static settings on the view model class. An enable value of
            // 1 adds a block row, and style 2 picks the plain block while any other value picks
            // the over-scroll one.
            if (DriverHomePageViewModel.innerCityListEnable == 1) {
                // Built with the no-argument constructor, so the key is set explicitly below,
                // after the style check.
                DriverHomeItem innerItem = new DriverHomeItem().setTitle(DriverHomePageViewModel.innerCityListTitle)
                        .setSubtitle(DriverHomePageViewModel.innerCityListMoreText)
                        .setExtraText(DriverHomePageViewModel.innerCityListEmptyText)
                        .setBusinessStats(homePageViewModel.innerBusinessList.getValue());
                if (DriverHomePageViewModel.innerCityListStyle == 2) {
                    innerItem.setViewType(VIEW_TYPE_OLD_STYLE_INNER_CITY);
                } else {
                    innerItem.setViewType(VIEW_TYPE_OVER_SCROLL_INNER_CITY);
                }
                items.add(innerItem);
            }
            if (DriverHomePageViewModel.interCityListEnable == 1) {
                DriverHomeItem interItem = new DriverHomeItem().setTitle(DriverHomePageViewModel.interCityListTitle)
                        .setSubtitle(DriverHomePageViewModel.interCityListMoreText)
                        .setExtraText(DriverHomePageViewModel.interCityListEmptyText)
                        .setCityStats(homePageViewModel.interCityList.getValue());
                if (DriverHomePageViewModel.interCityListStyle == 2) {
                    interItem.setViewType(VIEW_TYPE_OLD_STYLE_INTER_CITY);
                } else {
                    interItem.setViewType(VIEW_TYPE_OVER_SCROLL_INTER_CITY);
                }
                items.add(interItem);
            }
        }
    }

    /**
     * Data for one row. viewType picks the holder, and only the fields that key's bind reads are
     * set; the rest stay null, 0 or false. Setters return this for chaining, except
     * setOrderFilters.
     */
    public static class DriverHomeItem {
        public int viewType;

        public MapPointEntity startPoint;
        public MapPointEntity endPoint;
        public MapPointEntity waypoint;
        public GetUsualRouteListResp usualRouteSummary;

        public NewDriverHomeEntity newHomeEntity;

        public DriverOrderListPackageModel packageItem;
        public DriverOrderListNormalModel orderItem;
        public DriverIndexDriverCouponData couponData; //优惠券数据
        public MultiOrderTaskModel multiOrderTask; //多单任务数据

        //优惠券样式
        public List<EarnCouponEntity> couponEntities;
        public List<OrderFilterModel> orderFilters;

        public RideItemInfoEntity rideItem;

        public CashCouponModel cashCoupon;
        /**
         * Passed to the cash coupon holder together with the coupon, copied from the view model's
         * first-coupon flag for the same tab.
         */
        public boolean cashCouponFirst;

        public PackEntity packEntity;
        //业务类型统计
        public List<BusinessStatEntity> businessStats;
        //城市统计
        public List<CityStatEntity> cityStats;

        public String title;
        public String subtitle;
        public GetUsualRouteListResp usualRoutes;

        public String extraText;
        public int placeholderStyle;
        public String dividerText;
        /**
         * True for the inner-city empty-ride card, false for the inter-city one.
         */
        public boolean expanded;
        /**
         * Only the new address holder receives this list.
         */
        public List<MapPointEntity> waypoints;

        public EcoModelTitleModel ecoModelTitle; //环保分单标题模型
        public List<AdEntityVO> secondAdList;
        /**
         * Read by the shortcut, carousel banner and tab banner rows, while ad list rows use
         * secondAdList.
         */
        public List<AdEntityVO> adList;

        //Odt模块
        public HomeODTRouteResp odtRoute;

        //首页车辆年审信息
        public InspecInfoEntity inspectionInfo;

        public ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> todoRideResult;

        //驾驶状态卡片，优惠券与之共享一个类型
        public List<RecommendItemInfo> recommendItems;

        //司机站点数据
        public DriverStationResp stationResp;


        public DriverHomeItem() {
        }

        public DriverHomeItem(@ItemType int viewType) {
            this.viewType = viewType;
        }

        public DriverHomeItem setExtraText(String extraText) {
            this.extraText = extraText;
            return this;
        }

        public DriverHomeItem setPlaceholderStyle(int placeholderStyle) {
            this.placeholderStyle = placeholderStyle;
            return this;
        }

        public DriverHomeItem setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public DriverHomeItem setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public DriverHomeItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public DriverHomeItem setDividerText(String dividerText) {
            this.dividerText = dividerText;
            return this;
        }

        public DriverHomeItem setCouponEntities(List<EarnCouponEntity> couponEntities) {
            this.couponEntities = couponEntities;
            return this;
        }

        /**
         * Returns void, so the call sites set it in a separate statement instead of chaining.
         */
        public void setOrderFilters(List<OrderFilterModel> orderFilters) {
            this.orderFilters = orderFilters;
        }

        public DriverHomeItem setRecommendItems(List<RecommendItemInfo> recommendItems) {
            this.recommendItems = recommendItems;
            return this;
        }

        public DriverHomeItem setBusinessStats(List<BusinessStatEntity> businessStats) {
            this.businessStats = businessStats;
            return this;
        }

        public DriverHomeItem setCityStats(List<CityStatEntity> cityStats) {
            this.cityStats = cityStats;
            return this;
        }

        public DriverHomeItem setRideItem(RideItemInfoEntity rideItem) {
            this.rideItem = rideItem;
            return this;
        }

        public DriverHomeItem setAdList(List<AdEntityVO> adList) {
            this.adList = adList;
            return this;
        }

        public DriverHomeItem setOrderItem(DriverOrderListNormalModel orderItem) {
            this.orderItem = orderItem;
            return this;
        }

        public DriverHomeItem setPackEntity(PackEntity packEntity) {
            this.packEntity = packEntity;
            return this;
        }

        public DriverHomeItem setCashCoupon(CashCouponModel cashCoupon, boolean cashCouponFirst) {
            this.cashCoupon = cashCoupon;
            this.cashCouponFirst = cashCouponFirst;
            return this;
        }

        public DriverHomeItem setPackageItem(DriverOrderListPackageModel packageItem) {
            this.packageItem = packageItem;
            return this;
        }

        public DriverHomeItem setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        /**
         * Only the address row uses these values: waypoint receives guessWhereGo and waypoints
         * receives the profile points.
         */
        public DriverHomeItem setRouteInfo(MapPointEntity startPoint,
                                           MapPointEntity endPoint,
                                           MapPointEntity waypoint,
                                           GetUsualRouteListResp usualRouteSummary,
                                           List<MapPointEntity> waypoints,
                                           MultiOrderTaskModel multiOrderTask,
                                           DriverIndexDriverCouponData couponData
        ) {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.waypoint = waypoint;
            this.usualRouteSummary = usualRouteSummary;
            this.waypoints = waypoints;
            this.multiOrderTask = multiOrderTask;
            this.couponData = couponData;

            return this;
        }

        public DriverHomeItem setUsualRoutes(GetUsualRouteListResp usualRoutes) {
            this.usualRoutes = usualRoutes;
            return this;
        }

        public DriverHomeItem setNewHomeEntity(NewDriverHomeEntity newDriverHomeEntity) {
            this.newHomeEntity = newDriverHomeEntity;
            return this;
        }

        public DriverHomeItem setOdtRoute(HomeODTRouteResp odtRoute) {
            this.odtRoute = odtRoute;
            return this;
        }

        public DriverHomeItem setStation(DriverStationResp s) {
            stationResp = s;
            return this;
        }

        public DriverHomeItem setTodoRideResult(ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> todoRideResult) {
            this.todoRideResult = todoRideResult;
            return this;
        }

        public DriverHomeItem setSecondAdList(List<AdEntityVO> list) {
            this.secondAdList = list;
            return this;
        }

        public DriverHomeItem setEcoModelTitle(EcoModelTitleModel ecoModelTitle) {
            this.ecoModelTitle = ecoModelTitle;
            return this;
        }

        public DriverHomeItem setInspectionInfo(InspecInfoEntity inspectionInfo) {
            this.inspectionInfo = inspectionInfo;
            return this;
        }

    }

    /**
     * Rebinds all rows from the current items without rebuilding, so view model changes made since
     * the last build do not appear; setEmptyRideShown or a constructor rebuilds.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    private void addTabAdBanner(List<DriverHomeItem> items) {
        // Reads homePageViewModel without a null check; it is only called from addHomeItems, which
        // buildItems reaches only with a non-null view model.
        AdNewEntity adNewEntity = this.homePageViewModel.carouselAd.getValue();
        // Missing or empty carousel data adds nothing, so the split list then has no row between
        // its two parts.
        if (adNewEntity == null || CollectionUtils.isEmpty(adNewEntity.getList())) {
            return;
        }
        items.add(new DriverHomeItem(VIEW_TYPE_TAB_AD_BANNER).setAdList(adNewEntity.getList()));
    }

    /**
     * 获取临时单的条目类型
     *
     * @param homePageViewModel 首页数据
     * @return VIEW_TYPE_TEMPORARY_ROUTE_ITEM 或 VIEW_TYPE_OLD_ROUTE_ITEM
     */
    private int getTemporaryRouteItemType(@NonNull DriverHomePageViewModel homePageViewModel) {
        return homePageViewModel.isRouteOrderMode() ? VIEW_TYPE_TEMPORARY_ROUTE_ITEM : VIEW_TYPE_OLD_ROUTE_ITEM;
    }

    //乘客订单列表
    private int addRideItems(int viewType,
                             @NonNull List<RideItemInfoEntity> rideItemList,
                             @NonNull List<DriverHomeItem> items) {
        int cnt = 0;
        // The tip can start only when the cached preference reads 0, and at most the first ride of
        // a sub type gets it. For example, three sub-type rides mark only the first. The flag is
        // written on every ride, clearing it on all the others.
        boolean firstRideOrderShowSubTypeTip = AppPreferences.getInstance().readCachedInt("sp_carpool_new_passenger_guide_enjoy_multi_ride", 0) == 0;
        for (RideItemInfoEntity entity : rideItemList) {
            if (entity != null) {
                // Null entries are skipped and not counted, so the result is the number of rows
                // added.
                cnt++;
                boolean showRideSubTypeTips = firstRideOrderShowSubTypeTip && entity.isRideSubType();
                entity.setShowRideSubTypeTips(showRideSubTypeTips);
                if (showRideSubTypeTips) {
                    firstRideOrderShowSubTypeTip = false;
                }
                items.add(new DriverHomeItem(viewType).setRideItem(entity));
            }
        }
        return cnt;
    }

    private int addOrderItems(int viewType,
                              @NonNull List<DriverOrderListNormalModel> orderList,
                              @NonNull List<DriverHomeItem> items,
                              boolean enjoinOrder) {
        int cnt = 0;
        for (DriverOrderListNormalModel entity : orderList) {
            if (entity != null) {
                cnt++;
                //不展示时清空乘客一口价
                if (!enjoinOrder) {
                    // This changes the view model's own order object, so the price stays cleared
                    // for any later build that reuses the same object.
                    entity.setUserCardPrice("");
                }
                items.add(new DriverHomeItem(viewType).setOrderItem(entity));
            }
        }
        return cnt;
    }

    private int addLimitedOrderItems(int viewType,
                                     @NonNull List<DriverOrderListNormalModel> orderList,
                                     @NonNull List<DriverHomeItem> items,
                                     boolean enjoinOrder,
                                     int limit) {

        int cnt = 0;
        // Only the first min(size, limit) positions are visited, and a null among them uses up a
        // slot without being counted. For example, limit 3 and [a, null, b, c] add a and b and
        // return 2.
        int nearlCount = Math.min(orderList.size(), limit);
        for (int i = 0; i < nearlCount; i++) {

            DriverOrderListNormalModel entity = orderList.get(i);
            if (entity != null) {
                cnt++;
                //不展示时清空乘客一口价
                if (!enjoinOrder) {
                    entity.setUserCardPrice("");
                }
                items.add(new DriverHomeItem(viewType).setOrderItem(entity));
            }
        }
        return cnt;
    }

    private int addPackageItems(@NonNull List<DriverOrderListPackageModel> orderList,
                                @NonNull List<DriverHomeItem> items,
                                boolean enjoinOrder) {
        // Counts every non-null entry, even in the new home page where no row is added for it;
        // both callers call it only in the old home page.
        int cnt = 0;
        for (DriverOrderListPackageModel entity : orderList) {
            if (entity != null) {
                cnt++;
                //不展示时清空乘客一口价
                if (!enjoinOrder) {
                    entity.setUserCardPrice("");
                }
                if (!isNewHomePage()) {

                    // With the group gray preference at 1, every package becomes a group row,
                    // otherwise a pack row; the preference is read again for each entry.
                    int showGroup = AppPreferences.getInstance().readCachedInt("sp_carpool_ride_group_gray", 0);
                    if (showGroup == 1) {
                        items.add(new DriverHomeItem(VIEW_TYPE_GROUP_ITEM).setPackageItem(entity));
                        continue;
                    }

                    items.add(new DriverHomeItem(VIEW_TYPE_PACK_ITEM).setPackageItem(entity));
                }
            }
        }
        return cnt;
    }

    private void addAdItems(@NonNull DriverHomePageViewModel homePageViewModel, @NonNull List<DriverHomeItem> items) {
        if (homePageViewModel.isInnerCityTabSelected()) {
            return;
        } else {
            List<AdEntityVO> topAdList = homePageViewModel.getTopAdList();
            if (!CollectionUtils.isEmpty(topAdList)) {
                items.add(new DriverHomeItem(VIEW_TYPE_AD_LIST).setSecondAdList(topAdList));
            }

            AdNewEntity adNewEntity = homePageViewModel.carouselAd.getValue();
            if (adNewEntity != null && !CollectionUtils.isEmpty(adNewEntity.getList())) {
                items.add(new DriverHomeItem(VIEW_TYPE_AD_BANNER).setAdList(adNewEntity.getList()));
            }

            List<AdEntityVO> list = homePageViewModel.getAdList();

            if (!CollectionUtils.isEmpty(list)) {
                items.add(new DriverHomeItem(VIEW_TYPE_AD_LIST).setSecondAdList(list));
            }
            items.add(new DriverHomeItem(VIEW_TYPE_COPY_RIGHT));
        }
    }


    /**
     * Holders implementing AlphaViewHolder start fully transparent when bound on the inter-city
     * tab or without a view model; on the inner-city tab their alpha is left as it was.
     */
    private void resetAlpha(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (homePageViewModel == null || !homePageViewModel.isInnerCityTabSelected()) {
            if (viewHolder instanceof AlphaViewHolder) {
                ((AlphaViewHolder) viewHolder).setAlpha(0f);
            }
        }
    }

    /**
     * 查询列表中首个订单相关类型的index
     *
     * @param isFuzzyFirst 是否把模糊匹配分隔项排在前面查询
     * @return 与list 位置相对应的index
     */
    public int getFirstTypeIndex(boolean isFuzzyFirst) {

        // The result depends only on which keys are passed, not their order, because
        // indexOfItemType walks items in order and stops at the first row matching any key. So the
        // flag only changes the set: in the old home page the true case leaves out pack and group
        // rows, and in the new one it leaves out group rows. Returns -1 when no row matches.
        int firstTypeIndex = 0;
        if (isFuzzyFirst) {
            if (!isNewHomePage()) {
                firstTypeIndex = indexOfItemType(VIEW_TYPE_ORDER_FILTER,VIEW_TYPE_CASH_COUPON, VIEW_TYPE_FUZZY, VIEW_TYPE_TEMPORARY_ROUTE_ITEM, VIEW_TYPE_OLD_ROUTE_ITEM, VIEW_TYPE_MORE, VIEW_TYPE_EMPTY_RIDE_LIST);
            } else {

                firstTypeIndex = indexOfItemType(VIEW_TYPE_ORDER_FILTER,VIEW_TYPE_FUZZY, VIEW_TYPE_TEMPORARY_ROUTE_ITEM, VIEW_TYPE_OLD_ROUTE_ITEM, VIEW_TYPE_MORE, VIEW_TYPE_EMPTY_RIDE_LIST);
            }
        } else {

            if (!isNewHomePage()) {
                firstTypeIndex = indexOfItemType(VIEW_TYPE_ORDER_FILTER,VIEW_TYPE_CASH_COUPON,VIEW_TYPE_PACK_ITEM, VIEW_TYPE_GROUP_ITEM, VIEW_TYPE_TEMPORARY_ROUTE_ITEM, VIEW_TYPE_OLD_ROUTE_ITEM, VIEW_TYPE_FUZZY, VIEW_TYPE_MORE, VIEW_TYPE_EMPTY_RIDE_LIST);
            } else {
                firstTypeIndex = indexOfItemType(VIEW_TYPE_ORDER_FILTER,VIEW_TYPE_GROUP_ITEM, VIEW_TYPE_TEMPORARY_ROUTE_ITEM, VIEW_TYPE_OLD_ROUTE_ITEM, VIEW_TYPE_FUZZY, VIEW_TYPE_MORE, VIEW_TYPE_EMPTY_RIDE_LIST);
            }
        }
        return firstTypeIndex;
    }

    public int getDefaultFirstTypeIndex() {

        // Same search as getFirstTypeIndex(false) but without the More and empty-ride keys, so a
        // tab showing only those rows returns -1.
        int firstTypeIndex = 0;

        if (!isNewHomePage()) {

            firstTypeIndex = indexOfItemType(VIEW_TYPE_ORDER_FILTER,VIEW_TYPE_CASH_COUPON,VIEW_TYPE_PACK_ITEM, VIEW_TYPE_GROUP_ITEM, VIEW_TYPE_TEMPORARY_ROUTE_ITEM, VIEW_TYPE_OLD_ROUTE_ITEM, VIEW_TYPE_FUZZY);
        } else {

            firstTypeIndex = indexOfItemType(VIEW_TYPE_ORDER_FILTER,VIEW_TYPE_GROUP_ITEM, VIEW_TYPE_TEMPORARY_ROUTE_ITEM, VIEW_TYPE_OLD_ROUTE_ITEM, VIEW_TYPE_FUZZY);
        }
        return firstTypeIndex;
    }

    public int indexOfItemType(Integer... types) {
        int size = items.size();
        int type;
        // Scans the rows in order with an inner loop over the keys, so the cost is rows times
        // keys. The Integer arguments are unboxed for the comparison.
        for (int i = 0; i < size; i++) {
            type = items.get(i).viewType;
            for (Integer viewType : types) {
                if (viewType == type) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static View inflateView(ViewGroup viewGroup, int resId) {
        // LayoutInflater.from returns a LayoutInflater, so the check is false for any non-null
        // inflater and the call goes through XMLParseInstrumentation.inflate. attachToRoot is
        // false, leaving RecyclerView to attach the row.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return !(inflater instanceof LayoutInflater)?inflater.inflate(resId, viewGroup, false):XMLParseInstrumentation.inflate(inflater, resId, viewGroup, false);
    }

    /**
     * Has no members and SOURCE retention, so it marks the constructor parameter without
     * restricting its values and is not kept in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }
}
