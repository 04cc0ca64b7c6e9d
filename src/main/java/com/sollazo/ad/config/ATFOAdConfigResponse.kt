/*
 * Ad configuration response, read by Gson from the snake_case keys named in each SerializedName.
 */
package com.sollazo.ad.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * adSetting and sdkConfigList are nullable, so readers must handle null as well as an empty list;
 * expGroupIds and expSwitch may be absent.
 */
@Keep
data class ATFOAdConfigResponse(
    @SerializedName(value = "request_id") val requestId: String,
    @SerializedName(value = "status_code") val statusCode: Int,
    @SerializedName(value = "ad_setting") val adSetting: List<AdSetting>? = emptyList(),
    @SerializedName(value = "sdk_config_list") val sdkConfigList: List<SdkConfig>? = emptyList(),
    @SerializedName(value = "is_meta") val isMeta: Boolean,
    @SerializedName(value = "sdk_options") val sdkOptions: Map<String, String>,
    @SerializedName(value = "exp_group_ids") val expGroupIds: String? = null,
    @SerializedName(value = "exp_switch") val expSwitch: Map<String, String>? = null
)
