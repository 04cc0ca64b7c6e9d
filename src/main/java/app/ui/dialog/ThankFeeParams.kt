/*
 * Lists the key names used to pass thank-fee dialog parameters: fee limits, amount, suggestion,
 * texts, rule list, invitation flag, source, ride id and payment fields.
 */
package app.ui.dialog

object ThankFeeParams {
    // 最小谢意费
    const val minThankFeeKey = "minThankFee"

    // 最大谢意费
    const val maxThankFeeKey = "maxThankFee"

    // 谢意费金额
    const val thankFeeKey = "thankFee"

    // 推荐金额
    const val suggestThankFeeKey = "suggestThankFee"

    // 附加文案
    const val addedContentKey = "addedContent"

    const val bidContentKey = "bidContent"

    // 列表数据
    const val ruleListKey = "ruleList"

    // 是否被邀请
    const val isInvitedKey = "isInvited"

    const val sourceKey = "source"

    /**
     * Unlike the camelCase keys above, the ride id and payment keys use snake_case.
     */
    const val rideIdKey = "ride_id"

    const val payTypeKey = "pay_type"

    const val payStatueKey = "pay_statue"
}
