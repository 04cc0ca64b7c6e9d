/*
 * Returns one app configuration value to script code, picked by the "type" and "key" params.
 * getConfig selects a DynamicConfigManager section, reflection reads either a field for COMMON or
 * a "get"-prefixed getter, and getResult normalizes the value. Unlike AppABConfigBridge, no
 * test-key resolution is applied.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.evterix.config.DynamicConfigManager
import com.belralor.booking.common.util.ReflectionUtil
import callback.ResultCallback
import com.google.gson.Gson

/**
 * app配置信息获取
 */
class AppConfigBridge : INativeBridge {

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        val type = params[TYPE] as String? ?: ""
        // A missing key returns null, but a non-String type has already thrown.
        return (params[KEY] as String?)?.let { key ->
            val instance = getConfig(type)
            if (type == "COMMON") {
                getResult(ReflectionUtil.getField(instance, key))
            } else {
                getResult(ReflectionUtil.getMethod(instance, "get$key"))
            }
        }
    }

    fun getConfig(type: String): Any? {
        // Types match case-sensitively; an empty or unknown type selects the manager instance
        // itself.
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

    /**
     * Null becomes an empty string, Strings pass unchanged, and any other value becomes JSON, so a
     * list of 1 and 2 becomes [1,2].
     */
    fun getResult(result: Any?): Any? {
        return if (result == null) {
            ""
        } else if (result is String) {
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
