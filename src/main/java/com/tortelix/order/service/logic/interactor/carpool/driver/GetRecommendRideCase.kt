/*
 * Wraps RideDetailRepository.getRecommendRide as a use case that turns RecommendRideParams into a
 * stream of RecommendRideResp.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp
import com.tortelix.order.service.data.repository.driver.RideDetailRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.RecommendRideParams
import io.reactivex.Observable

class GetRecommendRideCase : UserCase<RecommendRideResp, RecommendRideResp, RecommendRideParams>() {

    /**
     * Created lazily on first access and then kept for the life of this case, so repeated
     * executions reuse one repository.
     */
    private val rideDetailRepository: RideDetailRepository by lazy { createRepository() }

    private fun createRepository(): RideDetailRepository {
        return RideDetailRepository()
    }

    override fun buildUseCaseObservable(params: RecommendRideParams): Observable<RecommendRideResp> {
        return this.rideDetailRepository.getRecommendRide(params)
    }
}
