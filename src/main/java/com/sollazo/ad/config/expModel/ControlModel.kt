/*
 * Model for the control_4 key, holding one show flag, default false.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class ControlModel(
    val show: Boolean = false
)
