package com.tortelix.order.service.logic.repository.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.param.carpool.passenger.radar.UpdateCommentParam
import io.reactivex.Observable

/**
 * Passenger updates to driver comments. The call returns a plain BaseEntity wrapped in Observable.
 */
interface ICommendUpdateRepository {
    /**
     * 乘客更新对司机的点评
     */
    fun updateBookingRideComment(param: UpdateCommentParam): Observable<BaseEntity>
}
