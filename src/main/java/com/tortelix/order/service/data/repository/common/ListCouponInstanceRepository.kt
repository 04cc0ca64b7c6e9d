/*
 * Looks up coupon instances for a user and a coupon set by forwarding user_cid, coupon_set_id and
 * user_type to the CouponInstanceState API. The API is created lazily on first use, the method
 * takes no parameter object, and the Observable is returned unchanged.
 */
package com.tortelix.order.service.data.repository.common

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.CouponInstanceState
import com.tortelix.order.service.data.api.response.carpool.common.user.CouponInstanceStateResp
import io.reactivex.Observable

class ListCouponInstanceRepository {

    private val couponInstanceState: CouponInstanceState by lazy {
        crateApi()
    }

    private fun crateApi(): CouponInstanceState {
        return OrderEngine.getInstance().createApi(CouponInstanceState::class.java)
    }

    fun queryCouponId(user_cid: String, coupon_set_id: String, user_type: Int): Observable<CouponInstanceStateResp> {
        return couponInstanceState.getListCouponInstance(user_cid, coupon_set_id, user_type)
    }
}
