/*
 * Asks whether a user is active through CancelOrderRepository.queryUserActive, returning its
 * Observable of QueryUserActiveResp unchanged; the repository instance is made lazily by
 * createInfoRepository.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.QueryUserActiveResp
import com.tortelix.order.service.data.repository.passenger.radar.CancelOrderRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.radar.QueryUserActiveParam
import io.reactivex.Observable

/**
 * 查询活跃用户
 */
class QueryUserActiveCase : UserCase<QueryUserActiveResp, QueryUserActiveResp, QueryUserActiveParam>()
{
    /**
     * The order repository is reused here for the active-user query; it is built once, on the
     * first call to buildUseCaseObservable.
     */
    private val orderRepository : CancelOrderRepository by lazy {
        createInfoRepository()
    }

    private fun createInfoRepository(): CancelOrderRepository {
        return CancelOrderRepository()
    }

    override fun buildUseCaseObservable(params: QueryUserActiveParam): Observable<QueryUserActiveResp> {
        return  orderRepository.queryUserActive(params)
    }
}
