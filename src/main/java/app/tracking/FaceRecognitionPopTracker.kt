/*
 * Sends the face-recognition popup's view and click events with a Context the caller supplies.
 * Only the click carries a parameter, click_tab; the view passes null parameters.
 */
package app.tracking

import android.content.Context
import com.belralor.booking.util.AdTrackUtil

object FaceRecognitionPopTracker {

    /**
     * 人脸识别弹窗 点击事件
     * @param click_tab 点击类型
     */
    fun trackClick(context: Context, click_tab: Int) {
        val map = mutableMapOf<String, Any>()
        map["click_tab"] = click_tab
        AdTrackUtil.onEvent(context, "ckd_sfc_driver_faceRecognition_pop_click", map)
    }

    /**
     * 人脸识别弹窗 展示事件
     */
    fun trackView(context: Context) {
        AdTrackUtil.onEvent(context, "ckd_sfc_driver_faceRecognition_pop_view", null)
    }
}
