package com.belralor.booking.newpassengerhome.fragment;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.config.dynamic.DynamicConfigManager;
import app.push.BusDispatcher;
import app.home.view.HomeCallback;
import app.home.view.OnStateChangedListener;
import app.main.biz.order.callback.PlaceOrderHost;
import app.home.view.SubmitInfoHost;
import app.download.AddressViewHelper;
import app.main.biz.order.helper.PassengerSubmitPresenter;
import app.net.RestNetClient;
import app.util2.StartupTimer;
import com.belralor.booking.me.controller.UserManager;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.ad.callback.SubmitInfoViewProvider;
import place.order.manager.PlaceOrderManager;
import app.main.biz.passenger.listener.IndexViewController;
import app.main.biz.passenger.submit.QuickOrderSubmitHandler;
import java.util.HashMap;

/**
 * Every method first asks PatchProxy. When the result reports isSupported, the proxy's result is
 * returned instead and the body is skipped. Handlers below therefore run only when the proxy
 * declines.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements
        SubmitInfoViewProvider,
        SubmitInfoHost,
        PlaceOrderHost,
        MapSelectPointFragment.MapSelectCallback,
        View.OnClickListener,
        OnStateChangedListener,
        IndexViewController,
        MainCardTopStatusView.VisibilityChangeListener,
        MainCardTopStatusView.ToDoListener {

    public static final String TAG = "MainPassengerFragment";
    public static final String SCHEMA_STATUS = "schemaStatus";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0x66 is 102 in decimal.
     */
    public static final int REQUEST_CODE_LIST = 0x66;
    public static final int DEFAULT_TAB_INDEX = 1;

    @BindView(R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;
    @BindView(R.id.floatPlaceAnOrderViewV950)
    public PlaceAnOrderViewV950 floatPlaceAnOrderViewV950;

    @BindView(R.id.main_passenger_container)
    public FrameLayout main_passenger_container;
    @BindView(R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;
    //给动画用的头部信息
    @BindView(R.id.ll_index_new_top_container)
    public LinearLayout ll_index_new_top_container;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(R.id.ll_submit)
    public View llSubmit;
    @BindView(R.id.mainTaxiHelpTem)
    public ImageView mainTaxiHelpTem;
    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;
    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;


    public PlaceAnOrderHelperV950 placeAnOrderHelper;
    public PassengerSubmitPresenter carpoolHelper;
    public QuickOrderSubmitHandler carpoolQuickOrderHandler;


    //首页fragment
    public MainPassengerFragment mainFragment;
    //打车
    public TaxiNewFragment taxiFragment;
    //拼车子页面
    public CarpoolNewFragment carpoolFragment;
    public MainPassengerViewModel viewModel;
    public GetPassengerTodoListModel todoListModel;
    public IndexViewModel indexViewModel;

    public int entryTabType;
    public int refreshInterval;
    //地址选择卡片的状态 0为没选择 1为打车 2为拼车
    public int cardStatus;
    public boolean canSubmit;
    public boolean isCardAnimating;
    public int businessType;
    public int pageMode;
    public boolean hasLoadedAd;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    public boolean isPageVisible;
    public GpsReceiver gpsReceiver;
    public boolean isSubmitting;
    @SuppressLint("HandlerLeak")
    public Handler handler;
    public int bottomMargin;
    public int bottomMarginOffset;
    public boolean isCardVisible;
    public boolean hasLoaded;
    public boolean needRefresh;
    public boolean isFirstResume;
    public boolean isCarpoolAdClosed;
    public HomeCallback callback;
    public View.OnClickListener carpoolClickListener;
    public int currentTabIndex;
    public final float density;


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
        // isSubmitting is cleared before any reload starts.
        this.isSubmitting = false;
        if(viewModel != null) {
            viewModel.refreshData();
        }
        // Child fragments reload only while attached, and a detached fragment is skipped.
        if (taxiFragment != null && taxiFragment.isAdded()) {
            taxiFragment.reloadData();
        }
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.reloadData();
        }
        loadHomeAd();
        requestAdInfo();
        // Map points reload last, after the ad requests.
        if (indexViewModel != null) {
            indexViewModel.loadMapPoints();
        }
    }

    public void showIndexView() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23397, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        isv_index_new.setVisibility(View.VISIBLE);
        // clearAnimation cancels a hide animation still in progress, so the show animation starts
        // from its beginning.
        isv_index_new.clearAnimation();
        isv_index_new.startAnimation(showAnimation);
    }


    public void showMainLayout() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23357, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The quick-order handler is preferred over carpoolHelper, and at most one receives the
        // click.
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
        // The taxi help image reappears only for businessType 1 after an ad has loaded.
        // hideIndexView hides it unconditionally.
        if (this.businessType == 1 && this.hasLoadedAd) {
            this.mainTaxiHelpTem.setVisibility(View.VISIBLE);
        }
        this.isv_index_new.springBack();
    }

    public void initCardTopStatus() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23436, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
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
        // Logged-out users never see the to-do ride card, whatever the model holds.
        if (!UserManager.isLoggedIn()) {
            this.psgToDoRide.setVisibility(View.GONE);
            return;
        }
        if (this.todoListModel != null) {
            // setData runs before the emptiness check, so the view receives getList() even when it
            // ends up hidden.
            this.psgToDoRide.setData(this.todoListModel.getList());
        }
        // A null model, response or list, or an empty list, hides the card.
        if (this.todoListModel == null || this.todoListModel.getResponse() == null || this.todoListModel.getResponse().getList() == null || this.todoListModel.getResponse().getList().size() <= 0) {
            this.psgToDoRide.setVisibility(View.GONE);
            return;
        }
        // Exactly one ride shows the single card unless its status type is 1. In that case the
        // card is neither shown nor hidden here. Two or more rides show the list card, and both
        // cards use the same tracking key.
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
        // Only RESULT_OK (-1) is handled, and cancelled returns are ignored. Every branch that
        // reads extras needs a non-null Intent from the returning screen.
        if (resultCode == -1) {
            // Codes 3/4 run only while checkTaxiStatus holds and 5/6 only while checkCarpoolStatus
            // holds. A result that arrives after the card state changed falls through the chain
            // and does nothing.
            if ((requestCode == 3 || requestCode == 4) && this.checkTaxiStatus()) {
                // The same selection handling is passed to handleNextStep as a callback and also
                // runs directly when that call returns true. Keep both copies identical.
                if (((HomeActionHandler) this.activity).handleNextStep(() -> {
                    if (PatchProxy.proxy(new Object[]{data}, this, MainPassengerFragment.changeQuickRedirect, false, 23464, new  Class[] { Intent.class }, Void.TYPE).isSupported) {
                        return;
                    }
                    // In this branch carpoolHelper takes precedence over carpoolQuickOrderHandler,
                    // the reverse of the other branches. Only one of them receives the result.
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
                    // With the home page config enabled, this handling is skipped. The block after
                    // handleNextStep then delivers the result, so the helpers see it once in
                    // either mode.
                    if (!PlaceOrderManager.getInstance().isHomePageConfigEnabled()) {
                        if (this.carpoolQuickOrderHandler != null) {
                            this.carpoolQuickOrderHandler.onSelectPointResult(data);
                        }
                        else if (this.carpoolHelper != null) {
                            this.carpoolHelper.onSelectPointResult(data);
                        }
                    }
                }, 2)) {
                    if (!PlaceOrderManager.getInstance().isHomePageConfigEnabled()) {
                        if (this.carpoolQuickOrderHandler != null) {
                            this.carpoolQuickOrderHandler.onSelectPointResult(data);
                        }
                        else if (this.carpoolHelper != null) {
                            this.carpoolHelper.onSelectPointResult(data);
                        }
                    }
                }
                // Only select_start is pushed into the floating order view's address field, and
                // only when that view and its address view exist. The helper still receives the
                // whole Intent.
                if (PlaceOrderManager.getInstance().isHomePageConfigEnabled() && this.placeAnOrderHelper != null) {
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
                // In the config-enabled mode the carpool sub-fragment also gets the raw result,
                // after the helpers have processed it.
                if (PlaceOrderManager.getInstance().isHomePageConfigEnabled() && this.carpoolFragment != null) {
                    this.carpoolFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            else if (requestCode == 1005 && this.checkTaxiStatus()) {
                final MapPointEntity endPoint = (MapPointEntity)data.getSerializableExtra("select_city_location");
                // The selected city point goes to the handler before the panel is collapsed, so
                // the handler already holds it when onBackClick reads its point.
                this.carpoolQuickOrderHandler.setSelectedPoint(endPoint);
                // The toast is queued as an idle handler, so it shows once the queue is idle after
                // onBackClick's work. Returning false removes the handler after one run. No toast
                // appears when no point came back.
                Looper.myQueue().addIdleHandler(() -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{endPoint}, null, changeQuickRedirect, true, 23462, new Class[] { MapPointEntity.class }, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    else {
                        if (endPoint != null) {
                            // The toast text is a fixed prefix followed by the chosen city name.
                            ToastUtil.showToast("\u5df2\u5207\u6362\u81f3" + endPoint.getCityName());
                        }
                        return false;
                    }
                });
                // onBackClick only collapses the panel while llSubmit is visible and canSubmit is
                // true; otherwise this call does nothing.
                this.onBackClick();
            }
            else if (requestCode == 1006 && this.checkCarpoolStatus()) {
                final MapPointEntity endPoint = (MapPointEntity)data.getSerializableExtra("select_city_location");
                // Unlike the taxi city branch, both handlers are null-checked here, and the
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
                final Bundle bundleExtra = data.getBundleExtra("params");
                if (bundleExtra != null) {
                    if (this.placeAnOrderHelper != null) {
                        this.placeAnOrderHelper.restoreState(bundleExtra);
                    }
                    if (this.carpoolFragment != null) {
                        // The carpool fragment gets the raw result between the two restores, after
                        // placeAnOrderHelper and before the carpool helpers.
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
        // This and onBackPressed test the same condition, so a back press is reported as consumed
        // exactly when this method collapses the panel.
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
            // cardStatus 1 is the taxi card and 2 the carpool card. The point stays null if
            // neither branch matches, and showMapPoint receives that null.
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
            // cardStatus returns to 0 (nothing selected) on every collapse, whether or not a
            // status branch ran.
            this.cardStatus = 0;
            // Logged-out users get the logged-out state instead of the card top status refresh.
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
            // ETA state is reset last, after the map points reload has been requested.
            OrderETAHelper.INSTANCE.reset();
        }
    }

    /**
     * Returns false when the fragment is detached. It returns true only when the press collapsed
     * the submit panel.
     */
    public boolean onBackPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23358, new  Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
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
        // Enter and end calls must pair on every exit path, including the early return.
        MethodInfo.onClickEventEnter(v, MainPassengerFragment.class);
        if (PatchProxy.proxy(new Object[] { v }, (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23363,  new  Class[] { View.class  }, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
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
        BusDispatcher.postLocal(this);
        // The config value is scaled by 1000, so a configured 30 is stored as 30000.
        this.refreshInterval = DynamicConfigManager.getInstance().getDynamicConfig().getPassengerHome_BeckonCarsRefreshInterval()
                * 1000;
        if (this.getArguments() != null) {
            // Without a SCHEMA_STATUS argument the entry tab type stays 0.
            this.entryTabType = this.getArguments().getInt(MainPassengerFragment.SCHEMA_STATUS, 0);
        }
        AddressViewHelper.getInstance().setFragment(this);
        // isFirstResume becomes true here and false again in onDestroy.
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
        if (!(inflater instanceof  LayoutInflater)) {
            view = inflater.inflate(R.layout.fragment_main_passenger_new, container,  false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_main_passenger_new, container,  false);
        }
        // Bound views are null until binding runs, and everything below reads them.
        ButterKnife.bind(this, view);
        if (mainCardTopStatusView != null) {
            mainCardTopStatusView.setVisibilityChangListener(this);
            mainCardTopStatusView.setGetToDoListener(this);
        }
        if (main_passenger_container != null) {
            // The start-up timing marks are posted to the container's queue, so they run after
            // onCreateView has returned the view.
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
        this.observeLiveData();
        this.initView();
        this.initAnimations();
        this.setupFragments();
        this.updatePermissionMask(true);
        // The receiver is registered on the activity here but unregistered only in onDestroy. It
        // therefore stays registered across onDestroyView.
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
        this.isFirstResume = false;
        this.activity.unregisterReceiver(this.gpsReceiver);
        // A null token removes every pending callback and message on this handler.
        this.handler.removeCallbacksAndMessages(null);
        BusDispatcher.postSubscribed(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], (Object)this, MainPassengerFragment.changeQuickRedirect, false, 23336, new  Class[0], Void.TYPE).isSupported) {
            return;
        }
        AddressViewHelper.getInstance().clearAddressView();
        // Margin values reset to zero, so a recreated view starts from zero.
        this.bottomMarginOffset = 0;
        this.bottomMargin = 0;
        super.onDestroyView();
    }


}
