/*
 * One route point with its position, heading, speed, and city and province codes.
 */
package com.belralor.booking.driver.entity

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * Numeric fields default to 0, so a field that was never set reads as zero.
 */
class PointVO : BaseEntity() {

    // 该点所在城市编号
    var city: Int = 0

    // 移动方向，(方向角)，正北0度，顺时针计量，北（0）东（90）南（180）西（270）
    var direction: Double = 0.0

    // 纬度信息
    var lat: Double = 0.0

    // 经度信息
    var lng: Double = 0.0

    // 该点所在省份编号
    var province: Int = 0

    // 当前点的瞬时速度，单位米/秒
    var velocity: Double = 0.0

}
