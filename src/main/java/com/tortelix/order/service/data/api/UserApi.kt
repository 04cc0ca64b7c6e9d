/*
 * Declares the Retrofit calls for user-level settings and data: vehicle inspection results and
 * submission, order push and general switch states, identity info, profit totals and benefit
 * queries. Each returns an RxJava Observable that issues its request only when subscribed. Reads
 * go through GET query parameters and writes through form-encoded POST bodies, with null arguments
 * left out of the request.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.user.GetPushStatusResp
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserProfitInfoResp
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserSwitchResp
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo
import com.tortelix.order.service.data.api.response.carpool.common.user.QueryUserBenefitResp
import com.tortelix.order.service.data.api.response.carpool.driver.VehicleInspecResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * The user id key differs by endpoint: most calls use user_cid, and the benefit query uses
 * userCid, so each key must match its annotation. The inspection submit path starts with a slash,
 * so Retrofit resolves it from the host root instead of under the base URL's path.
 */
interface UserApi {

    /**
     * 获取车辆检测结果
     */
    @GET("user/driver/query/inspect")
    fun getVehicleInspecInfo(@Query("user_cid") user_cid: String?): Observable<VehicleInspecResp>


    /**
     * 提交车辆安检信息
     */
    @FormUrlEncoded
    @POST("/user/driver/submit/inspect")
    fun saveVehicleInspecInfo(@Field("user_cid") user_cid: String?): Observable<BaseEntity>


    /**
     * 获取用户订单 push 设置
     */
    @GET("carpool/sustain/driver/push/switch")
    fun getNearbyPush(
        @Query("user_cid") user_cid: String?,
        @Query("route_type") route_type: String?,
    ): Observable<GetPushStatusResp>


    /**
     * 获取用户通用开关状态
     */
    @GET("user/base/common/switch")
    fun getUserSwitch(@Query("user_cid") userCid: String?, @Query("switch_type") switchType: Int?): Observable<GetUserSwitchResp>


    /**
     * 更新用户通用开关状态
     */
    @FormUrlEncoded
    @POST("user/base/common/switch/update")
    fun postUserSwitch(
        @Field("user_cid") userCid: String?,
        @Field("switch_type") switchType: Int?,
        @Field("switch_status") switchStatus: Int?,
    ): Observable<BaseEntity>

    /**
     * Takes all three values as nullable strings, so a caller may omit source or
     * driverIdentityType and they are not sent.
     */
    @GET("user/identity/info")
    fun getIdentityInfo(
        @Query("user_cid") userCid: String?,
        @Query("source") source: String?,
        @Query("driverIdentityType") driverIdentityType: String?,
    ): Observable<IdentityInfo>

    /**
     * 获取用户收益统计
     */
    @GET("payment/trade/queryUserProfit")
    fun getUserProfitInfo(
        @Query("user_cid") user_cid: String?,
        @Query("query_source") query_source: Int?,
        @Query("third_price") third_price: String?,
        ):
            Observable<GetUserProfitInfoResp>

    /**
     * 用户利益点信息查询
     * */
    @GET("marketing-benefits/benefit/queryUserBenefit")
    fun queryUserBenefit(
        @Query("userCid") userCid: String?,
        @Query("querySource") querySource: Int?,
        @Query("needBenefitDetail") needBenefitDetail: Boolean?,
        @Query("userRole") userRole: Int?,
        @Query("bizType") bizType: Int?
    ): Observable<QueryUserBenefitResp>
}
