/*
 * Sends plan-time click and slide tracking events through AdTrackUtil with the application
 * context. Both methods do nothing while source is left at its default, and wrap building and
 * sending the event in runCatching, so exceptions there are swallowed.
 */
package app.track

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.dialog.track.BtnSource
import com.belralor.booking.dialog.track.DialogChoseSource
import com.belralor.booking.util.AdTrackUtil

/**
 * @Description 计划时间设置相关埋点
 */
object PlanTimeTracker {

    /**
     * Default for source meaning no change origin; a call passing it sends no event.
     */
    const val INVALID_SOURCE = -1

    /**
     * 按钮点击埋点
     * @param source 改变来源
     * @param btnSource 按钮来源
     * @param dialogChoseSource 弹窗来源
     */
    fun reportPlanTimeClick(source: Int = INVALID_SOURCE, btnSource: BtnSource, dialogChoseSource: DialogChoseSource) {
        if (source == INVALID_SOURCE) {
            return
        }
        runCatching {
            val mapArg = mutableMapOf<String, Any>()
            mapArg["source"] = source
            mapArg["type"] = btnSource.value
            mapArg["new_type"] = dialogChoseSource.value
            AdTrackUtil.onEvent(
                DiDaApplicationLike.context,
                "T_qckd_driver_setPlanTime_click",
                mapArg
            )
        }
    }

    /**
     * 滑动埋点
     * @param source 改变来源
     * @param dialogChoseSource 弹窗来源
     */
    fun reportPlanTimeSlide(source: Int = INVALID_SOURCE, dialogChoseSource: DialogChoseSource) {
        if (source == INVALID_SOURCE) {
            return
        }
        runCatching {
            val mapArg = mutableMapOf<String, Any>()
            mapArg["source"] = source
            // Unlike the click event, "type" here carries the dialog source, and no button source
            // or "new_type" key is sent.
            mapArg["type"] = dialogChoseSource.value
            AdTrackUtil.onEvent(
                DiDaApplicationLike.context,
                "T_qckd_driver_setPlanTime_slide",
                mapArg
            )
        }
    }

}
