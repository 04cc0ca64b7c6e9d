/*
 * Reports safety ball analytics events through AdReporter from a single lazily created tracker.
 * Feedback events carry the ride id. Voice broadcast events carry the ride id and spoken text
 * taken from a JSON payload.
 */
package app.safety

import android.content.Context
import android.text.TextUtils
import app.util2.AdReporter
import com.belralor.booking.tinker.app.DiDaApplicationContext
import org.json.JSONObject

class SafetyBallTracker private constructor() {

    val FEEDBACK_VIEW_EVENT = "ckd_safety_ball_driver_behavior_feedback_view"
    val FEEDBACK_CLICK_EVENT = "ckd_safety_ball_driver_behavior_feedback_click"

    // 语音播报上报事件
    val VOICE_BROADCAST_EVENT = "ckd_driver_send_voice_broadcast"

    /**
     * A non-empty linkUrl records a click event; an empty one records a view event. Either event
     * carries only ride_id.
     */
    fun trackFeedback(linkUrl: String, rideId: String, context: Context) {
        try {
            val map = HashMap<String, Any>()
            map.put("ride_id", rideId)
            if (!TextUtils.isEmpty(linkUrl)) {
                AdReporter.onEvent(context, FEEDBACK_CLICK_EVENT, map)
            } else {
                AdReporter.onEvent(context, FEEDBACK_VIEW_EVENT, map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Missing rideId or voice_content keys are sent as empty strings, not skipped.
     */
    fun trackVoiceBroadcast(extra: JSONObject) {
        // isVoiceBroadcastEnabled returns true, so this never returns early.
        if (!isVoiceBroadcastEnabled()) return

        try {
            val otherRideId = extra.optString("rideId", "")
            val voiceContent = extra.optString("voice_content", "")

            val map = HashMap<String, Any>()
            map.put("ride_id", otherRideId)
            map.put("content", voiceContent)
            AdReporter.onEvent(DiDaApplicationContext.context, VOICE_BROADCAST_EVENT, map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: SafetyBallTracker? = null

        /**
         * Checks instance again inside the lock, so two threads arriving together still create
         * only one tracker.
         */
        fun getInstance(): SafetyBallTracker {
            var tracker = instance
            if (tracker == null) {
                synchronized(this) {
                    tracker = instance
                    if (tracker == null) {
                        tracker = SafetyBallTracker()
                        instance = tracker
                    }
                }
            }
            return tracker!!
        }
    }

    fun isVoiceBroadcastEnabled(): Boolean {
        return true
    }
}
