/*
 * Reports the end of voice playback as string status and code pairs. Completion gives status "1"
 * and code "0"; an error gives status "0" and code "-1". The onResult code itself is 0 in both
 * cases.
 */
package com.belralor.booking.app.thresh

import app.voicecall.VoiceManager
import callback.ResultCallback

class StatusCallback(
    private val callback: ResultCallback?
) : VoiceManager.VoicePlayCallback {

    override fun onPlayComplete() {
        callback?.onResult(0, "", mutableMapOf<String, String?>("status" to "1", "code" to "0"))
    }

    override fun onPlayError() {
        callback?.onResult(0, "", mutableMapOf<String, String?>("status" to "0", "code" to "-1"))
    }
}
