package com.belralor.booking.thresh.bridge.tsbridge

import fj.EngineBridges.ThreshEngineHandler
import io.manbang.frontend.thresh.runtime.ThreshEngine

// 清除引擎通道
class ClearChannelBridge : ThreshEngineHandler {
    override fun invoke(engine: ThreshEngine?, params: MutableMap<Any?, Any?>?): Any? {
        // With a null engine this does nothing; it always returns null.
        engine?.y()
        return null
    }
}
