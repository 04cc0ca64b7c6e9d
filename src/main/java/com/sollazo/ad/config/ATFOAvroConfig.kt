package com.sollazo.ad.config

import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

/**
 * AVRO の有効化フラグを保持する。
 *
 * 参照は [ATFOAdConfigManager.getCachedConfig].sdkOptions["aos_avro_enable"] とし、
 * 初回のみパースして [cachedEnabled] に保持する。
 */
object ATFOAvroConfig {

    /** [ATFOAdConfigManager.getCachedConfig].sdkOptions に格納される有効化フラグのキー。 */
    const val KEY_ENABLE: String = "aos_avro_enable"

    /**
     * 初回アクセス時に [ATFOAdConfigManager.getCachedConfig] からパースした有効フラグ。
     * 未確定の間は `null`。
     */
    @Volatile
    private var cachedEnabled: Boolean? = null

    /**
     * 有効判定。
     *
     * 1) [cachedEnabled] が既にあればそのまま
     * 2) 無ければ `sdkOptions[KEY_ENABLE]` を取得し [parseEnabled] で確定して保持
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        // Once a value is cached, later config changes are ignored until refreshFromSdkOptions or
        // reset runs.
        return cachedEnabled ?: loadFromCachedConfig()
    }

    /**
     * With no cached config this parses as false and still caches it. A call made before the
     * config loads therefore keeps returning false until a refresh.
     */
    private fun loadFromCachedConfig(): Boolean {
        val raw = ATFOAdConfigManager.getInstance().getCachedConfig()?.sdkOptions
        val parsed = parseEnabled(raw)
        cachedEnabled = parsed
        return parsed
    }

    /**
     * `sdk_options` の `aos_avro_enable` 値を解釈する。
     * 前後の空白を除いて **厳密に "1" のみ** 有効とする。
     *
     * - `"1"` → `true`
     * - `"true"` / `"0"` / `"abc"` など（"1" 以外）→ `false`
     * - キー欠落 / `null` → `false`
     */
    private fun parseEnabled(options: Map<String, String>?): Boolean {
        // A missing key, a null map or any text other than "1" gives false.
        val v = options?.get(KEY_ENABLE)?.trim() ?: return false
        return v == "1"
    }

    /** 渡された sdkOptions でフラグを再評価して保持する。 */
    @JvmStatic
    fun refreshFromSdkOptions(sdkOptions: Map<String, String>?) {
        cachedEnabled = parseEnabled(sdkOptions)
    }

    /** パース済みキャッシュをクリアして再解釈可能にする。 */
    @JvmStatic
    internal fun reset() {
        cachedEnabled = null
    }
}
