/*
 * Places a passenger's carpool order through PassengerPlaceOrderRepository.placeOrder and returns
 * its Observable of RequestRideResp, which carries the result of the order request.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.service.data.repository.passenger.placeorder.PassengerPlaceOrderRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.PassengerPlaceOrderParam
import io.reactivex.Observable

/**
 * 乘客下单
 */
class PassengerPlaceOrderCase: UserCase<RequestRideResp, RequestRideResp, PassengerPlaceOrderParam>()
{
    /**
     * Kotlin lazy builds the repository on first use and keeps that one instance for the life of
     * this case object.
     */
    private val mHandlerCancelReasonRepository : PassengerPlaceOrderRepository by lazy {
        PassengerPlaceOrderRepository()
    }

    override fun buildUseCaseObservable(params: PassengerPlaceOrderParam?): Observable<RequestRideResp> {
        return mHandlerCancelReasonRepository.placeOrder(parameter)
    }
}
