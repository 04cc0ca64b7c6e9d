/*
 * Declares the single mixed-order price query: callers build a DriverMixOrdersQueryRidePriceParam
 * and subscribe to the returned Observable to get DriverMixOrdersQueryRidePriceResp.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DriverMixOrdersQueryRidePriceResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverMixOrdersQueryRidePriceParam

import io.reactivex.Observable

interface IDriverMixOrdersRepository {


    /**
     * 获取混合订单价格
     * @param params DriverMixOrdersQueryRidePriceParam
     */
    fun getMixOrdersPrice(params: DriverMixOrdersQueryRidePriceParam): Observable<DriverMixOrdersQueryRidePriceResp>
}
