/*
 * Location report tagged MessageType.LOCATION that copies a DDLocation, field by field, into the
 * library's IMLocEntity for sending.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.data.constant.MessageType
import com.evterix.didamap.location.entity.DDLocation
import com.evterix.imlib.entity.IMLocEntity

class LocationMsgEntity(val ownerCid: String, val location: DDLocation) :
    BaseMsgEntity(MessageType.LOCATION) {


    /**
     * Builds a new IMLocEntity on each call from the current location values. Direction and
     * altitude are converted with toFloat to fit the entity's fields.
     */
    fun generateLocEntity(): IMLocEntity {
        val entity = IMLocEntity()
        entity.dir = location.direction.toFloat()
        entity.speed = location.speed
        entity.lat = location.lat
        entity.lng = location.lng
        entity.altitude = location.altitude.toFloat()
        entity.collectType = location.type
        // Two separate source times are kept: time comes from timeStamp and locTime from
        // locationTime.
        entity.time = location.timeStamp
        entity.accuracy = location.accuracy
        entity.locTime = location.locationTime
        // mapType is taken from the location's from field.
        entity.mapType = location.from
        return entity
    }
}
