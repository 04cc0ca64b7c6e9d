/*
 * Builds the observable that submits a taxi cancel reason. It passes the given parameters to the
 * cancel-reason repository and returns that repository's BaseEntity stream unchanged.
 */
package com.tortelix.order.service.logic.interactor.taxi.placeorder

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.common.HandlerCancelReasonRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.taxi.placeorder.TaxiSubmitCancelReasonParam
import com.tortelix.order.service.logic.repository.common.placeorder.IHandlerCancelReasonRepository
import io.reactivex.Observable

class SubmitTaxiCancelReasonCase :UserCase<BaseEntity,BaseEntity,TaxiSubmitCancelReasonParam>() {
    /**
     * The repository is created lazily, so it is built only the first time an observable is
     * requested.
     */
    private val mHandlerCancelReasonRepository : IHandlerCancelReasonRepository by lazy {
        HandlerCancelReasonRepository()
    }

    override fun buildUseCaseObservable(params: TaxiSubmitCancelReasonParam): Observable<BaseEntity> {
        return mHandlerCancelReasonRepository.submitTaxiCancelReason(params)
    }
}
