/*
 * Push result of a ride's fee negotiation; result holds an Int code: RESULT_AGREE is 1,
 * RESULT_REJECT is 2 and RESULT_UNKNOWN is 0.
 */
package com.belralor.booking.notification.event

/**
 * 费用协商推送：司机同意/驳回结果
 *
 * 结果 result 约定：
 * - 1：同意
 * - 2：驳回
 */
class DriverNegotiationFeeResultEvent(
    val rideId: String,
    val result: Int,
) {
    companion object {
        const val SCENE_FEE_NEGOTIATION = "fee_negotiation"

        const val EXTRA_SCENE = "scene"
        const val EXTRA_RESULT = "result"

        const val RESULT_UNKNOWN = 0
        const val RESULT_AGREE = 1
        const val RESULT_REJECT = 2
    }
}
