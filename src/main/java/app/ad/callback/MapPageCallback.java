/*
 * Callbacks a map page exposes for load results, padding and its lifecycle.
 */
package app.ad.callback;

public interface MapPageCallback {
    void onPageLoaded(int code, String description);

    boolean isReady();

    void reset();

    void refresh();

    int[] getMapPadding();

    int getPosition();

    void release();
}
