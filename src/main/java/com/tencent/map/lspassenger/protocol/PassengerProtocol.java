/*
 * Declares the passenger-side API on top of the sync and route-search protocols. It covers
 * registering combined listeners, reaching the order editor, toggling position upload and driver
 * sync data, choosing a route by index or by id, and sending a new origin.
 */
package com.tencent.map.lspassenger.protocol;

import com.tencent.map.lspassenger.lsp.listener.PsgDataListener;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.protocol.OrderManager;
import com.tencent.map.lssupport.protocol.SyncProtocol;

/**
 * Any implementer must also supply every SyncProtocol and SearchProtocol method, including
 * searchRoutes.
 */
public interface PassengerProtocol extends SyncProtocol, SearchProtocol {
    /**
     * 添加代理监听器
     */
    void addTLSPassengerListener(PsgDataListener.ITLSPassengerListener listener);

    /**
     * 删除代理监听器
     *
     * @param listener
     */
    void removeTLSPassengerListener(PsgDataListener.ITLSPassengerListener listener);

    /**
     * 获得order管理器
     *
     * @return order管理器
     */
    OrderManager.Editor getTLSPOrder();

    /**
     * 是否上传乘客位置点
     *
     * @param enalbed
     */
    void uploadPassengerPositionsEnabled(boolean enalbed);

    void setDriverAllSyncDataEnabled(boolean enalbed);

    boolean getDriverAllSyncDataEnabled();

    /**
     * 按照路线的下标进行选择
     *
     * @param selectedRouteIndex 所选路线的下标
     */
    void routeSelectByIndex(int selectedRouteIndex);

    /**
     * 按照路线的routeId进行选择
     *
     * @param routeId 所选路线的routeId
     */
    void routeSelectByRouteId(String routeId);

    /**
     * 更新原点到服务端
     *
     * @param position
     */
    void changeOriginPoint(TLSLatlng position);
}
