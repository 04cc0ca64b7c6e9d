/*
 * Combines the location, order, network and route protocols into one sync service contract with
 * init, start, stop and destroy controls. It also defines int codes for request kinds and the
 * callback interfaces that report each request's success or failure. All callbacks but
 * OnSearchResultListener extend SyncDelegate.Listener, so they can be registered with and looked
 * up from a SyncDelegate.
 */
package com.tencent.map.lssupport.protocol;

import android.content.Context;

import com.tencent.map.lssupport.bean.MessageModel;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.bean.TLSBPosition;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSConfigPreference;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;

import java.util.List;

public interface SyncProtocol extends LocationProtocol, OrderProtocol,
        NetworkProtocol,RouteProtocol
{

    // 以下属于外部接口

    /**
     * 初始化服务，进行相关能力的初始化。
     */
    void init(Context context, TLSConfigPreference lsConfigPreference);

    /**
     * 开始同步订单信息
     */
    void start();

    /**
     * 停止同步订单信息
     */
    void stop();

    /**
     * 销毁
     */
    void destroy();

    void reflux(long fromrefuxtime, long torefluxtime);

    boolean isRuning();


    /**
     * Success passes three long times from the pulled configuration; failure passes an error code
     * and message, the same pair every Fail callback here uses.
     */
    interface IConfigOfServiceListener extends SyncDelegate.Listener {

        void onPullConfigSuccess(long pushPositionTime,long pullPositionTime,long freshTrafficTime);

        void onPullConfigFail(int errCode, String errMsg);
    }

    /**
     * PULL_CONFIG through PULL_POSITION are distinct consecutive int codes 0 to 4.
     */
    int PULL_CONFIG = 0;

    /**
     * 上传路线信息
     */
    int PUSH_ROUTE = 1;


    int PUSH_POSITION = 2;

    int PUSH_POSITION_ONCE = 3;

    int PULL_POSITION = 4;


    interface IPullLsInfoListener extends SyncDelegate.Listener {
        void onPullLsInfoSuc(String log);
        void onPullLsInfoFail(int errCode, String errMsg);
    }

    interface IPushPositionsListener extends SyncDelegate.Listener {

        void onPushPositionSuc();

        void onPushPositionFail(int errCode, String errMsg);
    }

    interface IPushRouteListener extends SyncDelegate.Listener {
        void onPushRouteSuc();

        void onPushRouteFail(int errCode, String errMsg);
    }

    interface ISortedWayPointsListener extends SyncDelegate.Listener {

        void onSortedWaysSuc(List<TLSDWayPointInfo> sortedTLSDWayPointInfoList);

        void onSortedWayFail(int errCode ,String errMsg);

    }

    interface IChangeOriginPointListener extends SyncDelegate.Listener {
        void onRequestChangeOriginPointResult(int errCode, String msg);
    }

    interface IChangeOriginPointResultListener extends SyncDelegate.Listener {
        void onNewOriginPointNotify(TLSLatlng originPoint, long time);
    }

    interface OrderResultListener extends SyncDelegate.Listener {
        void onResult(int errCode, String msg);
    }

    interface OnChangedDestinationNotifyListener extends SyncDelegate.Listener {
        void onNewDestinationNotify(TLSLatlng destination, long time);
    }

    interface OnDestinationChangeResultListener extends SyncDelegate.Listener {
        void onDestinationChangeResult(int errCode, String msg);
    }

    /**
     * SyncDelegate.orderChange receives this listener together with the order and the message.
     */
    interface OnRouteSelectResultListener extends SyncDelegate.Listener {
        void onRouteSelectFail(int errCode, String msg);

        void onRouteSelectSuccess();
    }

    interface OnSelectedRouteExecuteBeforeNotifyListener extends SyncDelegate.Listener {
        void onSelectedRouteNotFoundNotify(String routeId);

        void onSelectedRouteWantToChangeNotify(TLSBRoute route);
    }

    /**
     * Delivers a whole pull in one call: the order, a RouteManager with its routes, the positions
     * and the messages.
     */
    interface PullInfoListener extends SyncDelegate.Listener {
        void onPullInfoWith(TLSBOrder order, RouteManager routeManager, List<TLSBPosition> positions,
                            List<MessageModel> messages);
    }

    /**
     * 搜索路线结果
     */
    interface OnSearchResultListener {
        /**
         * OnSearchResultListener does not extend SyncDelegate.Listener, so it cannot be passed to
         * SyncDelegate.addListener; onSuccess receives the list of routes the search returned.
         */
        void onSuccess(List<TLSBRoute> tlsbRoutes);

        void onFail(int errCode, String msg);
    }
}
