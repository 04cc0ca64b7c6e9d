/*
 * Shows the driver's order detail page: a map in flGuide, an order card fragment in flOrder, an
 * optional route order panel in flRoute, and a title bar with navigation data. DOrderDetailVM
 * publishes DOrderState values to the observers set up in initViewModel. applyStatus turns each
 * status state into a page state, a card and a bottom offset, and then refreshMapFragment picks
 * one of five map fragments and points currentMapCallback at it. The ride fields (ride,
 * pendingRide, secondRide, thirdRide, innerBusinessStats) are shared by these steps and read by
 * click handlers, event-bus subscribers and static accessors. Entering and leaving
 * picture-in-picture swaps the page for a small navigation view and then rebuilds it through a
 * view model refresh.
 */
package com.belralor.booking.driver.activity;
import android.annotation.SuppressLint;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.DBidSuccessDialogData;
import com.belralor.booking.driver.entity.DOrderPage;
import com.belralor.booking.driver.entity.DRecordGuardDialogData;
import com.belralor.booking.driver.entity.InternshipTipsDialogData;
import com.belralor.booking.driver.fragment.DMapFragment;
import com.belralor.booking.driver.fragment.DMultiMapFragment;
import com.belralor.booking.driver.fragment.DNaviProFragment;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.fragment.DSCTXInnerNaviFragment;
import com.belralor.booking.driver.fragment.DSCTXMapFragment;
import com.belralor.booking.driver.fragment.RouteChangeFragment;
import com.belralor.booking.driver.viewmodel.AutoBiddingCancelViewModel;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.RecordLocationAbnormalData;
import com.belralor.booking.map.gdmap.GDMapSettingFragment;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.belralor.booking.widget.CustomCropImageView;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.ui.NavigatorLayerViewDrive;

import mapstate.MapStateManager;
import app.ride.driver.DriverRideView;
import app.ride.driver.MapRideView;
import app.ride.driver.RideProvider;
import app.ride.navi.NaviController;
import app.util.NavigationHelper;
import app.util2.AdReporter;
import app.util2.JsonUtils;
import com.evterix.config.DynamicConfigManager;
import com.tortelix.dialogprovider.DialogProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Rational;
import android.view.Gravity;
import androidx.lifecycle.ViewModelProviders;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.dialog.ReportDialog;
import com.belralor.booking.driver.entity.SafeTipsData;
import com.belralor.booking.driver.entity.StrongPopupWindowData;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.fragment.DOrderToDesFragment;
import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.entity.OpenRecordingRemindNightData;
import com.belralor.booking.me.util.NPSUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import app.analytics.events.ApiConfig;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util2.ResourceUtil;
import app.dialog.DialogProviders;
import java.util.List;
import androidx.annotation.Nullable;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.state.driver.state.DCancelBlameState;
import com.tortelix.order.state.driver.state.DChangePickUpState;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DStatusState;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.driver.entity.DriverRouteEntity;
import com.belralor.booking.driver.fragment.DOrderCompleteInfoFragment;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.widget.DOrderMoreDialog;
import com.belralor.booking.driver.widget.RecommendRideDialogFragment;
import com.belralor.booking.driver.widget.RecommendRideDialogFragmentNew;
import com.belralor.booking.entity.DriverOrderStartEntity;
import app.cydeza.CydeZaHelper;
import app.abtest2.ConfigGrayChecker;
import app.cache.LocationHelper;
import app.carpool.facecheck.NavigationManager;
import app.carpool.facecheck.RideStateCache;
import app.chat.db.DriverRouteCache;
import com.belralor.booking.me.controller.UserManager;
import app.navi.callback.LocationProvider;
import app.ride.order.SctxManager;
import app.util2.GdRouteSettings;
import app.util2.ScreenUtil;
import java.util.HashSet;
import java.util.Set;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import butterknife.ButterKnife;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.belralor.booking.driver.entity.DCancelGuideDialogData;
import com.belralor.booking.driver.fragment.DOrderPreBidNewFragment;
import app.util.LoginNavigator;
import app.push.BusDispatcher;
import app.config.dynamic2.SpanTextBuilder;
import app.dialog.presenters.BidSuccessDialogPresenter;
import app.dialog.presenters.CancelGuideDialogPresenter;
import app.dialog.presenters.InternshipTipsPresenter;
import app.dialog.presenters.NpsSurveyDialogProvider;
import app.dialog.presenters.RecordGuardDialogPresenter;
import app.dialog.presenters.StrongPopupProvider;
import app.util2.TempRecordCache;
import java.util.ArrayList;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import butterknife.OnClick;
import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionEntity;
import com.belralor.booking.driver.entity.PreFaceCheckEntity;
import com.belralor.booking.driver.fragment.DOrderCancelFragment;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.record.manager.RecordManager;
import map.search.source.CameraParams;
import common.base.map.navi.session.NaviSession;
import common.base.map.navi.session.callback.NaviSessionCallback;
import app.chat.model.OrderStatusEvent2;
import h.n.a.j.model.PipStateEvent;
import h.n.a.j.model.TextHolder;
import app.carpool.facecheck.FaceCheckApi;
import app.carpool.facecheck.PreFaceCheckCallback;
import app.carpool.facecheck.RouteDistanceCache;
import app.util.StringUtils2;
import app.util2.DriverVerifyHelper;
import app.util2.ScreenUtils;
import java.util.Collections;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.annotation.NonNull;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.logic.param.carpool.common.OrderCancleBlameParam;
import com.tortelix.order.state.driver.action.DCancelBlameAction;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.controller.OnRideVoiceReminder;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import didi.sctx.passenger.PassengerSession;
import app.chat.model.PushIdEvent;
import app.util2.NumberUtils;
import android.text.Html;
import android.view.MotionEvent;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.belralor.booking.communal.view.AICanNotCancleDialog;
import com.belralor.booking.driver.event.CancelGuideDialogEvent;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.me.activity.CallPoliceActivity;
import app.chat.model.OrderCancelEvent;
import app.chat.model.CancelResultEvent;
import app.booking.core.chat.event.ChatCloseEvent;
import app.util.QiyuServiceLauncher;
import app.util.TimeUtils;
import h.n.a.j.model.DoubleHolder;
import com.belralor.booking.notification.event.EmptyEvent;
import app.analytics.order.SkipBillTracker;
import com.tortelix.order.state.core.Action;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import map.callback.MapStatusListener;
import com.belralor.booking.entity.PreBidActionParams;
import app.im.bridge.ImServiceBridge;
import com.belralor.booking.util.DisplayUtil;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.belralor.booking.driver.widget.DriverAutoBiddingCancelDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CurSCTXEntity;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import app.net.NetClient;
import app.net.RestNetClient;
import app.cydeza.ClickTracker;
import androidx.fragment.app.FragmentTransaction;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DArrivedEndState;
import com.tortelix.order.state.driver.state.DArrivedStartState;
import com.tortelix.order.state.driver.state.DCancelState;
import com.tortelix.order.state.driver.state.DConfirmOnState;
import com.tortelix.order.state.driver.state.DDrivingState;
import com.tortelix.order.state.driver.state.DInitState;
import com.tortelix.order.state.driver.state.DPreBidState;
import com.belralor.booking.driver.fragment.DOrderNewStylePreBidFragment;
import com.belralor.booking.driver.utils.DriverRouteHelper;
import com.belralor.booking.passenger.activity.CancelTripActivity;
import android.Manifest;
import android.app.Activity;
import androidx.core.content.ContextCompat;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.CommonSingleImgDialog;
import com.belralor.booking.entity.FreeChargeInfoEntity;
import com.belralor.booking.entity.UploadStartAndEndPoint;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.util.DiDaGeoCoder;
import app.util2.DateUtils2;
import app.xlog.AppLogger;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import java.util.Random;
import javax.validation.constraints.NotNull;
import android.app.AppOpsManager;
import android.graphics.Bitmap;
import android.widget.EditText;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.BitmapCreator;
import com.tencent.navix.api.config.LocatorStyleConfig;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.ui.api.config.NavMapVisionConfig;
import com.tencent.navix.ui.api.config.UIComponentConfig;

/**
 * Implements the callbacks that the order cards, the map fragments, the navigation controller and
 * RideStateCache use to reach this page. Most public methods below are those callbacks. The map
 * status callbacks near the end have empty bodies.
 */
@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider, DriverRideView,
        DSCTXGDMapFragment.NavDataListener, NaviController.Callback, RideStateCache.RefreshListener, MapStatusListener {
    /**
     * Intent extra read by parseIntent. When its value is 1, fromPoint and destPoint keep their
     * current values. A newly built DMapFragment may then draw the LAST_POINTS pairs while the
     * first ride's driver status is 10 or less.
     */
    public static final String HIDE_MULTI_RIDE_SNAP_KEY = "hide_multi_ride_snap";
    /**
     * Message code for the one-second title loop in titleScrollHandler. onRefresh2 starts the
     * loop, and each pass posts the next one while pendingRide still has a title.
     */
    public static final int MSG_SCROLL_TITLE = 944;
    public static final int DEFAULT_INT_VALUE = 0;
    public static final int DEFAULT_MODE = 1;
    /**
     * Of these extra keys, parseIntent reads only EXTRA_LIST_SORT_ORDER through its constant.
     * parseIntent and refreshBidView write the others as literal strings with the same text, so
     * changing a value here does not change what the page reads or returns.
     */
    public static final String EXTRA_PUSH_TYPE = "PUSH_TYPE";
    public static final String EXTRA_LIST_SORT_ORDER = "LIST_SORT_ORDER";
    public static final String EXTRA_POSITION_ORDER_LIST = "position_order_list";
    public static final String EXTRA_RESULT_POSITION_ORDER_LIST = "result_position_order_list";
    public static final String LAST_POINTS_KEY = "LAST_POINTS";
    public static final String EXTRA_MULTI_BID_CLOSE_THIS = "_is_multi_bid_close_this";
    public static final String EXTRA_PICK_INDEX = "PICK_INDEX";
    public static final String EXTRA_CANDIDATE_LINE_ID = "CANDIDATE_LINE_ID";
    public static final String EXTRA_BID_SUCCESS_INFO = "BID_SUCCESS_INFO";
    public static final String EXTRA_DRIVER_PLAN_START_TIME = "DRIVER_PLAN_START_TIME";
    public static final String EXTRA_BID_TYPE = "BID_TYPE";
    public static final String EXTRA_DRIVER_INVITE_FROM_TYPE = "DRIVER_INVITE_FROM_TYPE";
    /**
     * Request code that the go-guide click and checkFaceBeforeRide pass to FaceDetectionActivity
     * when a face check is required before the ride.
     */
    public static final int REQUEST_CODE_2123 = 2123;
    /**
     * A result with this request code carries result_ride_id. onActivityResult then reloads the
     * page for that ride through setRideId, which also clears the candidate line.
     */
    public static final int REQUEST_CODE_4512 = 4512;
    public static final int REFRESH_INTERVAL_SECONDS = 2 * 60;

    /**
     * These two points are static, so every instance of this page shares them. They come from the
     * intent, from DriverRouteCache in onPostInitView, or from the basic route live data.
     * onDestroy clears them when activeCount is 0. refreshMapFragment falls back to the intent
     * extras when both are null.
     */
    public static MapPointEntity fromPoint;
    public static MapPointEntity destPoint;
    /**
     * Set to true when this page enters picture-in-picture. It is static and public, so the value
     * remains readable after this instance is gone.
     */
    public static boolean wasInPictureInPicture;

    /**
     * The navigator objects used by the small picture-in-picture view. initNavigatorLayer creates
     * navigatorDrive, navigatorLayer and this view, and releaseNavigatorLayer drops all three, so
     * they are null outside that window.
     */
    public NavigatorLayerViewDrive navigatorLayerView;
    /**
     * Builder reused for the ETA and next-turn texts in updateNavTurnView. It is created on first
     * use and cleared before each text is built.
     */
    public SpanTextBuilder dialogPresenter;
    /**
     * The map fragment currently drawing in flGuide. refreshMapFragment, showGdMap and
     * showInnerNavi each set it and null the other four map fields. isSctxMode, onRoleChanged and
     * onStatusChanged branch on its concrete type.
     */
    public MapRideView currentMapCallback;
    /**
     * Full-screen navigation fragment that resetRide places into flGuide. naviStarted stays true
     * while it is there. onBackPressed and removeMapFragment stop it through stopNavi.
     */
    public DNaviProFragment naviProFragment;
    public boolean naviStarted;
    /**
     * Bid type from the BID_TYPE extra, 0 by default. initViewModel passes it to the view model
     * when order tracking starts.
     */
    public int bidType;
    public String candidateLineId;
    public String listSortOrder;
    /**
     * Two candidate times from the caller. getRideTimestamp prefers mainTimeMs when it is
     * positive. initViewModel passes each as text only when it is above 0, and as null otherwise.
     */
    public long mainTimeMs;
    public long backupTimeMs;
    /**
     * Latest basic route from the view model. Its id is sent with face-detection launches, and the
     * route itself goes to the complete-info card and to the cancel trip page.
     */
    public BasicRouteEntity basicRoute;
    /**
     * The first three rides of the latest status state, set together by applyStatus; a ride slot
     * without a ride is null. findRide, allPassengersOnBoard, the title loop and the route order
     * panel read them.
     */
    public RideEntity pendingRide;
    public RideEntity secondRide;
    public RideEntity thirdRide;
    /**
     * View model used in onResume to report the voice switch when recording permission or
     * authorization is missing.
     */
    public SecureViewModel secureViewModel;
    public AutoBiddingCancelViewModel autoBiddingCancelViewModel;
    /**
     * Pick index from the PICK_INDEX extra, 1 when the extra is absent.
     */
    public int pickIndex;
    public int pushType;
    /**
     * Drawable shown on tvGoGuide while the navigation panel is hidden. Its bounds are set once in
     * initView.
     */
    public Drawable guideDrawable;
    /**
     * Id of the ride this page was opened for. parseIntent and updateRouteLine keep it equal to
     * chatType.
     */
    public String rideEntityId;
    // Id of the ride whose chat and auto-bid state this page follows; set with rideEntityId.
    public String chatType;
    // First ride of the current driver order state.
    public RideEntity innerBusinessStats;
    // Bottom detail fragment built for the current order state.
    public BaseOrderDetailFragment fragment;
    public Drawable navigationIcon;
    /**
     * Bid result delivered with the intent. onStart sends it with one refresh, and onNewIntent
     * passes it to showBidSuccessDialog. Both then set it back to null, so each result is used
     * once.
     */
    public BidSuccessInfo bidSuccessInfo;
    /**
     * From the back_to_home extra. When it is true, pressing back on the driver's own ride at big
     * status 20 or more opens the main tab instead of closing the page.
     */
    public boolean backToHome;
    /**
     * Cover over the map area. playBgMapFadeOut fades it out once, on the first map refresh.
     */
    @BindView(R.id.bg_map_loading)
    public ImageView bgMapLoading;
    /**
     * Stays true until the first fade of bgMapLoading starts. Clearing it keeps later refreshes
     * from fading again.
     */
    public boolean interLoading = true;
    public boolean bidEnabled;
    @BindView(R.id.bubbleGuideNavigation)
    public CommonTriangleBubbleView bubbleGuideNavigation;
    @BindView(R.id.bubbleGuideSequence)
    public CommonTriangleBubbleView bubbleGuideSequence;
    /**
     * Position of this order in the caller's list, -1 when not given. refreshBidView returns it as
     * the activity result.
     */
    public int orderListPosition;
    @BindView(R.id.clRoot)
    public ConstraintLayout clRoot;
    @BindView(R.id.clTopAll)
    public ViewGroup clTopAll;
    /**
     * Rides from the last_ride_entities extra, passed on unchanged to the pre-bid cards.
     */
    public RideEntity[] lastRideEntities;
    public boolean isMultiBidCloseThis;
    /**
     * Points from the LAST_POINTS extra. Indexes 0 and 1 are the driver route points. When the
     * array holds exactly four, indexes 2 and 3 are the override points for a newly built
     * DMapFragment.
     */
    public MapPointEntity[] mapPoints;
    public String fromCityCode;
    @BindView(R.id.flGuide)
    public ViewGroup flGuide;
    @BindView(R.id.flMap)
    public FrameLayout flMap;
    @BindView(R.id.flOrder)
    public FrameLayout flOrder;
    @BindView(R.id.flRoute)
    public FrameLayout flRoute;
    /**
     * Top bar. initView watches its measured size, and refreshMapFragment's delayed step reads its
     * window position to compute bottomOffset.
     */
    @BindView(R.id.flTop)
    public MonitorMeasureFrameLayout flTop;
    /**
     * From the driver_has_sameway_friends extra, passed to the pre-bid cards.
     */
    public int hasSameWayFriends;
    public String driverId;
    @BindView(R.id.ivEmptyBack)
    public ImageView ivEmptyBack;
    @BindView(R.id.ivNaviNext)
    public ImageView ivNavi;
    @BindView(R.id.ivReport)
    public ImageView ivReport;
    @BindView(R.id.ivTitleEtaBigBackground)
    public CustomCropImageView ivTitleEtaBigBackground;
    @BindView(R.id.ivTitleEtaSmallBackground)
    public CustomCropImageView ivTitleEtaSmallBackground;
    /**
     * Page state set by applyStatus for the driver's own ride: 1 for DInitState; 2 for
     * DPreBidState, DDrivingState and DArrivedStartState; 3 for DConfirmOnState; 4 for
     * DArrivedEndState; 5 for DCancelState. shouldScheduleRefresh, getBidCount and the bid success
     * dialog read it.
     */
    @DOrderPage
    public int pageState;
    /**
     * Map used when the first ride has sctx_sdk 1, driver status 30 or more and big status below
     * 70. onBackPressed also restores one after full-screen navigation ends.
     */
    public DSCTXMapFragment sctxMapFragment;
    @BindView(R.id.llTitleWithEta)
    public ViewGroup llTitleWithEta;
    @BindView(R.id.llTitleWithoutEta)
    public ViewGroup llTitleWithoutEta;
    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;
    /**
     * Map chosen by showGdMap. This page is registered as its navigation data listener, so
     * onNavDataUpdate receives its route data.
     */
    public DSCTXGDMapFragment sctxGdMapFragment;
    /**
     * Ride status of the first ride in the latest status state. It is compared with bidStatus to
     * detect a change, and updateAutoBindingCancel reads it.
     */
    public int currentRideStatus;
    /**
     * Map chosen by showInnerNavi when RideStateCache reports the ride as fully active.
     */
    public DSCTXInnerNaviFragment innerNaviFragment;
    @BindView(R.id.naviInfo)
    public ViewGroup naviInfoGroup;
    /**
     * Default single-ride map built by the last branch of refreshMapFragment. onStatusUpdate
     * scales flGuide only while this map is attached.
     */
    public DMapFragment mapFragment;
    // 画中画属性
    public PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * Map used for an own order with two or three rides.
     */
    public DMultiMapFragment multiMapFragment;
    /**
     * Route order panel shown in flRoute. Back presses close it first, and each status state
     * updates it or removes it.
     */
    public RouteChangeFragment routeChangeFragment;
    /**
     * Inflated picture-in-picture layout. updateNavTurnInfo writes the turn distance, road name
     * and turn icon into it.
     */
    public View guideView;
    /**
     * Set once onRefresh2 has started the title loop, so later calls do not start a second loop.
     */
    public boolean routeShown;
    /**
     * Ride id from the last_ride_id extra. onPostInitView prefers it over chatType when reading
     * DriverRouteCache, and it is handed to the map fragments and the pre-bid cards.
     */
    public String lastRideId;
    @BindView(R.id.subTitleWithEta)
    public TextView subTitleWithEta;
    public String aiTrackInfo;
    @BindView(R.id.tv_empty_retry)
    public TextView tvEmptyRetry;
    @BindView(R.id.tvEtaDistance)
    public TextView tvEtaDistance;
    @BindView(R.id.tvEtaMinus)
    public TextView tvEtaMinus;
    @BindView(R.id.tvGoGuide)
    public ImageView tvGoGuide;
    @BindView(R.id.tvNestDes)
    public TextView tvNestDes;
    @BindView(R.id.tvNextDis)
    public TextView tvNextDis;
    @BindView(R.id.tvRouteLine)
    public TextView tvRouteLine;
    @BindView(R.id.tvSubTitle)
    public TextView tvSubTitle;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvTitleWithEta)
    public TextView tvTitleWithEta;
    @BindView(R.id.tv_wait_time)
    public TextView tvWaitTime;
    public int driverInviteFromType;
    /**
     * View model that loads the order state. Most reloads go through its refresh methods after its
     * ride id, candidate line or coupon id has been set.
     */
    public DOrderDetailVM viewModel;
    public String driverName;
    public NavigationHelper navigationHelper;
    public AlertDialog confirmDialog;
    public NavigatorDrive navigatorDrive;
    public NavigatorLayerRootDrive navigatorLayer;
    public boolean firstLoad = true;
    /**
     * Set by parseIntent when the bid result asks for the seat reminder. onResume shows the
     * reminder once and clears the flag.
     */
    public boolean packPersonNumOverSeatRemind = false;
    /**
     * From the from_type extra; it keeps "0" when the extra is absent. It is passed to the cards
     * and maps this page builds.
     */
    public String fromType = "0";
    /**
     * Card last committed into flOrder. applyStatus replaces flOrder only when fragment differs
     * from this card; otherwise it forwards the new state to the attached card. Clearing this
     * reference on leaving picture-in-picture lets the next card be committed again.
     */
    public WeakReference<BaseOrderDetailFragment> currentFragmentRef = new WeakReference<>(null);
    /**
     * onDestroy compares this with 0 before clearing the static points. The pre-bid cards receive
     * whether it equals 1.
     */
    public int activeCount = 0;
    public int ecoRouteType = 0;
    /**
     * Ride status that applyStatus last acted on. It starts at -1, so the first status other than
     * -1 counts as a change and builds a card.
     */
    public int bidStatus = -1;
    /**
     * Auto-bidding type passed to the pre-bid cards. parseIntent overwrites it only when the extra
     * is present and not -1.
     */
    public int autoBiddingType = -1;
    /**
     * Set when a bid-success result comes back in onActivityResult. While it is true, onStart
     * skips its refresh. applyStatus sets it back to false.
     */
    public boolean bidSucceeded = false;
    public int retryCount = 0;
    /**
     * Main-thread handler for the delayed map bounds step and the top-bar re-layout. onDestroy
     * removes every callback and message it holds.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set back to -1 when the page leaves picture-in-picture.
     */
    public int selectedIndex = -1;
    public int index = 0;
    /**
     * Last zoom and level reported by mapZoomListener. showMapSettings passes both to
     * GDMapSettingFragment.
     */
    public float mapZoomLevel = 0.0F;
    public int counter = 0;
    public boolean titleShown = false;
    public String extraInfo = "";
    /**
     * Added to bottomOffset in onRoleChanged and onStatusChanged, and passed as the query mode in
     * onRefresh. hideRouteGuidance resets it to 0, which shrinks those offsets.
     */
    public int guideStep = 0;
    /**
     * Visibilities of seven views, saved on entering picture-in-picture and read back by
     * setViewsVisible(true) on leaving.
     */
    public HashMap<View, Integer> savedVisibilities = new HashMap<>();
    /**
     * Latest distance from a DoubleHolder event. It is handed to RouteChangeFragment when the
     * panel is built or updated.
     */
    public double distanceKm = 0.0;
    // 自定义地图
    public GDMapSettingFragment mapSettingFragment = null;
    /**
     * Created while the activity object is built on the main thread, so its messages run there.
     * Message 2 drives the periodic detail refresh and MSG_SCROLL_TITLE drives the one-second
     * title loop. applyStatus removes pending message 2 entries before posting a new one, so only
     * one refresh chain runs.
     */
    @SuppressLint("HandlerLeak")
    public Handler titleScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each run refreshes and posts the next run 30 seconds later. The chain stops on
                // the first run that finds the page finishing or destroyed, or outside page states
                // 2 and 3.
                case 2:
                    if (isPeriodicRefreshActive(DOrderDetailActivity.this)) {
                        runPeriodicRefresh(DOrderDetailActivity.this);
                        sendEmptyMessageDelayed(2, 30000);
                    }
                    break;
                case MSG_SCROLL_TITLE:
                    // Shows the pending ride's title again every second while it has one
                    if (getPendingRide(DOrderDetailActivity.this) != null && getPendingRide(DOrderDetailActivity.this).getTitle() != null && !TextUtils.isEmpty(getPendingRide(DOrderDetailActivity.this).getTitle())) {
                        // Going through updateTitle recomputes the waiting time since the driver
                        // arrived, so the wait counter in tvWaitTime advances on each pass.
                        DOrderDetailActivity.setRideTitle(DOrderDetailActivity.this, getPendingRide(DOrderDetailActivity.this).getTitle());
                        DOrderDetailActivity.setTitleShown(DOrderDetailActivity.this, true);
                        getTitleScrollHandler(DOrderDetailActivity.this).sendEmptyMessageDelayed(MSG_SCROLL_TITLE, 1000);
                    }
                default:
                    break;
            }
        }
    };
    /**
     * Runnable that tells the card its detail view is hidden. It is skipped when no card is
     * attached.
     */
    public Runnable fragmentRefreshTask = () -> {
        if (fragment != null && fragment.isAdded()) {
            fragment.onDetailHidden();
        }
    };
    /** Route plans of the map fragments: the planned distance and duration go to the detail card. */
    public BaseMapFragment.RoutePlanListener mapListener = new BaseMapFragment.RoutePlanListener() {
        @Override
        public void onRouteFailed() {
        }

        @Override
        public void onRouteReady(float distance, int duration) {
            // Only an attached DOrderBaseFragment card receives the planned distance and duration.
            // Failed plans are ignored.
            if (fragment instanceof DOrderBaseFragment && fragment.isAdded()) {
                ((DOrderBaseFragment) fragment).updateEtaTitle(distance, duration);
            }
        }
    };
    /**
     * When the card is a DOrderBaseFragment, stores the zoom and level for the map settings dialog
     * and then passes them to the card. For other card types the values are neither stored nor
     * passed on.
     */
    public BaseMapFragment.MapZoomListener mapZoomListener = new BaseMapFragment.MapZoomListener() {
        @Override
        public void onZoomChanged(float zoom, int level) {
            if (getCurrentDetailFragment(DOrderDetailActivity.this) instanceof DOrderBaseFragment) {
                setMapZoom(DOrderDetailActivity.this, zoom);
                setCounter(DOrderDetailActivity.this, level);
                ((DOrderBaseFragment) getDetailFragment(DOrderDetailActivity.this)).onMapZoomChanged(zoom, level);
            }
        }

        @Override
        public void onZoomFinished() {}
    };
    /**
     * Registered on navigatorDrive by initNavigatorLayer and unregistered by
     * releaseNavigatorLayer. Each update passes the data to updateNavTurnInfo for the
     * picture-in-picture view.
     */
    public final SimpleNavigatorDriveObserver navDriveObserver = new SimpleNavigatorDriveObserver() {
        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo info) {
            super.onNavDataInfoUpdate(info);
            callUpdateNavTurnInfo(DOrderDetailActivity.this, info);
        }
    };

    /**
     * Static accessors like this one read or write a single field of the given activity. The
     * anonymous classes and lambdas in this page use them to reach page state.
     */
    public static AppCompatActivity hostActivityOf(DOrderDetailActivity activity) {
        return activity.topActivity;
    }

    /**
     * True only at big status 30, with the prediction-time config set to 1 and no sctx map in use.
     * False when there is no ride.
     */
    private boolean isPredictionTimeEnabled() {
        if (ride != null && ride.getBigStatus() == 30
                && DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_PredictionTimeEnable() == 1 &&
                !isSctxMode()) {
            return true;
        }
        return false;
    }

    public static AppCompatActivity compatActivityOf(DOrderDetailActivity activity) {
        return activity.topActivity;
    }

    /**
     * Evaluated as (ride present and sctx_sdk not 0) or (current map is the GD fragment). A GD map
     * therefore makes this true even when ride is null.
     */
    private boolean isSctxMode() {
        return ride != null && ride.getSctx_sdk() != 0 || currentMapCallback instanceof DSCTXGDMapFragment;
    }

    public static Context contextOf(DOrderDetailActivity activity) {
        return activity.context;
    }

    /**
     * Converts the saved navigation app type into the reported type: 1 gives 2, 2 gives 3, 4 gives
     * 1, and any other value gives 0. It reads ride without a null check, so callers need a loaded
     * ride.
     */
    private void reportNavigationClick() {
        int type = DEFAULT_INT_VALUE;
        int navType = NavigationHelper.loadNavigationType();

        switch (navType) {
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            case 4:
                type = 1;
                break;
            default:
                break;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", ride.getDriver_status());
        map.put("type", type);
        map.put("order_id", ride.getId());
        AdReporter.onEvent(this, "ckd_service_sfc_driver_click_navigation", map);

    }

    public static RideEntity rideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }

    /**
     * Ends the sctx navigation and resets MapStateManager, stops full-screen navigation if it is
     * running, drops the sctx reference and hides the navigation panel. No fragment transaction
     * runs here; only the reference is cleared.
     */
    private void removeMapFragment() {
        if (sctxMapFragment != null) {
            sctxMapFragment.finishNavi();
            MapStateManager.getInstance().setState(false, 0);
        }
        if (naviStarted && naviProFragment != null) {
            naviProFragment.stopNavi();
        }
        sctxMapFragment = null;
        setMapVisible(false);
        titleScrollHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public static NavigationHelper navigationHelperOf(DOrderDetailActivity activity) {
        return activity.navigationHelper;
    }

    /**
     * Asks the current map to show the ride's start point. It does nothing until both a ride and a
     * map exist.
     */
    private void updateFromPoi() {
        if (ride != null && currentMapCallback != null)
            currentMapCallback.showPoint(ride.getFrom_poi());
    }

    public static RideEntity currentRideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }

    /**
     * Removes the current map fragment one second after the call. The fragment is captured now, so
     * later changes to currentMapCallback do not change what gets removed. Callers add the new map
     * right after calling this, so both maps are attached for that second. A sole child of flGuide
     * is hidden at once, and a GD map releases its map view at once.
     */
    private void removeDriverFragmentDelayed() {
        if (currentMapCallback != null && !isDestroyed()) {
            final Fragment fragment = (Fragment) currentMapCallback;

            if (flGuide != null && flGuide.getChildCount() == 1) {
                View fl = flGuide.getChildAt(0);
                fl.setVisibility(View.GONE);
            }

            if (fragment != null && fragment instanceof DSCTXGDMapFragment)
                ((DSCTXGDMapFragment) fragment).releaseMapView();

            // The runnable checks isDestroyed itself because onDestroy removes only
            // MSG_SCROLL_TITLE from titleScrollHandler. Any exception from the commit is printed
            // and dropped.
            titleScrollHandler.postDelayed(() -> {
                try {
                    if (!isDestroyed() && fragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        }
    }

    public static RideEntity detailRideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }

    // Replaces the stored dialog data with empty entries
    private void resetDialogData() {
        DialogProvider.forActivity(this).dispatchData(new DBidSuccessDialogData(0, null, "", false));
        DialogProvider.forActivity(this).dispatchData(new DRecordGuardDialogData("", 0, false));
        DialogProvider.forActivity(this).dispatchData(new InternshipTipsDialogData(""));
        DialogProvider.forActivity(this).dispatchData(new RecordLocationAbnormalData("", "", -1, ""));
    }

    public static RideEntity orderRideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }

    /**
     * True when big status is between 40 and 69, the trajectory config is on (or, for a help ride,
     * the help-ride config is on), and the user's cached setting does not turn picture-in-picture
     * off. Example: big status 50, trajectory config off, help ride 1 with its config on gives
     * pipEnabled true. A cached setting with pipModeOpen 0 then makes the result false.
     */
    private boolean isPipModeAvailable() {
        boolean pipEnabled;
        if (ride != null && ride.getBigStatus() >= 40 && ride.getBigStatus() < 70) {
            pipEnabled = ConfigWrapperManager.Companion.getInstance().isCarpoolRideTrajectoryCoverage();
            if (ride.getHelpRide() == 1 && ConfigWrapperManager.Companion.getInstance().isCarpoolHelpRideTrajectoryCoverage()) {
                pipEnabled = true;
            }
        } else {
            pipEnabled = false;
        }
        boolean settingOpen = true;
        // A missing or null setting counts as on. Each successful read also reports both flags
        // through updatePipState. If parsing throws, the report is skipped and settingOpen stays
        // true.
        try {
            GDCustomSettingBean bean = JsonUtils.fromJson(AppPreferences.getInstance().readCachedString("sp_custom_gd_setting", ""), GDCustomSettingBean.class);
            if (bean != null && bean.getPipModeOpen() != 1) {
                settingOpen = false;
            } else {
                settingOpen = true;
            }
            updatePipState(pipEnabled, settingOpen);
        } catch (Exception e) {}
        return pipEnabled && settingOpen;
    }

    public static RideEntity activeRideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }
    /**
     * Passed to every PatchProxy call in this class. When PatchProxy reports a call as supported,
     * the method returns at once, using the supplied result when the method returns a value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same NavigationHelper instance as navigationHelper; both are set in onPostInitView. The
     * navigation dialogs and direct navigation calls go through it, and dismissPendingDialogs
     * closes its dialog.
     */
    public NavigationHelper bidPresenter;

    /**
     * Opens the report menu. Choosing report shows a progress dialog that stays until the feedback
     * options arrive. When options, a ride and a passenger cid are all present, a complaint dialog
     * opens; when it completes, the page returns its list position and closes.
     */
    private void showReportDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ReportDialog dialog = new ReportDialog();
        dialog.setListener(new ReportDialog.ReportActionListener() {
            @Override
            public void onReport() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5147, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showProgressDialog(null);
            }

            @Override
            public void onOptionsLoaded(List<String> feedbackTypes) {
                if (PatchProxy.proxy(new Object[]{feedbackTypes}, this, changeQuickRedirect, false, 5148, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                // Returns with the progress dialog already dismissed when there are no options, no
                // ride or no passenger cid.
                if (CollectionUtils.isEmpty(feedbackTypes) || ride == null || ride.getPassenger_user_info() == null || TextHelper.isEmpty(ride.getPassenger_user_info().getCid())) {
                    return;
                }
                CarpoolListComplainDialog complainDialog =
                        CarpoolListComplainDialog.newInstanceForRide(ride.getPassenger_user_info().getCid(),
                                Long.parseLong(ride.getId()), feedbackTypes,true);
                complainDialog.setDialogListener(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5151, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    refreshBidView();
                    finish();
                });
                complainDialog.show(getSupportFragmentManager(), getLogTag());
            }

            @Override
            public void onLocationFeedback() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5149, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Location and route feedback opened from this menu send source=3. The same pages
                // opened from the more dialog in onRideClosed send source=4.
                WebviewActivity.openWebview(DOrderDetailActivity.this,
                        ApiConfig.buildWebUrl("web-location-feedback/") + "?ride_id=" + (ride == null ? "" : ride.getId()) + "&identity=" + UserManager.getCurrentRole() + "&source=3", "", false, false, false);
            }

            @Override
            public void onRouteFeedback() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5150, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                WebviewActivity.openWebview(DOrderDetailActivity.this,
                        ApiConfig.buildWebUrl("web-road-feedback/") + "?rid=" + (ride == null ? "" : ride.getId()) + "&identity=" + UserManager.getCurrentRole() + "&source=3", "", false, false, false);
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onAttentionRoute() {
            }

            @Override
            public void onSameWayFeedback() {
            }

            @Override
            public void onNoMoreTips() {
            }
        });
        dialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * Fades bgMapLoading from opaque to transparent over 1.5 seconds and hides it at the end.
     * interLoading is cleared before the animation starts, so later map refreshes skip the fade.
     */
    private void playBgMapFadeOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5038, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (interLoading) {
            interLoading = false;
            bgMapLoading.setVisibility(View.VISIBLE);
            bgMapLoading.setAlpha(1f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bgMapLoading, "alpha", 1, 0f);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5120, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The null check covers the view being unbound by the time the animation ends.
                    super.onAnimationEnd(animation);
                    if (bgMapLoading != null) {
                        bgMapLoading.setVisibility(View.GONE);
                    }
                }
            });
            objectAnimator.setDuration(1500);
            objectAnimator.start();
        }
    }


    private void showPassengerStatusWarning() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing is shown without a ride or once passenger status reaches 60.
        if (ride == null || ride.getPassenger_status() >= 60) {
            return;
        }

        AlertDialog.Builder confirmYesNoDialogBuilder = new AlertDialog.Builder();
        confirmYesNoDialogBuilder.setStyle(1);
        confirmYesNoDialogBuilder.setTitle(ResourceUtil.getInstance().getString(R.string.a2p));
        confirmYesNoDialogBuilder.setMessage(ResourceUtil.getInstance().getString(R.string.a2o));
        confirmYesNoDialogBuilder.setHideCancel(true);
        confirmYesNoDialogBuilder.setConfirmText(ResourceUtil.getInstance().getString(R.string.fc));

        // Kept in confirmDialog so that dismissPendingDialogs can close it when the order becomes
        // cancelled.
        confirmDialog = confirmYesNoDialogBuilder.build();
        confirmDialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Reports a click on the more button with the order id, big status and the position from
     * getCurrentTrackIndex. Nothing is sent without a ride.
     */
    private void trackMoreActionClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ride == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", ride.getId());
        params.put("status", ride.getBigStatus());
        params.put("order_num", getCurrentTrackIndex());
        AdReporter.onEvent(this, "qckd_navigation_page_more_action_button_click", params);
    }

    /**
     * Closes the navigation helper's dialog and the passenger status warning, then clears
     * confirmDialog. applyStatus calls it on the cancelled state.
     */
    private void dismissPendingDialogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (bidPresenter != null) {
            bidPresenter.dismissDialog();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    private void showNpsSurveyIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Survey source 8, shown only when that source is enabled and the page is not in
        // picture-in-picture.
        if (NPSUtil.isSourceEnabled(8) && !isInPipMode()) {
            DialogProviders.activityProvider(this).show(new NPSSurveyDialogData(8));
        }
    }

    /**
     * Dispatches blank data to the record guard, strong popup, NPS, safety tips and night
     * recording presenters, then closes the card's popups and the map settings dialog. Exceptions
     * are swallowed, so the cancelled-state handling in applyStatus continues either way.
     */
    private void dismissAllPopups() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5086, new Class[0], Void.TYPE).isSupported)
            return;
        try {
            DialogProviders.activityProvider(this).dispatchData(new DRecordGuardDialogData("", 0, false));
            DialogProviders.activityProvider(this).dispatchData(new StrongPopupWindowData(null, null, 0));
            DialogProviders.activityProvider(this).dispatchData(new NPSSurveyDialogData(0));
            DialogProviders.activityProvider(this).dispatchData(new SafeTipsData(null, true));
            DialogProviders.activityProvider(this).dispatchData(new OpenRecordingRemindNightData(0, "", true));
            if (fragment != null && fragment instanceof DOrderBaseFragment) {
                ((DOrderBaseFragment) fragment).dismissPopups();
            }
            if (fragment != null && fragment instanceof DOrderOnRideFragment) {
                ((DOrderOnRideFragment) fragment).dismissMultiDetailDialog();
            }
            if (mapSettingFragment != null)
                mapSettingFragment.dismiss();
        } catch (Exception exception) {
            // do nothing
        }
    }

    /**
     * Called from onUserLeaveHint. When picture-in-picture is allowed for this ride and the device
     * has the feature on API 26 or later, the page enters it at a 2:3 aspect ratio. When it is not
     * allowed and the page is already in it, the page finishes. The feature report carries device
     * support and the app-op result.
     */
    private void updatePictureInPictureMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isPipModeAvailable()) {
            boolean hasNavFlag = checkPipPermission(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                reportNavFeature(true, hasNavFlag);
                pipParamsBuilder = new PictureInPictureParams.Builder();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                Rational aspectRatio = new Rational(2, 3);
                pipParamsBuilder.setAspectRatio(aspectRatio).build();
                enterPictureInPictureMode(pipParamsBuilder.build());
            } else {
                reportNavFeature(false, hasNavFlag);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    if (isInPictureInPictureMode()) {
                        finishFromPictureInPicture();
                    }
                }
            }
        }
    }

    /**
     * Finishes the page only while it is in picture-in-picture on a device with the feature and
     * API 26 or later. Otherwise it does nothing.
     */
    private void finishFromPictureInPicture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5091, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                if (isInPictureInPictureMode()) {
                    finish();
                }
            }
        }
    }

    /**
     * Counts track entries whose action matches the current phase (1 below big status 60, 2 from
     * 60) up to and including this ride's entry. Example: below 60, with actions [1, 2, 1, 1] and
     * this ride at the third entry, the result is 2. If no entry matches the ride id, every
     * matching entry is counted. With no track info the result is 1.
     */
    private int getCurrentTrackIndex() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5077, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        if (ride == null || ride.getMulti_track_info() == null || ride.getMulti_track_info().size() <= 0) {
            return 1;
        }
        int waitCount = 0;
        int multiTrackState = ride.getBigStatus() < 60 ? 1 : 2;
        List<RideTrackInfoEntity> track = ride.getMulti_track_info();
        for (int i = 1; i <= track.size(); i++) {
            RideTrackInfoEntity trackInfoEntity = track.get(i - 1);
            if (trackInfoEntity.getAction() == multiTrackState) {
                waitCount++;
            }
            if (trackInfoEntity.getAction() == multiTrackState && TextUtils.equals(ride.getId(), String.valueOf(trackInfoEntity.getRide_id()))) {
                break;
            }
        }
        return waitCount;
    }

    /**
     * Uses mainTimeMs when it is positive, and backupTimeMs otherwise.
     */
    private long getRideTimestamp() {
        return mainTimeMs > 0 ? mainTimeMs : backupTimeMs;
    }

    /**
     * Hides the top bar, the route order button and both guide bubbles, and resets guideStep. The
     * reset also shrinks the bottom offset that onRoleChanged and onStatusChanged compute.
     */
    private void hideRouteGuidance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        flTop.setVisibility(View.GONE);
        tvRouteLine.setVisibility(View.GONE);
        bubbleGuideNavigation.setVisibility(View.GONE);
        bubbleGuideSequence.setVisibility(View.GONE);
        guideStep = 0;
    }

    /**
     * updateAutoBindingCancel uses autoBiddingCancelViewModel without a null check, so this must
     * run first; initView calls it. Null or empty lists are ignored; any other list opens the
     * cancel dialog.
     */
    private void observeAutoBiddingCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        autoBiddingCancelViewModel = ViewModelProviders.of(this).get(AutoBiddingCancelViewModel.class);
        autoBiddingCancelViewModel.getAutoBiddingInfoList().observe(this,
                biddingList -> {
                    if (PatchProxy.proxy(new Object[]{biddingList}, this, changeQuickRedirect, false, 5107, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (biddingList != null && biddingList.size() > 0) {
                        showAutoBiddingCancelDialog(biddingList);
                    }
                });
    }

    /**
     * Only the on-ride and to-destination cards follow the global traffic preference; any other
     * card turns the traffic layer off. The card's traffic icon is refreshed afterwards so that it
     * matches.
     */
    private void updateTrafficToggle2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fragment instanceof DOrderOnRideFragment || fragment instanceof DOrderToDesFragment) {
            setMapLayerVisible(AppPreferences.getInstance().readCachedBoolean("sp_global_traffic_enable", false));
            fragment.updateTrafficIcon();
        }else{
            setMapLayerVisible(false);
            if (fragment != null){
                fragment.updateTrafficIcon();
            }
        }
    }

    /**
     * Starts order tracking with values that parseIntent has already stored (chatType, the two
     * times, the candidate line, the route type and the cached coupon), then observes three live
     * data streams.
     */
    private void initViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4999, new Class[0], void.class).isSupported) {
            return;
        }
        viewModel = ViewModelProviders.of(this).get(DOrderDetailVM.class);
        viewModel.startOrderTracking(chatType, mainTimeMs>0?String.valueOf(mainTimeMs):null,
                backupTimeMs>0?String.valueOf(backupTimeMs):null,
                candidateLineId, ecoRouteType, DCouponSelectCacheUtil.Companion.getInstance().getCouponId(couponCacheKey),retryCount,fromType,bidType,
                viewModel.callPageSource, viewModel.ridePlus, viewModel.stationLineInfo, viewModel.stationLineInfoKey);
        // Status states build the page through applyStatus. Cancel-blame states are handled only
        // when their source type is 0, the type submitCancelBlame sends. Pickup-change states go
        // only to an attached route panel. Every other state goes to the attached card.
        viewModel.getOrderStateLiveData().observe(this, dOrderState -> {
            if (PatchProxy.proxy(new Object[]{dOrderState}, this, changeQuickRedirect, false, 5105,
                    new Class[]{DOrderState.class}, void.class).isSupported) {
                return;
            }
            if (dOrderState instanceof DStatusState) {
                applyStatus((DStatusState) dOrderState);
                return;
            }

            if (dOrderState instanceof DCancelBlameState) {
                DCancelBlameState state = (DCancelBlameState) dOrderState;
                if(state.getSourceType() == 0) {
                    handleCancelBlame(state);
                }
                return;
            }

            if (dOrderState instanceof DChangePickUpState){
                if (routeChangeFragment != null && routeChangeFragment.isAdded()) {
                    routeChangeFragment.onOrderState(dOrderState);
                }
                return;
            }

            if (fragment != null && fragment.isAdded()) {
                fragment.onOrderStateChanged(dOrderState);
            }
        });

        viewModel.getRecommendRideLiveData().observe(this, recommendRideResp -> {
            if (PatchProxy.proxy(new Object[]{recommendRideResp}, this, changeQuickRedirect, false, 5104,
                    new Class[]{RecommendRideResp.class}, void.class).isSupported) {
                return;
            }
            // The gray switch picks the new or the old recommendation dialog. Both receive the
            // resumed flag, the fragment manager and the response.
            if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
                RecommendRideDialogFragmentNew.showIfNeeded(resumed,
                        getSupportFragmentManager(), recommendRideResp);
            } else {
                RecommendRideDialogFragment.showIfNeeded(resumed,
                        getSupportFragmentManager(), recommendRideResp);
            }
        });

        viewModel.getBasicRouteLiveData().observe(this,basicRouteEntity -> {
            if (PatchProxy.proxy(new Object[]{basicRouteEntity}, this, changeQuickRedirect, false, 5103,
                    new Class[]{BasicRouteEntity.class}, void.class).isSupported) {
                return;
            }
            basicRoute = basicRouteEntity;
            // The static points change only when the route has both a start and an end point.
            if (basicRoute != null && basicRoute.getStart_point() != null && basicRoute.getEnd_point() != null) {
                fromPoint = basicRoute.getStart_point();
                destPoint = basicRoute.getEnd_point();

                if(fromPoint != null) {
                    //缓存司机上车起点信息
                    if (ConfigWrapperManager.Companion.getInstance().isDriverCarpoolTencentFutureRouteOpen()) {
                        // Saved as JSON under sp_driver_order_start together with the ride id, and
                        // only when the future-route config is on.
                        DriverOrderStartEntity driverOrderStartEntity = new DriverOrderStartEntity(chatType, fromPoint.getDDLatLng());
                        String driverStartOrder = JsonUtils.toJson(driverOrderStartEntity);
                        AppPreferences.getInstance().cacheStringPlain("sp_driver_order_start", driverStartOrder);
                    }
                }
            }
        });

        GdRouteSettings.resetGdRouteSettings();
    }

    /**
     * SctxManager singleton. onPostInitView gives it a location provider that reads
     * LocationHelper, and the CancelOrderEvent handler destroys its route planner.
     */
    public SctxManager locationProvider;
    public int detailState;
    public int detailFlag;
    public NavigatorLayerRootDrive navigatorLayerRoot;

    public static BaseOrderDetailFragment getDetailFragment(DOrderDetailActivity activity) {
        return activity.fragment;
    }

    private boolean isInPipMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5094, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False below API 26 or without the picture-in-picture feature. The NPS survey, ads, the
        // cancel guide and the record guard are skipped while this is true.
        return Build.VERSION.SDK_INT >= 26
                && getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                ? isInPictureInPictureMode() : false;
    }

    public static AppCompatActivity getHostActivity(DOrderDetailActivity activity) {
        return activity.topActivity;
    }

    public static RideEntity getPendingRide(DOrderDetailActivity activity) {
        return activity.pendingRide;
    }

    public static boolean setTitleShown(DOrderDetailActivity activity, boolean shown) {
        activity.titleShown = shown;
        return shown;
    }

    public static Handler getTitleScrollHandler(DOrderDetailActivity activity) {
        return activity.titleScrollHandler;
    }

    /** The refresh keeps running while the page is alive and a ride is under way. */
    public static boolean isPeriodicRefreshActive(DOrderDetailActivity activity) {
        return !activity.isFinishing() && !activity.isDestroyed() && activity.shouldScheduleRefresh();
    }

    /** Requests the order detail again. */
    public static void runPeriodicRefresh(DOrderDetailActivity activity) {
        if (activity.viewModel != null) {
            activity.viewModel.refresh();
        }
    }

    /** Page states 2 (to the pickup) and 3 (to the destination) are the ones that change by themselves. */
    private boolean shouldScheduleRefresh() {
        return pageState == 2 || pageState == 3;
    }

    /** Shows or hides the navigation panel of the title together with its big/small background. */
    private void setMapVisible(boolean visible) {
        naviInfoGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivTitleEtaBigBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivTitleEtaSmallBackground.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /** Requests the order detail again; refreshViews also redraws the current fragment. */
    private void reloadRideDetail(boolean refreshViews, boolean needCheckContinueNav) {
        viewModel.refresh(needCheckContinueNav, null);
        if (refreshViews) {
            refreshOrder();
        }
    }

    /** Loads the map of the current rides again for the small window. */
    private void loadPipMapFragment() {
        refreshMapFragment(bottomOffset, pendingRide, secondRide, thirdRide);
    }

    /** Keeps the rides the map is drawn for. */
    private void bindRideEntities(RideEntity ride0, RideEntity ride1, RideEntity ride2) {
        pendingRide = ride0;
        secondRide = ride1;
        thirdRide = ride2;
    }

    public static BaseOrderDetailFragment getCurrentDetailFragment(DOrderDetailActivity activity) {
        return activity.fragment;
    }

    public static float setMapZoom(DOrderDetailActivity activity, float zoom) {
        activity.mapZoomLevel = zoom;
        return zoom;
    }

    public static int setCounter(DOrderDetailActivity activity, int level) {
        activity.counter = level;
        return level;
    }

    /**
     * The ride getters below all return the same ride field under different names; each lambda or
     * callback uses one of them.
     */
    public static RideEntity getOrder(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getCurrentOrder(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getDisplayedOrder(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getActiveOrder(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getSelectedOrder(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getPoliceMenuRide(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getLocationCheckRide(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getLocationFeedbackRide(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRouteCheckRide(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRouteFeedbackRide(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRideForTrackCheck(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRideForTrack(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRideForPoliceCheck(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRideForPolice(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRideEntityE(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRideEntityF(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRideEntityG(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static RideEntity getRideEntityH(DOrderDetailActivity activity) {
        return activity.ride;
    }

    public static NavigationHelper getLoadingHolder(DOrderDetailActivity activity) {
        return activity.navigationHelper;
    }

    /**
     * Records which more-dialog item was used last: 2 for navigation, 1 for route order, 3 for the
     * police call.
     */
    public static int applyStatusState(DOrderDetailActivity activity, int state) {
        activity.currentState = state;
        return state;
    }

    public static BaseOrderDetailFragment getPoliceCheckFragment(DOrderDetailActivity activity) {
        return activity.fragment;
    }

    public static BaseOrderDetailFragment getPoliceAddedFragment(DOrderDetailActivity activity) {
        return activity.fragment;
    }

    public static BaseOrderDetailFragment getPoliceTypeFragment(DOrderDetailActivity activity) {
        return activity.fragment;
    }

    public static BaseOrderDetailFragment getPoliceMenuFragment(DOrderDetailActivity activity) {
        return activity.fragment;
    }

    /**
     * The flTop measure listener stores the measured width here, or 0 while flTop is not visible.
     */
    public static int setMeasuredTopSize(DOrderDetailActivity activity, int size) {
        activity.mapTopOffset = size;
        return size;
    }

    public static int getLastTopSize(DOrderDetailActivity activity) {
        return activity.lastTopHeight;
    }

    public static int setLastTopSize(DOrderDetailActivity activity, int size) {
        activity.lastTopHeight = size;
        return size;
    }

    public static Handler getMainHandler(DOrderDetailActivity activity) {
        return activity.mainHandler;
    }

    public static Runnable getTopChangedRunnable(DOrderDetailActivity activity) {
        return activity.mapTopMeasureChanged;
    }

    public static Context getContextForService(DOrderDetailActivity activity) {
        return activity.context;
    }

    public static Context getContextForPolice(DOrderDetailActivity activity) {
        return activity.context;
    }

    public static Context getContext2(DOrderDetailActivity activity) {
        return activity.context;
    }

    public static Context getContentActivity(DOrderDetailActivity activity) {
        return activity.context;
    }

    public static AppCompatActivity getAppCompatActivity(DOrderDetailActivity activity) {
        return activity.topActivity;
    }

    /**
     * Returns stateFlag. When fetchSctxRideId gets an empty sctx ride id back, it passes this
     * value as needUpdateRide to its second call.
     */
    public static boolean getPageTag(DOrderDetailActivity activity) {
        return activity.stateFlag;
    }

    /**
     * Goes through updateTitle, so the waiting time text is recomputed as well.
     */
    public static void setRideTitle(DOrderDetailActivity activity, String title) {
        activity.updateTitle(title);
    }

    public static void updateTrafficToggle(DOrderDetailActivity activity) {
        activity.updateTrafficToggle2();
    }

    /**
     * True when the ride's driver cid equals the signed-in user's cid. applyStatus and
     * refreshMapFragment use it to split the own-ride path from the other path. False without a
     * ride.
     */
    private boolean isOwnRide() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5033, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        RideEntity entity = ride;
        return entity != null && TextHelper.isEqual(entity.getCidForDriver(), UserManager.getCid());
    }

    /**
     * Creates one NavigationHelper and assigns it to both bidPresenter and navigationHelper. The
     * static route points are restored from DriverRouteCache, keyed by lastRideId when it is set
     * and by chatType otherwise. They are left unchanged when nothing is cached.
     */
    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4996, new Class[0], void.class).isSupported) {
            return;
        }
        naviHelper = NavigationManager.getInstance();
        locationProvider = SctxManager.getInstance();
        locationProvider.setLocationProvider(new LocationProvider() {
            @Override
            public DDLocation getLocation() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5146,
                        new Class[0], DDLocation.class);
                if (result.isSupported) {
                    return (DDLocation) result.result;
                }
                return LocationHelper.getInstance().getLocation();
            }
        });
        bidPresenter = new NavigationHelper(this);
        navigationHelper = bidPresenter;
        DriverRouteEntity entity = null;
        if (TextUtils.isEmpty(lastRideId)) {
            entity = DriverRouteCache.getByRideId(chatType);
        } else {
            entity = DriverRouteCache.getByRideId(lastRideId);
        }

        if (entity != null) {
            fromPoint = entity.getFromPoint();
            destPoint = entity.getToPoint();
        }
    }

    /**
     * Applies the light status bar to clRoot itself and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4997, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ScreenUtil.applyLightStatusBar(this, clRoot);
        return false;
    }

    /**
     * Opens the help center for the ride and picks the page number from big status: 20 or 30 give
     * 13, 40 or 50 give 14, 60 gives 15, 70 gives 16, 90 gives 17, and other values leave the
     * parameter empty. For example, big status 60 ends the path with qiYvPageName=15 and then the
     * highway fee flag. A loaded ride is required.
     */
    @Override
    public void onCallDisabled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4958, new Class[0], void.class).isSupported) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("web-helpcenter/?");
        sb.append("type=2&cid=");
        sb.append(UserManager.getCid());
        sb.append("&rid=");
        sb.append(ride.getId());
        sb.append("&qiYvPageName=");
        if(ride.getBigStatus() == 20 || ride.getBigStatus() == 30){
            sb.append("13");
        }else if(ride.getBigStatus() == 40 || ride.getBigStatus() == 50){
            sb.append("14");
        }else if(ride.getBigStatus() == 60){
            sb.append("15");
        }else if(ride.getBigStatus() == 70){
            sb.append("16");
        }else if(ride.getBigStatus() == 90){
            sb.append("17");
        }
        sb.append("&highwayFeeGrayscale=");
        sb.append(ride.getHighwayFeeGrayscale());
        WebviewActivity.openWebview(this,app.analytics.events.ApiConfig.buildWebUrl(sb.toString()),"",false,false,true);
    }

    @Override
    public void refreshOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5078, new Class[0], void.class).isSupported) {
            return;
        }
        // Only the on-ride, to-destination and complete-info cards redraw; other cards are left as
        // they are.
        if (fragment instanceof DOrderOnRideFragment
                || fragment instanceof DOrderToDesFragment
                || fragment instanceof DOrderCompleteInfoFragment) {
            fragment.refreshViews();
        }
    }

    @Override
    public boolean isSharing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4959, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True once a map exists and reports that it is ready.
        return currentMapCallback != null && currentMapCallback.isMapReady();
    }

    @Override
    public boolean isOrderFinished() {
        // True only while the sctx map fragment is the current map.
        return currentMapCallback instanceof DSCTXMapFragment;
    }

    @Override
    public void onRideLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4955, new Class[0], void.class).isSupported) {
            return;
        }
        if (fragment != null && fragment.isAdded()) {
            fragment.onDetailHidden();
        }
    }

    @Override
    public void onOrderLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0], void.class).isSupported) {
            return;
        }
        // The answer comes back through the view model as a DCancelBlameState with source type 0,
        // and handleCancelBlame handles it.
        submitCancelBlame(ride);
    }

    /**
     * Keeps a preference set of ride ids whose auto-bidding list has already been fetched. While
     * the status is between 20 and 69, a ride not yet in the set is added and its list fetched
     * once. Outside that range the id is removed, so a later active period fetches again. Example:
     * status 30, set {"7"} and chatType "9" fetch ride 9 and store {"7","9"}.
     */
    public void updateAutoBindingCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5055, new Class[0], void.class).isSupported) {
            return;
        }
        Set<String> autoBiddingList = AppPreferences.getInstance().readStringSet("sp_driver_auto_binding_cancel");
        if (currentRideStatus >= 20 && currentRideStatus < 70) {
            if ((autoBiddingList == null || autoBiddingList.size() <= 0 || !autoBiddingList.contains(chatType))) {
                Set<String> autoBiddingNew = new HashSet<>();
                if (autoBiddingList != null && autoBiddingList.size() > 0) {
                    autoBiddingNew.addAll(autoBiddingList);
                }
                autoBiddingNew.add(chatType);
                // Long.parseLong requires chatType to be numeric.
                autoBiddingCancelViewModel.fetchAutoBiddingList(Long.parseLong(chatType));

                AppPreferences.getInstance().cacheStringSet("sp_driver_auto_binding_cancel", autoBiddingNew);
            }
        } else if (autoBiddingList != null && autoBiddingList.size() > 0 && autoBiddingList.contains(chatType)) {
            Set<String> autoBiddingNew = new HashSet<>();
            for (String bindMessage : autoBiddingList) {
                if (!bindMessage.equals(chatType)){
                    autoBiddingNew.add(bindMessage);
                }
            }
            AppPreferences.getInstance().cacheStringSet("sp_driver_auto_binding_cancel", autoBiddingNew);
        }
    }

    @Override
    public void onResumeRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4957, new Class[0], void.class).isSupported) {
            return;
        }
        if (fragment != null && fragment.isAdded()){
            fragment.onOverlayChanged();
        }
    }
    public boolean bidFlag;
    public boolean autoScroll;

    public NavigationManager naviHelper;
    public int couponCacheKey;

    /**
     * Slides the route panel out of flRoute. If bidFlag was set, it is cleared and the status
     * popup for the ride is requested. The field is nulled even when the panel was not attached.
     */
    public void removeRouteChangeFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5006, new Class[0], void.class).isSupported) {
            return;
        }
        if (routeChangeFragment != null && routeChangeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.belralor.booking.driver.R.animator.a,
                            com.belralor.booking.driver.R.animator.b)
                    .remove(routeChangeFragment).commitAllowingStateLoss();
            if(bidFlag){
                bidFlag = false;
                requestStatusPopup(ride);
            }
        }
        routeChangeFragment = null;
    }

    public void animateToRidesAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5069, new Class[0], void.class).isSupported) {
            return;
        }
        // Acts only when the inner navigation fragment is attached, as does animateToInitialBounds
        // below.
        if(innerNaviFragment != null && innerNaviFragment.isAdded()) innerNaviFragment.updateNavViewState();
    }

    public void animateToInitialBounds() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5071, new Class[0], void.class).isSupported) {
            return;
        }
        if(innerNaviFragment != null && innerNaviFragment.isAdded()) innerNaviFragment.showRemainingOverview();
    }

    @Nullable
    public RecommendRideResp getRecommendRideResp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5000, new Class[0],
                RecommendRideResp.class);
        if (result.isSupported) {
            return (RecommendRideResp) result.result;
        }
        // Returns the recommendation response the view model last published, or null before
        // initViewModel has run.
        return viewModel != null ? (RecommendRideResp) viewModel.getRecommendRideLiveData().getValue() : null;
    }

    @Override
    public void onRideClosed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5073, new Class[0], void.class).isSupported) {
            return;
        }
        if (ride == null) {
            return;
        }

        // The first and third dialog flags are true at big status 60; the second depends on
        // whether a second ride exists. Each item records its choice through applyStatusState.
        DOrderMoreDialog dialog = DOrderMoreDialog.newInstance(ride.getBigStatus() == 60, secondRide != null, ride.getBigStatus() == 60);
        dialog.setNavClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5134,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            if (DOrderDetailActivity.getOrder(DOrderDetailActivity.this) != null
                    && DOrderDetailActivity.getLoadingHolder(DOrderDetailActivity.this) != null) {
                PointInfo endPoint=null;
                // Up to big status 40 the navigation targets the start point; after that, the end
                // point.
                if(DOrderDetailActivity.getCurrentOrder(DOrderDetailActivity.this).getBigStatus()<= 40){
                    endPoint = DOrderDetailActivity.getDisplayedOrder(DOrderDetailActivity.this).getStartPointInfo();
                }else{
                    endPoint = DOrderDetailActivity.getActiveOrder(DOrderDetailActivity.this).getEndPointInfo();
                }
                DOrderDetailActivity.getLoadingHolder(DOrderDetailActivity.this)
                        .showRoutePoiNavigation(endPoint, DOrderDetailActivity.getSelectedOrder(DOrderDetailActivity.this), "more_dialog");
            }
            DOrderDetailActivity.applyStatusState(DOrderDetailActivity.this, 2);
            MethodInfo.onClickEventEnd();
        });

        dialog.setRouteOrderClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5135,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            DOrderDetailActivity.this.showRouteChangeFragment();
            DOrderDetailActivity.applyStatusState(DOrderDetailActivity.this, 1);
            MethodInfo.onClickEventEnd();
        });

        dialog.setCall110ClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5136,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            // The police item is forwarded only to an attached DOrderBaseFragment card, with the
            // menu id and the ride.
            if (DOrderDetailActivity.getPoliceCheckFragment(DOrderDetailActivity.this) != null
                    && DOrderDetailActivity.getPoliceAddedFragment(DOrderDetailActivity.this).isAdded()
                    && DOrderDetailActivity.getPoliceTypeFragment(DOrderDetailActivity.this) instanceof DOrderBaseFragment) {
                ((DOrderBaseFragment) DOrderDetailActivity.getPoliceMenuFragment(DOrderDetailActivity.this))
                        .onMenuAction(com.belralor.booking.driver.R.id.menu_call_police,
                                DOrderDetailActivity.getPoliceMenuRide(DOrderDetailActivity.this));
            }
            DOrderDetailActivity.applyStatusState(DOrderDetailActivity.this, 3);
            MethodInfo.onClickEventEnd();
        });
        /** 定位问题反馈*/
        dialog.setLocationFeedbackClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5137,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            // Opened from this dialog, the feedback pages send source=4, unlike the report menu.
            WebviewActivity.openWebview((Context) DOrderDetailActivity.this, ApiConfig.buildWebUrl("web-location-feedback/") + "?ride_id="
                    + (DOrderDetailActivity.getLocationCheckRide(DOrderDetailActivity.this) == null ? ""
                    : DOrderDetailActivity.getLocationFeedbackRide(DOrderDetailActivity.this).getId())
                    + "&identity=" + UserManager.getCurrentRole()
                    + "&source=" + 4, "", false, false, false);
            MethodInfo.onClickEventEnd();
        });
        /** 路线问题反馈*/
        dialog.setRouteFeedbackClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5138,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            WebviewActivity.openWebview((Context) DOrderDetailActivity.this, ApiConfig.buildWebUrl("web-road-feedback/") + "?rid="
                    + (DOrderDetailActivity.getRouteCheckRide(DOrderDetailActivity.this) == null ? ""
                    : DOrderDetailActivity.getRouteFeedbackRide(DOrderDetailActivity.this).getId())
                    + "&identity=" + UserManager.getCurrentRole()
                    + "&source=" + 4, "", false, false, false);
            MethodInfo.onClickEventEnd();
        });
        dialog.show(getSupportFragmentManager(), "DOrderMoreDialog");
        trackMoreActionClick();
    }
    /**
     * Starts at -1, so the first measurement of flTop always counts as a change and triggers a
     * card re-layout.
     */
    public int lastTopHeight = -1;
    public int mapTopOffset = 0;
    public int currentState;
    public int currentMode;
    public boolean stateFlag;
    public SpanTextBuilder spanTextBuilder = null;

    // Re-lays out the current fragment after the top bar size changed
    public Runnable mapTopMeasureChanged = () -> {
        if (fragment instanceof DOrderBaseFragment && fragment.isAdded()) {
            ((DOrderBaseFragment) fragment).refreshLayout();
        }
    };

    public void reloadOrderDetail() {
        hideSoftInput();
    }

    /**
     * True when every present ride has passenger status 30 or more. A ride slot without a ride
     * counts as boarded, so with no rides the result is true. Example: statuses 30 and 20 give
     * false.
     */
    public boolean allPassengersOnBoard() {
        if (pendingRide != null && pendingRide.getPassenger_status() < 30) {
            return false;
        }
        if (secondRide != null && secondRide.getPassenger_status() < 30) {
            return false;
        }
        return thirdRide == null || thirdRide.getPassenger_status() >= 30;
    }

    @Override
    public void getRideDetail(String rideId, String fromType) {
        // The second argument is used as the coupon id. "0" is stored as "-2", an empty value
        // leaves the cache unchanged, and any other value is cached under couponCacheKey before
        // the refresh.
        if (!TextHelper.isEmpty(fromType)) {
            String couponId = fromType;
            if (TextHelper.isEqual(couponId, "0")) {
                couponId = "-2";
            }
            DCouponSelectCacheUtil.Companion.getInstance().putCouponId(couponCacheKey, couponId);
            viewModel.setCacheCouponId(couponId);
        }
        viewModel.refresh();
    }

    /**
     * Single-button alert shown when the free charge answer reports 1. Its texts come from string
     * resources.
     */
    public void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setShowBottomClose(true);
        builder.setIconRes(R.drawable.bm6);
        builder.setTitle(ResourceUtil.getInstance().getString(R.string.a1i));
        builder.setMessage(ResourceUtil.getInstance().getString(R.string.a1h));
        builder.setMessageColor(R.color.fg);
        builder.setHideCancel(true);
        builder.setConfirmText(ResourceUtil.getInstance().getString(R.string.a1g));
        builder.build().show(getSupportFragmentManager(), logTag);
    }

    @Override
    @Nullable
    public RideEntity findCurrentRide() {
        return ride;
    }

    public void resumeInnerNavi2() {
        if (innerNaviFragment != null && innerNaviFragment.isAdded()) {
            innerNaviFragment.rerouteIfTencent();
        }
    }

    public void dismissInnerNavi() {
        if (innerNaviFragment != null && innerNaviFragment.isAdded()) {
            innerNaviFragment.initSdkType();
        }
    }

    public void updateTopVisibility() {
        // While RideStateCache reports the ride as fully active, the whole top area is hidden.
        boolean isDriving = RideStateCache.isFullyActive(this);
        if (clTopAll != null) {
            clTopAll.setVisibility(isDriving ? View.GONE : View.VISIBLE);
        }
    }

    public void showRouteChangeFragment() {
        // The panel opens expanded for a single ride. The click report lists the id of each
        // present ride and sets ride_type to 2 for a multi-ride order and 1 otherwise.
        boolean isExpand = (secondRide == null && thirdRide == null);
        routeChangeFragment = RouteChangeFragment.newInstanceFull(ride, false, false, isExpand, distanceKm);
        if (!routeChangeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.a, R.animator.b)
                    .replace(R.id.flRoute, routeChangeFragment)
                    .commitAllowingStateLoss();
        }

        Map<String, Object> params = new HashMap<>();
        List<String> ids = new ArrayList<>();
        if (pendingRide != null) {
            ids.add(pendingRide.getId());
        }
        if (secondRide != null) {
            ids.add(secondRide.getId());
        }
        if (thirdRide != null) {
            ids.add(thirdRide.getId());
        }
        params.put("order_id", ids);
        params.put("ride_type", (secondRide != null || thirdRide != null) ? 2 : 1);
        AdReporter.onEvent(this, "ckd_service_sfc_driver_click_route", params);
    }

    @Override
    public void initView() {
        // Views are bound before anything else because every later step touches them. parseIntent
        // then fills the ride id, the extras and the coupon key.
        ButterKnife.bind(this);
        parseIntent(getIntent());

        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);

        observeAutoBiddingCancel();

        ll_empty.setVisibility(View.GONE);
        int statusHeight = ScreenUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivReport.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        ivReport.setLayoutParams(layoutParams);
        flTop.setMeasureListener(new MonitorMeasureFrameLayout.OnMeasureListener() {
            @Override
            public void onMeasure(int width, int height) {
                // The measured width is what gets stored and compared, and it counts as 0 while
                // flTop is hidden. When it differs from the last value, mapTopMeasureChanged runs
                // 100 ms later to re-lay out the card.
                if (DOrderDetailActivity.this.flTop.getVisibility() == View.VISIBLE) {
                    DOrderDetailActivity.setMeasuredTopSize(DOrderDetailActivity.this, width);
                } else {
                    DOrderDetailActivity.setMeasuredTopSize(DOrderDetailActivity.this, 0);
                }
                if (DOrderDetailActivity.getLastTopSize(DOrderDetailActivity.this) != width) {
                    DOrderDetailActivity.getMainHandler(DOrderDetailActivity.this)
                            .postDelayed(DOrderDetailActivity.getTopChangedRunnable(DOrderDetailActivity.this), 100L);
                    DOrderDetailActivity.setLastTopSize(DOrderDetailActivity.this, width);
                }
            }
        });
        ViewGroup.MarginLayoutParams marginLayoutParamsFlTop = (ViewGroup.MarginLayoutParams) flTop.getLayoutParams();
        // Places the top bar 16 dp below the status bar. ivReport sits directly below the status
        // bar.
        marginLayoutParamsFlTop.topMargin = statusHeight + (int) ScreenUtil.dpToPx(16.0F);
        flTop.setLayoutParams(marginLayoutParamsFlTop);

        if (getWindow() != null) {
            // Keeps the screen on while this page is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Placeholder distance and time texts, shown until updateNavTurnView or hideBidPanel
        // writes real values.
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(this);
        spanTextBuilder.appendSizedText("剩余  ", 14);
        spanTextBuilder.appendFontSizedText("—.—", 16);
        spanTextBuilder.appendSizedText("公里", 14);
        tvEtaDistance.setText(spanTextBuilder.getText());

        spanTextBuilder.clear();
        spanTextBuilder.appendFontSizedText("—", 16);
        spanTextBuilder.appendSizedText("小时", 14);
        tvEtaMinus.setText(spanTextBuilder.getText());

        tvNextDis.setTypeface(ResourceUtil.getInstance().getBoldTypeface());

        // Bounds are set here so that tvGoGuide can show either drawable right away:
        // navigationIcon once navigation data arrives, guideDrawable while the navigation panel is
        // hidden.
        navigationIcon = getResources().getDrawable(R.drawable.b6j);
        navigationIcon.setBounds(0, 0, navigationIcon.getIntrinsicWidth(), navigationIcon.getIntrinsicHeight());
        guideDrawable = getResources().getDrawable(R.drawable.b6k);
        guideDrawable.setBounds(0, 0, guideDrawable.getIntrinsicWidth(), guideDrawable.getIntrinsicHeight());
    }

    public void showNavigationGuide() {
        // Shows the navigation bubble the first time only, tracked by sp_guide_navigation; later
        // calls hide it. The positioning is posted so that tvGoGuide has been laid out first.
        if (!AppPreferences.getInstance().readCachedBoolean("sp_guide_navigation", false)) {
            AppPreferences.getInstance().cacheBoolean("sp_guide_navigation", true);
            bubbleGuideNavigation.setVisibility(View.VISIBLE);
            bubbleGuideNavigation.post(() -> bubbleGuideNavigation.setGravityCenter(tvGoGuide));
        } else {
            bubbleGuideNavigation.setVisibility(View.GONE);
        }
    }

    public void showSequenceGuide() {
        // The sequence bubble is shown the first time only, and only while the navigation bubble
        // is not visible, so these methods do not show both together. When it is skipped, it is
        // not marked as seen.
        if (!AppPreferences.getInstance().readCachedBoolean("sp_guide_sequence", false)
                && bubbleGuideNavigation.getVisibility() != View.VISIBLE) {
            AppPreferences.getInstance().cacheBoolean("sp_guide_sequence", true);
            bubbleGuideSequence.setVisibility(View.VISIBLE);
            bubbleGuideSequence.post(() -> bubbleGuideSequence.setGravityCenter(tvRouteLine));
        } else {
            bubbleGuideSequence.setVisibility(View.GONE);
        }
    }

    public void hideGuideBubbles() {
        bubbleGuideSequence.setVisibility(View.GONE);
        bubbleGuideNavigation.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Four result paths: 1001 reloads when the ride has not been evaluated, 10567 and 11223
        // come back from bidding, and 4512 switches to another ride.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing flag defaults to true, so it does not trigger a reload.
                boolean hasEvaluated = data.getBooleanExtra("EVALUATE_RESULT", true);
                if (!hasEvaluated) {
                    reloadRideDetail(true, false);
                }
            }
        } else if (requestCode == 10567) {
            if (resultCode == RESULT_OK) {
                if (fragment instanceof DOrderPreBidNewFragment) {
                    ((DOrderPreBidNewFragment) fragment).showMapOverviewIcon();
                }
                if (data == null) {
                    return;
                }
                BidSuccessInfo bidSuccessInfo = (BidSuccessInfo) data.getSerializableExtra("bid_success_info");
                if (bidSuccessInfo != null) {
                    // bidSucceeded stops the next onStart from refreshing on top of the refresh
                    // that onBidDone starts.
                    bidSucceeded = true;
                    onBidDone("", bidSuccessInfo);
                }
            }
        } else if (requestCode == REQUEST_CODE_4512) {
            if (resultCode == RESULT_OK && data != null) {
                String rid = data.getStringExtra("result_ride_id");
                setRideId(rid);
            }
        } else if (requestCode == 11223) {
            BidSuccessInfo bidSuccessInfo = null;
            DriverBidParams driverBidParams = null;
            DriverBidOtherParams driverBidOtherParams = null;
            String rideId = "";
            if (data != null) {
                rideId = data.getStringExtra("result_extra_ride_id");
                bidSuccessInfo = (BidSuccessInfo) data.getSerializableExtra("result_extra_bid_success_info");
                driverBidParams = (DriverBidParams) data.getSerializableExtra("result_extra_driver_bid_params");
                driverBidOtherParams = (DriverBidOtherParams) data.getSerializableExtra("result_extra_driver_bid_other_params");
            }
            // 50001 and 50004 both submit the bid report first. 50001 then reloads with the
            // result, 50002 may close the page through canBid, 50003 sets the list result, and
            // 50004 continues through showBidSuccess.
            switch (resultCode) {
                case 50001: {
                    submitBid(driverBidOtherParams, driverBidParams);
                    onBidDone(rideId, bidSuccessInfo);
                    break;
                }
                case 50002: {
                    canBid(rideId, bidSuccessInfo);
                    break;
                }
                case 50003: {
                    refreshBidView();
                    break;
                }
                case 50004: {
                    submitBid(driverBidOtherParams, driverBidParams);
                    showBidSuccess(true, bidSuccessInfo);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing the saved support fragment state keeps FragmentActivity from restoring old
        // cards and maps; the page builds them again from the next status.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        // Expired temporary records are cleared and the page is registered with RideStateCache
        // before super.onCreate runs.
        TempRecordCache.removeExpired();
        RideStateCache.registerContext(this);
        super.onCreate(savedInstanceState);

        BusDispatcher.postLocal(this);

        // Presenters are registered before initViewModel, so each dialog type that status handling
        // requests has a presenter.
        DialogProviders.activityProvider(this)
                .register(DCancelGuideDialogData.class, new CancelGuideDialogPresenter())
                .register(DBidSuccessDialogData.class, new BidSuccessDialogPresenter())
                .register(StrongPopupWindowData.class, new StrongPopupProvider())
                .register(DRecordGuardDialogData.class, new RecordGuardDialogPresenter())
                .register(InternshipTipsDialogData.class, new InternshipTipsPresenter())
                .register(NPSSurveyDialogData.class, new NpsSurveyDialogProvider());
        initViewModel();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: close the route panel, let the card refuse, leave
        // full-screen navigation, open the main tab for a started own ride, and otherwise close.
        if (routeChangeFragment != null && routeChangeFragment.isAdded()) {
            removeRouteChangeFragment();
            return;
        }
        // 如果当前Fragment不支持返回则不执行任何操作
        if (fragment != null && !fragment.onBackPressed()) {
            return;
        }
        // Leaving full-screen navigation puts the sctx map back into flGuide, reusing the old one
        // or building a new one, and shows the card and the top bar again.
        if (naviStarted && naviProFragment != null) {
            naviProFragment.stopNavi();
            if (sctxMapFragment != null) {
                currentMapCallback = sctxMapFragment;
            } else {
                sctxMapFragment = DSCTXMapFragment.newInstance(ride, fromType, null, null, null);
                currentMapCallback = sctxMapFragment;
                // 注册内置地图准备完成监听
                sctxMapFragment.setReadyListener(new DSCTXMapFragment.OnReadyListener() {
                    @Override
                    public void onReady() {
                        DOrderDetailActivity.updateTrafficToggle(DOrderDetailActivity.this);
                    }
                });
            }
            if (currentMapCallback != null) {
                currentMapCallback.setMapListener(mapListener);
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flGuide, sctxMapFragment)
                    .commitAllowingStateLoss();
            naviStarted = false;
            flOrder.setVisibility(View.VISIBLE);
            flTop.setVisibility(View.VISIBLE);
            return;
        }
        // Applies only to back_to_home pages at big status 20 or more. Another driver's ride still
        // closes normally.
        if (backToHome && ride != null && 20 <= ride.getBigStatus()) {
            if (ride.getCidForDriver() != null && ride.getCidForDriver().equals(UserManager.getCid())) {// 是自己的单 回到首页
                Intent intent = new Intent();
                LoginNavigator.openMainTab(this, intent);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public NaviSession naviSession;
    public int pendingRequestCode;

    // ========== 生命周期 ==========

    @Override
    public void onDestroy() {
        // The static points are cleared only when activeCount is 0. Only MSG_SCROLL_TITLE is
        // removed from titleScrollHandler; the message-2 chain and the delayed map removal stop
        // through their own isDestroyed checks.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4992, new Class[0], void.class).isSupported) {
            return;
        }
        RideStateCache.removeState(this);
        super.onDestroy();
        if (activeCount == 0) {
            destPoint = null;
            fromPoint = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        titleScrollHandler.removeMessages(MSG_SCROLL_TITLE);
        releaseNavigatorLayer();
        BusDispatcher.postSubscribed(this);
        NaviSession session = naviSession;
        if (session != null) {
            // Detaching the callback keeps the navigation session from calling into this destroyed
            // page.
            session.setCallback((NaviSessionCallback) null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 4982, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Reads the new extras first. When the new ride id differs from the shown ride, the page
        // reloads with it and the bid result is used once.
        parseIntent(intent);

        if (ride == null) {
            return;
        }

        if (!TextUtils.equals(ride.getId(), chatType)) {
            showBidSuccessDialog(chatType, candidateLineId, bidSuccessInfo);
            bidSuccessInfo = null;
        }
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DOrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4985, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endStartTrace(DOrderDetailActivity.class.getName());
            return;
        }
        super.onStart();
        // Refreshes on every start except for a cancelled page, another driver's ride, or just
        // after a bid-success result. A pending bidSuccessInfo goes with that one refresh and is
        // then dropped.
        if (ride != null) {
            if (fragment instanceof DOrderCancelFragment || !isOwnRide()) {
                ActivityInfo.endStartTrace(DOrderDetailActivity.class.getName());
                return;
            }
        }

        if (bidSucceeded) {
            ActivityInfo.endStartTrace(DOrderDetailActivity.class.getName());
            return;
        }
        if (bidSuccessInfo != null) {
            viewModel.refresh(false, bidSuccessInfo);
            bidSuccessInfo = null;
        } else {
            viewModel.refresh();
        }
        ActivityInfo.endStartTrace(DOrderDetailActivity.class.getName());
    }

    @Override
    public void onStop() {
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DOrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4987, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(DOrderDetailActivity.class.getName());
            return;
        }
        super.onResume();

        // Without recording permission or authorization, the ride's voice switch is reported
        // through secureViewModel with fixed arguments. A missing view model or ride id skips the
        // report.
        if (!RecordManager.getInstance().isRecordPermissionGranted(this)
                || !RecordManager.getInstance().isRecordAuthorizationGranted()) {
            if (secureViewModel != null && !TextUtils.isEmpty(chatType)) {
                secureViewModel.updateVoiceSwitchFromApp(2, chatType, "3", 2);
            }
        }

        // Shown once, because the flag is cleared before the dialog opens.
        if (packPersonNumOverSeatRemind) {
            packPersonNumOverSeatRemind = false;
            DialogManager.showDialogWithBg(
                    "当前座位数不满足本次行程人数，请预留充足的座位数。",
                    "",
                    null,
                    -1,
                    -1,
                    Collections.singletonList("我知道了"),
                    -1);
        }

        // 小窗状态监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // Called with a null configuration, onPictureInPictureModeChanged runs only its
            // superclass part, since its own branch needs a configuration. The PipStateEvent
            // carries this page's hash and action 0.
            if (isInPictureInPictureMode()) {
                onPictureInPictureModeChanged(false, null);
            }
            if (ConfigWrapperManager.Companion.getInstance().isCarpoolRideTrajectoryCoverage() || ConfigWrapperManager.Companion.getInstance().isCarpoolHelpRideTrajectoryCoverage()) {
                BusDispatcher.postToBus(new PipStateEvent(this.hashCode(), 0));
            }
        }
        ActivityInfo.endResumeTrace(DOrderDetailActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DOrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4988, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endPauseActivity(DOrderDetailActivity.class.getName());
            return;
        }
        super.onPause();
        // Saves the route distance cache whenever the page pauses.
        RouteDistanceCache.getInstance().persist();
        ActivityInfo.endPauseActivity(DOrderDetailActivity.class.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 4989, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4983, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onUserLeaveHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onUserLeaveHint();
        // Leaving through the home button is what triggers picture-in-picture.
        updatePictureInPictureMode();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isInPictureInPictureMode ? (byte) 1 : (byte) 0), newConfig}, this, changeQuickRedirect,
                false, 5085, new Class[]{Boolean.TYPE, Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Acts only when picture-in-picture is allowed for the ride and a configuration is given.
        // Entering saves seven views' visibility, shows only flGuide, inflates the small layout
        // with its navigator and loads the map. Leaving tears this down, drops every fragment
        // reference, restores the views and refreshes the view model.
        if (isPipModeAvailable() && newConfig != null) {
            if (isInPictureInPictureMode) {
                wasInPictureInPicture = true;
                // 记录进入小窗前各视图的可见性
                savedVisibilities.put(flGuide, flGuide.getVisibility());
                savedVisibilities.put(clTopAll, clTopAll.getVisibility());
                savedVisibilities.put(flOrder, flOrder.getVisibility());
                savedVisibilities.put(ivReport, ivReport.getVisibility());
                savedVisibilities.put(ll_empty, ll_empty.getVisibility());
                savedVisibilities.put(flRoute, flRoute.getVisibility());
                savedVisibilities.put(flMap, flMap.getVisibility());
                setViewsVisible(false);
                trackPipView(true);
                LayoutInflater layoutInflater = getLayoutInflater();
                View view;
                if (!(layoutInflater instanceof LayoutInflater)) {
                    view = layoutInflater.inflate(R.layout.s1, null);
                } else {
                    view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.s1, null);
                }
                guideView = view;
                // The navigator is created in the small layout's map container before the view is
                // added to flGuide and the map is loaded.
                initNavigatorLayer((FrameLayout) view.findViewById(R.id.map_container));
                flGuide.addView(guideView);
                loadPipMapFragment();
            } else {
                // After flGuide loses its children, the map fields are nulled, so the next
                // refreshMapFragment builds new maps instead of updating detached ones.
                flGuide.removeAllViews();
                releaseNavigatorLayer();
                mapFragment = null;
                innerNaviFragment = null;
                multiMapFragment = null;
                sctxMapFragment = null;
                sctxGdMapFragment = null;
                fragment = null;
                currentFragmentRef.clear();
                selectedIndex = -1;
                setViewsVisible(true);
                DOrderDetailVM vm = viewModel;
                if (vm != null) {
                    vm.refresh();
                }
            }
            onPipModeChanged(isInPictureInPictureMode);
        }
    }

    @OnClick({R.id.ivEmptyBack, R.id.tv_empty_retry, R.id.tvRouteLine, R.id.ivReport, R.id.tvGoGuide})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4998, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Handles the empty-page back and retry buttons, the route order button, the report button
        // and the go-guide button. After any of these clicks, the pre-bid card's confirm state is
        // reset.
        switch (view.getId()) {
            case R.id.ivEmptyBack:
                onBackPressed();
                break;
            case R.id.tv_empty_retry:
                viewModel.refresh();
                break;
            case R.id.tvRouteLine:
                showRouteChangeFragment();
                break;
            case R.id.ivReport:
                showReportDialog();
                break;
            case R.id.tvGoGuide:
                // The go-guide button first asks for a face check. If recognition is needed, face
                // detection starts with REQUEST_CODE_2123. Otherwise, below big status 50 the page
                // navigates to the start point. From 50 it goes to the end point, directly through
                // bidPresenter when the config is 0 and RideStateCache does not report the ride as
                // eligible.
                FaceCheckApi.checkPreOnRide(chatType, "4", new PreFaceCheckCallback() {
                    @Override
                    public void onPreFaceCheckResult(PreFaceCheckEntity preCheck) {
                        if (PatchProxy.proxy(new Object[]{preCheck}, DOrderDetailActivity.this, changeQuickRedirect, false, 5106,
                                new Class[]{PreFaceCheckEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (isDestroyed() || isFinishing()) return;
                        if (fragment != null && fragment instanceof DOrderToDesFragment) {
                            ((DOrderToDesFragment) fragment).onGoGuideClicked();
                        }
                        if (fragment != null && fragment instanceof DOrderOnRideFragment) {
                            ((DOrderOnRideFragment) fragment).onGoGuideClicked();
                        }
                        if (preCheck != null) {
                            BeforeOnRideRecognitionEntity beforeOnRideRecognitionEntity = preCheck.getRecognition_info();
                            if (beforeOnRideRecognitionEntity != null) {
                                if (beforeOnRideRecognitionEntity.getNeed_recognition() == 1) {
                                    DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(chatType, ""));
                                    FaceDetectionActivity.startForRideScene(DOrderDetailActivity.this,
                                            basicRoute != null ? basicRoute.getId() + "" : "",
                                            chatType,
                                            beforeOnRideRecognitionEntity.getHit_scene_type(), REQUEST_CODE_2123);
                                } else {
                                    if (ride.getBigStatus() < 50) {
                                        setRideStatus(0);
                                    } else {
                                        if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_PassengerAboardDidaMapNav() == 0 && !RideStateCache.isEligibleActive(DOrderDetailActivity.this)) {
                                            bidPresenter.setPendingAndNavigate(isSctxMode(),
                                                    ride.getEndPointInfo(), 0, 1, 1);
                                        } else {
                                            setRideStatus(1);
                                        }
                                    }
                                }
                            } else {
                                if (ride.getBigStatus() < 50) {
                                    setRideStatus(0);
                                } else {
                                    if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_PassengerAboardDidaMapNav() == 0 && !RideStateCache.isEligibleActive(DOrderDetailActivity.this)) {
                                        bidPresenter.setPendingAndNavigate(isSctxMode(),
                                                ride.getEndPointInfo(), 0, 1, 1);
                                    } else {
                                        setRideStatus(1);
                                    }
                                }
                            }
                        } else {
                            // With no check result, the config test is skipped and big status
                            // alone decides the target.
                            if (ride.getBigStatus() < 50) {
                                setRideStatus(0);
                            } else {
                                setRideStatus(1);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }

        BaseOrderDetailFragment current = fragment;
        if (current != null && current instanceof DOrderPreBidNewFragment) {
            ((DOrderPreBidNewFragment) current).resetConfirmState();
        }
    }

    // ========== 事件订阅 ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent2 eventBusMessage2) {
        if (PatchProxy.proxy(new Object[]{eventBusMessage2}, this, changeQuickRedirect, false, 5008, new Class[]{OrderStatusEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        // Codes 105, 107, 116, 161, 166 and 331 reload the page when the ride id matches; 175 does
        // the same with the second flag set to true.
        int statusCode = eventBusMessage2.getStatusCode();
        String rideId = String.valueOf(eventBusMessage2.getRideId());
        switch (statusCode) {
            case 105:
            case 107:
            case 116:
            case 161:
            case 166:
            case 331:
                viewModel.refreshIfMatching(rideId, false);
                break;
            case 175:
                viewModel.refreshIfMatching(rideId, true);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void passengerNotConfirm(TextHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 5013, new Class[]{TextHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only for the push about the ride this page shows.
        if (!TextUtils.isEmpty(chatType) && chatType.equals(holder.getText())) {
            showPassengerStatusWarning();
        }
    }

    // ========== 视图回调 ==========

    public void showKeyboard(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5051, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        showSoftInput2(view);
    }

    @Override
    public void startActivityAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        overridePendingTransition(R.anim.c_, R.anim.bc);
    }

    @Override
    public void onMapChangeFinish(CameraParams cameraPosition, boolean success) {
        if (PatchProxy.proxy(new Object[]{cameraPosition, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4960, new Class[]{CameraParams.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMapChangeFinish(cameraPosition, success);
        // After a successful camera move, the card shows its overlays.
        if (fragment != null && success) {
            fragment.showOverlayAfterAnimation();
        }
    }

    // 保证面板下方至少留出屏幕高度的 5%
    private int clampPanelHeight(int height, int offset) {
        Object[] args = {Integer.valueOf(height), Integer.valueOf(offset)};
        ChangeQuickRedirect redirect = DOrderDetailActivity.changeQuickRedirect;
        Class[] argTypes = new Class[2];
        Class<Integer> intType = int.class;
        argTypes[0] = intType;
        argTypes[1] = intType;
        PatchProxyResult result = PatchProxy.proxy(args, this, redirect, false, 4954, argTypes, intType);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Keeps at least 5 % of the screen free below the panel. Example: screen 2000, offset 300
        // and height 1650 leave 50, which is under the limit of 100, so the result is 1900 - 300 =
        // 1600. Height 1000 leaves 700 and is returned unchanged.
        int screenHeight = ScreenUtils.getScreenHeight(this);
        double screenHeightD = screenHeight;
        return screenHeight - offset - height <= 0.05 * screenHeightD ? (int) (screenHeightD * 0.95) - offset : height;
    }

    private void requestStatusPopup(RideEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 5050, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }
        String scene = null;
        String popupType = "strong_popup_driver_order";
        // Big statuses 30, 40 and 50 use driver-order scenes with the driver-order popup type; 90
        // uses the cancel-page scene with the plain strong popup type. Other statuses load
        // nothing.
        switch (entity.getBigStatus()) {
            case 30:
                scene = "cx_passenger_paided";
                break;
            case 40:
                scene = "cx_driver_click_start";
                break;
            case 50:
                scene = "cx_driver_click_start_point";
                break;
            case 90:
                popupType = "strong_popup";
                scene = "carpool_cancel_page";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(scene)) {
            loadAd(popupType, scene, false);
        }
    }

    private void showInternshipTips(String tips) {
        if (PatchProxy.proxy(new Object[]{tips}, this, changeQuickRedirect, false, 5003, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty tips show nothing.
        if (StringUtils2.isEmpty(tips)) {
            return;
        }
        DialogProvider.forActivity(this).show(new InternshipTipsDialogData(tips));
    }
    public SctxManager sctxManager;
    public int displayState;
    /**
     * Bottom offset in pixels. The maps receive it as marker type and use it in the offset math.
     * applyStatus sets it per page state, and the delayed step in refreshMapFragment recomputes it
     * from the top bar's position.
     */
    public int bottomOffset = 0;

    // Restores the saved visibilities, or leaves only the guide container visible.
    private void setViewsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5087, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (visible) {
                // Restoring needs the entries saved on entry. A missing entry throws on unboxing,
                // and the catch ends the restore at that view. flOrder is set visible instead of
                // being restored.
                this.flGuide.setVisibility(this.savedVisibilities.get(this.flGuide).intValue());
                this.clTopAll.setVisibility(this.savedVisibilities.get(this.clTopAll).intValue());
                this.flOrder.setVisibility(View.VISIBLE);
                this.ivReport.setVisibility(this.savedVisibilities.get(this.ivReport).intValue());
                this.ll_empty.setVisibility(this.savedVisibilities.get(this.ll_empty).intValue());
                this.flRoute.setVisibility(this.savedVisibilities.get(this.flRoute).intValue());
                this.flMap.setVisibility(this.savedVisibilities.get(this.flMap).intValue());
            } else {
                // Leaves only flGuide visible, so the small window shows the map alone.
                this.flGuide.setVisibility(View.VISIBLE);
                this.clTopAll.setVisibility(View.INVISIBLE);
                this.flOrder.setVisibility(View.INVISIBLE);
                this.ivReport.setVisibility(View.INVISIBLE);
                this.ll_empty.setVisibility(View.INVISIBLE);
                this.flRoute.setVisibility(View.INVISIBLE);
                this.flMap.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return this.fragment;
    }

    @Override
    public void refreshRideStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5067, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Redraws the card with both flags true; clearRide does the same with the second flag
        // false.
        if (this.fragment != null && this.fragment.isAdded() && (this.fragment instanceof DOrderBaseFragment)) {
            ((DOrderBaseFragment) this.fragment).refresh(true, true);
        }
    }

    @Override
    public void resetRide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long startTime = System.currentTimeMillis();
        // If the sctx map is current and full-screen navigation is not running, a hidden route
        // starts the navigation fragment and hides the card and guidance. Otherwise, at driver
        // status 50 with passenger status below 60, a toast appears. With a GD map, its own
        // navigation opens instead. The reported duration is the time spent inside this method.
        if (this.sctxMapFragment != null && !this.naviStarted) {
            this.naviProFragment = new DNaviProFragment();
            if (this.sctxMapFragment.isRouteHidden()) {
                this.naviStarted = true;
                this.flOrder.setVisibility(View.GONE);
                hideRouteGuidance();
                getSupportFragmentManager().beginTransaction().replace(com.belralor.booking.driver.R.id.flGuide, this.naviProFragment).commitAllowingStateLoss();
                trackBuiltinNavigation(1, System.currentTimeMillis() - startTime);
            } else if (this.ride.getDriver_status() == 50 && this.ride.getPassenger_status() < 60) {
                ToastUtil.showToast("\u5df2\u5230\u8fbe\u8d77\u70b9\u9644\u8fd1");
            }
        } else if (this.sctxGdMapFragment != null) {
            this.sctxGdMapFragment.openNavigation();
            trackBuiltinNavigation(2, System.currentTimeMillis() - startTime);
        }
    }

    @Override
    public void refreshBidView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5036, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        // Returns the list position both as an extra and inside a bundle under the same key.
        intent.putExtra("result_position_order_list", this.orderListPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("result_position_order_list", this.orderListPosition);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
    }

    @Override
    public int getBidCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5074, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returns -1 while there is no visible card, and the page state otherwise.
        if (this.fragment == null || !this.fragment.isVisible()) {
            return -1;
        }
        return this.pageState;
    }

    @Override
    public void cancelBid(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 4951, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reloads the ride in chatType with the cached coupon removed and the coupon id set to
        // "0".
        if (!TextHelper.isEmpty(this.chatType)) {
            this.viewModel.setRideId(this.chatType);
        }
        DCouponSelectCacheUtil.Companion.getInstance().removeByKey(this.couponCacheKey);
        this.viewModel.setCacheCouponId("0");
        this.viewModel.refresh();
    }

    @Override
    public int getStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5072, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returns 0 unless an attached DOrderBaseFragment card supplies the status.
        if (this.fragment != null && this.fragment.isAdded() && (this.fragment instanceof DOrderBaseFragment)) {
            return ((DOrderBaseFragment) this.fragment).getOrderStatus();
        }
        return 0;
    }

    @Override
    public RideEntity getCurrentRide() {
        return this.ride;
    }

    public void setMapLayerVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5030, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first map present is touched, checked in the order sctx, sctxGd, then
        // mapFragment. isMapReady flips the traffic layer, so it is called only when the state differs.
        // With no map, nothing happens.
        if (this.sctxMapFragment != null) {
            if (this.sctxMapFragment.isTracking() != visible) {
                this.sctxMapFragment.isMapReady();
            }
        } else if (this.sctxGdMapFragment != null) {
            if (this.sctxGdMapFragment.isTracking() != visible) {
                this.sctxGdMapFragment.isMapReady();
            }
        } else if (this.mapFragment != null && this.mapFragment.mapView != null) {
            this.mapFragment.mapView.getDdMap().setTrafficEnabled(visible);
        }
    }

    @Override
    public void onRefresh2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts the one-second title loop the first time the first ride has a title. routeShown
        // keeps later calls from starting a second loop.
        if (this.pendingRide != null && this.pendingRide.getTitle() != null && !TextUtils.isEmpty(this.pendingRide.getTitle()) && !this.routeShown) {
            this.routeShown = true;
            updateTitle(this.pendingRide.getTitle());
            this.titleScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_TITLE, 1000);
        }
    }

    public void resetOnRideMapClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends a null click to the on-ride card; other cards are not touched.
        if (this.fragment != null && (this.fragment instanceof DOrderOnRideFragment)) {
            ((DOrderOnRideFragment) this.fragment).dispatchMapClick((DriverMapClickEntity) null);
        }
    }

    public static int setBottomOffset(DOrderDetailActivity activity, int offset) {
        activity.bottomOffset = offset;
        return offset;
    }

    @Override
    public void setRideId(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 4947, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Switches the page to another ride id with no candidate line and reloads.
        this.viewModel.setRideId(id);
        this.viewModel.setCandidateRideLineId("");
        this.viewModel.refresh();
    }

    @Override
    public void saveRide(RideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 4946, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reloads the given ride. The candidate line id is kept only below big status 20 and is
        // cleared otherwise. A null ride does nothing.
        if (ride == null) {
            return;
        }
        this.viewModel.setRideId(ride.getId());
        if (ride.getBigStatus() < 20) {
            this.viewModel.setCandidateRideLineId(ride.getCandidate_ride_line_id());
        } else {
            this.viewModel.setCandidateRideLineId("");
        }
        this.viewModel.refresh();
    }

    @Override
    public void setRideStatus(int rideStatus) {
        // 0 navigates to the start point, 1 to the end point.
        handleBidAction(rideStatus, null);
    }

    @Override
    public void setBidEnabled(boolean bidEnabled) {
        this.bidEnabled = bidEnabled;
    }

    @Override
    public void showRide(RideEntity rideEntity) {
        saveRide(rideEntity);
    }

    @Override
    public void hideBidPanel() {
        int remeaDistance;
        int remeaTime;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Writes the remaining distance and time from the sctx or GD map into the title, or zeros
        // when neither map exists. The distance is divided by 1000 and shown with one decimal.
        // Example time: 75 gives 1 and "15"; 40 uses the minute label for 2400 seconds.
        if (this.sctxMapFragment != null) {
            remeaDistance = this.sctxMapFragment.getRemainDistance();
            remeaTime = this.sctxMapFragment.getRemainMinutes();
        } else if (this.sctxGdMapFragment != null) {
            remeaDistance = this.sctxGdMapFragment.getRemainingDistance();
            remeaTime = this.sctxGdMapFragment.getRemainingMinutes();
        } else {
            remeaDistance = 0;
            remeaTime = 0;
        }
        SpanTextBuilder textBuilder = new SpanTextBuilder(this);
        textBuilder.appendSizedText("\u5269\u4f59  ", 14);
        textBuilder.appendFontSizedText(NumberUtils.formatFloatOneDecimal((remeaDistance * 1.0f) / 1000.0f), 16);
        textBuilder.appendSizedText("\u516c\u91cc", 14);
        this.tvEtaDistance.setText(textBuilder.getText());
        textBuilder.clear();
        int hours = remeaTime / 60;
        if (hours > 0) {
            textBuilder.appendFontSizedText(String.valueOf(hours), 16);
            textBuilder.appendSizedText("\u5c0f\u65f6", 14);
            textBuilder.appendFontSizedText(String.format("%02d", Integer.valueOf(remeaTime % 60)), 16);
            textBuilder.appendSizedText("\u5206\u949f", 14);
        } else {
            int mins = remeaTime % 60;
            textBuilder.appendFontSizedText(app.util.DateUtils2.formatMinutesLabel(mins * 60L), 16);
            textBuilder.appendSizedText("\u5206\u949f", 14);
        }
        this.tvEtaMinus.setText(textBuilder.getText());
    }

    @Override
    public void onRoleChanged(int offset) {
        if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 4956, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int chagnedBottomOffset = 0;
        // The bottom offset is bottomOffset plus guideStep, minus 28 dp for the sctx map. For the
        // GD map, the incoming offset grows by 23 dp instead. clampPanelHeight limits the offset
        // before it reaches setZoomLevel. Nothing happens until the current map has a route.
        if (this.currentMapCallback != null && this.currentMapCallback.isRouteLoaded()) {
            if (this.currentMapCallback instanceof DSCTXMapFragment) {
                chagnedBottomOffset = (this.bottomOffset + this.guideStep) - app.util.ScreenUtil.dpToPx(28.0F);
            } else if (this.currentMapCallback instanceof DSCTXGDMapFragment) {
                chagnedBottomOffset = this.bottomOffset + this.guideStep;
                offset += ScreenUtil.dpToPx(23.0F);
            } else {
                chagnedBottomOffset = this.bottomOffset + this.guideStep;
            }
            this.currentMapCallback.setMarkerType(chagnedBottomOffset);
            this.currentMapCallback.setZoomLevel(clampPanelHeight(offset, chagnedBottomOffset));
        }
    }

    public static void callUpdateTitle(DOrderDetailActivity activity, String title) {
        activity.updateTitle(title);
    }

    public void showMapSettings(RideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 5080, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mapSettingFragment = GDMapSettingFragment.newInstance(ride, this.mapZoomLevel, this.counter);
        this.mapSettingFragment.show(getSupportFragmentManager(), DOrderDetailActivity.class.getSimpleName());
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Refreshes the card, then the maps with guideStep as the query mode, then the top area. A
        // fully active ride also reports the inner navigation page view.
        if (this.fragment != null && this.fragment.isAdded() && (this.fragment instanceof DOrderBaseFragment)) {
            ((DOrderBaseFragment) this.fragment).refreshContent();
            ((DOrderBaseFragment) this.fragment).refreshLayout();
        }
        refreshMapFragment(this.guideStep, this.pendingRide, this.secondRide, this.thirdRide);
        updateTopVisibility();
        if (RideStateCache.isFullyActive(this) && this.ride != null) {
            Map<String, Object> builder = new HashMap<>();
            builder.put("order_id", this.ride.getId());
            builder.put("status", Integer.valueOf(this.ride.getBigStatus()));
            AdReporter.onEvent(this, "qckd_onride_function_builtin_navigation_page_view", builder);
        }
    }

    public static float setMapZoomLevel(DOrderDetailActivity activity, float zoomLevel) {
        activity.mapZoomLevel = zoomLevel;
        return zoomLevel;
    }

    private void trackNavMoreAction(int actionType) {
        // Nothing is reported without a ride.
        if (PatchProxy.proxy(new Object[]{new Integer(actionType)}, this, changeQuickRedirect, false, 5076, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.ride == null) {
            return;
        }
        Map<String, Object> builder = new HashMap<>();
        builder.put("order_id", this.ride.getId());
        builder.put("status", Integer.valueOf(this.ride.getBigStatus()));
        builder.put("order_num", Integer.valueOf(getCurrentTrackIndex()));
        builder.put("button_type", Integer.valueOf(actionType));
        AdReporter.onEvent(this, "qckd_navigation_page_more_action_pop_click", builder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull PushIdEvent pushIdEvent) {
        // Only a push for the shown ride reloads it.
        if (PatchProxy.proxy(new Object[]{pushIdEvent}, this, changeQuickRedirect, false, 5009, new Class[]{PushIdEvent.class}, Void.TYPE).isSupported || isFinishing() || isDestroyed() || this.ride == null || !TextUtils.equals(pushIdEvent.getRideId(), this.ride.getId())) {
            return;
        }
        saveRide(this.ride);
    }

    public static boolean setRouteShown(DOrderDetailActivity activity, boolean shown) {
        activity.routeShown = shown;
        return shown;
    }

    private void trackPipView(boolean isEnter) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnter ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5095, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reports entering or leaving the small window; nothing is sent without a ride.
        Map<String, Object> builder = new HashMap<>();
        if (this.ride != null) {
            builder.put("status", Integer.valueOf(this.ride.getBigStatus()));
            builder.put("ride_only", this.ride.getId());
            builder.put("sctx_id", PassengerSession.getInstance().getSctxId());
            builder.put("is_enter", Integer.valueOf(isEnter ? 1 : 0));
            AdReporter.onEvent(this, "ckd_driver_nav_pip_view", builder);
        }
    }

    @Override
    public void onBidDone(String id, BidSuccessInfo bidSuccessInfo) {
        if (PatchProxy.proxy(new Object[]{id, bidSuccessInfo}, this, changeQuickRedirect, false, 4950, new Class[]{String.class, BidSuccessInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Switches to the given ride when an id is passed, clears the candidate line and the
        // cached coupon, then reloads with the bid result.
        if (!TextHelper.isEmpty(id)) {
            this.viewModel.setRideId(id);
        }
        this.viewModel.setCandidateRideLineId("");
        DCouponSelectCacheUtil.Companion.getInstance().removeByKey(this.couponCacheKey);
        this.viewModel.setCacheCouponId("0");
        this.viewModel.refresh(false, bidSuccessInfo);
    }

    public static void callUpdateNavTurnInfo(DOrderDetailActivity activity, NavDriveDataInfo dataInfo) {
        activity.updateNavTurnInfo(dataInfo);
    }

    public void submitCancelBlame(RideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 4964, new Class[]{RideEntity.class}, Void.TYPE).isSupported || ride == null) {
            return;
        }
        // Source type 0 is the one the observer in initViewModel accepts for handleCancelBlame.
        this.viewModel.dispatch(new DCancelBlameAction(0, new OrderCancleBlameParam(UserManager.getCid(), ride.getId(), 2)));
    }

    public void onRideStatusChanged(int oldStatus, int newStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(oldStatus), new Integer(newStatus)}, this, changeQuickRedirect, false, 5023, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the change from 30 to 40 registers the voice reminder.
        if (oldStatus == 30 && newStatus == 40) {
            OnRideVoiceReminder.getInstance().register();
        }
    }

    @Override
    public void showBidSuccessDialog(String id, String title, BidSuccessInfo bidSuccessInfo) {
        if (PatchProxy.proxy(new Object[]{id, title, bidSuccessInfo}, this, changeQuickRedirect, false, 4948, new Class[]{String.class, String.class, BidSuccessInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewModel.setRideId(id);
        // A title of "0" is treated as no candidate line.
        if ("0".equals(title)) {
            title = "";
        }
        this.viewModel.setCandidateRideLineId(title);
        this.viewModel.refresh(false, bidSuccessInfo);
    }

    @Override
    public void onStatusChanged(int paddingHorizontal, int paddingVertical) {
        int chagnedBottomOffset = 0;
        // Same offset rules as onRoleChanged, with paddingVertical added to the bottom offset. The
        // result goes to setPadding2 rather than setZoomLevel.
        if (!PatchProxy.proxy(new Object[]{new Integer(paddingHorizontal), new Integer(paddingVertical)}, this, changeQuickRedirect, false, 4953, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && this.currentMapCallback != null && this.currentMapCallback.isRouteLoaded()) {
            if (this.currentMapCallback instanceof DSCTXMapFragment) {
                chagnedBottomOffset = ((this.bottomOffset + this.guideStep) - app.util.ScreenUtil.dpToPx(28.0F)) + paddingVertical;
            } else if (this.currentMapCallback instanceof DSCTXGDMapFragment) {
                chagnedBottomOffset = this.bottomOffset + this.guideStep + paddingVertical;
                paddingHorizontal += ScreenUtil.dpToPx(23.0F);
            } else {
                chagnedBottomOffset = this.bottomOffset + this.guideStep + paddingVertical;
            }
            this.currentMapCallback.setMarkerType(chagnedBottomOffset);
            this.currentMapCallback.setPadding2(clampPanelHeight(paddingHorizontal, chagnedBottomOffset));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5010, new Class[]{CancelOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The clean-up runs only if refreshIfMatching reports a match and a ride is loaded. The
        // map state is then reset, and the route planner is destroyed if it holds a main route.
        if (this.viewModel.refreshIfMatching(event.getRideId(), false) && this.ride != null) {
            MapStateManager.getInstance().setState(false, 1);
            if (this.locationProvider != null && this.locationProvider.getRoutePlanner() != null && this.locationProvider.getRoutePlanner().getMainRouteId() != null) {
                this.locationProvider.getRoutePlanner().destroy();
            }
        }
    }
    public SpanTextBuilder mapPresenter = null;

    private void updateTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 5047, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Sets the title from HTML. At big status 50 with the GD map showing ETA, it also
            // shows how long the driver has waited since arriving at the start point; otherwise
            // the wait text is hidden.
            if (null != sctxGdMapFragment && sctxGdMapFragment.isEtaShown()
                    && pendingRide != null && pendingRide.getBigStatus() == 50
                    && getBaseContext() != null) {
                tvTitle.setText(Html.fromHtml(title));
                tvWaitTime.setVisibility(View.VISIBLE);
                if(mapPresenter==null){
                    mapPresenter = new SpanTextBuilder(getBaseContext());
                }
                mapPresenter.clear();
                mapPresenter.appendSizedColoredText("，", 18, getResources().getColor(R.color.a_z,null));

                // The arrival time is parsed with the pattern yyyyMMddHHmmss. Example: five
                // minutes ago gives 300000 ms, passed on as 300 seconds. A future arrival or an
                // unparsed zero hides the text.
                long arrivalTime = TimeUtils.parseMillisEnUs(pendingRide.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
                long calculateTime = System.currentTimeMillis() - arrivalTime;

                if (calculateTime>=0 && arrivalTime!=0) {
                    mapPresenter.appendSizedBoldColoredText(TimeUtils.formatSecondsChinese((int) (calculateTime / 1000)), 18, getResources().getColor(R.color.oj,null));
                    tvWaitTime.setText(mapPresenter.getText());
                }else {
                    tvWaitTime.setVisibility(View.GONE);
                    mainHandler.removeMessages(MSG_SCROLL_TITLE);
                }
            }else {
                mainHandler.removeMessages(MSG_SCROLL_TITLE);
                tvWaitTime.setVisibility(View.GONE);

                tvTitle.setText(Html.fromHtml(title));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    @Override
    public void showMap(Action action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 4952, new Class[]{Action.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the action to the view model; its result comes back as a state through the
        // observer.
        viewModel.dispatch(action);
    }


    @Override
    public void onStatusUpdate(int top, int scrolledDistance) {
        if (PatchProxy.proxy(new Object[]{new Integer(top), new Integer(scrolledDistance)}, this, changeQuickRedirect, false, 4993, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Below API 24 nothing changes. With a DMapFragment attached, a negative top enlarges
        // flGuide around the map's top offset, a positive top shifts it down, and zero resets
        // both. Example: top -100 with height 1000 gives scale 1.1.
        if (Build.VERSION.SDK_INT <= 23) {
            return;
        }
        // Scale or shift the guide container along with the panel offset
        if (mapFragment == null || !mapFragment.isAdded()) {
            return;
        }
        if (top < 0) {
            float scale = 1.0f - (float) top / (float) flGuide.getHeight();
            float pivotY = (float) mapFragment.getTopOffset();

            flGuide.setPivotY(pivotY);
            flGuide.setScaleX(scale);
            flGuide.setScaleY(scale);
        } else if (top > 0) {
            flGuide.setTranslationY(top);
        } else {
            flGuide.setTranslationY(0);
            flGuide.setScaleY(1);
            flGuide.setScaleX(1);
        }
    }

    @Override
    public void onTouchDown(MotionEvent ev) {
        if (PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 4961, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        hideGuideBubbles();
        /*
         * 点击屏幕收起键盘
         */
        if (isTouchOutsideEditText(getCurrentFocus(), ev)) {
            // The keyboard closes only when an EditText has focus and the touch lands outside it.
            hideSoftInput();
        }
    }

    @Override
    public void clearRide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fragment != null && fragment.isAdded() && fragment instanceof DOrderBaseFragment) {
            ((DOrderBaseFragment) fragment).refresh(true, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatCloseEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5011, new Class[]{ChatCloseEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closing the chat finishes this page.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderCancelEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5012, new Class[]{OrderCancelEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        viewModel.refreshIfMatching(event.getRideId(), false);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent emptyEvent) {
        if (PatchProxy.proxy(new Object[]{emptyEvent}, this, changeQuickRedirect, false, 5014, new Class[]{EmptyEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reloads the shown ride while the page is alive.
        if (!isFinishing() && !isDestroyed()) {
            saveRide(ride);
        }
    }




    /**
     * 底部活动弹窗
     */
    @Override
    public void showAd(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 4962, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // Gives the ad to the strong popup presenter and then asks it to show. Skipped without an
        // ad, without a ride, or in picture-in-picture.
        if (adEntityVO != null && ride != null && !isInPipMode()) {
            DialogProviders.activityProvider(this).dispatchData(new StrongPopupWindowData(adEntityVO, ride, 2));
            DialogProviders.activityProvider(this).show(new StrongPopupWindowData(adEntityVO, ride, 2));
        }
    }

    @Override
    public RideEntity findRide(String rideId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 4968, new Class[]{String.class}, RideEntity.class);
        if (proxy.isSupported) {
            return (RideEntity) proxy.result;
        }
        // Looks the id up among the three current rides in order and returns null when none
        // matches.
        if (pendingRide != null && TextUtils.equals(rideId, pendingRide.getId())) {
            return pendingRide;
        } else if (secondRide != null && TextUtils.equals(rideId, secondRide.getId())) {
            return secondRide;
        } else if (thirdRide != null && TextUtils.equals(rideId, thirdRide.getId())) {
            return thirdRide;
        } else {
            return null;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelGuideDialogEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5015, new Class[]{CancelGuideDialogEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null || isInPipMode()) {
            return;
        }
        // Type 5 with the cancel flag is used only for a single-ride order whose ride matches the
        // event; every other case uses type 0.
        boolean isCancel = pendingRide != null && secondRide == null && thirdRide == null && TextHelper.isEqual(pendingRide.getId(), event.getRideId());
        DialogProviders.activityProvider(this).show(
                new DCancelGuideDialogData(isCancel ? 5 : 0, event, isCancel)
        );
    }

    private void showCancelBlameDialog(OrderCancleBlameResp.RideEscape escape) {
        if (PatchProxy.proxy(new Object[]{escape}, this, changeQuickRedirect, false, 4965, new Class[]{OrderCancleBlameResp.RideEscape.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reports the dialog view, then offers customer service and, when a ride is loaded, a
        // police call.
        SkipBillTracker.INSTANCE.skipBillPopView(null == ride ? "" : ride.getId(), 2);
        AICanNotCancleDialog dialog = AICanNotCancleDialog.newInstance();
        dialog.setRideEscape(escape);
        dialog.setClickCallback(new AICanNotCancleDialog.ClickCallback() {
            @Override
            public void onServiceClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5126, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                new QiyuServiceLauncher(getContextForService(DOrderDetailActivity.this)).queryUserPriority(2, 4491111L, "");
                SkipBillTracker.INSTANCE.skipBillPopClick(getRideForTrackCheck(DOrderDetailActivity.this) != null ? getRideForTrack(DOrderDetailActivity.this).getId() : "", 2);
            }

            @Override
            public void onPoliceClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5125, new Class[0], Void.TYPE).isSupported || getRideForPoliceCheck(DOrderDetailActivity.this) == null) {
                    return;
                }
                CallPoliceActivity.launchRideCall(getContextForPolice(DOrderDetailActivity.this), getRideForPolice(DOrderDetailActivity.this), true);
            }
        });
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelResultEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5063, new Class[]{CancelResultEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a failed cancel shows the toast. It is queued as an idle handler that returns
        // false, so it runs once when the queue is idle.
        if (event != null && !event.isSuccess()) {
            // Show the toast once the main queue is idle
            Looper.myQueue().addIdleHandler(() -> {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5098, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                ToastUtil.showToast(getString(R.string.g1));
                return false;
            });
        }
    }


    /**
     * 显示抢单成功提示框
     */
    private void showBidSuccessDialog(String chatText, String tupuUrl) {
        if (PatchProxy.proxy(new Object[]{chatText, tupuUrl}, this, changeQuickRedirect, false, 5002, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextHelper.isEmpty(chatText)) {
            return;
        }
        // Shows the dialog only for a ride among the current three, passing the page state and
        // whether everyone is on board.
        RideEntity show = findRide(chatText);
        if (show == null) {
            return;
        }
        DialogProviders.activityProvider(this).show(
                new DBidSuccessDialogData(pageState, show, tupuUrl, allPassengersOnBoard())
        );
    }


    /**
     * 刷新最新里程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DoubleHolder rideMultiTrackInfo) {
        if (PatchProxy.proxy(new Object[]{rideMultiTrackInfo}, this, changeQuickRedirect, false, 5092, new Class[]{DoubleHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rideMultiTrackInfo == null) {
            return;
        }
        // Stores the distance, then updates an open route panel for a single-ride order that has
        // track info. It reads ride without a null check.
        distanceKm = rideMultiTrackInfo.getDistance();
        if (routeChangeFragment != null && routeChangeFragment.isAdded() && secondRide == null && thirdRide == null) {
            if (ride.getMulti_track_info() != null && ride.getMulti_track_info().size() > 0) {
                routeChangeFragment.updateMainEntity(ride, true, rideMultiTrackInfo.getDistance().doubleValue());
            }
        }
    }
    /**
     * 执行导航
     *
     * @param targetPoint 导航目的地信息
     */
    @Override
    public void showPickupPoint(PointInfo targetPoint, RideEntity ride, String endPointType, String dialogExtra) {
        if (PatchProxy.proxy(new Object[]{targetPoint, ride, endPointType, dialogExtra}, this, changeQuickRedirect, false, 4967, new Class[]{PointInfo.class, RideEntity.class, String.class, String.class}, Void.TYPE).isSupported || bidPresenter == null) {
            return;
        }
        // Config value 0 opens a dialog to pick the route navigation; any other value starts the
        // ride navigation directly. Nothing happens before onPostInitView sets bidPresenter.
        if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
            bidPresenter.showRouteNavigationDialog(targetPoint, ride, endPointType, fromPoint);
        } else {
            bidPresenter.showRideNavigation(targetPoint, dialogExtra, ride, fromPoint);
        }
    }
    private boolean checkSctxState(RideEntity ride1, RideEntity ride2, RideEntity ride3) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{ride1, ride2, ride3}, this, changeQuickRedirect, false,
                        5024, new Class[]{RideEntity.class, RideEntity.class, RideEntity.class},
                        Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // True when at least one present ride uses sctx_sdk 2, 3 or 4 and one of the considered
        // rides is below big status 70. The rides are read as a prefix: ride1 alone, then ride1
        // and ride2, then all three. A null ride1 gives false. Example: ride1 at 70 with sdk 2 and
        // ride2 at 60 gives true.
        boolean aBoolean = (ride1 != null) && (ride1.getSctx_sdk() == 2 || ride1.getSctx_sdk() == 3 || ride1.getSctx_sdk() == 4);
        if (!aBoolean && ride2 != null) {
            aBoolean = (ride2.getSctx_sdk() == 2 || ride2.getSctx_sdk() == 3 || ride2.getSctx_sdk() == 4);
        }
        if (!aBoolean && ride3 != null) {
            aBoolean = (ride3.getSctx_sdk() == 2 || ride3.getSctx_sdk() == 3 || ride3.getSctx_sdk() ==
                    4);
        }
        if (aBoolean) {
            if (ride2 == null && ride1 != null) {
                aBoolean = ride1.getBigStatus() < 70;
            } else if (ride3 == null && ride1 != null && ride2 != null) {
                aBoolean = ride1.getBigStatus() < 70 || ride2.getBigStatus() < 70;
            } else if (ride1 != null && ride2 != null && ride3 != null) {
                aBoolean =
                        ride1.getBigStatus() < 70 || ride2.getBigStatus() < 70 || ride3.getBigStatus
                                () < 70;
            } else {
                aBoolean = false;
            }
        }
        // On false, the route is cleared once when the stored SP_LAST_SCTX_ID equals the key built
        // from the three ids (empty string for a null ride). The stored id is then cleared, so
        // repeated false results do not clear it again.
        if (!aBoolean) {
            String lastSctxId =
                    AppPreferences.getInstance().readCachedString("SP_LAST_SCTX_ID", "");
            if (TextUtils.equals(lastSctxId, NavigationManager.buildCarpoolKey(ride1 != null ?
                    ride1.getId() : "", ride2 != null ? ride2.getId() : "", ride3 != null ? ride3.getId() : "")) ) {
                NavigationManager.getInstance().speakText("");
                AppPreferences.getInstance().cacheStringPlain("SP_LAST_SCTX_ID", "");
            }
        }
        return aBoolean;
    }
    public static final int REQUEST_CODE_DEFAULT = 1;
    /**
     * Set to 1 by the HIDE_MULTI_RIDE_SNAP_KEY extra. It changes how parseIntent treats the static
     * points and lets refreshMapFragment draw mapPoints.
     */
    public int hideMultiRideSnap = 0;

    public boolean isConnectInnerNavigatorView;
    public String planStartTime = "";
    public int inviteFromType = 0;
    public double lastDistance = 0.0;
    public long tempRouteId;
    public long usualRouteId;

    public String startDistance;

    public String endDistance;

    /**
     * Match percent from the intent, passed to the pre-bid navigation dialog.
     */
    public int matchPercent;


    /**
     * 更新地图界面
     *
     * @param mQueryMode 查询模式
     * @param dOrder0    行程1
     * @param dOrder1    行程2
     * @param dOrder2    行程3
     */
    private void refreshMapFragment(int mQueryMode,
                                    RideEntity dOrder0, RideEntity dOrder1, RideEntity dOrder2) {
        // Every map fragment is sized from the detail fragment's card height, so nothing
        // is refreshed without it.
        if (!(fragment instanceof DOrderBaseFragment))
            return;
        // Only the driver's own ride stores the three rides for later reloads, such as
        // loadPipMapFragment.
        if (isOwnRide()) {
            bindRideEntities(dOrder0, dOrder1, dOrder2);
        }
        playBgMapFadeOut();
        // After 1.5 seconds, bottomOffset is recomputed from the top bar's window position and the
        // card refits the map. Example at big status 20, with the stored start's latitude at most
        // 0.05 above the ride start and the bar at y 200: 200 px plus 105 dp. A difference above
        // 0.05 gives a fixed 95 dp, and other statuses add 75 dp.
        mainHandler.postDelayed(() -> {
            if (isDestroyed() || isFinishing())
                return;
            if (null != flTop && flTop.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                flTop.getLocationInWindow(location);
                if (location[1] > 0 && flTop.getMeasuredHeight() > 0) {
                    if (null != innerBusinessStats && innerBusinessStats.getBigStatus()==20) {
                        if (fromPoint!=null&&null!=fromPoint.getLatLng() &&  innerBusinessStats!=null&&null!=innerBusinessStats.getFrom_poi()&&null!=innerBusinessStats.getFrom_poi().getLatLng()) {
                            //计算起点坐标差
                            if (fromPoint.getLatLng().lat-innerBusinessStats.getFrom_poi().getLatLng().lat >0.05f){
                                bottomOffset = DisplayUtil.dpToPx(95);
                            } else {
                                bottomOffset = location[1] + app.util.ScreenUtil.dpToPx(105);
                            }
                        } else {
                            bottomOffset = location[1] + app.util.ScreenUtil.dpToPx(105);
                        }
                    } else {
                        bottomOffset = location[1] + app.util.ScreenUtil.dpToPx(75);
                    }
                }
            }
            if (fragment instanceof DOrderBaseFragment && fragment.isAdded())
                ((DOrderBaseFragment) fragment).refreshMapBounds();
        }, 1500);
        // First match wins. An own sctx ride gets inner navigation when fully active and the GD
        // map otherwise. An own two- or three-ride order gets the multi map. An own sctx_sdk 1
        // ride with driver status 30 or more and big status below 70 gets the sctx map. Everything
        // else gets the default map.
        if (isOwnRide() && checkSctxState(dOrder0, dOrder1, dOrder2)) {
            if (RideStateCache.isFullyActive(this)) {
                showInnerNavi(mQueryMode, dOrder0, dOrder1, dOrder2);
            } else {
                showGdMap(mQueryMode, dOrder0, dOrder1, dOrder2);
            }
        } else if (isOwnRide() && null != dOrder0 && null != dOrder1) {
            // A new multi map is added after the old map is scheduled for removal. An existing one
            // only receives the new rides and refits.
            if (multiMapFragment == null) {
                removeDriverFragmentDelayed();
                multiMapFragment = DMultiMapFragment.newInstance(dOrder0, dOrder1, dOrder2, innerBusinessStats, fromPoint, destPoint,
                        mQueryMode,
                        ((DOrderBaseFragment) fragment).getOffsetHeight()
                );
                getSupportFragmentManager().beginTransaction().add(R.id.flGuide, multiMapFragment).commitAllowingStateLoss();
                multiMapFragment.setMapCallback(this);
                titleScrollHandler.sendEmptyMessageDelayed(1,1000);
                multiMapFragment.setMapViewCreatedListener(new BaseMapFragment.MapViewCreatedListener() {
                    @Override
                    public void onMapViewCreated() {
                        updateTrafficToggle(DOrderDetailActivity.this);
                    }
                });
            } else {
                multiMapFragment.showRides(dOrder0, dOrder1, dOrder2, innerBusinessStats);
                if (multiMapFragment.isAdded()) {
                    // An attached card refits the map; otherwise the map is offset by the card's
                    // height through onRoleChanged.
                    if(fragment.isAdded())
                        ((DOrderBaseFragment) fragment).refreshMapBounds();
                    else
                        onRoleChanged(((DOrderBaseFragment) fragment).getOffsetHeight());
                }
            }
            currentMapCallback = multiMapFragment;
            sctxMapFragment = null;
            mapFragment = null;
            sctxGdMapFragment = null;
            innerNaviFragment = null;
        } else if (innerBusinessStats.getSctx_sdk() == 1 && innerBusinessStats.getDriver_status() >= 30 && innerBusinessStats.getBigStatus() < 70 && isOwnRide()) {
            if (sctxMapFragment == null) {
                removeDriverFragmentDelayed();
                sctxMapFragment = DSCTXMapFragment.newInstance(innerBusinessStats, fromType, lastRideId, null, null);
                sctxMapFragment.setMarkerType(mQueryMode);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.m,
                                R.anim.n)
                        .add(R.id.flGuide, sctxMapFragment)
                        .commitAllowingStateLoss();
                sctxMapFragment.setMapCallback(this);
                sctxMapFragment.setReadyListener(new DSCTXMapFragment.OnReadyListener() {
                    @Override
                    public void onReady() {
                        updateTrafficToggle(DOrderDetailActivity.this);
                    }
                });
            } else {
                sctxMapFragment.showRides(new RideEntity[]{innerBusinessStats});
            }
            currentMapCallback = sctxMapFragment;
            mapFragment = null;
            multiMapFragment = null;
            sctxGdMapFragment = null;
            innerNaviFragment = null;
        } else {
            if (mapFragment == null) {
                removeDriverFragmentDelayed();
                // Falls back to the intent points when neither static point is set.
                if (null == fromPoint && null == destPoint && null != getIntent()) {
                    Intent intent = getIntent();
                    try {
                        fromPoint = (MapPointEntity) intent.getSerializableExtra("fromPoint");
                        destPoint = (MapPointEntity) intent.getSerializableExtra("toPoint");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mapFragment = DMapFragment.newInstance(innerBusinessStats, fromType, lastRideId, fromPoint, destPoint, mQueryMode,
                        ((DOrderBaseFragment) fragment).getOffsetHeight());
                // The saved points are drawn only while the driver status is 10 or less and the
                // snap is hidden. The override pair needs exactly four points.
                if (innerBusinessStats.getDriver_status() <= 10 && hideMultiRideSnap == 1 && mapPoints != null) {
                    if (mapPoints.length >= 2)
                        mapFragment.setDriverRoutePoints(mapPoints[0], mapPoints[1]);
                    if (mapPoints.length == 4) {
                        mapFragment.setOverridePoints(mapPoints[2], mapPoints[3]);
                    }
                }
                getSupportFragmentManager().beginTransaction().add(R.id.flGuide, mapFragment).commitAllowingStateLoss();
                mapFragment.setCameraChangeListener(this);
                titleScrollHandler.sendEmptyMessageDelayed(1,1000);
                mapFragment.setMapViewCreatedListener(new BaseMapFragment.MapViewCreatedListener() {
                    @Override
                    public void onMapViewCreated() {
                        updateTrafficToggle(DOrderDetailActivity.this);
                    }
                });
            } else {
                // Once a single ride reaches big status 20, the saved route and override points
                // are cleared before the rides are shown.
                if (secondRide == null && thirdRide == null && innerBusinessStats.getBigStatus() >= 20) {
                    mapFragment.setDriverRoutePoints(null, null);
                    mapFragment.setOverridePoints(null, null);
                }
                mapFragment.showRides(new RideEntity[]{innerBusinessStats});
                if (mapFragment.isAdded()) {
                    if(fragment.isAdded())
                        ((DOrderBaseFragment) fragment).refreshMapBounds();
                    else
                        onRoleChanged(((DOrderBaseFragment) fragment).getOffsetHeight());
                }

            }
            currentMapCallback = mapFragment;
            sctxMapFragment = null;
            multiMapFragment = null;
            sctxGdMapFragment = null;
            innerNaviFragment = null;
        }
        // The current map receives the route plan listener, which passes the planned ETA to the
        // card.
        if (null != currentMapCallback) {
            currentMapCallback.setMapListener(mapListener);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PipStateEvent event) {
        if (event == null) {
            return;
        }
        // Only action 1 acts: a page in picture-in-picture finishes. Nothing happens below API 26
        // or without the feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            int pipId = event.getPageHash();
            //判断事件是否来自其他页面
            if (hashCode() != pipId) {
                if (isPipModeAvailable()) {
                    event.getAction();
                }
            }

            if (event.getAction() == 1) {
                finishFromPictureInPicture();
            }

        }
    }

    @Override
    public void onNaviAction(int direction) {
        // Runs the navigation choice 300 ms later, on clRoot's message queue.
        clRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleBidAction(direction, null);
            }
        }, 300);
    }

    @Override
    public void doPreBid(PreBidActionParams actionParams) {
        // Passes -1 as the bottom action together with the pre-bid parameters.
        handleBidAction(-1, actionParams);
    }


    private void handleBidAction(int mLastBottomAction, PreBidActionParams actionParams) {
        // Routes a navigation request by the first ride's big status. With the inside-map config
        // on, 40 or 60 either marks RideStateCache for refresh or navigates to the start (40) or
        // the end (60); above 40 uses the saved navigation type; lower statuses open the pre-bid
        // dialog. With the config off, 40 and above use the saved type and lower statuses open the
        // other dialog.
        if (null != innerBusinessStats) {
            boolean showNaviBarParams = DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_UseInSideMapEnable()==1;
            // isArrived is 1 from big status 60, and currentStatus is 1 above 10. A bottom action
            // of 1 targets the end point.
            final int isArrived = innerBusinessStats.getBigStatus() >= 60 ? 1 : 0;
            final int currentStatus = innerBusinessStats.getBigStatus() > 10 ? 1 : 0;
            if (showNaviBarParams){
                //大状态为上车点  或者 下车点 触发导航
                if (innerBusinessStats.getBigStatus()==40  || innerBusinessStats.getBigStatus()==60){
                    if (RideStateCache.isEligibleActive(this)){
                        RideStateCache.markRefreshNeeded(this);
                    }else {
                        PointInfo navPoint = (innerBusinessStats.getBigStatus()==40) ?innerBusinessStats.getStartPointInfo() :innerBusinessStats.getEndPointInfo();
                        bidPresenter.navigateWithFlag(navPoint,isSctxMode(),2,innerBusinessStats.getId(),innerBusinessStats.getDriver_status(),isArrived, 1);
                    }
                }else if (innerBusinessStats.getBigStatus()>40){
                    bidPresenter.navigateWithSavedType(mLastBottomAction == 1 ? innerBusinessStats.getEndPointInfo() : innerBusinessStats.getStartPointInfo(),isSctxMode(), 2, innerBusinessStats.getId(), innerBusinessStats.getDriver_status(), isArrived, currentStatus);
                }else {
                        bidPresenter.showNavigationDialogWithEntity(innerBusinessStats.getStartPointInfo(),innerBusinessStats.getEndPointInfo(),mLastBottomAction, innerBusinessStats.getDriver_status(),innerBusinessStats.getPassenger_status()
                                , 2, innerBusinessStats.getId(), isArrived, currentStatus,fromPoint,getRideTimestamp(),matchPercent,actionParams,innerBusinessStats.getPlan_start_time());
                }
            }else {
                if (innerBusinessStats.getBigStatus()>=40){
                    bidPresenter.navigateWithSavedType(mLastBottomAction == 1 ? innerBusinessStats.getEndPointInfo() : innerBusinessStats.getStartPointInfo(),isSctxMode(), 2, innerBusinessStats.getId(), innerBusinessStats.getDriver_status(), isArrived, currentStatus);
                }else {
                        bidPresenter.showNavigationDialog(innerBusinessStats.getStartPointInfo(), innerBusinessStats.getEndPointInfo(), mLastBottomAction, innerBusinessStats.getDriver_status(),2, innerBusinessStats.getId(), isArrived, currentStatus,actionParams);
                }
            }
        }
       reportNavigationClick();
    }


    private void showInnerNavi(int mQueryMode,
                               RideEntity dOrder0, RideEntity dOrder1, RideEntity dOrder2) {
        // The rides are handed to ImServiceBridge first. The inner navigation map is built on
        // first use and updated afterwards, and the other map fields are cleared.
        ImServiceBridge.INSTANCE.setRideEntities(dOrder0,dOrder1,dOrder2,innerBusinessStats);
        if (innerNaviFragment == null) {
            removeDriverFragmentDelayed();
            innerNaviFragment = DSCTXInnerNaviFragment.newInstance(dOrder0, dOrder1, dOrder2, innerBusinessStats);
            innerNaviFragment.setMarkerType(mQueryMode);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.m,
                            R.anim.n)
                    .add(R.id.flGuide, innerNaviFragment)
                    .commitAllowingStateLoss();
            innerNaviFragment.setMapCallback(this);
            innerNaviFragment.setRefreshListener(new DSCTXInnerNaviFragment.RefreshListener() {
                @Override
                public void onRefresh() {
                    updateTrafficToggle(DOrderDetailActivity.this);
                }
            });
        } else {
            innerNaviFragment.showRides(new RideEntity[]{dOrder0, dOrder1, dOrder2, innerBusinessStats});
        }
        currentMapCallback = innerNaviFragment;
        mapFragment = null;
        multiMapFragment = null;
        sctxMapFragment = null;
        sctxGdMapFragment = null;
        if(null != currentMapCallback){
            currentMapCallback.setMapListener(mapListener);
        }
    }


    private void parseIntent(Intent intent) {
        // Reads every extra the page uses. fromType keeps its value when its extra is absent,
        // autoBiddingType keeps its value when its extra is absent or -1, and the static points
        // keep theirs while the snap is hidden. Other fields are overwritten, with defaults where
        // the extra is absent.
        if (intent != null) {

            String rideId = intent.getStringExtra("ride_entity_id");
            lastRideId = intent.getStringExtra("last_ride_id");
            candidateLineId = intent.getStringExtra("CANDIDATE_LINE_ID");
            bidSuccessInfo = (BidSuccessInfo) intent.getSerializableExtra("BID_SUCCESS_INFO");
            if (intent.hasExtra("from_type")) {
                fromType = intent.getStringExtra("from_type");
            }
            backToHome = intent.getBooleanExtra("back_to_home", false);
            hideMultiRideSnap = intent.getIntExtra(HIDE_MULTI_RIDE_SNAP_KEY,0);
            if (hideMultiRideSnap!=1) {
                fromPoint = (MapPointEntity) intent.getSerializableExtra("fromPoint");
                destPoint = (MapPointEntity) intent.getSerializableExtra("toPoint");
            }
            int autoBiddingTypeIntent = intent.getIntExtra("auto_bidding_type", -1);
            hasSameWayFriends = intent.getIntExtra("driver_has_sameway_friends", 0);

            lastRideEntities = (RideEntity[]) intent.getSerializableExtra("last_ride_entities");

            orderListPosition = intent.getIntExtra("position_order_list", -1);

            listSortOrder = intent.getStringExtra(EXTRA_LIST_SORT_ORDER);

            isMultiBidCloseThis = intent.getBooleanExtra("_is_multi_bid_close_this", false);

            pickIndex = intent.getIntExtra("PICK_INDEX", 1);
            mapPoints = (MapPointEntity[]) intent.getSerializableExtra("LAST_POINTS");
            startDistance = intent.getStringExtra("START_DIS");
            endDistance = intent.getStringExtra("END_DIS");
            matchPercent = intent.getIntExtra("MATCH_PERCENT", 0);
            tempRouteId = intent.getLongExtra("DRIVER_TEMP_ROUTE_ID",0);
            usualRouteId = intent.getLongExtra("DRIVER_USUAL_ROUTE_ID", 0);
            aiTrackInfo = intent.getStringExtra("AI_TRACK_INFO");
            ecoRouteType=intent.getIntExtra("ECO_ROUTE_TYPE",0);
            couponCacheKey = intent.getIntExtra("CACHE_COUPON_SOURCE_KEY",0);
            planStartTime= intent.getStringExtra("DRIVER_PLAN_START_TIME");
            bidType = intent.getIntExtra("BID_TYPE",0);
            inviteFromType = intent.getIntExtra("DRIVER_INVITE_FROM_TYPE",0);
            // The coupon is synced only if the view model already exists, as it does when
            // onNewIntent runs.
            if (viewModel != null) {
                viewModel.setCacheCouponId(DCouponSelectCacheUtil.Companion.getInstance().getCouponId(couponCacheKey));
            }
            pushType = intent.getIntExtra("PUSH_TYPE", DEFAULT_INT_VALUE);
            // chatType and rideEntityId both take the ride_entity_id value.
            chatType = rideEntityId = rideId;
            if (autoBiddingTypeIntent != -1) {
                autoBiddingType = autoBiddingTypeIntent;
            }

            // onResume shows the seat reminder later.
            if (bidSuccessInfo != null && bidSuccessInfo.isPackPersonNumOverSeatNumRemind()) {
                packPersonNumOverSeatRemind = true;
            }
        }
    }

    @Override
    public void onRideNavigate(RideEntity ride) {
        if (null != ride) {
            // Driver status up to 40 targets the start point and above 40 the end point. The ride
            // id and driver status that are sent come from innerBusinessStats, not from the
            // argument.
            final int isArrived = ride.getBigStatus() >= 60 ? 1 : 0;
            final int currentStatus = ride.getDriver_status() <= 40 ? 0 : 1;
            bidPresenter.navigateWithFlag(currentStatus == 1 ? ride.getEndPointInfo() : ride.getStartPointInfo(),isSctxMode(), 2, innerBusinessStats.getId(), innerBusinessStats.getDriver_status(), isArrived, 1);
        }
    }


    public void showSelectNavigation(PointInfo point, ArrayList<LatLng> waypoints) {
        if (null != bidPresenter)
            bidPresenter.showSelectNavigationDialog(point, waypoints);
    }
    public MapPointEntity[] wayPoints;
    public int naviIndex = 0;
    public boolean naviFlag = false;

    public void checkFaceBeforeRide(PointInfo pointInfo) {
        // Asks for a face check before navigating to pointInfo. Without a required check, nowPos
        // is 1 when the point equals the ride's start and 2 when it equals the end, comparing
        // latitude and longitude exactly, and -1 otherwise. With no check result, navigation
        // starts without a position.
        FaceCheckApi.checkPreOnRide(ride.getId(), "4", (PreFaceCheckEntity entity) -> {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (entity != null && entity.getRecognition_info() != null) {
                BeforeOnRideRecognitionEntity info = entity.getRecognition_info();
                if (info.getNeed_recognition() == 1) {
                    DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(ride.getId(), ""));
                    FaceDetectionActivity.startForRideScene(this,
                            ((basicRoute == null) ? "" : ("" + basicRoute.getId())),
                            ride.getId(),
                            info.getHit_scene_type(),
                            REQUEST_CODE_2123);
                } else {
                    if (bidPresenter != null) {
                        int orderStatus = ride.getBigStatus() < 60 ? 0 : 1;
                        int nowPos = -1;
                        if (ride != null && ride.getFrom_poi() != null && ride.getFrom_poi().getDDLatLng() != null
                                && ride.getTo_poi() != null && ride.getTo_poi().getDDLatLng() != null) {
                            if (pointInfo.getLatLng().lat == ride.getFrom_poi().getDDLatLng().lat &&
                                    pointInfo.getLatLng().lng == ride.getFrom_poi().getDDLatLng().lng) {
                                nowPos = 1;
                            } else if (pointInfo.getLatLng().lat == ride.getTo_poi().getDDLatLng().lat &&
                                    pointInfo.getLatLng().lng == ride.getTo_poi().getDDLatLng().lng) {
                                nowPos = 2;
                            }
                        }
                        bidPresenter.navigateWithEntityAndOrder(pointInfo, 2, ride.getId(), ride.getDriver_status(),
                                orderStatus, 1, fromPoint, ride.getPlan_start_time(), nowPos);
                    }
                    reportNavigationClick();
                }
            } else {
                if (bidPresenter != null) {
                    int orderStatus = ride.getBigStatus() < 60 ? 0 : 1;
                    bidPresenter.navigateWithTypeAndOrder(pointInfo, 2, ride.getId(), ride.getDriver_status(), orderStatus, 1);
                }
                reportNavigationClick();
            }
        });
    }

    private void trackBuiltinNavigation(int carType, long navigateTime) {
        // Reports built-in navigation with map type 1 for the sctx path and 2 for the GD path,
        // plus the elapsed milliseconds.
        Map<String, Object> params = new HashMap<>();
        params.put("status", 1);
        params.put("duration", navigateTime);
        params.put("type", carType);
        AdReporter.onEvent(this, "ckd_service_sfc_driver_click_builtin_navigation", params);
    }

    @Override
    public void showBidSuccess(boolean hasAutoBiddingRide, BidSuccessInfo bidSuccessInfo) {
        long emergencyTime = AppPreferences.getInstance().readCachedLong(
                "SP_DRIVER_LAST_EMERGENCY_SHOW_TIME", 0L);

        // For an inter-city ride, emergency contacts are requested when more than 30 days
        // (2592000000 ms) have passed since the guide was last shown. With no contacts, the time
        // is saved and the guide opens. With contacts, the ride reloads, through onBidDone when
        // there was an auto-bidding ride. A failed request also reloads.
        boolean needGuideEmergency = ride.isInterCityRide() && (System.currentTimeMillis() - emergencyTime) > 2592000000L;
        if (needGuideEmergency) {
            Map<String, String> map = new HashMap<>();
            map.put("user_cid", UserManager.getCid());

            RestNetClient.getInstance().getAsync("user/profile/emergency", map, new NetClient.ApiCallback<GetEmergencyContactEnty>() {
                @Override
                public void onResponse(GetEmergencyContactEnty data) {
                    boolean needGuideEmergency = data != null && data.getContact_info() != null && data.getContact_info().size() <= 0;
                    if (needGuideEmergency) {
                        AppPreferences.getInstance().cacheUserLong("SP_DRIVER_LAST_EMERGENCY_SHOW_TIME",
                                System.currentTimeMillis());
                        EmergencyContactGuideActivity.start(DOrderDetailActivity.this, false, true);
                    } else {
                        if (hasAutoBiddingRide) {
                            DOrderDetailActivity.this.onBidDone(
                                    DOrderDetailActivity.getRideEntityE(DOrderDetailActivity.this).getId(), bidSuccessInfo);
                        } else {
                            saveRide(DOrderDetailActivity.getRideEntityF(DOrderDetailActivity.this));
                        }
                    }
                }

                @Override
                public void onFail(BaseEntity data) {
                    saveRide(DOrderDetailActivity.getRideEntityG(DOrderDetailActivity.this));
                }

                @Override
                public void onNetError(Exception e) {
                    saveRide(DOrderDetailActivity.getRideEntityH(DOrderDetailActivity.this));
                }
            });
        } else {
            saveRide(ride);
        }
    }

    public void updateTitleBar(String title, String subTitle, boolean eta) {
        // With ETA, the title and subtitle go to the ETA row and the navigation bubble may appear.
        // Without ETA, the plain title goes through updateTitle and the subtitle's links become
        // clickable.
        if (eta) {
            llTitleWithoutEta.setVisibility(View.GONE);
            llTitleWithEta.setVisibility(View.VISIBLE);
            showNavigationGuide();
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleWithEta.setText(Html.fromHtml(subTitle));
                subTitleWithEta.setVisibility(View.VISIBLE);
            } else {
                subTitleWithEta.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitleWithEta.setText(Html.fromHtml(title));
            } else {
                tvTitleWithEta.setText("");
            }
        } else {
            llTitleWithEta.setVisibility(View.GONE);
            bubbleGuideNavigation.setVisibility(View.GONE);
            llTitleWithoutEta.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            } else {
                tvTitle.setText("");
            }
            if (!TextUtils.isEmpty(subTitle)) {
                Spanned spanned = Html.fromHtml(subTitle);
                SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
                // 将副标题中的链接替换为可点击的橙色加粗文本
                URLSpan[] urls = ssb.getSpans(0, spanned.length(), URLSpan.class);
                for (URLSpan urlSpan : urls) {
                    int span_start = ssb.getSpanStart(urlSpan);
                    int span_end = ssb.getSpanEnd(urlSpan);
                    int flags = ssb.getSpanFlags(urlSpan);
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            ClickTracker.trackClick(widget);
                            WebviewActivity.openUrl(DOrderDetailActivity.getContext2(DOrderDetailActivity.this),
                                    "https://web.example/web-10ce83k/");
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(Color.parseColor("#FF7700"));
                        }
                    }, span_start, span_end, flags);
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ks)), span_start, span_end, flags);
                    ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), span_start, span_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.removeSpan(urlSpan);
                }

                tvSubTitle.setText(ssb);
                tvSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
                tvSubTitle.setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) tvSubTitle.getLayoutParams();
                // No bottom margin when the subtitle contains the fixed phrase checked here; 18 dp
                // otherwise.
                if (subTitle.contains("深夜订单")) {
                    marginLayoutParams.bottomMargin = 0;
                } else {
                    marginLayoutParams.bottomMargin = ScreenUtil.dpToPx(context, 18);
                }

                tvSubTitle.setLayoutParams(marginLayoutParams);
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }


            // While the navigation panel is hidden, the go-guide button shows guideDrawable.
            if (naviInfoGroup.getVisibility() != View.VISIBLE) {
                tvGoGuide.setImageDrawable(guideDrawable);
            }
        }
    }

    public void showAutoBiddingCancelDialog(List<AutoBiddingInfoEntity> autoBiddingInfoEntities) {
        // Every entry is reset to not cancelled before the dialog opens.
        for (AutoBiddingInfoEntity infoEntity : autoBiddingInfoEntities) {
            infoEntity.setIsCanceled(false);
        }
        DriverAutoBiddingCancelDialog dialog = new DriverAutoBiddingCancelDialog();
        dialog.setAutoBiddingData(autoBiddingInfoEntities);
        dialog.show(getSupportFragmentManager(), DriverAutoBiddingCancelDialog.class.getSimpleName());
    }

    private void reportNavPipSwitch(boolean isConfigOpen, boolean isUserOpen) {
        // Sends the same event, with the same fields, as updatePipState.
        Map<String, Object> params = new HashMap<>();
        if (ride != null) {
            params.put("status", ride.getBigStatus());
            params.put("ride_only", ride.getId());
            params.put("sctx_id", PassengerSession.getInstance().getSctxId());
            params.put("config_type", isConfigOpen ? 1 : 0);
            params.put("user_type", isUserOpen ? 1 : 0);
            AdReporter.onEvent(this, "ckd_driver_nav_pip_switch_event", params);
        }
    }

    private void updateNavTurnInfo(NavDriveDataInfo info) {
        // Writes only into the picture-in-picture view. Nothing happens before that view is
        // inflated or when there is no main route data.
        if (guideView != null && info != null && info.getMainRouteData() != null) {

            // 距离
            TextView tv_distance = guideView.findViewById(R.id.tv_distance);
            // 道路名
            TextView tv_road_name = guideView.findViewById(R.id.tv_road_name);
            ImageView iv_turn_icon = guideView.findViewById(R.id.iv_turn_icon);
            SpanTextBuilder distanceText = new SpanTextBuilder(this);
            distanceText.appendFontSizedText("" + info.getMainRouteData().nextIntersectionRemainingDistance, 22);

            tv_distance.setText(distanceText.getText());
            tv_road_name.setText(info.getMainRouteData().currRoadName);

            if (info.getMainRouteData().getNextIntersectionBitmap() != null) {
                iv_turn_icon.setImageBitmap(info.getMainRouteData().getNextIntersectionBitmap());
            }
        }
    }

    public void updateRouteLine(RideEntity rideEntity, RideEntity pd, RideEntity depart) {
        if (rideEntity == null) {
            return;
        }
        // Makes rideEntity the page's ride and syncs both id fields, then shows or hides the top
        // bar and the route order button. An own ride from big status 20 gets the bar unless
        // full-screen navigation is running.
        ride = rideEntity;
        rideEntityId = ride.getId();
        chatType = rideEntityId;
        if (ride.getBigStatus() >= 20 &&
                isOwnRide()
        ) {
            if (naviStarted){
                hideRouteGuidance();
                return;
            }
            flTop.setVisibility(View.VISIBLE);
            if (llTitleWithEta.getVisibility() == View.VISIBLE) {
                showNavigationGuide();
            }

            // The route button shows for a multi-ride order below 70, or for a single ride below
            // 40 that has track info.
            if (pd != null &&
                    ride.getBigStatus() < 70
            ) {
                tvRouteLine.setVisibility(View.VISIBLE);
                // The sequence bubble is offered only while every ride is below 40; otherwise the
                // button text and padding are cleared.
                if (rideEntity.getBigStatus() < 40 &&
                        pd.getBigStatus() < 40 &&
                        (depart == null || depart.getBigStatus() < 40)
                ) {
                    showSequenceGuide();
                } else {
                    tvRouteLine.setText("");
                    tvRouteLine.setCompoundDrawablePadding(0);
                }
            } else if (pd == null && ride.getBigStatus() < 40 &&
                    ride.getMulti_track_info() != null &&
                    ride.getMulti_track_info().size() > 0
            ) {
                tvRouteLine.setVisibility(View.VISIBLE);
            } else {
                tvRouteLine.setVisibility(View.GONE);
            }
        } else {
            hideRouteGuidance();
        }

    }

    private void updatePipState(boolean configType, boolean userType) {
        // Reports the config and user switches for picture-in-picture as 1 or 0. Nothing is sent
        // without a ride.
        Map<String, Object> params = new HashMap<>();
        if (ride != null) {
            params.put("status", ride.getBigStatus());
            params.put("ride_only", ride.getId());
            params.put("sctx_id", PassengerSession.getInstance().getSctxId());
            params.put("config_type", configType ? 1 : 0);
            params.put("user_type", userType ? 1 : 0);
            AdReporter.onEvent(this, "ckd_driver_nav_pip_switch_event", params);
        }
    }

    private void reportNavFeature(boolean isAPPNavi, boolean isQQNavi) {
        // Reports device support as feature and the app-op result as open, both as 1 or 0.
        Map<String, Object> params = new HashMap<>();
        if (ride != null) {
            params.put("status", ride.getBigStatus());
            params.put("ride_only", ride.getId());
            params.put("sctx_id", PassengerSession.getInstance().getSctxId());
            params.put("feature", isAPPNavi ? 1 : 0);
            params.put("open", isQQNavi ? 1 : 0);
            AdReporter.onEvent(this, "ckd_driver_nav_feature_event", params);
        }
    }

    public void fetchSctxRideId(boolean needUpdateRide, NetClient.ApiCallback<CurSCTXEntity> apiCallback) {
        int sctx_available = AppPreferences.getInstance().readCachedInt("SP_AVAILABLE_SCTX_SDK", 0);
        CommonConfigsEntity entity = UserManager.getCommonConfigs();
        // Both the cached flag and the server's common config must allow sctx. Otherwise the
        // optional reload runs and no request is made. When needUpdateRide is true, pendingRide
        // must be set.
        if (sctx_available == 0 || entity == null || entity.getAvailable_sctx_sdk() == 0) {
            if (needUpdateRide) {
                setRideId(pendingRide.getId());
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("carpool/support/driver/sctx/rideId", map, apiCallback);
    }

    public void requestSctxSupport(String rideId, NetClient.ApiCallback<BaseEntity> apiCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("ride_id", rideId);
        // Requests sctx_sdk 3 for the given ride.
        map.put("sctx_sdk", "3");
        RestNetClient.getInstance().postRequest("carpool/support/driver/sctx", map, apiCallback);
    }
    /**
     * Set when a status change arrives while the route panel is open; in that case the status
     * popup is not requested.
     */
    public boolean isRideIdChanged;
    public int statusFlag;
    public int driverType;
    public int hasDBTrackNumber = 0;

    // 根据 sctx_sdk 判断各行程是否开启了对应的导航模式
    private boolean isNavModeOn(DriverRideDetailResp resp, DriverRideDetailResp resp1, DriverRideDetailResp resp2) {
        // Checks nav mode by the first ride's sctx_sdk: sdk 3 or 0 accepts modes 1 and 3, and sdk
        // 4 or 0 accepts modes 2 and 3. The first response is read through getNav_mode_type and
        // the other two through getNav_mode_state. Example: sdk 4 with the second response at 3
        // gives true; sdk 2 gives false.
        RideEntity ride = pendingRide;
        if (ride == null) {
            return false;
        }
        if (ride.getSctx_sdk() == 3 || pendingRide.getSctx_sdk() == 0) {
            if (resp != null && (resp.getNav_mode_type() == 1 || resp.getNav_mode_type() == 3)) {
                return true;
            }
            if (resp1 != null && (resp1.getNav_mode_state() == 1 || resp1.getNav_mode_state() == 3)) {
                return true;
            }
            if (resp2 != null && (resp2.getNav_mode_state() == 1 || resp2.getNav_mode_state() == 3)) {
                return true;
            }
        }
        if (pendingRide.getSctx_sdk() == 4 || pendingRide.getSctx_sdk() == 0) {
            if (resp != null && (resp.getNav_mode_type() == 2 || resp.getNav_mode_type() == 3)) {
                return true;
            }
            if (resp1 != null && (resp1.getNav_mode_state() == 2 || resp1.getNav_mode_state() == 3)) {
                return true;
            }
            if (resp2 != null && (resp2.getNav_mode_state() == 2 || resp2.getNav_mode_state() == 3)) {
                return true;
            }
        }
        return false;
    }

    private void applyStatus(@NonNull DStatusState state) {
        // Clearing bidSucceeded lets the next onStart refresh again.
        bidSucceeded = false;
        // An empty page shows the retry view and returns before anything else changes.
        if (state.getBaseCommonModel().getEmptyPageVisible()) {
            ll_empty.setVisibility(View.VISIBLE);
            return;
        }
        ll_empty.setVisibility(View.GONE);

        DriverRideDetailResp allRideInfo = state.getRideResp(0);
        DriverRideDetailResp allRideInfo1 = state.getRideResp(1);
        DriverRideDetailResp allRideInfo2 = state.getRideResp(2);
        // Without the first response or the first ride, nothing else is updated.
        if (allRideInfo == null) {
            return;
        }
        state.getBaseCommonModel();
        if (state.getRideEntity(0) == null) {
            return;
        }
        // innerBusinessStats and pendingRide both point at the first ride.
        innerBusinessStats = state.getRideEntity(0);
        pendingRide = state.getRideEntity(0);
        secondRide = state.getRideEntity(1);
        thirdRide = state.getRideEntity(2);
        // If a car plate is present, the navigation route settings saved for that plate are
        // restored.
        if (pendingRide.getDriver_user_info() != null
                && pendingRide.getDriver_user_info().getDriverinfo() != null
                && !TextUtils.isEmpty(pendingRide.getDriver_user_info().getDriverinfo().getCarplate())) {
            NavigationManager.getInstance().restoreRouteSettings(pendingRide.getDriver_user_info().getDriverinfo().getCarplate());
        }

        String bidSuccessRideId = "";
        String internshipTipsDialogImgUrl = "";
        // The bid success info is read once and cleared on the view model, so a later state does
        // not show the dialog again.
        if (viewModel.getBidSuccessInfo() != null) {
            bidSuccessRideId = viewModel.getBidSuccessInfo().getBidSuccessRideId();
            internshipTipsDialogImgUrl = viewModel.getBidSuccessInfo().getInternshipTipsDialogImgUrl();
            viewModel.setBidSuccessInfo(null);
        }
        updateRouteLine(pendingRide, secondRide, thirdRide);
        // RideStateCache receives the first ride and whether nav mode is on. Its answers later
        // choose between inner navigation and the GD map.
        RideStateCache.updateRideState(this, innerBusinessStats, isNavModeOn(allRideInfo, allRideInfo1, allRideInfo2));
        if (null != routeChangeFragment && routeChangeFragment.isAdded()) {
            // An open route panel is updated with the first ride when the ride has track info;
            // otherwise it is closed.
            if (innerBusinessStats.getMulti_ride() != null && innerBusinessStats.getMulti_track_info() != null && innerBusinessStats.getMulti_track_info().size() > 0) {
                routeChangeFragment.updateMainEntity(innerBusinessStats, false, distanceKm);
            } else if (secondRide == null && thirdRide == null && innerBusinessStats.getMulti_track_info() != null && innerBusinessStats.getMulti_track_info().size() > 0) {
                routeChangeFragment.updateMainEntity(innerBusinessStats, secondRide == null && thirdRide == null, distanceKm);
            } else {
                removeRouteChangeFragment();
            }
        }

        currentRideStatus = state.getRideStatus(0);
        // sctx
        if (pendingRide.getSctx_sdk() == 0) {
            // For a ride without sctx at statuses 40 to 60, the page asks for the current sctx
            // ride. An empty answer triggers a second call whose update flag is stateFlag.
            if (currentRideStatus >= 40
                    && currentRideStatus <= 60) {
                fetchSctxRideId(false, new NetClient.ApiCallback<CurSCTXEntity>(this) {
                    @Override
                    public void onResponse(CurSCTXEntity result) {
                        if (TextUtils.isEmpty(result.getRide_id())) {
                            DOrderDetailActivity activity = DOrderDetailActivity.this;
                            activity.fetchSctxRideId(DOrderDetailActivity.getPageTag(activity), null);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        super.onFail(entity);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                    }
                });
            }
        }

        // The transaction is only committed at the end of this method. When fragment stays
        // null, nothing is committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (isOwnRide()) {
            // The state-specific work runs only when the ride status has changed since the last
            // call. A repeated status only updates the attached card further below.
            if (currentRideStatus != bidStatus) {
                // 画中画模式下状态变更时关闭页面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                        && isInPictureInPictureMode()) {
                    finish();
                }
                // The old and new statuses go to onRideStatusChanged before bidStatus is updated.
                onRideStatusChanged(bidStatus, currentRideStatus);
                updateAutoBindingCancel();
                bidStatus = currentRideStatus;
                // Each state sets pageState, a bottom offset in dp and the card, and reuses a card
                // that already has the right type.
                if (state instanceof DInitState) {
                    pageState = 1;
                    bottomOffset = (int) ScreenUtil.dpToPx(130);
                    if (fragment instanceof DOrderPreBidNewFragment) {

                    } else {
                        fragment = DOrderPreBidNewFragment.newInstance((DInitState) state, fromType, driverId, driverName, driverType, activeCount == 1, fromCityCode, listSortOrder, mainTimeMs, backupTimeMs, fromPoint, destPoint, autoBiddingType, hasSameWayFriends, pendingRequestCode, aiTrackInfo, lastRideId, extraInfo, lastRideEntities);
                    }
                } else if (state instanceof DPreBidState || state instanceof DDrivingState || state instanceof DArrivedStartState) {
                    // Arriving at the start while in picture-in-picture closes the page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                            && isInPictureInPictureMode() && state instanceof DArrivedStartState) {
                        finish();
                    }
                    pageState = 2;
                    // While the route panel is open, isRideIdChanged is set instead of requesting
                    // the status popup.
                    if (this.routeChangeFragment != null && this.routeChangeFragment.isAdded()) {
                        this.isRideIdChanged = true;
                    } else {
                        requestStatusPopup(innerBusinessStats);
                    }

                    bottomOffset = (int) ScreenUtil.dpToPx(100);
                    LatLng cur = null;
                    // The offset drops from 100 dp to 70 dp when the reference point's latitude
                    // exceeds the ride start's by more than 0.05. The reference is fromPoint, or
                    // the current location when fromPoint is absent.
                    if (fromPoint != null && fromPoint.getDDLatLng() != null) {
                        cur = fromPoint.getDDLatLng();
                    }
                    if (cur == null) {
                        DDLocation location = LocationHelper.getInstance().getLocation();
                        if (location != null && location.getLatLng() != null) {
                            cur = location.getLatLng();
                        }
                    }
                    if (cur != null
                            && innerBusinessStats != null
                            && innerBusinessStats.getFrom_poi() != null
                            && innerBusinessStats.getFrom_poi().getLatLng() != null
                            && cur.lat - innerBusinessStats.getFrom_poi().getLatLng().lat > 0.05f) {
                        bottomOffset = (int) ScreenUtil.dpToPx(70);
                    }
                    if (fragment instanceof DOrderOnRideFragment) {

                    } else {
                        fragment = DOrderOnRideFragment.newInstance(state, fromType);
                    }

                    showBidSuccessDialog(bidSuccessRideId, allRideInfo.getMulti_total_price());
                    showInternshipTips(internshipTipsDialogImgUrl);
                } else if (state instanceof DConfirmOnState) {
                    pageState = 3;
                    bottomOffset = (int) ScreenUtil.dpToPx(120);
                    if (fragment instanceof DOrderToDesFragment) {

                    } else {
                        fragment = DOrderToDesFragment.newInstance(state, fromType);
                    }
                    showBidSuccessDialog(bidSuccessRideId, allRideInfo.getMulti_total_price());
                    showInternshipTips(internshipTipsDialogImgUrl);
                } else if (state instanceof DArrivedEndState) {
                    pageState = 4;
                    bottomOffset = (int) ScreenUtil.dpToPx(120);
                    if (fragment instanceof DOrderCompleteInfoFragment) {

                    } else {
                        // The complete card is told whether another card existed before it.
                        boolean isStartTripId = fragment != null;
                        fragment = DOrderCompleteInfoFragment.newInstance((DArrivedEndState) state, basicRoute, fromType, isStartTripId);
                    }
                    // The ride-done ad is requested once per page.
                    if (!autoScroll) {
                        autoScroll = true;
                        requestRideDoneAd();
                    }
                    // Completion shows the NPS survey and drops the sctx map reference.
                    showNpsSurveyIfNeeded();
                    removeMapFragment();
                } else if (state instanceof DCancelState) {
                    // A cancel in picture-in-picture closes the page. Otherwise the cancel card
                    // takes over, and pending dialogs and popups are dismissed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                            && isInPictureInPictureMode()) {
                        finish();
                    }
                    pageState = 5;
                    requestStatusPopup(innerBusinessStats);
                    bottomOffset = (int) ScreenUtil.dpToPx(120);
                    if (fragment instanceof DOrderCancelFragment) {

                    } else {
                        fragment = DOrderCancelFragment.newInstance((DCancelState) state);
                    }
                    removeMapFragment();
                    dismissPendingDialogs();
                    dismissAllPopups();
                }
            }
            // The current map receives the new offset at once, before the maps are refreshed
            // below.
            if (currentMapCallback != null) {
                currentMapCallback.setMarkerType(bottomOffset);
            }
            updateTrafficToggle2();
            // The report button shows only below status 20.
            if (currentRideStatus < 20) {
                ivReport.setVisibility(View.VISIBLE);
            } else {
                ivReport.setVisibility(View.GONE);
            }
        } else {
            // For another driver's order the offset is 120 dp, 30 dp when the destination has a
            // higher latitude than the start, and 70 dp by the same latitude rule as above. The
            // pre-bid card is built once, in the new or old style according to the gray switch,
            // and the driver's route is saved.
            bottomOffset = (int) ScreenUtil.dpToPx(120);
            if (fromPoint != null && fromPoint.newGetDDLatLng() != null
                    && destPoint != null && destPoint.newGetDDLatLng() != null
                    && destPoint.newGetDDLatLng().lat > fromPoint.newGetDDLatLng().lat) {
                bottomOffset = (int) ScreenUtil.dpToPx(30);
            }
            LatLng cur = null;
            if (fromPoint != null && fromPoint.getDDLatLng() != null) {
                cur = fromPoint.getDDLatLng();
            }
            if (cur == null) {
                DDLocation location = LocationHelper.getInstance().getLocation();
                if (location != null && location.getLatLng() != null) {
                    cur = location.getLatLng();
                }
            }
            if (cur != null
                    && innerBusinessStats != null
                    && innerBusinessStats.getFrom_poi() != null
                    && innerBusinessStats.getFrom_poi().getLatLng() != null
                    && cur.lat - innerBusinessStats.getFrom_poi().getLatLng().lat > 0.05f) {
                bottomOffset = (int) ScreenUtil.dpToPx(70);
            }
            if (fragment instanceof DOrderPreBidNewFragment) {

            } else if (fragment instanceof DOrderNewStylePreBidFragment) {

            } else if (state instanceof DInitState) {
                if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
                    fragment = DOrderNewStylePreBidFragment.newInstance((DInitState) state, fromType, driverId, driverName, driverType, activeCount == 1, fromCityCode, listSortOrder, mainTimeMs, backupTimeMs, fromPoint, destPoint, autoBiddingType, hasSameWayFriends, pendingRequestCode, aiTrackInfo, lastRideId, extraInfo, lastRideEntities);
                } else {
                    fragment = DOrderPreBidNewFragment.newInstance((DInitState) state, fromType, driverId, driverName, driverType, activeCount == 1, fromCityCode, listSortOrder, mainTimeMs, backupTimeMs, fromPoint, destPoint, autoBiddingType, hasSameWayFriends, pendingRequestCode, aiTrackInfo, lastRideId, extraInfo, lastRideEntities);
                }
                DriverRouteHelper.INSTANCE.saveDriverRoutes(this, fromPoint, destPoint, backupTimeMs, extraInfo, fromType);
            }
            ivReport.setVisibility(View.VISIBLE);
        }

        // The maps are refreshed with the new offset and rides.
        refreshMapFragment(bottomOffset, pendingRide, secondRide, thirdRide);

        // Page states 2 and 3 restart the periodic refresh 1.5 seconds from now; the removal keeps
        // only one chain running.
        if (shouldScheduleRefresh()) {
            titleScrollHandler.removeMessages(2);
            titleScrollHandler.sendEmptyMessageDelayed(2, 1500);
        }

        // A new card replaces the content of flOrder with the slide animation and becomes the
        // remembered card. The same card instead shows the bid success and tips dialogs and
        // receives the state.
        if (fragment != null && fragment != currentFragmentRef.get()) {
            transaction.setCustomAnimations(com.belralor.booking.driver.R.animator.a, com.belralor.booking.driver.R.animator.b)
                    .replace(com.belralor.booking.driver.R.id.flOrder, fragment)
                    .commitAllowingStateLoss();
            currentFragmentRef = new WeakReference<>(fragment);
        } else if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof DOrderBaseFragment) {
                showBidSuccessDialog(bidSuccessRideId, allRideInfo.getMulti_total_price());
                showInternshipTips(internshipTipsDialogImgUrl);
            }
            fragment.onOrderStateChanged(state);
            transaction.commitAllowingStateLoss();
        }
        // The top area visibility is set last, after RideStateCache was updated above.
        updateTopVisibility();
    }

    private void handleCancelBlame(@NonNull DCancelBlameState state) {
        // Handles the cancel-blame answer for a ride in the current status state. A success with
        // escape pattern 2 shows the cannot-cancel dialog; any other success opens the cancel trip
        // page. A failure shows the server message or a default and then checks the login token.
        dismissProgressDialog();
        DRideModel rideModel = null;
        if (viewModel.getStatusState() != null) {
            rideModel = viewModel.getStatusState().getRideModel(state.getCancelRideId());
        }
        OrderCancleBlameResp resp = state.getCancelBlameResp();
        if (resp == null || rideModel == null) {
            return;
        }
        if (resp.isSuccess()) {
            if (resp.getRideEscape() != null
                    && resp.getRideEscape().getEscapePattern() != null
                    && resp.getRideEscape().getEscapePattern().intValue() == 2) {
                showCancelBlameDialog(resp.getRideEscape());
            } else {
                CancelTripActivity.startWithRoute(this, rideModel.getRide(), resp, 2, basicRoute);
            }
        } else {
            String toastMsg = ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.ag0);
            ToastUtil.showToast(!TextUtils.isEmpty(resp.getMessage()) ? resp.getMessage() : toastMsg);
            handleFailure(resp);
        }
    }

    private void showGdMap(int markerType, RideEntity rideInfo, RideEntity ride, RideEntity ride3) {
        // Builds the GD map on first use. It replaces the inner navigation directly, or otherwise
        // joins flGuide after the old map is scheduled for removal. This page becomes its nav data
        // listener and map callback; later calls only update its rides.
        ImServiceBridge.INSTANCE.setRideEntities(rideInfo, ride, ride3, innerBusinessStats);
        if (sctxGdMapFragment == null) {
            sctxGdMapFragment = DSCTXGDMapFragment.newInstance(rideInfo, ride, ride3, innerBusinessStats);
            sctxGdMapFragment.setMarkerType(markerType);
            if (currentMapCallback instanceof DSCTXInnerNaviFragment) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                com.belralor.booking.driver.R.anim.m,
                                com.belralor.booking.driver.R.anim.n)
                        .replace(com.belralor.booking.driver.R.id.flGuide, sctxGdMapFragment)
                        .commitAllowingStateLoss();
            } else {
                removeDriverFragmentDelayed();
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                com.belralor.booking.driver.R.anim.m,
                                com.belralor.booking.driver.R.anim.n)
                        .add(com.belralor.booking.driver.R.id.flGuide, sctxGdMapFragment)
                        .commitAllowingStateLoss();
            }
            sctxGdMapFragment.navDataListener = this;
            sctxGdMapFragment.setViewReadyListener(new DSCTXGDMapFragment.ViewReadyListener() {
                @Override
                public void onReady() {
                    DOrderDetailActivity.updateTrafficToggle(DOrderDetailActivity.this);
                }
            });
        } else {
            sctxGdMapFragment.showRides(new RideEntity[]{rideInfo, ride, ride3, innerBusinessStats});
        }
        currentMapCallback = sctxGdMapFragment;
        mapFragment = null;
        multiMapFragment = null;
        sctxMapFragment = null;
        innerNaviFragment = null;
        if (currentMapCallback != null) {
            currentMapCallback.setMapCallback(this);
        }
    }

    @Override
    public boolean canBid(String id, BidSuccessInfo bidSuccessInfo) {
        // For a page opened from a multi-bid list, returns the ride id and bid result to the
        // caller, closes and returns true. Otherwise returns false, and the caller continues on
        // this page.
        if (isMultiBidCloseThis) {
            Intent intent = new Intent();
            intent.putExtra("refresh_ride_id", id);
            intent.putExtra("bid_success_info", bidSuccessInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 申请定位权限
     */
    public void requestLocationPermission(BaseActivity.PermissionCallback callback) {
        // Without fine location permission, a tip dialog asks first; granting calls the callback
        // and denial opens the settings. If the permission is already granted, the callback runs
        // at once and must not be null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            CommonSingleImgDialog fragment = new CommonSingleImgDialog();
            fragment.showLocationPermissionTip();
            fragment.setDeprecatedFlag(false);
            fragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "定位获取失败，请先开启定位权限。", new BaseActivity.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(String[] permissions) {
                            if (callback != null) {
                                callback.onPermissionGranted(permissions);
                            }
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions, boolean showRationalePermanently) {
                            gotoSettings();
                        }
                    });
                }
            });
            fragment.show(getSupportFragmentManager(), getLogTag());
        } else {
            callback.onPermissionGranted(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    private void handleFailure(BaseEntity entity) {
        AppLogger.infoTagged("user_force_login_out", "DOrderDetailActivity--handleFail--1");
        // An invalid token logs the user out, shows the message and posts LoginInvalidEvent. Other
        // failures show their message unless it contains the fixed login-required phrase checked
        // here. A null message shows nothing.
        if (NetClient.isTokenInvalid(entity.getCode())) {
            AppLogger.infoTagged("user_force_login_out", "DOrderDetailActivity--handleFail--2");
            UserManager.forceLogout("DOrderDetailActivity");
            ToastUtil.showToast(entity.getMessage());
            BusDispatcher.postToBus(new LoginInvalidEvent());
        }
        AppLogger.infoTagged("user_force_login_out", "DOrderDetailActivity--handleFail--3");
        if (!NetClient.isTokenInvalid(entity.getCode()) && entity.getMessage() != null && !entity.getMessage().contains("登录后进行相关操作")) {
            AppLogger.infoTagged("user_force_login_out", "DOrderDetailActivity--handleFail--4");
            ToastUtil.showToast(entity.getMessage());
        }
    }



    /**
     * 请求免单信息，并按返回结果处理
     */
    @Override
    public void updateBidCount(String id, int bidCount) {
        // Requests free charge info for the multi detail. Value 1 shows the cancel alert, 2 opens
        // the free charge page with the fees, and anything else shows the server message. The
        // click is reported at once, before the answer arrives.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", id);
        params.put("detail_type", "multi");
        RestNetClient.getInstance().getAsync("payment/carpool/driver/freeCharge/Info", params, new NetClient.ApiCallback<FreeChargeInfoEntity>() {
            @Override
            public void onResponse(FreeChargeInfoEntity response) {
                if (response != null) {
                    if (response.getFree_charge_enable() == 1) {
                        showCancelDialog();

                    } else if (response.getFree_charge_enable() == 2) {
                        DriverCarFreeActivity.start(DOrderDetailActivity.getAppCompatActivity(DOrderDetailActivity.this), id, bidCount,
                                response.getRide_fee(), response.getThanks_fee(), response.getExtra_fee());

                    } else {
                        ToastUtil.showToast(response.getMessage());
                    }
                }
            }
        });


        Map<String, Object> params1 = new HashMap<>();
        params1.put("order_id", id);
        params1.put("status", bidCount);
        AdReporter.onEvent(this, "ckd_service_sfc_driver_click_reduction", params1);
    }

    /**
     * Reports entering the order page for bids whose from type is 3, 24, 32, 33 or 44. Both ride
     * ends are reverse-geocoded and zipped, so a failure at either end ends the chain with no
     * report. The reported type is 1 for 3 or 24, 2 for 32 or 33, and 3 for 44.
     */
    @Override
    public void submitBid(DriverBidOtherParams otherParam, DriverBidParams toBidParam) {
        if (toBidParam == null || !("3".equals(toBidParam.getFromType())
                || "24".equals(toBidParam.getFromType())
                || "32".equals(toBidParam.getFromType()) || "33".equals(toBidParam.getFromType())
                || "44".equals(toBidParam.getFromType()))) {
            return;
        }

        MapPointEntity start_poi;
        MapPointEntity end_poi;
        if (otherParam == null || otherParam.getRideEntity() == null) {
            start_poi = null;
            end_poi = null;
        } else {
            end_poi = otherParam.getRideEntity().getTo_poi();
            start_poi = otherParam.getRideEntity().getFrom_poi();
        }
        LatLng startLatLng = start_poi != null ? start_poi.getLatLng() : null;
        LatLng endLatLng = end_poi != null ? end_poi.getLatLng() : null;
        // Both ends need coordinates, or nothing is reported.
        if (endLatLng == null || startLatLng == null) return;

        DDGeoCoderParam from = new DDGeoCoderParam(startLatLng);
        Observable<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> startGeoObservable = Observable.create(new ObservableOnSubscribe<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> emitter) throws Exception {
                DiDaGeoCoder.requestReverseLocation(from, new DiDaGeoCoder.ReverseCallback() {
                    @Override
                    public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo info, DDReverseGeoCodeResult result) {
                        emitter.onNext(new ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>(info, result));
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail() {
                        if (emitter != null) {
                            emitter.onError(new Throwable());
                        }
                    }

                });
            }
        }).observeOn(Schedulers.io());
        DDGeoCoderParam to = new DDGeoCoderParam(endLatLng);
        Observable<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> endGeoObservable = Observable.create(new ObservableOnSubscribe<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> emitter) throws Exception {
                DiDaGeoCoder.requestReverseLocation(to, new DiDaGeoCoder.ReverseCallback() {
                    @Override
                    public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo info, DDReverseGeoCodeResult result) {
                        emitter.onNext(new ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>(info, result));
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail() {
                        if (emitter != null) {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(Schedulers.io());

        final DriverBidOtherParams finalParam = otherParam;
        Observable.zip(startGeoObservable, endGeoObservable, new BiFunction<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>, ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>, UploadStartAndEndPoint>() {
            @Override
            public UploadStartAndEndPoint apply(ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult> start, ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult> end) throws Exception {
                if (start == null && end == null) return null;
                UploadStartAndEndPoint uploadStartEndPoint = new UploadStartAndEndPoint();
                if (start != null) {
                    DDPoiInfo info = start.t1;
                    if (info != null) {
                        if (!TextHelper.isEmpty(info.getName())) {
                            uploadStartEndPoint.setStartAddress(info.getName());
                        }
                        if (info.getLocation() != null) {
                            // Coordinates are taken from the BD form of the resolved location and
                            // stored as text.
                            uploadStartEndPoint.setStart_lat("" + info.getLocation().getBDLatLng().getBD().lat);
                            uploadStartEndPoint.setStart_lon("" + info.getLocation().getBDLatLng().getBD().lng);
                        }
                    }
                }

                if (end != null) {
                    DDPoiInfo info = end.t1;
                    if (info != null) {
                        if (!TextHelper.isEmpty(info.getName())) {
                            uploadStartEndPoint.setEndAddress(info.getName());
                        }
                        if (info.getLocation() != null) {
                            uploadStartEndPoint.setEnd_lat("" + info.getLocation().getBDLatLng().getBD().lat);
                            uploadStartEndPoint.setEnd_lon("" + info.getLocation().getBDLatLng().getBD().lng);
                        }
                    }
                }
                return uploadStartEndPoint;
            }
        }).subscribeWith(new Observer<UploadStartAndEndPoint>() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(UploadStartAndEndPoint uploadStartAndEndPoint) {
                if (uploadStartAndEndPoint != null) {
                    MapPointEntity pointEntity = LocationHelper.getInstance().getMapPoint();
                    Map<String, Object> params1 = new HashMap<>();
                    // The start uses the device's current address when it has a short address;
                    // otherwise it uses the geocoded start, if that has a name.
                    if (pointEntity == null || TextHelper.isEmpty(pointEntity.getShort_address())) {
                        if (!TextHelper.isEmpty(uploadStartAndEndPoint.getStartAddress())) {
                            params1.put("start_lon", uploadStartAndEndPoint.getStart_lon());
                            params1.put("start_lat", uploadStartAndEndPoint.getStart_lat());
                            params1.put("start_addr", uploadStartAndEndPoint.getStartAddress());
                        }
                    } else {
                        params1.put("start_lon", pointEntity.getLongitude());
                        params1.put("start_lat", pointEntity.getLatitude());
                        params1.put("start_addr", pointEntity.getShort_address());
                    }

                    if (!TextHelper.isEmpty(uploadStartAndEndPoint.getEndAddress())) {
                        params1.put("end_addr", uploadStartAndEndPoint.getEndAddress());
                        params1.put("end_lon", uploadStartAndEndPoint.getEnd_lon());
                        params1.put("end_lat", uploadStartAndEndPoint.getEnd_lat());
                    }

                    if (finalParam != null && finalParam.getRideEntity() != null) {
                        params1.put("order_id", finalParam.getRideEntity().getId());
                    }
                    //是否获取到了地址解析结果  0：无     1：有
                    params1.put("get_api_t_or_f", 1);
                    // create_time lies 5 to 104 seconds in the past: 5000 ms plus a random 0 to 99
                    // whole seconds. For example, a draw of 10 gives 15 seconds earlier.
                    params1.put("create_time", DateUtils2.formatMillisWithPattern2(System.currentTimeMillis() - (5000 + new Random().nextInt(100) * 1000), "yyyy-MM-dd HH:mm:ss"));

                    int type = 0;
                    if ("3".equals(toBidParam.getFromType()) || "24".equals(toBidParam.getFromType())) {
                        type = 1;
                    } else if ("32".equals(toBidParam.getFromType()) || "33".equals(toBidParam.getFromType())) {
                        type = 2;
                    } else if ("44".equals(toBidParam.getFromType())) {
                        type = 3;
                    }
                    if (type > 0) {
                        params1.put("type", type);
                    }
                    AdReporter.onEvent(DOrderDetailActivity.getHostActivity(DOrderDetailActivity.this), "qckd_driver_sfc_driver_enterOrderPage", params1);
                } else {
                    // With no geocoded data, the ride's own points are reported with
                    // get_api_t_or_f set to 0.
                    final RideEntity rideEntity;
                    MapPointEntity startPoint = null;
                    MapPointEntity endPoint = null;
                    if (finalParam == null) {
                        rideEntity = null;
                    } else {
                        rideEntity = finalParam.getRideEntity();
                    }
                    if (rideEntity != null) {
                        startPoint = rideEntity.getFrom_poi();
                        endPoint = rideEntity.getTo_poi();
                    }

                    Map<String, Object> params1 = new HashMap<>();
                    if (startPoint != null) {
                        params1.put("start_lon", startPoint.getLongitude());
                        params1.put("start_lat", startPoint.getLatitude());
                        params1.put("start_addr", startPoint.getShort_address());
                    }
                    if (endPoint != null) {
                        params1.put("end_lon", endPoint.getLongitude());
                        params1.put("end_lat", endPoint.getLatitude());
                        params1.put("end_addr", endPoint.getShort_address());
                    }
                    if (rideEntity != null) {
                        params1.put("order_id", rideEntity.getId());
                    }
                    //是否获取到了地址解析结果  0：无     1：有
                    params1.put("get_api_t_or_f", 0);
                    params1.put("create_time", DateUtils2.formatMillisWithPattern2(System.currentTimeMillis() - (5000 + new Random().nextInt(100) * 1000), "yyyy-MM-dd HH:mm:ss"));

                    int type = 0;
                    if ("3".equals(toBidParam.getFromType()) || "24".equals(toBidParam.getFromType())) {
                        type = 1;
                    } else if ("32".equals(toBidParam.getFromType()) || "33".equals(toBidParam.getFromType())) {
                        type = 2;
                    } else if ("44".equals(toBidParam.getFromType())) {
                        type = 3;
                    }
                    if (type > 0) {
                        params1.put("type", type);
                    }
                    AdReporter.onEvent(DOrderDetailActivity.getContentActivity(DOrderDetailActivity.this), "qckd_driver_sfc_driver_enterOrderPage", params1);
                }
            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onRideLoaded(RideEntity ride, int oldStatus) {
        String rideId;
        // For a two-ride order, the other ride's id is passed with the given ride; otherwise null
        // is passed.
        if (pendingRide != null && secondRide != null) {
            rideId = TextUtils.equals(ride.getId(), pendingRide.getId()) ? secondRide.getId() : pendingRide.getId();
        } else {
            rideId = null;
        }
        onPhoneClick(ride.getId(), ride, rideId, oldStatus, true);
    }

    public void trackSctxApiResult(String orderId, String api, int code, String msg, boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("type", api);
        // Code and message are added only for failed calls.
        if (!success) {
            params.put("code", code);
            params.put("msg", msg);
        }
        AdReporter.onEvent(this, "ckd_service_sfc_driver_sctx_api_result", params);
    }
    public String textValue;
    public int countValue;
    public int stateValue = 0;

    public void showRecordGuardDialog(@Nullable SafeSwitchEntity info) {
        if (PatchProxy.proxy(new Object[]{info}, this,
                changeQuickRedirect,
                false, 5045, new Class[]{SafeSwitchEntity.class},
                Void.TYPE).isSupported) {
            return;
        }

        // Shows the record guard dialog with the record switch flag, then redraws the card.
        // Skipped without a ride or in picture-in-picture.
        if (ride == null) {
            return;
        }
        if (isInPipMode()) {
            return;
        }
        boolean enableRecordSwitch = info != null && info.isRecordSwitchEnable();
        DRecordGuardDialogData dialogData = new DRecordGuardDialogData(ride.getId(), ride.getBigStatus(),
                enableRecordSwitch);

        DialogProviders.activityProvider(this).show(dialogData);

        if (fragment instanceof DOrderBaseFragment) {
            ((DOrderBaseFragment) fragment).refreshView();
        }
    }



    @Override
    public void onNavDataUpdate(NavDriveDataInfo navDriveDataInfo) {
        if (PatchProxy.proxy(new Object[]{navDriveDataInfo}, this,
                changeQuickRedirect,
                false, 5053, new Class[]{NavDriveDataInfo.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Data comes from the GD map. The turn icon is updated first, then the ETA and next-turn
        // texts through updateNavTurnView.
        if (navDriveDataInfo == null || (navDriveDataInfo.getMainRouteData() == null)) {
            return;
        }
        int allDistance = navDriveDataInfo.getMainRouteData().getRemainingDist();
        int allTime = navDriveDataInfo.getMainRouteData().getRemainingTime();
        if (navDriveDataInfo.getMainRouteData() != null
                && navDriveDataInfo.getMainRouteData().getNextIntersectionBitmap() != null) {
            ivNavi.setImageBitmap(navDriveDataInfo.getMainRouteData().getNextIntersectionBitmap());
        }
        int nextDistance = navDriveDataInfo.getMainRouteData().getNextIntersectionRemainingDistance();
        String nestDes = navDriveDataInfo.getMainRouteData().getNextRoadName();
        updateNavTurnView(allDistance, allTime, navDriveDataInfo.getMainRouteData().nextNextTurn, nextDistance, nestDes, -1);

    }

    private void updateNavTurnView(int allDistance, int allTime, Bitmap nextImg, int nextDistance, String nestDes, int nextNextImg) {
        if (PatchProxy.proxy(new Object[]{allDistance, allTime, nextImg, nextDistance, nestDes, nextNextImg}, this,
                changeQuickRedirect,
                false, 5054, new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.class, Integer.TYPE, String.class, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        // Writes the remaining distance (divided by 1000, with one decimal) and time into the
        // title, shows the navigation panel on the first data, and writes the next-turn distance.
        if (dialogPresenter == null) {
            dialogPresenter = new SpanTextBuilder(this);
        }
        dialogPresenter.clear();
        dialogPresenter.appendSizedText("剩余  ", 14);
        float allDisFloat = allDistance * 1.0f / 1000f;
        dialogPresenter.appendFontSizedText(NumberUtils.formatFloatOneDecimal(allDisFloat), 16);
        dialogPresenter.appendSizedText("公里", 14);

        tvEtaDistance.setText(dialogPresenter.getText());

        dialogPresenter.clear();
        // Example: a time of 125 gives 2, the hours label and "05"; a time of 40 uses the minute
        // label for 2400 seconds.
        int allTimeMinus = allTime / 60;
        if (allTimeMinus > 0) {
            dialogPresenter.appendFontSizedText(String.valueOf(allTimeMinus), 16);
            dialogPresenter.appendSizedText("小时", 14);
            dialogPresenter.appendFontSizedText(String.format("%02d", allTime % 60), 16);
        } else {
            dialogPresenter.appendFontSizedText(app.util.DateUtils2.formatMinutesLabel(allTime % 60 
* 60L), 16);
        }
        dialogPresenter.appendSizedText("分钟", 14);

        tvEtaMinus.setText(dialogPresenter.getText());

        dialogPresenter.clear();
        // The first update switches the title to the big background and sets the 60 dp navigation
        // icon; later updates skip this block.
        if (naviInfoGroup.getVisibility() != View.VISIBLE) {
            naviInfoGroup.setVisibility(View.VISIBLE);
            ivTitleEtaSmallBackground.setVisibility(View.GONE);
            ivTitleEtaBigBackground.setVisibility(View.VISIBLE);
            tvGoGuide.setImageDrawable(navigationIcon);
            ViewGroup.LayoutParams params = tvGoGuide.getLayoutParams();
            params.width = (int) ScreenUtil.dpToPx(60.0F);
            params.height = (int) ScreenUtil.dpToPx(60.0F);
            tvGoGuide.setLayoutParams(params);
        }
        if (nextImg != null) {
            ivNavi.setImageBitmap(nextImg);
        }



        // Example: 1500 gives "1.50" with the kilometres label, and 800 gives "800" with the
        // metres label.
        if (nextDistance >= 1000) {
            float nextDistanceFloat = nextDistance * 1.0f / 1000f;
            dialogPresenter.appendBoldText(String.format("%.2f", nextDistanceFloat));
            dialogPresenter.appendSizedText("公里后", 18);
        } else {
            dialogPresenter.appendBoldText(String.valueOf(nextDistance));
            dialogPresenter.appendSizedText("米",  18);
        }

        tvNextDis.setText(dialogPresenter.getText());
        tvNestDes.setText(nestDes);


    }



    private boolean isTouchOutsideEditText(View currentFocus, MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentFocus, ev},
                this,
                changeQuickRedirect,
                false, 5079, new Class[]{View.class, MotionEvent.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when an EditText has focus and the touch falls outside its window rectangle; the
        // edges count as outside. Any other focus gives false.
        if (currentFocus instanceof EditText) {
            int[] localtion = {0, 0};
            currentFocus.getLocationInWindow(localtion);
            int left = localtion[0];
            int top = localtion[1];
            int bottom = top + currentFocus.getHeight();
            int right = left + currentFocus.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }


    public void dispatchMapClick(DriverMapClickEntity mapClickEntity) {
        if (PatchProxy.proxy(new Object[]{mapClickEntity}, this,
                changeQuickRedirect,
                false, 5081, new Class[]{DriverMapClickEntity.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Null clicks are ignored, and only the on-ride card receives map clicks.
        if (mapClickEntity == null) {
            return;
        }
        if (fragment != null && fragment instanceof DOrderOnRideFragment) {
            ((DOrderOnRideFragment) fragment).dispatchMapClick(mapClickEntity);
        }
    }

    @Override
    public int getRole() {
        return 2;
    }

    @Override
    public void onPoiSelected(String triggerId, LatLng latLng) {

    }

    public boolean checkPipPermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this,
                changeQuickRedirect,
                false, 5084, new Class[]{Context.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when the picture-in-picture app op is allowed for this app; any exception gives
        // false.
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = ops.checkOpNoThrow("android:picture_in_picture", android.os.Process.myUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void initNavigatorLayer(FrameLayout navigatorRouteContainer) {
        if (PatchProxy.proxy(new Object[]{navigatorRouteContainer}, this,
                changeQuickRedirect,
                false, 5089, new Class[]{FrameLayout.class},
                Void.TYPE).isSupported) {
            return;
        }


        // Sets up the small-window navigator: it creates the navigator and layer, puts the layer
        // view into the container and binds them, adds the UI layer, and uses the same locator
        // icon for day, night and weak GPS.
        navigatorDrive = NavigatorZygote.with(this).navigator(NavigatorDrive.class);
        navigatorLayer = NavigatorZygote.with(this).view(NavigatorLayerRootDrive.class);
        navigatorRouteContainer.addView(navigatorLayer.getView());
        navigatorDrive.bindView(navigatorLayer);
        navigatorLayerView = new NavigatorLayerViewDrive(this);
        navigatorLayer.addViewLayer(navigatorLayerView);
        navigatorLayer.setLocatorStyleConfig(
                LocatorStyleConfig.builder().setCompassEnable(false)
                        .setDayLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                                .setLocator(new BitmapCreator
                                        .ResourceBitmapCreator(R.drawable.btk))
                                .setLocatorForWeakGps(new BitmapCreator
                                        .ResourceBitmapCreator(R.drawable.btk)).build())
                        .setNightLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                                .setLocator(new BitmapCreator
                                        .ResourceBitmapCreator(R.drawable.btk))
                                .setLocatorForWeakGps(new BitmapCreator
                                        .ResourceBitmapCreator(R.drawable.btk)).build()).build()
        );

        // The layer is resumed, the listed UI components are hidden, the 3D view proportions are
        // set, and navDriveObserver is registered last.
        navigatorLayer.onResume();
        navigatorLayerView.setUIComponentConfig(
                UIComponentConfig.builder().setComponentVisibility(UIComponentConfig.UIComponent.INFO_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ENLARGE_INFO_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.GUIDE_LANE_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.SPEED_VIEW_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.SERVICE_AREA_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TTS_MUTE_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.BOTTOM_PANEL_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_LIMIT_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.CONTINUE_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.PREVIEW_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_TYPE_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TOAST_TIPS_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.REROUTE_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TRAFFIC_BAR_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ROUTE_EXPLAIN_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.CONTINUE_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.MAP_TRAFFIC_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TOAST_TIPS_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ZOOM_CONTROLLER_VIEW, false)
                        .build()

        );

        navigatorLayerView.setNavMapVisionConfig(
                NavMapVisionConfig.builder()
                        .setProportionOfMode(NavMode.MODE_3D_TOWARDS_UP, (float) 0.5, (float) 0.55).build()
        );

        navigatorDrive.registerObserver(navDriveObserver);

    }

    private void releaseNavigatorLayer() {
        // Reverses initNavigatorLayer: the observer is removed and the view unbound before the
        // references are dropped. A second call only assigns nulls again.
        if (navigatorDrive != null) {
            navigatorDrive.unregisterObserver(navDriveObserver);
            if (navigatorLayer != null) {
                navigatorDrive.unbindView(navigatorLayer);
            }
        }
        navigatorDrive = null;
        navigatorLayer = null;
        navigatorLayerView = null;
    }

    /**
     * The map status callbacks from here to onInfoWindowClickLocation have empty bodies;
     * onMarkClick with a marker returns false.
     */
    @Override
    public void onMapStatusChanged() {

    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onMarkClick() {
    }

    @Override
    public boolean onMarkClick(IMarker marker) {
        return false;
    }

    @Override
    public void onMarkerDragStart(IMarker marker) {
    }

    @Override
    public void onMapStatusChange(CameraParams cameraParams) {
    }

    @Override
    public void onMapChangeStart(CameraParams cameraParams) {
    }

    @Override
    public void onMapChangeStart(CameraParams cameraParams, int type) {
    }

    @Override
    public void onInfoWindowClickLocation(int index, int type, int locId, int rCode) {

    }

    private void clearRouteLine(RideEntity startRide, RideEntity endRide, RideEntity currRide) {

    }

    @Override
    public void onPipModeChanged(boolean inPip) {

    }

    @Override
    public void finish() {
        // Records the finish with ActivityInfo after super.finish.
        super.finish();
        ActivityInfo.finishActivity(DOrderDetailActivity.class.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.p9;
    }

    @Override
    public void onRestart() {
        // Traces the restart around super.onRestart.
        ActivityInfo.onReStartTrace(DOrderDetailActivity.class.getName()
        );
        super.onRestart();
        ActivityInfo.endReStartTrace(DOrderDetailActivity.class.getName()
        );
    }
}
