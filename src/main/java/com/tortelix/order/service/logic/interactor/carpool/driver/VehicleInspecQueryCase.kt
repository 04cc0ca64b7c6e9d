/*
 * Reads vehicle inspection info, the counterpart of SaveVehicleInspecCase. VehicleInspecParam goes
 * to DriverInfoQueryRepository.getVehicleInspecInfo, and its Observable of VehicleInspecResp is
 * returned directly.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.VehicleInspecResp
import com.tortelix.order.service.data.repository.driver.DriverInfoQueryRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.VehicleInspecParam
import io.reactivex.Observable

class VehicleInspecQueryCase : UserCase<VehicleInspecResp, VehicleInspecResp, VehicleInspecParam>() {

    /**
     * Built on first access through Kotlin's synchronized lazy, giving one
     * DriverInfoQueryRepository per case object.
     */
    private val driverInfoQueryRepository: DriverInfoQueryRepository by lazy {
        createRepository()
    }

    override fun buildUseCaseObservable(params: VehicleInspecParam): Observable<VehicleInspecResp> {
        return driverInfoQueryRepository.getVehicleInspecInfo(params)
    }

    private fun createRepository(): DriverInfoQueryRepository {
        return DriverInfoQueryRepository()
    }

}
