/*
 * Wraps one shared Gson instance so that converting to and from JSON returns null instead of
 * throwing, after printing the stack trace.
 */
package com.evterix.didamap.util

import com.google.gson.Gson

object JsonUtils {
    /**
     * The object itself, for callers that go through an instance.
     */
    @JvmField
    val instance: JsonUtils = this

    var gson = Gson()
    fun <T : Any> fromJson(jsonStr:String?,clas:Class<T>?): T? {
        return try {
            // A null jsonStr yields null from Gson.
            gson.fromJson<T>(jsonStr,clas) as T
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
    }
    fun toJson(ts:Any?):String?{
        return  try {
            gson.toJson(ts)
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
    }
}
