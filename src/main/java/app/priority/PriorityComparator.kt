package app.priority

import okhttp3.Call
import okhttp3.Request

/**
 * 请求队列优先级比较器
 * priority 值越大的请求排得越靠前
 */
class PriorityComparator<T> : Comparator<T> {

    override fun compare(o1: T?, o2: T?): Int {
        val r1 = requestOf(o1)
        val r2 = requestOf(o2)
        return when {
            // Subtracting o1 from o2 puts the larger priority first; any other pair compares
            // equal.
            r1 != null && r2 != null ->
                r2.okone_priority - r1.okone_priority

            else ->
                0
        }
    }

    // The dispatcher queues OkHttp's RealCall.AsyncCall runnables; that class is internal to OkHttp,
    // so the request is read through the public okhttp3.Call its getCall() returns.
    private fun requestOf(o: Any?): Request? {
        if (o == null || o.javaClass.name != ASYNC_CALL) return null
        return try {
            (o.javaClass.getMethod("getCall").invoke(o) as? Call)?.request()
        } catch (e: Exception) {
            null
        }
    }

    private companion object {
        const val ASYNC_CALL = "okhttp3.internal.connection.RealCall\$AsyncCall"
    }
}
