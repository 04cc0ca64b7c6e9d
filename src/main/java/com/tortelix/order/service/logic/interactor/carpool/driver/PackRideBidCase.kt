/*
 * Connects a driver's bid on a pack ride to the UserCase pipeline. The overridden
 * buildUseCaseObservable passes PackRideBidParams to a DriverBidRepository and returns its
 * Observable of PackRideBidResp without transforming it.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp
import com.tortelix.order.service.data.repository.driver.DriverBidRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams
import io.reactivex.Observable

class PackRideBidCase : UserCase<PackRideBidResp, PackRideBidResp, PackRideBidParams>() {

    /**
     * Created on first access through Kotlin's synchronized lazy, so each case object holds one
     * repository.
     */
    private val driverBidRepository: DriverBidRepository by lazy {
        createRepository()
    }

    override fun buildUseCaseObservable(params: PackRideBidParams): Observable<PackRideBidResp> {
        return driverBidRepository.bidPackRide(params)
    }

    private fun createRepository(): DriverBidRepository {
        return DriverBidRepository()
    }

}
