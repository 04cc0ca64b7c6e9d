/*
 * Wraps MMKV key-value storage in helpers that dispatch on type. init must run before the first
 * call that reaches getMmkv, because the default instance is created lazily on that call. Writes
 * choose the encode overload from the runtime type of the value. Reads choose the decode overload
 * from the type of the supplied default, and unsupported types give false or an empty string.
 * Per-user helpers append the current cid and an underscore to the key, and the store helpers open
 * an MMKV instance by ID, optionally under a root path.
 */
package com.belralor.booking.util

import android.content.Context
import android.os.Parcelable
import com.belralor.booking.login.entity.V3UserInfoEntity
import com.belralor.booking.me.controller.UserManager
import com.tencent.mmkv.MMKV
import java.util.Collections

object MKUtils {

    /**
     * The instance is created on first access and then reused, and Kotlin's default lazy mode
     * synchronizes that creation.
     */
    private val mmkvLazy = lazy {
        MMKV.defaultMMKV()
    }

    fun init(context: Context) {
        MMKV.initialize(context)
    }

    fun getMmkv() = mmkvLazy.value

    fun putValue(key: String, value: Any?): Boolean {
        // Null and any type outside these six are not written, and false is returned.
        return when (value) {
            is String -> getMmkv().encode(key, value)
            is Float -> getMmkv().encode(key, value)
            is Boolean -> getMmkv().encode(key, value)
            is Int -> getMmkv().encode(key, value)
            is Long -> getMmkv().encode(key, value)
            is Double -> getMmkv().encode(key, value)
            else -> false
        }
    }

    fun encodeForUser(key: String, value: Any?): Boolean {
        // For example, key theme with cid 42 becomes theme42_. With no user logged in, the key is
        // unchanged and shares storage with putValue.
        val newKey = key + getUserSuffix()
        return when (value) {
            is String -> getMmkv().encode(newKey, value)
            is Float -> getMmkv().encode(newKey, value)
            is Boolean -> getMmkv().encode(newKey, value)
            is Int -> getMmkv().encode(newKey, value)
            is Long -> getMmkv().encode(newKey, value)
            is Double -> getMmkv().encode(newKey, value)
            else -> false
        }
    }

    fun putStringSet(key: String, sets: Set<String?>?): Boolean {
        if (sets == null) return false
        // A null set returns false without writing; otherwise the result of MMKV's encode is
        // returned.
        return getMmkv()?.encode(key, sets)!!
    }

    fun <T : Parcelable> putParcelable(key: String, parcelable: T?): Boolean {
        if (parcelable == null) return false
        return getMmkv()?.encode(key, parcelable)!!
    }

    inline fun <reified T : Parcelable> getParcelable(key: String): T? {
        // The function is inline with a reified type so that T's class can be handed to MMKV, and
        // as a public inline function it may call only public members such as getMmkv.
        return getMmkv()?.decodeParcelable(key, T::class.java)
    }

    fun getUserValueOrDefault(key: String, default: Any): Any {
        val newKey = key + getUserSuffix()
        // The default's type picks both the decoder and the returned type: 0 reads an Int, while
        // 0L reads a Long. A null from decodeString becomes an empty string, and unsupported
        // defaults also return an empty string.
        return when (default) {
            is String -> getMmkv().decodeString(newKey, default) ?: ""
            is Int -> return getMmkv().decodeInt(newKey, default)
            is Float -> return getMmkv().decodeFloat(newKey, default)
            is Boolean -> return getMmkv().decodeBool(newKey, default)
            is Double -> return getMmkv().decodeDouble(newKey, default)
            is Long -> return getMmkv().decodeLong(newKey, default)
            else -> ""
        }
    }

    fun decodeValueOrDefault(key: String, default: Any): Any {
        return when (default) {
            is String -> getMmkv().decodeString(key, default) ?: ""
            is Int -> return getMmkv().decodeInt(key, default)
            is Float -> return getMmkv().decodeFloat(key, default)
            is Boolean -> return getMmkv().decodeBool(key, default)
            is Double -> return getMmkv().decodeDouble(key, default)
            is Long -> return getMmkv().decodeLong(key, default)
            else -> ""
        }
    }

    fun getStringSet(key: String): Set<String?>? {
        // An empty set serves as the decoder's default for this key.
        return getMmkv()?.decodeStringSet(key, Collections.emptySet<String>()) ?: return null
    }

    fun removeValue(key: String) {
        getMmkv()?.apply {
            removeValueForKey(key)
        }
    }

    fun clearAll() {
        getMmkv()?.apply {
            clearAll()
        }
    }

    fun containsKey(key: String): Boolean? {
        return getMmkv()?.containsKey(key)
    }
    // 获取带后缀的字符串
    private fun getUserSuffix(): String {
        val entity: V3UserInfoEntity? = UserManager.getCurrentUser()
        // Without a current user the suffix is empty, so the per-user helpers read and write the
        // plain key.
        return if (entity != null)
            entity.cid + "_" else ""
    }

    fun getInt(key: String, default: Int = 0): Int {
        return getMmkv()?.decodeInt(key, default) ?: return default
    }

    fun getLong(key: String, default: Long = 0L): Long {
        return getMmkv()?.decodeLong(key, default) ?: return default
    }

    fun getFloat(key: String, default: Float = 0f): Float {
        return getMmkv()?.decodeFloat(key, default) ?: return default
    }

    fun getString(key: String, default: String? = ""): String? {
        // The default may be null, and in that case a missing key yields null.
        return getMmkv()?.decodeString(key, default) ?: return default
    }

    fun getDouble(key: String, default: Double = 0.0): Double {
        return getMmkv()?.decodeDouble(key, default) ?: return default
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean {
        return getMmkv()?.decodeBool(key, default) ?: return default
    }

    fun encodeToNamedStore(key: String, value: Any?, storeName: String): Boolean {
        // The store is looked up by name on every call, so reads must use the same storeName, as
        // getValueFromStore does.
        val mmkv = MMKV.mmkvWithID(storeName)
        return when (value) {
            is String -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            else -> false
        }
    }

    // The store ID is the key itself
    fun encodeStringSetAtPath(key: String, sets: Set<String?>?,rootPath:String): Boolean {
        // rootPath selects the directory that holds the store instead of MMKV's default root.
        val mmkv = MMKV.mmkvWithID(key,rootPath)
        if (sets == null) return false
        return mmkv.encode(key, sets)
    }
    fun encodeValueAtPath(key: String, value: Any?, storeName: String,rootPath: String): Boolean {
        // Values written here are visible only through calls given the same storeName and
        // rootPath, such as getValueFromStorePath and removeValueFromStorePath.
        val mmkv = MMKV.mmkvWithID(storeName,rootPath)
        return when (value) {
            is String -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            else -> false
        }
    }
 fun removeValueFromStore(key: String,storeName: String) {
         val mmkv = MMKV.mmkvWithID(storeName)
                 mmkv.apply {
                 removeValueForKey(key)
             }
}
    fun removeValueFromStorePath(key: String,storeName: String,rootPath:String) {
        val mmkv = MMKV.mmkvWithID(storeName,rootPath)
        mmkv.apply {
            removeValueForKey(key)
        }
    }
 fun containsKeyInStore(key: String,storeName: String): Boolean {
         val mmkv = MMKV.mmkvWithID(storeName)
     // Only the named store under the default root is checked, not stores opened with a root path.
     return  mmkv.contains(key)
}
    fun getValueFromStore(key: String,storeName: String, default: Any): Any {

        val mmkv = MMKV.mmkvWithID(storeName)
        // The dispatch matches decodeValueOrDefault but reads from the named store; for example, a
        // default of false reads a Boolean from storeName.
        return when (default) {
            is String -> mmkv.decodeString(key, default) ?: ""
            is Int -> mmkv.decodeInt(key, default)
            is Float -> mmkv.decodeFloat(key, default)
            is Boolean -> mmkv.decodeBool(key, default)
            is Double -> mmkv.decodeDouble(key, default)
            is Long -> mmkv.decodeLong(key, default)
            else -> ""
        }
    }
    fun getValueFromStorePath(key: String,storeName: String,rootPath: String,default: Any): Any {
        val mmkv = MMKV.mmkvWithID(storeName,rootPath)
        // For example, a default of 0L reads a Long stored by encodeValueAtPath under the same
        // storeName and rootPath.
        return when (default) {
            is String -> mmkv.decodeString(key, default) ?: ""
            is Int -> mmkv.decodeInt(key, default)
            is Float -> mmkv.decodeFloat(key, default)
            is Boolean -> mmkv.decodeBool(key, default)
            is Double -> mmkv.decodeDouble(key, default)
            is Long -> mmkv.decodeLong(key, default)
            else -> ""
        }
    }
}
