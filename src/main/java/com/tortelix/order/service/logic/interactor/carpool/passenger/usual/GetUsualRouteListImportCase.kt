/*
 * Runs the usual route import request through GetUsualRouteListRepository.getUsualRouteListImport
 * and passes back its Observable of BaseEntity, adding no handling of its own.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.passenger.usual.GetUsualRouteListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.usual.GetUsualRouteListImportParam
import io.reactivex.Observable

class GetUsualRouteListImportCase : UserCase<BaseEntity,BaseEntity,GetUsualRouteListImportParam>() {

    /**
     * One repository per use case instance, built lazily on the first request.
     */
    private val getRouteListRepository by lazy { createRouteListRepository() }

    private fun createRouteListRepository(): GetUsualRouteListRepository{
        return GetUsualRouteListRepository()
    }

    /**
     * params is nullable and unused in the body.
     */
    override fun buildUseCaseObservable(params: GetUsualRouteListImportParam?): Observable<BaseEntity> {
        // Sends the inherited parameter value; the returned Observable is the repository's own.
        return getRouteListRepository.getUsualRouteListImport(parameter)
    }
}
