/*
 * Cancels a collection order: SelectCollectionOrderParams go to
 * CollectionOrderRepository.cancelCollectionOrder, and the Observable of SelectCollectionOrderResp
 * is returned unchanged. The request and response use the SelectCollectionOrder types rather than
 * types of their own.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.SelectCollectionOrderResp
import com.tortelix.order.service.data.repository.driver.CollectionOrderRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.SelectCollectionOrderParams
import io.reactivex.Observable

/**
 *<p>取消聚合单
 */

class CancelCollectionOrderCase : UserCase<SelectCollectionOrderResp, SelectCollectionOrderResp, SelectCollectionOrderParams>() {
    /**
     * Lazy, per-instance repository. It is not shared with BidCollectionOrdersCase, which builds
     * its own CollectionOrderRepository.
     */
    private val collectionOrderRepository: CollectionOrderRepository by lazy { createRepository() }

    private fun createRepository(): CollectionOrderRepository {
        return CollectionOrderRepository()
    }

    override fun buildUseCaseObservable(params: SelectCollectionOrderParams): Observable<SelectCollectionOrderResp> {
        return collectionOrderRepository.cancelCollectionOrder(params)
    }
}
