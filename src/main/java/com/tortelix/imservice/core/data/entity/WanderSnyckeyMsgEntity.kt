/*
 * A CHAT-type message entity holding a session id, a sync type, a package type that defaults to
 * CARPOOL and a sync key that starts at 0.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.constant.PackageType

class WanderSnyckeyMsgEntity(
    var sid: String = "",
    var syncType:Int,
    var packageType: PackageType = PackageType.CARPOOL,
    var syncKey: Long = 0L
): BaseMsgEntity(MessageType.CHAT)
