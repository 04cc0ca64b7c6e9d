package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.UpdateRouteInfoResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.UpdateRouteInfoParams
import io.reactivex.Observable

/**
 * 司机修改已发布行程的信息（时间、座位、起终点）
 */
class UpdateRouteInfoCase : UserCase<UpdateRouteInfoResp, UpdateRouteInfoResp, UpdateRouteInfoParams>() {

    private val driverListRepository: DriverListRepository by lazy { DriverListRepository() }

    override fun buildUseCaseObservable(params: UpdateRouteInfoParams): Observable<UpdateRouteInfoResp> {
        return driverListRepository.updateRouteInfo(params)
    }
}
