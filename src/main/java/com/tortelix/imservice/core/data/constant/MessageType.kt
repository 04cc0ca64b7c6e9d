/*
 * Lists four message kinds as plain constants that carry no extra value.
 */
package com.tortelix.imservice.core.data.constant

enum class MessageType {
    CHAT,
    PUSH,
    LOCATION,
    SCTX
}
