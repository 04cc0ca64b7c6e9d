/*
 * Retrofit declarations for two calls: fetching the base comment list for a ride type and
 * location, and updating a booking ride.
 */
package com.tortelix.order.service.data.api;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface CommentApi {

    String URL_GET_BASE_COMMRENT_LIST = "carpool/support/comment/list";

    /**
     * All coordinates travel as Strings, so their format and precision are exactly what the caller
     * passes.
     */
    @GET(URL_GET_BASE_COMMRENT_LIST)
    Observable<BaseCommentListResp> getBaseCommentList(
            @Query("ride_type") int rideType,
            @Query("lon") String lon,
            @Query("lat") String lat,
            @Query("center_longitude") String center_longitude,
            @Query("center_latitude") String center_latitude
    );

    /**
     * Same path as OrderStateApi.CANCEL_BOOKING_RIDE_ORDER. This call uses PUT and that one uses
     * DELETE, so the HTTP method alone picks the operation.
     */
    String UPDATE_BOOKING_RIDE = "carpool/book/passenger/ride";

    /**
     * 更新预约订单
     */
    @PUT(UPDATE_BOOKING_RIDE)
    Observable<BaseEntity> updateBookingRideComment(
            @QueryMap Map<String, String> map
    );
}
