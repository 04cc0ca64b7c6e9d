/*
 * Open notification entity in which only role is required. @JvmOverloads lets Java callers leave
 * out title, subTitle and orderStatus, which defaults to 0.
 */
package com.tortelix.order.service.logic.modle

import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.common.data.NewOrderStatus

open class BaseNotificationModel @JvmOverloads constructor(
    var role: Int,
    var title: String? = null,
    var subTitle: String? = null,
    @NewOrderStatus var orderStatus: Int = 0
) : BaseEntity()
