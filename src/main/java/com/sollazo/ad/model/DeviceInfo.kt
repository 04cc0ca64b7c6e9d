package com.sollazo.ad.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 设备信息（配置请求、广告请求与埋点上报共用）
 */
@Keep
data class DeviceInfo(
    @SerializedName("os") val os: Int,
    @SerializedName("language") val language: String,
    @SerializedName("ua") val ua: String,
    @SerializedName("screen_height") val screenHeight: Int,
    @SerializedName("phone_name") val phoneName: String,
    @SerializedName("brand") val brand: String,
    @SerializedName("screen_width") val screenWidth: Int,
    @SerializedName("dpi") val dpi: Int,
    @SerializedName("connect_type") val connectType: Int,
    @SerializedName("orientation") val orientation: Int,
    @SerializedName("carrier") val carrier: Int,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("model") val model: String,
    @SerializedName("device_type") val deviceType: Int,
    @SerializedName("android_id") val androidId: String,
    @SerializedName("oaid") val oaid: String,
    @SerializedName("imei") val imei: String,
    @SerializedName("magic_ui_version") val magicUiVersion: String,
    @SerializedName("api_level") val apiLevel: Int,
    @SerializedName("rom_version") val romVersion: String,
    @SerializedName("sapling_id") val saplingId: String,
    @SerializedName("mem") val mem: String,
    @SerializedName("sys_compiling_time") val sysCompilingTime: String,
    @SerializedName("storage") val storage: String,
    @SerializedName("imsi") val imsi: String,
    @SerializedName("mac") val mac: String,
    @SerializedName("wifi_bssid") val wifiBssid: String?,
    @SerializedName("geo") val geo: ATFOLocationInfo?,
    @SerializedName("boot_mark") val bootMark: String,
    @SerializedName("memo") val memo: String? = null,
    @SerializedName("tzoffset") val tzoffset: String? = null
) {
    /**
     * 埋点上报用的设备信息：与请求用的字段相同
     */
    fun toEventDeviceInfo(): DeviceInfo = copy()
}
