/*
 * Describes one ad impression as a Gson-mapped record of slot, ad type, style and render type,
 * with every field nullable and defaulting to null.
 */
package com.sollazo.ad.tracker.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Impression(
    @SerializedName("slot_id")
    val slotId: String? = null,
    @SerializedName("ad_type")
    val adType: Int? = null,
    @SerializedName("style_id")
    val styleId: Int? = null,
    @SerializedName("render_type")
    val renderType: Int? = null,
)
