/*
 * Carries an ad failure as a numeric code, a message and an optional underlying throwable; as a
 * data class it compares and prints by these values.
 */
package com.sollazo.ad.listener

import androidx.annotation.Keep

/**
 * 广告错误类
 */
@Keep
data class ATFOAdError(
    val code: Int,
    val message: String,
    val cause: Throwable? = null
) {
    /**
     * Known error codes run from 1001 to 1011, but code is a plain Int, so other values are not
     * rejected.
     */
    companion object {
        const val ERROR_NETWORK = 1001
        const val ERROR_NO_AD = 1002
        const val ERROR_TIMEOUT = 1003
        const val ERROR_INVALID_SLOT = 1004
        const val ERROR_SDK_NOT_INIT = 1005
        const val ERROR_LOAD_FAILED = 1006
        const val ERROR_RENDER_FAILED = 1007
        const val ERROR_THIRD_PARTY = 1008
        const val ERROR_BIDDING_FAILED = 1009
        const val ERROR_CONFIG_FAILED = 1010
        const val ERROR_INVALID_RENDER_TYPE = 1011
    }
}
