/*
 * Logs the delay since changeThreadStartTime, cancels the job, then passes the given error to the
 * listener, if one exists.
 */
package com.sollazo.ad.core

import com.sollazo.ad.listener.ATFOAdError
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.Job

/** 加载失败在主线程上报 */
private fun handleLoadFailure(
    changeThreadStartTime: Long,
    job: Job,
    listener: ATFOAdLoader.AdLoadListener?,
    error: ATFOAdError,
) {
    LogUtils.d(
        "ATF_ATFOAdLoader",
        "竞价、加载广告失败时，切换到主线程耗时: ${System.currentTimeMillis() - changeThreadStartTime}ms",
    )
    // The job is cancelled even when there is no listener.
    job.cancel()
    listener?.onAdLoadFailed(error)
}
