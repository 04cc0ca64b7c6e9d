package com.belralor.booking.home.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.view.VisibleImageView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.home.widget.SubmitInfoView;
import passenger.view.PlayLayoutListener;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.entity.PsgHighWayStatus;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabView;
import com.belralor.booking.widget.RollView;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.me.controller.UserManager;
import app.home.view.HomeCallback;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.download.PassengerSubmitPresenter;
import app.passenger.home.listener.NewAddressProvider;
import java.util.HashMap;
import java.util.List;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import com.belralor.booking.R;
import app.cydeza.CydeZaHelper;
import app.home.view.MapHost;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.util2.ScreenUtil;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.Display;
import android.view.animation.Animation;
import androidx.core.content.ContextCompat;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.home.entity.PsgHomeInfoEntity;
import com.meituan.robust.PatchProxyResult;
import app.push.BusDispatcher;
import com.belralor.booking.notification.event.EnterprisePayInfoEvent;
import app.analytics.events.ApiConfig;
import app.prefs.AppPreferences;
import app.util.AdRequest;
import app.util.CollectionUtils;
import app.ad.startup.TodoListCache;
import app.net.NetClient;
import app.net.RestNetClient;
import java.util.Map;
import android.os.Build;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.home.entity.HomeBaseNewEntity;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainSharePassengerViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareTaxiViewModel;
import ad.model.AdBundle;
import app.util2.ScreenUtils;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.controller.ThemeManager;
import com.belralor.booking.home.widget.PassengerRideTodoListDialog;
import com.belralor.booking.passenger.activity.POrderCheapCarpoolActivity;
import com.belralor.booking.trip.PTripRecordActivity;
import com.evterix.config.DynamicConfigManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.device2.ImageLoader;
import app.util.LoginNavigator;
import app.util.OneKeyLoginUtil;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.util2.TaxiOrderNavigator;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.utils.LiveDataBus;
import app.xlog.AppLogger;
import com.tortelix.order.service.util.ListUtil;
import app.util.TextHelper;
import app.util2.AdClickHelper;
import app.util2.ShapeDrawables;
import app.home.listener.PassengerGlideListener;
import app.home.listener.PassengerImageTarget;
import androidx.fragment.app.FragmentActivity;
import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.belralor.booking.entity.jsonentity.GetSafetyCenterMessage;
import com.belralor.booking.home.controller.task.common.ResumeOnProcessingRideTask;
import app.util2.PermissionHelper;
import app.build.TaskLauncher;
import app.build.TaskLauncherFactory;
import app.config.kind.PrimaryKind;
import app.config.kind.SecondaryKind;
import app.boot.task.NpsSurveyTask;
import java.util.ArrayList;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.home.entity.RefreshHomeFixedEvent;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import app.download.AddressViewController;
import app.util2.StartupTimer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.evterix.didamap.location.entity.DDLocation;
import app.core.location.LocationService;
import app.location.callback.LocationListener;
import app.util.GlideImageUtils;
import app.cache.LocationHelper;
import com.belralor.booking.im.OrderNotificationManager;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.entity.StatiscalOrderEntity;
import com.belralor.booking.record.manager.RecordManager;
import com.rockerhieu.emojicon.EmojiconTextView;
import app.chat.model.CancelNoticeEvent;
import app.shared.base.event.bus.RideUpdateEvent;
import app.yaw.guard.YawRouteGuard;
import com.belralor.booking.driverstation.entity.DStatusUpdateInfo;
import com.belralor.booking.driverstation.entity.PDriverCancelInfo;
import com.belralor.booking.home.entity.OdtPayFailedEvent;
import shared.lib.app.bus.event.AdStateEvent;
import app.chat.model.FlagCounter;
import app.chat.model.OrderStatusEvent;
import app.chat.model.RefreshEvent2;
import app.chat.model.SpareMarker;
import h.n.a.j.model.EmptyModelC;
import h.n.a.j.model.EmptyModelD;
import android.Manifest;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.jsonentity.CarTraceListEntity;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import app.chat.model.ActionEvent;
import app.chat.model.LoginStateEvent;
import app.chat.model.PermissionChangedEvent;
import app.core.base.events.main.StateEvent;
import app.carpool.model.NameHolder;
import com.belralor.booking.entity.CarTrace;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.belralor.booking.home.entity.QuickInfoEntity;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import app.im.bridge.ImServiceBridge;
import java.util.Arrays;

@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener , OnStateChangedListener, NewAddressProvider, PlayLayoutListener {

    // 网络恢复后注销自身，已登录时重新加载数据
    public class NetworkReceiver extends BroadcastReceiver {
        /**
         * Static redirect hook handed to PatchProxy.proxy in onReceive; most methods in this
         * document follow the same pattern of returning early when the proxy reports the call as
         * supported.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public NetworkReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // onReceive acts only once the network is reachable. It then unregisters this receiver
            // from the host activity, so after one reconnection it stops listening until
            // onCreateView registers a new instance. After that, only logged-in users get home
            // info and tab ads reloaded through reloadOnConnected.
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 15229, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (NetworkUtils.isAvailable(MainPassengerFragment.activityForNetwork(MainPassengerFragment.this))) {
                if (MainPassengerFragment.activityIfAttached(MainPassengerFragment.this) != null) {
                    MainPassengerFragment.activityForUnregister(MainPassengerFragment.this).unregisterReceiver(this);
                }
                if (UserManager.isLoggedIn()) {
                    MainPassengerFragment.this.reloadOnConnected();
                }
            }
        }

}

    public static final String TAG = "MainPassengerFragment";
    /**
     * Argument key written by newInstance. onCreate reads the value back into scrollOffset, and a
     * value of 4 there makes selectDefaultTab ignore server defaults.
     */
    public static final String SCHEMA_STATUS_KEY = "schemaStatus";
    public static final int TIMEOUT_MILLIS = 60 * 1000;
   // 现在是1分钟的时间戳
    public static final int REQUEST_CODE_SELECT_ADDRESS = 101;
    public static final int REQUEST_CODE_SELECT_DESTINATION = 102;
    /**
     * Business and mode codes use 1 for taxi and 2 for carpool. showTaxiMode and showCarpoolMode
     * write the MODE values into currentMode, which the nearby-car callbacks compare against
     * before touching the taxi page or the map.
     */
    public static final int BUSINESS_TAXI = 1;
    public static final int BUSINESS_CARPOOL = 2;
    public static final int MODE_TAXI = 1;
    public static final int MODE_CARPOOL = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int scrollDistance;
    public int maxScrollDistance;
    public boolean isCouponShown;
    public Integer lastBusinessType;
    public boolean isHighWayShown;
    /**
     * Last carpool nearby response that carried a banner, kept by updateSecurityAndBanners.
     */
    public CarpoolNearbyInfoEntity carpoolNearbyInfo;
    public Integer pendingBusinessType;
    /**
     * Last taxi nearby response that carried a banner, kept by updateSecurityAndBanners.
     */
    public TaxiNearDriverEntity taxiNearDriver;
    public boolean isAssemblySeatShown;
    public GetPassengerTodoListResp passengerTodoListResp;
    public boolean isAssemblySeatLoaded;
    /**
     * Third tab page, switched in by enterSecurityMode when currentTab becomes 3.
     */
    public AssemblySeatFragment assemblySeatFragment;
    public PsgHighWayStatus highWayStatus;
    public GetPassengerTodoListModel todoListModel;
    public boolean isRoleChanged;
    /**
     * One adapter is shared by the taxi list (showTaxiRollAds) and the carpool list
     * (updateAdList). Whichever runs first creates it with its own createView; later calls from
     * either only replace the data.
     */
    public RollView.RollAdapter rollAdapter;
    public RollView.RollAdapter bottomRollAdapter;
    public int topContainerHeight;
    public int titleHeight;
    /**
     * isAddressValid reports whether this start point is set.
     */
    public MapPointEntity startPoint;
    public TaxiFragment taxiFragment;
    public CarpoolFragment carpoolFragment;
    /**
     * Registered on the activity in onCreateView for location provider changes and unregistered in
     * onDestroyView.
     */
    public GpsReceiver gpsReceiver;
    /**
     * Registered in onCreateView for connectivity changes; it unregisters itself after the first
     * reachable network.
     */
    public NetworkReceiver networkReceiver;
    public AdEntityVO suspendAd;
    public boolean isSuspendAdClosed;
    /**
     * Every BindView field is filled by ButterKnife.bind in onCreateView and is null before that
     * runs.
     */
    @BindView(com.belralor.booking.R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;
    @BindView(com.belralor.booking.R.id.cl_index_new_not_login_container)
    public ViewGroup cl_index_new_not_login_container;
    @BindView(com.belralor.booking.R.id.content)
    public DragFrameLayout content;
    /**
     * Read through isHomeLayoutReady by cityPresenter.onHomeAction, which restores the header only
     * while this is true.
     */
    public boolean isViewCreated;
    /**
     * Fragment-scoped view model created in observeViewModels2. Many loaders below check it for
     * null because event handlers may run before it exists.
     */
    public MainPassengerViewModel viewModel;
    @BindView(com.belralor.booking.R.id.floatAddressView)
    public NewAddressView floatAddressView;
    /**
     * Activity-scoped view model shared with the host. Its local city id gates dispatchHomeCards
     * and drives ad city filtering.
     */
    public IndexViewModel indexViewModel;
    @BindView(com.belralor.booking.R.id.home_top)
    public View homeTop;
    @BindView(com.belralor.booking.R.id.sus_ad)
    public VisibleImageView imgSusAd;
    @BindView(com.belralor.booking.R.id.scroll_title_content)
    public IndexScrollTabView indexScrollTabView;
    @BindView(com.belralor.booking.R.id.index_tab_list_view)
    public IndexScrollTabView index_tab_list_view;
    @BindView(com.belralor.booking.R.id.isv_index_new)
    public IndexScrollView isv_index_new;
    @BindView(com.belralor.booking.R.id.iv_main_title_icon_red)
    public ImageView ivAvatarRedpoint;
    @BindView(com.belralor.booking.R.id.ivBottomAtmosphere)
    public IndexImageView ivBottomAtmosphere;
    @BindView(com.belralor.booking.R.id.iv_main_title_msg_red)
    public View ivMsgRedPoint;
    @BindView(com.belralor.booking.R.id.ivShadow)
    public ImageView ivShadow;
    @BindView(com.belralor.booking.R.id.iv_submit_close)
    public ImageView ivSubmitClose;
    @BindView(com.belralor.booking.R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    @BindView(com.belralor.booking.R.id.iv_close_ad)
    public ImageView iv_close_ad;
    @BindView(com.belralor.booking.R.id.iv_main_locate)
    public ImageView iv_main_locate;
    @BindView(com.belralor.booking.R.id.iv_main_msg)
    public ImageView iv_main_msg;
    @BindView(com.belralor.booking.R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;
    @BindView(com.belralor.booking.R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;
    @BindView(com.belralor.booking.R.id.iv_main_title_right)
    public ImageView iv_main_title_right;
    @BindView(com.belralor.booking.R.id.iv_nologin_bg)
    public ImageView iv_nologin_bg;
    @BindView(com.belralor.booking.R.id.iv_tab_bottom_shadow)
    public View iv_tab_bottom_shadow;
    public Integer lastTodoCount;
    public boolean isLocationGranted;
    public boolean isGpsOpened;
    @BindView(com.belralor.booking.R.id.llCard)
    public ViewGroup llCard;
    @BindView(com.belralor.booking.R.id.ll_submit)
    public View llSubmit;
    @BindView(com.belralor.booking.R.id.ll_index_new_top_container)
    public LinearLayout ll_index_new_top_container;
    @BindView(com.belralor.booking.R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    public boolean isNetworkRegistered;
    @BindView(com.belralor.booking.R.id.main_passenger_container)
    public FrameLayout main_passenger_container;
    public boolean isGpsRegistered;
    /**
     * Inflated lazily from submitInfoViewStub by getSubmitInfoView and null until then.
     */
    public SubmitInfoView submitInfoView;
    public boolean isTabSwitching;
    public CommonConfigsEntity commonConfigs;
    @BindView(com.belralor.booking.R.id.permissionMask)
    public View permissionMask;
    @BindView(com.belralor.booking.R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;
    public int scrollState;
    /**
     * Entity from the last home info response. refreshRedPoints and onTodoListResult read it.
     */
    public NewPassengerHomeEntity homeEntity;
    /**
     * Built in initAnimations. The show animation slides the index panel up from one own height
     * below; hideAnimation slides it down by one own height.
     */
    public TranslateAnimation showAnimation;
    @BindView(com.belralor.booking.R.id.rl_submit_rollView)
    public View rlSubmitRollView;
    @BindView(com.belralor.booking.R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(com.belralor.booking.R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;
    @BindView(com.belralor.booking.R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    @BindView(com.belralor.booking.R.id.rl_sequential_layout)
    public ViewGroup rl_sequential_layout;
    @BindView(com.belralor.booking.R.id.rv_submit_rollView)
    public RollView rvSubmitRollView;
    public TranslateAnimation hideAnimation;
    @BindView(com.belralor.booking.R.id.sequential_play_layout)
    public RollView sequentialPlayLayout;
    @BindView(com.belralor.booking.R.id.ivSecurityCenter)
    public SecureFlagViewPro sfvSecurityCenter;
    @BindView(com.belralor.booking.R.id.submitInfoView)
    public ViewStub submitInfoViewStub;
    public ValueAnimator titleAlphaAnimator;
    @BindView(com.belralor.booking.R.id.tvTitleTodoCount)
    public TextView tvTitleTodoCount;
    @BindView(com.belralor.booking.R.id.tv_unread_count)
    public TextView tvUnreadCount;
    @BindView(com.belralor.booking.R.id.tv_home_new_frag_title_taxi)
    public TextView tv_home_new_frag_title_taxi;
    @BindView(com.belralor.booking.R.id.tv_index_new_not_login_btn)
    public TextView tv_index_new_not_login_btn;
    @BindView(com.belralor.booking.R.id.tv_message_home_login_prompt)
    public TextView tv_message_home_login_prompt;
    public int tabTop;
    @BindView(com.belralor.booking.R.id.v_home_new_background)
    public View v_home_new_background;
    @BindView(com.belralor.booking.R.id.v_tab_top_space)
    public View v_tab_top_space;
    /**
     * Carpool rolling ads kept by updateAdList; adEntities holds the taxi ones.
     */
    public List<AdEntityVO> adList;
    public int tabHeight;
    public List<AdEntityVO> floatAdList;
    public SecureViewModel secureViewModel;
    public PassengerSubmitPresenter presenter;
    /**
     * Same text as LocationManager.PROVIDERS_CHANGED_ACTION, the action GpsReceiver listens for.
     */
    public final String pageName = "android.location.PROVIDERS_CHANGED";
    public int maxAlphaDistance;
    public float dragRatio;
    public int currentMode;
    public boolean isCardAnimating;
    /**
     * Checked together with isPageHidden by accessIsAdExposable and isPendingState before any
     * rolling ad exposure is reported; onPageChanged also reads it.
     */
    public boolean isAdEnabled = true;
    public boolean isBottomAtmosphereVisible;
    public boolean inPreview = false;
    /**
     * Deferred-reload flag. It is set when the city id changes while the page is not resumed and
     * visible, consumed once by setUserVisibleHint when the page becomes visible, and cleared by
     * resetState.
     */
    public boolean isDataLoaded;
    public boolean isSkipTaxi;
    public boolean ispsgChange;
    public boolean needdismissDialog;
    public boolean isBannerLoaded = false;
    public int messageUnreadCount;
    /**
     * initFragments follows the schema branch only when this equals 4.
     */
    public int schemaStatus;
    public boolean isFirstLoad;
    /**
     * tabTopOffset, cardTopOffset and containerHeight feed the coupon fade in scrollListener. The
     * last two are rewritten on every scroll event.
     */
    public int tabTopOffset;
    public int cardTopOffset;
    /**
     * Tab ad entity from loadAdList. Both tab bars take their titles from it, and refreshRedPoints
     * does nothing while it is null.
     */
    public AdNewEntity adNewEntity = null;
    public boolean isTodoLoaded;
    public boolean isTodoRequesting;
    public boolean isPageHidden;
    public boolean isTitleShown;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyMap;
    public boolean isSafetyLoaded;
    public boolean isSafetyRequesting;
    public boolean isTodoRefreshing;
    public HomeCallback homeCallback;

    /**
     * Drives every scroll-linked effect of the home panel: coupon strip parallax and fade, page
     * and card background alpha, the atmosphere images, the title offset, and the hand-over
     * between the inline tab bar and the sticky one. scrollY is the panel's scroll amount;
     * followingDown selects the formulas that include IndexScrollView.COLLAPSED_OFFSET.
     */
    public IndexScrollView.ScrollChangeListener scrollListener = new IndexScrollView.ScrollChangeListener() {
        @Override
        public void onVerticalScroll(int scrollY, boolean followingDown) {

            // No view is adjusted while the page is hidden or the panel is not visible.
            if (isHomeVisible(MainPassengerFragment.this) && isv_index_new.getVisibility() == View.VISIBLE) {
                // 滑动后隐藏权限遮罩
                if (permissionMask.getVisibility() == View.VISIBLE) {
                    permissionMask.setVisibility(View.GONE);
                }

                // setCurrentMode saves the coupon top into cardTopOffset and setPageIndex saves
                // its height into containerHeight. Both are read back below through
                // getPendingCount and getPendingTotal.
                int top = rl_index_new_coupon_container.getTop();
                setCurrentMode(MainPassengerFragment.this, top);

                int height = rl_index_new_coupon_container.getHeight();
                setPageIndex(MainPassengerFragment.this, height);

                // The coupon strip is faded only while the panel's child still starts below the
                // strip's top. Once the child slides over it, the strip is forced transparent and
                // marked hidden.
                if (isv_index_new.getChildTop() > getPendingCount(MainPassengerFragment.this)) {
                    //调整优惠券的transitionY
                    if (scrollY > 0) {
                        // Upward scroll moves the strip at half speed and overscroll moves it one
                        // to one. For example, scrollY 100 gives translationY -50, and scrollY -40
                        // gives +40.
                        rl_index_new_coupon_container.setTranslationY(-scrollY / 2.f);
                    } else {
                        rl_index_new_coupon_container.setTranslationY(-scrollY);
                    }
                    //调整透明度
                    float diffDistance;
                    // The fade ratio is the strip height minus the scroll, divided by the strip
                    // height. With height 200 and scrollY 50 the up-scroll branch gives 150/200 =
                    // 0.75. The following-down branch also adds COLLAPSED_OFFSET and subtracts
                    // tabTopOffset before dividing.
                    if (followingDown) {
                        diffDistance = (getPendingTotal(MainPassengerFragment.this) - scrollY + IndexScrollView.COLLAPSED_OFFSET - getTabIndex(MainPassengerFragment.this)) * 1.f;
                    } else {
                        diffDistance = (getPendingTotal(MainPassengerFragment.this) - scrollY) * 1.f;
                    }
                    float widthPxX = diffDistance / getPendingTotal(MainPassengerFragment.this);

                    // Clamped to 0..1, because scrolling past the strip height gives negatives and
                    // overscroll gives values above 1.
                    if (widthPxX > 1.f) {
                        widthPxX = 1.f;
                    } else if (widthPxX < 0.f) {
                        widthPxX = 0.f;
                    }
                    rl_index_new_coupon_container.setAlpha(widthPxX);

                    // Only an exactly transparent strip counts as hidden. setCouponHidden stores
                    // the inverse in isCouponShown, and that same flag also blocks the taxi top
                    // banner in updateSecurityAndBanners.
                    if (widthPxX == 0.f) {
                        setCouponHidden(MainPassengerFragment.this, true);
                    } else {
                        setCouponHidden(MainPassengerFragment.this, false);
                    }
                } else {
                    rl_index_new_coupon_container.setAlpha(0.f);
                    setCouponHidden(MainPassengerFragment.this, true);
                }


                // 背景透明度随滑动距离变化
                if (v_home_new_background.getBackground() != null) {
                    // alphaVal = (initTop - scrollY - topMargin, minus COLLAPSED_OFFSET when
                    // following down) / (initTop - topMargin - 200dp), and alpha = 255 -
                    // alphaVal*255 clamped to 0..255. Example: initTop 1000, topMargin 100 and
                    // 200dp = 600px give a divisor of 300. scrollY 0 gives 3.0 and alpha 0
                    // (transparent); scrollY 700 gives 0.667 and alpha 85, a background alpha of
                    // about 0.33.
                    int lowT = isv_index_new.getInitTop();
                    int highT = isv_index_new.getTopMargin();
                    float threshold = 200.0F;

                    float alphaVal;
                    if (followingDown) {

                        alphaVal = ((lowT - scrollY - highT - IndexScrollView.COLLAPSED_OFFSET) * 1.f) /
                                (lowT - highT - ScreenUtil.dpToPx(threshold));
                    } else {
                        alphaVal = ((lowT - scrollY - highT) * 1.f) /
                                (lowT - highT - ScreenUtil.dpToPx(threshold));
                    }
                    int alpha = 255 - (int) (alphaVal * 255.f);
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha >= 255) {
                        alpha = 255;
                    }
                    float backgroundAlpha = (float) alpha / 255;
                    v_home_new_background.setAlpha(backgroundAlpha);
                    // mutate keeps the alpha change on this drawable instance instead of on every
                    // view sharing the resource. Above a background alpha of 0.8 the card
                    // background fades as min(255, (255 - alpha) * 5): alpha 230 gives 125 and
                    // alpha 255 gives 0, so the card blends into the now-opaque page background.
                    if (llCard.getBackground() != null) {
                        if (backgroundAlpha > 0.8) {
                            llCard.getBackground().mutate().setAlpha(Math.min(255, (255 - alpha) * 5));
                        } else {
                            llCard.getBackground().mutate().setAlpha(255);
                        }
                    }


                    // 渐变资源
                    if (backgroundAlpha > 0.3) {


                        float scaled = backgroundAlpha * 1.25F - 0.25F;
                        float capped = Math.min(scaled, 1.0F);
                        if (capped >= 1f) {
                            ivBottomAtmosphere.setVisibility(View.GONE);
                            ivTopAtmosphere.setVisibility(View.GONE);
                        } else {
                            ivBottomAtmosphere.setAlpha(1 - capped);
                            ivTopAtmosphere.setAlpha(1 - capped);
                            if (ivBottomAtmosphere.getVisibility() != View.VISIBLE) {
                                ivBottomAtmosphere.setVisibility(View.VISIBLE);
                                ivTopAtmosphere.setVisibility(View.VISIBLE);

                            }
                        }

                    } else {

                        // At or below 0.3 both images are made visible again, undoing an earlier
                        // GONE, and drawn fully opaque.
                        if (ivBottomAtmosphere.getVisibility() != View.VISIBLE) {
                            ivTopAtmosphere.setVisibility(View.VISIBLE);
                            ivBottomAtmosphere.setVisibility(View.VISIBLE);

                        }
                        ivTopAtmosphere.setAlpha(1f);
                        ivBottomAtmosphere.setAlpha(1f);
                    }
                }


                // Once the child scrolls above the top margin, the title bar is pushed up by the
                // same amount; childTop 80 with margin 120 gives -40. Otherwise it is reset to 0.
                final int childTop = isv_index_new.getChildTop();
                int top1 = isv_index_new.getTopMargin();
                if (childTop < top1) {

                    int translation = childTop - isv_index_new.getTopMargin();
                    rl_main_title_inner_container.setTranslationY(translation);

                } else {

                    rl_main_title_inner_container.setTranslationY(0);
                }


                // Sticky state: the child has reached the top offset. The sticky tab bar takes
                // over, the title offset and tab scale follow the distance past the threshold, the
                // host is unlocked, and the floating address view is placed just under the tab
                // bar.
                if (childTop <= isv_index_new.getTopOffset()) {
                    forwardAdPosition(MainPassengerFragment.this, isv_index_new.getTopOffset(), childTop);
                    // The sticky bar copies the inline bar's horizontal scroll and animates it
                    // back to 0 only on the first frame of entering the sticky state, so later
                    // scroll events do not restart the animation.
                    if (ll_title_home_new_container.getVisibility() != View.VISIBLE) {
                        index_tab_list_view.setScrollXPosition(getTabScrollX());
                        index_tab_list_view.animateScrollX(getTabScrollX(), 0);
                    }
                    // The inline bar is reset to 0 while hidden. On leaving the sticky state it
                    // takes the sticky bar's position back, so the two bars pass the scroll
                    // position between them.
                    scrollIndexTabTo(0);

                    ll_title_home_new_container.setVisibility(View.VISIBLE);
                    updateTabState(MainPassengerFragment.this, isv_index_new.getTopOffset(), childTop);
                    if (HomeNavigator.isHomeContext(getHostActivityForTab(MainPassengerFragment.this))) {
                        ((HomeActionHandler) getHostActivityForCoupon(MainPassengerFragment.this)).setHomeLocked(false);
                    }
                    // The margin is the gap between the content's top and the inline tab bar's
                    // bottom, for example 900 - 840 = 60px.
                    int offsetHeight = content.getTop() - indexScrollTabView.getBottom();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatAddressView.getLayoutParams();
                    layoutParams.topMargin = offsetHeight;
                    floatAddressView.setLayoutParams(layoutParams);
                } else {

                    // Leaving the sticky state: INVISIBLE keeps the sticky bar's layout space, its
                    // translation is reset, and the host is locked again.
                    if (ll_title_home_new_container.getVisibility() == View.VISIBLE) {
                        scrollIndexTabTo(index_tab_list_view.getScrollXPosition());
                    }
                    ll_title_home_new_container.setTranslationY(0);
                    ll_title_home_new_container.setVisibility(View.INVISIBLE);
                    if (HomeNavigator.isHomeContext(getHostActivityForTitle(MainPassengerFragment.this))) {
                        ((HomeActionHandler) getHostActivityForAnim(MainPassengerFragment.this)).setHomeLocked(true);
                    }

                }
            }
        }
    };
    public View.OnClickListener loginClickListener;
    public View.OnClickListener closeAdClickListener;
    public RollView.RollAdapter bottomRollView;
    public boolean isRollViewRunning;
    public Integer adPosition;

    /**
     * Taxi top-ad close rule from the common configs; 1 shows the close button on the taxi rolling
     * ads.
     */
    public int closeAdMode;
    /**
     * Current start point of the map. The polling handler and tab switches need it, and a tab
     * switch without it calls onLocateClick instead.
     */
    public MapPointEntity mapPoint;
    /**
     * Compared with 1 by both polling branches; set through accessSetPageIndex.
     */
    public int pageIndex;
    public boolean isLocationRequested;

    public final int cacheKey = 0xff;
    public final float scrollThreshold = 0.95f;

    /**
     * Selected tab: 1 taxi, 2 carpool, 3 assembly seat. The switch methods compare against it to
     * skip redundant work, and refreshSecurityCenter reads safety messages by this key.
     */
    public int currentTab = 0;
    public boolean hasShownAd = false;
    public boolean isLocationReady = false;
    /**
     * Interval of the secondary polling loop, set in onCreate from a config value in seconds times
     * 1000.
     */
    public int beckonRefreshIntervalMs;
    public int carpoolTopThreshold;
    public boolean hasLoaded = true;
    public boolean isTaxiMode = false;
    public boolean isAnimating = true;
    public boolean assemblyVisible = false;
    public boolean hasScanned = false;
    public int lastScrollY = 0;
    public String cityName = "";
    public List<AdEntityVO> adEntities;
    /**
     * Quick-order guard. showQuickOrder and showQuickOrder2 run only while it is true and then
     * clear it; onBackClick and onBackPressed act on the submit panel only while it is still true.
     */
    public boolean isFirstLaunch = true;
    public int lastTabIndex = 0;
    /**
     * -1 means no server default, so initFragments opens the carpool tab; selectDefaultTab
     * overwrites it.
     */
    public int defaultTab = -1;
    public boolean isHeaderShown = true;
    public boolean isLocationPermissionRequested = false;
    public boolean isListenerAttached = true;

    /**
     * Safety-center messages per tab key, filled by loadSafetyCenterIcon and read by
     * refreshSecurityCenter. A non-empty entry stops further requests for that key.
     */
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap = new HashMap<>();

    /**
     * Lets the user-info observer open a jump page only on its first qualifying emission.
     */
    public boolean isFirstResume = true;
    public boolean hasPendingScroll = false;

    /**
     * Two polling loops share this handler. PRIMARY asks for nearby taxi cars every
     * DEFAULT_INTERVAL_MS while the page is active, resumed and on page 1, and keeps rescheduling
     * even while hidden; it stops only when it finds mapPoint null while active and resumed.
     * SECONDARY loads nearby drivers and reschedules with beckonRefreshIntervalMs only while
     * pageIndex is 1. onDestroy removes both.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MSG_PRIMARY:
                    if (isPageActive() && isResumed()) {
                        if (mapPoint == null) break;
                        if (getCurrentPage(MainPassengerFragment.this) == 1) {
                            updateMapLocation(MainPassengerFragment.this, mapPoint.getLatLng());
                        }
                    }
                    // Rescheduled after every run, so sending a second 101 message without
                    // removing the pending one would start a parallel loop. sendRefreshMessage and
                    // scheduleMapUpdate remove it first for that reason.
                    handler.sendEmptyMessageDelayed(HANDLER_MSG_PRIMARY, DEFAULT_INTERVAL_MS);
                    break;

                case HANDLER_MSG_SECONDARY:
                    // Unlike the primary case, leaving page 1 ends this loop. loadNearbyDrivers'
                    // response also removes this message and may resend it immediately.
                    if (getCurrentPage(MainPassengerFragment.this) == 1) {
                        updateMapCenter(MainPassengerFragment.this, mapPoint.getLatLng());
                        handler.sendEmptyMessageDelayed(HANDLER_MSG_SECONDARY, beckonRefreshIntervalMs);
                    }
                    break;
            }
        }
    }
;

    /**
     * Callback handed to presenter.showSubmitInfoView. It mirrors the presenter's loading state
     * into isInfoLoading and, when the presenter asks for home, restores the header containers and
     * locks the host's home scrolling.
     */
    public HomeCallback cityPresenter = new HomeCallback() {
        @Override
        public void onLoadingChanged(boolean loading) {
            // Both helpers write fields: updateLoadingState sets isInfoLoading, and
            // setLoadingHeader sets isHeaderShown.
            updateLoadingState(MainPassengerFragment.this, loading);
            setLoadingHeader(MainPassengerFragment.this, true);
        }

        @Override
        public void onHomeAction() {
            // isHomeLayoutReady returns isViewCreated, so nothing is restored until that flag is
            // true.
            if (isHomeLayoutReady(MainPassengerFragment.this)) {
                if (rl_main_passenger_contianer_top != null) {
                    rl_main_passenger_contianer_top.setVisibility(View.VISIBLE);
                    rl_main_title_inner_container.setVisibility(View.VISIBLE);
                    rl_index_new_coupon_container.setVisibility(View.VISIBLE);
                    setAnimating(MainPassengerFragment.this, false);

                    if (getSafeActivity(MainPassengerFragment.this) instanceof HomeActionHandler) {
                        ((HomeActionHandler) getHomeActivity(MainPassengerFragment.this)).setHomeLocked(true);
                    }
                }
            }

        }
    };

    /**
     * Click handler for the sticky tab bar. It hides the sticky bar and scrolls the panel to half
     * before switching, so the inline tab bar becomes the visible one again. Other view ids are
     * ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelper.trackClick(v);
            switch (v.getId()) {
                case R.id.carpool_rel:
                    ll_title_home_new_container.setVisibility(View.INVISIBLE);
                    isv_index_new.scrollToHalf();
                    enterCarpoolMode(1);
                    break;
                case R.id.taxi_rel:
                    ll_title_home_new_container.setVisibility(View.INVISIBLE);
                    isv_index_new.scrollToHalf();
                    enterTaxiMode(1);
                    break;
                case R.id.seat_rel:
                    ll_title_home_new_container.setVisibility(View.INVISIBLE);
                    isv_index_new.scrollToHalf();
                    enterSecurityMode(1);
                    break;
            }
        }
    };

    /**
     * Tab-bar ad item. The panel collapses to half for every click, but the red dot on both bars
     * is cleared only when the view's tag holds a non-empty String key.
     */
    public View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelper.trackClick(v);
            ll_title_home_new_container.setVisibility(View.INVISIBLE);
            isv_index_new.scrollToHalf();
            if (v.getTag() == null || TextUtils.isEmpty((String) v.getTag())) {
                return;
            }
            index_tab_list_view.setAddViewDotGone((String) v.getTag());
            indexScrollTabView.setAddViewDotGone((String) v.getTag());
        }
    };

    /**
     * Creates the presenter lazily (the host activity must implement MapHost for the cast) and
     * prepares the carpool order helper. Its result gates the carpool branches of onActivityResult
     * and onBackClick and the quick order in showQuickOrder.
     */
    private boolean isPresenterReady() {
        if (presenter == null) {
            presenter = new PassengerSubmitPresenter((MapHost) mActivity, this, mActivity);
        }
        return presenter.initPlaceAnOrderHelper();
    }
    /**
     * Used as a handler message id; its value 101 equals HANDLER_MSG_PRIMARY, so sending it starts
     * the primary polling branch.
     */
    public static final int REQUEST_CODE = 101;
    /**
     * Holds the schemaStatus argument read in onCreate; selectDefaultTab returns early when it is
     * 4.
     */
    public int scrollOffset;
    public int containerHeight;
    public AdEntityVO adEntity;
    public ValueAnimator animator;
    public int businessType;
    public boolean isInfoLoading;
    // screen taller than 16:9
    public boolean isLongScreen;
    public IndexScrollView.ScrollChangeListener scrollChangeListener;
    public View.OnClickListener extraClickListener;

    public static int getCarpoolTopThreshold(MainPassengerFragment fragment) {
        return fragment.carpoolTopThreshold;
    }

    /**
     * Same lazy presenter creation as isPresenterReady, but it prepares the taxi order helper.
     * Used by request codes 3, 4 and 1005, by submitBusinessType 1 in onBackClick, and by
     * showQuickOrder2.
     */
    private boolean checkHelperState() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15055,
                new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        if (presenter == null) {
            Activity hostActivity = mActivity;
            presenter = new PassengerSubmitPresenter((MapHost) hostActivity, this, hostActivity);
        }

        return presenter.initTaxiPlaceAnOrderHelper();
    }

    public static int getScrollOffset(MainPassengerFragment fragment) {
        return fragment.scrollOffset;
    }

    private void showNotLoginViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15075, new Class[0], void.class).isSupported) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            homeEntity = null;
            passengerTodoListResp = null;
            todoListModel = null;
            psgToDoRide.setVisibility(View.GONE);
            iv_main_title_icon_not_login.setVisibility(View.VISIBLE);
            iv_main_title_icon.setVisibility(View.GONE);
            if (llSubmit.getVisibility() != View.VISIBLE) {
                cl_index_new_not_login_container.setVisibility(View.VISIBLE);
            }
        }
    }

    public static int getBusinessType(MainPassengerFragment fragment) {
        return fragment.businessType;
    }

    private void showNewUserGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15052, new Class[0], void.class).isSupported) {
            return;
        }
        // Each guide shows while its preference flag is still false; 2 and 1 are the carpool and
        // taxi business codes passed to the card view.
        if (!AppPreferences.getInstance().readCachedBoolean("sp_show_index_new_carpool_guide", false)) {
            cardTopAdView.showGuideAd(2, ApiConfig.buildWebUrl("web-newuserguide/?page=carpool"), null);
        }
        if (!AppPreferences.getInstance().readCachedBoolean("sp_show_index_new_taxi_guide", false)) {
            cardTopAdView.showGuideAd(1, ApiConfig.buildWebUrl("dida/public/newuserguide/index.html?page=taxi"), null);
        }
    }

    public static Activity getHostActivityForTitle(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    private void loadAdList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15053, new Class[0], void.class).isSupported) {
            return;
        }
        // Tab ads for the home position, filtered by role and by the city id in adPosition, which
        // is null until the local city is known. A null or empty list leaves the current titles
        // untouched; otherwise both tab bars are retitled and the card tasks are dispatched again.
        new AdRequest.Builder()
                .setRole(UserManager.getCurrentRole())
                .setAdType("cx_tab")
                .setAdPosition("home")
                .setCityId(adPosition)
                .build()
                .fetch(new NetClient.ApiCallback<AdNewEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(AdNewEntity adEntityVO) {
                        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 15196,
                                new Class[]{AdNewEntity.class}, void.class).isSupported) {
                            return;
                        }
                        if (adEntityVO != null && !CollectionUtils.isEmpty(adEntityVO.getList())) {
                            MainPassengerFragment.setNewAd(MainPassengerFragment.this, adEntityVO);
                            MainPassengerFragment fragment = MainPassengerFragment.this;
                            fragment.indexScrollTabView.setTitle(MainPassengerFragment.getAdNewEntity(fragment));
                            MainPassengerFragment listFragment = MainPassengerFragment.this;
                            listFragment.index_tab_list_view.setTitle(MainPassengerFragment.getAdNewEntity(listFragment));
                            // triggerFooterRefresh calls refreshCards, that is dispatchHomeCards,
                            // which loads child card tasks once per city.
                            MainPassengerFragment.triggerFooterRefresh(MainPassengerFragment.this);
                        }
                    }
                });
    }

    public static HashMap getSafetyEntityMap(MainPassengerFragment fragment) {
        return fragment.safetyEntityMap;
    }

    private void loadPassengerHomeInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15106, new Class[0], void.class).isSupported) {
            return;
        }
        // user_cid is sent only when logged in, and coordinates only once the navigator has a map
        // point, so the server may receive neither.
        Map<String, String> params = new HashMap<>();
        if (UserManager.isLoggedIn()) {
            params.put("user_cid", UserManager.getCid());
        }

        if (HomeNavigator.getCurrentMapPoint() != null) {
            params.put("longitude", HomeNavigator.getCurrentMapPoint().getLongitude());
            params.put("latitude", HomeNavigator.getCurrentMapPoint().getLatitude());
        }

        // Set before the call and cleared by each of the three callbacks.
        isInfoLoading = true;

        RestNetClient.getInstance().getAsync("carpool/base/passenger/home/info/new", params, new NetClient.ApiCallback<PsgHomeInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(PsgHomeInfoEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 15218,
                        new Class[]{PsgHomeInfoEntity.class}, void.class).isSupported) {
                    return;
                }
                MainPassengerFragment.setInfoLoading(MainPassengerFragment.this, false);
                TodoListCache.getInstance().updateFromHomeInfo(response);

                if (!HomeNavigator.isHomeContext(MainPassengerFragment.this.getContext())) {
                    return;
                }

                MainPassengerFragment.updateHomeEntity(MainPassengerFragment.this, response.getNewPassengerHomeEntity());

                NewPassengerHomeEntity homeEntity = response.getNewPassengerHomeEntity();
                if (homeEntity != null) {
                    AppPreferences.getInstance().cacheUserInt("sp_psg_home_driver_todo_ride_count", homeEntity.getDriver_todo_count());
                }

                if (response.getNewPassengerHomeEntity() != null) {
                    if (response.getNewPassengerHomeEntity().getEnterprise_pay_info() != null) {
                        UserManager.saveEnterprisePayInfo(response.getNewPassengerHomeEntity().getEnterprise_pay_info());
                    }
                    UserManager.setEnterprisePayEnable(response.getNewPassengerHomeEntity().getEnterprise_pay_enable());
                }
                // The entrance event is posted on every response while the red-dot preference
                // stays true, which is its default.
                if (AppPreferences.getInstance().readCachedBoolean("sp_red_dot_enterprise_entrance", true)) {
                    BusDispatcher.postToBus(new EnterprisePayInfoEvent());
                }

                // The taxi card gets coupon count and price on any screen shape.
                if (MainPassengerFragment.accessTaxiFragment(MainPassengerFragment.this) != null && homeEntity != null) {
                    MainPassengerFragment.accessTaxiFragment(MainPassengerFragment.this)
                            .setCouponText2(homeEntity.getTaxi_coupon_count(),
                                    homeEntity.getTaxi_single_coupon_price());
                }

                if (MainPassengerFragment.this.getActivity() != null) {
                    Display display = MainPassengerFragment.this.getActivity().getWindowManager().getDefaultDisplay();
                    int screenHeight = display.getHeight();
                    // Extra coupon text is shown only when the screen is less than 2.2 times
                    // taller than wide. 1080x2160 gives 2376 > 2160 and shows it; 1080x2400 gives
                    // 2376 < 2400 and skips it. Logged-in users get deal text, others get location
                    // tips.
                    if (display.getWidth() * 2.2 > screenHeight) {
                        if (MainPassengerFragment.accessTaxiFragment(MainPassengerFragment.this) != null) {
                            if (homeEntity != null) {
                                if (UserManager.isLoggedIn()) {
                                    MainPassengerFragment.accessTaxiFragment(MainPassengerFragment.this)
                                            .setCouponRewards2(homeEntity.getTaxi_coupon_deals_content());
                                } else {
                                    MainPassengerFragment.accessTaxiFragment(MainPassengerFragment.this)
                                            .setLocationBarTips2(homeEntity.getLocation_bar_tips());
                                }
                            } else {
                                // A missing home entity clears the taxi deal text.
                                MainPassengerFragment.accessTaxiFragment(MainPassengerFragment.this).setCouponRewards2("");
                            }
                        }

                        // The carpool card receives only location tips, and only for logged-out
                        // users.
                        if (MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this) != null
                                && homeEntity != null && !UserManager.isLoggedIn()) {
                            MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this)
                                    .setLocationTips(homeEntity.getLocation_bar_tips());
                        }
                    }
                }
            }

            @Override
            public void onFail(BaseEntity apiResponse) {
                if (PatchProxy.proxy(new Object[]{apiResponse}, this, changeQuickRedirect, false, 15220,
                        new Class[]{BaseEntity.class}, void.class).isSupported) {
                    return;
                }
                // Failures only clear the loading flag; the previous home data stays on screen.
                super.onFail(apiResponse);
                MainPassengerFragment.setInfoLoading(MainPassengerFragment.this, false);
            }

            @Override
            public void onNetError(Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 15219,
                        new Class[]{Exception.class}, void.class).isSupported) {
                    return;
                }
                super.onNetError(exception);
                MainPassengerFragment.setInfoLoading(MainPassengerFragment.this, false);
            }
        });
    }

    public static Activity getHostActivityForCoupon(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    private void checkScreenRatio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15030, new Class[0], void.class).isSupported) {
            return;
        }
        // isLongScreen is true when height/width exceeds 16/9, compared in integers. 1080x2340
        // gives 21060 > 17280 (true); 1080x1920 gives 17280 = 17280 (false). getActivity must not
        // be null here.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        if (display.getHeight() * 9 > display.getWidth() * 16) {
            isLongScreen = true;
        } else {
            isLongScreen = false;
        }
    }

    public static Activity getHostActivityForAnim(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    private boolean isLocationAvailable() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15120,
                new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // True only when the GPS provider is enabled and fine-location permission is granted;
        // missing either one counts as unavailable.
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isLocationPermitted = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mActivity, "android.permission.ACCESS_FINE_LOCATION");
        return isGpsProviderEnabled && isLocationPermitted;
    }

    public static Activity getHostActivityForDialog(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    private void initAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15029, new Class[0], void.class).isSupported) {
            return;
        }
        // slides the home views down out of sight
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        // The hide slide lasts 600ms. At its start it hides the header, top and coupon containers
        // and clears panelHidden. At its end it sets the panel and sticky bar GONE, clears
        // isHeaderShown and sets panelHidden; setAnimationRunning is the helper that writes
        // panelHidden.
        hideAnimation.setDuration(600L);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15186,
                        new Class[]{Animation.class}, void.class).isSupported) {
                    return;
                }
                MainPassengerFragment.this.isv_index_new.setVisibility(View.GONE);
                MainPassengerFragment.this.ll_title_home_new_container.setVisibility(View.GONE);
                MainPassengerFragment.onHomeHidden(MainPassengerFragment.this);
                MainPassengerFragment.setAnimationRunning(MainPassengerFragment.this, true);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15185,
                        new Class[]{Animation.class}, void.class).isSupported) {
                    return;
                }
                MainPassengerFragment.setAnimationRunning(MainPassengerFragment.this, false);
                MainPassengerFragment.this.ll_title_home_new_container.setVisibility(View.GONE);
                MainPassengerFragment.this.ll_index_new_top_container.setVisibility(View.GONE);
                MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // slides the home views back up
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15187,
                        new Class[]{Animation.class}, void.class).isSupported) {
                    return;
                }
                // The panel is restored only if the page is still not hidden when the slide ends.
                // The coupon translation is reset because scrollListener may have left it shifted.
                if (MainPassengerFragment.isHomeVisible(MainPassengerFragment.this)) {
                    MainPassengerFragment.this.isv_index_new.setVisibility(View.VISIBLE);
                    MainPassengerFragment.this.ll_index_new_top_container.setVisibility(View.VISIBLE);
                    MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(View.VISIBLE);
                    MainPassengerFragment.this.rl_main_title_inner_container.setVisibility(View.VISIBLE);
                    MainPassengerFragment.this.rl_index_new_coupon_container.setTranslationY(0.0F);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        showAnimation.setDuration(600L);
        // Animator for the submit panel. The update listener casts the animated value to Integer,
        // so it must be given int values, and submitInfoView must already be inflated. On cancel
        // or end the panel's translation returns to 0, and a finished run leaves the panel
        // INVISIBLE.
        animator = new ValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 15191,
                        new Class[]{ValueAnimator.class}, void.class).isSupported) {
                    return;
                }
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                MainPassengerFragment.this.submitInfoView.setTranslationY(intValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15192,
                        new Class[]{Animator.class}, void.class).isSupported) {
                    return;
                }
                MainPassengerFragment.this.submitInfoView.setTranslationY(0.0F);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15193,
                        new Class[]{Animator.class}, void.class).isSupported) {
                    return;
                }
                MainPassengerFragment.this.submitInfoView.setTranslationY(0.0F);
                MainPassengerFragment.this.submitInfoView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static Activity getHostActivityForGuide(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    private void initFragments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15028, new Class[0], void.class).isSupported) {
            return;
        }
        // Creates a fresh set of child pages on each call; only the page chosen below is added to
        // R.id.content here.
        taxiFragment = new TaxiFragment();
        carpoolFragment = new CarpoolFragment();
        assemblySeatFragment = new AssemblySeatFragment();
        // Choice order: a schema launch (schemaStatus 4) uses the business from the URL; otherwise
        // the last-order preference (1 carpool, 2 taxi); otherwise the server default in
        // defaultTab, with -1 meaning carpool. The two codings differ: saveBusinessToShowBasedUrl
        // uses 1 for carpool and 2 for taxi, while the tab index uses 1 for taxi and 2 for
        // carpool.
        int schemaBusiness = SchemaActivity.readBusinessToShowBasedUrl(-1);
        int lastOrderBusiness = AppPreferences.getInstance().readCachedInt("sp_phome_business_to_show_based_last_order", 0);
        if (schemaStatus == 4) {
            // Any schema business other than 2, including the -1 default read above, opens
            // carpool.
            if (schemaBusiness == 2) {
                SchemaActivity.saveBusinessToShowBasedUrl(2);
                currentTab = 1;
                addFragment(R.id.content, taxiFragment);
                indexScrollTabView.setTab(1);
                index_tab_list_view.setTab(1);
                showTaxiMode(0);
            } else {
                SchemaActivity.saveBusinessToShowBasedUrl(1);
                currentTab = 2;
                addFragment(R.id.content, carpoolFragment);
                indexScrollTabView.setTab(2);
                index_tab_list_view.setTab(2);
                showCarpoolMode(0);
            }
        } else if (lastOrderBusiness == 1) {
            SchemaActivity.saveBusinessToShowBasedUrl(1);
            currentTab = 2;
            addFragment(R.id.content, carpoolFragment);
            indexScrollTabView.setTab(2);
            index_tab_list_view.setTab(2);
            showCarpoolMode(0);
        } else if (lastOrderBusiness == 2) {
            SchemaActivity.saveBusinessToShowBasedUrl(2);
            currentTab = 1;
            addFragment(R.id.content, taxiFragment);
            indexScrollTabView.setTab(1);
            index_tab_list_view.setTab(1);
            showTaxiMode(0);
        } else {
            int tab = defaultTab;
            if (tab == -1) {
                SchemaActivity.saveBusinessToShowBasedUrl(1);
                currentTab = 2;
                addFragment(R.id.content, carpoolFragment);
                indexScrollTabView.setTab(2);
                index_tab_list_view.setTab(2);
                showCarpoolMode(0);
            } else {
                // A server default goes through selectDefaultTab, which switches tabs rather than
                // adding a page here, and which returns without switching for schema launches.
                selectBusiness(tab);
            }
        }
        // Once the first page exists, this step sets the placeholder safety item, fetches tab ads,
        // reloads the current tab, starts map polling and refreshes the shared index model.
        // indexViewModel was assigned by observeViewModels2, which onCreateView runs before this.
        setupViews();
        loadAdList();
        refreshData();
        setupObservers();
        IndexViewModel viewModel = this.indexViewModel;
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    public static Activity getHostActivityForLocation(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }
    public static final int TAB_TAXI_TYPE = 1;
    public static final int TAB_CARPOOL = 2;
    /**
     * City id last dispatched for taxi card tasks; dispatchHomeCards compares against it.
     */
    public Integer cachedCount;
    public boolean cardShown;

    public boolean panelHidden;
    public float scaleFactor;
    public boolean isPaused;
    public boolean isInitialized;
    public boolean needRefresh;

    /**
     * 初始化首页滚动视图的布局，并设置各滚动状态的回调
     */
    private void setupIndexScrollListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registers scrollListener for all scroll effects. initIndexViews then prepares the
        // location-failure card only when fine-location permission is missing.
        isv_index_new.setTopView(indexScrollTabView);

        isv_index_new.setIndexScrollChangeListener(scrollListener);

        initIndexViews();
        // 动态设置tabLayout的位置
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rl_main_title_inner_container.getLayoutParams();
        // Title top margin is the status bar height plus 10dp on KitKat and later, and only 10dp
        // before. For example, 72px + 30px = 102px on a 3x screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // 顶部留出10dp的间隙
            mlp.topMargin = ScreenUtil.getStatusBarHeight((Context) mActivity) + ScreenUtil.dpToPx(getContext(),10);
        } else {
            mlp.topMargin = ScreenUtil.dpToPx(getContext(),10);
        }
        rl_main_title_inner_container.setLayoutParams(mlp);
        ViewGroup.MarginLayoutParams ml1p = (ViewGroup.MarginLayoutParams) ll_index_new_top_container.getLayoutParams();
        // This margin is added to the layout's existing value, so running the method twice on the
        // same view would add the status bar twice. It is only reached from initViews.
        ml1p.topMargin = ml1p.topMargin + ScreenUtil.getStatusBarHeight((Context) mActivity) + ScreenUtil.dpToPx(getContext(),10);
        ll_index_new_top_container.setLayoutParams(ml1p);


        //设置content最小高度
        if (content != null) {
            int screenHeight = ScreenUtils.getDisplayHeight(mActivity);
            // The content is kept at least one display height minus IndexScrollView.ONE_DP tall. For
            // example, 2340px minus DP_1 is the minimum height.
            int realHeight = screenHeight - IndexScrollView.ONE_DP;
            content.setMinimumHeight(realHeight );
        }

        // 测量完成后调整首屏顶部内容的边距
        isv_index_new.setIndexMeasureCompleteListener((start, size, fourHeadBarHeight) -> {
            if (PatchProxy.proxy(new Object[]{new Integer(start), new Integer(size), new Integer(fourHeadBarHeight)}, this,
                    changeQuickRedirect, false, 15147, new Class[]{int.class, int.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            // Both sizes must be positive, and the layout is only requested when the margin
            // actually changes, which avoids a relayout on every measure pass.
            if (fourHeadBarHeight > 0 && size > 0) {
                ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) homeTop.getLayoutParams();
                if (ml.topMargin != fourHeadBarHeight) {
                    ml.topMargin = fourHeadBarHeight;
                    homeTop.setLayoutParams(ml);
                }
            }
        });

        // 重置时恢复标题和氛围图的位置与可见性
        isv_index_new.setIndexResetListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15146, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Besides restoring positions, the reset locks the host, matching the middle state.
            // Only the top state and the sticky branch of scrollListener unlock it.
            rl_main_title_inner_container.setTranslationY(0);
            ll_title_home_new_container.setTranslationY(0);
            ivTopAtmosphere.setTranslationY(0);
            if(HomeNavigator.isHomeContext(mActivity)) {
                ((HomeActionHandler)mActivity).setHomeLocked(true);
            }
            ivTopAtmosphere.setVisibility(View.VISIBLE);
            ivBottomAtmosphere.setVisibility(View.VISIBLE);
            ivBottomAtmosphere.setAlpha(1f);
            ivTopAtmosphere.setAlpha(1f);
        });

        // 设置滑动到中间状态的回调函数
        isv_index_new.setIndexScrollToMiddleListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15145, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Reaching the middle resets whichever child pages are attached and locks the host's
            // home scrolling.
            if (carpoolFragment != null && carpoolFragment.isAdded()) {
                carpoolFragment.onReset();
            }
            if (taxiFragment != null && taxiFragment.isAdded()) {
                taxiFragment.onReset();
            }

            if (HomeNavigator.isHomeContext(mActivity)) {
                ((HomeActionHandler)mActivity).setHomeLocked(true);
            }

        });

        // 设置滑动到顶部时的回调函数
        isv_index_new.setIndexScrollTopListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15144, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Reaching the top also resets the attached children, but unlocks the host.
            if (carpoolFragment != null && carpoolFragment.isAdded()) {
                carpoolFragment.onReset();
            }
            if (taxiFragment != null && taxiFragment.isAdded()) {
                taxiFragment.onReset();
            }

            if (HomeNavigator.isHomeContext(mActivity)) {
                ((HomeActionHandler)mActivity).setHomeLocked(false);
            }

        });

        isv_index_new.setIndexScrollToNewPage(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15143, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Opening the new page shows the assembly seat page only when it is attached and the
            // gesture is not a fast repeat.
            if(!ScreenUtil.isFastClick() && assemblySeatFragment != null && assemblySeatFragment.isAdded()){
                assemblySeatFragment.show();
            }
        });
    }

    public static Activity accessActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * 观察共享ViewModel的数据变化
     */
    @SuppressLint("FragmentLiveDataObserve")
    private void observeViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These view models come from the host activity, so their values are shared with other
        // screens of that activity. The observers are tied to this fragment's lifecycle, not to
        // its view's.
        MainShareMapViewModel mainShareMapViewModel = new ViewModelProvider((BaseActivity) mActivity).get(MainShareMapViewModel.class);
        mainShareMapViewModel.getCardHidden().observe(this, aBoolean -> {
            if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 15157, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Any change of the card-hidden value pushes the current start point and tabType to
            // the child cards; the value itself is not read.
            refreshCardState();
        });
        mainShareMapViewModel.getCardType().observe(this, new Observer<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void onChanged(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15175, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // BEGIN_CARD_ANIMATION hides the index panel with its slide and
                // RESET_CARD_ANIMATION brings it back; other values are ignored.
                switch (s) {
                    case "BEGIN_CARD_ANIMATION":
                        hideIndexPanel();
                        break;
                    case "RESET_CARD_ANIMATION":
                        showIndexPanel();
                        break;
                    default:
                }
            }
        });
        // 出租车共享的ViewModel
        MainShareTaxiViewModel mainShareTaxiViewModel = new ViewModelProvider((BaseActivity) mActivity).get(MainShareTaxiViewModel.class);  
        mainShareTaxiViewModel.getDataReady().observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 15176, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reloads the current tab only while attached.
                if (isAdded()) {
                    onTaxiShownChanged();
                }
            }
        });

        mainShareTaxiViewModel.getTaxiType().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(Integer count) {
                if (PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 15177, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                if(isAdded()){
                    // 1 switches to the taxi tab with type 0, so no user tab report is sent. 2
                    // collapses the card and shifts the map padding.
                    if (count == 1){
                        showTaxiLayout();
                    }
                    if (count == 2){
                        updateLayoutMargins();
                    }
                }
            }
        });

        MainSharePassengerViewModel mainSharePassengerViewModel = new ViewModelProvider((BaseActivity) mActivity).get(MainSharePassengerViewModel.class);

        mainSharePassengerViewModel.getAdData().observe(this, adState -> {

            if (PatchProxy.proxy(new Object[]{adState}, this, changeQuickRedirect, false, 15156, new Class[]{AdBundle.class}, Void.TYPE).isSupported) {
                return;
            }
            // Ad lists are routed by type: carpool lists go into updateAdList and taxi lists into
            // showTaxiRollAds.
            switch (adState.getAdType()) {

                case "CAR_POOL_AD_TYPE":
                    updateAdList(adState.getAds());
                    break;
                case "TAXI_AD_TYPE":
                    showAdList(adState.getAds());
                    break;
                default:
            }
        });

        mainSharePassengerViewModel.getBaseInfo().observe(this, entity -> {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15155, new Class[]{HomeBaseNewEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // The server default tab goes through selectDefaultTab, which ignores it for schema
            // launches and when a last-order preference exists.
            selectDefaultTab(entity.getDefault_tab());
        });
    }

    public static TaxiFragment accessTaxiFragment(MainPassengerFragment fragment) {
        return fragment.taxiFragment;
    }
    public static final int PAGE_CARPOOL = 2;
    public int pendingPosition;

    private void initViews() {
        ivBottomAtmosphere.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewGroup.LayoutParams layoutParams = v_tab_top_space.getLayoutParams();
        // The spacer above the sticky tab bar is exactly the status bar height.
        layoutParams.height = ScreenUtil.getStatusBarHeight(mActivity);
        v_tab_top_space.setLayoutParams(layoutParams);

        // Inline bar clicks switch tabs directly with type 1 (a user action). The sticky bar uses
        // clickListener, which collapses the panel first.
        indexScrollTabView.setOnTaxiClick(view -> selectTaxiTab(1));
        indexScrollTabView.setOnCarpoolClick(view -> selectCarpoolTab(1));
        indexScrollTabView.setOnSeatClick(view -> enterSecurityMode(1));
        indexScrollTabView.setOnAdClickListener(view -> {
            if (view.getTag() != null && !TextUtils.isEmpty((String) view.getTag())) {
                index_tab_list_view.setAddViewDotGone((String) view.getTag());
                indexScrollTabView.setAddViewDotGone((String) view.getTag());
            }
        });
        index_tab_list_view.setOnCarpoolClick(clickListener);
        index_tab_list_view.setOnTaxiClick(clickListener);
        index_tab_list_view.setOnSeatClick(clickListener);
        index_tab_list_view.setOnAdClickListener(adClickListener);
        setupIndexScrollListeners();

        // Close rules: closeAdMode governs the taxi top ads and carpoolTopThreshold the carpool
        // ones, and 1 shows the close button. Without configs both stay 0 and the button is
        // hidden.
        commonConfigs = UserManager.getCommonConfigs();
        if (commonConfigs != null && commonConfigs.getAd_closable_configs() != null) {
            closeAdMode = commonConfigs.getAd_closable_configs().getP_home_taxi_top();
            carpoolTopThreshold = commonConfigs.getAd_closable_configs().getP_home_sharecar_top();
        }

        // Tapping the permission mask dismisses it and toggles the card ad.
        permissionMask.setOnClickListener(view -> {
            permissionMask.setVisibility(View.GONE);
            cardTopAdView.closeOrToggleAd();
        });

        if (!TextUtils.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmessage_home_login_prompt())) {
            tv_message_home_login_prompt.setText(DynamicCmsConfig.INSTANCE.getConfigText().getmessage_home_login_prompt());
        }

        ConfigDynamicConfig.PassengerHome_NoLoginBubbleThemeEntity theme = DynamicConfigManager.getInstance().getConfig().getPassengerHome_NoLoginBubbleTheme();
        // Button colors are applied only when valid, and the background cast expects the button to
        // use a GradientDrawable background. A missing image URL is passed as an empty string
        // together with the default resource.
        if (theme != null) {
            String buttonTextColor = theme.getbuttonTextColor();
            String buttonBgColor = theme.getbuttonBgColor();
            String bgImg = "";
            if(theme.getbgImg()!=null)bgImg = theme.getbgImg();
            ImageLoader.loadUrlWithContext(getActivity(), bgImg, iv_nologin_bg, R.drawable.bg_nologin_default);
            if (ThemeManager.isValidColor(buttonTextColor)) {
                // 合法的 16 进制颜色代码
                tv_index_new_not_login_btn.setTextColor(Color.parseColor(buttonTextColor));
            }
            if (ThemeManager.isValidColor(buttonBgColor)) {
                // 合法的 16 进制颜色代码
                GradientDrawable drawable = (GradientDrawable) tv_index_new_not_login_btn.getBackground();
                drawable.setColor(Color.parseColor(buttonBgColor));
            }
        }
        // 是否需要显示顶部登录按钮
        if (UserManager.isLoggedIn()) {
            cl_index_new_not_login_container.setVisibility(View.GONE);
        } else {
            cl_index_new_not_login_container.setVisibility(View.VISIBLE);
        }

        cardTopAdView.setVisibilityChangeListener(new IndexCardTopAdView.VisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Map padding follows the card ad: its height minus 20dp when shown (300px - 60px
                // = 240px on a 3x screen), and 0 otherwise. If the height is not measured yet, the
                // update is posted so it runs after layout.
                if (HomeNavigator.isHomeContext(getHomeActivity(MainPassengerFragment.this))) {
                    if (visibility == View.VISIBLE) {
                        // 确保视图已经测量完成
                        if (cardTopAdView.getHeight() <= 0) {
                            // 如果高度尚未计算完成，延迟执行
                            cardTopAdView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBannerActivity(MainPassengerFragment.this) != null) {
                                        HomeNavigator.setMapPageIndex(getMapActivity(MainPassengerFragment.this),
                                                cardTopAdView.getHeight() - (int) ScreenUtil.dpToPx(20));
                                    }
                                }
                            });
                        } else {
                            HomeNavigator.setMapPageIndex(getPanelActivity(MainPassengerFragment.this),cardTopAdView.getHeight() - (int) ScreenUtil.dpToPx(20));
                        }
                    } else {
                        HomeNavigator.setMapPageIndex(getTabActivity(MainPassengerFragment.this),0);
                    }
                }
            }
        });

        content.setOnScrollListener(new DragFrameLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollX) {
                // A horizontal drag beyond 30dp (90px on a 3x screen) switches tabs: a positive
                // scroll goes from taxi to carpool, a negative one from carpool to taxi. Only
                // those neighbours switch, so drags on the assembly seat tab do nothing.
                if (scrollX > ScreenUtil.dpToPx(30.0F)) {
                    if (getCurrentTab(MainPassengerFragment.this) == 1) {
                        selectCarpoolTab(1);
                    }
                } else if (scrollX < -ScreenUtil.dpToPx(30.0F)) {
                    if (getCurrentTab(MainPassengerFragment.this) == 2) {
                        selectTaxiTab(1);
                    }
                }
            }
        });

        sfvSecurityCenter.setOnRollViewClickList(view -> {
            // Selects index 4 on both tab bars, then routes the click. An item with a URL (stored
            // as imageUrl) opens it in a web view. Without one, logged-in users get the host's
            // banner and logged-out users the login screen. The reported subtitle is empty when
            // there is no current item.
            switchToTab(4);
            SecureFlagViewPro.RollItem2 item = sfvSecurityCenter.getCurItem();
            Map<String, Object> paramsReported = new HashMap<>();
            paramsReported.put("subtitle", item != null ? item.getTitle() : "");
            if (item != null && !TextUtils.isEmpty(item.getImageUrl())) {
                AdReporter.onEvent(mActivity, "ckd_basic_app_p_click_safeCenter", paramsReported);
                WebviewActivity.openWebview(getActivity(), item.getImageUrl(), "", false, false, false);
            } else {
                if (UserManager.isLoggedIn()) {
                    if (HomeNavigator.isHomeContext(mActivity)) {
                        ((HomeActionHandler) mActivity).setBannerVisible(true);
                    }
                    AdReporter.onEvent(mActivity, "ckd_basic_app_p_click_safeCenter", paramsReported);
                } else {
                    LoginNavigator.launchLogin(mActivity);
                }
            }
        });

        sfvSecurityCenter.setOnFlagViewClickList(view -> {
            switchToTab(4);
            SecureFlagViewPro.RollItem2 item = sfvSecurityCenter.getCurItem();
            Map<String, Object> paramsReported = new HashMap<>();
            paramsReported.put("subtitle", item != null ? item.getTitle() : "");
            // Flag clicks never open a URL. Logged-out users go to one-key login only when
            // IS_ONE_LOGIN_ENABLE reads 1 (default 2) and the one-key preference is true (default
            // true); otherwise they go to the regular login.
            if (UserManager.isLoggedIn()) {
                if (HomeNavigator.isHomeContext(mActivity)) {
                    ((HomeActionHandler) mActivity).setBannerVisible(true);
                }
                AdReporter.onEvent(mActivity, "ckd_basic_app_p_click_safeCenter", paramsReported);
            } else {
                OneKeyLoginUtil.getInstance().initAuthSdk(mActivity);
                if (1 == AppPreferences.getInstance().readInt("IS_ONE_LOGIN_ENABLE", 2)
                        && AppPreferences.getInstance().readCachedBoolean("sp_is_one_key_login", true)) {
                    OneKeyLoginUtil instance = OneKeyLoginUtil.getInstance();
                    instance.setLoginTag("");
                    instance.startOneClickLogin3(mActivity, 2, "");
                } else {
                    LoginNavigator.launchLogin(mActivity);
                }
            }
        });

        psgToDoRide.setListClickListener(new PsgTodoRideNewView.RideListClickListener() {
            @Override
            public void onMoreClick(List<? extends PsgTodoBaseItemModel> list) {
                if (list != null) {
                    PassengerRideTodoListDialog dialog = PassengerRideTodoListDialog.newInstance(getTodoListModel(MainPassengerFragment.this));
                    dialog.setCallback(new PassengerRideTodoListDialog.OnRideSelectedListener() {
                        @Override
                        public void onRideSelected(int position) {
                            // The selection is bounds-checked against the current model, which may
                            // have changed while the dialog was open. Type 1 goes to the group
                            // handler or order detail, 2 to the taxi order with the id parsed as
                            // long, 5 to the cheap carpool order, and other types to the trip
                            // record. Highway fee items open the order detail.
                            if (getTodoListModel(MainPassengerFragment.this) != null && getTodoListModel(MainPassengerFragment.this).getList() != null
                                    && position < getTodoListModel(MainPassengerFragment.this).getList().size()) {
                                PsgTodoBaseItemModel item = getTodoListModel(MainPassengerFragment.this).getList().get(position);
                                if (item instanceof PsgTodoRideItemModel) {
                                    PsgTodoRideItemModel ride = (PsgTodoRideItemModel) item;
                                    String businessId = item.getBusinessId() + "";
                                    if (item.getBusinessType() == 1) {
                                        if ("group".equals(ride.getRideSubType())) {
                                            // showTipAt ignores its status argument and only
                                            // forwards the business id to trackOrderStatus, where
                                            // it becomes the reported event name.
                                            showTipAt(MainPassengerFragment.this, String.valueOf(businessId), 1);
                                        } else {
                                            PassengerOrderNavigator.openOrderDetail(getOrderActivity(MainPassengerFragment.this), String.valueOf(businessId), true);
                                        }
                                    } else if (item.getBusinessType() == 2) {
                                        TaxiOrderNavigator.openTaxiOrder(getTaxiActivity(MainPassengerFragment.this), Long.parseLong(businessId));
                                    } else if (item.getBusinessType() == 5) {
                                        POrderCheapCarpoolActivity.startOrder(getCheapCarpoolActivity(MainPassengerFragment.this), String.valueOf(businessId));
                                    } else {
                                        startActivity(new Intent(getTripRecordActivity(MainPassengerFragment.this), PTripRecordActivity.class));
                                    }
                                } else if (item instanceof PsgTodoHighwayFeeItemModel) {
                                    PassengerOrderNavigator.openOrderDetail(getPackOrderActivity(MainPassengerFragment.this), item.getBusinessId() + "", true);
                                }
                            }
                        }
                    });
                    dialog.show(getChildFragmentManager(), "PassengerRideTodoListDialog");
                    showRideTip(MainPassengerFragment.this, "ckd_service_progress_order_click");
                } else {
                    startActivity(new Intent(getTodoActivity(MainPassengerFragment.this), PTripRecordActivity.class));
                }
            }

            @Override
            public void onRideClick(PsgTodoRideItemModel item) {
                if (item != null) {
                    Long businessId = item.getBusinessId();
                    // Direct ride clicks route types 1 and 3 the carpool way, whereas the dialog
                    // path above treats only type 1 that way.
                    if (item.getBusinessType() == 1 || item.getBusinessType() == 3) {
                        if ("group".equals(item.getRideSubType())) {
                            showTipAt(MainPassengerFragment.this, String.valueOf(businessId), item.getGroupStatus());
                        } else {
                            PassengerOrderNavigator.openOrderDetail(getRideDetailActivity(MainPassengerFragment.this), String.valueOf(businessId), true);
                        }
                    } else if (item.getBusinessType() == 2) {
                        TaxiOrderNavigator.openTaxiOrder(getTaxiOrderActivity(MainPassengerFragment.this), businessId);
                    } else if (item.getBusinessType() == 5) {
                        POrderCheapCarpoolActivity.startOrder(getCarpoolOrderActivity(MainPassengerFragment.this), String.valueOf(businessId));
                    } else {
                        startActivity(new Intent(getTripActivity(MainPassengerFragment.this), PTripRecordActivity.class));
                    }
                    reportEvent(MainPassengerFragment.this, "ckd_service_progress_order_click");
                }
            }

            @Override
            public void onHighWayPayClick(String orderId) {
                PassengerOrderNavigator.openOrderDetail(getSecurityActivity(MainPassengerFragment.this), orderId, true);
            }
        });
    }

    public static CarpoolFragment getCarpoolFragment(MainPassengerFragment fragment) {
        return fragment.carpoolFragment;
    }
    /**
     * Set when the carpool banner is closed (id 8); it stops later carpool banners for this
     * instance.
     */
    public boolean carpoolAdClosed;

    public int lastTab;
    public boolean isViewLifecycle;

    @SuppressLint("FragmentLiveDataObserve")
    private void observeViewModels2() {

        // Activity-scoped index model; the fragment-scoped MainPassengerViewModel is created
        // further down. Observers registered here stay inactive until the fragment starts, so
        // values requested in this method are delivered only after the whole method has run.
        indexViewModel = ViewModelProviders.of((BaseActivity) mActivity).get(IndexViewModel.class);
        indexViewModel.getUserInfo().observe(this, v3UserInfo -> {
            if (v3UserInfo != null) {
                ImageLoader.loadWithResourcePlaceholders(v3UserInfo.getLogoUrl(), iv_main_title_icon, R.drawable.default_head_passenger);
                if (v3UserInfo.getDriverInfo() != null) {
                    // The jump page opens once per fragment instance, and only for users with
                    // driver info and a non-empty jump page.
                    if (!TextHelper.isEmpty(v3UserInfo.getJump_page()) && isFirstResume) {
                        isFirstResume = false;
                        SchemaActivity.start(mActivity, v3UserInfo.getJump_page());
                    }
                }
            }
        });

        indexViewModel.getLoginState().observe(this, drawer -> {
            if (drawer) {
                iv_main_title_icon_not_login.setVisibility(View.GONE);
                iv_main_title_icon.setVisibility(View.VISIBLE);
                cl_index_new_not_login_container.setVisibility(View.GONE);
            } else {
                cl_index_new_not_login_container.setVisibility(View.VISIBLE);
                iv_main_title_icon_not_login.setVisibility(View.VISIBLE);
                iv_main_title_icon.setVisibility(View.GONE);
                iv_main_title_icon.setImageResource(R.drawable.default_head_passenger);
                psgToDoRide.setVisibility(View.GONE);
                ivAvatarRedpoint.setVisibility(View.GONE);
                tvTitleTodoCount.setVisibility(View.GONE);
                tvUnreadCount.setVisibility(View.GONE);
                ivMsgRedPoint.setVisibility(View.GONE);
                rl_sequential_layout.setVisibility(View.GONE);
                clearUnloggedViews();
            }
            indexViewModel.loadHomeConfig();
        });
        indexViewModel.getSidebarLive().observe(this, s -> {
            if (s != null && UserManager.isLoggedIn()) {
                if (s.getPassengerTodoCount() > 0) {
                    ivAvatarRedpoint.setVisibility(View.GONE);
                    tvTitleTodoCount.setVisibility(View.VISIBLE);
                    if (s.getPassengerTodoCount() > 5) {
                        tvTitleTodoCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvTitleTodoCount.setText(String.valueOf(s.getPassengerTodoCount()));
                    }
                } else {
                    tvTitleTodoCount.setVisibility(View.GONE);
                    if (s.isRightRedPoint()) {
                        ivAvatarRedpoint.setVisibility(View.VISIBLE);
                    } else {
                        ivAvatarRedpoint.setVisibility(View.GONE);
                    }
                }
                //小红点 未读消息数的数量
                if (s.getUnreadCount() > 0) {
                    tvUnreadCount.setVisibility(View.VISIBLE);
                    ivMsgRedPoint.setVisibility(View.GONE);
                    if (s.getUnreadCount() > 99) {
                        tvUnreadCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvUnreadCount.setText(String.valueOf(s.getUnreadCount()));
                    }
                } else {
                    tvUnreadCount.setVisibility(View.GONE);
                    if (s.isRightRedPoint()) {
                        ivMsgRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        ivMsgRedPoint.setVisibility(View.GONE);
                    }
                }
            } else {
                ivAvatarRedpoint.setVisibility(View.GONE);
                tvTitleTodoCount.setVisibility(View.GONE);
                tvUnreadCount.setVisibility(View.GONE);
                ivMsgRedPoint.setVisibility(View.GONE);
            }
        });

        indexViewModel.getHomeConfig().observe(this, homeConfig -> {
            HomeConfig.SystemConfig systemConfig = homeConfig.getAtmosphereColorConfig();
            //获取动态Cms配置的乘客首页切换栏可配置的切换栏背景图
            String url = DynamicCmsConfig.INSTANCE.getConfigImage().getPassengerHomeTabBackground().getimageUrl();
            // The CMS tab background overrides the default on both bars, and an empty URL restores
            // the defaults.
            if (!TextUtils.isEmpty(url)) {
                index_tab_list_view.setIndicateBackground(getActivity(),url);
                indexScrollTabView.setIndicateBackground(getActivity(),url);
            }else {
                index_tab_list_view.setDefBackground();
                indexScrollTabView.setDefBackground();
            }
            if (systemConfig != null) {
                // Color.parseColor throws on a malformed color; the catch leaves the badges with
                // their previous backgrounds.
                try {
                    String massageIconUrl = systemConfig.getMessage_icon_image();
                    if (!TextUtils.isEmpty(massageIconUrl)) {
                        ImageLoader.loadImage(massageIconUrl, iv_main_msg);
                        iv_main_msg.setBackgroundResource(R.color.transparent);
                    }
                    String showColor = systemConfig.getMsgbox_num_circle_color();

                    Drawable tvDrawable, ivDrawable, ivTitleDrawable;
                    if (!TextUtils.isEmpty(showColor)) {
                        // The badge color is kept in cityName, which refreshRedPoints passes to
                        // both tab bars as the red-point color.
                        cityName = showColor;
                        refreshBadgeColor();
                        // With a configured color, the count badges get a rounded rectangle filled
                        // with it, with a 1dp white stroke and 18dp radius, and the dots a plain
                        // oval. Without one, the bundled drawables are used.
                        tvDrawable = ShapeDrawables.createStrokedRoundRect(Color.parseColor(showColor), Color.WHITE, ScreenUtil.dpToPx(mActivity, 1), ScreenUtil.dpToPx(mActivity, 18));
                        ivDrawable = ShapeDrawables.createStrokedOval(Color.parseColor(showColor), 0, 0);
                        ivTitleDrawable = ShapeDrawables.createStrokedRoundRect(Color.parseColor(showColor), Color.WHITE, ScreenUtil.dpToPx(mActivity, 1), ScreenUtil.dpToPx(mActivity, 18));
                    } else {
                        tvDrawable =
                                getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10);
                        ivDrawable =
                                getResources().getDrawable(R.drawable.shape_index_icon_red_dot);
                        ivTitleDrawable =
                                getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10);
                    }

                    ivMsgRedPoint.setBackground(ivDrawable);
                    ivAvatarRedpoint.setBackground(ivDrawable);
                    tvUnreadCount.setBackground(tvDrawable);
                    tvTitleTodoCount.setBackground(ivTitleDrawable);

                } catch (Exception e) {

                }
            } else {
                // Without a system config the tab backgrounds are set to defaults even when the
                // CMS URL was applied above.
                index_tab_list_view.setDefBackground();
                indexScrollTabView.setDefBackground();
            }
        });

        indexViewModel.getLocalCityIdLive().observe(this, adCode -> {
            // A new local city id goes to the fragment's view model, both child pages and the map
            // mode, and is kept in adPosition for ad requests.
            if(viewModel != null){
                viewModel.setCityId(adCode);
            }
            adPosition = adCode;
            if(carpoolFragment != null){
                carpoolFragment.setSelectedIndex(adCode);
            }

            if(taxiFragment != null){
                taxiFragment.setSelectedIndex(adPosition);
            }
            HomeNavigator.switchMapMode(mActivity,adPosition);
            // When the page is resumed, not hidden and visible, the panel slides away and tab ads
            // reload now. Otherwise isDataLoaded defers the reload to setUserVisibleHint.
            if (isResumable() && getUserVisibleHint()) {
                startHideAnimation();
                loadAdList();
            } else {
                // load later, once the page becomes visible
                isDataLoaded = true;
            }
            updateBadges();
        });

        viewModel = ViewModelProviders.of(this).get(MainPassengerViewModel.class);
        // adCode starts from adPosition, which may still be null at this point.
        viewModel.adCode = adPosition;
        viewModel.carpoolBannerAd.observe(this, entityVO -> {
            // Once the user closes the carpool banner (callback id 8), carpoolAdClosed stops
            // further banners for this instance.
            if (!carpoolAdClosed) {
                cardTopAdView.showKeyedVoAd(entityVO, 2, "AD_TYPE_CARPOOL", adTypeId -> {
                    if (adTypeId == 8) {
                        carpoolAdClosed = true;
                    }
                });
            }
        });

        viewModel.taxiBannerAd.observe(this, entityVO -> {
            // The taxi banner uses isBottomAtmosphereVisible as its closed flag: id 8 sets it, and
            // later emissions are ignored.
            if (!isBottomAtmosphereVisible) {
                cardTopAdView.showKeyedVoAd(entityVO, 1,"AD_TYPE_TAXI", adTypeId -> {
                    if (adTypeId == 8) {
                        isBottomAtmosphereVisible = true;
                    }
                });
            }
        });

        // A change to either suspension ad re-evaluates the floating ad for the current tabType.
        viewModel.getTaxiSuspensionAd().observe(this, taxiSuspensionAdEntity -> {
            refreshAdLayout();
        });
        viewModel.getCarpoolSuspensionAd().observe(this, aVoid -> {
            refreshAdLayout();
        });
        viewModel.atmosphereAdList.observe(this, data -> {
            // The cached bottom-image URL is cleared first and written again only when the first
            // item has a second image, so a stale URL never outlives a new list. An empty list
            // restores the default gradient and removes the touch link.
            AppPreferences.getInstance().cacheUserString("sp_carpool_new_passenger_place_order_part3_ad_url","");
            if (ListUtil.isEmpty(data)) {
                ivTopAtmosphere.setImageDrawable(null);
                ivBottomAtmosphere.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.public_gradient_cephalogram_home_passenger, null));
                AdClickHelper.setTouchAreaLink(getActivity(), ivTopAtmosphere, 0, "");
                return;
            }
            // Only the first item is used; a null first item leaves the images as they were.
            AdEntityVO itemData = data.get(0);
            if (itemData == null) {
                return;
            }
            AdInformation information = itemData.getInformation();
            if (information == null || TextUtils.isEmpty(information.getImageUrl())) {
                ivTopAtmosphere.setImageDrawable(null);
            } else {
                ImageLoader.loadForFragment(this, information.getImageUrl(), ivTopAtmosphere, null);
            }



            if(information == null || TextUtils.isEmpty(information.getImageUrl2())){
                ivBottomAtmosphere.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.public_gradient_cephalogram_home_passenger, null));
            }else {
                AppPreferences.getInstance().cacheUserString(
                        "sp_carpool_new_passenger_place_order_part3_ad_url",information.getImageUrl2());
                // The bottom image is loaded through a custom target and listener that take this
                // fragment, not by a plain load into the view.
                ImageLoader.loadForFragmentWithTarget(this, information.getImageUrl2(), new PassengerImageTarget(this,ivBottomAtmosphere), new PassengerGlideListener(this));
            }

            // The click area link is placed below the sticky tab list, and the call is posted so
            // the list's bottom is already measured.
            String address = AdClickHelper.getRichContentValue(itemData.getPersonal(), "top_ambience_url");
            if(!TextUtils.isEmpty(address)){
                if(index_tab_list_view != null){
                    index_tab_list_view.post(() -> {
                        AdClickHelper.setTouchAreaLink(getActivity(), ivTopAtmosphere,index_tab_list_view.getBottom(), address);
                    });
                }
            }
        });

        viewModel.getTodoListResp().observe(this, this::onTodoListResult);

        viewModel.getTodoListModel().observe(this, getPassengerTodoListModel -> {
            todoListModel = getPassengerTodoListModel;
            if (getPassengerTodoListModel == null) {
                return;
            }
            psgToDoRide.setData(getPassengerTodoListModel.getList());
        });

        // refreshAll runs before the profit observer below is registered. LiveData hands its
        // latest value to a new observer, so no result is lost.
        viewModel.refreshAll();
            viewModel.getUserProfitInfo().observe(this, resp -> {
                if (getActivity() != null) {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    int screenH = display.getHeight();
                    int screenW = display.getWidth();
                    if (screenW * 2.2 > screenH) { //全面屏不显示优惠券
                        if (carpoolFragment != null) {
                            if (resp != null) {
                                if (UserManager.isLoggedIn()) {
                                    // Expose text takes priority over the carpool deal text, and
                                    // the boolean tells the card which one it received. A tracking
                                    // event with the deduction amount is sent only for expose
                                    // text. A null response clears the card.
                                    String couponContent = !TextUtils.isEmpty(resp.getExpose_text()) ? resp.getExpose_text() : resp.getCarpool_coupon_deals_content();
                                    carpoolFragment.updateCouponRewards(couponContent, !TextUtils.isEmpty(resp.getExpose_text()), resp.getCarpool_deduction_type());
                                    if (!TextUtils.isEmpty(resp.getExpose_text())) {
                                        Map<String, Object> param = new HashMap<>();
                                        param.put("alipay_external_equity_money", resp.getDeduction_amount());
                                        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_again", param);
                                    }
                                }
                            } else {
                                carpoolFragment.updateCouponRewards("", false, "");
                            }
                        }
                    }
                }

            });


        viewModel.driverStationLiveData.observe(this, new Observer<DriverStationResp>() {
            @Override
            public void onChanged(DriverStationResp driverStationResp) {
                AppLogger.infoTagged("getSeatLabel", "passengerStationMutableLiveData isGetSeatLabel=" + MainPassengerFragment.isSeatLabelFetched(MainPassengerFragment.this));
                // Handled once per instance: only the first successful response (code 0) is used,
                // guarded by isAssemblySeatLoaded through isSeatLabelFetched and
                // setSeatLabelFetched.
                if (driverStationResp != null && driverStationResp.getCode() == 0 && !MainPassengerFragment.isSeatLabelFetched(MainPassengerFragment.this)) {
                    MainPassengerFragment.setSeatLabelFetched(MainPassengerFragment.this,true);
                    if (driverStationResp.getStationDriverHomeEntity() != null) {
                        // When the label is shown and also marked as the default, both bars select
                        // tab 3 and the assembly seat page opens.
                        if (driverStationResp.getStationDriverHomeEntity().getShowLabel()) {
                            indexScrollTabView.setSeatItemVisible(true);
                            index_tab_list_view.setSeatItemVisible(true);
                            MainPassengerFragment.showSeatLabel(MainPassengerFragment.this);
                            if (driverStationResp.getStationDriverHomeEntity().getDefaultSelectLabel()) {
                                indexScrollTabView.setTab(3);
                                index_tab_list_view.setTab(3);
                                enterSecurityMode(1);
                            }
                        } else {
                            indexScrollTabView.setSeatItemVisible(false);
                            index_tab_list_view.setSeatItemVisible(false);
                        }

                    }
                    AppLogger.infoTagged("getSeatLabel", "driverStationResp != null && driverStationResp.getCode() == NetErrorCode.SUCCESS isGetSeatLabel=" + MainPassengerFragment.isSeatLabelFetched(MainPassengerFragment.this));
                }

            }
        });
        viewModel.refreshTrigger.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only a panel in scroll state 1 snaps to the sticky top.
                if(isv_index_new.scrollState==1){
                    isv_index_new.scrollToStickyTop();
                }
            }
        });
        indexViewModel.getForceRefreshEvent().observe(this,refresh->{
            // A forced refresh re-dispatches card tasks, which skip tabs already loaded for this
            // city, and springs the panel back.
            reloadTabs();
            if(isv_index_new!=null){
                isv_index_new.springBack();
            }
        });
        LiveDataBus.getInstance()
                .getLiveData("group_order_finish", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // A finished group order closes the submit panel through onBackClick,
                        // subject to that method's conditions.
                        if(aBoolean){
                            onBackClick();
                        }
                    }
                });
        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);

        // The activity-shared observers are registered last.
        observeViewModels();
    }
    public int tabType;
    public boolean hasTodoList;

    /**
     * Each flag is set once the first card tasks have run for its tab.
     */
    public boolean isCarpoolLoaded;
    public boolean isTaxiLoaded;
    /**
     * City id last dispatched for carpool card tasks; dispatchHomeCards compares against it.
     */
    public Integer carpoolPageIndex;
    /**
     * Once-flag for the processing-ride task in dispatchHomeCards; showNearbyDriverLayer also sets
     * it.
     */
    public boolean isTaxiNearDriverShown;
    /**
     * Written by the location-failure card's visibility callback.
     */
    public boolean isCardTopAdVisible;


    private void setupSecurityCenter() {
        // Placeholder safety entry, shown until refreshSecurityCenter replaces it: one item
        // without the more arrow, on the white style.
        List<SecureFlagViewPro.RollItem2> list = new ArrayList<>();
        SecureFlagViewPro.RollItem2 flagItem = new SecureFlagViewPro.RollItem2();
        flagItem.setTitle("安全中心");
        flagItem.setShowMore(false);
        list.add(flagItem);
        sfvSecurityCenter.setWhite();
        sfvSecurityCenter.setData(list);
    }


    private void clearUsualRoute() {
        //清除常驻点的缓存 和 显示状态
        viewModel.stationOdtInfo = null;

        // Clearing isLocationRequested lets requestSeatLabel query again. The seat tab is hidden
        // on both bars, attached pages drop their usual route, and the cached route time is
        // emptied.
        isLocationRequested = false;

        indexScrollTabView.setSeatItemVisible(false);
        index_tab_list_view.setSeatItemVisible(false);
        if (assemblySeatFragment != null && assemblySeatFragment.isAdded()) {
            assemblySeatFragment.clearUsualRoute();
        }
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.hideUsualRoute(false);
        }
        AppPreferences.getInstance().cacheStringPlain("sp_passenger_usual_route_time", "");
    }

    private void refreshCards() {
        dispatchHomeCards();
    }

    private void trackStationView() {
        HashMap<String, Object> map = new HashMap<>();
        AdReporter.onEvent(getContext(), "ckd_app_launch_passenger_station_view", map);
    }
    private void trackStationClick() {
        HashMap<String, Object> map = new HashMap<>();
        AdReporter.onEvent(getContext(), "ckd_app_launch_passenger_station_click", map);
    }

    private void updateSuspensionAd() {
        // The floating ad follows tabType, not currentTab: 1 shows the taxi suspension ad, 2 the
        // carpool one, and 3 hides it. Any other value leaves it unchanged. Visibility and binding
        // both come from the current LiveData value, so a null ad hides the view.
        if (!isAdded() || viewModel == null) {
            return;
        }
        if (tabType == 1) {
            imgSusAd.setVisibility(ScreenUtil.toVisibility(viewModel.getTaxiSuspensionAd().getValue() != null));
            imgSusAd.bindAd(viewModel.getTaxiSuspensionAd().getValue());
        } else if (tabType == 2) {
            imgSusAd.setVisibility(ScreenUtil.toVisibility(viewModel.getCarpoolSuspensionAd().getValue() != null));
            imgSusAd.bindAd(viewModel.getCarpoolSuspensionAd().getValue());
        } else if (tabType == 3) {
            imgSusAd.setVisibility(View.GONE);
        }
    }

    private void refreshRedPoints() {
        // Red points need a non-empty list from home info and the tab ad entity, because they are
        // drawn on the tab items; their color comes from cityName.
        if (homeEntity != null && homeEntity.getRedPointEntityList() != null && homeEntity.getRedPointEntityList().size() > 0 && adNewEntity != null) {
            index_tab_list_view.setRedPoint(homeEntity.getRedPointEntityList(), cityName);
            indexScrollTabView.setRedPoint(homeEntity.getRedPointEntityList(), cityName);
        }
    }

    private void setupCardTopAdView() {
        if (cardTopAdView != null) {
            // The location-failure card opens the app's permission settings and reports a banner
            // click. Its visibility callback records isCardTopAdVisible, refreshes
            // isLocationGranted from the current permission whenever the card is not visible, and
            // removes the permission mask once the card is gone.
            cardTopAdView.showLocationFailAd(view -> {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity == null) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", "0");
                AdReporter.onEvent(fragmentActivity, "ckd_location_permission_banner_click", map);
                PermissionHelper.openPermissionSettings(fragmentActivity);
            }, visibility -> {
                isCardTopAdVisible = visibility != View.GONE;
                if (visibility != View.VISIBLE) {
                    updateLocationState(!hasLocationPermission());
                }
                if (visibility == View.GONE) {
                    permissionMask.setVisibility(View.GONE);
                }
            });
        }
    }

    private void refreshChildCards() {
        // The child pages and cardTopAdView must exist, so this has to run after initFragments.
        if (mapPoint != null) {
            taxiFragment.setStartPoint(mapPoint);
            carpoolFragment.setStartPoint(mapPoint);
        }
        cardTopAdView.setBusiness(tabType);
    }

    private void scheduleMapUpdate() {
        if (mapPoint == null) {
            return;
        }
        // On the carpool tab (tabType 2) nearby carpools are requested at once. Any other tab
        // restarts the primary polling loop through the REQUEST_CODE message (101), removing a
        // pending one first so only one loop runs.
        if (isAdded()) {
            if (tabType == 2) {
                requestNearbyCarpool(mapPoint.getLatLng());
            } else {
                if (handler.hasMessages(REQUEST_CODE)) {
                    handler.removeMessages(REQUEST_CODE);
                }
                AsynchronousInstrumentation.sendEmptyMessage(handler, REQUEST_CODE);
            }
        }
    }

    private void dispatchHomeCards() {
        // Nothing is dispatched while the splash is showing or before the local city id is known;
        // a later refreshCards call tries again.
        if (ToastUtil.isSplashShowing()) {
            return;
        }
        boolean cidReady = indexViewModel != null && indexViewModel.getLocalCityId() != null;
        if (!cidReady) {
            return;
        }
        TaskLauncher launcher = null;
        Integer cid = indexViewModel.getLocalCityId();
        // Each tab's card tasks run once per city: the first time with NpsSurveyTask, and later
        // only when the city id differs from the one cached for that tab. Example: carpool in city
        // 110 runs PrimaryKind plus NpsSurveyTask; 110 again runs nothing; a switch to 120 runs
        // PrimaryKind only. Any tabType other than 1 takes the carpool branch.
        if (tabType == 1) {
            if (taxiFragment != null && (!isTaxiLoaded || !cid.equals(cachedCount))) {
                if (!isTaxiLoaded) {
                    launcher = TaskLauncherFactory.forFragment(taxiFragment)
                            .addTask(new SecondaryKind())
                            .addTask(new NpsSurveyTask());
                    isTaxiLoaded = true;
                } else {
                    launcher = TaskLauncherFactory.forFragment(taxiFragment)
                            .addTask(new SecondaryKind());
                }
                cachedCount = cid;
            }
        } else {
            if (carpoolFragment != null && (!isCarpoolLoaded || !cid.equals(carpoolPageIndex))) {
                if (!isCarpoolLoaded) {
                    launcher = TaskLauncherFactory.forFragment(carpoolFragment)
                            .addTask(new PrimaryKind())
                            .addTask(new NpsSurveyTask());
                    isCarpoolLoaded = true;
                } else {
                    launcher = TaskLauncherFactory.forFragment(carpoolFragment)
                            .addTask(new PrimaryKind());
                }
                carpoolPageIndex = cid;
            }
        }
        if (launcher != null) {
            // The processing-ride task is appended at most once per instance, shared by both tabs
            // through isTaxiNearDriverShown, and only when the host is the home screen without the
            // new home enabled.
            if (!isTaxiNearDriverShown && HomeNavigator.isHomeContext(getActivity()) && !((HomeActionHandler) getActivity()).isNewHomeEnabled()) {
                isTaxiNearDriverShown = true;
                launcher.addTask(new ResumeOnProcessingRideTask());
            }
            launcher.run();
        }
    }

    private void resetBackground() {
        // Returns the page background to transparent and the card background to full alpha, the
        // state scrollListener starts from.
        v_home_new_background.setAlpha(0.0f);
        if (llCard.getBackground() != null) {
            llCard.getBackground().mutate().setAlpha(255);
        }
    }

    public void sendRefreshMessage() {
        // Same message handling as scheduleMapUpdate, without the mapPoint and tab checks.
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(REQUEST_CODE)) {
            handler.removeMessages(REQUEST_CODE);
        }
        AsynchronousInstrumentation.sendEmptyMessage(handler, REQUEST_CODE);
    }

    public void showLocateIcon() {
        if (isAdded()) {
            iv_main_locate.setVisibility(View.VISIBLE);
        }
    }

    public void refreshCurrentTab() {
        // tabType 1 reloads the taxi page and 2 the carpool page; other values do nothing.
        if (tabType == 1) {
            if (taxiFragment != null) {
                taxiFragment.reloadData();
            }
        }
        if (tabType == 2) {
            if (carpoolFragment != null) {
                carpoolFragment.reloadData();
            }
        }
    }


    /**
     * 更新状态卡哨位信息
     */
    public void updateCardLayout() {
        if (isv_index_new != null) {

            // The card height is 356dp, or the usual-route dimension when the attached carpool
            // page reports usual-route views. The coupon margin below switches between the same
            // two states, and the map padding follows the card ad as in initViews.
            int defaultCardHeight = ScreenUtil.dpToPx(isv_index_new.getContext(), 356);
            int cardHeight = defaultCardHeight;
            if (carpoolFragment != null && carpoolFragment.isAdded() && carpoolFragment.resetAddressViews()) {

                cardHeight = (int) isv_index_new.getResources().getDimension(R.dimen.passenger_home_page_bottom_card_height_usual);
            }
            isv_index_new.setOriginCardHeight(cardHeight);
            isv_index_new.updateCardHeight();

        }

        if (rl_index_new_coupon_container != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rl_index_new_coupon_container.getLayoutParams();
            int bottomMargin = rl_index_new_coupon_container.getResources().getDimensionPixelOffset(R.dimen.passenger_home_page_view_container_above_card_bottom_margin);
            if (carpoolFragment != null && carpoolFragment.isAdded() && carpoolFragment.resetAddressViews()) {
                bottomMargin = rl_index_new_coupon_container.getResources().getDimensionPixelOffset(R.dimen.passenger_home_page_view_container_above_card_bottom_margin_usual);
            }
            // Layout params are reassigned only on a real change, which avoids an extra layout
            // pass.
            if (bottomMargin != params.bottomMargin) {
                params.bottomMargin = bottomMargin;
                rl_index_new_coupon_container.setLayoutParams(params);
            }
        }

        if (cardTopAdView != null) {
            if (cardTopAdView.getVisibility() == View.VISIBLE) {

                HomeNavigator.setMapPageIndex(mActivity, cardTopAdView.getHeight() - (int) ScreenUtil.dpToPx(20.0f));
            } else {
                HomeNavigator.setMapPageIndex(mActivity, 0);
            }
        }

    }

    private void refreshSecurityOnLoad() {
        refreshSecurityCenter(true);
    }
    private void loadSafetyCenterIcon() {
        // Requests run only when logged in and are cached per tabType: a non-empty stored list
        // skips the request. tab_type is 1 for taxi and 0 otherwise. The key is copied into
        // tabIndex before the call, so a tab switch during the request still files the answer
        // under the tab that asked.
        if (!UserManager.isLoggedIn()) {
            return;
        }
        List<CarpoolSafetyEntity> entities = safetyEntityMap.get(tabType);
        if (entities != null && entities.size() > 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("type", String.valueOf(1));
        params.put("tab_type", String.valueOf(tabType == 1 ? 1 : 0));
        int tabIndex = tabType;
        RestNetClient.getInstance().getAsync("base/safetyCenter/icon/message", params, new NetClient.ApiCallback<GetSafetyCenterMessage>() {
            @Override
            public void onResponse(GetSafetyCenterMessage getSafetyCenterMessage) {
                if (!isAdded()) {
                    return;
                }
                if (getSafetyCenterMessage != null) {
                    safetyEntityMap.put(tabIndex, getSafetyCenterMessage.getContents());
                    // Passing false keeps refreshSecurityCenter from calling loadSafetyCenterIcon
                    // again, which would otherwise loop.
                    refreshSecurityCenter(false);
                }
            }

            // Failures store nothing, so the next call requests again.
            @Override
            public void onFail(BaseEntity baseEntity) {
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (!isAdded()) {
                    return;
                }
            }
        });
    }
    public static final int DEFAULT_INTERVAL_MS = 60000;
    public static final int HANDLER_MSG_PRIMARY = 101;
    public static final int HANDLER_MSG_SECONDARY = 102;

    /**
     * Compared with 1 and 2 in onCloseIndexTopAd and reported as business by onLocateClick.
     */
    public int businessCode;
    /**
     * Which submit form onBackClick confirms: 1 taxi, 2 carpool. onBackClick resets it to 0.
     */
    public int submitBusinessType;

    /**
     * Once-flag for the carpool top banner, set by its close callback (id 8) and cleared in
     * onResume.
     */
    public boolean carpoolAdShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15011, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The fragment is handed to BusDispatcher here for its Subscribe handlers; onDestroy makes
        // the matching postSubscribed call.
        BusDispatcher.postLocal(this);
        // The config gives seconds, so a value of 10 becomes 10000ms for the secondary loop.
        beckonRefreshIntervalMs = DynamicConfigManager.getInstance().getConfig().getPassengerHome_BeckonCarsRefreshInterval() * 1000;
        if (getArguments() != null) {
            // The schemaStatus argument is stored in scrollOffset; without arguments it stays 0.
            scrollOffset = getArguments().getInt(SCHEMA_STATUS_KEY, 0);
        }
        // Bind this fragment for the address view
        AddressViewController.getInstance().setProvider(this);
        if (!hasPendingScroll) {
            hasPendingScroll = true;
        }
    }

    /**
     * 更新布局底部margin
     */
    public void updateLayoutMargins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.isv_index_new != null) {
            // Collapses the card and pads the map by COLLAPSED_OFFSET more than updateCardLayout
            // would.
            isv_index_new.collapseCard();
        }
        if (this.cardTopAdView != null) {
            if (this.cardTopAdView.getVisibility() == View.VISIBLE) {
                int logoHeight = cardTopAdView.getHeight() - (int) ScreenUtil.dpToPx(20.0f);
                HomeNavigator.setMapPageIndex(mActivity, logoHeight + IndexScrollView.COLLAPSED_OFFSET);
            } else {
                HomeNavigator.setMapPageIndex(mActivity, 0 + IndexScrollView.COLLAPSED_OFFSET);
            }
        }
        if (this.rl_index_new_coupon_container == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.rl_index_new_coupon_container.getLayoutParams();
        // The coupon margin is the base dimension plus COLLAPSED_OFFSET, and lastScrollY records
        // how far it moved. Base 40px, offset 120px and a current margin of 40 give a new margin
        // of 160 and lastScrollY 120.
        int bottomMarigin = this.rl_index_new_coupon_container.getResources().getDimensionPixelOffset(R.dimen.passenger_home_page_view_container_above_card_bottom_margin);
        bottomMarigin += IndexScrollView.COLLAPSED_OFFSET;
        if (bottomMarigin != params.bottomMargin) {
            lastScrollY = Math.abs(bottomMarigin - params.bottomMargin);
            params.bottomMargin = bottomMarigin;
            this.rl_index_new_coupon_container.setLayoutParams(params);
        }
    }

    /**
     * Resets the loaded state and reloads the home content.
     */
    public void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15031, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the deferred reload as done, then reloads atmosphere ads, attached child pages,
        // home info, tab ads and passenger points.
        isDataLoaded = false;

        // Reload data
        MainPassengerViewModel vm = viewModel;
        if (vm != null) {
            vm.loadAtmosphereAds();
        }
        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.reloadData();
        }
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.reloadData();
        }

        refreshContent();

        loadAdList();
        if (indexViewModel != null) {
            indexViewModel.refreshPassengerPoints();
        }
    }

    /**
     * Shows the index panel with its show animation.
     */
    public void showIndexPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any running animation is cleared before the show slide starts; the show animation's end
        // listener then restores the header containers.
        isv_index_new.setVisibility(android.view.View.VISIBLE);
        isv_index_new.clearAnimation();
        isv_index_new.startAnimation(showAnimation);
    }

    /**
     * Restores the index panel and hides the submit view.
     */
    public void restoreIndexPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15035, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            // Closes the submit panel, returns the home header and scrolls the panel to expanded.
            // Unlike onBackClick, isFirstLaunch is not consulted and no order is confirmed.
            presenter.hideSubmitInfoView(isv_index_new);
        }
        this.llSubmit.setVisibility(View.GONE);
        this.rl_main_passenger_contianer_top.setVisibility(View.VISIBLE);
        this.rl_main_title_inner_container.setVisibility(View.VISIBLE);
        this.rl_index_new_coupon_container.setVisibility(View.VISIBLE);
        isv_index_new.scrollToExpanded();
    }

    /**
     * Hides the index panel with its hide animation.
     */
    public void hideIndexPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The top and coupon containers are hidden at once and the page background is reset, then
        // the panel slides out; the hide animation's end listener sets it GONE.
        ll_index_new_top_container.setVisibility(View.GONE);
        rl_index_new_coupon_container.setVisibility(android.view.View.GONE);
        resetTopLayout();
        isv_index_new.clearAnimation();
        isv_index_new.startAnimation(hideAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 15082, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Codes 3 and 4 use the taxi helper and 5 and 6 the
        // carpool helper. handleNextStep receives the same action as a lambda; when it returns
        // true the points are applied here at once.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if ((requestCode == 3 || requestCode == 4) && checkHelperState()) {
            if (((HomeActionHandler) mActivity).handleNextStep(() -> presenter.handleSelectedPoints(data), 2)) {
                presenter.handleSelectedPoints(data);
            }
        } else if ((requestCode == 5 || requestCode == 6) && isPresenterReady()) {
            if (((HomeActionHandler) mActivity).handleNextStep(() -> {
                presenter.handleSelectedPoints(data);
            }, 2)) {
                presenter.handleSelectedPoints(data);
            }
        } else if (requestCode == 1005 && checkHelperState()) {
            // 切换城市
            final MapPointEntity cityEntity = (MapPointEntity) data.getSerializableExtra("select_city_location");
            // City picks (1005 with the taxi helper, 1006 with the carpool helper) set the start
            // point and then close the submit panel. The toast waits for an idle queue, and
            // returning false removes the idle handler after one run. A missing city entity skips
            // only the toast.
            presenter.setStartPoint(cityEntity);
            Looper.myQueue().addIdleHandler(() -> {
                if (cityEntity != null) {
                    ToastUtil.showToast("已切换至" + cityEntity.getCityName());
                }
                return false;
            });
            onBackClick();
        } else if (requestCode == 1006 && isPresenterReady()) {
            final MapPointEntity cityEntity = (MapPointEntity) data.getSerializableExtra("select_city_location");
            presenter.setStartPoint(cityEntity);
            Looper.myQueue().addIdleHandler(() -> {
                if (cityEntity != null) {
                    ToastUtil.showToast("已切换至" + cityEntity.getCityName());
                }
                return false;
            });
            onBackClick();
        } else if (requestCode == 1234 && isPresenterReady()) {
            presenter.refreshCarpoolRoute();
        } else if (requestCode == 2360) {
            // Restores the presenter from the returned bundle. This branch does not create the
            // presenter, so an earlier call must have done so.
            Bundle params = data.getBundleExtra("params");
            if (null != params) {
                presenter.restoreState(params);
            }
        }
    }

    public void onBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MapPointEntity endPointEntity = null;
        // Acts only while the submit panel is open and isFirstLaunch is still true.
        // submitBusinessType picks the helper (1 taxi, 2 carpool) and is reset to 0 afterwards.
        // With any other value no order is confirmed and the map is given a null end point.
        if (this.llSubmit.getVisibility() == View.VISIBLE && isFirstLaunch) {
            this.llSubmit.setVisibility(View.GONE);
            isv_index_new.scrollToExpanded();
            isLocationReady = true;
            if (presenter != null) {
                HashMap<String, Object> map = new HashMap<>();
                // In the return-click report, type 1 is taxi and 0 is carpool.
                map.put("type", presenter.isTaxiMode() ? 1 : 0);
                RestNetClient.getInstance().reportTrack("T_ckd_enterorder_return_click", map);
            }
            resetTopLayout();
            if (submitBusinessType == 1 && checkHelperState()) {
                endPointEntity = presenter.getEndAddress();
                presenter.hideSubmitInfoView(isv_index_new);
                presenter.confirmOrder();
            } else if (submitBusinessType == 2 && isPresenterReady()) {
                endPointEntity = presenter.getEndAddress();
                presenter.hideSubmitInfoView(isv_index_new);
                presenter.confirmOrder();
            }
            submitBusinessType = 0;

            if (UserManager.isLoggedIn()) {
                cl_index_new_not_login_container.setVisibility(View.GONE);
            } else {
                cl_index_new_not_login_container.setVisibility(View.VISIBLE);
            }

            HomeNavigator.showMapPoint(mActivity, endPointEntity);
            if (indexViewModel != null) {
                indexViewModel.refreshPassengerPoints();
            }
            if (submitInfoView != null) {
                submitInfoView.setOrderForecastTime("");
            }
            OrderETAHelper.INSTANCE.reset();
        }
    }


    public boolean onBackPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15036, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only when the submit panel consumed the back press, under the same
        // condition as onBackClick.
        if (isAdded()) {
            if (this.llSubmit.getVisibility() == View.VISIBLE && isFirstLaunch) {
                onBackClick();
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // onClickEventEnter and onClickEventEnd must stay paired, which is why the end call
        // precedes the early return. Every click reaching this listener, including the submit
        // view's back listener set in getSubmitInfoView, acts as back.
        MethodInfo.onClickEventEnter(view, MainPassengerFragment.class);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15041, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(view);
        onBackClick();
        MethodInfo.onClickEventEnd();
    }

    @OnClick({R.id.cardTopAd_close})
    public void onCloseIndexTopAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dismissal is stored per business (1 taxi, 2 carpool), and showTaxiRollAds and
        // updateAdList keep the strip hidden while the flag is set. Other codes do nothing.
        if (this.businessCode == 1) {
            AppPreferences.getInstance().cacheBoolean("sp_index_taxi_ad", true);
            this.rl_sequential_layout.setVisibility(View.GONE);
        } else if (this.businessCode == 2) {
            AppPreferences.getInstance().cacheBoolean("sp_index_ride_ad", true);
            this.rl_sequential_layout.setVisibility(View.GONE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15012, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View v;

        if (!(inflater instanceof LayoutInflater)) {
            v = inflater.inflate(R.layout.fragment_main_passenger, container, false);
        } else {
            v = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_main_passenger, container, false);
        }

        // Views must be bound before the observers and initViews below touch them.
        ButterKnife.bind(this, v);

        //首页构建完成，一次性埋点
        if (main_passenger_container != null) {
            // Posted so the startup mark runs after the container is attached, once per view
            // creation.
            main_passenger_container.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15221, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // 标记首页组件构建完成
                    StartupTimer.markHomePageBuilt();
                    // 上报启动耗时数据
                    StartupTimer.reportStartupTimes();
                }
            });
        }

        // Order matters. Observers come first because they create indexViewModel, which
        // initFragments uses. Then come the views and scroll listeners, the animations, the child
        // pages, and the location mask check.
        observeViewModels2();
        initViews();
        initAnimations();
        initTabs();
        updatePermissionState(true);

        // The GPS receiver is registered on the activity and unregistered in onDestroyView; the
        // network receiver unregisters itself after a reconnection.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        gpsReceiver = new GpsReceiver();
        mActivity.registerReceiver(gpsReceiver, filter);

        updateTallScreenFlag();

        if (mActivity != null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter sFilter = new IntentFilter();
            sFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mActivity.registerReceiver(networkReceiver, sFilter);
        }
        
        return v;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hasPendingScroll = false;

        // Removing all callbacks and messages stops both polling loops and any pending
        // REQUEST_CODE message.
        handler.removeCallbacksAndMessages(null);
        BusDispatcher.postSubscribed(this);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15018, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregisters the GPS receiver registered in onCreateView and detaches the floating
        // address view from the controller.
        mActivity.unregisterReceiver(gpsReceiver);
        // 清理AddressView引用
        AddressViewController.getInstance().clearAddressView();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeFixedEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15083, new Class[]{RefreshHomeFixedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        loadPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    @OnClick({R.id.iv_main_locate})
    public void onLocateClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hasShownAd tells the next onMapIdle to hide the locate button and update the address
        // flags.
        hasShownAd = true;
        if (HomeNavigator.isHomeContext(mActivity)) {
            iv_main_locate.setVisibility(((HomeActionHandler)mActivity).isDriverMode() ? View.VISIBLE : View.GONE);
        }
        // With GPS or permission missing, the location service is restarted. Otherwise the button
        // is hidden and the host hides its ride card and runs its map-loaded step. Both paths
        // report click type 5 with businessCode.
        if (HomeNavigator.isHomeContext(mActivity) && !isLocationAvailable()) {
            relocateToCurrent();
        } else {
            iv_main_locate.setVisibility(View.GONE);
            if (HomeNavigator.isHomeContext(mActivity)) {
                ((HomeActionHandler)mActivity).hideRideCard();
                ((HomeActionHandler)mActivity).onMapLoaded();
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("business", this.businessCode);
        AdReporter.onEvent(mActivity, "ckd_basic_app_click_icon", map);
        reportEntryClick(5);
    }

    @OnClick({R.id.iv_main_login})
    public void onLoginClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            AdReporter.onEvent(mActivity, "ckd_notLoggedIn_headPhoto_click");
        }
        // Reports click type 1, then the host shows its ride card, the same as the title icon.
        reportEntryClick(1);
        if ( HomeNavigator.isHomeContext(mActivity) ) {
            ((HomeActionHandler)mActivity).showRideCard();
        }
    }

    @OnClick({R.id.iv_main_msg})
    public void onMsgClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15045, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reportEntryClick(3);
        // Logged-out users are sent to bottom tab 4 instead of the message box. The event name
        // depends on the role, 1 being the passenger one.
        if (!UserManager.isLoggedIn() && HomeNavigator.isHomeContext(mActivity)) {
            ((HomeActionHandler)mActivity).setBottomTab(4);
            return;
        }
        ThreshMessageBoxActivity.start(mActivity, 1);
        Map<String, Object> map = new HashMap<>();
        map.put("sf", 1);
        AdReporter.onEvent(mActivity, UserManager.getCurrentRole() == 1 ? "ckd_basic_app_p_click_news" : "ckd_basic_app_d_click_news", map);
    }

    @OnClick({R.id.tv_index_new_not_login})
    public void onNotLoginClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (HomeNavigator.isHomeContext(mActivity)) {
            ((HomeActionHandler)mActivity).setBottomTab(1);
        }
    }

    /**
     * Compared with 1 in switchToTaxi; set through accessSetAdCount.
     */
    public int adCount;
    public int animationDistance;
    public ValueAnimator valueAnimator;
    public boolean isRefreshing;
    public boolean isGuideShown;
    public View.OnClickListener onSubmitClickListener;

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // A StateEvent of type 1 sets isRollViewRunning; the rolling view is resumed once here and
        // the flag cleared.
        if (isRollViewRunning) {
            resumeRollView();
            isRollViewRunning = false;
        }
        // Clearing these once-flags lets the taxi and carpool top banners show again after
        // returning to the page.
        isCouponShown = false;
        carpoolAdShown = false;
        isBannerLoaded = true;

        // 保持弹窗状态
        final View tempLlSubmit = llSubmit;
        final SubmitInfoView tempsubmitInfoView = submitInfoView;
        // Records which submit form is open: 2 for the passenger (carpool) form and 1 for taxi,
        // matching showQuickOrder and showQuickOrder2.
        if (tempLlSubmit.getVisibility() == View.VISIBLE && tempsubmitInfoView != null && tempsubmitInfoView.getVisibility() == View.VISIBLE) {
            if (tempsubmitInfoView.getPassengerSubmitInfoView() != null && tempsubmitInfoView.getPassengerSubmitInfoView().getView() != null && tempsubmitInfoView.getPassengerSubmitInfoView().getView().getVisibility() == View.VISIBLE) {
                lastScrollY = 2;
            }
            if (tempsubmitInfoView.getTaxiSubmitInfoView().getVisibility() == View.VISIBLE) {
                lastScrollY = 1;
            }
        }

        showNotLoginState();
        loadPassengerHomeInfo();
        
        if (UserManager.isLoggedIn()) {
            if (viewModel != null) {
                viewModel.loadPassengerTodoList();
                if (isAdded() && getUserVisibleHint()) {
                    viewModel.loadUserProfitInfo();
                }
            }
            requestSeatLabel();
        } else {
            OrderNotificationManager.getInstance().showPassengerNotification((NewGeneralRideEntity) null);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Stopping clears the banner and header flags and marks the location permission as
        // requested.
        isBannerLoaded = false;
        isHeaderShown = false;
        isLocationPermissionRequested = true;
    }


    @OnClick({R.id.iv_main_title_icon, R.id.iv_main_title_right})
    public void onTitleIconClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15048, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewId = view.getId();
        // Left icon: click type 1 and the ride card. Right icon: for role 1 it opens the welfare
        // ad URL when loadTitleAd has loaded one, then reports click type 2.
        if (viewId == R.id.iv_main_title_icon) {
            reportMainPageClick(1); // 点击埋点
            if (!UserManager.isLoggedIn()) {
                AdReporter.onEvent(mActivity, "ckd_notLoggedIn_headPhoto_click");
            }
            if (HomeNavigator.isHomeContext(mActivity)) {
                ((HomeActionHandler) mActivity).showRideCard();
            }
        } else if (viewId == R.id.iv_main_title_right) {
            if (UserManager.getCurrentRole() == 1){
                if (adEntity != null && !TextUtils.isEmpty(adEntity.getAdUrl())) {
                    WebviewActivity.start(mActivity, adEntity.getAdUrl(), "", false, false, false);
                }
            }
            AdReporter.onEvent(mActivity, "ckd_basic_app_u_enterpage_welfare");
            reportMainPageClick(2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 15013, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, bundle);
        // The floating address view is handed to the controller, which onDestroyView releases, and
        // a one-shot location listener is added to request the seat label.
        AddressViewController.getInstance().setAddressView(floatAddressView);


        waitForLocation();
    }


    public void selectTaxiTab() {
        // Only sets the field; the overload taking a type performs the actual switch.
        this.currentTab = 1;
    }

    /**
     * 获取当前 Tab
     *
     * @return 1-出租车，2-拼车
     */
    public int getCurrentTab() {
        return this.currentTab;
    }




    public void loadTitleAd(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15040, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder()
                .setUserCid(UserManager.getCid())
                .setRole(UserManager.getCurrentRole())
                .setCityId(adPosition)
                .setCurrTab(1)
                .setAdType("benefits")
                .setAdPosition("home_bottom");

        AdRequest adRequest = builder.build();
        adRequest.fetch(new NetClient.ApiCallback<AdNewEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AdNewEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15194, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Applied only while the host is the home screen and this fragment is attached.
                // Only the first ad is used; a null first item or an empty list hides the icon and
                // its shadow and clears adEntity.
                if (null != entity && HomeNavigator.isHomeContext(mActivity) && isAdded()) {
                    List<AdEntityVO> list = entity.getList();
                    if (list != null && list.size() > 0) {
                        AdEntityVO ad = list.get(0);
                        if (ad != null) {
                            // 设置广告
                            adEntity = ad;
                            GlideImageUtils.loadImage(ad.getImageUrl(), iv_main_title_right);
                            ivShadow.setVisibility(View.VISIBLE);
                            iv_main_title_right.setVisibility(View.VISIBLE);
                        } else {
                            adEntity = null;
                            ivShadow.setVisibility(View.GONE);
                            iv_main_title_right.setVisibility(View.GONE);
                        }
                    } else {
                        adEntity = null;
                        ivShadow.setVisibility(View.GONE);
                        iv_main_title_right.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public int getTabScrollX() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15078, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return indexScrollTabView.getScrollXPosition();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15123, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);

        AddressViewController.getInstance().setProvider(this);
        if (carpoolFragment != null) {
            carpoolFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (taxiFragment != null) {
            taxiFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser && isDataLoaded) {
            isDataLoaded = false;
            loadTitleAd();
            loadAdList();
            if (carpoolFragment != null) {
                carpoolFragment.setSelectedIndex(adPosition);
            }
            if (taxiFragment != null) {
                taxiFragment.setSelectedIndex(adPosition);
            }
        }
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }


    /**
     * 登录后按当前定位请求座位标签
     */
    public void requestSeatLabel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15020, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Needs a login, no earlier request in this cycle (clearUsualRoute resets
        // isLocationRequested), and a current location with getBDLatLng coordinates, which are
        // passed as longitude then latitude.
        if (!UserManager.isLoggedIn()) {
            return;
        }

        if (isLocationRequested) {
            return;
        }
        DDLocation ddLocation = LocationHelper.getInstance().getCurrentLocation();
        if (ddLocation != null && ddLocation.getBDLatLng() != null) {
            AppLogger.debug("getSeatLabel", "ddLocation not null");
            viewModel.loadDriverStation(UserManager.getCid(), ddLocation.getBDLatLng().lng, ddLocation.getBDLatLng().lat);
        }

    }


    public View getSubmitRollView() {
        return rlSubmitRollView;
    }

    public void waitForLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener removes itself on the first non-null location, so it fires requestSeatLabel
        // once; null updates keep it waiting. Without a context no listener is added.
        if (getContext() != null) {
            // 拿到第一次定位后移除监听并请求座位标签
            LocationService.getInstance().addListener(new LocationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void updateLocation(@Nullable DDLocation location) {
                    if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 15174, new Class[]{DDLocation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (location != null) {
                        LocationService.getInstance().removeListener(this);
                        requestSeatLabel();
                    }
                }
            });
        }
    }

    public boolean isTaxiDefaultMode() {
        // True only for taxi page mode 1, the mode in which loadNearbyDrivers may switch on nearby
        // display.
        return taxiFragment != null && taxiFragment.mode == 1;
    }




    public boolean isCardAnimating() {
        return this.isCardAnimating;
    }

    public boolean isFragmentVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15038, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // When nested, both this fragment and its parent must be visible.
        if (getParentFragment() != null) {
            return isVisible() && getParentFragment().isVisible();
        } else {
            return isVisible();
        }
    }

    public boolean isSubmitLayoutVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15037, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null-safe counterpart of isSubmitShowing.
        return llSubmit != null && llSubmit.getVisibility() == View.VISIBLE;
    }


    public boolean isNearbyVisible;


    private void reportCarpoolLaunch(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 15101, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reported at most once per instance, with isNearbyVisible as the once-flag.
        if (isNearbyVisible) {
            return;
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("type", type);
        RestNetClient.getInstance().reportTrack("T_ckd_app_launch_passenger_sharecar", param);
        isNearbyVisible = true;
    }

    private void reportTaxiLaunch(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 15100, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The same once-only rule for taxi, with hasTodoList as the flag.
        if (hasTodoList) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", type);
        RestNetClient.getInstance().reportTrack("T_ckd_app_launch_passenger_taxi", param);
        hasTodoList = true;
    }

    private void reportMainPageTab(int tabType) {
        if (PatchProxy.proxy(new Object[]{new Integer(tabType)}, this, changeQuickRedirect, false, 15069, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        // Tab report. The switch methods pass 1 for carpool and 2 for taxi when the user chose the
        // tab (type 1).
        param.put("tab_type", tabType);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool", param);
    }


    @Override
    public boolean isSubmitShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15043, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return llSubmit.getVisibility() == View.VISIBLE;
    }



    public void switchToCarpool(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 15067, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (!isAdded ()) {
            return;
        }
        // The tab change itself runs only when carpool is not already current. The page hidden is
        // taxi when coming from tab 1, otherwise the assembly seat page. The banner and address
        // updates after this block run on every call.
        int oldIndex = currentTab;
        if (oldIndex != 2) {
            currentTab = 2;
            isv_index_new.setCurrentIndex(2);
            // A panel in scroll state 1 is brought back to half before the page changes.
            if (isv_index_new != null && isv_index_new.scrollState == 1) {
                resetScrollLayout();
            }
            SchemaActivity.saveBusinessToShowBasedUrl(1);
            switchFragment(carpoolFragment, (oldIndex == 1) ? taxiFragment : assemblySeatFragment, R.anim.alpha_in, R.anim.alpha_out);
            MapPointEntity mapPointEntity = mapPoint;
            // With a known start point nearby carpools are requested; without one, a locate click
            // starts location.
            if (mapPointEntity != null) {
                requestNearbyCarpool(mapPointEntity.getLatLng());
            }else {
                onLocateClick();
            }
            if (carpoolFragment != null) {
                carpoolFragment.startCarpoolOrder();
            }
            final IndexScrollTabView indexTabView = indexScrollTabView;
            indexTabView.setTab(2);
            final IndexScrollTabView indexListTabView = index_tab_list_view;
            indexListTabView.setTab(2);
            onTabChanged();
            HashMap<String, Object> carpoolValue = new HashMap<>();
            carpoolValue.put("status", 1);
            AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_carpool", carpoolValue);
            RestNetClient.getInstance().reportTrack("T_qckd_service_sfc_passenger_click_carpool", carpoolValue);
            reportMainPageClick(6);
        }

        // isTabSwitching is true only between prepareTabSwitch and finishTabSwitch in this method.
        prepareTabSwitch();
        CarpoolFragment carpoolFragment = this.carpoolFragment;
        carpoolFragment.setHistoryEnabled(true);
        carpoolFragment.initHomeViews();
        reportCarpoolLaunch(type);
        cardTopAdView.setBusiness(2);
        // Re-applies the stored carpool ads to the shared strip and swaps which top banner runs.
        updateAdList(adList);
        carpoolFragment.startTopBanner();
        taxiFragment.pauseTopBanner();
        floatAddressView.setVisibility(View.VISIBLE);
        floatAddressView.setChangeButtonShow(false);
        
        finishTabSwitch();
        
        HomeNavigator.clearMapState(mActivity);
        
        
        // Only user-initiated switches (type 1) send the tab report, with the value 1.
        if (type == 1) {
            reportMainPageTab(1);
        }
    }
    
    

    @Override
    public SubmitInfoView getSubmitInfoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15058, new Class[0], SubmitInfoView.class);
        if (result.isSupported) {
            return (SubmitInfoView) result.result;
        }
        // ViewStub.inflate works only once, so the result is kept; the listeners are set again on
        // each call.
        if (submitInfoView == null) {
            submitInfoView = (SubmitInfoView) submitInfoViewStub.inflate();
        }
        submitInfoView.setBackListener(this);
        submitInfoView.setPlayLayoutListener(this);
        return submitInfoView;
    }




    // 出租车intent的时候回调
    public void switchToTaxi(int type) {
        // Mirrors switchToCarpool. The page hidden is carpool when coming from tab 2, otherwise
        // the assembly seat page; a known start point requests nearby drivers, otherwise a locate
        // click starts location.
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 15065, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        int oldIndex = currentTab;
        if (oldIndex != 1) {
            currentTab = 1;
            isv_index_new.setCurrentIndex(1);
            SchemaActivity.saveBusinessToShowBasedUrl(2);
            switchFragment(taxiFragment, (oldIndex == 2) ? carpoolFragment : assemblySeatFragment, R.anim.alpha_in, R.anim.alpha_out);
            MapPointEntity mapPointEntity = mapPoint;
            if (mapPointEntity != null) {
                loadNearbyDrivers(mapPointEntity.getLatLng());
            }else {
                onLocateClick();
            }
            // With the nearby preference off, the floating address view stays visible on taxi.
            if (!AppPreferences.getInstance().readCachedBoolean("sp_taxi_nearby_enable", true)) {
                floatAddressView.setVisibility(View.VISIBLE);
            }
            // Collapses the card and hides taxi history only for taxi mode 1 in scroll state 1
            // with adCount 1; in every other case history is shown.
            if (taxiFragment != null && taxiFragment.mode == 1 && isv_index_new != null && isv_index_new.scrollState == 1 && adCount == 1) {
                updateLayoutMargins();
                taxiFragment.setHistoryVisible(false);
            }else {
                if (taxiFragment != null) {
                    taxiFragment.setHistoryVisible(true);
                }
            }


            selectTaxiTab();
            final IndexScrollTabView indexTabView = indexScrollTabView;
            indexTabView.setTab(1);
            final IndexScrollTabView indexListTabView = index_tab_list_view;
            indexListTabView.setTab(1);
            onTabChanged();
        }
        
        
       
        // The map-ready notice is sent on every call, even when taxi was already current.
        HomeNavigator.notifyMapReady(getContext());
        

        // Re-applies taxi ads to the shared strip, swaps the top banners, reports the launch once
        // and click type 7. The tab report uses 2 for user switches.
        prepareTabSwitch();
        TaxiFragment taxiFragment = this.taxiFragment;
        cardTopAdView.setBusiness(1);
        showAdList(adEntities);
        taxiFragment.startTopBanner();

        carpoolFragment.pauseTopBanner();

        reportTaxiLaunch(type);

        HashMap<String, Object> carpoolValue = new HashMap<>();
        finishTabSwitch();
        carpoolValue.put("status", 1);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_taxi", carpoolValue);

        reportMainPageClick(7);

        if (type == 1) {
            reportMainPageTab(2);
        }
    }
    
    public static MainPassengerFragment newInstance(int schemaStatus) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(schemaStatus)}, null, changeQuickRedirect, true, 15009, new Class[]{Integer.TYPE}, MainPassengerFragment.class);
        if (result.isSupported) {
            return (MainPassengerFragment) result.result;
        }
        // The value becomes scrollOffset in onCreate.
        MainPassengerFragment fragment = new MainPassengerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SCHEMA_STATUS_KEY, schemaStatus);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void reportMainPageClick(int clickType) {
        if (PatchProxy.proxy(new Object[]{new Integer(clickType)}, this, changeQuickRedirect, false, 15131, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("click_type", clickType);
        // Report coding: tab_type is 2 for taxi and 1 for anything else; is_login is 1 when logged
        // in and 2 when logged out.
        param.put("tab_type", currentTab == 1 ? 2 : 1);
        param.put("is_login", !UserManager.isLoggedIn() ? 2 : 1);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", param);
    }
    public PsgHighWayStatus psgHighWayStatus;


    public void selectDefaultTab(int currentTab) {
        if (PatchProxy.proxy(new Object[]{new Integer(currentTab)}, this, changeQuickRedirect, false, 15032, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Server defaults are ignored for schema launches (scrollOffset 4) and when a last-order
        // business is stored. The parameter shadows the field of the same name; this.currentTab is
        // the visible tab.
        int showCarbonEmissionsByLastOrder = AppPreferences.getInstance().readCachedInt("sp_phome_business_to_show_based_last_order", 0);
        if(scrollOffset==4){
            return;
        }
        if(showCarbonEmissionsByLastOrder != 0){
            return;
        }

        // 1 opens taxi unless carpool is visible, and 2 opens carpool unless taxi is visible;
        // every other case falls to taxi. Example: default 2 while taxi is visible reaches the
        // last branch and calls showTaxiTab.
        this.defaultTab = currentTab;
        //网约车
        if (currentTab == 1  && this.currentTab != 2) {
            showTaxiTab(0);
        }
        //拼车
        else if(currentTab == 2 && this.currentTab != 1){
            showCarpoolTab(0);
        }else{
            showTaxiTab(0);
        }
    }

    // 滚动顶部页签
    public void scrollIndexTabTo(int x) {
        if (PatchProxy.proxy(new Object[]{x}, this, changeQuickRedirect, false, 15079, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.indexScrollTabView.setScrollXPosition(x);
    }

    public static void accessLoadNearbyDrivers(MainPassengerFragment mainPassengerFragment, LatLng latLng) {
        mainPassengerFragment.loadNearbyDrivers(latLng);
    }

    public static void accessReportOrderProgressEvent(MainPassengerFragment mainPassengerFragment, String action) {
        mainPassengerFragment.reportOrderProgressEvent(action);
    }

    /**
     * Writes currentMode and returns the value, the pattern the other access setters here follow.
     */
    public static int accessSetCurrentMode(MainPassengerFragment mainPassengerFragment, int i) {
        mainPassengerFragment.currentMode = i;
        return i;
    }

    /**
     * 上报订单进行事件
     *
     * @param action
     */
    private void reportOrderProgressEvent(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 15121, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        List<StatiscalOrderEntity> order_list = new ArrayList<>();
        if(todoListModel!=null){
            if (todoListModel.getList() != null && todoListModel.getList().size() == 1) {
                StatiscalOrderEntity entity = new StatiscalOrderEntity();
                PsgTodoBaseItemModel psgTodoBaseItemModel = (PsgTodoBaseItemModel) todoListModel.getList().get(0);
                if (psgTodoBaseItemModel != null) {
                    //埋点-业务id
                    entity.setBusiness_id(psgTodoBaseItemModel.getBusinessId() + "");
                    //埋点-业务类型
                    entity.setBusiness_type(psgTodoBaseItemModel.getBusinessType() + "");
                    String status = "";
                    if (psgTodoBaseItemModel.getBusinessType() == 2) {
                        //埋点-订单状态
                        status = psgTodoBaseItemModel.getState() + "";
                    } else if (psgTodoBaseItemModel.getBusinessType() == 1) {
                        //埋点-订单状态
                        status = Math.max(psgTodoBaseItemModel.getPassenger_status(), psgTodoBaseItemModel.getDriver_status()) + "";
                    }
                    entity.setStatus(status);
                    order_list.add(entity);

                }
            }

        }
        params.put("order_list", order_list);
        params.put("role", 1);
        AdReporter.onEvent(getContext(), action, params);
    }

    @Override
    public void onMapIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Child pages are told first, even when this fragment is detached.
        if (taxiFragment != null) {
            taxiFragment.onMapIdle();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onMapIdle();
        }
        if (!isAdded()) {
            return;
        }
        // A pending taxi expansion is consumed here: the panel expands and isLocationReady is
        // cleared.
        if (isTaxiMode) {
            isTaxiMode = false;
            if (isv_index_new != null) {
                isv_index_new.scrollToExpanded();
            }
            isLocationReady = false;
        }
        // After a locate click (hasShownAd), the first idle hides the button and sets the address
        // flag when location is unavailable. Otherwise the button stays visible and the flag is
        // cleared. inPreview suppresses the first path.
        if (hasShownAd && !inPreview) {
            iv_main_locate.setVisibility(View.GONE);
            hasShownAd = false;
            setLocateVisible(!isLocationAvailable());
        } else {
            iv_main_locate.setVisibility(View.VISIBLE);
            setLocateVisible(false);
        }
    }

    @Override
    public boolean isAddressValid() {
        return startPoint != null;
    }

    @Override
    public void setBottomCardVisible(boolean visible) {
        // The argument is ignored; the card is always collapsed.
        updateLayoutMargins();
    }

    @Override
    public NewAddressView getHomeAddressView() {
        return floatAddressView;
    }

    public static void accessLoadOrderDetail(MainPassengerFragment mainPassengerFragment, String rideCid, int bigStatus) {
        mainPassengerFragment.loadOrderDetail(rideCid, bigStatus);
    }

    public static void accessRequestNearbyTaxiCars(MainPassengerFragment mainPassengerFragment, LatLng latLng) {
        mainPassengerFragment.requestNearbyTaxiCars(latLng);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelNoticeEvent cancelNoticeEvent) {
        if (PatchProxy.proxy(new Object[]{cancelNoticeEvent}, this, changeQuickRedirect, false, 15084, new Class[]{CancelNoticeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        loadPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    public static void accessTrackOrderStatus(MainPassengerFragment mainPassengerFragment, String flag) {
        mainPassengerFragment.trackOrderStatus(flag);
    }

    public static void accessReportAdView(MainPassengerFragment mainPassengerFragment, AdEntityVO adEntityVO) {
        mainPassengerFragment.trackTopAdExposure(adEntityVO);
    }


    /**
     * 刷新安全中心入口
     */
    private void refreshSecurityCenter(boolean fromAssemblyPoint) {
        if (PatchProxy.proxy(new Object[]{new Byte(fromAssemblyPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15024, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Recording state is checked for the pending ride home when there is one, otherwise for
        // any recording at all.
        boolean isRecording = HomeNavigator.getPendingRideHome() != null ?
                RecordManager.getInstance().isRecord(1, HomeNavigator.getPendingRideHome().getBusinessType(), HomeNavigator.getPendingRideHome().getBusinessId())
                : RecordManager.getInstance().isRecording();
        List<SecureFlagViewPro.RollItem2> flags = new ArrayList<>();
        // While recording, the entry shows one item with the record icon and time on white.
        // Otherwise it turns blue and shows one item per stored message of the current tab, with
        // the more arrow only for items with a URL. When nothing is stored it shows a default
        // white item.
        if (isRecording) {
            SecureFlagViewPro.RollItem2 flagItem = new SecureFlagViewPro.RollItem2();
            flagItem.setTitle("安全中心");
            flagItem.setShowMore(true);
            flagItem.setShowRecordIcon(true);
            flagItem.setShowRecordTime(true);
            flags.add(flagItem);
            sfvSecurityCenter.setWhite();
        } else {
            sfvSecurityCenter.setBlue();
            List<CarpoolSafetyEntity> data = safetyEntityMap.get(currentTab);
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    SecureFlagViewPro.RollItem2 flagItem = new SecureFlagViewPro.RollItem2();
                    flagItem.setTitle(data.get(i).getTitle());
                    flagItem.setImageUrl(data.get(i).getUrl());
                    flagItem.setShowMore(!TextUtils.isEmpty(flagItem.getImageUrl()));
                    flags.add(flagItem);
                }
            } else {
                SecureFlagViewPro.RollItem2 flagItem = new SecureFlagViewPro.RollItem2();
                flagItem.setTitle("安全中心");
                flagItem.setShowMore(true);
                flags.add(flagItem);
                sfvSecurityCenter.setWhite();
            }
            sfvSecurityCenter.setRecordListener(null);
            // fromAssemblyPoint asks loadSafetyCenterIcon for messages; that method's callback
            // passes false so the request is not repeated.
            if (fromAssemblyPoint) {
                refreshRecordPrompt();
            }
        }
        sfvSecurityCenter.setData(flags);

        // Tab 3 keeps the entry visible.
        if (currentTab == 3) {
            showSecurityCenterView();
        }
    }


    public void setLocateVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15039, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (taxiFragment != null) {
            taxiFragment.setAddressFlag(visible);
        }
        if (carpoolFragment != null) {
            carpoolFragment.setAddressFlag(visible);
        }
    }

    public static AdEntityVO accessSetAdEntity(MainPassengerFragment mainPassengerFragment, AdEntityVO adEntityVO) {
        mainPassengerFragment.adEntity = adEntityVO;
        return adEntityVO;
    }

    public static int accessSetPageIndex(MainPassengerFragment mainPassengerFragment, int i) {
        mainPassengerFragment.pageIndex = i;
        return i;
    }

    public void showQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 15033, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs once per instance, and only when a presenter already exists; unlike showQuickOrder2
        // it does not create one. The header containers are hidden, the panel slides away, and the
        // carpool form is shown with cityPresenter as its callback. lastScrollY 2 marks the
        // carpool form.
        if (quickOrderInfo == null || !canShowQuickOrder() || !isFirstLaunch) {
            return;
        }
        isFirstLaunch = false;
        rl_main_title_inner_container.setVisibility(View.GONE);
        rl_main_passenger_contianer_top.setVisibility(View.GONE);
        ll_title_home_new_container.setVisibility(View.GONE);
        rl_index_new_coupon_container.setVisibility(View.GONE);
        hideIndexPanels();
        llSubmit.setVisibility(View.VISIBLE);
        hasLoaded = false;
        presenter.showSubmitInfoView(quickOrderInfo, isv_index_new, cityPresenter, true);
        lastScrollY = 2;
    }

    public static AdNewEntity accessSetAdNewEntity(MainPassengerFragment mainPassengerFragment, AdNewEntity adNewEntity) {
        mainPassengerFragment.adNewEntity = adNewEntity;
        return adNewEntity;
    }

    public static void accessUpdateTabScale(MainPassengerFragment mainPassengerFragment, int y, int oldy) {
        mainPassengerFragment.updateTabScale(y, oldy);
    }

    /**
     * 更新待办信息
     *
     * @param passengerTodoListResp
     */
    private void updateTodoList(GetPassengerTodoListResp passengerTodoListResp) {
        if (PatchProxy.proxy(new Object[]{passengerTodoListResp}, this, changeQuickRedirect, false, 15061, new Class[]{GetPassengerTodoListResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before any check, so later ad decisions see the latest response even when it is
        // unusable.
        this.passengerTodoListResp = passengerTodoListResp;
        if (passengerTodoListResp == null) {
            return;
        }
        if (passengerTodoListResp.getList() == null) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            psgToDoRide.setVisibility(View.GONE);
            return;
        }

        if (passengerTodoListResp.getList().size() > 0) {
            rl_sequential_layout.setVisibility(View.GONE);
            psgToDoRide.setVisibility(View.VISIBLE);


            if (passengerTodoListResp.getList().size() == 1 && passengerTodoListResp.getList().get(0) != null) {
                NewGeneralRideEntity rideEntity = (NewGeneralRideEntity) passengerTodoListResp.getList().get(0);
                if (rideEntity.getRideStatusType() != 1) {
                    reportOrderProgressEvent("ckd_service_progress_order_view");
                }
            }else{
                trackOrderStatus("ckd_service_progress_order_view");
            }

        } else {
            if ((!CollectionUtils.isEmpty(adList) && currentTab == 2) || (!CollectionUtils.isEmpty(adEntities) && currentTab == 1)) {
                rl_sequential_layout.setVisibility(View.VISIBLE);
            } else {
                rl_sequential_layout.setVisibility(View.GONE);
            }

            psgToDoRide.setVisibility(View.GONE);
            if(YawRouteGuard.isInitialized()) {
                YawRouteGuard.getInstance().clearState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RideUpdateEvent rideUpdateEvent) {
        if (PatchProxy.proxy(new Object[]{rideUpdateEvent}, this, changeQuickRedirect, false, 15085, new Class[]{RideUpdateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        loadPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    /**
     * 切换到安全中心页签
     *
     * @param position
     */
    public void enterSecurityMode(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15068, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Already on tab 3: nothing happens. Coming from taxi hides the taxi page; coming from
        // anything else hides the carpool page.
        if (currentTab == 3) {
            return;
        }
        int oldTab = currentTab;
        currentTab = 3;
        isv_index_new.setCurrentIndex(3);
        if (isv_index_new != null && isv_index_new.scrollState == 1) {
            resetAssemblyPanel();
        }
        BaseHomeFragment frag = oldTab == 1 ? taxiFragment : carpoolFragment;
        switchFragment(assemblySeatFragment, frag, R.anim.alpha_in, R.anim.alpha_out);
        if (assemblySeatFragment != null) {
            assemblySeatFragment.updateVisible(false);
        }
        showSecurityCenterView();
        indexScrollTabView.setTab(3);
        index_tab_list_view.setTab(3);

        // The security tab has no card ads, rolling strip or floating address; setBusiness(-1)
        // clears the card's business.
        clearCardAds();
        cardTopAdView.setBusiness(-1);
        rl_sequential_layout.setVisibility(View.GONE);
        cardTopAdView.setVisibility(View.GONE);
        floatAddressView.setVisibility(View.GONE);
        sfvSecurityCenter.setVisibility(View.VISIBLE);
        updateSecurityPanel();
    }

    public static void accessUpdateSecurityAndBanners(MainPassengerFragment mainPassengerFragment, boolean addSecurity, CarpoolNearbyInfoEntity carpoolNearbyInfoEntity, TaxiNearDriverEntity taxiNearDriverEntity) {
        mainPassengerFragment.updateSecurityAndBanners(addSecurity, carpoolNearbyInfoEntity, taxiNearDriverEntity);
    }

    public static int accessSetAdCount(MainPassengerFragment mainPassengerFragment, int i) {
        mainPassengerFragment.adCount = i;
        return i;
    }

    /**
     * 展示网约车轮播广告
     *
     * @param ads
     */
    public void showTaxiRollAds(List<AdEntityVO> ads) {
        if (PatchProxy.proxy(new Object[]{ads}, this, changeQuickRedirect, false, 15062, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is stored before any early return, so updateTodoList can still decide
        // visibility from it.
        adEntities = ads;
        // A dismissed taxi strip stays hidden; on the carpool tab this list is only stored.
        if (AppPreferences.getInstance().readCachedBoolean("sp_index_taxi_ad", false)) {
            rl_sequential_layout.setVisibility(View.GONE);
            return;
        }
        if (currentTab == 2) {
            return;
        }
        if (ads == null || ads.size() == 0) {
            rl_sequential_layout.setVisibility(View.GONE);
            return;
        }
        if (closeAdMode == 1) {
            iv_close_ad.setVisibility(View.VISIBLE);
        } else {
            iv_close_ad.setVisibility(View.GONE);
        }
        if (passengerTodoListResp != null && passengerTodoListResp.getList() != null && passengerTodoListResp.getList().size() > 0) {
            rl_sequential_layout.setVisibility(View.GONE);
        } else if (UserManager.isLoggedIn()) {
            rl_sequential_layout.setVisibility(View.VISIBLE);
        }
        sequentialPlayLayout.resume();
        if (rollAdapter == null) {
            rollAdapter = new RollView.RollAdapter<AdEntityVO>(ads) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public View createView(Context context, ViewGroup parent, View convertView, AdEntityVO adEntityVO) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, convertView, adEntityVO}, this, changeQuickRedirect, false, 15197,
                            new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class}, View.class);
                    if (result.isSupported) {
                        return (View) result.result;
                    }
                    // convertView is reused when given, so inflation happens only for new slots.
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(MainPassengerFragment.accessInflaterActivity(MainPassengerFragment.this));
                        convertView = !(inflater instanceof LayoutInflater)
                                ? inflater.inflate(R.layout.item_index_ad_passenger, null)
                                : XMLParseInstrumentation.inflate(inflater, R.layout.item_index_ad_passenger, null);
                    }
                    if (adEntityVO != null) {
                        TextView textView = (EmojiconTextView) convertView.findViewById(R.id.emojiconTextView);
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_notice);
                        if (textView != null) {
                            textView.setText(adEntityVO.getDescriptionv2());
                        }
                        if (imageView != null) {
                            GlideImageUtils.loadWithPlaceholder(adEntityVO.getImageUrl(), imageView, R.drawable.icon_operation_text_homepage);
                        }
                    }
                    return convertView;
                }

                @Override
                public void onItemSelected(AdEntityVO adEntityVO, int position) {
                    if (PatchProxy.proxy(new Object[]{adEntityVO, new Integer(position)}, this, changeQuickRedirect, false, 15198,
                            new Class[]{AdEntityVO.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // 轮播展示时上报曝光
                    if (adEntityVO != null && MainPassengerFragment.accessIsAdExposable(MainPassengerFragment.this) && UserManager.getRole() == 1
                            && MainPassengerFragment.this.rl_sequential_layout.getVisibility() == View.VISIBLE) {
                        // Reached only while ads are enabled, the page is not hidden, the role is
                        // 1 and the strip is visible; exposure URLs from the ad's monitor are sent
                        // as well when present.
                        MainPassengerFragment.accessReportAdView(MainPassengerFragment.this, adEntityVO);
                        if (adEntityVO.getMonitor() != null && !CollectionUtils.isEmpty(adEntityVO.getMonitor().getExposureUrlList())) {
                            AdReporter.reportUrlList(MainPassengerFragment.accessExposureActivity(MainPassengerFragment.this), null, false,
                                    adEntityVO.getMonitor().getExposureUrlList());
                        }
                    }
                }
            };
            sequentialPlayLayout.setAdapter(rollAdapter);
        } else {
            rollAdapter.setDataList(ads);
            rollAdapter.notifyDataChanged();
        }
        sequentialPlayLayout.setOnItemClick(new RollView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 15199,
                        new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Clicks are bounds-checked against the list captured by this call.
                if (ads != null && position >= 0 && position < ads.size() && ads.get(position) != null && ads.size() > 0) {
                    AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), ads.get(position));
                }
            }
        });
    }

    public void updateAdList(List<AdEntityVO> ads) {
        if (PatchProxy.proxy(new Object[]{ads}, this, changeQuickRedirect, false, 15063, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored first, like showTaxiRollAds. A dismissed carpool strip is hidden, and with
        // businessType 1 this list is only stored.
        adList = ads;
        //缓存
        if (AppPreferences.getInstance().readCachedBoolean("sp_index_ride_ad", false)) {
            rl_sequential_layout.setVisibility(View.GONE);
        } else if (businessType == 1) {
            return;
        } else {
            if (null == ads || ads.size() == 0) {
                rl_sequential_layout.setVisibility(View.GONE);
                return;
            }
            // carpoolTopThreshold 1 shows the close button, the carpool top close rule.
            if (carpoolTopThreshold == 1) {
                iv_close_ad.setVisibility(View.VISIBLE);
            } else {
                iv_close_ad.setVisibility(View.GONE);
            }
            if (passengerTodoListResp != null && passengerTodoListResp.getList() != null && passengerTodoListResp.getList().size() > 0) {
                rl_sequential_layout.setVisibility(View.GONE);
            } else if (UserManager.isLoggedIn()) {
                rl_sequential_layout.setVisibility(View.VISIBLE);
            }
            // Alpha animation is enabled only for the carpool strip.
            sequentialPlayLayout.setAlphaEnabled(true);
            if (rollAdapter == null) {
                rollAdapter = new RollView.RollAdapter<AdEntityVO>(ads) {

                    @Override
                    public View createView(Context context, ViewGroup parent, View convertView, AdEntityVO adEntityVO) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, convertView, adEntityVO}, this, changeQuickRedirect, false, 15200, new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class}, View.class);
                        if (result.isSupported) {
                            return (View) result.result;
                        }
                        if (convertView == null) {
                            LayoutInflater layoutInflater = LayoutInflater.from(getAttachedActivity(MainPassengerFragment.this));
                            convertView = layoutInflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_index_ad_passenger, null) : layoutInflater.inflate(R.layout.item_index_ad_passenger, null);
                        }
                        if (adEntityVO != null) {
                            EmojiconTextView textView = (EmojiconTextView) convertView.findViewById(R.id.emojiconTextView);
                            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_notice);
                            if (textView != null) {
                                textView.setText(adEntityVO.getDescriptionv2());
                            }
                            if (imageView != null) {
                                GlideImageUtils.loadWithResourcePlaceholders(adEntityVO.getImageUrl(), imageView, R.drawable.icon_operation_text_homepage);
                            }
                        }
                        return convertView;
                    }

                    @Override
                    public void onItemSelected(AdEntityVO adEntityVO, int position) {
                        if (PatchProxy.proxy(new Object[]{adEntityVO, new Integer(position)}, this, changeQuickRedirect, false, 15201, new Class[]{AdEntityVO.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (adEntityVO != null && MainPassengerFragment.isPendingState(MainPassengerFragment.this)
                                && UserManager.getCurrentRole() == 1
                                && rl_sequential_layout.getVisibility() == View.VISIBLE) {
                            MainPassengerFragment.showAdExposure(MainPassengerFragment.this, adEntityVO);
                            //曝光
                            if (adEntityVO.getMonitor() != null && !CollectionUtils.isEmpty(adEntityVO.getMonitor().getExposureUrlList())) {
                                AdReporter.reportUrlList(MainPassengerFragment.getCurrentActivity(MainPassengerFragment.this), null, false, adEntityVO.getMonitor().getExposureUrlList());
                            }
                        }
                    }
                };
                sequentialPlayLayout.setAdapter(rollAdapter);
            } else {
                rollAdapter.setDataList(ads);
                rollAdapter.notifyDataChanged();
            }
            // Map padding is animated here, unlike the immediate update in initViews.
            if (cardTopAdView != null) {
                if (cardTopAdView.getVisibility() == View.VISIBLE) {
                    HomeNavigator.setMapPageIndexAnimated(mActivity, cardTopAdView.getHeight() - (int) ScreenUtil.dpToPx(20.0F));
                } else {
                    HomeNavigator.setMapPageIndexAnimated(mActivity, 0);
                }
            }
            sequentialPlayLayout.setOnItemClick(new RollView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (PatchProxy.proxy(new Object[]{view, new Integer(index)}, this, changeQuickRedirect, false, 15202, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (ads != null && index >= 0 && index < ads.size()
                            && ads.get(index) != null && ads.size() > 0) {
                        AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), ads.get(index));
                    }
                }
            });
        }
    }

    public static void callUpdateState(MainPassengerFragment fragment, int first, int second) {
        fragment.updateTabScale(first, second);
    }

    public static void callShowNearbyTaxiDrivers(MainPassengerFragment fragment, int type, TaxiNearDriverEntity entity) {
        fragment.handleTaxiEnable(type, entity);
    }

    public static List callMergeLists(MainPassengerFragment fragment, List list, List list1) {
        return fragment.mergeDriverList(list, list1);
    }

    public static void callBindPassengerHome(MainPassengerFragment fragment, NewPassengerHomeEntity entity) {
        fragment.applyHomeEntity(entity);
    }

    // Static accessors used by the inner and anonymous classes.
    public static Activity activityForNetwork(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity activityIfAttached(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity activityForUnregister(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity accessInflaterActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity accessExposureActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getAttachedActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getBannerActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getBoundActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getCarpoolOrderActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getCheapCarpoolActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getCurrentActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getFragmentActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHomeActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivity3(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityForTab(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityForTabs(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityForView(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getMapActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getOrderActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getPackOrderActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getPanelActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getParentActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getRideDetailActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getSafeActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getSecurityActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTabActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTabHostForAdded(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTabHostForCheck(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTabHostForTest(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTabHostForTimeView(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTaxiActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTaxiOrderActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTodoActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTripActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getTripRecordActivity(MainPassengerFragment fragment) {
        return fragment.mActivity;
    }

    public static Context getGpsContext(MainPassengerFragment fragment) {
        return fragment.getContext();
    }

    public static Handler getMainHandler(MainPassengerFragment fragment) {
        return fragment.handler;
    }

    /**
     * The page counts as visible whenever isPageHidden is false.
     */
    public static boolean isHomeVisible(MainPassengerFragment fragment) {
        return !fragment.isPageHidden;
    }

    public static boolean isHomeLayoutReady(MainPassengerFragment fragment) {
        return fragment.isViewCreated;
    }

    /**
     * The helper names do not always match their fields: onHomeHidden clears isHeaderShown,
     * setAnimationRunning writes panelHidden, and setAnimating writes isCardAnimating.
     */
    public static void onHomeHidden(MainPassengerFragment fragment) {
        fragment.isHeaderShown = false;
    }

    public static void setAnimationRunning(MainPassengerFragment fragment, boolean hidden) {
        fragment.panelHidden = hidden;
    }

    public static void setAnimating(MainPassengerFragment fragment, boolean animating) {
        fragment.isCardAnimating = animating;
    }

    public static void setInfoLoading(MainPassengerFragment fragment, boolean loading) {
        fragment.isInfoLoading = loading;
    }

    public static void updateLoadingState(MainPassengerFragment fragment, boolean loading) {
        fragment.isInfoLoading = loading;
    }

    public static void setLoadingHeader(MainPassengerFragment fragment, boolean shown) {
        fragment.isHeaderShown = shown;
    }

    public static void updateHomeEntity(MainPassengerFragment fragment, NewPassengerHomeEntity entity) {
        fragment.applyHomeEntity(entity);
    }

    public static void setNewAd(MainPassengerFragment fragment, AdNewEntity adNewEntity) {
        fragment.adNewEntity = adNewEntity;
    }

    public static AdNewEntity getAdNewEntity(MainPassengerFragment fragment) {
        return fragment.adNewEntity;
    }

    public static void triggerFooterRefresh(MainPassengerFragment fragment) {
        fragment.refreshCards();
    }

    public static boolean isSeatLabelFetched(MainPassengerFragment fragment) {
        return fragment.isAssemblySeatLoaded;
    }

    public static void setSeatLabelFetched(MainPassengerFragment fragment, boolean fetched) {
        fragment.isAssemblySeatLoaded = fetched;
    }

    public static void showSeatLabel(MainPassengerFragment fragment) {
        fragment.isAssemblySeatShown = true;
    }

    public static boolean accessIsAdExposable(MainPassengerFragment fragment) {
        return fragment.isAdEnabled && !fragment.isPageHidden;
    }

    public static boolean isPendingState(MainPassengerFragment fragment) {
        return fragment.isAdEnabled && !fragment.isPageHidden;
    }

    public static void showAdExposure(MainPassengerFragment fragment, AdEntityVO adEntityVO) {
        fragment.trackTopAdExposure(adEntityVO);
    }

    // Coupon container top and height, saved while the index list scrolls.
    public static void setCurrentMode(MainPassengerFragment fragment, int couponTop) {
        fragment.cardTopOffset = couponTop;
    }

    public static int getPendingCount(MainPassengerFragment fragment) {
        return fragment.cardTopOffset;
    }

    /**
     * Stores the coupon height in containerHeight; getPendingTotal reads it back.
     */
    public static void setPageIndex(MainPassengerFragment fragment, int couponHeight) {
        fragment.containerHeight = couponHeight;
    }

    public static int getPendingTotal(MainPassengerFragment fragment) {
        return fragment.containerHeight;
    }

    public static int getTabIndex(MainPassengerFragment fragment) {
        return fragment.tabTopOffset;
    }

    /**
     * Inverts the value: hidden true means isCouponShown false.
     */
    public static void setCouponHidden(MainPassengerFragment fragment, boolean hidden) {
        fragment.isCouponShown = !hidden;
    }

    public static int getCurrentMode(MainPassengerFragment fragment) {
        return fragment.currentMode;
    }

    /**
     * Returns pageIndex, which both polling branches compare with 1.
     */
    public static int getCurrentPage(MainPassengerFragment fragment) {
        return fragment.pageIndex;
    }

    public static int getCurrentTab(MainPassengerFragment fragment) {
        return fragment.currentTab;
    }

    /**
     * Returns currentTab, the same as getCurrentTab.
     */
    public static int getCurrentTabType(MainPassengerFragment fragment) {
        return fragment.currentTab;
    }

    /**
     * updateMapLocation fetches nearby taxi cars and updateMapCenter nearby drivers.
     */
    public static void updateMapLocation(MainPassengerFragment fragment, LatLng latLng) {
        fragment.requestNearbyTaxiCars(latLng);
    }

    public static void updateMapCenter(MainPassengerFragment fragment, LatLng latLng) {
        fragment.loadNearbyDrivers(latLng);
    }

    public static void forwardAdPosition(MainPassengerFragment fragment, int y, int oldy) {
        fragment.updateTitleOffset(y, oldy);
    }

    public static void updateTabState(MainPassengerFragment fragment, int y, int oldy) {
        fragment.updateTabScale(y, oldy);
    }

    public static GetPassengerTodoListModel getTodoListModel(MainPassengerFragment fragment) {
        return fragment.todoListModel;
    }

    /**
     * The status argument is not used.
     */
    public static void showTipAt(MainPassengerFragment fragment, String businessId, int status) {
        fragment.trackOrderStatus(businessId);
    }

    public static void showRideTip(MainPassengerFragment fragment, String action) {
        fragment.reportOrderProgressEvent(action);
    }

    public static void reportEvent(MainPassengerFragment fragment, String action) {
        fragment.reportOrderProgressEvent(action);
    }

    /**
     * True only when both the cached permission flag and the GPS flag are set, as GpsReceiver
     * requires before restarting location.
     */
    public static boolean isLocationRestartAllowed(MainPassengerFragment fragment) {
        return fragment.isLocationGranted && fragment.isGpsOpened;
    }

    /**
     * nearbyVisible becomes true only for the value 1.
     */
    public static void setScrollPosition(MainPassengerFragment fragment, int nearbyEnable) {
        fragment.nearbyVisible = nearbyEnable == 1;
    }

    public static List<INearbyDriverInfo> mergeRideLists(MainPassengerFragment fragment, List<CarTrace> cars, List<PredictCarInfoEntity> taxis) {
        return fragment.mergeDriverList(cars, taxis);
    }

    public static void updateNearbyInfo(MainPassengerFragment fragment, boolean addSecurity, CarpoolNearbyInfoEntity entity, TaxiNearDriverEntity taxiDrivers) {
        fragment.updateSecurityAndBanners(addSecurity, entity, taxiDrivers);
    }

    private void reloadOnConnected() {
        loadPassengerHomeInfo();
        loadAdList();
    }

    private boolean isPageActive() {
        // Attached and not hidden; the primary polling branch additionally requires isResumed.
        return isAdded() && !isPageHidden;
    }

    private void enterCarpoolMode(int type) {
        switchToCarpool(type);
    }

    private void enterTaxiMode(int type) {
        switchToTaxi(type);
    }

    private void showTaxiMode(int type) {
        // Sets the mode checked by the nearby-car callbacks and reports the taxi launch, at most
        // once.
        currentMode = MODE_TAXI;
        reportTaxiLaunch(type);
    }

    private void showCarpoolMode(int type) {
        currentMode = MODE_CARPOOL;
        reportCarpoolLaunch(type);
    }

    private void selectBusiness(int tab) {
        selectDefaultTab(tab);
    }

    private void setupViews() {
        setupSecurityCenter();
    }

    private void setupObservers() {
        scheduleMapUpdate();
    }

    private void initIndexViews() {
        // The location-failure card is prepared only when fine-location permission is missing at
        // view creation.
        if (!hasLocationPermission()) {
            setupCardTopAdView();
        }
    }

    private void initTabs() {
        initFragments();
    }

    private void refreshCardState() {
        refreshChildCards();
    }

    private void onTaxiShownChanged() {
        refreshCurrentTab();
    }

    private void showTaxiLayout() {
        switchToTaxi(0);
    }

    private void switchToTab(int tab) {
        indexScrollTabView.setTab(tab);
        index_tab_list_view.setTab(tab);
    }

    private void clearUnloggedViews() {
        showNotLoginViews();
    }

    private void showNotLoginState() {
        showNotLoginViews();
    }

    private void refreshBadgeColor() {
        refreshRedPoints();
    }

    private void updateBadges() {
        refreshRedPoints();
    }

    private void showRedPoint() {
        refreshRedPoints();
    }

    private boolean isResumable() {
        // Resumed and not hidden.
        return isResumed() && !isPageHidden;
    }

    private void startHideAnimation() {
        if (hideAnimation != null && isv_index_new != null) {
            isv_index_new.startAnimation(hideAnimation);
        }
    }

    private void refreshAdLayout() {
        updateSuspensionAd();
    }

    private void reloadTabs() {
        refreshCards();
    }

    private void reloadTab(int tab) {
        refreshCards();
    }

    private boolean hasLocationPermission() {
        // Checks permission only; isLocationAvailable also requires the GPS provider.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mActivity, "android.permission.ACCESS_FINE_LOCATION");
    }

    private void refreshContent() {
        loadPassengerHomeInfo();
    }

    private void refreshHomeData() {
        loadPassengerHomeInfo();
    }

    private void resetTopLayout() {
        resetBackground();
    }

    private void updateTallScreenFlag() {
        checkScreenRatio();
    }

    private void relocateToCurrent() {
        LocationHelper.getInstance().startLocation();
    }

    private void reportEntryClick(int clickType) {
        reportMainPageClick(clickType);
    }

    private void resumeRollView() {
        if (sequentialPlayLayout != null) {
            sequentialPlayLayout.resume();
        }
    }

    private void resetScrollLayout() {
        isv_index_new.scrollToHalf();
    }

    private void resetAssemblyPanel() {
        isv_index_new.scrollToHalf();
    }

    private void onTabChanged() {
        reportMainPageTab(currentTab);
    }

    private void prepareTabSwitch() {
        isTabSwitching = true;
    }

    private void finishTabSwitch() {
        isTabSwitching = false;
    }

    private void showAdList(List<AdEntityVO> ads) {
        showTaxiRollAds(ads);
    }

    private void showTaxiTab(int type) {
        switchToTaxi(type);
    }

    private void showCarpoolTab(int type) {
        switchToCarpool(type);
    }

    public void selectTaxiTab(int type) {
        switchToTaxi(type);
    }

    private void refreshRecordPrompt() {
        loadSafetyCenterIcon();
    }

    private void showSecurityCenterView() {
        sfvSecurityCenter.setVisibility(View.VISIBLE);
    }

    private boolean canShowQuickOrder() {
        return isAdded() && presenter != null;
    }

    private void hideIndexPanels() {
        hideIndexPanel();
    }

    private void hideHomeHeader() {
        hideIndexPanel();
    }

    private void clearCardAds() {
        cardTopAdView.setVisibility(View.GONE);
    }

    private void updateSecurityPanel() {
        refreshSecurityCenter(false);
    }

    private void resetCarpoolState() {
        isRollViewRunning = false;
    }

    private void cancelAnimator() {
        if (titleAlphaAnimator != null) {
            titleAlphaAnimator.cancel();
        }
    }

    private void updateLocationState(boolean missing) {
        // Stores the inverse: missing true means not granted.
        isLocationGranted = !missing;
    }

    private void showPermissionHint() {
        updateLocationState(true);
    }

    private void onLocationPermissionGranted() {
        // A granted fine-location permission removes the location card and restarts location.
        isLocationGranted = true;
        if (cardTopAdView != null) {
            cardTopAdView.dismissLocationAd(false);
        }
        LocationHelper.getInstance().startLocation();
    }

    private void showNearbyDriverLayer() {
        isTaxiNearDriverShown = true;
    }

    private void updateTodoViews() {
        isTodoLoaded = true;
    }

    private void updateAddressViews() {
        refreshChildCards();
    }

    private void refreshGpsState() {
        // A null location manager counts as GPS off.
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        isGpsOpened = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void trackTopAdExposure(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 15098, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs the ad's information block; businessType goes into the report.
        if (adEntityVO != null && adEntityVO.getInformation() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", adEntityVO.getInformation().getDescriptionv2());
            map.put("url", adEntityVO.getInformation().getAdUrl());
            map.put("business", businessType);
            AdReporter.onEvent(mActivity, "ckd_basic_app_exposure_top_location", map);
        }
    }

    public void onPageChanged(int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 15109, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Children are told first. Then, in taxi mode with ads disabled, no scan yet and
        // lastScrollY 0, hasShownAd is set unless the submit panel is open. The presenter's scroll
        // offset 2 hides its ad and 0 shows it; other values leave it.
        if (taxiFragment != null) {
            taxiFragment.onPageChanged(page);
        }
        if (carpoolFragment != null) {
            carpoolFragment.onPageChanged(page);
        }
        if (isAdded() && !isAdEnabled && !hasScanned && isTaxiMode && lastScrollY == 0) {
            if (llSubmit.getVisibility() == View.VISIBLE) {
                return;
            }
            hasShownAd = true;
        }
        if (presenter != null) {
            if (presenter.getCurScrollOffset() == 2) {
                presenter.setAdVisible(false);
            } else if (presenter.getCurScrollOffset() == 0) {
                presenter.setAdVisible(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent2 refreshEvent2) {
        if (PatchProxy.proxy(new Object[]{refreshEvent2}, this, changeQuickRedirect, false, 15086, new Class[]{RefreshEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the four listed event types trigger a reload; others are ignored.
        if (refreshEvent2 != null && (refreshEvent2.getType() == 1011 || refreshEvent2.getType() == 1016 || refreshEvent2.getType() == 1006 || refreshEvent2.getType() == 1008)) {
            loadPassengerHomeInfo();
            if (viewModel != null) {
                viewModel.loadPassengerTodoList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DStatusUpdateInfo dStatusUpdateInfo) {
        if (PatchProxy.proxy(new Object[]{dStatusUpdateInfo}, this, changeQuickRedirect, false, 15087, new Class[]{DStatusUpdateInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        loadPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PDriverCancelInfo pDriverCancelInfo) {
        if (PatchProxy.proxy(new Object[]{pDriverCancelInfo}, this, changeQuickRedirect, false, 15088, new Class[]{PDriverCancelInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        loadPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    public void checkRecordPermissions(List<NewGeneralRideEntity> entities) {
        if (PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 15108, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty lists are ignored.
        if (entities == null || entities.size() <= 0) {
            return;
        }
        List<String> rideIds = new ArrayList<>();
        List<String> odIds = new ArrayList<>();
        int rideStatus = -1;
        for (int i = 0; i < entities.size(); i++) {
            NewGeneralRideEntity rideEntity = entities.get(i);
            // Collects rides with voice state 1 that are not yet recorded. Type 2 ids go into
            // odIds; other types go into rideIds only while bigStatus is in [60, 80), keeping the
            // first such status. Example: type 2 id 7, type 1 id 9 at 65 and type 1 id 10 at 50
            // give odIds [7], rideIds [9] and rideStatus 65.
            if (rideEntity != null && rideEntity.getVoice_state() == 1 && !RecordManager.getInstance().isRecord(1, rideEntity.getType() == 2 ? "2" : "1", String.valueOf(rideEntity.getBusiness_id()))) {
                if (rideEntity.getType() == 2) {
                    odIds.add(String.valueOf(rideEntity.getBusiness_id()));
                } else if (rideEntity.getBigStatus() >= 60 && rideEntity.getBigStatus() < 80) {
                    rideIds.add(String.valueOf(rideEntity.getBusiness_id()));
                    if (rideStatus == -1) {
                        rideStatus = rideEntity.getBigStatus();
                    }
                }
            }

        }
        if (odIds.size() > 0) {
            for (String item : odIds) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), item, 1);
            }
        }
        if (rideIds.size() > 0) {
            for (String item : rideIds) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), item, 1);
            }
        }

        String businessId;
        // With every permission granted, recording starts per group: type "2" with status -1 and
        // type "1" with the collected status. Otherwise each collected id is reported through
        // secureViewModel with 2 as the last argument.
        boolean allPermission = RecordManager.getInstance().isAllGranted(getActivity());
        if (allPermission) {
            if (odIds.size() > 0) {
                startVoiceRecord("2", -1, odIds);
            }
            if (rideIds.size() > 0) {
                startVoiceRecord("1", rideStatus, rideIds);
            }
        } else {
            if (odIds.size() > 0) {
                for (int i = 0; i < odIds.size(); i++) {
                    businessId = odIds.get(i);
                    //上传数据
                    secureViewModel.updateVoiceSwitchFromApp(1, businessId, "2", 2);
                }
            }
            if (rideIds.size() > 0) {
                for (int i = 0; i < rideIds.size(); i++) {
                    businessId = rideIds.get(i);
                    //上传数据
                    secureViewModel.updateVoiceSwitchFromApp(1, businessId, "1", 2);
                }
            }
        }
    }

    private void trackOrderStatus(String flag) {
        if (PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 15122, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        List<StatiscalOrderEntity> statiscalOrderEntityList = new ArrayList<>();
        if (todoListModel != null && !CollectionUtils.isEmpty(todoListModel.getList())) {
            for (int i = 0; i < todoListModel.getList().size(); i++) {
                StatiscalOrderEntity entity = new StatiscalOrderEntity();
                PsgTodoBaseItemModel baseItemModel = (PsgTodoBaseItemModel) todoListModel.getList().get(i);
                if (baseItemModel != null) {
                    entity.setBusiness_id(baseItemModel.getBusinessId() + "");
                    entity.setBusiness_type(baseItemModel.getBusinessType() + "");
                    String status = "";
                    if (baseItemModel.getBusinessType() == 2) {
                        status = baseItemModel.getState() + "";
                    } else if (baseItemModel.getBusinessType() == 1) {
                        status = Math.max(baseItemModel.getDriver_status(), baseItemModel.getPassenger_status()) + "";
                    }
                    entity.setStatus(status);
                    statiscalOrderEntityList.add(entity);
                }
            }
        }
        map.put("order_list", statiscalOrderEntityList);
        map.put("role", 1);
        AdReporter.onEvent(getContext(), flag, map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagCounter counter) {
        if (PatchProxy.proxy(new Object[]{counter}, this, changeQuickRedirect, false, 15089, new Class[]{FlagCounter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isAdded() && counter != null) {
            refreshHomeData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpareMarker spareMarker) {
        if (PatchProxy.proxy(new Object[]{spareMarker}, this, changeQuickRedirect, false, 15090, new Class[]{SpareMarker.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isAdded() && spareMarker != null) {
            if (indexViewModel != null) {
                indexViewModel.refreshPassengerPoints();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent orderStatusEvent) {
        if (PatchProxy.proxy(new Object[]{orderStatusEvent}, this, changeQuickRedirect, false, 15091, new Class[]{OrderStatusEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdStateEvent adStateEvent) {
        if (PatchProxy.proxy(new Object[]{adStateEvent}, this, changeQuickRedirect, false, 15092, new Class[]{AdStateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (adStateEvent != null) {
            // The visibility is stored on the view model. With the assembly seat page attached,
            // the panel snaps to the sticky top and the page reloads. Without the view model
            // nothing happens.
            if (viewModel != null) {
                viewModel.adVisible = adStateEvent.isAdVisible();
                if (assemblySeatFragment != null && assemblySeatFragment.isAdded()) {
                    isv_index_new.scrollToStickyTop();
                    assemblySeatFragment.reload(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OdtPayFailedEvent odtPayFailedEvent) {
        if (PatchProxy.proxy(new Object[]{odtPayFailedEvent}, this, changeQuickRedirect, false, 15093, new Class[]{OdtPayFailedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (assemblySeatFragment != null && assemblySeatFragment.isAdded()) {
            assemblySeatFragment.handlePayFailed();
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The taxi page also rebuilds its helper.
        if (taxiFragment != null) {
            taxiFragment.onRefresh();
            taxiFragment.initTaxiHelper();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModelC entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15094, new Class[]{EmptyModelC.class}, Void.TYPE).isSupported) {
            return;
        }
        resetState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModelD entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15095, new Class[]{EmptyModelD.class}, Void.TYPE).isSupported) {
            return;
        }
        reloadTab(1);
    }

    public void showQuickOrder2(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 15034, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Taxi counterpart of showQuickOrder: checkHelperState creates the presenter if needed,
        // and lastScrollY 1 marks the taxi form.
        if (quickOrderInfo != null && checkHelperState() && isFirstLaunch) {
            isFirstLaunch = false;
            rl_main_title_inner_container.setVisibility(View.GONE);
            rl_main_passenger_contianer_top.setVisibility(View.GONE);
            ll_title_home_new_container.setVisibility(View.GONE);
            rl_index_new_coupon_container.setVisibility(View.GONE);
            hideHomeHeader();
            llSubmit.setVisibility(View.VISIBLE);
            hasLoaded = false;
            presenter.showSubmitInfoView(quickOrderInfo, isv_index_new, cityPresenter, true);
            lastScrollY = 1;
        }
    }

    /**
     * Selects the banner branch in updateSecurityAndBanners: 1 taxi, 2 carpool, 3 security.
     */
    public int homeMode;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEvent actionEvent){
        if (PatchProxy.proxy(new Object[]{actionEvent}, this, changeQuickRedirect, false, 15096, new Class[]{ActionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only action_refresh_user_logo is handled. With a logo URL, the logged-in avatar is shown
        // and loaded.
        switch (actionEvent.getAction()) {
            case "action_refresh_user_logo":
                if (UserManager.getUserInfo() != null && !TextUtils.isEmpty(UserManager.getUserInfo().getLogoUrl())){
                    iv_main_title_icon_not_login.setVisibility(View.GONE);
                    iv_main_title_icon.setVisibility(View.VISIBLE);
                    GlideImageUtils.loadWithResourcePlaceholders(UserManager.getUserInfo().getLogoUrl(), iv_main_title_icon, R.drawable.default_head_passenger);
                }
                break;
        }
    }

    /**
     * 获取附近拼车司机
     */
    private void requestNearbyCarpool(LatLng latLng) {
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 15074, new Class[]{LatLng.class}, Void.TYPE).isSupported) {
            return;
        }
        if (latLng == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // user_cid is sent only when non-empty.
        if (!TextHelper.isEmpty(UserManager.getUserCid())) {
            params.put("user_cid", UserManager.getUserCid());
        }
        params.put("lon", String.valueOf(latLng.lng));
        params.put("lat", String.valueOf(latLng.lat));
        RestNetClient.getInstance().getAsync("carpool/support/passenger/near", params, new NetClient.ResponseCallback<CarpoolNearbyInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CarpoolNearbyInfoEntity carpoolNearbyInfoEntity) {
                if (PatchProxy.proxy(new Object[]{carpoolNearbyInfoEntity}, this, changeQuickRedirect, false, 15203, new Class[]{CarpoolNearbyInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (carpoolNearbyInfoEntity == null || !isAdded()) {
                    return;
                }
                // The map is updated only in carpool mode, but the security and banner state is
                // updated in every mode: a non-zero booking flag shows the security entry, zero
                // shows banners.
                if (getCurrentMode(MainPassengerFragment.this) == 2) {
                    HomeNavigator.showNearbyCarpool(getContext(), carpoolNearbyInfoEntity);
                }
                updateNearbyInfo(MainPassengerFragment.this, carpoolNearbyInfoEntity.getIs_booking_enable() != 0, carpoolNearbyInfoEntity, null);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder nameHolder){
        if (PatchProxy.proxy(new Object[]{nameHolder}, this, changeQuickRedirect, false, 15130, new Class[]{NameHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (nameHolder.getName()) {
            case "jump_to_place_order":
                // Calls setPoints with the end address first and the start address second.
                presenter.setPoints(presenter.getEndAddress(), presenter.getStartAddress());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent stateEvent) {
        if (PatchProxy.proxy(new Object[]{stateEvent}, this, changeQuickRedirect, false, 15132, new Class[]{StateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (stateEvent != null) {
            int type = stateEvent.getType();
            // Type 1 marks the roll view for resume in onResume; type 2 clears that mark.
            if (type == 1) {
                isRollViewRunning = true;
            } else if (type == 2) {
                resetCarpoolState();
            }
        }
    }

    /**
     * 获取附近专车司机
     */
    private void requestNearbyTaxiCars(LatLng mapLatLng) {
        if (PatchProxy.proxy(new Object[]{mapLatLng}, this, changeQuickRedirect, false, 15103, new Class[]{LatLng.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mapLatLng == null) {
            return;
        }
        // user_cid is sent even when empty, unlike the carpool request.
        Map<String, String> params2 = new HashMap<>();
        params2.put("user_cid", UserManager.getUserCid());
        params2.put("lon", "" + mapLatLng.lng);
        params2.put("lat", "" + mapLatLng.lat);

        RestNetClient.getInstance().getAsync("taxiqrcolony/nearby/carlist", params2,
                new NetClient.ResponseCallback<CarTraceListEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(CarTraceListEntity carTraceListEntity) {
                        if (PatchProxy.proxy(new Object[]{carTraceListEntity}, this, changeQuickRedirect, false, 15215, new Class[]{CarTraceListEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }

                        // Answers are dropped unless the mode is still taxi. A null body
                        // reinitializes the taxi home views in taxi page mode 1; otherwise
                        // predicted cars go to the taxi page and the merged list to the map.
                        if (getCurrentMode(MainPassengerFragment.this) != 1) {
                            return;
                        }

                        if (carTraceListEntity == null) {
                            if (accessTaxiFragment(MainPassengerFragment.this) != null && accessTaxiFragment(MainPassengerFragment.this).mode == 1) {
                                accessTaxiFragment(MainPassengerFragment.this).initHomeViews();
                            }
                            return;
                        }
                        if (accessTaxiFragment(MainPassengerFragment.this) != null && accessTaxiFragment(MainPassengerFragment.this).mode == 1) {
                            accessTaxiFragment(MainPassengerFragment.this).setPredictCars(carTraceListEntity.getPredictCar(), carTraceListEntity.getPredictCarNum());
                        }

                        HomeNavigator.showNearbyDrivers(getContext(), mergeRideLists(MainPassengerFragment.this, carTraceListEntity.getNearbyCar(), carTraceListEntity.getPredictCar()));

                    }

                    @Override
                    public void onFail(BaseEntity baseBean) {
                        if (PatchProxy.proxy(new Object[]{baseBean}, this, changeQuickRedirect, false, 15216, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Failures in another mode are ignored entirely, including the base
                        // handling. In taxi mode a failure reinitializes the home views, and a
                        // network error reinitializes the taxi helper.
                        if (getCurrentMode(MainPassengerFragment.this) != 1) {
                            return;
                        }
                        super.onFail(baseBean);

                        if (accessTaxiFragment(MainPassengerFragment.this) != null) {
                            accessTaxiFragment(MainPassengerFragment.this).initHomeViews();
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 15217, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (getCurrentMode(MainPassengerFragment.this) != 1) {
                            return;
                        }
                        super.onNetError(e);

                        if (accessTaxiFragment(MainPassengerFragment.this) != null) {
                            accessTaxiFragment(MainPassengerFragment.this).initTaxiHelper();
                        }
                    }
                });
    }

    /**
     * 从待出行订单中选出一条记录到首页
     */
    private void pickActiveRide(List<NewGeneralRideEntity> rideList) {
        if (PatchProxy.proxy(new Object[]{rideList}, this, changeQuickRedirect, false, 15126, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(rideList)) {
            return;
        }
        // Defaults to the first ride. A ride with voice state 1 and bigStatus in [60, 80) wins at
        // once; otherwise the ride with the latest record time is kept, so rides whose time is 0
        // never replace the default. Null entries are skipped.
        NewGeneralRideEntity latestRide = rideList.get(0);
        long myLatest = 0;
        for (int i = 0; i < rideList.size(); i++) {
            if (rideList.get(i) == null) {
                continue;
            }
            // 发单语音保持活跃
            if (rideList.get(i).getVoice_state() == 1 && rideList.get(i).getBigStatus() >= 60
                    && rideList.get(i).getBigStatus() < 80) {
                latestRide = rideList.get(i);
                break;
            }
            long time = RecordManager.getInstance().getRecordTime(2, "3", rideList.get(i).getBusiness_id() + "");
            if (time > myLatest) {
                latestRide = rideList.get(i);
                myLatest = time;
            }
        }
        if (latestRide != null) {
            // Arguments map by position: the ride's status lands in the parameter named
            // businessId, and its business id in baseStatus, which is what setBusinessId receives.
            saveRideHomeRecord(latestRide.getType(), latestRide.getStatus(), latestRide.getBigStatus(), latestRide.getBusiness_id() + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15133, new Class[]{LoginStateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // State 0 reloads home info. State 1 cancels the title animator and rebuilds the carpool
        // home views when that page is attached. Other states do nothing.
        switch (event.state) {
            case 0:
                refreshHomeData();
                break;
            case 1:
                cancelAnimator();
                if (carpoolFragment == null || !carpoolFragment.isAdded()) {
                    return;
                }
                carpoolFragment.initHomeViews();
                break;
        }
    }

    /**
     * 更新顶部位置
     */
    private void updateTitleOffset(int y, int oldy) {
        if (PatchProxy.proxy(new Object[]{new Integer(y), new Integer(oldy)}, this, changeQuickRedirect, false, 15081, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // diff is how far the child has passed the sticky threshold (y is the top offset, oldy the
        // child top). For 0 <= diff < offset the sticky title moves up by diff, and the tab shadow
        // appears beyond 3px. Example: offset 40 and diff 10 give translationY -10 and a visible
        // shadow.
        int offset = getResources().getDimensionPixelSize(R.dimen.index_top_container_offset);
        int diff = y - oldy;
        if (diff < offset && diff >= 0) {
            ll_title_home_new_container.setTranslationY(-diff);
        }
        if (diff > 3) {
            iv_tab_bottom_shadow.setVisibility(View.VISIBLE);
        } else {
            iv_tab_bottom_shadow.setVisibility(View.GONE);
        }
    }

    public void updatePermissionState(boolean isPermissionGranted) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPermissionGranted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15118, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When location is unavailable and the argument is true, the grey mask is shown once ever
        // (its preference is then set) and isLocationGranted is cleared. When location is
        // available, the current card ad is dismissed.
        if (!isLocationAvailable()) {
            if (isPermissionGranted) {
                boolean isMaskShown = AppPreferences.getInstance().readCachedBoolean("SP_PERMISSION_GRAY_MASK_SHOWED", false);
                if (!isMaskShown) {
                    permissionMask.setVisibility(View.VISIBLE);
                    AppPreferences.getInstance().cacheUserBoolean("SP_PERMISSION_GRAY_MASK_SHOWED", true);
                }
                showPermissionHint();
            }
        } else {
            cardTopAdView.dismissCurrentAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionChangedEvent permissionChangedEvent) {
        if (PatchProxy.proxy(new Object[]{permissionChangedEvent}, this, changeQuickRedirect, false, 15134, new Class[]{PermissionChangedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any change event for fine location is treated as a grant.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permissionChangedEvent.getPermission())) {
            onLocationPermissionGranted();
        }
    }

    /**
     * 设置地点
     */
    private void setSelectedMapPoint(final MapPointEntity selected) {
        if (PatchProxy.proxy(new Object[]{selected}, this, changeQuickRedirect, false, 15115, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the point for polling and tab switches and passes it to both pages.
        mapPoint = selected;
        if (taxiFragment != null) {
            taxiFragment.setStartPoint(selected);
        }
        if (carpoolFragment != null) {
            carpoolFragment.setStartPoint(selected);
        }
    }

    /**
     * 同步地址栏状态到各Tab
     */
    public void updateAddressState(boolean state) {
        if (PatchProxy.proxy(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15136, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (floatAddressView != null) {
            floatAddressView.setStartAddressShown(state);
        }
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.setAddressFlag(state);
        }
        // The taxi page gets the flag when its address view is null and again when attached, so it
        // may receive it twice.
        if (taxiFragment != null) {
            if (taxiFragment.getAddressView() == null) {
                taxiFragment.setAddressFlag(state);
            }
            if (taxiFragment.isAdded()) {
                taxiFragment.setAddressFlag(state);
            }
        }
    }

    /**
     * 更新安全中心和顶部banner
     */
    private void updateSecurityAndBanners(boolean addSecurity, CarpoolNearbyInfoEntity carpoolNearbyInfoEntity, TaxiNearDriverEntity taxiDrivers) {
        if (PatchProxy.proxy(new Object[]{new Byte(addSecurity ? (byte) 1 : (byte) 0), carpoolNearbyInfoEntity, taxiDrivers}, this, changeQuickRedirect, false, 15059, new Class[]{Boolean.TYPE, CarpoolNearbyInfoEntity.class, TaxiNearDriverEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With addSecurity true, the business ad of the current homeMode (2 carpool, otherwise
        // taxi) is removed and the security entry shown. With false, the security entry is hidden
        // and the homeMode 2 or 1 banner is shown unless its once-flag is set; homeMode 3 shows
        // security anyway. isAnimating mirrors addSecurity.
        if (addSecurity) {
            isAnimating = true;
            if (homeMode == 2) {
                cardTopAdView.removeBusinessAd(2);
            } else {
                cardTopAdView.removeBusinessAd(1);
            }
            sfvSecurityCenter.setVisibility(View.VISIBLE);
        } else {
            sfvSecurityCenter.setVisibility(View.GONE);
            isAnimating = false;
            if (homeMode == 2 && !carpoolAdShown) {
                if (carpoolNearbyInfoEntity != null && carpoolNearbyInfoEntity.getBanner_entity() != null) {
                    carpoolNearbyInfo = carpoolNearbyInfoEntity;
                    cardTopAdView.showBannerAd(carpoolNearbyInfoEntity.getBanner_entity(), 2, type -> {
                        if (type == 8) {
                            carpoolAdShown = true;
                        }
                    });
                } else {
                    cardTopAdView.showBannerAd(null, 2, type -> {
                        if (type == 8) {
                            carpoolAdShown = true;
                        }
                    });
                }
            }
            // With an entity, the taxi banner marks isCouponShown on any callback; without one,
            // only on id 8. scrollListener also writes this flag.
            if (homeMode == 1 && !isCouponShown) {
                if (taxiDrivers != null && taxiDrivers.getBanner_entity() != null) {
                    taxiNearDriver = taxiDrivers;
                    cardTopAdView.showBannerAd(taxiDrivers.getBanner_entity(), 1, type -> isCouponShown = true);
                } else {
                    cardTopAdView.showBannerAd(null, 1, type -> {
                        if (type == 8) {
                            isCouponShown = true;
                        }
                    });
                }

            }
            if (homeMode == 3) {
                sfvSecurityCenter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新首页数据
     */
    private void applyHomeEntity(NewPassengerHomeEntity homeEntity) {
        if (PatchProxy.proxy(new Object[]{homeEntity}, this, changeQuickRedirect, false, 15060, new Class[]{NewPassengerHomeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.homeEntity = homeEntity;
        if (homeEntity == null) {
            return;
        }
        if (homeEntity.getRedPointEntityList() != null && homeEntity.getRedPointEntityList().size() > 0) {
            showRedPoint();
        }

        if (!UserManager.isLogin()) {
            psgToDoRide.setVisibility(View.GONE);
        }
    }

    /**
     * Tab缩放比例
     */
    private void updateTabScale(int y, int oldy) {
        if (PatchProxy.proxy(new Object[]{new Integer(y), new Integer(oldy)}, this, changeQuickRedirect, false, 15080, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Scale of the sticky tab bar from diff = y - oldy: up to 2dp gives 1, below offset gives
        // 1 - diff/offset, and at or above offset gives 0. The result is then mapped to [0.95, 1]
        // as s*0.05 + 0.95. Example: offset 40 and diff 20 on a 3x screen give 0.5 and a final
        // 0.975. A non-positive offset leaves the scale unchanged.
        int offset = getResources().getDimensionPixelSize(R.dimen.index_top_container_offset);
        if (offset <= 0) {
            return;
        }
        float scale = 0;
        int diff = y - oldy;
        if (diff < offset) {
            if (diff <= ScreenUtil.dpToPx(2.0f)) {
                scale = 1;
            } else {
                float tempScale = 1 - diff * 1.0f / offset;
                if (tempScale > 0) {
                    scale = tempScale;
                }
            }
        }
        scale *= 1 - 0.95f;
        scale += 0.95f;
        scale = scale > 1 ? 1 : scale;
        scale = scale < 0.95f ? 0.95f : scale;
        index_tab_list_view.scaleTabBar(scale, scale);
    }

    /**
     * 上报广告
     */
    private void reportAdExposure(AdEntity adEntity) {
        if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 15097, new Class[]{AdEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Like trackTopAdExposure, but for AdEntity and with homeMode as the business value.
        if (adEntity != null) {
            Map<String, Object> entries = new HashMap<>();
            entries.put("title", adEntity.getDescriptionv2());
            entries.put("url", adEntity.getAd_url());
            entries.put("business", homeMode);
            AdReporter.onEvent(mActivity, "ckd_basic_app_exposure_top_location", entries);
        }
    }

    /**
     * 加载订单
     */
    private void loadOrderDetail(final String rideCid, int bigStatus) {
        if (PatchProxy.proxy(new Object[]{rideCid, new Integer(bigStatus)}, this, changeQuickRedirect, false, 15049, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OrderDetailCase usecase = new OrderDetailCase();
        usecase.execute(new OrderDetailParam(UserManager.getUserCid(), rideCid), new CustomCallBack<GetOrderDetailResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(GetOrderDetailResp resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 15195, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(resp);
                if (resp != null && resp.getRide() != null) {
                    // A ride whose larger status is below 20 with bigStatus 1 opens the host's
                    // ride info, so the host must implement HomeActionHandler. bigStatus 2 or 3
                    // opens the group detail, and everything else the order detail. A null ride
                    // does nothing.
                    if (Math.max(resp.getRide().getPassenger_status(), resp.getRide().getDriver_status()) < 20 && bigStatus == 1) {
                        HomeActionHandler actionHandler = (HomeActionHandler) getBoundActivity(MainPassengerFragment.this);
                        actionHandler.showRideInfo(resp.getRide(), resp.getRide().getId());
                    } else {
                        if (bigStatus == 2 || bigStatus == 3) {
                            ThreshPassengerGroupOrderDetailActivity.launch(getParentActivity(MainPassengerFragment.this), resp.getRide().getId(), false, false);
                        } else {
                            PassengerOrderNavigator.openOrderDetail(getFragmentActivity(MainPassengerFragment.this), resp.getRide().getId(), true);
                        }
                    }
                }
            }
        });
    }
    public int lastScrollPosition;
    /**
     * Written by setScrollPosition from the nearby-enable value.
     */
    public boolean nearbyVisible;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntities;

    public void showAdBanner(AdNewEntity ad, Runnable onClose) {
        if (PatchProxy.proxy(new Object[]{ad, onClose}, this, changeQuickRedirect, false, 15099,
                new Class[]{AdNewEntity.class, Runnable.class}, void.class).isSupported) {
            return;
        }
        // Needs an attached fragment. A non-empty list shows the bottom strip, and the close
        // button hides it and runs onClose; a null or empty list hides the strip.
        if (this.mActivity == null || !isAdded()) {
            return;
        }
        if (ad != null && ad.getList() != null && ad.getList().size() > 0) {
            rlSubmitRollView.setVisibility(View.VISIBLE);
            rvSubmitRollView.setAlphaEnabled(true);
            ivSubmitClose.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, MainPassengerFragment.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15209,
                            new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackViewClick(v);
                    rlSubmitRollView.setVisibility(View.GONE);
                    if (onClose != null) {
                        onClose.run();
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
            // Created once and reused; later calls only replace its data. Exposure is reported
            // only while both the strip and the submit panel are visible.
            if (bottomRollView == null) {
                bottomRollView = new RollView.RollAdapter<AdEntityVO>(ad.getList()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public View createView(Context context, ViewGroup parent, View convertView, AdEntityVO item) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, convertView, item}, this,
                                changeQuickRedirect, false, 15210,
                                new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class},
                                View.class);
                        if (result.isSupported) {
                            return (View) result.result;
                        }
                        if (convertView == null && getHostActivityForTabs(MainPassengerFragment.this) != null) {
                            convertView = XMLParseInstrumentation.inflate(LayoutInflater.from(getHostActivityForView(MainPassengerFragment.this)), R.layout.item_index_ad_passenger, null);
                        }
                        if (convertView != null && item != null && item.getInformation() != null) {
                            EmojiconTextView tv_title = convertView.findViewById(R.id.emojiconTextView);
                            ImageView statIcon = convertView.findViewById(R.id.iv_notice);
                            if (tv_title != null) {
                                tv_title.setText(item.getInformation().getDescriptionv2());
                            }
                            if (statIcon != null) {
                                GlideImageUtils.loadWithPlaceholder(item.getImageUrl(),
                                        statIcon,
                                        R.drawable.icon_operation_text_homepage);
                            }
                        }
                        return convertView;
                    }

                    @Override
                    public void onItemSelected(AdEntityVO item, int position) {
                        if (PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false,
                                15211, new Class[]{AdEntityVO.class, int.class}, void.class).isSupported) {
                            return;
                        }
                        if (item != null
                                && isPendingState(MainPassengerFragment.this)
                                && UserManager.getUserRole() == 1
                                && rvSubmitRollView.getVisibility() == View.VISIBLE
                                && llSubmit.getVisibility() == View.VISIBLE
                        ) {
                            showAdExposure(MainPassengerFragment.this, item);
                        }
                    }
                };
                rvSubmitRollView.setAdapter(bottomRollView);
            } else {
                bottomRollView.setDataList(ad.getList());
                bottomRollView.notifyDataChanged();
            }
            rvSubmitRollView.setOnItemClick(new RollView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(View view, int position) {
                    if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false,
                            15212, new Class[]{View.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    // The click is bounds-checked and needs the item's information block.
                    if (ad.getList() != null && position >= 0 && position < ad.getList().size() && ad.getList().get(position) != null) {
                        if (ad.getList() != null && ad.getList().size() > 0 && ad.getList().get(position).getInformation() != null) {
                            AdReporter.handleAdVoAction(getHostActivity3(MainPassengerFragment.this), ad.getList().get(position));
                        }
                    }
                }
            });
        } else {
            rlSubmitRollView.setVisibility(View.GONE);
        }
    }

    private void loadNearbyDrivers(LatLng pos) {
        if (PatchProxy.proxy(new Object[]{pos}, this, changeQuickRedirect, false, 15102, new Class[]{LatLng.class},
                void.class).isSupported) {
            return;
        }
        if (pos == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("lon", String.valueOf(pos.lng));
        map.put("lat", String.valueOf(pos.lat));
        RestNetClient.getInstance().getAsync("taxi/passenger/near/drivers", map, new NetClient.ApiCallback<TaxiNearDriverEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(TaxiNearDriverEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 15213,
                        new Class[]{TaxiNearDriverEntity.class}, void.class).isSupported) {
                    return;
                }
                // Any answer cancels the pending secondary poll. The answer is then ignored unless
                // the fragment is attached, the taxi tab is current and the carpool home is
                // active.
                getMainHandler(MainPassengerFragment.this).removeMessages(HANDLER_MSG_SECONDARY);
                if (response == null || !isAdded() || (getCurrentTabType(MainPassengerFragment.this) != 1 || !HomeNavigator.isCarpoolHomeActive(getContext()))) {
                    return;
                }
                // Taxi disabled (0): plain driver markers, normal mode and no change button.
                // Enabled: nearbyVisible follows is_nearby_enable, and with 1 the secondary poll
                // is resent at once and the change button shown. Nearby mode is used only for taxi
                // page mode 1 with the nearby preference on; otherwise the page shows markers or
                // normal mode.
                if (response.getIs_taxi_enable() == 0) {
                    HomeNavigator.showNearbyDrivers(getContext(), response.getNearbyDriverInfo());
                    accessTaxiFragment(MainPassengerFragment.this).setTaxiMode(false);
                    accessTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(false);
                } else {
                    setScrollPosition(MainPassengerFragment.this, response.getIs_nearby_enable());
                    if (response.getIs_nearby_enable() == 1) {
                        Handler handler = getMainHandler(MainPassengerFragment.this);
                        if (!(handler instanceof Handler)) {
                            handler.sendEmptyMessage(HANDLER_MSG_SECONDARY);
                        } else {
                            AsynchronousInstrumentation.sendEmptyMessage(handler, HANDLER_MSG_SECONDARY);
                        }
                        accessTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(true);
                    } else {
                        accessTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(false);
                    }
                    if (response.getIs_nearby_enable() == 1
                            && accessTaxiFragment(MainPassengerFragment.this).mode == 1
                            && AppPreferences.getInstance().readCachedBoolean("sp_taxi_nearby_enable", true)) {
                        accessTaxiFragment(MainPassengerFragment.this).setTaxiMode(true);
                        if (isv_index_new != null && isv_index_new.scrollState == 1) {
                            showNearbyDriverLayer();
                        }
                    } else if (response.getIs_nearby_enable() != 1) {
                        HomeNavigator.showNearbyDrivers(getContext(), response.getNearbyDriverInfo());
                        accessTaxiFragment(MainPassengerFragment.this).setTaxiMode(false);
                    } else {
                        accessTaxiFragment(MainPassengerFragment.this).setTaxiMode(false);
                    }
                }
                // Finally the banner or security state follows is_taxi_enable.
                handleTaxiEnable(response.getIs_taxi_enable(), response);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 15214,
                        new Class[]{Exception.class}, void.class).isSupported) {
                    return;
                }
                // Network errors reinitialize the taxi helper while attached.
                super.onNetError(e);
                if (!isAdded()) {
                    return;
                }
                if (accessTaxiFragment(MainPassengerFragment.this) != null) {
                    accessTaxiFragment(MainPassengerFragment.this).initTaxiHelper();
                }
            }
        });
    }

    private List<INearbyDriverInfo> mergeDriverList(List<CarTrace> private_car, List<PredictCarInfoEntity> taxi) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{private_car, taxi}, this, changeQuickRedirect, false, 15104,
                new Class[]{List.class, List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // All private cars come first, then predicted taxi traces not already in the list,
        // compared with equals; null predicted entries are skipped. Example: cars [A, B] and
        // predictions with traces B and C give [A, B, C].
        List<INearbyDriverInfo> nearby = new ArrayList<>();
        if (private_car != null) {
            nearby.addAll(private_car);
        }
        if (taxi != null) {
            for (int i = 0; i < taxi.size(); i++) {
                if (taxi.get(i) != null && !nearby.contains(taxi.get(i).getCarTrace())) {
                    nearby.add(taxi.get(i).getCarTrace());
                }
            }
        }
        return nearby;
    }

    private void handleTaxiEnable(int enable, TaxiNearDriverEntity result) {
        if (PatchProxy.proxy(new Object[]{new Integer(enable), result}, this, changeQuickRedirect, false, 15105,
                new Class[]{int.class, TaxiNearDriverEntity.class}, void.class).isSupported) {
            return;
        }
        // 0 (taxi disabled) shows banners; any other value shows the security entry.
        if (enable == 0) {
            updateSecurityAndBanners(false, null, result);
        } else {
            updateSecurityAndBanners(true, null, result);
        }
    }

    public void onTodoListResult(GetPassengerTodoListResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 15107,
                new Class[]{GetPassengerTodoListResp.class}, void.class).isSupported) {
            return;
        }
        TodoListCache.getInstance().setQuickTodos(resp != null ? resp.getList() : null);
        HomeNavigator.replaceCurrentRideHome((RideHomeEntity) null);
        if (resp != null && resp.getList() != null) {
            updateTodoList(resp);
            AppPreferences.getInstance().cacheUserInt("sp_dvr_home_passenger_todo_ride_count", resp.getList().size());
            indexViewModel.updateTodoCounts();
            // Location for chat starts when the passenger has orders. It stops only when the
            // driver side has none either and the role is 1.
            if (resp.getList().size() > 0) {
                DiDaApplicationLike.passengerHasOrder = true;
                ImServiceBridge.INSTANCE.startLocation();
            } else {
                DiDaApplicationLike.passengerHasOrder = false;
                if (!DiDaApplicationLike.driverHasOrder && UserManager.getUserRole() == 1) {
                    ImServiceBridge.INSTANCE.stopLocationTask(false);
                }
            }
            // On the first result only, voice-recording permissions are checked, once per
            // instance.
            if (hasPendingScroll) {
                checkRecordPermissions(resp.getList());
                hasPendingScroll = false;
            }
            pickActiveRide(resp.getList());
        }
        updateTodoViews();
        if (!assemblyVisible) {
            applyHomeEntity(homeEntity);
        }
    }

    @Override
    public void onPointSelected(MapPointEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15110,
                new Class[]{MapPointEntity.class}, void.class).isSupported) {
            return;
        }
        // Updates both pages and the card business; a pending taxi expansion is consumed as in
        // onMapIdle.
        setSelectedMapPoint(entity);
        updateAddressViews();
        if (isTaxiMode && isAdded()) {
            isTaxiMode = false;
            if (isv_index_new != null) {
                isv_index_new.scrollToExpanded();
            }
            isLocationReady = false;
        }
    }

    @Override
    public void onStateChanged(boolean showMask) {
        if (PatchProxy.proxy(new Object[]{new Byte(showMask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15117,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // The mask state changes only the bottom strip's alpha (1 or 0), not its visibility.
        if (rlSubmitRollView != null) {
            rlSubmitRollView.setAlpha(showMask ? 1f : 0f);
        }
    }

    private void saveRideHomeRecord(int businessType, String businessId, int bigStatus, String baseStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(businessType), businessId, new Integer(bigStatus), baseStatus}, this,
                changeQuickRedirect, false, 15127,
                new Class[]{int.class, String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        RideHomeEntity rideHomeEntity = null;
        // Type 2 stores a record with status -1 unless the second argument is empty or "1"; other
        // types store one only at bigStatus 20 or more. Example: type 1 at bigStatus 15 stores
        // nothing, so the ride home cleared by onTodoListResult stays null.
        if (businessType == 2) {
            if (!TextUtils.isEmpty(businessId) && !businessId.equals("1")) {
                rideHomeEntity = new RideHomeEntity();
                rideHomeEntity.setBusinessType("2");
                rideHomeEntity.setBusinessStatus(-1);
            }
        } else if (bigStatus >= 20) {
            rideHomeEntity = new RideHomeEntity();
            rideHomeEntity.setBusinessType("1");
            rideHomeEntity.setBusinessStatus(bigStatus);
        }
        if (rideHomeEntity != null) {
            rideHomeEntity.setBusinessId(baseStatus);
            HomeNavigator.replaceCurrentRideHome(rideHomeEntity);
        }
    }

    private void startVoiceRecord(String bizType, int bizStatus, List<String> bizIds) {
        if (PatchProxy.proxy(new Object[]{bizType, new Integer(bizStatus), bizIds}, this, changeQuickRedirect, false, 15128,
                new Class[]{String.class, int.class, List.class}, void.class).isSupported) {
            return;
        }
        // The host activity must be a BaseActivity for this cast.
        RecordManager.getInstance().startRecord((BaseActivity) getActivity(), false,
                true, 1, bizType, bizStatus, bizIds);
    }

    public void onQuickInfo(QuickInfoEntity todo) {
        if (PatchProxy.proxy(new Object[]{todo}, this, changeQuickRedirect, false, 15129,
                new Class[]{QuickInfoEntity.class}, void.class).isSupported) {
            return;
        }
        // A business type of "2" or a boarding status in [60, 80) qualifies for the permission
        // check and for recording. Rides with voice state 1 that are not yet recorded but do not
        // qualify still get the switch report when permissions are missing.
        boolean isUnCarpool = TextUtils.equals(todo.getBusiness_type(), "2");
        boolean isBoarding = todo.getBigStatus() >= 60 && todo.getBigStatus() < 80;
        if (todo.getVoice_state() == 1
                && !RecordManager.getInstance().isRecord(1,
                isUnCarpool ? "2" : "1",
                todo.getBusiness_id())) {
            if (isUnCarpool || isBoarding) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(),
                        todo.getBusiness_id(), 1);
            }
            if (RecordManager.getInstance().isAllGranted(getActivity())) {
                if (isUnCarpool || isBoarding) {
                    startVoiceRecord(isUnCarpool ? "2" : "1",
                            isUnCarpool ? -1 : todo.getBigStatus(), Arrays.asList(todo.getBusiness_id()));
                }
            } else {
                secureViewModel.updateVoiceSwitchFromApp(1, todo.getBusiness_id(),
                        isUnCarpool ? "2" : "1",
                        2);
            }
        }
    }

    @Override
    public com.belralor.booking.newpassengerhome.widget.NewAddressView getNewAddressView() {
        return null;
    }

    @OnClick(2131362598)
    public void onNotLoginContainerClick() {}

    public class GpsReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GpsReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 15228,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            // On provider changes the permission UI and GPS flag are refreshed first. Location
            // restarts only when the carpool home is active, the host's map select fragment
            // exists, is attached and has the boarding-point test on, and both permission and GPS
            // flags are true. The host must implement HomeActionHandler.
            String action = intent.getAction();
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                MainPassengerFragment.this.updatePermissionState(true);
                MainPassengerFragment.this.refreshGpsState();
                if (HomeNavigator.isCarpoolHomeActive(getGpsContext(MainPassengerFragment.this))
                        && ((HomeActionHandler) getTabHostForCheck(MainPassengerFragment.this)).getMapSelectFragment() != null
                        && ((HomeActionHandler) getTabHostForAdded(MainPassengerFragment.this)).getMapSelectFragment().isAdded()
                        && ((HomeActionHandler) getTabHostForTest(MainPassengerFragment.this)).getMapSelectFragment().isBoardingPointTestEnabled()
                        && isLocationRestartAllowed(MainPassengerFragment.this)) {
                    LocationHelper.getInstance().stopLocation();
                    LocationHelper.getInstance().startLocation();
                    ((HomeActionHandler) getTabHostForTimeView(MainPassengerFragment.this)).getMapSelectFragment().setTimeViewVisible(true);
                }
            }
        }
    }

    /** Map state of the home map (MapSelectPointFragment select type), as last reported. */
    public int mapState;

    public void setTopAds(List<AdEntityVO> ads) {
        showTaxiRollAds(ads);
    }

    public void setBottomAds(List<AdEntityVO> ads) {
        updateAdList(ads);
    }

    public void autoQuickOrder(QuickOrderInfo quickOrderInfo) {
        showQuickOrder(quickOrderInfo);
    }

    public void setDefaultTab(int tab) {
        selectDefaultTab(tab);
    }

    public void resetHome() {
        resetState();
    }

    public View getTopView() {
        return rl_main_passenger_contianer_top;
    }

    public View getSnapshotView() {
        // Null before onCreateView and after onDestroyView.
        return getView();
    }

    public void refresh() {
        onRefresh();
    }

    public void refreshData() {
        refreshCurrentTab();
    }

    /** The order submit panel of a ride in progress is showing. */
    public boolean isInTripPage() {
        return isSubmitShowing();
    }

    public boolean isOrderPanelShowing() {
        return isSubmitLayoutVisible();
    }

    public void refreshLocation(boolean relocate) {
        // true relocates like the locate button; false waits for the next location fix.
        if (relocate) {
            onLocateClick();
        } else {
            waitForLocation();
        }
    }

    public void setPanelVisible(boolean visible) {
        if (visible) {
            showIndexPanel();
        } else {
            hideIndexPanel();
        }
    }

    public void onShow() {
        restoreIndexPanel();
    }

    public void collapse() {
        hideIndexPanel();
    }

    public void onSwitchIn() {
        // Restarts the primary polling loop.
        sendRefreshMessage();
    }

    public void onCarpoolTopAction() {
        switchToCarpool(0);
    }

    public void onTaxiTopAction() {
        switchToTaxi(0);
    }

    public void selectCarpoolTab(int type) {
        switchToCarpool(type);
    }

    public void showNearbyAd(AdNewEntity ad, Runnable onClose) {
        showAdBanner(ad, onClose);
    }

    /** While recommended pick-up points are shown on the map the locate button is hidden. */
    public void showRecommendPoi() {
        setLocateVisible(false);
    }

    public void hideRecommendPoi() {
        setLocateVisible(true);
    }

    public void onMapStateChanged(int state) {
        mapState = state;
    }

    public void onMapMoveStart() {
        setLocateVisible(false);
    }

    public void onMapMoveEnd() {
        // The locate flag comes back when the map stops, then idle handling runs.
        setLocateVisible(true);
        onMapIdle();
    }

    public void onLocationSelected(MapPointEntity entity) {
        onPointSelected(entity);
    }

    /** Puts a tab's page (taxi or carpool) into the given container of this fragment. */
    public void addFragment(int containerId, androidx.fragment.app.Fragment fragment) {
        // Tagged with the child's class name. commitAllowingStateLoss lets the commit go through
        // after state is saved, at the cost of it being lost on restore.
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
