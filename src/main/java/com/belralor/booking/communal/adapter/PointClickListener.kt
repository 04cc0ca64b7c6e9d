/*
 * Forwards taps on the point-on-map button to the adapter's onClickPointMap callback. The call is
 * wrapped in Bonree click instrumentation and preceded by a Robust patch check.
 */
package com.belralor.booking.communal.adapter

import android.view.View
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.evterix.cydeza.CydeZaHelp

@Instrumented
class PointClickListener(
        private val holder: ConfigAddressAdapter.ConfigAddressViewHolder,
        private val adapter: ConfigAddressAdapter,
        private val position: Int
) : View.OnClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View?) {
        MethodInfo.onClickEventEnter(v, ConfigAddressAdapter::class.java)
        // A handled patch still closes the instrumentation event before returning.
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2084, arrayOf(View::class.java), Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd()
            return
        }
        CydeZaHelp.a(v)
        // Does nothing if setClickPointMap was never called, since the callback is then null.
        adapter.onClickPointMap?.invoke()
        MethodInfo.onClickEventEnd()
    }
}
