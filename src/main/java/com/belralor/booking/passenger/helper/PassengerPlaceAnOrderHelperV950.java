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
import java.util.Map;
import com.belralor.booking.utils.LiveDataBus;
import app.passenger.MapController;
import app.listener.EmptyMapListener;
import passenger.view.MapHost;
import carpool.order.CarpoolPricePresenter;
import carpool.order.PriceQuery;
import order.quick.QuickOrderManager;
import app.passenger.submit.PassengerSubmitInfoView;

/**
 * 乘客下单逻辑帮助类
 */
public class PassengerPlaceAnOrderHelperV950 {
    public MapController helper;
    public MapHost carpoolService;
    public Activity activity;
    public PassengerSubmitInfoView submitInfoView;
    public static final int CODE_1759 = 1759;
    public static final int CODE_1512 = 1512;
    public static final int CODE_1557 = 1557;
    public static final int CODE_5061 = 5061;
    public static final int CODE_1845 = 1845;
    public static final int CODE_113002 = 113002;
    public static final int CODE_1523 = 1523;
    public static final int CODE_1527 = 1527;
    public static final int CODE_PRICE_CHANGED = 115014;
    public static final int CODE_1234 = 1234;
    public static final String DIALOG_TAG;
    /**
     * Request codes 5 and 6 let the result handler tell a picked start point from a picked end
     * point. They must stay distinct.
     */
    public static final int MAP_REQUEST_CODE_PICK_START = 0x0005;
    public static final int MAP_REQUEST_CODE_PICK_END = 0x0006;
    public static final int CODE_1006 = 1006;
    public int departureType;
    public String vicariousPhone;
    public AlertDialog payDialog;
    public IMarker startMarker;
    public IMarker endMarker;
    public TalreVexTypeEntity talreVexType;
    public com.belralor.booking.util.TalreVexTypeRequester.DelegatingTalreVexCallback commonUtil;
    public List<BaseCommentEntity> commentList;
    public InterTimeConfigEntity interTimeConfig;
    public LatLng startLatLng;
    public MapPointEntity startPoint;
    public LatLng endLatLng;
    public MapPointEntity endPoint;
    public CarpoolPricePresenter priceCalcView;
    public DiDaMapView mapView;
    public DDMap ddMap;
    public CandidateLineManager<?> adapterRef;
    public int orderType;
    public List<View> viewList;
    public LatLng startLatLng2;
    public LatLng endLatLng2;
    public CouponRidePriceEntity couponPrice;
    public int priceMode;
    public PriceRangeResp priceRange;
    public String departureCity;
    public String cityName;
    public String markerClickEvent = "marker_click";
    public int businessTypeA = 3;
    public int businessTypeB = 4;
    public String cityName2 = "";
    public String ecoPriceText = "";
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String endDistrict = "";
    public String departureTimeText = "";
    public String peopleNum = "";
    public int adultNum = 0;
    public int endTimeCount = 0;
    public int babyNum = 0;
    public boolean acceptMore = true;
    public String bottomString = "";
    public int orderType2 = 0;
    public final GuidePointRouter homeOrderHelper = new GuidePointRouter();
    public String highwayText = "";
    public boolean hasDrawnRoute = false;
    public int highWaySelect = -1;
    public boolean hasHighwayChoice = false;
    public boolean highwayNotifyEnabled = false;
    public String remarks = "";
    public String endHint = "";
    public String highwayPayText = "";
    public String endPoiName = "";
    public boolean fromAfterCancelPush = false;
    public boolean isRefreshing = false;
    public int retryCount = 0;
    public int startRetryCount = 0;
    public int endRetryCount = 0;
    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();
    public boolean isFirstLoad = true;
    public int loadCount = 0;
    public List<Map<String, Object>> trackParamsList = new ArrayList<>();
    public PriceCallback priceRangeListener = new PriceCallback() {

        @Override
        public void onFail(PriceRangeResp baseEntity) {
            // Only CODE_PRICE_CHANGED counts as a usable result here. Every other code goes to the
            // message branch, so new codes that carry a price must be added to this check.
            if (baseEntity.getCode() == CODE_PRICE_CHANGED) {
                // 价格变动：刷新提交栏并展示新价格
                getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this)
                        .setOrderState(isCosyTypeFour(), !isTalreVex(),
                                getDepartureType(PassengerPlaceAnOrderHelperV950.this), isPlanOrder());
                // Store the new range before setPriceInfo, because later readers of getPriceRange
                // (such as the coupon listener) must see the changed price, not the stale one.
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
                        isTalreVex() ? getCityName(PassengerPlaceAnOrderHelperV950.this)
                                : getCityName2(PassengerPlaceAnOrderHelperV950.this),
                        getDepartureType(PassengerPlaceAnOrderHelperV950.this),
                        isMultiCloseType()
                );

                BulletWindowPopup.showBulletWindow(getActivity(PassengerPlaceAnOrderHelperV950.this),
                        baseEntity.getWindow_entity());
            } else {
                // Use the generic server error text unless the response has its own message.
                // TextUtils.isEmpty also treats a null message as empty.
                String s = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);
                if (!TextUtils.isEmpty(baseEntity.getMessage())) {
                    s = baseEntity.getMessage();
                }
                // The map controller may be absent. In that case the error is dropped without any
                // message shown.
                if (getMapController(PassengerPlaceAnOrderHelperV950.this) != null) {
                    getMapController(PassengerPlaceAnOrderHelperV950.this).showMessage(baseEntity.getCode(), s);
                }
            }
        }

        @Override
        public void onError() {
            String errorMsg = ResourceUtil.getInstance().getStringById(R.string.net_error_message_default);
            if (getMapController(PassengerPlaceAnOrderHelperV950.this) != null) {
                // No server code exists for a network failure, so -1 is passed as the code.
                getMapController(PassengerPlaceAnOrderHelperV950.this).showMessage(-1, errorMsg);
            }
            // The error is also shown as a dialog, even when the map controller is absent and the
            // line above shows nothing.
            DialogManager.showDialogWithBg(errorMsg, "#4D5663", null, -1, R.drawable.home_icon_notice_arrow_down, null, 5000);
        }

        @Override
        public void onSuccess(PriceRangeResp entity) {
            // Save the range before the query starts, because the coupon callbacks answering it
            // read getPriceRange to recompute the price.
            setPriceRange(PassengerPlaceAnOrderHelperV950.this, entity);
            // The eco flag is true only when a cross-city type is known and its eco ride type is 1
            // or 2. A null cross-city type gives false rather than a null dereference. The type
            // string is "1" for cross-city and "2" otherwise.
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

            // Hide the map controller's message only after a successful price load.
            if (getMapController(PassengerPlaceAnOrderHelperV950.this) != null) {
                getMapController(PassengerPlaceAnOrderHelperV950.this).hide();
            }
        }
    };

    public CouponPriceListener couponListener = new CouponPriceListener() {
        @Override
        public void onSuccess(CouponRidePriceEntity entity) {
            // Store the coupon first, because updateCouponState and the bus post below read it
            // back through getCouponPrice.
            setCouponPrice(PassengerPlaceAnOrderHelperV950.this, entity);
            updateCouponState(PassengerPlaceAnOrderHelperV950.this);
            // A null coupon skips the recalculation, but the bus post and applyCouponPrice still
            // run with null.
            if (entity != null) {
                getPriceCalcView(PassengerPlaceAnOrderHelperV950.this)
                        .applyPriceResult(getPriceRange(PassengerPlaceAnOrderHelperV950.this), true,
                                entity.getDeduction_amount());
            }
            // Observers of "group_order_price" get the current range and coupon together on every
            // selection, including a null coupon.
            LiveDataBus.get().
                    with("group_order_price")
                    .postValue(new PriceCouponEntity(getPriceRange(PassengerPlaceAnOrderHelperV950.this),
                            getCouponPrice(PassengerPlaceAnOrderHelperV950.this)));
            applyCouponPrice(PassengerPlaceAnOrderHelperV950.this, entity);
        }

        @Override
        public void onCancel() {
            applyCouponPrice(PassengerPlaceAnOrderHelperV950.this, null);
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            // On failure, clear the coupon and recompute with a 0.0 deduction. The shown price
            // then falls back to the plain range.
            applyCouponPrice(PassengerPlaceAnOrderHelperV950.this, null);
            getPriceCalcView(PassengerPlaceAnOrderHelperV950.this)
                    .applyPriceResult(getPriceRange(PassengerPlaceAnOrderHelperV950.this), true, 0.0F);
        }
    };

    public AdEntityVO adEntity = new AdEntityVO();
    public AdMessageListener adListener = new AdMessageListener() {
        @Override
        public void onResponse(String response) {
            // Without a map controller, the response is ignored and the previous ad information
            // stays in place.
            if (getMapController(PassengerPlaceAnOrderHelperV950.this) == null) return;
            // A fresh AdInformation replaces the old one each time, so an empty or null response
            // also drops the deep link.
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
     * Handles taps on the start and end markers by opening address selection and logging a
     * tracking event.
     */
    public EmptyMapListener markerClickListener = new EmptyMapListener() {

        @Override
        public boolean onMarkerTap(IMarker marker) {
            // Only markers whose extra object is a Bundle are handled here. Every path in this
            // method returns false.
            if (!(marker.extraObj() instanceof Bundle)) return false;
            if (isMarkerBlocked(PassengerPlaceAnOrderHelperV950.this)) return false;
            // Marker taps open address selection only when the new home page is enabled.
            if (!QuickOrderManager.getInstance().isNewHomePageEnabled()) return false;

            Map<String, Object> params = new HashMap<>();
            params.put("business", 2);
            // The marker id is read from the Bundle under the markerClickEvent key. Bundle.getInt
            // returns 0 when the key is missing, so such a marker matches only an id of 0.
            if (((Bundle) marker.extraObj()).getInt(getMarkerClickEvent(PassengerPlaceAnOrderHelperV950.this))
                    == getStartMarkerId(PassengerPlaceAnOrderHelperV950.this)) {
                // The four branches below differ only in a few values. business_type is 102 for
                // cross-city and 103 for in-city. jump_tag is 1 for start and 2 for end. The
                // request code is MAP_REQUEST_CODE_PICK_START or MAP_REQUEST_CODE_PICK_END. Change
                // all four together.
                if (isTalreVex()) {
                    // The static address-select flag opens the routed page. Otherwise the
                    // MapSelectPointActivity is launched directly with the same values as
                    // positional arguments.
                    if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                        Map<String, Object> params1 = new HashMap<>();
                        // A null point is sent as an empty string instead of JSON.
                        params1.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getStartPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        params1.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getEndPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        params1.put("jump_tag", 1);
                        params1.put("business_type", 102);
                        params1.put("source", 2);
                        params1.put("pageSource", 1);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                MapSelectPointActivity.SELECT_ADDRESS_PAGE_URL,
                                MAP_REQUEST_CODE_PICK_START, params1, 0);
                    } else {
                        // The 1 after the end point selects the start, matching jump_tag 1, and
                        // 102 matches business_type for cross-city.
                        MapSelectPointActivity.launchForResult(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                                getEndPoint(PassengerPlaceAnOrderHelperV950.this), 1,
                                MAP_REQUEST_CODE_PICK_START, 102
                                , 2, 1);
                    }
                } else {
                    if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                        Map<String, Object> params1 = new HashMap<>();
                        params1.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getStartPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        params1.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getEndPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        params1.put("jump_tag", 1);
                        params1.put("business_type", 103);
                        params1.put("source", 2);
                        params1.put("pageSource", 1);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                MapSelectPointActivity.SELECT_ADDRESS_PAGE_URL,
                                MAP_REQUEST_CODE_PICK_START, params1, 0);
                    } else {
                        MapSelectPointActivity.launchForResult(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                                getEndPoint(PassengerPlaceAnOrderHelperV950.this), 1,
                                MAP_REQUEST_CODE_PICK_START, 103
                                , 2, 1);
                    }
                }
                params.put("type", 1);//1:设置乘车 2:设置下车
                params.put("uid", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                        ? getStartPoint(PassengerPlaceAnOrderHelperV950.this).getUid() : "");
            } else if (((Bundle) marker.extraObj()).getInt(getMarkerClickEvent(PassengerPlaceAnOrderHelperV950.this))
                    == getEndMarkerId(PassengerPlaceAnOrderHelperV950.this)) {
                if (isTalreVex()) {
                    if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                        Map<String, Object> params1 = new HashMap<>();
                        params1.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getStartPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        params1.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getEndPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        params1.put("jump_tag", 2);
                        params1.put("business_type", 102);
                        params1.put("source", 2);
                        params1.put("pageSource", 1);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                MapSelectPointActivity.SELECT_ADDRESS_PAGE_URL,
                                MAP_REQUEST_CODE_PICK_END, params1, 0);
                    } else {
                        // The 2 after the end point selects the end, matching jump_tag 2.
                        MapSelectPointActivity.launchForResult(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                getStartPoint(PassengerPlaceAnOrderHelperV950.this),
                                getEndPoint(PassengerPlaceAnOrderHelperV950.this), 2,
                                MAP_REQUEST_CODE_PICK_END, 102
                                , 2, 1);
                    }
                } else {
                    if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                        Map<String, Object> params1 = new HashMap<>();
                        params1.put("startLocation", getStartPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getStartPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        params1.put("endLocation", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null
                                ? GsonUtil.g(getEndPoint(PassengerPlaceAnOrderHelperV950.this)) : "");
                        params1.put("jump_tag", 2);
                        params1.put("business_type", 103);
                        params1.put("source", 2);
                        params1.put("pageSource", 1);
                        ThreshPageRouter.INSTANCE.openPage(getActivity(PassengerPlaceAnOrderHelperV950.this),
                                MapSelectPointActivity.SELECT_ADDRESS_PAGE_URL,
                                MAP_REQUEST_CODE_PICK_END, params1, 0);
                    } else {
                        MapSelectPointActivity.launchForResult(getActivity(PassengerPlaceAnOrderHelperV950.this),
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

            // Logged for every handled Bundle marker. "type" and "uid" are present only when the
            // start or end id matched.
            AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this),
                    "ckd_service_maoPao_click_location_poi", params);
            return false;
        }

    };
}
