/*
 * Deletes a passenger's usual route by passing the request to
 * GetUsualRouteListRepository.deleteUsualRoute and returning that Observable unchanged, with no
 * mapping, retry or threading added here.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.passenger.usual.GetUsualRouteListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.usual.DeleteUsualRouteParam
import io.reactivex.Observable

class DeleteUsualRouteCase : UserCase<BaseEntity,BaseEntity,DeleteUsualRouteParam>() {

    /**
     * Built on first access, which is the first buildUseCaseObservable call, and kept for this
     * instance; the default lazy is synchronized, so one repository is created per use case
     * object.
     */
    private val getRouteListRepository by lazy { createRouteListRepository() }

    private fun createRouteListRepository(): GetUsualRouteListRepository{
        return GetUsualRouteListRepository()
    }

    override fun buildUseCaseObservable(params: DeleteUsualRouteParam): Observable<BaseEntity> {
        // The value sent is parameter, which this class does not declare; params itself is not
        // read.
        return getRouteListRepository.deleteUsualRoute(parameter)
    }
}
