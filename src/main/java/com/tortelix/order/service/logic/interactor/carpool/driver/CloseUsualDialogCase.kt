/*
 * Use case that asks DriverListRepository.closeUsualDialog to close the seat-mode dialog, passing
 * the String params together with an operator-identity value.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase

import io.reactivex.Observable

/**
 * 关闭座位模式弹窗
 */
class CloseUsualDialogCase : UserCase<BaseEntity, BaseEntity, String>() {

    /**
     * Created lazily on first use and reused afterwards.
     */
    private val driverListRepository by lazy { createRepository() }

    override fun buildUseCaseObservable(params: String): Observable<BaseEntity> {
        // Fixed at 1 for every call from this use case, because nothing reassigns it.
        var bussinessType = 1     //操作人身份
        return driverListRepository.closeUsualDialog(params, bussinessType)
    }

    private fun createRepository(): DriverListRepository =
        DriverListRepository()
}
