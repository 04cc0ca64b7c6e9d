/*
 * Request body for fetching ad configuration, written by Gson under the snake_case keys in each
 * SerializedName; sdkVersion falls back to a fixed string when the caller omits it.
 */
package com.sollazo.ad.config

import androidx.annotation.Keep

import com.sollazo.ad.model.AppInfo
import com.sollazo.ad.model.AuthInfo
import com.sollazo.ad.model.DeviceInfo
import com.google.gson.annotations.SerializedName

@Keep
data class ATFOAdConfigRequest(
    @SerializedName(value = "request_id") val requestId: String,
    @SerializedName(value = "auth") val auth: AuthInfo,
    @SerializedName(value = "device") val device: DeviceInfo,
    @SerializedName(value = "app") val app: AppInfo,
    @SerializedName(value = "sdk_version") val sdkVersion: String = "2.11.2"
)
