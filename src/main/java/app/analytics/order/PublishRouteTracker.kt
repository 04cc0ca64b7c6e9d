/*
 * Reports a route publish attempt as two events. The first is an AdReporter createOrder event
 * built from the request, the response and the caller's list, selection and type values. The
 * second is a reportTrack setroute event carrying the route source, a success code and the route
 * id. A null request leaves out its fields, and a null response is reported as code -1 with
 * route_id 0.
 */
package app.analytics.order

import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.data.DPublishRouteSourceType
import app.net.RestNetClient
import app.util2.AdReporter
import java.util.HashMap

/**
 * 路线发布相关事件追踪器
 *
 * 负责上报路线发布、创建订单等事件埋点。
 */
object PublishRouteTracker {

    /**
     * 路线发布上报
     */
    fun reportPublishRoute(req: PublishRouteParams?, resp: PublishRouteResp?, sourceType: Int,
                          @DPublishRouteSourceType routeSourceType: Int, pointList: List<String>?,
                          pointCode: String?, routeType: Int) {
        var reqParams: MutableMap<String, Any?> = HashMap()
        if (req != null) {
            reqParams["start_time"] = req.getPlanStartTime()
            reqParams["start_lng"] = req.getStartLongitude()
            reqParams["start_lat"] = req.getStartLatitude()
            reqParams["start_address"] = req.getStartAddress()
            reqParams["end_lng"] = req.getEndLongitude()
            reqParams["end_lat"] = req.getEndLatitude()
            reqParams["end_address"] = req.getEndAddress()
            // A routeType of 7 maps to 2, and every other value maps to 1.
            reqParams["route_type"] = if (req.routeType == 7) 2 else 1
            reqParams["firstChoice"] = req.ridePreference
            reqParams["new"] = 2
            // autoBid inverts the flag: an autoBiddingEnable of 1 gives 0, and anything else gives
            // 1.
            val autoBid = if (req.autoBiddingEnable == 1) 0 else 1
            reqParams["autoBid"] = autoBid
            if (req.autoBiddingEnable == 1) {
                // degree is set only when auto bidding is on. For routeType 7 it joins the
                // truncated start distance with the end distance, so a start distance of 3.8
                // becomes 3 before the comma; for other route types it is matchPercent.
                reqParams["degree"] = if (req.routeType == 7) req.startDistance
                    .toInt().toString() + "," + req.endDistance else req.matchPercent
            }
        }
        if (resp != null) {
            reqParams["code"] = resp.getCode()
            reqParams["msg"] = resp.getMessage()
            if (resp.isSuccess) {
                reqParams["route_id"] = resp.route_id
            } else {
                // A failed response still reports its own code and message, but route_id is forced
                // to 0.
                reqParams["route_id"] = 0
            }
        } else {
            reqParams["route_id"] = 0
            reqParams["code"] = -1
            reqParams["msg"] = "网络信号不佳"
        }
        reqParams["list"] = pointList
        reqParams["select_uid"] = pointCode
        reqParams["source_type"] = sourceType
        reqParams["type"] = routeType
        // 创建订单
        AdReporter.onEvent(
            DiDaApplicationLike.context,
            "ckd_service_sfc_driver_click_createOrder",
            reqParams
        )

        // 创建路线
        val params: MutableMap<String, Any> = HashMap()
        params["source"] = routeSourceType
        // Here code is 0 only for a successful response, and both a failure and a null response
        // give 1, unlike the server code sent in the createOrder event.
        params["code"] = if ((resp != null && resp.isSuccess)) 0 else 1
        // Here route_id comes from any non-null response, even a failed one, whereas createOrder
        // reports 0 on failure.
        params["route_id"] = if ((resp != null)) resp.route_id.toLong() else 0
        RestNetClient.getInstance()
            .reportTrack("T_qckd_driver_setroute_click", params)
    }
}
