// Stands in for two backend calls of a driver's published-trip page (ThreshDRadarActivity): the trip's order-push switch
// (its sheet's reminder item, ThreshDriverRadarVM.pushRoute -> DriverRoutePushCase) and the auto-bidding guide offered when
// the driver leaves the page (DriverAutoBidGuideVM: AutoBidPopwindowCase asks for it, ShowBidPopwindowCase reports it
// shown). The trips are StubServer's StubStore's (carpool/support/driver/route); the switch is kept with the trip (its
// push_status, which the trip's detail reports). JDK and Gson only; handle returns null for a path not served here.
//
//   PUT  carpool/support/driver/route/push   query user_cid, route_id, push_status (1 on, 0 off), center_* (not used)
//        -> BaseEntity; the trip's switch is set. No user_cid: code 401; a trip not the caller's (or unknown), or a
//        push_status other than 0 or 1: code 300.
//   GET  carpoolroute/driver/autobid/popwindow  userCid, routeCategory (4: the trip page), center_* (not used) ->
//        GetAutoBiddingGuideInfoResp {title, subTitle, coolDownTimeMills (a day)} while the user has not been shown
//        that category's guide; after that code 0 and no title (nothing to offer). No userCid: code 401.
//   POST carpoolroute/driver/autobid/popwindow  form userCid, routeCategory -> BaseEntity: that guide counts as shown.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DriverTripPage {

    static final String GUIDE_TITLE = "开启自动抢单";

    private final StubStore store;
    /** "cid/category" of each auto-bidding guide shown. */
    private final Set<String> guidesShown = ConcurrentHashMap.newKeySet();

    public DriverTripPage(StubStore store) {
        this.store = store;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (path.equals("carpool/support/driver/route/push") && method.equals("PUT")) return pushSwitch(params);
        if (!path.equals("carpoolroute/driver/autobid/popwindow")) return null;
        String cid = param(params, "userCid");
        if (cid.isEmpty()) return notLoggedIn();
        String key = cid + "/" + param(params, "routeCategory");
        if (method.equals("POST")) {
            guidesShown.add(key);
            return ok();
        }
        JsonObject answer = ok();
        if (!guidesShown.contains(key)) {
            answer.addProperty("title", GUIDE_TITLE);
            answer.addProperty("subTitle", "顺路订单自动帮你抢");
            answer.addProperty("coolDownTimeMills", 24 * 3600 * 1000L);
        }
        return answer;
    }

    private JsonObject pushSwitch(Map<String, String> params) {
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) return notLoggedIn();
        String status = param(params, "push_status");
        synchronized (store) {
            StubStore.Route route = store.route(param(params, "route_id"));
            if (route == null || !cid.equals(route.driverCid)) return fail(StubServer.CODE_RIDE_UNAVAILABLE, "路线不存在");
            if (!status.equals("0") && !status.equals("1")) return fail(StubServer.CODE_RIDE_UNAVAILABLE, "推送状态不对");
            route.fields.put("push_status", status);
        }
        return ok();
    }
}
