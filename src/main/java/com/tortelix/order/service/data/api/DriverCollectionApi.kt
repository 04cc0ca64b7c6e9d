/*
 * Handles a driver's marked rides for one route: querying them, selecting or deselecting single
 * rides, bidding on a list, and deleting marks. Every parameter goes in the URL query, even on
 * POST and DELETE, so no form body is built. Each path starts with a slash and so resolves from
 * the host root.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.driver.BidCollectionOrdersResp
import com.tortelix.order.service.data.api.response.carpool.driver.CollectionOrderResp
import com.tortelix.order.service.data.api.response.carpool.driver.SelectCollectionOrderResp
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

interface DriverCollectionApi {

    @POST("/carpooldriver/ride/mark/query")
    fun getCollectionOrderDetail(
        @Query("user_cid") userCid: String?,
        @Query("usual_route_id") usual_route_id: Long?,
        @Query("temporary_route_id") temporary_route_id: Long?,
        @Query("type") type: String?,
    ): Observable<CollectionOrderResp>

    /**
     * Select and cancel share the same path and parameter list; only the HTTP method, POST here
     * and DELETE below, tells them apart.
     */
    @POST("/carpooldriver/ride/mark/selected")
    fun selectCollectionOrder(
        @Query("user_cid") userCid: String?,
        @Query("usual_route_id") usual_route_id: Long?,
        @Query("temporary_route_id") temporary_route_id: Long?,
        @Query("ride_id") ride_id: String?
    ): Observable<SelectCollectionOrderResp>

    @DELETE("/carpooldriver/ride/mark/selected")
    fun cancelCollectionOrder(
        @Query("user_cid") userCid: String?,
        @Query("usual_route_id") usual_route_id: Long?,
        @Query("temporary_route_id") temporary_route_id: Long?,
        @Query("ride_id") ride_id: String?
    ): Observable<SelectCollectionOrderResp>

    /**
     * ride_id_list is a single string, so the caller must join the ids itself; Retrofit only
     * URL-encodes the value.
     */
    @POST("/carpooldriver/ride/mark/bid")
    fun bidCollectionOrders(
        @Query("user_cid") userCid: String?,
        @Query("usual_route_id") usual_route_id: Long?,
        @Query("temporary_route_id") temporary_route_id: Long?,
        @Query("ride_id_list") ride_id_list: String?,
        @Query("match_percent")match_percent :String?,
    ): Observable<BidCollectionOrdersResp>

    /**
     * Differs from cancel by its path, which drops /selected, and by the extra type key.
     */
    @DELETE("/carpooldriver/ride/mark")
    fun deleteCollectionOrder(
        @Query("user_cid") userCid: String?,
        @Query("usual_route_id") usual_route_id: Long?,
        @Query("temporary_route_id") temporary_route_id: Long?,
        @Query("ride_id") ride_id: String?,
        @Query("type") type: String?,
    ): Observable<SelectCollectionOrderResp>
}
