/*
 * Holds the transport that ChatReadableModel.constructEntity switches on, socket by default.
 */
package com.tortelix.imservice.logic.entity

import com.tortelix.imservice.logic.constants.ChatSendType
import java.io.Serializable

class ReadableLogicModel(var sendType: ChatSendType = ChatSendType.SOCKET) : Serializable
