/*
 * Loads the guide information for automatic order grabbing. AutoBiddingGuideParams are handed to
 * AutoBiddingRepository.getAutoBinddingInfo, and its Observable of GetAutoBiddingGuideInfoResp is
 * returned as is.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingGuideInfoResp
import com.tortelix.order.service.data.repository.driver.AutoBiddingRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.AutoBiddingGuideParams
import io.reactivex.Observable

/**
 *<p>获取自动抢单引导信息
 */

class AutoBidPopwindowCase : UserCase<GetAutoBiddingGuideInfoResp, GetAutoBiddingGuideInfoResp, AutoBiddingGuideParams>() {
    /**
     * Although named driverListRepository, this holds an AutoBiddingRepository. It is created
     * lazily on first use and kept for this case instance only.
     */
    private val driverListRepository: AutoBiddingRepository by lazy { createRepository() }
    private fun createRepository(): AutoBiddingRepository {
        return AutoBiddingRepository()
    }

    override fun buildUseCaseObservable(params: AutoBiddingGuideParams): Observable<GetAutoBiddingGuideInfoResp> {
        return driverListRepository.getAutoBinddingInfo(params)
    }

}
