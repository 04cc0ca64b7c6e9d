/*
 * Declares Retrofit calls for cancelling a ride. GET calls fetch the reason list for a carpool or
 * taxi ride and the carpool cancel tip. Form-encoded PUT calls submit the chosen reason for a
 * driver, a passenger or a taxi ride, each returning BaseEntity. Each call yields an RxJava
 * Observable that sends its request when subscribed. The interface keeps no state, so nothing ties
 * a submit to an earlier fetch.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.common.GetCancelReasonListResponse
import com.tortelix.order.service.data.api.response.common.GetCancelReasonTipResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * Carpool and taxi calls use different keys. Carpool submits send user_id, ride_id, reason_id and
 * cancel_reason, while the taxi submit sends user_cid, taxi_ride_id and a single reason field.
 * Only the passenger submit carries reason_content. Retrofit leaves the nullable coordinate and
 * content fields out of the form body when they are null, and every other field is non-null and
 * always sent. The taxi reason list takes no coordinates, unlike the carpool list.
 */
interface HandlerCancelReasonApi {

    /**
     * 获取拼车取消订单原因列表
     */
    @GET("carpool/sustain/cancel/reason")
    fun getCarPoolCancelReasonList(@Query("user_cid") user_cid: String,
                                   @Query("role") role: String,
                                   @Query("ride_id") ride_id: String,
                                   @Query("center_longitude") center_longitude: String,
                                   @Query("center_latitude") center_latitude: String): Observable<GetCancelReasonListResponse>

    /**
     * 获取拼车取消订单原因tip
     */
    @GET("carpool/passengerquery/ride/cancel/tip")
    fun getCarPoolCancelReasonTip(@Query("user_cid") user_cid: String,
                                  @Query("ride_id") ride_id: String): Observable<GetCancelReasonTipResponse>

    /**
     * 获取出租车订单取消订单原因列表
     */
    @GET("taxi/base/cancel/reason")
    fun getTaxiCancelReasonList(@Query("user_cid") user_cid: String,
                                @Query("role") role: String,
                                @Query("ride_id") ride_id: String): Observable<GetCancelReasonListResponse>

    /**
     * 车主提交取消订单原因
     */
    @FormUrlEncoded
    @PUT("carpooldriver/base/ride/cancelReason")
    fun submitDriverCancelReason(@Field("user_id") user_id: String,
                                 @Field("ride_id") ride_id: String,
                                 @Field("reason_id") reason_id: String,
                                 @Field("cancel_reason") cancel_reason: String,
                                 @Field("center_longitude") center_longitude: String?,
                                 @Field("center_latitude") center_latitude: String?): Observable<BaseEntity>

    /**
     * 乘客提交取消订单原因
     */
    @FormUrlEncoded
    @PUT("carpoolpassenger/base/ride/cancelReason")
    fun submitPassengerCancelReason(@Field("user_id") user_id: String,
                                    @Field("ride_id") ride_id: String,
                                    @Field("reason_id") reason_id: String,
                                    @Field("cancel_reason") cancel_reason: String,
                                    @Field("reason_content") reason_content: String?,
                                    @Field("center_longitude") center_longitude: String?,
                                    @Field("center_latitude") center_latitude: String?): Observable<BaseEntity>

    /**
     * 提交取消出租车订单原因
     */
    @FormUrlEncoded
    @PUT("taxi/ride/base/cancelReason")
    fun submitTaxiCancelReason(@Field("user_cid") user_cid: String,
                               @Field("taxi_ride_id") taxi_ride_id: String,
                               @Field("reason") reason: String): Observable<BaseEntity>
}
