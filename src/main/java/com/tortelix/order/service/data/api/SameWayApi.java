/*
 * Retrofit declarations for same-way drivers: sending a passenger's invitation and listing the
 * drivers page by page.
 */
package com.tortelix.order.service.data.api;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SameWayDriversResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SendInviteDriverResp;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface SameWayApi {

    String URL_PASSENGER_INVITE = "carpool/sustain/passenger/invite";

    /**
     * A POST with no body; every map entry is sent as a URL query parameter.
     */
    @POST(URL_PASSENGER_INVITE)
    Observable<SendInviteDriverResp> sendInviteDriver(@QueryMap Map<String, String> params);


    //获取同向司机列表
    String GET_SAME_WAY_DRIVER = "carpool/list/passenger/sameway/drivers";

    /**
     * page and page_size are ints and are always sent. sort_type is an Integer, so passing null
     * leaves it out of the URL.
     */
    @GET(GET_SAME_WAY_DRIVER)
    Observable<SameWayDriversResp> getSameWayDriverList(@Query("user_cid") String user_cid,
                                                 @Query("ride_id") String ride_id,
                                                 @Query("page") int page,
                                                 @Query("page_size") int page_size,
                                                 @Query("sort_type") Integer sort_type,
                                                 @Query("center_longitude") String center_longitude,
                                                 @Query("center_latitude") String center_latitude);

}
