/*
 * Either places a point-picking overlay view on the map or clears it, depending on whether a point
 * JSON is given. With a point, it builds a MapStatus (target, zoom, no animation) and can apply it
 * with a screen anchor. It then replaces any existing view that has id map_point_view with a new
 * SelectMapPointView, which is anchored at the same screen point and wired back to the map view.
 * With an empty point, it removes the callback action and the overlay, and resets the anchor
 * without the top offset. Both branches need a host activity, and both return null.
 */
package com.belralor.booking.thresh.nativemap.action

import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.ViewGroup
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.widget.SelectMapPointView
import callback.ResultCallback
import search.source.MapStatus

class AddDidaMapNativeMarkerAction : IDidaMapBaseAction {

    /**
     * Resolves a drawable by name through Resources.getIdentifier, which returns 0 when no
     * drawable of that name exists.
     */
    private fun getDrawableIdByName(context: Context, resName: String): Int {
        return context.resources.getIdentifier(resName, "drawable", context.packageName)
    }

    override fun executeWithMapView(
        didaThreshContainer:DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: MutableMap<String, Any>,
        callback: ResultCallback?
    ): Any? {

        var point = funcParams["point"] as? String ?: ""
        // scale becomes the zoom level, 18 by default.
        val scale = funcParams["scale"] as? Double ?: 18.0
        val moveMap = funcParams["moveMap"] as? Boolean ?: true

        if (!StringUtils.isEmpty(point)) {   // 不为空，打点展示图标
            val mapPoint = GsonUtil.fromJson(point, MapPointEntity::class.java)

            val mapStatus = MapStatus()
            mapStatus.target = mapPoint.getLatLng()
            mapStatus.animate = false
            mapStatus.zoom = scale.toFloat()

            val screenPoint = Point()
            val topDp = funcParams["top"] as? Int ?: 0
            // Without a host activity, the parsed status is never applied and no view is added.
            val activity = didaThreshContainer?.hostActivity
            if (activity != null) {
                screenPoint.x = ScreenUtil.getScreenWidth() / 2
                // The x value is half the screen width. The y value is also half the screen width,
                // plus the status bar height and the top offset. For example, a width of 1080, a
                // 72 px status bar and 20 dp at density 3 give y = 540 + 72 + 60 = 672.
                screenPoint.y = ScreenUtil.getScreenWidth() / 2 + ScreenUtil.getStatusBarHeightRes(DiDaApplicationLike.context)+ScreenUtil.dpToPxInt(activity,topDp)
                // When moveMap is false, the map status is left alone, but the overlay is still
                // placed at screenPoint.
                if (moveMap){
                    mapStatus.targetScreen = screenPoint
                    mapView.ddMap?.setInfoWindowAdapter(mapStatus)
                }
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Any earlier overlay is removed first, so at most one view with this id is on the
                // map.
                val pointView = mapView.findViewById<ViewGroup?>(R.id.map_point_view)
                if (pointView != null) {
                    mapView.removeView(pointView)
                }

                // 使用图片名称代替：iconStr
                point = (funcParams["iconStr"] as? String) ?: ""
                val selectMapPointView = SelectMapPointView(activity)
                if (!TextUtils.isEmpty(point)) {
                    val resourceId = getDrawableIdByName(activity, point)
                    selectMapPointView.setMapPickViewImg(resourceId)
                }
                // Giving the view this id lets the next call, in either branch, find and remove
                // it.
                selectMapPointView.id = R.id.map_point_view
                mapView.addView(selectMapPointView, params)
                selectMapPointView.setEmptyViewPosition(screenPoint)
                // The map view is the listener, and the view starts from the parsed point.
                selectMapPointView.setMapCallListener(mapView)
                selectMapPointView.setStartPoint(mapPoint)
            }

        } else {
            // 点空值删除点作用
            mapView.removeMapViewCallbackAction()
            // The overlay and anchor are reset only when a host activity exists. The callback
            // action is removed in every case.
            if (didaThreshContainer != null && didaThreshContainer.hostActivity != null) {

                val pointView = mapView.findViewById<ViewGroup?>(R.id.map_point_view)
                if (pointView != null) {
                    mapView.removeView(pointView)
                }

                val mapStatus = mapView.ddMap?.getInfoWindowAdapter()
                val screenPoint = Point()
                screenPoint.x = ScreenUtil.getScreenWidth() / 2
                // This is the same anchor as above but without the top offset, so the default
                // centre is restored.
                screenPoint.y = ScreenUtil.getScreenWidth() / 2 + ScreenUtil.getStatusBarHeightRes(DiDaApplicationLike.context)
                mapStatus?.targetScreen = screenPoint
                mapView.ddMap?.setInfoWindowAdapter(mapStatus)
            }
        }

        return null
    }
}
