package com.belralor.booking.home.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.widget.IndexScrollTabView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;
import app.core.location.LocationService;
import app.location.callback.LocationListener;
import app.prefs.AppPreferences;
import app.util.AdRequest;
import app.util.GlideImageUtils;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.download.AddressViewController;
import app.download.PassengerSubmitPresenter;
import app.cache.LocationHelper;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.net.NetClient;
import app.net.RestNetClient;
import app.im.message.RideNotifier;
import app.passenger.home.listener.NewAddressProvider;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, NewAddressProvider {
    public static final String TAG = "MainPassengerFragment";
    public static final String SCHEMA_STATUS_KEY  = "schemaStatus";
    public static ChangeQuickRedirect changeQuickRedirect;
    public PassengerSubmitPresenter presenter;
    public Integer adPosition;
    public boolean carpoolAdShown;
    public int currentTab;
    public MainPassengerViewModel viewModel;
    @BindView(R.id.ll_submit)
    public View llSubmit;
    public SubmitInfoView submitInfoView;
    @BindView(R.id.submitInfoView)
    public ViewStub submitInfoViewStub;
    public boolean isDataLoaded;
    public List<AdEntityVO> adList;
    public List<AdEntityVO> adEntities;

    public int adCount;
    public boolean isAdEnabled;
    public MapPointEntity mapPoint;
    public boolean isFirstLaunch;
    public boolean assemblyVisible;
    
    
    public CarpoolFragment carpoolFragment;
    public TaxiFragment taxiFragment;
    public AssemblySeatFragment assemblySeatFragment;
    public boolean isLocationReady;
    public boolean isLocationRequested;
    
    public int currentMode;
    public boolean isTaxiMode;

    @BindView(R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;
    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabView index_tab_list_view;
    @BindView(R.id.isv_index_new)
    public IndexScrollView isv_index_new;
    @BindView(R.id.ivShadow)
    public ImageView ivShadow;
    @BindView(R.id.iv_main_title_right)
    public ImageView iv_main_title_right;
    @BindView(R.id.rl_submit_rollView)
    public View rlSubmitRollView;

    public final float scrollThreshold;

    public int lastScrollY;

    public boolean isFirstResume;
    public AdEntityVO adEntity;
    public boolean isLocationPermissionRequested;
    public boolean hasLoaded;
    public boolean isHeaderShown;
    public boolean isCouponShown;
    public int animationDistance;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    public ValueAnimator valueAnimator;
    public int titleHeight;
    public SecureViewModel secureViewModel;
    public boolean isRefreshing;
    public boolean isGuideShown;
    public View.OnClickListener onSubmitClickListener;

    @Override
    public void onResume() {
        // When PatchProxy reports the call as supported, the replacement routed through
        // changeQuickRedirect has already run and the body below is skipped. The number identifies
        // this method to PatchProxy, and the same guard opens the other methods.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The roll view is resumed once and the flag is cleared, so a later resume does not resume
        // it again unless the flag is set anew.
        if (isRollViewRunning) {
            resumeRollView();
            isRollViewRunning = false;
        }
        // These flags are reset on each resume so the coupon and carpool ad can be shown again.
        // isBannerLoaded stays true until onStop clears it.
        isCouponShown = false;
        carpoolAdShown = false;
        isBannerLoaded = true;

        // 保持弹窗状态
        final View tempLlSubmit = llSubmit;
        final SubmitInfoView tempsubmitInfoView = (SubmitInfoView) submitInfoView;
        // lastScrollY is only overwritten when the submit bar and the inflated submit view are
        // both visible; otherwise it keeps its earlier value. A null submitInfoView means the stub
        // was never inflated.
        if (tempLlSubmit.getVisibility() == View.VISIBLE && tempsubmitInfoView != null && tempsubmitInfoView.getVisibility() == View.VISIBLE) {
            if (tempsubmitInfoView.getPassengerSubmitInfoView() != null && tempsubmitInfoView.getPassengerSubmitInfoView().getView() != null && tempsubmitInfoView.getPassengerSubmitInfoView().getView().getVisibility() == View.VISIBLE) {
                lastScrollY = 2;
            }
            // The taxi check runs after the passenger check, so when both panels are visible
            // lastScrollY ends as 1, not 2.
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
            RideNotifier.getInstance().showPassengerRide((NewGeneralRideEntity) null);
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
        isBannerLoaded = false;
        isHeaderShown = false;
        isLocationPermissionRequested = true;
    }

    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;


    @OnClick({R.id.iv_main_title_icon, R.id.iv_main_title_right})
    public void onTitleIconClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15048, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.iv_main_title_icon) {
            reportMainPageClick(1); // 点击埋点
            if (!UserManager.isLoggedIn()) {
                AdReporter.onEvent(activity, "ckd_notLoggedIn_headPhoto_click");
            }
            // The cast to HomeActionHandler is only reached when isHomeContext accepts the
            // activity.
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).showRideCard();
            }
        } else if (viewId == R.id.iv_main_title_right) {
            if (UserManager.getCurrentRole() == 1){
                // The ad page opens only for role 1 with a non-empty URL, but the welfare event
                // and click type 2 are reported for every role.
                if (adEntity != null && !TextUtils.isEmpty(adEntity.getAdUrl())) {
                    WebviewActivity.start(activity, adEntity.getAdUrl(), "", false, false, false);
                }
            }
            AdReporter.onEvent(activity, "ckd_basic_app_u_enterpage_welfare");
            reportMainPageClick(2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 15013, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, bundle);
        AddressViewController.getInstance().setAddressView(floatAddressView);


        waitForLocation();
    }


    public void selectTaxiTab() {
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
                // The response can arrive after the fragment is detached or outside the home
                // activity, so the views are only touched when both checks pass. A null response
                // leaves the current icon and adEntity unchanged.
                if (null != entity && HomeNavigator.isHomeContext(activity) && isAdded()) {
                    List<AdEntityVO> list = entity.getList();
                    if (list != null && list.size() > 0) {
                        // Only the first entry is used. An empty list or a null first entry clears
                        // adEntity and hides the icon and its shadow, and a click on the right
                        // title icon then opens nothing.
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
        // For methods that return a value, the proxied result is unboxed and returned in place of
        // the normal body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15078, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return indexScrollTabView.getScrollXPosition();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean is handed to PatchProxy boxed as a Byte of 1 or 0, while the signature lists
        // it as Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15123, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);

        AddressViewController.getInstance().bindFragment(this);
        if (carpoolFragment != null) {
            carpoolFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (taxiFragment != null) {
            taxiFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser && isDataLoaded) {
            // isDataLoaded is a one-shot trigger. It is cleared before loading, so later
            // visibility changes do not reload the ads until it is set to true again.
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
        // This runs on every hint change, including when the fragment becomes hidden.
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
        if (!UserManager.isLoggedIn()) {
            return;
        }

        // Nothing is requested while isLocationRequested is true. With no location or no BD
        // coordinates nothing is requested either, and the first fix delivered to the listener in
        // waitForLocation calls this method again.
        if (isLocationRequested) {
            return;
        }
        DDLocation ddLocation = LocationHelper.getInstance().getCurrentLocation();
        if (ddLocation != null && ddLocation.getBDLatLng() != null) {
            AppLogger.debug("getSeatLabel", "ddLocation not null");
            // Longitude is passed before latitude.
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
        // Without a context no listener is registered, and the seat label then depends on the call
        // from onResume.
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
                        // The listener removes itself on the first non-null fix, so each
                        // registration triggers at most one seat-label request from here; null
                        // updates keep it registered.
                        LocationService.getInstance().removeListener(this);
                        requestSeatLabel();
                    }
                }
            });
        }
    }

    public boolean isTaxiDefaultMode() {
        // Returns false while the taxi fragment does not exist.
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
        // When nested, the fragment counts as visible only if its parent is visible too.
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
        return llSubmit != null && llSubmit.getVisibility() == View.VISIBLE;
    }


    public boolean isNearbyVisible;


    private void reportCarpoolLaunch(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 15101, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // isNearbyVisible makes this report one-shot. The first type sent is the one reported, and
        // later calls are dropped while the flag stays true.
        if (isNearbyVisible) {
            return;
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("type", type);
        RestNetClient.getInstance().reportTrack("T_ckd_app_launch_passenger_sharecar", param);
        isNearbyVisible = true;
    }

    public boolean hasTodoList;

    private void reportTaxiLaunch(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 15100, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // hasTodoList gates this report the same way: only the first call sends a type, and later
        // ones are dropped while the flag stays true.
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
        int oldIndex = currentTab;
        if (oldIndex != 2) {
            currentTab = 2;
            isv_index_new.setCurrentIndex(2);
            if (isv_index_new != null && isv_index_new.scrollState == 1) {
                resetScrollLayout();
            }
            // currentTab uses 1 for taxi and 2 for carpool, while SchemaActivity.setHomeTab takes
            // the inverse: 1 here for carpool and 2 in switchToTaxi.
            SchemaActivity.setHomeTab(1);
            // A previous tab other than taxi is taken to be the assembly seat fragment, so that is
            // the one switched out.
            switchFragment(carpoolFragment, (oldIndex == 1) ? taxiFragment : assemblySeatFragment, R.anim.alpha_in, R.anim.alpha_out);
            MapPointEntity mapPointEntity = mapPoint;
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

        // From here on the steps run on every call, even when carpool is already the current tab;
        // only the block above is skipped in that case.
        prepareTabSwitch();
        CarpoolFragment carpoolFragment = this.carpoolFragment;
        carpoolFragment.setHistoryEnabled(true);
        carpoolFragment.initHomeViews();
        reportCarpoolLaunch(type);
        cardTopAdView.setBusinessType(2);
        updateAdList(adList);
        carpoolFragment.onTabSelected();
        taxiFragment.onTabUnselected();
        floatAddressView.setVisibility(View.VISIBLE);
        floatAddressView.setChangeButtonShow(false);
        
        finishTabSwitch();
        
        HomeNavigator.clearMapState(activity);
        
        
        // The tab report is sent only for type 1. Other types still switch the tab and send the
        // launch report.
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
        if (submitInfoView == null) {
            // ViewStub.inflate replaces the stub in its parent and cannot be called a second time,
            // so the inflated view is cached here and reused on every later call.
            submitInfoView = (SubmitInfoView) submitInfoViewStub.inflate();
        }
        // Both listeners are set on every call, so the cached view always reports back to this
        // fragment.
        submitInfoView.setBackListener(this);
        submitInfoView.setPlayLayoutListener(this);
        return submitInfoView;
    }




    // 出租车intent的时候回调
    public void switchToTaxi(int type) {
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
            SchemaActivity.setHomeTab(2);
            switchFragment(taxiFragment, (oldIndex == 2) ? carpoolFragment : assemblySeatFragment, R.anim.alpha_in, R.anim.alpha_out);
            MapPointEntity mapPointEntity = mapPoint;
            if (mapPointEntity != null) {
                loadNearbyDrivers(mapPointEntity.getLatLng());
            }else {
                onLocateClick();
            }
            // The floating address view is forced visible only when nearby taxis are disabled. The
            // preference defaults to true, so an unset value leaves the view as it is.
            if (!AppPreferences.getInstance().readCachedBoolean("sp_taxi_nearby_enable", true)) {
                floatAddressView.setVisibility(View.VISIBLE);
            }
            // History is hidden only when the taxi fragment is in mode 1, the scroll view is in
            // state 1 and adCount is exactly 1; in every other case it is shown.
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
        
        
       
        // This runs on every call, not only when the tab actually changes, and so do the steps
        // after it.
        HomeNavigator.notifyMapReady(getContext());
        

        prepareTabSwitch();
        TaxiFragment taxiFragment = this.taxiFragment;
        cardTopAdView.setBusinessType(1);
        showAdList(adEntities);
        taxiFragment.onTabSelected();

        carpoolFragment.onTabUnselected();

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

    public int scrollOffset;

    @BindView(R.id.scroll_title_content)
    public IndexScrollTabView indexScrollTabView;
    public boolean isCardAnimating;
    
    public static MainPassengerFragment newInstance(int schemaStatus) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(schemaStatus)}, null, changeQuickRedirect, true, 15009, new Class[]{Integer.TYPE}, MainPassengerFragment.class);
        if (result.isSupported) {
            return (MainPassengerFragment) result.result;
        }
        MainPassengerFragment fragment = new MainPassengerFragment();
        Bundle bundle = new Bundle();
        // The status is kept in the arguments bundle, which the framework restores when it
        // recreates the fragment; a plain field would be lost.
        bundle.putInt(SCHEMA_STATUS_KEY, schemaStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isBannerLoaded;
    public boolean isRollViewRunning;
    /**
     * Click types sent from this class are 1 for the title icon, 2 for the right title icon, 6 for
     * carpool and 7 for taxi.
     */
    private void reportMainPageClick(int clickType) {
        if (PatchProxy.proxy(new Object[]{new Integer(clickType)}, this, changeQuickRedirect, false, 15131, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("click_type", clickType);
        // tab_type is 2 for taxi (currentTab 1) and 1 for any other tab. is_login is 1 when logged
        // in and 2 when not.
        param.put("tab_type", currentTab == 1 ? 2 : 1);
        param.put("is_login", !UserManager.isLoggedIn() ? 2 : 1);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", param);
    }


    
}
