package com.evterix.didamap.sctx.tencent;

import java.util.List;

/**
 * Holder of the passenger-side SCTX listener type (stage changes, traffic, route binding).
 */
public final class UserController {

    public interface Listener {
        void onStage(String name, int source);

        void onTrafficUpdate(List items);

        void onRouteBound(PassengerRouteView.RouteEta route);
    }
}
