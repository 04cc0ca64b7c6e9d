/*
 * Fetches the cancel reason tip by forwarding the param to HandlerCancelReasonRepository, the same
 * repository class the cancel reason list case uses, and returning its Observable unchanged.
 */
package com.tortelix.order.service.logic.interactor.common.placeorder

import com.tortelix.order.service.data.api.response.common.GetCancelReasonTipResponse
import com.tortelix.order.service.data.repository.common.HandlerCancelReasonRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.GetCancelReasonTipParam
import io.reactivex.Observable

class GetCancelReasonTipCase : UserCase<GetCancelReasonTipResponse, GetCancelReasonTipResponse, GetCancelReasonTipParam>() {
    /**
     * Created eagerly with the case, unlike the lazily built repositories in the account cases.
     */
    private val handCandidateLinesRepository = HandlerCancelReasonRepository()

    override fun buildUseCaseObservable(params: GetCancelReasonTipParam): Observable<GetCancelReasonTipResponse> {
        return handCandidateLinesRepository.getCancelReasonTip(params)
    }
}
