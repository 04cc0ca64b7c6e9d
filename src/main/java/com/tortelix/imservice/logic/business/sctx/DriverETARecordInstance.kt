/*
 * Keeps one shared counter that callers increment and reset to zero.
 */
package com.tortelix.imservice.logic.business.sctx

/**
 * ETA上传计数
 */
object DriverETARecordInstance {
    var etaCnt = 0

    fun addEtaCnt() {
        etaCnt++
    }

    /**
     * Restores the starting value, so counting begins again.
     */
    fun clear() {
        etaCnt = 0
    }
}
