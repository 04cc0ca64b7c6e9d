package com.sollazo.ad.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

// --- 載體數據模型 ---

/** 地理位置信息。 */
@Keep
data class ATFOLocationInfo(
    @SerializedName("type") val type: Int,
    @SerializedName("latitude") val lat: String,
    @SerializedName("longitude") val lng: String,
)
