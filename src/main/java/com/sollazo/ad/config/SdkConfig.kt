package com.sollazo.ad.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * SDK配置
 */
@Keep
data class SdkConfig(
    @SerializedName("name")
    val name: String,          // SDK名称
    @SerializedName("app_id")
    val appId: String,         // 应用ID
    @SerializedName("app_key")
    val appKey: String? = null,// 应用Key
    @SerializedName("code")
    val code: Double = 0.0         // SDK代码
)
