package com.sollazo.ad.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 单个广告位配置模型
 */
@Keep
data class AdSetting(
    @SerializedName("slot_id")
    val slotId: String,// 广告ID
    @SerializedName("ad_type")
    val adType: Int,
    @SerializedName("timeout")
    val timeout: Long,
    @SerializedName("duration")
    val duration: Int
)
