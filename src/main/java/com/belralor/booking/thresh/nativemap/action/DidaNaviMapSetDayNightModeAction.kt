/*
 * Converts the integer navDayNightMode parameter to a NavDayNightMode and applies it to
 * navigatorDrive, and always returns null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.tencent.navix.api.model.NavDayNightMode
import callback.ResultCallback

//NavigatorSetDayNightMode
//input               int(-1:未配置 ; 0:白天模式 ; 1:夜间模式  ;  2:自动模式)
//description hybrid  如果外部想手动控制黑白天模式，那么可以通过该方法切换。
class DidaNaviMapSetDayNightModeAction : IDidaMapBaseAction {


    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        //0:白天模式 ; 1:夜间模式  ;  2:自动模式)
        val navDayNightModeInt = (funcParams["navDayNightMode"] as? Int) ?: -1
        // A missing or non-Int value defaults to -1. That value, like any number other than 0, 1
        // or 2, maps to null and leaves the mode unchanged. For example, 2 selects AUTO.
        val navDayNightMode = when (navDayNightModeInt) {
            0 -> NavDayNightMode.DAY
            1 -> NavDayNightMode.NIGHT
            2 -> NavDayNightMode.AUTO
            else -> null
        }
        // 进行导航模式设置操作
        navDayNightMode?.let {
            // This does nothing when navigatorDrive is null.
            mapView.navigatorDrive?.setDayNightMode(navDayNightMode)
        }
        return null
    }
}
