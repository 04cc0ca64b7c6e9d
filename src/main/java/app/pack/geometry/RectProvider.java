package app.pack.geometry;

import android.graphics.RectF;

/**
 * Supplies two rects for the caller: the window area and the border area.
 */
public interface RectProvider {

    /**
     * Return the rect of the window area
     */
    RectF getWindowRectF();

    /**
     * Return the rect of border area
     */
    RectF getBorderRectF();

}
