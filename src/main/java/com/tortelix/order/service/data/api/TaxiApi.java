/*
 * Declares two Retrofit endpoints for taxi rides: a GET that quotes the passenger price between a
 * start and end point, and a POST that submits the ride. Both put every argument in the query
 * string, even on the POST, and return RxJava Observables of the response types.
 */
package com.tortelix.order.service.data.api;

import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.tortelix.order.service.data.api.response.taxi.TaxiSubmitRideResp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaxiApi {

    /**
     * A relative path with no leading slash, so Retrofit appends it to the base URL's path rather
     * than the host root.
     */
    String URL_TAXI_PASSENGER_PRICE = "taxi/passenger/priceinfo";
    /**
     * Relative in the same way; the POST sends no body, only the query parameters below.
     */
    String URL_TAXI_SUBMIT_RIDE = "taxi/ride/passenger/ride";

    /**
     * 获取出租车价格
     */
    @GET(URL_TAXI_PASSENGER_PRICE)
    Observable<TaxiPassengerPriceResp> getTaxiPrice(
            @Query("user_cid") String cid,
            @Query("start_lon") String startLon,
            @Query("start_lat") String startLat,
            @Query("start_long_addr") String startLongName,
            @Query("start_short_addr") String startShortName,
            @Query("end_lon") String endLon,
            @Query("end_lat") String endLat,
            @Query("end_long_addr") String entLongName,
            @Query("end_short_addr") String endShortName,
            @Query("plan_start_time") String planStartTime,
            @Query("person_num") String personNum,
            @Query("joinable") int joinable,
            @Query("extra_fee") String extraFee,
            @Query("type") int type,
            @Query("source_cid") String source_cid);

    /**
     * 出租车下单
     */
    @POST(URL_TAXI_SUBMIT_RIDE)
    Observable<TaxiSubmitRideResp> taxiSubmitOrder(
            @Query("user_cid") String cid,
            @Query("start_lon") String startLon,
            @Query("start_lat") String startLat,
            @Query("start_long_addr") String startLongName,
            @Query("start_short_addr") String startShortName,
            @Query("end_lon") String endLon,
            @Query("end_lat") String endLat,
            @Query("end_long_addr") String entLongName,
            @Query("end_short_addr") String endShortName,
            @Query("plan_start_time") String planStartTime,
            @Query("single_price") String singlePrice,
            @Query("pkg_price") String pkgPrice,
            @Query("coordinate_fee") String coordinateFee,
            @Query("type") String type,
            @Query("extra_fee") String extraFee,
            @Query("pay_channel") String payChannel,
            @Query("pick_by_meter") String pickByMeter,
            @Query("baidu_start_uid") String baidu_start_uid,
            @Query("baidu_end_uid") String baidu_end_uid,
            @Query("passenger_confirm_limit_distance") String confirm_limit_distance,
            @Query("force") String force,
            @Query("carpool_ride_id") String carpoolRideId,
            @Query("mapType") Integer mapType
    );
}
