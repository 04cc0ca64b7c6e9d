/*
 * Fetches vehicle information for a user. UserCidParam goes to IDriverInfoRepository.getCarInfo,
 * and its Observable of CarInfoGet is returned unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoGet
import com.tortelix.order.service.data.repository.driver.DriverInfoRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverInfoRepository
import io.reactivex.Observable

/**
 * 获取车辆信息
 */
class CarInfoCase : UserCase<CarInfoGet, CarInfoGet, UserCidParam>(){
    /**
     * Typed as the IDriverInfoRepository interface but set only by createRepository, which builds
     * a DriverInfoRepository. Unlike the constructor-injected cases, no other implementation can
     * be supplied. The lazy delegate defers construction until first access.
     */
    private val driverInfoRepository : IDriverInfoRepository by lazy { createRepository() }

    private fun createRepository(): IDriverInfoRepository {
        return DriverInfoRepository()
    }

    override fun buildUseCaseObservable(params: UserCidParam): Observable<CarInfoGet> {
        return driverInfoRepository.getCarInfo(params)
    }
}
