/*
 * Opens an external navigation app for a destination and reports the launch as an analytics event.
 * Each open method maps a NavMode constant to the app's mode value, builds a URI and limits an
 * ACTION_VIEW intent to that app's package. The intent starts from the application context with
 * FLAG_ACTIVITY_NEW_TASK only when the package manager can resolve it; otherwise a toast is shown.
 * trackNavEvent sends type 10 or 11 with a URL string.
 */
package com.belralor.booking.common.util

import android.content.Intent
import android.net.Uri
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo
import com.evterix.didamap.entity.LatLng
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.util.AdTrackUtil

object ThirdNavigationUtils {
    /**
     * Does nothing unless both start and end are given. The launched URI carries only the
     * destination and mode; startLat, the start address and region appear only in the string
     * passed to trackNavEvent.
     */
    fun openBaiduMap(startLat: LatLng?, endPoint: PointInfo?, navMode: Int) {
        if (startLat != null && endPoint != null) {
            val loc = LocationManager.getInstance().location
            val startAddress = if (loc != null) loc.longAddress else ""
            // The city name with the 市 character removed, or empty when no location is known.
            val region = loc?.cityName.orEmpty().replace(
                "市", ""
            )
            var modeStr = "driving"
            try {
                // An unknown mode keeps driving.
                when (navMode) {
                    NavMode.MODE_DRIVING -> modeStr = "driving"
                    NavMode.MODE_TRANSIT -> modeStr = "transit"
                    NavMode.MODE_WALKING -> modeStr = "walking"
                    NavMode.MODE_RIDING -> modeStr = "riding"
                }
                val exampleIntent2 =
                    "intent://map/direction?origin=latlng:" + startLat.lat + "," + startLat.lng + "|name:" + startAddress + "&destination=latlng:" + endPoint.originLatLng.lat + "," + endPoint.originLatLng.lng + "|name:" + endPoint.shortAddress + "&mode=&" + modeStr + "&region=" + region + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"
                val uri = Uri.parse(
                    "baidumap://map/direction?destination=latlng:" + endPoint.originLatLng.lat + "," + endPoint.originLatLng.lng + "|name:" + endPoint.shortAddress + "&mode=" + modeStr
                )
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory("android.intent.category.DEFAULT")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage("com.baidu.BaiduMap")
                // resolveActivity returns null when nothing in that package handles the URI, and
                // that case is shown as not installed.
                if (intent.resolveActivity(DiDaApplicationLike.context.packageManager) != null) {
                    DiDaApplicationLike.context.startActivity(intent)
                    trackNavEvent(10, exampleIntent2)
                } else {
                    ToastUtil.showToastText("百度地图未安装")
                }
            } catch (e: Exception) {
                // Any exception while building or starting the intent shows a broken-install toast
                // instead of reaching the caller.
                ToastUtil.showToastText("百度地图未正常安装")
                e.printStackTrace()
            }
        }
    }

    fun openAmap(startLat: LatLng, endPoint: PointInfo, navMode: Int) {
        // Coordinates come from the gd form of each LatLng. The mode number equals the NavMode
        // value for 0–3, and unknown values become 0. Unlike openBaiduMap there is no try/catch,
        // so a failure to start the activity reaches the caller.
        val endPointLatLng = endPoint.originLatLng
        var modeNum = 0
        when (navMode) {
            NavMode.MODE_DRIVING -> modeNum = 0
            NavMode.MODE_TRANSIT -> modeNum = 1
            NavMode.MODE_WALKING -> modeNum = 2
            NavMode.MODE_RIDING -> modeNum = 3
        }
        val uri = Uri.parse(
            "amapuri://route/plan/?" + "slat=" + startLat.gd.latitude + "&" + "slon=" + startLat.gd.longitude + "&" + "dlat=" + endPointLatLng.gd.latitude + "&" + "dlon=" + endPointLatLng.gd.longitude + "&" + "dname=" + endPoint.shortAddress + "&" + "dev=0&" + "t=" + modeNum
        )
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addCategory("android.intent.category.DEFAULT")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.autonavi.minimap")
        if (intent.resolveActivity(DiDaApplicationLike.context.packageManager) != null) {
            DiDaApplicationLike.context.startActivity(intent)
            // Tracked with type 11 and the full launched URI.
            trackNavEvent(11, uri.toString())
        } else {
            ToastUtil.showToastText("高德地图未安装")
        }
    }

    /**
     * Sends one analytics event with the type code and the URL; url may be null.
     */
    fun trackNavEvent(type: Int, url: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["type"] = type
        map["url"] = url
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context,
            "qckd_driver_start_third_app_navi",
            map
        )
    }


    /**
     * Source-retention marker for int mode parameters; its constants are the values that
     * openBaiduMap and openAmap switch on.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class NavMode {
        companion object {
            const val MODE_DRIVING = 0
            const val MODE_TRANSIT = 1
            const val MODE_WALKING = 2
            const val MODE_RIDING = 3
        }
    }
}
