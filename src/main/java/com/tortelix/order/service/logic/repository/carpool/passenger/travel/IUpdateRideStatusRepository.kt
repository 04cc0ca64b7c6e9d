package com.tortelix.order.service.logic.repository.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.driver.UpdateOrderStatusResp
import com.tortelix.order.service.logic.param.carpool.passenger.travel.UpdateRideParam
import io.reactivex.Observable

/**
 * description: 获取订单状态（乘客端）
 */
interface IUpdateRideStatusRepository {

    /**
     * 乘客端更新未完成订单状态
     */
    fun getRideStatus(updateRideParam: UpdateRideParam): Observable<UpdateOrderStatusResp>

}
