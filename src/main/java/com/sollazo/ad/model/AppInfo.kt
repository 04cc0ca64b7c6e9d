/*
 * Holds app identity fields mapped from JSON by Gson names and converts them to the tracker's
 * event AppInfo.
 */
package com.sollazo.ad.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 应用基本信息
 */
@Keep
data class AppInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("seen_at")
    val seenAt: String? = null
) {
    /**
     * 转换为事件用的 AppInfo（最后一个字段固定为空字符串）
     */
    fun toEventAppInfo(): com.sollazo.ad.tracker.bean.AppInfo {
        // seenAt is not passed on, so the event copy never reflects when the app was seen.
        return com.sollazo.ad.tracker.bean.AppInfo(id, name, packageName, version, "")
    }
}
