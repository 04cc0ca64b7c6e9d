/*
 * Builds a MultiRouteConfig from two Boolean parameters and sets it on navigatorDrive, and always
 * returns null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.tencent.navix.api.config.MultiRouteConfig
import callback.ResultCallback

// NavigatorSetMultiRouteConfig
//output              输入参数                                                                                  结果回调
//input               NavMultiRouteConfig(是否显示多方案：默认不显示  ； 导航开始后是否显示多方案：默认不显示)                                               无
//- setMultiRouteEnable：设置true后开启多方案功能，默认false。
//- setShowMultiRouteOnNavStart：设置true，导航开始后会自动切换到多方案界面，默认false。
class DidaNaviMapSetMultiRouteConfigAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // A missing or non-Boolean value counts as false, so both options default to off.
        val multiRouteEnable = (funcParams["multiRouteEnable"] as? Boolean) ?: false

        val showMultiRouteOnNavStart = (funcParams["showMultiRouteOnNavStart"] as? Boolean) ?: false

        // The config is built only from this call's parameters, so an omitted flag is sent as
        // false rather than keeping any earlier value. Nothing is set when navigatorDrive is null.
        mapView.navigatorDrive?.setMultiRouteConfig(
            MultiRouteConfig.builder()
                .setMultiRouteEnable(multiRouteEnable)
                .setShowMultiRouteOnNavStart(showMultiRouteOnNavStart)
                .build()
        )
        return null
    }
}
