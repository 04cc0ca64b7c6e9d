/*
 * Adapts the generic order-result callback to a change-origin-point listener: onResult forwards
 * the code and message unchanged to onRequestChangeOriginPointResult, and does nothing when the
 * listener is null. The owning SyncDelegateImpl is kept alongside.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.map.lssupport.protocol.SyncProtocol;

public final class ChangeOriginPointAdapter implements SyncProtocol.OrderResultListener {

    final SyncDelegateImpl outer;
    final SyncProtocol.IChangeOriginPointListener listener;

    public ChangeOriginPointAdapter(SyncDelegateImpl TLSServiceInterfaceSkins, SyncProtocol.IChangeOriginPointListener iChangeOriginPointListener) {
        this.outer = TLSServiceInterfaceSkins;
        this.listener = iChangeOriginPointListener;
    }

    @Override
    public final void onResult(int code, String msg) {
        if (listener != null) {
            listener.onRequestChangeOriginPointResult(code, msg);
        }
    }
}
