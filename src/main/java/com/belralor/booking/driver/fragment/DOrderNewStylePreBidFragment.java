/*
 * Shows a driver the pre-bid detail of one ride and drives the bid that follows from it.
 * newInstance packs the ride state and list context into arguments, onCreate reads them into
 * fields and registers ViewModel observers, and onCreateView binds the views, builds the bottom
 * sheet and fills the order card via refreshOrderView. A confirm tap checks location permission
 * and a usable fix, then goes through CarInfoDialog to the inherited onDriverBidClick, while mixed
 * orders first fetch prices (doBidWithTypes) and let the driver pick a type before sendBidRequest.
 * Order-state changes arrive through onOrderStateChanged: an init state swaps in a new ride and
 * resets per-ride fields, a bid state goes to onBidResult. Fields such as rideModel, matchPercent,
 * the distance texts and lastRideEntities are shared by the card, the tracking reports, the bid
 * calls and the chat entry points, and the static fallbackOrderHeight links newInstance to the
 * sheet height getters.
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
import com.bonree.sdk.agent.engine.external.Instrumented;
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
import com.belralor.booking.driver.widget.NewStylePsgOrderInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.PreBidActionParams;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.fragment.BidAbleFragment;
import com.belralor.booking.passenger.viewmodel.MultiOrderTaskVM;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.HideTextView;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;

import app.im.bridge.ImServiceBridge;
import app.push.BusDispatcher;
import app.chat.model.OrderRefreshEvent;
import app.chat.model.PushOptions;
import app.prefs.StatusCodes;
import app.util.ArrayUtil;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.cache.LocationHelper;
import app.net.RestNetClient;
import app.carpool.driver.ride.LocationPermissionHelper;
import app.ride.driver.BidView;
import app.ride.driver.DriverRideView;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util.DateUtils2;
import app.util2.ExpirablePrefs;
import app.util2.GeoUtils;
import app.util2.JsonUtils;
import app.util2.NumberUtils;
import app.util2.ResourceHelper;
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
 * Fields such as ride, routeTag, timeTag, sameWayFriendCount, isOverviewMode, mActivity and TAG,
 * and methods such as onDriverBidClick, sendBidRequest and onBidResult, are not declared here and
 * so come from the BidAbleFragment chain; this class fills the bid flow with its own layout,
 * trackers and dialogs.
 */
@Instrumented
public class DOrderNewStylePreBidFragment extends BidAbleFragment {

      /**
       * Bundle keys written by newInstance and read back in onCreate; a key renamed on one side
       * only would leave that field at its default after the fragment is recreated.
       */
      public static final String START_DIS_KEY = "START_DIS";
      public static final String END_DIS_KEY = "END_DIS";
      public static final String MATCH_PERCENT_KEY = "MATCH_PERCENT";

      public static final String TEMP_ROUTE_ID_KEY = "DRIVER_TEMP_ROUTE_ID";          //临时行程id
      public static final String USUAL_ROUTE_ID_KEY = "DRIVER_USUAL_ROUTE_ID";        //常用行程id
      /**
       * Opaque AI track text passed unchanged to every bid and pre-bid call.
       */
      public static final String AI_TRACK_INFO_KEY = "AI_TRACK_INFO";
      public static final String ECO_ROUTE_TYPE_KEY = "ECO_ROUTE_TYPE";
      public static final String COUPON_SOURCE_KEY = "CACHE_COUPON_SOURCE_KEY";
      public static final String MULTI_LIST_TAG_KEY = "MULTI_LIST_TAG";
      public static final String PUSH_TYPE_KEY = "PUSH_TYPE";
      public static final String SORT_ORDER_KEY = "SORT_ORDER";
      public static final String PICK_INDEX_KEY = "PICK_INDEX";
      /**
       * Holds the driver's own planned start in yyyyMMddHHmmss form; isInterCityHintEligible
       * measures its gap to the ride's planned start.
       */
      public static final String PLAN_START_TIME_KEY = "driver_plan_start_time";

      /**
       * Used both for the coupon list and for the chat opened from the detainment dialog;
       * onActivityResult treats an OK result with a couponId extra as a request to reload the ride
       * detail with that coupon.
       */
      public static final int REQUEST_CODE_COUPON = 1001;
      /**
       * Returned by the weekly-card purchase screen; onActivityResult turns its couponSetId extra
       * into a coupon instance request.
       */
      public static final int REQUEST_CODE_WEEKLY_CARD = 1002;
      /**
       * Converts timeTag seconds to minutes in drawRouteInfo, so a timeTag of 420 counts as 7
       * minutes against the configured extra time.
       */
      public static final int MINUTE_SECONDS = 60;
      /**
       * Static, so every instance shares it and each newInstance call overwrites it. Example: a
       * multi-order city ride with multiListTag false starts at 350 dp, an initiator comment adds
       * 50 dp and a car limit adds 60 dp, giving 460 dp in pixels.
       */
      public static int fallbackOrderHeight; // 底部订单高度，视图未测量时使用
      /**
       * 24 × 60 × 60 × 1000 ms; the weekly-card tip compares elapsed time against it.
       */
      public static final long ONE_DAY_MILLIS = 86400000L;
      /**
       * pushType and sortOrder are not read locally; they are only forwarded to the bid and
       * pre-bid calls.
       */
      public String pushType;
      public String sortOrder;
      /**
       * onCreate defaults it to -1 when the argument is absent.
       */
      public int autoBiddingType;                // 抢单来源

      /**
       * Created in onCreate; the confirm tap asks it for the location permission state before any
       * bid work.
       */
      public LocationPermissionHelper bidHelper;
      /**
       * Scoped to this fragment, so its LiveData lives as long as the fragment; preMapVM below is
       * scoped to the activity and shared with the map side.
       */
      public DriverPreBidVM preBidVM;
      public DriverPreMapVM preMapVM;
      public DRideModel rideModel;               // 订单的数据模型
      /**
       * Shared data of the init state; its ride-limit style, car-limit flag and multi-ride
       * snapshot decide which banner refreshOrderView shows.
       */
      public DInitCommonModel commonModel;
      public BottomSheetBehaviorPro bottomSheet; // 底部抽屉
      /**
       * Set to 3 together with the sheet in setupBottomSheet; the sheet callback does not write it
       * back.
       */
      public int sheetState;
      /**
       * Last ad received from preBidVM; updateCardTopAdVisibility does nothing while it is null.
       */
      public AdEntityVO topAdEntity;
      public DInitState initState;
      /**
       * Read from dynamic config on every refreshOrderView; drawRouteInfo compares detour
       * distance, extra minutes and match percent against it.
       */
      public ConfigDynamicConfig.DriverCarpoolGrab_FirstRideTipsEntity firstRideTips;

      /**
       * Rides the driver already holds when this order was opened from a list; countMultiRides and
       * the first-ride check read its first entry.
       */
      public RideEntity[] lastRideEntities;
      /**
       * When empty after argument parsing, onCreate fills it from the first entry of
       * lastRideEntities.
       */
      public String lastRideId;
      /**
       * Filled from the trip info in onCreate and written back into the ride before the passenger
       * chat opens.
       */
      public String planStartTime;
      /**
       * True when the page was opened from a multi-order list; it switches off the take-multi
       * snapshot and changes how countMultiRides counts.
       */
      public boolean multiListTag = false;
      /**
       * The driver's route end points from the arguments; applyInitState reloads them from the
       * arguments when the ride changes.
       */
      public MapPointEntity fromPoint, toPoint;
      public String aiTrackInfo;
      /**
       * Zero means no route; trackDetailView prefers tempRouteId while fillDriverTrackEntity
       * prefers usualRouteId.
       */
      public long tempRouteId;
      public long usualRouteId;
      /**
       * Copied from the ride in refreshOrderView; a value of 1 makes the detail report use reply
       * source 65 and blocks the take-multi snapshot.
       */
      public int inviteFromType = 0;
      public String driverPlanStartTime = "";
      /**
       * Set in onCreate when the ride has a banner title or subtitle; it outranks every other
       * banner in refreshOrderView and makes OrderRefreshEvent a no-op.
       */
      public boolean hasInviteBanner = false;


      /**
       * Parsed elsewhere by dropping the last two characters, so only texts ending in km yield a
       * number, e.g. 2.5km gives 2.5.
       */
      public String startDistanceText;//预览详情页中距离订单起点的距离文字
      public String endDistanceText;//预览详情页中距离订单终点的距离文字
      /**
       * Percentage match with the driver's route; isInterCityHintEligible needs at least 80 and
       * the on-the-way question needs the configured minimum.
       */
      public int  matchPercent;
      /**
       * Defaults to 1 and is reset to 1 on a ride switch; a value above 1 is passed to
       * initMapControls as true.
       */
      public int pickIndex;
      /**
       * Source code of the page as a string; distance fill, hint eligibility and multi-ride
       * counting each accept only certain codes.
       */
      public String fromType;
      /**
       * The confirm path: location permission, then a non-zero location fix, then CarInfoDialog,
       * and only its confirm starts the bid; the raw down and up MotionEvents are forwarded to
       * onDriverBidClick.
       */
      public final HideTextView.OnTapListener confirmClickListener = new HideTextView.OnTapListener() {
            @Override
            public void onSingleTap(View v, MotionEvent down, MotionEvent up) {
                  showMapOverviewIcon();
                  if (bidHelper.hasLocationPermission()) {
                        // A missing location or one reading exactly 0,0 blocks the bid with a
                        // weak-signal toast and a log line.
                        if (isLocationUnavailable()) {
                              AppLogger.instance.infoTagged(TAG, "DriverBidClick block:unable to get location");
                              ToastUtil.showToast("当前信号弱，暂时无法获取位置，请稍后再试");
                        } else {
                              // CarInfoDialog decides whether it has to show anything; the bid
                              // starts only from onConfirm.
                              CarInfoDialog.showIfNeeded(getChildFragmentManager(), rideModel.getRide(), fromType, new CarInfoDialog.CarInfoDialogConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                          // Price text is null while clOrder is unbound and the
                                          // recommend point is null when the map model has none;
                                          // matchPercent goes both as an int and as a string.
                                          onDriverBidClick(rideModel.getRide(), lastRideEntities, multiListTag, lastRideId, matchPercent, fromType, 0, pushType, sortOrder, tempRouteId, usualRouteId, autoBiddingType, clOrder != null ? clOrder.getPriceText() : null, countMultiRides(), fromPoint, toPoint, aiTrackInfo, down, up, false, preMapVM != null && preMapVM.getRecommendPoint() != null ? preMapVM.getRecommendPoint() : null, matchPercent + "", "");
                                    }
                              });
                        }
                  } else {
                        // Without permission the helper shows its permission dialog and no bid is
                        // attempted.
                        bidHelper.showPermissionDialogByRole(TAG, 2);
                  }
            }
      };
      public boolean preBidFlag;
      /**
       * Its task model drives the multi-task strip; setupMultiTaskLayout and OrderRefreshEvent
       * start the task that feeds it.
       */
      public MultiOrderTaskVM multiOrderTaskVM;

      /**
       * ButterKnife fills these in onCreateView; before that they are null, which is why several
       * callbacks test btConfirm or clOrder for null.
       */
      @BindView(R.id.bgGradient)
      public PublicPageAndCardGradientColorBackground bgGradient;
      /**
       * Hidden by the sheet callback whenever the sheet reaches state 3.
       */
      @BindView(R.id.bottom_shadow)
      public View shadowView;
      @BindView(R.id.bottom_back_layout)
      public ConstraintLayout bottomLayout;
      @BindView(R.id.iv_bg)
      public ImageView iv_comfort_bg;
      @BindView(R.id.iv_comfort_ride_desc_icon)
      public ImageView iv_comfort_ride_desc_icon;
      @BindView(R.id.tv_comfort_ride_desc)
      public TextView tv_comfort_ride_desc;
      @BindView(R.id.ll_comfort_ride_desc)
      public ViewGroup ll_comfort_ride_desc;
      /**
       * Spacer whose height the banner code sets to 0 dp or 12 dp, moving the order card.
       */
      @BindView(R.id.flBottom_space)
      public Space flBottom_space;
      @BindView(R.id.ivNavigation)
      public ImageView ivNavigation;
      @BindView(R.id.ivMsg)
      public View ivMsg;
      @BindView(R.id.ivOverView)
      public ImageView ivOverView;
      @BindView(R.id.llLimitTips)
      public ViewGroup llLimitTips;
      @BindView(R.id.ll_share_desc)
      public ConstraintLayout llShareDesc;
      @BindView(R.id.tv_share_desc)
      public TextView tvShareDesc;
      @BindView(R.id.tv_share_sub_desc)
      public TextView tvShareSubDesc;
      /**
       * The order card; most data binding, the price text used by bids and the feedback, coupon
       * and chat listeners go through it.
       */
      @BindView(R.id.clOrder)
      public NewStylePsgOrderInfo clOrder;
      /**
       * Host of the bottom sheet behavior; its measured height feeds the peek height and the top
       * offset.
       */
      @BindView(R.id.flOrder)
      public ConstraintLayout flOrder;
      @BindView(R.id.pincheTips)
      public ViewGroup pincheTips;
      @BindView(R.id.not_on_the_way)
      public TextView notOnTheWay;
      @BindView(R.id.yes_on_the_way)
      public TextView onTheWay;
      /**
       * The on-the-way question panel; setupBottomSheet shows it, a feedback tap hides it, and its
       * height shifts the map padding.
       */
      @BindView(R.id.on_the_way_layout)
      public ConstraintLayout onTheWayLayout;
      /**
       * Loading, enabled state and background of this button change with bid progress,
       * cancellation and the AI subsidy flag.
       */
      @BindView(R.id.btConfirm)
      public HideTextView btConfirm;
      @BindView(R.id.flBottom)
      public FrameLayout flBottom;
      @BindView(R.id.tvPincheTips)
      public TextView tvPincehTips;
      @BindView(R.id.order_info_height)
      public Space orderInfoHeight;
      @BindView(R.id.cardTopAd)
      public IndexCardTopAdView cardTopAd;
      @BindView(R.id.multiTask)
      public DriverBindOrderMultiTaskView multiTaskView;
      @BindView(R.id.multiTaskNew)
      public DriverBindOrderNewMultiTaskView multiTaskNewView;
      @BindView(R.id.cl_bottom)
      public ConstraintLayout cl_bottom;
      /**
       * Wraps the confirm button; its click is forwarded so taps on the wrapper behave like taps
       * on the button.
       */
      @BindView(R.id.cl_confirm)
      public ConstraintLayout cl_confirm;
      @BindView(R.id.tv_confirm_text)
      public TextView tv_confirm_text;
      /**
       * Shows the route distance and time from preMapVM when the map-time-desc gray switch is on.
       */
      @BindView(R.id.tv_confirm_subText)
      public TextView tv_confirm_subText;
      @BindView(R.id.ivRedPacketAboveBtn)
      public ImageView ivRedPacketAboveBtn;
      @BindView(R.id.ivAISubsidyTagAboveBtn)
      public ImageView ivAISubsidyTagAboveBtn;

      /**
       * Any state change ends the button's loading spinner first, then an init state rebinds the
       * ride and a bid state goes to the inherited onBidResult.
       */
      @Override
      public void onOrderStateChanged(DOrderState orderState) {
            super.onOrderStateChanged(orderState);
            if (btConfirm != null){
                  btConfirm.setLoading(false);
                  // In the gray mode the two confirm texts return after loading hid them.
                  if (ConfigGrayChecker.INSTANCE.isPreviewOrderDetailMapTimeDesc()) {
                        tv_confirm_text.setVisibility(View.VISIBLE);
                        tv_confirm_subText.setVisibility(View.VISIBLE);
                  }
            }
            if (orderState instanceof DInitState) {
                  applyInitState((DInitState) orderState);
            } else if (orderState instanceof DBidState) {
                  onBidResult((DBidState) orderState);
            }
      }

      /**
       * Uses only the first ride model; a null model or ride leaves the page untouched.
       */
      private void applyInitState(@NonNull DInitState orderState) {
            DRideModel rideModel = orderState.getRideModel(0);
            if (rideModel == null || rideModel.getRide() == null) {
                  return;
            }
            // Per-ride fields are reset only when a ride was already shown and its id differs; on
            // the first init nothing is reset. Example: showing ride A and receiving ride B clears
            // distances, matchPercent, lastRide fields and the list flag, and sets pickIndex back
            // to 1.
            if (this.rideModel != null && !TextHelper.isEqual(this.rideModel.getRideId(), rideModel.getRideId())) {
                  lastRideEntities = null;
                  lastRideId = null;
                  startDistanceText = "";
                  endDistanceText = "";
                  matchPercent = 0;
                  multiListTag = false;
                  // Route end points come back from the arguments, because the fields may have
                  // been replaced during the previous ride.
                  if (getArguments() != null) {
                        fromPoint = (MapPointEntity) getArguments().getSerializable("fromPoint");
                        toPoint = (MapPointEntity) getArguments().getSerializable("toPoint");
                  }
                  pickIndex = 1;
            }
            // Fields are replaced before refreshOrderView so that every helper it calls reads the
            // new ride.
            this.initState = orderState;
            this.commonModel = orderState.getCommonModel();
            this.rideModel = rideModel;
            this.ride = rideModel.getRide();

            // Without an attached fragment nothing is drawn now; onCreateView later calls
            // refreshOrderView with these fields.
            if (isAdded()) {
                  refreshOrderView();
            }
      }

      /**
       * Called from onCreate, so all observers use the fragment as lifecycle owner and the view
       * fields they touch are set only once onCreateView has bound them.
       */
      private void observeViewModels() {
            preBidVM = new ViewModelProvider(this).get(DriverPreBidVM.class);
            multiOrderTaskVM = new ViewModelProvider(this).get(MultiOrderTaskVM.class);
            // A model with data fills whichever multi-task view the experiment selects; a day
            // value hides the top ad, otherwise the limit style is reapplied; a null model hides
            // both views and asks for the top ad instead.
            multiOrderTaskVM.getTaskModel().observe(this, multiOrderTaskModel -> {
                  if (multiOrderTaskModel != null) {
                        if (DDABTest.Companion.getInstance().isExperimentActive("driver_multi_tasks_ui:_test1")) {
                              multiTaskNewView.setData(multiOrderTaskModel, 10);
                        } else {
                              multiTaskView.setData(multiOrderTaskModel, 10);
                        }
                        if (multiOrderTaskModel.getDay() != null) {
                              cardTopAd.setVisibility(View.GONE);
                        } else {
                              applyRideLimitStyle();
                        }
                  } else {
                        multiTaskView.setVisibility(View.GONE);
                        multiTaskNewView.setVisibility(View.GONE);
                        preBidVM.requestTopAd();
                  }
            });
            // Activity scope, so the map part of the same activity sees the distance, ride id,
            // source and reverse-geocode data written here.
            preMapVM = new ViewModelProvider(getActivity()).get(DriverPreMapVM.class);
            if (preMapVM != null) {
                  if (rideModel != null) {
                        // -1 stands for no known distance. Example: 1.2km sends 1.2, an empty text
                        // or one without km sends -1, and a parse failure also leaves -1.
                        double startDistance = -1;
                        if (!TextUtils.isEmpty(startDistanceText) && startDistanceText.contains("km")) {
                              try {
                                    startDistance = Double.parseDouble(startDistanceText.substring(0, startDistanceText.length() - 2));
                              } catch (Exception e) {
                              }
                        }
                        preMapVM.setDistance(startDistance);
                        preMapVM.setRideId(rideModel.getRideId());
                  }

                  preMapVM.setFromType(fromType);
                  if (rideModel != null && rideModel.getRide() != null && !TextUtils.isEmpty(rideModel.getRide().getPassenger_inverse_analyse_location_detail())) {
                        preMapVM.setReverseJson(rideModel.getRide().getPassenger_inverse_analyse_location_detail());
                  }

            }
            // Only the first entry of a successful response counts, and only when it has display
            // text; its text and state are written into the passenger info before the card is
            // rebound.
            preBidVM.getImUserStateResult().observe(this, imUserStateResp -> {
                  if (imUserStateResp != null && imUserStateResp.isSuccess()) {
                        if (!CollectionUtils.isEmpty(imUserStateResp.getData())) {
                              IMUserStateEntity imUserStateEntity = (IMUserStateEntity) imUserStateResp.getData().get(0);
                              if (imUserStateEntity != null && !TextUtils.isEmpty(imUserStateEntity.getDisplayText())) {
                                    if (clOrder == null) {
                                          return;
                                    }
                                    rideModel.getRide().getPassenger_user_info().setOnlineTitle(imUserStateEntity.getDisplayText());
                                    rideModel.getRide().getPassenger_user_info().setOnLineStatus(imUserStateEntity.getState());
                                    clOrder.setBaseInfo(rideModel, 7, fromType);
                              }
                        }
                  }
            });
            // Nothing happens once the activity is finishing; otherwise the ad is bound and shown
            // only when the experiment's multi-task view is gone.
            preBidVM.getAdEntity().observe(this, adEntityVO -> {
                  if (getActivity().isFinishing()) {
                        return;
                  }
                  if (adEntityVO != null) {
                        topAdEntity = adEntityVO;
                        cardTopAd.setBusiness(0);
                        cardTopAd.showVoAd(topAdEntity, 0);
                        if (DDABTest.Companion.getInstance().isExperimentActive("driver_multi_tasks_ui:_test1") ?
                                multiTaskNewView.getVisibility() == View.GONE : multiTaskView.getVisibility() == View.GONE) {
                              updateCardTopAdVisibility();
                        } else {
                              cardTopAd.setVisibility(View.GONE);
                        }
                  } else {
                        cardTopAd.setVisibility(View.GONE);
                  }
                  // Runs after every ad change; limit styles 1 to 3 hide the ad again, other
                  // styles go through updateCardTopAdVisibility.
                  applyRideLimitStyle();
            });

            if (preBidVM != null) {
                  // A coupon text shows the weekly-card entry, with its tip only when more than a
                  // day has passed since the stored time; its click opens the purchase page under
                  // REQUEST_CODE_WEEKLY_CARD. Any other result clears the entry.
                  preBidVM.getCashCouponModel().observe(this, data -> {
                        if (data != null && data.getAdContent() != null && !TextUtils.isEmpty(data.getAdContent().getCouponText())) {
                              boolean showTip = isWeeklyCardPromptDue();
                              clOrder.setWeeklyCard(data.getAdContent().getCouponText(), data.getAdContent(), showTip, 1);
                              clOrder.setWeeklyCardListener(() ->
                                      DriverBuyWeekCardActivity.startFromFragment(getActivity(), this, data.getAdContent().getGoodsCode(), data.getAdContent().getGoodsSign(), rideModel != null ? rideModel.getRideId() : "", JsonUtils.toJson(data.getAdContent().getAdInfo()), REQUEST_CODE_WEEKLY_CARD, 1, rideModel != null ? rideModel.getOrderCityType() : 0, rideModel != null && rideModel.getRide() != null ? rideModel.getRide().getBid_type() : 0));
                        } else {
                              clearWeeklyCard();
                        }
                  });
            }

            if (preBidVM != null) {
                  // Clears the weekly-card entry, then reloads the ride detail through
                  // DOrderDetailActivity with the first coupon instance id, or an empty id when
                  // none came back.
                  preBidVM.getCouponInstanceIds().observe(this, result -> {
                        List<String> list = result != null ? result.t1 : null;
                        clearWeeklyCard();
                        if (!(mActivity instanceof DOrderDetailActivity)) {
                              return;
                        }
                        if(list!=null && list.size()>0) {
                              ((DOrderDetailActivity) mActivity).getRideDetail(rideModel.getRideId(),list.get(0));
                        }
                        else{
                              ((DOrderDetailActivity) mActivity).getRideDetail(rideModel.getRideId(),"");
                        }
                  });
            }

            if (preBidVM != null) {
                  // This observer receives the price result requested by submitMixRules and opens
                  // the mix type dialog from it.
                  preBidVM.getMixOrdersRidePriceGather().observe(this, result -> {
                        // The dialog opens only for a successful price response paired with its
                        // request data in t2.
                        if (result != null && result.t1 != null && result.t2 != null && result.t1.isSuccess()) {
                              // The eco type is passed only when it is zero or more and the bid
                              // covers a single ride. Otherwise the dialog gets 0.
                              Integer preBidEcoType = rideModel.getPreBidEcoType() >= 0 && (TextHelper.isEmpty(lastRideId) || countMultiRides() == 1) ? Integer.valueOf(rideModel.getPreBidEcoType()) : null;
                              // The inherited ride supplies the long id; a missing trip info gives
                              // an empty price detail URL.
                              DriverConfirmMixOrderTypeDialog dialog = DriverConfirmMixOrderTypeDialog.newInstance(result.t1.getRidePriceInfoList(), ride.getLongId(), preBidEcoType != null ? preBidEcoType : 0,
                                      rideModel != null && rideModel.getTripInfoModel() != null ? rideModel.getTripInfoModel().getPriceDetailUrl() : "", result.t2.isInter(), rideModel);
                              dialog.setListener(new DriverConfirmMixOrderTypeDialog.OrderActionListener() {

                                    @Override
                                    public void onDetailRequested(String rideId, String stationLineInfo) {
                                    }

                                    @Override
                                    public void onTypeConfirmed(int mixBidType, String bidCommonType, boolean showVirtualTag) {
                                          // Times, ETA values and lateness come from the request
                                          // data in t2, and the driver's chosen mix type, common
                                          // type and virtual tag from the dialog.
                                          sendBidRequest(ride, fromType, 0, fromPoint, toPoint, lastRideId, countMultiRides(), tempRouteId, usualRouteId, clOrder != null ? clOrder.getPriceText() : null, aiTrackInfo, result.t2.getTime(), result.t2.getEtaDistance(), result.t2.getEtaDuration(), result.t2.getIsLate(), true, preMapVM != null && preMapVM.getRecommendPoint() != null ? preMapVM.getRecommendPoint() : null,matchPercent + "",mixBidType,String.valueOf(bidCommonType),showVirtualTag);
                                    }
                              });
                              dialog.show(getChildFragmentManager(), "DriverConfirmMixOrderTypeDialog");
                        }
                  });
            }

            // Registered only when the gray switch is on at onCreate time. The pair holds seconds
            // in t1 and metres in t2.
            if (ConfigGrayChecker.INSTANCE.isPreviewOrderDetailMapTimeDesc() && preMapVM != null) {
                  preMapVM.routeResultLiveData.observe(this, pair -> {
                        if (pair != null) {
                              double duration = pair.t1;
                              double distance = pair.t2;
                              //计算里程
                              String disanceText;
                              // Example: 850 m gives 850.0米 because the double is concatenated as
                              // is; 0 or less gives a placeholder; 12345 m gives 12.3公里 after
                              // one-decimal formatting.
                              if (distance < 1000) {
                                    if (distance > 0) {
                                          disanceText = distance + "米";
                                    } else {
                                          disanceText = "-.-公里";
                                    }
                              } else {
                                    float km = (float) distance / 1000;
                                    disanceText = NumberUtils.formatFloatOneDecimal(km) + "公里";
                              }

                              //时间描述
                              int minute = (int) (duration / 60.0);
                              // Example: 5400 s is 90 minutes, which prints 1小时30分钟; 1500 s is 25
                              // minutes, passed on as 1500 seconds to the minute label formatter.
                              int hour = minute / 60;
                              String timeText;
                              if (hour > 0) {
                                    int remainMinute = minute % 60;
                                    timeText = String.format("%d小时%02d分钟", hour, remainMinute);
                              } else {
                                    timeText = String.format("%s分钟", DateUtils2.formatMinutesLabel(minute % 60 * 60L));
                              }

                              tv_confirm_subText.setText("全程" + disanceText + " 预计需要" + timeText);
                        }

                  });
            }
      }

      /**
       * Default layout when no banner applies: comfort text hidden, a 12 dp spacer, cl_bottom
       * anchored to the multi-task space, the host activity's class name as page name (a fixed
       * name if there is no activity), and a task run whose result arrives through the task model
       * observer.
       */
      private void setupMultiTaskLayout() {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flBottom_space.getLayoutParams();
            ll_comfort_ride_desc.setVisibility(View.GONE);
            int multiTaskMargin = (int) ScreenUtil.dpToPx(12);
            params.height = multiTaskMargin;

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) cl_bottom.getLayoutParams();
            layoutParams.setAnchorId(R.id.space_order_for_multi_task);
            cl_bottom.setLayoutParams(layoutParams);
            String page_name = "com.belralor.booking.driver.fragment.DOrderPreBidNewFragment";
            if (getActivity() != null && getActivity().getClass() != null) {
                  page_name = getActivity().getClass().getName();
            }
            multiTaskView.setPage_name(page_name);
            multiTaskNewView.setPage_name(page_name);
            multiOrderTaskVM.executeTask("app_after_detail");
      }

      /**
       * 清除周卡文案
       */
      private void clearWeeklyCard() {
            // An empty text with a null content and -1 removes the weekly-card entry from the
            // card.
            clOrder.setWeeklyCard("", null, false, -1);
      }

      @Override
      public void onDetailHidden() {
            if (bottomSheet == null) {
                  return;
            }
            updateSheetPadding(bottomSheet, false);
      }

      @Override
      public void onOverlayChanged() {
            if (bottomSheet == null) {
                  return;
            }
            updateSheetSpace(bottomSheet);
      }

      /**
       * Allows the match prompt for at most three distinct rides per day, using a JSON map of date
       * to ride-id set in MK storage, and records each allowed ride. Example: today holds a and b,
       * so c is added and returns true; then d returns false because the set has 3; a repeat of a
       * returns false.
       */
      private boolean shouldShowMatchPrompt(String rideId) {
            String matchShowData = MKUtils.INSTANCE.getString("driver_match_show_time", "");
            if (!TextUtils.isEmpty(matchShowData)) {
                  Map<String, Set<String>> map = JSON.parseObject(matchShowData, new TypeReference<HashMap<String, Set<String>>>() {
                  });
                  // When today's key is missing, the stored map is replaced by one holding only
                  // today, so earlier days are dropped.
                  if (map == null || !map.containsKey(TimeUtils.formatDate(System.currentTimeMillis()))) {
                        map = new HashMap<>();
                        Set<String> data = new HashSet<>();
                        data.add(rideId);
                        map.put(TimeUtils.formatDate(System.currentTimeMillis()), data);
                        String json = FastJsonInstrumentation.toJSONString(map);
                        MKUtils.INSTANCE.putValue("driver_match_show_time", json);
                        return true;
                  } else {
                        Set<String> data = map.get(TimeUtils.formatDate(System.currentTimeMillis()));
                        // A today key mapped to null returns false and stores nothing.
                        if (data == null) {
                              return false;
                        }
                        if (data.size() < 3 && !data.contains(rideId)) {//当天展示弹窗不超过3次且订单是新订单
                              data.add(rideId);
                              map.put(TimeUtils.formatDate(System.currentTimeMillis()), data);
                              String json = FastJsonInstrumentation.toJSONString(map);
                              MKUtils.INSTANCE.putValue("driver_match_show_time", json);
                              return true;
                        }
                  }
            } else {
                  // No stored data yet: today's set starts with this ride and the prompt is
                  // allowed.
                  Map<String, Set<String>> map = new HashMap<>();
                  Set<String> data = new HashSet<>();
                  data.add(rideId);
                  map.put(TimeUtils.formatDate(System.currentTimeMillis()), data);
                  String json = FastJsonInstrumentation.toJSONString(map);
                  MKUtils.INSTANCE.putValue("driver_match_show_time", json);
                  return true;
            }
            return false;
      }

      @Override
      public void saveTrafficState() {
            super.saveTrafficState();
            BusDispatcher.postToBus(new PushOptions(true));
      }

      @Override
      public void onBidCancelled() {
            super.onBidCancelled();
            // Skipped while the view is unbound or the fragment is detached, since every step
            // below touches views or resources.
            if (btConfirm == null || !isAdded()) {
                  return;
            }
            btConfirm.setBackgroundResource(R.drawable.a22);
            tv_confirm_text.setTextColor(getResources().getColor(R.color.bh));
            btConfirm.setEnabled(false);//需要禁用两处，否则点击区域不一致
            cl_confirm.setEnabled(false);
            tv_confirm_text.setText(ResourceHelper.getInstance().getString(R.string.in));
            if (mActivity instanceof BidView) {
                  ((BidView) mActivity).refreshBidView();
            }
            showInvalidOrderDialog();
      }

      /**
       * Decides whether leaving the page may show the detainment dialog; all checks must pass.
       * Example: an inter-city ride with chat enabled, source 17, match 85, start 2.4km and plan
       * times 3 hours apart returns true; start 3.5km, match 79 or a 7-hour gap returns false.
       */
      private boolean isInterCityHintEligible() {
            // A null rideModel passes this and the chat check, and fails later at the plan-time
            // check.
            if (rideModel != null && !rideModel.isInterCityRide()) {
                  return false;
            }
            // 检查订单是否关闭聊天
            if (rideModel != null && rideModel.getRideResp().getIm_disable() == 1) {
                  return false;
            }
            if (!("17".equals(fromType) || "23".equals(fromType) || "1".equals(fromType) || "2".equals(fromType))) {
                  return false;
            }
            if (matchPercent < 80) {
                  return false;
            }
            // Start distance must be in km and at most 3; a number that fails to parse keeps -1
            // and so passes.
            if (!TextUtils.isEmpty(startDistanceText) && startDistanceText.contains("km")) {
                  double startDistance = -1;
                  try {
                        startDistance = Double.parseDouble(startDistanceText.substring(0, startDistanceText.length() - 2));
                  } catch (Exception e) {
                  }
                  if (startDistance > 3) {
                        return false;
                  }
            } else {
                  return false;
            }

            if (TextUtils.isEmpty(driverPlanStartTime) || rideModel.getRide() == null) {
                  return false;
            }
            // 两个出发时间相差的小时数
            double hours = BigDecimal.valueOf(Math.abs(TimeUtils.parseMillis(driverPlanStartTime, "yyyyMMddHHmmss") - TimeUtils.parseMillis(rideModel.getRide().getPlan_start_time(), "yyyyMMddHHmmss")) / 3.6E06)
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            if (hours < 2 || hours > 6) {
                  return false;
            }
            return true;
      }

      /**
       * True when the ride has no driver yet or the driver is the signed-in user; refreshOrderView
       * cancels the bid otherwise.
       */
      private boolean isDriverSelfOrUnassigned() {
            if (TextUtils.isEmpty(rideModel.getDriverCid()) || TextHelper.isEqual(rideModel.getDriverCid(), UserManager.getCid())) {
                  return true;
            }
            return false;
      }

      private boolean isWeeklyCardPromptDue() {
            // A missing stored time reads as 0, so the tip is due on first use.
            return System.currentTimeMillis() - MKUtils.INSTANCE.getLong("SP_DRIVER_WEEKLY_CARD_PRE_BID_TIME", 0L) > ONE_DAY_MILLIS;
      }

      private boolean isCouponPromptDue() {
            boolean dayPassed = System.currentTimeMillis() - MKUtils.INSTANCE.getLong("SP_DRIVER_COUPON_TIME", 0L) > ONE_DAY_MILLIS;
            boolean couponShown = MKUtils.INSTANCE.getBoolean("SP_DRIVER_COUPON", false);
            boolean bubbleClosed = MKUtils.INSTANCE.getBoolean("SP_DRIVER_COUPON_BUBBLE_CLOSE", false);
            int couponCount = MKUtils.INSTANCE.getInt("SP_DRIVER_COUPON_COUNT", 0);
            return dayPassed && couponCount <= 3 && !couponShown && !bubbleClosed;
      }

      /**
       * Sends a detail-view report to the app's tracking endpoint and another through AdReporter.
       * Mixed orders replace the order type by their bid type list: 1,2,3 gives 4, 2,3 gives 5,
       * 1,3 gives 6 and 1,2 gives 7; any other list keeps the ride's own type.
       */
      private void trackDetailView(RideEntity ride, String fromType, long tempRouteId, long usualRouteId) {
            // The parameter fromType only guards this and feeds the status code; the trip and
            // reply-source values use the field this.fromType.
            if (ride == null || TextHelper.isEmpty(ride.getId()) || TextHelper.isEmpty(fromType)) {
                  return;
            }

            String orderId = ride.getId();
            int orderType = ride.getOrderType();

            if (ride.getMix_order() == 1 && !TextHelper.isEmpty(ride.getBid_type_list())) { // 混单
                  int mixType = -1;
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
                  }
                  switch (mixType) {
                        case 0:
                              orderType = 4;
                              break;
                        case 1:
                              orderType = 5;
                              break;
                        case 2:
                              orderType = 6;
                              break;
                        case 3:
                              orderType = 7;
                              break;
                  }
            }

            Map<String, Object> events1 = new HashMap<>();
            events1.put("ride_id", ride.getId());
            // Temporary route id wins over the usual one; zero counts as absent.
            if (tempRouteId != 0) {
                  events1.put("route_id", tempRouteId);
            } else if (usualRouteId != 0) {
                  events1.put("route_id", usualRouteId);
            }
            events1.put("trip", this.fromType);
            events1.put("order_type", orderType);
            if (!TextHelper.isEmpty(ride.getCoupon_text())) {
                  // Html.fromHtml strips markup, so the report holds only the coupon's visible
                  // text.
                  events1.put("coupon_use_msg", Html.fromHtml(ride.getCoupon_text()).toString());
            }
            RestNetClient.getInstance().reportTrack("T_qckd_driver_Pdetail_view", events1);

            int pushType = StatusCodes.toStatusCode(fromType);
            Map<String, Object> events = new HashMap<>();
            events.put("order_id", orderId);
            // A status code of -1 is reported as null.
            events.put("type", -1 == pushType ? null : pushType);
            events.put("order_type", orderType);

            if (inviteFromType == 1) {//司机邀约
                  events.put("carpool_reply_source", "65");
            } else {
                  events.put("carpool_reply_source", this.fromType);
            }
            events.put("status", ride.getBigStatus());
            if (!TextHelper.isEmpty(ride.getCoupon_text())) {
                  events.put("coupon_use_msg", Html.fromHtml(ride.getCoupon_text()).toString());
            }

            AdReporter.onEvent(mActivity, "ckd_passenger_order_detail_view", events);
      }

      /**
       * Number of rides the bid covers. Example: multiListTag false gives 1; a lastRideId with
       * source 9 gives 2; two held rides whose first belongs to this driver with status 50 gives
       * 3; a first ride with status 90 gives 1.
       */
      private int countMultiRides() {
            if (!multiListTag) {
                  return 1;
            }
            if (!TextHelper.isEmpty(lastRideId) &&
                    (TextHelper.isEqual(fromType, "10") ||
                            TextHelper.isEqual(fromType, "9") ||
                            TextHelper.isEqual(fromType, "27") ||
                            TextHelper.isEqual(fromType, "49") ||
                            TextHelper.isEqual(fromType, "48"))) {
                  return 2;
            }
            if (!ArrayUtil.isEmpty(lastRideEntities) && lastRideEntities[0] != null
                    && TextHelper.isEqual(lastRideEntities[0].getCidForDriver(), UserManager.getCid())
                    && lastRideEntities[0].getBigStatus() >= 20
                    && lastRideEntities[0].getBigStatus() < 90) {
                  return lastRideEntities.length + 1;
            }
            return 1;
      }

      /**
       * Full rebind of the page from the current fields, run from onCreateView and after a ride
       * switch. Start distance is filled first because the card, the track entity and
       * drawRouteInfo all read it.
       */
      private void refreshOrderView() {
            updateStartDistanceText();
            clOrder.setData(rideModel, pickIndex, 7, matchPercent, fromType);
            clOrder.setDistance(startDistanceText, endDistanceText, matchPercent, multiListTag);
            updateTripPlanTime();
            fillDriverTrackEntity();
            // Only rides with special type 0 get the multi-order or exclusive-order tips.
            if (rideModel != null && rideModel.getSpecialRideType() == 0) {
                  if (ride != null) {
                        inviteFromType = ride.getInvite_from_type();
                  }
                  // A multi or mixed order seen outside a list and not from an invitation shows
                  // the take-multi snapshot and sets the card height spacer to 126 dp.
                  if ((rideModel.isMultiOrder() || (ride != null && ride.getMix_order() == 1)) && !multiListTag && inviteFromType == 0) {
                        clOrder.setTakeMultiData(commonModel.getMultiRideSnap());
                        pincheTips.setVisibility(View.GONE);
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) orderInfoHeight.getLayoutParams();
                        params.height = ScreenUtil.dpToPxInt(getContext(), 126);
                  } else if (!multiListTag) {
                        pincheTips.setVisibility(View.GONE);
                        tvPincehTips.setText("当前为「独享订单」，不能拼车。");
                  }
            }
            trackDetailView(rideModel != null ? rideModel.getRide() : null, fromType, tempRouteId, usualRouteId);
            firstRideTips = DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_FirstRideTips();
            // A first ride means no held rides, or exactly one held ride owned by another driver.
            boolean isFirstRide = ArrayUtil.isEmpty(lastRideEntities) || lastRideEntities.length == 0 || (lastRideEntities.length == 1 && lastRideEntities[0] != null && !TextHelper.isEqual(lastRideEntities[0].getCidForDriver(), UserManager.getCid()));
            // The detour line is drawn only when the config is on, the ride is joinable, and the
            // page is not in a list or this is the driver's first ride; the route runs from the
            // driver's start point to the passenger's start.
            if (firstRideTips != null && firstRideTips.getstatus() == 1 && (!multiListTag || isFirstRide) && rideModel.getRide().getJoinable() == 1 && fromPoint != null) {
                  if (rideModel != null && rideModel.getFromPoi() != null) {
                        drawRouteInfo(fromPoint.getDDLatLng(), rideModel.getFromPoi().getDDLatLng());
                  }
            }
            updateAiSubsidyTag(rideModel.getRide());
            // Another driver's ride, or a driver status of 90, disables bidding right away.
            if (!isDriverSelfOrUnassigned() || rideModel.getDriverStatus() == 90) {
                  onBidCancelled();
            }
            // Anchors the bottom area to the order space; setupMultiTaskLayout may move it to the
            // multi-task space.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) cl_bottom.getLayoutParams();
            layoutParams.setAnchorId(R.id.space_order);
            cl_bottom.setLayoutParams(layoutParams);

            // Only one banner is picked, in this order: invite banner, ride-limit style 1,
            // car-limit tips, then the multi-task strip.
            if (hasInviteBanner) {
                  showShareDesc();
            } else if (commonModel.getRideLimitTextStyle() == 1) {
                  applyRideLimitStyle();
            } else if (commonModel.isCarLimit()) {
                  llLimitTips.setVisibility(View.VISIBLE);
            } else {
                  setupMultiTaskLayout();
            }

            // Passenger online state is asked for only when a passenger cid exists; the answer
            // lands in the IM state observer.
            if (rideModel != null && !TextUtils.isEmpty(rideModel.getPsgInfoModel().getPsgCid())) {
                  preBidVM.requestImUserState(rideModel.getPsgInfoModel().getPsgCid());
            }

            loadCouponAdForOrder();
      }

      /**
       * Hides the limit tips and ad first. Styles 1 and 3 share one look, style 2 another, and
       * both show the comfort text with a 0 dp spacer; any other style falls back to the top ad.
       */
      private void applyRideLimitStyle() {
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
                        params.height = (int) ScreenUtil.dpToPx(0);
                        break;
                  case 2:
                        iv_comfort_bg.setImageResource(R.drawable.bte);
                        iv_comfort_ride_desc_icon.setImageResource(R.drawable.btf);
                        ll_comfort_ride_desc.setVisibility(View.VISIBLE);
                        params.height = (int) ScreenUtil.dpToPx(0);
                        break;
                  default:
                        updateCardTopAdVisibility();
            }
      }

      /**
       * Shows the ad only when it and both other banners are hidden, so it never sits over a limit
       * or comfort banner; when visible, the spacer becomes 0 dp.
       */
      private void updateCardTopAdVisibility() {
            if (topAdEntity != null) {
                  if (cardTopAd.getVisibility() == View.GONE && ll_comfort_ride_desc.getVisibility() == View.GONE && llLimitTips.getVisibility() == View.GONE) {
                        cardTopAd.setVisibility(View.VISIBLE);
                  }
                  if (cardTopAd.getVisibility() == View.VISIBLE) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flBottom_space.getLayoutParams();
                        int orderMargin = (int) ScreenUtil.dpToPx(0);
                        params.height = orderMargin;
                  }
            }
      }

      /**
       * Fills and shows the invite banner once; a second call while it is visible changes nothing.
       * Without a banner flag it only hides the view.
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
                        params.height = (int) ScreenUtil.dpToPx(0);
                  }
            } else {
                  if (llShareDesc.getVisibility() == View.VISIBLE) {
                        llShareDesc.setVisibility(View.GONE);
                  }
            }
      }

      /**
       * Computes the start distance locally only for sources 4, 24 and 3 and only when none was
       * passed in. Example: 50 m gives 0.05 km, shown as 0.1km; 2345 m gives 2.3km.
       */
      private void updateStartDistanceText() {
            if (("4".equals(fromType) || "24".equals(fromType) || "3".equals(fromType)) && TextUtils.isEmpty(startDistanceText)) {
                  DDLocation location = LocationHelper.getInstance().getLocation();
                  if (location != null && rideModel != null) {
                        if (rideModel.getFromPoi() != null && !TextUtils.isEmpty(rideModel.getFromPoi().getLongitude()) && !TextUtils.isEmpty(rideModel.getFromPoi().getLatitude())) {
                              // The helper takes both longitudes and then both latitudes, in
                              // metres, scaled here to km.
                              float start_distance = (float) (GeoUtils.approxDistanceMeters(location.lng, Double.parseDouble(rideModel.getFromPoi().getLongitude()), location.lat, Double.parseDouble(rideModel.getFromPoi().getLatitude())) * 0.001);//起点距离
                              if (start_distance < 0.1) {
                                    startDistanceText = "0.1km";
                              } else {
                                    startDistanceText = String.format("%.1fkm", start_distance);
                              }
                        } else {
                              startDistanceText = "";
                        }
                  } else {
                        startDistanceText = "";
                  }
            }
      }

      /**
       * Missing location, or latitude and longitude both exactly the string 0, counts as
       * unavailable.
       */
      private boolean isLocationUnavailable() {
            DDLocation location = LocationHelper.getInstance().getLocation();
            if (location != null) {
                  String la = location.getLatitude();
                  String ln = location.getLongitude();
                  if (!("0".equals(la) && "0".equals(ln))) {
                        return false;
                  }
            }
            return true;
      }


      /**
       * Drops the helper's previous entity and fills the one it hands back with this ride's ids,
       * points, route and distances. Example: 2.5km becomes 2500.00 metres. Any exception stops
       * filling and is swallowed.
       */
      private void fillDriverTrackEntity() {
            try {
                  if (preMapVM == null) {
                        return;
                  }
                  if (preMapVM.etaTrackHelper.etaDriverTrackEntity != null) {
                        preMapVM.etaTrackHelper.etaDriverTrackEntity = null;
                  }
                  EtaDriverTrackEntity entity = preMapVM.etaTrackHelper.getDriverTrackEntity();

                  if (rideModel != null) {
                        entity.orderId = rideModel.getRideId();
                        if (rideModel.getRide() != null) {
                              entity.planStartTime = rideModel.getRide().getPlan_start_time();
                        }
                        entity.matchPercent = String.valueOf(matchPercent);
                        if (!TextUtils.isEmpty(startDistanceText) && startDistanceText.contains("km")) {
                              String[] start = startDistanceText.split("km");
                              if (start != null && !TextUtils.isEmpty(start[0])) {
                                    double startDistance = Double.parseDouble(start[0]) * 1000;
                                    entity.aiCarryPassengersDistance = String.format("%.2f", startDistance);
                              }
                        }
                        if (!TextUtils.isEmpty(endDistanceText) && endDistanceText.contains("km")) {
                              String[] end = endDistanceText.split("km");
                              if (end != null && !TextUtils.isEmpty(end[0])) {
                                    double endDistance = Double.parseDouble(end[0]) * 1000;
                                    entity.aiTransportDriverDistance = String.format("%.2f", endDistance);
                              }
                        }
                        entity.aiTotalDistance = "";
                        if (rideModel.getRide() != null && rideModel.getRide().getFrom_poi() != null) {
                              entity.orderStartPointId = rideModel.getRide().getFrom_poi().getRealUid();
                              entity.orderStartPointName = rideModel.getRide().getFrom_poi().getShort_address();
                              entity.orderStartPointLat = rideModel.getRide().getFrom_poi().getLatitude();
                              entity.orderStartPointLng = rideModel.getRide().getFrom_poi().getLongitude();
                        }

                        if (rideModel.getRide() != null && rideModel.getRide().getTo_poi() != null) {
                              entity.orderEndPointId = rideModel.getRide().getTo_poi().getRealUid();
                              entity.orderEndPointName = rideModel.getRide().getTo_poi().getShort_address();
                              entity.orderEndPointLat = rideModel.getRide().getTo_poi().getLatitude();
                              entity.orderEndPointLng = rideModel.getRide().getTo_poi().getLongitude();
                        }
                        entity.type = fromType;

                        if (usualRouteId > 0) {
                              entity.lineId = String.valueOf(usualRouteId);
                        } else if (tempRouteId > 0) {
                              entity.lineId = String.valueOf(tempRouteId);
                        }
                        // Line type is 1 for a usual route and 2 otherwise, even when no route id
                        // exists.
                        entity.lineType = usualRouteId > 0 ? "1" : "2";


                        // Trip info's plan time replaces the ride's plan time in the entity,
                        // converted to epoch milliseconds.
                        if (rideModel != null && rideModel.getTripInfoModel() != null && !TextUtils.isEmpty(rideModel.getTripInfoModel().getPlanStartTime())) {
                              entity.planStartTime = parseTimeToMillis(rideModel.getTripInfoModel().getPlanStartTime());
                        }
                  }


            } catch (Exception e) {


            }

      }

      /**
       * Parses yyyyMMddHHmmss text in the device time zone into epoch milliseconds as text; a
       * parse failure gives an empty string.
       */
      private String parseTimeToMillis(String timeStr) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                  Date date = sdf.parse(timeStr);
                  return String.valueOf(date.getTime());
            } catch (ParseException e) {
                  e.printStackTrace();
                  return "";
            }
      }

      /**
       * Passes the trip's plan time text to the shared map model when there is one.
       */
      private void updateTripPlanTime() {
            if (preMapVM == null) {
                  return;
            }
            if (rideModel != null && rideModel.getTripInfoModel() != null && !TextUtils.isEmpty(rideModel.getTripInfoModel().getPlanStartTimeStr())) {
                  preMapVM.setPlanStartTime(rideModel.getTripInfoModel().getPlanStartTimeStr());
            }
      }

      /**
       * Handles back, the limit close, navigation and the two on-the-way answers; feedback 1 means
       * on the way and 2 means not, and the panel is hidden before the padding is recomputed so
       * the map no longer reserves its height.
       */
      @OnClick({R.id.ivBack, R.id.ivLimitClose, R.id.ivNavigation, R.id.mask_not_the_way, R.id.not_on_the_way, R.id.mask_on_the_way, R.id.yes_on_the_way})
      public void onViewClicked(@NonNull View view) {
            showMapOverviewIcon();
            switch (view.getId()) {
                  case R.id.ivBack: //返回键
                        handleBackAction();
                        break;
                  case R.id.yes_on_the_way:
                  case R.id.mask_on_the_way:
                        clOrder.onFeedbackClick(1);
                        onTheWayLayout.setVisibility(View.GONE);
                        onDetailHidden();
                        break;
                  case R.id.not_on_the_way:
                  case R.id.mask_not_the_way:
                        clOrder.onFeedbackClick(2);
                        onTheWayLayout.setVisibility(View.GONE);
                        onDetailHidden();
                        break;
                  case R.id.ivNavigation:
                        if (mActivity instanceof DriverRideView) {
                              // Navigation runs a pre-bid through the host with the same ride,
                              // list and route context as the confirm button.
                              PreBidActionParams params= new PreBidActionParams(rideModel.getRide(), lastRideEntities, multiListTag, lastRideId, matchPercent, fromType, pushType, sortOrder, tempRouteId, usualRouteId, autoBiddingType, clOrder != null ? clOrder.getPriceText() : null, countMultiRides(), fromPoint, toPoint, aiTrackInfo);
                              ((DriverRideView) mActivity).doPreBid(params);
                        }
                        break;
                  case R.id.ivLimitClose:
                        llLimitTips.setVisibility(View.GONE);
                        break;
                  default:
                        break;
            }
      }

      /**
       * The checks short-circuit, so shouldShowMatchPrompt records the ride only when the config
       * and eligibility already pass. Otherwise back just finishes the activity.
       */
      private void handleBackAction() {
            if (ConfigWrapperManager.Companion.getInstance().isDriverNegotiateTimePopup() && isInterCityHintEligible() && shouldShowMatchPrompt(rideModel.getRideId())) {
                  HashMap<String, Object> param = new HashMap<>();
                  param.put("ride_id", rideModel.getRideId());
                  DetainmentDriverDialog dialog = DetainmentDriverDialog.newInstance(matchPercent);
                  dialog.setListener(new DetainmentDriverDialog.Listener() {
                        @Override
                        public void onConfirm() {
                              AdReporter.onEvent(mActivity, "ckd_driver_reply_suggest_pop_click", param);
                              // The chat opened here returns under REQUEST_CODE_COUPON, so a
                              // coupon picked there reloads the ride detail.
                              ImServiceBridge.instance.openFriendChatWithRoute(
                                      mActivity,
                                      rideModel.getPsgInfoModel().getPsgCid(),
                                      rideModel.getPsgInfoModel().getName(),
                                      rideModel.getRide(), lastRideId,
                                      "ride", startDistanceText, endDistanceText, matchPercent, fromPoint, toPoint, driverPlanStartTime, REQUEST_CODE_COUPON);
                        }

                        @Override
                        public void onCancel() {
                              // Declining the dialog closes the page just like a plain back.
                              if (mActivity != null) {
                                    mActivity.finish();
                              }
                        }
                  });
                  AdReporter.onEvent(mActivity, "ckd_driver_reply_suggest_pop_view", param);
                  dialog.show(getParentFragmentManager(), DetainmentDriverDialog.class.getName());
            } else {
                  if (mActivity != null) {
                        mActivity.finish();
                  }
            }
      }

      /**
       * 加载订单的卡券
       */
      private void loadCouponAdForOrder() {
            // With the coupon test on, a cash-coupon request goes out only for coupon bind types 1
            // and 4, with order type 1 for city type 0 and 2 otherwise; other bind types leave the
            // card as it is.
            if (ConfigWrapperManager.Companion.getInstance().isPreviewBuyCouponTest() && rideModel != null) {
                  HashMap<String, String> placeholder = new HashMap<>();
                  placeholder.put("ad_position", "driver_before_receive_order_detail");
                  placeholder.put("orderType", rideModel.getOrderCityType() == 0 ? "1" : "2");
                  if (rideModel.getRide().getCoupon_bind_type() == 1 ||
                          rideModel.getRide().getCoupon_bind_type() == 4) {
                        if (preBidVM != null) {
                              preBidVM.requestCashCoupon(rideModel.isInterCityRide(), rideModel.getRideId(), placeholder);
                        }
                  }
            } else {
                  clearWeeklyCard();
            }
      }

      @Override
      public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_COUPON) {
                  if (resultCode == Activity.RESULT_OK && data != null) {
                        // The returned coupon id reloads the ride detail through a DriverRideView
                        // host.
                        String couponId = data.getStringExtra("couponId");
                        if (mActivity instanceof DriverRideView) {
                              ((DriverRideView) mActivity).getRideDetail(rideModel.getRideId(), couponId);
                        }
                  }
            } else if (requestCode == REQUEST_CODE_WEEKLY_CARD) {
                  if (resultCode == Activity.RESULT_OK && data != null) {
                        // Without a couponSetId extra an empty set id is sent; the answer reaches
                        // the coupon instance observer.
                        String setId = "";
                        if (data.hasExtra("couponSetId")) {
                              setId = data.getStringExtra("couponSetId");
                        }
                        if (preBidVM != null) {
                              preBidVM.requestCouponInstanceIds(setId, false);
                        }
                  }
            }
      }

      private void openPassengerChat() {
            if (rideModel != null && rideModel.getRide() != null) {
                  // The ride's plan time is overwritten with the trip info value before it is
                  // handed to the chat.
                  rideModel.getRide().setPlan_start_time(planStartTime);
                  ImServiceBridge.instance.openFriendChatWithRoute(mActivity,
                          rideModel.getPsgInfoModel().getPsgCid(),
                          rideModel.getPsgInfoModel().getName(),
                          rideModel.getRide(), lastRideId,
                          "ride", startDistanceText, endDistanceText, matchPercent, fromPoint, toPoint, false);
            }
      }

      private void showImDisabledDialog() {
            // Shown when the order has chat switched off; its confirm opens the driver order info
            // page.
            new AlertDialog.Builder()
                    .setTitle(ResourceHelper.getInstance().getString(R.string.it))
                    .setStyle(1)
                    .setMessage(ResourceHelper.getInstance().getString(R.string.is))
                    .setCancelText(ResourceHelper.getInstance().getString(R.string.iq))
                    .setConfirmText(ResourceHelper.getInstance().getString(R.string.ir))
                    .setConfirmClickListener(v -> {
                          DriverOrderInfoActivity.start(getActivity());
                    })
                    .build()
                    .show(getParentFragmentManager(), AlertDialog.class.getSimpleName());
      }

      private void showMapPositioningIcon() {
            if (bidHelper.hasLocationPermission()) {
                  if (isLocationUnavailable()) {
                        AppLogger.instance.infoTagged(TAG, "DriverBidClick block:unable to get location");
                        ToastUtil.showToast("当前信号弱，暂时无法获取位置，请稍后再试");
                  } else {
                        CarInfoDialog.showIfNeeded(getChildFragmentManager(), rideModel.getRide(), fromType, new CarInfoDialog.CarInfoDialogConfirmListener() {
                              @Override
                              public void onConfirm() {
                                    onDriverBidClick(rideModel.getRide(), lastRideEntities, multiListTag, lastRideId, matchPercent, fromType, 0, pushType, sortOrder, tempRouteId, usualRouteId, autoBiddingType, clOrder != null ? clOrder.getPriceText() : null, countMultiRides(), fromPoint, toPoint, aiTrackInfo, null, null, false, null, matchPercent + "", "");
                              }
                        });
                  }
            } else {
                  bidHelper.showPermissionDialogByRole(TAG, 2);
            }
      }

      public void showMapOverviewIcon() {

      }

      /**
       * The varargs lastRideEntities travel as one serialized array. After packing the arguments,
       * the static fallback height is computed from the first ride and the car-limit flag.
       */
      public static DOrderNewStylePreBidFragment newInstance(@NonNull DInitState initState, String fromType, String startDistance, String endDistance, int matchPercent, boolean multiListTag, String pushType, String sortOrder, long tempRouteId, long usualRouteId, MapPointEntity fromPoint, MapPointEntity toPoint, int autoBiddingType, int sameWayFriendsFlag, int pickIndex, String aiTrackInfo, String lastRideId, String planStartTime, RideEntity... lastRideEntities) {
            DOrderNewStylePreBidFragment fragment = new DOrderNewStylePreBidFragment();
            Bundle args = new Bundle();
            args.putSerializable("driver_order_state", initState);

            args.putString(START_DIS_KEY, startDistance);                               // 距离起点距离和终点距离描述
            args.putString(END_DIS_KEY, endDistance);
            args.putInt(MATCH_PERCENT_KEY, matchPercent);                               // 匹配度
            args.putString("from_type", fromType);                                      // 订单来源
            args.putString("last_ride_id", lastRideId);
            args.putSerializable("last_ride_entities", lastRideEntities);
            args.putBoolean(MULTI_LIST_TAG_KEY, multiListTag);
            args.putString(PUSH_TYPE_KEY, pushType);
            args.putString(SORT_ORDER_KEY, sortOrder);
            args.putLong(TEMP_ROUTE_ID_KEY, tempRouteId);
            args.putLong(USUAL_ROUTE_ID_KEY, usualRouteId);
            args.putSerializable("fromPoint",fromPoint);
            args.putSerializable("toPoint",toPoint);
            args.putInt("auto_bidding_type", autoBiddingType);                // 抢单来源
            args.putInt("driver_has_sameway_friends", sameWayFriendsFlag);
            args.putInt(PICK_INDEX_KEY, pickIndex);
            args.putString(AI_TRACK_INFO_KEY, aiTrackInfo);
            args.putString(PLAN_START_TIME_KEY, planStartTime);
            fragment.setArguments(args);

            DRideModel rideModel = initState.getRideModel(0);
            DInitCommonModel commonModel = initState.getCommonModel();
            if (rideModel != null) {
                  // Example: an inter-city multi order gets 320 dp, a city multi order outside a
                  // list 350 dp.
                  fallbackOrderHeight = (int) ScreenUtil.dpToPx(rideModel.isMultiOrder() && !rideModel.isInterCityRide() && !multiListTag ? 350 : 320);
                  if (!TextUtils.isEmpty(rideModel.getTripInfoModel().getInitiatorCommentText())) {
                        fallbackOrderHeight += ScreenUtil.dpToPx(50);
                  }
            }
            if (commonModel.isCarLimit()) {
                  fallbackOrderHeight += ScreenUtil.dpToPx(60);
            }
            return fragment;
      }

      @Override
      public int getBottomSheetPeekHeight() {
            if (flOrder == null) {
                  return fallbackOrderHeight;
            }
            int venueTipsHeight = 0;
            if (llLimitTips.getVisibility() == View.VISIBLE) {
                  venueTipsHeight += llLimitTips.getHeight();
            }
            if(ll_comfort_ride_desc.getVisibility() == View.VISIBLE){
                  venueTipsHeight += ll_comfort_ride_desc.getHeight();
            }
            // 尚未测量时使用 fallbackOrderHeight
            return venueTipsHeight + (flOrder.getMeasuredHeight() > 0 ? flOrder.getMeasuredHeight() : fallbackOrderHeight);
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
            int venueTipsHeight = 0;
            if (llLimitTips.getVisibility() == View.VISIBLE) {
                  venueTipsHeight += llLimitTips.getHeight();
            }
            if(ll_comfort_ride_desc.getVisibility() == View.VISIBLE){
                  venueTipsHeight += ll_comfort_ride_desc.getHeight();
            }
            // 尚未测量时使用 fallbackOrderHeight
            return venueTipsHeight + (flOrder.getMeasuredHeight() > 0 ? flOrder.getMeasuredHeight() : fallbackOrderHeight);
      }

      @Override
      public boolean isOrderInProgress() {
            return rideModel.getRide().getSctx_sdk() > 0;
      }

      /**
       * A map view is built off screen only to calculate the route; each update gives the detour
       * in metres as x and the extra time in seconds as y, and also sends a switch-view report.
       */
      private void drawRouteInfo(LatLng fromLatLng, LatLng toLatLng) {
            if (getContext() == null || fromLatLng == null || toLatLng == null) {
                  return;
            }
            new DiDaMapView(getContext(),null).getDdMap().calculateRoute(false, fromLatLng, toLatLng, new AnimationCallback() {
                  @Override
                  public void onAnimationUpdate(MapLatLng mapLatLng, float x, float y) {
                        routeTag = (int) x;
                        timeTag = (int) y;
                        trackSwitchViewOrder();
                        if (routeTag < 0 || timeTag < 0) {
                              clOrder.setRouteInfo("");
                        } else if (routeTag > firstRideTips.getdistance() || timeTag / MINUTE_SECONDS > firstRideTips.getextra_time() || matchPercent < firstRideTips.getmatch_percent()) {//绕路距离或额外时间超过配置值，或匹配度不足
                              clOrder.setRouteInfo("");
                        } else if (routeTag < 100 || timeTag < MINUTE_SECONDS) {
                              clOrder.setRouteInfo("已在乘客起点附近");
                        } else {
                              clOrder.setRouteInfo("绕路" + NumberUtils.formatFloatOneDecimal(routeTag * 1.0f / 1000) + "公里，多用" + TimeUtils.formatMinutesChinese(timeTag));
                        }
                  }

                  @Override
                  public void onAnimationEnd() {
                        // The route text is cleared when the calculation ends.
                        clOrder.setRouteInfo("");
                  }
            });
      }

      @Nullable
      @Override
      public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // ButterKnife binding must come before setupBottomSheet and refreshOrderView, which
            // dereference the bound views.
            View view = inflater.inflate(R.layout.p7, container, false);
            ButterKnife.bind(this, view);
            // Handed to BusDispatcher here and again in onDestroyView; the @Subscribe methods
            // below are the ones that react to bus events.
            BusDispatcher.postLocal(this);
            setupBottomSheet();
            refreshOrderView();

            return view;
      }

      @Override
      public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                  initState = (DInitState) getArguments().getSerializable("driver_order_state");
                  startDistanceText = getArguments().getString(START_DIS_KEY);
                  endDistanceText = getArguments().getString(END_DIS_KEY);
                  matchPercent = getArguments().getInt(MATCH_PERCENT_KEY);
                  fromType = getArguments().getString("from_type");
                  multiListTag = getArguments().getBoolean(MULTI_LIST_TAG_KEY, false);
                  pushType = getArguments().getString(PUSH_TYPE_KEY);
                  sortOrder = getArguments().getString(SORT_ORDER_KEY);
                  tempRouteId = getArguments().getLong(TEMP_ROUTE_ID_KEY);
                  usualRouteId = getArguments().getLong(USUAL_ROUTE_ID_KEY);
                  fromPoint = (MapPointEntity) getArguments().getSerializable("fromPoint");
                  toPoint = (MapPointEntity) getArguments().getSerializable("toPoint");
                  // Default -1 when absent; pickIndex defaults to 1.
                  autoBiddingType = getArguments().getInt("auto_bidding_type", -1);
                  sameWayFriendCount = getArguments().getInt("driver_has_sameway_friends", 0);
                  pickIndex = getArguments().getInt(PICK_INDEX_KEY, 1);
                  aiTrackInfo = getArguments().getString(AI_TRACK_INFO_KEY);
                  lastRideId = getArguments().getString("last_ride_id");
                  lastRideEntities = (RideEntity[]) getArguments().getSerializable("last_ride_entities");
                  // Falls back to the first held ride's id when no last ride id was passed.
                  if (TextHelper.isEmpty(lastRideId) && !ArrayUtil.isEmpty(lastRideEntities) && lastRideEntities[0] != null) {
                        lastRideId = lastRideEntities[0].getId();
                  }
                  rideModel = initState.getRideModel(0);
                  commonModel = initState.getCommonModel();
                  ride = initState.getRideEntity(0);
                  driverPlanStartTime = getArguments().getString(PLAN_START_TIME_KEY);

                  if (ride != null) {
                        String invite_banner_subtitle = ride.getInvite_banner_subtitle();
                        String invite_banner_title = ride.getInvite_banner_title();
                        // The invite banner counts as present if either title or subtitle has
                        // text.
                        if (TextUtils.isEmpty(invite_banner_subtitle) && TextUtils.isEmpty(invite_banner_title)) {
                              hasInviteBanner = false;
                        } else {
                              hasInviteBanner = true;
                        }
                  }

            }
            bidHelper = new LocationPermissionHelper(getActivity());

            if (rideModel != null) {
                  planStartTime = rideModel.getTripInfoModel().getPlanStartTime();
            }

            observeViewModels();
      }

      @Override
      public void onResume() {
            super.onResume();
            // A fresh Object each time makes the shared map model's observers see a new value on
            // every resume.
            if (preMapVM != null && isAdded()) {
                  preMapVM.driverTrackDarkPoint.postValue(new Object());
            }
      }

      @Override
      public void onDestroyView() {
            super.onDestroyView();
            BusDispatcher.postSubscribed(this);
      }

      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onEventMainThread(OrderRefreshEvent event) {
            if (hasInviteBanner) {
                  return;
            }
            if (multiOrderTaskVM != null) {
                  multiOrderTaskVM.executeTask("app_after_detail");
            }
      }

      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onEventMainThread(TakeOrderEvent event) {
            if (event == null || event.getFromTypeChild() != 0) {
                  return;
            }
            sendBidRequest(rideModel.getRide(), fromType, 0, fromPoint, toPoint, event.getLastRideId(), event.getRideIndex(), tempRouteId, usualRouteId, clOrder != null ? clOrder.getPriceText() : null, aiTrackInfo,event.getmTimeStr(),event.getEtaDistance(),event.getEtaDuration(),event.getLateRisk(),event.isAiCheck(),event.getRecommendPointEntity(),event.getMatch_percent(),event.getBid_type(),event.getCoupon_id(),event.isFromMixOrderDialog());
      }

      /**
       * Builds the sheet over flOrder at state 3 with a 230 dp peek (plus 29 dp under a car
       * limit), wires confirm, map controls, card listeners and paddings, and decides whether the
       * on-the-way question shows.
       */
      private void setupBottomSheet() {
            bottomSheet = BottomSheetBehaviorPro.from(flOrder);
            bottomSheet.setState(3);
            sheetState = 3;
            float peekHeight = ScreenUtil.dpToPx(230f);
            if (commonModel.isCarLimit()) {
                  peekHeight += ScreenUtil.dpToPx(29f);
            }

            // In the gray mode the button text is blanked and the two text views carry the label
            // and route summary instead.
            if (ConfigGrayChecker.INSTANCE.isPreviewOrderDetailMapTimeDesc()) {
                  tv_confirm_subText.setVisibility(View.VISIBLE);
                  tv_confirm_text.setVisibility(View.VISIBLE);
                  btConfirm.setText("");
            } else {
                  tv_confirm_subText.setVisibility(View.GONE);
                  tv_confirm_text.setVisibility(View.GONE);
                  btConfirm.setText("顺路捎上乘客");
            }
            cl_confirm.setOnClickListener(v -> btConfirm.performClick());
            btConfirm.setOnClickListener(confirmClickListener);

            bottomSheet.setPeekHeight((int) peekHeight);
            // Map controls receive the overview button and whether the page was opened with a pick
            // index above 1.
            initMapControls(null, new ViewBinder(ivOverView), pickIndex > 1);
            bottomSheet.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
                  @Override
                  public void onSlide(View sheet, float slideOffset) {
                        // Each slide step recomputes the padding so the map follows the sheet.
                        updateSheetPadding(bottomSheet, true);
                  }

                  @Override
                  public void onStateChanged(@NonNull View sheet, int newState) {
                        // 抽屉完全展开时隐藏底部按钮区域阴影
                        if (shadowView != null) {
                              shadowView.setVisibility(newState == 3 ? View.GONE : View.VISIBLE);
                        }
                  }

                  @Override
                  public void onSlideChanged(@NonNull View sheet, float deltaY) {
                  }

                  @Override
                  public void onLayoutChanged(int deltaY, int preY) {

                  }
            });

            ivNavigation.setVisibility(View.VISIBLE);

            // Opens the multi-order list for this ride and reports the click; type is 2 for order
            // type 1 and 3 otherwise, and num is the snapshot size or 0 without a response.
            clOrder.setOnTakeMultiOrderClickListener(v -> {
                  showMapOverviewIcon();
                  ThreshDMultiListActivity.startWithRouteAndRides(mActivity, tempRouteId, usualRouteId, fromPoint, toPoint, 0, rideModel.getRide());
                  trackOtherOrderClick();

                  boolean isSpecialRide = rideModel != null && rideModel.getOrderType() == 1;
                  HashMap<String, Object> events = new HashMap<>();
                  events.put("type", isSpecialRide ? 2 : 3);

                  if (tempRouteId != 0) {
                        events.put("temp_route_id", tempRouteId);
                  }
                  if (usualRouteId != 0) {
                        events.put("usual_route_id", usualRouteId);
                  }
                  if (rideModel != null) {
                        events.put("ride_ids", rideModel.getRideId());
                        events.put("ride_statuss", rideModel.getStatus());
                        events.put("ride_id", rideModel.getRideId());
                        events.put("status", rideModel.getStatus());
                        events.put("num", rideModel.getRideResp() == null || CollectionUtils.isEmpty(rideModel.getRideResp().getMulti_ride_snap()) ? 0 : rideModel.getRideResp().getMulti_ride_snap().size());
                        events.put("source", -1);
                  }

                  AdReporter.onEvent(getContext(), "ckd_detail_optimal_order_click", events);
            });

            // The card gets the host as BaseOrderDetailActivity, so the host must be of that type.
            clOrder.setActivity((BaseOrderDetailActivity) mActivity);

            clOrder.setOnIMClickListener((v) -> {
                  showMapOverviewIcon();
                  // 检查订单是否关闭聊天
                  if (rideModel != null && rideModel.getRideResp().getIm_disable() == 1) {
                        showImDisabledDialog();
                  } else {
                        openPassengerChat();
                  }
            });

            // Uses the same eco-type rule as the mix dialog: the type is passed only when it is
            // zero or more and the bid covers one ride, else null.
            clOrder.setCouponTipsListener(ride -> {
                  Integer preBidEcoType = rideModel.getPreBidEcoType() >= 0 && (TextHelper.isEmpty(lastRideId) || countMultiRides() == 1) ? Integer.valueOf(rideModel.getPreBidEcoType()) : null;
                  DriverCouponListActivity.startFromFragment(getActivity(), this, ride.getId(), ride.getCoupon_id(), preBidEcoType, REQUEST_CODE_COUPON, false, rideModel != null && rideModel.getRide() != null ? rideModel.getRide().getBid_type() : 0);
                  trackCouponChoice(rideModel.getRide());
            });

            // Returning false removes the handler, so the top offset reaches the host once, on the
            // first idle moment after setup; a DOrderDetailActivity context skips this.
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
                  //底部按钮区域适配底部导航栏
                  boolean showNavigationBar = ScreenUtils2.hasSoftNavigationBar(getActivity(), getActivity().getWindow());
                  if (bottomLayout != null) {
                        bottomLayout.setPadding(bottomLayout.getPaddingLeft(), bottomLayout.getPaddingTop(), bottomLayout.getPaddingRight(), ScreenUtil.dpToPxInt(getActivity(), showNavigationBar ? 0 : 10));
                  }
                  if (flOrder != null) {
                        flOrder.setPadding(flOrder.getPaddingLeft(), flOrder.getPaddingTop(), flOrder.getPaddingRight(), -ScreenUtil.dpToPxInt(getActivity(), showNavigationBar ? 10 : 0));
                  }
            }

            // Carbon routes get their own background style.
            if (rideModel != null && rideModel.isCarbonRoute()) {
                  bgGradient.setBackgroundStyle(19);
            } else {
                  bgGradient.setBackgroundStyle(13);

            }

            // Closing the ad restores the 12 dp spacer under the card.
            cardTopAd.setCloseListener(() -> {
                  ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flBottom_space.getLayoutParams();
                  int orderMargin = (int) ScreenUtil.dpToPx(12);
                  params.height = orderMargin;
            });

            // The question needs a positive configured percent that the match meets, a live
            // activity and a ride. Example: config 70 and match 85 show it unless a stored choice
            // exists for this ride.
            if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_OpenEvaluationPercent() > 0 && matchPercent >= DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_OpenEvaluationPercent() && mActivity != null && !mActivity.isDestroyed() && rideModel != null) {
                  // 该订单尚未选择过是否顺路时才展示
                  if (ExpirablePrefs.getLong2(mActivity, "sp_on_the_way_select", rideModel.getRideId(), 0L) == 0L) {
                        clOrder.reportInquiryView(rideModel.getRideId());
                        onTheWayLayout.setVisibility(View.VISIBLE);
                        onTheWayLayout.setOnClickListener(null);
                  } else {
                        onTheWayLayout.setVisibility(View.GONE);
                  }
            } else {
                  onTheWayLayout.setVisibility(View.GONE);
            }
      }

      /**
       * Reports the map bottom padding: visible sheet plus bottom area minus 20 dp, plus 60 dp
       * when the carpool tips show, and separately the question panel height plus 15 dp. Example
       * at density 3: 900 + 180 − 60 = 1020 px, 1200 px with tips.
       */
      private void updateSheetPadding(BottomSheetBehaviorPro sheet, boolean fromSlide) {
            int onTheWayOffset = 0;
            if (sheet != null && isAdded()) {
                  int bottomPadding = (int) (sheet.getVisibleHeight() + flBottom.getHeight() - ScreenUtil.dpToPx(20f));
                  if (onTheWayLayout != null && onTheWayLayout.getVisibility() == View.VISIBLE) {
                        onTheWayOffset = (int) (onTheWayLayout.getMeasuredHeight() + ScreenUtil.dpToPx(15f));
                  }
                  if (pincheTips.getVisibility() == View.VISIBLE) {
                        bottomPadding = (int) (bottomPadding + ScreenUtil.dpToPx(60f));
                  }
                  // Slides in overview mode use the role-change path and drop the question offset;
                  // every other update uses the status-change path.
                  if (fromSlide) {
                        if (isOverviewMode) {
                              ((BaseOrderDetailActivity) getActivity()).onRoleChanged(bottomPadding);
                        } else {
                              ((BaseOrderDetailActivity) getActivity()).onStatusChanged(bottomPadding, onTheWayOffset);
                        }
                  } else {
                        ((BaseOrderDetailActivity) getActivity()).onStatusChanged(bottomPadding, onTheWayOffset);
                  }
            }
      }

      /**
       * Same sum as updateSheetPadding without the 20 dp reduction or the question offset. Example
       * at density 3: 900 + 180 = 1080 px, or 1260 px with tips.
       */
      private void updateSheetSpace(BottomSheetBehaviorPro sheet) {
            if (sheet != null && isAdded()) {
                  int bottomPadding = sheet.getVisibleHeight() + flBottom.getHeight();
                  int padding = pincheTips.getVisibility() == View.VISIBLE ? (int) (bottomPadding + ScreenUtil.dpToPx(60f)) : bottomPadding;
                  ((BaseOrderDetailActivity) getActivity()).onRoleChanged(padding);
            }
      }

      @Override
      public void doBidWithTypes(String time, String matchPercent, int etaDistance, int etaDuration, int lateRisk) {
            preBidVM.queryMixOrdersRidePriceSimple(ride.getLongId(), time, matchPercent, etaDistance, etaDuration, lateRisk, ride.isInterCityRide());
      }

      @Override
      public void doBidRequest(DriverBidParams params, DriverBidOtherParams otherParams) {
            if(mActivity instanceof DriverRideView) {
                  ((DriverRideView)mActivity).showMap(new DBidAction(params, otherParams));
            }
      }

      @Override
      public void onBidLoadingChanged(boolean loading, boolean showVirtualTag, BidSuccessInfo successInfo) {
            super.onBidLoadingChanged(loading, showVirtualTag, successInfo);
            if(btConfirm != null) {
                  btConfirm.setLoading(loading);
                  if (ConfigGrayChecker.INSTANCE.isPreviewOrderDetailMapTimeDesc()) {
                        if (loading) {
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
       * Report for opening other orders; route_tag is sent in km and both tags are left out unless
       * positive.
       */
      private void trackOtherOrderClick() {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", rideModel.getRideId());
            map.put("start_time", getRideStartTimeText(rideModel.getRide()));
            map.put("nub", countMultiRides());
            if (clOrder != null) {
                  map.put("cast", clOrder.getPriceText());
            }
            if (routeTag > 0) {
                  map.put("route_tag", routeTag * 1.0f / 1000);
            }
            if (timeTag > 0) {
                  map.put("time_tag", timeTag);
            }
            AdReporter.onEvent(mActivity, "ckd_sfc_driver_click_other_order", map);
      }

      /**
       * Sent on each route update from drawRouteInfo with the same fields except the ride count.
       */
      private void trackSwitchViewOrder() {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", rideModel.getRideId());
            map.put("start_time", getRideStartTimeText(rideModel.getRide()));
            if (clOrder != null) {
                  map.put("cast", clOrder.getPriceText());
            }
            if (routeTag > 0) {
                  map.put("route_tag", routeTag * 1.0f / 1000);
            }
            if (timeTag > 0) {
                  map.put("time_tag", timeTag);
            }
            AdReporter.onEvent(mActivity, "ckd_sfc_driver_switch_view_order", map);
      }

      /**
       * Switches the button background and both tag images on the ride's AI subsidy flag; a null
       * ride leaves them unchanged.
       */
      private void updateAiSubsidyTag(@Nullable RideEntity rideEntity){
            if (rideEntity == null) {
                  return;
            }

            boolean aiSubsidyState = rideEntity.isAiSubsidyState();
            if (btConfirm != null) {
                  int resId = aiSubsidyState ? R.drawable.a39 : R.drawable.public_button_morandi_grey_normal_bg;
                  btConfirm.setBackgroundResource(resId);
            }
            int visibility = aiSubsidyState ? View.VISIBLE : View.GONE;

            if (ivRedPacketAboveBtn != null) {
                  ivRedPacketAboveBtn.setVisibility(visibility);
            }
            if (ivAISubsidyTagAboveBtn != null) {
                  ivAISubsidyTagAboveBtn.setVisibility(visibility);
            }
      }

      /**
       * is_use starts as 1, so a missing or non-numeric coupon id still reports 1; an id of 0 or
       * less reports 0.
       */
      private void trackCouponChoice(RideEntity rideEntity) {
            if (rideEntity == null) {
                  return;
            }
            boolean couponIsUse = true;
            try {
                  couponIsUse = Long.parseLong(rideEntity.getCoupon_id()) > 0;
            } catch (NumberFormatException e) {
                  e.printStackTrace();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("ride_id", rideEntity.getId());
            map.put("order_type", rideEntity.getOrderType());
            map.put("is_use", couponIsUse ? 1 : 0);
            AdReporter.onEvent(mActivity, "ckd_cash_coupon_order_detail_page_choice_click", map);
      }

      @Override
      public void refreshRideInfo(RideEntity rideEntity) {
      }
}
