package com.belralor.booking.newpassengerhome.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.view.VisibleImageView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.entity.PsgHighWayStatus;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import app.booking.core.passenger.submit.PassengerSubmitPresenter;
import app.home.view.HomeCallback;
import app.home.view.OnStateChangedListener;
import app.home.view.PlaceOrderHost;
import app.home.view.SubmitInfoHost;
import app.ad.callback.SubmitInfoViewProvider;
import app.shared.core.module.helper.HomeNewHelper;
import app.shared.core.module.listener.HomePageListener;
import java.util.HashMap;
import java.util.List;
import android.os.Message;
import android.text.TextUtils;
import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.meituan.robust.PatchProxy;
import lib.app.core.order.event.OrderEventListener;
import app.placeorder.manager.PlaceAnOrderManagerV950;
import lib.app.core.page.tab.TabPage;
import lib.app.core.page.tab.TabPageHelper;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;
import app.cydeza.ClickTracker;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.Display;
import androidx.core.content.ContextCompat;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.home.entity.PsgHomeInfoEntity;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import com.meituan.robust.PatchProxyResult;
import app.prefs.AppPreferences;
import app.util.AdRequest;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.push.BusDispatcher;
import app.main.core.event.types.EnterpriseEntranceEvent;
import app.ad.startup.TodoListCache;
import app.home.view.MapHost;
import app.main.core.home.contract.PlaceOrderListener;
import app.main.core.home.presenter.NewPassengerSubmitPresenter;
import app.cache.LocationHelper;
import app.home.index.HomeNavigator;
import app.net.NetClient;
import app.net.RestNetClient;
import app.main.core.service.config.remote.HomeConfig;
import com.belralor.booking.me.controller.UserManager;
import java.util.Map;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.animation.Animation;
import app.main.core.home.contract.HomeTabView;
import app.main.core.home.event.HomeEventListener;
import app.passenger.home.listener.RefreshIsvTask;
import app.home.index.HomeActionHandler;
import app.main.core.order.callback.OrderCallback;
import app.main.core.order.callback.OrderListener;
import app.main.core.order.callback.OrderStatusView;
import app.main.core.order.data.QuickOrderController;
import android.content.Intent;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import app.util2.PassengerOrderNavigator;
import app.util2.TaxiOrderNavigator;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.home.entity.HomeBaseNewEntity;
import com.belralor.booking.home.widget.PassengerRideTodoListDialog;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainSharePassengerViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareTaxiViewModel;
import com.belralor.booking.passenger.activity.POrderCheapCarpoolActivity;
import com.belralor.booking.trip.PTripRecordActivity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.utils.LiveDataBus;
import app.util.TextHelper;
import app.util2.ShapeDrawables;
import app.util2.AdClickHelper;
import app.config.dynamic2.DynamicCmsConfig;
import app.shared.core.passenger.listener.HomeCardHost;
import app.passenger.home.listener.TopStatusVisibilityListener;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.home.controller.task.common.ResumeOnProcessingRideTask;
import com.belralor.booking.home.fragment.SplashAdFragment;
import app.ad.listener.HomeAdListener;
import app.config.kind.PrimaryKind;
import app.config.kind.SecondaryKind;
import app.popup.task.NotificationDialogTask;
import app.launch.step.update.NpsSurveyTask;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.PermissionHelper;
import app.build.TaskLauncher;
import app.build.TaskLauncherFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import butterknife.ButterKnife;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;
import app.download.AddressViewHelper;
import app.util2.StartupTimer;
import app.main.biz.passenger.listener.IndexViewController;
import app.main.biz.passenger.submit.QuickOrderSubmitHandler;
import butterknife.OnClick;
import com.belralor.booking.home.entity.RefreshHomeFixedEvent;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import lib.core.app.common.ad.ImageLoaderUtil;
import lib.core.app.order.callback.HomeCardListener;
import com.belralor.booking.im.OrderNotificationManager;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.client.core.home.helper.CarpoolOrderHelper;
import app.client.core.order.helper.QuickOrderHandler;
import app.client.core.order.view.PlaceOrderViewProvider;
import com.belralor.booking.home.entity.StatiscalOrderEntity;
import java.util.ArrayList;
import com.belralor.booking.home.entity.QuickOrderInfo;
import h.n.a.j.model.EmptyModelC;
import h.n.a.j.model.EmptyModelD;
import app.chat.model.CancelNoticeEvent;
import app.chat.model.FlagCounter;
import app.chat.model.OrderStatusEvent;
import shared.booking.app.event.bus.RefreshEvent1;
import app.chat.model.RefreshEvent2;
import app.chat.model.SpareMarker;
import app.ride.callback.QuickOrderCallback;
import shared.booking.app.order.delegate.QuickOrderDelegate;
import shared.booking.app.passenger.listener.QuickOrderHost;
import shared.booking.app.util.EventTracker;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.entity.jsonentity.CarTraceListEntity;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.record.manager.RecordManager;
import app.chat.model.ActionEvent;
import app.chat.model.LoginStateEvent;
import app.chat.model.StateChangeEvent;
import app.passenger.home.listener.PlaceOrderCallback;
import app.carpool.model.NameHolder;
import android.view.animation.AlphaAnimation;
import com.bumptech.glide.Glide;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntity;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.evterix.cydeza.CydeZaHelp;
import android.content.BroadcastReceiver;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.belralor.booking.entity.CarTrace;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.belralor.booking.home.entity.QuickInfoEntity;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import app.main.core.ad.listener.PassengerHomeListener;
import app.main.core.chat.model.UsualRouteListener;
import app.im.bridge.ImServiceBridge;
import app.main.core.index.nav.MapSelectFragmentHost;
import java.util.Arrays;

/**
 * Implements several host and listener interfaces so child views and presenters can call back into
 * it. The submit-info views receive this fragment as their back and play-layout listener.
 * MainCardTopStatusView receives it as visibility and to-do listener in onCreateView. onClick
 * sends every click it gets to onBackClick. Most methods open with a PatchProxy.proxy call; when
 * the returned result reports isSupported, the method returns at once, handing back that result
 * for non-void methods, and skips its own body.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost, MapSelectPointFragment.MapSelectCallback,
        View.OnClickListener, OnStateChangedListener, HomePageListener, MainCardTopStatusView.VisibilityChangeListener,
        MainCardTopStatusView.ToDoListener {
    public static final String TAG = "MainPassengerFragment";
    public static final String SCHEMA_STATUS = "schemaStatus";
    /**
     * Equals the 60000 ms delay that the handler's message 101 branch passes to
     * sendEmptyMessageDelayed as a literal. The handler does not read this constant, so the two
     * values have to be changed together to keep them equal.
     */
    public static final int ANIMATION_DELAY_MS = 60000;
    /**
     * Shares the what-value 101 with HANDLE_WHAT_REFRESH. scheduleLocationUpdate and
     * sendRefreshMessage therefore both feed the same handler branch, which refreshes nearby
     * drivers on the taxi tab and re-posts itself every minute.
     */
    public static final int MSG_LOCATE_POINT = 101;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int REQUEST_CODE_LIST = 0x66;
    public static final int DEFAULT_TAB_INDEX = 1;
    /**
     * Compared against businessType. 2 is the value setupFragments and showCarpoolTab assign when
     * the carpool child fragment is shown; 1 marks the taxi child fragment.
     */
    public static final int CARPOOL_TYPE = 2;
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;
    public List<AdEntityVO> adList;
    public SecureViewModel secureViewModel;
    public HomeNewHelper homeNewHelper;
    public PassengerSubmitPresenter submitPresenter;
    public PlaceAnOrderHelperV950 placeAnOrderHelper;
    public boolean isCarpoolAdClosed;
    public int pendingRideStatus;
    /**
     * City id at which resumeHomeTasks last launched the carpool task chain. A later call for the
     * same city launches nothing, and a call for a different city launches PrimaryKind alone.
     */
    public Integer carpoolAdIndex;
    public int entryTabType;
    public boolean isAddressFloating;
    public Integer lastSelectedTabId;
    public boolean isSubmitFloating;
    public CarpoolNearbyInfoEntity carpoolNearbyInfo;
    /**
     * Reset to false on each onResume and set by the taxi banner callbacks in updateTopStatus.
     * While it is true, updateTopStatus does not show the taxi banner again.
     */
    public boolean isPaused;
    public TaxiNearDriverEntity taxiNearDriver;
    public int collapseOffset;
    /**
     * Latest to-do list model from the view model. refreshLoginState clears it on logout.
     * refreshTodoRide, the two report methods and the to-do dialog read it and check it for null
     * each time.
     */
    public GetPassengerTodoListModel todoListModel;
    public PsgHighWayStatus psgHighWayStatus;
    public boolean isScrolling;
    public RollView.RollAdapter submitRollAdapter;
    public RollView.RollAdapter sequentialRollAdapter;
    public boolean isFirstResume;
    public int tabCount;
    public boolean canShowAtmosphere;
    public int cardState;
    public MapPointEntity mapPoint;
    /**
     * Both child fragments are created in setupFragments, which runs from onCreateView.
     * refreshMapPoint, showCarpoolTab and showTaxiTab call methods on them without a null check,
     * so those methods must not run before that point.
     */
    public TaxiNewFragment taxiFragment;
    public CarpoolNewFragment carpoolFragment;
    @BindView(R.id.content)
    public DragFrameLayout content;
    public GpsReceiver gpsReceiver;
    public AdEntityVO adEntity;
    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;
    @BindView(R.id.floatPlaceAnOrderViewV950)
    public PlaceAnOrderViewV950 floatPlaceAnOrderViewV950;
    public boolean isGuideShown;
    public boolean isGuideCleared;
    @BindView(R.id.home_top)
    public View homeTop;
    public MainPassengerViewModel viewModel;
    @BindView(R.id.sus_ad)
    public VisibleImageView imgSusAd;
    @BindView(R.id.img_submit_sequential_layout)
    public ImageView img_submit_sequential_layout;
    @BindView(R.id.img_submit_sequential_layout_bg)
    public ImageView img_submit_sequential_layout_bg;
    @BindView(R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;
    @BindView(R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;
    @BindView(R.id.iv_main_title_icon_red)
    public ImageView ivAvatarRedpoint;
    @BindView(R.id.ivBackgroundBottomAtmosphere)
    public ImageView ivBackgroundBottomAtmosphere;
    @BindView(R.id.ivForegroundBottomAtmosphere)
    public ImageView ivForegroundBottomAtmosphere;
    @BindView(R.id.iv_main_title_msg_red)
    public View ivMsgRedPoint;
    @BindView(R.id.ivShadow)
    public ImageView ivShadow;
    @BindView(R.id.iv_submit_close)
    public ImageView ivSubmitClose;
    @BindView(R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    @BindView(R.id.iv_close_ad)
    public ImageView iv_close_ad;
    @BindView(R.id.iv_main_locate)
    public ImageView iv_main_locate;
    @BindView(R.id.iv_main_msg)
    public ImageView iv_main_msg;
    @BindView(R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;
    @BindView(R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;
    @BindView(R.id.iv_main_title_right)
    public ImageView iv_main_title_right;
    @BindView(R.id.iv_tab_bottom_shadow)
    public View iv_tab_bottom_shadow;
    public IndexViewModel indexViewModel;
    @BindView(R.id.llCard)
    public ViewGroup llCard;
    @BindView(R.id.ll_submit)
    public View llSubmit;
    @BindView(R.id.ll_index_new_top_container)
    public LinearLayout ll_index_new_top_container;
    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    /**
     * Local city id from indexViewModel's city LiveData. It is passed to every AdRequest and to
     * the children's filter type. It stays null until the first city emission, so ad requests
     * built before then are given null.
     */
    public Integer cityId;
    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;
    @BindView(R.id.mainTaxiHelpTem)
    public ImageView mainTaxiHelpTem;
    @BindView(R.id.main_passenger_container)
    public FrameLayout main_passenger_container;
    /**
     * showMainLayout brings the taxi help overlay back only when this is true and the taxi tab is
     * active.
     */
    public boolean hasLoadedAd;
    @BindView(R.id.newSubmitInfoView)
    public ViewStub newSubmitInfoViewStub;
    public MainPassengerFragment mainFragment;
    public boolean hasPendingAd;
    public NewSubmitInfoView newSubmitInfoView;
    /**
     * First-run flag for the carpool task chain in resumeHomeTasks. While it is false, the next
     * carpool run wraps PrimaryKind with NotificationDialogTask and NpsSurveyTask and then sets
     * the flag, so later runs launch PrimaryKind alone.
     */
    public boolean isAddressPending;
    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;
    public SubmitInfoView submitInfoView;
    /**
     * Once set, reportShareCarLaunch stops reporting, so the carpool launch event goes out at most
     * once per fragment instance.
     */
    public boolean isTaxiRecordShown;
    public CommonConfigsEntity commonConfigs;
    public boolean isCarpoolTab;
    @BindView(R.id.rl_submit_rollView)
    public View rlSubmitRollView;
    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    @BindView(R.id.rl_sequential_layout)
    public ViewGroup rl_sequential_layout;
    @BindView(R.id.rv_submit_rollView)
    public RollView rvSubmitRollView;
    @BindView(R.id.sequential_play_layout)
    public RollView sequentialPlayLayout;
    @BindView(R.id.submitInfoView)
    public ViewStub submitInfoViewStub;
    /**
     * Set from the home-info response and by handleHomeEntity. refreshRedPoints needs it together
     * with newAdEntity, and refreshLoginState clears it when the user is logged out.
     */
    public NewPassengerHomeEntity homeEntity;
    public int lastRideStatus;
    @BindView(R.id.tvTitleTodoCount)
    public TextView tvTitleTodoCount;
    @BindView(R.id.tv_unread_count)
    public TextView tvUnreadCount;
    @BindView(R.id.tvWelcomeWord)
    public TextView tvWelcomeWord;
    @BindView(R.id.tv_home_new_frag_title_taxi)
    public TextView tv_home_new_frag_title_taxi;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    @BindView(R.id.v_home_new_background)
    public View v_home_new_background;
    @BindView(R.id.v_tab_top_space)
    public View v_tab_top_space;
    public ValueAnimator animator;
    public int carpoolAdTop;
    public List<AdEntityVO> adEntityList;
    public int cardTopMargin;
    /**
     * The density field is assigned once during construction and cannot change for the
     * fragment's lifetime.
     */
    public String pageTag;
    public int bottomMarginOffset;
    public final float density;
    public int pageMode;
    /**
     * Set by onStatusChanged only while nothing else owns the card: nothing loaded, not expanded,
     * atmosphere allowed, cardStatus 0 and the submit panel hidden. onMapIdle and onPointSelected
     * consume it and clear hasLoaded.
     */
    public boolean isDataLoaded;
    public boolean isConfigLoaded;
    public boolean isCarpoolPending;
    public boolean isSubmitting;
    /**
     * Set by a StateChangeEvent with state 1, so the task chain in resumeHomeTasks waits for the
     * next onResume instead of running at once.
     */
    public boolean isTodoPending;
    public boolean isHeaderHidden;
    public boolean isMapReady;
    public boolean hasLoaded;
    /**
     * Starts true and is cleared by onPause, by onStop and by a hidden setUserVisibleHint.
     * onResume and setUserVisibleHint spring the index scroll view back only while this is false
     * and the view's state is 1.
     */
    public boolean isBackgroundAnimating;
    /**
     * Guards ResumeOnProcessingRideTask. resumeHomeTasks appends that task to a chain only while
     * this is false, then sets it, so the task is added at most once per instance.
     */
    public boolean isCardVisible;
    /**
     * Records which quick-order submit panel is open: 1 after enterTaxiQuickOrder, 2 after
     * enterCarpoolQuickOrder, 0 after onBackClick. onResume rebuilds it from the visible submit
     * sub-view, and onBackClick reads it to choose which presenter to tear down.
     */
    public int cardStatus;
    public String sourceTag;
    public boolean isCardAnimating;
    public int lastScrollOffset;
    public int generalCouponStatus;
    public AdNewEntity newAdEntity;
    public boolean isCarpoolBannerShown;
    public boolean atmosphereEnabled;
    public boolean atmosphereVisible;
    public boolean isScrollingByMap;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    /**
     * enterCarpoolQuickOrder and enterTaxiQuickOrder proceed only while this is true, and they
     * clear it before opening the submit panel. onBackClick and onBackPressed also require it to
     * be true before they close the panel.
     */
    public boolean canSubmit;
    /**
     * First-run flag for the taxi task chain in resumeHomeTasks; it works like isAddressPending
     * does for the carpool chain.
     */
    public boolean carpoolAdShown;
    public boolean viewCreated;
    /**
     * Built in the constructor with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that constructs the fragment. onDestroy removes every callback and
     * message from it, which ends both the 101 and the 102 polling loops.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler;
    public HomeCallback homeCallback;
    public int currentTabIndex;
    public int lastY;
    public IndexNewScrollView.IndexScrollChangeListener scrollChangeListener;
    public View.OnClickListener clickListener;
    public View.OnClickListener extraClickListener;
    public int cardTopStatus;
    public int carpoolCloseAnimatorState;

    public RollView.ViewAdapter topRollAdapter;
    public RollView.ViewAdapter bottomRollListener;
    public int carpoolAdHeight;
    public MainPassengerFragment fragmentInstance;
    public int lastTabScrollX;
    public int statusBarHeight;
    public int lastScrollTop;
    public boolean isCardExpanded;
    public String pendingTag;
    public int pageType;
    public AdNewEntity adNewEntity;
    public boolean isTabInDragMode;
    public boolean isTaxiHeaderShown;
    public boolean taxiTabRed;
    public HomeCallback callback;
    public int lastCouponTop;
    public int lastCouponHeight;
    public IndexNewScrollView.OnChildScrollListener scrollListener;
    public View.OnClickListener tabClickListener;
    public View.OnClickListener addViewClickListener;
    public int lastChildTop;
    public int lastTopOffset;

    public MainPassengerFragment() {
        sourceTag = "android.location.PROVIDERS_CHANGED";
        cardTopMargin = 255;
        // density is final, so this is its only assignment.
        density = 0.95F;
        currentTabIndex = 0;
        isCardExpanded = false;
        hasLoaded = false;
        canShowAtmosphere = true;
        atmosphereEnabled = true;
        atmosphereVisible = true;
        isDataLoaded = false;
        isCarpoolTab = false;
        isCarpoolBannerShown = true;
        isAddressFloating = false;
        isGuideShown = false;
        collapseOffset = 0;
        pendingTag = "";
        canSubmit = true;
        pageType = 0;
        entryTabType = -1;
        adNewEntity = null;
        isBackgroundAnimating = true;
        isHeaderHidden = false;
        isTabInDragMode = false;
        isTaxiHeaderShown = true;
        safetyEntityMap = new HashMap<>();
        isMapReady = true;
        taxiTabRed = false;
        isFirstResume = true;
        handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message message) {
                // The instrumentation begin and end calls bracket every path through
                // handleMessage. Each early return below is therefore preceded by
                // handlerMessageEnd, and a new return path must keep that pairing.
                AsynchronousInstrumentation.handlerMessageBegin(this, message);
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 23489,
                        new Class[]{Message.class}, void.class).isSupported) {
                    AsynchronousInstrumentation.handlerMessageEnd();
                    return;
                }
                super.handleMessage(message);
                int what = message.what;
                // 101 refreshes nearby drivers every minute, 102 refreshes nearby cars on the taxi tab
                if (what == 101) {
                    // The refresh runs only while the fragment is shown and resumed, but the
                    // re-post below happens either way, so the one-minute loop keeps ticking while
                    // the page is hidden. A null start point returns before the re-post and ends
                    // the loop; onDestroy ends it as well.
                    if (MainPassengerFragment.this.isFragmentShown() && MainPassengerFragment.this.isResumed()) {
                        if (MainPassengerFragment.getStartPoint(MainPassengerFragment.this) == null) {
                            AsynchronousInstrumentation.handlerMessageEnd();
                            return;
                        }
                        // Tab value 1 is the taxi fragment, so nearby drivers are refreshed only
                        // there.
                        if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                            MainPassengerFragment fragment = MainPassengerFragment.this;
                            MainPassengerFragment.refreshNearbyDrivers(fragment, MainPassengerFragment.getStartPoint(fragment).getLatLng());
                        }
                    }
                    MainPassengerFragment.getHandler(MainPassengerFragment.this).sendEmptyMessageDelayed(101, 60000L);
                } else if (what == 102 && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                    MainPassengerFragment fragment = MainPassengerFragment.this;
                    MainPassengerFragment.refreshNearbyCars(fragment, MainPassengerFragment.getStartPoint(fragment).getLatLng());
                    MainPassengerFragment.getHandler(MainPassengerFragment.this)
                            .sendEmptyMessageDelayed(102, MainPassengerFragment.getRefreshDelay(MainPassengerFragment.this));
                }
                AsynchronousInstrumentation.handlerMessageEnd();
            }
        };
        // Passed as the HomeCallback to the presenters' showSubmitInfoView in
        // enterCarpoolQuickOrder and enterTaxiQuickOrder. The presenters use it to report loading
        // changes and the home action back to this fragment.
        callback = new HomeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                        23503, new Class[]{boolean.class}, void.class).isSupported) {
                    return;
                }
                // Every loading change first updates the card state and then collapses the card,
                // whether loading started or finished.
                MainPassengerFragment.updateCardState(MainPassengerFragment.this, isLoading);
                MainPassengerFragment.setCardCollapsed(MainPassengerFragment.this, true);
            }

            @Override
            public void onHomeAction() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23504, new Class[0], void.class).isSupported) {
                    return;
                }
                // Restores the home views that the enter*QuickOrder methods hide: the top
                // container, the title, the coupon area and the tab status. The taxi help overlay
                // returns only on the taxi tab while taxiHelpVisible is set. The title bar of the
                // page is shown again when it is a TabPage.
                if (MainPassengerFragment.isHomeVisible(MainPassengerFragment.this)) {
                    FrameLayout rl_main_passenger_contianer_top = MainPassengerFragment.this.rl_main_passenger_contianer_top;
                    if (rl_main_passenger_contianer_top != null) {
                        rl_main_passenger_contianer_top.setVisibility(0);
                        MainPassengerFragment.this.rl_main_title_inner_container.setVisibility(0);
                        MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(0);
                        MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 0, false);
                        if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1
                                && MainPassengerFragment.isTaxiHelpShown(MainPassengerFragment.this)) {
                            MainPassengerFragment.this.mainTaxiHelpTem.setVisibility(0);
                        }
                        MainPassengerFragment.setMapLoaded(MainPassengerFragment.this, false);
                        if (MainPassengerFragment.getPageToCheck(MainPassengerFragment.this) instanceof TabPage) {
                            ((TabPage) MainPassengerFragment.getPageToShow(MainPassengerFragment.this)).setTitleBarVisible(true);
                        }
                        MainPassengerFragment.refreshCardsStatic(MainPassengerFragment.this);
                    }
                }
            }
        };
        lastCouponTop = 0;
        lastCouponHeight = 0;
        // Fades the coupon area, background and atmosphere images and switches the floating views as the list scrolls
        scrollListener = new IndexNewScrollView.OnChildScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChildScroll(int top, int collapseHeight, boolean isHandScroll) {
                Object[] args = {new Integer(top), new Integer(collapseHeight), new Byte(isHandScroll ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                Class[] argTypes = new Class[3];
                argTypes[1] = argTypes[0] = int.class;
                argTypes[2] = boolean.class;
                if (PatchProxy.proxy(args, this, redirect, false, 23517, argTypes, void.class).isSupported) {
                    return;
                }
                // Nothing moves unless scrolling is enabled and the index scroll view is VISIBLE
                // (0). The coupon container's top and height are cached first, because the alpha
                // math below reads them back through the getters.
                if (MainPassengerFragment.isScrollEnabled(MainPassengerFragment.this)
                        && MainPassengerFragment.this.isv_index_new.getVisibility() == 0) {
                    MainPassengerFragment fragment = MainPassengerFragment.this;
                    MainPassengerFragment.setCouponTop(fragment, fragment.rl_index_new_coupon_container.getTop());
                    MainPassengerFragment fragment1 = MainPassengerFragment.this;
                    MainPassengerFragment.setCouponHeight(fragment1, fragment1.rl_index_new_coupon_container.getHeight());
                    // Beyond collapseHeight the coupon area follows the list at half speed.
                    // Example: collapseHeight 200 and top 300 give translationY -(200 + 100 / 2) =
                    // -250, while top 150 gives -150.
                    if (top > collapseHeight) {
                        MainPassengerFragment.this.rl_index_new_coupon_container.setTranslationY(-(collapseHeight + (top - collapseHeight) / 2.0F));
                    } else {
                        MainPassengerFragment.this.rl_index_new_coupon_container.setTranslationY(-top);
                    }
                    ImageView ivForegroundBottomAtmosphere = MainPassengerFragment.this.ivForegroundBottomAtmosphere;
                    // Both bottom atmosphere images move with the list one pixel per pixel of top,
                    // with no damping.
                    float offsetY = -top;
                    ivForegroundBottomAtmosphere.setTranslationY(offsetY);
                    MainPassengerFragment.this.ivBackgroundBottomAtmosphere.setTranslationY(offsetY);
                    MainPassengerFragment fragment2 = MainPassengerFragment.this;
                    // The taxi help overlay is re-evaluated on every scroll step so that it
                    // follows the card.
                    if (fragment2.mainTaxiHelpTem != null) {
                        MainPassengerFragment.updateTaxiHelpVisibility(fragment2, MainPassengerFragment.isTaxiHelpShown(fragment2));
                    }
                    float visibleHeight;
                    int alphaHeight;
                    // visibleHeight is how much of the coupon area is still uncovered; a hand
                    // scroll also adds IndexNewScrollView.extraScrollHeight and subtracts the
                    // cached coupon top. Example without hand scroll: couponHeight 100,
                    // collapseHeight 200 and top 250 give 100 - 250 + 200 = 50, so alpha 0.5. Top
                    // 300 gives 0, and the coupon is reported hidden.
                    if (isHandScroll) {
                        visibleHeight = (MainPassengerFragment.getCouponHeight(MainPassengerFragment.this) - top + IndexNewScrollView.extraScrollHeight
                                - MainPassengerFragment.getCouponTop(MainPassengerFragment.this) + collapseHeight) * 1.0F;
                        alphaHeight = MainPassengerFragment.getCouponHeight(MainPassengerFragment.this);
                    } else {
                        visibleHeight = (MainPassengerFragment.getCouponHeight(MainPassengerFragment.this) - top + collapseHeight) * 1.0F;
                        alphaHeight = MainPassengerFragment.getCouponHeight(MainPassengerFragment.this);
                    }
                    float couponAlpha = visibleHeight / alphaHeight;
                    // Clamped to 0..1, because visibleHeight can exceed the coupon height when the
                    // list is pulled down and turns negative once the list passes the coupon.
                    if (couponAlpha > 1.0F) {
                        couponAlpha = 1.0F;
                    } else if (couponAlpha < 0.0F) {
                        couponAlpha = 0.0F;
                    }
                    MainPassengerFragment.this.rl_index_new_coupon_container.setAlpha(couponAlpha);
                    if (couponAlpha == 0.0F) {
                        MainPassengerFragment.setCouponHidden(MainPassengerFragment.this, true);
                    } else {
                        MainPassengerFragment.setCouponHidden(MainPassengerFragment.this, false);
                    }
                    float backgroundAlpha;
                    // Background fading runs only when the background view has a drawable.
                    // Otherwise backgroundAlpha stays 0 and only feeds the log string at the end.
                    if (MainPassengerFragment.this.v_home_new_background.getBackground() != null) {
                        int originInitTop = MainPassengerFragment.this.isv_index_new.getOriginInitTop();
                        int topMargin = MainPassengerFragment.this.isv_index_new.getTopMargin();
                        // alphaValue is 255 minus the pulled-up fraction times 255. Example
                        // without hand scroll: originInitTop 1000, topMargin 200 and top -
                        // collapseHeight 600 give (1000 - 600 - 200) / 800 = 0.25, plus 0.05 =
                        // 0.30. (int)(0.30 * 255) = 76, so alphaValue is 179 and the background
                        // alpha about 0.70. The hand-scroll form also subtracts extraScrollHeight
                        // and divides by the span minus 200 dp.
                        int alphaValue = 255 - (int) ((isHandScroll
                                ? (originInitTop - (top - collapseHeight) - topMargin - IndexNewScrollView.extraScrollHeight) * 1.0F
                                / (originInitTop - topMargin - ScreenUtil.dpToPx(200.0F))
                                : (originInitTop - (top - collapseHeight) - topMargin) * 1.0F / (originInitTop - topMargin) + 0.05F)
                                * 255.0F);
                        // Clamped to 0..255, because the fraction leaves 0..1 at both ends of the
                        // drag.
                        if (alphaValue < 0) {
                            alphaValue = 0;
                        }
                        if (alphaValue >= 255) {
                            alphaValue = 255;
                        }
                        backgroundAlpha = alphaValue / 255.0F;
                        MainPassengerFragment.this.v_home_new_background.setAlpha(backgroundAlpha);
                        MainPassengerFragment.this.tvWelcomeWord.setAlpha(backgroundAlpha);
                        if (MainPassengerFragment.this.llCard.getBackground() != null) {
                            // Above 0.8, which is alphaValue above 204, the card background fades
                            // out five times faster than the page background fades in. alphaValue
                            // 230 gives (255 - 230) * 5 = 125, and 255 gives 0; below the
                            // threshold the card stays opaque. mutate keeps the change away from
                            // other users of the same drawable.
                            if (backgroundAlpha > 0.8) {
                                MainPassengerFragment.this.llCard.getBackground().mutate()
                                        .setAlpha(Math.min(255, (255 - alphaValue) * 5));
                            } else {
                                MainPassengerFragment.this.llCard.getBackground().mutate().setAlpha(255);
                            }
                        }
                        if (backgroundAlpha > 0.3) {
                            // Maps background alpha 0.2..1.0 onto progress 0..1. This branch
                            // starts at 0.3, so progress starts at 0.125. Example: alpha 0.6 gives
                            // 0.5, so all three atmosphere images get alpha 0.5. Alpha 1.0 gives
                            // 1.0, which hides the top atmosphere and sets tab status 8 (GONE).
                            float atmosphereProgress = Math.min(1.25F * backgroundAlpha - 0.25F, 1.0F);
                            if (atmosphereProgress >= 1.0F) {
                                MainPassengerFragment.this.ivTopAtmosphere.setVisibility(8);
                                MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 8, true);
                            } else {
                                ImageView foregroundAtmosphere = MainPassengerFragment.this.ivForegroundBottomAtmosphere;
                                float atmosphereAlpha = 1.0F - atmosphereProgress;
                                foregroundAtmosphere.setAlpha(atmosphereAlpha);
                                MainPassengerFragment.this.ivBackgroundBottomAtmosphere.setAlpha(atmosphereAlpha);
                                MainPassengerFragment.this.ivTopAtmosphere.setAlpha(atmosphereAlpha);
                                if (MainPassengerFragment.this.ivTopAtmosphere.getVisibility() != 0) {
                                    MainPassengerFragment.this.ivTopAtmosphere.setVisibility(0);
                                }
                                MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 0, true);
                            }
                        } else {
                            // At low background alpha the atmosphere images return to full
                            // opacity, in case an earlier scroll step faded or hid them.
                            if (MainPassengerFragment.this.ivTopAtmosphere.getVisibility() != 0) {
                                MainPassengerFragment.this.ivTopAtmosphere.setVisibility(0);
                            }
                            MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 0, true);
                            MainPassengerFragment.this.ivTopAtmosphere.setAlpha(1.0F);
                            MainPassengerFragment.this.ivForegroundBottomAtmosphere.setAlpha(1.0F);
                            MainPassengerFragment.this.ivBackgroundBottomAtmosphere.setAlpha(1.0F);
                        }
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) MainPassengerFragment.this.indexScrollTabView.getLayoutParams();
                        int rightMargin;
                        // While the top atmosphere is visible and fully opaque, the tab view's
                        // right margin leaves room for it: screen width minus the foreground
                        // atmosphere dimension minus 80 dp; otherwise the margin is 1 dp. The
                        // layout params are re-applied only when the margin changes, so ordinary
                        // scroll frames do not trigger a new layout.
                        if (MainPassengerFragment.this.ivTopAtmosphere.getVisibility() != 8
                                && !(MainPassengerFragment.this.ivTopAtmosphere.getAlpha() < 1.0F)) {
                            rightMargin = ScreenUtils.getScreenWidth(MainPassengerFragment.this.getContext())
                                    - (int) MainPassengerFragment.this.getContext().getResources()
                                    .getDimension(com.belralor.booking.R.dimen.passenger_home_page_bottom_atmosphere_foreground_height)
                                    - ScreenUtil.dpToPx(MainPassengerFragment.this.getContext(), 80);
                        } else {
                            rightMargin = ScreenUtil.dpToPx(MainPassengerFragment.this.getContext(), 1);
                        }
                        if (layoutParams.rightMargin != rightMargin) {
                            layoutParams.rightMargin = rightMargin;
                            MainPassengerFragment.this.indexScrollTabView.setLayoutParams(layoutParams);
                        }
                    } else {
                        backgroundAlpha = 0.0F;
                    }
                    int childTop = MainPassengerFragment.this.isv_index_new.getChildTop();
                    // When the list's child moves above the scroll view's top margin, the title
                    // moves up by the same amount; otherwise the title stays at translation 0.
                    if (childTop < MainPassengerFragment.this.isv_index_new.getTopMargin()) {
                        int titleOffset = childTop - MainPassengerFragment.this.isv_index_new.getTopMargin();
                        MainPassengerFragment.this.rl_main_title_inner_container.setTranslationY(titleOffset);
                    } else {
                        MainPassengerFragment.this.rl_main_title_inner_container.setTranslationY(0.0F);
                    }
                    if (childTop <= MainPassengerFragment.this.isv_index_new.getTopOffset()) {
                        // list scrolled up to the title bar: show the floating views
                        MainPassengerFragment fragment3 = MainPassengerFragment.this;
                        MainPassengerFragment.translateTitle(fragment3, fragment3.isv_index_new.getTopOffset(), childTop);
                        if (MainPassengerFragment.this.ll_title_home_new_container.getVisibility() != 0) {
                            MainPassengerFragment fragment4 = MainPassengerFragment.this;
                            // Restores the horizontal tab scroll saved when the floating tab list
                            // was last hidden, in the else branch below, but only on the
                            // transition to visible. The saved value is zeroed right after.
                            fragment4.index_tab_list_view.setScrollXPosition(fragment4.getTabScrollX());
                            MainPassengerFragment fragment5 = MainPassengerFragment.this;
                            fragment5.index_tab_list_view.scrollTabTo(fragment5.getTabScrollX(), 0);
                        }
                        MainPassengerFragment.this.setTabScrollX(0);
                        MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 0);
                        MainPassengerFragment fragment4 = MainPassengerFragment.this;
                        MainPassengerFragment.translateTabList(fragment4, fragment4.isv_index_new.getTopOffset(), childTop);
                        if (TabPageHelper.isTabPage(MainPassengerFragment.getPageOnCollapse(MainPassengerFragment.this))) {
                            ((TabPage) MainPassengerFragment.getPageToHide(MainPassengerFragment.this)).setTitleBarVisible(false);
                        }
                        // In V950 mode the taxi tab floats the address view and the carpool tab
                        // floats the order view; outside V950 only the address view floats. In
                        // both modes isAddressViewLocked keeps the address view from being shown.
                        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                            if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                                ViewGroup floatPlaceAnOrderViewV950 = MainPassengerFragment.this.floatPlaceAnOrderViewV950;
                                if (floatPlaceAnOrderViewV950 != null) {
                                    floatPlaceAnOrderViewV950.setVisibility(8);
                                }
                                MainPassengerFragment fragment5 = MainPassengerFragment.this;
                                if (fragment5.floatAddressView != null && !MainPassengerFragment.isAddressViewLocked(fragment5)) {
                                    MainPassengerFragment fragment6 = MainPassengerFragment.this;
                                    MainPassengerFragment.showFloatAddress(fragment6, fragment6.floatAddressView);
                                    MainPassengerFragment.this.floatAddressView.setVisibility(0);
                                }
                            } else {
                                MainPassengerFragment fragment5 = MainPassengerFragment.this;
                                PlaceAnOrderViewV950 floatPlaceAnOrderViewV950 = fragment5.floatPlaceAnOrderViewV950;
                                if (floatPlaceAnOrderViewV950 != null) {
                                    MainPassengerFragment.showFloatOrder(fragment5, floatPlaceAnOrderViewV950);
                                    MainPassengerFragment.this.floatPlaceAnOrderViewV950.setVisibility(0);
                                }
                                LinearLayout floatAddressView = MainPassengerFragment.this.floatAddressView;
                                if (floatAddressView != null) {
                                    floatAddressView.setVisibility(8);
                                }
                            }
                        } else {
                            ViewGroup floatPlaceAnOrderViewV950 = MainPassengerFragment.this.floatPlaceAnOrderViewV950;
                            if (floatPlaceAnOrderViewV950 != null) {
                                floatPlaceAnOrderViewV950.setVisibility(8);
                            }
                            MainPassengerFragment fragment5 = MainPassengerFragment.this;
                            if (fragment5.floatAddressView != null && !MainPassengerFragment.isAddressViewLocked(fragment5)) {
                                MainPassengerFragment fragment6 = MainPassengerFragment.this;
                                MainPassengerFragment.showFloatAddress(fragment6, fragment6.floatAddressView);
                                MainPassengerFragment.this.floatAddressView.setVisibility(0);
                            }
                        }
                    } else {
                        // Saves the floating tab list's horizontal scroll before it becomes
                        // INVISIBLE (4), so that the branch above can restore it later.
                        if (MainPassengerFragment.this.ll_title_home_new_container.getVisibility() == 0) {
                            MainPassengerFragment fragment3 = MainPassengerFragment.this;
                            fragment3.setTabScrollX(fragment3.index_tab_list_view.getScrollXPosition());
                        }
                        MainPassengerFragment.this.ll_title_home_new_container.setTranslationY(0.0F);
                        MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 4);
                        if (TabPageHelper.isTabPage(MainPassengerFragment.getPageOnExpand(MainPassengerFragment.this))) {
                            ((TabPage) MainPassengerFragment.getPageToReveal(MainPassengerFragment.this)).setTitleBarVisible(true);
                        }
                    }
                    String scrollInfo = "top = " + top + "; isHandScroll = " + isHandScroll + "; couponContainerTop = "
                            + MainPassengerFragment.this.rl_index_new_coupon_container.getTop()
                            + "; couponContainerAlphaHeight = "
                            + MainPassengerFragment.this.rl_index_new_coupon_container.getHeight()
                            + "; collapseHeight = " + collapseHeight + "; IndexNewScrollViewTop = "
                            + MainPassengerFragment.this.isv_index_new.getChildTop() + "; alpha1 = " + couponAlpha
                            + "; alpha2 = " + backgroundAlpha + "; isvTopOffset = "
                            + MainPassengerFragment.this.isv_index_new.getTopOffset() + "; isvTop = "
                            + MainPassengerFragment.this.isv_index_new.getTop() + "; isvScrollY = "
                            + MainPassengerFragment.this.isv_index_new.getScrollY();
                }
            }
        };
        // Handles taps on the floating tab list. Both tabs first hide the floating title container
        // and reset the scroll view, then select the tab with launch source 1. That source makes
        // showCarpoolTab or showTaxiTab also call reportCarpoolTab. Any other view id only records
        // the click.
        tabClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, MainPassengerFragment.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23519,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ClickTracker.trackClick(view);
                int id = view.getId();
                if (id != com.belralor.booking.R.id.carpool_rel) {
                    if (id == com.belralor.booking.R.id.taxi_rel) {
                        MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 4);
                        MainPassengerFragment.this.isv_index_new.resetScroll();
                        MainPassengerFragment.this.selectTaxiTab(1);
                    }
                } else {
                    MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 4);
                    MainPassengerFragment.this.isv_index_new.resetScroll();
                    MainPassengerFragment.this.selectCarpoolTab(1);
                }
                MethodInfo.onClickEventEnd();
            }
        };
        // Handles taps on ad entries in the floating tab list. Like the tab listener, it hides the
        // title container and resets the scroll before anything else.
        addViewClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, MainPassengerFragment.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23520,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ClickTracker.trackClick(view);
                MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 4);
                MainPassengerFragment.this.isv_index_new.resetScroll();
                // the clicked view's tag names the entry whose red dot is cleared
                if (view.getTag() != null && !TextUtils.isEmpty((String) view.getTag())) {
                    MainPassengerFragment.this.index_tab_list_view.setAddViewDotGone((String) view.getTag());
                    MainPassengerFragment.this.indexScrollTabView.setAddViewDotGone((String) view.getTag());
                    MethodInfo.onClickEventEnd();
                    return;
                }
                MethodInfo.onClickEventEnd();
            }
        };
        lastChildTop = 0;
        lastTopOffset = 0;
    }
    /**
     * checkCarpoolStatus and checkTaxiStatus create these presenters lazily, choosing one type
     * from isTestVariant8. Other methods use whichever one is non-null, and most test
     * carpoolQuickOrderHandler first. Both are built with this.activity cast to MapHost, so the
     * hosting activity has to implement that interface.
     */
    public PassengerSubmitPresenter carpoolQuickOrderHandler;
    public NewPassengerSubmitPresenter carpoolHelper;
    public int pendingFlag;
    public PsgHighWayStatus highWayStatus;
    public RollView.RollAdapter rollAdapter;
    public MainPassengerFragment self;
    public int businessType;
    public String tag;
    public float scale;
    public boolean openGone;
    public String badgeColor;
    public int bottomMargin;
    /**
     * 屏幕高宽比是否大于 16:9
     */
    public boolean flagX;
    public int cardStatus2;
    public View.OnClickListener carpoolClickListener;

    /**
     * 检查当前拼车状态：
     * - 新首页 → NewPassengerSubmitPresenter.initPlaceAnOrderHelper
     * - 旧首页 → PassengerSubmitPresenter.switchToInnMode
     */
    private boolean checkCarpoolStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23376, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The presenter is created once and then reused. Its return value gates onActivityResult,
        // updateQuickOrder, enterCarpoolQuickOrder and onBackClick, so a false result makes each
        // of them skip the request.
        if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant8()) {
            if (carpoolHelper == null) {
                carpoolHelper = new NewPassengerSubmitPresenter((MapHost) this.activity, this, this.activity);
            }
            return carpoolHelper.initPlaceAnOrderHelper();
        }
        if (carpoolQuickOrderHandler == null) {
            carpoolQuickOrderHandler = new PassengerSubmitPresenter((MapHost) this.activity, this, this.activity);
        }
        return carpoolQuickOrderHandler.switchToInnMode();
    }

    /**
     * 启动下单逻辑。
     */
    private void startPlaceAnOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23377, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created on the first call, which comes from onViewCreated, and attached to this fragment
        // with mode 2. setTitleContainerVisibility later re-attaches it either to this fragment
        // with 2 or to carpoolFragment with 1.
        if (placeAnOrderHelper == null) {
            placeAnOrderHelper = new PlaceAnOrderHelperV950((MapHost) this.activity, this.activity);
            placeAnOrderHelper.attach(this, 2);
        }
        placeAnOrderHelper.startOrder();
    }

    /**
     * 检查打车状态。
     * 根据新旧首页分别走不同的入口：
     * - 新首页: NewPassengerSubmitPresenter
     * - 旧首页: PassengerSubmitPresenter
     */
    private boolean checkTaxiStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23375, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant8()) {
            if (carpoolHelper == null) {
                carpoolHelper = new NewPassengerSubmitPresenter((MapHost) this.activity, this, this.activity);
            }
            return carpoolHelper.initTaxiHelper();
        } else {
            if (carpoolQuickOrderHandler == null) {
                carpoolQuickOrderHandler = new PassengerSubmitPresenter((MapHost) this.activity, this, this.activity);
            }
            return carpoolQuickOrderHandler.switchToTaxiMode();
        }
    }

    /**
     * 未登录时清空首页数据并切换标题图标。
     */
    private void refreshLoginState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            this.homeEntity = null;
            this.todoListModel = null;
            iv_main_title_icon_not_login.setVisibility(View.VISIBLE);
            iv_main_title_icon.setVisibility(View.GONE);
            if (llSubmit.getVisibility() != View.VISIBLE) {
                setupCardTopStatusView();
            }
        }
    }

    /**
     * 清除引导标记。
     */
    private void clearGuideFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppPreferences.getInstance().cacheUserBoolean("sp_show_index_new_carpool_guide", false);
        AppPreferences.getInstance().cacheUserBoolean("sp_show_index_new_taxi_guide", false);
    }

    /**
     * 从网络获取首页广告信息并更新。
     */
    private void requestAdInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requests ads of type cx_tab for position home, with the current role and cityId; a null
        // cityId is passed on unchanged.
        new AdRequest.Builder()
                .setRole(UserManager.getCurrentRole())
                .setAdType("cx_tab")
                .setAdPosition("home")
                .setCityId(cityId)
                .build()
                .fetch(new NetClient.ApiCallback<AdNewEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(AdNewEntity rsp) {
                        if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 23515, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only a response with a non-empty list replaces newAdEntity, so a failed
                        // or empty reply keeps the previous tab titles. refreshRedPoints also
                        // needs homeEntity, so the red points appear once both responses have
                        // arrived, whichever comes last.
                        if (rsp != null && !CollectionUtils.isEmpty(rsp.getList())) {
                            newAdEntity = rsp;
                            indexScrollTabView.setTitle(newAdEntity);
                            index_tab_list_view.setTitle(newAdEntity);
                            refreshRedPoints();
                        }
                    }
                });
    }

    /**
     * 从服务器请求乘客首页信息，并更新缓存、企业支付信息和券文案等。
     */
    private void requestPassengerHomeInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // user_cid is sent only when logged in, and the coordinates only when a current map point
        // exists. The request still goes out with an empty map.
        final Map<String, String> map = new HashMap<>();
        if (UserManager.isLoggedIn()) {
            map.put("user_cid", UserManager.getCid());
        }
        if (HomeNavigator.getCurrentMapPoint() != null) {
            map.put("longitude", HomeNavigator.getCurrentMapPoint().getLongitude());
            map.put("latitude", HomeNavigator.getCurrentMapPoint().getLatitude());
        }

        // Set before the request starts. While it is true, onPassengerTodoListLoaded skips
        // handleHomeEntity and leaves the home entity to this callback.
        isAddressFloating = true;
        RestNetClient.getInstance().getAsync("carpool/base/passenger/home/info/new", map, new NetClient.ApiCallback<PsgHomeInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(PsgHomeInfoEntity rsp) {
                if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 23531, new Class[]{PsgHomeInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Loading is cleared before the home-context check, so leaving the home page does
                // not leave the loading state set. The to-do cache is also updated whether or not
                // the page is still home.
                MainPassengerFragment.setLoadingState(MainPassengerFragment.this, false);
                TodoListCache.getInstance().updateFromHomeInfo(rsp);

                // 判断当前显示的是否还是首页
                if (!HomeNavigator.isHomeContext(getContext())) {
                    return;
                }
                MainPassengerFragment.this.homeEntity = rsp.getNewPassengerHomeEntity();
                PsgHomeInfoEntity psgHomeInfoEntity = rsp;
                // 缓存司机待办行程数
                NewPassengerHomeEntity homeInfoEntity = psgHomeInfoEntity.getNewPassengerHomeEntity();
                if (homeInfoEntity != null) {
                    // The entity is read again from the same response. The null checks below let a
                    // response without it still clear loading and skip only the UI updates.
                    AppPreferences.getInstance().cacheUserInt("sp_psg_home_driver_todo_ride_count", homeInfoEntity.getDriver_todo_count());
                }
                // 保存企业支付信息
                if (psgHomeInfoEntity.getNewPassengerHomeEntity() != null) {
                    if (psgHomeInfoEntity.getNewPassengerHomeEntity().getEnterprise_pay_info() != null) {
                        UserManager.saveEnterprisePayInfo(psgHomeInfoEntity.getNewPassengerHomeEntity().getEnterprise_pay_info());
                    }
                    UserManager.setStatusCode(psgHomeInfoEntity.getNewPassengerHomeEntity().getEnterprise_pay_enable());
                }
                // 企业入口红点
                if (AppPreferences.getInstance().readUserBoolean("sp_red_dot_enterprise_entrance", true)) {
                    BusDispatcher.postToBus(new EnterpriseEntranceEvent());
                }

                if (taxiFragment != null && homeInfoEntity != null) {
                    taxiFragment.setCouponText3(homeInfoEntity.getTaxi_coupon_count(), homeInfoEntity.getTaxi_single_coupon_price());
                }
                // 屏幕高宽比不超过 2.2 时更新券文案或地址栏提示
                if (getActivity() != null) {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    int screenHeight = display.getHeight();  //屏幕高度
                    int screenWidth = display.getWidth();  //屏幕的宽度
                    // Compares width * 2.2 with height. Example: 1080 x 2340 gives 2376 > 2340, so
                    // the coupon and tip texts are set. 1080 x 2400 gives 2376 < 2400, so they are
                    // skipped and the children keep their current text.
                    if (screenWidth * 2.2 > screenHeight) {
                        if (taxiFragment != null) {
                            if (homeInfoEntity != null) {
                                if (UserManager.isLoggedIn()) {
                                    taxiFragment.setCouponRewards3(homeInfoEntity.getTaxi_coupon_deals_content());
                                } else {
                                    taxiFragment.setLocationBarTips3(homeInfoEntity.getLocation_bar_tips());
                                }
                            } else {
                                // Without a home entity, the taxi fragment gets an empty coupon
                                // text. The carpool tip is set only for logged-out users and only
                                // when an entity exists.
                                taxiFragment.setCouponRewards3("");
                            }
                        }
                        if (carpoolFragment != null) {
                            if (homeInfoEntity != null && !UserManager.isLoggedIn()) {
                                carpoolFragment.setLocationTips(homeInfoEntity.getLocation_bar_tips());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(BaseEntity error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 23533, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(error);
                MainPassengerFragment.setLoadingState(MainPassengerFragment.this, false);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 23532, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
                MainPassengerFragment.setLoadingState(MainPassengerFragment.this, false);
            }

        });
    }

    /**
     * 根据屏幕高宽比是否大于 16:9 更新标志。
     */
    private void updateScreenRatio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23352, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenHeight = display.getHeight();  //屏幕高度
        int screenWidth = display.getWidth();  //屏幕的宽度
        // Cross-multiplying integers avoids a division. 1080 x 1920 gives 17280 against 17280,
        // which is not greater, so the flag is false; 1080 x 2340 gives 21060 > 17280, so it is
        // true. getActivity() must be non-null, which holds when onCreateView calls this method.
        if (screenHeight * 9 > screenWidth * 16) {
            flagX = true;
        } else {
            flagX = false;
        }
    }

    /**
     * 检查 GPS 是否开启且已获得精确定位权限。
     */
    private boolean isGpsAndPermissionReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23444, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Needs both the GPS provider and ACCESS_FINE_LOCATION. Network-only location, or coarse
        // permission alone, returns false. It uses the activity field, so the fragment must be
        // attached.
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return gps && permission;
    }

    /**
     * 隐藏右上角登录卡片
     */
    private void refreshCardTopStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainCardTopStatusView.dismissLoginCard();
    }

    /**
     * 加载底部背景与前景氛围图，并设置前景图的点击跳转。
     */
    private void bindBottomAtmosphere() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23343, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The background image comes from one config entry. The foreground image and its click URL
        // both come from the station carpool entrance entry, so the picture and its link change
        // together.
        String bgUrl = HomeConfig.getInstance().gethome_page_bottom_atmosphere_background().getimageUrl();
        String foregroundUrl = HomeConfig.getInstance().getnewhome_station_carpool_entrance_link().getimageUrl();
        String linkUrl = HomeConfig.getInstance().getnewhome_station_carpool_entrance_link().geturl();

        GlideImageUtils.loadWithPlaceholder(bgUrl, ivBackgroundBottomAtmosphere, com.belralor.booking.R.drawable.home_bg_2);
        GlideImageUtils.loadWithPlaceholder(foregroundUrl, ivForegroundBottomAtmosphere, com.belralor.booking.R.drawable.honme_img_1);

        ivForegroundBottomAtmosphere.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{linkUrl, v}, this, changeQuickRedirect, false, 23469, new Class[]{String.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(linkUrl)) {
                // Links containing sampleride open through SchemaActivity, but only when the user
                // is logged in, GPS is ready and a current location with coordinates exists.
                // Otherwise the tap does nothing beyond the click report. Any other link opens in
                // WebviewActivity.
                if (linkUrl.contains("sampleride")) {
                    // 仅在已登录、GPS 可用且已有定位时打开应用内链接
                    if (UserManager.isLoggedIn() && isGpsAndPermissionReady()) {
                        DDLocation currentLocation = LocationHelper.getInstance().getCurrentLocation();
                        if (currentLocation != null && currentLocation.getBDLatLng() != null) {
                            SchemaActivity.open(getActivity(), linkUrl);
                        }
                    }
                } else {
                    WebviewActivity.start(getActivity(), linkUrl, "", false, false, false);
                }
                // The click report with type 11 and the link is sent for every non-empty link,
                // even when the sampleride conditions block navigation.
                trackCarpoolClick(11, linkUrl);
            }
        });
    }
    public QuickOrderController quickOrderController;
    public int currentAdIndex;
    public int currentTabType;
    public boolean taxiHelpVisible;
    public boolean hasResumed;
    public int scrollStartY;
    public int scrollEndY;
    public int switchTabType;
    public boolean viewInitialized;
    public boolean homeDataLoaded;
    public boolean memberDataLoaded;
    public boolean carpoolAdClosed;
    public boolean hasAddToDoListener;
    public int defaultTab;
    public boolean adLoaded;
    public boolean cardExpanded;
    public int cardPanelHeight;

    private void initAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23351, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Type 1 is Animation.RELATIVE_TO_SELF, so the hide animation slides the index view down
        // by 100% of its own height over 600 ms. showAnimation below does the reverse, from 100%
        // back to 0.
        hideAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.00f);
        hideAnimation.setDuration(600L);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 23506, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }

                // When the hide starts, the header, the coupon area, the tab status and the taxi
                // help overlay go GONE at once, so only the list itself slides. setIndexAnimating
                // receives false here and true in onAnimationEnd.
                MainPassengerFragment.setIndexAnimating(MainPassengerFragment.this, false);
                MainPassengerFragment.this.ll_title_home_new_container.setVisibility(8);
                MainPassengerFragment.this.ll_index_new_top_container.setVisibility(8);
                MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(8);
                MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 8, false);
                MainPassengerFragment.this.mainTaxiHelpTem.setVisibility(8);

            }

            public void onAnimationEnd(Animation arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 23507, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }

                // When the slide ends, the index view itself is hidden and onHideFinished runs.
                MainPassengerFragment.this.isv_index_new.setVisibility(8);
                MainPassengerFragment.this.ll_title_home_new_container.setVisibility(8);
                MainPassengerFragment.onHideFinished(MainPassengerFragment.this);
                MainPassengerFragment.setIndexAnimating(MainPassengerFragment.this, true);

            }
        });

        showAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.00f, 1, 0.0f);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 23508, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }

                MainPassengerFragment.setSwitchAnimating(MainPassengerFragment.this, false);
            }

            public void onAnimationEnd(Animation arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 23509, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Views come back only when isSwitchAllowed returns true. Otherwise the list
                // finishes sliding in while the header, coupon area and tabs stay hidden.
                if (MainPassengerFragment.isSwitchAllowed(MainPassengerFragment.this)) {
                    MainPassengerFragment.this.isv_index_new.setVisibility(0);
                    MainPassengerFragment.this.ll_index_new_top_container.setVisibility(0);
                    MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(0);
                    MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 0, false);
                    rl_main_title_inner_container.setVisibility(View.VISIBLE);
                    if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1
                            && MainPassengerFragment.isTaxiHelpShown(MainPassengerFragment.this)) {
                        mainTaxiHelpTem.setVisibility(View.VISIBLE);
                    }
                    MainPassengerFragment.setSwitchAnimating(MainPassengerFragment.this, true);
                }

            }
        });
        showAnimation.setDuration(600L);
        // No values or duration are set here, so the code that starts the animator has to supply
        // them. Each frame moves the submit view that matches isTestVariant8. That view must
        // already have been inflated through getSubmitInfoView or getSubmitInfoView2, because both
        // fields start null.
        animator = new ValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 23510, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }

                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant8()) {
                    submitInfoView.setTranslationY(currentValue);
                } else {
                    newSubmitInfoView.setTranslationY(currentValue);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23512, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A finished animation resets the translation and leaves the view INVISIBLE. A
                // cancelled one only resets the translation, so the view stays visible.
                if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant8()) {
                    MainPassengerFragment.this.submitInfoView.setTranslationY(0.0f);
                    MainPassengerFragment.this.submitInfoView.setVisibility(View.INVISIBLE);
                } else {
                    MainPassengerFragment.this.newSubmitInfoView.setTranslationY(0.0f);
                    MainPassengerFragment.this.newSubmitInfoView.setVisibility(View.INVISIBLE);
                }
            }

            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23511, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant8()) {
                    MainPassengerFragment.this.submitInfoView.setTranslationY(0.0f);
                } else {
                    MainPassengerFragment.this.newSubmitInfoView.setTranslationY(0.0f);
                }
            }
        });

    }

    public static MapPointEntity getMapPoint(MainPassengerFragment fragment) {
        return fragment.mapPoint;
    }

    public static boolean isCardExpanded(MainPassengerFragment fragment) {
        return fragment.cardExpanded;
    }

    private void setupFragments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23349, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Both child fragments are created before any tab is chosen. The taxi fragment's mode
        // listener swaps the help overlay image depending on isTaxiTabActive and stores whether
        // the change button is shown.
        taxiFragment = new TaxiNewFragment();
        taxiFragment.setListener2(new TaxiNewFragment.ModeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onModeChanged(boolean useSWDSalonCar) {
                if (PatchProxy.proxy(new Object[]{new Byte(useSWDSalonCar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23499, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                MainPassengerFragment.setUseTaxiAnchor(MainPassengerFragment.this, useSWDSalonCar);
                if (!MainPassengerFragment.isTaxiTabActive(MainPassengerFragment.this)) {
                    mainTaxiHelpTem.setImageResource(R.drawable.switch_taxi_subscribe);
                } else {
                    mainTaxiHelpTem.setImageResource(R.drawable.switch_taxi_assistant);

                }
            }

            @Override
            public void onChangeButtonShow(boolean show) {
                if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23500, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                MainPassengerFragment.setTaxiHelpVisible(MainPassengerFragment.this, show);
            }
        });

        carpoolFragment = new CarpoolNewFragment();
        // Chooses the first tab. Schema-side values (setPendingBusiness and the last-order
        // preference) use 1 for carpool and 2 for taxi, while businessType and setTab use 2 for
        // carpool and 1 for taxi. Example: entryTabType 4 with pending business 2 opens taxi, and
        // entryTabType 4 with -1 opens carpool. Otherwise a stored preference of 1 opens carpool,
        // 2 opens taxi, and 0 falls through to defaultTab.
        int schemaType = SchemaActivity.getPendingBusiness(-1);

        int lastSelectedTab = AppPreferences.getInstance().readUserInt("sp_phome_business_to_show_based_last_order", 0);

        if (entryTabType == 4) {
            if (schemaType == 2) {
                SchemaActivity.setPendingBusiness(2);
                businessType = 1;
                replaceChildFragment(R.id.content, taxiFragment);
                indexScrollTabView.setTab(1);
                index_tab_list_view.setTab(1);
                showTaxiTab(0);
            } else {
                SchemaActivity.setPendingBusiness(1);
                businessType = 2;
                replaceChildFragment(R.id.content, carpoolFragment);
                indexScrollTabView.setTab(2);
                index_tab_list_view.setTab(2);
                showCarpoolTab(0);
            }
        } else {
            if (lastSelectedTab == 1) {
                SchemaActivity.setPendingBusiness(1);
                businessType = 2;
                replaceChildFragment(R.id.content, carpoolFragment);
                indexScrollTabView.setTab(2);
                index_tab_list_view.setTab(2);
                showCarpoolTab(0);
            } else {
                if (lastSelectedTab == 2) {
                    SchemaActivity.setPendingBusiness(2);
                    businessType = 1;
                    replaceChildFragment(R.id.content, taxiFragment);
                    indexScrollTabView.setTab(1);
                    index_tab_list_view.setTab(1);
                    showTaxiTab(0);
                } else {
                    if (defaultTab == -1) {
                        SchemaActivity.setPendingBusiness(1);
                        businessType = 2;
                        replaceChildFragment(R.id.content, carpoolFragment);
                        indexScrollTabView.setTab(2);
                        index_tab_list_view.setTab(2);
                        showCarpoolTab(0);
                    } else {
                        switchTab(defaultTab);
                    }
                }
            }
        }

        // Runs after both children exist, because refreshMapPoint calls them directly. Ad requests
        // and map point loading follow the tab choice, so their first results belong to the chosen
        // tab.
        refreshMapPoint();
        requestAdInfo();
        loadHomeAd();
        if (indexViewModel != null) {
            indexViewModel.loadMapPoints();
        }
    }

    public static int getCurrentTab(MainPassengerFragment fragment) {
        return fragment.businessType;
    }

    public static Activity getAttachedActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void initScrollView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23348, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        isv_index_new.setTopView(indexScrollTabView);
        isv_index_new.setIndexScrollChangeListener(scrollListener);
        // The coupon container's XML bottom margin is read before refreshBottomCardLayout can
        // overwrite that margin with bottomMarginOffset. Reading it afterwards would add the
        // offset twice.
        bottomMargin = ((ViewGroup.MarginLayoutParams) rl_index_new_coupon_container.getLayoutParams()).bottomMargin;
        if (getContext() != null) {
            bottomMarginOffset = bottomMargin + ((int) getContext().getResources().getDimension(R.dimen.passenger_home_page_new_style_bottom_offset));
        }
        refreshBottomCardLayout();
        resetCardBackground();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_main_title_inner_container.getLayoutParams();
        // From API 19 the title sits below the status bar plus 10 dp; older versions use 10 dp
        // alone.
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight(activity) + ScreenUtil.dpToPx(getContext(), 10);
        } else {
            layoutParams.topMargin = ScreenUtil.dpToPx(getContext(), 10);
        }
        rl_main_title_inner_container.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) ll_index_new_top_container.getLayoutParams();
        // Adds to the current top margin instead of replacing it. Running initScrollView twice on
        // the same view would push the container down twice.
        containerLayoutParams.topMargin = containerLayoutParams.topMargin + ScreenUtil.getStatusBarHeight(activity) + ScreenUtil.dpToPx(getContext(), 10);
        ll_index_new_top_container.setLayoutParams(containerLayoutParams);

        if (this.content != null) {
            this.content.setMinimumHeight(ScreenUtils.getDisplayHeight(activity) - IndexNewScrollView.ONE_DP);
        }


        // After the scroll view is measured, homeTop's top margin follows the reported margin when
        // both that margin and diff are positive. RefreshIsvTask is posted only when the margin
        // actually changes, which keeps a re-measure from starting another round.
        isv_index_new.setIndexMeasureCompleteListener((newState, diff, topMargin) -> {
            if (PatchProxy.proxy(new Object[]{new Integer(newState), new Integer(diff), new Integer(topMargin)}, this, changeQuickRedirect, false, 23468, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (topMargin > 0 && diff > 0) {
                ViewGroup.MarginLayoutParams memberIndexViewParams = (ViewGroup.MarginLayoutParams) homeTop.getLayoutParams();
                if (memberIndexViewParams.topMargin != topMargin) {
                    memberIndexViewParams.topMargin = topMargin;
                    homeTop.setLayoutParams(memberIndexViewParams);
                    isv_index_new.post(new RefreshIsvTask(MainPassengerFragment.this));
                }
            }
        });
        // On reset, the carpool address panel returns to 292 dp, the title and atmosphere
        // translations are cleared and home is locked. The bottom atmosphere comes back unless the
        // submit panel is open, and the taxi help comes back on the taxi tab.
        isv_index_new.setIndexResetListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23467, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            cardPanelHeight = ScreenUtil.dpToPx(getContext(), 292);
            if (carpoolFragment != null && carpoolFragment.refreshAddresses() != null) {
                carpoolFragment.refreshAddresses().setPanelHeight(cardPanelHeight);
            }
            rl_main_title_inner_container.setTranslationY(0);
            ll_title_home_new_container.setTranslationY(0);
            ivTopAtmosphere.setTranslationY(0);
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).setHomeLocked(true);
            }
            ivTopAtmosphere.setVisibility(View.VISIBLE);
            if (!isSubmitVisible()) {
                setBottomAtmosphereVisibility(0, false);
            }
            if (businessType == 1 && taxiHelpVisible) {
                mainTaxiHelpTem.setVisibility(View.VISIBLE);
            }
            ivTopAtmosphere.setAlpha(1.00f);
            if (HomeNavigator.isHomeContext(activity) && ((HomeActionHandler) activity).getMapSelectFragment() != null) {
                ((HomeActionHandler) activity).getMapSelectFragment().refreshLocationMarker(false);
            }
        });
        // Reaching the middle and reaching the top both reload the visible children. The middle
        // position locks home, while the top listener below unlocks it.
        isv_index_new.setIndexScrollToMiddleListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23466, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (carpoolFragment != null && carpoolFragment.isAdded()) {
                carpoolFragment.reloadWhenVisible();
            }
            if (taxiFragment != null && taxiFragment.isAdded()) {
                taxiFragment.reloadWhenVisible();
            }
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).setHomeLocked(true);
            }
        });
        isv_index_new.setIndexScrollTopListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23465, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (carpoolFragment != null && carpoolFragment.isAdded()) {
                carpoolFragment.reloadWhenVisible();
            }
            if (taxiFragment != null && taxiFragment.isAdded()) {
                taxiFragment.reloadWhenVisible();
            }
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).setHomeLocked(false);
            }
        });
        // On the second collapse the map's location marker is refreshed with true, and the carpool
        // address panel grows to 391 dp, the counterpart of the 292 dp set on reset.
        isv_index_new.setIndexSecondCollapseListener(new IndexNewScrollView.IndexSecondCollapseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSecondCollapse() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23498, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (HomeNavigator.isHomeContext(MainPassengerFragment.resolveHostActivity(MainPassengerFragment.this))
                        && ((HomeActionHandler) MainPassengerFragment.resolveBaseActivity(MainPassengerFragment.this)).getMapSelectFragment() != null) {
                    ((HomeActionHandler) MainPassengerFragment.resolveCardActivity(MainPassengerFragment.this)).getMapSelectFragment().refreshLocationMarker(true);
                }
                MainPassengerFragment fragment = MainPassengerFragment.this;
                MainPassengerFragment.setCardPanelHeight(fragment, ScreenUtil.dpToPx(fragment.getContext(), 391));
                if (MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this) != null
                        && MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses() != null) {
                    MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses()
                            .setPanelHeight(MainPassengerFragment.getCardPanelHeight(MainPassengerFragment.this));
                }
            }
        });
    }

    public static boolean isTaxiHelpShown(MainPassengerFragment fragment) {
        return fragment.taxiHelpVisible;
    }

    public static TaxiNewFragment getTaxiFragment(MainPassengerFragment mainPassengerFragment) {
        return mainPassengerFragment.taxiFragment;
    }
    public boolean             isCardPriceAnimationCancelled;
    public Integer             lastTaxiTabId;
    public int taxiAdTop;
    public boolean needRefresh;

    /**
     * These view models come from the activity's ViewModelProvider, so the instances are shared
     * with other fragments of the same activity; the cast requires a BaseActivity.
     */
    @SuppressLint("FragmentLiveDataObserve")
    private void observeViewModels() {
        // 观察新乘客首页 ViewModel
        MainShareMapViewModel mainShareMapViewModel = new ViewModelProvider((BaseActivity) activity)
                .get(MainShareMapViewModel.class);
        mainShareMapViewModel.getRefreshChildData().observe(this, isChoosePoint -> {
            refreshChildFragment();
        });
        mainShareMapViewModel.getAdjustBottomCardData().observe(this, aBoolean -> {
            adjustBottomCard();
        });
        mainShareMapViewModel.getCardAnimationData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                // BEGIN_CARD_ANIMATION hides the index view and RESET_CARD_ANIMATION shows it
                // again; other strings are ignored. The value must be non-null, since a switch on
                // a null String throws NullPointerException.
                switch (type) {
                    case "BEGIN_CARD_ANIMATION":
                        hideIndexView();
                        break;
                    case "RESET_CARD_ANIMATION":
                        showIndexView();
                        break;
                    default:
                        break;
                }
            }
        });
        MainShareTaxiViewModel mainShareTaxiViewModel = new ViewModelProvider((BaseActivity) activity)
                .get(MainShareTaxiViewModel.class);
        mainShareTaxiViewModel.getRefreshData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefresh) {
                // isAdded guards against emissions that arrive while the fragment is detached. A
                // refresh posts message 101 without delay.
                if (!isAdded()) {
                    return;
                }
                sendRefreshMessage();
            }
        });
        mainShareTaxiViewModel.getHomeTipsData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (!isAdded()) {
                    return;
                }
                // Tip value 1 dismisses the home tip. Value 2 sets the map page index and springs
                // the card back when the scroll view's state is 3, 4 or 5.
                if (integer == 1) {
                    dismissHomeTip();
                }

                if (integer == 2) {
                    reportExposure();
                    int state = isv_index_new.state;
                    if (state == 3 || state == 4 || state == 5) {
                        isv_index_new.springBack();
                    }
                }
            }
        });

        MainSharePassengerViewModel mainSharePassengerViewModel = new ViewModelProvider((BaseActivity) activity).get(MainSharePassengerViewModel.class);
        // Ad lists are routed by type to the taxi or the carpool handler, which also store them
        // for replay when the tab changes; any other type is dropped.
        mainSharePassengerViewModel.getAdConfigData().observe(this, listADConfig -> {
            // 按广告类型分发广告列表
            switch (listADConfig.getType()) {
                case "TAXI_AD_TYPE":
                    onTaxiAdsLoaded(listADConfig.getList());
                    break;
                case "CAR_POOL_AD_TYPE":
                    onRideAdsLoaded(listADConfig.getList());
                    break;
            }
        });

        // The default tab from the home base data goes straight to selectDefaultTab on every
        // emission.
        mainSharePassengerViewModel.getHomeBaseData().observe(this, new Observer<HomeBaseNewEntity>() {
            @Override
            public void onChanged(HomeBaseNewEntity entity) {
                // 设置默认选中的Tab
                selectDefaultTab(entity.getDefault_tab());
            }
        });
    }

    public static Activity getHostActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static int getCardState(MainPassengerFragment fragment) {
        return fragment.cardState;
    }

    private void initView() {
        ivForegroundBottomAtmosphere.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewGroup.LayoutParams layoutParams = v_tab_top_space.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight(activity);
        v_tab_top_space.setLayoutParams(layoutParams);
        if (PlaceAnOrderManagerV950.getInstance().isNewOrderViewEnabled()) {
            floatPlaceAnOrderViewV950.setVisibility(View.VISIBLE);
            floatAddressView.setVisibility(View.GONE);
        } else {
            floatPlaceAnOrderViewV950.setVisibility(View.GONE);
            floatAddressView.setVisibility(View.VISIBLE);
        }
        indexScrollTabView.setOnTaxiClick(view -> selectTaxiTab(1));
        indexScrollTabView.setOnCarpoolClick(view -> selectCarpoolTab(1));
        indexScrollTabView.setOnAdClickListener(view -> {
            if (view.getTag() != null && !TextUtils.isEmpty((String) view.getTag())) {
                index_tab_list_view.setAddViewDotGone((String) view.getTag());
                indexScrollTabView.setAddViewDotGone((String) view.getTag());
            }
        });
        index_tab_list_view.setOnCarpoolClick(tabClickListener);
        index_tab_list_view.setOnTaxiClick(tabClickListener);
        index_tab_list_view.setOnAdClickListener(addViewClickListener);
        initTabs();
        CommonConfigsEntity entity = UserManager.getCommonConfigs();
        commonConfigs = entity;
        if (entity != null && entity.getAd_closable_configs() != null) {
            taxiAdTop = commonConfigs.getAd_closable_configs().getP_home_taxi_top();
            carpoolAdTop = commonConfigs.getAd_closable_configs().getP_home_sharecar_top();
        }
        if (UserManager.isLogin()) {
            initLoggedInView();
        } else {
            initLoggedOutView();
        }
        // 卡片上下拖动超过 30dp 时切换 Tab
        content.setOnScrollListener(new DragFrameLayout.OnScrollListener() {
            @Override
            public void onScroll(int distance) {
                float offset = distance;
                if (offset > ScreenUtil.dp2px(30.0F)) {
                    if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                        MainPassengerFragment.this.selectCarpoolTab(1);
                    }
                } else if (offset < -ScreenUtil.dp2px(30.0F) && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 2) {
                    MainPassengerFragment.this.selectTaxiTab(1);
                }
            }
        });
        initCardView();
        initScrollView();
        psgToDoRide.setListClickListener(new PsgTodoRideNewView.ListClickListener() {
            @Override
            public void onItemClick(PsgTodoRideItemModel model) {
                int businessType = model.getBusinessType();
                if (businessType != 1) {
                    if (businessType == 2) {
                        TaxiOrderNavigator.openTaxiOrder(MainPassengerFragment.activityForTaxiOrder(MainPassengerFragment.this), model.getBusinessId());
                        MainPassengerFragment.reportOrderClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
                        return;
                    }
                    if (businessType != 3) {
                        if (businessType != 5) {
                            MainPassengerFragment.this.startActivity(new Intent(MainPassengerFragment.activityForTripRecord(MainPassengerFragment.this),
                                    PTripRecordActivity.class));
                            MainPassengerFragment.reportOrderClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
                            return;
                        }
                        POrderCheapCarpoolActivity.start(MainPassengerFragment.activityForCheapCarpool(MainPassengerFragment.this),
                                String.valueOf(model.getBusinessId()));
                        MainPassengerFragment.reportOrderClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
                        return;
                    }
                }
                if ("group".equals(model.getRideSubType())) {
                    MainPassengerFragment.openGroupRide(MainPassengerFragment.this, model);
                } else {
                    PassengerOrderNavigator.openOrder(MainPassengerFragment.activityForRideOrder(MainPassengerFragment.this),
                            String.valueOf(model.getBusinessId()), true);
                }
                MainPassengerFragment.reportOrderClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
            }

            @Override
            public void onOrderClick(String orderId) {
                PassengerOrderNavigator.openOrder(MainPassengerFragment.activityForOrderLink(MainPassengerFragment.this), orderId, true);
            }

            @Override
            public void onMoreClick(List<? extends PsgTodoBaseItemModel> list) {
                if (list != null) {
                    PassengerRideTodoListDialog dialog = PassengerRideTodoListDialog.newInstance(MainPassengerFragment.getTodoListModel(MainPassengerFragment.this));
                    dialog.setOnItemClickListener(new PassengerRideTodoListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (MainPassengerFragment.getTodoListModel(MainPassengerFragment.this) != null
                                    && MainPassengerFragment.getTodoListModel(MainPassengerFragment.this).getList() != null
                                    && position < MainPassengerFragment.getTodoListModel(MainPassengerFragment.this).getList().size()) {
                                PsgTodoBaseItemModel model = (PsgTodoBaseItemModel) MainPassengerFragment.getTodoListModel(MainPassengerFragment.this)
                                        .getList().get(position);
                                if (model instanceof PsgTodoRideItemModel) {
                                    PsgTodoRideItemModel rideModel = (PsgTodoRideItemModel) model;
                                    String businessId = "" + model.getBusinessId();
                                    if (model.getBusinessType() == 1) {
                                        if ("group".equals(rideModel.getRideSubType())) {
                                            MainPassengerFragment.openGroupRide(MainPassengerFragment.this, rideModel);
                                        } else {
                                            PassengerOrderNavigator.openOrder(MainPassengerFragment.activityForDialogRideOrder(MainPassengerFragment.this),
                                                    String.valueOf(businessId), true);
                                        }
                                    } else if (model.getBusinessType() == 2) {
                                        TaxiOrderNavigator.openTaxiOrder(MainPassengerFragment.activityForDialogTaxiOrder(MainPassengerFragment.this), Long.parseLong(businessId));
                                    } else if (model.getBusinessType() == 5) {
                                        POrderCheapCarpoolActivity.start(MainPassengerFragment.activityForDialogCheapCarpool(MainPassengerFragment.this),
                                                String.valueOf(businessId));
                                    } else {
                                        MainPassengerFragment.this.startActivity(new Intent(MainPassengerFragment.activityForDialogTripRecord(MainPassengerFragment.this),
                                                PTripRecordActivity.class));
                                    }
                                } else if (model instanceof PsgTodoHighwayFeeItemModel) {
                                    PassengerOrderNavigator.openOrder(MainPassengerFragment.activityForHighwayFee(MainPassengerFragment.this),
                                            "" + model.getBusinessId(), true);
                                }
                            }
                        }
                    });
                    dialog.show(MainPassengerFragment.this.getChildFragmentManager(), "PassengerRideTodoListDialog");
                    MainPassengerFragment.reportTodoListClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
                } else {
                    MainPassengerFragment.this.startActivity(new Intent(MainPassengerFragment.activityForTripList(MainPassengerFragment.this),
                            PTripRecordActivity.class));
                }
            }
        });
    }

    public static boolean checkCardVisible(MainPassengerFragment fragment) {
        return fragment.isCardVisible;
    }
    public int scrollDistance;
    public int selectedTabIndex;
    public float heightRatio;
    public RollView.RollListener rollListener;
    public boolean isDataLoaded2; // 页面不可见时待加载数据
    public boolean runned;

    private void refreshMapPoint() {
        if (mapPoint != null) {
            taxiFragment.setMapPoint(mapPoint);
            carpoolFragment.setMapPoint(mapPoint);
        }
        mainCardTopStatusView.updateBusinessType(businessType);
    }

    private void resetCarpoolState() {
        Fragment fragment = carpoolFragment;
        if (fragment != null && fragment.isAdded()) {
            carpoolFragment.updateUsualRoute(false);
        }
        AppPreferences.getInstance().cacheString("sp_passenger_usual_route_time", "");
    }

    private void refreshPageData() {
        resumeHomeTasks();
    }

    private void scheduleLocationUpdate(){
        if (mapPoint == null) {
            return;
        }
        if (isAdded()) {
            if(businessType == CARPOOL_TYPE){
                loadNearbyInfo(mapPoint.getLatLng());
            }else {
                if (handler.hasMessages(MSG_LOCATE_POINT)) {
                    handler.removeMessages(MSG_LOCATE_POINT);
                }
                Handler m = handler;
                m.sendEmptyMessage(MSG_LOCATE_POINT);
            }
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    private void observeLiveData() {
        // indexViewModel is scoped to actMainIndex. It is created first because setupFragments,
        // which runs later in onCreateView, calls loadMapPoints on it.
        indexViewModel = ViewModelProviders.of((BaseActivity) actMainIndex).get(IndexViewModel.class);
        indexViewModel.getUserInfoLiveData().observe(this, v3UserInfoEntity -> {
            if (v3UserInfoEntity != null) {
                GlideImageUtils.loadImageWithPlaceholder(v3UserInfoEntity.getLogoUrl(), iv_main_title_icon, R.drawable.default_head_passenger);
                // The jump page from the user info opens at most once per fragment instance:
                // isMapReady starts true and is cleared before the first open.
                if (v3UserInfoEntity.getDriverInfo() != null && !TextHelper.isEmpty((CharSequence) v3UserInfoEntity.getJump_page()) && isMapReady) {
                    isMapReady = false;
                    SchemaActivity.open(actMainIndex, v3UserInfoEntity.getJump_page());
                }
            }
        });

        indexViewModel.getLoginStateLiveData().observe(this, isLogged -> {
            // Logged in: the avatar shows and the login card goes away. Logged out: the login card
            // shows, the avatar resets, every badge hides, the to-do LiveData is cleared and the
            // carpool usual-route state resets. Both branches then reload the home config and the
            // welcome text.
            if (isLogged) {
                iv_main_title_icon_not_login.setVisibility(View.GONE);
                iv_main_title_icon.setVisibility(View.VISIBLE);
                refreshCardTopStatus();
            } else {
                setupCardTopStatusView();
                iv_main_title_icon_not_login.setVisibility(View.VISIBLE);
                iv_main_title_icon.setVisibility(View.GONE);
                iv_main_title_icon.setImageResource(R.drawable.default_head_passenger);
                ivAvatarRedpoint.setVisibility(View.GONE);
                tvTitleTodoCount.setVisibility(View.GONE);
                tvUnreadCount.setVisibility(View.GONE);
                ivMsgRedPoint.setVisibility(View.GONE);
                mainCardTopStatusView.hideSequentialLayout();
                viewModel.getPassengerTodoModelLiveData().postValue(null);
                resetCarpoolState();
            }

            indexViewModel.loadHomeConfig();
            updateWelcomeWord();
        });

        indexViewModel.getHomeStateLiveData().observe(this, homeState -> {
            if (homeState == null || !UserManager.isLoggedIn()) {
                ivAvatarRedpoint.setVisibility(View.GONE);
                tvTitleTodoCount.setVisibility(View.GONE);
                tvUnreadCount.setVisibility(View.GONE);
                ivMsgRedPoint.setVisibility(View.GONE);
            } else {
                // Badge rules: a positive promote count shows tvTitleTodoCount, with the ellipsis
                // string above 5, so 3 shows 3 and 6 shows the ellipsis. With no count, the avatar
                // dot follows isPassengerTodo. The message badge follows the same rules with
                // passengerTodoCount, a limit of 99 and the isNewTodo dot.
                if (homeState.getPromoteCount() > 0) {
                    ivAvatarRedpoint.setVisibility(View.GONE);
                    tvTitleTodoCount.setVisibility(View.VISIBLE);
                    if (homeState.getPromoteCount() > 5) {
                        tvTitleTodoCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvTitleTodoCount.setText(String.valueOf(homeState.getPromoteCount()));
                    }
                } else {
                    tvTitleTodoCount.setVisibility(View.GONE);
                    if (homeState.isPassengerTodo()) {
                        ivAvatarRedpoint.setVisibility(View.VISIBLE);
                    } else {
                        ivAvatarRedpoint.setVisibility(View.GONE);
                    }
                }
                if (homeState.getPassengerTodoCount() > 0) {
                    tvUnreadCount.setVisibility(View.VISIBLE);
                    ivMsgRedPoint.setVisibility(View.GONE);
                    if (homeState.getPassengerTodoCount() > 99) {
                        tvUnreadCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvUnreadCount.setText(String.valueOf(homeState.getPassengerTodoCount()));
                    }
                } else {
                    tvUnreadCount.setVisibility(View.GONE);
                    if (homeState.isNewTodo()) {
                        ivMsgRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        ivMsgRedPoint.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 监听首页配置变化
        indexViewModel.getHomeConfigLiveData().observe(this, homeConfig -> {
            HomeConfig.SystemConfig systemConfig = homeConfig.getAtmosphereColorConfig();

            // The tab indicator background comes from the CMS config and falls back to the default
            // drawable when its URL is empty.
            String tabBackground = DynamicCmsConfig.getInstance()
                    .getPassengerHomeTabBackground()
                    .getimageUrl();

            if (!TextUtils.isEmpty(tabBackground)) {
                index_tab_list_view.setIndicateBackground(getActivity(), tabBackground);
                indexScrollTabView.setIndicateBackground(getActivity(), tabBackground);
            } else {
                index_tab_list_view.setDefBackground();
                indexScrollTabView.setDefBackground();
            }

            if (systemConfig != null) {
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse, and the catch then leaves the current badge drawables in place.
                // badgeColor is stored and refreshRedPoints runs before the drawables are built,
                // so the tab red points use the color even when a later step fails.
                try {
                    // 更新消息图标
                    String icon = systemConfig.getMessage_icon_image();
                    if (!TextUtils.isEmpty(icon)) {
                        GlideImageUtils.loadImage(icon, iv_main_msg);
                        iv_main_msg.setBackgroundResource(R.color.transparent);
                    }

                    // 更新消息角标样式
                    String color = systemConfig.getMsgbox_num_circle_color();
                    Drawable msgRedpointDrawable,msgRedpointDrawableNotSet;
                    Drawable avatarRedPointDrawable;
                    if (!TextUtils.isEmpty(color)) {
                        badgeColor = color;
                        refreshRedPoints();
                        msgRedpointDrawable = ShapeDrawables.createStrokedRoundRect(
                                Color.parseColor(color), Color.WHITE, ScreenUtil.dpToPx(actMainIndex, 1), ScreenUtil.dpToPx(actMainIndex, 18)
                        );
                        msgRedpointDrawableNotSet = ShapeDrawables.createStrokedOval(
                                Color.parseColor(color), 0, 0
                        );
                        avatarRedPointDrawable = ShapeDrawables.createStrokedRoundRect(
                                Color.parseColor(color), Color.WHITE, ScreenUtil.dpToPx(actMainIndex, 1), ScreenUtil.dpToPx(actMainIndex, 18)
                        );
                    }else {
                        //默认
                        msgRedpointDrawable = getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10);
                        msgRedpointDrawableNotSet = getResources().getDrawable(R.drawable.shape_index_icon_red_dot);
                        avatarRedPointDrawable = getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10);
                    }

                    // Both plain dots get the oval drawable; the two count badges get the stroked
                    // rounded rectangle.
                    ivMsgRedPoint.setBackground(msgRedpointDrawableNotSet);
                    ivAvatarRedpoint.setBackground(msgRedpointDrawableNotSet);
                    tvUnreadCount.setBackground(msgRedpointDrawable);
                    tvTitleTodoCount.setBackground(avatarRedPointDrawable);

                } catch (Exception e) {
                    // 配置异常时保持原样式
                }
            } else {
                index_tab_list_view.setDefBackground();
                indexScrollTabView.setDefBackground();
            }
        });

        // 监听城市变化
        indexViewModel.getLocalCityIdLiveData().observe(this, localCityId -> {

            // viewModel is null-checked here because it is assigned only further down this method.
            if (viewModel != null) {
                viewModel.setAdCode(localCityId);
            }
            cityId = localCityId;
            // The children receive the new city before the map mode switches. Ad loading waits
            // until the page is visible. resumeHomeTasks runs on every city change but launches
            // tasks only when the city differs from the last launch for the current tab.
            if (carpoolFragment != null) carpoolFragment.setFilterType(cityId);
            if (taxiFragment != null) taxiFragment.setFilterType(cityId);
            HomeNavigator.switchMapMode(actMainIndex, cityId);

            // 页面不可见时只做标记，稍后再加载
            if (isFragmentOnTop() && getUserVisibleHint()) {
                loadHomeAd();
                requestAdInfo();
            } else {
                isDataLoaded2 = true;
            }
            resumeHomeTasks();
        });

        // Fragment-scoped view model. Its adCode is seeded with cityId, which is still null if no
        // city has been emitted yet.
        viewModel = ViewModelProviders.of(this).get(MainPassengerViewModel.class);

        viewModel.adCode = cityId;
        viewModel.carpoolBannerAd.observe(this, this::onCarpoolBannerAdChanged);
        viewModel.bannerAd.observe(this, this::onBannerAdChanged);
        // A change to either suspension ad calls updateAdBanner, which shows the one for the
        // current tab.
        viewModel.getTaxiSuspensionAdLiveData().observe(this, taxiAd->{
            updateAdBanner();
        });
        viewModel.getCarpoolSuspensionAdLiveData().observe(this, carpoolAd->{
            updateAdBanner();
        });

        // 监听置顶氛围图
        viewModel.atmosphereAds.observe(this, adEntityList->{

            // 清空缓存的下单页广告地址
            AppPreferences.getInstance().cacheUserString("sp_carpool_new_passenger_place_order_part3_ad_url", "");
            // The cached place-order ad URL is cleared on every emission, before this check. Only
            // the first entry is used; a null first entry returns early and keeps the previous
            // image and click target.
            if (!CollectionUtils.isEmpty(adEntityList)) {
                AdEntityVO adEntityVO = adEntityList.get(0);
                if (adEntityVO == null) {
                    return;
                }

                AdInformation information = adEntityVO.getInformation();
                if (information != null && !TextUtils.isEmpty(information.getImageUrl())) {
                    GlideImageUtils.loadForFragment(this, information.getImageUrl(), ivTopAtmosphere, null);
                } else {
                    ivTopAtmosphere.setImageDrawable(null);
                }

                final String clickUrl = AdClickHelper.getRichContentValue(adEntityVO.getPersonal(), "top_ambience_url");

                if (!TextUtils.isEmpty(clickUrl)) {
                    if(index_tab_list_view != null) {
                        // The binding is posted so that index_tab_list_view.getBottom() is read
                        // after layout. That bottom is handed to AdClickHelper together with the
                        // click URL.
                        index_tab_list_view.post(() -> {
                            AdClickHelper.bindClickListener(getActivity(), ivTopAtmosphere, index_tab_list_view.getBottom(), clickUrl);
                        });
                    }
                }

            } else {
                // With no ads, the image is cleared and the click binding is reset with offset 0
                // and an empty URL.
                ivTopAtmosphere.setImageDrawable(null);
                AdClickHelper.bindClickListener(getActivity(), ivTopAtmosphere,  0,  "");
            }


        });
        // Loading starts only after the observers above are registered.
        viewModel.loadAll();

        viewModel.getPassengerTodoModelLiveData().observe(this, new Observer<GetPassengerTodoListModel>() {
            @Override
            public void onChanged(GetPassengerTodoListModel getPassengerTodoListModel) {
                onPassengerTodoListLoaded(getPassengerTodoListModel != null ? getPassengerTodoListModel.getResponse() : null);
            }
        });

        viewModel.getUserProfitInfoLiveData().observe(this, getUserProfitInfoResp -> {
            if (getActivity() != null) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                int dh = display.getHeight();
                int dw = display.getWidth();
                // Same width * 2.2 > height test as the home-info callback. The expose text is
                // preferred over the carpool coupon text, and only an expose text sends the
                // alipay_external_equity_money event. A null response clears the coupon text.
                if (((double)dw * 2.2) > dh) {
                    if(carpoolFragment != null){
                        if (getUserProfitInfoResp != null) {
                            if (UserManager.isLoggedIn()) {
                                String couponDeals;
                                if (!TextUtils.isEmpty(getUserProfitInfoResp.getExpose_text())) {
                                    couponDeals = getUserProfitInfoResp.getExpose_text();
                                } else {
                                    couponDeals = getUserProfitInfoResp.getCarpool_coupon_deals_content();
                                }
                                carpoolFragment.showCouponDeals(couponDeals, !TextUtils.isEmpty(getUserProfitInfoResp.getExpose_text()), getUserProfitInfoResp.getCarpool_deduction_type());
                                if (!TextUtils.isEmpty(getUserProfitInfoResp.getExpose_text())) {
                                    Map<String, Object> eventMap = new HashMap<>();
                                    eventMap.put("alipay_external_equity_money", getUserProfitInfoResp.getDeduction_amount());
                                    RestNetClient.getInstance().reportEvent("T_ckd_basic_app_mainpage_carpool_again",eventMap);
                                }
                            }
                        } else {
                            carpoolFragment.showCouponDeals("", false, "");
                        }
                    }
                }
            }
        });

        // 组单结束后返回
        LiveDataBus.getInstance()
                .getLiveData("group_order_finish", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean finish) {
                        // The Boolean is unboxed, so the bus has to post true or false. true
                        // closes the submit panel through onBackClick.
                        if (finish) {
                            onBackClick();
                        }
                    }
                });


            indexViewModel.getSwipeRefreshLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    reloadUserState();
                    if(isv_index_new != null){
                        isv_index_new.updateCollapseOffset();
                    }

                }
            });

        // secureViewModel has to exist before the to-do observers fire, because
        // handleRecordPermission and onQuickInfoLoaded post record states through it.
        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);
        observeViewModels();
        viewModel.getPassengerTodoModelLiveData().observe(this,model->{
            // The to-do listener is set again on every emission. A null model, a null list or zero
            // items dismiss the to-do card.
            todoListModel = model;
            mainCardTopStatusView.setTopToDoList(new TopStatusVisibilityListener(this));
            //0个不需要展示
            if(todoListModel == null || todoListModel.getList() == null || todoListModel.getList().size() <= 0){
                mainCardTopStatusView.dismissToDoCard();
            }
        });
    }

    public MainPassengerFragment mainPassengerFragment;
    public boolean isCardTopVisible;
    public int bottomMarginRaw;
    /**
     * Same value as MSG_LOCATE_POINT and the handler's polling branch; sendRefreshMessage posts it
     * without delay.
     */
    public static final int HANDLE_WHAT_REFRESH = 101;

    private void updateBottomAtmosphereOffset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23327, new Class[0], void.class).isSupported) {
            return;
        }
        if (ivForegroundBottomAtmosphere == null || ivBackgroundBottomAtmosphere == null || isv_index_new == null) {
            return;
        }

        // Both bottom atmosphere images move up by exactly the scroll view's scrollY.
        int offset = isv_index_new.getScrollY();

        ivForegroundBottomAtmosphere.setTranslationY(-offset);
        ivBackgroundBottomAtmosphere.setTranslationY(-offset);
    }

    //重新设置底部卡片高度
    private void refreshBottomCardLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23347, new Class[0], void.class).isSupported) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // V950 mode uses the v950 card and collapse heights and adds the new-style offset to both
        // atmosphere bottom margins. The other mode uses the base dimensions and adds 120 dp to
        // the card height when the V950 manager is enabled without the home page config.
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            isv_index_new.setCardHeight((int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_height_v950));
            isv_index_new.setOriginCollapseCardHeight((int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_collapse_height_v950));

            ViewGroup.MarginLayoutParams bgLayoutParams = (ViewGroup.MarginLayoutParams) ivBackgroundBottomAtmosphere.getLayoutParams();
            ViewGroup.MarginLayoutParams fgLayoutParams = (ViewGroup.MarginLayoutParams) ivForegroundBottomAtmosphere.getLayoutParams();

            bgLayoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_atmosphere_background_bottom_margin) + getContext().getResources().getDimension(R.dimen.passenger_home_page_new_style_bottom_offset));
            fgLayoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_atmosphere_foreground_bottom_margin) + getContext().getResources().getDimension(R.dimen.passenger_home_page_new_style_bottom_offset));

            ivBackgroundBottomAtmosphere.setLayoutParams(bgLayoutParams);
            ivForegroundBottomAtmosphere.setLayoutParams(fgLayoutParams);

            // The coupon margin is written only when the value is positive. Before initScrollView
            // computes it, or after onDestroyView zeroes it, the current margin is left alone.
            if (bottomMarginOffset > 0) {
                ViewGroup.MarginLayoutParams bottomMarginLayoutParams = (ViewGroup.MarginLayoutParams) rl_index_new_coupon_container.getLayoutParams();
                bottomMarginLayoutParams.bottomMargin = bottomMarginOffset;
                rl_index_new_coupon_container.setLayoutParams(bottomMarginLayoutParams);
            }
        } else {
            int cardHeight;
            if (PlaceAnOrderManagerV950.getInstance().isEnabled()) {
                cardHeight = (int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_height) + ScreenUtil.dpToPx(getContext(), 120);
            } else {
                cardHeight = (int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_height);
            }
            isv_index_new.setCardHeight(cardHeight);
            isv_index_new.setOriginCollapseCardHeight((int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_collapse_height));

            ViewGroup.MarginLayoutParams bgLayoutParams = (ViewGroup.MarginLayoutParams) ivBackgroundBottomAtmosphere.getLayoutParams();
            ViewGroup.MarginLayoutParams fgLayoutParams = (ViewGroup.MarginLayoutParams) ivForegroundBottomAtmosphere.getLayoutParams();

            bgLayoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_atmosphere_background_bottom_margin));
            fgLayoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_atmosphere_foreground_bottom_margin));

            ivBackgroundBottomAtmosphere.setLayoutParams(bgLayoutParams);
            ivForegroundBottomAtmosphere.setLayoutParams(fgLayoutParams);

            if (bottomMarginRaw > 0) {
                ViewGroup.MarginLayoutParams bottomMarginLayoutParams = (ViewGroup.MarginLayoutParams) rl_index_new_coupon_container.getLayoutParams();
                bottomMarginLayoutParams.bottomMargin = bottomMarginRaw;
                rl_index_new_coupon_container.setLayoutParams(bottomMarginLayoutParams);
            }
        }
    }

    public static Activity getOwnerActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void resetCardBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23371, new Class[0], void.class).isSupported) {
            return;
        }
        // mutate gives the card background its own drawable state, so setting alpha 255 does not
        // change other views that share the same drawable.
        v_home_new_background.setAlpha(0f);
        if (llCard.getBackground() != null) {
            llCard.getBackground().mutate().setAlpha(255);
        }

    }

    public static GetPassengerTodoListModel getTodoListModel(MainPassengerFragment fragment) {
        return fragment.todoListModel;
    }

    private void refreshRedPoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23374, new Class[0], void.class).isSupported) {
            return;
        }
        // Needs both the home entity's red point list and newAdEntity. requestAdInfo and
        // handleHomeEntity each call this method, so the points are drawn once both have arrived.
        if (homeEntity == null || homeEntity.getRedPointEntityList() == null || homeEntity.getRedPointEntityList().size() <= 0 || newAdEntity == null) {
            return;
        }
        index_tab_list_view.setRedPoint(homeEntity.getRedPointEntityList(), badgeColor);
        indexScrollTabView.setRedPoint(homeEntity.getRedPointEntityList(), badgeColor);

    }

    public static Activity getParentActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void setupCardTopStatusView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23345, new Class[0], void.class).isSupported) {
            return;
        }
        // The login card's confirm action switches the home activity's bottom tab to 1. Its
        // visibility callback does nothing.
        mainCardTopStatusView.showLoginCard(new MainCardTopStatusView.ConfirmClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23496, new Class[0], void.class).isSupported) {
                    return;
                }
                if (HomeNavigator.isHomeContext(MainPassengerFragment.getSubmitActivity(MainPassengerFragment.this))) {
                    ((HomeActionHandler) MainPassengerFragment.getTaskActivity(MainPassengerFragment.this)).setBottomTab(1);
                }
            }
        }, new MainCardTopStatusView.VisibilityChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVisibilityChanged(int visibility) {

            }
        });
    }

    public static Activity getContainerActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void setupCardTopStatusListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23443, new Class[0], void.class).isSupported) {
            return;
        }
        if (mainCardTopStatusView != null) {
            // The plain location card is dismissed before the error card is shown, so only one
            // location card is on screen.
            mainCardTopStatusView.dismissLocationCard(false);
            mainCardTopStatusView.showLocationErrorCard(new MainCardTopStatusView.ConfirmClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onConfirm() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23537, new Class[0], void.class).isSupported) {
                        return;
                    }
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    HashMap<String, Object> params4 = new HashMap<>();
                    params4.put("type", "0");
                    // Reports the banner click with type 0 and opens the app's permission
                    // settings. Nothing happens when the fragment has no activity.
                    AdReporter.onEvent(activity, "ckd_location_permission_banner_click", params4);
                    PermissionHelper.openPermissionSettings(activity);
                }
            }, new MainCardTopStatusView.VisibilityChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVisibilityChanged(int visibility) {
                    if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 23538, new Class[]{int.class}, void.class).isSupported) {
                        return;
                    }
                    // Any visibility other than GONE counts as visible. Once the card is no longer
                    // VISIBLE, the children's address mode is set to the inverse of
                    // canShowTodoCard.
                    MainPassengerFragment.setCardTopVisible(MainPassengerFragment.this, visibility != View.GONE);
                    if (visibility != View.VISIBLE) {
                        MainPassengerFragment fragment = MainPassengerFragment.this;
                        fragment.notifyFragmentsVisibility(!MainPassengerFragment.canShowTodoCard(fragment));
                    }
                }
            });
        }
    }

    public static Activity getCurrentActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void resumeHomeTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23393, new Class[0], void.class).isSupported) {
            return;
        }
        // Task chains wait while the splash ad is showing and until indexViewModel reports a local
        // city.
        if (SplashAdFragment.isSplashShowing) {
            return;
        }
        boolean hasLocalCity = indexViewModel != null && indexViewModel.getLocalCityId() != null;
        //城市未确认前不执行任务
        if (!hasLocalCity) {
            return;
        }
        TaskLauncher task = null;
        Integer cityId = indexViewModel.getLocalCityId();
        // For each tab, the first run launches a notification dialog task, the tab's kind task and
        // an NPS survey task. Later runs launch only the kind task, and only when the city has
        // changed. Example on the taxi tab: the first call in city 10 runs all three; another call
        // in city 10 runs nothing; a call in city 20 runs SecondaryKind alone.
        if (businessType == 1) {
            if (taxiFragment != null) {
                if (!carpoolAdShown || !cityId.equals(lastTaxiTabId)) {
                    if (!carpoolAdShown) {
                        carpoolAdShown = true;
                        task = TaskLauncherFactory.forFragment(taxiFragment).addTask(new NotificationDialogTask()).addTask(new SecondaryKind()).addTask(new NpsSurveyTask());
                    } else {
                        task = TaskLauncherFactory.forFragment(taxiFragment).addTask(new SecondaryKind());
                    }
                    lastTaxiTabId = cityId;
                }
            }
        } else {
            if (carpoolFragment != null) {
                if (!isAddressPending || !cityId.equals(carpoolAdIndex)) {
                    if (!isAddressPending) {
                        isAddressPending = true;
                        task = TaskLauncherFactory.forFragment(carpoolFragment).addTask(new NotificationDialogTask()).addTask(new PrimaryKind()).addTask(new NpsSurveyTask());
                    } else {
                        task = TaskLauncherFactory.forFragment(carpoolFragment).addTask(new PrimaryKind());
                    }
                    carpoolAdIndex = cityId;
                }
            }
        }

        if (task == null) {
            return;
        }
        // ResumeOnProcessingRideTask is appended once per instance, only in the home context and
        // only when the activity does not report the new home; task.run then starts the chain.
        if (!isCardVisible && HomeNavigator.isHomeContext(getActivity()) && !((HomeActionHandler) getActivity()).isNewHomeEnabled()) {
            isCardVisible = true;
            task.addTask(new ResumeOnProcessingRideTask());
        }
        task.run();
    }

    public static Activity getBoundActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    /**
     * 更新广告条
     */
    private void updateAdBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23389, new Class[0], void.class).isSupported) {
            return;
        }
        if (!this.isAdded()) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        // Tab 1 shows the taxi suspension ad and tab 2 the carpool one. Visibility follows whether
        // the chosen LiveData holds a value, and other tab values leave the view unchanged.
        if (businessType == 1) {
            imgSusAd.setVisibility(ScreenUtil.toVisibility(viewModel.getTaxiSuspensionAdLiveData().getValue() != null));
            imgSusAd.bindAd(viewModel.getTaxiSuspensionAdLiveData().getValue());
        } else if (businessType == 2) {
            imgSusAd.setVisibility(ScreenUtil.toVisibility(viewModel.getCarpoolSuspensionAdLiveData().getValue() != null));
            imgSusAd.bindAd(viewModel.getCarpoolSuspensionAdLiveData().getValue());
        }
    }

    public static Activity getLinkedActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    /**
     * 更新欢迎语
     */
    private void updateWelcomeWord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23344, new Class[0], void.class).isSupported) {
            return;
        }
        if (UserManager.isLoggedIn()) {
            // The time string is HHmmss in the device's default time zone and is compared against
            // six bands. Example: 10:15:00 becomes 101500, which falls in 090000 to 113000. A time
            // in no band gets the plain greeting.
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.CHINA);
            String timeStr = sdf.format(new Date());
            String welcome;

            if (DateUtils2.isTimeBetween(timeStr, "040000", "090000")) {
                welcome = "Hi 同路人,早安";
            } else if (DateUtils2.isTimeBetween(timeStr, "090000", "113000")) {
                welcome = "Hi 同路人,上午好";
            } else if (DateUtils2.isTimeBetween(timeStr, "113000", "130000")) {
                welcome = "Hi 同路人,午安";
            } else if (DateUtils2.isTimeBetween(timeStr, "130000", "180000")) {
                welcome = "Hi 同路人,下午好";
            } else if (DateUtils2.isTimeBetween(timeStr, "180000", "220000")) {
                welcome = "Hi 同路人,晚上好";
            } else if (DateUtils2.isTimeBetween(timeStr, "220000", "010000")) {
                welcome = "Hi 同路人,晚安";
            } else {
                welcome = "Hi 同路人";
            }

            // The gradient runs from x 0 to the measured width of this greeting, so it spans
            // exactly the text.
            float width = tvWelcomeWord.getPaint().measureText(welcome);
            int startColor = ContextCompat.getColor(getContext(), R.color.color_556542);
            int endColor = ContextCompat.getColor(getContext(), R.color.color_3E3731);
            LinearGradient mLinearGradient = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.REPEAT);
            tvWelcomeWord.getPaint().setShader(mLinearGradient);
            tvWelcomeWord.setText(welcome);
            tvWelcomeWord.setVisibility(View.VISIBLE);
        } else {
            tvWelcomeWord.setVisibility(View.GONE);
        }
    }

    public static Handler getHandler(MainPassengerFragment fragment) {
        return fragment.handler;
    }

    public static Activity getHostingActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getBaseActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getActivityOf(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getEnclosingActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getActivityRef(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getSubmitActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getTaskActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public void sendRefreshMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23432, new Class[0], void.class).isSupported) {
            return;
        }
        // Removing pending 101 messages first keeps a single one queued. It also cancels the next
        // delayed tick of the polling loop, so the loop restarts from this immediate message.
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(HANDLE_WHAT_REFRESH)) {
            handler.removeMessages(HANDLE_WHAT_REFRESH);
        }
        // 经由性能监控 SDK 发送消息
        if (!(handler instanceof Handler)) {
            handler.sendEmptyMessage(HANDLE_WHAT_REFRESH);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(handler, HANDLE_WHAT_REFRESH);
        }
    }

    public void showMainLocate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23431, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.isAdded()) {
            iv_main_locate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按卡片当前状态切换卡片
     */
    public void toggleCardState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23379, new Class[0], void.class).isSupported) {
            return;
        }
        IndexNewScrollView isv_index_new = this.isv_index_new;
        if (isv_index_new != null) {
            // State 2 collapses the card and state 1 expands it; any other state is left alone.
            int state = isv_index_new.cardState;
            if (state == 2) {
                isv_index_new.collapse();
            } else if (state == 1) {
                isv_index_new.expand();
            }
        }
    }

    public void refreshChildFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23378, new Class[0], void.class).isSupported) {
            return;
        }
        if (businessType == 1 && taxiFragment != null) {
            taxiFragment.initTaxiHelper();
        }
        if (businessType == 2 && carpoolFragment != null) {
            carpoolFragment.initTaxiHelper();
        }
    }

    public void backToFirstTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23447, new Class[0], void.class).isSupported) {
            return;
        }
        HomeNavigator.selectBottomTab(activity, 0);
    }
    public int refreshInterval;
    public boolean isPageVisible;


    public void reportExposure() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23446, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        HomeNavigator.setMapPageIndex(this.activity, IndexNewScrollView.MAP_PAGE_INDEX);
    }

    public void refreshContent() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23353, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        // isSubmitting is cleared and the view model reloads. Each child reloads only if it is
        // added, and the ads and map points are fetched again.
        this.isSubmitting = false;
        if(viewModel != null) {
            viewModel.refreshData();
        }
        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.reloadData();
        }
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.reloadData();
        }
        loadHomeAd();
        requestAdInfo();
        if (indexViewModel != null) {
            indexViewModel.loadMapPoints();
        }
    }

    public void showIndexView() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23397, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is made visible before the slide-up starts, and any running hide animation is
        // cleared first.
        isv_index_new.setVisibility(View.VISIBLE);
        isv_index_new.clearAnimation();
        isv_index_new.startAnimation(showAnimation);
    }


    public void showMainLayout() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23357, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The quick-order handler is preferred over the helper. Then the submit panel closes, the
        // home views return and the card springs back. The taxi help overlay returns only on the
        // taxi tab once hasLoadedAd is set.
        if (this.carpoolQuickOrderHandler != null) {
            this.carpoolQuickOrderHandler.onShowViewClick(this.isv_index_new);
        }
        else if (this.carpoolHelper != null) {
            this.carpoolHelper.onShowViewClick(this.isv_index_new);
        }
        this.llSubmit.setVisibility(View.GONE);
        this.rl_main_passenger_contianer_top.setVisibility(View.VISIBLE);
        this.rl_main_title_inner_container.setVisibility(View.VISIBLE);
        this.rl_index_new_coupon_container.setVisibility(View.VISIBLE);
        this.setBottomAtmosphereVisibility(View.VISIBLE, false);
        if (this.businessType == 1 && this.hasLoadedAd) {
            this.mainTaxiHelpTem.setVisibility(View.VISIBLE);
        }
        this.isv_index_new.springBack();
    }

    public void initCardTopStatus() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23436, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both callbacks of the no-network card are empty, so the card has no confirm action.
        mainCardTopStatusView.showNoNetworkCard(new MainCardTopStatusView.ConfirmClickListener() {
            @Override
            public void onConfirm() {
            }
        }, new MainCardTopStatusView.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
            }
        });
    }

    /**
     * 刷新去接订单
     */
    public void refreshTodoRide() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23439, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logged out hides the card. The list is handed to the view before the checks. Exactly one
        // ride shows the single card unless its ride status type is 1, in which case visibility is
        // left unchanged. Two or more rides show the list card, and none hides it.
        if (!UserManager.isLoggedIn()) {
            this.psgToDoRide.setVisibility(View.GONE);
            return;
        }
        if (this.todoListModel != null) {
            this.psgToDoRide.setData(this.todoListModel.getList());
        }
        if (this.todoListModel == null || this.todoListModel.getResponse() == null || this.todoListModel.getResponse().getList() == null || this.todoListModel.getResponse().getList().size() <= 0) {
            this.psgToDoRide.setVisibility(View.GONE);
            return;
        }
        if (this.todoListModel.getResponse().getList().size() == 1 && this.todoListModel.getResponse().getList().get(0) != null) {
            if (((NewGeneralRideEntity) this.todoListModel.getResponse().getList().get(0)).getRideStatusType() != 1) {
                this.showSingleRideCard("ckd_service_progress_order_view");
            }
        }
        else {
            this.showRideListCard("ckd_service_progress_order_view");
        }
    }


    public void hideIndexView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The header, the coupon area, the bottom atmosphere and the taxi help go at once, and the
        // card background is reset. The index view then slides out, and the hide listener finishes
        // the rest.
        this.ll_index_new_top_container.setVisibility(View.GONE);
        this.rl_index_new_coupon_container.setVisibility(View.GONE);
        this.setBottomAtmosphereVisibility(View.GONE, false);
        this.mainTaxiHelpTem.setVisibility(View.GONE);
        this.resetCardBackground();
        this.isv_index_new.clearAnimation();
        this.isv_index_new.startAnimation(this.hideAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23404, new  Class[] { Integer.TYPE, Integer.TYPE, Intent.class }, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) is handled. Each branch first makes sure the matching presenter
        // exists through checkTaxiStatus or checkCarpoolStatus; a false return skips that branch.
        if (resultCode == -1) {
            if ((requestCode == 3 || requestCode == 4) && this.checkTaxiStatus()) {
                // handleNextStep receives a runnable that applies the point selection; when it
                // returns true, the selection is also applied here directly. This taxi branch
                // tries carpoolHelper before carpoolQuickOrderHandler.
                if (((HomeActionHandler) this.activity).handleNextStep(() -> {
                    if (PatchProxy.proxy(new Object[]{data}, this, MainPassengerFragment.changeQuickRedirect, false, 23464, new  Class[] { Intent.class }, Void.TYPE).isSupported) {
                        return;
                    }
                    if (carpoolHelper != null) {
                        carpoolHelper.onSelectPointResult(data);
                    }
                    else if (carpoolQuickOrderHandler != null) {
                        carpoolQuickOrderHandler.onSelectPointResult(data);
                    }
                }, 2)) {
                    if (this.carpoolHelper != null) {
                        this.carpoolHelper.onSelectPointResult(data);
                    }
                    else if (this.carpoolQuickOrderHandler != null) {
                        this.carpoolQuickOrderHandler.onSelectPointResult(data);
                    }
                }
            }
            else if ((requestCode == 5 || requestCode == 6) && this.checkCarpoolStatus()) {
                if (((HomeActionHandler) this.activity).handleNextStep(() -> {
                    if (PatchProxy.proxy(new Object[]{data}, (Object)this, changeQuickRedirect, false, 23463, new  Class[] { Intent.class }, Void.TYPE).isSupported) {
                        return;
                    }
                    // Outside V950 the carpool selection goes to the presenter, quick-order
                    // handler first. In V950 mode the blocks below do it instead: they copy the
                    // start point to the floating order view, apply the result to the presenter
                    // and forward it to carpoolFragment.
                    if (!PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                        if (this.carpoolQuickOrderHandler != null) {
                            this.carpoolQuickOrderHandler.onSelectPointResult(data);
                        }
                        else if (this.carpoolHelper != null) {
                            this.carpoolHelper.onSelectPointResult(data);
                        }
                    }
                }, 2)) {
                    if (!PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                        if (this.carpoolQuickOrderHandler != null) {
                            this.carpoolQuickOrderHandler.onSelectPointResult(data);
                        }
                        else if (this.carpoolHelper != null) {
                            this.carpoolHelper.onSelectPointResult(data);
                        }
                    }
                }
                if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled() && this.placeAnOrderHelper != null) {
                    final MapPointEntity startPoint = (MapPointEntity)data.getSerializableExtra("select_start");
                    final MapPointEntity endPoint = (MapPointEntity)data.getSerializableExtra("select_end");
                    if (startPoint != null && this.floatPlaceAnOrderViewV950 != null && this.floatPlaceAnOrderViewV950.getViewAddress() != null) {
                        this.floatPlaceAnOrderViewV950.getViewAddress().setStartAddress(startPoint);
                    }
                    if (this.carpoolQuickOrderHandler != null) {
                        this.carpoolQuickOrderHandler.onSelectPointResult(data);
                    }
                    else if (this.carpoolHelper != null) {
                        this.carpoolHelper.onSelectPointResult(data);
                    }
                }
                if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled() && this.carpoolFragment != null) {
                    this.carpoolFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            else if (requestCode == 1005 && this.checkTaxiStatus()) {
                final MapPointEntity endPoint = (MapPointEntity)data.getSerializableExtra("select_city_location");
                if (this.carpoolQuickOrderHandler != null) {
                    this.carpoolQuickOrderHandler.setSelectedPoint(endPoint);
                }
                else if (this.carpoolHelper != null) {
                    this.carpoolHelper.setSelectedPoint(endPoint);
                }
                // The toast is queued as an idle handler, so it shows once the message queue is
                // idle; returning false removes the handler after that single run. onBackClick
                // then closes the submit panel.
                Looper.myQueue().addIdleHandler(() -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{endPoint}, null, changeQuickRedirect, true, 23462, new Class[] { MapPointEntity.class }, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    else {
                        if (endPoint != null) {
                            ToastUtil.showToast("\u5df2\u5207\u6362\u81f3" + endPoint.getCityName());
                        }
                        return false;
                    }
                });
                this.onBackClick();
            }
            else if (requestCode == 1006 && this.checkCarpoolStatus()) {
                final MapPointEntity endPoint = (MapPointEntity)data.getSerializableExtra("select_city_location");
                // As in the taxi city branch, both handlers are null-checked here, and the
                // quick-order handler is preferred.
                if (this.carpoolQuickOrderHandler != null) {
                    this.carpoolQuickOrderHandler.setSelectedPoint(endPoint);
                }
                else if (this.carpoolHelper != null) {
                    this.carpoolHelper.setSelectedPoint(endPoint);
                }
                Looper.myQueue().addIdleHandler(() -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{endPoint}, null, changeQuickRedirect, true, 23461, new Class[] { MapPointEntity.class }, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    else {
                        if (endPoint != null) {
                            ToastUtil.showToast("\u5df2\u5207\u6362\u81f3" + endPoint.getCityName());
                        }
                        return false;
                    }
                });
                this.onBackClick();
            }
            else if (requestCode == 1234 && this.checkCarpoolStatus()) {
                if (this.carpoolQuickOrderHandler != null) {
                    this.carpoolQuickOrderHandler.refreshInnOrder(true);
                }
                else if (this.carpoolHelper != null) {
                    this.carpoolHelper.refreshInnOrder(true);
                }
            }
            else if (requestCode == 2360) {
                // State saved under params is restored to the V950 helper, the carpool fragment
                // and one presenter. A result without that bundle is ignored.
                final Bundle bundleExtra = data.getBundleExtra("params");
                if (bundleExtra != null) {
                    if (this.placeAnOrderHelper != null) {
                        this.placeAnOrderHelper.restoreState(bundleExtra);
                    }
                    if (this.carpoolFragment != null) {
                        this.carpoolFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    if (this.carpoolQuickOrderHandler != null) {
                        this.carpoolQuickOrderHandler.restoreState(bundleExtra);
                    }
                    else if (this.carpoolHelper != null) {
                        this.carpoolHelper.restoreState(bundleExtra);
                    }
                }
            }
        }
    }

    public void onBackClick() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23364, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Closing runs only while the submit panel is visible and canSubmit is true; otherwise the
        // call does nothing. onBackPressed relies on the same condition to report whether it
        // consumed the press.
        if (this.llSubmit.getVisibility() == View.VISIBLE && this.canSubmit) {
            this.llSubmit.setVisibility(View.GONE);
            this.isv_index_new.springBack();
            this.hasLoaded = true;
            if (this.carpoolQuickOrderHandler != null) {
                final HashMap<String, Object> eventValues = new HashMap<String, Object>();
                // Both helpers report the same event name with type 0 or 1. The quick-order
                // handler's flag is isTalreVex and the helper's flag is isTaxiMode.
                eventValues.put("type", this.carpoolQuickOrderHandler.isTalreVex() ? 1 : 0);
                RestNetClient.getInstance().reportTrack("T_ckd_enterorder_return_click", eventValues);
            }
            else if (this.carpoolHelper != null) {
                final HashMap<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("type", this.carpoolHelper.isTaxiMode() ? 1 : 0);
                RestNetClient.getInstance().reportTrack("T_ckd_enterorder_return_click", eventValues);
            }
            this.resetCardBackground();
            MapPointEntity endPoint = null;
            // cardStatus selects which presenter mode is torn down: 1 with the taxi presenter, 2
            // with the carpool presenter. The point read before hiding goes to showMapPoint, which
            // receives null when neither branch runs.
            if (this.cardStatus == 1 && this.checkTaxiStatus()) {
                if (this.carpoolQuickOrderHandler != null) {
                    endPoint = this.carpoolQuickOrderHandler.getStartPoint();
                    this.carpoolQuickOrderHandler.hideSubmitInfo(this.isv_index_new);
                    this.carpoolQuickOrderHandler.resetPlaceOrder();
                }
                else if (this.carpoolHelper != null) {
                    endPoint = this.carpoolHelper.getEndPoint();
                    this.carpoolHelper.hideSubmitInfo(this.isv_index_new);
                    this.carpoolHelper.resetPlaceOrder();
                }
            }
            else if (this.cardStatus == 2 && this.checkCarpoolStatus()) {
                if (this.carpoolQuickOrderHandler != null) {
                    endPoint = this.carpoolQuickOrderHandler.getStartPoint();
                    this.carpoolQuickOrderHandler.hideSubmitInfo(this.isv_index_new);
                    this.carpoolQuickOrderHandler.resetPlaceOrder();
                }
                else if (this.carpoolHelper != null) {
                    endPoint = this.carpoolHelper.getEndPoint();
                    this.carpoolHelper.hideSubmitInfo(this.isv_index_new);
                    this.carpoolHelper.resetPlaceOrder();
                }
            }
            // With cardStatus back to 0, the top card is refreshed for logged-in users or switched
            // to the logged-out state, the map points reload and the ETA helper resets.
            this.cardStatus = 0;
            if (UserManager.isLoggedIn()) {
                this.refreshCardTopStatus();
            }
            else {
                this.showLoggedOutState();
            }
            HomeNavigator.showMapPoint(this.activity, endPoint);
            if (this.indexViewModel != null) {
                this.indexViewModel.loadMapPoints();
            }
            OrderETAHelper.INSTANCE.reset();
        }
    }

    public boolean onBackPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23358, new  Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only when the submit panel was closed, so the caller handles the press in
        // every other case.
        if (!this.isAdded()) {
            return false;
        }
        if (this.llSubmit.getVisibility() == View.VISIBLE && this.canSubmit) {
            this.onBackClick();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(final View v) {
        MethodInfo.onClickEventEnter(v, MainPassengerFragment.class);
        if (PatchProxy.proxy(new Object[] { v }, (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23363,  new  Class[] { View.class  }, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        // Every click delivered to this listener closes the submit panel, including clicks from
        // the submit views that received this fragment through setBackListener.
        CydeZaHelper.trackClick(v);
        this.onBackClick();
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[] { savedInstanceState }, (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23328,  new  Class[] {Bundle.class  }, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        mainFragment = this;
        // refreshInterval is the configured number of seconds times 1000. entryTabType is read
        // from SCHEMA_STATUS and defaults to 0 when the key is missing; without arguments it stays
        // at the constructor's -1.
        BusDispatcher.postLocal(this);
        this.refreshInterval = DynamicConfigManager.getInstance().getConfig().getPassengerHome_BeckonCarsRefreshInterval()
                * 1000;
        if (this.getArguments() != null) {
            this.entryTabType = this.getArguments().getInt(MainPassengerFragment.SCHEMA_STATUS, 0);
        }
        AddressViewHelper.getInstance().setFragment(this);
        if (!this.isFirstResume) {
            this.isFirstResume = true;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { inflater, container, savedInstanceState },  (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23329,  new
                Class[] {LayoutInflater.class, ViewGroup.class, Bundle.class  }, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view;
        // Inflation goes through XMLParseInstrumentation.inflate, and ButterKnife binds the fields
        // before any code below touches a view.
        if (!(inflater instanceof  LayoutInflater)) {
            view = inflater.inflate(R.layout.fragment_main_passenger_new, container,  false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_main_passenger_new, container,  false);
        }
        ButterKnife.bind(this, view);
        if (mainCardTopStatusView != null) {
            mainCardTopStatusView.setVisibilityChangListener(this);
            mainCardTopStatusView.setGetToDoListener(this);
        }
        if (main_passenger_container != null) {
            // The runnable is posted, so it runs after the container's first layout pass. At that
            // point the home page is marked as built and the startup times are reported.
            main_passenger_container.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23518,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    StartupTimer.markHomePageBuilt();
                    StartupTimer.reportStartupTimes();
                }
            });
        }
        // Order matters here. observeLiveData creates indexViewModel and viewModel; initView,
        // which calls initScrollView, sets up the views; initAnimations builds the animations that
        // hideIndexView and showIndexView use; setupFragments then picks the tab and calls
        // indexViewModel.loadMapPoints.
        this.observeLiveData();
        this.initView();
        this.initAnimations();
        this.setupFragments();
        // Passing true shows the location error card when GPS or the permission is missing.
        this.updatePermissionMask(true);
        // The receiver is registered on the activity here and unregistered in onDestroyView.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.location.PROVIDERS_CHANGED");
        this.gpsReceiver = new GpsReceiver();
        this.activity.registerReceiver(this.gpsReceiver, filter);
        this.updateScreenRatio();
        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23335, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        // removeCallbacksAndMessages(null) drops every pending message, which ends both polling
        // loops.
        this.isFirstResume = false;
        this.handler.removeCallbacksAndMessages(null);
        BusDispatcher.postSubscribed(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23336, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregisters the receiver that onCreateView registered. Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two calls must
        // stay paired. The margins are zeroed so that refreshBottomCardLayout leaves the coupon
        // margin alone until initScrollView recomputes them.
        this.activity.unregisterReceiver(this.gpsReceiver);
        AddressViewHelper.getInstance().clearAddressView();
        this.bottomMarginOffset = 0;
        this.bottomMargin = 0;
        super.onDestroyView();
    }

    public boolean carpoolBannerShown;
    public boolean pendingRefresh;
    public boolean carpoolInfoLoaded;

    public int actualState;

    public void refreshTopStatus(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainCardTopStatusView.refreshStatus();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeFixedEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 23405, new Class[]{RefreshHomeFixedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reloads the home info and the to-do list, the same pair that the cancel and refresh
        // events reload.
        requestPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    @OnClick(2131364473)
    public void onLocateClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23367, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // isCardExpanded is consumed by onMapIdle, which then hides the locate button and sets the
        // children's address mode from GPS readiness.
        isCardExpanded = true;

        if (HomeNavigator.isHomeContext(activity)) {
            iv_main_locate.setVisibility(((HomeActionHandler) activity).isDriverMode() ? View.VISIBLE : View.GONE);
        }

        // With GPS or the permission missing in the home context, the GPS check starts. Otherwise
        // the button hides, and the activity hides the ride card and handles the map as loaded.
        // showCarpoolTab and showTaxiTab call this method when no map point exists, so those paths
        // also send the click reports below.
        if (HomeNavigator.isHomeContext(activity) && !isGpsAndPermissionReady()) {
            //检测定位权限和GPS开关权限，弹框提示打开，打开位置
            checkGpsService();
        } else {
            iv_main_locate.setVisibility(View.GONE);
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).hideRideCard();
                ((HomeActionHandler) activity).onMapLoaded();
            }
        }

        if (isSubmitVisible() && isv_index_new != null) {
            isv_index_new.springBack();
        }

        // Reports the tap with the current business and then click type 5. In V950 mode with a
        // helper present, the manager enters guide mode.
        HashMap<String, Object> map = new HashMap<>();
        map.put("business", businessType);
        AdReporter.onEvent(activity, "ckd_basic_app_click_icon", map);

        trackCarpoolClick(5, null);

        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled() && placeAnOrderHelper != null) {
            PlaceAnOrderManagerV950.getInstance().enterGuideMode();
        }
    }

    @OnClick(2131364476)
    public void onLoginClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Click type 1 is reported for every tap, and the not-logged-in avatar event only for
        // logged-out users; onTitleIconClick repeats the same steps for the avatar icon.
        trackCarpoolClick(1, null);
        if (!UserManager.isLoggedIn()) {
            AdReporter.onEvent(activity, "ckd_notLoggedIn_headPhoto_click");
        }
        if (HomeNavigator.isHomeContext(activity)) {
            ((HomeActionHandler) activity).showRideCard();
        }
    }

    @OnClick(2131364474)
    public void onMsgClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23366, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        trackCarpoolClick(3, null);
        // Logged-out users in the home context are sent to bottom tab 4 instead of the message
        // box. Otherwise the message box opens, and the event name depends on whether the role is
        // 1.
        if (!UserManager.isLoggedIn() && HomeNavigator.isHomeContext(activity)) {
            ((HomeActionHandler) activity).setBottomTab(4);
            return;
        }
        ThreshMessageBoxActivity.start(activity, 1);
        Map<String, Object> attr = new HashMap<>();
        attr.put("sf", 1);
        AdReporter.onEvent(activity, (UserManager.getCurrentRole() == 1) ?
                "ckd_basic_app_p_click_news" :
                "ckd_basic_app_d_click_news", attr);
    }


    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();

        isBackgroundAnimating = false;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Task chains deferred by a StateChangeEvent with state 1 run here, once.
        if (isTodoPending) {
            resumeHomeTasks();
            isTodoPending = false;
        }
        // Both banner flags are reset, so updateTopStatus may show each banner again during this
        // resume.
        isPaused = false;
        carpoolBannerShown = false;
        isCarpoolTab = true;
        /**初始化cardStatus-- */
        if (llSubmit.getVisibility() == View.VISIBLE) {
            // When the submit panel is open, cardStatus is rebuilt from the visible sub-view: 2
            // for the passenger view, 1 for the taxi view. The taxi check runs second, so when
            // both are visible the result is 1.
            if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant8()){
                if (submitInfoView != null && submitInfoView.getVisibility() == View.VISIBLE) {
                    if (submitInfoView.getPassengerSubmitInfoView() != null && submitInfoView.getPassengerSubmitInfoView().getView() != null && submitInfoView.getPassengerSubmitInfoView().getView().getVisibility() == View.VISIBLE){
                        cardStatus = 2;
                    }
                    if (submitInfoView.getTaxiSubmitInfoView().getVisibility() == View.VISIBLE) {
                        cardStatus = 1;
                    }
                }
            }else{
                if (newSubmitInfoView != null && newSubmitInfoView.getVisibility() == View.VISIBLE) {
                    if (newSubmitInfoView.getPassengerSubmitInfoView() != null && newSubmitInfoView.getPassengerSubmitInfoView().getView() != null && newSubmitInfoView.getPassengerSubmitInfoView().getView().getVisibility() == View.VISIBLE){
                        cardStatus = 2;
                    }
                    if (newSubmitInfoView.getTaxiSubmitInfoView().getVisibility() == View.VISIBLE) {
                        cardStatus = 1;
                    }
                }
            }
        }
        // The login state is applied before the home-info request, so a logged-out page is cleared
        // first.
        refreshLoginState();

        requestPassengerHomeInfo();

        // Logged in: to-dos reload, profit info reloads only when added and visible, and the
        // welcome text updates. Logged out: the passenger notification is shown with a null ride.
        if (UserManager.isLoggedIn()) {
            if (viewModel != null) {
                viewModel.loadPassengerTodoList();
                if (isAdded() && getUserVisibleHint() ) {
                    viewModel.loadUserProfitInfo();
                }
            }
            updateWelcomeWord();
        } else {
            OrderNotificationManager.getInstance().showPassengerNotification((NewGeneralRideEntity) null);
        }
        // Springs back only when the background flag is cleared, no submit panel is open and the
        // scroll view is in state 1.
        if (!isBackgroundAnimating) {
            if (llSubmit == null || llSubmit.getVisibility() != View.VISIBLE) {
                if (isv_index_new != null && isv_index_new.state == 1){
                    isv_index_new.springBack();
                }
            }

        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();

        isCarpoolTab = false;
        isBackgroundAnimating = false;
        // Setting isDataLoaded2 makes the next visible setUserVisibleHint reload the ads and push
        // the city to the children.
        isDataLoaded2 = true;
    }

    @OnClick({R.id.iv_main_title_icon, R.id.iv_main_title_right})
    public void onTitleIconClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23369, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = view.getId();
        if (i == R.id.iv_main_title_icon) {
            trackCarpoolClick(1, null);
            if (!UserManager.isLoggedIn()) {
                AdReporter.onEvent(activity, "ckd_notLoggedIn_headPhoto_click");
            }
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).showRideCard();
            }
        } else if (i == R.id.iv_main_title_right) {
            // The right icon opens the ad URL that loadHomeAd stored, only for role 1 and a
            // non-empty URL. The welfare event and click type 2 are reported on every tap.
            if (UserManager.getCurrentRole() == 1) {
                if (adEntity != null && !TextUtils.isEmpty(adEntity.getAdUrl())) {
                    WebviewActivity.start((Context) activity, adEntity.getAdUrl(), "", false, false, false);
                }
            }
            AdReporter.onEvent(activity, "ckd_basic_app_u_enterpage_welfare");
            trackCarpoolClick(2, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 23330, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views bound there exist when the order helper attaches
        // and when AddressViewHelper receives the floating views.
        startPlaceAnOrder();
        AddressViewHelper.getInstance().setAddressView(floatAddressView);
        AddressViewHelper.getInstance().setPlaceOrderView(floatPlaceAnOrderViewV950);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 23438, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The offset is measured in a posted runnable, after layout: first the status bar height
        // plus the title container's height, then, for values 1 and 2, a second post replaces it
        // with the top status card's bottom. The carpool address view is then told the new offset
        // and the value.
        if (getContext() != null & rl_main_title_inner_container != null && mainCardTopStatusView != null){

            final int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
            String log = rl_main_title_inner_container.getMeasuredHeight() + "   " + mainCardTopStatusView.getMeasuredHeight();

            final int finalPageMode3 = visibility;
            rl_main_title_inner_container.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23535, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    MainPassengerFragment.setTitleOffset(MainPassengerFragment.this, statusBarHeight + rl_main_title_inner_container.getHeight());
                    if (1 == finalPageMode3 || 2 == finalPageMode3) {
                        // 顶部状态卡片显示时，以卡片底部作为偏移
                        mainCardTopStatusView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23536, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                MainPassengerFragment.setTitleOffset(MainPassengerFragment.this, mainCardTopStatusView.getBottom());
                                if (MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this) != null && MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses() != null)
                                    MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses().onTopOffsetChanged(MainPassengerFragment.getTopOffset(MainPassengerFragment.this), finalPageMode3);
                            }
                        });
                    } else {
                        if (MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this) != null && MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses() != null)
                            MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses().onTopOffsetChanged(MainPassengerFragment.getTopOffset(MainPassengerFragment.this), finalPageMode3);
                    }
                }
            });
        }

        // Value 1 shifts the map by -30 dp and value 2 by -50 dp; value 0 scrolls by -pageMode,
        // which undoes the last shift. Example at 3x density: value 2 stores about -150 and
        // scrolls by it, and a later 0 scrolls +150. Each case also sets
        // HomeNavigator.pendingTabIndex to the value, and all of this happens only when the map
        // select fragment's page type is 1.
        if (visibility == 1) {
            if (activity != null && ((HomeActionHandler) activity).getMapSelectFragment() != null && ((HomeActionHandler) activity).getMapSelectFragment().getPageType() == 1) {
                pageMode = ScreenUtil.dpToPx(activity, -30);
                ((HomeActionHandler) activity).getMapSelectFragment().onMapScrolled(pageMode);
                HomeNavigator.pendingTabIndex = 1;
            }
        } else if (visibility == 2) {
            if (activity != null && ((HomeActionHandler) activity).getMapSelectFragment() != null && ((HomeActionHandler) activity).getMapSelectFragment().getPageType() == 1) {
                pageMode = ScreenUtil.dpToPx(activity, -50);
                ((HomeActionHandler) activity).getMapSelectFragment().onMapScrolled(pageMode);
                HomeNavigator.pendingTabIndex = 2;
            }
        } else if (visibility == 0) {
            if (activity != null && ((HomeActionHandler) activity).getMapSelectFragment() != null && ((HomeActionHandler) activity).getMapSelectFragment().getPageType() == 1) {
                ((HomeActionHandler) activity).getMapSelectFragment().onMapScrolled(-pageMode);
                HomeNavigator.pendingTabIndex = 0;
            }
        }

    }

    public void setBusinessToPassenger()
    {
        // Changes only businessType; the shown child fragment and the tab views are not switched.
        businessType = 1;
    }

    public int getBusinessType() {
        return businessType;
    }

    /**
     * 请求首页福利入口广告
     */
     public void loadHomeAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23362, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Fetches the benefits ad for home_bottom with tab 1. Only the first entry is used; a null
        // entry or an empty list clears the current ad and hides the right icon and its shadow.
        new AdRequest.Builder()
                .setUserCid(UserManager.getCid())
                .setRole(UserManager.getCurrentRole())
                .setCityId(cityId)
                .setCurrTab(1)
                .setAdType("benefits")
                .setAdPosition("home_bottom")
                .build().fetch(new NetClient.ApiCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(final AdNewEntity result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23513, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Results that arrive after the fragment left the home context or was
                        // detached are dropped.
                        if (result == null || !HomeNavigator.isHomeContext(MainPassengerFragment.getHomeActivity(MainPassengerFragment.this)) || !MainPassengerFragment.this.isAdded()) {
                            return;
                        }
                        List<AdEntityVO> list = result.getList();
                        if (list != null && list.size() > 0) {
                            AdEntityVO ad = list.get(0);
                            if (ad != null) {
                                MainPassengerFragment.setCurrentAd(MainPassengerFragment.this, ad);
                                ImageLoaderUtil.loadImage(ad.getImageUrl(), iv_main_title_right);
                                ivShadow.setVisibility(View.VISIBLE);
                                iv_main_title_right.setVisibility(View.VISIBLE);
                            } else {
                                MainPassengerFragment.setCurrentAd(MainPassengerFragment.this, null);
                                ivShadow.setVisibility(View.GONE);
                                iv_main_title_right.setVisibility(View.GONE);
                            }
                        } else {
                            MainPassengerFragment.setCurrentAd(MainPassengerFragment.this, null);
                            ivShadow.setVisibility(View.GONE);
                            iv_main_title_right.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23445, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The child fragments receive the same visibility hint as this one.
        AddressViewHelper.getInstance().setFragment(this);
        if (carpoolFragment != null)
        {carpoolFragment.setUserVisibleHint(isVisibleToUser);}
        if (taxiFragment != null){
            taxiFragment.setUserVisibleHint(isVisibleToUser);
        }

        if (isVisibleToUser) {

            // isDataLoaded2 is consumed on the first visible call. Ads are reloaded and cityId is
            // pushed to the children once, not on every show.
            if (isDataLoaded2) {
                isDataLoaded2 = false;
                loadHomeAd();
                requestAdInfo();
                if (carpoolFragment != null) {
                    carpoolFragment.onCityChanged(cityId);
                }
                if (taxiFragment != null) {
                    taxiFragment.onCityChanged(cityId);
                }
            }
        }

        // The to-do list reloads on every call, whether the page is being shown or hidden.
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }

        if (!isBackgroundAnimating) {
            if (isv_index_new != null && isv_index_new.state == 1){
                isv_index_new.springBack();
            }
        }

        // Hiding clears the background flag, so the next visible call or onResume may spring the
        // card back.
        if (!isVisibleToUser) {
            isBackgroundAnimating = false;
        }
    }

    public int getScrollTabOffset() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23400, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return indexScrollTabView.getScrollXPosition();
    }

    public View getSubmitRollView() {
        return rlSubmitRollView;
    }

    /**
     * 获取提交行程view
     */
    public View getSubmitInfoView3() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23382, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant8()) {
            return getSubmitInfoView();
        }
        return getNewSubmitInfoView();
    }

    public boolean isTaxiSelected() {
        return taxiFragment != null && taxiFragment.displayMode == 1;
    }

    public boolean isCarpoolInfoLoaded() {
        return carpoolInfoLoaded;
    }

    public boolean isFragmentShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23360, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Inside a parent fragment, both this fragment and the parent must be visible.
        if (getParentFragment() != null) {
            return isVisible() && getParentFragment().isVisible();
        } else {
            return isVisible();
        }
    }

    public boolean isSubmitVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23359, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return llSubmit != null && llSubmit.getVisibility() == View.VISIBLE;
    }
    public Integer pendingTab;

    public boolean taxiLaunchReported;

    public String tagName;
    public int minOffset;
    public float scaleRatio;
    public boolean guideShown;
    public int lastTabIndex;


    public static MainPassengerFragment newInstance(int schemaStatus) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(schemaStatus)}, null, changeQuickRedirect, true, 23326, new Class[]{Integer.TYPE}, MainPassengerFragment.class);
        if (result.isSupported) {
            return (MainPassengerFragment) result.result;
        }
        // The value is stored under SCHEMA_STATUS and read in onCreate into entryTabType; 4 makes
        // setupFragments follow the pending schema business.
        Bundle bzl = new Bundle();
        bzl.putInt("schemaStatus", schemaStatus);
        MainPassengerFragment fragment = new MainPassengerFragment();
        fragment.setArguments(bzl);
        return fragment;
    }


    //拼车选tab漏斗1
    private void reportShareCarLaunch(int launchSource) {
        if (PatchProxy.proxy(new Object[]{new Integer(launchSource)}, this, changeQuickRedirect, false, 23419, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reports once per instance; later launch sources are ignored.
        if (isTaxiRecordShown) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", launchSource);
        RestNetClient.getInstance().reportTrack("T_ckd_app_launch_passenger_sharecar", map);
        isTaxiRecordShown = true;
    }

    //打车选tab漏斗1
    private void reportTaxiLaunch(int launchSource) {
        if (PatchProxy.proxy(new Object[]{new Integer(launchSource)}, this, changeQuickRedirect, false, 23418, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Works like reportShareCarLaunch for the taxi event, reporting once per instance under
        // the taxiLaunchReported guard.
        if (taxiLaunchReported) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", launchSource);
        RestNetClient.getInstance().reportTrack("T_ckd_app_launch_passenger_taxi", map);
        taxiLaunchReported = true;
    }

    private void setTitleContainerVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 23332, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ll_title_home_new_container == null) {
            return;
        }
        // Nothing happens when the visibility is unchanged, so the helper is re-attached only on
        // transitions. In V950 mode, VISIBLE attaches the order helper to this fragment with mode
        // 2, while INVISIBLE or GONE on the carpool tab attaches it to carpoolFragment with mode
        // 1.
        if (ll_title_home_new_container.getVisibility() == visibility) {
            return;
        }
        ll_title_home_new_container.setVisibility(visibility);
        if (visibility == 0) {
            if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                if (placeAnOrderHelper != null && mainFragment != null && floatPlaceAnOrderViewV950 != null) {
                    placeAnOrderHelper.attachTo(mainFragment, 2);
                }
            }
        } else if (visibility == 8 || visibility == 4) {
            if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                if (businessType == 2) {
                    if (placeAnOrderHelper != null && carpoolFragment != null && floatPlaceAnOrderViewV950 != null) {
                        placeAnOrderHelper.attachTo(carpoolFragment, 1);
                    }
                }
            }
        }
    }


    private void reportCarpoolTab(int tab_type) {
        if (PatchProxy.proxy(new Object[]{new Integer(tab_type)}, this, changeQuickRedirect, false, 23391, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("tab_type", tab_type);//  1-拼车  2-打车
        // The atmosphere URL is added only when the CMS foreground entry has one.
        String atmosphereUrl = DynamicCmsConfig.getConfigImage().gethome_page_bottom_atmosphere_foreground().geturl();
        if (!TextHelper.isEmpty(atmosphereUrl)) {
            map.put("atmosphere_url", atmosphereUrl);
        }
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool", map);
    }

    //拼车待成行和打车进行中的卡片隐藏
    @Override
    public void hidePsgTodoRide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        psgToDoRide.setVisibility(View.GONE);
    }

    //拼车待成行和打车进行中的卡片展示
    @Override
    public void showPsgTodoRide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        psgToDoRide.setVisibility(View.VISIBLE);
    }

    @Override
    public PlaceAnOrderHelperV950 getPlaceAnOrderHelper() {
        return placeAnOrderHelper;
    }

    @Override
    public PlaceAnOrderViewV950 getPlaceOrderView2() {
        return floatPlaceAnOrderViewV950;
    }

    @Override
    public PlaceAnOrderViewV950 getPlaceOrderView() {
        return floatPlaceAnOrderViewV950;
    }


    @Override
    public NewSubmitInfoView getSubmitInfoView2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23380, new Class[0], NewSubmitInfoView.class);
        if (result.isSupported) {
            return (NewSubmitInfoView) result.result;
        }
        // A ViewStub that has already inflated has been replaced in its parent and cannot inflate
        // again, so the inflated view is cached and reused. The listeners are set again on each
        // call.
        if (newSubmitInfoView == null) {
            newSubmitInfoView = (NewSubmitInfoView) newSubmitInfoViewStub.inflate();
        }
        newSubmitInfoView.setBackListener(this);
        newSubmitInfoView.setPlayLayoutListener(this);
        return newSubmitInfoView;
    }


    @Override
    public boolean isSubmitLayoutVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23365, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return llSubmit.getVisibility() == View.VISIBLE;
    }


    //切换到拼车
    public void showCarpoolTab(int launchSource) {
        if (PatchProxy.proxy(new Object[]{new Integer(launchSource)}, this, changeQuickRedirect, false, 23390, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Already on carpool: the page and its views refresh without switching. Otherwise the
        // fragments switch first and the same refresh steps run afterwards.
        if (!isAdded()) return;
        mainTaxiHelpTem.setVisibility(View.GONE);
        if (businessType == 2) {
            refreshPageData();
            if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                if (floatPlaceAnOrderViewV950 != null) {
                    floatPlaceAnOrderViewV950.setVisibility(View.VISIBLE);
                }
                if (floatAddressView != null) {
                    floatAddressView.setVisibility(View.GONE);
                }
            } else {
                if (floatPlaceAnOrderViewV950 != null) {
                    floatPlaceAnOrderViewV950.setVisibility(View.GONE);
                }
                if (floatAddressView != null) {
                    floatAddressView.setVisibility(View.VISIBLE);
                }
            }
            carpoolFragment.setHasHistory(true);
            carpoolFragment.initViews();
            reportShareCarLaunch(launchSource);
            mainCardTopStatusView.setBusinessType(2);
            onRideAdsLoaded(adList);
            carpoolFragment.pauseTopBanner();
            taxiFragment.resumeTopBanner();
            HomeNavigator.onCarpoolTabShown(activity);
            if (launchSource == 1) {
                reportCarpoolTab(1);
            }
            return;
        }
        businessType = 2;
        if (isv_index_new != null && isv_index_new.state == 1) {
            // A home tip left showing in scroll state 1 is dismissed before the switch.
            dismissHomeTip();
        }
        // Schema numbering, where 1 is carpool.
        SchemaActivity.setSelectedTab(1);
        switchFragment(carpoolFragment, taxiFragment, R.anim.alpha_in, R.anim.alpha_out);
        if (AddressViewHelper.getInstance() != null && AddressViewHelper.getInstance().getAddressView() != null) {
            if (AddressViewHelper.getInstance().getAddressView().getVisibility() == View.GONE) {
                AddressViewHelper.getInstance().getAddressView().setVisibility(View.VISIBLE);
            }
            AddressViewHelper.getInstance().getAddressView().setChangeButtonShow(false);
        }

        // With a known map point, nearby carpool info loads; without one, a locate tap is
        // simulated.
        if (mapPoint != null) {//定位成功
            loadNearbyInfo(mapPoint.getLatLng());
        } else {// 没有定位成功，模拟定位点击
            onLocateClick();
        }
        if (carpoolFragment != null) {
            carpoolFragment.refreshOrderView();
        }
        // Both tab views are set to 2, which is carpool in businessType numbering.
        indexScrollTabView.setTab(2);//切换状态栏
        index_tab_list_view.setTab(2);
        updateAdBanner();
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", 1);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_carpool", map);
        RestNetClient.getInstance().reportTrack("T_qckd_service_sfc_passenger_click_carpool", map);
        trackCarpoolClick(6, null);
        refreshPageData();
        // The floating order view shows in V950 mode, and the address view otherwise.
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            if (floatPlaceAnOrderViewV950 != null) {
                floatPlaceAnOrderViewV950.setVisibility(View.VISIBLE);
            }
            if (floatAddressView != null) {
                floatAddressView.setVisibility(View.GONE);
            }
        } else {
            if (floatPlaceAnOrderViewV950 != null) {
                floatPlaceAnOrderViewV950.setVisibility(View.GONE);
            }
            if (floatAddressView != null) {
                floatAddressView.setVisibility(View.VISIBLE);
            }
        }
        carpoolFragment.setHasHistory(true);
        carpoolFragment.initViews();
        reportShareCarLaunch(launchSource);
        mainCardTopStatusView.setBusinessType(2);
        // adList is replayed so that the top card shows carpool ads; the taxi ads stored in
        // adEntityList wait for the next taxi switch.
        onRideAdsLoaded(adList);
        carpoolFragment.pauseTopBanner();
        taxiFragment.resumeTopBanner();
        HomeNavigator.onCarpoolTabShown(activity);
        // Launch source 1 comes from user taps and card drags. setupFragments and
        // selectTabByBusiness pass 0, which skips this report.
        if (launchSource == 1) {
            reportCarpoolTab(1);
        }
    }


    //打车选择启动
    public void showTaxiTab(int launchSource) {
        if (PatchProxy.proxy(new Object[]{new Integer(launchSource)}, this, changeQuickRedirect, false, 23388, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) return;
        // Already on taxi: the page refreshes and reports without switching. The switch path sets
        // businessType 1, switches the fragments, fetches nearby drivers or simulates a locate
        // tap, and then runs the shared refresh below.
        if (businessType == 1) {
            HomeNavigator.onTaxiTabShown(getContext());

            refreshPageData();
            if (floatPlaceAnOrderViewV950 != null) {
                floatPlaceAnOrderViewV950.setVisibility(View.GONE);
            }
            if (floatAddressView != null) {
                floatAddressView.setVisibility(View.VISIBLE);
            }


            mainCardTopStatusView.setBusinessType(1);
            onTaxiAdsLoaded(adEntityList);
            taxiFragment.pauseTopBanner();
            carpoolFragment.resumeTopBanner();
            reportTaxiLaunch(launchSource);

            HashMap<String, Object> map = new HashMap<>();
            map.put("status", 1);
            AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_taxi", map);
            trackCarpoolClick(7, null);

            if (launchSource == 1) {
                reportCarpoolTab(2);
            }

            return;
        } else {
            businessType = 1;
            SchemaActivity.setSelectedTab(2);
            switchFragment(taxiFragment, carpoolFragment, R.anim.alpha_in, R.anim.alpha_out);
            if (mapPoint != null) {//定位成功
                fetchNearbyDrivers(mapPoint.getLatLng());
            } else {// 没有定位成功，模拟定位点击
                onLocateClick();
            }
            // With the taxi fragment in display mode 1, the scroll view in state 1 and
            // collapseOffset 1, the page switches to inn mode and hides the taxi history;
            // otherwise the history stays visible.
            if (taxiFragment != null && taxiFragment.displayMode == 1
                    && isv_index_new != null && isv_index_new.state == 1
                    && collapseOffset == 1) {
                switchToInnMode();
                taxiFragment.setHistoryVisible(false);
            } else {
                if (taxiFragment != null) {
                    taxiFragment.setHistoryVisible(true);
                }
            }
            hideRecommendView();
            indexScrollTabView.setTab(1);
            index_tab_list_view.setTab(1);
            updateAdBanner();
        }
        HomeNavigator.onTaxiTabShown(getContext());
        refreshPageData();

        if (floatPlaceAnOrderViewV950 != null) {
            floatPlaceAnOrderViewV950.setVisibility(View.GONE);
        }
        if (floatAddressView != null) {
            floatAddressView.setVisibility(View.VISIBLE);
        }

        mainCardTopStatusView.setBusinessType(1);
        onTaxiAdsLoaded(adEntityList);
        taxiFragment.pauseTopBanner();
        carpoolFragment.resumeTopBanner();
        reportTaxiLaunch(launchSource);
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", 1);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_taxi", map);

        trackCarpoolClick(7, null);

        if (launchSource == 1) {
            reportCarpoolTab(2);
        }

    }


    public void selectTabByBusiness(int business) {
        if (PatchProxy.proxy(new Object[]{new Integer(business)}, this, changeQuickRedirect, false, 23354, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A stored last-order preference or a schema entry (entryTabType 4) takes priority, so
        // this method acts only when neither is set. business 1 selects carpool when carpool is
        // not shown, business 2 selects taxi when taxi is not shown, and any other combination
        // ends in showCarpoolTab(0).
        int businessDimension = AppPreferences.getInstance().readUserInt("sp_phome_business_to_show_based_last_order", 0);
        if (businessDimension != 0 || entryTabType == 4) {
            return;
        }

        // lastScrollOffset stores the requested business value as given.
        lastScrollOffset = business;
        if (business == 1 &&
                businessType != 2) {
            showCarpoolTab(0);
        } else if (business == 2 &&
                businessType != 1) {
            // 显示打车页
            showTaxiTab(0);
        } else {
            showCarpoolTab(0);
        }
    }

    public void scrollTabTo(int scrollTo){
        if(PatchProxy.proxy(new Object[]{new Integer(scrollTo)}, this, changeQuickRedirect, false, 23401, new Class[]{Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        indexScrollTabView.setScrollXPosition(scrollTo);
    }

    private void reportTodoListEvent(String eventStr) {
        if (PatchProxy.proxy(new Object[]{eventStr}, this, changeQuickRedirect, false, 23341, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        List<StatiscalOrderEntity> list = new ArrayList<>();
        // Builds one statistics entry per non-null to-do. The status is the state for type 2, the
        // larger of driver and passenger status for type 1 (driver 30 and passenger 20 give 30),
        // and empty otherwise. An empty or missing list still reports, with an empty order_list.
        if (todoListModel == null || CollectionUtils.isEmpty(todoListModel.getList())) {
        } else {
            for (int i = 0; i < todoListModel.getList().size(); i++) {
                StatiscalOrderEntity entity = new StatiscalOrderEntity();
                PsgTodoBaseItemModel itemModel = todoListModel.getList().get(i);
                if (itemModel != null) {
                    entity.setBusiness_id(itemModel.getBusinessId() + "");
                    entity.setBusiness_type(itemModel.getBusinessType() + "");
                    if (itemModel.getBusinessType() == 2) {
                        entity.setStatus(itemModel.getState() + "");
                    } else if (itemModel.getBusinessType() == 1) {
                        entity.setStatus(Math.max(itemModel.getDriver_status(), itemModel.getPassenger_status()) + "");
                    } else {
                        entity.setStatus("");
                    }
                    list.add(entity);
                }
            }
        }
        map.put("order_list", list);
        map.put("role", 1);
        AdReporter.onEvent(getContext(), eventStr, map);
    }

    private void reportSingleTodoEvent(String eventStr) {
        if (PatchProxy.proxy(new Object[]{eventStr}, this, changeQuickRedirect, false, 23340, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        List<StatiscalOrderEntity> list = new ArrayList<>();
        // Fills the entry only when the list holds exactly one item; otherwise order_list is sent
        // empty.
        if (todoListModel == null || todoListModel.getList() == null
                || todoListModel.getList().size() != 1) {
        } else {
            StatiscalOrderEntity entity = new StatiscalOrderEntity();
            PsgTodoBaseItemModel itemModel = todoListModel.getList().get(0);
            entity.setBusiness_id(itemModel.getBusinessId() + "");
            entity.setBusiness_type(itemModel.getBusinessType() + "");
            if (itemModel.getBusinessType() == 2) {
                entity.setStatus(itemModel.getState() + "");
            } else if (itemModel.getBusinessType() == 1) {
                entity.setStatus(Math.max(itemModel.getPassenger_status(), itemModel.getDriver_status()) + "");
            } else {
                entity.setStatus("");
            }
            list.add(entity);
        }
        map.put("order_list", list);
        map.put("role", 1);
        AdReporter.onEvent(getContext(), eventStr, map);
    }

    @Override
    public void onStatusChanged(int status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 23427, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (taxiFragment != null) {
            taxiFragment.onStatusChanged(status);
        }
        if (carpoolFragment != null) {
            carpoolFragment.onStatusChanged(status);
        }
        // isDataLoaded is set only when the fragment is added, nothing is loaded or expanded, the
        // atmosphere may show, no submit card is active and the submit panel is hidden.
        if (isAdded() && !hasLoaded && !isCardExpanded && canShowAtmosphere && cardStatus == 0) {
            if (llSubmit.getVisibility() == View.VISIBLE) {
                return;
            }
            isDataLoaded = true;
        }

        // Plan type 2 resets the plan to 0, and plan type 0 turns on the place-order loading
        // state. The helper is used only when no quick-order handler exists.
        if (carpoolQuickOrderHandler != null) {
            if (carpoolQuickOrderHandler.getPlanType() == 2) {
                carpoolQuickOrderHandler.setOrderPlan(0);
            }else if(carpoolQuickOrderHandler.getPlanType() == 0){
                carpoolQuickOrderHandler.setPlaceOrderLoading(true);
            }
        }else if (carpoolHelper != null) {
            if (carpoolHelper.getPlaceAnOrderCount() == 2) {
                carpoolHelper.setOrderPlan(0);
            }else if(carpoolHelper.getPlaceAnOrderCount() == 0){
                carpoolHelper.setPlaceOrderLoading(true);
            }
        }

    }

    public int pendingFlagF;
    public MainPassengerFragment instance;
    public int scrollOffset;
    public boolean showSecondaryHelpIcon;
    public boolean taxiHelpEnabled;



    @Override
    public NewAddressView getNewAddressView() {
        return floatAddressView;
    }
    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23429, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the taxi child runs initViews again after refreshing.
        if (taxiFragment != null) {
            taxiFragment.onRefresh();
            taxiFragment.initViews();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onRefresh();
        }
    }

    public static void setPageTitle(MainPassengerFragment fragment, String title) {
        fragment.setPageTitle(title);
    }

    public static void updateTaxiHelp(MainPassengerFragment fragment, boolean enabled) {
        fragment.updateTaxiHelp(enabled);
    }

    // Places the taxi help overlay over the visible help icon of the taxi card and forwards taps to that icon.
    private void updateTaxiHelp(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23350, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        taxiHelpEnabled = enabled;
        if (enabled) {
            TaxiNewFragment fragment = taxiFragment;
            if (fragment != null) {
                final ImageView helpIcon = fragment.getHelpIcon();
                final ImageView altHelpIcon = taxiFragment.getAltHelpIcon();
                // showSecondaryHelpIcon chooses which taxi icon the overlay is placed over. The
                // position is read in a posted runnable, after layout.
                if (showSecondaryHelpIcon) {
                    if (altHelpIcon != null) {
                        altHelpIcon.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23501, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                int[] location = new int[2];
                                altHelpIcon.getLocationOnScreen(location);
                                // A view that is not laid out yet reports 0, 0 on screen, so only
                                // positive coordinates move the overlay. It is then shown only
                                // when help may show, the card is ready, the taxi tab is active
                                // and the overlay is still GONE.
                                if (location[0] > 0 && location[1] > 0) {
                                    MainPassengerFragment.this.mainTaxiHelpTem.setTranslationX(location[0]);
                                    MainPassengerFragment.this.mainTaxiHelpTem.setTranslationY(location[1]);
                                    if (MainPassengerFragment.canShowTaxiHelp(MainPassengerFragment.this)
                                            && MainPassengerFragment.isCardReady(MainPassengerFragment.this)
                                            && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1
                                            && MainPassengerFragment.this.mainTaxiHelpTem.getVisibility() == View.GONE) {
                                        MainPassengerFragment.this.mainTaxiHelpTem.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                } else if (helpIcon != null) {
                    helpIcon.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23502, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            int[] location = new int[2];
                            helpIcon.getLocationOnScreen(location);
                            if (location[0] > 0 && location[1] > 0) {
                                MainPassengerFragment.this.mainTaxiHelpTem.setTranslationX(location[0]);
                                MainPassengerFragment.this.mainTaxiHelpTem.setTranslationY(location[1]);
                                if (MainPassengerFragment.canShowTaxiHelp(MainPassengerFragment.this)
                                        && MainPassengerFragment.isCardReady(MainPassengerFragment.this)
                                        && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1
                                        && MainPassengerFragment.this.mainTaxiHelpTem.getVisibility() == View.GONE) {
                                    MainPassengerFragment.this.mainTaxiHelpTem.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
                mainTaxiHelpTem.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        MethodInfo.onClickEventEnter(view, MainPassengerFragment.class);
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23505, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        ClickTracker.track(view);
                        // Taps on the overlay are forwarded with performClick to the alternative
                        // icon when the carpool tab is active and to the main icon otherwise, each
                        // only while that icon is VISIBLE.
                        if (MainPassengerFragment.isCarpoolTabActive(MainPassengerFragment.this)) {
                            ImageView icon = altHelpIcon;
                            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                                altHelpIcon.performClick();
                            }
                        } else {
                            ImageView icon = helpIcon;
                            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                                helpIcon.performClick();
                            }
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
                return;
            }
        }
        // Disabled help, or a missing taxi fragment, hides the overlay.
        mainTaxiHelpTem.setVisibility(View.GONE);
    }

    /**
     * These static helpers give the anonymous listeners access to the fragment's members; the
     * setters return the value they store, so callers can use them inside expressions.
     */
    public static int setScrollOffset(MainPassengerFragment fragment, int offset) {
        fragment.scrollOffset = offset;
        return offset;
    }

    public static int setPendingFlagF(MainPassengerFragment fragment, int flag) {
        fragment.pendingFlagF = flag;
        return flag;
    }

    public static boolean setShowSecondaryHelpIcon(MainPassengerFragment fragment, boolean show) {
        fragment.showSecondaryHelpIcon = show;
        return show;
    }

    public static void updateCardOffset(MainPassengerFragment fragment, int first, int second) {
        fragment.updateCardOffset(first, second);
    }

    public static AdEntityVO setAdEntity(MainPassengerFragment fragment, AdEntityVO entity) {
        fragment.adEntity = entity;
        return entity;
    }

    public static void reportAdExposure(MainPassengerFragment fragment, AdEntityVO entity) {
        fragment.reportAdExposure(entity);
    }

    public static AdNewEntity setNewAdEntity(MainPassengerFragment fragment, AdNewEntity entity) {
        fragment.newAdEntity = entity;
        return entity;
    }

    public static void showNearbyInfo(MainPassengerFragment fragment, boolean show, CarpoolNearbyInfoEntity carpoolInfo, TaxiNearDriverEntity taxiInfo) {
        fragment.showNearbyInfo(show, carpoolInfo, taxiInfo);
    }

    public static void updateTabOffset(MainPassengerFragment fragment, int first, int second) {
        fragment.updateTabOffset(first, second);
    }

    public static void alignViewBelowTabs(MainPassengerFragment fragment, View targetView) {
        fragment.alignViewBelowTabs(targetView);
    }

    public static void showNearDrivers(MainPassengerFragment fragment, int type, TaxiNearDriverEntity entity) {
        fragment.showNearDrivers(type, entity);
    }

    public static List mergeAdLists(MainPassengerFragment fragment, List list, List other) {
        return fragment.mergeAdLists(list, other);
    }

    public static void bindHomeEntity(MainPassengerFragment fragment, NewPassengerHomeEntity entity) {
        fragment.bindHomeEntity(entity);
    }

    public static void setBottomAtmosphereVisibility(MainPassengerFragment fragment, int visibility, boolean animate) {
        fragment.setBottomAtmosphereVisibility(visibility, animate);
    }


    @Override
    public SubmitInfoView getSubmitInfoView() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23381, new Class[0], SubmitInfoView.class);
        if (patchProxyResult.isSupported) {
            return (SubmitInfoView) patchProxyResult.result;
        }
        // Inflates the stub once and caches the view, the same as getSubmitInfoView2.
        if (submitInfoView == null) {
            submitInfoView = (SubmitInfoView) submitInfoViewStub.inflate();
        }
        submitInfoView.setBackListener(this);
        submitInfoView.setPlayLayoutListener(this);
        return submitInfoView;
    }


    public void onTaxiAdsLoaded(List<AdEntityVO> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23385, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is stored first so that showTaxiTab can replay it. A stored sp_index_taxi_ad
        // flag hides the ad strip. On the carpool tab nothing is shown, and an empty list clears
        // the strip. The close button shows only when tabCount is 1, and the list itself only for
        // logged-in users.
        adEntityList = list;
        if (AppPreferences.getInstance().readCachedBoolean("sp_index_taxi_ad", false)) {
            mainCardTopStatusView.hideSequentialLayout();
            return;
        }
        if (this.businessType == CARPOOL_TYPE) {
            return;
        }
        if (list == null || list.size() == 0) {
            mainCardTopStatusView.clearAdList();
            mainCardTopStatusView.hideSequentialLayout();
            return;
        }
        if (tabCount == 1) {
            mainCardTopStatusView.showCloseAd();
        } else {
            mainCardTopStatusView.hideCloseAd();
        }
        if (UserManager.isLoggedIn()) {
            mainCardTopStatusView.showAdList(list,this.businessType);
        }
    }



    public void onRideAdsLoaded(List<AdEntityVO> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23386, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Follows onTaxiAdsLoaded for carpool ads, with two differences: the close button follows
        // carpoolAdTop from the common configs, and a non-empty list also resets the map page
        // index to 0, for logged-out users as well.
        adList = list;
        if (AppPreferences.getInstance().readCachedBoolean("sp_index_ride_ad", false)) {
            mainCardTopStatusView.hideSequentialLayout();
            return;
        }
        if (this.businessType == 1) {
            return;
        }
        if (list == null || list.size() == 0) {
            mainCardTopStatusView.clearAdList();
            mainCardTopStatusView.hideSequentialLayout();
            return;
        }
        if (carpoolAdTop == 1) {
            mainCardTopStatusView.showCloseAd();
        } else {
            mainCardTopStatusView.hideCloseAd();
        }
        if (UserManager.isLoggedIn()) {
            mainCardTopStatusView.showAdList(list,this.businessType);
        }
        HomeNavigator.setMapPageIndexAnimated(this.activity,0);
    }

    private void reportAdExposure(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 23416, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs the ad's information block, and reports its title, its URL and the current
        // business.
        if (adEntityVO != null && adEntityVO.getInformation() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", adEntityVO.getInformation().getDescriptionv2());
            map.put("url", adEntityVO.getInformation().getAdUrl());
            map.put("business", businessType);
            EventTracker.onEvent(activity, "ckd_basic_app_exposure_top_location", map);
        }
    }

    @Override
    public void updateQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23452, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Point updates reach the carpool presenter only after checkCarpoolStatus succeeds.
        if (checkCarpoolStatus()) {
            if (carpoolQuickOrderHandler != null) {
                carpoolQuickOrderHandler.onSelectPoints(quickOrderInfo.getStartAddress(), quickOrderInfo.getEndAddress());
            } else if (carpoolHelper != null) {
                carpoolHelper.onSelectPoints(quickOrderInfo.getStartAddress(), quickOrderInfo.getEndAddress());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModelC emptyModelC) {
        if (PatchProxy.proxy(new Object[]{emptyModelC}, this, changeQuickRedirect, false, 23412, new Class[]{EmptyModelC.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshContent();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModelD emptyModelD) {
        if (PatchProxy.proxy(new Object[]{emptyModelD}, this, changeQuickRedirect, false, 23413, new Class[]{EmptyModelD.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshByType(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelNoticeEvent cancelNoticeEvent) {
        if (PatchProxy.proxy(new Object[]{cancelNoticeEvent}, this, changeQuickRedirect, false, 23406, new Class[]{CancelNoticeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        requestPassengerHomeInfo();
        if (this.viewModel != null) {
            this.viewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent1 refreshEvent1) {
        if (PatchProxy.proxy(new Object[]{refreshEvent1}, this, changeQuickRedirect, false, 23407, new Class[]{RefreshEvent1.class}, Void.TYPE).isSupported) {
            return;
        }
        requestPassengerHomeInfo();
        if (this.viewModel != null) {
            this.viewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent2 refreshEvent2) {
        if (PatchProxy.proxy(new Object[]{refreshEvent2}, this, changeQuickRedirect, false, 23408, new Class[]{RefreshEvent2.class}, Void.TYPE).isSupported || refreshEvent2 == null) {
            return;
        }
        // Only these four event types trigger a reload; all other types are ignored.
        if (refreshEvent2.getType() == 1011 || refreshEvent2.getType() == 1016 || refreshEvent2.getType() == 1006 || refreshEvent2.getType() == 1008) {

            requestPassengerHomeInfo();
            if (this.viewModel != null) {
                this.viewModel.loadPassengerTodoList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagCounter flagCounter) {
        if (PatchProxy.proxy(new Object[]{flagCounter}, this, changeQuickRedirect, false, 23409, new Class[]{FlagCounter.class}, Void.TYPE).isSupported || isAdded() || flagCounter == null) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpareMarker spareMarker) {
        if (PatchProxy.proxy(new Object[]{spareMarker}, this, changeQuickRedirect, false, 23410, new Class[]{SpareMarker.class}, Void.TYPE).isSupported || !isAdded() || spareMarker == null || this.indexViewModel == null) {
            return;
        }
        this.indexViewModel.loadMapPoints();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent orderStatusEvent) {
        if (PatchProxy.proxy(new Object[]{orderStatusEvent}, this, changeQuickRedirect, false, 23411, new Class[]{OrderStatusEvent.class}, Void.TYPE).isSupported || this.viewModel == null) {
            return;
        }
        this.viewModel.loadPassengerTodoList();
    }

    private void alignViewBelowTabs(View targetView) {
        if (PatchProxy.proxy(new Object[]{targetView}, this, changeQuickRedirect, false, 23398, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Gives targetView a top margin equal to the gap between the tab view's bottom and the
        // content's top. Example: content top 600 and tab bottom 450 give 150.
        int topMargin = content.getTop() - indexScrollTabView.getBottom();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        targetView.setLayoutParams(layoutParams);

    }

    @Override
    public void onMapIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The children are told first, even when this fragment is detached, and a pending
        // isDataLoaded is consumed here. Without a prior locate tap, or with the header hidden,
        // the button shows and the children leave address mode. After a locate tap the button
        // hides, the tap flag clears and the address mode follows GPS readiness.
        if (taxiFragment != null) {
            taxiFragment.onMapIdle();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onMapIdle();
        }
        if (!isAdded()) {
            return;
        }
        if (isDataLoaded) {
            isDataLoaded = false;
            hasLoaded = false;
        }
        if (!isCardExpanded || isHeaderHidden) {
            iv_main_locate.setVisibility(View.VISIBLE);
            notifyFragmentsVisibility(false);
        } else {
            iv_main_locate.setVisibility(View.GONE);
            isCardExpanded = false;
            notifyFragmentsVisibility(!isGpsAndPermissionReady());
        }
    }

    public void notifyFragmentsVisibility(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23361, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BaseHomeNewFragment baseHomeNewFragment = this.taxiFragment;
        if (baseHomeNewFragment != null) {
            baseHomeNewFragment.setAddressMode(z);
        }
        BaseHomeNewFragment baseHomeNewFragment2 = this.carpoolFragment;
        if (baseHomeNewFragment2 != null) {
            baseHomeNewFragment2.setAddressMode(z);
        }
    }

    public void enterCarpoolQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23355, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The presenter check runs before canSubmit is tested, so the carpool presenter is created
        // or switched even when the panel cannot open. On success the home views hide, the submit
        // panel shows, the atmosphere is turned off and cardStatus becomes 2.
        if (!(quickOrderInfo == null || !checkCarpoolStatus() || !this.canSubmit)) {
            this.canSubmit = false;

            rl_main_title_inner_container.setVisibility(View.GONE);
            rl_main_passenger_contianer_top.setVisibility(View.GONE);
            setCardVisibility(View.GONE);
            rl_index_new_coupon_container.setVisibility(View.GONE);
            setBottomAtmosphereVisibility(View.GONE, false);

            mainTaxiHelpTem.setVisibility(View.GONE);

            resetCardBackground();
            llSubmit.setVisibility(View.VISIBLE);


            this.atmosphereVisible = false;
            if (this.carpoolQuickOrderHandler != null) {
                this.carpoolQuickOrderHandler.showSubmitInfoView(quickOrderInfo, this.isv_index_new, this.callback, true);
            } else if (this.carpoolHelper != null) {
                this.carpoolHelper.showSubmitInfoView(quickOrderInfo, this.isv_index_new, this.callback, true);
            }
            this.cardStatus = 2;
        }
    }


    public void enterTaxiQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23356, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs the same steps as enterCarpoolQuickOrder, but checks the presenter with
        // checkTaxiStatus and sets cardStatus to 1.
        if (!(quickOrderInfo == null || !checkTaxiStatus() || !this.canSubmit)) {
            this.canSubmit = false;

            rl_main_title_inner_container.setVisibility(View.GONE);
            rl_main_passenger_contianer_top.setVisibility(View.GONE);
            setCardVisibility(View.GONE);
            rl_index_new_coupon_container.setVisibility(View.GONE);
            setBottomAtmosphereVisibility(View.GONE, false);

            mainTaxiHelpTem.setVisibility(View.GONE);

            resetCardBackground();
            llSubmit.setVisibility(View.VISIBLE);


            this.atmosphereVisible = false;
            if (this.carpoolQuickOrderHandler != null) {
                this.carpoolQuickOrderHandler.showSubmitInfoView(quickOrderInfo, this.isv_index_new, this.callback, true);
            } else if (this.carpoolHelper != null) {
                this.carpoolHelper.showSubmitInfoView(quickOrderInfo, this.isv_index_new, this.callback, true);
            }
            this.cardStatus = 1;
        }
    }

    public static final int REQUEST_CODE = 102;

    public MainPassengerFragment passengerFragment;
    public View.OnClickListener onClickListener;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEvent actionEvent) {
        if (PatchProxy.proxy(new Object[]{actionEvent}, this, changeQuickRedirect, false, 23414, new Class[]{ActionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        String action = actionEvent.getAction();
        // The hash comparison is followed by equals, so only the exact action string matches, and
        // only for a logged-in user whose logo URL is non-empty.
        if (((action.hashCode() == 551729010 && action.equals("action_refresh_user_logo")) ? 0 : -1) == 0 && UserManager.getUserInfo() != null && !TextUtils.isEmpty(UserManager.getUserInfo().getLogoUrl())) {
            this.iv_main_title_icon_not_login.setVisibility(View.GONE);
            this.iv_main_title_icon.setVisibility(View.VISIBLE);
            GlideImageUtils.loadWithResourcePlaceholders(UserManager.getUserInfo().getLogoUrl(), this.iv_main_title_icon, R.drawable.default_head_passenger);
        }
    }

    private void loadNearbyInfo(com.evterix.didamap.entity.LatLng latLng) {
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 23394, new Class[]{com.evterix.didamap.entity.LatLng.class}, Void.TYPE).isSupported || latLng == null) {
            return;
        }
        // user_cid is optional, and the coordinates are sent as decimal strings.
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextHelper.isEmpty((CharSequence) UserManager.getCid())) {
            hashMap.put("user_cid", UserManager.getCid());
        }
        hashMap.put("lon", latLng.lng + "");
        hashMap.put("lat", latLng.lat + "");
        RestNetClient.getInstance().getAsync("carpool/support/passenger/near", hashMap, new NetClient.ApiCallback<CarpoolNearbyInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CarpoolNearbyInfoEntity carpoolNearbyInfoEntity) {
                if (PatchProxy.proxy(new Object[]{carpoolNearbyInfoEntity}, this, changeQuickRedirect, false, 23516, new Class[]{CarpoolNearbyInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Nearby carpool info is drawn on the map only on the carpool tab, but
                // updateNearbyDrivers runs on either tab while the fragment is added. An
                // is_booking_enable other than 0 counts as enabled.
                if (carpoolNearbyInfoEntity != null && MainPassengerFragment.this.isAdded()) {
                    if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 2) {
                        HomeNavigator.showNearbyCarpool(MainPassengerFragment.this.getContext(), carpoolNearbyInfoEntity);
                    }
                    MainPassengerFragment.updateNearbyDrivers(MainPassengerFragment.this, carpoolNearbyInfoEntity.getIs_booking_enable() != 0, carpoolNearbyInfoEntity, null);
                }
            }
        });
    }

    // Prefers a ride in progress with voice recording on, otherwise the most recently recorded ride.
    private void selectRideForRecord(List<NewGeneralRideEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23448, new Class[]{List.class}, Void.TYPE).isSupported || CollectionUtils.isEmpty(list)) {
            return;
        }

        // Starts from the first ride. A ride with recording on and bigStatus from 60 to 79 wins at
        // once. Otherwise the ride with the largest positive record time is kept. Example: record
        // times 0, 500 and 300 pick the second ride, and all zero keep the first.
        NewGeneralRideEntity newGeneralRideEntity = list.get(0);
        long j2 = 0;

        for (int i2 = 0; i2 < list.size(); i2++) {
            NewGeneralRideEntity newGeneralRideEntity2 = list.get(i2);
            if (newGeneralRideEntity2 != null) {

                if (newGeneralRideEntity2.getVoice_state() == 1 && newGeneralRideEntity2.getBigStatus() >= 60 && newGeneralRideEntity2.getBigStatus() < 80) {

                    newGeneralRideEntity = newGeneralRideEntity2;
                    break;
                }

                long recordTime = RecordManager.getInstance().getRecordTime(2, "3", "" + newGeneralRideEntity2.getBusiness_id());
                if (recordTime > j2) {
                    newGeneralRideEntity = newGeneralRideEntity2;
                    j2 = recordTime;
                }

            }
        }

        if (newGeneralRideEntity != null) {
            updateBusinessRecord(newGeneralRideEntity.getType(), newGeneralRideEntity.getStatus(), newGeneralRideEntity.getBigStatus(), "" + newGeneralRideEntity.getBusiness_id());
        }
    }

    // Collects rides with voice recording on that are not yet recorded, checks the record permission,
    // then starts recording or reports that recording could not start.
    public void handleRecordPermission(List<NewGeneralRideEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23426, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        List<String> activeRideIds = new ArrayList<>();
        List<String> typeTwoRideIds = new ArrayList<>();
        int bigStatus = -1;
        // Only rides with voice state 1 that are not yet recorded are collected. Type 2 rides are
        // taken at any status; the others only with bigStatus from 60 to 79, and the first such
        // bigStatus is used for that whole group.
        for (int i2 = 0; i2 < list.size(); i2++) {
            NewGeneralRideEntity newGeneralRideEntity = list.get(i2);
            if (newGeneralRideEntity != null && newGeneralRideEntity.getVoice_state() == 1) {
                String recordType = newGeneralRideEntity.getType() == 2 ? "2" : "1";
                if (!RecordManager.getInstance().isRecord(1, recordType, String.valueOf(newGeneralRideEntity.getBusiness_id()))) {
                    if (newGeneralRideEntity.getType() == 2) {
                        typeTwoRideIds.add(String.valueOf(newGeneralRideEntity.getBusiness_id()));
                    } else if (newGeneralRideEntity.getBigStatus() >= 60 && newGeneralRideEntity.getBigStatus() < 80) {
                        activeRideIds.add(String.valueOf(newGeneralRideEntity.getBusiness_id()));
                        if (bigStatus == -1) {
                            bigStatus = newGeneralRideEntity.getBigStatus();
                        }
                    }
                }
            }
        }
        if (typeTwoRideIds.size() > 0) {
            for (String businessId : typeTwoRideIds) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), businessId, 1);
            }
        }
        if (activeRideIds.size() > 0) {
            for (String businessId : activeRideIds) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), businessId, 1);
            }
        }
        // With every permission granted, recording starts per group: type 2 with status -1 and the
        // rest with the collected bigStatus. Otherwise each collected id is reported through
        // postSoundRecord with its group type and a final value of 2.
        if (RecordManager.getInstance().isAllGranted(getActivity())) {
            if (typeTwoRideIds.size() > 0) {
                startVoiceRecord("2", -1, typeTwoRideIds);
            }
            if (activeRideIds.size() > 0) {
                startVoiceRecord("1", bigStatus, activeRideIds);
            }
            return;
        }
        if (typeTwoRideIds.size() > 0) {
            for (int i3 = 0; i3 < typeTwoRideIds.size(); i3++) {
                this.secureViewModel.postSoundRecord(1, typeTwoRideIds.get(i3), "2", 2);
            }
        }
        if (activeRideIds.size() > 0) {
            for (int i4 = 0; i4 < activeRideIds.size(); i4++) {
                this.secureViewModel.postSoundRecord(1, activeRideIds.get(i4), "1", 2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder nameHolder) {
        if (PatchProxy.proxy(new Object[]{nameHolder}, this, changeQuickRedirect, false, 23455, new Class[]{NameHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        String name = nameHolder.getName();
        // Only jump_to_place_order applies the current start and end points again, preferring the
        // quick-order handler.
        if (((name.hashCode() == 307562115 && name.equals("jump_to_place_order")) ? 0 : -1) == 0) {
            QuickOrderHandler quickOrderHandler = this.carpoolQuickOrderHandler;
            if (quickOrderHandler != null) {
                quickOrderHandler.onSelectPoints(quickOrderHandler.getStartPoint(), this.carpoolQuickOrderHandler.getEndPoint());
            } else {
                PassengerSubmitPresenter passengerSubmitPresenter = this.carpoolHelper;
                if (passengerSubmitPresenter != null) {
                    passengerSubmitPresenter.updateEndpoints(passengerSubmitPresenter.getStartPoint(), this.carpoolHelper.getEndPoint());
                }
            }
        }
    }

    private void updateTitleOffset(int i2, int i3) {
        if (PatchProxy.proxy(new Object[]{new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 23403, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || !isAdded()) {
            return;
        }
        // i4 is the gap between the two positions. Example with a 40 px offset dimension: a gap of
        // 10 moves the title container up by 10 and shows the shadow; a gap of 2 moves it up by 2
        // and hides the shadow; a gap of 50 keeps the last translation and shows the shadow.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.index_top_container_offset);
        int i4 = i2 - i3;
        if (i4 < dimensionPixelSize && i4 >= 0) {
            this.ll_title_home_new_container.setTranslationY((float) (-i4));
        }
        if (i4 > 3) {
            this.iv_tab_bottom_shadow.setVisibility(View.VISIBLE);
        } else {
            this.iv_tab_bottom_shadow.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateChangeEvent stateChangeEvent) {
        if (PatchProxy.proxy(new Object[]{stateChangeEvent}, this, changeQuickRedirect, false, 23457, new Class[]{StateChangeEvent.class}, Void.TYPE).isSupported || stateChangeEvent == null) {
            return;
        }
        int a2 = stateChangeEvent.getState();
        // State 1 defers the task chain to the next onResume; state 2 runs it now.
        if (a2 == 1) {
            this.isTodoPending = true;
        } else if (a2 == 2) {
            resumeHomeTasks();
        }
    }

    private void loadNearbyCars(com.evterix.didamap.entity.LatLng latLng) {
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 23421, new Class[]{com.evterix.didamap.entity.LatLng.class}, Void.TYPE).isSupported || latLng == null) {
            return;
        }
        Map hashMap = new HashMap();
        hashMap.put("user_cid", UserManager.getCid());
        hashMap.put("lon", latLng.lng + "");
        hashMap.put("lat", latLng.lat + "");
        RestNetClient.getInstance().getAsync("taxiqrcolony/nearby/carlist", hashMap, new NetClient.ApiCallback<CarTraceListEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CarTraceListEntity carTraceListEntity) {
                // Responses are dropped once the fragment is detached or off the taxi tab.
                // Predicted cars reach the taxi fragment only in display mode 1, while the map
                // receives nearby and predicted cars merged.
                if (PatchProxy.proxy(new Object[]{carTraceListEntity}, this, changeQuickRedirect, false, 23528, new Class[]{CarTraceListEntity.class}, Void.TYPE).isSupported || !MainPassengerFragment.this.isAdded() || MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) != 1) {
                    return;
                }
                if (carTraceListEntity != null) {

                    if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null && MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).displayMode == 1) {
                        MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setPredictCarInfos(carTraceListEntity.getPredictCar(), carTraceListEntity.getPredictCarNum());
                    }

                    HomeNavigator.showNearbyDrivers(MainPassengerFragment.this.getContext(), MainPassengerFragment.mergeRideLists(MainPassengerFragment.this, carTraceListEntity.getNearbyCar(), carTraceListEntity.getPredictCar()));

                } else if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null && MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).displayMode == 1) {
                    // A null response, a failure and a network error each restore the taxi
                    // fragment: the first two through resumeTaxiHelper, the last through
                    // initViews. The failure and network-error handlers act only on the taxi tab.
                    MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).resumeTaxiHelper();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (!PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 23529, new Class[]{BaseEntity.class}, Void.TYPE).isSupported && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                    super.onFail(baseEntity);
                    if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null) {
                        MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).resumeTaxiHelper();
                    }
                }
            }

            @Override
            public void onNetError(Exception exc) {
                if (!PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 23530, new Class[]{Exception.class}, Void.TYPE).isSupported && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                    super.onNetError(exc);
                    if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null) {
                        MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).initViews();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        if (PatchProxy.proxy(new Object[]{loginStateEvent}, this, changeQuickRedirect, false, 23459, new Class[]{LoginStateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        int i2 = loginStateEvent.state;
        // Login state 0 resets the carpool usual-route state; state 1 initialises the carpool
        // views again if that fragment is added.
        if (i2 == 0) {
            resetCarpoolState();
        } else if (i2 == 1) {
            Fragment fragment = this.carpoolFragment;
            if (fragment != null && fragment.isAdded()) {
                this.carpoolFragment.initViews();
            }
        }
    }

    @Override
    public void showQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23454, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The floating view's end address is cleared before the helper shows the quick order.
        if (this.placeAnOrderHelper != null && this.floatPlaceAnOrderViewV950 != null && this.floatPlaceAnOrderViewV950.getViewAddress() != null) {
            this.floatPlaceAnOrderViewV950.getViewAddress().setEndAddress(null);
        }
        PlaceAnOrderHelperV950 placeAnOrderHelperV950 = this.placeAnOrderHelper;
        if (placeAnOrderHelperV950 != null) {
            placeAnOrderHelperV950.showQuickOrder(quickOrderInfo);
        }
    }

    public void updatePermissionMask(boolean z2) {
        if (PatchProxy.proxy(new Object[]{new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 23442, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // GPS and the permission ready: the location card is dismissed. Otherwise, with z2 true,
        // the permission preference is marked once and the location error card is shown; with
        // false nothing changes.
        if (isGpsAndPermissionReady()) {

            this.mainCardTopStatusView.dismissLocationCardWithLog();
            return;
        }
        if (z2) {
            if (!AppPreferences.getInstance().readUserBoolean("SP_PERMISSION_GRAY_MASK_SHOWED", false)) {
                AppPreferences.getInstance().cacheUserBoolean("SP_PERMISSION_GRAY_MASK_SHOWED", true);
            }
            setupCardTopStatusListeners();
        }
    }

    @Override
    public void hideQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23453, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        PlaceAnOrderHelperV950 placeAnOrderHelperV950 = this.placeAnOrderHelper;
        if (placeAnOrderHelperV950 != null) {
            placeAnOrderHelperV950.hideQuickOrder(quickOrderInfo);
        }
    }

    private void setMapPoint(MapPointEntity mapPointEntity) {
        if (PatchProxy.proxy(new Object[]{mapPointEntity}, this, changeQuickRedirect, false, 23433, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the point and pushes it to both children; onPointSelected then schedules the
        // nearby refresh.
        this.mapPoint = mapPointEntity;
        BaseHomeNewFragment taxiHomeFragment = this.taxiFragment;
        if (taxiHomeFragment != null) {
            taxiHomeFragment.updateMapPoint(mapPointEntity);
        }
        BaseHomeNewFragment carpoolHomeFragment = this.carpoolFragment;
        if (carpoolHomeFragment != null) {
            carpoolHomeFragment.updateMapPoint(mapPointEntity);
        }
    }

    public void refreshAddressState(boolean z2) {
        if (PatchProxy.proxy(new Object[]{new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 23458, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.floatAddressView != null) {
            this.floatAddressView.setStartEndViewState(z2);
        }
        if (this.carpoolFragment != null && this.carpoolFragment.isAdded()) {
            this.carpoolFragment.updateAddressMode(z2);
        }
        if (this.taxiFragment != null) {
            // setAddressVisible is called only while the taxi fragment has no address view, and
            // updateAddressMode only while it is added.
            if (this.taxiFragment.getAddressView() == null) {
                this.taxiFragment.setAddressVisible(z2);
            }
            if (this.taxiFragment.isAdded()) {
                this.taxiFragment.updateAddressMode(z2);
            }
        }
    }

    private void openRideDetail(final PsgTodoRideItemModel psgTodoRideItemModel) {
        if (PatchProxy.proxy(new Object[]{psgTodoRideItemModel}, this, changeQuickRedirect, false, 23342, new Class[]{PsgTodoRideItemModel.class}, Void.TYPE).isSupported) {
            return;
        }
        new OrderDetailCase().execute(new OrderDetailParam(UserManager.getCid(), String.valueOf(psgTodoRideItemModel.getBusinessId())), new CustomCallBack<GetOrderDetailResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(GetOrderDetailResp getOrderDetailResp) {
                if (PatchProxy.proxy(new Object[]{getOrderDetailResp}, this, changeQuickRedirect, false, 23495, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(getOrderDetailResp);
                if (getOrderDetailResp != null && getOrderDetailResp.getRide() != null) {
                    // Routing follows the fetched ride. bigStatus below 20 with group status 1
                    // shows the ride info in the home activity; group status 2 or 3 opens the
                    // group detail; anything else opens the order detail.
                    if (getOrderDetailResp.getRide().getBigStatus() < 20 && psgTodoRideItemModel.getGroupStatus() == 1) {
                        if (MainPassengerFragment.getLocateActivity(MainPassengerFragment.this) instanceof HomeActionHandler) {
                            ((HomeActionHandler) MainPassengerFragment.getMapActivity(MainPassengerFragment.this)).showRideInfo(getOrderDetailResp.getRide(), getOrderDetailResp.getRide().getId());
                        }
                    } else if (psgTodoRideItemModel.getGroupStatus() == 2 || psgTodoRideItemModel.getGroupStatus() == 3) {
                        ThreshPassengerGroupOrderDetailActivity.launch(MainPassengerFragment.getCouponActivity(MainPassengerFragment.this), getOrderDetailResp.getRide().getId(), false, false);
                    } else {
                        PassengerOrderNavigator.openOrderDetail(MainPassengerFragment.getCardTopActivity(MainPassengerFragment.this), getOrderDetailResp.getRide().getId(), true);
                    }
                }
            }
        });
    }
    public boolean isPageResume;

    /**
     * 根据拼车订单状态跳转不同详情页
     */
    private void navigateByGroupStatus(String orderId, NewGeneralRideEntity entity) {
        if (PatchProxy.proxy(new Object[]{orderId,entity}, this, changeQuickRedirect, false, 23370, new Class[]{String.class, NewGeneralRideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        OrderDetailCase orderDetailCase = new OrderDetailCase();
        orderDetailCase.execute(new OrderDetailParam(UserManager.getCid(),orderId), new CustomCallBack<GetOrderDetailResp>(){
            @Override
            public void onSuccess(GetOrderDetailResp resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 23514, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(resp);
                if (resp == null || resp.getRide() == null) return;
                // Routes like openRideDetail, but the status is the larger of passenger and driver
                // status: passenger 10 and driver 30 give 30, which skips the first branch. The
                // activity is cast to HomeActionHandler without a check.
                if(Math.max(resp.getRide().getPassenger_status(),resp.getRide().getDriver_status()) < 20
                        && entity.getGroup_status() == 1){
                    ((HomeActionHandler) getIndexActivity(MainPassengerFragment.this)).showRideInfo(resp.getRide(), resp.getRide().getId());
                } else if (entity.getGroup_status() == 2 || entity.getGroup_status() == 3) {
                    ThreshPassengerGroupOrderDetailActivity.launch(getGroupDetailActivity(MainPassengerFragment.this),resp.getRide().getId(),false,false);
                }  else {
                    PassengerOrderNavigator.openOrderDetail(getNavigatorActivity(MainPassengerFragment.this), resp.getRide().getId(), true);
                }
            }
        });
    }

    // 动态更新顶部banner
    private void updateTopStatus(boolean isShow, CarpoolNearbyInfoEntity carpoolNearbyInfo, TaxiNearDriverEntity taxiNearbyDriver) {
        if (PatchProxy.proxy(new Object[]{isShow?(byte)1:(byte)0,carpoolNearbyInfo,taxiNearbyDriver}, this, changeQuickRedirect, false, 23383, new Class[]{boolean.class, CarpoolNearbyInfoEntity.class,TaxiNearDriverEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Showing the business card removes the banner for the current tab. Hiding it shows the
        // banner at most once per resume: the carpool banner while carpoolBannerShown is false,
        // the taxi banner while isPaused is false. onResume resets both flags.
        if (isShow) {
            isCarpoolBannerShown = true;
            if (businessType == 2) {
                mainCardTopStatusView.removeBusinessCard(2);
            } else {
                mainCardTopStatusView.removeBusinessCard(1);
            }
        } else {
            isCarpoolBannerShown = false;
            if(businessType == 2 && !carpoolBannerShown){
                if(carpoolNearbyInfo != null && carpoolNearbyInfo.getBanner_entity() != null){
                    this.carpoolNearbyInfo = carpoolNearbyInfo;
                    // The carpool banner counts as seen only when it reports GONE.
                    mainCardTopStatusView.showBannerCard(carpoolNearbyInfo.getBanner_entity(), 2, show -> {
                        if (show == View.GONE) {
                            carpoolBannerShown = true;
                        }
                    });
                } else {
                    mainCardTopStatusView.showBannerCard(null, 2, show -> {
                        if (show == View.GONE) {
                            carpoolBannerShown = true;
                        }
                    });
                }
            }
            if((businessType == 1) && !isPaused){
                if(taxiNearbyDriver != null && taxiNearbyDriver.getBanner_entity() != null){
                    taxiNearDriver = taxiNearbyDriver;
                    // For a taxi banner with content, any visibility callback marks it as seen;
                    // without content, only GONE does.
                    mainCardTopStatusView.showBannerCard(taxiNearbyDriver.getBanner_entity(), 1, show -> isPaused = true);
                } else {
                    mainCardTopStatusView.showBannerCard(null, 1, show -> {
                        if (show == View.GONE) {
                            isPaused = true;
                        }
                    });
                }
            }
        }
    }

    private void handleHomeEntity(NewPassengerHomeEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 23384, new Class[]{NewPassengerHomeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // homeEntity is replaced even with null, and the red points refresh only for a non-empty
        // list.
        this.homeEntity = entity;
        if (entity == null) {
            return;
        }

        if (entity.getRedPointEntityList() != null && entity.getRedPointEntityList().size() > 0) {
            refreshRedPoints();
        }

        if (!UserManager.isLoggedIn()) {
        }
    }

    private void setBottomAtmosphereVisibility(int visibility,boolean canShowAtmosphere) {
        if (PatchProxy.proxy(new Object[]{visibility,canShowAtmosphere?(byte)1:(byte)0}, this, changeQuickRedirect, false, 23399, new Class[]{int.class,boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ivForegroundBottomAtmosphere == null || ivBackgroundBottomAtmosphere == null) {
            return;
        }

        // The parameter shadows the field. When the caller passes true, the change applies only if
        // the field canShowAtmosphere and atmosphereEnabled both allow it; when false, it applies
        // regardless. Visibility is written only when it differs.
        if (canShowAtmosphere && (!this.canShowAtmosphere || !atmosphereEnabled)) {

            return;
        }
        if (ivForegroundBottomAtmosphere.getVisibility() != visibility) {
            ivForegroundBottomAtmosphere.setVisibility(visibility);
        }
        if (ivBackgroundBottomAtmosphere.getVisibility() != visibility) {
            ivBackgroundBottomAtmosphere.setVisibility(visibility);
        }
    }

    /**
     * 按滚动距离缩放顶部标签栏
     */
    private void updateTabScale(int sv, int dt) {
        if (PatchProxy.proxy(new Object[]{sv, dt}, this, changeQuickRedirect, false, 23402, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        int indexViewTopContainerOffset = getResources().getDimensionPixelSize(R.dimen.index_top_container_offset);
        if (indexViewTopContainerOffset <= 0) {
            return;
        }
        // The scale runs from 1.0 down to 0.95 as deltaY grows. Example with a 40 px offset
        // dimension: deltaY 20 gives 1 - 0.5 = 0.5, so the scale is 0.95 + 0.05 * 0.5 = 0.975. A
        // deltaY of at most 2 dp gives 1.0, and 40 or more gives 0.95.
        final int deltaY = sv - dt;
        float offset = 0.0f;
        if (deltaY < indexViewTopContainerOffset) {
            if (deltaY <= ScreenUtil.dpToPx(2.0f)) {
                offset = 1.0f;
            } else {
                offset = 1.0f * deltaY / indexViewTopContainerOffset;
                offset = 1 - offset;
                if (offset <= 0) {
                    offset = 0.0f;
                }
            }
        }
        offset = 0.95f + (1.0f - 0.95f) * offset;
        if (offset > 1.0f) {
            offset = 1.0f;
        }
        if (offset < 0.95f) {
            offset = 0.95f;
        }
        index_tab_list_view.applyScale(offset, offset);

    }


    private void reportTopAdExposure(AdEntity activeAvailableTopAd) {
        if (PatchProxy.proxy(new Object[]{activeAvailableTopAd}, this, changeQuickRedirect, false, 23415, new Class[]{AdEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activeAvailableTopAd != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("title", activeAvailableTopAd.getDescriptionv2());
            params.put("url", activeAvailableTopAd.getAd_url());
            params.put("business", businessType);
            AdReporter.onEvent(activity, "ckd_basic_app_exposure_top_location", params);
        }
    }


    @Override
    public void showSubmitAd(AdNewEntity adEntity, Runnable closeCallback) {
        if (PatchProxy.proxy(new Object[]{adEntity,closeCallback}, this, changeQuickRedirect, false, 23417, new Class[]{AdNewEntity.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs an activity and an attached fragment; an empty ad list hides the roll view.
        if (activity == null || !isAdded()) return;
        if (adEntity == null || adEntity.getList() == null || adEntity.getList().size() <= 0) {
            rlSubmitRollView.setVisibility(View.GONE);
            return;
        }
        rlSubmitRollView.setVisibility(View.VISIBLE);
        rvSubmitRollView.setFadeEnabled(true);
        isCarpoolAdClosed = true;

        // Closing hides the roll view and runs the caller's closeCallback.
        ivSubmitClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MainPassengerFragment.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23521, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelp.a(v);
                rlSubmitRollView.setVisibility(View.GONE);
                if (closeCallback != null) {
                    closeCallback.run();
                }
                MethodInfo.onClickEventEnd();
            }
        });
        // The adapter is created on the first call; later calls replace its items and notify it
        // instead of building a new one.
        if (bottomRollListener == null) {
            bottomRollListener = new RollView.RollAdapter<AdEntityVO>(adEntity.getList()) {

                @Override
                public View createView(Context ctx, ViewGroup parent, View convertView, AdEntityVO data) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, parent, convertView, data}, this, changeQuickRedirect, false, 23522, new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class}, View.class);
                    if (result.isSupported) {
                        return (View) result.result;
                    }
                    // An item view is inflated only when none is recycled and an activity is
                    // available. Otherwise convertView may be returned as null.
                    if (convertView == null && getPackActivity(MainPassengerFragment.this) != null) {
                        LayoutInflater inflater = LayoutInflater.from(getAdActivity(MainPassengerFragment.this));
                        convertView = (View) (!(inflater instanceof LayoutInflater)
 ? inflater.inflate(R.layout.item_index_ad_passenger_new, null)
 : XMLParseInstrumentation.inflate(inflater, R.layout.item_index_ad_passenger_new, null));
                    }
                    if (convertView != null && data != null && data.getInformation() != null) {
                        TextView tvInformation = (EmojiconTextView) convertView.findViewById(R.id.emojiconTextView);
                        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_notice);
                        if (tvInformation != null) {
                            tvInformation.setText(data.getInformation().getDescriptionv2());
                        }
                        if (ivIcon != null) {
                            GlideImageUtils.loadWithResourcePlaceholders(data.getImageUrl(), ivIcon, R.drawable.icon_operation_text_homepage);
                        }
                    }
                    return convertView;
                }

                @Override
                public void bindView(AdEntityVO data, int position) {
                    if (PatchProxy.proxy(new Object[]{data, position}, this, changeQuickRedirect, false, 23523, new Class[]{AdEntityVO.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (data == null) return;
                    // Binding does nothing unless the page is visible, the role is 1, and both the
                    // roll view and the submit panel are VISIBLE.
                    if (!isPageVisible(MainPassengerFragment.this) || UserManager.getCurrentRole() != 1) {
                        return;
                    }
                    if (rvSubmitRollView.getVisibility() != View.VISIBLE || llSubmit.getVisibility() != View.VISIBLE
                            ) {//没有显示出来也不轮播
                        return;
                    }
                    if (data != null && isPageReady(MainPassengerFragment.this)) {

                        // The second image URL goes to both background images; without one, both
                        // get a white rounded rectangle.
                        if (!TextHelper.isEmpty(data.getImageUrl2())) {
                            GlideImageUtils.loadImage(data.getImageUrl2(), img_submit_sequential_layout);
                            GlideImageUtils.loadImage(data.getImageUrl2(), img_submit_sequential_layout_bg);
                            img_submit_sequential_layout.setVisibility(View.VISIBLE);
                            img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                        } else {
                            if (MainPassengerFragment.this.getContext() != null) {
                                img_submit_sequential_layout.setVisibility(View.VISIBLE);
                                Glide.with(MainPassengerFragment.this.getContext()).load(R.drawable.bg_rect_solid_ffffff_r18).into(img_submit_sequential_layout);

                                img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                                Glide.with(MainPassengerFragment.this.getContext()).load(R.drawable.bg_rect_solid_ffffff_r18).into(img_submit_sequential_layout_bg);
                            }
                        }
                    }
                    showAdExposure(MainPassengerFragment.this,data);
                }

                @Override
                public void bindViewPair(AdEntityVO dataFirst, AdEntityVO dataSecond, int position) {
                    if (PatchProxy.proxy(new Object[]{dataFirst, dataSecond, position}, this, changeQuickRedirect, false, 23524, new Class[]{AdEntityVO.class, AdEntityVO.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.bindViewPair(dataFirst, dataSecond, position);
                    setAdRolling(MainPassengerFragment.this, false);

                    // Errors while loading the two images are swallowed, so the fade below still
                    // runs.
                    try {
                        String preImgUrl = dataFirst != null ? dataFirst.getImageUrl2() : "";
                        String currentImgUrl = dataSecond != null ? dataSecond.getImageUrl2() : "";
                        if (!TextHelper.isEmpty(preImgUrl)) {
                            GlideImageUtils.loadImage(preImgUrl, img_submit_sequential_layout);
                            img_submit_sequential_layout.setVisibility(View.VISIBLE);
                        } else {
                            img_submit_sequential_layout.setVisibility(View.VISIBLE);
                            Glide.with(DiDaApplicationLike.context).load(R.drawable.bg_rect_solid_ffffff_r18).into(img_submit_sequential_layout);
                        }
                        if (!TextHelper.isEmpty(currentImgUrl)) {
                            GlideImageUtils.loadImage(currentImgUrl, img_submit_sequential_layout_bg);
                            img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                        } else {
                            img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                            Glide.with(DiDaApplicationLike.context).load(R.drawable.bg_rect_solid_ffffff_r18).into(img_submit_sequential_layout_bg);
                        }
                    } catch (Exception e) {
                    }

                    if (img_submit_sequential_layout.getAnimation() != null) {
                        img_submit_sequential_layout.getAnimation().cancel();
                    }
                    img_submit_sequential_layout.clearAnimation();
                    // Cross-fades the two background images over 400 ms: the first from 1 to 0.5,
                    // the second from 0.5 to 1. fillAfter keeps the end alpha once each animation
                    // stops.
                    AlphaAnimation alphaDown = new AlphaAnimation(1, 0.5f);
                    alphaDown.setDuration(400);
                    alphaDown.setFillAfter(true);//动画结束后保持效果
                    img_submit_sequential_layout.startAnimation(alphaDown);

                    if (img_submit_sequential_layout_bg.getAnimation() != null) {
                        img_submit_sequential_layout_bg.getAnimation().cancel();
                    }
                    img_submit_sequential_layout_bg.clearAnimation();
                    AlphaAnimation alphaUp = new AlphaAnimation(0.5f, 1);
                    alphaUp.setDuration(400);
                    alphaUp.setFillAfter(true);//动画结束后保持效果
                    img_submit_sequential_layout_bg.startAnimation(alphaUp);
                }
            };
            rvSubmitRollView.setAdapter(bottomRollListener);
        } else {
            bottomRollListener.setItems(adEntity.getList());
            bottomRollListener.notifyDataChanged();
        }

        // Item clicks bounds-check the position and require the item's information block before
        // its ad action runs.
        rvSubmitRollView.setOnItemClick(new RollView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, position}, this, changeQuickRedirect, false, 23525, new Class[]{View.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 下单区域轮播点击
                if (adEntity.getList() != null && position >= 0 && position < adEntity.getList().size() && adEntity.getList().get(position) != null) {
                    if (adEntity.getList().size() > 0 && ((AdEntityVO) adEntity.getList().get(position)).getInformation() != null) {
                        AdReporter.handleAdVoAction(getBaseActivity(MainPassengerFragment.this), (AdEntityVO) adEntity.getList().get(position));
                    }
                }

            }
        });

    }

    public boolean isPanelShown;

    private void fetchNearbyDrivers(LatLng onSelect) {
        if (PatchProxy.proxy(new Object[]{onSelect}, this, changeQuickRedirect, false, 23420, new Class[]{LatLng.class},
                void.class).isSupported) {
            return;
        }
        if (onSelect == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("lon", String.valueOf(onSelect.lng));
        params.put("lat", String.valueOf(onSelect.lat));
        RestNetClient.getInstance().getAsync("taxi/passenger/near/drivers",
                params,
                new NetClient.ApiCallback<TaxiNearDriverEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(TaxiNearDriverEntity result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23526,
                                new Class[]{TaxiNearDriverEntity.class}, void.class).isSupported) {
                            return;
                        }
                        // Any pending 102 is removed on every response, before the early returns,
                        // so a stale or off-tab response also stops the nearby-car loop. Only an
                        // enabled nearby mode starts it again, with an immediate 102.
                        MainPassengerFragment.getMessageHandler(MainPassengerFragment.this).removeMessages(102);
                        if (result == null || !isAdded()
                                || MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) != 1
                                || !HomeNavigator.isHomeContext(getContext())) {
                            return;
                        }
                        // is_taxi_enable 0 shows the drivers on the map and hides the order panel
                        // and the change button. Otherwise the order panel shows when nearby mode
                        // is 1, the taxi fragment is in display mode 1 and sp_taxi_nearby_enable
                        // (default true) is set. When nearby mode is not 1, the drivers are drawn
                        // on the map.
                        if (result.getIs_taxi_enable() != 0) {
                            MainPassengerFragment.setNearbyEnabledFlag(MainPassengerFragment.this, result.getIs_nearby_enable());
                            if (result.getIs_nearby_enable() == 1
                                    && MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).displayMode == 1
                                    && AppPreferences.getInstance().readCachedBoolean("sp_taxi_nearby_enable", true)) {
                                MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setOrderPanelShown(true);
                                if (isv_index_new != null && isv_index_new.state == 1) {
                                    reportExposure();
                                }
                            } else {
                                if (result.getIs_nearby_enable() != 1) {
                                    HomeNavigator.showNearbyDrivers(getContext(), result.getNearbyDriverInfo());
                                }
                                MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setOrderPanelShown(false);
                            }
                            if (result.getIs_nearby_enable() == 1) {
                                Handler handler = MainPassengerFragment.getMessageHandler(MainPassengerFragment.this);
                                if (handler instanceof Handler) {
                                    AsynchronousInstrumentation.sendEmptyMessage(handler, 102);
                                } else {
                                    handler.sendEmptyMessage(102);
                                }
                                MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(true);
                            } else {
                                MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(false);
                            }
                        } else {
                            HomeNavigator.showNearbyDrivers(getContext(), result.getNearbyDriverInfo());
                            MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setOrderPanelShown(false);
                            MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(false);
                        }
                        // The banner decision follows is_taxi_enable: 0 shows the taxi banner
                        // through updateTopStatus(false, ...), and any other value removes it.
                        onNearbyDriversResult(result.getIs_taxi_enable(), result);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 23527,
                                new Class[]{Exception.class}, void.class).isSupported) {
                            return;
                        }
                        super.onNetError(e);
                        if (!isAdded()) {
                            return;
                        }
                        if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null) {
                            MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).initViews();
                        }
                    }
                });
    }

    private List<INearbyDriverInfo> mergeDriverList(List<CarTrace> carTraces,
                                                    List<PredictCarInfoEntity> predictCarInfoEntityList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{carTraces, predictCarInfoEntityList}, this,
                changeQuickRedirect, false, 23422, new Class[]{List.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Nearby traces come first, and each predicted car's trace is added unless an equal one is
        // already present. Example: traces A and B with predicted traces B and C give A, B, C.
        // Null predicted entries are skipped, and two null lists give an empty result.
        List<INearbyDriverInfo> resultList = new ArrayList<>();
        if (carTraces != null) {
            resultList.addAll(carTraces);
        }
        if (predictCarInfoEntityList != null) {
            for (int i = 0; i < predictCarInfoEntityList.size(); i++) {
                if (predictCarInfoEntityList.get(i) != null &&
                        !resultList.contains(predictCarInfoEntityList.get(i).getCarTrace())) {
                    resultList.add(predictCarInfoEntityList.get(i).getCarTrace());
                }
            }
        }
        return resultList;
    }

    private void onNearbyDriversResult(int status, TaxiNearDriverEntity result) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), result}, this, changeQuickRedirect, false, 23423,
                new Class[]{int.class, TaxiNearDriverEntity.class}, void.class).isSupported) {
            return;
        }
        if (status == 0) {
            updateTopStatus(false, null, result);
        } else {
            updateTopStatus(true, null, result);
        }
    }

    public void onPassengerTodoListLoaded(GetPassengerTodoListResp listResp) {
        if (PatchProxy.proxy(new Object[]{listResp}, this, changeQuickRedirect, false, 23425,
                new Class[]{GetPassengerTodoListResp.class}, void.class).isSupported) {
            return;
        }
        // The current ride home is cleared before selectRideForRecord can set a new one, so a list
        // without a qualifying ride leaves none.
        TodoListCache.getInstance().setQuickTodos(listResp != null ? listResp.getList() : null);
        HomeNavigator.replaceCurrentRideHome(null);
        if (listResp != null && listResp.getList() != null) {
            int todoNum = listResp.getList().size();
            AppPreferences.getInstance().cacheUserInt("sp_dvr_home_passenger_todo_ride_count", todoNum);
            UsualRouteListener.refreshRoutes();
            // A non-empty list starts the IM location task. An empty one stops it only when the
            // driver side has no order and the role is 1.
            if (listResp.getList().size() > 0) {
                DiDaApplicationLike.passengerHasOrder = true;
                ImServiceBridge.INSTANCE.startLocation();
            } else {
                DiDaApplicationLike.passengerHasOrder = false;
                if (!DiDaApplicationLike.driverHasOrder && UserManager.getCurrentRole() == 1) {
                    ImServiceBridge.INSTANCE.stopLocationTask(false);
                }
            }
            // Record permissions are handled only on the first load after creation; the flag then
            // clears.
            if (isFirstResume) {
                handleRecordPermission(listResp.getList());
                isFirstResume = false;
            }
            selectRideForRecord(listResp.getList());
        }
        // handleHomeEntity runs only until requestPassengerHomeInfo first sets isAddressFloating.
        if (!isAddressFloating) {
            handleHomeEntity(homeEntity);
        }
        // After each load the card heights are applied again, the collapse offset is recomputed
        // and the card springs back.
        if (getContext() != null) {
            refreshBottomCardLayout();
            isv_index_new.updateCollapseOffset();
            isv_index_new.springBack();
        }
    }

    @Override
    public void onPointSelected(MapPointEntity pointEntity) {
        if (PatchProxy.proxy(new Object[]{pointEntity}, this, changeQuickRedirect, false, 23428,
                new Class[]{MapPointEntity.class}, void.class).isSupported) {
            return;
        }
        setMapPoint(pointEntity);
        scheduleLocationUpdate();
        // A pending isDataLoaded from onStatusChanged is consumed here by springing the card back.
        if (isDataLoaded && isAdded()) {
            isDataLoaded = false;
            if (isv_index_new != null) {
                isv_index_new.springBack();
            }
            hasLoaded = false;
        }
    }

    @Override
    public com.belralor.booking.home.widget.NewAddressView getHomeAddressView() {
        return null;
    }

    @Override
    public void onStateChanged(boolean isOrderAnimating) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOrderAnimating ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 23435, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (rlSubmitRollView != null) {
            // Only the alpha changes, so the hidden roll view keeps its space and can still
            // receive touches.
            rlSubmitRollView.setAlpha(isOrderAnimating ? 1.0f : 0.0f);
        }
    }

    private void updateBusinessRecord(int businessType, String orderFast, int businessStatus, String businessId) {
        if (PatchProxy.proxy(new Object[]{new Integer(businessType), orderFast, new Integer(businessStatus), businessId},
                this, changeQuickRedirect, false, 23449,
                new Class[]{int.class, String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        RideHomeEntity rideHome = null;
        // Type 2 becomes a record only when orderFast is non-empty and not 1, with status -1;
        // other types need a status of 20 or more. Example: type 1 with status 60 records 1 and
        // 60, while status 10 records nothing and the ride home stays cleared.
        if (businessType == 2) {
            if (!TextUtils.isEmpty(orderFast) && !orderFast.equals("1")) {
                rideHome = new RideHomeEntity();
                rideHome.setBusinessType("2");
                rideHome.setBusinessStatus(-1);
            }
        } else {
            if (businessStatus >= 20) {
                rideHome = new RideHomeEntity();
                rideHome.setBusinessType("1");
                rideHome.setBusinessStatus(businessStatus);
            }
        }

        if (rideHome != null) {
            rideHome.setBusinessId(businessId);
            HomeNavigator.replaceCurrentRideHome(rideHome);
        }

    }

    private void startVoiceRecord(String businessType, int bigStatus, List<String> businessIdList) {
        if (PatchProxy.proxy(new Object[]{businessType, new Integer(bigStatus), businessIdList}, this, changeQuickRedirect,
                false, 23450, new Class[]{String.class, int.class, List.class}, void.class).isSupported) {
            return;
        }
        // The activity is cast to BaseActivity.
        RecordManager.getInstance().startRecord((BaseActivity) getActivity(), false, true, 1, businessType, bigStatus, businessIdList);
    }

    public void onQuickInfoLoaded(QuickInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 23451,
                new Class[]{QuickInfoEntity.class}, void.class).isSupported) {
            return;
        }
        // Business type 2 counts as carpool; any other ride must be transporting, with bigStatus
        // from 60 to 79. Only rides with voice state 1 that are not yet recorded are handled.
        // Example: type 1 at bigStatus 70 with permissions granted records with status 70. Without
        // permissions the state is posted, which also happens for a ride that is neither carpool
        // nor transporting.
        boolean isCarpool = TextUtils.equals(entity.getBusiness_type(), "2");
        boolean isTransporting = entity.getBigStatus() >= 60 &&
                entity.getBigStatus() < 80;
        if (entity.getVoice_state() == 1 &&
                !RecordManager.getInstance().isRecord(1, isCarpool ? "2" : "1", entity.getBusiness_id())) {
            if (isCarpool || isTransporting) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), entity.getBusiness_id(), 1);
            }
            if (RecordManager.getInstance().isAllGranted(getActivity())) {
                if (isCarpool || isTransporting) {
                    startVoiceRecord(isCarpool ? "2" : "1", isCarpool ? -1 : entity.getBigStatus(),
                            Arrays.asList(new String[]{entity.getBusiness_id()}));
                }
            } else {
                secureViewModel.postSoundRecord(1, entity.getBusiness_id(), isCarpool ? "2" : "1", 2);
            }
        }
    }

    @Override
    public void refreshOrder() {

    }

    private void trackCarpoolClick(int clickType, String atmosphereUrl) {
        if (PatchProxy.proxy(new Object[]{new Integer(clickType), atmosphereUrl}, this, changeQuickRedirect, false, 23456,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        Map<String, Object> maps = new HashMap<>();
        // tab_type inverts businessType: taxi (1) reports 2 and carpool reports 1, as in
        // reportCarpoolTab. Click types used in this class: 1 avatar, 2 right icon, 3 message, 5
        // locate, 6 carpool tab, 7 taxi tab, 11 bottom atmosphere.
        maps.put("click_type", clickType);
        maps.put("tab_type", this.businessType == 1 ? 2 : 1);
        maps.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
        if (!TextHelper.isEmpty((CharSequence) atmosphereUrl)) {
            maps.put("atmosphere_url", atmosphereUrl);
        }
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", maps);
    }

    /**
     * Registered in onCreateView for PROVIDERS_CHANGED and unregistered in onDestroyView.
     */
    public class GpsReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GpsReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 23544,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            // A provider change re-checks the location card. When the map select fragment is
            // added, its boarding point test is enabled and canShowTodoCard is true, location
            // updates are released and paused and its time view is shown.
            if ("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
                MainPassengerFragment.this.updatePermissionMask(true);
                if (HomeNavigator.isHomeContext(MainPassengerFragment.getContextActivity(MainPassengerFragment.this)) &&
                        ((MapSelectFragmentHost) MainPassengerFragment.getOwnerActivity(MainPassengerFragment.this)).getMapSelectFragment() != null &&
                        ((MapSelectFragmentHost) MainPassengerFragment.getHostActivity(MainPassengerFragment.this)).getMapSelectFragment().isAdded() &&
                        ((MapSelectFragmentHost) MainPassengerFragment.getParentActivity(MainPassengerFragment.this)).getMapSelectFragment().isBoardingPointTestEnabled() &&
                        MainPassengerFragment.canShowTodoCard(MainPassengerFragment.this)) {
                    LocationHelper.getInstance().releaseLocation();
                    LocationHelper.getInstance().pauseLocation();
                    ((MapSelectFragmentHost) MainPassengerFragment.getPageActivity(MainPassengerFragment.this)).getMapSelectFragment().setTimeViewVisible(true);
                }
            }
        }
    }

    // Static accessors the callbacks and listeners of this class use to reach its state.
    public static int getCardPanelHeight(MainPassengerFragment target) {
        return target.cardPanelHeight;
    }

    public static CarpoolNewFragment getCarpoolFragment(MainPassengerFragment target) {
        return target.carpoolFragment;
    }

    public static final MapPointEntity getStartPoint(MainPassengerFragment target) {
        return target.startPoint;
    }

    public static boolean isPageVisible(MainPassengerFragment target) {
        return target.isPageVisible;
    }

    public static void setCardPanelHeight(MainPassengerFragment target, int value) {
        target.cardPanelHeight = value;
    }

    public static void setCardTopVisible(MainPassengerFragment target, boolean value) {
        target.isCardTopVisible = value;
    }

    public static void setTaxiHelpVisible(MainPassengerFragment target, boolean value) {
        target.taxiHelpVisible = value;
    }

    public static void setTitleOffset(MainPassengerFragment target, int value) {
        target.titleOffset = value;
    }
}
