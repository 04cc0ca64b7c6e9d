/*
 * Groups an optional PopOnlyJsonkeyModel with a flag and a count, and every property has a
 * default.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class PopOnlyModel(
    val jsonkey: PopOnlyJsonkeyModel? = null,
    val jump: Boolean = false,
    val numkey: Int = 0
)
