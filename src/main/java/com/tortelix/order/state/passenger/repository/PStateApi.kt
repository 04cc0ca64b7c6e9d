/*
 * Declares the Retrofit calls that a passenger's carpool ride goes through, from creation and
 * changes through status updates and arrival to decline or cancellation. Each method returns an
 * RxJava Observable of its response type, so no request is sent until something subscribes.
 * Query-map methods put their arguments in the URL, and the form-encoded ones put them in the
 * request body. Callers build the parameter keys, so this interface fixes only the path and the
 * HTTP method.
 */
package com.tortelix.order.state.passenger.repository

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import io.reactivex.Observable

interface PStateApi {

    @PUT("carpool/book/passenger/ride/geton")
    fun putConfirmArrived(
        @QueryMap param: Map<String, String>,
    ): Observable<PutConfirmArrivedResp>

    /**
     * Unlike the other paths, this one starts with a slash, so Retrofit resolves it from the host
     * root and drops any path segment of the base URL.
     */
    @GET("/carpool/risk/cancel/window")
    fun getCancelBlame(
        @QueryMap param: Map<String, String>,
    ): Observable<OrderCancleBlameResp>

    /**
     * The whole edited ride travels as query parameters on a GET, not as a body.
     */
    @GET("carpool/book/passenger/ride/change")
    fun getChangeRideInfo(
        @QueryMap param: Map<String, String?>,
    ): Observable<ChangeRideInfoResp>

    @FormUrlEncoded
    @POST("carpool/book/passenger/ride/declined")
    fun declineRide(
        @Field("user_cid") cid: String,
        @Field("ride_id") rideId: String?,
        @Field("cancel_reason") cancelReason: String?,
    ): Observable<RefuseOrderResp>

    /**
     * Inner-city and intercity orders are cancelled through separate DELETE paths, and the caller
     * picks one and sends the same query parameters to either.
     */
    @DELETE("carpool/book/passenger/ride")
    fun cancelInnerOrder(
        @QueryMap params: Map<String, String>
    ): Observable<BaseEntity>

    @DELETE("carpool/book/passenger/intercity")
    fun cancelIntercityOrder(
        @QueryMap params: Map<String, String>
    ): Observable<BaseEntity>

    @FormUrlEncoded
    @POST("carpool/book/passenger/new")
    fun createRide(
        @FieldMap map: Map<String, String>
    ): Observable<RequestRideResp>

    @GET("carpool/book/passenger/ride/detail")
    fun getRideDetail(
        @QueryMap param: Map<String, String>
    ): Observable<GetOrderDetailResp>

    /**
     * Sent as a form body on a PUT, unlike putConfirmArrived, which puts its values in the query
     * string.
     */
    @FormUrlEncoded
    @PUT("carpoolpassenger/ride/status")
    fun updateRideStatus(
        @FieldMap param: Map<String, String>,
    ): Observable<BaseEntity>

    /**
     * These constants repeat the annotation paths as plain strings, but the annotations do not
     * reference them, so an endpoint change has to be made in both places.
     */
    companion object {
        const val ridePath = "carpool/book/passenger/ride"

        const val newPath = "carpool/book/passenger/new"

        const val genOnPath = "carpool/book/passenger/ride/geton"

        const val statusPath = "carpoolpassenger/ride/status"

        const val intercityPath = "carpool/book/passenger/intercity"

        const val cancelWindowPath = "/carpool/risk/cancel/window"

        const val detailPath = "carpool/book/passenger/ride/detail"

        const val changePath = "carpool/book/passenger/ride/change"

        const val declinedPath = "carpool/book/passenger/ride/declined"
    }
}
