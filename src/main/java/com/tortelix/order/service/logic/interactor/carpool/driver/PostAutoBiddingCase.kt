/*
 * Sends a driver's auto-bidding request. The override passes PostAutoBiddingParams straight to
 * DriverListRepository.postAutoBidding, and the resulting Observable of PostAutoBiddingResp is
 * returned as is.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.PostAutoBiddingResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams
import io.reactivex.Observable

class PostAutoBiddingCase : UserCase<PostAutoBiddingResp, PostAutoBiddingResp, PostAutoBiddingParams>() {

    /**
     * Lazy, so constructing the case costs nothing until buildUseCaseObservable first reads this
     * field.
     */
    private val driverListRepository: DriverListRepository by lazy {
        createRepository()
    }

    /**
     * No checks or mapping happen here, so any failure from the repository reaches the caller
     * unchanged.
     */
    override fun buildUseCaseObservable(params: PostAutoBiddingParams): Observable<PostAutoBiddingResp> {
        return driverListRepository.postAutoBidding(params)
    }

    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

}
