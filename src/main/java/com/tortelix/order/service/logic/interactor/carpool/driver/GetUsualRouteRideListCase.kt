/*
 * Fetches the rides under one of the driver's usual routes by passing the parameters to
 * DriverListRepository.getUsualRouteRideList. The response type is reused as the model type, and
 * no parameters are kept between calls.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteRideListResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteRideListParams
import io.reactivex.Observable

/**
 * 描述：获取常用路线下订单列表
 */
class GetUsualRouteRideListCase : UserCase<GetUsualRouteRideListResp, GetUsualRouteRideListResp, GetUsualRouteRideListParams>() {
    /**
     * Created lazily on the first build, then reused by every later call on this instance.
     */
    private val driverListRepository: DriverListRepository by lazy {
        createRepository()
    }

    private fun createRepository() = DriverListRepository()

    override fun buildUseCaseObservable(params: GetUsualRouteRideListParams): Observable<GetUsualRouteRideListResp> {
        return driverListRepository.getUsualRouteRideList(params)
    }


}
