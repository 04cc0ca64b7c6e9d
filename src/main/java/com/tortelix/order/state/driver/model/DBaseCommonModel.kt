/*
 * Serializable base for driver order-state page data: display titles, multi-stop snapshot ids,
 * empty-page and status-changed flags, and optional continue-navigation and insurance models.
 */
package com.tortelix.order.state.driver.model

import java.io.Serializable

open class DBaseCommonModel : Serializable {
    // 标题
    var title = ""
    // 展开标题
    var expandTitle = ""
    // 副标题
    var subTitle = ""
    // 多停靠，选中的订单快照
    var multiRideSnap = arrayListOf<String>()
    // true: 空页面
    var emptyPageVisible = false
    // 订单状态改变了
    var hasStatusChanged = false
    var continueNavModel: DContinueNavDialogModel? = null// 接续导航
    var insuranceOrderModel: DInsuranceOrderModel? = null// 保险订单
}
