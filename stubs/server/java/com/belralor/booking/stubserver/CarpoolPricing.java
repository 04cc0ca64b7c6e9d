// Stands in for the backend's carpool fare quote: the price the place-order page shows for a trip
// before the passenger places it (the page then places the ride at that price: carpool/book/passenger/new,
// StubServer). JDK and Gson only; handle returns null for a path not served here. The caller is the
// user_cid the app sends; no user_cid: code 401.
//
// The fare is the straight-line distance between the two points (MapWebService.distance; no road
// network) at START_FARE_FEN plus PER_KM_FEN a km for each seat booked (person_num; none or 0: one
// seat), plus the thanks fee (tip_price, yuan) once: suggest_price. A ride for the passenger's party
// alone (single_price) is EXCLUSIVE_PERCENT of the seats' fare, plus the thanks fee.
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   GET carpool/base/passenger/price/new  user_cid, start_longitude, start_latitude, start_address,
//       start_long_address, end_* (the same), tip_price, person_num, ride_type, plan_start_time,
//       ride_category (CarpoolRequestPriceCase: the place-order page's price, CarpoolPricePresenter)
//       -> PriceRangeResp {suggest_price, single_price (yuan), distance_meters, ride_type as sent (a number)}.
//       A start or end that is not a coordinate, a thanks fee that is not a number >= 0, or a seat count
//       that is not a whole number >= 0: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.number;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Map;

public class CarpoolPricing {

    /** A seat's fare: the start fare and the fare a km, in fen. */
    static final long START_FARE_FEN = 800;
    static final long PER_KM_FEN = 120;
    /** The passenger's party alone in the car, as a percentage of the seats' fare. */
    static final int EXCLUSIVE_PERCENT = 150;

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.equals("carpool/base/passenger/price/new")) {
            return null;
        }
        if (!method.equals("GET")) {
            throw new StubServer.MethodNotAllowed();
        }
        if (params.getOrDefault("user_cid", "").trim().isEmpty()) {
            return notLoggedIn();
        }
        double[] start = UniOrders.latLng(params, "start_");
        double[] end = UniOrders.latLng(params, "end_");
        BigDecimal tip = amount(params.get("tip_price"));
        BigDecimal seats = amount(params.get("person_num"));
        if (start == null || end == null || tip == null || seats == null || seats.stripTrailingZeros().scale() > 0) {
            return fail(CODE_RIDE_UNAVAILABLE, "无法计价");
        }
        long meters = Math.round(MapWebService.distance(start[0], start[1], end[0], end[1]));
        long seatFen = START_FARE_FEN + Math.round(meters * PER_KM_FEN / 1000.0);
        long fareFen = seatFen * Math.max(1, seats.intValue());
        JsonObject answer = ok();
        answer.addProperty("distance_meters", meters);
        answer.add("suggest_price", yuan(fareFen, tip));
        answer.add("single_price", yuan(fareFen * EXCLUSIVE_PERCENT / 100, tip));
        number(answer, "ride_type", params.get("ride_type"));
        return answer;
    }

    private static JsonPrimitive yuan(long fen, BigDecimal tip) {
        return new JsonPrimitive(BigDecimal.valueOf(fen, 2).add(tip));
    }

    /** A number >= 0 as sent (none or empty: 0); null when it is not one. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal value = text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
            return value.signum() < 0 ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
