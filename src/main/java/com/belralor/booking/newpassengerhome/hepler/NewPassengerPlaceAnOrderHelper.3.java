package com.belralor.booking.newpassengerhome.hepler;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolPhoneCheckCase;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.controller.FreeRideSubmitController;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.route.PlanCallback;
import app.lib.geo.route.plan.impl.RoutePlanner;
import app.cydeza.ClickTracker;
import app.ui.dialog.OrderActionDialog;
import app.home.view.HomeMapPanel;
import app.home.view.MapHost;
import app.home.view.SubmitInfoProvider;
import app.main.core.order.state.PlaceOrderState;
import app.passenger.home.navigation.NavigationCallback;
import app.util2.AdReporter;
import app.util2.TalreVexTypeRequest;
import app.util2.ResourceUtil;
import app.util2.TaxiOrderNavigator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds the passenger's order form state on the home page and reacts to the results of submitting
 * a ride. The listener fields read startPoint, endPoint and submitInfoView when each callback
 * fires, so they always see the current values.
 */
@Instrumented
public class NewPassengerPlaceAnOrderHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "NewPassengerPlaceAnOrderHelper";
    public HomeMapPanel homeMapController;
    public MapHost passengerModel;
    public Activity activity;
    public NavigationCallback mapHelper;
    public String markerClickEvent = "marker_click";
    public boolean isOrderPlaced;
    public PriceRangeResp priceRange;
    public int retryLimit = 3;
    public int maxPassengers = 4;

    public String startCity = "";
    public String contactName = "";
    public String contactPhone = "";
    public String reasonText = "";
    public String talreVexName = "";
    public String talreVexPhone = "";

    public DiDaMapView mapView;
    public CouponRidePriceEntity couponPrice;
    public AdEntity adEntity;

    public int adultCount = 0;
    public int baseRideType = 0;
    public int attemptCount = 0;
    public boolean acceptMore = true;
    public String bookingNote = "";
    public boolean isFromHistory = false;
    public boolean firstPriceRequest = true;
    public int selectedIndex = -1;
    public boolean routeCancelled = false;
    public boolean highwayNotify = false;
    public Object cacheToken = null;
    public String remarkSummary = "";
    public String cachedEndUid = "";
    public String endTimeText = "";

    public boolean helpRideEnabled = false;
    public boolean isRemarkEdited;

    public int orderStatus2;
    public int orderStatus;
    public int seatCount = 0;
    public int rideType = 0;
    public int categoryType = 0;
    public NewSubmitInfoView submitInfoWidget;

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;

    public int cityDisplayType;
    public TalreVexTypeEntity talreVexType;
    public String departureCityCode;
    public String cityCode;
    public String cityName;
    public InterTimeConfigEntity interTimeConfig;
    public PlaceOrderState placeOrderState;

    public CarpoolTakeOrderHelper takeOrderHelper;

    public IPassengerSubmitInfoView submitInfoView;
    public AlertDialog alertDialog;
    public TalreVexTypeRequest.DelegatingTalreVexCallback passengerCallback;
    public List<BaseCommentEntity> commentList;

    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();

    public int highwayTotalFee = 0;

    public Handler handler;
    public PlanCallback locationProvider;

    public NewPassengerPlaceAnOrderHelper(HomeMapPanel passengerMapController, MapHost passengerModel, SubmitInfoProvider passengerSubmitInfoProvider, Activity activity, NewSubmitInfoView infoView, boolean fromHistory, NavigationCallback mapHelper) {
        this.homeMapController = passengerMapController;
        this.passengerModel = passengerModel;
        this.activity = activity;
        this.mapHelper = mapHelper;
        this.submitInfoView = passengerSubmitInfoProvider.getPassengerSubmitInfoView();
        this.submitInfoWidget = infoView;
        setSubmitInfoView(submitInfoView);
        // Handler() binds to the Looper of the constructing thread, so this helper must be built
        // on a thread that has one, usually the main thread.
        handler = new Handler();

        // The activity is cast to BaseActivity here and in the failure dialogs, so any other
        // Activity type throws ClassCastException.
        this.takeOrderHelper = new CarpoolTakeOrderHelper((BaseActivity) activity, 2);
        // infoView must be non-null because its back icon is read straight away.
        takeOrderHelper.setTimeIcon(infoView.getIvBack());
        takeOrderHelper.setPriceAccept(isTimeWindowForced());
        locationProvider = new RoutePlanner();
    }

    public AdEntityVO adEntityVo = new AdEntityVO();

    public String emptyStateText = "";

    /**
     * 清空已填写的联系人与备注信息
     */
    private void resetForm() {
        // When a patch has taken this call through PatchProxy, the original body below is skipped.
        // Every guarded method in this class follows the same rule.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23700, new Class[0], void.class).isSupported) {
            return;
        }
        this.contactPhone = "";
        this.reasonText = "";
        this.isRemarkEdited = false;
        this.bookingNote = "";
        this.contactName = "";
        // The remark label is cleared too, so the view does not keep showing a remark that has
        // been wiped from the fields.
        applyRemarkLabel("");
    }

    /**
     * 上报顺路司机展示埋点
     */
    private void trackOnTheWayDriversView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23654, new Class[0], void.class).isSupported) {
            return;
        }
        // Reporting needs the application context, so the event is dropped before the app context
        // exists.
        if (DiDaApplicationLike.context == null) {
            return;
        }
        // The event is sent with an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_sfc_createOrderPage_onTheWayDrvs_view", map);
    }

    public FreeRideSubmitController.RideSubmitListener submitCallback = new FreeRideSubmitController.RideSubmitListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onOrderDetailLoaded() {
        }

        @Override
        public void onRideCreated(RequestRideResp resp) {
            if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 23756,
                    new Class[]{RequestRideResp.class}, void.class).isSupported) {
                return;
            }
            processRideResponse(resp);
        }

        @Override
        public void onRideCreateFailed(RequestRideResp response, TreeMap<String, String> params) {
            if (PatchProxy.proxy(new Object[]{response, params}, this, changeQuickRedirect, false, 23754,
                    new Class[]{RequestRideResp.class, TreeMap.class}, void.class).isSupported) {
                return;
            }
            // Loading is stopped before anything else, so the spinner ends even when the response
            // is null and nothing else happens.
            submitInfoView.setLoadingFalse();
            if (response != null) {
                switch (response.getCode()) {
                    case 1512:
                        isOrderPlaced = true;
                        // Unlike case 5061, this path reopens the inter-city time picker once
                        // applyRideResp calls back.
                        applyRideResp(startPoint, endPoint, () -> {
                            // Inside the lambda, this is the enclosing listener, so the patch
                            // check uses the listener's changeQuickRedirect, not the helper's.
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23757, new Class[0],
                                    void.class).isSupported) {
                                return;
                            }
                            takeOrderHelper.showInterCityTime(true, interTimeConfig, 2);
                        });
                        break;
                    case 113002: // 需要实名制
                        AdReporter.onEvent(activity, "ckd_service_sfc_p_ridePage_realName");
                        // With the cancel button hidden and the dialog not cancelable, the user
                        // can leave it only through the confirm button.
                        alertDialog =
                                (new AlertDialog.Builder())
                                        .setIconRes(R.drawable.img)
                                        .setTitle(ResourceUtil.getInstance().getString(R.string.take_order_verify_name_title))
                                        .setMessage(ResourceUtil.getInstance().getString(R.string.take_order_verify_name_msg))
                                        .setConfirmText("去认证")
                                        .setHideCancel(true)
                                        .setCancelable(false)
                                        .setImageRes(R.drawable.img_real_name_authentication)
                                        .setConfirmClickListener(new View.OnClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(View v) {
                                                // Each onClickEventEnter must be matched by
                                                // onClickEventEnd on every exit, including the
                                                // patched early return.
                                                MethodInfo.onClickEventEnter(v, NewPassengerPlaceAnOrderHelper.class);
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                                                        false, 23759, new Class[]{View.class}, void.class).isSupported) {
                                                    MethodInfo.onClickEventEnd();
                                                    return;
                                                }
                                                ClickTracker.trackClick(v);
                                                AdReporter.onEvent(activity, "ckd_service_sfc_p_ridePage_click_realName");
                                                // The failed request's parameters are forwarded
                                                // unchanged to the name-verify screen.
                                                NameVerifyActivity.startActivityWithOrderParams(activity, params);
                                                MethodInfo.onClickEventEnd();
                                            }
                                        }).build();
                        alertDialog.show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                    case 1845:
                        LimitDialog.newInstance(response.getMessage(), null, false).show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                    case 1557:
                        // This clears contact and remark fields before the contact label is reset,
                        // so no stale contact stays in the form.
                        resetForm();
                        applyContactLabel("");
                        isOrderPlaced = true;
                        takeOrderHelper.showInterCityTime(true, interTimeConfig, 2);
                        break;
                    case 1759:
                        AlertDialog.Builder d = new AlertDialog.Builder();
                        d.setTitle("你有订单尚未支付");
                        d.setMessage("支付完成后才可继续下单。");
                        d.setCancelText("取消");
                        d.setConfirmText("去支付");
                        d.setConfirmClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, NewPassengerPlaceAnOrderHelper.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                                        23758, new Class[]{View.class}, void.class).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                ClickTracker.trackClick(v);
                                // The code is checked again inside the click handler; the listener
                                // is created only for 1759, so this always holds here.
                                if (response.getCode() == 1759) {
                                    // Only business type "2" with a non-empty last business id
                                    // leads anywhere. Any other combination closes nothing and
                                    // opens no screen.
                                    if (TextUtils.equals(response.getBusiness_type(), "2") && !TextUtils.isEmpty(response.getLast_business_id())) {
                                        cancelPendingOrder();
                                        // Long.parseLong throws NumberFormatException if the id is
                                        // not numeric. The pending order is cancelled before this
                                        // navigation happens.
                                        TaxiOrderNavigator.openTaxiOrder(activity, Long.parseLong(response.getLast_business_id()));
                                    }
                                }
                                MethodInfo.onClickEventEnd();
                            }
                        });
                        d.build().show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                    case 5061:
                        //展示已超限弹窗
                        new AlertDialog.Builder()
                                .setTitle(ResourceUtil.getInstance().getString(R.string.title_time_limit_dialog))
                                .setMessage(response.getMessage())
                                .setHideCancel(true)
                                .setConfirmText("我知道了")
                                .build()
                                .show(((BaseActivity) activity).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                        // The route state is still reapplied here, but with an empty callback, so
                        // no time picker follows the limit dialog.
                        applyRideResp(startPoint, endPoint, () -> {
                        });
                        break;
                    case 1523:
                        if (response instanceof RequestRideResp) {
                            OrderActionDialog orderActionDiglog = new OrderActionDialog((BaseActivity) activity, response);
                            orderActionDiglog.setOrderInfo(response.getLast_business_id(), response.getBusiness_type(), response.getConflict_role());
                            orderActionDiglog.setClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View view) {
                                    MethodInfo.onClickEventEnter(view, NewPassengerPlaceAnOrderHelper.class);
                                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23760,
                                            new Class[]{View.class}, void.class).isSupported) {
                                        MethodInfo.onClickEventEnd();
                                        return;
                                    }
                                    ClickTracker.trackClick(view);
                                    // Confirming the conflict dialog only cancels the pending
                                    // order. It opens no other screen.
                                    cancelPendingOrder();
                                    MethodInfo.onClickEventEnd();
                                }
                            });
                            orderActionDiglog.showOrderDialog();
                        }
                        break;
                }
                // This runs after every code, including ones the switch does not handle, and shows
                // the server's message. For a null response it is skipped, and only loading is
                // stopped.
                applyStatus("0", -1, response.getMessage());
            }
        }

        @Override
        public void onRideRequested(RequestRideResp resp, MapPointEntity sourcePoint, MapPointEntity destinationPoint, int poolStatus) {
            if (PatchProxy.proxy(new Object[]{resp, sourcePoint, destinationPoint, new Integer(poolStatus)}, this, changeQuickRedirect, false,
                    23753, new Class[]{RequestRideResp.class, MapPointEntity.class, MapPointEntity.class, int.class},
                    void.class).isSupported) {
                return;
            }
            // The response is handed on as is. The route points and pool status given to this
            // callback are not used here.
            handleRideRequested(resp);
        }

        @Override
        public void onNetworkUnavailable() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23755, new Class[0], void.class).isSupported) {
                return;
            }
            submitInfoView.setLoadingFalse();
            // Shows the same "0" and -1 status as a server failure, but with a fixed poor-network
            // message, since there is no response text to show.
            applyStatus("0", -1, "网络信号不佳");
        }
    };
}
