/*
 * Relays the result of a route upload for an LsSyncManager. Failures go to the delegate's
 * notifyPushRouteFail, and success is passed to every push-route listener the delegate returns.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.Logger;

import java.util.List;

final class PushRouteCallback implements SyncProtocol.IPushRouteListener {
    final LsSyncManager owner;
    public PushRouteCallback(LsSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPushRouteFail(int error, String answer) {
        // Failure reporting is left to the delegate, while success is fanned out to listeners by
        // this class.
        LsSyncManager.getLsManager(owner).notifyPushRouteFail(error, answer);
    }

    @Override
    public void onPushRouteSuc() {
        final SyncDelegateImpl lsManager = LsSyncManager.getLsManager(owner);
        Logger.usrLog(lsManager.mTitle, "notifyPushRouteSuccess");
        List<SyncProtocol.IPushRouteListener> listeners = lsManager.getListeners(SyncProtocol.IPushRouteListener.class);
        for (SyncProtocol.IPushRouteListener listener : listeners) {
            listener.onPushRouteSuc();
        }
    }
}
