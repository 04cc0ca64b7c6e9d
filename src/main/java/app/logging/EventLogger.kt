/*
 * Logging contract for named events tied to a request id, for numeric-coded errors and failures,
 * and for flushing.
 */
package app.logging

interface EventLogger {

    fun logEvent(eventName: String, requestId: String)

    fun logError(message: Int, throwable: Throwable?)

    fun logFailure(reason: Int, throwable: Throwable?)

    fun logEventFailure(eventName: String, reason: Int, requestId: String, throwable: Throwable?)

    fun flush()
}
