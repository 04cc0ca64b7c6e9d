/*
 * Cancel-state page data: base fields plus cancel reason texts, appeal link and status codes.
 */
package com.tortelix.order.state.driver.model

class DCancelCommonModel : DBaseCommonModel() {
    // 取消标签
    var remark = ""
    // 取消标签副标题
    var subRemark = ""
    // 申诉地址
    var appealUrl = ""
    // 取消费状态
    var cancelFeeStatus = 0
    // 客诉反馈
    var complaintFeedBack = 0
}
