/*
 * Holds the sync parameters (sid, sync type, package type and sync key) and maps them one-to-one
 * onto a WanderSnyckeyMsgEntity.
 */
package com.tortelix.imservice.logic.entity

import com.tortelix.imservice.core.data.constant.PackageType
import com.tortelix.imservice.core.data.entity.WanderSnyckeyMsgEntity

class ChatWanderSyncKeyModel(
    var sid: String = "",
    var syncType: Int = 11,
    var packageType: PackageType = PackageType.CARPOOL,
    var syncKey: Long = 0,
    val logicModel: ReadableLogicModel = ReadableLogicModel()
) : BaseMsgModel() {

    fun constructEntity(): WanderSnyckeyMsgEntity {
        // logicModel and targetCid are not passed to the entity.
        return WanderSnyckeyMsgEntity(sid, syncType, packageType, syncKey)
    }

}
