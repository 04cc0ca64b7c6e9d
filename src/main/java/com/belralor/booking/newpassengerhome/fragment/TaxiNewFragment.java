/*
 * Drives a taxi home screen that switches between a nearby-taxi panel (displayMode 1, taxi_helper)
 * and an address-bar panel (displayMode 2, addressView), mirroring address changes onto
 * homeHelper's address view when present. An order starts in onConfirmClick, which gates on login
 * and on distance from the start point, then asks TaxiViewModel.loadNearbyAlert with flag "0".
 * Results return through observers set up in initObservers: a taxi-helper result opens the order
 * page, and a base result with code 2008 opens a dialog whose confirm resends with flag "1".
 * Address picks go out to MapSelectPointActivity and come back in onActivityResult, which
 * dispatches a QuickOrderInfo carrying planStartTime. planStartTime is written by the time picker
 * and cleared to "" after each dispatch that uses it. Coupon and tip texts are cached in fields so
 * onViewCreated can reapply them to views created after the setters ran.
 */
package com.belralor.booking.newpassengerhome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.dialog.TimePickerDialog;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.entity.TaxiHelperEntity;
import com.belralor.booking.home.fragment.TaxiViewModel;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.cache.LocationHelper;
import app.home.index.HomeNavigator;
import app.net.RestNetClient;
import app.passenger.home.listener.PlaceOrderHost;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.LoginNavigator;
import app.util.OneKeyLoginUtil;
import app.util2.AdReporter;
import app.util2.GeoUtils;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;
import app.util2.TaxiOrderNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出租车首页 fragment
 * <p>
 * 在附近打车（模式 1）与地址栏下单（模式 2）之间切换
 */
public class TaxiNewFragment extends BaseHomeNewFragment {

    /**
     * Created in initObservers, so it is null before that; the click and dialog paths check it for
     * null before use.
     */
    public TaxiViewModel viewModel;

    /**
     * Last list given to setPredictCarInfos; attached as "carInfo" to both call-result events in
     * initObservers.
     */
    public List<PredictCarInfoEntity> predictCarInfos;

    /**
     * Set through setListener2 and may stay null; every call site checks it first.
     */
    public ModeListener listener;
    /**
     * 1 means the nearby-taxi panel is shown, 2 the address bar; written by setTaxiNearbyEnabled
     * and again by the two mode click handlers.
     */
    public int displayMode = 1;

    /**
     * Empty or null means depart now; otherwise the seconds string from the time picker, copied
     * into the next QuickOrderInfo and then reset.
     */
    public String planStartTime;
    /**
     * Cached with couponText so onViewCreated can reapply them if the setter ran before
     * taxi_helper existed.
     */
    public int couponType;

    public String couponText;
    public String locationBarTips;
    public String couponRewards;

    /**
     * onModeChanged gets true when switching to the nearby panel and false for the address bar;
     * setOrderPanelShown passes its own argument straight through.
     */
    public interface ModeListener {

        void onModeChanged(boolean splitbill);

        void onChangeButtonShow(boolean isShow);
    }

    @Override
    public int getType() {
        // The passenger map point observer only acts when this returns 2, which here holds on
        // every call.
        return 2;
    }

    @Override
    public String getPageName() {
        return "1";
    }

    public boolean isSwitchEnabled() {
        return false;
    }

    /**
     * Opens the point picker preset with the current startPoint; the chosen points come back
     * through onActivityResult.
     */
    public void initTaxiHelper() {
        MapSelectPointActivity.startFromFragment(this, startPoint, null, 1, 3, 101, 3);
    }

    /***
     * 打车下单
     */
    @Override
    public void onConfirmClick() {
        // Logged-out users never reach ordering: the auth SDK is initialised, one-key login is
        // used only when the stored int is 1 and the cached flag (default true) is set, else the
        // normal login screen opens.
        if (!UserManager.isLoggedIn()) {
            OneKeyLoginUtil.getInstance().initAuthSdk(mActivity);
            //一键登录
            if (AppPreferences.getInstance().readInt("IS_ONE_LOGIN_ENABLE", 2) == 1 && AppPreferences.getInstance().readCachedBoolean("sp_is_one_key_login", true)) {
                OneKeyLoginUtil loginUtil = OneKeyLoginUtil.getInstance();
                loginUtil.setLoginTag("");
                loginUtil.startOneClickLogin3(mActivity, 2, "6");
            } else {
                LoginNavigator.launchLoginWithType(mActivity, 6);
            }
            return;
        }
        // distD stays 0, so ordering proceeds, when either the current location or the start
        // coordinate is missing. Example: a start point 1500 m away opens the dialog, one 800 m
        // away goes on to submit.
        DDLocation location = LocationHelper.getInstance().getLocation();
        MapPointEntity startAddress = addressView.getStartAddress();
        float distD = 0;
        if (startAddress != null) {
            LatLng latLng = startAddress.getLatLng();
            if (location != null && latLng != null) {
                distD = GeoUtils.approxDistanceMeters(location.lng, latLng.lng, location.lat, latLng.lat);
            }
        }
        // 当前位置距起点超过 1000 米时先让用户确认
        if (distD > 1000) {
            // Ordering stops here; only the dialog's positive button resubmits, and that path
            // skips reportSubmitOrder.
            showFarFromStartDialog(startAddress == null ? "" : startAddress.getShort_address());
            return;
        }

        reportSubmitOrder(startAddress);

        // Flag "0" is the first attempt; showForceSubmitDialog resends the same start address with
        // "1".
        if (viewModel != null && addressView != null) {
            viewModel.loadNearbyAlert(addressView.getStartAddress(), "0");
        }
    }

    @Override
    public void onCarNumberClick(String rideId) {
        HomeNavigator.showHomeMessage(getContext(), rideId);
    }

    @Override
    public void onQuickOrderUpdated(QuickOrderInfo info) {
    }

    @Override
    public void onStartAddressSelected(QuickOrderInfo info) {
    }

    /**
     * Order matters: the listener hears the change before the panels swap, then the tab, history
     * row and data refresh follow.
     */
    @Override
    public void onCheckButtonClicked() {
        if (listener != null) listener.onModeChanged(true);
        this.displayMode = 1;
        setTaxiNearbyEnabled(true);
        HomeNavigator.selectTaxiTab(getContext(), 2);
        setHistoryVisible(false);
        indexViewModel.refresh();
    }

    @Override
    public void onOrderTaxiClick() {
        if (listener != null) {
            listener.onModeChanged(false);
        }
        // Mirror of onCheckButtonClicked: the address bar replaces the nearby panel and the
        // history row may show again.
        this.displayMode = 2;
        setTaxiNearbyEnabled(false);
        HomeNavigator.selectTaxiTab(getContext(), 1);
        setHistoryVisible(true);
        indexViewModel.refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setters may have run before the views existed, so the cached values are reapplied each
        // time the view is created.
        if (taxi_helper != null) {
            taxi_helper.setCouponText(couponType, couponText);
        }
        if (addressView != null) {
            // Logged-in users see coupon rewards, others see the location bar tips; the same
            // choice is applied to homeHelper's address view.
            if (UserManager.isLoggedIn()) {
                addressView.setCouponRewards(couponRewards);
                if (homeHelper != null && homeHelper.getAddressView() != null) {
                    homeHelper.getAddressView().setCouponRewards(couponRewards);
                }
            } else {
                addressView.setLocationBarTips(locationBarTips);
                if (homeHelper != null && homeHelper.getAddressView() != null) {
                    homeHelper.getAddressView().setLocationBarTips(locationBarTips);
                }
            }
        }
        if (placeAnOrderView950 != null) {
            placeAnOrderView950.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the values first so they survive view recreation, then applies them only if
     * taxi_helper exists now.
     */
    public void setCouponText3(int couponType, String text) {
        this.couponType = couponType;
        this.couponText = text;
        if (taxi_helper != null) {
            taxi_helper.setCouponText(couponType, text);
        }
    }

    /**
     * Same cache-then-apply pattern, updating both address views when each is present.
     */
    public void setLocationBarTips3(String text) {
        this.locationBarTips = text;
        if (addressView != null) {
            addressView.setLocationBarTips(text);
        }
        if (homeHelper != null && homeHelper.getAddressView() != null) {
            homeHelper.getAddressView().setLocationBarTips(text);
        }
    }

    /**
     * Same cache-then-apply pattern as setLocationBarTips3, for the coupon rewards text.
     */
    public void setCouponRewards3(String rewards) {
        this.couponRewards = rewards;
        if (addressView != null) {
            addressView.setCouponRewards(rewards);
        }
        if (homeHelper != null && homeHelper.getAddressView() != null) {
            homeHelper.getAddressView().setCouponRewards(rewards);
        }
    }

    public ImageView getTaxiSwitch() {
        return taxi_helper != null ? taxi_helper.getTaxiSwitch() : null;
    }

    public ImageView getCheckButton() {
        return addressView != null ? addressView.getCheckButton() : null;
    }

    public void initViews() {
        if (taxi_helper != null) {
            taxi_helper.showNetError();
        }
    }

    /**
     * firstVisible is read by the passenger map point observer; hiding takes effect at once, while
     * showing waits for that observer's next data with a non-empty list.
     */
    public void setHistoryVisible(boolean visible) {
        firstVisible = visible;
        if (rl_history != null && !firstVisible) {
            rl_history.setVisibility(View.GONE);
        }
        // Runs on both show and hide with the current adEntities.
        showKongList(adEntities, 3);
    }

    /**
     * Keeps the list for event reporting even when taxi_helper is not yet created.
     */
    public void setPredictCarInfos(List<PredictCarInfoEntity> carInfos, int find) {
        this.predictCarInfos = carInfos;
        if (taxi_helper != null) {
            taxi_helper.updateTaxiList(carInfos, find);
        }
    }

    /**
     * Does nothing, not even notify the listener, when addressView is null; unlike the click
     * handlers it neither changes the tab nor refreshes data.
     */
    public void setOrderPanelShown(boolean isOrderGoing) {
        if (addressView != null) {
            if (listener != null) {
                listener.onModeChanged(isOrderGoing);
            }

            if (isOrderGoing) {
                setTaxiNearbyEnabled(true);
                setHistoryVisible(false);
            } else {
                setTaxiNearbyEnabled(false);
                setHistoryVisible(true);
            }
        }
    }

    /**
     * Call only after taxi_helper and addressView exist, as both are used without null checks. The
     * choice is persisted under "sp_taxi_nearby_enable", and homeHelper's address view always gets
     * the same visibility as addressView.
     */
    public void setTaxiNearbyEnabled(boolean enabled) {
        if (enabled) {
            displayMode = 1;
            taxi_helper.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.GONE);
            if (homeHelper != null && homeHelper.getAddressView() != null) {
                homeHelper.getAddressView().setVisibility(View.GONE);
            }
            AppPreferences.getInstance().cacheBoolean("sp_taxi_nearby_enable", true);
        } else {
            displayMode = 2;
            taxi_helper.setVisibility(View.GONE);
            addressView.setVisibility(View.VISIBLE);
            if (homeHelper != null && homeHelper.getAddressView() != null) {
                homeHelper.getAddressView().setVisibility(View.VISIBLE);
            }
            AppPreferences.getInstance().cacheBoolean("sp_taxi_nearby_enable", false);

        }
    }

    /**
     * Proceeds when the remote switch equals 1 or checkPhonePermission passes; otherwise returns
     * before touching the address views.
     */
    @Override
    public void onAddressComplete(QuickOrderInfo quickOrderInfo) {
        // 开关为 1，或已获得电话权限
        if (DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() != 1 && !checkPhonePermission()) {
            return;
        }
        if (!HomeNavigator.isHomeContext(getContext())) {
            return;
        }
        // The quick order (mode 3) is dispatched only when the parent is a PlaceOrderHost
        // reporting an invalid address; the end address is cleared in both views either way.
        if (getParentFragment() instanceof PlaceOrderHost && !((PlaceOrderHost) getParentFragment()).isAddressValid()) {
            quickOrderInfo.setPlanStartTime(planStartTime);
            HomeNavigator.dispatchQuickOrder(getContext(), quickOrderInfo, 3);
            planStartTime = "";
        }
        addressView.clearEndAddress();
        if (homeHelper != null && homeHelper.getAddressView() != null) {
            homeHelper.getAddressView().clearEndAddress();
        }
    }

    /**
     * Exceptions are caught and printed so a reporting failure cannot stop the order; a null point
     * sends the event with no location fields.
     */
    private void reportSubmitOrder(MapPointEntity data) {
        try {
            Map<String, Object> eventParams = new HashMap<>();
            if (data != null) {
                eventParams.put("start_lng", data.getLongitude());
                eventParams.put("start_lat", data.getLatitude());
                eventParams.put("start_address", data.getShort_address());
            }
            if (mActivity != null) {
                AdReporter.onEvent(mActivity, "ckd_service_czc_yz_submit_order_click", eventParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker opens first, then two tracking events fire; is_login is 1 for logged-in users and
     * 2 otherwise.
     */
    @Override
    public void onStartAddressClicked() {
        MapSelectPointActivity.startFromFragment(this, startPoint, null, 1, 3, 101, 1);
        Map<String, Object> map = new HashMap<>();
        map.put("business", "1");
        AdReporter.onEvent(getContext(), "ckd_mainPage_click_start", map);


        Map<String, Object> params2 = new HashMap<>();
        params2.put("click_type", 8);
        params2.put("tab_type", 2);
        int isLogin = 1;
        if (!UserManager.isLoggedIn()) {
            isLogin = 2;
        }
        params2.put("is_login", isLogin);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", params2);

    }

    @Override
    public void onEndAddressClicked() {
        // Same tracking as onStartAddressClicked with click_type 9, sent before the end point
        // picker opens.
        Map<String, Object> map = new HashMap<>();
        map.put("business", 1);
        AdReporter.onEvent(getActivity(), "ckd_mainPage_click_end", map);
        Map<String, Object> params2 = new HashMap<>();
        params2.put("click_type", 9);
        params2.put("tab_type", 2);
        int isLogin = 1;
        if (!UserManager.isLoggedIn()) {
            isLogin = 2;
        }
        params2.put("is_login", isLogin);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", params2);

        MapSelectPointActivity.startFromFragment(this, startPoint, null, 2, 4, 101, 1);
    }

    @Override
    public void onTipsClicked() {
        showReserveTimeDialog();
    }

    @Override
    public void onQuickOrderSubmit(QuickOrderInfo quickOrderInfo) {

    }

    /**
     * If a time was chosen before, the picker opens preset to it; the minimum lead is 30 minutes.
     */
    private void showReserveTimeDialog() {
        TimePickerDialog dialog = TimePickerDialog.newInstance(1, 2);
        if (!TextUtils.isEmpty(planStartTime)) {
            dialog.setPresetTime(planStartTime, "");
        }
        dialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String seconds, String str, int dayIndex) {
                // Picking the "立即出发" label clears planStartTime, any other choice stores the
                // seconds string; the end point picker then opens so the time rides into
                // onActivityResult.
                String text = "立即出发";
                if (text.equals(str)) {
                    planStartTime = "";
                } else {
                    planStartTime = seconds;
                }
                AdReporter.onEvent(getActivity(), "ckd_service_czc_p_click_reserveTime");
                MapSelectPointActivity.startFromFragment(TaxiNewFragment.this, startPoint, null, 2, 4, 101, 1);
            }

            @Override
            public void onCloseDialog() {
            }
        });
        dialog.setLeadMinutes(30);
        dialog.show(getChildFragmentManager(), "TaxiHomeNewFragment");
        AdReporter.onEvent(getActivity(), "ckd_service_czc_p_click_reserve");
    }

    /**
     * Runs for any request code; a null intent is ignored, otherwise both points are overwritten
     * from the extras before resultCode is checked, so other result codes still replace them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
        endPoint = (MapPointEntity) data.getSerializableExtra("select_end");
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The picked points and time go out with mode 1, then planStartTime resets so the
                // next order departs now unless a time is chosen again.
                QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                quickOrderInfo.setStartAddress(startPoint);
                quickOrderInfo.setEndAddress(endPoint);
                quickOrderInfo.setPlanStartTime(planStartTime);
                HomeNavigator.dispatchQuickOrder(getActivity(), quickOrderInfo, 1);
                planStartTime = "";
                break;
            // On cancel the returned start point replaces the current one and the map is updated.
            case Activity.RESULT_CANCELED:
                setStartPoint(startPoint);
                HomeNavigator.updateMapPoint(getActivity(), startPoint);
                break;
        }
    }

    /**
     * Must run before any click path uses viewModel; cityId is copied from filterType so the ad
     * list matches the current filter.
     */
    @Override
    public void initObservers() {
        super.initObservers();
        viewModel = ViewModelProviders.of(this).get(TaxiViewModel.class);
        viewModel.cityId = filterType;
        viewModel.adList.observe(this, ads -> {
            HomeNavigator.showTaxiAds(mActivity, ads);
        });
        viewModel.getTaxiHelper().observe(this, data -> {
            // The ride id string is parsed to long here, before any event fields are gathered.
            TaxiOrderActivity.launchOrderFromPlaceOrder(mActivity,
                    Long.parseLong(data.getTaxi_ride_id()), false, data.getShow_destination());

            MapPointEntity startAddress = null;
            if (addressView != null) {
                startAddress = addressView.getStartAddress();
            }

            Map<String, Object> eventParams = new HashMap<>();
            if (data != null) {
                eventParams.put("order_id", data.getTaxi_ride_id());
                eventParams.put("code", data.getCode());
                eventParams.put("msg", data.getMessage());
            }
            if (startAddress != null) {
                eventParams.put("start_lng", startAddress.getLongitude());
                eventParams.put("start_lat", startAddress.getLatitude());
                eventParams.put("start_address", startAddress.getShort_address());
                eventParams.put("start_uid", startAddress.getUid());
            }
            if (predictCarInfos != null) {
                eventParams.put("carInfo", predictCarInfos);
            }
            AdReporter.onEvent(mActivity, "ckd_czc_yz_click_call_near_taxi", eventParams);
        });
        // Code 2008 opens the force-submit dialog; every non-null result is also reported, with
        // order_id fixed at 0.
        viewModel.getBaseResult().observe(this, data -> {
            if (data == null) return;
            if (data.getCode() == 2008) {
                showForceSubmitDialog(data);
            }

            MapPointEntity startAddress = null;
            Map<String, Object> eventParams = new HashMap<>();
            if (data != null) {
                eventParams.put("order_id", 0);
                eventParams.put("code", data.getCode());
                eventParams.put("msg", data.getMessage());
            }
            if (addressView != null) {
                startAddress = addressView.getStartAddress();
            }
            if (startAddress != null) {
                eventParams.put("start_lng", startAddress.getLongitude());
                eventParams.put("start_lat", startAddress.getLatitude());
                eventParams.put("start_address", startAddress.getShort_address());
                eventParams.put("start_uid", startAddress.getUid());
            }
            if (predictCarInfos != null) {
                eventParams.put("carInfo", predictCarInfos);
            }
            AdReporter.onEvent(mActivity, "ckd_czc_yz_click_call_near_taxi", eventParams);
        });
        viewModel.loadAdList();

        // The history row shows only when firstVisible is set, the list is non-empty,
        // historyAdapter exists and recommendations are shown; in every other case it is hidden.
        indexViewModel.getPassengerMapPoints().observe(this, adEntities -> {
            if (getType() == 2) {
                if (helper != null) {
                    // Checked before the history logic on every emission.
                    helper.scheduleCheck();
                }
                if (firstVisible) {
                    if (CollectionUtils.isEmpty(adEntities) || historyAdapter == null
                            || !mainPassengerViewModel.isRecommendShown()) {
                        rl_history.setVisibility(View.GONE);
                    } else {
                        rl_history.setVisibility(View.VISIBLE);
                        historyAdapter.setHistoryData(adEntities, getType());
                    }
                } else {
                    rl_history.setVisibility(View.GONE);
                }
            }
        });

        // When the recommend flag turns false, null is posted to the map point stream, re-running
        // the observer above.
        mainPassengerViewModel.getRecommendVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLogin) {
                if (!isLogin) {
                    indexViewModel.getPassengerMapPoints().postValue(null);
                }
            }
        });
    }

    /**
     * cityId is refreshed before loading so the reloaded ads follow the current filterType.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        viewModel.cityId = filterType;
        viewModel.loadAdList();
    }

    /**
     * The positive button resubmits with flag "0" without repeating the distance check; the
     * negative button only dismisses.
     */
    private void showFarFromStartDialog(String startAddress) {
        AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("当前位置距离起点较远，是否从这里出发？");
        // The start address text is formatted into a string resource and rendered as HTML.
        builder.setMessage(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.far_from_start_point_1, startAddress)));
        builder.setNegativeText("稍后再说");
        builder.setPositiveText("仍要出发");
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (viewModel != null && addressView != null) {
                    viewModel.loadNearbyAlert(addressView.getStartAddress(), "0");//仍然下单
                }
            }
        });
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setBuilder(builder);
        // Requires mActivity to be a BaseActivity for the fragment manager.
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "showConfirmDialog");
    }

    /**
     * Returns without showing anything when the entity or the builder made from it is null;
     * confirm resends the current start address with flag "1".
     */
    private void showForceSubmitDialog(BaseEntity mEntity) {
        if (mEntity == null) {
            return;
        }
        final SimpleToastDialog.Builder toast = SimpleToastDialog.builderFromEntity(mEntity);
        if (toast == null) {
            return;
        }
        final SimpleToastDialog dialog = new SimpleToastDialog();
        toast.setButtonText((CharSequence) "继续呼叫");
        // The left button reads "查看行程" only when the entity is a TaxiHelperEntity with a
        // conflicting ride id, matching when the cancel listener below navigates.
        if (mEntity instanceof TaxiHelperEntity && !TextUtils.isEmpty(((TaxiHelperEntity) mEntity).getConflict_ride_id())) {
            toast.setLeftButtonText("查看行程");
        } else {
            toast.setLeftButtonText("取消");
        }
        toast.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null && addressView != null) {
                    viewModel.loadNearbyAlert(addressView.getStartAddress(), "1");
                }
            }
        });
        // Role "1" opens passenger order detail for type 2 and otherwise the taxi order, ignoring
        // a ride id that fails to parse; role "2" opens detail with remind. Other roles open
        // nothing, yet the click event is still reported.
        toast.setCancelListener(view -> {
            //有正在进行的行程
            if (mEntity instanceof TaxiHelperEntity) {
                TaxiHelperEntity entity = (TaxiHelperEntity) mEntity;
                if (!TextUtils.isEmpty((entity).getConflict_ride_id())) {
                    int type = entity.getConflict_ride_type();
                    String ride_id = entity.getConflict_ride_id();
                    String role = entity.getConflict_role();
                    if (TextUtils.equals(role, "1")) {
                        if (type == 2) {
                            PassengerOrderNavigator.openOrderDetail(getActivity(), ride_id, false);
                        } else {
                            try {
                                TaxiOrderNavigator.openTaxiOrder(getActivity(), Long.parseLong(ride_id));
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        if (TextUtils.equals(role, "2")) {
                            PassengerOrderNavigator.openOrderDetailWithRemind(getActivity(), ride_id, false, "0");
                        }
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("order_id", ride_id);
                    params.put("code", mEntity.getCode());
                    params.put("msg", mEntity.getRich_message());
                    params.put("type", 1);
                    AdReporter.onEvent(getActivity(), "ckd_service_czc_OrderLimit_click_checkOrder", params);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setBuilder(toast);
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "showForceSubmitDialog");
        // Reported each time the dialog is shown, independent of which button is pressed later.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);
        AdReporter.onEvent(getActivity(), "ckd_service_czc_nearOrder_limit_view", params);
    }

    /**
     * A no-op, including no listener call, when addressView is null; otherwise the same flag goes
     * to the three views and then the listener.
     */
    public void setChangeButtonVisible(boolean isVisible) {
        if (addressView != null) {
            if (isVisible) {
                addressView.setChangeButtonShow(true);
                taxi_helper.setChangeButtonShow(true);
                if (homeHelper != null && homeHelper.getAddressView() != null) {
                    homeHelper.getAddressView().setChangeButtonShow(true);
                }
            } else {
                addressView.setChangeButtonShow(false);
                taxi_helper.setChangeButtonShow(false);
                if (homeHelper != null && homeHelper.getAddressView() != null) {
                    homeHelper.getAddressView().setChangeButtonShow(false);
                }
            }
            if (listener != null) {
                listener.onChangeButtonShow(isVisible);
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setListener2(ModeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before taxi_helper exists.
     */
    public void resumeTaxiHelper() {
        if (taxi_helper != null) {
            taxi_helper.showEmptyTaxi();
        }
    }
}
