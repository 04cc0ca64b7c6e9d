/*
 * Sends face-recognition popup events through AdReporter.onEvent with a Context supplied by the
 * caller: the view event carries no parameters, while the click event carries the clicked tab
 * value under click_tab.
 */
package app.analytics.order

import android.content.Context
import app.util2.AdReporter
import java.util.LinkedHashMap

/**
 * 人脸识别相关事件追踪器
 *
 * 负责上报人脸识别弹窗展示和点击事件埋点。
 */
object FaceRecognitionTracker {

    /**
     * 人脸识别弹窗曝光
     */
    fun showFaceRecognitionPop(context: Context) {
        AdReporter.onEvent(
            context, "ckd_sfc_driver_faceRecognition_pop_view", null
        )
    }

    /**
     * 人脸识别弹窗点击按钮
     */
    fun clickFaceRecognitionTab(context: Context, clickTab: Int) {
        val params = LinkedHashMap<String?, Any?>()
        params["click_tab"] = clickTab
        AdReporter.onEvent(
            context, "ckd_sfc_driver_faceRecognition_pop_click", params
        )
    }
}
