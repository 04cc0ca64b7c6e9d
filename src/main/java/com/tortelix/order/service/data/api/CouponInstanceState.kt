/*
 * Lists a user's coupon instances within one coupon set.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.common.user.CouponInstanceStateResp
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

interface CouponInstanceState {

    /**
     * The leading slash makes this path resolve from the host root, ignoring any path segment in
     * the base URL.
     */
    @GET("/marketing-benefits/coupon/listCouponInstance")
    fun getListCouponInstance(
        @Query("user_cid") user_cid: String,
        @Query("coupon_set_id") coupon_set_id: String,
        @Query("user_type") user_type: Int
    ): Observable<CouponInstanceStateResp>
}
