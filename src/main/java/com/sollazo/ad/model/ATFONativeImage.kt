package com.sollazo.ad.model

import android.graphics.Bitmap
import androidx.annotation.Keep

/**
 * @brief 原生广告图片信息
 *
 * 包含图片 URL、尺寸信息以及可选的 Bitmap 数据。
 * 用于原生广告中图片素材的管理。
 */
@Keep
data class ATFONativeImage(
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val bitmap: Bitmap? = null,
    val sdkRendered: Boolean = false
)
