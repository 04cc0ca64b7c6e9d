/*
 * Drives the taxi booking panel on the home map. setOrderInfo or setPoints stores the start and
 * end points, resets per-order flags, loads start-city dispatch-fee and by-meter settings and
 * requests a fare; each non-null fare result sets the payment type, fills the panel and redraws
 * the markers, labels and route line. Panel clicks open fee, time, payment and price-detail
 * screens or submit through RideSubmitter, whose outcome returns to submitCallback, which may
 * resubmit with flags or fetch ride detail for the host activity. Fields such as startPoint,
 * endPoint, priceResp, priceType, dispatchFee and planStartTime carry state between these
 * callbacks.
 */
package app.map.pointsearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.tortelix.order.service.data.api.response.taxi.item.FeeDetailEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.dialog.TimePickerDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.home.activity.SelectOpenCityActivity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.GetStartCityConfigEntity;
import com.belralor.booking.taxi.entity.GetTaxiOrderDetailEntity;
import com.belralor.booking.taxi.entity.TaxiSubmitRide;
import com.belralor.booking.taxi.widget.TaxiDispatchFeeDialog;
import com.belralor.booking.taxi.widget.TaxiPaymentMethodDialog;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import app.analytics.events.ApiConfig;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import com.belralor.booking.common.util.StringUtils;
import app.config.dynamic2.SpanTextBuilder;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.download.BulletWindowHelper;
import app.home.view.HomeMapPanel;
import app.home.view.MapHost;
import app.home.view.TaxiPanelHost;
import app.home.index.HomeActionHandler;
import home.HomeView;
import app.home.index.HomeNavigator;
import app.map.StringCallback;
import app.map.callback.PanelCallback;
import app.map.callback.PriceCallback;
import app.map.callback.CityConfigCallback;
import app.map.callback.OrderSubmitCallback;
import h.n.a.n0.passenger.FarePriceRequester;
import h.n.a.n0.passenger.RideSubmitter;
import h.n.a.n0.passenger.StartCityConfigLoader;
import com.belralor.booking.taxi.widget.TaxiPaymentView;
import app.net.NetClient;
import app.net.RestNetClient;
import app.cache.HistoryPointHelper;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.JsonUtils;
import app.util2.MapHelper;
import app.util2.NumberUtils;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.TaxiOrderNavigator;
import com.belralor.booking.widget.RideArrowSpan;
import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.core.MapSdk;
import app.map.listener.MapClickListener;
import map.callback.MapStatusListener;
import map.callback.RouteCallback;
import app.map4.BrokenLineBuilder;
import app.map4.ArrowOptions;
import map.option.MarkerOptions2;
import app.map4.TrafficLineOptions;
import app.cydeza.CydeZaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：打车下单控制器，驱动页面地图标签、费用面板与下单流程。
 */
@Instrumented
public class TaxiBookingController {

    /**
     * Used as the fragment tag when the unpaid-order dialog is shown from
     * submitCallback.onBaseResult.
     */
    public static final String TAG = "d";

    /**
     * Payment type codes held in priceType. This class assigns only TYPE_SINGLE and
     * TYPE_ENTERPRISE by name; any other value arrives as the response's pay channel in
     * priceCallback and is passed on unchanged to the panel, RideSubmitter and tracking.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_ENTERPRISE = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    /**
     * Request code handed to SelectOpenCityActivity.start when the panel's select-city action
     * fires; the host activity receives the result under this code.
     */
    public static final int REQUEST_SELECT_CITY = 1005;

    /**
     * Bound to the main looper so the delayed location-status reset in fitRouteToMap runs on the
     * UI thread after the camera animation.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public HomeMapPanel mapPanel;
    public MapHost mapHost;
    public Activity activity;
    public TaxiPaymentView bookingView;
    public TaxiPaymentMethodDialog paymentDialog;
    /**
     * mapView and map start null and are fetched from mapHost on first need (fitRouteToMap,
     * setOrderInfo, clearMap); once cached they are reused for every later draw and clear.
     */
    public DiDaMapView mapView;
    public DDMap map;

    /**
     * Map coordinates of the two points, recomputed on every updateMarkers call and then read by
     * createMarkerViews and bindEndMarker; they stay null until the first updateMarkers run.
     */
    public LatLng startLatLng;
    public LatLng endLatLng;

    /**
     * Current payment type; also reported as pay_way, passed to RideSubmitter and used by the
     * price-detail page to choose which fee list and totals to send.
     */
    public int priceType = TYPE_SINGLE;
    /**
     * Bundle key under which each marker stores its id (startMarkerId or endMarkerId);
     * markerClickListener reads it back to tell which point was tapped.
     */
    public String markerExtraKey = "marker_click";
    public int startMarkerId = 1;
    public int endMarkerId = 2;

    /**
     * Departure time as a yyyyMMddHHmmss string, or empty for immediate departure. The empty case
     * selects submit type 1 instead of 2, makes updateStartTimeView show the payment method and
     * makes the price page fall back to the current time.
     */
    public String planStartTime = "";
    public TimePickerDialog timePickerDialog;
    public boolean taxiCancel;
    /**
     * by_meter_enable value from the start-city config; sent with planStartTime to the panel
     * whenever either changes.
     */
    public int byMeterState = 0;
    public TaxiDispatchFeeDialog dispatchFeeDialog;
    /**
     * dispatchFee is the user's chosen fee, zeroed when the start point changes and sent as a
     * string with price and submit requests. dispatchFeeMax comes from the city config and is
     * divided by 100 before it reaches the dialog or panel, so 2550 becomes 25.
     */
    public int dispatchFee = 0;
    public int dispatchFeeMax = 0;

    /**
     * Latest fare response; set to null on price failure or network reset, which makes the
     * payment-method and price-detail actions return early.
     */
    public TaxiPassengerPriceResp priceResp;
    /**
     * Most recent submitter; the resubmit dialogs and the price-reload path reuse it so the retry
     * keeps its original arguments, and create a new one only when it is null.
     */
    public RideSubmitter submitTask;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    /**
     * Identity token for the latest route search. drawDrivingRoute replaces it on each call and
     * new points null it, so a late callback whose captured token differs is ignored.
     */
    public Object routeToken = null;

    public List<LatLng> routePoints = new ArrayList<>();
    /**
     * True once the user picks a method in the payment dialog; while true, priceCallback keeps
     * priceType instead of adopting the response's pay channel. requestPrice clears it when reload
     * is true.
     */
    public boolean paymentSelected;
    public boolean firstLoad = true;
    /**
     * False until the first successful fare after setOrderInfo; this makes the first argument of
     * bookingView.setByMeter true only on that first fare, and only for a cancelled taxi order.
     */
    public boolean priceLoaded;
    /**
     * City names of the two points, filled by updateCityNames and compared by isSameCity to decide
     * whether labels get a city prefix.
     */
    public String startCityName = "";
    public String endCityName = "";
    /**
     * Either empty or a city name followed by "·", prepended to the marker address labels when the
     * two points are in different cities.
     */
    public String startCityPrefix = "";
    public String endCityPrefix = "";
    /**
     * HomeView offset captured in setOrderInfo; tracking reports move_num as
     * startPoint.getMoveCount() + baseMoveCount - 1, so an offset of 1 with no moves gives 0.
     */
    public int baseMoveCount;
    /**
     * Set by submitCallback.onCancel so the next successful fare updates submitTask with the new
     * price and executes it again, then cleared.
     */
    public boolean priceReload = false;
    public Bundle extras;
    /**
     * Set by reset and finishOrderFlow, cleared by setOrderInfo; while true a pending
     * driving-route result is discarded instead of drawn.
     */
    public boolean interrupted;
    /**
     * Chooses whether fitRouteToMap takes its padding from mapPanel.getMapPadding() or from fixed
     * dp values.
     */
    public boolean hasBottomPanel;
    public boolean pickByMeter = false;
    public boolean highwayOrder = false;
    public String highwayTips = "";
    /**
     * Tracking flags reported as 0/1: startLong after the user confirms a far-away start,
     * startEnd200 after choosing to submit from the close-points dialog, stickOrder after
     * "continue" in the order-limit dialog. setOrderInfo and setPoints reset all three.
     */
    public boolean startLong = false;
    public boolean startEnd200 = false;
    public boolean stickOrder = false;

    /**
     * The pair last inflated by createMarkerViews, start view first and end view second.
     */
    public List<View> markerViews;

    /**
     * Takes the payment panel from taxiPanelHost, removes the click listener on its root view and
     * routes all panel actions into panelCallback. planStartTime is preset to the current time, so
     * until setOrderInfo replaces it the panel shows a start time rather than the payment method.
     */
    public TaxiBookingController(HomeMapPanel mapPanel, MapHost mapHost, TaxiPanelHost taxiPanelHost, Activity activity, boolean hasBottomPanel) {
        this.mapPanel = mapPanel;
        this.hasBottomPanel = hasBottomPanel;
        this.mapHost = mapHost;
        this.activity = activity;

        bookingView = taxiPanelHost.getPaymentPanel();
        bookingView.getView().setOnClickListener(null);
        bookingView.setCallback(panelCallback);

        planStartTime = DateUtils2.formatMillisWithPattern2(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /**
     * Requires the activity to implement HomeActionHandler; the cast throws otherwise. interrupted
     * is set first so a route result arriving after the home refresh is dropped.
     */
    private void finishOrderFlow() {
        interrupted = true;
        ((HomeActionHandler) activity).refreshHome();
        clearMap();
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    public View getView() {
        return bookingView.getView();
    }

    /**
     * Stops the loading state and clears the map; interrupted blocks any route search still in
     * flight. The start point's move and adsorption counters are zeroed so the next order's
     * tracking (move_num, choose_nub) starts from zero.
     */
    public void reset() {
        interrupted = true;
        bookingView.setLoadingFalse();
        clearMap();
        if (startPoint != null) {
            startPoint.setMoveCount(0);
            startPoint.setAdsorptionCount(0);
        }
    }

    /**
     * Empty unless setHighwayOrder was called for the current order; highwayTips itself is
     * reloaded from the CMS text config in each setOrderInfo.
     */
    public String getHighwayTips() {
        return highwayOrder ? highwayTips : "";
    }

    public int getLocationStatus() {
        return bookingView.getLocationStatus();
    }

    public boolean isTaxiCancel() {
        return taxiCancel;
    }

    /**
     * Sends the back event with action "-1" and code -1; this event name does not match the
     * create-ride branch of trackOrderEvent, so only the common parameters are reported and it
     * goes through AdReporter rather than reportTrack.
     */
    public void trackCreateRideBack() {
        trackOrderEvent("ckd_service_czc_createRide_back", "-1", -1, "");
    }

    /**
     * Shows the given view and hides the booking panel; nothing here makes the panel visible
     * again.
     */
    public void switchToView(View view) {
        view.setVisibility(View.VISIBLE);
        bookingView.getView().setVisibility(View.GONE);
    }

    public void setToLocationVisible(boolean visible) {
        if (bookingView != null) {
            bookingView.setToLocationIsVisible(visible);
        }
    }

    public void setLocationStatus(int status) {
        bookingView.setLocationStatus(status);
    }

    public void setStartPoint(MapPointEntity startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * When map is not cached yet it is fetched from mapHost and kept for later calls; with neither
     * map nor mapHost available, nothing is cleared.
     */
    private void clearMap() {
        if (map != null) {
            map.clear();
        } else {
            if (mapHost == null) {
                return;
            }
            map = mapHost.getDdMap();
            map.clear();
        }
    }

    /**
     * A name is overwritten only when the point has a city, so a point without one keeps the
     * previous name; a missing end city after a city change can leave the old end name in place.
     */
    private void updateCityNames() {
        if (startPoint != null) {
            ProvinceCityEntity city = startPoint.getCity();
            if (city != null) {
                startCityName = city.getCityName();
            }
        }
        if (endPoint != null) {
            ProvinceCityEntity city = endPoint.getCity();
            if (city != null) {
                endCityName = city.getCityName();
            }
        }
    }

    /**
     * Zeroes the fee only if the dialog has been created, then requests the start-city config,
     * answered in cityConfigCallback. Requires a non-null startPoint; both callers check it first.
     */
    private void refreshDispatchFee() {
        if (dispatchFeeDialog != null) {
            dispatchFee = 0;
            dispatchFeeDialog.setInitialFee(dispatchFee);
        }
        StartCityConfigLoader cityConfigLoader = new StartCityConfigLoader(cityConfigCallback, startPoint.getLongitude(), startPoint.getLatitude());
        cityConfigLoader.requestConfig();
    }

    /**
     * An empty name counts as the same city, so no prefix is added unless both names are known and
     * differ; for example "A" and "" give true, "A" and "B" give false.
     */
    private boolean isSameCity() {
        return TextUtils.equals(startCityName, endCityName) || TextUtils.isEmpty(startCityName) || TextUtils.isEmpty(endCityName);
    }

    /**
     * A set time is shown on the panel; an empty time (immediate departure) switches the panel to
     * its payment-method display.
     */
    private void updateStartTimeView() {
        if (!TextHelper.isEmpty(planStartTime)) {
            bookingView.setIvStartTime(planStartTime);
        } else {
            bookingView.showPaymentMethod();
        }
    }

    /**
     * Handles every action raised by the payment panel; set on bookingView in the constructor.
     */
    public PanelCallback panelCallback = new PanelCallback() {
        @Override
        public void onDispatchFeeClick() {
            // The dialog is rebuilt on each click and its maximum is dispatchFeeMax / 100 with
            // integer division, so 2599 gives 25.
            dispatchFeeDialog = TaxiDispatchFeeDialog.newInstance(true, false, dispatchFeeMax / 100);
            dispatchFeeDialog.setCallback(new StringCallback() {
                @Override
                public void onResult(String fee) {
                    ToastUtil.showToast("调度费已调整");
                    // The chosen fee is stored, shown on the panel and then a fresh price is
                    // requested, because the fare request carries dispatchFee.
                    dispatchFee = NumberUtils.parseIntOrZero(fee);
                    if (bookingView != null) {
                        bookingView.setDispatchFee(dispatchFee);
                    }
                    requestPrice(false, false);
                }
            });
            // The dialog is shown only when the host is a BaseActivity; the initial fee is set
            // after show so it reflects the current dispatchFee.
            if (activity instanceof BaseActivity) {
                dispatchFeeDialog.show(((BaseActivity) activity).getSupportFragmentManager(), TaxiDispatchFeeDialog.class.getName());
            }
            dispatchFeeDialog.setInitialFee(dispatchFee);
            AdReporter.onEvent(activity, "ckd_service_czc_p_click_fee");
        }

        @Override
        public void onStartTimeClick() {
            showDefaultTimePicker();
        }

        @Override
        public void onResetClick() {
            // Re-frames both points on screen with the same padding and animation as after new
            // points are set.
            TaxiBookingController.this.fitRouteToMap();
            AdReporter.onEvent(activity, "ckd_service_czc_p_click_reset");
        }

        @Override
        public void onRetryClick() {
            // Re-requests with reload false, so a manual payment-method choice survives the retry.
            TaxiBookingController.this.requestPrice(false, false);
        }

        @Override
        public void onSubmitClick() {
            // 按配置在无定位权限时阻断下单
            if (DynamicConfigManager.getInstance().getConfig().getBlockProcessWhenNoLocationPermission() == 1 && mapPanel.isMapLoaded()) {
                if (bookingView != null) {
                    bookingView.setLoadingFalse();
                }
                return;
            }
            // Reporting is wrapped in try so a failure while building the event cannot prevent the
            // submission below; coordinates are added only when both points exist.
            try {
                Map<String, Object> params = new HashMap<>();
                if (getEndPoint() != null && getStartPoint() != null) {
                    params.put("start_lng", getStartPoint().getLongitude());
                    params.put("start_lat", getStartPoint().getLatitude());
                    params.put("start_address", getStartPoint().getShort_address());
                    params.put("end_lng", getEndPoint().getLongitude());
                    params.put("end_lat", getEndPoint().getLatitude());
                    params.put("end_address", getEndPoint().getShort_address());
                }
                if (activity != null) {
                    AdReporter.onEvent(activity, "ckd_service_czc_submit_order_click", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Submit type is 1 for an empty planStartTime and 2 otherwise; the fee is passed as a
            // decimal string. The submitter is kept in submitTask for later resubmits.
            submitTask = new RideSubmitter(activity, getStartPoint(), getEndPoint(), planStartTime, TextUtils.isEmpty(planStartTime) ? 1 : 2,
                    priceResp, submitCallback, dispatchFee + "", priceType, pickByMeter);
            submitTask.execute();
        }

        @Override
        public void onPaymentMethodClick() {
            // The payment dialog needs the fare response for its contents, so nothing opens before
            // a price has loaded.
            if (priceResp == null) {
                return;
            }
            paymentDialog = new TaxiPaymentMethodDialog(activity, priceResp, priceType,
                    new TaxiPaymentMethodDialog.PaymentMethodCallback() {
                        @Override
                        public void onCompanyPayUnavailable() {
                            // Both choices mark paymentSelected so the next fare result keeps this
                            // priceType; the panel text is refreshed from the existing priceResp
                            // without a new request.
                            paymentSelected = true;
                            priceType = TYPE_ENTERPRISE;
                            if (bookingView != null) {
                                bookingView.setTextPaymentMethod(priceType, priceResp, false);
                            }
                        }

                        @Override
                        public void onPersonalPaySelected() {
                            paymentSelected = true;
                            priceType = TYPE_SINGLE;
                            if (bookingView != null) {
                                bookingView.setTextPaymentMethod(priceType, priceResp, false);
                            }
                        }
                    });
            // Assumes the host activity is a BaseActivity; the cast throws for any other activity.
            paymentDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "");
        }

        @Override
        public void onSelectCityClick() {
            SelectOpenCityActivity.start(activity, 111, REQUEST_SELECT_CITY);
        }

        @Override
        public void onAboutPriceClick() {
            // The click is reported even when no price is loaded yet and the page does not open.
            AdReporter.onEvent(activity, "ckd_service_czc_click_aboutPrice");
            if (priceResp == null) {
                return;
            }
            // An empty planStartTime means immediate departure, so the current time is formatted
            // in the same yyyyMMddHHmmss pattern instead.
            String start_time = TextHelper.isEmpty(planStartTime) ? DateUtils2.formatMillisWithPattern2(System.currentTimeMillis(), "yyyyMMddHHmmss") : planStartTime;
            String price_low = "";
            String price_high = "";
            // Scans the fee list of the current payment type for entries with ids "19" and "20",
            // taking their money values as price_low and price_high; a later duplicate id
            // overwrites an earlier one, and a missing id leaves the value empty.
            if (priceType == TYPE_SINGLE && priceResp.getSingle_fee_detail() != null) {
                List<FeeDetailEntity> fee_detail = priceResp.getSingle_fee_detail();

                for (int i = 0; i < fee_detail.size(); i++) {
                    if (fee_detail.get(i).getId().equals("19")) {
                        price_low = fee_detail.get(i).getMoney();
                    } else if (fee_detail.get(i).getId().equals("20")) {
                        price_high = fee_detail.get(i).getMoney();
                    }
                }
            } else if (priceType == TYPE_ENTERPRISE && priceResp.getEnterprise_fee_detail() != null) {
                List<FeeDetailEntity> fee_detail = priceResp.getEnterprise_fee_detail();

                for (int i = 0; i < fee_detail.size(); i++) {
                    if (fee_detail.get(i).getId().equals("19")) {
                        price_low = fee_detail.get(i).getMoney();
                    } else if (fee_detail.get(i).getId().equals("20")) {
                        price_high = fee_detail.get(i).getMoney();
                    }
                }
            }
            // A missing extra fee is sent as "0" rather than as an empty parameter.
            String extra_fee = TextHelper.isEmpty(priceResp.getExtra_fee()) ? "0" : priceResp.getExtra_fee();
            String single_total_price_low = "";
            String single_total_price_high = "";
            String single_coupon_price = "0";
            // Enterprise totals are divided by 100 with integer division before sending, so 12345
            // becomes "123". The single type sends its total string as given, the max divided by
            // 100, and a coupon defaulting to "0"; any other type leaves both totals empty and
            // sends an empty coupon.
            if (priceType == TYPE_ENTERPRISE) {
                single_total_price_low = priceResp.getEnterprise_total_price() / 100 + "";
                single_total_price_high = priceResp.getEnterprise_max_price() / 100 + "";
            } else if (priceType == TYPE_SINGLE) {
                single_total_price_low = priceResp.getSingle_total_price();
                single_total_price_high = priceResp.getMax_price() / 100 + "";
                single_coupon_price = TextHelper.isEmpty(priceResp.getSingle_coupon_price()) ? "0" : priceResp.getSingle_coupon_price();
            } else {
                single_coupon_price = "";
            }
            // Only the two addresses are URL-encoded; every other value is appended as is. Both
            // points must be non-null here, since their short addresses are read without a check.
            String url = ApiConfig.getWebUrl("web-estimatepricetaxi/") +
                    "?plan_start_time=" + start_time +
                    "&start_poi_address=" + Uri.encode(getStartPoint().getShort_address()) +
                    "&end_poi_address=" + Uri.encode(getEndPoint().getShort_address()) +
                    "&distance=" + priceResp.getDistance_meters() +
                    "&estimated_time=" + priceResp.getEta() +
                    "&single_total_price_low=" + single_total_price_low +
                    "&single_total_price_high=" + single_total_price_high +
                    "&single_coupon_price=" + single_coupon_price +
                    "&price_low=" + price_low +
                    "&price_high=" + price_high +
                    "&extra_fee=" + extra_fee;
            WebviewActivity.start((Context) activity, url, "", false, false, false);
        }

        @Override
        public void onByMeterChanged(boolean byMeter) {
            // Stored for the next submit and reported as is_dabiao in tracking; no new price is
            // requested.
            pickByMeter = byMeter;
        }
    };

    /**
     * With isTimeClask true, choosing a time submits the ride at once instead of re-pricing;
     * submitCallback uses this after code 2006. Otherwise a new fare is requested for the chosen
     * time.
     */
    private void showTimePicker(final boolean isTimeClask) {
        timePickerDialog = TimePickerDialog.newInstance(1, 2);
        timePickerDialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time, String desc, int isReservation) {
                planStartTime = time;
                // Choosing the immediate-departure option clears planStartTime and shows the
                // dispatch-fee row; any other choice shows the time.
                if ("立即出发".equals(desc)) {
                    planStartTime = "";
                    bookingView.showDispatchFee();
                } else {
                    updateStartTimeView();
                }
                if (isTimeClask) {
                    // This path always passes 2 as the submit type and reuses the current fare and
                    // fee.
                    submitTask = new RideSubmitter(activity, getStartPoint(), getEndPoint(), planStartTime, 2,
                            priceResp, submitCallback, dispatchFee + "", priceType, pickByMeter);
                    submitTask.execute();
                } else {
                    requestPrice(false, false);
                }
                // Runs after either branch so the by-meter option follows the new time.
                bookingView.setByMeterEnable(byMeterState, planStartTime);
            }

            @Override
            public void onCloseDialog() {
                timePickerDialog.dismiss();
            }
        });

        // Presets the picker to the current planStartTime so reopening it shows the last choice.
        timePickerDialog.setPresetTime(planStartTime, "");
        timePickerDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "");
    }

    private void showDefaultTimePicker() {
        showTimePicker(false);
    }

    /**
     * Does nothing until both points exist. The location status is 1 during the 400 ms camera
     * animation and is reset to 0 after 500 ms, but only if mapPanel.isTalreVex() is still true by
     * then.
     */
    public void fitRouteToMap() {
        if (startPoint == null || endPoint == null) {
            return;
        }
        if (mapView == null && map == null) {
            mapView = mapHost.getMapView();
            map = mapHost.getDdMap();
        }
        // Registers the marker tap handler on the map; the same listener object is passed on every
        // call.
        map.addMapStatusListener(markerClickListener);

        bookingView.setToLocationIsVisible(false);
        bookingView.setLocationStatus(1);

        int bottom;
        int top;

        // With a bottom panel, top padding is mapPadding[0] and bottom padding is mapPadding[1]
        // plus mapPanel.getPanelState(); otherwise fixed 200 dp on top and 320 dp plus the panel
        // state at the bottom, with 20 dp on both sides.
        if (hasBottomPanel) {
            int[] mapPadding = mapPanel.getMapPadding();
            bottom = mapPadding[1] + mapPanel.getPanelState();
            top = mapPadding[0];
        } else {
            bottom = (int) ScreenUtil.dpToPx(320.0F) + mapPanel.getPanelState();
            top = (int) ScreenUtil.dpToPx(200.0F);
        }
        MapHelper.zoomToSpan(map, startPoint.newGetDDLatLng(), endPoint.newGetDDLatLng(),
                (int) ScreenUtil.dpToPx(20.0F), top,
                (int) ScreenUtil.dpToPx(20.0F), bottom,
                400);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mapPanel.isTalreVex()) {
                    return;
                }
                bookingView.setLocationStatus(0);
            }
        }, 500L);
    }

    private boolean isAddressFull(MapPointEntity point) {
        return point != null && point.isAddressFull();
    }

    // 显示起终点标注
    public void updateMarkers() {
        // Redrawn on every successful fare, so the ETA label and same-city prefixes reflect the
        // latest response; the whole map is cleared first.
        if (startPoint == null || endPoint == null) {
            return;
        }

        clearMap();

        startLatLng = startPoint.newGetDDLatLng();
        endLatLng = endPoint.newGetDDLatLng();

        // Worked example: latDiff 0.01 and lngDiff 0.1 give 0.01 < 0.023 and 0.01 < 0.015, so the
        // horizontal start layout is used; latDiff 0.02 with the same lngDiff fails the second
        // test and keeps the vertical layout.
        double lngDiff = Math.abs(startLatLng.lng - endLatLng.lng);
        double latDiff = Math.abs(startLatLng.lat - endLatLng.lat);

        // 判断是否水平（相距超近顶点变横向）
        boolean isHorizontalLayout = latDiff < 0.023 && latDiff < lngDiff * 0.15;

        List<View> viewsList = createMarkerViews(isHorizontalLayout);
        View startMarkerView = null;
        View endMarkerView = null;
        // createMarkerViews always returns two views; the fallback inflation applies only to the
        // start view if the list is short.
        if (viewsList != null && viewsList.size() > 1) {
            startMarkerView = viewsList.get(0);
            endMarkerView = viewsList.get(1);
        }
        if (startMarkerView == null) {
            startMarkerView = XMLParseInstrumentation.inflate(activity,
                    R.layout.layout_select_start_point_right_horizontal, null);
        }

        TextView startMarkerLabel = (TextView) startMarkerView.findViewById(R.id.tv_start);
        ImageView startThumbnail = (ImageView) startMarkerView.findViewById(R.id.image_start);
        // bindStartMarker sets the start icon and then continues into bindEndMarker, which fills
        // both labels, draws the line or route and adds both markers.
        bindStartMarker(startThumbnail, DynamicCmsConfig.getConfigImage().getPassengerBook_PointUrl().getimageUrl(), startMarkerView, endMarkerView,
                startMarkerLabel, isHorizontalLayout);

    }

    /**
     * Identifies the tapped marker by the id stored in its Bundle extra and opens the
     * point-selection screen for that end, passing both current points, then reports the tap with
     * business 1, the side as type and that point's uid.
     */
    public MapStatusListener markerClickListener = new MapClickListener() {
        @Override
        public boolean onMarkClick(IMarker marker) {
            if (!(marker.extraObj() instanceof Bundle)) {
                return false;
            }
            // getInt returns 0 when the key is missing, which matches neither marker id, so only
            // the event is reported.
            int markerId = ((Bundle) marker.extraObj()).getInt(markerExtraKey);
            Map<String, Object> param = new HashMap<>();
            param.put("business", 1);
            if (markerId == startMarkerId) {
                // 设置起点位置页面
                MapSelectPointActivity.start(activity,
                        getStartPoint(),
                        getEndPoint(), 1, 3, 101, 2);
                param.put("type", 1);
                param.put("uid", getStartPoint() != null ? getStartPoint().getUid() : "");
            } else if (markerId == endMarkerId) {
                // 设置终点位置页面
                MapSelectPointActivity.start(activity,
                        getStartPoint(),
                        getEndPoint(), 2, 4, 101, 2);
                param.put("type", 2);
                param.put("uid", getEndPoint() != null ? getEndPoint().getUid() : "");
            }
            AdReporter.onEvent(activity, "ckd_service_maoPao_click_location_poi", param);
            return super.onMarkClick(marker);
        }
    };

    /**
     * Categories are checked in a fixed order and the first match wins: guess 1, history 2, hot 3,
     * recommend 4, else 0; a point that is both history and hot yields 2.
     */
    private int getPointType(MapPointEntity point) {
        if (point == null) {
            return 0;
        }
        if (point.getIs_guess() == 1) {
            return 1;
        }
        if (point.getIs_history() == 1) {
            return 2;
        }
        if (point.isHotPoi()) {
            return 3;
        }
        if (point.isRecommend()) {
            return 4;
        }
        return 0;
    }

    /**
     * Receives every outcome of RideSubmitter, from success to the server codes that lead to a
     * resubmit dialog.
     */
    public OrderSubmitCallback submitCallback = new OrderSubmitCallback() {
        @Override
        public void onCancel() {
            // Setting priceReload before the request makes priceCallback re-execute submitTask
            // with the refreshed fare once it arrives.
            priceReload = true;
            requestPrice(false, true);
        }

        @Override
        public void onClose() {
            bookingView.setLoadingFalse();
        }

        @Override
        public void onSubmit(TaxiSubmitRide details) {
            // The ride id string is parsed as a long here and again in tracking. sp_first_location
            // is cleared only after trackCreateRide, because tracking reads it as z_uid and
            // compares it with the start uid.
            if (details != null && details.getTaxi_ride_id() != null) {
                fetchRideDetail(Long.parseLong(details.getTaxi_ride_id()));
                if (getStartPoint() != null && getStartPoint().isRecommend()) {
                    HistoryPointHelper.addHistory(startPoint);
                }
                AppPreferences.getInstance().cacheUserInt("sp_phome_business_to_show_based_last_order", 2);
                trackCreateRide(details.getTaxi_ride_id(), 0, "");
                AppPreferences.getInstance().cacheStringPlain("sp_first_location", "");
            } else {
                // A response without a ride id ends the loading state and nothing else.
                bookingView.setLoadingFalse();
            }
        }

        @Override
        public void onReset() {
            // Reported as a failed creation with order id 0, code -1 and a poor-network message.
            trackCreateRide("0", -1, "网络信号不佳");
        }

        @Override
        public void onBaseResult(BaseEntity baseEntity) {
            if (baseEntity != null) {
                // Code 1 offers a pay action; it navigates only when the entity is a
                // TaxiSubmitRide with business type "2" and a last business id, ending this flow
                // first so the map is cleared before the order page opens.
                if (baseEntity.getCode() == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setTitle("你有订单尚未支付");
                    builder.setMessage("支付完成后才可继续下单。");
                    builder.setCancelText("取消");
                    builder.setConfirmText("去支付");
                    builder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelper.trackViewClick(v);
                            if (!(baseEntity instanceof TaxiSubmitRide)) {
                                return;
                            }
                            TaxiSubmitRide details = (TaxiSubmitRide) baseEntity;
                            if (TextUtils.equals(details.getBusiness_type(), "2") && !TextUtils.isEmpty(details.getLast_business_id())) {
                                finishOrderFlow();
                                TaxiOrderNavigator.openTaxiOrder(activity, Long.parseLong(((TaxiSubmitRide) baseEntity).getLast_business_id()));
                            }
                        }
                    });
                    builder.build().show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                } else if (baseEntity.getCode() == 2006) {
                    // Code 2006 shows the server message and then opens the time picker in submit
                    // mode, so picking a time submits directly.
                    ToastUtil.showToast(baseEntity.getMessage());
                    showTimePicker(true);
                } else if (baseEntity.getCode() == 2008) {
                    showOrderLimitDialog(baseEntity);
                } else if (baseEntity.getCode() == 1527) {
                    // Here the cancel button is labelled to start the trip anyway: it sets
                    // startEnd200 and resubmits with the first flag true, reusing submitTask or a
                    // new submitter with type 1. The confirm button only reports type 2.
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setConfirmText("返回修改");
                    builder.setCancelText("发起行程");
                    builder.setTitle("暂时无法发起行程");
                    builder.setMessage("当前行程起终点距离过近，是否返回修改？");
                    builder.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelper.trackViewClick(v);
                            final HashMap<String, Object> map = new HashMap<>();
                            map.put("type", 1);
                            AdReporter.onEvent(activity, "ckd_service_czc_click_end_start_200", map);
                            startEnd200 = true;
                            if (submitTask != null) {
                                AppLogger.d("TaxiSubmitController", "baseEntity.getCode() == 1527--1");
                                submitTask.submitRide(true, false, false);
                            } else {
                                AppLogger.d("TaxiSubmitController", "baseEntity.getCode() == 1527--2");
                                new RideSubmitter(activity, getStartPoint(), getEndPoint(), planStartTime, 1,
                                        priceResp, submitCallback, dispatchFee + "", priceType, pickByMeter).submitRide(true, false, false);
                            }
                        }
                    });
                    builder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelper.trackViewClick(v);
                            final HashMap<String, Object> map = new HashMap<>();
                            map.put("type", 2);
                            AdReporter.onEvent(activity, "ckd_service_czc_click_end_start_200", map);
                        }
                    });
                    AlertDialog alertDialog = new AlertDialog();
                    alertDialog.setBuilder(builder);
                    alertDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "AlertDialog_place_submit_1527");
                }
            }
        }

        @Override
        public void onBaseUpdate(BaseEntity baseEntity) {
            if (baseEntity != null) {
                // Updates are tracked as failed creations carrying the server message.
                trackCreateRide("0", -1, baseEntity.getMessage());
            }
        }

        @Override
        public void onError(String distance) {
            AppLogger.d("TaxiSubmitController", "showConfirmDialog -- 1");
            AdReporter.onEvent(activity, "ckd_service_czc_createOrder_position_far_view");
            AlertDialog dialog = new AlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("当前位置距离起点较远，是否从这里出发？");
            builder.setMessage(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.far_from_start_point_1, distance)));
            builder.setCancelText("稍后再说");
            builder.setConfirmText("仍要出发");
            builder.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelper.trackViewClick(v);
                    startLong = true;
                    dialog.dismiss();
                    AdReporter.onEvent(activity, "ckd_service_czc_certain_wrongPosition");
                    if (submitTask != null) {
                        submitTask.submit();
                        AppLogger.d("TaxiSubmitController", "showConfirmDialog -- 2");
                    } else {
                        AppLogger.d("TaxiSubmitController", "showConfirmDialog -- 3");
                        new RideSubmitter(activity, getStartPoint(), getEndPoint(), planStartTime, 1,
                                priceResp, submitCallback, "" + dispatchFee, priceType, pickByMeter).submit();
                    }
                }

            });
            builder.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelper.trackViewClick(v);
                    dialog.dismiss();
                    AdReporter.onEvent(activity, "ckd_service_czc_cancel_wrongPosition");
                }
            });
            dialog.setBuilder(builder);
            dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "TaxiConfirmTheTravelDialog");
        }
    };

    // 下单数量受限提示：可继续呼叫，或查看冲突的行程
    private void showOrderLimitDialog(BaseEntity entity) {
        // Returns without showing anything when the entity is null or no builder can be made from
        // it. The right button forces the submit with the second flag true and sets stickOrder for
        // tracking.
        if (entity == null) {
            return;
        }
        SimpleToastDialog.Builder builder = SimpleToastDialog.builderFromEntity(entity);
        if (builder == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        AdReporter.onEvent(activity, "ckd_service_czc_nearOrder_limit_view", map);
        SimpleToastDialog dialog = new SimpleToastDialog();
        builder.setButtonText("继续呼叫");
        // The left button reads "view trip" only when the response names a conflicting ride;
        // otherwise it is labelled cancel and its listener returns early.
        if (entity instanceof TaxiSubmitRide && !TextUtils.isEmpty(((TaxiSubmitRide) entity).getConflict_ride_id())) {
            builder.setLeftButtonText("查看行程");
        } else {
            builder.setLeftButtonText("取消");
        }
        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackViewClick(v);
                stickOrder = true;
                if (submitTask != null) {
                    AppLogger.d("TaxiSubmitController", "showForceSubmitDialog--1");
                    submitTask.submitRide(false, true, false);
                } else {
                    AppLogger.d("TaxiSubmitController", "showForceSubmitDialog--2");
                    new RideSubmitter(activity, getStartPoint(), getEndPoint(), planStartTime, 1,
                            priceResp, submitCallback, dispatchFee + "", priceType, pickByMeter).submitRide(false, true, false);
                }
            }
        });
        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(entity instanceof TaxiSubmitRide)) {
                    return;
                }
                TaxiSubmitRide taxiSubmitRide = (TaxiSubmitRide) entity;
                if (TextUtils.isEmpty(taxiSubmitRide.getConflict_ride_id())) {
                    return;
                }
                String rideId = taxiSubmitRide.getConflict_ride_id();
                int businessType = taxiSubmitRide.getConflict_ride_type();
                String role = taxiSubmitRide.getConflict_role();
                // Role "1" opens a passenger detail for business type 2 and a taxi order
                // otherwise, ignoring an id that fails to parse; role "2" opens the driver detail.
                // Other roles navigate nowhere, but the event is still reported.
                if (TextUtils.equals(role, "1")) {
                    if (businessType == 2) {
                        PassengerOrderNavigator.startPassengerOrderDetail(activity, rideId, false);
                    } else {
                        try {
                            TaxiOrderNavigator.openTaxiOrder(activity, Long.parseLong(rideId));
                        } catch (Exception ignored) {
                        }
                    }
                } else if (TextUtils.equals(role, "2")) {
                    PassengerOrderNavigator.startDriverOrderDetail(activity, rideId, false, "0");
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("order_id", rideId);
                map.put("code", entity.getCode());
                map.put("msg", entity.getRich_message());
                map.put("type", 0);
                AdReporter.onEvent(activity, "ckd_service_czc_OrderLimit_click_checkOrder", map);
            }
        });
        dialog.setCancelable(true);
        dialog.setBuilder(builder);
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "showForceSubmitDialog");
    }

    // query taxi details
    private void fetchRideDetail(long rideId) {
        // Puts the host map into mode 0 before loading the detail. Success, failure and network
        // error all end the same way: showWaitTime with this ride id and the loading state
        // cleared.
        if (activity instanceof HomeActionHandler) {
            ((HomeActionHandler) activity).setMapMode(0);
        }
        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", "" + rideId);
        RestNetClient.getInstance().getAsync("taxi/base/ride", params, new NetClient.ApiCallback<GetTaxiOrderDetailEntity>(this) {
            @Override
            public void onResponse(GetTaxiOrderDetailEntity response) {
                // The static pendingOrderDetail holds the loaded detail; the failure paths set it
                // to null so an earlier order's detail is not left there.
                TaxiOrderActivity.pendingOrderDetail = response;
                if (activity instanceof HomeActionHandler) {
                    ((HomeActionHandler) activity).showWaitTime(rideId);
                }
                bookingView.setLoadingFalse();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                TaxiOrderActivity.pendingOrderDetail = null;
                if (activity instanceof HomeActionHandler) {
                    ((HomeActionHandler) activity).showWaitTime(rideId);
                }
                bookingView.setLoadingFalse();
            }

            @Override
            public void onNetError(Exception e) {
                TaxiOrderActivity.pendingOrderDetail = null;
                if (activity instanceof HomeActionHandler) {
                    ((HomeActionHandler) activity).showWaitTime(rideId);
                }
                bookingView.setLoadingFalse();
            }

            @Override
            public boolean isForceNetErrorToast() {
                // Forces a network-error toast for this request.
                return true;
            }
        });
    }

    /**
     * Sends the same parameters twice: the plain name through AdReporter and the T_ name through
     * reportTrack, as chosen at the end of trackOrderEvent.
     */
    private void trackCreateRide(String action, int code, String msg) {
        trackOrderEvent("ckd_service_czc_createRide", action, code, msg);
        trackOrderEvent("T_ckd_service_czc_createRide", action, code, msg);
    }

    /**
     * Parameters are built inside one try block, so a null fare or point, or a non-numeric action,
     * drops the event without affecting the caller. HomeNavigator.triggerMapUpdate runs afterwards
     * in every case.
     */
    private void trackOrderEvent(String eventType, String action, int code, String msg) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_source", "0");
            params.put("is_stick_order", stickOrder ? 1 : 0);
            params.put("is_start_long", startLong ? 1 : 0);
            params.put("start_end_200", startEnd200 ? 1 : 0);
            params.put("pay_way", priceType);
            params.put("dispatch_fee", dispatchFee);
            // Enterprise totals are reported divided by 100 with integer division, whatever the
            // current payment type.
            params.put("estimate_floor", priceResp.getEnterprise_total_price() / 100);
            params.put("estimate_upper", priceResp.getEnterprise_max_price() / 100);
            params.put("coupon_credit", priceResp.getSingle_coupon_price());
            params.put("start_lng", startPoint.getLongitude());
            params.put("start_lat", startPoint.getLatitude());
            params.put("start_address", startPoint.getShort_address());
            params.put("end_lng", endPoint.getLongitude());
            params.put("end_lat", endPoint.getLatitude());
            params.put("end_address", endPoint.getShort_address());
            params.put("list", startPoint.getRecommendUidList());
            // A point type of 2 additionally reports the point's TxUid, for both start and end.
            int startPointType = startPoint.getPoint_type();
            params.put("select_uid", startPoint.isRecommend() ? startPoint.getUid() : "");
            if (startPointType == 2) {
                params.put("start_tx_uid", startPoint.getTxUid());
            }
            params.put("start_point_type", startPointType);
            params.put("start_order", startPoint.getSelectSearchPosition());
            params.put("end_order", endPoint.getSelectSearchPosition());
            int endPointType = endPoint.getPoint_type();
            params.put("end_point_type", endPointType);
            if (endPointType == 2) {
                params.put("end_tx_uid", endPoint.getTxUid());
            }
            // Only the two create-ride events get the detailed block; the back event skips it.
            if (eventType.equals("ckd_service_czc_createRide") || eventType.equals("T_ckd_service_czc_createRide")) {
                params.put("is_startpoi_use_tx", startPoint.isTencentPoi() ? 1 : 2);
                params.put("is_endpoi_use_tx", endPoint.isTencentPoi() ? 1 : 2);
                params.put("high_speed", highwayOrder ? 1 : 0);
                // The action is the ride id on success and "0" on failures, and is parsed into a
                // long order_id.
                params.put("order_id", Long.parseLong(action));
                params.put("carpool_station_start_type", startPoint.getStationStartType());
                params.put("end_select_type_detail", endPoint.getRealPointSceneType());
                params.put("start_select_type_detail", startPoint.getRealPointSceneType());

                params.put("code", code);
                params.put("msg", msg);
                if (startPoint != null) {
                    params.put("is_start_ai_recommend", startPoint.getPoiType() == 1 ? "1" : "2");
                }
                if (endPoint != null) {
                    params.put("is_end_ai_recommend", endPoint.getPoiType() == 1 ? "1" : "2");
                }
                // With baseMoveCount 1 and no moves, moveNum is 0 and move_start is 1; any extra
                // move on either side makes move_start 0.
                int moveNum = baseMoveCount - 1 + startPoint.getMoveCount();
                params.put("move_start", moveNum == 0 ? 1 : 0);
                params.put("select_type", startPoint.getSelect_type());
                params.put("move_num", startPoint.getMoveCount() + (baseMoveCount - 1));
                params.put("end_uid", endPoint.getUid());
                params.put("is_startpoi_use", startPoint.getPoiType());
                if (3 == startPoint.getPoiType() && startPoint.getAddressDescribtionType() > 0) {
                    params.put("address_describtion_type", startPoint.getAddressDescribtionType());
                }
                if (startPoint.getPoiSearchRadius() > 0) {
                    params.put("poi_search_radius", startPoint.getPoiSearchRadius());
                }
                if (!TextUtils.isEmpty(startPoint.getLocationTag())) {
                    params.put("location_tag", startPoint.getLocationTag());
                }
                params.put("startpoi_line_distance", startPoint.getPoiToTargetDistance());
                params.put("endpoi_line_distance", endPoint.getPoiToTargetDistance());
                params.put("is_endpoi_use", endPoint.getPoiType());
                params.put("startpoi_line_distance", startPoint.getPoiToTargetDistance());
                // End selection types 5, 6 and 7 report a JSON object with the quoted search
                // content and list position, for example
                // {"type":5,"content":"...","choose_nub":3}; other types report only {"type":n}.
                // JSONObject.quote escapes the text so it stays valid JSON.
                params.put("selectEnd_type",
                        (endPoint.getSelect_end_type() == 5
                                || endPoint.getSelect_end_type() == 6
                                || endPoint.getSelect_end_type() == 7)
                                ? "{\"type\":" + endPoint.getSelect_end_type() + ",\"content\":" + org.json.JSONObject.quote(endPoint.getSearchContent()) + ",\"choose_nub\":" + endPoint.getSelectSearchPosition() + "}"
                                : "{\"type\":" + endPoint.getSelect_end_type() + "}");
                String z_uid = AppPreferences.getInstance().readCachedString("sp_first_location", "");
                params.put("z_uid", z_uid);//启动app后第一次定位点的uid
                params.put("r_uid", startPoint.getUid());//此时的uid
                // is_used is "1" when the uid cached as sp_first_location equals the current start
                // uid, else "0".
                params.put("is_used", z_uid.equals(startPoint.getUid()) ? "1" : "0");//是否使用上次的定位点 1 使用了 0 没使用
                params.put("is_dabiao", pickByMeter ? "1" : "2");
                params.put("start_hit_num", startPoint.getHitNum());
                params.put("start_distance", startPoint.getDistance());
                params.put("start_score", startPoint.getScore());
                // Requires the activity to implement HomeView; its offset and map padding are
                // packed into the home_nub JSON string.
                if (activity != null && !activity.isDestroyed()) {
                    String home_nub = "{\"move_nub\":" + ((HomeView) activity).getOffset() + ",\"is_right\":" + ((HomeView) activity).getMapPadding() + "}";
                    params.put("home_nub", home_nub);
                    params.put("is_right", ((HomeView) activity).getCurrentTab());
                }
                if (startPoint != null) {
                    String choose_nub = "{\"move_nub\":" + startPoint.getMoveCount() + ",\"is_right\":" + startPoint.getAdsorptionCount() + "}";
                    params.put("choose_nub", choose_nub);
                }

                int start_type = getPointType(startPoint);
                int end_type = getPointType(endPoint);
                params.put("start_type", start_type);
                params.put("end_type", end_type);
            }
            if (TextHelper.isEqual(eventType, "T_ckd_service_czc_createRide")) {
                RestNetClient.getInstance().reportTrack("T_ckd_service_czc_createRide", params);
            } else {
                AdReporter.onEvent(DiDaApplicationContext.context, eventType, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HomeNavigator.triggerMapUpdate(activity);
    }

    /**
     * Stops drawing when the activity is gone, since the later steps inflate and render views. The
     * start icon is always the fixed taxi drawable.
     */
    private void bindStartMarker(ImageView imageView, String imageUrl, View startMarkerView, View endMarkerView, TextView startMarkerLabel, boolean isHorizontalLayout) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        imageView.setImageResource(R.drawable.starting_point_taxi_new_large);
        bindEndMarker(startMarkerView, endMarkerView, startMarkerLabel, isHorizontalLayout);
    }

    private void bindEmptyView(View endMarkerView) {

    }

    private void bindEndMarker(View startMarkerView, View endMarkerView, TextView startMarkerLabel, boolean isHorizontalLayout) {
        // Same-city or unknown cities give no prefix; otherwise each known city name is followed
        // by "·". A missing city leaves that prefix at its previous value.
        if (isSameCity()) {
            startCityPrefix = "";
            endCityPrefix = "";
        } else {
            if (startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                startCityPrefix = startPoint.getCity().getCityName() + "·";
            }
            if (endPoint.getCity() != null && endPoint.getCity().getCityName() != null) {
                endCityPrefix = endPoint.getCity().getCityName() + "·";
            }
        }
        // buildCityAddressSpan returns null only when the application context is unset; the label
        // then gets the plain text without the arrow icon.
        SpannableString buildAddressSpan = buildCityAddressSpan(StringUtils.insertLineBreak(startCityPrefix + startPoint.getShort_address()));
        if (buildAddressSpan != null) {
            startMarkerLabel.setText(buildAddressSpan);
        } else {
            startMarkerLabel.setText(StringUtils.insertLineBreak(startCityPrefix + startPoint.getShort_address()));
        }
        startMarkerLabel.setMaxLines(2);
        startMarkerLabel.setEllipsize(TextUtils.TruncateAt.END);
        Bundle startMarkerExtra = new Bundle();
        startMarkerExtra.putInt(markerExtraKey, startMarkerId);
        // The more northern point gets z-index 20 and the other 21, so the southern marker draws
        // above; start latitude 31.3 and end 31.2 give start 20 and end 21.
        int startMarkerZIndex = startLatLng.lat > endLatLng.lat ? 20 : 21;

        TextView endMarkerLabel = (TextView) endMarkerView.findViewById(R.id.tv_end);
        SpannableString endSpan = buildCityAddressSpan(StringUtils.insertLineBreak(endCityPrefix + endPoint.getShort_address()));
        if (endSpan != null) {
            endMarkerLabel.setText(endSpan);
        } else {
            endMarkerLabel.setText(StringUtils.insertLineBreak(endCityPrefix + endPoint.getShort_address()));
        }

        TextView estimatedTimeLabel = (TextView) endMarkerView.findViewById(R.id.tv_end_time);
        // A positive ETA limits the end address to one line and shows an extra line built from the
        // formatted duration between two colored words; otherwise the address may use two lines
        // and the ETA is hidden. The first draw after new points has no ETA until the fare arrives
        // and triggers a redraw.
        if (priceResp != null && priceResp.getEta() != null && priceResp.getEta() > 0L) {
            endMarkerLabel.setMaxLines(1);
            estimatedTimeLabel.setVisibility(View.VISIBLE);
            String duration = DateUtils2.formatDurationLabel(priceResp.getEta());
            SpanTextBuilder builder = new SpanTextBuilder(activity);
            int color = activity.getResources().getColor(R.color.color_40859A);
            builder.appendColoredText("预计", color);
            builder.appendColoredText(duration, color);
            builder.appendColoredText("到达", color);
            estimatedTimeLabel.setText(builder.getText());
        } else {
            endMarkerLabel.setMaxLines(2);
            estimatedTimeLabel.setVisibility(View.GONE);
        }
        endMarkerLabel.setEllipsize(TextUtils.TruncateAt.END);
        Bundle endMarkerExtra = new Bundle();
        endMarkerExtra.putInt(markerExtraKey, endMarkerId);
        int endMarkerZIndex = startLatLng.lat > endLatLng.lat ? 21 : 20;

        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // A non-zero route style requests a driving route and draws it. Otherwise, for distinct
        // points, an arrow along an arc through a computed control point plus a straight two-point
        // line is drawn, and the route search still runs with drawing disabled.
        if (null != commonConfigsEntity && commonConfigsEntity.getTaxi_book_route_style() != 0) {
            drawDrivingRoute(true);
        } else {
            if (!MapHelper.isSameLatLng(startLatLng.getBDLatLng().getBD(),
                    endLatLng.getBDLatLng().getBD())) {
                LatLng center = MapHelper.computeArcControlPoint(startLatLng.getBDLatLng().getBD(),
                        endLatLng.getBDLatLng().getBD());
                ArrowOptions markerDecoration =
                        new ArrowOptions(startLatLng, endLatLng, center,
                                8,
                                Color.parseColor("#BF4A5BFE"),
                                10);
                map.addArrow(markerDecoration);

                List<LatLng> polyLine = new ArrayList<>();
                polyLine.add(startLatLng);
                polyLine.add(endLatLng);

                // The straight line's color depends on whether the map SDK type is TYPE.BAIDU.
                int color = Color.parseColor(MapSdk.getInstance().getMapType() == TYPE.BAIDU ? "#3290ACEE" : "#F9CCCFDD");
                BrokenLineBuilder lineOptions = new BrokenLineBuilder(polyLine, color, 6, 10);
                map.addSegmentRoute(lineOptions);

            }
            drawDrivingRoute(false);
        }

        // The markers need a map instance; without one the method ends after the lines.
        if (map == null) {
            return;
        }

        // The start anchor is 0.25 of the view height in the horizontal layout and 0.9 in the
        // vertical one; the end marker always anchors at 0.75.
        float startMarkerAnchorY = isHorizontalLayout ? 0.25f : 0.9f;

        map.addMarker(new MarkerOptions2()
                .setPosition(startLatLng)
                .setIconFromView(map.getType(), startMarkerView)
                .setExtraInfo(startMarkerExtra)
                .setZIndex(startMarkerZIndex)
                .setAnchor(0.5f, startMarkerAnchorY)
                .setClickable(false));

        map.addMarker(new MarkerOptions2()
                .setPosition(endLatLng)
                .setIconFromView(map.getType(), endMarkerView)
                .setExtraInfo(endMarkerExtra)
                .setZIndex(endMarkerZIndex)
                .setAnchor(0.5f, 0.75f)
                .setClickable(false));

    }

    /**
     * Each call captures a fresh token and stores it in routeToken; the callback draws only if the
     * result is non-empty, mapPanel.isTalreVex() is true, its token is still the latest, the flow
     * is not interrupted and showRoute is set. Failures are ignored.
     */
    private void drawDrivingRoute(boolean showRoute) {
        DiDaMapView routeMapView = mapView;
        if (routeMapView != null && routeMapView.getDdMap() != null) {
            Object token = routeToken = new Object();
            mapView.getDdMap().searchRoute(PlanEnum.DRIVINGROUTE, false, startPoint.newGetDDLatLng(), endPoint.newGetDDLatLng(),
                    new RouteCallback() {
                        @Override
                        public void success(ArrayList<RouteEntity> list) {
                            // 只处理最近一次路线请求的结果
                            if (list != null && !list.isEmpty() && mapPanel.isTalreVex() && token == routeToken) {
                                if (interrupted) {
                                    return;
                                }
                                if (showRoute && mapView != null) {
                                    RouteEntity route = list.get(0);
                                    ArrayList<Bitmap> textures = new ArrayList<>();
                                    int lineWidth = (int) ScreenUtil.dpToPx(10.0F);
                                    // The light style uses one bitmap five times with an 8 dp
                                    // line; otherwise five color textures with a 10 dp line are
                                    // passed to TrafficLineOptions.
                                    if (MapSdk.getInstance().isLightRouteStyle()) {
                                        lineWidth = (int) ScreenUtil.dpToPx(8.0F);
                                        Bitmap bitmap = BitmapDescriptorFactory.fromAsset("map_line_light_blue.png")
                                                .getBitmap(mapView.getContext());
                                        if (bitmap != null) {
                                            textures.add(bitmap);
                                            textures.add(bitmap);
                                            textures.add(bitmap);
                                            textures.add(bitmap);
                                            textures.add(bitmap);
                                        }
                                    } else {
                                        textures.add(BitmapDescriptorFactory.fromAsset("route/route_blue.png")
                                                .getBitmap(mapView.getContext()));
                                        textures.add(BitmapDescriptorFactory.fromAsset("route/route_green.png")
                                                .getBitmap(mapView.getContext()));
                                        textures.add(BitmapDescriptorFactory.fromAsset("route/route_yellow.png")
                                                .getBitmap(mapView.getContext()));
                                        textures.add(BitmapDescriptorFactory.fromAsset("route/route_red.png")
                                                .getBitmap(mapView.getContext()));
                                        textures.add(BitmapDescriptorFactory.fromAsset("route/route_blue.png")
                                                .getBitmap(mapView.getContext()));
                                    }
                                    mapView.getDdMap().addRoute(route, new TrafficLineOptions(lineWidth, 12, false, true,
                                            MapSdk.getInstance().isLightRouteStyle(), textures, null, null));
                                    // The drawn route's points are serialized to JSON and reported
                                    // as route_list.
                                    String routeJson = JsonUtils.toJson((Object) route.getPoints());
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("route_list", routeJson);
                                    AdReporter.onEvent(activity, "ckd_service_czc_passenger_route", params);
                                }
                            }
                        }

                        @Override
                        public void failed(int code, String message) {
                        }
                    });
        }
    }

    /**
     * 构建带图标的城市地址 SpannableString
     */
    private SpannableString buildCityAddressSpan(String text) {
        // Two spaces are appended and the icon span covers only the last one, leaving the other as
        // a gap; "ABC" becomes "ABC  " of length 5 with the icon over index 4.
        if (DiDaApplicationLike.context == null) {
            return null;
        }
        // 添加空格以留出图标位置
        String newText = text + "  ";
        SpannableString span = new SpannableString(newText);

        int iconIndex = newText.length() - 1;
        // 创建图标 Span
        RideArrowSpan iconSpan = new RideArrowSpan(DiDaApplicationLike.context, R.drawable.order_page_right_next_12);
        span.setSpan(iconSpan, iconIndex, iconIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * 判断是否是 CJK 字符（中文、日文、韩文等）
     */
    private boolean isCjkChar(char c) {
        // True for CJK ideographs, general punctuation, CJK symbols and full/halfwidth forms; for
        // example '中' is true and 'a' is false.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * When the start lies east of the end (greater longitude), the start uses the right-side
     * layouts and the end the left one; otherwise the sides swap. isSmallSpan picks the horizontal
     * start layout. The list always holds two views, start first.
     */
    private List<View> createMarkerViews(boolean isSmallSpan) {
        markerViews = new ArrayList<>();
        if (startLatLng.lng > endLatLng.lng) {
            View startMarkerView = isSmallSpan ?
                    XMLParseInstrumentation.inflate(activity, R.layout.layout_select_start_point_right_horizontal_950, null)
                    : XMLParseInstrumentation.inflate(activity, R.layout.layout_select_start_point_right_950, null);
            View endMarkerView = XMLParseInstrumentation.inflate(activity, R.layout.layout_select_end_point_left_950, null);
            bindEmptyView(endMarkerView);
            markerViews.add(startMarkerView);
            markerViews.add(endMarkerView);
        } else {
            View startMarkerView = isSmallSpan ?
                    XMLParseInstrumentation.inflate(activity, R.layout.layout_select_start_point_left_horizontal_950, null)
                    : XMLParseInstrumentation.inflate(activity, R.layout.layout_select_start_point_left_950, null);
            View endMarkerView = XMLParseInstrumentation.inflate(activity, R.layout.layout_select_end_point_right_950, null);
            bindEmptyView(endMarkerView);
            markerViews.add(startMarkerView);
            markerViews.add(endMarkerView);
        }

        return markerViews;
    }

    /**
     * Marks the current order as highway so getHighwayTips returns text, then asks the map panel
     * to refresh.
     */
    public void setHighwayOrder() {
        highwayOrder = true;
        if (mapPanel != null) {
            mapPanel.refreshPanel();
        }
    }

    /**
     * Resets all per-order flags, takes baseMoveCount from the HomeView offset and caches the map.
     * With a null orderInfo the previous points and time are reused. Markers are not drawn here;
     * the fare result calls updateMarkers once the price arrives.
     */
    public void setOrderInfo(QuickOrderInfo orderInfo, boolean reload, boolean isStrategySuccess) {
        priceLoaded = false;
        startLong = false;
        startEnd200 = false;
        stickOrder = false;
        interrupted = false;
        taxiCancel = false;
        highwayOrder = false;
        routeToken = null;
        highwayTips = DynamicCmsConfig.getConfigText().getPassengerBook_HighwayTollFeeTips();
        baseMoveCount = ((HomeView) activity).getOffset();
        firstLoad = true;
        if (mapView == null && map == null) {
            mapView = mapHost.getMapView();
            map = mapHost.getDdMap();
        }
        if (null != orderInfo) {
            taxiCancel = orderInfo.isTaxiCancel();
            pickByMeter = orderInfo.getPickByMeter() == 1;
            startPoint = orderInfo.getStartAddress();
            // Points with fromType 2 get their latitude and longitude rewritten from the converted
            // coordinate, and fromType becomes 1 so a later call does not convert again.
            if (startPoint.getFromType() == 2) {
                startPoint.setLatitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lat));
                startPoint.setLongitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lng));
                startPoint.setFromType(1);
            }
            endPoint = orderInfo.getEndAddress();
            if (endPoint.getFromType() == 2) {
                endPoint.setLatitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lat));
                endPoint.setLongitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lng));
                endPoint.setFromType(1);
            }
            planStartTime = orderInfo.getPlanStartTime();
            extras = orderInfo.getBundle();
            updateCityNames();
        }

        if (null != startPoint) {
            refreshDispatchFee();
        }

        // The time view, then the fare request, then the dispatch-fee row is hidden; the order is
        // reported through both AdReporter and reportTrack with from 1 when the strategy
        // succeeded.
        updateStartTimeView();
        requestPrice(reload, false);
        bookingView.hideDispatchFee();

        HashMap<String, Object> params = new HashMap<>();
        params.put("from", isStrategySuccess ? 1 : 0);
        AdReporter.onEvent(activity, "ckd_czc_set_order_view", params);
        RestNetClient.getInstance().reportTrack("T_ckd_czc_set_order_view", params);
    }

    /**
     * Used when points change within the flow: resets tracking flags, clears any custom dispatch
     * fee, reloads city config, then draws markers and frames the map immediately before
     * requesting a fare, whose result redraws them with the ETA.
     */
    public void setPoints(MapPointEntity startPoint, MapPointEntity endPoint) {
        startLong = false;
        startEnd200 = false;
        stickOrder = false;
        firstLoad = true;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        highwayOrder = false;
        routeToken = null;
        updateCityNames();

        if (null != this.startPoint) {
            if (dispatchFeeDialog != null) {
                dispatchFee = 0;
                dispatchFeeDialog.setInitialFee(0);
            }
            refreshDispatchFee();
        }

        updateMarkers();
        fitRouteToMap();
        requestPrice(false, false);
    }

    /**
     * reload clears the manual payment choice. The fare is requested only when both points have
     * full addresses; otherwise the panel keeps its current state and no animation starts.
     */
    private void requestPrice(boolean reload, boolean isEnter) {
        if (reload) {
            paymentSelected = false;
        }

        if (!isAddressFull(endPoint) || !isAddressFull(startPoint)) {
            return;
        }
        FarePriceRequester requester = new FarePriceRequester(startPoint, endPoint, planStartTime, priceCallback, 1,
                dispatchFee + "", bookingView.getPayType());
        requester.requestPrice(reload, isEnter);
        bookingView.setAnimationStart();
    }

    /**
     * Sets the maximum fee, enables the fee option with the maximum divided by 100, and applies
     * the by-meter state; nothing changes when the response or its info is missing. Retry requests
     * are ignored.
     */
    public CityConfigCallback cityConfigCallback = new CityConfigCallback() {
        @Override
        public void onStartCityConfig(GetStartCityConfigEntity response) {
            if (response != null && response.getInfo() != null && bookingView != null) {
                dispatchFeeMax = response.getInfo().getTaxi_max_tksfee();
                bookingView.setAddDispatchFeeEnable(response.getInfo().getTaxi_tksfee_enable(), dispatchFeeMax / 100);
                byMeterState = response.getInfo().getBy_meter_enable();
                bookingView.setByMeterEnable(byMeterState, planStartTime);
            }
        }

        @Override
        public void onRetry() {
        }
    };

    /**
     * A non-null fare sets priceType: without a manual choice it takes the response's pay channel;
     * with an enterprise choice and a pay channel of 1 it falls back to single and clears the
     * choice, so pay channel 1 after choosing enterprise ends as TYPE_SINGLE.
     */
    public PriceCallback priceCallback = new PriceCallback() {
        @Override
        public void onPriceLoaded(TaxiPassengerPriceResp response, boolean isFeeShow, boolean isSubmit) {
            bookingView.setAnimationStop();
            priceResp = response;
            if (response != null) {
                if (!paymentSelected) {
                    priceType = response.getPay_channel();
                } else {
                    if (priceType == 1) {
                        priceType = TYPE_SINGLE;
                    }
                    if (priceType == 2) {
                        if (1 == response.getPay_channel()) {
                            priceType = TYPE_SINGLE;
                            paymentSelected = false;
                        } else {
                            priceType = TYPE_ENTERPRISE;
                        }
                    }
                }
                // The first argument is true only for the first fare after setOrderInfo of a
                // cancelled taxi, since priceLoaded is set right after.
                bookingView.setByMeter(!priceLoaded && taxiCancel, pickByMeter);
                priceLoaded = true;
                bookingView.setTextPaymentInfo(priceType, response, isFeeShow);
                // After a cancel in submitCallback, the stored submitter is given the new fare and
                // executed again; the flag is cleared even when no submitter exists.
                if (priceReload) {
                    if (submitTask != null) {
                        submitTask.setPriceResp(priceResp);
                        submitTask.execute();
                    }
                    priceReload = false;
                }
                // Redrawn here so the end label gains the ETA and the markers match the latest
                // fare.
                updateMarkers();

                mapPanel.setAdVisible(false);
            }
            // A pop-up window in the response is shown in full outside submission; during
            // submission only its content is toasted, and only when non-empty.
            if (response != null && response.getWindow_entity() != null) {
                if (!isSubmit) {
                    BulletWindowHelper.showBulletWindow(activity, response.getWindow_entity());
                } else {
                    if (!TextHelper.isEmpty(response.getWindow_entity().getContent())) {
                        ToastUtil.showToast(response.getWindow_entity().getContent());
                    }
                }
            }
        }

        @Override
        public void onBaseLoaded(BaseEntity baseEntity, boolean isSubmit) {
            // The fare is dropped so payment and price-detail actions stop; the server message
            // replaces the default error text when present, and code -1 is used when no entity
            // came back.
            priceResp = null;
            String errorStr = ResourceUtil.getInstance().getString(R.string.net_server_error_message);
            if (baseEntity != null) {
                if (!TextUtils.isEmpty(baseEntity.getMessage())) {
                    errorStr = baseEntity.getMessage();
                }
                bookingView.setPriceText(baseEntity.getCode(), errorStr);
            } else {
                bookingView.setPriceText(-1, errorStr);
            }

            mapPanel.setAdVisible(true);
        }

        @Override
        public void onPriceReset() {
            // A network failure also drops the fare, shows the network error on the panel and
            // raises a notice dialog for 5000 ms.
            priceResp = null;
            String errorStr = ResourceUtil.getInstance().getString(R.string.net_error_message);
            bookingView.setPriceText(-1, errorStr);
            mapPanel.setAdVisible(true);
            DialogManager.showDialogWithBg(errorStr, "#4D5663", null, -1, R.drawable.home_icon_notice_arrow_down, null, 5000);
        }
    };
}
