package com.sollazo.ad.tracker.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 埋点事件中的广告信息
 */
@Keep
data class AdInfo(
    @SerializedName("dsp_id")
    val dspId: String? = null,
    @SerializedName("dsp_tag_id")
    val dspTagId: String? = null,
    @SerializedName("ad_type")
    val adType: Int? = null,
    @SerializedName("price")
    val price: Int? = null,
    @SerializedName("floor_price")
    val floorPrice: Int? = null,
    @SerializedName("image_urls")
    val imageURLs: List<String>? = null,
    @SerializedName("video_urls")
    val videoURLs: List<String>? = null,
    @SerializedName("landing_urls")
    val landingURLs: List<String>? = null,
)
