// Stands in for the backend's record of the night-ride safety popup (a passenger riding alone at night is asked to
// share the trip): PNightPopGirlsDialog reports the passenger's answer (NightPopConfirmCase). JDK and Gson only;
// handle returns null for a path not served here. The caller is the userCid the app sends (none: 401).
//
//   POST carpool/safety/women/nightalone/popup/click  form rideId (the ride's share id; the app leaves it out when
//        the ride has none), userCid (its confirm, WeChat and SMS buttons) -> NightPopConfirmResp (BaseEntity): the
//        click is kept for the user.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NightPopClicks {
    /** userCid -> the rideId of each click, in order ("" when none was sent). */
    private final Map<String, List<String>> clicks = new ConcurrentHashMap<>();

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!"carpool/safety/women/nightalone/popup/click".equals(path)) return null;
        TaxiOrders.allow(method, "POST");
        String cid = param(params, "userCid");
        if (cid.isEmpty()) return notLoggedIn();
        clicks.computeIfAbsent(cid, c -> new CopyOnWriteArrayList<>()).add(param(params, "rideId"));
        return ok();
    }
}
