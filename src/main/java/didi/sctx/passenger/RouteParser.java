package didi.sctx.passenger;

import com.evterix.didamap.sctx.entity.GetSCTXRouteEntity;
import com.evterix.didamap.sctx.entity.GetTencentRouteEntity;
import com.google.gson.Gson;

/**
 * Turns the "data" object of the route services' responses into their entities (Gson, server
 * field names). An empty or malformed string throws, which the trackers catch.
 */
final class RouteParser {

    private static final Gson GSON = new Gson();

    private RouteParser() {
    }

    static GetSCTXRouteEntity parseSctxRoute(String data) {
        return GSON.fromJson(data, GetSCTXRouteEntity.class);
    }

    static GetTencentRouteEntity parseTencentRoute(String data) {
        return GSON.fromJson(data, GetTencentRouteEntity.class);
    }
}
