/*
 * Deletes a usual route through the V2 path: it takes DeleteUsualRouteParamV2 and calls
 * deleteUsualRouteV2 on its own GetUsualRouteListRepository, returning that Observable as is.
 * Apart from the parameter type and the repository method, it matches DeleteUsualRouteCase.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.passenger.usual.GetUsualRouteListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.usual.DeleteUsualRouteParamV2
import io.reactivex.Observable

class DeleteUsualRouteCaseV2 : UserCase<BaseEntity,BaseEntity,DeleteUsualRouteParamV2>() {

    /**
     * Lazily created once per instance, so no repository exists until a request is built.
     */
    private val getRouteListRepository by lazy { createRouteListRepository() }

    private fun createRouteListRepository(): GetUsualRouteListRepository{
        return GetUsualRouteListRepository()
    }

    override fun buildUseCaseObservable(params: DeleteUsualRouteParamV2): Observable<BaseEntity> {
        // Forwards parameter, not params.
        return getRouteListRepository.deleteUsualRouteV2(parameter)
    }
}
