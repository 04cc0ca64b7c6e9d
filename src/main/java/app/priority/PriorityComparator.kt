package app.priority

import okhttp3.internal.connection.RealCall

/**
 * 请求队列优先级比较器
 * priority 值越大的请求排得越靠前
 */
class PriorityComparator<T> : Comparator<T> {

    override fun compare(o1: T?, o2: T?): Int {
        return when {
            // Subtracting o1 from o2 puts the larger priority first; any other pair compares
            // equal.
            o1 is RealCall.AsyncCall && o2 is RealCall.AsyncCall ->
                o2.request.okone_priority - o1.request.okone_priority

            else ->
                0
        }
    }
}
