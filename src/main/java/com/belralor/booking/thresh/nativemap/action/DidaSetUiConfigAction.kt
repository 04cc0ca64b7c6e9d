/*
 * Reads gesture and logo options from funcParams, builds map settings from them and applies those
 * settings to the map view's map. A dynamic config switch equal to 1 resets the logo position and
 * all four margins to 0. Margins are converted from dp to pixels before they are applied. The
 * method always returns null and never calls the callback.
 */
package com.belralor.booking.thresh.nativemap.action

import app.map4.MapSettingsBuilder
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

/**
 * 功能：设置地图UI
 */
class DidaSetUiConfigAction : IDidaMapBaseAction {
    /**
     * Each value is read with a safe cast and a default. A missing key, or a value of another
     * type, gives false, 0 or 0f instead of throwing. For example, a Double given for logoScale or
     * an Int given for a Boolean key falls back to the default.
     */
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // 拖动手势
        val scrollGesturesEnabled =
            funcParams["scrollGesturesEnabled"] as? Boolean ?: false
        // 双击手势
        val doubleClickEnable =
            funcParams["doubleClickEnable"] as? Boolean ?: false
        // logo位置
        val logoPosition =
            funcParams["logoPosition"] as? Int ?: 0
        // logo缩放
        val logoScale =
            funcParams["logoScale"] as? Float ?: 0f
        // logo距离顶部的距离
        val logoMarginTop =
            funcParams["logoMarginTop"] as? Int ?: 0
        // logo距离底部的距离
        val logoMarginBottom =
            funcParams["logoMarginBottom"] as? Int ?: 0
        // logo距离左部的距离
        val logoMarginLeft =
            funcParams["logoMarginLeft"] as? Int ?: 0
        // logo距离右部的距离
        val logoMarginRight =
            funcParams["logoMarginRight"] as? Int ?: 0
        // These mutable copies let the hide-logo switch override position and margins. Gestures
        // and logoScale always keep the requested values.
        var did_logoPosition = logoPosition
        var did_logoMarginTop = logoMarginTop
        var did_logoMarginBottom = logoMarginBottom
        var did_logoMarginLeft = logoMarginLeft
        var did_logoMarginRight = logoMarginRight
        // 隐藏 logo 开关打开时，logo 位置和边距全部归零
        if (DynamicConfigManager.getInstance().config.gethide_map_logo_switch() == 1) {
            did_logoPosition = 0
            did_logoMarginTop = 0
            did_logoMarginBottom = 0
            did_logoMarginLeft = 0
            did_logoMarginRight = 0
        }
        // Only the four margins pass through DisplayUtils.dpToPx. Position and scale are handed to
        // the builder unchanged.
        val mapSettings = MapSettingsBuilder()
            .enableGestures(scrollGesturesEnabled)
            .doubleClickEnable(doubleClickEnable)
            .logo(
                did_logoPosition,
                logoScale,
                DisplayUtils.dpToPx(did_logoMarginTop),
                DisplayUtils.dpToPx(did_logoMarginBottom),
                DisplayUtils.dpToPx(did_logoMarginLeft),
                DisplayUtils.dpToPx(did_logoMarginRight)
            )
        // When ddMap is null, nothing is applied and the action still returns null.
        mapView.ddMap?.applySettings(mapSettings)

        return null
    }
}
