/*
 * Drives the carpool tab of the passenger home screen, which shows one of two address-entry UIs:
 * an address bar or a place-order view. The shared PlaceAnOrderManagerV950 home-page config flag
 * picks which one, both on view creation and on data refresh. Address clicks open
 * MapSelectPointActivity, or send a logged-out user to login. The pick comes back through
 * onActivityResult, which fills the address views, the shared quickOrderInfo and
 * startPoint/endPoint, and may dispatch a quick order through startPlaceOrder. View-model
 * observers and event-bus subscribers load ads, the recent-trip history row and usual routes, and
 * the usual-route results also switch the manager's enabled flag on or off.
 */
package com.belralor.booking.newpassengerhome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListResp;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.fragment.CarpoolViewModel;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.activity.CouponActivity;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.passenger.viewmodel.PGetUsualRouteListViewModel;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.passenger.widget.PsgUsualRouteMainView;

import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.LoginNavigator;
import app.util.OneKeyLoginUtil;
import app.util.TextHelper;
import app.main.common.event.bus.LoginRefreshEvent;
import app.chat.model.LoginStateEvent;
import app.main.common.event.bus.VisibilityEvent;
import app.home.view.MapHost;
import app.home.view.PlaceOrderHost;
import app.home.index.HomeNavigator;
import app.placeorder.manager.PlaceAnOrderManagerV950;
import app.passenger.home.listener.CarpoolIdleQueueTask;
import app.main.common.order.ui.HomeTabHost;
import app.util2.AdReporter;
import app.abtest2.TestKeyResolver;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.evterix.config.DynamicConfigManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PlaceOrderHost, so the address and quick-order callbacks overridden below are this
 * fragment's half of that interface; a place-order helper is attached to it with TYPE_ONE.
 */
public class CarpoolNewFragment extends BaseHomeNewFragment implements PlaceOrderHost {
    public static final int TYPE_ONE = 1;
    public static final int   TYPE_TWO = 2;
    public CarpoolViewModel carpoolViewModel;
    /**
     * Obtained lazily by initPlaceAnOrderHelper: shared from a HomeTabHost parent when there is
     * one, otherwise created here; it may stay null if the parent hands back null.
     */
    public PlaceAnOrderHelperV950 placeAnOrderHelper;

    /**
     * Receives start and end points in onActivityResult; request code 2 replaces it with the
     * manager's own QuickOrderInfo, so later writes go into that shared object.
     */
    public QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
    /**
     * 0 until an end point is picked under request code 2 while the home-page config is on, then
     * 1; sent as is_set_end in every order-tab-show event.
     */
    public int isSetEnd = 0;

    @Override
    public String getPageName() {
        return "0";
    }

    /**
     * Coupon and tip values are cached by setCouponRewardsInfo and setLocationTips, so
     * onViewCreated can apply them again to freshly built address views.
     */
    public boolean couponRewardsVisible;

    public String couponRewards;
    public String locationBarTips;
    /**
     * Chooses what onAllowCouponRewardsClicked opens; the empty default matches neither "bonus"
     * nor "coupon", so a click then does nothing.
     */
    public String couponLabelType = "";

    /**
     * Assigned in initObservers and used by initViews, so initObservers must have run before
     * initViews is reached.
     */
    public PGetUsualRouteListViewModel usualRouteViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true when a helper already existed and false when it had to call
     * initPlaceAnOrderHelper, even if that call then produced one.
     */
    private boolean ensurePlaceAnOrderHelper() {
        if (placeAnOrderHelper == null) {
            initPlaceAnOrderHelper();
            return false;
        }
        return true;
    }

    /**
     * The fallback branch casts the activity to MapHost, so a host activity that does not
     * implement it throws ClassCastException here; attach is skipped when the parent supplies a
     * null helper.
     */
    private void initPlaceAnOrderHelper() {
        if (placeAnOrderHelper == null) {
            if (getParentFragment() instanceof HomeTabHost) {
                placeAnOrderHelper = ((HomeTabHost) getParentFragment()).getPlaceOrderHelper();
            } else {
                placeAnOrderHelper = new PlaceAnOrderHelperV950((MapHost) activity, activity);
            }
            if (placeAnOrderHelper != null) {
                placeAnOrderHelper.attach(this, TYPE_ONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reloadContent();
        // The helper is made sure of before the config check below decides which entry UI is
        // shown.
        ensurePlaceAnOrderHelper();

        // With the home-page config on, the place-order view replaces the address bar and a
        // tab-show event is reported with the current isSetEnd, 0 on a first show; the report
        // needs an attached context.
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            addressView.setVisibility(View.GONE);
            placeAnOrderView950.setVisibility(View.VISIBLE);
            HashMap<String, Object> event = new HashMap<>();
            event.put("is_set_end", isSetEnd);
            if (getContext() != null) {
                AdReporter.onEvent(getContext(), "ckd_passenger_home_order_tab_show", event);
            }
        } else {
            addressView.setVisibility(View.VISIBLE);
            placeAnOrderView950.setVisibility(View.GONE);
        }

        // Each address setting is applied to this fragment's addressView and, when homeHelper
        // exposes one, to its address view too, so both copies stay in step.
        addressView.setEndHintText(NewAddressView.DEFAULT_END_HINT);
        if (homeHelper !=null && homeHelper.getAddressView()!=null){
            homeHelper.getAddressView().setEndHintText(NewAddressView.DEFAULT_END_HINT);
        }
        // Logged-in users get the cached coupon rewards and logged-out users the cached location
        // tips; either may still be null if its setter has not run yet.
        if (UserManager.isLoggedIn()) {
            addressView.setCouponRewards(couponRewards, couponRewardsVisible);
            if (homeHelper !=null && homeHelper.getAddressView()!=null){
                homeHelper.getAddressView().setCouponRewards(couponRewards, couponRewardsVisible);
            }
        } else {
            addressView.setLocationBarTips(locationBarTips);
            if (homeHelper !=null && homeHelper.getAddressView()!=null){
                homeHelper.getAddressView().setLocationBarTips(locationBarTips);
            }
        }
        // The usual-route load in initViews is only attempted for logged-in users; initViews
        // repeats this check itself.
        if (UserManager.isLoggedIn()) {
            initViews();
        }
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // The city id is set from filterType before loadAds so the ad request uses the current
        // filter; reloadData repeats the same pair.
        carpoolViewModel = ViewModelProviders.of(this).get(CarpoolViewModel.class);
        carpoolViewModel.cityId = filterType;
        carpoolViewModel.adsLiveData.observe(this, adEntityList -> {
            // The ad list is handed to an idle handler on the main looper, so CarpoolIdleQueueTask
            // runs when the main message queue goes idle and not inside this callback.
            Looper.getMainLooper().getQueue().addIdleHandler(new CarpoolIdleQueueTask(this, adEntityList));
        });
        carpoolViewModel.loadAds();

        // Each banner emission schedules a helper check and then decides the history row. The row
        // is shown only when firstVisible is set, the list is non-empty and an adapter exists, and
        // even then it stays hidden while the home-page config is on. Until history is loaded the
        // adapter gets a null list.
        indexViewModel.getBannerLiveData().observe(this, bannerInfoBeans -> {
            if (helper != null) {
                helper.scheduleCheck();
            }
            if (firstVisible) {
                if (!CollectionUtils.isEmpty(bannerInfoBeans) && historyAdapter != null) {
                    if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                        rl_history.setVisibility(View.GONE);
                    }else {
                        rl_history.setVisibility(View.VISIBLE);
                    }
                    if (!mainPassengerViewModel.isHistoryLoaded()) {
                        historyAdapter.setData(null, getType());
                    } else {
                        historyAdapter.setData(bannerInfoBeans, getType());
                    }
                } else {
                    rl_history.setVisibility(View.GONE);
                }
            } else {
                rl_history.setVisibility(View.GONE);
            }
        });
        mainPassengerViewModel.getLoginStateLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) {
                    // 登出拼车时，清空最近行程
                    indexViewModel.getBannerLiveData().postValue(null);
                }
            }
        });

        usualRouteViewModel = new ViewModelProvider(this).get(PGetUsualRouteListViewModel.class);
        usualRouteViewModel.getRouteList().observe(this, new Observer<PsgUsualRouteListResp>() {
            @Override
            public void onChanged(PsgUsualRouteListResp resp) {
                // show_type 1, 2 or 3 enables the manager; any other value, such as 4, a missing
                // show_type or a null response disables it. For a non-null response, getTypeName
                // then sets the flag again from the usual-route view's visibility after setData,
                // so that visibility decides the final value.
                if(resp!=null){
                    if(resp.getShow_type()!=null){
                        if(1==resp.getShow_type() || 2==resp.getShow_type() || 3==resp.getShow_type()){
                            PlaceAnOrderManagerV950.getInstance().setEnabled(true);
                        }else {
                            PlaceAnOrderManagerV950.getInstance().setEnabled(false);
                        }
                    }else {
                        PlaceAnOrderManagerV950.getInstance().setEnabled(false);
                    }
                    llPsgUsualRoute.setData(resp);
                    indexViewModel.updateHistoryState(getTypeName());
                }else {
                    PlaceAnOrderManagerV950.getInstance().setEnabled(false);
                }
            }
        });
        
        // The driver-count response only refreshes routes already on the view; a null response is
        // ignored.
        usualRouteViewModel.getRouteListWithDriverCounts().observe(this, new Observer<PsgUsualRouteListResp>() {
            @Override
            public void onChanged(PsgUsualRouteListResp resp) {
                if(resp!=null){
                    llPsgUsualRoute.updateRoutes(resp);
                }
            }
        });
        
        // Closing the usual-route view recomputes the history state, which through getTypeName
        // also turns the manager's enabled flag off.
        llPsgUsualRoute.setOnUsualRouteCloseListener(new PsgUsualRouteMainView.UsualRouteCloseListener() {
            @Override
            public void onClose() {
                indexViewModel.updateHistoryState(getTypeName());
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void reloadContent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user has the usual-route view hidden on every resume, which also disables
        // the manager flag.
        if(!UserManager.isLoggedIn()){
            hideUsualRoute(false);
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Refreshes the city id before reloading ads, in the same order as initObservers.
        carpoolViewModel.cityId = filterType;
        carpoolViewModel.loadAds();
    }

    @Override
    public void onDataRefreshed() {
        super.onDataRefreshed();
        // Runs again after login (LoginStateEvent state 1). With the config on it also clears the
        // address bar's end address while hiding it, so a stale end point is not shown if the bar
        // comes back.
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            placeAnOrderView950.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.GONE);
            addressView.clearEndAddress();
        } else {
            placeAnOrderView950.setVisibility(View.GONE);
            addressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartAddressClicked() {
        // In place-order mode a click is tracked with click_type 8 (start; 9 is end), tab_type 1,
        // and is_login 1 when logged in or 2 when not. A logged-in user gets the picker prefilled
        // with the place-order view's start address when that view exists; a logged-out user goes
        // to login. With the config off, the address-bar path below runs instead.
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("click_type", 8);
            map.put("tab_type", 1);
            map.put("is_login", !UserManager.isLoggedIn() ? 2 : 1);
            RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", map);

            if (UserManager.isLoggedIn()) {
                if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
                    MapSelectPointActivity.launchFromFragmentWithPageSource(this, placeAnOrderView950.getViewAddress().getStartAddress(), null, 1, 1, 102, 3, 2);
                } else {
                    MapSelectPointActivity.launchFromFragment(this, null, null, 1, 1, 102, 3);
                }
            } else {
                jumpToPlaceOrderLogin();
            }
        } else {
            // 地址栏模式（配置关闭时显示地址栏）
            onStartAddressClick();
        }
    }

    /**
     * Only acts when the activity is a home context. One-key login is used when the
     * IS_ONE_LOGIN_ENABLE preference is 1 (its default of 2 falls through) and the cached one-key
     * flag is true (default true); otherwise the regular login page opens. Both paths pass the
     * same source tag and "7".
     */
    private void jumpToPlaceOrderLogin() {
        if (getActivity() != null && HomeNavigator.isHomeContext(getActivity())) {
            if (AppPreferences.getInstance().readInt("IS_ONE_LOGIN_ENABLE", 2) == 1 &&
                    AppPreferences.getInstance().readCachedBoolean("sp_is_one_key_login", true)) {
                OneKeyLoginUtil.getInstance().initAuthSdk(getActivity());
                OneKeyLoginUtil.getInstance().setLoginTag("");
                OneKeyLoginUtil.getInstance().startOneClickLoginWithPage(getActivity(), 2, "7", "jump_to_place_order");

            } else {
                LoginNavigator.launchLoginWithSourceAndExtra(getActivity(), "jump_to_place_order", "7");
            }
        }
    }

    /**
     * Address-bar mode: opens the start picker with the bar's current start address, then reports
     * two events, the second with the same fields as the place-order start click.
     */
    public void onStartAddressClick() {
        MapSelectPointActivity.launchFromFragment(this, addressView.getStartAddress(), null, 1, 1, 102, 1);
        Map<String, Object> map = new HashMap<>();
        map.put("business", "2");
        AdReporter.onEvent(getContext(), "ckd_mainPage_click_start", map);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("click_type", 8);
        map2.put("tab_type", 1);
        map2.put("is_login", !UserManager.isLoggedIn() ? 2 : 1);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", map2);
    }

    @Override
    public void onAddressComplete(@NonNull QuickOrderInfo info) {
        // The phone-permission check runs only when the dynamic ReadPhoneStateEnable config is not
        // 1. An order is dispatched only under a HomeTabHost parent whose isAddressValid returns
        // false; in that case it is dispatched with business type 2019 and the end address is
        // cleared. Any other parent leads to no action.
        if (DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() == 1 || checkPhonePermission()) {
            if (getParentFragment() instanceof HomeTabHost) {
                if (!((HomeTabHost) getParentFragment()).isAddressValid()) {
                    startPlaceOrder(2019, info);
                    addressView.clearEndAddress();
                }
            }
        }
    }

    @Override
    public void onEndAddressClicked() {
        // Mirrors onStartAddressClicked with click_type 9 and 2 in place of the start picker's 1
        // arguments; the picker is still prefilled with the place-order view's start address.
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            Map<String, Object> map = new HashMap<>();
            map.put("click_type", 9);
            map.put("tab_type", 1);
            map.put("is_login", !UserManager.isLoggedIn() ? 2 : 1);
            RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", map);

            if (UserManager.isLoggedIn()) {
                if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
                    MapSelectPointActivity.launchFromFragmentWithPageSource(this, placeAnOrderView950.getViewAddress().getStartAddress(), null, 2, 2, 102, 3, 2);
                } else {
                    MapSelectPointActivity.launchFromFragment(this, null, null, 2, 2, 102, 3);
                }
            } else {
                jumpToPlaceOrderLogin();
            }
        } else {
            onEndAddressClick();
        }
    }

    /**
     * Address-bar mode end click: the picker gets the bar's start address, and the tracking
     * mirrors onEndAddressClick's place-order counterpart with click_type 9.
     */
    public void onEndAddressClick() {
        MapSelectPointActivity.launchFromFragment(this, addressView.getStartAddress(), null, 2, 2, 102, 1);
        Map<String, Object> map = new HashMap<>();
        map.put("business", 2);
        AdReporter.onEvent(getActivity(), "ckd_mainPage_click_end", map);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("click_type", 9);
        map2.put("tab_type", 1);
        map2.put("is_login", !UserManager.isLoggedIn() ? 2 : 1);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", map2);
    }

    @Override
    public void onTipsClicked() {

    }

    @Override
    public PlaceAnOrderViewV950 getPlaceOrderView2() {
        return placeAnOrderView950;
    }

    @Override
    public boolean onAllowCouponRewardsClicked() {
        // "bonus" opens AccountActivity with 1 and "coupon" opens CouponActivity; both report the
        // same label-click event with page_version 1. True is returned for every label type,
        // including unknown or empty ones.
        if ("bonus".equals(couponLabelType)) {
            AccountActivity.start(getActivity(), 1);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("page_version", 1);
            AdReporter.onEvent(getActivity(), "ckd_passenger_mainpage_coupon_label_click", hashMap);
        } else if ("coupon".equals(couponLabelType)) {
            Intent intent = new Intent(getContext(), CouponActivity.class);
            getActivity().startActivity(intent);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("page_version", 1);
            AdReporter.onEvent(getActivity(), "ckd_passenger_mainpage_coupon_label_click", hashMap);
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginStateEvent event) {
        // Only state 1 has an effect: it reapplies the entry-UI choice through onDataRefreshed; 0
        // and any other state are ignored.
        switch (event.state) {
            case 1:
                onDataRefreshed();
                break;
            case 0:break;
        }
    }

    @Override
    public int getType() {
        // This type value is passed to historyAdapter.setData in the banner observer.
        return 1;
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onPageReselected() {

    }

    @Override
    public void onCityChanged(String city) {

    }

    /**
     * Called with VisibilityEvent.visible; reloadContent runs only when the fragment is added and
     * the flag is true.
     */
    public void handleLoginChange(boolean unused) {
        if (isAdded() && unused) {
            reloadContent();
        }
    }

    public void initTaxiHelper() {
        // Opens the start picker prefilled with startPoint, the last start received in
        // onActivityResult, which may be null.
        MapSelectPointActivity.launchFromFragment(this, startPoint, null, 1, 1, 102, 3);
    }

    /**
     * Returns the current helper as is, which is null until initPlaceAnOrderHelper has produced
     * one.
     */
    public PlaceAnOrderHelperV950 refreshAddresses() {
        return placeAnOrderHelper;
    }

    /**
     * Loads usual routes only for logged-in users in the test_1 group. The preference holds the
     * day the route view was closed, as yyyyMMdd, which parses to midnight. With an expiration of
     * 3 days and a close on day D, last becomes midnight of D+3, so loading resumes from that
     * midnight on. An empty value or a parse failure skips the wait and loads.
     */
    public void initViews() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        if (!isCommonRouteTestEnabled()) {
            return;
        }
        //常用路线关闭时间判断
        String time = AppPreferences.getInstance().readCachedString("sp_passenger_usual_route_time", "");
        try {
            if (!TextHelper.isEmpty(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                Date spDate = sdf.parse(time);
                if (spDate != null) {
                    Calendar now = Calendar.getInstance();
                    Calendar last = Calendar.getInstance();
                    last.setTime(spDate);
                    last.add(Calendar.DAY_OF_MONTH, DynamicConfigManager.getInstance().getConfig().getpassenger_common_route_closure_expiration_time());
                    if (!now.after(last)) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        usualRouteViewModel.loadUsualRoutesWithDriverCounts(0);
    }

    /**
     * Resolves the test key from the dynamic config switch; only "test_1" enables the feature, and
     * an empty key or any exception disables it.
     */
    private boolean isCommonRouteTestEnabled() {
        try {
            String key = TestKeyResolver.INSTANCE.resolveTestKey(
                DynamicConfigManager.getInstance().getConfig().getpassengerCommonRouteTestSwitch()
            );
            if (TextHelper.isEmpty(key)) {
                return false;
            }
            return "test_1".equals(key);
        } catch (Exception ignored) {
            return false;
        }
    }

    public void refreshOrderView() {
        // Refreshes the order list with 1 for this carpool tab.
        refreshList(recyclerView, 1);
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(VisibilityEvent event){
        if(event != null){
            handleLoginChange(event.visible);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginRefreshEvent event){
        if(UserManager.isLoggedIn()){
            initViews();
        }

    }

    /**
     * Caches the values for onViewCreated, applies them to any address views that already exist,
     * and reports a label-view event only for the two label types that onAllowCouponRewardsClicked
     * handles.
     */
    public void setCouponRewardsInfo(String couponRewards, boolean couponRewardsVisible, String couponLabelType) {
        this.couponRewards = couponRewards;
        this.couponRewardsVisible = couponRewardsVisible;
        this.couponLabelType = couponLabelType;
        if (addressView != null) {
            addressView.setCouponRewards(couponRewards, couponRewardsVisible);
        }
        if (homeHelper !=null && homeHelper.getAddressView()!=null){
            homeHelper.getAddressView().setCouponRewards(couponRewards, couponRewardsVisible);
        }

        if ("bonus".equals(couponLabelType) || "coupon".equals(couponLabelType)) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("page_version", 1);
            AdReporter.onEvent(getActivity(), "ckd_passenger_mainpage_coupon_label_view", hashMap);
        }
    }

    /**
     * Caches the tip for onViewCreated and applies it to any address views that already exist.
     */
    public void setLocationTips(String locationTips) {
        this.locationBarTips = locationTips;
        if (addressView != null) {
            addressView.setLocationBarTips(locationTips);
        }
        if (homeHelper !=null && homeHelper.getAddressView()!=null){
            homeHelper.getAddressView().setLocationBarTips(locationTips);
        }
    }

    @Override
    public void refreshOrder() {
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            if (UserManager.isLoggedIn()) {
                if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
                    MapSelectPointActivity.launchFromFragmentWithPageSource(this, placeAnOrderView950.getViewAddress().getStartAddress(), null, 2, 2, 102, 3, 3);
                } else {
                    MapSelectPointActivity.launchFromFragment(this, null, null, 2, 2, 102, 3);
                }
            } else {
                jumpToPlaceOrderLogin();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
        quickOrderInfo.setStartAddress(startPoint);
        if (resultCode == Activity.RESULT_CANCELED) {
            HomeNavigator.updateMapPoint(getContext(), startPoint);
        }
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1:
                    //表示选择乘客起点
                    startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
                    endPoint = (MapPointEntity) data.getSerializableExtra("select_end");

                    quickOrderInfo.setStartAddress(startPoint);
                    quickOrderInfo.setEndAddress(endPoint);

                    if (startPoint != null) {
                        // 如果不是在首页，不覆盖地图数据
                        if (HomeNavigator.isHomeContext(getContext())) {
                            // select_type is read before updateMapPoint and written back after it,
                            // so the entity keeps its original value whatever that call leaves on
                            // it.
                            int select_type = startPoint.getSelect_type();
                            HomeNavigator.updateMapPoint(getContext(), startPoint);
                            startPoint.setSelect_type(select_type);
                        }

                        addressView.setStartAddress(startPoint);
                        if (homeHelper !=null && homeHelper.getAddressView()!=null){
                            homeHelper.getAddressView().setStartAddress(startPoint);
                        }

                        // With both points present, case 1 dispatches the order at once, whichever
                        // entry UI is active.
                        if (endPoint != null) {
                            startPlaceOrder(2019, quickOrderInfo);
                        }
                        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                            if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
                                placeAnOrderView950.getViewAddress().setStartAddress(startPoint);
                            }
                            if (homeHelper != null && homeHelper.getPlaceOrderView() != null && homeHelper.getPlaceOrderView().getViewAddress() != null) {
                                homeHelper.getPlaceOrderView().getViewAddress().setStartAddress(startPoint);
                            }
                        }
                    }
                    break;
                case 2:
                    startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
                    endPoint = (MapPointEntity) data.getSerializableExtra("select_end");
                    // From here quickOrderInfo is the manager's shared instance, so this start and
                    // end, and those of later results, are written into it.
                    quickOrderInfo = PlaceAnOrderManagerV950.getInstance().getQuickOrderInfo();
                    quickOrderInfo.setStartAddress(startPoint);
                    quickOrderInfo.setEndAddress(endPoint);

                    // With an end point and the config on, the order is dispatched, isSetEnd
                    // becomes 1 and the tab-show event is reported; with the config off, the end
                    // is only shown in the address bars. A null end changes nothing here.
                    if (endPoint != null) {
                        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                            startPlaceOrder(2019, quickOrderInfo);
                            isSetEnd = 1;
                            if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                                HashMap<String, Object> event = new HashMap<>();
                                event.put("is_set_end", isSetEnd);
                                if (getContext() != null) {
                                    AdReporter.onEvent(getContext(), "ckd_passenger_home_order_tab_show", event);
                                }
                            }
                        } else {
                            addressView.setEndAddress(endPoint);
                            if (homeHelper !=null && homeHelper.getAddressView()!=null){
                                homeHelper.getAddressView().setEndAddress(endPoint);
                            }
                        }
                    }
                    data.getBundleExtra("params");
                    break;
                case 5:
                case 6:
                    // Request codes 5 and 6 only fill the place-order view; no order is
                    // dispatched, and the tab-show event is sent with the current isSetEnd when an
                    // end point arrived and the config is on.
                    MapPointEntity startEntity = (MapPointEntity) data.getSerializableExtra("select_start");
                    MapPointEntity endEntity = (MapPointEntity) data.getSerializableExtra("select_end");
                    if (startEntity != null) {
                        if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
                            placeAnOrderView950.getViewAddress().setStartAddress(startEntity);
                        }
                    }
                    if (endEntity != null) {
                        if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
                            placeAnOrderView950.getViewAddress().setEndAddress(endEntity);
                        }
                    }
                    if (endEntity != null && PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
                        HashMap<String, Object> event = new HashMap<>();
                        event.put("is_set_end", isSetEnd);
                        if (getContext() != null) {
                            AdReporter.onEvent(getContext(), "ckd_passenger_home_order_tab_show", event);
                        }
                    }
                    break;
                case 2360:
                    data.getBundleExtra("params");
                    break;
            }
        }
    }

    /**
     * Has a side effect: it enables the manager exactly when the usual-route view is visible. It
     * returns true only when both that view and the history row are visible, and callers pass this
     * value to updateHistoryState.
     */
    public boolean getTypeName() {
        if(llPsgUsualRoute.getVisibility() == View.VISIBLE){
            PlaceAnOrderManagerV950.getInstance().setEnabled(true); 
        }else {
            PlaceAnOrderManagerV950.getInstance().setEnabled(false);
        }
        if(llPsgUsualRoute.getVisibility() == View.VISIBLE && rl_history.getVisibility() == View.VISIBLE){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Hides the usual-route view for any argument, then recomputes history state, which through
     * getTypeName disables the manager flag.
     */
    public void hideUsualRoute(boolean isShow){
        llPsgUsualRoute.setVisibility(View.GONE);
        indexViewModel.updateHistoryState(getTypeName());
    }

    /**
     * Does nothing when the fragment is detached or has no activity. It writes the business type
     * onto the passed info, 2019 at every call here, before dispatching with 2.
     */
    private void startPlaceOrder(int pageBizType, QuickOrderInfo info) {
        if (!isAdded()) return;
        if (getActivity() == null) return;
        info.setBusinessType(pageBizType);
        HomeNavigator.dispatchQuickOrder(getActivity(), info, 2);
    }

    @Override
    public void onStartAddressSelected(@NonNull QuickOrderInfo info) {
        // Each of these three callbacks ignores info and only makes sure the helper exists while
        // the home-page config is on.
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            ensurePlaceAnOrderHelper();
        }
    }

    @Override
    public void onQuickOrderUpdated(@NonNull QuickOrderInfo info) {
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            ensurePlaceAnOrderHelper();
        }
    }

    @Override
    public void onQuickOrderSubmit(@NonNull QuickOrderInfo info) {
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            ensurePlaceAnOrderHelper();
        }
    }

    /**
     * Sets firstVisible, which gates whether the banner observer may show the history row.
     */
    public void setHasHistory(boolean hasHistory){
        firstVisible = hasHistory;
    }

    /**
     * Returns the fragment's mActivity field; getHostActivityOf below does the same.
     */
    public static Activity getHostActivity(CarpoolNewFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityOf(CarpoolNewFragment fragment) {
        return fragment.mActivity;
    }
}
