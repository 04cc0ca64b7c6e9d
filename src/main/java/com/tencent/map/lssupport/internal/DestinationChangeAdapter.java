/*
 * Adapts the generic order-result callback to a destination-change listener: onResult passes the
 * code and message straight to onDestinationChangeResult, and is a no-op when no listener was
 * given. The owning SyncDelegateImpl is stored with it.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.map.lssupport.protocol.SyncProtocol;

final class DestinationChangeAdapter implements SyncProtocol.OrderResultListener {

    final SyncDelegateImpl outer;
    final SyncProtocol.OnDestinationChangeResultListener listener;

    public DestinationChangeAdapter(SyncDelegateImpl TLSServiceInterfaceSkins, SyncProtocol.OnDestinationChangeResultListener onDestinationChangeResultListener) {
        this.outer = TLSServiceInterfaceSkins;
        this.listener = onDestinationChangeResultListener;
    }

    @Override
    public final void onResult(int code, String msg) {
        if (listener != null) {
            listener.onDestinationChangeResult(code, msg);
        }
    }
}
