/*
 * Groups the passenger-side callback interfaces as nested types. ITLSPassengerListener merges them
 * with several SyncProtocol listeners, so one object can receive every passenger sync event:
 * position push, info pull, route selection, destination and origin changes, traffic-light
 * countdowns, passed way points and route push results.
 */
package com.tencent.map.lspassenger.lsp.listener;

import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.bean.TLSDFetchedData;
import com.tencent.map.lssupport.bean.TLSTrafficLightInfo;
import com.tencent.map.lssupport.protocol.SyncProtocol;

import java.util.List;

public class PsgDataListener {

    /**
     * Declares no methods of its own. An implementer must supply every callback inherited from the
     * ten parent interfaces.
     */
    public interface ITLSPassengerListener extends IPushPositionToService, IPullRouteAndPosFromService
            , SyncProtocol.OnRouteSelectResultListener, SyncProtocol.OnChangedDestinationNotifyListener
            , SyncProtocol.OnDestinationChangeResultListener, ITrafficLightCountdownListener
            , ISelectRouteResultFromDriverListener
            , SyncProtocol.IChangeOriginPointListener
            , IWayPointPassedListener
            , SyncProtocol.IPushRouteListener {
    }

    public interface ISelectRouteResultFromDriverListener {
        /**
         * 司机端选路的结果
         */
        void onRealSelectRouteResult(String requestId, int errorCode, int pickupStatus);
    }

    public interface IPushPositionToService extends SyncProtocol.IPushPositionsListener {
        // push position
    }

    public interface IPullRouteAndPosFromService extends SyncProtocol.IPullLsInfoListener {
        /**
         * This overload takes the fetched data object and sits alongside whatever the parent pull
         * listener declares.
         */
        void onPullLsInfoSuc(TLSDFetchedData data);
    }

    public interface ITrafficLightCountdownListener {
        void onReceiveTrafficLightCountdown(TLSTrafficLightInfo trafficLightInfo);
    }

    public interface IWayPointPassedListener {
        /**
         * Receives the list of way points reported as passed.
         */
        void onWayPointPassed(List<TLSBWayPoint> passedWayPoint);
    }


}
