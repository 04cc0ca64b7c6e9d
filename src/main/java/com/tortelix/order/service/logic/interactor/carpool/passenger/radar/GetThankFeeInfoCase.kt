/*
 * Reads the current thank-you fee information for a ride via
 * AddThankFeeRepository.getThankFeeInfo, returning the Observable of GetThankFeeResp untouched.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp
import com.tortelix.order.service.data.repository.passenger.radar.AddThankFeeRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetThankFeeInfoParam
import io.reactivex.Observable

class GetThankFeeInfoCase : UserCase<GetThankFeeResp, GetThankFeeResp, GetThankFeeInfoParam>()
{
    /**
     * Same repository class as AddThankFeeCase, but each case builds its own instance, so nothing
     * is shared between the two cases here.
     */
    private val addThankFeeRepository : AddThankFeeRepository by lazy {
        createInfoRepository()
    }

    private fun createInfoRepository(): AddThankFeeRepository {
        return AddThankFeeRepository()
    }

    override fun buildUseCaseObservable(params: GetThankFeeInfoParam): Observable<GetThankFeeResp> {
        return  addThankFeeRepository.getThankFeeInfo(params)
    }
}
