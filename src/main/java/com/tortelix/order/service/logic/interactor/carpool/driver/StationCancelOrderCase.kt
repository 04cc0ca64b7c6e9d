package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driverstation.StationRideDetailRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driverstation.CancelStationOrderParams
import io.reactivex.Observable

/**
 * 取消站点订单
 */
class StationCancelOrderCase : UserCase<BaseEntity, BaseEntity, CancelStationOrderParams>() {

    private val repository: StationRideDetailRepository by lazy { StationRideDetailRepository() }

    override fun buildUseCaseObservable(params: CancelStationOrderParams): Observable<BaseEntity> {
        return repository.cancelStationOrder(params)
    }
}
