/*
 * Holds tracking event names as compile-time string constants, mostly the lowercased constant
 * name.
 */
package com.tortelix.imservice.core.data.constant

object TrackEvent {
    const val HCKD_MESSAGE_SERVICE_ERROR = "hckd_message_service_error"

    /* 发送聊天消息 */
    const val HCKD_ALL_CHAT_MESSGAE_SEND = "hckd_all_chat_messgae_send"

    /* 已读消息 */
    const val HCKD_ALL_CHAT_READ = "hckd_all_chat_read"

    /* 同步离线消息 */
    const val HCKD_ALL_CHAT_SYNCRET = "hckd_all_chat_syncret"

    /**
     * Unlike the other events, its value is a camel-case string rather than the lowercased
     * constant name.
     */
    const val HCKD_LOCAL_MESSAGE_SERVICE_ERROR = "LocalMessageServiceError"
}
