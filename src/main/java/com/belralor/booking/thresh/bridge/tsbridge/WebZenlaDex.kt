/*
 * Returns the H5 URL from the app config and ignores every argument.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.app.AppConfig
import callback.ResultCallback

class WebZenlaDex : INativeBridge {

    companion object {
        /**
         * UpdateTencentCacheBridge also reads this name as its cache key param.
         */
        const val KEY = "key"
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        return AppConfig.getH5Url("")
    }

}
