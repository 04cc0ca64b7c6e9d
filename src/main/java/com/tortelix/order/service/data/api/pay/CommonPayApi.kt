/*
 * Retrofit calls for the shop-order payment flow: reading payment info, submitting a goods order
 * and loading an order's cashier data. Each returns an RxJava Observable that sends its request
 * when subscribed. Every argument is nullable, so callers shape each request by which values they
 * pass.
 */
package com.tortelix.order.service.data.api.pay

import com.tortelix.order.service.data.api.response.pay.CommonPayResp
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderGoodsResp
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderSubmitResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * Both submit methods post form fields to the same path, and the passenger one sends a smaller set
 * plus needPay. Booleans go out as true or false text.
 */
interface CommonPayApi {
    @GET("payment/trade/query/common/paymentInfo")
    fun getPayInfo(
        @Query("user_cid")
        user_cid: String?, @Query("source") source: String?, @Query("business_type")
        business_type: String?
    ): Observable<CommonPayResp>

    //用户提交分享商品订单
    @POST("activity-platform/shop/order/submit")
    @FormUrlEncoded
    fun submitShopOrder(
        @Field("userCid") userCid: String?,  //用户ID
        @Field("goodsCode") goodsCode: String?,
        @Field("goodsSign") goodsSign: String?,
        @Field("needPayMethod") needPayMethod: Boolean?,
        @Field("orderChannel") orderChannel: String?,
        @Field("rideId") rideId: String?,  //订单ID
        @Field("couponSetId") couponSetId: String?,
        @Field("payLaterType") payLater: Int?,
        @Field("transExtra") transExtra: String?
    ): Observable<CommonShopOrderSubmitResp>

    // 商品分享订单信息
    @GET("mall-platform/order/queryCashier")
    fun submitShopOrderGoods(
        @Query("userCid") user_cid: String?,
        @Query("orderCode") orderCode: String?
    ): Observable<CommonShopOrderGoodsResp>

    //用户提交分享代付商品
    @POST("activity-platform/shop/order/submit")
    @FormUrlEncoded
    fun submitShopOrderPassenger(
        @Field("userCid") userCid: String?,  //用户ID
        @Field("goodsCode") goodsCode: String?,
        @Field("needPayMethod") needPayMethod: Boolean?,
        @Field("rideId") rideId: String?,  //订单ID
        @Field("needPay") needPay: Boolean?,
        @Field("orderChannel") orderChannel: String?
    ): Observable<CommonShopOrderSubmitResp>
}
