/*
 * Fuzzy variant of the driver inter nearby ride list. It shares the params and response types of
 * the non-fuzzy case but calls the repository's fuzzy method, returning its observable unmapped.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParams

import io.reactivex.Observable

/**
 * 司机端 获取 inter 附近行程列表------模糊显示
 */
class DInterNearByRideListFuzzyCase :
    UserCase<InterNearByRideListResp, InterNearByRideListResp, DriverNearbyInterRideParams>() {

    /**
     * Lazily created on the first build; each use case instance keeps its own repository.
     */
    private val driverRideListRepository by lazy { createReposition() }

    private fun createReposition() = DriverRideListRepository()

    override fun buildUseCaseObservable(params: DriverNearbyInterRideParams): Observable<InterNearByRideListResp> {
        return driverRideListRepository.getInterNearByOrderListFuzzy(params)
    }
}
