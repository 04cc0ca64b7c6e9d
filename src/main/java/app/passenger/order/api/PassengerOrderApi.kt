/*
 * Declares the passenger order endpoints as a Retrofit interface, and each method returns an
 * RxJava Observable of its typed response. Paths come from the companion constants and are
 * resolved against the Retrofit base URL. Form-encoded POST and PUT methods send their fields in
 * the request body. GET and DELETE methods put their map entries in the query string. Cancelling
 * an order uses one of two endpoints, inner-city or intercity, and the caller chooses which. A
 * null single @Field value, such as rid or cancelReason in declineRide, is left out of the form
 * body.
 */
package app.passenger.order.api

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * 乘客端，订单API
 */
interface PassengerOrderApi {
    /**
     * The values must be compile-time constants so the HTTP annotations below can use them. Every
     * path except CANCEL_WINDOW_PATH has no leading slash, so Retrofit adds it to the base URL's
     * path. Because of its leading slash, CANCEL_WINDOW_PATH resolves from the host root instead.
     * For example, with a base path of /api/, it becomes /carpool/risk/cancel/window and not
     * /api/carpool/risk/cancel/window.
     */
    companion object PATHS {
        /**
         * 乘客端，订单状态变更
         */
        const val RIDE_STATUS_PATH = "carpoolpassenger/ride/status"

        /**
         * 乘客端订单，订单详情接口
         */
        const val RIDE_DETAIL_PATH = "carpool/book/passenger/ride/detail"

        /**
         * 乘客端，下单
         */
        const val NEW_RIDE_PATH = "carpool/book/passenger/new"

        /**
         * 乘客端，确认上车
         */
        const val RIDE_GET_ON_PATH = "carpool/book/passenger/ride/geton"

        /**
         * 乘客端，市内取消、改单接口
         */
        const val RIDE_PATH = "carpool/book/passenger/ride"

        /**
         * 乘客端，跨城取消、改单接口
         */
        const val INTERCITY_PATH = "carpool/book/passenger/intercity"

        /**
         * 乘客端，打车前公告接口和取消前公告接口
         */
        const val CANCEL_WINDOW_PATH = "/carpool/risk/cancel/window"

        /**
         * 乘客端，取消或者修改订单时，获取后端接口，获取订单的是否已经被接单
         */
        const val RIDE_CHANGE_PATH = "carpool/book/passenger/ride/change"

        /**
         * 乘客端，逃单状态同步接口
         */
        const val RIDE_DECLINED_PATH = "carpool/book/passenger/ride/declined"

    }


    /**
     * 逃单
     */
    @FormUrlEncoded
    @POST(PATHS.RIDE_DECLINED_PATH)
    fun declineRide(@Field("user_cid") cid: String, @Field("ride_id") rid: String?, @Field("cancel_reason") cancelReason: String?): Observable<RefuseOrderResp>

    /**
     * 修改订单
     */
    @GET(PATHS.RIDE_CHANGE_PATH)
    fun getRideChangeInfo(@QueryMap param: Map<String, String>): Observable<ChangeRideInfoResp>

    /**
     * 乘客端，确认下车
     */
    @PUT(PATHS.RIDE_GET_ON_PATH)
    fun confirmArrived(@QueryMap param: Map<String, String>): Observable<PutConfirmArrivedResp>

    /**
     * 乘客端，打车前公告接口/取消前公告接口
     */
    @GET(PATHS.CANCEL_WINDOW_PATH)
    fun getCancelBlame(@QueryMap param: Map<String, String>): Observable<OrderCancleBlameResp>

    /**
     * 市内单，乘客端，取消订单接口
     */
    @DELETE(PATHS.RIDE_PATH)
    fun cancelInnerOrder(@QueryMap params: Map<String, String>): Observable<BaseEntity>

    /**
     * 跨城单，乘客端，取消订单
     */
    @DELETE(PATHS.INTERCITY_PATH)
    fun cancelIntercityOrder(@QueryMap params: Map<String, String>): Observable<BaseEntity>

    /**
     * 乘客端下单
     */
    @FormUrlEncoded
    @POST(PATHS.NEW_RIDE_PATH)
    fun requestRide(@FieldMap param: Map<String, @JvmSuppressWildcards String>): Observable<RequestRideResp>

    /**
     * 乘客端，订单状态变更
     */
    @FormUrlEncoded
    @PUT(PATHS.RIDE_STATUS_PATH)
    fun updateRideStatus(@FieldMap param: Map<String, String?>): Observable<BaseEntity>

    /**
     * 乘客端订单，订单详情接口
     */
    @GET(PATHS.RIDE_DETAIL_PATH)
    fun getRideDetail(@QueryMap param: Map<String, String?>): Observable<GetOrderDetailResp>


}
