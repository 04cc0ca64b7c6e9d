/*
 * Response entity that wraps a list of ProtocolInfo entries.
 */
package com.belralor.booking.setting.entity

import com.tortelix.order.service.data.api.response.BaseEntity

data class ProtocolArray(
    var protocolArray :List<ProtocolInfo>
):BaseEntity()
