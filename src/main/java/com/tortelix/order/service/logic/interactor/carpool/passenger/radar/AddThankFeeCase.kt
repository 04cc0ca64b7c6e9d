/*
 * Adds a thank-you fee to a passenger's pending ride: the Observable from
 * AddThankFeeRepository.addThankFee is returned unchanged as an Observable of AddThankFeeResp.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp
import com.tortelix.order.service.data.repository.passenger.radar.AddThankFeeRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.radar.AddThankFeeParam
import io.reactivex.Observable

class AddThankFeeCase : UserCase<AddThankFeeResp, AddThankFeeResp, AddThankFeeParam>()
{
    /**
     * The lazy block calls createInfoRepository, so that factory runs at most once per case
     * instance, when buildUseCaseObservable first touches this field.
     */
    private val addThankFeeRepository : AddThankFeeRepository by lazy {
        createInfoRepository()
    }

    private fun createInfoRepository(): AddThankFeeRepository {
        return AddThankFeeRepository()
    }

    override fun buildUseCaseObservable(params: AddThankFeeParam): Observable<AddThankFeeResp> {
        return  addThankFeeRepository.addThankFee(params)
    }
}
