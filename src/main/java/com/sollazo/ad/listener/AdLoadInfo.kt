package com.sollazo.ad.listener

import androidx.annotation.Keep

import com.sollazo.ad.source.AdSource

/**
 * 广告加载信息
 */
@Keep
data class AdLoadInfo(
    val adSource: AdSource,
    val price: Int,
    val currency: String = "CNY",
    val timestamp: Long = System.currentTimeMillis()
)
