/*
 * Reads one value from a dynamic config group chosen by "type" and returns it under "data".
 * getConfig maps the type to an object from DynamicConfigManager. The COMMON group is read by
 * field name, and the others through a getter name built from the key. getResult passes strings
 * through and serializes anything else to JSON with Gson. A missing key returns without calling
 * back.
 */
package com.belralor.booking.thresh.bridge.flutterbridge

import com.evterix.config.DynamicConfigManager
import com.belralor.booking.common.util.ReflectionUtil
import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge
import com.google.gson.Gson
import callback.ResultCallback

class ConfigFlutterBridge : INativeBridge {

    companion object {
        const val TYPE = "type"
        const val KEY = "key"
        const val DATA = "data"
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // The cast throws when "type" is missing.
        val type = params[TYPE] as String
        val key = params[KEY] as String?
        key ?: return null
        val config =  getConfig(type)
        val result = mutableMapOf<String, Any>()
        if(type == "COMMON"){
            val value = ReflectionUtil.getField(config,key)
            // A null from getResult is sent as an empty string.
            result[DATA] = getResult(value) ?: ""
        } else {
            // For key "Foo" the name looked up is "getFoo".
            val value = ReflectionUtil.getMethod(config,"get$key")
            result[DATA] = getResult(value) ?: ""
        }
        callback?.onResult(0,"",result)
        return null
    }

    fun getConfig(type:String): Any? {
        // An unrecognised type falls back to the manager object itself.
        return when(type){
            "URL" ->  DynamicConfigManager.getInstance().urlConfig
            "TEXT" -> DynamicConfigManager.getInstance().textConfig
            "HALEY" -> DynamicConfigManager.getInstance().harleyConfig
            "IMAGE" -> DynamicConfigManager.getInstance().imageConfig
            "COMMON" -> DynamicConfigManager.getInstance().commonConfig
            "CONFIG" -> DynamicConfigManager.getInstance().config
            else -> DynamicConfigManager.getInstance()
        }
    }

    fun getResult(result:Any):Any?{
        return when(result){
            is String -> result
            else -> Gson().toJson(result)
        }
    }
}
