/*
 * Places a marker on the map from a parameter map, taking one of two paths. If the nested `marker`
 * map has a non-empty `popo`, it is handed to `addCenterMarker`. That path moves the map so a
 * point sits at a fixed screen pixel and overlays a `SelectMapPointViewForDynamic` tagged
 * `R.id.map_point_view`, or, when the point is empty, removes that overlay and resets the map's
 * target pixel. Otherwise a `MarkerOptions2` is built from the marker fields, with an icon decoded
 * from the `image` bytes. It replaces any marker already stored in `ddMap.markers` under the same
 * id. Both paths return null.
 */
package com.belralor.booking.thresh.nativemap.action

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import map.option.MarkerOptions2
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.LatLng
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.passenger.helper.PassengerPlaceAnOrderHelper
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.widget.SelectMapPointViewForDynamic
import callback.ResultCallback
import search.source.MapStatus

/**
* Description: 增加一个marker
*/
class AddMarkerAction : IDidaMapBaseAction {

    /**
     * 添加中心点图标
     */
    private fun addCenterMarker(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: MutableMap<String, Any?>,
        bitmap: Bitmap?
    ) {
        // These keys are read from the nested marker map, which is what `executeWithMapView`
        // passes here as `funcParams`.
        val pointStr: String = funcParams["point"] as? String ?: ""
        val scale = funcParams["scale"]?.toString()?.toFloat() ?: 18f
        val update = funcParams["update"] as? Boolean ?: false
        val moveMap = funcParams["moveMap"] as? Boolean ?: true
        val iconStr: String = funcParams["iconStr"] as? String ?: ""
        if (!StringUtils.isEmpty(pointStr)) {
            val point = GsonUtil.fromJsonString(pointStr, MapPointEntity::class.java)
            val pixel = Point()
            val topInSP  = funcParams["top"] as? Int ?: 0
            // Without a host activity nothing is moved or drawn on this branch.
            didaThreshContainer?.hostActivity?.also { activity ->
                pixel.x = ScreenUtil.getScreenWidth() / 2
                // The y value is half the screen width, plus the status bar height, plus `top`
                // converted from dp. For example, width 1080, bar 60 px and top 10 dp at density 3
                // give 540 + 60 + 30 = 630.
                pixel.y = ScreenUtil.getScreenWidth() / 2 + ScreenUtil.getStatusBarHeightRes(
                    DiDaApplicationLike.context
                ) + ScreenUtil.dpToPxInt(activity, topInSP)
                // With `moveMap` false, the map keeps its position and only the overlay view is
                // placed.
                if (moveMap) {
                    //更新地图
                    val mapStatus = MapStatus().apply {
                        target = point.latLng
                        animate = false
                        zoom = scale
                        rotate = false
                        targetScreen = pixel
                    }
                    mapView.ddMap?.setMapStatus(mapStatus)
                }

                //移动地图后添加中心点图标
                val mLayoutParams = ViewGroup.MarginLayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                var vMapPick =
                    mapView.findViewById<ViewGroup>(R.id.map_point_view)
                if (vMapPick is SelectMapPointViewForDynamic) {
                    // An update that carries a bitmap only swaps the bubble on the existing view
                    // and returns. In every other case the old view is removed and rebuilt, so at
                    // most one view with this id is added.
                    if (update) {
                        if (bitmap != null) {
                            vMapPick.setBubbleBitMap(bitmap)
                            return
                        }
                    }
                    mapView.removeView(vMapPick)
                }
                vMapPick = SelectMapPointViewForDynamic(activity)
                // The drawable is looked up by resource name, and an unknown name resolves to id
                // 0.
                if (!TextUtils.isEmpty(iconStr)) {
                    vMapPick.setMapPickViewImg(
                        getDrawableIdByName(
                            activity,
                            iconStr
                        )
                    )
                }

                if (bitmap != null) {
                    vMapPick.setBubbleBitMap(bitmap)
                }
                // The fixed id lets later calls find, update or remove this same view through
                // `findViewById`.
                vMapPick.id = R.id.map_point_view
                mapView.addView(vMapPick, mLayoutParams)
                vMapPick.setEmptyViewPosition(pixel)
                vMapPick.setMapCallListener(mapView)
            }
        } else {

            // This is called even when there is no host activity, before the early return below.
            mapView.removeMapViewCallbackAction()
            if (didaThreshContainer?.hostActivity == null) {
                return
            }
            var vMapPick = mapView.findViewById<ViewGroup>(R.id.map_point_view)
            vMapPick?.let {
                mapView.removeView(vMapPick)
            }

            //更新地图
            val mapStatus = mapView.ddMap?.mapStatus
            val pixel = Point()
            pixel.x = ScreenUtil.getScreenWidth() / 2
            pixel.y =
                ScreenUtil.getScreenWidth() / 2 + ScreenUtil.getStatusBarHeightRes(
                    DiDaApplicationLike.context
                )

            // Only `targetScreen` is changed on the current map status. Unlike the branch above,
            // this pixel leaves out the `top` offset.
            mapStatus?.targetScreen = pixel
            mapView.ddMap?.setMapStatus(mapStatus)
        }
    }

    /**
     * 通过imageName获取drawable中的id
     *
     * @param imageName image的名字
     */
    private fun getDrawableIdByName(
        activity: Context,
        imageName: String
    ): Int {
        // `getIdentifier` returns 0 when no drawable of that name exists in the app package.
        return activity.resources.getIdentifier(imageName, "drawable", activity.packageName)
    }

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: MutableMap<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        var marker =  funcParams["marker"] as?  MutableMap<String, Any?>
        marker?.let {
            // The `as String` cast throws if `popo` is present but null or not a String.
            if (it.containsKey("popo") && !TextUtils.isEmpty(it["popo"] as String)) {
                val image = funcParams["image"] as? ByteArray
                println(image?.size)
                // The nested marker map, not the outer parameters, is passed on. Bytes that cannot
                // be decoded give a null bitmap.
                addCenterMarker(didaThreshContainer, mapView, it, image?.let {bt -> BitmapFactory.decodeByteArray(bt, 0, bt.size) })
                return null
            }
            val image = funcParams["image"] as? ByteArray
            println(image?.size)

            var anchorU = it["anchorU"]?.toString()?.toFloat() ?: 0f
            val offset = it["offset"]?.toString()?.toFloat() ?: 0f
            val bitmap = image?.let {
                BitmapFactory.decodeByteArray(
                    image,
                    0,
                    image.size
                )
            }
            // With a positive offset, `anchorU` is recomputed from the offset in pixels over the
            // bitmap width and measured from the right edge when the given anchor is above 0.5.
            // For example, 10 dp at density 3 is 30 px, and on a 120 px bitmap that gives 0.25, or
            // 0.75 from the right.
            if (bitmap != null && offset > 0) {
                val offsetPx = ScreenUtil.dpToPx(
                    DiDaApplicationLike.context,
                    offset
                ).toFloat()
                anchorU = if (anchorU > 0.5) {
                    1 - offsetPx / bitmap.width
                } else {
                    offsetPx / bitmap.width
                }
            }
            // `id`, `markerClick` and `latLng` are cast without checks, so a missing or wrongly
            // typed value throws here.
            val id = it["id"] as String
            val bundle = Bundle()
            bundle.putInt(PassengerPlaceAnOrderHelper.bundleKeyMarkerType, it["markerClick"] as Int)

            val latLng =  it["latLng"] as MutableMap<String, Any>

            // 定义变量
            var lat = 0.0
            var lng = 0.0
            try {
                lat = when (val latVal = latLng["lat"]) {
                    is Int -> 1.0 * latVal
                    is Double -> latVal
                    else -> 0.0
                }

                lng = when (val lngVal = latLng["lng"]) {
                    is Int -> 1.0 * lngVal
                    is Double -> lngVal
                    else -> 0.0
                }
            } catch (e: Throwable) {
            }
            // A zero or unsupported coordinate stops the call before any existing marker is
            // removed.
            if (0.0 == lat || 0.0 == lng) {
                return null
            }
            val anchorV = it["anchorV"]?.toString()?.toFloat() ?: 0f
            // These fields are also cast without checks. `alpha` must arrive as a Double, so an
            // Int such as 1 throws.
            val options = MarkerOptions2().setAnchor(anchorU, anchorV).setZIndex(it["zIndex"] as Int).setTitle(it["title"] as String)
                .setInfoWindowEnabled(it["isShowInfoWindow"] as Boolean).setExtraInfo(bundle).setAlpha((it["alpha"] as Double).toFloat())
                .setDraggable(it["isDrager"] as Boolean)
                .setPosition(LatLng(lat, lng))
                .setClickable(false)
            // If no bitmap was decoded, no icon is set on the options.
            bitmap?.let { map ->
                options.setIcon(mapView.type, map)
            }
            // The old marker under this id is removed from the map first, so a repeated id
            // replaces rather than duplicates.
            mapView.ddMap?.let {   dmap ->
                dmap.markers?.get(id)?.let { marker ->
                    marker?.remove()
                }
            }

            val marker = mapView.ddMap?.addMarker(options)
            // A marker is stored only when it was created and the id is non-empty, and `put`
            // overwrites the stale entry removed above.
            if (marker != null && !TextUtils.isEmpty(id)) {
                mapView.ddMap?.let { map ->
                    map.markers?.put(id, marker)
                }
            }
        }
        return null
    }
}
