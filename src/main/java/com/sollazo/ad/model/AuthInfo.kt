package com.sollazo.ad.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 认证信息
 *
 * @property id ID
 * @property token 认证 Token
 * @property timestamp 时间戳
 */
@Keep
data class AuthInfo(
    @SerializedName("id")
    val id: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("timestamp")
    val timestamp: Long
)
