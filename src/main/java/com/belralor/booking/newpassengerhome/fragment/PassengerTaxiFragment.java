/*
 * Runs the taxi tab of the passenger home screen, switching between an address-entry view and a
 * nearby-taxi helper view, and copies each change to the matching views held by HomeViewManager.
 * Data enters through LiveData observers wired in initViewModels: ad lists, order results, order
 * failures, welfare ad slots, map points and refresh events. Those observers update views, open
 * order pages or show dialogs. User actions (address clicks, confirm, mode switch) go to login,
 * the address selector, or taxiViewModel.loadNearbyAlert. Results return through onActivityResult.
 * Shared fields such as homeMode, the welfare flags, predictCarList, planStartTime and the coupon
 * values carry state between these paths. initViewModels must run before reloadHomeData or any
 * dialog action that uses taxiViewModel.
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
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.home.controller.HomeViewManager;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.entity.TaxiHelperEntity;
import com.belralor.booking.home.fragment.TaxiViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tab.fragment.PassengerHomeFragment;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MapCoordinateUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.TaxiOrderLauncher;

import abtest.flags.AbTestFeatures;
import home.MainShareHelper;
import storage2.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 打车——呼叫网约车
* */
public class PassengerTaxiFragment extends BaseHomeFragmentNew {

    /**
     * Callbacks to a host when the taxi helper or the change button is shown or hidden; every call
     * site checks for a null listener first, so a host may leave it unset.
     */
    public interface TaxiHelperListener {

        void onTaxiHelperVisibilityChanged(boolean show);
        void onChangeButtonVisibilityChanged(boolean show);
    }
    /**
     * Set through setTaxiHelperListener; optional, since each caller null-checks it.
     */
    public TaxiHelperListener taxiHelperListener;
    /**
     * Request code for start-point-only selection; onActivityResult returns early for this code
     * after updating just the start address.
     */
    public static final int REQUEST_CODE_SELECT_POINT = 1023;
    /**
     * Taken from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity; it stays null until initViewModels runs.
     */
    public TaxiViewModel taxiViewModel;
    /**
     * 1 while the nearby-taxi helper is shown, 2 while address entry is shown; setTaxiHelperShown
     * and the two mode-switch handlers keep it in sync, and the default 2 matches the address
     * view.
     */
    public int homeMode = 2;
    /**
     * These three flags record which welfare ad slot last delivered a non-empty list;
     * updateWelfareVisibility shows the panel only when all three are true.
     */
    public boolean hasBannerData = false;
    public boolean hasRTopData = false;
    public boolean hasRBottomData = false;
    public boolean taxiHelperShown = false;

    /**
     * The last list given to updatePredictCars; it is attached as "carInfo" to the order success
     * and failure tracking events when non-null.
     */
    public List<PredictCarInfoEntity> predictCarList;
    /**
     * Attached to the next quick order and then reset to "", so a planned start time applies to
     * one order only.
     */
    public String planStartTime;

    /**
     * Coupon values are cached here so onViewCreated can reapply them to helper views that did not
     * exist when setCouponInfo was called.
     */
    public int couponCount;
    public String couponPrice;


    @Override
    public int getBusinessMode() {
        return 2;
    }


    @Override
    public String getPageName() {
        return "1";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Picks the destination hint from the Juhe city flag. When the flag is on, it also clears the
     * end recommendation and hides the change button. It updates the fragment's addressView and
     * then HomeViewManager's copy. If addressView is null, nothing changes, even if the shared
     * copy exists.
     */
    public void updateEndHintText() {
        if(addressView != null) {
            if(AbTestFeatures.INSTANCE.isJuheCityOpen()) {
                addressView.setEndHintText("现在出发，去哪里？");
                addressView.setEndRecommend(null);
                addressView.setChangeButtonShow(false);
                if(taxi_helper != null) {
                    taxi_helper.setChangeButtonShow(false);
                }
            } else {
                addressView.setEndHintText("想要去哪儿？");
            }
            if(HomeViewManager.getInstance().getTaxiAddressView() != null) {
                if(AbTestFeatures.INSTANCE.isJuheCityOpen()) {
                    if(HomeViewManager.getInstance().getTaxiAddressView() != null) {
                        HomeViewManager.getInstance().getTaxiAddressView().setEndHintText("现在出发，去哪里？");
                        HomeViewManager.getInstance().getTaxiAddressView().setChangeButtonShow(false);
                    }
                } else {
                    HomeViewManager.getInstance().getTaxiAddressView().setEndHintText("想要去哪儿？");
                }
            }
        }
    }

    /**
     * With the Juhe city flag on, the change button is hidden on all four views whatever show
     * says. In that case the method returns before notifying the listener. Otherwise show is
     * applied to the local address and helper views and their HomeViewManager copies, and then the
     * listener is told. Nothing happens while addressView is null.
     */
    public void setChangeButtonVisible(boolean show){
        if(addressView != null){
            if(AbTestFeatures.INSTANCE.isJuheCityOpen()) {
                addressView.setChangeButtonShow(false);
                taxi_helper.setChangeButtonShow(false);
                if(HomeViewManager.getInstance().getTaxiAddressView() != null) {
                    HomeViewManager.getInstance().getTaxiAddressView().setChangeButtonShow(false);
                }
                if(HomeViewManager.getInstance().getTaxiHelperView() != null) {
                    HomeViewManager.getInstance().getTaxiHelperView().setChangeButtonShow(false);
                }
                // Returning here means the listener never hears about a forced hide.
                return;
            }
            if (show) {
                addressView.setChangeButtonShow(true);
                taxi_helper.setChangeButtonShow(true);
                if (HomeViewManager.getInstance().getTaxiAddressView() != null) {
                    HomeViewManager.getInstance().getTaxiAddressView().setChangeButtonShow(true);
                }
                if (HomeViewManager.getInstance().getTaxiHelperView() != null) {
                    HomeViewManager.getInstance().getTaxiHelperView().setChangeButtonShow(true);
                }
            } else {
                addressView.setChangeButtonShow(false);
                taxi_helper.setChangeButtonShow(false);
                if (HomeViewManager.getInstance().getTaxiAddressView() != null) {
                    HomeViewManager.getInstance().getTaxiAddressView().setChangeButtonShow(false);
                }
                if (HomeViewManager.getInstance().getTaxiHelperView() != null) {
                    HomeViewManager.getInstance().getTaxiHelperView().setChangeButtonShow(false);
                }
            }
            if(taxiHelperListener != null){
                taxiHelperListener.onChangeButtonVisibilityChanged(show);
            }
        }
    }

    /**
     * The values are stored before the view check, so a call made before the view exists still
     * takes effect when onViewCreated reapplies them.
     */
    public void setCouponInfo(int couponCount, String couponPrice){
        this.couponCount = couponCount;
        this.couponPrice = couponPrice;
        if(taxi_helper != null){
            taxi_helper.setCouponText(couponCount, couponPrice);
            if(HomeViewManager.getInstance().getTaxiHelperView() != null) {
                HomeViewManager.getInstance().getTaxiHelperView().setCouponText(couponCount, couponPrice);
            }
        }
    }

    /**
     * The listener is told before the views switch. show=true brings up the helper and turns
     * history off; false does the reverse. Unlike onChangeClicked and onOrderTaxi, this does not
     * change the saved taxi type or refresh indexViewModel.
     */
    public void showTaxiHelper(boolean show){
        if(addressView != null) {
            if(taxiHelperListener != null){
                taxiHelperListener.onTaxiHelperVisibilityChanged(show);
            }
            if(show){
                setTaxiHelperShown(true);
                setShowHistory(false);
            } else {
                setTaxiHelperShown(false);
                setShowHistory(true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The hint and the cached coupon values are applied only after the base class has finished
        // its view setup.
        super.onViewCreated(view, savedInstanceState);
        updateEndHintText();
        // Re-applies coupon values that setCouponInfo may have stored before the helper view
        // existed.
        if(taxi_helper != null){
            taxi_helper.setCouponText(couponCount, couponPrice);
            if(HomeViewManager.getInstance().getTaxiHelperView() != null) {
                HomeViewManager.getInstance().getTaxiHelperView().setCouponText(couponCount, couponPrice);
            }
        }
    }

    @Override
    public void initViewModels() {
        super.initViewModels();

        // Activity-scoped, so the same instance survives fragment re-creation within the activity.
        taxiViewModel = ViewModelProviders.of(requireActivity()).get(TaxiViewModel.class);
        // The city id is copied before loadAdList, so the request uses the fragment's current
        // city.
        taxiViewModel.cityId = cityId;
        // Observers are bound to this fragment's lifecycle. Ad list results go to showNearbyCars,
        // successful orders to onTaxiOrderCreated, and failures to onCallTaxiFailed.
        taxiViewModel.adList.observe(this, this::showNearbyCars);
        // 网约车下单结果
        taxiViewModel.getTaxiHelper().observe(this, this::onTaxiOrderCreated);
        taxiViewModel.getBaseResult().observe(this, this::onCallTaxiFailed);
        taxiViewModel.loadAdList();

        // Passenger map points feed the recommended destination in onTopBannerLoaded.
        indexViewModel.getPassengerMapPoints().observe(PassengerTaxiFragment.this,aptPoints -> {
            onTopBannerLoaded(aptPoints);
        });

        // When the main view model reports the recommendation hidden, the map points value is
        // replaced with null. That re-runs onTopBannerLoaded with no list and drops the
        // recommended destination.
        mainViewModel.getRecommendVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                if(visible == false){
                    // postValue delivers on the main thread later, not inside this callback.
                    indexViewModel.getPassengerMapPoints().postValue(null);
                }
            }
        });

        // 配置的多个广告栏
        homeViewModel.taxiModules.observe(this, this::onWelfareDataLoaded);

        // 刷新待触点
        indexViewModel.getForceRefreshEvent().observe(this, this::onPassengerRefreshed);
    }

    private void showNearbyCars(final List list) {
        // Hands the raw ad list to MainShareHelper together with the activity.
        MainShareHelper.updateNearbyDrivers(mActivity, list);
    }

    /**
     * 网约车下单结果
     */
    private void onTaxiOrderCreated(final TaxiHelperEntity taxiHelperEntity) {
        // The ride id string is parsed to a long to open the order page. The tracking event below
        // reuses the event name of the failure path but carries the real order id.
        TaxiOrderActivity.launchOrderFromPlaceOrder(mActivity, Long.parseLong(taxiHelperEntity.getTaxi_ride_id()), false, taxiHelperEntity.getShow_destination());
        // The start address can be absent, so the location fields are added only when it exists.
        MapPointEntity start = addressView != null ? addressView.getStartAddress() : null;

        Map<String, Object> properties = new HashMap<>();
        properties.put("order_id", taxiHelperEntity.getTaxi_ride_id());
        properties.put("code", taxiHelperEntity.getCode());
        properties.put("msg", taxiHelperEntity.getMessage());
        if(start!=null) {
            properties.put("start_lng", start.getLongitude());
            properties.put("start_lat", start.getLatitude());
            properties.put("start_address", start.getShort_address());
            properties.put("start_uid", start.getUid());
        }
        if(predictCarList != null) {
            properties.put("carInfo", predictCarList);
        }
        AdTrackUtil.onEvent(mActivity, "ckd_czc_yz_click_call_near_taxi", properties);
    }

    /**
     * 网约车下单失败
     */
    private void onCallTaxiFailed(BaseEntity entity) {
        // Only code 2008 opens the failure dialog. Every non-null failure is still tracked, with
        // order_id fixed at 0 to set it apart from the success event of the same name.
        if (entity == null) {
            return;
        }
        if (entity.getCode() == 2008) {
            showCreateOrderFailDialog(entity);
        }

        Map<String, Object> properties = new HashMap<>();
        properties.put("order_id", 0);
        properties.put("code", entity.getCode());
        properties.put("msg", entity.getMessage());

        MapPointEntity start = addressView != null ? addressView.getStartAddress() : null;
        if(start!=null) {
            properties.put("start_lng", start.getLongitude());
            properties.put("start_lat", start.getLatitude());
            properties.put("start_address", start.getShort_address());
            properties.put("start_uid", start.getUid());
        }
        if(predictCarList != null) {
            properties.put("carInfo", predictCarList);
        }
        AdTrackUtil.onEvent(mActivity, "ckd_czc_yz_click_call_near_taxi", properties);
    }

    /**
     * 多个广告栏数据加载完成，设置到view中
     */
    private void onWelfareDataLoaded(ResultGatherTpl result) {
        // Each call carries one slot: t1 is the slot key and t2 its list. The panel is first made
        // visible and exposure tracking starts; a null result then hides it. Otherwise the
        // matching flag is updated and visibility recomputed. Example: banner and rtop non-empty
        // but rbottom empty leaves hasRBottomData false, so the panel ends GONE. An unknown key
        // changes no flag but still recomputes visibility.
        welfareView.setVisibility(View.VISIBLE);
        //当有广告数据加载进来时，开始计算曝光率
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }
        if(result == null) {
            welfareView.setVisibility(View.GONE);

        } else {
            // The key is cast to String, so t1 must hold one of the three slot names as a String.
            String key = (String) result.t1;
            List value = (List) result.t2;
            if(key.equals("cx_taxi_left_module1")){
                if (ListUtils.isEmpty(value)) {
                    hasBannerData = false;
                } else {
                    hasBannerData = true;
                    welfareView.setBannerData(value, 2);
                }
            } else if(key.equals("cx_taxi_rtop_module2")) {
                if (ListUtils.isEmpty(value)) {
                    hasRTopData = false;
                } else {
                    hasRTopData = true;
                    welfareView.setRTopData(value);
                }
            } else if(key.equals("cx_taxi_rbottom_module3")) {
                if (ListUtils.isEmpty(value)) {
                    hasRBottomData = false;
                } else {
                    hasRBottomData = true;
                    welfareView.setRBottomData(value);
                }
            }
            // Recomputing after every slot means the panel appears only once the last of the three
            // non-empty slots has arrived.
            updateWelfareVisibility();
        }
    }

    public final void updateWelfareVisibility(){
        // All three slots must have data; any empty slot hides the whole panel.
        if(hasBannerData && hasRTopData && hasRBottomData) {
            welfareView.setVisibility(View.VISIBLE);
        } else {
            welfareView.setVisibility(View.GONE);
        }
    }

    private void onPassengerRefreshed(Boolean b) {
        // Only a true event reloads the passenger to-do list; false is ignored.
        if(b){
            if(mainViewModel != null) {
                mainViewModel.loadPassengerTodoList();
            }
        }
    }

    /**
     * 当前时段内重复发单，查看行程
     */
    private void onConflictOrderClicked(BaseEntity aboveOrder, View v) {
        // Runs from the failure dialog's left button. It acts only for a TaxiHelperEntity that has
        // a conflict ride id. Role "1" (passenger) opens a passenger order for type 2 and a taxi
        // order otherwise. Role "2" opens the driver detail page. Any other role opens nothing,
        // but the click is still tracked.
        if(aboveOrder instanceof TaxiHelperEntity) {
            TaxiHelperEntity taxiHelperEntity = (TaxiHelperEntity)aboveOrder;
            if(!TextUtils.isEmpty(taxiHelperEntity.getConflict_ride_id())) {
                int type = taxiHelperEntity.getConflict_ride_type();
                String orderId = taxiHelperEntity.getConflict_ride_id();
                String role = taxiHelperEntity.getConflict_role();
                if (TextUtils.equals(role, "1")){
                    if (type == 2) {
                        RideNavigationHelper.openPassengerOrder(getActivity(), orderId, false);
                    } else {
                        // A conflict id that does not parse as a long is swallowed here, so no
                        // page opens but tracking below still runs.
                        try {
                            TaxiOrderLauncher.openTaxiOrder(getActivity(), Long.parseLong(orderId));
                        } catch (Exception e) {
                        }
                    }
                } else if(TextUtils.equals(role, "2")){
                    RideNavigationHelper.openDriverOrderDetailSimple(getActivity(), orderId, false, "0", 0);
                }
                // The rich message, not the plain message, is logged for this click.
                HashMap<String, Object> analParams = new HashMap<>();
                analParams.put("order_id", orderId);
                analParams.put("code", aboveOrder.getCode());
                analParams.put("msg", aboveOrder.getRich_message());
                analParams.put("type", 1);
                AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_OrderLimit_click_checkOrder", analParams);
            }

        }
    }

    /**
     * Exposure tracking starts on every delivery. With the Juhe city flag on, only the local
     * recommendation is cleared. Otherwise the first point is shown only when enabled (history
     * mode, set by setShowHistory) is on, the list is non-empty and the main view model reports
     * the recommendation shown. For example, while the taxi helper is shown, enabled is false, so
     * the recommendation is cleared on both views.
     */
    private void onTopBannerLoaded(List list) {
        //当有广告数据加载进来时，开始计算曝光率
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }

        if(AbTestFeatures.INSTANCE.isJuheCityOpen()){
            addressView.setEndRecommend(null);
        } else {
            if (enabled && !ListUtils.isEmpty(list) && mainViewModel.isRecommendShown()) {
                addressView.setEndRecommend((MapPointEntity) list.get(0));
                // Tracking fires only when the first point has a non-empty short address.
                if(list.get(0) != null && !TextUtils.isEmpty(((MapPointEntity) list.get(0)).getShort_address())) {
                    trackRecommendDest(((MapPointEntity) list.get(0)).getShort_address());
                }
                if (HomeViewManager.getInstance().getTaxiAddressView() != null) {
                    HomeViewManager.getInstance().getTaxiAddressView().setEndRecommend((MapPointEntity) list.get(0));
                }
            } else {
                addressView.setEndRecommend(null);
                if (HomeViewManager.getInstance().getTaxiAddressView() != null) {
                    HomeViewManager.getInstance().getTaxiAddressView().setEndRecommend(null);
                }
            }
        }
    }

    /**
     * The dialog is built from the entity. A null entity or a null builder shows nothing and sends
     * no view event. The right button always continues the call; the left button reads "view trip"
     * only when a conflict ride id exists. Either way, the left button goes to
     * onConflictOrderClicked, which does nothing without that id.
     */
    public final void showCreateOrderFailDialog(BaseEntity createOrderFail) {
        if (createOrderFail == null) {
            return;
        }
        SimpleToastDialog.Builder builder = SimpleToastDialog.builderFromEntity(createOrderFail);
        if (builder == null) {
            return;
        }
        SimpleToastDialog forceSubmitDialog = new SimpleToastDialog();
        builder.setButtonText("继续呼叫");
        //提供查看行程能力。
        if(createOrderFail instanceof TaxiHelperEntity){
            if(!TextUtils.isEmpty(((TaxiHelperEntity)createOrderFail).getConflict_ride_id())){
                builder.setLeftButtonText("查看行程");
            } else {
                builder.setLeftButtonText("取消");
            }
        } else{
            builder.setLeftButtonText("取消");
        }
        // Continuing passes "1" to loadNearbyAlert, where onConfirm and the far-start dialog pass
        // "0".
        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if(taxiViewModel != null && addressView != null){
                    taxiViewModel.loadNearbyAlert(addressView.getStartAddress(),"1");
                }

            }
        });
        // Routed through onConflictOrderClicked even when the button reads "cancel"; that method
        // ignores entities without a conflict id.
        builder.setCancelListener(v -> onConflictOrderClicked(createOrderFail, v));
        forceSubmitDialog.setCancelable(true);
        forceSubmitDialog.setBuilder(builder);
        // mActivity must be a BaseActivity to supply the fragment manager.
        forceSubmitDialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "showForceSubmitDialog");

        // The view event is sent after show is called, so every shown dialog is counted once.
        HashMap<String, Object> forceRideParams = new HashMap<>();
        forceRideParams.put("type", 1);
        AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_nearOrder_limit_view", forceRideParams);

    }

    /**
     * Shown by onConfirm when the device is more than 1000 m from the chosen start. Confirming
     * dismisses the dialog and requests with "0", the same as the normal path. That path skips
     * trackSubmitOrder, so forced departures are not counted as submit clicks. Cancelling only
     * dismisses.
     */
    public final void showFarFromStartDialog(String startAddress) {
        AlertDialog alertDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("当前位置距离起点较远，是否从这里出发？");

        // The address is inserted into a string resource and rendered as HTML, so the resource can
        // style it.
        String displayAddress = ResourceUtil.getInstance().getFormattedString(R.string.far_from_start_point_1, startAddress);
        builder.setMessage(Html.fromHtml(displayAddress));

        builder.setCancelText("稍后再说");
        builder.setConfirmText("仍要出发");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                alertDialog.dismiss();
                if(taxiViewModel != null && addressView != null){
                    taxiViewModel.loadNearbyAlert(addressView.getStartAddress(),"0");
                }

            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                alertDialog.dismiss();
            }
        });

        alertDialog.setBuilder(builder);
        alertDialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "showConfirmDialog");
    }

    /**
     * 下单
     */
    @Override
    public void onConfirm() {
        // A logged-out user is sent to login and no order is made. One-key login is used only when
        // IS_ONE_LOGIN_ENABLE is 1 (the default 2 disables it) and sp_is_one_key_login is true
        // (default true).
        if (!UserManager.isLoggedIn()) {
            // The SDK is initialized even when the regular login page ends up being used.
            OneKeyLoginUtil.obtainInstance().initAliyunSdk(mActivity);
            if (UserPrefs.getInstance().getInt("IS_ONE_LOGIN_ENABLE", 2) == 1&& UserPrefs.getInstance().getBoolean2("sp_is_one_key_login",true)) {
                OneKeyLoginUtil instance = OneKeyLoginUtil.obtainInstance();
                instance.setLoginTag("");
                instance.startOneClickLoginWithoutJump(mActivity, 2, "6");
            } else {
                ActivityJumpUtil.redirectToLogin(mActivity, 6);
            }
            return;
        }

        DDLocation locationInfo = LocationManager.getInstance().getLocation();
        // distance stays 0 when either the device location or the start point is unknown, so the
        // order proceeds without the far-start check.
        float distance = 0;
        MapPointEntity start = addressView.getStartAddress();
        LatLng startLatLng = null;
        String startAddr = "";
        if(start != null){
            startLatLng = start.getLatLng();
            startAddr = start.getShort_address();
        }
        if(locationInfo != null && startLatLng != null){
            // Arguments go longitude pair first, then latitude pair: device then start for each.
            distance = MapCoordinateUtil.distanceMeters(locationInfo.lng, startLatLng.lng, locationInfo.lat, startLatLng.lat);
        }

        // Example: a device 1500 m from the start shows the confirm dialog and stops; at 800 m the
        // submit is tracked and nearby taxis are requested.
        if(distance > 1000) {
            showFarFromStartDialog(startAddr);
            return;
        }

        trackSubmitOrder(start);
        if(taxiViewModel != null && addressView != null) {
            taxiViewModel.loadNearbyAlert(addressView.getStartAddress(),"0");
        }
    }

    @Override
    public void reloadHomeData() {
        // Re-syncs the city id before reloading ads; taxiViewModel is used without a check, so
        // initViewModels must have run.
        super.reloadHomeData();
        taxiViewModel.cityId = cityId;
        taxiViewModel.loadAdList();
    }


    @Override
    public void onChangeClicked() {
        if(taxiHelperListener != null){
            taxiHelperListener.onTaxiHelperVisibilityChanged(true);
        }
        homeMode = 1;
        setTaxiHelperShown(true);
        MainShareHelper.setTaxiType(getContext(), 2);
        setShowHistory(false);
        indexViewModel.refresh();
    }




    @Override
    public void onOrderTaxi() {
        if(taxiHelperListener != null){
            taxiHelperListener.onTaxiHelperVisibilityChanged(false);
        }
        homeMode = 2;
        setTaxiHelperShown(false);
        MainShareHelper.setTaxiType(getContext(), 1);
        setShowHistory(true);
        indexViewModel.refresh();
    }

    @Override
    public void onCarSelected(String carType) {
        MainShareHelper.setCarNumber(getContext(), carType);
    }

    /**
     * Two routes depending on isAddressSelectStatic. One is the router page, given a parameter map
     * with the start as JSON (or "" when unset) and REQUEST_CODE_SELECT_POINT. The other is
     * MapSelectPointActivity.startFromFragment. business_type is 107 with the Juhe city flag and
     * 101 otherwise. source 3 and pageSource 1 set this entry apart from onStartAddressClicked.
     */
    public void openStartPointSelector(){
        if(AbTestFeatures.INSTANCE.isAddressSelectStatic()){
            HashMap<String, Object> params = new HashMap<>();
            params.put("startLocation", startPoint != null ? GsonUtil.toJson(startPoint) : "");
            params.put("endLocation", "");
            params.put("jump_tag", 1);
            params.put("business_type", AbTestFeatures.INSTANCE.isJuheCityOpen() ? 107 : 101);
            params.put("source", 3);
            params.put("pageSource", 1);
            ThreshPageRouter.INSTANCE.openPage(getContext(), MapSelectPointActivity.selectAddressPageUrl, REQUEST_CODE_SELECT_POINT, params, 0);
        } else {
            MapSelectPointActivity.startFromFragment(this, startPoint,
                    null,
                    1, 3,
                    AbTestFeatures.INSTANCE.isJuheCityOpen() ? 107 : 101,
                    3);

        }
    }

    @Override
    public void onStartAddressClicked(){
        Map<String,Object> analParams = new HashMap<>();
        analParams.put("business", "1");
        AdTrackUtil.onEvent(getContext(), "ckd_mainPage_click_start",analParams);

        Map<String, Object> params = new HashMap<>();
        params.put("click_type", 8);
        params.put("tab_type", 2);
        // is_login is 1 when logged in and 2 otherwise.
        params.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
        AdTrackUtil.onEvent(getContext(), "T_ckd_basic_app_mainpage_carpool_click", params);


        if (UserManager.isLoggedIn()) {
            if(AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                HashMap<String, Object> paramsSelect = new HashMap<>();
                paramsSelect.put("startLocation", startPoint != null ? GsonUtil.toJson(startPoint) : "");
                paramsSelect.put("endLocation", "");
                paramsSelect.put("jump_tag", 1);
                paramsSelect.put("business_type", AbTestFeatures.INSTANCE.isJuheCityOpen() ? 107 : 101);
                paramsSelect.put("source", 1);
                paramsSelect.put("pageSource", 2);
                ThreshPageRouter.INSTANCE.openPage(getContext(), MapSelectPointActivity.selectAddressPageUrl, REQUEST_CODE_SELECT_POINT, paramsSelect, 0);
            } else {
                MapSelectPointActivity.startFromFragment(
                        this,
                        startPoint,
                        null,
                        1, 3,
                        AbTestFeatures.INSTANCE.isJuheCityOpen() ? 107 : 101,
                        1);
            }
        } else {
            jumpToPlaceOrder();
        }
        if(AbTestFeatures.INSTANCE.isJuheCityOpen()){
            Map<String,Object> analParams1 = new HashMap<>();
            analParams1.put("business", 11);
            AdTrackUtil.onEvent(getContext(), "ddcx_dc_passenger_home_page_start_poi_ck",analParams1);
        }
    }

    /**
     * Starts login, not an order page. It does nothing without an activity or when MainShareHelper
     * says the home view is not current. It then uses the same preference rule as onConfirm, with
     * source "7" and the "jump_to_place_order" tag.
     */
    public final void jumpToPlaceOrder(){
        if(getActivity() == null){
            return;
        }
        if(!MainShareHelper.isHomeView(getActivity())){
            return;
        }
        if(UserPrefs.getInstance().getInt("IS_ONE_LOGIN_ENABLE", 2) == 1
                && UserPrefs.getInstance().getBoolean2("sp_is_one_key_login",true)){
            OneKeyLoginUtil aliLoginUtil = OneKeyLoginUtil.obtainInstance();
            aliLoginUtil.initAliyunSdk(getActivity());
            aliLoginUtil.setLoginTag("");
            aliLoginUtil.startOneClickLogin(getActivity(), 2, "7", "jump_to_place_order");
        }else {
            ActivityJumpUtil.redirectToLoginWithMode(getActivity(), "jump_to_place_order", "7");
        }
    }

    @Override
    public void onEndAddressClicked(){
        Map<String,Object> analParams = new HashMap<>();
        analParams.put("business", 1);
        AdTrackUtil.onEvent(getActivity(), "ckd_mainPage_click_end",analParams);

        Map<String, Object> params = new HashMap<>();
        params.put("click_type", 9);
        params.put("tab_type", 2);
        params.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
        AdTrackUtil.onEvent(getActivity(), "T_ckd_basic_app_mainpage_carpool_click", params);

        if (UserManager.isLoggedIn()) {
            if(AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                HashMap<String, Object> paramsSelect = new HashMap<>();
                paramsSelect.put("startLocation", startPoint != null ? GsonUtil.toJson(startPoint) : "");
                paramsSelect.put("endLocation", "");
                paramsSelect.put("jump_tag", 2);
                paramsSelect.put("business_type", AbTestFeatures.INSTANCE.isJuheCityOpen() ? 107 : 101);
                paramsSelect.put("source", 1);
                paramsSelect.put("pageSource", 2);
                paramsSelect.put("placeOrder", 1);
                // Request code 0 instead of REQUEST_CODE_SELECT_POINT, so any result that reaches
                // onActivityResult is handled by the start-and-end branch.
                ThreshPageRouter.INSTANCE.openPage(getContext(), MapSelectPointActivity.selectAddressPageUrl, 0, paramsSelect, 0);
            } else {
                MapSelectPointActivity.startFromFragment(
                        this,
                        startPoint,
                        null,
                        2,
                        4,
                        AbTestFeatures.INSTANCE.isJuheCityOpen() ? 107 : 101,
                        1
                );
            }
        } else {
            jumpToPlaceOrder();
            HashMap<String, Object> loginParams = new HashMap<>();
            loginParams.put("source", 6);
            AdTrackUtil.onEvent(mActivity, "ckd_basic_app_enterlogin", loginParams);
        }

        if(AbTestFeatures.INSTANCE.isJuheCityOpen()){
            Map<String,Object> analParams1 = new HashMap<>();
            analParams1.put("business", 11);
            AdTrackUtil.onEvent(getContext(), "ddcx_dc_passenger_home_page_end_poi_ck",analParams1);
        }


    }

    @Override
    public void onAddressComplete(QuickOrderInfo info) {
        // Proceeds only when the config flag is 1 or phone permission is held, and the home view
        // is current; otherwise nothing changes.
        if((DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() == 1 || checkPhonePermission())
                && MainShareHelper.isHomeView(getContext())) {
            // An order is placed only when the parent is PassengerHomeFragment with its submit
            // control hidden. The end address below is cleared whenever the outer check passes,
            // even if no order was placed.
            if (getParentFragment() instanceof PassengerHomeFragment
                    && !((PassengerHomeFragment) getParentFragment()).isSubmitVisible()) {
                info.setPlanStartTime(planStartTime);
                placeQuickOrder(info);
                // Cleared so the planned time is not reused for a later order.
                planStartTime = "";
            }
            addressView.clearEndAddress();
            if(HomeViewManager.getInstance().getTaxiAddressView() != null){
                HomeViewManager.getInstance().getTaxiAddressView().clearEndAddress();
            }
        }
    }

    /**
     * Returns silently if the fragment is detached, has no activity or info is null; otherwise the
     * router opens the place-order page from the quick-order data.
     */
    public final void placeQuickOrder(QuickOrderInfo info) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (info == null) {
            return;
        }
        ThreshRouter.INSTANCE.openPlaceOrderFromQuickOrder(mActivity, info);
    }

    public final void trackSubmitOrder(MapPointEntity start) {
        // Exceptions are printed rather than thrown, so a tracking failure never stops onConfirm
        // from requesting nearby taxis.
        try {
        Map<String, Object> properties = new HashMap<>();
        if(start!=null) {
            properties.put("start_lng", start.getLongitude());
            properties.put("start_lat", start.getLatitude());
            properties.put("start_address", start.getShort_address());
        }
        if (mActivity != null) {
            AdTrackUtil.onEvent(mActivity, "ckd_service_czc_yz_submit_order_click", properties);
        }
    }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is ignored entirely, including cancellations.
        if (data == null) {
            return;
        }
        if(requestCode == REQUEST_CODE_SELECT_POINT){
            // startPoint is overwritten before the result code is checked, so a cancelled
            // selection can leave it null while the address view keeps the old start.
            startPoint = getMapPointExtra(data, "select_start");
            if(resultCode == Activity.RESULT_OK && startPoint != null) {
                addressView.setStartAddress(startPoint);
                MainShareHelper.showMapPoint(getContext(), startPoint);
            }
            return;
        }
        // For every other request these extras may be MapPointEntity objects or the JSON form
        // that getMapPointExtra handles.
        startPoint = getMapPointExtra(data, "select_start");
        // Both extras are read for every other request code; either may be absent.
        endPoint = getMapPointExtra(data, "select_end");

        if (resultCode == Activity.RESULT_OK) {
            // With both points, a quick order is placed at once with the pending plan time and the
            // order_loc_id extra. With only one point, just that field is filled.
            if (startPoint != null && endPoint != null) {
                QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                quickOrderInfo.setStartAddress(startPoint);
                quickOrderInfo.setEndAddress(endPoint);
                quickOrderInfo.setPlanStartTime(planStartTime);
                String order_loc_id = data.getStringExtra("order_loc_id");
                quickOrderInfo.setOrderLocId(order_loc_id);
                placeQuickOrder(quickOrderInfo);

                // Reset so the plan time belongs to this order only.
                planStartTime = "";

            } else {
                //设定起点
                if (startPoint != null) {
                    addressView.setStartAddress(startPoint);
                    //设定了起点，就修改保存的起点
                    MainShareHelper.showMapPoint(getContext(), startPoint);
                }

                //设定终点
                if (endPoint != null) {
                    addressView.setEndAddress(endPoint);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel the parsed start, possibly null, is still applied and shown on the map.
            setStartPoint(startPoint);
            MainShareHelper.showMapPoint(getActivity(), startPoint);
        }
    }

    // 选点结果可能是对象，也可能是JSON字符串
    @Nullable
    public final MapPointEntity getMapPointExtra(Intent data, String key) {
        // Accepts the extra either as a MapPointEntity object or as its JSON string. An empty
        // string, a missing key, any other type or missing extras all give null.
        if (data != null && data.getExtras() != null) {
            Object value = data.getExtras().get(key);
            if (value instanceof MapPointEntity) {
                return (MapPointEntity) value;
            }
            if (value instanceof String) {
                String json = (String) value;
                if (!TextUtils.isEmpty(json)) {
                    return GsonUtil.fromJson(json, MapPointEntity.class);
                }
            }
        }
        return null;
    }

    public void onNearbyEmpty(){
        // Only the fragment's own helper view changes; the HomeViewManager copy is left as is.
        if(taxi_helper != null) {
            taxi_helper.showEmptyState();
        }
    }

    public void onNearbyError(){
        if(taxi_helper != null) {
            taxi_helper.showNetError();
        }
    }

    /**
     * The helper's radar runs only while the host keeps refreshing nearby taxis.
     */
    public void setNearbyRefreshing(boolean refreshing){
        // true resumes and false pauses both the local helper view and its shared copy.
        if(refreshing) {
            resumeTaxiHelper();
        } else {
            pauseTaxiHelper();
        }
    }

    public void pauseTaxiHelper(){
        // The shared copy is paused only when the local helper view exists.
        if(taxi_helper != null) {
            taxi_helper.pause();
            if(HomeViewManager.getInstance().getTaxiHelperView() != null) {
                HomeViewManager.getInstance().getTaxiHelperView().pause();
            }
        }
    }

    public ImageView getAddressCheckButton(){
        // Returns null before the address view exists, so callers must check.
        if(addressView != null) {
            return addressView.getCheckButton();
        }
        return null;
    }

    public ImageView getTaxiSwitchButton(){
        // Returns null before the helper view exists, so callers must check.
        if(taxi_helper != null){
            return taxi_helper.getTaxiSwitch();
        }
        return null;
    }

    public void resumeTaxiHelper(){
        // As with pauseTaxiHelper, the shared copy resumes only when the local view exists.
        if(taxi_helper != null) {
            taxi_helper.resume();
            if(HomeViewManager.getInstance().getTaxiHelperView() != null) {
                HomeViewManager.getInstance().getTaxiHelperView().resume();
            }
        }
    }

    public void setShowHistory(boolean show){
        // enabled also gates the recommended destination in onTopBannerLoaded; the kong ads are
        // re-rendered with mode 3 so they reflect the new state.
        enabled = show;
        setKongAds(adEntities, 3);
    }

    /**
     * 显示预估车辆信息
     * @param predictCarList
     * @param predictCarNum
     */
    public void updatePredictCars(final List<PredictCarInfoEntity> predictCarList, int predictCarNum){
        // Stored even when the helper view is missing, so later order tracking can still attach it
        // as carInfo.
        this.predictCarList = predictCarList;
        if(taxi_helper != null){
            taxi_helper.showPredictCars(predictCarList, predictCarNum);
            if(HomeViewManager.getInstance().getTaxiHelperView() != null) {
                HomeViewManager.getInstance().getTaxiHelperView().showPredictCars(predictCarList, predictCarNum);
            }
        }
    }

    public void setTaxiHelperListener(TaxiHelperListener listener){
        taxiHelperListener = listener;
    }

    // 在附近出租车助手和地址输入之间切换显示
    public void setTaxiHelperShown(boolean shown){
        // Toggles the two local views and their HomeViewManager copies in opposite directions. It
        // also sets homeMode and saves the choice under "sp_taxi_nearby_enable". The local views
        // are used directly, so call this only after the view has been created.
        if(shown){
            homeMode = 1;
            taxi_helper.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.GONE);
            if(HomeViewManager.getInstance().getTaxiAddressView() != null) {
                HomeViewManager.getInstance().getTaxiAddressView().setVisibility(View.GONE);
            }
            if(HomeViewManager.getInstance().getTaxiHelperView() != null) {
                HomeViewManager.getInstance().getTaxiHelperView().setVisibility(View.VISIBLE);
            }
            UserPrefs.getInstance().cacheBoolean("sp_taxi_nearby_enable", true);
        } else {
            homeMode = 2;
            taxi_helper.setVisibility(View.GONE);
            addressView.setVisibility(View.VISIBLE);
            if(HomeViewManager.getInstance().getTaxiAddressView() != null) {
                HomeViewManager.getInstance().getTaxiAddressView().setVisibility(View.VISIBLE);
            }
            if(HomeViewManager.getInstance().getTaxiHelperView() != null) {
                HomeViewManager.getInstance().getTaxiHelperView().setVisibility(View.GONE);
            }
            UserPrefs.getInstance().cacheBoolean("sp_taxi_nearby_enable", false);
        }
    }

    public final void trackRecommendDest(String end_poi_name){
        HashMap<String, Object> analParams = new HashMap<>();
        analParams.put("business", 1);
        analParams.put("end_poi_name", end_poi_name);
        // Uses the application context, so the event can be sent without this fragment's activity.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_passenger_home_page_recommend_dest_sw",analParams);
    }


}
