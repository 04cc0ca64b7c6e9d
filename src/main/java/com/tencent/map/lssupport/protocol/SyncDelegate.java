/*
 * Lets the protocol layer ask its host for the network service, account credentials, environment
 * and feature flags, and hand back locations and server order commands. It also holds a listener
 * registry, which getListeners filters by listener subinterface.
 */
package com.tencent.map.lssupport.protocol;

import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.map.lssupport.bean.MessageModel;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public interface SyncDelegate {
    // 以下提供上层服务的 API。

    /**
     * 获取服务网络
     */
    SDKNetwork getSDKNetwork();

    /**
     * 获取用户ID.
     */
    String getAccountId();

    String getSecretKey();

    String getAuthKey();

    /**
     * 当前是否为测试环境
     */
    boolean isTestEnv();

    /**
     * 更新当前定位
     */
    void setCurrentLatLng(LatLng latLng);

    boolean isAllTimeLocation();

    boolean trafficLightCountDownEnabled();

    // 以下提供给 SDK 与上层服务的 Notify。

    /**
     * 执行服务端订单指令。
     */
    void orderChange(TLSBOrder order, MessageModel content, SyncProtocol.OnRouteSelectResultListener listener);
    /**
     * @return 返回SyncProtocol中的SyncDelegate.Listener类的子接口实现者对象
     */
    <L extends Listener> List<L> getListeners(Class<L> clazz);
    /**
     * Empty marker type; most SyncProtocol callbacks extend it so they can be registered here and
     * fetched by their subtype.
     */
    interface Listener {
    }
    void removeListeners();
    void addListeners(List<? extends  Listener> listenerList);
    void removeListener(Listener listener);
    void addListener(Listener listener);
    int getSearchCacheSize();


}
