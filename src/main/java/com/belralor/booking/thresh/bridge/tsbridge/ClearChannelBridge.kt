/*
 * Engine-level invoke that calls y on the given engine when one is passed, and always returns
 * null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import io.manbang.frontend.thresh.channel.nativemodule.NativeModule
import io.manbang.frontend.thresh.runtime.ThreshEngine

// 清除引擎通道
class ClearChannelBridge : NativeModule.INativeInvoke {
    override fun invoke(engine: ThreshEngine?, params: MutableMap<Any?, Any?>?): Any? {
        engine?.y()
        return null
    }
}
