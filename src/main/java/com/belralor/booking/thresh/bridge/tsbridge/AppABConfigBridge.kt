/*
 * Reads one value from a DynamicConfigManager section chosen by "type" and passes it through
 * TestKeyResolver before returning it. getConfig picks the section; COMMON reads a field named by
 * "key", other types call a getter named "get" plus the key, and getResult turns non-String values
 * into JSON.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import abtest.flags.TestKeyResolver
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.common.util.ReflectionUtil
import callback.ResultCallback
import com.google.gson.Gson

/**
 * app配置信息获取
 */
class AppABConfigBridge : INativeBridge {

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        val type = params[TYPE] as String? ?: ""
        return (params[KEY] as String?)?.let { key ->
            val instance = getConfig(type)
            val result = if (type == "COMMON") {
                // A null lookup yields an empty string here, as AppConfigBridge does.
                getResult(ReflectionUtil.getField(instance, key) ?: "")
            } else {
                // For example, type URL with key Foo calls getFoo on urlConfig; an unknown or
                // empty type uses the manager itself.
                getResult(ReflectionUtil.getMethod(instance, "get$key") ?: "")
            }
            // The cast holds because both branches give a String, either the value itself, the
            // empty fallback or Gson's JSON text.
            TestKeyResolver.resolveTestKey(result as String)
        }
    }

    fun getConfig(type: String): Any? {
        return when (type) {
            "URL" -> DynamicConfigManager.getInstance().urlConfig
            "TEXT" -> DynamicConfigManager.getInstance().textConfig
            "HALEY" -> DynamicConfigManager.getInstance().harleyConfig
            "IMAGE" -> DynamicConfigManager.getInstance().imageConfig
            "COMMON" -> DynamicConfigManager.getInstance().commonConfig
            "CONFIG" -> DynamicConfigManager.getInstance().config
            else -> DynamicConfigManager.getInstance()
        }
    }

    fun getResult(result: Any): Any? {
        return if (result is String) {
            result
        } else {
            Gson().toJson(result)
        }
    }

    companion object {
        const val KEY = "key"
        const val TYPE = "type"
    }
}
