/*
 * Fetches who is held responsible for a cancelled order by passing OrderCancleBlameParam straight
 * to IOrderCancleBlameRepository.getCancleBlame and returning its Observable unchanged. The
 * repository comes in through the constructor and defaults to a new OrderCancleBlameRepository, so
 * a caller can pass any other implementation of the interface instead.
 */
package com.tortelix.order.service.logic.interactor.carpool.common

import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.repository.common.OrderCancleBlameRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.OrderCancleBlameParam
import com.tortelix.order.service.logic.repository.carpool.common.IOrderCancleBlameRepository
import io.reactivex.Observable

/**
 * 获取取消订单的责任信息
 */
class GetOrderCancleBlameCase(private val orderRepository: IOrderCancleBlameRepository = OrderCancleBlameRepository()) :
        UserCase<OrderCancleBlameResp, OrderCancleBlameResp, OrderCancleBlameParam>() {
    /**
     * Nothing is transformed here; both type arguments given to UserCase match the repository's
     * Observable type.
     */
    override fun buildUseCaseObservable(params: OrderCancleBlameParam): Observable<OrderCancleBlameResp> {
        return orderRepository.getCancleBlame(params)
    }
}
