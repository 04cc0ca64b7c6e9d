/*
 * Response entity with three integer statuses, each defaulting to 0, and a required phone string.
 */
package com.belralor.booking.setting.entity

import com.tortelix.order.service.data.api.response.BaseEntity

data class BairongAuthorizedInfo(
    var borrowMoneyStatus: Int = 0,
    var moneyManagementStatus: Int = 0,
    var creditCardStatus: Int = 0,
    var phone: String
) : BaseEntity()
