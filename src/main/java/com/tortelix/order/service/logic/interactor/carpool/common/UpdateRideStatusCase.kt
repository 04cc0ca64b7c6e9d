/*
 * Updates a ride's status. UpdateRideParam is passed to IUpdateRideStatusRepository.getRideStatus,
 * and the resulting Observable of UpdateOrderStatusResp is returned unchanged. The repository is
 * injected through the constructor, with a new UpdateRideStatusRepository as the default.
 */
package com.tortelix.order.service.logic.interactor.carpool.common

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateOrderStatusResp
import com.tortelix.order.service.data.repository.passenger.travel.UpdateRideStatusRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.travel.UpdateRideParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IUpdateRideStatusRepository
import io.reactivex.Observable

/**
 *<p>更新行程状态
 */

class UpdateRideStatusCase (private val updateRideStatusRepository: IUpdateRideStatusRepository = UpdateRideStatusRepository()):
        UserCase<BaseEntity, UpdateOrderStatusResp, UpdateRideParam>() {
    /**
     * Unlike the other cases in this package, the first type argument given to UserCase is
     * BaseEntity, while the returned Observable carries UpdateOrderStatusResp, matching the second
     * type argument.
     */
    override fun buildUseCaseObservable(params: UpdateRideParam): Observable<UpdateOrderStatusResp> {
        return updateRideStatusRepository.getRideStatus(params)
    }
}
