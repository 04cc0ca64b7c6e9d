/*
 * Writes IM engine logs under the IMService tag, splitting any message longer than 4000 characters
 * into numbered pieces.
 */
package app.im.service.adapter

import app.xlog.AppLogger
import com.tortelix.imservice.config.IServiceLog

/**
 * IServiceLog 适配器，分段写入日志
 */
class LogAdapter : IServiceLog {

    override fun writeLog(log: String) {
        if (log.length <= MAX_CHUNK_LENGTH) {
            AppLogger.infoTagged(TAG, log)
        } else {
            // A 9000-character log yields pieces 0 and 1 of 4000 characters and piece 2 of 1000,
            // each prefixed splitLog(index):.
            val chunks = log.chunked(MAX_CHUNK_LENGTH)
            chunks.forEachIndexed { index, chunk ->
                AppLogger.infoTagged(TAG, "splitLog($index):$chunk")
            }
        }
    }

    companion object {
        const val MAX_CHUNK_LENGTH = 4000
        const val TAG = "IMService"
    }
}
