/*
 * Holds a nullable string and an int, defaulting to null and zero, and is nested inside
 * PopOnlyModel.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class PopOnlyJsonkeyModel(
    val aaa: String? = null,
    val bbb: Int = 0
)
