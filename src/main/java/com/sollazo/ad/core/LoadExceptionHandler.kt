/*
 * Turns a caught exception into a load failure with code 1006 and the exception kept as its cause.
 */
package com.sollazo.ad.core

import com.sollazo.ad.listener.ATFOAdError

/** 加载异常在主线程上报 */
private fun handleLoadException(
    listener: ATFOAdLoader.AdLoadListener?,
    e: Exception,
) {
    listener?.onAdLoadFailed(
        ATFOAdError(
            code = 1006,
            message = "广告加载失败: ${e.message}",
            cause = e
        )
    )
}
