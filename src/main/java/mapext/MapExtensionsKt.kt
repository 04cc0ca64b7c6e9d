/*
 * Adds inline Map extensions that cast the receiver to Map or MutableMap and forward to
 * getOrDefault or remove(key, value).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mapext

import kotlin.internal.InlineOnly

@SinceKotlin("1.2")
@InlineOnly
inline fun <K, V> Map<out K, V>.getOrDefault2(key: K, defaultValue: V): V =
    (this as Map<K, V>).getOrDefault(key, defaultValue)

@SinceKotlin("1.2")
@InlineOnly
inline fun <K, V> Map<out K, V>.removeEntry(key: K, value: V): Boolean =
    (this as MutableMap<K, V>).remove(key, value)
