/*
 * Declares two Retrofit GET endpoints for the driver's invite passenger list, and both return the
 * same response type. One recommends passengers from start and end coordinates and a planned start
 * time. The other lists passengers for a given route id, route type and type. Coordinates and time
 * are sent as strings exactly as passed.
 */
package com.belralor.booking.newdriverhome.v2;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * 司机首页邀约乘客列表接口。
 */
interface DriverHomeV2CompanionService {

    @GET("carpool/driverquery/recommend/invite/passengerList")
    Observable<DriverHomeV2InvitePassengerListResp> queryRecommendPassengerList(
            @Query("user_cid") String userCid,
            @Query("startLng") String startLng,
            @Query("startLat") String startLat,
            @Query("endLng") String endLng,
            @Query("endLat") String endLat,
            @Query("planStartTime") String planStartTime);

    @GET("carpool/driverquery/invite/passengerList")
    Observable<DriverHomeV2InvitePassengerListResp> queryInvitePassengerList(
            @Query("user_cid") String userCid,
            @Query("route_id") long routeId,
            @Query("route_type") int routeType,
            @Query("type") int type);
}
