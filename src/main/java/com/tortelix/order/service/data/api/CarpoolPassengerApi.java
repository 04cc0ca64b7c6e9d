/*
 * Retrofit declarations, returning RxJava Observables, for three passenger calls: reading
 * thank-fee info, adding a thank fee and the freshman check. The path constants are relative and
 * resolve against the Retrofit base URL.
 */
package com.tortelix.order.service.data.api;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.FreshManResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface CarpoolPassengerApi {

    String CARPOOL_PASSENGER_QUERY_THANK_FEE_INFO = "carpool/passengerquery/thankfee/info";
    String CARPOOL_PASSENGER_GATHER_THANK_FEE = "carpool/passenger/gather/thankfee";

    /**
     * All three values are sent as query parameters. Here rideId is a long, while checkFreshMan
     * takes its ride id as a String.
     */
    @GET(CARPOOL_PASSENGER_QUERY_THANK_FEE_INFO)
    Observable<GetThankFeeResp> getThankFeeInfo(
            @Query("userCid") String userCId,
            @Query("rideId") long rideId,
            @Query("thankFeeType") int thankFeeType
    );


    /**
     * Mixes encodings: userCid, rideId and addThankFee go in the form-encoded body, while source
     * and driverCid are added to the URL query.
     */
    @FormUrlEncoded
    @POST(CARPOOL_PASSENGER_GATHER_THANK_FEE)
    Observable<AddThankFeeResp> addThankFee(
            @Field("userCid") String userCId,
            @Field("rideId") long rideId,
            @Field("addThankFee") int addThankFee,
            @Query("source") int source,
            @Query("driverCid") String driverCid
    );

    /**
     * 验证是不是新乘客
     */
    String CARPOOL_PASSENGER_CHECK_FRESHMAN = "carpoolpassenger/check/freshmanCancel";

    /**
     * Uses snake_case names, user_cid and ride_id, unlike the camelCase names of the two calls
     * above.
     */
    @GET(CARPOOL_PASSENGER_CHECK_FRESHMAN)
    Observable<FreshManResp> checkFreshMan(@Query("user_cid") String userCId, @Query("ride_id") String rideId);

}
