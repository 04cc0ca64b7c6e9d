/*
 * Forwards IM service log text to AppLogger under the tag IMService, splitting long text into
 * numbered pieces.
 */
package im.bridge

import com.tortelix.imservice.config.IServiceLog
import app.report.AppLogger

class ImLogWriter :IServiceLog{
    companion object{
        const val MAX_CHUNK_LENGTH = 4000
        const val LOG_TAG = "IMService"

    }
    /**
     * 写日志
     */
    override fun writeLog(log: String) {
        // For example, 9,000 characters are logged as splitLog(0) and splitLog(1) with 4,000 each,
        // then splitLog(2) with 1,000.
        if (log.length <= MAX_CHUNK_LENGTH) {
            AppLogger.info(LOG_TAG, log)
        } else {
            //超过4000时按4000分段打印出来
            log.chunked(MAX_CHUNK_LENGTH).forEachIndexed { index, chunk ->
                AppLogger.info(LOG_TAG, "splitLog($index):$chunk")
            }
        }
    }

}
