package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.text.TextUtils;
import aoi.AoiTagMatcher;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NumberUtils;
import home.HomeView;
import home.MainShareHelper;
import placeorder.PlaceOrderPresenter;
import storage2.UserPrefs;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the passenger's order form state as public fields set by the caller. It answers cross-city
 * plan checks and builds tracking events from this state.
 */
public class PassengerPlaceAnOrderHelper {

    public TalreVexTypeEntity talreVexTypeEntity; // 是否拼跨城单
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public int timeType;
    public PriceRangeResp priceRange;  // 拼车价格区间
    public String talreVexStartTime = "";
    public String startTime = "";
    public int adultCount = 0;
    public int childCount = 0;
    public int otherChildCount = 0;
    public boolean multiRideEnabled = true;
    public String selectedTimeText = ""; // 用户选择的出发时间
    public boolean highSpeed = false; // 是否走了高速
    public PlaceOrderPresenter presenter;
    public Activity activity;
    public IPassengerSubmitInfoView submitInfoView;
    public CarpoolTakeOrderHelper takeOrderHelper;

    /**
     * True only for a cross-city order (type 1) whose plan is 2. A null entity gives false.
     */
    public boolean isOrderPlanTwo() {
        if (isTalreVex()) {
            TalreVexTypeEntity entity = talreVexTypeEntity;
            if (entity != null && entity.getOrder_plan() == 2) {
                return true;
            }
        }
        return false;
    }

    public final void reportCreateOrderEvent(String orderId, int code, String msg) {
        reportEvent("ckd_service_sfc_passenger_click_createOrder", orderId, code, msg);
    }

    /**
     * True only for a cross-city order whose plan is 5.
     */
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
        // Placeholder order id, code and message. This path never parses the id.
        reportEvent("ckd_service_sfc_passenger_click_orderback", "-1", -1, "");
    }

    public boolean isTalreVex() {
        TalreVexTypeEntity entity = talreVexTypeEntity;
        return entity != null && entity.getCross_city_type() == 1;
    }

    public final void reportEvent(String eventName, String orderId, int code, String msg) {
        // Any exception in here, such as priceRange, startPoint, endPoint or submitInfoView being
        // null, cancels the whole event with no report. The map reset below still runs.
        try {
            Map<String, Object> collentData = new HashMap<String, Object>();
            //线路价格
            float jianShaoPrice = priceRange.getMulti_price() - priceRange.getCoupon_price();
            // The discount can exceed the multi price, so the difference is clamped at 0. For
            // example, multi 30 with coupon 35 gives 0, and estimate_price is then just unit_cost.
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
            // 1 means ads are showing, which takes priority. Otherwise 2 means multi-ride is
            // enabled and 3 means it is disabled.
            collentData.put("multi_ride", submitInfoView.isAdsShowing() ? 1 : (multiRideEnabled ? 2 : 3));
            collentData.put("start_order", startPoint.getSelectSearchPosition());
            collentData.put("end_order", endPoint.getSelectSearchPosition());
            // This overwrites the timeType field itself, not just the reported value, so the 4
            // remains after the call.
            if ("现在出发".equals(selectedTimeText)) timeType = 4;
            collentData.put("time_type", timeType);
            collentData.put("list", startPoint.getRecommendUidList());
            //起始点类型
            int start_type = startPoint.getPoint_type();
            collentData.put("start_point_type", start_type);
            int end_type = endPoint.getPoint_type();
            collentData.put("end_point_type", end_type);
            // Point type 2 reports the Tencent uid. Other types send select_uid, which is empty
            // unless the point is recommended.
            if (start_type == 2) {
                //起点带腾讯车主的uid
                collentData.put("start_tx_uid", startPoint.getTxUid());
            } else {
                //起点带车主uid
                collentData.put("select_uid", startPoint.isRecommend() ? startPoint.getUid() : "");
            }

            //乘车时间
            collentData.put("start_time", isTalreVex() ? talreVexStartTime : startTime);
            // Same clamping for the solo price. For example, unit_cost 2, suggest 50 and coupon 10
            // give "42.00". With coupon 60 the result is only unit_cost.
            collentData.put("alone_price", NumberUtils.formatFloatTwoDecimalsRounded(priceRange.getUnit_cost() + Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price(), 0) + NumberUtils.parseFloatSafe("0")));
            //优惠券金额
            collentData.put("discount_price", NumberUtils.formatFloatTwoDecimalsRounded(priceRange.getCoupon_price()));
            // Only the create-order event gets the extended fields below. Other events send just
            // the common set.
            if (eventName.equals("ckd_service_sfc_passenger_click_createOrder")) {
                float savePrice = 0f;
                CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
                // Savings are computed only for cross-city orders when the common config enables
                // the notice. Otherwise "0.0" is sent.
                if (isTalreVex() && commonConfigs != null && commonConfigs.getSharecar_save_notify_enable() == 1) {
                    if (priceRange != null) {
                        savePrice = priceRange.getTaxi_price() - priceRange.getSuggest_price();
                        // Savings count only when they reach min(5, 20% of the suggested price).
                        // For example, with suggest 20 the threshold is 4, so taxi 23 gives
                        // savings 3, which becomes 0. With suggest 50 the threshold is 5.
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
                // orderId must parse as a long. Otherwise NumberFormatException is caught below
                // and nothing is reported. Only the create-order path parses it, which is why the
                // order-back event can pass "-1".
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
                // A POI tag always counts as AOI. Otherwise only an area tag does. An empty tag
                // reports "2".
                if (!TextUtils.isEmpty(startPoint.getLocationTag())) {
                    if (!AoiTagMatcher.INSTANCE.isPoiTag(startPoint.getLocationTag())) {
                        //起点命中区域
                        isAOI = AoiTagMatcher.INSTANCE.isAreaTag(startPoint.getLocationTag());
                    } else {
                        isAOI = true;
                    }
                }
                collentData.put("is_start_AOI", isAOI ? "1" : "2");
                collentData.put("select_type", startPoint.getSelect_type());

                // Only end selection types 5, 6 and 7 carry the search text and list position.
                // Other types report the type alone.
                if (endPoint.getSelect_end_type() == 5 || endPoint.getSelect_end_type() == 6 || endPoint.getSelect_end_type() == 7) {
                    collentData.put("selectEnd_type", "{\"type\":" + endPoint.getSelect_end_type() + ",\"content\":" + endPoint.getSearchContent() + ",\"choose_nub\":" + endPoint.getSelectSearchPosition() + "}");
                } else {
                    collentData.put("selectEnd_type", "{\"type\":" + endPoint.getSelect_end_type() + "}");
                }
                collentData.put("use_end_nav_poi", endPoint.getIsUseNavPoint());

                String firstLocation = UserPrefs.getInstance().getString2("sp_first_location", "");
                collentData.put("z_uid", firstLocation);
                collentData.put("r_uid", startPoint.getRealUid());
                // "1" only when the stored first-location uid equals the start point uid.
                String isUsed = firstLocation.equals(startPoint.getUid()) ? "1" : "0";
                collentData.put("is_used", isUsed);
                collentData.put("high_speed", highSpeed ? 1 : 0);
                if (!TextUtils.isEmpty(UserLocationData.INSTANCE.getOrderLocId())) {
                    collentData.put("order_loc_id", UserLocationData.INSTANCE.getOrderLocId());
                }
                if (activity != null && !activity.isDestroyed()) {
                    // Casting activity to HomeView throws if the activity does not implement it.
                    // The catch below then drops the whole event, so the create-order event is
                    // sent only from a HomeView activity.
                    collentData.put("home_nub", "{\"move_nub\":" + ((HomeView) activity).getOffset() + ",\"is_right\":" + ((HomeView) activity).getMapPadding() + "}");
                    collentData.put("is_right", ((HomeView) activity).getCurrentTab());
                }
                if (startPoint != null) {
                    collentData.put("choose_nub", "{\"move_nub\":" + startPoint.getMoveCount() + ",\"is_right\":" + startPoint.getAdsorptionCount() + "}");
                }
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
                    collentData.put("start_area_test", ConfigWrapperManager.Companion.getInstanceLazy().isPassengerAoiStationRecommendPoi() ? 1 : 0);
                }
                if (endPoint != null && !TextUtils.isEmpty(endPoint.getLocationTag()) && ("11".equals(endPoint.getLocationTag()) || "33".equals(endPoint.getLocationTag()))) {
                    collentData.put("end_area_test", ConfigWrapperManager.Companion.getInstanceLazy().isPassengerAoiStationRecommendPoi() ? 1 : 0);
                }
            }
            AdTrackUtil.onEvent(DiDaApplicationContext.context, eventName, collentData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whether or not the event was sent, and only while the activity is alive.
        if (activity != null && !activity.isDestroyed()) {
            MainShareHelper.resetMapState(activity);
        }

    }

    /**
     * True only for a cross-city order whose plan is 4.
     */
    public boolean isOrderPlanFour() {
        if (isTalreVex()) {
            TalreVexTypeEntity entity = talreVexTypeEntity;
            if (entity != null && entity.getOrder_plan() == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when there is no take-order helper or it has no quick order info. The
     * cross-city entity is applied before the addresses are set and the quick order is rebuilt.
     */
    public void setOrderAddresses(MapPointEntity start, MapPointEntity end, TalreVexTypeEntity entity) {
        CarpoolTakeOrderHelper helper = takeOrderHelper;
        if (helper != null && helper.getQuickOrderInfo() != null) {
            applyTalreVex(entity);
            takeOrderHelper.getQuickOrderInfo().setStartAddress(start);
            takeOrderHelper.getQuickOrderInfo().setEndAddress(end);
            applyQuickOrder(buildQuickOrder(takeOrderHelper.getQuickOrderInfo()));
        }
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
