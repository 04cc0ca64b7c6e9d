/*
 * Declares a single call that turns an OrderCancleBlameParam into an RxJava Observable of
 * OrderCancleBlameResp; implementations supply the data.
 */
package com.tortelix.order.service.logic.repository.carpool.common

import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.logic.param.carpool.common.OrderCancleBlameParam

import io.reactivex.Observable

interface IOrderCancleBlameRepository {
    /**
     * 获取取消原因以及操作方法
     */
    fun getCancleBlame(orderCancleParam: OrderCancleBlameParam): Observable<OrderCancleBlameResp>

}
