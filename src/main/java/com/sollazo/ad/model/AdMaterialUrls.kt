package com.sollazo.ad.model

import androidx.annotation.Keep

/**
 * @brief 广告素材 URL 列表
 *
 * 包含广告创意中的图片、视频和落地页 URL 列表。
 */
@Keep
data class AdMaterialUrls(
    val imageURLs: List<String> = emptyList(),
    val videoURLs: List<String> = emptyList(),
    val landingURLs: List<String> = emptyList()
)
