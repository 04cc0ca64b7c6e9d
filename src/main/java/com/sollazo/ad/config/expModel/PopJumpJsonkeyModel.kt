/*
 * Nested model for PopJumpModel.jsonkey; every field has a default value.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class PopJumpJsonkeyModel(
    val aaa: Int = 0,
    val bbb: String? = null,
    val ccc: Boolean = false
)
