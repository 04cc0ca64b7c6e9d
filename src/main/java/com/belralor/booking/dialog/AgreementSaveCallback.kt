/*
 * Network request callback for BaseEntity responses whose response and network-error handlers
 * first offer the call to Robust's PatchProxy through the shared changeQuickRedirect and run their
 * own body only when it declines.
 */
package com.belralor.booking.dialog

import app.net.NetClient
import com.tortelix.order.service.data.api.response.BaseEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AgreementSaveCallback : NetClient.RequestCallback2<BaseEntity?>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onResponse(baseEntity: BaseEntity?) {
        // A supported result means the proxy handled the call, so the local body is skipped.
        if (PatchProxy.proxy(arrayOf(baseEntity), this, changeQuickRedirect, false, 4574, arrayOf(BaseEntity::class.java), Void.TYPE).isSupported) {
            return
        }
        baseEntity?.isSuccess()
    }

    override fun onFail(baseEntity: BaseEntity?) {}
    public override fun onNetError(exception: Exception?) {
        if (PatchProxy.proxy(arrayOf(exception), this, changeQuickRedirect, false, 4575, arrayOf(Exception::class.java), Void.TYPE).isSupported) {
            return
        }
        // Without proxy handling, the base class's network-error behavior runs unchanged.
        super.onNetError(exception)
    }
}
