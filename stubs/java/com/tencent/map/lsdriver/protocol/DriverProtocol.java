package com.tencent.map.lsdriver.protocol;

import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.map.lsdriver.lsd.listener.DriDataListener;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.protocol.OrderManager;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;

import java.util.List;

/**
 * Stand-in for the Tencent driver same-screen (lsdriver) SDK interface of this name, which Maven
 * Central does not serve. The driver side's calls: navigator, route searches, way points, listeners.
 */
public interface DriverProtocol extends SyncProtocol, NaviProtocol {

    void setNaviManager(NavigatorDrive naviManager);

    void requestBestSortedWayPoints(NavSearchPoint start, List<TLSDWayPointInfo> tlsdWPs,
            DriDataListener.ISortedWayPointsCallBack callBack);

    void requestBestSortedWayPoints(NavSearchPoint start, NavSearchPoint dest, List<TLSDWayPointInfo> tlsdWPs,
            DriDataListener.ISortedWayPointsCallBack callBack);

    void searchCarRoutes(String id, NavSearchPoint start, List<TLSDWayPointInfo> tlsdWPs,
            DriveRoutePlanOptions options, DriDataListener.ISearchCallBack callBack);

    void searchCarRoutes(String id, NavSearchPoint start, NavSearchPoint end, List<TLSDWayPointInfo> tlsdWPs,
            DriveRoutePlanOptions options, DriDataListener.ISearchCallBack callBack);

    void searchRelayRoutes(String orderId, TLSLatlng from, TLSLatlng to, DrivingParam.Policy policy,
            DrivingParam.Preference[] prefer, SyncProtocol.OnSearchResultListener listener);

    void searchRelayRoutes(String orderId, TLSLatlng from, TLSLatlng to, List<TLSDWayPointInfo> tlsdWPs,
            DrivingParam.Policy policy, DrivingParam.Preference[] prefer, SyncProtocol.OnSearchResultListener listener);

    void setPositionExtraInfo(String extraInfo);

    void removeRelayOrder();

    OrderManager.Editor getTLSBOrder();

    void addTLSDriverListener(DriDataListener.ITLSDriverListener listener);

    void removeTLSDriverListener(DriDataListener.ITLSDriverListener listener);

    void setDriverPullTimenterval(int interval);

    void fetchPassengerPositionsEnabled(boolean enabled);

    void arrivedPassengerStartPoint(String pOderId);

    void arrivedPassengerEndPoint(String pOderId);

    void addRemoveWayPointCallBack(DriDataListener.IRemoveWayByUserCallBack callBack);
}
