package com.tortelix.imservice.logic.constants

/**
 * Each entry has a fixed numeric code, so reordering entries does not change any code.
 */
enum class ChatSendState(val value: Int) {
    RECEIVE(0),  //收到消息
    SUCCESS_READ(1),  //发送成功-已读
    FAIL(2),  //发送失败
    SENDING(3),  //发送中
    SUCCESS_UNREAD(4),  //发送成功-未读
    FAIL_SENSITIVE(5),  //含敏感词
}
