/*
 * Receives the outcome of each position push for an LsSyncManager and passes it to the delegate's
 * push listeners. After a failure with code 1001, the sent batch is parked in the manager's failed
 * cache for retry. Positions older than the expiry are then purged from that cache. Any other
 * failure code discards the batch.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.Logger;

import java.util.List;

final class PositionsPushHandler implements LsSyncManager.PositionsPushCallback {

    final LsSyncManager owner;


    public PositionsPushHandler(LsSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPushSucceeded(List<OrderPositions> positions) {
        Logger.devLog(LsSyncManager.accountOf(owner), "push pos success");
        SyncDelegateImpl lsManager = LsSyncManager.getLsManager(owner);
        List<SyncProtocol.IPushPositionsListener> listeners = lsManager.getListeners(SyncProtocol.IPushPositionsListener.class);
        Logger.usrLog(lsManager.mTitle, "notifyPushPositionSuccess:" + listeners);
        for (SyncProtocol.IPushPositionsListener listener : listeners) {
            listener.onPushPositionSuc();
        }
        // The batch is the copy built for this push. It is cleared once every listener has been
        // told.
        positions.clear();
    }

    @Override
    public void onPushFailed(int error, String answer, List<OrderPositions> positions) {
        // Only code 1001 keeps positions for retry. They rejoin the pending cache, at most 100 per
        // order, on a later flush that also has new positions.
        if (error == 1001) {
            if (positions.size() != 0) {
                LsSyncManager.getFailedPositions(owner).addAll(positions, LsSyncManager.accountOf(owner));
                LsSyncManager.removeExpiredOf(
                        owner,
                        LsSyncManager.getFailedPositions(owner),
                        LsSyncManager.accountOf(owner));
                Logger.devLog(LsSyncManager.accountOf(owner), "network error, add failure points");
            }
        }
        positions.clear();
        Logger.devLog(LsSyncManager.accountOf(owner), "push pos fail");
        SyncDelegateImpl lsManager = LsSyncManager.getLsManager(owner);
        Logger.errLog(lsManager.mTitle, "notifyPushPositionFail：[" + error + "]" + answer);
        List<SyncProtocol.IPushPositionsListener> listeners = lsManager.getListeners(SyncProtocol.IPushPositionsListener.class);
        for (SyncProtocol.IPushPositionsListener listener : listeners) {
            listener.onPushPositionFail(error, answer);
        }
    }

}
