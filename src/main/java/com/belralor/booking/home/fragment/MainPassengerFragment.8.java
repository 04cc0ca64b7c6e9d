package com.belralor.booking.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.RefreshHomeFixedEvent;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.config.dynamic.DynamicConfigManager;
import app.push.BusDispatcher;
import app.prefs.AppPreferences;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.home.view.HomeCallback;
import app.download.PassengerSubmitPresenter;
import app.download.AddressViewController;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import app.util2.StartupTimer;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.me.controller.UserManager;
import app.passenger.home.listener.NewAddressProvider;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, NewAddressProvider {

    public static final String TAG = "MainPassengerFragment";
    public static final String SCHEMA_STATUS_KEY = "schemaStatus";
    /**
     * 60000 ms is 60 seconds.
     */
    public static final int DEFAULT_INTERVAL_MS = 60000;
    public static final int HANDLER_MSG_PRIMARY = 101;
    public static final int HANDLER_MSG_SECONDARY = 102;
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetworkReceiver networkReceiver;

    public int businessCode;

    
    // 类型
    public static final int BUSINESS_TAXI = 1;
    public static final int BUSINESS_CARPOOL = 2;

    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;

    @BindView(R.id.rl_sequential_layout)
    public ViewGroup rl_sequential_layout;

    @BindView(R.id.main_passenger_container)
    public FrameLayout main_passenger_container;

    @BindView(R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;
    
    @BindView(R.id.iv_main_locate)
    public ImageView iv_main_locate;
    
    @BindView(R.id.ll_submit)
    public View llSubmit;

    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;

    @BindView(R.id.ll_index_new_top_container)
    public LinearLayout ll_index_new_top_container;

    @BindView(R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;

    @BindView(R.id.isv_index_new)
    public IndexScrollView isv_index_new;

    public MainPassengerViewModel viewModel;
    public IndexViewModel indexViewModel;

    @BindView(R.id.cl_index_new_not_login_container)
    public ViewGroup cl_index_new_not_login_container;


    public boolean isLocationReady;
    public boolean hasPendingScroll;
    public int beckonRefreshIntervalMs;
    public int scrollOffset;

    public SubmitInfoView submitInfoView;
    public TaxiFragment taxiFragment;
    public CarpoolFragment carpoolFragment;
    public PassengerSubmitPresenter presenter;
    public HomeCallback cityPresenter;

    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;

    public int lastScrollY;
    public int submitBusinessType;
    public boolean isFirstLaunch;
    public boolean isLocationRequested;

    public boolean isDataLoaded;
    public GpsReceiver gpsReceiver;

    public boolean carpoolAdShown;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public boolean isRollViewRunning;
    public GetPassengerTodoListModel todoListModel;

    @SuppressLint("HandlerLeak")
    public Handler handler;

    public IndexScrollView.IndexScrollChangeListener scrollListener;
    public boolean hasShownAd;
    public List<AdEntityVO> adList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust hot-patch guard. When a patch is installed for this method id, the patched body
        // has already run and isSupported is true, so the original body must be skipped. The same
        // guard opens every method below, each with its own id.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15011, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        BusDispatcher.postLocal(this);
        // The dynamic config is in seconds and the field is in milliseconds, e.g. 30 becomes
        // 30000.
        beckonRefreshIntervalMs = DynamicConfigManager.getInstance().getDynamicConfig().getPassengerHome_BeckonCarsRefreshInterval() * 1000;
        if (getArguments() != null) {
            // scrollOffset stays 0 when there are no arguments or the key is absent.
            scrollOffset = getArguments().getInt(SCHEMA_STATUS_KEY, 0);
        }
        // Bind this fragment for the address view
        AddressViewController.getInstance().bindFragment(this);
        // Set here and cleared in onDestroy, so it is true for the fragment's whole lifetime.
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
            isv_index_new.shrinkCard();
        }
        if (this.cardTopAdView != null) {
            if (this.cardTopAdView.getVisibility() == View.VISIBLE) {
                // The ad's height minus 20dp sets the map page offset. For example, a 300px card
                // at density 3 gives 300 - 60 = 240, then INITIAL_OFFSET is added.
                int logoHeight = cardTopAdView.getHeight() - (int) ScreenUtil.dpToPx(20.0f);
                HomeNavigator.setMapPageIndex(activity, logoHeight + IndexScrollView.INITIAL_OFFSET);
            } else {
                // With the ad card hidden, the offset is INITIAL_OFFSET alone.
                HomeNavigator.setMapPageIndex(activity, 0 + IndexScrollView.INITIAL_OFFSET);
            }
        }
        // Without the coupon container, nothing below runs, but the map offset above has already
        // been set.
        if (this.rl_index_new_coupon_container == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.rl_index_new_coupon_container.getLayoutParams();
        int bottomMarigin = this.rl_index_new_coupon_container.getResources().getDimensionPixelOffset(R.dimen.passenger_home_page_view_container_above_card_bottom_margin);
        bottomMarigin += IndexScrollView.INITIAL_OFFSET;
        // Layout params are written only when the margin really changes, which avoids a needless
        // relayout. lastScrollY keeps the size of the change, e.g. an old margin of 40px and a new
        // one of 100px give 60.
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
        // Marked not loaded before the reloads below start.
        isDataLoaded = false;

        // Reload data
        MainPassengerViewModel vm = viewModel;
        if (vm != null) {
            vm.loadAtmosphereAds();
        }
        // Child fragments reload only while attached, since a detached one has no host to load
        // into.
        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.reloadData();
        }
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.reloadData();
        }

        refreshContent();

        loadAdList();
        if (indexViewModel != null) {
            indexViewModel.loadMapPoints();
        }
    }

    /**
     * Shows the index panel with its show animation.
     */
    public void showIndexPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isv_index_new.setVisibility(android.view.View.VISIBLE);
        // Clearing first cancels any show or hide animation still running, so the new one starts
        // from its own beginning.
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
            presenter.restoreScroll(isv_index_new);
        }
        this.llSubmit.setVisibility(View.GONE);
        this.rl_main_passenger_contianer_top.setVisibility(View.VISIBLE);
        this.rl_main_title_inner_container.setVisibility(View.VISIBLE);
        this.rl_index_new_coupon_container.setVisibility(View.VISIBLE);
        isv_index_new.resetToTop();
    }

    /**
     * Hides the index panel with its hide animation.
     */
    public void hideIndexPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ll_index_new_top_container.setVisibility(View.GONE);
        rl_index_new_coupon_container.setVisibility(android.view.View.GONE);
        resetTopLayout();
        // Cancels a running show animation before hiding.
        isv_index_new.clearAnimation();
        isv_index_new.startAnimation(hideAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 15082, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if ((requestCode == 3 || requestCode == 4) && checkHelperState()) {
            // When handleNextStep returns true, the intent is handled here at once. The same work
            // is also handed over as a callback with argument 2.
            if (((HomeActionHandler) activity).handleNextStep(() -> presenter.handleIntent(data), 2)) {
                presenter.handleIntent(data);
            }
        } else if ((requestCode == 5 || requestCode == 6) && isPresenterReady()) {
            if (((HomeActionHandler) activity).handleNextStep(() -> {
                presenter.handleIntent(data);
            }, 2)) {
                presenter.handleIntent(data);
            }
        } else if (requestCode == 1005 && checkHelperState()) {
            // 切换城市
            final MapPointEntity cityEntity = (MapPointEntity) data.getSerializableExtra("select_city_location");
            presenter.setCityPoint(cityEntity);
            // The toast waits until the main queue is idle. Returning false removes the idle
            // handler, so it shows only once. A null city skips the toast, but setCityPoint has
            // already received the null.
            Looper.myQueue().addIdleHandler(() -> {
                if (cityEntity != null) {
                    ToastUtil.showToast("已切换至" + cityEntity.getCityName());
                }
                return false;
            });
            // Leaves the submit panel after a city change, under the same visibility and
            // isFirstLaunch conditions as a back press.
            onBackClick();
        } else if (requestCode == 1006 && isPresenterReady()) {
            final MapPointEntity cityEntity = (MapPointEntity) data.getSerializableExtra("select_city_location");
            presenter.setCityPoint(cityEntity);
            Looper.myQueue().addIdleHandler(() -> {
                if (cityEntity != null) {
                    ToastUtil.showToast("已切换至" + cityEntity.getCityName());
                }
                return false;
            });
            onBackClick();
        } else if (requestCode == 1234 && isPresenterReady()) {
            presenter.refreshOnReturn(true);
        } else if (requestCode == 2360) {
            Bundle params = data.getBundleExtra("params");
            // A missing params bundle is ignored.
            if (null != params) {
                presenter.applyParams(params);
            }
        }
    }

    public void onBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MapPointEntity endPointEntity = null;
        // Back is handled only when the submit panel is showing and isFirstLaunch is set.
        // Otherwise the method does nothing.
        if (this.llSubmit.getVisibility() == View.VISIBLE && isFirstLaunch) {
            this.llSubmit.setVisibility(View.GONE);
            isv_index_new.resetToTop();
            isLocationReady = true;
            if (presenter != null) {
                HashMap<String, Object> map = new HashMap<>();
                // The track event reports type 1 for taxi mode and 0 otherwise.
                map.put("type", presenter.isTaxiMode() ? 1 : 0);
                RestNetClient.getInstance().reportTrack("T_ckd_enterorder_return_click", map);
            }
            resetTopLayout();
            // submitBusinessType 1 and 2 take the same steps, but each first checks a different
            // readiness condition. If neither passes, endPointEntity stays null and showMapPoint
            // receives null.
            if (submitBusinessType == 1 && checkHelperState()) {
                endPointEntity = presenter.getEndPoint();
                presenter.bindScrollView(isv_index_new);
                presenter.confirmOrder();
            } else if (submitBusinessType == 2 && isPresenterReady()) {
                endPointEntity = presenter.getEndPoint();
                presenter.bindScrollView(isv_index_new);
                presenter.confirmOrder();
            }
            // Cleared so that a later back press does not confirm the order again.
            submitBusinessType = 0;

            if (UserManager.isLoggedIn()) {
                cl_index_new_not_login_container.setVisibility(View.GONE);
            } else {
                cl_index_new_not_login_container.setVisibility(View.VISIBLE);
            }

            HomeNavigator.showMapPoint(activity, endPointEntity);
            if (indexViewModel != null) {
                indexViewModel.loadMapPoints();
            }
            if (submitInfoView != null) {
                // The forecast text and the ETA helper are reset together, so no stale estimate is
                // left for the next order.
                submitInfoView.setOrderForecastTime("");
            }
            OrderETAHelper.INSTANCE.reset();
        }
    }


    public boolean onBackPressed() {
        // If a patch handles this method, its boxed Boolean result is returned in place of the
        // code below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15036, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isAdded()) {
            // Returns true only when the back press was consumed by leaving the submit panel, so
            // the host can handle every other case.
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
        // onClickEventEnter and onClickEventEnd must bracket every exit, so the patched early
        // return closes the event too.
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
        // The dismissal is stored per business, 1 and 2 under separate keys. Any other
        // businessCode leaves the ad showing.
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

        // Binding must come before the post and the init calls below, because they use the bound
        // views.
        ButterKnife.bind(this, v);

        //首页构建完成，一次性埋点
        if (main_passenger_container != null) {
            // post defers the startup marks until the container is attached and laid out on the UI
            // thread. It runs once for each view creation.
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

        observeViewModels2();
        initViews();
        initAnimations();
        initTabs();
        updatePermissionState(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        gpsReceiver = new GpsReceiver();
        activity.registerReceiver(gpsReceiver, filter);

        updateTallScreenFlag();

        if (activity != null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter sFilter = new IntentFilter();
            sFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Listens for connectivity changes so content can reload once the network returns.
            activity.registerReceiver(networkReceiver, sFilter);
        }
        
        return v;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hasPendingScroll = false;

        activity.unregisterReceiver(gpsReceiver);
        // A null token removes every pending message and runnable, so none of them runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        BusDispatcher.postSubscribed(this);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15018, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 清理AddressView引用
        AddressViewController.getInstance().clearAddressView();
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread, so views and view models may be touched directly.
     */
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
        hasShownAd = true;
        if (HomeNavigator.isHomeContext(activity)) {
            // Here the locate icon shows only in driver mode, but the else branch below hides it
            // again.
            iv_main_locate.setVisibility(((HomeActionHandler)activity).isDriverMode() ? View.VISIBLE : View.GONE);
        }
        // Relocates only in the home context when location is unavailable. Every other case hides
        // the icon and switches to the map.
        if (HomeNavigator.isHomeContext(activity) && !isLocationAvailable()) {
            relocateToCurrent();
        } else {
            iv_main_locate.setVisibility(View.GONE);
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler)activity).hideRideCard();
                ((HomeActionHandler)activity).onMapLoaded();
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("business", this.businessCode);
        AdReporter.onEvent(activity, "ckd_basic_app_click_icon", map);
        // The business code and entry index 5 are reported whichever branch ran above.
        reportEntryClick(5);
    }

    @OnClick({R.id.iv_main_login})
    public void onLoginClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            AdReporter.onEvent(activity, "ckd_notLoggedIn_headPhoto_click");
        }
        reportEntryClick(1);
        if ( HomeNavigator.isHomeContext(activity) ) {
            ((HomeActionHandler)activity).showRideCard();
        }
    }

    @OnClick({R.id.iv_main_msg})
    public void onMsgClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15045, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reportEntryClick(3);
        // A logged-out user in the home context is sent to bottom tab 4. The message box is not
        // opened and no news event is sent.
        if (!UserManager.isLoggedIn() && HomeNavigator.isHomeContext(activity)) {
            ((HomeActionHandler)activity).setBottomTab(4);
            return;
        }
        ThreshMessageBoxActivity.start(activity, 1);
        Map<String, Object> map = new HashMap<>();
        map.put("sf", 1);
        // Role 1 picks the first event name and every other role the second.
        AdReporter.onEvent(activity, UserManager.getCurrentRole() == 1 ? "ckd_basic_app_p_click_news" : "ckd_basic_app_d_click_news", map);
    }

    @OnClick({R.id.tv_index_new_not_login})
    public void onNotLoginClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (HomeNavigator.isHomeContext(activity)) {
            ((HomeActionHandler)activity).setBottomTab(1);
        }
    }

    public class NetworkReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NetworkReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 15229, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Availability is checked against this fragment's activity, read through static
            // helpers from the inner receiver.
            if (NetworkUtils.isAvailable(MainPassengerFragment.activityForNetwork(MainPassengerFragment.this))) {
                if (MainPassengerFragment.activityIfAttached(MainPassengerFragment.this) != null) {
                    // The receiver unregisters itself after the first available connection. A
                    // login reload therefore runs at most once per registration.
                    MainPassengerFragment.activityForUnregister(MainPassengerFragment.this).unregisterReceiver(this);
                }
                // A connection coming back while logged out only unregisters the receiver and
                // reloads nothing.
                if (UserManager.isLoggedIn()) {
                    MainPassengerFragment.this.reloadOnConnected();
                }
            }
        }
    }

}
