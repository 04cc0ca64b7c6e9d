/*
 * Requests an AI route plan for a list of waypoints and a scene, and turns the reply into a single
 * RouteEntity. requestRoute builds the query from the base client's common parameters plus
 * waypoint lists joined into strings, then enqueues the call on the inherited OkHttp client. Every
 * outcome is posted to the RouteResultCallback through the inherited handler. Network failures,
 * non-200 replies, empty bodies and successes are also passed to reportSearch, which sends them as
 * a tracking event through MapManager.
 */
package app.elveria

import manager.MapManager
import app.map.listener.RouteResultCallback
import app.sctx.upload.BaseHttpClient
import com.evterix.didamap.entity.ElveRiaEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.ReqWayPoint
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.JsonUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ElveRiaClient : BaseHttpClient() {

    /**
     * 按场景请求 AI 路线规划结果
     */
    fun requestRoute(
        wayPoints: List<ReqWayPoint>, // 途径点
        scene: String, // 场景
        timeStamp: Long,
        callBack: RouteResultCallback
    ) {
        // All query values are collected here first, then appended to the URL in one step after
        // every key is set.
        val queryParams = HashMap<String, String>()
        val reqBuilder = newRequestBuilder()
        // 公参
        queryParams.putAll(getBaseParams())

        // The builder first gets the bare endpoint URL; a later url() call replaces it with the
        // same URL plus the query string.
        var url: String? = null
        url = buildUrl(ElveRiaApi.ROUTE_V1_PATH)
        reqBuilder.url(url)

        // Waypoints are joined into parallel strings, e.g. (lng 116.3, lat 39.9, status 1, city
        // 131) then (116.4, 40.0, 0, 131) gives coords "116.3,39.9;116.4,40.0", status "1,0" and
        // city "131,131".
        var coordstr = ""
        var statusstr = ""
        var citystr = ""
        for (i in wayPoints.indices) {
            val point = wayPoints[i]
            // The separator is empty for the last waypoint, so no joined string ends with a
            // trailing separator.
            val cordsSplite = if (i == wayPoints.size - 1) "" else ";"
            val statusSplite = if (i == wayPoints.size - 1) "" else ","
            val citySplite = if (i == wayPoints.size - 1) "" else ","
            // Each coordinate pair is written longitude first, then latitude.
            coordstr += "" + point.lng + "," + point.lat + cordsSplite
            statusstr += point.status.toString() + statusSplite
            citystr += point.cityId.toString() + citySplite
        }
        queryParams["coords"] = coordstr
        queryParams["status"] = statusstr
        queryParams["city"] = citystr
        queryParams["reqcds"] = "0"
        queryParams["respcds"] = "0"
        // The user id comes from the MapManager singleton at the moment the request is built.
        queryParams["cid"] = MapManager.getInstance().userCid;
        queryParams["scene"] = scene
        queryParams["timestamp"] = timeStamp.toString()

        reqBuilder.url(appendQuery(url, queryParams))
        // Start and end waypoints are kept for reportSearch; on an empty list first() throws
        // NoSuchElementException before any request is sent.
        val startPos = wayPoints.first()
        val endPos = wayPoints.last()

        val request = reqBuilder.build()
        // enqueue runs the call asynchronously, so the callbacks below run on OkHttp's worker
        // threads, which is why results reach callBack only through handler.post.
        val call = httpClient.newCall(request)
        call.enqueue(object : Callback {
            // A transport failure is reported as code -1 with the exception message, or "no msg"
            // when it has none.
            override fun onFailure(call: Call, e: IOException) {
                handler.post(object : Runnable {
                    override fun run() {
                        callBack.failed(-1, e.message ?: "no msg")
                    }
                })
                // The search event is sent directly on the OkHttp thread, so it may run before the
                // posted callback; -1 values mark a failed search.
                reportSearch(
                    -1,
                    scene,
                    startPos,
                    endPos,
                    -1.0,
                    -1.0,
                    -1.0,
                    -1,
                    "",
                    "",
                    ""
                )
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // Any status other than 200, including other 2xx codes, is treated as a failure
                // and passed on with the HTTP code.
                if (response.code != 200) {
                    handler.post(object : Runnable {
                        override fun run() {
                            callBack.failed(response.code, "server error!")
                        }
                    })
                    reportSearch(
                        -1,
                        scene,
                        startPos,
                        endPos,
                        -1.0,
                        -1.0,
                        -1.0,
                        -1,
                        "",
                        "",
                        ""
                    )
                    // The body is not read on this path, so the response is closed explicitly
                    // before returning.
                    response.close()
                    return
                }

                // The body is assumed present; bytes() reads all of it into memory at once.
                val body = response.body!!
                val bytes = body.bytes()
                // An empty body goes to the -2 branch.
                if (bytes != null && bytes.isNotEmpty()) {

                    // decodeBody, from the base client, turns the raw bytes into the text given to
                    // the JSON parser.
                    val resStr = decodeBody(bytes)

                    try {
                        val entity: ElveRiaEntity? =
                            JsonUtils.instance.fromJson(resStr, ElveRiaEntity::class.java)
                        // Success needs a parsed entity with a non-null res and a code of exactly
                        // 0; anything else falls to the -3 branch.
                        if (entity != null && entity.res != null && entity.code != null && entity.code == 0) {
                            // These defaults are kept when res is an empty list, so a route with
                            // zero distance, zero duration and an empty polyline is still
                            // delivered.
                            var lightcnt = 0
                            var tollfee = 0
                            var distance = 0.0
                            var duration = 0.0
                            var polyline = ArrayList<LatLng>()
                            var extroinfo = ""
                            var label = ""
                            // Only the first route in res is used; any further routes are ignored.
                            if (entity.res != null && entity.res!!.size > 0) {
                                lightcnt = entity.res!!.get(0).lightcnt
                                tollfee = entity.res!!.get(0).tollfee
                                distance = entity.res!!.get(0).distance.toDouble()
                                duration = entity.res!!.get(0).duration.toDouble()
                                if (entity.res!!.get(0).points != null) {
                                    for (point in entity.res!!.get(0).points!!) {
                                        // Each point becomes a LatLng built latitude first and
                                        // tagged TYPE.BAIDU.
                                        polyline.add(
                                            LatLng(
                                                point.lat.toDouble(),
                                                point.lng.toDouble(),
                                                TYPE.BAIDU
                                            )
                                        )
                                    }
                                }
                                extroinfo = entity.res!![0].extroinfo
                                label = entity.res!![0].label
                            }
                            // The single route is wrapped in a one-element list; fields not taken
                            // from the response are filled with "", 0.0, null or an empty list.
                            val routes = arrayListOf(
                                RouteEntity(
                                    "",
                                    distance,
                                    duration,
                                    "",
                                    tollfee.toDouble(),
                                    0.0,
                                    null,
                                    null,
                                    lightcnt,
                                    polyline,
                                    emptyList<Int>(),
                                    "",
                                    extroinfo,
                                    label
                                )
                            )
                            handler.post(object : Runnable {
                                override fun run() {
                                    callBack.success(routes)
                                }
                            })
                            // Successful searches are reported with status 0 and the real metrics,
                            // with extroinfo passed in the modelVersion slot.
                            reportSearch(
                                0,
                                scene,
                                startPos,
                                endPos,
                                distance,
                                duration,
                                tollfee.toDouble(),
                                lightcnt,
                                "",
                                extroinfo,
                                label
                            )
                        } else {
                            // This path posts -3 and sends no search event.
                            handler.post {
                                callBack.failed(-3, "content is null!")
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while parsing or building the route is posted as -4 with
                        // its message, and no search event is sent.
                        e.printStackTrace()
                        handler.post {
                            callBack.failed(-4, "exception: ${e.message}")
                        }
                    }
                } else {
                    // An empty body is posted as -2 and reported like a network failure.
                    handler.post(object : Runnable {
                        override fun run() {
                            callBack.failed(-2, "body is null!")
                        }
                    })
                    reportSearch(
                        -1,
                        scene,
                        startPos,
                        endPos,
                        -1.0,
                        -1.0,
                        -1.0,
                        -1,
                        "",
                        "",
                        ""
                    )
                }
            }
        })
    }

    /**
     * Builds the map for the ckd_navigation_ai_search event: status and scene are always included,
     * coordinates fall back to 0.0, and each nullable metric is added only when non-null.
     */
    fun reportSearch(
        status: Int,
        scene: String,
        start: ReqWayPoint?,
        end: ReqWayPoint?,
        distance: Double?,
        duration: Double?,
        fee: Double?,
        traffic: Int?,
        version: String?,
        modelVersion: String?,
        label: String?,
    ) {
        val eventMap: MutableMap<String, Any> = HashMap()
        eventMap["status"] = status
        eventMap["scene"] = scene
        // A missing start or end waypoint is recorded as coordinate 0.0 instead of leaving the key
        // out.
        eventMap["start_lat"] = start?.lat ?: 0.0
        eventMap["start_lng"] = start?.lng ?: 0.0
        eventMap["end_lat"] = end?.lat ?: 0.0
        eventMap["end_lng"] = end?.lng ?: 0.0
        // Callers in this client always pass non-null metrics, using -1 on failure, so these keys
        // are always present in their events.
        if (distance != null) {
            eventMap["distance"] = distance
        }
        if (duration != null) {
            eventMap["duration"] = duration
        }
        if (fee != null) {
            eventMap["fee"] = fee
        }
        if (traffic != null) {
            eventMap["traffic"] = traffic
        }
        if (version != null) {
            eventMap["version"] = version
        }
        if (modelVersion != null) {
            eventMap["modelversion"] = modelVersion
        }
        if (label != null) {
            eventMap["label"] = label
        }

        MapManager.getInstance().trackEvent("ckd_navigation_ai_search", eventMap)
    }
}
