/*
 * Extensions that check an AdData for the template render type, test whether feed data has any
 * text, image or video to render, and pick the first usable image URL.
 */
@file:JvmName("ATFONativeFeedAdDataKt")

package com.sollazo.ad.model

import androidx.annotation.Keep

/** 是否为模板广告 */
fun ATFOAdResponse.AdData.isTemplateAd(): Boolean =
    renderType == ATFOAdResponse.AdRenderType.TEMPLATE.type

/** 是否有可用于信息流展示的素材（至少有一类可渲染内容） */
@Keep
fun ATFONativeFeedAdData.hasRenderableMaterial(): Boolean {
    // SDK-rendered video is enough even if all other fields are empty.
    if (sdkVideoRender) return true
    if (!title.isNullOrBlank() || !description.isNullOrBlank() || !source.isNullOrBlank()) return true
    if (icon?.url.orEmpty().isNotBlank()) return true
    if (images.any { !it.url.isNullOrBlank() }) return true
    if (!videoUrl.isNullOrBlank()) return true
    return !videoCover?.url.isNullOrBlank()
}

/** 首个非空白的主图、视频封面或图标 URL */
@Keep
fun ATFONativeFeedAdData.primaryImageUrl(): String? {
    // Images come before the cover and the icon, in list order, and blank URLs are skipped.
    images.firstNotNullOfOrNull { it.url?.takeIf { u -> u.isNotBlank() } }?.let { return it }
    videoCover?.url?.takeIf { it.isNotBlank() }?.let { return it }
    icon?.url?.takeIf { it.isNotBlank() }?.let { return it }
    return null
}
