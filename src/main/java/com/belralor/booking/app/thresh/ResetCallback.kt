/*
 * Reports a voice reset to the ResultCallback as {"isReset": 1} with code 0.
 */
package com.belralor.booking.app.thresh

import app.voicecall.VoiceManager
import callback.ResultCallback

class ResetCallback(
    private val callback: ResultCallback?
) : VoiceManager.VoiceResetCallback {

    override fun onReset() {
        callback?.onResult(0, "", mutableMapOf<String, Any?>("isReset" to 1))
    }
}
