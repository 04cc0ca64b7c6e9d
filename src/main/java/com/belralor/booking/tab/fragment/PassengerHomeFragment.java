/*
 * Runs the passenger home screen: a map fragment sits behind a scrollable card, and the card holds
 * either a taxi or a carpool child fragment depending on the selected tab. Switching tabs swaps
 * the child fragments, keeps the expanded and collapsed tab layouts in step, reloads nearby data
 * for the current start point and sends analytics events. Start points arrive through the map
 * callback or the driver-home view model and go through onMapPointChanged. That method passes the
 * point to the address views, the child fragments and the activity-scoped view models, then
 * refreshes nearby data and the city label. A main-thread handler polls nearby taxis and cars
 * while the taxi tab is shown, and EventBus events and LiveData observers trigger reloads.
 * onCreateView runs initViewModels, initTopViews, initAnimations and initFragments in that order,
 * because the later steps read the view models, views and animations that the earlier ones set up.
 */
package com.belralor.booking.tab.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.config.dynamic2.DynamicCmsConfig;
import basetask.HeadTask;
import basetask.RefreshTask;
import basetask.TailTask;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import citycfg.CityBusiness;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.QueryUserBenefitEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.tortelix.task.ProviderFactory;
import com.tortelix.task.FragmentTaskBuilder;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import app.passenger.router.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.DebouncedClickListener;
import com.belralor.booking.common.util.CollectionUtil;
import app.device2.ImageLoader;
import com.tortelix.order.service.util.StringUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.view.VisibleImageView;
import com.belralor.booking.driver.event.RefreshCouponEvent;
import com.belralor.booking.driver.event.RefreshLocation;
import com.belralor.booking.driver.event.SwitchToCarpoolEvent;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CarTrace;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.CarTraceListEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.activity.SelectOpenCityActivity;
import com.belralor.booking.home.controller.HomeViewManager;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.belralor.booking.home.entity.PsgHomeInfoEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.entity.RefreshHomeFixedEvent;
import com.belralor.booking.home.entity.RefreshTaxiStartEvent;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import app.net.im.manager.ImManager;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CouponDetailDialog;
import com.belralor.booking.newhome.driver.viewmodel.MainShareDriverViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainSharePassengerViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareTaxiViewModel;
import com.belralor.booking.newpassengerhome.fragment.BasePassengerFragment;
import com.belralor.booking.newpassengerhome.fragment.PassengerCarpoolFragment;
import com.belralor.booking.newpassengerhome.fragment.PassengerTaxiFragment;
import com.belralor.booking.newpassengerhome.hepler.PassengerHomeHelper;
import com.belralor.booking.newpassengerhome.widget.BackgroundColorAnimatedTabLayout;
import com.belralor.booking.newpassengerhome.widget.IndexScrollViewNew;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.newpassengerhome.widget.PassengerAddressView;
import com.belralor.booking.newpassengerhome.widget.PassengerHomeScrollView;
import com.belralor.booking.newpassengerhome.widget.PassengerTopStatusView;
import com.belralor.booking.newpassengerhome.widget.TaxiHelperViewNew;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.DOrderUpdateEvent;
import com.belralor.booking.notification.event.EnterprisePayInfoEvent;
import com.belralor.booking.notification.event.NotifyEvent;
import com.belralor.booking.notification.event.PUpdateOrderEvent;
import com.belralor.booking.notification.event.PsgExtraFeeNoticeEvent;
import com.belralor.booking.notification.event.RecordEvent;
import com.belralor.booking.notification.event.SplashDismissEvent;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.notification.event.UniOrderStatusChangedEvent;
import com.belralor.booking.notification.event.updateGuessWantPoint;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.passenger.event.JumpTypeAfterLoginEvent;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.util.AtmosphereUtil;
import com.belralor.booking.util.DiDaGeoCoder;
import com.belralor.booking.util.DisplayUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.HomePreloader;
import com.belralor.booking.util.PermissionHelper;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.RollView;
import com.rockerhieu.emojicon.EmojiconTextView;

import home.MainShareHelper;
import home.HomeView;
import homehost.PassengerHomeHost;
import homepage.CardHost;
import cj.TabHost;
import tab.TabResumeListener;
import hometask.CarpoolHomeTask;
import hometask.TaxiHomeTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.belralor.booking.utils.LiveDataBus;
import app.xlog.AppLogger;
import passenger.view.MapHost;
import passenger.view.PlayLayoutListener;
import order.SubmitAnimationListener;
import app.passenger.SubmitInfoProvider;
import orderstate.OrderPolling;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import passengerdata.HomeDataStore;
import app.ad.PermissionTipBuilder;
import ad.model.AdBundle;
import storage2.UserPrefs;

/**
 * Registered with ARouter under the passenger home path. The implemented interfaces let the map
 * fragment, the child fragments, the submit view and the top status view call back into this
 * fragment.
 */
@Route(path = "/passenger/home")
public class PassengerHomeFragment extends BasePassengerFragment implements
        PassengerHomeHost, MapSelectPointFragment.PointSelectListener,
        View.OnClickListener,
        SubmitInfoProvider, PlayLayoutListener,
        PassengerTopStatusView.OnVisibilityChangeListener, CardHost, TabResumeListener {

    /**
     * Values held in currentTab. currentTab starts at 0, so until switchTab or initFragments runs,
     * neither tab test matches and branches that check for TAB_TAXI fall through to the carpool
     * path.
     */
    public static final int TAB_TAXI = 1;
    public static final int TAB_CARPOOL = 2;

    /**
     * Static, so the value is shared by every instance. switchTabByStatus ignores a call that
     * comes less than SWITCH_INTERVAL_MS after the last accepted one. Example: an accepted call at
     * 10 000 ms followed by one at 12 500 ms gives a gap of 2 500, which is below 3 000, so the
     * second call is dropped.
     */
    public static long lastSwitchTime;
    public static final long SWITCH_INTERVAL_MS = 3000L;

    /**
     * Argument key read in onCreate into schemaStatus. Only the value 4 lets the stored business
     * choice select the taxi tab in initFragments and switchTabByStatus.
     */
    public static final String KEY_SCHEMA_STATUS = "schemaStatus";

    /**
     * Re-post period of MSG_REFRESH_LOCATION. Each handled location message schedules the next one
     * this many milliseconds later.
     */
    public static final int LOCATION_REFRESH_INTERVAL_MS = 60000;

    public static final int MSG_REFRESH_LOCATION = 101;

    /**
     * Drives the nearby car-list loop. It is re-posted every beckonRefreshInterval, but only while
     * the taxi tab is shown.
     */
    public static final int MSG_REFRESH_NEARBY = 102;

    /**
     * Created once in showAd. Later calls reuse it and only replace its data list, so the
     * adapter's callbacks keep capturing the fields of this fragment.
     */
    public RollView.RollAdapter rollAdapter;

    /**
     * Last list passed to onCarpoolAds, stored even when it is not displayed, so switchToCarpool
     * can replay it when the carpool tab is selected.
     */
    public List<AdEntityVO> carpoolAds;

    /**
     * Current start point shared by both tabs. It is null before the first location and after
     * onDismissed. Nearby requests and both handler loops stop early when it is null.
     */
    public MapPointEntity startPoint;

    public PassengerTaxiFragment taxiFragment;

    public PassengerCarpoolFragment carpoolFragment;

    /**
     * Registered in onCreateView and unregistered and nulled in onDestroyView. The null check
     * there keeps a second teardown from unregistering it twice.
     */
    public GpsReceiver gpsReceiver;

    public MainPassengerViewModel mainViewModel;

    // Periodically refreshes nearby taxis (101) and the nearby car list (102) while the taxi tab is shown
    @SuppressLint("HandlerLeak")
    public Handler locationHandler = new Handler() {
        // Both message kinds are handled on the main thread because the handler is built on the
        // main looper. onDestroy removes every pending message, which ends both loops.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A location tick requests taxis only when the fragment is really visible, resumed and
            // on the taxi tab. It always re-posts itself, except when startPoint is null: that
            // early return ends the loop until requestLocationRefresh or refreshNearby sends a new
            // message.
            if (msg.what == MSG_REFRESH_LOCATION) {
                if (isRealVisible() && isResumed()) {
                    if (startPoint == null) {
                        return;
                    }

                    if (currentTab == TAB_TAXI) {
                        loadNearbyTaxi(startPoint.getLatLng());
                    }
                }

                locationHandler.sendEmptyMessageDelayed(MSG_REFRESH_LOCATION, LOCATION_REFRESH_INTERVAL_MS);
            } else if (msg.what == MSG_REFRESH_NEARBY) {
                if (currentTab == TAB_TAXI) {
                    if (startPoint == null) {
                        return;
                    }

                    loadNearbyCarList(startPoint.getLatLng());
                    // beckonRefreshInterval is the configured number of seconds times 1000.
                    // Example: a config value of 5 re-polls the car list every 5 000 ms.
                    locationHandler.sendEmptyMessageDelayed(MSG_REFRESH_NEARBY, beckonRefreshInterval);
                }
            }
        }
    };

    /**
     * Inflated lazily from the ViewStub by getSubmitInfoView and null until then. The
     * submitAnimator listeners dereference it, so the animator must not run before inflation.
     */
    public NewSubmitInfoView submitInfoView;
    public IndexViewModel indexViewModel;
    public DriverHomePageViewModel driverHomeViewModel;
    /**
     * City id taken from the index view model's local-city LiveData. It is passed to the child
     * fragments, to MainShareHelper.selectCity and to the ad request.
     */
    public Integer homeTab;

    /**
     * The started flags decide whether startTaskIfNeeded builds the full head, home and tail
     * chain, or only a home task. The key fields hold the city id the last home task was built
     * for.
     */
    public boolean taxiTaskStarted;
    public boolean carpoolTaskStarted;

    public Integer lastTaxiTaskKey;
    public Integer lastCarpoolTaskKey;
    /**
     * Set when a splash-dismiss event of type 1 arrives. The next onResume then runs
     * startTaskIfNeeded and clears it.
     */
    public boolean pendingTaskStart;

    /**
     * True from hideTopPanel until showHomeCard. The slide animations' end handlers check it, so a
     * late end callback of one animation does not undo the state set by the other.
     */
    public boolean isAnimating;
    /**
     * Set by the scroll listener: true only when the clamped collapse ratio is exactly 0.
     */
    public boolean topCollapsed;
    /**
     * Set in onMapStatusChanged when the map moves in the idle home state. The next point update
     * or onDismiss clears it and orderReturning together.
     */
    public boolean pendingMapUpdate = false;
    /**
     * Marks an ad reload that was skipped because the page was hidden when the city changed.
     * setUserVisibleHint(true) performs the reload; refreshPage clears the flag because it reloads
     * ads itself.
     */
    public boolean pendingRefresh;
    /**
     * Built on first use by initOrderHelper and kept for the life of the fragment.
     */
    public PassengerHomeHelper orderHelper;
    public PermissionTipBuilder permissionChecker;

    /**
     * Matches the platform broadcast that is sent when location providers are switched on or off.
     * GpsReceiver listens for it.
     */
    public final String providersChangedAction = "android.location.PROVIDERS_CHANGED";

    public TranslateAnimation slideOutAnim;

    public TranslateAnimation slideInAnim;
    /**
     * Subtracted only in the hand-scroll branch of the collapse ratio.
     */
    public int scrollBaseOffset = 0;
    /**
     * Set by onLocationClick. onDismiss reads it to decide whether to show the location tip, then
     * clears it.
     */
    public boolean locationRequested = false;
    /**
     * Set when the order view is left. It is cleared when the slide-in start callback shows
     * clTopAll again, or when a map point update settles a pending map change.
     */
    public boolean orderReturning = false;
    /**
     * False while the card slides out. onMapStatusChanged only records pendingMapUpdate while it
     * is true.
     */
    public boolean locationReady = true;
    /**
     * Both flags are reset in every onResume, so a dismissed banner can be queued again after the
     * page comes back.
     */
    public boolean taxiBannerDismissed;
    public boolean carpoolBannerDismissed;
    public int schemaStatus;
    /**
     * 0 means no order flow is open. 1, 2 and 3 match the DIDA_COMMON constants below.
     * onOrderReturn resets it to 0, and onResume sets 1 when the taxi submit view is showing.
     */
    public int businessType = 0;
    /**
     * Set from the submit animation listener. onOrderReturn and onBackPressed only act while it is
     * true, so an unfinished submit animation is not interrupted.
     */
    public boolean animationIdle = true;
    public int currentTab = 0;
    public boolean isForeground = true;
    /**
     * True while the location permission banner is anything other than GONE. onDismiss skips its
     * location-tip logic while the banner is up.
     */
    public boolean permissionBannerVisible = false;

    /**
     * Copied from the last nearby-taxi response. switchToTaxi expands the nearby map offset only
     * when it is 1, which means it uses the value from before the new request returns.
     */
    public int nearbyEnable;
    public NewPassengerHomeEntity newHomeEntity;

    /**
     * Created in initAnimations. Its update listener casts the animated value to Integer, so it
     * must be driven with int values.
     */
    public ValueAnimator submitAnimator;

    public boolean needRecordCheck = false;

    /**
     * Fields annotated with BindView are assigned by ButterKnife.bind in onCreateView and stay
     * null before that.
     */
    @BindView(R.id.cardBg)
    View cardBg;

    @BindView(R.id.iv_submit_close)
    ImageView ivSubmitClose;

    @BindView(R.id.passenger_home_map_container)
    FrameLayout mapFragmentContainer;

    @BindView(R.id.ll_submit)
    View llSubmit;

    @BindView(R.id.newSubmitInfoView)
    ViewStub newSubmitInfoViewStub;

    @BindView(R.id.rightFloatAd)
    VisibleImageView rightFloatAd;

    @BindView(R.id.background_animated_tab_layout)
    BackgroundColorAnimatedTabLayout animatedTabLayout;

    @BindView(R.id.tv_location_city)
    TextView tv_location_city;

    @BindView(R.id.svPassengerHome)
    PassengerHomeScrollView svPassengerHome;

    @BindView(R.id.clPassengerHome)
    ConstraintLayout clPassengerHome;

    @BindView(R.id.content)
    FrameLayout content;

    @BindView(R.id.img_submit_sequential_layout)
    ImageView img_submit_sequential_layout;

    @BindView(R.id.img_submit_sequential_layout_bg)
    ImageView img_submit_sequential_layout_bg;

    @BindView(R.id.rl_submit_rollView)
    View rlSubmitRollView;

    @BindView(R.id.rv_submit_rollView)
    RollView rvSubmitRollView;

    @BindView(R.id.viewLine)
    View viewLine;

    @BindView(R.id.clCardTop)
    ConstraintLayout clCardTop;
    @BindView(R.id.viewContentBg)
    View viewContentBg;
    @BindView(R.id.clCard)
    ViewGroup clCard;
    @BindView(R.id.ivSecurityCenter)
    ImageView ivSecurityCenter;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.ivTopAtmosphere)
    ImageView ivTopAtmosphere;
    @BindView(R.id.clTopCollapse)
    ConstraintLayout clTopCollapse;
    @BindView(R.id.viewTopCollapse)
    View viewTopCollapse;
    @BindView(R.id.gradientView)
    View gradientView;
    @BindView(R.id.background_animated_tab_layout_collapse)
    BackgroundColorAnimatedTabLayout collapseAnimatedTabLayout;
    @BindView(R.id.homeTop)
    View homeTop;
    @BindView(R.id.clTopAll)
    ConstraintLayout clTopAll;

    @BindView(R.id.passengerTopStatus)
    PassengerTopStatusView passengerTopStatus;

    @BindView(R.id.taxiHelper)
    TaxiHelperViewNew taxiHelper;

    @BindView(R.id.taxiAddressView)
    PassengerAddressView taxiAddressView;

    @BindView(R.id.carpoolAddressView)
    PassengerAddressView carpoolAddressView;

    @BindView(R.id.spaceTabBottom)
    View spaceTabBottom;
    @BindView(R.id.spaceTabBottomCollapse)
    View spaceTabBottomCollapse;

    /**
     * Created and placed in the map container by initFragments. Many methods dereference it
     * without a check, so they depend on initFragments having run.
     */
    public MapSelectPointFragment mapFragment;
    public CommonConfigsEntity commonConfig;
    /**
     * A value of 1 shows the close button on the top ad for that tab. The values come from the
     * common configs in initTopViews and stay 0 when the configs are absent.
     */
    public int taxiTopClosable;
    public int carpoolTopClosable;
    public List<AdEntityVO> taxiAds;
    public SecureViewModel secureViewModel;
    /**
     * Last pixel offset applied for a status-view visibility of 1 or 2. Visibility 0 applies its
     * negation to undo that offset.
     */
    public int mapOffsetPx;
    public int beckonRefreshInterval;
    /**
     * Cleared elsewhere and set back to true when a submit animation finishes. While false, the
     * scroll listener ignores every scroll event.
     */
    public boolean canHandleScroll = true;
    /**
     * handleUserInfo jumps to the user's jump page once, then clears this flag so later user-info
     * updates do not jump again.
     */
    public boolean canJumpSchema = true;
    public boolean topStatusShown = true;
    /**
     * Set by the taxi fragment's change-button callback. updateAddressVisibility uses it to show
     * either the taxi address view or the taxi helper.
     */
    public boolean taxiChanged;
    /**
     * Re-enabled by each showAd call and turned off by the first roll. onItemSelected loads images
     * only while it is true, which leaves later frames to onItemRolled.
     */
    public boolean adRollEnabled = true;
    public int handMovementState = 0;
    /**
     * Starts true and holds the last hidden flag. onHiddenChanged calls onResume before storing
     * the new value, so the resume triggered by unhiding still sees true and loads the user
     * benefit.
     */
    public boolean hiddenChanged = true;
    /**
     * Starts empty, so the first resolved city never counts as a change. Only a later, different
     * name triggers setCityAndRefresh.
     */
    public String lastCityName = "";
    /**
     * Lets a BEGIN_CARD_ANIMATION event reset the card to its initial position; the first event
     * consumes it.
     */
    public boolean cardAnimationPending = true;
    public boolean resumed = false;
    /**
     * True while the home-info request is in flight. applyTodoList skips applyHomeEntity during
     * that time, because the response applies the entity itself.
     */
    public boolean homeInfoLoading = false;
    /**
     * Each launch event is sent at most once per fragment instance.
     */
    public boolean carpoolLaunchReported;
    public boolean taxiLaunchReported;
    /**
     * Height of clCardTop, refreshed on every scroll event and used as the ratio denominator.
     */
    public int scrollRange;
    public final int maxAlpha = 255;

    /**
     * Added in onViewCreated and removed in onDestroyView. It runs before every frame is drawn and
     * returns true, so drawing is never cancelled.
     */
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = this::onPreDrawUpdate;

    public SubmitAnimationListener submitAnimationListener = new SubmitAnimationListener() {
        @Override
        public void onAnimationFinished(boolean animationEnd) {
            // The value passed in is stored directly. Passing false keeps back presses and order
            // returns blocked, and scrolling is re-enabled either way.
            animationIdle = animationEnd;
            canHandleScroll = true;
        }

        @Override
        public void onAnimationStarted() {
            // When returning from the order view, the top panel is shown again as soon as the
            // slide-in starts. If clTopAll is null the flag stays set.
            if (orderReturning) {
                if (clTopAll != null) {
                    clTopAll.setVisibility(View.VISIBLE);
                    orderReturning = false;
                }
            }
        }
    };

    // Fades the top card and atmosphere image as the home card scrolls
    public PassengerHomeScrollView.ScrollChangeListener scrollListener = new PassengerHomeScrollView.ScrollChangeListener() {
        @Override
        public void onScrollChanged(int top, int collapseHeight, boolean isHandScroll) {
            // Scroll events are ignored while scrolling is disabled or while the card is slid out.
            if (!canHandleScroll || svPassengerHome.getVisibility() != View.VISIBLE) {
                return;
            }
            // collapseRatio is the share of the top card still showing, clamped to 0..1. Example,
            // not a hand scroll: scrollRange 400, top 300 and collapseHeight 0 give (400 − 300 +
            // 0) / 400 = 0.25. topCollapsed becomes true only when top reaches scrollRange +
            // collapseHeight or goes past it.
            scrollRange = clCardTop.getHeight();
            float collapseRatio;
            if (isHandScroll) {
                collapseRatio = (1.0f * (scrollRange - top + IndexScrollViewNew.COLLAPSE_MIDDLE_EXTRA - scrollBaseOffset + collapseHeight)) / scrollRange;
            } else {
                collapseRatio = (1.0f * (scrollRange - top + collapseHeight)) / scrollRange;
            }
            if (collapseRatio > 1) {
                collapseRatio = 1;
            } else if (collapseRatio < 0) {
                collapseRatio = 0;
            }
            if (collapseRatio == 0) {
                topCollapsed = true;
            } else {
                topCollapsed = false;
            }
            int originInitTop = svPassengerHome.getOriginInitTop();
            int topMargin = svPassengerHome.getTopMargin();
            // progress grows as the card moves up. Example, not a hand scroll: originInitTop 1000,
            // topMargin 0, top 600 and collapseHeight 0 give 400 / 1000 + 0.05 = 0.45. A hand
            // scroll also subtracts the middle extra and shortens the denominator by 200dp.
            float progress;
            if (isHandScroll) {
                progress = (1.0f * (originInitTop - (top - collapseHeight) - topMargin - IndexScrollViewNew.COLLAPSE_MIDDLE_EXTRA))
                        / (originInitTop - topMargin - ScreenUtil.dp2px(200.0F));
            } else {
                progress = (1.0f * (originInitTop - (top - collapseHeight) - topMargin)) / (originInitTop - topMargin) + 0.05f;
            }
            // aph is 255 minus progress scaled to 0..255, then clamped. With progress 0.45, aph =
            // 255 − 114 = 141, alphaRatio ≈ 0.553 and the top views' alpha ≈ 0.447. At the initial
            // position progress is 0.05, so the top views' alpha is about 0.05.
            int aph = 255 - (int) (progress * 255.0f);
            if (aph < 0) {
                aph = 0;
            }
            if (aph >= 255) {
                aph = 255;
            }
            float alphaRatio = aph / 255.0f;
            float visibleAlpha = 1.0f - alphaRatio;

            clCardTop.setAlpha(visibleAlpha);
            clTopAll.setAlpha(visibleAlpha);
            rightFloatAd.setAlpha(visibleAlpha);

            if (clCard.getBackground() != null) {
                // Above an alphaRatio of 0.8 (aph above 204), the card background alpha is 5 ×
                // (255 − aph). This meets 255 exactly at aph 204, so the fade has no jump.
                // Example: aph 230 gives 125, and aph 255 gives 0. mutate keeps the change off
                // other users of the same drawable.
                if (alphaRatio > 0.8) {
                    int alpha = Math.min(255, 5 * (maxAlpha - aph));
                    clCard.getBackground().mutate().setAlpha(alpha);
                } else {
                    clCard.getBackground().mutate().setAlpha(maxAlpha);
                }
            }

            // adj maps alphaRatio from 0.2..1 onto 0..1. Example: alphaRatio 0.6 gives adj 0.5, so
            // the atmosphere image has alpha 0.5. At alphaRatio 1, adj is 1 and the image is
            // hidden. At 0.3 or below it is fully opaque.
            if (alphaRatio > 0.3) {
                float adj = Math.min(alphaRatio * 1.25f - 0.25f, 1.0f);
                if (adj >= 1.0f) {
                    ivTopAtmosphere.setVisibility(View.GONE);
                } else {
                    ivTopAtmosphere.setAlpha(1.0f - adj);
                    if (ivTopAtmosphere.getVisibility() != View.VISIBLE) {
                        ivTopAtmosphere.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ivTopAtmosphere.setVisibility(View.VISIBLE);
                ivTopAtmosphere.setAlpha(1.0f);
            }
            // The collapsed top bar appears once the content top reaches the card top offset,
            // which initScrollView sets to the status bar height. The divider line appears only
            // when the content is more than 2dp above that offset.
            int curY = svPassengerHome.getContentTop();
            if (curY <= svPassengerHome.getCardTopOffset()) {
                setTopCollapseVisibility(View.VISIBLE);
                if (curY < svPassengerHome.getCardTopOffset() - ScreenUtil.dp2px(2.0F)) {
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    viewLine.setVisibility(View.GONE);
                }
            } else {
                setTopCollapseVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Preference key that updateTopAtmosphere clears on every ad update.
     */
    private final String CF_AD_URL = "sp_carpool_new_passenger_place_order_part3_ad_url";
    /**
     * Holds the uid of the first start point ever seen. onMapPointChanged writes it only while it
     * is empty.
     */
    private final String SP_FIRST_LOCATION_KEY = "sp_first_location";
    private final String SP_PASSENGER_USUALlY_ROUTE_TIME = "sp_passenger_usual_route_time";
    private final String TOP_AMBIENCE_URL = "top_ambience_url";
    private final String SP_DVR_HOME_PASSENGER_TODO_RIDE_COUNT = "sp_dvr_home_passenger_todo_ride_count";
    /**
     * Values of businessType that handleQuickOrder dispatches on.
     */
    private final int DIDA_COMMON_TAXI = 1;
    private final int DIDA_COMMON_CHARTER = 2;
    private final int DIDA_COMMON_A2B = 3;
    /**
     * Preference read with a default of true. When it is false, the taxi helper stays hidden even
     * if the server enables nearby cars.
     */
    private final String SP_TAXI_NEARBY_ENABLE = "sp_taxi_nearby_enable";
    private static final String SP_PERMISSION_GRAY_MASK_SHOWED = "SP_PERMISSION_GRAY_MASK_SHOWED";

    /**
     * Same test as isSubmitVisible. The pre-draw callback uses it to tell the map whether the
     * normal home card is showing.
     */
    public boolean isBookingVisible() {
        return llSubmit != null && llSubmit.getVisibility() == View.VISIBLE;
    }

    public void refreshMapSelection() {
        if (mapFragment != null) {
            mapFragment.recenterToLocation();
        }
    }

    /**
     * True only on the taxi tab and only while the taxi fragment reports home mode 1.
     */
    public boolean isTaxiMode() {
        return (getBusinessTab() == TAB_TAXI && isTaxiFragmentActive());
    }

    /**
     * Called when the shared map view model's carpool LiveData changes. Only the fragment of the
     * current tab reloads.
     */
    public void refreshCurrentTab() {
        if (currentTab == TAB_TAXI && taxiFragment != null) {
            taxiFragment.reloadHomeData();
        }
        if (currentTab == TAB_CARPOOL && carpoolFragment != null) {
            carpoolFragment.reloadHomeData();
        }
    }

    /**
     * Makes the map follow the device location again and locate automatically. Called after a
     * connection change with code 0 and on the taxi-start refresh event.
     */
    public void enableMapFollow() {
        if (mapFragment != null) {
            MapSelectPointFragment.setFollowing(mapFragment, true);
            MapSelectPointFragment.setAutoLocate(mapFragment, true);
        }
    }

    /**
     * Sends the same event to both trackers, and only when the city business reports switch
     * reporting as enabled.
     */
    public void reportSwitchShow(int showType) {
        if (CityBusiness.INSTANCE.isSwitchReportEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("business", 11);
            map.put("sw_type", showType);
            AdTrackUtil.onEvent(getContext(), "ddcx_dc_passenger_home_page_sw", map);
            ChannelHelper.getInstance().reportEvent("ddcx_dc_passenger_home_page_sw", map);
        }
    }

    /**
     * basePointType 1 comes from a tab tap or SwitchToCarpoolEvent, and 0 from code paths. The
     * switching steps run only when carpool is not already current. The steps after that block run
     * on every call, so tapping the current tab refreshes it. Both child fragments are
     * dereferenced without checks, so initFragments must have run.
     */
    @Override
    public void switchToCarpool(int basePointType) {
        if (!isAdded()) {
            return;
        }

        if (currentTab != TAB_CARPOOL) {
            currentTab = TAB_CARPOOL;
            updateTabBackground(TAB_CARPOOL);
            // When the scroll view reports state 1, the map offset is set back to 0 before the
            // carpool fragment is shown.
            if (svPassengerHome != null && svPassengerHome.state == 1) {
                collapseNearby();
            }
            // Stores 1 so that later reads in switchTabByStatus, initFragments and
            // handleOrderIntent choose carpool.
            SchemaActivity.saveBusinessToShowBasedUrl(1);

            switchFragment(carpoolFragment, taxiFragment, R.anim.alpha_in, R.anim.alpha_out);

            // Captured once so the nearby load and the map reload further down agree. With no
            // start point, onLocationClick asks for a location and may show the permission banner.
            boolean startPointNull = startPoint == null;

            if (!startPointNull) {
                loadNearbyCarpool(startPoint.getLatLng());
            } else {
                onLocationClick();
            }

            if (carpoolFragment != null) {
                carpoolFragment.scrollToTop();
            }

            // switchTab sets the tab again, selects the card type on both layouts, sends the tab
            // analytics and attaches the carpool fragment to HomeViewManager.
            switchTab(TAB_CARPOOL);
            updateRightFloatAd();
            if (!startPointNull) {
                MainShareHelper.loadMapData(getActivity());
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("status", 1);
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_click_carpool", map);
            AdTrackUtil.onEvent(getContext(), "T_qckd_service_sfc_passenger_click_carpool", map);
            reportTabClick(6, null);
        }

        // From here on the steps run even when carpool was already current: task start, address
        // visibility, usual routes, the top status business, the ad replay, the carpool banner and
        // pausing the taxi helper.
        onTabSelected();
        updateAddressVisibility();
        carpoolFragment.setUserVisibleHint(true);
        carpoolFragment.refreshUsualRoutes();
        reportCarpoolLaunch(basePointType);
        passengerTopStatus.switchBusiness(2);
        onCarpoolAds(carpoolAds);
        carpoolFragment.resumeTopBannerIfActive();
        taxiFragment.pauseTaxiHelper();

        MainShareHelper.notifyMapRefresh(mActivity);

        // Only calls marked as tab taps (type 1) send the main-page tab event here.
        if (basePointType == 1) {
            reportMainPageTab(1);
        }
    }

    /**
     * Repositions gradientView and cardBg. Note that lpCard holds gradientView's params and lpGra
     * holds cardBg's. The gradient height is always the status bar height plus 30dp.
     */
    public final void updateGradient(boolean couponVisible) {
        if (gradientView == null || cardBg == null) return;

        ConstraintLayout.LayoutParams lpCard =
                (ConstraintLayout.LayoutParams) gradientView.getLayoutParams();
        ConstraintLayout.LayoutParams lpGra =
                (ConstraintLayout.LayoutParams) cardBg.getLayoutParams();

        gradientView.setVisibility(View.VISIBLE);
        gradientView.setTranslationY(0f);
        lpCard.height = (int) (ScreenUtil.getStatusBarHeight(mActivity) + ScreenUtil.dp2px(30.0F));
        // With a coupon strip, the gradient's bottom is pinned to the tab barrier with a 27dp
        // bottom margin. Without one, its top is pinned to the parent and its margin is computed
        // after layout by postGradientUpdate.
        if (couponVisible) {
            lpCard.topToTop = ConstraintLayout.LayoutParams.UNSET;
            lpCard.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            lpCard.bottomToBottom = R.id.barrier_top_tab;
            lpCard.topMargin = 0;
            lpCard.bottomMargin = (int) ScreenUtil.dp2px(27.0F);
            gradientView.setLayoutParams(lpCard);
        } else {
            lpCard.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            lpCard.bottomToTop = ConstraintLayout.LayoutParams.UNSET;

            lpCard.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lpCard.bottomMargin = 0;
            gradientView.setLayoutParams(lpCard);

            postGradientUpdate(lpCard.height);
        }

        // In both cases cardBg is placed directly below the gradient.
        lpGra.topToTop = ConstraintLayout.LayoutParams.UNSET;
        lpGra.topToBottom = R.id.gradientView;
        cardBg.setLayoutParams(lpGra);
    }

    /**
     * Posting to content defers the measurement until after the pending layout pass, when screen
     * positions are valid. If content is null the update runs at once with whatever positions
     * exist.
     */
    public final void postGradientUpdate(int gradientHeight) {
        View parent = (View) gradientView.getParent();
        Runnable r = () -> updateGradientView(parent, gradientHeight);
        if (this.content != null) {
            this.content.post(r);
        } else {
            r.run();
        }
    }

    /**
     * In carpool-only cities any requested index is replaced by TAB_CARPOOL. Both tab layouts
     * always get the same card type, and only the fragment for the chosen tab is attached to
     * HomeViewManager.
     */
    public void switchTab(int index) {
        if (CityBusiness.INSTANCE.isCarpoolOnly()) {
            index = TAB_CARPOOL;
        }
        currentTab = index;
        updateTabBackground(index);
        updateAddressVisibility();

        if (index == TAB_TAXI) {
            animatedTabLayout.selectCardType(index);
            collapseAnimatedTabLayout.selectCardType(index);
            AdTrackUtil.onEvent(mActivity, "ckd_basic_app_mainPage_taxi");
            reportMainPageTab(2);
        } else {
            animatedTabLayout.selectCardType(index);
            collapseAnimatedTabLayout.selectCardType(index);
            AdTrackUtil.onEvent(mActivity, "ckd_basic_app_mainPage_carpool");
            reportMainPageTab(1);
        }

        if (index == TAB_TAXI) {
            if (taxiFragment != null) {
                HomeViewManager.getInstance().attachFragment(taxiFragment);
            }
        } else {
            if (carpoolFragment != null) {
                HomeViewManager.getInstance().attachFragment(carpoolFragment);
            }
        }
    }

    /**
     * tab_type 1 means carpool and 2 means taxi. The atmosphere URL from the CMS config is added
     * only when it is non-empty, and the same event name goes to both trackers.
     */
    public final void reportMainPageTab(int tab_type) {
        Map<String, Object> map = new HashMap<>();
        map.put("tab_type", tab_type);
        String url = DynamicCmsConfig.getConfigImage().gethome_page_bottom_atmosphere_foreground().geturl();
        if (!StringUtil.isEmpty(url)) {
            map.put("atmosphere_url", url);
        }
        ChannelHelper.getInstance().reportEvent("T_ckd_basic_app_mainpage_carpool", map);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_basic_app_mainpage_carpool", map);
    }

    /**
     * Acts only in carpool-only cities. It fixes both layouts to the carpool type and turns on
     * compact mode, whose callback reports whether the coupon strip is visible.
     */
    public final void setupTabCoupons() {
        if (!CityBusiness.INSTANCE.isCarpoolOnly()) {
            return;
        }
        if (animatedTabLayout != null) {
            animatedTabLayout.setType(TAB_CARPOOL);
            animatedTabLayout.enableCompactMode(couponVisible -> onCouponVisibilityChanged(couponVisible));
        }
        if (collapseAnimatedTabLayout != null) {
            collapseAnimatedTabLayout.setType(TAB_CARPOOL);
            collapseAnimatedTabLayout.enableCompactMode(couponVisible -> onCouponVisibilityChanged(couponVisible));
        }
    }

    /**
     * A visible coupon strip gets a 28dp spacer under the tabs and no bottom padding on clCardTop.
     * A hidden one gets no spacer and 12dp of padding. applyCardMargins then runs after
     * setSpaceHeight and sets viewContentBg's top margin back to 0, so only the two spacers keep
     * the 28dp.
     */
    public final void onCouponVisibilityChanged(boolean couponVisible) {
        setSpaceHeight(couponVisible ? (int) ScreenUtil.dp2px(28.0F) : 0);
        if (animatedTabLayout != null) {
            animatedTabLayout.setCouponTailForOverlap(couponVisible);
        }
        if (collapseAnimatedTabLayout != null) {
            collapseAnimatedTabLayout.setCouponTailForOverlap(couponVisible);
        }
        if (clCardTop != null) {
            int targetPad = couponVisible ? 0 : (int) ScreenUtil.dp2px(12.0F);
            clCardTop.setPadding(
                    clCardTop.getPaddingLeft(),
                    clCardTop.getPaddingTop(),
                    clCardTop.getPaddingRight(),
                    targetPad);
        }

        updateGradient(couponVisible);
        if (carpoolFragment != null) {
            carpoolFragment.applyFloatingCardStyle(true);
        }
        // The floating-card style is applied once now and once more after the next layout pass
        // through refreshCarpoolFragment.
        if (content != null) {
            content.post(() -> refreshCarpoolFragment());
        }

        final int margin = (int) ScreenUtil.dp2px(16.0F);

        View viewTopContentBg = clTopCollapse != null
                ? clTopCollapse.findViewById(R.id.llContent) : null;
        applyCardMargins(viewContentBg, margin, true);
        applyCardMargins(viewTopContentBg, margin, false);
        if (viewContentBg != null) {
            viewContentBg.setBackgroundResource(R.drawable.card_radius_20_white);
        }
    }

    /**
     * Skips null views and views whose params are not ConstraintLayout params. Width is set to
     * MATCH_CONSTRAINT with both edges tied to the parent, so the side margins decide the card
     * width. Both the relative and the absolute margins are set.
     */
    public final void applyCardMargins(View view, int sidePx, boolean resetTopMargin) {
        if (view == null || !(view.getLayoutParams()
                instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) view.getLayoutParams();

        lp.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.setMarginStart(sidePx);
        lp.setMarginEnd(sidePx);
        lp.leftMargin = sidePx;
        lp.rightMargin = sidePx;
        if (resetTopMargin) {
            lp.topMargin = 0;
        }
        view.setLayoutParams(lp);
    }

    /**
     * These four callbacks are handed to enqueueBannerCard. A GONE report marks the banner as
     * dismissed, so updateTopStatus does not queue it again until onResume resets the flag.
     */
    private void onCarpoolBannerHidden(int visibility) {
        if (visibility == View.GONE) {
            carpoolBannerDismissed = true;
        }
    }

    private void onCarpoolBannerShown(int visibility) {
        if (visibility == View.GONE) {
            carpoolBannerDismissed = true;
        }
    }

    private void onTaxiBannerHidden(int visibility) {
        if (visibility == View.GONE) {
            taxiBannerDismissed = true;
        }
    }

    /**
     * Unlike the other three, this one marks the taxi banner as dismissed for any visibility value
     * it receives.
     */
    private void onTaxiBannerShown(int visibility) {
        taxiBannerDismissed = true;
    }

    /**
     * Posted from onCouponVisibilityChanged so the card style is applied again after layout.
     */
    private void refreshCarpoolFragment() {
        if (carpoolFragment != null) {
            carpoolFragment.applyFloatingCardStyle(true);
        }
    }

    /**
     * Limited to one accepted call per SWITCH_INTERVAL_MS. In carpool-only cities it always lands
     * on carpool. Otherwise taxi is chosen only when schemaStatus is 4 and the stored business is
     * 2. Example: schemaStatus 0 with stored value 2 still goes to carpool and overwrites the
     * stored value with 1.
     */
    public void switchTabByStatus() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSwitchTime < SWITCH_INTERVAL_MS) {
            return;
        }
        lastSwitchTime = currentTime;
        if (CityBusiness.INSTANCE.isCarpoolOnly()) {
            SchemaActivity.saveBusinessToShowBasedUrl(1);
            // initFragments creates both children, so normally the switchFragment branch runs. The
            // replace branch covers a carpool fragment that exists on its own and is not yet
            // added.
            if (carpoolFragment != null && taxiFragment != null) {
                switchFragment(carpoolFragment, taxiFragment, R.anim.alpha_in, R.anim.alpha_out);
            } else if (carpoolFragment != null && !carpoolFragment.isAdded()) {
                replaceFragment(R.id.content, carpoolFragment);
            }
            switchTab(TAB_CARPOOL);
            return;
        }
        int tab = SchemaActivity.readBusinessToShowBasedUrl(-1);
        if (schemaStatus == 4) {
            if (tab == 2) {
                SchemaActivity.saveBusinessToShowBasedUrl(2);
                switchFragment(taxiFragment, carpoolFragment, R.anim.alpha_in, R.anim.alpha_out);
                switchTab(TAB_TAXI);
                reportTaxiLaunch(0);
            } else {
                SchemaActivity.saveBusinessToShowBasedUrl(1);
                switchFragment(carpoolFragment, taxiFragment, R.anim.alpha_in, R.anim.alpha_out);
                switchTab(TAB_CARPOOL);
                reportCarpoolLaunch(0);
            }
        } else {
            SchemaActivity.saveBusinessToShowBasedUrl(1);
            switchFragment(carpoolFragment, taxiFragment, R.anim.alpha_in, R.anim.alpha_out);
            switchTab(TAB_CARPOOL);
            reportCarpoolLaunch(0);
        }
    }

    /**
     * Both runners repeat the same guard because they run from a posted task: by then the activity
     * may be finishing or the fragment detached. The tab switch is skipped in that case.
     */
    private void refreshTabsWhenDisplayed() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            switchTabByStatus();
        }
    }

    private void refreshTabsWhenAttached() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            switchTabByStatus();
        }
    }

    /**
     * Strips a trailing "市" character from the city name before showing it. setCityAndRefresh runs
     * only when a previous city is known and does not contain the new name, because the check is
     * contains and not equals. Example: last "ABC" and new "AB" gives no refresh. When the point
     * has no city name, reverse geocoding takes over.
     */
    public final void setStartPointCity(MapPointEntity startPoint, boolean shouldHandleTabSwitch) {
        if (startPoint == null) {
            return;
        }
        if (startPoint.getCityName() != null && startPoint.getCityName().length() > 0) {
            try {
                String cityName = startPoint.getCityName();
                if (cityName.endsWith("市")) {
                    cityName = cityName.substring(0, cityName.length() - 1);
                }
                tv_location_city.setText(cityName);
                if (!StringUtil.isEmpty(lastCityName) && !lastCityName.contains(cityName)) {
                    setCityAndRefresh(true, cityName);

                    // The tab re-evaluation is posted so it runs after the current frame. With no
                    // root view it goes through a main-looper handler instead.
                    if (shouldHandleTabSwitch) {
                        View rootView = getView();
                        if (rootView != null) {
                            rootView.post(this::refreshTabsWhenDisplayed);
                        } else {
                            new Handler(Looper.getMainLooper()).post(this::refreshTabsWhenAttached);
                        }
                    }
                }
                lastCityName = cityName;
            } catch (Exception e) {
                AppLogger.INSTANCE.error("setCityName_error:" + e.getMessage());
            }
        } else {
            resolveCityFromLocation(startPoint.getLatLng(), shouldHandleTabSwitch);
        }
    }

    /**
     * resolveCity reports through exactly one of these methods on each path shown: onFail for a
     * null point, onSuccess for a stored name, and either one from the geocoder.
     */
    public interface CityCallback {
        void onFail();

        void onSuccess(String cityName);
    }

    /**
     * A city name stored on the point is returned with its trailing "市" removed. A name from
     * reverse geocoding is returned as the geocoder gives it, without that trimming.
     */
    public final void resolveCity(MapPointEntity startPoint, CityCallback callback) {
        if (startPoint == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        if (startPoint.getCityName() != null && startPoint.getCityName().length() > 0) {
            String cityName = startPoint.getCityName();
            if (startPoint.getCityName().endsWith("市")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            if (callback != null) {
                callback.onSuccess(cityName);
            }
        } else {
            DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(startPoint.getLatLng()),
                    new DiDaGeoCoder.ReverseCallback() {
                        @Override
                        public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult result) {
                            String city = null;
                            // The geocoder's city is preferred. The recommended POI's city is used
                            // only when the geocoder result has none.
                            if (result != null && !TextUtils.isEmpty(result.getCity())) {
                                city = result.getCity();
                            } else if (recommendedPoi != null && !TextUtils.isEmpty(recommendedPoi.city)) {
                                city = recommendedPoi.city;
                            }
                            if (callback != null) {
                                if (city != null) {
                                    callback.onSuccess(city);
                                } else {
                                    callback.onFail();
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    });
        }
    }

    /**
     * Always calls updateTopStatus with isShow true, so the only effect is removing the no-service
     * card for the current tab.
     */
    public final void showTaxiTopStatus(int is_taxi_enable, TaxiNearDriverEntity response) {
        updateTopStatus(true, null, response);
    }

    /**
     * Starts recording through the shared record manager. getActivity() must be a BaseActivity,
     * because the cast is unchecked.
     */
    public final void startRecord(String businessType, int businessStatus, List<String> businessIds) {
        RecordManager.getInstance().startRecord(
                (BaseActivity) getActivity(), false, true,
                1, businessType, businessStatus, businessIds);
    }

    /**
     * isShow true removes the no-service card for the current tab, using 2 for carpool and 1 for
     * taxi. isShow false queues a banner for the current tab unless it was dismissed since the
     * last resume. The entity's banner is passed when there is one, and null otherwise.
     */
    public final void updateTopStatus(boolean isShow, CarpoolNearbyInfoEntity rideEntity, TaxiNearDriverEntity taxiEntity) {
        if (isShow) {
            topStatusShown = true;
            if (currentTab == TAB_CARPOOL) {
                passengerTopStatus.removeNoServiceCard(2);
            } else {
                passengerTopStatus.removeNoServiceCard(1);
            }
        } else {
            topStatusShown = false;

            if (currentTab == TAB_CARPOOL && !carpoolBannerDismissed) {
                if (rideEntity != null && rideEntity.getBanner_entity() != null) {
                    passengerTopStatus.enqueueBannerCard(rideEntity.getBanner_entity(), 2, this::onCarpoolBannerShown);
                } else {
                    passengerTopStatus.enqueueBannerCard(null, 2, this::onCarpoolBannerHidden);
                }
            }

            if (currentTab == TAB_TAXI && !taxiBannerDismissed) {
                if (taxiEntity != null && taxiEntity.getBanner_entity() != null) {
                    passengerTopStatus.enqueueBannerCard(taxiEntity.getBanner_entity(), 1, this::onTaxiBannerShown);
                } else {
                    passengerTopStatus.enqueueBannerCard(null, 1, this::onTaxiBannerHidden);
                }
            }
        }
    }

    /**
     * Location counts as enabled only when the GPS provider is on and fine location is granted.
     * When enabled, the location card is dismissed. When disabled and shouldShow is false, nothing
     * changes.
     */
    @Override
    public void checkLocationPermission(boolean shouldShow) {
        if (!isLocationEnabled()) {
            if (shouldShow) {
                // Records that the permission mask was shown. The preference is only ever set to
                // true.
                if (!UserPrefs.getInstance().getBoolean(SP_PERMISSION_GRAY_MASK_SHOWED, false)) {
                    UserPrefs.getInstance().putBoolean(SP_PERMISSION_GRAY_MASK_SHOWED, true);
                }
                showLocationPermissionBanner(false);
            }
        } else {
            passengerTopStatus.dismissLocationCard();
        }
    }

    /**
     * Queues the location card with three callbacks: confirm opens the app's permission settings,
     * visibility changes track the banner and update the address tips, and open-location runs the
     * permission request. The boolean is passed on to the status view.
     */
    public final void showLocationPermissionBanner(boolean isShowPermissionDialog) {
        if (passengerTopStatus != null) {
            passengerTopStatus.enqueueLocationCard(new PassengerTopStatusView.OnConfirmClickListener() {
                @Override
                public void onConfirm() {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", "0");
                    AdTrackUtil.onEvent(activity, "ckd_location_permission_banner_click", map);
                    PermissionHelper.openPermissionSettings(activity);
                }
            }, new PassengerTopStatusView.OnVisibilityChangeListener() {
                @Override
                public void onVisibilityChanged(int visible) {
                    // Any state other than GONE counts as the banner being visible. When it stops
                    // being VISIBLE, the address views show the location tip only if location is
                    // still unavailable.
                    permissionBannerVisible = (visible != View.GONE);
                    if (visible != View.VISIBLE) {
                        setAddressVisibility(!isLocationEnabled());
                    }
                }
            }, new PassengerTopStatusView.OnOpenLocationListener() {
                @Override
                public void onOpenLocation() {
                    // A tip overlay is shown next to the system permission dialog, and both result
                    // paths dismiss it. A denial opens the app's permission settings.
                    final String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        permissionChecker = PermissionTipBuilder.create().show(activity, permissions);
                    }
                    ((BaseActivity) mActivity).requestPermissionsWithDialog(permissions,
                            getResources().getString(R.string.title_open_location_permission_subtitle_driver),
                            new BaseActivity.SimplePermissionCallback() {
                                @Override
                                public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                                    super.onPermissionDenied(permissions, isFromDialog);
                                    if (permissionChecker != null) {
                                        permissionChecker.dismiss(activity);
                                    }
                                    if (mActivity != null) {
                                        PermissionHelper.openPermissionSettings(mActivity);
                                    }
                                }

                                @Override
                                public void onPermissionGranted(String[] permissions) {
                                    // After a grant the host activity shows its empty state, and
                                    // if the GPS provider is still off the location settings
                                    // screen opens.
                                    super.onPermissionGranted(permissions);
                                    if (permissionChecker != null) {
                                        permissionChecker.dismiss(activity);
                                    }

                                    ((HomeView) mActivity).showEmptyState();

                                    //需要打开定位开关
                                    if (!PermissionHelper.isGpsProviderEnabled(getActivity())) {
                                        PermissionHelper.openLocationSettings(getActivity());
                                    }
                                }
                            }, false);
                }
            }, isShowPermissionDialog);
        }
    }

    /**
     * The flag drives both the location tip on the two address views and the start-address
     * visibility inside the two child fragments.
     */
    public void setAddressVisibility(boolean isShow) {
        if (taxiAddressView != null) {
            taxiAddressView.showLocationTip(isShow);
        }
        if (carpoolAddressView != null) {
            carpoolAddressView.showLocationTip(isShow);
        }
        if (taxiFragment != null)
            taxiFragment.setStartAddressVisible(isShow);
        if (carpoolFragment != null)
            carpoolFragment.setStartAddressVisible(isShow);
    }

    /**
     * On success the city is force-updated and tabs are re-evaluated, which is still subject to
     * the 3 s limit in switchTabByStatus. Failures are ignored.
     */
    public void checkStartPointCity(MapPointEntity startPoint) {
        if (startPoint != null) {
            resolveCity(startPoint, new CityCallback() {
                @Override
                public void onSuccess(String cityName) {
                    if (!StringUtil.isEmpty(cityName)) {
                        setCityAndRefresh(true, cityName);
                        switchTabByStatus();
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * businessType is stored even when the info is null. Taxi and A2B go through showQuickOrder,
     * charter opens the order page directly, and any other type does nothing.
     */
    public void handleQuickOrder(QuickOrderInfo quickOrderInfo, int mBusinessType) {
        businessType = mBusinessType;
        if (quickOrderInfo != null) {
            if (mBusinessType == DIDA_COMMON_TAXI) {
                AppLogger.INSTANCE.debug("跳转到乘客下单页123");
                showQuickOrder(quickOrderInfo);
            } else if (mBusinessType == DIDA_COMMON_CHARTER) {
                ThreshRouter.INSTANCE.openPlaceOrderFromQuickInfo(mActivity, quickOrderInfo);
            } else if (mBusinessType == DIDA_COMMON_A2B) {
                AppLogger.INSTANCE.debug("跳转到乘客下单页123");
                showQuickOrder(quickOrderInfo);
            }
        }
    }

    /**
     * Updates the city business first, then selects the tab on both layouts: selectTab takes 1 for
     * taxi and 0 otherwise, while selectCardType takes the raw currentTab. Taxi home data reloads
     * only when that fragment is added. onViewCreated calls this with false and an empty name to
     * set up the layouts.
     */
    public void setCityAndRefresh(boolean isForceUpdateTest, String cityName) {
        CityBusiness.INSTANCE.updateCity(isForceUpdateTest, cityName);
        animatedTabLayout.setVisibility(View.VISIBLE);
        collapseAnimatedTabLayout.setVisibility(View.VISIBLE);
        boolean isTaxi = currentTab == TAB_TAXI;
        animatedTabLayout.selectTab(isTaxi ? 1 : 0);
        collapseAnimatedTabLayout.selectTab(isTaxi ? 1 : 0);
        animatedTabLayout.selectCardType(currentTab);
        collapseAnimatedTabLayout.selectCardType(currentTab);

        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.reloadHomeData();
        }

        setupTabCoupons();
    }

    /**
     * ViewStub.inflate can run only once, because the stub leaves the hierarchy after inflating,
     * so the inflated view is cached. The listeners are set again on every call.
     */
    @Override
    public NewSubmitInfoView getSubmitInfoView() {
        if (submitInfoView == null) {
            submitInfoView = (NewSubmitInfoView) newSubmitInfoViewStub.inflate();
        }
        submitInfoView.setBackListener(this);
        submitInfoView.setPlayLayoutListener(this);
        return submitInfoView;
    }

    /**
     * isAnimating is set before the animation starts, so the slide-out end handler hides the card.
     * slideOutAnim exists only after initAnimations.
     */
    @Override
    public void hideTopPanel() {
        isAnimating = true;
        passengerTopStatus.setVisibility(View.GONE);
        rightFloatAd.setVisibility(View.GONE);
        resetCardAlpha();
        svPassengerHome.clearAnimation();
        svPassengerHome.startAnimation(slideOutAnim);
    }

    /**
     * For type 2 a ride is built only when the status is non-empty and not "1", with status −1.
     * Other types need a bigStatus of 20 or more. Example: type 1 with bigStatus 60 gives business
     * "1" and status 60. When no ride is built, the current ride is left as it was.
     */
    public final void updateSecurityEntity(int type, String status, int bigStatus, String business_id) {
        RideHomeEntity ride = null;
        if (type == 2) {
            if (TextUtils.isEmpty(status) || status.equals("1")) {
                ride = null;
            } else {
                ride = new RideHomeEntity();
                ride.setBusinessType("2");
                ride.setBusinessStatus(-1);
            }
        } else if (bigStatus >= 20) {
            ride = new RideHomeEntity();
            ride.setBusinessType("1");
            ride.setBusinessStatus(bigStatus);
        }

        if (ride != null) {
            ride.setBusinessId(business_id);
            MainShareHelper.setCurrentRideHome(ride);
        }
    }

    public final void onRedPointUpdated() {
    }

    @Override
    public void showLocationTip() {
        showLocationPermissionBanner(false);
    }

    /**
     * Passes the same point to both address views and both child fragments. Only the carpool
     * address view also checks the distance, and the carpool fragment additionally applies it as
     * its start address.
     */
    public final void setStartPointInternal(MapPointEntity point) {
        AppLogger.INSTANCE.infoTagged("PsgHomePoint", "PassengerHome.setStartPointInternal | point=" + pointToString(point));
        startPoint = point;
        if (carpoolAddressView != null) {
            carpoolAddressView.setStartAddress(point);
            carpoolAddressView.checkDistance(startPoint);
        }
        if (taxiAddressView != null) {
            taxiAddressView.setStartAddress(startPoint);
        }
        if (taxiFragment != null) {
            taxiFragment.setStartPoint(point);
        }
        if (carpoolFragment != null) {
            carpoolFragment.setStartPoint(point);
            carpoolFragment.applyStartAddress(point);
        }
    }

    /**
     * Carpool-only cities always report TAB_CARPOOL, whatever currentTab holds.
     */
    @Override
    public int getBusinessTab() {
        if (CityBusiness.INSTANCE.isCarpoolOnly()) {
            return TAB_CARPOOL;
        }
        return currentTab;
    }

    /**
     * The page counts as visible only while resumed, not hidden and with the user-visible hint
     * set.
     */
    public final void updateModelVisibility() {
        if (mainViewModel != null) {
            mainViewModel.setPageVisible(isResumed() && !isHidden() && getUserVisibleHint());
        }
    }

    /**
     * Targets the viewContentBg inside the carpool fragment's own layout, which is a different
     * view from this fragment's bound viewContentBg field.
     */
    public final void updateViewContentTop(int overlapPx) {
        if (carpoolFragment == null || carpoolFragment.getView() == null) {
            return;
        }
        View viewContentBg = carpoolFragment.getView().findViewById(R.id.viewContentBg);
        if (viewContentBg == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewContentBg.getLayoutParams();
        lp.topMargin = overlapPx;
        viewContentBg.setLayoutParams(lp);
    }

    /**
     * The same height goes to both tab spacers, and the same value becomes the top margin of this
     * fragment's content background.
     */
    public final void setSpaceHeight(int overlapPx) {
        if (spaceTabBottom != null) {
            ViewGroup.LayoutParams lp = spaceTabBottom.getLayoutParams();
            lp.height = overlapPx;
            spaceTabBottom.setLayoutParams(lp);
        }
        if (spaceTabBottomCollapse != null) {
            ViewGroup.LayoutParams lp = spaceTabBottomCollapse.getLayoutParams();
            lp.height = overlapPx;
            spaceTabBottomCollapse.setLayoutParams(lp);
        }

        if (viewContentBg != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewContentBg.getLayoutParams();
            lp.topMargin = overlapPx;
            viewContentBg.setLayoutParams(lp);
        }
    }

    // Places the gradient so that it overlaps the top of the carpool card background
    private void updateGradientView(View content, int totalGradientHeightPx) {
        // Does nothing until the carpool fragment's view and its content background exist, so
        // callers post it after layout.
        if (gradientView == null || content == null) return;
        PassengerCarpoolFragment f = carpoolFragment;
        if (f == null || f.getView() == null) return;
        View vcb = f.getView().findViewById(R.id.viewContentBg);
        if (vcb == null) return;

        int[] loc1 = new int[2], loc2 = new int[2];
        vcb.getLocationOnScreen(loc1);
        content.getLocationOnScreen(loc2);
        // On-screen vertical distance from the gradient's parent down to the carpool card
        // background.
        int topMargin = loc1[1] - loc2[1];

        ConstraintLayout.LayoutParams lpMiddle =
                (ConstraintLayout.LayoutParams) gradientView.getLayoutParams();
        // The gradient starts 40% of its height above the card top. Example: distance 500 and
        // height 200 give a top margin of 420, so 80px sit above the card and 120px overlap it.
        lpMiddle.topMargin = topMargin
                - (int) (totalGradientHeightPx * 0.4f);
        lpMiddle.height = totalGradientHeightPx;

        gradientView.setLayoutParams(lpMiddle);
    }

    /**
     * Moves the map offset back to 0. expandNearby below uses the scroll view's middle extra
     * instead, which leaves room for the nearby layout.
     */
    public void collapseNearby() {
        MainShareHelper.moveMapOffset(mActivity, 0);
    }

    public void expandNearby() {
        MainShareHelper.moveMapOffset(mActivity, IndexScrollViewNew.COLLAPSE_MIDDLE_EXTRA);
    }

    /**
     * Slide-out moves the card down by its own height in 200 ms, and slide-in moves it back. Each
     * end handler checks isAnimating and getView(), so a callback that arrives after the state
     * flipped or the view was destroyed changes nothing.
     */
    public final void initAnimations() {
        slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        slideOutAnim.setDuration(200);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                locationReady = false;
                clTopCollapse.setVisibility(View.INVISIBLE);
                passengerTopStatus.setVisibility(View.GONE);
                rightFloatAd.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                locationReady = true;
                if (isAnimating && getView() != null) {
                    svPassengerHome.setVisibility(View.GONE);
                    clTopCollapse.setVisibility(View.INVISIBLE);
                    resetCardAlpha();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimating && getView() != null) {
                    locationReady = true;
                    svPassengerHome.setVisibility(View.VISIBLE);
                    passengerTopStatus.setVisibility(View.VISIBLE);
                    rightFloatAd.setVisibility(View.VISIBLE);
                    clTopAll.setVisibility(View.VISIBLE);
                    svPassengerHome.postInvalidateOnAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideInAnim.setDuration(200);

        submitAnimator = new ValueAnimator();
        submitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Moves the submit view with the animator's current value.
                final int value = (Integer) animation.getAnimatedValue();
                submitInfoView.setTranslationY(value);
            }
        });
        submitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On Android, cancel() calls onAnimationCancel and then onAnimationEnd, so a
                // cancelled run also ends with the view at translation 0 and invisible.
                submitInfoView.setTranslationY(0);
                submitInfoView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                submitInfoView.setTranslationY(0);
            }
        });
    }

    /**
     * Without a map fragment the level defaults to 2 and both offsets default to 0.
     */
    public int getMapLevel() {
        if (mapFragment != null)
            return mapFragment.mapLevel;
        return 2;
    }

    public int getMapPadding() {
        if (mapFragment != null) {
            return mapFragment.getMapBottomOffset();
        }
        return 0;
    }

    public int getMapOffset() {
        if (mapFragment != null) {
            return mapFragment.mapOffset;
        }
        return 0;
    }

    /**
     * Acts only while the submit container is visible and no submit animation is running. The taxi
     * flow takes its start point from the helper and switches the helper back to the index view.
     * Other flows pass null to showMapPoint. In all cases businessType goes back to 0.
     */
    public void onOrderReturn() {
        if (llSubmit.getVisibility() == View.VISIBLE && animationIdle) {
            ((HomeView) mActivity).setRefreshing(true);
            llSubmit.setVisibility(View.GONE);
            orderReturning = true;
            if (orderHelper != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", orderHelper.isAcceptingOrders() ? 1 : 0);
                AdTrackUtil.onEvent(mActivity, "T_ckd_enterorder_return_click", map);
            }
            resetCardAlpha();
            MapPointEntity startPoint = null;
            // initOrderHelper also switches the helper's mode, and the short-circuit means it is
            // only called in the taxi flow.
            if (businessType == DIDA_COMMON_TAXI && initOrderHelper() && orderHelper != null) {
                startPoint = orderHelper.getStartPoint();
                orderHelper.switchToIndexView(svPassengerHome);
                orderHelper.resetOrderState();
            }
            businessType = 0;
            updateTabTypes();
            MainShareHelper.showMapPoint(mActivity, startPoint);
            if (indexViewModel != null) {
                indexViewModel.refreshPassengerPoints();
            }
            OrderETAHelper.INSTANCE.reset();
        }
    }

    /**
     * Home mode 1 is the only value treated as active.
     */
    @Override
    public boolean isTaxiFragmentActive() {
        return taxiFragment != null && taxiFragment.homeMode == 1;
    }

    @Override
    public boolean isTopCollapsed() {
        return topCollapsed;
    }

    @Override
    public boolean isSubmitVisible() {
        return llSubmit != null && llSubmit.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getRollAdView() {
        return rlSubmitRollView;
    }

    @Override
    public View getSubmitContainer() {
        return getSubmitInfoView();
    }

    @Override
    public void onSubmitViewReady() {
    }

    @Override
    public void onSubmitViewReset() {
    }

    /**
     * Does nothing in carpool-only cities or when detached. The switching steps run only when taxi
     * is not current. Nearby expands only when the taxi fragment is in home mode 1, the scroll
     * state is 1 and the last known nearbyEnable is 1; otherwise the change button is shown.
     */
    @Override
    public void switchToTaxi(int basePointType) {
        if (CityBusiness.INSTANCE.isCarpoolOnly()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (currentTab != TAB_TAXI) {
            currentTab = TAB_TAXI;
            updateTabBackground(TAB_TAXI);

            SchemaActivity.saveBusinessToShowBasedUrl(2);
            switchFragment(taxiFragment, carpoolFragment, R.anim.alpha_in, R.anim.alpha_out);
            boolean startPointNull = startPoint == null;

            if (!startPointNull) {
                loadNearbyTaxi(startPoint.getLatLng());
            } else {
                onLocationClick();
            }

            if (taxiFragment != null && taxiFragment.homeMode == 1 && svPassengerHome != null && svPassengerHome.state == 1 && nearbyEnable == 1) {
                expandNearby();
                taxiFragment.setChangeButtonVisible(false);
            } else {
                if (taxiFragment != null) {
                    taxiFragment.setChangeButtonVisible(true);
                }
            }
            // currentTab is set here so that switchTab below sees taxi.
            forceTaxiTab();

            switchTab(TAB_TAXI);

            // The map is recentred only when a start point was already known. Without one,
            // onLocationClick above asks for a location instead.
            if (!startPointNull) {
                if (mapFragment != null) {
                    mapFragment.updateCenterLocation();
                }
            }
            updateRightFloatAd();
        }

        // Everything from here runs even when taxi was already current. That includes starting the
        // carpool top banner and sending the taxi click events.
        MainShareHelper.refreshTaxiState(getContext());

        onTabSelected();
        updateAddressVisibility();
        passengerTopStatus.switchBusiness(1);
        onTaxiAds(taxiAds);
        taxiFragment.resumeTaxiHelper();
        carpoolFragment.startTopBanner();
        reportTaxiLaunch(basePointType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", 1);
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_click_taxi", map);
        reportTabClick(7, null);

        if (basePointType == 1) {
            reportMainPageTab(2);
        }
    }

    /**
     * Sets the taxi tab without any view updates. Carpool-only cities are left unchanged.
     */
    public void forceTaxiTab() {
        if (CityBusiness.INSTANCE.isCarpoolOnly()) {
            return;
        }
        currentTab = TAB_TAXI;
    }

    /**
     * When a start point exists, both address views and both child fragments must already be
     * non-null, because none is checked. The top status business is then switched to currentTab (1
     * or 2).
     */
    public final void refreshStartPointViews() {
        if (startPoint != null) {
            carpoolAddressView.setStartAddress(startPoint);
            carpoolAddressView.checkDistance(startPoint);
            taxiAddressView.setStartAddress(startPoint);
            taxiFragment.setStartPoint(startPoint);
            carpoolFragment.setStartPoint(startPoint);
            carpoolFragment.applyStartAddress(startPoint);
        }
        passengerTopStatus.switchBusiness(currentTab);
    }

    /**
     * Carpool tab: carpool address shown, taxi address and helper hidden. Taxi tab with
     * taxiChanged false: taxi address shown and helper hidden. Taxi tab with taxiChanged true:
     * helper shown and taxi address hidden.
     */
    public final void updateAddressVisibility() {
        boolean isTaxi = currentTab == TAB_TAXI;
        if (carpoolAddressView != null) {
            carpoolAddressView.setVisibility(isTaxi ? View.GONE : View.VISIBLE);
        }
        if (taxiAddressView != null) {
            taxiAddressView.setVisibility(isTaxi && !taxiChanged ? View.VISIBLE : View.GONE);
        }

        if (taxiHelper != null) {
            taxiHelper.setVisibility(!isTaxi || !taxiChanged ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateTabBackground(int index) {
        boolean isTaxi = index == TAB_TAXI;
        if (animatedTabLayout != null) {
            animatedTabLayout.selectTab(isTaxi ? 1 : 0);
        }
        if (collapseAnimatedTabLayout != null) {
            collapseAnimatedTabLayout.selectTab(isTaxi ? 1 : 0);
        }
    }

    /**
     * Skipped until the fragment is added and the main view model exists, because the tab layouts
     * need both.
     */
    public final void updateTabTypes() {
        if (!isAdded() || mainViewModel == null) {
            return;
        }
        animatedTabLayout.setType(currentTab);
        collapseAnimatedTabLayout.setType(currentTab);
    }

    /**
     * pendingRefresh is cleared because this call reloads ads itself. Child fragments reload only
     * when added.
     */
    @Override
    public void refreshPage() {
        pendingRefresh = false;
        if (mainViewModel != null) {
            mainViewModel.refreshAll();
            mainViewModel.loadCarpoolBanner();
        }
        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.reloadHomeData();
        }
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.reloadHomeData();
        }
        loadPassengerAds();
        if (indexViewModel != null) {
            indexViewModel.refreshPassengerPoints();
        }
    }

    /**
     * The order view is closed first, then the quick order from the extras is handled. The tab
     * comes from the stored business (2 means taxi), except in carpool-only cities, and the
     * analytics follow the tab that results.
     */
    @Override
    public void handleOrderIntent(Intent intent) {
        hideSubmitView();
        int business_type = intent.getIntExtra("business_type", 0);
        QuickOrderInfo info = (QuickOrderInfo) intent.getSerializableExtra("quickOrderInfo");
        AppLogger.INSTANCE.debug("跳转到乘客下单页1234");
        handleQuickOrder(info, business_type);

        if (CityBusiness.INSTANCE.isCarpoolOnly()) {
            switchToCarpool(0);
            AdTrackUtil.onEvent(mActivity, "ckd_basic_app_mainPage_carpool");
            reportMainPageTab(1);
            return;
        }

        if (SchemaActivity.readBusinessToShowBasedUrl(-1) == 2) {
            switchToTaxi(0);
        } else {
            switchToCarpool(0);
        }
        if (getBusinessTab() == TAB_TAXI) {
            AdTrackUtil.onEvent(mActivity, "ckd_basic_app_mainPage_taxi");
            reportMainPageTab(2);
        } else {
            AdTrackUtil.onEvent(mActivity, "ckd_basic_app_mainPage_carpool");
            reportMainPageTab(1);
        }
    }

    /**
     * Creates the helper on first use. Its MapHost reads mapFragment each time it is asked, so
     * mapFragment must exist when the helper uses the map. Returns the result of switching the
     * helper to the current tab's mode.
     */
    public final boolean initOrderHelper() {
        if (orderHelper == null) {
            orderHelper = new PassengerHomeHelper(new MapHost() {
                @Override
                public DDMap getMap() {
                    return mapFragment.getDDMap();
                }

                @Override
                public DiDaMapView getMapView() {
                    return mapFragment.getMapView();
                }
            }, this, mActivity);
        }
        return currentTab == TAB_TAXI ? orderHelper.switchToTaxi() : orderHelper.switchToCarpool();
    }

    /**
     * The card is made visible before it slides in. The slide-in end handler restores the top
     * views only if hideTopPanel has not run in the meantime.
     */
    @Override
    public void showHomeCard() {
        isAnimating = false;
        svPassengerHome.setVisibility(View.VISIBLE);
        svPassengerHome.clearAnimation();
        svPassengerHome.startAnimation(slideInAnim);
    }

    /**
     * Shows the floating ad only when the current tab's suspension ad LiveData holds a value. When
     * currentTab is 0 the view is left as it is.
     */
    public final void updateRightFloatAd() {
        if (isAdded() && mainViewModel != null) {
            if (currentTab == TAB_TAXI) {
                rightFloatAd.setVisibility(ScreenUtil.toVisibility(mainViewModel.getTaxiSuspensionAd().getValue() != null));
                rightFloatAd.bindAd(mainViewModel.getTaxiSuspensionAd().getValue());
            } else if (currentTab == TAB_CARPOOL) {
                rightFloatAd.setVisibility(ScreenUtil.toVisibility(mainViewModel.getCarpoolSuspensionAd().getValue() != null));
                rightFloatAd.bindAd(mainViewModel.getCarpoolSuspensionAd().getValue());
            }
        }
    }

    /**
     * On the taxi tab the map is cleared and returned to mode 1 with locating and gestures
     * enabled, and the taxi flow re-centres on the helper's start point. The helper is switched
     * back to the index view on every tab.
     */
    @Override
    public void hideSubmitView() {
        if (currentTab == TAB_TAXI) {
            mapFragment.getDDMap().clear();
            MapSelectPointFragment.setLocateButtonEnabled(mapFragment, true);
            mapFragment.mapMode = 1;
            mapFragment.setGestureEnabled(true);

            if (businessType == DIDA_COMMON_TAXI && initOrderHelper()) {
                if (orderHelper != null) {
                    MapPointEntity mapPointEntity = orderHelper.getStartPoint();
                    MainShareHelper.showMapPoint(mActivity, mapPointEntity);
                } else {
                    mapFragment.recenterToLocation();
                }
            }
        }
        if (orderHelper != null) {
            orderHelper.switchToIndexView(svPassengerHome);
        }
        llSubmit.setVisibility(View.GONE);
        clTopAll.setVisibility(View.VISIBLE);
    }

    /**
     * Queues the no-network card. Neither its confirm action nor its visibility changes trigger
     * anything here.
     */
    @Override
    public void resetTopBanner() {
        passengerTopStatus.enqueueNoNetworkCard(new PassengerTopStatusView.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
            }
        }, new PassengerTopStatusView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visible) {
            }
        });
    }

    @Override
    public void hideQuickOrder(@NonNull QuickOrderInfo quickOrderInfo) {

    }

    /**
     * Does nothing while detached or without an activity. An empty or missing list hides the roll
     * container. The close button hides it and runs onDismiss.
     */
    @Override
    public void showAd(AdNewEntity adNewEntity, Runnable onDismiss) {
        if (mActivity != null && isAdded()) {
            if (adNewEntity == null || adNewEntity.getList() == null || adNewEntity.getList().size() <= 0) {
                rlSubmitRollView.setVisibility(View.GONE);
                return;
            }
            rlSubmitRollView.setVisibility(View.VISIBLE);
            rvSubmitRollView.resume();
            adRollEnabled = true;

            ivSubmitClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.onClick(v);
                    rlSubmitRollView.setVisibility(View.GONE);
                    if (onDismiss != null) {
                        onDismiss.run();
                    }
                }
            });
            if (rollAdapter == null) {
                rollAdapter = new RollView.RollAdapter<AdEntityVO>(adNewEntity.getList()) {

                    @Override
                    public View createView(Context context, ViewGroup parentView, View view, AdEntityVO adEntity) {
                        if (view == null && mActivity != null) {
                            view = LayoutInflater.from(mActivity).inflate(R.layout.item_index_ad_passenger, null);
                        }

                        if (view != null && adEntity != null && adEntity.getInformation() != null) {
                            EmojiconTextView emojiconTextView = (EmojiconTextView) view.findViewById(R.id.emojiconTextView);
                            ImageView ivNotice = (ImageView) view.findViewById(R.id.iv_notice);

                            if (emojiconTextView != null) {
                                emojiconTextView.setText(adEntity.getInformation().getDescriptionv2());
                            }

                            if (ivNotice != null) {
                                ImageLoader.loadWithPlaceholder(adEntity.getImageUrl(), ivNotice, R.drawable.icon_operation_text_homepage);
                            }
                        }
                        return view;
                    }

                    // Only passengers (role 1) with the page resumed and both the roll view and
                    // the submit container visible get images loaded and an exposure report.
                    // Images load only before the first roll; after that, onItemRolled handles
                    // them.
                    @Override
                    public void onItemSelected(AdEntityVO item, int position) {
                        if (item != null && resumed
                                && UserManager.getRole() == 1
                                && rvSubmitRollView.getVisibility() == View.VISIBLE
                                && llSubmit.getVisibility() == View.VISIBLE) {
                            if (item != null && adRollEnabled) {
                                // Each image view gets the item's second image URL, or falls back
                                // to a drawable resource when the URL is empty.
                                if (!StringUtil.isEmpty(item.getImageUrl2())) {
                                    ImageLoader.load(item.getImageUrl2(), img_submit_sequential_layout);
                                    ImageLoader.load(item.getImageUrl2(), img_submit_sequential_layout_bg);
                                    img_submit_sequential_layout.setVisibility(View.VISIBLE);
                                    img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                                } else if (getContext() != null) {
                                    img_submit_sequential_layout.setVisibility(View.VISIBLE);
                                    Glide.with(getContext())
                                            .load(R.drawable.bg_rect_solid_ffffff_r18)
                                            .into(img_submit_sequential_layout);
                                    img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                                    Glide.with(getContext())
                                            .load(R.drawable.bg_rect_solid_ffffff_r18)
                                            .into(img_submit_sequential_layout_bg);
                                }
                            }
                            reportTopAdExposure(item);
                        }
                    }

                    @Override
                    public void onItemRolled(AdEntityVO item, AdEntityVO secondItem, int position) {
                        super.onItemRolled(item, secondItem, position);

                        // Hands image loading over to this method for the rest of the roll. The
                        // current item goes into the front image and the next item into the
                        // background. A failed load is caught, so the cross-fade still runs.
                        adRollEnabled = false;
                        try {
                            String url1 = item != null ? item.getImageUrl2() : "";
                            String url2 = secondItem != null ? secondItem.getImageUrl2() : "";

                            if (!StringUtil.isEmpty(url1)) {
                                ImageLoader.load(url1, img_submit_sequential_layout);
                                img_submit_sequential_layout.setVisibility(View.VISIBLE);
                            } else {
                                img_submit_sequential_layout.setVisibility(View.VISIBLE);
                                Glide.with(DiDaApplicationLike.context)
                                        .load(R.drawable.bg_rect_solid_ffffff_r18)
                                        .into(img_submit_sequential_layout);
                            }
                            if (!StringUtil.isEmpty(url2)) {
                                ImageLoader.load(url2, img_submit_sequential_layout_bg);
                                img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                            } else {
                                img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                                Glide.with(DiDaApplicationLike.context)
                                        .load(R.drawable.bg_rect_solid_ffffff_r18)
                                        .into(img_submit_sequential_layout_bg);
                            }
                        } catch (Exception e) {
                        }

                        if (img_submit_sequential_layout.getAnimation() != null) {
                            img_submit_sequential_layout.getAnimation().cancel();
                        }
                        img_submit_sequential_layout.clearAnimation();
                        // Cross-fade over 400 ms: the front image fades from 1 to 0.5 and the
                        // background from 0.5 to 1. setFillAfter keeps the end alpha, and any
                        // running animation is cancelled first.
                        AlphaAnimation animation = new AlphaAnimation(1f, 0.5f);
                        animation.setDuration(400);
                        animation.setFillAfter(true);
                        img_submit_sequential_layout.startAnimation(animation);

                        if (img_submit_sequential_layout_bg.getAnimation() != null) {
                            img_submit_sequential_layout_bg.getAnimation().cancel();
                        }
                        img_submit_sequential_layout_bg.clearAnimation();
                        AlphaAnimation animation2 = new AlphaAnimation(0.5f, 1f);
                        animation2.setDuration(400);
                        animation2.setFillAfter(true);
                        img_submit_sequential_layout_bg.startAnimation(animation2);
                    }
                };
                rvSubmitRollView.setAdapter(rollAdapter);
            } else {
                rollAdapter.setDataList(adNewEntity.getList());
                rollAdapter.notifyDataChanged();
            }

            rvSubmitRollView.setOnItemClick(new RollView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The click is tracked only when the position is inside the current list and
                    // that item and its information are non-null.
                    if (adNewEntity.getList() == null
                            || position < 0 || position >= adNewEntity.getList().size()
                            || adNewEntity.getList().get(position) == null
                            || adNewEntity.getList().size() <= 0
                            || adNewEntity.getList().get(position).getInformation() == null) {
                        return;
                    }
                    AdTrackUtil.onAdClick(mActivity, adNewEntity.getList().get(position));
                }
            });
        }
    }

    /**
     * Inside each child, the input mode is applied only when the child has no start point yet, and
     * the visibility only when the child is added.
     */
    @Override
    public void setStartAddressVisible(boolean isShowStartAddress) {
        if (carpoolAddressView != null) {
            carpoolAddressView.setStartAddressVisible(isShowStartAddress);
        }
        if (taxiAddressView != null) {
            taxiAddressView.setStartAddressVisible(isShowStartAddress);
        }
        if (carpoolFragment != null) {
            if (carpoolFragment.startPoint == null) {
                carpoolFragment.applyAddressInputMode(isShowStartAddress);
            }

            if (carpoolFragment.isAdded()) {
                carpoolFragment.setStartAddressVisible(isShowStartAddress);
            }
        }
        if (taxiFragment != null) {
            if (taxiFragment.startPoint == null) {
                taxiFragment.applyAddressInputMode(isShowStartAddress);
            }
            if (taxiFragment.isAdded()) {
                taxiFragment.setStartAddressVisible(isShowStartAddress);
            }
        }
    }

    @Override
    public void onLocateStart() {
    }

    /**
     * Uses alpha rather than visibility, so the roll view keeps its space in the layout.
     */
    @Override
    public void setBottomCardVisible(boolean b) {
        if (rlSubmitRollView != null) {
            rlSubmitRollView.setAlpha(b ? 1.0F : 0.0F);
        }
    }

    /**
     * mutate gives this view its own drawable state, so the alpha change does not reach other
     * views that share the drawable.
     */
    public final void resetCardAlpha() {
        if (clCard.getBackground() != null) {
            clCard.getBackground().mutate().setAlpha(255);
        }
    }

    @Override
    public void onRecommendPoiSelect(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity) {
        if (showRecommendPoiSelectEntity != null) {
            if (showRecommendPoiSelectEntity.isRecommendShow) {
                hideTopPanel();
            } else {
                showHomeCard();
            }
        }
    }

    /**
     * A null point is only logged; the state stays unchanged.
     */
    @Override
    public void onPointSelected(MapPointEntity point) {
        AppLogger.INSTANCE.infoTagged("PsgHomePoint", "PassengerHome.updateFinish | point=" + pointToString(point)
                + ", isAdded=" + isAdded() + ", startPointBefore=" + pointToString(startPoint));
        if (point == null) {
            AppLogger.INSTANCE.infoTagged("PsgHomePoint", "PassengerHome.updateFinish.null → retrieveRecommendStartPointIfNeeded");
        } else {
            onMapPointChanged(point);
        }
    }

    /**
     * Reloads the coupon ads only while the carpool tab is current.
     */
    public void refreshCarpoolIfActive() {
        if (currentTab == TAB_CARPOOL && carpoolFragment != null) {
            carpoolFragment.homeViewModel.loadCouponAds();
        }
    }

    /**
     * While the map moves, both address views show a loading placeholder and both children are
     * told how the move started. A pending map update is recorded only in the idle home state.
     * When the submit container is visible the method returns early, which also skips the
     * order-helper handling below.
     */
    @Override
    public void onMapStatusChanged(int handMovement) {
        if (carpoolAddressView != null) {
            carpoolAddressView.setStartAddressText("正在获取位置信息...");
        }
        if (taxiAddressView != null) {
            taxiAddressView.setStartAddressText("正在获取位置信息...");
        }
        if (taxiFragment != null) {
            taxiFragment.onStartLocationLoading(handMovement);
        }
        if (carpoolFragment != null) {
            carpoolFragment.onStartLocationLoading(handMovement);
        }
        if (isAdded() && !orderReturning && !locationRequested && locationReady && businessType == 0) {
            if (llSubmit.getVisibility() == View.VISIBLE) {
                return;
            }
            pendingMapUpdate = true;
        }

        // Order state 2 is set back to 0, and state 0 locks the map.
        if (orderHelper != null) {
            if (orderHelper.getCurrentOrderState() == 2) {
                orderHelper.setOrderStatus(0);
            } else if (orderHelper.getCurrentOrderState() == 0) {
                orderHelper.setMapLocked(true);
            }
        }
    }

    /**
     * Resets both children's addresses. If the user asked for a location and no permission banner
     * is up, the tip shows only when location is unavailable. Otherwise the locate icon shows and
     * the tip is hidden.
     */
    @Override
    public void onDismiss() {
        if (taxiFragment != null) {
            taxiFragment.onAddressReset();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onAddressReset();
        }
        if (isAdded()) {
            if (pendingMapUpdate) {
                pendingMapUpdate = false;
                orderReturning = false;
            }
            if (locationRequested && !permissionBannerVisible) {
                locationRequested = false;
                setAddressVisibility(!isLocationEnabled());
            } else {
                ivLocation.setVisibility(View.VISIBLE);
                setAddressVisibility(false);
            }
        }
    }

    /**
     * Location failed: startPoint becomes null, which stops both handler loops at their next tick.
     * Both address views show a failure text, and the children get failure notices; the taxi child
     * also gets a nearby error.
     */
    @Override
    public void onDismissed() {
        startPoint = null;
        if (carpoolAddressView != null) {
            carpoolAddressView.setStartAddressText("无法获取起点位置");
        }
        if (taxiAddressView != null) {
            taxiAddressView.setStartAddressText("无法获取起点位置");
        }
        if (taxiFragment != null) {
            taxiFragment.onStartLocationFailed();
            taxiFragment.onNearbyError();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onStartLocationFailed();
        }
    }

    /**
     * Runs before each frame. It passes the tab layout, whether the normal card shows (submit
     * container hidden) and whether the scroll view is at its top.
     */
    private boolean onPreDrawUpdate() {
        if (mapFragment != null && svPassengerHome != null) {
            mapFragment.updateNormalCard(animatedTabLayout, !isBookingVisible(), svPassengerHome.isAtTop());
        }
        return true;
    }

    /**
     * Reacts to provider changes. It re-checks the permission, which may show the banner, then
     * restarts location updates only when the host is the home activity, the map is added and
     * ready, location is enabled, the page is really visible and at least one activity is running.
     */
    public class GpsReceiver extends BroadcastReceiver {
        public GpsReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (providersChangedAction.equals(intent.getAction())) {
                checkLocationPermission(true);
                if (MainShareHelper.isHomeActivity(mActivity)) {
                    if (((HomeView) mActivity).getMapFragment() != null && ((HomeView) mActivity).getMapFragment().isAdded()
                            && ((HomeView) mActivity).isMapReady() && isLocationEnabled() && isRealVisible()) {
                        if (DiDaApplicationLike.getActivityNumber() > 0) {
                            com.belralor.booking.map.utils.LocationManager.getInstance().stopLocation();
                            com.belralor.booking.map.utils.LocationManager.getInstance().startLocation();
                            if (mapFragment != null) {
                                MapSelectPointFragment.setLocateButtonEnabled(mapFragment, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires both the GPS provider and the fine location permission; the network provider alone
     * does not count. mActivity must be set.
     */
    public final boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean providerEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        int hasPermission = ContextCompat.checkSelfPermission(mActivity, "android.permission.ACCESS_FINE_LOCATION");
        return providerEnabled && hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only request code 1023 is passed on, and only while the taxi tab shows an added taxi
     * fragment.
     */
    public final void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentTab == TAB_TAXI && taxiFragment != null && taxiFragment.isAdded()) {
            if (requestCode == 1023) {
                taxiFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Example with a 2000px screen: card height 1400, collapsed height 600 plus 92dp, which is 876
     * at density 3.
     */
    public final void updateScrollCardHeight() {
        if (getContext() != null) {
            svPassengerHome.setCardHeight((int) (ScreenUtil.getScreenHeight() * 0.7));
            svPassengerHome.setOriginCollapseCardHeight((int) (ScreenUtil.getScreenHeight() * 0.3 + ScreenUtil.dp2px(92.0F)));
        }
    }

    /**
     * user_cid is added only when logged in, and the coordinates only when a location exists.
     * homeInfoLoading is cleared in all three callbacks. The response is stored even when the home
     * view is not showing, but it is applied only when it is.
     */
    public final void loadPassengerHome() {
        Map<String, String> map = new HashMap<>();
        if (UserManager.isLogin()) {
            map.put("user_cid", UserManager.getUserCid());
        }
        if (com.belralor.booking.map.utils.LocationManager.getInstance().getLocation() != null) {
            map.put("longitude", com.belralor.booking.map.utils.LocationManager.getInstance().getLocation().getLongitude());
            map.put("latitude", com.belralor.booking.map.utils.LocationManager.getInstance().getLocation().getLatitude());
        }

        homeInfoLoading = true;
        ChannelHelper.getInstance().request("carpool/base/passenger/home/info/new", map,
                new NetClient.ResultCallback<PsgHomeInfoEntity>() {
                    @Override
                    public void onResponse(PsgHomeInfoEntity response) {
                        homeInfoLoading = false;

                        HomeDataStore.getInstance().setHomeInfo(response);

                        if (MainShareHelper.isHomeView(getContext())) {

                            applyHomeEntity(response.getNewPassengerHomeEntity());
                            NewPassengerHomeEntity newHome = response.getNewPassengerHomeEntity();
                            if (newHome != null) {
                                UserPrefs.getInstance().putInt("sp_psg_home_driver_todo_ride_count", newHome.getDriver_todo_count());
                            }
                            if (response.getNewPassengerHomeEntity() != null) {
                                if (response.getNewPassengerHomeEntity().getEnterprise_pay_info() != null) {
                                    UserManager.setEnterprisePayInfo(response.getNewPassengerHomeEntity().getEnterprise_pay_info());
                                }
                                UserManager.setEnterprisePayEnable(response.getNewPassengerHomeEntity().getEnterprise_pay_enable());
                            }
                            if (UserPrefs.getInstance().getBoolean("sp_red_dot_enterprise_entrance", true)) {
                                EventBusHelper.post(new EnterprisePayInfoEvent());
                            }
                            if (taxiFragment != null && newHome != null) {
                                taxiFragment.setCouponInfo(newHome.getTaxi_coupon_count(), newHome.getTaxi_single_coupon_price());
                            }
                            animatedTabLayout.setType(currentTab);
                            collapseAnimatedTabLayout.setType(currentTab);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        homeInfoLoading = false;
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        homeInfoLoading = false;
                    }
                });
    }

    private void forwardIntent(Intent intent) {
        if (orderHelper != null) {
            orderHelper.onSelectPointResult(intent);
        }
    }

    /**
     * Only RESULT_OK results are handled here, but forwardActivityResult runs for every result.
     * Codes 3 and 4 carry a selected point for the order helper. The forwarding runnable goes to
     * scheduleNext, and when that returns true the result is also delivered at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == 3 || requestCode == 4) && initOrderHelper()) {
                if (((HomeView) mActivity).scheduleNext(() -> forwardIntent(data), 2)) {
                    if (orderHelper != null) {
                        orderHelper.onSelectPointResult(data);
                    }
                }
            } else if (requestCode == 1005 && initOrderHelper()) {
                MapPointEntity mapPointEntity = (MapPointEntity) data.getSerializableExtra("select_city_location");
                orderHelper.setStartPoint(mapPointEntity);
                Looper.myQueue().addIdleHandler(() -> showCitySwitchToast(mapPointEntity));
                onOrderReturn();
            } else if (requestCode == 2025) {
                MapPointEntity mapPointEntity = (MapPointEntity) data.getSerializableExtra("select_city_location");
                startPoint = mapPointEntity;
                MainShareHelper.setSelectedMapPoint(mapPointEntity);
                mapFragment.setLocation(mapPointEntity, false);
                if (indexViewModel != null) {
                    indexViewModel.updateLocalCity(startPoint);
                }
                setStartPointCity(startPoint, true);
            } else if (requestCode == 1022) {
                if (data == null) {
                    return;
                }

                String stringExtra = data.getExtras().getString("select_start");
                MapPointEntity mapPointEntity = GsonUtil.fromJson(stringExtra, MapPointEntity.class);

                if (mapPointEntity == null) {
                    return;
                }
                startPoint = mapPointEntity;
                MainShareHelper.setSelectedMapPoint(mapPointEntity);
                mapFragment.setLocation(mapPointEntity, false);
                if (indexViewModel != null) {
                    indexViewModel.updateLocalCity(startPoint);
                }
                setStartPointCity(startPoint, true);
            } else if (requestCode == 1007) {
                int changed = 0;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    changed = bundle.getInt("isChangeed", 0) == 1 ? 1 : 0;
                }
                if (carpoolFragment != null && carpoolFragment.isAdded() && UserManager.isLogin() && changed != 0) {
                    carpoolFragment.refreshUsualRoutes();
                }
            }
        }
        forwardActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is consumed only to leave a visible, idle order view. Otherwise it is left to the host.
     */
    @Override
    public boolean onBackPressed() {
        if (!isAdded()) {
            return false;
        }

        if (llSubmit.getVisibility() == View.VISIBLE && animationIdle) {
            onOrderReturn();
            return true;
        }
        return false;
    }

    public final void reportTopAdExposure(AdEntityVO adEntity) {
        if (adEntity != null && adEntity.getInformation() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", adEntity.getInformation().getDescriptionv2());
            map.put("url", adEntity.getInformation().getAdUrl());
            map.put("business", currentTab);
            AdTrackUtil.onEvent(mActivity, "ckd_basic_app_exposure_top_location", map);
        }
    }

    /**
     * Registered as the submit view's back listener in getSubmitInfoView, so any click there
     * returns from the order view.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.onClick(v);
        onOrderReturn();
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroy. The nearby
     * refresh interval converts configured seconds to milliseconds, and schemaStatus defaults to
     * 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        beckonRefreshInterval = DynamicConfigManager.getInstance().getConfig().getPassengerHome_BeckonCarsRefreshInterval() * 1000;

        if (getArguments() != null) {
            schemaStatus = getArguments().getInt(KEY_SCHEMA_STATUS, 0);
        }

        if (!needRecordCheck) {
            needRecordCheck = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before any init step, because every step reads bound fields.
        View view = inflater.inflate(R.layout.passenger_home_fragment, container, false);

        ButterKnife.bind(this, view);

        View rootView = clPassengerHome;
        if (rootView != null) {
            // The shared preloader is cleared on the next frame rather than during view creation.
            rootView.post(() -> clearSharedState());
        }

        initViewModels();

        initTopViews();
        initAnimations();
        initFragments();

        checkLocationPermission(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction(providersChangedAction);
        gpsReceiver = new GpsReceiver();
        // Unregistered in onDestroyView.
        mActivity.registerReceiver(gpsReceiver, filter);
        return view;
    }

    /**
     * Static, so it acts on shared preloader state, not on this instance.
     */
    public static void clearSharedState() {
        HomePreloader.clear();
        HomePreloader.release();
    }

    /**
     * Removing every handler message ends both refresh loops, so no callbacks reach a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        needRecordCheck = false;
        locationHandler.removeCallbacksAndMessages(null);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Undoes the view-scoped setup from onCreateView and onViewCreated. isAnimating is cleared so
     * a recreated view starts in the shown state.
     */
    @Override
    public void onDestroyView() {
        if (gpsReceiver != null) {
            mActivity.unregisterReceiver(gpsReceiver);
            gpsReceiver = null;
        }
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        if (mapFragment != null) {
            mapFragment.release();
        }
        if (svPassengerHome != null) {
            svPassengerHome.clearAnimation();
        }
        isAnimating = false;
        HomeViewManager.getInstance().clearViews();
        super.onDestroyView();
    }

    /**
     * Hands the address and helper views to HomeViewManager and syncs the carpool fragment's
     * sticky address with the guessed points. The tab layouts then get their initial selection
     * through setCityAndRefresh.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        HomeViewManager.getInstance().setCarpoolAddressView(carpoolAddressView);
        if (carpoolFragment != null) {
            List guessPoints = indexViewModel != null ? (List) indexViewModel.getPassengerMapPoints().getValue() : null;
            boolean guideShown = mainViewModel != null && mainViewModel.isRecommendShown();
            carpoolFragment.syncStickyAddressRecommend(carpoolAddressView, guessPoints, guideShown);
        }
        HomeViewManager.getInstance().setTaxiAddressView(taxiAddressView);
        HomeViewManager.getInstance().setTaxiHelperView(taxiHelper);
        setCityAndRefresh(false, "");
    }

    /**
     * Code 0 clears the tab coupons and makes the map follow the location. Code 1 refreshes usual
     * routes and re-centres the map. Every code ends with a full page refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        int code = event.code;
        if (code == 0) {
            updateTabCoupons();
            enableMapFollow();
        } else if (code == 1) {
            if (carpoolFragment != null && carpoolFragment.isAdded()) {
                carpoolFragment.refreshUsualRoutes();
            }
            refreshMapSelection();
        }
        refreshPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PsgExtraFeeNoticeEvent event) {
        if (mainViewModel != null) {
            mainViewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DOrderUpdateEvent event) {
        loadPassengerHome();
        if (mainViewModel != null) {
            mainViewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniOrderStatusChangedEvent event) {
        if (mainViewModel != null) {
            mainViewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(updateGuessWantPoint event) {
        if (isAdded() && event != null) {
            if (indexViewModel != null) {
                indexViewModel.refreshPassengerPoints();
            }
        }
    }

    /**
     * Showing or hiding a fragment does not trigger its lifecycle callbacks, so onResume is called
     * by hand when it becomes visible. hiddenChanged is stored only after that call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (isAdded() && !hidden) {
            onResume();
        }
        hiddenChanged = hidden;
        updateModelVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyEvent e) {
        String action = e.getAction();
        switch (action) {
            case "action_refresh_user_logo":
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PUpdateOrderEvent event) {
        loadPassengerHome();
        if (mainViewModel != null) {
            mainViewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordEvent event) {
        isAdded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCouponEvent event) {
        refreshPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeFixedEvent event) {
        loadPassengerHome();
        if (mainViewModel != null) {
            mainViewModel.loadPassengerTodoList();
        }
    }

    /**
     * Re-checks location without showing the banner, so only an enabled location changes the card
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshLocation event) {
        checkLocationPermission(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTaxiStartEvent enterForegroundEvent) {
        enableMapFollow();
    }

    /**
     * Type 1 defers the task start to the next onResume. Type 2 starts tasks at once;
     * startTaskIfNeeded itself still returns early while the splash is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SplashDismissEvent enterForegroundEvent) {
        if (enterForegroundEvent == null) {
            return;
        }
        int type = enterForegroundEvent.getType();
        if (type == 1) {
            pendingTaskStart = true;
        } else if (type == 2) {
            startTaskIfNeeded();
        }
    }

    /**
     * Only "jump_to_place_order" is handled: the helper re-queries with its stored start and end
     * points.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpTypeAfterLoginEvent event) {
        String jumpType = event.getJump_type();
        switch (jumpType) {
            case "jump_to_place_order":
                if (orderHelper != null) {
                    orderHelper.queryTalreVexAndUpdate(orderHelper.getStartPoint(), orderHelper.getEndPoint());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchToCarpoolEvent event) {
        switchToCarpool(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiDetailEvent event) {
        if (event != null && (event.getType() == 1011
                || event.getType() == 1016
                || event.getType() == 1006 || event.getType() == 1008)) {
            loadPassengerHome();
            if (mainViewModel != null) {
                mainViewModel.loadPassengerTodoList();
            }
        }
    }

    /**
     * The view model is marked invisible, while the model visibility is recomputed in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mainViewModel != null) {
            mainViewModel.setPageVisible(false);
        }
        isForeground = false;
    }

    /**
     * A deferred task start runs first. Both banner-dismissed flags are reset, and businessType
     * becomes 1 when the taxi submit view is showing. Logged-out users get their IM listener
     * cleared, and every resume ends with refreshPage.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateModelVisibility();
        if (pendingTaskStart) {
            startTaskIfNeeded();
            pendingTaskStart = false;
        }
        taxiBannerDismissed = false;
        carpoolBannerDismissed = false;
        resumed = true;

        if (llSubmit.getVisibility() == View.VISIBLE && submitInfoView != null
                && submitInfoView.getVisibility() == View.VISIBLE
                && submitInfoView.getTaxiSubmitInfoView().getVisibility() == View.VISIBLE) {
            businessType = 1;
        }
        refreshSubmitIfNeeded();
        loadPassengerHome();
        if (UserManager.isLogin()) {
            if (mainViewModel != null) {
                mainViewModel.loadPassengerTodoList();
                if (isAdded() && getUserVisibleHint() && hiddenChanged) {
                    mainViewModel.loadUserBenefit();
                }
            }
        } else {
            ImManager.getInstance().clearListener();
        }
        refreshPage();
    }

    /**
     * When logged out the cached home entity is dropped, and the tab types are updated only while
     * the order view is hidden.
     */
    public final void refreshSubmitIfNeeded() {
        if (!UserManager.isLogin()) {
            newHomeEntity = null;
            if (llSubmit.getVisibility() != View.VISIBLE) {
                updateTabTypes();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        isForeground = false;
    }

    @Override
    public void onTabResumed() {

    }

    /**
     * Any queued car-list poll is removed first, so a nearby-enabled response restarts exactly one
     * loop. Results apply only on the taxi tab while the home view shows. Example: taxi enabled,
     * nearby enabled, home mode 0 gives a hidden helper and no drivers drawn here, yet the loop
     * starts and loadNearbyCarList draws the merged drivers.
     */
    public final void loadNearbyTaxi(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("lon", String.valueOf(latLng.lng));
        params.put("lat", String.valueOf(latLng.lat));
        ChannelHelper.getInstance().request("taxi/passenger/near/drivers", params, new NetClient.ResultCallback<TaxiNearDriverEntity>() {
            @Override
            public void onResponse(TaxiNearDriverEntity taxiNearDriverEntity) {
                locationHandler.removeMessages(MSG_REFRESH_NEARBY);
                if (taxiNearDriverEntity == null || !isAdded()) {
                    return;
                }
                if (currentTab == TAB_TAXI && MainShareHelper.isHomeView(getContext())) {
                    // When taxi service is off, the response's drivers go straight to the map, the
                    // helper is hidden and the nearby loop is not started.
                    if (taxiNearDriverEntity.getIs_taxi_enable() != 0) {
                        nearbyEnable = taxiNearDriverEntity.getIs_nearby_enable();
                        if (taxiNearDriverEntity.getIs_nearby_enable() == 1 && taxiFragment.homeMode == 1 && UserPrefs.getInstance().readBoolean(SP_TAXI_NEARBY_ENABLE, true)) {
                            taxiFragment.setTaxiHelperShown(true);
                            if (svPassengerHome != null && svPassengerHome.state == 1) {
                                expandNearby();
                            }
                        } else {
                            // When nearby is enabled but the helper is not shown, the map is left
                            // for the car-list loop to fill.
                            if (taxiNearDriverEntity.getIs_nearby_enable() != 1) {
                                MainShareHelper.updateNearbyDrivers(getContext(), taxiNearDriverEntity.getNearbyDriverInfo());
                            }
                            taxiFragment.setTaxiHelperShown(false);
                        }
                        if (taxiNearDriverEntity.getIs_nearby_enable() == 1) {
                            locationHandler.sendEmptyMessage(MSG_REFRESH_NEARBY);

                            taxiFragment.setNearbyRefreshing(true);
                        } else {
                            taxiFragment.setNearbyRefreshing(false);
                        }
                    } else {
                        MainShareHelper.updateNearbyDrivers(getContext(), taxiNearDriverEntity.getNearbyDriverInfo());
                        taxiFragment.setTaxiHelperShown(false);
                        taxiFragment.setNearbyRefreshing(false);
                    }
                    showTaxiTopStatus(taxiNearDriverEntity.getIs_taxi_enable(), taxiNearDriverEntity);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (!isAdded()) {
                    return;
                }
                if (taxiFragment != null) {
                    taxiFragment.onNearbyError();
                }
            }
        });
    }

    /**
     * The stored ad URL is cleared on every update. An empty list clears the image and applies the
     * atmosphere with a height of 0 and no URL. Only the first ad is used.
     */
    private void updateTopAtmosphere(List<AdEntityVO> list) {
        UserPrefs.getInstance().putString(CF_AD_URL, "");
        if (CollectionUtil.isEmpty(list)) {
            ivTopAtmosphere.setImageDrawable(null);
            AtmosphereUtil.applyTopAtmosphere(getActivity(), ivTopAtmosphere, 0, "");
            return;
        }
        AdEntityVO adEntity = list.get(0);
        if (adEntity == null) {
            return;
        }
        AdInformation information = adEntity.getInformation();
        if (information != null && !TextUtils.isEmpty(information.getImageUrl())) {
            ImageLoader.loadWithFragment(this, information.getImageUrl(), ivTopAtmosphere, null);
        } else {
            ivTopAtmosphere.setImageDrawable(null);
        }
        String url = AtmosphereUtil.getPersonalValue(adEntity.getPersonal(), TOP_AMBIENCE_URL);
        // Posted so that clTopCollapse has been laid out and getBottom gives its real position.
        if (!TextUtils.isEmpty(url) && clTopCollapse != null) {
            clTopCollapse.post(() -> showTopAtmosphere(url));
        }
    }

    private void showTopAtmosphere(String ambienceUrl) {
        AtmosphereUtil.applyTopAtmosphere(getActivity(), ivTopAtmosphere, clTopCollapse.getBottom(), ambienceUrl);
    }

    /**
     * The security center needs the home activity. Logged-out users go to login instead. With a
     * current ride its type, id and status are passed; otherwise "1", null and −1. The city label
     * opens the picker with request 2025.
     */
    @OnClick({R.id.ivSecurityCenter, R.id.tv_location_city})
    public void onTitleIconClick(View view) {
        switch (view.getId()) {
            case R.id.ivSecurityCenter:
                reportSafeCenterClick();
                if (MainShareHelper.isHomeActivity(mActivity)) {
                    if (!UserManager.isLogin()) {
                        ((TabHost) mActivity).loginApp(1);
                    } else if (MainShareHelper.getCurrentRideHome() != null) {
                        SecurityCenterActivity.start(mActivity,
                                true, false,
                                MainShareHelper.getCurrentRideHome().getBusinessType(), MainShareHelper.getCurrentRideHome().getBusinessId(),
                                MainShareHelper.getCurrentRideHome().getBusinessStatus());
                    } else {
                        SecurityCenterActivity.start(mActivity, true, false,
                                "1", null, -1);
                    }
                }
                break;
            case R.id.tv_location_city:
                if (isAdded() && isRealVisible()) {
                    SelectOpenCityActivity.start(this, 0, 2025);
                    Map<String, Object> map = new HashMap<>();
                    map.put("role", 1);
                    AdTrackUtil.onEvent(mActivity, "ckd_basic_app_click_change_city", map);
                }
                break;
        }
    }

    public final void reportSafeCenterClick() {
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(mActivity, "ddcx_sfc_passenger_home_page_safe_center_ck", map);
    }

    /**
     * Visibility is set only when it changes, because this runs on every scroll event.
     */
    public final void setTopCollapseVisibility(int visibility) {
        if (clTopCollapse != null && clTopCollapse.getVisibility() != visibility) {
            clTopCollapse.setVisibility(visibility);
        }
    }

    /**
     * Clears the usual-route view and time, then removes the coupon, second coupon and ad from
     * both tab layouts before re-applying the type.
     */
    public final void updateTabCoupons() {
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.updateUsualRouteView(false);
        }
        UserPrefs.getInstance().putString(SP_PASSENGER_USUALlY_ROUTE_TIME, "");
        if (animatedTabLayout != null) {
            animatedTabLayout.setCouponEntity(null);
            animatedTabLayout.setJuHeCouponEntity(null);
            animatedTabLayout.setAdEntity(null);
            animatedTabLayout.setType(currentTab);
        }
        if (collapseAnimatedTabLayout != null) {
            collapseAnimatedTabLayout.setCouponEntity(null);
            collapseAnimatedTabLayout.setJuHeCouponEntity(null);
            collapseAnimatedTabLayout.setAdEntity(null);
            collapseAnimatedTabLayout.setType(currentTab);
        }
    }

    private void onLocationIconClick(View view) {
        onLocationClick();
    }

    /**
     * Marks that the user asked for a location. Without location on the home activity the banner
     * opens with the permission dialog option; otherwise the map re-centres.
     */
    public void onLocationClick() {
        locationRequested = true;
        if (MainShareHelper.isHomeActivity(mActivity) && !isLocationEnabled()) {
            showLocationPermissionBanner(true);
        } else {
            refreshMapSelection();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("business", currentTab);
        AdTrackUtil.onEvent(mActivity, "ckd_basic_app_click_icon", map);
        reportTabClick(5, null);
    }

    /**
     * tab_type is 2 for taxi and 1 otherwise, and is_login is 1 or 2. The click types used in this
     * class are 5 for location, 6 for carpool and 7 for taxi.
     */
    public final void reportTabClick(int click_type, String clickUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("click_type", click_type);
        map.put("tab_type", currentTab == TAB_TAXI ? 2 : 1);
        map.put("is_login", UserManager.isLogin() ? 1 : 2);
        if (!StringUtil.isEmpty(clickUrl)) {
            map.put("atmosphere_url", clickUrl);
        }
        AdTrackUtil.onEvent(mActivity, "T_ckd_basic_app_mainpage_carpool_click", map);
    }

    /**
     * Puts the collapsed tab layout under the status bar and sizes the collapse background and
     * gradient to the status bar height plus 30dp. It reads the ad-closable config, then wires
     * both tab layouts.
     */
    public final void initTopViews() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) collapseAnimatedTabLayout.getLayoutParams();
        lp.topMargin = ScreenUtil.getStatusBarHeight(mActivity);
        collapseAnimatedTabLayout.setLayoutParams(lp);
        viewTopCollapse.getLayoutParams().height = (int) (ScreenUtil.getStatusBarHeight(mActivity) + ScreenUtil.dp2px(30.0F));
        gradientView.getLayoutParams().height = (int) (ScreenUtil.getStatusBarHeight(mActivity) + ScreenUtil.dp2px(30.0F));
        initScrollView();
        commonConfig = UserManager.getCommonConfigs();
        if (commonConfig != null && commonConfig.getAd_closable_configs() != null) {
            taxiTopClosable = commonConfig.getAd_closable_configs().getP_home_taxi_top();
            carpoolTopClosable = commonConfig.getAd_closable_configs().getP_home_sharecar_top();
        }

        updateTabTypes();

        animatedTabLayout.setOnListener(new BackgroundColorAnimatedTabLayout.TabActionListener() {
            @Override
            public void onCouponSelected(UserCouponEntity entity) {
                CouponDetailDialog couponDialog = CouponDetailDialog.Companion.newInstance(entity, "去使用");
                couponDialog.setListener(() -> refreshCarpoolIfActive());
                couponDialog.hideCancelButton();
                couponDialog.show(getParentFragmentManager(), CouponDetailDialog.class.getName());
            }

            @Override
            public void onCardExpanded() {
                if (MainShareHelper.isHomeActivity(mActivity)) {
                    ((TabHost) mActivity).loginApp(4);
                }
            }

            @Override
            public void onCardCollapsed() {
                refreshCarpoolIfActive();
            }

            @Override
            public void onTaxiTabClicked() {
                switchToTaxi(1);
                reportSwitchShow(3);
            }

            @Override
            public void onCarpoolTabClicked() {
                switchToCarpool(1);
            }
        });

        collapseAnimatedTabLayout.setOnListener(new BackgroundColorAnimatedTabLayout.TabActionListener() {
            @Override
            public void onCouponSelected(UserCouponEntity entity) {
                CouponDetailDialog couponDialog = CouponDetailDialog.Companion.newInstance(entity, "去使用");
                couponDialog.hideCancelButton();
                couponDialog.setListener(() -> refreshCarpoolIfActive());
                couponDialog.show(getParentFragmentManager(), CouponDetailDialog.class.getName());
            }

            @Override
            public void onCardExpanded() {
                if (MainShareHelper.isHomeActivity(mActivity)) {
                    ((TabHost) mActivity).loginApp(4);
                }
            }

            @Override
            public void onCardCollapsed() {
                refreshCarpoolIfActive();
            }

            @Override
            public void onTaxiTabClicked() {
                // The collapsed layout also scrolls the card back to its top before switching
                // tabs.
                svPassengerHome.goToTop();
                switchToTaxi(1);
                reportSwitchShow(3);
            }

            @Override
            public void onCarpoolTabClicked() {
                svPassengerHome.goToTop();
                switchToCarpool(1);
            }
        });

        // Debounced so that fast repeated taps do not stack location requests.
        ivLocation.setOnClickListener(DebouncedClickListener.of(view -> onLocationIconClick(view)));
        setupTabCoupons();
    }

    /**
     * The scroll view collapses clCardTop, treats the tab layout as its content and uses the
     * status bar height as the card top offset. Measure, reset, middle and top events are routed
     * to the handlers below.
     */
    public final void initScrollView() {
        svPassengerHome.setTopView(clCardTop);
        svPassengerHome.setTopChildView(ivSecurityCenter, ivLocation);
        svPassengerHome.setContentView(animatedTabLayout);
        svPassengerHome.setTopMargin(0);
        svPassengerHome.setCardTopOffset(ScreenUtil.getStatusBarHeight(mActivity));
        svPassengerHome.setIndexScrollChangeListener(scrollListener);
        updateScrollCardHeight();
        resetCardAlpha();

        ViewGroup.MarginLayoutParams topLineLp = (ViewGroup.MarginLayoutParams)
                tv_location_city.getLayoutParams();
        topLineLp.topMargin =
                (int) (ScreenUtil.getStatusBarHeight(mActivity) + ScreenUtil.dp2px(24.0F));
        tv_location_city.setLayoutParams(topLineLp);

        svPassengerHome.setPadding(
                svPassengerHome.getPaddingLeft(),
                ScreenUtil.getStatusBarHeight(mActivity) + ScreenUtil.dip2px(mActivity, 8),
                svPassengerHome.getPaddingRight(),
                svPassengerHome.getPaddingBottom());

        if (content != null) {
            // Keeps the content at least the window height minus the scroll view's bottom offset,
            // so the card can scroll even when it holds little content.
            content.setMinimumHeight(DisplayUtil.getWindowHeight(mActivity) - PassengerHomeScrollView.BOTTOM_OFFSET);
        }

        svPassengerHome.setIndexMeasureCompleteListener((measuredTop, contentHeight, topMargin) -> onIndexMeasured(measuredTop, contentHeight, topMargin));
        svPassengerHome.setIndexResetListener(() -> onIndexReset());
        svPassengerHome.setIndexScrollToMiddleListener(() -> onScrollToMiddle());
        svPassengerHome.setIndexScrollTopListener(() -> onScrollTop());
    }

    /**
     * These view models are scoped to the activity, so their state is shared with other fragments
     * of it. The observers use the fragment as owner, not its view lifecycle, which is what the
     * lint suppression covers.
     */
    @SuppressLint("FragmentLiveDataObserve")
    public final void initShareViewModel() {
        MainShareMapViewModel shareMapViewModel = new ViewModelProvider((BaseActivity) mActivity).get(MainShareMapViewModel.class);
        shareMapViewModel.getHomeCarpoolPassenger().observe(this, this::onMapShareChanged);
        shareMapViewModel.getCardType().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                // If the scroll state is not 1 the reset is marked pending; a pending reset is
                // then consumed by goToInitial. Example: the first event in state 1 resets (the
                // flag starts true), and a second event in state 1 does nothing.
                switch (type) {
                    case "BEGIN_CARD_ANIMATION":
                        if (svPassengerHome.state != 1) {
                            cardAnimationPending = true;
                        }
                        if (cardAnimationPending) {
                            cardAnimationPending = false;
                            svPassengerHome.goToInitial();
                        }
                        break;
                }
            }
        });
        MainShareTaxiViewModel shareTaxiViewModel = new ViewModelProvider((BaseActivity) mActivity)
                .get(MainShareTaxiViewModel.class);
        shareTaxiViewModel.getDataReady().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (isAdded()) {
                    requestLocationRefresh();
                }
            }
        });
        shareTaxiViewModel.getTaxiType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                if (isAdded()) {
                    // Type 1 collapses the nearby map offset and type 2 expands it. The observed
                    // Integer is unboxed, so a null value would throw.
                    if (type == 1) {
                        collapseNearby();
                    }
                    if (type == 2) {
                        expandNearby();
                    }
                }
            }
        });

        MainSharePassengerViewModel sharePassengerViewModel = new ViewModelProvider((BaseActivity) mActivity)
                .get(MainSharePassengerViewModel.class);

        sharePassengerViewModel.getAdData().observe(this, this::onShareAd);
    }

    /**
     * Routes shared ads by type string to the matching tab handler. Unknown types are ignored.
     */
    private void onShareAd(AdBundle shareAd) {
        switch (shareAd.getAdType()) {
            case "CAR_POOL_AD_TYPE":
                onCarpoolAds(shareAd.getAds());
                break;
            case "TAXI_AD_TYPE":
                onTaxiAds(shareAd.getAds());
                break;
        }
    }

    private void onMapShareChanged(Boolean b) {
        refreshCurrentTab();
    }

    /**
     * The index view model is activity-scoped. The main, secure and driver-home view models are
     * scoped to this fragment. The driver-home start point feeds onMapPointChanged, and the
     * group-order-finish bus event leaves the order view.
     */
    @SuppressLint("FragmentLiveDataObserve")
    public final void initViewModels() {
        indexViewModel = ViewModelProviders.of((BaseActivity) mActivity).get(IndexViewModel.class);
        indexViewModel.getUserInfo().observe(this, this::handleUserInfo);
        indexViewModel.getLoginState().observe(this, this::onLoginStateChanged);
        indexViewModel.getLocalCityIdLive().observe(this, this::onHomeTypeChanged);
        indexViewModel.getHomeConfig().observe(this, this::onHomeConfigChanged);
        mainViewModel = ViewModelProviders.of(this).get(MainPassengerViewModel.class);
        mainViewModel.setCityId(homeTab);
        mainViewModel.getTaxiSuspensionAd().observe(this, this::onTaxiAdChanged);
        mainViewModel.getCarpoolSuspensionAd().observe(this, this::onCarpoolAdChanged);
        mainViewModel.atmosphereAdList.observe(this, this::updateTopAtmosphere);
        mainViewModel.loadAtmosphereAds();
        mainViewModel.getTodoListModel().observe(this, this::onTodoListModel);
        mainViewModel.userBenefit.observe(this, this::onCouponBenefit);
        mainViewModel.userBenefitSecond.observe(this, this::onJuHeCouponBenefit);
        mainViewModel.carpoolBannerAd.observe(this, this::onTabAd);

        LiveDataBus.getInstance().with("group_order_finish", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            onOrderReturn();
                        }
                    }
                });
        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);
        initShareViewModel();
        driverHomeViewModel = new ViewModelProvider(this).get(DriverHomePageViewModel.class);
        driverHomeViewModel.startPoint.observe(this, new Observer<MapPointEntity>() {
            @Override
            public void onChanged(MapPointEntity mapPointEntity) {
                AppLogger.INSTANCE.infoTagged("PsgHomePoint", "PassengerHome.startMapPointEntity.observe | point=" + pointToString(mapPointEntity));
                onMapPointChanged(mapPointEntity);
            }
        });
    }

    private void onHomeConfigChanged(HomeConfig homeConfig) {
        if (homeConfig != null) {
            HomeConfig.SystemConfig config = homeConfig.getAtmosphereColorConfig();
            if (mapFragment != null) {
                mapFragment.setIconConfig(config);
            }
        }
    }

    /**
     * Jumps only for users with driver info and a non-empty jump page, and only once per fragment
     * instance.
     */
    private void handleUserInfo(V3UserInfoEntity v3UserInfoEntity) {
        if (v3UserInfoEntity != null && v3UserInfoEntity.getDriverInfo() != null
                && !StringUtil.isEmpty(v3UserInfoEntity.getJump_page()) && canJumpSchema) {
            canJumpSchema = false;
            SchemaActivity.launchFromUrl(mActivity, v3UserInfoEntity.getJump_page());
        }
    }

    private void onLoginStateChanged(Boolean isLogin) {
        if (!isLogin) {
            passengerTopStatus.hideSequentialLayout();
            mainViewModel.stopRefresh();
            mainViewModel.getTodoListModel().postValue(null);
            updateTabCoupons();
        } else {
            mainViewModel.loadUserBenefit();
        }
        updateTabTypes();
        indexViewModel.loadHomeConfig();
    }

    /**
     * Passes the new city id to the view model, the children and the map helper. Ads load now if
     * the page is visible, or are deferred through pendingRefresh. startTaskIfNeeded sees the new
     * id and rebuilds the home task.
     */
    private void onHomeTypeChanged(Integer homeType) {
        if (mainViewModel != null) {
            mainViewModel.onCityChanged(homeType);
        }
        homeTab = homeType;
        if (carpoolFragment != null) {
            carpoolFragment.updateCityId(homeType);
        }
        if (taxiFragment != null) {
            taxiFragment.updateCityId(homeTab);
        }
        MainShareHelper.selectCity(mActivity, homeTab);
        if (isRealVisible() && getUserVisibleHint()) {
            loadPassengerAds();
        } else {
            pendingRefresh = true;
        }
        startTaskIfNeeded();
    }

    /**
     * Drops any queued location tick and sends one now, so only a single location loop runs.
     * Called when the shared taxi data becomes ready.
     */
    public void requestLocationRefresh() {
        if (locationHandler == null) {
            return;
        }

        if (locationHandler.hasMessages(MSG_REFRESH_LOCATION)) {
            locationHandler.removeMessages(MSG_REFRESH_LOCATION);
        }
        locationHandler.sendEmptyMessage(MSG_REFRESH_LOCATION);
    }

    /**
     * Carpool loads nearby carpool data directly. Taxi restarts the location loop instead, which
     * requests taxis on its first tick.
     */
    public final void refreshNearby() {
        if (startPoint == null) {
            return;
        }
        if (isAdded()) {
            if (currentTab == TAB_CARPOOL) {
                loadNearbyCarpool(startPoint.getLatLng());
            } else {
                if (locationHandler.hasMessages(MSG_REFRESH_LOCATION)) {
                    locationHandler.removeMessages(MSG_REFRESH_LOCATION);
                }
                locationHandler.sendEmptyMessage(MSG_REFRESH_LOCATION);
            }
        }
    }

    /**
     * Results are ignored once detached or off the taxi tab, including errors. A null list shows
     * the empty state only in home mode 1, and so do the predicted-car updates.
     */
    public final void loadNearbyCarList(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getUserCid());
        map.put("lon", "" + latLng.lng);
        map.put("lat", "" + latLng.lat);
        ChannelHelper.getInstance().request("taxiqrcolony/nearby/carlist", map, new NetClient.ResultCallback<CarTraceListEntity>() {

            @Override
            public void onResponse(CarTraceListEntity carTraceList) {
                if (!isAdded()) {
                    return;
                }
                if (currentTab != TAB_TAXI) {
                    return;
                }
                if (carTraceList == null) {
                    if (taxiFragment != null && taxiFragment.homeMode == 1) {
                        taxiFragment.onNearbyEmpty();
                    }
                    return;
                }
                if (taxiFragment != null && taxiFragment.homeMode == 1) {
                    taxiFragment.updatePredictCars(carTraceList.getPredictCar(), carTraceList.getPredictCarNum());
                }
                List<INearbyDriverInfo> driverList = mergeNearbyDrivers(carTraceList.getNearbyCar(), carTraceList.getPredictCar());
                MainShareHelper.updateNearbyDrivers(getContext(), driverList);
            }

            @Override
            public void onNetError(Exception e) {
                if (currentTab != TAB_TAXI) {
                    return;
                }
                super.onNetError(e);
                if (taxiFragment != null) {
                    taxiFragment.onNearbyError();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (currentTab != TAB_TAXI) {
                    return;
                }
                super.onFail(baseEntity);
                if (taxiFragment != null) {
                    taxiFragment.onNearbyEmpty();
                }
            }
        });
    }

    /**
     * Nearby cars come first, then each predicted car's trace unless an equal trace is already
     * present. Example: nearby [A, B] and predicted traces [B, C] give [A, B, C]. Null predicted
     * entries are skipped.
     */
    public final List<INearbyDriverInfo> mergeNearbyDrivers(List<CarTrace> listNearby, List<PredictCarInfoEntity> listPredict) {
        List<INearbyDriverInfo> result = new ArrayList<>();
        if (listNearby != null) {
            result.addAll(listNearby);
        }
        if (listPredict != null) {
            for (int i = 0; i < listPredict.size(); i++) {
                if (listPredict.get(i) != null && !result.contains(listPredict.get(i).getCarTrace())) {
                    result.add(listPredict.get(i).getCarTrace());
                }
            }
        }
        return result;
    }

    /**
     * user_cid is sent only when non-empty. The map shows the nearby data only on the carpool tab,
     * but the top status is updated on either tab, with booking enabled mapping to isShow.
     */
    public final void loadNearbyCarpool(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtil.isEmpty(UserManager.getUserCid())) {
            map.put("user_cid", UserManager.getUserCid());
        }
        map.put("lon", String.valueOf(latLng.lng));
        map.put("lat", String.valueOf(latLng.lat));
        ChannelHelper.getInstance().request("carpool/support/passenger/near", map, new NetClient.ResultCallback<CarpoolNearbyInfoEntity>() {
            @Override
            public void onResponse(CarpoolNearbyInfoEntity response) {
                if (response != null && isAdded()) {
                    if (currentTab == TAB_CARPOOL) {
                        MainShareHelper.updateCarpoolNearby(getContext(), response);
                    }
                    updateTopStatus(response.getIs_booking_enable() != 0, response, null);
                }
            }
        });
    }

    public final void onTabSelected() {
        startTaskIfNeeded();
    }

    /**
     * Returns while the splash is visible or before the city id is known. The first run for a tab
     * builds head, home and tail tasks. A later run with a new city id builds only the home task,
     * and the same id builds nothing for taxi.
     */
    public final void startTaskIfNeeded() {
        if (SplashAdFragment.splashVisible) {
            return;
        }
        if (indexViewModel == null || indexViewModel.getLocalCityId() == null) {
            return;
        }

        Integer businessVisibility = indexViewModel.getLocalCityId();
        FragmentTaskBuilder target = null;
        AppLogger.INSTANCE.infoTagged("atf_log", "startTaskIfNeeded--0");
        if (currentTab == TAB_TAXI) {
            // currentTab 0 falls through to the carpool branch, so before any tab is chosen the
            // carpool tasks run.
            if (taxiFragment != null && (!taxiTaskStarted || !businessVisibility.equals(lastTaxiTaskKey))) {
                TaxiHomeTask taxiTask = new TaxiHomeTask();
                taxiTask.setRootView(clPassengerHome);
                if (!taxiTaskStarted) {
                    taxiTaskStarted = true;
                    AppLogger.INSTANCE.infoTagged("atf_log", "startTaskIfNeeded--1");
                    target = ProviderFactory.forFragment(taxiFragment)
                            .addTask(new HeadTask())
                            .addTask(taxiTask)
                            .addTask(new TailTask());
                } else {
                    AppLogger.INSTANCE.infoTagged("atf_log", "startTaskIfNeeded--2");
                    target = ProviderFactory.forFragment(taxiFragment)
                            .addTask(taxiTask);
                }
                lastTaxiTaskKey = businessVisibility;
            }
        } else if (carpoolFragment != null) {
            if (!carpoolTaskStarted || !businessVisibility.equals(lastCarpoolTaskKey)) {
                CarpoolHomeTask carpoolTask = new CarpoolHomeTask();
                carpoolTask.setRootView(clPassengerHome);
                if (!carpoolTaskStarted) {
                    carpoolTaskStarted = true;
                    AppLogger.INSTANCE.infoTagged("atf_log", "startTaskIfNeeded--3");
                    target = ProviderFactory.forFragment(carpoolFragment)
                            .addTask(new HeadTask())
                            .addTask(carpoolTask)
                            .addTask(new TailTask());
                } else {
                    AppLogger.INSTANCE.infoTagged("atf_log", "startTaskIfNeeded--4");
                    target = ProviderFactory.forFragment(carpoolFragment)
                            .addTask(carpoolTask);
                }
                lastCarpoolTaskKey = businessVisibility;
            }
            // On the carpool path a refresh task is always added. Example: started with city 10, a
            // call with 10 runs only the refresh task, while 12 runs a carpool home task and a
            // refresh task.
            if (target != null) {
                target.addTask(new RefreshTask());
            } else {
                target = ProviderFactory.forFragment(carpoolFragment)
                        .addTask(new RefreshTask());
            }
        }

        if (target != null) {
            target.startTasks();
        }
    }

    /**
     * The entity is stored even when null. A non-empty red-point list calls the red-point hook.
     */
    public final void applyHomeEntity(NewPassengerHomeEntity newPassengerHomeEntity) {
        newHomeEntity = newPassengerHomeEntity;
        if (newPassengerHomeEntity == null) {
            return;
        }
        if (newPassengerHomeEntity.getRedPointEntityList() != null
                && newPassengerHomeEntity.getRedPointEntityList().size() > 0) {
            onRedPointUpdated();
        }
        UserManager.isLogin();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateModelVisibility();
        if (carpoolFragment != null) {
            carpoolFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (taxiFragment != null) {
            taxiFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser && pendingRefresh) {
            pendingRefresh = false;
            loadPassengerAds();

            if (carpoolFragment != null) {
                carpoolFragment.updateCityId(homeTab);
            }
            if (taxiFragment != null) {
                taxiFragment.updateCityId(homeTab);
            }
        }
        if (mainViewModel != null) {
            mainViewModel.loadPassengerTodoList();
        }
        if (!isVisibleToUser) {
            isForeground = false;
        }
    }

    /**
     * Requests home tab ads for the current role and city. A response with items only calls the
     * red-point hook.
     */
    public final void loadPassengerAds() {
        new AdRequest.AdRequestBuilder()
                .setRole(UserManager.getRole())
                .setAdType("cx_tab")
                .setAdPosition("home")
                .setCityId(homeTab)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (response != null && !CollectionUtil.isEmpty(response.getList())) {
                            onRedPointUpdated();
                        }
                    }
                });
    }

    /**
     * The launch event is sent once per instance; later calls return early whatever the type.
     */
    public final void reportCarpoolLaunch(int type) {
        if (carpoolLaunchReported) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_app_launch_passenger_sharecar", map);
        carpoolLaunchReported = true;
    }

    public final void reportTaxiLaunch(int type) {
        if (taxiLaunchReported) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_app_launch_passenger_taxi", map);
        taxiLaunchReported = true;
    }

    /**
     * Considers rides with voice state 1 that are not already recording. Type 2 goes to the
     * carpool list. Other types need a big status from 60 up to but not including 80, and the
     * first such status is kept. Example: type 2 id 7, type 1 status 65 id 9, type 1 status 85 id
     * 11 give carpool [7], other [9] and status 65.
     */
    public void startRecordIfSwitchOpen(List<NewGeneralRideEntity> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        List<String> latRideId = new ArrayList<>();
        List<String> carPoolRideId = new ArrayList<>();

        int bigStatus = -1;

        for (int i = 0; i < list.size(); ++i) {
            NewGeneralRideEntity item = list.get(i);
            if (item != null && item.getVoice_state() == 1) {
                String recordType = item.getType() == 2 ? "2" : "1";
                if (!RecordManager.getInstance().isRecord(1, recordType, String.valueOf(item.getBusiness_id()))) {
                    if (item.getType() == 2) {
                        carPoolRideId.add(String.valueOf(item.getBusiness_id()));
                    } else if (item.getBigStatus() >= 60 && item.getBigStatus() < 80) {
                        latRideId.add(String.valueOf(item.getBusiness_id()));
                        if (bigStatus == -1) {
                            bigStatus = item.getBigStatus();
                        }
                    }
                }
            }
        }

        if (carPoolRideId.size() > 0) {
            for (String id : carPoolRideId) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), id, 1);
            }
        }

        if (latRideId.size() > 0) {
            for (String id : latRideId) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), id, 1);
            }
        }

        // With every permission granted, recording starts per group, with carpool using status −1.
        // Otherwise each ride's voice switch is updated with state 2.
        if (RecordManager.getInstance().isAllGranted(getActivity())) {
            if (carPoolRideId.size() > 0) {
                startRecord("2", -1, carPoolRideId);
            }
            if (latRideId.size() > 0) {
                startRecord("1", bigStatus, latRideId);
            }
        } else {
            if (carPoolRideId.size() > 0) {
                for (int i = 0; i < carPoolRideId.size(); i++) {
                    secureViewModel.updateVoiceSwitchFromApp(1, carPoolRideId.get(i), "2", 2);
                }
            }
            if (latRideId.size() > 0) {
                for (int i = 0; i < latRideId.size(); i++) {
                    secureViewModel.updateVoiceSwitchFromApp(1, latRideId.get(i), "1", 2);
                }
            }
        }
    }

    /**
     * Returns false so that, used as an idle handler, it is removed after running once.
     */
    public static boolean showCitySwitchToast(MapPointEntity startPoint) {
        if (startPoint != null) {
            ToastUtil.showToast("已切换至" + startPoint.getCityName());
        }
        return false;
    }

    /**
     * Same city handling as setStartPointCity, but the name comes from reverse geocoding: the
     * geocoder city is tried first, then the POI city. A failed lookup changes nothing, so the
     * label keeps its previous text.
     */
    public final void resolveCityFromLocation(LatLng loc, boolean needSwitchTab) {
        if (loc == null) {
            return;
        }

        DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(loc),
                new DiDaGeoCoder.ReverseCallback() {
                    @Override
                    public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult result) {
                        try {
                            if (result != null && !StringUtil.isEmpty(result.getCity())) {
                                String city = result.getCity();
                                if (city.endsWith("市")) {
                                    city = city.substring(0, city.length() - 1);
                                }
                                tv_location_city.setText(city);
                                if (!StringUtil.isEmpty(lastCityName) && !lastCityName.contains(city)) {
                                    setCityAndRefresh(true, city);
                                    if (needSwitchTab) {
                                        View rootView = getView();
                                        if (rootView != null) {
                                            rootView.post(() -> retrySwitch());
                                        } else {
                                            new Handler(Looper.getMainLooper()).post(() -> retrySwitchOnMain());
                                        }
                                    }
                                }
                                lastCityName = city;
                                return;
                            }

                            if (recommendedPoi != null && !StringUtil.isEmpty(recommendedPoi.city)) {
                                String city = recommendedPoi.city;
                                if (city.endsWith("市")) {
                                    city = city.substring(0, city.length() - 1);
                                }
                                tv_location_city.setText(city);
                                if (!StringUtil.isEmpty(lastCityName) && !lastCityName.contains(city)) {
                                    setCityAndRefresh(true, city);
                                    if (needSwitchTab) {
                                        View rootView = getView();
                                        if (rootView != null) {
                                            rootView.post(() -> retrySwitchFromPost());
                                        } else {
                                            new Handler(Looper.getMainLooper()).post(() -> retrySwitchFromHandler());
                                        }
                                    }
                                }
                                lastCityName = city;
                            }
                        } catch (Exception e) {
                            AppLogger.INSTANCE.error("onGetReverseGeoCodeResult_error:" + e.getMessage());
                        }
                    }

                    // All four runners apply the same guard before the tab switch, because each
                    // runs from a posted task after the lookup returned.
                    private void retrySwitch() {
                        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                            switchTabByStatus();
                        }
                    }

                    private void retrySwitchOnMain() {
                        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                            switchTabByStatus();
                        }
                    }

                    private void retrySwitchFromPost() {
                        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                            switchTabByStatus();
                        }
                    }

                    private void retrySwitchFromHandler() {
                        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                            switchTabByStatus();
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * Reaching the middle or top position asks each added child to reload its ads if it has none.
     */
    private void onScrollToMiddle() {
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.refreshAdIfEmpty();
        }
        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.refreshAdIfEmpty();
        }
    }

    private void onScrollTop() {
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.refreshAdIfEmpty();
        }
        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.refreshAdIfEmpty();
        }
    }

    /**
     * Brings the top block and the atmosphere image back to their rest position, fully shown.
     */
    private void onIndexReset() {
        clTopAll.setTranslationY(0.0F);
        ivTopAtmosphere.setTranslationY(0.0F);
        ivTopAtmosphere.setVisibility(View.VISIBLE);
        ivTopAtmosphere.setAlpha(1.0F);
    }

    /**
     * The margin is applied only when positive and different from the current one, so repeated
     * measure callbacks with the same value do not cause more layouts. requestLayout is posted so
     * it runs after the current pass.
     */
    private void onIndexMeasured(int measuredTop, int contentHeight, int topMargin) {
        if (topMargin > 0 && contentHeight > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) homeTop.getLayoutParams();
            if (lp.topMargin != topMargin) {
                lp.topMargin = topMargin;
                homeTop.setLayoutParams(lp);
                svPassengerHome.post(new Runnable() {
                    @Override
                    public void run() {
                        svPassengerHome.requestLayout();
                    }
                });
            }
        }
    }

    /**
     * Stores the first point's uid once, then shares the point with MainShareHelper and both
     * activity-scoped view models. It updates the local city, passes the point to the views and
     * refreshes nearby data. The city label is updated without a tab switch. getActivity() must be
     * non-null for the view model lookups.
     */
    public final void onMapPointChanged(MapPointEntity point) {
        AppLogger.INSTANCE.infoTagged("PsgHomePoint", "PassengerHome.setMapView | point=" + pointToString(point)
                + ", taxiAddressViewNull=" + (taxiAddressView == null)
                + ", carpoolAddressViewNull=" + (carpoolAddressView == null)
                + ", mTaxiHomeFragmentNull=" + (taxiFragment == null)
                + ", mCarpoolFragmentNull=" + (carpoolFragment == null));

        HashMap<String, Object> params = new HashMap<>();
        AdTrackUtil.onEvent(getActivity(), "ckd_start_point", params);

        String firstLocation = UserPrefs.getInstance().getString(SP_FIRST_LOCATION_KEY, "");
        if (point != null && StringUtil.isEmpty(firstLocation)) {
            UserPrefs.getInstance().putString(SP_FIRST_LOCATION_KEY, point.getUid());
        }

        MainShareHelper.setSelectedMapPoint(point);

        new ViewModelProvider(getActivity()).get(MainShareDriverViewModel.class).setSelectedPoint(point);
        new ViewModelProvider(getActivity()).get(MainShareMapViewModel.class).setMapPoint(point);

        if (indexViewModel != null) {
            indexViewModel.updateLocalCity(point);
        }

        setStartPointInternal(point);
        refreshNearby();

        if (pendingMapUpdate && isAdded()) {
            pendingMapUpdate = false;
            orderReturning = false;
        }

        if (tv_location_city != null) {
            setStartPointCity(point, false);
        }
    }

    /**
     * Catches Throwable, so building a log line never throws from inside a callback.
     */
    public static String pointToString(MapPointEntity point) {
        if (point == null) {
            return "null";
        }
        try {
            return "{short=" + point.getShort_address() + ", lat=" + point.getLatitude()
                    + ", lng=" + point.getLongitude() + ", uid=" + point.getRealUid()
                    + ", recommend=" + point.isRecommend()
                    + ", hasLatLng=" + (point.getLatLng() != null) + "}";
        } catch (Throwable e) {
            return "{toStringFailed}";
        }
    }

    private void onCarpoolAdChanged(AdEntityVO adEntityVO) {
        updateRightFloatAd();
    }

    private void onTaxiAdChanged(AdEntityVO adEntityVO) {
        updateRightFloatAd();
    }

    /**
     * Both layouts get the same ad and then the current tab type, which redraws them.
     */
    private void onTabAd(AdEntityVO item) {
        animatedTabLayout.setAdEntity(item);
        collapseAnimatedTabLayout.setAdEntity(item);
        animatedTabLayout.setType(currentTab);
        collapseAnimatedTabLayout.setType(currentTab);
    }

    private void onJuHeCouponBenefit(QueryUserBenefitEntity item) {
        animatedTabLayout.setJuHeCouponEntity(item);
        collapseAnimatedTabLayout.setJuHeCouponEntity(item);
    }

    /**
     * When the first benefit has no text, the second benefit query runs. Its result arrives
     * through onJuHeCouponBenefit.
     */
    private void onCouponBenefit(QueryUserBenefitEntity item) {
        animatedTabLayout.setCouponEntity(item);
        collapseAnimatedTabLayout.setCouponEntity(item);
        if (item == null || TextUtils.isEmpty(item.getBenefitText())) {
            mainViewModel.loadUserBenefitSecond();
        }
    }

    private void onTodoListModel(GetPassengerTodoListModel item) {
        GetPassengerTodoListResp resp = item != null ? item.getResponse() : null;
        applyTodoList(resp);
    }

    /**
     * Stores the list (null clears it) and resets the current ride before rideChange may set a new
     * one. Any order starts passenger polling. No order starts the no-order polling only when the
     * driver side has none and the role is 1. The home entity is re-applied unless home info is
     * loading.
     */
    public void applyTodoList(GetPassengerTodoListResp response) {
        HomeDataStore.getInstance().setTodoList(response != null ? response.getList() : null);
        MainShareHelper.setCurrentRideHome(null);

        if (response != null && response.getList() != null) {
            UserPrefs.getInstance().putInt(SP_DVR_HOME_PASSENGER_TODO_RIDE_COUNT, response.getList().size());
            indexViewModel.updateTodoCounts();

            if (response.getList().size() > 0) {
                DiDaApplicationLike.passengerHasOrder = true;
                OrderPolling.INSTANCE.onPassengerOrder();
            } else {
                DiDaApplicationLike.passengerHasOrder = false;
                if (!DiDaApplicationLike.driverHasOrder && UserManager.getRole() == 1) {
                    OrderPolling.INSTANCE.onNoOrder(false);
                }
            }
            if (needRecordCheck) {
                startRecordIfSwitchOpen(response.getList());
                needRecordCheck = false;
            }
            rideChange(response.getList());
        }

        if (!homeInfoLoading) {
            applyHomeEntity(newHomeEntity);
        }
    }

    /**
     * The first ride with voice state 1 and a big status from 60 up to but not including 80 wins
     * at once. Otherwise the ride with the longest record time wins, and the first item is the
     * default. Example: record times A 0, B 30, C 10 pick B; all 0 keeps A.
     */
    public final void rideChange(List<NewGeneralRideEntity> list) {
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        NewGeneralRideEntity mNewGeneralRideEntity = list.get(0);
        long maxTime = 0;
        for (int i = 0; i < list.size(); i++) {
            NewGeneralRideEntity item = list.get(i);
            if (item != null) {
                if (item.getVoice_state() == 1 && item.getBigStatus() >= 60 && item.getBigStatus() < 80) {
                    mNewGeneralRideEntity = item;
                    break;
                }
                long duration = RecordManager.getInstance().getRecordTime(2, "3", "" + item.getBusiness_id());
                if (duration > maxTime) {
                    mNewGeneralRideEntity = item;
                    maxTime = duration;
                }
            }
        }

        if (mNewGeneralRideEntity != null) {
            updateSecurityEntity(mNewGeneralRideEntity.getType(), mNewGeneralRideEntity.getStatus(), mNewGeneralRideEntity.getBigStatus(), "" + mNewGeneralRideEntity.getBusiness_id());
        }
    }

    public TaxiHelperViewNew getTaxiHelperView() {
        return taxiHelper;
    }

    public PassengerAddressView getCarpoolAddressView() {
        return carpoolAddressView;
    }

    public PassengerAddressView getTaxiAddressView() {
        return taxiAddressView;
    }

    /**
     * Counts as visible only when this fragment and its parent, if any, are both visible.
     */
    @Override
    public boolean isRealVisible() {
        if (getParentFragment() != null) {
            return isVisible() && getParentFragment().isVisible();
        } else {
            return isVisible();
        }
    }

    /**
     * The list is stored before any check, so switchToCarpool can replay it. A set
     * "sp_index_ride_ad" preference hides the layout. On the taxi tab nothing is shown. Ads show
     * only for logged-in users, while the close button follows the carpool closable config.
     */
    public void onCarpoolAds(final List<AdEntityVO> adEntities) {
        carpoolAds = adEntities;
        if (UserPrefs.getInstance().readBoolean("sp_index_ride_ad", false)) {
            passengerTopStatus.hideSequentialLayout();
            return;
        }
        if (currentTab == TAB_TAXI) {
            return;
        }
        if (adEntities != null && adEntities.size() != 0) {
            if (carpoolTopClosable == 1) {
                passengerTopStatus.showCloseAd();
            } else {
                passengerTopStatus.hideCloseAd();
            }
            if (UserManager.isLogin()) {
                passengerTopStatus.showAds(adEntities, currentTab);
            }
            HomeBridge.setTopAdShown(mActivity, 0);
            return;
        }
        passengerTopStatus.clearAds();
        passengerTopStatus.hideSequentialLayout();
    }

    /**
     * Same flow as onCarpoolAds but for taxi: it uses the "sp_index_taxi_ad" preference and
     * taxiTopClosable, returns on the carpool tab and has no bridge call.
     */
    public void onTaxiAds(final List<AdEntityVO> adEntities) {
        taxiAds = adEntities;
        if (UserPrefs.getInstance().readBoolean("sp_index_taxi_ad", false)) {
            passengerTopStatus.hideSequentialLayout();
            return;
        }
        if (currentTab == TAB_CARPOOL) {
            return;
        }
        if (adEntities != null && adEntities.size() != 0) {
            if (taxiTopClosable == 1) {
                passengerTopStatus.showCloseAd();
            } else {
                passengerTopStatus.hideCloseAd();
            }
            if (UserManager.isLogin()) {
                passengerTopStatus.showAds(adEntities, currentTab);
            }
            return;
        }
        passengerTopStatus.clearAds();
        passengerTopStatus.hideSequentialLayout();
    }

    @Override
    public void showQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return;
        }
        ThreshRouter.INSTANCE.openPlaceOrderFromQuickInfo(mActivity, quickOrderInfo);
    }

    /**
     * Creates the map fragment at zoom 19 and places it first. The taxi fragment's change-button
     * callback drives taxiChanged. In carpool-only cities only the carpool fragment is placed, and
     * the coupon setup is posted until after layout.
     */
    public final void initFragments() {
        mapFragment = MapSelectPointFragment.newInstance(1, true, true, 19.0F, null, false);
        mapFragment.enableHomeMapLinkage();
        mapFragment.setCallback(this);
        replaceFragment(R.id.passenger_home_map_container, mapFragment);

        taxiFragment = new PassengerTaxiFragment();
        taxiFragment.setTaxiHelperListener(new PassengerTaxiFragment.TaxiHelperListener() {
            @Override
            public void onTaxiHelperVisibilityChanged(boolean isShow) {
            }

            @Override
            public void onChangeButtonVisibilityChanged(boolean isChanged) {
                taxiChanged = isChanged;
                updateAddressVisibility();
            }
        });

        carpoolFragment = new PassengerCarpoolFragment();

        if (CityBusiness.INSTANCE.isCarpoolOnly()) {
            SchemaActivity.saveBusinessToShowBasedUrl(1);
            replaceFragment(R.id.content, carpoolFragment);
            switchTab(TAB_CARPOOL);
            reportCarpoolLaunch(0);
            refreshStartPointViews();
            loadPassengerAds();
            if (indexViewModel != null) {
                indexViewModel.refreshPassengerPoints();
            }
            View rootView = content;
            if (rootView != null) {
                rootView.post(this::setupTabCoupons);
            }
            return;
        }

        // Same choice as switchTabByStatus: taxi only when schemaStatus is 4 and the stored
        // business is 2, and carpool otherwise. Either way the start point views, ads and guessed
        // points are then refreshed.
        int tab = SchemaActivity.readBusinessToShowBasedUrl(-1);
        if (schemaStatus == 4) {
            if (tab == 2) {
                SchemaActivity.saveBusinessToShowBasedUrl(2);
                replaceFragment(R.id.content, taxiFragment);
                switchTab(TAB_TAXI);
                reportTaxiLaunch(0);
            } else {
                SchemaActivity.saveBusinessToShowBasedUrl(1);
                replaceFragment(R.id.content, carpoolFragment);
                switchTab(TAB_CARPOOL);
                reportCarpoolLaunch(0);
            }
        } else {
            SchemaActivity.saveBusinessToShowBasedUrl(1);
            replaceFragment(R.id.content, carpoolFragment);
            switchTab(TAB_CARPOOL);
            reportCarpoolLaunch(0);
        }
        refreshStartPointViews();
        loadPassengerAds();
        if (indexViewModel != null) {
            indexViewModel.refreshPassengerPoints();
        }
    }

    /**
     * Offsets apply only when the host map is in mode 1. Visibility 1 shifts by −30dp and 2 by
     * −50dp, and 0 applies the negation of the last offset. Example at density 2: visibility 2
     * gives −100px, then visibility 0 applies +100px.
     */
    @Override
    public void onVisibilityChanged(int visible) {
        if (visible == 1) {
            if (mActivity != null && ((HomeView) mActivity).getMapFragment() != null
                    && ((HomeView) mActivity).getMapFragment().getMapMode() == 1) {
                mapOffsetPx = ScreenUtil.dip2px(mActivity, -30);
                ((HomeView) mActivity).getMapFragment().applyMapOffset(mapOffsetPx);
                HomeBridge.mapOffsetType = 1;
            }
        } else if (visible == 2) {
            if (mActivity != null && ((HomeView) mActivity).getMapFragment() != null
                    && ((HomeView) mActivity).getMapFragment().getMapMode() == 1) {
                mapOffsetPx = ScreenUtil.dip2px(mActivity, -50);
                ((HomeView) mActivity).getMapFragment().applyMapOffset(mapOffsetPx);
                HomeBridge.mapOffsetType = 2;
            }
        } else if (visible == 0) {
            if (mActivity != null && ((HomeView) mActivity).getMapFragment() != null
                    && ((HomeView) mActivity).getMapFragment().getMapMode() == 1) {
                ((HomeView) mActivity).getMapFragment().applyMapOffset(-mapOffsetPx);
                HomeBridge.mapOffsetType = 0;
            }
        }
    }

}
