/*
 * Sends tracking events for safety feedback and driver voice broadcasts through
 * AdTrackUtil.onEvent. One lazily created singleton holds the event names. The voice method reads
 * its fields from a JSON object, and the feedback method picks between a click and a view event.
 * Both methods catch and print exceptions instead of passing them to the caller.
 */
package safety.feedback

import android.content.Context
import android.text.TextUtils
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.AdTrackUtil
import org.json.JSONObject
import java.util.HashMap

/**
 * 功能：安全行为反馈埋点
 */
class DriverSafetyTracker private constructor() {

    val isEnabled: Boolean
        get() {
            return true
        }

    companion object {
        private var sInstance: DriverSafetyTracker? = null
        /**
         * Double-checked lazy creation: the lock is taken only while no instance exists, and the
         * private constructor leaves this getter as the only way to obtain one.
         */
        val instance: DriverSafetyTracker
            get() {
                if (sInstance == null) {
                    synchronized(this) {
                        if (sInstance == null) {
                            sInstance = DriverSafetyTracker()
                        }
                    }
                }
                return sInstance!!
            }
    }


    val feedbackViewEvent = "ckd_safety_ball_driver_behavior_feedback_view"
    val feedbackClickEvent = "ckd_safety_ball_driver_behavior_feedback_click"

    // 语音播报
    val voiceBroadcastEvent = "ckd_driver_send_voice_broadcast"

    fun sendVoiceBroadcastEvent(extra: JSONObject) {
        // isEnabled is fixed at true, so this guard never stops the event.
        if (!isEnabled) return

        try {
            // Missing fields are reported as empty strings instead of failing.
            val rideId = extra.optString("rideId", "")
            val content = extra.optString("voice_content", "")
            val dict = HashMap<String, Any>()
            dict["ride_id"] = rideId
            dict["content"] = content
            // Uses the application context, whereas sendFeedbackEvent uses the context its caller
            // passes.
            AdTrackUtil.onEvent(DiDaApplicationContext.context, voiceBroadcastEvent, dict)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * link不为空时上报点击事件，否则上报曝光事件
     */
    fun sendFeedbackEvent(linkUrl: String, rideId: String, context: Context) {

        try {
            val dict = HashMap<String, Any>()
            dict["ride_id"] = rideId

            // A non-empty link means the user tapped through, so a click is reported; otherwise a
            // view is reported. The ride id is attached either way.
            if (!TextUtils.isEmpty(linkUrl)) {
                AdTrackUtil.onEvent(context, feedbackClickEvent, dict)
            } else {
                AdTrackUtil.onEvent(context, feedbackViewEvent, dict)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }


}
