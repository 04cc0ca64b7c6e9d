/*
 * Sends a new ordering of usual routes through GetUsualRouteListRepository.usualRouteSort and
 * returns its Observable of BaseEntity unchanged; the use case itself performs no sorting.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.passenger.usual.GetUsualRouteListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.usual.UsualRouteSortParam
import io.reactivex.Observable

class UsualRouteSortCase : UserCase<BaseEntity,BaseEntity,UsualRouteSortParam>() {

    /**
     * A lazily built repository owned by this instance.
     */
    private val getRouteListRepository by lazy { createRouteListRepository() }

    private fun createRouteListRepository(): GetUsualRouteListRepository{
        return GetUsualRouteListRepository()
    }

    /**
     * params is non-null but not read here.
     */
    override fun buildUseCaseObservable(params: UsualRouteSortParam): Observable<BaseEntity> {
        // Passes parameter, not params, so the order sent is whatever that property holds.
        return getRouteListRepository.usualRouteSort(parameter)
    }
}
