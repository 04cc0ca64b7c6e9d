package app.types

import android.util.Log

/**
 * Logging for the network helpers: throwables always, verbose lines only while verbose is on.
 */
object LogUtil {

    private const val TAG = "LogUtil"

    @Volatile
    private var verbose = false

    @JvmStatic
    fun setVerbose(enable: Boolean) {
        verbose = enable
    }

    @JvmStatic
    fun isVerbose(): Boolean = verbose

    @JvmStatic
    fun logThrowable(e: Throwable?) {
        Log.w(TAG, e)
    }
}
