/*
 * Describes one ad impression request for Gson, with JSON keys fixed by @SerializedName.
 */
package com.sollazo.ad.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Defaults are a size of 0, a timeout of 5000 and no extras.
 */
@Keep
data class ImpInfo(
    @SerializedName("slot_id")
    val slotId: String,
    @SerializedName("ad_type")
    val adType: Int,
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0,
    @SerializedName("timeout")
    val timeout: Long = 5000,
    @SerializedName("extras")
    val extras: Map<String, Any> = emptyMap()
)
