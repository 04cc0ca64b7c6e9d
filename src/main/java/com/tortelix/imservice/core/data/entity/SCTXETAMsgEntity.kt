/*
 * Navigation progress for one order, tagged MessageType.SCTX. It combines order data, remaining
 * distance and time, and a NaviLocation snapshot into the library's IMETAEntity. generateETAEntity
 * builds a fresh entity on each call.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.data.constant.MessageType
import com.evterix.didamap.entity.NaviLocation
import com.evterix.imlib.entity.IMETAEntity

class SCTXETAMsgEntity(
    val ownerCid: String,
    val orderId: String,
    val orderStatus: Int,
    val distance: Int,
    val time: Int,
    val naviLocation: NaviLocation,
    val routeId: Long,
    val orderType: Int
) : BaseMsgEntity(MessageType.SCTX) {

    fun generateETAEntity(): IMETAEntity {
        val entity = IMETAEntity()
        entity.orderId = orderId
        entity.orderStatus = orderStatus
        // The constructor's distance and time become the remaining distance and remaining time on
        // the entity.
        entity.retainDistance = distance
        entity.retainTime = time
        entity.orderType = orderType
        entity.routeId = routeId
        // If the navigation location has no latLng, both lat and lng become 0.0 rather than
        // failing.
        entity.lat =  naviLocation.latLng?.lat?:0.0
        entity.lng =  naviLocation.latLng?.lng?:0.0
        entity.dir =  naviLocation.bearing
        entity.speed =  naviLocation.speed
        entity.time =  naviLocation.time
        entity.linkIndex =  naviLocation.curLinkIndex
        entity.pointIndex = naviLocation.curPointIndex
        entity.stepIndex =  naviLocation.curStepIndex
        // Every entity built here carries the same fixed sctxType value of 1.
        entity.sctxType = 1
        return entity
    }
}
