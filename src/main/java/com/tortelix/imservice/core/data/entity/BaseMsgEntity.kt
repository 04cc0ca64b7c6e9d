/*
 * Base for outgoing message entities, each fixing its MessageType when constructed.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.data.constant.MessageType
import java.io.Serializable

open class BaseMsgEntity(val type: MessageType) : Serializable
