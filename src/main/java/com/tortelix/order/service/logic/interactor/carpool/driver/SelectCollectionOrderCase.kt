/*
 * Queries collection orders. buildUseCaseObservable delegates SelectCollectionOrderParams to
 * CollectionOrderRepository.selectCollectionOrder and returns that Observable of
 * SelectCollectionOrderResp directly.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.SelectCollectionOrderResp
import com.tortelix.order.service.data.repository.driver.CollectionOrderRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.SelectCollectionOrderParams
import io.reactivex.Observable

class SelectCollectionOrderCase : UserCase<SelectCollectionOrderResp, SelectCollectionOrderResp, SelectCollectionOrderParams>() {

    /**
     * The repository is built once per case instance, on first use, through a synchronized lazy
     * delegate.
     */
    private val collectionOrderRepository: CollectionOrderRepository by lazy {
        createRepository()
    }

    /**
     * Pure delegation: any filtering, paging or error mapping belongs to the repository or the
     * UserCase base.
     */
    override fun buildUseCaseObservable(params: SelectCollectionOrderParams): Observable<SelectCollectionOrderResp> {
        return collectionOrderRepository.selectCollectionOrder(params)
    }

    private fun createRepository(): CollectionOrderRepository {
        return CollectionOrderRepository()
    }


}
