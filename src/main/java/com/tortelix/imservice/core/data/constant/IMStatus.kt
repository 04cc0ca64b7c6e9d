/*
 * Pairs each status with a code: zero when active, negatives for errors.
 */
package com.tortelix.imservice.core.data.constant

enum class IMStatus(val code:Int) {
    ACTIVE(0),
    ERROR_NULL(-1),
    ERROR_PROCESS(-2),
    ERROR_CONNECT(-3)
}
