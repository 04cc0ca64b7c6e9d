/*
 * Declares the auto-bidding guide calls; both take the same AutoBiddingGuideParams, so one params
 * object can serve either call.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingGuideInfoResp
import com.tortelix.order.service.logic.param.carpool.driver.AutoBiddingGuideParams

import io.reactivex.Observable

interface IAutoBiddingRepository {

    /**
     * The only call here with a typed guide response.
     */
    fun getAutoBinddingInfo(params: AutoBiddingGuideParams): Observable<GetAutoBiddingGuideInfoResp>

    /**
     * Typed as a bare BaseEntity rather than a guide response.
     */
    fun showAutoBinddingPopW(params: AutoBiddingGuideParams): Observable<BaseEntity>
}
