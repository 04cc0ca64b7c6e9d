/*
 * Passes an IM chat entity on, together with its target cid, package type and sync data.
 */
package com.tortelix.imservice.config

import com.evterix.imlib.entity.IMChatEntity

interface ISignalerHandler {
    // 公用的方法 数据分发
    fun dispatchSignal(
        entity: IMChatEntity,
        targetCid: String,
        packageType: Int,
        syncType: Int,
        syncKey: Long,
    )
}
