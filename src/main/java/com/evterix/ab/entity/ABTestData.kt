package com.evterix.ab.entity

import java.io.Serializable

/**
 * A/B test payload: a time string and the list of A/B entries.
 */
data class ABTestData(
        var time: String?,
        var abInfo: MutableList<ABTestEntity>?
) : Serializable
