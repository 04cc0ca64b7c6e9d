/*
 * Declares the settings a map component reads: marker icon resources, an info window view,
 * location and ETA timing values, the SDK cache directory, auto-span and a custom style string.
 */
package app.sctx.order;

import android.view.View;

public interface MapConfig {
    boolean isGetRouteInfo();
    int getStartPointIcon();
    int getEndPointIcon();

    int getCarIcon();

    int getSmallPointIcon();

    int getPassengerIcon();

    View getInfoWindow();

    /**
     * 获取地图定位间隔
     *
     * @return 定位间隔
     */
    int getPostionInterval();

    float getPickETAFrequency();

    float getNav2EndDistance();

    float getSendETAFrequency();

    /**
     * @return SDK 的cacheDir
     */
    String getAppDir();

    boolean isAutoSpan();

    String getCustomStyle();
}
