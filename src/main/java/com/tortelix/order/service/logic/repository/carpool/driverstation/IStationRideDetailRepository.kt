/*
 * Declares the operations behind a driver's station ride detail screen: loading the detail,
 * changing an order's status and cancelling a station order. Each returns an RxJava Observable
 * that the caller subscribes to, and the two write operations answer with a plain BaseEntity.
 */
package com.tortelix.order.service.logic.repository.carpool.driverstation

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driverstation.DriverStationRideDetailResp
import com.tortelix.order.service.logic.param.carpool.driverstation.CancelStationOrderParams
import com.tortelix.order.service.logic.param.carpool.driverstation.DriverStationRideDetailParams
import com.tortelix.order.service.logic.param.carpool.driverstation.OrderStatusChangeParams
import io.reactivex.Observable

// 车主班次详情Repository
interface IStationRideDetailRepository {
    fun getRideDetail(params: DriverStationRideDetailParams): Observable<DriverStationRideDetailResp>
    fun changeOrderStatus(params: OrderStatusChangeParams): Observable<BaseEntity>
    fun cancelStationOrder(params: CancelStationOrderParams): Observable<BaseEntity>
}
