/*
 * Adds a phone number for a carpool passenger: buildUseCaseObservable passes its
 * CarpoolAddPhoneParam straight to CarpoolAddPhoneRepository.addPhone and returns that Observable
 * of BaseEntity unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.passenger.placeorder.CarpoolAddPhoneRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolAddPhoneParam
import io.reactivex.Observable

/**
 * 添加手机号
 */
class CarpoolAddPhoneCase : UserCase<BaseEntity, BaseEntity, CarpoolAddPhoneParam>()
{
    /**
     * Kotlin lazy creates the repository on first access and reuses it for every later call on
     * this case.
     */
    private val mHandlerCancelReasonRepository: CarpoolAddPhoneRepository by lazy {
        CarpoolAddPhoneRepository()
    }

    override fun buildUseCaseObservable(params: CarpoolAddPhoneParam): Observable<BaseEntity> {
        return mHandlerCancelReasonRepository.addPhone(params)
    }
}
