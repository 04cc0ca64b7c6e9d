/*
 * Declares the route and ETA module contract, which covers sending a passenger's walking ETA,
 * storing ride and station-share passenger data for route delivery, and registering listeners that
 * receive incoming ETAs.
 */
package com.tortelix.imservice.logic.business.sctx

import com.tortelix.imservice.logic.business.location.ETAListener
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.didamap.entity.NaviLocation

/**
 * 路线和ETA业务模块
 */
interface ISCTXModule {

    /**发送乘客步行ETA*/
    fun sendPassengerWalkETA(
        orderId: String,
        time: Int,
        distance: Int,
        orderType: Int,
        location: NaviLocation,
        routeId: Long
    )

    /**设置顺路车主行程信息*/
    fun setRideEntity(
        rideEntity1: RideEntity?,
        rideEntity2: RideEntity?,
        rideEntity3: RideEntity?,
        mCurRideEntity: RideEntity?
    )
    /**
     * Replaces the whole station-share passenger cid set, and the clear method empties it.
     */
    fun resetStationSharePassengerCids(passengerList: List<String>)
    fun clearStationSharePassengerCids()


    /**接受乘客ETA下发的eta回调*/
    fun addListener(listener: ETAListener?)

    /**
     * Gives the cached pair of remaining distance and remaining time, or null when no entry
     * applies.
     */
    fun getCachedDriverReverseEta(orderId: String): IntArray?

    fun removeListener(orderId: ETAListener?)
}
