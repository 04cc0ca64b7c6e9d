/*
 * Holds one planned route from a route-planning response. Distance and duration are kept as
 * strings, and the path is kept both as point objects and as one joined string.
 */
package com.belralor.booking.driver.entity

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * 路径规划信息响应数据类
 */
class DistanceResultVO : BaseEntity() {
    // 建议路线路程，单位（米）
    var distance: String? = null

    // 建议路线路线耗时，单位/秒(返回值为-1：起终点不通)
    var duration: String? = null



    // distance、duration、引导路线分别对应的麻烦指数，未设置的为""
    var label: String? = null

    // 导航类型版本 1：v1，2：v2
    var modelversion: String? = null

    /**
     * Route points. polylines below carries the same points as comma-separated lng_lat pairs.
     */
    var points: ArrayList<PointVO>? = null

    // points里面所有点信息组成的串（lng_lat,逗号分隔)
    var polylines: String? = null

    /**
     *  标志信息，[{"sid":中心点id,"version":"中心版本","type":"2表示边境"}]
     *  type 2表示边境，"sid":中心点id,"version":"中心版本"，有可能没有标志信息走点线段，页面需要画红线提示用户
     */
    var routekey: String? = null
    var summary: String? = null
    var version: String? = null
}
