package app.pay.model

import com.belralor.booking.pay.odt.OdtOrderCanUsePauResp
import com.belralor.booking.pay.odt.OdtOrderPauResp
import com.belralor.booking.pay.odt.OdtOrderPriceResp
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 站点订单相关的网络接口。
 */
interface OdtOrderApi {

    /**
     * 查询站点价格
     */
    @GET("carpool/base/station/price")
    fun fetchStationPrice(
        @Query("odt_id") routeId: Int?,
        @Query("seat_num") seatCount: Int?,
        @Query("user_cid") driverCid: String?,
        @Query("role") role: Int?,
    ): Observable<OdtOrderPriceResp>

    /**
     * 支付 pau
     */
    @POST("carpool/odt-station/passenger/order/pay_pau")
    fun payPau(
        @Query("user_cid") userCid: String?,
        @Query("odt_id") routeId: Int?,
        @Query("route_id") orderId: String?,
        @Query("source_cid") promotionId: String?,
        @Query("person_num") seatCount: String?,
        @Query("ride_info") priceInfo: String?,
        @Query("pay_amount") price: Int?,
        @Query("fixed_price_amount") fixedPriceAmount: Int?,
        @Query("service_fee_amount") serviceFeeAmount: Int?,
        @Query("subsidy_amount") subsidyAmount: Int?,
    ): Observable<OdtOrderPauResp>

    /**
     * 查询能否使用 pau
     */
    @GET("carpool/odt-station/passenger/pay/can_use_pau")
    fun fetchCanUsePau(
        @Query("user_cid") companyCode: String?,
        @Query("source_cid") totalMoney: String?,
        @Query("pay_amount") poiLng: Int?,
        @Query("fixed_price_amount") poiLat: Int?,
        @Query("service_fee_amount") serviceFeeAmount: Int? ,
        @Query("subsidy_amount") subsidyAmount: Int?,
    ): Observable<OdtOrderCanUsePauResp>
}
