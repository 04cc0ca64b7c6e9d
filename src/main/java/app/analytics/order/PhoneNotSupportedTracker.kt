package app.analytics.order

import app.util2.AdReporter
import com.belralor.booking.app.DiDaApplicationLike

/**
 * 手机号暂不支持相关事件追踪器
 */
object PhoneNotSupportedTracker {

    /**
     * 手机号不支持展示
     */
    fun trackPhoneNotSupported() {
        // 手机号不支持展示
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_phone_not_supported", null)
    }

    /**
     * 手机号不支持点击
     */
    fun trackPhoneNotSupportedClick() {
        // 手机号不支持点击
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_phone_not_supported_click", null)
    }
}
