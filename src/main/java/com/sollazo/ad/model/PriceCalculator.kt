package com.sollazo.ad.model

import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.source.AdSource

import kotlin.math.roundToInt

/**
 * 按广告来源的价格系数换算广告价格
 *
 * @param adSource 广告来源
 * @param amount 原始价格
 * @return 换算后的价格（四舍五入取整）
 */
fun computePrice(adSource: AdSource, amount: Int): Int {
    val priceCode = ATFOAdConfigManager.getInstance().getPriceCodeForAdSource(adSource)
    // priceCode is per thousand: 2500 with code 1200 gives 3000.
    return (amount * priceCode / 1000).roundToInt()
}
