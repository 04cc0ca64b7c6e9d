/*
 * Declares the map display settings a ride map reads: app directory, custom style, icon ids for
 * points, car and passenger, timing and distance values, two flags and an info window view.
 */
package app.ride.order;

import android.view.View;

public interface MapDisplayOptions {
    String getAppDir();

    String getCustomStyle();

    int getStartPointIcon();

    int getEndPointIcon();

    int getSmallPointIcon();

    int getCarIcon();

    int getPassengerIcon();

    int getPostionInterval();

    float getPickETAFrequency();

    float getNav2EndDistance();

    float getSendETAFrequency();

    boolean isGetRouteInfo();

    boolean isAutoSpan();

    View getInfoWindow();
}
