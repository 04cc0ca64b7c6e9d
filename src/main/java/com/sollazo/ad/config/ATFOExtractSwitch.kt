/*
 * Keeps per-ad-source on/off switches parsed from the JSON map stored as a string under
 * extract_ad_sw in sdk_options. refreshFromSdkOptions replaces the whole snapshot under a lock.
 * isEnabled reads the volatile snapshot without locking, so it sees either the old map or the new
 * one.
 */
package com.sollazo.ad.config

import com.sollazo.ad.privacy.ATFOPrivacyPolicy
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized
import kotlin.jvm.Volatile

/**
 * 広告主体ごとの `extract_ad_sw` をメモリキャッシュし、有効可否を判定する。
 */
object ATFOExtractSwitch {

    private const val LOG_TAG: String = "ATFO_ExtractSwitch"

    private const val SDK_OPTION_KEY: String = "extract_ad_sw"
    private const val KEY_ALL: String = "all"

    @Volatile
    private var snapshot: Map<String, Boolean>? = null

    private val gson = Gson()

    /**
     * 当該 [AdSource] の `extract_ad_sw` ([SDK_OPTION_KEY] 参照) が無効なら false ([KEY_ALL] で一括既定)。
     */
    @JvmStatic
    fun isEnabled(source: AdSource): Boolean {
        // With no parsed snapshot, every source counts as enabled.
        val snap = snapshot ?: return true
        // Lookup order is each alias from sourceKeyAliases, then the all key, then true; for
        // example, {"all":false} disables a source that has no entry of its own.
        for (key in ATFOPrivacyPolicy.sourceKeyAliases(source)) {
            snap[key]?.let { return it }
        }
        snap[KEY_ALL]?.let { return it }
        return true
    }

    private fun parse(raw: String?): Map<String, Boolean>? {
        // A missing or blank value and a JSON parse failure both give null, which resets isEnabled
        // to allowing everything.
        if (raw.isNullOrBlank()) return null
        return try {
            val type = object : TypeToken<Map<String, Boolean>>() {}.type
            gson.fromJson(raw, type)
        } catch (e: Exception) {
            LogUtils.w(LOG_TAG, "extract_ad JSON 解析失败: ${e.message}")
            null
        }
    }

    /**
     * 最新の `sdk_options` を反映する。
     */
    @Synchronized
    fun refreshFromSdkOptions(options: Map<String, String>?) {
        val raw = options?.get(SDK_OPTION_KEY)
        snapshot = parse(raw)
        if (LogUtils.isDebug) {
            LogUtils.d(LOG_TAG, "extract_ad snapshot refreshed | snapshot=$snapshot")
        }
    }
}
