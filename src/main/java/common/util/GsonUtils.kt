/*
 * Wraps a shared, replaceable Gson instance so that serializing or parsing failures print a stack
 * trace and return null instead of throwing.
 */
package common.util

import com.google.gson.Gson

object GsonUtils {
    var gson = Gson()

    fun toJson(`object`: Any?): String? {
        return try {
            gson.toJson(`object`)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun <T> fromJson(jsonStr: String?, clas: Class<T>?): T? {
        try {
            return gson.fromJson(jsonStr, clas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
