/*
 * Cancels automatic order grabbing by forwarding CancelAutoBiddingParams to
 * DriverListRepository.cancelAutoBidding and returning its Observable of CancelAutoBiddingResp
 * unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CancelAutoBiddingResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.CancelAutoBiddingParams
import io.reactivex.Observable

/**
 *<p>取消自动抢单
 */

class CancelAutoBiddingCase : UserCase<CancelAutoBiddingResp, CancelAutoBiddingResp, CancelAutoBiddingParams>() {
    /**
     * Created on first access by the lazy delegate, so no repository exists until the case is
     * first built into an Observable.
     */
    private val driverListRepository: DriverListRepository by lazy { createRepository() }
    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

    override fun buildUseCaseObservable(params: CancelAutoBiddingParams): Observable<CancelAutoBiddingResp> {
        return driverListRepository.cancelAutoBidding(params)
    }
}
