/*
 * Serves the carpool radar screen's same-way features through one SameWayApi. getSameWayDrivers
 * sends paging and sort values together with the current converted location to fetch nearby
 * drivers. sendInviteDriver turns an invite parameter into a named key-value map and posts it. The
 * API comes from OrderEngine by default or from the second constructor.
 */
package com.tortelix.order.service.data.repository.passenger.radar;

import app.numfmt.LocationConverter;

import android.text.TextUtils;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.SameWayApi;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SameWayDriversResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SendInviteDriverResp;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetSameWayDriversParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.SendInviteParam;
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ISameWayRepository;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SameWayRepository implements ISameWayRepository {

    /**
     * Not final, so it can be reassigned after construction; both constructors set it.
     */
    public SameWayApi sameWayApi;

    public SameWayRepository() {
        sameWayApi = OrderEngine.getInstance().createApi(SameWayApi.class);
    }

    public SameWayRepository(SameWayApi sameWayApi) {
        this.sameWayApi = sameWayApi;
    }

    @Override
    public Observable<SameWayDriversResp> getSameWayDrivers(GetSameWayDriversParam param) {
        // The arguments are positional, so their order must match getSameWayDriverList. The
        // current position is sent as empty strings when there is none.
        String lng = "";
        String lat = "";
        if (LocationConverter.convertToBdLocation() != null) {
            // Each coordinate is turned into text with String.valueOf before it is sent.
            lng = String.valueOf(LocationConverter.convertToBdLocation().lng);
            lat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        return sameWayApi.getSameWayDriverList(param.getUserCid(),
                param.getRideId(),
                param.getPage(),
                param.getPageSize(),
                param.getSortType(),
                lng,
                lat
        );
    }

    @Override
    public Observable<SendInviteDriverResp> sendInviteDriver(SendInviteParam param) {
        // The invite goes out as a key-value map rather than positional arguments, so a field
        // added to the map does not change the API method signature.
        return sameWayApi.sendInviteDriver(configParamMap(param));
    }

    /**
     * Builds the invite request body. The two optional fields are left out rather than sent empty:
     * a target business type of 0 omits target_business_type, while a type of 2 is sent as "2". A
     * null or empty match percent omits match_percent.
     */
    private Map<String, String> configParamMap(SendInviteParam param) {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", param.getUserCid());
        map.put("ride_id", param.getRideId());
        map.put("target_business_id", param.getTargetBusinessId());
        if (param.getTargetBusinessType() != 0) {
            map.put("target_business_type", String.valueOf(param.getTargetBusinessType()));
        }
        if (!TextUtils.isEmpty(param.getMatchPercent())) {
            map.put("match_percent", param.getMatchPercent());
        }
        // The keys from here down are always put, even when a getter returns null, which a HashMap
        // accepts as a value.
        map.put("from_distance", param.getFromDistance());
        map.put("to_distance", param.getToDistance());
        map.put("temporary_route_id", param.getTemporaryRouteId());
        map.put("usual_route_id", param.getUsualRouteId());
        return map;
    }
}
