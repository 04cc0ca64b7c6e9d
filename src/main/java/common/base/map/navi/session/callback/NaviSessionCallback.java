package common.base.map.navi.session.callback;

/**
 * Listener a page attaches to a navigation session.
 */
public interface NaviSessionCallback {
}
