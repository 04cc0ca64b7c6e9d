/*
 * Immutable value for one native feed ad: bid identifiers, price, render mode and optional
 * creative material such as text, images, video, links, app info and hot zones. Only adId,
 * requestId and price are required; other fields default to false, empty or null, and renderType
 * defaults to the SELF type.
 */
package com.sollazo.ad.model

import androidx.annotation.Keep

@Keep
data class ATFONativeFeedAdData(
    val adId: String,
    val requestId: String,
    val price: Int,
    val isNativeExpress: Boolean = false,
    val renderType: Int = ATFOAdResponse.AdRenderType.SELF.type,
    val title: String? = null,
    val description: String? = null,
    val source: String? = null,
    val icon: ATFONativeImage? = null,
    val images: List<ATFONativeImage> = emptyList(),
    val videoUrl: String? = null,
    val videoCover: ATFONativeImage? = null,
    val videoDurationSec: Long? = null,
    val landingUrl: String? = null,
    val deeplinkUrl: String? = null,
    val downloadUrl: String? = null,
    val buttonText: String? = null,
    val appInfo: ATFONativeAppInfo? = null,
    val sdkVideoRender: Boolean = false,
    val adLogo: ATFONativeImage? = null,
    val hotZone: List<ATFOAdResponse.HotZoneConfig>? = null,
)
