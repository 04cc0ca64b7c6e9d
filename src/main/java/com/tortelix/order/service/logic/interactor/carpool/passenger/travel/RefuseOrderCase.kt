/*
 * Sends a refuse-order request by passing the params straight to the refuse repository and
 * returning that repository's observable unchanged. A different repository can be passed in
 * through the constructor, and the concrete refuse repository is the default.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import com.tortelix.order.service.data.repository.passenger.travel.RefuseOrderRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.travel.RefuseOrderParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IRefuseOrderRepository
import io.reactivex.Observable

class RefuseOrderCase(private val refuseOrderRepository: IRefuseOrderRepository = RefuseOrderRepository()) : UserCase<RefuseOrderResp, RefuseOrderResp, RefuseOrderParam>() {
    override fun buildUseCaseObservable(params: RefuseOrderParam): Observable<RefuseOrderResp> {

        // No mapping or error handling is added here, so repository errors reach subscribers as
        // they are.
        return refuseOrderRepository.refuseOrder(params)
    }
}
