/*
 * Reports a recording start as isStartSuccess 1. A permission denial is reported as isStartSuccess
 * 0 with permissionDenied 1. A cancelled recording sends nothing.
 */
package com.belralor.booking.app.thresh

import app.voicecall.VoiceManager
import callback.ResultCallback

class StartCallback(
    private val callback: ResultCallback?
) : VoiceManager.VoiceRecordCallback {

    override fun onRecordStart() {
        callback?.onResult(0, "", mutableMapOf<String, Any?>("isStartSuccess" to 1))
    }

    override fun onRecordDenied() {
        callback?.onResult(0, "", mutableMapOf<String, Any?>("isStartSuccess" to 0, "permissionDenied" to 1))
    }

    override fun onRecordCancel() {

    }
}
