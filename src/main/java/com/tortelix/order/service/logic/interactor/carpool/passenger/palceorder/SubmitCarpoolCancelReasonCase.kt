/*
 * Submits a passenger's reason for cancelling a trip: buildUseCaseObservable hands the
 * CarpoolSubmitCancelReasonParam to the common cancel-reason repository's
 * submitCarpoolCancelReason and returns the Observable of BaseEntity as is.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.common.HandlerCancelReasonRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolSubmitCancelReasonParam
import com.tortelix.order.service.logic.repository.common.placeorder.IHandlerCancelReasonRepository
import io.reactivex.Observable

/**
 * 乘客-行程-提交取消原因
 */
class SubmitCarpoolCancelReasonCase : UserCase<BaseEntity, BaseEntity, CarpoolSubmitCancelReasonParam>()
{
    /**
     * Typed as IHandlerCancelReasonRepository, so only that interface's methods are reachable
     * here; the concrete HandlerCancelReasonRepository comes from the common package and is
     * created once, on first access.
     */
    private val mHandlerCancelReasonRepository : IHandlerCancelReasonRepository by lazy {
        HandlerCancelReasonRepository()
    }

    override fun buildUseCaseObservable(params: CarpoolSubmitCancelReasonParam): Observable<BaseEntity> {
        return mHandlerCancelReasonRepository.submitCarpoolCancelReason(params)
    }
}
