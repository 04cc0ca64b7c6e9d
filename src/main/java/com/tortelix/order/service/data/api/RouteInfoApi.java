/*
 * Retrofit declarations for two detail reads, a booking ride detail and a route detail. Each one
 * also carries the map center coordinates as Strings.
 */
package com.tortelix.order.service.data.api;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface RouteInfoApi {


    String URL_RIDE_DETAIL = "carpool/book/driver/ride/detail";

    /**
     * Both ride ids are Strings; insert_ride_id is sent alongside ride_id, and a null value drops
     * that parameter from the URL.
     */
    @GET(URL_RIDE_DETAIL)
    Observable<BookingRideDetailResp> getRideInfo(
            @Query("user_cid") String cId,
            @Query("insert_ride_id") String insertRideId,
            @Query("ride_id") String rideId,
            @Query("center_longitude") String center_longitude,
            @Query("center_latitude") String center_latitude
    );

    // 路线详情
    String URL_ROUTE_DETAIL = "carpool/support/driver/route";

    /**
     * Same path as PublishRouteApi.URL_PUBLISH_ROUTE, read here with GET where that one writes
     * with POST. type and source are Integers, so passing null leaves them out of the request.
     */
    @GET(URL_ROUTE_DETAIL)
    Observable<CarpoolRouteInfoResp> getRouteInfo(@Query("user_cid") String user_cid,
                                           @Query("route_id") String route_id,
                                           @Query("type") Integer type,
                                           @Query("ride_id") String ride_id,
                                           @Query("source") Integer source,
                                           @Query("general_start_time") String general_start_time,
                                           @Query("center_longitude") String center_longitude,
                                           @Query("center_latitude") String center_latitude
    );
}
