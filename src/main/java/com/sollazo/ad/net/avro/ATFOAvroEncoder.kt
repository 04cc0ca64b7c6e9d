/*
 * Lenient readers that turn a Gson JsonElement into a typed value and fall back to the caller's
 * default when the element is null, JSON null, of the wrong kind or fails to convert. Each reader
 * checks Kotlin null first, then JSON null, then primitives. The numeric, boolean and bytes
 * readers also catch any conversion exception and return the default, so a schema field can always
 * be given some value.
 */
package com.sollazo.ad.net.avro

import android.util.Base64
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

/**
 * 容错取值工具：当 schema 字段缺失/类型不匹配时回退到安全默认值。
 *
 * 这样当服务端 schema 演进（增删字段、换类型）时，SDK 仍然能构造出合法的 Avro 二进制，
 * 服务端读到的就是 default 值，而不是直接 crash 让事件丢失。
 *
 * 不依赖 org.json；兼容 [JsonElement]（Gson 域内通用类型）。
 */
internal fun JsonElement?.asStringOr(default: String): String {
    if (this == null) return default
    // Numbers and booleans are read as their text, so 42 gives "42" and true gives "true"; objects
    // and arrays give the default.
    return when {
        isJsonNull -> default
        this is JsonPrimitive && isString -> asString
        else -> {
            // 数字/布尔也按字符串取出；非基本类型走 default
            if (this is JsonPrimitive) asString else default
        }
    }
}

internal fun JsonElement?.asLongOr(default: Long): Long {
    if (this == null) return default
    return try {
        when {
            isJsonNull -> default
            // Gson also parses string primitives, so "12" gives 12, while "abc" or a boolean
            // throws and the catch returns the default; a fractional number such as 12.7 is
            // narrowed to 12.
            this is JsonPrimitive -> asLong
            else -> this.toString().toLongOrNull() ?: default
        }
    } catch (_: Exception) {
        default
    }
}

internal fun JsonElement?.asIntOr(default: Int): Int {
    if (this == null) return default
    return try {
        when {
            isJsonNull -> default
            this is JsonPrimitive -> asInt
            else -> this.toString().toIntOrNull() ?: default
        }
    } catch (_: Exception) {
        default
    }
}

internal fun JsonElement?.asDoubleOr(default: Double): Double {
    if (this == null) return default
    return try {
        when {
            isJsonNull -> default
            this is JsonPrimitive -> asDouble
            else -> this.toString().toDoubleOrNull() ?: default
        }
    } catch (_: Exception) {
        default
    }
}

internal fun JsonElement?.asBooleanOr(default: Boolean): Boolean {
    if (this == null) return default
    return try {
        when {
            isJsonNull -> default
            // Gson reads a non-boolean primitive through its text without throwing, so the number
            // 1 or the string "yes" give false rather than the default.
            this is JsonPrimitive -> asBoolean
            else -> this.toString().toBoolean()
        }
    } catch (_: Exception) {
        default
    }
}

internal fun JsonElement?.asFloatOr(default: Float): Float {
    if (this == null) return default
    return try {
        when {
            isJsonNull -> default
            this is JsonPrimitive -> asFloat
            else -> this.toString().toFloatOrNull() ?: default
        }
    } catch (_: Exception) {
        default
    }
}

/**
 * bytes 字段按 base64 字符串解码；其他情况走 default。
 */
internal fun JsonElement?.asBytesOr(default: ByteArray): ByteArray {
    if (this == null) return default
    return try {
        when {
            isJsonNull -> default
            // Only string primitives are decoded. With Base64.DEFAULT, invalid base64 text throws
            // IllegalArgumentException and the catch returns the default.
            this is JsonPrimitive && isString -> Base64.decode(asString, Base64.DEFAULT)
            else -> default
        }
    } catch (_: Exception) {
        default
    }
}
