/*
 * Supplies a RouteCallback that receives planned routes or a route planning error.
 */
package app.route.callback2;

/**
 * 路线回调提供者接口
 */
public interface RouteCallbackProvider {
    RouteCallback getCallback();
}
