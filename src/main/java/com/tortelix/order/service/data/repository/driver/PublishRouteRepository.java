/*
 * Turns route-publishing parameter objects into calls on a PublishRouteApi and returns the
 * resulting Observable unchanged. The API comes either from the OrderEngine singleton or from the
 * caller, and is held for the repository's lifetime. Both operations first read the current
 * location through LocationConverter and append its longitude and latitude as strings after the
 * route fields. When no location is available, both coordinates are sent as empty strings. Neither
 * method subscribes to the Observable it returns.
 */
package com.tortelix.order.service.data.repository.driver;

import app.numfmt.LocationConverter;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.PublishRouteApi;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteCheckResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteCheckParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;
import com.tortelix.order.service.logic.repository.carpool.driver.IPublishRouteRepository;

import io.reactivex.Observable;

public class PublishRouteRepository implements IPublishRouteRepository {

    private PublishRouteApi publishRouteApi;

    /**
     * Obtains the API from OrderEngine.getInstance(), so that engine must be ready before this
     * constructor runs.
     */
    public PublishRouteRepository() {
        publishRouteApi = OrderEngine.getInstance().createApi(PublishRouteApi.class);
    }

    /**
     * Uses the given API directly, with no null check, so a null here fails only at the first
     * request.
     */
    public PublishRouteRepository(PublishRouteApi publishRouteApi) {
        this.publishRouteApi = publishRouteApi;
    }

    @Override
    public Observable<PublishRouteCheckResp> checkRoutePublish(PublishRouteCheckParams params) {
        // The location is read before params is touched, so a null params throws a
        // NullPointerException only after this lookup.
        String lng;
        String lat;
        if (LocationConverter.convertToBdLocation() != null) {
            lng = String.valueOf(LocationConverter.convertToBdLocation().lng);
            lat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        } else {
            lng = "";
            lat = "";
        }
        // Passes the user id, planned start time and start and end coordinates in the order the
        // API method declares, then the current location, lng before lat.
        return publishRouteApi.checkRoutePublish(params.getUserCid(), params.getPlanStartTime(), params.getStartLongitude(),
                params.getStartLatitude(), params.getEndLongitude(),
                params.getEndLatitude(),
                lng,
                lat);
    }

    @Override
    public Observable<PublishRouteResp> publishRoute(PublishRouteParams params) {
        String lng;
        String lat;
        // Same location rule as checkRoutePublish: a null result from LocationConverter sends
        // empty strings for both coordinates.
        if (LocationConverter.convertToBdLocation() != null) {
            lng = String.valueOf(LocationConverter.convertToBdLocation().lng);
            lat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        } else {
            lng = "";
            lat = "";
        }
        // Arguments are positional, so the current location goes just before the plan end time,
        // matching the API method's parameter order.
        return publishRouteApi.publishRoute(params.getUserCid(), params.getRouteType(), params.getPlanStartTime(), params.getSeatsCount(), params.getHasSameWayFriends(),
                params.getStartLongitude(), params.getStartLatitude(), params.getStartAddress(), params.getStartLongAddress(), params.getStartCityId(), params.getStartAreaName(),
                params.getEndLongitude(), params.getEndLatitude(), params.getEndAddress(), params.getEndLongAddress(), params.getEndCityId(), params.getEndAreaName(),
                params.getAutoBiddingEnable(), params.getAutoBiddingType(),
                params.getPlanEarliestTime(), params.getPlanLatestTime(), params.getRidePreference(), params.getMatchPercent(), params.getHighwayPreference(),
                params.getStartDistance(), params.getEndDistance(), params.getDriver_coupon_setting(), params.getAuto_bid_multi_ride_setting(), params.getComment_preference(),
                lng, lat, params.getPlanEndTime());
    }

}
