/*
 * Reports the unsupported-phone screen's show and click as two events without parameters. It uses
 * the context from DiDaApplicationLike, so callers pass nothing.
 */
package app.tracking

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.AdTrackUtil

/**
 * 手机不支持的埋点方法
 */
object PhoneNotSupportedTracker {

    /**
     * 显示
     */
    fun trackShow() {
        val context = DiDaApplicationLike.context
        AdTrackUtil.onEvent(context, "ckd_phone_not_supported", null)
    }

    /**
     * 点击
     */
    fun trackClick() {
        val context = DiDaApplicationLike.context
        AdTrackUtil.onEvent(context, "ckd_phone_not_supported_click", null)
    }
}
