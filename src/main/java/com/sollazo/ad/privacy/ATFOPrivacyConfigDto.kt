package com.sollazo.ad.privacy

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * aos_privacy 采集策略 JSON（sdk_options["aos_privacy"]）。
 *
 * 树形结构：第一层 sources（按 AOS 广告源 name），第二层 key→是否允许采集。
 * defaults 为各 AOS 广告源统一默认（缺省则用内置默认表）；sources 内同名字段优先于 defaults。
 *
 * **布尔语义（云控）**：为 `false` 表示不采集。为 `true` 表示允许采集。
 */
@Keep
data class ATFOPrivacyConfigDto(
    @SerializedName("version") val version: Int = 1,
    /** 各 AOS 广告源公共默认；未写的 key 走内置默认表 */
    @SerializedName("defaults") val defaults: Map<String, Boolean>? = null,
    /**
     * 例如：
     * `"sources": { "GDT": { "app_list": false }, "BAIDU": { "phone_state": false } }`
     */
    @SerializedName("sources") val sources: Map<String, Map<String, Boolean>>? = null,
)
