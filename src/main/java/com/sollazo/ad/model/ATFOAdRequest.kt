/*
 * Request body serialized with Gson, where each property maps to the JSON key named in its
 * SerializedName annotation and sdk_version has a default.
 */
package com.sollazo.ad.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ATFOAdRequest(
    @SerializedName("app")
    val app: AppInfo,
    @SerializedName("ext")
    val ext: String,
    @SerializedName("imp")
    val imp: List<ImpInfo>,
    @SerializedName("device")
    val device: DeviceInfo,
    @SerializedName("request_id")
    val requestId: String,
    @SerializedName("auth")
    val auth: AuthInfo,
    @SerializedName("sdk_version")
    val sdkVersion: String = "2.11.2"
)
