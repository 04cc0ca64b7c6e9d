/*
 * Decodes route polylines from a JSON list and reports the decoded points back to the container as
 * an "AutoBidRoutePoints" event. The lines are parsed on the calling thread. Each route is then
 * decoded on a worker through PolylineDecoder, and the results are appended to three instance
 * lists that grow together. When the number of decoded routes equals the number of routes with
 * polylines, the main thread sends the collected lists. A negative respCode skips decoding and
 * sends only the page name and code.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tortelix.imservice.util.ThreadManager
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.belralor.booking.driver.entity.DistanceResultVO
import com.belralor.booking.driver.entity.DistanceResultVOList
import com.belralor.booking.map.entity.Point
import com.belralor.booking.map.utils.PolylineDecoder
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.tortelix.imservice.util.GsonUtil
import com.google.gson.reflect.TypeToken
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import callback.ResultCallback
import java.io.Serializable
import kotlin.jvm.internal.Ref

class DrawDistanceResultVOLineAction : IDidaMapBaseAction {

    /**
     * A new decoder is assigned at the start of every execute call, before the worker thread uses
     * it.
     */
    private var polylineDecoder: PolylineDecoder? = null

    /**
     * Pairs a Point with its route key. Both fields are lateinit, so reading either before it is
     * set throws.
     */
    class PointWithRouteKey : Serializable {
        lateinit var point: Point
        lateinit var routekey: String
    }


    // 用一个 ArrayList 来保存路线数据点
    private val mDecodes = ArrayList<List<List<Double>>>()
    /**
     * mDecodes1 holds the same decoded routes as Point lists, and routeKeyList holds one key per
     * route. Index i in all three lists refers to the same route.
     */
    private val mDecodes1 = ArrayList<List<Point>>()
    private var routeKeyList = ArrayList<String>()

    // 主线程 Handler，用于数据传递
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        // No message type is handled here. The handler is used only through post, to run the event
        // sending on the main looper.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // 可以根据不同的消息 type 进行处理
            }
        }
    }

    // 添加路线到地图上
    private fun drawRouteOnMap(
        mapView: DiDaMapViewProxy?,
        points: List<Point>?,
        isSelect: Boolean,
        index: Int
    ) {
        // Drawing stops when there is no map or when the point list is null or empty.
        if (mapView?.ddMap == null) return
        if (points.isNullOrEmpty()) return

        // Each point is wrapped as a LatLng tagged TYPE.TENCENT.
        val latLngs = ArrayList<LatLng>()
        for (point in points) {
            latLngs.add(LatLng(point.lat, point.lng, TYPE.TENCENT))
        }

        val uiThreshColor =
            if (isSelect) Color.parseColor("#57C165")
            else Color.parseColor("#A8E3B0")

        // The route texture comes from the asset map_line_light_blue.png. Width stays 30, and the
        // last argument is 20 for the selected route and 19 otherwise.
        val drawable = BitmapDescriptorFactory
            .fromAsset("map_line_light_blue.png")
            .getBitmap(mapView.context)

        // 添加纹理路线
        mapView.ddMap.addTexturedRoute(
            latLngs,
            30,
            drawable,
            if (isSelect) 20 else 19
        )
    }

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        val currentPageName: String?
        val lines: String?
        val highlightIndex: Int?
        val respCode: Int?
        var resultRef = Ref.ObjectRef<List<Point>>()
        polylineDecoder = PolylineDecoder()
        // data must be a map, or this cast throws. The nullable casts below still throw if a key
        // holds a non-null value of another type.
        val dataMap = funcParams["data"] as MutableMap<*, *>

        currentPageName = funcParams["currentPageName"] as String?
        lines = dataMap["lines"] as String?
        highlightIndex = dataMap["highlightIndex"] as Int?
        respCode = dataMap["respCode"] as Int?


        if (respCode != null && respCode < 0) {
            // For a negative respCode such as -1, the event carries only currentPageName (empty
            // when null) and respCode, and it is sent on the main thread.
            mHandler.post {
                val dataJson = GsonUtil.objectToJson(
                    mapOf<String, Any>(
                        "currentPageName" to (currentPageName ?: ""),
                        "respCode" to respCode
                    )
                )
                sendMessage("AutoBidRoutePoints", dataJson, didaThreshContainer)
            }
            return null
        }

        // When lines is null, nothing is decoded and no event is sent.
        lines?.let {
            val pointList: List<DistanceResultVO> =
                GsonUtil.jsonToListGeneric(it, object : TypeToken<List<DistanceResultVO>>() {}.type)
            // Decoding goes ahead only if Gson returns an ArrayList.
            if (pointList is ArrayList<DistanceResultVO>) {
                val distanceResultVOList = DistanceResultVOList()
                distanceResultVOList.distanceResultVOList = pointList
                if (distanceResultVOList.distanceResultVOList == null) return null

                // 获取 distanceResultVOList 中含有 polylines 的路线数量
                val distanceResultVOListSize =
                    distanceResultVOList.distanceResultVOList?.count { !it.polylines.isNullOrEmpty() } ?: 0

                // The shared lists are cleared before the worker starts, so entries from an
                // earlier call do not count toward this call's total. If no route has polylines,
                // the expected count is 0 and no event is ever sent.
                mDecodes.clear()
                mDecodes1.clear()
                routeKeyList.clear()

                // 在子线程处理
                ThreadManager.execute( Runnable {
                    // 逐条解析路线
                    val distanceResultVOList = distanceResultVOList.distanceResultVOList!!
                    for ((index, distanceResultVO) in distanceResultVOList.withIndex()) {
                        val routekey = distanceResultVO.routekey
                        val decodes = ArrayList<List<Double>>()
                        val decodes1 = ArrayList<Point>()
                        distanceResultVO.polylines?.let {
                            // Routes with empty polylines are skipped here, matching the filter
                            // used for the expected count. For example, 4 routes where one has an
                            // empty string give an expected count of 3.
                            if (it.isEmpty()) return@let

                            // decodeSync receives the encoded polylines, a flag that is true only
                            // for the first route, and the route index. Its callback appends one
                            // entry to each shared list.
                            polylineDecoder!!.decodeSync(
                                distanceResultVO.polylines,
                                index ==0,
                                index
                            ) { decode, _, _ ->
                                resultRef.element = decode
                                // Each point is stored twice: once as a [lng, lat] pair with
                                // longitude first, and once as the Point itself.
                                for (point in decode) {
                                    val lngLat = ArrayList<Double>()
                                    lngLat.add(point.lng)
                                    lngLat.add(point.lat)
                                    decodes.add(lngLat)
                                    decodes1.add(point)
                                }
                                mDecodes.add(decodes)
                                mDecodes1.add(decodes1)
                                // A null route key is stored as an empty string, which keeps
                                // routeKeyList aligned with the decoded lists.
                                routeKeyList.add(routekey ?: "")

                                // Completion is detected by comparing the number of decoded routes
                                // with the number of input routes that have polylines. With 3 such
                                // routes, one event is sent after the third decode callback.
                                val listSizeLeft = mDecodes.size

                                // 全部路线解析完成后回传
                                if (listSizeLeft == distanceResultVOListSize) {
                                    // The posted block puts the shared list objects into the map,
                                    // so their contents are serialized when the block runs on the
                                    // main thread.
                                    mHandler.post {
                                        val res = mutableMapOf<String, Any>(
                                            "currentPageName" to (currentPageName ?: ""),
                                            "AutoBidRoutePoints" to mDecodes,
                                            "RoutePoints" to mDecodes1
                                        )
                                        // highlightIndex and respCode are added only when present.
                                        // routeKeyList is always included.
                                        if (highlightIndex != null) {
                                            res["highlightIndex"] = highlightIndex
                                        }
                                        res["routeKeyList"] = routeKeyList
                                        if (respCode != null) {
                                            res["respCode"] = respCode
                                        }
                                        val dataJson = GsonUtil.objectToJson(res)
                                        sendMessage("AutoBidRoutePoints", dataJson, didaThreshContainer)
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
        // The method returns immediately. Results reach the page only through the sent event, and
        // the callback is not called.
        return null
    }

    /**
     * Passes the event name and JSON string straight to the container's sendEvent.
     */
    fun sendMessage(eventName: String, data: String,didaThreshContainer: DidaThreshContainer) {
        didaThreshContainer.sendEvent(eventName, data)
    }

}
