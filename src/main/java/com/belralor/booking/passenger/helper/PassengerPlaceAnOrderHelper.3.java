package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolPhoneCheckCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.OrderConflictDialogHelper;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.newpassengerhome.hepler.GuidePointRouter;
import com.belralor.booking.passenger.controller.FreeRideSubmitController;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.TalreVexTypeRequester;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.TaxiOrderLauncher;
import app.report.AppLogger;
import carpool.order.CarpoolPricePresenter;
import passenger.view.MapHost;
import passenger.view.PassengerOrderView;
import passenger.view.SubmitInfoProvider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PassengerPlaceAnOrderHelper {
    /**
     * These codes are matched against RequestRideResp.getCode() in onError2.
     */
    public static final int CODE_PRICE_WARNING = 1759;
    public static final int CODE_ROUTE_REPLAN = 1512;
    public static final int CODE_TIME_EXPIRED = 1557;
    public static final int CODE_TIME_LIMIT = 5061;
    public static final int CODE_PHONE_CHECK = 113002;
    public static final int CODE_RETRY = 1234;
    public static final String TAG = "PassengerPlaceAnOrderHelper";
    public static String markerClickTag = "marker_click";
    public static final int MAX_COUNT = 5;
    public PassengerOrderView mapLayoutHelper;
    public MapHost mapCallBack;
    public DiDaMapView mapView;
    public DDMap ddMap;
    public Activity activity;
    public IPassengerSubmitInfoView passengerSubmitInfoView;
    public SubmitInfoView submitInfoView;
    public int applyPlaceMode;
    public int minPeopleNumber = 3;
    public int endMarkerType = 4;
    public String lastBottomText = "";
    public String driverCountText = "";
    public List<Map<String, Object>> extraParams = new ArrayList<>();
    public String endPlaceName = "";
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public LatLng startLatLng;
    public LatLng endLatLng;
    public LatLng cachedStartLatLng;
    public LatLng cachedEndLatLng;
    public String talreVexStartTime = "";
    public String ecoPrice = "";
    public String highwayFeeText = "";
    public String carpoolText = "";
    public String customRemark;
    public String departureTimeText = "";
    public String remarkText = "";
    public int infantCount = 0;
    public boolean isPlaceOrderEnabled = true;
    public String departureType = "";
    public boolean isInterCityOrder = false;
    public boolean isFirstShow = true;
    public int orderMode = -1;
    public boolean isPriceReady = false;
    public boolean cityPriceFlag = false;
    public String departureCity = "";
    public String arrivalCity = "";
    public boolean carpoolAllowed = false;
    public int conflictCount = 0;
    public int refundEcoPriceFen = 0;
    public int requestCount = 0;
    public boolean isAfterCancelPush = false;

    public CarpoolPricePresenter couponPriceView;
    public CouponRidePriceEntity couponRidePrice;
    public boolean isPriceVisible = true;
    public int highwayPayType = 0;
    public TalreVexTypeRequester.DelegatingTalreVexCallback dataPicker;
    public PlaceOrderRequest<?> placeOrderRequest;
    public AdEntity adEntity;
    public String departureTimeStr;
    public TalreVexTypeEntity talreVexType;
    public InterTimeConfigEntity interTimeConfig;
    public List<BaseCommentEntity> commentList;
    public List<View> viewList;
    public boolean isRequestPending;
    public boolean isMultiSelected;
    public int selectedCount;

    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();
    public CarpoolTakeOrderHelper takeOrderHelper;
    public final GuidePointRouter guidePointRouter = new GuidePointRouter();
    public Handler handler;

    public boolean hasRoutePending = false;
    public Object pendingDialog = null;

    public AdEntityVO adEntityVO = new AdEntityVO();

    public AlertDialog alertDialog;

    /**
     * The activity must be a BaseActivity, or the casts here and in the dialogs throw
     * ClassCastException. submitInfoView must be non-null because its back view is handed to the
     * take-order helper.
     */
    public PassengerPlaceAnOrderHelper(PassengerOrderView layoutHelper, MapHost callBack, SubmitInfoProvider passengerCallBack, Activity activity, SubmitInfoView submitInfoView, boolean isAfterCancelPush) {
        this.mapLayoutHelper = layoutHelper;
        this.mapCallBack = callBack;
        this.activity = activity;
        this.passengerSubmitInfoView = passengerCallBack.getPassengerSubmitInfoView();
        this.submitInfoView = submitInfoView;
        setSubmitInfoView(passengerSubmitInfoView);
        // The no-argument Handler binds to the Looper of the calling thread, so construct this
        // helper on a thread that has one, normally the main thread.
        handler = new Handler();
        takeOrderHelper = new CarpoolTakeOrderHelper((BaseActivity) activity, 2);
        takeOrderHelper.setEntryView(submitInfoView.getIvBack());
        takeOrderHelper.setTimeWindowForce(isTimeWindowForced());
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public FreeRideSubmitController.SubmitListener freeRideCallback = new FreeRideSubmitController.SubmitListener() {
        @Override
        public void onPrepare() {
            // The weak-network message uses the same "0" and -1 arguments as the error path.
            passengerSubmitInfoView.setLoadingFalse();
            showErrorMessage("0", -1, "网络信号不佳");
        }

        @Override
        public void onError2(final RequestRideResp baseEntity, final TreeMap<String, String> params) {
            passengerSubmitInfoView.setLoadingFalse();
            if (baseEntity != null) {
                switch (baseEntity.getCode()) {
                    case CODE_PRICE_WARNING:
                        AlertDialog.Builder builder = new AlertDialog.Builder();
                        builder.setTitle("你有订单尚未支付");
                        builder.setMessage("支付完成后才可继续下单。");
                        builder.setCancelText("取消");

                        builder.setConfirmText("去支付");
                        builder.setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackViewOnClick(v);
                                // The code is checked again and the taxi order opens only for
                                // business type "2" with a non-empty last business id. Otherwise
                                // the click is only tracked. The id must be a decimal number,
                                // since Long.parseLong throws on anything else.
                                if (baseEntity.getCode() == CODE_PRICE_WARNING && TextUtils.equals(baseEntity.getBusiness_type(), "2") && !TextUtils.isEmpty(baseEntity.getLast_business_id())) {
                                    dismissOrderView();
                                    TaxiOrderLauncher.openTaxiOrder(activity, Long.parseLong(baseEntity.getLast_business_id()));
                                }
                            }
                        });
                        builder.create().show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                    // order time conflict
                    case 1523:
                        OrderConflictDialogHelper orderConflictDialogHelper = new OrderConflictDialogHelper((BaseActivity) activity, baseEntity);
                        orderConflictDialogHelper.setOrderInfo(baseEntity.getLast_business_id(), baseEntity.getBusiness_type(), baseEntity.getConflict_role());
                        orderConflictDialogHelper.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackViewOnClick(v);
                                dismissOrderView();
                            }
                        });
                        orderConflictDialogHelper.showConflictDialog();
                        break;
                    case CODE_TIME_EXPIRED:
                        // The chosen time and carpool flags are cleared before the time picker
                        // reopens, so the old time is not sent again.
                        resetCarpoolFlags();
                        setTimeText("");
                        isRequestPending = true;
                        takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 2);
                        break;
                    case CODE_TIME_LIMIT:
                        new AlertDialog.Builder().setTitle(ResourceUtil.getInstance().getStringById(R.string.title_time_limit_dialog))
                                .setMessage(baseEntity.getMessage())
                                .setHide(true)
                                .setConfirmText("我知道了")
                                .create()
                                .show(((BaseActivity) activity).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                        // The route dialog gets an empty callback here, so nothing follows it.
                        // CODE_ROUTE_REPLAN instead reopens the time picker from its callback.
                        showRouteDialog(startPoint, endPoint, () -> {

                        });
                        break;
                    // request limited
                    case 1845:
                        LimitDialog limitDialog = LimitDialog.newInstance(baseEntity.getMessage(), null, false);
                        limitDialog.show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                    case CODE_ROUTE_REPLAN:
                        isRequestPending = true;
                        // The time picker opens only after the route dialog calls back, never at
                        // the same time.
                        showRouteDialog(startPoint, endPoint, () -> {
                            takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 2);
                        });
                        break;
                    case CODE_PHONE_CHECK:
                        AdTrackUtil.onEvent(activity, "ckd_service_sfc_p_ridePage_realName");
                        alertDialog = new AlertDialog.Builder()
                                .setIconRes(R.drawable.icon_address_map_select)
                                .setTitle(ResourceUtil.getInstance().getStringById(R.string.take_order_verify_name_title))
                                .setMessage(ResourceUtil.getInstance().getStringById(R.string.take_order_verify_name_msg))
                                .setConfirmText("去认证")
                                .setHide(true)
                                .setAutoCancel(false)
                                .setFallbackIconRes(R.drawable.img_real_name_authentication)
                                .setConfirmClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CydeZaHelp.trackViewOnClick(v);
                                        AdTrackUtil.onEvent(activity, "ckd_service_sfc_p_ridePage_click_realName");
                                        // Passes the request parameters of the failed call on to
                                        // the verification screen.
                                        NameVerifyActivity.start(activity, params);
                                    }
                                })
                                .create();
                        alertDialog.show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                }
                // This runs after every case, including codes that already opened a dialog,
                // because break leaves only the switch. A code with no case gets this message
                // alone. A null response clears loading and shows nothing.
                showErrorMessage("0", -1, baseEntity.getMessage());
            }
        }

        @Override
        public void onPriceConfirm(final RequestRideResp requestRideEntity, MapPointEntity startPoint, MapPointEntity endPoint, int talreVexType) {
            // The point and talreVexType arguments are ignored. Only the response is applied.
            applyRequestRide(requestRideEntity);
        }

        @Override
        public void onSuccess3(RequestRideResp requestRideEntity) {
            handleRequestRide(requestRideEntity);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * extra is ignored. When submitInfoView is null, this does nothing.
     */
    private void showForecastTime(String forecastTime, String extra) {
        SubmitInfoView view = submitInfoView;
        if (view != null) {
            view.setOrderForecastTime(forecastTime);
        }
    }

    /**
     * info must be non-null, since it is read below on every path. A null talreVexType or a
     * cross_city_type of 0 locks the map and clears the tip without starting the submit flow. Any
     * other type unlocks the map.
     */
    private void showPlaceAnOrderView(QuickOrderInfo info, boolean isFromScan) {
        TalreVexTypeEntity entity = talreVexType;
        // The tracking value stays 3 for any fromType other than 0 or 1. fromType 0 gives 1 when
        // isFromScan is set and 0 when it is not, and fromType 1 gives 2.
        int f = 3;
        if (null != entity && entity.getCross_city_type() != 0) {
            SubmitInfoView view = submitInfoView;
            if (view != null) {
                view.setFromAfterCancelPushTip(isAfterCancelPush);
            }

            // After a cancel push, the take-order state is reset before the flow is started again.
            if (isAfterCancelPush) {
                resetTakeOrderState();
            }

            CarpoolTakeOrderHelper helper = takeOrderHelper;
            if (helper != null) {
                helper.setInterTimeConfig(interTimeConfig);
                if (isNormalOrder()) {
                    takeOrderHelper.setPlanType(3);
                    // Auto-submit happens only when the mode is not price estimate and this view
                    // was not opened after a cancel push.
                    takeOrderHelper.submitOrderFlow(!isPriceEstimate() && !isAfterCancelPush);
                } else if (isOrderPlanTwo() || isOrderPlanFive() || isOrderPlanFour()) {
                    // Plans two, four and five all use plan type 6 and never auto-submit.
                    takeOrderHelper.setPlanType(6);
                    takeOrderHelper.submitOrderFlow(false);
                } else {
                    // Other modes keep the plan type already set, unless the mode is price
                    // estimate.
                    if (isPriceEstimate()) {
                        takeOrderHelper.setPlanType(3);
                    }
                    takeOrderHelper.submitOrderFlow(false);
                    // The time picker opens by itself only when the time window is not forced and
                    // the order info asks for it.
                    if (!isTimeWindowForced() && info.isAutoShowSelectTime()) {
                        takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 1);
                    }
                }
            }
            mapLayoutHelper.setMapLocked(false);
        } else {
            passengerSubmitInfoView.showTip(-1, "");
            mapLayoutHelper.setMapLocked(true);
        }

        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "show place an order");
        HashMap<String, Object> params = new HashMap<>();
        if (info.getFromType() == 0) {
            f = isFromScan ? 1 : 0;
        } else if (info.getFromType() == 1) {
            f = 2;
        }
        params.put("from", f);
        AdTrackUtil.onEvent(activity, "ckd_set_order_view", params);
    }
}
