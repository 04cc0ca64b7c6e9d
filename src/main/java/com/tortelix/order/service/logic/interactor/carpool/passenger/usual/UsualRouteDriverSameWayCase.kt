/*
 * Fetches information on drivers going the same way as a usual route via
 * usualRouteDriverSameWayInfo and returns that Observable of PsgUsualRouteDriverSameWayInfoResp
 * directly. It takes UsualRouteDriverCountParam, the same input as UsualRouteDriverCountCase, so
 * one parameter object type serves both the count and the detail request.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteDriverSameWayInfoResp
import com.tortelix.order.service.data.repository.passenger.usual.GetUsualRouteListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.usual.UsualRouteDriverCountParam
import io.reactivex.Observable

/**
 * 常驻路线顺路司机信息
 */
class UsualRouteDriverSameWayCase : UserCase<PsgUsualRouteDriverSameWayInfoResp,PsgUsualRouteDriverSameWayInfoResp,UsualRouteDriverCountParam>() {

    /**
     * Separate from the count case's repository; this one is built the first time this instance
     * needs it.
     */
    private val getRouteListRepository by lazy { createRouteListRepository() }

    private fun createRouteListRepository(): GetUsualRouteListRepository{
        return GetUsualRouteListRepository()
    }

    /**
     * Non-null params is required by the signature, but the body does not use it.
     */
    override fun buildUseCaseObservable(params: UsualRouteDriverCountParam): Observable<PsgUsualRouteDriverSameWayInfoResp> {
        // Forwards parameter to the repository.
        return getRouteListRepository.usualRouteDriverSameWayInfo(parameter)
    }
}
