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
import app.home.view.PassengerDataModel;
import app.order.passenger.callback.PriceRangeListener;
import app.order.passenger.callback.ProfitQueryCallback;
import app.order.passenger.callback.StringResponseCallback;
import app.passenger.home.navigation.PoiNavigationReporter;
import app.util2.AdReporter;
import app.util2.TalreVexTypeRequest;
import app.util2.ResourceUtil;
import map.search.source.MapClickListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the passenger's order-form state and the callbacks that feed it: price range results,
 * coupon and profit queries, ad text and start or end marker taps on the map.
 */
@Instrumented
public class NewPassengerPlaceAnOrderHelper {
    public TalreVexTypeEntity talreVexType;

    public int cityDisplayType;

    public String driverCount;

    public String helpRideText = "";

    public String cityCode;

    public String departureCityCode;

    public String cityName;

    public String startCity = "";

    public String contactName = "";

    public String contactPhone = "";

    public String reasonText = "";

    public String talreVexName = "";

    public String talreVexPhone = "";

    public int adultCount = 0;

    public int baseRideType = 0;

    public int attemptCount = 0;

    public boolean acceptMore = true;

    public boolean isOrderPlaced;

    public String bookingNote = "";

    public boolean isFromHistory = false;
    public boolean firstPriceRequest = true;
    public PriceRangeResp priceRange;
    public int selectedIndex = -1;
    public List<BaseCommentEntity> commentList;
    public List<View> viewList;
    public InterTimeConfigEntity interTimeConfig;

    public DiDaMapView mapView;
    public IMarker startMarker;
    public IMarker endMarker;
    public int sourceType;

    public boolean routeReady = false;
    public boolean highwayNotify = false;
    /**
     * Besides its name, this value identifies the start marker: onMarkClick opens start-point
     * selection when a marker's bundle value equals it.
     */
    public int retryLimit = 3;
    public Object cacheToken = null;
    public String remarkSummary = "";
    /**
     * Bundle key that onMarkClick reads from each marker's extra data to tell the start marker
     * from the end marker.
     */
    public String markerClickEvent = "marker_click";
    public int maxPassengers = 4;

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public String cachedEndUid = "";
    public String endTimeText = "";
    public String cachedRideId = "";

    public MapHost dataModel;
    public boolean etaHintPending;
    public boolean routeChanged = false;
    public CouponRidePriceEntity couponPrice;
    public boolean helpRideEnabled = false;
    public boolean destroyed = false;
    public int pageIndex = 0;
    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();
    public boolean isFirstLoad = true;
    public List<Map<String, Object>> feeItems = new ArrayList<>();

    public final PoiNavigationReporter routeHelper = new PoiNavigationReporter();

    public String emptyStateText = "";

    public IPassengerSubmitInfoView passengerSubmitInfoView;
    public NewSubmitInfoView submitInfoView;
    public AlertDialog alertDialog;

    /**
     * Built while the helper is constructed, so RxNetClient must be usable before any instance is
     * created.
     */
    public final CarpoolNetService carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);

    public DDMap ddMap;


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
    public static final String TAG;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_1006 = 1006;

    public LatLng startLatLng;

    public LatLng endLatLng;

    public LatLng lastStartLatLng;
    public LatLng lastEndLatLng;

    public int orderStatus;
    public boolean pendingRefresh;

    public int seatCount = 0;
    public int rideType = 0;

    public int highwayTotalFee = 0;

    public CarpoolPlaceOrderHelper priceController;

    public TalreVexTypeRequest.Callback talreVexTypeCallback;

    public static ChangeQuickRedirect changeQuickRedirect;

    public PriceRangeListener priceRangeListener = new PriceRangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPriceRangeChanged(PriceRangeResp result) {
            // If PatchProxy reports the call as supported, its redirect has handled it and the
            // body below must not run.
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23776, new Class[]{PriceRangeResp.class}, Void.TYPE).isSupported) {
                return;
            }
            // The price difference is refreshed before the profit query starts, so the query sees
            // the newly received range.
            NewPassengerPlaceAnOrderHelper.updatePriceDiff(NewPassengerPlaceAnOrderHelper.this, result);
            // Cross-city orders send "1" with the start city name. Local orders send "2" with the
            // end city name. The last flag is true only when a cross-city type exists and its eco
            // ride type is 1 or 2. The null check keeps the two getEco_ride_type calls from
            // failing.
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
            // Only CODE_115014 counts as a usable price. Every other code goes to the message
            // branch.
            if (priceRangeResp.getCode() == CODE_115014) {
                // Submit state is set before updatePriceDiff runs, so it reflects the values held
                // before this response is applied.
                NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).updateSubmitState(
                        NewPassengerPlaceAnOrderHelper.this.canSubmit(),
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
                        NewPassengerPlaceAnOrderHelper.this.isPriceShown());
                // The ad stays hidden while a price is shown. The failure branch and clear() show
                // it again.
                NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(false);
                BulletWindowHelper.showBulletWindow(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                        priceRangeResp.getWindow_entity());
            } else {
                String message = "";
                String errorDefault = ResourceUtil.getInstance().getString(R.string.net_server_error_message);
                // TextUtils.isEmpty covers both null and "". Either falls back to the generic
                // server error text.
                if (!TextUtils.isEmpty(priceRangeResp.getMessage())) {
                    message = priceRangeResp.getMessage();
                } else {
                    message = errorDefault;
                }
                NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this)
                        .showStatusMessage(priceRangeResp.getCode(), message);
                NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);
            }
        }

        @Override
        public void clear() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23778, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Shows status code -1 with the default network error text, shows the ad again, and
            // raises a notice dialog with the same text.
            String message = ResourceUtil.getInstance().getString(R.string.net_error_message_default);
            NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).showStatusMessage(-1, message);
            NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);

            DialogManager.createDialogType21(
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

    /**
     * Receives the coupon and profit result started in onPriceRangeChanged.
     */
    public ProfitQueryCallback profitQueryCallback = new ProfitQueryCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(CouponRidePriceEntity ridePriceEntity) {
            if (PatchProxy.proxy(new Object[]{ridePriceEntity}, this, changeQuickRedirect, false, 23779, new Class[]{CouponRidePriceEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            NewPassengerPlaceAnOrderHelper.updatePriceView(NewPassengerPlaceAnOrderHelper.this, ridePriceEntity);
            NewPassengerPlaceAnOrderHelper.reloadPriceState(NewPassengerPlaceAnOrderHelper.this);
            // A null result still refreshes the view, posts the group price and stores null as the
            // coupon price. Only applyPriceResult is skipped.
            if (ridePriceEntity != null) {
                NewPassengerPlaceAnOrderHelper.getPriceController(NewPassengerPlaceAnOrderHelper.this).applyPriceResult(
                        NewPassengerPlaceAnOrderHelper.getPriceRange(NewPassengerPlaceAnOrderHelper.this), true,
                        ridePriceEntity.getDeduction_amount());
            }
            // This post reads getCouponPrice before setCouponPrice stores this result below.
            // Moving the setter above the post changes the coupon value that is sent.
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
            // The coupon is cleared first. The price is then applied with zero deduction, so the
            // shown price carries no discount.
            NewPassengerPlaceAnOrderHelper.setCouponPrice(NewPassengerPlaceAnOrderHelper.this, (CouponRidePriceEntity) null);
            NewPassengerPlaceAnOrderHelper.getPriceController(NewPassengerPlaceAnOrderHelper.this).applyPriceResult(
                    NewPassengerPlaceAnOrderHelper.getPriceRange(NewPassengerPlaceAnOrderHelper.this), true, 0.0F);
        }

        @Override
        public void onNetError() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23781, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Unlike onFail, a network error only clears the coupon and leaves the applied price
            // untouched.
            NewPassengerPlaceAnOrderHelper.setCouponPrice(NewPassengerPlaceAnOrderHelper.this, (CouponRidePriceEntity) null);
        }
    };

    public AdEntityVO adEntityVo = new AdEntityVO();
    public AdEntity adEntity;

    public StringResponseCallback stringResponseCallback = new StringResponseCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 23782, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Nothing is shown once the passenger model is gone.
            if (NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this) == null) {
                return;
            }
            AdInformation information = new AdInformation();
            // The deep link is set only when text is present. An empty response clears the
            // description and leaves the link unset.
            if (!TextUtils.isEmpty(str)) {
                information.setDescriptionv2(str);
                information.setDeepLinkUrl(ApiConfig.getWebUrl("web/baseh5/go/code/1K4jb"));
            } else {
                information.setDescriptionv2("");
            }
            // The same AdEntityVO instance is reused, and its information is replaced on each
            // response.
            NewPassengerPlaceAnOrderHelper.getAdEntityVo(NewPassengerPlaceAnOrderHelper.this).setInformation(information);
            NewPassengerPlaceAnOrderHelper.getPassengerModel(NewPassengerPlaceAnOrderHelper.this)
                    .showAd(NewPassengerPlaceAnOrderHelper.getAdEntityVo(NewPassengerPlaceAnOrderHelper.this));
        }
    };

    public MapClickListener mapClickListener = new MapClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onMarkClick(IMarker iMarker) {
            // The redirected result is a boxed Boolean and is returned in place of the body's
            // answer.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{iMarker}, this, changeQuickRedirect, false, 23721, new Class[]{IMarker.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Markers without a Bundle extra are ignored. This check also guards the Bundle casts
            // below.
            if (!(iMarker.extraObj() instanceof Bundle)) {
                return false;
            }
            if (NewPassengerPlaceAnOrderHelper.isDriverMatched(NewPassengerPlaceAnOrderHelper.this)) {
                return false;
            }
            // The map-ready check applies only when the activity is a HomeActionHandler. Any other
            // activity goes straight on to the picker.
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
            // A marker whose bundle lacks this key reads as 0 from Bundle.getInt. If the value
            // matches neither retryLimit nor getPageLimit, no picker opens, but the click is still
            // reported with empty params.
            if (((Bundle) iMarker.extraObj()).getInt(NewPassengerPlaceAnOrderHelper.getMarkerClickEvent(NewPassengerPlaceAnOrderHelper.this))
                    == NewPassengerPlaceAnOrderHelper.getRetryLimit(NewPassengerPlaceAnOrderHelper.this)) {
                //起始地
                params.put("poi_type", 1);
                // Cross-city orders pass 102 and local orders pass 103. The start marker sends 1
                // and 5, the end marker 2 and 6.
                if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()) {
                    MapSelectPointActivity.start(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this), 1, 5, 102, 2, 1);
                } else {
                    MapSelectPointActivity.start(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this), 1, 5, 103, 2, 1);
                }
                adParam.put("type", 1);
                // An unset start point is reported with an empty uid rather than failing.
                adParam.put("uid", NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this) != null
                        ? NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getUid() : "");
            } else if (((Bundle) iMarker.extraObj()).getInt(NewPassengerPlaceAnOrderHelper.getMarkerClickEvent(NewPassengerPlaceAnOrderHelper.this))
                    == NewPassengerPlaceAnOrderHelper.getPageLimit(NewPassengerPlaceAnOrderHelper.this)) {
                //目的地
                params.put("poi_type", 2);
                if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()) {
                    MapSelectPointActivity.start(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this),
                            NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this), 2, 6, 102, 2, 1);
                } else {
                    MapSelectPointActivity.start(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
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

            // The body returns false on every path, including after opening the point picker.
            return false;
        }
    };
}
