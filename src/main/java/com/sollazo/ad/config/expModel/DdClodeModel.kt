/*
 * Model for the dd_clode_10 key, holding one open flag, default false.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class DdClodeModel(
    val open: Boolean= false
)
