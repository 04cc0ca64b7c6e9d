/*
 * Fetches collection-order detail for a driver. buildUseCaseObservable hands the params to
 * CollectionOrderRepository.getCollectionDetail and returns its observable unchanged. Model and
 * response types are the same, and the repository is created once per instance on first use.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CollectionOrderResp
import com.tortelix.order.service.data.repository.driver.CollectionOrderRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.CollectionOrderParams
import io.reactivex.Observable

class CollectionOrderCase:
    UserCase<CollectionOrderResp, CollectionOrderResp, CollectionOrderParams>() {

    /**
     * Initialised by createRepository on first read; later builds on the same instance reuse it.
     */
    private val collectionOrderRepository: CollectionOrderRepository by lazy {
        createRepository()
    }

    private fun createRepository(): CollectionOrderRepository {
        return CollectionOrderRepository()
    }

    override fun buildUseCaseObservable(params: CollectionOrderParams): Observable<CollectionOrderResp> {
        return collectionOrderRepository.getCollectionDetail(params)
    }
}
