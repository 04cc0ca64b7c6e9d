/*
 * Use case that fetches the seat-mode and guide-dialog status by passing its String params
 * straight to DriverListRepository.getUsualDialogStatus and emitting its GetUsualDialogStatusResp.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualDialogStatusResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase

import io.reactivex.Observable

/**
 * 获取座位模式状态及引导弹窗状态
 */
class GetUsualDialogStatusCase : UserCase<GetUsualDialogStatusResp, GetUsualDialogStatusResp, String>() {

    /**
     * The repository is built lazily on first access and reused for this object's later calls.
     */
    private val driverListRepository by lazy { createRepository() }

    override fun buildUseCaseObservable(params: String): Observable<GetUsualDialogStatusResp> {
        return driverListRepository.getUsualDialogStatus(params)
    }

    private fun createRepository(): DriverListRepository =
        DriverListRepository()
}
