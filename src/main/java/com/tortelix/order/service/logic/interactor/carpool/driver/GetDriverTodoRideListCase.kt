/*
 * Turns DriverListRepository.getDriverTodoRideList into a use case. buildUseCaseObservable holds
 * the only logic and returns the repository stream without mapping, so the emitted type matches
 * both response type arguments.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverTodoRideListParams
import io.reactivex.Observable

class GetDriverTodoRideListCase : UserCase<GetDriverTodoRideListResp, GetDriverTodoRideListResp, GetDriverTodoRideListParams>() {

    /**
     * Lazy creation puts off building the repository until buildUseCaseObservable first runs.
     */
    private val driverListRepository: DriverListRepository by lazy { createRepository() }

    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

    override fun buildUseCaseObservable(params: GetDriverTodoRideListParams): Observable<GetDriverTodoRideListResp> {
        return this.driverListRepository.getDriverTodoRideList(params)
    }
}
