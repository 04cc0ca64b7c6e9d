/*
 * Response extending BaseEntity with separate nullable pick-up and drop-off station lists;
 * SeatInnerEntity stores it as stationList.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.seat

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity

data class StationLocationListResp(
    val pickUpLocationEntityList : ArrayList<StationLocationEntity>?,
    val dropOffLocationEntityList : ArrayList<StationLocationEntity>?
): BaseEntity()
