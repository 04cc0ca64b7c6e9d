/*
 * Requests the nearby ride list for a driver. buildUseCaseObservable records the params, then
 * forwards them to DriverRideListRepository.getNearByOrderList. The response type is also the
 * model type, and toModel is not overridden here.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams
import io.reactivex.Observable

class  DInnerNearByRideListCase: UserCase<InnerNearByRideListResp, InnerNearByRideListResp, DriverNearbyRideParams>() {

    private val driverRideListRepository:DriverRideListRepository by lazy {
        createReposition()
    }
    /**
     * Holds the params of the latest build call and is overwritten on each build; reading it
     * before any build throws UninitializedPropertyAccessException.
     */
    lateinit var params:DriverNearbyRideParams
    override fun buildUseCaseObservable(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getNearByOrderList(params)
    }


    private fun createReposition():DriverRideListRepository{
        return DriverRideListRepository()
    }
}
