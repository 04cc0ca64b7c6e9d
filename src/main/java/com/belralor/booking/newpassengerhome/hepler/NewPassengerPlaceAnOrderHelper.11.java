package com.belralor.booking.newpassengerhome.hepler;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.DriverCountEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.home.view.HomeMapPanel;
import app.home.view.MapHost;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.map.point.AoiKindsChecker;
import app.net.NetClient;
import app.net.RestNetClient;
import app.carpool.helper.InterTimeConfigHolder;
import app.util2.AdReporter;
import app.util2.TalreVexTypeRequest;
import app.util2.NumberUtils;
import app.analytics.order.DriverTrack;

import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class NewPassengerPlaceAnOrderHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String markerClickEvent = "marker_click";

    public Activity activity;
    public DiDaMapView mapView;
    public HomeMapPanel animationController;

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public String startCity = "";
    public String talreVexStartTime = "";
    public String startTime = "";
    public String peopleNumber = "";
    public int adultCount = 0;
    public int childCount = 0;
    public int infantCount = 0;
    public boolean acceptMore = true;
    public String bookingNote = "";
    public int selectedIndex = -1;
    public String departureCityCode;
    public boolean highSpeedRoute = false;
    public Object cacheToken = null;
    public String remarkSummary = "";
    public String cachedEndUid = "";
    public String cachedRideId = "";
    public TalreVexTypeEntity talreVexType;
    public boolean helpRideEnabled = false;
    public int orderStatus2;
    public PriceRangeResp priceRange;
    public AlertDialog alertDialog;
    public TalreVexTypeRequest.DelegatingTalreVexCallback passengerCallback;
    public List<BaseCommentEntity> commentList;
    public final CarpoolNetService carpoolNetService = RxNetClient.getCaspiClient().create(CarpoolNetService.class);

    public IPassengerSubmitInfoView submitInfoView;
    public NewSubmitInfoView submitInfoWidget;
    public MapHost dataModel;
    public CarpoolTakeOrderHelper takeOrderHelper;

    private void handleRideResponse(RequestRideResp entity) {
        // When PatchProxy reports the call as supported, the body below is skipped. The same check
        // opens every method here.
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 23690, new Class[]{RequestRideResp.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity != null && entity.getRide() != null) {
            saveOrderPreferences(entity);
            CommonConfigsEntity config = UserManager.getCommonConfigs();
            // The emergency-contact check runs only for non-cross-city orders, with the new radar
            // style off and intercity_contact_notify set to 1.
            boolean isNewRadarStyle = config != null && config.getPassenger_radar_new_style_enable() == 1;
            if (!isNewRadarStyle && !isTalreVexOrder() && config != null && config.getIntercity_contact_notify() == 1) {
                checkEmergencyContact();
            }
        } else {
            // A null response or ride is still tracked, with order id "0" and code 0.
            trackCreateOrderClick("0", 0, "requestRideEntity is null");
        }
        // This runs on every response, including a null one, so the first-location uid is cleared
        // only after the null branch has already reported it as z_uid in the tracking event.
        AppPreferences.getInstance().cacheStringPlain("sp_first_location", "");
    }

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

    private void trackOrderEvent(String eventName, String orderId, int code, String msg) {
        String zero = "0";
        if (PatchProxy.proxy(new Object[]{eventName, orderId, Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 23695, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception while building the params drops the whole event without rethrowing. The
        // map update after this block still runs.
        try {
            HashMap<String, Object> params = new HashMap<>();
            // Children and infants are reported together. For example, 2 adults, 1 child and 1
            // infant give "adult:2,childer:2".
            String passengerCount = "adult:" + adultCount + ",childer:" + (childCount + infantCount);
            // The estimate is the multi price minus the coupon, floored at zero, plus the unit
            // cost. For example, multi 30 and coupon 35 floor to 0, and with unit cost 2 the
            // result is 2.
            String priceText = NumberUtils.formatTwoDecimalsStrict(Math.max(priceRange.getMulti_price() - priceRange.getCoupon_price(), 0) + priceRange.getUnit_cost() + NumberUtils.parseFloatOrZero(zero));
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
            // This is 1 while ads are showing. Otherwise it is 2 when more passengers are accepted
            // and 3 when they are not.
            params.put("multi_ride", submitInfoView.isShowingAds() ? 1 : (acceptMore ? 2 : 3));
            params.put("start_order", startPoint.getSelectSearchPosition());
            params.put("end_order", endPoint.getSelectSearchPosition());
            // Once bookingNote equals this fixed text, orderStatus2 is overwritten with 4 and
            // keeps that value for later events.
            if ("\u73b0\u5728\u51fa\u53d1".equals(bookingNote)) {
                orderStatus2 = 4;
            }
            params.put("time_type", orderStatus2);
            params.put("list", startPoint.getRecommendUidList());
            int startPointType = startPoint.getPoint_type();
            params.put("start_point_type", startPointType);
            int endPointType = endPoint.getPoint_type();
            params.put("end_point_type", endPointType);
            // A start point of type 2 reports its tx uid. Any other type reports select_uid, which
            // is empty unless the point is recommended.
            if (startPointType == 2) {
                params.put("start_tx_uid", startPoint.getTxUid());
            } else {
                params.put("select_uid", startPoint.isRecommend() ? startPoint.getUid() : "");
            }
            params.put("start_time", isTalreVexOrder() ? talreVexStartTime : startTime);
            String alonePriceText = NumberUtils.formatTwoDecimalsStrict(Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price(), 0) + priceRange.getUnit_cost() + NumberUtils.parseFloatOrZero(zero));
            params.put("alone_price", alonePriceText);
            String couponPriceText = NumberUtils.formatTwoDecimalsStrict(priceRange.getCoupon_price());
            params.put("discount_price", couponPriceText);
            // Only the create-order event carries the detailed point, price and selection fields.
            // Other event names send just the base set.
            if (eventName.equals("ckd_service_sfc_passenger_click_createOrder")) {
                CommonConfigsEntity config = UserManager.getCommonConfigs();
                float savePrice = 0;
                if (isTalreVexOrder() && config != null && config.getSharecar_save_notify_enable() == 1 && priceRange != null) {
                    savePrice = priceRange.getTaxi_price() - priceRange.getSuggest_price();
                    // A saving is reported only if it reaches the smaller of 5 and 20% of the
                    // suggested price. With suggest 20 the threshold is min(5, 4) = 4, so taxi 23
                    // (saving 3) reports 0. With suggest 50 the threshold is 5, so taxi 58 reports
                    // 8.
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
                // orderId must be numeric or parseLong throws, and that throw drops the event. The
                // null-response path passes "0" for this reason.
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
                // End types 5, 6 and 7 add the search content and chosen position. Any other type
                // sends only the type, e.g. {"type":1}.
                String selectEndType = endPoint.getSelect_end_type()==5 || endPoint.getSelect_end_type()==6 || endPoint.getSelect_end_type()==7 ? ("{\"type\":" + endPoint.getSelect_end_type() + ",\"content\":" + endPoint.getSearchContent() + ",\"choose_nub\":" + endPoint.getSelectSearchPosition() + "}") : ("{\"type\":" + endPoint.getSelect_end_type() + "}");
                params.put("selectEnd_type", selectEndType);
                params.put("use_end_nav_poi", endPoint.getIsUseNavPoint());
                String zUid = AppPreferences.getInstance().readCachedString("sp_first_location", "");
                params.put("z_uid", zUid);
                params.put("r_uid", startPoint.getRealUid());
                // The result is "1" only when the cached first-location uid matches the start
                // point's uid.
                params.put("is_used", zUid.equals(startPoint.getUid()) ? "1" : zero);
                params.put("high_speed", highSpeedRoute ? 1 : 0);
                if (!TextUtils.isEmpty(UserLocationData.INSTANCE.getOrderLocId())) {
                    params.put("order_loc_id", UserLocationData.INSTANCE.getOrderLocId());
                }
                if (activity != null && !activity.isDestroyed()) {
                    // The activity must implement HomeActionHandler. Otherwise the cast throws and
                    // the event is dropped.
                    HomeActionHandler act = (HomeActionHandler) activity;
                    params.put("home_nub", "{\"move_nub\":" + act.getMoveNub() + ",\"is_right\":" + act.getHomeRightCount() + "}");
                    params.put("is_right", act.getIsRight());
                }
                if (startPoint != null) {
                    params.put("choose_nub", "{\"move_nub\":" + startPoint.getMoveCount() + ",\"is_right\":" + startPoint.getAdsorptionCount() + "}");
                }
                int startPointTypeValue = getPointType(startPoint);
                int endPointTypeValue = getPointType(endPoint);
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
                // The AOI station experiment flag is reported only for location tags "11" and
                // "33".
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

    public void loadDriverCount(String startLng, String startLat, String endLng, String endLat, String startCode, String endCode) {
        // Any empty coordinate or city code skips the request, leaving the current display
        // untouched.
        if (PatchProxy.proxy(new Object[]{startLng, startLat, endLng, endLat, startCode, endCode}, this, changeQuickRedirect, false, 23697, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(startLng) || TextUtils.isEmpty(startLat) || TextUtils.isEmpty(endLng) || TextUtils.isEmpty(endLat) || TextUtils.isEmpty(startCode) || TextUtils.isEmpty(endCode)) {
            return;
        }
        carpoolNetService.getMatchDriverCount(UserManager.getCid(), startLng, startLat, endLng, endLat, startCode, endCode).subscribeOn(Schedulers.io()).subscribeWith(new HttpResponseObserver<DriverCountEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(DriverCountEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 23761, new Class[]{DriverCountEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // isDigitsOnly rejects "3.5" and "-1", so those fall into the cleared-display
                // branch, just like "0", an empty count or an unsuccessful response.
                if (entity == null || !entity.isSuccess() || TextUtils.isEmpty(entity.getCount()) || !TextUtils.isDigitsOnly(entity.getCount()) || Float.valueOf(entity.getCount()) <= 0) {
                    // An invalid or zero count clears both the driver count and the estimate text.
                    showStartPointInfo(getPassengerPhone(NewPassengerPlaceAnOrderHelper.this), "");
                    setEstimateText(NewPassengerPlaceAnOrderHelper.this, "");
                    return;
                }
                // The count is clamped to 99 and shown with a plus at the cap. "150" shows as
                // "99+", and "42" shows as "42".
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

    public void updateRouteInfo(MapPointEntity start, MapPointEntity end, TalreVexTypeEntity cityType) {
        if (PatchProxy.proxy(new Object[]{start, end, cityType}, this, changeQuickRedirect, false, 23698, new Class[]{MapPointEntity.class, MapPointEntity.class, TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // This must be read before talreVexType is overwritten, because the branches below
        // compare the old mode with the new one.
        boolean wasTalreVex = isTalreVexOrder();
        talreVexType = cityType;
        applyTalreVexType(cityType);
        startPoint = start;
        endPoint = end;
        if (startPoint != null && endPoint != null) {
            DriverTrack.trackMapPoint(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "onActivityResult mapStartEntity--->");
            DriverTrack.trackMapPoint(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "onActivityResult mapEndEntity--->");
        }
        takeOrderHelper.setTalreVexType(talreVexType);
        // A new route always discards the cached token and the high-speed choice.
        cacheToken = null;
        highSpeedRoute = false;
        // The order stays cross-city, so the list index and ride id are cleared. The remark
        // summary is restored from cachedEndUid rather than emptied.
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
            resetFormFields();
        }
        showOrderTimeDialog();
        requestPriceIfTimeValid();
        takeOrderHelper.setRoute(startPoint, endPoint);
        refreshRemarks();
        if (animationController != null) {
            animationController.showTalreVexType(cityType);
        }
        // The time config is fetched only for in-city routes, and no callback is passed.
        if (!isTalreVexOrder()) {
            fetchTimeConfig(startPoint, endPoint, null);
        }
        showRouteOnMap();
        // When a listener is registered it is notified. Otherwise the cross-city type is loaded.
        if (takeOrderHelper.hasListener()) {
            takeOrderHelper.notifyListener();
        } else {
            loadTalreVexType();
        }
        applyQuickOrderInfo(takeOrderHelper.getOrderInfo());
        takeOrderHelper.setRequestSource(getPartOrderType());
    }

    /**
     * A null start returns before any request, so the callback is never invoked in that case. Once
     * the request is sent, every outcome below (response, network error, fail, default fail)
     * invokes the callback exactly once.
     */
    private void fetchTimeConfig(MapPointEntity start, MapPointEntity end, RouteReadyCallback callback) {
        if (PatchProxy.proxy(new Object[]{start, end, callback}, this, changeQuickRedirect, false, 23699, new Class[]{MapPointEntity.class, MapPointEntity.class, RouteReadyCallback.class}, Void.TYPE).isSupported || start == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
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
                applyInterTimeConfig(NewPassengerPlaceAnOrderHelper.this, entity);
                // The same config is also published to the shared holder so other readers see it.
                InterTimeConfigHolder.Companion.setInterTimeConfig(entity);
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

    public interface RouteReadyCallback {
        void onComplete();
    }

    public int getLocationStatus() {
        // When the call is supported, PatchProxy's result is returned in place of the submit
        // view's status.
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

    public boolean allowsOrderSubmit() {
        return true;
    }

    public void setStartPoint(MapPointEntity startPoint2) {
        startPoint = startPoint2;
    }

    public void onTalreVexTypeChanged(TalreVexTypeEntity type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 23708, new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is a no-op unless both types are present and the cross-city type actually changed.
        if (submitInfoView == null || type == null || talreVexType == null || type.getCross_city_type() == talreVexType.getCross_city_type()) {
            return;
        }
        // An empty or non-numeric people count is passed on as empty.
        String number = TextHelper.isEmpty((CharSequence) peopleNumber) || !TextUtils.isDigitsOnly(peopleNumber) ? "" : peopleNumber;
        submitInfoView.setPeopleNumber(number, acceptMore, isOrderPlanTwelve());
    }

    private void bindView(View view) {
    }
}
