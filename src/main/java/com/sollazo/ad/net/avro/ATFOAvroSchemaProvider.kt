/*
 * Finds and caches one parsed Avro schema per endpoint name. It reads the schema text from the app
 * assets under avro/ through the SDK context and hands it to AvroSchemaParser. schemaFor checks
 * the concurrent cache first and stores only successful loads, so a failed load, or one made
 * before the SDK context exists, is tried again on the next call. preload just warms the cache.
 */
package com.sollazo.ad.net.avro

import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.utils.LogUtils
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * 负责提供 Avro schema（从 assets/avro 加载并缓存）。
 *
 *  - [preload]：预先加载指定 endpoint 对应的 schema；
 *  - [schemaFor]：懒加载单个 endpoint 对应的 schema，加载失败时返回 null。
 */
object ATFOAvroSchemaProvider {

    private const val TAG = "ATFOAvroSchemaProvider"
    private const val ASSET_DIR = "avro"

    /** 当前使用的 schema 版本。 */
    const val CURRENT_SCHEMA_VERSION = "v2"
    const val HEADER_SCHEMA_VERSION = "X-Avro-Schema-Version"

    private val schemaCache = ConcurrentHashMap<String, AvroSchema>()

    @JvmStatic
    fun preload(endpoint: String) {
        schemaFor(endpoint)
    }

    @JvmStatic
    internal fun clearCache() {
        schemaCache.clear()
    }

    @JvmStatic
    fun schemaFor(endpoint: String): AvroSchema? {
        schemaCache[endpoint]?.let { return it }
        if (schemaCache.containsKey(endpoint)) return null
        // The "reports" endpoint maps to event_report.avsc, and any other name maps to its own
        // file, so "clicks" reads avro/clicks.avsc.
        val filename = if (endpoint == "reports") "event_report.avsc" else "$endpoint.avsc"
        val schema = loadSchema(filename) ?: return null
        // Concurrent first calls may each parse the file; the last put stays cached, and each
        // caller returns the schema it parsed itself.
        schemaCache[endpoint] = schema
        return schema
    }

    private fun loadSchema(fileName: String): AvroSchema? {
        val context = ATFOADSDKManager.getInstance().context
        if (context == null) {
            LogUtils.w(TAG, "无法加载 avro schema：SDK Context 为空")
            return null
        }
        // I/O errors such as a missing asset are logged as warnings and parser exceptions as
        // errors; both give null.
        return try {
            context.assets.open("$ASSET_DIR/$fileName").use { input ->
                AvroSchemaParser.parse(input.bufferedReader().readText())
            }
        } catch (e: IOException) {
            LogUtils.w(TAG, "读取 avro schema 失败: $fileName", e)
            null
        } catch (e: Exception) {
            LogUtils.e(TAG, "解析 avro schema 失败: $fileName", e)
            null
        }
    }

}

/**
 * Prefixes the namespace unless none is given or the name already holds a dot: ("Ad", "com.x")
 * gives "com.x.Ad", while ("a.Ad", "com.x") stays "a.Ad".
 */
private fun qualify(name: String, namespace: String?): String {
    if (namespace.isNullOrEmpty() || name.contains('.')) return name
    return "$namespace.$name"
}
