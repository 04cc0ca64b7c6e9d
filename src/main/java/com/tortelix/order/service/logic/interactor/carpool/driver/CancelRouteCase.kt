/*
 * Cancels a driver route by passing CancelRouteParams to DriverListRepository.cancelRoute and
 * returning its Observable of BaseEntity without mapping.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.CancelRouteParams
import io.reactivex.Observable

/**
 *<p>取消线路接口
 */

class CancelRouteCase : UserCase<BaseEntity, BaseEntity, CancelRouteParams>() {
    /**
     * Created on first use. Each CancelRouteCase keeps its own instance rather than sharing one
     * with CancelAutoBiddingCase.
     */
    private val driverListRepository: DriverListRepository by lazy { createRepository() }
    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

    override fun buildUseCaseObservable(params: CancelRouteParams): Observable<BaseEntity> {
        return driverListRepository.cancelRoute(params)
    }

}
