package com.sollazo.ad.model

import androidx.annotation.Keep
import com.sollazo.ad.source.AdSource

/**
 * @brief 竞价反馈数据类
 *
 * 描述竞价结果的反馈信息，
 * 包括赢价反馈和输价反馈。
 *
 * @property winPrice 胜出广告的价格
 * @property lossReason 输价原因，参见 [LOSS_REASON_LOW_PRICE] 等常量
 * @property secondPrice 第二高价格（竞价赢时有值）
 * @property secondPriceWinner 第二名竞价者（竞价赢时有值）
 * @property winner 胜出方（竞价输时有值）
 * @property currency 货币类型，默认 CNY
 */
@Keep
data class BidFeedback(
    // 赢返相关参数
    var winPrice: Int,

    // 输返相关参数
    var lossReason: Int? = LOSS_REASON_LOW_PRICE,

    var secondPrice: Int? = null,

    var secondPriceWinner: AdSource? = null,

    var winner: AdSource? = null,

    var currency: String = "CNY"
) {
    companion object {
        /** 输价原因：价格低于底价 */
        const val LOSS_REASON_LOW_FLOOR_PRICE = 0
        /** 输价原因：竞争价格过高 */
        const val LOSS_REASON_LOW_PRICE = 1
        /** 输价原因：其他 */
        const val LOSS_REASON_OTHER = 10001

        /**
         * @brief 构建竞价输返反馈对象
         */
        fun buildLossFeedback(winPrice: Int, lossReason: Int = LOSS_REASON_LOW_PRICE, winner:AdSource? = null,   currency:String = "CNY"): BidFeedback {
            // Loss feedback leaves secondPrice and secondPriceWinner null; only lossReason and
            // winner describe the losing side.
            return BidFeedback(winPrice, lossReason, winner = winner, currency = currency)
        }

        /**
         * @brief 构建竞价赢返反馈对象
         */
        fun buildWinFeedback(winPrice: Int, secondPrice: Int? = null, secondPriceWinner: AdSource? = null,   currency:String = "CNY"): BidFeedback {
            // lossReason is not passed here, so a win feedback still holds the constructor default
            // LOSS_REASON_LOW_PRICE; winner stays null.
            return BidFeedback(winPrice, secondPrice = secondPrice, secondPriceWinner = secondPriceWinner, currency = currency)
        }
    }
}
