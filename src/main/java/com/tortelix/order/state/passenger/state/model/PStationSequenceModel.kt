package com.tortelix.order.state.passenger.state.model

import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity

import java.io.Serializable

/**
Describe: 拼公交订单顺序
 */
class PStationSequenceModel : Serializable {
    // 订单顺序
    var dateList: List<RideTrackInfoEntity>? = emptyList()
}
