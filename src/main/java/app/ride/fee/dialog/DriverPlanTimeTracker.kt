/*
 * Reports analytics events for the driver's plan time dialog, one for button clicks and one for
 * slides. Each event goes through the shared REST client with the caller's source and the enum
 * values it is given. A call without a source is dropped, and any throwable raised while reporting
 * is caught and ignored.
 */
package app.ride.fee.dialog

import com.belralor.booking.dialog.track.BtnSource
import com.belralor.booking.dialog.track.DialogChoseSource
import app.net.RestNetClient

object DriverPlanTimeTracker {

    /**
     * Default source meaning none was given. Both track methods return without reporting when they
     * see it.
     */
    const val NO_SOURCE = -1;

    /**
     * 司机设置计划时间：点击按钮埋点
     */
    fun trackPlanTimeClick(source:Int = NO_SOURCE, btnSource:BtnSource, dialogChoseSource: DialogChoseSource){
        // Example: calling trackPlanTimeClick with only the two enum arguments leaves source at
        // -1, so nothing is sent.
        if ( source  == NO_SOURCE){
            return
        }

        try {
            RestNetClient.getInstance().reportTrack(
                "T_qckd_driver_setPlanTime_click",
                mapOf("source" to source,
                    "type" to btnSource.value,
                    "new_type" to dialogChoseSource.value)
            );
        } catch (e: Throwable) {
            //上报失败不影响业务
        }
    }

    /**
     * 司机设置计划时间：滑动埋点
     */
    fun trackPlanTimeSlide(source:Int = NO_SOURCE, dialogChoseSource: DialogChoseSource){
        if ( source  == NO_SOURCE){
            return
        }

        // Slide events put the dialog source under "type", whereas click events put it under
        // "new_type".
        try {
            RestNetClient.getInstance().reportTrack(
                "T_qckd_driver_setPlanTime_slide",
                mapOf("source" to source,
                    "type" to dialogChoseSource.value)
            );
        } catch (e: Throwable) {
            //上报失败不影响业务

        }
    }


}
