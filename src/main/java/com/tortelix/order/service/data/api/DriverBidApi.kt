/*
 * Form-encoded PUT and POST calls for a driver taking carpool rides. bidNewRide claims a single
 * ride, bidPackRide claims two or three rides as one pack, and getPackRideDetail fetches the
 * detail for such a pack. The pack calls share ride_N_bid_type, coupon, route, centre-coordinate
 * and station-line fields, each repeated per ride. Retrofit drops any null form field from the
 * body instead of sending an empty value, so only the few non-null parameters are guaranteed to
 * reach the server.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT
import io.reactivex.Observable

/**
 * Callers pass many same-typed String? and Int? arguments, so reordering parameters here still
 * compiles but sends values under the wrong keys at positional call sites; named arguments avoid
 * this. In bidNewRide, aiCheck is the only non-null field, so ai_check is always sent as true or
 * false, and stationLineInfo is a camelCase key because keys go to the server exactly as written.
 */
interface DriverBidApi {

    /**
     * 司机端抢单
     */
    @FormUrlEncoded
    @PUT("carpooldriver/ride/bid")
    fun bidNewRide(
        @Field("user_cid") userCid: String?,
        @Field("ride_id") rideId: String?,
        @Field("from_type") fromType: String?,
        @Field("last_ride_id") lastRideId: String?,
        @Field("plan_start_time") planStartTime: String?,
        @Field("usual_route_id") usualRouteId: Long?,
        @Field("temporary_route_id") temporaryRouteId: Long?,
        @Field("has_sameway_friends") hasSamewayFriends: Int?,
        @Field("has_body_discomfort") hasBodyDiscomfort: Int?,
        @Field("candidate_ride_line_id") candidateRideLineId: String?,
        @Field("map_type") mapType: Int?,
        @Field("ai_check") aiCheck: Boolean,
        @Field("eco_route_type") ecoRouteType: Int?,
        @Field("coupon_id") couponId: String?,
        @Field("extra_from_type") extraFromType: Int?,
        @Field("driver_inverse_analyse_location_detail") driverInverseAnalyseLocationDetail: String?,
        @Field("match_percent") match_percent: String?,
        @Field("bid_type") bid_type: Int?,
        @Field("center_longitude") center_longitude: String?,
        @Field("center_latitude") center_latitude: String?,
        @Field("ride_plus") ride_plus: Int?,
        @Field("stationLineInfo") stationLineInfo: String?,
    ): Observable<DriverBidResp>

    /**
     * Pack counterpart of bidNewRide: ride_id, other_ride_id and ride_three_id name up to three
     * rides, each with its own coupon, bid type and station line info. The same keys carry
     * different types than in bidNewRide: from_type is Int and last_ride_id is Long here, and
     * ai_check is nullable, so unlike bidNewRide it can be left out entirely.
     */
    @FormUrlEncoded
    @PUT("carpooldriver/packRide/bid")
    fun bidPackRide(
        @Field("user_cid") userId: String?,
        @Field("pack_id") packId: String?,
        @Field("ride_id") rideId: String?,
        @Field("other_ride_id") otherRideId: String?,
        @Field("from_type") fromType: Int?,
        @Field("usual_route_id") usualRouteId: Long?,
        @Field("temporary_route_id") temporaryRouteId: Long?,
        @Field("candidate_ride_line_id") candidateRideLineId: String?,
        @Field("other_candidate_ride_line_id") otherCandidateRideLineId: String?,
        @Field("map_type") mapType: Int?,
        @Field("eco_route_type") eco_route_type: Int?,
        @Field("coupon_id") coupon_id: String?,
        @Field("other_coupon_id") other_coupon_id: String?,
        @Field("ride_three_id") rideThreeId: String?,//三拼抢单
        @Field("order_type") orderType: Int?,
        @Field("three_coupon_id") threeCouponId: String?,
        @Field("match_percent") match_percent: String?,
        @Field("ride_one_bid_type") ride_one_bid_type: Int?,
        @Field("ride_two_bid_type") ride_two_bid_type: Int?,
        @Field("ride_three_bid_type") ride_three_bid_type: Int?,
        @Field("has_sameway_friends_count") has_sameway_friends_count: Int?,
        @Field("last_ride_id") last_ride_id: Long?,
        @Field("driver_inverse_analyse_location_detail") driver_inverse_analyse_location_detail: String?,
        @Field("ai_check") ai_check : Boolean?,
        @Field("center_longitude") center_longitude: String?,
        @Field("center_latitude") center_latitude: String?,
        @Field("ride_one_station_line_info") ride_one_station_line_info: String?,
        @Field("ride_two_station_line_info") ride_two_station_line_info: String?,
        @Field("ride_three_station_line_info") ride_three_station_line_info: String?,
    ): Observable<PackRideBidResp>

    /**
     * Takes ride ids as Long, while bidPackRide takes them as String, and sends candidate lines
     * under first_ and second_ keys instead of candidate_ride_line_id and
     * other_candidate_ride_line_id. cal_route_sequence and cal_ride_percent are non-null, so they
     * are always in the form; for example, 1 and 0 give cal_route_sequence=1&cal_ride_percent=0.
     * The Kotlin name cacheCouponId is sent as coupon_id, and station line info is only sent for
     * rides two and three.
     */
    @POST("carpooldriver/query/driver/packRide/detail")
    @FormUrlEncoded
    fun getPackRideDetail(
        @Field("user_cid") userCid: String?,
        @Field("ride_one_id") rideOneId: Long?,
        @Field("ride_two_id") rideTwoId: Long?,
        @Field("pack_id") packId: String?,
        @Field("usual_route_id") usualRouteId: String?,
        @Field("temporary_route_id") temporaryRouteId: String?,
        @Field("first_candidate_ride_line_id") firstCandidateRideLineId: String?,
        @Field("second_candidate_ride_line_id") secondCandidateRideLineId: String?,
        @Field("eco_route_type") eco_route_type: Int?,
        @Field("cal_route_sequence") cal_route_sequence: Int,
        @Field("cal_ride_percent") cal_ride_percent: Int,
        @Field("coupon_id") cacheCouponId: String?,
        @Field("specified_route_sequence") specified_route_sequence: String?,
        @Field("ride_three_id") rideThreeId: Long?,
        @Field("ride_one_bid_type") ride_one_bid_type: Int?,
        @Field("ride_two_bid_type") ride_two_bid_type: Int?,
        @Field("ride_three_bid_type") ride_three_bid_type: Int?,
        @Field("center_longitude") center_longitude: String?,
        @Field("center_latitude") center_latitude: String?,
        @Field("ride_two_station_line_info") ride_two_station_line_info: String?,
        @Field("ride_three_station_line_info") ride_three_station_line_info: String?
    ): Observable<PackRideDetailResp>
}
