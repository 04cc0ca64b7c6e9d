/*
 * Holds a single lazily created, process-wide map from a Long id to a Boolean flag; ids that were
 * never set read as false.
 */
package com.belralor.booking.util

class InternalRecordLocationCache {

    private val statusMap: MutableMap<Long, Boolean> = LinkedHashMap()

    fun getStatus(key: Long): Boolean {
        return statusMap[key] ?: false
    }

    fun setStatus(key: Long, status: Boolean) {
        statusMap[key] = status
    }

    companion object {
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            InternalRecordLocationCache()
        }

        fun getInstance() = instanceHolder.value
    }
}
