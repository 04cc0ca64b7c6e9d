/*
 * Holds payment entries as two mutable lists, the full set and the shown set, plus a title that
 * starts empty.
 */
package com.tortelix.order.service.logic.modle.pay

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.pay.PaymentInfoEntity

class DidaThirdPaymentInfoModel: BaseEntity() {
    var allInfoList = arrayListOf<PaymentInfoEntity>()
    var showInfoList = arrayListOf<PaymentInfoEntity>()
    var title = ""
}
