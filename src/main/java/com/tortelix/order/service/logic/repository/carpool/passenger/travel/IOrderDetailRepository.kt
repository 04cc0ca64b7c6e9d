package com.tortelix.order.service.logic.repository.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam
import io.reactivex.Observable

/**
 * description: 乘客端行程相关接口
 */
interface IOrderDetailRepository {

    /**
     * 获取订单详情
     */
    fun getRideDetail(orderDetailParam: OrderDetailParam): Observable<GetOrderDetailResp>
}
