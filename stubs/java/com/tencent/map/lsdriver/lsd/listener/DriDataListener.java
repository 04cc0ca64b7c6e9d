package com.tencent.map.lsdriver.lsd.listener;

import com.tencent.map.lssupport.bean.TLSBPosition;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavRoutePlan;

import java.util.List;

/**
 * Stand-in for the Tencent driver same-screen (lsdriver) SDK interface of this name, which Maven
 * Central does not serve. Holds the SDK's callback interfaces.
 */
public interface DriDataListener {

    /**
     * Result of a car route search.
     */
    interface ISearchCallBack {
        void onResultCallback(NavRoutePlan plan, NavError error);

        void onInternalError(int code, String message);
    }

    /**
     * Results of the position and route pushes and of the passenger position pulls.
     */
    interface ITLSDriverListener extends SyncProtocol.IPushPositionsListener, SyncProtocol.IPushRouteListener {

        void onPullLsInfoSuc(List<TLSBPosition> positions);

        void onPullLsInfoFail(int code, String message);
    }

    /**
     * Result of a best way point order request.
     */
    interface ISortedWayPointsCallBack extends SyncProtocol.ISortedWayPointsListener {
    }

    /**
     * The way points left, in route order, after the driver removed passed ones.
     */
    interface IRemoveWayByUserCallBack {
        void onRemoveWayPoint(List<TLSDWayPointInfo> wayPoints);
    }
}
