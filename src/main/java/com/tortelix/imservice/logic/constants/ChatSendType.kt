/*
 * Names the two transports a chat message can be sent over.
 */
package com.tortelix.imservice.logic.constants

enum class ChatSendType {
    SOCKET,  //1、socket发送
    HTTP  //2、http发送
}
