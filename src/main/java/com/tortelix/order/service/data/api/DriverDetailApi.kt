/*
 * Retrofit endpoints for a driver's view of one carpool ride: its detail, checks on forced voice
 * recording and night trips, picking up the passenger, track changes, recommended extra rides, and
 * price lookups for packed or mixed orders. Four of the calls also carry center_longitude and
 * center_latitude strings. Every parameter is nullable, and Retrofit leaves out any null query or
 * form value.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.DForceOpenRecordResp
import com.tortelix.order.service.data.api.response.carpool.driver.DriverMixOrdersQueryRidePriceResp
import com.tortelix.order.service.data.api.response.carpool.driver.DriverPackRidePriceResp
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.driver.PostDvrReceivePsgResp
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp
import com.tortelix.order.service.data.api.response.carpool.driver.SceneNightResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import io.reactivex.Observable

interface DriverDetailApi {

    /**
     * With only the ids set, e.g. userCid "7" and rideId "9", the query becomes
     * user_cid=7&ride_id=9 because every null query is dropped. stationLineInfo and
     * stationLineInfoKey are camelCase keys, unlike the rest.
     */
    @GET("carpool/book/driver/ride/detail")
    fun getRideDetail(
        @Query("user_cid") userCid: String?,
        @Query("ride_id") rideId: String?,
        @Query("usual_route_id") usualRouteId: String?,
        @Query("temporary_route_id") temporaryRouteId: String?,
        @Query("candidate_ride_line_id") candidateRideLineId: String?,//备选路线ID
        @Query("eco_route_type") eco_route_type: Int?,//选择路线类型
        @Query("coupon_id") couponId: String?,//优惠券信息
        @Query("invite_from_type") inviteFromType: Int?,//从什么类型进入
        @Query("from_type") fromType: String?,//进入类型
        @Query("bid_type") bid_type: Int?,
        @Query("call_page_source") call_page_source: String?,//页面来源
        @Query("center_longitude") center_longitude: String?,
        @Query("center_latitude") center_latitude: String?,
        @Query("ride_plus") ride_plus: Int?,
        @Query("stationLineInfo") stationLineInfo: String?,
        @Query("stationLineInfoKey") stationLineInfoKey: String?,
    ): Observable<DriverRideDetailResp>//司机订单详情

    @GET("carpool/safety/driver/open_voice/force/check")
    fun getDForceOpenRecordInfo(
        @Query("user_cid") userCid: String?,
        @Query("ride_id") rideId: String?
    ): Observable<DForceOpenRecordResp>//强制开启/关闭司机同程录音信息

    /**
     * Uses camelCase userCid and rideId keys, unlike user_cid and ride_id elsewhere in this
     * interface, so these keys must stay as written.
     */
    @GET("carpool/safety/scene/night")
    fun getSceneNight(
        @Query("userCid") userCid: String?,
        @Query("rideId") rideId: String?
    ): Observable<SceneNightResp>//司机订单：夜间信息

    /**
     * Form-encoded POST, so the passenger phone tail and receive type travel in the body rather
     * than the URL.
     */
    @FormUrlEncoded
    @POST("carpooldriver/ride/receive-passenger")
    fun postDriverReceivePassenger(
        @Field("user_cid") userCid: String?,
        @Field("ride_id") rideId: String?,
        @Field("actual_passenger_tail_phone_number") actual_passenger_tail_phone_number: String?,
        @Field("receive_passenger_type") receivePassengerType: Int?,
        @Field("center_longitude") center_longitude: String?,
        @Field("center_latitude") center_latitude: String?,
    ): Observable<PostDvrReceivePsgResp>//司机点击接乘客

    /**
     * track_json is sent as an already serialised string; Retrofit only form-encodes it, so the
     * caller must build the JSON.
     */
    @PUT("carpool/sustain/driver/track")
    @FormUrlEncoded
    fun changeDriverTrack(
        @Field("user_cid") userCid: String?,
        @Field("track_json") trackJson: String?,
        @Field("center_longitude") center_longitude: String?,
        @Field("center_latitude") center_latitude: String?,
    ): Observable<BaseEntity>//更改轨迹

    @GET("carpooldriver/query/multi/recommend/ride")
    fun getRecommendRide(
        @Query("user_cid") userCid: String?,
        @Query("ride_id") rideId: String?,//当前订单id
        @Query("type") type: Int?,//展示方式
        @Query("center_longitude") center_longitude: String?,
        @Query("center_latitude") center_latitude: String?,
    ): Observable<RecommendRideResp>//获取可补充的订单列表

    /**
     * Prices a two-ride pack, pairing each ride id with its own bid type by position.
     */
    @GET("carpool/driverquery/packRide/price")
    fun getDriverPackRidePrice(
        @Query("user_cid") user_cid: String?,
        @Query("ride_one_id") ride_one_id: Long?,
        @Query("ride_two_id") ride_two_id: Long?,
        @Query("ride_one_bid_type") ride_one_bid_type: Int?,
        @Query("ride_two_bid_type") ride_two_bid_type: Int?
    ): Observable<DriverPackRidePriceResp>

    /**
     * mix_rule_json travels in the query string, so Retrofit URL-encodes its braces and quotes.
     */
    @GET("carpool/driverquery/ride/price/detail")
    fun getDriverMixOrdersPrice(
        @Query("user_cid") user_cid: String?,
        @Query("ride_id") ride_id: Long?,
        @Query("mix_rule_json") mix_rule_json: String?
    ): Observable<DriverMixOrdersQueryRidePriceResp>
}
