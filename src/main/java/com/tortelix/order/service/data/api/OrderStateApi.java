/*
 * Retrofit declarations for order state: the invited-driver list, the user activity query, and
 * three DELETE cancellations for passenger booking rides, passenger intercity orders and
 * driver-accepted orders. The three cancel calls take all their parameters as a map.
 */
package com.tortelix.order.service.data.api;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetInviteDriverInfoResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.QueryUserActiveResp;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface OrderStateApi {


    String URL_GET_INVITE_DRIVER_INFO = "carpool/passengerquery/invite/driverList";

    /**
     * The Java parameter paymentCallBackType is sent under the query name "type".
     */
    @GET(URL_GET_INVITE_DRIVER_INFO)
    Observable<GetInviteDriverInfoResp> getInviteDriverInfo(@Query("ride_id") long rideId,
                                                     @Query("type") int paymentCallBackType);

    String URL_USER_BASE_QUERY_USER_ACTIVE = "user/base/query/user/active";


    @GET(URL_USER_BASE_QUERY_USER_ACTIVE)
    Observable<QueryUserActiveResp> queryUserActive(@Query("user_cid") String userCid, @Query("role") int role);

    /**
     * Shares its relative path with CommentApi.UPDATE_BOOKING_RIDE; DELETE here cancels, where PUT
     * there updates.
     */
    String CANCEL_BOOKING_RIDE_ORDER = "carpool/book/passenger/ride";


    /**
     * Each map entry becomes a URL query parameter. Retrofit refuses a null map, key or value.
     */
    @DELETE(CANCEL_BOOKING_RIDE_ORDER)
    Observable<BaseEntity> cancelInnerOrder(@QueryMap Map<String, String> map);


    /**
     * 乘客取消城际订单
     */
    String CANCEL_INTERCITY_ORDER = "carpool/book/passenger/intercity";

    @DELETE(CANCEL_INTERCITY_ORDER)
    Observable<BaseEntity> cancelIntercityOrder(@QueryMap Map<String, String> map);


    /**
     * 司机端取消已接取订单
     */
    String URL_CANCEL_RIDE_ORDER = "carpool/book/driver/ride";

    /**
     * The driver-side cancel, also built entirely from the map entries.
     */
    @DELETE(URL_CANCEL_RIDE_ORDER)
    Observable<BaseEntity> driverCancelOrder(@QueryMap Map<String, String> params);


}
