package com.sollazo.ad.model

import androidx.annotation.Keep
import com.sollazo.ad.source.AdSource

// --- 廣告內容與上下文 ---

/** 廣告渲染上下文：描述廣告內容本身，不包含宿主容器語義。 */
@Keep
data class ATFONativeFeedAdContext(
    val adId: String,
    val requestId: String,
    val adSource: AdSource,
    val dspId: String?,
    val dspTagId: String?,
    val price: Int,
    val floorPrice: Int,
)
