/*
 * Checks a carpool passenger's phone through CarpoolPhoneCheckRepository.phoneCheck, returning its
 * Observable of BaseEntity untouched; no mapping, filtering or error handling happens here.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.passenger.placeorder.CarpoolPhoneCheckRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam
import io.reactivex.Observable

class CarpoolPhoneCheckCase : UserCase<BaseEntity, BaseEntity, CarpoolPhoneCheckParam>()
{
    /**
     * Created once, on the first buildUseCaseObservable call, by Kotlin lazy; the same instance
     * serves every later call.
     */
    private val mHandlerCancelReasonRepository : CarpoolPhoneCheckRepository by lazy {
        CarpoolPhoneCheckRepository()
    }

    override fun buildUseCaseObservable(params: CarpoolPhoneCheckParam): Observable<BaseEntity> {
        return mHandlerCancelReasonRepository.phoneCheck(params)
    }
}
