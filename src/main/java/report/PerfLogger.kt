package report

import android.util.Log

/**
 * Log output of the performance tools (CPU baseline and the like), one level a method.
 */
object PerfLogger {

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
