/*
 * Forwards BidCollectionOrdersParams to CollectionOrderRepository.bidCollectionOrders and returns
 * its Observable of BidCollectionOrdersResp unchanged. The case adds no mapping, filtering or
 * error handling of its own.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.BidCollectionOrdersResp
import com.tortelix.order.service.data.repository.driver.CollectionOrderRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.BidCollectionOrdersParams
import io.reactivex.Observable

/**
 *<p>聚合单接口
 */

class BidCollectionOrdersCase : UserCase<BidCollectionOrdersResp, BidCollectionOrdersResp, BidCollectionOrdersParams>() {
    /**
     * Lazily built on the first buildUseCaseObservable call; each BidCollectionOrdersCase instance
     * owns a separate CollectionOrderRepository.
     */
    private val collectionOrderRepository: CollectionOrderRepository by lazy { createRepository() }

    private fun createRepository(): CollectionOrderRepository {
        return CollectionOrderRepository()
    }

    override fun buildUseCaseObservable(params: BidCollectionOrdersParams): Observable<BidCollectionOrdersResp> {
        return collectionOrderRepository.bidCollectionOrders(params)
    }
}
