/*
 * Drives the carpool tab of the passenger home screen: it opens the map point picker for start and
 * end, writes the picked points back into the address views, and passes a finished order to
 * HomeNavigator. Reward, tip and hint text is cached in fields and pushed both to addressView and,
 * when present, to addressController's view, so both show the same state. observeViewModel creates
 * the view models and observers that later calls need, so it must run before reloadData and
 * initHomeViews. Login and user-info events arrive on the main thread and reload the usual-route
 * panel when the user is logged in. Each method first asks PatchProxy.proxy; when that reports the
 * call as supported, its result replaces the method body.
 */
package com.belralor.booking.home.fragment;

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
import com.belralor.booking.driver.widget.MessageDialog;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.activity.CouponActivity;
import com.belralor.booking.passenger.viewmodel.PGetUsualRouteListViewModel;
import com.belralor.booking.passenger.widget.PsgUsualRouteMainView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.chat.model.LoginStateEvent;
import app.chat.model.UserInfoUpdatedEvent;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.download.AddressViewController;
import app.home.listener.CarpoolIdleHandler;
import app.home.index.HomeNavigator;
import app.net.RestNetClient;
import app.passenger.home.listener.NewAddressProvider;
import app.util2.AdReporter;
import app.util2.ScreenUtil;
import app.abtest2.TestKeyResolver;
import com.belralor.booking.me.controller.UserManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Inherits the address views, history list, index view model and picked points from
 * BaseHomeFragment and fills in the carpool-specific behaviour.
 */
public class CarpoolFragment extends BaseHomeFragment {
    /**
     * Request code for the start-point picker; onActivityResult accepts this code or REQUEST_END
     * before it reads the picked points.
     */
    public static final int REQUEST_START = 0x01;
    public static final int REQUEST_END = 0x02;
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class; the anonymous observers
     * below each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached so onViewCreated can reapply the reward label when the view is built after
     * updateCouponRewards ran.
     */
    public String couponRewardsText;
    public boolean hasCouponRewards;
    /**
     * Cached for the same reason as the reward fields; onViewCreated shows it only to logged-out
     * users.
     */
    public String locationBarTips;
    /**
     * Starts as the empty string, so both the "bonus" and "coupon" checks fail until
     * updateCouponRewards sets a type.
     */
    public String rewardType = "";

    /**
     * Stays null until observeViewModel assigns it; reloadData dereferences it without a check.
     */
    public CarpoolViewModel viewModel2;

    // 乘客常用路线
    public PGetUsualRouteListViewModel usualRouteViewModel;


    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean onStartTouch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14471, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if ("bonus".equals(rewardType)) {
            AccountActivity.start(getActivity(), 1);
            Map<String, Object> map = new HashMap<>();
            map.put("page_version", 0);
            AdReporter.onEvent(getActivity(), "ckd_passenger_mainpage_coupon_label_click", map);
        } else if ("coupon".equals(rewardType)) {
            Intent intent = new Intent(getContext(), CouponActivity.class);
            getActivity().startActivity(intent);
            Map<String, Object> map = new HashMap<>();
            map.put("page_version", 0);
            AdReporter.onEvent(getActivity(), "ckd_passenger_mainpage_coupon_label_click", map);
        }

        return true;
    }

    @Override
    public void onStartClick() {
        // Opens the picker for the start point; the picked result comes back through
        // onActivityResult under REQUEST_START.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14468, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MapSelectPointActivity.startFromFragment(this, addressView.getStartAddress(), null, REQUEST_START, 1, 102, 1);
        Map<String, Object> startStick = new HashMap<>();
        startStick.put("business", "2");
        AdReporter.onEvent(getContext(), "ckd_mainPage_click_start", startStick);
        Map<String, Object> map = new HashMap<>();
        map.put("click_type", 8);
        map.put("tab_type", 1);
        // Tracking sends 1 for a logged-in user and 2 otherwise; onEndClick uses the same scheme
        // with click_type 9 instead of 8.
        map.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", map);
    }


    /**
     * Loads the usual routes with driver counts only for a logged-in user whose experiment key
     * turns the feature on, and only once the closing period stored after the last close has
     * passed.
     */
    public void initHomeViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14465, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!UserManager.isLoggedIn()) {
            return;
        }
        if (!isCommonRouteTestEnabled()) {
            return;
        }

        // The cached value is a yyyyMMdd day. If it is empty, fails to parse or parses to null,
        // loading goes ahead.
        String time = AppPreferences.getInstance().readCachedString("sp_passenger_usual_route_time", "");
        try {
            if (!TextHelper.isEmpty(time)) {
                Date timeDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(time);
                if (timeDate != null) {
                    Calendar calendar = Calendar.getInstance();
                    Calendar before = Calendar.getInstance();
                    before.setTime(timeDate);
                    // Pushes the stored day forward by the configured number of days. With a
                    // stored day D and a value of 7, before is midnight at the start of D+7, so
                    // nothing loads until the current time is later than that moment.
                    before.add(Calendar.DATE, DynamicConfigManager.getInstance().getConfig().getpassenger_common_route_closure_expiration_time());
                    if (!calendar.after(before)) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // A parse or config failure is only printed, and control falls through to the load
            // below.
            e.printStackTrace();
        }
        // Needs usualRouteViewModel, which is assigned in observeViewModel, so that method must
        // have run first.
        usualRouteViewModel.loadRouteListWithDriverCounts(0);
    }

    /**
     * Returns true only when the resolved key equals "test_1"; an empty key, any other key or an
     * exception during resolution all give false.
     */
    private boolean isCommonRouteTestEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14482, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            String test_key = TestKeyResolver.INSTANCE.resolveTestKey(DynamicConfigManager.getInstance().getConfig().getpassengerCommonRouteTestSwitch());
            if (TextHelper.isEmpty(test_key)) {
                return false;
            }
            return "test_1".equals(test_key);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Does nothing once the fragment is detached, so a late callback cannot dispatch an order
     * against a null activity.
     */
    private void startOrderActivity(int businessType, QuickOrderInfo info) {
        if (PatchProxy.proxy(new Object[]{new Integer(businessType), info}, this, changeQuickRedirect, false, 14466, new Class[]{Integer.TYPE, QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!(!isAdded() || getActivity() == null)) {
            // Stamps the business type onto the caller's info object before dispatching it, so the
            // caller's instance is changed.
            info.setBusinessType(businessType);
            HomeNavigator.dispatchQuickOrder(getActivity(), info, 2);
        }
    }

    @Override
    public void onEndClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14469, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the picker under REQUEST_END while seeding it with the current start address.
        MapSelectPointActivity.startFromFragment(this, addressView.getStartAddress(), null, REQUEST_END, 2, 102, 1);
        Map<String, Object> endStick = new HashMap<>();
        endStick.put("business", 2);
        AdReporter.onEvent(getActivity(), "ckd_mainPage_click_end", endStick);

        Map<String, Object> map = new HashMap<>();
        map.put("click_type", 9);
        map.put("tab_type", 1);
        map.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", map);
    }

    @Override
    public void onOrderReady(QuickOrderInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 14470, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The order flow continues if the config flag equals 1 or checkPhonePermission() returns
        // true; otherwise the call does nothing.
        if (DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() == 1 || checkPhonePermission()) {
            // Dispatches with business type 2019 only when the parent fragment is a
            // NewAddressProvider that reports its address as not valid; any other parent skips the
            // dispatch.
            if ((getParentFragment() instanceof NewAddressProvider) && !((NewAddressProvider) getParentFragment()).isAddressValid()) {
                startOrderActivity(2019, info);
            }
            // Runs whether or not an order was dispatched, so the end field is emptied once the
            // permission check passes.
            addressView.clearEndAddress();
        }
    }

    @Override
    public void onConfirmClick() {

    }

    @Override
    public void onOrderTaxiClick() {

    }

    @Override
    public void onTaxiHelpClick() {

    }

    /**
     * Reacts only to a login while attached; a logout changes nothing here.
     */
    public void onLoggedInChanged(boolean loggedIn) {
        if (PatchProxy.proxy(new Object[]{new Byte(loggedIn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14475, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isAdded() && loggedIn) {
            onLocationReady();
        }
    }

    @Override
    public void onTaxiItemClick(String route) {

    }

    /**
     * Stores the tips before touching the views, so a call made before the views exist is still
     * shown later by onViewCreated.
     */
    public void setLocationTips(final String tips) {
        if (PatchProxy.proxy(new Object[]{tips}, this, changeQuickRedirect, false, 14478, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        locationBarTips = tips;
        if (addressView != null) {
            addressView.setLocationBarTips(tips);
        }
        if (addressController != null && addressController.getAddressView() != null) {
            addressController.getAddressView().setLocationBarTips(tips);
        }
    }

    public void onLocationReady() {

    }

    @Override
    public String getPageName() {
        return "0";
    }

    public void setHistoryEnabled(boolean autoRefresh) {
        // This flag decides in the history observer whether rl_history may become visible.
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14464, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void reloadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.reloadData();

        // Copies the current selectedIndex into the view model before loading, so the messages
        // fetched match the selected city.
        viewModel2.cityId = selectedIndex;
        viewModel2.loadMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 14472, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data leaves the current points unchanged.
        if (data == null) {
            return;
        }
        // Read before the result code is checked, so startPoint is replaced even when the result
        // is not RESULT_OK.
        startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
        // A result code of 0 is Activity.RESULT_CANCELED; in that case the start point from the
        // extras is still passed to HomeNavigator.updateMapPoint.
        if (resultCode == 0) {
            HomeNavigator.updateMapPoint(getContext(), startPoint);
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_START || requestCode == REQUEST_END) {
                startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
                endPoint = (MapPointEntity) data.getSerializableExtra("select_end");
                if (startPoint != null) {
                    if (HomeNavigator.isHomeContext(getContext())) {
                        // The select type is saved before updateMapPoint and written back
                        // afterwards, so any change that call makes to it does not last.
                        int type = startPoint.getSelect_type();
                        HomeNavigator.updateMapPoint(getContext(), startPoint);
                        startPoint.setSelect_type(type);
                    }
                    // Each picked point goes to addressView and, when present, to
                    // addressController's view; a null extra leaves that field as it was.
                    addressView.setStartAddress(startPoint);
                    if (addressController != null && addressController.getAddressView() != null) {
                        addressController.getAddressView().setStartAddress(startPoint);
                    }
                }

                if (endPoint != null) {
                    addressView.setEndAddress(endPoint);
                    if (addressController != null && addressController.getAddressView() != null) {
                        addressController.getAddressView().setEndAddress(endPoint);
                    }
                }
            }
        }
    }

    /**
     * Caches all three values before updating the views, so onViewCreated and onStartTouch can use
     * them later.
     */
    public void updateCouponRewards(String text, boolean hasCouponRewards, String rewardType) {
        if (PatchProxy.proxy(new Object[]{text, new Byte(hasCouponRewards ? (byte) 1 : (byte) 0), rewardType}, this, changeQuickRedirect, false, 14477, new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        couponRewardsText = text;
        this.hasCouponRewards = hasCouponRewards;
        this.rewardType = rewardType;
        if (addressView != null) {
            addressView.setCouponRewards(text, hasCouponRewards);

        }
        if (addressController != null && addressController.getAddressView() != null) {
            addressController.getAddressView().setCouponRewards(text, hasCouponRewards);
        }
        // Logs a view event for the same two reward types that onStartTouch acts on.
        if ("bonus".equals(rewardType) || "coupon".equals(rewardType)) {
            Map<String, Object> map = new HashMap<>();
            map.put("page_version", 0);
            AdReporter.onEvent(getActivity(), "ckd_passenger_mainpage_coupon_label_view", map);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14459, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14460, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 14461, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, which builds the base views, so addressView is used here
        // without a null check.
        onLocationReady();
        addressView.setEndHintText("输入市内、城际目的地");
        if (addressController != null && addressController.getAddressView() != null) {
            addressController.getAddressView().setEndHintText("输入市内、城际目的地");
        }
        // A logged-in user sees the coupon reward label and a logged-out user sees the location
        // tips, both taken from the cached fields.
        if (UserManager.isLoggedIn()) {
            addressView.setCouponRewards(couponRewardsText, hasCouponRewards);
            if (addressController != null && addressController.getAddressView() != null) {
                addressController.getAddressView().setCouponRewards(couponRewardsText, hasCouponRewards);
            }
        } else {
            addressView.setLocationBarTips(locationBarTips);
            if (addressController != null && addressController.getAddressView() != null) {
                addressController.getAddressView().setLocationBarTips(locationBarTips);
            }
        }
        if (UserManager.isLoggedIn()) {
            // initHomeViews checks login again itself, so this guard only saves that call.
            initHomeViews();
        }
    }


    @Override
    public void observeViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.observeViewModel();

        // Creates viewModel2 here, so reloadData can fail if it runs before this method.
        viewModel2 = ViewModelProviders.of(this).get(CarpoolViewModel.class);
        viewModel2.cityId = selectedIndex;

        viewModel2.messages.observe(this, ads -> {
            if (PatchProxy.proxy(new Object[]{ads}, this, changeQuickRedirect, false, 14484, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }

            // Defers the messages to a CarpoolIdleHandler on the main looper's queue, so they are
            // handled only once the main thread has no other work waiting.
            Looper.getMainLooper().getQueue().addIdleHandler(new CarpoolIdleHandler(this, ads));
        });
        viewModel2.loadMessages();


        // Each history update closes the loading dialog and then decides whether the history row
        // is shown.
        indexViewModel.getPassengerMapPoints().observe(this, historyModel -> {
            if (PatchProxy.proxy(new Object[]{historyModel}, this, changeQuickRedirect, false, 14483, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }

            MessageDialog helper = mLoadingDialog;
            if (helper != null) {
                helper.dismiss();
            }

            if (autoRefresh) {
                // The row shows only when auto refresh is on, the list is not empty and the
                // adapter exists; in every other case it is hidden.
                if (!CollectionUtils.isEmpty(historyModel) && historyAdapter != null) {
                    rl_history.setVisibility(View.VISIBLE);
                    historyAdapter.setHistoryData(historyModel, getType());
                } else {
                    rl_history.setVisibility(View.GONE);
                }
            } else {
                rl_history.setVisibility(View.GONE);
            }
        });

        // Assigned here and used by initHomeViews, so the usual-route load depends on this method
        // having run.
        usualRouteViewModel = new ViewModelProvider(this).get(PGetUsualRouteListViewModel.class);
        usualRouteViewModel.getRouteListResult().observe(CarpoolFragment.this, new Observer<PsgUsualRouteListResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(PsgUsualRouteListResp psgUsualRouteListResp) {
                if (PatchProxy.proxy(new Object[]{psgUsualRouteListResp}, this, changeQuickRedirect, false, 14486, new Class[]{PsgUsualRouteListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (psgUsualRouteListResp != null) {
                    llPsgUsualRoute.setData(psgUsualRouteListResp);
                    // With the usual-route panel visible, the address block gets no bottom
                    // padding; when the panel is hidden, the padding is 12dp converted to pixels.
                    if (llPsgUsualRoute.getVisibility() == View.VISIBLE) {
                        llTopAddressContent.setPadding(llTopAddressContent.getPaddingLeft(), llTopAddressContent.getPaddingTop(), llTopAddressContent.getPaddingRight(), 0);
                    } else {
                        llTopAddressContent.setPadding(llTopAddressContent.getPaddingLeft(), llTopAddressContent.getPaddingTop(), llTopAddressContent.getPaddingRight(), ScreenUtil.dpToPx(getContext(), 12));
                    }
                    // Reports to the index view model whether the route panel and the history row
                    // are both visible.
                    indexViewModel.updateUsualRouteState(resetAddressViews());
                }
            }
        });
        usualRouteViewModel.getDriverCountResult().observe(CarpoolFragment.this, new Observer<PsgUsualRouteListResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(PsgUsualRouteListResp psgUsualRouteListResp) {
                if (PatchProxy.proxy(new Object[]{psgUsualRouteListResp}, this, changeQuickRedirect, false, 14487, new Class[]{PsgUsualRouteListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (psgUsualRouteListResp != null) {
                    // Updates the panel's routes with the driver-count response; a null response
                    // is ignored.
                    llPsgUsualRoute.setRoutes(psgUsualRouteListResp);
                }
            }
        });
        llPsgUsualRoute.setOnUsualRouteCloseListener(new PsgUsualRouteMainView.OnUsualRouteCloseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClose() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14488, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // After the user closes the panel, the same visibility state is sent again so the
                // index view model stays current.
                indexViewModel.updateUsualRouteState(resetAddressViews());
            }
        });
    }

    /**
     * Changes no view; returns true only when the usual-route panel and rl_history are both
     * VISIBLE, otherwise false.
     */
    public boolean resetAddressViews() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14481, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return llPsgUsualRoute.getVisibility() == View.VISIBLE
                && rl_history.getVisibility() == View.VISIBLE;

    }

    public void hideUsualRoute(boolean hideUsual) {
        if (PatchProxy.proxy(new Object[]{new Byte(hideUsual ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14480, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Hides the panel whatever value is passed, then sends the updated visibility state.
        llPsgUsualRoute.setVisibility(View.GONE);
        indexViewModel.updateUsualRouteState(resetAddressViews());
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // On each resume, a logged-out user has the usual-route panel hidden.
        if (!UserManager.isLoggedIn()) {
            hideUsualRoute(false);
        }
    }

    public void initTaxiHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14467, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the carpool variant of the picker, seeded with the current startPoint; its result
        // goes through the REQUEST_START branch of onActivityResult.
        MapSelectPointActivity.startFromFragmentWithCarPool(this, startPoint, null, REQUEST_START, 1, 102, 3, true, false);

    }

    /**
     * Delivered on the main thread, so onLoggedInChanged can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14473, new Class[]{LoginStateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event != null) {
            onLoggedInChanged(event.loggedIn);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdatedEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14474, new Class[]{UserInfoUpdatedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Updated user info reloads the usual routes, subject to the same checks inside
        // initHomeViews.
        if (UserManager.isLoggedIn()) {
            initHomeViews();
        }
    }

    public void startCarpoolOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes null when addressView does not exist yet; launchOrder then returns without
        // dispatching.
        launchOrder(addressView != null ? addressView.getOrderInfo() : null, 1);
    }

    private void launchOrder(QuickOrderInfo info, int type) {
        // Only a complete order (start and end set) is dispatched, and only while attached.
        if (info == null || info.getStartAddress() == null || info.getEndAddress() == null || !isAdded() || getActivity() == null) {
            return;
        }
        // Dispatches with the type given by the caller; startCarpoolOrder passes 1, while
        // startOrderActivity uses 2.
        HomeNavigator.dispatchQuickOrder(getActivity(), info, type);
    }
}
