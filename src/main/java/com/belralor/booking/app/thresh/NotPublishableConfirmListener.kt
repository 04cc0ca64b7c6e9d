/*
 * Reports a click on a confirm view to a bridge callback. When no Robust patch takes the call, the
 * click is tracked and a map holding only the method name is sent with code 0. A null callback
 * drops the result, but the click is still tracked.
 */
package com.belralor.booking.app.thresh

import android.view.View
import app.cydeza.CydeZaHelper
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.manbang.frontend.thresh.channel.BridgeCallback

@Instrumented
class NotPublishableConfirmListener(private val callback: BridgeCallback?) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        MethodInfo.onClickEventEnter(v, BusinessAdapter::class.java)
        if (PatchProxy.proxy(
                arrayOf<Any?>(v),
                this,
                changeQuickRedirect,
                false,
                583,
                arrayOf<Class<*>?>(View::class.java),
                Void.TYPE
            ).isSupported
        ) {
            // The patched path still ends the click event, so every onClickEventEnter is matched
            // by an end call.
            MethodInfo.onClickEventEnd()
            return
        }

        CydeZaHelper.trackClick(v)

        val result = HashMap<String, Any>()
        result["method"] = "showNotCanPublishOrder-confirm-clicked"

        callback?.onResult(0, "", result)
        MethodInfo.onClickEventEnd()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
