package search.source;

import android.graphics.Rect;

/**
 * Ties a map screen's visible area to a controller on that map: the listener set here gets the
 * padding whenever the screen changes what covers the map.
 */
public class MapFocusBinder {

    public interface FocusListener {
        void onPaddingChanged(Rect rect);
    }

    public FocusListener focusListener;

    /**
     * A later listener replaces the earlier one; null detaches it.
     */
    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }
}
