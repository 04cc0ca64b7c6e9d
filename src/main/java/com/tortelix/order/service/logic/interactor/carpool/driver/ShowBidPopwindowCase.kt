/*
 * Requests the auto-bidding guide pop-up data. The override passes AutoBiddingGuideParams to
 * AutoBiddingRepository.showAutoBinddingPopW and returns its BaseEntity Observable unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driver.AutoBiddingRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.AutoBiddingGuideParams
import io.reactivex.Observable

class ShowBidPopwindowCase : UserCase<BaseEntity, BaseEntity, AutoBiddingGuideParams>() {

    /**
     * Holds an AutoBiddingRepository despite its name, and is created lazily on first access.
     */
    private val driverListRepository: AutoBiddingRepository by lazy {
        createRepository()
    }

    override fun buildUseCaseObservable(params: AutoBiddingGuideParams): Observable<BaseEntity> {
        return driverListRepository.showAutoBinddingPopW(params)
    }

    private fun createRepository(): AutoBiddingRepository {
        return AutoBiddingRepository()
    }

}
