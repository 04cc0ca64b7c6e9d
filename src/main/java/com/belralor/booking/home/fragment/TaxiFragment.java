/*
 * Drives the taxi tab of the home screen, switching between a helper panel (mode 1) and an
 * address-entry panel (mode 2) and routing taps to map point selection, login or order dispatch.
 * Point picks return through onActivityResult, which builds a QuickOrderInfo carrying the pending
 * planStartTime, hands it to HomeNavigator and then clears that time. Confirming a call first
 * requires login, then compares the device location with the chosen start; beyond 1000 meters a
 * confirmation dialog must be accepted before viewModel3.loadNearbyAlert runs. observeViewModel
 * creates viewModel3 and wires the observers that open the ride screen, show the forced-submit
 * dialog on code 2008 and toggle the history list. Coupon and tip setters cache their values so
 * onViewCreated can reapply them to views built later.
 */
package com.belralor.booking.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;

import app.cydeza.CydeZaHelper;
import app.cache.LocationHelper;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.home.index.HomeNavigator;
import app.net.RestNetClient;
import app.passenger.home.listener.NewAddressProvider;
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

public class TaxiFragment extends BaseHomeFragment {

    /**
     * Last list given to setPredictCars; attached as "carInfo" to both call-tracking events in
     * observeViewModel when non-null.
     */
    public List<PredictCarInfoEntity> predictCarList;

    public TaxiViewModel viewModel3;

    /**
     * Cached together with couponText so onViewCreated can push both into taxi_helper if the
     * setter ran before the view existed.
     */
    public int couponType;

    public String couponText;

    /**
     * Applied to the address views by onViewCreated only for a logged-in user.
     */
    public String couponRewards;

    /**
     * Applied to the address views by onViewCreated only when no user is logged in, in place of
     * couponRewards.
     */
    public String locationBarTips;

    /**
     * Chosen reservation time, empty for immediate departure; read when a QuickOrderInfo is built
     * in onActivityResult or onOrderReady and reset to "" after each dispatch so a later order
     * does not inherit it.
     */
    public String planStartTime;


    public int mode = 1;     //1 打车帮  2 预约车


    /**
     * Opens a time picker preset to any earlier reservation; on selection it stores the time and
     * goes straight to end point selection with request code 101, so the flow finishes in
     * onActivityResult.
     */
    private void showReserveDialog() {

        TimePickerDialog dialog = TimePickerDialog.newInstance(1,2);
        if (!TextUtils.isEmpty(planStartTime)) {
            dialog.setPresetTime(planStartTime, "");
        }
        dialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String dateTimeStr, String timeStr, int type) {
                // The picker reports immediate departure only through the displayed time text, so
                // that case stores an empty time and no planned time is sent on dispatch.
                if("立即出发".equals(timeStr)){
                    planStartTime = "";
                }else{
                    planStartTime = dateTimeStr;
                }
                AdReporter.onEvent(getActivity(), "ckd_service_czc_p_click_reserveTime");
                MapSelectPointActivity.startFromFragment(TaxiFragment.this, startPoint, null, 2, 4, 101, 1);
            }

            @Override
            public void onCloseDialog() {
            }
        });
        // The picker is given a 30-minute lead before it is shown.
        dialog.setLeadMinutes(30);
        dialog.show(getChildFragmentManager(), "TaxiHomeNewFragment");
        AdReporter.onEvent(getActivity(), "ckd_service_czc_p_click_reserve");
    }

    @Override
    public void onOrderTaxiClick() {
        // Switches to the address-entry layout, asks the host to select tab 1, turns history
        // auto-refresh back on and refetches passenger points so the history observer can refill
        // the list.
        mode = 2;
        updateModeViews(false);
        HomeNavigator.selectTaxiTab(getContext(), 1);
        setHistoryVisible(true);
        indexViewModel.refreshPassengerPoints();
    }

    @Override
    public void onEndClick() {
        // The end tap is reported twice: to AdReporter with business 1 and to the track endpoint
        // with click_type 9; is_login is 1 when logged in and 2 otherwise.
        Map<String, Object> param = new HashMap<>();
        param.put("business", 1);
        AdReporter.onEvent(getActivity(), "ckd_mainPage_click_end", param);
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("click_type", 9);
        eventMap.put("tab_type", 2);
        eventMap.put("is_login", UserManager.isLoggedIn() ? 1 : 2);

        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", eventMap);

        // Same picker launch as after the reservation dialog; request code 101 routes the picked
        // points to onActivityResult.
        MapSelectPointActivity.startFromFragment(TaxiFragment.this, startPoint, null, 2, 4, 101, 1);

    }

    @Override
    public boolean onStartTouch() {

        return false;
    }

    @Override
    public void onStartClick() {
        // Picker arguments 1 and 3 here differ from the 2 and 4 used by the end tap, and the start
        // tap is tracked with click_type 8 instead of 9.
        MapSelectPointActivity.startFromFragment(this, startPoint, null, 1, 3, 101, 1);

        Map<String, Object> param = new HashMap<>();
        param.put("business", "1");
        AdReporter.onEvent(getContext(), "ckd_mainPage_click_start", param);
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("click_type", 8);
        eventMap.put("tab_type", 2);
        eventMap.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", eventMap);
    }


    public void resetAddressViews() {

        // Same launch as onStartClick except the last argument is 3 instead of 1, and nothing is
        // tracked.
        MapSelectPointActivity.startFromFragment(this, startPoint, null, 1, 3, 101, 3);
    }

    @Override
    public int getType() {
        // The passenger-points observer in observeViewModel only updates the history list while
        // this returns 2.
        return 2;
    }

    /**
     * Only puts the helper panel into its network-error state; does nothing before the panel
     * exists.
     */
    public void initTaxiHelper() {
        if (taxi_helper != null) {
            taxi_helper.showNetError();
        }
    }

    /**
     * Only puts the helper panel into its empty state; does nothing before the panel exists.
     */
    public void initHomeViews() {
        if (taxi_helper != null) {
            taxi_helper.showEmptyTaxi();
        }
    }

    @Override
    public void onConfirmClick() {
        // A logged-out user is sent to login: one-key login only when the stored flag
        // IS_ONE_LOGIN_ENABLE reads 1 (default 2) and the cached switch is true (default true),
        // otherwise the login screen with type 6.
        if (!UserManager.isLoggedIn()) {
            OneKeyLoginUtil.getInstance().initAuthSdk(mActivity);
            int isEnableOneLogin = AppPreferences.getInstance().readInt("IS_ONE_LOGIN_ENABLE",2);
            boolean isOneKeyLoginState = AppPreferences.getInstance().readCachedBoolean("sp_is_one_key_login", true);
            if (isEnableOneLogin == 1 && isOneKeyLoginState) {
                OneKeyLoginUtil.getInstance().setLoginTag("");
                OneKeyLoginUtil.getInstance().startOneClickLogin3(mActivity, 2, "6");
            } else {
                LoginNavigator.launchLoginWithType(mActivity, 6);
            }
        } else {
            DDLocation location = LocationHelper.getInstance().getLocation();
            MapPointEntity startEntity = addressView.getStartAddress();
            LatLng startLatLng = startEntity != null ? startEntity.getLatLng() : null;
            String startAddress = startEntity != null ? startEntity.getShort_address() : "";
            // Distance stays 0 when either the device fix or the start point is unknown, so
            // missing data never raises the far dialog. Example: a start 1500 m away shows the
            // dialog; one 800 m away is tracked and sent straight to loadNearbyAlert.
            float distance = 0;
            if (location != null && startLatLng != null) {
                distance = GeoUtils.approxDistanceMeters(location.lng, startLatLng.lng, location.lat, startLatLng.lat);
            }
            if (distance > 1000) {
                showFarFromStartDialog(startAddress);
            } else {
                trackSubmitOrder(startEntity);
                if (viewModel3 != null) {
                    NewAddressView addressContainer = addressView;
                    if (addressContainer != null) {
                        // This first request passes "0"; the forced-submit dialog's continue
                        // button passes "1" for the same start address.
                        viewModel3.loadNearbyAlert(addressContainer.getStartAddress(),"0");
                    }
                }
            }
        }
    }

    /**
     * Adds coordinates and short address only when a start point exists; any exception while
     * building or sending the event is caught and printed, so it does not abort onConfirmClick.
     */
    private void trackSubmitOrder(MapPointEntity startEntity) {
        try {
            Map<String, Object> param = new HashMap<>();
            if (startEntity != null) {
                param.put("start_lng", startEntity.getLongitude());
                param.put("start_lat", startEntity.getLatitude());
                param.put("start_address", startEntity.getShort_address());
            }
            if (mActivity != null) {
                AdReporter.onEvent(mActivity, "ckd_service_czc_yz_submit_order_click", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReset() {
        // Reset here means reopening the reservation time picker.
        showReserveDialog();
    }

    @Override
    public void onTaxiItemClick(String startUid) {
        HomeNavigator.showHomeMessage(getContext(),startUid);
    }

    @Override
    public void onTaxiHelpClick() {
        // Inverse of onOrderTaxiClick: helper layout, tab 2, history hidden with auto-refresh off,
        // then passenger points are refetched.
        mode = 1;
        updateModeViews(true);
        HomeNavigator.selectTaxiTab(getContext(), 2);
        setHistoryVisible(false);
        indexViewModel.refreshPassengerPoints();
    }

    /**
     * Does nothing until addressView exists; unlike the tab clicks it selects no tab and refreshes
     * no points, it only sets layout and history visibility.
     */
    public void setTaxiMode(boolean onlyShow){
        if (addressView != null) {
            if (onlyShow) {
                updateModeViews(true);
                setHistoryVisible(false);
            } else {
                updateModeViews(false);
                setHistoryVisible(true);
            }
        }
    }
    /**
     * 是否显示历史记录和最后一单
     */
    public void setHistoryVisible(boolean show) {
        // autoRefresh is read by the passenger-points observer; hiding happens at once for false,
        // while showing waits for the next points delivery.
        autoRefresh = show;
        if (rl_history != null && !show) {
            rl_history.setVisibility(View.GONE);
        }
        showKongView(adList, 3);
    }

    /**
     * Keeps mode, the visibility of the helper panel versus both address views, and the cached
     * sp_taxi_nearby_enable flag in step; taxi_helper and addressView must already exist, the
     * controller's address view is optional.
     */
    public void updateModeViews(boolean isTaxi) {
        if (isTaxi) {
            mode = 1;
            taxi_helper.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.GONE);
            if (addressController != null && addressController.getAddressView() != null){
                addressController.getAddressView().setVisibility(View.GONE);
            }
            AppPreferences.getInstance().cacheBoolean("sp_taxi_nearby_enable",true);
        } else {
            mode = 2;
            taxi_helper.setVisibility(View.GONE);
            addressView.setVisibility(View.VISIBLE);
            if (addressController != null && addressController.getAddressView() != null){
                addressController.getAddressView().setVisibility(View.VISIBLE);
            }
            AppPreferences.getInstance().cacheBoolean("sp_taxi_nearby_enable",false);

        }
    }

    /**
     * The list is stored even when the panel is missing, so tracking events still carry it; limit
     * is passed through to the panel.
     */
    public void setPredictCars(List<PredictCarInfoEntity> predictCarList, int limit) {
        this.predictCarList = predictCarList;
        if (taxi_helper != null) {
            taxi_helper.updateTaxiList(predictCarList, limit);
        }
    }

    @Override
    public void onOrderReady(QuickOrderInfo quickOrderInfo) {
        // Proceeds when the remote config flag equals 1 or checkPhonePermission returns true;
        // otherwise nothing happens, not even clearing the end address.
        if (DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() == 1 || checkPhonePermission()) {
            if (HomeNavigator.isHomeContext(getContext())) {
                if (getParentFragment() instanceof NewAddressProvider) {
                    // A quick order is dispatched only when the parent fragment is a
                    // NewAddressProvider reporting an invalid address; it uses channel 3, against
                    // channel 1 in onActivityResult, and clears planStartTime afterwards.
                    if (!((NewAddressProvider) getParentFragment()).isAddressValid()) {
                        quickOrderInfo.setPlanStartTime(planStartTime);
                        HomeNavigator.dispatchQuickOrder(getContext(), quickOrderInfo, 3);
                        planStartTime = "";
                    }
                }
                // Both address views lose their end address whenever the home context check
                // passes, whether or not an order was dispatched.
                addressView.clearEndAddress();
                if (addressController != null && addressController.getAddressView() != null){
                    addressController.getAddressView().clearEndAddress();
                }
            }
        }
    }

    /**
     * Caches the values for onViewCreated and updates the panel at once if it already exists.
     */
    public void setCouponText2(int couponType,String couponText){
        this.couponType = couponType;
        this.couponText = couponText;

        if (taxi_helper != null) {
            taxi_helper.setCouponText(couponType,couponText);
        }
    }

    /**
     * Cached for onViewCreated; both the main and the controller address view are updated when
     * present.
     */
    public void setCouponRewards2(String couponRewards){
        this.couponRewards = couponRewards;
        if (addressView != null) {
            addressView.setCouponRewards(couponRewards);
        }
        if (addressController != null && addressController.getAddressView() != null){
            addressController.getAddressView().setCouponRewards(couponRewards);
        }
    }

    /**
     * Cached for onViewCreated; both the main and the controller address view are updated when
     * present.
     */
    public void setLocationBarTips2(String locationBarTips){
        this.locationBarTips = locationBarTips;
        if (addressView != null) {
            addressView.setLocationBarTips(locationBarTips);
        }
        if (addressController != null && addressController.getAddressView() != null){
            addressController.getAddressView().setLocationBarTips(locationBarTips);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data the method returns before touching the points, so the previous
        // startPoint and endPoint stay.
        if (data == null) {
            return;
        }
        // Both points are overwritten from the extras for every result code that carries data, and
        // may become null when an extra is absent.
        startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
        endPoint = (MapPointEntity) data.getSerializableExtra("select_end");
        if (resultCode == Activity.RESULT_OK) {

            // An OK result dispatches at once on channel 1 with the current reservation time,
            // which is then cleared.
            QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
            quickOrderInfo.setStartAddress(startPoint);
            quickOrderInfo.setEndAddress(endPoint);
            quickOrderInfo.setPlanStartTime(planStartTime);

            HomeNavigator.dispatchQuickOrder(getActivity(), quickOrderInfo, 1);
            planStartTime = "";
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A map point is no server entity, so no force-submit dialog is built from it.
            HomeNavigator.updateMapPoint(getActivity(), startPoint);
        }
    }


    /**
     * Builds its content from the server entity and returns without a dialog when either the
     * entity or the derived builder is null. The left button reads view trip when the entity names
     * a conflicting ride, otherwise cancel; continuing repeats the nearby alert with "1".
     */
    private void showForceSubmitDialog(BaseEntity baseEntity) {
        if (baseEntity == null) {
            return;
        }
        SimpleToastDialog.Builder toastBuilder = SimpleToastDialog.builderFromEntity(baseEntity);
        if (toastBuilder == null) {
            return;
        }
        SimpleToastDialog dialog = new SimpleToastDialog();
        toastBuilder.setButtonText("继续呼叫");
        if ((baseEntity instanceof TaxiHelperEntity) && !TextUtils.isEmpty(((TaxiHelperEntity) baseEntity).getConflict_ride_id())) {
            toastBuilder.setLeftButtonText("查看行程");
        } else{
            toastBuilder.setLeftButtonText("取消");
        }

        toastBuilder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackViewClick(v);
                if (viewModel3 != null && addressView != null) {
                    NewAddressView addressContainer = addressView;
                    viewModel3.loadNearbyAlert(addressContainer.getStartAddress(),"1");
                }
            }
        });
        // Acts only for a TaxiHelperEntity with a conflicting ride id. Role "1" opens the
        // passenger order detail when type is 2, otherwise the taxi order for the id parsed as a
        // long; role "2" opens the detail with reminder "0". Example: role "1", type 3, id "123"
        // opens taxi order 123. The click event is sent for any role once the id is non-empty.
        toastBuilder.setCancelListener(v -> {
            if (baseEntity instanceof TaxiHelperEntity) {
                TaxiHelperEntity entity = (TaxiHelperEntity) baseEntity;
                if ((!TextUtils.isEmpty(entity.getConflict_ride_id()))) {
                    int type = entity.getConflict_ride_type();
                    String id = entity.getConflict_ride_id();
                    String role = entity.getConflict_role();
                    if (TextUtils.equals(role, "1")) {
                        if (type == 2) {
                            PassengerOrderNavigator.openOrderDetail(getActivity(), id, false);
                        } else {
                            try {
                                // A non-numeric id throws on parsing and is caught, so no screen
                                // opens but the click event below is still sent.
                                TaxiOrderNavigator.openTaxiOrder(getActivity(), Long.parseLong(id));
                            } catch (Exception e) {

                            }
                        }
                    } else if (TextUtils.equals(role, "2")) {
                        PassengerOrderNavigator.openOrderDetailWithRemind(getActivity(), id, false,"0");
                    }
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("order_id", id);
                    param.put("code", baseEntity.getCode());
                    param.put("msg", baseEntity.getRich_message());
                    param.put("type", 1);
                    AdReporter.onEvent(getActivity(), "ckd_service_czc_OrderLimit_click_checkOrder", param);

                }
            }
        });
        dialog.setCancelable(true);
        dialog.setBuilder(toastBuilder);
        // The host activity must be a BaseActivity, since its support fragment manager shows the
        // dialog.
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "showForceSubmitDialog");
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", 1);

        AdReporter.onEvent(getActivity(), "ckd_service_czc_nearOrder_limit_view", param);

    }

    /**
     * Formats the start address into an HTML string resource for the message. Confirming dismisses
     * and calls loadNearbyAlert with "0" like the near path, but without trackSubmitOrder.
     */
    private void showFarFromStartDialog(String address) {
        AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("当前位置距离起点较远，是否从这里出发？");
        builder.setMessage(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.far_from_start_point_1, address)));
        builder.setCancelText("稍后再说");
        builder.setConfirmText("仍要出发");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackViewClick(v);
                dialog.dismiss();
                if (viewModel3 != null && addressView != null) {
                    NewAddressView addressContainer = addressView;
                    viewModel3.loadNearbyAlert(addressContainer.getStartAddress(),"0");
                }
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackViewClick(v);
                dialog.dismiss();
            }
        });
        dialog.setBuilder(builder);
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "showConfirmDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reapplies values cached by the setters; the login state at view creation decides whether
        // coupon rewards or location tips are shown.
        super.onViewCreated(view, savedInstanceState);
        if (taxi_helper != null) {
            taxi_helper.setCouponText(couponType,couponText);
        }
        if (addressView != null) {
            if (UserManager.isLoggedIn()) {
                addressView.setCouponRewards(couponRewards);
                if (addressController != null && addressController.getAddressView() != null){
                    addressController.getAddressView().setCouponRewards(couponRewards);
                }
            } else {
                addressView.setLocationBarTips(locationBarTips);
                if (addressController != null && addressController.getAddressView() != null){
                    addressController.getAddressView().setLocationBarTips(locationBarTips);
                }
            }
        }

    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // The view model is scoped to this fragment; cityId is copied from selectedIndex here and
        // again in reloadData before ads load.
        viewModel3 = ViewModelProviders.of(this).get(TaxiViewModel.class);
        viewModel3.cityId = selectedIndex;
        viewModel3.adList.observe(this, adEntities -> {
            HomeNavigator.showTaxiAds(mActivity, adEntities);
        });
        // A taxi helper result opens the ride screen with its ride id parsed as a long, then
        // tracks the call with the start point and predicted cars.
        viewModel3.getTaxiHelper().observe(this, taxiHelperEntity -> {
            TaxiOrderActivity.launchOrderFromPlaceOrder(mActivity, Long.parseLong(taxiHelperEntity.getTaxi_ride_id()),false,taxiHelperEntity.getShow_destination());
            MapPointEntity start = null;
            if (addressView != null) {
                start = addressView.getStartAddress();
            }
            Map<String, Object> param = new HashMap<>();
            if (taxiHelperEntity != null) {
                param.put("order_id", taxiHelperEntity.getTaxi_ride_id());
                param.put("code", taxiHelperEntity.getCode());
                param.put("msg", taxiHelperEntity.getMessage());
            }
            if (start != null) {
                param.put("start_lng", start.getLongitude());
                param.put("start_lat", start.getLatitude());
                param.put("start_address", start.getShort_address());
                param.put("start_uid", start.getUid());
            }
            if (predictCarList != null){
                param.put("carInfo",predictCarList);
            }

            AdReporter.onEvent(mActivity, "ckd_czc_yz_click_call_near_taxi", param);

        });
        viewModel3.getBaseResult().observe(this, baseEntity -> {
            if (baseEntity == null) {
                return;
            }
            // Code 2008 alone raises the forced-submit dialog; every non-null result, 2008
            // included, is then reported under the same event name as a successful call, with
            // order_id 0.
            if (baseEntity.getCode() == 2008) {
                showForceSubmitDialog(baseEntity);
            }
            MapPointEntity start = null;
            Map<String, Object> param = new HashMap<>();
            if (baseEntity != null) {
                param.put("order_id", 0);
                param.put("code", baseEntity.getCode());
                param.put("msg", baseEntity.getMessage());
            }
            if (addressView != null) {
                start = addressView.getStartAddress();
            }
            if (start != null) {
                param.put("start_lng", start.getLongitude());
                param.put("start_lat", start.getLatitude());
                param.put("start_address", start.getShort_address());
                param.put("start_uid", start.getUid());
            }
            if (predictCarList != null){
                param.put("carInfo",predictCarList);
            }
            AdReporter.onEvent(mActivity, "ckd_czc_yz_click_call_near_taxi", param);

        });
        viewModel3.loadAdList();
        // Only acts while getType returns 2; history is visible only when autoRefresh is on, the
        // list is non-empty and historyAdapter exists, otherwise it is hidden.
        indexViewModel.getPassengerMapPoints().observe(this, adEntities -> {
            if (getType() == 2) {
                if (loadingHelper != null) {
                    loadingHelper.scheduleCheck();
                }
                if (autoRefresh) {
                    boolean show = !CollectionUtils.isEmpty(adEntities) && historyAdapter != null;
                    if (show) {
                        rl_history.setVisibility(View.VISIBLE);
                        historyAdapter.setHistoryData(adEntities, getType());
                    } else {
                        rl_history.setVisibility(View.GONE);
                    }
                } else {
                    rl_history.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Updates cityId before refetching ads; observeViewModel must have run first, since
        // viewModel3 is used without a check.
        viewModel3.cityId = selectedIndex;
        viewModel3.loadAdList();
    }

    /**
     * Nothing changes while addressView is null; otherwise taxi_helper must exist, and the same
     * flag is set on the main, helper and controller views.
     */
    public void setChangeButtonVisible(boolean visible){
        if (addressView != null){
            if (visible){
                addressView.setChangeButtonShow(true);
                taxi_helper.setChangeButtonShow(true);
                if (addressController!= null && addressController.getAddressView() != null){
                    addressController.getAddressView().setChangeButtonShow(true);
                }
            }else{
                addressView.setChangeButtonShow(false);
                taxi_helper.setChangeButtonShow(false);
                if (addressController!= null && addressController.getAddressView() != null){
                    addressController.getAddressView().setChangeButtonShow(false);
                }
            }
        }
    }


    @Override
    public String getPageName() {
        return "1";
    }
}
