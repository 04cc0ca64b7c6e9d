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
import java.util.Map;
import app.listener.EmptyMapListener;
import passenger.view.MapHost;
import passenger.view.PassengerOrderView;
import carpool.listener.AdMessageListener;
import carpool.listener.CouponPriceListener;
import carpool.listener.PriceCallback;
import carpool.order.CarpoolPricePresenter;
import carpool.order.PriceQuery;

/**
 * Holds the state of the passenger place-order screen (points, counts, prices, flags) and the
 * callbacks for price, coupon, ad and map-marker events. The callbacks reach this state through
 * static accessors that take this helper instance.
 */
public class PassengerPlaceAnOrderHelper {

    public static final String TAG = PassengerPlaceAnOrderHelper.class.getSimpleName();

    public List<View> viewList;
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

    public PriceRangeResp priceRange;


    public static final int CODE_PRICE_WARNING = 1759;
    public static final int CODE_ORDER_LIMIT = 1512;

    public static final int CODE_RESELECT_TIME = 1557;
    public static final int CODE_TIME_CONFLICT = 5061;
    public static final int CODE_SEAT_FULL = 1845;
    public static final int CODE_PHONE_CHECK = 113002;
    /**
     * Server result codes. Of these, only CODE_CITY_LIMIT is compared in priceCallback.onFailure.
     */
    public static final int CODE_BLACKLIST = 1523;
    public static final int CODE_NO_CAR = 1527;
    public static final int CODE_CITY_LIMIT = 115014;
    public static final int CODE_RETRY = 1234;


    public static String bundleKeyMarkerType;


    public PassengerOrderView mapLayoutHelper;
    public SubmitInfoView submitInfoWidget;
    public CarpoolTakeOrderHelper carpoolTakeOrderHelper;

    public static final int REQUEST_CODE_PLACE = 1006;
    public static final int REQUEST_CODE_SECOND_PLACE = 1007;

    public DDMap ddMap;
    public DiDaMapView mapView;
    public com.belralor.booking.util.PickerDialog.Callback dataPicker;


    public List<BaseCommentEntity> commentList;
    public AlertDialog alertDialog;

    public CandidateLineManager<?> orderHolder;
    public LatLng currentLatLng;
    public LatLng lastLatLng;
    public boolean isBookingGroup;
    public String cityCode;
    public String cityName;
    public String remarkTime;
    public int adultCount = 0;
    public int childCount = 0;
    public int infantCount = 0;
    public AdEntity adEntity;
    public String departureType = "";
    public String orderSource = "";
    public String extraInfo;
    public boolean isInterCityOrder = false;
    public boolean isFirstShow = true;
    public boolean isFirstLocation = true;

    public boolean isPriceReady;

    public String ecoPrice = "";
    public String highwayFeeText = "";
    public String driverCountText = "";
    public String carpoolText = "";
    public String departureTimeText = "";
    public int sceneType;
    public int orderType;
    public int highType = -1;

    public TalreVexTypeEntity talreVexType;
    public boolean cityPriceFlag = false;

    public boolean isRequestBlocked = false;
    public Object pendingDialog = null;
    public String departureCity = "";
    public String arrivalCity = "";
    public String departureDistrict = "";
    public String arrivalDistrict = "";

    /**
     * Lower bound on the people count, starting at 3. MAX_PEOPLE_NUMBER = 6 is the fixed upper
     * bound.
     */
    public int minPeopleNumber = 3;
    public static final int MAX_PEOPLE_NUMBER = 6;
    public String talreVexStartTime = "";

    public InterTimeConfigEntity interTimeConfig;
    public boolean carpoolAllowed = false;
    public CouponRidePriceEntity couponRidePrice;
    public CarpoolPricePresenter couponPriceView;
    /**
     * 终点mark type
     */
    public int endMarkerType = 4;
    public boolean isAfterCancelPush = false;
    public Activity activity;

    public static final int MAX_COUNT = 5;
    public boolean isMultiSelected = false;
    public int requestCount = 0;
    public int startCityId = 0;
    public int endCityId = 0;
    public int conflictCount = 0;
    public boolean isFirstRequest = true;

    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();

    public final GuidePointRouter guidePointRouter = new GuidePointRouter();

    // 网络工具
    public final CarpoolNetService carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);

    /**
     * 价格回调处理
     */
    public PriceCallback priceCallback = new PriceCallback() {
        @Override
        public void onFail(PriceRangeResp baseEntity) {
            // A city-limit failure is still shown as a price: the range is stored, the panel is
            // refilled with a price of "0", the map is unlocked and the response's window is
            // shown. Every other failure code shows an error state and locks the map.
            if (baseEntity.getCode() == CODE_CITY_LIMIT) {
                // The submit panel is reset before the range and the price info are written into
                // it.
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).resetSubmitInfo(isNormalOrder(), !isTalreVex(), getStartAddressText(PassengerPlaceAnOrderHelper.this), isPriceEstimate());
                setPriceRange(PassengerPlaceAnOrderHelper.this, baseEntity);
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setAnimationStop();
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setVicariousPhone(getSelectedTime(PassengerPlaceAnOrderHelper.this));
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setPriceInfo(baseEntity,
                        null, "0",
                        isSubmitEnabled(PassengerPlaceAnOrderHelper.this),
                        isTalreVex(),
                        isTalreVex() ? getEstimatePrice(PassengerPlaceAnOrderHelper.this) : getEcoPrice(PassengerPlaceAnOrderHelper.this),
                        getStartAddressText(PassengerPlaceAnOrderHelper.this),
                        isPriceEstimate());
                getPassengerHelper(PassengerPlaceAnOrderHelper.this).setMapLocked(false);
                BulletWindowPopup.showBulletWindow(getActivity(PassengerPlaceAnOrderHelper.this), baseEntity.getWindow_entity());
            } else {
                String msg = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);
                // A null or empty server message falls back to the generic server-error string, so
                // the error state always gets text.
                String usedMsg = !TextUtils.isEmpty(baseEntity.getMessage()) ? baseEntity.getMessage() : msg;
                getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showErrorState(baseEntity.getCode(), usedMsg);
                // The map stays locked after an error. Only the city-limit branch above unlocks
                // it.
                getPassengerHelper(PassengerPlaceAnOrderHelper.this).setMapLocked(true);
            }
        }

        @Override
        public void onError() {
            String msg = ResourceUtil.getInstance().getStringById(R.string.net_error_message_default);
            // Network errors carry no server code, so -1 is passed as the code.
            getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showErrorState(-1, msg);
            getPassengerHelper(PassengerPlaceAnOrderHelper.this).setMapLocked(true);
            // Besides the error state, a dialog with the same message is shown. Its last argument
            // is 5 * 1000 = 5000.
            DialogManager.showDialogWithBg(msg, "#4D5663",null, -1, R.drawable.home_icon_notice_arrow_down, null, 5 * 1000);
        }

        @Override
        public void onSuccess(PriceRangeResp baseEntity) {
            // The range is stored before the PriceQuery is built, so it is already set when the
            // query runs.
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

    public List<Map<String, Object>> extraParams = new ArrayList<>();


    public CouponPriceListener couponPriceListener = new CouponPriceListener() {

        @Override
        public void onSuccess(CouponRidePriceEntity priceInfo) {
            // The coupon price is stored even when null, and before the fare range is refreshed
            // and the bus event is posted, so both see the new value.
            setCouponRidePrice(PassengerPlaceAnOrderHelper.this, priceInfo);
            refreshFareRange(PassengerPlaceAnOrderHelper.this);
            // The deduction is applied only for a non-null result. A null result leaves the last
            // applied price as it was.
            if (priceInfo != null) {
                getPriceHelper(PassengerPlaceAnOrderHelper.this)
                        .applyPriceResult(getPriceRange(PassengerPlaceAnOrderHelper.this), true, priceInfo.getDeduction_amount());
            }
            // The bus event pairs the current range with the stored coupon price. The coupon price
            // may be null here.
            LiveDataBus.get().with("group_order_price").postValue(new PriceCouponEntity(getPriceRange(PassengerPlaceAnOrderHelper.this), getCouponRidePrice(PassengerPlaceAnOrderHelper.this)));
            applyCouponPrice(PassengerPlaceAnOrderHelper.this, priceInfo);
        }

        @Override
        public void onCancel() {
            // Cancel only clears the coupon price. Unlike onFail, it does not apply the price
            // again.
            applyCouponPrice(PassengerPlaceAnOrderHelper.this, null);
        }

        @Override
        public void onFail(BaseEntity error) {
            // On failure the coupon is cleared and the price is applied again with a deduction of
            // 0.0.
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
        @Override
        public void onResponse(String message) {
            // The ad response is dropped when the passenger helper is null.
            if (getPassengerHelper(PassengerPlaceAnOrderHelper.this) != null) {
                AdInformation information = new AdInformation();
                // Only a non-empty message gets a deep link. An empty or null message sets an
                // empty description and no link, and that ad is still passed to showAd.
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
    public int passengerCount;

    /**
     * 点击起终点标记，跳转选点页并上报埋点
     */
    public EmptyMapListener emptyMapListener = new EmptyMapListener() {

        @Override
        public boolean onMarkerClick(IMarker marker) {
            // Only markers whose extra object is a Bundle are handled. Any other marker returns
            // false at once.
            if (!(marker.extraObj() instanceof Bundle)) {
                return false;
            }

            // Marker clicks are ignored after a cancel push, and no event is reported.
            if (isAfterCancelPush(PassengerPlaceAnOrderHelper.this)) {
                return false;
            }

            HashMap<String, Object> event = new HashMap<>();
            event.put("business", 2);

            // Bundle.getInt returns 0 when the key is absent, so such a marker matches neither
            // branch unless a marker type equals 0.
            int markerType = ((Bundle) marker.extraObj()).getInt(bundleKeyMarkerType);

            // Start marker: jump_tag 1 and request code 5. The end branch uses jump_tag 2 and
            // request code 6. business_type is 102 for cross-city and 103 otherwise. The routed
            // page and launchWithDefaults get the same values, so the selected result arrives
            // under the same code on either path.
            if (markerType == getStartMarkerType(PassengerPlaceAnOrderHelper.this)) {
                if (isTalreVex()) {
                    // This AB-test flag chooses between the routed address page and
                    // MapSelectPointActivity. Both branches must be kept in step.
                    if(AbTestFeatures.INSTANCE.isAddressSelectStatic()){
                        HashMap<String, Object> map = new HashMap<>();
                        // A null point is sent as an empty string, not as JSON null.
                        map.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getStartPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelper.this) != null ? GsonUtil.toJson(getEndPoint(PassengerPlaceAnOrderHelper.this)) : "");
                        map.put("jump_tag", 1);
                        map.put("business_type", 102);
                        map.put("source", 2);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelper.this), MapSelectPointActivity.selectAddressPageUrl, 5, map, 0);
                    }else{
                        MapSelectPointActivity.launchWithDefaults(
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
                        MapSelectPointActivity.launchWithDefaults(
                                getActivity(PassengerPlaceAnOrderHelper.this), getStartPoint(PassengerPlaceAnOrderHelper.this), getEndPoint(PassengerPlaceAnOrderHelper.this), 1, 5, 103, 2);
                    }
                }

                event.put("type", 1);
                // The event uid is empty when the start point is null. The end branch does the
                // same.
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
                        MapSelectPointActivity.launchWithDefaults(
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
                        MapSelectPointActivity.launchWithDefaults(
                                getActivity(PassengerPlaceAnOrderHelper.this), getStartPoint(PassengerPlaceAnOrderHelper.this), getEndPoint(PassengerPlaceAnOrderHelper.this), 2, 6, 103, 2);
                    }
                }

                event.put("type", 2);
                event.put("uid", getEndPoint(PassengerPlaceAnOrderHelper.this) != null ? getEndPoint(PassengerPlaceAnOrderHelper.this).getUid() : "");
            }
            // The event is always sent once the checks above pass. For a marker that is neither
            // start nor end, it carries only "business" = 2.
            AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelper.this), "ckd_service_maoPao_click_location_poi", event);
            // Always returns false, whether or not a page was opened.
            return false;
        }
    };



}
