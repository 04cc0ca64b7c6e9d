/*
 * Holds an optional string map, an optional string and an int, defaulting to null, null and zero.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class Track1Model(
    val key1: Map<String, String>? = null,
    val key2: String? = null,
    val key3: Int = 0
)
