/*
 * Wraps the VIN save call of DriverVinRepository as a use case: the base class asks
 * buildUseCaseObservable for a stream, and this case hands back the repository's Observable
 * unchanged, so emissions and errors come straight from the repository.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DriverVinResp
import com.tortelix.order.service.data.repository.driver.DriverVinRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverVinParams
import io.reactivex.Observable

class DriverVehicleVinCase : UserCase<DriverVinResp, DriverVinResp, DriverVinParams>() {

    /**
     * The Kotlin lazy delegate builds the repository on first access, synchronized by default, so
     * each case instance makes at most one.
     */
    private val driverVinRepository: DriverVinRepository by lazy { createRepository() }

    private fun createRepository(): DriverVinRepository {
        return DriverVinRepository()
    }

    override fun buildUseCaseObservable(params: DriverVinParams): Observable<DriverVinResp> {
        return this.driverVinRepository.saveDriverVin(params)
    }
}
