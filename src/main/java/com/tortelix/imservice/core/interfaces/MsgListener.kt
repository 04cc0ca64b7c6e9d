/*
 * Callback that receives a batch of arrived IM entities; every parameter except data has a
 * default.
 */
package com.tortelix.imservice.core.interfaces

import com.evterix.imlib.entity.IMBaseEntity

interface MsgListener {
    fun onMsgEntityArrived(data: List<IMBaseEntity>?, sid: String? = null, syncKey: Long = 0, packetType: Int = 0, syncType: Int = 1)
}
