/*
 * Sends a route push update for a driver through RoutePushRepository.updateRoutePush and returns
 * the resulting BaseEntity stream. The response is also the model type.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driver.RoutePushRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverRoutePushParams
import io.reactivex.Observable

class DriverRoutePushCase : UserCase<BaseEntity, BaseEntity, DriverRoutePushParams>() {
    /**
     * Created on first access by createRepository and reused for later updates.
     */
    private val routePushRepository by lazy {
        createRepository()
    }

    private fun createRepository(): RoutePushRepository = RoutePushRepository()

    override fun buildUseCaseObservable(params: DriverRoutePushParams): Observable<BaseEntity> {
        return routePushRepository.updateRoutePush(params)
    }
}
