package com.belralor.booking.record.upload

/**
 * 录音上传管理者
 */
object UploadEngine {
    /**
     * Each call builds a fresh UploadRecordWorker and calls its execute.
     */
    fun uploadRecord(){
        UploadRecordWorker().execute()
    }
}
