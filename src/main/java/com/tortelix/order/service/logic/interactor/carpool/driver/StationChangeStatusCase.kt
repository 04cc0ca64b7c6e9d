package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driverstation.StationRideDetailRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driverstation.OrderStatusChangeParams
import io.reactivex.Observable

/**
 * 车主/乘客切换站点订单状态
 */
class StationChangeStatusCase : UserCase<BaseEntity, BaseEntity, OrderStatusChangeParams>() {

    private val repository: StationRideDetailRepository by lazy { StationRideDetailRepository() }

    override fun buildUseCaseObservable(params: OrderStatusChangeParams): Observable<BaseEntity> {
        return repository.changeOrderStatus(params)
    }
}
