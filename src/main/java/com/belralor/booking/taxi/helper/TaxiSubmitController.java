/*
 * Runs the taxi booking panel on a home map screen. It holds the chosen start and end points,
 * departure time, dispatch fee and pay channel, asks for price estimates, draws start and end
 * markers with a route, and submits the ride. Taps arrive through the panel callback, the marker
 * listener and dialogs, and each change of point, time or fee ends in requestPriceEstimate. The
 * answer lands in submitListener, which redraws the markers. Submission goes through a
 * RideSubmitter whose outcomes reach orderListener, which may resubmit with flags such as
 * isStartLong, isStartEnd200 or isStickOrder set. setOrderInfo or setStartEndPoints must run
 * first, since they fill the points that most other methods need.
 */
package com.belralor.booking.taxi.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import abtest.flags.AbTestFeatures;
import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.tortelix.order.service.data.api.response.taxi.item.FeeDetailEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.dialog.TimePickerDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.activity.SelectOpenCityActivity;
import com.belralor.booking.home.controller.BulletWindowPopup;
import com.belralor.booking.home.entity.QuickOrderInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.MapSelectPointUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.GetStartCityConfigEntity;
import com.belralor.booking.taxi.entity.GetTaxiOrderDetailEntity;
import com.belralor.booking.taxi.entity.TaxiSubmitRide;
import com.belralor.booking.taxi.widget.TaxiDispatchFeeDialog;
import com.belralor.booking.taxi.widget.TaxiPaymentMethodDialog;
import com.belralor.booking.taxi.widget.TaxiPaymentView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MapUtils;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.TaxiOrderLauncher;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.RideArrowSpan;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import home.HomeView;
import home.MainShareHelper;
import app.report.AppLogger;
import app.listener.EmptyMapListener;
import manager.DidaMapManager;
import app.map.listener.MapInteractionListener;
import app.map.listener.RouteResultCallback;
import app.map4.ArrowOptions;
import app.map4.BrokenLineBuilder;
import map.option.MarkerOptions2;
import app.map4.TrafficLineOptions;
import passenger.view.MapHost;
import passenger.view.PassengerOrderView;
import passenger.view.TaxiWidgetHost;
import storage2.UserPrefs;
import app.map.RideSubmitListener;
import app.map.StartCityListener;
import app.map.StringCallback;
import app.map.callback.PanelCallback;
import app.map.TaxiPriceListener;
import app.taxi.PriceFetcher;
import app.taxi.RideSubmitter;
import app.taxi.StartCityLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxiSubmitController {
    public static final String TAG = "d";
    /**
     * Values of payWay: 1 is the channel chosen by onPersonalPaySelected and 2 the enterprise one.
     * onAboutPriceClick and onPriceLoaded compare payWay against the raw numbers 1 and 2, so these
     * values must stay as they are.
     */
    public static final int PAY_TYPE_SINGLE = 1;
    public static final int PAY_TYPE_ENTERPRISE = 2;
    /**
     * Request codes for the point picker opened from a marker tap, so the start and end results
     * can be told apart by code.
     */
    public static final int START_POINT_REQUEST = 3;
    public static final int END_POINT_REQUEST = 4;
    public Activity activity;
    public MapHost mapCallBack;
    public PassengerOrderView mapHelper;
    public DiDaMapView mapView;
    public DDMap ddMap;
    public RideSubmitter orderSubmitter;
    public TaxiPassengerPriceResp priceResp;
    public boolean isPriceLoaded;
    public boolean isTaxiCancel;
    public TaxiPaymentView taxiView;
    /**
     * Bound to the main looper, so the delayed runnable in moveMapToRoute updates the panel on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public int payWay = PAY_TYPE_SINGLE;
    /**
     * Key under which each marker's Bundle stores markerTypeStart or markerTypeEnd.
     * markerClickListener reads it back to tell which marker was tapped.
     */
    public String markerKey = "marker_click";
    public int markerTypeStart = 1;
    public int markerTypeEnd = 2;
    public TimePickerDialog timePickerDialog;
    /**
     * Plan time as a yyyyMMddHHmmss string. An empty value means leave now: submissions then use
     * type 1 instead of 2, and the panel shows the payment method instead of a time.
     */
    public String planStartTime = "";
    public TaxiDispatchFeeDialog dispatchFeeDialog;
    public int meterEnable = 0;
    /**
     * Fee parsed from the dispatch-fee dialog. It is sent as a string with price and submit
     * requests, and it is reset to 0 whenever the city config is refetched while the dialog
     * exists.
     */
    public int dispatchFee = 0;
    /**
     * Cap taken from the start city config. It is divided by 100 with integer division before it
     * reaches the dialog and the panel, so 2550 is shown as 25.
     */
    public int maxDispatchFee = 0;
    public List<LatLng> routePoints = new ArrayList<>();
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public boolean needRefresh = true;
    public LatLng startLatLng;
    public LatLng endLatLng;
    public String startCity = "";
    public String endCity = "";
    public String startCityPrefix = "";
    public String endCityPrefix = "";
    /**
     * Set by orderListener.onSubmitStart. The next successful price load hands the fresh price to
     * orderSubmitter, runs it again and clears the flag, so each start is followed by one
     * resubmit.
     */
    public boolean isForceSubmit = false;
    public boolean isPickByMeter = false;
    public TaxiPaymentMethodDialog paymentMethodDialog;
    public boolean showHighwayTips = false;
    /**
     * Identity token of the newest route request. drawRoute's callback draws only while this field
     * still holds the same object, and resetting it to null makes every pending result stale.
     */
    public Object routeToken = null;
    public String highwayTollTips = "";
    public boolean isStartLong = false;
    public boolean isStartEnd200 = false;
    /**
     * True once the user picks a channel in the payment dialog. While it is true, onPriceLoaded
     * does not simply copy the server's channel into payWay.
     */
    public boolean isPayChannelChanged;
    public static final int REQUEST_SELECT_CITY = 1005;
    public boolean isStickOrder = false;
    public Bundle extraBundle;
    public boolean isMapReset;
    /**
     * Offset read from the home view when the panel opens. trackCreateRideEvent adds it to the
     * start point's move count.
     */
    public int moveNumBase;
    public List<View> pointViews;
    public boolean isNewPlaceMode;
    /**
     * Handles taps on the start and end markers added by bindPointViews, whose Bundle carries the
     * marker type. It opens the point picker with both current points as context. A marker without
     * a Bundle is ignored by returning false.
     */
    public MapInteractionListener markerClickListener = new EmptyMapListener() {
        @Override
        public boolean onMarkerTap(IMarker marker) {
            if (!(marker.extraObj() instanceof Bundle)) {
                return false;
            }
            int markerType = ((Bundle) marker.extraObj()).getInt(TaxiSubmitController.this.markerKey);
            HashMap<String, Object> params = new HashMap<>();
            params.put("business", 1);
            if (markerType == TaxiSubmitController.this.markerTypeStart) {
                // With the static address flag on, the picker opens through the page router with
                // both points as JSON (an empty string when null) and jump_tag 1 for start.
                // Otherwise the native picker receives the same 1, 101 and 2 values as positional
                // arguments.
                if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                    HashMap<String, Object> pageParams = new HashMap<>();
                    pageParams.put("startLocation", TaxiSubmitController.this.startPoint != null ? GsonUtil.toJson(TaxiSubmitController.this.startPoint) : "");
                    pageParams.put("endLocation", TaxiSubmitController.this.endPoint != null ? GsonUtil.toJson(TaxiSubmitController.this.endPoint) : "");
                    pageParams.put("jump_tag", 1);
                    pageParams.put("business_type", 101);
                    pageParams.put("source", 2);
                    ThreshPageRouter.INSTANCE.openPage(TaxiSubmitController.this.activity, MapSelectPointActivity.selectAddressPageUrl, START_POINT_REQUEST, pageParams, 0);
                } else {
                    MapSelectPointActivity.start(TaxiSubmitController.this.activity, TaxiSubmitController.this.startPoint, TaxiSubmitController.this.endPoint, 1, START_POINT_REQUEST, 101, 2);
                }
                params.put("type", 1);
                params.put("uid", TaxiSubmitController.this.startPoint != null ? TaxiSubmitController.this.startPoint.getUid() : "");
            } else if (markerType == TaxiSubmitController.this.markerTypeEnd) {
                if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                    HashMap<String, Object> pageParams = new HashMap<>();
                    pageParams.put("startLocation", TaxiSubmitController.this.startPoint != null ? GsonUtil.toJson(TaxiSubmitController.this.startPoint) : "");
                    pageParams.put("endLocation", TaxiSubmitController.this.endPoint != null ? GsonUtil.toJson(TaxiSubmitController.this.endPoint) : "");
                    pageParams.put("jump_tag", 2);
                    pageParams.put("business_type", 101);
                    pageParams.put("source", 2);
                    ThreshPageRouter.INSTANCE.openPage(TaxiSubmitController.this.activity, MapSelectPointActivity.selectAddressPageUrl, END_POINT_REQUEST, pageParams, 0);
                } else {
                    MapSelectPointActivity.start(TaxiSubmitController.this.activity, TaxiSubmitController.this.startPoint, TaxiSubmitController.this.endPoint, 2, END_POINT_REQUEST, 101, 2);
                }
                params.put("type", 2);
                params.put("uid", TaxiSubmitController.this.endPoint != null ? TaxiSubmitController.this.endPoint.getUid() : "");
            }

            // Fires for any marker carrying a Bundle. When the type matches neither start nor end,
            // only business is set in params.
            AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_maoPao_click_location_poi", params);
            return super.onMarkerTap(marker);
        }
    };
    /**
     * Receives every button tap from the payment panel, wired in the constructor. Most handlers
     * either open a dialog whose result updates a field and re-prices, or start a submission.
     */
    public PanelCallback dispatchFeeListener = new PanelCallback() {
        @Override
        public void onDispatchFeeClick() {
            // A new dialog is made on each tap. The cap is passed in whole units after integer
            // division by 100, so 1000 becomes 10.
            TaxiSubmitController.this.dispatchFeeDialog = TaxiDispatchFeeDialog.newInstance(true, false, TaxiSubmitController.this.maxDispatchFee / 100);
            TaxiSubmitController.this.dispatchFeeDialog.setCallback(new StringCallback() {
                @Override
                public void onResult(final String fee) {
                    ToastUtil.showToastText("调度费已调整");
                    // The entered text goes through parseIntSafe. The new fee is pushed to the
                    // panel, and the price request below carries it to the server.
                    TaxiSubmitController.this.dispatchFee = NumberUtils.parseIntSafe(fee);
                    if (TaxiSubmitController.this.taxiView != null) {
                        TaxiSubmitController.this.taxiView.setDispatchFee(TaxiSubmitController.this.dispatchFee);
                    }

                    TaxiSubmitController.this.requestPriceEstimate(false, false);
                }
            });
            if (TaxiSubmitController.this.activity instanceof BaseActivity) {
                TaxiSubmitController.this.dispatchFeeDialog.show(((BaseActivity) TaxiSubmitController.this.activity).getSupportFragmentManager(), TaxiDispatchFeeDialog.class.getName());
            }

            // Presets the dialog with the fee now in effect. The dialog is shown only when the
            // activity is a BaseActivity, but this preset and the tracking event run either way.
            TaxiSubmitController.this.dispatchFeeDialog.setInitialFee(TaxiSubmitController.this.dispatchFee);
            AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_p_click_fee");
        }

        @Override
        public void onStartTimeClick() {
            TaxiSubmitController.this.showTimePicker();
        }

        @Override
        public void onResetClick() {
            TaxiSubmitController.this.moveMapToRoute();
            AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_p_click_reset");
        }

        @Override
        public void onRetryClick() {
            TaxiSubmitController.this.requestPriceEstimate(false, false);
        }

        @Override
        public void onSubmitClick() {
            // When remote config blocks ordering without location permission and
            // mapHelper.isTalreVex() is true, the panel's loading state is cleared and nothing is
            // submitted.
            if (DynamicConfigManager.getInstance().getConfig().getBlockProcessWhenNoLocationPermission() == 1 && TaxiSubmitController.this.mapHelper.isTalreVex()) {
                if (TaxiSubmitController.this.taxiView != null) {
                    TaxiSubmitController.this.taxiView.setLoadingFalse();
                }
                return;
            }
            // Tracking is wrapped in a try, so an exception while building its params cannot stop
            // the submission below.
            try {
                Map<String, Object> params = new HashMap<>();
                if (TaxiSubmitController.this.endPoint != null && TaxiSubmitController.this.startPoint != null) {
                    params.put("start_lng", TaxiSubmitController.this.startPoint.getLongitude());
                    params.put("start_lat", TaxiSubmitController.this.startPoint.getLatitude());
                    params.put("start_address", TaxiSubmitController.this.startPoint.getShort_address());
                    params.put("end_lng", TaxiSubmitController.this.endPoint.getLongitude());
                    params.put("end_lat", TaxiSubmitController.this.endPoint.getLatitude());
                    params.put("end_address", TaxiSubmitController.this.endPoint.getShort_address());
                }

                if (TaxiSubmitController.this.activity != null) {
                    AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_submit_order_click", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A set plan time makes this a type 2 submission; an empty one makes it type 1.
            int submitType = !TextUtils.isEmpty(TaxiSubmitController.this.planStartTime) ? 2 : 1;

            // The submitter is kept in orderSubmitter so that the retry dialogs in orderListener
            // and showOrderLimitDialog, and the forced resubmit in onPriceLoaded, can reuse it.
            TaxiSubmitController.this.orderSubmitter = new RideSubmitter(TaxiSubmitController.this.activity, TaxiSubmitController.this.startPoint, TaxiSubmitController.this.endPoint, TaxiSubmitController.this.planStartTime, submitType, TaxiSubmitController.this.priceResp, TaxiSubmitController.this.orderListener, "" + TaxiSubmitController.this.dispatchFee, TaxiSubmitController.this.payWay, TaxiSubmitController.this.isPickByMeter);
            TaxiSubmitController.this.orderSubmitter.execute();
        }

        @Override
        public void onPaymentMethodClick() {
            // Without a loaded price the dialog has no fee data, so the tap is ignored.
            if (TaxiSubmitController.this.priceResp == null) {
                return;
            }
            // Both callbacks set isPayChannelChanged, so the next onPriceLoaded respects the
            // choice. The first callback selects enterprise and the second personal, and the panel
            // text updates at once.
            TaxiSubmitController.this.paymentMethodDialog = new TaxiPaymentMethodDialog(TaxiSubmitController.this.activity, TaxiSubmitController.this.priceResp, TaxiSubmitController.this.payWay, new TaxiPaymentMethodDialog.PaymentMethodCallback() {
                @Override
                public void onCompanyPayUnavailable() {
                    TaxiSubmitController.this.isPayChannelChanged = true;
                    TaxiSubmitController.this.payWay = PAY_TYPE_ENTERPRISE;
                    if (TaxiSubmitController.this.taxiView != null) {
                        TaxiSubmitController.this.taxiView.setTextPaymentMethod(TaxiSubmitController.this.payWay, TaxiSubmitController.this.priceResp, false);
                    }
                }

                @Override
                public void onPersonalPaySelected() {
                    TaxiSubmitController.this.isPayChannelChanged = true;
                    TaxiSubmitController.this.payWay = PAY_TYPE_SINGLE;
                    if (TaxiSubmitController.this.taxiView != null) {
                        TaxiSubmitController.this.taxiView.setTextPaymentMethod(TaxiSubmitController.this.payWay, TaxiSubmitController.this.priceResp, false);
                    }
                }
            });
            TaxiSubmitController.this.paymentMethodDialog.show(((BaseActivity) TaxiSubmitController.this.activity).getSupportFragmentManager(), "");
        }

        @Override
        public void onSelectCityClick() {
            SelectOpenCityActivity.start(TaxiSubmitController.this.activity, 111, REQUEST_SELECT_CITY);
        }

        @Override
        public void onByMeterChanged(boolean isChecked) {
            // The value is only stored here. It reaches the server through the next RideSubmitter
            // built from this field.
            TaxiSubmitController.this.isPickByMeter = isChecked;
        }

        @Override
        public void onAboutPriceClick() {
            AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_click_aboutPrice");
            if (TaxiSubmitController.this.priceResp == null) {
                return;
            }
            // Builds the URL of the price explanation page from the current estimate. With no plan
            // time, the current moment is sent in the same 14-digit format.
            String startTime = StringUtils.isEmpty(TaxiSubmitController.this.planStartTime)
                    ? DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss")
                    : TaxiSubmitController.this.planStartTime;
            String totalPriceLow = "";
            String priceLow;
            String priceHigh;
            // Fee entries with id "19" fill price_low and those with id "20" fill price_high, read
            // from the detail list of the current channel. If an id repeats, the last entry wins.
            // Both values stay empty when the list is missing or payWay is neither 1 nor 2.
            if (TaxiSubmitController.this.payWay == 1 && TaxiSubmitController.this.priceResp.getSingle_fee_detail() != null) {
                List<FeeDetailEntity> feeDetails = TaxiSubmitController.this.priceResp.getSingle_fee_detail();
                priceLow = "";
                priceHigh = "";
                for (int index = 0; index < feeDetails.size(); index++) {
                    if (feeDetails.get(index).getId().equals("19")) {
                        priceLow = feeDetails.get(index).getMoney();
                    } else if (feeDetails.get(index).getId().equals("20")) {
                        priceHigh = feeDetails.get(index).getMoney();
                    }
                }
            } else if (TaxiSubmitController.this.payWay == 2 && TaxiSubmitController.this.priceResp.getEnterprise_fee_detail() != null) {
                List<FeeDetailEntity> feeDetails = TaxiSubmitController.this.priceResp.getEnterprise_fee_detail();
                priceLow = "";
                priceHigh = "";
                for (int index = 0; index < feeDetails.size(); index++) {
                    if (feeDetails.get(index).getId().equals("19")) {
                        priceLow = feeDetails.get(index).getMoney();
                    } else if (feeDetails.get(index).getId().equals("20")) {
                        priceHigh = feeDetails.get(index).getMoney();
                    }
                }
            } else {
                priceLow = "";
                priceHigh = "";
            }

            // The coupon defaults to "0" and is read only for the personal channel. The extra fee
            // falls back to "0" when blank.
            String couponPrice = "0";
            String extraFee = !StringUtils.isEmpty(TaxiSubmitController.this.priceResp.getExtra_fee()) ? TaxiSubmitController.this.priceResp.getExtra_fee() : "0";
            String totalPriceHigh;
            // Enterprise totals are integers divided by 100, so 3250 gives "32". The personal low
            // total is the server string unchanged, and its high total is max_price divided by
            // 100. Any other payWay leaves the high total and the coupon empty.
            if (TaxiSubmitController.this.payWay == 2) {
                totalPriceLow = "" + TaxiSubmitController.this.priceResp.getEnterprise_total_price() / 100;
                totalPriceHigh = "" + TaxiSubmitController.this.priceResp.getEnterprise_max_price() / 100;
            } else if (TaxiSubmitController.this.payWay == 1) {
                totalPriceLow = TaxiSubmitController.this.priceResp.getSingle_total_price();
                totalPriceHigh = "" + TaxiSubmitController.this.priceResp.getMax_price() / 100;
                if (!StringUtils.isEmpty(TaxiSubmitController.this.priceResp.getSingle_coupon_price())) {
                    couponPrice = TaxiSubmitController.this.priceResp.getSingle_coupon_price();
                }
            } else {
                totalPriceHigh = "";
                couponPrice = "";
            }

            // Both addresses go through Uri.encode; the numeric fields are appended as they are.
            String url = AppConfig.getH5Url("web-estimatepricetaxi/") + "?plan_start_time=" + startTime
                    + "&start_poi_address=" + Uri.encode(TaxiSubmitController.this.startPoint.getShort_address()) + "&end_poi_address="
                    + Uri.encode(TaxiSubmitController.this.endPoint.getShort_address()) + "&distance=" + TaxiSubmitController.this.priceResp.getDistance_meters()
                    + "&estimated_time=" + TaxiSubmitController.this.priceResp.getEta() + "&single_total_price_low=" + totalPriceLow
                    + "&single_total_price_high=" + totalPriceHigh + "&single_coupon_price=" + couponPrice + "&price_low=" + priceLow
                    + "&price_high=" + priceHigh + "&extra_fee=" + extraFee;
            WebviewActivity.openWebview(TaxiSubmitController.this.activity, url, "", false, false, false);
        }
    };
    /**
     * Applies the start city's config: whether a dispatch fee may be added and its cap, and
     * whether pay-by-meter is offered, which the panel weighs against the plan time. Nothing
     * changes when the entity, its info or the panel is null.
     */
    public StartCityListener cityConfigListener = new StartCityListener() {
        @Override
        public void onStartCityLoading() {
        }

        @Override
        public void onStartCityConfigLoaded(GetStartCityConfigEntity entity) {
            if (entity != null && entity.getInfo() != null) {
                if (TaxiSubmitController.this.taxiView != null) {
                    TaxiSubmitController.this.maxDispatchFee = entity.getInfo().getTaxi_max_tksfee();
                    TaxiSubmitController.this.taxiView.setAddDispatchFeeEnable(entity.getInfo().getTaxi_tksfee_enable(), TaxiSubmitController.this.maxDispatchFee / 100);
                    TaxiSubmitController.this.meterEnable = entity.getInfo().getBy_meter_enable();
                    TaxiSubmitController.this.taxiView.setByMeterEnable(TaxiSubmitController.this.meterEnable, TaxiSubmitController.this.planStartTime);
                }

            }
        }
    };
    /**
     * Receives results from the PriceFetcher started in requestPriceEstimate. Errors and the
     * loading callback clear priceResp and lock the map. A successful result stores the price,
     * settles payWay, may resume a pending submission, redraws the markers and unlocks the map.
     */
    public TaxiPriceListener submitListener = new TaxiPriceListener() {
        @Override
        public void onPriceError(BaseEntity baseEntity, boolean isFromClickPlaceOrder) {
            TaxiSubmitController.this.priceResp = null;
            String message = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);
            // A server entity shows its own code, with its message when that is non-empty. A null
            // entity shows code -1 with the default server error text.
            if (baseEntity != null) {
                if (!TextUtils.isEmpty(baseEntity.getMessage())) {
                    message = baseEntity.getMessage();
                }

                TaxiSubmitController.this.taxiView.setPriceText(baseEntity.getCode(), message);
            } else {
                TaxiSubmitController.this.taxiView.setPriceText(-1, message);
            }

            TaxiSubmitController.this.mapHelper.setMapLocked(true);
        }

        // Shows the network error text in the panel and also in a banner dialog. As with errors,
        // priceResp is cleared and the map is locked.
        @Override
        public void onPriceLoading() {
            TaxiSubmitController.this.priceResp = null;
            String message = ResourceUtil.getInstance().getStringById(R.string.net_error_message);
            TaxiSubmitController.this.taxiView.setPriceText(-1, message);
            TaxiSubmitController.this.mapHelper.setMapLocked(true);
            DialogManager.showDialogWithBg(message, "#4D5663", null, -1, R.drawable.home_icon_notice_arrow_down, null, 5000);
        }

        @Override
        public void onPriceLoaded(TaxiPassengerPriceResp entity, boolean isPlaceOrder, boolean isFromClickPlaceOrder) {
            TaxiSubmitController.this.taxiView.setAnimationStop();
            TaxiSubmitController.this.priceResp = entity;
            if (entity != null) {
                // If the user never changed the channel, the server's pay_channel wins. If the
                // user chose enterprise and the server now returns 1, payWay falls back to 1 and
                // the change flag is cleared. A user choice of personal is kept.
                if (!TaxiSubmitController.this.isPayChannelChanged) {
                    TaxiSubmitController.this.payWay = entity.getPay_channel();
                } else {
                    if (TaxiSubmitController.this.payWay == 1) {
                        TaxiSubmitController.this.payWay = 1;
                    }

                    if (TaxiSubmitController.this.payWay == 2) {
                        if (1 == entity.getPay_channel()) {
                            TaxiSubmitController.this.payWay = 1;
                            TaxiSubmitController.this.isPayChannelChanged = false;
                        } else {
                            TaxiSubmitController.this.payWay = 2;
                        }
                    }
                }

                // The first argument is true only on the first price after setOrderInfo for order
                // info that marked a cancelled taxi, because isPriceLoaded becomes true right
                // after this line.
                TaxiSubmitController.this.taxiView.setByMeter(!TaxiSubmitController.this.isPriceLoaded && TaxiSubmitController.this.isTaxiCancel, TaxiSubmitController.this.isPickByMeter);
                TaxiSubmitController.this.isPriceLoaded = true;
                TaxiSubmitController.this.taxiView.setTextPaymentInfo(TaxiSubmitController.this.payWay, entity, isPlaceOrder);
                // The submitter receives this fresh price before execute, so the resubmission uses
                // the new estimate.
                if (TaxiSubmitController.this.isForceSubmit) {
                    if (TaxiSubmitController.this.orderSubmitter != null) {
                        TaxiSubmitController.this.orderSubmitter.setPriceInfo(TaxiSubmitController.this.priceResp);
                        TaxiSubmitController.this.orderSubmitter.execute();
                    }

                    TaxiSubmitController.this.isForceSubmit = false;
                }

                TaxiSubmitController.this.showStartEndMarkers();
                TaxiSubmitController.this.mapHelper.setMapLocked(false);
            }

            // A server popup is shown in full on ordinary loads. When the price was fetched for a
            // place-order click it is reduced to a toast of its content, and empty content shows
            // nothing.
            if (entity != null && entity.getWindow_entity() != null) {
                if (!isFromClickPlaceOrder) {
                    BulletWindowPopup.showBulletWindow(TaxiSubmitController.this.activity, entity.getWindow_entity());
                } else if (!StringUtils.isEmpty(entity.getWindow_entity().getContent())) {
                    ToastUtil.showToastText(entity.getWindow_entity().getContent());
                }
            }
        }
    };
    /**
     * Callbacks from RideSubmitter. A created ride opens its order page. Failures branch on the
     * server code into dialogs that can resubmit the same submitter with different flags.
     */
    public RideSubmitListener orderListener = new RideSubmitListener() {
        @Override
        public void onSubmitStart() {
            // Marks a pending submission and refetches the price with isFromClickPlaceOrder true.
            // onPriceLoaded then runs the submitter once more.
            TaxiSubmitController.this.isForceSubmit = true;
            TaxiSubmitController.this.requestPriceEstimate(false, true);
        }

        @Override
        public void onSubmitFinish() {
            // Records the create-ride event with order id "0", code -1 and a fixed message.
            TaxiSubmitController.this.recordCreateRideEvent("0", -1, "网络信号不佳");
        }

        @Override
        public void onSubmitSuccess(BaseEntity baseEntity) {
            if (baseEntity != null) {
                TaxiSubmitController.this.recordCreateRideEvent("0", -1, baseEntity.getMessage());
            }

        }

        @Override
        public void onRideCreated(TaxiSubmitRide entity) {
            // A ride id triggers the detail fetch, which opens the order page. It also saves a
            // recommended start point to history, stores 2 as the last business for the home page,
            // and records the event. The cached first location is cleared only after tracking,
            // which reads it. Without an id the panel just stops loading.
            if (entity != null && entity.getTaxi_ride_id() != null) {
                TaxiSubmitController.this.fetchRideDetail(Long.parseLong(entity.getTaxi_ride_id()));
                if (TaxiSubmitController.this.startPoint != null && TaxiSubmitController.this.startPoint.isRecommend()) {
                    MapSelectPointUtils.addHistoryPoint(TaxiSubmitController.this.startPoint);
                }

                UserPrefs.getInstance().cacheIntForUser("sp_phome_business_to_show_based_last_order", 2);
                TaxiSubmitController.this.recordCreateRideEvent(entity.getTaxi_ride_id(), 0, "");
                UserPrefs.getInstance().cacheString("sp_first_location", "");
            } else {
                TaxiSubmitController.this.taxiView.setLoadingFalse();
            }

        }

        @Override
        public void onSubmitError(String startAddress) {
            AppLogger.INSTANCE.info("TaxiSubmitController", "showConfirmDialog -- 1");
            AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_createOrder_position_far_view");
            final AlertDialog dialog = new AlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("当前位置距离起点较远，是否从这里出发？");
            builder.setMessage(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.far_from_start_point_1, startAddress)));
            builder.setCancelText("稍后再说");
            builder.setConfirmText("仍要出发");
            builder.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.a(view);
                    TaxiSubmitController.this.isStartLong = true;
                    dialog.dismiss();
                    AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_certain_wrongPosition");
                    if (TaxiSubmitController.this.orderSubmitter != null) {
                        TaxiSubmitController.this.orderSubmitter.submit();
                        AppLogger.INSTANCE.info("TaxiSubmitController", "showConfirmDialog -- 2");
                    } else {
                        AppLogger.INSTANCE.info("TaxiSubmitController", "showConfirmDialog -- 3");
                        new RideSubmitter(TaxiSubmitController.this.activity, TaxiSubmitController.this.startPoint, TaxiSubmitController.this.endPoint, TaxiSubmitController.this.planStartTime, 1, TaxiSubmitController.this.priceResp, TaxiSubmitController.this.orderListener, "" + TaxiSubmitController.this.dispatchFee, TaxiSubmitController.this.payWay, TaxiSubmitController.this.isPickByMeter).submit();
                    }

                }
            });
            builder.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.a(view);
                    dialog.dismiss();
                    AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_cancel_wrongPosition");
                }
            });
            dialog.setBuilder(builder);
            dialog.show(((BaseActivity) TaxiSubmitController.this.activity).getSupportFragmentManager(), "TaxiConfirmTheTravelDialog");
        }

        @Override
        public void onSubmitCancel() {
            TaxiSubmitController.this.taxiView.setLoadingFalse();
        }

        // Code 1 offers to open an unpaid order, 2006 reopens the time picker in submit mode, 2008
        // shows the order-limit dialog and 1527 the too-close dialog. Other codes and a null
        // entity show nothing.
        @Override
        public void onFail(final BaseEntity baseEntity) {
            if (baseEntity != null) {
                AlertDialog.Builder builder;
                if (baseEntity.getCode() == 1) {
                    builder = new AlertDialog.Builder();
                    builder.setTitle("你有订单尚未支付");
                    builder.setMessage("支付完成后才可继续下单。");
                    builder.setCancelText("取消");
                    builder.setConfirmText("去支付");
                    builder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.a(view);
                            // The unpaid order opens only for a TaxiSubmitRide with business type
                            // "2" and a last business id. The route state is reset first, so a
                            // route response still in flight draws nothing.
                            if (baseEntity instanceof TaxiSubmitRide) {
                                TaxiSubmitRide ride = (TaxiSubmitRide) baseEntity;
                                if (TextUtils.equals(ride.getBusiness_type(), "2") && !TextUtils.isEmpty(ride.getLast_business_id())) {
                                    TaxiSubmitController.this.resetRouteState();
                                    TaxiOrderLauncher.openTaxiOrder(TaxiSubmitController.this.activity, Long.parseLong(((TaxiSubmitRide) baseEntity).getLast_business_id()));
                                }
                            }

                        }
                    });
                    builder.create().show(((BaseActivity) TaxiSubmitController.this.activity).getSupportFragmentManager(), TAG);
                } else if (baseEntity.getCode() == 2006) {
                    ToastUtil.showToastText(baseEntity.getMessage());
                    // submitAfterPick is true, so the picked time at once builds a type 2
                    // submitter and executes it.
                    TaxiSubmitController.this.showTimePickerDialog(true);
                } else if (baseEntity.getCode() == 2008) {
                    TaxiSubmitController.this.showOrderLimitDialog(baseEntity);
                } else if (baseEntity.getCode() == 1527) {
                    // The button roles are swapped here. The confirm button only tracks type 2.
                    // The cancel button proceeds anyway: it sets isStartEnd200 and resubmits with
                    // the first submitRide flag set.
                    builder = new AlertDialog.Builder();
                    builder.setConfirmText("返回修改");
                    builder.setCancelText("发起行程");
                    builder.setTitle("暂时无法发起行程");
                    builder.setMessage("当前行程起终点距离过近，是否返回修改？");
                    builder.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.a(view);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("type", 1);
                            AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_click_end_start_200", params);
                            TaxiSubmitController.this.isStartEnd200 = true;
                            if (TaxiSubmitController.this.orderSubmitter != null) {
                                AppLogger.INSTANCE.info("TaxiSubmitController", "baseEntity.getCode() == 1527--1");
                                TaxiSubmitController.this.orderSubmitter.submitRide(true, false, false);
                            } else {
                                AppLogger.INSTANCE.info("TaxiSubmitController", "baseEntity.getCode() == 1527--2");
                                new RideSubmitter(TaxiSubmitController.this.activity, TaxiSubmitController.this.startPoint, TaxiSubmitController.this.endPoint, TaxiSubmitController.this.planStartTime, 1, TaxiSubmitController.this.priceResp, TaxiSubmitController.this.orderListener, "" + TaxiSubmitController.this.dispatchFee, TaxiSubmitController.this.payWay, TaxiSubmitController.this.isPickByMeter).submitRide(true, false, false);
                            }

                        }
                    });
                    builder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.a(view);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("type", 2);
                            AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_click_end_start_200", params);
                        }
                    });
                    AlertDialog dialog = new AlertDialog();
                    dialog.setBuilder(builder);
                    dialog.show(((BaseActivity) TaxiSubmitController.this.activity).getSupportFragmentManager(), "AlertDialog_place_submit_1527");
                }
            }
        }
    };

    /**
     * Takes the payment panel from the widget host, clears any click listener on its root view,
     * routes its buttons to dispatchFeeListener and presets planStartTime to now in the 14-digit
     * format. The map handles are fetched later.
     */
    public TaxiSubmitController(PassengerOrderView helper, MapHost mapCallBack, TaxiWidgetHost taxiCallBack, Activity activity, boolean isNewPlaceMode) {
        this.mapHelper = helper;
        this.isNewPlaceMode = isNewPlaceMode;
        this.mapCallBack = mapCallBack;
        this.activity = activity;
        this.taxiView = taxiCallBack.getTaxiWidget();
        this.taxiView.getView().setOnClickListener(null);
        this.taxiView.setCallback(this.dispatchFeeListener);
        this.planStartTime = DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /**
     * Opens the conflicting ride named in a TaxiSubmitRide. Role "1" opens a passenger order when
     * the type is 2 and a taxi order otherwise, swallowing parse errors; role "2" opens the driver
     * detail. Tracking fires whenever a conflict id exists, even for other roles; without an id
     * nothing happens.
     */
    private void openConflictRide(BaseEntity entity, View view) {
        if (entity instanceof TaxiSubmitRide) {
            TaxiSubmitRide ride = (TaxiSubmitRide) entity;
            if (!TextUtils.isEmpty(ride.getConflict_ride_id())) {
                int conflictRideType = ride.getConflict_ride_type();
                String conflictRideId = ride.getConflict_ride_id();
                String conflictRole = ride.getConflict_role();
                if (TextUtils.equals(conflictRole, "1")) {
                    if (conflictRideType == 2) {
                        RideNavigationHelper.openPassengerOrder(this.activity, conflictRideId, false);
                    } else {
                        try {
                            TaxiOrderLauncher.openTaxiOrder(this.activity, Long.parseLong(conflictRideId));
                        } catch (Exception e) {
                        }
                    }
                } else if (TextUtils.equals(conflictRole, "2")) {
                    RideNavigationHelper.openDriverOrderDetailSimple(this.activity, conflictRideId, false, "0", 0);
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("order_id", conflictRideId);
                params.put("code", entity.getCode());
                params.put("msg", entity.getRich_message());
                params.put("type", 0);
                AdTrackUtil.onEvent(this.activity, "ckd_service_czc_OrderLimit_click_checkOrder", params);
            }
        }
    }

    public void setLocationStatus3(int status) {
        this.taxiView.setLocationStatus(status);
    }

    public void setStartPoint(MapPointEntity mapStartEntity) {
        this.startPoint = mapStartEntity;
    }

    public void setToLocationVisible(boolean isVisible) {
        if (this.taxiView != null) {
            this.taxiView.setToLocationIsVisible(isVisible);
        }

    }

    /**
     * Shown for code 2008. A null entity, or a builder that builderFromEntity cannot make, shows
     * nothing. The main button sets isStickOrder and resubmits with the second submitRide flag.
     * The left button reads as view-trip only when a conflict id exists, and either way it calls
     * openConflictRide, which does nothing without that id.
     */
    public final void showOrderLimitDialog(final BaseEntity baseEntity) {
        if (baseEntity == null) {
            return;
        }
        SimpleToastDialog.Builder builder = SimpleToastDialog.builderFromEntity(baseEntity);
        if (builder == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 0);
        AdTrackUtil.onEvent(this.activity, "ckd_service_czc_nearOrder_limit_view", params);
        SimpleToastDialog dialog = new SimpleToastDialog();
        builder.setButtonText("继续呼叫");
        if (baseEntity instanceof TaxiSubmitRide && !TextUtils.isEmpty(((TaxiSubmitRide) baseEntity).getConflict_ride_id())) {
            builder.setLeftButtonText("查看行程");
        } else {
            builder.setLeftButtonText("取消");
        }

        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                TaxiSubmitController.this.isStickOrder = true;
                if (TaxiSubmitController.this.orderSubmitter != null) {
                    AppLogger.INSTANCE.info("TaxiSubmitController", "showForceSubmitDialog--1");
                    TaxiSubmitController.this.orderSubmitter.submitRide(false, true, false);
                } else {
                    AppLogger.INSTANCE.info("TaxiSubmitController", "showForceSubmitDialog--2");
                    new RideSubmitter(TaxiSubmitController.this.activity, TaxiSubmitController.this.startPoint, TaxiSubmitController.this.endPoint, TaxiSubmitController.this.planStartTime, 1, TaxiSubmitController.this.priceResp, TaxiSubmitController.this.orderListener, "" + TaxiSubmitController.this.dispatchFee, TaxiSubmitController.this.payWay, TaxiSubmitController.this.isPickByMeter).submitRide(false, true, false);
                }

            }
        });
        builder.setCancelListener(view -> openConflictRide(baseEntity, view));
        dialog.setCancelable(true);
        dialog.setBuilder(builder);
        dialog.show(((BaseActivity) this.activity).getSupportFragmentManager(), "showForceSubmitDialog");
    }

    /**
     * Swaps panels: the given home index view is shown and the taxi panel is hidden.
     */
    public void showIndexView(View indexView) {
        indexView.setVisibility(View.VISIBLE);
        this.taxiView.getView().setVisibility(View.GONE);
    }

    /**
     * Clears the map, picks label layouts from where the points lie, then builds the markers,
     * arrow and route through setStartPointImage and bindPointViews. Does nothing until both
     * points are set.
     */
    public void showStartEndMarkers() {
        if (this.startPoint != null && this.endPoint != null) {
            this.clearMap();
            this.startLatLng = this.startPoint.newGetDDLatLng();
            this.endLatLng = this.endPoint.newGetDDLatLng();
            double lngSpan = Math.abs(this.startLatLng.lng - this.endLatLng.lng);
            double latSpan = Math.abs(this.startLatLng.lat - this.endLatLng.lat);
            // a flat, mostly east-west route uses the horizontal start label
            boolean isHorizontal;
            // For example, latSpan 0.01 with lngSpan 0.1 passes both checks (0.01 < 0.023 and 0.01
            // < 0.015), so the labels are horizontal. With lngSpan 0.05 the bound drops to 0.0075
            // and the layout is vertical.
            if (latSpan < 0.023D && latSpan < lngSpan * 0.15D) {
                isHorizontal = true;
            } else {
                isHorizontal = false;
            }

            List<View> views = this.buildPointViews(isHorizontal);
            View startView;
            View endView;
            // buildPointViews returns the start view and then the end view. The fallback below
            // inflates only a start view.
            if (views != null && views.size() > 1) {
                startView = views.get(0);
                endView = views.get(1);
            } else {
                startView = null;
                endView = null;
            }

            if (startView == null) {
                startView = View.inflate(this.activity, R.layout.layout_select_start_point_right_horizontal, null);
            }

            TextView tvStart = (TextView) startView.findViewById(R.id.tv_start);
            this.setStartPointImage((ImageView) startView.findViewById(R.id.image_start), CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_PointUrl().getimageUrl(), startView, endView, tvStart, isHorizontal);
        }
    }

    /**
     * A set plan time is shown in the panel's start-time slot; without one the panel shows the
     * payment method.
     */
    public final void refreshStartTime() {
        if (!StringUtils.isEmpty(this.planStartTime)) {
            this.taxiView.setIvStartTime(this.planStartTime);
        } else {
            this.taxiView.showPaymentMethod();
        }

    }

    public final void showTimePicker() {
        this.showTimePickerDialog(false);
    }

    /**
     * Picker for the plan time. Choosing the immediate label empties planStartTime and brings back
     * the dispatch fee entry; a concrete time is displayed instead. In submit mode a new type 2
     * submitter runs at once; otherwise only the price is refreshed. Either way, by-meter
     * availability is rechecked for the new time.
     */
    public final void showTimePickerDialog(final boolean submitAfterPick) {
        this.timePickerDialog = TimePickerDialog.newInstance(1, 2);
        this.timePickerDialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time, String timeStr, int timeType) {
                TaxiSubmitController.this.planStartTime = time;
                if ("立即出发".equals(timeStr)) {
                    TaxiSubmitController.this.planStartTime = "";
                    TaxiSubmitController.this.taxiView.showDispatchFee();
                } else {
                    TaxiSubmitController.this.refreshStartTime();
                }

                if (submitAfterPick) {
                    // Type 2 is passed here whatever time was picked, including the immediate
                    // label.
                    TaxiSubmitController.this.orderSubmitter = new RideSubmitter(TaxiSubmitController.this.activity, TaxiSubmitController.this.startPoint, TaxiSubmitController.this.endPoint, TaxiSubmitController.this.planStartTime, 2, TaxiSubmitController.this.priceResp, TaxiSubmitController.this.orderListener, "" + TaxiSubmitController.this.dispatchFee, TaxiSubmitController.this.payWay, TaxiSubmitController.this.isPickByMeter);
                    TaxiSubmitController.this.orderSubmitter.execute();
                } else {
                    TaxiSubmitController.this.requestPriceEstimate(false, false);
                }

                TaxiSubmitController.this.taxiView.setByMeterEnable(TaxiSubmitController.this.meterEnable, TaxiSubmitController.this.planStartTime);
            }

            @Override
            public void onCloseDialog() {
                TaxiSubmitController.this.timePickerDialog.dismiss();
            }
        });
        // Opens the picker preset to the current plan time.
        this.timePickerDialog.setPresetTime(this.planStartTime, "");
        this.timePickerDialog.show(((BaseActivity) this.activity).getSupportFragmentManager(), "");
    }

    /**
     * Entry point when the taxi panel opens. It clears the per-order flags and the route token,
     * reloads the highway tip text and the home offset, and fetches map handles if none are
     * cached. It copies points, by-meter choice, plan time and extras from quickOrderInfo, then
     * loads the city config, start time and price, and logs the view with from set to 1 when
     * switching tabs.
     */
    public void setOrderInfo(QuickOrderInfo quickOrderInfo, boolean isPlaceOrder, boolean fromSwitchTab) {
        this.isPriceLoaded = false;
        this.isStartLong = false;
        this.isStartEnd200 = false;
        this.isStickOrder = false;
        this.isMapReset = false;
        this.isTaxiCancel = false;
        this.showHighwayTips = false;
        this.routeToken = null;
        this.highwayTollTips = CmsConfigCache.INSTANCE.getConfigText().getPassengerBook_HighwayTollFeeTips();
        this.moveNumBase = ((HomeView) this.activity).getOffset();
        this.needRefresh = true;
        // Handles are fetched only while both are null, so later calls keep the first pair.
        if (this.mapView == null && this.ddMap == null) {
            this.mapView = this.mapCallBack.getMapView();
            this.ddMap = this.mapCallBack.getMap();
        }

        if (quickOrderInfo != null) {
            this.isTaxiCancel = quickOrderInfo.isTaxiCancel();
            this.isPickByMeter = quickOrderInfo.getPickByMeter() == 1;
            this.startPoint = quickOrderInfo.getStartAddress();
            // A point of fromType 2 gets its latitude and longitude replaced by its getBDLatLng
            // values and is marked fromType 1, so the conversion is applied once even if the same
            // entity comes back.
            if (this.startPoint.getFromType() == 2) {
                this.startPoint.setLatitude(String.valueOf(this.startPoint.newGetDDLatLng().getBDLatLng().lat));
                this.startPoint.setLongitude(String.valueOf(this.startPoint.newGetDDLatLng().getBDLatLng().lng));
                this.startPoint.setFromType(1);
            }

            this.endPoint = quickOrderInfo.getEndAddress();
            if (this.endPoint.getFromType() == 2) {
                this.endPoint.setLatitude(String.valueOf(this.endPoint.newGetDDLatLng().getBDLatLng().lat));
                this.endPoint.setLongitude(String.valueOf(this.endPoint.newGetDDLatLng().getBDLatLng().lng));
                this.endPoint.setFromType(1);
            }

            // Replaces the constructor's preset, possibly with an empty string, which means leave
            // now.
            this.planStartTime = quickOrderInfo.getPlanStartTime();
            this.extraBundle = quickOrderInfo.getBundle();
            this.updateCityNames();
        }

        if (this.startPoint != null) {
            this.fetchStartCityConfig();
        }

        this.refreshStartTime();
        // With isPlaceOrder true, requestPriceEstimate also clears isPayChannelChanged, so the
        // server's channel is applied again. The dispatch fee entry is hidden after the request is
        // sent.
        this.requestPriceEstimate(isPlaceOrder, false);
        this.taxiView.hideDispatchFee();
        HashMap<String, Object> params = new HashMap<>();
        params.put("from", fromSwitchTab ? 1 : 0);
        AdTrackUtil.onEvent(this.activity, "ckd_czc_set_order_view", params);
        AdTrackUtil.onEvent(this.activity, "T_ckd_czc_set_order_view", params);
    }

    /**
     * Sends the create-ride event under two event ids with the same data.
     */
    public final void recordCreateRideEvent(String orderId, int code, String msg) {
        this.trackCreateRideEvent("ckd_service_czc_createRide", orderId, code, msg);
        this.trackCreateRideEvent("T_ckd_service_czc_createRide", orderId, code, msg);
    }

    /**
     * Back variant. Its event id is not one of the create ids, so only the shared params are sent.
     */
    public void recordCreateRideBack() {
        this.trackCreateRideEvent("ckd_service_czc_createRide_back", "-1", -1, "");
    }

    /**
     * Builds one analytics payload from the flags, the price and both points; the extended block
     * is added only for the two create ids. Any exception while building it is printed and the
     * event is not sent. resetMapState still runs after the try.
     */
    public final void trackCreateRideEvent(String eventId, String orderId, int code, String msg) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_source", "0");
            params.put("is_stick_order", this.isStickOrder ? 1 : 0);
            params.put("is_start_long", this.isStartLong ? 1 : 0);
            params.put("start_end_200", this.isStartEnd200 ? 1 : 0);
            params.put("pay_way", this.payWay);
            params.put("dispatch_fee", this.dispatchFee);
            // Both bounds come from the enterprise totals divided by 100 with integer division, so
            // 4599 gives 45.
            params.put("estimate_floor", this.priceResp.getEnterprise_total_price() / 100);
            params.put("estimate_upper", this.priceResp.getEnterprise_max_price() / 100);
            params.put("coupon_credit", this.priceResp.getSingle_coupon_price());
            params.put("start_lng", this.startPoint.getLongitude());
            params.put("start_lat", this.startPoint.getLatitude());
            params.put("start_address", this.startPoint.getShort_address());
            params.put("end_lng", this.endPoint.getLongitude());
            params.put("end_lat", this.endPoint.getLatitude());
            params.put("end_address", this.endPoint.getShort_address());
            params.put("list", this.startPoint.getRecommendUidList());
            int startPointType = this.startPoint.getPoint_type();
            params.put("select_uid", this.startPoint.isRecommend() ? this.startPoint.getUid() : "");
            // Point type 2 also reports the point's tx uid; the end point is handled the same way
            // below.
            if (startPointType == 2) {
                params.put("start_tx_uid", this.startPoint.getTxUid());
            }

            params.put("start_point_type", startPointType);
            params.put("start_order", this.startPoint.getSelectSearchPosition());
            params.put("end_order", this.endPoint.getSelectSearchPosition());
            int endPointType = this.endPoint.getPoint_type();
            params.put("end_point_type", endPointType);
            if (endPointType == 2) {
                params.put("end_tx_uid", this.endPoint.getTxUid());
            }

            if (eventId.equals("ckd_service_czc_createRide") || eventId.equals("T_ckd_service_czc_createRide")) {
                params.put("is_startpoi_use_tx", this.startPoint.isTencentPoi() ? 1 : 2);
                params.put("is_endpoi_use_tx", this.endPoint.isTencentPoi() ? 1 : 2);
                params.put("high_speed", this.showHighwayTips ? 1 : 0);
                // The order id must be numeric. The "0" passed by the failure paths gives order_id
                // 0.
                params.put("order_id", Long.parseLong(orderId));
                params.put("carpool_station_start_type", this.startPoint.getStationStartType());
                params.put("end_select_type_detail", this.endPoint.getRealPointSceneType());
                params.put("start_select_type_detail", this.startPoint.getRealPointSceneType());
                params.put("code", code);
                params.put("msg", msg);
                if (this.startPoint != null) {
                    params.put("is_start_ai_recommend", this.startPoint.getPoiType() == 1 ? "1" : "2");
                }

                if (this.endPoint != null) {
                    params.put("is_end_ai_recommend", this.endPoint.getPoiType() == 1 ? "1" : "2");
                }

                // The comparison applies to the whole sum. With moveNumBase 1 and a move count of
                // 0, 1 - 1 + 0 = 0, so move_start is 1 and move_num is 0. With base 3 and 2 moves,
                // move_num is 4 and move_start is 0.
                params.put("move_start", this.moveNumBase - 1 + this.startPoint.getMoveCount() == 0 ? 1 : 0);
                params.put("select_type", this.startPoint.getSelect_type());
                params.put("move_num", this.startPoint.getMoveCount() + (this.moveNumBase - 1));
                params.put("end_uid", this.endPoint.getUid());
                params.put("is_startpoi_use", this.startPoint.getPoiType());
                // The address description type is added only for poi type 3 with a positive value.
                // The search radius and the location tag are likewise added only when present.
                if (3 == this.startPoint.getPoiType() && this.startPoint.getAddressDescribtionType() > 0) {
                    params.put("address_describtion_type", this.startPoint.getAddressDescribtionType());
                }

                if (this.startPoint.getPoiSearchRadius() > 0) {
                    params.put("poi_search_radius", this.startPoint.getPoiSearchRadius());
                }

                if (!TextUtils.isEmpty(this.startPoint.getLocationTag())) {
                    params.put("location_tag", this.startPoint.getLocationTag());
                }

                params.put("startpoi_line_distance", this.startPoint.getPoiToTargetDistance());
                params.put("endpoi_line_distance", this.endPoint.getPoiToTargetDistance());
                params.put("is_endpoi_use", this.endPoint.getPoiType());
                params.put("startpoi_line_distance", this.startPoint.getPoiToTargetDistance());
                // End selection as a JSON string. Types 5, 6 and 7 add the search text, quoted by
                // JSONObject.quote, and the result position, for example
                // {"type":5,"content":"abc","choose_nub":2}. Other types give only the type, as in
                // {"type":3}.
                params.put("selectEnd_type",
                        this.endPoint.getSelect_end_type() != 5 && this.endPoint.getSelect_end_type() != 6 && this.endPoint.getSelect_end_type() != 7
                        ? "{\"type\":" + this.endPoint.getSelect_end_type() + "}"
                        : "{\"type\":" + this.endPoint.getSelect_end_type() + ",\"content\":" + org.json.JSONObject.quote(this.endPoint.getSearchContent())
                        + ",\"choose_nub\":" + this.endPoint.getSelectSearchPosition() + "}");
                // Compares the cached first-location uid with the start uid. onRideCreated clears
                // that cache right after this event.
                String firstLocation = UserPrefs.getInstance().getString2("sp_first_location", "");
                params.put("z_uid", firstLocation);
                params.put("r_uid", this.startPoint.getUid());
                params.put("is_used", firstLocation.equals(this.startPoint.getUid()) ? "1" : "0");
                params.put("is_dabiao", this.isPickByMeter ? "1" : "2");
                params.put("start_hit_num", this.startPoint.getHitNum());
                params.put("start_distance", this.startPoint.getDistance());
                params.put("start_score", this.startPoint.getScore());
                // Home view details are read only while the activity exists and is not destroyed;
                // the cast assumes it is a HomeView.
                if (this.activity != null && !this.activity.isDestroyed()) {
                    params.put("home_nub", "{\"move_nub\":" + ((HomeView) this.activity).getOffset() + ",\"is_right\":" + ((HomeView) this.activity).getMapPadding() + "}");
                    params.put("is_right", ((HomeView) this.activity).getCurrentTab());
                }

                if (this.startPoint != null) {
                    params.put("choose_nub", "{\"move_nub\":" + this.startPoint.getMoveCount() + ",\"is_right\":" + this.startPoint.getAdsorptionCount() + "}");
                }

                // Categories come from getPointType, which gives 0 when none applies.
                int startType = this.getPointType(this.startPoint);
                int endType = this.getPointType(this.endPoint);
                params.put("start_type", startType);
                params.put("end_type", endType);
            }

            if (StringUtils.equalsText(eventId, "T_ckd_service_czc_createRide")) {
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_service_czc_createRide", params);
            } else {
                AdTrackUtil.onEvent(DiDaApplicationContext.context, eventId, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the payload failed to build.
        MainShareHelper.resetMapState(this.activity);
    }

    /**
     * Sets the bundled start icon and binds the label views, but only while the activity exists
     * and is not destroyed.
     */
    public final void setStartPointImage(ImageView imageView, String url, View startView, View endView, TextView tvStart, boolean isHorizontal) {
        if (this.activity != null && !this.activity.isDestroyed()) {
            imageView.setImageResource(R.drawable.starting_point_taxi_new_large);
            this.bindPointViews(startView, endView, tvStart, isHorizontal);
        }
    }

    /**
     * Sets isMapReset so that any route response still in flight draws nothing, hides the home
     * loading view and clears the map. The activity must be a HomeView.
     */
    public final void resetRouteState() {
        this.isMapReset = true;
        ((HomeView) this.activity).hideLoading();
        this.clearMap();
    }

    /**
     * If no map is cached, it is fetched from the host, so the first clear also fills ddMap.
     */
    public final void clearMap() {
        if (this.ddMap != null) {
            this.ddMap.clear();
        } else if (this.mapCallBack != null) {
            this.ddMap = this.mapCallBack.getMap();
            this.ddMap.clear();
        }

    }

    public final void onEndViewInflated(View endView) {
    }

    /**
     * Flags the highway toll tip so that getHighwayTipsText returns the CMS text, then asks
     * mapHelper to redraw.
     */
    public void onShowHighwayTips() {
        this.showHighwayTips = true;
        if (this.mapHelper != null) {
            this.mapHelper.refreshDisplay();
        }
    }

    /**
     * Fills the marker labels, picks the z-orders, draws either the road route or a straight
     * arrow, then adds both markers hidden. It needs startLatLng and endLatLng, which
     * showStartEndMarkers sets.
     */
    public final void bindPointViews(View startView, View endView, TextView tvStart, boolean isHorizontal) {
        // City prefixes appear only when both cities are known and differ. For example, start city
        // X and end city Y give labels of the form X·address.
        if (this.isSameCity()) {
            this.startCityPrefix = "";
            this.endCityPrefix = "";
        } else {
            if (this.startPoint.getCity() != null && this.startPoint.getCity().getCityName() != null) {
                this.startCityPrefix = this.startPoint.getCity().getCityName() + "·";
            }

            if (this.endPoint.getCity() != null && this.endPoint.getCity().getCityName() != null) {
                this.endCityPrefix = this.endPoint.getCity().getCityName() + "·";
            }
        }

        // buildArrowText returns null when there is no application context; the plain text is then
        // used without the arrow.
        SpannableString startText = this.buildArrowText(StringUtils.insertLineBreak(this.startCityPrefix + this.startPoint.getShort_address()));
        if (startText != null) {
            tvStart.setText(startText);
        } else {
            tvStart.setText(StringUtils.insertLineBreak(this.startCityPrefix + this.startPoint.getShort_address()));
        }

        tvStart.setMaxLines(2);
        tvStart.setEllipsize(TextUtils.TruncateAt.END);
        Bundle startBundle = new Bundle();
        startBundle.putInt(this.markerKey, this.markerTypeStart);
        int startZIndex;
        // The southern marker gets z 21 and is drawn above the northern one. For example, start
        // lat 31.3 and end lat 31.2 give start 20 and end 21.
        if (this.startLatLng.lat > this.endLatLng.lat) {
            startZIndex = 20;
        } else {
            startZIndex = 21;
        }

        TextView tvEnd = (TextView) endView.findViewById(R.id.tv_end);
        SpannableString endText = this.buildArrowText(StringUtils.insertLineBreak(this.endCityPrefix + this.endPoint.getShort_address()));
        if (endText != null) {
            tvEnd.setText(endText);
        } else {
            tvEnd.setText(StringUtils.insertLineBreak(this.endCityPrefix + this.endPoint.getShort_address()));
        }

        TextView tvEndTime = (TextView) endView.findViewById(R.id.tv_end_time);
        // With a positive ETA, the end address is cut to one line to make room for the
        // arrival-time line. Otherwise it may take two lines and the time line is hidden.
        if (this.priceResp != null && this.priceResp.getEta() != null && this.priceResp.getEta() > 0L) {
            tvEnd.setMaxLines(1);
            tvEndTime.setVisibility(View.VISIBLE);
            String etaText = DateTimeUtils.formatEtaDuration(this.priceResp.getEta());
            SpannableTextBuilder textBuilder = new SpannableTextBuilder(this.activity);
            textBuilder.appendColored("预计", this.activity.getResources().getColor(R.color.color_40859A));
            textBuilder.appendColored(etaText, this.activity.getResources().getColor(R.color.color_40859A));
            textBuilder.appendColored("到达", this.activity.getResources().getColor(R.color.color_40859A));
            tvEndTime.setText(textBuilder.getText());
        } else {
            tvEnd.setMaxLines(2);
            tvEndTime.setVisibility(View.GONE);
        }

        tvEnd.setEllipsize(TextUtils.TruncateAt.END);
        Bundle endBundle = new Bundle();
        endBundle.putInt(this.markerKey, this.markerTypeEnd);
        int endZIndex;
        if (this.startLatLng.lat > this.endLatLng.lat) {
            endZIndex = 21;
        } else {
            endZIndex = 20;
        }

        // A non-zero route style in the common config draws the fetched road route. Otherwise a
        // curved arrow with a control point and a straight two-point line are drawn, unless both
        // points share a coordinate. drawRoute(false) then still requests a route, but its success
        // draws nothing.
        CommonConfigsEntity configs = UserManager.getCommonConfigs();
        if (configs != null && configs.getTaxi_book_route_style() != 0) {
            this.drawRoute(true);
        } else {
            if (!MapUtils.isSameCoordinatePair(this.startLatLng.getBDLatLng().getBD(), this.endLatLng.getBDLatLng().getBD())) {
                LatLng controlPoint = MapUtils.getControlPoint(this.startLatLng.getBDLatLng().getBD(), this.endLatLng.getBDLatLng().getBD());
                this.ddMap.addArrow(new ArrowOptions(this.startLatLng, this.endLatLng, controlPoint, 8, Color.parseColor("#BF4A5BFE"), 10));
                List<LatLng> linePoints = new ArrayList<>();
                linePoints.add(this.startLatLng);
                linePoints.add(this.endLatLng);
                // The line color depends on whether the map provider is Baidu.
                int lineColor = Color.parseColor(DidaMapManager.getInstance().getMapType() == TYPE.BAIDU ? "#3290ACEE" : "#F9CCCFDD");
                this.ddMap.addSegmentRoute(new BrokenLineBuilder(linePoints, lineColor, 6, 10));
            }

            this.drawRoute(false);
        }

        if (this.ddMap != null) {
            float anchorY;
            // Horizontal start labels anchor near their top (0.25) and vertical ones near their
            // bottom (0.9). The end label anchors at 0.75.
            if (isHorizontal) {
                anchorY = 0.25F;
            } else {
                anchorY = 0.9F;
            }

            this.ddMap.addMarker((new MarkerOptions2()).position(this.startLatLng).viewIcon(this.ddMap.getType(), startView).extraInfo(startBundle).zIndex(startZIndex).anchor(0.5F, anchorY).visible(false));
            this.ddMap.addMarker((new MarkerOptions2()).position(this.endLatLng).viewIcon(this.ddMap.getType(), endView).extraInfo(endBundle).zIndex(endZIndex).anchor(0.5F, 0.75F).visible(false));
        }

    }

    /**
     * Returns the tip only after onShowHighwayTips has run; setOrderInfo and setStartEndPoints
     * clear it again.
     */
    public String getHighwayTipsText() {
        return this.showHighwayTips ? this.highwayTollTips : "";
    }

    /**
     * When the start lies east of the end, the start label uses the right-hand layouts and the end
     * label the left one, and the other way round otherwise. isHorizontal picks the horizontal
     * start variant. Always returns two views, which are also kept in pointViews.
     */
    public final List<View> buildPointViews(boolean isHorizontal) {
        this.pointViews = new ArrayList<>();
        View startView;
        View endView;
        if (this.startLatLng.lng > this.endLatLng.lng) {
            if (isHorizontal) {
                startView = View.inflate(this.activity, R.layout.layout_select_start_point_right_horizontal_950, null);
            } else {
                startView = View.inflate(this.activity, R.layout.layout_select_start_point_right_950, null);
            }

            endView = View.inflate(this.activity, R.layout.layout_select_end_point_left_950, null);
        } else {
            if (isHorizontal) {
                startView = View.inflate(this.activity, R.layout.layout_select_start_point_left_horizontal_950, null);
            } else {
                startView = View.inflate(this.activity, R.layout.layout_select_start_point_left_950, null);
            }

            endView = View.inflate(this.activity, R.layout.layout_select_end_point_right_950, null);
        }

        // Hook for the end view; its body here is empty.
        this.onEndViewInflated(endView);
        this.pointViews.add(startView);
        this.pointViews.add(endView);
        return this.pointViews;
    }

    public int getLocationStatus() {
        return this.taxiView.getLocationStatus();
    }

    public MapPointEntity getEndPoint() {
        return this.endPoint;
    }

    public MapPointEntity getStartPoint() {
        return this.startPoint;
    }

    /**
     * Copies the city name from each point. A null point or city leaves the earlier name in place.
     */
    public final void updateCityNames() {
        if (this.startPoint != null) {
            ProvinceCityEntity city = this.startPoint.getCity();
            if (city != null) {
                this.startCity = city.getCityName();
            }
        }

        if (this.endPoint != null) {
            ProvinceCityEntity city = this.endPoint.getCity();
            if (city != null) {
                this.endCity = city.getCityName();
            }
        }

    }

    /**
     * Checks in priority order: guess 1, history 2, hot 3, recommend 4, and 0 for null or none.
     * The first match wins, so a guessed point that is also in history reports 1.
     */
    public final int getPointType(MapPointEntity mapPointEntity) {
        if (mapPointEntity == null) {
            return 0;
        }
        if (mapPointEntity.getIs_guess() == 1) {
            return 1;
        }
        if (mapPointEntity.getIs_history() == 1) {
            return 2;
        }
        if (mapPointEntity.isHotPoi()) {
            return 3;
        }
        if (mapPointEntity.isRecommend()) {
            return 4;
        }
        return 0;
    }

    /**
     * Appends two spaces and puts the arrow span on the last one; flag 17 is
     * Spanned.SPAN_INCLUSIVE_EXCLUSIVE. For example, "Park" becomes "Park  " with the span on
     * index 5.
     */
    public final SpannableString buildArrowText(String sourceText) {
        if (DiDaApplicationLike.context == null) {
            return null;
        } else {
            String text = sourceText + "  ";
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new RideArrowSpan(DiDaApplicationLike.context, R.drawable.order_page_right_next_12), text.length() - 1, text.length(), 17);
            return spannable;
        }
    }

    /**
     * Resets the chosen fee only if the fee dialog was ever created, then loads the city config
     * for the start coordinates; cityConfigListener applies it. startPoint must be non-null.
     */
    public final void fetchStartCityConfig() {
        if (this.dispatchFeeDialog != null) {
            this.dispatchFee = 0;
            this.dispatchFeeDialog.setInitialFee(0);
        }

        (new StartCityLoader(this.cityConfigListener, this.startPoint.getLongitude(), this.startPoint.getLatitude())).fetch();
    }

    public View getTaxiMainView() {
        return this.taxiView.getView();
    }

    /**
     * Stops the panel's loading state, marks the map as reset so pending routes are dropped,
     * clears it, and zeroes the start point's move and adsorption counts, which feed the tracking
     * fields.
     */
    public void resetLocationState() {
        this.isMapReset = true;
        this.taxiView.setLoadingFalse();
        this.clearMap();
        if (this.startPoint != null) {
            this.startPoint.setMoveCount(0);
            this.startPoint.setAdsorptionCount(0);
        }

    }

    /**
     * True for characters in the CJK ideograph blocks, general punctuation, CJK symbols and
     * punctuation, and half- and full-width forms, checked by Unicode block.
     */
    public final boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    public boolean isTaxiCancel() {
        return this.isTaxiCancel;
    }

    /**
     * True when the names match or either one is empty, so "A" and "" count as the same city and
     * no prefix is shown.
     */
    public final boolean isSameCity() {
        return TextUtils.equals(this.startCity, this.endCity) || TextUtils.isEmpty(this.startCity) || TextUtils.isEmpty(this.endCity);
    }

    public final boolean isAddressFull(MapPointEntity mapPointEntity) {
        return mapPointEntity != null && mapPointEntity.isAddressFull();
    }

    /**
     * Clears the home city id, then loads the ride's detail. On success the response is passed
     * through the static TaxiOrderActivity.pendingOrderDetail and the order page opens without its
     * own refresh. On a server failure the field is nulled and the page still opens; a network
     * error only nulls it. The panel stops loading in all three cases.
     */
    public final void fetchRideDetail(final long rideId) {
        if (this.activity instanceof HomeView) {
            ((HomeView) this.activity).setCityId(0);
        }

        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", "" + rideId);
        ChannelHelper.getInstance().getAsync("taxi/base/ride", params, new NetClient.ApiCallback<GetTaxiOrderDetailEntity>(this) {
            @Override
            public void onResponse(GetTaxiOrderDetailEntity response) {
                TaxiOrderActivity.pendingOrderDetail = response;
                if (TaxiSubmitController.this.activity instanceof HomeView) {
                    TaxiOrderLauncher.openTaxiOrderWithoutRefresh(TaxiSubmitController.this.activity, rideId);
                    ((HomeView) TaxiSubmitController.this.activity).hideLoading();
                    ((HomeView) TaxiSubmitController.this.activity).setRefreshing(true);
                }

                TaxiSubmitController.this.taxiView.setLoadingFalse();
            }

            @Override
            public boolean isForceNetErrorToast() {
                return true;
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                TaxiOrderActivity.pendingOrderDetail = null;
                if (TaxiSubmitController.this.activity instanceof HomeView) {
                    TaxiOrderLauncher.openTaxiOrderWithoutRefresh(TaxiSubmitController.this.activity, rideId);
                }

                TaxiSubmitController.this.taxiView.setLoadingFalse();
            }

            @Override
            public void onNetError(Exception e) {
                TaxiOrderActivity.pendingOrderDetail = null;
                TaxiSubmitController.this.taxiView.setLoadingFalse();
            }
        });
    }

    /**
     * Applies newly picked points: it clears the retry flags, the highway tip and the route token,
     * resets the fee and reloads the city config. Then it redraws the markers, fits the map and
     * re-prices, in that order.
     */
    public void setStartEndPoints(MapPointEntity startEntity, MapPointEntity endEntity) {
        this.isStartLong = false;
        this.isStartEnd200 = false;
        this.isStickOrder = false;
        this.needRefresh = true;
        this.startPoint = startEntity;
        this.endPoint = endEntity;
        this.showHighwayTips = false;
        this.routeToken = null;
        this.updateCityNames();
        if (this.startPoint != null) {
            if (this.dispatchFeeDialog != null) {
                this.dispatchFee = 0;
                this.dispatchFeeDialog.setInitialFee(0);
            }

            this.fetchStartCityConfig();
        }

        this.showStartEndMarkers();
        this.moveMapToRoute();
        this.requestPriceEstimate(false, false);
    }

    /**
     * Requests a driving route between the two points. When showRouteLine is set, it draws the
     * first result with textures and logs its points. A result is dropped if it is empty, if
     * mapHelper no longer accepts orders, if a newer request replaced the token, or if the map was
     * reset.
     */
    public final void drawRoute(final boolean showRouteLine) {
        if (this.mapView != null && this.mapView.getDdMap() != null) {
            // only the latest route request may draw its result
            final Object token = new Object();
            this.routeToken = token;
            ReqWayPoint startWayPoint = new ReqWayPoint(this.startPoint.newGetDDLatLng().getBD().lat, this.startPoint.newGetDDLatLng().getBDLatLng().lng, 0, 2);
            ReqWayPoint endWayPoint = new ReqWayPoint(this.endPoint.newGetDDLatLng().getBD().lat, this.endPoint.newGetDDLatLng().getBD().lng, 0, 3);
            Long requestTime = System.currentTimeMillis() / 1000L;
            this.mapView.getDdMap().requestRouteBetween(false, startWayPoint, endWayPoint, "taxiOrder", requestTime, new RouteResultCallback() {
                @Override
                public void failed(int code, String msg) {
                }

                @Override
                public void success(ArrayList<RouteEntity> routes) {
                    if (routes != null && !routes.isEmpty() && TaxiSubmitController.this.mapHelper.isAcceptingOrders() && token == TaxiSubmitController.this.routeToken) {
                        if (TaxiSubmitController.this.isMapReset) {
                            return;
                        }

                        if (showRouteLine && TaxiSubmitController.this.mapView != null) {
                            RouteEntity route = routes.get(0);
                            ArrayList<Bitmap> textures = new ArrayList<>();
                            // The line is 10 dp wide, or 8 dp on the Tencent map, which repeats
                            // one light-blue texture five times. Other maps get five colored
                            // textures in a fixed order.
                            int lineWidth = (int) ScreenUtil.dpToPxDefault(10.0F);
                            if (DidaMapManager.getInstance().isTencentMap()) {
                                lineWidth = (int) ScreenUtil.dpToPxDefault(8.0F);
                                Bitmap bitmap = BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(TaxiSubmitController.this.mapView.getContext());
                                if (bitmap != null) {
                                    textures.add(bitmap);
                                    textures.add(bitmap);
                                    textures.add(bitmap);
                                    textures.add(bitmap);
                                    textures.add(bitmap);
                                }
                            } else {
                                textures.add(BitmapDescriptorFactory.fromAsset("route/route_blue.png").getBitmap(TaxiSubmitController.this.mapView.getContext()));
                                textures.add(BitmapDescriptorFactory.fromAsset("route/route_green.png").getBitmap(TaxiSubmitController.this.mapView.getContext()));
                                textures.add(BitmapDescriptorFactory.fromAsset("route/route_yellow.png").getBitmap(TaxiSubmitController.this.mapView.getContext()));
                                textures.add(BitmapDescriptorFactory.fromAsset("route/route_red.png").getBitmap(TaxiSubmitController.this.mapView.getContext()));
                                textures.add(BitmapDescriptorFactory.fromAsset("route/route_blue.png").getBitmap(TaxiSubmitController.this.mapView.getContext()));
                            }

                            TaxiSubmitController.this.mapView.getDdMap().addRoute(route, new TrafficLineOptions(lineWidth, 12, false, true, DidaMapManager.getInstance().isTencentMap(), textures, null, null));
                            String routeJson = GsonUtil.toJson(route.getPoints());
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("route_list", routeJson);
                            AdTrackUtil.onEvent(TaxiSubmitController.this.activity, "ckd_service_czc_passenger_route", params);
                        }
                    }
                }
            });
        }

    }

    /**
     * A place-order load clears the user's channel choice, so the server's channel is applied
     * again. A request is sent only when both points report full addresses. The panel's loading
     * animation starts with it, and onPriceLoaded stops it.
     */
    public final void requestPriceEstimate(boolean isPlaceOrder, boolean isFromClickPlaceOrder) {
        if (isPlaceOrder) {
            this.isPayChannelChanged = false;
        }

        if (this.isAddressFull(this.endPoint) && this.isAddressFull(this.startPoint)) {
            new PriceFetcher(this.startPoint, this.endPoint, this.planStartTime, this.submitListener, 1, "" + this.dispatchFee, this.taxiView.getPayType()).fetchPrice(isPlaceOrder, isFromClickPlaceOrder);
            this.taxiView.setAnimationStart();
        }

    }

    /**
     * Fits both points into view with padding that keeps them clear of the panel. In new place
     * mode the padding comes from mapHelper: padding {300, 600} with a seat count of 40 gives top
     * 300 and bottom 640. Otherwise it is 200 dp on top and 320 dp plus the seat count at the
     * bottom, with 20 dp on each side.
     */
    public void moveMapToRoute() {
        if (this.startPoint != null && this.endPoint != null) {
            if (this.mapView == null && this.ddMap == null) {
                this.mapView = this.mapCallBack.getMapView();
                this.ddMap = this.mapCallBack.getMap();
            }

            // Removes the marker listener from the map, hides the to-location control and sets
            // location status 1 before the zoom.
            this.ddMap.removeOverlay(this.markerClickListener);
            this.taxiView.setToLocationIsVisible(false);
            this.taxiView.setLocationStatus(1);
            int bottomPadding;
            int topPadding;
            if (this.isNewPlaceMode) {
                int[] mapPadding = this.mapHelper.getMapPadding();
                bottomPadding = mapPadding[1] + this.mapHelper.getSeatCount();
                topPadding = mapPadding[0];
            } else {
                bottomPadding = (int) ScreenUtil.dpToPxDefault(320.0F) + this.mapHelper.getSeatCount();
                topPadding = (int) ScreenUtil.dpToPxDefault(200.0F);
            }

            MapUtils.zoomToSpan(this.ddMap, this.startPoint.newGetDDLatLng(), this.endPoint.newGetDDLatLng(), (int) ScreenUtil.dpToPxDefault(20.0F), topPadding, (int) ScreenUtil.dpToPxDefault(20.0F), bottomPadding, 400);
            // After 500 ms the location status returns to 0, unless mapHelper has stopped
            // accepting orders by then.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TaxiSubmitController.this.mapHelper.isAcceptingOrders()) {
                        return;
                    }
                    TaxiSubmitController.this.taxiView.setLocationStatus(0);
                }
            }, 500L);
        }
    }
}
