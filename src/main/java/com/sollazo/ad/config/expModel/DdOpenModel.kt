/*
 * Model for the dd_open_10 key, holding one open flag, default false.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class DdOpenModel(
    val open: Boolean = false
)
