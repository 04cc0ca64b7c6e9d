/*
 * Lists the three named databases as plain constants without attached values.
 */
package com.tortelix.imservice.core.data.constant

enum class DbName {
    CHAT,
    RECENT_CHAT,
    NOTICE
}
