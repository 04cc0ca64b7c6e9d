/*
 * Lifecycle controls for a map view: attaching it to a parent layout, toggling visibility, and
 * pausing, starting or stopping it.
 */
package app.navi.callback;

import android.graphics.Rect;
import android.view.ViewGroup;

public interface MapViewLifecycle {

    void attachTo(ViewGroup parent);

    void attachTo(ViewGroup parent, Rect rect);

    void setVisible(boolean visible);

    void onPause();

    void onStart();

    void onStop();
}
