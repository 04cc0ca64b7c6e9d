/*
 * Callbacks for resetting or refreshing the home, plus a query for whether the map has loaded.
 */
package app.home.index;

public interface MapStateListener {
    void onHomeReset();

    void onHomeRefresh();

    boolean isMapLoaded();
}
