/*
 * Drives the driver's floating order card for a ride that can still be taken, shown over the
 * order-detail map, and turns taps on it into bid, chat, coupon, navigation and back actions.
 * onCreate reads the Bundle built by newInstance into fields, creates the location-permission
 * helper and wires the view models. onCreateView binds views, sets up the bottom sheet and
 * listeners, then fills the card through refreshOrderView. Later DInitState updates replace the
 * ride and refill the card, and DBidState updates go to onBidResult. View-model observers and bus
 * events share these fields to decide which banner fills the bottom slot (invite share, ride-limit
 * tips, car-limit tips, multi-task card or top ad). The bid itself is built by the inherited
 * onDriverBidClick and sendBidRequest from the fields gathered here.
 */
package com.belralor.booking.driver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bonree.sdk.agent.engine.external.FastJsonInstrumentation;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.state.driver.action.DBidAction;
import com.tortelix.order.state.driver.model.DInitCommonModel;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DBidState;
import com.tortelix.order.state.driver.state.DInitState;
import com.tortelix.order.state.driver.state.DOrderState;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.ab.DDABTest;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DetainmentDriverDialog;
import com.belralor.booking.dialog.DriverConfirmMixOrderTypeDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.activity.DriverBuyWeekCardActivity;
import com.belralor.booking.driver.activity.DriverCouponListActivity;
import com.belralor.booking.driver.activity.ThreshDMultiListActivity;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.EtaDriverTrackEntity;
import com.belralor.booking.driver.event.TakeOrderEvent;
import com.belralor.booking.driver.utils.ViewBinder;
import com.belralor.booking.driver.viewmodel.DriverPreBidVM;
import com.belralor.booking.driver.viewmodel.DriverPreMapVM;
import com.belralor.booking.driver.widget.CarInfoDialog;
import com.belralor.booking.driver.widget.DriverBindOrderMultiTaskView;
import com.belralor.booking.driver.widget.DriverBindOrderNewMultiTaskView;
import com.belralor.booking.driver.widget.PsgOrderInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.PreBidActionParams;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.fragment.BidAbleFragment;
import com.belralor.booking.passenger.viewmodel.MultiOrderTaskVM;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.HideTextView;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;

import app.im.bridge.ImServiceBridge;
import app.prefs.StatusCodes;
import app.util.ArrayUtil;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.push.BusDispatcher;
import app.chat.model.OrderRefreshEvent;
import app.chat.model.PushOptions;
import app.cache.LocationHelper;
import app.carpool.driver.ride.LocationPermissionHelper;
import app.ride.driver.BidView;
import app.ride.driver.DriverRideView;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util.DateUtils2;
import app.util2.GeoUtils;
import app.util2.JsonUtils;
import app.util2.NumberUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils2;
import app.abtest2.ConfigGrayChecker;
import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import map.callback.AnimationCallback;
import app.route.MapLatLng;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单浮层，待抢订单
 */
public class DOrderPreBidNewFragment extends BidAbleFragment {
    /**
     * Its bottom padding is set in initBottomSheetAndListeners: 0 when the window has a soft
     * navigation bar, 20dp otherwise.
     */
    @BindView(R.id.bottom_back_layout)
    public ConstraintLayout bottomLayout;
    @BindView(R.id.bottom_shadow)
    public View shadowView;
    /**
     * Spacer under the order card; its height is switched between 12dp and 0 depending on whether
     * a banner or ad occupies the slot below the card.
     */
    @BindView(R.id.flBottom_space)
    public Space flBottom_space;
    @BindView(R.id.flOrder)
    public ConstraintLayout flOrder;
    /**
     * The order card; its price text is forwarded into every bid call and analytics event, which
     * is why most callers null-check it first.
     */
    @BindView(R.id.clOrder)
    public PsgOrderInfo clOrder;
    /**
     * Cast to LoadingButton in onBidLoadingChanged and onOrderStateChanged, so the view bound to
     * btConfirm must be a LoadingButton at runtime.
     */
    @BindView(R.id.btConfirm)
    public HideTextView btConfirm;
    @BindView(R.id.flBottom)
    public FrameLayout flBottom;
    @BindView(R.id.ivMsg)
    public View ivMsg;
    @BindView(R.id.ivNavigation)
    public ImageView ivNavigation;
    @BindView(R.id.ivOverView)
    public ImageView ivOverView;
    @BindView(R.id.iv_bg)
    public ImageView iv_comfort_bg;
    @BindView(R.id.tv_comfort_ride_desc)
    public TextView tv_comfort_ride_desc;
    @BindView(R.id.ll_comfort_ride_desc)
    public ViewGroup ll_comfort_ride_desc;
    @BindView(R.id.iv_comfort_ride_desc_icon)
    public ImageView iv_comfort_ride_desc_icon;
    @BindView(R.id.tvPincheTips)
    public TextView tvPincehTips;
    @BindView(R.id.pincheTips)
    public ViewGroup pincheTips;
    /**
     * Only one of the two multi-task views gets data; the experiment
     * "driver_multi_tasks_ui:_test1" decides which, here and in the top-ad observer.
     */
    @BindView(R.id.multiTaskNew)
    public DriverBindOrderNewMultiTaskView multiTaskNewView;
    @BindView(R.id.multiTask)
    public DriverBindOrderMultiTaskView multiTaskView;
    @BindView(R.id.cardTopAd)
    public IndexCardTopAdView cardTopAd;
    @BindView(R.id.tv_share_desc)
    public TextView tvShareDesc;
    @BindView(R.id.tv_share_sub_desc)
    public TextView tvShareSubDesc;
    @BindView(R.id.ll_share_desc)
    public ConstraintLayout llShareDesc;
    @BindView(R.id.cl_bottom)
    public ConstraintLayout cl_bottom;
    //顺路接单按钮
    @BindView(R.id.cl_confirm)
    public ConstraintLayout cl_confirm;
    @BindView(R.id.tv_confirm_text)
    public TextView tv_confirm_text;
    @BindView(R.id.tv_confirm_subText)
    public TextView tv_confirm_subText;

    @BindView(R.id.ivAISubsidyTagAboveBtn)
    public ImageView ivAISubsidyTagAboveBtn;
    @BindView(R.id.ivRedPacketAboveBtn)
    public ImageView ivRedPacketAboveBtn;

    @BindView(R.id.llLimitTips)
    public ViewGroup llLimitTips;
    @BindView(R.id.bgGradient)
    public PublicPageAndCardGradientColorBackground bgGradient;

    public BottomSheetBehaviorPro bottomSheet;
    public int sheetState;
    public DInitState initState;
    public DInitCommonModel commonModel;
    public DRideModel rideModel;
    /**
     * True when the card is opened from a multi-order list; it changes the order count, pinche
     * tips, first-ride tips and fallback height.
     */
    public boolean isMultiList = false;
    /**
     * When both are set, usualRouteId wins for the tracked lineId and lineType "1"; only
     * tempRouteId gives lineType "2".
     */
    public long tempRouteId, usualRouteId;
    public MapPointEntity fromPoint, toPoint = null;
    /**
     * lastRideId falls back to the id of lastRideEntities[0] in onCreate when no id was passed; it
     * is cleared when a different ride arrives.
     */
    public String pushType, sortOrder, startDistance, endDistance, fromType, lastRideId, aiTrackInfo;
    /**
     * pickIndex defaults to 1 and is reset to 1 on a ride change; a value above 1 is passed as
     * true to initMapControls.
     */
    public int matchPercent, autoBiddingType, pickIndex;
    @Nullable
    public RideEntity[] lastRideEntities;
    public static final String START_DIS_KEY = "START_DIS";
    public static final String END_DIS_KEY = "END_DIS";
    public static final String MATCH_PERCENT_KEY = "MATCH_PERCENT";
    public static final String DRIVER_TEMP_ROUTE_ID_KEY = "DRIVER_TEMP_ROUTE_ID";
    public static final String DRIVER_USUAL_ROUTE_ID_KEY = "DRIVER_USUAL_ROUTE_ID";
    public static final String AI_TRACK_INFO_KEY = "AI_TRACK_INFO";
    public static final String ECO_ROUTE_TYPE_KEY = "ECO_ROUTE_TYPE";
    public static final String CACHE_COUPON_SOURCE_KEY = "CACHE_COUPON_SOURCE_KEY";
    public static final String MULTI_LIST_TAG_KEY = "MULTI_LIST_TAG";
    public static final String PUSH_TYPE_KEY = "PUSH_TYPE";
    public static final String SORT_ORDER_KEY = "SORT_ORDER";
    public static final String PICK_INDEX_KEY = "PICK_INDEX";
    public static final String PLAN_START_TIME_KEY = "driver_plan_start_time";//计划出发时间key
    /**
     * Request codes matched in onActivityResult: the coupon list result refetches the ride detail,
     * the weekly-card result asks the VM for coupon instance ids.
     */
    public static final int REQUEST_COUPON_LIST = 1001;
    public static final int REQUEST_WEEKLY_CARD = 1002;
    public String planStartTime;//计划出发时间
    public DriverPreBidVM preBidVM;
    public DriverPreMapVM preMapVM;
    public MultiOrderTaskVM multiOrderTaskVM;
    public ConfigDynamicConfig.DriverCarpoolGrab_FirstRideTipsEntity firstRideTipsConfig;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms; the L suffix on the last factor makes the whole product
     * a long.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24L;
    public AdEntityVO topAdEntity;//顶部卡片广告
    /**
     * Static, so one value is shared by all instances and each newInstance call overwrites it with
     * the height for its own ride.
     */
    public static int fallbackOrderHeight;// it's fallback value prevent getHeight return 0

    /**
     * Created in onCreate; every bid path asks it for location permission before anything else.
     */
    public LocationPermissionHelper bidHelper;
    /**
     * Used both to turn seconds into minutes and minutes into hours, since both ratios are 60.
     */
    public static final int SECONDS_PER_MINUTE = 60;


    /**
     * Parsed with the pattern yyyyMMddHHmmss in isDetainmentEligible and also passed into the chat
     * opened from the detainment dialog.
     */
    public String planStartTimeStr = "";

    /**
     * Set in onCreate when the ride has an invite banner title or subtitle; it then takes the
     * bottom slot and blocks multi-task reloads.
     */
    public boolean hasInviteBanner = false;

    /**
     * Copied from the ride in refreshOrderView; a value of 1 makes the order-detail event report
     * carpool_reply_source "65", and only 0 allows the take-multi card data.
     */
    public int inviteFromType = 0;

    /**
     * Bid entry without touch events or a recommended pickup point, reached through
     * showMapOverviewIcon. Order of checks: permission, then a usable location, then the car-info
     * dialog, whose callback finally starts the bid.
     */
    private void performBidClick() {
        if (bidHelper.hasLocationPermission()) {
            // A missing fix or a 0/0 location blocks the bid with a weak-signal toast instead of
            // sending bad coordinates.
            if (isLocationInvalid()) {
                AppLogger.instance.infoTagged(TAG, "DriverBidClick block:unable to get location");
                ToastUtil.showToast("当前信号弱，暂时无法获取位置，请稍后再试");
            }
            else {
                CarInfoDialog.showIfNeeded(getChildFragmentManager(), rideModel.getRide(), fromType, () -> {
                    // Arguments mirror the tap listener's call except downEvent, upEvent and the
                    // recommended point, which are null here.
                    onDriverBidClick(rideModel.getRide(), lastRideEntities, isMultiList, lastRideId, matchPercent, fromType, 0, pushType, sortOrder, tempRouteId, usualRouteId, autoBiddingType, (clOrder != null ? clOrder.getPriceText() : null), this.getOrderNumber(), fromPoint, toPoint, aiTrackInfo, null, null,false,null,""+matchPercent, "");
                });
            }
        }
        else {
            // Without location permission no bid is attempted; the helper shows the permission
            // dialog for role 2.
            bidHelper.showPermissionDialogByRole(TAG, 2);
        }
    }

    /**
     * 顺路接单按钮监听
     */
    public final HideTextView.OnTapListener confirmClickListener = new HideTextView.OnTapListener() {
        // Same check order as performBidClick, but the tap's down and up MotionEvents and the map
        // VM's recommended pickup point travel with the bid.
        @Override
        public void onSingleTap(View v, MotionEvent downEvent, MotionEvent upEvent) {
            resetConfirmState();
            if (bidHelper.hasLocationPermission()) {
                if (isLocationInvalid()) {
                    AppLogger.instance.infoTagged(TAG, "DriverBidClick block:unable to get location");
                    ToastUtil.showToast("当前信号弱，暂时无法获取位置，请稍后再试");
                }
                else {
                    CarInfoDialog.showIfNeeded(getChildFragmentManager(), rideModel.getRide(), fromType, () -> {
                        onDriverBidClick(rideModel.getRide(), lastRideEntities, isMultiList, lastRideId, matchPercent, fromType, 0, pushType, sortOrder, tempRouteId, usualRouteId, autoBiddingType, (clOrder != null ? clOrder.getPriceText() : null), getOrderNumber(), fromPoint, toPoint, aiTrackInfo, downEvent, upEvent, false,(preMapVM != null && preMapVM.getRecommendPoint() != null ? preMapVM.getRecommendPoint() : null),""+matchPercent, "");
                    });
                }
            }
            else {
                bidHelper.showPermissionDialogByRole(TAG, 2);
            }
        }
    };

    /**
     * Counts how many orders the driver would hold after this bid. Example: isMultiList with no
     * lastRideId, and two previous rides where the first belongs to this driver with big status
     * 30, returns 2 + 1 = 3.
     */
    private int getOrderNumber() {
        if (!isMultiList) {
            return 1;
        }
        // For these listed fromType values a non-empty lastRideId alone means a second order,
        // without checking lastRideEntities.
        if (!TextHelper.isEmpty(lastRideId) && (TextHelper.isEqual(fromType, "10") || TextHelper.isEqual(fromType, "9")
                || TextHelper.isEqual(fromType, "27") || TextHelper.isEqual(fromType, "49") || TextHelper.isEqual(fromType, "48"))) {
            return 2;
        }
        // The previous ride only counts when it is this driver's (same cid) and its big status is
        // in [20, 90); status 90 or higher falls through to 1.
        if (!ArrayUtil.isEmpty(lastRideEntities) && lastRideEntities[0] != null && TextHelper.isEqual(lastRideEntities[0].getCidForDriver(), UserManager.getCid()) && lastRideEntities[0].getBigStatus() >= 20
                && lastRideEntities[0].getBigStatus() < 90) {
            return lastRideEntities.length + 1;
        }
        return 1;
    }

    /**
     * Lays out the bottom area for the multi-task card: hides the comfort description, sets a 12dp
     * spacer and anchors cl_bottom below the multi-task space. Called last in refreshOrderView, so
     * this anchor replaces the space_order anchor set just before.
     */
    private void setupMultiTaskLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flBottom_space.getLayoutParams();
        ll_comfort_ride_desc.setVisibility(View.GONE);
        params.height = (int)ScreenUtil.dpToPx(12);

        CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams) cl_bottom.getLayoutParams();
        params1.setAnchorId(R.id.space_order_for_multi_task);
        cl_bottom.setLayoutParams(params1);
        String page_name;
        // The page name given to both multi-task views is the hosting activity's class name, or
        // this fragment's class name when detached.
        if (getActivity() != null && getActivity().getClass() != null) {
            page_name = getActivity().getClass().getName();
        }
        else {
            page_name = DOrderPreBidNewFragment.class.getName();
        }
        multiTaskView.setPage_name(page_name);
        multiTaskNewView.setPage_name(page_name);

        // Fetches the multi-task model; the taskModel observer in initViewModels then shows it or
        // falls back to the top ad.
        multiOrderTaskVM.executeTask("app_after_detail");
    }

    /**
     * The -1 and empty text reset the weekly-card area; the cash-coupon observer passes 1 when it
     * has coupon text.
     */
    private void clearWeeklyCard() {
        clOrder.setWeeklyCard("",null, false, -1);
    }

    /**
     * Fills the whole card from the current fields. Runs from onCreateView after binding and from
     * applyInitState when a new state arrives while the fragment is added, so every view it
     * touches must already be bound.
     */
    private void refreshOrderView() {
        updateStartDistanceText();

        // startDistance may have just been recomputed by updateStartDistanceText, so the distance
        // text comes after that call.
        clOrder.setDistance(startDistance, endDistance, matchPercent, isMultiList);

        clOrder.setData(rideModel, pickIndex, 7, matchPercent, fromType);
        updatePlanStartTime();
        trackDriverRoute();
        // Special ride types skip the take-multi and exclusive-order handling entirely.
        if (rideModel != null && rideModel.getSpecialRideType() == 0) {
            if (ride != null) {
                inviteFromType = ride.getInvite_from_type();
            }
            // The take-multi section appears for multi or mix orders only outside the multi list
            // and only when the ride was not reached through an invite (inviteFromType 0).
            if ((rideModel.isMultiOrder() || (ride != null && ride.getMix_order() == 1))
                    && !isMultiList && inviteFromType == 0) {
                clOrder.setTakeMultiData(commonModel.getMultiRideSnap());

                pincheTips.setVisibility(View.GONE);
            }
            else {
                // Outside the multi list the exclusive-order text is set but the tips container is
                // still hidden.
                if (!isMultiList) {
                    pincheTips.setVisibility(View.GONE);
                    tvPincehTips.setText("当前为「独享订单」，不能拼车。");
                }
            }
        }
        trackOrderDetailView(rideModel != null? rideModel.getRide() : null, fromType, tempRouteId, usualRouteId);
        firstRideTipsConfig = DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_FirstRideTips();
        // Tips are allowed in the multi list only when there are no previous rides or exactly one
        // that belongs to another driver's cid.
        boolean tipsAllowed = ArrayUtil.isEmpty(lastRideEntities) || lastRideEntities.length == 0
                || (lastRideEntities.length == 1 && lastRideEntities[0] != null && !TextHelper.isEqual(lastRideEntities[0].getCidForDriver(), UserManager.getCid()));
        // The first-ride tip needs the remote config enabled (status 1), a joinable ride and a
        // known start point; measureRouteDistance then decides what the tip says.
        if (firstRideTipsConfig != null && firstRideTipsConfig.getstatus() == 1 && (!isMultiList || tipsAllowed)
                && rideModel.getRide().getJoinable() == 1 && fromPoint != null) {
            if (rideModel != null && rideModel.getFromPoi() != null) {
                measureRouteDistance(fromPoint.getDDLatLng(), rideModel.getFromPoi().getDDLatLng());
            }
        }
        updateAISubsidyUi(rideModel.getRide());
        // A ride owned by another driver, or one whose driver status is 90, is shown as already
        // gone through onBidCancelled.
        if (!isDriverSelf() || rideModel.getDriverStatus() == 90) {
            onBidCancelled();
        }
        // Resets the anchor to space_order each refresh; only the multi-task branch below moves it
        // again.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) cl_bottom.getLayoutParams();
        params.setAnchorId(R.id.space_order);
        cl_bottom.setLayoutParams(params);
        // Bottom-slot priority: invite share banner, then ride-limit style 1, then car-limit tips,
        // and only when none apply the multi-task layout.
        if (hasInviteBanner) {
            showShareDesc();
        } else if (commonModel.getRideLimitTextStyle() == 1) {
            showRideLimitTips();
        } else if (commonModel.isCarLimit()) {
            llLimitTips.setVisibility(View.VISIBLE);
        } else {
            setupMultiTaskLayout();
        }

        // The passenger's online state comes back through getImUserStateResult and updates the
        // card's base info.
        if (rideModel != null && !TextUtils.isEmpty(rideModel.getPsgInfoModel().getPsgCid())) {
            preBidVM.requestImUserState(rideModel.getPsgInfoModel().getPsgCid());
        }
        loadCouponAd();
    }

    /**
     * For fromType "4", "24" and "3" with no distance given, computes the distance from the
     * current location to the ride's start. Example: 0.05 km becomes "0.1km", 2.34 km becomes
     * "2.3km"; with no location or start coordinates the text becomes empty.
     */
    private void updateStartDistanceText() {
        //起点距离为空时按当前定位重新计算
        if ((("4".equals(fromType) || "24".equals(fromType) || "3".equals(fromType)) && TextUtils.isEmpty(startDistance))) {
            DDLocation location = LocationHelper.getInstance().getLocation();
            if (location != null && rideModel != null && rideModel.getFromPoi() != null && !TextUtils.isEmpty(rideModel.getFromPoi().getLongitude()) && !TextUtils.isEmpty(rideModel.getFromPoi().getLatitude())) {
                // approxDistanceMeters takes longitudes first, then latitudes, and returns meters,
                // so * 0.001 gives kilometers.
                float distance = (float) (GeoUtils.approxDistanceMeters(location.lng, Double.parseDouble(rideModel.getFromPoi().getLongitude()), location.lat, Double.parseDouble(rideModel.getFromPoi().getLatitude())) * 0.001);
                if (distance < 0.1) {
                    startDistance = "0.1km";
                }
                else {
                    startDistance = String.format("%.1fkm", distance);
                }
            }
            else {
                startDistance = "";
            }
        }
    }

    /**
     * Pushes the trip's plan start text into the shared map VM only when both exist and the text
     * is non-empty.
     */
    private void updatePlanStartTime() {
        if (preMapVM != null) {
            if (rideModel != null && rideModel.getTripInfoModel() != null && !TextUtils.isEmpty(rideModel.getTripInfoModel().getPlanStartTimeStr())) {
                preMapVM.setPlanStartTime(rideModel.getTripInfoModel().getPlanStartTimeStr());
            }
        }
    }

    /**
     * Fills the map VM's ETA tracking entity with this ride's ids, distances, end points and line
     * info. Any exception is caught and ignored, so a malformed distance or missing POI leaves the
     * entity partly filled instead of crashing the view.
     */
    private void trackDriverRoute() {
        try {
            if (preMapVM != null) {
                if (preMapVM.etaTrackHelper.etaDriverTrackEntity != null) {
                    preMapVM.etaTrackHelper.etaDriverTrackEntity = null;
                }
                EtaDriverTrackEntity etaDriverTrackEntity = preMapVM.etaTrackHelper.getDriverTrackEntity();
                if (rideModel != null) {
                    etaDriverTrackEntity.orderId = rideModel.getRideId();
                    if (rideModel.getRide() != null) {
                        etaDriverTrackEntity.planStartTime = rideModel.getRide().getPlan_start_time();
                    }

                    etaDriverTrackEntity.matchPercent = String.valueOf(matchPercent);

                    // Turns the "km" texts into meter strings with two decimals. Example:
                    // startDistance "3.2km" splits to "3.2", times 1000 gives "3200.00".
                    if (!TextUtils.isEmpty(startDistance) && startDistance.contains("km")) {
                        double distance = 0;
                        String[] distanceArr = startDistance.split("km");
                        if (distanceArr != null && !TextUtils.isEmpty(distanceArr[0])) {
                            distance = Double.parseDouble(distanceArr[0]) * 1000;
                            etaDriverTrackEntity.aiCarryPassengersDistance = String.format("%.2f", distance);
                        }
                    }
                    if (!TextUtils.isEmpty(endDistance) && endDistance.contains("km")) {
                        double distance = 0;
                        String[] distanceArr = endDistance.split("km");
                        if (distanceArr != null && !TextUtils.isEmpty(distanceArr[0])) {
                            distance = Double.parseDouble(distanceArr[0]) * 1000;
                            etaDriverTrackEntity.aiTransportDriverDistance = String.format("%.2f", distance);
                        }
                    }
                    etaDriverTrackEntity.aiTotalDistance = "";
                    if (rideModel.getRide() != null && rideModel.getRide().getFrom_poi() != null) {
                        etaDriverTrackEntity.orderStartPointId = rideModel.getRide().getFrom_poi().getRealUid();
                        etaDriverTrackEntity.orderStartPointName = rideModel.getRide().getFrom_poi().getShort_address();
                        etaDriverTrackEntity.orderStartPointLat = rideModel.getRide().getFrom_poi().getLatitude();
                        etaDriverTrackEntity.orderStartPointLng = rideModel.getRide().getFrom_poi().getLongitude();
                    }
                    if (rideModel.getRide() != null && rideModel.getRide().getTo_poi() != null) {
                        etaDriverTrackEntity.orderEndPointId = rideModel.getRide().getTo_poi().getRealUid();
                        etaDriverTrackEntity.orderEndPointName = rideModel.getRide().getTo_poi().getShort_address();
                        etaDriverTrackEntity.orderEndPointLat = rideModel.getRide().getTo_poi().getLatitude();
                        etaDriverTrackEntity.orderEndPointLng = rideModel.getRide().getTo_poi().getLongitude();
                    }

                    etaDriverTrackEntity.type = fromType;
                    // usualRouteId has priority; if neither route id is positive, lineId keeps
                    // whatever value the entity already had.
                    if (usualRouteId > 0) {
                        etaDriverTrackEntity.lineId = String.valueOf(usualRouteId);
                    }
                    else if (tempRouteId > 0) {
                        etaDriverTrackEntity.lineId = String.valueOf(tempRouteId);
                    }
                    etaDriverTrackEntity.lineType = usualRouteId > 0 ? "1" : "2";
                    // When the trip info has a plan start time, its millisecond string replaces
                    // the raw plan_start_time set above.
                    if (rideModel != null && rideModel.getTripInfoModel() != null && !TextUtils.isEmpty(rideModel.getTripInfoModel().getPlanStartTime())) {
                        etaDriverTrackEntity.planStartTime = parseTimeToMillis(rideModel.getTripInfoModel().getPlanStartTime());
                    }
                }
            }

        }
        catch (Exception e) {
        }

    }

    /**
     * Parses a 14-digit yyyyMMddHHmmss text in the device's default time zone and returns epoch
     * milliseconds as text, or "" when parsing fails.
     */
    private String parseTimeToMillis(String planStartTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = simpleDateFormat.parse(planStartTime);
            return String.valueOf(date.getTime());
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs from onCreate, before any view is bound, so the observers registered here only touch
     * views when they fire later. preBidVM and the multi-task VM are scoped to this fragment,
     * preMapVM to the activity, so the map side shares its state with the activity.
     */
    private void initViewModels() {
        //抢单页面广告
        preBidVM = new ViewModelProvider(this).get(DriverPreBidVM.class);
        multiOrderTaskVM = new ViewModelProvider(this).get(MultiOrderTaskVM.class);
        // A model fills the active multi-task view; a model without a day hands the slot to the
        // ride-limit tips. No model hides both views and asks for the top ad instead.
        multiOrderTaskVM.getTaskModel().observe(this, model -> {
            if (model != null) {
                if (DDABTest.Companion.getInstance().isExperimentActive("driver_multi_tasks_ui:_test1")) {
                    multiTaskNewView.setData(model, 10);
                }else {
                    multiTaskView.setData(model, 10);
                }

                if (model.getDay() != null) {
                    cardTopAd.setVisibility(View.GONE);
                }
                else {
                    showRideLimitTips();
                }
            }
            else {
                multiTaskView.setVisibility(View.GONE);
                multiTaskNewView.setVisibility(View.GONE);
                preBidVM.requestTopAd();
            }
        });

        // Activity scope lets the map fragment and this card read the same distance, ride id and
        // from type.
        preMapVM = new ViewModelProvider(this.getActivity()).get(DriverPreMapVM.class);
        if (preMapVM != null) {
            if (rideModel != null) {
                double naviThreshold = -1;

                // Strips the two-letter "km" suffix. Example: "3.2km" gives 3.2; text that does
                // not parse leaves -1, which is also used when there is no distance at all.
                if (!TextUtils.isEmpty(startDistance) && startDistance.contains("km")) {
                    try {
                        naviThreshold = Double.parseDouble(startDistance.substring(0, startDistance.length() - 2));
                    }
                    catch (Exception e) {
                        naviThreshold = -1;
                    }
                }
                preMapVM.setDistance(naviThreshold);
                preMapVM.setRideId(rideModel.getRideId());
            }
            preMapVM.setFromType(fromType);

            if (rideModel != null && rideModel.getRide() != null) {
                if (!TextUtils.isEmpty(rideModel.getRide().getPassenger_inverse_analyse_location_detail())) {
                    preMapVM.setReverseJson(rideModel.getRide().getPassenger_inverse_analyse_location_detail());
                }
            }
        }


        //乘客标签展示
        preBidVM.getImUserStateResult().observe(this, imUserStateResp -> {
            // Only the first entry of a successful, non-empty response is used, and only when it
            // has display text.
            if (imUserStateResp != null && imUserStateResp.isSuccess() && !CollectionUtils.isEmpty(imUserStateResp.getData())) {
                IMUserStateEntity imUserStateEntity = (IMUserStateEntity) imUserStateResp.getData().get(0);

                if (imUserStateEntity != null && !TextUtils.isEmpty(imUserStateEntity.getDisplayText()) && clOrder != null) {
                    rideModel.getRide().getPassenger_user_info().setOnlineTitle(imUserStateEntity.getDisplayText());
                    rideModel.getRide().getPassenger_user_info().setOnLineStatus(imUserStateEntity.getState());
                    clOrder.updateBaseInfo(rideModel, 7, fromType);
                }
            }
        });

        //顶部广告
        preBidVM.getAdEntity().observe(this, adEntityVO -> {
            // Ignores results that arrive while the activity is finishing.
            if (getActivity().isFinishing()) {
                return;
            }
            if (adEntityVO != null) {
                //加载广告
                topAdEntity = adEntityVO;
                cardTopAd.setBusiness(0);
                cardTopAd.showVoAd(topAdEntity, 0);

                // The ad is shown only when the multi-task view chosen by the experiment is gone;
                // otherwise the multi-task card keeps the slot.
                if (DDABTest.Companion.getInstance().isExperimentActive("driver_multi_tasks_ui:_test1") ? multiTaskNewView.getVisibility() == View.GONE : multiTaskView.getVisibility() == View.GONE) {
                    showTopAdIfAvailable();
                } else {
                    cardTopAd.setVisibility(View.GONE);
                }
            } else {
                cardTopAd.setVisibility(View.GONE);
            }
            // Runs after every ad result so a ride-limit style can still override the ad; style 0
            // or unknown falls back to the ad.
            showRideLimitTips();
        });

        if (preBidVM != null) {
            // 跳转前置cashCoupon
            preBidVM.getCashCouponModel().observe(this, cashCouponModel -> {
                // Without coupon text the weekly-card area is cleared; with it, the card shows the
                // offer and isWeeklyCardPromptDue decides its prompt flag.
                if (cashCouponModel == null || cashCouponModel.getAdContent() == null || TextUtils.isEmpty(cashCouponModel.getAdContent().getCouponText())) {
                    clearWeeklyCard();
                } else {
                    clOrder.setWeeklyCard(cashCouponModel.getAdContent().getCouponText(), cashCouponModel.getAdContent(), isWeeklyCardPromptDue(), 1);
                    clOrder.setWeeklyCardListener(() -> {
                        // 跳转购买页面
                        DriverBuyWeekCardActivity.startFromFragment(getActivity(), this, cashCouponModel.getAdContent().getGoodsCode(), cashCouponModel.getAdContent().getGoodsSign(),
                                rideModel != null ? rideModel.getRideId() :"",
                                JsonUtils.toJson(cashCouponModel.getAdContent().getAdInfo()), REQUEST_WEEKLY_CARD, 1, rideModel != null ? rideModel.getOrderCityType() : 0, rideModel != null && rideModel.getRide() != null ? rideModel.getRide().getBid_type() : 0);
                    });
                }
            });
        }

        if (preBidVM != null) {
            // Reached after the weekly-card purchase returns: the first coupon instance id, or ""
            // when none, is used to reload the ride detail through the hosting DriverRideView.
            preBidVM.getCouponInstanceIds().observe(this, result -> {
                List<String> strings = result != null ? result.t1 : null;
                clearWeeklyCard();
                // Hosts that are not a DriverRideView only get the card cleared.
                if (!(mActivity instanceof DriverRideView)) {
                    return;
                }
                if (strings != null && strings.size() > 0) {
                    ((DriverRideView)mActivity).getRideDetail(rideModel.getRideId(), strings.get(0));
                }
                else {
                    ((DriverRideView)mActivity).getRideDetail(rideModel.getRideId(), "");
                }
            });
        }

        if (preBidVM != null) {
            preBidVM.getMixOrdersRidePriceGather().observe(this, resultGatherTpl -> {
                // Opens the bid-type dialog only for a successful result with price info; choosing
                // a type in it sends the bid with the ETA values carried in t2.
                if (resultGatherTpl != null && resultGatherTpl.t1 != null && resultGatherTpl.t2 != null && resultGatherTpl.t1.isSuccess() && !CollectionUtils.isEmpty(resultGatherTpl.t1.getRidePriceInfoList())) {
                    // The pre-bid eco type is passed only when it is non-negative and the bid is
                    // for a single order; otherwise the type is null and the dialog gets 0.
                    Integer type = (rideModel.getPreBidEcoType() >= 0 && (TextHelper.isEmpty(lastRideId) || getOrderNumber() == 1)) ? rideModel.getPreBidEcoType() : null;
                    DriverConfirmMixOrderTypeDialog confirmMixOrderTypeDialog = DriverConfirmMixOrderTypeDialog.newInstance(resultGatherTpl.t1.getRidePriceInfoList(), ride.getLongId(), type != null ? type : 0, (rideModel != null && rideModel.getTripInfoModel() != null) ? rideModel.getTripInfoModel().getPriceDetailUrl() : "", resultGatherTpl.t2.isInter(), rideModel);
                    confirmMixOrderTypeDialog.setListener(new DriverConfirmMixOrderTypeDialog.OrderActionListener() {
                        @Override
                        public void onDetailRequested(String rideId, String stationLineInfo) {
                        }

                        @Override
                        public void onTypeConfirmed(int mixOrderType, String couponId, boolean cashCouponPriceUp) {
                            sendBidRequest(ride, fromType, 0, fromPoint, toPoint, lastRideId, getOrderNumber(), tempRouteId, usualRouteId, (clOrder != null? clOrder.getPriceText(): null), aiTrackInfo
                                    , resultGatherTpl.t2.getTime(), resultGatherTpl.t2.getEtaDistance(), resultGatherTpl.t2.getEtaDuration(), resultGatherTpl.t2.getIsLate(), true,(preMapVM != null && preMapVM.getRecommendPoint() != null ? preMapVM.getRecommendPoint() : null),""+matchPercent, mixOrderType, String.valueOf(couponId), cashCouponPriceUp);
                        }
                    });
                    confirmMixOrderTypeDialog.show(getChildFragmentManager(), "DriverConfirmMixOrderTypeDialog");
                }
            });
        }
        // Behind a gray-release switch, the confirm button's subtitle shows route length and time.
        // t2 is rendered as length and t1 as seconds. Example: t2 2500 gives "2.5公里"; t1 5400
        // gives 90 minutes, so "1小时30分钟".
        if (ConfigGrayChecker.INSTANCE.isPreviewOrderDetailMapTimeDesc()) {
            if (preMapVM != null) {
                preMapVM.routeResultLiveData.observe(this, result -> {
                    if (result != null) {
                        double distance = (Double) result.t1;
                        double duration = (Double) result.t2;
                        String distanceStr = "";
                        if (duration < 1000) {
                            // Values under 1000 are shown in meters; 0 or less shows the
                            // placeholder "-.-公里".
                            distanceStr = duration > 0 ? duration + "米" : "-.-公里";

                        } else {
                            distanceStr = NumberUtils.formatFloatOneDecimal((float) duration / 1000) + "公里";
                        }

                        int dur = (int) (distance / SECONDS_PER_MINUTE);
                        String durationStr = "";
                        int hours = dur / SECONDS_PER_MINUTE;
                        if (hours > 0) {
                            int mins = dur % SECONDS_PER_MINUTE;
                            durationStr = String.format("%d小时%02d分钟", hours, mins);
                        } else {
                            durationStr = String.format("%s分钟", DateUtils2.formatMinutesLabel(dur % SECONDS_PER_MINUTE * 60L));
                        }

                        tv_confirm_subText.setText("全程" + distanceStr + " 预计需要" + durationStr);
                    }
                });
            }
        }
    }

    /**
     * Called from onCreateView after binding. Sets the sheet to state 3 with a 230dp peek height
     * (29dp more with a car limit), wires the confirm button, the map controls, the order card's
     * listeners and the background style.
     */
    private void initBottomSheetAndListeners() {
        bottomSheet = BottomSheetBehaviorPro.from(flOrder);
        bottomSheet.setState(3);
        sheetState = 3;
        float peekHeightPx = ScreenUtil.dpToPx(230);
        if (commonModel.isCarLimit()) {
            peekHeightPx += ScreenUtil.dpToPx(29);
        }

        // Under the gray switch the button text is blank and the two-line text views carry the
        // label; otherwise the button shows the plain label.
        if (ConfigGrayChecker.INSTANCE.isPreviewOrderDetailMapTimeDesc()) {
            tv_confirm_subText.setVisibility(View.VISIBLE);
            tv_confirm_text.setVisibility(View.VISIBLE);
            btConfirm.setText("");
        } else {
            tv_confirm_subText.setVisibility(View.GONE);
            tv_confirm_text.setVisibility(View.GONE);
            btConfirm.setText("顺路捎上乘客");
        }

        // The whole confirm container forwards taps to the button so both share the single tap
        // listener.
        cl_confirm.setOnClickListener(v -> {
            btConfirm.performClick();
        });

        btConfirm.setOnClickListener(confirmClickListener);

        bottomSheet.setPeekHeight((int)peekHeightPx);
        // The overview control is enabled only when pickIndex is above 1.
        initMapControls(null, new ViewBinder(ivOverView), !(pickIndex <= 1));
        bottomSheet.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newStateInt) {

            }

            @Override
            public void onSlideChanged(@NonNull View bottomSheet, float releaseYVelocity) {

            }

            @Override
            public void onLayoutChanged(int top, int changeY) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Only sliding is handled: each slide recomputes the offset reported to the
                // activity.
                updateSheetOffset(DOrderPreBidNewFragment.this.bottomSheet, true);
            }
        });
        ivNavigation.setVisibility(View.VISIBLE);
        // Opens the multi-order list for this route and ride, then sends two analytics events;
        // type 2 is reported for order type 1, type 3 otherwise, and route ids only when non-zero.
        clOrder.setOnTakeMultiOrderClickListener(v -> {
            resetConfirmState();
            ThreshDMultiListActivity.startWithRouteAndRides(mActivity, tempRouteId, usualRouteId, fromPoint, toPoint, 0, rideModel.getRide());
            trackOtherOrderClick();

            boolean isMultiOrderFlag = (rideModel != null && rideModel.getOrderType() == 1);
            HashMap<String,Object> optimalMap = new HashMap<>();
            optimalMap.put("type", isMultiOrderFlag ? 2 : 3);
            if (tempRouteId != 0) {
                optimalMap.put("temp_route_id", tempRouteId);
            }
            if (usualRouteId != 0) {
                optimalMap.put("usual_route_id", usualRouteId);
            }
            if (rideModel != null) {
                optimalMap.put("ride_ids", rideModel.getRideId());
                optimalMap.put("ride_statuss", rideModel.getStatus());
                optimalMap.put("ride_id", rideModel.getRideId());
                optimalMap.put("status", rideModel.getStatus());
                optimalMap.put("num",(rideModel.getRideResp() != null  && !CollectionUtils.isEmpty(rideModel.getRideResp().getMulti_ride_snap())) ? rideModel.getRideResp().getMulti_ride_snap().size() : 0 );
                optimalMap.put("source", -1);
            }
            AdReporter.onEvent(getContext(),"ckd_detail_optimal_order_click",optimalMap);
        });
        clOrder.setActivity((BaseOrderDetailActivity) mActivity);
        clOrder.setOnIMClickListener(v -> {
            resetConfirmState();
            // When chat is disabled for the ride a dialog is shown in place of opening chat.
            if (rideModel != null && rideModel.getRideResp().getIm_disable() == 1) {
                showCancelDialog();
            }
            else {
                openIMChat();
            }
        });

        clOrder.setCouponTipsListener(coupon -> {
            // The eco type is passed only when non-negative and the bid is for a single order;
            // otherwise the coupon list gets null.
            Integer type = (rideModel.getPreBidEcoType() >= 0 && (TextHelper.isEmpty(lastRideId) || getOrderNumber() == 1)) ? rideModel.getPreBidEcoType() : null;
            DriverCouponListActivity.startFromFragment(getActivity(), this, coupon.getId(), coupon.getCoupon_id(), type, REQUEST_COUPON_LIST, false, rideModel != null && rideModel.getRide() != null ? rideModel.getRide().getBid_type() : 0);
            trackCouponChoice(rideModel.getRide());
        });

        // Outside DOrderDetailActivity the top offset is reported once the main queue is idle, so
        // flOrder has a chance to be measured; returning false removes the handler after that
        // single run.
        if (!(getContext() instanceof DOrderDetailActivity)) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (mActivity instanceof BaseOrderDetailActivity) {
                        ((BaseOrderDetailActivity) mActivity).onStatusChanged(getOrderTopOffset(), -1);
                    }

                    return false;
                }
            });
        }
        if (getActivity() != null) {
            boolean hasSearBar = ScreenUtils2.hasSoftNavigationBar(getActivity(), getActivity().getWindow());
            if (bottomLayout != null) {
                bottomLayout.setPadding(bottomLayout.getPaddingLeft(), bottomLayout.getPaddingTop(), bottomLayout.getPaddingRight(), ScreenUtil.dpToPx(getActivity(), hasSearBar ? 0 : 20));
            }
        }
        // Carbon routes use background style 19, others style 13.
        if (rideModel != null && rideModel.isCarbonRoute()) {
            bgGradient.setBackgroundStyle(19);
        } else {
            bgGradient.setBackgroundStyle(13);
        }
        // Closing the top ad restores the 12dp spacer under the card.
        cardTopAd.setCloseListener(new IndexCardTopAdView.CloseListener() {
            @Override
            public void onClose() {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flBottom_space.getLayoutParams();
                params.height = (int)ScreenUtil.dpToPx(12);
            }
        });

    }

    /**
     * Each time the page resumes, a fresh Object is posted so the map VM's observers of
     * driverTrackDarkPoint fire again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (preMapVM != null && isAdded()) {
            preMapVM.driverTrackDarkPoint.postValue(new Object());
        }

    }

    /**
     * 判断详情浮层是否配置展示距离挽留弹窗
     */
    private boolean isDetainmentEligible() {
        if (rideModel != null && !rideModel.isInterCityRide()) {
            return false;
        }

        if (rideModel != null && rideModel.getRideResp().getIm_disable() == 1) {
            return false;
        }

        // Only these four fromType values can show the detainment dialog.
        if (!("17".equals(fromType) || "23".equals(fromType)
                || "1".equals(fromType) || "2".equals(fromType))) {
            return false;
        }

        if (matchPercent < 80) {
            return false;
        }

        // Start distance must be at most 3 km; text without "km" or unparseable text makes the
        // method return false.
        if (!TextUtils.isEmpty(startDistance) && startDistance.contains("km")) {
            double naviThreshold = -1;

            try {
                naviThreshold = Double.parseDouble(startDistance.substring(0, startDistance.length() - 2));
            }
            catch (Exception e) {
                naviThreshold = -1;
            }

            if (naviThreshold > 3) {
                return false;
            }

            // Compares the driver's plan start time with the order's. Example: a difference of
            // 9,000,000 ms is 2.5 hours after rounding to two decimals, which falls in [2, 6] and
            // returns true.
            if (!TextUtils.isEmpty(planStartTimeStr) && rideModel.getRide() != null) {
                long planStartTime = TimeUtils.parseMillis(planStartTimeStr, "yyyyMMddHHmmss");
                long orderPlanStartTime = TimeUtils.parseMillis(rideModel.getRide().getPlan_start_time(), "yyyyMMddHHmmss");

                long distanceDif = Math.abs(planStartTime - orderPlanStartTime);

                double realDistance = BigDecimal.valueOf(distanceDif / (1000d * 60 * 60)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                //订单时间差在2h到6h之间
                if (realDistance >= 2 && realDistance <= 6) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * 判断该订单是否是司机自己的拼场
     */
    private boolean isDriverSelf() {
        // An order with no driver cid counts as the driver's own, as does one whose cid equals the
        // logged-in user's.
        if (TextUtils.isEmpty(rideModel.getDriverCid())) {
            return true;
        }
        else {
            if (TextHelper.isEqual(rideModel.getDriverCid(), UserManager.getCid())) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * True once more than 24 hours have passed since the stored timestamp; when nothing is stored
     * the default 0 makes it true.
     */
    private boolean isWeeklyCardPromptDue() {
        long time = System.currentTimeMillis() - MKUtils.INSTANCE.getLong("SP_DRIVER_WEEKLY_CARD_PRE_BID_TIME", 0L);
        return time > ONE_DAY_MILLIS;
    }

    private boolean shouldShowCouponBubble() {
        // 距上次超过24小时 && 计数不超过三次 && 未标记 && 没有关闭过气泡弹框
        boolean isNeedShowTag = System.currentTimeMillis() - MKUtils.INSTANCE.getLong("SP_DRIVER_COUPON_TIME", 0L) > 1000 * 60 * 60 * 24;
        boolean hasRidePayed = MKUtils.INSTANCE.getBoolean("SP_DRIVER_COUPON", false);
        boolean hasClickBubble = MKUtils.INSTANCE.getBoolean("SP_DRIVER_COUPON_BUBBLE_CLOSE", false);
        int couponShowCount = MKUtils.INSTANCE.getInt("SP_DRIVER_COUPON_COUNT", 0);
        // The count check passes for 0 to 3, and the time check uses the same 24 hours as
        // ONE_DAY_MILLIS.
        if (isNeedShowTag && couponShowCount <= 3 && !hasRidePayed && !hasClickBubble) {
            return true;
        }
        return false;
    }

    /**
     * 位置不合法
     */
    private boolean isLocationInvalid() {
        // Treats a missing fix, or latitude and longitude both "0", as unusable; any other string
        // pair counts as valid.
        DDLocation location = LocationHelper.getInstance().getLocation();
        if (location != null) {
            String lat = location.getLatitude();
            String lng = location.getLongitude();
            if ("0".equals(lat) && "0".equals(lng)) {
                return true;
            }
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * 跳转IM
     */
    private void openIMChat() {
        if (rideModel != null && rideModel.getRide() != null && mActivity != null) {
            // The ride's plan start time is overwritten with the trip info value read in onCreate
            // before it is handed to the chat.
            rideModel.getRide().setPlan_start_time(planStartTime);
            ImServiceBridge.INSTANCE.openFriendChatWithRoute(mActivity, rideModel.getPsgInfoModel().getPsgCid(),
                    rideModel.getPsgInfoModel().getName(), rideModel.getRide(), lastRideId, "ride",
                    startDistance, endDistance, matchPercent, fromPoint, toPoint,false);

            Map<String, Object> params = new HashMap<>();
            params.put("order_id", rideModel.getRideId());
            params.put("status", rideModel.getStatus());
            params.put("code", UserManager.getLoginType());
            AdReporter.onEvent(mActivity, "ckd_service_sfc_driver_click_IM_passenger", params);
        }
    }

    /**
     * Despite its name, this runs the bid flow through performBidClick.
     */
    public void showMapOverviewIcon() {
        performBidClick();
    }

    /**
     * Builds a throwaway map view only to compute a route from the driver's start point to the
     * passenger's start, then sets or clears the first-ride tip.
     */
    private void measureRouteDistance(LatLng start, LatLng end) {
        if (getContext() == null || start == null || end == null) {
            return;
        }
        new DiDaMapView(getContext(), null).getDdMap().calculateRoute(false, start, end, new AnimationCallback() {
            @Override
            public void onAnimationUpdate(MapLatLng value, float distance, float consumeTime) {
                // routeTag (meters) and timeTag (seconds) are kept for the click and switch
                // analytics events as well.
                routeTag = (int) distance;
                timeTag = (int) consumeTime;
                trackSwitchViewOrder();
                // The tip shows when the detour is within the configured distance, the extra
                // minutes within the configured time, and the match percent reaches the configured
                // minimum.
                if (routeTag >= 0 && timeTag >= 0 && ((routeTag <= firstRideTipsConfig.getdistance()) && (timeTag / SECONDS_PER_MINUTE <= firstRideTipsConfig.getextra_time())) && (matchPercent >= firstRideTipsConfig.getmatch_percent())) {
                    // Example: 1500 m and 300 s gives "绕路1.5公里，多用" plus the formatted time; under
                    // 100 m or under 60 s shows the near-start text instead.
                    if (routeTag >= 100 && timeTag >= 60) {
                        clOrder.setTips(true, "绕路" + NumberUtils.formatFloatOneDecimal((float) routeTag / 1000) + "公里，多用" + TimeUtils.formatMinutesChinese(timeTag));
                    }
                    else {
                        clOrder.setTips(true, "已在乘客起点附近");
                    }
                }
                else {
                    clOrder.setTips(false, null);
                }
            }

            @Override
            public void onAnimationEnd() {
                // When the route calculation ends, the tip is hidden.
                clOrder.setTips(false, null);
            }
        });
    }

    /**
     * routeTag is reported in kilometers, e.g. 1500 becomes 1.5; zero or negative tags are
     * omitted.
     */
    private void trackOtherOrderClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideModel.getRideId());
        params.put("start_time", getRideStartTimeText(rideModel.getRide()));
        params.put("nub", getOrderNumber());
        if (clOrder != null) {
            params.put("cast", clOrder.getPriceText());
        }
        if (routeTag > 0) {
            params.put("route_tag", routeTag * 1.0F / 1000.0F);
        }
        if (timeTag > 0) {
            params.put("time_tag", timeTag);
        }
        AdReporter.onEvent(mActivity, "ckd_sfc_driver_click_other_order", params);
    }

    private void trackSwitchViewOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideModel.getRideId());
        params.put("start_time", getRideStartTimeText(rideModel.getRide()));
        if (clOrder != null) {
            params.put("cast", clOrder.getPriceText());
        }
        if (routeTag > 0) {
            params.put("route_tag", routeTag * 1.0F / 1000.0F);
        }
        if (timeTag > 0) {
            params.put("time_tag", timeTag);
        }
        AdReporter.onEvent(mActivity, "ckd_sfc_driver_switch_view_order", params);
    }


    /**
     * Keeps the confirm button's spinner in step with the bid; under the gray switch the two text
     * lines hide while loading so they don't overlap the spinner.
     */
    @Override
    public void onBidLoadingChanged(boolean isLoading, boolean isMixedOrder, BidSuccessInfo bidSuccessInfo) {
        super.onBidLoadingChanged(isLoading, isMixedOrder, bidSuccessInfo);
        LoadingButton btConfirm =(LoadingButton) this.btConfirm;
        if (btConfirm != null) {
            btConfirm.setLoading(isLoading);
            if (ConfigGrayChecker.INSTANCE.isPreviewOrderDetailMapTimeDesc()) {
                if (isLoading) {
                    tv_confirm_text.setVisibility(View.GONE);
                    tv_confirm_subText.setVisibility(View.GONE);
                } else {
                    tv_confirm_text.setVisibility(View.VISIBLE);
                    tv_confirm_subText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Any new state stops the spinner first, then DInitState refills the card and DBidState goes
     * to the bid-result handling.
     */
    @Override
    public void onOrderStateChanged(DOrderState state) {
        super.onOrderStateChanged(state);
        LoadingButton btConfirm =(LoadingButton) this.btConfirm;
        if (btConfirm != null) {
            btConfirm.setLoading(false);
            if (ConfigGrayChecker.INSTANCE.isPreviewOrderDetailMapTimeDesc()) {
                tv_confirm_text.setVisibility(View.VISIBLE);
                tv_confirm_subText.setVisibility(View.VISIBLE);
            }
        }
        if (state instanceof DInitState) {
            applyInitState((DInitState) state);
        }
        else if (state instanceof DBidState) {
            onBidResult((DBidState) state);
        }
    }

    /**
     * Takes the first ride of a new init state. When its id differs from the current ride,
     * per-ride fields are reset and the start and end points are restored from the arguments, so
     * values from the previous ride don't leak into the new card.
     */
    private void applyInitState(@NonNull DInitState state) {
        DRideModel ride = state.getRideModel(0);
        if (ride == null || ride.getRide() == null) {
            return;
        }
        if (rideModel != null && !TextHelper.isEqual(rideModel.getRideId(), ride.getRideId())) {
            lastRideEntities = null;
            lastRideId = null;
            startDistance = "";
            endDistance = "";
            matchPercent = 0;
            isMultiList = false;
            if (getArguments() != null) {
                fromPoint = (MapPointEntity) getArguments().getSerializable("fromPoint");
                toPoint = (MapPointEntity) getArguments().getSerializable("toPoint");
            }
            pickIndex = 1;
        }
        this.initState = state;
        this.commonModel = state.getCommonModel();
        this.rideModel = ride;
        this.ride = rideModel.getRide();
        // Before the fragment is added the fields are stored but the views are left alone;
        // onCreateView fills them later.
        if (isAdded()) {
            refreshOrderView();
        }
    }

    /**
     * The back button either finishes the activity or, when the config switch is on and the ride
     * qualifies, shows the detainment dialog. shouldShowMatchToday is checked last because it
     * records the ride, so the daily quota is only used when the other conditions hold.
     */
    private void handleBackClick() {
        if (ConfigWrapperManager.Companion.getInstance().isDriverNegotiateTimePopup() && isDetainmentEligible() && shouldShowMatchToday(rideModel.getRideId())) {
            HashMap param = new HashMap();
            param.put("ride_id", rideModel.getRideId());
            DetainmentDriverDialog dialog = DetainmentDriverDialog.newInstance(matchPercent);
             dialog.setListener(new DetainmentDriverDialog.Listener() {
                 @Override
                 public void onConfirm() {
                     // Confirming reports the click and opens the passenger chat with the route
                     // context; cancelling finishes the activity.
                     AdReporter.onEvent(mActivity, "ckd_driver_reply_suggest_pop_click", param);
                     ImServiceBridge.INSTANCE.openFriendChatWithRoute(mActivity, rideModel.getPsgInfoModel().getPsgCid(),
                         rideModel.getPsgInfoModel().getName(), rideModel.getRide(), lastRideId, "ride",
                         startDistance, endDistance, matchPercent, fromPoint, toPoint, planStartTimeStr, REQUEST_COUPON_LIST);
                 }

                 @Override
                 public void onCancel() {
                     if (mActivity != null) {
                         mActivity.finish();
                     }
                 }
             });

            AdReporter.onEvent(mActivity, "ckd_driver_reply_suggest_pop_view", param);
            dialog.show(getParentFragmentManager(), DetainmentDriverDialog.class.getName());
        }
        else {
            Activity activity = this.mActivity;
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 每天最多对3个订单展示挽留弹窗，记录已展示的订单
     */
    private boolean shouldShowMatchToday(String rideId) {
        String cache = MKUtils.INSTANCE.getString("driver_match_show_time", "");
        if (!TextUtils.isEmpty(cache)) {
            // The cache is a JSON map from a day key to the set of ride ids shown that day.
            Map<String, Set<String>> showMap = JSON.parseObject(cache, new TypeReference<HashMap<String, Set<String>>>() {});
            if (showMap != null && showMap.containsKey(TimeUtils.formatDayKey(System.currentTimeMillis()))) {
                Set<String> rideIds = showMap.get(TimeUtils.formatDayKey(System.currentTimeMillis()));
                if (rideIds == null) {
                    return false;
                }
                // A ride already shown today returns false. Example: today's set {a, b} with ride
                // c adds c and returns true; a later ride d finds three ids and returns false.
                if (rideIds.size() < 3 && !rideIds.contains(rideId)) {
                    rideIds.add(rideId);
                    showMap.put(TimeUtils.formatDayKey(System.currentTimeMillis()), rideIds);
                    String json = FastJsonInstrumentation.toJSONString(showMap);
                    MKUtils.INSTANCE.putValue("driver_match_show_time", (Object) json);
                    return true;
                }
                return false;
            }
            // When today's key is missing, a map holding only today replaces the stored one, so
            // earlier days are dropped.
            Map<String, Set<String>> newMap = new HashMap<>();
            Set<String> rideIds = new HashSet<>();
            rideIds.add(rideId);
            newMap.put(TimeUtils.formatDayKey(System.currentTimeMillis()), rideIds);
            String json = FastJsonInstrumentation.toJSONString(newMap);
            MKUtils.INSTANCE.putValue("driver_match_show_time", (Object) json);
            return true;
        }
        Map<String, Set<String>> newMap = new HashMap<>();
        Set<String> rideIds = new HashSet<>();
        rideIds.add(rideId);
        newMap.put(TimeUtils.formatDayKey(System.currentTimeMillis()), rideIds);
        String json = FastJsonInstrumentation.toJSONString(newMap);
        MKUtils.INSTANCE.putValue("driver_match_show_time", (Object) json);
        return true;
    }

    /**
     * Built from string resources; confirming opens DriverOrderInfoActivity.
     */
    private void showCancelDialog() {
        final AlertDialog dialog = new AlertDialog.Builder()
                .setTitle(ResourceUtil.getInstance().getString(R.string.it))
                .setStyle(1)
                .setMessage(ResourceUtil.getInstance().getString(R.string.is))
                .setCancelText(ResourceUtil.getInstance().getString(R.string.iq))
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.ir))
                .setConfirmClickListener(v -> {
                    DriverOrderInfoActivity.start(getActivity());
                })
                .build();
        dialog.show(getParentFragmentManager(), AlertDialog.class.getSimpleName());
    }


    /**
     * Hides the limit tips and top ad, then shows the comfort description for styles 1, 3 and 2
     * with a 0 spacer. Any other style hands the slot to the top ad.
     */
    private void showRideLimitTips() {
        llLimitTips.setVisibility(View.GONE);
        cardTopAd.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flBottom_space.getLayoutParams();
        tv_comfort_ride_desc.setText(commonModel.getRideLimitText());
        switch (commonModel.getRideLimitTextStyle()) {
            case 1:
            case 3:
                iv_comfort_bg.setImageResource(R.drawable.ap8);
                iv_comfort_ride_desc_icon.setImageResource(R.drawable.ap9);
                ll_comfort_ride_desc.setVisibility(View.VISIBLE);
                params.height = (int)ScreenUtil.dpToPx(0);
                break;
            case 2:
                iv_comfort_bg.setImageResource(R.drawable.bte);
                iv_comfort_ride_desc_icon.setImageResource(R.drawable.btf);
                ll_comfort_ride_desc.setVisibility(View.VISIBLE);
                params.height = (int)ScreenUtil.dpToPx(0);
                break;
            default:
                showTopAdIfAvailable();
                break;
        }
    }

    /**
     * The ad is made visible only when the limit tips and comfort description are both gone; once
     * visible, the spacer drops to 0.
     */
    private void showTopAdIfAvailable() {
        if (topAdEntity != null) {
            if (cardTopAd.getVisibility() == View.GONE && ll_comfort_ride_desc.getVisibility() == View.GONE && llLimitTips.getVisibility() == View.GONE) {
                cardTopAd.setVisibility(View.VISIBLE);
            }
            if (cardTopAd.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flBottom_space.getLayoutParams();
                params.height = (int)ScreenUtil.dpToPx(0);
            }
        }
    }

    /**
     * With an invite banner, hides the other banners and shows the share title and subtitle once;
     * without one, hides a visible share view.
     */
    private void showShareDesc() {
        if (hasInviteBanner) {
            if (ride != null && llShareDesc.getVisibility() != View.VISIBLE) {
                llLimitTips.setVisibility(View.GONE);
                cardTopAd.setVisibility(View.GONE);
                ll_comfort_ride_desc.setVisibility(View.GONE);
                llShareDesc.setVisibility(View.VISIBLE);
                tvShareDesc.setText(ride.getInvite_banner_title());
                tvShareSubDesc.setText(ride.getInvite_banner_subtitle());
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flBottom_space.getLayoutParams();
                params.height = (int)ScreenUtil.dpToPx(0);
            }
        } else if (llShareDesc.getVisibility() == View.VISIBLE) {
            llShareDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 加载接单前详情页的券广告
     */
    private void loadCouponAd() {
        // Requests the cash coupon only in the buy-coupon experiment and only for coupon bind
        // types 1 and 4; other bind types leave the weekly-card area unchanged, while the
        // experiment being off clears it.
        if (ConfigWrapperManager.Companion.getInstance().isPreviewBuyCouponTest() && rideModel != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ad_position", "driver_before_receive_order_detail");
            // orderType "1" is sent for city type 0, "2" for any other.
            params.put("orderType", rideModel.getOrderCityType() == 0 ? "1" : "2");
            if (rideModel.getRide().getCoupon_bind_type() == 1 || rideModel.getRide().getCoupon_bind_type() == 4) {
                if (preBidVM != null) {
                    preBidVM.requestCashCoupon(rideModel.isInterCityRide(), rideModel.getRideId(), params);
                }
            }
        }
        else {
            clearWeeklyCard();
        }
    }

    /**
     * Handles back, closing the limit tips, and navigation; navigation hands the same bid context
     * used by the confirm button to the host's doPreBid.
     */
    @OnClick({R.id.ivBack, R.id.ivLimitClose, R.id.ivNavigation})
    public void onViewClicked(View view) {
        resetConfirmState();
        int id = view.getId();
        if (id == R.id.ivBack) {
            handleBackClick();
        } else if (id == R.id.ivLimitClose) {
            llLimitTips.setVisibility(View.GONE);
        } else if (id == R.id.ivNavigation) {
            if (mActivity instanceof  DriverRideView) {
                PreBidActionParams params = new PreBidActionParams(rideModel.getRide(), lastRideEntities, isMultiList, lastRideId, matchPercent, fromType, pushType, sortOrder, tempRouteId, usualRouteId, autoBiddingType, (clOrder != null ? clOrder.getPriceText() : null), getOrderNumber(), fromPoint, toPoint, aiTrackInfo);
                ((DriverRideView)mActivity).doPreBid(params);
            }
        }
    }

    /**
     * Adds the heights of the visible limit tips and comfort description to the order card's
     * measured height, or to the static fallback when the card hasn't been measured yet.
     * getOrderTopOffset uses the same calculation.
     */
    @Override
    public int getBottomSheetPeekHeight() {
        if (flOrder == null) {
            return fallbackOrderHeight;
        }

        int additionalHeight = ((llLimitTips.getVisibility() == View.VISIBLE ? llLimitTips.getHeight() : 0) + (ll_comfort_ride_desc.getVisibility() == View.VISIBLE ? ll_comfort_ride_desc.getHeight() : 0));
        return additionalHeight + (flOrder.getMeasuredHeight() > 0 ? flOrder.getMeasuredHeight() : fallbackOrderHeight);

    }

    @Override
    public int getContentLayoutId() {
        // No content layout id is used; onCreateView inflates the page itself.
        return 0;
    }

    @Override
    public int getOrderTopOffset() {
        if (flOrder == null) {
            return fallbackOrderHeight;
        }

        int additionalHeight = ((llLimitTips.getVisibility() == View.VISIBLE ? llLimitTips.getHeight() : 0) + (ll_comfort_ride_desc.getVisibility() == View.VISIBLE ? ll_comfort_ride_desc.getHeight() : 0));
        return additionalHeight + (flOrder.getMeasuredHeight() > 0 ? flOrder.getMeasuredHeight() : fallbackOrderHeight);

    }

    /**
     * A positive sctx_sdk value on the ride counts as an order in progress.
     */
    @Override
    public boolean isOrderInProgress() {
        return rideModel.getRide().getSctx_sdk() > 0;
    }

    /**
     * Packs every parameter into the argument Bundle that onCreate reads back, and sets the shared
     * fallback height. Example: a multi order that is not intercity, outside the multi list, with
     * initiator comment text and a car limit gives 350 + 50 + 60 = 460dp.
     */
    public static DOrderPreBidNewFragment newInstance(DInitState state, String fromType, String startDis, String endDis, int matchPercent, boolean isMultiList, String pushType, String sortOrder, long tempRouteId, long usualRouteId, MapPointEntity fromPoint, MapPointEntity toPoint, int autoBiddingType, int sameWayFriendsFlag, int pickIndex, String aiTrackInfo, String lastRideId, String planStartTime, RideEntity... rides) {
        DOrderPreBidNewFragment fragment = new DOrderPreBidNewFragment();
        Bundle args = new Bundle();
        args.putSerializable("driver_order_state", state);
        args.putString(START_DIS_KEY, startDis);
        args.putString(END_DIS_KEY, endDis);
        args.putInt(MATCH_PERCENT_KEY, matchPercent);
        args.putString("from_type", fromType);
        args.putString("last_ride_id", lastRideId);
        // The rides varargs are stored as one serialized RideEntity array under
        // "last_ride_entities".
        args.putSerializable("last_ride_entities", rides);
        args.putBoolean(MULTI_LIST_TAG_KEY, isMultiList);
        args.putString(PUSH_TYPE_KEY, pushType);
        args.putString(SORT_ORDER_KEY, sortOrder);
        args.putLong(DRIVER_TEMP_ROUTE_ID_KEY, tempRouteId);
        args.putLong(DRIVER_USUAL_ROUTE_ID_KEY, usualRouteId);
        args.putSerializable("fromPoint", fromPoint);
        args.putSerializable("toPoint", toPoint);
        args.putInt("auto_bidding_type", autoBiddingType);
        args.putInt("driver_has_sameway_friends", sameWayFriendsFlag);
        args.putInt(PICK_INDEX_KEY, pickIndex);
        args.putString(AI_TRACK_INFO_KEY, aiTrackInfo);
        args.putString(PLAN_START_TIME_KEY, planStartTime);

        fragment.setArguments(args);

        DRideModel ride = state.getRideModel(0);
        DInitCommonModel commonModel = state.getCommonModel();
        if (ride != null) {
            fallbackOrderHeight = (int)ScreenUtil.dpToPx(ride.isMultiOrder() && !ride.isInterCityRide() && !isMultiList ? 350 : 320);
            if (!TextUtils.isEmpty(ride.getTripInfoModel().getInitiatorCommentText())) {
                fallbackOrderHeight += ScreenUtil.dpToPx(50);
            }
        }

        if (commonModel.isCarLimit()) {
            fallbackOrderHeight += ScreenUtil.dpToPx(60);
        }

        return fragment;
    }

    /**
     * Binding must come before initBottomSheetAndListeners and refreshOrderView, since both read
     * the bound views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = null;
        // The test is false for any non-null inflater, so inflation goes through
        // XMLParseInstrumentation.inflate.
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.pc, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.pc, container, false);
        }
        ButterKnife.bind(DOrderPreBidNewFragment.this, view);
        // Paired with BusDispatcher.postSubscribed in onDestroyView, bracketing the view's
        // lifetime for the @Subscribe handlers.
        BusDispatcher.postLocal(this);
        initBottomSheetAndListeners();

        refreshOrderView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusDispatcher.postSubscribed(this);
    }

    /**
     * Copies the arguments into fields, then creates the permission helper and the view models;
     * initViewModels reads rideModel and startDistance, so argument parsing has to finish first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.initState = (DInitState) getArguments().getSerializable("driver_order_state");
            startDistance = getArguments().getString(START_DIS_KEY);
            endDistance = getArguments().getString(END_DIS_KEY);
            matchPercent = getArguments().getInt(MATCH_PERCENT_KEY);
            fromType = getArguments().getString("from_type");
            isMultiList = getArguments().getBoolean(MULTI_LIST_TAG_KEY, false);
            pushType = getArguments().getString(PUSH_TYPE_KEY);
            sortOrder = getArguments().getString(SORT_ORDER_KEY);

            tempRouteId = getArguments().getLong(DRIVER_TEMP_ROUTE_ID_KEY);
            usualRouteId = getArguments().getLong(DRIVER_USUAL_ROUTE_ID_KEY);
            fromPoint = (MapPointEntity) getArguments().getSerializable("fromPoint");
            toPoint = (MapPointEntity) getArguments().getSerializable("toPoint");
            autoBiddingType = getArguments().getInt("auto_bidding_type", -1);
            sameWayFriendCount = getArguments().getInt("driver_has_sameway_friends", 0);
            pickIndex = getArguments().getInt(PICK_INDEX_KEY, 1);
            aiTrackInfo = getArguments().getString(AI_TRACK_INFO_KEY);
            lastRideId = getArguments().getString("last_ride_id");
            this.lastRideEntities = (RideEntity[]) getArguments().getSerializable("last_ride_entities");
            // Without an explicit lastRideId, the first previous ride's id is used when that
            // element is present.
            if (TextHelper.isEmpty(lastRideId) && !ArrayUtil.isEmpty(lastRideEntities) && lastRideEntities[0] != null) {
                lastRideId = lastRideEntities[0].getId();
            }
            rideModel = initState.getRideModel(0);
            commonModel = initState.getCommonModel();
            ride = initState.getRideEntity(0);
            planStartTimeStr = getArguments().getString(PLAN_START_TIME_KEY);
            if (ride != null) {
                String inviteBannerSub = ride.getInvite_banner_subtitle();
                String inviteBannerTitle = ride.getInvite_banner_title();
                // Either a title or a subtitle is enough to count as an invite banner.
                hasInviteBanner = !(TextUtils.isEmpty(inviteBannerSub) && TextUtils.isEmpty(inviteBannerTitle));
            }
        }
        bidHelper = new LocationPermissionHelper(getActivity());
        if (rideModel != null) {
            planStartTime = rideModel.getTripInfoModel().getPlanStartTime();
        }
        initViewModels();
    }



    /**
     * Reloads the multi-task card on refresh unless the invite banner owns the bottom slot,
     * matching refreshOrderView, which never lays out the multi-task card in that case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderRefreshEvent orderRefreshEvent) {
        if (hasInviteBanner) {
            return;
        }
        if (multiOrderTaskVM != null) {
            multiOrderTaskVM.executeTask("app_after_detail");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeOrderEvent event) {
        // Only events whose fromTypeChild is 0 send a bid, using the event's ride index, ETA
        // values, coupon and bid type with this card's route fields.
        if (event != null && event.getFromTypeChild() == 0) {
            sendBidRequest(rideModel.getRide(), fromType, 0, fromPoint, toPoint, event.getLastRideId(), event.getRideIndex(), tempRouteId, usualRouteId,
                    (clOrder != null ? clOrder.getPriceText() : null), aiTrackInfo, event.getmTimeStr(), event.getEtaDistance(),
                    event.getEtaDuration(), event.getLateRisk(), event.isAiCheck(), event.getRecommendPointEntity(),
                    event.getMatch_percent(), event.getBid_type(), event.getCoupon_id(), event.isFromMixOrderDialog());
        }
    }

    @Override
    public void refreshRideInfo(@Nullable RideEntity ride) {
        /* no-op */
    }

    public void resetConfirmState() {
        /* no-op */
    }

    /**
     * The coupon list returns the chosen coupon id and the ride detail is reloaded with it; the
     * weekly card returns a coupon set id (or "") that the VM turns into instance ids for the
     * observer in initViewModels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COUPON_LIST:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String couponId = data.getStringExtra("couponId");
                    if (mActivity instanceof DriverRideView) {
                        ((DriverRideView) mActivity).getRideDetail(rideModel.getRideId(), couponId);
                    }
                }
                break;
            // 周卡
            case REQUEST_WEEKLY_CARD:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String couponSetId = data.hasExtra("couponSetId") ? data.getStringExtra("couponSetId") : "";
                    if (preBidVM != null) {
                        preBidVM.requestCouponInstanceIds(couponSetId, false);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * After saving traffic state, a PushOptions(true) is posted to the bus.
     */
    @Override
    public void saveTrafficState() {
        super.saveTrafficState();
        BusDispatcher.postToBus(new PushOptions(true));
    }

    /**
     * Marks the order as no longer available: greys out and disables the button and its container,
     * sets the invalid text, refreshes the host's bid view and shows the invalid-order dialog.
     * Skipped before views are bound or when detached.
     */
    @Override
    public void onBidCancelled() {
        super.onBidCancelled();
        if (btConfirm != null) {
            if (isAdded()) {
                btConfirm.setBackgroundResource(R.drawable.a22);
                tv_confirm_text.setTextColor(getResources().getColor(R.color.bh));
                btConfirm.setEnabled(false);
                cl_confirm.setEnabled(false);
                tv_confirm_text.setText(ResourceUtil.getInstance().getString(R.string.in));
                if (mActivity instanceof BidView) {
                    ((BidView) mActivity).refreshBidView();
                }
                showInvalidOrderDialog();
            }
        }
    }


    /**
     * Hosts that are not a DriverRideView ignore the request; otherwise the parameters are wrapped
     * in a DBidAction for showMap.
     */
    @Override
    public void doBidRequest(DriverBidParams params, DriverBidOtherParams other) {
        if (mActivity instanceof DriverRideView) {
            ((DriverRideView)mActivity).showMap(new DBidAction(params, other));
        }
    }

    /**
     * Asks the VM for mixed-order prices for this ride with the given time and ETA values and the
     * ride's intercity flag.
     */
    @Override
    public void doBidWithTypes(String dateStr, String timeStr, int distance, int duration, int isLate) {
        preBidVM.queryMixOrdersRidePriceSimple(ride.getLongId(), dateStr, timeStr, distance, duration, isLate, ride.isInterCityRide());

    }

    /**
     * 记录券使用埋点
     */
    private void trackCouponChoice(RideEntity rideEntity) {
        if (rideEntity == null) {
            return;
        }
        // A coupon id that is not a number keeps is_use at 1; "0" or negative ids report 0.
        boolean isUsedCoupon = true;
        try {
            long couponId = Long.parseLong(rideEntity.getCoupon_id());
            isUsedCoupon = couponId > 0;
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("ride_id", rideEntity.getId());
        param.put("order_type", rideEntity.getOrderType());
        param.put("is_use", isUsedCoupon ? 1 : 0);
        AdReporter.onEvent(mActivity, "ckd_cash_coupon_order_detail_page_choice_click", param);
    }

    /**
     * AI subsidy rides get the subsidy button background and both badges; other rides get the grey
     * background and the badges hidden. Null rides leave the views unchanged.
     */
    private void updateAISubsidyUi(@Nullable RideEntity ridesEntity) {
        if (ridesEntity == null) {
            return;
        }
        boolean showAI = ridesEntity.isAiSubsidyState();
        if (btConfirm != null) {
            btConfirm.setBackgroundResource(showAI ? R.drawable.a39 : R.drawable.public_button_morandi_grey_normal_bg);
        }
        if (showAI) {
            if (ivRedPacketAboveBtn != null) {
                ivRedPacketAboveBtn.setVisibility(View.VISIBLE);
            }
            if (ivAISubsidyTagAboveBtn != null) {
                ivAISubsidyTagAboveBtn.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (ivRedPacketAboveBtn != null) {
                ivRedPacketAboveBtn.setVisibility(View.GONE);
            }
            if (ivAISubsidyTagAboveBtn != null) {
                ivAISubsidyTagAboveBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 乘客订单详情曝光埋点
     */
    private void trackOrderDetailView(RideEntity ride, String source, long tempId, long usualId) {
        // Nothing is reported without a ride id or source.
        if (ride == null || TextHelper.isEmpty(ride.getId()) || TextHelper.isEmpty(source)) {
            return;
        }
        String rideId = ride.getId();
        int orderType = ride.getOrderType();
        int reportOrderType;
        // Mixed orders map their bid type list to report types: "1,2,3" gives 4, "2,3" gives 5,
        // "1,3" gives 6, "1,2" gives 7; any other list keeps the ride's own order type.
        if (ride.getMix_order() == 1 && !TextHelper.isEmpty(ride.getBid_type_list())) {
            int mixType;
            switch (ride.getBid_type_list()) {
                case "1,2":
                    mixType = 3;
                    break;
                case "1,3":
                    mixType = 2;
                    break;
                case "2,3":
                    mixType = 1;
                    break;
                case "1,2,3":
                    mixType = 0;
                    break;
                default:
                    mixType = -1;
                    break;
            }
            if (mixType == 0) {
                reportOrderType = 4;
            } else if (mixType == 1) {
                reportOrderType = 5;
            } else if (mixType == 2) {
                reportOrderType = 6;
            } else if (mixType == 3) {
                reportOrderType = 7;
            } else {
                reportOrderType = orderType;
            }
        }
        else {
            reportOrderType = orderType;
        }
        int type = StatusCodes.toStatusCode(source);
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideId);
        // A fromType that StatusCodes.toStatusCode maps to -1 is reported as null.
        params.put("type", -1 == type ? null : Integer.valueOf(type));
        params.put("order_type", reportOrderType);
        // Invite rides report source "65"; others report the field fromType, not the source
        // parameter.
        if (inviteFromType == 1) {
            params.put("carpool_reply_source", "65");
        }
        else {
            params.put("carpool_reply_source", fromType);
        }
        params.put("status", ride.getBigStatus());
        if (!TextHelper.isEmpty(ride.getCoupon_text())) {
            params.put("coupon_use_msg", Html.fromHtml(ride.getCoupon_text()).toString());
        }
        AdReporter.onEvent(mActivity, "ckd_passenger_order_detail_view", params);
    }

    /**
     * Reports how much of the screen the card covers. Example: 300px visible sheet plus 100px
     * bottom bar, minus 20dp, plus 60dp more when the pinche tips are visible.
     */
    private void updateSheetOffset(BottomSheetBehaviorPro behavior, boolean hideMsg) {
        if (behavior != null && isAdded()) {
            int offset = (int) (behavior.getVisibleHeight() + flBottom.getHeight() - ScreenUtil.dpToPx(20));
            if (pincheTips.getVisibility() == View.VISIBLE) {
                offset += ScreenUtil.dpToPx(60);
            }

            // When sliding in overview mode the offset goes to onRoleChanged; every other case
            // goes to onStatusChanged.
            if (hideMsg) {
                if (isOverviewMode) {
                    ((BaseOrderDetailActivity) getActivity()).onRoleChanged(offset);
                } else {
                    ((BaseOrderDetailActivity) getActivity()).onStatusChanged(offset, -1);
                }
            } else {
                ((BaseOrderDetailActivity) getActivity()).onStatusChanged(offset, -1);
            }
        }
    }

    /**
     * Like updateSheetOffset but without the 20dp reduction, and the result always goes to
     * onRoleChanged.
     */
    private void updateSheetOffsetSimple(BottomSheetBehaviorPro behavior) {
        if (behavior != null && isAdded()) {
            int offset = behavior.getVisibleHeight() + flBottom.getHeight();
            if (pincheTips.getVisibility() == View.VISIBLE) {
                offset += ScreenUtil.dpToPx(60);
            }

            ((BaseOrderDetailActivity) getActivity()).onRoleChanged(offset);
        }
    }

    /**
     * Before the bottom sheet is created there is nothing to report.
     */
    @Override
    public void onDetailHidden() {
        if (bottomSheet == null) {
            return;
        }
        updateSheetOffset(bottomSheet, false);
    }

    @Override
    public void onOverlayChanged() {
        if (bottomSheet == null) {
            return;
        }
        updateSheetOffsetSimple(bottomSheet);
    }
}
