/*
 * Fetches an order's ride detail by passing the params straight to the repository. The repository
 * can be passed in through the constructor, for example a test double, and otherwise defaults to
 * the concrete order-detail repository. MatchCancelOrderCase uses this case for its first zipped
 * source.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.repository.passenger.travel.OrderDetailRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IOrderDetailRepository
import io.reactivex.Observable

class OrderDetailCase(private val orderDetailRepository: IOrderDetailRepository = OrderDetailRepository()) : UserCase<GetOrderDetailResp, GetOrderDetailResp, OrderDetailParam>() {
    override fun buildUseCaseObservable(params: OrderDetailParam): Observable<GetOrderDetailResp> {
        return orderDetailRepository.getRideDetail(params)
    }
}
