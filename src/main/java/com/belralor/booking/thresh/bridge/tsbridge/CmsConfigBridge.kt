/*
 * Reads one CMS config value by reflection and returns it to the script side as a String,
 * JSON-encoding anything that is not already a String.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.common.util.ReflectionUtil
import com.google.gson.Gson
import callback.ResultCallback
import app.ui.CmsConfigCache

class CmsConfigBridge : INativeBridge {

    private fun getResult(any: Any?): Any? {
        return if (any is String) {
            any
        } else {
            Gson().toJson(any)
        }
    }

    fun getConfig(type: String): Any? {
        // TEXT and IMAGE pick those cached config objects. Any other type, including the empty
        // default, uses CmsConfigCache itself.
        return when (type) {
            "TEXT" -> {
                CmsConfigCache.getConfigText()
            }
            "IMAGE" -> {
                CmsConfigCache.getConfigImage()
            }
            else -> {
                CmsConfigCache
            }
        }
    }

    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val type = params[TYPE] as String? ?: ""
        val key = params[KEY] as String? ?: return null
        val result = getConfig(type)
        // The key is prefixed with get to form the method name, so type TEXT with key Title passes
        // getTitle and the text config to ReflectionUtil.getMethod.
        val value: Any = ReflectionUtil.getMethod(result, "get$key")
        return getResult(value)

    }

    companion object {
        const val TYPE = "type"
        const val KEY = "key"
    }
}
