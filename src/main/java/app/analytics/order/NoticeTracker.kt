/*
 * Reports notice and push events to AdReporter using the application context. Most public
 * functions funnel into reportNoticeEvent, which merges the message, level and push parameters
 * under a fixed event key. trackClickNotice also runs trackPushInfoClick, which sends one extra
 * event for a single push type, and trackRideNoticeClick passes the push map through unchanged.
 */
package app.analytics.order

import com.belralor.booking.tinker.app.DiDaApplicationContext
import app.util2.AdReporter
import java.util.HashMap

/**
 * 通知相关事件追踪器
 *
 * 负责上报通知接收、点击、推送等事件埋点。包含 applog 相关的事件处理。
 */
object NoticeTracker {

    /**
     * applog 上报 - 用户接到notice
     */
    fun trackGetNoticeWithParams(pushParams: Map<String, Any>, message: String, level: String) {
        reportNoticeEvent(message, "ckd_basic_app_getnotice", pushParams, level)
    }

    /**
     * applog 上报 - 用户接到notice，参数可为空
     */
    fun trackGetNotice(pushParams: Map<String, Any>?, message: String, level: String) {
        // Push parameters may be null here, in which case reportNoticeEvent sends only msg and
        // level.
        reportNoticeEvent(message, "ckd_basic_app_getnotice", pushParams, level)
    }

    /**
     * applog 上报 - 用户点击notice
     */
    fun trackClickNotice(pushParams: Map<String, Any>, message: String, level: String) {
        reportNoticeEvent(message, "ckd_basic_app_clicknotice", pushParams, level)
        // Runs after the notice-click event, so the type-specific click event is sent second.
        trackPushInfoClick(pushParams)
    }

    /**
     * applog 上报 - 行程相关通知点击上报
     */
    fun trackRideNoticeClick(pushParams: Map<String, Any>) {
        AdReporter.onEvent(
            DiDaApplicationContext.context,
            "ckd_basic_app_clicknotice_ride",
            pushParams
        )
    }

    /**
     * applog 上报 - 用户接到push
     */
    fun trackGetPush(pushParams: Map<String, Any>, message: String, level: String) {
        reportNoticeEvent(message, "ckd_basic_app_getpush", pushParams, level)
    }

    /**
     * applog 上报 - 用户点击push
     */
    fun trackClickPush(pushParams: Map<String, Any>, message: String, level: String) {
        reportNoticeEvent(message, "ckd_basic_app_clickpush", pushParams, level)
    }

    /**
     * applog 上报 - 按推送类型上报点击
     */
    private fun trackPushInfoClick(pushParams: Map<String, Any>) {
        try {
            // The cast throws when pushInfoType is missing or is not an Int; the catch below only
            // prints the stack trace, and no extra event is sent.
            val pushInfoType = pushParams["pushInfoType"] as Int
            when (pushInfoType) {
                // Only this value sends ckd_getpush_click, with an empty parameter map; any other
                // type sends nothing.
                174 -> {
                    AdReporter.onEvent(
                        DiDaApplicationContext.context,
                        "ckd_getpush_click",
                        HashMap()
                    )
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
    }

    /**
     * 通用的 applog 上报处理
     */
    private fun reportNoticeEvent(message: String, eventKey: String, pushParams: Map<String, Any>?, level: String) {
        val reportParams: MutableMap<String?, Any?> = HashMap()
        reportParams["msg"] = message
        reportParams["level"] = level
        if (pushParams != null) {
            // putAll runs after msg and level are set, so a push map that contains msg or level
            // keys overwrites those values.
            reportParams.putAll(pushParams)
        }
        AdReporter.onEvent(DiDaApplicationContext.context, eventKey, reportParams)
    }
}
