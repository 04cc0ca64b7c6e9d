/*
 * Reports a finished voice recording as a string map of file path and duration in whole seconds.
 * For example, a 12-second recording gives "duration" = "12".
 */
package com.belralor.booking.app.thresh

import app.voicecall.VoiceManager
import callback.ResultCallback

class RecordFinishListener(
    private val callback: ResultCallback?
) : VoiceManager.VoiceRecordStopCallback {

    override fun onRecordStopped(filePath: String?, durationInSeconds: Int) {
        callback?.onResult(
            0,
            "",
            mutableMapOf<String, String?>("filePath" to filePath, "duration" to (durationInSeconds.toString()))
        )
    }
}
