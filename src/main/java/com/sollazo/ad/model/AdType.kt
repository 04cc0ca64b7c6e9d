package com.sollazo.ad.model

/**
 * @brief 广告类型枚举
 *
 * 定义了 SDK 支持的各种广告类型常量。
 *
 * @property value 整数值
 */
enum class AdType(val value: Int) {
    UNKNOWN(0),
    SPLASH(1),
    FEED(2),
    INTERSTITIAL(3),
    REWARD(4);

    companion object {
        /**
         * @brief 通过整数值获取 AdType
         * @param value 整数值
         * @return 对应的 AdType，未知值返回 UNKNOWN
         */
        fun fromValue(value: Int): AdType = when(value) {
            // Values 1 to 4 map to the entry with the same number; 0 and every other value give
            // UNKNOWN.
            1 -> SPLASH
            2 -> FEED
            3 -> INTERSTITIAL
            4 -> REWARD
            else -> UNKNOWN
        }
    }
}
