/*
 * Decides whether an ad source may collect a given kind of device data by layering cloud config
 * over a built-in table. The config arrives as a JSON string in sdk_options under the aos_privacy
 * key. refreshFromSdkOptions parses it into a volatile snapshot, bumps snapshotVersion and then
 * notifies ATFOPackageChangeController. effective checks layers in a fixed order: the source's
 * entry under any of its alias names, then remote defaults, then BUILT_IN, then false. Whenever
 * the snapshot is null, effective instead parses the raw config from ATFOAdConfigManager's cached
 * config on every call.
 */
package com.sollazo.ad.privacy

import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * 各 AOS 广告源隐私采集策略（云控优先、内置默认兜底）。
 *
 * 配置来自 sdk_options 中 [SDK_OPTION_KEY_AOS_PRIVACY] 对应的 JSON 字符串。
 */
object ATFOPrivacyPolicy {

    private const val LOG_TAG = "ATFO_PrivacyPolicy"

    /** 写入 sdk_options 的键名（值为 JSON 字符串） */
    const val SDK_OPTION_KEY_AOS_PRIVACY = "aos_privacy"

    private val gson = Gson()

    /**
     * Parsed config, written only by refreshFromSdkOptions. It is null when the key is absent or
     * the JSON fails to parse; effective then falls back to dto().
     */
    @Volatile
    private var snapshot: ATFOPrivacyConfigDto? = null

    /**
     * Last raw string seen by refreshFromSdkOptions. It is compared before reparsing, so a
     * repeated value, including null twice, is a no-op.
     */
    @Volatile
    private var snapshotRaw: String? = null

    /** 打印 [effective] 决策行（消耗日志，排障或配置核对时可临时置 true 后 capture） */
    @JvmField
    var forceLogEffective: Boolean = false

    /**
     * AOS 广告源内置默认表（**云控优先**）：
     * - `false`：该源不采集该类终端信息
     * - `true`：该源允许采集
     */
    private val BUILT_IN: Map<AdSource, Map<String, Boolean>> = mapOf(
        AdSource.BZ to mapOf(
            "location" to false,
            "phone_state" to false,
            "wifi_state" to true,
            "oaid" to false,
            "app_list" to false,
            "android_id" to false,
        ),
        AdSource.GDT to mapOf(
            "app_list" to false,
            "android_id" to false,
            "pkg_change_rc" to false,
        ),
        AdSource.KS to mapOf(
            "mac" to false,
            "app_list" to false,
            "phone_state" to false,
            "android_id" to false,
            "oaid" to false,
        ),
        AdSource.FW to mapOf(
            "phone_state" to false,
            "android_id" to false,
            "oaid" to false,
            "mac" to false,
            "location" to false,
            "app_list" to false,
        ),
        AdSource.MS to mapOf(
            "phone_state" to false,
            "app_list" to false,
            "imsi" to false,
            "location" to false,
        ),
        AdSource.GRM to mapOf(
            "app_list" to false,
            "location" to false,
            "wifi_state" to false,
            "android_id" to false,
        ),
        AdSource.SIGMOB to mapOf(
            "location" to false,
            "phone_state" to false,
            "android_id" to false,
            "app_list" to false,
            "wifi_state" to false,
        ),
        AdSource.QM to mapOf(
            "app_list" to false,
            "oaid" to false,
            "boot_id" to false,
        ),
        AdSource.BAIDU to mapOf(
            "app_list" to false,
            "phone_state" to false,
            "location" to false,
            "storage" to false,
            "pkg_change_rc" to false,
        ),
        AdSource.YK to mapOf(
            "oaid" to false,
            "app_list" to false,
            "location" to false,
            "sensor" to false,
            "user_agent" to false,
        ),
        AdSource.WM to mapOf(
            "location" to false,
            "phone_state" to false,
            "oaid" to false,
            "boot_id" to false,
            "wifi_state" to false,
            "network_state" to true,
            "storage" to false,
            "app_list" to false,
            "install_packages" to false,
            "record_audio" to false,
        ),
    )

    /**
     * Gates both decision logging and parse-failure warnings. A release build logs only while
     * forceLogEffective is set.
     */
    private fun shouldLogEffective(): Boolean = LogUtils.isDebug || forceLogEffective

    private fun logEffective(source: AdSource, key: String, value: Boolean, origin: String) {
        if (!shouldLogEffective()) return
        LogUtils.d(LOG_TAG, "privacy effective | source=${source.name} | key=$key | -> $value | $origin")
    }

    /**
     * A source without a table, such as NOAH or CREATIVE, or a key missing from a table, resolves
     * to false. Unknown keys are therefore not collected unless remote config allows them.
     */
    private fun builtInDefault(source: AdSource, key: String): Boolean {
        return BUILT_IN[source]?.get(key) ?: false
    }

    /** 远端配置中同一广告源可能使用的各种键名。 */
    internal fun sourceKeyAliases(source: AdSource): List<String> {
        // The enum name comes first, so it is matched before any alias. Repeated entries such as
        // "GDT" for GDT are only checked twice. Because the when is used as a return value, each
        // new AdSource constant needs a branch here.
        val n = source.name
        return when (source) {
            AdSource.WM -> listOf(n, "WANGMAI-SDK", "wangmai", "WangMai", "wm", "WM")
            AdSource.GDT -> listOf(n, "TENGXUN", "GDT", "gdt")
            AdSource.BZ -> listOf(n, "BEIZI", "BZ", "bz")
            AdSource.KS -> listOf(n, "KUAISHOU", "KS", "ks")
            AdSource.FW -> listOf(n, "FANWEI", "FW", "fw")
            AdSource.MS -> listOf(n, "MEISHU", "MS", "ms")
            AdSource.GRM -> listOf(n, "GROMORE", "GRM", "CSJ", "gromore", "grm", "csj")
            AdSource.SIGMOB -> listOf(n, "SIGMOB", "sigmob")
            AdSource.QM -> listOf(n, "QUMENG", "QM", "qm")
            AdSource.BAIDU -> listOf(n, "BAIDU", "baidu")
            AdSource.YK -> listOf(n, "YOUKU", "YK", "yk")
            AdSource.NOAH -> listOf(n, "NOAH", "HUICHUAN", "noah", "huichuan")
            AdSource.CREATIVE -> listOf(n, "CREATIVE", "creative")
        }
    }

    private fun parse(raw: String?): ATFOPrivacyConfigDto? {
        // Null or empty input returns null without calling Gson, which effective treats as "no
        // remote config".
        if (raw.isNullOrEmpty()) return null
        return try {
            gson.fromJson(raw, ATFOPrivacyConfigDto::class.java)
        } catch (e: JsonSyntaxException) {
            if (shouldLogEffective()) {
                LogUtils.w(LOG_TAG, "aos_privacy JSON 解析失败: ${e.message}")
            }
            null
        }
    }

    private fun dto(): ATFOPrivacyConfigDto? {
        // This fallback reparses the JSON on every effective call while the snapshot is null. It
        // can pick up config that refreshFromSdkOptions has not yet seen.
        val sdkOptions = ATFOAdConfigManager.getInstance().getCachedConfig()?.sdkOptions
        return parse(sdkOptions?.get(SDK_OPTION_KEY_AOS_PRIVACY))
    }

    /**
     * 查询某源某项是否允许采集（已合并：远端 sources > 远端 defaults > 内置默认；无远端配置时直接返回内置默认）。
     *
     * @param key 小写 snake，如 `oaid`、`app_list`、`location`
     */
    fun effective(source: AdSource, key: String): Boolean {
        // The volatile field is read once, so a concurrent refresh cannot change the config midway
        // through one lookup.
        var d = snapshot
        if (d == null) {
            d = dto()
        }
        d?.sources?.let { tree ->
            for (idKey in sourceKeyAliases(source)) {
                tree[idKey]?.let { perSource ->
                    if (perSource.containsKey(key)) {
                        // A key that is present with a JSON null value yields false and still ends
                        // the search, so defaults are not consulted.
                        val v = perSource[key] == true
                        logEffective(source, key, v, "sources[\"$idKey\"] raw=${perSource[key]}")
                        return v
                    }
                }
            }
        }
        // Remote defaults apply to every source alike and beat BUILT_IN. For example, defaults
        // {"oaid":true} makes KS's built-in oaid=false resolve to true.
        d?.defaults?.get(key)?.let {
            logEffective(source, key, it, "defaults")
            return it
        }
        val builtIn = builtInDefault(source, key)
        // The origin label only tells apart "no usable remote config" from "remote config lacks
        // this key"; the returned value is the same either way.
        val res = when {
            d == null -> "built_in | remote_config=null（无 aos_privacy 或解析失败）"
            else -> "built_in | remote 未覆盖此 key"
        }
        logEffective(source, key, builtIn, res)
        return builtIn
    }

    // ---------- snapshot ----------
    /** 每次 [refreshFromSdkOptions] 实写入（与 raw 变更同步）时 +1；单调递增、不因相同 raw 而变化。 */
    @Volatile
    var snapshotVersion: Int = 0
        private set

    /** 按 [sdkOptions] 中的 aos_privacy 刷新快照；[sdkOptions] 为 null 或无该键时快照置空。 */
    @Synchronized
    fun refreshFromSdkOptions(sdkOptions: Map<String, String>?) {
        val raw = sdkOptions?.get(SDK_OPTION_KEY_AOS_PRIVACY)
        // Returning here means an unchanged raw string neither bumps the version nor notifies the
        // controller.
        if (raw == snapshotRaw) return
        snapshotRaw = raw
        // If parsing fails, snapshot becomes null while snapshotRaw keeps the bad string.
        // Resending the same string is then skipped without a retry.
        snapshot = parse(raw)
        snapshotVersion += 1
        if (shouldLogEffective()) {
            LogUtils.d(
                LOG_TAG,
                "aos_privacy snapshot refreshed | version=$snapshotVersion | hasConfig=${snapshot != null}",
            )
        }
        try {
            // This runs after snapshot and version are written. Any Throwable is caught, so a
            // controller failure cannot block or undo the refresh.
            ATFOPackageChangeController.onPrivacyConfigChanged()
        } catch (e: Throwable) {
            if (shouldLogEffective()) {
                LogUtils.w(LOG_TAG, "同步包变化监听注册状态失败: ${e.message}")
            }
        }
    }
}
