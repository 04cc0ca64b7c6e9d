/*
 * Fans one route-selection result out to every listener in the list it was built with, in list
 * order, so that a single reply to requestChangeRoute reaches each route-select listener captured
 * when the request was made.
 */
package com.tencent.map.lspassenger;

import com.tencent.map.lssupport.protocol.SyncProtocol;

import java.util.List;

final class RouteSelectResultForwarder implements SyncProtocol.OnRouteSelectResultListener {

    final List<SyncProtocol.OnRouteSelectResultListener> listeners;
    final TSLPassengerManager manager;

    public RouteSelectResultForwarder(TSLPassengerManager manager, List<SyncProtocol.OnRouteSelectResultListener> listeners) {
        this.manager = manager;
        this.listeners = listeners;
    }

    @Override
    public final void onRouteSelectFail(int code, String message) {
        for (SyncProtocol.OnRouteSelectResultListener l : this.listeners) {
            l.onRouteSelectFail(code, message);
        }
    }

    @Override
    public final void onRouteSelectSuccess() {
        for (SyncProtocol.OnRouteSelectResultListener l : this.listeners) {
            l.onRouteSelectSuccess();
        }
    }
}
