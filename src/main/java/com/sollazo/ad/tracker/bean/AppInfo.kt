package com.sollazo.ad.tracker.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 埋点事件中的应用信息
 */
@Keep
data class AppInfo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("package_name")
    val packageName: String? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("media_id")
    val mediaId: String? = null,
)
