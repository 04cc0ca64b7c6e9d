/*
 * Handles each info-pull result for an LsSyncManager and keeps the pull loop going. Failure and
 * success both ask the manager to schedule the next pull before notifying listeners. On success
 * the raw response goes to listeners first. Then the order, the account-specific or default list,
 * the route table and the extra list are parsed and delivered together. Finally, recent
 * destination and pick-up point changes are announced, and a driver applies an older destination
 * change to its own routes.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.constant.ErrorCode;
import com.tencent.map.lssupport.protocol.RouteManager;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.Logger;

import java.util.List;

final class PullLsInfoCallback implements SyncProtocol.IPullLsInfoListener {


    final LsSyncManager owner;

    public PullLsInfoCallback(LsSyncManager owner) {
        this.owner = owner;
    }
    @Override
    public void onPullLsInfoFail(int errCode, String reason) {
        // A timeout error asks for the next pull immediately. Any other error uses the normal
        // timing rules in scheduleNextPull.
        LsSyncManager.scheduleNextPullOf(
                owner,
                errCode == ErrorCode.NETWORK_TIMEOUT.getCode());
        SyncDelegateImpl lsManager = LsSyncManager.getLsManager(owner);
        Logger.errLog(lsManager.mTitle, "notifyPullInfoFail：[" + errCode + "]" + reason);
        List<SyncProtocol.IPullLsInfoListener> listeners = lsManager.getListeners(SyncProtocol.IPullLsInfoListener.class);
        for (SyncProtocol.IPullLsInfoListener listener : listeners) {
            listener.onPullLsInfoFail(errCode, reason);
        }
    }

    @Override
    public void onPullLsInfoSuc(String response) {

        // The next pull is queued before any parsing, so a listener or parse failure cannot stall
        // the loop.
        LsSyncManager.scheduleNextPullOf(owner, false);

        SyncDelegateImpl lsManager = LsSyncManager.getLsManager(owner);
        List<SyncProtocol.IPullLsInfoListener> listeners = lsManager.getListeners(SyncProtocol.IPullLsInfoListener.class);
        Logger.usrLog(lsManager.mTitle, "notifyPullInfoSuccess:" + listeners);
        for (SyncProtocol.IPullLsInfoListener listener : listeners) {
            listener.onPullLsInfoSuc(response);
        }

        TLSBOrder order = LsInfoParser.parseOrder(LsSyncManager.accountOf(owner), response);

        if (order == null) {
            // An unparsable order is handled as failure 1003. That calls scheduleNextPull again,
            // but the requeue removes the earlier queued pull, so only one stays waiting.
            onPullLsInfoFail(1003, "json解析异常!!");
            return;
        }


        TLSAccount account = LsSyncManager.accountOf(owner);

        List list = null;
        // The list parser is chosen by account. An empty or missing result falls back to the
        // default list parser.
        if (account == TLSAccount.DRIVER) {
            list = LsInfoParser.parseDriverList(account, response);
        } else if (account == TLSAccount.PASSENGER) {
            list = LsInfoParser.parsePassengerList(account, response);
        }
        if (list == null || list.isEmpty()) {
            list = LsInfoParser.parseDefaultList(LsSyncManager.accountOf(owner), response);
        }


        RouteManager routeTable = LsInfoParser.parseRouteManager(LsSyncManager.accountOf(owner), order, response);

        List extraList = LsInfoParser.parseExtraList(LsSyncManager.accountOf(owner), response);


        SyncDelegateImpl pullInfoManager = LsSyncManager.getLsManager(owner);
        List<SyncProtocol.PullInfoListener> pullInfoListeners = pullInfoManager.getListeners(SyncProtocol.PullInfoListener.class);
        Logger.usrLog(pullInfoManager.mTitle,
                "notifyPullInfo:[" + order + "][" + routeTable + "][" + list + "][" + pullInfoListeners + "][" + extraList + "]");
        for (SyncProtocol.PullInfoListener listener : pullInfoListeners) {
            listener.onPullInfoWith(order, routeTable, list, extraList);
        }

        // 目的地已改变
        if (order.getOrderStatus() == LsSyncManager.ORDER_STATUS_RUNNING && order.getDestChangedLatLng() != null) {
            // 1. 对方改变时，刷新UI
            if (order.getDestChangedSource() != LsSyncManager.accountOf(owner) && System.currentTimeMillis() / 1000 - order.getDestChangedTime() < 15) {
                // Times are compared in seconds. With a change at t, a pull at t+10 notifies if
                // the other side made the change; at exactly t+15 neither branch below fires.
                Logger.devLog(LsSyncManager.accountOf(owner), "目的地修改之后, 通知对方");
                LsSyncManager.getLsManager(owner).notifyDestChanged(order.getDestChangedLatLng(), order.getDestChangedTime());
            }
            // 2. 乘客改变时，且超时，司机兜底改路线
            if (LsSyncManager.accountOf(owner) == TLSAccount.DRIVER && System.currentTimeMillis() / 1000 - order.getDestChangedTime() > 15) {
                Logger.devLog(LsSyncManager.accountOf(owner), "目的地修改之后，兜底标记并上报路线");
                // When more than 15 seconds have passed, a driver sets the changed destination on
                // its current route, marks it changed with recalculate type 4, refreshes and
                // uploads routes. This repeats on each successful pull while these conditions
                // hold.
                owner.getRouteManager().editCurrent()
                        .setDestPosition(order.getDestChangedLatLng())
                        .setDestPositionChanged(true)
                        .setRecalculateType(4);
                owner.getRouteManager().refreshRoutes();
                owner.uploadRoutes();
            }
        }

        // 接驾点已改变
        if (order.getOrderStatus() == LsSyncManager.ORDER_STATUS_PICKUP && order.getOriginChangedLatLng() != null) {
            // 1. 对方改变时，刷新UI
            if (order.getOriginChangedSource() != LsSyncManager.accountOf(owner) && System.currentTimeMillis() / 1000 - order.getOriginChangedTime() < 15) {
                Logger.devLog(LsSyncManager.accountOf(owner), "接驾点修改之后, 通知对方");
                // Same 15-second rule as the destination check: only a pick-up point change made
                // by the other side is announced.
                LsSyncManager.getLsManager(owner).notifyOriginPointChanged(order.getOriginChangedLatLng(), order.getOriginChangedTime());
            }
        }
    }
}
