/*
 * Sends a delete-collection-orders request through CollectionOrderRepository and emits the
 * repository's SelectCollectionOrderResp stream unchanged. The repository is created lazily, and
 * it is not built until the first request.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.SelectCollectionOrderResp
import com.tortelix.order.service.data.repository.driver.CollectionOrderRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DeleteCollectionOrderParams
import io.reactivex.Observable

/**
 * The model and response types are both SelectCollectionOrderResp, and toModel is not overridden
 * here.
 */
class DeleteCollectionOrderCase :
    UserCase<SelectCollectionOrderResp, SelectCollectionOrderResp, DeleteCollectionOrderParams>() {
    /**
     * Created by createRepository on first use and reused afterwards.
     */
    private val collectionOrderRepository by lazy {
        createRepository()
    }

    private fun createRepository(): CollectionOrderRepository = CollectionOrderRepository()

    override fun buildUseCaseObservable(params: DeleteCollectionOrderParams): Observable<SelectCollectionOrderResp> {
        return collectionOrderRepository.deleteCollectionOrders(params = params)
    }
}
