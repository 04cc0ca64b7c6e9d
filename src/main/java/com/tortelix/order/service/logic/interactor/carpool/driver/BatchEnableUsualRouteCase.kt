/*
 * Use case whose buildUseCaseObservable hook passes the batch-enable params unchanged to
 * DriverListRepository.batchEnableUsualRoute and returns its Observable<BaseEntity>.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.BatchEnableUsualRouteParams

import io.reactivex.Observable

/**
 * 确认车主的多路线开启操作
 */
class BatchEnableUsualRouteCase : UserCase<BaseEntity, BaseEntity, BatchEnableUsualRouteParams>() {

    /**
     * by lazy builds the repository on first access, then reuses it for later calls on this
     * use-case object.
     */
    private val driverListRepository by lazy { createRepository() }

    override fun buildUseCaseObservable(params: BatchEnableUsualRouteParams): Observable<BaseEntity> {
        return driverListRepository.batchEnableUsualRoute(params)
    }

    private fun createRepository(): DriverListRepository =
        DriverListRepository()
}
