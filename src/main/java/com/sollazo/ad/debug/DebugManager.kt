/*
 * Supports an in-app debug panel and the export of diagnostic data. A volatile debug flag is set
 * by init, which also enables or disables the panel's activity component, and that flag gates the
 * A/B value lookup. exportZip bundles three kinds of content into one timestamped zip under the
 * cache directory: the remote config cached in MMKV, a metadata text file, and the .log files.
 * resolveLogDir and listLogFiles are shared, so the zip and its metadata always describe the same
 * directory and file set.
 */
package com.sollazo.ad.debug

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.sollazo.ad.config.AbTestManager
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.MMKVUtils
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Debug 调试面板数据 & 交互层。
 */
object DebugManager {

    private const val TAG = "DebugManager"
    private const val LOG_SUBDIR = "atfo_logs"
    private const val CONFIG_MMKV_ID = "atfo_ad_config"
    /**
     * cachedConfigRaw only reads these keys; if nothing is stored it yields null for the JSON and
     * 0 for the timestamp.
     */
    private const val CONFIG_CACHE_KEY = "ad_config_cache"
    private const val CONFIG_TIMESTAMP_KEY = "ad_config_timestamp"

    /** Debug 调试模式开关。由 [init] 置值。 */
    @Volatile
    private var debugEnabled: Boolean = false

    /**
     * 跟随 SDK 调试开关，启用/禁用 Debug 入口。
     *
     * 通过 PackageManager 切换 [ATFODebugActivity] 组件状态
     * （isDebug=true → 启用，false → 禁用）。
     */
    fun init(context: Context, isDebug: Boolean) {
        // The flag is set before the component toggle, so A/B gating follows isDebug even if the
        // toggle below fails.
        debugEnabled = isDebug
        val state = if (isDebug) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        // Failures are only logged, so init never throws to its caller.
        runCatching {
            val component = ComponentName(context, ATFODebugActivity::class.java)
            // DONT_KILL_APP changes the component state without stopping the running process.
            context.packageManager.setComponentEnabledSetting(
                component,
                state,
                PackageManager.DONT_KILL_APP,
            )
        }.onFailure {
            LogUtils.e(TAG, "设置 Debug 面板组件状态失败", it)
        }
    }

    /** 打开 Debug 调试面板。 */
    fun openDebugActivity(context: Context) {
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; the
        // application context avoids holding a caller's activity.
        val appContext = context.applicationContext
        val intent = Intent(appContext, ATFODebugActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { appContext.startActivity(intent) }
            .onFailure { LogUtils.e(TAG, "打开 Debug 面板失败", it) }
    }

    /**
     * 根据 key 在A/B实验数据中取值；未开启调试模式时返回 null。
     */
    fun getAbTestResultByKey(key: String): Any? {
        // Before init runs, the flag is false, so every lookup returns null.
        if (!debugEnabled) {
            return null
        }
        return AbTestManager.getByKey(key)
    }

    /** 日志落盘目录。 */
    internal fun logDirPath(context: Context): String = resolveLogDir(context).absolutePath

    /**
     * 读取当前 MMKV 缓存的完整远程配置 JSON 字符串。
     * 返回 Pair(json 或 null, 缓存时间戳毫秒)。
     */
    internal fun cachedConfigRaw(): Pair<String?, Long> {
        val json = MMKVUtils.getString(CONFIG_CACHE_KEY, null, CONFIG_MMKV_ID)
        val ts = MMKVUtils.getLong(CONFIG_TIMESTAMP_KEY, 0L, CONFIG_MMKV_ID)
        return json to ts
    }

    /**
     * 将当前 MMKV 缓存的完整远程配置（config.json） + 所有已落盘日志 + 元信息
     * 打包为一个 zip。
     *
     * @return 生成的 zip 文件；导出失败时返回 null。
     */
    internal fun exportZip(context: Context): File? {
        return try {
            val logDir = resolveLogDir(context)
            val outDir = File(context.cacheDir, "debug").apply { mkdirs() }
            // Earlier exports are deleted first, so the folder keeps only the newest zip;
            // listFiles returns null if the directory is missing, which skips the loop.
            outDir.listFiles()?.forEach { it.delete() }
            // Locale.US keeps the digits in the file name ASCII regardless of device locale.
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val zipFile = File(outDir, "atfo_debug_$stamp.zip")
            ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
                val (cachedConfig, cachedAt) = cachedConfigRaw()
                // Without a cache, config.json still exists and holds a placeholder comment line.
                zos.putZipText("config.json", cachedConfig ?: "// 无缓存配置")
                zos.putZipText("config_meta.txt", buildMeta(context, logDir, cachedAt, cachedConfig != null))
                val logs = listLogFiles(logDir)
                if (logs.isEmpty()) {
                    // 日志为空时必须显式写入占位项，否则 logs/ 目录本身不存在于 zip 中。
                    zos.putZipText("logs/README.txt", "// 无落盘日志（日志仅在 Debug 模式且 SDK 初始化后写入）")
                }
                // Logs are added in name order; putNextEntry closes the previous entry, so no
                // explicit closeEntry is needed between files.
                logs.forEach { file ->
                    zos.putNextEntry(ZipEntry("logs/${file.name}"))
                    // copyTo does not close the zip stream, so later entries can still be written.
                    file.inputStream().use { input -> input.copyTo(zos) }
                }
            }
            zipFile
        } catch (e: Exception) {
            // Any exception, including I/O errors, is logged and turns into a null result instead
            // of propagating.
            LogUtils.e(TAG, "导出调试日志失败", e)
            null
        }
    }

    private fun resolveLogDir(context: Context): File {
        // getExternalFilesDir can return null when external storage is unavailable; internal
        // storage is used then.
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        return File(base, LOG_SUBDIR)
    }

    private fun listLogFiles(logDir: File?): List<File> =
        (logDir?.listFiles { f -> f.isFile && f.name.endsWith(".log") } ?: emptyArray())
            .sortedBy { it.name }

    private fun ZipOutputStream.putZipText(name: String, content: String) {
        putNextEntry(ZipEntry(name))
        write(content.toByteArray(Charsets.UTF_8))
        closeEntry()
    }

    private fun buildMeta(
        context: Context,
        logDir: File?,
        configCachedAt: Long,
        configCached: Boolean,
    ): String {
        // getSDKConfig may return null, so each config-derived line below falls back to the text
        // null or false.
        val sdk = ATFOADSDKManager.getInstance()
        val cfg = sdk.getSDKConfig()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return buildString {
            appendLine("export_time=${sdf.format(Date())}")
            appendLine("sdk_version=${sdk.getSDKVersion()}")
            appendLine("os=Android")
            appendLine("os_version=${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            appendLine("app_version=${queryAppVersion(context)}")
            appendLine("package_name=${context.packageName}")
            appendLine("app_id=${cfg?.appId ?: "null"}")
            appendLine("media_id=${cfg?.mediaId ?: "null"}")
            appendLine("environment=${cfg?.environment?.name ?: "null"}")
            appendLine("is_debug=${cfg?.isDebug ?: false}")
            appendLine("config_cached=$configCached")
            appendLine(
                "config_cached_at=${
                    if (configCachedAt > 0) sdf.format(Date(configCachedAt)) else "null"
                }"
            )
            appendLine("log_dir=${logDir?.absolutePath ?: "null"}")
            appendLine(
                "log_files=${
                    listLogFiles(logDir).map { "${it.name}(${it.length()}B)" }.joinToString(", ")
                }"
            )
        }
    }

    private fun queryAppVersion(context: Context): String =
        runCatching {
            // The lookup failing or versionName being null both produce the text null.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: "null"
}
