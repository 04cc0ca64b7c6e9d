package com.sollazo.ad.tracker.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.sollazo.ad.model.DeviceInfo

/**
 * 埋点事件。ATFOEventTracker 持有一份公共字段模板（sdkVersion、app、device 等），
 * 各上报点以 copy 填入事件名与本次的广告信息。
 */
@Keep
data class ATFOEvent(
    @SerializedName("event")
    val event: String? = null,
    @SerializedName("timestamp")
    val timestamp: Long? = null,
    @SerializedName("sdk_version")
    val sdkVersion: String? = null,
    @SerializedName("platform")
    val platform: Int? = null,
    @SerializedName("device")
    val device: DeviceInfo? = null,
    @SerializedName("launch_type")
    val launchType: Int? = null,
    @SerializedName("is_first_req")
    val isFirstReq: Int? = null,
    @SerializedName("request_id")
    val requestId: String? = null,
    @SerializedName("app")
    val app: AppInfo? = null,
    @SerializedName("ad")
    val ad: AdInfo? = null,
    @SerializedName("imp")
    val impression: Impression? = null,
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("interaction_type")
    val interactionType: Int? = null,
    @SerializedName("params_app")
    val paramsApp: Map<String, String>? = null,
    @SerializedName("params_ad")
    val paramsAd: Map<String, String>? = null,
    @SerializedName("error_msg")
    val errorMsg: String? = null,
    @SerializedName("event_act")
    val eventAct: Int? = null,
    @SerializedName("c_time")
    val cTime: Long? = null,
)
