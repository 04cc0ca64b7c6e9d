/*
 * Declares the Retrofit calls for user ratings, ride fulfillment history, driver breach
 * compensation, cash-back popups, red-dot updates, and the used-car clue and car list requests.
 * Every call returns an RxJava Observable that sends its request only when subscribed. The user id
 * goes out under different keys (user_cid, userCId, userCid) depending on the endpoint. The server
 * receives the annotation string, not the Kotlin parameter name, so these keys must be kept
 * exactly as written.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.AppraiseInfoResp
import com.tortelix.order.service.data.api.response.carpool.common.CarListResp
import com.tortelix.order.service.data.api.response.carpool.common.CashBackResp
import com.tortelix.order.service.data.api.response.carpool.common.ClueDetailResp
import com.tortelix.order.service.data.api.response.carpool.common.DriverBreachCompensationResp
import com.tortelix.order.service.data.api.response.carpool.common.FulfillmentResp
import com.tortelix.order.service.data.api.response.carpool.common.PostClueResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * Most parameters are nullable, and Retrofit leaves a query or form field out entirely when its
 * value is null. The last four fields of postUsedCarClue default to null, so a caller that skips
 * them sends none of those fields. cancelUsedCarClue and the type of updateDot take non-null
 * values, so those are always sent. Int and other non-string values are written into the request
 * as their text form.
 */
interface ProfileHomeApi {

    /**
     * 用户基础评价信息接口
     */
    @GET("user/base/appraise/info")
    fun getUserBaseAppraiseInfo(@Query("user_cid") userCid: String?): Observable<AppraiseInfoResp>


    /**
     * 查询用户履约记录列表
     */
    @GET("carpool/his/user/ride/fulfillment/list")
    fun getUserRideFulfillmentList(@Query("user_cid") userCid: String?, @Query("role") role: Int?): Observable<FulfillmentResp>


    /**
     * 查询司机违约补偿信息
     */
    @GET("carpool/passengerquery/compensation/getDriverBreachCompensation")
    fun getDriverBreachCompensation(@Query("user_cid") cid: String?): Observable<DriverBreachCompensationResp>

    /**
     * 一站购（查询线索明细）
     */
    @GET("used-car/car/v1/clue/state")
    fun getClueDetail(
        @Query("userCId") cid: String?,
        @Query("carId") carId: String?,
        @Query("clueType") clueType: String?,
        @Query("source") source: String?,
        @Query("cityId") cityId: String?,
    ): Observable<ClueDetailResp>


    /**
     * 一站购（上传用户行为）
     */
    @FormUrlEncoded
    @POST("used-car/clue/v1/generate")
    fun postUsedCarClue(
        @Field("userCId") userCid: String?,
        @Field("type") type: String?,
        @Field("carId") carId: String?,
        @Field("source") source: String?,
        @Field("cityId") cityId: String?,//currentCityId
        @Field("viewClueId") viewClueId: String? = null,
        @Field("sellClueId") sellClueId: String? = null,
        @Field("didaCarId") didaCarId: String? = null,
        @Field("entrance") entrance: String? = null,
    ): Observable<PostClueResp>


    /**
     * 通用更新接口（小红点）
     */
    @FormUrlEncoded
    @POST("user/base/updateDot")
    fun updateDot(
        @Field("user_cid") user_id: String?,
        @Field("type") type: Int,
    ): Observable<BaseEntity>

    /**
     * 一站购:取消线索提交
     */
    @FormUrlEncoded
    @POST("used-car/clue/v1/cancel")
    fun cancelUsedCarClue(
        @Field("userCId") userCid: String,
        @Field("clueType") clueType: Int,
        @Field("clueId") clueId: String,
        @Field("cancelReason") cancelReason: Int,
    ): Observable<BaseEntity>

    /**
     * 拉取返现信息
     */
    @GET("carpool/passengerquery/cashBack/pop")
    fun getCashBackPopInfo(
        @Query("user_cid") cid: String?,
        @Query("source") source_page: Int?,
    ): Observable<CashBackResp>

    /**
     * 获取用户车辆列表
     */
    @GET("used-car/car/v1/list")
    fun getUsedCarList(
        @Query("userCid") userCid: String?,
    ): Observable<CarListResp>
}
