/*
 * Reports an uploaded voice clip's URL under "fileUrl". A null response or an empty URL sends no
 * callback, and the duration is never forwarded.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.friend.entity.IMVoiceResp
import app.voicecall.VoiceManager
import callback.ResultCallback

class VoiceUploadCallback(
    private val callback: ResultCallback?
) : VoiceManager.VoiceUploadCallback {

    override fun onUploaded(response: IMVoiceResp?, durationInSeconds: Int) {
        if (response != null && !response.url.isNullOrEmpty()) {
            callback?.onResult(0, "", mutableMapOf<String, String?>("fileUrl" to response.url))
        }
    }
}
