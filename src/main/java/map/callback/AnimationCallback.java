/*
 * Receives position, speed and angle updates while a map animation runs, then an end notification.
 */
package map.callback;

import app.route.MapLatLng;

/**
 * 用于处理地图动画过程中的回调
 * 1. onAnimationUpdate：动画过程中的位置更新
 * 2. onAnimationEnd：动画结束
 */
public interface AnimationCallback {

    void onAnimationUpdate(MapLatLng mapLatLng, float speed, float angle);

    void onAnimationEnd();
}
