package com.evterix.ab.entity

import java.io.Serializable

/**
 * A single A/B entry with its id, key, on/off values and type.
 */
data class ABTestEntity @JvmOverloads constructor(
        var id: Int,
        var key: String? = "",
        var on: Long,
        var off: Long,
        var type: Int = -1
) : Serializable
