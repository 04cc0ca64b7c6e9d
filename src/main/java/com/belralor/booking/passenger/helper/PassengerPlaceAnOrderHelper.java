package com.belralor.booking.passenger.helper;

import abtest.flags.AbTestFeatures;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.entity.PriceCouponEntity;
import com.belralor.booking.home.controller.BulletWindowPopup;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.newpassengerhome.hepler.GuidePointRouter;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.utils.LiveDataBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import app.listener.EmptyMapListener;
import passenger.view.MapHost;
import passenger.view.PassengerOrderView;
import carpool.listener.AdMessageListener;
import carpool.listener.CouponPriceListener;
import carpool.listener.PriceCallback;
import carpool.order.CarpoolPricePresenter;
import carpool.order.PriceQuery;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.RideVicariousCallDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.MoneyFormatter;
import app.report.AppLogger;
import passenger.view.FreeRideSubmitCallback;
import app.tracking.OrderEventTracker2;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.OrderConflictDialogHelper;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.passenger.controller.FreeRideSubmitController;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.belralor.booking.util.TalreVexTypeRequester;
import com.belralor.booking.util.TaxiOrderLauncher;
import passenger.view.SubmitInfoProvider;
import java.util.TreeMap;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.Declaration;
import com.belralor.booking.entity.DeclarationGet;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import com.belralor.booking.passenger.activity.RideConventionActivity;
import com.belralor.booking.util.DateTimeUtils;
import carpool.order.AcceptTimeLoader;
import carpool.order.CommentListLoader;
import storage2.UserPrefs;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.TextView;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import app.util2.ScreenUtil;
import com.belralor.booking.util.MapUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.Calendar;
import java.util.Date;
import manager.DidaMapManager;
import app.map4.ArrowOptions;
import app.map4.BrokenLineBuilder;
import map.option.MarkerOptions2;
import app.map.listener.RouteResultCallback;
import app.ui.SpannableTextBuilder;
import android.text.Spanned;
import android.widget.ImageView;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.dialog.HighwayFeeSubsidyDialog;
import com.belralor.booking.dialog.SelectHighwayPayDialog;
import com.belralor.booking.passenger.dialog.AddRemarksDialog;
import com.belralor.booking.widget.RideArrowSpan;
import app.tracking.PassengerRouteTracker;
import app.ui.CmsConfigCache;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import java.math.BigDecimal;
import app.tracking.RideTrackEvents;
import com.belralor.booking.common.util.ActivityUtil;
import app.map.point.AoiKindsChecker;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.passenger.entity.DriverCountEntity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.belralor.booking.util.NumberUtils;
import home.HomeView;
import home.MainShareHelper;

public class PassengerPlaceAnOrderHelper {

    /**
     * Used as the fragment tag when freeRideCallback shows its unpaid-order, limit and real-name
     * dialogs.
     */
    public static final String TAG = PassengerPlaceAnOrderHelper.class.getSimpleName();

    /**
     * Rebuilt by each createRouteMarkerViews call: index 0 holds the start marker view and index 1
     * the end marker view, and updateStartPointMarkers reads them back by these positions.
     */
    public List<View> viewList;
    /**
     * Host of the map. showSubmitInfoView reads ddMap and mapView from it, and clearMap and
     * showRouteOnMap fall back to it when ddMap has not been taken yet.
     */
    public MapHost mapCallBack;

    /**
     * 起点
     */
    public MapPointEntity startPoint;
    /**
     * 起点坐标
     */
    public LatLng startLatLng;

    /**
     * 终点
     */
    public MapPointEntity endPoint;
    /**
     * 终点坐标
     */
    public LatLng endLatLng;

    /**
     * Last price answer. priceCallback stores it on success and also on a city-limit failure, and
     * syncCouponPrice later overwrites its coupon and subsidy figures in place.
     * isAloneAskClickAlone, isAloneAskClickMulti and isMultiAskClickAlone read it directly, so
     * they must only run after a price has arrived.
     */
    public PriceRangeResp priceRange;


    /**
     * freeRideCallback.onError answers this code with a dialog whose confirm button opens the
     * earlier taxi order, but only when business_type is "2" and last_business_id is non-empty.
     */
    public static final int CODE_PRICE_WARNING = 1759;
    /**
     * Shares its value with CODE_ROUTE_REPLAN, the name the submit error switch uses.
     */
    public static final int CODE_ORDER_LIMIT = 1512;

    /**
     * Shares its value with CODE_TIME_EXPIRED, the name the submit error switch uses.
     */
    public static final int CODE_RESELECT_TIME = 1557;
    /**
     * Shares its value with CODE_TIME_LIMIT, the name the submit error switch uses.
     */
    public static final int CODE_TIME_CONFLICT = 5061;
    /**
     * The submit error switch matches this value as the literal 1845 and shows a LimitDialog with
     * the server message.
     */
    public static final int CODE_SEAT_FULL = 1845;
    /**
     * Submit error that opens the real-name dialog; its confirm button passes the original request
     * params on to NameVerifyActivity.
     */
    public static final int CODE_PHONE_CHECK = 113002;
    /**
     * The submit error switch matches this value as the literal 1523 and opens the order-conflict
     * dialog with the conflicting order's id, business type and role.
     */
    public static final int CODE_BLACKLIST = 1523;
    public static final int CODE_NO_CAR = 1527;
    /**
     * The one price failure that priceCallback.onFail still renders as a price row; every other
     * failure code only shows a tip.
     */
    public static final int CODE_CITY_LIMIT = 115014;
    /**
     * Same value as the request code handleRideStatement passes to RideConventionActivity.launch.
     */
    public static final int CODE_RETRY = 1234;


    /**
     * Bundle key for the marker type that bindRouteViews stores on both route markers and
     * onMarkerTap reads back, so both sides must use this same key.
     */
    public static String bundleKeyMarkerType;


    /**
     * Map-side view. Price and ride-type failures lock its map with setMapLocked(true); a shown
     * price or a started submit flow unlocks it again.
     */
    public PassengerOrderView mapLayoutHelper;
    public SubmitInfoView submitInfoWidget;
    /**
     * Only read by getCarpoolTakeOrderHelper; the order flow itself works through takeOrderHelper,
     * which the constructor creates.
     */
    public CarpoolTakeOrderHelper carpoolTakeOrderHelper;

    /**
     * Marker taps and openMapSelectPoint use request codes 5 and 6 instead of these constants;
     * REQUEST_CODE_SECOND_PLACE and REQUEST_CODE_ROUTE share the value 1007.
     */
    public static final int REQUEST_CODE_PLACE = 1006;
    public static final int REQUEST_CODE_SECOND_PLACE = 1007;

    /**
     * Taken lazily from mapCallBack; the drawing paths in bindRouteViews and queryRoutePrice test
     * it for null before use.
     */
    public DDMap ddMap;
    public DiDaMapView mapView;
    /**
     * Callback of the latest ride-type request. requestTalreVexType and showSubmitInfoView detach
     * the old one with setListener(null) before a new request or a new order is bound.
     */
    public TalreVexTypeRequester.DelegatingTalreVexCallback dataPicker;


    /**
     * Remark entries with their selected flags. restoreState, refreshComments and the remarks
     * dialog replace it, prepareRemarkSubmit swaps in the default entries when it is null or
     * empty, and refreshRemarks re-marks the selections from the remarks text.
     */
    public List<BaseCommentEntity> commentList;
    /**
     * Holds the real-name dialog; the submit and ride-requested callbacks dismiss it and set it to
     * null before going on, so a stale dialog is not left referenced.
     */
    public AlertDialog alertDialog;

    public CandidateLineManager<?> orderHolder;
    /**
     * Raw start position from getDDLatLng(); queryRoutePrice uses it, with endRawLatLng, as the
     * route request's start.
     */
    public LatLng currentLatLng;
    public LatLng lastLatLng;
    /**
     * Group-booking choice. Remark clicks, refreshComments and updateFeeAndRemark copy it from
     * their argument, while clearLoadingState sets it to true.
     */
    public boolean isBookingGroup;
    /**
     * bindRouteViews writes cityName as the start label's prefix and cityCode as the end label's
     * prefix, each either empty or ending in "·"; cityCode holds a label, not a code.
     */
    public String cityCode;
    public String cityName;
    public String remarkTime;
    /**
     * Passenger counts copied from the quick-order info and passed unchanged to both the price
     * presenter and FreeRideSubmitController.
     */
    public int adultCount = 0;
    public int childCount = 0;
    public int infantCount = 0;
    /**
     * Filled from the quick order's map_boot_ad; the ad shown on the submit view is read from
     * adEntityInfo instead.
     */
    public AdEntity adEntity;
    /**
     * Passed as is to FreeRideSubmitController with every submit.
     */
    public String departureType = "";
    public String orderSource = "";
    public String extraInfo;
    /**
     * When true, every showPriceInfo call goes straight into placeOrderWithChecks, whatever
     * isNeedPlaceOrder says.
     */
    public boolean isInterCityOrder = false;
    /**
     * Lets showPriceInfo open the plan 4/5 time dialog only once per order; showSubmitInfoView
     * sets it back to true.
     */
    public boolean isFirstShow = true;
    public boolean isFirstLocation = true;

    /**
     * Cleared by resetOrderFields and by showSubmitInfoView when a new order is bound.
     */
    public boolean isPriceReady;

    /**
     * Despite the name, holds the chosen start time for rides where isTalreVex() is false:
     * onOrderTimeChanged stores getInterPlanStartTime() here. placeOrderWithChecks treats an empty
     * value as no time chosen, and clearLoadingState empties it.
     */
    public String ecoPrice = "";
    public String highwayFeeText = "";
    /**
     * Driver count shown on the start marker, capped as "99+" by checkTimeConflict; an empty value
     * hides the line. updateStartPointMarkers rewrites it from its argument.
     */
    public String driverCountText = "";
    /**
     * Start-time text for rides where isTalreVex() is true; refreshStartTimeView shows
     * interTimeText for the other rides.
     */
    public String carpoolText = "";
    /**
     * Read as a people count: isPeopleNumberValid rejects "" and "0", onTalreVexTypeChanged shows
     * it only when it is all digits, and getOrderTypeCode maps "4" to 0.
     */
    public String departureTimeText = "";
    public int sceneType;
    public int orderType;
    public int highType = -1;

    /**
     * Ride-type entity. Note the twin field talreVexTypeEntity: isTalreVex(), isNormalOrder() and
     * the plan 2/4/5 checks read that one, while most other code reads this one, so code that sets
     * this field must also call applyTalreVex, as showSubmitInfoView, updateRoute and
     * requestTalreVexType do.
     */
    public TalreVexTypeEntity talreVexType;
    /**
     * When true and no highway choice has been made (orderMode -1), placeOrderWithChecks opens the
     * highway fee dialog before pricing; showSubmitInfoView clears it.
     */
    public boolean cityPriceFlag = false;

    public boolean isRequestBlocked = false;
    public Object pendingDialog = null;
    /**
     * Holds the remark text sent with the order, not a city: getRemarkContent, setRemarkContent
     * and getHighwayFeeRemark all use this field, and the highway fee dialog prefixes its text
     * here.
     */
    public String departureCity = "";
    /**
     * Last raw remark from the remarks dialog, kept before any highway text is prefixed;
     * updateRoute copies it back into departureCity when the ride mode stays the same.
     */
    public String arrivalCity = "";
    /**
     * Extra text saved by saveRemarks when its isInnerCity flag is set; read back through
     * getFeeRemark and prefixed to the remark for fee type 1 when share pay is off.
     */
    public String departureDistrict = "";
    /**
     * Passed to the new-style remarks page; updateRoute clears it.
     */
    public String arrivalDistrict = "";

    /**
     * Serves as the start marker's type: bindRouteViews puts 3 into the start marker Bundle and
     * getStartMarkerType returns it, while the end marker carries endMarkerType (4). onMarkerTap
     * tells the two markers apart by these values, so they must stay different.
     */
    public int minPeopleNumber = 3;
    public static final int MAX_PEOPLE_NUMBER = 6;
    /**
     * Chosen start time for rides where isTalreVex() is true, in yyyyMMddHHmmss; getEstimatePrice
     * reads it and setEstimatePrice writes it.
     */
    public String talreVexStartTime = "";

    /**
     * Set only when the time-config request succeeds. The vicarious phone check calls getters on
     * it without a null test, and the time dialogs receive it as is.
     */
    public InterTimeConfigEntity interTimeConfig;
    /**
     * Set to true by queryRoutePrice for rides where isTalreVex() is false.
     */
    public boolean carpoolAllowed = false;
    /**
     * Last coupon answer from couponPriceListener; syncCouponPrice copies its figures into
     * priceRange.
     */
    public CouponRidePriceEntity couponRidePrice;
    /**
     * Presenter of the latest price request, replaced on every requestFreeRidePrice;
     * couponPriceListener calls applyPriceResult on it through getPriceHelper.
     */
    public CarpoolPricePresenter couponPriceView;
    /**
     * 终点mark type
     */
    public int endMarkerType = 4;
    /**
     * When true, marker taps are ignored and showPlaceAnOrderView drops the chosen plan times so
     * the time is picked again.
     */
    public boolean isAfterCancelPush = false;
    /**
     * Cast in places to BaseActivity, AppCompatActivity and HomeView, so the host must be each of
     * these for the paths that cast it.
     */
    public Activity activity;

    public static final int MAX_COUNT = 5;
    /**
     * Passed to takeOrderHelper as the re-book flag by showSubmitInfoView.
     */
    public boolean isMultiSelected = false;
    public int requestCount = 0;
    public int startCityId = 0;
    public int endCityId = 0;
    /**
     * Sent as refund_eco_price_fen in the price detail link when eco_ride_type is 2.
     */
    public int conflictCount = 0;
    public boolean isFirstRequest = true;

    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    /**
     * Checks a vicarious phone number on the server before it is stored.
     */
    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();

    /**
     * Draws guide points for the current start and end in refreshGuidePoint.
     */
    public final GuidePointRouter guidePointRouter = new GuidePointRouter();

    // 网络工具
    public final CarpoolNetService carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);

    /**
     * 价格回调处理
     */
    public PriceCallback priceCallback = new PriceCallback() {
        // The city-limit code is drawn like a price: the submit state and price row come from the
        // failed response, the map is unlocked and the response's bullet window opens. Any other
        // code shows the server message, or a default when it is empty, as a tip and locks the
        // map.
        @Override
        public void onFail(PriceRangeResp baseEntity) {
            if (baseEntity.getCode() == CODE_CITY_LIMIT) {
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).updateSubmitState(isNormalOrder(), !isTalreVex(), getStartAddressText(PassengerPlaceAnOrderHelper.this), isOrderPlanTwelve());
                setPriceRange(PassengerPlaceAnOrderHelper.this, baseEntity);
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setAnimationStop();
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setVicariousPhone(getSelectedTime(PassengerPlaceAnOrderHelper.this));
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setPriceInfo(baseEntity,
                        null, "0",
                        isSubmitEnabled(PassengerPlaceAnOrderHelper.this),
                        isTalreVex(),
                        isTalreVex() ? getEstimatePrice(PassengerPlaceAnOrderHelper.this) : getEcoPrice(PassengerPlaceAnOrderHelper.this),
                        getStartAddressText(PassengerPlaceAnOrderHelper.this),
                        isOrderPlanTwelve());
                getPassengerHelper(PassengerPlaceAnOrderHelper.this).setMapLocked(false);
                BulletWindowPopup.showBulletWindow(getActivity(PassengerPlaceAnOrderHelper.this), baseEntity.getWindow_entity());
            } else {
                String msg = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);
                String usedMsg = !TextUtils.isEmpty(baseEntity.getMessage()) ? baseEntity.getMessage() : msg;
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showTip(baseEntity.getCode(), usedMsg);
                getPassengerHelper(PassengerPlaceAnOrderHelper.this).setMapLocked(true);
            }
        }

        // A network error locks the map and shows the default message twice, as a tip on the
        // submit view and as a dialog.
        @Override
        public void onError() {
            String msg = ResourceUtil.getInstance().getStringById(R.string.net_error_message_default);
            getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showTip(-1, msg);
            getPassengerHelper(PassengerPlaceAnOrderHelper.this).setMapLocked(true);
            DialogManager.showDialogWithBg(msg, "#4D5663",null, -1, R.drawable.home_icon_notice_arrow_down, null, 5 * 1000);
        }

        // The price is stored before PriceQuery starts, because couponPriceListener reads
        // priceRange back when the coupon answer comes. PriceQuery gets couponPriceListener
        // through getOrderFlow; the ride type is "1" when isTalreVex() is true and "2" otherwise,
        // the start time is talreVexStartTime or ecoPrice to match, and the last flag is true only
        // for eco_ride_type 1 or 2.
        @Override
        public void onSuccess(PriceRangeResp baseEntity) {
            setPriceRange(PassengerPlaceAnOrderHelper.this, baseEntity);
            PriceQuery priceQuery;
            priceQuery = new PriceQuery(
                    getStartPoint(PassengerPlaceAnOrderHelper.this),
                    getEndPoint(PassengerPlaceAnOrderHelper.this),
                    baseEntity,
                    baseEntity.getInner_ride_type(),
                    isTalreVex() ? "1" : "2",
                    getActivity(PassengerPlaceAnOrderHelper.this),
                    isTalreVex() ? getEstimatePrice(PassengerPlaceAnOrderHelper.this) : getEcoPrice(PassengerPlaceAnOrderHelper.this),
                    getOrderFlow(PassengerPlaceAnOrderHelper.this),
                    getTalreVexType(PassengerPlaceAnOrderHelper.this) != null && (getTalreVexType(PassengerPlaceAnOrderHelper.this).getEco_ride_type() == 1 || getTalreVexType(PassengerPlaceAnOrderHelper.this).getEco_ride_type() == 2));
            priceQuery.query();
        }
    };

    /**
     * Route payloads from the last queryRoutePrice (fee, endpoints and, for toll routes, the
     * points); sent along with the highway fee dialog's show event.
     */
    public List<Map<String, Object>> extraParams = new ArrayList<>();


    public CouponPriceListener couponPriceListener = new CouponPriceListener() {

        // Order matters here: the coupon answer is stored and merged into priceRange first
        // (refreshFareRange runs syncCouponPrice), so the presenter's applyPriceResult and the
        // "group_order_price" post both see coupon-adjusted figures; showPriceInfo runs last and
        // draws them.
        @Override
        public void onSuccess(CouponRidePriceEntity priceInfo) {
            setCouponRidePrice(PassengerPlaceAnOrderHelper.this, priceInfo);
            refreshFareRange(PassengerPlaceAnOrderHelper.this);
            if (priceInfo != null) {
                getPriceHelper(PassengerPlaceAnOrderHelper.this)
                        .applyPriceResult(getPriceRange(PassengerPlaceAnOrderHelper.this), true, priceInfo.getDeduction_amount());
            }
            LiveDataBus.get().with("group_order_price").postValue(new PriceCouponEntity(getPriceRange(PassengerPlaceAnOrderHelper.this), getCouponRidePrice(PassengerPlaceAnOrderHelper.this)));
            applyCouponPrice(PassengerPlaceAnOrderHelper.this, priceInfo);
        }

        // Cancel still draws the price, only without a coupon.
        @Override
        public void onCancel() {
            applyCouponPrice(PassengerPlaceAnOrderHelper.this, null);
        }

        // Failure draws the price without a coupon and re-applies priceRange with a deduction of
        // 0.
        @Override
        public void onFail(BaseEntity error) {
            applyCouponPrice(PassengerPlaceAnOrderHelper.this, null);
            getPriceHelper(PassengerPlaceAnOrderHelper.this)
                    .applyPriceResult(getPriceRange(PassengerPlaceAnOrderHelper.this), true, 0.0F);
        }
    };

    //广告栏
    public AdEntityVO adEntityVO = new AdEntityVO();
    /**
     * 广告回调
     */
    public AdMessageListener adMessageListener = new AdMessageListener() {
        // Runs only while the map-side view exists. A non-empty message becomes the ad text with a
        // fixed link; an empty one clears the text, but the ad is still pushed to showAd.
        @Override
        public void onResponse(String message) {
            if (getPassengerHelper(PassengerPlaceAnOrderHelper.this) != null) {
                AdInformation information = new AdInformation();
                if (!TextUtils.isEmpty(message)) {
                    information.setDescriptionv2(message);
                    information.setDeepLinkUrl(AppConfig.getH5Url("web/baseh5/go/code/1K4jb"));
                } else {
                    information.setDescriptionv2("");
                }
                getAdEntityVO(PassengerPlaceAnOrderHelper.this).setInformation(information);
                getPassengerHelper(PassengerPlaceAnOrderHelper.this).showAd(getAdEntityVO(PassengerPlaceAnOrderHelper.this));
            }
        }
    };
    /**
     * Sent with the submit; placeOrderWithChecks sets it to 0 for rides where isTalreVex() is
     * false.
     */
    public int passengerCount;

    /**
     * 点击起终点标记，跳转选点页并上报埋点
     */
    public EmptyMapListener emptyMapListener = new EmptyMapListener() {

        // Returns false on every path, so the tap is never reported as consumed. Markers without a
        // Bundle and taps after a cancel push stop early without tracking; any other Bundle marker
        // sends the click event, which carries type and uid only for the start or end marker.
        @Override
        public boolean onMarkerTap(IMarker marker) {
            if (!(marker.extraObj() instanceof Bundle)) {
                return false;
            }

            if (isAfterCancelPush(PassengerPlaceAnOrderHelper.this)) {
                return false;
            }

            HashMap<String, Object> event = new HashMap<>();
            event.put("business", 2);

            // The value was stored by bindRouteViews: minPeopleNumber for the start marker,
            // endMarkerType for the end marker.
            int markerType = ((Bundle) marker.extraObj()).getInt(bundleKeyMarkerType);

            // Start marker: jump_tag 1 and request code 5. The end branch uses jump_tag 2 and
            // request code 6. business_type is 102 for cross-city and 103 otherwise. The routed
            // page and MapSelectPointActivity.start get the same values, so the selected result arrives
            // under the same code on either path.
            if (markerType == getStartMarkerType(PassengerPlaceAnOrderHelper.this)) {
                if (isTalreVex()) {
                    if(AbTestFeatures.INSTANCE.isAddressSelectStatic()){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getStartPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getEndPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("jump_tag", 1);
                        map.put("business_type", 102);
                        map.put("source", 2);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelper.this), MapSelectPointActivity.selectAddressPageUrl, 5, map, 0);
                    }else{
                        MapSelectPointActivity.start(
                                getActivity(PassengerPlaceAnOrderHelper.this), getStartPoint(PassengerPlaceAnOrderHelper.this), getEndPoint(PassengerPlaceAnOrderHelper.this), 1, 5, 102, 2);
                    }
                } else {
                    if(AbTestFeatures.INSTANCE.isAddressSelectStatic()){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getStartPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getEndPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("jump_tag", 1);
                        map.put("business_type", 103);
                        map.put("source", 2);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelper.this), MapSelectPointActivity.selectAddressPageUrl, 5, map, 0);
                    }else{
                        MapSelectPointActivity.start(
                                getActivity(PassengerPlaceAnOrderHelper.this), getStartPoint(PassengerPlaceAnOrderHelper.this), getEndPoint(PassengerPlaceAnOrderHelper.this), 1, 5, 103, 2);
                    }
                }

                // type 1 is the start marker; uid is empty when no start point is set.
                event.put("type", 1);
                event.put("uid", getStartPoint(PassengerPlaceAnOrderHelper.this) != null ? getStartPoint(PassengerPlaceAnOrderHelper.this).getUid() : "");
            } else if (markerType == getEndMarkerType(PassengerPlaceAnOrderHelper.this)) {
                if (isTalreVex()) {
                    if(AbTestFeatures.INSTANCE.isAddressSelectStatic()){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getStartPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getEndPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("jump_tag", 2);
                        map.put("business_type", 102);
                        map.put("source", 2);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelper.this), MapSelectPointActivity.selectAddressPageUrl, 6, map, 0);
                    }else{
                        MapSelectPointActivity.start(
                                getActivity(PassengerPlaceAnOrderHelper.this), getStartPoint(PassengerPlaceAnOrderHelper.this), getEndPoint(PassengerPlaceAnOrderHelper.this), 2, 6, 102, 2);
                    }
                } else {
                    if(AbTestFeatures.INSTANCE.isAddressSelectStatic()){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getStartPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getEndPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("jump_tag", 2);
                        map.put("business_type", 103);
                        map.put("source", 2);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelper.this), MapSelectPointActivity.selectAddressPageUrl, 6, map, 0);
                    }else{
                        MapSelectPointActivity.start(
                                getActivity(PassengerPlaceAnOrderHelper.this), getStartPoint(PassengerPlaceAnOrderHelper.this), getEndPoint(PassengerPlaceAnOrderHelper.this), 2, 6, 103, 2);
                    }
                }

                event.put("type", 2);
                event.put("uid", getEndPoint(PassengerPlaceAnOrderHelper.this) != null ? getEndPoint(PassengerPlaceAnOrderHelper.this).getUid() : "");
            }
            // Also sent for a Bundle marker that matches neither type, then with business 2 alone.
            AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelper.this), "ckd_service_maoPao_click_location_poi", event);
            return false;
        }
    };




    /**
     * Scene of the order, stored on every submit-view click; bindRouteViews and updateStartTime
     * treat 2017 and 2018 as special scenes.
     */
    public int applyPlaceMode;
    /**
     * Passed as is to FreeRideSubmitController.
     */
    public int lastSelectedType;
    /**
     * Duration and distance of the first route, cast to int; queryRoutePrice also copies them to
     * OrderETAHelper.
     */
    public int routeDuration;
    public int routeDistance;
    /**
     * Largest route fee seen; queryRoutePrice only raises it, taking Math.max with its previous
     * value.
     */
    public int maxFee;
    /**
     * Set to true by queryRoutePrice when a toll route appears and isTalreVex() is true;
     * queryRoutePrice never sets it back to false.
     */
    public boolean hasFeeRoute;
    public int partOrderType = 3;
    public String ecoSingleCarpoolPrice = "";
    public String endPlaceName = "";
    /**
     * Holds the DES-encrypted vicarious phone (setLastTimeStr), sent with the submit only when
     * help_ride_gray is 1; cleared by showSubmitInfoView and by the dialog's no-change choice.
     */
    public String lastBottomText = "";
    public int orderCountFlag = 0;
    public int refundEcoPriceFen = 0;
    /**
     * Mirrors the submit view's canSubmit from onSubmitStateChanged; isEnabled() and the static
     * isPlaceOrderEnabled read this field, not the similarly named isPlaceOrderEnabled field.
     */
    public boolean placeOrderEnabled = true;
    public boolean isOrderSubmitted = false;
    /**
     * Both views are kept: passengerSubmitInfoView receives data and events, while submitInfoView
     * supplies the back view, the forecast time and the eco type; several methods test only one of
     * the two for null.
     */
    public IPassengerSubmitInfoView passengerSubmitInfoView;
    public SubmitInfoView submitInfoView;
    /**
     * Created in the constructor on the calling thread; showRouteOnMap posts the delayed
     * location-status reset on it and clearLoadingState removes all its callbacks.
     */
    public Handler handler;
    public CarpoolTakeOrderHelper takeOrderHelper;
    public FreeRideSubmitCallback applyPlaceListener = new FreeRideSubmitCallback() {

        @Override
        public void onRideRequested(RequestRideResp requestRideEntity) {
            if (PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this) != null) {
                PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this).dismiss();
                PassengerPlaceAnOrderHelper.setDialog(PassengerPlaceAnOrderHelper.this, null);
            }
            if (requestRideEntity != null) {
                PassengerPlaceAnOrderHelper.handleRequestRide(PassengerPlaceAnOrderHelper.this, requestRideEntity);
            }
        }

        @Override
        public void onRemarksClick(int applyPlaceMode, boolean isGroupBooking) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            PassengerPlaceAnOrderHelper.this.setBookingGroup(isGroupBooking);
            OrderEventTracker2.traceSetOrderRemarksClick(PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this), applyPlaceMode, PassengerPlaceAnOrderHelper.this.isTalreVex() ? 1 : 2, PassengerPlaceAnOrderHelper.this.getPartOrderType());
        }


        @Override
        public TalreVexTypeEntity getTalreVex() {
            return PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this);
        }

        @Override
        public void onPassengerNumberClick(int applyPlaceMode) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).showPassengerDialog(true, PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this), 2);
            AppLogger.instance.info("PassengerPlaceAnOrderHelper", "select people number");
            if (PassengerPlaceAnOrderHelper.this.isTalreVex()) {
                OrderEventTracker2.tracePassengerShow(2, 1, PassengerPlaceAnOrderHelper.this.getPartOrderType());
            } else {
                OrderEventTracker2.tracePassengerShow(2, 2, PassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
            if (PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this)) {
                OrderEventTracker2.traceSetOrderPassengerSetClick(applyPlaceMode, (PassengerPlaceAnOrderHelper.this.isTalreVex() ? 1 : 2), PassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
        }


        @Override
        public void onSubmitStateChanged(boolean canSubmit, boolean isLastAddress, boolean isHandClick) {
            PassengerPlaceAnOrderHelper.setPlaceOrderEnabled(PassengerPlaceAnOrderHelper.this, canSubmit);
            if (PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this) != null) {
                PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).setAcceptMore(canSubmit);
            }
            if (isLastAddress) {
                PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setPeopleNumber(PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this), PassengerPlaceAnOrderHelper.isPlaceOrderEnabled(PassengerPlaceAnOrderHelper.this), PassengerPlaceAnOrderHelper.this.isOrderPlanTwelve());
            }
            if (isHandClick && (PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).isLoading() || PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).isChecked())) {
                int orderType = 0;
                switch (PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).getOrderType()) {
                    case 1:
                        orderType = 3;
                        break;
                    case 2:
                        orderType = 2;
                        break;
                    case 3:
                        orderType = 1;
                        break;
                    case 4:
                        orderType = 1;
                        break;
                    case 5:
                        orderType = 2;
                        break;
                }
                OrderEventTracker2.traceSetOrderAfterPriceTypeClick(orderType, (PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this) ? 2 : 1), (PassengerPlaceAnOrderHelper.this.isTalreVex() ? 1 : 2));
            }
            // Re-shows the start time and tip for the new submit state.
            PassengerPlaceAnOrderHelper.resetTakeOrder(PassengerPlaceAnOrderHelper.this);

        }

        @Override
        public void onSubmitClick(int applyPlaceMode) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            if (PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this) != null) {
                PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this).dismiss();
                PassengerPlaceAnOrderHelper.setDialog(PassengerPlaceAnOrderHelper.this, null);
            }
            PassengerPlaceAnOrderHelper.this.placeOrderWithChecks(false, false);

        }

        @Override
        public void onBookingGroupSubmitClick(int applyPlaceMode, boolean isBookingGroup) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            if (PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this) != null) {
                PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this).dismiss();
                PassengerPlaceAnOrderHelper.setDialog(PassengerPlaceAnOrderHelper.this, null);
            }
            PassengerPlaceAnOrderHelper.this.placeOrderWithChecks(false, isBookingGroup);

        }

        @Override
        public void onPriceDetailClick(boolean isNormalMulti, float cashBackMoney, boolean isComfortStyle, boolean isExpressSelected, int ecoRideType) {
            if (PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this) == null) {
                return;
            }
            PassengerPlaceAnOrderHelper.applyPriceRange(PassengerPlaceAnOrderHelper.this, PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this));
            // eco_ride_type 1 reads the eco sub-entity, which must then be present; any other
            // value reads the full price.
            PriceRangeResp selectedPrice = ecoRideType == 1
                    ? PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getEco_price_entity() : PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this);
            // Bonus counts only when is_bonus_usable is 1, else 0.
            float bonusPrice = selectedPrice.getIs_bonus_usable() == 1 ? selectedPrice.getBonus_price() : 0f;
            // Style precedence is cosy, then multi, then single; the same order picks the
            // transfer, distance and suggest prices below.
            String adjPriceAf = isComfortStyle ? selectedPrice.getAdj_price_part_cosy() :
                    (isNormalMulti ? selectedPrice.getAdj_price_part_suggest() : selectedPrice.getAdj_price_part_single());
            String couponPrice, cashBackPrice;

            // With express off, coupon and cash-back come from the chosen style's figures. With
            // express on, the base coupon and suggest subsidy are used, or those of getOther()
            // when isTimeSelectable (isAloneAskClickMulti) or isRouteReady (isMultiAskClickAlone)
            // holds.
            if (!isExpressSelected) {
                if (isComfortStyle) {
                    couponPrice = String.format("%.2f", selectedPrice.getCoupon_price_cosy());
                    // Subsidies are in fen and are formatted as whole yuan by formatFenAsYuanInt.
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getSubsidy_cosy_price());
                } else if (isNormalMulti) {
                    couponPrice = String.format("%.2f", selectedPrice.getCoupon_price_multi());
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getSubsidy_multi_price());
                } else {
                    couponPrice = String.format("%.2f", selectedPrice.getCoupon_price_single());
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getSubsidy_single_price());
                }
            } else {
                if (!PassengerPlaceAnOrderHelper.isTimeSelectable(PassengerPlaceAnOrderHelper.this) && !PassengerPlaceAnOrderHelper.isRouteReady(PassengerPlaceAnOrderHelper.this)) {
                    couponPrice = String.format("%.2f", selectedPrice.getCoupon_price());
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getSubsidy_suggest_price());
                } else {
                    couponPrice = String.format("%.2f", selectedPrice.getOther().getCoupon_price());
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getOther().getSubsidy_suggest_price());
                }
            }

            String transferPrice, distancePrice, suggestPrice;
            int rideTypeCode = 1;

            if (isComfortStyle) {
                transferPrice = selectedPrice.getTransfer_price_cosy();
                distancePrice = selectedPrice.getDistance_price_cosy();
                // The cosy price is in fen: 4550 becomes 45.5 and is printed as "45.50".
                suggestPrice = String.format("%.2f", (float) selectedPrice.getCosy_fen() / 100);
                rideTypeCode = 3;
            } else if (isNormalMulti) {
                transferPrice = isExpressSelected ? selectedPrice.getTransfer_price() : selectedPrice.getTransfer_price_multi();
                distancePrice = isExpressSelected ? selectedPrice.getDistance_price() : selectedPrice.getDistance_price_multi();
                suggestPrice = String.format("%.2f", (float) selectedPrice.getSuggest_price());
                rideTypeCode = 2;
                // With express selected, either ask-click case switches all three figures to
                // getOther().
                if (isExpressSelected && (PassengerPlaceAnOrderHelper.isRouteReady(PassengerPlaceAnOrderHelper.this) || PassengerPlaceAnOrderHelper.isTimeSelectable(PassengerPlaceAnOrderHelper.this))) {
                    transferPrice = selectedPrice.getOther().getTransfer_price();
                    distancePrice = selectedPrice.getOther().getDistance_price();
                    suggestPrice = String.format("%.2f", selectedPrice.getOther().getSuggest_price());
                }
            } else {
                transferPrice = isExpressSelected ? selectedPrice.getTransfer_price() : selectedPrice.getTransfer_price_single();
                distancePrice = isExpressSelected ? selectedPrice.getDistance_price() : selectedPrice.getDistance_price_single();
                suggestPrice = String.format("%.2f", (float) selectedPrice.getSuggest_price());
                rideTypeCode = 1;
                if (isExpressSelected && (PassengerPlaceAnOrderHelper.isRouteReady(PassengerPlaceAnOrderHelper.this) || PassengerPlaceAnOrderHelper.isTimeSelectable(PassengerPlaceAnOrderHelper.this))) {
                    transferPrice = selectedPrice.getOther().getTransfer_price();
                    distancePrice = selectedPrice.getOther().getDistance_price();
                    suggestPrice = String.format("%.2f", selectedPrice.getOther().getSuggest_price());
                }
            }

            // Only the first part, which already holds the '?', goes through AppConfig.getH5Url;
            // the rest is appended to its result. person_number is passengerNumber, read through
            // getStartAddressText.
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(AppConfig.getH5Url(
                    new StringBuilder()
                            .append("web-public-carpoolprice/?isdriver=false")
                            .append("&ismulti=").append(isNormalMulti)
                            .append("&ride_type=").append(PassengerPlaceAnOrderHelper.this.isTalreVex() ? 3 : 7)
                            .append("&cid=").append(UserManager.getCid())
                            .append("&suggest_price=").append(suggestPrice)
                            .append("&coupon_price=").append(couponPrice)
                            .append("&tip_price=").append(0)
                            .append("&multi_price=").append(String.format("%.2f", selectedPrice.getMulti_price()))
                            .append("&entry_type=1")
                            .append("&single_price=").append(String.format("%.2f", selectedPrice.getSingle_price()))
                            .append("&bonus_price=").append(String.format("%.2f", bonusPrice))
                            .append("&transfer_price=").append(transferPrice)
                            .append("&distance_price=").append(distancePrice)
                            .append("&person_number=").append(PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this))
                            .toString())
            )
                    .append("&fixed_price_ride=").append(selectedPrice.getEnable_fixed_price())
                    .append("&lon=").append(PassengerPlaceAnOrderHelper.getStartPoint(PassengerPlaceAnOrderHelper.this).getLongitude())
                    .append("&lat=").append(PassengerPlaceAnOrderHelper.getStartPoint(PassengerPlaceAnOrderHelper.this).getLatitude())
                    .append("&endlon=").append(PassengerPlaceAnOrderHelper.getEndPoint(PassengerPlaceAnOrderHelper.this).getLongitude())
                    .append("&endlat=").append(PassengerPlaceAnOrderHelper.getEndPoint(PassengerPlaceAnOrderHelper.this).getLatitude())
                    .append("&webviewBar=true");

            // show_distance_meters is always sent: the shown-distance text, or distance_meters
            // when that text is empty.
            if (!TextUtils.isEmpty(selectedPrice.getShow_distance_meters())) {
                urlBuilder.append("&show_distance_meters=");
                urlBuilder.append(selectedPrice.getShow_distance_meters());
            } else {
                urlBuilder.append("&show_distance_meters=");
                urlBuilder.append(selectedPrice.getDistance_meters());
            }

            if (!TextUtils.isEmpty(selectedPrice.getBase_distance())) {
                urlBuilder.append("&base_distance=");
                urlBuilder.append(selectedPrice.getBase_distance());
            }

            // 0 when no ride type is known.
            urlBuilder.append("&cross_city_type=");
            urlBuilder.append(PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) != null ? PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getCross_city_type() : 0);

            // Only for rides where isTalreVex() is true with a start time; the yyyyMMddHHmmss time
            // is sent as epoch millis.
            if (PassengerPlaceAnOrderHelper.this.isTalreVex() && !TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this))) {
                urlBuilder.append("&departureTime=").append(TimeFormatUtils.parseToMillis(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this), "yyyyMMddHHmmss"));
            }

            // stop_carpool is 1 only for order_plan 12; isFixedPrice is 1 only for order_plan 13
            // and only when the multi style was picked.
            urlBuilder.append("&stop_carpool=").append(stopCarpoolFlag());
            urlBuilder.append("&isFixedPrice=").append(isNormalMulti ? fixedPriceFlag() : 0);
            urlBuilder.append("&is_baitiao=").append(selectedPrice.getJd_baitiao() == 1);
            urlBuilder.append("&cashback=").append(MoneyFormatter.formatYuanFloat(cashBackMoney));

            if (isNormalMulti && isComfortStyle) {
                urlBuilder.append("&isComfort=").append(1);
            }

            urlBuilder.append("&eco_ride_type=").append(ecoRideType);

            // refund_eco_price_fen carries conflictCount for eco_ride_type 2.
            if (ecoRideType == 2) {
                urlBuilder.append("&refund_eco_price_fen=").append(PassengerPlaceAnOrderHelper.getConflictCount(PassengerPlaceAnOrderHelper.this));
            }

            if (!TextUtils.isEmpty(adjPriceAf)) {
                urlBuilder.append("&adj_price_part=").append(adjPriceAf);
            }

            if (!TextUtils.isEmpty(selectedPrice.getAdj_start_time())) {
                urlBuilder.append("&adj_start_time=").append(selectedPrice.getAdj_start_time());
            }

            if (!TextUtils.isEmpty(selectedPrice.getAdj_end_time())) {
                urlBuilder.append("&adj_end_time=").append(selectedPrice.getAdj_end_time());
            }

            if (!TextUtils.isEmpty(cashBackPrice)) {
                urlBuilder.append("&subsidy_suggest_price=").append(cashBackPrice);
            }

            WebviewActivity.openWebview(PassengerPlaceAnOrderHelper.getActivity(PassengerPlaceAnOrderHelper.this), urlBuilder.toString(), "", false, false, false);
            OrderEventTracker2.tracePriceDetailClick(PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this), isExpressSelected ? 1 : 2, rideTypeCode, PassengerPlaceAnOrderHelper.this.isTalreVex(), PassengerPlaceAnOrderHelper.this.getPartOrderType());
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_click_about_price");
        }

        // 1 only for order_plan 13; 0 also when no ride type is known.
        public final int fixedPriceFlag() {
            if (PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) == null) return 0;
            return PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getOrder_plan() == 13 ? 1 : 0;
        }

        // 1 only for order_plan 12; 0 also when no ride type is known.
        public final int stopCarpoolFlag() {
            if (PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) == null) return 0;
            return PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getOrder_plan() == 12 ? 1 : 0;
        }

        @Override
        public boolean isEnabled() {
            return PassengerPlaceAnOrderHelper.this.isEnabled();
        }

        @Override
        public void onInsuranceClick(int type) {
            OrderEventTracker2.traceSetOrderInsuranceClick(PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this), type, PassengerPlaceAnOrderHelper.this.isTalreVex() ? 1 : 2, PassengerPlaceAnOrderHelper.this.getPartOrderType());
        }

        @Override
        public void onPriceRefresh() {
            PassengerPlaceAnOrderHelper.refreshPriceView(PassengerPlaceAnOrderHelper.this);
        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onPlanSelected(int plantype) {
            PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).setPlanType(plantype);
        }

        @Override
        public void onVicariousCallClick(View view) {
            // 1 when a start time is chosen (talreVexStartTime for cross_city_type 1, ecoPrice
            // otherwise) and passengerNumber is neither empty nor "0"; the event then sends 2 for
            // it, and its first value is 1 while no vicarious phone is set.
            int lastAddress = !TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) != null && PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getCross_city_type() == 1 ? PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this) : PassengerPlaceAnOrderHelper.getEcoPrice(PassengerPlaceAnOrderHelper.this))
                    && !TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this))
                    && !"0".equals(PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this)) ? 1 : 0;
            OrderEventTracker2.traceOtherPassengerClick(StringUtils.isEmpty(PassengerPlaceAnOrderHelper.getSelectedTime(PassengerPlaceAnOrderHelper.this)) ? 1 : 2, lastAddress == 0 ? 1 : 2);
            RideVicariousCallDialog vicariousCallDialog = new RideVicariousCallDialog(view);
            vicariousCallDialog.setFromTakeOrder(true);
            vicariousCallDialog.setOnBtClickListener(new RideVicariousCallDialog.OnBtClickListener() {
                @Override
                public void onNoChange() {
                    PassengerPlaceAnOrderHelper.setLastTimeStr(PassengerPlaceAnOrderHelper.this, "");
                    PassengerPlaceAnOrderHelper.setSelectedTime(PassengerPlaceAnOrderHelper.this, "");
                    PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).setHelpRide(false);
                    PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setVicariousPhone("");
                }

                @Override
                public void onCancel(@NonNull View view, @NonNull RideVicariousCallDialog dialog) {

                }

                @Override
                public void onPhoneConfirmed(@NonNull String mobile) {
                    PassengerPlaceAnOrderHelper.getPhoneCheckCase(PassengerPlaceAnOrderHelper.this).execute(new CarpoolPhoneCheckParam(UserManager.getCid(), CryptoUtils.desEncrypt(mobile, "DES_KEY_PLACEHOLDER")), new CustomCallBack<BaseEntity>() {
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onFail(BaseEntity errorEntity) {
                            if (errorEntity != null) {
                                ToastUtil.showToastText(errorEntity.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(BaseEntity result) {
                            RideVicariousCallDialog.savePhones(mobile);
                            PassengerPlaceAnOrderHelper.setLastTimeStr(PassengerPlaceAnOrderHelper.this, CryptoUtils.desEncrypt(mobile, "DES_KEY_PLACEHOLDER"));
                            PassengerPlaceAnOrderHelper.setSelectedTime(PassengerPlaceAnOrderHelper.this, mobile);
                            PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setVicariousPhone(mobile);
                            PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).setHelpRide(true);
                            // 校验代人选定的时间
                            long startTimeStamp;
                            // Start time and allowed window depend on isTalreVex():
                            // talreVexStartTime with the inner interval, or the startTime field
                            // with the inter interval.
                            int intervalHour;
                            if (PassengerPlaceAnOrderHelper.this.isTalreVex()) {
                                startTimeStamp = DateUtils2.parseTimestampMillis(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this));
                                intervalHour = PassengerPlaceAnOrderHelper.getInterTimeConfig(PassengerPlaceAnOrderHelper.this).getHelp_ride_inner_time_interval();
                            } else {
                                startTimeStamp = DateUtils2.parseTimestampMillis(PassengerPlaceAnOrderHelper.getStartTime(PassengerPlaceAnOrderHelper.this));
                                intervalHour = PassengerPlaceAnOrderHelper.getInterTimeConfig(PassengerPlaceAnOrderHelper.this).getHelp_ride_inter_time_interval();
                            }
                            // The interval is multiplied by 24 * 60, so a config value of 2 allows
                            // 2880 minutes ahead; a start 3000 minutes away exceeds it, so the
                            // plan times and order fields are cleared and the time dialog opens
                            // again.
                            long offsetMinutes = intervalHour * 24L * 60L;
                            long diffMinutes = (startTimeStamp - System.currentTimeMillis()) / 1000 / 60;
                            if (diffMinutes > offsetMinutes) {
                                ToastUtil.showToastText("请重新选择出发时间，代人叫车仅支持预约48小时内的行程");
                                PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).clearPlanTimes();
                                PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).showTimeDialogReally(true, false, true, PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this), PassengerPlaceAnOrderHelper.getInterTimeConfig(PassengerPlaceAnOrderHelper.this));
                                PassengerPlaceAnOrderHelper.clearCarpoolState(PassengerPlaceAnOrderHelper.this);
                            }
                        }
                    });
                }
            });
            // The host must be an AppCompatActivity here.
            vicariousCallDialog.show(((AppCompatActivity) PassengerPlaceAnOrderHelper.getActivity(PassengerPlaceAnOrderHelper.this)).getSupportFragmentManager(), "RideVicariousCallDialog");

        }

        @Override
        public void onDepartureTimeClick(int applyPlaceMode) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).showTimeDialogReally(true, false, true, PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this), PassengerPlaceAnOrderHelper.getInterTimeConfig(PassengerPlaceAnOrderHelper.this));

            AppLogger.instance.info("PassengerPlaceAnOrderHelper", "select time");
            if (PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this)) {
                OrderEventTracker2.traceSetOrderResetDepartureTimeClick(!PassengerPlaceAnOrderHelper.this.isTalreVex(), applyPlaceMode, PassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
        }

        @Override
        public void onGroupPriceDetailClick() {
            if (PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this) != null) {
                float bonus_price = 0;
                if (PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getIs_bonus_usable() == 1)//红包可用
                {
                    bonus_price = PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getBonus_price();
                }
                String adj_price_part = PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_price_part_group();
                String coupon_price = String.format("%.2f", PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getCoupon_price_group());
                String subsidySuggestPrice = MoneyFormatter.formatFenAsYuanInt(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getSubsidy_group_price());
                String transfer_price = PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getTransfer_price_group();
                String distance_price = PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getDistance_price_group();
                // group_fen 4550 gives "45.50".
                String suggest_price = String.format("%.2f", (float) PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getGroup_fen() / 100);

                StringBuilder baseurl = new StringBuilder();

                baseurl
                        .append(AppConfig.getH5Url("web-public-carpoolprice/?isdriver=false&ismulti=true&ride_type=" + (PassengerPlaceAnOrderHelper.this.isTalreVex() ? 3 : 7) + "&cid=" + UserManager.getCid() + "&suggest_price=" + suggest_price + "&coupon_price=" + coupon_price + "&tip_price=" + 0 + "&multi_price=" + String.format("%.2f", PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getMulti_price()) + "&entry_type=1" + "&single_price=" + String.format("%.2f", PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getSingle_price()) + "&bonus_price=" + String.format("%.2f", bonus_price) + "&transfer_price=" + transfer_price + "&distance_price=" + distance_price + "&person_number=" + PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this)));


                baseurl.append("&fixed_price_ride=" + PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getEnable_fixed_price());
                baseurl.append("&lon=" + PassengerPlaceAnOrderHelper.getStartPoint(PassengerPlaceAnOrderHelper.this).getLongitude());
                baseurl.append("&lat=" + PassengerPlaceAnOrderHelper.getStartPoint(PassengerPlaceAnOrderHelper.this).getLatitude());
                baseurl.append("&endlon=" + PassengerPlaceAnOrderHelper.getEndPoint(PassengerPlaceAnOrderHelper.this).getLongitude());
                baseurl.append("&endlat=" + PassengerPlaceAnOrderHelper.getEndPoint(PassengerPlaceAnOrderHelper.this).getLatitude());
                baseurl.append("&webviewBar=true");
                //增加里程数
                if (!TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getShow_distance_meters())) {
                    baseurl.append("&show_distance_meters=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getShow_distance_meters());
                } else {
                    baseurl.append("&show_distance_meters=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getDistance_meters());
                }
                if (!TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getBase_distance())) {
                    baseurl.append("&base_distance=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getBase_distance());
                }
                baseurl.append("&cross_city_type=");
                baseurl.append(PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) != null ? PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getCross_city_type() : 0);
                if (PassengerPlaceAnOrderHelper.this.isTalreVex() && !TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this))) {
                    baseurl.append("&departureTime=" + TimeFormatUtils.parseToMillis(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this), "yyyyMMddHHmmss"));
                }
                baseurl.append("&stop_carpool=");
                baseurl.append(0);
                baseurl.append("&isFixedPrice=");
                baseurl.append(0);
                baseurl.append("&is_baitiao=");
                baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getJd_baitiao() == 1);
                baseurl.append("&cashback=");
                baseurl.append(MoneyFormatter.formatYuanFloat(0.0F));
                baseurl.append("&eco_ride_type=");
                baseurl.append(1);

                if (!TextUtils.isEmpty(adj_price_part)) {
                    baseurl.append("&adj_price_part=");
                    baseurl.append(adj_price_part);
                }
                if (!TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_start_time())) {
                    baseurl.append("&adj_start_time=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_start_time());
                }
                if (!TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_end_time())) {
                    baseurl.append("&adj_end_time=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_end_time());
                }
                if (!TextUtils.isEmpty(subsidySuggestPrice)) {
                    baseurl.append("&subsidy_suggest_price=");
                    baseurl.append(subsidySuggestPrice);
                }

                WebviewActivity.openWebview(PassengerPlaceAnOrderHelper.getActivity(PassengerPlaceAnOrderHelper.this), baseurl.toString(), "", false, false, false);
                OrderEventTracker2.tracePriceDetailClick(PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this), 2, 3, PassengerPlaceAnOrderHelper.this.isTalreVex(), PassengerPlaceAnOrderHelper.this.getPartOrderType());
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_click_about_price");
            }
        }
    };
    /**
     * Names the submit error switch uses. Their values equal CODE_ORDER_LIMIT, CODE_RESELECT_TIME
     * and CODE_TIME_CONFLICT, so those constants reach the same branches.
     */
    public static final int CODE_ROUTE_REPLAN = 1512;
    public static final int CODE_TIME_EXPIRED = 1557;
    public static final int CODE_TIME_LIMIT = 5061;
    public static String markerClickTag = "marker_click";
    public LatLng cachedStartLatLng;
    public LatLng cachedEndLatLng;
    /**
     * When non-empty it is shown on the new-style remarks page instead of the default text.
     */
    public String customRemark;
    public String remarkText = "";
    /**
     * Share flag used by pricing: placeOrderWithChecks sets it false for order type 3 and true for
     * group bookings and types 1 and 2; it picks the share or single highway fee type and feeds
     * getOrderTypeCode. Distinct from placeOrderEnabled.
     */
    public boolean isPlaceOrderEnabled = true;
    /**
     * Highway fee choice, with -1 meaning none made; getSelectedPosition and setSelectedPosition
     * use this field, and updateStartTime restores it from preferences for scenes 2017 and 2018.
     */
    public int orderMode = -1;
    /**
     * When false, bindRouteViews asks for the route price only if routeEnabled is also true.
     */
    public boolean isPriceVisible = true;
    /**
     * Sent with the submit and given to the highway dialog; queryRoutePrice resets it to 0.
     */
    public int highwayPayType = 0;
    public FreeRideSubmitController placeOrderRequest;
    public String departureTimeStr;
    /**
     * Set by the expired-time and replan submit errors; onOrderConfirmed passes it as
     * isNeedPlaceOrder, so the next price answer goes straight into the order checks. Nothing in
     * this class clears it.
     */
    public boolean isRequestPending;
    public int selectedCount;

    public boolean hasRoutePending = false;

    /**
     * The activity must be a BaseActivity because CarpoolTakeOrderHelper receives it cast; the
     * Handler binds to the calling thread's Looper, so build this helper on the main thread.
     */
    public PassengerPlaceAnOrderHelper(PassengerOrderView layoutHelper, MapHost callBack, SubmitInfoProvider passengerCallBack, Activity activity, SubmitInfoView submitInfoView, boolean isAfterCancelPush) {
        this.mapLayoutHelper = layoutHelper;
        this.mapCallBack = callBack;
        this.activity = activity;
        this.passengerSubmitInfoView = passengerCallBack.getPassengerSubmitInfoView();
        this.submitInfoView = submitInfoView;
        // Attaches applyPlaceListener to the view; a null view skips this, and then no submit
        // events arrive.
        setSubmitInfoView(passengerSubmitInfoView);
        handler = new Handler();
        takeOrderHelper = new CarpoolTakeOrderHelper((BaseActivity) activity, 2);
        takeOrderHelper.setEntryView(submitInfoView.getIvBack());
        // talreVexType is still null at this point, so this passes false, and no later call in
        // this class sets the time window again.
        takeOrderHelper.setTimeWindowForce(isTimeWindowForced());
    }

    /**
     * requestInterTimeConfig calls onConfirm once on success and on each failure path, so a caller
     * continues either way.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    public FreeRideSubmitController.SubmitListener freeRideCallback = new FreeRideSubmitController.SubmitListener() {
        @Override
        public void onPrepare() {
            passengerSubmitInfoView.setLoadingFalse();
            reportCreateOrderEvent("0", -1, "网络信号不佳");
        }

        @Override
        public void onError(final RequestRideResp baseEntity, final TreeMap<String, String> params) {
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
                                if (baseEntity.getCode() == CODE_PRICE_WARNING && TextUtils.equals(baseEntity.getBusiness_type(), "2") && !TextUtils.isEmpty(baseEntity.getLast_business_id())) {
                                    setDialog(PassengerPlaceAnOrderHelper.this, null);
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
                                setDialog(PassengerPlaceAnOrderHelper.this, null);
                            }
                        });
                        orderConflictDialogHelper.showConflictDialog();
                        break;
                    // Clears all chosen times, marks a submit as pending and reopens the time
                    // dialog, so the user picks a new time and the next price answer resumes the
                    // order.
                    case CODE_TIME_EXPIRED:
                        resetOrderFields();
                        updateStartTime("");
                        isRequestPending = true;
                        takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 2);
                        break;
                    // Shows the server message, then refreshes the time config with an empty
                    // callback so the next time dialog uses the new limits.
                    case CODE_TIME_LIMIT:
                        new AlertDialog.Builder().setTitle(ResourceUtil.getInstance().getStringById(R.string.title_time_limit_dialog))
                                .setMessage(baseEntity.getMessage())
                                .setHide(true)
                                .setConfirmText("我知道了")
                                .create()
                                .show(((BaseActivity) activity).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                        requestInterTimeConfig(startPoint, endPoint, () -> {

                        });
                        break;
                    // request limited
                    case 1845:
                        LimitDialog limitDialog = LimitDialog.newInstance(baseEntity.getMessage(), null, false);
                        limitDialog.show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                    // Marks a submit as pending and reopens the time dialog only after the config
                    // refresh has ended, on success or failure alike.
                    case CODE_ROUTE_REPLAN:
                        isRequestPending = true;
                        requestInterTimeConfig(startPoint, endPoint, () -> {
                            takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 2);
                        });
                        break;
                    case CODE_PHONE_CHECK:
                        AdTrackUtil.onEvent(activity, "ckd_service_sfc_p_ridePage_realName");
                        // Stored in alertDialog so the submit callbacks can dismiss it later.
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
                                        NameVerifyActivity.start(activity, params);
                                    }
                                })
                                .create();
                        alertDialog.show(((BaseActivity) activity).getSupportFragmentManager(), TAG);
                        break;
                }
                reportCreateOrderEvent("0", -1, baseEntity.getMessage());
            }
        }

        @Override
        public void onPriceConfirm(final RequestRideResp requestRideEntity, MapPointEntity startPoint, MapPointEntity endPoint, int talreVexType) {
            // The point and talreVexType arguments are ignored. Only the response is applied.
            onRequestRideResult(requestRideEntity);
        }

        @Override
        public void onSuccess(RequestRideResp requestRideEntity) {
            onRequestRideResult(requestRideEntity);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * extra is ignored; nothing is shown while submitInfoView is null.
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
        // 'from' value: 3 unless fromType is 0 (then 1 when opened from a scan, else 0) or 1 (then
        // 2).
        int f = 3;
        if (null != entity && entity.getCross_city_type() != 0) {
            SubmitInfoView view = submitInfoView;
            if (view != null) {
                view.setFromAfterCancelPushTip(isAfterCancelPush);
            }

            if (isAfterCancelPush) {
                resetTakeOrderState();
            }

            CarpoolTakeOrderHelper helper = takeOrderHelper;
            if (helper != null) {
                helper.setInterTimeConfig(interTimeConfig);
                // Plan choice: normal orders (plan 3) use plan type 3 and start the flow
                // automatically unless plan 12 or a cancel push applies; plans 2, 4 and 5 use plan
                // type 6 without auto start; any other plan keeps its type (3 for plan 12) and may
                // auto-open the time dialog.
                if (isNormalOrder()) {
                    takeOrderHelper.setPlanType(3);
                    takeOrderHelper.submitOrderFlow(!isOrderPlanTwelve() && !isAfterCancelPush);
                } else if (isOrderPlanTwo() || isOrderPlanFive() || isOrderPlanFour()) {
                    takeOrderHelper.setPlanType(6);
                    takeOrderHelper.submitOrderFlow(false);
                } else {
                    if (isOrderPlanTwelve()) {
                        takeOrderHelper.setPlanType(3);
                    }
                    takeOrderHelper.submitOrderFlow(false);
                    // The dialog opens only when the time window is not forced and the quick order
                    // asks for it.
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
    public static String sharedText;
    public static final int REQUEST_CODE_ROUTE = 1007;
    public int businessType;
    public int timeType;
    public PriceRangeResp priceRangeResp;
    public int peopleNumberLimit = 4;
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String interPlanEndTime = "";
    public String planStartTimeStr = "";
    public String passengerNumber = "";
    public boolean acceptMore = true;
    public String bottomString = "";
    public boolean isNeedPlaceOrder = false;
    public int highWaySelect = -1;
    public boolean isRemarkSelected = false;
    public String remarks = "";
    public String selectDeadLineTime = "";
    public boolean isFromReBook = false;

    /**
     * 处理发单特殊弹框
     */
    public final void handleRideStatement(DeclarationGet declarationGet, String price, String ecoPrice, boolean isGroupBooking) {
        // A null declaration result neither submits nor shows anything; confirmOrder passes only
        // non-null results here.
        if (declarationGet == null) {
            return;
        }
        Declaration declaration = declarationGet.getDeclaration();
        // A show limit of 0 or less skips the statement and submits at once.
        int showTime = DynamicConfigManager.getInstance().getConfig().getCarpool_RideStatementShowTime();
        if (declaration != null && showTime > 0) {
            String lastUpdateTime = UserPrefs.getInstance().getStringForUser("sp_psg_ride_statement_update_time", "");
            String lastShowTime = UserPrefs.getInstance().getStringForUser("sp_psg_ride_statement_show_time", "");
            int lastShowCount = UserPrefs.getInstance().getIntForUser("sp_psg_ride_statement_show_count", 0);
            String updateTime = declaration.getUpdate_time();
            String todayDateStr = DateTimeUtils.currentDateCompact();
            boolean isSameUpdateTime = StringUtils.equalsText(lastUpdateTime, updateTime);
            int rideType = 2;
            // 说明书有更新，或当天展示次数未达上限时展示乘车公约
            if (isSameUpdateTime) {
                if (StringUtils.equalsText(lastShowTime, todayDateStr) && lastShowCount >= showTime) {
                    submitOrder(price, ecoPrice, isGroupBooking);
                } else {
                    AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order show ride statement");
                    // Request code 1234 (same value as CODE_RETRY); loading stops because the
                    // submit does not continue here. The type is 1 when isTalreVex() is true and 2
                    // otherwise.
                    RideConventionActivity.launch(activity, 1, isTalreVex() ? 1 : rideType, declarationGet, 1234);
                    passengerSubmitInfoView.setLoadingFalse();
                }
            } else {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order show ride statement");
                RideConventionActivity.launch(activity, 1, isTalreVex() ? 1 : rideType, declarationGet, 1234);
                passengerSubmitInfoView.setLoadingFalse();
            }
            return;
        }
        submitOrder(price, ecoPrice, isGroupBooking);
    }

    /**
     * Copies one quick order into the fields that pricing and submit read, then redraws the people
     * count; order_plan 12 is the only case passing true as the last argument.
     */
    public final void applyQuickOrderInfo(QuickOrderInfo orderInfo) {
        planStartTime = orderInfo.getPlanStartTime();
        planStartTimeStr = orderInfo.getPlanStartTimeStr();
        timeType = orderInfo.getTimeType();
        adEntity = orderInfo.getMap_boot_ad();
        businessType = orderInfo.getBusinessType();
        bottomString = orderInfo.getBottomString();
        interPlanStartTime = orderInfo.getInterPlanStartTime();
        interPlanEndTime = orderInfo.getInterPlanEndTime();
        // Concatenation turns a count of 0 into the text "0", never into an empty string.
        passengerNumber = "" + orderInfo.getPassengerNumber();
        adultCount = orderInfo.getAdultNum();
        childCount = orderInfo.getJuniorNum();
        infantCount = orderInfo.getBabyNum();
        acceptMore = orderInfo.isAcceptMore();
        isAfterCancelPush = orderInfo.isFromAfterCancelPush();
        isFromReBook = orderInfo.isFromReBook();
        boolean isEmptyNumber = StringUtils.isEmpty(passengerNumber);
        boolean isOrderPlan = true;
        if (!isEmptyNumber) {
            IPassengerSubmitInfoView submitView = passengerSubmitInfoView;
            String number = passengerNumber;
            boolean isAcceptMore = acceptMore;
            TalreVexTypeEntity entity = talreVexType;
            submitView.setPeopleNumber(number, isAcceptMore, entity == null || entity.getOrder_plan() != 12 ? false : isOrderPlan);
        } else {
            IPassengerSubmitInfoView submitView = passengerSubmitInfoView;
            boolean isAcceptMore = acceptMore;
            TalreVexTypeEntity entity = talreVexType;
            submitView.setPeopleNumber("", isAcceptMore, entity == null || entity.getOrder_plan() != 12 ? false : isOrderPlan);
        }
        // The route is taken only when both addresses are set.
        if (orderInfo.getStartAddress() != null && orderInfo.getEndAddress() != null) {
            setRouteAddresses(orderInfo.getStartAddress(), orderInfo.getEndAddress());
        }
        // 备注只恢复一次，恢复后清空
        if (!TextUtils.isEmpty(orderInfo.getRemarks())) {
            highWaySelect = orderInfo.getHighWaySelect();
            remarks = orderInfo.getRemarks();
            selectDeadLineTime = orderInfo.getSelectDeadLineTime();
            // Clearing them on the QuickOrderInfo means a second call with the same object keeps
            // the remarks restored the first time.
            orderInfo.setRemarks(null);
            orderInfo.setHighWaySelect(-1);
        }
    }

    /**
     * Final step: builds FreeRideSubmitController from the current fields and sends the ride
     * request; results come back in freeRideCallback.
     */
    public final void submitOrder(String price, String ecoPrice, boolean isGroupBooking) {
        // With the location-permission block switched on (config 1), no order goes out while
        // isAcceptingOrders() is true; loading stops only when submitInfoView is set.
        if (DynamicConfigManager.getInstance().getConfig().getBlockProcessWhenNoLocationPermission() == 1) {
            if (mapLayoutHelper.isAcceptingOrders()) {
                if (submitInfoView != null) {
                    passengerSubmitInfoView.setLoadingFalse();
                }
                return;
            }
        }
        // Uses startEntity and endEntity, which showSubmitInfoView sets; updateRoute changes
        // startPoint and endPoint only.
        if (startEntity != null && endEntity != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, startEntity.getLongitude(), startEntity.getLatitude(), startEntity.getPoint_type(), startEntity.getRealUid(),
                    "submitOrder_下单_mapStartEntity--->");
            RideTrackEvents.trackPoiQuestionSearch(activity, endEntity.getLongitude(), endEntity.getLatitude(), endEntity.getPoint_type(), endEntity.getRealUid(),
                    "submitOrder_下单_mapEndEntity--->");
        }
        // Note the shadowing: the start-time argument reads this.ecoPrice (the same-city start
        // time field), while the later ecoPrice argument is the eco price text passed in. Order
        // type is 1 while ads show, else getOrderTypeCode(); help-ride values are sent only when
        // help_ride_gray is 1.
        FreeRideSubmitController freeRideSubmitController = new FreeRideSubmitController(activity, startEntity, endEntity,
                (talreVexType != null && talreVexType.getCross_city_type() == 1) ? talreVexStartTime : this.ecoPrice, "0",
                passengerSubmitInfoView.isAdsShowing() ? 1 : getOrderTypeCode(), passengerNumber, price, passengerCount,
                talreVexType == null ? 0 : talreVexType.getCross_city_type(), freeRideCallback, departureType,
                departureCity, cityPriceFlag, orderMode, adultCount, childCount, infantCount, passengerSubmitInfoView.isAdsShowing(),
                lastSelectedType, priceRange, getPartOrderType(), (talreVexType != null && talreVexType.getHelp_ride_gray() == 1) ? 1 : 0, (talreVexType != null && talreVexType.getHelp_ride_gray() == 1) ? lastBottomText : "",
                isAfterCancelPush, talreVexType == null ? 0 : talreVexType.getEco_ride_type(), ecoPrice,
                interTimeConfig != null && interTimeConfig.getAddTimeRec() != null ? interTimeConfig.getAddTimeRec().intValue() : 0, passengerSubmitInfoView,
                isGroupBooking, highwayPayType, false);
        freeRideSubmitController.submitRideRequest();
    }

    /**
     * Shows or clears the on-the-way driver count on the start marker, behind an A/B flag; with
     * the flag off nothing changes.
     */
    public final void checkLeadTime() {
        if (!AbTestFeatures.INSTANCE.isOnTheWayDrvsEnabled()) {
            return;
        }
        String startTime;
        if (isTalreVex()) {
            startTime = planStartTime;
        } else {
            startTime = interPlanStartTime;
        }
        // 距出发时间的分钟数
        if ((int) ((TimeFormatUtils.parseToMillisUs(startTime, "yyyyMMddHHmmss") - TimeFormatUtils.toMinuteCompact(TimeFormatUtils.currentTimeMillis())) / 1000L / 60L) > (isTalreVex() ? 30 : 40)) {
            MapPointEntity start = startPoint;
            if (start != null && endPoint != null) {
                checkTimeConflict(start.getLongitude(), startPoint.getLatitude(), endPoint.getLongitude(), endPoint.getLatitude(), formatPlanStartTime(startTime), isTalreVex() ? "1" : "2");
                return;
            }
        }
        if (!TextUtils.isEmpty(driverCountText)) {
            resetDriverCount();
            driverCountText = "";
        }
    }

    public final void requestEmergencyContact() {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", map, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty response) {
                if (response != null && response.getContact_info() != null && response.getContact_info().size() <= 0) {
                    EmergencyContactGuideActivity.start(PassengerPlaceAnOrderHelper.getActivity(PassengerPlaceAnOrderHelper.this),
                            true, true);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {}

            @Override
            public void onNetError(Exception e) {}
        });
    }

    public final void requestTalreVexType() {
        // Once talreVexType is known, no new request is sent and pricing runs at once with
        // passengerNumber.
        if (talreVexType == null) {
            // The old callback is detached before a new one is made, so only the newest request
            // feeds this helper.
            TalreVexTypeRequester.DelegatingTalreVexCallback oldCallback = dataPicker;
            if (oldCallback != null) {
                oldCallback.setListener(null);
            }
            TalreVexTypeRequester.DelegatingTalreVexCallback callback = dataPicker = new TalreVexTypeRequester.DelegatingTalreVexCallback(new TalreVexTypeRequester.TalreVexCallback() {
                @Override
                public void onFail(BaseEntity baseEntity) {
                    String defaultMessage = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);
                    String message = !TextUtils.isEmpty(baseEntity.getMessage()) ? baseEntity.getMessage() : defaultMessage;
                    PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showTip(baseEntity.getCode(), message);
                    PassengerPlaceAnOrderHelper.getPassengerHelper(PassengerPlaceAnOrderHelper.this).setMapLocked(true);
                }

                @Override
                public void onNetError(Exception e) {
                    String message = ResourceUtil.getInstance().getStringById(R.string.net_error_message_default);
                    PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showTip(-1, message);
                    PassengerPlaceAnOrderHelper.getPassengerHelper(PassengerPlaceAnOrderHelper.this).setMapLocked(true);
                }

                // A non-null type is stored in both type fields and in takeOrderHelper before
                // pricing, because the price request reads these flags; a null type is treated
                // like a server error and locks the map.
                @Override
                public void onResponse(TalreVexTypeEntity entity) {
                    if (entity != null) {
                        PassengerPlaceAnOrderHelper.setTalreVexType(PassengerPlaceAnOrderHelper.this, entity);
                        PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                        PassengerPlaceAnOrderHelper.applyTalreVex(helper, PassengerPlaceAnOrderHelper.getTalreVexType(helper));
                        PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this)
                                .setTalreVexType(PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this));
                        PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).updateInnerCityFlag();
                        PassengerPlaceAnOrderHelper currentHelper = PassengerPlaceAnOrderHelper.this;
                        currentHelper.requestFreeRidePrice(false, PassengerPlaceAnOrderHelper.getPeopleNumber(currentHelper));
                    } else {
                        String message = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);
                        PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showTip(-1, message);
                        PassengerPlaceAnOrderHelper.getPassengerHelper(PassengerPlaceAnOrderHelper.this).setMapLocked(true);
                    }
                }
            });
            TalreVexTypeRequester.requestTalreVexType(startPoint, endPoint, callback);
        } else {
            requestFreeRidePrice(false, passengerNumber);
        }
    }

    /**
     * 根据已选备注勾选评论列表
     */
    public final void refreshRemarks() {
        // remarks must be non-null. An entry is selected only when its non-empty content equals
        // one of the split items; empty remarks split into one empty item, so every entry is
        // deselected. The view is updated even when commentList is null.
        String[] remarkItems = remarks.split("\uff1b");
        if (remarkItems != null && remarkItems.length > 0 && commentList != null) {
            for (BaseCommentEntity entity : commentList) {
                boolean isHas = false;
                for (String item : remarkItems) {
                    if (entity != null && !TextUtils.isEmpty(entity.getContent())
                            && TextUtils.equals(entity.getContent(), item)) {
                        isHas = true;
                        break;
                    }
                }
                if (entity != null) {
                    entity.setSelect(isHas);
                }
            }
        }
        if (passengerSubmitInfoView == null) {
            return;
        }
        passengerSubmitInfoView.setRemarks(orderMode, departureCity);
    }

    /**
     * savedInstanceState must be non-null. Restores the highway choice, the remarks and their time.
     */
    public void restoreState(Bundle savedInstanceState) {
        // The default -1 means no highway choice; keys must match those the saving side writes.
        highWaySelect = savedInstanceState.getInt("high_type", -1);
        commentList = (List<BaseCommentEntity>) savedInstanceState.getSerializable("remarks_list");
        remarks = savedInstanceState.getString("select_remarks", "");
        remarkTime = savedInstanceState.getString("remark_time");
        if (commentList != null) {
            refreshRemarks();
        }
    }

    /**
     * Pricing starts only when both points are complete addresses. priceRangeResp is cleared and
     * isNeedPlaceOrder kept, so showPriceInfo goes on to the order checks when a submit asked for
     * this price.
     */
    public void requestFreeRidePrice(boolean isNeedPlaceOrder, String peopleNum) {
        MapPointEntity start = startPoint;
        if (start != null && endPoint != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, start.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(),
                    "requestFreeRidePrice--\u8be2\u4ef7--mapStartEntity--->");
            RideTrackEvents.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(),
                    "requestFreeRidePrice--\u8be2\u4ef7--mapEndEntity--->");
        }
        this.isNeedPlaceOrder = isNeedPlaceOrder;
        priceRangeResp = null;
        if (isValidPoint(endPoint) && isValidPoint(startPoint)) {
            MapPointEntity startEntity = startPoint;
            MapPointEntity endEntity = endPoint;
            TalreVexTypeEntity entity = talreVexType;
            // planStartTime is used only when cross_city_type is 1. A null talreVexType falls
            // through to interPlanStartTime.
            String startTime = entity != null && entity.getCross_city_type() == 1 ? planStartTime : interPlanStartTime;
            TalreVexTypeEntity entity1 = talreVexType;
            int crossType = entity1 != null ? entity1.getCross_city_type() : 0;
            TalreVexTypeEntity entity2 = talreVexType;
            // multi_close_type 1 forces accept-more off for this request; otherwise acceptMore is
            // sent.
            boolean isAcceptMore = entity2 != null && entity2.getMulti_close_type() == 1 ? false : acceptMore;
            PriceCallback callback = this.priceCallback;
            int adults = adultCount;
            int children = childCount;
            int infants = infantCount;
            String endTime = interPlanEndTime;
            int rideTimeType = this.timeType;
            int placeMode = applyPlaceMode;
            Activity host = activity;
            int partOrderType = getPartOrderType();
            TalreVexTypeEntity entity3 = talreVexType;
            // Without a talreVexType, helpRideType is 2, ecoRideType is 2 and groupOpen is 0.
            int helpRideType = entity3 != null && entity3.getHelp_ride_gray() == 1 ? 1 : 2;
            int orderTypeCode = getOrderTypeCode();
            boolean afterCancelPush = this.isAfterCancelPush;
            AdMessageListener listener = adMessageListener;
            TalreVexTypeEntity entity4 = talreVexType;
            int ecoRideType;
            // eco_ride_type 1 or 2 sends 1; any other value sends 2.
            if (entity4 != null && (entity4.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
                ecoRideType = 1;
            } else {
                ecoRideType = 2;
            }
            TalreVexTypeEntity entity5 = talreVexType;
            int groupOpen;
            if (entity5 == null) {
                groupOpen = 0;
            } else {
                groupOpen = entity5.getGroup_open();
            }
            (couponPriceView = new CarpoolPricePresenter(startEntity, endEntity, startTime, peopleNum, crossType, isAcceptMore, callback,
                    adults, children, infants, endTime, rideTimeType, placeMode, host, partOrderType, helpRideType, orderTypeCode,
                    afterCancelPush, listener, ecoRideType, groupOpen))
                    .requestPrice();
            // The loading animation starts only when a request was actually sent.
            passengerSubmitInfoView.setAnimationStart();
        }
    }

    /**
     * 拼团订单去掉高速费备注
     */
    public final void removeHighwayFeeRemark() {
        // Only the text for highway position 1 is removed, together with the separator after it;
        // highWaySelect returns to -1, a toast explains why and the remarks are redrawn.
        if (remarks.contains(PassengerHintText.getHighwayFeeText(1))) {
            highWaySelect = -1;
            remarks = remarks.replace(PassengerHintText.getHighwayFeeText(1) + "\uff1b", "");
            ToastUtil.showToastText("\u62fc\u56e2\u8ba2\u5355\u9700\u5206\u644a\u9ad8\u901f\u8d39");
            refreshRemarks();
        }
    }

    public final void refreshGuidePoint() {
        guidePointRouter.showGuidePoint(startPoint, endPoint);
    }

    public final void clearMap() {
        // Reuses ddMap; the first call without it takes the map from mapCallBack and keeps it.
        DDMap map = ddMap;
        if (map != null) {
            map.clear();
        } else {
            MapHost host = mapCallBack;
            if (host != null) {
                (ddMap = host.getMap()).clear();
            }
        }
    }

    public final void requestInterTimeConfig(MapPointEntity mapStartEntity, MapPointEntity mapEndEntity, ConfirmCallback callback) {
        // A null start returns without calling callback, so a caller waiting on it, such as
        // showSubmitInfoView, does not continue. The end entity and its converted coordinates must
        // be non-null.
        if (mapStartEntity == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Start coordinates are sent only when the point converts to map coordinates.
        if (mapStartEntity.newGetDDLatLng() != null && mapStartEntity.newGetDDLatLng().getBDLatLng() != null) {
            map.put("startLongitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lng));
            map.put("startLatitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lat));
        }
        map.put("endLongitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lng));
        map.put("endLatitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lat));
        TalreVexTypeEntity entity = talreVexType;
        // crossType is "1" for cross_city_type 1 and "2" for any other type; it is left out when
        // no type is known.
        if (entity != null) {
            if (entity.getCross_city_type() != 1) {
                map.put("crossType", "2");
            } else {
                map.put("crossType", "1");
            }
        }
        map.put("userCid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", map,
                new NetClient.ResultCallback<InterTimeConfigEntity>() {
            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                ConfirmCallback confirmCallback = callback;
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                ConfirmCallback confirmCallback = callback;
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                ConfirmCallback confirmCallback = callback;
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }

            @Override
            public void onResponse(InterTimeConfigEntity configEntity) {
                // Stored both here and in InterTimeConfigHelper before the callback runs, so the
                // callback sees the new config.
                PassengerPlaceAnOrderHelper.setInterTimeConfig(PassengerPlaceAnOrderHelper.this, configEntity);
                InterTimeConfigHelper.INSTANCE.setInterTimeConfig(configEntity);
                ConfirmCallback confirmCallback = callback;
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });
    }

    /**
     * Clears both start times, the price-ready flag and the bottom text, and empties the
     * start-time row on the view.
     */
    public final void resetOrderFields() {
        interPlanStartTime = "";
        interPlanEndTime = "";
        isPriceReady = false;
        bottomString = "";
        planStartTime = "";
        updateStartTime("");
    }

    /**
     * 出发时间在可接单范围内时查询预计接单时间
     */
    public final void refreshForecastTime() {
        // For example, with inTimeOrderScope 30 (also the value when no type is known), a start 20
        // minutes ahead loads the forecast, while 3 or 45 minutes ahead clears it.
        String startTime = isTalreVex() ? planStartTime : interPlanStartTime;
        int minutes = (int) ((TimeFormatUtils.parseToMillisUs(startTime, "yyyyMMddHHmmss") - TimeFormatUtils.toMinuteCompact(TimeFormatUtils.currentTimeMillis())) / 1000L / 60L);
        TalreVexTypeEntity entity = talreVexType;
        int maxMinutes = entity != null ? entity.getInTimeOrderScope() : 30;
        if (minutes >= 5 && minutes <= maxMinutes) {
            PassengerPlaceAnOrderHelper helper = this;
            new AcceptTimeLoader(activity, startPoint, endPoint, "1", startTime, "", "", (forecastTime, personNum) -> helper.showForecastTime(forecastTime, personNum)).loadAcceptTime();
        } else {
            SubmitInfoView infoView = submitInfoView;
            if (infoView != null) {
                infoView.setOrderForecastTime("");
            }
        }
    }

    /**
     * Called with each new end marker view by createRouteMarkerViews; it does nothing here.
     */
    public final void onEndViewChanged(View endView) {}

    /**
     * 刷新评论列表
     */
    public void refreshComments(boolean isGroupBooking) {
        // No start point, no request. A server list replaces commentList and is saved; a null list
        // or a failure keeps the current list. The extra text falls back to the default text when
        // the response has none.
        if (startPoint == null) {
            return;
        }
        boolean cityRide = isTalreVex();
        new CommentListLoader(cityRide ? 3 : 7, startPoint.getLongitude(), startPoint.getLatitude(), new CommentListLoader.CommentListCallback() {
            @Override
            public void onResponse2(BaseCommentListResp response) {
                String defaultText = "\u4e0d\u627f\u62c5\u989d\u5916\u8d39\u7528";
                if (response != null && response.getList() != null) {
                    PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                    PassengerPlaceAnOrderHelper.showComments(helper, PassengerPlaceAnOrderHelper.setCommentList(helper, response.getList()), cityRide,
                            !TextUtils.isEmpty(response.getExtra_text()) ? response.getExtra_text() : defaultText);
                } else {
                    PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                    PassengerPlaceAnOrderHelper.showComments(helper,
                            PassengerPlaceAnOrderHelper.setCommentList(helper, PassengerPlaceAnOrderHelper.getCommentList(helper)), cityRide,
                            "\u4e0d\u627f\u62c5\u989d\u5916\u8d39\u7528");
                }
                // The group flag is set after the remarks are drawn, on every outcome.
                PassengerPlaceAnOrderHelper.setGroupBooking(PassengerPlaceAnOrderHelper.this, isGroupBooking);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                PassengerPlaceAnOrderHelper.showComments(helper,
                        PassengerPlaceAnOrderHelper.setCommentList(helper, PassengerPlaceAnOrderHelper.getCommentList(helper)), cityRide,
                        "\u4e0d\u627f\u62c5\u989d\u5916\u8d39\u7528");
                PassengerPlaceAnOrderHelper.setGroupBooking(PassengerPlaceAnOrderHelper.this, isGroupBooking);
            }
        }).loadComments();
    }

    public final void onResetQuickOrderInfo(QuickOrderInfo passengerQuickOrderInfo) {
        resetQuickOrderInfo(passengerQuickOrderInfo);
    }

    /**
     * Clears both the people count and the plan time text; returns the same object, or null for
     * null input.
     */
    public final QuickOrderInfo resetPeopleAndTime(QuickOrderInfo passengerQuickOrderInfo) {
        if (passengerQuickOrderInfo == null) {
            return null;
        }
        resetPeopleNumber(passengerQuickOrderInfo);
        resetPlanStartTimeStr(passengerQuickOrderInfo);
        return passengerQuickOrderInfo;
    }

    /**
     * 按当前所在页签重置快捷下单信息
     */
    public final void resetQuickOrderInfo(QuickOrderInfo passengerQuickOrderInfo) {
        // Tab 1 clears only the people count and tab 2 the count and the time; other tabs or a
        // missing view leave the order as it is.
        if (passengerQuickOrderInfo != null) {
            IPassengerSubmitInfoView submitView = passengerSubmitInfoView;
            if (submitView != null) {
                int orderTab = submitView.getPriceType();
                if (orderTab != 1) {
                    if (orderTab == 2) {
                        resetPeopleAndTime(passengerQuickOrderInfo);
                    }
                } else {
                    resetPeopleNumber(passengerQuickOrderInfo);
                }
            }
        }
    }

    public final QuickOrderInfo resetPeopleNumber(QuickOrderInfo passengerQuickOrderInfo) {
        if (passengerQuickOrderInfo == null) {
            return null;
        }
        // Every count goes to 0 and accept-more returns to true, both on the order and in this
        // helper.
        passengerQuickOrderInfo.setPassengerNumber(0);
        passengerQuickOrderInfo.setBabyNum(0);
        passengerQuickOrderInfo.setJuniorNum(0);
        passengerQuickOrderInfo.setChildNum(0);
        passengerQuickOrderInfo.setAcceptMore(true);
        acceptMore = true;
        return passengerQuickOrderInfo;
    }

    /**
     * A response with a ride records success; the emergency-contact request follows only when the
     * new radar style is off, isTalreVex() is false and intercity_contact_notify is 1. A missing
     * ride is reported as a failure. The first-location preference is cleared on both paths.
     */
    public final void onRequestRideResult(RequestRideResp requestRideEntity) {
        int disabled = 0;
        if (requestRideEntity != null && requestRideEntity.getRide() != null) {
            applyRideResult(requestRideEntity);
            CommonConfigsEntity entity = UserManager.getCommonConfigs();
            if ((entity != null && entity.getPassenger_radar_new_style_enable() == 1 ? 1 : disabled) == 0 && !isTalreVex()
                    && entity != null && entity.getIntercity_contact_notify() == 1) {
                requestEmergencyContact();
            }
        } else {
            reportCreateOrderEvent("0", 0, "requestRideEntity is null");
        }
        UserPrefs.getInstance().putStringForUser("sp_first_location", "");
    }

    public final QuickOrderInfo resetPlanStartTimeStr(QuickOrderInfo passengerQuickOrderInfo) {
        if (passengerQuickOrderInfo == null) {
            return null;
        }
        // Clears only the plan time text; the plan time itself stays.
        passengerQuickOrderInfo.setPlanStartTimeStr("");
        return passengerQuickOrderInfo;
    }
    public AdEntity adEntityInfo;
    /**
     * Raw end position from getDDLatLng(); the end of the route request in queryRoutePrice.
     */
    public LatLng endRawLatLng;
    public String down_message = "";
    /**
     * Lets bindRouteViews ask for the route price while isPriceVisible is false.
     */
    public boolean routeEnabled = false;
    public boolean flag_Change = false;

    /**
     * 跨城类型已知且未选人数时，默认一位成人乘客
     * @param entity
     */
    public final boolean applyDefaultPassengerNumber(QuickOrderInfo entity) {
        // A null cross-city type returns false before isTalreVex is checked.
        if (talreVexType == null) return false;
        // Applies only while all four counts are 0 or less: counts 0, 0, 0, 0 become one adult and
        // return true, while one infant leaves the order untouched and returns false.
        if (isTalreVex() && entity != null && entity.getPassengerNumber() <= 0
                && entity.getBabyNum() <= 0
                && entity.getJuniorNum() <= 0
                && entity.getChildNum() <= 0) {
            entity.setPassengerNumber(1);
            entity.setAdultNum(1);
            return true;
        }else {
           return false;
        }
    }

    /**
     * Zooms the map to fit start and end, then resets the view's location status after 500 ms.
     */
    public void showRouteOnMap() {
        if (startPoint == null || endPoint == null) {
            return;
        }
        // The map is fetched only when neither field is set yet.
        if (mapView == null && ddMap == null) {
            mapView = mapCallBack.getMapView();
            ddMap = mapCallBack.getMap();
        }
        ddMap.removeOverlay(emptyMapListener);
        passengerSubmitInfoView.setToLocationIsVisible(false);
        passengerSubmitInfoView.setLocationStatus(1);
        // Padding index 0 is the top and index 1 the bottom.
        int[] padding = mapLayoutHelper.getMapPadding();
        int bottomPadding = padding[1];
        int topPadding = padding[0];
        MapUtils.zoomToSpan(ddMap, startPoint.newGetDDLatLng(), endPoint.newGetDDLatLng(), (int) ScreenUtil.dpToPxDefault(50.0F), topPadding, (int) ScreenUtil.dpToPxDefault(50.0F), bottomPadding, 400);
        // In showSubmitInfoView, clearLoadingState runs right after this and removes all handler
        // callbacks, so on that path this reset does not run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setLocationStatus(0);
            }
        }, 500L);
    }

    /**
     * 未选人数且未选出发时间时，默认一位成人乘客并填入“随时可走”的出发时间
     * @param entity
     */
    public final boolean fillDefaultPlanTime(QuickOrderInfo entity){
        // Like applyDefaultPassengerNumber, but also requires an empty plan time text and then
        // fills a default start time.
        if (talreVexType == null) return false;
        if (isTalreVex() && entity != null && entity.getPassengerNumber() <= 0
                && entity.getBabyNum() <= 0
                && entity.getJuniorNum() <= 0
                && entity.getChildNum() <= 0
                && TextUtils.isEmpty(entity.getPlanStartTimeStr())) {
            entity.setPassengerNumber(1);
            entity.setAdultNum(1);
            // 读配置innercity_carpool_time_delay，当前时间取整到5分钟后+配置时间（默认15）为计划出发时间
            CommonConfigsEntity userCommonConfigs = UserManager.getCommonConfigs();
            final int DEFAULT_TIME_DELAY = 15;
            int configDelayTime = DEFAULT_TIME_DELAY;
            if (userCommonConfigs != null && userCommonConfigs.getInnercity_carpool_time_delay() > 0) {
                configDelayTime = userCommonConfigs.getInnercity_carpool_time_delay();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // With the default delay 15: at 10:07 the minutes added are 15 + (5 - 7 % 5) = 18,
            // giving 10:25; at 10:10 they are 15 + 5 = 20, giving 10:30. A delay that is a
            // multiple of five lands the time on a multiple of five.
            int innercity_carpool_time_delay = configDelayTime + (5 - calendar.get(Calendar.MINUTE) % 5);
            calendar.add(Calendar.MINUTE, innercity_carpool_time_delay);
            // Day index 0 gives the today label; any other index gives the tomorrow label.
            int days = DateUtils2.dayRelativeIndexOf(calendar);
            // 时间格式化年 月 日 时 分
            String planStartTimeStr = TimeFormatUtils.formatMillis(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
            CharSequence dayLabel = days == 0 ? "今天" : "明天";
            String timeLabel = TimeFormatUtils.formatMillis(calendar.getTimeInMillis(), "HH:mm");
            String content = dayLabel + timeLabel + "前 随时可走";
            // The same label text is also stored as the bottom string, and the time type becomes
            // 1.
            entity.setPlanStartTime(planStartTimeStr);
            entity.setPlanStartTimeStr(content);
            entity.setTimeType(1);
            entity.setBottomString(content);
            return true;
        }else {
            return false;
        }
    }

    public void setSubmitInfoView(IPassengerSubmitInfoView submitInfoView) {
        if (submitInfoView == null) return;
        this.passengerSubmitInfoView = submitInfoView;
        submitInfoView.getView();
        this.passengerSubmitInfoView.setCallBack(applyPlaceListener);
    }

    /**
     * Sets the route labels, then draws the arrow, the straight line and both markers, and finally
     * decides whether to ask for the route price.
     */
    public final void bindRouteViews(View startPointView, View endPointView, TextView tvStartPoint, boolean isHorizontal) {
        // Scenes 2017 and 2018 use fixed place labels unless isTalreVex() is false with a known
        // type; the default scene uses no prefix when isTalreVex() is true and the city names
        // otherwise.
        switch (applyPlaceMode) {
            case 2017:
                if (!isTalreVex() && talreVexType != null) {
                    cityName = startPoint.getCity() != null && startPoint.getCity().getCityName() != null ? startPoint.getCity().getCityName() + "·" : "";
                    cityCode = endPoint.getCity() != null && endPoint.getCity().getCityName() != null ? endPoint.getCity().getCityName() + "·" : "";
                } else {
                    cityName = "家·";
                    cityCode = "公司·";
                }
                break;
            case 2018:
                if (!isTalreVex() && talreVexType != null) {
                    cityName = startPoint.getCity() != null && startPoint.getCity().getCityName() != null ? startPoint.getCity().getCityName() + "·" : "";
                    cityCode = endPoint.getCity() != null && endPoint.getCity().getCityName() != null ? endPoint.getCity().getCityName() + "·" : "";
                } else {
                    cityName = "公司·";
                    cityCode = "家·";
                }
                break;
            default:
                if (isTalreVex()) {
                    cityName = "";
                    cityCode = "";
                } else {
                    cityName = startPoint.getCity() != null && startPoint.getCity().getCityName() != null ? startPoint.getCity().getCityName() + "·" : "";
                    cityCode = endPoint.getCity() != null && endPoint.getCity().getCityName() != null ? endPoint.getCity().getCityName() + "·" : "";
                }
                break;
        }

        // A null span (no app context) falls back to plain text; labels are limited to two lines.
        SpannableString startPointText = buildArrowSpannable(StringUtils.insertLineBreak(cityName + startPoint.getShort_address()));
        if (startPointText != null) {
            tvStartPoint.setText(startPointText);
        } else {
            tvStartPoint.setText(StringUtils.insertLineBreak(cityName + startPoint.getShort_address()));
        }
        tvStartPoint.setMaxLines(2);
        tvStartPoint.setEllipsize(TextUtils.TruncateAt.END);

        Bundle bundleStart = new Bundle();
        // The start marker's type is minPeopleNumber, which getStartMarkerType returns to
        // onMarkerTap.
        bundleStart.putInt(bundleKeyMarkerType, minPeopleNumber);
        // The marker further north gets the lower z-index: a start latitude above the end gives
        // start 20 and end 21, otherwise the reverse.
        int startZIndex = startLatLng.lat > endLatLng.lat ? 20 : 21, endZIndex = startLatLng.lat > endLatLng.lat ? 21 : 20;
        TextView tvEndPoint = endPointView.findViewById(R.id.tv_end);
        tvEndPoint.setText(cityCode + endPoint.getShort_address());
        SpannableString Text = buildArrowSpannable(StringUtils.insertLineBreak(cityCode + endPoint.getShort_address()));
        if (Text != null) {
            tvEndPoint.setText(Text);
        } else {
            tvEndPoint.setText(StringUtils.insertLineBreak(cityCode + endPoint.getShort_address()));
        }
        if (isTalreVex()) {
            TextView tvEndPointTime = endPointView.findViewById(R.id.tv_end_time);
            // The arrival line shows only for isTalreVex() with a positive eta; the end label then
            // shrinks to one line.
            if (priceRange != null && priceRange.getEta() != null && priceRange.getEta() > 0L) {
                tvEndPoint.setMaxLines(1);
                tvEndPointTime.setVisibility(View.VISIBLE);
                String content = DateTimeUtils.formatEtaDuration(priceRange.getEta());
                SpannableTextBuilder spanBuilder = new SpannableTextBuilder(activity);
                spanBuilder.appendText("预计");
                spanBuilder.appendColored(content, activity.getResources().getColor(R.color.color_F3A006));
                spanBuilder.appendText("到达");
                tvEndPointTime.setText(spanBuilder.getText());
            } else {
                tvEndPointTime.setVisibility(View.GONE);
                tvEndPoint.setMaxLines(2);
            }

        } else {
            tvEndPoint.setMaxLines(2);
        }
        Bundle bundleEnd = new Bundle();
        bundleEnd.putInt(bundleKeyMarkerType, endMarkerType);
        if (startLatLng.lat > endLatLng.lat) {
            endZIndex = 21;
        } else {
            endZIndex = 20;
        }

        // Nothing is drawn between identical coordinates.
        if (!MapUtils.isSameCoordinatePair(startLatLng.getBDLatLng(), endLatLng.getBDLatLng())) {
            LatLng centerLatlngFromStartEnd = new LatLng((startLatLng.lat + endLatLng.lat) / 2, (startLatLng.lng + endLatLng.lng) / 2);
            try {
                double distanceBetween = GeoUtils.distanceBetween(startLatLng.getBDLatLng(), endLatLng.getBDLatLng());
                // A distance under 20, as GeoUtils.distanceBetween returns it, counts as very
                // close.
                boolean UIFlag = distanceBetween < 20;
                // 起终点地址相同（且不是“当前位置”）或终点为城市且距离很近时不画箭头
                if (startPoint.getShort_address().equals(endPoint.getShort_address())
                        && !"当前位置".equals(startPoint.getShort_address())) {
                    MapSelectPointFragment.IS_FIRST_RUN = false;
                } else if (endPoint.getShort_address().endsWith("市") && !MapSelectPointFragment.IS_FIRST_RUN && UIFlag) {
                    MapSelectPointFragment.IS_FIRST_RUN = false;
                } else {
                    LatLng controlPoint = MapUtils.getControlPoint(startLatLng, endLatLng);
                    if (ddMap != null) {
                        ddMap.addArrow(new ArrowOptions(startLatLng, endLatLng, controlPoint, 8, Color.parseColor("#4C5FF4"), 10));
                    }
                }

                //画折线
                if (ddMap != null) {
                    List<LatLng> list = new ArrayList<>();
                    list.add(startLatLng);
                    list.add(endLatLng);
                    // The line color depends on the map type.
                    int parseColor = Color.parseColor(DidaMapManager.getInstance().getMapType() == TYPE.BAIDU ? "#3290ACEE" : "#F9CCCFDD");
                    ddMap.addSegmentRoute(new BrokenLineBuilder(list, parseColor, 8, 10));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ddMap != null) {
            // The start anchor's y is 0.25 for the horizontal layout and 0.9 otherwise; the end
            // anchor is fixed at 0.75.
            float yOffset = isHorizontal ? 0.25f : 0.9f;
            ddMap.addMarker(new MarkerOptions2().position(startLatLng).zIndex(15).icon(ddMap.getMapType(), startPointView).extraInfo(bundleStart).zIndex(startZIndex).anchor(0.5f, yOffset).draggable(false));
            ddMap.addMarker(new MarkerOptions2().position(endLatLng).zIndex(15).icon(ddMap.getMapType(), endPointView).extraInfo(bundleEnd).zIndex(endZIndex).anchor(0.5f, 0.75f).draggable(false));
        }
        // With prices visible, a known type with nonzero cross_city_type asks for the route price;
        // with prices hidden, routeEnabled must also be true, else location status 2 is set.
        if (isPriceVisible) {
            if (this.talreVexType != null && this.talreVexType.getCross_city_type() != 0) {
                queryRoutePrice();
            }
        } else {
            if (talreVexType != null && talreVexType.getCross_city_type() != 0 && routeEnabled) {
                queryRoutePrice();
            } else {
                pendingDialog = null;
                setLocationStatus(2);
            }
        }
    }

    /**
     * Requests routes between the raw start and end and derives toll data: duration and distance
     * of the first route, the largest fee, and per-route payloads for the highway fee tracking.
     */
    public final void queryRoutePrice() {
        highwayPayType = 0;
        if (!isTalreVex()) {
            carpoolAllowed = true;
        }
        if (currentLatLng != null && endRawLatLng != null && ddMap != null) {
            // With isOsrmNormalTest on, two requests run: the first only builds the payloads, the
            // second sets duration, distance and fees; with it off, the first request does
            // everything.
            boolean useOsrmNormal = ConfigWrapperManager.Companion.getInstance().isOsrmNormalTest();
            ReqWayPoint start = new ReqWayPoint(currentLatLng.getBD().lat, currentLatLng.getBDLatLng().lng, 0, 2);
            ReqWayPoint end = new ReqWayPoint(endRawLatLng.getBD().lat, endRawLatLng.getBD().lng, 0, 3);
            // Request time in whole seconds.
            Long timeForGetRoute = System.currentTimeMillis() / 1000;
            ddMap.requestRouteBetween(true, start, end, "queryPrice", timeForGetRoute, new RouteResultCallback() {
                @Override
                public void success(ArrayList<RouteEntity> mDRouteEntities) {
                    if (mDRouteEntities != null && mDRouteEntities.size() != 0) {
                        if (!useOsrmNormal) {
                            RouteEntity routeEntity = mDRouteEntities.get(0);
                            PassengerPlaceAnOrderHelper.setRouteDuration(PassengerPlaceAnOrderHelper.this, (int) routeEntity.getDuration());
                            OrderETAHelper.INSTANCE.setDuration(PassengerPlaceAnOrderHelper.getRouteDuration(PassengerPlaceAnOrderHelper.this));
                            PassengerPlaceAnOrderHelper.setRouteDistance(PassengerPlaceAnOrderHelper.this, (int) routeEntity.getDistance());
                            OrderETAHelper.INSTANCE.setDistance(PassengerPlaceAnOrderHelper.getRouteDistance(PassengerPlaceAnOrderHelper.this));
                        }

                        // Null routes are skipped. Each payload holds the fee and, when present,
                        // the navigation start and end; toll routes (fee above 0) also carry their
                        // points.
                        List<Map<String, Object>> routePayload = new ArrayList<>();
                        for (int index = 0; index < mDRouteEntities.size(); index++) {
                            if (mDRouteEntities.get(index) != null) {
                                Map<String, Object> routeParam = new HashMap<>();
                                routeParam.put("fee", mDRouteEntities.get(index).getFee());
                                if (mDRouteEntities.get(index).getNavStart() != null) {
                                    routeParam.put("startLongitude", mDRouteEntities.get(index).getNavStart().getTX().longitude);
                                    routeParam.put("startLatitude", mDRouteEntities.get(index).getNavStart().getTX().latitude);
                                }
                                if (mDRouteEntities.get(index).getNavEnd() != null) {
                                    routeParam.put("endLongitude", mDRouteEntities.get(index).getNavEnd().getTX().longitude);
                                    routeParam.put("endLatitude", mDRouteEntities.get(index).getNavEnd().getTX().latitude);
                                }
                                if (mDRouteEntities.get(index).getFee() > 0) {
                                    List<List<Double>> coordinates = new ArrayList<>();
                                    for (int i = 0; i < mDRouteEntities.get(index).getPoints().size(); i++) {
                                        List<Double> coordinate = new ArrayList<>();
                                        try {
                                            // Locale.US keeps the decimal point a dot whatever the
                                            // device locale; 116.3974123 becomes 116.39741. A
                                            // point that fails to convert leaves a shorter or
                                            // empty entry, which is still added.
                                            coordinate.add(Double.parseDouble(String.format(Locale.US, "%.5f", ((LatLng) mDRouteEntities.get(index).getPoints().get(i)).getTX().longitude)));
                                            coordinate.add(Double.parseDouble(String.format(Locale.US, "%.5f", ((LatLng) mDRouteEntities.get(index).getPoints().get(i)).getTX().latitude)));
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        coordinates.add(coordinate);
                                    }
                                    routeParam.put("routePoints", coordinates);
                                }
                                routePayload.add(routeParam);
                            }

                            if (!useOsrmNormal && mDRouteEntities.get(index) != null) {
                                if (mDRouteEntities.get(index).getFee() > 0) {
                                    if (isTalreVex()) {
                                        PassengerPlaceAnOrderHelper.setHasFeeRoute(PassengerPlaceAnOrderHelper.this, true);
                                    }
                                    PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                                    // Only raises the stored value: fees 12 and 30 with a stored
                                    // 20 leave 30.
                                    PassengerPlaceAnOrderHelper.setMaxFee(helper, (int) Math.max(PassengerPlaceAnOrderHelper.getMaxFee(helper), mDRouteEntities.get(index).getFee()));
                                }
                            }
                        }
                        // Payloads are stored only when at least one route came back.
                        PassengerPlaceAnOrderHelper.setRoutePayloads(PassengerPlaceAnOrderHelper.this, routePayload);
                    }
                }

                @Override
                public void failed(int failedType, String msg) {

                }
            });
            if (useOsrmNormal) {
                ReqWayPoint _start = new ReqWayPoint(currentLatLng.getBD().lat, currentLatLng.getBD().lng, 0, 2);
                ReqWayPoint _end = new ReqWayPoint(endRawLatLng.getBD().lat, endRawLatLng.getBD().lng, 0, 3);
                Long timeForGetRoute1 = System.currentTimeMillis() / 1000;
                ddMap.requestRouteBetween(false, _start, _end, "queryPrice", timeForGetRoute1, new RouteResultCallback() {
                    @Override
                    public void success(ArrayList<RouteEntity> mDRouteEntities) {
                        if (mDRouteEntities != null && mDRouteEntities.size() != 0) {
                            RouteEntity routeEntity = mDRouteEntities.get(0);
                            PassengerPlaceAnOrderHelper.setRouteDuration(PassengerPlaceAnOrderHelper.this, (int) routeEntity.getDuration());
                            OrderETAHelper.INSTANCE.setDuration(PassengerPlaceAnOrderHelper.getRouteDuration(PassengerPlaceAnOrderHelper.this));
                            PassengerPlaceAnOrderHelper.setRouteDistance(PassengerPlaceAnOrderHelper.this, (int) routeEntity.getDistance());
                            OrderETAHelper.INSTANCE.setDistance(PassengerPlaceAnOrderHelper.getRouteDistance(PassengerPlaceAnOrderHelper.this));
                            for (int index = 0; index < mDRouteEntities.size(); index++) {

                                if (mDRouteEntities.get(index) != null) {
                                    if (mDRouteEntities.get(index).getFee() > 0) {
                                        if (isTalreVex()) {
                                            PassengerPlaceAnOrderHelper.setHasFeeRoute(PassengerPlaceAnOrderHelper.this, true);
                                        }
                                        PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                                        PassengerPlaceAnOrderHelper.setMaxFee(helper, (int) Math.max(PassengerPlaceAnOrderHelper.getMaxFee(helper), mDRouteEntities.get(index).getFee()));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int failedType, String msg) {

                    }
                });
            }
        }
    }

    /**
     * Fixed six-entry default list, used by prepareRemarkSubmit when no remark list is known.
     */
    public final List<BaseCommentEntity> createDefaultRemarks() {
        List<BaseCommentEntity> result = new ArrayList<>();
        BaseCommentEntity item = new BaseCommentEntity();
        item.setContent("携带宠物，我会看管好");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("有大件行李");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("有小孩同行");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("有老人同行");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("有孕妇同行");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("仅限同性车主");
        result.add(item);
        return result;
    }

    public final void saveRemarks(List<BaseCommentEntity> remarkList, boolean isInnerCity, String highwayPayText) {
        Gson gson = new Gson();
        String json = gson.toJson(remarkList, new TypeToken<List<BaseCommentEntity>>() {
        }.getType());
        // The isInnerCity flag picks the cache key; only the isInnerCity call also keeps the extra
        // text in departureDistrict and in preferences.
        UserPrefs.getInstance().cacheString(isInnerCity ? "sp_list_inner_remarks" : "sp_list_inter_remarks", json);
        if (isInnerCity) {
            this.departureDistrict = highwayPayText;
            UserPrefs.getInstance().putString("sp_extra_text", highwayPayText);
        }
    }

    /**
     * Picks layouts by side: a start east of the end (larger lng) gets the right-side start layout
     * and left-side end layout, otherwise the mirror pair; isHorizontal chooses the horizontal
     * start layout.
     */
    public final List<View> createRouteMarkerViews(boolean isHorizontal) {
        viewList = new ArrayList<>();
        View vLeft, vRight;
        if (startLatLng.lng > endLatLng.lng) {
            vLeft = isHorizontal ? View.inflate(activity, R.layout.layout_select_start_point_right_horizontal_950, null) : View.inflate(activity, R.layout.layout_select_start_point_right_950, null);
            vRight = View.inflate(activity, R.layout.layout_select_end_point_left_950, null);
            onEndViewChanged(vRight);
            viewList.add(vLeft);
            viewList.add(vRight);
        } else {
            vLeft = isHorizontal ? View.inflate(activity, R.layout.layout_select_start_point_left_horizontal_950, null) : View.inflate(activity, R.layout.layout_select_start_point_left_950, null);
            vRight = View.inflate(activity, R.layout.layout_select_end_point_right_950, null);
            onEndViewChanged(vRight);
            viewList.add(vLeft);
            viewList.add(vRight);
        }
        return viewList;
    }

    /**
     * 打开地图选点
     */
    public void openMapSelectPoint() {
        // Always opens the end-point selection (jump tag 2, request code 6) with business type
        // 102.
        if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("startLocation", startPoint != null ? GsonUtil.toJson(startPoint) : "");
            paramsMap.put("endLocation", endPoint != null ? GsonUtil.toJson(endPoint) : "");
            paramsMap.put("jump_tag", 2);
            paramsMap.put("business_type", 102);
            paramsMap.put("source", 2);
            ThreshPageRouter.INSTANCE.openPage(activity, MapSelectPointActivity.selectAddressPageUrl, 6, paramsMap, 0);
        } else {
            MapSelectPointActivity.start(activity, startPoint, endPoint, 2, 6, 102, 2);
        }
    }

    public int getLocationStatus() {
        return passengerSubmitInfoView.getLocationStatus();
    }

    public void setAdsToSubmitView() {
        passengerSubmitInfoView.setAds(adEntityInfo);
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    public void setEcoType(int type) {
        // eco_ride_type 1 or 2 switches takeOrderHelper to plan type 7; the view receives every
        // value.
        if (type == 1 || type == 2) {
            takeOrderHelper.setPlanType(7);
        }
        if (null != submitInfoView) {

            submitInfoView.setEcoType(type);
        }
    }
    public int priceType;

    public String summaryText = "";

    public int adultNumber = 0;
    public int juniorNumber = 0;
    public int babyNumber = 0;
    public boolean remarkEnabled = false;


    /**
     * 判断乘客端订单类型，返回 0 或 1
     */
    public final int getOrderTypeCode() {
        // Returns 0 when departureTimeText is "4" under plan 12 or the share flag, 1 otherwise
        // under either of those, and 0 when neither holds.
        if(isOrderPlanTwelve()){
            return "4".equals(departureTimeText) ? 0 : 1;
        }else if(isPlaceOrderEnabled){
            return "4".equals(departureTimeText) ? 0 : 1;
        }else{
            return 0;
        }
    }


    public void setStartPoint(MapPointEntity selectCityEntity) {
        this.startPoint = selectCityEntity;
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    public void setLocationStatus(int status) {
        passengerSubmitInfoView.setLocationStatus(status);
    }

    /**
     * 判断人数是否有效
     */
    public final boolean isPeopleNumberValid() {
        // Both kinds of ride need departureTimeText to be non-empty and not "0". Cross-city rides
        // also need talreVexStartTime, and other rides need ecoPrice, so "0" or "" for
        // departureTimeText is always invalid.
        return isTalreVex()
                ? !(StringUtils.isEmpty(talreVexStartTime) || StringUtils.isEmpty(departureTimeText) || "0".equals(departureTimeText))
                : !(StringUtils.isEmpty(ecoPrice) || StringUtils.isEmpty(departureTimeText) || "0".equals(departureTimeText));
    }


    /**
     * 城际/快车类型改变后，人数选择UI需处理
     */
    public void onTalreVexTypeChanged(TalreVexTypeEntity talreVexType) {
        // Acts only when both types exist and cross_city_type differs; the new type is not stored
        // here. departureTimeText "2" is shown as is, while "" or "2a" become empty.
        if (passengerSubmitInfoView == null || talreVexType == null || this.talreVexType == null) {
            return;
        }
        if (talreVexType.getCross_city_type() != this.talreVexType.getCross_city_type()) {
            passengerSubmitInfoView.setPeopleNumber(
                    StringUtils.isEmpty(departureTimeText)
                            || !TextUtils.isDigitsOnly(departureTimeText) ? ""
                            : departureTimeText,
                    isPlaceOrderEnabled,
                    isOrderPlanTwelve());
        }
    }

    public IPassengerSubmitInfoView getSubmitInfoView() {
        return passengerSubmitInfoView;
    }

    public final void showPeopleNumberSubTitle(TalreVexTypeEntity talreVexTypeEntity) {
        // The argument is ignored; the title comes from CmsConfigCache when that text is present.
        if (CmsConfigCache.INSTANCE.getConfigText().getPassengerBook_SelectPersonNumSubTitle() != null) {
            takeOrderHelper.setTitle(CmsConfigCache.INSTANCE.getConfigText().getPassengerBook_SelectPersonNumSubTitle());
        }
    }

    public int getPartOrderType() {
        // -1 without a submit view.
        return passengerSubmitInfoView != null
                ? passengerSubmitInfoView.getPartOrderType() : -1;
    }

    public void setToLocationVisible(boolean isVisible) {
        if (passengerSubmitInfoView != null) {
            passengerSubmitInfoView.setToLocationIsVisible(isVisible);
        }
    }


    // 0:普通 1:猜测 2:历史 3:热门 4:推荐
    public final int getPointType(MapPointEntity pointEntity) {
        // Flags are checked in a fixed priority, so a point that is both guessed and historic
        // counts as 1.
        if (pointEntity == null) {
            return 0;
        }
        if (pointEntity.getIs_guess() == 1) {
            return 1;
        }
        if (pointEntity.getIs_history() == 1) {
            return 2;
        }
        if (pointEntity.isHotPoi()) {
            return 3;
        }
        if (pointEntity.isRecommend()) {
            return 4;
        }
        return 0;
    }

    public final void showHighwayFeeDialog(boolean isGroupOrder) {
        // The dialog type is the ride type's highway fee type minus one, clamped at 0: the share
        // type when isPlaceOrderEnabled is set, the single type otherwise; a share type of 3 gives
        // 2. Group orders always use 2 and first drop the highway remark.
        int showType = 0;
        if (talreVexType != null) {
            if (isPlaceOrderEnabled) {
                showType = talreVexType.getSharePayHighwayFeeType() <= 0 ? 0 : talreVexType.getSharePayHighwayFeeType() - 1;
            } else {
                showType = talreVexType.getSinglePayHighwayFeeType() <= 0 ? 0 : talreVexType.getSinglePayHighwayFeeType() - 1;
            }
        }
        if (isGroupOrder) {
            removeHighwayFeeRemark();
            showType = 2;
        }
        int highwaySubsidyMoney = 0;
        String highwaySubsidyButtonTip = "";
        if (talreVexType != null && talreVexType.getHighwaySubsidyInfo() != null) {
            highwaySubsidyMoney = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyMoney();
            highwaySubsidyButtonTip = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip();
        }
        SelectHighwayPayDialog dialog = SelectHighwayPayDialog.newInstance(new SelectHighwayPayDialog.PaySelectListener() {
            @Override
            public void onPaySelected(int position) {
                // A choice whose text is already in the remark stops here, without re-pricing or
                // tracking. Otherwise the text goes in front with the separator, so remark "X" and
                // text "T" give "T；X", and the price is asked again.
                setSelectedPosition(PassengerPlaceAnOrderHelper.this, position);
                String text = PassengerHintText.getHighwayFeeText(getSelectedPosition(PassengerPlaceAnOrderHelper.this));
                if (getRemarkContent(PassengerPlaceAnOrderHelper.this).contains(text)){
                    return;
                }
                if (!TextUtils.isEmpty(text)) {
                    setRemarkContent(PassengerPlaceAnOrderHelper.this, text + "；" + getRemarkContent(PassengerPlaceAnOrderHelper.this));
                }
                resetRemarkText(PassengerPlaceAnOrderHelper.this);
                updateFeeAndRemark(false, isGroupOrder);
                HashMap<String, Object> map = new HashMap<>();
                map.put("fee", getSelectedPosition(PassengerPlaceAnOrderHelper.this));
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelper.this), "ckd_service_sfc_passenger_click_high_speed_fee", map);
                // This event picks the share or single fee type by acceptMore (isSubmitEnabled),
                // while the dialog type above used isPlaceOrderEnabled.
                PassengerRouteTracker.INSTANCE.trackHighSpeedFeeClick(
                        1,
                        isTalreVex() ? 1 : 2,
                        position + 1,
                        isSubmitEnabled(PassengerPlaceAnOrderHelper.this)
                                ? getTalreVexType(PassengerPlaceAnOrderHelper.this).getSharePayHighwayFeeType()
                                : getTalreVexType(PassengerPlaceAnOrderHelper.this).getSinglePayHighwayFeeType());
            }
        }, showType, highwayPayType, highwaySubsidyMoney, highwaySubsidyButtonTip, isTalreVex());
        dialog.setDriverVisibility(isGroupOrder ? View.GONE : View.VISIBLE);
        // Shown on the current activity, which must be an AppCompatActivity, not necessarily on
        // this.activity.
        dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "SelectHighwayPayDialog");
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_passenger_high_speed_fee_view");
        PassengerRouteTracker.INSTANCE.trackHighSpeedFeeShow(1,isTalreVex() ? 1 : 2, extraParams,routeStyleEnabled,isPlaceOrderEnabled?talreVexType.getSharePayHighwayFeeType():talreVexType.getSinglePayHighwayFeeType());
    }

    /**
     * Returns the remark text, which sits in departureCity.
     */
    public String getHighwayFeeRemark() {
        return departureCity;
    }

    public final void showHighwaySubsidyDialog(){
        // Shown only when highwayPop is 1; missing subsidy info gives an empty discount and a cap
        // of 0.
        if (talreVexType != null) {
            if (talreVexType.getHighwayPop() == 1) {
                String highwaySubsidyDiscount = "";
                int highwaySubsidyCap = 0;
                if (talreVexType.getHighwaySubsidyInfo() != null) {
                    highwaySubsidyDiscount = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyDiscount();
                    highwaySubsidyCap = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyCap();
                }
                HighwayFeeSubsidyDialog dialog = new HighwayFeeSubsidyDialog(highwaySubsidyDiscount, highwaySubsidyCap);
                dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "HighwayFeeSubsidyDialog");
                AdTrackUtil.onEvent(activity, "qckd_sfc_passenger_toll_fee_subsidy_pop_show");
            }
        }
    }

    /**
     * 构建 > 箭头样式的spannable
     */
    public final SpannableString buildArrowSpannable(String text) {
        if (DiDaApplicationLike.context == null) {
            return null;
        }
        // Two spaces are appended and the arrow span covers the last one: "AB" becomes "AB  " with
        // the span on index 3 to 4.
        String position = text + "  ";
        SpannableString spannableString = new SpannableString(position);
        RideArrowSpan rideArrowSpan = new RideArrowSpan(DiDaApplicationLike.context, R.drawable.order_page_right_next_12);
        spannableString.setSpan(rideArrowSpan, position.length() - 1, position.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    public void resetDriverCount() {
        // Redraws the markers with no driver count.
        updateStartPointMarkers("");
    }

    public View getSubmitView() {
        return passengerSubmitInfoView.getView();
    }

    public void updateStartPointMarkers(String driverCountText) {
        // Clears the map before drawing; when either point has no map coordinates it returns after
        // clearing, leaving the map empty.
        if (startPoint == null || endPoint == null) {
            return;
        }
        clearMap();
        this.driverCountText = driverCountText;
        startLatLng = startPoint.newGetDDLatLng();
        endLatLng = endPoint.newGetDDLatLng();
        if (startLatLng == null || endLatLng == null) {
            return;
        }
        currentLatLng = startPoint.getDDLatLng();
        endRawLatLng = endPoint.getDDLatLng();
        double lngDiff = Math.abs(startLatLng.lng - endLatLng.lng);
        double latDiff = Math.abs(startLatLng.lat - endLatLng.lat);
        // 起终点纬度差很小时，起点标记按水平样式摆放
        boolean nearVertical = latDiff < 0.023 && latDiff < lngDiff * 0.15;
        // For example, latDiff 0.01 and lngDiff 0.1: 0.01 < 0.023 and 0.01 < 0.015, so the start
        // uses the horizontal layout; with lngDiff 0.05 the second test fails.
        List<View> routeMarkerViews = createRouteMarkerViews(nearVertical);
        View rightLocationView = null;
        View rightLocationViewDown = null;
        if (routeMarkerViews != null && routeMarkerViews.size() > 1) {
            rightLocationView = routeMarkerViews.get(0);
            rightLocationViewDown = routeMarkerViews.get(1);
        }
        // Falls back to the plain horizontal start layout when no views were built.
        if (rightLocationView == null) {
            rightLocationView = View.inflate(activity, R.layout.layout_select_start_point_right_horizontal, null);
        }
        TextView tvStart = rightLocationView.findViewById(R.id.tv_start);
        ImageView imageView = rightLocationView.findViewById(R.id.image_start);
        // The count line shows only for a non-empty count and fires the view event each time it is
        // drawn.
        if (!TextUtils.isEmpty(driverCountText)) {
            TextView tvDriverCount = rightLocationView.findViewById(R.id.tv_driver_cnt);
            if (tvDriverCount != null) {
                SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(activity);
                spannableTextBuilder.appendColored("预计有", activity.getResources().getColor(R.color.color_1C1F21));
                spannableTextBuilder.appendColored(driverCountText + "位", activity.getResources().getColor(R.color.color_FE5101));
                spannableTextBuilder.appendColored("顺路车主", activity.getResources().getColor(R.color.color_1C1F21));
                tvDriverCount.setText(spannableTextBuilder.getText());
                tvDriverCount.setVisibility(View.VISIBLE);
                trackOnTheWayDriversView();
            }
        }
        // The markers are drawn only when the icon load ends, in bindStartPointView's callbacks.
        bindStartPointView(imageView, CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_PointUrl().getimageUrl(), rightLocationView, rightLocationViewDown, tvStart, nearVertical);
    }

    public final void syncCouponPrice(){
        // For eco_ride_type 1 or 2, oil figures go to the top level and to getOther(), and eco
        // figures to both eco sub-entities, each only when source and target exist; the group
        // subsidy goes to the top level only. Other types copy oil figures to the top level only.
        // Nothing changes while either side is null.
        if (talreVexType != null&&(talreVexType.getEco_ride_type() == 1||talreVexType.getEco_ride_type() == 2)) {
            if (priceRange != null&&couponRidePrice!=null){

                if (couponRidePrice.getOil_price_entity() != null){
                    priceRange.setCoupon_price(couponRidePrice.getOil_price_entity().getCoupon_price());
                    priceRange.setCoupon_price_multi(couponRidePrice.getOil_price_entity().getCoupon_price_multi());
                    priceRange.setCoupon_price_cosy(couponRidePrice.getOil_price_entity().getCoupon_price_cosy());
                    priceRange.setCoupon_price_single(couponRidePrice.getOil_price_entity().getCoupon_price_single());

                    priceRange.setSubsidy_suggest_price(couponRidePrice.getOil_price_entity().getSubsidy_suggest_price());
                    priceRange.setSubsidy_multi_price(couponRidePrice.getOil_price_entity().getSubsidy_multi_price());
                    priceRange.setSubsidy_cosy_price(couponRidePrice.getOil_price_entity().getSubsidy_cosy_price());
                    priceRange.setSubsidy_single_price(couponRidePrice.getOil_price_entity().getSubsidy_single_price());
                    priceRange.setSubsidy_group_price(couponRidePrice.getOil_price_entity().getSubsidy_group_price());
                }

                if (couponRidePrice.getEco_price_entity()!=null&&priceRange.getEco_price_entity()!=null){
                    priceRange.getEco_price_entity().setCoupon_price(couponRidePrice.getEco_price_entity().getCoupon_price());
                    priceRange.getEco_price_entity().setCoupon_price_multi(couponRidePrice.getEco_price_entity().getCoupon_price_multi());
                    priceRange.getEco_price_entity().setCoupon_price_cosy(couponRidePrice.getEco_price_entity().getCoupon_price_cosy());
                    priceRange.getEco_price_entity().setCoupon_price_single(couponRidePrice.getEco_price_entity().getCoupon_price_single());

                    priceRange.getEco_price_entity().setSubsidy_suggest_price(couponRidePrice.getEco_price_entity().getSubsidy_suggest_price());
                    priceRange.getEco_price_entity().setSubsidy_multi_price(couponRidePrice.getEco_price_entity().getSubsidy_multi_price());
                    priceRange.getEco_price_entity().setSubsidy_cosy_price(couponRidePrice.getEco_price_entity().getSubsidy_cosy_price());
                    priceRange.getEco_price_entity().setSubsidy_single_price(couponRidePrice.getEco_price_entity().getSubsidy_single_price());
                }

                if (priceRange.getOther()!=null){

                    if (couponRidePrice.getOil_price_entity() != null){
                        priceRange.getOther().setCoupon_price(couponRidePrice.getOil_price_entity().getCoupon_price());
                        priceRange.getOther().setCoupon_price_multi(couponRidePrice.getOil_price_entity().getCoupon_price_multi());
                        priceRange.getOther().setCoupon_price_cosy(couponRidePrice.getOil_price_entity().getCoupon_price_cosy());
                        priceRange.getOther().setCoupon_price_single(couponRidePrice.getOil_price_entity().getCoupon_price_single());

                        priceRange.getOther().setSubsidy_suggest_price(couponRidePrice.getOil_price_entity().getSubsidy_suggest_price());
                        priceRange.getOther().setSubsidy_multi_price(couponRidePrice.getOil_price_entity().getSubsidy_multi_price());
                        priceRange.getOther().setSubsidy_cosy_price(couponRidePrice.getOil_price_entity().getSubsidy_cosy_price());
                        priceRange.getOther().setSubsidy_single_price(couponRidePrice.getOil_price_entity().getSubsidy_single_price());
                    }

                    if (priceRange.getOther().getEco_price_entity()!=null&&couponRidePrice.getEco_price_entity()!=null){
                        priceRange.getOther().getEco_price_entity().setCoupon_price(couponRidePrice.getEco_price_entity().getCoupon_price());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_multi(couponRidePrice.getEco_price_entity().getCoupon_price_multi());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_cosy(couponRidePrice.getEco_price_entity().getCoupon_price_cosy());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_single(couponRidePrice.getEco_price_entity().getCoupon_price_single());

                        priceRange.getOther().getEco_price_entity().setSubsidy_suggest_price(couponRidePrice.getEco_price_entity().getSubsidy_suggest_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_multi_price(couponRidePrice.getEco_price_entity().getSubsidy_multi_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_cosy_price(couponRidePrice.getEco_price_entity().getSubsidy_cosy_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_single_price(couponRidePrice.getEco_price_entity().getSubsidy_single_price());
                    }
                }


            }

            return;
        }

        if (priceRange != null&&couponRidePrice!=null){
            if (couponRidePrice.getOil_price_entity() != null){
                priceRange.setCoupon_price(couponRidePrice.getOil_price_entity().getCoupon_price());
                priceRange.setCoupon_price_multi(couponRidePrice.getOil_price_entity().getCoupon_price_multi());
                priceRange.setCoupon_price_cosy(couponRidePrice.getOil_price_entity().getCoupon_price_cosy());
                priceRange.setCoupon_price_single(couponRidePrice.getOil_price_entity().getCoupon_price_single());
                priceRange.setSubsidy_suggest_price(couponRidePrice.getOil_price_entity().getSubsidy_suggest_price());
                priceRange.setSubsidy_multi_price(couponRidePrice.getOil_price_entity().getSubsidy_multi_price());
                priceRange.setSubsidy_cosy_price(couponRidePrice.getOil_price_entity().getSubsidy_cosy_price());
                priceRange.setSubsidy_single_price(couponRidePrice.getOil_price_entity().getSubsidy_single_price());
                priceRange.setSubsidy_group_price(couponRidePrice.getOil_price_entity().getSubsidy_group_price());
            }
        }
    }


    public final void showAddRemarksDialog(final boolean isGroupOrder) {
        // No start point, no remarks. The list is made ready first; config flag 1 opens the
        // new-style page, anything else the dialog.
        if (startPoint == null){
            return;
        }
        prepareRemarkSubmit();
        if (DynamicConfigManager.getInstance().getConfig().getPassengerBook_RemarkNewStyleEnable() == 1) {
            // 城际为 3，市内为 7
            int type = isTalreVex() ? 3 : 7;
            String defaultRemark;
            if (isTalreVex()) {
                defaultRemark = talreVexStartTime;
            } else {
                defaultRemark = ecoPrice;
            }
            // A custom remark wins over the default, and the default is talreVexStartTime for
            // cross-city rides and ecoPrice otherwise.
            ThreshRouter.INSTANCE.openPassengerAddRemarks(
                    DiDaApplicationLike.getCurrentActivity(),
                    commentList,
                    type,
                    startPoint.getLongitude(),
                    startPoint.getLatitude(),
                    orderMode,
                    arrivalDistrict,
                    departureCity,
                    !TextUtils.isEmpty(customRemark) ? customRemark : defaultRemark,
                    "",
                    "",
                    isHighwayFeeGray() ? 1 : 0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    1,
                    null);
        } else {
            AddRemarksDialog dialog = AddRemarksDialog.createWithArgs(
                    commentList,
                    isTalreVex() ? 3 : 7,
                    startPoint.getLongitude(),
                    startPoint.getLatitude(),
                    orderMode,
                    remarkEnabled,
                    isHighwayFeeGray());
            dialog.setCallback(new AddRemarksDialog.ConfirmCallback() {
                @Override
                public void onConfirm(int feeType, String remark, List<BaseCommentEntity> list) {
                    // feeType becomes the highway choice, and the raw remark is kept in
                    // arrivalCity before any prefix.
                    setSelectedPosition(PassengerPlaceAnOrderHelper.this, feeType);
                    setCommentList(PassengerPlaceAnOrderHelper.this, list);
                    arrivalCity = remark;
                    setRemarkContent(PassengerPlaceAnOrderHelper.this, remark);
                    // With acceptMore on, the highway fee text of the choice is prefixed;
                    // otherwise the stored extra text is prefixed only for fee type 1.
                    if (isSharePayMode(PassengerPlaceAnOrderHelper.this)) {
                        String text = PassengerHintText.getHighwayFeeText(getSelectedPosition(PassengerPlaceAnOrderHelper.this));
                        if (!TextUtils.isEmpty(text)) {
                            setRemarkContent(PassengerPlaceAnOrderHelper.this, text + "；" + getRemarkContent(PassengerPlaceAnOrderHelper.this));
                        }
                    } else if (!TextUtils.isEmpty(getFeeRemark(PassengerPlaceAnOrderHelper.this)) && feeType == 1) {
                        setRemarkContent(PassengerPlaceAnOrderHelper.this, getFeeRemark(PassengerPlaceAnOrderHelper.this) + "；" + getRemarkContent(PassengerPlaceAnOrderHelper.this));
                    }
                    // The final remark text is posted on "group_order_remarks".
                    LiveDataBus.getInstance().with("group_order_remarks")
                            .postValue(getHighwayFeeRemark());
                    resetRemarkText(PassengerPlaceAnOrderHelper.this);
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("fee", feeType);
                    eventMap.put("type", isTalreVex() ? 1 : 2);
                    eventMap.put("msg", getRemarkContent(PassengerPlaceAnOrderHelper.this));
                    AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelper.this), "ckd_service_sfc_passenger_add_remarks", eventMap);
                }
            });
            dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "AddRemarksDialog");
        }
    }

    public void clearLoadingState() {
        // Resets per-order UI state: sets isBookingGroup to true, empties ecoPrice, removes all
        // pending handler callbacks and clears the map; the start point's tracking counters go
        // back to 0.
        isBookingGroup = true;
        if (passengerSubmitInfoView != null) {
            passengerSubmitInfoView.setLoadingFalse();
        }
        ecoPrice = "";
        handler.removeCallbacksAndMessages(null);
        clearMap();
        if (startPoint != null) {
            startPoint.setMoveCount(0);
            startPoint.setAdsorptionCount(0);
        }
    }
    public List<BaseCommentEntity> remarksList;
    /**
     * Start and end taken by showSubmitInfoView; submitOrder sends these two.
     */
    public MapPointEntity startEntity;
    public MapPointEntity endEntity;
    /**
     * Start-time text for rides where isTalreVex() is false.
     */
    public String interTimeText = "";
    /**
     * When true, updateStartTime fills the remark with the highway fee text of the restored choice
     * instead of saved text.
     */
    public boolean highwayBookNotify = false;
    public Object monitor = null;
    /**
     * Price minus eco price in whole yuan times 100, set by placeOrderWithChecks.
     */
    public int priceDiff = 0;
    /**
     * Set from config in showSubmitInfoView and sent with the highway fee show event.
     */
    public boolean routeStyleEnabled = true;

    public final void trackHighSpeedEvent(int type) {
        Map<String, Object> map = new HashMap<>();
        // high_speed reports cityPriceFlag as 1 or 0.
        map.put("high_speed", cityPriceFlag ? 1 : 0);
        map.put("type", type);
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_route_through_high_speed", map);
    }

    public final void updateStartTime(String bottomText) {
        // The start-time row is filled for the current mode, then scenes 2017 and 2018 restore the
        // saved highway choice.
        if (isTalreVex()) {
            if (!StringUtils.isEmpty(bottomText)) {
                passengerSubmitInfoView.setInnerStartTime(bottomText);
            } else {
                passengerSubmitInfoView.setInnerStartTime("");
            }
        } else {
            if (!StringUtils.isEmpty(bottomText)) {
                passengerSubmitInfoView.setInterStartTime(bottomText);
            } else {
                passengerSubmitInfoView.setInterStartTime("");
            }
        }
        if (isTalreVex()) {
            int sceneType = applyPlaceMode;
            boolean savedOptOut = false;
            if (sceneType == 2017) {
                // -2 means nothing stored; the saved opt-out flag then gives 1 when true and -1
                // when false.
                orderMode = UserPrefs.getInstance().getIntForUser("sp_goto_work_remarks_select", -2);
                savedOptOut = UserPrefs.getInstance().getBooleanForUser("sp_goto_work_remarks", false);
                if (orderMode == -2) {
                    orderMode = savedOptOut ? 1 : -1;
                }
                // With highwayBookNotify the remark becomes the fee text of the restored choice;
                // otherwise saved extra text is used only for choice 1, and other choices keep the
                // current remark.
                if (highwayBookNotify) {
                    departureCity = PassengerHintText.getHighwayFeeText(orderMode);
                } else {
                    String savedRemarks = UserPrefs.getInstance().getStringForUser("sp_extra_text", "");
                    if (orderMode == 1) {
                        departureCity = !TextUtils.isEmpty(savedRemarks) ? savedRemarks : "";
                    }
                }
                refreshRemarks();
            } else if (sceneType == 2018) {
                orderMode = UserPrefs.getInstance().getIntForUser("sp_go_off_work_remarks_select", -2);
                savedOptOut = UserPrefs.getInstance().getBooleanForUser("sp_go_off_work_remarks", false);
                if (orderMode == -2) {
                    orderMode = savedOptOut ? 1 : -1;
                }
                if (highwayBookNotify) {
                    departureCity = PassengerHintText.getHighwayFeeText(orderMode);
                } else {
                    String savedRemarks = UserPrefs.getInstance().getStringForUser("sp_extra_text", "");
                    if (orderMode == 1) {
                        departureCity = !TextUtils.isEmpty(savedRemarks) ? savedRemarks : "";
                    }
                }
                refreshRemarks();
            }
        }
        // Runs for every mode, so the remarks redraw even outside these scenes.
        refreshRemarks();
        setAdsToSubmitView();
        syncVicariousPhone();
    }

    public final void showPriceInfo(CouponRidePriceEntity couponRidePrice) {
        // Draws the price row from priceRange and the given coupon, which may be null, and unlocks
        // the map.
        passengerSubmitInfoView.showCarpoolInfo(isCosyOpen(), !isTalreVex(), passengerNumber, isOrderPlanTwelve());
        passengerSubmitInfoView.setAnimationStop();
        passengerSubmitInfoView.setVicariousPhone(endPlaceName);
        passengerSubmitInfoView.setPriceInfo(priceRange, couponRidePrice, "0",
                isPlaceOrderEnabled, isTalreVex(), isTalreVex() ? talreVexStartTime : ecoPrice, passengerNumber, isOrderPlanTwelve());
        mapLayoutHelper.setMapLocked(false);
        // Inter-city orders, and a submit that waited for the price, go straight into the order
        // checks on the confirm path.
        if (isInterCityOrder || isNeedPlaceOrder) {
            isNeedPlaceOrder = false;
            placeOrderWithChecks(false, false);
        }
        // The plan 4/5 time dialog opens only once per order and only when the time window is not
        // forced.
        if (!isTimeWindowForced() && isFirstShow) {
            if (isOrderPlanFive() || isOrderPlanFour()) {
                takeOrderHelper.showTimeDialogPre(true, false, false, 1);
                isFirstShow = false;
            }
        }
    }

    public void showSubmitInfoView(QuickOrderInfo passengerQuickOrderInfo, TalreVexTypeEntity talreVexTypeEntity, boolean isReSetStartPoint) {
        // Drops per-order remark, highway and group state before the new order is bound.
        orderMode = -1;
        cityPriceFlag = false;
        monitor = null;
        departureCity = "";
        arrivalCity = "";
        departureDistrict = "";
        arrivalDistrict = "";
        remarksList = null;
        lastBottomText = "";
        endPlaceName = "";
        isBookingGroup = false;
        if (dataPicker != null) {
            dataPicker.setListener(null);
        }
        isPlaceOrderEnabled = true;
        isPriceReady = false;
        isFirstShow = true;
        // Both type fields and takeOrderHelper get the new type, so isTalreVex() and the other
        // checks agree.
        this.talreVexType = talreVexTypeEntity;
        takeOrderHelper.setTalreVexType(talreVexTypeEntity);
        takeOrderHelper.setForceShowNext(false);
        takeOrderHelper.setHelpRide(false);
        applyTalreVex(talreVexTypeEntity);
        mapView = mapCallBack.getMapView();
        ddMap = mapCallBack.getMap();
        // The quick order's addresses must both be non-null: they are dereferenced below without
        // checks.
        startEntity = passengerQuickOrderInfo.getStartAddress();
        if (startEntity != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, startEntity.getLongitude(), startEntity.getLatitude(), startEntity.getPoint_type(), startEntity.getRealUid(),
                    "showSubmitInfoView mapStartEntity--->转换百度坐标前");
        }
        endEntity = passengerQuickOrderInfo.getEndAddress();
        if (endEntity != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, endEntity.getLongitude(), endEntity.getLatitude(), endEntity.getPoint_type(), endEntity.getRealUid(),
                    "showSubmitInfoView mapEndEntity--->转换百度坐标前");
        }
        // fromType 2 的点位需转换为百度坐标
        if ((startEntity = passengerQuickOrderInfo.getStartAddress()).getFromType() == 2) {
            startEntity.setLatitude(String.valueOf(startEntity.newGetDDLatLng().getBDLatLng().lat));
            startEntity.setLongitude(String.valueOf(startEntity.newGetDDLatLng().getBDLatLng().lng));
            // fromType becomes 1, so a later call does not convert the same point again.
            startEntity.setFromType(1);
            if (startEntity != null) {
                RideTrackEvents.trackPoiQuestionSearch(activity, startEntity.getLongitude(), startEntity.getLatitude(), startEntity.getPoint_type(), startEntity.getRealUid(),
                        "showSubmitInfoView mapStartEntity--->转换百度坐标后");
            }
        }
        if (endEntity.getFromType() == 2) {
            endEntity.setLatitude(String.valueOf(endEntity.newGetDDLatLng().getBDLatLng().lat));
            endEntity.setLongitude(String.valueOf(endEntity.newGetDDLatLng().getBDLatLng().lng));
            endEntity.setFromType(1);
            if (endEntity != null) {
                RideTrackEvents.trackPoiQuestionSearch(activity, endEntity.getLongitude(), endEntity.getLatitude(), endEntity.getPoint_type(), endEntity.getRealUid(),
                        "showSubmitInfoView mapEndEntity--->转换百度坐标后");
            }
        }
        setAddressInfo(passengerQuickOrderInfo);
        // Read from config on each new order.
        routeStyleEnabled = DynamicConfigManager.getInstance().getConfig().getSCPassengerRouteStyleStrategy() == 1;
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        highwayBookNotify = commonConfigs != null && commonConfigs.getHighway_book_notify_enable() == 1;
        refreshStartTimeView();
        showRouteOnMap();
        resetDriverCount();
        setEcoType(talreVexTypeEntity != null ? talreVexTypeEntity.getEco_ride_type() : 0);
        passengerSubmitInfoView.setAnimationStart();
        passengerSubmitInfoView.resetView();

        takeOrderHelper.setDialogType(getPartOrderType());
        takeOrderHelper.setFromReBook(isMultiSelected);
        // Order matters: the quick-order fields are applied before the helper is set up, and the
        // submit flow starts only when the time config request ends.
        updateQuickOrderInfo(passengerQuickOrderInfo);
        initTakeOrderHelper(passengerQuickOrderInfo);
        requestInterTimeConfig(startEntity, endEntity, () -> {
            showPlaceAnOrderView(passengerQuickOrderInfo, isReSetStartPoint);
        });
        // Runs right after the time config request is issued, not after its answer.
        clearLoadingState();
    }

    public final void initTakeOrderHelper(QuickOrderInfo passengerQuickOrderInfo) {
        if (takeOrderHelper == null) {
            return;
        }
        takeOrderHelper.setRideType(1);
        takeOrderHelper.setTalreVexType(talreVexType);
        boolean isAutoSelect = false;
        // With a non-null view this branch is always entered. Tab 1 checks the passenger count for
        // auto-selection and tab 2 the time; when accepted, the view is pre-filled.
        if ((talreVexType != null && talreVexType.getAuto_selection() == 2) || passengerSubmitInfoView != null) {
            int selectedTab = passengerSubmitInfoView.getPriceType();
            if (selectedTab == 1) {
                isAutoSelect = applyDefaultPassengerNumber(passengerQuickOrderInfo);
                if (isAutoSelect && passengerQuickOrderInfo != null) {
                    passengerSubmitInfoView.setPriceLabel(passengerQuickOrderInfo.getPlanStartTimeStr(), passengerQuickOrderInfo.getPassengerNumber());
                }
            } else if (selectedTab == 2) {
                isAutoSelect = fillDefaultPlanTime(passengerQuickOrderInfo);
                if (isAutoSelect && passengerQuickOrderInfo != null) {
                    passengerSubmitInfoView.setPriceLabel(passengerQuickOrderInfo.getPlanStartTimeStr(), passengerQuickOrderInfo.getPassengerNumber());
                }
            }
        }
        // The order is handed over after any defaults were filled in above.
        takeOrderHelper.setOrderInfo(passengerQuickOrderInfo);
        takeOrderHelper.setChangeListener(new CarpoolTakeOrderHelper.OrderChangeListener() {
            // Confirmed orders re-price when the helper reports them valid, passing
            // isRequestPending so a pending submit resumes; otherwise the price is refreshed with
            // the stored count.
            @Override
            public void onOrderConfirmed(QuickOrderInfo orderInfo) {
                {
                    showQuickOrder(PassengerPlaceAnOrderHelper.this, orderInfo);
                    resetTakeOrder(PassengerPlaceAnOrderHelper.this);
                    if (getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).isOrderValid()) {
                        PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                        helper.requestFreeRidePrice(isRequestPending(helper), String.valueOf(orderInfo.getPassengerNumber()));
                        return;
                    }
                    refreshPriceView(PassengerPlaceAnOrderHelper.this);
                }
            }

            // Updates and dismissals apply the order, redraw the start time and refresh the price.
            @Override
            public void onOrderUpdated(QuickOrderInfo orderInfo) {
                showQuickOrder(PassengerPlaceAnOrderHelper.this, orderInfo);
                resetTakeOrder(PassengerPlaceAnOrderHelper.this);
                refreshPriceView(PassengerPlaceAnOrderHelper.this);
            }

            @Override
            public void onOrderDismissed(QuickOrderInfo orderInfo) {
                showQuickOrder(PassengerPlaceAnOrderHelper.this, orderInfo);
                resetTakeOrder(PassengerPlaceAnOrderHelper.this);
                refreshPriceView(PassengerPlaceAnOrderHelper.this);
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_set_people_nums");
            }

            // A time change stores both start times (talreVexStartTime and ecoPrice), redraws the
            // start time and re-checks the driver count.
            @Override
            public void onOrderTimeChanged(QuickOrderInfo orderInfo) {
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_set_start_time");
                setEstimatePrice(PassengerPlaceAnOrderHelper.this, orderInfo.getPlanStartTime());
                setEcoPrice(PassengerPlaceAnOrderHelper.this, orderInfo.getInterPlanStartTime());
                refreshTimeView(PassengerPlaceAnOrderHelper.this);
                refreshOrderTime(PassengerPlaceAnOrderHelper.this);
            }
        });
        if (isAutoSelect && (passengerSubmitInfoView == null || passengerSubmitInfoView.getPriceType() == 0)) {
            takeOrderHelper.notifyOrderChanged();
        }
        // Group orders take precedence. auto_selection 1 always forces the next step;
        // auto_selection 2 does so only when isTalreVex() is false.
        if (isTimeWindowForced()) {
            takeOrderHelper.setAcceptMore(true);
            takeOrderHelper.setForceShowNext(true);
        } else if (talreVexType != null && talreVexType.getAuto_selection() == 1) {
            takeOrderHelper.setForceShowNext(true);
        } else if (talreVexType != null && talreVexType.getAuto_selection() == 2 && !isTalreVex()) {
            takeOrderHelper.setForceShowNext(true);
        }
    }

    public final void refreshStartTimeView() {
        // Start time and tip come from carpoolText when isTalreVex() is true and interTimeText
        // otherwise.
        boolean inCity = isTalreVex();
        if (inCity) {
            updateStartTime(carpoolText);
        } else {
            updateStartTime(interTimeText);
        }
        // The tip text follows the same choice as the start time; the last argument is the inverse
        // of isTalreVex().
        passengerSubmitInfoView.setCarpoolTip(inCity ? carpoolText : interTimeText, passengerNumber, !inCity);
    }

    public final boolean isAloneAskClickAlone() {
        // Needs a price: true for ride_type 3 with order type 4.
        return priceRange.getRide_type() == 3 && passengerSubmitInfoView.getOrderType() == 4;
    }

    public final void syncVicariousPhone() {
        // Runs only with submitInfoView set, but writes endPlaceName to passengerSubmitInfoView.
        if (submitInfoView == null) {
            return;
        }
        passengerSubmitInfoView.setVicariousPhone(endPlaceName);
    }

    public final boolean isAloneAskClickMulti() {
        // Needs a price: true for ride_type 3 with order type 5 and an other-price entity.
        return priceRange.getRide_type() == 3 && passengerSubmitInfoView.getOrderType() == 5 && priceRange.getOther() != null;
    }

    /**
     * Also requires getOther(); true for a non-carpool ride with order type 4.
     */
    public final boolean isMultiAskClickAlone() {
        return priceRange.getRide_type() != 3 && passengerSubmitInfoView.getOrderType() == 4 && priceRange.getOther() != null;
    }

    public void placeOrderWithChecks(boolean isFromStatement, boolean isGroupBooking) {
        // The checks run in a fixed order: start time, then passenger count, then highway choice,
        // then price and login. Each one returns after opening its dialog. Cross-city orders use
        // talreVexStartTime as the chosen time; otherwise ecoPrice holds it.
        if (isTalreVex()) {
            if (StringUtils.isEmpty(talreVexStartTime)) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order select time");
                takeOrderHelper.showVirtualInterTimeDialog(true, true, passengerNumber, interTimeConfig);
                return;
            }
        } else if (StringUtils.isEmpty(ecoPrice)) {
            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order select time");
            takeOrderHelper.showVirtualInterTimeDialog(true, true, passengerNumber, interTimeConfig);
            return;
        }
        // A missing or zero passengerNumber skips to the passenger dialog at the end.
        if (!StringUtils.isEmpty(passengerNumber) && !"0".equals(passengerNumber)) {
            // && binds tighter than ||: the dialog opens for a highway-priced route with no choice
            // yet, or for a group booking whose choice is 1.
            if (cityPriceFlag && orderMode == -1 || isGroupBooking && orderMode == 1) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order select high way");
                showHighwayFeeDialog(isGroupBooking);
                return;
            }
            // Without a price, the price is asked with isNeedPlaceOrder true, so showPriceInfo
            // comes back here.
            if (priceRange != null) {
                passengerSubmitInfoView.setLoadingTrue();
                String price;
                String ecoPriceText;
                if (isGroupBooking) {
                    isPlaceOrderEnabled = true;
                    // group_fen 4550 gives "45.5".
                    price = String.valueOf(priceRange.getGroup_fen() / 100.0F);
                    ecoPriceText = "";
                } else if (talreVexType != null
                        && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
                    String normalPrice;
                    // Eco order types: 2 uses the suggest prices, 1 the cosy prices (fen / 100)
                    // and 3 the single prices, which also turns the share flag off; other types
                    // leave both prices empty.
                    if (passengerSubmitInfoView.getOrderType() == 2) {
                        isPlaceOrderEnabled = true;
                        normalPrice = String.valueOf(priceRange.getSuggest_price());
                        price = priceRange.getEco_price_entity() != null
                                ? String.valueOf(priceRange.getEco_price_entity().getSuggest_price()) : "";
                    } else {
                        normalPrice = "";
                        price = "";
                    }
                    if (passengerSubmitInfoView.getOrderType() == 1) {
                        isPlaceOrderEnabled = true;
                        normalPrice = String.valueOf(priceRange.getCosy_fen() / 100.0F);
                        if (priceRange.getEco_price_entity() != null) {
                            price = String.valueOf(priceRange.getEco_price_entity().getCosy_fen() / 100.0F);
                        }
                    }
                    if (passengerSubmitInfoView.getOrderType() == 3) {
                        isPlaceOrderEnabled = false;
                        if (isTalreVex() && priceRange.getOther() != null) {
                            normalPrice = String.valueOf(priceRange.getOther().getSingle_price());
                            if (priceRange.getOther().getEco_price_entity() != null) {
                                price = String.valueOf(priceRange.getOther().getEco_price_entity().getSingle_price());
                            }
                        } else {
                            normalPrice = String.valueOf(priceRange.getSingle_price());
                            if (priceRange.getEco_price_entity() != null) {
                                price = String.valueOf(priceRange.getEco_price_entity().getSingle_price());
                            }
                        }
                    }
                    // eco_ride_type 1 sends the eco price as both values; type 2 sends the normal
                    // price with the eco price as the second value. For example type 2 with normal
                    // 30 and eco 25 gives price "30.0" and eco text "25.0".
                    if (talreVexType != null && talreVexType.getEco_ride_type() == 1) {
                        ecoPriceText = price;
                    } else {
                        ecoPriceText = price;
                        price = normalPrice;
                    }
                } else {
                    // Both ask-click cases take the suggest price from getOther().
                    if (isAloneAskClickMulti()) {
                        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "price type  isAloneAskClickMulit");
                        price = String.valueOf(priceRange.getOther().getSuggest_price());
                    } else if (isMultiAskClickAlone()) {
                        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "price type isMulitAskClickAlone");
                        price = String.valueOf(priceRange.getOther().getSuggest_price());
                    } else {
                        price = String.valueOf(priceRange.getSuggest_price());
                    }
                    // Showing ads overrides with the cosy price; rides where isTalreVex() is false
                    // reset passengerCount and use the single price when sharing is off;
                    // fixed-price rides use the fixed price when sharing is on.
                    if (passengerSubmitInfoView.isAdsShowing()) {
                        price = String.valueOf(priceRange.getCosy_fen() / 100.0F);
                    } else if (!isTalreVex()) {
                        passengerCount = 0;
                        if (!isPlaceOrderEnabled) {
                            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "price type !isAcceptMore = getSingle_price");
                            price = String.valueOf(priceRange.getSingle_price());
                        }
                    } else if (isTalreVex() && priceRange.getEnable_fixed_price() == 1 && isPlaceOrderEnabled) {
                        price = String.valueOf(priceRange.getFixed_price());
                    }
                    AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "price type  = " + price);
                    ecoPriceText = "";
                }
                // Not logged in: loading stops, login opens (one-key when both flags allow it) and
                // the order stops here.
                if (!UserManager.isLogin()) {
                    passengerSubmitInfoView.setLoadingFalse();
                    if (!ActivityUtil.isFinishing(activity)) {
                        if (UserPrefs.getInstance().getInt("IS_ONE_LOGIN_ENABLE", 2) == 1
                                && UserPrefs.getInstance().getBoolean("sp_is_one_key_login", true)) {
                            OneKeyLoginUtil loginUtil = OneKeyLoginUtil.obtainInstance();
                            loginUtil.initAliyunSdk(activity);
                            loginUtil.setLoginTag("");
                            loginUtil.startOneClickLogin(activity, 2, "7", "jump_to_place_order");
                        } else {
                            ActivityJumpUtil.redirectToLoginWithMode(activity, "jump_to_place_order", "7");
                        }
                    }
                    return;
                }
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(ecoPriceText)) {
                    // Difference in whole yuan, truncated, then times 100: "25.6" minus "20.3" is
                    // 5.3, truncated to 5, stored as 500.
                    priceDiff = new BigDecimal(price).subtract(new BigDecimal(ecoPriceText)).intValue() * 100;
                }
                // From the statement screen the statement is skipped and the order submits
                // directly; otherwise confirmOrder fetches the statement first.
                if (isFromStatement) {
                    submitOrder(price, ecoPriceText, isGroupBooking);
                } else {
                    confirmOrder(price, ecoPriceText, isGroupBooking);
                }
            } else {
                requestFreeRidePrice(true, passengerNumber);
            }
            return;
        }
        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order select people number");
        // Source 3 marks the submit path for this dialog.
        takeOrderHelper.showPassengerDialog(true, priceRange, 3);
        OrderEventTracker2.tracePassengerShow(3, !isTalreVex() ? 2 : 1, getPartOrderType());
    }

    public final boolean isHighwayFeeGray() {
        return talreVexType != null && talreVexType.getHighwayFeeGrayscale() == 1;
    }

    /**
     * Cosy is offered only when isTalreVex() is false and cosy_open is 1.
     */
    private boolean isValidPoint(MapPointEntity point) {
        // Both points must pass this before requestFreeRidePrice asks for a price.
        return point != null && point.isAddressFull();
    }

    private boolean isTimeWindowForced() {
        // Any nonzero time_window_force counts as forced.
        return talreVexType != null && talreVexType.getTime_window_force() != 0;
    }

    public boolean isCosyOpen() {
        return !isTalreVex() && talreVexType != null && talreVexType.getCosy_open() == 1;
    }

    public final void trackOnTheWayDriversView() {
        if (DiDaApplicationLike.context == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_sfc_createOrderPage_onTheWayDrvs_view", map);
    }

    public TalreVexTypeEntity talreVexTypeEntity;
    public String startTime = "";
    public int otherChildCount = 0;
    public boolean multiRideEnabled = true;
    public String selectedTimeText = ""; // 用户选择的出发时间
    public boolean highSpeed = false; // 是否走了高速
    public CarpoolPricePresenter presenter;

    public boolean isOrderPlanTwelve() {
        // Reads talreVexType, while the plan 2/4/5 checks read talreVexTypeEntity.
        return talreVexType != null && talreVexType.getOrder_plan() == 12;
    }

    /**
     * True only for a cross-city order whose plan is 3.
     */
    public boolean isNormalOrder() {
        return isTalreVex() && talreVexTypeEntity != null && talreVexTypeEntity.getOrder_plan() == 3;
    }

    public void applyTalreVex(TalreVexTypeEntity entity) {
        this.talreVexTypeEntity = entity;
    }

    public boolean isOrderPlanTwo() {
        // Plan 2 counts only when isTalreVex() is true.
        if (isTalreVex()) {
            TalreVexTypeEntity entity = talreVexTypeEntity;
            if (entity != null && entity.getOrder_plan() == 2) {
                return true;
            }
        }
        return false;
    }

    public final void reportCreateOrderEvent(String orderId, int code, String msg) {
        // createOrder events also get the detailed point fields in reportEvent.
        reportEvent("ckd_service_sfc_passenger_click_createOrder", orderId, code, msg);
    }

    public boolean isOrderPlanFive() {
        if (isTalreVex()) {
            TalreVexTypeEntity entity = talreVexTypeEntity;
            if (entity != null && entity.getOrder_plan() == 5) {
                return true;
            }
        }
        return false;
    }

    public void reportOrderBackEvent() {
        // The order id "-1" never reaches the id parsing, which runs only for createOrder events.
        reportEvent("ckd_service_sfc_passenger_click_orderback", "-1", -1, "");
    }

    public boolean isTalreVex() {
        // Reads cross_city_type on talreVexTypeEntity, so it is false before applyTalreVex has
        // run.
        TalreVexTypeEntity entity = talreVexTypeEntity;
        return entity != null && entity.getCross_city_type() == 1;
    }

    public final void reportEvent(String eventName, String orderId, int code, String msg) {
        // Everything is inside one try: a missing price or point drops the event with only a stack
        // trace, and resetMapState still runs afterwards.
        try {
            Map<String, Object> collentData = new HashMap<String, Object>();
            //线路价格
            float jianShaoPrice = priceRange.getMulti_price() - priceRange.getCoupon_price();
            // The reduced price floors at 0: multi 30 with coupon 5 gives 25, coupon 35 gives 0;
            // estimate_price adds unit_cost.
            float _jianShaoPrice = jianShaoPrice > 0 ? jianShaoPrice : 0;
            collentData.put("estimate_price", NumberUtils.formatFloatTwoDecimalsRounded(priceRange.getUnit_cost() + _jianShaoPrice + NumberUtils.parseFloatSafe("0")));
            collentData.put("thank_fee", "0");
            //乘客乘车人数（成人，儿童）
            collentData.put("passenger_num", "adult:" + adultCount + ",childer:" + (childCount + otherChildCount));
            //起始经纬度
            collentData.put("start_lng", startPoint.getLongitude());
            collentData.put("start_lat", startPoint.getLatitude());
            collentData.put("start_address", startPoint.getShort_address());
            //结束经纬度
            collentData.put("end_lng", endPoint.getLongitude());
            collentData.put("end_lat", endPoint.getLatitude());
            collentData.put("end_address", endPoint.getShort_address());
            //服务类型
            collentData.put("ride_type", isTalreVex() ? 3 : 7);
            // 1 while ads show, else 2 or 3 by multiRideEnabled.
            collentData.put("multi_ride", passengerSubmitInfoView.isAdsShowing() ? 1 : (multiRideEnabled ? 2 : 3));
            collentData.put("start_order", startPoint.getSelectSearchPosition());
            collentData.put("end_order", endPoint.getSelectSearchPosition());
            // A match rewrites the timeType field itself to 4, not only the event value.
            if ("现在出发".equals(selectedTimeText)) timeType = 4;
            collentData.put("time_type", timeType);
            collentData.put("list", startPoint.getRecommendUidList());
            //起始点类型
            int start_type = startPoint.getPoint_type();
            // Point type 2 sends the start's tx uid; other types send the uid only for recommended
            // starts.
            collentData.put("start_point_type", start_type);
            int end_type = endPoint.getPoint_type();
            collentData.put("end_point_type", end_type);
            if (start_type == 2) {
                //起点带腾讯车主的uid
                collentData.put("start_tx_uid", startPoint.getTxUid());
            } else {
                //起点带车主uid
                collentData.put("select_uid", startPoint.isRecommend() ? startPoint.getUid() : "");
            }

            //乘车时间
            collentData.put("start_time", isTalreVex() ? talreVexStartTime : startTime);
            // alone_price is unit_cost plus suggest price minus coupon, floored at 0.
            collentData.put("alone_price", NumberUtils.formatFloatTwoDecimalsRounded(priceRange.getUnit_cost() + Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price(), 0) + NumberUtils.parseFloatSafe("0")));
            //优惠券金额
            collentData.put("discount_price", NumberUtils.formatFloatTwoDecimalsRounded(priceRange.getCoupon_price()));
            if (eventName.equals("ckd_service_sfc_passenger_click_createOrder")) {
                float savePrice = 0f;
                CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
                if (isTalreVex() && commonConfigs != null && commonConfigs.getSharecar_save_notify_enable() == 1) {
                    if (priceRange != null) {
                        // Savings are kept only when at least min(5, 20% of suggest): taxi 50 and
                        // suggest 30 save 20 (limit 5); taxi 32 saves 2, below 5, so 0 is sent.
                        savePrice = priceRange.getTaxi_price() - priceRange.getSuggest_price();
                        if ((savePrice < Math.min(5, (priceRange.getSuggest_price() * 0.2)))) {
                            savePrice = 0f;
                        }
                    }
                }
                collentData.put("is_startpoi_use_tx", startPoint.isTencentPoi() ? 1 : 2);
                collentData.put("is_endpoi_use_tx", endPoint.isTencentPoi() ? 1 : 2);
                collentData.put("is_startpoi_use", startPoint.getPoiType());
                if (3 == startPoint.getPoiType()) {
                    if (startPoint.getAddressDescribtionType() > 0)
                        collentData.put("address_describtion_type", startPoint.getAddressDescribtionType());
                }
                if (startPoint.getPoiSearchRadius() > 0)
                    collentData.put("poi_search_radius", startPoint.getPoiSearchRadius());
                collentData.put("is_endpoi_use", endPoint.getPoiType());
                collentData.put("startpoi_line_distance", startPoint.getPoiToTargetDistance());
                collentData.put("endpoi_line_distance", endPoint.getPoiToTargetDistance());
                if (end_type == 2) {
                    collentData.put("end_tx_uid", endPoint.getTxUid());
                } else {
                    collentData.put("end_uid", endPoint.getUid());
                }

                collentData.put("save_price", savePrice + "");
                // orderId must parse as a long; createOrder calls pass "0" or the ride id.
                collentData.put("order_id", Long.parseLong(orderId));
                collentData.put("code", code);
                collentData.put("msg", msg);
                collentData.put("carpool_station_start_type", startPoint.getStationStartType());

                if (startPoint != null && !TextUtils.isEmpty(startPoint.getRoute())) {
                    collentData.put("start_route", startPoint.getRoute());
                }
                if (startPoint != null && !TextUtils.isEmpty(startPoint.getLocationAccuracy())) {
                    collentData.put("start_location_accuracy", startPoint.getLocationAccuracy());
                }
                if (startPoint != null) {
                    collentData.put("start_location_type", startPoint.getLocationType());
                }
                if (endPoint != null && !TextUtils.isEmpty(endPoint.getRoute())) {
                    collentData.put("end_route", endPoint.getRoute());
                }
                //起点是否命中AOI
                boolean isAOI = false;
                // A home-kind tag counts as AOI directly, other tags when they are search kinds;
                // no tag sends "2".
                if (!TextUtils.isEmpty(startPoint.getLocationTag())) {
                    if (!AoiKindsChecker.INSTANCE.isAoiHomeKind(startPoint.getLocationTag())) {
                        //起点命中区域
                        isAOI = AoiKindsChecker.INSTANCE.isAoiSearchKind(startPoint.getLocationTag());
                    } else {
                        isAOI = true;
                    }
                }
                collentData.put("is_start_AOI", isAOI ? "1" : "2");
                collentData.put("select_type", startPoint.getSelect_type());

                if (endPoint.getSelect_end_type() == 5 || endPoint.getSelect_end_type() == 6 || endPoint.getSelect_end_type() == 7) {
                    // End types 5, 6 and 7 add content and position; JSONObject.quote escapes the
                    // content so the hand-built JSON stays valid.
                    collentData.put("selectEnd_type", "{\"type\":" + endPoint.getSelect_end_type() + ",\"content\":" + org.json.JSONObject.quote(endPoint.getSearchContent()) + ",\"choose_nub\":" + endPoint.getSelectSearchPosition() + "}");
                } else {
                    collentData.put("selectEnd_type", "{\"type\":" + endPoint.getSelect_end_type() + "}");
                }
                collentData.put("use_end_nav_poi", endPoint.getIsUseNavPoint());

                String firstLocation = UserPrefs.getInstance().getString2("sp_first_location", "");
                collentData.put("z_uid", firstLocation);
                collentData.put("r_uid", startPoint.getRealUid());
                // is_used is "1" when the stored first location equals the start uid.
                String isUsed = firstLocation.equals(startPoint.getUid()) ? "1" : "0";
                collentData.put("is_used", isUsed);
                collentData.put("high_speed", highSpeed ? 1 : 0);
                if (!TextUtils.isEmpty(UserLocationData.INSTANCE.getOrderLocId())) {
                    collentData.put("order_loc_id", UserLocationData.INSTANCE.getOrderLocId());
                }
                // The activity must implement HomeView here.
                if (activity != null && !activity.isDestroyed()) {
                    collentData.put("home_nub", "{\"move_nub\":" + ((HomeView) activity).getOffset() + ",\"is_right\":" + ((HomeView) activity).getMapPadding() + "}");
                    collentData.put("is_right", ((HomeView) activity).getCurrentTab());
                }
                if (startPoint != null) {
                    collentData.put("choose_nub", "{\"move_nub\":" + startPoint.getMoveCount() + ",\"is_right\":" + startPoint.getAdsorptionCount() + "}");
                }
                // Values as getPointType computes them.
                int startPointType = getPointType(startPoint);
                int endPointType = getPointType(endPoint);
                collentData.put("start_type", startPointType);
                collentData.put("end_type", endPointType);
                collentData.put("is_start_ai_recommend", (startPoint.getPoiType() == 1) ? "1" : "2");
                collentData.put("is_end_ai_recommend", (endPoint.getPoiType() == 1) ? "1" : "2");
                collentData.put("start_hit_num", startPoint.getHitNum());
                collentData.put("start_distance", startPoint.getDistance());
                collentData.put("start_score", startPoint.getScore());
                if (!TextUtils.isEmpty(startPoint.getLocationTag())) {
                    collentData.put("start_location_tag", startPoint.getLocationTag());
                }
                collentData.put("end_select_type_detail", endPoint.getRealPointSceneType());
                collentData.put("start_select_type_detail", startPoint.getRealPointSceneType());
                if (startPoint != null && !TextUtils.isEmpty(startPoint.getLocationTag()) && ("11".equals(startPoint.getLocationTag()) || "33".equals(startPoint.getLocationTag()))) {
                    collentData.put("start_area_test", ConfigWrapperManager.Companion.getInstance().isPassengerAoiStationRecommendPoi() ? 1 : 0);
                }
                if (endPoint != null && !TextUtils.isEmpty(endPoint.getLocationTag()) && ("11".equals(endPoint.getLocationTag()) || "33".equals(endPoint.getLocationTag()))) {
                    collentData.put("end_area_test", ConfigWrapperManager.Companion.getInstance().isPassengerAoiStationRecommendPoi() ? 1 : 0);
                }
            }
            AdTrackUtil.onEvent(DiDaApplicationContext.context, eventName, collentData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the event failed above.
        if (activity != null && !activity.isDestroyed()) {
            MainShareHelper.resetMapState(activity);
        }

    }

    public boolean isOrderPlanFour() {
        if (isTalreVex()) {
            TalreVexTypeEntity entity = talreVexTypeEntity;
            if (entity != null && entity.getOrder_plan() == 4) {
                return true;
            }
        }
        return false;
    }

    public void setOrderAddresses(MapPointEntity start, MapPointEntity end, TalreVexTypeEntity entity) {
        // Does nothing until takeOrderHelper has a current order; only talreVexTypeEntity is
        // replaced, not talreVexType.
        CarpoolTakeOrderHelper helper = takeOrderHelper;
        if (helper != null && helper.getCurrentOrder() != null) {
            applyTalreVex(entity);
            takeOrderHelper.getCurrentOrder().setStartAddress(start);
            takeOrderHelper.getCurrentOrder().setEndAddress(end);
            onResetQuickOrderInfo(takeOrderHelper.getCurrentOrder());
        }
    }

    /**
     * A new route for the shown order. Cached route state is dropped; the remarks are cleared only
     * when the order switches between cross-city and same-city.
     */
    public void updateRoute(MapPointEntity start, MapPointEntity end, TalreVexTypeEntity entity) {
        // Read before the type is replaced, because the branches below compare the old mode with
        // the new one.
        boolean wasTalreVex = isTalreVex();
        talreVexType = entity;
        applyTalreVex(entity);
        setRouteAddresses(start, end);
        if (startPoint != null && endPoint != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "onActivityResult mapStartEntity--->");
            RideTrackEvents.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "onActivityResult mapEndEntity--->");
        }
        takeOrderHelper.setTalreVexType(talreVexType);
        monitor = null;
        highSpeed = false;
        // Still cross-city: the remark text is restored from arrivalCity. A mode switch clears it.
        if (wasTalreVex && isTalreVex()) {
            orderMode = -1;
            departureCity = arrivalCity;
            arrivalDistrict = "";
        } else if (wasTalreVex != isTalreVex()) {
            orderMode = -1;
            departureCity = "";
            arrivalCity = "";
            arrivalDistrict = "";
            remarksList = null;
            resetOrderFields();
        }
        // Forecast and lead time are refreshed with the new points before takeOrderHelper gets
        // them.
        refreshForecastTime();
        checkLeadTime();
        takeOrderHelper.setAddresses(startPoint, endPoint);
        refreshRemarks();
        if (mapLayoutHelper != null) {
            mapLayoutHelper.setTalreVexType(entity);
        }
        // The time config is fetched only for same-city routes, without a callback.
        if (!isTalreVex()) {
            requestInterTimeConfig(startPoint, endPoint, null);
        }
        showRouteOnMap();
        // With a change listener, the helper's notification drives re-pricing; without one the
        // ride type is fetched again, which prices at once when talreVexType is already set.
        if (takeOrderHelper.hasChangeListener()) {
            takeOrderHelper.notifyOrderChanged();
        } else {
            requestTalreVexType();
        }
        // getCurrentOrder() must be non-null here.
        applyQuickOrderInfo(takeOrderHelper.getCurrentOrder());
        takeOrderHelper.setDialogType(getPartOrderType());
    }

    /**
     * Redraws the start point card (start address and the current driver count) once the submit
     * page is shown again.
     */
    public void resetStartAddress() {
        updateStartPointMarkers(driverCountText);
    }

    /**
     * Remarks click: keeps the group-booking choice and opens the remarks screen for it.
     */
    public final void setBookingGroup(boolean isGroupBooking) {
        isBookingGroup = isGroupBooking;
        showAddRemarksDialog(isGroupBooking);
    }

    public boolean isEnabled() {
        return placeOrderEnabled;
    }

    /**
     * After a cancel push the chosen plan times are dropped, so the time is picked again.
     */
    public final void resetTakeOrderState() {
        if (takeOrderHelper != null) {
            takeOrderHelper.clearPlanTimes();
        }
        resetOrderFields();
    }

    public final void setRouteAddresses(MapPointEntity start, MapPointEntity end) {
        // No null checks; callers pass both points.
        startPoint = start;
        endPoint = end;
    }

    public final void setAddressInfo(QuickOrderInfo passengerQuickOrderInfo) {
        setRouteAddresses(passengerQuickOrderInfo.getStartAddress(), passengerQuickOrderInfo.getEndAddress());
    }

    public final void updateQuickOrderInfo(QuickOrderInfo passengerQuickOrderInfo) {
        applyQuickOrderInfo(passengerQuickOrderInfo);
    }

    /**
     * yyyyMMddHHmmss -> epoch millis as text; "" when the time cannot be parsed.
     */
    public final String formatPlanStartTime(String time) {
        try {
            // A new SimpleDateFormat each call, using the device's default time zone.
            return String.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Asks how many drivers go the same way at the planned time and shows the count on the start
     * marker (capped at "99+"); an empty, invalid or zero count clears it.
     */
    public final void checkTimeConflict(String startLng, String startLat, String endLng, String endLat, String planTime, String rideType) {
        // Any empty coordinate or plan time skips the request.
        if (TextUtils.isEmpty(startLng) || TextUtils.isEmpty(startLat) || TextUtils.isEmpty(endLng) || TextUtils.isEmpty(endLat) || TextUtils.isEmpty(planTime)) {
            return;
        }
        carpoolNetService.getMatchDriverCount(UserManager.getCid(), startLng, startLat, endLng, endLat, planTime, rideType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpResponseObserver<DriverCountEntity>() {
            @Override
            public void onSuccess(DriverCountEntity entity) {
                if (entity == null || TextUtils.isEmpty(entity.getCount()) || !TextUtils.isDigitsOnly(entity.getCount()) || Float.valueOf(entity.getCount()) <= 0) {
                    driverCountText = "";
                    resetDriverCount();
                    return;
                }
                // "120" caps to 99 and shows "99+", "98" shows "98"; "0", "3.5" and non-digit text
                // clear the count, and a failure changes nothing.
                int count = (int) Math.min(99, Float.valueOf(entity.getCount()));
                driverCountText = count >= 99 ? "99+" : String.valueOf(count);
                updateStartPointMarkers(driverCountText);
            }

            @Override
            public void onFailIgnoreCase() {
            }
        });
    }

    public final void applyRideResult(RequestRideResp requestRideEntity) {
        // Marks the contract as read and sets the last-order business flag, then reports success
        // with the ride id.
        UserPrefs.getInstance().cacheBooleanForUser("SP_READ_CARPOOL_CONTRACT", true);
        UserPrefs.getInstance().cacheIntForUser("sp_phome_business_to_show_based_last_order", 1);
        reportCreateOrderEvent(requestRideEntity.getRide().getId(), 0, "");
    }

    /**
     * The fee text changed the remarks: the remark line is refreshed and the price asked again.
     */
    public final void updateFeeAndRemark(boolean isNeedPlaceOrder, boolean isGroupOrder) {
        isBookingGroup = isGroupOrder;
        refreshRemarks();
        requestFreeRidePrice(isNeedPlaceOrder, passengerNumber);
    }

    /**
     * Loads the start icon, falling back to the default one; the route markers are drawn in every
     * case.
     */
    public final void bindStartPointView(ImageView imageView, String iconUrl, View startView, View endView, TextView tvStart, boolean isHorizontal) {
        // A destroyed activity returns before drawing, so the markers stay off the map.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // Every load outcome, including a cleared load, draws the route views, so bindRouteViews
        // can run more than once per load.
        Glide.with(activity).load(iconUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                bindRouteViews(startView, endView, tvStart, isHorizontal);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                imageView.setImageResource(R.drawable.starting_point_passenger_new_large);
                bindRouteViews(startView, endView, tvStart, isHorizontal);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                imageView.setImageResource(R.drawable.starting_point_passenger_new_large);
                bindRouteViews(startView, endView, tvStart, isHorizontal);
            }
        });
    }

    /**
     * The remarks screens need a list: without one the default remarks are used.
     */
    public final void prepareRemarkSubmit() {
        if (commentList == null || commentList.isEmpty()) {
            commentList = createDefaultRemarks();
        }
    }

    /**
     * Without a start and end point the order is submitted at once; otherwise the ride statement
     * (epidemic declaration) is fetched first, and any failure still submits.
     */
    public final void confirmOrder(String price, String ecoPrice, boolean isGroupBooking) {
        if (startPoint == null || endPoint == null) {
            submitOrder(price, ecoPrice, isGroupBooking);
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_cid", UserManager.getCid());
        // Role 1 is sent for the passenger side of the statement request.
        paramMap.put("role", String.valueOf(1));
        paramMap.put("start_longitude", startPoint.getLongitude());
        paramMap.put("start_latitude", startPoint.getLatitude());
        paramMap.put("end_longitude", endPoint.getLongitude());
        paramMap.put("end_latitude", endPoint.getLatitude());
        ChannelHelper.getInstance().getAsync("carpool/sustain/epidemic/declaration", paramMap,
                new NetClient.ResultCallback<DeclarationGet>() {
                    @Override
                    public void onResponse(DeclarationGet response) {
                        if (response != null) {
                            handleRideStatement(response, price, ecoPrice, isGroupBooking);
                        } else {
                            submitOrder(price, ecoPrice, isGroupBooking);
                        }
                    }

                    @Override
                    public void onDefaultFail() {
                        super.onDefaultFail();
                        submitOrder(price, ecoPrice, isGroupBooking);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        submitOrder(price, ecoPrice, isGroupBooking);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        submitOrder(price, ecoPrice, isGroupBooking);
                    }
                });
    }

    // Static accessors the callbacks and listeners of this class use to reach its state.
    public static Activity getActivity(PassengerPlaceAnOrderHelper target) {
        return target.activity;
    }

    public static AdEntityVO getAdEntityVO(PassengerPlaceAnOrderHelper target) {
        return target.adEntityVO;
    }

    public static CarpoolTakeOrderHelper getCarpoolTakeOrderHelper(PassengerPlaceAnOrderHelper target) {
        return target.carpoolTakeOrderHelper;
    }

    public static List<BaseCommentEntity> getCommentList(PassengerPlaceAnOrderHelper target) {
        return target.commentList;
    }

    public static int getConflictCount(PassengerPlaceAnOrderHelper target) {
        return target.conflictCount;
    }

    public static CouponRidePriceEntity getCouponRidePrice(PassengerPlaceAnOrderHelper target) {
        return target.couponRidePrice;
    }

    public static AlertDialog getDialog(PassengerPlaceAnOrderHelper target) {
        // Returns alertDialog, the real-name dialog.
        return target.alertDialog;
    }

    public static String getEcoPrice(PassengerPlaceAnOrderHelper target) {
        return target.ecoPrice;
    }

    public static int getEndMarkerType(PassengerPlaceAnOrderHelper target) {
        return target.endMarkerType;
    }

    public static InterTimeConfigEntity getInterTimeConfig(PassengerPlaceAnOrderHelper target) {
        return target.interTimeConfig;
    }

    public static IPassengerSubmitInfoView getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper target) {
        return target.passengerSubmitInfoView;
    }

    public static CarpoolPhoneCheckCase getPhoneCheckCase(PassengerPlaceAnOrderHelper target) {
        return target.phoneCheckCase;
    }

    public static PriceRangeResp getPriceRange(PassengerPlaceAnOrderHelper target) {
        return target.priceRange;
    }

    public static String getStartTime(PassengerPlaceAnOrderHelper target) {
        // Returns the startTime field, which the vicarious check uses as the start for rides where
        // isTalreVex() is false.
        return target.startTime;
    }

    public static CarpoolTakeOrderHelper getTakeOrderHelper(PassengerPlaceAnOrderHelper target) {
        return target.takeOrderHelper;
    }

    public static TalreVexTypeEntity getTalreVexType(PassengerPlaceAnOrderHelper target) {
        return target.talreVexType;
    }

    public static boolean isAfterCancelPush(PassengerPlaceAnOrderHelper target) {
        return target.isAfterCancelPush;
    }

    public static boolean isPlaceOrderEnabled(PassengerPlaceAnOrderHelper target) {
        // Reads placeOrderEnabled, not the isPlaceOrderEnabled field.
        return target.placeOrderEnabled;
    }

    public static boolean isRequestPending(PassengerPlaceAnOrderHelper target) {
        return target.isRequestPending;
    }

    public static List<BaseCommentEntity> setCommentList(PassengerPlaceAnOrderHelper target, List<BaseCommentEntity> value) {
        target.commentList = value;
        return value;
    }

    public static void setCouponRidePrice(PassengerPlaceAnOrderHelper target, CouponRidePriceEntity value) {
        target.couponRidePrice = value;
    }

    public static void setDialog(PassengerPlaceAnOrderHelper target, AlertDialog value) {
        target.alertDialog = value;
    }

    public static void setEcoPrice(PassengerPlaceAnOrderHelper target, String value) {
        target.ecoPrice = value;
    }

    public static void setInterTimeConfig(PassengerPlaceAnOrderHelper target, InterTimeConfigEntity value) {
        target.interTimeConfig = value;
    }

    public static void setPlaceOrderEnabled(PassengerPlaceAnOrderHelper target, boolean value) {
        target.placeOrderEnabled = value;
    }

    public static void setPriceRange(PassengerPlaceAnOrderHelper target, PriceRangeResp value) {
        target.priceRange = value;
    }

    public static void setTalreVexType(PassengerPlaceAnOrderHelper target, TalreVexTypeEntity value) {
        target.talreVexType = value;
    }

    public static MapPointEntity getStartPoint(PassengerPlaceAnOrderHelper target) {
        return target.startPoint;
    }

    public static MapPointEntity getEndPoint(PassengerPlaceAnOrderHelper target) {
        return target.endPoint;
    }

    public static PassengerOrderView getPassengerHelper(PassengerPlaceAnOrderHelper target) {
        return target.mapLayoutHelper;
    }

    public static String getEstimatePrice(PassengerPlaceAnOrderHelper target) {
        // Returns talreVexStartTime, the start time for rides where isTalreVex() is true, not a
        // price.
        return target.talreVexStartTime;
    }

    public static String getStartAddressText(PassengerPlaceAnOrderHelper target) {
        // Returns passengerNumber, not an address.
        return target.passengerNumber;
    }

    public static void setSelectedType(PassengerPlaceAnOrderHelper target, int value) {
        // Writes applyPlaceMode.
        target.applyPlaceMode = value;
    }

    public static void setRouteDuration(PassengerPlaceAnOrderHelper target, int value) {
        target.routeDuration = value;
    }

    public static int getRouteDuration(PassengerPlaceAnOrderHelper target) {
        return target.routeDuration;
    }

    public static void setRouteDistance(PassengerPlaceAnOrderHelper target, int value) {
        target.routeDistance = value;
    }

    public static int getRouteDistance(PassengerPlaceAnOrderHelper target) {
        return target.routeDistance;
    }

    public static void setMaxFee(PassengerPlaceAnOrderHelper target, int value) {
        target.maxFee = value;
    }

    public static int getMaxFee(PassengerPlaceAnOrderHelper target) {
        return target.maxFee;
    }

    public static void setHasFeeRoute(PassengerPlaceAnOrderHelper target, boolean value) {
        target.hasFeeRoute = value;
    }

    public String vicariousPhone = "";

    public static String getSelectedTime(PassengerPlaceAnOrderHelper target) {
        // Returns vicariousPhone, the plain vicarious phone number, not a time.
        return target.vicariousPhone;
    }

    public static void setSelectedTime(PassengerPlaceAnOrderHelper target, String value) {
        // Writes vicariousPhone.
        target.vicariousPhone = value;
    }

    public static void setLastTimeStr(PassengerPlaceAnOrderHelper target, String value) {
        // Writes lastBottomText, which holds the encrypted vicarious phone.
        target.lastBottomText = value;
    }

    public static int getSelectedPosition(PassengerPlaceAnOrderHelper target) {
        // Returns orderMode, the highway fee choice.
        return target.orderMode;
    }

    public static void setSelectedPosition(PassengerPlaceAnOrderHelper target, int value) {
        target.orderMode = value;
    }

    public static String getRemarkContent(PassengerPlaceAnOrderHelper target) {
        // Returns departureCity, the remark text.
        return target.departureCity;
    }

    public static void setRemarkContent(PassengerPlaceAnOrderHelper target, String value) {
        target.departureCity = value;
    }

    public static String getFeeRemark(PassengerPlaceAnOrderHelper target) {
        // Returns departureDistrict, the saved extra text.
        return target.departureDistrict;
    }

    public static void resetRemarkText(PassengerPlaceAnOrderHelper target) {
        // Redraws the remarks through refreshRemarks.
        target.refreshRemarks();
    }

    public static boolean isSharePayMode(PassengerPlaceAnOrderHelper target) {
        // isSharePayMode and isSubmitEnabled both return acceptMore.
        return target.acceptMore;
    }

    public static boolean isCarpoolAvailable(PassengerPlaceAnOrderHelper target) {
        // Delegates to isPeopleNumberValid.
        return target.isPeopleNumberValid();
    }

    public static boolean isSubmitEnabled(PassengerPlaceAnOrderHelper target) {
        return target.acceptMore;
    }

    public static boolean isTimeSelectable(PassengerPlaceAnOrderHelper target) {
        // isTimeSelectable delegates to isAloneAskClickMulti and isRouteReady to
        // isMultiAskClickAlone, so both need a price.
        return target.isAloneAskClickMulti();
    }

    public static boolean isRouteReady(PassengerPlaceAnOrderHelper target) {
        return target.isMultiAskClickAlone();
    }

    public static String getPeopleNumber(PassengerPlaceAnOrderHelper target) {
        return target.passengerNumber;
    }

    public static void showQuickOrder(PassengerPlaceAnOrderHelper target, QuickOrderInfo info) {
        target.applyQuickOrderInfo(info);
    }

    public static void refreshPriceView(PassengerPlaceAnOrderHelper target) {
        // Re-prices with the stored passengerNumber and no follow-up submit.
        target.requestFreeRidePrice(false, target.passengerNumber);
    }

    public static void setEstimatePrice(PassengerPlaceAnOrderHelper target, String value) {
        // Writes talreVexStartTime.
        target.talreVexStartTime = value;
    }

    public static void refreshTimeView(PassengerPlaceAnOrderHelper target) {
        target.refreshStartTimeView();
    }

    public static void applyTalreVex(PassengerPlaceAnOrderHelper target, TalreVexTypeEntity entity) {
        target.applyTalreVex(entity);
    }

    public static int getStartMarkerType(PassengerPlaceAnOrderHelper target) {
        // Returns minPeopleNumber, which doubles as the start marker type.
        return target.minPeopleNumber;
    }

    public static void setRoutePayloads(PassengerPlaceAnOrderHelper target, List<Map<String, Object>> value) {
        target.extraParams = value;
    }

    public static CouponPriceListener getOrderFlow(PassengerPlaceAnOrderHelper target) {
        // Returns couponPriceListener, which priceCallback hands to PriceQuery.
        return target.couponPriceListener;
    }

    public static void refreshFareRange(PassengerPlaceAnOrderHelper target) {
        // Runs syncCouponPrice.
        target.syncCouponPrice();
    }

    public static CarpoolPricePresenter getPriceHelper(PassengerPlaceAnOrderHelper target) {
        // Returns couponPriceView, the latest price presenter, which stays null until a price is
        // asked.
        return target.couponPriceView;
    }

    public static void applyCouponPrice(PassengerPlaceAnOrderHelper target, CouponRidePriceEntity entity) {
        // Draws the price through showPriceInfo, with the coupon or null.
        target.showPriceInfo(entity);
    }
    public static void handleRequestRide(PassengerPlaceAnOrderHelper target, RequestRideResp value) {
        target.onRequestRideResult(value);
    }

    public static void resetTakeOrder(PassengerPlaceAnOrderHelper target) {
        // Redraws only the start time and tip.
        target.refreshStartTimeView();
    }

    public static void applyPriceRange(PassengerPlaceAnOrderHelper target, PriceRangeResp value) {
        target.priceRange = value;
    }

    public static void clearCarpoolState(PassengerPlaceAnOrderHelper target) {
        // Runs resetOrderFields.
        target.resetOrderFields();
    }

    public static void showComments(PassengerPlaceAnOrderHelper target, List<BaseCommentEntity> list, boolean isInterCity, String extraText) {
        // isInterCity goes in inverted as saveRemarks' isInnerCity: true saves under the inter key
        // and leaves departureDistrict as it is.
        target.saveRemarks(list, !isInterCity, extraText);
        target.refreshRemarks();
    }

    public static void setGroupBooking(PassengerPlaceAnOrderHelper target, boolean value) {
        target.isBookingGroup = value;
    }

    public static void refreshOrderTime(PassengerPlaceAnOrderHelper target) {
        // Re-checks the driver count through checkLeadTime.
        target.checkLeadTime();
    }
}
