/*
 * Retrofit declarations for drivers: a check before publishing a route, and the publish call
 * itself. Both send every value as a URL query parameter, including the POST, which declares no
 * body.
 */
package com.tortelix.order.service.data.api;

import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteCheckResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface PublishRouteApi {

    String URL_DRIVER_PLACE_CHECK = "carpool/support/driver/route/check";

    /**
     * Blank lines group the parameters into the start point, the end point and the map center.
     * Coordinates and plan_start_time are Strings and are passed exactly as given.
     */
    @GET(URL_DRIVER_PLACE_CHECK)
    Observable<PublishRouteCheckResp> checkRoutePublish(
            @Query("user_cid") String driverCId,
            @Query("plan_start_time") String planStartTime,

            @Query("start_longitude") String startLongitude,
            @Query("start_latitude") String startLatitude,

            @Query("end_longitude") String endLongitude,
            @Query("end_latitude") String endLatitude,

            @Query("center_longitude") String center_longitude,
            @Query("center_latitude") String center_latitude
    );
    // 司机发布路线
    String URL_PUBLISH_ROUTE = "carpool/support/driver/route";

    /**
     * Thirty-two query parameters and no body, bound by position. Many adjacent parameters are
     * Strings, so swapping two arguments still compiles. Retrofit leaves out any query parameter
     * whose value is null, which makes the String and Integer parameters optional, for example
     * autobidding_type, ride_preference, match_percent, start_distance and
     * auto_bid_multi_ride_setting. The int parameters are always sent, so a seats_count of 0 still
     * goes out as seats_count=0.
     */
    @POST(URL_PUBLISH_ROUTE)
    Observable<PublishRouteResp> publishRoute(@Query("user_cid") String user_cid,
                                       @Query("route_type") int route_type,
                                       @Query(value = "plan_start_time") String planstarttime,

                                       @Query("seats_count") int seatscount,
                                       @Query("has_sameway_friends") int hassamewayfriends,

                                       @Query("start_longitude") String start_longitude,
                                       @Query("start_latitude") String start_latitude,
                                       @Query("start_address") String start_address,
                                       @Query("start_long_address") String start_long_address,
                                       @Query("start_baidu_city_id") int start_baidu_city_id,
                                       @Query("start_baidu_area_name") String start_baidu_area_name,

                                       @Query("end_longitude") String end_longitude,
                                       @Query("end_latitude") String end_latitude,
                                       @Query("end_address") String end_address,
                                       @Query("end_long_address") String end_long_address,
                                       @Query("end_baidu_city_id") int end_baidu_city_id,
                                       @Query("end_baidu_area_name") String end_baidu_area_name,

                                       @Query("auto_bidding_enable") int auto_bidding_enable,
                                       @Query("autobidding_type") Integer autobidding_type,
                                       @Query("plan_earliest_time") String plan_earliest_time,
                                       @Query("plan_latest_time") String plan_latest_time,

                                       @Query("ride_preference") Integer ridepreference,
                                       @Query("match_percent") Integer matchpercent,
                                       @Query("highway_preference") Integer highwaypreference,


                                       @Query("start_distance") Integer startdistance,
                                       @Query("end_distance") Integer enddistance,
                                       @Query("driver_coupon_setting") Integer driver_coupon_setting,

                                       @Query("auto_bid_multi_ride_setting") Integer auto_bid_multi_ride_setting,

                                       @Query("comment_preference") String CommentPreferences,
                                       @Query("center_longitude") String mapCenterLon,
                                       @Query("center_latitude") String mapCenterLat ,
                                       @Query("plan_end_time") String planEndTime
    );
}
