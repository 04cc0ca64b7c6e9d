/*
 * Driver-side use case for the fuzzy inner nearby ride list. buildUseCaseObservable records the
 * params it is given, then returns the repository's fuzzy nearby-list observable unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams

import io.reactivex.Observable

/**
 * 司机端 获取近程列表 模糊数据
 */
class DInnerNearByRideListFuzzyCase : UserCase<InnerNearByRideListResp, InnerNearByRideListResp, DriverNearbyRideParams>() {

    /**
     * Created on first access, so no repository exists before the first build. The same instance
     * is then reused for every later build on this use case.
     */
    private val driverRideListRepository by lazy { createReposition() }

    private fun createReposition() = DriverRideListRepository()

    /**
     * Holds the params of the most recent build. Reading it before any build throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: DriverNearbyRideParams

    override fun buildUseCaseObservable(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getNearByOrderListFuzzy(params)
    }
}
