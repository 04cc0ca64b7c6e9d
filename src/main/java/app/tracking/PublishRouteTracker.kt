/*
 * Reports one route publish attempt as two events. The first is a detailed createOrder event built
 * from the request params and the response. The second is a shorter setroute event carrying the
 * new source type, a 0/1 success code and the route id. Either params or response may be null; a
 * missing response is reported as code -1 with a network message and route id 0.
 */
package app.tracking

import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.data.DPublishRouteSourceType
import com.belralor.booking.util.AdTrackUtil

import java.util.HashMap

/**
 * 发布路线埋点工具类
 */
object PublishRouteTracker {

    /**
     * 组合埋点事件
     *
     * @param params 发布路线参数
     * @param response 发布路线响应数据
     * @param sourceType 来源
     * @param newSourceType 来源
     * @param recommendUidList 推荐uid列表
     * @param selectUid 选择的uid
     * @param type 类型
     */
    fun trackPublishRoute(
        params: PublishRouteParams?,
        response: PublishRouteResp?,
        sourceType: Int,
        @DPublishRouteSourceType newSourceType: Int,
        recommendUidList: List<String>?,
        selectUid: String?,
        type: Int
    ) {

        val parms = HashMap<String, Any?>()

        if (params != null) {
            parms["start_time"] = params.planStartTime
            parms["start_lng"] = params.startLongitude
            parms["start_lat"] = params.startLatitude
            parms["start_address"] = params.startAddress
            parms["end_lng"] = params.endLongitude
            parms["end_lat"] = params.endLatitude
            parms["end_address"] = params.endAddress
            // Route type 7 is reported as 2 and every other type as 1. autoBid is inverted:
            // autoBiddingEnable 1 gives 0, and any other value gives 1.
            parms["route_type"] = if(params.routeType == 7) 2 else 1
            parms["firstChoice"] = params.ridePreference
            parms["new"] = 2
            parms["autoBid"] = if(params.autoBiddingEnable == 1) 0 else 1
            if(params.autoBiddingEnable == 1){
                // With auto bidding on, route type 7 sends "start,end" as degree, and only the
                // start distance is truncated by toInt (3.7 becomes 3). Other route types send
                // matchPercent instead.
                parms["degree"] = if(params.routeType == 7) "${params.startDistance.toInt()},${params.endDistance}" else params.matchPercent
            }
        }
        if (response != null) {
            parms["code"] = response.code
            parms["msg"] = response.message
            if (response.isSuccess) {
                parms["route_id"] = response.route_id
            } else {
                parms["route_id"] = 0
            }
        } else {
            parms["route_id"] = 0
            parms["code"] = -1
            parms["msg"] = "网络信号不佳"
        }
        // These keys are written even when params and response are null, and the map allows null
        // values, so list and select_uid may be null.
        parms["list"] = recommendUidList
        parms["select_uid"] = selectUid
        parms["source_type"] = sourceType
        parms["type"] = type
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_click_createOrder", parms)

        val map = HashMap<String, Any?>()
        map["source"] = newSourceType
        // 0 --- 成功，1----失败
        val code = if (response != null && response.isSuccess) 0 else 1
        map["code"] = code
        // route_id here is taken from the response even when it failed, whereas the first event
        // forces 0 on failure.
        map["route_id"] = if (response != null) response.route_id else 0L
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driver_setroute_click", map)
    }
}
