/*
 * Callback for each driver position message parsed by the location module.
 */
package com.tortelix.imservice.logic.business.location

/**
 * 监听司机的位置信息
 */
interface PositionListener {
    fun onPosMsgArrived(locationBean: LocationBean?)
}
