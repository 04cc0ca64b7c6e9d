package app.taxi.map;

import android.view.View;

/**
 * The bubble shown above a moving car marker (SmoothMoveMarker): its view and its anchor as
 * fractions {x, y} of the view's size.
 */
public interface InfoWindowAdapter {

    View getView();

    float[] getAnchor();
}
