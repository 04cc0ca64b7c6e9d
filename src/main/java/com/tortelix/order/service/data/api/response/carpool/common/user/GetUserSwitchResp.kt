/*
 * Response extending BaseEntity that carries switch_status as a plain, non-null Int.
 */
package com.tortelix.order.service.data.api.response.carpool.common.user

import com.tortelix.order.service.data.api.response.BaseEntity

class GetUserSwitchResp(
    var switch_status: Int
) : BaseEntity()
