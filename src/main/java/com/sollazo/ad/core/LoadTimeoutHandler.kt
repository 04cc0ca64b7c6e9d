/*
 * Reports a timeout: it logs, cancels the job, then sends the listener an error with code 1006 and
 * no cause. This is the same code used for exception failures.
 */
package com.sollazo.ad.core

import com.sollazo.ad.listener.ATFOAdError
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.Job

/** 加载超时在主线程上报 */
private fun handleLoadTimeout(
    changeThreadStartTime: Long,
    job: Job,
    listener: ATFOAdLoader.AdLoadListener?,
) {
    LogUtils.d(
        "ATF_ATFOAdLoader",
        "load ad end withContext(Main)",
    )
    LogUtils.d(
        "ATF_ATFOAdLoader",
        "竞价、加载广告超时时，切换到主线程耗时: ${System.currentTimeMillis() - changeThreadStartTime}ms",
    )

    job.cancel()
    listener?.onAdLoadFailed(
        ATFOAdError(
            1006,
            "广告加载失败: 超时"
        )
    )
}
