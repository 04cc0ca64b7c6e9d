package com.tortelix.order.service.logic.repository.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.param.carpool.passenger.radar.UpdateCommentParam
import sj.z_2

/**
 * Passenger updates to driver comments. The call returns a plain BaseEntity wrapped in z_2.
 */
interface ICommendUpdateRepository {
    /**
     * 乘客更新对司机的点评
     */
    fun updateBookingRideComment(param: UpdateCommentParam): z_2<BaseEntity>
}
