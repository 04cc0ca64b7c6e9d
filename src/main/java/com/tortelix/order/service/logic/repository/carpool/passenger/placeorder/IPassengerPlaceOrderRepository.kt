package com.tortelix.order.service.logic.repository.carpool.passenger.placeorder

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.PassengerPlaceOrderParam
import io.reactivex.Observable

/**
 * description: 乘客端下单相关接口
 */
interface IPassengerPlaceOrderRepository {

    /**
     * 乘客发起拼车订单。
     */
    fun placeOrder(param: PassengerPlaceOrderParam): Observable<RequestRideResp>

}
