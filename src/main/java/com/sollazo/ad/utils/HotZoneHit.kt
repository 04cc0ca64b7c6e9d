package com.sollazo.ad.utils

/**
 * 触发计算热区命中点
 */
internal data class HotZoneHit(
    val centerX: Float,
    val centerY: Float
)
