/*
 * Wraps the unreachable-money query of DriverListRepository as a use case that takes a plain
 * String as its params instead of a params object.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverUnReachableMoneyResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import io.reactivex.Observable

class GetDriverUnreachableMoneyCase : UserCase<GetDriverUnReachableMoneyResp, GetDriverUnReachableMoneyResp, String>() {

    private val driverListRepository: DriverListRepository by lazy { createRepository() }

    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

    /**
     * The string goes to the repository exactly as given; this case does no check for empty or
     * blank values.
     */
    override fun buildUseCaseObservable(params: String): Observable<GetDriverUnReachableMoneyResp> {
        return this.driverListRepository.getDriverUnReachableMoney(params)
    }
}
