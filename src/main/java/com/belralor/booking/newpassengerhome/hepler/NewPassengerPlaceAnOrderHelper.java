/*
 * Runs the passenger's place-order panel on the home map. It keeps the start and end points, the
 * route-type entity talreVexType, departure times, passenger count, remarks and the latest price.
 * showSubmitInfoView or updateRouteInfo set the points and type, fetchTimeConfig loads the time
 * config, and requestFreeRidePrice starts a CarpoolPlaceOrderHelper whose callbacks fill
 * priceRange and couponPrice. submitOrder(boolean, boolean) checks time, passengers, highway
 * option, price, login and the ride statement before a FreeRideSubmitController sends the order,
 * and the result comes back to submitCallback. showStartPointInfo draws the route cards and can
 * start a route search for fees and ETA, and anonymous listeners reach the shared public fields
 * through the static accessors near the end.
 */
package com.belralor.booking.newpassengerhome.hepler;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolPhoneCheckCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.entity.PriceCouponEntity;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.utils.LiveDataBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.events.ApiConfig;
import app.carpool.placeorder.CarpoolPlaceOrderHelper;
import app.carpool.placeorder.RidePriceQuery;
import app.download.BulletWindowHelper;
import app.home.index.HomeActionHandler;
import app.home.view.MapHost;
import app.order.passenger.callback.PriceRangeListener;
import app.order.passenger.callback.ProfitQueryCallback;
import app.order.passenger.callback.StringResponseCallback;
import app.passenger.home.navigation.PoiNavigationReporter;
import app.util2.AdReporter;
import app.util2.TalreVexTypeRequest;
import app.util2.ResourceUtil;
import app.map.listener.MapClickListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.RideVicariousCallDialog;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import app.xlog.AppLogger;
import app.net.RestNetClient;
import app.order.passenger.callback.RideOrderView;
import passenger.view.FreeRideSubmitCallback;
import app.util2.CipherUtils;
import app.util2.DateUtils2;
import app.util2.NumberFormatUtil;
import app.analytics.order.PassengerSfcTracker;
import com.belralor.booking.me.controller.UserManager;
import app.util.TextHelper;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import home.HomeView;
import app.util.TimeUtils;
import android.app.Activity;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.passenger.controller.FreeRideSubmitController;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import app.route4.NavSdkRoutePlanner;
import app.cydeza.ClickTracker;
import app.ui.dialog.OrderActionDialog;
import app.home.view.HomeMapPanel;
import app.home.view.SubmitInfoProvider;
import app.passenger.home.navigation.NavigationCallback;
import app.util2.TaxiOrderNavigator;
import java.util.TreeMap;
import app.abtest2.ConfigGrayChecker;
import app.carpool.placeorder.AcceptTimeLoader;
import com.evterix.config.DynamicConfigManager;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.PlanEnum;
import com.belralor.booking.dialog.HighwayFeeSubsidyDialog;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import app.carpool.helper.TextConstants;
import app.net.NetClient;
import app.util2.MapHelper;
import app.util2.ScreenUtil;
import map.callback.RouteCallback;
import android.widget.TextView;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.entity.CommonConfigsEntity;
import app.config.dynamic2.DynamicCmsConfig;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import android.text.SpannableString;
import android.widget.ImageView;
import com.belralor.booking.dialog.SelectHighwayPayDialog;
import com.belralor.booking.entity.DeclarationGet;
import app.analytics.order.PassengerTracker;
import app.analytics.order.DriverTrack;
import com.belralor.booking.widget.RideArrowSpan;
import app.config.dynamic2.SpanTextBuilder;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.passenger.activity.AddRemarkActivity;
import com.belralor.booking.passenger.dialog.AddRemarksDialog;
import app.carpool.helper.PauseStateStore;
import app.prefs.AppPreferences;
import app.home.index.HomeNavigator;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import androidx.annotation.Nullable;
import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.carpool.placeorder.CarpoolCommentListLoader;
import app.core.MapSdk;
import com.evterix.didamap.util.GeoUtils;
import app.map4.BrokenLineBuilder;
import app.map4.ArrowOptions;
import map.option.MarkerOptions2;
import java.lang.reflect.Type;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import com.belralor.booking.entity.Declaration;
import com.belralor.booking.passenger.activity.RideConventionActivity;
import app.util.LoginNavigator;
import app.util.OneKeyLoginUtil;
import java.math.BigDecimal;
import kotlin.Unit;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.passenger.entity.DriverCountEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.map.point.AoiKindsChecker;
import app.carpool.helper.InterTimeConfigHolder;
import app.util2.NumberUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Instrumented
public class NewPassengerPlaceAnOrderHelper {
    /**
     * Route-type entity that most decisions read. cross_city_type 1 makes isTalreVexOrder true,
     * order_plan drives the isOrderPlan* predicates, and eco_ride_type 1 or 2 switches price
     * handling to the eco paths. Null is allowed before the type is known, and the is* predicates
     * then return false. showSubmitInfoView, updateRouteInfo, loadTalreVexType and
     * setTalreVexEntity replace it.
     */
    public TalreVexTypeEntity talreVexType;

    /**
     * Only 2017 and 2018 have an effect. They select the sp_goto_work_* or sp_go_off_work_*
     * preference keys in updateStartTime and saveOrderPreferences and the fixed start and end
     * labels in updateRouteView. Any other value gives the city-name labels and saves no commute
     * preferences.
     */
    public int cityDisplayType;

    /**
     * Driver count text last drawn on the start card. showStartPointInfo compares it, together
     * with emptyStateText and both marker positions, with its arguments to skip a redraw when
     * nothing changed.
     */
    public String driverCount;

    /**
     * Proxy-call phone as returned by CipherUtils.desEncryptHex. It is set when the server phone
     * check succeeds and cleared by onNoChange or when the panel opens. FreeRideSubmitController
     * receives it only when help_ride_gray is 1, and an empty string otherwise.
     */
    public String helpRideText = "";

    /**
     * Holds the remark text that setRemarkText writes, whatever the field name suggests. The
     * highway-fee and remark dialogs prepend an option text and a full-width semicolon to it, and
     * updateTimeSlot passes it to the remark page whenever it is non-empty.
     */
    public String cityCode;

    public String departureCityCode;

    /**
     * Prefix for the start card label, built in updateRouteView as a city name plus a middle dot,
     * a fixed label or empty. The price callbacks also pass it as the city name for cross-city
     * orders through getStartCityName.
     */
    public String cityName;

    /**
     * Value handed to submitInfoView.setVicariousPhone by refreshVicariousPhone, updatePriceView
     * and the price listener. onVicariousCallClick also tests it for orders that are not
     * cross-city. showSubmitInfoView clears it each time the panel opens.
     */
    public String startCity = "";

    /**
     * contactName holds the cross-city departure time and contactPhone the time for other orders,
     * both as yyyyMMddHHmmss strings that showOrderTimeDialog and requestPriceIfTimeValid parse.
     * submitOrder treats an empty value as no time chosen and opens the time dialog. resetForm
     * empties both, and the price and submit requests receive whichever one matches the order
     * type.
     */
    public String contactName = "";

    public String contactPhone = "";

    /**
     * Passed unchanged to CarpoolPlaceOrderHelper and FreeRideSubmitController; resetForm empties
     * it.
     */
    public String reasonText = "";

    /**
     * Shown as the start time for cross-city orders by refreshContactView, which uses bookingNote
     * for the other orders.
     */
    public String talreVexName = "";

    /**
     * The selected passenger count string as the code uses it. Empty or "0" makes submitOrder open
     * the passenger dialog first and makes isTimeAndTypeValid fail, and "4" makes getRideTypeCode
     * return 0. It is also the tip of requestFreeRidePrice on the cached-type and missing-price
     * paths.
     */
    public String talreVexPhone = "";

    /**
     * adultCount, baseRideType and attemptCount go to both the price and the submit requests.
     * saveOrderPreferences stores baseRideType as the junior count, attemptCount as the baby count
     * and their sum as the child count.
     */
    public int adultCount = 0;

    public int baseRideType = 0;

    public int attemptCount = 0;

    /**
     * Whether a shared ride is accepted. It starts true and is reset to true whenever the panel
     * opens. submitOrder forces it for each order type, and it decides between single and shared
     * price in calculatePriceDiff, submitOrder and getRideTypeCode.
     */
    public boolean acceptMore = true;

    /**
     * Set true after the error codes 1512 and 1557 and back to false when the panel opens.
     */
    public boolean isOrderPlaced;

    /**
     * Start-time text for orders that are not cross-city, shown by refreshContactView.
     * trackOrderEvent compares it with one fixed string and then reports time_type 4.
     */
    public String bookingNote = "";

    /**
     * Copied from the confirm argument of requestFreeRidePrice. While true, updatePriceView calls
     * submitOrder(false, false) as soon as a profit query succeeds. This is how submitOrder
     * resumes after it had to fetch a missing price with confirm set.
     */
    public boolean isFromHistory = false;
    /**
     * Lets updatePriceView open the pre-selection time dialog only once for plans 4 and 5. It goes
     * false after that dialog and back to true when the panel opens.
     */
    public boolean firstPriceRequest = true;
    /**
     * Latest price response, or null while none is valid. requestFreeRidePrice and
     * refreshPriceRange clear it before new prices are asked for, submitOrder fetches prices when
     * it is null, and both price-detail handlers return early without it.
     */
    public PriceRangeResp priceRange;
    /**
     * Index of the chosen highway fee option, with -1 meaning none. TextConstants.getOptionText
     * turns it into remark text and getSelectedPayType tests it against 0. Several panel callbacks
     * also write their own index here (passenger, time, remark and submit clicks), so it holds
     * whatever the last writer stored, and submitOrder opens the highway dialog when a fee applies
     * and it is -1.
     */
    public int selectedIndex = -1;
    /**
     * Remark options for the remark page. loadRemarkList and restoreState fill it, and it becomes
     * null when the panel opens or the order switches between cross-city and other.
     * updateCommentSelection marks the entries whose content appears in remarkSummary.
     */
    public List<BaseCommentEntity> commentList;
    /**
     * The two card views from createSelectPointViews, with the start card first and the end card
     * second.
     */
    public List<View> viewList;
    /**
     * Time configuration loaded by fetchTimeConfig. The time dialogs receive it, the proxy-call
     * check reads its day intervals, and the submit request sends its addTimeRec or 0 when it is
     * missing.
     */
    public InterTimeConfigEntity interTimeConfig;

    public DiDaMapView mapView;
    /**
     * Current map markers. updateRouteView and showEndMarker remove the old marker before adding
     * the new one, so this helper keeps at most one start and one end marker.
     */
    public IMarker startMarker;
    public IMarker endMarker;
    public int sourceType;

    public boolean routeReady = false;
    /**
     * Set from the common config flag highway_book_notify_enable == 1 each time the panel opens.
     * When isFirstLoad is false it gates the driving-route search, and during the commute remark
     * restore it makes remarkSummary the highway option text.
     */
    public boolean highwayNotify = false;
    /**
     * Start-marker tag. updateRouteView stores it in the start marker's bundle under
     * markerClickEvent, and mapClickListener compares the bundle value with it. maxPassengers
     * plays the same part for the end marker.
     */
    public int retryLimit = 3;
    public Object cacheToken = null;
    /**
     * Remark text shown on the panel, with segments joined by a full-width semicolon.
     * updateCommentSelection splits it, removeHighwayFeeRemark strips the fee option from it, and
     * restoreState and updateRouteInfo rebuild it.
     */
    public String remarkSummary = "";
    /**
     * Bundle key under which the marker tags retryLimit and maxPassengers are stored and read.
     */
    public String markerClickEvent = "marker_click";
    public int maxPassengers = 4;

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    /**
     * Free-text remark from the remark dialog or from the saved select_remarks entry. When the
     * route changes while the order stays cross-city, remarkSummary is reset to this value.
     */
    public String cachedEndUid = "";
    /**
     * Extra text stored with the remark list for cross-city orders. getHighwayPayRemark returns
     * it, and the remark dialog prepends it when shared rides are off and fee option 1 was chosen.
     */
    public String endTimeText = "";
    /**
     * Restored select_time string. restoreState turns it into arrival text with
     * TextConstants.buildArrivalText, and updateTimeSlot passes it to the new-style remark page.
     */
    public String cachedRideId = "";

    /**
     * Source of mapView and ddMap whenever those are still unset.
     */
    public MapHost dataModel;
    /**
     * showEtaHint draws the ETA hint only while this is true and then sets it false, so each
     * arming shows the hint once.
     */
    public boolean etaHintPending;
    public boolean routeChanged = false;
    /**
     * Last profit-query result. Query failures and network errors set it to null, and
     * applyCouponPrices copies its coupon and subsidy fields into priceRange.
     */
    public CouponRidePriceEntity couponPrice;
    /**
     * Sent with both the price and the submit requests. When the panel opens it also triggers
     * refreshContactView, and for plan 3 it turns off the flag passed to submitOrderFlow.
     */
    public boolean helpRideEnabled = false;
    public boolean destroyed = false;
    public int pageIndex = 0;
    /**
     * orderDetailCase loads the new order after a successful submit to choose the next screen;
     * phoneCheckCase runs the server check of a proxy-call phone.
     */
    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();
    /**
     * Set from getSCPassengerRouteStyleStrategy() == 1 each time the panel opens. When true,
     * updateRouteView searches driving routes for any non-zero cross_city_type; when false, the
     * search also needs highwayNotify.
     */
    public boolean isFirstLoad = true;
    /**
     * Route summaries from the last driving search: one map per route with its fee, navigation
     * start and end coordinates, and rounded route points when the fee is positive. The highway
     * fee dialog reports them when it is shown.
     */
    public List<Map<String, Object>> feeItems = new ArrayList<>();

    public final PoiNavigationReporter routeHelper = new PoiNavigationReporter();

    /**
     * ETA text for the start card. showStartPointInfo uses it both as part of the redraw skip key
     * and as the source of the ETA hint.
     */
    public String emptyStateText = "";

    public IPassengerSubmitInfoView passengerSubmitInfoView;
    /**
     * The panel view. setSubmitInfoView installs it together with orderViewCallback. Many methods
     * call it without a null check, so it must be set before the panel is shown or prices arrive.
     */
    public IPassengerSubmitInfoView submitInfoView;
    /**
     * Dialog this helper keeps a handle to. The submit callbacks dismiss it and set it to null
     * before resubmitting, so an earlier dialog does not stay over the new flow.
     */
    public AlertDialog alertDialog;

    /**
     * Network service built once from RxNetClient; loadDriverCount uses it for the driver count
     * request.
     */
    public final CarpoolNetService carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);

    /**
     * Map handle. clearMap and showRouteOnMap take it from dataModel when it is still null.
     */
    public DDMap ddMap;


    /**
     * Response codes that submitCallback.onError and the price listener branch on; what each one
     * triggers is in those handlers. CODE_1234 is the request code passed to
     * RideConventionActivity.launch.
     */
    public static final int CODE_1759 = 1759;
    public static final int CODE_1512 = 1512;
    public static final int CODE_1557 = 1557;
    public static final int CODE_5061 = 5061;
    public static final int CODE_1845 = 1845;
    public static final int CODE_113002 = 113002;
    public static final int CODE_1523 = 1523;
    public static final int CODE_1527 = 1527;
    public static final int CODE_115014 = 115014;
    public static final int CODE_1234 = 1234;
    /**
     * Fragment tag for most dialogs shown from here. dismissLimitDialog looks the LimitDialog up
     * under this tag.
     */
    public static final String TAG = NewPassengerPlaceAnOrderHelper.class.getSimpleName();
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_1006 = 1006;

    /**
     * Route-search endpoints. showStartPointInfo sets this one and endLatLng2 from getDDLatLng,
     * and requestDrivingRoutes needs both.
     */
    public LatLng startLatLng;

    /**
     * Marker positions. showStartPointInfo sets lastStartLatLng and endLatLng from newGetDDLatLng
     * and compares them with the current points to skip redraws. Card layout, z-index, the arc,
     * the line and the markers all use them.
     */
    public LatLng endLatLng;

    public LatLng lastStartLatLng;
    public LatLng lastEndLatLng;

    /**
     * Price difference in fen between the normal and the eco price, written by calculatePriceDiff
     * and submitOrder and read back as refund_eco_price_fen. Prices 35.5 and 30.2 give 530. When
     * no eco price applies it keeps its previous value.
     */
    public int orderStatus;
    public boolean pendingRefresh;

    /**
     * Holds the first route's distance cast to int, stored through applyRouteDistance and passed
     * to OrderETAHelper.setDistance.
     */
    public int seatCount = 0;
    public int rideType = 0;

    /**
     * Largest positive route fee from the last search, truncated to int, and 0 until a route with
     * a fee arrives. With fees 12.5 and 30.8, Math.max gives 12 after the first route and 30 after
     * the second. The highway dialog and the submit request receive it.
     */
    public int highwayTotalFee = 0;

    /**
     * Price request built by the latest requestFreeRidePrice. The profit callbacks report the
     * coupon deduction back to it through applyPriceResult.
     */
    public CarpoolPlaceOrderHelper priceController;

    public TalreVexTypeRequest.TalreVexCallback talreVexTypeCallback;

    /**
     * Robust patch redirect that every PatchProxy.proxy call in this class reads.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives price results from CarpoolPlaceOrderHelper. A changed range starts a profit query,
     * a selected range fills the panel or shows an error, and clear shows the network-error
     * notice.
     */
    public PriceRangeListener priceRangeListener = new PriceRangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPriceRangeChanged(PriceRangeResp result) {
            // When a patch covers this method id, isSupported is true and the patch has already
            // run in its place, so the method returns. Every PatchProxy check in this file follows
            // this rule.
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23776, new Class[]{PriceRangeResp.class}, Void.TYPE).isSupported) {
                return;
            }
            // The price difference is recomputed first. The profit query then gets route type "1"
            // for cross-city orders and "2" otherwise, the start city name for cross-city and the
            // end city name otherwise, and whether eco_ride_type is 1 or 2. Its answer arrives in
            // profitQueryCallback.
            NewPassengerPlaceAnOrderHelper.updatePriceDiff(NewPassengerPlaceAnOrderHelper.this, result);
            new RidePriceQuery(
                    NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this),
                    NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this),
                    result,
                    result.getInner_ride_type(),
                    NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? "1" : "2",
                    NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                    NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()
                            ? NewPassengerPlaceAnOrderHelper.getStartCityName(NewPassengerPlaceAnOrderHelper.this)
                            : NewPassengerPlaceAnOrderHelper.getEndCityName(NewPassengerPlaceAnOrderHelper.this),
                    NewPassengerPlaceAnOrderHelper.getProfitQueryCallback(NewPassengerPlaceAnOrderHelper.this),
                    NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) != null
                            && (NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getEco_ride_type() == 1
                            || NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getEco_ride_type() == 2)).queryUserProfit();
        }

        @Override
        public void onPriceRangeSelected(PriceRangeResp priceRangeResp) {
            if (PatchProxy.proxy(new Object[]{priceRangeResp}, this, changeQuickRedirect, false, 23777, new Class[]{PriceRangeResp.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only code 115014 is treated as a usable price: the panel shows it with no coupon
            // entity yet, the ad is hidden and the response's bullet window is shown. Every other
            // code shows its message as a tip and shows the ad again.
            if (priceRangeResp.getCode() == CODE_115014) {
                NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).updateSubmitState(
                        NewPassengerPlaceAnOrderHelper.this.isOrderPlanThree(),
                        !NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder(),
                        NewPassengerPlaceAnOrderHelper.getPriceText(NewPassengerPlaceAnOrderHelper.this),
                        NewPassengerPlaceAnOrderHelper.this.isOrderPlanTwelve());
                NewPassengerPlaceAnOrderHelper.updatePriceDiff(NewPassengerPlaceAnOrderHelper.this, priceRangeResp);
                NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setAnimationStop();
                NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this)
                        .setVicariousPhone(NewPassengerPlaceAnOrderHelper.getStartCity(NewPassengerPlaceAnOrderHelper.this));
                NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setPriceInfo(
                        priceRangeResp, null, "0",
                        NewPassengerPlaceAnOrderHelper.isEnabled(NewPassengerPlaceAnOrderHelper.this),
                        NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder(),
                        NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()
                                ? NewPassengerPlaceAnOrderHelper.getStartCityName(NewPassengerPlaceAnOrderHelper.this)
                                : NewPassengerPlaceAnOrderHelper.getEndCityName(NewPassengerPlaceAnOrderHelper.this),
                        NewPassengerPlaceAnOrderHelper.getPriceText(NewPassengerPlaceAnOrderHelper.this),
                        NewPassengerPlaceAnOrderHelper.this.isOrderPlanTwelve());
                NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(false);
                BulletWindowHelper.showBulletWindow(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                        priceRangeResp.getWindow_entity());
            } else {
                // The server message wins; a null or empty one falls back to the default server
                // error string.
                String message = "";
                String errorDefault = ResourceUtil.getInstance().getString(R.string.net_server_error_message);
                if (!TextUtils.isEmpty(priceRangeResp.getMessage())) {
                    message = priceRangeResp.getMessage();
                } else {
                    message = errorDefault;
                }
                NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this)
                        .showTip(priceRangeResp.getCode(), message);
                NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);
            }
        }

        @Override
        public void clear() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23778, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Shows the network error twice: as a panel tip with code -1, and as a top notice with
            // an arrow icon and a 5000 duration argument.
            String message = ResourceUtil.getInstance().getString(R.string.net_error_message_default);
            NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).showTip(-1, message);
            NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);

            DialogManager.showTopNotice(
                    message,
                    "#4D5663",
                    null,
                    -1,
                    R.drawable.home_icon_notice_arrow_down,
                    null,
                    5000
            );
        }
    };

    public ProfitQueryCallback profitQueryCallback = new ProfitQueryCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(CouponRidePriceEntity ridePriceEntity) {
            if (PatchProxy.proxy(new Object[]{ridePriceEntity}, this, changeQuickRedirect, false, 23779, new Class[]{CouponRidePriceEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // Refreshes the view with the new entity, merges coupon fields into priceRange, passes
            // the deduction to priceController when the entity is non-null, posts priceRange and
            // couponPrice to the group_order_price LiveData, and only then stores the entity as
            // couponPrice.
            NewPassengerPlaceAnOrderHelper.this.updatePriceView(ridePriceEntity);
            NewPassengerPlaceAnOrderHelper.reloadPriceState(NewPassengerPlaceAnOrderHelper.this);
            if (ridePriceEntity != null) {
                NewPassengerPlaceAnOrderHelper.getPriceController(NewPassengerPlaceAnOrderHelper.this).applyPriceResult(
                        NewPassengerPlaceAnOrderHelper.getPriceRange(NewPassengerPlaceAnOrderHelper.this), true,
                        ridePriceEntity.getDeduction_amount());
            }
            LiveDataBus.getInstance().getLiveData("group_order_price").postValue(new PriceCouponEntity(
                    NewPassengerPlaceAnOrderHelper.getPriceRange(NewPassengerPlaceAnOrderHelper.this),
                    NewPassengerPlaceAnOrderHelper.getCouponPrice(NewPassengerPlaceAnOrderHelper.this)));
            NewPassengerPlaceAnOrderHelper.setCouponPrice(NewPassengerPlaceAnOrderHelper.this, ridePriceEntity);
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 23780, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // A failed query clears the coupon and tells priceController that there is no
            // deduction.
            NewPassengerPlaceAnOrderHelper.setCouponPrice(NewPassengerPlaceAnOrderHelper.this, (CouponRidePriceEntity) null);
            NewPassengerPlaceAnOrderHelper.getPriceController(NewPassengerPlaceAnOrderHelper.this).applyPriceResult(
                    NewPassengerPlaceAnOrderHelper.getPriceRange(NewPassengerPlaceAnOrderHelper.this), true, 0.0F);
        }

        @Override
        public void onNetError() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23781, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A network error clears the coupon but leaves priceController untouched.
            NewPassengerPlaceAnOrderHelper.setCouponPrice(NewPassengerPlaceAnOrderHelper.this, (CouponRidePriceEntity) null);
        }
    };

    public AdEntityVO adEntityVo = new AdEntityVO();
    public AdEntity adEntity;

    public StringResponseCallback stringResponseCallback = new StringResponseCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(String description) {
            if (PatchProxy.proxy(new Object[]{description}, this, changeQuickRedirect, false, 23782, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Nothing happens without homeMapController. A non-empty description becomes the ad
            // text with a fixed web link; an empty one blanks the ad text.
            if (NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this) == null) {
                return;
            }
            AdInformation information = new AdInformation();
            if (!TextUtils.isEmpty(description)) {
                information.setDescriptionv2(description);
                information.setDeepLinkUrl(ApiConfig.getWebUrl("web/baseh5/go/code/1K4jb"));
            } else {
                information.setDescriptionv2("");
            }
            NewPassengerPlaceAnOrderHelper.getAdEntityVo(NewPassengerPlaceAnOrderHelper.this).setInformation(information);
            NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this)
                    .showAd(NewPassengerPlaceAnOrderHelper.getAdEntityVo(NewPassengerPlaceAnOrderHelper.this));
        }
    };

    public MapClickListener mapClickListener = new MapClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onMarkClick(IMarker iMarker) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{iMarker}, this, changeQuickRedirect, false, 23721, new Class[]{IMarker.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Returns false on every path. It acts only on markers whose extra is a Bundle, not
            // while fromAfterCancelPush is true, and not while a HomeActionHandler activity
            // reports the map as not ready.
            if (!(iMarker.extraObj() instanceof Bundle)) {
                return false;
            }
            if (NewPassengerPlaceAnOrderHelper.isDriverMatched(NewPassengerPlaceAnOrderHelper.this)) {
                return false;
            }
            if (NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this) != null
                    && NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this) instanceof HomeActionHandler) {
                HomeActionHandler activity = (HomeActionHandler) NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this);
                if (!activity.isMapReady()) {
                    return false;
                }
            }
            HashMap<String, Object> params = new HashMap<>();
            HashMap<String, Object> adParam = new HashMap<>();
            adParam.put("business", 2);
            // A tag equal to retryLimit (3) means the start marker and one equal to maxPassengers
            // (4) the end marker. A Bundle without the key reads 0, so neither branch runs, yet
            // both tracking events still fire with empty params.
            if (((Bundle) iMarker.extraObj()).getInt(NewPassengerPlaceAnOrderHelper.getMarkerClickEvent(NewPassengerPlaceAnOrderHelper.this))
                    == NewPassengerPlaceAnOrderHelper.getRetryLimit(NewPassengerPlaceAnOrderHelper.this)) {
                //起始地
                params.put("poi_type", 1);
                if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()) {
                    // Cross-city orders open the point picker with source 102 and other orders
                    // with 103; the start branch passes 1 and 5, the end branch 2 and 6.
                    MapSelectPointActivity.startWithPageSource(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this), 1, 5, 102, 2, 1);
                } else {
                    MapSelectPointActivity.startWithPageSource(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this), 1, 5, 103, 2, 1);
                }
                adParam.put("type", 1);
                adParam.put("uid", NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this) != null
                        ? NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getUid() : "");
            } else if (((Bundle) iMarker.extraObj()).getInt(NewPassengerPlaceAnOrderHelper.getMarkerClickEvent(NewPassengerPlaceAnOrderHelper.this))
                    == NewPassengerPlaceAnOrderHelper.getPageLimit(NewPassengerPlaceAnOrderHelper.this)) {
                //目的地
                params.put("poi_type", 2);
                if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()) {
                    MapSelectPointActivity.startWithPageSource(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this), 2, 6, 102, 2, 1);
                } else {
                    MapSelectPointActivity.startWithPageSource(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this), 2, 6, 103, 2, 1);
                }
                adParam.put("type", 2);
                adParam.put("uid", NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this) != null
                        ? NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this).getUid() : "");
            }
            NewPassengerPlaceAnOrderHelper.trackPoiClick(NewPassengerPlaceAnOrderHelper.this, params);
            AdReporter.onEvent(
                    NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                    "ckd_service_maoPao_click_location_poi",
                    adParam
            );

            return false;
        }
    };

    public NewSubmitInfoView submitInfoWidget;
    public boolean isAdjustEnabled;
    /**
     * Callbacks from the order panel.
     */
    public FreeRideSubmitCallback orderViewCallback = new FreeRideSubmitCallback() {
        // 1 only when order_plan is 13, else 0. onPriceDetailClick sends it as isFixedPrice for
        // shared prices only.
        private int plan13Flag() {
            if (NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) == null) {
                return 0;
            }
            return NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getOrder_plan() == 13 ? 1 : 0;
        }

        // 1 only when order_plan is 12, else 0; sent as stop_carpool.
        private int plan12Flag() {
            if (NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) == null) {
                return 0;
            }
            return NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getOrder_plan() == 12 ? 1 : 0;
        }

        @Override
        public void onPriceDetailClick(boolean sp, float cashback, boolean cosy, boolean p13Global, int ecoType) {
            // Builds the price-detail web page URL for the current choice and opens it. sp selects
            // the shared price, cosy the comfort price, p13Global the general fields instead of
            // the per-type ones, and ecoType 1 the eco sub-entity.
            NewPassengerPlaceAnOrderHelper helper = NewPassengerPlaceAnOrderHelper.this;
            // orderStatus is recomputed first so refund_eco_price_fen below is current; without a
            // price nothing is shown.
            if (NewPassengerPlaceAnOrderHelper.getPriceRange(helper) != null) {
                NewPassengerPlaceAnOrderHelper.updatePriceDiff(helper, NewPassengerPlaceAnOrderHelper.getPriceRange(helper));
            } else {
                return;
            }

            // With ecoType 1 every field read below comes from the eco sub-entity of the response.
            PriceRangeResp priceRange = ecoType == 1
                    ? NewPassengerPlaceAnOrderHelper.getPriceRange(helper).getEco_price_entity()
                    : NewPassengerPlaceAnOrderHelper.getPriceRange(helper);
            // The bonus counts only when is_bonus_usable is 1; otherwise 0 is shown.
            float bonusPrice = priceRange.getIs_bonus_usable() == 1 ? priceRange.getBonus_price() : 0.0f;
            // Comfort takes precedence over shared, and shared over single.
            String adjustPricePart = cosy ? priceRange.getAdj_price_part_cosy() :
                    sp ? priceRange.getAdj_price_part_suggest() : priceRange.getAdj_price_part_single();

            String couponPriceStr;
            String subsidyPriceStr;

            // Without p13Global the coupon and subsidy follow comfort, shared or single. With it,
            // the main coupon and suggest subsidy are used unless isNonCarpoolOrderType4WithOther
            // or isRideType3AndOrder5WithOther holds; then the coupon comes from getOther() with
            // the single subsidy.
            if (!p13Global) {
                if (cosy) {
                    couponPriceStr = String.format("%.2f", priceRange.getCoupon_price_cosy());
                    subsidyPriceStr = NumberFormatUtil.formatIntHundredths(priceRange.getSubsidy_cosy_price());
                } else if (sp) {
                    couponPriceStr = String.format("%.2f", priceRange.getCoupon_price_multi());
                    subsidyPriceStr = NumberFormatUtil.formatIntHundredths(priceRange.getSubsidy_multi_price());
                } else {
                    couponPriceStr = String.format("%.2f", priceRange.getCoupon_price_single());
                    subsidyPriceStr = NumberFormatUtil.formatIntHundredths(priceRange.getSubsidy_single_price());
                }
            } else if (!NewPassengerPlaceAnOrderHelper.checkDriverMatched(helper)
                    && !NewPassengerPlaceAnOrderHelper.checkCancelled(helper)) {
                couponPriceStr = String.format("%.2f", priceRange.getCoupon_price());
                subsidyPriceStr = NumberFormatUtil.formatIntHundredths(priceRange.getSubsidy_suggest_price());
            } else {
                couponPriceStr = String.format("%.2f", priceRange.getOther().getCoupon_price());
                subsidyPriceStr = NumberFormatUtil.formatIntHundredths(priceRange.getSubsidy_single_price());
            }

            String transferPrice;
            String distancePrice;
            String priceStr;
            int ridePriceType;
            // Comfort shows cosy_fen divided by 100, so 3550 becomes 35.50, and reports ride price
            // type 3; shared reports 2 and single 1. In the p13Global case the two other-price
            // predicates switch transfer, distance and price to getOther().
            if (cosy) {
                transferPrice = priceRange.getTransfer_price_cosy();
                distancePrice = priceRange.getDistance_price_cosy();
                priceStr = String.format("%.2f", priceRange.getCosy_fen() / 100.f);
                ridePriceType = 3;
            } else if (sp) {
                transferPrice = p13Global ? priceRange.getTransfer_price() : priceRange.getTransfer_price_multi();
                distancePrice = p13Global ? priceRange.getDistance_price() : priceRange.getDistance_price_multi();
                priceStr = String.format("%.2f", priceRange.getSuggest_price());
                if (p13Global && (NewPassengerPlaceAnOrderHelper.checkCancelled(helper)
                        || NewPassengerPlaceAnOrderHelper.checkDriverMatched(helper))) {
                    transferPrice = priceRange.getOther().getTransfer_price();
                    distancePrice = priceRange.getOther().getDistance_price();
                    priceStr = String.format("%.2f", priceRange.getOther().getSuggest_price());
                }

                ridePriceType = 2;
            } else {
                transferPrice = p13Global ? priceRange.getTransfer_price() : priceRange.getTransfer_price_single();
                distancePrice = p13Global ? priceRange.getDistance_price() : priceRange.getDistance_price_single();
                priceStr = String.format("%.2f", priceRange.getSuggest_price());
                if (p13Global && (NewPassengerPlaceAnOrderHelper.checkCancelled(helper)
                        || NewPassengerPlaceAnOrderHelper.checkDriverMatched(helper))) {
                    transferPrice = priceRange.getOther().getTransfer_price();
                    distancePrice = priceRange.getOther().getDistance_price();
                    priceStr = String.format("%.2f", priceRange.getOther().getSuggest_price());
                }

                ridePriceType = 1;
            }

            // ride_type is 3 for cross-city and 7 otherwise, tip_price is always 0 and prices use
            // two decimals. Both points are read without a null check, so both must be set.
            final String url = new StringBuilder(ApiConfig.buildWebUrl("web-public-carpoolprice/?" +
                    "isdriver=false&ismulti=" + sp +
                    "&ride_type=" + (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 3 : 7) +
                    "&cid=" + UserManager.getCid() +
                    "&suggest_price=" + priceStr +
                    "&coupon_price=" + couponPriceStr +
                    "&tip_price=" + 0 +
                    "&multi_price=" + String.format("%.2f", priceRange.getMulti_price()) +
                    "&entry_type=1" +
                    "&single_price=" + String.format("%.2f", priceRange.getSingle_price()) +
                    "&bonus_price=" + String.format("%.2f", bonusPrice) +
                    "&transfer_price=" + transferPrice +
                    "&distance_price=" + distancePrice +
                    "&person_number=" + NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this)))
                    .append("&fixed_price_ride=").append(priceRange.getEnable_fixed_price())
                    .append("&lon=").append(NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getLongitude())
                    .append("&lat=").append(NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getLatitude())
                    .append("&endlon=").append(NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this).getLongitude())
                    .append("&endlat=").append(NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this).getLatitude())
                    .append("&webviewBar=true")
                    .toString();
            StringBuilder builder = new StringBuilder(url);
            // show_distance_meters falls back to distance_meters when it is empty.
            if (!TextUtils.isEmpty(priceRange.getShow_distance_meters())) {
                builder.append("&show_distance_meters=").append(priceRange.getShow_distance_meters());
            } else {
                builder.append("&show_distance_meters=").append(priceRange.getDistance_meters());
            }

            if (!TextUtils.isEmpty(priceRange.getBase_distance())) {
                builder.append("&base_distance=").append(priceRange.getBase_distance());
            }

            builder.append("&cross_city_type=").append(NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) != null ?
                    NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getCross_city_type() : 0);

            // departureTime is sent as epoch millis parsed from planStartTime, and only for
            // cross-city orders that have one.
            if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()
                    && !TextUtils.isEmpty(NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this))) {
                builder.append("&departureTime=" + TimeUtils.parseMillis(
                        NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this), "yyyyMMddHHmmss"));
            }
            builder.append("&stop_carpool=").append(plan12Flag());
            builder.append("&isFixedPrice=").append(sp ? plan13Flag() : 0);
            builder.append("&is_baitiao=").append(priceRange.getJd_baitiao() == 1);
            builder.append("&cashback=").append(NumberFormatUtil.formatFloat(cashback));

            // isComfort appears only when shared and comfort are both chosen.
            if (sp && cosy) {
                builder.append("&isComfort=").append(1);
            }
            builder.append("&eco_ride_type=").append(ecoType);
            // Only ecoType 2 adds the refund in fen, taken from orderStatus.
            if (ecoType == 2) {
                builder.append("&refund_eco_price_fen=").append(NewPassengerPlaceAnOrderHelper.getRefundEcoPriceFen(NewPassengerPlaceAnOrderHelper.this));
            }

            if (!TextUtils.isEmpty(adjustPricePart)) {
                builder.append("&adj_price_part=").append(adjustPricePart);
            }
            if (!TextUtils.isEmpty(priceRange.getAdj_start_time())) {
                builder.append("&adj_start_time=").append(priceRange.getAdj_start_time());
            }
            if (!TextUtils.isEmpty(priceRange.getAdj_end_time())) {
                builder.append("&adj_end_time=").append(priceRange.getAdj_end_time());
            }
            if (!TextUtils.isEmpty(subsidyPriceStr)) {
                builder.append("&subsidy_suggest_price=").append(subsidyPriceStr);
            }

            // Opens the page, then tracks the click with 1 for p13Global and 2 otherwise, plus the
            // ride price type chosen above.
            WebviewActivity.start((Context) NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                    builder.toString(), "", false, false, false);
            PassengerSfcTracker.trackOrderPriceDetailClick(NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this),
                    (p13Global ? 1 : 2), ridePriceType, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder(),
                    NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_click_about_price", (Map) null);
        }

        @Override
        public void onPassengerNumberClick(int type) {
            // Stores type in selectedIndex, then opens the passenger dialog with the current price
            // in mode 2. The set-click event is tracked only when time and passenger count are
            // both chosen.
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, type);
            NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this)
                    .showPassengerDialog(true, NewPassengerPlaceAnOrderHelper.getPriceRange(NewPassengerPlaceAnOrderHelper.this), 2);
            AppLogger.debug("PassengerPlaceAnOrderHelper", "select people number");

            if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()) {
                PassengerSfcTracker.trackPassengerShow(2, 1, NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            } else {
                PassengerSfcTracker.trackPassengerShow(2, 2, NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            }

            if (NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this)) {
                PassengerSfcTracker.trackOrderPassengerSetClick(type, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 1 : 2,
                        NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
        }

        @Override
        public void onInsuranceClick(int type) {
            // Tracking only: whether the order can be submitted, the type, and 1 for cross-city or
            // 2 otherwise.
            PassengerSfcTracker.trackOrderInsuranceClick(NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this),
                    type, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 1 : 2,
                    NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
        }

        @Override
        public void onSubmitClick(int count) {
            // Stores count in selectedIndex, drops any kept dialog, then runs the full submit
            // chain without group confirmation, which includes the ride-declaration check.
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, count);
            if (NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this).dismiss();
                NewPassengerPlaceAnOrderHelper.setAlertDialog(NewPassengerPlaceAnOrderHelper.this, (AlertDialog) null);
            }
            NewPassengerPlaceAnOrderHelper.this.submitOrder(false, false);
        }

        @Override
        public void onDepartureTimeClick(int index) {
            // Stores index in selectedIndex and opens the time dialog with the current people
            // number and time config.
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, index);
            NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).showTimeDialogReally(true,
                    false,
                    true,
                    NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this),
                    NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this));
            AppLogger.debug("PassengerPlaceAnOrderHelper", "select time");
            if (NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this)) {
                // The first value is true for a local order, the inverse of isTalreVexOrder.
                PassengerSfcTracker.trackOrderResetDepTimeClick(!NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder(), index,
                        NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
        }

        @Override
        public void onBookingGroupSubmitClick(int index, boolean isVerificationPass) {
            // isVerificationPass goes through as confirmToSubmit, so submitOrder uses group_fen as
            // the price. Because selectedIndex was just set to index, an index of 1 with
            // confirmation opens the highway fee dialog instead of submitting.
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, index);
            if (NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this).dismiss();
                NewPassengerPlaceAnOrderHelper.setAlertDialog(NewPassengerPlaceAnOrderHelper.this, (AlertDialog) null);
            }
            NewPassengerPlaceAnOrderHelper.this.submitOrder(false, isVerificationPass);
        }

        @Override
        public void onPlanSelected(int mode) {
            NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).setRideType(mode);
        }

        @Override
        public boolean isEnabled() {
            // Always true, since allowsOrderSubmit returns true.
            return NewPassengerPlaceAnOrderHelper.this.allowsOrderSubmit();
        }

        @Override
        public void onPriceRefresh() {
            // Forwards to the NavigationCallback only when one was given.
            if (NewPassengerPlaceAnOrderHelper.getMapHelper(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getMapHelper(NewPassengerPlaceAnOrderHelper.this).onComplete();
            }
        }

        @Override
        public TalreVexTypeEntity getTalreVex() {
            return NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this);
        }

        @Override
        public void onRelease() {
            // Clears the time, reason and note fields through resetForm.
            NewPassengerPlaceAnOrderHelper.this.resetForm();
        }

        @Override
        public void onRideRequested(RequestRideResp requestRideResp) {
            // Drops any kept dialog, then runs the success path for a non-null response.
            if (NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this).dismiss();
                NewPassengerPlaceAnOrderHelper.setAlertDialog(NewPassengerPlaceAnOrderHelper.this, (AlertDialog) null);
            }

            if (requestRideResp != null) {
                NewPassengerPlaceAnOrderHelper.applyRideResp(NewPassengerPlaceAnOrderHelper.this, requestRideResp);
            }
        }

        @Override
        public void onGroupPriceDetailClick() {
            // Same URL layout as onPriceDetailClick but with the group fields: group_fen over 100
            // as the price, shared set true, stop_carpool, isFixedPrice and cashback fixed at 0,
            // and eco_ride_type fixed at 1. Nothing happens without a price.
            PriceRangeResp priceRangeResp = NewPassengerPlaceAnOrderHelper.getPriceRange(NewPassengerPlaceAnOrderHelper.this);
            if (priceRangeResp != null) {
                float bonusPrice = priceRangeResp.getIs_bonus_usable() == 1 ? priceRangeResp.getBonus_price() : 0.0f;
                String adjustPricePart = priceRangeResp.getAdj_price_part_group();
                String couponPriceStr = String.format("%.2f", priceRangeResp.getCoupon_price_group());
                String subsidyPriceStr = NumberFormatUtil.formatIntHundredths(priceRangeResp.getSubsidy_group_price());
                String transferPrice = priceRangeResp.getTransfer_price_group();
                String distancePrice = priceRangeResp.getDistance_price_group();
                String priceStr = String.format("%.2f", priceRangeResp.getGroup_fen() / 100.f);
                String url = new StringBuilder(ApiConfig.buildWebUrl("web-public-carpoolprice/?" +
                        "isdriver=false&ismulti=true&ride_type=" + (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 3 : 7) +
                        "&cid=" + UserManager.getCid() +
                        "&suggest_price=" + priceStr +
                        "&coupon_price=" + couponPriceStr +
                        "&tip_price=" + 0 +
                        "&multi_price=" + String.format("%.2f", priceRangeResp.getMulti_price()) +
                        "&entry_type=1" +
                        "&single_price=" + String.format("%.2f", priceRangeResp.getSingle_price()) +
                        "&bonus_price=" + String.format("%.2f", bonusPrice) +
                        "&transfer_price=" + transferPrice +
                        "&distance_price=" + distancePrice +
                        "&person_number=" + NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this)))
                        .append("&fixed_price_ride=").append(priceRangeResp.getEnable_fixed_price())
                        .append("&lon=").append(NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getLongitude())
                        .append("&lat=").append(NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getLatitude())
                        .append("&endlon=").append(NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this).getLongitude())
                        .append("&endlat=").append(NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this).getLatitude())
                        .append("&webviewBar=true")
                        .toString();
                StringBuilder builder = new StringBuilder(url);
                if (!TextUtils.isEmpty(priceRangeResp.getShow_distance_meters())) {
                    builder.append("&show_distance_meters=").append(priceRangeResp.getShow_distance_meters());
                } else {
                    builder.append("&show_distance_meters=").append(priceRangeResp.getDistance_meters());
                }

                if (!TextUtils.isEmpty(priceRangeResp.getBase_distance())) {
                    builder.append("&base_distance=").append(priceRangeResp.getBase_distance());
                }

                builder.append("&cross_city_type=").append(NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) != null ?
                        NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getCross_city_type() : 0);

                if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()
                        && !TextUtils.isEmpty(NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this))) {
                    builder.append("&departureTime=" + TimeUtils.parseMillis(
                            NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this), "yyyyMMddHHmmss"));
                }
                builder.append("&stop_carpool=").append(0);
                builder.append("&isFixedPrice=").append(0);
                builder.append("&is_baitiao=").append(priceRangeResp.getJd_baitiao() == 1);
                builder.append("&cashback=").append(NumberFormatUtil.formatFloat(0.0F));
                builder.append("&eco_ride_type=").append(1);

                if (!TextUtils.isEmpty(adjustPricePart)) {
                    builder.append("&adj_price_part=").append(adjustPricePart);
                }
                if (!TextUtils.isEmpty(priceRangeResp.getAdj_start_time())) {
                    builder.append("&adj_start_time=").append(priceRangeResp.getAdj_start_time());
                }
                if (!TextUtils.isEmpty(priceRangeResp.getAdj_end_time())) {
                    builder.append("&adj_end_time=").append(priceRangeResp.getAdj_end_time());
                }
                if (!TextUtils.isEmpty(subsidyPriceStr)) {
                    builder.append("&subsidy_suggest_price=").append(subsidyPriceStr);
                }

                WebviewActivity.start((Context) NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                        builder.toString(), "", false, false, false);
                // Tracked with 2 and ride price type 3.
                PassengerSfcTracker.trackOrderPriceDetailClick(NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this),
                        2, 3, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder(),
                        NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
                RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_click_about_price", (Map) null);
            }
        }

        @Override
        public void onRemarksClick(int type, boolean isNew) {
            // Stores type in selectedIndex, then loads the remark list; the remark page opens once
            // that load finishes, whether it succeeds or not.
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, type);
            NewPassengerPlaceAnOrderHelper.this.loadRemarkList(isNew);

            PassengerSfcTracker.trackOrderRemarksClick(NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this),
                    type, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 1 : 2,
                    NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
        }

        @Override
        public void onSubmitStateChanged(boolean sp, boolean local, boolean web) {
            // sp becomes acceptMore here and in takeOrderHelper, local re-pushes the people
            // number, and web tracks the price type while the view is loading or checked. The
            // submit state is refreshed in every case.
            NewPassengerPlaceAnOrderHelper.setAcceptMore(NewPassengerPlaceAnOrderHelper.this, sp);
            if (NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).setAcceptMore(sp);
            }
            if (local) {
                NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setPeopleNumber(
                        NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this),
                        NewPassengerPlaceAnOrderHelper.isEnabled(NewPassengerPlaceAnOrderHelper.this),
                        NewPassengerPlaceAnOrderHelper.this.isOrderPlanTwelve());
            }
            // The price type is tracked only when web is set and the view is loading or checked.
            if (web && (NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).isLoading() ||
                    NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).isChecked())) {
                int index;
                // Maps the selected order type to the reported time type
                switch (NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).getOrderType()) {
                    case 1:
                        index = 3;
                        break;
                    case 2:
                    case 5:
                        index = 2;
                        break;
                    case 3:
                    case 4:
                        index = 1;
                        break;
                    default:
                        index = 0;
                        break;
                }

                // The second value is 2 when time and passengers are chosen and 1 otherwise; the
                // third is 1 for cross-city and 2 otherwise.
                PassengerSfcTracker.trackPriceTypeClick(index,
                        NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this) ? 2 : 1,
                        NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 1 : 2);
            }
            NewPassengerPlaceAnOrderHelper.refreshSubmitInfo(NewPassengerPlaceAnOrderHelper.this);
        }

        @Override
        public void onVicariousCallClick(View view) {
            // fillType is 1 when the time value (planStartTime for cross-city, startCity
            // otherwise) is non-empty and peopleNumber is non-empty and not "0", else 0. The inner
            // ternary only picks which string is tested.
            int fillType = !TextUtils.isEmpty(NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) != null
                    && NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getCross_city_type() == 1
                    ? NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this)
                    : NewPassengerPlaceAnOrderHelper.getStartCity(NewPassengerPlaceAnOrderHelper.this))
                    && !TextUtils.isEmpty(NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this))
                    && !"0".equals(NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this)) ? 1 : 0;

            // First value 1 when no proxy phone is set and 2 otherwise; second value 1 when
            // fillType is 0 and 2 otherwise.
            PassengerSfcTracker.trackOtherPassengerClick(
                    TextHelper.isEmpty((CharSequence) NewPassengerPlaceAnOrderHelper.getVicariousPhone(NewPassengerPlaceAnOrderHelper.this)) ? 1 : 2,
                    fillType == 0 ? 1 : 2);
            RideVicariousCallDialog dialog = new RideVicariousCallDialog(view);
            dialog.setFromTakeOrder(true);
            dialog.setOnBtClickListener(new RideVicariousCallDialog.OnBtClickListener() {
                @Override
                public void onNoChange() {
                    // Removing the proxy call clears both the encrypted and the plain phone and
                    // turns help ride off.
                    NewPassengerPlaceAnOrderHelper.setHelpRideText(NewPassengerPlaceAnOrderHelper.this, "");
                    NewPassengerPlaceAnOrderHelper.setVicariousPhone(NewPassengerPlaceAnOrderHelper.this, "");
                    NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setVicariousPhone("");
                    NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).setHelpRide(false);
                }

                @Override
                public void onPhoneConfirmed(@NonNull String number) {
                    // The server checks the phone in its CipherUtils.desEncryptHex form. On
                    // success the encrypted form goes to helpRideText and the plain number to
                    // vicariousPhone and the view, and help ride is switched on before the time
                    // range check.
                    NewPassengerPlaceAnOrderHelper.getPhoneCheckCase(NewPassengerPlaceAnOrderHelper.this).execute(
                            new CarpoolPhoneCheckParam(UserManager.getCid(), CipherUtils.desEncryptHex(number, "bShORr6y6EQ=")),
                            new CustomCallBack<BaseEntity>() {
                                @Override
                                public void onSuccess(BaseEntity baseEntity) {
                                    RideVicariousCallDialog.savePhones(number);
                                    NewPassengerPlaceAnOrderHelper.setHelpRideText(NewPassengerPlaceAnOrderHelper.this,
                                            CipherUtils.desEncryptHex(number, "bShORr6y6EQ="));
                                    NewPassengerPlaceAnOrderHelper.setVicariousPhone(NewPassengerPlaceAnOrderHelper.this, number);
                                    NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setVicariousPhone(number);
                                    NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).setHelpRide(true);
                                    boolean talreVex = NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder();
                                    // Allowed booking range in days; stays 0 without a time config
                                    long preDays = 0L;
                                    // Cross-city orders measure planStartTime against
                                    // help_ride_inner_time_interval, other orders
                                    // interPlanStartTime against help_ride_inter_time_interval,
                                    // both counted in whole days.
                                    long startTime;
                                    if (talreVex) {
                                        startTime = DateUtils2.parseCompactDateTimeMillis(
                                                NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this));
                                        if (NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this) != null) {
                                            preDays = NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this)
                                                    .getHelp_ride_inner_time_interval();
                                        }
                                    } else {
                                        startTime = DateUtils2.parseCompactDateTimeMillis(
                                                NewPassengerPlaceAnOrderHelper.getLocalDepartureTime(NewPassengerPlaceAnOrderHelper.this));
                                        if (NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this) != null) {
                                            preDays = NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this)
                                                    .getHelp_ride_inter_time_interval();
                                        }
                                    }
                                    // Whole minutes until departure are compared with the allowed
                                    // days times 1440. With 2 days the limit is 2880, so a start
                                    // 50 hours ahead (3000) clears the times and reopens the time
                                    // dialog. With no config the limit is 0, so any start one full
                                    // minute ahead or more is rejected.
                                    if ((startTime - System.currentTimeMillis()) / 1000L / 60L > preDays * 24L * 60L) {
                                        ToastUtil.showToast("请重新选择出发时间，代人叫车仅支持预约48小时内的行程");
                                        NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).clearPlanTimes();
                                        NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).showTimeDialogReally(true,
                                                false,
                                                true,
                                                NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this),
                                                NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this));
                                        NewPassengerPlaceAnOrderHelper.refreshDepartureTime(NewPassengerPlaceAnOrderHelper.this);
                                    }
                                }

                                @Override
                                public void onFail(BaseEntity entity) {
                                    // The server message is shown only when an entity is given; a
                                    // thrown error is ignored.
                                    if (entity != null) {
                                        ToastUtil.showToast(entity.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            });
                }

                @Override
                public void onCancel(@NonNull View view, @NonNull RideVicariousCallDialog dialog) {
                }
            });
            // The activity must be an AppCompatActivity for this cast.
            dialog.show(((AppCompatActivity) NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this))
                    .getSupportFragmentManager(), "RideVicariousCallDialog");
        }
    };
    /**
     * Created on the constructing thread's Looper. showRouteOnMap posts to it, and markDestroyed
     * and releaseResources remove every pending callback.
     */
    public Handler handler;
    /**
     * Owns the time and passenger dialogs and the current QuickOrderInfo; created in the
     * constructor.
     */
    public CarpoolTakeOrderHelper takeOrderHelper;
    public LatLng latLng;
    /**
     * homeMapController and animationController are the same HomeMapPanel, and getPassengerModel
     * returns homeMapController.
     */
    public HomeMapPanel homeMapController;
    public MapHost passengerModel;
    /**
     * Cast in various places to BaseActivity, AppCompatActivity, HomeActionHandler and HomeView,
     * so the activity passed in is expected to be all of these.
     */
    public Activity activity;
    public NavigationCallback mapHelper;
    public boolean routeCancelled = false;
    public boolean isRemarkEdited;

    /**
     * Time type sent with the price and submit requests. The price calculations set it to 0 for
     * orders that are not cross-city, and trackOrderEvent sets it to 4 when bookingNote matches
     * its fixed string.
     */
    public int orderStatus2;
    public int categoryType = 0;
    public GuidePointRouter placeOrderState;
    /**
     * Wrapper around the talreVexType request listener. Before each new request, and when the
     * panel opens, the previous wrapper's delegate is set to null so only the newest listener
     * stays attached.
     */
    public TalreVexTypeRequest.DelegatingTalreVexCallback passengerCallback;
    public BaseRouteSearchManager locationProvider;

    /**
     * Wires the panel: submitInfoView comes from the provider and passes through setSubmitInfoView
     * so orderViewCallback is installed. talreVexType is still null here, so takeOrderHelper
     * starts with accept-more false from isTimeWindowForced. The activity must be a BaseActivity.
     */
    public NewPassengerPlaceAnOrderHelper(HomeMapPanel passengerMapController, MapHost passengerModel, SubmitInfoProvider passengerSubmitInfoProvider, Activity activity, NewSubmitInfoView infoView, boolean fromHistory, NavigationCallback mapHelper) {
        this.homeMapController = passengerMapController;
        this.animationController = passengerMapController;
        this.dataModel = passengerModel;
        this.activity = activity;
        this.mapHelper = mapHelper;
        this.submitInfoView = passengerSubmitInfoProvider.getPassengerSubmitInfoView();
        this.submitInfoWidget = infoView;
        setSubmitInfoView(submitInfoView);
        // new Handler() binds to the current thread's Looper, so construction must happen on a
        // thread that has one.
        handler = new Handler();

        this.takeOrderHelper = new CarpoolTakeOrderHelper((BaseActivity) activity, 2);
        takeOrderHelper.setEntryView(infoView.getIvBack());
        takeOrderHelper.setAcceptMore(isTimeWindowForced());
        locationProvider = new NavSdkRoutePlanner();
    }

    /**
     * Leaving the submit page drops the chosen plan times and the filled-in contacts and remarks.
     */
    public void clearSubmitInfo() {
        // Plan times live in takeOrderHelper; the other fields are cleared by resetForm.
        if (takeOrderHelper != null) {
            takeOrderHelper.clearPlanTimes();
        }
        resetForm();
    }

    /**
     * 清空已填写的联系人与备注信息
     */
    private void resetForm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23700, new Class[0], void.class).isSupported) {
            return;
        }
        // contactPhone and contactName hold the chosen times, so after this reset submitOrder
        // opens the time dialog again. updateStartTime("") then blanks the start time in the view
        // and reapplies remarks, ads and the proxy phone.
        this.contactPhone = "";
        this.reasonText = "";
        this.isRemarkEdited = false;
        this.bookingNote = "";
        this.contactName = "";
        updateStartTime("");
    }

    /**
     * 上报顺路司机展示埋点
     */
    private void trackOnTheWayDriversView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23654, new Class[0], void.class).isSupported) {
            return;
        }
        // No event is sent without an application context.
        if (DiDaApplicationLike.context == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_sfc_createOrderPage_onTheWayDrvs_view", map);
    }

    /**
     * Receives the submit outcome from FreeRideSubmitController. onSuccess only records the order
     * through handleRideResponse, while onPriceConfirm runs the whole success path through
     * onPlaceOrderSuccess.
     */
    public FreeRideSubmitController.SubmitListener submitCallback = new FreeRideSubmitController.SubmitListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(RequestRideResp resp) {
            if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 23756,
                    new Class[]{RequestRideResp.class}, void.class).isSupported) {
                return;
            }
            handleRideResponse(resp);
        }

        @Override
        public void onError(RequestRideResp response, TreeMap<String, String> params) {
            if (PatchProxy.proxy(new Object[]{response, params}, this, changeQuickRedirect, false, 23754,
                    new Class[]{RequestRideResp.class, TreeMap.class}, void.class).isSupported) {
                return;
            }
            // Loading ends first, so the button is usable again whatever code follows.
            submitInfoView.setLoadingFalse();
            if (response != null) {
                switch (response.getCode()) {
                    // Marks the order placed, reloads the time config and opens the time dialog in
                    // mode 2 once that request ends in any way. fetchTimeConfig returns without
                    // calling back when startPoint is null, and then no dialog opens.
                    case CODE_1512:
                        isOrderPlaced = true;
                        prepareRoute(NewPassengerPlaceAnOrderHelper.this, startPoint, endPoint, () -> {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23757, new Class[0],
                                    void.class).isSupported) {
                                return;
                            }
                            takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 2);
                        });
                        break;
                    case CODE_113002: // 需要实名制
                        AdReporter.onEvent(activity, "ckd_service_sfc_p_ridePage_realName");
                        // A non-cancellable dialog without a cancel button. Confirming opens
                        // NameVerifyActivity with the parameters of the failed request, and
                        // keeping it in alertDialog lets the next submit dismiss it.
                        alertDialog =
                                (new AlertDialog.Builder())
                                        .setIconRes(R.drawable.img)
                                        .setTitle(ResourceUtil.getInstance().getString(R.string.take_order_verify_name_title))
                                        .setMessage(ResourceUtil.getInstance().getString(R.string.take_order_verify_name_msg))
                                        .setConfirmText("去认证")
                                        .setHideCancel(true)
                                        .setCancelable(false)
                                        .setFallbackIconRes(R.drawable.img_real_name_authentication)
                                        .setConfirmClickListener(new View.OnClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(View v) {
                                                // onClickEventEnter and onClickEventEnd are paired
                                                // on both exit paths of this handler; any new return
                                                // must call onClickEventEnd too.
                                                MethodInfo.onClickEventEnter(v, NewPassengerPlaceAnOrderHelper.class);
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                                                        false, 23759, new Class[]{View.class}, void.class).isSupported) {
                                                    MethodInfo.onClickEventEnd();
                                                    return;
                                                }
                                                ClickTracker.trackClick(v);
                                                AdReporter.onEvent(activity, "ckd_service_sfc_p_ridePage_click_realName");
                                                NameVerifyActivity.startActivityWithOrderParams(activity, params);
                                                MethodInfo.onClickEventEnd();
                                            }
                                        }).build();
                        alertDialog.show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                    case CODE_1845:
                        // Shown under TAG so dismissLimitDialog can find it when the time changes.
                        LimitDialog.newInstance(response.getMessage(), null, false).show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                    case CODE_1557:
                        // Clears the time and note fields and the contact label, then reopens the
                        // time dialog at once with the current config, without reloading it.
                        resetForm();
                        applyContactLabel("");
                        isOrderPlaced = true;
                        takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 2);
                        break;
                    case CODE_1759:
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
                                // Only business_type "2" with a non-empty last business id opens
                                // that taxi order, and the id must parse as a long. In other cases
                                // this click does nothing here.
                                if (response.getCode() == CODE_1759) {
                                    if (TextUtils.equals(response.getBusiness_type(), "2") && !TextUtils.isEmpty(response.getLast_business_id())) {
                                        setAlertDialog(NewPassengerPlaceAnOrderHelper.this, null);
                                        TaxiOrderNavigator.openTaxiOrder(activity, Long.parseLong(response.getLast_business_id()));
                                    }
                                }
                                MethodInfo.onClickEventEnd();
                            }
                        });
                        d.build().show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                    case CODE_5061:
                        //展示已超限弹窗
                        new AlertDialog.Builder()
                                .setTitle(ResourceUtil.getInstance().getString(R.string.title_time_limit_dialog))
                                .setMessage(response.getMessage())
                                .setHideCancel(true)
                                .setConfirmText("我知道了")
                                .build()
                                .show(((BaseActivity) activity).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                        // After the dialog, the time config is reloaded with a callback that does
                        // nothing.
                        prepareRoute(NewPassengerPlaceAnOrderHelper.this, startPoint, endPoint, () -> {
                        });
                        break;
                    case CODE_1523:
                        if (response instanceof RequestRideResp) {
                            // The dialog receives the conflicting order's id, business type and
                            // role; its click only clears the alertDialog reference.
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
                                    setAlertDialog(NewPassengerPlaceAnOrderHelper.this, null);
                                    MethodInfo.onClickEventEnd();
                                }
                            });
                            orderActionDiglog.showOrderDialog();
                        }
                        break;
                }
                // Every non-null error response, handled code or not, is tracked with order id
                // "0", status -1 and its message.
                applyStatus(NewPassengerPlaceAnOrderHelper.this, "0", -1, response.getMessage());
            }
        }

        @Override
        public void onPriceConfirm(RequestRideResp resp, MapPointEntity sourcePoint, MapPointEntity destinationPoint, int poolStatus) {
            if (PatchProxy.proxy(new Object[]{resp, sourcePoint, destinationPoint, new Integer(poolStatus)}, this, changeQuickRedirect, false,
                    23753, new Class[]{RequestRideResp.class, MapPointEntity.class, MapPointEntity.class, int.class},
                    void.class).isSupported) {
                return;
            }
            onPlaceOrderSuccess(resp);
        }

        @Override
        public void onPrepare() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23755, new Class[0], void.class).isSupported) {
                return;
            }
            // Ends loading and tracks a create-order event with a fixed message.
            submitInfoView.setLoadingFalse();
            applyStatus(NewPassengerPlaceAnOrderHelper.this, "0", -1, "网络信号不佳");
        }
    };
    public HomeMapPanel animationController;
    public boolean pendingSubmit = false;
    public String pendingRouteHint;


    /**
     * Six fixed fallback remark options, used when the server list is missing or the request
     * fails.
     */
    private List<BaseCommentEntity> buildCommentList() {
        // 订单备注的意思
        List<BaseCommentEntity> commentEntityList = new ArrayList<>();
        BaseCommentEntity pickUpEntity = new BaseCommentEntity();
        pickUpEntity.setContent("携带宠物，我会看管好");
        commentEntityList.add(pickUpEntity);

        BaseCommentEntity luggageEntity = new BaseCommentEntity();
        luggageEntity.setContent("有大件行李");
        commentEntityList.add(luggageEntity);

        BaseCommentEntity childEntity = new BaseCommentEntity();
        childEntity.setContent("有小孩同行");
        commentEntityList.add(childEntity);

        BaseCommentEntity oldEntity = new BaseCommentEntity();
        oldEntity.setContent("有老人同行");
        commentEntityList.add(oldEntity);

        BaseCommentEntity expectEntity = new BaseCommentEntity();
        expectEntity.setContent("有孕妇同行");
        commentEntityList.add(expectEntity);

        BaseCommentEntity femaleEntity = new BaseCommentEntity();
        femaleEntity.setContent("仅限同性车主");
        commentEntityList.add(femaleEntity);
        return commentEntityList;
    }

    /**
     * When isOrderPlanTwelve() holds, acceptMore is ignored. Otherwise acceptMore false always
     * gives 0. In every other case talreVexPhone "4" gives 0 and any other value gives 1.
     */
    private int getRideTypeCode() {
        // Used by requestFreeRidePrice and, when the ads flag is off, by the submit request.
        if (isOrderPlanTwelve()) {
            if ("4".equals(talreVexPhone)) {
                return 0;
            }
            return 1;
        }
        return acceptMore ? ("4".equals(talreVexPhone) ? 0 : 1) : 0;
    }

    /**
     * Cross-city orders check contactName and all others check contactPhone. Both cases treat an
     * empty talreVexPhone or "0" as not chosen.
     */
    private boolean isTimeAndTypeValid() {
        // Exposed as checkCanSubmit, which gates several tracking calls.
        if (isTalreVexOrder()) {
            return !TextHelper.isEmpty(contactName)
                    && !TextHelper.isEmpty(talreVexPhone)
                    && !"0".equals(talreVexPhone);
        } else {
            return !TextHelper.isEmpty(contactPhone)
                    && !TextHelper.isEmpty(talreVexPhone)
                    && !"0".equals(talreVexPhone);
        }
    }

    /**
     * Copies coupon and subsidy amounts from couponPrice into priceRange so the price views and
     * detail URLs show them. Both must be non-null, otherwise nothing changes.
     */
    private void applyCouponPrices() {
        // 合并油补钱的逻辑
        if (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
            // For eco types 1 and 2 the oil entity fills the main fields including the group
            // subsidy, the eco entity fills the eco sub-entity when both exist, and getOther() and
            // its eco entity are filled the same way.
            if (priceRange != null && couponPrice != null) {
                if (couponPrice.getOil_price_entity() != null) {
                    priceRange.setCoupon_price(couponPrice.getOil_price_entity().getCoupon_price());
                    priceRange.setCoupon_price_multi(couponPrice.getOil_price_entity().getCoupon_price_multi());
                    priceRange.setCoupon_price_cosy(couponPrice.getOil_price_entity().getCoupon_price_cosy());
                    priceRange.setCoupon_price_single(couponPrice.getOil_price_entity().getCoupon_price_single());
                    priceRange.setSubsidy_suggest_price(couponPrice.getOil_price_entity().getSubsidy_suggest_price());
                    priceRange.setSubsidy_multi_price(couponPrice.getOil_price_entity().getSubsidy_multi_price());
                    priceRange.setSubsidy_cosy_price(couponPrice.getOil_price_entity().getSubsidy_cosy_price());
                    priceRange.setSubsidy_single_price(couponPrice.getOil_price_entity().getSubsidy_single_price());
                    priceRange.setSubsidy_group_price(couponPrice.getOil_price_entity().getSubsidy_group_price());
                }
                if (couponPrice.getEco_price_entity() != null && priceRange.getEco_price_entity() != null) {
                    priceRange.getEco_price_entity().setCoupon_price(couponPrice.getEco_price_entity().getCoupon_price());
                    priceRange.getEco_price_entity().setCoupon_price_multi(couponPrice.getEco_price_entity().getCoupon_price_multi());
                    priceRange.getEco_price_entity().setCoupon_price_cosy(couponPrice.getEco_price_entity().getCoupon_price_cosy());
                    priceRange.getEco_price_entity().setCoupon_price_single(couponPrice.getEco_price_entity().getCoupon_price_single());
                    priceRange.getEco_price_entity().setSubsidy_suggest_price(couponPrice.getEco_price_entity().getSubsidy_suggest_price());
                    priceRange.getEco_price_entity().setSubsidy_multi_price(couponPrice.getEco_price_entity().getSubsidy_multi_price());
                    priceRange.getEco_price_entity().setSubsidy_cosy_price(couponPrice.getEco_price_entity().getSubsidy_cosy_price());
                    priceRange.getEco_price_entity().setSubsidy_single_price(couponPrice.getEco_price_entity().getSubsidy_single_price());
                }
                if (priceRange.getOther() != null) {
                    priceRange.getOther().setCoupon_price(couponPrice.getOil_price_entity().getCoupon_price());
                    priceRange.getOther().setCoupon_price_multi(couponPrice.getOil_price_entity().getCoupon_price_multi());
                    priceRange.getOther().setCoupon_price_cosy(couponPrice.getOil_price_entity().getCoupon_price_cosy());
                    priceRange.getOther().setCoupon_price_single(couponPrice.getOil_price_entity().getCoupon_price_single());
                    priceRange.getOther().setSubsidy_suggest_price(couponPrice.getOil_price_entity().getSubsidy_suggest_price());
                    priceRange.getOther().setSubsidy_multi_price(couponPrice.getOil_price_entity().getSubsidy_multi_price());
                    priceRange.getOther().setSubsidy_cosy_price(couponPrice.getOil_price_entity().getSubsidy_cosy_price());
                    priceRange.getOther().setSubsidy_single_price(couponPrice.getOil_price_entity().getSubsidy_single_price());
                    if (priceRange.getOther().getEco_price_entity() != null) {
                        priceRange.getOther().getEco_price_entity().setCoupon_price(couponPrice.getEco_price_entity().getCoupon_price());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_multi(couponPrice.getEco_price_entity().getCoupon_price_multi());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_cosy(couponPrice.getEco_price_entity().getCoupon_price_cosy());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_single(couponPrice.getEco_price_entity().getCoupon_price_single());
                        priceRange.getOther().getEco_price_entity().setSubsidy_suggest_price(couponPrice.getEco_price_entity().getSubsidy_suggest_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_multi_price(couponPrice.getEco_price_entity().getSubsidy_multi_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_cosy_price(couponPrice.getEco_price_entity().getSubsidy_cosy_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_single_price(couponPrice.getEco_price_entity().getSubsidy_single_price());
                    }
                }
            }
        } else {
            // Other types copy only the oil entity into the main fields.
            if (priceRange != null && couponPrice != null && couponPrice.getOil_price_entity() != null) {
                priceRange.setCoupon_price(couponPrice.getOil_price_entity().getCoupon_price());
                priceRange.setCoupon_price_multi(couponPrice.getOil_price_entity().getCoupon_price_multi());
                priceRange.setCoupon_price_cosy(couponPrice.getOil_price_entity().getCoupon_price_cosy());
                priceRange.setCoupon_price_single(couponPrice.getOil_price_entity().getCoupon_price_single());
                priceRange.setSubsidy_suggest_price(couponPrice.getOil_price_entity().getSubsidy_suggest_price());
                priceRange.setSubsidy_multi_price(couponPrice.getOil_price_entity().getSubsidy_multi_price());
                priceRange.setSubsidy_cosy_price(couponPrice.getOil_price_entity().getSubsidy_cosy_price());
                priceRange.setSubsidy_single_price(couponPrice.getOil_price_entity().getSubsidy_single_price());
                priceRange.setSubsidy_group_price(couponPrice.getOil_price_entity().getSubsidy_group_price());
            }
        }
    }

    private boolean isRideType3AndOrder4() {
        return priceRange.getRide_type() == 3
                && submitInfoView.getOrderType() == 4;
    }

    /**
     * Ride type 3 with order type 5 and an other-price block; checkCancelled returns this.
     * priceRange and submitInfoView must be non-null.
     */
    private boolean isRideType3AndOrder5WithOther() {
        return priceRange.getRide_type() == 3
                && submitInfoView.getOrderType() == 5 && priceRange.getOther() != null;
    }

    /**
     * Passed to both remark pages.
     */
    private boolean isHighwayFeeEnabled() {
        return talreVexType != null && talreVexType.getHighwayFeeGrayscale() == 1;
    }

    private boolean isNonCarpoolOrderType4() {
        return priceRange.getRide_type() != 3
                && submitInfoView.getOrderType() == 4;
    }

    /**
     * A ride type other than 3 with order type 4 and an other-price block; checkDriverMatched
     * returns this. priceRange and submitInfoView must be non-null.
     */
    private boolean isNonCarpoolOrderType4WithOther() {
        return priceRange.getRide_type() != 3
                && submitInfoView.getOrderType() == 4 && priceRange.getOther() != null;
    }

    private boolean isNewInterCardStyle() {
        return DynamicConfigManager.getInstance().getConfig().getPassengerBook_interCardStyleNew() == 1;
    }

    /**
     * Checks that the chosen time lies between 5 minutes and the in-time scope ahead (30 minutes
     * without a type). Outside that window it clears the start card text; inside it asks
     * AcceptTimeLoader and shows its start text on the card. With a scope of 30, a time 12 minutes
     * ahead loads and one 3 minutes ahead clears.
     */
    private void showOrderTimeDialog() {
        String timeSetting;
        if (isTalreVexOrder()) {
            timeSetting = contactName;
        } else {
            timeSetting = contactPhone;
        }
        long timeSettingMinutes = TimeUtils.parseMillisEnUs(timeSetting, "yyyyMMddHHmmss");
        long currentTimeMinutes = TimeUtils.truncateToMinute(TimeUtils.currentMillis());
        // The variable first holds millis and then whole minutes, truncated by the int cast.
        timeSettingMinutes = (int) ((timeSettingMinutes - currentTimeMinutes) / 1000 / 60);
        // Without a talreVexType the upper bound falls back to 30 minutes.
        int inTimeOrderScope = talreVexType != null ? talreVexType.getInTimeOrderScope() : 30;
        if (timeSettingMinutes < 5 || timeSettingMinutes > (inTimeOrderScope)) {
            resetContacts();
            return;
        }

        AcceptTimeLoader loader = new AcceptTimeLoader(activity, startPoint, endPoint,
                "1", timeSetting, "","", (start, end) -> {
                    showStartPointInfo(start, "");
                }
        );
        loader.requestAcceptTime();
    }

    private boolean isTimeWindowForced() {
        // True when time_window_force is non-zero; a null type gives false.
        return talreVexType != null && talreVexType.getTime_window_force() != 0;
    }

    /**
     * Loads the on-the-way driver count, whatever the name says. It runs only with the gray flag
     * on, and only when the chosen time is more than 30 minutes (cross-city) or 40 minutes
     * (others) ahead; otherwise the card is redrawn without a count and pendingRouteHint is
     * cleared.
     */
    private void requestPriceIfTimeValid() {
        if (!ConfigGrayChecker.INSTANCE.isOnTheWayDrvsEnabled()) {
            return;
        }
        String contactTime;
        if (isTalreVexOrder()) {
            contactTime = contactName;
        } else {
            contactTime = contactPhone;
        }
        long contactTimeMillis = TimeUtils.parseMillisEnUs(contactTime, "yyyyMMddHHmmss");
        long currentTimeMillis = TimeUtils.truncateToMinute(TimeUtils.currentMillis());
        // 当前选择时间与当前时间之间的差值（分钟）
        int timeConflictMinutes = (int) ((contactTimeMillis - currentTimeMillis) / 1000 / 60);
        if (timeConflictMinutes > (isTalreVexOrder() ? 30 : 40)) {
            if (startPoint != null && endPoint != null) {
                // Passes the start time as epoch millis and "1" for cross-city or "2" otherwise.
                // parseTimeToMillis returns "" for a bad time, and loadDriverCount then returns
                // without a request.
                loadDriverCount(startPoint.getLongitude(), startPoint.getLatitude(), endPoint.getLongitude(), endPoint.getLatitude(), parseTimeToMillis(contactTime), isTalreVexOrder() ? "1" : "2");
            } else {
                showStartPointInfo(emptyStateText, "");
                pendingRouteHint = "";
            }
        } else {
            showStartPointInfo(emptyStateText, "");
            pendingRouteHint = "";
        }
    }

    private void loadTalreVexType() {
        // A cached talreVexType skips the network call and goes straight to the price request
        // with talreVexPhone.
        if (talreVexType != null) {
            requestFreeRidePrice(false, talreVexPhone);
            return;
        }
        // Detaches the previous request's listener so only this request's result reaches the
        // panel.
        if (passengerCallback != null) {
            passengerCallback.setDelegate((TalreVexTypeRequest.TalreVexCallback) null);
        }
        passengerCallback = new TalreVexTypeRequest.DelegatingTalreVexCallback(new TalreVexTypeRequest.NoOpTalreVexCallback() {
            @Override
            public void onSuccess(TalreVexTypeEntity entity) {
                // A returned type is stored, passed to takeOrderHelper with its inner-city flag,
                // and prices are requested with passengerNumber as the tip. A null type shows the
                // server error tip and the ad.
                if (entity != null) {
                    applyTalreVexType(NewPassengerPlaceAnOrderHelper.this, entity);
                    NewPassengerPlaceAnOrderHelper helper = NewPassengerPlaceAnOrderHelper.this;
                    helper.setTalreVexEntity(getTalreVexType(helper));
                    getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this)
                            .setTalreVexType(getTalreVexType(NewPassengerPlaceAnOrderHelper.this));
                    getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).updateInnerCityFlag();
                    NewPassengerPlaceAnOrderHelper priceHelper = NewPassengerPlaceAnOrderHelper.this;
                    priceHelper.requestFreeRidePrice(false, getPriceText(priceHelper));
                } else {
                    String errorMessage = ResourceUtil.getInstance().getString(R.string.net_server_error_message);
                    getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).showTip(-1, errorMessage);
                    getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                String errorMessage = ResourceUtil.getInstance().getString(R.string.net_server_error_message);
                // The server message when present, the default error otherwise.
                if (!TextUtils.isEmpty(entity.getMessage())) {
                    errorMessage = entity.getMessage();
                }
                getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).showTip(entity.getCode(), errorMessage);
                getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);
            }

            @Override
            public void onNetError(Exception ex) {
                String errorMessage = ResourceUtil.getInstance().getString(R.string.net_error_message_default);
                getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).showTip(-1, errorMessage);
                getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);
            }
        });
        TalreVexTypeRequest.requestTalreVexType(startPoint, endPoint, passengerCallback);
    }

    private void refreshRouteInfo() {
        // Reports the passenger guide for the current points; called after an order is recorded.
        routeHelper.reportPassengerGuide(startPoint, endPoint);
    }
	public LatLng endLatLng2;
	/**
	 * Set true for orders that are not cross-city whenever a route search starts.
	 */
	public boolean pendingRouteRefresh = false;

	/**
	 * Searches driving routes between startLatLng and endLatLng2 to find highway fees, ETA and
	 * distance. highwayTotalFee is reset to 0 first, so a failed search leaves it at 0. Nothing is
	 * searched unless both points and ddMap are set. With the isOsrmNormalTest flag on, this
	 * search only builds feeItems and a second NORMAL search sets fee and ETA.
	 */
	private void requestDrivingRoutes() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23704, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		highwayTotalFee = 0;
		if (!isTalreVexOrder()) {
			pendingRouteRefresh = true;
		}
		if (startLatLng != null && endLatLng2 != null && ddMap != null) {
			boolean isOsrm = ConfigWrapperManager.Companion.getInstance().isOsrmNormalTest();
			ddMap.searchRoute(PlanEnum.DRIVINGROUTE, true, startLatLng, endLatLng2, new RouteCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void success(ArrayList<RouteEntity> routeEntityList) {
					if (PatchProxy.proxy(new Object[]{routeEntityList}, this, changeQuickRedirect, false, 23768, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
						return;
					}
					if (routeEntityList != null && routeEntityList.size() != 0) {
						List<Map<String, Object>> drivingRoutes = new ArrayList();

						for(int i = 0; i < routeEntityList.size(); ++i) {
							if (routeEntityList.get(i) != null) {
								Map<String, Object> routeMap = new HashMap();
								// Each non-null route becomes a map with its fee and its
								// navigation start and end coordinates; routes with a positive fee
								// also carry their points.
								routeMap.put("fee", ((RouteEntity)routeEntityList.get(i)).getFee());
								if (((RouteEntity)routeEntityList.get(i)).getNavStart() != null) {
									routeMap.put("startLongitude", ((RouteEntity)routeEntityList.get(i)).getNavStart().getTX().longitude);
									routeMap.put("startLatitude", ((RouteEntity)routeEntityList.get(i)).getNavStart().getTX().latitude);
								}

								if (((RouteEntity)routeEntityList.get(i)).getNavEnd() != null) {
									routeMap.put("endLongitude", ((RouteEntity)routeEntityList.get(i)).getNavEnd().getTX().longitude);
									routeMap.put("endLatitude", ((RouteEntity)routeEntityList.get(i)).getNavEnd().getTX().latitude);
								}

								if (((RouteEntity)routeEntityList.get(i)).getFee() > 0.0D) {
									List<List<Double>> points = new ArrayList();

									for(int j = 0; j < ((RouteEntity)routeEntityList.get(i)).getPoints().size(); ++j) {
										List<Double> temp = new ArrayList();

										try {
											// Coordinates are rounded to 5 decimals with Locale.US
											// so the decimal point parses back, and 116.3974281
											// becomes 116.39743. A failure leaves that pair short,
											// but it is still added.
											temp.add(Double.parseDouble(String.format(Locale.US, "%.5f", ((LatLng)((RouteEntity)routeEntityList.get(i)).getPoints().get(j)).getTX().longitude)));
											temp.add(Double.parseDouble(String.format(Locale.US, "%.5f", ((LatLng)((RouteEntity)routeEntityList.get(i)).getPoints().get(j)).getTX().latitude)));
										} catch (Exception exception) {
											exception.printStackTrace();
										}

										points.add(temp);
									}

									routeMap.put("routePoints", points);
								}

								drivingRoutes.add(routeMap);
							}

							// Without the test flag, any route with a positive fee marks a highway
							// for cross-city orders and raises highwayTotalFee to the largest fee
							// seen.
							if (!isOsrm) {
								if (routeEntityList.get(i) != null && ((RouteEntity)routeEntityList.get(i)).getFee() > 0.0D) {
									if (isTalreVexOrder()) {
										NewPassengerPlaceAnOrderHelper.applyHighwayFlag(NewPassengerPlaceAnOrderHelper.this, true);
									}

									NewPassengerPlaceAnOrderHelper.setHighwayTotalFee(NewPassengerPlaceAnOrderHelper.this, (int) Math.max(NewPassengerPlaceAnOrderHelper.getPassengerCount(NewPassengerPlaceAnOrderHelper.this), ((RouteEntity)routeEntityList.get(i)).getFee()));
								}
							}
						}

						NewPassengerPlaceAnOrderHelper.applyRouteMaps(NewPassengerPlaceAnOrderHelper.this, drivingRoutes);
						if (!isOsrm) {
							// The first route supplies ETA data. setProgress gets highwayTotalFee
							// (getPassengerCount returns it), routeDuration and seatCount take the
							// duration and distance, and OrderETAHelper reads them back after they
							// are stored.
							RouteEntity mpRoute = routeEntityList.get(0);
							OrderETAHelper.INSTANCE.setProgress((float)NewPassengerPlaceAnOrderHelper.getPassengerCount(NewPassengerPlaceAnOrderHelper.this));
							NewPassengerPlaceAnOrderHelper.applyRouteDuration(NewPassengerPlaceAnOrderHelper.this, (int)mpRoute.getDuration());
							OrderETAHelper.INSTANCE.setDuration(NewPassengerPlaceAnOrderHelper.getEtaIndexValue(NewPassengerPlaceAnOrderHelper.this));
							NewPassengerPlaceAnOrderHelper.applyRouteDistance(NewPassengerPlaceAnOrderHelper.this, (int)mpRoute.getDistance());
							OrderETAHelper.INSTANCE.setDistance(NewPassengerPlaceAnOrderHelper.getSeatCount(NewPassengerPlaceAnOrderHelper.this));
						}
					}
				}

				// Failures are ignored, leaving highwayTotalFee at 0.
				@Override
				public void failed(int errorCode, String message) {
				}
			});
			if (isOsrm) {
				HashMap<String, String> options = new HashMap();
				// Options for the NORMAL search used when the test flag is on.
				options.put("weight", "normal");
				options.put("dropoff", "true");
				options.put("via", "false");
				ddMap.searchRoute(PlanEnum.NORMAL, false, startLatLng, endLatLng2, options, new RouteCallback() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void success(ArrayList<RouteEntity> routeEntityList) {
						if (PatchProxy.proxy(new Object[]{routeEntityList}, this, changeQuickRedirect, false, 23769, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
							return;
						}
						if (routeEntityList != null && routeEntityList.size() != 0) {
							// Same fee and ETA handling as the other path, without building
							// feeItems.
							for(int i = 0; i < routeEntityList.size(); ++i) {
								if (routeEntityList.get(i) != null && ((RouteEntity)routeEntityList.get(i)).getFee() > 0.0D) {
									if (isTalreVexOrder()) {
										NewPassengerPlaceAnOrderHelper.applyHighwayFlag(NewPassengerPlaceAnOrderHelper.this, true);
									}

									NewPassengerPlaceAnOrderHelper.setHighwayTotalFee(NewPassengerPlaceAnOrderHelper.this, (int) Math.max(NewPassengerPlaceAnOrderHelper.getPassengerCount(NewPassengerPlaceAnOrderHelper.this), ((RouteEntity)routeEntityList.get(i)).getFee()));
								}
							}

							RouteEntity cloudRoute = routeEntityList.get(0);
							OrderETAHelper.INSTANCE.setProgress((float)NewPassengerPlaceAnOrderHelper.getPassengerCount(NewPassengerPlaceAnOrderHelper.this));
							NewPassengerPlaceAnOrderHelper.applyRouteDuration(NewPassengerPlaceAnOrderHelper.this, (int)cloudRoute.getDuration());
							OrderETAHelper.INSTANCE.setDuration(NewPassengerPlaceAnOrderHelper.getEtaIndexValue(NewPassengerPlaceAnOrderHelper.this));
							NewPassengerPlaceAnOrderHelper.applyRouteDistance(NewPassengerPlaceAnOrderHelper.this, (int)cloudRoute.getDistance());
							OrderETAHelper.INSTANCE.setDistance(NewPassengerPlaceAnOrderHelper.getSeatCount(NewPassengerPlaceAnOrderHelper.this));
						}
					}

					@Override
					public void failed(int errorCode, String message) {
					}
				});
			}

		}
	}

	/**
	 * Orders that are not cross-city always use ride type 7; cross-city ride types are set by the
	 * panel flow in showSubmitInfoView.
	 */
	private void setTakeOrderRideMode() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23615, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (!isTalreVexOrder()) {
			takeOrderHelper.setRideType(7);
		}
	}

	/**
	 * Shows the highway subsidy dialog only when highwayPop is 1, with discount and cap from the
	 * subsidy info, or "" and 0 when that info is missing.
	 */
	private void showHighwaySubsidyDialog() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23614, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (talreVexType != null && talreVexType.getHighwayPop() == 1) {
			String price = "";
			int max = 0;
			if (talreVexType.getHighwaySubsidyInfo() != null) {
				price = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyDiscount();
				max = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyCap();
			}

			HighwayFeeSubsidyDialog dialog = new HighwayFeeSubsidyDialog(price, max);
			dialog.show(((BaseActivity)this.activity).getSupportFragmentManager(), "HighwayFeeSubsidyDialog");
			AdReporter.onEvent(this.activity, "qckd_sfc_passenger_toll_fee_subsidy_pop_show");
		}
	}

	/**
	 * Pushes selectedIndex and remarkSummary to the panel; nothing happens without a view.
	 */
	private void refreshRemarks() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23674, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (this.submitInfoView == null) {
			return;
		}
		this.submitInfoView.setRemarks(this.selectedIndex, this.remarkSummary);
	}

	/**
	 * Cross-city orders show talreVexName, and other orders show bookingNote. The last flag is
	 * true only for non-cross-city orders. submitInfoView must be set.
	 */
	private void refreshContactView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23629, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		boolean isTalreVexOrder = this.isTalreVexOrder();
		if (isTalreVexOrder) {
			this.updateStartTime(this.talreVexName);
		} else {
			this.updateStartTime(this.bookingNote);
		}

		// talreVexPhone goes along as the second value, and the last flag is true only for orders
		// that are not cross-city.
		this.submitInfoView.setCarpoolTip(isTalreVexOrder ? this.talreVexName : this.bookingNote,talreVexPhone, !isTalreVexOrder);
	}

	/**
	 * Pushes startCity as the proxy phone text; nothing happens without a view.
	 */
	private void refreshVicariousPhone() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23675, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (this.submitInfoView == null) {
			return;
		}
		this.submitInfoView.setVicariousPhone(startCity);
	}

	/**
	 * Static setters store the value and return it, so a caller can assign and use it in one
	 * expression, as loadRemarkList does with setCommentList.
	 */
	public static String setDriverCount(NewPassengerPlaceAnOrderHelper helper, String driverCount) {
		helper.driverCount = driverCount;
		return driverCount;
	}

	public static String setContactName(NewPassengerPlaceAnOrderHelper helper, String contactName) {
		helper.contactName = contactName;
		return contactName;
	}

	public static String setRemarkSummary(NewPassengerPlaceAnOrderHelper helper, String remarkSummary) {
		helper.remarkSummary = remarkSummary;
		return remarkSummary;
	}

	public static String setStartCity(NewPassengerPlaceAnOrderHelper helper, String startCity) {
		helper.startCity = startCity;
		return startCity;
	}

	public static String setHelpRideText(NewPassengerPlaceAnOrderHelper helper, String helpRideText) {
		helper.helpRideText = helpRideText;
		return helpRideText;
	}

	public static void applyStartTime(NewPassengerPlaceAnOrderHelper helper, String startTime) {
		helper.updateStartTime(startTime);
	}

	public static String setCityName(NewPassengerPlaceAnOrderHelper helper, String cityName) {
		helper.cityName = cityName;
		return cityName;
	}

    /**
     * Resets a quick order to leave now: start time, one adult, accept-more and the now flag.
     * dispatchQuickOrderInfo uses it for price type 2. Returns null for null input.
     */
    private QuickOrderInfo resetQuickOrderInfo(QuickOrderInfo orderInfo) {
        if (orderInfo == null) {
            return null;
        }
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        int nowBeforeNumber = 15; //默认15分钟后出发
        if (configsEntity != null && configsEntity.getInnercity_carpool_time_delay() > 0) {
            nowBeforeNumber = configsEntity.getInnercity_carpool_time_delay();
        }

        //起点时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Seconds and millis are zeroed first. At 10:07 with a 15-minute delay the add is 5-2+15 =
        // 18, giving 10:25; at 10:10 it is 5-0+15 = 20, so a full 5 minutes is added even on a
        // multiple of five.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //分钟按5取整后再加延迟
        calendar.add(Calendar.MINUTE, 5 - (calendar.get(Calendar.MINUTE) % 5) + nowBeforeNumber);

        // The returned day offset is not used here.
        DateUtils2.getDayOffset(calendar);
        String planStartTime = TimeUtils.formatMillisPattern(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
        // Cross-city orders get only planStartTime; other orders get interPlanStartTime and an end
        // time 40 minutes later.
        if (isTalreVexOrder()) {
            orderInfo.setPlanStartTime(planStartTime);
        } else {
            calendar.add(Calendar.MINUTE, 40);
            String planEndTime = TimeUtils.formatMillisPattern(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
            orderInfo.setInterPlanStartTime(planStartTime);
            orderInfo.setInterPlanEndTime(planEndTime);
        }
        //选中现在出发
        orderInfo.setPlanStartTimeStr("现在出发");
        orderInfo.setTimeType(0);
        orderInfo.setBottomString("现在出发");
        orderInfo.setPassengerNumber(1);
        orderInfo.setAdultNum(1);
        orderInfo.setBabyNum(0);
        orderInfo.setJuniorNum(0);
        orderInfo.setChildNum(0);
        orderInfo.setAcceptMore(true);

        applyDefaultOrderFlags(orderInfo);

        return orderInfo;
    }

	/**
	 * Used for price type 1: clears the passenger, baby, junior and child counts, leaves the adult
	 * count, and sets accept-more true in both the info and this helper.
	 */
	private QuickOrderInfo resetPassengerCounts(QuickOrderInfo info) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 23623, new Class[]{QuickOrderInfo.class}, QuickOrderInfo.class);
		if (result.isSupported) {
			return (QuickOrderInfo) result.result;
		}
		if (info == null) {
			return null;
		}
		info.setPassengerNumber(0);
		info.setBabyNum(0);
		info.setJuniorNum(0);
		info.setChildNum(0);
		info.setAcceptMore(true);
		this.acceptMore = true;
		return info;
	}

	private QuickOrderInfo clearPlanStartTime(QuickOrderInfo info) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 23622, new Class[]{QuickOrderInfo.class}, QuickOrderInfo.class);
		if (result.isSupported) {
			return (QuickOrderInfo) result.result;
		}
		if (info == null) {
			return null;
		}
		info.setPlanStartTimeStr("");
		return info;
	}

	/**
	 * Marks the helper destroyed, refreshes home, clears the map and drops pending handler work.
	 * The activity must implement HomeActionHandler.
	 */
	private void releaseResources() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23691, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.destroyed = true;
		HomeActionHandler actionHandler = (HomeActionHandler) activity;
		actionHandler.refreshHome();
		this.clearMap();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Opens the emergency contact guide only when the profile returns a contact list that is
	 * present and empty; failures and network errors do nothing.
	 */
	private void checkEmergencyContact() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23626, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Map<String, String> param = new HashMap<>();
		param.put("user_cid", UserManager.getCid());
		RestNetClient.getInstance().getAsync("user/profile/emergency", param, new NetClient.ApiCallback<GetEmergencyContactEnty>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(GetEmergencyContactEnty result) {
				if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23767, new Class[]{GetEmergencyContactEnty.class}, Void.TYPE).isSupported) {
					return;
				}
				if (result != null && result.getContact_info() != null && result.getContact_info().size() <= 0) {
					EmergencyContactGuideActivity.start(getActivity(NewPassengerPlaceAnOrderHelper.this), true, true);
				}
			}

			@Override
			public void onFail(BaseEntity result) {

			}

			@Override
			public void onNetError(Exception e) {

			}
		});
	}

	/**
	 * Marks each remark option selected when its content equals one segment of remarkSummary split
	 * on the full-width semicolon. For "A；B", entries with content A and B are selected and all
	 * others cleared. An empty summary splits into one empty segment, so every entry ends
	 * unselected.
	 */
	private void updateCommentSelection() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23670, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String[] commentParts = this.remarkSummary.split("；");
		if (commentParts != null && commentParts.length > 0) {
			for (BaseCommentEntity comment : commentList) {
				boolean isSelected = false;

				for (String comment2 : commentParts) {
					if (comment != null && !TextUtils.isEmpty(comment.getContent()) && TextUtils.equals(comment.getContent(), comment2)) {
						isSelected = true;
						break;
					}
				}
				if (comment != null) {
					comment.setSelect(isSelected);
				}
			}
		}
	}

	/**
	 * Removes highway option 1 from remarkSummary when present, resets selectedIndex to -1, shows
	 * a toast and refreshes remarks. replace only removes the option text where it is followed by
	 * the separator.
	 */
	private void removeHighwayFeeRemark() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23671, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		String highwayFeeRemark = TextConstants.getOptionText(1);
		String separator = "；";
		if (this.remarkSummary.contains(highwayFeeRemark)) {
			this.selectedIndex = -1;
			this.remarkSummary = this.remarkSummary.replace(highwayFeeRemark + separator, "");
			ToastUtil.showToast("拼团订单需分摊高速费");
			this.refreshRemarks();
		}
	}

	/**
	 * Clears the map, taking ddMap from dataModel first when it is null; with neither, nothing
	 * happens.
	 */
	private void clearMap() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23666, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (ddMap != null) {
			ddMap.clear();
		} else if (dataModel != null) {
			ddMap = dataModel.getDdMap();
			ddMap.clear();
		}
	}

	public boolean isOrderPlanTwo() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23635, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// True only for cross-city orders whose order_plan is 2. A null talreVexType gives false.
		boolean isTalreVex = this.isTalreVexOrder();
		boolean isOrderPlanTwo = false;
		if (isTalreVex) {
			isOrderPlanTwo = this.talreVexType != null && this.talreVexType.getOrder_plan() == 2;
		}

		return isOrderPlanTwo;
	}

	public boolean isOrderPlanThree() {
		// True only for cross-city orders whose order_plan is 3, like isOrderPlanTwo.
		return this.isTalreVexOrder() && this.talreVexType != null && this.talreVexType.getOrder_plan() == 3;
	}

	/**
	 * True only for cross-city orders whose order_plan is 5; a null type gives false.
	 */
	public boolean isOrderPlanFive() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23636, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		boolean isTalreVex = this.isTalreVexOrder();
		boolean isOrderPlanFive = false;
		if (isTalreVex) {
			isOrderPlanFive = this.talreVexType != null && this.talreVexType.getOrder_plan() == 5;
		}

		return isOrderPlanFive;
	}

	/**
	 * The central cross-city test, cross_city_type 1. Price, remark, time and tracking code all
	 * branch on it, and isInnerCityOrder is its negation.
	 */
	public boolean isTalreVexOrder() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23630, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return this.talreVexType != null && this.talreVexType.getCross_city_type() == 1;
	}

	/**
	 * True only for cross-city orders whose order_plan is 4.
	 */
	public boolean isOrderPlanFour() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23637, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		boolean isTalreVex = this.isTalreVexOrder();
		boolean isOrderPlanFour = false;
		if (isTalreVex) {
			isOrderPlanFour = this.talreVexType != null && this.talreVexType.getOrder_plan() == 4;
		}

		return isOrderPlanFour;
	}

	/**
	 * Unlike the other plan predicates, order_plan 12 does not require a cross-city order.
	 */
	public boolean isOrderPlanTwelve() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23639, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return this.talreVexType != null && this.talreVexType.getOrder_plan() == 12;
	}

	/**
	 * Fits both points on the map and sets the location status to 1 for 500 ms. It needs both
	 * points, and it adds mapClickListener as a status listener on each call.
	 */
	public void showRouteOnMap() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23652, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (this.startPoint != null && this.endPoint != null) {
			// The map is taken from dataModel only when both handles are still null.
			if (mapView == null && ddMap == null) {
				mapView = dataModel.getMapView();
				ddMap = dataModel.getDdMap();
			}

			ddMap.addMapStatusListener(mapClickListener);
			submitInfoView.setToLocationIsVisible(false);
			submitInfoView.setLocationStatus(1);

			final LatLng sLatLng = startPoint.newGetDDLatLng();
			final LatLng eLatLng = endPoint.newGetDDLatLng();

			// Left and bottom padding come from the panel at index 0 and 1, top and right are 50
			// dp, and 400 is the last zoomToSpan argument.
			int[] mapPadding = this.animationController.getMapPadding();
			int bottomPadding = mapPadding[1];
			int leftPadding = mapPadding[0];

			float topPadding = ScreenUtil.dpToPx(50.0F);
			float rightPadding = ScreenUtil.dpToPx(50.0F);

			MapHelper.zoomToSpan(this.ddMap, sLatLng, eLatLng, (int) topPadding, leftPadding, (int) rightPadding, bottomPadding, 400);
			// After 500 ms the location status goes back to 0.
			handler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23717, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setLocationStatus(0);
				}
			}, 500L);
		}
	}

	/**
	 * Opens the point picker for the end point with source 102.
	 */
	public void openSelectPointMap() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23707, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		MapSelectPointActivity.start(this.activity, this.startPoint, this.endPoint, 2, 6, 102, 2);
	}

	public void refreshAds() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23669, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.submitInfoView.setAds(this.adEntity);
	}

	/**
	 * Redraws the start card with no ETA text and no driver count.
	 */
	public void resetContacts() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23613, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.showStartPointInfo("", "");
	}
    public int businessType;
    public int timeType;
    /**
     * planStartTime is the cross-city departure, returned by getDepartureTime, and
     * interPlanStartTime the time for other orders, returned by getLocalDepartureTime. Both are
     * yyyyMMddHHmmss strings.
     */
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String interPlanEndTime = "";
    public String planStartTimeStr = "";
    /**
     * Passenger count as text from QuickOrderInfo; getPriceText returns it, and it is the tip of
     * several price requests.
     */
    public String passengerNumber = "";
    public int juniorCount = 0;
    public int babyCount = 0;
    public String bottomString = "";
    /**
     * highWaySelect, remarks and selectDeadLineTime are taken once from QuickOrderInfo, which is
     * then cleared so they are not applied twice.
     */
    public int highWaySelect = -1;
    public boolean requestPending = false;
    public Object routeData = null;
    public String remarks = "";
    public String selectDeadLineTime = "";
    /**
     * isDriverMatched returns this flag, and marker clicks are ignored while it is true.
     */
    public boolean fromAfterCancelPush = false;
    public boolean fromReBook = false;
    public int startValue = 0;
    public int endValue = 0;
    public int extraValue = 0;
    public List<Map<String, Object>> extraInfoList = new ArrayList<>();
    public NewSubmitInfoView newSubmitInfoView;

    /**
     * Tracks the back click with order id "-1" and code -1; only the create-order event parses the
     * id.
     */
    public void trackOrderBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        trackOrderEvent("ckd_service_sfc_passenger_click_orderback", "-1", -1, "");
    }

    public static TalreVexTypeEntity setTalreVexType(NewPassengerPlaceAnOrderHelper helper, TalreVexTypeEntity talreVexTypeEntity) {
        helper.talreVexType = talreVexTypeEntity;
        return talreVexTypeEntity;
    }

    public static void applyPassengerBookTitle(NewPassengerPlaceAnOrderHelper helper, TalreVexTypeEntity talreVexTypeEntity) {
        helper.applyPassengerBookTitle(talreVexTypeEntity);
    }

    public static boolean setRequestPending(NewPassengerPlaceAnOrderHelper helper, boolean value) {
        helper.requestPending = value;
        return value;
    }

    public static int setEndValue(NewPassengerPlaceAnOrderHelper helper, int value) {
        helper.endValue = value;
        return value;
    }

    public static int setStartValue(NewPassengerPlaceAnOrderHelper helper, int value) {
        helper.startValue = value;
        return value;
    }

    public static void updatePriceRange(NewPassengerPlaceAnOrderHelper helper, PriceRangeResp priceRangeResp) {
        helper.calculatePriceDiff(priceRangeResp);
    }
    public View getSubmitView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23609, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return submitInfoView.getView();
    }
    /**
     * requestFreeRidePrice uses the same test inline to send accept-more as false.
     */
    public boolean isMultiCloseEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23638, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True only when multi_close_type is 1; a null talreVexType gives false.
        return talreVexType != null && talreVexType.getMulti_close_type() == 1;
    }

    /**
     * Sets up takeOrderHelper for a newly shown panel: ride type 1, the current type, default
     * selections for price types 1 and 2, the order info, a change listener and the force-next
     * rule.
     */
    private void configureTakeOrderHelper(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23625, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported || this.takeOrderHelper == null) {
            return;
        }
        this.takeOrderHelper.setRideType(1);
        this.takeOrderHelper.setTalreVexType(this.talreVexType);
        boolean defaultsFilled = false;
        // The condition groups as (type set and auto_selection 2) or (view set), so any set view
        // enters the switch.
        if (this.talreVexType != null && this.talreVexType.getAuto_selection() == 2 || this.submitInfoView != null) {
            // Display type 1 fills only the passenger default. Display type 2 fills passengers and
            // plan time. Any other type leaves defaultsFilled false, so no seat status is pushed.
            switch (this.submitInfoView.getPriceType()) {
                case 1:
                    defaultsFilled = fillDefaultPassengers(quickOrderInfo);
                    if (defaultsFilled && quickOrderInfo != null) {
                        this.submitInfoView.setPriceLabel(quickOrderInfo.getPlanStartTimeStr(), quickOrderInfo.getPassengerNumber());
                        break;
                    }
                    break;
                case 2:
                    defaultsFilled = fillDefaultPlanTime(quickOrderInfo);
                    if (defaultsFilled && quickOrderInfo != null) {
                        this.submitInfoView.setPriceLabel(quickOrderInfo.getPlanStartTimeStr(), quickOrderInfo.getPassengerNumber());
                        break;
                    }
                    break;
            }
        }
        this.takeOrderHelper.setOrderInfo(quickOrderInfo);
        this.takeOrderHelper.setChangeListener(new CarpoolTakeOrderHelper.OrderChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper.OrderChangeListener
            public void onOrderConfirmed(QuickOrderInfo quickOrderInfo2) {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo2}, this, changeQuickRedirect, false, 23714, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant4()) {
                    quickOrderInfo2.setPassengerNumber(1);
                    quickOrderInfo2.setAdultNum(1);
                }
                NewPassengerPlaceAnOrderHelper.setOrderInfo(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2);
                NewPassengerPlaceAnOrderHelper.refreshPriceRange(NewPassengerPlaceAnOrderHelper.this);
                if (NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).isOrderValid()) {
                    NewPassengerPlaceAnOrderHelper helper = NewPassengerPlaceAnOrderHelper.this;
                    helper.requestFreeRidePrice(NewPassengerPlaceAnOrderHelper.isSubmitting(helper), String.valueOf(quickOrderInfo2.getPassengerNumber()));
                } else {
                    NewPassengerPlaceAnOrderHelper.clearPendingState(NewPassengerPlaceAnOrderHelper.this);
                }
            }

            @Override // com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper.OrderChangeListener
            public void onOrderUpdated(QuickOrderInfo quickOrderInfo2) {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo2}, this, changeQuickRedirect, false, 23716, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                NewPassengerPlaceAnOrderHelper.setOrderInfo(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2);
                NewPassengerPlaceAnOrderHelper.refreshPriceRange(NewPassengerPlaceAnOrderHelper.this);
                NewPassengerPlaceAnOrderHelper.clearPendingState(NewPassengerPlaceAnOrderHelper.this);
            }

            @Override // com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper.OrderChangeListener
            public void onOrderDismissed(QuickOrderInfo quickOrderInfo2) {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo2}, this, changeQuickRedirect, false, 23715, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                NewPassengerPlaceAnOrderHelper.setOrderInfo(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2);
                NewPassengerPlaceAnOrderHelper.refreshPriceRange(NewPassengerPlaceAnOrderHelper.this);
                NewPassengerPlaceAnOrderHelper.clearPendingState(NewPassengerPlaceAnOrderHelper.this);
                RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_set_people_nums", (Map) null);
            }

            @Override // com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper.OrderChangeListener
            public void onOrderTimeChanged(QuickOrderInfo quickOrderInfo2) {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo2}, this, changeQuickRedirect, false, 23713, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_set_start_time", (Map) null);
                NewPassengerPlaceAnOrderHelper.setPlanStartTime(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2.getPlanStartTime());
                NewPassengerPlaceAnOrderHelper.setInterPlanStartTime(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2.getInterPlanStartTime());
                NewPassengerPlaceAnOrderHelper.refreshOrderInfo(NewPassengerPlaceAnOrderHelper.this);
                NewPassengerPlaceAnOrderHelper.dismissLimitDialog(NewPassengerPlaceAnOrderHelper.this);
            }
        });
        if (defaultsFilled && (this.submitInfoView == null || this.submitInfoView.getPriceType() == 0)) {
            this.takeOrderHelper.notifyOrderChanged();
        }
        // A forced time window sets accept-more and force-next; auto_selection 1 sets force-next;
        // auto_selection 2 sets force-next only for cross-city orders.
        if (isTimeWindowForced()) {
            this.takeOrderHelper.setAcceptMore(true);
            this.takeOrderHelper.setForceShowNext(true);
        } else if (this.talreVexType != null && this.talreVexType.getAuto_selection() == 1) {
            this.takeOrderHelper.setForceShowNext(true);
        } else if (this.talreVexType != null && this.talreVexType.getAuto_selection() == 2 && !isInnerCityOrder()) {
            this.takeOrderHelper.setForceShowNext(true);
        }
    }

    public static List setCommentList(NewPassengerPlaceAnOrderHelper helper, List list) {
        helper.commentList = list;
        return list;
    }

    public static boolean setAcceptMore(NewPassengerPlaceAnOrderHelper helper, boolean value) {
        helper.acceptMore = value;
        return value;
    }

    public static int setExtraValue(NewPassengerPlaceAnOrderHelper helper, int value) {
        helper.extraValue = value;
        return value;
    }

    public static boolean setOrderPlaced(NewPassengerPlaceAnOrderHelper helper, boolean value) {
        helper.isOrderPlaced = value;
        return value;
    }

    /**
     * Fills a default for orders that are not cross-city with no passengers of any kind and no
     * time text: one adult and a time rounded to the next five minutes plus the configured delay,
     * 15 by default. Returns true only when it filled.
     */
    private boolean fillDefaultPlanTime(QuickOrderInfo quickOrderInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23619, new Class[]{QuickOrderInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.talreVexType == null) {
            return false;
        }
        if (isInnerCityOrder() && quickOrderInfo != null && quickOrderInfo.getPassengerNumber() <= 0 && quickOrderInfo.getBabyNum() <= 0
                && quickOrderInfo.getJuniorNum() <= 0 && quickOrderInfo.getChildNum() <= 0 && TextUtils.isEmpty(quickOrderInfo.getPlanStartTimeStr())) {
            quickOrderInfo.setPassengerNumber(1);
            quickOrderInfo.setAdultNum(1);
            CommonConfigsEntity configs = UserManager.getCommonConfigs();
            int delayMinutes = configs != null && configs.getInnercity_carpool_time_delay() > 0
                    ? configs.getInnercity_carpool_time_delay() : 15;
            // Seconds are not zeroed here, unlike resetQuickOrderInfo.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            // Round the minutes up to the next multiple of five, then add the configured delay
            calendar.add(12, 5 - calendar.get(12) % 5 + delayMinutes);
            int dayOffset = DateUtils2.getDayOffset(calendar);
            String planTime = TimeUtils.format(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
            // A day offset of 0 picks the first fixed prefix and any other value the second,
            // followed by HH:mm and a fixed suffix; the same text is also used as the bottom
            // string.
            String planTimeStr = new StringBuilder().append(dayOffset == 0 ? "\u4eca\u5929" : "\u660e\u5929")
                    .append(TimeUtils.format(calendar.getTimeInMillis(), "HH:mm")).append("\u524d \u968f\u65f6\u53ef\u8d70")
                    .toString();
            quickOrderInfo.setPlanStartTime(planTime);
            quickOrderInfo.setPlanStartTimeStr(planTimeStr);
            quickOrderInfo.setTimeType(1);
            quickOrderInfo.setBottomString(planTimeStr);
            return true;
        }
        return false;
    }

    /**
     * Copies a QuickOrderInfo into the helper's fields, pushes the people number, shows the
     * addresses when both exist and takes the remarks once. The info must be non-null.
     */
    private void applyQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23627, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.planStartTime = quickOrderInfo.getPlanStartTime();
        this.planStartTimeStr = quickOrderInfo.getPlanStartTimeStr();
        this.timeType = quickOrderInfo.getTimeType();
        this.adEntity = quickOrderInfo.getMap_boot_ad();
        this.businessType = quickOrderInfo.getBusinessType();
        this.bottomString = quickOrderInfo.getBottomString();
        this.interPlanStartTime = quickOrderInfo.getInterPlanStartTime();
        this.interPlanEndTime = quickOrderInfo.getInterPlanEndTime();
        this.passengerNumber = "" + quickOrderInfo.getPassengerNumber();
        this.adultCount = quickOrderInfo.getAdultNum();
        this.juniorCount = quickOrderInfo.getJuniorNum();
        this.babyCount = quickOrderInfo.getBabyNum();
        this.acceptMore = quickOrderInfo.isAcceptMore();
        this.fromAfterCancelPush = quickOrderInfo.isFromAfterCancelPush();
        this.fromReBook = quickOrderInfo.isFromReBook();
        if (!TextHelper.isEmpty(this.passengerNumber)) {
            // The third argument is true only when order_plan is 12. A null talreVexType counts
            // as false.
            this.submitInfoView.setPeopleNumber(this.passengerNumber, this.acceptMore,
                    this.talreVexType != null && this.talreVexType.getOrder_plan() == 12);
        } else {
            this.submitInfoView.setPeopleNumber("", this.acceptMore,
                    this.talreVexType != null && this.talreVexType.getOrder_plan() == 12);
        }
        if (quickOrderInfo.getStartAddress() != null && quickOrderInfo.getEndAddress() != null) {
            showAddresses(quickOrderInfo.getStartAddress(), quickOrderInfo.getEndAddress());
        }
        if (!TextUtils.isEmpty(quickOrderInfo.getRemarks())) {
            this.highWaySelect = quickOrderInfo.getHighWaySelect();
            this.remarks = quickOrderInfo.getRemarks();
            this.selectDeadLineTime = quickOrderInfo.getSelectDeadLineTime();
            quickOrderInfo.setRemarks(null);
            quickOrderInfo.setHighWaySelect(-1);
        }
    }

    /**
     * The order fields without the passenger counts (those go through applyOrderCounts).
     */
    private void applyOrderFields(QuickOrderInfo quickOrderInfo) {
        this.planStartTime = quickOrderInfo.getPlanStartTime();
        this.planStartTimeStr = quickOrderInfo.getPlanStartTimeStr();
        this.timeType = quickOrderInfo.getTimeType();
        this.adEntity = quickOrderInfo.getMap_boot_ad();
        this.businessType = quickOrderInfo.getBusinessType();
        this.bottomString = quickOrderInfo.getBottomString();
        this.interPlanStartTime = quickOrderInfo.getInterPlanStartTime();
        this.interPlanEndTime = quickOrderInfo.getInterPlanEndTime();
        this.fromAfterCancelPush = quickOrderInfo.isFromAfterCancelPush();
        this.fromReBook = quickOrderInfo.isFromReBook();
        if (!TextUtils.isEmpty(quickOrderInfo.getRemarks())) {
            this.highWaySelect = quickOrderInfo.getHighWaySelect();
            this.remarks = quickOrderInfo.getRemarks();
            this.selectDeadLineTime = quickOrderInfo.getSelectDeadLineTime();
            quickOrderInfo.setRemarks(null);
            quickOrderInfo.setHighWaySelect(-1);
        }
    }

    /**
     * Counts and accept-more only, followed by the people number pushed to the view.
     */
    private void applyOrderCounts(QuickOrderInfo quickOrderInfo) {
        this.passengerNumber = "" + quickOrderInfo.getPassengerNumber();
        this.adultCount = quickOrderInfo.getAdultNum();
        this.juniorCount = quickOrderInfo.getJuniorNum();
        this.babyCount = quickOrderInfo.getBabyNum();
        this.acceptMore = quickOrderInfo.isAcceptMore();
        this.submitInfoView.setPeopleNumber(this.passengerNumber, this.acceptMore,
                this.talreVexType != null && this.talreVexType.getOrder_plan() == 12);
    }

    /**
     * The defaults above mean "leave now".
     */
    private void applyDefaultOrderFlags(QuickOrderInfo quickOrderInfo) {
        quickOrderInfo.setPlanStartNow(true);
    }

    /**
     * Test5 fills the default passengers and plan time whatever the price type.
     */
    private void fillQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        fillDefaultPassengers(quickOrderInfo);
        fillDefaultPlanTime(quickOrderInfo);
    }

    /**
     * Takes the order's new addresses, with points of fromType 2 converted to BD coordinates.
     */
    private QuickOrderInfo prepareQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        // Overwrites startPoint and endPoint with the order's addresses and changes those objects
        // in place; fromType becomes 1 afterwards so a second pass does not convert again.
        startPoint = quickOrderInfo.getStartAddress();
        endPoint = quickOrderInfo.getEndAddress();
        if (startPoint != null && startPoint.getFromType() == 2) {
            startPoint.setLatitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lat));
            startPoint.setLongitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lng));
            startPoint.setFromType(1);
        }
        if (endPoint != null && endPoint.getFromType() == 2) {
            endPoint.setLatitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lat));
            endPoint.setLongitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lng));
            endPoint.setFromType(1);
        }
        return quickOrderInfo;
    }

    /**
     * Shows label with contactPhone as the time value; the last flag is true for orders that are
     * not cross-city.
     */
    private void applyContactLabel(String label) {
        if (this.submitInfoView != null) {
            this.submitInfoView.setCarpoolTip(label, this.contactPhone, !isTalreVexOrder());
        }
    }

    /**
     * Whether a highway fee option has been chosen.
     */
    private boolean getSelectedPayType() {
        return this.selectedIndex >= 0;
    }

    /**
     * False for a null point.
     */
    private boolean isAddressFull(MapPointEntity mapPointEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mapPointEntity}, this, changeQuickRedirect, false, 23648, new Class[]{MapPointEntity.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : mapPointEntity != null && mapPointEntity.isAddressFull();
    }

    public static void trackPoiClick(NewPassengerPlaceAnOrderHelper helper, HashMap map) {
        helper.reportPoiClick(map);
    }

    /**
     * First run of digits in text as an int, or 0 when there is none, so "about 12 min, 3 km"
     * gives 12.
     */
    public static int extractFirstNumber(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 23657, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Iterator<Integer> it = extractNumbers(text).iterator();
        if (it.hasNext()) {
            return it.next().intValue();
        }
        return 0;
    }

    public static AlertDialog setAlertDialog(NewPassengerPlaceAnOrderHelper helper, AlertDialog dialog) {
        helper.alertDialog = dialog;
        return dialog;
    }

    // The start marker is placed on the side facing away from the end marker
    private List<View> createSelectPointViews(boolean isShortRoute) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isShortRoute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23663, new Class[]{Boolean.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Reads lastStartLatLng and endLatLng, so showStartPointInfo must set them first. A start
        // east of the end uses the right-side start card with the left-side end card, otherwise
        // the mirror pair.
        this.viewList = new ArrayList<>();
        View endView;
        View startView;
        if (this.lastStartLatLng.lng > this.endLatLng.lng) {
            // isShortRoute selects the horizontal start-marker layout on either side.
            if (isShortRoute) {
                startView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_start_point_right_horizontal_950, null);
            } else {
                startView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_start_point_right_950, null);
            }
            endView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_end_point_left_950, null);
            // bindView does nothing with the view.
            bindView(endView);
            this.viewList.add(startView);
            this.viewList.add(endView);
        } else {
            if (isShortRoute) {
                startView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_start_point_left_horizontal_950, null);
            } else {
                startView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_start_point_left_950, null);
            }
            endView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_end_point_right_950, null);
            bindView(endView);
            this.viewList.add(startView);
            this.viewList.add(endView);
        }
        return this.viewList;
    }

    public static InterTimeConfigEntity setInterTimeConfig(NewPassengerPlaceAnOrderHelper helper, InterTimeConfigEntity interTimeConfigEntity) {
        helper.interTimeConfig = interTimeConfigEntity;
        return interTimeConfigEntity;
    }

    /**
     * Applies a changed order: test variant 5 fills default passengers and time, other cases reset
     * by price type, then the time window and driver count checks run.
     */
    private void applyOrderInfo(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23616, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant5()) {
            fillQuickOrderInfo(quickOrderInfo);
        } else {
            dispatchQuickOrderInfo(quickOrderInfo);
        }
        showOrderTimeDialog();
        requestPriceIfTimeValid();
    }

    public static void setOrderInfo(NewPassengerPlaceAnOrderHelper helper, QuickOrderInfo quickOrderInfo) {
        helper.applyQuickOrderInfo(quickOrderInfo);
    }

    /**
     * Price type 1 clears the counts, price type 2 resets to leave now, and other types leave the
     * info as it is.
     */
    private void dispatchQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23617, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (quickOrderInfo != null && this.submitInfoView != null) {
            switch (this.submitInfoView.getPriceType()) {
                case 1:
                    resetPassengerCounts(quickOrderInfo);
                    break;
                case 2:
                    resetQuickOrderInfo(quickOrderInfo);
                    break;
            }
        }
    }

    public static PriceRangeResp setPriceRange(NewPassengerPlaceAnOrderHelper helper, PriceRangeResp priceRangeResp) {
        helper.priceRange = priceRangeResp;
        return priceRangeResp;
    }

    public static void handleRideResponse(NewPassengerPlaceAnOrderHelper helper, RequestRideResp requestRideResp) {
        helper.handleRideResponse(requestRideResp);
    }

    public boolean isCosyEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23634, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Cosy is enabled only for orders that are not inner-city and whose cosy_open is 1. A null
        // talreVexType disables it.
        return (isInnerCityOrder() || this.talreVexType == null || this.talreVexType.getCosy_open() != 1) ? false : true;
    }

    public static CouponRidePriceEntity setCouponPrice(NewPassengerPlaceAnOrderHelper helper, CouponRidePriceEntity couponRidePriceEntity) {
        helper.couponPrice = couponRidePriceEntity;
        return couponRidePriceEntity;
    }

    public static List setExtraInfoList(NewPassengerPlaceAnOrderHelper helper, List list) {
        helper.extraInfoList = list;
        return list;
    }

    public static void updatePointViews(NewPassengerPlaceAnOrderHelper helper, View startView, View endView, TextView tvStart, boolean hasOrder,
            String key) {
        helper.updateRouteView(startView, endView, tvStart, hasOrder, key);
    }

    /**
     * Tears down panel state: loading off, interPlanStartTime cleared, pending handler work
     * dropped, map cleared, and the start point's move and adsorption counters reset to 0 for the
     * next order's tracking.
     */
    public void markDestroyed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23651, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.destroyed = true;
        if (this.submitInfoView != null) {
            this.submitInfoView.setLoadingFalse();
        }
        this.interPlanStartTime = "";
        this.handler.removeCallbacksAndMessages(null);
        clearMap();
        if (this.startPoint != null) {
            this.startPoint.setMoveCount(0);
            this.startPoint.setAdsorptionCount(0);
        }
    }

    public static void saveRemarks(NewPassengerPlaceAnOrderHelper helper, List list, boolean isTalreVex, String extraText) {
        helper.saveRemarks(list, isTalreVex, extraText);
    }

    public static void updateCouponPrice(NewPassengerPlaceAnOrderHelper helper, CouponRidePriceEntity couponRidePriceEntity) {
        helper.updatePriceView(couponRidePriceEntity);
    }

    private void applyPassengerBookTitle(TalreVexTypeEntity talreVexTypeEntity) {
        // Sets the passenger dialog subtitle from the CMS config only when that text is non-null.
        if (!PatchProxy.proxy(new Object[]{talreVexTypeEntity}, this, changeQuickRedirect, false, 23608, new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported && DynamicCmsConfig.getConfigText().getPassengerBook_SelectPersonNumSubTitle() != null) {
            this.takeOrderHelper.setTitle(DynamicCmsConfig.getConfigText().getPassengerBook_SelectPersonNumSubTitle());
        }
    }

    public IPassengerSubmitInfoView getSubmitInfoView() {
        return this.submitInfoView;
    }

    public static IPassengerSubmitInfoView getSubmitInfoView(NewPassengerPlaceAnOrderHelper helper) {
        return helper.submitInfoView;
    }

    public static MapPointEntity getStartPoint(NewPassengerPlaceAnOrderHelper helper) {
        return helper.startPoint;
    }

    public static MapPointEntity getEndPoint(NewPassengerPlaceAnOrderHelper helper) {
        return helper.endPoint;
    }

    /**
     * These wrappers forward to private methods or fields so the anonymous callbacks can reach
     * them; several touch a field whose name differs from the wrapper's, so read each body.
     */
    public static void updatePriceDiff(NewPassengerPlaceAnOrderHelper helper, PriceRangeResp resp) {
        helper.calculatePriceDiff(resp);
    }

    /**
     * Returns planStartTime, the cross-city departure.
     */
    public static String getDepartureTime(NewPassengerPlaceAnOrderHelper helper) {
        return helper.planStartTime;
    }

    public static void applyTalreVexType(NewPassengerPlaceAnOrderHelper helper, TalreVexTypeEntity entity) {
        helper.setTalreVexEntity(entity);
    }

    /**
     * Writes cityCode, which holds the remark text.
     */
    public static void setRemarkText(NewPassengerPlaceAnOrderHelper helper, String value) {
        helper.cityCode = value;
    }

    /**
     * Writes seatCount, which holds the route distance.
     */
    public static void applyRouteDistance(NewPassengerPlaceAnOrderHelper helper, int value) {
        helper.seatCount = value;
    }

    /**
     * Writes highwayRequired; once true, submitOrder asks for a highway option while none is
     * chosen.
     */
    public static void applyHighwayFlag(NewPassengerPlaceAnOrderHelper helper, boolean value) {
        helper.highwayRequired = value;
    }

    /**
     * Returns acceptMore.
     */
    public static boolean isEnabled(NewPassengerPlaceAnOrderHelper helper) {
        return helper.acceptMore;
    }

    public static boolean checkCanSubmit(NewPassengerPlaceAnOrderHelper helper) {
        return helper.isTimeAndTypeValid();
    }

    public static List<BaseCommentEntity> getComments(NewPassengerPlaceAnOrderHelper helper) {
        return helper.buildCommentList();
    }

    /**
     * Both this and showRemarkDialog open the remark page through updateTimeSlot.
     */
    public static void setRemarkLoading(NewPassengerPlaceAnOrderHelper helper, boolean showDialog) {
        helper.updateTimeSlot(showDialog);
    }

    public boolean isInnerCityOrder() {
        return !isTalreVexOrder();
    }

    public static void showRemarkDialog(NewPassengerPlaceAnOrderHelper helper, boolean isAbsoluteTime) {
        helper.updateTimeSlot(isAbsoluteTime);
    }

    public static int setOrderStatus(NewPassengerPlaceAnOrderHelper helper, int status) {
        helper.orderStatus = status;
        return status;
    }

    /**
     * Fills one adult for orders that are not cross-city with no passengers, babies, juniors or
     * children; true only when it filled.
     */
    private boolean fillDefaultPassengers(QuickOrderInfo quickOrderInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23620, new Class[]{QuickOrderInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.talreVexType == null) {
            return false;
        }
        if (isInnerCityOrder() && quickOrderInfo != null && quickOrderInfo.getPassengerNumber() <= 0 && quickOrderInfo.getBabyNum() <= 0
                && quickOrderInfo.getJuniorNum() <= 0 && quickOrderInfo.getChildNum() <= 0) {
            quickOrderInfo.setPassengerNumber(1);
            quickOrderInfo.setAdultNum(1);
            return true;
        }
        return false;
    }

    public static int setHighWaySelect(NewPassengerPlaceAnOrderHelper helper, int value) {
        helper.highWaySelect = value;
        return value;
    }
    public boolean isOrderPlanned;
    public boolean submitInfoShown;
    /**
     * Sent with each submit request and reset to false when the panel opens.
     */
    public boolean hasSubmitted = false;
    /**
     * Passed to takeOrderHelper.setFromReBook when the panel opens.
     */
    public boolean isShareRide = false;

    /**
     * Called by fetchTimeConfig once its request ends, whatever the outcome.
     */
    public interface RouteReadyCallback {
        void onComplete();
    }

    /**
     * Appends two spaces and sets a RideArrowSpan on the last character with flag 17,
     * SPAN_INCLUSIVE_EXCLUSIVE. For "Park" the text has six characters and the span covers index 5
     * to 6. Returns null without an app context, and callers then set plain text.
     */
    private SpannableString buildArrowText(String text) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 23661, new Class[]{String.class}, SpannableString.class);
        if (proxyResult.isSupported) {
            return (SpannableString) proxyResult.result;
        }

        if (DiDaApplicationLike.context == null) {
            return null;
        }
        String paddedText = text + "  ";
        SpannableString spannableString = new SpannableString(paddedText);
        spannableString.setSpan(new RideArrowSpan(DiDaApplicationLike.context, R.drawable.order_page_right_next_12), paddedText.length() - 1, paddedText.length(), 17);
        return spannableString;
    }

    public static void applyRideResp(NewPassengerPlaceAnOrderHelper helper, RequestRideResp resp) {
        helper.onPlaceOrderSuccess(resp);
    }

    /**
     * Only assigns the field; takeOrderHelper and the view are not told.
     */
    public void setTalreVexEntity(TalreVexTypeEntity entity) {
        this.talreVexType = entity;
    }

    public static void handleDeclaration(NewPassengerPlaceAnOrderHelper helper, DeclarationGet declaration, String start, String end, boolean distance) {
        helper.checkRideStatement(declaration, start, end, distance);
    }

    /**
     * Draws the start and end cards for the current points. It returns when a point is missing, or
     * when text, count and both positions equal the last drawn values; otherwise it stores them,
     * clears the map, picks the card layout and loads the start icon, whose callback places the
     * markers.
     */
    public void showStartPointInfo(String cachedEmptyState, String driverCount) {

        if(PatchProxy.proxy(new Object[]{cachedEmptyState,driverCount}, this, changeQuickRedirect,false, 23653, new Class[]{String.class,String.class}, Void.TYPE).isSupported){
            return;
        }

        if (startPoint == null || endPoint == null) return;
        // Skip key: same ETA text, same driver count and unchanged marker positions.
        if (emptyStateText != null && emptyStateText.equals(cachedEmptyState) &&
                this.driverCount != null && this.driverCount.equals(driverCount) &&
                lastStartLatLng != null && endLatLng != null && lastStartLatLng.lat == startPoint.newGetDDLatLng().lat && lastStartLatLng.lng == startPoint.newGetDDLatLng().lng && endLatLng.lat == endPoint.newGetDDLatLng().lat && endLatLng.lng == endPoint.newGetDDLatLng().lng
        )
        {
            return;
        }
        emptyStateText = cachedEmptyState;
        this.driverCount = driverCount;
        clearMap();
        lastStartLatLng = startPoint.newGetDDLatLng();
        endLatLng = endPoint.newGetDDLatLng();
        if (lastStartLatLng == null || endLatLng == null) {
            return;
        }
        startLatLng = startPoint.getDDLatLng();
        endLatLng2 = endPoint.getDDLatLng();

        double longitudeSpan = Math.abs(lastStartLatLng.lng - endLatLng.lng);
        double latitudeSpan = Math.abs(lastStartLatLng.lat - endLatLng.lat);
        // Short route means a latitude span under 0.023 and under 15% of the longitude span. Spans
        // 0.01 and 0.1 give short (0.01 < 0.015); spans 0.01 and 0.05 do not (0.01 > 0.0075).
        boolean isShortRoute = latitudeSpan < 0.023 && latitudeSpan < longitudeSpan * 0.15;
        List<View> cardViews = createSelectPointViews(isShortRoute);
        View startCard = null;
        View endCard = null;
        if (cardViews != null && cardViews.size() > 1) {
            startCard = cardViews.get(0);
            endCard = cardViews.get(1);
        }

        // Fallback card when no pair was built.
        if (startCard == null) {
            startCard = XMLParseInstrumentation.inflate(activity, R.layout.layout_select_start_point_right_horizontal_950, null);
        }

        TextView tvStartPoint = startCard.findViewById(R.id.tv_start);
        // A non-empty count shows a colored line on the card and reports the on-the-way view
        // event.
        if (!TextUtils.isEmpty(driverCount)) {
            TextView tvDriverCnt = startCard.findViewById(R.id.tv_driver_cnt);
            if (tvDriverCnt != null) {
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(activity);
                spanTextBuilder.appendColoredText("预计有", activity.getResources().getColor(R.color.color_1C1F21));
                spanTextBuilder.appendColoredText(driverCount + "位", activity.getResources().getColor(R.color.color_FE5101));
                spanTextBuilder.appendColoredText("顺路车主", activity.getResources().getColor(R.color.color_1C1F21));
                tvDriverCnt.setText(spanTextBuilder.getText());
                tvDriverCnt.setVisibility(View.VISIBLE);
                trackOnTheWayDriversView();
            }
        }

        showEtaHint(cachedEmptyState, startCard);
        // Markers are drawn in the icon callback, after the map was already cleared above.
        loadStartIcon((ImageView) startCard.findViewById(R.id.image_start),
                DynamicCmsConfig.getConfigImage().getPassengerBook_PointUrl().getimageUrl(), startCard, endCard, tvStartPoint, isShortRoute, cachedEmptyState);

    }

    /**
     * Forwards the price and eco price to the submit request.
     */
    public static void updateStartPoint(NewPassengerPlaceAnOrderHelper helper, String start, String end, boolean flag) {
        helper.handleOrderSubmit(start, end, flag);
    }

    public static void prepareRoute(NewPassengerPlaceAnOrderHelper helper, MapPointEntity start, MapPointEntity end, RouteReadyCallback callback) {
        helper.fetchTimeConfig(start, end, callback);
    }

    public static void applyStatus(NewPassengerPlaceAnOrderHelper helper, String text, int status, String extra) {
        helper.trackCreateOrderClick(text, status, extra);
    }

    /**
     * 显示高速费支付方式弹窗
     */
    private void showHighwayPayDialog(boolean isDriverPay) {

        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (isDriverPay ? 1 : 0))}, this, changeQuickRedirect,false, 23676, new Class[]{boolean.class}, Void.TYPE).isSupported){
            return;
        }

        // The default option is the share fee type (accept-more) or the single fee type minus 1,
        // floored at 0, so share type 2 gives 1. isDriverPay forces option 2, strips the fee
        // remark and hides the driver option.
        int defaultType = 0;
        if (talreVexType != null) {
            if (acceptMore) {
                defaultType = talreVexType.getSharePayHighwayFeeType() > 0 ? talreVexType.getSharePayHighwayFeeType() - 1 : 0;
            } else {
                defaultType = talreVexType.getSinglePayHighwayFeeType() > 0 ? talreVexType.getSinglePayHighwayFeeType() - 1 : 0;
            }
        }
        if (isDriverPay) {
            defaultType = 2;
            removeHighwayFeeRemark();
        }
        int subsidy = 0;
        String buttonTip = "";
        if (talreVexType != null && talreVexType.getHighwaySubsidyInfo() != null) {
            subsidy = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyMoney();
            buttonTip = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip();
        }

        SelectHighwayPayDialog dialog = SelectHighwayPayDialog.newInstance(new SelectHighwayPayDialog.PaySelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPaySelected(int index) {
                if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect,
                        false, 23744, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, index);
                // The chosen option text is prepended to cityCode unless it is already there. An
                // empty option text makes contains return true, so the method returns before
                // submitting.
                String fee = TextConstants.getOptionText(NewPassengerPlaceAnOrderHelper.getSelectedIndex(NewPassengerPlaceAnOrderHelper.this));

                String cityCodeStr = NewPassengerPlaceAnOrderHelper.getCityCode(NewPassengerPlaceAnOrderHelper.this);
                if (cityCodeStr.contains(fee)) {
                    return;
                }

                if (!TextUtils.isEmpty(fee)) {
                    NewPassengerPlaceAnOrderHelper.setRemarkText(NewPassengerPlaceAnOrderHelper.this, fee + "；" + NewPassengerPlaceAnOrderHelper.getCityCode(NewPassengerPlaceAnOrderHelper.this));
                }
                NewPassengerPlaceAnOrderHelper.refreshRemarks(NewPassengerPlaceAnOrderHelper.this);
                // Resubmits with isDriverPay as confirmToSubmit, then tracks the choice as index +
                // 1 with the active fee type.
                NewPassengerPlaceAnOrderHelper.this.submitOrder(false, isDriverPay);
                HashMap<String, Object> params = new HashMap<>();
                params.put("fee", NewPassengerPlaceAnOrderHelper.getSelectedIndex(NewPassengerPlaceAnOrderHelper.this));
                AdReporter.onEvent(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this), "ckd_service_sfc_passenger_click_high_speed_fee", params);

                    PassengerTracker.INSTANCE.highSpeedFeeClick(
                            1, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 1 : 2,
                            index + 1,
                            NewPassengerPlaceAnOrderHelper.isEnabled(NewPassengerPlaceAnOrderHelper.this)?NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getSharePayHighwayFeeType():
                                    NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getSinglePayHighwayFeeType()

                    );
                }
        }, defaultType, highwayTotalFee, subsidy, buttonTip, isTalreVexOrder());

        dialog.setDriverVisibility(isDriverPay ? View.GONE : View.VISIBLE);
        // Shown on the application's current activity, not on the helper's activity.
        dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "SelectHighwayPayDialog");
        AdReporter.onEvent(activity, "ckd_service_sfc_passenger_high_speed_fee_view");
        PassengerTracker.INSTANCE.highSpeedFeeShow(1, isTalreVexOrder() ? 1 : 2,
                feeItems, getSelectedPayType(), acceptMore?talreVexType.getSharePayHighwayFeeType():talreVexType.getSinglePayHighwayFeeType()
        );
    }

    /**
     * 显示下单信息
     */
    public void showSubmitInfoView(QuickOrderInfo orderInfo, TalreVexTypeEntity talreVexTypeEntity,boolean interCityBack) {
        if (PatchProxy.proxy(new Object[]{orderInfo, talreVexTypeEntity, Byte.valueOf((byte) (interCityBack ? 1 : 0))}, this, changeQuickRedirect,
                false, 23610, new Class[]{QuickOrderInfo.class, TalreVexTypeEntity.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opens the panel for an order: resets per-panel state, stores type and points, converts
        // points of fromType 2 in place, applies the order, redraws map and cards, configures
        // takeOrderHelper, then loads the time config and continues in its callback. The order's
        // start and end must be non-null.
        submitInfoShown = true;
        selectedIndex = -1;
        hasSubmitted = false;
        cacheToken = null;
        remarkSummary = "";
        endTimeText = "";
        cachedEndUid = "";
        cachedRideId = "";
        commentList = null;
        helpRideText = "";
        startCity = "";
        isOrderPlaced = false;
        if (passengerCallback != null) {
            passengerCallback.setDelegate(null);
        }
        acceptMore = true;
        isOrderPlanned = false;
        firstPriceRequest = true;
        talreVexType = talreVexTypeEntity;
        takeOrderHelper.setTalreVexType(talreVexTypeEntity);
        takeOrderHelper.setForceShowNext(false);
        takeOrderHelper.setHelpRide(false);
        setTalreVexEntity(talreVexTypeEntity);
        mapView = dataModel.getMapView();
        ddMap = dataModel.getDdMap();

        startPoint = orderInfo.getStartAddress();

        if (startPoint != null) {
            DriverTrack.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "showSubmitInfoView mapStartEntity--->转换百度坐标前");
        }
        endPoint = orderInfo.getEndAddress();
        if (endPoint != null) {
            DriverTrack.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "showSubmitInfoView mapEndEntity--->转换百度坐标前");
        }
        startPoint = orderInfo.getStartAddress();
        // fromType 为 2 时转换为百度坐标
        if (startPoint.getFromType() == 2) {
            startPoint.setLatitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lat));
            startPoint.setLongitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lng));
            startPoint.setFromType(1);

            if (startPoint != null) {
                DriverTrack.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "showSubmitInfoView mapStartEntity--->转换百度坐标后");
            }
        }
        if (endPoint.getFromType() == 2) {
            endPoint.setLatitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lat));
            endPoint.setLongitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lng));
            endPoint.setFromType(1);
            if (endPoint != null) {
                DriverTrack.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "showSubmitInfoView mapEndEntity--->转换百度坐标后");
            }
        }
        applyOrderFields(orderInfo);
        //获取动态配置
        isFirstLoad = DynamicConfigManager.getInstance().getConfig().getSCPassengerRouteStyleStrategy() == 1;

        // The highway notify flag is read from the common config each time the panel opens.
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        highwayNotify = commonConfigs != null && commonConfigs.getHighway_book_notify_enable() == 1;
        // Draws the contact label and route, clears the start card text, sets ride type 7 for
        // orders that are not cross-city, then restarts the view before counts and the helper
        // setup.
        refreshContactView();
        showRouteOnMap();
        resetContacts();
        setTakeOrderRideMode();
        submitInfoView.setAnimationStart();
        submitInfoView.resetView();
        takeOrderHelper.setDialogType(getPartOrderType());
        takeOrderHelper.setFromReBook(isShareRide);
        applyOrderCounts(orderInfo);
        configureTakeOrderHelper(orderInfo);

        fetchTimeConfig(startPoint, endPoint, () -> {
            if (PatchProxy.proxy(new Object[]{orderInfo, Byte.valueOf((byte) (interCityBack ? 1 : 0))}, this, changeQuickRedirect,
                    false, 23712, new Class[]{QuickOrderInfo.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // A missing type or cross_city_type 0 shows an empty tip and the ad. Any non-zero
            // type, not only 1, takes the plan flow below.
            if (talreVexType == null || talreVexType.getCross_city_type() == 0) {
                submitInfoView.showTip(-1, "");
                animationController.setAdVisible(true);
            } else {

              if (this.submitInfoWidget != null) {
                    this.submitInfoWidget.setFromAfterCancelPushTip(false);
                }

                if (helpRideEnabled) {
                    refreshContactView();
                }
                if (takeOrderHelper != null) {
                    takeOrderHelper.setInterTimeConfig(interTimeConfig);
                    if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant4()) {
                        takeOrderHelper.setForceShowNext(false);
                        takeOrderHelper.showTimeDialog(true, false, false, "1", isTimeWindowForced(), 1);
                        orderInfo.setPassengerNumber(1);
                        orderInfo.setAdultNum(1);
                    } else if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant5()) {
                            takeOrderHelper.notifyOrderChanged();
                    } else if (isOrderPlanThree()) {
                        takeOrderHelper.setRideType(3);
                        takeOrderHelper.submitOrderFlow(!isOrderPlanTwelve() && !helpRideEnabled);
                    } else if (isOrderPlanTwo() || isOrderPlanFive() || isOrderPlanFour()) {
                        takeOrderHelper.setRideType(6);
                        takeOrderHelper.submitOrderFlow(false);
                    } else {
                        takeOrderHelper.submitOrderFlow(false);
                        // Other plans open the time dialog only when the window is not forced and
                        // the order asks for it.
                        if (!isTimeWindowForced() && orderInfo.isAutoShowSelectTime()) {
                            takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 1);
                        }
                    }
                }
                animationController.setAdVisible(false);
            }
            AppLogger.d("PassengerPlaceAnOrderHelper", "show place an order");
            HashMap<String, Object> params = new HashMap<>();
            // from is 3 by default; order fromType 0 gives 1 with interCityBack and 0 without, and
            // fromType 1 gives 2.
            int fromType = 3;
            if(orderInfo.getFromType() == 0){
                fromType = interCityBack ? 1 : 0;
            }else if(orderInfo.getFromType() == 1){
                fromType = 2;
            }
            params.put("from", fromType);
            AdReporter.onEvent(activity, "ckd_set_order_view", params);

        });
        // Runs right away, before the time config returns.
        showHighwaySubsidyDialog();
    }

    /**
     * 提交订单到处理器
     */
    private void submitOrder(String rideTime, String routeTag, boolean isEstimatePriceRequest) {
        // Builds and sends the ride request. Callers pass the price as rideTime, the eco price as
        // routeTag and confirmToSubmit as isEstimatePriceRequest.
        if (PatchProxy.proxy(new Object[]{rideTime, routeTag, Byte.valueOf((byte) (isEstimatePriceRequest ? 1 : 0))}, this, changeQuickRedirect,
                false, 23682, new Class[]{String.class, String.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        //无地图权限时，不请求提交订单
        if (DynamicConfigManager.getInstance().getConfig().getBlockProcessWhenNoLocationPermission() == 1 && animationController.isMapLoaded()) {
            // Reached when the block config is 1 and animationController reports the map loaded;
            // loading is turned off and nothing is sent.
            if (submitInfoView != null){
                submitInfoView.setLoadingFalse();
            }
            return;
        }
        if(startPoint != null && endPoint != null){
            DriverTrack.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(),startPoint.getRealUid(), "submitOrder_下单_mapStartEntity--->");
            DriverTrack.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(),endPoint.getRealUid(), "submitOrder_下单_mapEndEntity--->");
        }
        // The time argument is contactName for cross-city and contactPhone otherwise. The ride
        // code is 1 while ads show, else getRideTypeCode. Help ride flag and text go only with
        // help_ride_gray 1, and addTimeRec falls back to 0.
        FreeRideSubmitController mainHelper = new FreeRideSubmitController(
                activity,
                startPoint,
                endPoint,
                talreVexType != null && talreVexType.getCross_city_type() == 1 ? contactName : contactPhone,
                "0",
                submitInfoView.isAdsShowing() ? 1 : getRideTypeCode(),
                talreVexPhone,
                rideTime,
                orderStatus2,
                // 跨城类型
                talreVexType != null ? talreVexType.getCross_city_type() : 0,
                submitCallback,
                reasonText,
                remarkSummary,
                hasSubmitted,
                selectedIndex,
                adultCount,
                baseRideType,
                attemptCount,
                submitInfoView.isAdsShowing(),
                sourceType,
                priceRange,
                getPartOrderType(),
                talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? 1 : 0,
                talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? helpRideText : "",
                helpRideEnabled,
                talreVexType != null ? talreVexType.getEco_ride_type() : 0,
                routeTag,
                interTimeConfig != null && interTimeConfig.getAddTimeRec() != null ? interTimeConfig.getAddTimeRec() : 0,
                submitInfoView,
                isEstimatePriceRequest,
                highwayTotalFee,
                false
        );
        mainHelper.submitRideRequest();
    }

    public String getRemarkSummary() {
        return remarkSummary;
    }

    /**
     * -1 when no view is set.
     */
    public int getPartOrderType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23633, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return submitInfoView != null ? submitInfoView.getPartOrderType() : -1;
    }
    /**
     * Reported as high_speed; route changes reset it to false.
     */
    public boolean highSpeedRoute = false;

    /**
     * Opens the remark page; without a start point nothing happens. Config style 1 opens
     * AddRemarkActivity on the current activity, any other value shows AddRemarksDialog. The
     * argument is not used.
     */
    private void updateTimeSlot(boolean isAbsoluteTime) {
        if (startPoint == null) {
            return;
        }
        updateCommentSelection();
        int style = DynamicConfigManager.getInstance().getConfig().getPassengerBook_RemarkNewStyleEnable();
        // The new-style page receives cityCode when non-empty, else the chosen time string.
        if (style == 1) {
            // 新样式备注页
            AddRemarkActivity.start(DiDaApplicationLike.getCurrentActivity(), commentList, isTalreVexOrder() ? 3 : 7, startPoint.getLongitude(), startPoint.getLatitude()
                    , selectedIndex, cachedRideId, remarkSummary, !TextUtils.isEmpty(cityCode) ? cityCode : (isTalreVexOrder() ? contactName : contactPhone), isHighwayFeeEnabled());
        } else {
            AddRemarksDialog fragment = AddRemarksDialog.createWithArgs(commentList, isTalreVexOrder() ? 3 : 7, startPoint.getLongitude(), startPoint.getLatitude(), selectedIndex, highwayNotify, isHighwayFeeEnabled());
            fragment.setCallback(new AddRemarksDialog.ConfirmCallback() {
                @Override
                public void onConfirm(int fee, String textail, List<BaseCommentEntity> comments) {
                    // Stores the fee index and list and keeps the free text in cachedEndUid and
                    // cityCode. It then prepends the option text when shared rides are on, or
                    // endTimeText when they are off and fee is 1, so option text T and free text X
                    // give T；X.
                    setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, fee);
                    setCommentList(NewPassengerPlaceAnOrderHelper.this, comments);
                    cachedEndUid = textail;
                    setRemarkText(NewPassengerPlaceAnOrderHelper.this, textail);
                    if (isAcceptMore(NewPassengerPlaceAnOrderHelper.this)) {
                        String infoNew = TextConstants.getOptionText(getSelectedIndex(NewPassengerPlaceAnOrderHelper.this));
                        if (!TextUtils.isEmpty(infoNew)) {
                            setRemarkText(NewPassengerPlaceAnOrderHelper.this, infoNew + "；" + getCityCode(NewPassengerPlaceAnOrderHelper.this));
                        }
                    } else if (!TextUtils.isEmpty(getHighwayPayRemark(NewPassengerPlaceAnOrderHelper.this)) && fee == 1) {
                        setRemarkText(NewPassengerPlaceAnOrderHelper.this, getHighwayPayRemark(NewPassengerPlaceAnOrderHelper.this) + "；" + getCityCode(NewPassengerPlaceAnOrderHelper.this));
                    }
                    // The free text alone goes to group_order_remarks.
                    LiveDataBus.get().with("group_order_remarks").postValue(cachedEndUid);
                    refreshRemarks(NewPassengerPlaceAnOrderHelper.this);

                    //备注
                    Map<String, Object> params = new HashMap<>();
                    params.put("fee", fee);
                    params.put("type", isTalreVexOrder() ? 1 : 2);
                    params.put("msg", getCityCode(NewPassengerPlaceAnOrderHelper.this));
                    AdReporter.onEvent(getActivity(NewPassengerPlaceAnOrderHelper.this), "ckd_service_sfc_passenger_add_remarks", params);
                }
            });
            fragment.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "AddRemarksDialog");
        }
    }

    /**
     * Handles a created ride: caches the contract flag and today's date as yyyyMMdd, and in the
     * home activity switches map mode, loads order details to pick the next screen and records the
     * order. A response without a ride only writes those two preferences.
     */
    private void onPlaceOrderSuccess(final RequestRideResp rideResp) {
        AppLogger.debug("PassengerPlaceAnOrderHelper", "place an order success");

        AppPreferences.getInstance().cacheUserBoolean("SP_READ_CARPOOL_CONTRACT", true);
        SimpleDateFormat shortFormat = new SimpleDateFormat("yyyyMMdd");
        String currentTimeStr = shortFormat.format(Calendar.getInstance().getTime());
        AppPreferences.getInstance().cacheUserString("sp_credit_active_publish_time", currentTimeStr);

        if (rideResp != null && rideResp.getRide() != null) {
            //下单成功变更底部栏
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).setMapMode(0);
                orderDetailCase.execute(new OrderDetailParam(UserManager.getCid(), rideResp.getRide().getId()), new CustomCallBack<GetOrderDetailResp>() {
                    /**
                     * 缓存芝麻状态并提示尾款超额
                     */
                    private boolean checkExcessAmount() {
                        // Saves the pause state by ride id and toasts when the amount is excess,
                        // then returns the open flag. It runs first in the condition below, so
                        // these effects always happen.
                        boolean isZhiMa = false;
                        if (rideResp != null && rideResp.getRide() != null) {
                            isZhiMa = rideResp.getRide().isOpenZhiMa();
                            if (!TextUtils.isEmpty(rideResp.getRide().getId()))
                                PauseStateStore.INSTANCE.savePauseState(rideResp.getRide().getId(), isZhiMa);
                            if (getActivity(NewPassengerPlaceAnOrderHelper.this) != null && !getActivity(NewPassengerPlaceAnOrderHelper.this).isDestroyed() && rideResp.getRide().isExcessAmount())
                                ToastUtil.showToast(getActivity(NewPassengerPlaceAnOrderHelper.this).getString(R.string.excess_amount_hint));
                        }
                        return isZhiMa;
                    }

                    @Override
                    public void onSuccess(GetOrderDetailResp resp) {
                        super.onSuccess(resp);
                        //下单后跳转雷达
                        boolean always = DynamicConfigManager.getInstance().getConfig().getPassengerBook_BookedRideJumpToRadar() == 1;
                        boolean isQuickPass = resp != null && resp.getRide() != null && resp.getRide().getQuick_pass() == 1;
                        // The open flag, the radar config or quick pass lead to the order view
                        // (group detail for the group subtype); otherwise the prepay page opens.
                        // Loading ends in every outcome.
                        if (checkExcessAmount() || always || isQuickPass) {
                            if ("group".equals(resp.getRide().getRide_sub_type())) {
                                ThreshPassengerGroupOrderDetailActivity.launch(getActivity(NewPassengerPlaceAnOrderHelper.this), rideResp.getRide().getId(), true, true);
                            } else {
                                ((HomeActionHandler) getActivity(NewPassengerPlaceAnOrderHelper.this)).applyOrderState(null, resp, rideResp.getRide().getId());
                            }
                        } else {
                            ThreshPrePayActivity.launch(getActivity(NewPassengerPlaceAnOrderHelper.this), resp.getRide(), rideResp.getRide().getId(), 3);
                        }
                        getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setLoadingFalse();
                    }

                    // Failure or error still moves home to the ride by its id.
                    @Override
                    public void onError(Throwable e) {
                        ((HomeActionHandler) getActivity(NewPassengerPlaceAnOrderHelper.this)).applyOrderState(null, null, rideResp.getRide().getId());
                        getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setLoadingFalse();
                    }

                    @Override
                    public void onFail(GetOrderDetailResp resp) {
                        ((HomeActionHandler) getActivity(NewPassengerPlaceAnOrderHelper.this)).applyOrderState(null, null, rideResp.getRide().getId());
                        getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setLoadingFalse();
                    }
                });
                AppPreferences.getInstance().cacheUserInt("sp_phome_business_to_show_based_last_order", 1);
            }
            handleRideResponse(rideResp);
        }
    }

    /**
     * Shows startTime in the inner field for cross-city orders and the inter field otherwise, with
     * null or empty becoming "". For cross-city commute types it restores the last remark choice,
     * then refreshes remarks, ads and the proxy phone.
     */
    private void updateStartTime(String startTime) {
        boolean isTalreVexOrder = isTalreVexOrder();
        if (isTalreVexOrder) {
            if (!TextHelper.isEmpty(startTime)) {
                submitInfoView.setInnerStartTime(startTime);
            } else {
                submitInfoView.setInnerStartTime("");
            }
        } else {
            if (!TextHelper.isEmpty(startTime)) {
                submitInfoView.setInterStartTime(startTime);
            } else {
                submitInfoView.setInterStartTime("");
            }
        }
        if (isTalreVexOrder()) {
            if (cityDisplayType == 2017) {
                //上班：恢复上次选择的备注
                int savedIndex = AppPreferences.getInstance().readCachedInt("sp_goto_work_remarks_select", -2);
                boolean needTail = AppPreferences.getInstance().readCachedBoolean("sp_goto_work_remarks", false);
                if (savedIndex != -2) {
                    selectedIndex = savedIndex;
                } else {
                    selectedIndex = needTail ? 1 : -1;
                }
                if (highwayNotify) {
                    remarkSummary = TextConstants.getOptionText(selectedIndex);
                } else {
                    String extraText = AppPreferences.getInstance().readUserString("sp_extra_text", "");
                    if (selectedIndex == 1) {
                        remarkSummary = !TextUtils.isEmpty(extraText) ? extraText : "";
                    }
                }
                refreshRemarks();
            } else if (cityDisplayType == 2018) {
                //下班：恢复上次选择的备注
                int savedIndex = AppPreferences.getInstance().readCachedInt("sp_go_off_work_remarks_select", -2);
                boolean needTail = AppPreferences.getInstance().readCachedBoolean("sp_go_off_work_remarks", false);
                if (savedIndex != -2) {
                    selectedIndex = savedIndex;
                } else {
                    selectedIndex = needTail ? 1 : -1;
                }
                if (highwayNotify) {
                    remarkSummary = TextConstants.getOptionText(selectedIndex);
                } else {
                    String extraText = AppPreferences.getInstance().readUserString("sp_extra_text", "");
                    if (selectedIndex == 1) {
                        remarkSummary = !TextUtils.isEmpty(extraText) ? extraText : "";
                    }
                }
                refreshRemarks();
            }
        }
        refreshRemarks();
        refreshAds();
        refreshVicariousPhone();
    }

    /**
     * Every run of digits as an int, so "3 to 15 min" gives [3, 15]. A run beyond int range throws
     * NumberFormatException.
     */
    public static List<Integer> extractNumbers(String input) {
        List<Integer> result = new ArrayList<>();
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            result.add(Integer.parseInt(matcher.group()));
        }
        return result;
    }

    /**
     * Only forwards; the flag goes to the submit request.
     */
    private void handleOrderSubmit(String startTime, String endTime, boolean replaceRouteFlag) {
        submitOrder(startTime, endTime, replaceRouteFlag);
    }

    /**
     * Records the last order business, tracks create-order with the ride id, and for commute types
     * 2017 and 2018 saves the counts, accept-more and remark index for the next order. rideResp
     * must carry a ride.
     */
    private void saveOrderPreferences(RequestRideResp rideResp) {
        AppPreferences.getInstance().cacheUserInt("sp_phome_business_to_show_based_last_order", 1);
        trackCreateOrderClick(rideResp.getRide().getId(), rideResp.getCode(), rideResp.getMessage());
        if (cityDisplayType == 2017) {
            AppPreferences.getInstance().cacheUserString("sp_goto_work_number", talreVexPhone);
            AppPreferences.getInstance().cacheUserString("sp_goto_work_adult_number", adultCount + "");
            AppPreferences.getInstance().cacheUserString("sp_goto_work_child_number", (baseRideType + attemptCount) + "");
            AppPreferences.getInstance().cacheUserString("sp_goto_work_junior_number", baseRideType + "");
            AppPreferences.getInstance().cacheUserString("sp_goto_work_baby_number", attemptCount + "");
            AppPreferences.getInstance().cacheUserBoolean("sp_goto_work_accept", acceptMore);
            //存储上次备注选择的索引值
            AppPreferences.getInstance().cacheUserInt("sp_goto_work_remarks_select", selectedIndex);
        }
        if (cityDisplayType == 2018) {
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_number", talreVexPhone);
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_adult_number", adultCount + "");
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_child_number", (baseRideType + attemptCount) + "");
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_junior_number", baseRideType + "");
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_baby_number", attemptCount + "");
            AppPreferences.getInstance().cacheUserBoolean("sp_go_off_work_accept", acceptMore);
            AppPreferences.getInstance().cacheUserInt("sp_go_off_work_remarks_select", selectedIndex);
        }
        refreshRouteInfo();
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    /**
     * 点位来源：1 猜测，2 历史，3 热门，4 推荐，0 其他
     */
    private int getPointSourceType(MapPointEntity entity) {
        // Checks run in this order, so a point that is both history and hot gives 2.
        if (entity == null) {
            return 0;
        }
        if (entity.getIs_guess() == 1) {
            return 1;
        }
        if (entity.getIs_history() == 1) {
            return 2;
        }
        if (entity.isHotPoi()) {
            return 3;
        }
        if (entity.isRecommend()) {
            return 4;
        }
        return 0;
    }

    public void setToLocationVisible(boolean visible) {
        IPassengerSubmitInfoView view = submitInfoView;
        if (view != null) {
            view.setToLocationIsVisible(visible);
        }
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    private void trackHighSpeedRoute(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("high_speed", highSpeedRoute ? 1 : 0);
        params.put("type", type);
        AdReporter.onEvent(activity, "ckd_service_sfc_route_through_high_speed", params);
    }

    /**
     * Only with a current order: stores the type, writes the new addresses into that order,
     * converts coordinates and reapplies it.
     */
    public void updateRouteAddresses(MapPointEntity startPoint, MapPointEntity endPoint, TalreVexTypeEntity talreVexTypeEntity) {
        if (takeOrderHelper != null && takeOrderHelper.getCurrentOrder() != null) {
            setTalreVexEntity(talreVexTypeEntity);
            takeOrderHelper.getCurrentOrder().setStartAddress(startPoint);
            takeOrderHelper.getCurrentOrder().setEndAddress(endPoint);
            QuickOrderInfo quickOrderInfo = takeOrderHelper.getCurrentOrder();
            quickOrderInfo = prepareQuickOrderInfo(quickOrderInfo);
            applyOrderInfo(quickOrderInfo);
        }
    }

    /**
     * Parses yyyyMMddHHmmss in the default time zone and returns epoch millis as text, or "" when
     * parsing fails, null input included.
     */
    public String parseTimeToMillis(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdf.parse(time);
            return String.valueOf(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String endCityName;

    public String remarkTime;

    public boolean hasRoute = false;

    /**
     * Passes the two short addresses, or "" for empty ones, to setTimeRange.
     */
    public void showAddresses(MapPointEntity sPointEntity, MapPointEntity ePointEntity) {
        if (PatchProxy.proxy(new Object[]{sPointEntity, ePointEntity}, this, changeQuickRedirect, false, 23628, new Class[]{MapPointEntity.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        if (submitInfoView != null && sPointEntity != null && ePointEntity != null) {
            submitInfoView.setTimeRange(
                !TextUtils.isEmpty(sPointEntity.getShort_address()) ? sPointEntity.getShort_address() : "",
                !TextUtils.isEmpty(ePointEntity.getShort_address()) ? ePointEntity.getShort_address() : ""
            );
        }
    }

    /**
     * Ignores null; otherwise stores the view, calls getView and installs orderViewCallback.
     */
    public void setSubmitInfoView(IPassengerSubmitInfoView submitInfoView) {
        if (PatchProxy.proxy(new Object[]{submitInfoView}, this, changeQuickRedirect, false, 23632, new Class[]{IPassengerSubmitInfoView.class}, Void.TYPE).isSupported) {
            return;
        }

        if (submitInfoView == null) {
            return;
        }

        this.submitInfoView = submitInfoView;
        submitInfoView.getView();
        this.submitInfoView.setCallBack(orderViewCallback);
    }

    /**
     * Starts a price request. confirm is stored in isFromHistory so the result can submit at once.
     * priceRange is cleared before the address check, so it stays null when either address is
     * incomplete and no request goes out.
     */
    public void requestFreeRidePrice(boolean confirm, String tip) {
        if (PatchProxy.proxy(new Object[]{confirm ? (byte) 1 : (byte) 0, tip}, this, changeQuickRedirect, false, 23640, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (startPoint != null && endPoint != null) {
            DriverTrack.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "requestFreeRidePrice--询价--mapStartEntity--->");
            DriverTrack.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "requestFreeRidePrice--询价--mapEndEntity--->");
        }
        isFromHistory = confirm;

        priceRange = null;

        if (isAddressFull(endPoint) && isAddressFull(startPoint)) {
            // Cross-city type 1 sends contactName, and every other case, including a null
            // talreVexType, sends contactPhone.
            String contact = (talreVexType == null || talreVexType.getCross_city_type() != 1) ? contactPhone : contactName;
            // Accept-more is sent as false when multi_close_type is 1. Help ride gray sends 1 or
            // 2, eco types 1 and 2 send 1 else 2, and group_open defaults to 0.
            priceController = new CarpoolPlaceOrderHelper(
                startPoint,
                endPoint,
                contact,
                tip,
                talreVexType != null ? talreVexType.getCross_city_type() : 0,
                (talreVexType == null || talreVexType.getMulti_close_type() != 1) && acceptMore,
                priceRangeListener,
                adultCount, baseRideType, attemptCount,
                reasonText,
                orderStatus2,
                sourceType,
                activity,
                getPartOrderType(),
                talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? 1 : 0x2,
                getRideTypeCode(),
                helpRideEnabled,
                stringResponseCallback,
                (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) ? 0x1 : 0x2,
                talreVexType == null ? 0 : talreVexType.getGroup_open());

            priceController.requestPrice();

            submitInfoView.setAnimationStart();
        }
    }

    /**
     * Saves the list as JSON under the inner key for cross-city orders and the inter key
     * otherwise; the extra text is stored only for cross-city.
     */
    private void saveRemarks(List<BaseCommentEntity> entities, boolean isTalreVex, String extraText) {
        if (PatchProxy.proxy(new Object[]{entities, isTalreVex ? (byte) 1 : (byte) 0, extraText}, this, changeQuickRedirect, false, 23643, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<BaseCommentEntity>>() {
        }.getType();
        String jsonStr = GsonInstrumentation.toJson(gson,entities,type);
        AppPreferences.getInstance().cacheStringPlain(isTalreVex ? "sp_list_inner_remarks" : "sp_list_inter_remarks", jsonStr);

        if (isTalreVex) {
            endTimeText = extraText;
            AppPreferences.getInstance().cacheUserString("sp_extra_text", extraText);
        }
    }

    public void loadRemarkList(boolean showLoadingDialog) {
        if (PatchProxy.proxy(new Object[]{showLoadingDialog ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 23644, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (startPoint == null)
            return;

        // isTalreVex is captured when the request is sent. A late response is applied to the
        // order type that was current at request time.
        final boolean isTalreVex = isTalreVexOrder();
        // Module 3 for cross-city, 7 otherwise.
        int module = isTalreVex ? 3 : 7;
        new CarpoolCommentListLoader(module, startPoint.getLongitude(), startPoint.getLatitude(), new CarpoolCommentListLoader.CommentListCallback() {
            @Override
            public void onSuccess(BaseCommentListResp resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 23773, new Class[]{BaseCommentListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A server list and its extra text are used when present, otherwise the six
                // defaults and a fixed extra text. The page opens afterwards in both cases, and on
                // failure too.
                String defaultExtraText = "不承担额外费用";
                if (resp != null && resp.getList() != null) {
                    saveRemarks(NewPassengerPlaceAnOrderHelper.this, setCommentList(NewPassengerPlaceAnOrderHelper.this, resp.getList()), isTalreVex, (!TextUtils.isEmpty(resp.getExtra_text()) ? resp.getExtra_text() : defaultExtraText));
                } else {
                    saveRemarks(NewPassengerPlaceAnOrderHelper.this, setCommentList(NewPassengerPlaceAnOrderHelper.this, getComments(NewPassengerPlaceAnOrderHelper.this)), isTalreVex, "不承担额外费用");
                }

                setRemarkLoading(NewPassengerPlaceAnOrderHelper.this, showLoadingDialog);
            }

            @Override
            public void onFail(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 23774, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                saveRemarks(NewPassengerPlaceAnOrderHelper.this, setCommentList(NewPassengerPlaceAnOrderHelper.this, getComments(NewPassengerPlaceAnOrderHelper.this)), isTalreVex, "不承担额外费用");
                setRemarkLoading(NewPassengerPlaceAnOrderHelper.this, showLoadingDialog);
            }
        }).requestCommentList();
    }

    /**
     * Rebuilds remarks from saved state: option text, then arrival text from select_time, each
     * followed by the separator, then the free text. Index 1 with option T, time S and text X
     * gives T；arrival(S)；X. The bundle must be non-null, and the result is reported.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23646, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        selectedIndex = savedInstanceState.getInt("high_type", -1);

        commentList = (List) savedInstanceState.getSerializable("remarks_list");
        cachedEndUid = savedInstanceState.getString("select_remarks", "");

        cachedRideId = savedInstanceState.getString("select_time", "");
        remarkTime = savedInstanceState.getString("remark_time");

        StringBuilder builder = new StringBuilder();

        String highWayText = TextConstants.getOptionText(selectedIndex);
        if (!TextUtils.isEmpty(highWayText)) {
            builder.append(highWayText);
            builder.append("；");
        }

        if (!TextUtils.isEmpty(cachedRideId)) {
            String help = TextConstants.buildArrivalText(cachedRideId);
            builder.append(help);
            builder.append("；");
        }

        builder.append(cachedEndUid);

        remarkSummary = builder.toString();

        refreshRemarks();

        HashMap<String, Object> params = new HashMap<>();
        params.put("fee", selectedIndex);
        params.put("type", isTalreVexOrder() ? 1 : 2);
        params.put("msg", remarkSummary);
        AdReporter.onEvent(activity, "ckd_service_sfc_passenger_add_remarks", params);
    }

    /**
     * Pushes state and price into the panel with the given coupon and hides the ad. A pending
     * confirm submits right away, and plans 4 and 5 open the pre time dialog once when the window
     * is not forced.
     */
    private void updatePriceView(@Nullable CouponRidePriceEntity couponRidePrice) {
        if (PatchProxy.proxy(new Object[]{couponRidePrice}, this, changeQuickRedirect, false, 23649, new Class[]{CouponRidePriceEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        submitInfoView.updateSubmitState(isOrderPlanThree(), !isTalreVexOrder(), talreVexPhone, isOrderPlanTwelve());
        submitInfoView.setAnimationStop();
        submitInfoView.setVicariousPhone(startCity);
        submitInfoView.setPriceInfo(priceRange, couponRidePrice, "0", this.acceptMore, isTalreVexOrder(), (isTalreVexOrder() ? contactName : contactPhone), talreVexPhone, isOrderPlanTwelve());
        animationController.setAdVisible(false);

        if (isFromHistory) {
            submitOrder(false, false);
        }

        if (!isTimeWindowForced() && firstPriceRequest && (isOrderPlanFive() || isOrderPlanFour())) {
            takeOrderHelper.showTimeDialogPre(true, false, false, 1);
            firstPriceRequest = false;
        }
    }

    /**
     * Shows the ETA hint once per arming when text holds a positive number. With eta 12 the
     * content has 9 characters and min 4, so 14sp covers 0 to 5, bold 0 to 2 and 10sp 4 to 9. Any
     * exception is swallowed.
     */
    private void showEtaHint(String text, View view) {
        if (PatchProxy.proxy(new Object[]{text, view}, this, changeQuickRedirect, false, 23655, new Class[]{String.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(text)) {
                int eta = extractFirstNumber(text);
                if (eta > 0 && etaHintPending) {
                    TextView tvHint = view.findViewById(com.belralor.booking.R.id.tv_eta_hint);
                    View bg = view.findViewById(com.belralor.booking.R.id.view_eta_bg);
                    tvHint.setVisibility(View.VISIBLE);
                    bg.setVisibility(View.VISIBLE);
                    String content = eta + "分钟\n预计接单";
                    String min = eta + "分钟";
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(this.activity, 14)), 0, spannableStringBuilder.length() - min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(ResourceUtil.getInstance().getBoldTypeface(), 0, String.valueOf(eta).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(this.activity, 10)), min.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvHint.setText(spannableStringBuilder);
                    etaHintPending = false;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the start icon with Glide. Every outcome sets an icon, the loaded one or the default,
     * and then draws the markers; a missing or destroyed activity draws nothing.
     */
    private void loadStartIcon(ImageView imageView, String avatarUrl, View startView, View endView, TextView tvStart, boolean hasOrder, String key) {
        if (PatchProxy.proxy(new Object[]{imageView, avatarUrl, startView, endView, tvStart, hasOrder ? (byte) 1 : (byte) 0, key}, this, changeQuickRedirect, false, 23658, new Class[]{ImageView.class, String.class, View.class, View.class, TextView.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Glide.with(activity)
                .load(avatarUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 23718, new Class[]{Drawable.class, Transition.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        imageView.setImageDrawable(resource);
                        updateRouteView(startView, endView, tvStart, hasOrder, key);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (PatchProxy.proxy(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 23720, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        imageView.setImageResource(com.belralor.booking.R.drawable.starting_point_passenger_new_large);
                        updateRouteView(startView, endView, tvStart, hasOrder, key);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (PatchProxy.proxy(new Object[]{placeholder}, this, changeQuickRedirect, false, 23719, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        imageView.setImageResource(com.belralor.booking.R.drawable.starting_point_passenger_new_large);
                        updateRouteView(startView, endView, tvStart, hasOrder, key);
                    }
                });
    }

    /**
     * Labels both cards, draws the arc and line, places both markers with their tags, and decides
     * whether to search driving routes.
     */
    private void updateRouteView(View startView, View endView, TextView tvStart, boolean hasOrder, String key) {
        if (PatchProxy.proxy(new Object[]{startView, endView, tvStart, hasOrder ? (byte) 1 : (byte) 0, key}, this, changeQuickRedirect, false, 23659, new Class[]{View.class, View.class, TextView.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // For 2017 the start is labelled "家·" and the end "公司·", and 2018 swaps them. Both use
        // real city names only when the order is not cross-city and talreVexType is set.
        if (cityDisplayType == 2017) {
            if (!isTalreVexOrder() && talreVexType != null) {
                if (startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                    cityName = startPoint.getCity().getCityName() + "·";
                } else {
                    cityName = "";
                }

                if (endPoint.getCity() != null && endPoint.getCity().getCityName() != null) {
                    endCityName = endPoint.getCity().getCityName() + "·";
                } else {
                    endCityName = "";
                }
            } else {
                cityName = "家·";
                endCityName = "公司·";
            }
        } else if (cityDisplayType == 2018) {
            if (!isTalreVexOrder() && talreVexType != null) {
                if (startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                    cityName = startPoint.getCity().getCityName() + "·";
                } else {
                    cityName = "";
                }

                if (endPoint.getCity() != null && endPoint.getCity().getCityName() != null) {
                    endCityName = endPoint.getCity().getCityName() + "·";
                } else {
                    endCityName = "";
                }
            } else {
                cityName = "公司·";
                endCityName = "家·";
            }
        } else {
            if (isTalreVexOrder()) {
                cityName = "";
                endCityName = "";
            } else {
                if (startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                    cityName = startPoint.getCity().getCityName() + "·";
                } else {
                    cityName = "";
                }

                if (endPoint.getCity() != null && endPoint.getCity().getCityName() != null) {
                    endCityName = endPoint.getCity().getCityName() + "·";
                } else {
                    endCityName = "";
                }
            }
        }

        // The arrow text is used when available and plain text otherwise; key is the ETA text that
        // decides the top margin.
        SpannableString spannableString = buildArrowText(StringUtils.insertLineBreak(cityName + startPoint.getShort_address()));

        if (spannableString != null) {
            tvStart.setText(spannableString);
            adjustTopMargin(tvStart, key);
        } else {
            tvStart.setText(StringUtils.insertLineBreak(cityName + startPoint.getShort_address()));
            adjustTopMargin(tvStart, key);
        }

        tvStart.setMaxLines(2);
        tvStart.setEllipsize(TextUtils.TruncateAt.END);

        Bundle bundle = new Bundle();
        // Start marker tag retryLimit (3) under markerClickEvent.
        bundle.putInt(markerClickEvent, retryLimit);
        // 纬度较高的一端层级较低
        int y = lastStartLatLng.lat > endLatLng.lat ? 20 : 21;

        TextView tvEnd = endView.findViewById(com.belralor.booking.R.id.tv_end);

        spannableString = buildArrowText(StringUtils.insertLineBreak(endCityName + endPoint.getShort_address()));

        if (spannableString != null) {
            tvEnd.setText(spannableString);
        } else {
            tvEnd.setText(StringUtils.insertLineBreak(endCityName + endPoint.getShort_address()));
        }

        Bundle endBundle = new Bundle();
        // End marker tag maxPassengers (4); the end marker gets z-index 20 or 21, opposite to the
        // start.
        endBundle.putInt(markerClickEvent, maxPassengers);

        int y1 = lastStartLatLng.lat > endLatLng.lat ? 21 : 20;

        // The end card gets distance and time once OrderETAHelper reports them.
        loadRouteEta(endView, activity, endBundle, y1);

        // 起终点坐标相同时不绘制连线
        if (!com.belralor.booking.util.MapUtils.isSameCoordinatePair(lastStartLatLng.getBDLatLng(), endLatLng.getBDLatLng())) {
            com.tencent.tencentmap.mapsdk.maps.model.LatLng start = new com.tencent.tencentmap.mapsdk.maps.model.LatLng((lastStartLatLng.lat + endLatLng.lat) / 2.0, (lastStartLatLng.lng + endLatLng.lng) / 2.0);

            try {
                boolean isLessDistance = false;
                // A distance under 20 between the marker points counts as very close.
                if (GeoUtils.distanceBetween(lastStartLatLng.getBDLatLng(), endLatLng.getBDLatLng()) < 20) {
                    isLessDistance = true;
                }

                // No arc when both short addresses match (unless the start is the fixed
                // current-location label), or when the end ends in a fixed suffix, IS_FIRST_RUN is
                // false and the points are very close. Either case sets IS_FIRST_RUN false.
                if (startPoint.getShort_address().equals(endPoint.getShort_address()) && !"当前位置".equals(startPoint.getShort_address())) {
                    MapSelectPointFragment.IS_FIRST_RUN = false;
                } else if (endPoint.getShort_address().endsWith("市") && !MapSelectPointFragment.IS_FIRST_RUN && isLessDistance) {
                    MapSelectPointFragment.IS_FIRST_RUN = false;
                } else {
                    LatLng md = MapHelper.computeArcControlPoint(lastStartLatLng, endLatLng);
                    if (ddMap != null) {
                        ddMap.addArrow(new ArrowOptions(lastStartLatLng, endLatLng, md, 8, Color.parseColor("#4C5FF4"), 10));
                    }
                }

                if (ddMap != null) {
                    List<LatLng> list = new ArrayList<>();
                    list.add(lastStartLatLng);
                    list.add(endLatLng);
                    // The line color depends on the map type.
                    int color = MapSdk.getInstance().getMapType() == TYPE.BAIDU ? Color.parseColor("#3290ACEE") : Color.parseColor("#F9CCCFDD");
                    ddMap.addSegmentRoute(new BrokenLineBuilder(list, color, 8, 10));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ddMap != null) {
            // Short-route cards anchor at 0.25, others at 0.9. setZIndex is called twice, and the
            // second value wins.
            float anchorY = hasOrder ? 0.25f : 0.9f;
            IMarker iMarkerInner = this.startMarker;
            if (iMarkerInner != null) {
                iMarkerInner.remove();
            }
            this.startMarker = ddMap.addMarker(new MarkerOptions2()
                                .setPosition(lastStartLatLng)
                                .setZIndex(15)
                                .setIconFromView(ddMap.getType(), startView)
                                .setExtraInfo(bundle).setZIndex(y)
                                .setAnchor(0.5f, anchorY)
                                .setClickable(false)
            );

            IMarker iMarkerEnd = this.endMarker;
            if (iMarkerEnd != null) {
                iMarkerEnd.remove();
            }

            this.endMarker = ddMap.addMarker(
                    new MarkerOptions2().setPosition(endLatLng)
                            .setZIndex(15)
                            .setIconFromView(ddMap.getType(), endView)
                            .setExtraInfo(endBundle)
                            .setZIndex(y1)
                            .setAnchor(0.5f, 0.75f)
                            .setClickable(false)
            );
        }

        // First-load style searches for any non-zero cross_city_type. Otherwise the search also
        // needs highwayNotify, and without it high_speed is tracked with type 2.
        if (isFirstLoad) {
            if (talreVexType != null) {
                if (talreVexType.getCross_city_type() != 0) {
                    requestDrivingRoutes();
                }
            }
        } else {
            if (talreVexType != null && talreVexType.getCross_city_type() != 0 && highwayNotify) {
                requestDrivingRoutes();
            } else {
                cacheToken = null;
                trackHighSpeedRoute(0x2);
            }
        }
    }
    /**
     * Set true by the route search for cross-city orders with a fee; submitOrder then asks for a
     * highway option while selectedIndex is -1.
     */
    public boolean highwayRequired = false;

    /**
     * 文字较短时增加上边距
     */
    public static void adjustTopMargin(TextView view, String text) {
        if (PatchProxy.proxy(new Object[]{view, text}, null, changeQuickRedirect, true, 23660,
                new Class[]{TextView.class, String.class}, void.class).isSupported) {
            return;
        }
        // Only with non-empty text and a label shorter than 7 characters; the view must use
        // MarginLayoutParams. A 5-character label gets a 3 dp top margin.
        if (!TextUtils.isEmpty(text) && view != null && view.getText() != null && view.getText().length() < 7) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dip2px(view.getContext(), 3);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 是否为中文字符或中文标点
     */
    private boolean isChineseChar(char c) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Character(c)}, this, changeQuickRedirect, false,
                23662, new Class[]{char.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 查询全程距离和用时，成功后展示终点气泡
     */
    private void loadRouteEta(View view, Activity activity, Bundle bundle, int markerZIndex) {
        if (PatchProxy.proxy(new Object[]{view, activity, bundle, new Integer(markerZIndex)}, this,
                changeQuickRedirect, false, 23664,
                new Class[]{View.class, Activity.class, Bundle.class, int.class}, void.class).isSupported) {
            return;
        }
        // Adds a listener on OrderETAHelper that draws the end bubble when neither value is -1.
        OrderETAHelper.INSTANCE.addListener((distance, duration) -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, activity, bundle, new Integer(markerZIndex),
                    distance, duration}, this, changeQuickRedirect, false, 23710,
                    new Class[]{View.class, Activity.class, Bundle.class, int.class, Integer.class, Integer.class},
                    Unit.class);
            if (result.isSupported) {
                return (Unit) result.result;
            }
            if (distance.intValue() != -1 && duration.intValue() != -1) {
                showEndMarker(distance.intValue(), duration.intValue(), view, activity, bundle, markerZIndex);
            }
            return null;
        });
    }

    /**
     * 终点气泡：全程 x 公里，预计用时 x 小时 x 分钟
     *
     * @param distanceMeters  距离（米）
     * @param durationSeconds 用时（秒）
     */
    private void showEndMarker(int distanceMeters, int durationSeconds, View view, Activity activity, Bundle bundle,
                               int markerZIndex) {
        Object[] args = {new Integer(distanceMeters), new Integer(durationSeconds), view, activity, bundle,
                new Integer(markerZIndex)};
        ChangeQuickRedirect changeQuickRedirect = NewPassengerPlaceAnOrderHelper.changeQuickRedirect;
        Class[] types = new Class[6];
        Class<Integer> intClass = int.class;
        types[0] = intClass;
        types[1] = intClass;
        types[2] = View.class;
        types[3] = Activity.class;
        types[4] = Bundle.class;
        types[5] = intClass;
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 23665, types, void.class).isSupported) {
            return;
        }
        // 45300 m and 5430 s give 45 km and 90 minutes, shown as 1 hour 30 minutes; 1500 s gives
        // 25 minutes with no hour part. Kilometers are truncated. The end marker is replaced with
        // the new card, and errors are swallowed.
        if (distanceMeters != -1 && durationSeconds != -1 && activity != null && view != null) {
            try {
                int kilometers = distanceMeters / 1000;
                SpanTextBuilder builder = new SpanTextBuilder(activity);
                builder.appendText("\u5168\u7a0b");
                builder.appendColoredText("" + kilometers,
                        ContextCompat.getColor(activity, com.belralor.booking.R.color.color_FE5101));
                builder.appendColoredText("\u516c\u91cc\uff0c\u9884\u8ba1\u7528\u65f6",
                        ContextCompat.getColor(activity,
                                com.belralor.booking.R.color.color_1C1F2199));
                int minutes = durationSeconds / 60;
                if (minutes / 60 > 0) {
                    builder.appendColoredText(String.valueOf(minutes / 60),
                            ContextCompat.getColor(activity, com.belralor.booking.R.color.color_FE5101));
                    builder.appendColoredText("\u5c0f\u65f6",
                        ContextCompat.getColor(activity,
                                    com.belralor.booking.R.color.color_1C1F2199));
                }
                builder.appendColoredText(String.valueOf(minutes % 60),
                        ContextCompat.getColor(activity, com.belralor.booking.R.color.color_FE5101));
                builder.appendColoredText("\u5206\u949f",
                        ContextCompat.getColor(activity,
                                com.belralor.booking.R.color.color_1C1F2199));
                TextView endTimeView = (TextView) view.findViewById(com.belralor.booking.R.id.tv_end_time);
                endTimeView.setText(builder.getText());
                endTimeView.setVisibility(View.VISIBLE);
                if (endMarker != null) {
                    endMarker.remove();
                }
                endMarker = ddMap.addMarker(new MarkerOptions2().position(endLatLng).zIndex(15)
                        .setIconFromView(ddMap.getMapType(), view).extraInfo(bundle).zIndex(markerZIndex)
                        .anchor(0.5F, 0.75F).draggable(false));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Adds route_type and is_double_set, which is 2 when time and passenger count are both chosen
     * and 1 otherwise.
     */
    private void reportPoiClick(HashMap<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 23667, new Class[]{HashMap.class},
                void.class).isSupported) {
            return;
        }
        map.put("route_type", isTalreVexOrder() ? 1 : 2);
        map.put("is_double_set",
                (isTalreVexOrder()
                        ? !TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(talreVexPhone)
                        : !TextUtils.isEmpty(contactPhone) && !TextUtils.isEmpty(talreVexPhone))
                        ? 2 : 1);
        AdReporter.onEvent(activity, "ckd_passenger_sfc_map_poi_click", map);
    }

    /**
     * 计算普通价与经济价的差值（分）
     */
    private void calculatePriceDiff(PriceRangeResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 23672,
                new Class[]{PriceRangeResp.class}, void.class).isSupported) {
            return;
        }
        // Picks the normal price the way submitOrder does: comfort (ads showing) uses cosy_fen /
        // 100, other non-cross-city orders use single when shared is off, and cross-city uses
        // fixed when enabled and shared. The eco price follows the same rule from the eco
        // sub-entity when eco_ride_type is 1 or 2, else it is empty.
        if (resp != null) {
            String price = String.valueOf(resp.getSuggest_price());
            if (submitInfoView.isAdsShowing()) {
                price = String.valueOf(resp.getCosy_fen() / 100.0F);
            } else if (!isTalreVexOrder()) {
                orderStatus2 = 0;
                if (!acceptMore) {
                    AppLogger.debug("PassengerPlaceAnOrderHelper", "price type !isAcceptMore = getSingle_price");
                    price = String.valueOf(resp.getSingle_price());
                }
            } else if (isTalreVexOrder() && resp.getEnable_fixed_price() == 1 && acceptMore) {
                price = String.valueOf(resp.getFixed_price());
            }
            String ecoPrice;
            if (talreVexType != null
                    && (talreVexType.getEco_ride_type() == 2 || talreVexType.getEco_ride_type() == 1)
                    && resp.getEco_price_entity() != null) {
                ecoPrice = String.valueOf(resp.getEco_price_entity().getSuggest_price());
                if (submitInfoView.isAdsShowing()) {
                    ecoPrice = String.valueOf(resp.getEco_price_entity().getCosy_fen() / 100.0F);
                } else if (!isTalreVexOrder()) {
                    orderStatus2 = 0;
                    if (!acceptMore) {
                        AppLogger.debug("PassengerPlaceAnOrderHelper", "price type !isAcceptMore = getSingle_price");
                        ecoPrice = String.valueOf(resp.getEco_price_entity().getSingle_price());
                    }
                } else if (isTalreVexOrder() && resp.getEco_price_entity().getEnable_fixed_price() == 1
                        && acceptMore) {
                    ecoPrice = String.valueOf(resp.getEco_price_entity().getFixed_price());
                }
            } else {
                ecoPrice = "";
            }
            // 35.5 and 30.2 give 5.3 and then 530 fen, with BigDecimal keeping the decimals exact.
            // With no eco price orderStatus keeps its old value.
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(ecoPrice)) {
                orderStatus = BigDecimal.valueOf(new BigDecimal(price).subtract(new BigDecimal(ecoPrice)).doubleValue())
                        .multiply(new BigDecimal(100)).intValue();
            }
        }
    }

    /**
     * 提交订单
     */
    public void submitOrder(final boolean notReportUrgencySelection, boolean confirmToSubmit) {
        if (PatchProxy.proxy(new Object[]{new Byte(notReportUrgencySelection ? (byte) 1 : (byte) 0),
                        new Byte(confirmToSubmit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23681,
                new Class[]{boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Runs the submit gates in order: time chosen, passenger count, highway option, price
        // known, login, then either the declaration check or, with notReportUrgencySelection, a
        // direct submit.
        if (isTalreVexOrder()) {
            if (TextHelper.isEmpty(contactName)) {
                AppLogger.debug("PassengerPlaceAnOrderHelper", "place an order select time");
                takeOrderHelper.showVirtualInterTimeDialog(true, true, talreVexPhone, interTimeConfig);
                return;
            }
        } else {
            if (TextHelper.isEmpty(contactPhone)) {
                AppLogger.debug("PassengerPlaceAnOrderHelper", "place an order select time");
                takeOrderHelper.showVirtualInterTimeDialog(true, true, talreVexPhone, interTimeConfig);
                return;
            }
        }

        // An empty talreVexPhone, or "0", means the passenger picker is shown first. The value
        // must be filled before any price can be sent.
        if (TextHelper.isEmpty(talreVexPhone) || "0".equals(talreVexPhone)) {
            AppLogger.debug("PassengerPlaceAnOrderHelper", "place an order select people number");
            // 展示人数选择
            takeOrderHelper.showPassengerDialog(true, priceRange, 3);
            PassengerSfcTracker.trackPassengerShow(3, isTalreVexOrder() ? 1 : 2, getPartOrderType());
            return;
        }


        // A highway route with no option chosen, or group confirmation with option 1, opens the
        // highway dialog, which resubmits on selection.
        if ((highwayRequired && selectedIndex == -1) || (confirmToSubmit && selectedIndex == 1)) {
            AppLogger.debug("PassengerPlaceAnOrderHelper", "place an order select high way");
            // 展示是否使用高速
            showHighwayPayDialog(confirmToSubmit);
            return;
        }

        if (priceRange != null) {
            submitInfoView.setLoadingTrue();
            String price = "";
            String ecoPrice = "";
            // Group confirmation always uses group_fen and forces shared.
            if (confirmToSubmit) {
                acceptMore = true;
                price = priceRange.getGroup_fen() / 100f + "";
            } else {
                // Eco types: order type 2 uses shared suggest, 1 comfort, 3 single (the
                // other-price single for cross-city when present), and eco type 1 then replaces
                // the price with the eco price. Other order types leave the price empty.
                if (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
                    if (submitInfoView.getOrderType() == 2) {
                        acceptMore = true;
                        price = String.valueOf(priceRange.getSuggest_price());
                        if (priceRange.getEco_price_entity() != null) {
                            ecoPrice = String.valueOf(priceRange.getEco_price_entity().getSuggest_price());
                        }
                    }
                    if (submitInfoView.getOrderType() == 1) {
                        acceptMore = true;
                        price = priceRange.getCosy_fen() / 100f + "";
                        if (priceRange.getEco_price_entity() != null) {
                            ecoPrice = String.valueOf(priceRange.getEco_price_entity().getCosy_fen() / 100f);
                        }
                    }
                    if (submitInfoView.getOrderType() == 3) {
                        acceptMore = false;
                        if (isTalreVexOrder() && priceRange.getOther() != null) {
                            price = priceRange.getOther().getSingle_price() + "";
                            if (priceRange.getOther().getEco_price_entity() != null) {
                                ecoPrice = priceRange.getOther().getEco_price_entity().getSingle_price() + "";
                            }
                        } else {
                            price = priceRange.getSingle_price() + "";
                            if (priceRange.getEco_price_entity() != null) {
                                ecoPrice = priceRange.getEco_price_entity().getSingle_price() + "";
                            }
                        }
                    }

                    //validEco 如果开启并为环保车
                    boolean validEco = talreVexType != null && talreVexType.getEco_ride_type() == 1;
                    if (validEco) {
                        price = ecoPrice;
                    }
                } else {
                    // Non-eco: other-price suggest for the two other-price cases, else suggest;
                    // then comfort, single or fixed overrides as in calculatePriceDiff.
                    if (isRideType3AndOrder5WithOther()) {
                        AppLogger.debug("PassengerPlaceAnOrderHelper", "price type  isAloneAskClickMulit");
                        price = String.valueOf(priceRange.getOther().getSuggest_price());
                    } else if (isNonCarpoolOrderType4WithOther()) {
                        AppLogger.debug("PassengerPlaceAnOrderHelper", "price type isMulitAskClickAlone");
                        price = String.valueOf(priceRange.getOther().getSuggest_price());
                    } else {
                        price = String.valueOf(priceRange.getSuggest_price());
                    }

                    if (submitInfoView.isAdsShowing()) {
                        price = priceRange.getCosy_fen() / 100f + "";
                    } else if (!isTalreVexOrder()) {//非跨城
                        orderStatus2 = 0;
                        // 不接受更多
                        if (!acceptMore) {
                            AppLogger.debug("PassengerPlaceAnOrderHelper", "price type !isAcceptMore = getSingle_price");
                            price = String.valueOf(priceRange.getSingle_price());
                        }
                    } else {
                        if (isTalreVexOrder() && priceRange.getEnable_fixed_price() == 1 && acceptMore) {
                            price = String.valueOf(priceRange.getFixed_price());
                        }
                    }
                    AppLogger.debug("PassengerPlaceAnOrderHelper", "price type  = " + price);
                }
            }

            // Logged-out users go to one-click login when both flags allow it and to the login
            // page otherwise, only in the home activity; the submit stops either way.
            if (!UserManager.isLoggedIn()) {
                submitInfoView.setLoadingFalse();
                if (HomeNavigator.isHomeContext(activity)) {
                    if (AppPreferences.getInstance().readInt("IS_ONE_LOGIN_ENABLE", 2) == 1
                            && AppPreferences.getInstance().readCachedBoolean("sp_is_one_key_login", true)) {
                        OneKeyLoginUtil oneKeyLoginUtil = OneKeyLoginUtil.getInstance();
                        oneKeyLoginUtil.initAuthSdk(activity);
                        oneKeyLoginUtil.setLoginTag("");
                        oneKeyLoginUtil.startOneClickLoginWithPage(activity, 2, "7", "jump_to_place_order");
                    } else {
                        LoginNavigator.launchLoginWithSourceAndExtra(activity, "jump_to_place_order", "7");
                    }
                }
                return;
            }

            // For eco type 1 the price was replaced by ecoPrice, so this difference comes out 0.
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(ecoPrice)) {
                orderStatus = new BigDecimal(price).subtract(new BigDecimal(ecoPrice))
                        .multiply(new BigDecimal(100)).intValue();
            }

            if (notReportUrgencySelection) {
                submitOrder(price, ecoPrice, confirmToSubmit);
            } else {
                checkEpidemicDeclaration(price, ecoPrice, confirmToSubmit);
            }
        } else {
            // With no price yet, prices are fetched with confirm true, so updatePriceView calls
            // submitOrder again once they arrive.
            requestFreeRidePrice(true, talreVexPhone);
        }
    }

    /**
     * 查询防疫申报，起终点缺失时直接下单
     */
    private void checkEpidemicDeclaration(String price, String ecoPrice, boolean confirmToSubmit) {
        if (PatchProxy.proxy(new Object[]{price, ecoPrice, new Byte(confirmToSubmit ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 23684, new Class[]{String.class, String.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // Missing points skip the declaration query.
        if (startPoint == null || endPoint == null) {
            handleOrderSubmit(price, ecoPrice, confirmToSubmit);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("role", String.valueOf(1));
        params.put("start_longitude", startPoint.getLongitude());
        params.put("start_latitude", startPoint.getLatitude());
        params.put("end_longitude", endPoint.getLongitude());
        params.put("end_latitude", endPoint.getLatitude());
        RestNetClient.getInstance().getAsync("carpool/sustain/epidemic/declaration", params, new NetClient.ApiCallback<DeclarationGet>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(DeclarationGet response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 23745,
                        new Class[]{DeclarationGet.class}, void.class).isSupported) {
                    return;
                }
                // Only a non-null response goes to the statement check; every failure path submits
                // directly.
                if (response != null) {
                    checkRideStatement(response, price, ecoPrice, confirmToSubmit);
                } else {
                    NewPassengerPlaceAnOrderHelper.updateStartPoint(NewPassengerPlaceAnOrderHelper.this, price, ecoPrice, confirmToSubmit);
                }
            }

            @Override
            public void onNetError(Exception ex) {
                if (PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 23746,
                        new Class[]{Exception.class}, void.class).isSupported) {
                    return;
                }
                super.onNetError(ex);
                NewPassengerPlaceAnOrderHelper.updateStartPoint(NewPassengerPlaceAnOrderHelper.this, price, ecoPrice, confirmToSubmit);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 23747,
                        new Class[]{BaseEntity.class}, void.class).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                NewPassengerPlaceAnOrderHelper.updateStartPoint(NewPassengerPlaceAnOrderHelper.this, price, ecoPrice, confirmToSubmit);
            }

            @Override
            public void onDefaultFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23748, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                super.onDefaultFail();
                NewPassengerPlaceAnOrderHelper.updateStartPoint(NewPassengerPlaceAnOrderHelper.this, price, ecoPrice, confirmToSubmit);
            }
        });
    }

    /**
     * 按更新时间和当日展示次数判断是否需要先展示乘车公约
     */
    private void checkRideStatement(DeclarationGet data, String price, String ecoPrice, boolean confirmToSubmit) {
        if (PatchProxy.proxy(new Object[]{data, price, ecoPrice, new Byte(confirmToSubmit ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 23686,
                new Class[]{DeclarationGet.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // A null declaration wrapper returns without submitting.
        if (data == null) {
            return;
        }

        Declaration declaration = data.getDeclaration();
        int total = DynamicConfigManager.getInstance().getConfig().getCarpool_RideStatementShowTime();
        // No declaration, or a show count of 0 or less, submits directly.
        if (declaration == null || total <= 0) {
            submitOrder(price, ecoPrice, confirmToSubmit);
            return;
        }

        String lastShowVersion = AppPreferences.getInstance().readUserString("sp_psg_ride_statement_update_time", "");
        String lastShowDate = AppPreferences.getInstance().readUserString("sp_psg_ride_statement_show_time", "");
        int lastShowTime = AppPreferences.getInstance().readCachedInt("sp_psg_ride_statement_show_count", 0);
        String version = declaration.getUpdate_time();
        String currentDate = DateUtils2.getTodayCompact();
        // Skips the statement when version and date match and today's count reached the limit.
        // With a limit of 2, count 2 submits and count 1 opens the statement with request code
        // 1234 and ends loading.
        if (TextHelper.isEqual(lastShowVersion, version)
                && TextHelper.isEqual(lastShowDate, currentDate) && lastShowTime >= total) {
            submitOrder(price, ecoPrice, confirmToSubmit);
            return;
        }

        AppLogger.debug("PassengerPlaceAnOrderHelper", "place an order show ride statement");
        RideConventionActivity.launch(activity, 1, isTalreVexOrder() ? 1 : 2, data, CODE_1234);
        submitInfoView.setLoadingFalse();
    }
    /**
     * Reported as start_time, the first for cross-city orders and the second otherwise.
     */
    public String talreVexStartTime = "";
    public String startTime = "";
    /**
     * Read by getPeopleNumber for price detail URLs, dialogs and onTalreVexTypeChanged.
     */
    public String peopleNumber = "";
    /**
     * childCount and infantCount are reported together as the child count.
     */
    public int childCount = 0;
    public int infantCount = 0;

    /**
     * Records a created ride, may open the emergency contact guide, and always clears
     * sp_first_location. The clear comes after trackOrderEvent has read it as z_uid.
     */
    private void handleRideResponse(RequestRideResp entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 23690, new Class[]{RequestRideResp.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity != null && entity.getRide() != null) {
            saveOrderPreferences(entity);
            CommonConfigsEntity config = UserManager.getCommonConfigs();
            boolean isNewRadarStyle = config != null && config.getPassenger_radar_new_style_enable() == 1;
            // The guide is checked only without the new radar style, for orders that are not
            // cross-city, and with intercity_contact_notify 1.
            if (!isNewRadarStyle && !isTalreVexOrder() && config != null && config.getIntercity_contact_notify() == 1) {
                checkEmergencyContact();
            }
        } else {
            trackCreateOrderClick("0", 0, "requestRideEntity is null");
        }
        AppPreferences.getInstance().cacheStringPlain("sp_first_location", "");
    }

    /**
     * Shows the given scroll view and hides the panel.
     */
    public void showIndexScrollView(IndexScrollView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23692, new Class[]{IndexScrollView.class}, Void.TYPE).isSupported) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        submitInfoView.getView().setVisibility(View.GONE);
    }

    private void trackCreateOrderClick(String orderId, int code, String msg) {
        if (PatchProxy.proxy(new Object[]{orderId, Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 23694, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        trackOrderEvent("ckd_service_sfc_passenger_click_createOrder", orderId, code, msg);
    }

    /**
     * Builds tracking params for an order event and sends them; any exception drops the event, and
     * the map update still runs.
     */
    private void trackOrderEvent(String eventName, String orderId, int code, String msg) {
        String zero = "0";
        if (PatchProxy.proxy(new Object[]{eventName, orderId, Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 23695, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            String passengerCount = "adult:" + adultCount + ",childer:" + (childCount + infantCount);
            // Estimate = max(multi - coupon, 0) + unit cost, so multi 40, coupon 5 and unit 2 give
            // 37.
            String priceText = NumberUtils.formatTwoDecimals(Math.max(priceRange.getMulti_price() - priceRange.getCoupon_price(), 0) + priceRange.getUnit_cost() + NumberUtils.parseFloatOrZero(zero));
            params.put("estimate_price", priceText);
            params.put("thank_fee", zero);
            params.put("passenger_num", passengerCount);
            params.put("start_lng", startPoint.getLongitude());
            params.put("start_lat", startPoint.getLatitude());
            params.put("start_address", startPoint.getShort_address());
            params.put("end_lng", endPoint.getLongitude());
            params.put("end_lat", endPoint.getLatitude());
            params.put("end_address", endPoint.getShort_address());
            params.put("ride_type", isTalreVexOrder() ? 3 : 7);
            // 1 while ads show, 2 for shared, 3 otherwise.
            params.put("multi_ride", submitInfoView.isAdsShowing() ? 1 : (acceptMore ? 2 : 3));
            params.put("start_order", startPoint.getSelectSearchPosition());
            params.put("end_order", endPoint.getSelectSearchPosition());
            if ("\u73b0\u5728\u51fa\u53d1".equals(bookingNote)) {
                orderStatus2 = 4;
            }
            params.put("time_type", orderStatus2);
            params.put("list", startPoint.getRecommendUidList());
            int startPointType = startPoint.getPoint_type();
            params.put("start_point_type", startPointType);
            int endPointType = endPoint.getPoint_type();
            params.put("end_point_type", endPointType);
            if (startPointType == 2) {
                params.put("start_tx_uid", startPoint.getTxUid());
            } else {
                params.put("select_uid", startPoint.isRecommend() ? startPoint.getUid() : "");
            }
            params.put("start_time", isTalreVexOrder() ? talreVexStartTime : startTime);
            String alonePriceText = NumberUtils.formatTwoDecimals(Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price(), 0) + priceRange.getUnit_cost() + NumberUtils.parseFloatOrZero(zero));
            params.put("alone_price", alonePriceText);
            String couponPriceText = NumberUtils.formatTwoDecimals(priceRange.getCoupon_price());
            params.put("discount_price", couponPriceText);
            if (eventName.equals("ckd_service_sfc_passenger_click_createOrder")) {
                CommonConfigsEntity config = UserManager.getCommonConfigs();
                float savePrice = 0;
                // Saving is kept only when at least min(5, 20% of suggest). Suggest 30 and taxi 34
                // give 4, below 5, so 0; taxi 40 gives 10, which stays.
                if (isTalreVexOrder() && config != null && config.getSharecar_save_notify_enable() == 1 && priceRange != null) {
                    savePrice = priceRange.getTaxi_price() - priceRange.getSuggest_price();
                    if (savePrice < Math.min(5.0, priceRange.getSuggest_price() * 0.2)) {
                        savePrice = 0;
                    }
                }
                params.put("is_startpoi_use_tx", startPoint.isTencentPoi() ? 1 : 2);
                params.put("is_endpoi_use_tx", endPoint.isTencentPoi() ? 1 : 2);
                params.put("is_startpoi_use", startPoint.getPoiType());
                if (3 == startPoint.getPoiType() && startPoint.getAddressDescribtionType() > 0) {
                    params.put("address_describtion_type", startPoint.getAddressDescribtionType());
                }
                if (startPoint.getPoiSearchRadius() > 0) {
                    params.put("poi_search_radius", startPoint.getPoiSearchRadius());
                }
                params.put("is_endpoi_use", endPoint.getPoiType());
                params.put("startpoi_line_distance", startPoint.getPoiToTargetDistance());
                params.put("carpool_station_start_type", startPoint.getStationStartType());
                params.put("endpoi_line_distance", endPoint.getPoiToTargetDistance());
                if (endPointType == 2) {
                    params.put("end_tx_uid", endPoint.getTxUid());
                } else {
                    params.put("end_uid", endPoint.getUid());
                }
                params.put("save_price", savePrice + "");
                // orderId must parse as a long, or the whole event is dropped.
                params.put("order_id", Long.parseLong(orderId));
                params.put("code", code);
                params.put("msg", msg);
                if (startPoint != null && !TextUtils.isEmpty(startPoint.getRoute())) {
                    params.put("start_route", startPoint.getRoute());
                }
                if (startPoint != null && !TextUtils.isEmpty(startPoint.getLocationAccuracy())) {
                    params.put("start_location_accuracy", startPoint.getLocationAccuracy());
                }
                if (startPoint != null) {
                    params.put("start_location_type", startPoint.getLocationType());
                }
                if (endPoint != null && !TextUtils.isEmpty(endPoint.getRoute())) {
                    params.put("end_route", endPoint.getRoute());
                }
                boolean isStartAoi = false;
                if (!TextUtils.isEmpty(startPoint.getLocationTag())) {
                    isStartAoi = AoiKindsChecker.INSTANCE.isAoiHomeKind(startPoint.getLocationTag());
                    if (!isStartAoi) {
                        isStartAoi = AoiKindsChecker.INSTANCE.isAoiSearchKind(startPoint.getLocationTag());
                    }
                }
                params.put("is_start_AOI", isStartAoi ? "1" : "2");
                params.put("select_type", startPoint.getSelect_type());
                // Types 5, 6 and 7 add the quoted search content and chosen position, as in
                // {"type":5,"content":"abc","choose_nub":2}; other types send only the type.
                String selectEndType = endPoint.getSelect_end_type()==5 || endPoint.getSelect_end_type()==6 || endPoint.getSelect_end_type()==7 ? ("{\"type\":" + endPoint.getSelect_end_type() + ",\"content\":" + org.json.JSONObject.quote(endPoint.getSearchContent()) + ",\"choose_nub\":" + endPoint.getSelectSearchPosition() + "}") : ("{\"type\":" + endPoint.getSelect_end_type() + "}");
                params.put("selectEnd_type", selectEndType);
                params.put("use_end_nav_poi", endPoint.getIsUseNavPoint());
                String zUid = AppPreferences.getInstance().readCachedString("sp_first_location", "");
                params.put("z_uid", zUid);
                params.put("r_uid", startPoint.getRealUid());
                // "1" when the first location uid equals the start uid.
                params.put("is_used", zUid.equals(startPoint.getUid()) ? "1" : zero);
                params.put("high_speed", highSpeedRoute ? 1 : 0);
                if (!TextUtils.isEmpty(UserLocationData.INSTANCE.getOrderLocId())) {
                    params.put("order_loc_id", UserLocationData.INSTANCE.getOrderLocId());
                }
                if (activity != null && !activity.isDestroyed()) {
                    // The activity must implement HomeView. Otherwise the cast throws and
                    // the event is dropped.
                    HomeView act = (HomeView) activity;
                    params.put("home_nub", "{\"move_nub\":" + act.getOffset() + ",\"is_right\":" + act.getMapPadding() + "}");
                    params.put("is_right", act.getCurrentTab());
                }
                if (startPoint != null) {
                    params.put("choose_nub", "{\"move_nub\":" + startPoint.getMoveCount() + ",\"is_right\":" + startPoint.getAdsorptionCount() + "}");
                }
                int startPointTypeValue = getPointSourceType(startPoint);
                int endPointTypeValue = getPointSourceType(endPoint);
                params.put("start_type", startPointTypeValue);
                params.put("end_type", endPointTypeValue);
                params.put("is_start_ai_recommend", startPoint.getPoiType() == 1 ? "1" : "2");
                params.put("is_end_ai_recommend", endPoint.getPoiType() == 1 ? "1" : "2");
                params.put("start_hit_num", startPoint.getHitNum());
                params.put("start_distance", startPoint.getDistance());
                params.put("start_score", startPoint.getScore());
                if (!TextUtils.isEmpty(startPoint.getLocationTag())) {
                    params.put("start_location_tag", startPoint.getLocationTag());
                }
                params.put("end_select_type_detail", endPoint.getRealPointSceneType());
                params.put("start_select_type_detail", startPoint.getRealPointSceneType());
                // The area test flag is sent only for location tags 11 and 33.
                if (startPoint != null && !TextUtils.isEmpty(startPoint.getLocationTag())
                        && ("11".equals(startPoint.getLocationTag()) || "33".equals(startPoint.getLocationTag()))) {
                    params.put("start_area_test", ConfigWrapperManager.Companion.getInstance().isPassengerAoiStationRecommendPoi() ? 1 : 0);
                }
                if (endPoint != null && !TextUtils.isEmpty(endPoint.getLocationTag())
                        && ("11".equals(endPoint.getLocationTag()) || "33".equals(endPoint.getLocationTag()))) {
                    params.put("end_area_test", ConfigWrapperManager.Companion.getInstance().isPassengerAoiStationRecommendPoi() ? 1 : 0);
                }
            }
            AdReporter.onEvent(DiDaApplicationContext.context, eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity != null && !activity.isDestroyed()) {
            HomeNavigator.triggerMapUpdate(activity);
        }
    }

    /**
     * Loads the driver count for the start time; any empty argument returns without a request. A
     * zero, non-digit or failed count redraws the card with the ETA text and no count.
     */
    public void loadDriverCount(String startLng, String startLat, String endLng, String endLat, String startCode, String endCode) {
        if (PatchProxy.proxy(new Object[]{startLng, startLat, endLng, endLat, startCode, endCode}, this, changeQuickRedirect, false, 23697, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(startLng) || TextUtils.isEmpty(startLat) || TextUtils.isEmpty(endLng) || TextUtils.isEmpty(endLat) || TextUtils.isEmpty(startCode) || TextUtils.isEmpty(endCode)) {
            return;
        }
        carpoolNetService.getMatchDriverCount(UserManager.getCid(), startLng, startLat, endLng, endLat, startCode, endCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpResponseObserver<DriverCountEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(DriverCountEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 23761, new Class[]{DriverCountEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (entity == null || !entity.isSuccess() || TextUtils.isEmpty(entity.getCount()) || !TextUtils.isDigitsOnly(entity.getCount()) || Float.valueOf(entity.getCount()) <= 0) {
                    showStartPointInfo(getPassengerPhone(NewPassengerPlaceAnOrderHelper.this), "");
                    setEstimateText(NewPassengerPlaceAnOrderHelper.this, "");
                    return;
                }
                // Counts are capped: 7 shows 7, while 99 and 150 both show 99+.
                int count = (int) Math.min(99, Float.valueOf(entity.getCount()));
                String displayText = count >= 99 ? "99+" : String.valueOf(count);
                showStartPointInfo("", displayText);
            }

            @Override
            public void onNetError(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 23762, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(t);
            }

            @Override
            public void onFailIgnoreCase() {
            }
        });
    }

    /**
     * Applies new points and type, resets remarks by mode, redraws the map and refreshes prices
     * and the current order.
     */
    public void updateRouteInfo(MapPointEntity start, MapPointEntity end, TalreVexTypeEntity cityType) {
        if (PatchProxy.proxy(new Object[]{start, end, cityType}, this, changeQuickRedirect, false, 23698, new Class[]{MapPointEntity.class, MapPointEntity.class, TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // This must be read before talreVexType is overwritten, because the branches below
        // compare the old mode with the new one.
        boolean wasTalreVex = isTalreVexOrder();
        talreVexType = cityType;
        setTalreVexEntity(cityType);
        startPoint = start;
        endPoint = end;
        if (startPoint != null && endPoint != null) {
            DriverTrack.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "onActivityResult mapStartEntity--->");
            DriverTrack.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "onActivityResult mapEndEntity--->");
        }
        takeOrderHelper.setTalreVexType(talreVexType);
        cacheToken = null;
        highSpeedRoute = false;
        // Staying cross-city keeps the free text as the summary; switching modes clears remarks,
        // the list and the form.
        if (wasTalreVex && isTalreVexOrder()) {
            selectedIndex = -1;
            remarkSummary = cachedEndUid;
            cachedRideId = "";
        } else if (wasTalreVex != isTalreVexOrder()) {
            selectedIndex = -1;
            remarkSummary = "";
            cachedEndUid = "";
            cachedRideId = "";
            commentList = null;
            resetForm();
        }
        showOrderTimeDialog();
        requestPriceIfTimeValid();
        takeOrderHelper.setAddresses(startPoint, endPoint);
        refreshRemarks();
        if (animationController != null) {
            animationController.showTalreVexType(cityType);
        }
        // The time config is reloaded here only for orders that are not cross-city, and without a
        // callback.
        if (!isTalreVexOrder()) {
            fetchTimeConfig(startPoint, endPoint, null);
        }
        showRouteOnMap();
        // With a change listener, the order flow refreshes prices; otherwise the type is fetched
        // first.
        if (takeOrderHelper.hasChangeListener()) {
            takeOrderHelper.notifyOrderChanged();
        } else {
            loadTalreVexType();
        }
        // The current order must be non-null here.
        applyQuickOrderInfo(takeOrderHelper.getCurrentOrder());
        takeOrderHelper.setDialogType(getPartOrderType());
    }

    /**
     * Loads the booking time config for the route. A null start returns without calling back. Only
     * success stores the config, here and in InterTimeConfigHolder, and every outcome calls
     * callback when one is given.
     */
    private void fetchTimeConfig(MapPointEntity start, MapPointEntity end, RouteReadyCallback callback) {
        if (PatchProxy.proxy(new Object[]{start, end, callback}, this, changeQuickRedirect, false, 23699, new Class[]{MapPointEntity.class, MapPointEntity.class, RouteReadyCallback.class}, Void.TYPE).isSupported || start == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Coordinates are sent in BD form; the end ones only when there is an end point.
        if (start.newGetDDLatLng() != null && start.newGetDDLatLng().getBDLatLng() != null) {
            params.put("startLongitude", String.valueOf(start.newGetDDLatLng().getBDLatLng().lng));
            params.put("startLatitude", String.valueOf(start.newGetDDLatLng().getBDLatLng().lat));
        }
        if (end != null) {
            params.put("endLongitude", String.valueOf(end.newGetDDLatLng().getBDLatLng().lng));
            params.put("endLatitude", String.valueOf(end.newGetDDLatLng().getBDLatLng().lat));
        }
        if (talreVexType != null) {
            // crossType is "1" only for cross_city_type 1, and any other value sends "2". The key
            // is omitted when talreVexType is null.
            if (talreVexType.getCross_city_type() != 1) {
                params.put("crossType", "2");
            } else {
                params.put("crossType", "1");
            }
        }
        params.put("userCid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("carpool/book/ride/time/config", params, new NetClient.RequestCallback2<InterTimeConfigEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(InterTimeConfigEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 23763, new Class[]{InterTimeConfigEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                setInterTimeConfig(NewPassengerPlaceAnOrderHelper.this, entity);
                InterTimeConfigHolder.INSTANCE.setInterTimeConfig(entity);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 23764, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 23765, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onDefaultFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23766, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDefaultFail();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public int getLocationStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23702, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return submitInfoView.getLocationStatus();
    }

    public void setLocationStatus2(int status) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(status)}, this, changeQuickRedirect, false, 23703, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        submitInfoView.setLocationStatus(status);
    }

    /**
     * Always true.
     */
    public boolean allowsOrderSubmit() {
        return true;
    }

    public void setStartPoint(MapPointEntity startPoint2) {
        startPoint = startPoint2;
    }

    /**
     * Re-pushes the people number only when the new type's cross_city_type differs from the stored
     * one; an empty or non-digit count is sent as empty. The type itself is not stored.
     */
    public void onTalreVexTypeChanged(TalreVexTypeEntity type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 23708, new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (submitInfoView == null || type == null || talreVexType == null || type.getCross_city_type() == talreVexType.getCross_city_type()) {
            return;
        }
        String number = TextHelper.isEmpty(peopleNumber) || !TextUtils.isDigitsOnly(peopleNumber) ? "" : peopleNumber;
        submitInfoView.setPeopleNumber(number, acceptMore, isOrderPlanTwelve());
    }

    /**
     * Empty.
     */
    private void bindView(View view) {
    }

    // Static accessors the callbacks and listeners of this class use to reach its state.
    public static Activity getActivity(NewPassengerPlaceAnOrderHelper target) {
        return target.activity;
    }

    public static AdEntityVO getAdEntityVo(NewPassengerPlaceAnOrderHelper target) {
        return target.adEntityVo;
    }

    public static AlertDialog getAlertDialog(NewPassengerPlaceAnOrderHelper target) {
        return target.alertDialog;
    }

    public static String getCityCode(NewPassengerPlaceAnOrderHelper target) {
        return target.cityCode;
    }

    public static CouponRidePriceEntity getCouponPrice(NewPassengerPlaceAnOrderHelper target) {
        return target.couponPrice;
    }

    public static String getEndCityName(NewPassengerPlaceAnOrderHelper target) {
        return target.endCityName;
    }

    public static InterTimeConfigEntity getInterTimeConfig(NewPassengerPlaceAnOrderHelper target) {
        return target.interTimeConfig;
    }

    public static NavigationCallback getMapHelper(NewPassengerPlaceAnOrderHelper target) {
        return target.mapHelper;
    }

    public static String getMarkerClickEvent(NewPassengerPlaceAnOrderHelper target) {
        return target.markerClickEvent;
    }

    /**
     * Returns highwayTotalFee.
     */
    public static int getPassengerCount(NewPassengerPlaceAnOrderHelper target) {
        return target.highwayTotalFee;
    }

    /**
     * Returns homeMapController.
     */
    public static HomeMapPanel getPassengerModel(NewPassengerPlaceAnOrderHelper target) {
        return target.homeMapController;
    }

    public static String getPeopleNumber(NewPassengerPlaceAnOrderHelper target) {
        return target.peopleNumber;
    }

    public static CarpoolPhoneCheckCase getPhoneCheckCase(NewPassengerPlaceAnOrderHelper target) {
        return target.phoneCheckCase;
    }

    public static CarpoolPlaceOrderHelper getPriceController(NewPassengerPlaceAnOrderHelper target) {
        return target.priceController;
    }

    public static PriceRangeResp getPriceRange(NewPassengerPlaceAnOrderHelper target) {
        return target.priceRange;
    }

    /**
     * Returns passengerNumber.
     */
    public static String getPriceText(NewPassengerPlaceAnOrderHelper target) {
        return target.passengerNumber;
    }

    public static ProfitQueryCallback getProfitQueryCallback(NewPassengerPlaceAnOrderHelper target) {
        return target.profitQueryCallback;
    }

    /**
     * Start marker tag.
     */
    public static int getRetryLimit(NewPassengerPlaceAnOrderHelper target) {
        return target.retryLimit;
    }

    /**
     * Route distance.
     */
    public static int getSeatCount(NewPassengerPlaceAnOrderHelper target) {
        return target.seatCount;
    }

    public static int getSelectedIndex(NewPassengerPlaceAnOrderHelper target) {
        return target.selectedIndex;
    }

    public static String getStartCity(NewPassengerPlaceAnOrderHelper target) {
        return target.startCity;
    }

    public static CarpoolTakeOrderHelper getTakeOrderHelper(NewPassengerPlaceAnOrderHelper target) {
        return target.takeOrderHelper;
    }

    public static TalreVexTypeEntity getTalreVexType(NewPassengerPlaceAnOrderHelper target) {
        return target.talreVexType;
    }

    public static void setHighwayTotalFee(NewPassengerPlaceAnOrderHelper target, int value) {
        target.highwayTotalFee = value;
    }

    public static void setInterPlanStartTime(NewPassengerPlaceAnOrderHelper target, String value) {
        target.interPlanStartTime = value;
    }

    public static void setPlanStartTime(NewPassengerPlaceAnOrderHelper target, String value) {
        target.planStartTime = value;
    }

    public static void setSelectedIndex(NewPassengerPlaceAnOrderHelper target, int value) {
        target.selectedIndex = value;
    }

    /**
     * Start city label.
     */
    public static String getStartCityName(NewPassengerPlaceAnOrderHelper target) {
        return target.cityName;
    }

    /**
     * Merges couponPrice into priceRange.
     */
    public static void reloadPriceState(NewPassengerPlaceAnOrderHelper target) {
        target.applyCouponPrices();
    }

    public static boolean checkDriverMatched(NewPassengerPlaceAnOrderHelper target) {
        return target.isNonCarpoolOrderType4WithOther();
    }

    public static boolean checkCancelled(NewPassengerPlaceAnOrderHelper target) {
        return target.isRideType3AndOrder5WithOther();
    }

    /**
     * Returns requestPending.
     */
    public static boolean isSubmitting(NewPassengerPlaceAnOrderHelper target) {
        return target.requestPending;
    }

    /**
     * Requests prices again with peopleNumber; nothing is cleared.
     */
    public static void clearPendingState(NewPassengerPlaceAnOrderHelper target) {
        target.requestFreeRidePrice(false, target.peopleNumber);
    }

    /**
     * Drops the price and asks the view to refresh it.
     */
    public static void refreshPriceRange(NewPassengerPlaceAnOrderHelper target) {
        target.priceRange = null;
        target.submitInfoView.refreshPrice();
    }

    public static void refreshSubmitInfo(NewPassengerPlaceAnOrderHelper target) {
        target.submitInfoView.updateSubmitState(target.isOrderPlanThree(), !target.isTalreVexOrder(),
                getPriceText(target), target.isOrderPlanTwelve());
    }

    /**
     * Only a LimitDialog under TAG is dismissed, allowing state loss.
     */
    public static void dismissLimitDialog(NewPassengerPlaceAnOrderHelper target) {
        if (target.activity instanceof BaseActivity) {
            androidx.fragment.app.Fragment dialog = ((BaseActivity) target.activity).getSupportFragmentManager().findFragmentByTag(TAG);
            if (dialog instanceof LimitDialog) {
                ((LimitDialog) dialog).dismissAllowingStateLoss();
            }
        }
    }

    public static void refreshOrderInfo(NewPassengerPlaceAnOrderHelper target) {
        target.refreshContactView();
    }

    /**
     * The first route's duration as an int.
     */
    public int routeDuration;

    public static void applyRouteDuration(NewPassengerPlaceAnOrderHelper target, int value) {
        target.routeDuration = value;
    }

    public static int getEtaIndexValue(NewPassengerPlaceAnOrderHelper target) {
        return target.routeDuration;
    }

    /**
     * The plain proxy-call phone.
     */
    public String vicariousPhone = "";

    public static String getVicariousPhone(NewPassengerPlaceAnOrderHelper target) {
        return target.vicariousPhone;
    }

    public static void setVicariousPhone(NewPassengerPlaceAnOrderHelper target, String value) {
        target.vicariousPhone = value;
    }

    public static boolean isAcceptMore(NewPassengerPlaceAnOrderHelper target) {
        return target.acceptMore;
    }

    /**
     * Returns endTimeText.
     */
    public static String getHighwayPayRemark(NewPassengerPlaceAnOrderHelper target) {
        return target.endTimeText;
    }

    public static void refreshRemarks(NewPassengerPlaceAnOrderHelper target) {
        target.refreshRemarks();
    }

    /**
     * Returns interPlanStartTime.
     */
    public static String getLocalDepartureTime(NewPassengerPlaceAnOrderHelper target) {
        return target.interPlanStartTime;
    }

    /**
     * Clears both plan times.
     */
    public static void refreshDepartureTime(NewPassengerPlaceAnOrderHelper target) {
        target.planStartTime = "";
        target.interPlanStartTime = "";
    }

    /**
     * Returns emptyStateText.
     */
    public static String getPassengerPhone(NewPassengerPlaceAnOrderHelper target) {
        return target.emptyStateText;
    }

    /**
     * Writes pendingRouteHint.
     */
    public static void setEstimateText(NewPassengerPlaceAnOrderHelper target, String value) {
        target.pendingRouteHint = value;
    }

    /**
     * End marker tag, maxPassengers.
     */
    public static int getPageLimit(NewPassengerPlaceAnOrderHelper target) {
        return target.maxPassengers;
    }

    /**
     * Returns fromAfterCancelPush.
     */
    public static boolean isDriverMatched(NewPassengerPlaceAnOrderHelper target) {
        return target.fromAfterCancelPush;
    }

    /**
     * Returns orderStatus, the fen difference.
     */
    public static int getRefundEcoPriceFen(NewPassengerPlaceAnOrderHelper target) {
        return target.orderStatus;
    }

    /**
     * Stores feeItems.
     */
    public static void applyRouteMaps(NewPassengerPlaceAnOrderHelper target, List<Map<String, Object>> value) {
        target.feeItems = value;
    }
}
