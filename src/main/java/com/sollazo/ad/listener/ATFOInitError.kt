package com.sollazo.ad.listener

import androidx.annotation.Keep

/**
 * SDK 初始化失败原因
 */
@Keep
data class ATFOInitError(
    val code: Int,
    val message: String
) {
    companion object {
        const val ERROR_INIT_FAILED = 3001
    }
}
