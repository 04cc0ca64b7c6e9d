/*
 * Pairs an int and a flag, defaulting to zero and false, so the class also gets a no-argument
 * constructor.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class TreatmentModel(
    val hehe: Int = 0,
    val show: Boolean = false
)
