/*
 * Route refresh notice for one order, tagged MessageType.SCTX and converted into the library's
 * IMRefreshEntity.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.data.constant.MessageType
import com.evterix.imlib.entity.IMRefreshEntity

class SCTXRouteMsgEntity(
    val orderId: String,
    val orderStatus: Int,
    val psgCid: String,
    val orderType: Int
) : BaseMsgEntity(MessageType.SCTX) {

    /**
     * Only orderId, orderStatus and orderType are copied into the entity; psgCid is held here but
     * not placed in it.
     */
    fun generateRefreshEntity(): IMRefreshEntity {
        val entity = IMRefreshEntity()
        entity.orderId = orderId
        entity.orderStatus = orderStatus
        entity.orderType = orderType
        return entity
    }
}
