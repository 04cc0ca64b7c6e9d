package common.base.map.navi.session;

import common.base.map.navi.session.callback.NaviSessionCallback;

/**
 * One navigation session. A page attaches its callback and passes null to detach it.
 */
public class NaviSession {

    public NaviSessionCallback callback;

    public void setCallback(NaviSessionCallback callback) {
        this.callback = callback;
    }
}
