/*
 * Turns a driver's request to change a nearby route into an observable. buildUseCaseObservable
 * passes the params unchanged to a DriverListRepository and returns its stream as-is. The
 * repository is built lazily on the first build call and then reused by this case instance.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.ChangeNearRouteResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.ChangeNearRouteParams
import io.reactivex.Observable

class ChangeNearRouteCase: UserCase<ChangeNearRouteResp, ChangeNearRouteResp, ChangeNearRouteParams>() {

    /**
     * Created on first access through createRepository, so constructing the case makes no
     * repository; the default lazy mode is synchronized, so concurrent first builds share one
     * instance.
     */
    private val driverListRepository:DriverListRepository by lazy {
        createRepository()
    }

    override fun buildUseCaseObservable(params: ChangeNearRouteParams): Observable<ChangeNearRouteResp> {
        return driverListRepository.changeNearRoute(params)
    }

    private fun createRepository():DriverListRepository{
        return DriverListRepository()
    }
}
