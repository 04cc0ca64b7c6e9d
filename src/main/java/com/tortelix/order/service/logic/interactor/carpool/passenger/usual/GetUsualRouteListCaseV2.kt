/*
 * Loads the usual route list through the V2 path, getUsualRouteListV2, and returns an Observable
 * of PsgUsualRouteListRespV2 unchanged. It takes the same GetUsualRouteListParam as
 * GetUsualRouteListCase, so callers can switch between the two without changing the parameter they
 * build.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListRespV2
import com.tortelix.order.service.data.repository.passenger.usual.GetUsualRouteListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.usual.GetUsualRouteListParam
import io.reactivex.Observable

/**
 * 常用路线使用v2接口
 */
class GetUsualRouteListCaseV2 : UserCase<PsgUsualRouteListRespV2,PsgUsualRouteListRespV2,GetUsualRouteListParam>() {

    /**
     * Created on first access and reused by later calls on this instance.
     */
    private val getRouteListRepository by lazy { createRouteListRepository() }

    private fun createRouteListRepository(): GetUsualRouteListRepository{
        return GetUsualRouteListRepository()
    }

    /**
     * Accepts a null params, which is not read in the body.
     */
    override fun buildUseCaseObservable(params: GetUsualRouteListParam?): Observable<PsgUsualRouteListRespV2> {
        // parameter, not params, is what the repository receives.
        return getRouteListRepository.getUsualRouteListV2(parameter)
    }
}
