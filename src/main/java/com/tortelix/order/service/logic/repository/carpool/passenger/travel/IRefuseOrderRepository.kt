package com.tortelix.order.service.logic.repository.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import com.tortelix.order.service.logic.param.carpool.passenger.travel.RefuseOrderParam
import io.reactivex.Observable

/**
 * description: 乘客拒接订单
 */
interface IRefuseOrderRepository {

    /**
     * 拒绝订单
     */
    fun refuseOrder(refuseOrderParam: RefuseOrderParam): Observable<RefuseOrderResp>

}
