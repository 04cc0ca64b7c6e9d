/*
 * Drives the home-screen quick-order panel. It binds the PlaceOrderView that a PlaceOrderHost
 * supplies, lazily creates one passenger helper, and keeps both in step with the order held by
 * QuickOrderManager. New addresses arrive through setAddresses or onActivityResult and pass to
 * refreshAddress. Once both ends are set, a vehicle-type request starts, and each of its callbacks
 * ends in submitQuickOrder, which hands the order and type to the passenger helper.
 * checkAndInitPassengerHelper must run before saveState, submitQuickOrder, clearAddress or
 * refreshAddress, because these use the helper without a null check. Map padding comes from the
 * values that setRange and setSelectedIndex store.
 */
package com.belralor.booking.home.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.helper.PassengerPlaceAnOrderHelperV950;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.TalreVexTypeRequester;
import com.belralor.booking.util.DateTimeUtils;
import app.util2.ScreenUtil;
import app.passenger.MapController;
import app.passenger.PassengerCallback;
import app.passenger.PlaceOrderView;
import app.report.AppLogger;
import home.HomeView;
import order.quick.QuickOrderManager;
import passenger.view.MapHost;
import passenger.view.PlaceOrderHost;
import passenger.view.SubmitInfoProviderLegacy;
import passenger.view.ViewLifecycle;
import app.passenger.submit.PassengerSubmitInfoView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PlaceAnOrderHelperV950 implements SubmitInfoProviderLegacy, ViewLifecycle, MapController,
        PlaceAnOrderViewV950.PlaceAnOrderCallback, PassengerCallback {


    private static PlaceAnOrderHelperV950 instance;
    public static final int POSITION_PASSENGER = 1;
    public static final int POSITION_DRIVER = 2;
    private final int TYPE_MERGE = 0;

    private final int TYPE_SOLO = 1;

    private final int TYPE_EXCLUSIVE = 2;

    /**
     * Source-retention marker for the int order-type codes. It checks arguments such as the one to
     * orderTypeName at compile time and leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType950 {

        int ORDER_TYPE_MERGE = 0;

        int ORDER_TYPE_SOLO_ONLY = 1;

        int ORDER_TYPE_EXCLUSIVE = 2;

        int ORDER_TYPE_CARPOOL_RIDE = 3;

        int ORDER_TYPE_PREMIUM = 4;

        int ORDER_TYPE_SPECIAL_GROUP = 5;
    }

    @Nullable
    public static String orderTypeName(@PlaceAnOrderHelperV950.OrderType950 int orderType) {
        // SOLO_ONLY and EXCLUSIVE fall through to the same display label. Any code outside 0..5
        // gets null, which is why the method is @Nullable.
        switch (orderType) {
            case OrderType950.ORDER_TYPE_MERGE:
                return "合拼";
            case OrderType950.ORDER_TYPE_SOLO_ONLY:
            case OrderType950.ORDER_TYPE_EXCLUSIVE:
                return "独享";
            case OrderType950.ORDER_TYPE_CARPOOL_RIDE:
                return "拼车";
            case OrderType950.ORDER_TYPE_PREMIUM:
                return "优享1+1";
            case OrderType950.ORDER_TYPE_SPECIAL_GROUP:
                return "特价拼团";
            default:
                return null;
        }
    }

    /**
     * Host that supplies the map view, which getMapPadding measures.
     */
    private MapHost mapCallBack;
    /**
     * The most recent vehicle-type request callback. requestTalreVexType keeps it so the next
     * request can detach its listener.
     */
    private TalreVexTypeRequester.DelegatingTalreVexCallback addressRequest;
    private PassengerPlaceAnOrderHelperV950 passengerHelper;
    private boolean errorShown = false;
    /**
     * Stays 0 until changeView runs, so the first changeView call with 1 or 2 always binds. onShow
     * refreshes only when this is 1 (POSITION_PASSENGER).
     */
    private int position = 0;
    /**
     * Screen y of the panel's top edge, from setRange. computeMapPadding converts it to a
     * map-relative value.
     */
    private int topHeight = 0;
    /**
     * Written by setSelectedIndex and used as the bottom padding. A value of 0 or less falls back
     * to the 440dp default.
     */
    private int bottomHeight = 0;
    /**
     * The bottom argument of setRange. It selects the top margin in getMapPadding, not a height.
     */
    private int paddingMode = 0;
    private Activity activity;
    private LocationPermissionHelper driverController;

    private PlaceOrderHost viewCallback;
    private PlaceOrderView placeAnOrderView;

    /**
     * passengerHelper is not created here and stays null until checkAndInitPassengerHelper.
     */
    public PlaceAnOrderHelperV950(MapHost mapCallBack, Activity activity) {
        this.activity = activity;
        this.mapCallBack = mapCallBack;
        driverController = new LocationPermissionHelper(activity);
    }


    public static PlaceAnOrderHelperV950 getInstance() {
        if (instance != null) {
            return instance;
        }
        return null;
    }

    public void saveState(Bundle bundle) {
        passengerHelper.restoreState(bundle);
    }

    /**
     * Casts activity to HomeView, so the activity passed to the constructor must implement it or
     * this throws ClassCastException.
     */
    private void submitQuickOrder(QuickOrderInfo quickOrderInfo, TalreVexTypeEntity talreVexType) {

        if (quickOrderInfo == null) {
            return;
        }
        ((HomeView) activity).showAdDialog(null, null);
        passengerHelper.onAddressChanged(quickOrderInfo, talreVexType);
    }

    @Override
    public void showMessage(int level, String msg) {
        if (placeAnOrderView != null) {
            errorShown = true;
            placeAnOrderView.showTip(level, msg);
        }
    }

    @Override
    public void onShow() {
        if (passengerHelper != null) {
            if (position == 1) {
                passengerHelper.refreshSubmitView();
            }
        }
    }

    @Override
    public boolean isAcceptingOrders() {
        return false;
    }

    @Override
    public void reset() {
        if (viewCallback != null) {
            viewCallback.resetOrder();
        }
    }

    /**
     * Returns true when fine-location permission is missing, after showing the authorization
     * dialog. Returns false when permission is granted or there is no controller.
     */
    @Override
    public boolean isValid() {
        // 获取定位权限
        if (driverController != null && !driverController.isFineLocationGranted()) {
            driverController.showAuthorizationDialogForRole("PlaceAnOrderHelper", 1);
            return true;
        }
        return false;
    }

    @Override
    public void setSelectedIndex(int index) {
        this.bottomHeight = index;
        onShow();
    }

    @Override
    public void refresh() {
        clearAddress(QuickOrderManager.getInstance().getQuickOrderInfo());
    }

    @Override
    public void setRange(int top, int bottom) {
        this.topHeight = top;
        this.paddingMode = bottom;
        onShow();
    }

    @Override
    public void hide() {
        // Dismisses only a tip raised through showMessage, then clears the flag so a second hide()
        // does nothing.
        if (placeAnOrderView != null && errorShown) {
            errorShown = false;
            placeAnOrderView.dismiss();
        }
    }

    @Override
    public void onPlaceOrderWithoutPlanTime() {
        // No plan time yet: placeOrder opens the time picker first.
        if (passengerHelper != null) {
            passengerHelper.placeOrder(false, false);
        }
    }

    @Override
    public void onErrorClick(int errorCode) {
        hide();
        // Code 1527 also clears the end address and rebuilds the submit view. Every other code
        // re-runs the address refresh on the current order.
        if (errorCode == 1527) {
            QuickOrderManager.getInstance().clearEndAddress();
            refresh();
        } else {
            refreshAddress(QuickOrderManager.getInstance().getQuickOrderInfo());
        }
    }

    /**
     * Returns {top, bottom} padding for the map. The panel top is a screen coordinate, so the
     * map's own screen y is subtracted to make it relative to the map.
     */
    private static int[] computeMapPadding(
            Context context,
            DiDaMapView mapView,
            int top,
            int bottom,
            int defaultTop,
            int defaultBottom,
            int topMarginPx,
            int bottomMarginPx
    ) {
        // An unmeasured or missing map falls back to both defaults, without any margins.
        if (mapView != null && mapView.getMeasuredHeight() > 0) {
            int[] posOnWindow = new int[2];
            mapView.getLocationOnScreen(posOnWindow);
            // Example: top 900, map at screen y 200, margin 90px gives 900 - 200 + 90 = 790.
            int topPadding = (top - posOnWindow[1]) + topMarginPx;
            // A bottom of 0 or less uses defaultBottom. The 35dp bottom margin is added in both
            // cases.
            int bottomPadding = (bottom <= 0 ? defaultBottom : bottom) + bottomMarginPx;
            return new int[]{topPadding, bottomPadding};
        }
        return new int[]{defaultTop, defaultBottom};
    }

    @Override
    public int[] getMapPadding() {
        // Top margin by padding mode: 0 gives 30dp, 1 gives 110dp, 2 gives 55dp, and any other
        // value gives 20dp.
        int marginDp = 20;
        if (paddingMode == 0) {
            marginDp = 30;
        }
        if (paddingMode == 2) {
            marginDp = 55;
        }
        if (paddingMode == 1) {
            marginDp = 110;
        }
        int margin = (int) ScreenUtil.dpToPxDefault(marginDp);
        return computeMapPadding(activity, mapCallBack.getMapView(), topHeight, bottomHeight,
                (int) ScreenUtil.dpToPxDefault(215),
                (int) ScreenUtil.dpToPxDefault(440),
                margin,
                (int) ScreenUtil.dpToPxDefault(35));
    }

    @Override
    public PassengerSubmitInfoView getPassengerSubmitInfoView() {
        // placeAnOrderView must already be bound by changeView, or this throws
        // NullPointerException.
        return placeAnOrderView.getPassengerSubmitInfoView();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void onHide() {
        if (null != this.passengerHelper) {
            passengerHelper.openMapSelectPoint();
        }
    }

    public void trackAddressFull(String msg) {
        Map<String, Object> param = new HashMap<>();
        param.put("msg", msg);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_test6_address_full", param);
    }


    /**
     * A call with the current position returns at once, even with a different host, so the view
     * does not change.
     */
    public void changeView(PlaceOrderHost viewCallback, int position) {
        if (this.position == position) {
            return;
        }
        this.placeAnOrderView = viewCallback.getPlaceOrderView();

        this.viewCallback = viewCallback;
        this.position = position;

        // Order matters: the submit view is bound to the helper first, then refreshed, then the
        // address fields are filled. The callback is re-set last, after the new view is in place.
        syncSubmitInfoView();
        refreshPassengerState();
        syncAddressViews();

        AppLogger.INSTANCE.info("PlaceAnOrderHelperV950", "changePlaceAnOrderView950");

        // 需要重新bind
        if (placeAnOrderView != null) {
            placeAnOrderView.setCallback(this);
        }
    }

    /**
     * Creates the helper once and initializes QuickOrderManager if needed. It then binds the view
     * and shows the current order, so repeated calls only re-sync. Always returns true.
     */
    public boolean checkAndInitPassengerHelper() {
        if (passengerHelper == null) {
            passengerHelper = new PassengerPlaceAnOrderHelperV950(this, mapCallBack, this, activity);
        }
        if (!QuickOrderManager.getInstance().isInitialized()) {
            QuickOrderManager.getInstance().init();
        }
        syncSubmitInfoView();
        passengerHelper.showSubmitInfoView(QuickOrderManager.getInstance().getQuickOrderInfo(),
                QuickOrderManager.getInstance().getTalreVexType());

        AppLogger.INSTANCE.info("PlaceAnOrderHelperV950", "checkAndInitPassengerPlaceAnOrderHelper");

        return true;
    }

    public void clearAddress(QuickOrderInfo quickOrderInfo) {
        // Clears the end address in the shared order first, so the submit view shown afterwards
        // reflects the cleared state.
        QuickOrderManager.getInstance().clearEndAddress();

        passengerHelper.resetSubmitState();
        if (placeAnOrderView != null && placeAnOrderView.getViewAddress() != null) {
            placeAnOrderView.getViewAddress().clearEndAddress();
        }
        passengerHelper.showSubmitInfoView(QuickOrderManager.getInstance().getQuickOrderInfo(),
                QuickOrderManager.getInstance().getTalreVexType());

        AppLogger.INSTANCE.info("PlaceAnOrderHelperV950", "clearAddress");

    }

    /**
     * Applies passenger defaults, then a "leave now" start time. A null order passes through as
     * null.
     */
    private QuickOrderInfo fillDefaultQuickOrder(QuickOrderInfo quickOrderInfo) {
        quickOrderInfo = fillPassengerDefaults(quickOrderInfo);
        quickOrderInfo = fillDepartureNow(quickOrderInfo);
        return quickOrderInfo;
    }

    private QuickOrderInfo fillPassengerDefaults(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return null;
        }
        quickOrderInfo.setPassengerNumber(1);
        quickOrderInfo.setAdultNum(1);
        quickOrderInfo.setBabyNum(0);
        quickOrderInfo.setJuniorNum(0);
        quickOrderInfo.setChildNum(0);
        quickOrderInfo.setAcceptMore(true);
        // Defaults are one adult, no children or babies, accept-more on, and the merge order type.
        quickOrderInfo.setOrderTypeV950(OrderType950.ORDER_TYPE_MERGE);
        return quickOrderInfo;
    }

    private QuickOrderInfo fillDepartureNow(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return null;
        }
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // The delay is 15 minutes unless the common config supplies a positive value.
        int timeDelay = 15;
        if (commonConfigsEntity != null && commonConfigsEntity.getInnercity_carpool_time_delay() > 0) {
            timeDelay = commonConfigsEntity.getInnercity_carpool_time_delay();
        }
        int MINUTES_INTERVAL = 5;

        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));

        int MINUTES = (today.get(Calendar.MINUTE));
        // Rounds up to the next 5-minute boundary and adds the delay. At 12:42 with a 15-minute
        // delay: 5 - 2 + 15 = 18, giving 13:00. At 12:40 it adds 20 and does not stay on 12:40.
        // Seconds are left as they are.
        today.add(Calendar.MINUTE, MINUTES_INTERVAL - (MINUTES % MINUTES_INTERVAL) + timeDelay);

        DateTimeUtils.dayRelativeIndexOf(today);
        // detail
        quickOrderInfo.setPlanStartTime(TimeFormatUtils.formatMillis(today.getTimeInMillis(), "yyyyMMddHHmmss"));
        String timeString = "现在出发";
        quickOrderInfo.setPlanStartTimeStr(timeString);
        //front
        quickOrderInfo.setTimeType(3);
        quickOrderInfo.setBottomString(timeString);
        // other
        quickOrderInfo.setPlanStartNow(true);
        return quickOrderInfo;

    }

    /**
     * A null argument keeps the address already stored. Both branches assume the manager's order
     * is non-null, and the refresh always runs.
     */
    public void setAddresses(MapPointEntity startAddress, MapPointEntity endAddress) {
        if (startAddress != null) {
            QuickOrderManager.getInstance().getQuickOrderInfo().setStartAddress(startAddress);
        }
        if (endAddress != null) {
            QuickOrderManager.getInstance().getQuickOrderInfo().setEndAddress(endAddress);
        }
        refreshAddress(QuickOrderManager.getInstance().getQuickOrderInfo());
    }

    public void refreshAddress(QuickOrderInfo quickOrderInfo) {
        // With both ends set, the submission happens asynchronously in the request callback.
        // Otherwise the helper is updated at once with the cached vehicle type.
        if (QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress() != null
                && QuickOrderManager.getInstance().getQuickOrderInfo().getEndAddress() != null) {
            requestTalreVexType(QuickOrderManager.getInstance().getQuickOrderInfo());
        } else {
            passengerHelper.onAddressChanged(QuickOrderManager.getInstance().getQuickOrderInfo(),
                    QuickOrderManager.getInstance().getTalreVexType());
        }
        AppLogger.INSTANCE.info("PlaceAnOrderHelperV950", "refreshAddress");

    }

    private void syncAddressViews() {
        // Copies the shared order's addresses into the bound view's address fields. The helper is
        // then asked for start-time config only if it exists.
        if (placeAnOrderView != null
                && placeAnOrderView.getViewAddress() != null
                && QuickOrderManager.getInstance().getQuickOrderInfo() != null) {

            placeAnOrderView.getViewAddress().setStartAddress(QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress());
            placeAnOrderView.getViewAddress().setEndAddress(QuickOrderManager.getInstance().getQuickOrderInfo().getEndAddress());
            if (passengerHelper != null) {
                passengerHelper.requestStartTimeConfig();
            }
        }
    }

    private void syncSubmitInfoView() {
        if (null != this.passengerHelper && placeAnOrderView != null) {
            passengerHelper.bindSubmitInfoView(placeAnOrderView.getPassengerSubmitInfoView());
        }
    }

    public void onActivityResult(Intent intent) {
        // Both extras must be present; if either is missing, the result is ignored.
        MapPointEntity startAddress = (MapPointEntity) intent.getSerializableExtra("select_start");
        MapPointEntity endAddress = (MapPointEntity) intent.getSerializableExtra("select_end");

        if (startAddress != null && endAddress != null) {
            setAddresses(startAddress, endAddress);
            AppLogger.INSTANCE.info("PlaceAnOrderHelperV950", "onActivityResult");
        }
    }

    public void requestTalreVexType(final QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return;
        }
        // Detaches the previous request's listener so a late response cannot overwrite newer data.
        // This also happens when this call returns early for a missing address.
        if (addressRequest != null) {
            addressRequest.setListener(null);
        }
        MapPointEntity start = quickOrderInfo.getStartAddress();
        MapPointEntity end = quickOrderInfo.getEndAddress();
        if (start == null || end == null) {
            return;
        }

        // Every outcome submits the order. Success first caches the new type, while network errors
        // and failures reuse whatever type was cached before.
        addressRequest = new TalreVexTypeRequester.DelegatingTalreVexCallback(new TalreVexTypeRequester.NoOpTalreVexCallback() {
            @Override
            public void onResponse(TalreVexTypeEntity talreVexTypeEntity) {
                QuickOrderManager.getInstance().setTalreVexType(talreVexTypeEntity);
                submitQuickOrder(QuickOrderManager.getInstance().getQuickOrderInfo(), talreVexTypeEntity);
            }

            @Override
            public void onNetError(Exception e) {
                submitQuickOrder(QuickOrderManager.getInstance().getQuickOrderInfo(), QuickOrderManager.getInstance().getTalreVexType());
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                submitQuickOrder(QuickOrderManager.getInstance().getQuickOrderInfo(), QuickOrderManager.getInstance().getTalreVexType());
            }
        });

        TalreVexTypeRequester.requestTalreVexType(start, end, addressRequest);
    }


    public PassengerPlaceAnOrderHelperV950 getPassengerHelper() {
        return passengerHelper;
    }

    public void refreshPassengerState() {
        if (passengerHelper != null) {
            passengerHelper.refreshSubmitView();
        }
    }

    private TalreVexTypeEntity createDefaultTalreVexType() {
        TalreVexTypeEntity entity = new TalreVexTypeEntity();
        entity.setCross_city_type(1);
        return entity;
    }

}
