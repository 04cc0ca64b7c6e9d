/*
 * Saves vehicle inspection data. A plain String parameter, not a params object, goes straight to
 * DriverInfoQueryRepository.saveVehicleInspecInfo, and the BaseEntity Observable comes back
 * untouched.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driver.DriverInfoQueryRepository
import com.tortelix.order.service.logic.interactor.UserCase
import io.reactivex.Observable

class SaveVehicleInspecCase : UserCase<BaseEntity, BaseEntity, String>() {

    private val driverInfoQueryRepository: DriverInfoQueryRepository by lazy {
        createRepository()
    }

    /**
     * The string passes through unchecked, so the repository alone decides what an empty value
     * means.
     */
    override fun buildUseCaseObservable(params: String): Observable<BaseEntity> {
        return driverInfoQueryRepository.saveVehicleInspecInfo(params)
    }

    private fun createRepository(): DriverInfoQueryRepository {
        return DriverInfoQueryRepository()
    }

}
