/*
 * Response extending BaseEntity that carries nearby_push_switch as a plain, non-null Int.
 */
package com.tortelix.order.service.data.api.response.carpool.common.user

import com.tortelix.order.service.data.api.response.BaseEntity

class GetPushStatusResp(
    var nearby_push_switch: Int
) : BaseEntity()
