/*
 * Lets script code start or stop speech through the order queue manager, chosen by method name;
 * any other method name does nothing.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback
import listenorder.OrderQueueManager

class TtsSpeechBridge : INativeBridge{
    companion object {
        const val CONTENT = "content"
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        if (method == "ttsSpeak") {
            // If content is missing or not a String, nothing is spoken.
            val content = params[CONTENT] as? String ?: return null
            OrderQueueManager.getInstance().speak(content)
        } else if (method == "ttsStop") {
            OrderQueueManager.getInstance().stopSpeaking()
        }
        return null
    }
}
