/*
 * Fetches driver info for a UserCidParam through the driver info repository and emits the
 * DriverInfoData as the model, with no mapping here. The repository is held only as
 * IDriverInfoRepository.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData
import com.tortelix.order.service.data.repository.driver.DriverInfoRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverInfoRepository
import io.reactivex.Observable

class DriverInfoCase : UserCase<DriverInfoData, DriverInfoData, UserCidParam>() {
    private val driverInfoRepository by lazy {
        createRepository()
    }

    /**
     * This is the only place that names the concrete DriverInfoRepository. Everything else goes
     * through the interface type.
     */
    private fun createRepository(): IDriverInfoRepository = DriverInfoRepository()

    override fun buildUseCaseObservable(params: UserCidParam): Observable<DriverInfoData> {
        return driverInfoRepository.getDriverInfo(params = params)
    }
}
