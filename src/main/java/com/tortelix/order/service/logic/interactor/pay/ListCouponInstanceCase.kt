/*
 * Looks up a user's coupon instances for one coupon set by passing user_cid, coupon_set_id and
 * user_type to ListCouponInstanceRepository.queryCouponId, returning its CouponInstanceStateResp
 * unchanged.
 */
package com.tortelix.order.service.logic.interactor.pay

import com.tortelix.order.service.data.api.response.carpool.common.user.CouponInstanceStateResp
import com.tortelix.order.service.data.repository.common.ListCouponInstanceRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.user.CouponInstanceStateParam
import io.reactivex.Observable

/**
 * 优惠券Case
 */
class ListCouponInstanceCase(private val listCouponInstanceRepository: ListCouponInstanceRepository = ListCouponInstanceRepository())
    : UserCase<CouponInstanceStateResp, CouponInstanceStateResp, CouponInstanceStateParam>() {


    /**
     * The repository arrives through the constructor, defaulting to a new instance, so a different
     * one can be supplied when the case is built.
     */
    override fun buildUseCaseObservable(params: CouponInstanceStateParam): Observable<CouponInstanceStateResp> {
        return listCouponInstanceRepository.queryCouponId(params.user_cid, params.coupon_set_id, params.user_type)

    }
}
