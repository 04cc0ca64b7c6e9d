/*
 * Holds the relative endpoint paths that the carpool driver client requests, as compile-time
 * constants inlined into each caller, so changing a value needs those callers rebuilt. Most paths
 * have no leading slash, but the four ride mark paths start with "/", so code that joins them to a
 * base URL has to cope with both forms. Several names differ by a single letter or suffix, so pick
 * constants by exact name.
 */
package com.tortelix.order.service.data.api.response.carpool.driver

object CarpoolDriverUrl {
    //查询司机的可抢单子列表
    const val URL_CARPOOL_LIST_DRIVER_MULTI_INNER = "carpool/list/driver/multi"

    //查询司机的可抢单子列表
    const val URL_CARPOOL_LIST_DRIVER_MULTI_INTER = "carpool/list/driver/multi/inter"

    //查询司机组队单详情
    const val URL_CARPOOL_DRIVER_PACK_RIDE_DETAIL = "carpooldriver/query/driver/packRide/detail"

    //查询司机的组队单列表
    const val URL_CARPOOL_DRIVER_PACK_RIDE_LIST = "carpooldriver/query/packRide/list"

    //司机接组队单
    const val URL_CARPOOL_DRIVER_PACK_RIDE_BID = "carpooldriver/packRide/bid"

    /**
     * To-do ride list under the his namespace, split across two lines only for length.
     */
    const val URL_CARPOOL_HIS_DRIVER_RIDE_LIST_TODO =
        "carpool/his/driver/ride/list/todo"
    const val URL_CARPOOL_DRIVER_RIDE_DETAIL = "carpool/book/driver/ride/detail"

    /**
     * Receive-passenger action path; the hyphenated segment must be kept exactly as written.
     */
    const val URL_CARPOOL_DRIVER_RIDE_RECEIVE_PASSENGER =
        "carpooldriver/ride/receive-passenger"
    //司机接单
    const val URL_CARPOOL_DRIVER_RIDE_BID =
        "carpooldriver/ride/bid"
    //司机常用路径
    const val URL_CARPOOL_DRIVER_USUAL_ROUTE = "carpool/support/driver/usualRoute"

    //常用路线弹窗反馈
    const val URL_CLOSE_DIALOG_FEED_BACK = "carpoolroute/driver/usual/route/popup/feedback"
    //常用路线弹窗状态
    const val URL_DRIVER_USUAL_DIALOG_STATUS = "carpoolroute/driver/usual/route/popup/status"

    /**
     * Recommended rides for the multi list, served by carpooldriver rather than the carpool/list
     * paths above.
     */
    const val URL_CARPOOL_DRIVER_MULTI_RECOMMEND_RIDE =
        "carpooldriver/query/multi/recommend/ride"

    /**
     * Ride status info for the driver, distinct from the general ride status path
     * URL_CARPOOL_RIDE_STATUS further down.
     */
    const val URL_CARPOOL_DRIVER_RIDE_STATUS_INFO =
        "carpool/driverquery/ride/status/info"
    const val URL_CARPOOL_SUSTAIN_DRIVER_TRACK =
        "carpool/sustain/driver/track"

    /**
     * Price lookups are split by scope: pack ride price here, per-ride price detail in the next
     * constant.
     */
    const val URL_CARPOOL_DRIVERQUERY_PACKRIDE_PRICE =
        "carpool/driverquery/packRide/price"
    const val URL_CARPOOL_DRIVERQUERY_RIDE_PRICE_DETAIL =
        "carpool/driverquery/ride/price/detail"

    //司机推送开关
    const val URL_CARPOOL_DRIVER_PUSH_SWITCH =
        "carpool/sustain/driver/push/switch"
    //订单状态查询
    const val URL_CARPOOL_RIDE_STATUS = "carpool/book/ride/status"

    const val URL_DRIVER_UNREACHABLE = "carpool/driverquery/driver/unreachable"

    //司机详情站点状态
    const val URL_DRIVER_STATION_STATUE = "carpool/station/driver/status"
    /**
     * Names differ only by DRIVER versus DRIVE: this one is the base route list, the next appends
     * /old.
     */
    const val URL_CARPOOL_LIST_DRIVER_ROUTE = "carpool/list/driver/route"
    const val URL_CARPOOL_LIST_DRIVE_ROUTE = "carpool/list/driver/route/old"
    const val URL_CARPOOL_LIST_DRIVER_WORK = "carpool/list/driver/work"
    const val URL_CHANGE_NEAR_ROUTE = "carpoolroute/route/near"
    /**
     * v2 fuzzy search over route lists; the nearby list has its own fuzzy path below.
     */
    const val URL_GET_LIST_ROUTE_FUZZY = "carpool/list/v2/driver/route/fuzzy"
    const val URL_CARPOOL_DRIVER_ROUTE_USUAL_BROADCAST_RIDE = "carpoolroute/broadcast/ride"

    //查询常用路线列表
    const val URL_CARPOOL_DRIVER_ROUTE_USUAL_LIST = "carpool/support/driver/route/usual/list"

    /**
     * Base usual-route support path; the usual list above and the push flag path below both extend
     * it.
     */
    const val URL_CARPOOL_DRIVER_ROUTE =
        "carpool/support/driver/route"

    const val URL_CARPOOL_DRIVER_RIDE_CHECK = "carpooldriver/query/rides/check"
    //获取附近车单
    const val GET_NEARBY_BOOKING_RIDE_LIST = "carpool/list/driver/nearby"
    //获取附近车单
    const val GET_NEARBY_BOOKING_RIDE_LIST_COUNT = "carpool/list/driver/nearby/count"
    //获取附近车单
    const val GET_NEARBY_BOOKING_RIDE_V2_LIST = "carpool/list/v2/driver/nearby"
    //获取附近车单模糊搜索
    const val URL_GET_LIST_NEARBY_FUZZY = "carpool/list/v2/driver/nearby/fuzzy"
    /**
     * Route-based nearby list: the v2 nearby path with /inter appended.
     */
    const val URL_RIDE_LIST_BY_ROUTE = "carpool/list/v2/driver/nearby/inter"


    /**
     * The open_voice segment uses an underscore unlike the other paths, so copy it verbatim.
     */
    const val URL_CARPOOL_SAFETY_DRIVER_FORCE_OPEN_RECORD = "carpool/safety/driver/open_voice/force/check"
    //更新常用路径推送标志位
    const val URL_UPDATE_ROUTE_PUSH = "carpool/support/driver/route/push"

    /**
     * Auto bidding setting is under support, while its guide popup path further down is under
     * carpoolroute.
     */
    const val URL_CARPOOL_DRIVER_AUTO_BIDDING = "carpool/support/driver/autoBidding"

    const val URL_CARPOOL_SAFETY_SCENE_NIGHT = "carpool/safety/scene/night"

    const val URL_CARPOOL_DRIVER_AUTO_BIDDING_GUIDE = "carpoolroute/driver/autobid/popwindow"

    const val URL_CARPOOL_ROUTES_POI_NAVIGATION = "carpoolroute/routes/poi/navigation"
    //常用路线排序保存
    const val URL_CARPOOLROUTE_USUAL_SAVESEQUENCE = "carpoolroute/usual/saveSequence"
    //获取站点司机详情
    const val URL_CARPOOL_DRIVER_RIDE_DETAIL_STATION = "carpool/station/driver/detail"
    //取消站点班次
    const val URl_STATION_RIDE_CANCEL = "carpool/station/driver/ride/cancel"
    //取消线路
    const val URl_STATION_ROUTE_CANCEL = "carpool/station/driver/route/cancel"
    //城际车单热门
    const val URL_GET_INTER_CITY_HOT_LIST = "carpool/support/base/data/intercity/hotList"
    //市内车单热门
    const val URL_GET_INNER_CITY_HOT_LIST = "carpool/support/base/data/innercity/hotList"
    //市内车单热门
    const val URL_GET_INNER_CITY_HOT_LIST_BY_ZONE = "carpool/support/base/data/innercity/hotList/zone"
    //开关记录
    const val URL_USER_COMMON_SWITCH = "user/base/common/switch"
    /**
     * Update counterpart of the switch query above, formed by appending /update.
     */
    const val URL_USER_COMMON_SWITCH_UPDATE = "user/base/common/switch/update"
    //车单角标
    const val URL_CARPOOLDRIVER_RIDE_MARK = "/carpooldriver/ride/mark"
    /**
     * 司机端批量查询车单角标
     */
    const val URL_CARPOOLDRIVER_RIDE_MARK_QUERY = "/carpooldriver/ride/mark/query"

    /**
     * 司机端点击车单角标
     */
    const val URL_CARPOOLDRIVER_RIDE_MARK_SELECTED = "/carpooldriver/ride/mark/selected"

    /**
     * 司机端车单竞价时的角标
     */
    const val URL_CARPOOLDRIVER_RIDE_MARK_BID = "/carpooldriver/ride/mark/bid"

    /**
     * 批量快速启用常用路线
     */
    const val URL_CARPOOLROUTE_DRIVER_USUAL_ROUTE_QUICK_ENABLE_BATCH = "carpoolroute/driver/usual/route/quick/enable/batch"
}
