/*
 * Answers an experiment query from script: one flag name is checked through AbTestFeatures, and
 * every other name through DDABTest.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import abtest.flags.AbTestFeatures
import callback.ResultCallback
import com.evterix.ab.DDABTest
import org.jetbrains.annotations.Nullable

/**
 * 定制版AbTest
 */
class NativeABTestBridge : INativeBridge {

    @Nullable
    override fun invoke(module: String, method: String, params: Map<String, Any>, @Nullable callBack: ResultCallback?): Any? {
        // A missing or null key returns null rather than false, and a non-string value throws.
        val flag = params[KEY] as String? ?: return null
        return if (flag == "zhdhb") {
            AbTestFeatures.isZhdhbTestEnabled()
        } else {
            DDABTest.instance.isExperimentActive(flag)
        }
    }

    companion object {
        const val KEY = "key"
    }
}
