/*
 * Logs a failed immediate report for a priority label, given the retry count and an optional
 * error.
 */
package com.sollazo.ad.tracker.core

import com.sollazo.ad.utils.LogUtils

internal class ReportFailureLogger(
    private val priorityDesc: String
) : (Int, Exception?) -> Unit {
    override fun invoke(retry: Int, error: Exception?) {
        // A null error or a null message falls back to the placeholder text.
        val errorMsg = error?.message ?: "未知错误"
        // Retries up to 3 log a warning, so retry 2 prints (2/3); anything above 3 logs an error
        // about falling back to the database.
        if (retry <= 3) {
            LogUtils.w(
                "ATFOEventTracker",
                "${priorityDesc}事件即时上报失败: $errorMsg，准备重试 ($retry/3)"
            )
        } else {
            LogUtils.e(
                "ATFOEventTracker",
                "${priorityDesc}事件即时上报失败: $errorMsg，已重试3次，降级写入数据库"
            )
        }
    }
}
