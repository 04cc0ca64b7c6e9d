/*
 * Model for the pop_jump_2 key: an optional nested jsonkey plus a jump flag.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
data class PopJumpModel(
    val jsonkey: PopJumpJsonkeyModel? = null,
    val jump: Boolean = false
)
