/*
 * Implementers get an ETA entity, or a route refresh with its order type; orderId may be null.
 */
package com.tortelix.imservice.logic.business.location

import com.evterix.imlib.entity.IMETAEntity

/**
 * ETA更新与重新规划监听器
 */
interface ETAListener {
    fun ETAArrived(orderId: String?, etaEntity: IMETAEntity?)

    fun FreshRoute(orderId : String?, orderType : Int)
}
