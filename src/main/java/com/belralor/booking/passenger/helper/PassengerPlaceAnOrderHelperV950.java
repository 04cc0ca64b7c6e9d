/*
 * Runs the passenger side of booking a ride from the home map screen: it holds the chosen start
 * and end points, the cross-city type entity, departure times, passenger counts, the price quote,
 * coupon results and remarks, and pushes them into a submit-info view and a
 * CarpoolTakeOrderHelperV950. An address change flows through onAddressChanged into the
 * QuickOrderManager singleton, a time-config request and, once the type entity is known,
 * requestFreeRidePrice, whose presenter answers priceRangeListener, which starts a PriceQuery
 * answered by couponListener. Submitting runs placeOrderListener, then placeOrder's checks, then
 * the declaration check, startFreeRideSubmit and submitListener, ending in onPlaceOrderSuccess.
 * QuickOrderManager shares the order info, type entity and price range with other screens, so
 * setters here write through to it. Static accessors at the end let the anonymous listeners reach
 * this object's fields.
 */
package com.belralor.booking.passenger.helper;

import abtest.flags.AbTestFeatures;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import carpool.listener.AdMessageListener;
import carpool.listener.CouponPriceListener;
import carpool.listener.PriceCallback;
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
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.entity.PriceCouponEntity;
import com.belralor.booking.home.controller.BulletWindowPopup;
import com.belralor.booking.newpassengerhome.hepler.GuidePointRouter;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.belralor.booking.utils.LiveDataBus;
import app.passenger.MapController;
import app.listener.EmptyMapListener;
import passenger.view.MapHost;
import carpool.order.CarpoolPricePresenter;
import carpool.order.PriceQuery;
import order.quick.QuickOrderManager;
import app.passenger.submit.PassengerSubmitInfoView;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.RideVicariousCallDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelperV950;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MoneyFormatter;
import app.ui.CmsConfigCache;
import home.MainShareHelper;
import app.report.AppLogger;
import storage2.UserPrefs;
import app.passenger.submit.PassengerSubmitCallback;
import app.tracking.OrderEventTracker2;
import android.widget.TextView;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.passenger.controller.FreeRideSubmitController;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.belralor.booking.util.TalreVexTypeRequester;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.util.TreeMap;
import passenger.view.SubmitInfoProviderLegacy;
import app.route4.NavSdkRoutePlanner;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.belralor.booking.app.DiDaApplicationLike;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import carpool.order.CommentListLoader;
import app.tracking.RideTrackEvents;
import java.math.BigDecimal;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.Declaration;
import com.belralor.booking.entity.DeclarationGet;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import com.belralor.booking.passenger.activity.RideConventionActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import home.HomeView;
import app.map.listener.RouteResultCallback;
import android.graphics.Color;
import android.text.SpannableString;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.dialog.HighwayFeeSubsidyDialog;
import com.belralor.booking.dialog.SelectHighwayPayDialog;
import com.belralor.booking.passenger.dialog.AddRemarksDialog;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.MapUtils;
import app.map4.ArrowOptions;
import app.map4.BrokenLineBuilder;
import map.option.MarkerOptions2;
import manager.DidaMapManager;
import app.tracking.PassengerRouteTracker;
import app.ui.SpannableTextBuilder;
import android.text.Spannable;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.widget.RideArrowSpan;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 乘客下单逻辑帮助类
 */
public class PassengerPlaceAnOrderHelperV950 {
    /**
     * Map-side controller used to show error messages, hide overlays, refresh after a submit and
     * check validity before submitting; the constructor also stores it in mapController, and
     * getCarpoolCallback returns it too.
     */
    public MapController helper;
    /**
     * Map host that supplies the map view and the DDMap in showSubmitInfoView and clearMap.
     */
    public MapHost carpoolService;
    public Activity activity;
    public PassengerSubmitInfoView submitInfoView;
    /**
     * Server result codes matched in submitListener.onError; each case there shows what its code
     * triggers.
     */
    public static final int CODE_1759 = 1759;
    public static final int CODE_1512 = 1512;
    public static final int CODE_1557 = 1557;
    public static final int CODE_5061 = 5061;
    public static final int CODE_1845 = 1845;
    public static final int CODE_113002 = 113002;
    public static final int CODE_1523 = 1523;
    public static final int CODE_1527 = 1527;
    /**
     * A price-range failure with this code still carries a new quote, so priceRangeListener.onFail
     * displays it the way a success would.
     */
    public static final int CODE_PRICE_CHANGED = 115014;
    public static final int CODE_1234 = 1234;
    /**
     * Fragment tag for the dialogs shown from submitListener.onError.
     */
    public static final String DIALOG_TAG = PassengerPlaceAnOrderHelperV950.class.getSimpleName();
    /**
     * Request code for the address picker opened from the start marker; it equals
     * CODE_PICK_START_POINT, and MAP_REQUEST_CODE_PICK_END equals CODE_PICK_END_POINT.
     */
    public static final int MAP_REQUEST_CODE_PICK_START = 0x0005;
    public static final int MAP_REQUEST_CODE_PICK_END = 0x0006;
    public static final int CODE_1006 = 1006;
    /**
     * Passed unchanged into both the price presenter and the submit controller.
     */
    public int departureType;
    /**
     * Plain phone number for a ride booked on behalf of someone else; the vicarious-call dialog
     * sets it on a passed phone check and clears it on onNoChange, and refreshSubmitView restores
     * it from the order info.
     */
    public String vicariousPhone;
    /**
     * Real-name dialog built for code 113002; it is kept here so it can be shown after creation,
     * and clearPayState drops the reference.
     */
    public AlertDialog payDialog;
    /**
     * Kept so updateMapMarkers can remove the previous start and end markers before adding new
     * ones; without this, each redraw would stack another marker on the map.
     */
    public IMarker startMarker;
    public IMarker endMarker;
    /**
     * Cross-city type entity returned by the server; null means not loaded yet. isTalreVex,
     * isInnerCity, isPlanOrder, isCosyTypeFour and the price choices all read it, and
     * setTalreVexType keeps QuickOrderManager and the submit view in step with it.
     */
    public TalreVexTypeEntity talreVexType;
    /**
     * A listener from an earlier request; showSubmitInfoView detaches it so a late reply cannot
     * reach this helper.
     */
    public com.belralor.booking.util.TalreVexTypeRequester.DelegatingTalreVexCallback commonUtil;
    /**
     * Remark options shown in the remarks page: the server list or, on failure or an empty reply,
     * the six defaults from buildDefaultComments. syncSelectedRemarks marks their selection from
     * the remarks string.
     */
    public List<BaseCommentEntity> commentList;
    /**
     * Booking time configuration from requestTimeConfig; it feeds the time picker, the help-ride
     * interval check and the addTimeRec value sent with the order, and each of those uses
     * tolerates it being null.
     */
    public InterTimeConfigEntity interTimeConfig;
    /**
     * Start and end coordinates used to place markers and arrows; updateMapMarkers and
     * createMarkerViews read them without a null check, so they must be set before either runs.
     */
    public LatLng startLatLng;
    /**
     * Start and end addresses of the order, copied from QuickOrderInfo by
     * applyQuickOrderAddresses; most flows check both are non-null before using them.
     */
    public MapPointEntity startPoint;
    public LatLng endLatLng;
    public MapPointEntity endPoint;
    /**
     * Price presenter; requestFreeRidePrice creates a new one per request and the coupon listener
     * applies the coupon result to it.
     */
    public CarpoolPricePresenter priceCalcView;
    public DiDaMapView mapView;
    public DDMap ddMap;
    public CandidateLineManager<?> adapterRef;
    public int orderType;
    public List<View> viewList;
    /**
     * Coordinates for the route-fee query in queryRoutePrice, which returns early when either is
     * null.
     */
    public LatLng startLatLng2;
    public LatLng endLatLng2;
    /**
     * Latest coupon result; applyCouponPrice copies its coupon and subsidy amounts into
     * priceRange.
     */
    public CouponRidePriceEntity couponPrice;
    /**
     * Price mode passed to the presenter and the submit controller; calcPriceDiff and placeOrder
     * set it to 0 on the branch they take for orders where isInnerCity or isTalreVex is false.
     */
    public int priceMode;
    /**
     * Current price quote; null means none is loaded, and placeOrder then asks for a new quote
     * instead of submitting. The instance setPriceRange mirrors it into QuickOrderManager.
     */
    public PriceRangeResp priceRange;
    public String departureCity;
    public String cityName;
    /**
     * Bundle key under which each marker stores its tag (startMarkerTag or endMarkerTag); the
     * marker tap listener reads the tag back with the same key.
     */
    public String markerClickEvent = "marker_click";
    public int businessTypeA = 3;
    public int businessTypeB = 4;
    public String cityName2 = "";
    public String ecoPriceText = "";
    /**
     * Departure time used when isTalreVex is true; interPlanStartTime is used otherwise.
     * Price-detail pages parse it with the pattern yyyyMMddHHmmss, and an empty value means no
     * time is chosen.
     */
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String endDistrict = "";
    /**
     * Display texts for the chosen time: departureTimeText when isTalreVex is true, bottomString
     * otherwise, as refreshOrderInfo picks them.
     */
    public String departureTimeText = "";
    /**
     * Passenger count as text; an empty value or "0" counts as not chosen in placeOrder,
     * canSubmitOrder and isPassengerSelected, and "4" turns off highway fee sharing in
     * getHighwayPayFlag.
     */
    public String peopleNum = "";
    public int adultNum = 0;
    public int endTimeCount = 0;
    public int babyNum = 0;
    /**
     * Whether the passenger accepts sharing the car; when false the single-passenger price is used
     * and highway fee sharing is off.
     */
    public boolean acceptMore = true;
    public String bottomString = "";
    public int orderType2 = 0;
    /**
     * Draws the guide points for the current start and end in resetPlaceOrderState.
     */
    public final GuidePointRouter homeOrderHelper = new GuidePointRouter();
    public String highwayText = "";
    public boolean hasDrawnRoute = false;
    /**
     * Highway fee choice; -1 means none made. placeOrder opens the highway dialog when the route
     * uses highways and this is still -1, and PassengerHintText turns it into remark text.
     */
    public int highWaySelect = -1;
    public boolean hasHighwayChoice = false;
    /**
     * Set from the common configs in showSubmitInfoView; it decides whether highway remarks come
     * from PassengerHintText or from the saved extra text, and whether later redraws query route
     * fees again.
     */
    public boolean highwayNotifyEnabled = false;
    /**
     * Remark text sent with the order; entries are joined with the full-width semicolon "；", which
     * syncSelectedRemarks splits on.
     */
    public String remarks = "";
    public String endHint = "";
    public String highwayPayText = "";
    public String endPoiName = "";
    /**
     * Copied from QuickOrderInfo; it is sent to the presenter and submit controller, and when set
     * notifyTalreVexChanged refreshes the order info.
     */
    public boolean fromAfterCancelPush = false;
    public boolean isRefreshing = false;
    public int retryCount = 0;
    public int startRetryCount = 0;
    public int endRetryCount = 0;
    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();
    /**
     * Set in showSubmitInfoView from the route style strategy config (true when it is 1); on the
     * first draw with a known cross-city type updateMapMarkers queries route fees.
     */
    public boolean isFirstLoad = true;
    public int loadCount = 0;
    /**
     * Per-route maps (fee, nav start/end, rounded points) built by queryRoutePrice and handed to
     * the high-speed fee tracker in showHighwayPayDialog.
     */
    public List<Map<String, Object>> trackParamsList = new ArrayList<>();
    /**
     * Receives the price-range reply from the presenter; on success it stores the quote and starts
     * the coupon query, on failure it shows an error or, for a price change, the new quote.
     */
    public PriceCallback priceRangeListener = new PriceCallback() {

        @Override
        public void onFail(PriceRangeResp baseEntity) {
            // A price change still carries a full quote, so the view is refreshed with it, with no
            // coupon and a tip of "0", instead of showing an error.
            if (baseEntity.getCode() == CODE_PRICE_CHANGED) {
                // 价格变动：刷新提交栏并展示新价格
                getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this)
                        .updateOrderState(isCosyTypeFour(), !isTalreVex(),
                                getPassengerNumber(PassengerPlaceAnOrderHelperV950.this), isPlanOrder());
                // The quote is stored before the view reads it, so later detail pages and
                // placeOrder see the changed price.
                setPriceRange(PassengerPlaceAnOrderHelperV950.this, baseEntity);
                getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setAnimationStop();
                getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this)
                        .setVicariousPhone(getVicariousPhone(PassengerPlaceAnOrderHelperV950.this));
                getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setPriceInfo(
                        baseEntity,
                        null,
                        "0",
                        isRouteFeeEnabled(PassengerPlaceAnOrderHelperV950.this),
                        isTalreVex(),
                        isTalreVex() ? getPlanStartTime(PassengerPlaceAnOrderHelperV950.this)
                                : getInterPlanStartTime(PassengerPlaceAnOrderHelperV950.this),
                        getPassengerNumber(PassengerPlaceAnOrderHelperV950.this),
                        isMultiCloseType()
                );

                // Shows any popup window attached to the changed-price reply.
                BulletWindowPopup.showBulletWindow(getActivity(PassengerPlaceAnOrderHelperV950.this),
                        baseEntity.getWindow_entity());
            } else {
                // Falls back to the generic server error text when the reply carries no message.
                String s = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);
                if (!TextUtils.isEmpty(baseEntity.getMessage())) {
                    s = baseEntity.getMessage();
                }
                if (getMapController(PassengerPlaceAnOrderHelperV950.this) != null) {
                    getMapController(PassengerPlaceAnOrderHelperV950.this).showMessage(baseEntity.getCode(), s);
                }
            }
        }

        @Override
        public void onError() {
            // A network error is shown both through the map controller, with code -1, and as a
            // 5-second notice dialog.
            String errorMsg = ResourceUtil.getInstance().getStringById(R.string.net_error_message_default);
            if (getMapController(PassengerPlaceAnOrderHelperV950.this) != null) {
                getMapController(PassengerPlaceAnOrderHelperV950.this).showMessage(-1, errorMsg);
            }
            DialogManager.showDialogWithBg(errorMsg, "#4D5663", null, -1, R.drawable.home_icon_notice_arrow_down, null, 5000);
        }

        @Override
        public void onSuccess(PriceRangeResp entity) {
            // Stores the quote first, then asks for coupon prices on it; couponListener receives
            // that result.
            setPriceRange(PassengerPlaceAnOrderHelperV950.this, entity);
            PriceQuery priceQuery = new PriceQuery(getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                    getEndPoint(PassengerPlaceAnOrderHelperV950.this),
                    entity,
                    entity.getInner_ride_type(),
                    isTalreVex() ? "1" : "2",
                    getActivity(PassengerPlaceAnOrderHelperV950.this),
                    isTalreVex() ? getCityName(PassengerPlaceAnOrderHelperV950.this)
                            : getCityName2(PassengerPlaceAnOrderHelperV950.this),
                    getCouponListener(PassengerPlaceAnOrderHelperV950.this),
                    (getTalreVexType(PassengerPlaceAnOrderHelperV950.this) != null)
                            && (getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getEco_ride_type() == 1
                            || getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getEco_ride_type() == 2));
            priceQuery.query();

            if (getMapController(PassengerPlaceAnOrderHelperV950.this) != null) {
                getMapController(PassengerPlaceAnOrderHelperV950.this).hide();
            }
        }
    };

    /**
     * Receives the coupon query result; each path calls applyCouponPrice, and success also updates
     * the presenter and posts the price to the group-order bus.
     */
    public CouponPriceListener couponListener = new CouponPriceListener() {
        @Override
        public void onSuccess(CouponRidePriceEntity entity) {
            // Stores the coupon result and merges it into priceRange before the presenter and the
            // bus read the price range.
            setCouponPrice(PassengerPlaceAnOrderHelperV950.this, entity);
            updateCouponState(PassengerPlaceAnOrderHelperV950.this);
            if (entity != null) {
                getPriceCalcView(PassengerPlaceAnOrderHelperV950.this)
                        .applyPriceResult(getPriceRange(PassengerPlaceAnOrderHelperV950.this), true,
                                entity.getDeduction_amount());
            }
            // Posts the merged quote and coupon to the "group_order_price" LiveDataBus channel for
            // group-order listeners.
            LiveDataBus.get().
                    with("group_order_price")
                    .postValue(new PriceCouponEntity(getPriceRange(PassengerPlaceAnOrderHelperV950.this),
                            getCouponPrice(PassengerPlaceAnOrderHelperV950.this)));
            // applyCouponPrice goes to refreshPriceInfo, which updates the submit view only for a
            // non-null entity.
            applyCouponPrice(PassengerPlaceAnOrderHelperV950.this, entity);
        }

        @Override
        public void onCancel() {
            // With a null entity refreshPriceInfo changes nothing, so a cancelled query leaves the
            // view as it was.
            applyCouponPrice(PassengerPlaceAnOrderHelperV950.this, null);
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // On failure the presenter is given the quote with a zero deduction, so no coupon
            // saving is shown.
            applyCouponPrice(PassengerPlaceAnOrderHelperV950.this, null);
            getPriceCalcView(PassengerPlaceAnOrderHelperV950.this)
                    .applyPriceResult(getPriceRange(PassengerPlaceAnOrderHelperV950.this), true, 0.0F);
        }
    };

    public AdEntityVO adEntity = new AdEntityVO();
    /**
     * Fills the ad entity's information from the ad text; a non-empty text also gets a fixed H5
     * deep link, an empty one gets a blank description.
     */
    public AdMessageListener adListener = new AdMessageListener() {
        @Override
        public void onResponse(String response) {
            // Nothing is stored while no map controller is attached.
            if (getMapController(PassengerPlaceAnOrderHelperV950.this) == null) return;
            AdInformation information = new AdInformation();
            if (!TextUtils.isEmpty(response)) {
                information.setDescriptionv2(response);
                information.setDeepLinkUrl(AppConfig.getH5Url("web/baseh5/go/code/1K4jb"));
            } else {
                information.setDescriptionv2("");
            }
            getAdEntity(PassengerPlaceAnOrderHelperV950.this).setInformation(information);
        }
    };

    public boolean markerTapHandled = false;

    /**
     * Opens the address picker when the start or end marker is tapped and reports a tracking
     * event; it returns false on every path.
     */
    public EmptyMapListener markerClickListener = new EmptyMapListener() {

        @Override
        public boolean onMarkerTap(IMarker marker) {
            // Only markers carrying a Bundle are booking markers; the marker-blocked flag and the
            // new-home-page switch can also turn taps off.
            if (!(marker.extraObj() instanceof Bundle)) return false;
            if (isMarkerBlocked(PassengerPlaceAnOrderHelperV950.this)) return false;
            if (!QuickOrderManager.getInstance().isNewHomePageEnabled()) return false;

            Map<String, Object> params = new HashMap<>();
            params.put("business", 2);
            // The tag stored under markerClickEvent tells the start marker (startMarkerTag) from
            // the end marker (endMarkerTag).
            if (((Bundle) marker.extraObj()).getInt(getMarkerClickEvent(PassengerPlaceAnOrderHelperV950.this))
                    == getStartMarkerId(PassengerPlaceAnOrderHelperV950.this)) {
                if (isTalreVex()) {
                    // The static address-select test opens the routed page with JSON-encoded
                    // points; otherwise the legacy picker activity is started with the same
                    // request code.
                    if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                        HashMap<String, Object> pickPointParams = new HashMap<>();
                        pickPointParams.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getStartPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        pickPointParams.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getEndPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        pickPointParams.put("jump_tag", 1);
                        // business_type is 102 for cross-city type 1 and 103 otherwise; jump_tag 1
                        // and request MAP_REQUEST_CODE_PICK_START mark a start-point pick.
                        pickPointParams.put("business_type", 102);
                        pickPointParams.put("source", 2);
                        pickPointParams.put("pageSource", 1);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                MapSelectPointActivity.selectAddressPageUrl,
                                MAP_REQUEST_CODE_PICK_START, pickPointParams, 0);
                    } else {
                        MapSelectPointActivity.startWithPageSource(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                                getEndPoint(PassengerPlaceAnOrderHelperV950.this), 1,
                                MAP_REQUEST_CODE_PICK_START, 102
                                , 2, 1);
                    }
                } else {
                    if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                        HashMap<String, Object> pickPointParams = new HashMap<>();
                        pickPointParams.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getStartPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        pickPointParams.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getEndPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        pickPointParams.put("jump_tag", 1);
                        pickPointParams.put("business_type", 103);
                        pickPointParams.put("source", 2);
                        pickPointParams.put("pageSource", 1);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                MapSelectPointActivity.selectAddressPageUrl,
                                MAP_REQUEST_CODE_PICK_START, pickPointParams, 0);
                    } else {
                        MapSelectPointActivity.startWithPageSource(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                                getEndPoint(PassengerPlaceAnOrderHelperV950.this), 1,
                                MAP_REQUEST_CODE_PICK_START, 103
                                , 2, 1);
                    }
                }
                // The tracking event records which point was tapped and its uid, or an empty uid
                // when the point is missing.
                params.put("type", 1);//1:设置乘车 2:设置下车
                params.put("uid", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                        ? getStartPoint(PassengerPlaceAnOrderHelperV950.this).getUid() : "");
            } else if (((Bundle) marker.extraObj()).getInt(getMarkerClickEvent(PassengerPlaceAnOrderHelperV950.this))
                    == getEndMarkerId(PassengerPlaceAnOrderHelperV950.this)) {
                if (isTalreVex()) {
                    if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                        HashMap<String, Object> pickPointParams = new HashMap<>();
                        pickPointParams.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getStartPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        pickPointParams.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getEndPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        // jump_tag 2 and MAP_REQUEST_CODE_PICK_END mark an end-point pick; the
                        // other parameters match the start case.
                        pickPointParams.put("jump_tag", 2);
                        pickPointParams.put("business_type", 102);
                        pickPointParams.put("source", 2);
                        pickPointParams.put("pageSource", 1);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                MapSelectPointActivity.selectAddressPageUrl,
                                MAP_REQUEST_CODE_PICK_END, pickPointParams, 0);
                    } else {
                        MapSelectPointActivity.startWithPageSource(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                                getEndPoint(PassengerPlaceAnOrderHelperV950.this), 2,
                                MAP_REQUEST_CODE_PICK_END, 102
                                , 2, 1);
                    }
                } else {
                    if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                        HashMap<String, Object> pickPointParams = new HashMap<>();
                        pickPointParams.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getStartPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        pickPointParams.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getEndPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        pickPointParams.put("jump_tag", 2);
                        pickPointParams.put("business_type", 103);
                        pickPointParams.put("source", 2);
                        pickPointParams.put("pageSource", 1);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                MapSelectPointActivity.selectAddressPageUrl,
                                MAP_REQUEST_CODE_PICK_END, pickPointParams, 0);
                    } else {
                        MapSelectPointActivity.startWithPageSource(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                                getEndPoint(PassengerPlaceAnOrderHelperV950.this), 2,
                                MAP_REQUEST_CODE_PICK_END, 103
                                , 2, 1);
                    }
                }
                params.put("type", 2);//1:设置乘车 2:设置下车
                params.put("uid", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null
                        ? getEndPoint(PassengerPlaceAnOrderHelperV950.this).getUid() : "");
            }

            // The event is sent for any Bundle-tagged marker that passed the guards, even when its
            // tag matches neither point.
            AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this),
                    "ckd_service_maoPao_click_location_poi", params);
            return false;
        }

    };

    /**
     * Main-thread handler created in the constructor; submitListener.onFinish posts a delayed
     * refresh on it and emptyHook removes every pending post.
     */
    public Handler handler;
    /**
     * Helper that owns the time picker and passenger-count dialog; the constructor creates it and
     * several flows call it without a null check.
     */
    public CarpoolTakeOrderHelperV950 takeOrderHelper;
    public String endAddr2 = "";
    public String encryptedPhone;
    public MapHost carpoolService2;

    public boolean talreVexFlag = false;
    public int priceDiffFen = 0;
    public int couponCount = 0;
    public int discountCount = 0;

    public List<Map<String, Object>> extraItems = new ArrayList<>();
    public int businessType;

    /**
     * Callback set on the submit-info view by bindSubmitInfoView; it turns the view's clicks into
     * tracking events, dialogs, price requests and placeOrder.
     */
    public PassengerSubmitCallback placeOrderListener = new PassengerSubmitCallback()
    {
        // Shows the time picker once the time config has arrived; onTimeClick passes it as the
        // callback when no config is loaded yet.
        private void refreshOrderInfo()
        {
            if (getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this) != null) {
                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).showTimePickerWithConfig(
                        isUsePlanTime(PassengerPlaceAnOrderHelperV950.this),
                        getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
            }
        }
        @Override
        public void onRequestRideResult(RequestRideResp requestRideEntity)
        {
            // Any wait dialog is dismissed and dropped before the reply is handled.
            if (getWaitDialog(PassengerPlaceAnOrderHelperV950.this) != null) {
                getWaitDialog(PassengerPlaceAnOrderHelperV950.this).dismiss();
                setWaitDialog(PassengerPlaceAnOrderHelperV950.this, null);
            }
            if (requestRideEntity!=null){
                handleRideResponse(PassengerPlaceAnOrderHelperV950.this, requestRideEntity);
            }
        }

        @Override
        public void onInsuranceClick(int mApplyPlaceMode)
        {
            // The route type is sent as 1 for cross-city type 1 and 2 otherwise, the same mapping
            // used by the other events here.
            OrderEventTracker2.traceSetOrderInsuranceClick(isFromPlanPage(PassengerPlaceAnOrderHelperV950.this), mApplyPlaceMode,
                    isTalreVex()?1:2, getUnsetValue());
        }

        @Override
        public void onVicariousCallClick(View rootview)
        {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_other_person_click", eventParams);
            }

            // The dialog is told it comes from the take-order flow; its listener checks a new
            // phone or clears the current one.
            RideVicariousCallDialog rideVicariousCallDialog = new RideVicariousCallDialog(rootview);
            rideVicariousCallDialog.setFromTakeOrder(true);
            rideVicariousCallDialog.setOnBtClickListener(new RideVicariousCallDialog.OnBtClickListener() {
                @Override
                public void onCancel(@NonNull View view, @NonNull RideVicariousCallDialog dialog) {

                }

                @Override
                public void onPhoneConfirmed(@NonNull String phone) {
                    // The phone is encrypted with CryptoUtils.desEncrypt before the check, and the
                    // user cid goes with it.
                    getPhoneCheckCase(PassengerPlaceAnOrderHelperV950.this).execute(new CarpoolPhoneCheckParam(UserManager.getCid(), CryptoUtils.desEncrypt(phone, "bShORr6y6EQ=")), new CustomCallBack<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity baseEntity) {
                            // After a passed check the phone is saved in the dialog's history,
                            // stored plainly and encrypted, shown in the submit view, and the
                            // take-order helper switches to help-ride mode.
                            RideVicariousCallDialog.savePhones(phone);
                            setPhoneNumber(PassengerPlaceAnOrderHelperV950.this, phone);
                            setEncryptedPhone(PassengerPlaceAnOrderHelperV950.this,
                                    CryptoUtils.desEncrypt(getPhoneNumber(PassengerPlaceAnOrderHelperV950.this), "bShORr6y6EQ="));
                            getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setVicariousPhone(getPhoneNumber(PassengerPlaceAnOrderHelperV950.this));
                            getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setHelpRide(true);

                            // The help-ride interval comes from the time config: the inner-city
                            // field when isTalreVex is true, the inter-city field otherwise; with
                            // no config it stays 0.
                            long ms = 0;
                            long time;
                            if (isTalreVex()) {
                                time = DateTimeUtils.parseTimestampMillis(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this));
                                if (getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this) != null) {
                                    ms = getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this).getHelp_ride_inner_time_interval();
                                }
                            } else {
                                time = DateTimeUtils.parseTimestampMillis(getInterPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this));
                                if (getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this) != null) {
                                    ms = getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this).getHelp_ride_inter_time_interval();
                                }
                            }
                            // Integer division truncates: a departure 50 hours ahead gives 180000
                            // s and 3000 min.
                            long sec = (time - System.currentTimeMillis()) / 1000;
                            long min = sec / 60;

                            // 间隔以天为单位，换算成分钟比较
                            if (min > (ms * 24 * 60)) {
                                ToastUtil.showToastText("请重新选择出发时间，代人叫车仅支持预约48小时内的行程");
                                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).resetPlanTimes();
                                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).showTimePickerWithConfig(
                                        isUsePlanTime(PassengerPlaceAnOrderHelperV950.this),
                                        getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
                                resetPlanTimeState(PassengerPlaceAnOrderHelperV950.this);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onFail(BaseEntity baseEntity) {
                            if (baseEntity != null) {
                                ToastUtil.showToastText(baseEntity.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onNoChange() {
                    // No change clears both phone fields, the view's phone and help-ride mode.
                    setEncryptedPhone(PassengerPlaceAnOrderHelperV950.this, "");
                    setPhoneNumber(PassengerPlaceAnOrderHelperV950.this, "");
                    getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setVicariousPhone("");
                    getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setHelpRide(false);
                }
            });
            // The host activity must be an AppCompatActivity, or this cast throws.
            rideVicariousCallDialog.show(((AppCompatActivity) getActivity(PassengerPlaceAnOrderHelperV950.this)).getSupportFragmentManager(), "RideVicariousCallDialog");
        }

        @Override
        public void onPreferenceClick(int mApplyPlaceMode, boolean isGroupBooking)
        {
            // Stores the place mode the view reports, then tracks the click and loads the remark
            // options.
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_set_preference_click", eventParams);
            }
            // requestExtraFee loads the comment list and then opens the remarks page with the
            // group-booking flag.
            requestExtraFee(isGroupBooking);
        }

        @Override
        public void onRequestPrice()
        {
            requestPriceIfNeeded(PassengerPlaceAnOrderHelperV950.this);
        }

        @Override
        public void onPlanSelected(int plan)
        {
            getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setPlanType(plan);
        }

        @Override
        public void onPersonNumberClick(int mApplyPlaceMode)
        {
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_set_person_click", eventParams);
            }

            // The CMS subtitle is used only when configured; the passenger dialog opens with type
            // 2, while placeOrder opens it with type 3.
            if (CmsConfigCache.INSTANCE.getConfigText().getPassengerBook_SelectPersonNumSubTitle() != null) {
                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setTitle(CmsConfigCache.INSTANCE.getConfigText().getPassengerBook_SelectPersonNumSubTitle());
            }
            getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).showDialog(isUsePlanTime(PassengerPlaceAnOrderHelperV950.this),
                    getPriceRange(PassengerPlaceAnOrderHelperV950.this), 2);

            Map<String, Object> eventParams2 = new HashMap<>();
            eventParams2.put("source", 4);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "T_qckd_passenger_sfc_set_passenger_show", eventParams2);
            }

            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "click select people number");
        }

        @Override
        public void onAcceptMoreChanged(boolean isAcceptMore, boolean needSetPeople, boolean isClick)
        {
            // The sharing choice is copied to this helper, the take-order helper and the shared
            // QuickOrderInfo so later quotes and orders agree.
            setAcceptMore(PassengerPlaceAnOrderHelperV950.this, isAcceptMore);
            if (getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this) != null) {
                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setAcceptMore(isAcceptMore);
            }
            if (QuickOrderManager.getInstance().getQuickOrderInfo() != null) {
                QuickOrderManager.getInstance().getQuickOrderInfo().setAcceptMore(isAcceptMore);
            }
        }

        @Override
        public void onTimeClick(int mApplyPlaceMode)
        {
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_set_time_click", eventParams);
            }
            // Without a time config the config is fetched first and the picker opens from the
            // callback; the start comes from QuickOrderInfo, which must then be non-null.
            if (getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this) == null) {
                showTalreVexNotice(PassengerPlaceAnOrderHelperV950.this, QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress(),
                        getEndPoint(PassengerPlaceAnOrderHelperV950.this), ()-> refreshOrderInfo());
            } else if (getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this) != null) {
                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).showTimePickerWithConfig(
                        isUsePlanTime(PassengerPlaceAnOrderHelperV950.this),
                        getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
            }
            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "select time");
        }

        @Override
        public void onOrderButtonClick(int mApplyPlaceMode)
        {
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            if (getWaitDialog(PassengerPlaceAnOrderHelperV950.this) != null) {
                getWaitDialog(PassengerPlaceAnOrderHelperV950.this).dismiss();
                setWaitDialog(PassengerPlaceAnOrderHelperV950.this, null);
            }
            // A logged-out user is sent to login only from the home view; the view's loading state
            // is cleared first so the button works again afterwards.
            boolean logged = UserManager.isLoggedIn();
            if (!logged) {
                getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
                if (MainShareHelper.isHomeView(getActivity(PassengerPlaceAnOrderHelperV950.this))) {
                    // One-click login needs IS_ONE_LOGIN_ENABLE equal to 1 (default 2) and
                    // sp_is_one_key_login true (default true); otherwise the normal login page
                    // opens.
                    int oneLoginEnable = UserPrefs.getInstance().getInt2("IS_ONE_LOGIN_ENABLE", 2);
                    boolean supportOneClickLogin = (oneLoginEnable == 1)
                            && UserPrefs.getInstance().getBoolean2("sp_is_one_key_login", true);
                    if (supportOneClickLogin) {
                        OneKeyLoginUtil oneKey = OneKeyLoginUtil.obtainInstance();
                        oneKey.initAliyunSdk(getActivity(PassengerPlaceAnOrderHelperV950.this));
                        oneKey.setLoginTag("");
                        oneKey.startOneClickLogin(getActivity(PassengerPlaceAnOrderHelperV950.this), 2, "7", "jump_to_place_order");
                    } else {
                        ActivityJumpUtil.redirectToLoginWithMode(getActivity(PassengerPlaceAnOrderHelperV950.this), "jump_to_place_order", "7");
                    }
                }
                return;
            }
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_order_button_click", eventParams);
            }
            // isUsePlanTime is hasStartAndEnd, so when either point is missing and a map
            // controller exists the order goes to onPlaceOrderWithoutPlanTime instead of
            // placeOrder.
            if (!isUsePlanTime(PassengerPlaceAnOrderHelperV950.this) && getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).onPlaceOrderWithoutPlanTime();
            } else {
                placeOrder(false, false);
            }

        }

        @Override
        public TalreVexTypeEntity provideTalreVexType()
        {
            return getTalreVexType(PassengerPlaceAnOrderHelperV950.this);
        }

        @Override
        public void onGroupPriceDetailClick()
        {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("route_type", isTalreVex()?1:2);
            eventParams.put("click_price_type", 4);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_price_detail_click", eventParams);
            }
            if (getPriceRange(PassengerPlaceAnOrderHelperV950.this) != null) {
                // The bonus is passed to the page only when the quote marks it usable; otherwise
                // 0.00.
                float bonus_price = 0;
                if (getPriceRange(PassengerPlaceAnOrderHelperV950.this).getIs_bonus_usable() == 1) {
                    bonus_price = getPriceRange(PassengerPlaceAnOrderHelperV950.this).getBonus_price();
                }
                String adjPrice = getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_price_part_group();
                String couponPriceString = String.format("%.2f", getPriceRange(PassengerPlaceAnOrderHelperV950.this).getCoupon_price_group());
                String subsidyString = MoneyFormatter.formatFenAsYuanInt(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getSubsidy_group_price());
                String carpoolPriceGroup = getPriceRange(PassengerPlaceAnOrderHelperV950.this).getTransfer_price_group();
                String carpoolDisPriceGroup = getPriceRange(PassengerPlaceAnOrderHelperV950.this).getDistance_price_group();
                // The group price arrives in fen and is shown in yuan with two decimals, for
                // example 12345 fen gives "123.45".
                String carpoolSuggestPrice = String.format("%.2f", getPriceRange(PassengerPlaceAnOrderHelperV950.this).getGroup_fen() / (float) 100);

                StringBuilder sb = new StringBuilder();
                // Builds the group price-detail URL: ismulti is fixed to true and ride_type is 3
                // for cross-city type 1, 7 otherwise.
                sb.append(AppConfig.getH5Url("web-public-carpoolprice/" +
                        "?isdriver=" + "false" +
                        "&ismulti=" + "true" +
                        "&ride_type=" + (isTalreVex()?3:7) +
                        "&cid=" + UserManager.getCid() +
                        "&suggest_price=" + carpoolSuggestPrice +
                        "&coupon_price=" + couponPriceString +
                        "&tip_price=" + 0 +
                        "&multi_price=" + String.format("%.2f", getPriceRange(PassengerPlaceAnOrderHelperV950.this).getMulti_price()) +
                        "&entry_type=" + 1 + // 入口方式
                        "&single_price=" + String.format("%.2f", getPriceRange(PassengerPlaceAnOrderHelperV950.this).getSingle_price()) +
                        "&bonus_price=" + String.format("%.2f", bonus_price) +
                        "&transfer_price=" + carpoolPriceGroup +
                        "&distance_price=" + carpoolDisPriceGroup +
                        "&person_number=" + getPassengerNumber(PassengerPlaceAnOrderHelperV950.this)));
                sb.append("&fixed_price_ride=" + getPriceRange(PassengerPlaceAnOrderHelperV950.this).getEnable_fixed_price());
                // Both points are read without a null check, so a quote must only exist while both
                // are set.
                sb.append("&lon=" + getStartPoint(PassengerPlaceAnOrderHelperV950.this).getLongitude());
                sb.append("&lat=" + getStartPoint(PassengerPlaceAnOrderHelperV950.this).getLatitude());
                sb.append("&endlon=" + getEndPoint(PassengerPlaceAnOrderHelperV950.this).getLongitude());
                sb.append("&endlat=" + getEndPoint(PassengerPlaceAnOrderHelperV950.this).getLatitude());
                sb.append("&webviewBar=true");
                // show_distance_meters falls back to distance_meters when the display value is
                // empty.
                if (!TextUtils.isEmpty(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getShow_distance_meters())) {
                    sb.append("&show_distance_meters=");
                    sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getShow_distance_meters());
                } else {
                    sb.append("&show_distance_meters="); sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getDistance_meters());
                }
                if (!TextUtils.isEmpty(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getBase_distance())) { sb.append("&base_distance="); sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getBase_distance()); }

                sb.append("&cross_city_type=");
                sb.append(getTalreVexType(PassengerPlaceAnOrderHelperV950.this) != null ? getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getCross_city_type() : 0);
                // A departure time in milliseconds is added only for cross-city type 1 and a
                // non-empty planStartTime.
                if (isTalreVex() && !TextUtils.isEmpty(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this))) {
                    sb.append("&" + "departureTime=" + TimeFormatUtils.parseToMillis(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this), "yyyyMMddHHmmss"));
                }

                // The group page always sends stop_carpool and isFixedPrice as 0, cashback as 0
                // and eco_ride_type as 1.
                int stop_carpool = 0;
                sb.append("&stop_carpool=");
                sb.append(stop_carpool);
                int isFixed = 0;
                sb.append("&isFixedPrice=");
                sb.append(isFixed);
                sb.append("&" + "is_baitiao=" + (getPriceRange(PassengerPlaceAnOrderHelperV950.this).getJd_baitiao() == 1));
                sb.append("&" + "cashback=" + MoneyFormatter.formatYuanFloat(0));
                sb.append("&" + "eco_ride_type=" + 1);
                // Each adjustment, time window and subsidy parameter is added only when non-empty.
                if (!TextUtils.isEmpty(adjPrice)) { sb.append("&adj_price_part="); sb.append(adjPrice); }
                if (!TextUtils.isEmpty(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_start_time())) { sb.append("&adj_start_time="); sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_start_time()); }
                if (!TextUtils.isEmpty(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_end_time())) { sb.append("&adj_end_time="); sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_end_time()); }
                if (!TextUtils.isEmpty(subsidyString)) { sb.append("&subsidy_suggest_price="); sb.append(subsidyString); }

                WebviewActivity.openWebview(getActivity(PassengerPlaceAnOrderHelperV950.this), sb.toString(), "", false, false, false);

                OrderEventTracker2.tracePriceDetailClick(isFromPlanPage(PassengerPlaceAnOrderHelperV950.this),
                        2, 3,
                        isTalreVex(),
                        getUnsetValue()
                );
                if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                    AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "T_ckd_carpool_passenger_click_about_price");
                }
            }
        }

        // Same flow as onOrderButtonClick without the login check and tracking, but forwards the
        // group-booking flag to placeOrder.
        @Deprecated
        @Override
        public void onPlaceOrderClick(int mApplyPlaceMode, boolean isBookingGroup)
        {
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            if (getWaitDialog(PassengerPlaceAnOrderHelperV950.this) != null) {
                getWaitDialog(PassengerPlaceAnOrderHelperV950.this).dismiss();
                setWaitDialog(PassengerPlaceAnOrderHelperV950.this, null);
            }
            if (!isUsePlanTime(PassengerPlaceAnOrderHelperV950.this) && getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).onPlaceOrderWithoutPlanTime();
            } else {
                placeOrder(false, isBookingGroup);
            }
        }

        @Override
        public void onPriceDetailClick(boolean isMulti, float saveMoney, boolean isComfort, boolean isFromOrigin, int ecoRideType)
        {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("route_type", isTalreVex()?1:2);
            // click_price_type is 2 for a multi comfort order, 1 for other multi orders and 3 for
            // single orders.
            eventParams.put("click_price_type", isMulti ? (isComfort ? 2 : 1) : 3);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_price_detail_click", eventParams);
            }

            if (getPriceRange(PassengerPlaceAnOrderHelperV950.this) != null) {
                // Recomputes priceDiffFen before the URL reads it through getRefundEcoPriceFen.
                applyPriceRange(PassengerPlaceAnOrderHelperV950.this, getPriceRange(PassengerPlaceAnOrderHelperV950.this));
                // ecoRideType 1 shows the eco quote nested in the price range; any other value
                // shows the main quote.
                PriceRangeResp data = (ecoRideType == 1 ? getPriceRange(PassengerPlaceAnOrderHelperV950.this).getEco_price_entity() : getPriceRange(PassengerPlaceAnOrderHelperV950.this));
                float bonus_price = 0;
                if (data.getIs_bonus_usable() == 1) {
                    bonus_price = data.getBonus_price();
                }
                // The adjustment part follows the shown order kind: comfort, then multi (suggest),
                // then single.
                String adjPrice = isComfort ? data.getAdj_price_part_cosy() : isMulti ? data.getAdj_price_part_suggest() : data.getAdj_price_part_single();

                String couponPriceString, subsidyString;
                // From the origin view the base coupon and suggest subsidy are used; otherwise the
                // fields match comfort, multi or single.
                if (!isFromOrigin) {
                    if (isComfort) {
                        couponPriceString = String.format("%.2f", data.getCoupon_price_cosy());
                        subsidyString = MoneyFormatter.formatFenAsYuanInt(data.getSubsidy_cosy_price());
                    } else {
                        if (isMulti) {
                            couponPriceString = String.format("%.2f", data.getCoupon_price_multi());
                            subsidyString = MoneyFormatter.formatFenAsYuanInt(data.getSubsidy_multi_price());
                        } else {
                            couponPriceString = String.format("%.2f", data.getCoupon_price_single());
                            subsidyString = MoneyFormatter.formatFenAsYuanInt(data.getSubsidy_single_price());
                        }
                    }
                } else {
                    couponPriceString = String.format("%.2f", data.getCoupon_price());
                    subsidyString = MoneyFormatter.formatFenAsYuanInt(data.getSubsidy_suggest_price());
                }
                String carpoolPriceGroup, carpoolDisPriceGroup;
                String carpoolSuggestPrice;
                // Comfort uses the cosy fen price divided by 100; multi and single use
                // suggest_price, and their transfer and distance fields switch to the base ones
                // from the origin view.
                if (isComfort) {
                    carpoolPriceGroup = data.getTransfer_price_cosy();
                    carpoolDisPriceGroup = data.getDistance_price_cosy();
                    carpoolSuggestPrice = String.format("%.2f", data.getCosy_fen() / (float) 100);
                } else {
                    if (isMulti) {
                        carpoolPriceGroup = isFromOrigin ? data.getTransfer_price() : data.getTransfer_price_multi();
                        carpoolDisPriceGroup = isFromOrigin ? data.getDistance_price() : (data.getDistance_price_multi());
                        carpoolSuggestPrice = String.format("%.2f", data.getSuggest_price());
                    } else {
                        carpoolPriceGroup = isFromOrigin ? data.getTransfer_price() : data.getTransfer_price_single();
                        carpoolDisPriceGroup = isFromOrigin ? data.getDistance_price() : (data.getDistance_price_single());
                        carpoolSuggestPrice = String.format("%.2f", data.getSuggest_price());
                    }
                }
                StringBuilder sb = new StringBuilder();

                sb.append(AppConfig.getH5Url("web-public-carpoolprice/" +
                        "?isdriver=" + "false" +
                        "&ismulti=" + isMulti +
                        "&ride_type=" + (isTalreVex()?3:7) +
                        "&cid=" + UserManager.getCid() +
                        "&suggest_price=" + carpoolSuggestPrice +
                        "&coupon_price=" + couponPriceString +
                        "&tip_price=" + 0 +
                        "&multi_price=" + String.format("%.2f", data.getMulti_price()) +
                        "&entry_type=" + 1 + // 入口方式
                        "&single_price=" + String.format("%.2f", data.getSingle_price()) +
                        "&bonus_price=" + String.format("%.2f", bonus_price) +
                        "&transfer_price=" + carpoolPriceGroup +
                        "&distance_price=" + carpoolDisPriceGroup +
                        "&person_number=" + getPassengerNumber(PassengerPlaceAnOrderHelperV950.this)));
                sb.append("&fixed_price_ride=" + data.getEnable_fixed_price());
                // Both points must be non-null here too, as in the group detail page.
                sb.append("&" + "lon=" + getStartPoint(PassengerPlaceAnOrderHelperV950.this).getLongitude());
                sb.append("&" + "lat=" + getStartPoint(PassengerPlaceAnOrderHelperV950.this).getLatitude());
                sb.append("&" + "endlon=" + getEndPoint(PassengerPlaceAnOrderHelperV950.this).getLongitude());
                sb.append("&" + "endlat=" + getEndPoint(PassengerPlaceAnOrderHelperV950.this).getLatitude());
                sb.append("&webviewBar=true");
                if (!TextUtils.isEmpty(data.getShow_distance_meters())) {
                    sb.append("&show_distance_meters=");
                    sb.append(data.getShow_distance_meters());
                } else {
                    sb.append("&show_distance_meters="); sb.append(data.getDistance_meters());
                }
                if (!TextUtils.isEmpty(data.getBase_distance())) { sb.append("&base_distance="); sb.append(data.getBase_distance()); }

                sb.append("&cross_city_type=");
                sb.append(getTalreVexType(PassengerPlaceAnOrderHelperV950.this) != null ? getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getCross_city_type() : 0);
                if (isTalreVex() && !TextUtils.isEmpty(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this))) {
                    sb.append("&" + "departureTime=" + TimeFormatUtils.parseToMillis(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this), "yyyyMMddHHmmss"));
                }

                sb.append("&stop_carpool=");
                // stop_carpool is 1 only for order plan 12; isFixedPrice is 1 only for multi
                // orders with order plan 13.
                sb.append(getStopCarpoolFlag());

                int isFixed = 0;
                sb.append("&isFixedPrice=");
                if (isMulti) {
                    sb.append(getFixedPriceFlag());
                } else {
                    sb.append(isFixed);
                }
                sb.append("&" + "is_baitiao=" + (data.getJd_baitiao() == 1));
                sb.append("&" + "cashback=" + MoneyFormatter.formatYuanFloat(saveMoney));
                // isComfort is added only for a multi comfort order.
                if (isMulti && isComfort) sb.append("&" + "isComfort=" + 1);
                sb.append("&" + "eco_ride_type=" + ecoRideType);
                // The refund amount is the fen difference between the main and eco price and is
                // sent only for eco ride type 2.
                if (ecoRideType == 2) sb.append("&refund_eco_price_fen=" + getRefundEcoPriceFen(PassengerPlaceAnOrderHelperV950.this));

                if (!TextUtils.isEmpty(adjPrice)) { sb.append("&adj_price_part="); sb.append(adjPrice); }
                if (!TextUtils.isEmpty(data.getAdj_start_time())) { sb.append("&adj_start_time="); sb.append(data.getAdj_start_time()); }
                if (!TextUtils.isEmpty(data.getAdj_end_time())) { sb.append("&adj_end_time="); sb.append(data.getAdj_end_time()); }
                if (!TextUtils.isEmpty(subsidyString)) { sb.append("&subsidy_suggest_price="); sb.append(subsidyString); }

                WebviewActivity.openWebview(getActivity(PassengerPlaceAnOrderHelperV950.this), sb.toString(), "", false, false, false);
            }
        }

        // 订单方案为 13 时返回 1，否则返回 0
        public final int getFixedPriceFlag()
        {
            if (getTalreVexType(PassengerPlaceAnOrderHelperV950.this) == null) return 0;
            if (getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getOrder_plan() == 13) {
                return 1;
            } else {
                return 0;
            }
        }

        // 订单方案为 12 时返回 1，否则返回 0
        public final int getStopCarpoolFlag()
        {
            if (getTalreVexType(PassengerPlaceAnOrderHelperV950.this) == null) return 0;
            if (getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getOrder_plan() == 12) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isCosyType()
        {
            // Comfort means isCosyTypeFour: cosy open, orderTypeV950 4, and not cross-city type 1.
            return isCosyTypeFour();
        }
    };
    public String hintText;
    public boolean highwayEnabled = false;
    public boolean isTalreVex = false;
    public int extraFlag = 0;

    /**
     * 一个函数式接口，用于执行特定的操作。
     * 这个接口定义了一个单一的抽象方法 execute()，它不接受任何参数也不返回任何结果。
     * 实现此接口可以让一个 lambda 表达式或方法引用作为参数传递给另一个方法，
     * 使得该方法能够在适当的时机调用这个动作。
     */
    public interface ActionCallback {
        /**
         * requestTimeConfig calls it once when its request ends, whether the request succeeded or
         * failed.
         */
        void onFinish();
    }

    /**
     * Callback of FreeRideSubmitController; it clears loading, handles the created ride, maps
     * error codes to dialogs or re-requests, and schedules a map refresh when done.
     */
    public FreeRideSubmitController.SubmitListener submitListener = new FreeRideSubmitController.SubmitListener() {
        // Reopens the time picker with the current config; the 1512 error case runs it after the
        // config is re-fetched.
        private void showTimePicker() {
            getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this)
                    .showTimePickerWithConfig(true, getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
        }

        // No-op callback for the 5061 case, which only needs the config refreshed.
        private void doNothing() {
        }

        @Override
        public void onPrepare() {
            getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
        }

        @Override
        public void onSuccess(RequestRideResp requestRideEntity) {
            handleRideResponse(PassengerPlaceAnOrderHelperV950.this, requestRideEntity);
        }

        @Override
        public void onFinish() {
            // The map refresh runs one second later on the handler, and any exception it throws is
            // swallowed; emptyHook cancels it if still pending.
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
            // Loading is cleared first, so the button recovers even when the error carries no
            // entity.
            getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
            if (baseEntity == null) {
                return;
            }
            switch (baseEntity.getCode()) {
                // Code -1 shows the server message through the map controller when a message
                // exists.
                case -1:
                    if (getHelper(PassengerPlaceAnOrderHelperV950.this) != null
                            && !TextUtils.isEmpty(baseEntity.getMessage())) {
                        getHelper(PassengerPlaceAnOrderHelperV950.this)
                                .showMessage(baseEntity.getCode(), baseEntity.getMessage());
                    }
                    break;
                // 1512 re-fetches the time config and then reopens the time picker.
                case CODE_1512:
                    requestPriceRange(PassengerPlaceAnOrderHelperV950.this,
                            getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                            getEndPoint(PassengerPlaceAnOrderHelperV950.this), () -> showTimePicker());
                    break;
                // 1557 clears the chosen times, time texts and eco price text, then reopens the
                // time picker.
                case CODE_1557:
                    resetAddressFields(PassengerPlaceAnOrderHelperV950.this);
                    setEcoPriceText(PassengerPlaceAnOrderHelperV950.this, "");
                    getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this)
                            .showTimePickerWithConfig(true, getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
                    break;
                // 1759 shows a two-button dialog; its confirm opens a taxi order only when the
                // reply's business_type is "2" and last_business_id is non-empty.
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
                            if (baseEntity.getCode() == CODE_1759
                                    && TextUtils.equals(baseEntity.getBusiness_type(), "2")
                                    && !TextUtils.isEmpty(baseEntity.getLast_business_id())) {
                                clearPayState(PassengerPlaceAnOrderHelperV950.this);
                                TaxiOrderLauncher.openTaxiOrder(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                        Long.parseLong(baseEntity.getLast_business_id()));
                            }
                        }
                    });
                    // The activity must be a BaseActivity for this and the other dialogs in this
                    // switch.
                    builder.create().show(((BaseActivity) getActivity(PassengerPlaceAnOrderHelperV950.this))
                            .getSupportFragmentManager(), DIALOG_TAG);
                    break;
                // 1845 shows the server message in a limit dialog.
                case CODE_1845:
                    LimitDialog.newInstance(baseEntity.getMessage(), null, false)
                            .show(((BaseActivity) getActivity(PassengerPlaceAnOrderHelperV950.this))
                            .getSupportFragmentManager(), DIALOG_TAG);
                    break;
                // 5061 shows the server message under the time-limit title and refreshes the time
                // config with no follow-up.
                case CODE_5061:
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
                // 113002 opens a real-name dialog; its confirm starts NameVerifyActivity with the
                // parameters of the rejected request.
                case CODE_113002:
                    AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this),
                            "ckd_service_sfc_p_ridePage_realName");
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
                // Other codes only clear loading, done above.
                default:
            }
        }

        // On price confirmation the ride is handled as a placed order and the map overlay is
        // hidden.
        @Override
        public void onPriceConfirm(final RequestRideResp requestRideEntity, MapPointEntity fromPoint, MapPointEntity toPoint, int talreVexType) {
            onPlaceOrderSuccess(PassengerPlaceAnOrderHelperV950.this, requestRideEntity);
            if (getHelper(PassengerPlaceAnOrderHelperV950.this) != null) {
                getHelper(PassengerPlaceAnOrderHelperV950.this).hide();
            }
        }
    };
    public SubmitInfoProviderLegacy infoProvider;
    public BaseRouteSearchManager routePlanner;

    /**
     * Requires a non-null infoProvider and an activity that is a BaseActivity; the submit view is
     * bound before the take-order helper exists, and the Handler uses the looper of the
     * constructing thread.
     */
    public PassengerPlaceAnOrderHelperV950(MapController helper, MapHost carpoolService, SubmitInfoProviderLegacy infoProvider, Activity activity) {
        this.helper = helper;
        // mapController and helper hold the same controller, so both accessors reach one object.
        this.mapController = helper;
        this.carpoolService = carpoolService;
        this.activity = activity;
        this.infoProvider = infoProvider;
        bindSubmitInfoView(submitInfoView = infoProvider.getPassengerSubmitInfoView());
        handler = new Handler();

        // The take-order helper starts from the shared QuickOrderInfo, and its listener copies
        // time, plan and passenger changes back here.
        takeOrderHelper = new CarpoolTakeOrderHelperV950((BaseActivity) activity, 2);
        takeOrderHelper.setOrderInfo(QuickOrderManager.getInstance().getQuickOrderInfo());
        takeOrderHelper.setChangeListener(new CarpoolTakeOrderHelperV950.OrderChangeListener() {
            @Override
            public void onOrderTimeChanged(QuickOrderInfo orderInfo) {
                // A null info means no change, so nothing is tracked or applied.
                if (orderInfo == null) {
                    return;
                }
                QuickOrderManager.getInstance().mergeTimeInfo(orderInfo);
                Map<String, Object> map = new HashMap<>();
                map.put("departure_time_type", orderInfo.getTimeType());
                // && binds tighter than ||, so is_move_click is 1 when either stored time is
                // non-null and differs from the new one, for example planStartTime
                // "20240101080000" against a new "20240101090000".
                if (getPlanStartTime(PassengerPlaceAnOrderHelperV950.this) != null
                        && !getPlanStartTime(PassengerPlaceAnOrderHelperV950.this).equals(orderInfo.getPlanStartTime())
                        || getInterPlanStartTime(PassengerPlaceAnOrderHelperV950.this) != null
                        && !getInterPlanStartTime(PassengerPlaceAnOrderHelperV950.this).equals(orderInfo.getInterPlanStartTime())) {
                    map.put("is_move_click", 1);
                } else {
                    map.put("is_move_click", 0);
                }
                AdTrackUtil.onEvent(activity, "ckd_basic_app_mainpage_carpool_departure_time_click", map);
                // The times are stored before applyOrderInfo and refreshOrderInfo read them; the
                // type is reloaded only when both points are set.
                setPlanStartTime(PassengerPlaceAnOrderHelperV950.this, orderInfo.getPlanStartTime());
                setInterPlanStartTime(PassengerPlaceAnOrderHelperV950.this, orderInfo.getInterPlanStartTime());
                applyOrderInfo(PassengerPlaceAnOrderHelperV950.this, orderInfo);
                refreshOrderInfo(PassengerPlaceAnOrderHelperV950.this);
                if (hasStartAndEnd(PassengerPlaceAnOrderHelperV950.this)) {
                    loadTalreVexType(PassengerPlaceAnOrderHelperV950.this);
                }
            }

            @Override
            public void onOrderPlanChanged(QuickOrderInfo orderInfo) {
                // A plan change replaces the whole shared QuickOrderInfo, unlike the time and
                // passenger cases, which merge.
                QuickOrderManager.getInstance().setQuickOrderInfo(orderInfo);
                applyQuickOrderInfo(PassengerPlaceAnOrderHelperV950.this, orderInfo);
                refreshOrderInfo(PassengerPlaceAnOrderHelperV950.this);
            }

            @Override
            public void onOrderPassengersChanged(QuickOrderInfo orderInfo) {
                // A null info only refreshes the shown time and people.
                if (orderInfo == null) {
                    refreshOrderInfo(PassengerPlaceAnOrderHelperV950.this);
                    return;
                }
                if (getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this) != null) {
                    getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setOrderType(orderInfo.getOrderTypeV950());
                }
                // The passenger fields are merged into the shared info, mirrored into this helper
                // and the view, then the type is reloaded when both points exist.
                QuickOrderManager.getInstance().mergePassengerInfo(orderInfo);
                setAcceptMore(PassengerPlaceAnOrderHelperV950.this, orderInfo.isAcceptMore());
                setOrderType2(PassengerPlaceAnOrderHelperV950.this, orderInfo.getOrderTypeV950());
                applyPassengerInfo(PassengerPlaceAnOrderHelperV950.this, orderInfo);
                refreshOrderInfo(PassengerPlaceAnOrderHelperV950.this);
                if (hasStartAndEnd(PassengerPlaceAnOrderHelperV950.this)) {
                    loadTalreVexType(PassengerPlaceAnOrderHelperV950.this);
                }
                Map<String, Object> map = new HashMap<>();
                // The event carries whether a count is chosen and the adult, child and infant
                // counts.
                map.put("is_select", isPassengerSelected(PassengerPlaceAnOrderHelperV950.this) ? 1 : 0);
                map.put("adult_count", orderInfo.getAdultNum());
                map.put("child_count", orderInfo.getJuniorNum());
                map.put("infant_count", orderInfo.getBabyNum());
                AdTrackUtil.onEvent(activity, "ckd_basic_app_mainpage_carpool_passengerNum_click", map);
            }
        });
        routePlanner = new NavSdkRoutePlanner();
    }

    public static MapPointEntity getEndPoint(PassengerPlaceAnOrderHelperV950 target) {
        return target.endPoint;
    }

    public static MapPointEntity getStartPoint(PassengerPlaceAnOrderHelperV950 target) {
        return target.startPoint;
    }

    /**
     * 是否是跨城单: only cross-city type 1 counts; no type yet means same city.
     */
    public boolean isTalreVex() {
        return talreVexType != null && talreVexType.getCross_city_type() == 1;
    }

    /**
     * Static forwarders and accessors below let the anonymous listeners reach instance fields and
     * methods.
     */
    public static void applyPassengerInfo(PassengerPlaceAnOrderHelperV950 target, QuickOrderInfo info) {
        target.applyPassengerInfo(info);
    }

    public static PassengerSubmitCallback getSubmitCallback(PassengerPlaceAnOrderHelperV950 target) {
        return target.placeOrderListener;
    }

    public static String getCityName(PassengerPlaceAnOrderHelperV950 target) {
        return target.cityName;
    }

    /**
     * Each setter here returns the value it stored.
     */
    public static String setCityName(PassengerPlaceAnOrderHelperV950 target, String cityName) {
        target.cityName = cityName;
        return cityName;
    }

    public static void refreshOrderInfo(PassengerPlaceAnOrderHelperV950 target) {
        target.refreshOrderInfo();
    }

    public static CouponRidePriceEntity getCouponPrice(PassengerPlaceAnOrderHelperV950 target) {
        return target.couponPrice;
    }

    public static CouponRidePriceEntity setCouponPrice(PassengerPlaceAnOrderHelperV950 target, CouponRidePriceEntity couponPrice) {
        target.couponPrice = couponPrice;
        return couponPrice;
    }

    /**
     * Merges the stored coupon result into the price range; it does not touch the view.
     */
    public static void refreshCouponPrice(PassengerPlaceAnOrderHelperV950 target) {
        target.applyCouponPrice();
    }

    public static PriceRangeResp getPriceRange(PassengerPlaceAnOrderHelperV950 target) {
        return target.priceRange;
    }

    public static CarpoolPricePresenter getPriceCalcView(PassengerPlaceAnOrderHelperV950 target) {
        return target.priceCalcView;
    }

    /**
     * Goes to refreshPriceInfo, which updates the submit view only for a non-null entity; it does
     * not merge coupon prices.
     */
    public static void applyCouponPrice(PassengerPlaceAnOrderHelperV950 target, CouponRidePriceEntity entity) {
        target.refreshPriceInfo(entity);
    }

    public static AdEntityVO getAdEntity(PassengerPlaceAnOrderHelperV950 target) {
        return target.adEntity;
    }

    /**
     * Forwards to updateMapMarkers with the same arguments.
     */
    public static void layoutAddressViews(PassengerPlaceAnOrderHelperV950 target, View startView, View endView, TextView tvStart, boolean isHorizontal) {
        target.updateMapMarkers(startView, endView, tvStart, isHorizontal);
    }

    public static boolean isFromAfterCancelPush(PassengerPlaceAnOrderHelperV950 target) {
        return target.fromAfterCancelPush;
    }

    public static String getMarkerClickEvent(PassengerPlaceAnOrderHelperV950 target) {
        return target.markerClickEvent;
    }

    public static int getBusinessTypeA(PassengerPlaceAnOrderHelperV950 target) {
        return target.businessTypeA;
    }

    public static boolean hasStartAndEnd(PassengerPlaceAnOrderHelperV950 target) {
        return target.hasStartAndEnd();
    }

    public static int getBusinessTypeB(PassengerPlaceAnOrderHelperV950 target) {
        return target.businessTypeB;
    }

    public static int setOrderType(PassengerPlaceAnOrderHelperV950 target, int orderType) {
        target.orderType = orderType;
        return orderType;
    }

    /**
     * Recomputes priceDiffFen from the given quote.
     */
    public static void applyPriceRange(PassengerPlaceAnOrderHelperV950 target, PriceRangeResp resp) {
        target.calcPriceDiff(resp);
    }

    public static int getPriceDiffFen(PassengerPlaceAnOrderHelperV950 target) {
        return target.priceDiffFen;
    }

    /**
     * Same test as canSubmitOrder: a start time and a non-zero passenger count are set.
     */
    public static boolean checkOrderReady(PassengerPlaceAnOrderHelperV950 target) {
        return target.canSubmitOrder();
    }

    public static AlertDialog getPayDialog(PassengerPlaceAnOrderHelperV950 target) {
        return target.payDialog;
    }

    public static AlertDialog setPayDialog(PassengerPlaceAnOrderHelperV950 target, AlertDialog dialog) {
        target.payDialog = dialog;
        return dialog;
    }

    public static InterTimeConfigEntity getInterTimeConfig(PassengerPlaceAnOrderHelperV950 target) {
        return target.interTimeConfig;
    }

    public static InterTimeConfigEntity setInterTimeConfig(PassengerPlaceAnOrderHelperV950 target, InterTimeConfigEntity entity) {
        target.interTimeConfig = entity;
        return entity;
    }

    /**
     * Fetches the time config, not a price range; the callback runs when that request ends.
     */
    public static void requestPriceRange(PassengerPlaceAnOrderHelperV950 target, MapPointEntity mapStartEntity, MapPointEntity mapEndEntity, ActionCallback callback) {
        target.requestTimeConfig(mapStartEntity, mapEndEntity, callback);
    }

    public static void onPlaceOrderSuccess(PassengerPlaceAnOrderHelperV950 target, RequestRideResp resp) {
        target.onPlaceOrderSuccess(resp);
    }

    public static String getPlanStartTime(PassengerPlaceAnOrderHelperV950 target) {
        return target.planStartTime;
    }

    public static String setCityName2(PassengerPlaceAnOrderHelperV950 target, String cityName2) {
        target.cityName2 = cityName2;
        return cityName2;
    }

    public static String setPlanStartTime(PassengerPlaceAnOrderHelperV950 target, String planStartTime) {
        target.planStartTime = planStartTime;
        return planStartTime;
    }

    /**
     * Loads the type entity if missing, otherwise requests a price directly.
     */
    public static void loadTalreVexType(PassengerPlaceAnOrderHelperV950 target) {
        target.getLatestTalreVexType();
    }

    public static String getInterPlanStartTime(PassengerPlaceAnOrderHelperV950 target) {
        return target.interPlanStartTime;
    }

    public static String getEndDistrict(PassengerPlaceAnOrderHelperV950 target) {
        return target.endDistrict;
    }

    public static void applyQuickOrderInfo(PassengerPlaceAnOrderHelperV950 target, QuickOrderInfo info) {
        target.applyQuickOrderInfo(info);
    }

    public static void resetAddressFields(PassengerPlaceAnOrderHelperV950 target) {
        target.resetAddressFields();
    }

    public static String setInterPlanStartTime(PassengerPlaceAnOrderHelperV950 target, String interPlanStartTime) {
        target.interPlanStartTime = interPlanStartTime;
        return interPlanStartTime;
    }
    public CouponRidePriceEntity couponRidePrice;
    public String cachedStartText;
    public String cachedEndText;
    public String peopleNumText = "";
    public String extraText = "";
    public String sourceText = "";
    public boolean highwayDialogShown = false;
    public int orderState = 0;
    public int checkState = 0;
    public boolean needRefresh = true;
    public int requestTimes = 0;
    public List<Map<String, Object>> dataList = new ArrayList<>();
    public boolean isReady = false;
    /**
     * Set in the constructor to the same controller as helper.
     */
    public MapController mapController;
    public MapHost mapHost;
    /**
     * Set by bindSubmitInfoView to the same view as submitInfoView; onAddressChanged and
     * calcPriceDiff use it unguarded.
     */
    public PassengerSubmitInfoView passengerSubmitInfoView;
    public BaseRouteSearchManager routeSearchManager;

    /**
     * Runs after the time config request started by onAddressChanged: with no type entity or
     * cross-city type 0 it shows the server error, otherwise it hides the overlay, refreshes after
     * a cancel push and passes the config to the take-order helper.
     */
    private void notifyTalreVexChanged() {
        if (talreVexType == null || talreVexType.getCross_city_type() == 0) {
            if (helper != null) {
                helper.showMessage(-1, ResourceUtil.getInstance().getStringById(R.string.net_server_error_message));
            }
        } else {
            if (helper != null) {
                helper.hide();
            }
            if (fromAfterCancelPush) {
                refreshOrderInfo();
            }
            if (takeOrderHelper != null) {
                takeOrderHelper.setInterTimeConfig(interTimeConfig);
            }
        }
    }

    /**
     * Passes the latest time config to the take-order helper after requestStartTimeConfig's
     * request ends.
     */
    private void refreshTakeOrder() {
        if (takeOrderHelper != null) {
            takeOrderHelper.setInterTimeConfig(interTimeConfig);
        }
    }

    /**
     * A null start returns at once without running the callback; the end point is optional.
     */
    public final void requestTimeConfig(MapPointEntity mapStartEntity, MapPointEntity mapEndEntity, final ActionCallback callback) {
        if (mapStartEntity == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // Coordinates are sent as the BD values of each point, for example a start at lng 116.4,
        // lat 39.9 gives startLongitude "116.4" and startLatitude "39.9".
        if (mapStartEntity.newGetDDLatLng() != null && mapStartEntity.newGetDDLatLng().getBDLatLng() != null) {
            hashMap.put("startLongitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lng));
            hashMap.put("startLatitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lat));
        }
        if (mapEndEntity != null && mapEndEntity.newGetDDLatLng() != null && mapEndEntity.newGetDDLatLng().getBDLatLng() != null) {
            hashMap.put("endLongitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lng));
            hashMap.put("endLatitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lat));
        }

        // crossType is "1" for cross-city type 1, "2" for any other type, and omitted while no
        // type entity is loaded.
        if (talreVexType != null) {
            if (talreVexType.getCross_city_type() != 1) {
                hashMap.put("crossType", "2");
            } else {
                hashMap.put("crossType", "1");
            }
        }

        hashMap.put("userCid", UserManager.getCid());

        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", hashMap,
                new NetClient.ResultCallback<InterTimeConfigEntity>() {
                    @Override
                    public void onResponse(InterTimeConfigEntity response) {
                        // The reply is stored here and in InterTimeConfigHelper; failures leave
                        // the previous config in place.
                        interTimeConfig = response;
                        InterTimeConfigHelper.INSTANCE.setInterTimeConfig(response);
                        if (callback != null) callback.onFinish();
                    }

                    @Override
                    public void onFail(BaseEntity error) {
                        super.onFail(error);
                        if (callback != null) callback.onFinish();
                    }

                    @Override
                    public void onDefaultFail() {
                        super.onDefaultFail();
                        if (callback != null) callback.onFinish();
                    }

                    @Override
                    public void onNetError(Exception error) {
                        super.onNetError(error);
                        if (callback != null) callback.onFinish();
                    }
                });
    }

    /**
     * Applies a new address state: stores the order info and type, logs the addresses, copies
     * points and passenger and time data, refreshes the view, then fetches the time config with
     * notifyTalreVexChanged as its follow-up.
     */
    public void onAddressChanged(QuickOrderInfo quickOrderInfo, TalreVexTypeEntity talreVexType) {
        QuickOrderManager.getInstance().setQuickOrderInfo(quickOrderInfo);
        setTalreVexType(talreVexType);
        // Building the log line is wrapped so a missing address cannot break the address change.
        String address = "addressChange start:";
        try {
            if (QuickOrderManager.getInstance().getQuickOrderInfo() != null) {
                orderType2 = QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950();
                address = "addressChange start:orderType:" + orderType2;
                if (QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress() != null && QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress().getShort_address() != null) {
                    address = address + " startAddress:" + QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress().getShort_address();
                }
                if (QuickOrderManager.getInstance().getQuickOrderInfo().getEndAddress() != null && QuickOrderManager.getInstance().getQuickOrderInfo().getEndAddress().getShort_address() != null) {
                    address = address + " endAddress:" + QuickOrderManager.getInstance().getQuickOrderInfo().getEndAddress().getShort_address();
                }
            }
        } catch (Exception ignored) {
        }
        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", address);

        // Points are copied first because hasStartAndEnd and requestTimeConfig below read
        // startPoint and endPoint.
        applyQuickOrderAddresses(quickOrderInfo);

        // takeOrderHelper and passengerSubmitInfoView are used here without a null check, so both
        // must be set before this method is called. setTalreVexType above must run first, because
        // this reads the field.
        takeOrderHelper.setTalreVexType(this.talreVexType);
        takeOrderHelper.setHelpRide(false);
        if (passengerSubmitInfoView != null) {
            passengerSubmitInfoView.setOrderType(orderType2);
        }
        // Sets the passenger dialog subtitle from CMS config when present.
        applyPassengerNumSubtitle(this.talreVexType);

        applyQuickOrderInfo(quickOrderInfo);

        refreshOrderInfo();

        refreshSubmitView();

        // The map fragment is refreshed only when both points are set.
        if (hasStartAndEnd()) {
            refreshOrderView();
        }
        passengerSubmitInfoView.setAnimationStart();
        takeOrderHelper.setDialogType(getUnsetValue());
        takeOrderHelper.setFromReBook(isTalreVex);
        initTakeOrderHelper(quickOrderInfo);
        // The time config request runs last, after the take-order helper has the new info.
        requestTimeConfig(startPoint, endPoint, () -> notifyTalreVexChanged());

        showHighwaySubsidyDialog();
        syncRemarksToView();

        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "addressChange end:type:" + orderType2 + ",mRemarksStr:" + remarks + ",mCurHighWaySelect:" + highWaySelect + ",isInner:" + isInnerCity());
    }

    /**
     * Draws the guide points for the current start and end.
     */
    public final void resetPlaceOrderState() {
        homeOrderHelper.showGuidePoint(startPoint, endPoint);
    }

    /**
     * Reports the fixed tracking event ckd_test6_address_full through the application context.
     */
    public void logMessage(final String msg) {
        new HashMap<String, String>().put("msg", msg);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_test6_address_full");
    }

    /**
     * Clears the stored quote, then requests a new one only when both points are full; otherwise
     * priceRange stays null and placeOrder will call this again.
     */
    public void requestFreeRidePrice(boolean isNeedPlaceOrder, String peopleNum) {
        if (startPoint != null && endPoint != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "requestFreeRidePrice--询价--mapStartEntity--->");
            RideTrackEvents.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "requestFreeRidePrice--询价--mapEndEntity--->");
        }
        setPriceRange(null);
        if (isPointFull(endPoint) && isPointFull(startPoint)) {
            MapPointEntity startPoint = this.startPoint;
            MapPointEntity endPoint = this.endPoint;
            String beginTime = "";
            // Cross-city type 1 uses planStartTime; any other type, or none, uses
            // interPlanStartTime.
            if (talreVexType != null && talreVexType.getCross_city_type() == 1) {
                beginTime = this.planStartTime;
            } else {
                beginTime = this.interPlanStartTime;
            }
            int crossType = talreVexType != null ? talreVexType.getCross_city_type() : 0;
            // multi_close_type 1 forces sharing off in the request whatever acceptMore holds.
            boolean isAcceptMore = talreVexType != null && talreVexType.getMulti_close_type() == 1 ? false : acceptMore;
            PriceCallback priceRangeListener = this.priceRangeListener;
            int adultNum = this.adultNum;
            int endTimeCount = this.endTimeCount;
            int babyNum = this.babyNum;
            String endDistrict = this.endDistrict;
            int priceMode = this.priceMode;
            final int departureType = this.departureType;
            final Activity activity = this.activity;
            int unsetValue = getUnsetValue();
            // helpRideGray is 1 or 2, ecoFlag is 1 for eco ride types 1 and 2 and 2 otherwise, and
            // groupOpen is 0 without a type entity.
            int helpRideGray = talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? 1 : 2;
            int highwayPayType = getHighwayPayFlag();
            boolean priceToastFlag = fromAfterCancelPush;
            AdMessageListener adListener = this.adListener;
            final int ecoFlag = talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2) ? 1 : 2;
            int groupOpen = talreVexType == null ? 0 : talreVexType.getGroup_open();
            // A new presenter is built per request with copies of the current fields; its reply
            // goes to priceRangeListener.
            priceCalcView =
                    new CarpoolPricePresenter(startPoint, endPoint, beginTime, peopleNum, crossType, isAcceptMore, priceRangeListener, adultNum, endTimeCount, babyNum, endDistrict, priceMode, departureType, activity, unsetValue, helpRideGray, highwayPayType, priceToastFlag, adListener, ecoFlag, groupOpen);
            priceCalcView.requestPrice();
            // The view's loading animation starts; refreshPriceInfo and the price-changed path
            // stop it.
            passengerSubmitInfoView.setAnimationStart();
        }
    }

    /**
     * Loads remark options and opens the remarks page; a missing start is first reloaded from
     * QuickOrderManager, and if still missing nothing happens.
     */
    public void requestExtraFee(final boolean isFromPlantBus) {
        if (this.startPoint == null) {
            this.applyQuickOrderAddresses(QuickOrderManager.getInstance().getQuickOrderInfo());
            if (this.startPoint == null) {
                return;
            }
        }
        final boolean isInnerCity = isInnerCity();
        // Comment type is 3 when isInnerCity is true and 7 otherwise; the same 3/7 split is passed
        // to the remarks page.
        CommentListLoader commentListLoader = new CommentListLoader(isInnerCity ? 3 : 7, startPoint.getLongitude(), startPoint.getLatitude(), new CommentListLoader.CommentListCallback() {
            @Override
            public void onResponse2(BaseCommentListResp response) {
                if (response != null && response.getList() != null) {
                    commentList = response.getList();
                    // An empty extra text from the server falls back to the default no-extra-fee
                    // text; a null reply uses the default comments too.
                    String desc = TextUtils.isEmpty(response.getExtra_text()) ? "不承担额外费用" : response.getExtra_text();
                    saveRemarks(commentList, isInnerCity, desc);
                } else {
                    commentList = buildDefaultComments();
                    saveRemarks(commentList, isInnerCity, "不承担额外费用");
                }
                showRemarksDialog(isFromPlantBus);
            }

            @Override
            public void onFail(BaseEntity error) {
                commentList = buildDefaultComments();
                saveRemarks(commentList, isInnerCity, "不承担额外费用");
                showRemarksDialog(isFromPlantBus);
            }
        });
        commentListLoader.loadComments();
    }

    /**
     * Computes priceDiffFen, the main price minus the eco price in fen, choosing each price the
     * way the submit view shows it; passengerSubmitInfoView must be non-null.
     */
    public final void calcPriceDiff(final PriceRangeResp mPriceRangeEntity) {
        if (mPriceRangeEntity == null) {
            return;
        }

        String priceStr = String.valueOf(mPriceRangeEntity.getSuggest_price());

        // Comfort orders use cosy_fen/100; when isInnerCity is false priceMode becomes 0 and not
        // sharing uses the single price; otherwise an enabled fixed price with sharing uses
        // fixed_price.
        if (passengerSubmitInfoView.isComfortOrder()) {
            priceStr = String.valueOf(mPriceRangeEntity.getCosy_fen() / 100f);
        } else if (!isInnerCity()) {
            priceMode = 0;
            if (!acceptMore) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "price type !isAcceptMore = getSingle_price");

                priceStr = String.valueOf(mPriceRangeEntity.getSingle_price());
            }
        } else if (isInnerCity() && mPriceRangeEntity.getEnable_fixed_price() == 1 && acceptMore) {
            priceStr = String.valueOf(mPriceRangeEntity.getFixed_price());
        }

        String ecoPriceStr = "";
        // The eco price is chosen the same way, only for eco ride types 1 and 2 and a present eco
        // quote.
        if ((talreVexType != null)
            && (talreVexType.getEco_ride_type() == 2 || talreVexType.getEco_ride_type() == 1)
            && (mPriceRangeEntity.getEco_price_entity() != null)) {
            ecoPriceStr = String.valueOf(mPriceRangeEntity.getEco_price_entity().getSuggest_price());

            if (passengerSubmitInfoView.isComfortOrder()) {
                ecoPriceStr = String.valueOf(mPriceRangeEntity.getEco_price_entity().getCosy_fen() / 100f);
            } else if (!isInnerCity()) {
                priceMode = 0;
                if (!acceptMore) {
                    AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "price type !isAcceptMore = getSingle_price");

                    ecoPriceStr = String.valueOf(mPriceRangeEntity.getEco_price_entity().getSingle_price());
                }
            } else if (isInnerCity() && mPriceRangeEntity.getEco_price_entity().getEnable_fixed_price() == 1 && acceptMore) {
                ecoPriceStr = String.valueOf(mPriceRangeEntity.getEco_price_entity().getFixed_price());
            }
        }

        // With main "45.5" and eco "40.0" the difference is 5.5 and priceDiffFen is 550; if either
        // is empty, the previous value stays.
        if (!TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(ecoPriceStr)) {
            BigDecimal priceDiff = new BigDecimal(priceStr).subtract(new BigDecimal(ecoPriceStr));// 两个类型的差价
            priceDiffFen = (BigDecimal.valueOf(priceDiff.doubleValue())).multiply(new BigDecimal(100)).intValue();
        }
    }

    /**
     * Uses the shared QuickOrderInfo start, so that info must be non-null, and passes the config
     * to the take-order helper when done.
     */
    public void requestStartTimeConfig() {
        requestTimeConfig(QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress(), endPoint, () -> refreshTakeOrder());
    }

    /**
     * Restores highway choice, remark list and remark texts from the saved bundle, then rebuilds
     * the remark string and pushes it to the view.
     */
    public void restoreState(Bundle savedInstanceState) {
        highWaySelect = savedInstanceState.getInt("high_type", -1);
        commentList = (List<BaseCommentEntity>) savedInstanceState.getSerializable("remarks_list");
        // The same saved text goes into remarks and endHint; endPoiName is read from "select_time"
        // and cityName from "remark_time".
        remarks = endHint = savedInstanceState.getString("select_remarks", "");
        endPoiName = savedInstanceState.getString("select_time", "");
        cityName = savedInstanceState.getString("remark_time");
        StringBuilder builder = new StringBuilder();
        // The rebuilt string is highway text, then train/plane hint, then the saved remarks, each
        // part ending in "；", for example "A；B；C".
        String remarkText = PassengerHintText.getHighwayFeeText(highWaySelect);
        if (!TextUtils.isEmpty(remarkText)) {
            builder.append(remarkText).append("；");
        }
        if (!TextUtils.isEmpty(endPoiName)) {
            remarkText = PassengerHintText.buildTrainPlaneHint(endPoiName);
            builder.append(remarkText).append("；");
        }
        remarks = builder.append(remarks).toString();
        syncRemarksToView();
    }
    public static final int CODE_115014 = 115014;
    public static final int CODE_PICK_START_POINT = 5;
    public static final int CODE_PICK_END_POINT = 6;
    public SubmitInfoProviderLegacy orderCallback;//-1 默认状态

    public boolean needRouteRefresh = false;
    public boolean hasRouteFee = false;


    public void setStartPoint(MapPointEntity selectCityEntity) {
        startPoint = selectCityEntity;
    }


    /**
     * 图片加载
     */
    public final void loadImage(ImageView imageView, String imageUrl, View startLine,
                          View line, TextView tvTime, boolean isLineHole) {
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(imageUrl)
                    .into(new CustomTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                            updateMapMarkers(startLine, line, tvTime, isLineHole);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // Clearing and failure both fall back to the large start-point
                            // drawable.
                            imageView.setImageResource(R.drawable.starting_point_passenger_new_large);
                            updateMapMarkers(startLine, line, tvTime, isLineHole);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            imageView.setImageResource(R.drawable.starting_point_passenger_new_large);
                            updateMapMarkers(startLine, line, tvTime, isLineHole);
                        }
                    });
        }
    }

    public void idleHook() {
    }


    /**
     * 清理资源
     */
    public final void emptyHook() {
        if (activity != null && activity instanceof HomeView) {
            if (((HomeView) activity).getMapFragment() != null && ((HomeView) activity).getMapFragment()
                    .isAdded()) {
                ((HomeView) activity).hideLoading();
            }
        }
        clearMap();

        //清理handler
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Re-reads order type and sharing from the shared info, refreshes the view and time text, then
     * reloads the type for cross-city orders with both points, or shows the time picker for
     * others.
     */
    public final void refreshOrderState() {
        // adjustOrderType runs first so the fields read below see the adjusted info.
        QuickOrderManager.getInstance().adjustOrderType();
        needRouteRefresh = false;
        acceptMore = QuickOrderManager.getInstance().getQuickOrderInfo().isAcceptMore();
        orderType2 = QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950();
        boolean isDisplayPickerView = !isTalreVex();
        submitInfoView.updateOrderState(isCosyTypeFour() ? true : false,
                isDisplayPickerView,
                peopleNum, isPlanOrder());
        applyQuickOrderInfo(QuickOrderManager.getInstance().getQuickOrderInfo());
        takeOrderHelper.setOrderInfo(QuickOrderManager.getInstance().getQuickOrderInfo());
        //重置订单类型
        if (submitInfoView != null) {
            submitInfoView.setOrderType(orderType2);
        }
        refreshOrderInfo();

        if (isTalreVex()) {
            if (hasStartAndEnd()) {
                getLatestTalreVexType();
            }
        } else {
            if (takeOrderHelper != null) {
                AppLogger.instance.info("PassengerPlaceAnOrderHelperV950",
                        "resetOrderType inter selectTime:type:" + orderType2
                                + ",mRemarksStr:" + remarks + ",mCurHighWaySelect:" + highWaySelect);
                takeOrderHelper.showTimePicker(hasStartAndEnd());
            }
        }
    }


    /**
     * Checks the ride declaration before submitting; missing points, an empty reply and every
     * failure path go straight to the submit.
     */
    public final void checkEpidemicDeclaration(String price, String ecoPrice, boolean isGroupBooking) {
        if (startPoint == null || endPoint == null) {
            proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_cid", UserManager.getCid());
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
                            showRideStatementIfNeeded(response, price, ecoPrice, isGroupBooking);
                        } else {
                            proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
                        }
                    }

                    @Override
                    public void onDefaultFail() {
                        super.onDefaultFail();
                        proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
                    }
                });
    }


    /**
     * 绑定提交信息View
     */
    public void bindSubmitInfoView(PassengerSubmitInfoView submitInfoView) {
        if (submitInfoView == null) {
            return;
        }
        this.submitInfoView = submitInfoView;
        this.passengerSubmitInfoView = submitInfoView;
        submitInfoView.getView();
        this.submitInfoView.setCallBack(placeOrderListener);

    }


    /**
     * Shows the ride statement unless it was already shown today at least round times for the same
     * declaration update time; a round of 0 or less or no declaration submits directly.
     */
    public final void showRideStatementIfNeeded(DeclarationGet declarationGet, String price, String ecoPrice, boolean isGroupBooking) {
        if (declarationGet == null) {
            return;
        }
        Declaration declaration = declarationGet.getDeclaration();

        int round = DynamicConfigManager.getInstance().getConfig().getCarpool_RideStatementShowTime();
        if (declaration != null && round > 0) {
            String update_time = UserPrefs.getInstance().getStringForUser("sp_psg_ride_statement_update_time", "");
            String show_time = UserPrefs.getInstance().getStringForUser("sp_psg_ride_statement_show_time", "");
            int show_count = UserPrefs.getInstance().getIntForUser("sp_psg_ride_statement_show_count", 0);
            String currentDate = declaration.getUpdate_time();
            String currentTime = DateTimeUtils.currentDateCompact();
            // For example round 1, saved update time equal to the declaration's, saved show time
            // today and count 1: the order is submitted without the statement.
            if (StringUtils.equalsText(update_time, currentDate)) {
                if (StringUtils.equalsText(show_time, currentTime) && show_count >= round) {
                    startFreeRideSubmit(price, ecoPrice, isGroupBooking);
                } else {
                    AppLogger.instance.info("PassengerPlaceAnOrderHelperV950",
                            "place an order show " + "ride statement");
                    // Otherwise the statement page opens with request code CODE_1234 and loading
                    // is cleared; the order is not submitted here.
                    RideConventionActivity.launch(activity, 1, isTalreVex() ? 1 : 2, declarationGet, CODE_1234);
                    submitInfoView.setLoadingFalse();
                }
            } else {
                AppLogger.instance.info("PassengerPlaceAnOrderHelperV950",
                        "place an order show " + "ride statement");
                RideConventionActivity.launch(activity, 1, isTalreVex() ? 1 : 2, declarationGet, CODE_1234);
                submitInfoView.setLoadingFalse();
            }
        } else {
            startFreeRideSubmit(price, ecoPrice, isGroupBooking);
        }
    }

    /**
     * Resets the view and the remark, highway and city fields; times and points are kept.
     */
    public void resetSubmitState() {
        submitInfoView.reset();
        needRouteRefresh = false;
        remarks = "";
        endPoiName = "";
        highWaySelect = -1;
        cityName2 = "";
        cityName = "";
    }

    public final void proceedToPlaceOrder(String price, String ecoPrice, boolean isGroupBooking) {
        startFreeRideSubmit(price, ecoPrice, isGroupBooking);
    }

    /**
     * Queries route alternatives between the BD points to find highway fees: extraFlag is reset to
     * 0 and then holds the largest fee found, truncated to an int.
     */
    public final void queryRoutePrice() {
        extraFlag = 0;
        if (!isTalreVex()) {
            needRouteRefresh = true;
        }

        // Without both coordinates or a map nothing is requested, though needRouteRefresh may
        // already be set.
        if (startLatLng2 == null || endLatLng2 == null || ddMap == null) {
            return;
        }

        // The test switch decides which request supplies duration and distance: the first one when
        // false, a second unnamed request when true.
        boolean isPojoNormal = ConfigWrapperManager.Companion.getInstance().isOsrmNormalTest();

        Long timeStamp = System.currentTimeMillis() / 1000;
        ReqWayPoint startWayPoint = new ReqWayPoint(startLatLng2.getBD().lat, startLatLng2.getBDLatLng().lng,
                0, 2);
        ReqWayPoint endWayPoint = new ReqWayPoint(endLatLng2.getBD().lat, endLatLng2.getBD().lng, 0, 3);
        ddMap.requestRouteBetween(true,
                startWayPoint, endWayPoint,
                "queryPrice", timeStamp, new RouteResultCallback() {
                    @Override
                    public void failed(int errCode, String cause) {
                    }

                    @Override
                    public void success(ArrayList<RouteEntity> list) {
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        // Duration and distance come from the first route and are also pushed to
                        // OrderETAHelper.
                        if (!isPojoNormal) {
                            RouteEntity routeEntity = list.get(0);
                            mDuration = (int) routeEntity.getDuration();
                            OrderETAHelper.INSTANCE.setDuration(mDuration);
                            mDistance = (int) routeEntity.getDistance();
                            OrderETAHelper.INSTANCE.setDistance(mDistance);
                        }
                        List<Map<String, Object>> objList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("fee", list.get(i).getFee());
                                if (list.get(i).getNavStart() != null) {
                                    map.put("startLongitude",
                                            list.get(i).getNavStart().getTX().longitude);
                                    map.put("startLatitude",
                                            list.get(i).getNavStart().getTX().latitude);
                                }
                                if (list.get(i).getNavEnd() != null) {
                                    map.put("endLongitude",
                                            list.get(i).getNavEnd().getTX().longitude);
                                    map.put("endLatitude",
                                            list.get(i).getNavEnd().getTX().latitude);
                                }
                                // Route points are kept only for routes with a fee; each
                                // coordinate is formatted with five decimals in Locale.US so the
                                // dot separator parses back, for example 116.3912345 becomes
                                // 116.39123.
                                if (list.get(i).getFee() > 0) {
                                    ArrayList<ArrayList<Double>> points = new ArrayList<>();
                                    for (int j = 0; j < list.get(i).getPoints().size(); j++) {
                                        ArrayList<Double> points2 = new ArrayList<>();
                                        try {
                                            points2.add(Double.parseDouble(String.format(Locale.US, "%.5f",
                                                    list.get(i).getPoints().get(j).getTX().longitude)));
                                            points2.add(Double.parseDouble(String.format(Locale.US, "%.5f",
                                                    list.get(i).getPoints().get(j).getTX().latitude)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        points.add(points2);
                                    }
                                    map.put("routePoints", points);
                                }

                                objList.add(map);
                            }
                            // Fees 12.5 and 30.0 give max(0,12.5)=12 after the cast, then
                            // max(12,30.0)=30; hasRouteFee is set only for cross-city type 1 and
                            // never cleared here.
                            if (!isPojoNormal) {
                                if (list.get(i) != null && list.get(i).getFee() > 0) {
                                    if (isTalreVex()) {
                                        hasRouteFee = true;
                                    }
                                    extraFlag = (int) Math.max(extraFlag, list.get(i).getFee());
                                }
                            }

                        }
                        // The tracking list is replaced only after a non-empty reply.
                        trackParamsList = objList;
                    }
                });


        // The second request applies the same fee rule as the first.
        if (isPojoNormal) {
            Map<String, Object> param1 = new HashMap<>();
            param1.put("weight", "normal");
            param1.put("dropoff", "true");
            param1.put("via", "false");

            ReqWayPoint startWayPoint1 = new ReqWayPoint(startLatLng2.getBD().lat, startLatLng2.getBDLatLng().lng,
                    0, 2);
            ReqWayPoint endWayPoint1 = new ReqWayPoint(endLatLng2.getBD().lat, endLatLng2.getBD().lng, 0, 3);
            ddMap.requestRouteBetween(false, startWayPoint1, endWayPoint1,
                    "", timeStamp, new RouteResultCallback() {
                        @Override
                        public void failed(int errCode, String cause) {
                        }

                        @Override
                        public void success(ArrayList<RouteEntity> list) {
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            RouteEntity routeEntity = list.get(0);
                            mDuration = (int) routeEntity.getDuration();
                            OrderETAHelper.INSTANCE.setDuration(mDuration);
                            mDistance = (int) routeEntity.getDistance();
                            OrderETAHelper.INSTANCE.setDistance(mDistance);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) != null && list.get(i).getFee() > 0) {
                                    if (isTalreVex()) {
                                        hasRouteFee = true;
                                    }
                                    extraFlag = (int) Math.max(extraFlag, list.get(i).getFee());
                                }
                            }

                        }
                    });
        }

    }

    /**
     * Opens the emergency contact guide when the profile reply has a contact list that is empty;
     * failures are ignored.
     */
    public final void checkEmergencyContact() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", paramMap, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty response) {
                if (response != null && response.getContact_info() != null) {
                    if (response.getContact_info().size() <= 0) {
                        EmergencyContactGuideActivity.start(activity, true, true);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {

            }

            @Override
            public void onNetError(Exception e) {

            }
        });
    }


    /**
     * Caches the remark options as JSON under the inner or inter key; the TypeToken keeps the
     * generic list type for Gson.
     */
    public final void saveRemarks(List<BaseCommentEntity> list, boolean isInnerCity, String highwayPayText) {
        Gson gson = new Gson();
        String json = gson.toJson(list, new TypeToken<List<BaseCommentEntity>>() {
        }.getType());
        if (isInnerCity) {
            UserPrefs.getInstance().cacheString("sp_list_inner_remarks", json);
        } else {
            UserPrefs.getInstance().cacheString("sp_list_inter_remarks", json);
        }

        // The highway pay text is kept only for the inner key, both in this field and in user
        // prefs.
        if (isInnerCity) {
            this.highwayPayText = highwayPayText;
            UserPrefs.getInstance().cacheStringForUser("sp_extra_text", highwayPayText);
        }

    }

    /**
     * Marks each remark option selected when its content equals one "；"-separated part of remarks,
     * for example "有大件行李；有小孩同行" selects those two; remarks and commentList must be non-null.
     */
    public final void syncSelectedRemarks() {
        String[] remarksArray = remarks.split("；");
        if (remarksArray != null && remarksArray.length > 0) {
            for (BaseCommentEntity entity : commentList) {
                boolean isExit = false;
                for (String remark : remarksArray) {
                    if (entity != null && !TextUtils.isEmpty(entity.getContent()) && TextUtils.equals(entity.getContent(), remark)) {
                        isExit = true;
                        break;
                    }
                }
                if (entity != null) {
                    entity.setSelect(isExit);
                }
            }
        }
    }


    /**
     * Opens the picker for the end point with request code CODE_PICK_END_POINT and business type
     * 102.
     */
    public void openMapSelectPoint() {
        int requestCode = CODE_PICK_END_POINT;
        if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("startLocation", startPoint != null ? GsonUtil.toJson(startPoint) : "");
            extras.put("endLocation", endPoint != null ? GsonUtil.toJson(endPoint) : "");
            extras.put("jump_tag", 2);
            extras.put("business_type", 102);
            extras.put("source", 2);
            ThreshPageRouter.INSTANCE.openPage(activity, MapSelectPointActivity.selectAddressPageUrl, requestCode, extras, 0);
        } else {
            MapSelectPointActivity.start(activity, startPoint, endPoint, 2, requestCode, 102, 2);
        }
    }

    /**
     * Marks the route as not drawn and clears the map, fetching the map from the host first when
     * none is cached.
     */
    public final void clearMap() {
        hasDrawnRoute = false;
        if (ddMap != null) {
            ddMap.clear();
        } else {
            if (carpoolService != null) {
                ddMap = carpoolService.getMap();
                if (ddMap != null) {
                    ddMap.clear();
                }
            }
        }
    }

    /**
     * Writes the type to QuickOrderManager, this field and the submit view so every reader sees
     * one value; null is allowed and is passed on too.
     */
    public void setTalreVexType(TalreVexTypeEntity talreVexType) {
        QuickOrderManager.getInstance().setTalreVexType(talreVexType);
        this.talreVexType = talreVexType;
        if (submitInfoView != null) {
            submitInfoView.setTalreVexType(talreVexType);
        }
    }

    /**
     * Clears the times and time texts, then pushes an empty start time, which also reloads highway
     * remarks.
     */
    public final void resetAddressFields() {
        planStartTime = "";
        interPlanStartTime = "";
        bottomString = "";
        ecoPriceText = "";
        updateStartTime("");
    }

    public void setLocationStatus(int available) {
        submitInfoView.setLocationStatus(available);
    }

    public final void hideEndView(View hideView) {

    }

    /**
     * Copies both points from the info; a point with fromType 2 has its latitude and longitude
     * replaced by its BD values and is marked fromType 1 so the conversion runs once. The info
     * must be non-null.
     */
    public final void applyQuickOrderAddresses(QuickOrderInfo quickOrderInfo) {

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

    }

    /**
     * A reply with a ride saves order preferences and may open the emergency contact check;
     * sp_first_location is cleared for any reply.
     */
    public final void handleRideResponse(RequestRideResp ride) {
        if (ride == null || ride.getRide() == null) {
        }else {
            saveOrderPreferences(ride);
            CommonConfigsEntity configs = UserManager.getCommonConfigs();
            boolean isLed = (configs != null && configs.getPassenger_radar_new_style_enable() == 1);
            // The contact check runs only when the new radar style is off, isTalreVex is false and
            // intercity_contact_notify is 1.
            if (!isLed&&!isTalreVex()) {
                if (configs != null && configs.getIntercity_contact_notify() == 1) {
                    checkEmergencyContact();
                }
            }
        }
        UserPrefs.getInstance().cacheString("sp_first_location","");
    }
    public String remarkHint;
    // 起点、终点地址前的城市前缀
    public String startCityPrefix;
    public String endCityPrefix;
    /**
     * Tags stored in marker bundles under markerClickEvent; the marker tap listener compares
     * against them.
     */
    public int startMarkerTag = 3;
    public int endMarkerTag = 4;
    public String talreVexRemarkText = "";
    public String localRemarkText = "";
    public int startCityId = 0;
    public int endCityId = 0;
    public String remarkTags = "";
    public String remarkTagIds = "";
    public int highwayPayMode = 0;

    // 设置起终点文本，在地图上绘制起终点标记和连线
    public final void updateMapMarkers(View startConvertView, View endConvertView, TextView tvStartAddress,
                                       boolean isHorizontal) {
        if (startPoint == null || endPoint == null) {
            return;
        }

        // 保存起点和终点的城市信息
        if (orderType ==2017) {
            if (isTalreVex() || talreVexType==null) {
                startCityPrefix = "家·";
                endCityPrefix = "公司·";
            }else {
                if (startPoint.getCity()!=null && startPoint.getCity().getCityName()!=null)
                    startCityPrefix = startPoint.getCity().getCityName() + "·";
                else
                    startCityPrefix = "";
                if (endPoint.getCity()!=null &&  endPoint.getCity().getCityName()!=null)
                    endCityPrefix = endPoint.getCity().getCityName() + "·";
                else
                    endCityPrefix = "";
            }
        }else if (orderType ==2018) {
            if (isTalreVex() || talreVexType==null){
                startCityPrefix = "公司·";
                endCityPrefix = "家·";
            }else {
                if (startPoint.getCity()!=null && startPoint.getCity().getCityName()!=null)
                    startCityPrefix = startPoint.getCity().getCityName() + "·";
                else
                    startCityPrefix = "";
                if (endPoint.getCity()!=null &&  endPoint.getCity().getCityName()!=null)
                    endCityPrefix = endPoint.getCity().getCityName() + "·";
                else
                    endCityPrefix = "";
            }

        } else {
            // Other order types use no prefix when isTalreVex is true and "city·" prefixes
            // otherwise, empty when a city name is missing.
            if (isTalreVex()) {
                startCityPrefix = "";
                endCityPrefix = "";
            } else {
                if (startPoint.getCity()!=null && startPoint.getCity().getCityName()!=null)
                    startCityPrefix = startPoint.getCity().getCityName() + "·";
                else
                    startCityPrefix =  "";
                if (endPoint.getCity()!=null &&  endPoint.getCity().getCityName()!=null)
                    endCityPrefix = endPoint.getCity().getCityName() + "·";
                else
                    endCityPrefix = "";
            }
        }

        // buildTextWithArrow returns null without an application context, and the plain text is
        // used then.
        SpannableString startPointText = buildTextWithArrow(StringUtils.insertLineBreak(startCityPrefix + startPoint.getShort_address()));
        if (startPointText != null) {
            tvStartAddress.setText(startPointText);
        } else {
            tvStartAddress.setText(StringUtils.insertLineBreak(startCityPrefix + startPoint.getShort_address()));
        }
        tvStartAddress.setMaxLines(2);
        tvStartAddress.setEllipsize(TextUtils.TruncateAt.END);

        Bundle extraData = new Bundle();
        extraData.putInt(markerClickEvent, startMarkerTag);

        int anchorPosition = 20;
        int anchorPositionEnd = 20;

        // The marker lying further south gets 21 and the other 20; these are passed to zIndex
        // after the initial 15.
        if (this.startLatLng.lat > this.endLatLng.lat) {
            anchorPosition = 20;
            anchorPositionEnd = 20;
        } else {
            anchorPosition = 21;
        }

        TextView textAddressEnd = endConvertView.findViewById(R.id.tv_end);
        SpannableString endPointText = buildTextWithArrow(StringUtils.insertLineBreak(endCityPrefix + endPoint.getShort_address()));
        if (endPointText != null) {
            textAddressEnd.setText(endPointText);
        } else {
            textAddressEnd.setText(StringUtils.insertLineBreak(endCityPrefix + endPoint.getShort_address()));
        }
        if (isTalreVex()) {

            TextView tv_end_time = endConvertView.findViewById(R.id.tv_end_time);

            // An ETA is shown under the end address only for cross-city type 1 and a positive ETA;
            // the address then drops to one line.
            if (priceRange == null || priceRange.getEta()==null || priceRange.getEta()<=0) {
                tv_end_time.setVisibility(View.GONE);
                textAddressEnd.setMaxLines(2);
            } else {
                textAddressEnd.setMaxLines(1);
                tv_end_time.setVisibility(View.VISIBLE);
                String formatEta = DateTimeUtils.formatEtaDuration(priceRange.getEta());

                SpannableTextBuilder spannable = new SpannableTextBuilder(activity);
                spannable.appendText("预计");
                spannable.appendColored(formatEta, activity.getResources().getColor(R.color.color_F3A006));
                spannable.appendText("到达");
                tv_end_time.setText(spannable.build());
            }
        } else {
            textAddressEnd.setMaxLines(2);
        }

        Bundle extraDataEnd = new Bundle();
        extraDataEnd.putInt(markerClickEvent, endMarkerTag);
        if (this.startLatLng.lat > this.endLatLng.lat) {
            anchorPositionEnd = 21;
        } else {
            anchorPositionEnd = 20;
        }

        // Nothing is drawn between the points when their coordinates match.
        if (!MapUtils.isSameCoordinatePair(this.startLatLng.getBDLatLng(), this.endLatLng.getBDLatLng())) {
            new com.tencent.tencentmap.mapsdk.maps.model.LatLng((startLatLng.lat + endLatLng.lat) / 2.0,
                    (startLatLng.lng + endLatLng.lng) / 2.0);
            try {
                double distance = GeoUtils.distanceBetween(this.startLatLng.getBDLatLng(), this.endLatLng.getBDLatLng());
                boolean islessthan20m = false;
                if (distance < 20) {
                    islessthan20m = true;
                }
                // No arrow is drawn when both short addresses match (unless the start is the
                // current-location text), or when the end ends in "市", it is not the first run and
                // the points are under 20 m apart.
                if (startPoint.getShort_address().equals(endPoint.getShort_address()) && !"当前位置".equals(startPoint.getShort_address())) {
                    MapSelectPointFragment.IS_FIRST_RUN = false;
                } else {
                    if (endPoint.getShort_address().endsWith("市") && !MapSelectPointFragment.IS_FIRST_RUN && islessthan20m) {
                        MapSelectPointFragment.IS_FIRST_RUN = false;
                    } else {
                        LatLng controlPoint = MapUtils.getControlPoint(startLatLng, endLatLng);
                        if (ddMap != null) {
                            ddMap.addArrow(new ArrowOptions(startLatLng, endLatLng, controlPoint, 8, Color.parseColor("#4C5FF4"), 10));
                        }
                    }
                }
                // The straight segment is drawn whenever the map exists, in a color chosen by map
                // type.
                if (ddMap != null) {
                    List<LatLng> li = new ArrayList<>();
                    li.add(startLatLng);
                    li.add(endLatLng);
                    int color = Color.parseColor("#F9CCCFDD");
                    if (DidaMapManager.getInstance().getMapType() == TYPE.BAIDU) {
                        color = Color.parseColor("#3290ACEE");
                    }
                    ddMap.addSegmentRoute(new BrokenLineBuilder(li, color, 8, 10));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Horizontal start bubbles anchor at 0.25 of their height, vertical ones at 0.9; the end
        // marker uses 0.75.
        float markerY = isHorizontal ? 0.25f : 0.9f;

        if (ddMap != null) {
            if (startMarker != null) {
                startMarker.remove();
            }

            startMarker = ddMap.addMarker(new MarkerOptions2().position(this.startLatLng)
                    .zIndex(15).setIconFromView(ddMap.getMapType(), startConvertView)
                    .extraInfo(extraData)
                    .zIndex(anchorPosition)
                    .anchor(0.5f, markerY)
                    .draggable(false));

            if (endMarker != null) {
                endMarker.remove();
            }

            endMarker = ddMap.addMarker(new MarkerOptions2().position(this.endLatLng)
                    .zIndex(15).setIconFromView(ddMap.getMapType(), endConvertView)
                    .extraInfo(extraDataEnd)
                    .zIndex(anchorPositionEnd)
                    .anchor(0.5f, 0.75f)
                    .draggable(false));
        }

        // The first draw queries route fees when a non-zero cross-city type is known; later draws
        // do so only with highway notify on, and otherwise send the high-speed tracking event with
        // type 2.
        if (isFirstLoad) {
            if (talreVexType != null && talreVexType.getCross_city_type() != 0) {
                queryRoutePrice();
            }
        } else if (talreVexType != null && talreVexType.getCross_city_type() != 0 && highwayNotifyEnabled){
            // 非首次加载的城际路线，重新获取当前路线的走高速信息
            queryRoutePrice();
        }else {
            trackRouteThroughHighSpeed(2);
        }
        hasDrawnRoute = true;
    }

    // 跨城类型变化时刷新乘车人数
    public void updatePeopleNumber(TalreVexTypeEntity entity) {
        if (submitInfoView != null && entity != null && talreVexType != null
                && entity.getCross_city_type() != talreVexType.getCross_city_type()) {
            submitInfoView.setPeopleNumber(!StringUtils.isEmpty(peopleNum) && TextUtils.isDigitsOnly(peopleNum) ? peopleNum : "",
                    acceptMore, isPlanOrder());
        }
    }

    /**
     * Six fixed remark options used when the server list is missing.
     */
    public final List<BaseCommentEntity> buildDefaultComments() {
        List<BaseCommentEntity> commentList = new ArrayList<>();
        BaseCommentEntity entity = new BaseCommentEntity();
        entity.setContent("携带宠物，我会看管好");
        commentList.add(entity);
        BaseCommentEntity entity1 = new BaseCommentEntity();
        entity1.setContent("有大件行李");
        commentList.add(entity1);
        BaseCommentEntity entity2 = new BaseCommentEntity();
        entity2.setContent("有小孩同行");
        commentList.add(entity2);
        BaseCommentEntity entity3 = new BaseCommentEntity();
        entity3.setContent("有老人同行");
        commentList.add(entity3);
        BaseCommentEntity entity4 = new BaseCommentEntity();
        entity4.setContent("有孕妇同行");
        commentList.add(entity4);
        BaseCommentEntity entity5 = new BaseCommentEntity();
        entity5.setContent("仅限同性车主");
        commentList.add(entity5);
        return commentList;
    }

    public final void applyPassengerNumSubtitle(TalreVexTypeEntity entity) {
        CmsConfigCache cache = CmsConfigCache.INSTANCE;
        if (cache.getConfigText().getPassengerBook_SelectPersonNumSubTitle() != null) {
            takeOrderHelper.setTitle(cache.getConfigText().getPassengerBook_SelectPersonNumSubTitle());
        }
    }

    /**
     * Inflates the start and end bubble views; when the start lies east of the end the start
     * bubble uses the right layouts and the end the left one, otherwise the opposite.
     */
    public final List<View> createMarkerViews(boolean isHorizontal) {

        viewList = new ArrayList<>();
        View startConvertView;
        if (this.startLatLng.lng > this.endLatLng.lng) {
            if (isHorizontal) {
                startConvertView = View.inflate(activity, R.layout.layout_select_start_point_right_horizontal_950, null);
            } else {
                startConvertView = View.inflate(activity, R.layout.layout_select_start_point_right_950, null);
            }
            View endConvertView = View.inflate(activity, R.layout.layout_select_end_point_left_950, null);
            hideEndView(endConvertView);
            viewList.add(startConvertView);
            viewList.add(endConvertView);
        } else {
            if (isHorizontal) {
                startConvertView = View.inflate(activity, R.layout.layout_select_start_point_left_horizontal_950, null);
            } else {
                startConvertView = View.inflate(activity, R.layout.layout_select_start_point_left_950, null);
            }
            View endConvertView = View.inflate(activity, R.layout.layout_select_end_point_right_950, null);
            hideEndView(endConvertView);
            viewList.add(startConvertView);
            viewList.add(endConvertView);
        }
        return viewList;
    }

    /**
     * Mirrors the quote into QuickOrderManager so other screens read the same one.
     */
    public final void setPriceRange(PriceRangeResp priceRange) {
        this.priceRange = priceRange;
        QuickOrderManager.getInstance().setPriceRange(priceRange);
    }

    public int getLocationStatus() {
        return submitInfoView.getLocationStatus();
    }

    public void setToLocationVisible(boolean isShow) {
        if (submitInfoView != null)
            submitInfoView.setToLocationIsVisible(isShow);
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    // 高速费, 刷新备注文本
    public final void showHighwayPayDialog(final boolean isToSharePayHighwayFee) {
        int payType = 0;
        if (talreVexType != null) {
            if(acceptMore) {
                if (talreVexType.getSharePayHighwayFeeType() <= 0) {
                    payType = 0;
                } else {
                    payType = talreVexType.getSharePayHighwayFeeType() - 1;
                }
            }else{
                if (talreVexType.getSinglePayHighwayFeeType() <=0) {
                    payType = 0;
                } else {
                    payType = talreVexType.getSinglePayHighwayFeeType() - 1;
                }
            }
        }
        if (isToSharePayHighwayFee)
            payType = 2;

        int subsidyAmount = 0;
        String subsidyTips = "";
        if (talreVexType != null) {
            if (talreVexType.getHighwaySubsidyInfo() != null) {
                subsidyAmount = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyMoney();
                subsidyTips = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip();
            }
        }

        SelectHighwayPayDialog dialog = SelectHighwayPayDialog.newInstance(new SelectHighwayPayDialog.PaySelectListener() {
            @Override
            public void onPaySelected(int payType) {
                // For a group booking after a previous choice of 1, that choice's text is first
                // removed from remarks.
                if (isToSharePayHighwayFee && getHighwayPayType(PassengerPlaceAnOrderHelperV950.this) == 1) {
                    String highwayFeeRemark = PassengerHintText.getHighwayFeeText(getHighwayPayType(PassengerPlaceAnOrderHelperV950.this));
                    if (getRemarksText(PassengerPlaceAnOrderHelperV950.this).contains(highwayFeeRemark)) {
                        String tmp = getRemarksText(PassengerPlaceAnOrderHelperV950.this).replace(highwayFeeRemark, "");
                        setRemarksText(PassengerPlaceAnOrderHelperV950.this, tmp);
                        setHighwayPayType(PassengerPlaceAnOrderHelperV950.this, -1);
                    }
                }
                // The new choice's text is prefixed with "；" unless already present, then the view
                // is refreshed and placeOrder runs again, re-running all its checks.
                setHighwayPayType(PassengerPlaceAnOrderHelperV950.this, payType);
                String highwayFeeRemark = PassengerHintText.getHighwayFeeText(getHighwayPayType(PassengerPlaceAnOrderHelperV950.this));
                if (getRemarksText(PassengerPlaceAnOrderHelperV950.this).contains(highwayFeeRemark)) return;
                if (!TextUtils.isEmpty(highwayFeeRemark)) {
                    String result = highwayFeeRemark + "；" + getRemarksText(PassengerPlaceAnOrderHelperV950.this);
                    setRemarksText(PassengerPlaceAnOrderHelperV950.this, result);
                }
                refreshRemarksText(PassengerPlaceAnOrderHelperV950.this);

                placeOrder(false, isToSharePayHighwayFee);

                HashMap<String, Object> event = new HashMap<>();
                event.put("fee", getHighwayPayType(PassengerPlaceAnOrderHelperV950.this));
                AdTrackUtil.onEvent(getHostActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_service_sfc_passenger_click_high_speed_fee", event);
                // Tracks the shown fee with the route points and the share or single pay type that
                // matches acceptMore; the type entity must be non-null here.
                PassengerRouteTracker.INSTANCE.trackHighSpeedFeeShow(1, isTalreVex() ? 1 : 2,
                        getRoutePoints(PassengerPlaceAnOrderHelperV950.this), true,
                        isSharePayHighway(PassengerPlaceAnOrderHelperV950.this)
                                ? getTalreVexEntity(PassengerPlaceAnOrderHelperV950.this).getSharePayHighwayFeeType()
                                : getTalreVexEntity(PassengerPlaceAnOrderHelperV950.this).getSinglePayHighwayFeeType());
            }
        }, payType, highwayPayMode, subsidyAmount, subsidyTips, isTalreVex());
        // The driver option is hidden for group bookings; the dialog attaches to the current
        // activity, which must be an AppCompatActivity.
        dialog.setDriverVisibility(isToSharePayHighwayFee ? View.GONE : View.VISIBLE);
        dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "SelectHighwayPayDialog");
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    /**
     * Shows the highway subsidy popup when the type's highway pop flag is 1, with empty discount
     * and zero cap when no subsidy info exists.
     */
    public final void showHighwaySubsidyDialog() {
        if (talreVexType != null && talreVexType.getHighwayPop() == 1) {
            String discountInfo = "";
            int capMoney = 0;
            if (talreVexType.getHighwaySubsidyInfo() != null) {
                discountInfo = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyDiscount();
                capMoney = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyCap();
            }
            new HighwayFeeSubsidyDialog(discountInfo, capMoney).show(((BaseActivity)activity).getSupportFragmentManager(), "HighwayFeeSubsidyDialog");
            AdTrackUtil.onEvent(activity, "qckd_sfc_passenger_toll_fee_subsidy_pop_show");
        }
    }

    /**
     * Returns 0 when sharing is off (outside plan orders) or the count is exactly "4", and 1
     * otherwise; plan orders ignore sharing.
     */
    public final int getHighwayPayFlag() {
        if (isPlanOrder()) {
            if ("4".equals(peopleNum)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (!acceptMore) return 0;

            if ("4".equals(peopleNum)) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    // 打开备注页：新样式走路由，旧样式弹出备注对话框
    public final void showRemarksDialog(boolean isGroupBooking) {
        if (startPoint == null) {
            return;
        }
        syncSelectedRemarks();
        // Config 1 opens the routed remarks page with the remark hint or a per-type default;
        // otherwise the legacy dialog opens.
        if (DynamicConfigManager.getInstance().getConfig().getPassengerBook_RemarkNewStyleEnable() == 1) {
            String defaultRemark = isTalreVex() ? talreVexRemarkText : localRemarkText;
            ThreshRouter.INSTANCE.openPassengerAddRemarks(DiDaApplicationLike.getCurrentActivity(), commentList, isTalreVex() ? 3 : 7,
                    startPoint.getLongitude(), startPoint.getLatitude(), highWaySelect, remarkTagIds, remarkTags,
                    !TextUtils.isEmpty(remarkHint) ? remarkHint : defaultRemark, "", "", isHighwayFeeGrayscale() ? 1 : 0,
                    0, 0, 0, 0, 0, 1, null);
        } else {
            AddRemarksDialog dialog = AddRemarksDialog.createWithArgs(commentList, isTalreVex() ? 3 : 7,
                    startPoint.getLongitude(), startPoint.getLatitude(), highWaySelect, highwayNotifyEnabled,
                    isHighwayFeeGrayscale());
            dialog.setCallback(new AddRemarksDialog.ConfirmCallback() {
                @Override
                public void onConfirm(int highwayPayType, String remark, List<BaseCommentEntity> commentEntityList) {
                    setHighwayPayType(PassengerPlaceAnOrderHelperV950.this, highwayPayType);
                    setCommentList(PassengerPlaceAnOrderHelperV950.this, commentEntityList);
                    PassengerPlaceAnOrderHelperV950 helper = PassengerPlaceAnOrderHelperV950.this;
                    helper.remarks = remark;
                    setRemarksText(helper, remark);
                    if (isSharePayMode(PassengerPlaceAnOrderHelperV950.this)) {
                        String highwayFeeRemark = PassengerHintText.getHighwayFeeText(getHighwayPayType(PassengerPlaceAnOrderHelperV950.this));
                        if (!TextUtils.isEmpty(highwayFeeRemark)) {
                            setRemarksText(PassengerPlaceAnOrderHelperV950.this,
                                    highwayFeeRemark + "；" + getRemarksText(PassengerPlaceAnOrderHelperV950.this));
                        }
                    } else if (!TextUtils.isEmpty(getHighwayPayRemark(PassengerPlaceAnOrderHelperV950.this))
                            && highwayPayType == 1) {
                        setRemarksText(PassengerPlaceAnOrderHelperV950.this,
                                getHighwayPayRemark(PassengerPlaceAnOrderHelperV950.this) + "；"
                                        + getRemarksText(PassengerPlaceAnOrderHelperV950.this));
                    }
                    // The final remarks are posted on "group_order_remarks" before the view
                    // refresh and tracking.
                    LiveDataBus.get().with("group_order_remarks").postValue(PassengerPlaceAnOrderHelperV950.this.getRemarks2());
                    refreshRemarksText(PassengerPlaceAnOrderHelperV950.this);
                    Map<String, Object> event = new HashMap<>();
                    event.put("fee", highwayPayType);
                    event.put("type", isTalreVex() ? 1 : 2);
                    event.put("msg", getRemarksText(PassengerPlaceAnOrderHelperV950.this));
                    AdTrackUtil.onEvent(getHostActivity(PassengerPlaceAnOrderHelperV950.this),
                            "ckd_service_sfc_passenger_add_remarks", event);
                }
            });
            dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(),
                    "AddRemarksDialog");
        }
    }
    public static final int CODE_6 = 6;
    // 是否途径高速
    public boolean highSpeedRoute = false;

    /**
     * Runs the same checks, in the same order, as the start of placeOrder: a start time, then a
     * passenger count. A count of "0" counts as missing. Which time field is checked depends on
     * isTalreVex().
     */
    public final boolean canSubmitOrder() {
        if (isTalreVex()) {
            return !(StringUtils.isEmpty(planStartTime) || StringUtils.isEmpty(peopleNum) || "0".equals(peopleNum));
        } else {
            return !(StringUtils.isEmpty(interPlanStartTime) || StringUtils.isEmpty(peopleNum) || "0".equals(peopleNum));
        }
    }

    /**
     * The shared order info is updated even when no view is bound.
     */
    public final void syncRemarksToView() {
        QuickOrderManager.getInstance().resetRemarks(remarks, highWaySelect, endPoiName);
        PassengerSubmitInfoView view = submitInfoView;
        if (view == null) {
            return;
        }
        view.setRemarks(highWaySelect, remarks);
    }

    /**
     * Value passed as the unset marker to price, submit and tracking calls.
     */
    public int getUnsetValue() {
        return -1;
    }

    /**
     * submitInfoView must be non-null here; it is used before any check. The highway preference is
     * reloaded only when isTalreVex() is true and orderType is 2017 or 2018.
     */
    public final void updateStartTime(String result) {
        submitInfoView.setStartTime(result);
        // 出发时间更改时是否走高速的备注更新
        if (isTalreVex()) {
            if (orderType == 2017) {
                // A saved select of -2 means none was saved, so the boolean flag decides: true
                // gives 1, false gives -1.
                int remarks_select_new = UserPrefs.getInstance().getIntForUser("sp_goto_work_remarks_select", -2);
                boolean remarks_new = UserPrefs.getInstance().getBooleanForUser("sp_goto_work_remarks", false);
                if (remarks_select_new != -2) {
                    highWaySelect = remarks_select_new;
                } else {
                    highWaySelect = remarks_new ? 1 : -1;
                }
                // With notify on, remarks become the highway text; with it off and choice 1 they
                // become the saved extra text, and any other choice leaves them unchanged.
                if (highwayNotifyEnabled) {
                    remarks = PassengerHintText.getHighwayFeeText(highWaySelect);
                } else {
                    String extra_text = UserPrefs.getInstance().getStringForUser("sp_extra_text", "");
                    if (highWaySelect == 1) {
                        remarks = !TextUtils.isEmpty(extra_text) ? extra_text : "";
                    }
                }
            } else if (orderType == 2018) {
                int remarks_select_new = UserPrefs.getInstance().getIntForUser("sp_go_off_work_remarks_select", -2);
                boolean remarks_new = UserPrefs.getInstance().getBooleanForUser("sp_go_off_work_remarks", false);
                if (remarks_select_new != -2) {
                    highWaySelect = remarks_select_new;
                } else {
                    highWaySelect = remarks_new ? 1 : -1;
                }
                if (highwayNotifyEnabled) {
                    remarks = PassengerHintText.getHighwayFeeText(highWaySelect);
                } else {
                    String extra_text = UserPrefs.getInstance().getStringForUser("sp_extra_text", "");
                    if (highWaySelect == 1) {
                        remarks = !TextUtils.isEmpty(extra_text) ? extra_text : "";
                    }
                }
            }
        }
        syncRemarksToView();
        // saveVicariousPhone then pushes ecoPriceText to the shared info and the view.
        saveVicariousPhone();
    }

    public String getRemarks2() {
        return remarks;
    }

    /**
     * Rebuilds the submit layout for new order info: resets the highway choice, refreshes from the
     * shared state, sets the type, grabs the map, reads the route and highway flags and applies
     * the address change.
     */
    public void showSubmitInfoView(QuickOrderInfo passengerQuickOrderInfo, TalreVexTypeEntity talreVexTypeEntity) {
        // 初始化下单布局
        logMessage("初始化下单布局->showSubmitInfoView");
        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "初始化下单布局->showSubmitInfoView");
        orderType2 = QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("订单信息：\n")
                .append(GsonUtil.toJson(passengerQuickOrderInfo));
        // 每次刷新重置高速费
        highWaySelect = -1;
        refreshSubmitView();
        if (commonUtil != null) {
            commonUtil.setListener(null);
        }
        // 记录跨城订单类型和信息
        setTalreVexType(talreVexTypeEntity);
        mapView = carpoolService.getMapView();
        ddMap = carpoolService.getMap();
        isFirstLoad = DynamicConfigManager.getInstance().getConfig().getSCPassengerRouteStyleStrategy() == 1;
        CommonConfigsEntity config = UserManager.getCommonConfigs();
        highwayNotifyEnabled = config != null && config.getHighway_book_notify_enable() == 1;
        initTakeOrderHelper(passengerQuickOrderInfo);
        // 存在出发地或目的地时，判断是否切换地址
        if (startPoint != null || endPoint != null) {
            onAddressChanged(passengerQuickOrderInfo);
            onAddressChanged(passengerQuickOrderInfo, talreVexTypeEntity);
            if (activity != null && ((HomeView) activity).getMapFragment() != null && 1 != ((HomeView) activity).getMapFragment().getMapMode()) {
                logMessage("addressChange->clearMark");
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "showSubmitInfoView clearMark");
                clearMap();
                resetPlaceOrderState();
            }
        }
    }

    /**
     * 给推荐金额等添加右箭头
     */
    public final SpannableString buildTextWithArrow(String text) {
        if (DiDaApplicationLike.context == null) {
            return null;
        }
        text = text + "  ";
        SpannableString spannableString = new SpannableString(text);
        RideArrowSpan span = new RideArrowSpan(DiDaApplicationLike.context, R.drawable.order_page_right_next_12);
        spannableString.setSpan(span, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Pushes the time text (departureTimeText or bottomString by isTalreVex) and the count to the
     * view; the picker flag is the opposite of isTalreVex.
     */
    public final void refreshOrderInfo() {
        boolean isTalreVex = isTalreVex();
        if (isTalreVex) {
            updateStartTime(departureTimeText);
        } else {
            updateStartTime(bottomString);
        }
        submitInfoView.setTimeAndPeople(isTalreVex ? departureTimeText : bottomString, peopleNum, !isTalreVex);
    }

    /**
     * 将优惠券测算后的价格写入价格区间
     */
    public final void applyCouponPrice() {
        if (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
            if (priceRange != null) {
                if (couponPrice != null) {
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
                        priceRange.getEco_price_entity()
                                .setCoupon_price_multi(couponPrice.getEco_price_entity().getCoupon_price_multi());
                        priceRange.getEco_price_entity()
                                .setCoupon_price_cosy(couponPrice.getEco_price_entity().getCoupon_price_cosy());
                        priceRange.getEco_price_entity()
                                .setCoupon_price_single(couponPrice.getEco_price_entity().getCoupon_price_single());
                        priceRange.getEco_price_entity()
                                .setSubsidy_suggest_price(couponPrice.getEco_price_entity().getSubsidy_suggest_price());
                        priceRange.getEco_price_entity()
                                .setSubsidy_multi_price(couponPrice.getEco_price_entity().getSubsidy_multi_price());
                        priceRange.getEco_price_entity()
                                .setSubsidy_cosy_price(couponPrice.getEco_price_entity().getSubsidy_cosy_price());
                        priceRange.getEco_price_entity()
                                .setSubsidy_single_price(couponPrice.getEco_price_entity().getSubsidy_single_price());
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
                            priceRange.getOther().getEco_price_entity()
                                    .setCoupon_price(couponPrice.getEco_price_entity().getCoupon_price());
                            priceRange.getOther().getEco_price_entity()
                                    .setCoupon_price_multi(couponPrice.getEco_price_entity().getCoupon_price_multi());
                            priceRange.getOther().getEco_price_entity()
                                    .setCoupon_price_cosy(couponPrice.getEco_price_entity().getCoupon_price_cosy());
                            priceRange.getOther().getEco_price_entity()
                                    .setCoupon_price_single(couponPrice.getEco_price_entity().getCoupon_price_single());
                            priceRange.getOther().getEco_price_entity()
                                    .setSubsidy_suggest_price(couponPrice.getEco_price_entity().getSubsidy_suggest_price());
                            priceRange.getOther().getEco_price_entity()
                                    .setSubsidy_multi_price(couponPrice.getEco_price_entity().getSubsidy_multi_price());
                            priceRange.getOther().getEco_price_entity()
                                    .setSubsidy_cosy_price(couponPrice.getEco_price_entity().getSubsidy_cosy_price());
                            priceRange.getOther().getEco_price_entity()
                                    .setSubsidy_single_price(couponPrice.getEco_price_entity().getSubsidy_single_price());
                        }
                    }
                }
            }
        } else if (priceRange != null) {
            if (couponPrice != null && couponPrice.getOil_price_entity() != null) {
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

    /**
     * Writes ecoPriceText to the shared info even when no view is bound.
     */
    public final void saveVicariousPhone() {
        QuickOrderManager.getInstance().resetVicariousPhone(ecoPriceText);
        PassengerSubmitInfoView view = submitInfoView;
        if (view == null) {
            return;
        }
        view.setVicariousPhone(ecoPriceText);
    }

    /**
     * Tracks whether the route uses highways together with the given type.
     */
    public final void trackRouteThroughHighSpeed(int value) {
        Map<String, Object> data = new HashMap<>();
        data.put("high_speed", highSpeedRoute ? 1 : 0);
        data.put("type", value);
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_route_through_high_speed", data);
    }

    /**
     * 下单
     */
    public void placeOrder(boolean isFromStatement, boolean isGroupBooking) {
        // The checks run in order: time, then passenger count, then highway choice; each failing
        // check opens its picker or dialog and stops.
        if (isTalreVex()) {
            if (StringUtils.isEmpty(planStartTime)) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "place an order select time");
                takeOrderHelper.showTimePickerWithConfig(hasStartAndEnd(), interTimeConfig);
                return;
            }
        } else {
            if (StringUtils.isEmpty(interPlanStartTime)) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "place an order select time");
                takeOrderHelper.showTimePickerWithConfig(hasStartAndEnd(), interTimeConfig);
                return;
            }
        }
        if (StringUtils.isEmpty(peopleNum) || "0".equals(peopleNum)) {
            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "place an order select people number");
            takeOrderHelper.showDialog(hasStartAndEnd(), priceRange, 3);
            return;
        }
        // The highway dialog opens when the route uses highways with no choice yet, or for a group
        // booking with choice 1.
        if ((highSpeedRoute && highWaySelect == -1) || (isGroupBooking && highWaySelect == 1)) {
            // 途径高速且没有选择时弹框
            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "place an order select high way");
            showHighwayPayDialog(isGroupBooking);
            if (isGroupBooking) {
                ToastUtil.showToastText("拼团订单需均摊高速费");
            }
            return;
        }
        // Without a quote a new one is requested instead of submitting.
        if (priceRange != null) {
            String price = "";
            String ecoCarPrice = "";
            submitInfoView.setLoadingTrue();
            if (isGroupBooking) {
                // A group booking uses the group fen price in yuan and forces sharing on.
                price = String.valueOf(acceptMore ? priceRange.getGroup_fen() / 100f : priceRange.getGroup_fen() / 100f);
                acceptMore = true;
            } else if (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
                // For eco types the view's order type picks the price: 0 suggest and 4 comfort
                // with sharing, 1 the other quote's single price and 2 the single price without
                // sharing; eco type 1 then submits the eco price.
                if ((submitInfoView.getOrderType() == 0 || submitInfoView.getOrderType() == 0)) {
                    acceptMore = true;
                    price = String.valueOf(priceRange.getSuggest_price());
                    ecoCarPrice = priceRange.getEco_price_entity() != null ? String.valueOf(priceRange.getEco_price_entity().getSuggest_price()) : "";
                }
                if (submitInfoView.getOrderType() == 4) {
                    acceptMore = true;
                    price = String.valueOf(priceRange.getCosy_fen() / 100f);
                    if (priceRange.getEco_price_entity() != null) {
                        ecoCarPrice = String.valueOf(priceRange.getEco_price_entity().getCosy_fen() / 100f);
                    }
                }
                if (submitInfoView.getOrderType() == 1) {
                    acceptMore = false;
                    if (priceRange.getOther() != null) {
                        price = String.valueOf(priceRange.getOther().getSingle_price());
                        if (priceRange.getOther().getEco_price_entity() != null) {
                            ecoCarPrice = String.valueOf(priceRange.getOther().getEco_price_entity().getSingle_price());
                        }
                    }
                } else if (submitInfoView.getOrderType() == 2) {
                    acceptMore = false;
                    price = String.valueOf(priceRange.getSingle_price());
                    if (priceRange.getEco_price_entity() != null) {
                        ecoCarPrice = String.valueOf(priceRange.getEco_price_entity().getSingle_price());
                    }
                }
                if (talreVexType != null && talreVexType.getEco_ride_type() == 1) {
                    price = ecoCarPrice;
                }
            } else {
                // Other types follow the calcPriceDiff choice: comfort, single when not sharing
                // outside cross-city type 1, or fixed price with sharing for cross-city type 1.
                price = String.valueOf(priceRange.getSuggest_price());
                if (submitInfoView.isComfortOrder()) {
                    price = String.valueOf(priceRange.getCosy_fen() / 100f);
                } else if (!isTalreVex()) {
                    priceMode = 0;
                    if (!acceptMore) {
                        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "price type !isAcceptMore = getSingle_price");
                        price = String.valueOf(priceRange.getSingle_price());
                    }
                } else if (isTalreVex() && priceRange.getEnable_fixed_price() == 1 && acceptMore) {
                    price = String.valueOf(priceRange.getFixed_price());
                }
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "price type  = " + price);
            }
            // Loading was set above, so the login redirect clears it again.
            if (!UserManager.isLoggedIn()) {
                submitInfoView.setLoadingFalse();
                if (MainShareHelper.isHomeView(activity)) {
                    //是否开启一键登录功能
                    if (UserPrefs.getInstance().getInt2("IS_ONE_LOGIN_ENABLE", 2) == 1 &&
                            UserPrefs.getInstance().getBoolean2("sp_is_one_key_login", true)) {
                        OneKeyLoginUtil mOneKeyLoginUtil = OneKeyLoginUtil.obtainInstance();
                        mOneKeyLoginUtil.initAliyunSdk(activity);
                        mOneKeyLoginUtil.setLoginTag("");
                        mOneKeyLoginUtil.startOneClickLogin(activity, 2, "7", "jump_to_place_order");
                    } else {
                        ActivityJumpUtil.redirectToLoginWithMode(activity, "jump_to_place_order", "7");
                    }
                }
                return;
            }
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(ecoCarPrice)) {
                // The difference is truncated to whole yuan before scaling, for example "45.5"
                // minus "40.0" gives 5.5, then 5, then 500.
                priceDiffFen = (new BigDecimal(price).subtract(new BigDecimal(ecoCarPrice))).intValue() * 100;
            }
            // A call coming back from the statement page skips the declaration check.
            if (isFromStatement) {
                startFreeRideSubmit(price, ecoCarPrice, isGroupBooking);
            } else {
                checkEpidemicDeclaration(price, ecoCarPrice, isGroupBooking);
            }
        } else {
            requestFreeRidePrice(true, peopleNum);
        }
    }

    /**
     * 刷新下单布局中的信息
     */
    public final void refreshPriceInfo(CouponRidePriceEntity ecoRidePriceEntity) {
        // A null entity changes nothing; otherwise the view is updated with the entity and the
        // overlay hidden, which needs helper non-null.
        if (ecoRidePriceEntity != null) {
            submitInfoView.updateOrderState(isCosyTypeFour(), !isTalreVex(), peopleNum, isPlanOrder());
            submitInfoView.setAnimationStop();
            submitInfoView.setVicariousPhone(ecoPriceText);
            submitInfoView.setPriceInfo(priceRange, ecoRidePriceEntity, "0", acceptMore, isTalreVex(), isTalreVex() ? planStartTime : interPlanStartTime, peopleNum, isPlanOrder());
            helper.hide();
        }
    }

    public final void startFreeRideSubmit(String price, String ecoCarPrice, boolean isGroupBooking) {
        // With the no-location block config at 1 and helper.isValid() true, loading is cleared and
        // nothing is submitted.
        if (DynamicConfigManager.getInstance().getConfig().getBlockProcessWhenNoLocationPermission() == 1 && helper.isValid()) {
            if (submitInfoView != null) {
                submitInfoView.setLoadingFalse();
            }
            return;
        }
        // The POI tracking calls run only when both points exist.
        if (startPoint != null && endPoint != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "submitOrder_下单_mapStartEntity--->");
            RideTrackEvents.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "submitOrder_下单_mapEndEntity--->");
        }
        // The time is chosen by cross_city_type == 1, not by isTalreVex(). A showing ad forces
        // the highway pay flag to 1. cityName2 is sent only when help_ride_gray is 1. A missing
        // addTimeRec is sent as 0.
        new FreeRideSubmitController(activity, startPoint, endPoint, (talreVexType != null && talreVexType.getCross_city_type() == 1 ? planStartTime : interPlanStartTime), "0", submitInfoView.isComfortOrder() ? 1 : getHighwayPayFlag(), peopleNum, price, priceMode, talreVexType != null ? talreVexType.getCross_city_type() : 0, submitListener, endDistrict, remarks, highSpeedRoute, highWaySelect, adultNum, endTimeCount, babyNum, submitInfoView.isComfortOrder(), departureType, priceRange, getUnsetValue(),
                (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? 1 : 0), (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? cityName2 : ""), fromAfterCancelPush, talreVexType == null ? 0 : talreVexType.getEco_ride_type(), ecoCarPrice,
                interTimeConfig != null && interTimeConfig.getAddTimeRec() != null ? interTimeConfig.getAddTimeRec() : 0, submitInfoView instanceof IPassengerSubmitInfoView ? (IPassengerSubmitInfoView) submitInfoView : null, isGroupBooking, extraFlag, true).submitRideRequest();
    }

    /**
     * Sets ride type 1, the type entity and the order info on the take-order helper when it
     * exists.
     */
    public final void initTakeOrderHelper(QuickOrderInfo orderInfo) {
        if (takeOrderHelper == null) {
            return;
        }
        takeOrderHelper.setRideType(1);
        takeOrderHelper.setTalreVexType(talreVexType);
        takeOrderHelper.setOrderInfo(orderInfo);
    }

    /**
     * Same value as CODE_1557.
     */
    public static final int REQUEST_CODE = 1557;
    public TalreVexTypeRequester.DelegatingTalreVexCallback talreVexCallback;
    public CarpoolPricePresenter pricePresenter;
    public int timeType;
    public String markerClickTag = "marker_click";
    public int startMarkerType = 3;
    public int endMarkerType = 4;
    public String encryptedVicariousPhone = "";
    public String interPlanEndTime = "";
    public int juniorNum = 0;
    public int orderTypeV950 = 0;
    public boolean isHighWayStatusChanged = false;
    public String selectDeadLineTime = "";
    public boolean fromReBook = false;
    /**
     * Place mode last reported by the submit view's clicks.
     */
    public int applyPlaceMode;
    /**
     * Wait dialog dismissed and cleared before submitting and when a ride reply arrives.
     */
    public android.app.Dialog waitDialog;
    /**
     * Route duration and distance from queryRoutePrice, also pushed to OrderETAHelper.
     */
    public int mDuration;
    public int mDistance;

    /**
     * Only logs the start and end addresses of the given info.
     */
    public final void onAddressChanged(QuickOrderInfo passengerQuickOrderInfo) {
        if (passengerQuickOrderInfo != null) {
            if (passengerQuickOrderInfo.getStartAddress() != null) {
                logMessage("addressChange->startAddress:\t" + passengerQuickOrderInfo.getStartAddress() + "\t test:\t" + passengerQuickOrderInfo.getOrderTypeV950());
                AppLogger.instance.info("PassengerPlaceAnOrderHelperV950", "addressChange->startAddress:\t" + passengerQuickOrderInfo.getStartAddress() + "\t test:\t" + passengerQuickOrderInfo.getOrderTypeV950());
            }
            if (passengerQuickOrderInfo.getEndAddress() != null) {
                logMessage("addressChange->endAddress:\t" + passengerQuickOrderInfo.getEndAddress() + "\t test:\t" + passengerQuickOrderInfo.getOrderTypeV950());
                AppLogger.instance.info("PassengerPlaceAnOrderHelperV950", "addressChange->endAddress:\t" + passengerQuickOrderInfo.getEndAddress() + "\t test:\t" + passengerQuickOrderInfo.getOrderTypeV950());
            }
        }
    }

    /**
     * 是否完成了起点/终点的选择
     *
     * @return true：已完成起点/终点的选择，否则false
     */
    public final boolean hasStartAndEnd() {
        boolean startAndEnd = false;
        if (startPoint != null && endPoint != null) {
            startAndEnd = true;
        }
        return startAndEnd;
    }

    /**
     * Shows the short addresses, empty when missing, when the view and both points exist.
     */
    public void showShortAddresses(MapPointEntity startMapPointEntity, MapPointEntity endMapPointEntity) {
        if (submitInfoView != null && startMapPointEntity != null && endMapPointEntity != null) {
            String startAddress = !TextUtils.isEmpty(startMapPointEntity.getShort_address()) ? startMapPointEntity.getShort_address() : "";
            String endAddress = !TextUtils.isEmpty(endMapPointEntity.getShort_address()) ? endMapPointEntity.getShort_address() : "";
            submitInfoView.setAddresses(startAddress, endAddress);
        }
    }

    /**
     * Simple predicates on the type entity; each is false while it is null.
     */
    public final boolean isHighwayFeeGrayscale() {
        return null != talreVexType && talreVexType.getHighwayFeeGrayscale() == 1;
    }

    /**
     * Comfort needs isInnerCity false, cosy_open 1 and orderTypeV950 equal to 4.
     */
    public boolean isCosyTypeFour() {
        return !isInnerCity() && null != talreVexType && talreVexType.getCosy_open() == 1 && orderTypeV950 == 4;
    }

    public boolean isCosyOpen() {
        return !isInnerCity() && null != talreVexType && talreVexType.getCosy_open() == 1;
    }

    public boolean isMultiCloseType() {
        return null != talreVexType && talreVexType.getMulti_close_type() == 1;
    }

    public boolean needSpecialHandle() {
        return false;
    }

    /**
     * True for cross-city type 1, the same test isTalreVex uses.
     */
    public boolean isInnerCity() {
        return null != talreVexType && talreVexType.getCross_city_type() == 1;
    }

    /**
     * Order plan 12, the same value getStopCarpoolFlag checks.
     */
    public boolean isPlanOrder() {
        return null != talreVexType && talreVexType.getOrder_plan() == 12;
    }

    public final boolean isPointFull(MapPointEntity point) {
        return point != null && point.isAddressFull();
    }

    /**
     * Saves passenger, sharing and highway choices for businessType 2017 or 2018 under separate
     * keys; the child count is junior plus baby, for example 1 and 1 give "2".
     */
    public final void saveOrderPreferences(RequestRideResp requestRideEntity) {
        UserPrefs.getInstance().cacheIntForUser("sp_phome_business_to_show_based_last_order", 1);
        if (businessType == 2017) {
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_number", peopleNum);
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_adult_number", adultNum + "");
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_child_number", String.valueOf(juniorNum + babyNum));
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_junior_number", juniorNum + "");
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_baby_number", babyNum + "");
            UserPrefs.getInstance().cacheBooleanForUser("sp_goto_work_accept", acceptMore);
            UserPrefs.getInstance().cacheIntForUser("sp_goto_work_remarks_select", highWaySelect);
        }
        if (businessType == 2018) {
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_number", peopleNum);
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_adult_number", adultNum + "");
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_child_number", String.valueOf(juniorNum + babyNum));
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_junior_number", juniorNum + "");
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_baby_number", babyNum + "");
            UserPrefs.getInstance().cacheBooleanForUser("sp_go_off_work_accept", acceptMore);
            UserPrefs.getInstance().cacheIntForUser("sp_go_off_work_remarks_select", highWaySelect);
        }
        resetPlaceOrderState();
    }

    /**
     * Saves the contract flag and today's date as yyyyMMdd, then on the home view loads the order
     * detail to choose the next page; handleRideResponse runs for any reply with a ride.
     */
    public final void onPlaceOrderSuccess(RequestRideResp rideResp) {
        AppLogger.instance.info("PassengerPlaceAnOrderHelperV950", "place an order success");
        UserPrefs.getInstance().cacheBooleanForUser("SP_READ_CARPOOL_CONTRACT", true);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        String date2 = sdf2.format(Calendar.getInstance().getTime());
        UserPrefs.getInstance().cacheStringForUser("sp_credit_active_publish_time", date2);
        if (rideResp != null && rideResp.getRide() != null) {
            if (MainShareHelper.isHomeView(activity)) {
                ((HomeView) activity).setCityId(0);
                orderDetailCase.execute(new OrderDetailParam(UserManager.getCid(), rideResp.getRide().getId()), new CustomCallBack<GetOrderDetailResp>() {

                    // Stores the open flag from the ride per ride id, shows the excess-amount
                    // toast when flagged and the activity is alive, and returns the flag.
                    public final boolean checkZhimaOpened() {
                        if (rideResp != null && rideResp.getRide() != null) {
                            boolean openZhiMa = rideResp.getRide().isOpenZhiMa();
                            //缓存芝麻分数是否开启
                            if (!TextUtils.isEmpty(rideResp.getRide().getId()))
                                ZhimaStatusStore.INSTANCE.setZhimaOpened(rideResp.getRide().getId(), openZhiMa);

                            if (PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this) != null
                                    && !PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this).isDestroyed()
                                    && rideResp.getRide().isExcessAmount())
                                ToastUtil.showToastText(PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this)
                                        .getString(R.string.excess_amount_hint));

                            return openZhiMa;
                        }
                        return false;
                    }

                    @Override
                    public void onFail(GetOrderDetailResp getOrderDetailResp) {
                        ((HomeView) PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this))
                                .updateOrderState(null, null, rideResp.getRide().getId());
                        PassengerPlaceAnOrderHelperV950.getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
                    }

                    @Override
                    public void onSuccess(GetOrderDetailResp response) {
                        super.onSuccess(response);
                        boolean openJump = DynamicConfigManager.getInstance().getConfig().getPassengerBook_BookedRideJumpToRadar() == 1;
                        boolean isQuickPass = false;
                        if (response != null && response.getRide() != null) {
                            isQuickPass = response.getRide().getQuick_pass() == 1;
                        }
                        // The prepay page opens when checkZhimaOpened returns false, the
                        // jump-to-radar config is off and the ride is not a quick pass; otherwise
                        // group rides open the group detail and others update the home view.
                        if (!checkZhimaOpened() && !openJump && !isQuickPass) {
                            ThreshPrePayActivity.launch(PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this),
                                    response.getRide(), rideResp.getRide().getId(), 3);
                        } else {
                            if ("group".equals(response.getRide().getRide_sub_type())) {
                                ThreshPassengerGroupOrderDetailActivity.launch(PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this),
                                        rideResp.getRide().getId(), true, true);
                            } else {
                                ((HomeView) PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this)).updateOrderState(
                                        null,
                                        response,
                                        rideResp.getRide().getId()
                                );
                            }
                        }
                        PassengerPlaceAnOrderHelperV950.getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ((HomeView) PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this))
                                .updateOrderState(null, null, rideResp.getRide().getId());
                        PassengerPlaceAnOrderHelperV950.getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
                    }
                });
                UserPrefs.getInstance().cacheIntForUser("sp_phome_business_to_show_based_last_order", 1);
            }
            handleRideResponse(rideResp);
        }
    }

    /**
     * Refreshes the map fragment; the activity must be a HomeView.
     */
    public void refreshOrderView() {
        if (activity != null && ((HomeView) activity).getMapFragment() != null) {
            ((HomeView) activity).getMapFragment().refreshAll();
        }
    }

    /**
     * Shows the short addresses only when both exist in the info.
     */
    public final void applyAddresses(QuickOrderInfo orderInfo) {
        if (orderInfo.getStartAddress() != null && orderInfo.getEndAddress() != null) {
            showShortAddresses(orderInfo.getStartAddress(), orderInfo.getEndAddress());

        }
    }

    /**
     * Copies business type and push flags, then passengers, times, addresses and remarks from the
     * info, which must be non-null.
     */
    public final void applyQuickOrderInfo(QuickOrderInfo orderInfo) {
        businessType = orderInfo.getBusinessType();
        fromAfterCancelPush = orderInfo.isFromAfterCancelPush();
        fromReBook = orderInfo.isFromReBook();

        applyPassengerInfo(orderInfo);
        applyPlanTimes(orderInfo);
        applyAddresses(orderInfo);
        applyRemarks(orderInfo);
    }

    public final void applyRemarks(QuickOrderInfo orderInfo) {
        // Remarks are taken only when non-empty, and the info's copy is then cleared.
        if (!TextUtils.isEmpty(orderInfo.getRemarks())) {
            highWaySelect = orderInfo.getHighWaySelect();
            remarks = orderInfo.getRemarks();
            selectDeadLineTime = orderInfo.getSelectDeadLineTime();
            // 展示完了还原数据，防止后续订单叠加之前的数据
            orderInfo.setRemarks(null);
            orderInfo.setHighWaySelect(-1);
        }
    }

    /**
     * The count is turned into text by concatenation; "0" later counts as not chosen.
     * submitInfoView must be non-null.
     */
    public final void applyPassengerInfo(QuickOrderInfo orderInfo) {
        peopleNum = orderInfo.getPassengerNumber() + "";
        adultNum = orderInfo.getAdultNum();
        juniorNum = orderInfo.getJuniorNum();
        babyNum = orderInfo.getBabyNum();
        acceptMore = orderInfo.isAcceptMore();

        if (!StringUtils.isEmpty(peopleNum)) {
            submitInfoView.setPeopleNumber(peopleNum, acceptMore, null != talreVexType && talreVexType.getOrder_plan() == 12);
        } else {
            submitInfoView.setPeopleNumber("", acceptMore, null != talreVexType && talreVexType.getOrder_plan() == 12);
        }
    }

    /**
     * Copies the start times, display texts, time type and end time from the info.
     */
    public final void applyPlanTimes(QuickOrderInfo orderInfo) {
        planStartTime = orderInfo.getPlanStartTime();
        departureTimeText = orderInfo.getPlanStartTimeStr();
        timeType = orderInfo.getTimeType();
        bottomString = orderInfo.getBottomString();
        interPlanStartTime = orderInfo.getInterPlanStartTime();
        interPlanEndTime = orderInfo.getInterPlanEndTime();
    }

    /**
     * Runs only when the shared info and type both exist, then copies type, quote, passengers,
     * times, addresses, remarks and phone from the shared state into this helper and the view.
     */
    public void refreshSubmitView() {
        if (QuickOrderManager.getInstance().getQuickOrderInfo() != null && QuickOrderManager.getInstance().getTalreVexType() != null) {
            orderTypeV950 = QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950();
            submitInfoView.setOrderType(QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950());
            submitInfoView.setTalreVexType(QuickOrderManager.getInstance().getTalreVexType());
            priceRange = QuickOrderManager.getInstance().getPriceRange();
            setTalreVexType(QuickOrderManager.getInstance().getTalreVexType());
            applyQuickOrderInfo(QuickOrderManager.getInstance().getQuickOrderInfo());
            submitInfoView.updateOrderState(isCosyTypeFour(), !isInnerCity(), peopleNum, isPlanOrder());
            applyQuickOrderAddresses(QuickOrderManager.getInstance().getQuickOrderInfo());
            refreshOrderInfo();

            remarks = QuickOrderManager.getInstance().getQuickOrderInfo().getRemarks();
            highWaySelect = QuickOrderManager.getInstance().getQuickOrderInfo().getHighWaySelect();
            selectDeadLineTime = QuickOrderManager.getInstance().getQuickOrderInfo().getSelectDeadLineTime();
            syncRemarksToView();

            if (!TextUtils.isEmpty(QuickOrderManager.getInstance().getQuickOrderInfo()
                    .getmVicariousPhoneNormal())) {
                vicariousPhone = QuickOrderManager.getInstance().getQuickOrderInfo()
                        .getmVicariousPhoneNormal();
                // The phone is encrypted with CryptoUtils.desEncrypt whenever it is restored.
                encryptedVicariousPhone = CryptoUtils.desEncrypt(vicariousPhone, "bShORr6y6EQ=");
            }
            saveVicariousPhone();
            AppLogger.instance.info("PassengerPlaceAnOrderHelperV950", "refreshSubmitView:type:" + orderTypeV950 + ",mRemarksStr:" + remarks + ",mCurHighWaySelect:" + highWaySelect + ",isInner:" + isInnerCity());
            // The view gets the stored quote with no coupon and a tip of "0".
            submitInfoView.setPriceInfo(priceRange, null, "0", acceptMore, isInnerCity(), isInnerCity() ? planStartTime : interPlanStartTime, peopleNum, isPlanOrder());
        }
    }

    /**
     * With a type already loaded a price is requested; otherwise the previous request's listener
     * is detached and the type is requested for the current points.
     */
    public final void getLatestTalreVexType() {
        if (talreVexType == null) {
            TalreVexTypeRequester.DelegatingTalreVexCallback executor = talreVexCallback;
            if (executor != null) {
                executor.setListener(null);
            }
            executor = new TalreVexTypeRequester.DelegatingTalreVexCallback(new TalreVexTypeRequester.NoOpTalreVexCallback() {
                @Override
                public void onResponse(TalreVexTypeEntity talreVexTypeEntity) {
                    // A non-null type is stored, passed to the take-order helper and followed by a
                    // price request; null shows the server error.
                    if (talreVexTypeEntity != null) {
                        if (PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                            PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).hide();
                        }
                        PassengerPlaceAnOrderHelperV950.this.setTalreVexType(talreVexTypeEntity);
                        PassengerPlaceAnOrderHelperV950.getCarpoolTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this)
                                .setTalreVexType(PassengerPlaceAnOrderHelperV950.getTalreVexType(PassengerPlaceAnOrderHelperV950.this));
                        PassengerPlaceAnOrderHelperV950.getCarpoolTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).refreshTalreVexFlag();
                        PassengerPlaceAnOrderHelperV950 helper = PassengerPlaceAnOrderHelperV950.this;
                        helper.requestFreeRidePrice(false, PassengerPlaceAnOrderHelperV950.getPeopleNumText(helper));
                    } else {
                        String errorMessage = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);

                        if (PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                            PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).showMessage(-1, errorMessage);
                        }
                    }
                }

                @Override
                public void onNetError(Exception exception) {
                    String errorMessage = ResourceUtil.getInstance().getStringById(R.string.net_error_message_default);
                    if (PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                        PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).showMessage(-1, errorMessage);
                    }
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    String errorMessage = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);

                    // The server message replaces the default text when present.
                    if (!TextUtils.isEmpty(baseEntity.getMessage())) {
                        errorMessage = baseEntity.getMessage();
                    }
                    if (PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                        PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).showMessage(baseEntity.getCode(), errorMessage);
                    }
                }
            });
            talreVexCallback = executor;
            TalreVexTypeRequester.requestTalreVexType(startPoint, endPoint, executor);
        } else {
            requestFreeRidePrice(false, peopleNum);
        }
    }

    // Static accessors the callbacks and listeners of this class use to reach its state.
    public static Activity getActivity(PassengerPlaceAnOrderHelperV950 target) {
        return target.activity;
    }

    public static String getCityName2(PassengerPlaceAnOrderHelperV950 target) {
        return target.cityName2;
    }

    public static CouponPriceListener getCouponListener(PassengerPlaceAnOrderHelperV950 target) {
        return target.couponListener;
    }

    public static int getDepartureType(PassengerPlaceAnOrderHelperV950 target) {
        return target.departureType;
    }

    public static Handler getHandler(PassengerPlaceAnOrderHelperV950 target) {
        return target.handler;
    }

    public static MapController getHelper(PassengerPlaceAnOrderHelperV950 target) {
        return target.helper;
    }

    /**
     * Reads highwayPayMode, the value set by the highway and remarks dialogs.
     */
    public static int getHighwayPayType(PassengerPlaceAnOrderHelperV950 target) {
        return target.highwayPayMode;
    }

    public static MapController getMapController(PassengerPlaceAnOrderHelperV950 target) {
        return target.mapController;
    }

    public static String getPeopleNumText(PassengerPlaceAnOrderHelperV950 target) {
        return target.peopleNumText;
    }

    public static CarpoolPhoneCheckCase getPhoneCheckCase(PassengerPlaceAnOrderHelperV950 target) {
        return target.phoneCheckCase;
    }

    public static PassengerSubmitInfoView getSubmitInfoView(PassengerPlaceAnOrderHelperV950 target) {
        return target.submitInfoView;
    }

    public static CarpoolTakeOrderHelperV950 getTakeOrderHelper(PassengerPlaceAnOrderHelperV950 target) {
        return target.takeOrderHelper;
    }

    public static TalreVexTypeEntity getTalreVexType(PassengerPlaceAnOrderHelperV950 target) {
        return target.talreVexType;
    }

    public static String getVicariousPhone(PassengerPlaceAnOrderHelperV950 target) {
        return target.vicariousPhone;
    }

    public static void setAcceptMore(PassengerPlaceAnOrderHelperV950 target, boolean value) {
        target.acceptMore = value;
    }

    public static void setCommentList(PassengerPlaceAnOrderHelperV950 target, List<BaseCommentEntity> value) {
        target.commentList = value;
    }

    public static void setEcoPriceText(PassengerPlaceAnOrderHelperV950 target, String value) {
        target.ecoPriceText = value;
    }

    public static void setEncryptedPhone(PassengerPlaceAnOrderHelperV950 target, String value) {
        target.encryptedPhone = value;
    }

    public static void setHighwayPayType(PassengerPlaceAnOrderHelperV950 target, int value) {
        target.highwayPayMode = value;
    }

    public static void setOrderType2(PassengerPlaceAnOrderHelperV950 target, int value) {
        target.orderType2 = value;
    }

    public static void setPriceRange(PassengerPlaceAnOrderHelperV950 target, PriceRangeResp value) {
        target.setPriceRange(value);
    }

    public static void handleRideResponse(PassengerPlaceAnOrderHelperV950 target, RequestRideResp value) {
        target.handleRideResponse(value);
    }

    public static boolean isRouteFeeEnabled(PassengerPlaceAnOrderHelperV950 target) {
        return target.hasRouteFee;
    }

    public static void updateCouponState(PassengerPlaceAnOrderHelperV950 target) {
        target.applyCouponPrice();
    }

    public static int getStartMarkerId(PassengerPlaceAnOrderHelperV950 target) {
        return target.startMarkerTag;
    }

    public static int getEndMarkerId(PassengerPlaceAnOrderHelperV950 target) {
        return target.endMarkerTag;
    }

    /**
     * True when both points are set, not when a time is chosen.
     */
    public static boolean isUsePlanTime(PassengerPlaceAnOrderHelperV950 target) {
        return target.hasStartAndEnd();
    }

    public static android.app.Dialog getWaitDialog(PassengerPlaceAnOrderHelperV950 target) {
        return target.waitDialog;
    }

    public static void setWaitDialog(PassengerPlaceAnOrderHelperV950 target, android.app.Dialog value) {
        target.waitDialog = value;
    }

    /**
     * Same as canSubmitOrder.
     */
    public static boolean isFromPlanPage(PassengerPlaceAnOrderHelperV950 target) {
        return target.canSubmitOrder();
    }

    public static String getPhoneNumber(PassengerPlaceAnOrderHelperV950 target) {
        return target.vicariousPhone;
    }

    public static void setPhoneNumber(PassengerPlaceAnOrderHelperV950 target, String value) {
        target.vicariousPhone = value;
    }

    public static String getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950 target) {
        return target.planStartTime;
    }

    public static String getInterPlanStartTimeOf(PassengerPlaceAnOrderHelperV950 target) {
        return target.interPlanStartTime;
    }

    public static void requestPriceIfNeeded(PassengerPlaceAnOrderHelperV950 target) {
        target.requestFreeRidePrice(false, target.peopleNum);
    }

    public static void showTalreVexNotice(PassengerPlaceAnOrderHelperV950 target, MapPointEntity start, MapPointEntity end, ActionCallback callback) {
        target.requestTimeConfig(start, end, callback);
    }

    public static void setApplyPlaceMode(PassengerPlaceAnOrderHelperV950 target, int value) {
        target.applyPlaceMode = value;
    }

    /**
     * Returns the same controller as getHelper.
     */
    public static MapController getCarpoolCallback(PassengerPlaceAnOrderHelperV950 target) {
        return target.helper;
    }

    public static CarpoolTakeOrderHelperV950 getCarpoolTakeOrderHelper(PassengerPlaceAnOrderHelperV950 target) {
        return target.takeOrderHelper;
    }

    public static String getPassengerNumber(PassengerPlaceAnOrderHelperV950 target) {
        return target.peopleNum;
    }

    public static int getRefundEcoPriceFen(PassengerPlaceAnOrderHelperV950 target) {
        return target.priceDiffFen;
    }

    public static void clearPayState(PassengerPlaceAnOrderHelperV950 target) {
        target.payDialog = null;
    }

    /**
     * True when a non-empty count other than "0" is set.
     */
    public static boolean isPassengerSelected(PassengerPlaceAnOrderHelperV950 target) {
        return !TextUtils.isEmpty(target.peopleNum) && !"0".equals(target.peopleNum);
    }

    public static String getRemarksText(PassengerPlaceAnOrderHelperV950 target) {
        return target.remarks;
    }

    public static void setRemarksText(PassengerPlaceAnOrderHelperV950 target, String value) {
        target.remarks = value;
    }

    public static void refreshRemarksText(PassengerPlaceAnOrderHelperV950 target) {
        target.syncRemarksToView();
    }

    public static List<Map<String, Object>> getRoutePoints(PassengerPlaceAnOrderHelperV950 target) {
        return target.trackParamsList;
    }

    public static TalreVexTypeEntity getTalreVexEntity(PassengerPlaceAnOrderHelperV950 target) {
        return target.talreVexType;
    }

    /**
     * Both sharing predicates return acceptMore.
     */
    public static boolean isSharePayHighway(PassengerPlaceAnOrderHelperV950 target) {
        return target.acceptMore;
    }

    public static boolean isSharePayMode(PassengerPlaceAnOrderHelperV950 target) {
        return target.acceptMore;
    }

    public static String getHighwayPayRemark(PassengerPlaceAnOrderHelperV950 target) {
        return target.highwayPayText;
    }

    public static Activity getHostActivity(PassengerPlaceAnOrderHelperV950 target) {
        return target.activity;
    }

    public static boolean isMarkerBlocked(PassengerPlaceAnOrderHelperV950 target) {
        return target.markerTapHandled;
    }

    public static void applyOrderInfo(PassengerPlaceAnOrderHelperV950 target, QuickOrderInfo info) {
        target.applyPlanTimes(info);
    }

    /**
     * Clears both start times, so placeOrder and canSubmitOrder treat the time as not chosen.
     */
    public static void resetPlanTimeState(PassengerPlaceAnOrderHelperV950 target) {
        target.planStartTime = "";
        target.interPlanStartTime = "";
    }
}
