/*
 * Fetches pack ride details for the driver side. buildUseCaseObservable forwards
 * PackRideDetailParams to DriverBidRepository.getPackRideDetail and returns that Observable
 * unchanged, so mapping and error handling stay with the repository and the UserCase base.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp
import com.tortelix.order.service.data.repository.driver.DriverBidRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.PackRideDetailParams
import io.reactivex.Observable

class PackRideDetailCase : UserCase<PackRideDetailResp, PackRideDetailResp, PackRideDetailParams>() {

    /**
     * Lazily built on the first build call. Each case instance gets its own DriverBidRepository,
     * separate from the one in PackRideBidCase.
     */
    private val driverBidRepository: DriverBidRepository by lazy {
        createRepository()
    }

    override fun buildUseCaseObservable(params: PackRideDetailParams): Observable<PackRideDetailResp> {
        return driverBidRepository.getPackRideDetail(params)
    }

    private fun createRepository(): DriverBidRepository {
        return DriverBidRepository()
    }

}
