/*
 * Response extending BaseEntity with a nullable list of IMUserStateEntity items.
 */
package com.tortelix.order.service.data.api.response.carpool.common.user

import com.tortelix.order.service.data.api.response.BaseEntity

class IMUserStateResp(
    var data: List<IMUserStateEntity>?
) : BaseEntity()
