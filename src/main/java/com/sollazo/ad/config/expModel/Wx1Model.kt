/*
 * Wraps one nullable string property that is null by default, and @Keep keeps its names through
 * shrinking.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class Wx1Model(
    val wx_1_test1: String? = null
)
