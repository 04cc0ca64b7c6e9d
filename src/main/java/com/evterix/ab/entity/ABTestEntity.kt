package com.evterix.ab.entity

import java.io.Serializable

/**
 * A single A/B entry with its id, key, on/off values and type; fulled is 1 for an experiment
 * rolled out to everyone (not reported), 0 otherwise.
 */
data class ABTestEntity @JvmOverloads constructor(
        var id: Int,
        var key: String? = "",
        var on: Long,
        var off: Long,
        var type: Int = -1,
        var fulled: Int = 0
) : Serializable
