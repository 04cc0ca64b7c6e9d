/*
 * Handles the config-pull response for one LsSyncManager. On failure it logs the error and
 * forwards it to the manager's delegate. On success it stores a push interval and the delta time
 * in the manager, then notifies the delegate with all three raw values.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.Logger;

final class ConfigPullCallback implements SyncProtocol.IConfigOfServiceListener {

    final LsSyncManager owner;

    public ConfigPullCallback(LsSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPullConfigFail(int errCode, String reason) {

        Logger.devLog(LsSyncManager.accountOf(owner), "[PULL_CONFIG][RES] failure: errCode: " + errCode + ", errStr: " + reason);

        LsSyncManager.getLsManager(owner).notifyConfigFail(errCode, reason);
    }

    @Override
    public void onPullConfigSuccess(long passPushTime,
                                    long driverPushTime,
                                    long deltaTime) {

        // A title type of 1 takes passPushTime and any other type takes driverPushTime. The value
        // replaces whatever setPushTimeInterval stored, and the MSG_PUSH loop reads it when it
        // next reschedules.
        LsSyncManager.setPushInterval(owner, (LsSyncManager.getLsManager(owner).mTitle.getType() == 1)
                ? passPushTime
                : driverPushTime);

        LsSyncManager.setDeltaTime(owner, deltaTime);

        Logger.devLog(LsSyncManager.accountOf(owner), "[PULL_CONFIG][RES] success: " +
                "mPushTime: " + LsSyncManager.getPushInterval(owner)
                + ", mDeltaTime: " + LsSyncManager.getDeltaTime(owner));
        LsSyncManager.getLsManager(owner).notifyConfigSuccess(passPushTime, driverPushTime, deltaTime);
    }
}
