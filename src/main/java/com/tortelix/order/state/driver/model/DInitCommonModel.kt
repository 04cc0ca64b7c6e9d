/*
 * Open base fields plus ride-limit text, its style code and a car-limit flag.
 */
package com.tortelix.order.state.driver.model

open class DInitCommonModel : DBaseCommonModel() {
    // 限流文案
    var rideLimitText = ""
    // 限流文案展示样式
    var rideLimitTextStyle = 0
    // 车辆命中限流期
    var isCarLimit: Boolean = false
}
