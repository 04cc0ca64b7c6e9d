package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.newpassengerhome.hepler.GuidePointRouter;
import com.belralor.booking.passenger.controller.FreeRideSubmitController;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelperV950;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.TalreVexTypeRequester;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import app.passenger.MapController;
import carpool.order.CarpoolPricePresenter;
import app.passenger.submit.PassengerSubmitCallback;
import passenger.view.MapHost;
import passenger.view.SubmitInfoProviderLegacy;
import order.quick.QuickOrderManager;
import app.route4.NavSdkRoutePlanner;
import app.passenger.submit.PassengerSubmitInfoView;

public class PassengerPlaceAnOrderHelperV950 {
    public static final int CODE_1759 = 1759;
    public static final int CODE_1512 = 1512;
    public static final int CODE_1845 = 1845;
    public static final String DIALOG_TAG;
    public static final int CODE_1006 = 1006;

    public int departureType;
    public String departureCity;
    public AlertDialog payDialog;
    public IMarker startMarker;
    public IMarker endMarker;
    public TalreVexTypeEntity talreVexType;
    public TalreVexTypeRequester.DelegatingTalreVexCallback commonUtil;
    public List<BaseCommentEntity> commentList;
    public InterTimeConfigEntity interTimeConfig;
    public LatLng startLatLng;
    public MapPointEntity startPoint;
    public LatLng endLatLng;
    public MapPointEntity endPoint;
    public CarpoolPricePresenter priceCalcView;
    public DiDaMapView mapView;
    public DDMap ddMap;
    public int orderType;
    public LatLng startLatLng2;
    public LatLng endLatLng2;
    public CouponRidePriceEntity couponPrice;
    public PriceRangeResp priceRange;
    public String hintText;
    public String markerClickEvent = "marker_click";
    public int businessTypeA = 3;
    public int businessTypeB = 4;
    public String cityName2 = "";
    public String cityName = "";
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String endDistrict = "";
    public String departureTimeText = "";
    public int adultNum = 0;
    public int babyNum = 0;
    public boolean acceptMore = true;
    public String bottomString = "";
    public int orderType2 = 0;
    public final GuidePointRouter homeOrderHelper = new GuidePointRouter();
    public String highwayText = "";
    public boolean hasDrawnRoute = false;
    public int highWaySelect = -1;
    public boolean highwayEnabled = false;
    public boolean highwayNotifyEnabled = false;
    public String remarks = "";
    public String endHint = "";
    public String highwayPayText = "";
    public String endPoiName = "";
    public boolean fromAfterCancelPush = false;
    public boolean isTalreVex = false;
    public int priceDiffFen = 0;
    public int couponCount = 0;
    public int extraFlag = 0;
    public List<Map<String, Object>> extraItems = new ArrayList<>();
    public AdEntityVO adEntity = new AdEntityVO();

    /**
     * 一个函数式接口，用于执行特定的操作。
     * 这个接口定义了一个单一的抽象方法 execute()，它不接受任何参数也不返回任何结果。
     * 实现此接口可以让一个 lambda 表达式或方法引用作为参数传递给另一个方法，
     * 使得该方法能够在适当的时机调用这个动作。
     */
    public interface ActionCallback {
        void execute();
    }

    /**
     * Handles the submit lifecycle. onPrepare and onError stop the loading state, onError branches
     * on the response code, and onPriceConfirm completes the order.
     */
    public FreeRideSubmitController.SubmitListener submitListener = new FreeRideSubmitController.SubmitListener() {
        private void showTimePicker() {
            getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this)
                    .showTimePickerWithConfig(true, getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
        }

        private void doNothing() {
        }

        @Override
        public void onPrepare() {
            getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
        }

        @Override
        public void onSuccess(RequestRideResp requestRideEntity) {
            handleRideResp(PassengerPlaceAnOrderHelperV950.this, requestRideEntity);
        }

        @Override
        public void onFinish() {
            // Refresh runs one second after the submit ends. The helper is read again when the
            // Runnable runs, so a helper cleared in the meantime is skipped.
            getHandler(PassengerPlaceAnOrderHelperV950.this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getHelper(PassengerPlaceAnOrderHelperV950.this) != null) {
                            getHelper(PassengerPlaceAnOrderHelperV950.this).refresh();
                        }
                    } catch (Exception e) {

                    }
                }
            }, 1000L);
        }

        @Override
        public void onError(final RequestRideResp baseEntity, final TreeMap<String, String> params) {
            // Loading is cleared before the null check, so the spinner stops even when no response
            // body arrives.
            getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
            if (baseEntity == null) {
                return;
            }
            switch (baseEntity.getCode()) {
                case -1:
                    // The server message is shown only when the helper exists and the message is
                    // non-empty.
                    if (getHelper(PassengerPlaceAnOrderHelperV950.this) != null
                            && !TextUtils.isEmpty(baseEntity.getMessage())) {
                        getHelper(PassengerPlaceAnOrderHelperV950.this)
                                .showMessage(baseEntity.getCode(), baseEntity.getMessage());
                    }
                    break;
                // The price range is fetched again before the time picker opens. The picker runs
                // from the callback, so it only opens after the new range has been applied.
                case CODE_1512:
                    requestPriceRange(PassengerPlaceAnOrderHelperV950.this,
                            getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                            getEndPoint(PassengerPlaceAnOrderHelperV950.this), () -> showTimePicker());
                    break;
                // Unlike the case above, this one clears the address fields and the eco price text
                // and opens the time picker at once, with no new price request.
                case 1557:
                    resetAddressFields(PassengerPlaceAnOrderHelperV950.this);
                    setEcoPriceText(PassengerPlaceAnOrderHelperV950.this, "");
                    getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this)
                            .showTimePickerWithConfig(true, getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
                    break;
                case CODE_1759:
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setTitle("\u4f60\u6709\u8ba2\u5355\u5c1a\u672a\u652f\u4ed8");
                    builder.setMessage("\u652f\u4ed8\u5b8c\u6210\u540e\u624d\u53ef\u7ee7\u7eed\u4e0b\u5355\u3002");
                    builder.setCancelText("\u53d6\u6d88");
                    builder.setConfirmText("\u53bb\u652f\u4ed8");
                    builder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            // The listener checks the code again and also requires business type
                            // "2" and a non-empty last business id. Only then is the pay state
                            // cleared and the taxi order opened with that id; otherwise the
                            // confirm click only records the tracking event.
                            if (baseEntity.getCode() == CODE_1759
                                    && TextUtils.equals(baseEntity.getBusiness_type(), "2")
                                    && !TextUtils.isEmpty(baseEntity.getLast_business_id())) {
                                clearPayState(PassengerPlaceAnOrderHelperV950.this);
                                TaxiOrderLauncher.openTaxiOrder(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                        Long.parseLong(baseEntity.getLast_business_id()));
                            }
                        }
                    });
                    // The activity must be a BaseActivity here and in the other dialog cases,
                    // since the cast needs its support FragmentManager. The constructor applies
                    // the same cast.
                    builder.create().show(((BaseActivity) getActivity(PassengerPlaceAnOrderHelperV950.this))
                            .getSupportFragmentManager(), DIALOG_TAG);
                    break;
                case CODE_1845:
                    LimitDialog.newInstance(baseEntity.getMessage(), null, false)
                            .show(((BaseActivity) getActivity(PassengerPlaceAnOrderHelperV950.this))
                            .getSupportFragmentManager(), DIALOG_TAG);
                    break;
                // This dialog uses the AlertDialog class name as its tag, not DIALOG_TAG. After
                // showing it, the price range is requested again with a no-op callback, so nothing
                // follows the refresh.
                case 5061:
                    new AlertDialog.Builder()
                            .setTitle(ResourceUtil.getInstance().getStringById(R.string.title_time_limit_dialog))
                            .setMessage(baseEntity.getMessage())
                            .setHide(true)
                            .setConfirmText("\u6211\u77e5\u9053\u4e86")
                            .create()
                            .show(((BaseActivity) getActivity(PassengerPlaceAnOrderHelperV950.this))
                            .getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                    requestPriceRange(PassengerPlaceAnOrderHelperV950.this,
                            getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                            getEndPoint(PassengerPlaceAnOrderHelperV950.this), () -> doNothing());
                    break;
                case 113002:
                    AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this),
                            "ckd_service_sfc_p_ridePage_realName");
                    // The dialog is kept in payDialog before it is shown. It cannot be dismissed
                    // by touching outside, and the submit params are forwarded to
                    // NameVerifyActivity so the name check gets the same order data.
                    setPayDialog(PassengerPlaceAnOrderHelperV950.this, new AlertDialog.Builder()
                            .setIconRes(R.drawable.icon_address_map_select)
                            .setTitle(ResourceUtil.getInstance().getStringById(R.string.take_order_verify_name_title))
                            .setMessage(ResourceUtil.getInstance().getStringById(R.string.take_order_verify_name_msg))
                            .setConfirmText("\u53bb\u8ba4\u8bc1")
                            .setHide(true)
                            .setAutoCancel(false)
                            .setFallbackIconRes(R.drawable.img_real_name_authentication)
                            .setConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CydeZaHelp.trackViewOnClick(v);
                                    AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                            "ckd_service_sfc_p_ridePage_click_realName");
                                    NameVerifyActivity.start(getActivity(PassengerPlaceAnOrderHelperV950.this), params);
                                }
                            })
                            .create());
                    getPayDialog(PassengerPlaceAnOrderHelperV950.this)
                            .show(((BaseActivity) getActivity(PassengerPlaceAnOrderHelperV950.this))
                            .getSupportFragmentManager(), DIALOG_TAG);
                    break;
                default:
            }
        }

        @Override
        public void onPriceConfirm(final RequestRideResp requestRideEntity, MapPointEntity fromPoint, MapPointEntity toPoint, int talreVexType) {
            // Success handling runs before the helper is hidden. The helper may be null, so it is
            // checked first.
            onPlaceOrderSuccess(PassengerPlaceAnOrderHelperV950.this, requestRideEntity);
            if (getHelper(PassengerPlaceAnOrderHelperV950.this) != null) {
                getHelper(PassengerPlaceAnOrderHelperV950.this).hide();
            }
        }
    };

    public MapController helper;
    public MapHost carpoolService;
    public Activity activity;
    public SubmitInfoProviderLegacy infoProvider;
    public PassengerSubmitInfoView submitInfoView;
    public Handler handler;
    public CarpoolTakeOrderHelperV950 takeOrderHelper;
    public BaseRouteSearchManager routePlanner;

    static {
        // Tag shared by most dialogs shown from this helper.
        DIALOG_TAG = "PassengerPlaceAnOrderHelperV950";
    }

    public PassengerPlaceAnOrderHelperV950(MapController helper, MapHost carpoolService, SubmitInfoProviderLegacy infoProvider, Activity activity) {
        this.helper = helper;
        this.carpoolService = carpoolService;
        this.activity = activity;
        this.infoProvider = infoProvider;
        // The submit view is stored in its field and then bound, so the listener callbacks can
        // reach it through getSubmitInfoView.
        bindSubmitInfoView(submitInfoView = infoProvider.getPassengerSubmitInfoView());
        // Handler() binds to the Looper of the constructing thread, so this object must be built
        // on a thread that has one, normally the main thread.
        handler = new Handler();

        // The take-order helper is seeded with the current quick-order info before its change
        // listener is attached.
        takeOrderHelper = new CarpoolTakeOrderHelperV950((BaseActivity) activity, 2);
        takeOrderHelper.setOrderInfo(QuickOrderManager.getInstance().getQuickOrderInfo());
        takeOrderHelper.setChangeListener(new CarpoolTakeOrderHelperV950.OrderChangeListener() {
            @Override
            public void onOrderTimeChanged(QuickOrderInfo orderInfo) {
                // A null update is ignored and leaves the stored times and analytics untouched.
                if (orderInfo == null) {
                    return;
                }
                QuickOrderManager.getInstance().mergeTimeInfo(orderInfo);
                Map<String, Object> map = new HashMap<>();
                map.put("departure_time_type", orderInfo.getTimeType());
                // && binds tighter than ||, so this is 1 when either stored time is non-null and
                // differs from the new one. It must run before the setters below overwrite the
                // stored times, or it would always compare equal and log 0. Because the fields
                // start as "", the first pick of any time counts as a move.
                if (getPlanStartTime(PassengerPlaceAnOrderHelperV950.this) != null
                        && !getPlanStartTime(PassengerPlaceAnOrderHelperV950.this).equals(orderInfo.getPlanStartTime())
                        || getInterPlanStartTime(PassengerPlaceAnOrderHelperV950.this) != null
                        && !getInterPlanStartTime(PassengerPlaceAnOrderHelperV950.this).equals(orderInfo.getInterPlanStartTime())) {
                    map.put("is_move_click", 1);
                } else {
                    map.put("is_move_click", 0);
                }
                AdTrackUtil.onEvent(activity, "ckd_basic_app_mainpage_carpool_departure_time_click", map);
                setPlanStartTime(PassengerPlaceAnOrderHelperV950.this, orderInfo.getPlanStartTime());
                setInterPlanStartTime(PassengerPlaceAnOrderHelperV950.this, orderInfo.getInterPlanStartTime());
                applyOrderInfo(PassengerPlaceAnOrderHelperV950.this, orderInfo);
                refreshOrderInfo(PassengerPlaceAnOrderHelperV950.this);
                // The cross-city type is only reloaded once both start and end are set.
                if (hasStartAndEnd(PassengerPlaceAnOrderHelperV950.this)) {
                    loadTalreVexType(PassengerPlaceAnOrderHelperV950.this);
                }
            }

            @Override
            public void onOrderPlanChanged(QuickOrderInfo orderInfo) {
                // The plan change replaces the stored quick-order info entirely. The time and
                // passenger changes merge into it.
                QuickOrderManager.getInstance().setQuickOrderInfo(orderInfo);
                applyQuickOrderInfo(PassengerPlaceAnOrderHelperV950.this, orderInfo);
                refreshOrderInfo(PassengerPlaceAnOrderHelperV950.this);
            }

            @Override
            public void onOrderPassengersChanged(QuickOrderInfo orderInfo) {
                // With no passenger info, only the summary is refreshed. No state changes and no
                // event is logged.
                if (orderInfo == null) {
                    refreshOrderInfo(PassengerPlaceAnOrderHelperV950.this);
                    return;
                }
                if (getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this) != null) {
                    getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).updateOrderType(orderInfo.getOrderTypeV950());
                }
                QuickOrderManager.getInstance().mergePassengerInfo(orderInfo);
                setAcceptMore(PassengerPlaceAnOrderHelperV950.this, orderInfo.isAcceptMore());
                setOrderType2(PassengerPlaceAnOrderHelperV950.this, orderInfo.getOrderTypeV950());
                applyPassengerInfo(PassengerPlaceAnOrderHelperV950.this, orderInfo);
                refreshOrderInfo(PassengerPlaceAnOrderHelperV950.this);
                if (hasStartAndEnd(PassengerPlaceAnOrderHelperV950.this)) {
                    loadTalreVexType(PassengerPlaceAnOrderHelperV950.this);
                }
                // The event is sent after the state update, so is_select reflects the new
                // passenger selection.
                Map<String, Object> map = new HashMap<>();
                map.put("is_select", isPassengerSelected(PassengerPlaceAnOrderHelperV950.this) ? 1 : 0);
                map.put("adult_count", orderInfo.getAdultNum());
                map.put("child_count", orderInfo.getJuniorNum());
                map.put("infant_count", orderInfo.getBabyNum());
                AdTrackUtil.onEvent(activity, "ckd_basic_app_mainpage_carpool_passengerNum_click", map);
            }
        });
        routePlanner = new NavSdkRoutePlanner();
    }

    /**
     * Static accessors take the helper instance explicitly so the anonymous listeners can reach
     * its state.
     */
    public static MapPointEntity getEndPoint(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.endPoint;
    }

    public static void applyPassengerInfo(PassengerPlaceAnOrderHelperV950 v1, QuickOrderInfo info) {
        v1.applyPassengerInfo(info);
    }

    public static PassengerSubmitCallback getSubmitCallback(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.submitCallback;
    }

    public static String getCityName(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.cityName;
    }

    /**
     * Setters return the value they assign, so a call can be used inside an expression.
     */
    public static String setCityName(PassengerPlaceAnOrderHelperV950 v1, String cityName) {
        v1.cityName = cityName;
        return cityName;
    }

    public static void refreshOrderInfo(PassengerPlaceAnOrderHelperV950 v1) {
        v1.refreshOrderInfo();
    }

    public static CouponRidePriceEntity getCouponPrice(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.couponPrice;
    }

    public static CouponRidePriceEntity setCouponPrice(PassengerPlaceAnOrderHelperV950 v1, CouponRidePriceEntity couponPrice) {
        v1.couponPrice = couponPrice;
        return couponPrice;
    }

    public static void refreshCouponPrice(PassengerPlaceAnOrderHelperV950 v1) {
        v1.refreshCouponPrice();
    }

    public static PriceRangeResp getPriceRange(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.priceRange;
    }

    public static CarpoolPricePresenter getPriceCalcView(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.priceCalcView;
    }

    public static void applyCouponPrice(PassengerPlaceAnOrderHelperV950 v1, CouponRidePriceEntity entity) {
        v1.applyCouponPrice(entity);
    }

    public static AdEntityVO getAdEntity(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.adEntity;
    }

    public static void layoutAddressViews(PassengerPlaceAnOrderHelperV950 v1, View startView, View endView, TextView tvStart, boolean isHorizontal) {
        v1.layoutAddressViews(startView, endView, tvStart, isHorizontal);
    }

    public static boolean isFromAfterCancelPush(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.fromAfterCancelPush;
    }

    public static String getMarkerClickEvent(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.markerClickEvent;
    }

    public static int getBusinessTypeA(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.businessTypeA;
    }

    public static boolean hasStartAndEnd(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.hasStartAndEnd();
    }

    public static int getBusinessTypeB(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.businessTypeB;
    }

    public static int setOrderType(PassengerPlaceAnOrderHelperV950 v1, int orderType) {
        v1.orderType = orderType;
        return orderType;
    }

    public static void applyPriceRange(PassengerPlaceAnOrderHelperV950 v1, PriceRangeResp resp) {
        v1.applyPriceRange(resp);
    }

    public static int getPriceDiffFen(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.priceDiffFen;
    }

    public static boolean checkOrderReady(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.checkOrderReady();
    }

    public static AlertDialog getPayDialog(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.payDialog;
    }

    public static AlertDialog setPayDialog(PassengerPlaceAnOrderHelperV950 v1, AlertDialog dialog) {
        v1.payDialog = dialog;
        return dialog;
    }

    public static InterTimeConfigEntity getInterTimeConfig(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.interTimeConfig;
    }

    public static InterTimeConfigEntity setInterTimeConfig(PassengerPlaceAnOrderHelperV950 v1, InterTimeConfigEntity entity) {
        v1.interTimeConfig = entity;
        return entity;
    }

    /**
     * The callback runs once the requested range is handled. Callers pass a no-op when nothing
     * should follow.
     */
    public static void requestPriceRange(PassengerPlaceAnOrderHelperV950 v1, MapPointEntity mapStartEntity, MapPointEntity mapEndEntity, ActionCallback callback) {
        v1.requestPriceRange(mapStartEntity, mapEndEntity, callback);
    }

    public static void onPlaceOrderSuccess(PassengerPlaceAnOrderHelperV950 v1, RequestRideResp resp) {
        v1.onPlaceOrderSuccess(resp);
    }

    public static String getPlanStartTime(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.planStartTime;
    }

    public static String setCityName2(PassengerPlaceAnOrderHelperV950 v1, String cityName2) {
        v1.cityName2 = cityName2;
        return cityName2;
    }

    public static String setPlanStartTime(PassengerPlaceAnOrderHelperV950 v1, String planStartTime) {
        v1.planStartTime = planStartTime;
        return planStartTime;
    }

    public static void loadTalreVexType(PassengerPlaceAnOrderHelperV950 v1) {
        v1.loadTalreVexType();
    }

    public static String getInterPlanStartTime(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.interPlanStartTime;
    }

    public static String getEndDistrict(PassengerPlaceAnOrderHelperV950 v1) {
        return v1.endDistrict;
    }

    public static void applyQuickOrderInfo(PassengerPlaceAnOrderHelperV950 v1, QuickOrderInfo info) {
        v1.applyQuickOrderInfo(info);
    }

    public static void resetAddressFields(PassengerPlaceAnOrderHelperV950 v1) {
        v1.resetAddressFields();
    }

    public static String setInterPlanStartTime(PassengerPlaceAnOrderHelperV950 v1, String interPlanStartTime) {
        v1.interPlanStartTime = interPlanStartTime;
        return interPlanStartTime;
    }
}
