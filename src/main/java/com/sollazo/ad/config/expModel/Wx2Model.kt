/*
 * Wraps one nullable string property that is null by default, the same shape as Wx1Model.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class Wx2Model(
    val wx_2_test2: String? = null
)
