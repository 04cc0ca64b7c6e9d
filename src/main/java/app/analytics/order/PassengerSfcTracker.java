/*
 * Turns passenger ride-ordering UI actions into analytics events: each tracking method packs its
 * arguments into a fresh HashMap under fixed field names and hands it to RestNetClient.reportTrack
 * under a fixed event name. trackReverseGeoPoi and trackPassengerOrderPosition send theirs through
 * AdReporter.onEvent instead. Every method except toStyleType first asks PatchProxy.proxy whether
 * a replacement for it is active and, if so, returns without building anything. The class keeps no
 * state of its own beyond changeQuickRedirect, but trackPassengerOrderPosition writes a new order
 * location id into the shared UserLocationData.INSTANCE before it reports. Many methods choose
 * between two event names by a boolean, or collapse price types 0, 4 and 5 to style 1 and all
 * others to 2.
 */
package app.analytics.order;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.AdReporter;
import app.util2.JsonUtils;
import app.cache.LocationHelper;
import app.net.RestNetClient;
import app.core.MapSdk;
import com.evterix.didamap.util.GeoUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Holds only static methods; nothing is cached between calls, so the methods can be called in any
 * order and any number of times.
 */
@Instrumented
public class PassengerSfcTracker {
    /**
     * Static redirect handle that every guarded method passes to PatchProxy.proxy; when the
     * returned result reports isSupported, the method's own body is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void trackPassengerShow(int style, int content, int experimentType) {
        // The guard boxes each argument into an Object[] and pairs it with a Class[] of the
        // primitive types, so the proxy can match this exact signature; the method body runs only
        // when isSupported is false.
        if (PatchProxy.proxy(new Object[]{new Integer(style), new Integer(content), new Integer(experimentType)}, null, changeQuickRedirect, true, 34574, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The payload is a new map on each call, so no field leaks from one event into another.
        Map<String, Object> params = new HashMap<>(2);
        // The argument style is sent as source and content as route_type; the keys, not the
        // parameter names, are what reach the report.
        params.put("source", Integer.valueOf(style));
        params.put("route_type", Integer.valueOf(content));
        params.put("experiment_type", Integer.valueOf(experimentType));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_passenger_show", params);
    }

    /**
     * Parameters map to keys by position: young becomes child_count, baby becomes infant_count,
     * withChild becomes is_select, style becomes route_type and origin becomes source.
     */
    public static void trackPassengerConfirmClick(int adult, int young, int baby, int withChild, int style, int experimentType, int origin) {
        if (PatchProxy.proxy(new Object[]{new Integer(adult), new Integer(young), new Integer(baby), new Integer(withChild), new Integer(style), new Integer(experimentType), new Integer(origin)}, null, changeQuickRedirect, true, 34575, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("adult_count", Integer.valueOf(adult));
        params.put("child_count", Integer.valueOf(young));
        params.put("infant_count", Integer.valueOf(baby));
        params.put("is_select", Integer.valueOf(withChild));
        params.put("route_type", Integer.valueOf(style));
        params.put("experiment_type", Integer.valueOf(experimentType));
        params.put("source", Integer.valueOf(origin));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_passenger_confirm_click", params);
    }

    public static void trackOrderPriceDetailClick(boolean resetPlan, int priceType, int style, boolean single, int experimentType) {
        // Boolean arguments are boxed for the proxy as a Byte holding 1 or 0, and the Class[]
        // still lists Boolean.TYPE for them.
        if (PatchProxy.proxy(new Object[]{new Byte(resetPlan ? (byte) 1 : 0), new Integer(priceType), new Integer(style), new Byte(single ? (byte) 1 : 0), new Integer(experimentType)}, null, changeQuickRedirect, true, 34578, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The keys cross over: priceType is reported as style, while the style argument is
        // reported as click_price_type.
        params.put("style", Integer.valueOf(priceType));
        params.put("click_price_type", Integer.valueOf(style));
        // route_type is derived from the boolean: single=true gives 1, single=false gives 2.
        params.put("route_type", Integer.valueOf(single ? 1 : 2));
        params.put("experiment_type", Integer.valueOf(experimentType));
        // resetPlan chooses the event: true reports the after-order price detail event, false the
        // before-order one, with the same payload.
        if (resetPlan) {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_order_after_price_detail_click", params);
        } else {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_before_set_order_price_detail_click", params);
        }
    }

    public static void trackDepartureTimeShow(int source, String departureTime, boolean isCouponNotUse, int experimentType, int isAiRecommendTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(source), departureTime, new Byte(isCouponNotUse ? (byte) 1 : 0), new Integer(experimentType), new Integer(isAiRecommendTime)}, null, changeQuickRedirect, true, 34579, new Class[]{Integer.TYPE, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("source", Integer.valueOf(source));
        // departureTime is stored as given; a HashMap accepts a null value, so a null time is
        // passed on as null rather than dropped.
        params.put("departure_time", departureTime);
        // The boolean becomes a 1/2 flag rather than 1/0: true gives 1, false gives 2.
        params.put("is_select", Integer.valueOf(isCouponNotUse ? 1 : 2));
        params.put("experiment_type", Integer.valueOf(experimentType));
        params.put("is_ai_recommend_time", Integer.valueOf(isAiRecommendTime));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_depture_time_show", params);
    }

    public static void trackOrderRemarksClick(boolean resetPlan, int priceType, int style, int experimentType) {
        int styleType;
        if (PatchProxy.proxy(new Object[]{new Byte(resetPlan ? (byte) 1 : 0), new Integer(priceType), new Integer(style), new Integer(experimentType)}, null, changeQuickRedirect, true, 34577, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Price types 0, 4 and 5 collapse to style 1 and every other value to 2; for example,
        // priceType 6 gives 2. This is a different mapping from toStyleType.
        if (priceType == 0 || priceType == 4 || priceType == 5) {
            styleType = 1;
        } else {
            styleType = 2;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("style", Integer.valueOf(styleType));
        params.put("route_type", Integer.valueOf(style));
        params.put("experiment_type", Integer.valueOf(experimentType));
        // As in the other order click events, resetPlan true selects the after-order event name
        // and false the before-order one.
        if (resetPlan) {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_order_after_remarks_click", params);
        } else {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_before_set_order_remarks_click", params);
        }
    }

    public static void trackDepartureTimeConfirmClick(String departureTime, boolean isCouponNotUse, boolean resetPlan, int experimentType, int source) {
        if (PatchProxy.proxy(new Object[]{departureTime, new Byte(isCouponNotUse ? (byte) 1 : 0), new Byte(resetPlan ? (byte) 1 : 0), new Integer(experimentType), new Integer(source)}, null, changeQuickRedirect, true, 34580, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("departure_time", departureTime);
        // Same 1/2 encoding as the departure-time show event, so the two events can be compared on
        // is_select.
        params.put("is_select", Integer.valueOf(isCouponNotUse ? 1 : 2));
        params.put("experiment_type", Integer.valueOf(experimentType));
        params.put("source", Integer.valueOf(source));
        // resetPlan true reports the confirm-click event; false reports the after-move click event
        // instead.
        if (resetPlan) {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_depture_time_confirm_click", params);
        } else {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_depture_time_after_move_click", params);
        }
    }

    public static void trackEarliestDepartureTimeShow(int originType, String departureTime, boolean isCouponNotUse, int experimentType, int isAiRecommendTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(originType), departureTime, new Byte(isCouponNotUse ? (byte) 1 : 0), new Integer(experimentType), new Integer(isAiRecommendTime)}, null, changeQuickRedirect, true, 34581, new Class[]{Integer.TYPE, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("source", Integer.valueOf(originType));
        params.put("departure_time", departureTime);
        params.put("experiment_type", Integer.valueOf(experimentType));
        // The boolean picks between two events: true reports the earliest-time show event and adds
        // is_ai_recommend_time; false reports the latest-time show event without that field.
        if (isCouponNotUse) {
            params.put("is_ai_recommend_time", Integer.valueOf(isAiRecommendTime));
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_depture_time_earliest_show", params);
            // Returning here stops the earliest-time branch from falling through to the
            // latest-time report below.
            return;
        }
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_depture_time_latest_show", params);
    }

    public static void trackEarliestDepartureTimeClick(String departureTime, boolean resetPlan, int experimentType, int origin) {
        if (PatchProxy.proxy(new Object[]{departureTime, new Byte(resetPlan ? (byte) 1 : 0), new Integer(experimentType), new Integer(origin)}, null, changeQuickRedirect, true, 34582, new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The payload matches trackLatestDepartureTimeClick; only the event names differ.
        params.put("departure_time", departureTime);
        params.put("experiment_type", Integer.valueOf(experimentType));
        params.put("source", Integer.valueOf(origin));
        // resetPlan true selects the after-move variant of the earliest-time click event.
        if (resetPlan) {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_depture_time_earliest_after_move_click", params);
        } else {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_depture_time_earliest_click", params);
        }
    }

    public static void trackLatestDepartureTimeClick(String departureTime, boolean resetPlan, int experimentType, int origin) {
        if (PatchProxy.proxy(new Object[]{departureTime, new Byte(resetPlan ? (byte) 1 : 0), new Integer(experimentType), new Integer(origin)}, null, changeQuickRedirect, true, 34583, new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("departure_time", departureTime);
        params.put("experiment_type", Integer.valueOf(experimentType));
        params.put("source", Integer.valueOf(origin));
        // resetPlan true selects the after-move variant of the latest-time click event, mirroring
        // the earliest-time method.
        if (resetPlan) {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_depture_time_latest_after_move_click", params);
        } else {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_depture_time_latest_click", params);
        }
    }

    public static void trackOrderPassengerSetClick(int adult, int style, int experimentType) {
        int styleType;
        if (PatchProxy.proxy(new Object[]{new Integer(adult), new Integer(style), new Integer(experimentType)}, null, changeQuickRedirect, true, 34584, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The adult argument is tested against 0, 4 and 5 in the same way priceType is elsewhere:
        // those give style 1 and any other value gives 2; for example, adult 2 gives 2.
        if (adult == 0 || adult == 4 || adult == 5) {
            styleType = 1;
        } else {
            styleType = 2;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("style", Integer.valueOf(styleType));
        params.put("route_type", Integer.valueOf(style));
        params.put("experiment_type", Integer.valueOf(experimentType));
        // Unlike the other order click events, this one has a single event name and no
        // before/after choice.
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_order_after_passenger_set_click", params);
    }

    public static void trackPriceTypeClick(int infoType, int isCouponNotUse, int style) {
        if (PatchProxy.proxy(new Object[]{new Integer(infoType), new Integer(isCouponNotUse), new Integer(style)}, null, changeQuickRedirect, true, 34585, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("price_type", Integer.valueOf(infoType));
        // The int argument isCouponNotUse is sent unchanged as before_after, so its range is
        // whatever the caller uses.
        params.put("before_after", Integer.valueOf(isCouponNotUse));
        params.put("route_type", Integer.valueOf(style));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_order_after_price_type_click", params);
    }

    public static void trackHealthStatementShow(int style) {
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, null, changeQuickRedirect, true, 34586, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The payload carries only route_type.
        params.put("route_type", Integer.valueOf(style));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_health_statement_show", params);
    }

    public static void trackHealthStatementConfirmClick(boolean isCouponNotUse, int style) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCouponNotUse ? (byte) 1 : 0), new Integer(style)}, null, changeQuickRedirect, true, 34587, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("route_type", Integer.valueOf(style));
        // true reports the confirm-click event and false the return-click event, with the same
        // route_type payload.
        if (isCouponNotUse) {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_health_statement_confirm_click", params);
        } else {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_health_statement_return_click", params);
        }
    }

    public static void trackBeforeSetOrderShow(int orderType, int routeType, String startAddress, String startCity, String endAddress, String endCity, int style, int distance, String singlePrice, String multiPrice, String couponPrice, String cosyPrice, String cosyCouponPrice, String singleCouponPrice, String multiCouponPrice, int displayType, int experimentType, int showOtherPassengerOrder, int rideType, float alipayEquity, int isGroup) {
        if (PatchProxy.proxy(new Object[]{new Integer(orderType), new Integer(routeType), startAddress, startCity, endAddress, endCity, new Integer(style), new Integer(distance), singlePrice, multiPrice, couponPrice, cosyPrice, cosyCouponPrice, singleCouponPrice, multiCouponPrice, new Integer(displayType), new Integer(experimentType), new Integer(showOtherPassengerOrder), new Integer(rideType), new Float(alipayEquity), new Integer(isGroup)}, null, changeQuickRedirect, true, 34571, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // orderType is not sent directly: toStyleType maps it first, so orderType 6 is reported as
        // source 1 and an unlisted value such as 4 as 0.
        params.put("source", Integer.valueOf(toStyleType(orderType)));
        params.put("route_type", Integer.valueOf(routeType));
        params.put("start_address", startAddress);
        params.put("start_city", startCity);
        params.put("end_address", endAddress);
        params.put("end_city", endCity);
        // distance is an int here, whereas trackOrderAfterConfirmClick sends a double.
        params.put("distance", Integer.valueOf(distance));
        params.put("style", Integer.valueOf(style));
        // displayType decides which price fields are attached. Keys outside the chosen set are
        // absent from the map, not null.
        if (displayType == 1) {
            params.put("cosy_price", cosyPrice);
            params.put("cosy_coupon_price", cosyCouponPrice);
            params.put("single_price", singlePrice);
            params.put("single_coupon_price", singleCouponPrice);
            params.put("multi_price", multiPrice);
            params.put("multi_coupon_price", multiCouponPrice);
        } else if (displayType == 2) {
            params.put("single_price", singlePrice);
            params.put("single_coupon_price", singleCouponPrice);
            params.put("multi_price", multiPrice);
            params.put("multi_coupon_price", multiCouponPrice);
        } else if (displayType == 3) {
            params.put("single_price", singlePrice);
            params.put("single_coupon_price", singleCouponPrice);
        } else if (displayType == 4) {
            params.put("single_price", singlePrice);
            params.put("coupon_price", couponPrice);
        } else if (displayType == 5) {
            params.put("multi_price", multiPrice);
        } else {
            params.put("coupon_price", couponPrice);
            params.put("single_price", singlePrice);
            params.put("multi_price", multiPrice);
        }
        params.put("experiment_type", Integer.valueOf(experimentType));
        params.put("is_show_other_passenger", Integer.valueOf(showOtherPassengerOrder));
        params.put("is_oil_and_electricity", Integer.valueOf(rideType));
        // alipayEquity is boxed as a Float, so the report keeps its fractional part, for example
        // 2.5.
        params.put("alipay_external_equity_money", Float.valueOf(alipayEquity));
        params.put("is_group", Integer.valueOf(isGroup));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_before_set_order_show", params);
    }

    /**
     * Maps a price type to a source code: 6 gives 1, 7 gives 2, 5 gives 3, and anything else gives
     * 0. It has no PatchProxy guard and no side effects.
     */
    public static int toStyleType(int priceType) {
        if (priceType == 6) {
            return 1;
        }
        if (priceType == 7) {
            return 2;
        }
        if (priceType == 5) {
            return 3;
        }
        return 0;
    }

    public static void trackOrderInsuranceClick(boolean resetPlan, int priceType, int style, int experimentType) {
        int styleType;
        if (PatchProxy.proxy(new Object[]{new Byte(resetPlan ? (byte) 1 : 0), new Integer(priceType), new Integer(style), new Integer(experimentType)}, null, changeQuickRedirect, true, 34576, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same price-type collapse as the remarks event: 0, 4 and 5 give style 1 and any other
        // value gives 2.
        if (priceType == 0 || priceType == 4 || priceType == 5) {
            styleType = 1;
        } else {
            styleType = 2;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("style", Integer.valueOf(styleType));
        params.put("route_type", Integer.valueOf(style));
        params.put("experiment_type", Integer.valueOf(experimentType));
        // resetPlan true reports the after-order insurance event; false reports the before-order
        // one.
        if (resetPlan) {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_order_after_insurance_click", params);
        } else {
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_before_set_order_insurance_click", params);
        }
    }

    public static void trackOrderAfterShow(String earliestDepartureTime, String latestDepartureTime, int adults, int children, int infants, int isTimeChecked, int isFifteenChecked, int isShareRide, int routeType, String startAddress, String startCity, String endAddress, String endCity, int distance, String couponPrice, String cosyPrice, String cosyCouponPrice, String singlePrice, String singleCouponPrice, String multiPrice, String multiCouponPrice, int style, int displayType, int experimentType, int showOtherPassengerOrder, boolean orderBePushed, int isOilAndElectricity, float alipayEquity, int isGroup) {
        if (PatchProxy.proxy(new Object[]{earliestDepartureTime, latestDepartureTime, new Integer(adults), new Integer(children), new Integer(infants), new Integer(isTimeChecked), new Integer(isFifteenChecked), new Integer(isShareRide), new Integer(routeType), startAddress, startCity, endAddress, endCity, new Integer(distance), couponPrice, cosyPrice, cosyCouponPrice, singlePrice, singleCouponPrice, multiPrice, multiCouponPrice, new Integer(style), new Integer(displayType), new Integer(experimentType), new Integer(showOtherPassengerOrder), new Byte(orderBePushed ? (byte) 1 : 0), new Integer(isOilAndElectricity), new Float(alipayEquity), new Integer(isGroup)}, null, changeQuickRedirect, true, 34588, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("earliest_departure_time", earliestDepartureTime);
        params.put("latest_departure_time", latestDepartureTime);
        params.put("adult_count", Integer.valueOf(adults));
        params.put("child_count", Integer.valueOf(children));
        params.put("infant_count", Integer.valueOf(infants));
        // The checkbox-style int arguments are passed through unchanged as is_any_time,
        // is_fifteen_minute and is_carpool.
        params.put("is_any_time", Integer.valueOf(isTimeChecked));
        params.put("is_fifteen_minute", Integer.valueOf(isFifteenChecked));
        params.put("is_carpool", Integer.valueOf(isShareRide));
        // route_type is the caller's value here, whereas the confirm-click event derives it from a
        // boolean.
        params.put("route_type", Integer.valueOf(routeType));
        params.put("start_address", startAddress);
        params.put("start_city", startCity);
        params.put("end_address", endAddress);
        params.put("end_city", endCity);
        params.put("distance", Integer.valueOf(distance));
        params.put("style", Integer.valueOf(style));
        // Same displayType-to-price-field selection as trackBeforeSetOrderShow; keep the two in
        // step if a display type is added.
        if (displayType == 1) {
            params.put("cosy_price", cosyPrice);
            params.put("cosy_coupon_price", cosyCouponPrice);
            params.put("single_price", singlePrice);
            params.put("single_coupon_price", singleCouponPrice);
            params.put("multi_price", multiPrice);
            params.put("multi_coupon_price", multiCouponPrice);
        } else if (displayType == 2) {
            params.put("single_price", singlePrice);
            params.put("single_coupon_price", singleCouponPrice);
            params.put("multi_price", multiPrice);
            params.put("multi_coupon_price", multiCouponPrice);
        } else if (displayType == 3) {
            params.put("single_price", singlePrice);
            params.put("single_coupon_price", singleCouponPrice);
        } else if (displayType == 4) {
            params.put("single_price", singlePrice);
            params.put("coupon_price", couponPrice);
        } else if (displayType == 5) {
            params.put("multi_price", multiPrice);
        } else {
            params.put("coupon_price", couponPrice);
            params.put("single_price", singlePrice);
            params.put("multi_price", multiPrice);
        }
        params.put("experiment_type", Integer.valueOf(experimentType));
        params.put("is_show_other_passenger", Integer.valueOf(showOtherPassengerOrder));
        // orderBePushed becomes a 1/2 flag: true gives 1, false gives 2.
        params.put("is_passenger_cancel_push", Integer.valueOf(orderBePushed ? 1 : 2));
        params.put("is_oil_and_electricity", Integer.valueOf(isOilAndElectricity));
        params.put("alipay_external_equity_money", Float.valueOf(alipayEquity));
        params.put("is_group", Integer.valueOf(isGroup));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_order_after_show", params);
    }

    /**
     * The method takes two display-type arguments: displayType only sets the style code, while
     * displayType2 chooses which price fields are sent.
     */
    public static void trackOrderAfterConfirmClick(boolean isCouponNotUse, int infoType, String earliestDepartureTime, String latestDepartureTime, String departureTime, int adults, int children, int infants, int isTimeChecked, int isFifteenChecked, int isShareRide, String startAddress, String startCity, String endAddress, String endCity, int displayType, double distance, String couponPrice, String cosyPrice, String cosyCouponPrice, String singlePrice, String singleCouponPrice, String multiPrice, String multiCouponPrice, int displayType2, String errorMessage, int errorCode, String orderNo, int experimentType, boolean orderBePushed, int isAiRecommendTime) {
        int styleType;
        if (PatchProxy.proxy(new Object[]{new Byte(isCouponNotUse ? (byte) 1 : 0), new Integer(infoType), earliestDepartureTime, latestDepartureTime, departureTime, new Integer(adults), new Integer(children), new Integer(infants), new Integer(isTimeChecked), new Integer(isFifteenChecked), new Integer(isShareRide), startAddress, startCity, endAddress, endCity, new Integer(displayType), new Double(distance), couponPrice, cosyPrice, cosyCouponPrice, singlePrice, singleCouponPrice, multiPrice, multiCouponPrice, new Integer(displayType2), errorMessage, new Integer(errorCode), orderNo, new Integer(experimentType), new Byte(orderBePushed ? (byte) 1 : 0), new Integer(isAiRecommendTime)}, null, changeQuickRedirect, true, 34589, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Double.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For example, displayType 4 gives style 1 and displayType 3 gives style 2, whatever
        // displayType2 is.
        if (displayType == 0 || displayType == 4 || displayType == 5) {
            styleType = 1;
        } else {
            styleType = 2;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("price_type", Integer.valueOf(infoType));
        // isCouponNotUse true sends only earliest_departure_time; false sends both the earliest
        // and the latest time.
        if (isCouponNotUse) {
            params.put("earliest_departure_time", earliestDepartureTime);
        } else {
            params.put("earliest_departure_time", earliestDepartureTime);
            params.put("latest_departure_time", latestDepartureTime);
        }
        params.put("departure_time", departureTime);
        params.put("adult_count", Integer.valueOf(adults));
        params.put("child_count", Integer.valueOf(children));
        params.put("infant_count", Integer.valueOf(infants));
        params.put("is_any_time", Integer.valueOf(isTimeChecked));
        params.put("is_fifteen_minute", Integer.valueOf(isFifteenChecked));
        params.put("is_carpool", Integer.valueOf(isShareRide));
        // The same boolean also sets route_type: true gives 1 and false gives 2.
        params.put("route_type", Integer.valueOf(isCouponNotUse ? 1 : 2));
        params.put("start_address", startAddress);
        params.put("start_city", startCity);
        params.put("end_address", endAddress);
        params.put("end_city", endCity);
        params.put("style", Integer.valueOf(styleType));
        // distance is boxed as a Double, so fractional values such as 12.5 are kept.
        params.put("distance", Double.valueOf(distance));
        // The price-field choice follows displayType2 with the same branches as the show events;
        // unlisted values fall back to coupon, single and multi prices.
        if (displayType2 == 1) {
            params.put("cosy_price", cosyPrice);
            params.put("cosy_coupon_price", cosyCouponPrice);
            params.put("single_price", singlePrice);
            params.put("single_coupon_price", singleCouponPrice);
            params.put("multi_price", multiPrice);
            params.put("multi_coupon_price", multiCouponPrice);
        } else if (displayType2 == 2) {
            params.put("single_price", singlePrice);
            params.put("single_coupon_price", singleCouponPrice);
            params.put("multi_price", multiPrice);
            params.put("multi_coupon_price", multiCouponPrice);
        } else if (displayType2 == 3) {
            params.put("single_price", singlePrice);
            params.put("single_coupon_price", singleCouponPrice);
        } else if (displayType2 == 4) {
            params.put("single_price", singlePrice);
            params.put("coupon_price", couponPrice);
        } else if (displayType2 == 5) {
            params.put("multi_price", multiPrice);
        } else {
            params.put("coupon_price", couponPrice);
            params.put("single_price", singlePrice);
            params.put("multi_price", multiPrice);
        }
        // msg and code are sent on every confirm click; the caller supplies whatever error text
        // and code apply.
        params.put("msg", errorMessage);
        params.put("code", Integer.valueOf(errorCode));
        // TextUtils.isEmpty is true for both null and "", so order_id is present only when a real
        // order number exists.
        if (!TextUtils.isEmpty(orderNo)) {
            params.put("order_id", orderNo);
        }
        params.put("experiment_type", Integer.valueOf(experimentType));
        params.put("is_passenger_cancel_push", Integer.valueOf(orderBePushed ? 1 : 2));
        // isAiRecommendTime is collapsed to a flag: any positive value gives 1, and 0 or a
        // negative value gives 2.
        params.put("is_ai_recommend_time", Integer.valueOf(isAiRecommendTime > 0 ? 1 : 2));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_order_after_confirm_click", params);
    }

    public static void trackOrderResetDepTimeClick(boolean resetPlan, int priceType, int style) {
        int distance;
        if (PatchProxy.proxy(new Object[]{new Byte(resetPlan ? (byte) 1 : 0), new Integer(priceType), new Integer(style)}, null, changeQuickRedirect, true, 34572, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The local named distance holds the style code: price types 0, 4 and 5 give 1, any other
        // value gives 2.
        if (priceType == 0 || priceType == 4 || priceType == 5) {
            distance = 1;
        } else {
            distance = 2;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("style", Integer.valueOf(distance));
        // The mapping here is the reverse of the price-detail event: resetPlan true gives
        // route_type 2 and false gives 1.
        params.put("route_type", Integer.valueOf(resetPlan ? 2 : 1));
        // The third argument, named style, is what gets reported as experiment_type.
        params.put("experiment_type", Integer.valueOf(style));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_set_order_after_reset_dep_time_click", params);
    }

    /**
     * Builds exactly the same payload as trackOrderResetDepTimeClick and differs only in the event
     * name it reports.
     */
    public static void trackNoSetPassengerResetDepTimeClick(boolean resetPlan, int priceType, int style) {
        int distance;
        if (PatchProxy.proxy(new Object[]{new Byte(resetPlan ? (byte) 1 : 0), new Integer(priceType), new Integer(style)}, null, changeQuickRedirect, true, 34573, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (priceType == 0 || priceType == 4 || priceType == 5) {
            distance = 1;
        } else {
            distance = 2;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("style", Integer.valueOf(distance));
        params.put("route_type", Integer.valueOf(resetPlan ? 2 : 1));
        params.put("experiment_type", Integer.valueOf(style));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_noset_passenger_reset_dep_time_click", params);
    }

    public static void trackOtherPassengerClick(int type, int pageType) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(pageType)}, null, changeQuickRedirect, true, 34590, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Both arguments are sent unchanged.
        params.put("type", Integer.valueOf(type));
        params.put("page_type", Integer.valueOf(pageType));
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_other_passenger_click", params);
    }

    /**
     * Reports through AdReporter.onEvent with DiDaApplicationLike.context instead of
     * RestNetClient, under its own event name.
     */
    public static void trackReverseGeoPoi(int startUseBestPoi, int endUseBestPoi, String rideId, int getStartPoiType, int isNeedGetPoi, int isNeedGetPoiEnd, String searchStartUid, String endUseBestPoiUid) {
        if (PatchProxy.proxy(new Object[]{new Integer(startUseBestPoi), new Integer(endUseBestPoi), rideId, new Integer(getStartPoiType), new Integer(isNeedGetPoi), new Integer(isNeedGetPoiEnd), searchStartUid, endUseBestPoiUid}, null, changeQuickRedirect, true, 34591, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("start_use_poi", Integer.valueOf(startUseBestPoi));
        params.put("end_use_poi", Integer.valueOf(endUseBestPoi));
        params.put("ride_id", rideId);
        params.put("type", Integer.valueOf(getStartPoiType));
        params.put("search_start_tx_uid_from", Integer.valueOf(isNeedGetPoi));
        params.put("search_end_tx_uid_from", Integer.valueOf(isNeedGetPoiEnd));
        // map_type is 1 when the active map SDK is TYPE.BAIDU and 2 for any other map type.
        params.put("map_type", Integer.valueOf(MapSdk.getInstance().getMapType() != TYPE.BAIDU ? 2 : 1));
        params.put("search_start_uid", searchStartUid);
        params.put("search_end_uid", endUseBestPoiUid);
        String message = "tracePassengerReGeoPoi: 埋点上报: " + GsonInstrumentation.toJson(JsonUtils.GSON, (Object) params);
        // Serializes the payload with the shared JsonUtils.GSON through GsonInstrumentation and
        // prints it to standard output before the event is sent.
        System.out.println("DDTag,tracePassengerReGeoPoi: 埋点上报: " + GsonInstrumentation.toJson(JsonUtils.GSON, (Object) params));
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_order_reverse_poi_result", params);
    }

    /**
     * Records where a passenger placed an order by comparing the stored default location, the
     * current location and the chosen start point.
     */
    public static void trackPassengerOrderPosition(MapPointEntity startPoint) {
        // A null startPoint returns before any work, so no id is generated and nothing is
        // reported.
        if (PatchProxy.proxy(new Object[]{startPoint}, null, changeQuickRedirect, true, 34592, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported || startPoint == null) {
            return;
        }
        // The whole body is inside a try block, so an exception from any getter or conversion
        // drops this event instead of reaching the caller.
        try {
            Map<String, Object> params = new HashMap<>();
            // nextFloat returns a value in [0, 1), so multiplying by 100 and truncating gives 0 to
            // 99; for example, 0.537f gives 53.7, which becomes 53.
            int randomSuffix = (int) (new Random().nextFloat() * 100.0f);
            // id is the timestamp text followed by a random number below 100
            UserLocationData.INSTANCE.setOrderLocId(String.valueOf(System.currentTimeMillis()) + randomSuffix);
            // The id is read back from the shared singleton, so this event and any later reader of
            // getOrderLocId see the same value until the next call replaces it.
            params.put("order_loc_id", UserLocationData.INSTANCE.getOrderLocId());
            // The default-location fields come straight from UserLocationData.INSTANCE and are
            // sent with whatever types its getters return.
            params.put("default_loc_lat", UserLocationData.INSTANCE.getDefaultLocLat());
            params.put("default_loc_lng", UserLocationData.INSTANCE.getDefaultLocLng());
            params.put("default_loc_time", UserLocationData.INSTANCE.getDefaultLocTime());
            params.put("default_loc_is_cache", UserLocationData.INSTANCE.getDefaultLocIsCache());
            params.put("default_loc_fusion_type", UserLocationData.INSTANCE.getDefaultLocFusionType());
            params.put("default_loc_precision", UserLocationData.INSTANCE.getDefaultLocPrecision());
            params.put("location_permission", UserLocationData.INSTANCE.getLocationPermission());
            params.put("loc_source_type", UserLocationData.INSTANCE.getLocSourceType());
            // The current fix comes from LocationHelper and may be null, which selects the
            // placeholder branch below.
            DDLocation currentLocation = LocationHelper.getInstance().getCurrentLocation();
            if (currentLocation != null) {
                // Coordinates are taken through getBDLatLng, so the current and start positions
                // are reported in the same coordinate form that GeoUtils.getDistance receives.
                params.put("current_loc_lat", Double.valueOf(currentLocation.getBDLatLng().lat));
                params.put("current_loc_lng", Double.valueOf(currentLocation.getBDLatLng().lng));
                params.put("current_loc_time", Long.valueOf(currentLocation.timeStamp));
                params.put("current_loc_precision", String.valueOf(currentLocation.locationRadius));
                // The fusion type comes from locationRadius: 100 or more gives 2, a negative
                // radius gives -1, and anything else gives 0; for example, 35.5 gives 0 and 150
                // gives 2.
                params.put("current_loc_fusion_type", Integer.valueOf(currentLocation.locationRadius >= 100.0f ? 2 : currentLocation.locationRadius < 0.0f ? -1 : 0));
                // default_loc_distance is added only when a stored default LatLng exists;
                // otherwise the key is absent.
                if (UserLocationData.INSTANCE.getLatLng() != null) {
                    params.put("default_loc_distance", GeoUtils.getDistance(UserLocationData.INSTANCE.getLatLng(), currentLocation.getBDLatLng()));
                }
            } else {
                // Without a current fix, the coordinates and time become empty strings and the
                // precision the string "-0.1f", so consumers see String values where the other
                // branch sends numbers.
                params.put("current_loc_lat", "");
                params.put("current_loc_lng", "");
                params.put("current_loc_time", "");
                params.put("current_loc_precision", "-0.1f");
                // A fusion type and distance of -1 mark the missing fix, matching the -1 fusion
                // type used for a negative radius.
                params.put("current_loc_fusion_type", -1);
                params.put("default_loc_distance", -1);
                if (UserLocationData.INSTANCE.getLatLng() != null) {
                    params.put("default_loc_distance", -1);
                }
            }
            // The start coordinates are sent only when the start point carries a LatLng; the
            // address and select type below are sent either way.
            if (startPoint.getLatLng() != null) {
                params.put("start_lat", Double.valueOf(startPoint.getLatLng().getBDLatLng().lat));
                params.put("start_lng", Double.valueOf(startPoint.getLatLng().getBDLatLng().lng));
            }
            params.put("start_address", startPoint.getShort_address());
            params.put("start_select_type_detail", startPoint.getRealPointSceneType());
            // This event goes through AdReporter.onEvent with DiDaApplicationContext.context,
            // while trackReverseGeoPoi passes DiDaApplicationLike.context.
            AdReporter.onEvent(DiDaApplicationContext.context, "ckd_service_sfc_passenger_order_position", params);
        } catch (Exception e) {
            // tracking failures are ignored
        }
    }
}
