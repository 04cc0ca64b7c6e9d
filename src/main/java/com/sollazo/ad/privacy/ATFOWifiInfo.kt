package com.sollazo.ad.privacy

import androidx.annotation.Keep

/**
 * Wifi 采集结果。
 */
@Keep
data class ATFOWifiInfo(
    val bssid: String? = null
)
