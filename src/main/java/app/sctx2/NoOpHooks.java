/*
 * Empty hook methods that take stage, traffic and route-binding events for a
 * UserController.Listener and do nothing with them, so callers can invoke them unconditionally.
 */
package app.sctx2;

import com.evterix.didamap.sctx.tencent.PassengerRouteView;
import com.evterix.didamap.sctx.tencent.UserController;

import java.util.List;

public final class NoOpHooks {
    public static void onStage(UserController.Listener owner, String name, int source) {
    }

    public static void onTrafficUpdate(UserController.Listener owner, List items) {
    }

    public static void onRouteBound(UserController.Listener owner,
                                    PassengerRouteView.RouteEta route) {
    }
}
