/*
 * Holds the literal string keys for thank-fee amounts, added and bid content, rule list,
 * invitation flag, source, ride id and payment fields, so every use of a key shares one spelling.
 */
package com.belralor.booking.dialog

object RideFeeKeys {
    const val MIN_THANK_FEE = "minThankFee" //最小感谢费
    const val MAX_THANK_FEE = "maxThankFee" //最大感谢费
    const val THANK_FEE = "thankFee" //感谢费
    const val SUGGEST_THANK_FEE = "suggestThankFee" //建议感谢费
    const val ADDED_CONTENT = "addedContent"
    const val BID_CONTENT = "bidContent"
    const val RULE_LIST = "ruleList" //规则列表
    const val IS_INVITED = "isInvited" //是否被邀请
    const val SOURCE = "source"
    const val RIDE_ID = "ride_id" //订单id
    const val PAY_TYPE = "pay_type" //支付类型
    const val PAY_STATUE = "pay_statue" //支付状态
}
