package report

import android.content.Context
import app.tracker.core.EventReporter

/**
 * Ad event reporting: keeps the device token ("sf") and session key ("tf") handed over by an
 * opening link, and sends ad view events through EventReporter.
 */
object AdEventReporter {

    @Volatile
    private var deviceToken: String? = null

    @Volatile
    private var sessionKey: String? = null

    @JvmStatic
    fun setDeviceToken(token: String?) {
        deviceToken = token
    }

    @JvmStatic
    fun getDeviceToken(): String? = deviceToken

    @JvmStatic
    fun setSessionKey(key: String?) {
        sessionKey = key
    }

    @JvmStatic
    fun getSessionKey(): String? = sessionKey

    @JvmStatic
    fun onAdViewEvent(context: Context, eventId: String, json: String) {
        EventReporter.onAdViewEvent(context, eventId, json)
    }

    @JvmStatic
    fun onEvent(context: Context, eventId: String, params: Map<String, Any>?, refreshStats: Boolean) {
        EventReporter.onEvent(context, eventId, params, refreshStats)
    }

    @JvmStatic
    fun onEvent(context: Context, eventId: String, params: Map<String, Any>?, refreshStats: Boolean, enableHook: Boolean) {
        EventReporter.onEvent(context, eventId, params, refreshStats, enableHook)
    }
}
